/*
 * Checks a rendered form as a top-level window: its frame title and icon, the default button and
 * first focus, dialogs modal to a parent renderer, and console mode hiding help. Each test renders
 * through show, which records the renderer so disposeAll can dispose every one, parents and
 * children alike, and then settle the event queue. focusOwner polls because the focus is given out
 * asynchronously after the window appears. Whether the close box disposes the window or only
 * reports CANCEL depends on whether an action listener is attached, and both cases are covered.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererHelpListener;
import com.ibm.aui.shared.CmDataDefinition;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Own window, modal to a parent renderer, console mode. */
class WindowTest
{
    /**
     * Every renderer made by the current test, disposed together afterwards; a list because one
     * test opens a parent and several children.
     */
    private final List<Renderer> renderers = new ArrayList<>();

    @AfterEach
    void disposeAll() throws Exception
    {
        for (Renderer r : renderers)
            dispose(r);
        settle();
    }

    private Renderer show(String xml) throws Exception
    {
        Renderer r = render(xml);
        renderers.add(r);
        return r;
    }

    /**
     * The caption holds escaped markup tags and an image, so it shows how the title strips tags
     * and whether the frame gets an icon.
     */
    private static final String ORDER = "<CAPTION IMAGE-SRC=\"com/ibm/aui/swing/filter.gif\">&lt;b&gt;Order&lt;/b&gt; form</CAPTION>"
        + "<STRING NAME=\"first\" OPTIMUM-LENGTH=\"10\"><CAPTION>First</CAPTION></STRING>"
        + "<STRING NAME=\"second\" OPTIMUM-LENGTH=\"10\"><CAPTION>Second</CAPTION></STRING>";

    /**
     * DEFAULT makes this the root pane's default button, so Enter in a field presses it.
     */
    private static final String OK = "<ACTION NAME=\"ok\" ACTION-TYPE=\"COMPLETE\" DEFAULT=\"TRUE\" BINDING=\"ok\"><CAPTION>OK</CAPTION></ACTION>";

    private static Component focusOwner() throws Exception
    {
        // Up to 40 rounds of settling; a window holding the focus itself means no component has it
        // yet, so it counts as null.
        for (int i = 0; i < 40; i++)
        {
            settle();
            Component c = onEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
            if (c != null && !(c instanceof Window))
                return c;
        }
        return null;
    }

    /** Title with the tags stripped, icon, default button focused and pressed by Enter, close box → CANCEL. */
    @Test
    void ownWindowShowsTitleIconDefaultButtonAndCancelsOnClose() throws Exception
    {
        // The root's INITIAL-BINDING is the binding that the close box's CANCEL event carries.
        Renderer r = show(definition("INITIAL-BINDING=\"order\"", ORDER + OK));
        Events ev = Events.on(r);
        invoke(r);
        JFrame frame = (JFrame) ((SrSwingRenderer) r).getWindow();
        assertTrue(frame.isShowing());
        // Each of the two tags becomes one space: a leading space before Order, and a second space
        // next to the one already before form.
        assertEquals(" Order  form", frame.getTitle(), "each tag becomes a space");
        assertNotNull(frame.getIconImage());

        JButton ok = (JButton) find(frame, "ok");
        assertSame(ok, frame.getRootPane().getDefaultButton());
        // The default button, not the first field, gets the initial focus.
        Component focus = focusOwner();
        assertSame(ok, focus);

        // Enter in the first field presses the default button
        JTextField first = (JTextField) find(frame, "first");
        focus(first);
        // Enter while first has the focus yields a COMPLETE action through the default button.
        pressKey(first, KeyEvent.VK_ENTER, 0);
        assertNotNull(ev.action("COMPLETE"));

        closeBox(frame);
        RendererActionEvent cancel = ev.action("CANCEL");
        assertNotNull(cancel);
        // The close box's CANCEL names the root element.
        assertSame(r.getDataDefinition().getRootElement(), cancel.getElement());
        assertEquals("order", cancel.getBinding());
        assertTrue(frame.isDisplayable(), "an action listener is registered: the window stays");
    }

    /** Without a default button the first field takes the focus; without listeners the close box disposes. */
    @Test
    void withoutDefaultButtonFirstFieldFocusedAndCloseDisposes() throws Exception
    {
        // Without the OK action there is no default button, so the first field gets the focus;
        // without Events attached there is no listener, so the close box disposes.
        Renderer r = show(definition("", ORDER));
        invoke(r);
        JFrame frame = (JFrame) ((SrSwingRenderer) r).getWindow();
        assertSame(find(frame, "first"), focusOwner());
        closeBox(frame);
        assertFalse(frame.isDisplayable());
    }

