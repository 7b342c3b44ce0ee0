/*
 * Renders definitions and checks which Swing component each element kind becomes, the presentation
 * they share (caption labels, hints, sizes), and how plain, fixed, DUAL, SELECTABLE and SERIAL
 * groups are laid out. show renders through GuiTestSupport.shown and keeps the renderer in r for
 * tearDown; group reads a model element so widget state can be compared with the model's
 * selection. Components are found by element name, and captions by "<name>.CAPTION".
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.shared.CmGroupElement;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Element dispatch, common presentation and the group kinds, rendered as a caller does. */
class GroupRenderingTest
{
    /**
     * The renderer of the current test, disposed after it; null if rendering failed.
     */
    private Renderer r;

    @AfterEach
    void tearDown()
    {
        dispose(r);
    }

    private Component show(String body) throws Exception
    {
        r = shown(body);
        return r.getWindow();
    }

    private CmGroupElement group(String name)
    {
        // Read from the model, not the widgets, so the tests can check that a tab change reached
        // the model.
        return (CmGroupElement) r.getDataDefinition().getElement(name);
    }

    @Test
    void eachElementKindGetsItsControlAndCommonPresentation() throws Exception
    {
        // One element of each kind inside one plain group, so a single render covers the whole
        // dispatch.
        Component w = show("<GROUP NAME=\"g\">"
            + "<STRING NAME=\"s\" MANDATORY=\"TRUE\"><CAPTION>Name</CAPTION><HINT>Your name</HINT></STRING>"
            + "<STRING NAME=\"e\" VALUE=\"a\" ENUMERATION=\"READ-ONLY\"><VALID-VALUE NAME=\"va\" VALUE=\"a\"/>"
            + "<VALID-VALUE NAME=\"vb\" VALUE=\"b\"/></STRING>"
            + "<NUMBER NAME=\"n\" VALUE=\"3\" MIN=\"0\" MAX=\"10\" CONTROL-TYPE=\"SLIDER\"/>"
            + "<DATE NAME=\"d\" VALUE=\"2001-03-15\" CONTROL-TYPE=\"SPINNER\"/>"
            + "<BOOLEAN NAME=\"b\"><CAPTION>Flag</CAPTION></BOOLEAN>"
            + "<CHOICE NAME=\"c\"><GROUP NAME=\"c1\"><CAPTION>One</CAPTION></GROUP></CHOICE>"
            + "<TABLE NAME=\"t\"><ROW-STRUCTURE><STRING NAME=\"col\"/></ROW-STRUCTURE></TABLE>"
            + "<TREE NAME=\"tr\"><NODE NAME=\"nd\"><CAPTION>Node</CAPTION></NODE></TREE>"
            + "<ACTION NAME=\"go\" SIZE=\"200,40\"><CAPTION>Go</CAPTION></ACTION>"
            + "<ACTION-GROUP NAME=\"ag\"><ACTION NAME=\"x\"/></ACTION-GROUP>"
            + "</GROUP>");
        assertInstanceOf(JPanel.class, find(w, "g"));
        assertInstanceOf(JTextField.class, find(w, "s"));
        assertInstanceOf(JComboBox.class, find(w, "e"));
        assertInstanceOf(JSlider.class, find(w, "n"));
        // A DATE with CONTROL-TYPE SPINNER becomes the renderer's own date spinner.
        assertInstanceOf(SrDateSpinner.class, find(w, "d"));
        assertInstanceOf(JCheckBox.class, find(w, "b"));
        assertEquals("Flag", ((JCheckBox) find(w, "b")).getText());
        assertInstanceOf(JPanel.class, find(w, "c"));
        // A choice's item appears as a radio button named after the item plus ".CAPTION".
        assertInstanceOf(JRadioButton.class, find(w, "c1.CAPTION"));
        assertNotNull(find(w, JTable.class));
        assertNotNull(find(w, JTree.class));
        // The action group gets no component named "ag".
        assertNull(find(w, "ag"));
        // caption: a label named <elem>.CAPTION, tied to the field, bold as the item is mandatory
        JLabel caption = (JLabel) find(w, "s.CAPTION");
        assertEquals("Name", caption.getText());
        // The caption is tied to its field with setLabelFor, so it is the same component found by
        // name.
        assertSame(find(w, "s"), caption.getLabelFor());
        // MANDATORY sets the bold bit of the caption's font.
        assertTrue((caption.getFont().getStyle() & Font.BOLD) != 0);
        // The HINT becomes the field's tool tip.
        assertEquals("Your name", ((JTextField) find(w, "s")).getToolTipText());
        JButton go = (JButton) find(w, "go");
        // SIZE "200,40" is larger than the button's natural size, so it is used exactly.
        assertEquals(new Dimension(200, 40), go.getPreferredSize());
    }

