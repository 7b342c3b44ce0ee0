/*
 * Renders a definition holding one table and drives it through its JTable, header, cell editors
 * and dialogs. Each test checks that cells, edits, row selections and sort order stay lined up
 * with the data definition. parts builds a three-row table with one column per cell type. show
 * renders and opens it and returns the SrJTable found in its window. Clicks land at the centres of
 * cell or header rectangles computed on the event thread. tearDown disposes the renderer and any
 * dialog still showing, so an error or filter dialog left by one test does not stay open into the
 * next. The class timeout bounds each test at 30 seconds.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererSelectionEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Tables: shown, edited, selected, sorted, filtered and grouped as a caller and a user do. */
@Timeout(30)
class TableTest
{
    /**
     * Renderer of the current test. Tests that build several renderers dispose the earlier ones
     * themselves.
     */
    private Renderer r;

    @AfterEach
    void tearDown() throws Exception
    {
        dispose(r);
        // Dialogs still showing are closed later on the event thread. settle then lets those
        // closings run before the next test starts.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                SwingUtilities.invokeLater(w::dispose);
        settle();
    }

    /** A table "parts" with a column of each cell type; row r1's qty cell is read-only. */
    private static String parts(String tableAttributes)
    {
        // tableAttributes is spliced into the TABLE tag, so tests can set the selection policy,
        // notification or a double-click action.
        return definition("", "<TABLE NAME=\"parts\" " + tableAttributes + "><CAPTION>Parts</CAPTION>"
            + "<ROW-STRUCTURE>"
            + "<STRING NAME=\"name\" DEFAULTWIDTH=\"12\"><CAPTION>Name</CAPTION><HINT>The part</HINT></STRING>"
            + "<NUMBER NAME=\"qty\"><CAPTION>Qty</CAPTION></NUMBER>"
            + "<BOOLEAN NAME=\"ok\"><CAPTION>OK</CAPTION></BOOLEAN>"
            + "<DATE NAME=\"due\"><CAPTION>Due</CAPTION></DATE>"
            + "<STRING NAME=\"color\" ENUMERATION=\"READ-ONLY\"><CAPTION>Color</CAPTION>"
            + "<VALID-VALUE NAME=\"vred\" VALUE=\"red\"/><VALID-VALUE NAME=\"vblue\" VALUE=\"blue\"/></STRING>"
            + "<IMAGE NAME=\"pic\"><CAPTION>Pic</CAPTION></IMAGE>"
            + "</ROW-STRUCTURE>"
            + row("r0", "nut", "3", "TRUE", "2001-03-15", "red")
            + row("r1", "screw", "1\" READ-ONLY=\"TRUE", "FALSE", "2001-03-16", "blue")
            + row("r2", "washer", "2", "FALSE", "2001-03-17", "red")
            + "</TABLE>");
    }

    /**
     * Builds one ROW whose cell names are the row name followed by the column name, for example
     * r0qty. qty is pasted inside the VALUE quotes as given, so r1 closes the quote and adds
     * READ-ONLY. Each image's HINT is the row's name, which lets tooltips identify the row.
     */
    private static String row(String n, String name, String qty, String ok, String due, String color)
    {
        return "<ROW NAME=\"" + n + "\"><STRING NAME=\"" + n + "name\" VALUE=\"" + name + "\"/>"
            + "<NUMBER NAME=\"" + n + "qty\" VALUE=\"" + qty + "\"/>"
            + "<BOOLEAN NAME=\"" + n + "ok\" VALUE=\"" + ok + "\"/>"
            + "<DATE NAME=\"" + n + "due\" VALUE=\"" + due + "\"/>"
            + "<STRING NAME=\"" + n + "color\" VALUE=\"" + color + "\" ENUMERATION=\"READ-ONLY\"/>"
            + "<IMAGE NAME=\"" + n + "pic\" SRC=\"com/ibm/aui/swing/sort_up.gif\"><HINT>" + name + "</HINT></IMAGE></ROW>";
    }

    private SrJTable show(String tableAttributes) throws Exception
    {
        r = render(parts(tableAttributes));
        invoke(r);
        // The table is looked up on the event thread, like every other widget access in these
        // tests.
        return onEdt(() -> find(r.getWindow(), SrJTable.class));
    }

