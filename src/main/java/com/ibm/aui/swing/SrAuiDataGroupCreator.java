package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A creator object for tag data-group.
 */
public class SrAuiDataGroupCreator extends SrAuiCreator 
{
    /**
	 * Constructor for SrAuiDataGroupCreator.
	 *
	 * @param renderer The Renderer instance that created the component
	 */
    public SrAuiDataGroupCreator(SrSwingRenderer renderer)
    {
        super(renderer);
    }

    /**
     * Create a group element. 
     *
     * @param  element see SrAuiCreator.create()
     * @param  descriptor see SrAuiCreator.create()
     * @param manager see SrAuiCreator.create()
     * @return JComponent see SrAuiCreator.create()
     */
    public JComponent create(CmDataElement element, SrComponentDescriptor descriptor, SrGroupLayoutManager manager)  throws RendererException
    {
        JComponent group = null;
        // STYLE picks the group kind and is compared case-insensitively. A null or unrecognised
        // value gives a single panel group.
        String style = element.getStyleProperty("STYLE");
        debug("Style attribute is >" + style + "<");
		// Every group goes through here with m_element ELEMENT_DATA_GROUP. createSingle reads it
		// back to decide whether the caption and icon go to the window.
		descriptor.m_element = SrComponentDescriptor.ELEMENT_DATA_GROUP;
		
		setCaptionComponent(element, m_renderer.getWindow(), 
					SrComponentDescriptor.CONTROL_WINDOW);
		
		if(style != null && style.equalsIgnoreCase("DUAL"))
		{
			group = createDual(element, descriptor, manager);
		}
		else if(style != null && style.equalsIgnoreCase("SELECTABLE"))
		{
			group = createSelectable(element, descriptor, manager);
		}
		else if(style != null && style.equalsIgnoreCase("SERIAL"))
		{
			group = createSerial(element, descriptor, manager);
		}
		else
		{
			group = createSingle(element, descriptor, manager);
		}

		return group;		
    }
    
