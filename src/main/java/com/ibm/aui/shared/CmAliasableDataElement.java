/*
 * The base for elements that can be shown and enabled; both flags are stored as attributes through
 * the boolean attribute helpers it inherits.
 */
package com.ibm.aui.shared;

/**
 * A data element that can be addressed by its NAME and shown, hidden,
 * enabled or disabled (SHOWN and ENABLED, both TRUE by default).
 */
public abstract class CmAliasableDataElement extends CmDataElement implements CmShowable, CmEnablable
{
    /**
     * type is the tag index that subclasses pass through to CmDataElement.
     */
    public CmAliasableDataElement(int type)
    {
        super(type);
    }

    public boolean isShown()
    {
        return getBooleanAttribute("SHOWN", true);
    }

    public void setShown(boolean shown)
    {
        setBooleanAttribute("SHOWN", shown);
    }

    public boolean isEnabled()
    {
        return getBooleanAttribute("ENABLED", true);
    }

    public void setEnabled(boolean enabled)
    {
        setBooleanAttribute("ENABLED", enabled);
    }
}
