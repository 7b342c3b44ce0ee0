/*
 * Drives the Swing tree renderer the way calling code and a user would. Each test builds an XML
 * definition, renders and invokes it, and finds the SrJTree in the window. It then works the tree
 * on the event dispatch thread and checks rows, captions, icons, selection, check boxes and
 * element state. The field r holds the current renderer, and tearDown disposes it. Row text and
 * icons are read through the tree's cell renderer, the same path painting uses.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmNodeElement;

import java.awt.Component;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Trees: shown, loaded on demand, selected and checked as a caller and a user do. */
@Timeout(30)
class TreeTest
{
    /**
     * Icons for the OPENED and CLOSED captions. Tests compare them by identity with
     * getImageResource, so they rely on the lookup returning one shared instance per path.
     */
    private static final String UP = "com/ibm/aui/swing/sort_up.gif";
    private static final String DOWN = "com/ibm/aui/swing/sort_down.gif";

    /**
     * Set by every render call and disposed only in tearDown, so a test that shows a second tree
     * disposes the first one itself.
     */
    private Renderer r;

    @AfterEach
    void tearDown()
    {
        dispose(r);
    }

    /** Node "disks" (opened, captions per state) with c and d, and node "more" with no children yet. */
    private static String disks(String treeAttributes)
    {
        // Shown, this gives four rows: Disks, c:, d:, More. "more" has no children, so expanding
        // it is what asks the data listeners for them.
        return definition("", "<TREE NAME=\"t\" " + treeAttributes + "><CAPTION>Drives</CAPTION>"
            + "<NODE NAME=\"disks\" STATE=\"OPENED\"><CAPTION>Disks</CAPTION>"
            + "<CAPTION STATE=\"OPENED\" IMAGE-SRC=\"" + UP + "\">Disks (open)</CAPTION>"
            + "<CAPTION STATE=\"CLOSED\" IMAGE-SRC=\"" + DOWN + "\">Disks (closed)</CAPTION>"
            + "<STRING NAME=\"c\" VALUE=\"c:\"/><STRING NAME=\"d\" VALUE=\"d:\"/></NODE>"
            + "<NODE NAME=\"more\"><CAPTION>More</CAPTION></NODE>"
            + "</TREE>");
    }

    /**
     * Invokes before the lookup and searches on the event dispatch thread, because Swing
     * components are read there.
     */
    private SrJTree show(String xml) throws Exception
    {
        r = render(xml);
        invoke(r);
        return onEdt(() -> find(r.getWindow(), SrJTree.class));
    }

    /** What the tree shows in a row: the caption of the renderer component and its icon. */
    private static JLabel shown(JTree t, int row)
    {
        // Row must be in range, since getPathForRow returns null otherwise. Focus is passed as
        // false so only selection and expansion shape the label.
        TreePath p = t.getPathForRow(row);
        Object node = p.getLastPathComponent();
        return (JLabel) t.getCellRenderer().getTreeCellRendererComponent(t, node, t.isRowSelected(row),
            t.isExpanded(row), t.getModel().isLeaf(node), row, false);
    }

    private static String text(JTree t, int row)
    {
        return shown(t, row).getText();
    }

    private DataElement el(String name)
    {
        return r.getDataDefinition().getElement(name);
    }

    @Test
    void showsNodesAndLoadsChildrenOnDemand() throws Exception
    {
        r = render(disks(""));
        // Written by the listener and read from the test thread and the event dispatch thread,
        // hence a copy-on-write list.
        List<String> asked = new CopyOnWriteArrayList<>();
        r.addRendererDataListener((RendererDataEvent e) -> {
            asked.add(e.getElement().getName());
            if (e.getElement().getName().equals("more"))
            {
                DataDefinition dd = e.getRenderer().getDataDefinition();
                // Creates "e" relative to "more" while "more" is being loaded, so it shows up as
                // the fifth row once expanded.
                DataElement eve = dd.createStringElementAfter(e.getElement(), null, "e");
                dd.setValue(eve, "e:");
            }
        });
        invoke(r);
        SrJTree t = onEdt(() -> find(r.getWindow(), SrJTree.class));
        runOnEdt(() -> {
            // The OPENED node is expanded on show, with its OPENED caption and UP icon.
            assertEquals(4, t.getRowCount());
            assertTrue(t.isExpanded(0));
            assertEquals("Disks (open)", text(t, 0));
            assertSame(SrSystemResourceFinder.getImageResource(UP), shown(t, 0).getIcon());
            assertEquals("c:", text(t, 1));
            assertEquals("d:", text(t, 2));
            assertEquals("More", text(t, 3));
            assertFalse(t.isExpanded(3));
        });
        // Nothing asks for the children of "more" until it is expanded.
        assertFalse(asked.contains("more"));

        runOnEdt(() -> t.expandRow(3));
        // Expansion reaches the listener before "e" appears, so the test waits before counting
        // rows.
        settle();
        runOnEdt(() -> {
            // Only "more" is asked for; "disks" already has its children in the definition.
            assertEquals(List.of("more"), asked);
            assertEquals(5, t.getRowCount());
            assertEquals("e:", text(t, 4));
            // Collapsing swaps both the caption and the icon to the CLOSED pair.
            t.collapseRow(0);
            assertEquals("Disks (closed)", text(t, 0));
            assertSame(SrSystemResourceFinder.getImageResource(DOWN), shown(t, 0).getIcon());
        });
        // The collapsed node reads 0 and the expanded one reads 1.
        assertEquals(0, ((CmNodeElement) el("disks")).getState());
        assertEquals(1, ((CmNodeElement) el("more")).getState());
        // After the collapse the rows are Disks, More, e:, so row 2 is "e".
        click(t, 2);
        assertTrue(selected(r, "e"));
    }

