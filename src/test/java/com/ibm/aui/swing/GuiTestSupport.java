/*
 * Gives the GUI tests one way to render, act and observe. A test builds a definition string, which
 * is written to a temporary file and rendered through SrSwingRendererFactory on the event thread,
 * then invoke shows it. The user helpers click, type and close windows either on the event thread
 * or through the system queue, then settle; errorDialog polls the open windows for a refusal
 * dialog, reads it and closes it; Events queues what listeners are told, for drain or next. Most
 * helpers block the test thread until the event thread has done their work, and onEdt runs its
 * work directly when already on the event thread.
 */
package com.ibm.aui.swing;

import static org.junit.jupiter.api.Assertions.fail;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmDataElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * What the GUI tests share: a definition written to a file and rendered through the factory as a
 * caller does, work on the event thread, components found by name, the user's clicks and keys,
 * the verifiers' error dialog, and the events a caller's listeners receive.
 */
final class GuiTestSupport
{
    /**
     * Only static helpers; no instances.
     */
    private GuiTestSupport() {}

    /** Work for the event thread that returns nothing and may throw. */
    interface Task
    {
        /**
         * Lets method references that throw checked exceptions, such as r::invoke, run on the
         * event thread.
         */
        void run() throws Exception;
    }

    //------------------------------------------------------------------------------ rendering

    /** A definition document whose one data group, named "main", holds the given body. */
    static String definition(String groupAttributes, String body)
    {
        // The attributes are placed right after NAME="main", so they may be empty or hold several
        // attributes separated by spaces.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DATA-DEFINITION><DATA-GROUP NAME=\"main\" "
            + groupAttributes + ">" + body + "</DATA-GROUP></DATA-DEFINITION>";
    }

