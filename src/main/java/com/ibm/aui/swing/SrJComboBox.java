package com.ibm.aui.swing;

import java.awt.Color;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.UIManager;

public class SrJComboBox extends JComboBox {
    /**
     * Both colors are read once when the class loads, so a later look-and-feel change does not
     * update them.
     */
    static Color m_disabledBackgroundColor = UIManager.getColor("Panel.background");
    static Color m_enabledBackgroundColor = UIManager.getColor("TextField.background");
    public SrJComboBox(ComboBoxModel comboBoxModel) {
        super(comboBoxModel);
    }
    public SrJComboBox(Object[] items) {
        super(items);
    }
    public SrJComboBox(Vector items) {
        super(items);
    }
    public SrJComboBox() {
        super();
    }
    // We need to override setEnabled because the ComboBox's text field does
    // not paint it's background colour according to the isEnabled ComboBox 
    // property.
  public void setEnabled(boolean b) {
      super.setEnabled(b);
      // The editor component is recolored on every call, whether or not the combo box is editable.
      getEditor().getEditorComponent().setBackground(b ? m_enabledBackgroundColor : m_disabledBackgroundColor);
  }

   //-----------------------------------------------------------------------------------------------------------------
   //
   //    Copyright Method
   //
   //-----------------------------------------------------------------------------------------------------------------
   private static String getCopyright()
   {
      return "(C)Copyright Example Corp. 2000, 2001";
   }

// End Class SrJComboBox
}
