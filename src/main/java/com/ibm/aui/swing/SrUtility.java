package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmEnablable;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmItemEventElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmShowable;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.aui.shared.CmWhenElement;
import com.ibm.ui.util.UtTrace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/** Class consisting of static convenience methods used by the Swing Renderer
 */

public class  SrUtility {

// ---------------------------------------------------------------------------
// Fields
// ---------------------------------------------------------------------------

// Date and Times are passed in the AUIML file as strings
// It is written in the AUIML file as follows,"HH:mm:ss" for time, and 
// "yyyy-MM-dd" for date

private static final String AUIML_TIME_FORMAT = "HH:mm:ss";
private static final String AUIML_DATE_FORMAT = "yyyy-MM-dd";
/**
 * Created on first use and reused by the time conversions below. The spinner fields follow the
 * same pattern.
 */
private static SimpleDateFormat auimlTimeSDF = null;
private static SimpleDateFormat auimlDateSDF = null;


// Date and Time format used by JSpinner ("HHmmss" for Time and "yyyyMMdd" for 
// date)
private static final String SPINNER_TIME_FORMAT = "HHmmss";
private static final String SPINNER_DATE_FORMAT = "yyyyMMdd";
/**
 * The spinner formats hold the same values without separators, for example "20010315" and
 * "143005".
 */
private static SimpleDateFormat spinnerTimeSDF = null;
private static SimpleDateFormat spinnerDateSDF = null;

private static SrSystemResourceFinder m_loader = null;
static {
    m_loader = new SrSystemResourceFinder(
    "com.ibm.aui.swing.SrMRI");
}

