/*
 * Drives spinners, enumerated strings shown as a combo box or a list, booleans and choices through
 * their Swing widgets, as a user would. Each test checks the values and selections that reach the
 * data definition and the data or selection events a listener receives. show builds the window,
 * lets notices raised during the build pass, attaches the event recorder and only then invokes the
 * renderer. That order means the events a test counts come only from its own actions. Widgets are
 * found by element name, and a choice item's button by the item name plus .CAPTION.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Spinners, enumerations as combo box and list, check box and choice, used as a user does. */
class SelectionControlTest
{
    /**
     * Renderer of the current test. Each show call replaces it, and it is disposed after every
     * test.
     */
    private Renderer r;
    /**
     * Recorder of renderer events, attached by show once the build notices have passed.
     */
    private Events ev;

    @AfterEach
    void tearDown()
    {
        dispose(r);
    }

    private Component show(String body) throws Exception
    {
        r = render(definition("", body));
        settle(); // notices raised while building go out on threads of their own: let them pass
        // Listening starts only here, so the first next call in a test returns an event caused by
        // that test's own action.
        ev = Events.on(r);
        invoke(r);
        // The window opened by invoke; tests search it for widgets by element name.
        return r.getWindow();
    }

    private void click(Component w, String name) throws Exception
    {
        press((AbstractButton) find(w, name));
    }

    /** Presses the spinner's up arrow the given number of times, then moves the focus on. */
    private void spinUpAndLeave(Component w, String name, int times) throws Exception
    {
        Container spinner = (Container) find(w, name);
        // The first button found inside the spinner's second child is taken as the up arrow.
        JButton up = find(spinner.getComponent(1), JButton.class);
        for (int i = 0; i < times; i++)
            runOnEdt(() -> up.doClick());
        // The clicks are allowed to settle before focus moves to the field named other. Leaving
        // the spinner is the moment a NOTIFY-COMPLETE element is expected to report.
        settle();
        focus(find(w, "other"));
    }

    @Test
    void spinnerArrowsStepWithinBoundsAndNotifyOnLeaving() throws Exception
    {
        Component w = show("<NUMBER NAME=\"n\" VALUE=\"4\" MIN=\"0\" MAX=\"5\" CONTROL-TYPE=\"SPINNER\" NOTIFY-COMPLETE=\"TRUE\"/>"
            + "<DATE NAME=\"d\" VALUE=\"2001-03-15\" LATEST=\"2001-03-16\" CONTROL-TYPE=\"SPINNER\" NOTIFY-COMPLETE=\"TRUE\"/>"
            + "<TIME NAME=\"t\" VALUE=\"11:59:00\" LATEST=\"12:00:00\" CONTROL-TYPE=\"SPINNER\" NOTIFY-COMPLETE=\"TRUE\"/>"
            + "<NUMBER NAME=\"quiet\" VALUE=\"1\" MIN=\"0\" MAX=\"9\" CONTROL-TYPE=\"SPINNER\"/>"
            + "<STRING NAME=\"other\"/>");
        // Each spinner gets two up-clicks, so the second one must be clamped. n goes from 4 to MAX
        // 5. The date, one day before LATEST, stops at LATEST. The time, one minute before LATEST,
        // stops there too.
        String[][] cases = { { "n", "5" }, { "d", "2001-03-16" }, { "t", "12:00:00" } };
        for (String[] c : cases)
        {
            spinUpAndLeave(w, c[0], 2);
            RendererDataEvent e = ev.next(RendererDataEvent.class);
            assertNotNull(e, c[0]);
            assertEquals(c[0], ((com.ibm.aui.shared.CmElement) e.getElement()).getName());
            assertEquals(c[1], e.getValue());
            assertEquals(c[1], value(r, c[0]));
        }
        // After the three next calls the recorder must hold nothing more. So two clicks plus
        // leaving the spinner produced exactly one event for each spinner.
        assertTrue(ev.all.isEmpty(), "one event per change: " + ev.all);
        spinUpAndLeave(w, "quiet", 2);
        // quiet has no NOTIFY-COMPLETE. Two clicks still move it from 1 to 3, but no data event
        // follows.
        assertEquals("3", value(r, "quiet"));
        assertTrue(ev.drain(RendererDataEvent.class).isEmpty(), "no notice without NOTIFY-COMPLETE");
    }

