/*
 * Tests help requests, message formatting, class-path resource lookup, the SrUtility parsing and
 * date helpers, and the look-and-feel choice of the Swing renderer. The rendering tests go through
 * show, which sets @HelpRoot to ROOT, keeps the renderer in r and displays it. They then press F1,
 * click buttons or click through the glass pane, and check the RendererHelpEvents gathered in
 * asked or the viewer window that helpWindow finds by title. tearDown disposes r after every test,
 * and a test that renders twice disposes the first renderer itself. The finder and utility tests
 * call static methods directly and render nothing.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmDateTimeElement;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Help, messages, documents and media, the helpers, look and feel. */
class HelpResourceTest
{
    private static final String ROOT = "com.ibm.aui.swing.helptest";

    private Renderer r;
    /**
     * Copy-on-write because listeners add to it from the event dispatch thread while the test
     * thread reads its size.
     */
    private final List<RendererHelpEvent> asked = new CopyOnWriteArrayList<>();

    @AfterEach
    void tearDown()
    {
        // r always holds the most recent renderer, so a test that re-renders leaves only that one
        // for this call.
        dispose(r);
    }

    /** Renders "main" with the class-path help root, in its own window, and shows it. */
    private Component show(String groupAttributes, String body) throws Exception
    {
        Properties options = new Properties();
        options.setProperty("@HelpRoot", ROOT);
        // Stored in r so that tearDown and the tests' listener calls reach the same renderer.
        r = render(definition(groupAttributes, body), options);
        invoke(r);
        return r.getWindow();
    }