	/** Shared constraints object reused by getSrGridBagConstraints */
	private static SrGridBagConstraints fSrGridBagConstraints	 = null;

// ---------------------------------------------------------------------------
// Methods
// ---------------------------------------------------------------------------
	
/** Converts the specified Swing when event handler task to an array of CM
*   when item event elements.
*
*   @param       hdlr
*                The specified handler task
*
*   @return      The array of when item events
*/
public static CmItemEventElement[] HandlerTaskToWhenItemEvents (
		SrHandlerTaskSw hdlr) {
	
	// One event is produced for each component name. An empty name list or an unknown handler type
	// gives an empty array.
	Vector ret = new Vector();
	
	String[] comps = hdlr.getComponents();
	
	for (int j=0 ; j<comps.length ; j++) {
		switch (hdlr.getType()) {
	    	case 1	:	// enable
		        {
		        	CmItemEventElement when = 
		        			new CmItemEventElement(CmDataTags.TAG_CHANGE_ITEM);
		        	
		        	when.setItemName(comps[j]);
		            when.setEnableAction(CmItemEventElement.ENABLE);
		            
		            ret.add(when);
		        }
		        break;

	    	case 2 :	// disable
		        {
		        	CmItemEventElement when = 
		        			new CmItemEventElement(CmDataTags.TAG_CHANGE_ITEM);
		        	
		        	when.setItemName(comps[j]);
		            when.setEnableAction(CmItemEventElement.DISABLE);

		            ret.add(when);
		        }
		        break;
	            
		    // Type 3 uses TAG_REFRESH_ITEM and type 8 uses TAG_DISPLAY_ITEM. Every other type uses
		    // TAG_CHANGE_ITEM, and WhenItemEventToHandlerTask reads these back as REFRESH-ITEM,
		    // DISPLAY-ITEM and CHANGE-ITEM.
		    case 3	:	// refresh
		        {
		        	CmItemEventElement when = 
		        			new CmItemEventElement(CmDataTags.TAG_REFRESH_ITEM);
		        	
		        	when.setItemName(comps[j]);

		            ret.add(when);
		        }
		        break;
		            
		    case 4	:	// show
		        {
		        	CmItemEventElement when = 
		        			new CmItemEventElement(CmDataTags.TAG_CHANGE_ITEM);
		        	
		        	when.setItemName(comps[j]);
		            when.setShowAction(CmItemEventElement.SHOW);

		            ret.add(when);
		        }
		        break;
		            
		    case 5	:	// hide
		        {
		        	CmItemEventElement when = 
		        			new CmItemEventElement(CmDataTags.TAG_CHANGE_ITEM);
		        	
		        	when.setItemName(comps[j]);
		            when.setShowAction(CmItemEventElement.HIDE);

		            ret.add(when);
		        }
		        break;
		            
		    case 6 	:	// select
		        {
					CmItemEventElement when = 
							new CmItemEventElement(CmDataTags.TAG_CHANGE_ITEM);
		        	
					when.setItemName(comps[j]);
					when.setSelectAction(CmItemEventElement.SELECT);
	
					ret.add(when);
		        }
		        break;
		            
		    case 7 :	// deselect
		        {
					CmItemEventElement when = 
							new CmItemEventElement(CmDataTags.TAG_CHANGE_ITEM);
		        	
					when.setItemName(comps[j]);
					when.setSelectAction(CmItemEventElement.DESELECT);
	    
					ret.add(when);
		        }
		        break;
		            
		    case 8 :	// display
		        {
					CmItemEventElement when = 
							new CmItemEventElement(CmDataTags.TAG_DISPLAY_ITEM);
		        	
					when.setItemName(comps[j]);
	    
					ret.add(when);
		        }
		        break;
		            
		    // Type 9 still produces an event for the component, with no enable, show or select
		    // action set on it.
		    case 9 :	// no action
		        {
					CmItemEventElement when = 
							new CmItemEventElement(CmDataTags.TAG_CHANGE_ITEM);
		        	
					when.setItemName(comps[j]);
	    
					ret.add(when);
		        }
		        break;
		            
		    default	:
		    break;
		}
	}

    CmItemEventElement[] whenEvents = new CmItemEventElement[ret.size()];
	ret.copyInto(whenEvents);

	return whenEvents; 
}

/** Converts the specified Swing when event into its constituent
 *  HandlerTasks.
 *
 *  @param  whenEvent
 *          The specified Swing when event
 *
 *  @return The constituents of the specified when event
 */
public static SrHandlerTaskSw[] WhenItemEventToHandlerTask (
		CmItemEventElement whenEvent) {

	// A CHANGE-ITEM always yields exactly three tasks in the order select, enable, show, each
	// typed 9 when that action is not set. Converting them back produces three events per
	// component, so the round trip is not one-to-one.
	Vector													ret = new Vector();

	// if it is a change item update swing
	if (whenEvent.getTagName().equalsIgnoreCase("CHANGE-ITEM")) {

		int type = -1;

		// if the select action has been set
		if (whenEvent.getSelectAction() == CmItemEventElement.SELECT) {
			type = 6;
		} else if (whenEvent.getSelectAction() == CmItemEventElement.DESELECT) {
			type = 7;
		} else {
			type = 9;
		}
		
		SrHandlerTaskSw hdlr = new SrHandlerTaskSw(type);

		String[] comps = { new String(whenEvent.getItemName()) };
		hdlr.setComponents(comps);

		ret.add(hdlr);

		// if the enable action has been set
		if (whenEvent.getEnableAction() == CmItemEventElement.ENABLE) {
			type = 1;
		} else if (whenEvent.getEnableAction() == CmItemEventElement.DISABLE) {
			type = 2;
		} else {
			type = 9;
		}
		
		hdlr = new SrHandlerTaskSw(type);

		hdlr.setComponents(comps);

		ret.add(hdlr);

		// if the show action has been set
		if (whenEvent.getShowAction() == CmItemEventElement.SHOW) {
			type = 4;
		} else if (whenEvent.getShowAction() == CmItemEventElement.HIDE) {
			type = 5;
		} else {
			type = 9;
		}

		hdlr = new SrHandlerTaskSw(type);
		hdlr.setComponents(comps);
		ret.add(hdlr);
	} else		// if this is a refresh item update swing
	if (whenEvent.getTagName().equalsIgnoreCase("REFRESH-ITEM")) {
		
		// create a refresh task
		SrHandlerTaskSw hdlr = new SrHandlerTaskSw(3); 
		// REFRESH-ITEM and DISPLAY-ITEM yield one task each. Any other tag yields an empty array.
		hdlr.setComponents(new String[] { new String(whenEvent.getItemName()) });

		ret.add(hdlr);
	} else		// if this is a DISPLAY-ITEM when event and update Swing
	if (whenEvent.getTagName().equalsIgnoreCase("DISPLAY-ITEM")) {
		
		// create a display task
		SrHandlerTaskSw hdlr = new SrHandlerTaskSw(8); 
		hdlr.setComponents(new String[] { new String(whenEvent.getItemName()) });

		ret.add(hdlr);
	}
    
	// convert the vector to an array
    SrHandlerTaskSw	hdlrs[] = new SrHandlerTaskSw[ret.size()];
	ret.copyInto(hdlrs);

	return hdlrs; 
}


/** Creates and returns a GridBagConstraints object with the specified
	*   attributes.  
	*
	*   @param      int gridx,
	*               int gridy,
	*               int gridwidth,
	*               int gridheight,
	*               double weightx,
	*               double weighty,
	*               int anchor,
	*               int fill,
	*               Insets insets,
	*               int ipadx,
	*               int ipady
	*   @param      gridx,gridy spcecify the cell containing the 
	*			components left corner
	*               gridwidth and gridheight specify the number of columns
	*               the component must hit
	*               weightx and weighty est assignement spaces
	*			anchor and fill spcecify where the component must be placed
	*			left corner
	*               ipadx and ipady specify the internal clearance in x and
	*			y direction between the component outer border and its
	*			inner border
	*
	*	@return     SrGridBagConstraints
	*/
	
public static SrGridBagConstraints getSrGridBagConstraints(int gridx, int gridy, 
                                        int gridwidth, int gridheight,
                                        double weightx, double weighty,
                                        int anchor, int fill, Insets insets,
                                        int ipadx, int ipady) {
    
    // Every call returns this same instance with all eleven fields overwritten. A caller must hand
    // it to the layout before the next call and must not keep a reference to it, or a later call
    // will change it under them.
    if (fSrGridBagConstraints == null)
			fSrGridBagConstraints = new SrGridBagConstraints();
    
	fSrGridBagConstraints.gridx = gridx;
	fSrGridBagConstraints.gridy = gridy; 
	fSrGridBagConstraints.gridwidth = gridwidth;
	fSrGridBagConstraints.gridheight = gridheight;
	fSrGridBagConstraints.fill = fill;
	fSrGridBagConstraints.ipadx = ipadx;
	fSrGridBagConstraints.ipady = ipady;
	fSrGridBagConstraints.insets = insets;
	fSrGridBagConstraints.anchor = anchor;
	fSrGridBagConstraints.weightx = weightx;
	fSrGridBagConstraints.weighty = weighty;
	
    return fSrGridBagConstraints;                                        
}
	
/** Determines whether the specified class has a default constructor
 *
 *  @param  c
 *                      The class to check
 *
 *  @return             True if the it has a default constructor, false if not
 */
private static boolean hasDefaultConstructor (Class c)
{
    // getDeclaredConstructors includes private and protected constructors, so a no-argument
    // constructor counts here whatever its access. Constructors of superclasses are not looked at.
    Constructor[] constructors = c.getDeclaredConstructors();
    Class[] parmTypes = null;
    
    for (int i=0; i < constructors.length; i++)
    {
        parmTypes = constructors[i].getParameterTypes();
        c.getName();
        if (parmTypes.length == 0)
            return true;
    }
    return false;
}

/** Sets the state of the Swing component(s) associated with the specified data
 *  element to reflect its enabled and shown states.
 *
 *  @param  element
 *          The specified data element
 */
    public static void setDisplayState(CmDataElement element) {
    	
        // Elements that are not enablable or showable are treated as enabled and shown. This form
        // never recurses into children.
        boolean enabled = true;
        boolean shown = true;
        if (element instanceof CmEnablable) {
            enabled = ((CmEnablable) element).isEnabled();
        }
        if (element instanceof CmShowable) {
            shown = ((CmShowable) element).isShown();
        }
        setDisplayState(element, enabled, shown, false);
    }
    
/** Sets the state of the Swing component(s) associated with the specified data
 *  element to reflect its enabled and shown states.
 *
 *  @param  element
 *          The specified data element
 *
 *  @param  enabled
 *          The specified enabled state
 *
 *  @param  shown
 *          The specified shown state
 *
 *  @param  recurse
 *          True if all children of the element are to have their state set
 *          as well; false if not
 */
    public static void setDisplayState (CmDataElement element,
                                        boolean       enabled,
                                        boolean       shown,
                                        boolean       recurse) {
    Component   awtComponent = null;
    Component   awtCaption = null;
    JComponent  awtContainer = null;
    
    CmAliasableDataElement caption   = element.getCaptionElement();
    SrComponentDescriptor  userObject = (SrComponentDescriptor) element.getUserObject();

    if (userObject != null) {
        awtComponent = userObject.m_component;
        awtContainer = userObject.m_componentContainer;
    }

    if (caption != null && caption.getUserObject() != null)
        awtCaption = ((SrComponentDescriptor) caption.getUserObject()).m_component;
    
    
    // handle the data element
    if (element instanceof CmEnablable) {
        ((CmEnablable) element).setEnabled(enabled);
    }
    // awtComponent is non-null only when userObject was non-null, so the componentType checks
    // below can read userObject without another null test.
    if (awtComponent != null) {
        // set the enabled state of the component
        awtComponent.setEnabled(enabled);
        
        if(awtComponent instanceof JPanel) { // set the border color for the group box
            Border enabledBorder = ((JPanel) awtComponent).getBorder();
            if(enabledBorder instanceof TitledBorder) {
                ((TitledBorder) enabledBorder).setTitleColor(UIManager.getColor(enabled ?
                        "TitledBorder.titleColor" : "TextField.inactiveForeground"));
            }
        }
        
         
        // set the combobox background according to its mandatory and enabled state
        if (awtComponent instanceof JComboBox) { 
            // A combo box for anything other than a valid-value element is cast to both
            // CmEnumerationElement and CmDataItemElement. Elements rendered this way must
            // implement both types, and the renderer must be a JLabel.
            if (!(element instanceof CmValidValueElement)) { 
            boolean readOnly = isEnumerationReadOnly((CmEnumerationElement) element);
            ComboBoxEditor jcbe = ((JComboBox) awtComponent).getEditor();
            // A mandatory, enabled combo box is left with the background it already has. Only the
            // other three combinations get their colour reset here.
            if( ((CmDataItemElement) element).isMandatory()) {
                       if(!enabled) { //mandatory disabled
                           ((JLabel) ((JComboBox) awtComponent).getRenderer()).setBackground(
                                UIManager.getColor("Panel.background")); 
                            if(readOnly) //combobox cannot be edited
                               jcbe.getEditorComponent().setBackground(
                                    UIManager.getColor("Panel.background")); 
                       }  //mandatory enabled - do nothing
                   } //non-mandatory
                   else { 
                       if(enabled) {
                           ((JLabel) ((JComboBox) awtComponent).getRenderer()).setBackground(
                                Color.white);
                             if(readOnly) //combobox cannot be edited
                               jcbe.getEditorComponent().setBackground(Color.white);
                       } //non-mandatory disabled
                               else {
                           ((JLabel) ((JComboBox) awtComponent).getRenderer()).setBackground(
                                UIManager.getColor("Panel.background"));   
                            if(readOnly) //combobox cannot be edited
                               jcbe.getEditorComponent().setBackground(
                                    UIManager.getColor("Panel.background")); 
                       }      
                   }
            }   
        }

        
        // if this is a question mark help panel
        if (userObject.m_componentType == SrComponentDescriptor.CONTROL_QUESTION_MARK_HELP) {
            // This panel holds the main button and the "?" toggle. Both follow the enabled state
            // so the pair never disagrees.
            JPanel p = ((JPanel) awtComponent);
            getQuestionMarkHelpPanelHelpButton(p).setEnabled(enabled);
            getQuestionMarkHelpPanelQuestionMarkButton(p).setEnabled(enabled);
        }

        // if this component is a table
        if (userObject.m_componentType == SrComponentDescriptor.CONTROL_TABLE) {
            TableCellRenderer cellRenderer;
            TableCellRenderer headerRenderer;
            // Each renderer is a single component shared by every cell in its column. Disabling it
            // makes the whole column draw as disabled, and the header is repainted so its
            // renderers show the change at once.
            JTable table = (JTable) awtComponent;
            Enumeration columns = table.getColumnModel().getColumns();
            // iterate through this tables columns
            while (columns.hasMoreElements()) {
                TableColumn column = (TableColumn) columns.nextElement();
                cellRenderer = column.getCellRenderer();
                // if the cell renderer is set and it is a component
                if (cellRenderer != null &&
                    (cellRenderer instanceof Component)) {
                    // set the state
                    ((Component) cellRenderer).setEnabled(enabled);
                }

                headerRenderer = column.getHeaderRenderer();
                // if the header renderer is set and it is a component
                if (headerRenderer != null &&
                    (headerRenderer instanceof Component)) {
                    // set the state
                    ((Component) headerRenderer).setEnabled(enabled);
                }
            }

            // repaint the header
            table.getTableHeader().repaint();
        }
    }
    if (caption != null && awtCaption != null) {
        // set the enabled state of the caption
        awtCaption.setEnabled(enabled);
    }

    // handle the data element
    if (element instanceof CmShowable) {
        ((CmShowable) element).setShown(shown);
    }
    if (awtContainer != null) {
        awtContainer.setVisible(shown);
    }

    if (awtComponent != null) {
        // Window components are left at their current visibility. Only the enabled state applies
        // to them.
        if (awtComponent instanceof Window){
        } else {
            // set the visible state of the component
            awtComponent.setVisible(shown);
            
            // remove the tab if not shown
            if (awtCaption instanceof JTabbedPane) {
                if (shown == false) {
                    // The tab holds the component's parent, not the component, so the index is
                    // looked up by the parent. A tab is removed only while more than one remains,
                    // so the pane always keeps at least one tab.
                    int tabIndex = ((JTabbedPane) awtCaption).indexOfComponent(awtComponent.getParent());
                    if (tabIndex >= 0 && ((JTabbedPane) awtCaption).getTabCount() > 1)
                        ((JTabbedPane) awtCaption).removeTabAt(tabIndex);
                }
                else if (((JTabbedPane) awtCaption).indexOfComponent(awtComponent.getParent()) < 0) {
                    // A page shown again gets its tab back, after the tabs of the pages before it.
                    Vector pages = ((CmDataElement) element.getParentElement()).getLogicalChildren();
                    int tabIndex = 0;
                    for (int i = 0; i < pages.indexOf(element); i++) {
                        Component page = ((SrComponentDescriptor) ((CmDataElement) pages.elementAt(i)).getUserObject()).m_component;
                        if (((JTabbedPane) awtCaption).indexOfComponent(page.getParent()) >= 0)
                            tabIndex++;
                    }
                    ((JTabbedPane) awtCaption).insertTab(element.getCaptionText(), null, awtComponent.getParent(),
                                                         element.getHintText(), tabIndex);
                }
            }
        }
    }
    
    if (awtCaption != null) {

        // Window captions are never hidden here. A tabbed-pane caption is handled above by
        // removing the tab, so hiding the whole pane would hide every sibling tab as well.
        if (awtCaption instanceof Window || awtCaption instanceof JTabbedPane){
            
        } else {
                // set the visible state of the caption
            awtCaption.setVisible(shown);
        }
    }

    // recurse if requested
    if (recurse == true) {
        // Children get the same enabled and shown values as the parent, not their own stored
        // states.
        Enumeration children = element.elements();
        while (children.hasMoreElements())
            setDisplayState((CmDataElement) children.nextElement(), enabled, shown, true);
    }
}
    
/** Sets the state of the Swing component(s) associated with the specified
 *  selectable element and its first non-selectable child,
 *	to reflect its selected state.
 *  (ie. radiobuttons inside a selectable group box and other components in a choicegroup)
 *
 *  @param  element
 *          The specified selectable data element
 *
 *  @param  selected
 *          The specified selected state
 */
public static void setSelectedState (CmDataElement element,
                                     boolean      selected) {
	
    // element must implement CmSelectable or the cast below throws. Every logical child is enabled
    // or disabled to match the selection and is always made shown.
    Component           awtComponent = null;
    JComponent          awtContainer = null;
    Component           awtCaption = null;
	Object				userObject = null;
    CmAliasableDataElement caption = element.getCaptionElement();

    userObject = element.getUserObject();
	if( userObject != null) {
		awtComponent = ((SrComponentDescriptor) userObject).m_component;
        awtContainer = ((SrComponentDescriptor) userObject).m_componentContainer;
	}

    if(caption != null) {
    	userObject = caption.getUserObject();
    	if( userObject != null)
			awtCaption = ((SrComponentDescriptor) userObject).m_component;
    }
	
    ((CmSelectable) element).setSelected(selected);

	Vector children = element.getLogicalChildren();

	for (int i=0 ; i<children.size() ; i++) {
	
		CmDataElement child = (CmDataElement) children.elementAt(i);
    	
        //set child enabled/disabled
    	setDisplayState(child, selected, true, true);

	}

    // take care of first non-selectable child
    if (children.size() > 0 && awtCaption == null) {
		// When the element has no caption component of its own, the first child is enabled again
		// after the loop. This keeps that child usable even while the group is deselected.
		setDisplayStateFirstElement((CmDataElement) children.elementAt(0), true);
	}
}

    
/** Sets the state of the Swing component(s) associated with the
 *  first non-selectable child of the specified
 *	selectable group element to reflect the input enabled flag.
 *
 *  @param  element
 *          The specified selectable data element
 *
 *  @param  enabled
 *          The enabled state to set
 */
public static boolean setDisplayStateFirstElement (CmDataElement element, boolean enabled) {

	Component           awtComponent = null;
	JComponent          awtContainer = null;
	Component           awtCaption = null;
	Object              userObject = null;

	cleanUp:
	{

	// Groups (TAG_GROUP) are searched depth first, and the first caption component found anywhere
	// below is enabled. A true result stops the search in every enclosing call.
	if( element.getType() == CmDataTags.TAG_GROUP ) {
		// seek first lowest group for selectable
		CmAliasableDataElement caption = element.getCaptionElement();
		userObject = element.getUserObject();
		if( userObject != null) {
			 awtComponent = ((SrComponentDescriptor) userObject).m_component;
			 awtContainer = ((SrComponentDescriptor) userObject).m_componentContainer;
		}
	
		if( caption != null) {
			userObject = caption.getUserObject();
			if( userObject != null)
			awtCaption = ((SrComponentDescriptor) userObject).m_component;
		}
		//caption is intrisically selectable
		if (awtCaption != null) {
			awtCaption.setEnabled(enabled);
			return true;
		}
		else {
			Vector children = element.getLogicalChildren();
			for (int i=0 ; i<children.size() ; i++) {
				CmDataElement child = (CmDataElement) children.elementAt(i);
				if (setDisplayStateFirstElement(child, enabled))
					return true;
			}
		}
		// No caption component was found in this group, so it reports false and the caller moves
		// on to the next sibling.
		break cleanUp;
	}
	CmAliasableDataElement caption = element.getCaptionElement();
	userObject = element.getUserObject();
	if( userObject != null) {
		 awtComponent = ((SrComponentDescriptor) userObject).m_component;
		 awtContainer = ((SrComponentDescriptor) userObject).m_componentContainer;
	}
	
	if( caption != null) {
		userObject = caption.getUserObject();
		if( userObject != null)
		awtCaption = ((SrComponentDescriptor) userObject).m_component;
	}
	//caption is intrisically selectableAtomic
	if (awtCaption != null) {
		awtCaption.setEnabled(enabled);
		return true;
	}
	else if (awtComponent != null) {
		// A component is enabled only when it has non-blank caption text or is a JLabel. Either
		// way false is returned, so an enclosing group keeps searching later siblings.
		if( element.getCaptionText() != null && element.getCaptionText().trim().length() > 0)
			awtComponent.setEnabled(enabled);
		else
		if( awtComponent instanceof JLabel)
			awtComponent.setEnabled(enabled);
			return false;
	}
}
 return false;
}
    
    
/**  Sets the dirty state on the component descriptor of the nearest
 *  suitable ancestor of the specified selectable element.
 *  @param  element
 *          The specified data element
 *  @param  dirty
 *          The specified dirty flag state
 */


public static void setSelectableDirty (CmSelectable element,
									  boolean      dirty) {

	// first, skip the enclosing grouping ancestors
	CmDataElement node = (CmDataElement) element;
	node = (CmDataElement) node.getParentElement();

	// Ancestors are skipped in the fixed order 19, then 21, then 23. A 21 above a 19 is skipped,
	// but a 19 found after a 21 is not.
	while (node.getType() == CmDataTags.TAG_ROW)
		node = (CmDataElement) node.getParentElement();
	while (node.getType() == CmDataTags.TAG_NODE)
		node = (CmDataElement) node.getParentElement();
	while (node.getType() == CmDataTags.TAG_ACTION)
		node = (CmDataElement) node.getParentElement();

	// The dirty flag is set only when the ancestor reached is one of these four types. Otherwise
	// the call does nothing.
	if (node.getType() == CmDataTags.TAG_TREE ||
		node.getType() == CmDataTags.TAG_TABLE ||
		node.getType() == CmDataTags.TAG_ACTION_GROUP ||
		node.getType() == CmDataTags.TAG_CHOICE)
	{
		SrComponentDescriptor userObject = (SrComponentDescriptor) node.getUserObject();
		// if the component has a descriptor

		if (userObject != null) {
			// set the dirty flag
			userObject.m_dirty = dirty;
		}
	}
}

/** Checks the min, max, and initial values to ensure minimum <= maximum 
 * and minimum <= initial value <= maximum.  The rendererID is pased in 
 * so that the calling class's name can be used in the listing in the log file.
 * @param minValue  The minimum value allowed.
 * @param maxValue  The maximum value allowed.
 * @param initialValue  The initail value of the component.
 * @param rendererID   The name of the class from which the call comes.
 */
public static void CheckMinMaxInitValue(int minValue, int maxValue, 
    int initialValue, String rendererID) 
    throws RendererException
{
    // the max must be greater than or equal to the minimum value 
    if (minValue > maxValue)
    { // max less than minimum, this is a data error
        Object[] args = {new Integer(minValue), new Integer(maxValue), 
        rendererID};
        throw new RendererException(
        SrSystemResourceFinder.format("minMaxReversed", args));
    }
    else if (initialValue > maxValue || initialValue < minValue)
    { // initial value is out of range, data error
        // Both bounds are inclusive, so min == max == initial is accepted. The reversed-range test
        // runs first, so a reversed range is always reported as that error rather than as out of
        // range.
        Object[] args = {new Integer(minValue), new Integer(maxValue), 
        new Integer(initialValue), rendererID};
        throw new RendererException(
        SrSystemResourceFinder.format("initialValueOutOfRange", args));
    }
}

	
/** Returns a Calendar containing the time specified in AUIML integer format.
 *  @param  time
 *			The time that needs to be converted to a calendar.  This time
 *                      is in the AUIML integer time format as
 *			passed from AUIM.  This is in the format of
 *			(hour * 10000) + (minute * 100) + second as an integer
 *  @return         Type: Calendar
 */
public static Calendar getCalTime (int time) 
{
    // split the HHMMSS integer into its parts
    int hour = time / 10000;
    // Example: 143005 gives hour 14, minute 30, second 5. The parts are not range checked.
    int minute = (time - (hour * 10000)) / 100;
    int second = time - (hour * 10000) - (minute *100);
    Calendar cal;
    
    // clear() sets every field back to its default, so only the hour, minute and second set below
    // carry meaning. Calendar.getInstance is lenient, so a value such as 126000 rolls the 60
    // minutes over into the next hour.
    cal = Calendar.getInstance();
    // clear cleans out any old set values in 
    // the Calendar Object
    cal.clear();
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, second);
    
