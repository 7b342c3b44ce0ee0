/*
 * Paints a table header as up to three equal bands: group titles on top, the usual column titles
 * in the middle and a filter row at the bottom. Every paint and size call recomputes the band
 * count from the header's groups and from whether the table shows its filter header; with one
 * band, BasicTableHeaderUI does everything. Sizes multiply the base height by the band count, and
 * paint splits the current height among the bands. Group and filter cells are drawn through one
 * shared label, and the filter icons are loaded lazily and cached.
 */
package com.ibm.aui.swing;

import com.ibm.ps.uil.mcsftable.IUilMCSFTableFilter;
import com.ibm.ps.uil.mcsftable.UilMCSFTableBean;
import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The UI of SrJGroupingTableHeader. Besides the column titles it draws, in bands of equal height,
 * a row of group titles above the columns (when groups are set on the header) and a filter row
 * below them (when the table shows its filter header). Each filter cell shows the filter's text
 * followed by the filter icon; SrJGroupingTableHeader finds the icon with the same arithmetic to
 * tell a click on the icon from a click on the text.
 * <p>
 * SrJGroupingTableHeader registers this class with the UIManager under its UI class id, so
 * UIManager.getUI builds it through createUI.
 */
public class SrGroupingTableHeaderUI extends BasicTableHeaderUI
{
    private static final String FILTER_ICON = "com/ibm/aui/swing/filter.gif";

    /** The gap between the filter icon and the right edge of a column too narrow for both. */
    private static final int ICON_RIGHT_GAP = 6;

    private ImageIcon m_filterEnabledIcon;
    private Icon m_filterDisabledIcon;

    /** Draws the group titles and the filter cells. */
    private JLabel m_cellLabel = new JLabel();

    /**
     * Called by the UIManager to build the UI of a header.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new SrGroupingTableHeaderUI();
    }

    /**
     * Returns the icon drawn after the text of an active filter. Never null: a missing image gives
     * the broken-image picture.
     */
    public ImageIcon getFilterEnabledIcon()
    {
        if (m_filterEnabledIcon == null)
        {
            try
            {
                // A missing resource may show up as an exception or as a null result; both end in
                // the broken image below.
                m_filterEnabledIcon = SrSystemResourceFinder.getImageResource(FILTER_ICON);
            }
            catch (MissingResourceException e)
            {
                UtTrace.logError(e.getMessage());
            }
            if (m_filterEnabledIcon == null)
            {
                m_filterEnabledIcon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
            }
        }
        return m_filterEnabledIcon;
    }

    /**
     * Returns the icon drawn after the text of a filter that is set but not active.
     */
    Icon getFilterDisabledIcon()
    {
        if (m_filterDisabledIcon == null)
        {
            ImageIcon enabled = getFilterEnabledIcon();
            // The look and feel derives the disabled look from the enabled icon; if it returns
            // null, the enabled icon serves both states.
            m_filterDisabledIcon = UIManager.getLookAndFeel().getDisabledIcon(header, enabled);
            if (m_filterDisabledIcon == null)
            {
                m_filterDisabledIcon = enabled;
            }
        }
        return m_filterDisabledIcon;
    }

    public void installUI(JComponent c)
    {
        super.installUI(c);
        // Clearing the cached disabled icon makes it be derived again on next use, against this
        // header and the current look and feel.
        m_filterDisabledIcon = null;
    }

    //------------------------------------------------------------------------------------------
    // Bands

    private SrGroupDescriptor[] getGroups()
    {
        if (header instanceof SrJGroupingTableHeader)
        {
            return ((SrJGroupingTableHeader) header).getGroups();
        }
        return new SrGroupDescriptor[0];
    }

    private boolean showsFilterRow()
    {
        JTable table = header.getTable();
        return (table instanceof UilMCSFTableBean) && ((UilMCSFTableBean) table).getShowFilterHeader();
    }

