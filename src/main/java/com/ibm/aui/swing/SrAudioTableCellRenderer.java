/*
 * Draws an audio column cell as a push button. One instance serves the whole column, and the
 * static setUp is shared with SrAudioTableCellEditor so both show the same text, image and hint.
 */
package com.ibm.aui.swing;

import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell of an audio column as a push button carrying the cell's caption (and caption image).
 * Pressing it is handled by SrAudioTableCellEditor.
 */
class SrAudioTableCellRenderer extends JButton implements TableCellRenderer
{
    private SrSwingRenderer m_renderer;
    private Border m_noFocusBorder;

    public SrAudioTableCellRenderer(int horizontalAlignment, SrSwingRenderer renderer)
    {
        super();
        m_renderer = renderer;
        // Used when the cell lacks focus, keeping a small margin around the button text.
        m_noFocusBorder = BorderFactory.createEmptyBorder(1, 2, 1, 2);
        setHorizontalAlignment(horizontalAlignment);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        setUp(this, value);

        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            // An unselected cell takes the look's button background instead of the table
            // background, so it looks like a button.
            setBackground(UIManager.getColor("Button.background"));
        }
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : m_noFocusBorder);
        setFont(table.getFont());

        // One instance serves every cell, so each call sets all of its state.
        return this;
    }

    /**
     * Gives the button the caption, image and hint of the cell value. Shared with
     * SrAudioTableCellEditor.
     */
    static void setUp(JButton button, Object value)
    {
        String text = null;
        String image = null;
        String hint = null;
        // SrItemDescriptor is tested before SrAbstractDescriptor so that its image and hint are
        // used; a plain descriptor gives only the title, and any other value gives its toString.
        if (value instanceof SrItemDescriptor)
        {
            SrItemDescriptor item = (SrItemDescriptor) value;
            text = item.getTitle();
            image = item.getImageSrc();
            hint = item.getHintText();
        }
        else if (value instanceof SrAbstractDescriptor)
        {
            text = ((SrAbstractDescriptor) value).getTitle();
        }
        else if (value != null)
        {
            text = value.toString();
        }
        button.setText(text != null ? text : "");
        // A null hint removes any tooltip left from the previous cell drawn with the same button.
        button.setToolTipText(hint);

        ImageIcon icon = null;
        if (image != null)
        {
            try
            {
                icon = SrSystemResourceFinder.getImageResource(image);
            }
            catch (MissingResourceException e)
            {
                // A missing image is logged and replaced by the broken-image picture, so the cell
                // still shows that an image was expected.
                UtTrace.logError(e.getMessage());
                icon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
            }
        }
        // Set even when null, which clears an icon left over from an earlier cell.
        button.setIcon(icon);
    }
}