    return cal;
}
    
/** Returns a Calendar containing the date specified in AUIML integer format.
 *  @param  date
 *			The date that needs to be converted to a calendar.  This date
 *                      is in the AUIML integer date format as
 *			passed from AUIM. This is in the format of
 *			(year * 10000) + (month * 100) + day as an integer
 *  @param  	rendererId
 *			The name of the renderer that is used in the 
 *                      error message that is thrown if the date 
 *                      cannot be converted to a calendar.
 *  @return  Type: Calendar
 */
public static Calendar getCalDate (int date, String rendererId) 
    throws RendererException
{
    // split the YYYYMMDD integer into its parts
    int year = date / 10000;
    // Example: 20010315 gives year 2001, month 3, day 15, and month becomes 2 after the decrement
    // below.
    int month = (date - (year * 10000)) / 100;
    int day = date - (year * 10000) - (month * 100);
    Calendar cal = null;

    // Only the month is range checked. The day is passed to a lenient calendar, so 20010231 rolls
    // over into March instead of failing.
    try
    {
        // In java January is 0, AUIM is 1..12 so this test must
        // be done befor we subtract 1 from the month.
        if (month > 12 || month < 1)
        {
            // this will be caught by the call below and a exception
            // will be thrown.
            throw(new NumberFormatException());
        }
        else
        {
            // set the month, January starts at 0 with 11 being December
            // set the month back to base 0
            month--;

	    cal = Calendar.getInstance();
	    // clear cleans out any old set values in the Calendar Object
	    cal.clear();
	    // The NumberFormatException thrown above exists only to reach the single catch, so every
	    // bad month goes through the one badAUIMLDate message.
	    cal.set(year, month, day);
        }
    }
    catch (NumberFormatException nfe)
    {
        // the date is not in YYYYMMDD format, throw a exception
        Object[] args = {new Integer (date), rendererId};
        throw new RendererException(
        SrSystemResourceFinder.format("badAUIMLDate", args));
    }

    return cal;
}

