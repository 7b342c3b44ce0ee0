/*
 * Installs a selection model whose two bulk methods check the tree's m_cellSelectionAllowed flag.
 * The inner model reads the outer tree's field directly, so the flag set by allowCellSelection and
 * the model always agree. Turning selection off also clears whatever was selected.
 */
package com.ibm.aui.swing;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the renderer. Selection of its nodes can be switched off (selection policy 3 of a
 * tree element): the tree then shows its nodes but refuses every selection, whichever way it is
 * asked for.
 */
public class SrJTree extends JTree
{
    private boolean m_cellSelectionAllowed = true;

    public SrJTree()
    {
        super();
        // Installed after super(), so it replaces the model the JTree constructor set up.
        setSelectionModel(new SrTreeSelectionModel());
    }

    /**
     * Allows (true) or refuses (false) the selection of nodes. Refusing clears the current
     * selection.
     */
    public void allowCellSelection(boolean allow)
    {
        m_cellSelectionAllowed = allow;
        if (!allow)
        {
            // Without this clear, a selection made while selection was allowed would stay visible.
            clearSelection();
        }
    }

    /**
     * Returns whether nodes can be selected.
     */
    public boolean isCellSelectionAllowed()
    {
        return m_cellSelectionAllowed;
    }

    /**
     * A selection model that ignores new selections while cell selection is switched off. The
     * single-path methods of DefaultTreeSelectionModel go through these two.
     */
    private class SrTreeSelectionModel extends DefaultTreeSelectionModel
    {
        public void setSelectionPaths(TreePath[] paths)
        {
            // A null or empty request only clears the selection, so it is let through even while
            // selection is off.
            if (m_cellSelectionAllowed || paths == null || paths.length == 0)
            {
                super.setSelectionPaths(paths);
            }
        }

        public void addSelectionPaths(TreePath[] paths)
        {
            if (m_cellSelectionAllowed)
            {
                super.addSelectionPaths(paths);
            }
        }
    }
}