	/**
	 * Create method to create a dual group.
	 *
	 * @param  element see SrAuiCreator.create()
	 * @param  descriptor see SrAuiCreator.create()
	 * @param manager see SrAuiCreator.create()
	 * @return JComponent see SrAuiCreator.create()
	 * @throws RendererException if something goes wrong
	 */
	protected JComponent createDual(CmDataElement element,
	   									SrComponentDescriptor descriptor, SrGroupLayoutManager manager)
	   									throws RendererException
    {
		// A dual group is a split pane. The first logical child goes on the left or top, the
		// second on the right or bottom, and any further children are not shown.
		JComponent		rc = new JSplitPane();
		rc.setName(element.getName());
		descriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;
		descriptor.m_component = rc;
		descriptor.m_componentType = SrComponentDescriptor.CONTROL_SPLITPANE;
		
		((JSplitPane) rc).setOneTouchExpandable(true);
		((JSplitPane) rc).setDividerSize(8);
		
		// Set orientation
		String orientation = element.getStyleProperty("ORIENTATION");
		if(orientation == null)
		{
			// A missing ORIENTATION means vertical. A value other than HORIZONTAL or VERTICAL
			// leaves the JSplitPane default, a horizontal split.
			orientation = "VERTICAL";
		}
		if(orientation.equalsIgnoreCase("HORIZONTAL"))
		{
			((JSplitPane)rc).setOrientation(JSplitPane.HORIZONTAL_SPLIT);		
		}
		else if(orientation.equalsIgnoreCase("VERTICAL"))
		{
			((JSplitPane)rc).setOrientation(JSplitPane.VERTICAL_SPLIT);		
		}

		// Set children components
		Vector	children = element.getLogicalChildren();
		
		//  Use the name of the split pane's element to
		//  persist split-pane locations.
		String splitPaneKey = new String("SplitPane." + 
					element.getName());
		// -1 means no stored location. The key is "SplitPane." plus the element name, so dual
		// groups with the same name share one stored divider position.
		int defaultDivider = -1;
		// check for existence of a persistent location value
		if(m_renderer.m_registryNode != null)
		{
			defaultDivider = m_renderer.m_registryNode.getIntValue(splitPaneKey, -1);

			// Only a stored value moves the divider; otherwise Swing places it from the children's
			// preferred sizes.
			if(defaultDivider != -1)
			{
				((JSplitPane)rc).setDividerLocation(defaultDivider);
			}
		}
		
		//  Set the hint on the split-pane.
        if(element.getHintText() != null)
        {
            rc.setToolTipText(element.getHintText());
        }
        
		JPanel leftPanel = new JPanel();
		JPanel rightPanel = new JPanel();
		SrGroupLayoutManager leftLayout = new SrGroupLayoutManager(leftPanel, 
					getOrient(((CmGroupElement)element).getOrientation(), 
					!SrAuiCreator.isFixed(element, m_renderer)), SrGroupLayoutManager.MODE_STANDARD, m_renderer);
		SrGroupLayoutManager rightLayout = new SrGroupLayoutManager(rightPanel, 
					getOrient(((CmGroupElement)element).getOrientation(), 
					!SrAuiCreator.isFixed(element, m_renderer)), SrGroupLayoutManager.MODE_STANDARD, m_renderer);
				
		// Set children components
		if(children.size() > 0)
		{
			JComponent lComponent = (JComponent) createComponent((CmDataElement) children.elementAt(0), leftLayout);
			processPresentation(lComponent, (CmDataElement) children.elementAt(0));

			// Children that are not already scroll panes get wrapped. The border is removed and
			// the child's preferred size is copied, so the wrapper asks for the child's size
			// rather than its own default.
			if (!(lComponent instanceof JScrollPane)) {
				JScrollPane lScrollpane = new JScrollPane(lComponent);

				lScrollpane.setBorder(null);
				lScrollpane.setPreferredSize(lComponent.getPreferredSize());
				((JSplitPane)rc).setLeftComponent(lScrollpane);
			}
			else
				((JSplitPane)rc).setLeftComponent(lComponent);
		}
		else
		{
			((JSplitPane)rc).setLeftComponent(leftPanel);
		}
		if(children.size() > 1)
		{
			JComponent rComponent = (JComponent) createComponent((CmDataElement) children.elementAt(1), rightLayout);
			processPresentation(rComponent, (CmDataElement) children.elementAt(1));

			if (!(rComponent instanceof JScrollPane)) {
				JScrollPane rScrollpane = new JScrollPane(rComponent);

				rScrollpane.setBorder(null);
				rScrollpane.setPreferredSize(rComponent.getPreferredSize());
				((JSplitPane)rc).setRightComponent(rScrollpane);
			}
			else
				((JSplitPane)rc).setRightComponent(rComponent);
		}
		else
		{
			((JSplitPane)rc).setRightComponent(rightPanel);
		}
  			
		manager.addComponent(descriptor, element, null, descriptor.m_layout, SrGridBagConstraints.BOTH);
		if(element.getStyleProperty("LOCATION") != null) {
			rc.setSize(rc.getPreferredSize());
		}

		processPresentation(rc, element);

		return rc;
	}
	
	/**
	 * Keeps exactly one tab page marked selected and fires ACTIVATED on the newly selected page
	 * when it has an initial binding.
	 */
	class TabbedPaneChangeListener implements ChangeListener
	{
		SrSwingRenderer m_renderer;
		// record the old page so we can deselect it
		// if user selects and deselects all in one go
		// we end up with everything as unselected, when
		//  what we want is the last one selected
		CmGroupElement m_oldPage = null;
	    	
	    public TabbedPaneChangeListener(SrSwingRenderer renderer) 
	    {
	    	m_renderer = renderer;
	    }

	    public void stateChanged(ChangeEvent e) 
	    {
			JTabbedPane sourceTabbedPane = (JTabbedPane)e.getSource();
			Object selected = sourceTabbedPane.getSelectedComponent();
			// Each page is a JPanel named after its element (see createPane); that name is how the
			// element is found again.
			String name = ((JPanel) selected).getName();
	    	
	    	//  Find the selected tab's element, and fire an
	    	//  "activated" event on it.
	    	CmDataElement element = (CmDataElement) m_renderer.m_sdd.getElement(name);

			// Renderer not active yet: remember the page and queue the event
			if(!m_renderer.m_isActive)
			{
				// Before the renderer is active the event is queued, but the page is still
				// remembered so the first later change can deselect it.
				if(element instanceof CmGroupElement)
					m_oldPage = (CmGroupElement)element;
				
				m_renderer.m_invokeEvent.add(e);
	
				return;
			}
	    	

	    	// check if this is a group element.
	    	if((element != null) && (element instanceof CmGroupElement))
	    	{
				// The previous page is cleared before the new one is set, so a select and deselect
				// in one go still leaves the last page selected.
				if(m_oldPage != null)
				    m_oldPage.setSelected(false);
				((CmGroupElement) element).setSelected(true);
				m_oldPage = (CmGroupElement)element;
				if(((CmGroupElement) element).getInitialBinding() != null)
				{
					//	call the activated event.
					m_renderer.callRendererActionListeners(element, "ACTIVATED", 
				    ((CmGroupElement) element).getInitialBinding(), null);
				}
	    	}
	    }
	}
	    	  