/** Converts string representation of dimensions to a Dimension object.
 *  @param  dimensionStringValue        String representation of the dimension
 */
public static Dimension parseDimension(String dimensionStringValue) 
    throws RendererException {
    Dimension returnValue = null;
    // the dimension string from the AUIML looks like "x,y"
    int comma = dimensionStringValue.indexOf(",");
    
    // Example: "640,480" gives a 640 x 480 Dimension. The split is at the first comma only, and
    // spaces make parseInt fail, so "640, 480" and "1,2,3" both end in badDimension.
    if (comma > -1) {
	try {
	    returnValue = new Dimension(
		Integer.parseInt(dimensionStringValue.substring(0, comma)),
		Integer.parseInt(dimensionStringValue.substring(comma + 1)));
	} catch (NumberFormatException nfe) {
	    Object[] args = {dimensionStringValue};
	    throw(new RendererException(nfe, 
	    SrSystemResourceFinder.format("badDimension", args)));
	}
	
    } else {
        Object[] args = {dimensionStringValue};
	throw(new RendererException(
	SrSystemResourceFinder.format("badDimension", args)));
    }
    
    return returnValue;
}

/** Converts a string representation of a Point to a Point object.
 *  @param  pointStringValue       String representation of the point
 */
public static Point parsePoint(String pointStringValue) 
    throws RendererException
{
    Point returnValue = null;
    int comma =  pointStringValue.indexOf(",");

    // Same rules as parseDimension: "10,20" gives x 10 and y 20, and any extra comma or space
    // makes the parse fail.
    if (comma > -1)
    {
        try 
        {
            returnValue = new Point(
            Integer.parseInt(pointStringValue.substring(0, comma)),
            Integer.parseInt(pointStringValue.substring(comma + 1)));
        } 
        catch (NumberFormatException nfe) 
        {
            Object[] args = {pointStringValue};
            throw(new RendererException(nfe, 
            SrSystemResourceFinder.format("badPoint", args)));
        }
    } 
    else 
    {  
        Object[] args = {pointStringValue};
        throw(new RendererException(
        SrSystemResourceFinder.format("badPoint", args)));
    }
            
    return returnValue;
}

/** Retrieves the group which is currently selected in the specified data
 *  group
 *
 *  @param  The data group for which the selected group is to be retrieved
 *
 *  @return The selected group
 */
public static CmGroupElement getSelectedGroup (CmDataGroupElement group) {
        Vector children;
        CmGroupElement value = null;
        
        
        children = group.getLogicalChildren();
                
        // The first selected child wins. Every logical child must be a CmGroupElement, and null is
        // returned when none is selected.
        for (int i = 0; i < children.size(); i++) {
            value = (CmGroupElement) children.elementAt(i);
            if (value.isSelected()) {
                break;
            }
            value = null;
        }
        
        return value;        
}


/**
 * @param datestring     String containg date string  
 * @return      date
 * @exception   DataException 
 */

public static Date parseDate (String datestring)
    throws DataException {

    // Parse date (datestring) into a Date object.
    // Weed out leading and trailing blanks.
    datestring = datestring.trim();

    // Our strategy is to try each of the formats: full, short, medium, long,
    // ISO 8601 until a parse completes without error.
    DateFormat fmt     = DateFormat.getDateInstance(DateFormat.FULL);
    DateFormat fmtS    = null;
    DateFormat fmtM    = null;
    DateFormat fmtL    = null;
    Date       d       = null;
    Date       cd      = null;

    // All five parses use the default locale and are non-lenient, so "2001-02-30" is rejected
    // rather than rolled over. The first format that succeeds wins, in the order full, short,
    // medium, long, then yyyy-MM-dd.
    fmt.setLenient(false);
    tryit:
    {

    try {
        d  = fmt.parse(datestring);
        break tryit;
    } catch (ParseException e0) {
        //ignore

    }

    try {
        fmtS = DateFormat.getDateInstance(DateFormat.SHORT);
        fmtS.setLenient(false);
        d  = fmtS.parse(datestring);
        break tryit;
    } catch (ParseException e1) {
        //ignore

    }

    try {
        fmtM = DateFormat.getDateInstance(DateFormat.MEDIUM);
        fmtM.setLenient(false);
        d  = fmtM.parse(datestring);
        break tryit;
    } catch (ParseException e2) {
        //ignore   
    }

    try {
        fmtL = DateFormat.getDateInstance(DateFormat.LONG);
        fmtL.setLenient(false);
        d  = fmtL.parse(datestring);
        break tryit;
    } catch (ParseException e3) {
        //ignore    
    }

    try {
        SimpleDateFormat isofmt = new SimpleDateFormat(AUIML_DATE_FORMAT);
        isofmt.setLenient(false);
        d  = isofmt.parse(datestring);
        break tryit;
    } catch (ParseException e4) {
        //ignore     
    }

    
    // Unable to decode date with any format: firk up an example for the
    // error message method data error.
    Calendar c0 = Calendar.getInstance();
    // Reaching this point means every try ran its getDateInstance line, so fmtS, fmtM and fmtL are
    // all set before they are used to format the example. The fixed example date shows the user
    // each accepted layout.
    c0.set(1998, Calendar.DECEMBER, 31);
    cd = c0.getTime();

    // Now dump the date back in each format.

    Object args[] = {     
          datestring          // specified by user
          ,fmtS.format(cd)    // %1 is short    format
          ,fmtM.format(cd)    // %2 is medium   format
          ,fmtL.format(cd)    // %3 is long     format
          ,fmt.format(cd)     // %4 is full     format
    };

    throw new DataException(
    SrSystemResourceFinder.format("badDate", args));
    
    } // tryit
    return d;
}

/**
 * @param timestring            string containging time
 * @return      date
 */

public static Date parseTime (String timestring)
    throws DataException {
    // Parse time (timestring) into a Date object.
    // Weed out leading and trailing blanks.
    timestring = timestring.trim();

    // Our strategy is to try each of the formats: full, short, medium, long,
    // ISO 8601 until a parse completes without error.
    DateFormat fmt     = DateFormat.getTimeInstance(DateFormat.FULL);
    DateFormat fmtS    = null;
    DateFormat fmtM    = null;
    DateFormat fmtL    = null;
    Date       d       = null;
    Date       cd      = null;

    // Same strategy as parseDate, using the time styles and HH:mm:ss as the last pattern.
    fmt.setLenient(false);
    tryit:
    {

    try {
        d  = fmt.parse(timestring);
        break tryit;
    } catch (ParseException e0) {
        //ignore
    }

    try {
        fmtS = DateFormat.getTimeInstance(DateFormat.SHORT);
        fmtS.setLenient(false);
        d  = fmtS.parse(timestring);
        break tryit;
    } catch (ParseException e1) {
        //ignore
    }

    try {
        fmtM = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        fmtM.setLenient(false);
        d  = fmtM.parse(timestring);
        break tryit;
    } catch (ParseException e2) {
        //ignore   
    }

    try {
        fmtL = DateFormat.getTimeInstance(DateFormat.LONG);
        fmtL.setLenient(false);
        d  = fmtL.parse(timestring);
        break tryit;
    } catch (ParseException e3) {
        //ignore    
    }

    try {
        SimpleDateFormat isofmt = new SimpleDateFormat(AUIML_TIME_FORMAT);
        isofmt.setLenient(false);
        d  = isofmt.parse(timestring);
        break tryit;
    } catch (ParseException e4) {
        //ignore     
    }


    // Unable to decode time with any format: firk up an example for the
    // error message data error.
    Calendar c0 = Calendar.getInstance();
    // The example time 23:59:59 is set with two-digit hour, minute and second, so every style
    // shows a distinct hour, minute and second field.
    c0.set(1998, Calendar.DECEMBER, 31, 23, 59, 59);
    cd = c0.getTime();

    // Now dump the time back in each format.
    Object args[] = {     
          timestring          // specified by user
          ,fmtS.format(cd)    // %1 is short    format
          ,fmtM.format(cd)    // %2 is medium   format
          ,fmtL.format(cd)    // %3 is long     format
          ,fmt.format(cd)     // %4 is full     format
    };

    throw new DataException(
    SrSystemResourceFinder.format("badTime", args));

    } // tryit

    return d;
}

