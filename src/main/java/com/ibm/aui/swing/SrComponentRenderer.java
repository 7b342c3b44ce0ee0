package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.vb.ComponentData;
import com.ibm.aui.shared.vb.ComponentRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Renders the components from an AUIML component
 * document into JComponents.
 * 
 */
public class SrComponentRenderer extends ComponentRenderer
{
	SrSwingRenderer m_renderer;
static int COUNT = 1;
/**
 * SrComponentRenderer constructor comment.
 */
public SrComponentRenderer(CmDataElement component, Properties locale) throws RendererException
{
	super(component);
	// The other methods require this block to succeed. A RendererException is thrown on to the
	// caller, so no object is returned without m_renderer and m_dataDefinition.
	try 
	{
		// component must be a CmDataGroupElement. Otherwise the cast throws ClassCastException,
		// which this catch does not handle.
		m_renderer = new SrSwingRenderer((CmDataGroupElement)component, null, locale);
		// Packing lays out the window, so components have real sizes and locations before
		// getComponentData reads them.
		m_renderer.getWindow().pack();
		super.m_dataDefinition = m_renderer.getDataDefinition();
	} catch (RendererException e) 
	{
		throw e;
	}
}//C'tor

public SrComponentRenderer(CmDataElement component) throws RendererException
{
	super(component);
	try 
	{
		m_renderer = new SrSwingRenderer((CmDataGroupElement)component, null);
		m_renderer.getWindow().pack();
		super.m_dataDefinition = m_renderer.getDataDefinition();
	} catch (RendererException e) 
	{
		throw e;
	}
}//C'tor

public void dispose()
{
	m_renderer.getWindow().dispose();
}
/**
 * Gets a two dimensional array of grid layout dimensions for each row of the component area
 * @return int[][]
 */
public int[][] getGridDimensions()
{
	return m_renderer.getGridDimensions();
}

/**
 * Gets a two dimensional array of positional dimensions for each row of the component area
 * @return int[][]
 */
public int[][] getGridDimensions(String container)
{
	return m_renderer.getGridDimensions(container);
}

/**
 * Retrieves information about where a component is located within
 * the rendered pane, and correct padding for any container.
 */
public ComponentData getComponentData(String componentName, boolean treatAsHeader)
{
	// Returns null when no displayed component has this name.
	Component c = m_renderer.getDisplayComponent(componentName);

	if (c == null)
	{
		return null;
	}
	Dimension preDim = c.getSize();
	ComponentData componentData = new ComponentData();
	componentData.setSize(preDim);
	componentData.setLocation(c.getLocation());

	// components found as children for a caption above will
	// not have the location part of the panel (only its size planned)
	// - apply panel's location to child position.
	if (c.getParent() != null
		&& c.getParent().getName() != null
		&& c.getParent().getName().equals("CAPTION_ABOVE_CONTAINER NAME"))
	{
		// A child's location is relative to the caption panel. Adding the panel's location gives
		// the position in the panel's parent, e.g. child (5,2) in a panel at (100,40) becomes
		// (105,42).
		Point panel = ((JPanel) c.getParent()).getLocation();
		Point child = c.getLocation();
		child.x += panel.x;
		child.y += panel.y;
		componentData.setLocation(child);
	}

	if (c instanceof Container)
	{
		LayoutManager lm = ((JComponent) c).getLayout();
		if (lm instanceof SrGridBagLayout)
		{
			Insets i = ((Container) c).getInsets();
			Point p = ((SrGridBagLayout) lm).getLayoutOrigin();
			// Each inset is raised to the layout origin where the origin is larger. For example, a
			// left inset of 4 with origin x 10 becomes 10, so the padding covers the space before
			// the first grid cell.
			if (p.x > i.left)
			{
				i.left = p.x;
			}
			if (p.y > i.top)
			{
				i.top = p.y;
			}
			componentData.setInsets(i);
		}
	}

	BufferedImage img = null;
	// A component that was never laid out reports zero size. Fall back to its minimum size, then
	// to a fixed 40x20.
	if (preDim.width == 0 || preDim.height == 0)
	{
		preDim = c.getMinimumSize();
		componentData.setSize(preDim);
	}
	if (preDim.width == 0 || preDim.height == 0)
	{
		if (treatAsHeader)
		{
			// Nothing is painted into this image, so the header image is left all black.
			img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		}
		componentData.setSize(new Dimension(40, 20));
	}
	else
		if (treatAsHeader)
		{
			img = new BufferedImage(preDim.width, preDim.height, BufferedImage.TYPE_INT_RGB);

			if (c instanceof JComponent)
			{
				((JComponent) c).setOpaque(true);
			}
			Graphics g = img.getGraphics();
			// Paints the component and its children into the image, producing the header snapshot.
			c.printAll(g);
			g.dispose();
		}
	if (treatAsHeader)
	{
		ImageIcon icon = new ImageIcon();
		icon.setImage(img);
		componentData.setImage(icon);
		// flush frees cached image resources only. The icon still holds the image.
		img.flush();
	}
	return componentData;
}//GetComponentData

private static String getCopyright()
{
	return "(C)Copyright IBM Corp. 2000, 2001";
}
}