    private static String cell(JTable t, int viewRow, int col)
    {
        Object v = t.getValueAt(viewRow, col);
        // An empty cell stays null instead of becoming the text null.
        return v == null ? null : v.toString();
    }

    /**
     * Reads a column in view order, so after sorting or filtering it lists what the user sees.
     */
    private static List<String> column(JTable t, int col)
    {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++)
            l.add(cell(t, i, col));
        return l;
    }

    @Test
    void showsColumnsRowsAndCellsByType() throws Exception
    {
        SrJTable t = show("");
        runOnEdt(() -> {
            assertEquals(6, t.getColumnCount());
            assertEquals(3, t.getRowCount());
            String[] ids = { "name", "qty", "ok", "due", "color", "pic" };
            for (int i = 0; i < ids.length; i++)
                assertEquals(ids[i], t.getColumnModel().getColumn(i).getIdentifier());
            assertEquals("Name", t.getColumnName(0));
            // The preferred width is DEFAULTWIDTH characters times the width of A in the table's
            // font, so twelve such widths for the name column.
            assertEquals(12 * t.getFontMetrics(t.getFont()).stringWidth("A"), t.getColumnModel().getColumn(0).getPreferredWidth());
            assertEquals(JTable.AUTO_RESIZE_OFF, t.getAutoResizeMode());
            assertEquals(List.of("nut", "screw", "washer"), column(t, 0));
            assertEquals("3", cell(t, 0, 1));
            assertTrue(t.prepareRenderer(t.getCellRenderer(0, 2), 0, 2) instanceof JCheckBox);
            assertTrue(((JCheckBox) t.prepareRenderer(t.getCellRenderer(0, 2), 0, 2)).isSelected());
            assertFalse(((JCheckBox) t.prepareRenderer(t.getCellRenderer(1, 2), 1, 2)).isSelected());
            // Dates are shown formatted, not as stored. The day must appear, but the raw stored
            // text must not.
            assertTrue(cell(t, 0, 3).contains("15") && !cell(t, 0, 3).equals("2001-03-15"), cell(t, 0, 3));
            // The viewport asks for five rows of default height even though the table has only
            // three.
            assertEquals(5 * new JTable().getRowHeight(), t.getPreferredScrollableViewportSize().height);
            Component combo = t.prepareRenderer(t.getCellRenderer(1, 4), 1, 4);
            assertTrue(combo instanceof JComboBox, combo.toString());
            Component img = t.prepareRenderer(t.getCellRenderer(0, 5), 0, 5);
            assertNotNull(((JLabel) img).getIcon());
            // The image cell's tooltip is the row's HINT, here its name.
            assertEquals("nut", ((JLabel) img).getToolTipText());
            assertTrue(t.isCellEditable(0, 1));
            // Only r1's qty cell is READ-ONLY, so only that cell refuses to edit.
            assertFalse(t.isCellEditable(1, 1));
        });
    }

    private static void clickCell(JTable t, int row, int col, int modifiers) throws Exception
    {
        // The cell rectangle is computed on the event thread. The click goes to its centre with
        // the given modifier mask, for example Ctrl.
        Rectangle b = onEdt(() -> t.getCellRect(row, col, false));
        dispatchClick(t, b.x + b.width / 2, b.y + b.height / 2, modifiers);
    }

    @Test
    void editedCellsReachTheDataDefinition() throws Exception
    {
        SrJTable t = show("");
        JTextField f = onEdt(() -> {
            assertTrue(t.editCellAt(0, 0));
            return (JTextField) t.getEditorComponent();
        });
        // postActionEvent acts like Enter: editing must stop and the new text reach both the table
        // and the model.
        runOnEdt(() -> { f.setText("bolt"); f.postActionEvent(); });
        assertFalse(onEdt(() -> t.isEditing()));
        assertEquals("bolt", cell(t, 0, 0));
        assertEquals("bolt", value(r, "r0name"));

        // a pending edit is read too; a check box cell toggles on a click; a combo cell offers the column's values
        runOnEdt(() -> { t.editCellAt(2, 0); ((JTextField) t.getEditorComponent()).setText("pin"); });
        // The editor is still open, yet the model already reports pin.
        assertEquals("pin", value(r, "r2name"));
        // r1's ok cell was FALSE. A single click sets it to TRUE without an editor having to stay
        // open.
        clickCell(t, 1, 2, 0);
        assertEquals("TRUE", value(r, "r1ok"));
        JComboBox<?> box = onEdt(() -> {
            assertTrue(t.editCellAt(0, 4));
            return (JComboBox<?>) t.getEditorComponent();
        });
        runOnEdt(() -> {
            // The combo offers the column's two valid values with the row's red selected. Index 1
            // picks blue, and stopCellEditing commits it to r0color.
            assertEquals(2, box.getItemCount());
            assertEquals("red", box.getSelectedItem().toString());
            box.setSelectedIndex(1);
            t.getCellEditor().stopCellEditing();
        });
        assertEquals("blue", value(r, "r0color"));
    }

    @Test
    void selectedRowsReachTheModelAndTheListener() throws Exception
    {
        SrJTable t = show("SELECTION-POLICY=\"MULTIPLE\" NOTIFY-SELECTION=\"TRUE\"");
        Events ev = Events.on(r);
        // A plain click selects row 0 and gives exactly one selection event.
        clickCell(t, 0, 0, 0);
        assertEquals(1, ev.drain(RendererSelectionEvent.class).size());
        // Ctrl adds row 2 to the selection instead of replacing it, again with a single event.
        clickCell(t, 2, 0, InputEvent.CTRL_DOWN_MASK);
        assertTrue(selected(r, "r0") && selected(r, "r2"));
        assertFalse(selected(r, "r1"));
        assertEquals(1, ev.drain(RendererSelectionEvent.class).size());

        DataDefinition dd = r.getDataDefinition();
        // Selecting r1 in the model must also select it in the table. A selection made by the
        // program gives the listener no event.
        runOnEdt(() -> dd.setSelected(dd.getElement("r1"), true));
        assertArrayEquals(new int[] { 0, 1, 2 }, onEdt(() -> t.getSelectedRows()));
        assertTrue(selected(r, "r1"));
        assertEquals(0, ev.drain(RendererSelectionEvent.class).size());
    }

    /** A left click in a band (0 = top) of the header over a view column, at x offset dx into it (-1: middle). */
    private static void clickHeader(SrJTable t, int col, int band, int bands, int dx) throws Exception
    {
        JTableHeader h = t.getTableHeader();
        Rectangle b = onEdt(() -> h.getHeaderRect(col));
        int height = onEdt(() -> h.getHeight());
        // The header height is split into bands horizontal strips, and the click lands in the
        // middle of strip band. For a 40-pixel header, band 1 of 2 gives y = 40*1/2 + 40/2/2 = 30,
        // inside the lower strip.
        dispatchClick(h, dx < 0 ? b.x + b.width / 2 : b.x + dx, height * band / bands + height / bands / 2, 0);
    }

    /** The icon beside the header caption of a view column, or null when it shows none. */
    private static Icon arrow(SrJTable t, int col) throws Exception
    {
        return onEdt(() -> {
            Component c = t.getColumnModel().getColumn(col).getHeaderRenderer()
                .getTableCellRendererComponent(t, "x", false, false, -1, col);
            // A header renderer other than a JPanel shows no icon. Otherwise the icon is read from
            // the JLabel at index 1 of that panel.
            if (!(c instanceof JPanel))
                return null;
            return ((JLabel) ((Container) c).getComponent(1)).getIcon();
        });
    }

    @Test
    void headerClicksCycleTheSort() throws Exception
    {
        SrJTable t = show("");
        // The same icon objects the header uses are fetched, so assertSame can tell which arrow is
        // shown.
        Icon up = SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/sort_up.gif");
        Icon down = SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/sort_down.gif");
        runOnEdt(() -> { t.editCellAt(0, 0); ((JTextField) t.getEditorComponent()).setText("bolt"); });
        // A header click first commits the pending edit, so editing has stopped and r0name is bolt
        // before the rows are reordered.
        clickHeader(t, 1, 0, 1, -1);
        assertFalse(onEdt(() -> t.isEditing()));
        assertEquals("bolt", value(r, "r0name"));
        // The first click sorts qty ascending, 1, 2, 3, and shows the up arrow.
        assertEquals(List.of("1", "2", "3"), onEdt(() -> column(t, 1)));
        assertSame(up, arrow(t, 1));
        // the image cell of a sorted row is the one of its own row
        assertEquals("screw", onEdt(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 5), 0, 5)).getToolTipText()));
        clickHeader(t, 1, 0, 1, -1);
        // The second click sorts descending and shows the down arrow.
        assertEquals(List.of("3", "2", "1"), onEdt(() -> column(t, 1)));
        assertSame(down, arrow(t, 1));
        clickHeader(t, 1, 0, 1, -1);
        // The third click restores model order 3, 1, 2 and removes the arrow.
        assertEquals(List.of("3", "1", "2"), onEdt(() -> column(t, 1)));
        assertNull(arrow(t, 1));
    }

    /** The showing dialog with that title, waited for up to two seconds. */
    private static JDialog dialog(String title) throws Exception
    {
        // Polls every 50 ms, at most 40 times, which is about two seconds. The dialog search
        // itself runs on the event thread.
        for (int i = 0; i < 40; i++)
        {
            JDialog d = onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                        return (JDialog) w;
                return null;
            });
            if (d != null)
                return d;
            Thread.sleep(50);
        }
        // fail throws, so the return after it is never reached.
        fail("no dialog " + title);
        return null;
    }

    /** Clicks the dialog's OK button. */
    private static void pressOk(JDialog d) throws Exception
    {
        // The OK button is found by its text, and the press is posted without waiting on it.
        pressLater(onEdt(() -> find(d, JButton.class, b -> "OK".equals(b.getText()))));
    }

    /** Right-clicks the header over a view column and picks the popup menu item with that action. */
    private static void popup(SrJTable t, int col, Action action) throws Exception
    {
        JTableHeader h = t.getTableHeader();
        Rectangle b = onEdt(() -> h.getHeaderRect(col));
        runOnEdt(() -> {
            // A right-button press and release are both marked as popup triggers. The popup that
            // opens is then read from the first element of the menu selection path.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                h.dispatchEvent(new MouseEvent(h, id, System.currentTimeMillis(),
                    id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON3_DOWN_MASK : 0, b.x + 5, b.y + 5, 1, true,
                    MouseEvent.BUTTON3));
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            JPopupMenu menu = (JPopupMenu) path[0];
            // Items are searched one submenu deep for the one bound to the given action. The item
            // must be enabled; the menu is hidden and then the item clicked.
            for (Component m : menu.getComponents())
                for (Component i : ((JMenu) m).getMenuComponents())
                    if (i instanceof JMenuItem && ((JMenuItem) i).getAction() == action)
                    {
                        assertTrue(i.isEnabled());
                        menu.setVisible(false);
                        ((JMenuItem) i).doClick();
                        return;
                    }
            fail("no menu item");
        });
        // Lets the effects of the picked action finish before the test reads them.
        settle();
    }

    @Test
    void filterRowEditsAndTogglesAColumnFilter() throws Exception
    {
        SrJTable t = show("");
        // showFilterRowAction is reached through the header popup, just as a user would open the
        // filter row.
        popup(t, 1, t.showFilterRowAction);
        assertTrue(t.getShowFilterHeader());

        // a click on an empty filter cell edits the filter: "> 1" leaves the rows with 3 and 2
        JTableHeader h = t.getTableHeader();
        Rectangle b = onEdt(() -> h.getHeaderRect(1));
        // Three quarters of the header height lies in the lower half, the filter row under the
        // captions.
        int y = onEdt(() -> h.getHeight() * 3 / 4);
        // Posted with invokeLater so that this thread stays free to find the Filter dialog the
        // click opens.
        SwingUtilities.invokeLater(() -> {
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                h.dispatchEvent(new MouseEvent(h, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK,
                    b.x + b.width / 2, y, 1, false, MouseEvent.BUTTON1));
        });
        JDialog d = dialog("Filter");
        runOnEdt(() -> {
            // The operator > with 1 keeps the rows with qty 3 and 2 in their model order. The
            // column then reports the filter as the text > 1.
            find(d, JComboBox.class).setSelectedItem(">");
            find(d, JTextField.class).setText("1");
        });
        pressOk(d);
        assertEquals(List.of("3", "2"), onEdt(() -> column(t, 1)));
        assertEquals("> 1", t.getFilterStringRepresentation(1));

        // a click on the filter icon switches the filter off and on
        int iconX = onEdt(() -> {
            // Finds where the filter icon is expected: caption and icon centred together in the
            // column. Icon centre x = (width - textWidth - iconWidth)/2 + textWidth + iconWidth/2.
            // For width 100, text 20 and icon 16 that is 32 + 20 + 8 = 60.
            ImageIcon icon = ((SrGroupingTableHeaderUI) h.getUI()).getFilterEnabledIcon();
            JLabel l = new JLabel("> 1");
            l.setFont(h.getFont());
            int w = l.getPreferredSize().width;
            return (b.width - w - icon.getIconWidth()) / 2 + w + icon.getIconWidth() / 2;
        });
        // A click on the icon in the lower band switches the filter off, giving all 3 rows. A
        // second click switches it back on, giving 2 rows.
        clickHeader(t, 1, 1, 2, iconX);
        assertEquals(3, onEdt(() -> t.getRowCount()));
        clickHeader(t, 1, 1, 2, iconX);
        assertEquals(2, onEdt(() -> t.getRowCount()));
    }

    @Test
    void groupsSpanColumnsUntilTheModelChanges() throws Exception
    {
        SrJTable t = show("");
        SrJGroupingTableHeader h = (SrJGroupingTableHeader) t.getTableHeader();
        runOnEdt(() -> {
            assertTrue(h.getReorderingAllowed());
            // Groups A and B span 2 and 3 of the 6 columns. C with 2 columns would need 7 and is
            // refused, and 0 columns is refused too. Both refusals are IllegalArgumentException.
            // Once groups exist, column reordering is off.
            h.setGroup("A", 2);
            h.setGroup("B", 3);
            assertThrows(IllegalArgumentException.class, () -> h.setGroup("C", 2));
            assertThrows(IllegalArgumentException.class, () -> h.setGroup("C", 0));
            assertEquals(2, h.getGroups().length);
            assertFalse(h.getReorderingAllowed());
        });
        // With groups the header has two bands. A click in the top band hits the group and sorts
        // nothing. The lower band holds the captions, and a click there sorts column 1.
        clickHeader(t, 1, 0, 2, -1);
        assertEquals(0, t.getSortedColumns().length);
        clickHeader(t, 1, 1, 2, -1);
        assertArrayEquals(new int[] { 1 }, t.getSortedColumns());

        runOnEdt(() -> {
            // Setting a new model drops the groups and allows reordering again. A group spanning
            // all 6 of the new model's columns is then accepted.
            t.setModel(new DefaultTableModel(1, 6));
            assertEquals(0, h.getGroups().length);
            assertTrue(h.getReorderingAllowed());
            h.setGroup("all", 6);
        });
    }

    @Test
    void sortedViewRowsMapToTheirModelRows() throws Exception
    {
        SrJTable t = show("SELECTION-POLICY=\"MULTIPLE\" NOTIFY-SELECTION=\"TRUE\"");
        clickHeader(t, 1, 0, 1, -1);
        // Ascending qty gives screw (1), washer (2), nut (3), so view row 0 is model row r1.
        assertEquals(List.of("screw", "washer", "nut"), onEdt(() -> column(t, 0)));

        // A click on view row 0 selects r1 only. Selecting r0 in the model selects view row 2,
        // giving view rows 0 and 2.
        clickCell(t, 0, 0, 0);
        assertTrue(selected(r, "r1"));
        assertFalse(selected(r, "r0") || selected(r, "r2"));
        DataDefinition dd = r.getDataDefinition();
        runOnEdt(() -> dd.setSelected(dd.getElement("r0"), true));
        assertArrayEquals(new int[] { 0, 2 }, onEdt(() -> t.getSelectedRows()));

        JTextField f = onEdt(() -> {
            // View row 0 is r1, whose qty is read-only, so it refuses. View row 1 is r2 and view
            // row 2 is r0, both editable.
            assertFalse(t.editCellAt(0, 1));
            assertTrue(t.editCellAt(1, 1));
            assertTrue(t.editCellAt(2, 0));
            return (JTextField) t.getEditorComponent();
        });
        runOnEdt(() -> { f.setText("bolt"); f.postActionEvent(); });
        // The edit made in view row 2 reaches r0, and r1's name is left untouched.
        assertEquals("bolt", value(r, "r0name"));
        assertEquals("screw", value(r, "r1name"));
    }

    @Test
    void selectionPoliciesAndNotification() throws Exception
    {
        SrJTable single = show("SELECTION-POLICY=\"SINGLE\" NOTIFY-SELECTION=\"TRUE\"");
        clickCell(single, 0, 0, 0);
        // Under SINGLE, a Ctrl click replaces the selection instead of extending it.
        clickCell(single, 2, 0, InputEvent.CTRL_DOWN_MASK);
        assertTrue(selected(r, "r2"));
        assertFalse(selected(r, "r0"));
        // Disposed before the next show so that only the current renderer's window is searched.
        dispose(r);

        SrJTable none = show("SELECTION-POLICY=\"NONE\" NOTIFY-SELECTION=\"TRUE\"");
        Events ev = Events.on(r);
        clickCell(none, 1, 0, 0);
        // Under NONE a click selects nothing, and no event is sent despite NOTIFY-SELECTION.
        assertFalse(onEdt(() -> none.isCellSelected(1, 0)));
        assertEquals(0, ev.drain(RendererSelectionEvent.class).size());
        dispose(r);

        SrJTable quiet = show("SELECTION-POLICY=\"MULTIPLE\"");
        Events ev2 = Events.on(r);
        // Without NOTIFY-SELECTION the model still records the selection, but no event is sent.
        clickCell(quiet, 1, 0, 0);
        assertTrue(selected(r, "r1"));
        assertEquals(0, ev2.drain(RendererSelectionEvent.class).size());
    }

    @Test
    void badNumberInACellShowsAnErrorAndReopensTheEditor() throws Exception
    {
        SrJTable t = show("");
        JTextField f = onEdt(() -> {
            t.editCellAt(0, 1);
            return (JTextField) t.getEditorComponent();
        });
        runOnEdt(() -> {
            // The number editor aligns its text to the right. Focus is requested so the Tab below
            // reaches the editor.
            assertEquals(JTextField.RIGHT, f.getHorizontalAlignment());
            f.requestFocusInWindow();
        });
        settle();
        assertTrue(onEdt(() -> f.isFocusOwner()));
        runOnEdt(() -> f.setText("x"));
        // Tab is posted later so that this thread is free to meet the error dialog whose title
        // ends with the bad text x.
        SwingUtilities.invokeLater(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED,
            System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t')));
        pressOk(dialog("Incorrect value: x"));
        assertNull(errorDialog(2000), "the dialog came back after OK");
        // After OK the same cell, row 0 column 1, is being edited again.
        runOnEdt(() -> {
            assertTrue(t.isEditing());
            assertEquals(0, t.getEditingRow());
            assertEquals(1, t.getEditingColumn());
        });
        // Once focus has returned to the editor, a valid 5 committed with Enter reaches r0qty, and
        // no further error dialog appears.
        waitFor(f::isFocusOwner);
        runOnEdt(() -> f.setText("5"));
        pressKey(f, KeyEvent.VK_ENTER, 0);
        assertEquals("5", value(r, "r0qty"));
        assertTrue(noErrorDialog());
    }

    @Test
    void refusedListCellReopensItsEditorOnceAndTakesTheCorrection() throws Exception
    {
        r = shown("<TABLE NAME=\"t\"><ROW-STRUCTURE><STRING NAME=\"fr\" ENUMERATION=\"EDITABLE\">"
            + "<VALID-VALUE NAME=\"va\" VALUE=\"Apple\"/><VALID-VALUE NAME=\"vp\" VALUE=\"Pear\"/></STRING>"
            + "<STRING NAME=\"note\"/></ROW-STRUCTURE><ROW NAME=\"r0\"><STRING NAME=\"r0fr\" VALUE=\"Apple\" "
            + "MANDATORY=\"TRUE\" ENUMERATION=\"EDITABLE\"/><STRING NAME=\"r0note\" VALUE=\"n\"/></ROW></TABLE>"
            + "<STRING NAME=\"out\"/>");
        DataDefinition dd = r.getDataDefinition();
        // Emptying a MANDATORY cell through the model prepares the refusal. Clicking the field out
        // then takes focus out of the table and triggers it.
        runOnEdt(() -> dd.setValue(dd.getElement("r0fr"), ""));
        SrJTable t = onEdt(() -> find(r.getWindow(), SrJTable.class));
        focus(t);
        postClick(widget(r, "out"));
        // The value is empty, so the dialog title ends right after the colon.
        pressOk(dialog("Incorrect value: "));
        assertNull(errorDialog(2000), "the dialog came back after OK");
        // The reopened editor is a combo box, so the text is typed into its editable field.
        JTextField f = onEdt(() -> (JTextField) ((JComboBox<?>) t.getEditorComponent()).getEditor().getEditorComponent());
        waitFor(f::isFocusOwner);
        runOnEdt(() -> f.setText("Kiwi"));
        pressKey(f, KeyEvent.VK_ENTER, 0);
        // Kiwi is not one of the valid values but is accepted because the column is EDITABLE.
        // Leaving the table again raises no second dialog.
        assertEquals("Kiwi", value(r, "r0fr"));
        focus(widget(r, "out"));
        assertTrue(noErrorDialog());
    }

    @Test
    void doubleClickOnASortedTableNamesTheClickedCell() throws Exception
    {
        SrJTable t = show("DOUBLECLICK=\"showRow\"");
        // Sorted by qty first, so view row 0 is model row r1.
        clickHeader(t, 1, 0, 1, -1);
        Events ev = Events.on(r);
        Rectangle b = onEdt(() -> t.getCellRect(0, 0, false));
        // A MOUSE_CLICKED with click count 2 is the double click. DOUBLECLICK makes it an OPEN
        // action whose item is the clicked cell.
        runOnEdt(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
            b.x + 2, b.y + 2, 2, false, MouseEvent.BUTTON1)));
        assertEquals("r1name", ev.action("OPEN").getItem().getName());
        // a column dragged elsewhere names the cell of its own column
        runOnEdt(() -> t.moveColumn(0, 2));
        Rectangle m = onEdt(() -> t.getCellRect(0, 2, false));
        runOnEdt(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
            m.x + 2, m.y + 2, 2, false, MouseEvent.BUTTON1)));
        assertEquals("r1name", ev.action("OPEN").getItem().getName());
    }

    /** A column editor that takes the Swing renderer in its constructor and gives a plain item descriptor of the cell. */
    public static class RendererEditor extends DefaultCellEditor
    {
        /**
         * Kept so a test can check that the renderer handed to the constructor is the one
         * rendering the table.
         */
        final SrSwingRenderer renderer;
        /**
         * The cell's name, taken when editing starts, so that the committed descriptor keeps it.
         */
        String name;

        public RendererEditor(SrSwingRenderer renderer)
        {
            super(new JTextField());
            this.renderer = renderer;
        }

        public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int col)
        {
            // The table passes an SrItemDescriptor as the cell value; any other value fails this
            // cast.
            name = ((SrItemDescriptor) value).getName();
            return super.getTableCellEditorComponent(t, value, selected, row, col);
        }

        public Object getCellEditorValue()
        {
            // A new descriptor made from the remembered name and the typed text.
            return new SrItemDescriptor(name, (String) super.getCellEditorValue());
        }
    }

    private SrJTable showWithRendererEditor() throws Exception
    {
        // EDITOR names this nested class in its binary form with $, and the table is expected to
        // build it with the renderer.
        r = shown("<TABLE NAME=\"t\"><ROW-STRUCTURE><STRING NAME=\"c\" EDITOR=\"com.ibm.aui.swing.TableTest$RendererEditor\"/>"
            + "</ROW-STRUCTURE><ROW NAME=\"r0\"><STRING NAME=\"r0c\" VALUE=\"a\"/></ROW></TABLE>");
        return onEdt(() -> find(r.getWindow(), SrJTable.class));
    }

    @Test
    void aColumnEditorTakingTheRendererIsInstalled() throws Exception
    {
        SrJTable t = showWithRendererEditor();
        Object editor = onEdt(() -> t.getColumnModel().getColumn(0).getCellEditor());
        assertTrue(editor instanceof RendererEditor, String.valueOf(editor));
        assertSame(r, ((RendererEditor) editor).renderer);
    }

    @Test
    void aPlainItemDescriptorFromAColumnEditorIsStored() throws Exception
    {
        SrJTable t = showWithRendererEditor();
        runOnEdt(() -> {
            assertTrue(t.editCellAt(0, 0));
            ((JTextField) t.getEditorComponent()).setText("b");
            assertTrue(t.getCellEditor().stopCellEditing());
        });
        assertEquals("b", value(r, "r0c"));
    }

    @Test
    void aColumnWithoutDataOrWithAnEmptyFirstCellIsOfClassObject() throws Exception
    {
        // A table without rows has no first cell to take a class from, so its column class is
        // Object.
        r = shown("<TABLE NAME=\"t\"><ROW-STRUCTURE><STRING NAME=\"c\"/></ROW-STRUCTURE></TABLE>");
        assertEquals(Object.class, onEdt(() -> find(r.getWindow(), SrJTable.class).getColumnClass(0)));
        dispose(r);

        // a row added and refreshed leaves the short first row empty; a tree column has no renderer, so the table asks the class
        r = shown("<TABLE NAME=\"t\"><ROW-STRUCTURE><STRING NAME=\"c\" TREECOLUMN=\"TRUE\"/><STRING NAME=\"d\"/></ROW-STRUCTURE>"
            + "<ROW NAME=\"r0\"><STRING NAME=\"r0c\" VALUE=\"a\"/></ROW>"
            + "<ROW NAME=\"r1\"><STRING NAME=\"r1c\" VALUE=\"b\"/><STRING NAME=\"r1d\" VALUE=\"c\"/></ROW></TABLE>");
        DataDefinition dd = r.getDataDefinition();
        runOnEdt(() -> {
            // Adds r2 after r1 and refreshes the table. r0 has no d cell, so the first row stays
            // short.
            dd.createRowElementAfter(dd.getElement("t"), dd.getElement("r1"), "r2");
            r.refreshValue(dd.getElement("t"));
        });
        SrJTable t = onEdt(() -> find(r.getWindow(), SrJTable.class));
        runOnEdt(() -> {
            // The table shows three rows, and rendering the tree column of the short first row
            // still yields a component.
            assertEquals(3, t.getRowCount());
            assertNotNull(t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0));
        });
    }

    @Test
    void aStoppedTextCellTellsTheEditorListeners() throws Exception
    {
        SrJTable t = show("");
        List<String> told = new ArrayList<>();
        JTextField f = onEdt(() -> {
            // The listener is added to the column's own editor before editing starts. Committing
            // with Enter must then report stopped once and never canceled.
            t.getColumnModel().getColumn(0).getCellEditor().addCellEditorListener(new CellEditorListener()
            {
                public void editingStopped(ChangeEvent e) { told.add("stopped"); }

                public void editingCanceled(ChangeEvent e) { told.add("canceled"); }
            });
            assertTrue(t.editCellAt(0, 0));
            return (JTextField) t.getEditorComponent();
        });
        runOnEdt(() -> { f.setText("bolt"); f.postActionEvent(); });
        assertEquals(List.of("stopped"), told);
        assertEquals("bolt", value(r, "r0name"));
    }

    @Test
    void aCellGridIsWrittenOutAtItsRowAndColumn()
    {
        // Table and Cell here are types of this package, not JTable. A cell is put at row 0,
        // column 1.
        Table grid = new Table();
        grid.setCell(0, 1, new Cell());
        PrintStream out = System.out;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // writeOut prints to System.out. Output is captured for the call, and the original stream
        // is restored in finally even if writeOut throws.
        System.setOut(new PrintStream(written, true));
        try { grid.writeOut(2, 1); } finally { System.setOut(out); }
        // The printed text must name the cell with its row and column.
        assertTrue(written.toString().contains("Cell[0,1]"), written.toString());
    }
}
