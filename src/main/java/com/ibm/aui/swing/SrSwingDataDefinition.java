/*
 * Wraps a CmDataDefinition so that model changes made through the DataDefinition interface also
 * reach the Swing widgets built by SrSwingRenderer. Reads and most media setters pass straight to
 * the wrapped definition. Caption, hint, value and attribute writes first change the model and
 * then update the widget found through the SrComponentDescriptor kept as each element's user
 * object, running on the event dispatch thread directly or queued with invokeLater. Creating and
 * removing elements mostly just records the affected tables, column headers, trees, enumerations
 * and action groups in hashtables, or sets a rebuild flag. refreshComplexTypes later applies those
 * records in one pass and clears them.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.RendererException;
import com.ibm.aui.WhenElement;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.aui.shared.CmValueContainer;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableBooleanFilter;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableDateFilter;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableNumberFilter;
import com.ibm.ps.uil.mcsftable.UilMCSFTableColumn;
import com.ibm.spinner.CalendarSpinner;
import com.ibm.spinner.DateSpinner;
import com.ibm.spinner.NumericSpinner;
import com.ibm.spinner.Spinner;
import com.ibm.spinner.TimeSpinner;
import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is the DataDefinition used by the SrSwingRenderer. It delegates
 * to a CmDataDefinition, but intercepts operations that affect the UI.
 */

public class SrSwingDataDefinition implements DataDefinition {

    protected CmDataGroupElement root = null;
    /**
     * Wrapped model that holds the real element tree. The getters return its answers, and most
     * setters write to it before touching a widget; setValue and setAttribute write to the element
     * itself instead.
     */
    protected CmDataDefinition m_cdd = null;
    /**
     * Renderer that built the widgets. This class uses it for full rebuilds, for inserting and
     * deleting groups in SELECTABLE parents, for the top window, menu bar, toolbar and registry
     * column widths, and setSelected swaps out its change-listener vector.
     */
    protected SrSwingRenderer m_renderer;

    /**
     * Lists of elements where things need to be reset when they are set.
     */
    private Hashtable m_elements = new Hashtable();
    /**
     * Enumeration elements whose valid values were added or removed. refreshComplexTypes reloads
     * each one's combo box or list model from them. Each entry maps an element to itself, so a
     * repeated change queues it once.
     */
    private Hashtable m_enumerations = new Hashtable();
    /**
     * Tables whose rows or cells changed; the refresh reloads every row from the model. getValue
     * skips syncTable for any table found here, and finishedWrite clears the table as well as the
     * refresh.
     */
    private Hashtable m_tables = new Hashtable();
    /**
     * Tables whose row structure gained or lost a column element. Their column model, editors,
     * renderers, filters and widths are rebuilt before the row pass runs.
     */
    private Hashtable m_tableHeaders = new Hashtable();
    /**
     * Tree elements whose node list must be rebuilt or re-rendered on the next refresh.
     */
    private Hashtable m_trees = new Hashtable();
    /**
     * Outermost action groups whose menu bar or toolbar must be recreated on the next refresh.
     */
    private Hashtable m_actionGroups = new Hashtable();
    
    /**
     * If this flag is set, the UI needs to be completely rebuilt.
     */
    private boolean m_rebuild = false;

    /**
     * State names used by the ForState caption and image methods for tree nodes. The comparisons
     * are exact and case-sensitive, and any other state is logged or rejected.
     */
    protected static final String CLOSED_STATE = "CLOSED";
    protected static final String OPENED_STATE = "OPENED";
  
