/*
 * Tests how the renderer places components. It covers grid-bag cells for vertical and horizontal
 * groups, explicit grid mode with spacers, fixed LOCATION positions, weights, hidden items, the
 * geometry that SrComponentRenderer reports for named components, and the HTML dump of Table. show
 * renders into r. comp finds a named component in r's window, cons reads that component's
 * SrGridBagLayout constraints in its parent, and cell prints them as "x,y". tearDown disposes r
 * and, on the event dispatch thread, any cr that a test created.
 */
package com.ibm.aui.swing;

import static com.ibm.aui.swing.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.vb.ComponentData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Component geometry for a visual builder and group layout. */
class LayoutTest
{
    private Renderer r;
    /**
     * Set only by the component-renderer test. tearDown disposes it when it is non-null.
     */
    private SrComponentRenderer cr;

    @AfterEach
    void tearDown() throws Exception
    {
        dispose(r);
        if (cr != null)
            runOnEdt(cr::dispose);
    }

    private Renderer show(String xml, Properties options) throws Exception
    {
        r = render(xml, options);
        invoke(r);
        return r;
    }

    /**
     * Returns whatever find gives. Tests assert null for a component that must be absent, such as
     * the filler.
     */
    private Component comp(String name) { return find(((SrSwingRenderer) r).getWindow(), name); }

    /** The grid-bag constraints of the named component in its parent. */
    private GridBagConstraints cons(String name)
    {
        Component c = comp(name);
        // The parent must use SrGridBagLayout, or the cast fails.
        return ((SrGridBagLayout) c.getParent().getLayout()).getConstraints(c);
    }

    /**
     * For example, gridx 1 and gridy 0 give "1,0".
     */
    private static String cell(GridBagConstraints c) { return c.gridx + "," + c.gridy; }

    @Test
    void verticalAndHorizontalGroupsPlaceCaptionsBesideAboveOrBelow() throws Exception
    {
        // a has a default caption, x is a check box, and b has its caption on TOP. Group h runs
        // horizontally with c at the default position, d TRAILING and e BOTTOM.
        show(definition("", "<STRING NAME=\"a\"><CAPTION>A</CAPTION></STRING>"
            + "<BOOLEAN NAME=\"x\"><CAPTION>Express delivery</CAPTION></BOOLEAN>"
            + "<STRING NAME=\"b\" CAPTION-POSITION=\"TOP\"><CAPTION>B</CAPTION></STRING>"
            + "<GROUP NAME=\"h\" ORIENTATION=\"HORIZONTAL\"><STRING NAME=\"c\"><CAPTION>C</CAPTION></STRING>"
            + "<STRING NAME=\"d\" CAPTION-POSITION=\"TRAILING\"><CAPTION>D</CAPTION></STRING>"
            + "<STRING NAME=\"e\" CAPTION-POSITION=\"BOTTOM\"><CAPTION>E</CAPTION></STRING></GROUP>"), new Properties());
        // vertical: caption left of its field in one row; TOP puts the caption on the row above
        assertEquals("0,0", cell(cons("a.CAPTION")));
        assertEquals("1,0", cell(cons("a")));
        // b's field is at column 0, with its caption exactly one row above it.
        GridBagConstraints bCap = cons("b.CAPTION"), b = cons("b");
        assertEquals(0, b.gridx);
        assertEquals(b.gridy - 1, bCap.gridy);
        // horizontal: one column each along row 1; TRAILING caption after, BOTTOM caption below
        assertEquals("0,1", cell(cons("c.CAPTION")));
        assertEquals("1,1", cell(cons("c")));
        assertEquals("2,1", cell(cons("d")));
        assertEquals("3,1", cell(cons("d.CAPTION")));
        assertEquals("4,0", cell(cons("e")));
        assertEquals("4,1", cell(cons("e.CAPTION")));
        // the content is kept up and left by a filler below it
        Component buffer = comp("123 INVISIBLE_BUFFER_COMPONENT");
        assertNotNull(buffer);
        assertTrue(comp("a").getY() < 40, "field pushed down: " + comp("a").getY());
        // a check box gets the room its text needs
        assertTrue(comp("x").getWidth() >= comp("x").getPreferredSize().width, "check box squeezed");
    }

