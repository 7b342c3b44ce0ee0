package com.ibm.aui.swing;

/** 
 * Thread that packs the components of a data definition.
 */
class PackComponentsThread extends Thread
{
        final private SrSwingDataDefinition outer;

        PackComponentsThread (SrSwingDataDefinition intro)
        {
                super ();
                outer = intro;
        }

        public void run ()
        {
                // Packing runs on this thread, not on the thread that started it.
                outer.packComponents0 ();
        }
}
