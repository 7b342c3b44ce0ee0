package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataItemElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J59-J62: Complete, Cancel and the action, change, data-complete and selection events. */
class EventTest
{
    private static final String ORDER =
        "<STRING NAME=\"name\" MANDATORY=\"TRUE\" BINDING=\"name\"><CAPTION>Name</CAPTION></STRING>"
        + "<ACTION NAME=\"ok\" ACTION-TYPE=\"COMPLETE\" BINDING=\"okay\"><CAPTION>OK</CAPTION></ACTION>";

    private Renderer r;
    private Renderer r2;

    @AfterEach
    void tearDown() throws Exception
    {
        dispose(r);
        dispose(r2);
        settle();
    }

    // J59: OK checks every value first; then it stores them, tells the data group it is complete
    // and reports COMPLETE; without action listeners it closes the window.
    @Test
    void completeChecksStoresAndReports() throws Exception
    {
        r = render(definition("NOTIFY-COMPLETE=\"TRUE\" INITIAL-BINDING=\"order\"", ORDER));
        Events events = Events.on(r);
        invoke(r);
        AbstractButton ok = (AbstractButton) find(r.getWindow(), "ok");
        press(ok);
        assertEquals("A value is required.", errorDialog()[1]);
        assertTrue(drain(events).isEmpty());

        onEdt(() -> ((JTextField) find(r.getWindow(), "name")).setText("Ann"));
        press(ok);
        List<EventObject> seen = drain(events);
        assertEquals(2, seen.size(), seen.toString());
        RendererActionEvent done = only(seen, RendererActionEvent.class);
        assertEquals("COMPLETE", done.getAction());
        assertEquals("okay", done.getBinding());
        assertEquals("order", only(seen, RendererDataEvent.class).getBinding());
        assertEquals("Ann", ((CmDataItemElement) r.getDataDefinition().getElement("name")).getValue());
        assertTrue(r.getWindow().isShowing());

        // a spinner is checked through its text field too
        r2 = render(definition("", ORDER + "<NUMBER NAME=\"qty\" VALUE=\"1\" MAX=\"9\" CONTROL-TYPE=\"SPINNER\"/>"));
        invoke(r2);
        JTextField qty = (JTextField) ((Container) find(r2.getWindow(), "qty")).getComponent(0);
        onEdt(() -> { ((JTextField) find(r2.getWindow(), "name")).setText("Bob"); qty.setText("7x"); });
        press((AbstractButton) find(r2.getWindow(), "ok"));
        assertEquals("The value \"7x\" is not a valid number.", errorDialog()[1]);
        onEdt(() -> qty.setText("7"));
        press((AbstractButton) find(r2.getWindow(), "ok"));
        waitFor(() -> !r2.getWindow().isShowing());
    }

    // J60: Cancel and the close box skip the checks and report one cancel; the close box goes
    // through the Cancel action when there is one, else it cancels the root; the window closes
    // only when nobody listens.
    @Test
    void cancelByActionOrCloseBox() throws Exception
    {
        r = render(definition("INITIAL-BINDING=\"order\"",
            "<NUMBER NAME=\"count\" MAX=\"9\"><CAPTION>Count</CAPTION></NUMBER><STRING NAME=\"other\"/>"
            + "<ACTION NAME=\"cancel\" ACTION-TYPE=\"CANCEL\" BINDING=\"quit\"><CAPTION>Cancel</CAPTION></ACTION>"));
        Events events = Events.on(r);
        invoke(r);
        JTextField count = (JTextField) find(r.getWindow(), "count");
        focus(count);
        onEdt(() -> count.setText("x"));
        click(find(r.getWindow(), "cancel"));
        assertCancel(drain(events), "quit");
        focus(count);
        closeBox(r);
        assertCancel(drain(events), "quit");
        assertNull(errorDialog(200));
        assertTrue(r.getWindow().isShowing());

        r2 = render(definition("INITIAL-BINDING=\"order\"", "<STRING NAME=\"s\"/>"));
        Events events2 = Events.on(r2);
        invoke(r2);
        closeBox(r2);
        assertCancel(drain(events2), "order");
        assertTrue(r2.getWindow().isShowing());
        r2.removeRendererActionListener(events2);
        closeBox(r2);
        waitFor(() -> !r2.getWindow().isShowing());
    }

