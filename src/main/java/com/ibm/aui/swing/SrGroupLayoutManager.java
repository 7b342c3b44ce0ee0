/*
 * Places the Swing components and captions of one group into a container, mostly through
 * SrGridBagLayout constraints built from the group's orientation, each element's caption alignment
 * code and style properties such as CELL, COLSPAN, ANCHOR and FILL. Each addComponent call adds
 * one element. A row counter (vertical groups) and a column counter (horizontal groups) carry over
 * between calls, so the order of calls decides where things land. The first addComponent call
 * decides, from the parent group's ROWS or the element's CELL, whether the group uses explicit
 * grid cells, and that choice holds for every later call. fillEmptyCells pads unused grid cells
 * with blank labels sized from the @BufferGroups renderer property. The static helpers work on any
 * container: getCompWeight picks a stretch weight for a component, and addBuffer appends a filler
 * that takes spare space when nothing else grows vertically.
 */
package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Holds the layout state for one container. The row and column counters and the grid settings
 * persist from one addComponent call to the next, so reusing an instance for another container
 * would continue from the old counters.
 */
class SrGroupLayoutManager 
{
	// Global/Persistent variables:
	Container m_container;
	 //This is the layout mode - standard is components do not share cells in the grid - wide is when
	 //they share them
	int m_mode;	
	
	// Keeps track of where we are in the group during the process:
	//Current row we're on
	int m_row = 0;  
	//Current col we're at (horizontal orientation)
	int m_col = 0;
	
	/**
	 * Pixel size of the padding around nested groups and of the filler cells made by
	 * fillEmptyCells. -1 means padding is off: fillEmptyCells then returns at once, and every
	 * Math.max(0, ...) inset built from this field becomes 0.
	 */
	int m_groupInsetBuffer = -1;
	/**
	 * Column count from the COLUMNS style property; -1 until first read, 0 when the property is
	 * absent.
	 */
	int m_cols = -1;
	/**
	 * Row count from the ROWS style property. -1 marks that the properties have not been read yet,
	 * so addComponent or fillEmptyCells reads them once and later calls reuse the result. 0 means
	 * the lookup found no ROWS value.
	 */
	int m_rows = -1;
	/**
	 * Set during the first addComponent call when the parent group has ROWS or the first element
	 * has a CELL. Once true, every element goes through the cell-based path and m_row and m_col
	 * are no longer advanced.
	 */
	boolean m_gridMode = false;
	
	/**
	 * When true, addBuffer inserts a visible yellow 5x5 panel instead of an empty zero-size label,
	 * so the filler's position can be seen on screen.
	 */
	private static boolean m_debugBuffer = false;
	
	// This is a constant to use as a new default anchor if the
	// group is in horizontal or vertical mode and swing is making
	// a bad anchor decision:
	private static final int USUAL_DEFAULT_ANCHOR = SrGridBagConstraints.NORTHWEST;
	//This is a constant to use as a new default fill if a caption
	// is being rendered and swing is horribly using BOTH:
	private static final int USUAL_DEFAULT_CAPTION_FILL = SrGridBagConstraints.NONE;
	private static final float USUAL_CAPTION_WEIGHTX = 0;
	
	//
	// Constants:
    public static final int MODE_STANDARD = 0;
    /**
     * Outside grid mode, wide mode sends every element down the LAYOUT_CONTROL12 path, so captions
     * are not added.
     */
    public static final int MODE_WIDE = 1;
    //
	public static final int ORIENT_NONE = -1;
	/**
	 * Orientation values. Vertical stacks elements down rows of a two-column grid, and horizontal
	 * lines them up in columns. Any other value, ORIENT_NONE included, makes addComponent use
	 * plain Container.add without constraints.
	 */
	public static final int ORIENT_VERT = 2;
	public static final int ORIENT_HORZ = 3;
	
	
	
	//
	SrSwingRenderer m_renderer;
	
	// -----------------------------
	// Using these requires the component to have been custom 
	// layed out by one of the different 
	// addComponent() methods below (with sensible orientation)
	public int getOrientation()
	{ return m_orientation; }
	//
	public Container getContainer()
	{ return m_container; }
	// ----------------------------
	
	public int getMode()
	{ return m_mode; }
	
	/**
	 * Chosen at construction and not changed by any method here; it selects the vertical,
	 * horizontal or unconstrained branch of addComponent.
	 */
	int m_orientation;
	
	/**
	 * Creates a manager in standard mode with group padding off (m_groupInsetBuffer stays -1), so
	 * fillEmptyCells does nothing for it and group insets come out as 0.
	 */
	public SrGroupLayoutManager(Container container, int orientation, SrSwingRenderer renderer)
	{
		m_container = container;
		m_orientation = orientation;
		m_mode = SrGroupLayoutManager.MODE_STANDARD;
		m_renderer = renderer;
	}
	
	public SrGroupLayoutManager(Container container, int orientation, int mode, SrSwingRenderer renderer)
	{
		m_container = container;
		m_orientation = orientation;
		m_mode = mode;
		m_renderer = renderer;
		
		String ds = null;
		
		// The renderer's m_sdd must be set; only its properties map may be null, in which case
		// padding stays off.
		if (m_renderer.m_sdd.getRendererProperties() != null)
		{
			ds = (String)m_renderer.m_sdd.getRendererProperties().get("@BufferGroups");
		}
		
		if (ds != null)
		{
			try 
			{
				// Example: "8" gives 8-pixel padding. A value that does not parse falls back to 5,
				// so padding is turned on whenever the property exists at all.
				m_groupInsetBuffer = Integer.parseInt(ds);
			} 
			catch (NumberFormatException nfx)
			{
				m_groupInsetBuffer = 5;
			}
		}
	}
	
