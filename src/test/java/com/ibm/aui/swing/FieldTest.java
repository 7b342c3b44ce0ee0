package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.definition;
import static com.ibm.aui.swing.GuiTestSupport.find;
import static com.ibm.aui.swing.GuiTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** String, number and date/time fields: shown values, typed values read back, and the verifiers' refusals. */
class FieldTest
{
    /** A second field that the focus can move to. */
    private static final String NEXT = "<STRING NAME=\"next\"/>";

    private final List<Renderer> renderers = new ArrayList<>();

    @AfterEach
    void disposeAll() throws Exception
    {
        renderers.forEach(GuiTestSupport::dispose);
        errorDialog(1);
    }

    private Renderer show(String body) throws Exception
    {
        Renderer r = GuiTestSupport.render(definition("", body + NEXT));
        renderers.add(r);
        GuiTestSupport.invoke(r);
        return r;
    }

    private static JTextField field(Renderer r, String name)
    {
        Component c = find(((SrSwingRenderer) r).getContainer(), name);
        return c instanceof JTextField ? (JTextField) c : find(c, JTextField.class);
    }

    private static String value(Renderer r, String name) throws Exception
    {
        DataDefinition dd = r.getDataDefinition();
        return onEdt(() -> dd.getValue(dd.getElement(name)));
    }

    /** Focuses the field, replaces its text as a user does, and tabs away. */
    private static void enter(JTextField f, String text) throws Exception
    {
        onEdt(() -> { SwingUtilities.getWindowAncestor(f).toFront(); f.requestFocusInWindow(); return null; });
        for (int i = 0; i < 40 && !f.isFocusOwner(); i++)
            Thread.sleep(50);
        assertTrue(f.isFocusOwner(), "field focused");
        onEdt(() -> { f.selectAll(); f.replaceSelection(text); f.transferFocus(); return null; });
        GuiTestSupport.settle();
    }

    /** The title and text of the verifier's error dialog, which is then closed; null if none came. */
    private static String errorDialog() throws Exception
    {
        return errorDialog(40);
    }

    private static String errorDialog(int tries) throws Exception
    {
        for (int i = 0; i < tries; i++)
        {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find(w, JTextArea.class) != null)
                {
                    String s = ((JDialog) w).getTitle() + "|" + find(w, JTextArea.class).getText();
                    SwingUtilities.invokeLater(((JButton) find(w, "OptionPane.button"))::doClick);
                    GuiTestSupport.settle();
                    return s;
                }
            Thread.sleep(50);
        }
        return null;
    }

    private static Component focusOwner() throws Exception
    {
        return onEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    }

    @Test
    void J14_stringFieldShowsValueAndCutsTypingAtMaxLength() throws Exception
    {
        Renderer r = show("<STRING NAME=\"code\" VALUE=\"ab\" MAX-LENGTH=\"5\"/>");
        JTextField f = field(r, "code");
        assertEquals("ab", f.getText());
        onEdt(() -> { f.setCaretPosition(2); f.replaceSelection("cdefg"); return null; });
        assertEquals("abcde", f.getText());
        assertEquals("abcde", value(r, "code"));
    }

    @Test
    void J15_numberFieldShowsValueAndReadsTypedNumber() throws Exception
    {
        Renderer r = show("<NUMBER NAME=\"qty\" VALUE=\"4\" MIN=\"0\" MAX=\"10\" PRECISION=\"0\" CONTROL-TYPE=\"SPINNER\"/>"
            + "<NUMBER NAME=\"price\" VALUE=\"2.5\" MIN=\"0\" MAX=\"100\" PRECISION=\"2\"/>");
        JTextField spin = field(r, "qty");
        assertEquals("4", spin.getText());
        enter(spin, "7");
        assertEquals("7", value(r, "qty"));

        DataDefinition dd = r.getDataDefinition();
        onEdt(() -> { dd.setValue(dd.getElement("qty"), "7.9"); return null; });
        assertEquals("7", spin.getText());

        JTextField price = field(r, "price");
        assertEquals("2.5", price.getText());
        enter(price, "12.25");
        assertNull(errorDialog(1));
        assertEquals("12.25", value(r, "price"));
    }

    @Test
    void J16_dateAndTimeFieldsShowFormatAndStoreIsoValues() throws Exception
    {
        Renderer r = show("<DATE NAME=\"day\" VALUE=\"2001-03-15\" FORMAT=\"LONG\"/>"
            + "<TIME NAME=\"at\" VALUE=\"09:30:00\" FORMAT=\"SHORT\"/>"
            + "<DATE NAME=\"spun\" VALUE=\"2001-03-15\" CONTROL-TYPE=\"SPINNER\"/>");
        JTextField day = field(r, "day");
        assertEquals("March 15, 2001", day.getText());
        enter(day, "April 2, 2001");
        assertNull(errorDialog(1));
        assertEquals("2001-04-02", value(r, "day"));

        JTextField at = field(r, "at");
        assertEquals("9:30 AM", at.getText().replace('\u202f', ' '));
        enter(at, at.getText().replace("9:30", "5:45").replace("AM", "PM"));
        assertEquals("17:45:00", value(r, "at"));

        assertEquals("2001-03-15", value(r, "spun"));
    }

    @Test
    void verifiersRefuseBadValuesWithTheBundleMessage() throws Exception
    {
        Renderer r = show("<STRING NAME=\"code\" MIN-LENGTH=\"2\" MAX-LENGTH=\"5\"><CAPTION>Code</CAPTION></STRING>"
            + "<STRING NAME=\"tag\" ENUMERATION=\"EDITABLE\" MAX-LENGTH=\"3\"><CAPTION>Tag</CAPTION>"
            + "<VALID-VALUE NAME=\"long\" VALUE=\"abcdef\"/></STRING>"
            + "<NUMBER NAME=\"amount\" MIN=\"0\" MAX=\"100\" PRECISION=\"1\"><CAPTION>Amount</CAPTION></NUMBER>"
            + "<DATE NAME=\"start\" EARLIEST=\"2001-01-01\" VALUE=\"2001-06-01\"><CAPTION>Start</CAPTION></DATE>");
        Object[][] cases = {
            {"code", "a", "Incorrect value for Code|The value \"a\" must be from 2 to 5 characters long.", "abc"},
            {"tag", "abcde", "Incorrect value for Tag|The value \"abcde\" is too long. It can be at most 3 characters long.", "abc"},
            {"amount", "150", "Incorrect value for Amount|The number 150 is out of range. Enter a number from 0 to 100.", "50"},
            {"amount", "5.25", "Incorrect value for Amount|The number 5.25 has too many decimal places. At most 1 decimal places are allowed.", "50"},
            {"start", "2000-12-31", "Incorrect value for Start|The value Dec 31, 2000 is too early. Enter a value of Jan 1, 2001 or later.", "2001-01-01"}};
        for (Object[] c : cases)
        {
            JTextField f = field(r, (String) c[0]);
            enter(f, (String) c[1]);
            assertEquals(c[2], errorDialog(), (String) c[0]);
            for (int i = 0; i < 40 && focusOwner() != f; i++)
                Thread.sleep(50);
            assertEquals(f, focusOwner(), "focus back on " + c[0]);
            onEdt(() -> f.setText((String) c[3]));
        }
    }
}