    /**
     * Number of bands: the column titles, plus the group row and the filter row when shown.
     */
    private int getBandCount(SrGroupDescriptor[] groups, boolean filterRow)
    {
        // For example, groups plus a filter row give 3 bands, and a plain header gives 1.
        int bands = 1;
        if (groups.length > 0)
        {
            bands++;
        }
        if (filterRow)
        {
            bands++;
        }
        return bands;
    }

    //------------------------------------------------------------------------------------------
    // Sizes

    public Dimension getPreferredSize(JComponent c)
    {
        return scale(super.getPreferredSize(c));
    }

    public Dimension getMinimumSize(JComponent c)
    {
        return scale(super.getMinimumSize(c));
    }

    public Dimension getMaximumSize(JComponent c)
    {
        return scale(super.getMaximumSize(c));
    }

    private Dimension scale(Dimension d)
    {
        if (d == null)
        {
            return null;
        }
        int bands = getBandCount(getGroups(), showsFilterRow());
        if (bands == 1)
        {
            return d;
        }
        // The product is computed as a long and capped at Integer.MAX_VALUE, so a large base
        // height times 3 cannot overflow into a negative size.
        long height = (long) d.height * bands;
        return new Dimension(d.width, (int) Math.min(Integer.MAX_VALUE, height));
    }

    //------------------------------------------------------------------------------------------
    // Painting

    public void paint(Graphics g, JComponent c)
    {
        SrGroupDescriptor[] groups = getGroups();
        boolean filterRow = showsFilterRow();
        int bands = getBandCount(groups, filterRow);
        // One band means only column titles, painted entirely by the base class.
        if (bands == 1)
        {
            super.paint(g, c);
            return;
        }

        TableColumnModel cm = header.getColumnModel();
        int columnCount = cm.getColumnCount();
        if (columnCount <= 0)
        {
            // With no columns nothing is painted, not even group or filter cells.
            return;
        }

        int height = header.getHeight();
        int band = 0;
        int top = 0;

        if (groups.length > 0)
        {
            // Each band edge is the height times the band index over the band count, so no gap is
            // left. For example, a height of 61 with 3 bands splits at 20 and 40, and the filter
            // band takes the remaining 21.
            int bottom = height * (band + 1) / bands;
            paintGroups(g, groups, columnCount, top, bottom - top);
            band++;
            top = bottom;
        }

        int bottom = height * (band + 1) / bands;
        paintColumnTitles(g, columnCount, top, bottom - top);
        band++;
        top = bottom;

        if (filterRow)
        {
            paintFilters(g, columnCount, top, height - top);
        }
        // Clearing the renderer pane afterwards keeps the painted renderer components from staying
        // attached to it.
        rendererPane.removeAll();
    }

    private void paintColumnTitles(Graphics g, int columnCount, int y, int h)
    {
        Rectangle clip = g.getClipBounds();
        JTable table = header.getTable();
        TableColumnModel cm = header.getColumnModel();
        TableColumn dragged = header.getDraggedColumn();

        for (int i = 0; i < columnCount; i++)
        {
            Rectangle r = header.getHeaderRect(i);
            TableColumn column = cm.getColumn(i);
            // The column being dragged is drawn shifted by the drag distance, so it follows the
            // mouse.
            if (column == dragged)
            {
                r.x += header.getDraggedDistance();
            }
            r.y = y;
            r.height = h;
            if (clip != null && !clip.intersects(r))
            {
                continue;
            }
            TableCellRenderer renderer = column.getHeaderRenderer();
            if (renderer == null)
            {
                renderer = header.getDefaultRenderer();
            }
            // Row -1 marks a header cell for the renderer, and the cell is never shown as selected
            // or focused.
            Component comp = renderer.getTableCellRendererComponent(table, column.getHeaderValue(),
                false, false, -1, i);
            rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
        }
    }