    @Test
    void readOnlyEnumerationIsComboAndPickNotifies() throws Exception
    {
        Component w = show("<STRING NAME=\"color\" VALUE=\"Red\" NOTIFY-COMPLETE=\"TRUE\">"
            + "<VALID-VALUE NAME=\"red\" VALUE=\"Red\"/><VALID-VALUE NAME=\"green\" VALUE=\"Green\" SELECTED=\"TRUE\"/>"
            + "<VALID-VALUE NAME=\"blue\" VALUE=\"Blue\"/></STRING>");
        JComboBox<?> cb = (JComboBox<?>) find(w, "color");
        assertFalse(cb.isEditable());
        // SELECTED on green wins over the element's VALUE Red for the starting entry, and the
        // model value follows that selection.
        assertEquals("Green", cb.getSelectedItem().toString());
        assertEquals("Green", value(r, "color"));
        // Index 2 is Blue. Picking it must update the element value and move the selected flag
        // from green to blue.
        runOnEdt(() -> cb.setSelectedIndex(2));
        RendererDataEvent e = ev.next(RendererDataEvent.class);
        assertNotNull(e);
        assertEquals("Blue", e.getValue());
        assertTrue(selected(r, "blue"));
        assertFalse(selected(r, "green"));
        assertEquals("Blue", value(r, "color"));
    }

    @Test
    void comboInitialEntryAndTypedValue() throws Exception
    {
        Component w = show("<STRING NAME=\"free\" VALUE=\"Teal\" ENUMERATION=\"EDITABLE\">"
            + "<VALID-VALUE NAME=\"f1\" VALUE=\"Red\"/><VALID-VALUE NAME=\"f2\" VALUE=\"Blue\"/></STRING>"
            + "<STRING NAME=\"byValue\" VALUE=\"Blue\"><VALID-VALUE NAME=\"b1\" VALUE=\"Red\"/>"
            + "<VALID-VALUE NAME=\"b2\" VALUE=\"Blue\"/></STRING>"
            + "<STRING NAME=\"first\" VALUE=\"Pink\" ENUMERATION=\"READ-ONLY\"><VALID-VALUE NAME=\"p1\" VALUE=\"Red\"/>"
            + "<VALID-VALUE NAME=\"p2\" VALUE=\"Blue\"/></STRING>"
            + "<STRING NAME=\"secret\" OBSCURED=\"TRUE\"><VALID-VALUE NAME=\"s1\" VALUE=\"abc\"/>"
            + "<VALID-VALUE NAME=\"s2\" VALUE=\"hello\"/></STRING>"
            + "<STRING NAME=\"other\"/>");
        JComboBox<?> free = (JComboBox<?>) find(w, "free");
        assertTrue(free.isEditable());
        JTextField editor = (JTextField) free.getEditor().getEditorComponent();
        // Teal matches no valid value, so the editable combo shows it in its editor text with no
        // entry selected.
        assertEquals("Teal", editor.getText());
        assertEquals(-1, free.getSelectedIndex());
        // Without any SELECTED flag, the entry whose value equals the element value is chosen.
        assertEquals("Blue", ((JComboBox<?>) find(w, "byValue")).getSelectedItem().toString());
        // Pink matches nothing in a read-only combo, so the first entry, Red, is chosen and
        // written back to the model.
        assertEquals("Red", ((JComboBox<?>) find(w, "first")).getSelectedItem().toString());
        assertEquals("Red", value(r, "first"), "first entry written back");
        JComboBox<?> secret = (JComboBox<?>) find(w, "secret");
        // Obscured entries show one asterisk per character: 3 for abc and 5 for hello.
        assertEquals("***", secret.getItemAt(0).toString());
        assertEquals("*****", secret.getItemAt(1).toString());
        // a value typed into the editable combo is taken on leaving it
        focus(editor);
        // The text is typed while the editor has focus. The model is expected to take it only once
        // focus moves to other.
        runOnEdt(() -> editor.setText("Cyan"));
        focus(find(w, "other"));
        assertEquals("Cyan", value(r, "free"));
    }

