package com.ibm.aui.swing;

import com.ibm.aui.shared.CmElement;

/**
  Table is used to represent a constructed cell structure, held
  in a fixed size grid of Cell objects.
*/
class Table {

  // The maximum number of rows and columns of the grid
  final static int MAX_DIMENSION=1000;

  /**
   cells is the grid of cells, MAX_DIMENSION by MAX_DIMENSION in size.
  */
   Cell m_cells[][] = new Cell[MAX_DIMENSION][MAX_DIMENSION];

  /**
   Sets an item at a cell coordinate pair
   @param int r The row number of the cell to set
   @param int c The column number of the cell to set
   @param Cell The cell to place in the CC[r][c]
  */
  void setCell(int r, int c, Cell cell) {
    // Indexes must lie in 0 to MAX_DIMENSION-1, anything else throws
    // ArrayIndexOutOfBoundsException. Every Table allocates a 1000 by 1000 array of references up
    // front, all null until set.
    m_cells[r][c] = cell;
  }//setCell

  /**
   Gets an item at a cell coordinate pair
   @param int r The row number of the cell to get
   @param int c The column number of the cell to get
   @return Cell The cell retrieved from the cell r,c
  */
  Cell getCell(int r, int c) {
    return m_cells[r][c];
  }//getCell

  /**
   Prints the table as HTML to standard output.
  */
  public void writeOut(int cols, int rows) {
    // Only the first rows by cols block is printed, and cols and rows may each be at most
    // MAX_DIMENSION.
    System.out.println("<table BORDER COLS=" + cols + ">");
    for (int r=0;r<rows;r++) {
      System.out.println("<tr>");
      for (int c=0;c<cols;c++) {
        Cell cell = getCell(r,c);
        if (cell != null) {
          // Spans are printed as stored; a position covered by another cell's span still prints an
          // empty cell when it holds null.
          System.out.println("<td ROWSPAN=" + cell.m_rowSpan  + " COLSPAN=" + cell.m_colSpan + ">");
            if (cell.m_item != null) {
              System.out.println("O:" + ((CmElement)cell.m_item).getName());
            } else {
              System.out.println("O: none");
            }
            System.out.println("Cell[" + r + "," + c + "] r=" + cell.m_rowSpan + " c=" + cell.m_colSpan);
          System.out.println("</td>");
        }//if
        else
          System.out.println("<td></td> ");
      }//for c
      System.out.println("</tr>");
    }//for r
    System.out.println("</table>");
  }//writeOut
}//Table
