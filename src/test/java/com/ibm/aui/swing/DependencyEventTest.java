/*
 * Drives the Swing renderer through real components to check that WHEN-SELECTED conditions run and
 * that double clicks and table context menus send the right events. Each test renders a body of
 * elements through the `GuiTestSupport` helpers, finds components by element name or by type, and
 * changes them on the event dispatch thread. It then calls `settle` before asserting on component
 * state, on the data definition or on events the renderer sent. The current renderer is kept in
 * `r` so `tearDown` can dispose it after every test.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** When-conditions, data on demand for REFRESH-ITEM (tree nodes: TreeTest), double click and context menus. */
class DependencyEventTest
{
    /**
     * Set by `show` or directly by a test; `tearDown` disposes whatever it holds, even when a test
     * fails partway through.
     */
    private Renderer r;

    @AfterEach
    void tearDown()
    {
        dispose(r);
    }

    /**
     * Keeps the renderer in `r` before returning its window, so tests can reach the data
     * definition and attach event listeners.
     */
    private Component show(String body) throws Exception
    {
        r = shown(body);
        return r.getWindow();
    }

    /** Clicks the component at the point as the user does, with the button and click count. */
    private static void click(Component c, int x, int y, int button, int count) throws Exception
    {
        // Button 3 gets the button-3 mask and is flagged as popup trigger; any other button is
        // sent with the button-1 mask. Only a MOUSE_CLICKED event is dispatched, on the event
        // thread, followed by `settle` before the caller asserts.
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        runOnEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mask,
            x, y, count, button == MouseEvent.BUTTON3, button)));
        settle();
    }

    private static void clickCell(JTable t, int row, int button, int count) throws Exception
    {
        // Column 0's rectangle with spacing, offset by 2 pixels so the point lies inside the cell:
        // a cell at (0, 16) is clicked at (2, 18).
        Rectangle cell = t.getCellRect(row, 0, true);
        click(t, cell.x + 2, cell.y + 2, button, count);
    }

    @Test
    void tickingABooleanShowsAndHidesTheTarget() throws Exception
    {
        // The box starts FALSE, so at open the FALSE branch hides `address`; `address` also starts
        // disabled, and only the TRUE branch enables it.
        Component w = show("<BOOLEAN NAME=\"ship\" VALUE=\"FALSE\"><CAPTION>Ship</CAPTION>"
            + "<WHEN-SELECTED CONDITION=\"TRUE\"><CHANGE-ITEM ITEM=\"address\" SHOWN=\"TRUE\" ENABLED=\"TRUE\"/></WHEN-SELECTED>"
            + "<WHEN-SELECTED CONDITION=\"FALSE\"><CHANGE-ITEM ITEM=\"address\" SHOWN=\"FALSE\"/></WHEN-SELECTED></BOOLEAN>"
            + "<STRING NAME=\"address\" ENABLED=\"FALSE\"/>");
        JCheckBox ship = (JCheckBox) find(w, "ship");
        Component address = find(w, "address");
        assertFalse(address.isVisible(), "the false condition applied at start");
        // The press ticks the box, so the TRUE branch shows and enables the target.
        press(ship);
        assertTrue(address.isVisible());
        assertTrue(address.isEnabled());
        // The model's selection follows the checkbox.
        assertTrue(((com.ibm.aui.shared.CmSelectable) r.getDataDefinition().getElement("ship")).isSelected());
        press(ship);
        assertFalse(address.isVisible());
    }

    /** A combo entry, a choice's group item and a tree node selected at start apply their conditions at open. */
    @Test
    void entriesSelectedAtStartApplyTheirConditionsAtOpen() throws Exception
    {
        Component w = show("<STRING NAME=\"color\" VALUE=\"red\" ENUMERATION=\"READ-ONLY\">"
            + "<VALID-VALUE NAME=\"cred\" VALUE=\"red\" SELECTED=\"TRUE\"><WHEN-SELECTED CONDITION=\"TRUE\">"
            + "<CHANGE-ITEM ITEM=\"shade\" ENABLED=\"FALSE\"/></WHEN-SELECTED></VALID-VALUE>"
            + "<VALID-VALUE NAME=\"cblue\" VALUE=\"blue\"><WHEN-SELECTED><CHANGE-ITEM ITEM=\"shade\" ENABLED=\"TRUE\"/>"
            + "</WHEN-SELECTED></VALID-VALUE></STRING><STRING NAME=\"shade\"/>"
            + "<CHOICE NAME=\"mode\"><GROUP NAME=\"g1\" SELECTED=\"TRUE\"><CAPTION>One</CAPTION>"
            + "<WHEN-SELECTED><CHANGE-ITEM ITEM=\"a\" ENABLED=\"FALSE\"/></WHEN-SELECTED></GROUP></CHOICE>"
            + "<TREE NAME=\"stores\"><NODE NAME=\"north\" SELECTED=\"TRUE\"><CAPTION>North</CAPTION>"
            + "<WHEN-SELECTED><CHANGE-ITEM ITEM=\"b\" ENABLED=\"FALSE\"/></WHEN-SELECTED></NODE></TREE>"
            + "<STRING NAME=\"a\"/><STRING NAME=\"b\"/>");
        // Each target is checked both in the model attribute and on its component, one each for
        // the combo entry, the choice group and the tree node.
        for (String target : new String[] { "shade", "a", "b" })
        {
            assertEquals("FALSE", r.getDataDefinition().getAttribute(r.getDataDefinition().getElement(target), "ENABLED"), target);
            assertFalse(find(w, target).isEnabled(), target);
        }
    }

    /** REFRESH-ITEM: the data listeners are asked for the target; a DataException does not stop the rest. */
    @Test
    void refreshItemAsksTheDataListenerForTheTarget() throws Exception
    {
        // Rendered and opened in two steps so both data listeners are registered before `invoke`
        // opens the window.
        r = render(definition("", "<BOOLEAN NAME=\"ship\" VALUE=\"FALSE\">"
            + "<WHEN-SELECTED><REFRESH-ITEM ITEM=\"address\"/></WHEN-SELECTED></BOOLEAN>"
            + "<STRING NAME=\"address\" BINDING=\"addr\"/>"));
        List<RendererDataEvent> asked = new CopyOnWriteArrayList<>();
        List<RendererDataEvent> later = new CopyOnWriteArrayList<>();
        // The first listener records the request and then throws; the second must still be called.
        r.addRendererDataListener(e -> { asked.add(e); throw new com.ibm.aui.DataException("no data"); });
        r.addRendererDataListener(later::add);
        invoke(r);
        press((JCheckBox) find(r.getWindow(), "ship"));
        // Exactly one request: with the box unticked nothing ran at open, only the press fired the
        // condition.
        assertEquals(1, asked.size());
        assertEquals("address", asked.get(0).getElement().getName());
        // The request carries the target element and its BINDING, not the ticked box's.
        assertEquals("addr", asked.get(0).getBinding());
        assertEquals(1, later.size(), "a DataException does not stop the other listeners");
    }

    /** Combo entries, radio items, DISPLAY-ITEM and the name variants of the target. */
    @Test
    void choicesAndComboEntriesRunTheirConditions() throws Exception
    {
        // Targets use a `.CAPTION` suffix and a data-group prefix (`main.tab2`); `nowhere` names
        // no element.
        Component w = show("<STRING NAME=\"color\" VALUE=\"red\" ENUMERATION=\"READ-ONLY\">"
            + "<VALID-VALUE NAME=\"red\" VALUE=\"red\" SELECTED=\"TRUE\"/>"
            + "<VALID-VALUE NAME=\"blue\" VALUE=\"blue\"><WHEN-SELECTED><CHANGE-ITEM ITEM=\"shade.CAPTION\" ENABLED=\"FALSE\"/>"
            + "<DISPLAY-ITEM ITEM=\"main.tab2\"/></WHEN-SELECTED></VALID-VALUE></STRING>"
            + "<STRING NAME=\"shade\"><CAPTION>Shade</CAPTION></STRING>"
            + "<CHOICE NAME=\"mode\"><BOOLEAN NAME=\"fast\" SELECTED=\"TRUE\"><CAPTION>Fast</CAPTION></BOOLEAN>"
            + "<BOOLEAN NAME=\"safe\"><CAPTION>Safe</CAPTION><WHEN-SELECTED><CHANGE-ITEM ITEM=\"opt\" SELECTED=\"TRUE\"/>"
            + "<CHANGE-ITEM ITEM=\"nowhere\" SHOWN=\"FALSE\"/></WHEN-SELECTED></BOOLEAN></CHOICE>"
            + "<BOOLEAN NAME=\"opt\"><CAPTION>Opt</CAPTION></BOOLEAN>"
            + "<GROUP NAME=\"tabs\" STYLE=\"SELECTABLE\"><GROUP NAME=\"tab1\" SELECTED=\"TRUE\"><CAPTION>One</CAPTION>"
            + "<STRING NAME=\"a\"/></GROUP><GROUP NAME=\"tab2\"><CAPTION>Two</CAPTION><STRING NAME=\"b\"/></GROUP></GROUP>");
        JComboBox<?> color = (JComboBox<?>) find(w, "color");
        JTabbedPane tabs = find(w, JTabbedPane.class);
        // Picking index 1 selects `blue` and runs its WHEN-SELECTED.
        runOnEdt(() -> color.setSelectedIndex(1));
        settle();
        assertFalse(find(w, "shade").isEnabled(), "CHANGE-ITEM on shade.CAPTION reaches shade");
        assertEquals(1, tabs.getSelectedIndex(), "DISPLAY-ITEM brings tab2 to front");
        // The radio button for `safe` is found under its caption name.
        AbstractButton safe = (AbstractButton) find(w, "safe.CAPTION");
        press(safe);
        // The press with an unknown target in its conditions still completes, and the `opt` change
        // is applied.
        assertTrue(((AbstractButton) find(w, "opt")).isSelected(), "the unknown target is skipped, the rest runs");
    }

    /** List entries and tree nodes run theirs; the caller hears the change and, if asked, the choice. */
    @Test
    void listEntriesTreeNodesAndTheEventsTheySend() throws Exception
    {
        // NOTIFY-COMPLETE and a BINDING on the list make the renderer report value changes to the
        // caller.
        Component w = show("<STRING NAME=\"pick\" ENUMERATION=\"READ-ONLY\" CONTROL-TYPE=\"LIST\" BINDING=\"pick\" NOTIFY-COMPLETE=\"TRUE\">"
            + "<VALID-VALUE NAME=\"one\" VALUE=\"one\"/><VALID-VALUE NAME=\"two\" VALUE=\"two\">"
            + "<WHEN-SELECTED><CHANGE-ITEM ITEM=\"a\" ENABLED=\"FALSE\"/></WHEN-SELECTED></VALID-VALUE></STRING>"
            + "<TREE NAME=\"stores\"><NODE NAME=\"north\"><CAPTION>North</CAPTION>"
            + "<WHEN-SELECTED><CHANGE-ITEM ITEM=\"b\" SHOWN=\"FALSE\"/></WHEN-SELECTED></NODE></TREE>"
            + "<CHOICE NAME=\"mode\" NOTIFY-SELECTION=\"TRUE\" BINDING=\"mode\"><BOOLEAN NAME=\"fast\" SELECTED=\"TRUE\">"
            + "<CAPTION>Fast</CAPTION></BOOLEAN><BOOLEAN NAME=\"safe\"><CAPTION>Safe</CAPTION></BOOLEAN></CHOICE>"
            + "<STRING NAME=\"a\"/><STRING NAME=\"b\"/>");
        Events events = Events.on(r);
        JList<?> list = find(w, JList.class);
        runOnEdt(() -> list.setSelectedIndex(1));
        settle();
        assertFalse(find(w, "a").isEnabled());
        // The data event names the list's element and carries the chosen value `two`.
        RendererDataEvent changed = events.next(RendererDataEvent.class);
        assertEquals("pick", changed.getElement().getName());
        assertEquals("two", changed.getValue());

        JTree tree = find(w, JTree.class);
        runOnEdt(() -> tree.setSelectionRow(0));
        settle();
        // Selecting row 0 picks `north`, whose condition hides `b`.
        assertFalse(find(w, "b").isVisible());

        press((AbstractButton) find(w, "safe.CAPTION"));
        // With NOTIFY-SELECTION on the choice, the selection event names the choice `mode`, not
        // the pressed item.
        com.ibm.aui.RendererSelectionEvent chosen = events.next(com.ibm.aui.RendererSelectionEvent.class);
        assertNotNull(chosen, "the choice asked for selection notices");
        assertEquals("mode", chosen.getElement().getName());
    }

    /**
     * Table template: two rows with cells `r1a`/`r1b` and `r2a`/`r2b` under DOUBLECLICK binding
     * `showRow`; `%s` takes extra content such as an action group.
     */
    private static final String TABLE = "<TABLE NAME=\"items\" DOUBLECLICK=\"showRow\" BINDING=\"items\"><ROW-STRUCTURE>"
        + "<STRING NAME=\"article\"><CAPTION>Article</CAPTION></STRING><STRING NAME=\"amount\"/></ROW-STRUCTURE>"
        + "<ROW NAME=\"row1\"><STRING NAME=\"r1a\" VALUE=\"Pencil\"/><STRING NAME=\"r1b\" VALUE=\"10\"/></ROW>"
        + "<ROW NAME=\"row2\"><STRING NAME=\"r2a\" VALUE=\"Paper\"/><STRING NAME=\"r2b\" VALUE=\"500\"/></ROW>%s</TABLE>";

    @Test
    void doubleClickOnATableCellSendsOpen() throws Exception
    {
        // An empty format argument gives the table without a menu.
        Component w = show(String.format(TABLE, ""));
        Events events = Events.on(r);
        clickCell(find(w, JTable.class), 1, MouseEvent.BUTTON1, 2);
        RendererActionEvent open = events.action("OPEN");
        assertNotNull(open);
        assertEquals("showRow", open.getBinding());
        assertEquals("items", open.getElement().getName());
        // The event's element is the table, its binding the DOUBLECLICK value, and its item the
        // first cell of the clicked row (row index 1 → `r2a`).
        assertEquals("r2a", open.getItem().getName());
    }

    /** A list entry is the item; a single click or a disabled list sends nothing. */
    @Test
    void doubleClickOnAListAndItsLimits() throws Exception
    {
        Component w = show("<STRING NAME=\"pick\" ENUMERATION=\"READ-ONLY\" CONTROL-TYPE=\"LIST\" DOUBLECLICK=\"openIt\">"
            + "<VALID-VALUE NAME=\"one\" VALUE=\"one\"/><VALID-VALUE NAME=\"two\" VALUE=\"two\"/></STRING>");
        Events events = Events.on(r);
        JList<?> list = find(w, JList.class);
        Rectangle first = list.getCellBounds(0, 0), second = list.getCellBounds(1, 1);
        // Three clicks in order: a single click on the first entry, a double click on it while the
        // list is disabled, then a double click on the enabled second entry.
        click(list, first.x + 2, first.y + 2, MouseEvent.BUTTON1, 1);
        runOnEdt(() -> list.setEnabled(false));
        click(list, first.x + 2, first.y + 2, MouseEvent.BUTTON1, 2);
        runOnEdt(() -> list.setEnabled(true));
        click(list, second.x + 2, second.y + 2, MouseEvent.BUTTON1, 2);
        // `next` takes the first action event, so one sent by an earlier click would surface here
        // with item `one` and fail the check.
        RendererActionEvent open = events.next(RendererActionEvent.class);
        assertEquals("OPEN", open.getAction());
        assertEquals("openIt", open.getBinding());
        assertEquals("two", open.getItem().getName(), "neither the single click nor the disabled list sent one");
    }

    /** A valid value that the list cannot show moves no other entry: the clicked entry is the item. */
    @Test
    void doubleClickOnAListWithAnUnshownValueNamesTheClickedEntry() throws Exception
    {
        Component w = show("<DATE NAME=\"day\" CONTROL-TYPE=\"LIST\" DOUBLECLICK=\"openIt\"><VALID-VALUE NAME=\"soon\" VALUE=\"soon\"/>"
            + "<VALID-VALUE NAME=\"d1\" VALUE=\"2001-03-15\"/><VALID-VALUE NAME=\"d2\" VALUE=\"2001-03-16\"/></DATE>");
        Events events = Events.on(r);
        JList<?> list = find(w, JList.class);
        Rectangle second = list.getCellBounds(1, 1);
        // List index 1 must map to `d2`, not to the valid value at position 1 (`d1`), for the
        // assertion to hold.
        click(list, second.x + 2, second.y + 2, MouseEvent.BUTTON1, 2);
        assertEquals("d2", events.action("OPEN").getItem().getName());
    }

    @Test
    void tableContextMenuSelectsTheRowAndSendsItsAction() throws Exception
    {
        Component w = show(String.format(TABLE, "<ACTION-GROUP NAME=\"menu\"><ACTION NAME=\"del\" BINDING=\"delete\" DEFAULT=\"TRUE\">"
            + "<CAPTION>Delete</CAPTION></ACTION><ACTION NAME=\"copy\" BINDING=\"copy\"><CAPTION>Copy</CAPTION></ACTION></ACTION-GROUP>"));
        Events events = Events.on(r);
        JTable table = find(w, JTable.class);
        // A right click on row 1 selects that row before the menu opens.
        clickCell(table, 1, MouseEvent.BUTTON3, 1);
        assertEquals(1, table.getSelectedRow());
        // Every window is searched, since the popup may be in one of its own; only a showing popup
        // counts.
        JPopupMenu popup = onEdt(() -> {
            for (Window win : Window.getWindows())
            {
                JPopupMenu p = find(win, JPopupMenu.class);
                if (p != null && p.isShowing())
                    return p;
            }
            return null;
        });
        assertNotNull(popup, "the popup is shown");
        // The menu items follow the action order, so the first is Delete.
        JMenuItem del = (JMenuItem) popup.getComponent(0);
        assertEquals("Delete", del.getText());
        // The click and the closing of the popup run in one event-thread task.
        runOnEdt(() -> { del.doClick(); popup.setVisible(false); });
        RendererActionEvent action = events.action("ACTION");
        assertEquals("delete", action.getBinding());
        // A menu action's item is the table `items`, unlike the OPEN event, whose item is a cell.
        assertEquals("items", action.getItem().getName());

        // With an action group present, a double click on row 0 sends an ACTION event carrying the
        // default action's binding `delete`.
        clickCell(table, 0, MouseEvent.BUTTON1, 2);
        RendererActionEvent byDefault = events.action("ACTION");
        assertNotNull(byDefault, "a double click runs the default action");
        assertEquals("delete", byDefault.getBinding());
    }
}
