/*
 * Holds the extras that sit beside an element's children: a free user object, a case-insensitive
 * map of style properties, and a list of meta elements (CAPTION, HINT, HELP) keyed by tag and
 * optional state. The caption, hint and help readers all go through getMetaElement, which scans
 * that list for a matching type and state. setCaptionText goes through getOrCreateMetaElement, so
 * a missing caption is built and attached first. Caption text carries a '%' mnemonic marker, which
 * getCaptionText strips and getCaptionMnemonic reads. The relation helpers walk up the parent
 * chain or across the children kept by CmElement.
 */
package com.ibm.aui.shared;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * An element of the definition tree that can carry a user object, style
 * properties and meta elements (caption, hint and help, one of each per state).
 */
public abstract class CmDataElement extends CmElement
{
    private Object m_userObject;
    /**
     * Style names are stored upper-cased and in insertion order, so lookups ignore case and
     * getStylePropertyNames lists names in the order they were first set.
     */
    private final LinkedHashMap<String, String> m_styles = new LinkedHashMap<String, String>();
    /**
     * Meta elements live here and not among the children, so getChildElements and the
     * logical-children lists never include them; code that iterates the list locks the vector,
     * matching the vector's own locking of add.
     */
    final Vector<CmMetaElement> m_metas = new Vector<CmMetaElement>();

    public CmDataElement(int type)
    {
        super(type);
    }

    public Object getUserObject()
    {
        return m_userObject;
    }

    public void setUserObject(Object userObject)
    {
        m_userObject = userObject;
    }

    /** The children, as getChildElements(). */
    public Enumeration elements()
    {
        // Enumerates a copy of the children, so changes made to the children during the
        // enumeration do not affect it.
        return getChildren().elements();
    }

