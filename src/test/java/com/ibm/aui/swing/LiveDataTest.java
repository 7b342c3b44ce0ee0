/*
 * Checks that changes made from code through the renderer's data definition reach an already shown
 * window, and that values typed into the widgets read back through the same interface. Each test
 * builds a window with shown(), keeps the renderer in r, changes elements found by name through
 * dd() and el(), calls settle(), then reads the Swing widgets directly or reads the model again.
 * The helpers always go through r, so a test must call show() before any of them. tearDown
 * disposes r after every test, so each test starts with a fresh window.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.Collections;
import java.util.List;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The live data interface of a shown window: values, attributes, captions, states and selection
 * changed from code through renderer.getDataDefinition(); the window follows.
 */
class LiveDataTest
{
    /**
     * The renderer of the window under test; show() sets it and tearDown disposes it.
     */
    private Renderer r;

    @AfterEach
    void tearDown() { dispose(r); }

    /**
     * Asked for again on each call, so the helpers always use the definition of the current
     * renderer.
     */
    private DataDefinition dd() { return r.getDataDefinition(); }

    /**
     * Gives null for an unknown name; the refusal tests pass that null on to setValue and
     * getValue.
     */
    private DataElement el(String name) { return dd().getElement(name); }

    /**
     * Searches the whole window by component name, which also reaches caption labels named
     * "<element>.CAPTION" that widget() is not asked for here.
     */
    private Component inWindow(String name) { return find(r.getWindow(), name); }

    private void show(String body) throws Exception
    {
        r = shown(body);
    }

    /**
     * One element of each kind whose value can be set, each with a different control type, so a
     * single window covers every widget in the value tests.
     */
    private static final String ITEMS =
        "<STRING NAME='s' VALUE='one'><CAPTION>Name</CAPTION></STRING>"
        + "<STRING NAME='lab' VALUE='L' CONTROL-TYPE='LABEL'/>"
        + "<STRING NAME='area' VALUE='A' CONTROL-TYPE='TEXTAREA'/>"
        + "<BOOLEAN NAME='b' VALUE='FALSE'/>"
        + "<NUMBER NAME='prog' VALUE='1' MIN='0' MAX='100' CONTROL-TYPE='PROGRESSBAR'/>"
        + "<NUMBER NAME='sl' VALUE='1' MIN='0' MAX='100' CONTROL-TYPE='SLIDER'/>"
        + "<NUMBER NAME='sp' VALUE='1' MIN='0' MAX='100' PRECISION='0' CONTROL-TYPE='SPINNER'/>"
        + "<DATE NAME='d' VALUE='2001-03-15' FORMAT='SHORT'/>"
        + "<TIME NAME='t' VALUE='09:30:00' FORMAT='SHORT'/>"
        + "<STRING NAME='combo' VALUE='red' ENUMERATION='READ-ONLY'><VALID-VALUE NAME='red' VALUE='red'/>"
        + "<VALID-VALUE NAME='blue' VALUE='blue'/></STRING>"
        + "<STRING NAME='ed' VALUE='red' ENUMERATION='EDITABLE'><VALID-VALUE NAME='ered' VALUE='red'/><VALID-VALUE NAME='eblue' VALUE='blue'/></STRING>"
        + "<STRING NAME='lst' VALUE='x' CONTROL-TYPE='LIST'><VALID-VALUE NAME='x' VALUE='x'/><VALID-VALUE NAME='y' VALUE='y'/></STRING>"
        + "<TABLE NAME='tab'><ROW-STRUCTURE><STRING NAME='c1'/></ROW-STRUCTURE>"
        + "<ROW NAME='r1'><STRING NAME='r1c1' VALUE='cell'/></ROW></TABLE>";

    // ---------------------------------------------------------------- values

