/*
 * Keeps the row elements of a CmTableElement in step with what is selected in its JTable. It
 * listens to both the column selection model and the row selection model. Once a change has
 * settled, sendSelectionNotification walks the model rows, maps each one to its view row and sets
 * the matching CmRowElement's selected flag. When any flag flipped, it calls the renderer's
 * selection listeners with the table's binding.
 */
package com.ibm.aui.swing;

import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 *   This listener is used to keep the model data associated with the table in sync. 
 */

class SrPanelTableSelectionListener implements TableColumnModelListener, ListSelectionListener {
   private Renderer m_renderer = null; 
   private JTable   m_jt       = null;
   private CmTableElement m_cmTable = null;
   
   private int m_minCol = -1, m_maxCol  = -1;
   private int m_minRow = -1, m_maxRow  = -1;
   /**
    * This is a compile-time false constant, so every debug call below prints nothing.
    */
   private static final boolean m_showDebug = false;


   /**
    * The renderer is later cast to SrSwingRenderer and the table to SrJTable, so callers must pass
    * those types.
    */
   public SrPanelTableSelectionListener( Renderer renderer, CmTableElement cmTable, JTable jt ) 
   { 
      m_renderer = renderer;
      m_cmTable  = cmTable;
      m_jt       = jt;
   }
   
   
   ////////////////////////////////////////////////////
   //  TableColumnModelListener implementation
   ////////////////////////////////////////////////////
   public void columnAdded( TableColumnModelEvent e )  { }
   public void columnMarginChanged( ChangeEvent e ) { }
   public void columnMoved( TableColumnModelEvent e ) { }
   public void columnRemoved( TableColumnModelEvent e ) { }
   public void columnSelectionChanged( ListSelectionEvent e )
   {
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      // Waiting until getValueIsAdjusting is false means a drag across several columns triggers
      // one sync at the end instead of one per step.
      if ( ! lsm.getValueIsAdjusting() )   sendSelectionNotification(); 
   }
   