    @Test
    void labelsLeavesByValueElseCaptionAndNodesByPlainCaption() throws Exception
    {
        // A leaf shows its value, or its caption when it has none; a node shows its plain CAPTION.
        SrJTree t = show(definition("", "<TREE NAME=\"t\"><NODE NAME=\"n\" STATE=\"OPENED\"><CAPTION>N</CAPTION>"
            + "<STRING NAME=\"s\"><CAPTION>Cap</CAPTION></STRING><NUMBER NAME=\"q\" VALUE=\"7\"/>"
            + "<IMAGE NAME=\"i\" SRC=\"" + UP + "\"><CAPTION>Pic</CAPTION></IMAGE></NODE></TREE>"));
        runOnEdt(() -> {
            assertEquals(4, t.getRowCount());
            assertEquals("N", text(t, 0));
            assertEquals("Cap", text(t, 1));
            assertEquals("7", text(t, 2));
            // The image leaf is labelled with its caption followed by this fixed text.
            assertEquals("Pic ERROR missing datatag", text(t, 3));
            assertTrue(t.getModel().isLeaf(t.getPathForRow(1).getLastPathComponent()));
        });
    }

    /** The lazy tree node the renderer made for the element. */
    private SrPanelTreeNode node(String name)
    {
        // The element's user object is its SrComponentDescriptor, whose m_node is the tree node.
        return ((SrComponentDescriptor) ((CmDataElement) el(name)).getUserObject()).m_node;
    }

    @Test
    void anInterruptWhileANodeWaitsForTheDataListenersStaysSet() throws Exception
    {
        r = render(disks(""));
        // Each listener call takes half a second, so the expansion waits long enough for the
        // interrupt to matter.
        r.addRendererDataListener(e -> { try { Thread.sleep(500); } catch (InterruptedException x) { } });
        invoke(r);
        SrJTree t = onEdt(() -> find(r.getWindow(), SrJTree.class));
        // The flag set before expandRow must still be set after the wait. Thread.interrupted also
        // clears it, so the event dispatch thread is not left interrupted for later tests.
        assertTrue(onEdt(() -> {
            Thread.currentThread().interrupt();
            t.expandRow(3);
            return Thread.interrupted();
        }));
    }

    /** Unit level: no definition read from a file makes the image lookup fail, so the node is given one that does. */
    @Test
    void aChildWhoseImageLookupFailsLeavesTheOthersTheirOwnElements() throws Exception
    {
        show(definition("", "<TREE NAME=\"t\"><NODE NAME=\"n\"><CAPTION>N</CAPTION>"
            + "<STRING NAME=\"a\" VALUE=\"A\"/><STRING NAME=\"b\" VALUE=\"B\"/><STRING NAME=\"c\" VALUE=\"C\"/></NODE></TREE>"));
        DataDefinition dd = r.getDataDefinition();
        SrPanelTreeNode n = node("n");
        // Every call is forwarded to the real definition except the image lookup for "a", which
        // throws DataException.
        n.m_dd = (DataDefinition) Proxy.newProxyInstance(DataDefinition.class.getClassLoader(), new Class<?>[] { DataDefinition.class },
            (p, m, args) -> {
                if (m.getName().equals("getCaptionImageSource") && args[0] == el("a"))
                    throw new DataException("no image");
                // Unwraps forwarded failures so callers see the original exception, not
                // InvocationTargetException.
                try { return m.invoke(dd, args); } catch (InvocationTargetException x) { throw x.getCause(); }
            });
        // Asking for the count builds the children. "a" is dropped, leaving 2.
        assertEquals(2, (int) onEdt(n::getChildCount));
        // "b" and "c" keep their own elements rather than shifting into the slot of "a".
        assertSame(el("b"), ((SrPanelTreeNode) n.getChildAt(0)).m_dataElement);
        assertSame(el("c"), ((SrPanelTreeNode) n.getChildAt(1)).m_dataElement);
        // The child built here is the same object the element of "c" points to.
        assertSame(n.getChildAt(1), node("c"));
    }

    /** A user's left click on the middle of a row: press, release and click. */
    private static void click(JTree t, int row) throws Exception
    {
        // The bounds are in tree coordinates, and the click lands on their centre.
        Rectangle b = onEdt(() -> t.getRowBounds(row));
        dispatchClick(t, b.x + b.width / 2, b.y + b.height / 2, 0);
    }