    @Test
    void valuesSetFromCodeShowInEveryWidget() throws Exception
    {
        // The loop below sets one string per element, each in the element's own model form, for
        // example "true" for the check box and "2002-04-16" for the date.
        show(ITEMS);
        // The slider gets "42.9", so the test also shows that a fraction is cut to the whole
        // number 42 that a JSlider can hold.
        String[][] set = {{"s", "abc"}, {"lab", "L2"}, {"area", "multi"}, {"b", "true"}, {"prog", "42"},
            {"sl", "42.9"}, {"sp", "7"}, {"d", "2002-04-16"}, {"t", "10:15:00"}, {"combo", "blue"},
            {"lst", "y"}, {"r1c1", "X"}};
        for (String[] s : set)
            dd().setValue(el(s[0]), s[1]);
        // Lets the window apply the queued value changes before the widgets are read.
        settle();
        assertEquals("abc", ((JTextField) inWindow("s")).getText());
        assertEquals("L2", ((JLabel) widget(r, "lab")).getText());
        assertEquals("multi", ((JTextArea) widget(r, "area")).getText());
        assertTrue(((JCheckBox) widget(r, "b")).isSelected());
        assertEquals(42, ((JProgressBar) widget(r, "prog")).getValue());
        assertEquals(42, ((JSlider) widget(r, "sl")).getValue());
        assertEquals(7, ((SrNumericSpinner) widget(r, "sp")).getValue());
        // The date set as 2002-04-16 shows in SHORT form as month, day and two-digit year,
        // "4/16/02".
        assertEquals("4/16/02", ((JTextField) widget(r, "d")).getText());
        // Only the start is compared, since the SHORT time text may have more after "10:15".
        assertTrue(((JTextField) widget(r, "t")).getText().startsWith("10:15"));
        assertEquals("blue", ((JComboBox<?>) widget(r, "combo")).getSelectedItem().toString());
        assertEquals(1, ((JList<?>) widget(r, "lst")).getSelectedIndex());
        JTable table = (JTable) widget(r, "tab");
        // The cell r1c1 is row 0, column 0 of the table.
        assertEquals("X", table.getValueAt(0, 0).toString());
        // Each value reads back exactly as it was set, with the element name as the failure
        // message; the slider is left out because it holds 42, not "42.9".
        for (String[] s : set)
            if (!s[0].equals("sl"))
                assertEquals(s[1], dd().getValue(el(s[0])), s[0]);
    }

    @Test
    void getValueReadsWhatTheUserChanged() throws Exception
    {
        show(ITEMS);
        // All the user edits run on the event thread in one block, and the model reads below see
        // what those edits left in the widgets.
        runOnEdt(() -> {
            ((JTextField) widget(r, "s")).setText("typed");
            ((JCheckBox) widget(r, "b")).doClick();
            ((JTextField) widget(r, "d")).setText("3/16/01");
            ((JSlider) widget(r, "sl")).setValue(30);
            ((JList<?>) widget(r, "lst")).clearSelection();
        });
        assertEquals("typed", dd().getValue(el("s")));
        assertEquals("true", dd().getValue(el("b")));
        // The text "3/16/01", typed in SHORT form, reads back in model form as "2001-03-16".
        assertEquals("2001-03-16", dd().getValue(el("d")));
        assertEquals("30", dd().getValue(el("sl")));
        // A list with nothing selected reads as the empty string, not null.
        assertEquals("", dd().getValue(el("lst")));
        // a table cell being edited: the pending edit is the value
        JTable table = (JTable) widget(r, "tab");
        // Starts a cell edit and changes the editor's text without committing it, so the table
        // model still holds the old cell text.
        runOnEdt(() -> {
            table.editCellAt(0, 0);
            ((JTextComponent) table.getEditorComponent()).setText("edited");
        });
        // The read answers with the text still in the editor.
        assertEquals("edited", dd().getValue(el("r1c1")));
    }

