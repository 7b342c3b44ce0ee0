/*
 * Adds VALID-VALUE children to a data item: getValidValues collects them, getEnumeration falls
 * back on their count, and getLogicalChildren orders them ahead of the WHEN-SELECTED children.
 */
package com.ibm.aui.shared;

import java.util.Vector;

/**
 * A data item that may hold a list of VALID-VALUEs.
 */
public abstract class CmEnumerationElement extends CmDataItemElement
{
    public CmEnumerationElement(int type)
    {
        super(type);
    }

    /**
     * ENUMERATION: EDITABLE 0, READ-ONLY 1, NONE 2. Unset, it is 1 when the
     * element has valid values and 2 otherwise.
     */
    public int getEnumeration()
    {
        String e = getAttribute("ENUMERATION");
        if (e != null)
        {
            // Trimmed and compared ignoring case; READONLY is accepted as well, and an unknown
            // value is treated like an unset one.
            e = e.trim();
            if (e.equalsIgnoreCase("EDITABLE"))
                return 0;
            if (e.equalsIgnoreCase("READ-ONLY") || e.equalsIgnoreCase("READONLY"))
                return 1;
            if (e.equalsIgnoreCase("NONE"))
                return 2;
        }
        // Example: with no ENUMERATION and three VALID-VALUE children the result is 1; with no
        // such children it is 2.
        return getValidValues().length > 0 ? 1 : 2;
    }

    public CmValidValueElement[] getValidValues()
    {
        Vector<CmValidValueElement> v = new Vector<CmValidValueElement>();
        CmElement[] children = getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            // Selects children by class, so the result keeps document order.
            if (children[i] instanceof CmValidValueElement)
                v.add((CmValidValueElement)children[i]);
        }
        return v.toArray(new CmValidValueElement[v.size()]);
    }

    /** The valid values in document order, then the WHEN-SELECTED children. */
    public Vector getLogicalChildren()
    {
        Vector<CmElement> v = new Vector<CmElement>();
        CmElement[] children = getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof CmValidValueElement)
                v.add(children[i]);
        }
        // A second pass puts every WHEN-SELECTED child after all the valid values, even when the
        // two are mixed in the document; children of other kinds are left out.
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof CmWhenElement)
                v.add(children[i]);
        }
        return v;
    }
}