    // J61: a tab brought to the front is reported as ACTIVATED (off the Swing thread), buttons as
    // ACTION and OPEN, and wizard Next as NEXT (on the Swing thread) with the page left.
    @Test
    void actionEvents() throws Exception
    {
        r = render(definition("", "<GROUP NAME=\"tabs\" STYLE=\"SELECTABLE\">"
            + "<GROUP NAME=\"pa\" INITIAL-BINDING=\"pageA\"><CAPTION>A</CAPTION><STRING NAME=\"s\"/></GROUP>"
            + "<GROUP NAME=\"pb\" INITIAL-BINDING=\"pageB\"><CAPTION>B</CAPTION><STRING NAME=\"t\"/></GROUP></GROUP>"
            + "<ACTION NAME=\"go\" BINDING=\"goBinding\"><CAPTION>Go</CAPTION></ACTION>"
            + "<ACTION NAME=\"open\" ACTION-TYPE=\"OPEN\" BINDING=\"openBinding\"><CAPTION>Open</CAPTION></ACTION>"));
        List<String> seen = record(r);
        invoke(r);
        seen.clear();
        JTabbedPane tabs = (JTabbedPane) find(r.getWindow(), "tabs");
        Rectangle tab = onEdt(() -> tabs.getUI().getTabBounds(tabs, 1));
        click(tabs, new Point(tab.x + tab.width / 2, tab.y + tab.height / 2));
        press((AbstractButton) find(r.getWindow(), "go"));
        press((AbstractButton) find(r.getWindow(), "open"));
        waitFor(() -> seen.size() >= 3);
        settle();
        assertEquals(List.of("ACTIVATED pageB pb null thread", "ACTION goBinding go null thread", "OPEN openBinding open null thread"), seen);

        r2 = render("<?xml version=\"1.0\"?><DATA-DEFINITION><DATA-GROUP NAME=\"main\" STYLE=\"SERIAL\">"
            + "<GROUP NAME=\"p1\" SELECTED=\"TRUE\"><CAPTION>One</CAPTION><STRING NAME=\"u\"/></GROUP>"
            + "<GROUP NAME=\"p2\"><CAPTION>Two</CAPTION><STRING NAME=\"v\"/></GROUP></DATA-GROUP></DATA-DEFINITION>");
        List<String> wizard = record(r2);
        invoke(r2);
        wizard.clear();
        press(button(r2.getWindow(), "Next >"));
        settle();
        assertEquals(List.of("NEXT null main p1 EDT"), wizard);
    }

    // J62: change and data-complete events come only for elements with NOTIFY-COMPLETE, selection
    // events only for choices with NOTIFY-SELECTION; setting a selection by program sends none.
    @Test
    void changeAndSelectionEventsOnlyWhereAsked() throws Exception
    {
        r = render(definition("", "<STRING NAME=\"a\" NOTIFY-COMPLETE=\"TRUE\" BINDING=\"a\"/><STRING NAME=\"b\" BINDING=\"b\"/>"
            + "<BOOLEAN NAME=\"flag\" NOTIFY-COMPLETE=\"TRUE\" BINDING=\"flag\"><CAPTION>Flag</CAPTION></BOOLEAN>"
            + "<BOOLEAN NAME=\"quiet\" BINDING=\"quiet\"><CAPTION>Quiet</CAPTION></BOOLEAN>"
            + "<CHOICE NAME=\"pay\" NOTIFY-SELECTION=\"TRUE\" BINDING=\"pay\"><CAPTION>Pay</CAPTION>"
            + "<BOOLEAN NAME=\"card\" SELECTED=\"TRUE\"><CAPTION>Card</CAPTION></BOOLEAN><BOOLEAN NAME=\"cash\"><CAPTION>Cash</CAPTION></BOOLEAN></CHOICE>"
            + "<CHOICE NAME=\"ship\" BINDING=\"ship\"><CAPTION>Ship</CAPTION>"
            + "<BOOLEAN NAME=\"post\" SELECTED=\"TRUE\"><CAPTION>Post</CAPTION></BOOLEAN><BOOLEAN NAME=\"van\"><CAPTION>Van</CAPTION></BOOLEAN></CHOICE>"));
        Events events = Events.on(r);
        invoke(r);
        JTextField a = (JTextField) find(r.getWindow(), "a");
        JTextField b = (JTextField) find(r.getWindow(), "b");
        focus(a);
        onEdt(() -> a.setText("x"));
        focus(b);
        onEdt(() -> b.setText("y"));
        focus(a);
        for (String name : new String[] {"flag", "quiet", "cash.CAPTION", "van.CAPTION"})
            press((AbstractButton) find(r.getWindow(), name));
        onEdt(() -> { r.getDataDefinition().setSelected(r.getDataDefinition().getElement("card"), true); return null; });
        assertTrue(((AbstractButton) find(r.getWindow(), "card.CAPTION")).isSelected());
        List<String> seen = new ArrayList<>();
        for (EventObject e : drain(events))
            seen.add(e instanceof RendererDataEvent ? "change " + ((RendererDataEvent) e).getBinding() + "=" + ((RendererDataEvent) e).getValue()
                : "selection " + ((RendererSelectionEvent) e).getBinding());
        seen.sort(null);
        assertEquals(List.of("change a=x", "change flag=true", "selection pay"), seen);
    }

