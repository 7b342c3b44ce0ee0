/*
 * Checks that the window follows elements created or destroyed at run time through the data
 * definition: table rows and columns, valid values, tree nodes, conditions and groups. Most tests
 * change the model, then call refresh() on one element, which refreshes it through the renderer
 * and then lets Swing run, before reading the widgets. Several tests show that one refresh also
 * brings in the other changes queued with it. Tab pages added to a SELECTABLE group show after a
 * settle alone, and the tab pane and the fields already on screen stay the same objects, while a
 * group added anywhere else rebuilds the window. The last test walks the element tree and writes
 * the definition as XML.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.WhenElement;
import com.ibm.aui.shared.CmDataElement;

import java.awt.Component;
import java.io.StringWriter;
import java.util.Arrays;

import javax.swing.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Items, rows, valid values and groups added and removed at run time through
 * renderer.getDataDefinition(), the window following on the next refresh; and the definition
 * walked and written back.
 */
class LiveStructureTest
{
    /**
     * Set by show() or render() and disposed after each test.
     */
    private Renderer r;

    @AfterEach
    void tearDown() { dispose(r); }

    private DataDefinition dd() { return r.getDataDefinition(); }

    private DataElement el(String name) { return dd().getElement(name); }

    private void show(String body) throws Exception
    {
        // Builds and shows the window; every other helper reads r.
        r = shown(body);
    }

    /** What a caller does after changing the structure: refresh the element, then let Swing run. */
    private void refresh(String name) throws Exception
    {
        // Passes the element found by name to refreshValue, so the name must exist after the
        // structural change.
        r.refreshValue(el(name));
        settle();
    }

    /**
     * Two rows under a one-column row structure; r1 holds cell r1c1 with "a" and r2 holds r2c1
     * with "b".
     */
    private static final String TABLE = "<TABLE NAME='tab'><ROW-STRUCTURE><STRING NAME='c1'><CAPTION>C1</CAPTION></STRING>"
        + "</ROW-STRUCTURE><ROW NAME='r1'><STRING NAME='r1c1' VALUE='a'/></ROW>"
        + "<ROW NAME='r2'><STRING NAME='r2c1' VALUE='b'/></ROW></TABLE>";

    /**
     * Three valid values v1 to v3; the tests add a fourth after v3.
     */
    private static final String COMBO = "<STRING NAME='combo' VALUE='One'><VALID-VALUE NAME='v1' VALUE='One'/>"
        + "<VALID-VALUE NAME='v2' VALUE='Two'/><VALID-VALUE NAME='v3' VALUE='Three'/></STRING>";

    /**
     * Two closed nodes without items.
     */
    private static final String TREE = "<TREE NAME='tree'><NODE NAME='n1'><CAPTION>N1</CAPTION></NODE>"
        + "<NODE NAME='n2'><CAPTION>N2</CAPTION></NODE></TREE>";

    // ---------------------------------------------------------------- items

    @Test
    void addedAndRemovedItemsShowAfterRefresh() throws Exception
    {
        // (an action added to a menu bar: MediaActionTest)
        show(TABLE + COMBO + TREE);
        // The new row goes after r2, so it becomes table row 2.
        DataElement r3 = dd().createRowElementAfter(el("tab"), el("r2"), "r3");
        DataElement four = dd().createValidValueAfter(el("combo"), el("v3"), "v4", "Four");
        // Destroys the first node, so N2 is left as the tree's only child.
        dd().destroyDataElement(el("n1"));
        // Only the table is refreshed, yet the combo box and the tree show their changes as well.
        refresh("tab");
        JTable table = (JTable) widget(r, "tab");
        assertEquals(3, table.getRowCount());
        JComboBox<?> combo = (JComboBox<?>) widget(r, "combo");
        assertEquals(4, combo.getItemCount());
        assertEquals("Four", combo.getItemAt(3).toString());
        JTree tree = (JTree) widget(r, "tree");
        Object root = tree.getModel().getRoot();
        assertEquals(1, tree.getModel().getChildCount(root));
        // The child is a tree node whose user object is the node's descriptor, and the descriptor
        // gives the caption N2.
        assertEquals("N2", ((SrNodeDescriptorSw) ((SrPanelTreeNode) tree.getModel().getChild(root, 0)).getUserObject()).getTitle());
        // the new row's cell takes a value like any other
        DataElement cell = dd().getChildElements(r3)[0];
        dd().setValue(cell, "c");
        settle();
        assertEquals("c", table.getValueAt(2, 0).toString());
        // and the new valid value is what the model lists
        assertEquals("Four", dd().getValue(four));
    }

