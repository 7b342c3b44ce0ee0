package com.ibm.aui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * 
 * Handles the ContextSensitiveHelp button in the toolbar.
 * 
 */
public class SrContextButtonHelpHandler implements MouseListener, ActionListener
	{
	private Component m_component = null;
	private JToggleButton m_toggleButton = null;
	private Cursor m_customCursor = null;
	private Cursor m_panelCursor = null;
	private Container m_container = null;
	
	/**
	 * Constructor.
	 */
	public SrContextButtonHelpHandler(Container container, JToggleButton button)
		{
		m_container = container;
		m_toggleButton = button;
		createCustomCursor();
		}

	/**
	 *   Creates the custom cursor for the HelpButton.
	 */
	void createCustomCursor()
		{
		ImageIcon icon = SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helpques1.gif");
		
		Image img = icon.getImage();
		Point hotSpot = new Point(0,3);
		String name = "helpques1";
		this.m_customCursor = Toolkit.getDefaultToolkit().createCustomCursor(img, hotSpot, name);
		}

	public void actionPerformed(ActionEvent e)
		{
		// Get or build the glasspane
		if (m_component == null)
		{
			while(!(m_container instanceof JFrame) && !(m_container instanceof JDialog))
			{
				// Walk up to the enclosing frame or dialog.
				m_container = m_container.getParent();
			}
			if(m_container instanceof JFrame)
				m_component = ((JFrame)m_container).getRootPane().getGlassPane();
			else if(m_container instanceof JDialog)
				m_component = ((JDialog)m_container).getRootPane().getGlassPane();
		}
		m_component.addMouseListener(this);
		m_component.setVisible(true);
		m_panelCursor = m_component.getCursor();
		m_component.setCursor(m_customCursor);
		}

	public void mouseClicked(MouseEvent e)
		{
		}

	public void mouseEntered(MouseEvent e)
		{
		}

	public void mouseExited(MouseEvent e)
		{
		}
	
	public void mousePressed(MouseEvent e)
		{
		m_component.removeMouseListener(this);
		m_component.setCursor(m_panelCursor);
		if (m_toggleButton != null) 
			m_toggleButton.setSelected(false);
		m_component.setVisible(false);

		Point p = e.getPoint();
		Component cp = null;
		Component mb = null;
		if(m_container instanceof JFrame)
		{
			cp = ((JFrame)m_container).getContentPane();
			mb = ((JFrame)m_container).getJMenuBar();
		}
		else
		{
			cp = ((JDialog)m_container).getRootPane().getContentPane();
		}
		p = SwingUtilities.convertPoint((Component)e.getSource(), p, cp);
		Component currentComponent = cp.getComponentAt(p);
		if(currentComponent == null && mb != null)
		{
			cp = mb;
			p = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), cp);
			currentComponent = cp.getComponentAt(p);
		}
		Point componentPoint	= SwingUtilities.convertPoint(cp, p, currentComponent); 
		Component previousComponent = null;
		// Descend to the deepest visible child under the click point
		while (currentComponent instanceof Container && currentComponent != previousComponent) 
			{
			if (currentComponent instanceof JTabbedPane)
				{
				JTabbedPane tp = (JTabbedPane)currentComponent;
				componentPoint = SwingUtilities.convertPoint(currentComponent, componentPoint, tp.getSelectedComponent());
				currentComponent = tp.getSelectedComponent();
				}
			if (currentComponent == null) 
				break;
			previousComponent = currentComponent;
			if (currentComponent instanceof Container) 
				{
				Component[] children = ((Container)currentComponent).getComponents();
				for (int i = 0; i < children.length; i++)
					{
					Point childPoint = SwingUtilities.convertPoint(currentComponent, componentPoint, children[i]);
					if (children[i].contains(childPoint) && children[i].isVisible()) 
						{
						currentComponent	= children[i];
						componentPoint		= childPoint;
						break;
						}
					}
				}
			}
		if (currentComponent == null)
			currentComponent = previousComponent;
			
		e.consume();
		if (currentComponent instanceof JTextField && 
			(currentComponent.getParent() instanceof SrTimeSpinner || 
			currentComponent.getParent() instanceof SrDateSpinner ||
			currentComponent.getParent() instanceof SrNumericSpinner)) 
			{
			currentComponent	= currentComponent.getParent();
			}
		if (currentComponent instanceof JTableHeader) 
			{
			JTableHeader th		= (JTableHeader)currentComponent;
			currentComponent	= th.getTable();
			}
		KeyEvent ev = new KeyEvent		 ( 
			                             currentComponent, 							// originator
			                             KeyEvent.KEY_PRESSED,						// event type
			                             0L, 										// time
			                             0, 											// modifiers
			                             KeyEvent.VK_F1, 							// key code			
		                                 '\u0001'									// char
		                                 );
		currentComponent.dispatchEvent(ev);
		}
		
	public void mouseReleased(MouseEvent e)
		{
		}
		
	public String toString()
		{
		return this.getClass().getName();
		}	
	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
