/*
 * Exercises the three ways the Swing renderer factory is asked for a renderer: a resource path
 * with a data-group name, a reader holding the definition, and an existing DataDefinition. Each
 * test checks which renderer class comes back, what its fields show and what the factory writes
 * into the options it is given. Renderers are built on the event dispatch thread through onEdt.
 * Every one passes through keep, so the AfterEach hook disposes it even when an assertion fails
 * partway. Field texts are read by finding the JTextField with the element's name inside the
 * renderer's container.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmException;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Creating renderers through the factory and hosting them. */
class RendererFactoryTest
{
    /**
     * A single string element named name, with value Ann and a caption. Most tests wrap it in a
     * definition and then look up the text field by that name.
     */
    private static final String FIELD = "<STRING NAME=\"name\" VALUE=\"Ann\"><CAPTION>Name</CAPTION></STRING>";

    /**
     * Every renderer a test creates, collected so that disposeAll can release its windows whatever
     * the outcome of the test.
     */
    private final List<Renderer> renderers = new ArrayList<>();

    @AfterEach
    void disposeAll()
    {
        renderers.forEach(GuiTestSupport::dispose);
    }

    /**
     * Registers the renderer for disposal and hands it back, so creating and bookkeeping fit in
     * one expression.
     */
    private <T extends Renderer> T keep(T r)
    {
        renderers.add(r);
        return r;
    }

    /**
     * Builds a renderer from a resource path on the event thread and registers it. The failure
     * tests expect the factory's RendererException to reach them through this call.
     */
    private Renderer create(String path, String group, Locale locale, RendererContainer c, Properties opts) throws Exception
    {
        return keep(onEdt(() -> new SrSwingRendererFactory().createRenderer(path, group, locale, c, opts)));
    }

    private static String text(Renderer r, String name)
    {
        // Reads the text of the named field. The cast means this works only for renderers of
        // SrSwingRenderer or a subclass of it.
        return ((JTextField) find(((SrSwingRenderer) r).getContainer(), name)).getText();
    }

    @Test
    void resourceNameAndDataGroupGivePlainRenderer() throws Exception
    {
        File f = write(definition("", FIELD));
        Properties opts = new Properties();
        Locale before = Locale.getDefault();
        try
        {
            // The path carries a file: prefix, yet @HelpRoot is expected to be the bare path. The
            // locale passed in is expected to become the JVM default, which is why the old default
            // is restored in finally.
            Renderer r = create("file:" + f.getPath(), "main", Locale.UK, null, opts);
            assertEquals(SrSwingRenderer.class, r.getClass());
            assertEquals("Ann", text(r, "name"));
            assertEquals(f.getPath(), opts.getProperty("@HelpRoot"));
            assertEquals(Locale.UK, Locale.getDefault());
        }
        finally
        {
            // Restored so that later tests do not run under the locale the factory set.
            Locale.setDefault(before);
        }
    }

    @Test
    void missingResourceOrGroupIsRendererExceptionWithCause() throws Exception
    {
        File f = write(definition("", FIELD));
        // Two failures are checked in turn: an existing file with an unknown group, and a path to
        // a file that does not exist. Both must surface as the same RendererException wrapping a
        // CmException.
        for (String[] rg : new String[][] {{f.getPath(), "nosuchgroup"}, {f.getPath() + ".missing", "main"}})
        {
            RendererException e = assertThrows(RendererException.class,
                () -> create(rg[0], rg[1], Locale.US, null, new Properties()));
            assertEquals("The data definition could not be created.", e.getMessage());
            assertInstanceOf(CmException.class, e.getCause());
        }
    }

    @Test
    void readerRendersTheGroupNamedByTheResourceName() throws Exception
    {
        String xml = "<DATA-DEFINITION><DATA-GROUP NAME=\"a\"><STRING NAME=\"x\" VALUE=\"from a\"/></DATA-GROUP>"
            + "<DATA-GROUP NAME=\"b\"><STRING NAME=\"y\" VALUE=\"from b\"/></DATA-GROUP></DATA-DEFINITION>";
        Properties opts = new Properties();
        // With readers, the resource name b picks the data group to show. The second reader holds
        // text that is not a definition, yet creation succeeds, and no help root is set because
        // there is no file path.
        Renderer r = keep(onEdt(() -> new SrSwingRendererFactory().createRenderer(new StringReader(xml),
            new StringReader("ignored"), "b", Locale.US, null, opts)));
        assertEquals("from b", text(r, "y"));
        assertNull(opts.getProperty("@HelpRoot"));

        // A definition cut off inside a tag must fail with the same message as a missing resource.
        RendererException e = assertThrows(RendererException.class, () -> onEdt(() -> new SrSwingRendererFactory()
            .createRenderer(new StringReader("<DATA-DEFINITION><DATA-GROUP"), null, "b", Locale.US, null, null)));
        assertEquals("The data definition could not be created.", e.getMessage());
    }