    @Test
    void columnsNodesAndValuesAddedAndRemoved() throws Exception
    {
        show(TABLE + TREE + "<STRING NAME='lst' CONTROL-TYPE='LIST'><VALID-VALUE NAME='x' VALUE='x'/></STRING>");
        // The row structure is reached from any row; the new column c2 is added there, and each
        // existing row gets its own cell for it.
        DataElement struct = dd().getRowStructureElement(el("r1"));
        dd().createStringElementAfter(struct, el("c1"), "c2");
        dd().createStringElementAfter(el("r1"), el("r1c1"), "r1c2");
        dd().createStringElementAfter(el("r2"), el("r2c1"), "r2c2");
        refresh("tab");
        // Destroying r1 leaves only r2, whose first cell still reads "b".
        dd().destroyDataElement(el("r1"));
        dd().createNodeElementBefore(el("tree"), el("n1"), "n0");
        // w goes before x, so the list shows w first.
        dd().createValidValueBefore(el("lst"), el("x"), "w", "w");
        refresh("tab");
        JTable table = (JTable) widget(r, "tab");
        assertEquals(2, table.getColumnCount());
        assertEquals(1, table.getRowCount());
        assertEquals("b", table.getValueAt(0, 0).toString());
        JTree tree = (JTree) widget(r, "tree");
        assertEquals(3, tree.getModel().getChildCount(tree.getModel().getRoot()));
        ListModel<?> list = ((JList<?>) widget(r, "lst")).getModel();
        assertEquals("w", list.getElementAt(0).toString());
        assertEquals("x", list.getElementAt(1).toString());
    }

    @Test
    void refreshedEnumerationsLeaveOutValidValuesThatAreNoDates() throws Exception
    {
        // Each enumeration holds "soon", which is no date, next to real dates; the combo box has
        // v2 selected.
        show("<DATE NAME='combo'><VALID-VALUE NAME='v0' VALUE='soon'/><VALID-VALUE NAME='v1' VALUE='2001-03-15'/>"
            + "<VALID-VALUE NAME='v2' VALUE='2001-03-16' SELECTED='TRUE'/></DATE>"
            + "<DATE NAME='lst' CONTROL-TYPE='LIST'><VALID-VALUE NAME='w0' VALUE='soon'/><VALID-VALUE NAME='x' VALUE='2001-03-15'/></DATE>");
        dd().createValidValueAfter(el("combo"), el("v2"), "v3", "2001-03-17");
        dd().createValidValueAfter(el("lst"), el("x"), "y", "2001-03-17");
        // After the refresh the combo box holds v1, v2 and v3 (three items) and keeps v2 selected,
        // while the list holds x and y (two items); neither shows "soon".
        refresh("combo");
        JComboBox<?> combo = (JComboBox<?>) widget(r, "combo");
        assertEquals(3, combo.getItemCount());
        assertEquals("v2", ((SrChoiceDescriptor) combo.getSelectedItem()).getName());
        ListModel<?> list = ((JList<?>) widget(r, "lst")).getModel();
        assertEquals(2, list.getSize());
        assertEquals("y", ((SrItemDescriptorSw) list.getElementAt(1)).getName());
    }

    @Test
    void everyQueuedTreeShowsItsNewItems() throws Exception
    {
        // Two trees, each with an opened node holding one item.
        show("<TREE NAME='t1'><NODE NAME='n1' STATE='OPENED'><CAPTION>N1</CAPTION><STRING NAME='a' VALUE='a'/></NODE></TREE>"
            + "<TREE NAME='t2'><NODE NAME='n2' STATE='OPENED'><CAPTION>N2</CAPTION><STRING NAME='b' VALUE='b'/></NODE></TREE>");
        dd().createStringElementAfter(el("n1"), el("a"), "a2");
        dd().createStringElementAfter(el("n2"), el("b"), "b2");
        // Only t1 is refreshed, but both trees then show three rows: the node and its two items.
        refresh("t1");
        assertEquals(3, (int) onEdt(() -> ((JTree) widget(r, "t1")).getRowCount()));
        assertEquals(3, (int) onEdt(() -> ((JTree) widget(r, "t2")).getRowCount()));
    }

