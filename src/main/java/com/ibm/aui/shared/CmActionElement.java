/*
 * A model element for a button or menu item that reads its kind, its default flag and its
 * selection state from the ACTION-TYPE, DEFAULT and SELECTED attributes. Selection can be written,
 * so CmDataDefinition.setSelected can drive it.
 */
package com.ibm.aui.shared;

/**
 * A button or menu item (ACTION).
 */
public class CmActionElement extends CmAliasableDataElement implements CmSelectable
{
    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;
    public static final int OPEN = 2;
    public static final int ACTION = 3;
    public static final int HELP = 4;

    private static final String[] ACTION_TYPES = { "COMPLETE", "CANCEL", "OPEN", "ACTION", "HELP" };

    public CmActionElement()
    {
        this(CmDataTags.TAG_ACTION);
    }

    public CmActionElement(int type)
    {
        super(type);
    }

    /** ACTION-TYPE: COMPLETE 0, CANCEL 1, OPEN 2, ACTION 3 (default), HELP 4. */
    public int getActionType()
    {
        // ACTION_TYPES is in the order of the constants, so a found index is the constant: "
        // CANCEL " trims to index 1, which is CANCEL. A missing or unknown value gives ACTION.
        String t = getAttribute("ACTION-TYPE");
        int i = t == null ? -1 : CmDataTags.getIndex(ACTION_TYPES, t.trim());
        return i < 0 ? ACTION : i;
    }

    public boolean isDefaultAction()
    {
        return getBooleanAttribute("DEFAULT", false);
    }

    public boolean isSelected()
    {
        return getBooleanAttribute("SELECTED", false);
    }

    public void setSelected(boolean selected)
    {
        setBooleanAttribute("SELECTED", selected);
    }
}
