/*
 * Drives rendered forms through the focus system to check how fields are verified. Each test
 * builds a form from a markup body with show, types into a component and moves the focus on with
 * leave. It then reads the error dialog's title and message, the focus owner and the data events.
 * The default locale is set to US for the whole class, so number, date and time messages have one
 * fixed form, and it is restored afterwards. Every test replaces the renderer and events fields,
 * so tearDown must dispose the renderer and let pending events settle before the next test
 * renders.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The verifiers, their error dialog, mandatory marks, the click guard and tab order. */
class ValidationTest
{
    /**
     * Locale in force before the class ran: usLocale saves it before switching to US, and
     * restoreLocale puts it back so later test classes see the JVM default unchanged.
     */
    private static Locale saved;
    /**
     * Renderer of the current test, replaced by show and disposed in tearDown.
     */
    private Renderer r;
    /**
     * Events collected from the current renderer since show attached to it, taken in arrival order
     * with next.
     */
    private Events events;

    @BeforeAll
    static void usLocale() { saved = Locale.getDefault(); Locale.setDefault(Locale.US); }

    @AfterAll
    static void restoreLocale() { Locale.setDefault(saved); }

    @AfterEach
    void tearDown() throws Exception
    {
        // Dispose first and settle afterwards, so the window's teardown has run before the next
        // test renders a form and takes the focus.
        dispose(r);
        settle();
    }

    // A too short string is refused with the bundle's message and keeps the focus; a good one
    // goes on and is reported.
    @Test
    void stringLengthIsCheckedOnLeavingTheField() throws Exception
    {
        // The second field gives the focus somewhere to go, so leaving code is a real focus
        // transfer that runs its check.
        show("<STRING NAME=\"code\" MIN-LENGTH=\"2\" MAX-LENGTH=\"5\" NOTIFY-COMPLETE=\"TRUE\" BINDING=\"code\">"
            + "<CAPTION>Code</CAPTION></STRING><STRING NAME=\"other\"><CAPTION>Other</CAPTION></STRING>");
        SrJTextField code = field("code");

        // One character is below MIN-LENGTH 2, so leaving must be refused.
        type(code, "a");
        leave(code);
        assertArrayEquals(new String[] {"Incorrect value for Code", "The value \"a\" must be from 2 to 5 characters long."},
            errorDialog());
        // waitFor polls because the focus comes back to the refused field asynchronously, not
        // within the transferFocus call.
        waitFor(code::isFocusOwner);
        assertTrue(code.isError());

        // Three characters lie within 2 to 5, so the focus moves on to other and the error mark
        // clears.
        type(code, "abc");
        leave(code);
        waitFor(() -> field("other").isFocusOwner());
        assertFalse(code.isError());
        // NOTIFY-COMPLETE with a BINDING makes the accepted value arrive as a data event that
        // names that binding.
        RendererDataEvent e = events.next(RendererDataEvent.class);
        assertEquals("code", e.getBinding());
        assertEquals("abc", e.getValue());
    }


    // An editable combo's typed text is checked too and the focus goes back to its editor; a
    // value refused on a tab the user leaves brings that tab back with the field focused.
    @Test
    void refusedFieldIsBroughtBackIntoView() throws Exception
    {
        // The editable combo has MIN-LENGTH 3, so typed text of two characters is refused even
        // though the combo offers listed values; the SELECTABLE group becomes a tabbed pane with
        // pages A and B.
        show("<STRING NAME=\"size\" ENUMERATION=\"EDITABLE\" MIN-LENGTH=\"3\"><CAPTION>Size</CAPTION>"
            + "<VALID-VALUE NAME=\"s1\" VALUE=\"small\"/><VALID-VALUE NAME=\"s2\" VALUE=\"large\"/></STRING>"
            + "<GROUP NAME=\"tabs\" STYLE=\"SELECTABLE\">"
            + "<GROUP NAME=\"pa\"><CAPTION>A</CAPTION><STRING NAME=\"code\" MIN-LENGTH=\"2\"/></GROUP>"
            + "<GROUP NAME=\"pb\"><CAPTION>B</CAPTION><STRING NAME=\"other\"/></GROUP></GROUP>");
        JComboBox<?> size = (JComboBox<?>) find(r.getWindow(), JComboBox.class);
        // The check runs on the combo's editor text field, so typing and leaving are done on the
        // editor, not on the combo.
        JTextField editor = (JTextField) size.getEditor().getEditorComponent();
        type(editor, "xl");
        leave(editor);
        assertArrayEquals(new String[] {"Incorrect value for Size", "The value \"xl\" is too short. It must be at least 3 characters long."},
            errorDialog());
        waitFor(editor::isFocusOwner);

        // A valid combo value leaves the field on tab A as the only source of the next dialog.
        runOnEdt(() -> editor.setText("small"));
        JTabbedPane tabs = (JTabbedPane) find(r.getWindow(), "tabs");
        SrJTextField code = field("code");
        // One character on page A is under that field's MIN-LENGTH 2.
        type(code, "x");
        // Ctrl+PageDown: the next tab
        pressKey(code, KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_DOWN_MASK);
        // a field without caption is named by its value
        assertEquals("Incorrect value: x", errorDialog()[0]);
        waitFor(code::isFocusOwner);
        // Index 0 is tab A: the switch to tab B was undone so that the refused field is in view.
        assertEquals(0, (int) onEdt(tabs::getSelectedIndex));
    }

