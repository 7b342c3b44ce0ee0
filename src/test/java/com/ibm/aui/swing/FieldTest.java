/*
 * Renders string, number, date and time fields and checks the text they show, the value the model
 * reads back after a user's input, and the refusal a verifier raises. show appends a further field
 * so focus always has somewhere to go and records the renderer for disposal; field finds the text
 * field for an element, whether the element's component is the field or a container such as a
 * spinner or combo holding it. enter imitates typing and leaving a field, which is when the
 * renderer takes and checks the value.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** String, number and date/time fields: shown values, typed values read back, and the verifiers' refusals. */
class FieldTest
{
    /** A second field that the focus can move to. */
    private static final String NEXT = "<STRING NAME=\"next\"/>";

    /**
     * Every renderer a test showed, disposed together after it.
     */
    private final List<Renderer> renderers = new ArrayList<>();

    @AfterEach
    void disposeAll() throws Exception
    {
        renderers.forEach(GuiTestSupport::dispose);
        // Closes any refusal dialog a test left open so it cannot hang the next test.
        closeErrorDialogs();
    }

    private Renderer show(String body) throws Exception
    {
        // NEXT is appended so that leaving the last field of the body still moves the focus.
        Renderer r = shown(body + NEXT);
        renderers.add(r);
        return r;
    }

    private static JTextField field(Renderer r, String name)
    {
        // The search starts at the renderer's container, which needs the Swing renderer class.
        Component c = find(((SrSwingRenderer) r).getContainer(), name);
        // For a spinner or an editable combo the named component is a container, and its first
        // JTextField is the editor.
        return c instanceof JTextField ? (JTextField) c : find(c, JTextField.class);
    }

    /** Focuses the field, replaces its text as a user does, and tabs away. */
    private static void enter(JTextField f, String text) throws Exception
    {
        // The window is brought to the front so that the focus request can succeed.
        runOnEdt(() -> SwingUtilities.getWindowAncestor(f).toFront());
        focus(f);
        // replaceSelection goes through the document as typing does, unlike setText, and
        // transferFocus makes the field's check run.
        runOnEdt(() -> { f.selectAll(); f.replaceSelection(text); f.transferFocus(); });
        settle();
    }

    @Test
    void stringFieldShowsValueAndCutsTypingAtMaxLength() throws Exception
    {
        Renderer r = show("<STRING NAME=\"code\" VALUE=\"ab\" MAX-LENGTH=\"5\"/>");
        JTextField f = field(r, "code");
        assertEquals("ab", f.getText());
        // Inserting "cdefg" after "ab" would give seven characters; MAX-LENGTH 5 keeps only "cde",
        // leaving "abcde".
        runOnEdt(() -> { f.setCaretPosition(2); f.replaceSelection("cdefg"); });
        assertEquals("abcde", f.getText());
        assertEquals("abcde", value(r, "code"));
    }

    @Test
    void numberFieldShowsValueAndReadsTypedNumber() throws Exception
    {
        Renderer r = show("<NUMBER NAME=\"qty\" VALUE=\"4\" MIN=\"0\" MAX=\"10\" PRECISION=\"0\" CONTROL-TYPE=\"SPINNER\"/>"
            + "<NUMBER NAME=\"price\" VALUE=\"2.5\" MIN=\"0\" MAX=\"100\" PRECISION=\"2\"/>");
        JTextField spin = field(r, "qty");
        assertEquals("4", spin.getText());
        enter(spin, "7");
        assertEquals("7", value(r, "qty"));

        DataDefinition dd = r.getDataDefinition();
        // With PRECISION 0 the program's "7.9" is shown as "7": the fraction is dropped, not
        // rounded up to 8.
        runOnEdt(() -> dd.setValue(dd.getElement("qty"), "7.9"));
        assertEquals("7", spin.getText());

        JTextField price = field(r, "price");
        assertEquals("2.5", price.getText());
        // 12.25 is inside 0..100 and has two decimals, so it passes with no dialog.
        enter(price, "12.25");
        assertTrue(noErrorDialog());
        assertEquals("12.25", value(r, "price"));
    }

    @Test
    void dateAndTimeFieldsShowFormatAndStoreIsoValues() throws Exception
    {
        Renderer r = show("<DATE NAME=\"day\" VALUE=\"2001-03-15\" FORMAT=\"LONG\"/>"
            + "<TIME NAME=\"at\" VALUE=\"09:30:00\" FORMAT=\"SHORT\"/>"
            + "<DATE NAME=\"spun\" VALUE=\"2001-03-15\" CONTROL-TYPE=\"SPINNER\"/>");
        JTextField day = field(r, "day");
        // The LONG format shows the month by name in the Locale.US the support helpers render
        // with.
        assertEquals("March 15, 2001", day.getText());
        enter(day, "April 2, 2001");
        assertTrue(noErrorDialog());
        // Whatever format is shown, the model reads back the value in ISO year-month-day form.
        assertEquals("2001-04-02", value(r, "day"));

        JTextField at = field(r, "at");
        // The narrow no-break space U+202F some formats put before AM is turned into a plain space
        // for the comparison.
        assertEquals("9:30 AM", at.getText().replace('\u202f', ' '));
        // The shown text is edited rather than rewritten, so the separator before PM stays
        // whatever the format uses; 5:45 PM reads back in 24-hour form as 17:45:00.
        enter(at, at.getText().replace("9:30", "5:45").replace("AM", "PM"));
        assertEquals("17:45:00", value(r, "at"));

        // A date spinner keeps its value in the same ISO form.
        assertEquals("2001-03-15", value(r, "spun"));
    }

    /** In an editable combo, text matching the start of an entry passes the max length as typed, but the check refuses it. */
    @Test
    void comboTextMatchingAnEntryIsTypedBeyondMaxLengthButRefused() throws Exception
    {
        // a plain field first takes the initial focus (leaving the combo with its too long entry would be refused)
        Renderer r = show("<STRING NAME=\"code\"/><STRING NAME=\"tag\" ENUMERATION=\"EDITABLE\" MAX-LENGTH=\"3\"><CAPTION>Tag</CAPTION>"
            + "<VALID-VALUE NAME=\"long\" VALUE=\"abcdef\"/></STRING>");
        JTextField f = field(r, "tag");
        // "abcde" is five characters against MAX-LENGTH 3; the dialog's title names the caption
        // "Tag".
        enter(f, "abcde");
        assertArrayEquals(new String[] {"Incorrect value for Tag", "The value \"abcde\" is too long. It can be at most 3 characters long."},
            errorDialog());
        // After the refusal the focus goes back to the field.
        waitFor(f::isFocusOwner);
    }
}