    /** A valid value that cannot be shown gets no combo entry and moves no other entry's value. */
    @Test
    void comboSkipsUnshownValuesWhenTakingTheChosenValue() throws Exception
    {
        // soon cannot be read as a date, so d gets two entries. d2's SELECTED must still pick d2's
        // own value, not a neighbour shifted by the skipped entry.
        Component w = show("<DATE NAME=\"d\" ENUMERATION=\"EDITABLE\"><VALID-VALUE NAME=\"bad\" VALUE=\"soon\"/>"
            + "<VALID-VALUE NAME=\"d1\" VALUE=\"2001-03-15\"/><VALID-VALUE NAME=\"d2\" VALUE=\"2001-03-16\" SELECTED=\"TRUE\"/></DATE>"
            + "<DATE NAME=\"none\"><VALID-VALUE NAME=\"n1\" VALUE=\"later\"/></DATE>");
        JComboBox<?> cb = (JComboBox<?>) find(w, "d");
        assertEquals(2, cb.getItemCount());
        assertEquals("2001-03-16", value(r, "d"));
        // A combo whose only valid value cannot be read ends up with no entries.
        assertEquals(0, ((JComboBox<?>) find(w, "none")).getItemCount());
    }

    @Test
    void enumerationAsListSelectsInModel() throws Exception
    {
        Component w = show("<STRING NAME=\"many\" SELECTION-POLICY=\"MULTIPLE\" NOTIFY-COMPLETE=\"TRUE\">"
            + "<VALID-VALUE NAME=\"m0\" VALUE=\"a\"/><VALID-VALUE NAME=\"m1\" VALUE=\"b\"/>"
            + "<VALID-VALUE NAME=\"m2\" VALUE=\"c\"/><VALID-VALUE NAME=\"m3\" VALUE=\"d\"/>"
            + "<VALID-VALUE NAME=\"m4\" VALUE=\"e\"/></STRING>"
            + "<STRING NAME=\"one\" VALUE=\"y\" CONTROL-TYPE=\"LIST\" NOTIFY-COMPLETE=\"TRUE\">"
            + "<VALID-VALUE NAME=\"o0\" VALUE=\"x\"/><VALID-VALUE NAME=\"o1\" VALUE=\"y\"/></STRING>");
        // The element's named widget is a container, so the JList is searched for inside it. many
        // has no CONTROL-TYPE; the MULTIPLE policy alone yields a list.
        JList<?> many = (JList<?>) find(find(w, "many"), JList.class);
        assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, many.getSelectionMode());
        // Indices 1 and 3 must select m1 and m3 in the model and leave every other valid value
        // unselected.
        runOnEdt(() -> many.setSelectedIndices(new int[] { 1, 3 }));
        settle();
        assertNotNull(ev.next(RendererDataEvent.class));
        assertTrue(selected(r, "m1") && selected(r, "m3"));
        assertFalse(selected(r, "m0") || selected(r, "m2") || selected(r, "m4"));
        // Cleared so that leftovers from the first list cannot be mistaken for the second list's
        // event.
        ev.all.clear();

