/*
 * Builds the Swing tree control for a tree data element, wraps it in a bevelled scroll pane and
 * registers both with the descriptor and the layout manager. create roots a DefaultTreeModel at a
 * hidden SrPanelTreeNode. It then restores expansion and selection by reading the
 * SrComponentDescriptor that getUserObject returns for each open node and each selected child, so
 * those elements must already carry one. An expansion listener writes OPENED or CLOSED back to
 * node elements, and refreshTreeSelection resyncs a tree's selection starting from any element
 * inside it.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmTreeElement;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SrAuiTreeCreator extends SrAuiCreator
{
	
	public SrAuiTreeCreator(SrSwingRenderer renderer)
	{
		super(renderer);
	}

	public JComponent create(CmDataElement dataElement, SrComponentDescriptor descriptor, SrGroupLayoutManager layoutManager) throws RendererException
	{
		JScrollPane newComponentContainer;
		// CONTROL_TREE is the default. A presentation element type other than -1 overrides it.
		descriptor.m_componentType = SrComponentDescriptor.CONTROL_TREE;
		int nStyleComponent = getPresentationElementType(dataElement);
		if (nStyleComponent != -1)
		{
			descriptor.m_componentType = nStyleComponent;
		}
				
		// The root is a placeholder named ROOT built around the tree element itself.
		// setLeaf(false) marks it as a branch, and because it is hidden below, the element's
		// children show as the top-level rows.
		SrNodeDescriptorSw nodeDescriptor = new SrNodeDescriptorSw("ROOT","root",null,null,(String) null);
		nodeDescriptor.setLeaf(false);
		descriptor.m_node = new SrPanelTreeNode(nodeDescriptor, dataElement, ((CmTreeElement) dataElement).getBinding(), m_renderer);
				
		SrJTree newComponent = new SrJTree();
				
		descriptor.m_component = newComponent;

		newComponent.setModel(new DefaultTreeModel(descriptor.m_node));
		newComponent.setOpaque(true);
				
		newComponent.setRootVisible(false);
				
		// expand and select the nodes according to the state of their elements
		walkTreeAndExpand(newComponent,dataElement);
		// Both walks run before the expansion listener is added further down, so expanding the
		// restored paths here writes nothing back to any element.
		walkTreeAndSelect(newComponent,dataElement);
				
		// An optimum size of 0 or more becomes the visible row count, so 8 shows eight rows. A
		// value of -1 keeps the JTree default.
		if (((CmTreeElement) dataElement).getOptimumSize() > -1)
		{
			newComponent.setVisibleRowCount(((CmTreeElement) dataElement).getOptimumSize());
		}

		// Policy 0 gives single selection with a selection listener, 2 gives discontiguous
		// selection with check-box cells, and 3 turns cell selection off. Any other value keeps
		// the JTree's default mode and renderer.
		switch(((CmTreeElement)dataElement).getSelectionPolicy())
		{
			case 0:
				newComponent.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				newComponent.addTreeSelectionListener(new SrTreeSelectionListener(m_renderer, (CmTreeElement) dataElement, newComponent));
				newComponent.setCellRenderer(new SrTreeRenderer(newComponent));
				break;
			case 3:
				newComponent.allowCellSelection(false);
				newComponent.setCellRenderer(new SrTreeRenderer(newComponent));
				break;
			case 2:
				newComponent.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
				newComponent.setCellRenderer(new SrCheckBoxTreeRenderer(newComponent));
				newComponent.setShowsRootHandles(true);
				// In check-box mode the listener is attached as a mouse listener, so clicks reach
				// it rather than tree selection events.
				newComponent.addMouseListener(new SrTreeSelectionListener(m_renderer, (CmTreeElement) dataElement, newComponent));
				break;
		}		
		
		// listener for keeping track of expanded state
		newComponent.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeExpanded(final TreeExpansionEvent event)
			{
				TreePath path = event.getPath();
				Object last = path.getLastPathComponent();
				if(last instanceof SrPanelTreeNode)
				{
					((CmNodeElement)(((SrPanelTreeNode)last).m_dataElement)).setState(CmNodeElement.OPENED);
				}
			}
			public void treeCollapsed(TreeExpansionEvent event)
			{
		    	TreePath path = event.getPath();
		    	Object last = path.getLastPathComponent();
		    	if(last instanceof SrPanelTreeNode)
		    	{
		    		((CmNodeElement)(((SrPanelTreeNode)last).m_dataElement)).setState(CmNodeElement.CLOSED);
		    	}
			}
		});

		newComponent.setName(dataElement.getName());
		newComponent.addKeyListener(m_renderer.m_contextHelpHandler);

		if (((CmTreeElement) dataElement).getActionGroup() != null)
		{
			newComponent.addMouseListener(new SrContextMenu(m_renderer, ((CmTreeElement) dataElement).getActionGroup()));
		}

		if (dataElement.getHintText() != null)
		{
			newComponent.setToolTipText(dataElement.getHintText());
		}

		String doubleClickTask = dataElement.getStyleProperty("DOUBLECLICK");
		if (doubleClickTask != null)
		{
			newComponent.addMouseListener(new SrDoubleClickMouseListener(m_renderer, doubleClickTask));
		}
	
		newComponentContainer = new JScrollPane(newComponent);
		// The minimum and preferred sizes are both fixed at 120 by 80 pixels, whatever the tree
		// holds.
		newComponentContainer.setMinimumSize(new Dimension(120, 80));
		newComponentContainer.setPreferredSize(new Dimension(120, 80));

		// With a LOCATION style property, the pane also gets an actual size equal to its preferred
		// size of 120 by 80.
		if ((dataElement.getStyleProperty("LOCATION")) != null)
			newComponentContainer.setSize(newComponentContainer.getPreferredSize());

		newComponentContainer.setOpaque(true);
		newComponentContainer.setBackground(newComponent.getBackground());
		newComponentContainer.setBorder(new BevelBorder(BevelBorder.LOWERED));
		setCaptionComponent(dataElement, newComponentContainer, SrComponentDescriptor.CONTROL_BORDER);
		newComponentContainer.setName(dataElement.getName());

		descriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34;
		descriptor.m_component = newComponent;
		descriptor.m_componentContainer = newComponentContainer;

		processCaptionPosition(dataElement, descriptor);
		processPresentation(newComponentContainer, dataElement);

		// The label and pane are placed with descriptor.m_layout as it stands after
		// processCaptionPosition, filling both directions.
		layoutManager.addComponent(descriptor, dataElement, createLabel(dataElement), descriptor.m_layout, SrGridBagConstraints.BOTH);

		return newComponentContainer;
	}

	/**
	 * Expands, depth first, the path of every descendant node element whose state is OPENED. It
	 * descends into open and closed nodes alike, so an open node below a closed one is still
	 * expanded, and JTree.expandPath also expands its ancestors.
	 */
	static void walkTreeAndExpand(JTree tree, CmElement root)
	{
	  CmElement children[] = root.getChildElements();
	  
	  for(int i=0;i<children.length;i++)
	  {
	  	if(children[i] instanceof CmNodeElement)
	  	{
	  	  int state = ((CmNodeElement)(children[i])).getState();
	  	  if(state == CmNodeElement.OPENED)
	  	  {
			  SrComponentDescriptor cd  = (SrComponentDescriptor)( ((CmDataElement)(children[i])).getUserObject());
			  if(cd.m_node != null)
			  {
			  	tree.expandPath(new TreePath(cd.m_node.getPath()));
			  }
	  	  }
			walkTreeAndExpand(tree, children[i]);
	  	}
	  }
	}
	
	/**
	 * Adds, depth first, the path of every descendant selectable element that is selected,
	 * handling a node's children before the node itself. It never removes paths, so callers must
	 * clear deselected ones.
	 */
	private static void walkTreeAndSelect(JTree tree, CmElement root)
	{
		CmElement children[] = root.getChildElements();
		int state;
		
		for(int i=0;i<children.length;i++)
		{
			if(children[i] instanceof CmNodeElement)
			{
				walkTreeAndSelect(tree, children[i]);
			}
			
			if(children[i] instanceof CmSelectable)
			{
				state = ((CmSelectable)(children[i])).isSelected() ? 1:0;
				if(state == 1)
				{
					SrComponentDescriptor cd  = (SrComponentDescriptor)( ((CmDataElement)(children[i])).getUserObject());
					if(cd.m_node != null)
					{
						tree.addSelectionPath(new TreePath(cd.m_node.getPath()));
					}
				}
			}
			
		}

	}	
	
	/**
	 * 
	 * @param dataElement com.ibm.aui.DataElement
	 */
	 static void refreshTreeSelection (DataElement dataElement)
	 {

		// Find the enclosing tree element.
		CmElement element = (CmElement)dataElement;
		// Climbs from the changed element to the nearest CmTreeElement, which may be the element
		// itself. If there is none, the loop ends at null and nothing is refreshed.
		while ((element != null) && (!(element instanceof CmTreeElement)))
		{
			element = element.getParentElement();
		}
		
		if (element != null)
		{
			SrComponentDescriptor cmDesc = (SrComponentDescriptor) (((CmDataElement) element).getUserObject());
			if (cmDesc.m_component instanceof JTree)
			{
				JTree tree = (JTree) cmDesc.m_component;
				//We may get a DataElement that isn't selectable.
				//And if it is a selectable element
				//if it isn't selected, we need to remove it from the selection list.
				if (dataElement instanceof CmSelectable)
				{
					CmSelectable selectable = (CmSelectable)dataElement;
					// The walk below only adds paths, so a deselected element's path is removed
					// first. For example, unticking node B removes B's path, and the walk then
					// re-adds only paths that are still selected.
					if (!selectable.isSelected())
					{
						cmDesc = (SrComponentDescriptor)(((CmDataElement)selectable).getUserObject());
						if (cmDesc.m_node != null)
						{
							tree.removeSelectionPath(new TreePath(cmDesc.m_node.getPath()));
						}	
					}
					
				}
				walkTreeAndSelect(tree, element);
			}
		}
			
	 }

	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
