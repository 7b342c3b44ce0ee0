/*
 * This is the constraints type returned by SrGridBagLayout.getConstraints, built either with the
 * defaults or as a field-by-field copy of plain GridBagConstraints.
 */
package com.ibm.aui.swing;

import java.awt.GridBagConstraints;

/**
 * The constraints used with SrGridBagLayout. SrGridBagLayout.getConstraints always hands out an
 * object of this class.
 */
public class SrGridBagConstraints extends GridBagConstraints
{
    /**
     * Creates constraints with the GridBagConstraints defaults.
     */
    public SrGridBagConstraints()
    {
        super();
    }

    /**
     * Creates a copy of the given constraints.
     */
    SrGridBagConstraints(GridBagConstraints c)
    {
        // The insets are cloned so the copy and the original never share an Insets object; null
        // insets stay null.
        super(c.gridx, c.gridy, c.gridwidth, c.gridheight, c.weightx, c.weighty,
              c.anchor, c.fill, (c.insets != null) ? (java.awt.Insets) c.insets.clone() : null,
              c.ipadx, c.ipady);
    }
}
