/*
 * Drives rendered definitions through user gestures and checks what a caller's listeners are told:
 * Complete and Cancel, the close box, tab, button and wizard action events, and change and
 * selection events. Each test renders through GuiTestSupport, attaches an Events recorder or a
 * string recorder before invoke, acts with press, postClick or closeBox, and then drains or
 * compares what arrived. The fields r and r2 hold up to two renderers per test so that tearDown
 * disposes both. Whether a window is disposed depends on whether an action listener is attached,
 * so some checks add or remove listeners on purpose.
 */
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
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Complete, Cancel and the action, change, data-complete and selection events. */
class EventTest
{
    /**
     * A mandatory string bound to "name" and a Complete action bound to "okay", with no enclosing
     * group, so tests can append further elements and wrap the whole in definition.
     */
    private static final String ORDER =
        "<STRING NAME=\"name\" MANDATORY=\"TRUE\" BINDING=\"name\"><CAPTION>Name</CAPTION></STRING>"
        + "<ACTION NAME=\"ok\" ACTION-TYPE=\"COMPLETE\" BINDING=\"okay\"><CAPTION>OK</CAPTION></ACTION>";

    /**
     * The renderers a test made; they stay null when unused, which dispose skips.
     */
    private Renderer r;
    private Renderer r2;

    @AfterEach
    void tearDown() throws Exception
    {
        // Both are disposed even if the test failed halfway, so no window outlives its test.
        dispose(r);
        dispose(r2);
        // Lets the disposal's window events run before the next test renders.
        settle();
    }

    // OK checks every value first; then it stores them, tells the data group it is complete
    // and reports COMPLETE; without action listeners it disposes the window.
    @Test
    void completeChecksStoresAndReports() throws Exception
    {
        // NOTIFY-COMPLETE on the data group is what makes a successful OK also send a data event
        // carrying the group's INITIAL-BINDING "order".
        r = render(definition("NOTIFY-COMPLETE=\"TRUE\" INITIAL-BINDING=\"order\"", ORDER));
        // The recorder is attached before invoke, so events sent while the window opens are caught
        // too.
        Events events = Events.on(r);
        invoke(r);
        AbstractButton ok = (AbstractButton) find(r.getWindow(), "ok");
        // The name is still empty, so the mandatory check refuses it; index 1 of errorDialog is
        // the message text.
        press(ok);
        assertEquals("A value is required.", errorDialog()[1]);
        // Nothing is reported when a check fails, because storing and reporting come only after
        // every value passes.
        assertTrue(events.drain().isEmpty());

        runOnEdt(() -> ((JTextField) find(r.getWindow(), "name")).setText("Ann"));
        press(ok);
        List<EventObject> seen = events.drain();
        // Exactly two events are expected: the COMPLETE action and the data-complete event; only()
        // then proves each type appears once.
        assertEquals(2, seen.size(), seen.toString());
        RendererActionEvent done = only(seen, RendererActionEvent.class);
        assertEquals("COMPLETE", done.getAction());
        assertEquals("okay", done.getBinding());
        assertEquals("order", only(seen, RendererDataEvent.class).getBinding());
        // The typed text has been stored into the model element.
        assertEquals("Ann", ((CmDataItemElement) r.getDataDefinition().getElement("name")).getValue());
        // The window stays open because an action listener is attached; the caller decides what to
        // do.
        assertTrue(r.getWindow().isShowing());

        // a spinner is checked through its text field too
        r2 = render(definition("", ORDER + "<NUMBER NAME=\"qty\" VALUE=\"1\" MAX=\"9\" CONTROL-TYPE=\"SPINNER\"/>"));
        // r2 has no listeners at all, so a successful OK disposes its window, which the last
        // waitFor proves.
        invoke(r2);
        // The spinner's first child is its editor text field, which is where the value is checked.
        JTextField qty = (JTextField) ((Container) find(r2.getWindow(), "qty")).getComponent(0);
        runOnEdt(() -> { ((JTextField) find(r2.getWindow(), "name")).setText("Bob"); qty.setText("7x"); });
        press((AbstractButton) find(r2.getWindow(), "ok"));
        // "7x" is refused as a number, so the window stays until a valid value is typed.
        assertEquals("The value \"7x\" is not a valid number.", errorDialog()[1]);
        runOnEdt(() -> qty.setText("7"));
        press((AbstractButton) find(r2.getWindow(), "ok"));
        // isDisplayable turns false once the window has been disposed.
        waitFor(() -> !r2.getWindow().isDisplayable());
    }