    @Test
    void valuesThatTheWidgetOrTheElementRefuse() throws Exception
    {
        // Both combo boxes get "green", which is none of their valid values.
        show(ITEMS);
        // a read-only combo box takes its first entry for an unknown value and writes it back
        dd().setValue(el("combo"), "green");
        // an editable one shows the text as typed
        dd().setValue(el("ed"), "green");
        settle();
        // Index 0 is "red", the first valid value of the read-only box.
        assertEquals(0, ((JComboBox<?>) widget(r, "combo")).getSelectedIndex());
        // The model now reads back "red" as well, since the widget wrote its choice back.
        assertEquals("red", dd().getValue(el("combo")));
        assertEquals("green", dd().getValue(el("ed")));
        // elements without a value, and names that are unknown
        DataException e = assertThrows(DataException.class, () -> dd().setValue(el("tab"), "x"));
        // A table holds no value of its own, so setting one fails with this message and reading
        // one fails too.
        assertEquals("This element cannot have a value.", e.getMessage());
        assertThrows(DataException.class, () -> dd().getValue(el("tab")));
        // An unknown name gives no element, and passing that null to setValue or getValue is
        // refused with a DataException.
        assertNull(el("nope"));
        assertThrows(DataException.class, () -> dd().setValue(el("nope"), "x"));
        assertThrows(DataException.class, () -> dd().getValue(el("nope")));
    }

    // ---------------------------------------------------------------- attributes

    private static final String GIF = "com/ibm/aui/swing/filter.gif";

    /**
     * Sets one attribute on each of several element kinds, settles once, and then checks each
     * widget and the model's answers.
     */
    @Test
    void attributesFromCodeChangeTheWidget() throws Exception
    {
        show("<STRING NAME='s' VALUE=''/><STRING NAME='ro' VALUE='v'/>"
            + "<IMAGE NAME='pic' SRC='com/ibm/aui/swing/sort_up.gif'/><DATE NAME='ds' VALUE='2001-03-15' CONTROL-TYPE='SPINNER'/>"
            + "<TABLE NAME='tab' SELECTION-POLICY='SINGLE'><ROW-STRUCTURE><STRING NAME='c1'/></ROW-STRUCTURE>"
            + "<ROW NAME='r1'><STRING NAME='r1c1' VALUE='a'/></ROW></TABLE>"
            + "<ACTION NAME='ok'><CAPTION>OK</CAPTION></ACTION>");
        dd().setAttribute(el("s"), "MAX-LENGTH", "3");
        dd().setAttribute(el("ro"), "READ-ONLY", "TRUE");
        // Kept so the check below can see that a new SRC gives the label a new Icon object.
        Icon before = ((JLabel) widget(r, "pic")).getIcon();
        dd().setAttribute(el("pic"), "SRC", GIF);
        dd().setAttribute(el("tab"), "SELECTION-POLICY", "MULTIPLE");
        dd().setAttribute(el("ok"), "DEFAULT", "TRUE");
        // The spinner date 2001-03-15 lies before the new earliest date 2001-03-20.
        dd().setAttribute(el("ds"), "EARLIEST", "2001-03-20");
        dd().setAttribute(el("s"), "FOCUSED", "TRUE");
        settle();
        JTextField s = (JTextField) widget(r, "s");
        // Inserts six characters the way typing would; with MAX-LENGTH 3 only "abc" is kept.
        runOnEdt(() -> s.replaceSelection("abcdef"));
        assertEquals("abc", s.getText());
        assertFalse(((JTextField) widget(r, "ro")).isEditable());
        assertNotSame(before, ((JLabel) widget(r, "pic")).getIcon());
        assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
            ((JTable) widget(r, "tab")).getSelectionModel().getSelectionMode());
        // DEFAULT set from code makes the button the frame's default button.
        assertSame(widget(r, "ok"), ((JFrame) r.getWindow()).getRootPane().getDefaultButton());
        assertEquals("2001-03-20", dd().getValue(el("ds")));    // the spinner keeps to its new minimum
        // Focus is asked for on the event thread and must be the field that got FOCUSED.
        assertSame(s, onEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
        // the model answers what was set; style properties live in the model only
        assertEquals("3", dd().getAttribute(el("s"), "MAX-LENGTH"));
        // MANDATORY was never set, yet the model answers it as "FALSE".
        assertEquals("FALSE", dd().getAttribute(el("s"), "MANDATORY"));
        // A style property can be set and read back, and its name shows up in the list of names.
        dd().setStyleProperty(el("s"), "WIDTH", "9");
        assertEquals("9", dd().getStyleProperty(el("s"), "WIDTH"));
        assertTrue(Collections.list(dd().getStylePropertyNames(el("s"))).contains("WIDTH"));
    }