    @Test
    void sizeIsNeverBelowPreferredAndMinusOneIsIgnored() throws Exception
    {
        Component w = show("<ACTION NAME=\"small\" SIZE=\"10,10\"><CAPTION>Small</CAPTION></ACTION>"
            + "<ACTION NAME=\"free\" SIZE=\"-1,-1\"><CAPTION>Free</CAPTION></ACTION>"
            + "<ACTION NAME=\"plain\"><CAPTION>Free</CAPTION></ACTION>");
        Dimension small = find(w, "small").getPreferredSize();
        // SIZE "10,10" is below the natural size, so the natural size is kept, at least 80 by 25.
        assertTrue(small.width >= 80 && small.height >= 25, small.toString());
        // "-1,-1" leaves the size as if no SIZE were given.
        assertEquals(find(w, "plain").getPreferredSize(), find(w, "free").getPreferredSize());
    }

    @Test
    void plainGroupHasTitledBorderAndHint() throws Exception
    {
        Component w = show("<GROUP NAME=\"addr\"><CAPTION>Address</CAPTION><HINT>Where</HINT>"
            + "<STRING NAME=\"street\"/><STRING NAME=\"town\"/></GROUP>");
        JPanel p = (JPanel) find(w, "addr");
        // The caption is padded with one space on each side in the border title.
        assertEquals(" Address ", ((TitledBorder) p.getBorder()).getTitle());
        assertEquals("Where", p.getToolTipText());
        // Children are added straight into the group's panel, top to bottom in document order.
        assertSame(p, find(w, "street").getParent());
        assertTrue(find(w, "street").getY() < find(w, "town").getY(), "children in order");
    }

    @Test
    void locationOnFirstChildGivesFixedGroup() throws Exception
    {
        Component w = show("<GROUP NAME=\"fix\"><STRING NAME=\"a\" LOCATION=\"10,20\"/>"
            + "<STRING NAME=\"b\" LOCATION=\"30,60\"/></GROUP>");
        JPanel p = (JPanel) find(w, "fix");
        // A LOCATION on the first child switches the group to a null layout, so each child keeps
        // its given position.
        assertNull(p.getLayout());
        assertEquals(new Point(10, 20), find(w, "a").getLocation());
        assertEquals(new Point(30, 60), find(w, "b").getLocation());
        // The panel's parent is a viewport, and the viewport's parent the scroll pane.
        assertInstanceOf(JScrollPane.class, p.getParent().getParent(), "fixed group inside a flowing one scrolls");
    }

    @Test
    void dualGroupIsSplitPane() throws Exception
    {
        Component w = show("<GROUP NAME=\"split\" STYLE=\"DUAL\"><GROUP NAME=\"top\"><STRING NAME=\"s1\"/></GROUP>"
            + "<GROUP NAME=\"bottom\"><STRING NAME=\"s2\"/></GROUP><GROUP NAME=\"third\"><STRING NAME=\"s3\"/></GROUP></GROUP>"
            + "<GROUP NAME=\"side\" STYLE=\"DUAL\" ORIENTATION=\"HORIZONTAL\"><GROUP NAME=\"l\"/><GROUP NAME=\"rt\"/></GROUP>");
        JSplitPane sp = (JSplitPane) find(w, "split");
        // Without ORIENTATION a DUAL group splits top and bottom.
        assertEquals(JSplitPane.VERTICAL_SPLIT, sp.getOrientation());
        assertTrue(sp.isOneTouchExpandable());
        assertEquals(8, sp.getDividerSize());
        // Each side is wrapped in its own scroll pane, so the group is the viewport's view.
        assertSame(find(w, "top"), ((JScrollPane) sp.getTopComponent()).getViewport().getView());
        assertSame(find(w, "bottom"), ((JScrollPane) sp.getBottomComponent()).getViewport().getView());
        // A DUAL group shows only its first two children; s3 inside the third is never rendered.
        assertNull(find(w, "s3"), "further children dropped");
        assertEquals(JSplitPane.HORIZONTAL_SPLIT, ((JSplitPane) find(w, "side")).getOrientation());
    }

