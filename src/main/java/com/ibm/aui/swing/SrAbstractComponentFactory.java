/*
 * The base factory for the renderer's Swing components: the subclass builds lists, groups, check
 * boxes, text fields and the date, time and number controls, and sets the look and feel, while
 * this class builds the combo boxes, popup menus, tables and titled borders shared by every look.
 */
package com.ibm.aui.swing;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Builds the Swing components of the renderer. The components every look gets the same way are
 * built here; a subclass (SrComponentFactory) supplies the rest and sets the look and feel.
 */
public abstract class SrAbstractComponentFactory
{
    public SrAbstractComponentFactory()
    {
    }

    /**
     * Sets the look and feel of the components.
     */
    public abstract void setPluggableLookAndFeel();

    public abstract JList createListComponent();

    public abstract JPanel createBorderedGroupComponent(String caption);

    public abstract JCheckBox createCheckBoxComponent();

    public abstract JTextField createTextField();

    public abstract JComponent createIntegerComponent();

    public abstract JTextArea createTextArea();

    public abstract JTextField createIntegerField();

    public abstract JTextField createNumberField();

    public abstract JComponent createTimeComponent();

    public abstract JTextField createTimeField();

    public abstract JComponent createDateComponent();

    public abstract JTextField createDateField();

    /**
     * Returns a new, empty combo box (a JComboBox).
     */
    public JComponent createComboBoxComponent()
    {
        // Returns a new instance on every call, so callers never share a combo box.
        return new SrJComboBox();
    }

    /**
     * Returns a new, empty popup menu.
     */
    public JPopupMenu createPopupMenuComponent()
    {
        return new JPopupMenu();
    }

    /**
     * Returns a new table: an SrJTable, with sorting, filtering and the header menu actions.
     */
    public JTable createTableComponent()
    {
        // A new table per call; the sorting, filtering and header actions come from SrJTable.
        return new SrJTable();
    }

    /**
     * Returns the titled border of a group. It is a javax.swing.border.TitledBorder, so the title
     * can be changed and greyed later.
     */
    public Border createTitledBorder(String title)
    {
        // The title is drawn over an etched line; callers may cast the result to TitledBorder to
        // change the title later.
        return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
    }
}
