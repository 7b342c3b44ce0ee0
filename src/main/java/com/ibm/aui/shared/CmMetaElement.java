/*
 * Holds one caption, hint or help text of its owner in a field guarded by the object's lock, while
 * the image source, audio source and STATE are kept as attributes. getPresentationName extends the
 * owner's dotted path with this element's own name.
 */
package com.ibm.aui.shared;

/**
 * The caption, hint or help of its owner, optionally for one STATE. The text
 * is kept as written, mnemonic markers included.
 */
public class CmMetaElement extends CmAliasableDataElement
{
    private String m_text;

    public CmMetaElement(int type)
    {
        super(type);
    }

    /**
     * Reads under the same object lock that setText writes under.
     */
    public synchronized String getText()
    {
        return m_text;
    }

    public synchronized void setText(String text)
    {
        m_text = text;
    }

    public String getImageSrc()
    {
        return getAttribute("IMAGE-SRC");
    }

    public void setImageSrc(String src)
    {
        setAttribute("IMAGE-SRC", src);
    }

    public String getAudioSrc()
    {
        return getAttribute("AUDIO-SRC");
    }

    public void setAudioSrc(String src)
    {
        setAttribute("AUDIO-SRC", src);
    }

    /** The STATE this meta element is for; null for the default one. */
    public String getState()
    {
        return getAttribute("STATE");
    }

    /** The element that holds the text: the meta element itself. */
    public CmElement getMetaTextElement()
    {
        return this;
    }

    /** A meta element has no children of its own. */
    public String getPresentationName()
    {
        // The name falls back to the tag name when unset, and the owner's path is prefixed only
        // when the parent is a CmDataElement; for example, an owner path "panel.field" with no
        // name and tag name "CAPTION" gives "panel.field.CAPTION".
        CmElement owner = getParentElement();
        String n = getName() != null ? getName() : getTagName();
        if (owner instanceof CmDataElement)
            return ((CmDataElement)owner).getPresentationName() + "." + n;
        return n;
    }
}