	/**
	 * Chooses where a caption sits inside its own grid cell, based on the component it labels.
	 * Multiline labels keep the caption at the top left, while text fields, combo boxes, the three
	 * spinner types and labels push it to the bottom-left corner. Any other component, and a null
	 * one, gets defaultAnchor.
	 */
	private int calculateCaptionAnchor(Component comp, int defaultAnchor)
	{
		int anchor = defaultAnchor;
		
		if (comp instanceof SrMultilineLabel)
		{
			anchor = SrGridBagConstraints.NORTHWEST;
		}
		else
		if (comp instanceof JTextField
		|| comp instanceof JComboBox
		|| comp instanceof SrNumericSpinner
		|| comp instanceof SrDateSpinner
		|| comp instanceof SrTimeSpinner
		|| comp instanceof JLabel)
		{
			anchor = SrGridBagConstraints.SOUTHWEST;
		}
		
		return anchor;
	}
	
	//
	// This method may be worked like crazy as we try and get the best layout.
	public static double getCompWeight(Component comp)
	{
		double compWeight = 0.0;
		if (comp instanceof SrNumericSpinner
		|| comp instanceof SrTimeSpinner
		|| comp instanceof SrDateSpinner)
		{
			compWeight = 0.0;
		}
		else
		if (comp instanceof JScrollPane)
		{
			// Only the first viewport child is checked. Example: a scroll pane wrapping a
			// multiline label gets 0.01, while one wrapping a table or text area gets 0.9.
			if (((JScrollPane)comp).getViewport().getComponents()[0] instanceof SrMultilineLabel)
			{
				compWeight = 0.01;
			}
			else
			{
				compWeight = 0.9;
			}
		}
		else
		if (comp instanceof JPanel)
		{
		   // We need to see if there's a scrollpane or something below the
			// given components and expand them if there is:
			if (((JPanel)comp).getLayout() instanceof SrGridBagLayout)
			{
				// A panel inherits the largest weighty among its children, so it grows when
				// something inside it can grow. Example: children with weighty 0, 0.01 and 0.9
				// give 0.9. A panel with another layout, or with no children, keeps 0.
				double highestWeight = 0;
				SrGridBagLayout sgbl = (SrGridBagLayout) ((JPanel)comp).getLayout();
				Component[] comps = ((JPanel)comp).getComponents();
				for (int i = 0; i < comps.length; i++)
				{
					SrGridBagConstraints cons = sgbl.getConstraints(comps[i]);
					if (cons.weighty > highestWeight)
					{ highestWeight = cons.weighty; }
				}
				compWeight = highestWeight;
			}
		}
		else
		if (comp instanceof JTabbedPane)
		{
			compWeight = 0.9;
		}
		else
		if (comp instanceof JSplitPane)
		{
			compWeight = 0.9;
		}
		else
		if (comp instanceof JDesktopPane)
		{
			compWeight = 0.9;
		}
		
		return compWeight;
	}
	
	/**
	 * Builds constraints for an element placed in grid mode from its style properties. CELL gives
	 * the x/y position, COLSPAN and ROWSPAN give the span, and the INSET* properties give the
	 * padding. ANCHOR and FILL go through getAnchor and getFill with the given defaults.
	 */
	private SrGridBagConstraints getGridConstraints(
					CmDataElement ele, double weightX, double weightY, 
					int anchor, int fill)
	{
		int x = 0;
		int y = 0;
		int width = 1;
		int height =  1;
		
		String grid = ele.getStyleProperty("CELL");
		if (grid != null)
		{
			try
			{
				// A CELL value that parsePoint rejects is ignored, and the element falls back to
				// cell 0,0.
				Point p = SrUtility.parsePoint(grid);
				y = p.y;
				x = p.x;
			}
			catch(RendererException rex) {}
		}
		
		String sVal = ele.getStyleProperty("COLSPAN");
		if (sVal != null)
		{
			// A span of 0 means run to the end of the row (ROWSPAN: the column). A non-numeric
			// value throws NumberFormatException out of this method.
			width = Integer.parseInt(sVal);
			if (width == 0)
			{ width = SrGridBagConstraints.REMAINDER; }
		}
		sVal = ele.getStyleProperty("ROWSPAN");
		if (sVal != null)
		{
			height = Integer.parseInt(sVal);
			if (height == 0)
			{ height = SrGridBagConstraints.REMAINDER; }
		}
		
		//For caption - we want to not be caught between two (or more) fields, so we have them 
		//slightly indented (5 pixels):
		SrComponentDescriptor scd = (SrComponentDescriptor) ele.getUserObject();
		// Default padding is 5 pixels on every side. A group whose parent is a choice instead gets
		// no top padding and a -7 left inset, which pulls it left of its cell edge.
		Insets insets = new Insets(5, 5, 5, 5);
		if (ele.getType() == CmDataTags.TAG_GROUP
		&& ele.getParentElement().getType() == CmDataTags.TAG_CHOICE)
		{
			insets = new Insets(0, -7, 5, 5);
		}
		
		//See if they want to override the insets for the component:
		sVal = ele.getStyleProperty("INSETLEFT");
		if (sVal != null)
		{ insets.left = Integer.parseInt(sVal); }
		
		sVal = ele.getStyleProperty("INSETRIGHT");
		if (sVal != null)
		{ insets.right = Integer.parseInt(sVal); }
		
		sVal = ele.getStyleProperty("INSETTOP");
		if (sVal != null)
		{ insets.top = Integer.parseInt(sVal); }
		
		sVal = ele.getStyleProperty("INSETBOTTOM");
		if (sVal != null)
		{ insets.bottom = Integer.parseInt(sVal); }
		
		return SrUtility.getSrGridBagConstraints(
				x, y, width, height, weightX, weightY,
				getAnchor(scd, anchor, ele), getFill(scd, fill, ele),
				insets, 0, 0);
	}
	