        JList<?> one = (JList<?>) find(find(w, "one"), JList.class);
        assertEquals(ListSelectionModel.SINGLE_SELECTION, one.getSelectionMode());
        // The value y sits at index 1, so the single-selection list starts with that entry already
        // selected.
        assertEquals(1, one.getSelectedIndex(), "pre-set from the value");
        runOnEdt(() -> one.setSelectedIndex(0));
        assertEquals("x", ev.next(RendererDataEvent.class).getValue());
        assertEquals("x", value(r, "one"));
    }

    @Test
    void listEntriesShowTheirHintAndImageAtFirstShow() throws Exception
    {
        Component w = show("<STRING NAME=\"pick\" CONTROL-TYPE=\"LIST\"><VALID-VALUE NAME=\"p0\" VALUE=\"ok\">"
            + "<CAPTION IMAGE-SRC=\"test/ok.gif\"/><HINT>Accept</HINT></VALID-VALUE><VALID-VALUE NAME=\"p1\" VALUE=\"no\"/></STRING>");
        JList<?> list = find(w, JList.class);
        // The cell renderer is asked directly for entry 0, as painting would ask it. The check
        // therefore does not depend on the list having been painted.
        JLabel cell = onEdt(() -> (JLabel) ((ListCellRenderer) list.getCellRenderer())
            .getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false));
        assertEquals("Accept", cell.getToolTipText());
        assertNotNull(cell.getIcon());
    }

    @Test
    void booleanIsCheckBoxAndToggleNotifies() throws Exception
    {
        Component w = show("<BOOLEAN NAME=\"on\" VALUE=\"true\" NOTIFY-COMPLETE=\"TRUE\"><CAPTION>%Enabled</CAPTION>"
            + "<HINT>Switch</HINT></BOOLEAN>");
        JCheckBox box = (JCheckBox) find(w, "on");
        assertTrue(box.isSelected());
        // The percent sign marks E as the mnemonic and does not appear in the box's text.
        assertEquals("Enabled", box.getText());
        assertEquals('E', box.getMnemonic());
        assertEquals("Switch", box.getToolTipText());
        assertNull(find(w, "on.CAPTION"), "no separate label");
        click(w, "on");
        RendererDataEvent e = ev.next(RendererDataEvent.class);
        // One click flips the value from true to false, in both the event and the model.
        assertEquals("false", e.getValue());
        assertEquals("false", value(r, "on"));
    }

    @Test
    void singleChoiceIsRadioButtons() throws Exception
    {
        Component w = show("<CHOICE NAME=\"mode\" SELECTION-POLICY=\"SINGLE\" NOTIFY-SELECTION=\"TRUE\" BINDING=\"modeB\">"
            + "<CAPTION>Mode</CAPTION><BOOLEAN NAME=\"A\"><CAPTION>Alpha</CAPTION></BOOLEAN>"
            + "<BOOLEAN NAME=\"B\"><CAPTION>Beta</CAPTION></BOOLEAN><BOOLEAN NAME=\"C\"><CAPTION>Gamma</CAPTION></BOOLEAN></CHOICE>");
        // A single choice with no item selected selects its first item on its own.
        assertTrue(((JRadioButton) find(w, "A.CAPTION")).isSelected(), "first selected when none is");
        assertTrue(selected(r, "A"));
        click(w, "C.CAPTION");
        assertTrue(selected(r, "C"));
        assertFalse(selected(r, "A"));
        assertFalse(((JRadioButton) find(w, "A.CAPTION")).isSelected());
        RendererSelectionEvent e = ev.next(RendererSelectionEvent.class);
        // The selection event carries the choice's BINDING attribute value.
        assertEquals("modeB", e.getBinding());
        assertTrue(ev.drain(RendererSelectionEvent.class).isEmpty(), "one selection event");
        // a BOOLEAN item is its caption button alone: no second box beside it
        assertEquals(3, count(find(w, "mode"), AbstractButton.class));
    }

    @Test
    void multipleChoiceIsCheckBoxesAndEnablesItsItems() throws Exception
    {
        Component w = show("<CHOICE NAME=\"opts\" SELECTION-POLICY=\"MULTIPLE\">"
            + "<GROUP NAME=\"g1\"><CAPTION>Mail</CAPTION><STRING NAME=\"addr\"/></GROUP>"
            + "<BOOLEAN NAME=\"b2\" SELECTED=\"TRUE\"><CAPTION>Fast</CAPTION></BOOLEAN></CHOICE>");
        assertInstanceOf(JCheckBox.class, find(w, "g1.CAPTION"));
        // Unlike a single choice, a multiple choice selects no item by default.
        assertFalse(((JCheckBox) find(w, "g1.CAPTION")).isSelected(), "no default for multiple");
        assertTrue(((JCheckBox) find(w, "b2.CAPTION")).isSelected());
        // Two items give two check boxes, one per caption, with no extra box.
        assertEquals(2, count(find(w, "opts"), JCheckBox.class));
        // Selecting the group item enables the fields inside it, and deselecting it disables them
        // again. b2's selection is left as it was.
        click(w, "g1.CAPTION");
        assertTrue(selected(r, "g1"));
        assertTrue(find(w, "addr").isEnabled());
        click(w, "g1.CAPTION");
        assertFalse(selected(r, "g1"));
        assertFalse(find(w, "addr").isEnabled());
        assertTrue(selected(r, "b2"));
    }

    @Test
    void choiceOptimumSizeMustBeInteger() throws Exception
    {
        // the malformed size escapes the factory as it is, not as a RendererException
        assertThrows(NumberFormatException.class, () -> show("<CHOICE NAME=\"c\" OPTIMUM-SIZE=\"big\">"
            + "<BOOLEAN NAME=\"x\"/></CHOICE>"));
        // -1 parses as an integer and is accepted, so the choice renders normally.
        assertNotNull(find(show("<CHOICE NAME=\"c\" OPTIMUM-SIZE=\"-1\"><BOOLEAN NAME=\"x\"/></CHOICE>"), "x.CAPTION"));
    }

    /**
     * Counts the root and all of its descendants, depth first, that are instances of the given
     * type.
     */
    private static int count(Component root, Class<?> type)
    {
        int n = type.isInstance(root) ? 1 : 0;
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents())
                n += count(c, type);
        return n;
    }
}
