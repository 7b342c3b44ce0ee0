package com.ibm.aui.swing;

import com.ibm.ui.util.UtResourceLoader;
import com.ibm.ui.util.UtTrace;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Column-major table model with one Object[] per column. The row count is the longest column.
 * Per-cell editable overrides are kept in a Hashtable keyed "row:col".
 */
public class SrPanelTableModel extends AbstractTableModel
{
	private static UtResourceLoader m_loader = null;
    int		m_rowCount;
    int		m_columnCount;

    Vector	m_tableColumns;
    /**
     * Column arrays start null and may be shorter than m_rowCount. getValueAt returns null for
     * those cells.
     */
    Object	m_columnData[][];

    Hashtable	m_cellStatusDictionary;

    /**
     *  Cached class object for java.lang.Object.
     */
    static Class objectClass;
    
    static
    {
    	m_loader = new UtResourceLoader("com.ibm.aui.swing.SrMRI");
    }

    public SrPanelTableModel(Vector tableColumns)
    {
        super();
        m_tableColumns       = tableColumns;
        m_columnCount        = m_tableColumns.size();
        m_columnData         = new Object[m_columnCount][];
        // Initial capacity for the per-cell editable flags.
        m_cellStatusDictionary = new Hashtable(m_columnCount * 3);
    }
    
    /**
     * Returns the columnd data for a specified column based
     * on its index.
     *
     * @param   index   the index of the column
     * @return an array containing the column data
	 */
    public Object [] getColumn(int index)
    {
        return m_columnData[index];
    }

    /**
     * Returns the columnd data for a specified column based
     * on its column name's ID.
     *
     * @param   colName the columnName of the column
     * @return an array containing the column data
     */
    public Object [] getColumn(String colName)
    {
        // colName must not be null. Returns null when no descriptor name matches.
        for (int i=0; i < m_columnData.length; i++)
        {
           SrColumnDescriptor desc = (SrColumnDescriptor)m_tableColumns.elementAt(i);
           if (colName.equals(desc.m_name)) return m_columnData[i];
        }
        return null;
    }

    /**
     * Sets the column data for a specified column based
     * on the column's index.
     *
     * @param   index   the index of the column
     * @param   data    an array containing the column data
     */
    public void setColumn(int index, Object data[])
    {
        // data must not be null. The row count becomes the longest non-null column, for example
        // lengths 3 and 5 give 5. Every call fires a full data-changed event.
        m_columnData[index] = data;
        m_rowCount = data.length;
        for (int i=0; i<m_columnCount; i++)
        {
            Object obj[] = getColumn(i);
            if (obj != null)
                if (obj.length > m_rowCount)
                    m_rowCount = m_columnData[i].length;
        }
        fireTableDataChanged();
    }

    /**
     * Returns a string representation of this object.
	 * @return a string representation of this object
     */
    public String toString()
    {
        return getClass().getName() + "[" + m_rowCount + "x" + m_columnCount + "]";
    }

    /**
     * Returns the number of columns.
     *
     * @return  the number of columns in the model.
     */
    public int getColumnCount() 
	{
		return m_columnCount;
    }
    
    /**
     * Returns the number of rows
     *
     * @return  the number of rows in this model.
     */
    public int getRowCount()
	{
		return m_rowCount;
    }
    
    /**
     * Retrieves a value in the table
     * @param row		the row in the table
     * @param column	the column in the table
     * @return the value
     */
    public Object getValueAt(int row, int column)
	{
        Object tmp[] = m_columnData[column];
        return (tmp != null && row < tmp.length) ? tmp[row] : null;
    }

    /**
     * Returns the column name.
     *
     * @param   column  the column being queried
     * @return  a string containing the default name of <code>column</code>
     */
    public String getColumnName(int column)
	{
		SrColumnDescriptor srCD = (SrColumnDescriptor) m_tableColumns.elementAt(column);
		return srCD.m_title;
    }
    
    /**
     * Returns the column identifier.
     *
     * @param   column  the column being queried
     * @return  a string containing the defined identifier of <code>column</code>
     */
    public String getColumnIdentifier(int column)
	{
		SrColumnDescriptor srCD = (SrColumnDescriptor) m_tableColumns.elementAt(column);
		return srCD.m_name;
    }

    /**
     * Returns a class to be used to create a cell of this column.
	 * If the column date is empty, then the class will get Object
     *
     * @param   column  the column index
     * @return  the class representing the item in the column
     */
    public Class getColumnClass(int column)
	{
		// The class comes from the first element. A column without data or with a null first
		// element gives Object.class, which is looked up once and cached.
		if (m_columnData[column] != null && m_columnData[column].length > 0 && m_columnData[column][0] != null)
			return m_columnData[column][0].getClass();

		return objectClass == null? (objectClass = classForName("java.lang.Object")) : objectClass;
    }