    /**
     * A sheet (and a wizard) opens as a dialog modal to a plain renderer's window; the close box sends one CANCEL and disposes only
     * without listeners.
     */
    @Test
    void modalToParentCancelsOnClose() throws Exception
    {
        Renderer parent = show(definition("", ORDER));
        invoke(parent);
        String pages = "<CAPTION>Props</CAPTION><GROUP NAME=\"general\"><CAPTION>Props</CAPTION><STRING NAME=\"x\"/></GROUP>";
        String sheet = definition("STYLE=\"SELECTABLE\"", pages);
        String wizard = definition("STYLE=\"SERIAL\"", pages);
        // Three rounds: 0 is a sheet with a listener, 1 a sheet without one, 2 a wizard with one.
        for (int i = 0; i < 3; i++)
        {
            boolean listening = i != 1;
            SrSwingRenderer child = (SrSwingRenderer) show(i < 2 ? sheet : wizard);
            Events ev = listening ? Events.on(child) : null;
            // Set before invoke; the window that invoke then shows is a modal dialog owned by the
            // parent's window.
            runOnEdt(() -> child.setModalRelativeTo((SrSwingRenderer) parent));
            // invokeLater, not runOnEdt, because showing a modal dialog blocks until it closes,
            // and waiting for that call would hang the test.
            SwingUtilities.invokeLater(child::invoke);
            JDialog dialog = (JDialog) child.getWindow();
            waitFor(dialog::isShowing);
            assertTrue(dialog.isModal());
            assertSame(((SrSwingRenderer) parent).getWindow(), dialog.getOwner());
            assertEquals("Props", dialog.getTitle());
            closeBox(dialog);
            if (listening)
            {
                // With a listener the close box sends exactly one CANCEL and leaves the dialog up,
                // so the test disposes the child itself before the next round.
                assertEquals(List.of("CANCEL"), ev.actions(), "one CANCEL per close");
                assertTrue(dialog.isShowing());
                dispose(child);
            }
            else
                assertFalse(dialog.isDisplayable());
        }
    }

    /** Console mode hides console contributions, help actions and the Help panel; F1 reaches no help listener. */
    @Test
    void consoleModeHidesConsoleItemsHelpAndIgnoresF1() throws Exception
    {
        String xml = definition("STYLE=\"SERIAL\"", "<CAPTION>W</CAPTION><GROUP NAME=\"p1\"><CAPTION>P1</CAPTION>"
            + "<STRING NAME=\"plain\"/><STRING NAME=\"console\" CONSOLE-CONTRIBUTION=\"TRUE\"/>"
            + "<ACTION NAME=\"help\" ACTION-TYPE=\"HELP\"><CAPTION>Help</CAPTION></ACTION></GROUP>");
        // The same definition is rendered twice, without and with console mode, through the wizard
        // constructor whose last argument turns console mode on.
        for (boolean console : new boolean[] {false, true})
        {
            // A fresh file for each round, since the constructor reads the definition from a path.
            java.io.File f = write(xml);
            SrWizardRenderer w = onEdt(() -> new SrWizardRenderer(new CmDataDefinition(f.getPath(), "main", new Properties()),
                f.getPath(), "main", Locale.US, null, console));
            renderers.add(w);
            List<RendererHelpEvent> help = new CopyOnWriteArrayList<>();
            w.addRendererHelpListener(new RendererHelpListener()
            {
                // Records every help request; the count shows whether F1 reached the listener.
                public void helpRequested(RendererHelpEvent e) { help.add(e); e.consume(); }
            });
            invoke(w);
            Window win = w.getWindow();
            assertTrue(find(win, "plain").isVisible());
            assertEquals(!console, find(win, "console").isVisible(), "console contribution");
            assertEquals(!console, find(win, "help").isVisible(), "help action");
            assertEquals(!console, w.m_buttonHelpPanel.isVisible(), "Help panel");
            Component plain = find(win, "plain");
            pressKey(plain, KeyEvent.VK_F1, 0);
            // One request without console mode, none with it.
            assertEquals(console ? 0 : 1, help.size(), "F1");
        }
        String sheet = definition("STYLE=\"SELECTABLE\"", "<GROUP NAME=\"g\"><STRING NAME=\"x\"/></GROUP>");
        java.io.File f = write(sheet);
        // The property sheet takes the same console flag; its Help panel is already hidden at
        // construction, before any invoke.
        SrPropertySheetRenderer s = onEdt(() -> new SrPropertySheetRenderer(new CmDataDefinition(f.getPath(), "main", new Properties()),
            f.getPath(), "main", Locale.US, null, true));
        renderers.add(s);
        assertFalse(s.m_buttonHelpPanel.isVisible());
    }
}