    // Numbers must parse whole (at most three decimals whatever the precision), lie in range
    // and have no more decimals than the precision; "+" and trailing decimal zeros are dropped; an
    // optional blank passes.
    @Test
    void numberFormatIsChecked() throws Exception
    {
        // Amount allows 0 to 100 with one decimal; the trailing STRING gives the focus somewhere
        // to go.
        show("<NUMBER NAME=\"amount\" MIN=\"0\" MAX=\"100\" PRECISION=\"1\" NOTIFY-COMPLETE=\"TRUE\" BINDING=\"amount\">"
            + "<CAPTION>Amount</CAPTION></NUMBER>"
            + "<NUMBER NAME=\"count\" VALUE=\"5\" MIN=\"0\" MAX=\"9\" CONTROL-TYPE=\"SPINNER\"><CAPTION>Count</CAPTION></NUMBER>"
            + "<STRING NAME=\"other\"/>");
        SrJTextField amount = field("amount");
        // Each row pairs the typed text with its expected message. 1.2345 fails as unparseable,
        // because parsing takes at most three decimals whatever PRECISION says. 5.25 parses and
        // fails only the one-decimal precision.
        String[][] refused = {
            {"12abc", "The value \"12abc\" is not a valid number."},
            {"x", "The value \"x\" is not a valid number."},
            {"1.2345", "The value \"1.2345\" is not a valid number."},
            {"150", "The number 150 is out of range. Enter a number from 0 to 100."},
            {"5.25", "The number 5.25 has too many decimal places. At most 1 decimal places are allowed."}};
        for (String[] c : refused)
        {
            type(amount, c[0]);
            leave(amount);
            // The typed text is the assertion message, so a failure names its case.
            assertArrayEquals(new String[] {"Incorrect value for Amount", c[1]}, errorDialog(), c[0]);
        }
        // The plus sign and the trailing zero are dropped, so +50.50 is reported as 50.5, which
        // fits precision 1.
        type(amount, "+50.50");
        leave(amount);
        assertEquals("50.5", events.next(RendererDataEvent.class).getValue());
        // Amount is not MANDATORY, so a blank passes and is reported as an empty value.
        type(amount, "");
        leave(amount);
        assertEquals("", events.next(RendererDataEvent.class).getValue());
        assertTrue(noErrorDialog());

        // a spinner's typed text is what is checked
        JTextField spin = find(find(r.getWindow(), "count"), JTextField.class);
        // 7x fails parsing even though 7 is inside the spinner's 0 to 9 range.
        type(spin, "7x");
        leave(spin);
        assertArrayEquals(new String[] {"Incorrect value for Count", "The value \"7x\" is not a valid number."}, errorDialog());
    }

