/*
 * Maps tag and attribute names to numeric indexes and interprets raw attribute strings. An
 * element's type is its index in AUIMLTags, and each TAG_ constant must equal the index of its
 * name there. getDefault likewise switches on indexes into AUIMLAttribs, so reordering or
 * inserting into either array shifts every meaning. All lookups ignore case and scan the arrays
 * linearly.
 */
package com.ibm.aui.shared;

/**
 * The tag and attribute names of a definition document. The index of a tag in
 * AUIMLTags is the type of the element (CmElement.getType()); the renderer
 * relies on several of these indexes. The "#n" entries are unused slots.
 */
public class CmDataTags
{
    /**
     * Indexes run from 0 to 35; CmElement's constructor reads the tag name at the type's index, so
     * a type outside this range cannot build an element.
     */
    public static final String[] AUIMLTags = {
        /*0*/ "DATA-DEFINITION", /*1*/ "CAPTION", /*2*/ "HINT", /*3*/ "HELP",
        /*4*/ "#4", "#5", "#6", "#7", "#8", /*9*/ "#9",
        /*10*/ "WHEN-SELECTED", /*11*/ "CHANGE-ITEM", /*12*/ "REFRESH-ITEM", /*13*/ "DISPLAY-ITEM",
        /*14*/ "DATA-GROUP", /*15*/ "GROUP", /*16*/ "CHOICE", /*17*/ "TABLE", /*18*/ "ROW-STRUCTURE",
        /*19*/ "ROW", /*20*/ "TREE", /*21*/ "NODE", /*22*/ "ACTION-GROUP", /*23*/ "ACTION", /*24*/ "#24",
        /*25*/ "STRING", /*26*/ "NUMBER", /*27*/ "DATE", /*28*/ "TIME", /*29*/ "BOOLEAN",
        /*30*/ "IMAGE", /*31*/ "AUDIO", /*32*/ "#32", "#33", /*34*/ "#34", /*35*/ "VALID-VALUE" };

    /**
     * CmElement.getAttribute(int) reads a name from this array by index and then asks getDefault
     * for the value of an unset attribute.
     */
    public static final String[] AUIMLAttribs = {
        /*0*/ "VALUE", /*1*/ "SRC", /*2*/ "IMAGE-SRC", /*3*/ "AUDIO-SRC", /*4*/ "ENABLED", /*5*/ "SHOWN",
        /*6*/ "SELECTED", /*7*/ "NAME", /*8*/ "STATE", /*9*/ "VALID", /*10*/ "BINDING",
        /*11*/ "INITIAL-BINDING", /*12*/ "NOTIFY-COMPLETE", /*13*/ "NOTIFY-SELECTION", /*14*/ "ACTION-TYPE",
        /*15*/ "SELECTION-POLICY", /*16*/ "CONDITION", /*17*/ "DEFAULT", /*18*/ "MNEMONIC",
        /*19*/ "ACCELERATOR", /*20*/ "READ-ONLY", /*21*/ "MANDATORY", /*22*/ "OBSCURED",
        /*23*/ "MIN-LENGTH", /*24*/ "MAX-LENGTH", /*25*/ "MIN", /*26*/ "MAX", /*27*/ "PRECISION",
        /*28*/ "ITEM", /*29*/ "#29", /*30*/ "#30", /*31*/ "EARLIEST", /*32*/ "LATEST", /*33*/ "#33",
        /*34*/ "#34", /*35*/ "ENUMERATION" };

    public static final int TAG_DATA_DEFINITION = 0;
    public static final int TAG_CAPTION = 1;
    public static final int TAG_HINT = 2;
    public static final int TAG_HELP = 3;
    public static final int TAG_WHEN_SELECTED = 10;
    public static final int TAG_CHANGE_ITEM = 11;
    public static final int TAG_REFRESH_ITEM = 12;
    public static final int TAG_DISPLAY_ITEM = 13;
    public static final int TAG_DATA_GROUP = 14;
    public static final int TAG_GROUP = 15;
    public static final int TAG_CHOICE = 16;
    public static final int TAG_TABLE = 17;
    public static final int TAG_ROW_STRUCTURE = 18;
    public static final int TAG_ROW = 19;
    public static final int TAG_TREE = 20;
    public static final int TAG_NODE = 21;
    public static final int TAG_ACTION_GROUP = 22;
    public static final int TAG_ACTION = 23;
    public static final int TAG_STRING = 25;
    public static final int TAG_NUMBER = 26;
    public static final int TAG_DATE = 27;
    public static final int TAG_TIME = 28;
    public static final int TAG_BOOLEAN = 29;
    public static final int TAG_IMAGE = 30;
    public static final int TAG_AUDIO = 31;
    public static final int TAG_VALID_VALUE = 35;

    /** Not a tag: isOfType(DATA_ITEM) is true for every data item. */
    public static final int DATA_ITEM = 200;

    /**
     * The index of name in table, ignoring case; -1 for null or when absent.
     */
    public static int getIndex(String[] table, String name)
    {
        // The first match is returned; a "#n" slot only matches a name written the same way.
        if (table == null || name == null)
            return -1;
        for (int i = 0; i < table.length; i++)
        {
            if (table[i].equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }

    /**
     * TRUE, YES or 1 give true, FALSE, NO or 0 give false (any case);
     * null or anything else gives dflt.
     */
    public static boolean isAttributeTrue(String value, boolean dflt)
    {
        if (value == null)
            return dflt;
        // The value is trimmed first, so " yes " gives true; "1" and "0" must match exactly, so
        // "01" falls to dflt.
        String v = value.trim();
        if (v.equalsIgnoreCase("TRUE") || v.equalsIgnoreCase("YES") || v.equals("1"))
            return true;
        if (v.equalsIgnoreCase("FALSE") || v.equalsIgnoreCase("NO") || v.equals("0"))
            return false;
        return dflt;
    }

    /**
     * The value an unset attribute stands for, or null when it has none.
     */
    static String getDefault(String attribName)
    {
        // Unknown and null names give index -1 and fall to the default branch, so they have no
        // default.
        switch (getIndex(AUIMLAttribs, attribName))
        {
        // ENABLED, SHOWN, VALID and CONDITION default to TRUE.
        case 4: case 5: case 9: case 16:
            return "TRUE";
        // SELECTED, NOTIFY-COMPLETE, NOTIFY-SELECTION, DEFAULT, READ-ONLY, MANDATORY and OBSCURED
        // default to FALSE.
        case 6: case 12: case 13: case 17: case 20: case 21: case 22:
            return "FALSE";
        // MIN-LENGTH and MAX-LENGTH default to -1.
        case 23: case 24:
            return "-1";
        // ACTION-TYPE defaults to ACTION, STATE to CLOSED and SELECTION-POLICY to SINGLE.
        case 14:
            return "ACTION";
        case 8:
            return "CLOSED";
        case 15:
            return "SINGLE";
        default:
            return null;
        }
    }
}
