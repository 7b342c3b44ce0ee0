/*
 * Checks every data cell of a table element with a verifier chosen by the cell's type, and stops
 * at the first cell that fails. Before any check it clears the error shown by the element's status
 * container, if that container implements ISrStatus. A component that is not yet in a root pane
 * passes unchecked, and an element that is not a table passes with no cell checks at all.
 */
package com.ibm.aui.swing;

import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmTableElement;

import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

//------------------------------------------------------------------------------------------------------------------
// SrTableVerifier class: verifies the cells of a table element
//------------------------------------------------------------------------------------------------------------------
public class SrTableVerifier extends InputVerifier
{
  CmDataElement    m_wde;
  Renderer         m_renderer;

  public SrTableVerifier( CmDataElement wde, Renderer renderer )
  {
    m_wde = wde;
    m_renderer = renderer;
  }

  public boolean verify( JComponent input )
  {
    boolean         valid         = true;
    CmDataItemElement cell  = null;

    // Obtain internal renderer data from userObject in the CM_DataElement
    SrComponentDescriptor rendData = (SrComponentDescriptor) m_wde.getUserObject();
    SrSwingRenderer        myRenderer = (SrSwingRenderer) m_renderer;

    // If there is a error display, clear the error
    if( rendData.m_componentContainer != null )
    {
      if( rendData.m_componentContainer instanceof ISrStatus )
      {
        // Clear the error display
        ((ISrStatus)(rendData.m_componentContainer)).setError( false );
      }
    }

    // A non-null input outside any root pane is reported valid at once; a null input still goes
    // through the cell checks.
    if( input != null && input.getRootPane() == null )
    {
      return valid;
    }

    // Check if the dataElem is a CmTableElement
    if( m_wde instanceof CmTableElement )
    {
      // Verify the cell item elements of every row
      Vector vElems = m_wde.getLogicalChildren();
      for(int i = 0; i < vElems.size(); i++)
      {
        CmRowElement row = (CmRowElement) vElems.elementAt( i );

        Vector vColumns;


        vColumns = row.getLogicalChildren();

        for(int j = 0; j < vColumns.size(); j++)
        {
          Object child = vColumns.elementAt( j );
          if( child instanceof CmDataItemElement )
          {
            cell = (CmDataItemElement) child;
          }
          else
          {
            // The break ends only this row's scan, so the remaining rows are still checked.
            break;
          }

          // A new verifier is built for each cell; tags other than STRING, NUMBER, DATE and TIME
          // leave it null and the cell is skipped.
          InputVerifier verifier = null;

          if( cell.getTagName().equalsIgnoreCase( "STRING" ) )
          {
            verifier = new SrStringVerifier( cell, m_renderer );
          }
          else if( cell.getTagName().equalsIgnoreCase( "NUMBER" ) )
          {
            verifier = new SrNumberVerifier( cell, m_renderer );
          }
          else if( cell.getTagName().equalsIgnoreCase( "DATE" ) ||
                   cell.getTagName().equalsIgnoreCase( "TIME" ) )
          {
            verifier = new SrDateTimeVerifier( cell, m_renderer );
          }

          //  Call the verifier supplied for the particular type
          if( verifier != null )
          {
            // Every cell verifier is handed the same component that this verifier was called with,
            // not a component of its own.
            valid = verifier.verify( input );
            if( !valid )
            {
              return false;
            }
          }
        }
      }
    }

    return valid;
  }

}