    // A spinner's typed text is normalised as a field's value is, so "+7" and "7.0" pass.
    @Test
    void spinnerTextIsNormalisedBeforeItIsChecked() throws Exception
    {
        show("<NUMBER NAME=\"count\" VALUE=\"5\" MIN=\"0\" MAX=\"9\" CONTROL-TYPE=\"SPINNER\"><CAPTION>Count</CAPTION></NUMBER>"
            + "<STRING NAME=\"other\"/>");
        JTextField spin = find(find(r.getWindow(), "count"), JTextField.class);
        // +7 and 7.0 both normalise to 7, inside 0 to 9; waiting for other to own the focus shows
        // each value was accepted before the next one is typed.
        for (String typed : new String[] {"+7", "7.0"})
        {
            type(spin, typed);
            leave(spin);
            assertTrue(noErrorDialog(), typed);
            waitFor(() -> field("other").isFocusOwner());
        }
    }

    // A grouping separator out of place is refused, not read as another number.
    @Test
    void misplacedGroupingSeparatorIsRefused() throws Exception
    {
        // No range or precision is set, so only where the separator stands decides.
        show("<NUMBER NAME=\"amount\"><CAPTION>Amount</CAPTION></NUMBER><STRING NAME=\"other\"/>");
        SrJTextField amount = field("amount");
        // With US grouping every group after the first has three digits. 12,34 has a two-digit
        // group and 1234, ends in a separator, so both are refused, while 1,234 passes.
        for (String typed : new String[] {"12,34", "1234,"})
        {
            type(amount, typed);
            leave(amount);
            assertArrayEquals(new String[] {"Incorrect value for Amount", "The value \"" + typed + "\" is not a valid number."},
                errorDialog(), typed);
        }
        type(amount, "1,234");
        leave(amount);
        assertTrue(noErrorDialog());
    }

    // Dates and times must parse in one of the locale's forms or the AUIML form and lie in
    // range; a good value is reported in the AUIML form.
    @Test
    void dateAndTimeFormatAndRangeAreChecked() throws Exception
    {
        // day has both bounds, due only a latest and start only an earliest, so the cases cover an
        // impossible calendar date, a date too late, an impossible time and a time too early.
        show("<DATE NAME=\"day\" EARLIEST=\"2001-01-01\" LATEST=\"2001-12-31\" NOTIFY-COMPLETE=\"TRUE\" BINDING=\"day\">"
            + "<CAPTION>Day</CAPTION></DATE>"
            + "<DATE NAME=\"due\" LATEST=\"2001-12-31\"><CAPTION>Due</CAPTION></DATE>"
            + "<TIME NAME=\"start\" EARLIEST=\"08:00:00\" NOTIFY-COMPLETE=\"TRUE\" BINDING=\"start\"><CAPTION>Start</CAPTION></TIME>"
            + "<STRING NAME=\"other\"/>");
        // Each row holds the field name, the typed text, the dialog title and the message.
        // Unparseable values are quoted as typed; values out of range are shown reformatted in the
        // US display form, without quotes.
        String[][] cases = {
            {"day", "2001-02-30", "Incorrect value for Day", "The value \"2001-02-30\" is not a valid date."},
            {"due", "2002-01-01", "Incorrect value for Due", "The value Jan 1, 2002 is too late. Enter a value of Dec 31, 2001 or earlier."},
            {"start", "25:00:00", "Incorrect value for Start", "The value \"25:00:00\" is not a valid time."},
            {"start", "07:00:00", "Incorrect value for Start", "The value 7:00:00 AM is too early. Enter a value of 8:00:00 AM or later."}};
        for (String[] c : cases)
        {
            SrJTextField f = field(c[0]);
            type(f, c[1]);
            leave(f);
            String[] shown = errorDialog();
            // A null result means no dialog appeared; the typed text names the failing case.
            assertNotNull(shown, c[1]);
            assertEquals(c[2], shown[0]);
            // The narrow no-break space that some JDK locale data put before AM and PM is turned
            // into a plain space, so the expected text matches either way.
            assertEquals(c[3], shown[1].replace('\u202f', ' '));
            // Clearing the field keeps its refused text from being checked again when later focus
            // moves pass through it.
            runOnEdt(() -> f.setText(""));
        }
        // Drops the events from the refused cases, so change finds the reports of the good values.
        events.all.clear();
        // A date in the US medium form is accepted and reported in the AUIML year-month-day form.
        type(field("day"), "Jun 1, 2001");
        leave(field("day"));
        assertEquals("2001-06-01", change("day").getValue());
        // A 24-hour time in the AUIML form passes the earliest bound and comes back unchanged.
        type(field("start"), "13:30:00");
        leave(field("start"));
        assertEquals("13:30:00", change("start").getValue());
    }