    @Test
    void tabChangeMarksPageAndFiresActivated() throws Exception
    {
        // "notAPage" is not a group, so it gets no tab, which is why the count below is 2.
        r = render(definition("", "<GROUP NAME=\"tabs\" STYLE=\"SELECTABLE\" TAB-PLACEMENT=\"BOTTOM\">"
            + "<GROUP NAME=\"A\" INITIAL-BINDING=\"aInit\"><CAPTION>Alpha</CAPTION><HINT>first</HINT><STRING NAME=\"a1\"/></GROUP>"
            + "<GROUP NAME=\"B\" INITIAL-BINDING=\"bInit\"><STRING NAME=\"b1\"/></GROUP>"
            + "<STRING NAME=\"notAPage\"/></GROUP>"));
        Events ev = Events.on(r);
        invoke(r);
        // the first page's change, seen while building, is held back until invoke()
        assertEquals("aInit", ev.action("ACTIVATED").getBinding());
        JTabbedPane tp = (JTabbedPane) find(r.getWindow(), "tabs");
        assertEquals(2, tp.getTabCount());
        assertEquals(JTabbedPane.BOTTOM, tp.getTabPlacement());
        assertEquals("Alpha", tp.getTitleAt(0));
        assertEquals("first", tp.getToolTipTextAt(0));
        // A page with no caption gets a tab title of one space.
        assertEquals(" ", tp.getTitleAt(1));
        // Choosing the second tab sends ACTIVATED with B's binding and moves the model's selection
        // from A to B.
        runOnEdt(() -> tp.setSelectedIndex(1));
        RendererActionEvent e = ev.action("ACTIVATED");
        assertNotNull(e);
        assertEquals("bInit", e.getBinding());
        assertTrue(group("B").isSelected());
        assertFalse(group("A").isSelected());
        // Going back works the same way, so selection follows the tab both ways.
        runOnEdt(() -> tp.setSelectedIndex(0));
        assertEquals("aInit", ev.action("ACTIVATED").getBinding());
        assertTrue(group("A").isSelected());
        assertFalse(group("B").isSelected());
    }

    @Test
    void serialGroupShowsCardAndFiresActivated() throws Exception
    {
        // A SERIAL group becomes a CardLayout deck; ticking the checkbox in P1 asks for P2 to be
        // displayed.
        Component w = show("<GROUP NAME=\"deck\" STYLE=\"SERIAL\">"
            + "<GROUP NAME=\"P1\"><BOOLEAN NAME=\"next\"><CAPTION>Next</CAPTION>"
            + "<WHEN-SELECTED CONDITION=\"TRUE\"><DISPLAY-ITEM ITEM=\"P2\"/></WHEN-SELECTED></BOOLEAN></GROUP>"
            + "<GROUP NAME=\"P2\" INITIAL-BINDING=\"p2Init\"><STRING NAME=\"s2\"/></GROUP></GROUP>");
        // The recorder is attached after show has already invoked, so only events sent later are
        // caught.
        Events ev = Events.on(r);
        JPanel deck = (JPanel) find(w, "deck");
        assertInstanceOf(CardLayout.class, deck.getLayout());
        assertTrue(find(w, "P1").isShowing());
        assertFalse(find(w, "P2").isShowing());
        // Pressing the checkbox runs its WHEN-SELECTED rule, which flips the deck to P2 and sends
        // its ACTIVATED.
        press((AbstractButton) find(w, "next"));
        assertTrue(find(w, "P2").isShowing());
        assertFalse(find(w, "P1").isShowing());
        RendererActionEvent e = ev.action("ACTIVATED");
        assertNotNull(e);
        assertEquals("p2Init", e.getBinding());
    }
}