	/**
	 * Pads a grid group. Every cell of the ROWS x COLUMNS grid that no existing child covers gets
	 * a blank label m_groupInsetBuffer pixels square. It does nothing when padding is off, when
	 * ROWS or COLUMNS is missing or zero, or when the container does not use SrGridBagLayout.
	 */
	public void fillEmptyCells(CmDataElement lastElement, boolean horiz)
	{
		if (m_groupInsetBuffer == -1)
		{ return; }
		if (lastElement != null)
		{
			// The grid size is read from lastElement only if addComponent has not already read it
			// from the group.
			if (m_rows == -1)
			{
				// It may have changed
				m_rows = 0;
				m_cols = 0;
				if (lastElement != null)
				{
					String sRows = lastElement.getStyleProperty("ROWS");
					if (sRows != null)
					{ 
						m_rows = Integer.parseInt(sRows); 
					} 
					String sCols = lastElement.getStyleProperty("COLUMNS");
					if (sCols != null)
					{ 
						m_cols = Integer.parseInt(sCols); 
					} 
				}
			}
		}
		
		if (m_rows <= 0 || m_cols <= 0)
		{ return; } // Not a GRID group, or no COLUMNS to size it? not handled.
		
		LayoutManager lm = m_container.getLayout();
		if (!(lm instanceof SrGridBagLayout))
		{ return; }
		SrGridBagLayout sgbl = (SrGridBagLayout) lm;
		
		int[][] grid = new int[m_rows][m_cols];
		for (int row = 0; row < m_rows; row++)
		{
			for (int col = 0; col < m_cols; col++)
			{
				grid[row][col] = 0;
			}
		}
		boolean foundEmpty = true; // This is used to make sure to insert a weight if we're totally empty
		Component[] components = m_container.getComponents();
		// Marks covered cells by walking each child's gridwidth x gridheight block from its
		// gridx/gridy, and clears foundEmpty as soon as one cell is marked. Example: in a 2x2
		// grid, one child at 0,0 with gridwidth 2 covers both cells of row 0, so fillers go to
		// column 0 and column 1 of row 1.
		for (int i = 0; i < components.length; i++)
		{
			SrGridBagConstraints cons = sgbl.getConstraints(components[i]);
			for (int xc = 0; xc < cons.gridwidth; xc++)
			{
				for (int yc = 0; yc < cons.gridheight; yc++)
				{
					grid[cons.gridy+yc][cons.gridx+xc] = 1;
					foundEmpty = false;
				}
			}
		}
		// Fillers keep zero weight and only hold their size. Only when horiz is true and no child
		// covers any cell does each filler get 0.1 on both axes.
		double fillerWeight = 0.0;
		 // If we're empty, make up some weight inside the grid so it doesn't collapse!
		if (horiz && foundEmpty)
		{
			fillerWeight = 0.1;
		}
		for (int row = 0; row < m_rows; row++)
		{
			for (int col = 0; col < m_cols; col++)
			{
				if (grid[row][col] == 0)
				{
					// Add an invisible component just to add cushion
					JComponent comp = new JLabel(" ");
					// Preferred and minimum size both equal the padding, so the cell cannot shrink
					// below it when space runs short.
					comp.setPreferredSize(new Dimension(m_groupInsetBuffer, m_groupInsetBuffer));
					comp.setMinimumSize(new Dimension(m_groupInsetBuffer, m_groupInsetBuffer));
					SrGridBagConstraints cons = SrUtility.getSrGridBagConstraints(
																	col, row, 1, 1,
																	fillerWeight, fillerWeight,
																	SrGridBagConstraints.NORTHWEST,
																	SrGridBagConstraints.BOTH,
																	new Insets(0, 0, 0, 0), 0, 0);
        	m_container.add(comp, cons);
				}
			}
		}
				
	}
	
	/**
	 * Reflects the decision made by the first addComponent call; false before that call.
	 */
	public boolean isGridMode()
	{ return m_gridMode; }

