/*
 * Checks images, audio buttons, action buttons, menus, tool bars and CUSTOM groups drawn by
 * element renderers. A handler on the "com.ibm.aui" logger collects each message as its level and
 * text, and logged() polls that list, since some messages are written a little later, for example
 * after a sound is played. The tests render a definition, sometimes record its events with Events,
 * find the widgets by name under the window, press them and check the binding of the event sent or
 * the log line written. tearDown disposes the window, removes the handler and clears the system
 * property that one test sets.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.ElementRenderer;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererHelpEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Images, audio, action buttons, menus and tool bars, custom elements. */
class MediaActionTest
{
    private Renderer r;
    /**
     * Collects "LEVEL message" lines; the list allows adding and reading at the same time, so a
     * line can arrive while the test reads.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Does no buffering, so flush and close have nothing to do.
     */
    private final Handler logHandler = new Handler()
    {
        public void publish(LogRecord rec) { log.add(rec.getLevel() + " " + rec.getMessage()); }
        public void flush() {}
        public void close() {}
    };

    /**
     * Added before each test and removed in tearDown, so one test's lines never reach another.
     */
    @BeforeEach
    void catchLog() { Logger.getLogger("com.ibm.aui").addHandler(logHandler); }

    @AfterEach
    void tearDown()
    {
        dispose(r);
        Logger.getLogger("com.ibm.aui").removeHandler(logHandler);
        // customElementIsDrawnByItsElementRenderer sets this property, and clearing it keeps it
        // out of later tests.
        System.clearProperty("reg.swing.ELEMENTRENDERER");
    }

    /**
     * Always the window of the renderer under test.
     */
    private Component root() { return ((SrSwingRenderer) r).getWindow(); }

    /**
     * Checks first, then sleeps 50 ms between checks, giving up after 40 checks, about two
     * seconds.
     */
    private boolean logged(String text) throws InterruptedException
    {
        for (int i = 0; i < 40; i++, Thread.sleep(50))
            if (log.stream().anyMatch(s -> s.contains(text)))
                return true;
        return false;
    }

    /**
     * Known by its description string, which must equal the renderer's broken image value.
     */
    private static boolean isBroken(javax.swing.Icon icon)
    {
        return icon instanceof ImageIcon
            && AuimlConstants.BROKEN_IMAGE.toString().equals(((ImageIcon) icon).getDescription());
    }

    @Test
    void imageShowsItsPictureAndAMissingOneTheBrokenIcon() throws Exception
    {
        // pic has a hot-spot action group whose default action is zoom; gone points to a file that
        // is not there.
        r = render(definition("", "<IMAGE NAME=\"pic\" SRC=\"test/ok.gif\"><CAPTION>Logo</CAPTION><HINT>the logo</HINT>"
            + "<ACTION-GROUP NAME=\"hot\"><ACTION NAME=\"zoom\" DEFAULT=\"TRUE\" BINDING=\"doZoom\"/></ACTION-GROUP></IMAGE>"
            + "<IMAGE NAME=\"gone\" SRC=\"nope.gif\"/>"));
        Events ev = Events.on(r);
        invoke(r);
        JLabel pic = (JLabel) find(root(), "pic");
        // The test picture is 4 pixels wide, so the real image was loaded.
        assertEquals(4, pic.getIcon().getIconWidth());
        assertFalse(isBroken(pic.getIcon()));
        assertEquals("the logo", pic.getToolTipText());
        JLabel caption = (JLabel) find(root(), "pic.CAPTION");
        assertEquals("Logo", caption.getText());
        assertTrue(isBroken(((JLabel) find(root(), "gone")).getIcon()));
        // The missing file is also logged by name.
        assertTrue(logged("nope.gif was not found"), log.toString());

        // a double click on the hot spot runs the menu's default action for the image
        runOnEdt(() -> pic.dispatchEvent(new MouseEvent(pic, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)));
        RendererActionEvent e = ev.action("ACTION");
        assertEquals("doZoom", e.getBinding());
        assertEquals("pic", e.getItem().getName());

        // the source can be changed live; a missing one shows the broken icon
        runOnEdt(() -> r.getDataDefinition().setAttribute(r.getDataDefinition().getElement("gone"), "SRC", "test/ok.gif"));
        settle();
        assertFalse(isBroken(((JLabel) find(root(), "gone")).getIcon()));
    }

