package com.ibm.aui.swing;

import com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter;
import com.ibm.ps.uil.mcsftable.UilMCSFTableColumn;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * This subclass of JTableHeader allows groups of columns to be specified and
 * displayed. Columns cannot be reordered while groups are defined.
 */


public class SrJGroupingTableHeader extends JTableHeader
{
    // A static String that contains the UI class' name. This is
    // used by updateUI() to reset the UI.
    private static final String uiClassID = "SrGroupingTableHeaderUI";

    // A Vector that will contain descriptors for all the groups that
    // are currently defined for this header.
    private Vector m_groups = new Vector();

    /**
     * Columns not yet claimed by a group. Starts at the column count, drops by each group width,
     * and returns to the count on resetGroups. For example, 5 columns with groups of 2 and 3 leave
     * 0, so a further group throws.
     */
    private int m_columnsRemaining;

    /*
     * capture the position of the last mouse down event
     */
    private int m_x;
    /**
     * Press position, compared with the release position to tell a click from a drag.
     */
    private int m_y;

    /**
     * Built on the first right click and reused after that; dropped in setTable when the table
     * changes, so its items take the actions of the new table.
     */
    private JPopupMenu m_popup = null;
    private SrJTable m_table = null;
    private int m_column;

    /**
     * A single listener instance moves between tables in setTable.
     */
    private ColumnModelListener m_modelListener = new ColumnModelListener();

    public static SrSystemResourceFinder m_loader = new SrSystemResourceFinder("com.ibm.aui.swing.SrMRI");
    /**
     * A release counts as a click only within 2 pixels of the press on both axes. Press at (10,10)
     * and release at (12,8) is a click; release at (13,10) is not.
     */
    static final int mouse_prec = 2;  //check that there's no movement after mouse down
    private static boolean dbgFlag = false;

    /**
     * The default constructor is only here to handle cases in which
     * the UI classes try to create one and fail (due to a lack of
     * parameters). No one should be able to build one of these
     * with a not-yet-valid (i.e. null) column model from the SR side.
     */
    SrJGroupingTableHeader(){
        // Leaves m_columnsRemaining at 0, so setGroup throws until resetGroups is called.
        super();
        setReorderingAllowed(true);
        debug("ctor1 returning!");
    }

    /**
     * @param cm TableColumnModel to use.
     */
    public SrJGroupingTableHeader( TableColumnModel cm ){
        super( cm );
        setReorderingAllowed(true);
        // Record the current number of columns, so later calls to
        // setGroup() can figure out if they're exceeding them.
        m_columnsRemaining = this.getColumnModel().getColumnCount();
        debug("ctor2 returning!");
    }

    /**
     * Adds a group spanning the next groupWidth columns.
     */
    public void setGroup( String label, int groupWidth ){
        // Groups cover columns left to right in the order added. These checks keep their total
        // width within the column count.
        if(groupWidth < 1){
            throw new IllegalArgumentException("Number of columns must be >= 1");
        }

        if(groupWidth > getColumnModel().getColumnCount()){
            throw new IllegalArgumentException("Number of columns exceeds column count: " + groupWidth + " > " + columnModel.getColumnCount());
        }

        if(groupWidth > m_columnsRemaining){
            throw new IllegalArgumentException("Number of columns exceeds columns remaining: " + groupWidth + " > " + m_columnsRemaining);
        }

        SrGroupDescriptor newGroup = new SrGroupDescriptor( label, groupWidth );
        m_groups.add( newGroup );

        // Take this many from the alloted number of columns
        m_columnsRemaining -= groupWidth;

        // Now that we have at least one defined group, we need to set our flag
        // so that reordering is no longer allowed.
        setReorderingAllowed(false);

        resizeAndRepaint();
    }

    /**
     * Removes all groups and allows reordering again.
     */
    public void resetGroups(){
        m_groups.clear();

        m_columnsRemaining = getColumnModel().getColumnCount();

        setReorderingAllowed(true);

        resizeAndRepaint();
    }

    /**
     * Returns an array of SrGroupDescriptors that is constructed from the Vector
     * that this class uses to hold the group descriptors internally.
     */
    SrGroupDescriptor[] getGroups(){
        // Returns a copy, so callers cannot change the stored groups.
        SrGroupDescriptor[] result = new SrGroupDescriptor[m_groups.size()];
        m_groups.copyInto( result );
        return result;
    }

