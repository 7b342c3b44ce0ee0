/*
 * Stand-in for the outside resource utility com.ibm.ui.util.UtResourceLoader, which can't be
 * had here: a message bundle read with java.util.ResourceBundle and filled with
 * java.text.MessageFormat. A missing bundle or key throws MissingResourceException.
 */
package com.ibm.ui.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class UtResourceLoader
{
    private final ResourceBundle m_bundle;

    public UtResourceLoader(String bundleBaseName)
    {
        m_bundle = ResourceBundle.getBundle(bundleBaseName);
    }

    /** The raw text of the key. */
    public String format(String key)
    {
        return m_bundle.getString(key);
    }

    /** The text of the key with its parameters filled in. */
    public String format(String key, Object[] args)
    {
        return MessageFormat.format(m_bundle.getString(key), args);
    }
}
