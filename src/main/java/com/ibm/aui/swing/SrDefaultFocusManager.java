package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataElement;

import java.awt.Component;

import javax.swing.DefaultFocusManager;

/**
 * This class takes care of the forward/prev traversal policies, ordering
 * components by the TABORDER style property of their data elements.
 */

public class SrDefaultFocusManager extends DefaultFocusManager
{
    SrSwingRenderer m_renderer;

    /**
     * SrDefaultFocusManager Constructor
     */
    public SrDefaultFocusManager(SrSwingRenderer r) {
	m_renderer = r;
    }

    // override of compareTabOrder
    public boolean compareTabOrder(Component a, Component b)
    {
	// Returns true when a comes before b. Both components need names, elements and TABORDER
	// properties; otherwise the base class decides.
	if (a.getName() != null && b.getName() != null)
	{
	    CmDataElement deA = (CmDataElement)
		m_renderer.m_sdd.getElement(a.getName());
	    CmDataElement deB = (CmDataElement)
		m_renderer.m_sdd.getElement(b.getName());
	    if (deA != null && deB != null)
	    {
		String tabOrderA = deA.getStyleProperty("TABORDER");
		String tabOrderB = deB.getStyleProperty("TABORDER");
		if (tabOrderA!=null && tabOrderB!=null)
		{
		    // A TABORDER that is not numeric throws NumberFormatException here. Equal orders
		    // return false in both directions.
		    Integer iA = new Integer(tabOrderA);
		    Integer iB = new Integer(tabOrderB);
		    return iA.intValue() < iB.intValue();
		}
	    }
	}
	// otherwise fall back and ask base class
	return super.compareTabOrder(a, b);
    }
    
    /**
     * Return the copyright statement.
     * @return copyright statement.
     */
    private static String getCopyright() {
        return "(C)Copyright Example Company 2000, 2001";
    }
}