    /** The help viewer's window showing that page, or null. */
    private static JFrame helpWindow(String page) throws Exception
    {
        // Scans every window on the event dispatch thread and returns the first visible JFrame
        // whose title equals page. Tests assert null when no page may be shown.
        return onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JFrame && w.isVisible() && page.equals(((JFrame) w).getTitle()))
                    return (JFrame) w;
            return null;
        });
    }

    /**
     * city has an explicit HELP topic, zip has a caption but no HELP, and street has neither, so
     * its derived topic main.street has no page.
     */
    private static final String CITY = "<STRING NAME=\"city\"><CAPTION>City</CAPTION><HELP>city_help</HELP></STRING>"
        + "<STRING NAME=\"zip\"><CAPTION>Zip</CAPTION></STRING><STRING NAME=\"street\"/>";

    @Test
    void f1AsksTheHelpListenersThenTheViewer() throws Exception
    {
        Component w = show("", CITY);
        // Recording and consuming the request, which must keep the viewer from opening.
        com.ibm.aui.RendererHelpListener consuming = e -> { asked.add(e); e.consume(); };
        r.addRendererHelpListener(consuming);
        pressKey(find(w, "city"), KeyEvent.VK_F1, 0);
        assertEquals(1, asked.size());
        assertEquals("city", asked.get(0).getElement().getName());
        assertEquals("main", asked.get(0).getDataGroup().getName());
        assertEquals(SrCustomHelpEvent.CONTEXT_HELP_REQUESTED, asked.get(0).getID());
        assertNull(helpWindow(ROOT + "/city_help"), "a consumed request shows no page");

        // Once the listener is removed nothing consumes the request, so the same key press now
        // reaches the viewer.
        r.removeRendererHelpListener(consuming);
        pressKey(find(w, "city"), KeyEvent.VK_F1, 0);
        JFrame viewer = helpWindow(ROOT + "/city_help");
        assertNotNull(viewer, "the viewer shows the HELP topic under the help root");
        // The page is resolved with a locale suffix: topic city_help becomes city_help_en.html.
        assertTrue(find(viewer, JEditorPane.class).getPage().toString().endsWith("helptest/city_help_en.html"));
    }

    /** Listener order, the presentation name as topic, the caption's name, a missing page. */
    @Test
    void f1Rules() throws Exception
    {
        Component w = show("", CITY);
        List<RendererHelpEvent> second = new CopyOnWriteArrayList<>();
        // Three listeners in order: the first records, the second consumes, and the third fails if
        // it is called. Listeners are therefore asked in the order they were added, and asking
        // stops at the first consume.
        r.addRendererHelpListener(asked::add);
        r.addRendererHelpListener(e -> { second.add(e); e.consume(); });
        r.addRendererHelpListener(e -> fail("asked after the request was consumed"));
        // F1 on the caption component zip.CAPTION still reports the element zip.
        pressKey(find(w, "zip.CAPTION"), KeyEvent.VK_F1, 0);
        assertEquals("zip", asked.get(0).getElement().getName(), "the caption stands for its element");
        assertEquals(1, second.size());

        // A fresh renderer without listeners, so the next requests go to the viewer.
        dispose(r);
        w = show("", CITY);
        pressKey(find(w, "zip"), KeyEvent.VK_F1, 0);
        // The derived topic is group name, a dot, then element name: main + "." + zip.
        assertNotNull(helpWindow(ROOT + "/main.zip"), "without HELP the presentation name is the topic");
        pressKey(find(w, "street"), KeyEvent.VK_F1, 0);
        assertNull(helpWindow(ROOT + "/main.street"), "a missing page shows nothing");
    }

    @Test
    void helpButtonAndQuestionMarkPointer() throws Exception
    {
        // A SERIAL group with two pages. The test expects a Help button and a "?" toggle under the
        // same parent.
        Component w = show("STYLE=\"SERIAL\"", "<GROUP NAME=\"page1\" SELECTED=\"TRUE\"><CAPTION>Page</CAPTION>"
            + "<STRING NAME=\"city\"><CAPTION>City</CAPTION></STRING></GROUP>"
            + "<GROUP NAME=\"page2\"><STRING NAME=\"other\"/></GROUP>");
        r.addRendererHelpListener(e -> { asked.add(e); e.consume(); });
        JToggleButton question = find(w, JToggleButton.class);
        // The Help button is taken to be the first child of the toggle's parent.
        JButton help = (JButton) question.getParent().getComponent(0);
        assertEquals("Help", help.getText());
        press(help);
        assertEquals(SrCustomHelpEvent.PANEL_HELP_REQUESTED, asked.get(0).getID(), "the Help button asks for panel help");

        assertEquals("?", question.getText());
        press(question);
        Component glass = ((JFrame) w).getGlassPane();
        assertTrue(glass.isVisible(), "the help pointer is on");
        Component city = find(w, "city");
        // The press is sent to the glass pane, which takes clicks while the help pointer is on.
        // The point (3,3) inside city is converted into glass-pane coordinates so the hit lands on
        // city.
        Point p = onEdt(() -> SwingUtilities.convertPoint(city, 3, 3, glass));
        runOnEdt(() -> glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
        // Lets queued event handling finish before the recorded requests are counted.
        settle();
        assertEquals(2, asked.size());
        assertEquals("city", asked.get(1).getElement().getName());
        assertEquals(SrCustomHelpEvent.CONTEXT_HELP_REQUESTED, asked.get(1).getID());
        // One pick ends pointer mode: the glass pane is hidden and the toggle is cleared.
        assertFalse(glass.isVisible());
        assertFalse(question.isSelected());
    }

    @Test
    void messagesAreFilledWithTheirParameters()
    {
        // Parameters fill the placeholders in order: "5", "1", "3".
        assertEquals("The number 5 is out of range. Enter a number from 1 to 3.",
            SrSystemResourceFinder.format("numberOutOfRange", new Object[] {"5", "1", "3"}));
        // The Integer appears without digit grouping, and the null parameter appears as the text
        // null.
        assertEquals("The date 20011315 of element null is not in the form YYYYMMDD.",
            SrSystemResourceFinder.format("badAUIMLDate", new Object[] {20011315, null}), "numbers stay typed, null is \"null\"");
        assertEquals("No help is available.", SrSystemResourceFinder.format("noHelpAvailable"));
        // An unknown key throws instead of falling back to some text.
        assertThrows(MissingResourceException.class, () -> SrSystemResourceFinder.format("noSuchKey"));
    }

    @Test
    void helpDocumentsAreFoundByLocale()
    {
        // help has only an _en page under US, so the language form is used.
        assertTrue(SrSystemResourceFinder.getHTMLDocument(ROOT + "/help", Locale.US).getPath().endsWith("helptest/help_en.html"));
        // both has _en and _en_US pages, and the full locale form wins.
        assertTrue(SrSystemResourceFinder.getHTMLDocument(ROOT + "/both", Locale.US).getPath().endsWith("helptest/both_en_US.html"));
        // No GERMANY variant exists for main.zip, so the unsuffixed name is used.
        assertTrue(SrSystemResourceFinder.getHTMLDocument(ROOT + "/main.zip", Locale.GERMANY).getPath().endsWith("helptest/main.zip.html"));
        MissingResourceException missing = assertThrows(MissingResourceException.class,
            () -> SrSystemResourceFinder.getHTMLDocument(ROOT + "/help", Locale.FRANCE));
        // The message names the most specific candidate, help_fr_FR.
        assertEquals("The HTML document " + ROOT + "/help_fr_FR was not found.", missing.getMessage());
    }

    @Test
    void imagesAndAudioComeFromTheClassPath()
    {
        ImageIcon icon = SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helpques1.gif");
        assertTrue(icon.getIconWidth() > 0);
        // The same path returns the same instance, so images are cached.
        assertSame(icon, SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helpques1.gif"));
        ImageIcon broken = SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helptest/broken.gif");
        assertSame(broken, SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helptest/broken.gif"), "undecodable ones are cached too");
        MissingResourceException missing = assertThrows(MissingResourceException.class,
            () -> SrSystemResourceFinder.getImageResource("no/such.gif"));
        assertEquals("The image file no/such.gif was not found.", missing.getMessage());
        assertTrue(SrSystemResourceFinder.getAudioResource("com/ibm/aui/swing/helptest/click.wav").getPath().endsWith("click.wav"));
        // A missing audio file gives null, while a missing image throws.
        assertNull(SrSystemResourceFinder.getAudioResource("no/such.wav"));
    }

    /** The helpers' rules that the library relies on and no rendering test reaches. */
    @Test
    void helpers() throws Exception
    {
        // With true, each tag becomes one space and the entities are decoded: "<b>a</b>&lt;b&gt;"
        // gives " a <b>".
        assertEquals(" a <b>", SrUtility.stripHTML("<b>a</b>&lt;b&gt;", true));
        assertEquals(new java.awt.Dimension(640, 480), SrUtility.parseDimension("640,480"));
        assertEquals(new Point(10, 20), SrUtility.parsePoint("10,20"));
        assertThrows(RendererException.class, () -> SrUtility.parsePoint("10"));
        // Three equal values pass, and the triple (1,3,4) is rejected.
        SrUtility.CheckMinMaxInitValue(1, 1, 1, "r");
        assertThrows(RendererException.class, () -> SrUtility.CheckMinMaxInitValue(1, 3, 4, "r"));

        // Set first because the expected short forms such as 3/15/01 depend on the default locale.
        Locale.setDefault(Locale.US);
        assertEquals("2001-03-15", SrUtility.getDateForElementValue(SrUtility.getCalendarForDateElementValue("2001-03-15")));
        // February 30 is rejected, not rolled over into March.
        assertThrows(DataException.class, () -> SrUtility.parseDate("2001-02-30"));
        DataException badTime = assertThrows(DataException.class, () -> SrUtility.parseTime("25:00:00"));
        assertTrue(badTime.getMessage().contains("11:59"), badTime.getMessage());
        CmDateTimeElement date = new CmDateTimeElement(CmDataTags.TAG_DATE);
        date.setStyleProperty("FORMAT", "SHORT");
        assertEquals(DateFormat.SHORT, SrUtility.getJavaDateFormatToUse(date));
        // The dashed and the compact stored forms give the same short text.
        assertEquals("3/15/01", SrUtility.getTextHandlingDateTimeFormat(date, "2001-03-15"));
        assertEquals("3/15/01", SrUtility.getTextHandlingDateTimeFormat(date, "20010315"));
        assertEquals("2001-03-15", SrUtility.getAUIMLDateTimeFormatForElementValue(date, "3/15/01"));
        // An unparsable value yields null rather than an exception.
        assertNull(SrUtility.getFormattedStringForDateElementValue(DateFormat.SHORT, "garbage"));
        CmDateTimeElement time = new CmDateTimeElement(CmDataTags.TAG_TIME);
        // A 12-hour input is stored in 24-hour form: 2:30:05 PM becomes 14:30:05.
        assertEquals("14:30:05", SrUtility.getAUIMLDateTimeFormatForElementValue(time, "2:30:05 PM"));
    }

    @Test
    void lookAndFeelFollowsThePlatformOnlyFromMetal() throws Exception
    {
        assumeLinux();
        runOnEdt(() -> UIManager.setLookAndFeel(new MetalLookAndFeel()));
        show("", "<STRING NAME=\"a\"/>");
        // Starting from Metal on Linux, rendering switches the look and feel to Motif.
        assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        dispose(r);
        runOnEdt(() -> UIManager.setLookAndFeel(new NimbusLookAndFeel()));
        show("", "<STRING NAME=\"a\"/>");
        assertTrue(UIManager.getLookAndFeel() instanceof NimbusLookAndFeel, "a chosen look and feel stays");
        // Puts Metal back so that later tests start from Metal.
        runOnEdt(() -> UIManager.setLookAndFeel(new MetalLookAndFeel()));
    }

    private static void assumeLinux()
    {
        // The test is skipped, not failed, unless the upper-cased os.name contains LINUX.
        org.junit.jupiter.api.Assumptions.assumeTrue(System.getProperty("os.name").toUpperCase().contains("LINUX"));
    }
}