    /**
     * Each attribute here is one that the widget cannot carry out as given; the test checks what
     * the widget does and what the model stores.
     */
    @Test
    void attributeValuesTheWidgetCannotTake() throws Exception
    {
        // The field starts with a limit of 2, which the bad value below must leave as it is.
        show("<STRING NAME='s' VALUE='' MAX-LENGTH='2'/><STRING NAME='ro' VALUE='v'/>");
        dd().setAttribute(el("s"), "MAX-LENGTH", "many");      // logged, the old limit stays
        dd().setAttribute(el("ro"), "READ-ONLY", "FALSE");    // read-only whatever the value
        dd().setAttribute(el("s"), "NOT-AN-ATTRIBUTE", "x");   // stored in the model only
        settle();
        JTextField s = (JTextField) widget(r, "s");
        runOnEdt(() -> s.replaceSelection("abcdef"));
        // The old limit of 2 still cuts "abcdef" to "ab".
        assertEquals("ab", s.getText());
        assertFalse(((JTextField) widget(r, "ro")).isEditable());
        // The unknown attribute is stored and read back as it was given.
        assertEquals("x", dd().getAttribute(el("s"), "NOT-AN-ATTRIBUTE"));
    }

    // ---------------------------------------------------------------- captions, hints, help

    @Test
    void captionsHintsAndHelpFromCode() throws Exception
    {
        // Sets captions on the window, a tab page, a field, a check box, a button and the two
        // states of a tree node, then checks each on screen and in the model.
        show("<CAPTION>Old title</CAPTION>"
            + "<GROUP NAME='tabs' STYLE='SELECTABLE'>"
            + "<GROUP NAME='p1'><CAPTION>One</CAPTION><STRING NAME='s' VALUE=''><CAPTION>Name</CAPTION></STRING>"
            + "<BOOLEAN NAME='b'><CAPTION>Bee</CAPTION></BOOLEAN></GROUP>"
            + "<GROUP NAME='p2'><CAPTION>Two</CAPTION>"
            + "<TREE NAME='tree'><NODE NAME='n1'><CAPTION>Node</CAPTION><STRING NAME='leaf' VALUE='x'/></NODE></TREE>"
            + "<ACTION NAME='ok'><CAPTION>OK</CAPTION></ACTION></GROUP></GROUP>");
        // The root caption is the frame title; its markup is stripped, so only "New title" shows.
        dd().setCaptionText(dd().getRootElement(), "<b>New</b> title");
        // p2 is the second tab, index 1, so its tab title changes.
        dd().setCaptionText(el("p2"), "Second");
        dd().setCaptionText(el("s"), "Full name");
        dd().setCaptionText(el("b"), "Bees");
        dd().setCaptionText(el("ok"), "Go");
        // The OPENED caption is set first, and the plain caption set next is the one the node
        // shows while closed.
        dd().setCaptionTextForState(el("n1"), "OPENED", "Open node");
        dd().setCaptionText(el("n1"), "Closed node");
        dd().setHintText(el("s"), "tip");
        dd().setHelpText(el("s"), "help me");
        dd().setCaptionImageSource(el("ok"), GIF);
        settle();
        // Spaces are trimmed and runs of them collapsed, so only the words are compared and not
        // any spacing left where the markup was.
        assertEquals("New title", ((JFrame) r.getWindow()).getTitle().trim().replaceAll(" +", " "));
        JTabbedPane tabs = (JTabbedPane) widget(r, "tabs");
        assertEquals("Second", tabs.getTitleAt(1));
        // A field's caption is a separate label named "s.CAPTION".
        assertEquals("Full name", ((JLabel) inWindow("s.CAPTION")).getText());
        assertEquals("Bees", ((JCheckBox) widget(r, "b")).getText());
        assertEquals("Go", ((JButton) widget(r, "ok")).getText());
        assertNotNull(((JButton) widget(r, "ok")).getIcon());
        assertEquals("tip", ((JComponent) widget(r, "s")).getToolTipText());
        // nodeText asks the tree's renderer for each state in turn, closed first and then open.
        assertEquals("Closed node", nodeText("n1", false));
        assertEquals("Open node", nodeText("n1", true));
        // a state other than CLOSED and OPENED
        assertThrows(DataException.class, () -> dd().setCaptionImageSourceForState(el("n1"), "FOO", GIF));
        // the model answers what was set
        assertEquals("Full name", dd().getCaptionText(el("s")));
        assertEquals("Open node", dd().getCaptionTextForState(el("n1"), "OPENED"));
        assertEquals("tip", dd().getHintText(el("s")));
        assertEquals("help me", dd().getHelpText(el("s")));
        assertEquals(GIF, dd().getCaptionImageSource(el("ok")));
    }