    /**
     * Returns the object representation of the SrGroupingTableHeaderUI.
     */
    public TableHeaderUI getUI(){
        debug("getUI called!");
        // The installed UI must be a SrGroupingTableHeaderUI, or this cast throws.
        return (SrGroupingTableHeaderUI)ui;
    }

    /**
     * Sets a new UI for this object.
     * @param newUI The new UI object
     */
    public void setUI( SrGroupingTableHeaderUI newUI ){
        debug("setUI called!");
        super.setUI(newUI);
    }

    /**
     * Sets the UI using the one fetched from the UI defaults for this class,
     * which in turn is created using createUIForComponent().
     */
    public void updateUI(){
    // This class' UI classes don't get added to the defaults table.
    // Make sure the mapping is still there (this function can be called repeatedly)
        debug("updateUI called!");
        try{
            UIManager.put( uiClassID, "com.ibm.aui.swing.SrGroupingTableHeaderUI" );
            // Mapping the class name to the Class object lets UIDefaults build the UI from that
            // class directly.
            UIManager.put( "com.ibm.aui.swing.SrGroupingTableHeaderUI",
                Class.forName("com.ibm.aui.swing.SrGroupingTableHeaderUI"));
       }
       catch(ClassNotFoundException cnf){
           cnf.printStackTrace();
           // If the UI class cannot be found, the current UI is kept and nothing is resized.
           return;
       }
       // Resizing and invalidating make the layout pick up any size change from the new UI.
       setUI( (SrGroupingTableHeaderUI)UIManager.getUI(this) );
       resizeAndRepaint();
       invalidate();
   }

   /*
    * Returns the suffix used to construct the name of the UI class used to
    * draw this object.
    */
   public String getUIClassID(){
       debug("getUIClassID called!");
       return uiClassID;
   }

   /*
    * Lets the header know which table is associated with it.
    */
   public void setTable( JTable table ){
        // The model listener is added when a table first arrives and moved when the table changes.
        // It is removed when the table is cleared, and left alone when the same table is set
        // again.
        debug("setTable called: " + table);
        // Check to make sure we don't already have a table
        if((getTable() != null) && !getTable().equals( table ))
        {
            // Remove this as a listener of the old one.
            getTable().removePropertyChangeListener("model", m_modelListener );
            m_popup = null;
            // Make sure we can listen for model changes:
            if(table != null)
            {
                table.addPropertyChangeListener("model", m_modelListener );
            }
        }
        else if(getTable() == null && table != null)
        {
            table.addPropertyChangeListener("model", m_modelListener );
        }
       super.setTable( table );
   }

/**
 * A private class that implements PropertyChangeListener to listen for
 * changes in the column model.
 */
private class ColumnModelListener implements PropertyChangeListener
{
    public void propertyChange( PropertyChangeEvent pce )
    {
        debug("property change: " + pce);
        if(pce.getPropertyName().equals("model"))
        {
            // A new table model drops all groups and allows reordering again, because group widths
            // were counted against the old columns.
            resetGroups();
        }
    }
}

/**
 * Used to print debug messages to stdout.
 * @param message The message to print.
 */
private static void debug( String message )
{
    if(dbgFlag)
    {
        System.out.println("SrJGroupingTableHeader: " + message );
    }
}

/**************************************************************************
*
* getCopyright
*
**************************************************************************/

   private static String  getCopyright()
   {
      return "(C)Copyright Example Corp. 2000, 2001";
   }

   /**
    * Column under the last accepted right click. It is -1 if that click missed every column, and 0
    * before any right click.
    */
   public int getActiveColumn() { return m_column; }