    /**
     * Returns whether the cell can be edited. A per-cell flag overrides
     * the editable setting of the column.
     *
     * @param   row             the row whose value is to be looked up
     * @param   col         the column whose value is to be looked up
     * @return  true if the cell is editable
     * @see #setValueAt
     */
	public boolean isCellEditable(int row, int col)
    {
		// get the definition of the column (and data) for
		// this cell.
		boolean editableFlag = true;
		// Columns beyond the descriptor list are editable. A per-cell override wins over the
		// column's m_editable.
		if (col < m_tableColumns.size())
		{
			Boolean flag = (Boolean)
				m_cellStatusDictionary.get(makeKey(row, col));

			if (flag != null)
			{
				editableFlag = flag.booleanValue();
			}
			else
			{
				editableFlag =
					((SrColumnDescriptor)m_tableColumns.elementAt(col)).m_editable;
			}
		}
		return editableFlag;
    }

	/**
	 * Sets a flag that specifies whether or not a specific cell can be edited
	 * (as opposed to the column that it belongs to).
	 * @param flag		the editable flag for the cell
	 * @param row		the row (in the model)
	 * @param col		the column (in the model)
	 */
	public void setCellEditable(boolean flag, int row, int col)
	{
		// place a value into the hashtable keyed by the row/column string
		m_cellStatusDictionary.put(makeKey(row, col), new Boolean(flag));
	}

    /**
     * Copies the title, name and icon attributes of the given value into
     * the item descriptor of the cell.
     *
     * @param   value           value to assign to cell
     * @param   row             row of cell
     * @param   col         column of cell
     * @see #getValueAt
     * @see #isCellEditable

     */
    public void setValueAt(Object value, int row, int col)
    {
        // Existing cells must be SrItemDescriptor. The title always comes from value.toString(),
        // and the name and icon attributes are copied only when value has the matching descriptor
        // type. An out-of-range row is logged and fires no event.
        Object tmp[] = m_columnData[col];
        if (row < tmp.length)
        {
            // instead of simply setting the value to the item descriptor,
            // let's set each of the atributes individually.
            ((SrItemDescriptor)tmp[row]).setTitle(value.toString());
            if (value instanceof SrItemDescriptor)
            {
                SrAbstractDescriptor srItem = (SrItemDescriptor)value;
                ((SrItemDescriptor)tmp[row]).setName(srItem.getName());
            }

            if (value instanceof SrItemDescriptorSw)
            {
                SrItemDescriptorSw srItem = (SrItemDescriptorSw)value;
                ((SrItemDescriptorSw)tmp[row]).setImageFile(srItem.getImageFile());
                ((SrItemDescriptorSw)tmp[row]).setVerticalIconPosition(srItem.getVerticalIconPosition());
                ((SrItemDescriptorSw)tmp[row]).setHorizontalIconPosition(srItem.getHorizontalIconPosition());
            }
            this.fireTableCellUpdated(row, col);
        }
        else
        {
            Object[] args =
                    {
                        new Integer(row),
                        new Integer(col)
                    };
            UtTrace.logError(m_loader.format("noColumnData", args));
        }
    }

	/**
	 * Adds a row to the data model.
	 * @param v	 	the row data (as a vector)
	 *
	 */
	public void addRow(Vector v)
	{
		// if the data is null or the size of the vector is the
		// correct size...
		if (v == null || v.size() == m_tableColumns.size())
		{
			// visit each column, adding it to the list
			for (int i=0; i < m_tableColumns.size(); i++)
			{
				// New column arrays are SrItemDescriptorSw[], so storing any other type throws
				// ArrayStoreException. A null v adds an all-null row. A vector of the wrong size
				// adds nothing.
				Object [] tmp = new SrItemDescriptorSw[m_rowCount + 1];
				if (m_rowCount > 0)
					System.arraycopy(m_columnData[i], 0, tmp, 0, m_columnData[i].length);

				tmp[m_rowCount] =
						v != null?v.elementAt(i):null;

				m_columnData[i] = tmp;
			}

			m_rowCount++;
    		fireTableRowsInserted(m_rowCount-1, m_rowCount-1);
		}
	}

	/**
	 * Populates the data in the model with all new rows.  Representation
	 * if the rows/columns as follows:
	 * m[row number] => Vector (m_columnCount in size) [column_data]
	 * @param m		a matrix containing all the rows (as Vector)
	 */
	public void setRows(Vector [] m)
	{
		// On clearing, the delete event is fired before the data goes. Each setColumn call then
		// fires a data-changed event.
		if (m == null || m.length == 0)
		{
	        // fire remove event before physically removing data
			if (m_rowCount > 0)
				fireTableRowsDeleted(0, m_rowCount-1);

			// call setColumns with an empty Object array[] to clear out the
			// columns.
			for (int j=0; j <  m_columnCount; j++)
				setColumn(j, new Object[0]);

			m_rowCount = 0;
		}
		else
		{
			// reset all the column data
			m_columnData = new Object[m_columnCount][];
	        // fire remove event before physically removing data
			if (m_rowCount > 0)
				fireTableRowsDeleted(0, m_rowCount-1);

			// OK.  visit each ROW for column 0, then row for column 1, etc.
			for (int j=0; j <  m_columnCount; j++)
			{
					// A row whose size differs from m_columnCount leaves null in every column for
					// that row index.
					Object tmp[] = new Object[m.length];
					for (int i=0; i < m.length; i++)
      				if (m[i].size() == m_columnCount)
      					tmp[i] = m[i].elementAt(j);

					setColumn(j, tmp);
			}
			// Set explicitly after the columns because setColumn derives m_rowCount from the
			// column lengths.
			m_rowCount = m.length;
        	fireTableRowsInserted(0, m.length-1);
		}
	}

