package com.ibm.aui.swing;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererSelectionEvent;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EventObject;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * What the GUI tests share: a definition written to a file and rendered through the factory as a
 * caller does, work on the event thread, components found by name, and the events a caller's
 * listeners receive.
 */
final class GuiTestSupport
{
    private GuiTestSupport() {}

    /** A definition document whose one data group, named "main", holds the given body. */
    static String definition(String groupAttributes, String body)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DATA-DEFINITION><DATA-GROUP NAME=\"main\" "
            + groupAttributes + ">" + body + "</DATA-GROUP></DATA-DEFINITION>";
    }

    static File write(String xml) throws IOException
    {
        File f = File.createTempFile("aui", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Renders the data group "main" of the document in its own window, as a caller does. */
    static Renderer render(String xml) throws Exception
    {
        return render(xml, null);
    }

    /** Renders the data group "main" of the document into the container (null: its own window). */
    static Renderer render(String xml, Container host) throws Exception
    {
        File f = write(xml);
        return onEdt(() -> new SrSwingRendererFactory().createRenderer(f.getPath(), "main", Locale.US,
            host == null ? null : new SrSwingRendererContainer(host), new Properties()));
    }

    static void invoke(Renderer r) throws Exception
    {
        onEdt(() -> { r.invoke(); return null; });
        settle();
    }

    static void dispose(Renderer r)
    {
        if (r != null)
            try { onEdt(() -> { r.dispose(); return null; }); } catch (Exception e) { /* already gone */ }
    }

    static <T> T onEdt(Callable<T> c) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { result.set(c.call()); } catch (Exception e) { error.set(e); }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    static void onEdt(Runnable r) throws Exception
    {
        onEdt(() -> { r.run(); return null; });
    }

    /** Lets queued events and the listener threads that they start run. */
    static void settle() throws Exception
    {
        for (int i = 0; i < 3; i++)
        {
            SwingUtilities.invokeAndWait(() -> {});
            Thread.sleep(50);
        }
    }

    /** The component named so in the tree under the root, or null. */
    static Component find(Component root, String name)
    {
        if (root == null)
            return null;
        if (name.equals(root.getName()))
            return root;
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents())
            {
                Component found = find(c, name);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The first component of the class in the tree under the root, or null. */
    static <T extends Component> T find(Component root, Class<T> type)
    {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents())
            {
                T found = find(c, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Records what a caller's action and change listeners are told. */
    static final class Events implements RendererActionListener, RendererChangeListener
    {
        final BlockingQueue<EventObject> all = new LinkedBlockingQueue<>();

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
            for (long left; (left = end - System.currentTimeMillis()) > 0;)
            {
                EventObject e = all.poll(left, TimeUnit.MILLISECONDS);
                if (type.isInstance(e))
                    return type.cast(e);
            }
            return null;
        }

        /** The next action event with that action name, or null. */
        RendererActionEvent action(String name) throws InterruptedException
        {
            for (RendererActionEvent e; (e = next(RendererActionEvent.class)) != null;)
                if (name.equals(e.getAction()))
                    return e;
            return null;
        }
    }
}