/**
 * Scans the string to determine the first mnemonic in the string.
 *
 * @param     s     String to be checked for mnemonic
 * @return    char  Mnemonic that was found.  
 */

public static char checkMnemonic ( String s )
{

    char mnemonic = 0;

    if ( s == null )
    {
        return mnemonic;
    }

    int position = s.indexOf( '%' );

    // "%%" is a literal percent sign and "%x" marks x. Example: "100%% %Save" gives 'S'. A lone
    // "%" at the very end is ignored, and 0 is returned when nothing is found.
    while ( position != -1 && position < s.length() - 1 )
    {
        // If this is not an escape sequence, we've found our mnemonic;
        // break out of the loop and return the mnemonic character.

        if ( s.charAt( position+1 ) != '%' )
        {

            mnemonic = s.charAt( position+1 );
            break;

        }
        else
        {
            // Otherwise, since this is an escape sequence, we need to skip 
            // the next character and then start looking for an actual 
            // mnemonic again.  
            // Variable position is left as a looping indicator.

            if ( position+1 < s.length() )
            {

                // Cutting the string after the "%%" means the next search cannot treat the second
                // "%" of the pair as the start of a mnemonic.
                s = s.substring( position+2 );

            }
            else
            {

                // We're at the end of the string.  Break out of the loop
                // and return the null (0) mnemonic.    Necessary to prevent
                // an infinite loop at a position after mnemonic escape.
                break;
            }

            position = s.indexOf( '%' );
        }

    }

    // Var mnemonic is returned to the program.  This will be a 0 if
    // no mnemonic was found.

    return mnemonic;

}

/**
 * Removes any embedded mnemonic indicators to display string.
 * '%x' represents a mnemonic while '%%x' represents 
 * a percent sign followed by an x.
 *
 * @param s String to be mnemonic stripped.
 * @return String whose mnemonics are removed.
 */

public static String removeMnemonic ( String s )
{

    if ( s == null )
    {

        return null;

    }

    int position;
    String prepend = "";  // empty except when handling mnemonic escape

    position = s.indexOf( '%' );

    // Only the first mnemonic marker is removed. Each "%%" before it collapses to "%", and text
    // after it is returned untouched. Example: "100%% %Save" becomes "100% Save", while "%A%%"
    // becomes "A%%".
    while ( position != -1 && position < s.length() - 1 )
    {
        // If this is not an escape sequence, we've found our mnemonic to 
        // remove; break out of the loop.

        if ( s.charAt( position+1 )  != '%' )
        {

            // Build return string. prepend empty except in an escape condition
            // where something has already been found.

            s = prepend +
                s.substring( 0, position ) +
                s.substring( position+1 );

            prepend = "";

            break;

        }
        else
        {
            // Otherwise, since this is an escape sequence, we need to not
            // remove the mnemonic but fiddle with the loop control variables.

            if ( position+1 < s.length() )
            {

                // Save off the '%%' string.  The first should be prepended
                // at the end of the loop processing.

                prepend = prepend + s.substring( 0, position+1 );

                // Reset the input string to exclude the '%%'

                s = s.substring( position+2 );

            }
            else
            {
                // We're at the end of the string.  Break out of the loop
                // and return the whole thing.    Necessary to prevent
                // an infinite loop at a position after mnemonic escape.
                break;
            }

            position = s.indexOf( '%' );
        }

    }

    // Any embedded % escape sequences must be returned to the view data.
    // They're now in prepend, so ...

    if ( ! prepend.equals( "" ) )
    {

        // A "%%" pair with no mnemonic after it still collapses, so "100%%" becomes "100%".
        s = prepend + s;

    }

    // Return string removing mnemonic.

    return s;

}

/** Retrieves a String format date for the input element's value
 *	@param cal Calendar object for which date needs to be obtained.
 * 	@returns String format date corresponding to cal.  "yyyy-mm-dd" format.
 */
public static String getDateForElementValue (Calendar cal) {
    SimpleDateFormat sdf = new SimpleDateFormat(AUIML_DATE_FORMAT);
    return sdf.format(cal.getTime());
}

/** Retrieves a String format time for the input element's value
 *	@param cal Calendar object for which time needs to be obtained.
 * 	@returns String format time corresponding to cal.  "HH:mm:ss" format
 */
public static String getTimeForElementValue (Calendar cal) {
    SimpleDateFormat sdf = new SimpleDateFormat(AUIML_TIME_FORMAT);
    return sdf.format(cal.getTime());
}

/** Retrieves a String format date/time for the input element's value
 *	@param element CmDataElement object corresponds to date/time element
 * 	@param dateAsString String to be converted to ACC defined format
 * 	@exception DataException
 */
public static String getAUIMLDateTimeFormatForElementValue 
            (CmDataElement element, String dateAsString) 
    throws DataException
{
    // A null or blank value gives null rather than a parse error.
    if ( (dateAsString == null) || dateAsString.trim().equals("")) {
       return null;
    } else {
       String returnValue = null;

       // The first tag is parsed as a date and the second as a time. Any other tag gives null, and
       // parse failures surface as the DataException from parseDate or parseTime.
       if (element.getTagName().equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_DATE])) {
           Date d = parseDate(dateAsString);
           Calendar calendar = Calendar.getInstance();
           calendar.setTime(d);
           returnValue = getDateForElementValue(calendar);
       } else if (element.getTagName().equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_TIME])) {
           Date t = parseTime(dateAsString);
           Calendar calendar = Calendar.getInstance();
           calendar.setTime(t);
           returnValue = getTimeForElementValue(calendar);
       }

       return returnValue;
    }
}

/** Converts string representation of date from AUIML to a Calendar.
 *	@param dateString Date representation of as passed in AUIML string.
 * 	@return Calendar date
 */

public static GregorianCalendar getCalendarForDateElementValue (
    String dateString) {
  
    // Date String format:
    //	dateString = yyyy-mm-dd
    
    int year = new Integer(dateString.substring(0, 4)).intValue();
    // Fixed positions require the exact layout yyyy-mm-dd with a four-digit year and two-digit
    // month and day. Example: "2001-03-15" gives 2001, 3, 15. A shorter string or non-digits
    // throws a runtime exception.
    int month = new Integer(dateString.substring(5, 7)).intValue(); // 1-based
    int day = new Integer(dateString.substring(8, 10)).intValue();
    
    return new GregorianCalendar(
	year, month - 1, day);  // Java months are 0-based
}

/** Converts string representation of time from AUIML to a Calendar.
 *	@param timeString Time representation of as passed in AUIML string
 * 	@return GregorianCalendar time    
 */

public static GregorianCalendar getCalendarForTimeElementValue (
    String timeString) {
  
    if (auimlTimeSDF == null)
	  auimlTimeSDF = new SimpleDateFormat(AUIML_TIME_FORMAT); 
	Date d;
    try {
	  d = auimlTimeSDF.parse(timeString);
    } catch (ParseException pe) {
	  UtTrace.logWarning(pe);
	  // A parse failure is logged and gives null rather than an exception.
	  return null;
    }
    
    // The constructor arguments are placeholders. setTime replaces every field, leaving the parsed
    // time on the epoch day.
    GregorianCalendar cal = new GregorianCalendar(0, 0, 0, 0, 0, 0);
    cal.setTime(d);
	return cal;
}

/** Converts AUIML date to UI date that conforms to specified format.
 *	@param style Java date format style.  One of <br>
 *	{ java.text.Dateformat.SHORT, DateFormat.MEDIUM, DateFormat.FULL,
 *	DateFormat.LONG }							<br>
 *	@param dateString Date string as sent by AUIM (format: yyyy-mm-dd	<br>
 * 	@return UI Date String 
 */

