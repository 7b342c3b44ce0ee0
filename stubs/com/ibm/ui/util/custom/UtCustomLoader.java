/*
 * Stand-in for the outside registry loader com.ibm.ui.util.custom.UtCustomLoader, which can't be
 * had here. The registry is keyed by element name and kind ("swing"); here its entries are the
 * system properties "<element name>.<kind>.ELEMENTRENDERER", whose value names the
 * ElementRenderer class to load and create. No entry: null.
 */
package com.ibm.ui.util.custom;

import com.ibm.aui.ElementRenderer;

public class UtCustomLoader
{
    public static ElementRenderer loadElementRenderer(String elementName, String kind) throws Exception
    {
        String className = System.getProperty(elementName + "." + kind + ".ELEMENTRENDERER");
        if (className == null)
            return null;
        return (ElementRenderer) Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
