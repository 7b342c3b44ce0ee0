/*
 * Stores one definition node: its fixed type and tag name, a case-insensitive attribute map, a
 * parent link, an ordered child list and the definition it belongs to. Attributes are kept as raw
 * strings; the typed readers parse them on each call, and getAttribute(int) adds the defaults from
 * CmDataTags. Renaming, whether through setName or setAttribute("NAME"), tells the definition so
 * its name index follows. The package-level insertChild and removeChild keep the parent link in
 * step with the child list.
 */
package com.ibm.aui.shared;

import com.ibm.aui.DataElement;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * One element of a definition: its tag, its attributes (raw strings), its
 * parent and its children. The meta elements (CAPTION, HINT, HELP) are kept
 * apart by CmDataElement and are not among the children.
 */
public abstract class CmElement implements DataElement
{
    private final int m_type;
    private final String m_tagName;
    /**
     * Keys are upper-cased on every read and write, so attribute names ignore case; iteration
     * follows the order of first insertion.
     */
    private final LinkedHashMap<String, String> m_attributes = new LinkedHashMap<String, String>();
    CmElement m_parent;
    final Vector<CmElement> m_children = new Vector<CmElement>();
    /**
     * Null for a detached element; setName only notifies the definition when this is set.
     */
    CmDataDefinition m_definition;

    /**
     * Builds a detached element whose tag is CmDataTags.AUIMLTags[type].
     */
    public CmElement(int type)
    {
        m_type = type;
        // Throws ArrayIndexOutOfBoundsException for a type outside AUIMLTags, such as
        // CmDataTags.DATA_ITEM.
        m_tagName = CmDataTags.AUIMLTags[type];
    }

    public String getName()
    {
        return getAttribute("NAME");
    }

    /**
     * Renames the element, and re-keys it in its definition's name index.
     */
    public void setName(String name)
    {
        // The old name is read before the change so the definition can re-key the element from it;
        // the notice is sent outside the lock.
        String old = getName();
        synchronized (this)
        {
            if (name == null)
                m_attributes.remove("NAME");
            else
                m_attributes.put("NAME", name);
        }
        if (m_definition != null)
            m_definition.renamed(this, old, name);
    }

    /** The upper-case tag name. */
    public String getTagName()
    {
        return m_tagName;
    }

    /** The index of the tag in CmDataTags.AUIMLTags. */
    public int getType()
    {
        return m_type;
    }

    /**
     * True when the element has the tag of index type, or, for
     * CmDataTags.DATA_ITEM, when it is a data item.
     */
    public boolean isOfType(int type)
    {
        // This is a class test, not a tag test: an IMAGE (type 30) is a CmDataItemElement
        // subclass, so it passes isOfType(DATA_ITEM).
        if (type == CmDataTags.DATA_ITEM)
            return this instanceof CmDataItemElement;
        return getType() == type;
    }

    public CmElement getParentElement()
    {
        return m_parent;
    }

    /** The definition that holds the element, null when detached. */
    public CmDataDefinition getDataDefinition()
    {
        return m_definition;
    }

    /** The children in document order, without the meta elements. */
    public CmElement[] getChildElements()
    {
        synchronized (m_children)
        {
            // A snapshot taken under the vector's lock; changing the returned array does not
            // change the children.
            return m_children.toArray(new CmElement[m_children.size()]);
        }
    }

    /** The same list as getChildElements(). */
    public Vector getChildren()
    {
        // Returns a new Vector, so callers may change it without touching the element.
        return new Vector<CmElement>(m_children);
    }

    public synchronized String getAttribute(String name)
    {
        if (name == null)
            return null;
        return m_attributes.get(name.toUpperCase());
    }

    /**
     * The attribute CmDataTags.AUIMLAttribs[index], or its default value
     * when it is not set.
     */
    public String getAttribute(int index)
    {
        String name = CmDataTags.AUIMLAttribs[index];
        String v = getAttribute(name);
        // Example: with ENABLED unset, getAttribute(4) gives "TRUE"; SRC (index 1) has no default,
        // so it gives null.
        return v != null ? v : CmDataTags.getDefault(name);
    }

    public void setAttribute(String name, String value)
    {
        if (name == null)
            return;
        String key = name.toUpperCase();
        // Routes NAME, written in any case, through setName, so the definition's name index is
        // updated too.
        if (key.equals("NAME"))
        {
            setName(value);
            return;
        }
        synchronized (this)
        {
            // A null value removes the attribute.
            if (value == null)
                m_attributes.remove(key);
            else
                m_attributes.put(key, value);
        }
    }

    public synchronized Enumeration getAttributeNames()
    {
        return Collections.enumeration(new Vector<String>(m_attributes.keySet()));
    }

    boolean isAttributeSet(String name)
    {
        // Counts only values set on this element; the defaults from CmDataTags do not make an
        // attribute count as set.
        return getAttribute(name) != null;
    }

    boolean getBooleanAttribute(String name, boolean dflt)
    {
        // Reads by name, so the CmDataTags defaults are not applied; dflt is used when the
        // attribute is unset or unreadable.
        return CmDataTags.isAttributeTrue(getAttribute(name), dflt);
    }

    void setBooleanAttribute(String name, boolean b)
    {
        setAttribute(name, b ? "TRUE" : "FALSE");
    }

    int getIntAttribute(String name, int dflt)
    {
        return parseInt(getAttribute(name), dflt);
    }

    /** The whole number in v, or dflt when v is null or no whole number. */
    static int parseInt(String v, int dflt)
    {
        if (v == null)
            return dflt;
        try
        {
            // Trims first, so " 12 " gives 12; "1.5", or a number outside the int range, gives
            // dflt.
            return Integer.parseInt(v.trim());
        }
        catch (NumberFormatException e)
        {
            return dflt;
        }
    }

    /** The position of child among the children, -1 when it is not one. */
    int indexOfChild(CmElement child)
    {
        return m_children.indexOf(child);
    }

    void insertChild(int index, CmElement child)
    {
        // Sets only the parent link; the child's m_definition is left as it was.
        child.m_parent = this;
        // An index below 0 or past the end appends, so -1 adds the child at the end.
        if (index < 0 || index > m_children.size())
            m_children.add(child);
        else
            m_children.add(index, child);
    }

    void removeChild(CmElement child)
    {
        m_children.remove(child);
        child.m_parent = null;
    }

    public String toString()
    {
        // Example: "STRING[city]", or "STRING[null]" for an unnamed element.
        return m_tagName + "[" + getName() + "]";
    }
}