    // A mandatory list cannot be left without a selection.
    @Test
    void mandatoryListNeedsASelection() throws Exception
    {
        // MANDATORY on a LIST control needs a selection, and the dialog title speaks of a
        // selection rather than a value.
        show("<STRING NAME=\"colors\" CONTROL-TYPE=\"LIST\" MANDATORY=\"TRUE\" NOTIFY-COMPLETE=\"TRUE\" BINDING=\"colors\">"
            + "<CAPTION>Colors</CAPTION><VALID-VALUE NAME=\"red\" VALUE=\"red\"/><VALID-VALUE NAME=\"blue\" VALUE=\"blue\"/>"
            + "</STRING><STRING NAME=\"other\"/>");
        JList<?> list = find(r.getWindow(), JList.class);
        // The list starts with nothing selected, so just entering and leaving it runs the check.
        focus(list);
        leave(list);
        assertArrayEquals(new String[] {"Incorrect selection for Colors", "A selection is required."}, errorDialog());
        waitFor(list::isFocusOwner);

        // Index 1 is blue, the second VALID-VALUE, which is the value the data event carries.
        runOnEdt(() -> list.setSelectedIndex(1));
        leave(list);
        waitFor(() -> field("other").isFocusOwner());
        assertEquals("blue", events.next(RendererDataEvent.class).getValue());
    }

    // Leaving a table checks its cells against their columns; the bad cell's editor is opened
    // with only its row selected.
    @Test
    void tableCellsAreCheckedOnLeavingTheTable() throws Exception
    {
        // Anna meets the three-character minimum of the Name column but Al does not;
        // SELECTION-POLICY MULTIPLE lets selectAll select both rows.
        show("<TABLE NAME=\"people\" SELECTION-POLICY=\"MULTIPLE\"><CAPTION>People</CAPTION><ROW-STRUCTURE>"
            + "<STRING NAME=\"pname\" MIN-LENGTH=\"3\"><CAPTION>Name</CAPTION></STRING>"
            + "<NUMBER NAME=\"age\" MIN=\"0\"><CAPTION>Age</CAPTION></NUMBER></ROW-STRUCTURE>"
            + "<ROW NAME=\"r1\"><STRING NAME=\"r1n\" VALUE=\"Anna\"/><NUMBER NAME=\"r1a\" VALUE=\"30\"/></ROW>"
            + "<ROW NAME=\"r2\"><STRING NAME=\"r2n\" VALUE=\"Al\"/><NUMBER NAME=\"r2a\" VALUE=\"40\"/></ROW>"
            + "</TABLE><STRING NAME=\"other\"/>");
        JTable table = find(r.getWindow(), JTable.class);
        runOnEdt(table::selectAll);
        focus(table);
        leave(table);
        // A cell has no caption of its own, so the dialog title names it by its value.
        assertArrayEquals(new String[] {"Incorrect value: Al", "The value \"Al\" is too short. It must be at least 3 characters long."},
            errorDialog());
        // The editor opens on row 1, column 0, which is Al under Name, and the selection shrinks
        // from both rows to that row alone.
        waitFor(table::isEditing);
        assertEquals(1, (int) onEdt(table::getEditingRow));
        assertEquals(0, (int) onEdt(table::getEditingColumn));
        assertArrayEquals(new int[] {1}, onEdt(table::getSelectedRows));
    }

    // A mandatory field has a bold caption, is marked required while empty, and is refused
    // when left empty.
    @Test
    void mandatoryFieldIsMarkedAndRefusedWhenEmpty() throws Exception
    {
        // Other is not mandatory and serves as the contrast for the bold caption check.
        show("<STRING NAME=\"name\" MANDATORY=\"TRUE\"><CAPTION>Name</CAPTION></STRING>"
            + "<STRING NAME=\"other\"><CAPTION>Other</CAPTION></STRING>");
        SrJTextField name = field("name");
        assertTrue(label("Name").getFont().isBold());
        assertFalse(label("Other").getFont().isBold());
        // The required mark follows the text as it changes, not only on leaving: it goes once
        // there is text and comes back when the field is emptied.
        assertTrue(name.isRequired());
        type(name, "x");
        waitFor(() -> !name.isRequired());
        runOnEdt(() -> name.setText(""));
        waitFor(name::isRequired);
        // Leaving while empty is refused with the mandatory message, not a format message.
        leave(name);
        assertArrayEquals(new String[] {"Incorrect value for Name", "A value is required."}, errorDialog());
        waitFor(name::isFocusOwner);
    }

