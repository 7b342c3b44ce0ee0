/*
 * Wraps an AWT Container as a RendererContainer; the public m_container field can be read directly
 * or through getContainer.
 */
package com.ibm.aui.swing;

import com.ibm.aui.RendererContainer;

import java.awt.Container;

public class SrSwingRendererContainer implements RendererContainer
{
	
public Container m_container = null;

public SrSwingRendererContainer(Container container)
{
	m_container = container;
}

public java.awt.Container getContainer() 
{
	return m_container;
}

private static String getCopyright() {
    return "(C)Copyright Sample Company 2000, 2001";
}

}
