/*
 * Answers F1 on a rendered component by mapping the component's name to an element key, finding
 * that element's help text, and offering a help event to the renderer's help listeners before
 * falling back to the renderer's help viewer. It reads the renderer's tivoli mode flag, help
 * viewer, listener list, m_sdd and m_baseName; it does nothing in tivoli mode and logs a warning
 * when there is no viewer and no listener.
 */
package com.ibm.aui.swing;

import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererHelpListener;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.MissingResourceException;

class SrContextHelpHandler extends KeyAdapter
	{
	SrSwingRenderer m_renderer = null;
	SrContextHelpHandler(SrSwingRenderer renderer)
		{
		super();
		m_renderer			= renderer;
		}
	
	public void keyPressed(KeyEvent e)
		{
		if (e.getKeyCode() == KeyEvent.VK_F1 )
			{
			if (m_renderer.m_tivoliMode) return;
			if (m_renderer.m_helpViewer == null)
				{
				if (m_renderer.m_rendererHelpListeners.size() <= 0)
					{
					UtTrace.logWarning(SrSystemResourceFinder.format("noHelpAvailable"));
					return;
					}
				}
			CmMetaElement help	= null;
			String txt 			= null;
			String key 			= ((Component)e.getSource()).getName();
			// Strips a trailing .CAPTION or .$AUIMLTop so a caption or top panel maps back to its
			// element; e.g. "addr.city.CAPTION" becomes "addr.city", and a bare $AUIMLTop becomes
			// the empty key.
			if (key.endsWith(".CAPTION")) 
				{
				key = key.substring(0, key.lastIndexOf(".CAPTION"));
				}
			else if (key.endsWith(".$AUIMLTop"))
				{
				key = key.substring(0, key.lastIndexOf(".$AUIMLTop"));
				}
			else if (key.equalsIgnoreCase("$AUIMLTop"))
				{
				key = "";
				}
			CmDataElement element = (CmDataElement)m_renderer.m_sdd.getElement(key);
			
			if (element != null && element.getPresentationName() != null)
				{
				key = element.getPresentationName();
				}
			if (element != null && element instanceof CmDataElement) 
				{
				help = element.getHelpElement();
				}
			if (help != null) 
				{
				txt = help.getText();
				}
			// The page name is the help text when the element has help, otherwise the presentation
			// name or the stripped key, placed after m_baseName and a slash.
			String obj = key;
			if (txt != null) 
				{
				obj = txt;
				}
			StringBuffer sb = new StringBuffer();
			sb.append(m_renderer.m_baseName);
			sb.append("/");	
			sb.append(obj);			

			RendererHelpEvent event = null;
			if (element != null)
				{
				event = new RendererHelpEvent(
					m_renderer, 
					element.getOwningDataGroup(), 
					element, SrCustomHelpEvent.CONTEXT_HELP_REQUESTED
					);
				Enumeration en = m_renderer.m_rendererHelpListeners.elements();
				if (en.hasMoreElements()) 
					{
					// Listeners are called in order until one consumes the event, and the rest are
					// skipped.
					while (en.hasMoreElements() && event.isConsumed() == false) 
						{
						RendererHelpListener rhl = (RendererHelpListener)en.nextElement();
						rhl.helpRequested(event);
						}
					}
				}
			// The viewer is used only when no element was found or no listener consumed the event.
			if (event == null || (event != null && event.isConsumed() == false))
				{
				if (event != null) 
					{
					event.consume();
					}
				if (m_renderer.m_helpViewer != null)
					{
					UtTrace.logWarning(SrSystemResourceFinder.format("displayingHelp", new Object[] {sb.toString()}));
					try 
						{
						m_renderer.m_helpViewer.showPage(sb.toString());
						} 
					catch (MissingResourceException ee) 
						{
						UtTrace.logWarning(SrSystemResourceFinder.format("noHelpDocFound", new Object[] {sb.toString()}));
						}
					} 
				else if (m_renderer.m_rendererHelpListeners.size() < 1) 
					{
					UtTrace.logWarning(SrSystemResourceFinder.format("noHelpAvailable"));
					}
				}
			}
		}
		
	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