    /** An enumeration on a wizard page not built yet has no widget; the others queued with it are refreshed all the same. */
    @Test
    void enumerationsOnAPageNotYetBuiltLeaveTheOthersQueued() throws Exception
    {
        // The first page is built; the second, disabled, holds eight more combo boxes.
        StringBuilder later = new StringBuilder("<GROUP NAME='p2' ENABLED='FALSE'><CAPTION>Two</CAPTION>");
        for (int i = 1; i <= 8; i++)
            later.append(COMBO.replace("'combo'", "'c" + i + "'").replace("'v", "'c" + i + "v"));
        r = render(definition("STYLE='SERIAL'", "<GROUP NAME='p1'><CAPTION>One</CAPTION>" + COMBO + "</GROUP>" + later + "</GROUP>"));
        // render() and invoke() build and show the window in two steps, as shown() does in the
        // other tests.
        invoke(r);
        for (int i = 1; i <= 8; i++)
            dd().createValidValueAfter(el("c" + i), el("c" + i + "v3"), "c" + i + "v4", "Four");
        dd().createValidValueAfter(el("combo"), el("v3"), "v4", "Four");
        refresh("combo");
        // The box on the built page gets its fourth item even though the eight boxes queued with
        // it have no widget.
        assertEquals(4, ((JComboBox<?>) widget(r, "combo")).getItemCount());
    }

    @Test
    void validValuesOnlyUnderAnEnumeration() throws Exception
    {
        show(COMBO + "<BOOLEAN NAME='b'/>");
        int before = dd().getChildElements(el("combo")).length;
        // A check box is no enumeration, so a valid value under it is refused with a message
        // naming parentNotEnumeration.
        DataException e = assertThrows(DataException.class,
            () -> dd().createValidValueAfter(el("b"), null, "x", "x"));
        assertTrue(e.getMessage().contains("parentNotEnumeration"), e.getMessage());
        assertThrows(DataException.class, () -> dd().createValidValueBefore(el("b"), null, "x", "x"));
        // A null parent is refused as well.
        assertThrows(DataException.class, () -> dd().createValidValueAfter(null, null, "x", "x"));
        // The reference element b is not a child of combo.
        assertThrows(DataException.class, () -> dd().createValidValueBefore(el("combo"), el("b"), "x", "x"));
        // an unknown name, and a name already used
        assertNull(el("nope"));
        // The name v1 is already used.
        assertThrows(DataException.class, () -> dd().createValidValueAfter(el("combo"), null, "v1", "x"));
        // None of the refused calls added a child to the model or an item to the widget.
        assertEquals(before, dd().getChildElements(el("combo")).length);
        assertEquals(3, ((JComboBox<?>) widget(r, "combo")).getItemCount());
    }

    @Test
    void whenElementsFromCode() throws Exception
    {
        show("<BOOLEAN NAME='b'><CAPTION>B</CAPTION></BOOLEAN>");
        // Counts the item listeners on the check box before any condition exists.
        int listeners = ((AbstractButton) widget(r, "b")).getItemListeners().length;
        WhenElement w1 = dd().createWhenElement(el("b"));
        WhenElement w2 = dd().createWhenElement(el("b"));
        assertEquals(2, dd().getWhenElements(el("b")).length);
        // Exactly one item listener is a dependency listener, even after two conditions on the
        // box.
        long dep = Arrays.stream(((AbstractButton) widget(r, "b")).getItemListeners())
            .filter(l -> l instanceof SrDependencyItemListener).count();
        assertEquals(1, dep);
        // The total is unchanged, so creating the conditions added no listener.
        assertEquals(listeners, ((AbstractButton) widget(r, "b")).getItemListeners().length);
        dd().destroyWhenElement(w1);
        // Destroying one condition leaves the other in place.
        assertEquals(1, dd().getWhenElements(el("b")).length);
    }