    // J62: Next tells a page that asks for it (only) that its data is complete.
    @Test
    void wizardPageCompleteOnlyWhenAsked() throws Exception
    {
        r = render("<?xml version=\"1.0\"?><DATA-DEFINITION><DATA-GROUP NAME=\"main\" STYLE=\"SERIAL\">"
            + "<GROUP NAME=\"p1\" SELECTED=\"TRUE\" NOTIFY-COMPLETE=\"TRUE\" INITIAL-BINDING=\"first\"><CAPTION>One</CAPTION><STRING NAME=\"u\"/></GROUP>"
            + "<GROUP NAME=\"p2\" INITIAL-BINDING=\"second\"><CAPTION>Two</CAPTION><STRING NAME=\"v\"/></GROUP>"
            + "<GROUP NAME=\"p3\"><CAPTION>Three</CAPTION><STRING NAME=\"w\"/></GROUP></DATA-GROUP></DATA-DEFINITION>");
        Events events = new Events();
        r.addRendererChangeListener(events);
        invoke(r);
        AbstractButton next = button(r.getWindow(), "Next >");
        press(next);
        List<EventObject> seen = drain(events);
        assertEquals(1, seen.size(), seen.toString());
        assertEquals("first", ((RendererDataEvent) seen.get(0)).getBinding());
        press(next);
        assertTrue(drain(events).isEmpty());
        assertTrue(onEdt(() -> find(r.getWindow(), "p3").isShowing()));
    }

    //------------------------------------------------------------------------------------------

    private static void press(AbstractButton b) throws Exception
    {
        onEdt(() -> { b.doClick(); return null; });
    }

    private static void assertCancel(List<EventObject> seen, String binding)
    {
        assertEquals(1, seen.size(), seen.toString());
        RendererActionEvent e = (RendererActionEvent) seen.get(0);
        assertEquals("CANCEL", e.getAction());
        assertEquals(binding, e.getBinding());
    }

    /** Records "action binding element item thread" for each action event. */
    private static List<String> record(Renderer renderer)
    {
        List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());
        renderer.addRendererActionListener(e -> seen.add(e.getAction() + " " + e.getBinding() + " "
            + (e.getElement() == null ? null : e.getElement().getName()) + " " + (e.getItem() == null ? null : e.getItem().getName())
            + (SwingUtilities.isEventDispatchThread() ? " EDT" : " thread")));
        return seen;
    }

    /** The events that came, once things have settled. */
    private static List<EventObject> drain(Events events) throws Exception
    {
        settle();
        Thread.sleep(100);
        List<EventObject> seen = new ArrayList<>();
        events.all.drainTo(seen);
        return seen;
    }

    private static <T> T only(List<EventObject> seen, Class<T> type)
    {
        T found = null;
        for (EventObject e : seen)
            if (type.isInstance(e))
            {
                assertNull(found, seen.toString());
                found = type.cast(e);
            }
        assertNotNull(found, seen.toString());
        return found;
    }

    private static AbstractButton button(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                AbstractButton b = button(child, text);
                if (b != null)
                    return b;
            }
        return null;
    }

    private static void closeBox(Renderer renderer) throws Exception
    {
        Window w = renderer.getWindow();
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
        settle();
    }

    private static void focus(Component c) throws Exception
    {
        onEdt(() -> { c.requestFocusInWindow(); return null; });
        waitFor(c::isFocusOwner);
    }

    private static void click(Component c) throws Exception
    {
        click(c, new Point(c.getWidth() / 2, c.getHeight() / 2));
    }

    /** A mouse press and release at the point of the component, posted to its window as the system posts them. */
    private static void click(Component c, Point at) throws Exception
    {
        Window w = SwingUtilities.getWindowAncestor(c);
        Point p = onEdt(() -> SwingUtilities.convertPoint(c, at, w));
        EventQueue q = Toolkit.getDefaultToolkit().getSystemEventQueue();
        long t = System.currentTimeMillis();
        q.postEvent(new MouseEvent(w, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        q.postEvent(new MouseEvent(w, MouseEvent.MOUSE_RELEASED, t + 50, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        q.postEvent(new MouseEvent(w, MouseEvent.MOUSE_CLICKED, t + 50, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        settle();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 3000;
        while (!onEdt(condition::getAsBoolean))
        {
            if (System.currentTimeMillis() > end)
                fail("condition not met");
            Thread.sleep(20);
        }
    }

    private static String[] errorDialog() throws Exception
    {
        return errorDialog(3000);
    }

    /** The title and message of the error dialog that comes up, which is then closed; null if none comes. */
    private static String[] errorDialog(long wait) throws Exception
    {
        long end = System.currentTimeMillis() + wait;
        do
        {
            for (Window w : Window.getWindows())
            {
                JOptionPane pane = find(w, JOptionPane.class);
                if (w instanceof JDialog && w.isShowing() && pane != null)
                {
                    String[] text = {((JDialog) w).getTitle(), find(w, JTextArea.class).getText()};
                    SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                    long closeEnd = System.currentTimeMillis() + 3000;
                    while (w.isShowing() && System.currentTimeMillis() < closeEnd)
                        Thread.sleep(20);
                    settle();
                    return text;
                }
            }
            Thread.sleep(20);
        }
        while (System.currentTimeMillis() < end);
        return null;
    }
}
