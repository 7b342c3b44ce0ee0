package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.shared.CmDateTimeElement;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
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

/** Help (J66, J67), messages, documents and media (J68-J70), the helpers (J71), look and feel (J72). */
class HelpResourceTest
{
    private static final String ROOT = "com.ibm.aui.swing.helptest";

    private Renderer r;
    private final List<RendererHelpEvent> asked = new CopyOnWriteArrayList<>();

    @AfterEach
    void tearDown()
    {
        dispose(r);
    }

    /** Renders "main" with the class-path help root, in its own window, and shows it. */
    private Component show(String groupAttributes, String body) throws Exception
    {
        File f = write(definition(groupAttributes, body));
        Properties options = new Properties();
        options.setProperty("@HelpRoot", ROOT);
        r = onEdt(() -> new SrSwingRendererFactory().createRenderer(f.getPath(), "main", Locale.US, null, options));
        invoke(r);
        return r.getWindow();
    }

    private static void pressF1(Component c) throws Exception
    {
        onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
            KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
        settle();
    }

    /** The help viewer's window showing that page, or null. */
    private static JFrame helpWindow(String page) throws Exception
    {
        return onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JFrame && w.isVisible() && page.equals(((JFrame) w).getTitle()))
                    return (JFrame) w;
            return null;
        });
    }

    private static final String CITY = "<STRING NAME=\"city\"><CAPTION>City</CAPTION><HELP>city_help</HELP></STRING>"
        + "<STRING NAME=\"zip\"><CAPTION>Zip</CAPTION></STRING><STRING NAME=\"street\"/>";

    // J66 -------------------------------------------------------------------------------------

    @Test
    void f1AsksTheHelpListenersThenTheViewer() throws Exception
    {
        Component w = show("", CITY);
        com.ibm.aui.RendererHelpListener consuming = e -> { asked.add(e); e.consume(); };
        r.addRendererHelpListener(consuming);
        pressF1(find(w, "city"));
        assertEquals(1, asked.size());
        assertEquals("city", asked.get(0).getElement().getName());
        assertEquals("main", asked.get(0).getDataGroup().getName());
        assertEquals(2001, asked.get(0).getID());
        assertNull(helpWindow(ROOT + "/city_help"), "a consumed request shows no page");

        r.removeRendererHelpListener(consuming);
        pressF1(find(w, "city"));
        JFrame viewer = helpWindow(ROOT + "/city_help");
        assertNotNull(viewer, "the viewer shows the HELP topic under the help root");
        assertTrue(find(viewer, JEditorPane.class).getPage().toString().endsWith("helptest/city_help_en.html"));
    }

    /** Listener order, the presentation name as topic, the caption's name, a missing page. */
    @Test
    void f1Rules() throws Exception
    {
        Component w = show("", CITY);
        List<RendererHelpEvent> second = new CopyOnWriteArrayList<>();
        r.addRendererHelpListener(asked::add);
        r.addRendererHelpListener(e -> { second.add(e); e.consume(); });
        r.addRendererHelpListener(e -> fail("asked after the request was consumed"));
        pressF1(find(w, "zip.CAPTION"));
        assertEquals("zip", asked.get(0).getElement().getName(), "the caption stands for its element");
        assertEquals(1, second.size());

        dispose(r);
        w = show("", CITY);
        pressF1(find(w, "zip"));
        assertNotNull(helpWindow(ROOT + "/main.zip"), "without HELP the presentation name is the topic");
        pressF1(find(w, "street"));
        assertNull(helpWindow(ROOT + "/main.street"), "a missing page shows nothing");
    }

    // J67 -------------------------------------------------------------------------------------

    @Test
    void helpButtonAndQuestionMarkPointer() throws Exception
    {
        Component w = show("STYLE=\"SERIAL\"", "<GROUP NAME=\"page1\" SELECTED=\"TRUE\"><CAPTION>Page</CAPTION>"
            + "<STRING NAME=\"city\"><CAPTION>City</CAPTION></STRING></GROUP>"
            + "<GROUP NAME=\"page2\"><STRING NAME=\"other\"/></GROUP>");
        r.addRendererHelpListener(e -> { asked.add(e); e.consume(); });
        JToggleButton question = find(w, JToggleButton.class);
        JButton help = (JButton) question.getParent().getComponent(0);
        assertEquals("Help", help.getText());
        onEdt(() -> help.doClick());
        settle();
        assertEquals(2000, asked.get(0).getID(), "the Help button asks for panel help");

        assertEquals("?", question.getText());
        onEdt(() -> question.doClick());
        Component glass = ((JFrame) w).getGlassPane();
        assertTrue(glass.isVisible(), "the help pointer is on");
        Component city = find(w, "city");
        Point p = onEdt(() -> SwingUtilities.convertPoint(city, 3, 3, glass));
        onEdt(() -> glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
        settle();
        assertEquals(2, asked.size());
        assertEquals("city", asked.get(1).getElement().getName());
        assertEquals(2001, asked.get(1).getID());
        assertFalse(glass.isVisible());
        assertFalse(question.isSelected());
    }

    // J68 -------------------------------------------------------------------------------------

    @Test
    void messagesAreFilledWithTheirParameters()
    {
        assertEquals("The number 5 is out of range. Enter a number from 1 to 3.",
            SrSystemResourceFinder.format("numberOutOfRange", new Object[] {"5", "1", "3"}));
        assertEquals("The date 20011315 of element null is not in the form YYYYMMDD.",
            SrSystemResourceFinder.format("badAUIMLDate", new Object[] {20011315, null}), "numbers stay typed, null is \"null\"");
        assertEquals("No help is available.", SrSystemResourceFinder.format("noHelpAvailable"));
        assertThrows(MissingResourceException.class, () -> SrSystemResourceFinder.format("noSuchKey"));
        try
        {
            new SrSystemResourceFinder(ROOT + ".TestMRI");
            assertEquals("Swapped 7", SrSystemResourceFinder.format("numberOutOfRange", new Object[] {"7"}), "a new finder swaps the bundle");
        }
        finally
        {
            new SrSystemResourceFinder("com.ibm.aui.swing.SrMRI");
        }
    }

    // J69 -------------------------------------------------------------------------------------

    @Test
    void helpDocumentsAreFoundByLocale()
    {
        assertTrue(SrSystemResourceFinder.getHTMLDocument(ROOT + "/help", Locale.US).getPath().endsWith("helptest/help_en.html"));
        assertTrue(SrSystemResourceFinder.getHTMLDocument(ROOT + "/both", Locale.US).getPath().endsWith("helptest/both_en_US.html"));
        assertTrue(SrSystemResourceFinder.getHTMLDocument(ROOT + "/main.zip", Locale.GERMANY).getPath().endsWith("helptest/main.zip.html"));
        MissingResourceException missing = assertThrows(MissingResourceException.class,
            () -> SrSystemResourceFinder.getHTMLDocument(ROOT + "/help", Locale.FRANCE));
        assertEquals("The HTML document " + ROOT + "/help_fr_FR was not found.", missing.getMessage());
    }

    // J70 -------------------------------------------------------------------------------------

    @Test
    void imagesAndAudioComeFromTheClassPath()
    {
        ImageIcon icon = SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helpques1.gif");
        assertTrue(icon.getIconWidth() > 0);
        assertSame(icon, SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helpques1.gif"));
        ImageIcon broken = SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helptest/broken.gif");
        assertSame(broken, SrSystemResourceFinder.getImageResource("com/ibm/aui/swing/helptest/broken.gif"), "undecodable ones are cached too");
        MissingResourceException missing = assertThrows(MissingResourceException.class,
            () -> SrSystemResourceFinder.getImageResource("no/such.gif"));
        assertEquals("The image file no/such.gif was not found.", missing.getMessage());
        assertTrue(SrSystemResourceFinder.getAudioResource("com/ibm/aui/swing/helptest/click.wav").getPath().endsWith("click.wav"));
        assertNull(SrSystemResourceFinder.getAudioResource("no/such.wav"));
    }

    // J71 -------------------------------------------------------------------------------------

    @Test
    void textHelpers() throws Exception
    {
        assertEquals("100% Save", SrUtility.removeMnemonic("100%% %Save"));
        assertEquals('S', SrUtility.checkMnemonic("100%% %Save"));
        assertEquals(0, SrUtility.checkMnemonic("100%%"));
        assertEquals(" a <b>", SrUtility.stripHTML("<b>a</b>&lt;b&gt;", true));
        assertEquals("aa", SrUtility.replace("a", "a", "aa"));
        assertEquals("ab", SrUtility.extract("x[ab]y", "[", "]", false));
        assertEquals(new java.awt.Dimension(640, 480), SrUtility.parseDimension("640,480"));
        assertEquals(new Point(10, 20), SrUtility.parsePoint("10,20"));
        assertThrows(RendererException.class, () -> SrUtility.parsePoint("10"));
        assertEquals(7, SrUtility.getAllowableNumberOfWholeDigits("7.2"));
        assertEquals(2, SrUtility.getAllowableNumberOfDecimalDigits("7.2"));
        assertEquals(-1, SrUtility.getAllowableNumberOfDecimalDigits("12"));
        SrUtility.CheckMinMaxInitValue(1, 1, 1, "r");
        assertThrows(RendererException.class, () -> SrUtility.CheckMinMaxInitValue(1, 3, 4, "r"));
    }

    @Test
    void dateAndTimeHelpers() throws Exception
    {
        Locale.setDefault(Locale.US);
        assertEquals("2001-03-15", SrUtility.getDateForElementValue(SrUtility.getCalendarForDateElementValue("2001-03-15")));
        assertEquals("14:30:05", SrUtility.getTimeForElementValue(SrUtility.getCalTime(143005)));
        assertEquals(java.util.Calendar.MARCH, SrUtility.getCalDate(20010315, "r").get(java.util.Calendar.MONTH));
        RendererException badMonth = assertThrows(RendererException.class, () -> SrUtility.getCalDate(20011315, "r"));
        assertEquals("The date 20011315 of element r is not in the form YYYYMMDD.", badMonth.getMessage());
        assertThrows(DataException.class, () -> SrUtility.parseDate("2001-02-30"));
        DataException badTime = assertThrows(DataException.class, () -> SrUtility.parseTime("25:00:00"));
        assertTrue(badTime.getMessage().contains("11:59"), badTime.getMessage());
        assertEquals("20010305", SrUtility.getIntStringFromDateTimeString("2001-3-5"));
        assertEquals("143005", SrUtility.getIntStringFromDateTimeString("14:30:05"));

        CmDateTimeElement date = new CmDateTimeElement(27);
        date.setStyleProperty("FORMAT", "SHORT");
        assertEquals(DateFormat.SHORT, SrUtility.getJavaDateFormatToUse(date));
        assertEquals("3/15/01", SrUtility.getTextHandlingDateTimeFormat(date, "2001-03-15"));
        assertEquals("3/15/01", SrUtility.getTextHandlingDateTimeFormat(date, "20010315"));
        assertEquals("2001-03-15", SrUtility.getAUIMLDateTimeFormatForElementValue(date, "3/15/01"));
        assertNull(SrUtility.getFormattedStringForDateElementValue(DateFormat.SHORT, "garbage"));
        CmDateTimeElement time = new CmDateTimeElement(28);
        assertEquals("14:30:05", SrUtility.getAUIMLDateTimeFormatForElementValue(time, "2:30:05 PM"));
    }

    // J72 -------------------------------------------------------------------------------------

    @Test
    void lookAndFeelFollowsThePlatformOnlyFromMetal() throws Exception
    {
        assumeLinux();
        onEdt(() -> { UIManager.setLookAndFeel(new MetalLookAndFeel()); return null; });
        show("", "<STRING NAME=\"a\"/>");
        assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        dispose(r);
        onEdt(() -> { UIManager.setLookAndFeel(new NimbusLookAndFeel()); return null; });
        show("", "<STRING NAME=\"a\"/>");
        assertTrue(UIManager.getLookAndFeel() instanceof NimbusLookAndFeel, "a chosen look and feel stays");
        onEdt(() -> { UIManager.setLookAndFeel(new MetalLookAndFeel()); return null; });
    }

    private static void assumeLinux()
    {
        org.junit.jupiter.api.Assumptions.assumeTrue(System.getProperty("os.name").toUpperCase().contains("LINUX"));
    }
}
