package com.ibm.aui.swing;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmNodeElement;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
   *    Tree node whose children are loaded lazily.
   */
class SrPanelTreeNode extends DefaultMutableTreeNode {

    boolean m_isLoaded = false;
    DataElement m_dataElement;
    SrSwingRenderer m_renderer;
    DataDefinition m_dd;
    String m_binding;
    
    public SrPanelTreeNode(
        SrNodeDescriptorSw nd, DataElement de, String binding, SrSwingRenderer renderer ) {
        super( nd );
        m_dataElement = de;
        m_renderer  = renderer;
        m_dd        = m_renderer.getDataDefinition();
        m_binding   = binding;
    }

    /**
     *   Method overrides
     */
    public boolean isLeaf() { return ( ( SrNodeDescriptorSw ) userObject ).isLeaf(); } 
    
    public int getChildCount() {
      // The first child count query triggers the load. Old children are removed first so that a
      // reload after setLoaded(false) does not duplicate them.
      if ( !m_isLoaded ) {            
         // Remove and then replace all subnodes.
         while ( super.getChildCount() > 0 ) remove(0);               
         loadChildren();       
      }            
      return super.getChildCount();
    }
    
    /**
     *   Perform lazy load of the child nodes.
     */
    protected void loadChildren() {      
         
         DataElement localElements[] = null;  
         CmDataElement    ce   = null;
         String s, captionInactive = null;
         Vector   v = new Vector (), elems = new Vector ();

         // Wait for the data listeners before reading the children
         Thread dthread = m_renderer.callRendererDataListeners( m_dataElement, m_binding, null );
         // This blocks until the data listeners finish, so the child elements read next include
         // their updates.
         try { dthread.join(); } catch ( InterruptedException e ) { dthread.interrupt(); Thread.currentThread().interrupt(); }
         localElements = m_renderer.m_sdd.getChildElements( m_dataElement );
        
         for ( int i = 0; i < localElements.length;  i++ ) 
         {
          ce = (CmDataElement)localElements[i];
          captionInactive = null;

          // Assign node caption based on type of element ....
       
          // TAG_NODE elements show the "CLOSED" state caption and fall back to the plain caption.
          // The "OPENED" caption is kept for when the node expands.
          if ( ce.getType() == CmDataTags.TAG_NODE ) { 
              s = ( ( CmNodeElement ) ce).getCaptionTextForState( "CLOSED" );
              if ( s == null ) s = ce.getCaptionText();
          
              // Try and get inactive caption regardless of whether tree demands it, since we will need it
              // when the node expands.
              captionInactive = ( ( CmNodeElement ) ce).getCaptionTextForState( "OPENED" );              
          }
          else if ( ce.getType() == CmDataTags.TAG_STRING || 
                  ce.getType() == CmDataTags.TAG_NUMBER ||  
                  ce.getType() == CmDataTags.TAG_BOOLEAN || 
                  ce.getType() == CmDataTags.TAG_DATE || 
                  ce.getType() == CmDataTags.TAG_TIME )
          { 
              s = ( ( CmDataItemElement ) ce).getValue();
              // A null or blank value falls back to the caption text.
              if ( ( s == null || s.trim().equals("") ) )  
                  s = ( ( CmDataItemElement ) ce).getCaptionText();
          }
          else     // error case
             s = ce.getCaptionText() + " ERROR missing datatag"; 
           
          try{
              SrNodeDescriptor descriptor = null;
              if ( ce.getType() == CmDataTags.TAG_NODE ) 
              descriptor = new SrNodeDescriptorSw( ce.getName(), s, 
              captionInactive, 
                  m_dd.getCaptionImageSourceForState( ce, "CLOSED" ), 
                  m_dd.getCaptionImageSourceForState( ce, "OPENED" ), 
                  false );
              else
              { 
                descriptor = new SrNodeDescriptorSw( ce.getName(), s, 
                   captionInactive, 
                   m_dd.getCaptionImageSource( ce ), 
                   m_dd.getCaptionImageSource( ce ),        
                   true );
                   descriptor.setLeaf( true );
              }
             
              // A descriptor is added only when its image lookups succeed; after a DataException
              // the element gets no descriptor. Its element is kept beside it in elems.
              v.add( descriptor );
              elems.add( ce );
          }
          catch( DataException e ) { System.out.println( "Failed to getCaptionImageSource" ); }
         }


         // Attach the SrComponentDescriptor of the parent to each child
         SrComponentDescriptor parentDescriptor = (SrComponentDescriptor) ( ( CmDataElement )m_dataElement ).getUserObject();
      
         // Both the parent's and every child's user object must be an SrComponentDescriptor. Each
         // child is tied to its new tree node and shares the parent's component.
         for ( int z = 0; z < v.size(); z++ ) {
           SrPanelTreeNode childNode = new SrPanelTreeNode( ( SrNodeDescriptorSw ) v.elementAt( z ), ( DataElement ) elems.elementAt( z ), m_binding, m_renderer );     
           SrComponentDescriptor  childDescriptor = (SrComponentDescriptor ) ( (CmDataElement) elems.elementAt( z ) ).getUserObject();
           childDescriptor.m_componentType = SrComponentDescriptor.CONTROL_TREENODE;           
           childDescriptor.m_node       = childNode;
           childDescriptor.m_component  = parentDescriptor.m_component;
           insert( childNode, z );
         }

         // This is set only after all children are inserted; further count queries reuse them
         // until setLoaded(false).
         m_isLoaded = true;
    }
    
    /**
     * Passing false makes the next getChildCount reload the children from the data.
     */
    public void setLoaded( boolean b ) { m_isLoaded = b; }    
    private static String getCopyright() { return ( "(C)Copyright Sample Vendor 2000, 2001" ); }
}
