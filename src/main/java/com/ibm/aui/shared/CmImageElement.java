/*
 * Holds an image item's SRC path as a raw attribute, which setting null removes; the default type
 * is IMAGE.
 */
package com.ibm.aui.shared;

/**
 * A picture (IMAGE); SRC is a class-path resource path.
 */
public class CmImageElement extends CmDataItemElement
{
    public CmImageElement()
    {
        this(CmDataTags.TAG_IMAGE);
    }

    public CmImageElement(int type)
    {
        super(type);
    }

    public String getSrc()
    {
        return getAttribute("SRC");
    }

    public void setSrc(String src)
    {
        setAttribute("SRC", src);
    }
}
