package com.ibm.aui.swing;

import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

//-----------------------------------------------------
// SrTableCellEditor class: text cell editor with a
// verifier chosen by the cell's data type
//-----------------------------------------------------
class SrTableCellEditor extends DefaultCellEditor
{
  private SrSwingDataDefinition   m_sdd      = null;
  private SrSwingRenderer         m_renderer = null;
  private JTextField              m_jTextField;
  private JTable                  m_table;

  SrItemDescriptor                m_value;

  /**
   * renderer must not be null, because its data definition is captured here once.
   */
  SrTableCellEditor( JTextField jTextField, SrSwingRenderer renderer )
  {
    super( jTextField );
    m_renderer = renderer;
    m_sdd      = m_renderer.m_sdd;
    m_jTextField = jTextField;
  }

  public Component getTableCellEditorComponent( JTable table,
      Object value, boolean isSelected, int row, int column )
  {
    // make sure the table is still editable.
    TableModel ptm = table.getModel();
    // The model and the logical children are indexed by model row and column, not by the sorted,
    // filtered or reordered view.
    row = table.convertRowIndexToModel( row );
    column = table.convertColumnIndexToModel( column );
    // Editability is checked again each time editing starts. A null component means no editor is
    // shown for this cell.
    if( ptm.isCellEditable( row, column ) == false)
    {
      return null;
    }

    Component comp = super.getTableCellEditorComponent( table, value, isSelected, row, column );
    // set the name of the item being edited
    String name = null;
    Object item = ptm.getValueAt( row, column );
    if( item instanceof SrItemDescriptor )
    {
      name = ( (SrItemDescriptor) item ).getName();
    }
    comp.setName( name );

    // value must be an SrItemDescriptor, or this cast throws. stopCellEditing writes into this
    // object.
    m_value = (SrItemDescriptor)value;
    m_table = table;

    // Obtain the table's logical name
    String tableName = table.getName();

    // The model row and column index the logical rows and items.
    if( tableName != null )
    {
      // Obtain table logical elem
      CmTableElement ptLogicalElem  = (CmTableElement)m_sdd.getElement( tableName );

      // Find the column logical elem
      CmRowElement plogRow = (CmRowElement)ptLogicalElem.getLogicalChildren().elementAt( row );

      CmDataItemElement plogItem = (CmDataItemElement)plogRow.getLogicalChildren().elementAt( column );

      // The text field is shared by all cells. A tag other than the four below gets no verifier
      // and the field's default alignment.
      if( plogItem.getTagName().equalsIgnoreCase( "STRING" ))
      {
        m_jTextField.setHorizontalAlignment( JTextField.LEFT );
        m_jTextField.setInputVerifier( new SrStringVerifier( plogItem, m_renderer ) );
      }
      else if( plogItem.getTagName().equalsIgnoreCase( "NUMBER" ))
      {
        m_jTextField.setHorizontalAlignment( JTextField.RIGHT );
        m_jTextField.setInputVerifier( new SrNumberVerifier( plogItem, m_renderer ) );
      }
      else if( plogItem.getTagName().equalsIgnoreCase( "DATE" ) )
      {
        m_jTextField.setHorizontalAlignment( JTextField.RIGHT );
        m_jTextField.setInputVerifier( new SrDateTimeVerifier( plogItem, m_renderer ) );
      }
      else if( plogItem.getTagName().equalsIgnoreCase( "TIME" ) )
      {
        m_jTextField.setHorizontalAlignment( JTextField.RIGHT );
        m_jTextField.setInputVerifier( new SrDateTimeVerifier( plogItem, m_renderer ) );
      }
      else
      {
        m_jTextField.setHorizontalAlignment( JTextField.LEADING );
        m_jTextField.setInputVerifier( null );
      }
    }

    return comp;
  }

  /**
   * The edited text is stored as the descriptor's title rather than passed to the model's
   * setValueAt. The table is detached by removeEditor, so only the other editor listeners are
   * told. The method always reports success.
   */
  public boolean stopCellEditing()
  {
    m_value.setTitle( (String)getCellEditorValue() );

    m_table.removeEditor();
    fireEditingStopped();

    return true;
  }

 /**
  * Always returns a String, which the cast in stopCellEditing relies on.
  */
 public Object getCellEditorValue()
 {
   return m_jTextField.getText();
 }

  //------------------------------------------------------------------------------------------------------------------
  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2000, 2001";
  }
}
