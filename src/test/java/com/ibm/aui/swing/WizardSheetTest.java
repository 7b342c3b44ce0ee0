/*
 * Exercises the two multi-page renderers chosen by the root's STYLE: SERIAL gives a wizard whose
 * pages are cards in a deck named main, SELECTABLE a property sheet whose pages are tabs. Tests
 * open one through wizard or sheet, which record it for disposeAll; that method first closes any
 * error dialog left open and then disposes every renderer. Buttons are pressed with pressLater or
 * pressButton, and the outcome is read from the page shown, the model value and the events.
 * Without an action listener the renderer turns pages and closes by itself; with one it reports
 * NEXT, PREVIOUS, COMPLETE or CANCEL and leaves the rest to the listener.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataItemElement;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The wizard (root style SERIAL) and the property sheet (root style SELECTABLE). */
class WizardSheetTest
{
    private final List<Renderer> renderers = new ArrayList<>();

    @AfterEach
    void disposeAll() throws Exception
    {
        closeErrorDialogs();
        for (Renderer r : renderers)
            dispose(r);
        settle();
    }

    /**
     * Three pages, each with its own INITIAL-BINDING, so ACTIVATED and data-complete events show
     * which page they came from. p1 and p2 each hold a MANDATORY field, and p1's caption carries
     * an escaped tag for the title check.
     */
    private static final String PAGES =
        "<GROUP NAME=\"p1\" INITIAL-BINDING=\"b1\" NOTIFY-COMPLETE=\"TRUE\"><CAPTION>Page &lt;i&gt;one&lt;/i&gt;</CAPTION>"
        + "<HINT>Who is it for?</HINT><STRING NAME=\"name\" MANDATORY=\"TRUE\" OPTIMUM-LENGTH=\"10\"><CAPTION>Name</CAPTION></STRING></GROUP>"
        + "<GROUP NAME=\"p2\" INITIAL-BINDING=\"b2\"><CAPTION>Page two</CAPTION><HINT>Codes</HINT>"
        + "<STRING NAME=\"code\" MANDATORY=\"TRUE\" OPTIMUM-LENGTH=\"10\"/><STRING NAME=\"more\"/><STRING NAME=\"most\"/></GROUP>"
        + "<GROUP NAME=\"p3\" INITIAL-BINDING=\"b3\"><CAPTION>Page three</CAPTION><STRING NAME=\"note\"/></GROUP>";

    private SrWizardRenderer wizard(String rootAttributes) throws Exception
    {
        // Extra root attributes follow STYLE, so one builder serves both plain and DETAILED
        // wizards.
        SrWizardRenderer w = (SrWizardRenderer) render(definition("STYLE=\"SERIAL\" " + rootAttributes,
            "<CAPTION>Wizard</CAPTION>" + PAGES));
        renderers.add(w);
        return w;
    }

    private SrPropertySheetRenderer sheet() throws Exception
    {
        // The advanced page has no caption, so its tab title is a single space; general, ports and
        // extra ask for data-complete, advanced does not.
        SrPropertySheetRenderer s = (SrPropertySheetRenderer) render(definition("STYLE=\"SELECTABLE\"",
            "<CAPTION>Printer &lt;b&gt;props&lt;/b&gt;</CAPTION>"
            + "<GROUP NAME=\"general\" INITIAL-BINDING=\"gen\" NOTIFY-COMPLETE=\"TRUE\"><CAPTION>General</CAPTION><HINT>Basics</HINT>"
            + "<STRING NAME=\"printer\" VALUE=\"Office\" MANDATORY=\"TRUE\"/></GROUP>"
            + "<GROUP NAME=\"advanced\" INITIAL-BINDING=\"adv\"><STRING NAME=\"queue\" VALUE=\"q1\"/></GROUP>"
            + "<GROUP NAME=\"ports\" INITIAL-BINDING=\"prt\" NOTIFY-COMPLETE=\"TRUE\"><STRING NAME=\"port\" VALUE=\"p1\"/></GROUP>"
            + "<GROUP NAME=\"extra\" INITIAL-BINDING=\"ext\" NOTIFY-COMPLETE=\"TRUE\"><STRING NAME=\"more\"/></GROUP>"));
        renderers.add(s);
        return s;
    }

