package com.ibm.aui.swing;

/** 
 * Thread that packs the components of a data definition.
 */
class PackComponentsThread extends Thread
{
        final private SrSwingDataDefinition m_sdd;

        PackComponentsThread (SrSwingDataDefinition sdd)
        {
                super ();
                m_sdd = sdd;
        }

        public void run ()
        {
                // Packing runs on this thread, not on the thread that started it.
                m_sdd.packComponents0 ();
        }
}
