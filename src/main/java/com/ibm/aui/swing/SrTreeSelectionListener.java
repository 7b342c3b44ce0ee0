package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmTreeElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listen for node clicks on a checkbox node and cause the
 * ancestor and descendant nodes to change state accordingly
 */
class SrTreeSelectionListener extends MouseAdapter implements TreeSelectionListener {

  /**
   * The owning renderer
   */
  private Renderer  m_renderer;

  /**
   * The JTree we are listening to
   */
  private JTree     m_jt;

  /**
   * The CMTree element associated with the jt
   */
  private CmTreeElement m_cmTree;

  /**
   * The show debug flag
   */
  private boolean   m_showDebug = false;

  /**
   * SrTreeSelectionListener constructor
   * @param renderer The renderer
   * @param cmTree The CMTree
   * @param jt The java Tree
   */
  public SrTreeSelectionListener(Renderer    renderer,
                                  CmTreeElement cmTree,
                                  JTree        jt
                                  ) {
    // Later code casts the renderer to SrSwingRenderer and the tree element to CmListElement, so
    // other types fail with ClassCastException on the first event.
    m_renderer = renderer;
    m_cmTree = cmTree;
    m_jt = jt;
  }//SrTreeSelectionListener

  /**
   * Implements TreeSelectionListener
   * If a new current selectio path is there
   * we make sure it's deselected the next time. However we don't
   * actually change the appearence there (say the text does
   * not change to white and the background to black). That is
   * taken care of in the SrTreeRenderer that
   * implements TreeCellRenderer
   */
  public void valueChanged(TreeSelectionEvent tse) {

    debug("TreeSelection Source: " + tse.getSource() );
    TreePath oldP, newP;

    JTree jt = (JTree)tse.getSource();

    // deselect the old
    oldP = tse.getOldLeadSelectionPath();
    // The old lead is cleared before the new one is set, so when both paths name the same node it
    // ends up selected.
    if (oldP != null) {
      setCellSelection(m_cmTree, oldP, false);
      debug("Old Selection path deselected : " + oldP );
    }

    // select the new but do not change the look of this one
    newP = tse.getNewLeadSelectionPath();
    if (newP != null) {
      setCellSelection(m_cmTree, newP, true);
      debug("Selection path selected : " + newP );
    }

    // call the selection listeners on the tree if required
    if (m_cmTree.isNotifySelection()) {
      ((SrSwingRenderer)m_renderer).callRendererSelectionListeners(m_cmTree,m_cmTree.getBinding());
    }

    //Now we need to see if this tree needs to involve itself in the conditional rendering that is
    //required for this selection
    if (m_renderer.getDataDefinition().getElement(jt.getName()) != null) {

      // In single selection mode only the old and new lead paths are handled; isAddedPath tells
      // whether each was added to or removed from the selection.
      if(jt.getSelectionModel().getSelectionMode() == TreeSelectionModel.SINGLE_TREE_SELECTION)
      {
         //only one node can be selected/deselected per 'event'
          //deselect the old
          if (tse.getOldLeadSelectionPath() != null) {
               boolean bSelected = tse.isAddedPath(tse.getOldLeadSelectionPath());
               SrNodeDescriptorSw nodeDescriptor = (SrNodeDescriptorSw)((SrPanelTreeNode)tse.getOldLeadSelectionPath().getLastPathComponent()).getUserObject();
               SrUtility.processWhenConditions((CmDataElement)m_renderer.getDataDefinition().getElement(nodeDescriptor.getName()), bSelected,m_renderer);
          }

          // select the new but do not change the look of this one
          if (tse.getNewLeadSelectionPath() != null) {
               boolean bSelected = tse.isAddedPath(tse.getNewLeadSelectionPath());
               SrNodeDescriptorSw nodeDescriptor = (SrNodeDescriptorSw)((SrPanelTreeNode)tse.getNewLeadSelectionPath().getLastPathComponent()).getUserObject();
               SrUtility.processWhenConditions((CmDataElement)m_renderer.getDataDefinition().getElement(nodeDescriptor.getName()), bSelected,m_renderer);
          }

      }
      else
      {
          // In other modes every path in the event is handled, each with its own added or removed
          // state.
          TreePath[] tps = tse.getPaths();

          //Now we must process any when relationships associated with the item selected/deselected.
          for (int i=0;i<tps.length;i++) {
             boolean bSelected = tse.isAddedPath(tps[i]);

             // Every path must end in an SrPanelTreeNode holding an SrNodeDescriptorSw, otherwise
             // the casts throw.
             SrNodeDescriptorSw nodeDescriptor = (SrNodeDescriptorSw)((SrPanelTreeNode)tps[i].getLastPathComponent()).getUserObject();

             SrUtility.processWhenConditions((CmDataElement)m_renderer.getDataDefinition().getElement(nodeDescriptor.getName()), bSelected ,m_renderer);
          }//for
      }//else
    }//if

  }//valueChanged

