/*
 * Handles the wizard's previous button. When the renderer has action listeners, it hands them a
 * PREVIOUS action; when it has none, it moves the selection back one page itself. It then displays
 * whichever page is now selected and sends ACTIVATED to that page if it has an initial binding.
 */
package com.ibm.aui.swing;

import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmGroupElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 *   This class is responsible for changing the selected page in response to the
 *   previous button being pressed.
 */ 

class SrPreviousListener implements ActionListener {
    private Renderer m_renderer = null;
    private CmDataGroupElement m_dgWizard = null;
    
    public SrPreviousListener( Renderer renderer, CmDataGroupElement dgWizard ) {
    m_renderer  = renderer;
    m_dgWizard  = dgWizard;
    }

    public void actionPerformed( ActionEvent e ) {
    CmGroupElement cmg = null;    
    cmg = SrUtility.getSelectedGroup( m_dgWizard );
    // The page selected before the press goes as the last argument. The built-in step back runs
    // only when no action listeners are registered.
    if ( ! ( ( SrSwingRenderer ) m_renderer).m_rendererActionListeners.isEmpty() ) 
    ( ( SrSwingRenderer ) m_renderer).callRendererActionListenersNonThreaded( 
            m_dgWizard, "PREVIOUS", null, cmg );
    else
        selectPreviousPage();
        
    // Display the now selected page
    CmGroupElement ge = SrUtility.getSelectedGroup( m_dgWizard ); 
    ( ( SrWizardRenderer ) m_renderer ).displayPage(  ge );
    
    // The page's initial binding is passed as the binding, and nothing is sent for a null page.
    if ( ge != null && ge.getInitialBinding() != null )
        ( ( SrSwingRenderer ) m_renderer).callRendererActionListenersNonThreaded( 
            ge, "ACTIVATED", ge.getInitialBinding(), null );    
    }

    
    private void selectPreviousPage()
    {
        CmGroupElement cmg = null;
        Vector   v = m_dgWizard.getLogicalChildren();
        for ( int z = 0; z < v.size(); z++ )
        {            
        cmg = ( CmGroupElement ) v.elementAt( z );
        // The first selected page at an index above 0 hands its selection to the page before it;
        // for example, selected page 2 makes page 1 selected. If none is selected, or only the
        // first page is, nothing changes.
        if ( cmg.isSelected() && z > 0 ) 
        {
         ( ( CmGroupElement ) v.elementAt( z-1 ) ).setSelected( true );  
         cmg.setSelected( false );
         break;
         
         }         
        }
    }

    protected void displayPage( String pageName ) { }       
    private static String getCopyright() { return ( "(C)Copyright Sample Vendor 2000, 2001" ); }
    
}