    @Test
    void gridModePlacesCellsAndFillsTheRestWithSpacers() throws Exception
    {
        Properties options = new Properties();
        // The buffer size 5 gives the default insets and the spacer size.
        options.put("@BufferGroups", "5");
        show(definition("ROWS=\"2\" COLUMNS=\"3\"",
            "<STRING NAME=\"a\" CELL=\"0,0\" INSETLEFT=\"11\" INSETTOP=\"12\" ANCHOR=\"east\" FILL=\"HORIZONTAL\"/>"
            + "<STRING NAME=\"b\" CELL=\"1,1\" COLSPAN=\"2\"/>"
            + "<STRING NAME=\"c\" CELL=\"2,0\"><CAPTION>C</CAPTION></STRING>"), options);
        GridBagConstraints a = cons("a"), b = cons("b");
        assertEquals("0,0", cell(a));
        // Insets take (top, left, bottom, right): INSETTOP 12 and INSETLEFT 11, with bottom and
        // right left at the buffer of 5.
        assertEquals(new Insets(12, 11, 5, 5), a.insets);
        assertEquals(GridBagConstraints.EAST, a.anchor);
        assertEquals(GridBagConstraints.HORIZONTAL, a.fill);
        assertEquals("1,1", cell(b));
        assertEquals(2, b.gridwidth);
        // component and caption sharing a cell go into one panel: caption on top, field below
        Container shared = comp("c").getParent();
        // The panel takes the field's grid cell 2,0 in place of the field, with the caption and
        // the field inside it.
        assertEquals("CAPTION_ABOVE_CONTAINER NAME", shared.getName());
        assertSame(shared, comp("c.CAPTION").getParent());
        assertEquals("2,0", cell(((SrGridBagLayout) shared.getParent().getLayout()).getConstraints(shared)));
        assertTrue(comp("c.CAPTION").getY() < comp("c").getY());
        // the two empty cells (1,0) and (0,1) get 5x5 spacers
        List<String> spacers = new ArrayList<>();
        SrGridBagLayout grid = (SrGridBagLayout) shared.getParent().getLayout();
        // Spacers are recognised as JLabels whose text is a single space, collected in component
        // order.
        for (Component k : shared.getParent().getComponents())
            if (k instanceof JLabel && " ".equals(((JLabel) k).getText()))
            {
                assertEquals(new Dimension(5, 5), k.getPreferredSize());
                spacers.add(cell(grid.getConstraints(k)));
            }
        // In the 3-by-2 grid, a fills 0,0, c fills 2,0, and b covers 1,1 and 2,1 through COLSPAN
        // 2. Only 1,0 and 0,1 are left empty.
        assertEquals(List.of("1,0", "0,1"), spacers);
    }

    /** In a fixed group a caption placed by LOCATION alone gets its natural size. */
    @Test
    void captionPlacedInAFixedGroupGetsItsSize() throws Exception
    {
        // The caption has a LOCATION but no SIZE, so its size must equal its preferred size.
        show(definition("", "<GROUP NAME=\"fix\"><STRING NAME=\"a\" LOCATION=\"100,20\" SIZE=\"80,22\">"
            + "<CAPTION LOCATION=\"10,20\">Name</CAPTION></STRING></GROUP>"), new Properties());
        Component caption = comp("a.CAPTION");
        assertEquals(new Point(10, 20), caption.getLocation());
        assertEquals(caption.getPreferredSize(), caption.getSize());
    }

    /** In a fixed group a check box placed by LOCATION gets the room its caption needs. */
    @Test
    void checkBoxPlacedInAFixedGroupGetsRoomForItsCaption() throws Exception
    {
        show(definition("", "<GROUP NAME=\"fix\"><BOOLEAN NAME=\"x\" LOCATION=\"10,20\">"
            + "<CAPTION>Express delivery</CAPTION></BOOLEAN></GROUP>"), new Properties());
        Component box = comp("x");
        assertEquals(new Point(10, 20), box.getLocation());
        assertEquals(box.getPreferredSize(), box.getSize());
    }

    /** A button too wide for uniform sizing keeps its own size. */
    @Test
    void buttonOverTheUniformWidthKeepsItsSize() throws Exception
    {
        // Repeating the text four times makes the caption wider than uniform button sizing would
        // allow.
        show(definition("", "<ACTION NAME=\"go\"><CAPTION>" + "Send the whole order again ".repeat(4) + "</CAPTION></ACTION>"),
            new Properties());
        Dimension size = comp("go").getPreferredSize();
        assertTrue(size.width > 400 && size.height > 0, size.toString());
    }

    /** A buffered grid that names its rows but not its columns is laid out. */
    @Test
    void gridWithRowsAloneIsLaidOut() throws Exception
    {
        Properties options = new Properties();
        options.put("@BufferGroups", "5");
        // ROWS without COLUMNS still puts a at the requested cell 0,1.
        show(definition("ROWS=\"2\"", "<STRING NAME=\"a\" CELL=\"0,1\"/>"), options);
        assertEquals("0,1", cell(cons("a")));
    }

    // (fixed positions from LOCATION: GroupRenderingTest)
    @Test
    void weights() throws Exception
    {
        show(definition("", "<NUMBER NAME=\"n\" VALUE=\"1\" CONTROL-TYPE=\"SPINNER\"/>"
            + "<TABLE NAME=\"t\"><ROW-STRUCTURE><STRING NAME=\"col\"/></ROW-STRUCTURE></TABLE>"),
            new Properties());
        // A spinner takes no extra space.
        assertEquals(0.0, SrGroupLayoutManager.getCompWeight(comp("n")));
        // the table's scroll pane weighs 0.9, and so does the panel holding it
        assertEquals(0.9, SrGroupLayoutManager.getCompWeight(find(comp("t"), JScrollPane.class)));
        assertEquals(0.9, cons("t").weighty);
        // a table that takes the height leaves no filler
        assertNull(comp("123 INVISIBLE_BUFFER_COMPONENT"));
    }