    @Test
    void selectsOneNodeAtATimeAndTellsTheListener() throws Exception
    {
        SrJTree t = show(disks("NOTIFY-SELECTION=\"TRUE\""));
        Events ev = Events.on(r);
        click(t, 2);
        assertTrue(selected(r, "d"));
        // The event names the tree element "t", not the clicked leaf.
        assertEquals("t", ev.next(RendererSelectionEvent.class).getElement().getName());
        assertEquals(0, ev.drain(RendererSelectionEvent.class).size());
        click(t, 1);
        assertTrue(selected(r, "c"));
        assertFalse(selected(r, "d"));
        // Moving to "c" drops "d", so only one row stays selected, and the move gives exactly one
        // event.
        assertEquals(1, ev.drain(RendererSelectionEvent.class).size());
        assertArrayEquals(new int[] { 1 }, onEdt(() -> t.getSelectionRows()));
    }

    @Test
    void selectionFromCodeAndOnShowAndPolicyNone() throws Exception
    {
        // selected on show; from code: added and removed without telling the listener
        SrJTree t = show(disks("NOTIFY-SELECTION=\"TRUE\"").replace("NAME=\"d\"", "NAME=\"d\" SELECTED=\"TRUE\""));
        // Row 2 is "d", selected by the definition when shown.
        assertArrayEquals(new int[] { 2 }, onEdt(() -> t.getSelectionRows()));
        Events ev = Events.on(r);
        DataDefinition dd = r.getDataDefinition();
        runOnEdt(() -> dd.setSelected(el("c"), true));
        assertArrayEquals(new int[] { 1 }, onEdt(() -> t.getSelectionRows()));
        assertTrue(selected(r, "c"));
        runOnEdt(() -> dd.setSelected(el("c"), false));
        assertEquals(0, onEdt(() -> t.getSelectionCount()));
        assertFalse(selected(r, "c"));
        // Neither setSelected call raised a selection event.
        assertEquals(0, ev.drain(RendererSelectionEvent.class).size());
        // Done here because show overwrites r, and tearDown disposes only the last renderer.
        dispose(r);

        // policy NONE: a click selects nothing
        SrJTree none = show(disks("SELECTION-POLICY=\"NONE\" NOTIFY-SELECTION=\"TRUE\""));
        Events ev2 = Events.on(r);
        click(none, 1);
        assertEquals(0, onEdt(() -> none.getSelectionCount()));
        assertFalse(selected(r, "c"));
        assertEquals(0, ev2.drain(RendererSelectionEvent.class).size());
    }

    /** The check box a row of a check-box tree shows. */
    private static boolean checked(JTree t, int row) throws Exception
    {
        // Passes selected as false so the check box reflects the data rather than row selection.
        return onEdt(() -> {
            TreePath p = t.getPathForRow(row);
            Component c = t.getCellRenderer().getTreeCellRendererComponent(t, p.getLastPathComponent(), false,
                t.isExpanded(row), t.getModel().isLeaf(p.getLastPathComponent()), row, false);
            return find(c, JCheckBox.class).isSelected();
        });
    }

    @Test
    void checkBoxTreeChecksAncestorsAndDescendants() throws Exception
    {
        // With MULTIPLE policy the rows carry check boxes. "z" is closed, so the rows are A, B, C,
        // Z.
        SrJTree t = show(definition("", "<TREE NAME=\"t\" SELECTION-POLICY=\"MULTIPLE\" NOTIFY-SELECTION=\"TRUE\">"
            + "<NODE NAME=\"a\" STATE=\"OPENED\"><CAPTION>A</CAPTION>"
            + "<NODE NAME=\"b\" STATE=\"OPENED\"><CAPTION>B</CAPTION><STRING NAME=\"c\" VALUE=\"C\"/></NODE></NODE>"
            + "<NODE NAME=\"z\"><CAPTION>Z</CAPTION></NODE></TREE>"));
        Events ev = Events.on(r);
        assertEquals(4, onEdt(() -> t.getRowCount()));
        // Checking leaf "c" also checks its ancestors "b" and "a", and only one event is sent for
        // the whole cascade.
        click(t, 2);
        assertTrue(selected(r, "a") && selected(r, "b") && selected(r, "c"));
        assertFalse(selected(r, "z"));
        assertTrue(checked(t, 0) && checked(t, 1) && checked(t, 2));
        assertFalse(checked(t, 3));
        assertEquals(1, ev.drain(RendererSelectionEvent.class).size());
        // Unchecking "a" clears it and all its descendants, again with one event.
        click(t, 0);
        assertFalse(selected(r, "a") || selected(r, "b") || selected(r, "c"));
        assertFalse(checked(t, 0) || checked(t, 1) || checked(t, 2));
        assertEquals(1, ev.drain(RendererSelectionEvent.class).size());
    }
}
