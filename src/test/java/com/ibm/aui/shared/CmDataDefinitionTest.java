/*
 * Tests `CmDataDefinition` against a fixture resource and inline XML. They cover loading from a
 * classpath resource or a `Reader`, picking one data group, looking elements up by name, and
 * reading typed values back from the element tree. They also cover creating and destroying
 * elements, setting attributes and round-tripping through `writeXML`. Each test builds its own
 * definition through `load()` or a constructor, so no model state carries over between tests. The
 * helper `el` casts lookups so typed getters can be reached.
 */
package com.ibm.aui.shared;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.DataElement;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class CmDataDefinitionTest
{
    /**
     * Classpath fixture shared by most tests; the assertions depend on its content: a data group
     * `main`, a second group holding `o1`, and the named elements checked below.
     */
    private static final String ALL = "com/ibm/aui/shared/all-elements.xml";

    /**
     * Passes null renderer properties; `loadsEveryElementType` passes a real `Properties` instead
     * to check it is kept.
     */
    private static CmDataDefinition load() throws CmException
    {
        return new CmDataDefinition(ALL, "main", null);
    }

    /**
     * `getElement` yields null for unknown names, as the tests assert, and the cast passes that
     * null through unchanged.
     */
    private static CmElement el(CmDataDefinition dd, String name)
    {
        return (CmElement)dd.getElement(name);
    }

    /** A resource and data group load into the right tree, with values, captions and valid values. */
    @Test
    void loadsEveryElementType() throws Exception
    {
        Properties opts = new Properties();
        CmDataDefinition dd = new CmDataDefinition(ALL, "main", opts);
        // The very `Properties` instance given to the constructor is handed back, not a copy.
        assertSame(opts, dd.getRendererProperties());
        assertEquals(ALL, dd.getResourceName());
        assertEquals("main", dd.getDataGroup());
        CmDataGroupElement root = (CmDataGroupElement)dd.getRootElement();
        assertEquals(2, root.getStyle());
        assertEquals("Main & more", root.getCaptionText());
        assertEquals("app.gif", root.getCaptionImageSrc());
        assertEquals("start", root.getInitialBinding());
        assertNull(root.getParentElement());
        assertNull(dd.getElement("o1"), "other data groups are not modelled");
        // the action group is a child, but not a logical child of the data group
        assertEquals(3, root.getChildElements().length);
        // Of the three children, the action group is excluded from the logical ones: 3 − 1 = 2.
        assertEquals(2, root.getLogicalChildren().size());
        assertSame(el(dd, "menu"), root.getActionGroup());

        // Pairs of element name and expected tag name; the loop steps by two, reading `tags[i]` as
        // the name (also the failure message) and `tags[i + 1]` as the tag.
        String[] tags = { "user", "STRING", "level", "NUMBER", "start", "DATE", "at", "TIME", "adv", "BOOLEAN",
                          "mode", "CHOICE", "pic", "IMAGE", "snd", "AUDIO", "people", "TABLE", "files", "TREE",
                          "home", "NODE", "refresh", "ACTION", "red", "VALID-VALUE", "r1", "ROW" };
        for (int i = 0; i < tags.length; i += 2)
            assertEquals(tags[i + 1], el(dd, tags[i]).getTagName(), tags[i]);

        CmGroupElement page1 = (CmGroupElement)el(dd, "page1");
        assertTrue(page1.isSelected());
        assertEquals(1, page1.getOrientation());
        assertEquals("First page", page1.getHintText());
        assertEquals(15, page1.getType());

        CmStringElement user = (CmStringElement)el(dd, "user");
        assertEquals("ann", user.getValue());
        assertEquals("User", user.getCaptionText());
        assertEquals('U', user.getCaptionMnemonic());
        assertEquals("user_help", user.getHelpElement().getText());
        assertTrue(user.isMandatory());
        assertEquals(20, user.getMaxLength());
        assertEquals(-1, user.getMinLength());
        assertEquals(15, user.getOptimumLength());
        // The presentation name joins data group and element name with a dot: `main` + `.` +
        // `user`.
        assertEquals("main.user", user.getPresentationName());
        assertSame(root, user.getOwningDataGroup());

        CmStringElement color = (CmStringElement)el(dd, "color");
        assertEquals(1, color.getEnumeration());
        CmValidValueElement[] vv = color.getValidValues();
        assertEquals(2, vv.length);
        assertTrue(vv[0].isSelected());
        assertEquals("Blue", vv[1].getValue());
        // Two valid values plus the WHEN element make three logical children, so the WHEN sits at
        // index 2.
        assertEquals(3, color.getLogicalChildren().size());
        CmWhenElement when = (CmWhenElement)color.getLogicalChildren().get(2);
        assertFalse(when.getCondition());
        CmItemEventElement change = (CmItemEventElement)when.getChildElements()[0];
        assertEquals("level", change.getItemName());
        assertEquals(CmItemEventElement.DISABLE, change.getEnableAction());
        assertEquals(CmItemEventElement.NONE, change.getShowAction());
        assertEquals(2, ((CmStringElement)el(dd, "user")).getEnumeration());

        CmNumberElement level = (CmNumberElement)el(dd, "level");
        assertEquals(10.0, level.getMax());
        assertEquals("0", level.getPrecision());
        assertEquals("2000-01-01", ((CmDateTimeElement)el(dd, "start")).getEarliest());
        assertEquals(2, ((CmChoiceElement)el(dd, "mode")).getSelectionPolicy());
        assertEquals("snd.wav", ((CmAudioElement)el(dd, "snd")).getSrc());
        assertEquals(CmActionElement.CANCEL, ((CmActionElement)el(dd, "quit")).getActionType());
        assertEquals(3, ((CmActionGroupElement)el(dd, "menu")).getSelectionPolicy());

        CmTableElement table = (CmTableElement)el(dd, "people");
        assertEquals(5, table.getOptimumSize());
        assertEquals(2, table.getRowStructure().getChildElements().length);
        assertEquals(1, table.getLogicalChildren().size());
        // Given a row, the definition returns the row structure of the table that owns it.
        assertSame(table.getRowStructure(), dd.getRowStructureElement(el(dd, "r1")));

        CmNodeElement home = (CmNodeElement)el(dd, "home");
        assertEquals(CmNodeElement.OPENED, home.getState());
        assertEquals("Home!", home.getCaptionTextForState("OPENED"));
        // A state with a caption image gives its source; a state without one, `CLOSED` here, gives
        // null.
        assertEquals("open.gif", dd.getCaptionImageSourceForState(home, "OPENED"));
        assertNull(dd.getCaptionImageSourceForState(home, "CLOSED"));
    }

    /** From a Reader, the resource name picks the data group (the first one when absent). */
    @Test
    void loadsFromReader() throws Exception
    {
        // Two data groups; the BOOLEAN in `b` has no NAME, so the loader must supply one.
        String xml = "<DATA-DEFINITION><DATA-GROUP NAME=\"a\"/><DATA-GROUP NAME=\"b\">"
            + "<BOOLEAN VALUE=\"TRUE\"><CAPTION>On</CAPTION></BOOLEAN></DATA-GROUP></DATA-DEFINITION>";
        CmDataDefinition dd = new CmDataDefinition(new StringReader(xml), "b", null);
        assertEquals("b", dd.getDataGroup());
        assertNotNull(dd.getRendererProperties());
        CmDataItemElement b = (CmDataItemElement)((CmDataElement)dd.getRootElement()).getChildElements()[0];
        assertEquals("TRUE", b.getValue());
        assertEquals("On", dd.getCaptionText(b));
        assertNotNull(b.getName(), "a missing NAME is generated");
        assertSame(b, dd.getElement(b.getName()));
        // From a `Reader`, an unknown group name `zz` falls back to the first group `a`, unlike
        // the resource case in `badDocumentsGiveCmException`, which throws.
        assertEquals("a", new CmDataDefinition(new StringReader(xml), "zz", null).getDataGroup());
    }

    @Test
    void badDocumentsGiveCmException()
    {
        // From a resource, an unknown data group is an error whose message names the group.
        CmException e = assertThrows(CmException.class, () -> new CmDataDefinition(ALL, "nothere", null));
        assertTrue(e.getMessage().contains("nothere"));
        e = assertThrows(CmException.class, () -> new CmDataDefinition("no/such/file.xml", null, null));
        assertTrue(e.getMessage().contains("no/such/file.xml"));
        assertThrows(CmException.class, () -> new CmDataDefinition("com/ibm/aui/shared/malformed.xml", "main", null));
        e = assertThrows(CmException.class,
                         () -> new CmDataDefinition("com/ibm/aui/shared/unknown-tag.xml", "main", null));
        // An unsupported tag is rejected and named in the message.
        assertTrue(e.getMessage().contains("SPINNER"));
        // An unclosed root element also fails as `CmException`, not as a parser exception.
        assertThrows(CmException.class, () -> new CmDataDefinition(new StringReader("<DATA-DEFINITION>"), "x", null));
    }

    @Test
    void createdElementLandsInPlaceAndIsFound() throws Exception
    {
        CmDataDefinition dd = load();
        CmElement page1 = el(dd, "page1");
        // Inserting after `user` places the new element at index 1, so `user` must be page1's
        // first child.
        DataElement n = dd.createNumberElementAfter(page1, el(dd, "user"), "count");
        assertSame(n, page1.getChildElements()[1]);
        assertSame(n, dd.getElement("count"));
        // The presentation name `main.count` finds the same element as the plain name.
        assertSame(n, dd.getElement("main.count"));
        assertSame(page1, dd.getParentElement(n));
        // "Before null" appends at the end; a null name gets a generated one that is indexed too.
        DataElement last = dd.createStringElementBefore(page1, null, null);
        assertSame(last, page1.getChildElements()[page1.getChildElements().length - 1]);
        assertSame(last, dd.getElement(last.getName()));
        // "After null" inserts at the front, the mirror of "before null".
        DataElement first = dd.createActionElementAfter(page1, null, "go");
        assertSame(first, page1.getChildElements()[0]);

        // The new row's cells follow the row structure's types, so the second cell is a BOOLEAN.
        DataElement row = dd.createRowElementAfter(el(dd, "people"), el(dd, "r1"), null);
        CmElement[] cells = ((CmElement)row).getChildElements();
        assertEquals("BOOLEAN", cells[1].getTagName());
        assertEquals("?", ((CmDataItemElement)cells[0]).getValue());

        DataElement v = dd.createValidValueAfter(el(dd, "color"), null, "green", "Green");
        assertEquals("Green", ((CmValidValueElement)v).getValue());
        // A valid value inserted after null becomes the first valid value.
        assertSame(v, ((CmStringElement)el(dd, "color")).getValidValues()[0]);

        // A name already in use (`user`) is refused with `DataException`.
        assertThrows(com.ibm.aui.DataException.class, () -> dd.createStringElementAfter(page1, null, "user"));
        // Destroying removes the element from the name index and detaches it from its parent.
        dd.destroyDataElement(n);
        assertNull(dd.getElement("count"));
        assertNull(((CmElement)n).getParentElement());
    }

    @Test
    void setAttributeIsReadBackByTypedGetters() throws Exception
    {
        CmDataDefinition dd = load();
        CmStringElement user = (CmStringElement)el(dd, "user");
        // Setting through the definition is read back as an int by the typed getter.
        dd.setAttribute(user, "MAX-LENGTH", "7");
        assertEquals(7, user.getMaxLength());
        user.setAttribute("ENABLED", "FALSE");
        assertFalse(user.isEnabled());
        user.setAttribute("MNEMONIC", "s");
        assertEquals('s', user.getCaptionMnemonic());
        CmChoiceElement mode = (CmChoiceElement)el(dd, "mode");
        // `SINGLE` reads back as policy 0; the fixture gave `mode` policy 2.
        mode.setAttribute("SELECTION-POLICY", "SINGLE");
        assertEquals(0, mode.getSelectionPolicy());
        // Selecting `safe` under the single policy deselects its sibling `fast`.
        dd.setSelected(el(dd, "safe"), true);
        assertFalse(((CmSelectable)el(dd, "fast")).isSelected(), "single policy clears the siblings");
        assertEquals("FALSE", user.getAttribute(20));
        assertTrue(CmDataTags.isAttributeTrue(dd.getAttribute(user, "SHOWN"), false));
        // Renaming re-keys the name index: the new name finds the element, the old one no longer
        // does.
        user.setName("login");
        assertSame(user, dd.getElement("login"));
        assertNull(dd.getElement("user"));
    }

    @Test
    void writtenDocumentReadsBack() throws Exception
    {
        CmDataDefinition dd = load();
        // The angle brackets must be escaped on write and restored on read for the caption to
        // match.
        dd.setCaptionText(el(dd, "level"), "Level <1>");
        StringWriter w = new StringWriter();
        dd.writeXML(w);
        CmDataDefinition again = new CmDataDefinition(new StringReader(w.toString()), "main", null);
        assertEquals("Level <1>", ((CmDataElement)again.getElement("level")).getCaptionText());
        // Orientation 1 from the fixture is written and read back as the style value `HORIZONTAL`.
        assertEquals("HORIZONTAL", again.getStyleProperty(again.getElement("page1"), "ORIENTATION"));
        // The written document keeps the other data group too: loading `other` finds `o1`, which
        // the `main` model does not hold.
        assertNotNull(new CmDataDefinition(new StringReader(w.toString()), "other", null).getElement("o1"));
    }
}