  /** 
	 * Create method to create a Selectable group.
	 *
	 * @param  element see SrAuiCreator.create()
	 * @param  descriptor see SrAuiCreator.create()
	 * @param manager see SrAuiCreator.create()
	 * @return JComponent see SrAuiCreator.create()
	 * @throws RendererException if something goes wrong
	 */
	protected JComponent createSelectable(
		CmDataElement element,
		SrComponentDescriptor descriptor,
		SrGroupLayoutManager manager)
		throws RendererException {
		
		// The change listener is attached before any page is added, so the first page, which
		// JTabbedPane selects on insertion, already fires stateChanged.
		JComponent rc = new JTabbedPane();
		
		String tabPlacement;
		// Unlike STYLE, TAB-PLACEMENT is matched case-sensitively. Any other value keeps the
		// JTabbedPane default, TOP.
		if((tabPlacement = element.getStyleProperty("TAB-PLACEMENT")) != null)
		{
			if(tabPlacement.equals("TOP"))
				((JTabbedPane) rc).setTabPlacement(JTabbedPane.TOP);
			else if(tabPlacement.equals("BOTTOM"))
				((JTabbedPane) rc).setTabPlacement(JTabbedPane.BOTTOM);
			else if(tabPlacement.equals("LEFT"))
				((JTabbedPane) rc).setTabPlacement(JTabbedPane.LEFT);
			else if(tabPlacement.equals("RIGHT"))
				((JTabbedPane) rc).setTabPlacement(JTabbedPane.RIGHT);
		}
		
		((JTabbedPane) rc).addChangeListener(new TabbedPaneChangeListener(m_renderer));
		                     
		rc.setName(element.getName());
		descriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;
		descriptor.m_component = rc;  // associate this component with the element
		descriptor.m_componentType = SrComponentDescriptor.CONTROL_TABBEDPANE;
                       
		//  Set hints.
        if(element.getHintText() != null)
        {
            rc.setToolTipText(element.getHintText());
        }
                       
		// Add the children pages of data-collection
		CmElement[] children = element.getChildElements();
		// paneNum counts only TAG_GROUP children, so tab indices stay contiguous. Children of
		// other types are not rendered at all.
		int paneNum = 0;
		for (int i = 0; i < children.length; i++) 
		{
			if (children[i].isOfType(CmDataTags.TAG_GROUP)) 
			{
				createPane((JTabbedPane) rc, paneNum, (CmDataElement) children[i]);
				paneNum++;
			}    		 
		}
	
		if(element.getStyleProperty("LOCATION") != null) {
			rc.setSize(rc.getPreferredSize());
		}
	
		manager.addComponent(descriptor, element, null, descriptor.m_layout, SrGridBagConstraints.BOTH);
			
		processPresentation(rc, element);
	
		return rc;
	}