	/**
	 * Returns all the rows in the model.
	 * @return the rows, in the format described above (an empty array if there are no rows)
	 */
	public Vector[] getRows()
	{
	    Vector [] rows = new Vector[m_rowCount];
	    for (int i=0; i < m_rowCount; i++)
	    {
	        Vector tmp = new Vector(m_columnCount);
	        for (int j=0; j < m_columnCount; j++)
	            tmp.addElement(getValueAt(i, j));
	        rows[i] = tmp;
	    }
	    return rows;
	}

	/**
	 * Removes the specified row from the data.
	 *
	 * @param index		the index to be removed
	 */
	public void removeRow(int index)
	{
		// The index must also be non-negative. New columns are SrItemDescriptorSw[], so every
		// value must be of that type, and each column must hold exactly m_rowCount entries. For
		// example, removing row 2 of 5 keeps old rows 0, 1, 3 and 4.
		if (index >= m_rowCount)
			throw new ArrayIndexOutOfBoundsException(index + ">=" + m_rowCount);
		else
		{
			// a new column data array will be instantiated
			Object [][] tmp = new Object[m_columnCount][];
			for (int j=0; j < m_columnCount; j++)
			{
				// get the current column
				Object [] currCol = m_columnData[j];
				// create a new column that will hold all the data except for the row to be deleted.
				Object [] newCol = new SrItemDescriptorSw[m_rowCount-1];

				// visit each entry in the current row
				for (int i=0, k=0; i < currCol.length; i++)
				{
					if (i != index)
					{
						newCol[k++] = currCol[i];
					}
				}
				tmp[j] = newCol;
			}
	        // substitute the new model for the old
	        m_columnData = tmp;
	        m_rowCount--;
        	fireTableRowsDeleted(index, index);
		}
	}

	/**
	 * Removes the specified rows from the data. A delete event is fired
	 * for every removed row.
	 *
	 * @param rows		int array of row indexes to be removed
	 */
	public void removeRows(int rows[])
	{

    // has to be at least one item in row array...
    if (rows.length > 0)
    {
        // a new column data array will be instantiated
        Object [][] tmp = new Object[m_columnCount][];
        // Indices must be distinct and in range, because the new length is m_rowCount -
        // rows.length. For example, {1,1} on 5 rows allocates 3 slots but keeps 4 rows. Delete
        // events use the original indices, fired in the given order after the data has changed.
        for (int j=0; j < m_columnCount; j++)
        {
            // get the current column
            Object [] currCol = m_columnData[j];

            // create a new column that will hold all the data except for the row to be deleted.
            Object [] newCol = new Object[m_rowCount - rows.length];

            // visit each entry in the current row
            for (int i=0, k=0; i < currCol.length; i++)
                if (!isRowInArray(i, rows))
                    newCol[k++] = currCol[i];

            tmp[j] = newCol;
        }

        // substitute the new model for the old
        m_columnData = tmp;
        m_rowCount -= rows.length;
        for (int i=0; i < rows.length; i++)
            fireTableRowsDeleted(rows[i], rows[i]);
    }
    return;
	}

/**
 * Returns true if index is in the rows array.
 * @param index		the index to search for
 * @param rows		the array of indexes
 * @return true if index is in the rows array
 */
private boolean isRowInArray(int index, int rows[])
{
	if (rows.length > 0)
	{
		for (int i=0; i < rows.length; i++)
			if (index == rows[i])
				return true;
	}
	else
		return false;

	return false;
}

/**
 * Returns a key used for the hashMap maintaining the editable state of
 * each cell.
 * @param row	the row
 * @param col	the column
 * @return a unique string for this row/col combination
 */
private String makeKey(int row, int col)
{
	// Row 3, column 1 gives "3:1". Keys depend only on position, so row removal does not move
	// existing overrides.
	return (new Integer(row).toString()).concat(":").concat(new Integer(col).toString());
}


	/**
	 * Returns the copyright string.
	 * @return the copyright string
	 */
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no try
     * block.
     */
    static Class classForName(String className)
    {
        try
        {
            return(Class.forName(className));
        }

        catch (ClassNotFoundException e)
        {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }

}