public static String getFormattedStringForDateElementValue 
    (int style, String dateString) {
     
    String formattedDateString;
    if (dateString == null) return null;
           
    // Check for legal style
    DateFormat.getTimeInstance(style);
    if ((style != DateFormat.SHORT) && (style != DateFormat.MEDIUM) &&
	(style != DateFormat.LONG) && (style != DateFormat.FULL)) {
        // Error message
	UtTrace.logWarning("Invalid date format");        
        return null;
        }
        
        // AUIML format SimpleDateFormat
        if (auimlDateSDF == null)
	   auimlDateSDF = new SimpleDateFormat(AUIML_DATE_FORMAT); 
        
        // Check for AUIML date format and convert to UI
        
        try {
	    // Three layouts are tried in turn: AUIML "2001-03-15", then spinner "20010315", then any
	    // layout parseDate accepts. Only when all three fail is null returned with a warning.
	    Date auimlDate = auimlDateSDF.parse(dateString);
	    formattedDateString = DateFormat.getDateInstance(style)
		.format(auimlDate);
	    return formattedDateString;

        } catch (ParseException pe) {
            // may be in spinner format
            
            if (spinnerDateSDF == null)
		spinnerDateSDF = new SimpleDateFormat(SPINNER_DATE_FORMAT);            
            
            try {
		Date spinnerDate = spinnerDateSDF.parse(dateString);
		formattedDateString = DateFormat.getDateInstance(style)
		    .format(spinnerDate);
	    } catch (ParseException pe2) {
		// Check for UI format and convert 
		// Note: user cannot help it if this fails
		try {
		    Date date = parseDate(dateString);
		    formattedDateString = DateFormat.getDateInstance(style)
			.format(date);		    
		} catch (DataException de) {
		    UtTrace.logWarning(de.getMessage());
		    // data is garbage, return a null date
		    return null;
		}
	    }
        }
        return formattedDateString;
}

/** Converts AUIML time to UI time that conforms to specified format.
 *	@param timeString Time string as sent by AUIM (format: hh:mm:ss)
 *	@param style Java date format style.  One of <br>
 *	{ java.text.Dateformat.SHORT, DateFormat.MEDIUM, DateFormat.FULL,
 *	DateFormat.LONG }						       		<br>
 * 	@return UI Time String     
 */

public static String getFormattedStringForTimeElementValue 
    (int style, String timeString) {
    
    String formattedTimeString;
    if (timeString == null) return null;
           
    // Check for legal style
    DateFormat.getTimeInstance(style);
    if ((style != DateFormat.SHORT) && (style != DateFormat.MEDIUM) &&
	(style != DateFormat.LONG) && (style != DateFormat.FULL)) {
        // Error message
	UtTrace.logWarning("Invalid time format");        
        return null;
	}

        // AUIML format SimpleDateFormat
        if (auimlTimeSDF == null)
	   auimlTimeSDF = new SimpleDateFormat(AUIML_TIME_FORMAT); 
        
        // Check for AUIML time format and convert to UI
	try {
	    // Same order as the date version: "14:30:05", then "143005", then any layout parseTime
	    // accepts.
	    Date auimlDate = auimlTimeSDF.parse(timeString);
	    formattedTimeString = DateFormat.getTimeInstance(style)
		.format(auimlDate);
        } catch (ParseException pe) {
            // may be in spinner format
	    if (spinnerTimeSDF == null)
		spinnerTimeSDF = new SimpleDateFormat(SPINNER_TIME_FORMAT);	    
        
	    try {
            Date spinnerDate = spinnerTimeSDF.parse(timeString);
		formattedTimeString = DateFormat.getTimeInstance(style)
		    .format(spinnerDate);
	    } catch (ParseException pe2) {			
		// check for UI format and convert
                // Note: user cannot help it if this fails
		try {
		    Date time = parseTime(timeString);
		    formattedTimeString = DateFormat.getTimeInstance(style)
			.format(time);
		} catch (DataException de) {
		    UtTrace.logWarning(de.getMessage());
		    return null;
		}
            }
        }
        return formattedTimeString;
}	

/** Converts string representation of date or date-time 
 *  from AUIML to int format.
 *	@param dateTimeString String corresponding to date or date-time 
 * 	as passed in AUIML string
 * 	@return Date string value as int    
 */

public static String getIntStringFromDateTimeString (
    String dateTimeString) {
  
    // expects date format of yyyy-mm-dd or yyyymmdd
    // expects time format of hh:mm:ss or hhmmss
    // puts out intvalue as yyyymmdd or hhmmss  
    
    int hyphenIndex1;
    int hyphenIndex2;
    String year;
    String day;
    String month;
    
    // Only strings under 10 characters can have a one-digit month or day. Example: "2001-3-5"
    // becomes "20010305", while the year is never padded.
    if ((dateTimeString != null) && dateTimeString.length() < 10) {
	    // the string may be of the format "yyyy-m-dd"
	    // or "yyyy-mm-d"	    
	    hyphenIndex1 = dateTimeString.indexOf("-");
	    if ((hyphenIndex1 > -1) &&
	        (hyphenIndex1 <= (dateTimeString.length() - 1))) {
	        hyphenIndex2 = dateTimeString.indexOf("-", hyphenIndex1 + 1);
		if ((hyphenIndex2 > -1) &&
		    (hyphenIndex2 <= (dateTimeString.length() - 1))) {    
		    // now extract the year, month, and day
		    year = dateTimeString.substring(0, hyphenIndex1);
		    month = dateTimeString.substring(hyphenIndex1 + 1, 
		        hyphenIndex2);
		    day = dateTimeString.substring(hyphenIndex2 + 1);		    

		    if (day.length() == 1) 
			day = "0" + day;				    
		    if (month.length() == 1) 
			month = "0" + month;
		    // Anything else falls through to plain separator removal. "2001-03-15" gives
		    // "20010315" and "14:30:05" gives "143005".
		    return (year + month + day);
		} // if
	    } // if
    } // if
    // default condition, assume that the string had no hyphens
    return removeHyphensAndColons(dateTimeString);
}

    
/** Return the Java equivalent format (one of 2-FORMAT_MEDIUM,
 *  1-FORMAT_LONG, 0-FORMAT_FULL, 3-FORMAT_SHORT) of the FORMAT style
 *	(one of Medium, Long, Full, or Short) for the input Date element 
 *
 *	@param element  CmDateTimeElement corresponding to the date element
 *
 *  @return integer representing the equivalent Java format
 *	
 */

public static int getJavaDateFormatToUse (CmDateTimeElement element) {
      
    // The match is case-insensitive. A missing or unrecognised FORMAT value gives MEDIUM.
    String formatValue = element.getStyleProperty("FORMAT");
    // assign medium format if format type not specifed.
    if (formatValue == null) 
	return DateFormat.MEDIUM;
    else if (formatValue.equalsIgnoreCase("short"))
	return DateFormat.SHORT;
    else if (formatValue.equalsIgnoreCase("medium"))
	return DateFormat.MEDIUM;
    else if (formatValue.equalsIgnoreCase("long"))
	return DateFormat.LONG;
    else if (formatValue.equalsIgnoreCase("full"))
	return DateFormat.FULL;
    else
        // default value in case of invalid format
	return DateFormat.MEDIUM;
}
 
/** Return the date or time value in the specified UI format.
 *	@param dataElement  Data element for which text needs to be formatted.
 * 	@param text Text to be formatted to the specified UI format.
 * 	@return Formatted text 	    
 */ 

public static String getTextHandlingDateTimeFormat (
    CmDataElement dataElement, String text) {
    
    if (dataElement instanceof CmDateTimeElement) {    
	int javaFormatToUse = getJavaDateFormatToUse(
	    ((CmDateTimeElement) dataElement));

	// Every date-time element not tagged DATE is formatted as a time.
	if (dataElement.getTagName().equalsIgnoreCase("DATE")) {	    
            return getFormattedStringForDateElementValue (javaFormatToUse, text);
        } else {
	    return getFormattedStringForTimeElementValue (javaFormatToUse, text);	    
	}
        
    }
    // else return the same text as input
    return text;
}

/** Return the input string with all occurrences of input character removed.
 *	@param inputString String from which the input character needs to be removed
 * 	@param inputChar Character to be removed from input string
 * 	@return Modified input string with input char removed if any
 */ 
public static String removeChar (String inputString, char inputChar) {

    if (inputString == null)
        return null;

    int location = inputString.indexOf(inputChar);

    // The string is searched again from the start after each removal, so every occurrence goes. A
    // null input stays null.
    while (location >= 0) {
        // remove char if found
        inputString = inputString.substring(0, location) +
	    inputString.substring(location + 1);

        location = inputString.indexOf(inputChar);
    }

    return inputString;
}


/** Return value with all occurrences of '-' and ':' removed.
 *	@param inputString date or time string with separators
 * 	@return string with hyphens and colons removed
 */ 
public static String removeHyphensAndColons (String inputString) {
    return removeChar(removeChar(inputString, '-'), ':');
}

/**
 * Example: "12.5" gives "12", ".5" gives "", and a string without a dot is returned whole.
 */
public static String getWholePartOfNumberString (
    String inputString) {  
    
    if (inputString == null)
	return null;
    
    int endOfWholePartIndex = inputString.indexOf(".");   
    if ( endOfWholePartIndex >= 0) 
	return inputString.substring(0, endOfWholePartIndex);
    else
	return inputString; 
}
    
/**
 * Example: "12.5" gives "5" and "12." gives "". A string without a dot gives null, unlike the
 * whole-part version.
 */
public static String getDecimalPartOfNumberString (String inputString) {  
    
    if (inputString == null)
	return null;
    
    int endOfWholePartIndex = inputString.indexOf(".");   
    if ( endOfWholePartIndex >= 0) 
	return inputString.substring(endOfWholePartIndex + 1);
    else
	return null;
    
}

/**
 * The text before the dot is read as a digit count, so "7.2" allows 7 whole digits. -1 means
 * missing or not a number, and "" counts as not a number.
 */