    private void paintGroups(Graphics g, SrGroupDescriptor[] groups, int columnCount, int y, int h)
    {
        int first = 0;
        for (int i = 0; i < groups.length && first < columnCount; i++)
        {
            // For example, widths 2 and 3 over 4 columns give columns 0-1 and then 2-3: the second
            // group is cut at the last column, and the loop ends once first reaches the column
            // count.
            int last = Math.min(columnCount, first + groups[i].getGroupWidth()) - 1;
            // The group cell spans the union of its first and last column rectangles; only its x
            // range and width are used, with the band's own y and height.
            Rectangle r = header.getHeaderRect(first).union(header.getHeaderRect(last));
            prepareLabel(groups[i].getLabel(), null);
            m_cellLabel.setHorizontalAlignment(SwingConstants.CENTER);
            rendererPane.paintComponent(g, m_cellLabel, header, r.x, y, r.width, h, true);
            first = last + 1;
        }
    }

    /**
     * Each filter cell shows the filter text and then the icon, centred together; where the
     * column is too narrow for both, the icon sits ICON_RIGHT_GAP pixels from the right edge.
     * SrJGroupingTableHeader.processMouseEvent places the icon the same way.
     */
    private void paintFilters(Graphics g, int columnCount, int y, int h)
    {
        UilMCSFTableBean table = (UilMCSFTableBean) header.getTable();
        ImageIcon icon = getFilterEnabledIcon();
        FontMetrics fm = header.getFontMetrics(header.getFont());

        for (int i = 0; i < columnCount; i++)
        {
            Rectangle r = header.getHeaderRect(i);
            // Every column first gets an empty bordered cell, so columns without a filter still
            // show a blank band.
            prepareLabel(null, null);
            rendererPane.paintComponent(g, m_cellLabel, header, r.x, y, r.width, h, true);

            IUilMCSFTableFilter filter = table.getFilterForColumn(i);
            if (filter == null)
            {
                continue;
            }
            String text = table.getFilterStringRepresentation(i);
            // The text width is the preferred width of a fresh label holding the text, or 0 when
            // there is no text.
            int textWidth = (text != null) ? new JLabel(text).getPreferredSize().width : 0;
            // Take text 40 wide and an icon 16 wide. In a 100-pixel column both fit, so iconX =
            // (100 - 56) / 2 + 40 = 62 and the text starts at 22. In a 50-pixel column they do
            // not, so iconX = 50 - 16 - 6 = 28 and the text starts at 2.
            int iconX = textWidth + icon.getIconWidth();
            if (iconX > r.width)
            {
                iconX = r.width - icon.getIconWidth() - ICON_RIGHT_GAP;
            }
            else
            {
                iconX = (r.width - iconX) / 2 + textWidth;
            }

            // A cell-sized Graphics makes every position below relative to the cell and clips
            // drawing to it; it is disposed in finally.
            Graphics cg = g.create(r.x, y, r.width, h);
            try
            {
                if (text != null)
                {
                    cg.setFont(header.getFont());
                    cg.setColor(header.getForeground());
                    int textX = Math.max(2, iconX - textWidth);
                    // The baseline centres the font height in the band: h 20, font height 16 and
                    // ascent 12 give 14.
                    int baseline = (h - fm.getHeight()) / 2 + fm.getAscent();
                    // Clipping at iconX cuts the text short of the icon in narrow columns; the
                    // clip is widened back to the whole cell before the icon is drawn.
                    cg.clipRect(0, 0, Math.max(0, iconX), h);
                    cg.drawString(text, textX, baseline);
                    cg.setClip(0, 0, r.width, h);
                }
                Icon shown = filter.isActive() ? icon : getFilterDisabledIcon();
                shown.paintIcon(header, cg, iconX, (h - shown.getIconHeight()) / 2);
            }
            finally
            {
                cg.dispose();
            }
        }
    }

    private void prepareLabel(String text, Icon icon)
    {
        // The label is shared by all group and filter cells, so its text and icon are reset on
        // every use.
        m_cellLabel.setText(text);
        m_cellLabel.setIcon(icon);
        m_cellLabel.setFont(header.getFont());
        m_cellLabel.setForeground(header.getForeground());
        m_cellLabel.setBackground(header.getBackground());
        m_cellLabel.setOpaque(true);
        // With the header's colours and the table header cell border on an opaque label, group and
        // filter cells match the column title cells.
        m_cellLabel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }
}