   /**
    * Only a release close to its press is handled here. A right click opens the popup; a left
    * click sorts or works the filter, depending on the header band hit. Presses, drags and other
    * events go straight to the superclass.
    */
   protected void processMouseEvent(MouseEvent me) 
   {
      /*
       * detect and not pop up if the mouse moves between down and up
       */
      if(me.getID() == MouseEvent.MOUSE_PRESSED){
         m_x = me.getX(); m_y = me.getY();
         super.processMouseEvent(me);
         return;
      }
      else if(me.getID() == MouseEvent.MOUSE_RELEASED){
         if((Math.abs(me.getX() - m_x) > mouse_prec) || (Math.abs(me.getY() - m_y) > mouse_prec)){
            super.processMouseEvent(me);
            return;
         }
      }
      else{
         super.processMouseEvent(me);
         return;
      }

      // The table must be an SrJTable, or the cast throws.
      SrJGroupingTableHeader header = (SrJGroupingTableHeader) me.getSource();
      m_table = (SrJTable) header.getTable();

      /*
       * RM mouse
       */
      if((me.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
      {
         //locate where the press occurred
         m_column = header.columnAtPoint(me.getPoint());
         // A right click outside every column is dropped without reaching the superclass.
         if(m_column == -1 ){
            return;
         }

         createPopUp();
         // Action states are refreshed before each show, because the popup is built only once.
         m_table.setActionStates();
         m_popup.show(header, me.getX(), me.getY());
         super.processMouseEvent(me);
         return;
      }
      /*
       * LM mouse
       */
      if((me.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
      {
            int[] sortedCols = m_table.getSortedColumns();
            boolean isCurrent = false;

            //locate where the press occurred
            int column = header.columnAtPoint(me.getPoint());
            if(column == -1 ){
               super.processMouseEvent(me);
               return;
            }

            //Determine if locator hit an editable cell (ie. A filter row and its a filterable cell or not)
            Dimension headerSize = header.getSize();
            // The header height is split into equal bands: the sort bar, plus one band each for
            // the group row and the filter row when present. Height 60 with both gives divisor 3:
            // y below 20 is the group row, above 40 the filter row, and the rest the sort bar.
            int divisor = 1;
            if(getGroups().length > 0){ 
               divisor++;
            }
            if(m_table.getShowFilterHeader()){ 
               divisor++;
            }
            //If there are groups and the group row was clicked then process and exit
            if(getGroups().length > 0 && 
               me.getY() < (headerSize.height / divisor )){ 
               super.processMouseEvent(me);
               return;
            }
            //Determine if clicked in the sort or filter bars.
            boolean sorting = true;     //assuming sort bar else its filter bar
            // The filter row is always the bottom band.
            if(m_table.getShowFilterHeader() && 
               me.getY() > (headerSize.height * (divisor - 1) / divisor )){
               sorting = false;
            }

            /*********************************************************************************
            *
            * Process clicks in the sort bar
            *
            *********************************************************************************/
            if(sorting){ 
               
               for(int i = 0; i<sortedCols.length ; i++){
                  if(sortedCols[i] == column){
                     isCurrent = true;
                     break;
                  }
               }

               // Each click cycles the column: unsorted to ascending (1), ascending to descending
               // (2), descending to unsorted (3).
               int nextState = 1;
               if(isCurrent){
                  if(m_table.getMCSFTableColumn(column).isSortedAscending()){
                     nextState = 2;
                  }
                  else{
                     nextState = 3;
                  }
               }
               /* Stop any cell editors */
               CellEditor ce = m_table.getCellEditor();
               // Editing is stopped before the sort changes.
               if(ce != null)ce.stopCellEditing();

               //Remove any previous sort to honour the single sort mandate
               m_table.clearSortedColumns();

               // All sorts were cleared just above, so state 3 leaves the table unsorted and at
               // most one column is ever sorted.
               if(nextState == 3){
                  super.processMouseEvent(me);
                  return;
               }
               else if(nextState == 2){
                  m_table.addSortedColumn(column, false);
                  super.processMouseEvent(me);
                  return;
               }
               else{
                  m_table.addSortedColumn(column, true);
                  super.processMouseEvent(me);
                  return;
               }
            }
            /******************************************************************************************
            *
            * Process clicks in the filter row
            *
            ******************************************************************************************/
            else{
               IUilMCSFTableFilter filter = m_table.getFilterForColumn(column);
               // A column without a filter ignores clicks in the filter row.
               if(filter == null){
                  super.processMouseEvent(me);
                  return;
               }
               String tip = m_table.getFilterStringRepresentation(column);
               // With no filter text, any click in the cell opens the filter editor.
               if(tip == null){
                  m_table.editFilterForColumn(column);
                  super.processMouseEvent(me);
                  return;
               }

               UilMCSFTableColumn c = m_table.getMCSFTableColumn(column);
               JLabel label = new JLabel(tip);
               label.setFont(header.getFont());
               ImageIcon icon = ((SrGroupingTableHeaderUI) header.getUI()).getFilterEnabledIcon();
               // Text and icon are centered together, icon after text. Width 100, text 40, icon 16
               // give (100-56)/2+40 = 62. When they do not fit, the icon sits 6 pixels from the
               // right edge: width 50 gives 28.
               int imageHorizontalPos = label.getPreferredSize().width + icon.getIconWidth();

               // If we're too narrow where do we put things ?
               if(imageHorizontalPos > c.getWidth()){ 
                  // 6 pixels of spacing from the right edge of the column
                  imageHorizontalPos = c.getWidth() - icon.getIconWidth() - 6;
               }
               else {
                  imageHorizontalPos = (c.getWidth() - imageHorizontalPos) / 2 + label.getPreferredSize().width;
               }

               // Adding the widths of all columns to the left turns the in-column offset into a
               // header x coordinate.
               for(int i = 0; i < column; i++){ 
                  imageHorizontalPos = imageHorizontalPos + m_table.getMCSFTableColumn(i).getWidth();
               }

               //did the hit location occur in icon?
               if(me.getX() >= imageHorizontalPos && me.getX() <= imageHorizontalPos + icon.getIconWidth()){ 

                  // A hit on the icon toggles the filter on or off instead of editing it. The
                  // range includes both ends, so it is one pixel wider than the icon.
                  if(filter.isActive()){
                     m_table.setColumnFilterActive(column, false);
                  }
                  else{ 
                     m_table.setColumnFilterActive(column, true);
                  }
                  super.processMouseEvent(me);
                  return;
               }

               //must have been text
               m_table.editFilterForColumn(column);
               super.processMouseEvent(me);
               return;
           }
       }

        // Clicks with other buttons take the default path.
        super.processMouseEvent(me);
    }

    private void createPopUp() {
        // The popup is built once for each table. Later calls return at once.
        if (m_popup != null)
            return;

		/*
		 * create 'popup components
		 */
        m_popup = new JPopupMenu ();
		JMenu sortMenu = new JMenu(SrSystemResourceFinder.format("sort"));
		// The menus and items skip the focus owner's input verifier, so an invalid field does not
		// block the popup.
		sortMenu.setVerifyInputWhenFocusTarget(false);
		JMenu filterMenu = new JMenu(SrSystemResourceFinder.format("filter"));
		filterMenu.setVerifyInputWhenFocusTarget(false);
		JMenu statusAreaMenu = new JMenu(SrSystemResourceFinder.format("status"));
		statusAreaMenu.setVerifyInputWhenFocusTarget(false);

		// Menus appear in this order: sort, filter, status.
		m_popup.add (sortMenu);
		m_popup.add (filterMenu);
		m_popup.add (statusAreaMenu);

		/*
		 * add a menu item for each table action
		 */
        JMenuItem mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_W, InputEvent.CTRL_MASK), KeyEvent.VK_E,m_table.editSortAction);
        sortMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_S, InputEvent.CTRL_MASK), KeyEvent.VK_A,m_table.m_sortAscendingAction );
        sortMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_S, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), KeyEvent.VK_T,m_table.m_sortDescendingAction );
        sortMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_J, InputEvent.CTRL_MASK), KeyEvent.VK_R, m_table.m_sortClearAction );
        sortMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_Q, InputEvent.CTRL_MASK), KeyEvent.VK_C,m_table.clearAllSortsAction );
        sortMenu.add(mi);

        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_R, InputEvent.CTRL_MASK), KeyEvent.VK_S,m_table.showFilterRowAction );
        filterMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_R, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), KeyEvent.VK_H,m_table.hideFilterRowAction );
        filterMenu.add(mi);
        filterMenu.add(new JSeparator());
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_E, InputEvent.CTRL_MASK), KeyEvent.VK_E,m_table.m_editFilterAction );
        filterMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_U, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), KeyEvent.VK_A,m_table.m_applyFilterAction );
        filterMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_U, InputEvent.CTRL_MASK), KeyEvent.VK_U,m_table.m_unapplyFilterAction );
        filterMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_K, InputEvent.CTRL_MASK), KeyEvent.VK_C,m_table.clearAllFiltersAction );
        filterMenu.add(mi);

        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_L, InputEvent.CTRL_MASK), KeyEvent.VK_S,m_table.m_showStatusAction );
        statusAreaMenu.add(mi);
        mi = createMenuItem(KeyStroke.getKeyStroke (KeyEvent.VK_L, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), KeyEvent.VK_H,m_table.m_hideStatusAction );
        statusAreaMenu.add(mi);
    }

    private JMenuItem createMenuItem(KeyStroke accelerator, int mnemonic, Action action) {
    JMenuItem mi = new JMenuItem();
    mi.setVerifyInputWhenFocusTarget(false);
    mi.setAccelerator(accelerator);
    mi.setMnemonic(mnemonic);
	mi.setAction (action);
	return mi;
	}

    protected void processMouseMotionEvent(MouseEvent me) 
    {
        super.processMouseMotionEvent(me);
    }
}