    /** The name of the card showing in the wizard's page deck. */
    private static String shownPage(SrWizardRenderer w) throws Exception
    {
        // Returns the first visible card holding a component named p1, p2 or p3, or null when no
        // card is visible.
        return onEdt(() -> {
            JPanel deck = (JPanel) find(w.getWindow(), "main");
            for (Component c : deck.getComponents())
                for (String page : new String[] {"p1", "p2", "p3"})
                    if (c.isVisible() && find(c, page) != null)
                        return page;
            return null;
        });
    }

    /** The element's value in the model, as last stored (the widget is not read). */
    private static String modelValue(Renderer r, String name)
    {
        // The element's stored value changes only when its page is checked and stored, not as soon
        // as text is typed.
        return ((CmDataItemElement) r.getDataDefinition().getElement(name)).getValue();
    }

    /** The first event of the type among those seen: data-complete comes on a thread of its own, before or after ACTIVATED. */
    private static <T> T first(List<EventObject> seen, Class<T> type)
    {
        // Filters by type and casts; null when nothing of that type was seen.
        return type.cast(seen.stream().filter(type::isInstance).findFirst().orElse(null));
    }

    private static RendererActionEvent activated(List<EventObject> seen)
    {
        return (RendererActionEvent) seen.stream().filter(e -> e instanceof RendererActionEvent
            && "ACTIVATED".equals(((RendererActionEvent) e).getAction())).findFirst().orElse(null);
    }

    private static void type(Renderer r, String name, String text) throws Exception
    {
        // Sets the text on the event thread without moving the focus, so no leave check runs.
        runOnEdt(() -> ((JTextComponent) find(((SrSwingRenderer) r).getWindow(), name)).setText(text));
    }

    /** A SERIAL root opens as a wizard: first page's title, pages as cards, first-page buttons, ACTIVATED. */
    @Test
    void serialRootOpensAsWizard() throws Exception
    {
        SrWizardRenderer w = wizard("");
        Events ev = Events.on(w);
        invoke(w);
        java.awt.Frame frame = (java.awt.Frame) w.getWindow();
        assertTrue(frame.isShowing());
        // The escaped tag pair around one becomes a space on each side, giving two spaces after
        // Page and one at the end.
        assertEquals("Page  one ", frame.getTitle());
        assertTrue(((JPanel) find(frame, "main")).getLayout() instanceof CardLayout);
        assertEquals("p1", shownPage(w));
        // On the first page Back is visible but disabled, and Finish stays hidden until the last
        // page.
        assertTrue(w.getBackButton().isVisible());
        assertFalse(w.getBackButton().isEnabled());
        assertTrue(w.getNextButton().isShowing());
        assertFalse(w.getFinishButton().isVisible());
        assertTrue(w.getCancelButton().isShowing());
        assertEquals("Help", w.m_buttonHelp.getText());
        // ACTIVATED names the page shown and carries its INITIAL-BINDING.
        RendererActionEvent act = ev.action("ACTIVATED");
        assertEquals("p1", act.getElement().getName());
        assertEquals("b1", act.getBinding());
    }

    /** Every shown page is a card before the window is packed, so the window fits the largest; none is added twice. */
    @Test
    void wizardWindowFitsEveryPage() throws Exception
    {
        SrWizardRenderer w = wizard("");
        invoke(w);
        type(w, "name", "Ann");
        // Name is filled so that the mandatory check does not stop Next.
        pressLater(w.getNextButton());
        assertEquals("p2", shownPage(w));
        runOnEdt(() -> {
            JPanel deck = (JPanel) find(w.getWindow(), "main");
            // All three pages are cards although p3 was never shown, and each card's preferred
            // height fits within the deck.
            assertEquals(3, deck.getComponentCount());
            for (Component card : deck.getComponents())
                assertTrue(card.getPreferredSize().height <= deck.getHeight(), card.getName() + " cut off");
        });
    }

    /**
     * A DETAILED wizard has fixed 600x420 pages; a one-page wizard hides Back and shows Finish; a plain one gives
     * the first field of the first page the focus, not its intro text.
     */
    @Test
    void wizardPageVariantsAndFirstFieldFocus() throws Exception
    {
        SrWizardRenderer d = wizard("WIZARD-STYLE=\"DETAILED\"");
        Component card = find(find(d.getWindow(), "main"), "p1");
        // DETAILED fixes each page at 600 by 420 whatever it holds, even before invoke.
        assertEquals(new java.awt.Dimension(600, 420), card.getPreferredSize());

        // A single page is both first and last, so Back and Next are hidden and Finish is shown.
        SrWizardRenderer one = (SrWizardRenderer) render(definition("STYLE=\"SERIAL\"", "<GROUP NAME=\"only\"><STRING NAME=\"s\"/></GROUP>"));
        renderers.add(one);
        assertFalse(one.getBackButton().isVisible());
        assertFalse(one.getNextButton().isVisible());
        assertTrue(one.getFinishButton().isVisible());

        SrWizardRenderer w = wizard("");
        invoke(w);
        Component name = find(w.getWindow(), "name");
        // The first page has its hint before the name field; the focus must skip the text and land
        // on name.
        waitFor(name::isFocusOwner);
    }