    // Cancel and the close box skip the checks and report one cancel; the close box goes
    // through the Cancel action when there is one, else it cancels the root; the window is disposed
    // only when nobody listens.
    @Test
    void cancelByActionOrCloseBox() throws Exception
    {
        // "count" will hold "x", which is not a valid number; Cancel must not check it.
        r = render(definition("INITIAL-BINDING=\"order\"",
            "<NUMBER NAME=\"count\" MAX=\"9\"><CAPTION>Count</CAPTION></NUMBER><STRING NAME=\"other\"/>"
            + "<ACTION NAME=\"cancel\" ACTION-TYPE=\"CANCEL\" BINDING=\"quit\"><CAPTION>Cancel</CAPTION></ACTION>"));
        Events events = Events.on(r);
        invoke(r);
        JTextField count = (JTextField) find(r.getWindow(), "count");
        // The invalid text is typed while the field has the focus, so a check run on leaving the
        // field would show a dialog, which noErrorDialog later rules out.
        focus(count);
        runOnEdt(() -> count.setText("x"));
        // postClick goes through the system event queue, so the click passes the renderer's click
        // guard as a real click does.
        postClick(find(r.getWindow(), "cancel"));
        assertCancel(events.drain(), "quit");
        focus(count);
        // With a Cancel action present, the close box reports that action's binding "quit".
        closeBox(r.getWindow());
        assertCancel(events.drain(), "quit");
        assertTrue(noErrorDialog());
        // An action listener is attached, so neither cancel disposes the window.
        assertTrue(r.getWindow().isShowing());

        // No Cancel action here, so the close box cancels the root and reports the data group's
        // INITIAL-BINDING "order".
        r2 = render(definition("INITIAL-BINDING=\"order\"", "<STRING NAME=\"s\"/>"));
        Events events2 = Events.on(r2);
        invoke(r2);
        closeBox(r2.getWindow());
        assertCancel(events2.drain(), "order");
        assertTrue(r2.getWindow().isShowing());
        // events2 is still a change listener; only the action listener counts, so removing it lets
        // the next close box dispose the window.
        r2.removeRendererActionListener(events2);
        closeBox(r2.getWindow());
        waitFor(() -> !r2.getWindow().isDisplayable());
    }

    // A tab brought to the front is reported as ACTIVATED (off the Swing thread), buttons as
    // ACTION and OPEN, and wizard Next as NEXT (on the Swing thread) with the page left.
    @Test
    void actionEvents() throws Exception
    {
        // A SELECTABLE group of two pages becomes a tabbed pane; "go" is a plain action and "open"
        // an OPEN action.
        r = render(definition("", "<GROUP NAME=\"tabs\" STYLE=\"SELECTABLE\">"
            + "<GROUP NAME=\"pa\" INITIAL-BINDING=\"pageA\"><CAPTION>A</CAPTION><STRING NAME=\"s\"/></GROUP>"
            + "<GROUP NAME=\"pb\" INITIAL-BINDING=\"pageB\"><CAPTION>B</CAPTION><STRING NAME=\"t\"/></GROUP></GROUP>"
            + "<ACTION NAME=\"go\" BINDING=\"goBinding\"><CAPTION>Go</CAPTION></ACTION>"
            + "<ACTION NAME=\"open\" ACTION-TYPE=\"OPEN\" BINDING=\"openBinding\"><CAPTION>Open</CAPTION></ACTION>"));
        // Recording starts before invoke, and the list is cleared afterwards to drop the ACTIVATED
        // that opening the window sends for the first page.
        List<String> seen = record(r);
        invoke(r);
        seen.clear();
        JTabbedPane tabs = (JTabbedPane) find(r.getWindow(), "tabs");
        // The tab's bounds come from the tab UI on the event thread; the click lands in the middle
        // of tab 1, the second page.
        Rectangle tab = onEdt(() -> tabs.getUI().getTabBounds(tabs, 1));
        postClick(tabs, new Point(tab.x + tab.width / 2, tab.y + tab.height / 2));
        press((AbstractButton) find(r.getWindow(), "go"));
        press((AbstractButton) find(r.getWindow(), "open"));
        // These events arrive off the event thread, so the test waits for three, then settles so
        // any extra event would show in the comparison.
        waitFor(() -> seen.size() >= 3);
        settle();
        // Each entry is "action binding element item thread": the tab reports its page's binding
        // and name, the buttons their own binding and name, with no item.
        assertEquals(List.of("ACTIVATED pageB pb null thread", "ACTION goBinding go null thread", "OPEN openBinding open null thread"), seen);

        // A SERIAL data group is shown as a wizard with a "Next >" button.
        r2 = render("<?xml version=\"1.0\"?><DATA-DEFINITION><DATA-GROUP NAME=\"main\" STYLE=\"SERIAL\">"
            + "<GROUP NAME=\"p1\" SELECTED=\"TRUE\"><CAPTION>One</CAPTION><STRING NAME=\"u\"/></GROUP>"
            + "<GROUP NAME=\"p2\"><CAPTION>Two</CAPTION><STRING NAME=\"v\"/></GROUP></DATA-GROUP></DATA-DEFINITION>");
        List<String> wizard = record(r2);
        invoke(r2);
        wizard.clear();
        press(button(r2.getWindow(), "Next >"));
        settle();
        // NEXT carries no binding, the data group as element and the page being left as item, and
        // runs on the event thread.
        assertEquals(List.of("NEXT null main p1 EDT"), wizard);
    }

