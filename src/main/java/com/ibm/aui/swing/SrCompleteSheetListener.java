/*
 * Runs the complete sequence for the data group given at construction, rather than one found
 * through the event source, and skips the selection-change step. Values are checked and then
 * stored, and a DataException is logged and stops the sequence. Data-complete listeners receive
 * the group's initial binding, while COMPLETE action listeners receive the group with a null
 * binding.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.ui.util.UtTrace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SrCompleteSheetListener implements ActionListener
{
   private Renderer            m_renderer;
   private CmDataGroupElement  m_dataGroupElement;

   SrCompleteSheetListener(Renderer renderer, CmDataGroupElement dataGroupElement)
   {
      m_renderer        = renderer;
      m_dataGroupElement = dataGroupElement;
   }

   public void actionPerformed(ActionEvent e)
   {
      if (!((SrSwingRenderer)m_renderer).checkAllValues())
            return;
      try
      {
         m_renderer.storeAllValues();
      }
      catch (DataException ex)
      {
         UtTrace.logError(ex);
         return;
      }

      ((SrSwingRenderer)m_renderer).callRendererDataCompleteListeners(m_dataGroupElement, m_dataGroupElement.getInitialBinding(), null);
      ((SrSwingRenderer)m_renderer).callRendererActionListenersNonThreaded(m_dataGroupElement, "COMPLETE", null, null);
      // With no action listeners registered, the renderer is disposed after notification.
      if (((SrSwingRenderer)m_renderer).m_rendererActionListeners.size() == 0)
         ((SrSwingRenderer)m_renderer).dispose();
   }

   private static String getCopyright() { return "(C)Copyright Sample Software Ltd. 2000, 2001"; }
}