	/**
	 * Adds a component and its caption to the container, placed according to the
	 * caption alignment, the group orientation and the layout mode.
	 */
	public void addComponent(SrComponentDescriptor scd, CmDataElement ele, 
			   SrComponentDescriptor captionScd, int compAlign, int defaultFill)
	{
		// A descriptor's wrapping container, when it has one, is placed instead of the bare
		// component; the caption follows the same rule below.
		Component comp = null;
		if (scd != null)
		{
			if (scd.m_componentContainer != null)
			{ comp = scd.m_componentContainer; }
			else
			{ comp = scd.m_component; }
		}
		CmMetaElement capEle = ele.getCaptionElement();
		Component caption = null;
		if (captionScd != null)
		{
			if (captionScd.m_componentContainer != null)
			{ caption = captionScd.m_componentContainer; }
			else
			{ caption = captionScd.m_component; }
		}
		//
		// Grid layout mode capability:
		// If cells it referenced in component or group, it's a mode of it's own.
		CmDataElement group = (CmDataElement) ele.getParentElement();
		//
		// Check and see if this is the first row inside a grid panel:
		if (m_rows == -1)
		{
			// The grid decision runs once per manager, on the first element. ROWS on the parent
			// group or a CELL on this first element turns grid mode on, and later elements cannot
			// change it.
			m_rows = 0;
			m_cols = 0;
			if (group != null)
			{
				String sRows = group.getStyleProperty("ROWS");
				if (sRows != null)
				{ m_rows = Integer.parseInt(sRows); 
				  m_gridMode = true;
				} 
				else
				{  
					// Try and figure out by seeing if any cells were used:
					if (ele.getStyleProperty("CELL") != null)
					{ m_gridMode = true; }
				}
				String sCols = group.getStyleProperty("COLUMNS");
				if (sCols != null)
				{ m_cols = Integer.parseInt(sCols); } 
			}
		}
		
		// Computed once here and used for both axes in the grid, vertical and horizontal paths.
		double compWeight = getCompWeight(comp);
		double captionWeight = 0;
		if (m_gridMode)
		{
			// Grid elements normally go into this manager's container. When the parent group has
			// no CELL of its own and the grandparent's component uses SrGridBagLayout, they go
			// straight into the grandparent's grid instead.
			Container lc = m_container;
			//
			if (group != null)
			{
				if (group.getStyleProperty("CELL") == null)
				{
					// Group's not using a cell, so we *may* need to use a SrGridBagLayout of 
					// the grand parent GROUP we're in:
					CmDataElement grandPa = (CmDataElement) group.getParentElement();
					if (grandPa != null)
					{
						// Check to see if grandfather's component is a SrGridBagLayout:
						SrComponentDescriptor grandPaScd = (SrComponentDescriptor) grandPa.getUserObject();
						// The grandparent must carry a component descriptor as its user object;
						// its component is used only if it is a container whose layout is an
						// SrGridBagLayout.
						if (grandPaScd.m_component instanceof Container)
						{
							if (((Container)grandPaScd.m_component).getLayout() != null)
							{
								if (((Container)grandPaScd.m_component).getLayout() instanceof SrGridBagLayout)
								{
									lc = (Container) grandPaScd.m_component;
								}
							}
						}
					}
				}
			}
			//
			if (comp != null
			&& caption != null)
			{
				// See if we have both in same cell, then we need to put a mini container in that 
				// cell and get fancy:
				String cellThis = ele.getStyleProperty("CELL");
				// A shared cell applies when element and caption name the same CELL, or when only
				// the element names one. The pair is then placed as one panel in that cell,
				// caption above component.
				String cellCap = ele.getCaptionElement().getStyleProperty("CELL");
				if ((cellThis != null && cellCap != null && cellThis.equals(cellCap))
				|| (cellThis != null && cellCap == null))
				{
					// We need a container for our caption/comp - we just need to coordinate it right!
					JPanel continerForCompAndCaption = new JPanel();
					continerForCompAndCaption.setName("CAPTION_ABOVE_CONTAINER NAME"); //for debug
					continerForCompAndCaption.setLayout(new SrGridBagLayout(false));
					// Add to main container:
					SrGridBagConstraints con = getGridConstraints(ele, 
															compWeight, 
															compWeight,
															SrGridBagConstraints.NORTHWEST,
															defaultFill);
					// The panel takes the element's cell, span, weights, anchor, fill and insets
					// from getGridConstraints.
					lc.add(continerForCompAndCaption, con);
					// Add component to our continer next:
					con.gridx = 0;
					con.gridy = 1; //offset labels
					continerForCompAndCaption.add(comp, con);
					// Now add our caption to our continer:
					con.anchor = SrGridBagConstraints.NORTHWEST;
					con.fill = SrGridBagConstraints.NONE;
					con.weightx = 0.0;
					con.weighty = 0.0;
					con.gridy = 0; //place in top-left of continer
					continerForCompAndCaption.add(caption, con);
					//
					return;
				}
			}
			//
			if (comp != null)
			{
				// Otherwise component and caption get separate cells from their own CELL
				// properties. The caption's anchor comes from calculateCaptionAnchor and it never
				// stretches.
				SrGridBagConstraints con = getGridConstraints(ele, 
							compWeight, compWeight, SrGridBagConstraints.NORTHWEST, defaultFill);
				lc.add(comp, con);
			}
			if (caption != null)
			{
				int capAnchor =  calculateCaptionAnchor(comp, SrGridBagConstraints.NORTHWEST);
				captionWeight = 0.0;
				SrGridBagConstraints con = getGridConstraints(ele.getCaptionElement(),
							captionWeight, captionWeight, capAnchor, 
							USUAL_DEFAULT_CAPTION_FILL);
				lc.add(caption, con);
			}
			// Grid mode ends here, so grid elements leave m_row and m_col unchanged.
			return;
		}
		if (!m_gridMode)
		{
			// The vertical layout uses two grid columns: captions at column 0, controls at column
			// 1, and full-width items spanning both. m_row moves down as items are added.
			if (m_orientation == ORIENT_VERT)
			{
				// We've got some checking to do and stuff here:
				if (compAlign == SrComponentDescriptor.LAYOUT_CONTROL12 
				|| m_mode == SrGroupLayoutManager.MODE_WIDE)
				{
					// LAYOUT_CONTROL12, and every element in wide mode, takes a full row across
					// both columns. A non-null comp always comes from scd, so scd can be
					// dereferenced here.
					if (comp != null)
					{
						// Diff fill options:
						if (scd.m_componentType == SrComponentDescriptor.CONTROL_TABBEDPANE)
						{
							// Tabbed panes get a 4-pixel frame with no bottom gap. Nested groups
							// get top and bottom padding of m_groupInsetBuffer (0 when off) and no
							// side padding. Everything else gets 7 pixels all round.
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
									compWeight, compWeight,
								    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
								    new Insets(4, 4, 0, 4), 0, 0));
						}
						else if (scd.m_element == SrComponentDescriptor.ELEMENT_GROUP 
						|| scd.m_element == SrComponentDescriptor.ELEMENT_DATA_GROUP)
						{
							// Give them a little more room so they aren't stretched too much:
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
									compWeight, compWeight,
								    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
								    new Insets(Math.max(0, m_groupInsetBuffer), 0, Math.max(0, m_groupInsetBuffer), 0), 0, 0));
						}
						else
						{
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
									compWeight, compWeight,
								    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
								    new Insets(7, 7, 7, 7), 0, 0));
						}
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2)
				{
					// The radio keeps its size at the far left of a two-column cell at m_row. The
					// component fills the same cell indented 23 pixels, so it starts beside the
					// radio. The bare components are placed here, not their wrapping containers.
					// The radio is made non-opaque because the two overlap in one cell.
					if (caption instanceof JRadioButton
					&& ((JRadioButton) caption).getText().trim().length() == 0
					&& caption != null
					&& comp != null)
					{
						// A radio button caption without text shares the row with its component
						m_container.add(captionScd.m_component, 
							SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
								0, 0, 
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), 
							    getFill(captionScd, SrGridBagConstraints.NONE, capEle),
							    new Insets(4, 7, 2, 0), 
							    0, 0));
						((JComponent) captionScd.m_component).setOpaque(false);
						captionScd.m_component.getSize();
						// Add top/left inset to our component with a hSpacing inset so it's indented
						m_container.add(scd.m_component, 
							SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(0, 23, 2, 0),
							    0, 0));
					}
					else
					{
						if (caption != null)
						{
							if (caption instanceof JRadioButton)
							{
								// Hack to make the radio buttons line up under single inline caption:
								if (ele.getTagName().equals("GROUP"))
								{
									// For a GROUP element the radio caption takes a whole row
									// (m_row++ here), and the group goes on the next row indented
									// 20 pixels. For other elements the radio sits in column 0 and
									// the control in column 1 of the same row.
									m_container.add(caption, 
										SrUtility.getSrGridBagConstraints(0, m_row++, 2, 1, 
											0, 0, 
										    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), 
										    getFill(captionScd, defaultFill, capEle),
										    new Insets(2, 7, 2, 0), 
										    0, 0));
								}
								else
								{
									m_container.add(caption, 
										SrUtility.getSrGridBagConstraints(0, m_row, 1, 1, 
											0, 0, 
										    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), 
										    getFill(captionScd, defaultFill, capEle),
										    new Insets(2, 7, 2, 0), 
										    0, 0));
								} 
							} // end if caption JRadioButton
							else
							{
								// Give it some room:
								int capAnchor = getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle);
								captionWeight = 0.0;
								// An EAST-anchored caption needs spare width to move right, so it
								// gets the component's weight, or 0.01 when that is 0. Example:
								// beside a text field (weight 0) the caption gets 0.01; beside a
								// tabbed pane it gets 0.9.
								if (capAnchor == SrGridBagConstraints.EAST)
								{ captionWeight = compWeight; if (captionWeight == 0) {captionWeight += 0.01;} }
								m_container.add(caption, 
									SrUtility.getSrGridBagConstraints(0, m_row, 1, 1, 
										captionWeight, 0,
									    capAnchor, 
									    getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
									    new Insets(7, 7, 7, 7), 
									    0, 0));
							}
						}
						if (comp != null)
						{
							if (caption instanceof JRadioButton)
							{
								if (ele.getTagName().equals("GROUP"))
								{
									// Indent, it looks better in the AUIs:
									m_container.add(comp, 
										SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
											compWeight, compWeight,
										    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
										    new Insets(2, 20, 2, 0), 0, 0));
								}
								else
								{
									m_container.add(comp, 
										SrUtility.getSrGridBagConstraints(1, m_row, 1, 1, 
											compWeight, compWeight,
										    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
										    new Insets(2, 7, 2, 0), 0, 0));
								} 
							}
							else
							{
								// Give it some room:
								int startX = 1;
								// Without a caption the control starts at column 0 and spans both
								// columns; with one it sits in column 1.
								int width = 1;
								if (caption == null)
								{ startX = 0; width = 2; }
								m_container.add(comp, 
									SrUtility.getSrGridBagConstraints(startX, m_row, width, 1, 
										compWeight, compWeight,
									    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
									    new Insets(7, 7, 7, 7), 0, 0));
							}
						}
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CONTROL1_CAPTION2)
				{
					// Mirror of caption-first: component in column 0, caption in column 1.
					// captionWeight is still 0 on this path, so the caption does not stretch.
					if (comp != null)
					{
						// Give it some room:
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(0, m_row, 1, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(1, m_row, 1, 1, 
								captionWeight, captionWeight,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION34_CONTROL12_STD_INSET)
				{
					// Component on the current row, caption on the next. The m_row++ here plus the
					// one after the branch make this element use two rows.
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(0, m_row++, 2, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34)
				{
					// Caption on the current row, component on the next, both spanning two
					// columns; the component's indent is 7 on the left and 5 on the right.
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(0, m_row++, 2, 1, 
								captionWeight, captionWeight,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					if (comp != null)
					{
						// Indent it slightly for a big nicer look:
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(4, 7, 2, 5), 0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION34_CONTROL12)
				{
					// Component across both columns with no padding, then the caption below it in
					// column 0 only.
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(0, m_row++, 2, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(0, 0, 0, 0), 0, 0));
					}
					if (caption != null)
					{
						// Right or centred captions get a little weight so the anchor takes effect:
						int capAnchor = getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle);
						captionWeight = 0.0;
						if (capAnchor == SrGridBagConstraints.EAST
						|| capAnchor == SrGridBagConstraints.CENTER)
						{ captionWeight = 0.01; }
										
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(0, m_row, 1, 1, 
								captionWeight, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
				}
				else
				{
					// The warning names the component, or the element when there is no component.
					// Nothing is added, but the row still advances below.
					UtTrace.logWarning("SrGroupLayoutManager: Unknown layout "+compAlign+" for component "+(comp != null ? comp.getName() : ele.getName()));
				}
				// Every vertical element advances at least one row, even with an unknown alignment
				// or nothing added; LAYOUT_CAPTION12_CONTROL34, LAYOUT_CAPTION34_CONTROL12 and
				// LAYOUT_CAPTION34_CONTROL12_STD_INSET can use two rows.
				m_row++;
			}
			else
			if (m_orientation == ORIENT_HORZ)
			{
				// The horizontal layout keeps controls in row 1 and advances m_col for each column
				// used. Captions above a control go in row 0 of its column, while
				// LAYOUT_CAPTION34_CONTROL12_STD_INSET puts the control in row 0 and the caption
				// in row 1.
				if (compAlign == SrComponentDescriptor.LAYOUT_CONTROL12
				|| m_mode == SrGroupLayoutManager.MODE_WIDE)
				{
					// No caption here, just align it:
					if (comp != null)
					{
						// Non-group controls get 7-pixel padding with 3 at the bottom. Nested
						// groups get left and right padding of m_groupInsetBuffer (0 when off) and
						// none at top or bottom.
						if (!(scd.m_element == SrComponentDescriptor.ELEMENT_GROUP) 
						&& !(scd.m_element == SrComponentDescriptor.ELEMENT_DATA_GROUP))
						{
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
									compWeight, compWeight,
								    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
								    new Insets(7, 7, 3, 7), 0, 0));
						}
						else
						{
							// Give them a little more room so they aren't stretched too much:
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
									compWeight, compWeight,
								    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
								    new Insets(0, Math.max(0, m_groupInsetBuffer), 0, Math.max(0, m_groupInsetBuffer)),0,0));
						}
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2)
				{
					// Caption and component take consecutive columns of row 1. An EAST-anchored
					// caption gets the component's weight, or 0.01 when that is 0, as in the
					// vertical case.
					if (caption != null)
					{
						int capAnchor = getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle);
						captionWeight = 0.0;
						if (capAnchor == SrGridBagConstraints.EAST)
						{ captionWeight = compWeight; if (captionWeight == 0) {captionWeight += 0.01;} }
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								captionWeight, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CONTROL1_CAPTION2)
				{
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34)
				{
					// Caption and component share one column: caption in row 0, component in row
					// 1. m_col advances only once, after the component, so with no component the
					// next element lands in the same column.
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(m_col, 0, 1, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(7, 7, 7, 7), 0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION34_CONTROL12_STD_INSET)
				{
					// Component in row 0 and caption in row 1 of the same column. The column
					// advances only when a caption is added.
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(m_col, 0, 1, 1, 
								compWeight, compWeight,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(7, 7, 7, 7), 0, 0));
					}
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, USUAL_DEFAULT_CAPTION_FILL, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION34_CONTROL12)
				{
					// Need a continaer:
					JPanel con = new JPanel();
					// The component and its caption are wrapped in a new panel, component on top
					// and caption below, both centred and unstretched. The panel takes one column
					// of row 1. Storing it in scd.m_componentContainer makes later reads of this
					// descriptor return the panel, so scd must be non-null here.
					con.setLayout(new SrGridBagLayout());
					scd.m_componentContainer = con;
					// The bare scd.m_component is moved into the panel. When the descriptor
					// already had a wrapping container, comp was that container, not this
					// component.
					if (comp != null && scd.m_component != null)
					{
						// Add to the top:
						con.add(scd.m_component, 
							SrUtility.getSrGridBagConstraints(0, 0, 1, 1, 
								0, 0,
							    SrGridBagConstraints.CENTER, SrGridBagConstraints.NONE,
							    new Insets(0, 0, 0, 0), 0, 0));
					}
					if (caption != null)
					{
						// Add under the comp
						con.add(caption, 
							SrUtility.getSrGridBagConstraints(0, 1, 1, 1, 
								0, 0,
							    SrGridBagConstraints.CENTER, SrGridBagConstraints.NONE,
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					// Add our containder to this window:
					m_container.add(con, 
						SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
							compWeight, compWeight,
						    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
						    new Insets(10, 30, 0, 5), 
						    0, 0));
				}
			}
			else
			{
				// Any other orientation: component, then caption, are appended without
				// constraints, and neither counter moves.
				if (comp != null)
				{ m_container.add(comp); }
				if (caption != null)
				{ m_container.add(caption); }
			}
		}
		else
		{
			// Grid mode returns above, so this layout with a fixed weight is not reached.
			if (m_orientation == ORIENT_VERT)
			{
				// In this layout controls use a fixed weightx of 0.5 and weighty of 0 instead of
				// getCompWeight. Caption-first puts the caption in column 1 and the control in
				// column 0.
				if (compAlign == SrComponentDescriptor.LAYOUT_CONTROL12
				|| m_mode == SrGroupLayoutManager.MODE_WIDE)
				{
					if (comp != null)
					{
						if (scd.m_element == SrComponentDescriptor.ELEMENT_GROUP
						|| scd.m_element == SrComponentDescriptor.ELEMENT_DATA_GROUP)
						{
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
									0.5, 0,
								    getAnchor(scd, SrGridBagConstraints.NORTHEAST, ele), getFill(scd, defaultFill, ele),
								    new Insets(0, 0, 0, 0), 0, 0));
						}
						else
						{
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
									0.5, 0,
								    getAnchor(scd, SrGridBagConstraints.NORTHEAST, ele), getFill(scd, defaultFill, ele),
								    new Insets(7, 7, 7, 7), 0, 0));
						}
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2)
				{
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(1, m_row, 1, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.EAST, capEle), getFill(captionScd, defaultFill, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(0, m_row, 1, 1, 
								0.5, 0,
							    getAnchor(scd, SrGridBagConstraints.EAST, ele), getFill(scd, defaultFill, ele),
							    new Insets(7, 7, 7, 7), 0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34)
				{
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(0, m_row++, 1, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, defaultFill, capEle),
							    new Insets(10, 10, 0, 0), 
							    0, 0));
					}
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(0, m_row, 2, 1, 
								0.5, 0,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(10, 30, 0, 5), 0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION34_CONTROL12)
				{
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(0, m_row++, 2, 1, 
								0.5, 0,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(0, 0, 0, 0), 0, 0));
					}
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(0, m_row, 1, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, defaultFill, capEle),
							    new Insets(0, 0, 0, 0), 
							    0, 0));
					}
				}
				else
				{
					UtTrace.logWarning("SrGroupLayoutManager: Unknown layout "+compAlign+" for component "+(comp != null ? comp.getName() : ele.getName()));
				}
				m_row++;
			}
			else
			if (m_orientation == ORIENT_HORZ)
			{
				if (compAlign == SrComponentDescriptor.LAYOUT_CONTROL12
				|| m_mode == SrGroupLayoutManager.MODE_WIDE)
				{
					if (comp != null)
					{
						if (scd.m_element == SrComponentDescriptor.ELEMENT_GROUP
						|| scd.m_element == SrComponentDescriptor.ELEMENT_DATA_GROUP)
						{
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
									0.5, 0,
								    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
								    new Insets(0, 0, 0, 0), 0, 0));
						}
						else
						{
							m_container.add(comp, 
								SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
									0.5, 0,
								    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
								    new Insets(7, 7, 7, 7), 0, 0));
						}
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2)
				{
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, defaultFill, capEle),
							    new Insets(7, 7, 7, 7), 
							    0, 0));
					}
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								0.5, 0,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(7, 7, 7, 7), 0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34)
				{
					if (caption != null)
					{
						m_container.add(caption, 
							SrUtility.getSrGridBagConstraints(m_col, 0, 1, 1, 
								0, 0,
							    getAnchor(captionScd, SrGridBagConstraints.NORTHWEST, capEle), getFill(captionScd, defaultFill, capEle),
							    new Insets(10, 10, 0, 0), 
							    0, 0));
					}
					if (comp != null)
					{
						m_container.add(comp, 
							SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
								0.5, 0,
							    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
							    new Insets(10, 30, 0, 5), 0, 0));
					}
				}
				else
				if (compAlign == SrComponentDescriptor.LAYOUT_CAPTION34_CONTROL12)
				{
					JPanel con = new JPanel();
					con.setLayout(new SrGridBagLayout());
					scd.m_componentContainer = con;
					if (comp != null)
					{
						con.add(comp, 
							SrUtility.getSrGridBagConstraints(0, 0, 1, 1, 
								0, 0,
							    SrGridBagConstraints.CENTER, SrGridBagConstraints.NONE,
							    new Insets(0, 0, 0, 0), 0, 0));
					}
					if (caption != null)
					{
						con.add(caption, 
							SrUtility.getSrGridBagConstraints(0, 1, 1, 1, 
								0, 0,
							    SrGridBagConstraints.CENTER, SrGridBagConstraints.NONE,
							    new Insets(0, 0, 0, 0), 0, 0));
					}
					m_container.add(con, 
						SrUtility.getSrGridBagConstraints(m_col++, 1, 1, 1, 
							0.5, 0,
						    getAnchor(scd, SrGridBagConstraints.NORTHWEST, ele), getFill(scd, defaultFill, ele),
						    new Insets(10, 30, 0, 5), 
						    0, 0));
				}
			}
			else
			{
				if (caption != null)
				{ m_container.add(caption); }
				if (comp != null)
				{ m_container.add(comp); }
			}
		}
	}
	
	/**
	 * Resolves an anchor. An ANCHOR style property on ele, matched case-insensitively to CENTER or
	 * one of the eight compass names, wins, and an unrecognised name gives defaultAnchor. Without
	 * the property, the descriptor's m_componentAnchor is used when above UNKNOWN. A null
	 * descriptor yields defaultAnchor even if ele sets ANCHOR. Example: "southEast" gives
	 * SOUTHEAST.
	 */
	private int getAnchor(SrComponentDescriptor scd, int defaultAnchor, CmDataElement ele)
	{
		int anchor = defaultAnchor;
		if (scd != null)
		{
			String sa = ele.getStyleProperty("ANCHOR");
			if (sa != null)
			{
				if (sa == null)
				{ 
					anchor = defaultAnchor; 
				}  
				else
				if (sa.equalsIgnoreCase("CENTER"))
				{ anchor = SrGridBagConstraints.CENTER; }
				else
				if (sa.equalsIgnoreCase("WEST"))
				{ anchor = SrGridBagConstraints.WEST; }
				else
				if (sa.equalsIgnoreCase("NORTHWEST"))
				{ anchor = SrGridBagConstraints.NORTHWEST; }
				else
				if (sa.equalsIgnoreCase("NORTH"))
				{ anchor = SrGridBagConstraints.NORTH; }
				else
				if (sa.equalsIgnoreCase("NORTHEAST"))
				{ anchor = SrGridBagConstraints.NORTHEAST; }
				else
				if (sa.equalsIgnoreCase("EAST"))
				{ anchor = SrGridBagConstraints.EAST; }
				else
				if (sa.equalsIgnoreCase("SOUTHEAST"))
				{ anchor = SrGridBagConstraints.SOUTHEAST; }
				else
				if (sa.equalsIgnoreCase("SOUTH"))
				{ anchor = SrGridBagConstraints.SOUTH; }
				else
				if (sa.equalsIgnoreCase("SOUTHWEST"))
				{ anchor = SrGridBagConstraints.SOUTHWEST; }
				else
				{ anchor = defaultAnchor; }
			}
			else
			if (scd.m_componentAnchor > SrComponentDescriptor.UNKNOWN)
			{ anchor = scd.m_componentAnchor; }
		}
		return anchor;
	}
	
	/**
	 * Resolves a fill from the FILL property (NONE, HORIZONTAL, VERTICAL or BOTH, any case).
	 * Unlike getAnchor, an unrecognised FILL value keeps defaultFill and does not fall back to the
	 * descriptor. m_componentFill is used only when FILL is absent and it is above UNKNOWN. A null
	 * descriptor yields defaultFill.
	 */
	private int getFill(SrComponentDescriptor scd, int defaultFill, CmDataElement ele)
	{
		// Check and see if the can be overriden:
		int fill = defaultFill;
		if (scd != null)
		{
			String sf = ele.getStyleProperty("FILL");
			if (sf == null)
			{ 
				if (scd.m_componentFill > SrComponentDescriptor.UNKNOWN)
				{ fill = scd.m_componentFill; }
			}
			else
			{
				if (sf.equalsIgnoreCase("NONE"))
				{ fill = GridBagConstraints.NONE; }
				else
				if (sf.equalsIgnoreCase("HORIZONTAL"))
				{ fill = GridBagConstraints.HORIZONTAL; }
				else
				if (sf.equalsIgnoreCase("VERTICAL"))
				{ fill = GridBagConstraints.VERTICAL; }
				else
				if (sf.equalsIgnoreCase("BOTH"))
				{ fill = GridBagConstraints.BOTH; }
			}
		}
		return fill;
	}
	
	// This is a helper method that people can use to verify that they've got a grid in the
		// traversal before they start adding buttons.
		public boolean isGrid()
		{
			// Only an m_rows of exactly 0, meaning the ROWS lookup ran and found nothing, gives
			// false. Before the first addComponent or fillEmptyCells call m_rows is -1, so this
			// returns true.
			if (m_rows == 0)
			{ return false; }
			return true;
		}

	
	/**
	 * Appends an invisible filler that takes spare space so the other children stay packed toward
	 * the top left. It does nothing unless the parent uses SrGridBagLayout and every child has
	 * weighty of at most 0.05.
	 */
	public static void addBuffer(Container parent)
	{
		// Add a tiny buffer so the groups can flush left/above:
		Component[] comps = parent.getComponents();
		
		if (!(parent.getLayout() instanceof SrGridBagLayout))
		{ return; }
		
		SrGridBagLayout sgbl = (SrGridBagLayout) parent.getLayout();
		// If we have any weight to the vertical, we don't need a buffer?
		for (int i = 0; i < comps.length; i++)
		{
			SrGridBagConstraints cons = sgbl.getConstraints(comps[i]);
			if (cons.weighty > 0.05) //only buffer if there's almost no weight (a fudge factor because it's hard to make it 0 exactly)
			{ 
				return; 
			}
		}
		
		// The filler gets 0.1 weight on both axes, fills its cell and starts at column 0, so it
		// takes the room the zero-weight children leave.
		SrGridBagConstraints con = new SrGridBagConstraints();
		con.weightx = 0.10;
		con.weighty = 0.10;
		con.gridx = 0;
		// REMAINDER in gridheight and gridwidth makes the filler run to the end of its row and
		// column.
		con.gridheight = SrGridBagConstraints.REMAINDER;
		// Check for JPanels at bottom so we don't break them
		int lowestRow = -1;
		Component extremeLowestMost = null;
		SrGridBagConstraints lowMostCon = null;
		// Finds the child with the largest gridy. With ties, the first one in component order is
		// kept, because the test is strict.
		for (int i = 0; i < comps.length; i++)
		{
			SrGridBagConstraints cons = sgbl.getConstraints(comps[i]);
			if (cons.gridy > lowestRow)
			{ lowestRow = cons.gridy; extremeLowestMost = comps[i]; lowMostCon = cons; }
		}
		// Example: when row 3 is lowest and holds a SOUTH-anchored panel, the panel moves to row 4
		// and a filler one row tall takes row 3. In every other case the filler goes one row below
		// the lowest child and runs to the bottom; with no children lowestRow stays -1 and the
		// filler starts at row 0.
		if (lowMostCon != null
		&& extremeLowestMost instanceof JPanel
		&& (lowMostCon.anchor == SrGridBagConstraints.SOUTH
		 || lowMostCon.anchor == SrGridBagConstraints.SOUTHEAST
		 || lowMostCon.anchor == SrGridBagConstraints.SOUTHWEST))
		{
			// Move the bottom-anchored JPanel one row down and put the buffer in its old row
			// so the panel stays at the bottom:
			lowMostCon.gridy = lowestRow+1;
			sgbl.setConstraints(extremeLowestMost, lowMostCon);
			con.gridheight = 1;
			con.gridy = lowestRow;
		}
		else
		{
			// otherwise we want to add it "below" the lowest component already inserted:
			con.gridy = lowestRow+1;
		}
		con.anchor = SrGridBagConstraints.CENTER;
		con.gridwidth = SrGridBagConstraints.REMAINDER;
		con.fill = SrGridBagConstraints.BOTH;
		// Both filler variants carry the same component name. The normal label asks for no space
		// at all and only grows through its weight.
		if (m_debugBuffer)
		{
			JPanel blank = new JPanel();
			blank.setName("123 INVISIBLE_BUFFER_COMPONENT");
			blank.setBackground(Color.yellow);
			blank.setPreferredSize(new Dimension(5, 5));
			parent.add(blank, con);
		}
		else
		{
			JLabel blank = new JLabel("");
			blank.setName("123 INVISIBLE_BUFFER_COMPONENT");
			blank.setPreferredSize(new Dimension(0, 0));
			parent.add(blank, con);
		}
	}

	
	private static String getCopyright()
	{
		return("(C)Copyright Sample Software Ltd. 2000, 2001");
	}
		
}
