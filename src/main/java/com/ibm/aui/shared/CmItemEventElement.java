/*
 * Turns the ENABLED, SELECTED and SHOWN attributes of a dependency element into action codes and
 * back, with ITEM naming the target. Each pair of codes maps to TRUE and FALSE of one attribute,
 * and NONE stands for the attribute being absent.
 */
package com.ibm.aui.shared;

/**
 * The effect of a dependency on the element named by ITEM: CHANGE-ITEM (11),
 * REFRESH-ITEM (12) or DISPLAY-ITEM (13).
 */
public class CmItemEventElement extends CmDataElement
{
    public static final int NONE = -1;
    public static final int ENABLE = 0;
    public static final int DISABLE = 1;
    public static final int SELECT = 2;
    public static final int DESELECT = 3;
    public static final int SHOW = 4;
    public static final int HIDE = 5;

    public CmItemEventElement(int type)
    {
        super(type);
    }

    public String getItemName()
    {
        return getAttribute("ITEM");
    }

    public void setItemName(String name)
    {
        setAttribute("ITEM", name);
    }

    /** ENABLED: TRUE gives ENABLE, FALSE gives DISABLE, unset NONE. */
    public int getEnableAction()
    {
        return action("ENABLED", ENABLE, DISABLE);
    }

    public void setEnableAction(int action)
    {
        setAction("ENABLED", action, ENABLE, DISABLE);
    }

    /** SELECTED: TRUE gives SELECT, FALSE gives DESELECT, unset NONE. */
    public int getSelectAction()
    {
        return action("SELECTED", SELECT, DESELECT);
    }

    public void setSelectAction(int action)
    {
        setAction("SELECTED", action, SELECT, DESELECT);
    }

    /** SHOWN: TRUE gives SHOW, FALSE gives HIDE, unset NONE. */
    public int getShowAction()
    {
        return action("SHOWN", SHOW, HIDE);
    }

    public void setShowAction(int action)
    {
        setAction("SHOWN", action, SHOW, HIDE);
    }

    private int action(String attrib, int onTrue, int onFalse)
    {
        // Parses twice with opposite defaults to tell true, false and unreadable apart: "NO" fails
        // the first test and gives onFalse, while "maybe" gives false and then true, so it ends as
        // NONE.
        String v = getAttribute(attrib);
        if (v == null)
            return NONE;
        if (CmDataTags.isAttributeTrue(v, false))
            return onTrue;
        if (!CmDataTags.isAttributeTrue(v, true))
            return onFalse;
        return NONE;
    }

    private void setAction(String attrib, int action, int onTrue, int onFalse)
    {
        // Any code outside the pair removes the attribute; for example, setEnableAction(SHOW)
        // clears ENABLED.
        if (action == onTrue)
            setAttribute(attrib, "TRUE");
        else if (action == onFalse)
            setAttribute(attrib, "FALSE");
        else
            setAttribute(attrib, null);
    }
}