    @Test
    void readerRendersTheWholeGroupWhenTheResourceNameNamesAnElementInIt() throws Exception
    {
        String xml = "<DATA-DEFINITION><DATA-GROUP NAME=\"a\"><STRING NAME=\"x\" VALUE=\"one\"/>"
            + "<GROUP NAME=\"form\"><STRING NAME=\"y\" VALUE=\"two\"/></GROUP></DATA-GROUP></DATA-DEFINITION>";
        // form names a GROUP inside data group a, not a data group. The renderer still shows all
        // of group a, including x, which lies outside form.
        Renderer r = keep(onEdt(() -> new SrSwingRendererFactory().createRenderer(new StringReader(xml), null, "form",
            Locale.US, null, null)));
        assertEquals("one", text(r, "x"));
        assertEquals("two", text(r, "y"));
    }

    @Test
    void existingDefinitionIsRenderedAgainOverTheSameModel() throws Exception
    {
        File f = write(definition("", FIELD));
        Renderer a = create(f.getPath(), "main", Locale.US, null, null);
        DataDefinition dd = a.getDataDefinition();
        // The model is changed before the second renderer is built. So b must show Bob from the
        // shared model, not Ann from the file, and it still reports the file's path as help root.
        runOnEdt(() -> dd.setValue(dd.getElement("name"), "Bob"));

        Properties opts = new Properties();
        Renderer b = keep(onEdt(() -> new SrSwingRendererFactory().createRenderer(dd, Locale.US, null, opts)));
        assertEquals("Bob", text(b, "name"));
        assertEquals(f.getPath(), opts.getProperty("@HelpRoot"));

        // A proxy DataDefinition that answers null to every call. The factory must refuse it with
        // a RendererException.
        DataDefinition other = (DataDefinition) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {DataDefinition.class}, (p, m, args) -> null);
        assertThrows(RendererException.class,
            () -> new SrSwingRendererFactory().createRenderer(other, Locale.US, null, null));
    }

    @Test
    void rootStyleChoosesTheRendererKind() throws Exception
    {
        String pages = "<GROUP NAME=\"p1\"><CAPTION>One</CAPTION>" + FIELD + "</GROUP>"
            + "<GROUP NAME=\"p2\"><CAPTION>Two</CAPTION><STRING NAME=\"s2\"/></GROUP>";
        // Each case gives root attributes, body and expected class. No style and DUAL give the
        // plain renderer, SERIAL gives a wizard and SELECTABLE gives a property sheet. The
        // attribute text serves as the assertion message.
        Object[][] cases = {{"", FIELD, SrSwingRenderer.class}, {"STYLE=\"DUAL\"", pages, SrSwingRenderer.class},
            {"STYLE=\"SERIAL\"", pages, SrWizardRenderer.class}, {"STYLE=\"SELECTABLE\"", pages, SrPropertySheetRenderer.class}};
        for (Object[] c : cases)
        {
            File f = write(definition((String) c[0], (String) c[1]));
            assertEquals(c[2], create(f.getPath(), "main", Locale.US, null, null).getClass(), (String) c[0]);
        }
        File f = write(definition("STYLE=\"BOGUS\"", FIELD));
        RendererException e = assertThrows(RendererException.class, () -> create(f.getPath(), "main", Locale.US, null, null));
        // An unrecognised style is reported with the number -1 in the message, not with the
        // attribute text.
        assertEquals("The panel style -1 is not known.", e.getMessage());
    }

    @Test
    void rendersIntoTheCallersContainer() throws Exception
    {
        JPanel host = onEdt(() -> new JPanel());
        // Wraps the caller's panel so that the renderer places its widgets there.
        SrSwingRendererContainer container = new SrSwingRendererContainer(host);
        File f = write(definition("", FIELD));
        Renderer r = create(f.getPath(), "main", Locale.US, container, null);
        invoke(r);
        JTextField field = (JTextField) find(host, "name");
        assertNotNull(field);
        assertEquals("Ann", field.getText());
        // A renderer hosted in a caller's container has no window of its own.
        assertNull(((SrSwingRenderer) r).getWindow());
        runOnEdt(r::dispose);
        // Disposing must take the rendered widgets back out of the host panel.
        assertNull(find(host, "name"));
    }
}