    /** Unit level: no creator gives a caption a multi-line label (type 130), so the test puts one there. */
    @Test
    void aMultiLineCaptionLabelTakesTheNewCaption() throws Exception
    {
        show("<STRING NAME='s' VALUE='v'><CAPTION>Name</CAPTION></STRING>");
        // Gets the component descriptor of the field's caption element and puts a JTextArea there,
        // marked as a multi-line label.
        SrComponentDescriptor cd = (SrComponentDescriptor) ((CmDataElement) el("s")).getCaptionElement().getUserObject();
        JTextArea label = new JTextArea("Name");
        cd.m_component = label;
        cd.m_componentType = SrComponentDescriptor.CONTROL_MULTILABEL;
        // The caption changes on the event thread, and the text area, not a JLabel, must take the
        // new text.
        runOnEdt(() -> dd().setCaptionText(el("s"), "Full name"));
        assertEquals("Full name", label.getText());
        // The field itself keeps its value "v".
        assertEquals("v", ((JTextField) widget(r, "s")).getText());
    }

    /** The text the tree draws for the node, closed or open. */
    private String nodeText(String node, boolean expanded) throws Exception
    {
        // widget(r, node) gives the JTree that draws the node.
        JTree tree = (JTree) widget(r, node);
        // m_node is what the tree model holds for the element, so it can be passed to the cell
        // renderer as the value.
        Object n = ((SrComponentDescriptor) ((CmDataElement) el(node)).getUserObject()).m_node;
        // Not selected, not a leaf, row 0 and without focus; only the expanded flag changes
        // between the two calls, choosing the closed or the open caption.
        return onEdt(() -> ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, n, false, expanded,
            false, 0, false)).getText());
    }

    // ---------------------------------------------------------------- enable and show

    @Test
    void disableAndHideFromCode() throws Exception
    {
        // Disables or hides a field, a field's caption, a titled group and both tab pages, then
        // turns the first two back on.
        show("<STRING NAME='s' VALUE=''><CAPTION>Name</CAPTION></STRING>"
            + "<STRING NAME='h' VALUE=''><CAPTION>Hidden</CAPTION></STRING>"
            + "<GROUP NAME='box'><CAPTION>Box</CAPTION><STRING NAME='in' VALUE=''/></GROUP>"
            + "<GROUP NAME='tabs' STYLE='SELECTABLE'><GROUP NAME='p1'><CAPTION>One</CAPTION></GROUP>"
            + "<GROUP NAME='p2'><CAPTION>Two</CAPTION></GROUP></GROUP>");
        dd().setAttribute(el("s"), "ENABLED", "FALSE");
        dd().setAttribute(el("h"), "SHOWN", "FALSE");
        dd().setAttribute(el("box"), "ENABLED", "FALSE");
        dd().setAttribute(el("p1"), "SHOWN", "FALSE");
        dd().setAttribute(el("p2"), "SHOWN", "FALSE");
        settle();
        assertFalse(widget(r, "s").isEnabled());
        // Disabling a field also disables its caption label.
        assertFalse(inWindow("s.CAPTION").isEnabled());
        assertFalse(widget(r, "h").isVisible());
        assertFalse(inWindow("h.CAPTION").isVisible());
        javax.swing.border.TitledBorder tb = (javax.swing.border.TitledBorder) ((JComponent) inWindow("box")).getBorder();
        // A disabled titled group draws its border title in the look and feel's inactive text
        // colour.
        assertEquals(UIManager.getColor("TextField.inactiveForeground"), tb.getTitleColor());
        assertEquals(1, ((JTabbedPane) widget(r, "tabs")).getTabCount());
        // shown again
        dd().setAttribute(el("s"), "ENABLED", "TRUE");
        dd().setAttribute(el("h"), "SHOWN", "TRUE");
        settle();
        // Setting the attributes back to TRUE restores the field and the label.
        assertTrue(widget(r, "s").isEnabled());
        assertTrue(widget(r, "h").isVisible());
    }

    // ---------------------------------------------------------------- selection

    @Test
    void selectFromCodeWithoutChangeEvents() throws Exception
    {
        // Each selectable container asks to be told of selection changes, so any event sent for a
        // selection made from code would be recorded.
        show("<CHOICE NAME='ch' SELECTION-POLICY='SINGLE' NOTIFY-SELECTION='TRUE'>"
            + "<BOOLEAN NAME='a' SELECTED='TRUE'><CAPTION>A</CAPTION></BOOLEAN>"
            + "<BOOLEAN NAME='c'><CAPTION>C</CAPTION></BOOLEAN></CHOICE>"
            + "<TABLE NAME='tab' NOTIFY-SELECTION='TRUE'><ROW-STRUCTURE><STRING NAME='c1'/></ROW-STRUCTURE>"
            + "<ROW NAME='r1'><STRING NAME='r1c1' VALUE='a'/></ROW><ROW NAME='r2'><STRING NAME='r2c1' VALUE='b'/></ROW></TABLE>"
            + "<GROUP NAME='tabs' STYLE='SELECTABLE'><GROUP NAME='p1'><CAPTION>One</CAPTION></GROUP>"
            + "<GROUP NAME='p2'><CAPTION>Two</CAPTION></GROUP></GROUP>");
        // Starts recording renderer events before the selections are made from code.
        Events ev = Events.on(r);
        // The three selections run on the event thread, where the widget listeners fire.
        runOnEdt(() -> {
            dd().setSelected(el("c"), true);
            dd().setSelected(el("r2"), true);
            dd().setSelected(el("p2"), true);
        });
        settle();
        assertTrue(((AbstractButton) widget(r, "c")).isSelected());
        // The choice is single-select, so choosing c clears a.
        assertFalse(((AbstractButton) widget(r, "a")).isSelected());
        assertEquals(1, ((JTable) widget(r, "tab")).getSelectedRow());
        assertEquals(1, ((JTabbedPane) widget(r, "tabs")).getSelectedIndex());
        // Even with NOTIFY-SELECTION set, the selections made from code sent no events; the
        // recorded list is the failure message.
        assertTrue(ev.all.isEmpty(), ev.all.toString());
        // The model lists only c as selected in the choice.
        List<?> sel = Collections.list(dd().selectedElements(el("ch")));
        assertEquals(List.of(el("c")), sel);
        assertFalse(dd().isSelected(el("a")));
        assertEquals(2, dd().getSelectableElementCount(el("ch")));
        // Selectable elements are counted in document order, so a is index 0 and c is index 1.
        assertSame(el("c"), dd().getSelectableElementAt(el("ch"), 1));
    }
}
