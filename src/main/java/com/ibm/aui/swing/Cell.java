/*
 * One table cell with its item and spans; the no-argument constructor gives an empty cell covering
 * a single row and column.
 */
package com.ibm.aui.swing;

/**
 * One cell of a Table: the item it holds and how many rows and columns it covers.
 */
class Cell
{
    /** The item placed in the cell, or null for an empty cell. */
    Object m_item = null;
    /** Number of rows the cell covers. */
    int m_rowSpan = 1;
    /** Number of columns the cell covers. */
    int m_colSpan = 1;

    Cell()
    {
    }

    Cell(Object item, int rowSpan, int colSpan)
    {
        m_item = item;
        m_rowSpan = rowSpan;
        m_colSpan = colSpan;
    }
}