    /** Without action listeners Next checks and stores the page and turns it itself; Back needs no check. */
    @Test
    void nextChecksStoresAndTurnsBackDoesNotCheck() throws Exception
    {
        SrWizardRenderer w = wizard("");
        invoke(w);
        // Name is empty and mandatory, so Next is refused and p1 stays.
        pressLater(w.getNextButton());
        assertNotNull(errorDialog(), "empty mandatory field");
        assertEquals("p1", shownPage(w));

        type(w, "name", "Ann");
        pressLater(w.getNextButton());
        assertTrue(noErrorDialog());
        assertEquals("p2", shownPage(w));
        waitFor(find(w.getWindow(), "code")::isFocusOwner);
        // Next stored p1 before turning, so the model now holds Ann.
        assertEquals("Ann", modelValue(w, "name"));
        assertEquals("Page two", ((java.awt.Frame) w.getWindow()).getTitle());
        assertTrue(w.getBackButton().isEnabled());
        assertTrue(w.getNextButton().isVisible());

        // p2's mandatory field is empty: Back goes without a dialog
        pressLater(w.getBackButton());
        assertTrue(noErrorDialog());
        assertEquals("p1", shownPage(w));
        waitFor(find(w.getWindow(), "name")::isFocusOwner);
        // Back is disabled again now that the first page is shown.
        assertFalse(w.getBackButton().isEnabled());
    }

    /**
     * With an action listener the wizard sends NEXT / PREVIOUS with the current page and leaves the turning to it;
     * the last page shows Finish in place of Next; data-complete and ACTIVATED follow.
     */
    @Test
    void withListenerNextAndPreviousLeaveTurningToIt() throws Exception
    {
        SrWizardRenderer w = wizard("");
        invoke(w);
        type(w, "name", "Ann");
        // Attached after invoke, so only the events from the Next press are collected.
        Events ev = Events.on(w);
        pressLater(w.getNextButton());
        RendererActionEvent next = ev.action("NEXT");
        // NEXT names the root element and carries the current page as its item; the page is stored
        // but not turned.
        assertEquals("main", next.getElement().getName());
        assertEquals("p1", next.getItem().getName());
        assertEquals("p1", shownPage(w), "the listener did not turn the page");
        assertEquals("Ann", modelValue(w, "name"));

        // a listener that selects p3 on NEXT
        DataDefinition dd = w.getDataDefinition();
        // The listener turns the page in the model by selecting the target page and deselecting
        // the one the event names, and the wizard then shows the selected page.
        w.addRendererActionListener(e -> {
            try
            {
                if ("NEXT".equals(e.getAction()))
                {
                    dd.setSelected(dd.getElement("p3"), true);
                    dd.setSelected(e.getItem(), false);
                }
                else if ("PREVIOUS".equals(e.getAction()))
                {
                    dd.setSelected(dd.getElement("p1"), true);
                    dd.setSelected(e.getItem(), false);
                }
            }
            catch (Exception x) { throw new RuntimeException(x); }
        });
        // Drops earlier events so that drain returns only those from this press.
        ev.all.clear();
        pressLater(w.getNextButton());
        assertEquals("p3", shownPage(w));
        assertFalse(w.getNextButton().isVisible());
        assertTrue(w.getFinishButton().isVisible() && w.getFinishButton().isEnabled());
        List<EventObject> seen = ev.drain();
        // Leaving p1 sends its data-complete with b1 and entering p3 sends ACTIVATED with b3;
        // first and activated are used because the two can come in either order.
        RendererDataEvent complete = first(seen, RendererDataEvent.class);
        assertEquals("p1", complete.getElement().getName());
        assertEquals("b1", complete.getBinding());
        assertEquals("b3", activated(seen).getBinding());

        // The event's item is p3, the page being left, and the listener answers PREVIOUS by
        // selecting p1.
        pressLater(w.getBackButton());
        RendererActionEvent prev = ev.action("PREVIOUS");
        assertEquals("p3", prev.getItem().getName());
        assertEquals("p1", shownPage(w));
    }