public static int getAllowableNumberOfWholeDigits(String inputString) {
    String wholeDigitsString = getWholePartOfNumberString(inputString);
    if (wholeDigitsString == null)
	return -1;
    else
	try {
	    return Integer.valueOf(wholeDigitsString).intValue();
	} catch (NumberFormatException nfe) {
	    return -1;
	}
}

/**
 * "7.2" allows 2 decimal digits. "12" has no decimal part and gives -1.
 */
public static int getAllowableNumberOfDecimalDigits(String inputString) {
    String decimalDigitsString = getDecimalPartOfNumberString(inputString);
    if (decimalDigitsString == null)
	return -1;
    else
	try {
	    return Integer.valueOf(decimalDigitsString).intValue();
	} catch (NumberFormatException nfe) {
	    return -1;
	}
}

/**
 * Checks to see if all of the children of this elment are of type ACTION and
 * that at least one of them has action type CANCEL or HELP
 */
public static boolean isAllChildButtons(CmDataElement element) {
    // An element with no children, or any child not tagged ACTION, gives false. All ACTION
    // children still give false unless at least one has action type CANCEL or HELP.
    Vector children = element.getLogicalChildren();

    if ( children.size() < 1 ) {
        return false;  // There are no children, so return false.
    }

    boolean buttonFound = false;

    for (int i = 0; i < children.size(); i++ ) {
        CmDataElement child = (CmDataElement)children.elementAt(i);

        if (!(child.getTagName().equalsIgnoreCase("ACTION"))) {
            // a child is found that is not ACTION, so return false.
            return false;
        } else {
            // the child is an ACTION, check its action type
            if (((CmActionElement) child).getActionType() == CmActionElement.CANCEL) {
                buttonFound = true;
            } else if (((CmActionElement) child).getActionType() == CmActionElement.HELP) {
                buttonFound = true;
            }
        }
    }

    return buttonFound;
}

////////////////////////////////////////////////////////////////////////////////////////
//  QUESTION MARK HELP SUPPORT
////////////////////////////////////////////////////////////////////////////////////////
/**
 * This method will return a new JPanel that contains the given newButton and a question mark button.
 * @param parent The parent container for this JPanel.
 * @param newButton The button that will be placed inside of the JPanel.
 * @returns The new JPanel that has been created to hold the button and the question mark button.
 */
public static JPanel createQuestionMarkHelpPanel(Container parent, JButton newButton) {
   // create the new toggle button to act as the question mark button
   final JToggleButton questionMarkButton = new JToggleButton("?") {
      // Returning false keeps the "?" toggle out of keyboard focus traversal, so tabbing moves
      // only between the real buttons.
      public boolean isFocusTraversable() {
         return false;
      }
   };
   // set the margin around the button
   questionMarkButton.setMargin(new Insets(2,2,2,2));
   // do not paint the focus rectangle
   questionMarkButton.setFocusPainted(false);
   // add the font to the toggle button
   Font buttonFont = newButton.getFont();
   // The toggle copies the button's font face and size but is always bold.
   questionMarkButton.setFont(new Font(buttonFont.getName(), Font.BOLD, buttonFont.getSize()));
   // add the listener to the ? button
   questionMarkButton.addActionListener(new SrContextButtonHelpHandler(parent, questionMarkButton));

   // create the JPanel to hold the button and the question mark button
   JPanel returnPanel = new JPanel();
   // The panel takes the button's name so lookups by component name still find an entry where the
   // button used to be.
   returnPanel.setName(newButton.getName());

   // set the layout of the new JPanel
   returnPanel.setLayout(new BorderLayout());

   // add the button to the new panel
   returnPanel.add(newButton, BorderLayout.CENTER);

   // add the question button and add it
   returnPanel.add(questionMarkButton, BorderLayout.EAST);

   return returnPanel;
}

/**
 * This method will return the Help button that was created for a question mark help panel.
 */
public static JButton getQuestionMarkHelpPanelHelpButton(JPanel quesPanel) {
   // Index 0 is the button added at BorderLayout.CENTER in createQuestionMarkHelpPanel, because it
   // was added first. Adding another component before it would shift these indexes and break the
   // cast.
   return (JButton)quesPanel.getComponent(0);
}

/**
 * This method will return the Question button that was created for a question mark help panel.
 */
public static JToggleButton getQuestionMarkHelpPanelQuestionMarkButton(JPanel quesPanel) {
   // Index 1 is the "?" toggle, because it was added second, at BorderLayout.EAST.
   return (JToggleButton)quesPanel.getComponent(1);
}
////////////////////////////////////////////////////////////////////////////////////////

/**
 * Replace all occurances of find in value with replace.
 *
 * @param value source value to make replacements in
 * @param find the text to find
 * @param replace the text to replace it with
 *
 * @return the new value
 */
public static String replace(final String value, final String find,
    final String replace) {
    
    String str = value;
    int start = 0;
    int index;
    
    // continue searching after the inserted text
    while ((index = str.indexOf(find, start)) >= 0) {
        str = str.substring(0, index) + replace + str.substring(index + find.length());
        // Searching resumes after the inserted text, so a replacement that contains find is not
        // matched again. Example: replace("a", "a", "aa") gives "aa".
        start = index + replace.length();
    }
    
    return str;
}

/**
 * Replace every span starting with from and ending with to in value with replace.
 */
public static String replace(final String value, final String from, final String to, final String replace) {
    
    String str = value;
    int start = 0;
    int fromIndex, toIndex;
    
    while ((fromIndex = str.indexOf(from, start)) >= 0) {
        // A from with no to after it stops all further replacement, leaving the rest of the string
        // unchanged.
        if ((toIndex = str.indexOf(to, fromIndex + from.length())) < 0) break;
        str = str.substring(0, fromIndex) + replace + str.substring(toIndex + to.length());
        // Example: replace("a<b>c", "<", ">", " ") gives "a c", and the search continues just
        // after the inserted text.
        start = fromIndex + replace.length();
    }
    
    return str;
}

/**
 * Extract a string between two other strings
 *
 * @param value data to look in
 * @param from begin marker
 * @param to end marker
 * @param includeEndPoints
 *
 * @return the extracted text, or "" if a marker is not found
 */
public static String extract(final String value, final String from, final String to, final boolean includeEndPoints) {
    
    final int s = value.indexOf(from);
    if (s < 0) return "";
    
    // The end marker is searched after from, so the two may be the same string. Example:
    // extract("x[ab]y", "[", "]", false) gives "ab", and with true gives "[ab]".
    final int e = value.indexOf(to, s + from.length());
    if (e < 0) return "";
    
    return (includeEndPoints ? value.substring(s, e + to.length()) : value.substring(s + from.length(), e));
}

/**
 * A null value is returned as null.
 */
public static String stripHTML(final String value, final boolean escape) {
    
    String s = value;
    
    if (s != null) {
        // Comments are stripped before tags because a comment may contain ">". Example: "<!-- a >
        // b -->" would otherwise leave " b -->" behind.
        s = replace(s, "<!--", "-->", " "); // replace HTML comments with a space
        s = replace(s, "<", ">", " ");    // do basic HTML tag strip by replacing with a space

        // Entities are decoded only after tags are stripped, so an encoded "&lt;b&gt;" survives as
        // literal text and is not removed as a tag.
        if (escape) {
            s = replace(s, "&gt;", ">");
            s = replace(s, "&lt;", "<");
            s = replace(s, "&nbsp;", " "); // remove space encoding
        }

    }
    
    return s;
}

/** Initializes the when selected conditions based on the status of the selected element
  *
  * @param dii CmSelectable
  */
protected static void initializeWhenConditions(CmSelectable dii, Renderer renderer)
{
    // Only direct WHEN-SELECTED children whose condition equals the current selection are applied.
    // The work runs on the calling thread.
    boolean selected = dii.isSelected();
    Enumeration children = ((CmDataElement) dii).elements();

    CmDataElement child;

    while(children.hasMoreElements())
    {

        child = (CmDataElement )children.nextElement();
        if((child.getTagName().equalsIgnoreCase("WHEN-SELECTED")) &&
             (((CmWhenElement ) child).getCondition() == selected))
        {
                processChanges(child, renderer);
        }
    }
}

/** Processes the conditions associated with the specified when element
  *
  * @param element CmDataElement
  * @param state boolean
  * @param renderer Renderer
  */
protected static void processWhenConditions(CmDataElement element, boolean state, Renderer renderer)
{
    if (element == null) return;

    // The class extends Thread but is never started. Its run is called directly or handed to
    // invokeLater, so the work always runs on the event dispatch thread.
    class ProcessWhenConditions extends Thread {
        private CmDataElement element;
        private boolean selected;
        private Renderer renderer;

        public ProcessWhenConditions(CmDataElement dataElement, boolean selected, Renderer r) {
            element = dataElement;
            this.selected = selected;
            this.renderer = r;
        }

        public void run( ) {
            // The selection is stored first, so any lookups made while the changes are processed
            // see the new state.
            if (element instanceof CmSelectable)
                ((CmSelectable) element).setSelected(selected);

             //Executing the conditions associated with the when
             Enumeration childItems = element.elements();
             while (childItems.hasMoreElements())
             {
                 CmDataElement cDii = (CmDataElement) childItems.nextElement();
                 // The tag name is null-checked here, unlike in initializeWhenConditions.
                 if((cDii.getTagName() != null) &&
                    (cDii.getTagName().equalsIgnoreCase("WHEN-SELECTED")) &&
                     (((CmWhenElement)cDii).getCondition() == selected))
                 {
                         SrUtility.processChanges(cDii, renderer);
                 }
             }
        }
    }
    ProcessWhenConditions task = new ProcessWhenConditions(element, state, renderer);

       if (SwingUtilities.isEventDispatchThread()) {
        task.run();
       } else {
          javax.swing.SwingUtilities.invokeLater(task);
       }
}

