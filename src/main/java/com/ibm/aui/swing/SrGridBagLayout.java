/*
 * Extends GridBagLayout with a switch that decides whether hidden children still claim grid room.
 * The flag is true by default, can be changed at any time, and is read on every measurement in
 * getLayoutInfo. When it is off and some child is hidden, measuring runs on a temporary container
 * that swaps each hidden child for a visible Placeholder. The Placeholder borrows that child's
 * sizes and constraints, and sits in the layout's constraint table only for that one measurement.
 */
package com.ibm.aui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridBagLayoutInfo;

/**
 * The grid bag layout of the renderer's panels.
 * <p>
 * With hide compression on (the default), a hidden component gives up its cell and the rows and
 * columns it alone used shrink to nothing, as in GridBagLayout. With it off (COMPRESS-HIDDEN=FALSE
 * on the page), a hidden component keeps the room it would take when shown, so showing and hiding
 * items does not move the others.
 */
public class SrGridBagLayout extends GridBagLayout
{
    private boolean m_hiddenCompressed = true;

    /**
     * Creates a layout that compresses hidden components.
     */
    public SrGridBagLayout()
    {
        super();
    }

    /**
     * @param hiddenCompressed true if hidden components give up their room, false if they keep
     *                         it
     */
    public SrGridBagLayout(boolean hiddenCompressed)
    {
        super();
        m_hiddenCompressed = hiddenCompressed;
    }

    public boolean isHiddenCompressed()
    {
        return m_hiddenCompressed;
    }

    public void setHiddenCompressed(boolean hiddenCompressed)
    {
        // The new value takes effect the next time getLayoutInfo runs.
        m_hiddenCompressed = hiddenCompressed;
    }

    /**
     * Returns a copy of the constraints of the component, as GridBagLayout does, always as an
     * SrGridBagConstraints. A component without constraints gets the defaults.
     */
    public SrGridBagConstraints getConstraints(Component comp)
    {
        // GridBagLayout.getConstraints returns a clone, which keeps the class of a stored
        // SrGridBagConstraints, so that case is returned without a second copy.
        GridBagConstraints c = super.getConstraints(comp);
        if (c instanceof SrGridBagConstraints)
        {
            return (SrGridBagConstraints) c;
        }
        return new SrGridBagConstraints(c);
    }

    /**
     * Without hide compression the grid is measured with every hidden component replaced by a
     * visible stand-in of the same sizes and constraints, so its rows and columns keep their
     * room. The hidden components themselves are still not placed.
     */
    protected GridBagLayoutInfo getLayoutInfo(Container parent, int sizeflag)
    {
        if (m_hiddenCompressed)
        {
            return super.getLayoutInfo(parent, sizeflag);
        }

        // The tree lock keeps the child list stable while placeholders are registered and
        // measured.
        synchronized (parent.getTreeLock())
        {
            Component[] comps = parent.getComponents();
            boolean anyHidden = false;
            // With nothing hidden, the base measurement is used unchanged and no placeholder is
            // built.
            for (int i = 0; i < comps.length; i++)
            {
                if (!comps[i].isVisible())
                {
                    anyHidden = true;
                    break;
                }
            }
            if (!anyHidden)
            {
                return super.getLayoutInfo(parent, sizeflag);
            }

            final Component[] measured = new Component[comps.length];
            Placeholder[] stands = new Placeholder[comps.length];
            try
            {
                for (int i = 0; i < comps.length; i++)
                {
                    if (comps[i].isVisible())
                    {
                        measured[i] = comps[i];
                    }
                    else
                    {
                        stands[i] = new Placeholder(comps[i]);
                        // The placeholder enters the protected comptable with the hidden child's
                        // own constraints, so it occupies the same cells, weights and insets.
                        comptable.put(stands[i], lookupConstraints(comps[i]));
                        measured[i] = stands[i];
                    }
                }
                // The base measurement reads children through getComponents. This container
                // returns the mixed list, so placeholders count where hidden children would be
                // skipped.
                Container view = new Container()
                {
                    public Component[] getComponents()
                    {
                        return measured;
                    }
                };
                // For example, a hidden 80-pixel-wide label alone in its column still gives that
                // column 80 pixels.
                return super.getLayoutInfo(view, sizeflag);
            }
            finally
            {
                // The finally block removes every placeholder even when measuring throws, so the
                // constraint table keeps no entries for these short-lived components.
                for (int i = 0; i < stands.length; i++)
                {
                    if (stands[i] != null)
                    {
                        comptable.remove(stands[i]);
                    }
                }
            }
        }
    }

    /**
     * A visible stand-in that reports the sizes of a hidden component.
     */
    private static class Placeholder extends Component
    {
        /**
         * This is the hidden child whose sizes are reported; the placeholder holds it only for one
         * measurement.
         */
        private Component m_hidden;

        Placeholder(Component hidden)
        {
            m_hidden = hidden;
        }

        public Dimension getPreferredSize()
        {
            return m_hidden.getPreferredSize();
        }

        public Dimension getMinimumSize()
        {
            return m_hidden.getMinimumSize();
        }

        public Dimension getMaximumSize()
        {
            return m_hidden.getMaximumSize();
        }

        /**
         * Baseline queries are forwarded too, so rows anchored on the baseline line up as if the
         * hidden child were shown.
         */
        public int getBaseline(int width, int height)
        {
            return m_hidden.getBaseline(width, height);
        }

        public Component.BaselineResizeBehavior getBaselineResizeBehavior()
        {
            return m_hidden.getBaselineResizeBehavior();
        }
    }
}
