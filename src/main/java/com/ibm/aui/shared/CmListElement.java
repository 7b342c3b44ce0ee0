/*
 * Reads the selection settings of a list-like element: the selection policy as a number, the
 * notify flag and the number of visible rows.
 */
package com.ibm.aui.shared;

/**
 * A selectable collection: CHOICE, TABLE, TREE or ACTION-GROUP.
 */
public abstract class CmListElement extends CmAliasableDataElement
{
    public CmListElement(int type)
    {
        super(type);
    }

    /**
     * SELECTION-POLICY: SINGLE 0, SINGLE-INTERVAL 1, MULTIPLE 2, NONE 3;
     * getDefaultSelectionPolicy() when unset or unknown.
     */
    public int getSelectionPolicy()
    {
        String p = getAttribute("SELECTION-POLICY");
        if (p != null)
        {
            // Trimmed and compared ignoring case; an unknown value such as "ALL" gives the same
            // result as an unset one.
            p = p.trim();
            if (p.equalsIgnoreCase("SINGLE"))
                return 0;
            if (p.equalsIgnoreCase("SINGLE-INTERVAL"))
                return 1;
            if (p.equalsIgnoreCase("MULTIPLE"))
                return 2;
            if (p.equalsIgnoreCase("NONE"))
                return 3;
        }
        return getDefaultSelectionPolicy();
    }

    int getDefaultSelectionPolicy()
    {
        // Subclasses in this package may override this to change the fallback that
        // getSelectionPolicy uses.
        return 0;
    }

    public boolean isNotifySelection()
    {
        return getBooleanAttribute("NOTIFY-SELECTION", false);
    }

    /** The OPTIMUM-SIZE style property (visible rows), -1 when unset. */
    public int getOptimumSize()
    {
        // "8" gives 8; an unset value, or one that is not a whole number, gives -1.
        return parseInt(getStyleProperty("OPTIMUM-SIZE"), -1);
    }
}