    /** Finish sends COMPLETE with the values; Cancel and the close box send CANCEL; the window stays with a listener. */
    @Test
    void finishCompletesCancelAndCloseBoxCancel() throws Exception
    {
        SrWizardRenderer w = wizard("");
        invoke(w);
        // display jumps straight to p3, the last page, where Finish is offered.
        runOnEdt(() -> w.display("p3"));
        type(w, "note", "done");
        Events ev = Events.on(w);
        pressLater(w.getFinishButton());
        RendererActionEvent complete = ev.action("COMPLETE");
        assertEquals("main", complete.getElement().getName());
        // COMPLETE comes from the root, which has no INITIAL-BINDING here, so its binding is null.
        assertNull(complete.getBinding());
        assertEquals("done", modelValue(w, "note"));
        assertTrue(w.getWindow().isShowing());

        pressLater(w.getCancelButton());
        assertEquals("main", ev.action("CANCEL").getElement().getName());
        Window win = w.getWindow();
        closeBox(win);
        // COMPLETE and the first CANCEL were already taken by action, so actions lists only what
        // the close box sent.
        assertEquals(List.of("CANCEL"), ev.actions(), "one CANCEL per close");
        assertTrue(win.isShowing());
    }

    /** Without action listeners Finish on the last page (and Cancel) closes the wizard. */
    @Test
    void withoutListenersFinishAndCancelClose() throws Exception
    {
        for (boolean finish : new boolean[] {true, false})
        {
            SrWizardRenderer w = wizard("");
            invoke(w);
            runOnEdt(() -> w.display("p3"));
            type(w, "name", "Ann");
            // Either button must close the wizard without an error dialog: the window is no longer
            // displayable.
            pressLater(finish ? w.getFinishButton() : w.getCancelButton());
            assertTrue(noErrorDialog());
            assertFalse(w.getWindow().isDisplayable());
        }
    }

    /** The caller removes, disables and adds buttons and shows pages from code. */
    @Test
    void callerControlsButtonsAndPages() throws Exception
    {
        SrWizardRenderer w = wizard("");
        invoke(w);
        Container box = w.m_mainButtonBox;
        // CANCEL_BUTTON is a flag; removing it takes the Cancel button out of the main box while
        // Next and Back stay.
        runOnEdt(() -> w.removeButtons(SrWizardRenderer.CANCEL_BUTTON));
        assertNull(w.getCancelButton().getParent());
        assertSame(box, w.getNextButton().getParent());
        assertSame(box, w.getBackButton().getParent());
        runOnEdt(() -> w.addButtons(SrWizardRenderer.CANCEL_BUTTON));
        assertSame(box, w.getCancelButton().getParent());

        // Flags combine with OR; only the buttons named are disabled and Help stays enabled.
        runOnEdt(() -> w.disableButtons(SrWizardRenderer.NEXT_BUTTON | SrWizardRenderer.CANCEL_BUTTON));
        assertFalse(w.getNextButton().isEnabled());
        assertFalse(w.getCancelButton().isEnabled());
        assertTrue(w.m_buttonHelp.isEnabled());

        List<String> pressed = new ArrayList<>();
        // The listener receives the label as the action command.
        runOnEdt(() -> w.addUserButton("x", "Extra", e -> pressed.add(e.getActionCommand()), null));
        JButton x = w.getUserButton("x");
        assertSame(box, x.getParent());
        // User buttons are at least 80 pixels wide and exactly 25 high.
        assertTrue(x.getPreferredSize().width >= 80);
        assertEquals(25, x.getPreferredSize().height);
        // Both a duplicate name and a null name are refused with IllegalArgumentException; so is a
        // lookup of a button already removed.
        assertThrows(IllegalArgumentException.class, () -> w.addUserButton("x", "Again", e -> {}, null));
        assertThrows(IllegalArgumentException.class, () -> w.addUserButton(null, "N", e -> {}, null));
        runOnEdt(() -> x.doClick());
        assertEquals(List.of("Extra"), pressed);
        runOnEdt(() -> w.removeUserButton("x"));
        assertNull(x.getParent());
        assertThrows(IllegalArgumentException.class, () -> w.getUserButton("x"));

        // preloadPages builds every page at once, so p2's code field exists before p2 is shown.
        runOnEdt(() -> w.preloadPages());
        assertNotNull(find(find(w.getWindow(), "main"), "code"), "p2 built before it is shown");
        // A dotted path names an element inside a page; the wizard shows the page that holds it,
        // and Finish appears because p3 is the last page.
        runOnEdt(() -> w.display("p3.note"));
        assertEquals("p3", shownPage(w));
        assertTrue(w.getFinishButton().isVisible());
        // An unknown name throws RendererException, and its message contains that name.
        RendererException unknown = assertThrows(RendererException.class, () -> w.display("nowhere"));
        assertTrue(unknown.getMessage().contains("nowhere"));
    }