    /**
     * The children that stand for the content of this element: all children
     * except ROW-STRUCTURE, WHEN-SELECTED and (unless this is an action
     * group itself) ACTION-GROUP.
     */
    public Vector getLogicalChildren()
    {
        Vector<CmElement> v = new Vector<CmElement>();
        // Only an ACTION-GROUP keeps its nested ACTION-GROUP children; for example, a GROUP with
        // children STRING, ACTION-GROUP and ROW-STRUCTURE yields just the STRING.
        boolean isActionGroup = getType() == CmDataTags.TAG_ACTION_GROUP;
        CmElement[] children = getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            int t = children[i].getType();
            if (t == CmDataTags.TAG_ROW_STRUCTURE || t == CmDataTags.TAG_WHEN_SELECTED)
                continue;
            if (t == CmDataTags.TAG_ACTION_GROUP && !isActionGroup)
                continue;
            v.add(children[i]);
        }
        return v;
    }

    // ------------------------------------------------------------ style properties

    public synchronized String getStyleProperty(String name)
    {
        if (name == null)
            return null;
        // Upper-casing the name makes "style" and "STYLE" the same key; the value keeps its own
        // case.
        return m_styles.get(name.toUpperCase());
    }

    public synchronized void setStyleProperty(String name, String value)
    {
        if (name == null)
            return;
        // A null value removes the property, so it reads as unset (null) again.
        if (value == null)
            m_styles.remove(name.toUpperCase());
        else
            m_styles.put(name.toUpperCase(), value);
    }

    public synchronized Enumeration getStylePropertyNames()
    {
        // Returns a snapshot taken under the lock, so later sets and removes do not change the
        // enumeration.
        return Collections.enumeration(new Vector<String>(m_styles.keySet()));
    }

    // ------------------------------------------------------------ meta elements

    /** The meta element of the given tag (1, 2 or 3) and state (null = default). */
    CmMetaElement getMetaElement(int type, String state)
    {
        // State matching ignores case, and a null state only matches a meta element without a
        // STATE; the first match in insertion order wins.
        synchronized (m_metas)
        {
            for (CmMetaElement m : m_metas)
            {
                if (m.getType() != type)
                    continue;
                String s = m.getState();
                if (state == null ? s == null : state.equalsIgnoreCase(s))
                    return m;
            }
        }
        return null;
    }

    /** The meta element of the given tag and state, created when missing. */
    CmMetaElement getOrCreateMetaElement(int type, String state)
    {
        // The lookup and the add run under one lock on m_metas, so two callers cannot both find
        // nothing and add two meta elements for the same tag and state.
        synchronized (m_metas)
        {
            CmMetaElement m = getMetaElement(type, state);
            if (m == null)
            {
                m = new CmMetaElement(type);
                // The default state is left without a STATE attribute, which is exactly what
                // getMetaElement(type, null) looks for.
                if (state != null)
                    m.setAttribute("STATE", state);
                addMetaElement(m);
            }
            return m;
        }
    }

    void addMetaElement(CmMetaElement meta)
    {
        // The meta element takes the definition this element has at the time of the add.
        meta.m_parent = this;
        meta.m_definition = m_definition;
        m_metas.add(meta);
    }

    /** All meta elements, in the order they were added. */
    CmMetaElement[] getMetaElements()
    {
        synchronized (m_metas)
        {
            return m_metas.toArray(new CmMetaElement[m_metas.size()]);
        }
    }

    public CmMetaElement getCaptionElement()
    {
        return getMetaElement(CmDataTags.TAG_CAPTION, null);
    }

    public CmMetaElement getCaptionElement(String state)
    {
        return getMetaElement(CmDataTags.TAG_CAPTION, state);
    }

    public CmMetaElement getHintElement()
    {
        return getMetaElement(CmDataTags.TAG_HINT, null);
    }

    public CmMetaElement getHintElement(String state)
    {
        return getMetaElement(CmDataTags.TAG_HINT, state);
    }

    public CmMetaElement getHelpElement()
    {
        return getMetaElement(CmDataTags.TAG_HELP, null);
    }

    public CmMetaElement getHelpElement(String state)
    {
        return getMetaElement(CmDataTags.TAG_HELP, state);
    }

    /** The caption text without its mnemonic marker; null without a caption. */
    public String getCaptionText()
    {
        CmMetaElement m = getCaptionElement();
        // Example: a caption text of "Save %As" gives "Save As".
        return m == null ? null : removeMnemonic(m.getText());
    }

    /** Sets the caption text; creates the caption when there is none. */
    public void setCaptionText(String text)
    {
        // Always writes to the stateless caption, never to a state caption.
        getOrCreateMetaElement(CmDataTags.TAG_CAPTION, null).setText(text);
    }

    /** The caption text of the state, without its mnemonic marker; null without one. */
    public String getCaptionTextForState(String state)
    {
        CmMetaElement m = getCaptionElement(state);
        return m == null ? null : removeMnemonic(m.getText());
    }

    /**
     * The MNEMONIC attribute of the element, else that of its caption, else the
     * character after the first single '%' of the caption text, else '\0'.
     */
    public char getCaptionMnemonic()
    {
        // Precedence: the element's MNEMONIC, then the caption's MNEMONIC (an empty value counts
        // as unset), then the marker in the caption text.
        String mn = getAttribute("MNEMONIC");
        CmMetaElement m = getCaptionElement();
        if ((mn == null || mn.length() == 0) && m != null)
            mn = m.getAttribute("MNEMONIC");
        if (mn != null && mn.length() > 0)
            return mn.charAt(0);
        String text = m == null ? null : m.getText();
        if (text != null)
        {
            // The loop stops one short of the end, so a '%' in last place is never a marker, and
            // "%%" is skipped as an escaped percent; for example, "100%% %Done" skips the pair at
            // index 3 and returns 'D'.
            for (int i = 0; i < text.length() - 1; i++)
            {
                if (text.charAt(i) != '%')
                    continue;
                if (text.charAt(i + 1) == '%')
                {
                    i++;
                    continue;
                }
                return text.charAt(i + 1);
            }
        }
        return '\0';
    }

    public String getCaptionImageSrc()
    {
        CmMetaElement m = getCaptionElement();
        return m == null ? null : m.getImageSrc();
    }

    public String getCaptionAudioSrc()
    {
        CmMetaElement m = getCaptionElement();
        return m == null ? null : m.getAudioSrc();
    }

    public String getHintText()
    {
        CmMetaElement m = getHintElement();
        return m == null ? null : m.getText();
    }

    public String getHelpText()
    {
        CmMetaElement m = getHelpElement();
        return m == null ? null : m.getText();
    }

    /**
     * Removes the mnemonic marker: the first "%x" becomes "x" and every "%%"
     * becomes "%".
     */
    static String removeMnemonic(String text)
    {
        // Text without any '%' is returned as it is, and so is null.
        if (text == null || text.indexOf('%') < 0)
            return text;
        StringBuilder sb = new StringBuilder(text.length());
        boolean found = false;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Only the first lone '%' is dropped; a later lone '%' and a trailing '%' are copied,
            // so "50%% %Off %x" gives "50% Off %x".
            if (c == '%' && i + 1 < text.length())
            {
                if (text.charAt(i + 1) == '%')
                {
                    sb.append('%');
                    i++;
                    continue;
                }
                if (!found)
                {
                    found = true;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------ relations

    /** The nearest DATA-GROUP, this element or an ancestor; null when none. */
    public CmDataGroupElement getOwningDataGroup()
    {
        CmElement e = this;
        // Starts at this element, so a data group is its own owning group; the result is null when
        // no ancestor is a CmDataGroupElement.
        while (e != null && !(e instanceof CmDataGroupElement))
            e = e.getParentElement();
        return (CmDataGroupElement)e;
    }

    /**
     * "dataGroupName.name"; a data group gives its own name.
     */
    public String getPresentationName()
    {
        if (this instanceof CmDataGroupElement)
            return getName();
        CmDataGroupElement dg = getOwningDataGroup();
        if (dg == null)
            return getName();
        // Example: a STRING named city inside a DATA-GROUP named address gives "address.city";
        // without an owning group, only the name is returned.
        return dg.getName() + "." + getName();
    }

    /** The first ACTION-GROUP child, or null. */
    public CmActionGroupElement getActionGroup()
    {
        CmElement[] children = getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            // Only the first action group is returned, whatever its position among the children.
            if (children[i] instanceof CmActionGroupElement)
                return (CmActionGroupElement)children[i];
        }
        return null;
    }

    public String getBinding()
    {
        return getAttribute("BINDING");
    }
}