    static File write(String xml) throws IOException
    {
        // The temporary file is removed when the JVM exits; it is written in UTF-8 to match the
        // document's declared encoding.
        File f = File.createTempFile("aui", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Renders the data group "main" of the document in its own window, as a caller does. */
    static Renderer render(String xml) throws Exception
    {
        return render(xml, new Properties());
    }

    /** Renders the data group "main" of the document in its own window with the renderer options. */
    static Renderer render(String xml, Properties options) throws Exception
    {
        File f = write(xml);
        // The factory runs on the event thread with the data group "main" and Locale.US, which is
        // why formatted values in the tests are in US form.
        return onEdt(() -> new SrSwingRendererFactory().createRenderer(f.getPath(), "main", Locale.US, null, options));
    }

    /** Renders a plain data group "main" holding the body and shows its window. */
    static Renderer shown(String body) throws Exception
    {
        Renderer r = render(definition("", body));
        // invoke also settles, so the window is up when shown returns.
        invoke(r);
        return r;
    }

    static void invoke(Renderer r) throws Exception
    {
        // settle lets the events and listener threads that opening the window starts finish before
        // the test continues.
        runOnEdt(r::invoke);
        settle();
    }

    static void dispose(Renderer r)
    {
        // Null is skipped, and a failure is ignored because the renderer may have been disposed
        // already, for example by OK or the close box.
        if (r != null)
            try { runOnEdt(r::dispose); } catch (Exception e) { /* already gone */ }
    }

    //------------------------------------------------------------------------------ event thread

    /** What the callable returns, computed on the event thread. */
    static <T> T onEdt(Callable<T> c) throws Exception
    {
        // On the event thread the work runs directly, since invokeAndWait cannot be called from
        // that thread.
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // Any Exception from the work, checked or unchecked, is kept and rethrown on the calling
        // thread rather than reaching invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try { result.set(c.call()); } catch (Exception e) { error.set(e); }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    /** Runs the task on the event thread and waits for it; what it throws is thrown here. */
    static void runOnEdt(Task t) throws Exception
    {
        // The task is adapted to a Callable that returns null.
        onEdt(() -> { t.run(); return null; });
    }

    /** Lets queued events and the listener threads that they start run. */
    static void settle() throws Exception
    {
        // Three rounds of an empty event-thread task and a 50 ms pause: each round flushes what
        // was queued so far, and the pauses give listener threads time to run.
        for (int i = 0; i < 3; i++)
        {
            SwingUtilities.invokeAndWait(() -> {});
            Thread.sleep(50);
        }
    }

    /** Waits up to three seconds for the condition, tested on the event thread; fails if it never holds. */
    static void waitFor(BooleanSupplier condition) throws Exception
    {
        // The condition is read on the event thread every 20 ms until it holds or three seconds
        // pass.
        long end = System.currentTimeMillis() + 3000;
        while (!onEdt(condition::getAsBoolean))
        {
            // fail throws, which ends the loop.
            if (System.currentTimeMillis() > end)
                fail("condition not met");
            Thread.sleep(20);
        }
    }

    //------------------------------------------------------------------------------ components

    /** The component named so in the tree under the root, or null. */
    static Component find(Component root, String name)
    {
        // Names are compared with equals, so a component without a name never matches.
        return find(root, Component.class, c -> name.equals(c.getName()));
    }

    /** The first component of the class in the tree under the root, or null. */
    static <T extends Component> T find(Component root, Class<T> type)
    {
        return find(root, type, c -> true);
    }

    /** The first component of the class in the tree under the root that passes the test, or null. */
    static <T extends Component> T find(Component root, Class<T> type, Predicate<? super T> which)
    {
        // Depth first, the root before its children and children in order, so the first match in
        // that order is returned.
        if (type.isInstance(root) && which.test(type.cast(root)))
            return type.cast(root);
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents())
            {
                T found = find(c, type, which);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The component the renderer made for the element (its descriptor's component). */
    static Component widget(Renderer r, String element)
    {
        // The element's user object is the renderer's descriptor, whose m_component field is the
        // widget.
        return ((SrComponentDescriptor) ((CmDataElement) r.getDataDefinition().getElement(element)).getUserObject()).m_component;
    }

    /** What getValue answers for the element: the widget's value, read on the event thread. */
    static String value(Renderer r, String element) throws Exception
    {
        DataDefinition dd = r.getDataDefinition();
        // The model's value is read on the event thread, since it comes from the widget.
        return onEdt(() -> dd.getValue(dd.getElement(element)));
    }

    /** Whether the model marks the element selected. */
    static boolean selected(Renderer r, String element) throws Exception
    {
        // Read on the calling thread, not the event thread.
        return r.getDataDefinition().isSelected(r.getDataDefinition().getElement(element));
    }

    //------------------------------------------------------------------------------ the user

    /** Gives the component the focus, as a click into it does, and waits until it has it. */
    static void focus(Component c) throws Exception
    {
        // The focus request may complete later, so the helper waits until the component owns the
        // focus, failing after three seconds.
        runOnEdt(c::requestFocusInWindow);
        waitFor(c::isFocusOwner);
    }

    /** Clicks the button on the event thread and lets what it starts run. */
    static void press(AbstractButton b) throws Exception
    {
        // doClick runs on the event thread, and settle lets what the click starts finish.
        runOnEdt(b::doClick);
        settle();
    }

    /** Clicks the button without waiting for the click: for a click that opens a modal dialog. */
    static void pressLater(AbstractButton b) throws Exception
    {
        // invokeLater returns at once, so the test thread is not held while the click's work runs.
        SwingUtilities.invokeLater(b::doClick);
        settle();
    }

    /** A key pressed in the component. */
    static void pressKey(Component c, int keyCode, int modifiers) throws Exception
    {
        // Only a KEY_PRESSED event is sent; Enter carries '\n' as its character and every other
        // key carries none.
        runOnEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers,
            keyCode, keyCode == KeyEvent.VK_ENTER ? '\n' : KeyEvent.CHAR_UNDEFINED)));
        settle();
    }

    /** A mouse click in the middle of the component, posted as the system posts it (see {@link #postClick(Component, Point)}). */
    static void postClick(Component c) throws Exception
    {
        // The middle point is taken from the component's current width and height.
        postClick(c, new Point(c.getWidth() / 2, c.getHeight() / 2));
    }

    /**
     * A mouse press, release and click at the point of the component, posted to its window on the system event queue
     * as the system posts them, so that they pass the renderer's event queue (the click guard) on their way.
     */
    static void postClick(Component c, Point at) throws Exception
    {
        Window w = SwingUtilities.getWindowAncestor(c);
        // The point is converted to the window's coordinates because the events are aimed at the
        // window.
        Point p = onEdt(() -> SwingUtilities.convertPoint(c, at, w));
        EventQueue q = Toolkit.getDefaultToolkit().getSystemEventQueue();
        long t = System.currentTimeMillis();
        // Only the press carries the button-down mask; the release and click follow 50 ms later in
        // event time.
        q.postEvent(new MouseEvent(w, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        q.postEvent(new MouseEvent(w, MouseEvent.MOUSE_RELEASED, t + 50, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        q.postEvent(new MouseEvent(w, MouseEvent.MOUSE_CLICKED, t + 50, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        settle();
    }

    /** A left click (press, release, click) at the point, dispatched to the component itself, with extra modifiers. */
    static void dispatchClick(Component c, int x, int y, int modifiers) throws Exception
    {
        runOnEdt(() -> {
            // Sent straight to the component, so unlike postClick they skip the system queue; the
            // extra modifiers go on all three events.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                    modifiers | (id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0), x, y, 1, false,
                    MouseEvent.BUTTON1));
        });
        settle();
    }

    /** The close box of the window. */
    static void closeBox(Window w) throws Exception
    {
        // WINDOW_CLOSING is what the close box sends; what happens next is up to the window's own
        // handler.
        runOnEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        settle();
    }

    //------------------------------------------------------------------------------ error dialog

    /** The title and message of the verifiers' error dialog that comes up within three seconds, which is then closed; null if none comes. */
    static String[] errorDialog() throws Exception
    {
        return errorDialog(3000);
    }

    /** The title and message of the error dialog that comes up within the time, which is then closed; null if none comes. */
    static String[] errorDialog(long waitMillis) throws Exception
    {
        // A do-while, so even a wait of zero scans the windows once, which closeErrorDialogs
        // relies on.
        long end = System.currentTimeMillis() + waitMillis;
        do
        {
            for (Window w : Window.getWindows())
            {
                // A showing dialog holding an option pane counts as the error dialog; its message
                // is read from the text area inside it.
                JOptionPane pane = find(w, JOptionPane.class);
                if (w instanceof JDialog && w.isShowing() && pane != null)
                {
                    String[] text = {((JDialog) w).getTitle(), find(w, JTextArea.class).getText()};
                    // Setting the pane's value closes the dialog; it is queued on the event thread
                    // because this runs on the test thread.
                    SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                    long closeEnd = System.currentTimeMillis() + 3000;
                    // Waits up to three seconds for the dialog to hide before settling and
                    // returning.
                    while (w.isShowing() && System.currentTimeMillis() < closeEnd)
                        Thread.sleep(20);
                    settle();
                    return text;
                }
            }
            Thread.sleep(20);
        }
        while (System.currentTimeMillis() < end);
        // Null when no such dialog appeared within the time.
        return null;
    }

    /** True when no error dialog comes up once what was done has been handled. */
    static boolean noErrorDialog() throws Exception
    {
        // 300 ms is long enough for a dialog raised by the work just done to show.
        return errorDialog(300) == null;
    }

    /** Closes error dialogs a test left open. */
    static void closeErrorDialogs() throws Exception
    {
        // Each call closes one dialog, so the loop ends once a scan finds none.
        while (errorDialog(0) != null)
            ;
    }

    //------------------------------------------------------------------------------ events

    /** Records what a caller's action and change listeners are told. */
    static final class Events implements RendererActionListener, RendererChangeListener
    {
        /**
         * A blocking queue because listeners may run on other threads while next waits on it with
         * a timeout.
         */
        final BlockingQueue<EventObject> all = new LinkedBlockingQueue<>();

        /**
         * One recorder is registered as both action and change listener, so all events land in one
         * queue in arrival order.
         */
        static Events on(Renderer r)
        {
            Events e = new Events();
            r.addRendererActionListener(e);
            r.addRendererChangeListener(e);
            return e;
        }

        public void actionPerformed(RendererActionEvent e) { all.add(e); }

        public void dataCompleted(RendererDataEvent e) { all.add(e); }

        public void selectionChanged(RendererSelectionEvent e) { all.add(e); }

        /** The next event of the type, waiting up to two seconds; null if none came. */
        <T extends EventObject> T next(Class<T> type) throws InterruptedException
        {
            long end = System.currentTimeMillis() + 2000;
            // The time left is recomputed after each event; events of other types are taken and
            // dropped.
            for (long left; (left = end - System.currentTimeMillis()) > 0;)
            {
                // poll gives null at the timeout, and isInstance(null) is false, so the loop then
                // checks the time again.
                EventObject e = all.poll(left, TimeUnit.MILLISECONDS);
                if (type.isInstance(e))
                    return type.cast(e);
            }
            return null;
        }

        /** The next action event with that action name, or null. */
        RendererActionEvent action(String name) throws InterruptedException
        {
            // Action events with other names are dropped; each call to next waits up to two
            // seconds on its own.
            for (RendererActionEvent e; (e = next(RendererActionEvent.class)) != null;)
                if (name.equals(e.getAction()))
                    return e;
            return null;
        }

        /** All events that came, once the listener threads have run; taken from the queue. */
        List<EventObject> drain() throws Exception
        {
            // settle and a further 100 ms let late listener threads add their events before the
            // queue is emptied.
            settle();
            Thread.sleep(100);
            List<EventObject> seen = new ArrayList<>();
            all.drainTo(seen);
            return seen;
        }

        /** The events of the type among those drained (the others are dropped). */
        <T> List<T> drain(Class<T> type) throws Exception
        {
            // Drains everything, so events of other types are lost to later calls.
            List<T> seen = new ArrayList<>();
            for (EventObject e : drain())
                if (type.isInstance(e))
                    seen.add(type.cast(e));
            return seen;
        }

        /** The names of the action events among those drained. */
        List<String> actions() throws Exception
        {
            // Only the action names, in arrival order.
            List<String> names = new ArrayList<>();
            for (RendererActionEvent e : drain(RendererActionEvent.class))
                names.add(e.getAction());
            return names;
        }
    }
}