    // While the focused field is bad, a click on a button elsewhere is dropped (with the error
    // shown); Cancel still works.
    @Test
    void clickElsewhereIsHeldBackWhileFieldIsBad() throws Exception
    {
        // The number sits in a group of its own, apart from the buttons, so a click on Go is a
        // click elsewhere while the field holds x.
        show("<GROUP NAME=\"g\"><NUMBER NAME=\"count\" MAX=\"9\"><CAPTION>Count</CAPTION></NUMBER></GROUP>"
            + "<ACTION NAME=\"go\" BINDING=\"go\"><CAPTION>Go</CAPTION></ACTION>"
            + "<ACTION NAME=\"cancel\" ACTION-TYPE=\"CANCEL\" BINDING=\"cancel\"><CAPTION>Cancel</CAPTION></ACTION>");
        SrJTextField count = field("count");
        type(count, "x");
        // The click is dropped: the dialog appears, no action event reaches the listener and the
        // focus stays in count.
        postClick(find(r.getWindow(), "go"));
        assertArrayEquals(new String[] {"Incorrect value for Count", "The value \"x\" is not a valid number."}, errorDialog());
        assertTrue(events.drain(RendererActionEvent.class).isEmpty());
        assertTrue(onEdt(count::isFocusOwner));

        // CANCEL gets through the guard: it is reported with its binding and no dialog appears,
        // although count still holds x.
        postClick(find(r.getWindow(), "cancel"));
        assertEquals("cancel", events.action("CANCEL").getBinding());
        assertTrue(noErrorDialog());
    }

    // TABORDER decides the tab order (b, a, c), not the layout (a, b, c).
    @Test
    void tabOrderFollowsTabOrderProperty() throws Exception
    {
        // The layout order is a, b, c; TABORDER ranks b first, then a, then c.
        show("<STRING NAME=\"a\" TABORDER=\"2\"/><STRING NAME=\"b\" TABORDER=\"1\"/><STRING NAME=\"c\" TABORDER=\"3\"/>");
        // Starting at b, two transfers must reach a and then c, whereas layout order would go from
        // b to c.
        focus(field("b"));
        leave(field("b"));
        waitFor(() -> field("a").isFocusOwner());
        leave(field("a"));
        waitFor(() -> field("c").isFocusOwner());
    }

    //------------------------------------------------------------------------------------------

    private void show(String body) throws Exception
    {
        // The empty first argument adds no root attributes; events are attached before invoke so
        // that those sent while the window opens are caught too.
        r = render(definition("", body));
        events = Events.on(r);
        invoke(r);
    }

    /** The next change event for the binding, or null. */
    private RendererDataEvent change(String binding) throws InterruptedException
    {
        // Takes events in arrival order and discards those for other bindings, so everything up to
        // the match is used up; null once next returns null.
        for (RendererDataEvent e; (e = events.next(RendererDataEvent.class)) != null;)
            if (binding.equals(e.getBinding()))
                return e;
        return null;
    }

    private SrJTextField field(String name)
    {
        // The cast assumes the named component is the renderer's text field; a list or a table
        // under that name would raise ClassCastException.
        return (SrJTextField) find(r.getWindow(), name);
    }

    private JLabel label(String text)
    {
        // Matches a label on its exact text.
        return find(r.getWindow(), JLabel.class, l -> text.equals(l.getText()));
    }

    /** Focuses the component, as a click into it does, and replaces its text. */
    private static void type(JTextField f, String text) throws Exception
    {
        // Focusing first makes this the field whose check runs when leave moves the focus away;
        // setText replaces the whole text rather than appending.
        focus(f);
        runOnEdt(() -> f.setText(text));
    }

    /** Tab: moves the focus on from the component. */
    private static void leave(Component c) throws Exception
    {
        // transferFocus moves to the next component of the focus traversal policy, as Tab does,
        // and runs on the event thread as Swing requires.
        runOnEdt(c::transferFocus);
    }
}