    @Test
    void audioButtonPlaysWithoutHangingAndMissingSoundIsLogged() throws Exception
    {
        // snd plays a file that exists; the caption of s names a sound file that does not.
        r = shown("<AUDIO NAME=\"snd\" SRC=\"test/beep.wav\"><CAPTION>Play</CAPTION></AUDIO>"
            + "<STRING NAME=\"s\"><CAPTION AUDIO-SRC=\"test/nothere.wav\">Said</CAPTION></STRING>");
        AbstractButton snd = (AbstractButton) find(root(), "snd");
        assertEquals("Play", snd.getText());
        // Cleared so only lines from this press are checked.
        log.clear();
        long start = System.nanoTime();
        press(snd);
        // Pressing must return within two seconds.
        assertTrue(System.nanoTime() - start < 2_000_000_000L, "the click waits for no sound");
        Thread.sleep(500);
        // played, or (no sound device) the failure is logged; never "not found"
        assertFalse(log.stream().anyMatch(s -> s.contains("not found")), log.toString());
        // allMatch is true for an empty list, so the check passes when the sound played and
        // nothing was logged.
        assertTrue(log.stream().allMatch(s -> s.contains("could not be played")), log.toString());

        // SRC changed live: the button plays the new file with one player only
        runOnEdt(() -> r.getDataDefinition().setAttribute(r.getDataDefinition().getElement("snd"), "SRC", "test/b2.wav"));
        settle();
        // After the SRC change the button still has exactly one audio listener.
        long players = java.util.Arrays.stream(snd.getActionListeners()).filter(l -> l instanceof SrAudioActionListener).count();
        assertEquals(1, players);
        log.clear();
        press(snd);
        // The new file is missing, so pressing logs it as not found.
        assertTrue(logged("test/b2.wav was not found"), log.toString());

        // a caption with audio gets a "->" play button
        JButton play = find(find(root(), "s.CAPTION").getParent(), JButton.class);
        assertEquals("->", play.getText());
        press(play);
        assertTrue(logged("test/nothere.wav was not found"), log.toString());
        // Pointing the caption at an existing file stops the "not found" lines.
        runOnEdt(() -> r.getDataDefinition().setCaptionAudioSource(r.getDataDefinition().getElement("s"), "test/beep.wav"));
        log.clear();
        press(play);
        Thread.sleep(300);
        assertFalse(log.stream().anyMatch(s -> s.contains("not found")), log.toString());
    }

    // (Enter pressing the default button: WindowTest)
    @Test
    void defaultActionIsTheWindowsDefaultButtonAndButtonsAreSized() throws Exception
    {
        // go is the default action; wide sits in a group and has a long caption.
        r = shown("<ACTION NAME=\"go\" DEFAULT=\"TRUE\" BINDING=\"doGo\"><CAPTION>Go</CAPTION></ACTION>"
            + "<GROUP NAME=\"g\"><ACTION NAME=\"wide\"><CAPTION>A rather long caption for one button</CAPTION></ACTION></GROUP>");
        JFrame frame = (JFrame) root();
        JButton go = (JButton) find(frame, "go");
        // DEFAULT on an action makes its button the frame's default button.
        assertSame(go, frame.getRootPane().getDefaultButton());
        // sizes are rounded up from 80x25 in steps of 40 x 10
        Dimension small = go.getPreferredSize(), wide = find(frame, "wide").getPreferredSize();
        assertEquals(80, small.width);
        // For example a width of 200 passes, as 200 - 80 = 120 is three steps of 40.
        assertTrue(wide.width > 80 && (wide.width - 80) % 40 == 0, wide.toString());
        assertTrue(small.height >= 25 && (small.height - 25) % 10 == 0, small.toString());
    }

    // (COMPLETE, CANCEL, OPEN and ACTION buttons and the close box: EventTest)
    @Test
    void cancelAndHelpActionsSkipTheInputCheckAndHelpAsksTheListener() throws Exception
    {
        // No has a missing image and is a CANCEL action; hl is a HELP action.
        r = render(definition("", "<STRING NAME=\"v\" VALUE=\"1\"/>"
            + "<ACTION NAME=\"no\" ACTION-TYPE=\"CANCEL\" BINDING=\"bNo\"><CAPTION IMAGE-SRC=\"nope.gif\">No</CAPTION></ACTION>"
            + "<ACTION NAME=\"hl\" ACTION-TYPE=\"HELP\"><CAPTION>Help</CAPTION></ACTION>"));
        LinkedBlockingQueue<RendererHelpEvent> help = new LinkedBlockingQueue<>();
        // Help events go into a queue so the test can wait for one below.
        r.addRendererHelpListener(help::add);
        invoke(r);
        Component w = root();
        AbstractButton no = (AbstractButton) find(w, "no");
        // The missing caption image shows as the broken icon.
        assertTrue(isBroken(no.getIcon()));
        // cancel and help skip the input check of the field that loses focus
        assertFalse(no.getVerifyInputWhenFocusTarget());
        // the help button sits next to the "?" pointer toggle
        Component panel = find(w, "hl");
        AbstractButton hl = find(panel, JButton.class);
        assertEquals("?", find(panel, JToggleButton.class).getText());
        assertFalse(hl.getVerifyInputWhenFocusTarget());
        press(hl);
        // Waits up to two seconds for the help listener to be told.
        assertNotNull(help.poll(2, TimeUnit.SECONDS), "help listener not told");
    }