  /**
   * Implements MouseListener
   * Toggles the selection state of a selectable node that was clicked,
   * propagating it to its ancestors and descendants
   */
  public void mouseClicked(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();

    // A click on no row gives -1, and no path comes back for it, so the toggle is skipped but the
    // selection listeners below still run.
    int iTreeRow=m_jt.getRowForLocation(x,y);
    TreePath path=m_jt.getPathForRow( iTreeRow);


    if(path != null) {
      SrPanelTreeNode node=(SrPanelTreeNode)path.getLastPathComponent();

      // Every click event toggles, so a double-click arrives as two events and leaves the node as
      // it was, running the when conditions twice.
      if (node.m_dataElement instanceof CmSelectable) {
        boolean oldSelected = ((CmSelectable)node.m_dataElement).isSelected();
        boolean newSelected = !oldSelected;
        ((CmSelectable)node.m_dataElement).setSelected(newSelected);
        // propagate up to all ancestors
        selectAncestors(node.m_dataElement,newSelected);

        // propagate down to all descendants
        DataElement[] descendants=((SrSwingRenderer)m_renderer).m_sdd.getChildElements(node.m_dataElement);
        // Descendants follow the new state both ways, whereas ancestors change only on selection.
        selectChildren(descendants,newSelected);


        //Now we must process any when relationships associated with the item selected/deselected
        SrNodeDescriptorSw nodeDescriptor = (SrNodeDescriptorSw)node.getUserObject();
        // Same value as newSelected.
        SrUtility.processWhenConditions((CmDataElement)m_renderer.getDataDefinition().getElement(nodeDescriptor.getName()), !oldSelected, m_renderer);
      }//if

      // The renderer reads the states at paint time, so the repaint is what makes the toggles
      // visible.
      m_jt.repaint();
    }//if

    // call the selection listeners on the tree if required
    if (m_cmTree.isNotifySelection()) {
      ((SrSwingRenderer)m_renderer).callRendererSelectionListeners(m_cmTree,m_cmTree.getBinding());
    }

  }//mouseClicked

  /**
   * SetCellSelection sets the selection state of a cell defined by a
   * pathname
   * @param path The path of the cell to set the selection state on
   * @param isSelected The selection state to set the cell to
   */
  private void setCellSelection(CmTreeElement cmTree, TreePath path, boolean isSelected) {
    SrPanelTreeNode node=(SrPanelTreeNode)path.getLastPathComponent();

    if (node.m_dataElement instanceof CmSelectable) {
      ((CmSelectable)node.m_dataElement).setSelected(isSelected);
    }
  }//setCellSelection


  /**
   * selectAncestors works up the ancestor list for a node and
   * selects all the nodes that are necessary to be selected
   * in order to force the check correctly into the right state
   */
  private void selectAncestors(DataElement de,boolean newSelected) {
    CmElement currElement;
    // Deselecting leaves every ancestor as it was; only selection climbs.
    if (newSelected) { // we are request the selection of the items ancestors
      currElement = ((CmDataElement)de).getParentElement();

      //Since we don't cascade the selections below a certain point in the tree
      //we need to know when to now cascade selections up
      while (!(currElement instanceof CmTreeElement)) {

        // select this ancextor
        if (currElement instanceof CmSelectable) {
          ((CmSelectable)currElement).setSelected(true);
        }//if

        //Now we do :RelationshipsCollection's selection processing to this tree node.  I highly doubt any of them would select
        //due to the fact that we should have been a selected parent to get here, but just in case
        SrUtility.processWhenConditions((CmDataElement)currElement, true, m_renderer);

        // The climb stops at the first CmTreeElement, so every node must sit below one; running
        // out of parents first would call getParentElement on null. Ancestors that are not
        // selectable still have their when conditions processed.
        currElement = currElement.getParentElement();
      }//while
    }//if
  }//selectAncestors


  /** selectChildren takes an array of descendant data elements and
   *  will select (or unselect) each of them in the instance
   *  of this renderer as well as propogate the selectstate
   *  through each of the leaves. This is a recursive routine
   *
   *  @param descendants An array of descendants to be recursively selected
   *  @param newSelected A boolean indicating whethe they should be selected or not
   */
  private void selectChildren(DataElement[] descendants,
                                          boolean newSelected) {
    if (descendants != null)
    {
      for (int i = 0; i < descendants.length; i++)
      {
         // Null entries are skipped, but every other descendant is cast to CmSelectable and must
         // be one. Recursion depth equals the depth of the subtree.
         if (descendants[i] != null) {
        // deslect the elements node in the tree and check
        ((CmSelectable)descendants[i]).setSelected(newSelected);

         //Now we must process any when relationships associated with the item selected/deselected
         //This is the case when the Parent node is selected and the tri-state(not the case when its unselected)
         //determines that all of its children were then selected
         SrUtility.processWhenConditions((CmDataElement)descendants[i], newSelected, m_renderer);

        selectChildren(
          m_renderer.getDataDefinition().getChildElements(descendants[i]),
                  newSelected);
        }//if
      }//for
   }
    return;
  }//selectChildren

  /**
   * Displays a message if certain debug flags are set to true.
   * @param message The message to be displayed
   */
  private void debug(String message)  {

    // The flag is only ever false here, so nothing is printed unless the field is changed.
    if ( m_showDebug ){
      System.out.println("SrPanelTreeSelectionListener: " + message); // NLS-DO-NOT-TRANSLATE-THIS
    }//if

  }//debug

  private static String getCopyright() {
    return "(C)Copyright Example Corp. 2000, 2001";
  }

}//class SrTreeSelectionListener