    /** A SELECTABLE root opens as a property sheet; leaving a tab stores it and tells the listener. */
    @Test
    void selectableRootOpensAsSheetAndTabSwitchStores() throws Exception
    {
        SrPropertySheetRenderer s = sheet();
        Events ev = Events.on(s);
        invoke(s);
        java.awt.Frame frame = (java.awt.Frame) s.getWindow();
        // Each caption tag becomes a space, as in the wizard title.
        assertEquals("Printer  props ", frame.getTitle());
        JTabbedPane tabs = s.getTabbedPane();
        // One tab per page, including advanced, which has no caption and so gets a single space as
        // title; a page's HINT becomes its tab tooltip.
        assertEquals(4, tabs.getTabCount());
        assertEquals("General", tabs.getTitleAt(0));
        assertEquals(" ", tabs.getTitleAt(1));
        assertEquals("Basics", tabs.getToolTipTextAt(0));

        // Typing alone leaves the model at its initial value; it is stored only when the tab is
        // left.
        type(s, "printer", "Lab");
        assertEquals("Office", modelValue(s, "printer"));
        runOnEdt(() -> tabs.setSelectedIndex(1));
        settle();
        assertEquals("Lab", modelValue(s, "printer"));
        List<EventObject> seen = ev.drain();
        // Leaving general sends its data-complete with gen, and entering advanced sends ACTIVATED
        // with adv.
        RendererDataEvent complete = first(seen, RendererDataEvent.class);
        assertEquals("general", complete.getElement().getName());
        assertEquals("gen", complete.getBinding());
        RendererActionEvent act = activated(seen);
        assertEquals("advanced", act.getElement().getName());
        assertEquals("adv", act.getBinding());
    }

    /** Hiding the page before the selected tab removes its tab; shown again it comes back; neither is a tab switch; tab switches still store. */
    @Test
    void hidingAndShowingTabBeforeSelectedOne() throws Exception
    {
        SrPropertySheetRenderer s = sheet();
        invoke(s);
        JTabbedPane tabs = s.getTabbedPane();
        // Selects ports at index 2 before the events are attached, so that switch is not counted.
        runOnEdt(() -> tabs.setSelectedIndex(2));
        settle();
        Events ev = Events.on(s);
        DataDefinition dd = s.getDataDefinition();
        // Hiding general removes its tab and moves ports to index 1, yet no page was left, so no
        // event follows.
        runOnEdt(() -> dd.setAttribute(dd.getElement("general"), "SHOWN", "FALSE"));
        assertEquals(3, tabs.getTabCount());
        settle();
        assertTrue(ev.drain().isEmpty(), "no page was left");
        // Shown again, general comes back at index 0, and ports is back at 2 and still selected.
        runOnEdt(() -> dd.setAttribute(dd.getElement("general"), "SHOWN", "TRUE"));
        assertEquals(List.of("General", " "), List.of(tabs.getTitleAt(0), tabs.getTitleAt(1)));
        assertEquals(2, tabs.getSelectedIndex());
        settle();
        assertTrue(ev.drain().isEmpty(), "no page was left");

        // A real tab switch after the hide and the show still stores ports, reports it, and sends
        // ACTIVATED with general's binding.
        type(s, "port", "p2");
        runOnEdt(() -> tabs.setSelectedIndex(0));
        settle();
        assertEquals("p2", modelValue(s, "port"));
        List<EventObject> seen = ev.drain();
        assertEquals("ports", first(seen, RendererDataEvent.class).getElement().getName());
        assertEquals("gen", activated(seen).getBinding());
    }