    @Test
    void menuBarAndToolBarItemsSendTheirActions() throws Exception
    {
        // The caption "%File" marks F as the mnemonic, and the menu text is shown without the
        // percent sign.
        r = render(definition("", "<ACTION-GROUP NAME=\"bar\"><ACTION-GROUP NAME=\"file\"><CAPTION>%File</CAPTION>"
            + "<ACTION NAME=\"open\" BINDING=\"bOpen\"><CAPTION IMAGE-SRC=\"test/ok.gif\">Open</CAPTION></ACTION>"
            + "<ACTION NAME=\"quit\" ACTION-TYPE=\"CANCEL\" BINDING=\"bQuit\"><CAPTION>Quit</CAPTION></ACTION>"
            + "</ACTION-GROUP></ACTION-GROUP>"
            + "<ACTION-GROUP NAME=\"tools\" CONTROL-TYPE=\"TOOLBAR\">"
            + "<ACTION NAME=\"cut\" BINDING=\"bCut\"><CAPTION>Cut</CAPTION></ACTION></ACTION-GROUP>"
            + "<STRING NAME=\"s\"/>"));
        Events ev = Events.on(r);
        invoke(r);
        JMenuBar bar = ((JFrame) root()).getJMenuBar();
        assertNotNull(bar);
        JMenu file = bar.getMenu(0);
        assertEquals("File", file.getText());
        assertEquals('F', file.getMnemonic());
        // The menu holds Open and Quit.
        assertEquals(2, file.getItemCount());
        JMenuItem open = file.getItem(0);
        assertEquals("Open", open.getText());
        assertEquals(4, open.getIcon().getIconWidth());
        press(open);
        RendererActionEvent e = ev.action("ACTION");
        assertEquals("bOpen", e.getBinding());
        press(file.getItem(1));
        // Quit is a CANCEL action, so it sends a CANCEL event carrying its binding.
        assertEquals("bQuit", ev.action("CANCEL").getBinding());

        // an action added at run time shows in the menu after a refresh
        runOnEdt(() -> {
            // Runs on the event thread: adds save after open, gives it a caption and a binding,
            // then refreshes the menu bar.
            SrSwingDataDefinition dd = (SrSwingDataDefinition) r.getDataDefinition();
            com.ibm.aui.DataElement save = dd.createActionElementAfter(dd.getElement("file"), dd.getElement("open"), "save");
            dd.setCaptionText(save, "Save");
            dd.setAttribute(save, "BINDING", "bSave");
            ((SrSwingRenderer) r).refreshComponent("bar");
        });
        settle();
        // The menu is read again from the frame after the refresh.
        file = ((JFrame) root()).getJMenuBar().getMenu(0);
        assertEquals(3, file.getItemCount());
        // save was placed after open, so it is item 1.
        assertEquals("Save", file.getItem(1).getText());
        press(file.getItem(1));
        assertEquals("bSave", ev.action("ACTION").getBinding());

        JToolBar tools = find(root(), JToolBar.class);
        assertNotNull(tools, "no tool bar");
        AbstractButton cut = (AbstractButton) find(tools, "cut");
        assertEquals("Cut", cut.getText());
        press(cut);
        assertEquals("bCut", ev.action("ACTION").getBinding());
    }

    /** An element renderer that draws a label with the element's name. */
    public static class NameLabel implements ElementRenderer
    {
        /**
         * Builds a new label each time, with text such as "drawn opt".
         */
        public Object render(String elementName, Renderer renderer) { return new JLabel("drawn " + elementName); }
    }

    @Test
    void customElementIsDrawnByItsElementRenderer() throws Exception
    {
        // Three CUSTOM groups: opt gets a renderer through the options, reg gets its class name
        // through the system property, and none gets no renderer.
        Properties options = new Properties();
        options.put("opt.ELEMENTRENDERER", new NameLabel());
        // The class name is given, so this renderer is built from NameLabel and not passed as an
        // object.
        System.setProperty("reg.swing.ELEMENTRENDERER", NameLabel.class.getName());
        r = render(definition("", "<GROUP NAME=\"opt\" STYLE=\"CUSTOM\"><CAPTION>Custom</CAPTION></GROUP>"
            + "<GROUP NAME=\"reg\" STYLE=\"CUSTOM\"></GROUP>"
            + "<GROUP NAME=\"none\" STYLE=\"CUSTOM\"></GROUP>"), options);
        invoke(r);
        JLabel opt = (JLabel) find(root(), "opt");
        assertEquals("drawn opt", opt.getText());
        assertTrue(opt.isShowing());
        // The custom widget still gets its own caption label.
        assertEquals("Custom", ((JLabel) find(root(), "opt.CAPTION")).getText());
        assertEquals("drawn reg", ((JLabel) find(root(), "reg")).getText());
        JLabel none = (JLabel) find(root(), "none");
        // With no renderer the group shows an empty label with the broken icon, and the missing
        // renderer is logged.
        assertEquals("", none.getText());
        assertTrue(isBroken(none.getIcon()));
        assertTrue(logged("Couldn't find element renderer"), log.toString());
    }
}