    // Change and data-complete events come only for elements with NOTIFY-COMPLETE, selection
    // events only for choices with NOTIFY-SELECTION; setting a selection by program sends none.
    @Test
    void changeAndSelectionEventsOnlyWhereAsked() throws Exception
    {
        // Each pair differs only in NOTIFY-COMPLETE or NOTIFY-SELECTION, so the events that arrive
        // show which attribute asked for them.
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
        // A text field's change is taken when the focus leaves it: moving from a to b commits "x"
        // in a, and moving back commits "y" in b.
        focus(a);
        runOnEdt(() -> a.setText("x"));
        focus(b);
        runOnEdt(() -> b.setText("y"));
        focus(a);
        // Choice items are pressed through their caption buttons, named "<item>.CAPTION"; cash
        // changes the pay choice, van the ship choice.
        for (String name : new String[] {"flag", "quiet", "cash.CAPTION", "van.CAPTION"})
            press((AbstractButton) find(r.getWindow(), name));
        // Selecting card again from the program moves the radio button back but must send no
        // selection event.
        runOnEdt(() -> r.getDataDefinition().setSelected(r.getDataDefinition().getElement("card"), true));
        assertTrue(((AbstractButton) find(r.getWindow(), "card.CAPTION")).isSelected());
        List<String> seen = new ArrayList<>();
        for (EventObject e : events.drain())
            seen.add(e instanceof RendererDataEvent ? "change " + ((RendererDataEvent) e).getBinding() + "=" + ((RendererDataEvent) e).getValue()
                : "selection " + ((RendererSelectionEvent) e).getBinding());
        // Sorted so that the comparison does not depend on the order in which events arrived.
        seen.sort(null);
        // Only a, flag and pay asked; b, quiet, ship and the program's reselection send nothing.
        assertEquals(List.of("change a=x", "change flag=true", "selection pay"), seen);
    }

    // Next tells a page that asks for it (only) that its data is complete.
    @Test
    void wizardPageCompleteOnlyWhenAsked() throws Exception
    {
        // p1 asks for completion with binding "first"; p2 has a binding but does not ask; p3 is
        // the last page.
        r = render("<?xml version=\"1.0\"?><DATA-DEFINITION><DATA-GROUP NAME=\"main\" STYLE=\"SERIAL\">"
            + "<GROUP NAME=\"p1\" SELECTED=\"TRUE\" NOTIFY-COMPLETE=\"TRUE\" INITIAL-BINDING=\"first\"><CAPTION>One</CAPTION><STRING NAME=\"u\"/></GROUP>"
            + "<GROUP NAME=\"p2\" INITIAL-BINDING=\"second\"><CAPTION>Two</CAPTION><STRING NAME=\"v\"/></GROUP>"
            + "<GROUP NAME=\"p3\"><CAPTION>Three</CAPTION><STRING NAME=\"w\"/></GROUP></DATA-GROUP></DATA-DEFINITION>");
        // Only a change listener: data-complete events are all this test looks at.
        Events events = new Events();
        r.addRendererChangeListener(events);
        invoke(r);
        AbstractButton next = button(r.getWindow(), "Next >");
        // The first Next leaves p1, which asked, so exactly one data event with "first" arrives.
        press(next);
        List<EventObject> seen = events.drain();
        assertEquals(1, seen.size(), seen.toString());
        assertEquals("first", ((RendererDataEvent) seen.get(0)).getBinding());
        // The second Next leaves p2, which did not ask, so nothing arrives, yet the wizard still
        // moves on to p3.
        press(next);
        assertTrue(events.drain().isEmpty());
        assertTrue(onEdt(() -> find(r.getWindow(), "p3").isShowing()));
    }

    //------------------------------------------------------------------------------------------

    private static void assertCancel(List<EventObject> seen, String binding)
    {
        // Exactly one event must have come, and it must be a CANCEL action with the given binding.
        assertEquals(1, seen.size(), seen.toString());
        RendererActionEvent e = (RendererActionEvent) seen.get(0);
        assertEquals("CANCEL", e.getAction());
        assertEquals(binding, e.getBinding());
    }

    /** Records "action binding element item thread" for each action event. */
    private static List<String> record(Renderer renderer)
    {
        // Synchronized because the listener may run off the event thread while the test thread
        // reads and clears the list.
        List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());
        // A missing element or item is written as "null"; the thread word tells whether the
        // listener ran on the event thread.
        renderer.addRendererActionListener(e -> seen.add(e.getAction() + " " + e.getBinding() + " "
            + (e.getElement() == null ? null : e.getElement().getName()) + " " + (e.getItem() == null ? null : e.getItem().getName())
            + (SwingUtilities.isEventDispatchThread() ? " EDT" : " thread")));
        return seen;
    }

    /**
     * The single event of the type in the list; fails when none or more than one is there.
     */
    private static <T> T only(List<EventObject> seen, Class<T> type)
    {
        T found = null;
        for (EventObject e : seen)
            if (type.isInstance(e))
            {
                // A second match fails here, since found is already set.
                assertNull(found, seen.toString());
                found = type.cast(e);
            }
        // No match at all fails here, with the whole list shown.
        assertNotNull(found, seen.toString());
        return found;
    }

    private static AbstractButton button(Component c, String text)
    {
        // The first button whose text equals the given text exactly, such as the wizard's "Next
        // >".
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }
}
