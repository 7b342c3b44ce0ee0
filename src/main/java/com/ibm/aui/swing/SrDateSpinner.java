package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.spinner.DateSpinner;
import com.ibm.spinner.ValueChangedListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/**
 * This class is a variant of the com.ibm.spinner.DateSpinner class, so we can
 * set the alignment of the contained data, etc.
 */
class SrDateSpinner extends DateSpinner 
    implements ValueChangedListener {
    /**
     * Both colours are read once, when the class loads, from the look and feel current at that
     * time.
     */
    static Color m_disabledBackgroundColor = 
	UIManager.getColor("Panel.background");

    static Color m_enabledBackgroundColor = 
	UIManager.getColor("TextField.background");

    SrSwingRenderer m_renderer = null;

    // true if we are not supposed to be looking at focus events
    boolean m_ignoreFocus = false;

    /**
     * constructor
     */
    public SrDateSpinner(SrSwingRenderer r) {
	super();
	m_renderer = r;
	setBackground(m_enabledBackgroundColor);
	// The spinner listens to its own focus and change events.
	this.addFocusListener(this);
	this.addChangeListener(this);
    }

    /**
     * set the component enabled state to the given value
     */
    public void setEnabled(boolean b) {
	// The background is only recoloured while editable; otherwise the colour set by setEditable
	// stays.
	super.setEnabled(b);
	// This only change the background color of the textbox.  All other
	// cases go through setEditable.
	if (this.isEditable()) {
	    this.setBackground(b ? m_enabledBackgroundColor:
		m_disabledBackgroundColor);
	}
    }

    /**
     * setEditable
     * set whether it's editable
     */
    public void setEditable(boolean b) {
	super.setEditable(b);
	// Mirrors setEnabled: the recolour happens only while enabled, so the enabled colour needs
	// both flags true.
	if (this.isEnabled()) {
	    this.setBackground(b ? m_enabledBackgroundColor:
		m_disabledBackgroundColor);
	}
    }

    /**
     * Sets the alignment of the text contents of this spinner
     **/
    public void setTextFieldHorizontalAlignment(int alignment) {
	// If the 1st component is jtextfield, then set its 
	// setHorizontalAlignment to alignment
	Component comp = this.getComponent(0);
	// If the first child is not a JTextField, this does nothing.
	if (comp instanceof JTextField) {
	    ((JTextField)comp).setHorizontalAlignment(alignment);
	}
    }

    /**
     * cause the SrDateSpinner textfield to have an input verifier
     * @param v the verifier to attach
     */
    public void setTextFieldInputVerifier(SrDateTimeVerifier v) {
	// If the 1st component is jtextfield, then set its 
	// input verifier to v
	Component comp = this.getComponent(0);
	if (comp instanceof JTextField) {
	    ((JTextField)comp).setInputVerifier(v);
	}
    }

    /**
     * Change listeners are called only on a permanent focus loss of a dirty element that asks for
     * completion notices. m_dirty is not cleared here.
     */
    public void focusLost(FocusEvent evt) {
	// Don't do anything if you shouldn't be looking at focus events
	if(m_ignoreFocus 
	   // or if the focus change is a temporary focus change
	   || evt.isTemporary()) {
	    return;
	}

	CmDataItemElement de = (CmDataItemElement)
	    m_renderer.m_sdd.getElement(this.getName());
	SrComponentDescriptor cm = 
	    (SrComponentDescriptor)de.getUserObject();

	if (cm != null && cm.m_dirty) {
	    if(de.isNotifyComplete()) {
		// send current value to listener in case they want to react
		String oldValue = de.getValue();
		String newValue = null;
		try {
		    // If the stored value cannot be read, listeners get null as the new value.
		    newValue = m_renderer.m_sdd.getValue(de);
		} catch(DataException e) {
		    newValue = null;
		}
		m_renderer.callRendererChangeListeners(de, newValue, oldValue);
	    }
	}
    }

    public void stateChanged(ChangeEvent e) {
	super.stateChanged(e);
    }

    public void increased(ChangeEvent e) {
	commonChange(e);
    }

    public void decreased(ChangeEvent e) {
	commonChange(e);
    }

    private void commonChange(ChangeEvent evt) {
	String name = ((Component)evt.getSource()).getName();
	// A source without a name, or one with no data element, is ignored and focus is not requested.
	if(name == null) {
	    return; // doesn't do us any good without a name!
	}

	// get data element for name
	CmDataElement de = (CmDataItemElement)
	    m_renderer.m_sdd.getElement(name);
	if(de == null) {
	    return;
	}

	// ignore the focus events caused by grabbing focus while the
	// change event is being handled
	m_ignoreFocus = true;

	// mark the date element as dirty, so it acts like a MODIFY
	SrComponentDescriptor cmr =
	    (SrComponentDescriptor)de.getUserObject();
	// Without a descriptor nothing is marked dirty, but focus is still requested.
	if(cmr != null) {
	    cmr.m_dirty = true;
	}

	this.requestFocus();

	m_ignoreFocus = false;
    }
    
    /**
     * Return the copyright statement.
     * @return copyright statement.
     */
    private static String getCopyright() {
        return "(C)Copyright Example Company 2000, 2001";
    }
}