    // ---------------------------------------------------------------- groups

    @Test
    void groupsAddedToTabsInPlace() throws Exception
    {
        show("<GROUP NAME='tabs' STYLE='SELECTABLE'><GROUP NAME='p1'><CAPTION>One</CAPTION><STRING NAME='s' VALUE=''/></GROUP>"
            + "<GROUP NAME='p2'><CAPTION>Two</CAPTION></GROUP></GROUP>");
        // Kept to check below that no new widgets were built.
        Component field = widget(r, "s");
        JTabbedPane tabs = (JTabbedPane) widget(r, "tabs");
        // p3 goes after p1, so it becomes tab index 1 right away, with only a settle and no
        // refresh.
        DataElement p3 = dd().createGroupElementAfter(el("tabs"), el("p1"), null, "p3");
        settle();
        assertEquals(3, tabs.getTabCount());
        assertEquals("p3", tabs.getComponentAt(1).getName());
        // p0 goes before p1, so it becomes tab index 0.
        DataElement p0 = dd().createGroupElementBefore(el("tabs"), el("p1"), null, "p0");
        settle();
        assertEquals("p0", tabs.getComponentAt(0).getName());
        dd().destroyDataElement(p3);
        dd().destroyDataElement(p0);
        // After the two pages are destroyed and the group is refreshed, only p1 and p2 are left.
        refresh("tabs");
        assertEquals(2, tabs.getTabCount());
        // The field and the tab pane are the same objects as before, so the window was not
        // rebuilt.
        assertSame(field, widget(r, "s"));
        assertSame(tabs, widget(r, "tabs"));
        assertNull(el("p3"));
    }

    @Test
    void groupsElsewhereRebuildTheWindow() throws Exception
    {
        show("<GROUP NAME='box'><STRING NAME='s' VALUE='kept'/></GROUP>");
        Component field = widget(r, "s");
        // A new group inside box, placed after s.
        DataElement g = dd().createGroupElementAfter(el("box"), el("s"), el("box"), "g");
        refresh("box");
        // The field is a new object, so the window was rebuilt, yet it shows again with its old
        // value "kept".
        assertNotSame(field, widget(r, "s"));
        assertTrue(widget(r, "s").isShowing());
        assertEquals("kept", ((JTextField) widget(r, "s")).getText());
        dd().destroyDataElement(g);
        refresh("box");
        assertNull(el("g"));
        assertTrue(widget(r, "s").isShowing());
    }

    // ---------------------------------------------------------------- walk and write

    @Test
    void walkTheDefinitionAndWriteItBack() throws Exception
    {
        // A group holding a field, followed by the two-row table.
        show("<GROUP NAME='box'><STRING NAME='s' VALUE='old'/></GROUP>" + TABLE);
        DataElement root = dd().getRootElement();
        // The root element's tag is DATA-GROUP, and box is its first child.
        assertEquals("DATA-GROUP", dd().getTagName(root));
        DataElement box = dd().getChildElements(root)[0];
        assertSame(el("box"), box);
        assertSame(root, dd().getParentElement(box));
        assertSame(el("s"), dd().getChildElements(box)[0]);
        // A row leads to its row structure, whose tag is ROW-STRUCTURE.
        assertEquals("ROW-STRUCTURE", dd().getTagName(dd().getRowStructureElement(el("r1"))));
        // A table cell carries a component descriptor as its user object.
        assertTrue(((CmDataElement) el("r1c1")).getUserObject() instanceof SrComponentDescriptor);
        runOnEdt(() -> ((JTextField) widget(r, "s")).setText("typed"));
        // The field is read after the user's edit and before writeXML, and the written XML must
        // then hold the typed text.
        dd().getValue(el("s"));
        dd().setValue(el("r2c1"), "new");
        dd().createRowElementAfter(el("tab"), el("r2"), "r3");
        StringWriter out = new StringWriter();
        // The XML must hold the typed text, the value set from code and the new row r3.
        dd().writeXML(out);
        String xml = out.toString();
        assertTrue(xml.contains("VALUE=\"typed\""), xml);
        assertTrue(xml.contains("VALUE=\"new\""), xml);
        assertTrue(xml.contains("NAME=\"r3\""), xml);
    }
}