    static private String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    }
  	
    /**      
     * Internationalization resources.
     */
         
    public static SrSystemResourceFinder m_loader = null;
    static {
        // Created once per class. Its format calls supply the localized DataException texts in
        // createValidValueBefore and setValue.
        m_loader = new SrSystemResourceFinder("com.ibm.aui.swing.SrMRI");
    }

    /**
     * Constructor.
     * @param cdd  a com.ibm.aui.shared.CmDataDefinition which this renderer
     * should use.
     */
    public SrSwingDataDefinition(CmDataDefinition cdd, SrSwingRenderer r)
    {
        m_cdd = cdd;
        m_renderer = r;
        // Attaches descriptors to the whole tree before any wrapper method runs. The widget update
        // paths cast each element's user object to SrComponentDescriptor and read its fields, so
        // an element without one would fail there.
        addComponentDescriptors((CmDataElement)m_cdd.getRootElement());
    }

    /**
     * Gives callers the wrapped model when they need its Cm-specific API rather than the
     * DataDefinition view.
     */
    public CmDataDefinition getDataDefinition() {return m_cdd; }

    /**
     * Walks the element and all its descendants depth first. Each one gets a new
     * SrComponentDescriptor only if it has no user object yet, and its presentation name is copied
     * in only once. Existing descriptors and names are kept, so running it again on a subtree, as
     * the group creators do, leaves earlier widget links in place.
     */
    private void addComponentDescriptors(CmDataElement cde)
    {
        if (cde.getUserObject() == null)
            cde.setUserObject(new SrComponentDescriptor());
        
        // Only a missing name is filled. A name already stored is not overwritten by a later
        // presentation name from the model.
        if(((SrComponentDescriptor)cde.getUserObject()).m_presentationName == null)
            ((SrComponentDescriptor)cde.getUserObject()).m_presentationName = cde.getPresentationName();
        
        Enumeration e = cde.elements();
        while(e.hasMoreElements())
        {
            addComponentDescriptors((CmDataElement)e.nextElement());
        }
    }

    /**
     * Structure queries pass straight to the wrapped model. They touch no widget and need no
     * thread switch.
     */
    public DataElement getRootElement()
    {
        return m_cdd.getRootElement();
    }

    public DataElement getParentElement(DataElement child)
    {
        return m_cdd.getParentElement(child);
    }

    public DataElement[] getChildElements(DataElement parent)
    {
        return m_cdd.getChildElements(parent);
    }

    public WhenElement[] getWhenElements(DataElement de) throws DataException
    {
        return m_cdd.getWhenElements(de);
    }

    public DataElement getElement(String id)
    {
        return m_cdd.getElement(id);
    }

    /**
     * Gives a newly created element a fresh descriptor, replacing any user object the model set,
     * then links it to its widget and queues refresh work through markAsModified. For a row, each
     * cell is processed before the row itself. Each cell climbs past the row to the table and
     * becomes a table cell, and both the cells and the row queue the same table only once. Null
     * passes through unchanged, so the create wrappers return whatever the model returned.
     */
    private DataElement processNewElement(DataElement de) throws DataException
    {
        if (de != null) {
        	SrComponentDescriptor cd = new SrComponentDescriptor();
        	((CmDataElement)de).setUserObject(cd);
        	// The cells the model creates with a new row share the table like any other cell.
        	if (de instanceof CmRowElement) {
        	    DataElement[] cells = m_cdd.getChildElements(de);
        	    for (int i = 0; i < cells.length; i++)
        	        processNewElement(cells[i]);
        	}
        	
        	return markAsModified(de);
        }
        else
            return de;
    }

    /**
     * Chooses, from the parent's tag, which widget the element shares and which pending-refresh
     * table records its container, and returns the element it was given. The checks run in a fixed
     * order: tree or node parents first, then row structures, then valid values, then action
     * groups, then anything below a table. An element with no parent, such as the root, comes back
     * untouched. Callers must set the element's descriptor first, because most branches cast it
     * and write its fields.
     */
    private DataElement markAsModified(DataElement de)
    {
        if (de != null) {
            CmDataElement parent = (CmDataElement)m_cdd.getParentElement(de);
            // ucpd is read only by the valid-value branch, where the enumeration's own widget
            // becomes the item's widget.
            SrComponentDescriptor ucpd = parent != null ? (SrComponentDescriptor)parent.getUserObject() : null;

            if(parent != null)
                {
            // For TAG_NODE or TAG_TREE parents, the parent's node is marked unloaded so the tree
            // pass in refreshComplexTypes rebuilds the node list instead of only re-rendering it.
            if(parent.getType() == CmDataTags.TAG_NODE ||
            	parent.getType() == CmDataTags.TAG_TREE )
            {
            	CmDataElement ancestor = parent;

				// A parent with no descriptor, or whose descriptor has no tree node, is skipped
				// here. The tree is still queued below.
				SrComponentDescriptor n = (SrComponentDescriptor)ancestor.getUserObject();
				if( n != null ){
					if( n.m_node != null  )
						n.m_node.m_isLoaded = false;
				}
            	// Requires a CmTreeElement ancestor. The new element takes the tree's component as
            	// its own with CONTROL_TREENODE, so later caption and selection calls reach the tree.
            	while( !(ancestor instanceof CmTreeElement) )
					ancestor = (CmDataElement)getParentElement(ancestor);

                ((SrComponentDescriptor)((CmDataElement)de).getUserObject()).m_componentType = SrComponentDescriptor.CONTROL_TREENODE;
                ((SrComponentDescriptor)((CmDataElement)de).getUserObject()).m_component = 
                    ((SrComponentDescriptor)ancestor.getUserObject()).m_component;

                // Hashtable.contains tests values. Each entry maps an element to itself, so this
                // works as a membership test, and the same check guards every queue in this
                // method.
                if(!m_trees.contains(ancestor))
                    m_trees.put(ancestor, ancestor);

                // Tree children stop here, so they never reach the table-cell branch even when a
                // table lies higher up.
                return de; 
            }
            else if( parent.getType() == CmDataTags.TAG_ROW_STRUCTURE ){
            	// Children of a TAG_ROW_STRUCTURE parent only queue the nearest TAG_TABLE ancestor
            	// for a column rebuild. Their own descriptor gets no component here.
            	CmDataElement ancestor = parent;

				// Precondition: a TAG_TABLE ancestor must exist above the row structure. The climb
				// has no null test.
				while( ancestor.getType() != CmDataTags.TAG_TABLE )
					ancestor = (CmDataElement)ancestor.getParentElement();

                if(!m_tableHeaders.contains(ancestor))
                    m_tableHeaders.put(ancestor, ancestor);

                return de;	
            }
            else if(((CmElement)de).getType() == CmDataTags.TAG_VALID_VALUE)
            {
                ((SrComponentDescriptor)((CmDataElement)de).getUserObject()).m_componentType = SrComponentDescriptor.CONTROL_CHOICEITEM;
                ((SrComponentDescriptor)((CmDataElement)de).getUserObject()).m_component = ucpd.m_component;

                // The enumeration is queued so the refresh rebuilds its choice list with the value
                // added or removed. This path does not return early, but the else chain ends, so
                // no table climb follows.
                if(!m_enumerations.contains(parent))
                    m_enumerations.put(parent, parent);

            }
            else
            {
                // Items under action groups (TAG_ACTION_GROUP) become CONTROL_MENUITEM. Only the
                // outermost group is queued, because the menu bar or toolbar is rebuilt from that
                // root. The early return keeps the table climb below from running.
                if(parent.getType() == CmDataTags.TAG_ACTION_GROUP)
                {
                    ((SrComponentDescriptor)((CmDataElement)de).getUserObject()).m_componentType = SrComponentDescriptor.CONTROL_MENUITEM;
                    // For example, take group A holding group B holding item X. The parent is B, a
                    // group whose parent A is also a group, so the climb moves to A. A's parent is
                    // not a group, so A is queued.
                    CmDataElement ancestor = parent;

                    // walk up to the outermost action group
                    while(  ancestor.getType() != CmDataTags.TAG_ACTION_GROUP ||
                            (ancestor.getParentElement() != null &&
                            ((CmDataElement)ancestor.getParentElement()).getType() == CmDataTags.TAG_ACTION_GROUP)
                            )
                        ancestor = (CmDataElement)ancestor.getParentElement();

                    if(!m_actionGroups.containsValue(ancestor))
                        m_actionGroups.put(ancestor, ancestor);
                    return de;
                }

            	// Here parent is reassigned to the nearest TAG_TABLE ancestor, or null if there
            	// is none. In that case nothing is queued and no component is shared.
            	while(parent != null && parent.getType() != CmDataTags.TAG_TABLE)
                	parent = (CmDataElement)parent.getParentElement();

                // Rows keep their own descriptor. Every other element below the table shares the
                // table component with CONTROL_TABLECELL, which the caption, value and selection
                // code checks for.
                if(!(de instanceof CmRowElement) && parent != null &&
                   ((CmDataElement)de).getUserObject() != null)
                {
                    ((SrComponentDescriptor)((CmDataElement)de).getUserObject()).m_componentType = SrComponentDescriptor.CONTROL_TABLECELL;
                    ((SrComponentDescriptor)((CmDataElement)de).getUserObject()).m_component = 
                        ((SrComponentDescriptor)parent.getUserObject()).m_component;
                } 
           	// The table is queued even when the element is a row or has no descriptor, so its rows
           	// are reloaded on the next refresh.
           	if( parent != null && !m_tables.contains(parent))
                	m_tables.put(parent, parent);
            }
                }
        }
        // Reached for elements with no parent, for valid values, and for elements below a table or
        // with no table ancestor at all.
        return de;
    }

    /**
     * Each typed create method lets the model build the element and then passes the result through
     * processNewElement. The new element gets a descriptor, and its table, tree, enumeration or
     * menu is queued for the next refreshComplexTypes. None of these methods changes a widget
     * directly.
     */
    public DataElement createStringElementAfter(DataElement parent,
                                                DataElement sibling,
                                                String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createStringElementAfter(parent, sibling, id));
    }

    public DataElement createStringElementBefore(DataElement parent,
                                                 DataElement sibling,
                                                 String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createStringElementBefore(parent, sibling, id));
    }

    public DataElement createNumberElementAfter(DataElement parent,
                                                DataElement sibling,
                                                String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createNumberElementAfter(parent, sibling, id));
    }

    public DataElement createNumberElementBefore(DataElement parent,
                                                 DataElement sibling,
                                                 String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createNumberElementBefore(parent, sibling, id));
    }

    public DataElement createDateElementAfter(DataElement parent,
                                              DataElement sibling,
                                              String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createDateElementAfter(parent, sibling, id));
    }

    public DataElement createDateElementBefore(DataElement parent,
                                               DataElement sibling,
                                               String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createDateElementBefore(parent, sibling, id));
    }

    public DataElement createTimeElementAfter(DataElement parent,
                                              DataElement sibling,
                                              String id)
        throws DataException
    {
        return processNewElement(m_cdd.createTimeElementAfter(parent, sibling, id));
    }

    public DataElement createTimeElementBefore(DataElement parent,
                                               DataElement sibling,
                                               String id)
        throws DataException
    {
        return processNewElement(m_cdd.createTimeElementBefore(parent, sibling, id));
    }

    public DataElement createBooleanElementAfter(DataElement parent,
                                                DataElement sibling,
                                                String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createBooleanElementAfter(parent, sibling, id));
    }

    public DataElement createBooleanElementBefore(DataElement parent,
                                                 DataElement sibling,
                                                 String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createBooleanElementBefore(parent, sibling, id));
    }

    public DataElement createImageElementAfter(DataElement parent,
                                               DataElement sibling,
                                               String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createImageElementAfter(parent, sibling, id));
    }

    public DataElement createImageElementBefore(DataElement parent,
                                                DataElement sibling,
                                                String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createImageElementBefore(parent, sibling, id));
    }

    public DataElement createAudioElementAfter(DataElement parent,
                                               DataElement sibling,
                                               String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createAudioElementAfter(parent, sibling, id));
    }

    public DataElement createAudioElementBefore(DataElement parent,
                                                DataElement sibling,
                                                String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createAudioElementBefore(parent, sibling, id));
    }

    /**
     * Rows made here get their own descriptor and their cells become table cells. syncTable uses
     * this same wrapper to grow the model until it matches the widget.
     */
    public DataElement createRowElementAfter(DataElement parent,
                                             DataElement sibling,
                                             String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createRowElementAfter(parent, sibling, id));
    }

    public DataElement createRowElementBefore(DataElement parent,
                                              DataElement sibling,
                                              String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createRowElementBefore(parent, sibling, id));
    }

    /**
     * A row structure goes through the same path. The column rebuild is queued only when elements
     * are later created under the structure, since only their parent has the TAG_ROW_STRUCTURE
     * tag.
     */
    public DataElement createRowStructureElement(DataElement parent)
        throws DataException
    {
        return processNewElement(m_cdd.createRowStructureElement(parent));
    }

    /**
     * Nodes under a node or tree parent take the tree branch of markAsModified and share the tree
     * widget.
     */
    public DataElement createNodeElementAfter(DataElement parent,
                                              DataElement sibling,
                                              String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createNodeElementAfter(parent, sibling, id));
    }

    public DataElement createNodeElementBefore(DataElement parent,
                                               DataElement sibling,
                                               String id)
        throws DataException
    {
	    return processNewElement(m_cdd.createNodeElementBefore(parent, sibling, id));
    }

	public DataElement createActionElementAfter(DataElement parent,
                                                DataElement sibling,
                                                String id)
		throws DataException
	{
		return processNewElement(m_cdd.createActionElementAfter(parent, sibling, id));
	}

	public DataElement createActionElementBefore(DataElement parent,
                                                 DataElement sibling,
                                                 String id)
		throws DataException
	{
		return processNewElement(m_cdd.createActionElementBefore(parent, sibling, id));
	}

	/**
	 * Unlike the other creators, this does not run processNewElement, so the new group keeps
	 * whatever user object the model gave it. A parent that is itself an action group is queued as
	 * it is, without the climb to the outermost group that markAsModified does. A group created
	 * under any other parent queues nothing.
	 */
	public DataElement createActionGroupElementAfter(DataElement parent,
                                                     DataElement sibling,
                                                     String id)
		throws DataException
	{
        if ((parent instanceof CmActionGroupElement) &&
            !m_actionGroups.containsValue(parent))
            m_actionGroups.put(parent, parent);

		return m_cdd.createActionGroupElementAfter(parent, sibling, id);
	}

	/**
	 * Same as createActionGroupElementAfter, but the model inserts before sibling.
	 */
	public DataElement createActionGroupElementBefore(DataElement parent,
                                                      DataElement sibling,
                                                      String id)
		throws DataException
	{
        if ((parent instanceof CmActionGroupElement) &&
            !m_actionGroups.containsValue(parent))
            m_actionGroups.put(parent, parent);

		return m_cdd.createActionGroupElementBefore(parent, sibling, id);
	}

    /**
     * Creates a group and descriptors for its whole subtree. It then either has the renderer
     * insert the group into a live parent whose STYLE is SELECTABLE, or marks the whole UI for
     * rebuild on the next refresh. The style test ignores case, and a null STYLE counts as not
     * selectable. A null or non-CmDataElement result also sets the rebuild flag.
     */
    public DataElement createGroupElementAfter(DataElement parent,
                                               DataElement sibling,
                                               DataElement sibling_struct,
                                               String id)
        throws DataException
    {
        DataElement groupElement = 
            (processNewElement(m_cdd.createGroupElementAfter(parent,sibling, sibling_struct, id)));

        if ( groupElement instanceof CmDataElement) {
            // Runs after processNewElement, so the group's own fresh descriptor is kept while
            // descendants the model built with it get their missing descriptors.
            addComponentDescriptors( (CmDataElement) groupElement);
            
            if (parent instanceof CmDataElement) { 
                String style = 
                    ((CmDataElement)parent).getStyleProperty("STYLE");
                if ((style != null) && style.equalsIgnoreCase("SELECTABLE")) {
                    // This is the one path that leaves m_rebuild unchanged. The renderer is asked
                    // to insert the group next to sibling.
                    m_renderer.insertGroupElementAfter((CmDataElement)parent, 
                                                       sibling,
                                                       (CmDataElement)groupElement);
                    return groupElement;
                }
            }
        }
        m_rebuild = true;
        return groupElement;
  }
        
    /**
     * Mirror of createGroupElementAfter for insertion before sibling. It uses the same rebuild
     * rule.
     */
    public DataElement createGroupElementBefore(DataElement parent,
                                                DataElement sibling,
                                                DataElement sibling_struct,
                                                String id)
        throws DataException
    {
        DataElement groupElement = 
            (processNewElement(m_cdd.createGroupElementBefore(parent,sibling, sibling_struct, id)));

        if ( groupElement instanceof CmDataElement) {
            addComponentDescriptors( (CmDataElement) groupElement);
            if (parent instanceof CmDataElement) { 
                String style = 
                    ((CmDataElement)parent).getStyleProperty("STYLE");
                if ((style != null) && style.equalsIgnoreCase("SELECTABLE")) {
                    m_renderer.insertGroupElementBefore((CmDataElement)parent, 
                                                        sibling,
                                                        (CmDataElement)groupElement);
                    return groupElement;
                }
            }
        }
        m_rebuild = true;
        return groupElement;
  }

    /**
     * Validates the arguments before touching the model. The parent must be a non-null
     * enumeration, and sibling, when given, must be a valid value. Each failure throws a
     * DataException with a localized message. After creation, if the enumeration's widget is a
     * JTable, any active cell edit is stopped before returning.
     */
    public DataElement createValidValueBefore(DataElement parent,
                                              DataElement sibling,
                                              String id,
                                              String caption)
        throws DataException
    {
        if(parent == null)
        {
	    throw new DataException(m_loader.format("parentNull"));
        }
	if(!(parent instanceof CmEnumerationElement))
            throw new DataException(m_loader.format("parentNotEnumeration"));
	if((sibling != null) && !(sibling instanceof CmValidValueElement))
            throw new DataException(m_loader.format("siblingNotValid"));
	DataElement retval = processNewElement(m_cdd.createValidValueBefore(parent,
                                                                        sibling,
                                                                        id,
                                                                        caption));
        // Precondition: the enumeration has a descriptor, from the constructor or
        // processNewElement. cd is dereferenced without a null test.
        SrComponentDescriptor cd = 
            ((SrComponentDescriptor)((CmEnumerationElement)parent).getUserObject());
        if(cd.m_component instanceof JTable)
        {
            JTable t = ((JTable)cd.m_component);
            if (t.getCellEditor() != null)
            {
	        CellEditor ce = t.getCellEditor();
                if(ce != null)
                    ce.stopCellEditing();
            }
	}
	return retval;

    }

    /**
     * Applies the same checks and cell-edit stop as createValidValueBefore. Here the exception
     * messages are the plain keys, not formatted resource text.
     */
    public DataElement createValidValueAfter(DataElement parent,
                                              DataElement sibling,
                                              String id,
                                              String caption)
        throws DataException
    {
        if(parent == null)
            throw new DataException("parentNull");
        if(!(parent instanceof CmEnumerationElement))
            throw new DataException("parentNotEnumeration");
	if((sibling != null) && !(sibling instanceof CmValidValueElement))
            throw new DataException("siblingNotValid");
        DataElement retval = processNewElement(m_cdd.createValidValueAfter(parent, sibling,id, caption));
        SrComponentDescriptor cd = 
            ((SrComponentDescriptor)((CmEnumerationElement)parent).getUserObject());
        if(cd.m_component instanceof JTable)
        {
            JTable t = ((JTable)cd.m_component);
            if (t.getCellEditor() != null)
            {
                CellEditor ce = t.getCellEditor();
                if(ce != null)
                    ce.stopCellEditing();
            }
        }
        return retval;
    }

    public DataElement getRowStructureElement(DataElement row)
        throws DataException
    {
        return m_cdd.getRowStructureElement(row);
    }

    /**
     * Removes an element. markAsModified runs while the element is still in the model, so its
     * parent lookup finds the container whose widget must be refreshed. A group in a SELECTABLE
     * parent is first taken out of the widgets by the renderer. Any other group sets m_rebuild.
     * Non-group elements only queue their container.
     */
    public void destroyDataElement(DataElement de)
        throws DataException
    {
        if (de instanceof CmGroupElement) {
            DataElement parent = ((CmDataElement)de).getParentElement();

            if (parent instanceof CmDataElement) {
                String style =
                    ((CmDataElement)parent).getStyleProperty("STYLE");
                if ((style != null) && style.equalsIgnoreCase("SELECTABLE")) {
                    m_renderer.deleteGroupElement((CmDataElement)parent,
                                                  (CmDataElement)de);
                    markAsModified(de);
                    m_cdd.destroyDataElement(de);
                    return;
                }
            }
            m_rebuild = true;  // not in a selectable group, so the UI is rebuilt.
        }
        markAsModified(de);
        m_cdd.destroyDataElement(de);
    }

    /**
     * Creates a dependency condition. If the element's widget is a button, or else its caption's
     * widget is one, it attaches an SrDependencyItemListener bound to the renderer. The listener
     * is stored in the descriptor, so repeated calls add at most one listener per widget. If the
     * model returns null, nothing is attached.
     */
    public WhenElement createWhenElement(DataElement de)
        throws DataException
    {
        WhenElement we = m_cdd.createWhenElement(de);

        if (we != null) {
            SrComponentDescriptor cd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
            if ((cd != null) && (cd.m_component != null)) {
                if (cd.m_component instanceof AbstractButton) {
                    if (cd.m_dependencyItemListener == null) {
                        cd.m_dependencyItemListener = new SrDependencyItemListener(m_renderer);
                        ((AbstractButton)cd.m_component).
                            addItemListener(cd.m_dependencyItemListener);
                    }
                }
                else {
                    // if not an abstract button check to see if the dataElement
                    // has a caption element that is an AbstractButton
                    // (e.g. RadioButton or CheckBox)
            CmDataElement captionDataElement = 
                        ((CmDataElement)de).getCaptionElement();
                    SrComponentDescriptor cd_caption = null;
            if (captionDataElement != null)
                        cd_caption = 
                            (SrComponentDescriptor)captionDataElement.getUserObject();
            
            if ((cd_caption != null) && (cd_caption.m_component != null)) {
                if (cd_caption.m_component instanceof AbstractButton) {
                    if (cd_caption.m_dependencyItemListener == null) {
                        cd_caption.m_dependencyItemListener = new SrDependencyItemListener(m_renderer);
                                    ((AbstractButton)cd_caption.m_component).addItemListener(cd_caption.m_dependencyItemListener);
                    }
                }
            }    
                }
                             
            }
        }
        return we;
    }

    public void destroyWhenElement(WhenElement we)
    {
        m_cdd.destroyWhenElement(we);
    }
  
    //-------------------------------------------------------------------------   
    private void checkThread(String str) {
	    if ( javax.swing.SwingUtilities.isEventDispatchThread() )
	        System.out.println("==== Is main UI thread for "+str);
	    else
	        System.out.println("**** Is NOT main UI thread "+str);	    
    }

    /**
     * Updates the model first, then applies the text to the widget. This happens directly on the
     * event dispatch thread, or through invokeLater otherwise, so the widget may change after this
     * returns while the model already holds the new text. The element name is captured now for the
     * column lookup.
     */
    public void setCaptionText(DataElement content, String captionText)
        throws DataException
    {
        m_cdd.setCaptionText(content, captionText);
        Runnable doGUI = new SetCaptionText(m_cdd, content, content.getName(), captionText);
        if ( javax.swing.SwingUtilities.isEventDispatchThread() ) {
            doGUI.run();
           	return;
        }
        javax.swing.SwingUtilities.invokeLater(doGUI);         
    }
    
   /**
    * Applies a caption change to the widgets. A caption element with its own widget takes the
    * text; otherwise the element's own widget is updated according to its component type. Each
    * branch casts m_component to the class its type implies, so type and component must agree.
    */
   class SetCaptionText implements Runnable {
       private CmDataDefinition m_cdd;
       private DataElement de;
       private String text;
       private String elementName;

       SetCaptionText(CmDataDefinition cdm, DataElement content, String s, String captionText) {
           m_cdd = cdm;
           de   = content;
           text = captionText;
           elementName = s;
       }
        
    public void run() { 
        CmDataElement captionDataElt = 
            ((CmDataElement)de).getCaptionElement();
    
    	    SrComponentDescriptor cd = null;
        if(captionDataElt != null)
            cd =  (SrComponentDescriptor)captionDataElt.getUserObject();
    
        SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();

        // When the caption element has a widget, only that widget changes. The element's own
        // widget is left alone even if it could show text.
        if(cd != null && cd.m_component != null )
        {
            switch(cd.m_componentType)
            {
            case SrComponentDescriptor.CONTROL_CHECKBOX:
                ((JCheckBox)(cd.m_component)).setText(text);
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_LABEL:
                ((JLabel)(cd.m_component)).setText(text);
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_RADIOBUTTON:
                ((JRadioButton)(cd.m_component)).setText(text);
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_TABBEDPANE:
                JTabbedPane tabPane = (JTabbedPane)(cd.m_component);
                // The tab is found through the parent of the element's own widget, so that widget
                // must sit directly in the tab component. -1 means it was not found, and the title
                // is left unchanged.
                int n = tabPane.indexOfComponent(ctd.m_component.getParent());
                if(n >= 0 )
                    tabPane.setTitleAt(n , text);
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_BORDER:
                TitledBorder tb = (TitledBorder)((JPanel)(cd.m_component)).getBorder();
                
                // A panel without a border leaves tb null, and nothing is repacked.
                if(tb != null)
                {
                    tb.setTitle(text);
                    packComponents();
                }
                break;
            case SrComponentDescriptor.CONTROL_MULTILABEL:
				((JTextArea)(cd.m_component)).setText(text);
	   			packComponents();
	   			break;
            // Window titles pass through SrUtility.stripHTML. Windows that are neither JFrame nor
            // JDialog are left unchanged.
            case SrComponentDescriptor.CONTROL_WINDOW:
            	if (cd.m_component instanceof javax.swing.JFrame)
            		((JFrame)(cd.m_component)).setTitle(SrUtility.stripHTML(text, true));
            	else if (cd.m_component instanceof javax.swing.JDialog)
         			((JDialog)(cd.m_component)).setTitle(SrUtility.stripHTML(text, true));
         		break;
	    default:    
            UtTrace.logError(
                "Cannot set caption on this element " + de +
                " text value = " + text);
            }
        }
        else if(ctd != null && ctd.m_component != null )
        {
            switch(ctd.m_componentType)
            {
            case SrComponentDescriptor.CONTROL_BUTTON:
                // Keeps the old height but lets the width follow the text. A button that preferred
                // 80x25 and whose new text prefers 120x22 ends up preferring 120x25.
                Dimension size = ((JButton)(ctd.m_component)).getPreferredSize();
                // -- Try to preserve the size we had before because JButton.setText causes
                // -- the text to get sized automatically.
                ((JButton)(ctd.m_component)).setPreferredSize(null);
                ((JButton)(ctd.m_component)).setText(text);
                Dimension ds = ((JButton)(ctd.m_component)).getPreferredSize();
                if(size != null)
                {
                    ds.height = (int)size.getHeight();
                    ((JButton)(ctd.m_component)).setPreferredSize(ds);
                }
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_CHECKBOX:
                ((JCheckBox)(ctd.m_component)).setText(text);
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_COLUMN:
                // Columns are matched by identifier, which must be a String, against the element
                // name captured when the change was requested. Only the first match gets the new
                // header, and nothing is repacked.
                TableColumnModel columnModel = ((JTable)(ctd.m_component)).getColumnModel();
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    TableColumn column = columnModel.getColumn(i);
                    if( ((String)column.getIdentifier()).equals(elementName) )
                    {
                        column.setHeaderValue(text);
                        break;
                    }
                }
                break;
            case SrComponentDescriptor.CONTROL_LABEL:
                ((JLabel)(ctd.m_component)).setText(text);
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_MENU:
                ((JMenu)(ctd.m_component)).setText(text);
                break;
            case SrComponentDescriptor.CONTROL_RADIOBUTTON:
                ((JRadioButton)(ctd.m_component)).setText(text);
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_TABLECELL:
                // Table cells update only the shared item descriptor. No repaint is requested
                // here.
                setItemDescriptorTitleInTable(de, elementName, text);
                break;
            case SrComponentDescriptor.CONTROL_TREENODE:
            	try{
	            			
            		// Node elements route through setCaptionTextForState with the closed state,
            		// which writes the model again before retitling the node. Other tree elements
            		// retitle their node directly. The tree element is then found by climbing to a
            		// CmTreeElement, and the tree is re-expanded from it.
            		if( de instanceof CmNodeElement )
            			setCaptionTextForState(de, CLOSED_STATE, text);
            		else{
                		if( ctd.m_node != null ){
               				SrNodeDescriptorSw nd = 
                            (SrNodeDescriptorSw)ctd.m_node.getUserObject();
                        	nd.setTitle(text);
                		}
            		}
            		
                    if( ctd.m_component != null ){
                    	JTree tree = (JTree)ctd.m_component;
                    
                    	CmDataElement ancestor = (CmDataElement)m_cdd.getParentElement(de);
					
						while( !(ancestor instanceof CmTreeElement) && ancestor != null )
							ancestor = (CmDataElement)getParentElement(ancestor);
											
						if( ancestor != null ){
							SrAuiTreeCreator.walkTreeAndExpand(tree, ancestor);
						}
                    }
                    
                }	
            	catch( DataException  de2 ){
            		UtTrace.logError(de2.getMessage());
            	}
            	break;
            case SrComponentDescriptor.CONTROL_CHOICEITEM:
                // A radio-button choice shows its text on its own button. Lists and combo boxes
                // update the choice descriptor with the same name.
                if (ctd.m_component instanceof JRadioButton) {
                    ((JRadioButton)(ctd.m_component)).setText(text);
                }
                else {
                    setItemDescriptorTitleInListOrComboBox(de, elementName, text);
                }
                packComponents();
                break;
            case SrComponentDescriptor.CONTROL_MENUITEM:
                ((JMenuItem)(ctd.m_component)).setText(text);
                break;
            case SrComponentDescriptor.CONTROL_MULTILABEL:
                ((JTextArea)(ctd.m_component)).setText(text);
                packComponents();
	        break;
	    case SrComponentDescriptor.CONTROL_QUESTION_MARK_HELP:
				 // Resizes the first child of the help panel the same way as CONTROL_BUTTON,
				 // keeping its height.
				 JButton button = (JButton)((JPanel)ctd.m_component).getComponent(0);
				Dimension size2 = button.getPreferredSize();
				// -- Try to preserve the size we had before because JButton.setText causes
				// -- the text to get sized automatically.
				button.setPreferredSize(null);
				button.setText(text);
				Dimension ds2 = button.getPreferredSize();
				if(size2 != null)
				{
					ds2.height = (int)size2.getHeight();
					button.setPreferredSize(ds2);
				}
				packComponents();
				break;
            default:
				// For an element with no known widget type, only the root maps to the window
				// title. Anything else is logged.
				if( de == m_cdd.getRootElement()){
                	if ( m_renderer.m_window instanceof javax.swing.JFrame ) 
						((JFrame)(m_renderer.m_window)).setTitle(SrUtility.stripHTML(text, true));
					else if( m_renderer.m_window instanceof javax.swing.JDialog )
	                	((JDialog)(m_renderer.m_window)).setTitle(SrUtility.stripHTML(text, true));
	            }
				else		
					UtTrace.logError(
                		"Cannot set caption on this element " + de +
                		" text value = " + text);
            }
        }
    }
   }
   
    /**
     * Model first, then the node title, with the same thread handling as setCaptionText. Called
     * from the tree-node caption path on the dispatch thread, the node update therefore runs
     * inline.
     */
    public void setCaptionTextForState(DataElement item,
                                       String state,
                                       String text)
        throws DataException
    {
        m_cdd.setCaptionTextForState(item, state, text);
        Runnable doGUI = new SetCaptionTextForState(item, state,text);
        
        if ( javax.swing.SwingUtilities.isEventDispatchThread() ) {
            doGUI.run();
            return;
        }         
        javax.swing.SwingUtilities.invokeLater(doGUI);         
    }
    
    /**
     * Only elements whose descriptor holds a tree node are affected. Others are ignored without a
     * message.
     */
    class SetCaptionTextForState implements Runnable{
		private DataElement de;
		private String state;
		private String text;
		
		public SetCaptionTextForState(DataElement item,String st,String t){
			de    = item;
			state = st;
			text  = t;
		}

		public void run(){	
        	SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
        
        	if( ctd != null ){
        		if( ctd.m_node != null ){
					SrNodeDescriptorSw nd = 
                    	(SrNodeDescriptorSw)ctd.m_node.getUserObject();
                    	
                    // The state test is exact, so a state of closed in lower case is logged as
                    // invalid and no title changes.
                    if( state.equals(CLOSED_STATE) )
                    	nd.setTitle(text);
                    else if( state.equals(OPENED_STATE) )
                    	nd.setExpandedTitle(text);
					else
						UtTrace.logError("Specified state is invalid");
            	}
        	}
   		}
   	}
    
    public String getCaptionText(DataElement content)
        throws DataException
    {
        return m_cdd.getCaptionText(content);
    }

    public String getCaptionTextForState(DataElement item, String state)
        throws DataException
    {
        return m_cdd.getCaptionTextForState(item, state);
    }

    /**
     * Model first. The image goes to the caption widget if one exists. Otherwise the element's
     * type decides: table cells update the cell descriptor's image, node elements shown in a tree
     * use the closed-state image, and everything else goes through
     * SetComponentDescriptorImageSource. Elements with no widget change only in the model.
     */
    public void setCaptionImageSource(DataElement content, 
                                      String captionImageSource)
        throws DataException
    {
        m_cdd.setCaptionImageSource(content, captionImageSource);
        CmDataElement captionDataElt = ((CmDataElement)content).getCaptionElement();
        SrComponentDescriptor cd = null;
        if(captionDataElt != null)
            cd = (SrComponentDescriptor)captionDataElt.getUserObject();
  
        if ((cd != null ) && (cd.m_component) != null) {
            setComponentDescriptorImageSource(captionDataElt, cd, captionImageSource);
        }
        else {
            SrComponentDescriptor ctd = 
                (SrComponentDescriptor)((CmDataElement)content).getUserObject();
            if ((ctd != null) && (ctd.m_component != null)) {
                if (ctd.m_componentType == SrComponentDescriptor.CONTROL_TABLECELL)
                    setItemDescriptorImageInTable(content, captionImageSource);
                else if ((ctd.m_componentType == SrComponentDescriptor.CONTROL_TREENODE) &&
                         (content instanceof CmNodeElement))
                    setCaptionImageSourceForState(content, CLOSED_STATE, captionImageSource);
                else
                    setComponentDescriptorImageSource((CmDataElement)content, ctd, captionImageSource);
            }
        }
    }

    /**
     * Updates the node image for the given state on the caller's thread. An unknown state throws
     * only after the model was already given the new source. Elements with no node change only in
     * the model.
     */
    public void setCaptionImageSourceForState(DataElement item,
                                              String state,
                                              String src)
        throws DataException
    {
        m_cdd.setCaptionImageSourceForState(item, state, src);
        SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)item).getUserObject();
        if( ctd != null){
            if( ctd.m_node != null ){
                SrNodeDescriptorSw nd = 
                    (SrNodeDescriptorSw)ctd.m_node.getUserObject();
                if( state.equals(CLOSED_STATE) )
                    nd.setImageFile(src);
                else if( state.equals(OPENED_STATE) )
                    nd.setExpandedImageFile(src);
                else
                    throw new DataException("Specified state is invalid");
            }
        }
    }

    public String getCaptionImageSource(DataElement content)
        throws DataException
    {
        return m_cdd.getCaptionImageSource(content);
    }

    /**
     * The model is written before the check. When the caption has no audio listener, the model
     * keeps the new source even though a DataException is thrown.
     */
    public void setCaptionAudioSource(DataElement content,
                                      String captionAudioSource)
        throws DataException
    {
        m_cdd.setCaptionAudioSource(content, captionAudioSource);

        CmDataElement captionDataElt = ((CmDataElement)content).getCaptionElement();
        SrComponentDescriptor cd = null;
        if(captionDataElt != null)
            cd = (SrComponentDescriptor)captionDataElt.getUserObject();

        if ((cd != null) && (cd.m_audioActionListener != null)) {
            cd.m_audioActionListener.setAudioSrc( captionAudioSource);
        }
        else {
            throw new DataException("Cannot set caption audio source on element + " + content.getName());
        }
    }

    public void setCaptionAudioSourceForState(DataElement item,
                                              String state,
                                              String src)
        throws DataException
    {
        m_cdd.setCaptionAudioSourceForState(item, state, src);
    }

    public String getCaptionAudioSource(DataElement content)
        throws DataException
    {
        return m_cdd.getCaptionAudioSource(content);
    }

    public String getCaptionAudioSourceForState(DataElement item,
                                                String state)
        throws DataException
    {
        return m_cdd.getCaptionAudioSourceForState(item, state);
   
    }
  
    /**
     * Only node elements have per-state images here. Every other element returns null without
     * asking the model.
     */
    public String getCaptionImageSourceForState(DataElement item,
                                                String state)
        throws DataException
    {
        String captionImageSource = null;
        if (item instanceof CmNodeElement)
            captionImageSource = m_cdd.getCaptionImageSourceForState(item, state);

        return captionImageSource;
    }

    /**
     * Model first, then the tooltip, using the same dispatch-thread pattern as the caption
     * setters.
     */
    public void setHintText(DataElement item, 
                            String hintText)
        throws DataException 
    {
        m_cdd.setHintText(item, hintText);
        Runnable doGUI = new SetHintText(item, hintText);
        
        if ( javax.swing.SwingUtilities.isEventDispatchThread() ) {
            doGUI.run();
            return;
        }         
        javax.swing.SwingUtilities.invokeLater(doGUI); 
    }

    class SetHintText implements Runnable{
    	private DataElement de;
    	private String text;
    	
    	public SetHintText(DataElement item, String txt){
    		de   = item;
			text = txt;    	
    	}
    	
    	
  		public void run(){
        	SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
		
			// Descriptors of the listed types get no tooltip. CONTROL_QUESTION_MARK_HELP puts the
			// tooltip on the first component of its panel.
			if( ctd != null && ctd.m_componentType != SrComponentDescriptor.CONTROL_NONE &&
			ctd.m_componentType != SrComponentDescriptor.CONTROL_BORDER &&
			ctd.m_componentType != SrComponentDescriptor.CONTROL_COLUMN &&
			ctd.m_componentType != SrComponentDescriptor.CONTROL_CUSTOM &&
			ctd.m_componentType != SrComponentDescriptor.CONTROL_TABLECELL &&
			ctd.m_componentType != SrComponentDescriptor.CONTROL_CHOICEITEM )
			{
			   	// The cast requires every remaining component type to hold a JComponent.
			   	JComponent jc = (JComponent)ctd.m_component;
				if( ctd.m_componentType == SrComponentDescriptor.CONTROL_QUESTION_MARK_HELP )
					jc = (JComponent)((JPanel)ctd.m_component).getComponent(0);
					// This null check covers both the plain component and the help-panel child.
					if( jc != null )
						jc.setToolTipText(text);
			}
		}
	}
                   
    /**
     * Per-state hints and the hint getters change or read only the model. No widget here shows
     * them.
     */
    public void setHintTextForState(DataElement item, 
                                    String state,
                                    String hintText)
        throws DataException
    {
        m_cdd.setHintTextForState(item, state, hintText);
    }

    public String getHintText(DataElement item)
        throws DataException
    {
        return m_cdd.getHintText(item);
    }

    public String getHintTextForState(DataElement item, String state)
        throws DataException
    {
        return m_cdd.getHintTextForState(item, state);
    }

    /**
     * Only a separate hint element with its own widget is updated. Otherwise the change stays in
     * the model.
     */
    public void setHintImageSource(DataElement content, 
                                   String hintImageSrc)
        throws DataException
    {
        m_cdd.setHintImageSource(content, hintImageSrc);
        CmDataElement hintDataElt = ((CmDataElement)content).getHintElement();
        SrComponentDescriptor cd = null;
        if(hintDataElt != null)
            cd = (SrComponentDescriptor)hintDataElt.getUserObject();

        if ((cd != null ) && (cd.m_component != null)) {
            setComponentDescriptorImageSource(hintDataElt, cd, hintImageSrc);
        }
    }

    public void setHintImageSourceForState(DataElement item,
                                           String state,
                                           String src)
        throws DataException
    {
        m_cdd.setHintImageSourceForState(item, state, src);
    }

    public String getHintImageSource(DataElement content)
        throws DataException
    {
        return m_cdd.getHintImageSource(content);
    }

    public String getHintImageSourceForState(DataElement item,
                                             String state)
        throws DataException
    {
        return m_cdd.getHintImageSourceForState(item, state);
    }

    public void setHintAudioSource(DataElement content,
                                   String hintAudioSource)
        throws DataException
    {
        m_cdd.setHintAudioSource(content, hintAudioSource);
    }

    public void setHintAudioSourceForState(DataElement item,
                                           String state,
                                           String src)
        throws DataException
    {
        m_cdd.setHintAudioSourceForState(item, state, src);
    }

    public String getHintAudioSource(DataElement content)
        throws DataException
    {
        return m_cdd.getHintAudioSource(content);
    }

    public String getHintAudioSourceForState(DataElement item,
                                             String state)
        throws DataException
    {
        return m_cdd.getHintAudioSourceForState(item, state);
    }

    /**
     * Help text and all its media are stored only in the model. No widget is touched.
     */
    public void setHelpText(DataElement item, String helpText)
        throws DataException
    {
        m_cdd.setHelpText(item, helpText);
    }

    public void setHelpTextForState(DataElement item,
                                    String state,
                                    String helpText)
        throws DataException
    {
        m_cdd.setHelpTextForState(item, state, helpText);
    }

    public String getHelpText(DataElement item)
        throws DataException
    {
        return m_cdd.getHelpText(item);
    }

    public String getHelpTextForState(DataElement item,
                                      String state)
        throws DataException
    {
        return m_cdd.getHelpTextForState(item, state);
    }

    public void setHelpImageSource(DataElement item,
                                   String src)
        throws DataException
    {
        m_cdd.setHelpImageSource(item, src);
    }

    public void setHelpImageSourceForState(DataElement item,
                                           String state,
                                           String src)
        throws DataException
    {
        m_cdd.setHelpImageSourceForState(item, state, src);
    }

    public String getHelpImageSource(DataElement item)
        throws DataException
    {
        return m_cdd.getHelpImageSource(item);
    }

    public String getHelpImageSourceForState(DataElement item,
                                             String state)
        throws DataException
    {
        return m_cdd.getHelpImageSourceForState(item, state);
    }

    public void setHelpAudioSource(DataElement item,
                                   String src)
        throws DataException
    {
        m_cdd.setHelpAudioSource(item, src);
    }

    public void setHelpAudioSourceForState(DataElement item,
                                           String state,
                                           String src)
        throws DataException
    {
        m_cdd.setHelpAudioSourceForState(item, state, src);
    }

    public String getHelpAudioSource(DataElement item)
        throws DataException
    {
        return m_cdd.getHelpAudioSource(item);
    }

    public String getHelpAudioSourceForState(DataElement item,
                                             String state)
        throws DataException
    {
        return m_cdd.getHelpAudioSourceForState(item, state);
    }

    /**
     * Writes the value straight into the element, not through m_cdd, then updates the widget with
     * the dispatch-thread pattern. Elements that are neither data items nor groups are rejected
     * before anything changes. The widget update logs its failures instead of throwing, so a
     * malformed number leaves the model changed and the widget as it was.
     */
    public void setValue(DataElement item, String value)
        throws DataException
    {
        if (item instanceof CmDataItemElement) {
            ((CmDataItemElement)item).setValue(value);
        }
        else if (item instanceof CmGroupElement) {
            ((CmGroupElement)item).setValue(value);
        }
        else {
            throw new DataException(m_loader.format("cantHaveValue"));
        }
        Runnable doGUI = new SetValue(item, value);
              
        if( javax.swing.SwingUtilities.isEventDispatchThread() ) { 
                doGUI.run();
                return;
        }     
            
        javax.swing.SwingUtilities.invokeLater(doGUI);         
    }
    
    class SetValue  implements Runnable{
        private DataElement de;
        private String value;

        public SetValue(DataElement de, String value){
            this.de    = de;
            this.value = value;
        }
        
    public void run() {
            try{
        // cdie stays null for group elements. Only the combo-box fallback and the date and time
        // text paths read it.
        CmDataItemElement cdie = null;
                if (de instanceof CmDataItemElement){
                    cdie    = (CmDataItemElement)de;
                }
        // A missing descriptor throws inside the try and is only logged.
        SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
    
        // CONTROL_TEXTFIELD and CONTROL_TEXTAREA take the text branch at the bottom, where date and
        // time values are reformatted for display.
        if((ctd.m_componentType != SrComponentDescriptor.CONTROL_TEXTFIELD) && (ctd.m_componentType != SrComponentDescriptor.CONTROL_TEXTAREA))
        {
               // Labels take the raw text. Check boxes and radio buttons are selected only for a
               // case-insensitive TRUE, so yes deselects them. A progress bar needs an integer
               // string, so 1.5 throws and is logged.
               if(ctd.m_componentType == SrComponentDescriptor.CONTROL_LABEL)
                    ((JLabel)ctd.m_component).setText(value);
                else if( (ctd.m_componentType == SrComponentDescriptor.CONTROL_CHECKBOX) ||
                         (ctd.m_componentType == SrComponentDescriptor.CONTROL_RADIOBUTTON) )
                {
                    ((AbstractButton)ctd.m_component).setSelected(value.equalsIgnoreCase("TRUE"));
                }
                else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_PROGRESSBAR)
                {
                    ((JProgressBar)(ctd.m_component)).setValue(Integer.valueOf(value));
                }
                else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_SLIDER)
                {
                    // Parsed as a double and truncated toward zero, so 7.9 gives 7 and -2.5 gives
                    // -2.
                    int n = Double.valueOf(value).intValue();
                    ((JSlider)(ctd.m_component)).setValue(n);
                }
            else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_SPINNER)
            {
                // The element tag picks the spinner class. Numbers truncate like the slider, while
                // dates and times are parsed by SrUtility into a Calendar. Any other tag leaves
                // the spinner unchanged.
                if(((CmElement)de).getType() == CmDataTags.TAG_NUMBER)
                    ((NumericSpinner)(ctd.m_component)).setValue(Double.valueOf(value).intValue());
                else if(((CmElement)de).getType() == CmDataTags.TAG_DATE)
                    ((DateSpinner)(ctd.m_component)).setCalendar(SrUtility.getCalendarForDateElementValue(value)); 
                else if(((CmElement)de).getType() == CmDataTags.TAG_TIME)                  
                    ((TimeSpinner)(ctd.m_component)).setCalendar(SrUtility.getCalendarForTimeElementValue(value)); 
            }
            else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_TABLECELL)
                    setItemDescriptorTitleInTable(de, de.getName(), value);
                else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_CHOICEITEM){
                    if (ctd.m_component instanceof JRadioButton) {
                    ((AbstractButton)ctd.m_component).setSelected(value.equalsIgnoreCase("TRUE"));
                    }
                    else
                    setItemDescriptorTitleInListOrComboBox(de, de.getName(), value);
                }
            else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_COMBOBOX) {
                    // The value is compared with each choice's displayed title, exactly and
                    // case-sensitively. The first equal title is selected.
                    ListModel listModel = ((JComboBox)ctd.m_component).getModel();
                    boolean matched = false;
                    for (int i = 0; i < listModel.getSize(); i++) {
                        SrChoiceDescriptor scd = (SrChoiceDescriptor)listModel.getElementAt(i);
                        if(scd.getTitle().equals(value))
                        {
                            ((JComboBox)ctd.m_component).setSelectedIndex(i);
                            matched = true;
                            break;
                        }
                    }
                    // Handle editable ComboBox:
                    if (!matched) {
                        // An editable box with no match clears its selection and shows the raw
                        // text in the editor. A non-editable one selects index 0 and writes that
                        // title back into the element, so model and widget agree.
                        if ( ((JComboBox)ctd.m_component).isEditable() ) {
                            ((JComboBox)ctd.m_component).setSelectedIndex(-1);
                            ((JComboBox)ctd.m_component).getEditor().setItem(value);
                        }
                            
                        else { // non-editable ComboBox:
                            UtTrace.logWarning("'"+value+"' is an invalid value for ComboBox "+
                                           cdie.getCaptionText()+" using first valid value instead.");
                            ((JComboBox)ctd.m_component).setSelectedIndex(0);
                            cdie.setValue(((SrChoiceDescriptor)listModel.getElementAt(0)).getTitle());
                        }
                    }
                }
            else if (ctd.m_componentType == SrComponentDescriptor.CONTROL_LIST) {
                // List values also match on title. On a match the list scrolls to it now and again
                // after its next resize, through a new ListListener. With no match, the selection
                // is left unchanged.
                ListModel listModel = ((JList)ctd.m_component).getModel();
                for (int i = 0; i < listModel.getSize(); i++) {
                    SrItemDescriptorSw sid = (SrItemDescriptorSw)listModel.getElementAt(i);
                    if (sid.getTitle().equals(value)) {
                        ((JList)ctd.m_component).setSelectedIndex(i);
                        ((JList)ctd.m_component).ensureIndexIsVisible(i);
                        ((JList)ctd.m_component).addComponentListener(new ListListener(SrSwingDataDefinition.this, i));
                        break;
                    }
                }
            }
            } else {
                // reformat the value to match the date/time element format:
                if(de.getTagName().equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_DATE])) {
                    // Date and time values are converted from stored form to display text in the
                    // style SrUtility chooses for the element. Text under any other tag is shown
                    // as it is.
                    int style = SrUtility.getJavaDateFormatToUse((CmDateTimeElement)cdie);
                    String formatted = SrUtility.getFormattedStringForDateElementValue(style, value);
                    ((JTextComponent)ctd.m_component).setText(formatted);                
                }
                else if(de.getTagName().equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_TIME])){
                    int style = SrUtility.getJavaDateFormatToUse((CmDateTimeElement)cdie);
                    String formatted = SrUtility.getFormattedStringForTimeElementValue(style, value);
                    ((JTextComponent)ctd.m_component).setText(formatted);


                }
                else
                    ((JTextComponent)ctd.m_component).setText(value);
            }
    
    } catch (Exception pe) {
        UtTrace.logError( pe.getMessage());
    }       
        }

    }

    /**
     * Scrolls a list to one index on its first resize and then detaches itself. One is added each
     * time a value is matched or the list is reloaded with a selection.
     */
    static class ListListener extends ComponentAdapter {
        private final SrSwingDataDefinition m_owner;
        /**
         * -1 means there is nothing left to scroll to.
         */
        int index = -1;

        ListListener(final SrSwingDataDefinition owner, int i) { m_owner = owner; index = i; }

        @Override
        public void componentResized(ComponentEvent e) {
            // scroll the matched entry into view once, after the first resize
            if (index != -1)
                ((JList)e.getSource()).ensureIndexIsVisible(index);
            // After the first resize the index is reset and the listener removed, so later resizes
            // do not scroll again and the list does not gather one listener per call.
            index = -1;
            ((JList)e.getSource()).removeComponentListener(this);
        }

    }
    
    /**
     * Reads the current widget state back into the element and returns it, so the model catches up
     * with user edits before the caller sees the value. Non-value elements are rejected. Any
     * exception during the read, including a missing descriptor, is rethrown as a DataException
     * with the same message. Text fields and areas, table cells, editable combo boxes and lists
     * convert date and time text to stored form.
     */
    public String getValue(final DataElement item)
        throws DataException
    {
        if(!(item instanceof CmValueContainer))
        {
            throw new DataException("Element cannot have a Value");
        }
        CmValueContainer valueContainer =  (CmValueContainer)item;
    
        try
        {
            SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)item).getUserObject();
        
            if(ctd.m_componentType == SrComponentDescriptor.CONTROL_TEXTFIELD) {
                // update value for date or time with actual value:
                setValueContainerValueHandlingDateTime(item, valueContainer, 
                                                       ((JTextComponent)ctd.m_component).getText());                         
            }               
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_TEXTAREA)
        {
                setValueContainerValueHandlingDateTime(item, valueContainer, 
                                                       ((JTextComponent)ctd.m_component).getText());                         
        }
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_LABEL)
        {
                valueContainer.setValue(((JLabel)ctd.m_component).getText());
            }
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_CHECKBOX ||
                ctd.m_componentType == SrComponentDescriptor.CONTROL_RADIOBUTTON) 
        {
                // Stores true or false in lower case, as String.valueOf gives them.
                valueContainer.setValue(String.valueOf(((AbstractButton)ctd.m_component).isSelected()));
            }
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_PROGRESSBAR)
        {
                valueContainer.setValue(String.valueOf(((JProgressBar)ctd.m_component).getValue()));
            }
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_SLIDER)
        {
                // The slider value is stored as an integer string. The spinner branch below picks
                // its reader by tag, and a spinner under another tag leaves the stored value
                // unchanged.
                valueContainer.setValue(String.valueOf(((JSlider)ctd.m_component).getValue()));
            }
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_SPINNER)
        {
                                // update value for date or time:
            if(item.getTagName().equalsIgnoreCase(
                CmDataTags.AUIMLTags[CmDataTags.TAG_NUMBER]))                       
            {	valueContainer.setValue(String.valueOf(((NumericSpinner)ctd.m_component).getValue()));
            }
            else if (item.getTagName().equalsIgnoreCase(
                CmDataTags.AUIMLTags[CmDataTags.TAG_DATE]))
            {	 valueContainer.setValue(
                             SrUtility.getDateForElementValue( ((CalendarSpinner)ctd.m_component).getCalendar()));
            }
            else if (item.getTagName().equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_TIME]))
            {	 valueContainer.setValue( 
                             SrUtility.getTimeForElementValue(((CalendarSpinner)ctd.m_component).getCalendar()));
            }
            }
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_TABLECELL)
            {
                // A CONTROL_TABLECELL cell's table is its grandparent (cell, then row, then table).
                // If that table has no refresh pending, syncTable first copies the widget rows back
                // into the model.
                CmDataElement de = (CmDataElement)((CmDataElement)valueContainer).getParentElement();
	        
	            de = (CmDataElement)de.getParentElement();
                if(!m_tables.contains(de))
                    syncTable(de);
	    
	            SrJTable table = (SrJTable)ctd.m_component;
                if(table.isEditing())
                {
                    // While this element's cell is being edited, the editor's uncommitted text is
                    // copied into the descriptor, so the returned value includes typing not yet
                    // committed. The editing row goes through table.getOriginalRowIndex and the
                    // column through its model index before the model lookup.
                    int row = table.getEditingRow();
                    int col = table.getEditingColumn();
                    Object editedCell = 
                        table.getModel().getValueAt(
                            table.getOriginalRowIndex(row),
                            table.getColumnModel().
                                getColumn(col).getModelIndex());
                    if((editedCell != null) &&
                       editedCell.equals(ctd.m_tableCellItemDescriptor))
                    {
                        ctd.m_tableCellItemDescriptor.
                            setTitle(table.getCellEditor().getCellEditorValue().toString());
                    }

                }
                if(ctd.m_tableCellItemDescriptor != null)
                {

                    setValueContainerValueHandlingDateTime(item, valueContainer, ctd.m_tableCellItemDescriptor.getTitle());
                }
            }
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_COMBOBOX) {
                // An editable combo box reads its editor text, a non-editable one the value of
                // the valid value selected in it.
                if (((JComboBox)ctd.m_component).isEditable()) {
                    String val = 
                        ((JTextField)((JComboBox)ctd.m_component).getEditor().getEditorComponent()).getText();
                    setValueContainerValueHandlingDateTime(item, valueContainer, val);
                }
                else if (((JComboBox)ctd.m_component).getSelectedItem() instanceof SrChoiceDescriptor) {
                    // The selected choice's name is looked up as an element id. Anything other
                    // than a valid value leaves the stored value alone.
                    DataElement selected = getElement(((SrChoiceDescriptor)((JComboBox)ctd.m_component).getSelectedItem()).getName());
                    if (selected instanceof CmValidValueElement)
                        valueContainer.setValue(((CmValidValueElement)selected).getValue());
                }
            }
        else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_LIST)
        {

                SrItemDescriptorSw sid = (SrItemDescriptorSw)((JList)ctd.m_component).getSelectedValue();
            // No selection stores and returns an empty string. The final read below is skipped.
            if(sid == null){
                    setValueContainerValueHandlingDateTime(item, valueContainer,"");
                    return "";
            }
                setValueContainerValueHandlingDateTime(item, valueContainer, sid.getTitle());
            }
            return valueContainer.getValue();
        }
        catch(Exception pe)
        {
            throw new DataException(pe.getMessage());
        }
    }

        /** sets the value for the given data element as a date or time value cast into AUIML
         * standard format if it happens to be such an element
         * @param item   the data element
         * @param valueContainer  the value container to set the value in
         * @param val    the value from the text field
         */
        private void setValueContainerValueHandlingDateTime(DataElement item, CmValueContainer valueContainer, String val) {
            // For date and time tags, display text is converted to the stored format, and text
            // SrUtility rejects is stored unchanged. Other tags store val directly.
            if(item.getTagName().equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_DATE])||
               item.getTagName().equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_TIME])) {
                try {
                    val = SrUtility.getAUIMLDateTimeFormatForElementValue(((CmDataElement)item), val);
                }
                catch (DataException e) {
                    // text not intended for formatting, use as is.
                }                   
            }
            valueContainer.setValue(val);
        }

 
    /**
     * Non-data elements are ignored. Attribute index 6 goes to setSelected and 9 to setValid,
     * decoding value with CmDataTags.isAttributeTrue and a false default, and these two never
     * reach the generic path. Every other name is written to the element and then applied to the
     * widget with the dispatch-thread pattern. Names outside the known list, index -1, are stored
     * as well, and only FOCUSED has a widget effect.
     */
    public void setAttribute(DataElement item, String attribName, String value)
        throws DataException
    {
        if(!(item instanceof CmDataElement))
            return;
        int type = CmDataTags.getIndex(CmDataTags.AUIMLAttribs, attribName);
        if( type == 6 ||
            type == 9) {
            boolean bValue = CmDataTags.isAttributeTrue(value, false);
            if(type == 6) {
                setSelected(item, bValue);
            }
            else {                
                setValid(item, bValue);
            }
        } else {
        ((CmDataElement)item).setAttribute(attribName, value);
        Runnable doGUI = new SetAttribute(item, attribName, value);
            if ( javax.swing.SwingUtilities.isEventDispatchThread() ) {
                doGUI.run();
                return;
            }         
                    
        javax.swing.SwingUtilities.invokeLater(doGUI);         
        }
    }
    
    class SetAttribute implements Runnable{
        private DataElement de;
        private String attr;
        private String value;
        
        public SetAttribute(DataElement item, String attribName, String val){
            de  =  item;
            attr  = attribName;
            value = val;        
        }
        

        public void run() {

        int attrType = CmDataTags.getIndex(CmDataTags.AUIMLAttribs, attr);
            if(attrType == -1){
                // check for non-AUIML attribute
                if(attr.equals("FOCUSED")){
                    SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
                    // Focus is requested whatever the value is, even FALSE.
                    ctd.m_component.requestFocus();
                }
                return;
            }
	
            SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
            switch(attrType)
            {
            case 7:
            case 35:
                // After this log, indices 7 and 35 go on to the same widget update as index 1.
                UtTrace.logError("Not allowed to set attribute '" + attr + "'.");
            // otherwise allow through
            case 1: 
                if(ctd.m_componentType == SrComponentDescriptor.CONTROL_AUDIO)
                {
                    // The old listener is removed before the new one is added, so the button keeps
                    // exactly one audio listener, bound to the new source.
                    JButton b = (JButton)ctd.m_component;
                    b.removeActionListener(ctd.m_audioActionListener);
                    ctd.m_audioActionListener = new SrAudioActionListener(value);
                    b.addActionListener(ctd.m_audioActionListener);
                }
                else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_IMAGE)
                {
                    // A missing image resource is logged and shown as the broken-image icon. The
                    // preferred size is reset so the label can take the new icon's size.
                    ImageIcon ii = null;
                    try
                    {
                        ii = SrSystemResourceFinder.getImageResource(value);
                    }
                    catch (MissingResourceException e)
                    {
                        UtTrace.logError(e.getMessage());
                        ii = new ImageIcon(
                            AuimlConstants.BROKEN_IMAGE);
                    }

                    ((JLabel)ctd.m_component).setPreferredSize(null);
                    ((JLabel)ctd.m_component).setIcon(ii);
                }
                break;
            case 4:
                // fall through
            case 5:
                // Indices 4 and 5 both call SrUtility.setDisplayState on the element. value is not
                // read.
                SrUtility.setDisplayState((CmDataElement)de);
                break;
            case 15:
                // Policy codes map to Swing modes. For trees, 0 is single, 2 is discontiguous and
                // 3 turns off cell selection. For tables, 0 is single, 1 is single interval, 2 is
                // multiple intervals and 3 allows no row or column selection. Other codes leave
                // the mode alone, and policy 1 on a tree does nothing.
                if(ctd.m_component != null && (ctd.m_component instanceof SrJTree))
                {
                    int policy = ((CmTreeElement)de).getSelectionPolicy();
                    SrJTree  tree = (SrJTree)ctd.m_component;
                    if(policy == 0)
                         tree.getSelectionModel().setSelectionMode
                             (TreeSelectionModel.SINGLE_TREE_SELECTION);
                    else if(policy == 2)
                            tree.getSelectionModel().setSelectionMode
                             (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
                    else if( policy == 3 )
                            tree.allowCellSelection(false);
                 }
                // must be a table
                else if(ctd.m_component != null && (ctd.m_component instanceof javax.swing.JTable))
                {
                JTable table = (JTable)ctd.m_component;
                if(((CmTableElement)de).getSelectionPolicy() == 2)
                        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    else if(((CmTableElement)de).getSelectionPolicy() == 1)
                        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
                    else if(((CmTableElement)de).getSelectionPolicy() == 0)
                        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    else if ( ((CmTableElement)de).getSelectionPolicy() == 3 )
                    {
                             table.setRowSelectionAllowed(false);
			                table.setColumnSelectionAllowed(false);
                     }
                 }
                 break;
            case 17:
                if(ctd.m_componentType == SrComponentDescriptor.CONTROL_BUTTON)
                {
                    // Climbs the parent chain to the enclosing JRootPane and makes the button its
                    // default button. A button not yet inside a root pane is left as it is.
                    Component c = null;
	            for (c = ctd.m_component;
	                 c != null && !(c instanceof JRootPane);
	                 c = c.getParent())
	                ;
	            if(c != null)
                    {
	                if((c != null) && (ctd.m_component instanceof JButton))
                            ((JRootPane)c).setDefaultButton((JButton)ctd.m_component);
	            }
	        }
	        break;
	    case 18:
	    case 19:
                    // Both indices reapply the element's caption mnemonic to a button. value is
                    // not read.
                    if(ctd.m_component != null && (ctd.m_component instanceof AbstractButton))
                    ((AbstractButton)ctd.m_component).setMnemonic(((CmDataElement)de).getCaptionMnemonic());
                break;
            case 20:
                // Index 20 makes the widget read-only whatever the value, even FALSE. No branch
                // here makes it editable again.
                if (ctd != null && ctd.m_component != null) {
                    if (ctd.m_component instanceof JTextComponent) 
                        ((JTextComponent)ctd.m_component).setEditable(false);
                    else if (ctd.m_component instanceof JComboBox)
                        ((JComboBox)ctd.m_component).setEditable(false);
                    else if (ctd.m_component instanceof JTree) 
                        ((JTree)ctd.m_component).setEditable(false);
                    else if (ctd.m_component instanceof Spinner)
                        ((Spinner)ctd.m_component).setEditable(false);
                }
                break;
            case 24:
                // A non-integer length is logged and ignored. The document cast requires text
                // components to use SrTextDocument.
                int maxLength = 0;
                try {
                    maxLength = Integer.parseInt(value);
                }
                catch(NumberFormatException e) {
                    UtTrace.logError("Value '"+value+"' is not a valid integer for attribute '"+attr+"'.");
                    return;
                }
                if (ctd.m_component instanceof JTextComponent) {
                    ((SrTextDocument)((JTextComponent)ctd.m_component).getDocument()).setMaxLength(maxLength);
                }
                break;
            case 31:
            case 32:
                // Index 31 sets the spinner's minimum and 32 its maximum. A DATE tag uses the date
                // parser, and any other tag the time parser. A parse failure is logged and the
                // limit is left unchanged.
                if(ctd.m_componentType == SrComponentDescriptor.CONTROL_SPINNER)
                {
                    Date d = null;
                    try
                    {
                        d = de.getTagName().equalsIgnoreCase("DATE") ? 
                            SrUtility.parseDate(value):
                            SrUtility.parseTime(value);
                    }
                    catch (DataException e)
                    {
                        UtTrace.logError(e.getMessage());
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(d);

                    CalendarSpinner cs = (CalendarSpinner)ctd.m_component;
                            if(attrType == 31)
                                cs.setMinimum(c);
                    else
                                cs.setMaximum(c);
                }
            }

    }
    }

    public String getAttribute(DataElement item, String attribName)
        throws DataException
    {

        return m_cdd.getAttribute(item, attribName);
    }

    /**
     * Model first. Then SetSelected runs on the caller's thread, not on the dispatch thread, while
     * the renderer's change-listener vector is null, so those listeners hear nothing of a change
     * the program made. The vector is put back after run returns.
     */
    public void setSelected(DataElement item, boolean b)
        throws DataException
    {
        m_cdd.setSelected(item, b);

        // Suppress renderer change listeners during a programmatic selection change
        Vector rendererChangeListeners = m_renderer.m_rendererChangeListeners;
        m_renderer.m_rendererChangeListeners = null;
        new SetSelected(item, b).run();
        m_renderer.m_rendererChangeListeners = rendererChangeListeners;
    }
    
    class SetSelected implements Runnable{
        private DataElement de;
        private boolean b;
        
        public SetSelected(DataElement item, boolean sel){
            de = item;
            b  = sel;
        }
        
        public void run(){
            SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
       
            // The parent's descriptor is needed only for the tabbed-pane case below.
            DataElement parent = getParentElement(de);
            SrComponentDescriptor pctd = null;
            if(parent != null)
                pctd = (SrComponentDescriptor)((CmDataElement)parent).getUserObject();


            // For a CONTROL_TABLECELL cell, the cell's parent (the row) is what gets selected in
            // the model. The table selection is then rebuilt from the model.
            if(ctd.m_componentType == SrComponentDescriptor.CONTROL_TABLECELL)
            {
                try
                {
                    m_cdd.setSelected(parent, b);
                }
                catch (DataException e)
                {
                    UtTrace.logError(e.getMessage());
                    return;
                }

                // The row test below starts a new if chain, so a table cell also reaches the final
                // else and updates a check-box or radio caption if it has one.
                refreshTableSelection(parent);
            }
            // A row's table is its parent, so parent is the table whose selection is rebuilt.
            if(de instanceof CmRowElement)
            {
                try
                {
                    m_cdd.setSelected(de, b);
                }
                catch (DataException e)
                {
                    UtTrace.logError(e.getMessage());
                    return;
                }

                refreshTableSelection(parent);
            }
            else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_TREENODE)
            {
                SrAuiTreeCreator.refreshTreeSelection(de);
            }
            else if(ctd.m_componentType == SrComponentDescriptor.CONTROL_PANEL && 
            	pctd != null && pctd.m_componentType == SrComponentDescriptor.CONTROL_TABBEDPANE  )
            {	
            	JTabbedPane pTabs = (JTabbedPane)pctd.m_component;
            	
            	// The tab is found by the group's caption text, so with duplicate titles the first
            	// tab is selected. -1 leaves the current tab.
            	int i = pTabs.indexOfTab(((CmGroupElement)de).getCaptionText());
            	if( i != -1 )
            		pTabs.setSelectedIndex(i);
            }
            else
            {
                // Other elements show selection only through a check-box or radio-button caption.
                // Elements without one change only in the model.
                CmDataElement captionDataElt = ((CmDataElement)de).getCaptionElement();
                if(captionDataElt != null)
                {
                    SrComponentDescriptor cctd = (SrComponentDescriptor)captionDataElt.getUserObject();
                    if(cctd != null &&
                        ((cctd.m_componentType == SrComponentDescriptor.CONTROL_CHECKBOX) ||
                        (cctd.m_componentType == SrComponentDescriptor.CONTROL_RADIOBUTTON)))
                    {
                        ((AbstractButton)cctd.m_component).setSelected(b);
                    }
                }
            }
        
        }
    }
    

    public boolean isSelected(DataElement item)
        throws DataException
    {
        return m_cdd.isSelected(item);

    }

    /**
     * Validity is stored only in the model. No widget reflects it here.
     */
    public void setValid(DataElement item, boolean b)
        throws DataException
    {
        m_cdd.setValid(item, b);
    }

    public boolean isValid(DataElement item)
        throws DataException
    {
        return m_cdd.isValid(item);
    }

    public String getStyleProperty(DataElement item, String attribName)
    {
        return m_cdd.getStyleProperty(item, attribName);

    }

    public void setStyleProperty(DataElement item, String propName, String propVal)
        throws DataException
    {
        m_cdd.setStyleProperty(item, propName, propVal);

    }

    public Enumeration getStylePropertyNames(DataElement item)
    {
        return m_cdd.getStylePropertyNames(item);

    }


   ////*******************************************************
    private void refreshTableSelection(DataElement de)
    {
        // Rebuilds the JTable selection from the isSelected flags of the row children. Only
        // CmRowElement children advance the model row index. For example, children [structure, row,
        // selected row] select model row 1, shown where the sort puts it. Rows beyond the model's
        // row count, or filtered out of view, are skipped.
        SrComponentDescriptor ctd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
        if(ctd.m_component instanceof javax.swing.JTable)
        {
            JTable table = (JTable)ctd.m_component;
            ListSelectionModel selectionModel = table.getSelectionModel();
            // The table's own selection listener is detached while the selection is rebuilt, so
            // these changes are not reported back as user selections. It is reattached at the end.
            selectionModel.removeListSelectionListener(ctd.m_tableSelectionListener);
            // Only the rows: clearing the column selection too would reach the same listener
            // through the column model and deselect every row element.
            selectionModel.clearSelection();
            int index = -1;
            CmElement[] rows = ((CmDataElement)de).getChildElements();
            for(int i = 0; i < rows.length; i++)
            {
                if(rows[i] instanceof CmRowElement)
                {
                    index++;
                    if( ((CmRowElement)rows[i]).isSelected() && 
                        index < table.getModel().getRowCount() )
                    {
                        int view = table.convertRowIndexToView(index);
                        if (view >= 0)
                            table.addRowSelectionInterval(view, view);
                    }
                }
            }
            selectionModel.addListSelectionListener(ctd.m_tableSelectionListener);
        }
    }
    public Enumeration selectedElements(DataElement parent)
            throws DataException
    {
        return m_cdd.selectedElements(parent);
    }
    public int getSelectedElementCount(DataElement parent)
            throws DataException
    {
        return m_cdd.getSelectedElementCount(parent);
    }
    public Enumeration selectableElements(DataElement parent)
            throws DataException
    {
        return m_cdd.selectableElements(parent);
    }
    public int getSelectableElementCount(DataElement parent)
            throws DataException
    {
        return m_cdd.getSelectableElementCount(parent);
    }
    public DataElement getSelectableElementAt(DataElement parent, int
            index)
            throws DataException
    {
        return m_cdd.getSelectableElementAt(parent, index);
    }
    public void writeXML(Writer writer)
            throws IOException
    {
        m_cdd.writeXML(writer);
    }
    public void serialize()
            throws IOException
    {
        m_cdd.serialize();
    }
    public String getTagName(DataElement parent)
    {
        return m_cdd.getTagName(parent);
    }
    public Properties getRendererProperties()
    {
        return m_cdd.getRendererProperties();
    }

   ////*******************************************************

    void finishedWrite()
    {
        // reset these lists of elements which need to
        // be changed after updating some values.
        m_tables.clear();
        // Only tables and trees are reset here. Enumerations, headers, action groups and the
        // rebuild flag stay queued until the next refresh.
        m_trees.clear();

    }
    
    /**
     * Applies all queued changes in one pass on the dispatch thread. Unlike the setters it waits
     * with invokeAndWait, so when it returns from another thread the widgets already show the
     * queued changes. A failure or interrupt inside is logged rather than thrown.
     */
    void refreshComplexTypes() {
        RefreshComplexTypes doRunnable = new RefreshComplexTypes();

        if ( javax.swing.SwingUtilities.isEventDispatchThread() )
            doRunnable.run();
        else {
            try {
                javax.swing.SwingUtilities.invokeAndWait(doRunnable);
            } catch (InvocationTargetException e) {
                UtTrace.logError(e.getMessage());
            } catch (InterruptedException e) {
                UtTrace.logError(e.getMessage());
            }
        } // end else
    }
    
    
    /**
     * The passes run in a fixed order: full rebuild, enumerations, trees, table headers, table
     * rows, action groups. Headers come before rows because the row pass keeps an
     * SrPanelTableModel that the header pass has just installed rather than replacing it.
     */
    class RefreshComplexTypes implements Runnable {
        public void run() {
            // if you need to rebuild it, then skip the rest of this routine
            if (m_rebuild) {
                // A failed rebuild is logged and the flag stays set. The incremental passes below
                // still run, and the next refresh tries the rebuild again.
                try {
                    Container c = m_renderer.getContainer();
                    if (c != null)
                        c.removeAll();
                    m_renderer.build();
                    packComponents();
                    m_rebuild = false;
                    // reset these lists of elements which need to
                    // be changed after updating some values.
                    m_enumerations.clear();
                    m_tables.clear();
                    m_tableHeaders.clear();
                    m_trees.clear();
                    return; // done with this since we just rebuilt it.
                }
                catch (RendererException e) {
                    UtTrace.logError(e);
                }
            }

            Enumeration e = m_enumerations.elements();

            while(e.hasMoreElements()) {
                CmDataElement cde = (CmDataElement)e.nextElement();
                // An enumeration whose OBSCURED attribute is TRUE shows each choice as asterisks
                // of the same length. A six-character value shows as ******.
                String stateStr = 
                    ((CmDataItemElement)cde).getAttribute("OBSCURED");
                boolean obscured =  false;
                if ((stateStr != null) && stateStr.equalsIgnoreCase("TRUE")) {
                    obscured = true;
                }
                SrComponentDescriptor cd = (SrComponentDescriptor)cde.getUserObject();

                // Enumerations whose widget was never built are skipped. The table is still
                // cleared after the loop.
                if(cd.m_component == null)
                    continue;
                if(cd.m_componentType == SrComponentDescriptor.CONTROL_COMBOBOX)
                {
                    JComboBox cb = (JComboBox)cd.m_component;
                    // Logical children that are not valid values, or whose value has no display
                    // text, are dropped. scds is filled from index 0 up to finalSize with no gaps.
                    Vector v = cde.getLogicalChildren();
                    SrChoiceDescriptor[] scds = new SrChoiceDescriptor[v.size()];

                    int finalSize = 0;
                    for( int i = 0; i < v.size(); i++ ){

                        if( v.elementAt(i) instanceof CmValidValueElement )
                        {
                            CmValidValueElement cvve = 

                                (CmValidValueElement)v.elementAt(i);

                            String valAttribValueLocalized = SrUtility.getTextHandlingDateTimeFormat(cde,cvve.getValue());
                            
                            if(valAttribValueLocalized != null)
                            {
                                                                    
                                if ( obscured ) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int j = 0; j< valAttribValueLocalized.length(); j++)
                                        sb.append("*");
                                    valAttribValueLocalized = new String(sb);
                                }
                                scds[finalSize] = 
                                    new SrChoiceDescriptor(cvve.getName(),
                                        valAttribValueLocalized,
                                        cvve.getCaptionImageSrc());
                                finalSize += 1;
                             }
                        }
                    }
            
                    SrChoiceDescriptor[] newScds = new SrChoiceDescriptor[finalSize];
 
                    for (int i=0; i< finalSize; i++)
                        newScds[i] = scds[i];
                        
                    cb.setModel(new DefaultComboBoxModel(newScds));
                    // The dependency listener is detached around the selection step, so the item
                    // chosen below does not reach it. It is added back at the end.
                    cb.removeItemListener(cd.m_dependencyItemListener);
                    boolean gotSelectedItem = false;
                    // k is the index in scds of the next kept valid value; one left out has no choice.
                    for( int i = 0, k = 0; i < v.size(); i++ ){

                        if( v.elementAt(i) instanceof CmValidValueElement )
                        {

                            CmValidValueElement cvve = 

                                (CmValidValueElement)v.elementAt(i);
                            // Example: children [v1, v2 without display text, v3 selected]. scds
                            // holds v1 and v3. v2 fails the name test, so k stays at 1, and v3
                            // then matches scds[1] and is selected.
                            boolean kept = k < finalSize && scds[k].getName().equals(cvve.getName());

                            if( kept && cvve.isSelected() ) {
                                gotSelectedItem = true;
                                cb.setSelectedItem(scds[k]);
                                if (cb.isEditable())
                                    cb.getEditor().setItem(scds[k]);
                                break;
                            }
                            if( kept )
                                k++;
                        }
                    }
                    // With no selected valid value, a non-editable box shows its first choice and
                    // an editable one shows the element's own value in the editor.
                    if (!gotSelectedItem) {
                        boolean selectDefault = false;                          
                        if (cb.isEditable()) {
                            // no default to preselect
                        }
                        else {
                            selectDefault = true;
                        }
                        if (selectDefault) {
                            if (scds != null && scds.length > 0)
                                cb.setSelectedItem(scds[0]);
                        }
                        else {
                            String valueLocalized = SrUtility.getTextHandlingDateTimeFormat(cde,
                                ((CmDataItemElement)cde).getValue());          
                            if (valueLocalized != null)
                                cb.getEditor().setItem(valueLocalized);
                        }
                        
                    }
                    cb.addItemListener(cd.m_dependencyItemListener);

                }
                else if(cd.m_componentType == SrComponentDescriptor.CONTROL_LIST)
                {
                    // Mirrors the combo-box pass, but records the selection while filling. n ends
                    // as the index of the last selected kept value, or -1. The preferred size is
                    // reset so the list can size itself to the new contents.
                    JList theList = (JList)cd.m_component;
                    SrPanelListModel model = (SrPanelListModel)theList.getModel();
                    Vector v = cde.getLogicalChildren();
                    SrItemDescriptorSw[] sids = new SrItemDescriptorSw[v.size()];
                    int n = -1;
                    theList.setPreferredSize(null);
                    
                    int finalSize = 0;
                    for( int i = 0; i < v.size(); i++ ){

                        if( v.elementAt(i) instanceof CmValidValueElement )
                        {

                            CmValidValueElement cvve = 

                                (CmValidValueElement)v.elementAt(i);

                            String valAttribValueLocalized = SrUtility.getTextHandlingDateTimeFormat(cde,cvve.getValue());

                            if(valAttribValueLocalized != null)
                            {

                                if ( obscured ) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int j = 0; j< valAttribValueLocalized.length(); j++)
                                        sb.append("*");
                                    valAttribValueLocalized = new String(sb);
                                }

                                sids[finalSize] = 
                                    new SrItemDescriptorSw(cvve.getName(),
                                        valAttribValueLocalized,
                                        cvve.getCaptionImageSrc(),
                                        cvve.getHintText());
                                if( cvve.isSelected() )
                                    n = finalSize;
 
                                finalSize += 1;
                     
                            }
                        }
                    }
                    SrItemDescriptorSw[] newSids = new SrItemDescriptorSw[finalSize];
                    for( int i = 0; i < finalSize; i++ )
                        newSids[i] = sids[i];

                    model.setList(newSids);
           
                    if(n != -1) {                        
                
                        theList.setSelectedIndex(n); 
                        theList.ensureIndexIsVisible(n);
                        // Rescrolls to the selected entry after the list's next resize.
                        theList.addComponentListener(new ListListener(SrSwingDataDefinition.this, n));
                    }

                }
                if (cd.m_component != null)
                    ((JComponent)cd.m_component).revalidate();
            }
            m_enumerations.clear(); // done reseting all enumerations

            // For Tree Nodes

        e = m_trees.elements();

        // Each queued tree either reloads its node list from its logical children, when its root
        // node is marked unloaded, or sets the same model again so the tree re-reads it. Both
        // paths then re-expand through SrAuiTreeCreator.
        while(e.hasMoreElements()) {
            CmDataElement cde = (CmDataElement)e.nextElement();
            SrComponentDescriptor cd = (SrComponentDescriptor)cde.getUserObject();
            
            if(cd.m_component == null)
                    continue;
            JTree tree = (JTree)cd.m_component;
          
            SrPanelTreeNode node = (SrPanelTreeNode)tree.getModel().getRoot();
            // Only the root node's m_isLoaded flag is tested here. The root must be an
            // SrPanelTreeNode.
            if(!node.m_isLoaded){
                CmElement ce[] = new CmElement[(cde.getLogicalChildren()).size()];
                cde.getLogicalChildren().copyInto(ce);
                
                // The tree element's own node gets a fixed ROOT descriptor. Only direct logical
                // children get nodes here. Each is inserted at position i and linked back through
                // its descriptor's m_node, so later caption and image calls reach it.
                SrNodeDescriptorSw descriptor = new SrNodeDescriptorSw("ROOT", "root", (String)null, (String)null, (String)null);

                SrPanelTreeNode sptn = new SrPanelTreeNode(descriptor, cde, 
                	((CmTreeElement)cde).getBinding(), m_renderer);
                
                
                ((SrComponentDescriptor)cde.getUserObject()).m_node = sptn;
                
            
                for( int i = 0; i < ce.length; i++)
                {
                	if(ce[i] instanceof CmDataElement )
                	{
                    	String openedAttrib = null, openedImage = null;
                    	String closedAttrib = null, closedImage = null;
                
                    	// The first missing state stops the remaining lookups, so later state
                    	// values stay null. The node still gets its plain caption text and image.
                    	try{		
                        	openedImage = getCaptionImageSourceForState((CmDataElement)ce[i], OPENED_STATE);
                        	openedAttrib = getCaptionTextForState((CmDataElement)ce[i], OPENED_STATE);
                        	closedAttrib = getCaptionTextForState((CmDataElement)ce[i], CLOSED_STATE);
                    	} catch(DataException de){
                    		//do nothing because state may be missing
                    	}

                    	SrNodeDescriptorSw node2 = new SrNodeDescriptorSw(ce[i].getName(), 
                    		((CmDataElement)ce[i]).getCaptionText(), 
                
                    		openedAttrib, 
                    		((CmDataElement)ce[i]).getCaptionImageSrc(), 
                    		openedImage);

                		SrPanelTreeNode newNode = new SrPanelTreeNode(node2,
							ce[i], 
                            ((CmTreeElement)cde).getBinding(), 
							m_renderer);
                    	
                    	sptn.insert(newNode,i);
                   	 	((SrComponentDescriptor)(((CmDataElement)ce[i]).getUserObject())).m_node = newNode;
                	}
                
                }
                // The node is marked loaded before the new model is installed, so the next refresh
                // only re-renders unless a change clears the flag again.
                sptn.m_isLoaded = true;
            	tree.setModel(new DefaultTreeModel(sptn));	
            
            	SrAuiTreeCreator.walkTreeAndExpand(tree, cde);
            }else{
                TreeModel tm = tree.getModel();
                tree.setModel(null);
                tree.setModel(tm);
                	SrAuiTreeCreator.walkTreeAndExpand(tree, cde);
            }
               
        
        }
        m_trees.clear();

            // For tables.
            e = m_tableHeaders.elements();

            // Each queued table rebuilds its columns from the row structure's children: name,
            // caption, hint (falling back to the caption), editability, and width from a string's
            // optimum length.
            while(e.hasMoreElements()) {
                CmTableElement cte = (CmTableElement)e.nextElement();
                JTable  table;

                Container c = (JComponent)((SrComponentDescriptor)cte.getUserObject()).m_component;
                if(c == null)
                    continue;
                // The descriptor may hold a container around the table. The loop descends through
                // first children until it reaches the JTable, so each level must have at least one
                // child.
                while(!(c instanceof javax.swing.JTable))
                    c = (JComponent)c.getComponent(0);
                table = (JTable)c;
                CmElement ce[] = cte.getRowStructure().getChildElements();
    	
                Vector v = new Vector(10, 10);
    
                for( int i = 0; i < ce.length; i++ )
                {
                    CmDataElement cde = (CmDataElement)ce[i];
                    SrComponentDescriptor cd = (SrComponentDescriptor)cde.getUserObject();

                    SrColumnDescriptor colDesc = new SrColumnDescriptor();
                    colDesc.m_name = cde.getName();
                    colDesc.m_title = cde.getCaptionText();
                    colDesc.m_hintText = cde.getHintText();
                    if(colDesc.m_hintText == null)
                        colDesc.m_hintText = colDesc.m_title;
                    // getAttribute(20) must not be null here. A column is editable when it is
                    // TRUE, or when it has any valid-value children.
                    colDesc.m_editable =
                        cde.getAttribute(20).equalsIgnoreCase("TRUE");
                    // -- Look for any valid value children which would make
                    // -- the table editable and not read only.
                    CmElement childElts[] = cde.getChildElements();
                    for(int j = 0; j < childElts.length; j++)
                    {
                        if(childElts[j] instanceof CmValidValueElement)
                        {
                            colDesc.m_editable = true;
                            break;
                        }
                    }
                    if( (cde.getType() == CmDataTags.TAG_STRING) &&
                        (((CmStringElement)cde).getOptimumLength() > 0) ) {
                        // Nine pixels per character of optimum length, so a length of 20 gives a
                        // width of 180.
                        colDesc.m_defaultWidth = ((CmStringElement)cde).getOptimumLength()*9;
                    }
                    v.add(colDesc);
                }
                table.setModel(new SrPanelTableModel(v));
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                // Get default column widths from the registry
                // if not set.
                Integer[] widths = null;
                // Stored widths come from the renderer's registry node under a key built from the
                // table's name. The value is null when there is no registry node or no stored
                // entry.
                if( m_renderer.m_registryNode != null )
                {
                    widths = (Integer[])m_renderer.m_registryNode.getObjectValue(
					"TableColumnWidth." + table.getName(),
                        	null);
		}

            	for(int i = 0; i < v.size(); i++) {
                    SrColumnDescriptor colDesc = (SrColumnDescriptor)v.elementAt(i);
                    CmDataElement cde = (CmDataElement)ce[i];
                    TableColumn col = table.getColumnModel().getColumn(i);
    	    
                    int alignment = javax.swing.SwingConstants.LEFT;
      	               
		    // Boolean columns, enumerations with code 0 or 1, and audio and image columns get
		    // their own renderer and, except images, an editor. Number, date and time columns get
		    // only a filter. Any other column gets a text editor only when it is editable.
		    if (cde.getType() == CmDataTags.TAG_BOOLEAN)
		    {
		        col.setCellEditor(new SrCheckBoxTableCellEditor(alignment));
		        col.setCellRenderer(new SrCheckBoxTableCellRenderer(alignment));
		    }
		    // The casts require every column in the model to be a UilMCSFTableColumn. TAG_BOOLEAN
		    // columns get both the check box editor and renderer and the boolean filter.
		    if(cde.getType() == CmDataTags.TAG_BOOLEAN)
		        ((UilMCSFTableColumn) col).setFilter( new UilDefaultMCSFTableBooleanFilter());

		    else if(cde.getType() == CmDataTags.TAG_NUMBER )
                        ((UilMCSFTableColumn) col).setFilter( new UilDefaultMCSFTableNumberFilter());
		    else if(cde.getType() == CmDataTags.TAG_DATE  )
		    	((UilMCSFTableColumn) col).setFilter( new UilDefaultMCSFTableDateFilter());
	            else if(cde.getType() == CmDataTags.TAG_TIME)
	                ((UilMCSFTableColumn) col).setFilter( new UilDefaultMCSFTableDateFilter());
		    else if((cde instanceof CmEnumerationElement) && 
	                    ((((CmEnumerationElement)cde).getEnumeration() == 1) ||
	                     (((CmEnumerationElement)cde).getEnumeration() == 0)) )
	            {
	                col.setCellEditor(new SrComboBoxTableCellEditor(alignment, m_renderer));
	                col.setCellRenderer(new SrComboBoxTableCellRenderer(alignment, m_renderer));
	            }
	            else if(cde.getType() == CmDataTags.TAG_AUDIO)
	            {
	                col.setCellEditor(new SrAudioTableCellEditor(alignment, m_renderer));
	                col.setCellRenderer(new SrAudioTableCellRenderer(alignment, m_renderer));
	            }
	            else if(cde.getType() == CmDataTags.TAG_IMAGE)
	            {
	                col.setCellRenderer(new SrImageTableCellRenderer(alignment, m_renderer));
	            }
                    else if(colDesc.m_editable)
	            {
	                col.setCellRenderer(new SrTableItemCellRenderer());
	                col.setCellEditor(
	                        new SrTableCellEditor(
	                            new SrJTextField(),
	                            m_renderer));
	            }

	            if(colDesc.m_defaultWidth > 0) {
	                col.setPreferredWidth(colDesc.m_defaultWidth);
	            }

	            // Get the last set column width - if set and set
	            // this overrides the default from declaration.
	            if(widths != null){
	            	// A stored width replaces the declared one for column i, so the array needs an
	            	// entry for every column. The call below applies whichever width won.
	            	colDesc.m_defaultWidth = widths[i];
	            }
	            col.setPreferredWidth(colDesc.m_defaultWidth);
                }
                table.revalidate();
            }
            m_tableHeaders.clear(); // done

            // For table items
            e = m_tables.elements();

            // Each queued table rebuilds all its rows from the model. Every cell gets a new
            // SrItemDescriptorSw with its value, image and hint, stored in the cell's descriptor,
            // so later setValue, getValue and image calls on that cell change the same object the
            // table shows.
            while(e.hasMoreElements()) 
            {
                Container c;
                JTable table;

                CmDataElement cde = (CmDataElement)e.nextElement();
                SrComponentDescriptor cd = (SrComponentDescriptor)cde.getUserObject();
                c = (JComponent)cd.m_component;
                if(c == null)
                    continue;
                while(!(c instanceof javax.swing.JTable))
                    c = (JComponent)c.getComponent(0);
                table = (JTable)c;

                table.setPreferredSize(null);
                if(!(table.getModel() instanceof SrPanelTableModel) )
	    	    table.setModel(new SrPanelTableModel(new Vector()));
                SrPanelTableModel model = (SrPanelTableModel)table.getModel();
        
                CmElement[] rows = cde.getChildElements();
                Vector newRows = new Vector(rows.length, 2);
                for (int i = 0; i < rows.length; i++)
                {
                    // Only TAG_ROW children become table rows. Other children, such as the row
                    // structure, are skipped, so view row indices count TAG_ROW rows only.
                    if (((CmDataElement)rows[i]).getType() == CmDataTags.TAG_ROW)
                    {
                        Vector newRow = new Vector();				
                        CmElement[] columns = 
                            ((CmDataElement)rows[i]).getChildElements();

                        for (int j = 0; j < columns.length; j++)
                        {
                            SrComponentDescriptor columnCD = (SrComponentDescriptor)((CmDataElement)columns[j]).getUserObject();
                            columnCD.m_tableCellItemDescriptor = 
                                new SrItemDescriptorSw(columns[j].getName(), 
                                    ((CmDataItemElement)columns[j]).getValue(),
                                    ((CmDataItemElement)columns[j]).getCaptionImageSrc(),
                                    ((CmDataItemElement)columns[j]).getHintText());
                            newRow.add(columnCD.m_tableCellItemDescriptor);
                        }
                        newRows.add(newRow);
                    }
                }
        
                Vector[] vRows = new Vector[newRows.size()];
                newRows.copyInto(vRows);
                
                // Any selection change caused by replacing the rows happens while the listener is
                // off, so it does not reach the model. refreshTableSelection then reselects from
                // the row flags.
                ListSelectionModel lsm = table.getSelectionModel();
                 lsm.removeListSelectionListener(
                    cd.m_tableSelectionListener);
                model.setRows(vRows);
                lsm.addListSelectionListener(
                    cd.m_tableSelectionListener);
                refreshTableSelection(cde);
                // An optimum size of N rows sizes the viewport like a throwaway one-column JTable
                // of N rows, or N-4 rows when N is above 15. So 10 gives 10 rows and 20 gives 16.
                // -1 keeps the current size.
                if (((CmTableElement)cde).getOptimumSize() > -1) {
                    int FUDGE = 0;
                    if (((CmTableElement)cde).getOptimumSize() > 15)
                        FUDGE = 4;
                    JTable fakeTable = new JTable(((CmTableElement)cde).getOptimumSize()-FUDGE, 1);
                    table.setPreferredScrollableViewportSize(fakeTable.getPreferredSize());
                    table.setMinimumSize(fakeTable.getPreferredSize());

                }
                table.repaint();
            }
            m_tables.clear(); // done resetting all the tables

            //Action Groups or Menu Items
            e = m_actionGroups.elements();
            while(e.hasMoreElements())
            {
            	Object elem = e.nextElement();
            	// Iteration stops at the first entry that is not an action group. The clear after
            	// the loop still drops the rest.
            	if(!(elem instanceof CmActionGroupElement))
            		break;
            	CmActionGroupElement cage = (CmActionGroupElement) elem;
            	SrComponentDescriptor scd = (SrComponentDescriptor)cage.getUserObject();
            	// Groups whose widget was never built are skipped.
            	if( scd.m_component == null )
            		continue;
            	// CONTROL_MENUBAR rebuilds the menu bar and CONTROL_TOOLBAR rebuilds the toolbar
            	// from the outermost group. A RendererException from createMenuBar is ignored.
            	if(scd != null && scd.m_componentType == SrComponentDescriptor.CONTROL_MENUBAR ) {
            		try{
            			m_renderer.createMenuBar(cage);
            			m_renderer.getMenuBar().revalidate();
            		} catch(RendererException e2){
            			;
            		}
            	}
            	else if(scd.m_componentType == SrComponentDescriptor.CONTROL_TOOLBAR) {
            		m_renderer.createToolbar(cage);
            		m_renderer.getToolBar().revalidate();
            	}
            }
            m_actionGroups.clear(); // done resetting all the action groups

        }  // end run()        
    } // end refreshComplexTypes

    //------------------------------------------------------------------------------------//

    private void syncTable(CmDataElement cde)
        throws DataException
    {
	// Copies the table widget's rows into the model. First the row count is matched: rows are
	// added with createRowElementBefore and a null sibling, or the last row is destroyed, one at a
	// time. With 3 widget rows and 5 row elements, the last element is destroyed twice. Both calls
	// go through this class's wrappers, so the table is also queued for the next refresh. Then
	// each cell element gets the title and name of the matching widget cell.
	Vector rowElements = cde.getLogicalChildren();
	JComponent tmpC = (JComponent)((SrComponentDescriptor)cde.getUserObject()).m_component;
	while(!(tmpC instanceof JTable))
            tmpC = (JComponent)tmpC.getComponent(0);
	JTable table = (JTable)tmpC;
	SrPanelTableModel model = (SrPanelTableModel)table.getModel();
		
	int tableRowCount = model.getRowCount();

	while(tableRowCount > rowElements.size())
	{
	    createRowElementBefore(cde, null, null);
	    rowElements = cde.getLogicalChildren();
	}
	while(tableRowCount < rowElements.size())
	{
	    destroyDataElement((DataElement)
		rowElements.elementAt(rowElements.size() - 1));
	    rowElements = cde.getLogicalChildren();
	}
        Vector[] rows = model.getRows();
        for(int i = 0; i < rows.length; i++)
	{
            Vector row = rows[i];
            CmElement rowElement = 
                (CmElement)rowElements.elementAt(i);
            for(int j = 0; j < row.size(); j++)
            {
                SrAbstractDescriptor item;

                Object value = row.elementAt(j);
                // Cells holding plain objects instead of item descriptors use their toString as
                // both name and title.
                if(value instanceof SrItemDescriptor)
                {
		    item = (SrItemDescriptor)value;
		}
                else
                {
		    item = 
                        new SrItemDescriptorSw(value.toString(), value.toString());
		}
                CmDataItemElement cell;
                // Cells are matched by position j, so the widget's column order must match the row
                // element's child order.
                cell = (CmDataItemElement)((CmDataElement)rowElement).getChildElements()[j];
                cell.setValue(item.getTitle());
		cell.setName(item.getName());
            }
	}
    }

    private void syncTree(CmDataElement cde)
	throws DataException
    {
    }

    /**
     * For a list, clears SELECTED on every child and then sets it TRUE for each selected index.
     * List index i must correspond to child i.
     */
    private void syncChoice(CmDataElement cde)
	throws DataException
    {
        SrComponentDescriptor cd = (SrComponentDescriptor)cde.getUserObject();
        CmElement[] children = cde.getChildElements();

        if(cd.m_componentType == SrComponentDescriptor.CONTROL_LIST)
        {
    	    int[] selectedIndices =
		((JList)cd.m_component).getSelectedIndices();
            for(int i = 0; i < children.length; i++)
	    {
		children[i].setAttribute("SELECTED", "FALSE");
	    }
            for(int i = 0; i < selectedIndices.length; i++)
	    {
		children[selectedIndices[i]].
		    setAttribute("SELECTED", "TRUE");
	    }
	}
        else if((cd.m_componentType == SrComponentDescriptor.CONTROL_COMBOBOX) ||
                (cd.m_componentType == SrComponentDescriptor.CONTROL_GROUPBOX))
        {
        }
    }

    /**
     * Loads and applies the image on the dispatch thread: inline when already there, otherwise
     * through invokeLater.
     */
    private void setComponentDescriptorImageSource(
        CmDataElement item, SrComponentDescriptor cd, String uri) throws DataException
    {
        SetComponentDescriptorImageSource doRunnable = 
            new SetComponentDescriptorImageSource(item, cd, uri);

        if ( javax.swing.SwingUtilities.isEventDispatchThread() ) 
            doRunnable.run();
        else {
            javax.swing.SwingUtilities.invokeLater(doRunnable);  
        }
    }

    class SetComponentDescriptorImageSource implements Runnable {
        private SrComponentDescriptor cd;
        private String uri;
	private CmDataElement item;

	public SetComponentDescriptorImageSource(CmDataElement item,
                                                 SrComponentDescriptor cd, 
                                                 String uri) {
            this.cd = cd;
            this.uri  = uri;
	    this.item   = item;
        }
    
        public void run() {
            ImageIcon ii = null;
            // A null or blank uri leaves ii null, so setIcon removes the icon. A missing resource
            // shows the broken-image icon instead.
            if ((uri != null) && (!uri.trim().equals(""))) {
                try {
                    ii  = SrSystemResourceFinder.getImageResource(uri);
                }
                catch (MissingResourceException e) {
                    UtTrace.logError(e.getMessage());
                    ii = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
                }
            }
            switch (cd.m_componentType) {
            case SrComponentDescriptor.CONTROL_BUTTON:
            case SrComponentDescriptor.CONTROL_AUDIO: {
                JButton b = (JButton)cd.m_component;
                b.setPreferredSize(null);
                b.setIcon(ii);
                packComponents();
                break;
            }
            case SrComponentDescriptor.CONTROL_CHECKBOX: {
                JCheckBox cb = (JCheckBox)cd.m_component;
                cb.setIcon(ii);
                packComponents();
                break;
            }
            case SrComponentDescriptor.CONTROL_RADIOBUTTON: {
                JRadioButton rb = (JRadioButton)cd.m_component;
                rb.setIcon(ii);
                packComponents();
                break;
            }
            case SrComponentDescriptor.CONTROL_LABEL: {
                JLabel jl = (JLabel)cd.m_component;
                jl.setIcon(ii);
                packComponents();
                break;
            }
            // Frames take an image from Toolkit.getImage on the raw uri, not from the resource
            // finder. Other windows are only logged.
            case SrComponentDescriptor.CONTROL_WINDOW: {
            		if(cd.m_component instanceof JFrame){
						java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
						java.awt.Image image = tk.getImage(uri);    
            			((JFrame)cd.m_component).setIconImage(image);
            		}
            		else
            			UtTrace.logError("Cannot set image on this element");

                break;
            }
            case SrComponentDescriptor.CONTROL_MENUITEM: {
                JMenuItem menuItem = (JMenuItem)cd.m_component;
                menuItem.setIcon(ii);
                break;
            }
            case SrComponentDescriptor.CONTROL_MENU: {
                JMenu menu = (JMenu)cd.m_component;
                menu.setIcon(ii);
                break;
            }
            // This case makes no change to the tree.
            case SrComponentDescriptor.CONTROL_TREENODE: {
                SrJTree tree = (SrJTree)cd.m_component;
                break;
            }

            case SrComponentDescriptor.CONTROL_CHOICEITEM:
            {
                if (cd.m_component instanceof JRadioButton) {
                    JRadioButton rb = (JRadioButton) cd.m_component;
                    rb.setIcon(ii);
                    packComponents();
                }
                else
                    UtTrace.logError("Cannot set image on this element");            
                }
                break;
            case SrComponentDescriptor.CONTROL_QUESTION_MARK_HELP:
			{
				JButton b = (JButton)((JPanel)cd.m_component).getComponent(0);
			   	b.setPreferredSize(null);
			   	b.setIcon(ii);			   	
			    packComponents();
			    break;
			}		
            // Root elements with no widget type set the frame icon, and only when the renderer's
            // window is a JFrame. Other elements are logged.
            default:
            if(item == m_cdd.getRootElement()){
                Window w = m_renderer.m_window;
                if(w instanceof javax.swing.JFrame){
                     java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
                     java.awt.Image image = tk.getImage(uri);
                     ((JFrame)w).setIconImage(image);
                 }
            }
            else
                UtTrace.logError("Cannot set image on this element");
                 }
                    
	} // end run()
    } // end class

    /**
     * Re-lays out the top window on the dispatch thread, queued when called from elsewhere. A
     * JFrame is laid out and validated at its current size. Any other window is packed to its
     * preferred size, so dialogs grow or shrink with new text.
     */
    private void packComponents()
    {
        if( javax.swing.SwingUtilities.isEventDispatchThread() )
            packComponents0();
        else {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
            	public void run() { packComponents0();   }
        	}); 
        }  
    }

    final void packComponents0() {
        // Does nothing before the renderer has a window.
        if(m_renderer.m_window != null) {

            if( m_renderer.m_window instanceof JFrame ) {
	        JFrame jf = (JFrame)m_renderer.m_window;
                jf.getLayout().layoutContainer(jf);
	        jf.validate();
	     }
            else {
                m_renderer.m_window.pack();
            }
        }
    }
    
    /**
     * Changes only the title held by the cell's descriptor. The table shows it when it next
     * repaints.
     */
    private void setItemDescriptorTitleInTable(DataElement de,
                                               String itemName,
                                               String title)
    {
        SrComponentDescriptor cd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
        if(cd.m_tableCellItemDescriptor != null)
            cd.m_tableCellItemDescriptor.setTitle(title);
    }

  /**
   * Changes only the image source held by the cell's descriptor. Nothing is repainted here.
   */
  private void setItemDescriptorImageInTable(DataElement de,
                                             String src)
	  throws DataException
    {
	SrComponentDescriptor cd = (SrComponentDescriptor)((CmDataElement)de).getUserObject();
	if(cd.m_tableCellItemDescriptor != null)
	    cd.m_tableCellItemDescriptor.setImageSrc(src);
    }
    
    /**
     * Finds the choice whose name equals itemName in the shared combo box or list and changes its
     * display title. The first match wins. A component of any other class is logged, and no
     * repaint or revalidate is done.
     */
    private void setItemDescriptorTitleInListOrComboBox(DataElement de,
                                                        String itemName,
                                                        String title) {
        SrComponentDescriptor cd =
            (SrComponentDescriptor)((CmDataElement)de).getUserObject();
        if (cd.m_component instanceof JComboBox) {
            ListModel listModel = ((JComboBox)cd.m_component).getModel();
            for (int i = 0; i < listModel.getSize(); i++) {
                SrChoiceDescriptor scd = (SrChoiceDescriptor)listModel.getElementAt(i);
                if (scd.getName().equals(itemName)) {
                    scd.setTitle(title);
                    break;
                }
            }
        }
        else if (cd.m_component instanceof JList) {
            ListModel listModel = ((JList)cd.m_component).getModel();
            for (int i = 0; i < listModel.getSize(); i++) {
                SrItemDescriptorSw sid = (SrItemDescriptorSw)listModel.getElementAt(i);
                if (sid.getName().equals(itemName)) {
                    sid.setTitle(title);
                    break;
                }
            }
        }
        else {
            UtTrace.logError("Invalid element for setItemDescriptorTitleInListOrComboBox");
        }
    }

} // class SrSwingDataDefinition