   /**
    *   Called when a full row is selected.
    */
   public void valueChanged( ListSelectionEvent e )
   {
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      // Every row selection event marks the descriptor dirty, including adjusting ones. The
      // instanceof test also rejects a null user object.
      Object o = m_cmTable.getUserObject();
      if ( o!= null && o instanceof SrComponentDescriptor )    
       ((SrComponentDescriptor)o).m_dirty = true;

      if ( ! lsm.getValueIsAdjusting() )   sendSelectionNotification(); 
   }

   
   /**
    *   Copies the table's row selection into the model rows and notifies
    *   the selection listeners when it changed.
    */
   private void sendSelectionNotification()
   {
      int[] rows = null, cols = null;
      // Selected rows come from the SrJTable; selected columns come straight from the JTable.
      rows  = ( (SrJTable) m_jt).getSelectedModelRows();
      cols      = m_jt.getSelectedColumns();
      
      // Should something be done with this information now?
      debug( " Cell selection enabled = " + m_jt.getCellSelectionEnabled() );
      debug( " Row  selection enabled = " + m_jt.getRowSelectionAllowed() );
      debug( " Col. selection enabled = " + m_jt.getColumnSelectionAllowed() );
      
      int iFirstRow, iLastRow, iFirstCol, iLastCol;

      // Initiate these here before switching selection modes
      iFirstRow = Integer.MAX_VALUE;
      iLastRow  = -1;
      iFirstCol = -1;   
      iLastCol  = -1;

      // An empty selection becomes a single -1, so the bounds loop and cols[0] never index an
      // empty array. With no rows selected, iFirstRow and iLastRow both end at -1.
      if ( rows.length == 0 )       rows = new int[] { -1 };
      if ( cols.length == 0 )       cols = new int[] { -1 };

     // Determine the row and col bounds ...
      // Since rows need not be in ascending order, find the lowest row
      for ( int z = 0; z < rows.length; z++ )
      {
         if ( rows[z] > iLastRow  )   iLastRow  = rows[z];
         if ( rows[z] < iFirstRow )   iFirstRow = rows[z]; 
        
      }      
      
      // JTable reports cell selection enabled when both row and column selection are allowed, so
      // that case takes this branch first.
      if ( m_jt.getCellSelectionEnabled() )
      {      
         iFirstCol = cols[0];
         iLastCol  = cols[cols.length - 1];
      }      
      
      else if ( m_jt.getColumnSelectionAllowed() )
      {
          // Full column selection
          iFirstCol = cols[0];
          iLastCol  = cols[cols.length - 1];
          // A full column selection spans every row, from 0 to getRowCount() - 1.
          iFirstRow = 0;
          iLastRow  = m_jt.getRowCount() -1;
      }      
     
      else if ( m_jt.getRowSelectionAllowed() )
      {
          // Row selection
          iFirstCol = 0;
          iLastCol  = m_jt.getColumnCount() - 1;
      }
     
      // Set only when some row's flag actually flips. Listeners are then notified only if the
      // table has notify-selection on and a selection policy other than 3.
      boolean   b_rowSelectChanged = false; 
      Vector  v = m_cmTable.getLogicalChildren();
      // The loop stops at the smaller of the SrJTable's total rows and the number of logical
      // children, so v is never indexed past its end.
      for ( int  z = 0; z < ( (SrJTable) m_jt).getTotalRows() && z < v.size(); z++ ) 
      {
       // Model row z is mapped to its view row. A view index at or beyond getRowCount counts as
       // unselected, which also keeps isRowSelected in range.
       if ( ( (SrJTable) m_jt).getViewRowIndex( z ) < ( (SrJTable) m_jt).getRowCount() && 
           m_jt.isRowSelected( ( (SrJTable) m_jt).getViewRowIndex( z ) ) )
       { 
        // Rows that were already selected leave the flag false, so selecting the same rows again
        // sends no notification.
        if ( ! ( ( (CmRowElement) v.elementAt(z) ).isSelected() ) )   b_rowSelectChanged = true;
        ( (CmRowElement) v.elementAt(z) ).setSelected( true );
       }
       else 
       { 
        if ( ( (CmRowElement) v.elementAt(z) ).isSelected() )   b_rowSelectChanged = true;
        ( (CmRowElement) v.elementAt(z) ).setSelected( false );
       }
      }
  
      // Notify RendererSelectionListeners if applicable.
      if ( b_rowSelectChanged && m_cmTable.isNotifySelection() && 
           m_cmTable.getSelectionPolicy() != 3 )              
       ( (SrSwingRenderer) m_renderer).callRendererSelectionListeners( m_cmTable, m_cmTable.getBinding() );  
      
      
   }
   

    
 
   /**             
    *   Sets the "isSelected" property of each CmTableElement cell that
    *   is between the specified ranges.
    */
   private void setCellSelection( CmTableElement table, int minCol, int minRow, int maxCol, int maxRow, boolean sel )
   { 
       // A negative minimum row or column, like the -1 placeholders, returns at once. Otherwise
       // rows minRow to maxRow and columns minCol to maxCol are set, inclusive. For example,
       // minCol 1, minRow 0, maxCol 2, maxRow 1 sets rows 0 and 1 and two cells in each. Bounds
       // beyond the vectors make elementAt throw.
       if ( minRow < 0 || minCol < 0 )        return;
       Vector  v = table.getLogicalChildren();
       
       CmRowElement   row  = null;
       CmDataItemElement cell = null;
       for ( int  i = minRow;  i <= maxRow; i++ )
       {
           row = (CmRowElement) v.elementAt(i);
           // The row flag is set as well, so a row is marked even when only some of its cells fall
           // in range.
           row.setSelected( sel );
           Vector  v2 = row.getLogicalChildren();
           for ( int  j = minCol; j <= maxCol; j++ )
           {
              debug( "setting row,col [" + i + "," + j + "] to " + sel );
              cell = (CmDataItemElement) v2.elementAt(j);
              cell.setSelected( sel );
           }            
       }
   }
   
  

   /////////////////////////////////////////////////////////
   //    Debug
   /////////////////////////////////////////////////////////
   private void debug( String msg )     { if ( m_showDebug ) System.out.println( msg ); }
   private static String getCopyright() { return ( "(C)Copyright Sample Vendor 2000, 2001" ); }
}