	/**
	 * Create a pane for the tabbed area.
	 *
	 * @param tab the tabbed pane to add the page to
	 * @param tabIndex index of the new tab
	 * @param element the element rendered on the page
	 */
	public void createPane(JTabbedPane tab, int tabIndex, CmDataElement element) 
		throws RendererException 
	{
		// The panel name must equal the element name; TabbedPaneChangeListener looks the element
		// up by it.
		JPanel panelChild = new JPanel();
		panelChild.setName(element.getName());
	
		panelChild.setLayout(new SrGridBagLayout(
				isHiddenCompressed(element))
		);

		SrGroupLayoutManager panelChildLayout = new SrGroupLayoutManager(panelChild, SrGroupLayoutManager.ORIENT_VERT, m_renderer);
	
		// Find out tab tool tip text and captionText
		String captionText = " ";
		String hintText = element.getHintText();
	
		// Without a caption the tab title stays a single space. A null hint leaves the tab without
		// a tooltip.
		if(element.getCaptionText() != null)
		{
			captionText = element.getCaptionText();
		}
        
		((SrComponentDescriptor) (element.getUserObject())).m_promotedTitle = true;
		// m_promotedTitle is set on this element's descriptor before its content is created;
		// createSingle checks it before drawing a titled border.
		createComponent(element, panelChildLayout);
		
		SrGroupLayoutManager.addBuffer(panelChild);
        
		processPresentation(panelChild, element);
	
		// The page must be in the tab pane before setTitleAt, setToolTipTextAt and setIconAt,
		// which throw IndexOutOfBoundsException for an index not yet present.
		tab.add(panelChild, tabIndex);
	
		// Setup the tab
		tab.setTitleAt(tabIndex, captionText);
		tab.setToolTipTextAt(tabIndex, hintText);
		
		// Setup icons for the tab is specified
		ImageIcon image = null;
		String iconSrc = element.getCaptionImageSrc();

		if(iconSrc != null)
		{
			try 
			{
				// A missing image is logged and replaced by the broken-image icon, so the tab is
				// still created.
				image = SrSystemResourceFinder.getImageResource(iconSrc);
			}
			catch(MissingResourceException e)
			{
				UtTrace.logError(e.getMessage());
				image = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
			}
			if (image != null)
				tab.setIconAt(tabIndex, image);
		}
							
		panelChild.setVerifyInputWhenFocusTarget(false);
				   
		setCaptionComponent(element, tab, SrComponentDescriptor.CONTROL_TABBEDPANE);
	}

    /**
	 * Create a serial group, TBD.
	 *
	 * @param  element see SrAuiCreator.create()
	 * @param  descriptor see SrAuiCreator.create()
	 * @param manager see SrAuiCreator.create()
	 * @return JComponent see SrAuiCreator.create()
	 * @throws RendererException if something goes wrong
	 */
	protected JComponent createSerial(
		CmDataElement element,
		SrComponentDescriptor descriptor,
		SrGroupLayoutManager manager)		
		throws RendererException {
		
		return null;
		
	}
	