    /** OK checks all pages and sends COMPLETE; Cancel and the close box send CANCEL; pressButton and button control. */
    @Test
    void sheetOkCancelAndButtonControl() throws Exception
    {
        SrPropertySheetRenderer s = sheet();
        Events ev = Events.on(s);
        invoke(s);
        type(s, "printer", "");
        // pressButton runs later on the event thread, so the test thread is free to read the error
        // dialog it raises.
        SwingUtilities.invokeLater(() -> s.pressButton(SrPropertySheetRenderer.OK_BUTTON));
        assertNotNull(errorDialog(), "empty mandatory field");
        assertFalse(ev.actions().contains("COMPLETE"));
        assertTrue(s.getWindow().isShowing());

        type(s, "printer", "Lab");
        settle();
        ev.all.clear();
        // APPLY and a combination of two flags each press nothing, so no events follow; only a
        // single OK or CANCEL flag is acted on.
        runOnEdt(() -> s.pressButton(SrPropertySheetRenderer.APPLY_BUTTON));
        runOnEdt(() -> s.pressButton(SrPropertySheetRenderer.OK_BUTTON | SrPropertySheetRenderer.CANCEL_BUTTON));
        settle();
        assertTrue(ev.all.isEmpty(), "APPLY and combined flags press nothing");
        runOnEdt(() -> s.pressButton(SrPropertySheetRenderer.OK_BUTTON));
        assertEquals("main", ev.action("COMPLETE").getElement().getName());
        assertEquals("Lab", modelValue(s, "printer"));
        // With a listener, Cancel only reports CANCEL and the window stays.
        runOnEdt(() -> s.pressButton(SrPropertySheetRenderer.CANCEL_BUTTON));
        assertNotNull(ev.action("CANCEL"));
        Window win = s.getWindow();
        closeBox(win);
        assertEquals(List.of("CANCEL"), ev.actions(), "one CANCEL per close");
        assertTrue(win.isShowing());

        Container box = s.m_mainButtonBox;
        runOnEdt(() -> s.removeButtons(SrPropertySheetRenderer.CANCEL_BUTTON));
        assertNull(s.m_buttonCancel.getParent());
        assertSame(box, s.m_buttonFinish.getParent());
        runOnEdt(() -> s.disableButtons(SrPropertySheetRenderer.OK_BUTTON));
        assertFalse(s.m_buttonFinish.isEnabled());
        runOnEdt(() -> s.addUserButton("u", "Mine", e -> {}, null));
        assertSame(box, s.getUserButton("u").getParent());
        assertThrows(IllegalArgumentException.class, () -> s.addUserButton("u", "Again", e -> {}, null));
        // Removing HELP_BUTTON takes away the whole Help panel.
        runOnEdt(() -> s.removeButtons(SrPropertySheetRenderer.HELP_BUTTON));
        assertNull(s.m_buttonHelpPanel.getParent());
        // a removed Help stays away when the row is rebuilt for another change
        runOnEdt(() -> s.removeButtons(SrPropertySheetRenderer.CANCEL_BUTTON));
        runOnEdt(() -> s.addUserButton("v", "More", e -> {}, null));
        runOnEdt(() -> s.addButtons(SrPropertySheetRenderer.CANCEL_BUTTON));
        assertNull(s.m_buttonHelpPanel.getParent());
        assertSame(box, s.m_buttonCancel.getParent());
    }

    /** A user button whose label is wider than the standard buttons keeps the width of its label. */
    @Test
    void sheetUserButtonIsAsWideAsItsLabel() throws Exception
    {
        SrPropertySheetRenderer s = sheet();
        invoke(s);
        // validate lays the row out, so the button's real width can be compared with the width its
        // UI asks for.
        runOnEdt(() -> s.addUserButton("long", "A user button with a rather long label", e -> {}, null));
        runOnEdt(() -> s.getWindow().validate());
        JButton b = s.getUserButton("long");
        // The UI's preferred width is what the label needs, so the laid-out width must reach at
        // least that much.
        assertTrue(onEdt(() -> b.getWidth() >= b.getUI().getPreferredSize(b).width), "label clipped");
    }

    /** Without action listeners OK and Cancel close the sheet. */
    @Test
    void sheetWithoutListenersClosesOnOkAndCancel() throws Exception
    {
        for (int button : new int[] {SrPropertySheetRenderer.OK_BUTTON, SrPropertySheetRenderer.CANCEL_BUTTON})
        {
            SrPropertySheetRenderer s = sheet();
            invoke(s);
            // Each button is pressed on a fresh sheet, since either one closes the sheet.
            runOnEdt(() -> s.pressButton(button));
            settle();
            assertFalse(s.getWindow().isDisplayable());
        }
    }
}