    @Test
    void hiddenItemsKeepTheirRoomOnlyWithoutCompression() throws Exception
    {
        // Each pass renders a new window and disposes it at the end of the pass.
        for (String compress : new String[] { "TRUE", "FALSE" })
        {
            show(definition("COMPRESS-HIDDEN=\"" + compress + "\"",
                "<STRING NAME=\"a\"/><STRING NAME=\"b\"><CAPTION>B</CAPTION></STRING><STRING NAME=\"c\"/>"), new Properties());
            // c's position is taken before b is hidden, so that any move can be measured.
            int before = comp("c").getY();
            // The SHOWN change is made on the event dispatch thread. settle lets it propagate, and
            // validate forces a new layout before measuring.
            runOnEdt(() -> r.getDataDefinition().setAttribute(r.getDataDefinition().getElement("b"), "SHOWN", "FALSE"));
            settle();
            runOnEdt(() -> ((SrSwingRenderer) r).getWindow().validate());
            assertFalse(comp("b").isVisible());
            // With COMPRESS-HIDDEN FALSE, b keeps its room and c does not move. With TRUE, c moves
            // up.
            assertEquals(compress.equals("FALSE"), comp("c").getY() == before, compress + ": " + before + " -> " + comp("c").getY());
            dispose(r);
        }
    }

    @Test
    void componentRendererReportsGeometryOfNamedComponents() throws Exception
    {
        Properties options = new Properties();
        // The definition is written to a file because CmDataDefinition reads it from a path.
        File f = write(definition("ROWS=\"2\" COLUMNS=\"2\"",
            "<STRING NAME=\"name\" CELL=\"1,1\"><CAPTION>Name</CAPTION></STRING><STRING NAME=\"x\" CELL=\"0,0\"/>"));
        CmDataGroupElement root = (CmDataGroupElement) new CmDataDefinition(f.getPath(), "main", options).getRootElement();
        cr = onEdt(() -> new SrComponentRenderer(root, options));
        // With true the data carries an image as wide as the component. With false (see the check
        // on x below) the image is null.
        ComponentData name = onEdt(() -> cr.getComponentData("name", true));
        assertTrue(name.getSize().width > 0 && name.getSize().height > 0);
        assertEquals(name.getSize().width, name.getImage().getIconWidth());
        // inside the caption panel the location is given in the panel's parent
        Component field = find(((SrSwingRenderer) cr.m_renderer).getWindow(), "name");
        Point expected = field.getLocation();
        // name shares its cell with its caption inside a panel. The reported location is in the
        // panel's parent, so the panel's offset is added.
        expected.translate(field.getParent().getX(), field.getParent().getY());
        assertEquals(expected, name.getLocation());
        // An unknown name gives null.
        assertNull(onEdt(() -> cr.getComponentData("nothing", false)));
        assertNull(onEdt(() -> cr.getComponentData("x", false)).getImage());

        // a grid container reports insets no smaller than its grid origin, and its grid
        ComponentData main = onEdt(() -> cr.getComponentData("main", false));
        assertNotNull(main.getInsets());
        // dims[0] has one entry per column, so length 2 for COLUMNS 2.
        int[][] dims = cr.getGridDimensions("main");
        assertEquals(2, dims[0].length);
        assertTrue(main.getInsets().left >= dims[0][0]);
        assertNotNull(cr.getGridDimensions());
    }

    @Test
    void componentRendererThatCannotRenderThrows() throws Exception
    {
        // A VALUE of 50 outside MIN 0 and MAX 9 makes rendering fail. Both constructors report
        // this as a RendererException.
        File f = write(definition("", "<NUMBER NAME=\"n\" VALUE=\"50\" MIN=\"0\" MAX=\"9\" CONTROL-TYPE=\"SPINNER\"/>"));
        CmDataGroupElement root = (CmDataGroupElement) new CmDataDefinition(f.getPath(), "main", null).getRootElement();
        assertThrows(RendererException.class, () -> onEdt(() -> new SrComponentRenderer(root, new Properties())));
        assertThrows(RendererException.class, () -> onEdt(() -> new SrComponentRenderer(root)));
    }

    // Table.java: the cell table of a grid writes its cells out as HTML
    @Test
    void tableDumpsItsCellsAsHtml()
    {
        Table t = new Table();
        Cell c = new Cell();
        // A single cell one row high and two columns wide, put at 0,0.
        c.m_rowSpan = 1;
        c.m_colSpan = 2;
        t.setCell(0, 0, c);
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeOut prints to System.out, so output is captured, and the finally block restores the
        // stream even if writeOut throws.
        System.setOut(new PrintStream(out));
        try { t.writeOut(2, 1); } finally { System.setOut(old); }
        // Whitespace runs collapse to one space, so the assertion does not depend on line breaks
        // or indentation.
        String html = out.toString().replaceAll("\\s+", " ");
        // For 2 columns and 1 row, the spanning cell prints its spans and description, and the
        // second column prints as an empty td.
        assertTrue(html.startsWith("<table BORDER COLS=2> <tr> <td ROWSPAN=1 COLSPAN=2> O: none Cell[0,0] r=1 c=2 </td> <td></td> </tr>"), html);
    }
}