	/**
	 * Create a single group.
	 *
	 * @param  element see SrAuiCreator.create()
	 * @param  descriptor see SrAuiCreator.create()
	 * @param manager see SrAuiCreator.create()
	 * @return JComponent see SrAuiCreator.create()
	 * @throws RendererException if something goes wrong
	 */
	protected JComponent createSingle(
		CmDataElement element,
		SrComponentDescriptor descriptor,
		SrGroupLayoutManager manager)		
		throws RendererException { 
    	
		JPanel groupComponent = new JPanel();
		
		groupComponent.setName(element.getName());
		// set tool tip	
		groupComponent.setToolTipText(element.getHintText());	
	
		descriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;
		descriptor.m_component = groupComponent;
		descriptor.m_componentType = SrComponentDescriptor.CONTROL_PANEL;

		if(SrAuiCreator.isFixed(element, m_renderer))
		{
			// A fixed group has no layout manager. The scroll pane below copies groupComponent's
			// size and location as they stand after processPresentation, so that call must come
			// first.
			groupComponent.setLayout(null);
			processPresentation(groupComponent, element);
			
			// If we are inside of a non-fixed group, wrap groupComponent with a scroll pane
			if(element.getParentElement() != null && 
				!SrAuiCreator.isFixed((CmDataElement)element.getParentElement(), m_renderer))
			{
				JScrollPane sp = new JScrollPane(groupComponent, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				sp.setMinimumSize(groupComponent.getSize());
				sp.setLocation(groupComponent.getLocation());						
				sp.setBorder(null);

				// The scroll pane is kept as the container, while m_component remains the panel
				// itself.
				descriptor.m_componentContainer = sp;
			}
				
		}
		else
		{
			groupComponent.setLayout(new SrGridBagLayout(
			        isHiddenCompressed(element))
			        );
			processPresentation(groupComponent, element);
		}
		
		// If group element is attached to choice, additional space may be 
		// necessary.  Indicate that a buffer label shouldn't be presented.
		boolean buffer = false;
		// Under a CHOICE parent, buffer suppresses the titled border and makes the group get added
		// with a label, using LAYOUT_CAPTION1_CONTROL2.
		if (element.getParentElement() != null 
			&&	element.getParentElement().getTagName().equalsIgnoreCase("CHOICE")) 
		{
			buffer = true;
		}

		if(element instanceof CmGroupElement && element.getActionGroup() != null)
		{
		    descriptor.m_component.addMouseListener(new SrContextMenu(m_renderer, element.getActionGroup()));			    
		}

		SrGroupLayoutManager gm = null;
		if(element instanceof CmGroupElement)
		{
			gm = new SrGroupLayoutManager(groupComponent, getOrient(((CmGroupElement)element).getOrientation(), 
								!isFixed(element, m_renderer)), manager.getMode(), m_renderer);
		}
		else
		{
			// Elements that are not CmGroupElement get orientation 0.
			gm = new SrGroupLayoutManager(groupComponent, getOrient(0, 
								!isFixed(element, m_renderer)), manager.getMode(), m_renderer);
		}
		
		
		boolean allButtons = SrUtility.isAllChildButtons(element);
		
		//
		// Set the Alternative Caption, if one exists.
		//
		String captionText = element.getCaptionText();
		int neededWidth = 0;
		if ((captionText != null) && (captionText.trim().length() > 0)) 
		{	
			// This is the top-level element.
			if (descriptor.m_element == SrComponentDescriptor.ELEMENT_DATA_GROUP) {
				if (m_renderer.getWindow() instanceof JDialog) {
					((JDialog) m_renderer.getWindow()).setTitle(SrUtility.stripHTML(captionText, true));
				} 
				else if (m_renderer.getWindow() instanceof JFrame) {
					((JFrame) m_renderer.getWindow()).setTitle(SrUtility.stripHTML(captionText, true));
				}
				
				// Promote the title as the toolbar name as well
				if (m_renderer.getToolBar() != null)
					m_renderer.getToolBar().setName(captionText);
			} 
			else if(!descriptor.m_promotedTitle) {		
				//  Indentation.
				if(!buffer)
				{						
					groupComponent.setBorder(
							m_renderer.m_componentFactory.createTitledBorder(
							" " + captionText + " "));

					JLabel lb = new JLabel(captionText);
					JLabel dash = new JLabel("-----");
					
					// This is the width a titled border needs: caption label plus a "-----" label.
					// For example, a 60 px caption and a 25 px dash give 85. The group is widened
					// to that below when its preferred width is smaller.
					neededWidth = (int)lb.getPreferredSize().getWidth() + (int)dash.getPreferredSize().getWidth();

					// Set the captionComponent
					setCaptionComponent(element, groupComponent, SrComponentDescriptor.CONTROL_BORDER);
				}
			}
		} 
		else 
		{
			if(m_showVisualDebug) 
			{
				String name = element.getName();
				// ORIENT_HORZ is labelled horizontal; every other value is labelled vertical.
				if(gm.getOrientation() == SrGroupLayoutManager.ORIENT_HORZ)
					name += " (horz)";
				else
					name += " (vert)";
				groupComponent.setBorder(
					BorderFactory.createTitledBorder(name));
				
				JLabel lb = new JLabel(name);
				JLabel dash = new JLabel("-----");
					
				neededWidth = 	(int)lb.getPreferredSize().getWidth() +
								(int)dash.getPreferredSize().getWidth();
			}
		}
		
		// Set the icon image for the parent windows, if one specified
		ImageIcon image = null;
		String imgsrc = element.getCaptionImageSrc();
					
		// The window icon is set only for a top-level group in a JFrame; a JDialog gets none.
		if((imgsrc != null) && (descriptor.m_element == SrComponentDescriptor.ELEMENT_DATA_GROUP))
		{						
 			try 
			{
				image = SrSystemResourceFinder.getImageResource(imgsrc);
			}
			catch(MissingResourceException e)
			{
				UtTrace.logError(e.getMessage());
				image = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
			}
			if (image != null) 
			{
				if (m_renderer.getWindow() instanceof JFrame) {
					((JFrame) m_renderer.getWindow()).setIconImage(image.getImage());	
				}
			}    
		}
					
		
		// Traverse children and populate grid
		CmElement[] children = element.getChildElements();
		// Unlike createSelectable, every child is rendered here, whatever its type.
		for(int i = 0; i < children.length; i++)
		{
			createComponent((CmDataElement) children[i], gm);
		}
				
		// If all children are buttons, don't add a buffer component
		if(!allButtons)
		{
			// Add filler component if necesary
			if(bufferNeeded(gm))
			{
				SrGroupLayoutManager.addBuffer(gm.getContainer());
			}
		}

		// Add component to parent
		if(!buffer) {
			manager.addComponent(descriptor, element, null, descriptor.m_layout, SrGridBagConstraints.BOTH);
		}
		else 
		{
			descriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2;
			manager.addComponent(descriptor, element, createLabel(element), descriptor.m_layout, 
					SrGridBagConstraints.BOTH);
		}

		// Adjust tight layouts to try and honor reorder constraints
		if(gm.m_rows == 0 && !SrAuiCreator.isFixed(element, m_renderer) && allButtons == true)
		{
			// Group orientation 1
			if(((CmGroupElement)element).getOrientation() == 1 && 
				manager.getContainer().getLayout() instanceof SrGridBagLayout)
			{
				SrGridBagLayout sl = ((SrGridBagLayout)manager.getContainer().getLayout());
				SrGridBagConstraints c = sl.getConstraints(groupComponent);
				c.anchor = SrGridBagConstraints.EAST;
				c.fill = SrGridBagConstraints.NONE;
				c.weightx = 0;
				c.weighty = 0;
				sl.setConstraints(groupComponent, c);
			}	
			
			// Group orientation 0: also center the child buttons
			if(((CmGroupElement)element).getOrientation() == 0 && 
				manager.getContainer().getLayout() instanceof SrGridBagLayout)
			{
				SrGridBagLayout sl = ((SrGridBagLayout)manager.getContainer().getLayout());
				SrGridBagConstraints c = sl.getConstraints(groupComponent);
				c.anchor = SrGridBagConstraints.NORTH;
				c.fill = SrGridBagConstraints.NONE;
				c.weightx = 0;
				c.weighty = 0;
				sl.setConstraints(groupComponent, c);
				
				CmElement[] buttonChildren = element.getChildElements();
				for(int j = 0; j < children.length; j++)
				{
					((SrComponentDescriptor)((CmDataElement) buttonChildren[j]).getUserObject()).m_componentAnchor = 
						SrGridBagConstraints.CENTER;
				}				
			}		
		}
		
		// Empty cells are filled only after all children are in the grid.
		gm.fillEmptyCells(element, false);

		// Apply uniform sizes to children
		int columns = countGridBagColumns(element);
		SrAuiCreator.uniformSiblingSize(element, new int[] {SrComponentDescriptor.CONTROL_BUTTON}, 400, 200, columns);
		SrAuiCreator.uniformSiblingSize(element, new int[] {SrComponentDescriptor.CONTROL_LIST}, 400, 400, columns);
		SrAuiCreator.uniformSiblingSize(element, new int[] {SrComponentDescriptor.CONTROL_COMBOBOX, 
														SrComponentDescriptor.CONTROL_SPINNER,
														SrComponentDescriptor.CONTROL_TEXTFIELD}, 400, 100, columns);

		// The wider of the border's needed width and the preferred width becomes the minimum, so
		// the layout cannot shrink the group below the width its title border needs.
		if(neededWidth > (int)groupComponent.getPreferredSize().getWidth())
		{
			groupComponent.setMinimumSize(new Dimension(neededWidth,
			(int)groupComponent.getPreferredSize().getHeight()));
			groupComponent.setPreferredSize(groupComponent.getMinimumSize());
		}
		else
		{
			groupComponent.setMinimumSize(groupComponent.getPreferredSize());
		}

		// Punt and hardcode the size if LOCATION is specified
		if(element.getStyleProperty("LOCATION") != null)
		{
			groupComponent.setSize(groupComponent.getPreferredSize());
		}
		
		return groupComponent;
	}
	
	/**
	 * Determines whether we should install a buffer component for a grid bag layout
	 *
	 * @param gm A group manager to check
	 * @return TRUE if this container should have a buffer
	 */
	static public boolean bufferNeeded(SrGroupLayoutManager gm)
	{
		// Only SrGridBagLayout containers get a buffer.
		if(!(gm.getContainer().getLayout() instanceof SrGridBagLayout))
			return false;
			
		Component[] components = null;
		SrGridBagLayout lm = (SrGridBagLayout)gm.getContainer().getLayout();
		components = gm.getContainer().getComponents();
					
		SrGridBagConstraints gbc = null;
		for(int i = 0; i < components.length; i++)
		{
			gbc = lm.getConstraints(components[i]);	
			// A component with positive weighty already takes the spare vertical space, so no
			// buffer is needed. An empty container returns true.
			if(gbc.weighty > 0)
				return(false);
		}
		
		return true;
	}

    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2000, 2001";
    }
}