/**
 * Every child of the stimulus must be a CmItemEventElement. Each target is processed
 * independently, and one that cannot be found only logs a warning.
 */
protected static void processChanges(CmDataElement stimulus, Renderer renderer) {
    
    Enumeration childItems = stimulus.elements();
    
    while (childItems.hasMoreElements()) {
        CmItemEventElement item = (CmItemEventElement ) childItems.nextElement();
        /*
         Look up the target element in the data definition by the item name,
         falling back to qualified variants of the name.
                */
        CmDataElement cDii = (CmDataElement)renderer.getDataDefinition().getElement(
        item.getItemName()
        );
        
        // Name lookup falls back in this order: the exact name, then the name without ".CAPTION",
        // then a prefixed form built from the parent's presentation name, then one from the
        // parent's name, then the item name with its own prefix removed.
        if (cDii == null &&
                item.getItemName().endsWith(".CAPTION")) {
            String itemName = item.getItemName().substring(0, item.getItemName().indexOf(".CAPTION"));
            cDii = (CmDataElement)renderer.getDataDefinition().getElement(
            itemName);
        }
        
        CmDataElement validRulesElement = null;
        // The owning element is the stimulus's parent, or the grandparent when that parent is a
        // valid-value element. Its name supplies the prefix below.
        if (cDii == null) {
            validRulesElement = (CmDataElement) stimulus.getParentElement();
            if (validRulesElement instanceof CmValidValueElement) {
                validRulesElement = (CmDataElement) validRulesElement.getParentElement();
            }
        }
        
        // try it with the presentation name, then with the data object's name
        GroupFound:
        {
            // Example: presentation name "R1.panel" and item "field.CAPTION" give "R1.field". The
            // prefix is the text before the first dot.
            if (cDii == null) {
                String dName = validRulesElement.getPresentationName();
                int startOfRenderer = dName.indexOf(".");
                String newName;
                if (startOfRenderer != -1) {
                    if (item.getItemName().endsWith(".CAPTION")) {
                        newName = dName.substring(0, startOfRenderer) + "." + item.getItemName().substring(0, item.getItemName().indexOf(".CAPTION"));
                    } else {
                        newName = dName.substring(0, startOfRenderer) + "." + item.getItemName();
                    }
                    cDii = (CmDataElement)renderer.getDataDefinition().getElement(
                    newName);
                }
            }
            
            if (cDii == null) {
                String dName = validRulesElement.getName();
                int startOfRenderer = dName.indexOf(".");
                String newName;
                if (startOfRenderer != -1) {
                    if (item.getItemName().endsWith(".CAPTION")) {
                        newName = dName.substring(0, startOfRenderer) + "." + item.getItemName().substring(0, item.getItemName().indexOf(".CAPTION"));
                    } else {
                        newName = dName.substring(0, startOfRenderer) + "." + item.getItemName();
                    }
                    cDii = (CmDataElement)renderer.getDataDefinition().getElement(
                    newName);
                }
            }
            
            // Example: item "R1.field" is looked up as "field".
            if (cDii == null) {
                int startOfRenderer = item.getItemName().indexOf(".");
                if (startOfRenderer != -1) {
                    cDii = (CmDataElement)renderer.getDataDefinition().getElement(item.getItemName().substring(startOfRenderer + 1));
                }
            }
        }
        
        if (cDii != null) {
            if (item.getTagName().equalsIgnoreCase("CHANGE-ITEM")) {
                boolean showComp = true;
                boolean enableComp = true;

                SrComponentDescriptor sItem = (SrComponentDescriptor)cDii.getUserObject();
                
                // show action: 4 shows, 5 hides
                if (item.getShowAction() == CmItemEventElement.SHOW) {
                    // An action that is not set keeps the component's current visibility. With no
                    // component at all it defaults to shown, and enablement below works the same
                    // way.
                    showComp = true;
                } else if (item.getShowAction() == CmItemEventElement.HIDE) {
                    showComp = false;
                } else if (sItem != null && sItem.m_component != null) {
                    showComp = sItem.m_component.isVisible();
                }
                
                // now do enable action: 0 enables, 1 disables
                if (item.getEnableAction() == CmItemEventElement.ENABLE) {
                    enableComp = true;
                } else if (item.getEnableAction() == CmItemEventElement.DISABLE) {
                    enableComp = false;
                } else if (sItem != null && sItem.m_component != null) {
                    enableComp = sItem.m_component.isEnabled();
                }
                
                // do any select action in the when: 2 selects, 3 deselects
                if (sItem != null && sItem.m_component != null && (sItem.m_component instanceof AbstractButton)) {
                    // The select action goes to the target's own button, or else to its caption's
                    // button. Other component types ignore it.
                    if (item.getSelectAction() == CmItemEventElement.SELECT) {
                        ((AbstractButton)sItem.m_component).setSelected(true);
                    } else if (item.getSelectAction() == CmItemEventElement.DESELECT) {
                        ((AbstractButton)sItem.m_component).setSelected(false);
                    }
                } else if (cDii.getCaptionElement() != null) {
                    sItem = (SrComponentDescriptor)cDii.getCaptionElement().getUserObject();
                    if (sItem != null && sItem.m_component != null && (sItem.m_component instanceof AbstractButton)) {
                        if (item.getSelectAction() == CmItemEventElement.SELECT) {
                            ((AbstractButton)sItem.m_component).setSelected(true);
                        } else if (item.getSelectAction() == CmItemEventElement.DESELECT) {
                            ((AbstractButton)sItem.m_component).setSelected(false);
                        }
                    }
                }
                
                // The resulting state is applied recursively, so every child of the target follows
                // it.
                SrUtility.setDisplayState(cDii, enableComp, showComp, true);
                
            } else if (item.getTagName().equalsIgnoreCase("DISPLAY-ITEM")) {
                
                CmDataElement parentDii = (CmDataElement)cDii.getParentElement();
                
                SrComponentDescriptor childDescriptor =(SrComponentDescriptor)cDii.getUserObject();
                SrComponentDescriptor parentDescriptor =(SrComponentDescriptor)parentDii.getUserObject();
                
                String styleProperty = parentDii.getStyleProperty("STYLE");
                // A DISPLAY-ITEM is skipped without a warning when either component or the
                // parent's STYLE is missing.
                if (parentDescriptor.m_component == null || childDescriptor.m_component == null || styleProperty == null) {continue;}
                
                if (styleProperty.equalsIgnoreCase("SERIAL")) {
                    CardLayout cards = (CardLayout)
                    ((Container)parentDescriptor.m_component).getLayout();
                    
                    // SERIAL parents use a CardLayout, so each card must have been added under the
                    // element's name for show to find it.
                    cards.show((JPanel)parentDescriptor.m_component, cDii.getName());
                } else if (styleProperty.equalsIgnoreCase("SELECTABLE")) {
                    // A nested group's page is the panel holding its content; a sheet page is the content itself.
                    ((JTabbedPane)parentDescriptor.m_component).setSelectedComponent(childDescriptor.m_component.getParent() == parentDescriptor.m_component
                        ? childDescriptor.m_component : childDescriptor.m_component.getParent());
                }
            } else if (item.getTagName().equalsIgnoreCase("REFRESH-ITEM")) {
                // A refresh failure is logged, and the remaining items are still processed.
                try {
                    renderer.refreshValue(cDii);
                } catch (DataException de) {
                    UtTrace.logError(de.getMessage());
                }
            }
        } else {
            UtTrace.logWarning("Couldn't find component for when event. Component name = " +
                item.getItemName());
        }
    } // while
}

//The following code is used to determine if a enumeration field
//is read-write or read-only
    public static boolean isEnumerationReadOnly(CmEnumerationElement enumerationDataElement)
   {
        // Only enumeration value 1 counts as read-only.
        if(enumerationDataElement.getEnumeration() == 1)
            return true;
         else
             return false;
   }

    
    
    //This method will retrieve the table model and iterate through the table's rows & colums,
    //looking for the data element whose name matches the passed-in param.
    public static Point getDataElementPositionInTableModel(String dataElementName, JTable table) {
        if(dataElementName != null) {
            TableModel model = table.getModel();
             for(int row = 0; row < model.getRowCount(); row++) {
                for(int column = 0; column < model.getColumnCount(); column++) {
                    SrItemDescriptorSw itemDescriptor = (SrItemDescriptorSw) model.getValueAt(row, column);
                    String itemName = itemDescriptor.getName();
                    if(itemName != null) {
                        if(itemName.equals(dataElementName)) {
                            // The Point holds the row in x and the column in y, the reverse of
                            // screen order. Cells are scanned row by row and the first match wins.
                            // Every cell must hold an SrItemDescriptorSw.
                            return new Point(row, column);
                        }
                    }
                }
            }
            
            //The name could not be found in the table so return null.
            return null;
        } else {
            return null;
        }
    }
    
    private static String getCopyright() {
        String copyright = null;
    	String year = "2000, 2001";
    	copyright = "(C)Copyright IBM Corp. " + year;
    	return copyright;
    }
}
