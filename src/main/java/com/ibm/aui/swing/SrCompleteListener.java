/*
 * Handles a complete action in a fixed order: validate all values, store them, signal a selection
 * change from the root element, then notify listeners. Any failed check or DataException, which is
 * logged, ends the sequence before listeners run. The action element is found by the name of the
 * component that fired the event. Its owning data group is passed to data-complete listeners, and
 * the action with its binding is passed to COMPLETE action listeners. The renderer is disposed
 * when no action listeners are registered.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SrCompleteListener implements ActionListener
{
    private Renderer m_renderer;
    static SrSystemResourceFinder     m_loader  = new SrSystemResourceFinder("com.ibm.aui.swing.SrMRI");      // system resource lookup service
 
    public SrCompleteListener(Renderer r)
    {
        m_renderer = r;
    }

    public void actionPerformed(ActionEvent e)
    {
      SrSwingRenderer lsr = (SrSwingRenderer)m_renderer;
      // A failed check returns without logging.
      if (!lsr.checkAllValues())
            return;
      try
      {
         m_renderer.storeAllValues();
      }
      catch (DataException ex)
      {
         UtTrace.logError(ex.toString());
         return;
      }
     try {
         lsr.notifySelectionChanged(lsr.m_sdd.getRootElement());
     } catch (DataException ex)
      {
         UtTrace.logError(ex.toString());
         return;
      }

      // The source component's name must equal an action element's name in the data definition.
      CmActionElement ae = (CmActionElement)(lsr.m_sdd.getElement(((Component)e.getSource()).getName()));
      CmDataGroupElement dge = ae.getOwningDataGroup();
      lsr.callRendererDataCompleteListeners(dge, dge.getInitialBinding(), null);
      lsr.callRendererActionListenersNonThreaded(ae, "COMPLETE", ae.getBinding(), null);
      // With no action listeners registered, nothing else handles the completion, so the renderer
      // is closed here.
      if (lsr.m_rendererActionListeners.size() == 0)
         lsr.dispose();
    }

    private static String getCopyright() { return "(C)Copyright Sample Software Ltd. 2000, 2001"; }
}
