/*
 * Models a DATE or TIME item whose EARLIEST and LATEST bounds are returned as raw, unparsed
 * attribute strings, and as null when unset.
 */
package com.ibm.aui.shared;

/**
 * A DATE ("yyyy-MM-dd") or TIME ("HH:mm:ss") item; the tag tells which.
 */
public class CmDateTimeElement extends CmEnumerationElement
{
    public CmDateTimeElement(int type)
    {
        super(type);
    }

    public String getEarliest()
    {
        return getAttribute("EARLIEST");
    }

    public String getLatest()
    {
        return getAttribute("LATEST");
    }
}
