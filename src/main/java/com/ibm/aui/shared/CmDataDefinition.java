/*
 * Parses a definition document with the platform DOM parser, turns the chosen DATA-GROUP into a
 * tree of model elements and serves the DataDefinition interface over that tree. load and build
 * create the tree, and checkNames refuses duplicate or dotted names. indexTree then attaches every
 * element to this definition, records it in m_names and names the unnamed ones. Insertions go
 * through insert and removals through unindexTree, so the index and each element's m_definition
 * follow the tree; methods that change the tree synchronize on this instance. writeXML writes the
 * live tree back in place of its DOM group.
 */
package com.ibm.aui.shared;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.WhenElement;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A definition document read into a tree of elements. The root element is
 * the DATA-GROUP that was asked for; elements are found by NAME through an
 * index that follows every change made through this class.
 *
 * The document is plain XML: one XML element per model element, the tag
 * names of CmDataTags.AUIMLTags, XML attributes that are AUIMLAttribs names
 * as attributes and all other XML attributes as style properties. CAPTION,
 * HINT and HELP hold their text as content.
 */
public class CmDataDefinition implements DataDefinition
{
    /**
     * The source name given to the constructor, or the name copied from the root's former
     * definition; it appears in error messages and serves as the fallback system id.
     */
    private String m_resourceName;
    /**
     * Never null; a new empty Properties is used when the caller passes none, and
     * getRendererProperties returns this same object.
     */
    private final Properties m_options;
    private CmDataGroupElement m_root;
    /**
     * Maps each NAME to its element for every indexed element other than meta elements; indexTree,
     * unindexTree and renamed keep it matching the tree.
     */
    private final Hashtable<String, CmElement> m_names = new Hashtable<String, CmElement>();
    /**
     * The last number used by generateName; it only grows, so each generated name is tried once.
     */
    private int m_nameCounter;
    /**
     * Set only when the source was a file on disk; serialize refuses to write without it.
     */
    private File m_file;
    /**
     * The top DATA-DEFINITION element of the parsed DOM. It is null when the document was a lone
     * DATA-GROUP or the tree came from another definition; writeXML uses it to write the other
     * groups back.
     */
    private Element m_domRoot;
    /**
     * The DOM element the root was built from; writeXML writes the live tree in its place.
     */
    private Element m_domDataGroup;

    /**
     * Reads the document from the file resourceName, or else from the class-path
     * resource of that name (also tried as a dotted name: "a.b.C" is
     * "a/b/C.xml"), and takes the DATA-GROUP named dataGroup (the first one
     * when dataGroup is null) as the root element.
     */
    public CmDataDefinition(String resourceName, String dataGroup, Properties options)
        throws CmException
    {
        m_resourceName = resourceName;
        m_options = options != null ? options : new Properties();
        // Checked before open, so a null name gives a CmException instead of the
        // NullPointerException that new File(null) throws.
        if (resourceName == null)
            throw new CmException("No definition resource name was given");
        // open may set m_file, which decides both the system id below and whether serialize can
        // write back.
        InputStream in = open(resourceName);
        try
        {
            InputSource src = new InputSource(in);
            // A file source gets its URI as system id, so the parser can resolve relative
            // references against a real location; otherwise the given name is used.
            src.setSystemId(m_file != null ? m_file.toURI().toString() : resourceName);
            // firstIfMissing is false: a named group that is absent is an error here, unlike in
            // the reader constructor.
            load(src, dataGroup, false);
        }
        finally
        {
            // The stream is closed whether load succeeds or throws; a failure to close is ignored,
            // so it cannot hide the result of load.
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                // nothing to do
            }
        }
    }

    /**
     * Reads the document from reader and takes the DATA-GROUP named
     * resourceName as the root element, or the first one when there is none
     * of that name.
     */
    public CmDataDefinition(Reader reader, String resourceName, Properties options)
        throws CmException
    {
        m_resourceName = resourceName;
        m_options = options != null ? options : new Properties();
        if (reader == null)
            throw new CmException("No definition reader was given for " + resourceName);
        // The resource name doubles as the group name. firstIfMissing falls back to the first
        // DATA-GROUP when no group has that name, and a null name also takes the first.
        load(new InputSource(reader), resourceName, true);
    }

    /**
     * A definition whose root is the given data group, for rendering an
     * element of another definition. The subtree then belongs to this one.
     */
    public CmDataDefinition(CmDataGroupElement root, Properties options)
    {
        m_options = options != null ? options : new Properties();
        m_root = root;
        // The old definition's resource name is read before indexTree moves the whole subtree here
        // by resetting each element's m_definition.
        if (root.getDataDefinition() != null)
            m_resourceName = root.getDataDefinition().getResourceName();
        // Unnamed elements get generated names here; m_domRoot stays null, so writeXML writes only
        // this root.
        indexTree(root);
    }

    // ------------------------------------------------------------ loading

    private InputStream open(String name) throws CmException
    {
        // A path that names an existing regular file wins over any class-path resource of the same
        // name.
        File f = new File(name);
        if (f.isFile())
        {
            try
            {
                m_file = f;
                return new FileInputStream(f);
            }
            catch (IOException e)
            {
                throw new CmException("Cannot read the definition file " + name + ": " + e.getMessage(), e);
            }
        }
        // Candidate resource names in the order tried: the name itself, then the name without a
        // leading slash, because ClassLoader resource names do not start with one. Last comes the
        // dotted form, e.g. "forms.Order" becomes "forms/Order.xml".
        Vector<String> names = new Vector<String>();
        names.add(name);
        if (name.startsWith("/"))
            names.add(name.substring(1));
        // The dotted form is added only for names with no slash or backslash that do not already
        // end in .xml, so "order.xml" is never rewritten to "order/xml.xml".
        if (name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.toLowerCase().endsWith(".xml"))
            names.add(name.replace('.', '/') + ".xml");
        // For each name the thread's context loader is tried before this class's own loader;
        // either may be null, and a null loader is skipped.
        ClassLoader[] loaders = { Thread.currentThread().getContextClassLoader(),
                                  CmDataDefinition.class.getClassLoader() };
        for (String n : names)
        {
            for (ClassLoader cl : loaders)
            {
                if (cl == null)
                    continue;
                InputStream in = cl.getResourceAsStream(n);
                if (in != null)
                    return in;
            }
        }
        // Reached only when no loader finds any of the candidate names.
        throw new CmException("Definition not found as a file or class-path resource: " + name);
    }

    private void load(InputSource src, String dataGroup, boolean firstIfMissing) throws CmException
    {
        String what = m_resourceName != null ? m_resourceName : "(reader)";
        Document doc;
        try
        {
            // The parser is set up for plain XML: no namespaces, no DTD validation, comments
            // dropped, CDATA merged into the surrounding text nodes and secure processing limits
            // on.
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setValidating(false);
            f.setIgnoringComments(true);
            f.setCoalescing(true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(null);
            doc = b.parse(src);
        }
        catch (SAXParseException e)
        {
            // SAXParseException is caught before its superclass SAXException so the line number
            // can be reported; the reverse order would not compile.
            throw new CmException("Definition " + what + " is not well-formed XML (line " + e.getLineNumber()
                                  + "): " + e.getMessage(), e);
        }
        catch (SAXException e)
        {
            throw new CmException("Definition " + what + " is not well-formed XML: " + e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new CmException("Cannot read the definition " + what + ": " + e.getMessage(), e);
        }
        catch (ParserConfigurationException e)
        {
            throw new CmException("No XML parser for the definition " + what + ": " + e.getMessage(), e);
        }

        // Every tag of the whole document is checked before anything is built, not only the tags
        // of the chosen group; the top element must then be DATA-DEFINITION or DATA-GROUP.
        Element top = doc.getDocumentElement();
        checkTags(top, what);
        Vector<Element> groups = new Vector<Element>();
        int topType = CmDataTags.getIndex(CmDataTags.AUIMLTags, top.getTagName());
        if (topType == CmDataTags.TAG_DATA_DEFINITION)
        {
            m_domRoot = top;
            // Only direct DATA-GROUP children of DATA-DEFINITION are candidates; other children
            // stay in the DOM and writeXML writes them back.
            for (Node n = top.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (n instanceof Element
                    && CmDataTags.getIndex(CmDataTags.AUIMLTags, ((Element)n).getTagName()) == CmDataTags.TAG_DATA_GROUP)
                    groups.add((Element)n);
            }
        }
        else if (topType == CmDataTags.TAG_DATA_GROUP)
            groups.add(top);
        else
            throw new CmException("Definition " + what + " must start with <DATA-DEFINITION> or <DATA-GROUP>, not <"
                                  + top.getTagName() + ">");
        // Reached for a DATA-DEFINITION with no DATA-GROUP child.
        if (groups.isEmpty())
            throw new CmException("Definition " + what + " holds no DATA-GROUP");

        Element chosen = null;
        if (dataGroup == null)
            chosen = groups.get(0);
        else
        {
            // Groups are scanned in document order, and the first one whose name matches wins.
            for (Element g : groups)
            {
                // Both spellings are tried because the DOM keeps attribute names as written; build
                // upper-cases them later, so <DATA-GROUP name="a"> ends up with NAME=a in the
                // model.
                if (dataGroup.equals(g.getAttribute("NAME")) || dataGroup.equals(g.getAttribute("name")))
                {
                    chosen = g;
                    break;
                }
            }
            if (chosen == null && firstIfMissing)
                chosen = groups.get(0);
            if (chosen == null)
                throw new CmException("Data group " + dataGroup + " not found in the definition " + what);
        }
        // Kept so writeXML can tell which DOM group the live tree replaces.
        m_domDataGroup = chosen;
        m_root = (CmDataGroupElement)build(chosen);
        // Names are checked before indexTree, so a document with a duplicate or dotted NAME is
        // refused before any element is indexed or named automatically.
        String bad = checkNames(m_root, new HashSet<String>());
        if (bad != null)
            throw new CmException("Definition " + what + ": the name " + bad
                                  + " is used twice or contains a '.'");
        // Indexing comes last: it attaches every element to this definition and gives the unnamed
        // ones generated names.
        indexTree(m_root);
    }

    /** Throws when an element of the document has a tag that is not known. */
    private static void checkTags(Element e, String what) throws CmException
    {
        // An index below zero means the tag is not in AUIMLTags.
        int t = CmDataTags.getIndex(CmDataTags.AUIMLTags, e.getTagName());
        if (t < 0)
            throw new CmException("Unknown tag <" + e.getTagName() + "> in the definition " + what);
        // The content of CAPTION, HINT and HELP is not checked, because build only takes its text.
        if (t == CmDataTags.TAG_CAPTION || t == CmDataTags.TAG_HINT || t == CmDataTags.TAG_HELP)
            return;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
                checkTags((Element)n, what);
        }
    }

    /** Builds the element of a DOM element and its subtree (tags checked before). */
    private static CmDataElement build(Element node) throws CmException
    {
        int type = CmDataTags.getIndex(CmDataTags.AUIMLTags, node.getTagName());
        // A zero or negative index is refused; load passes in only DATA-GROUP elements, whose
        // descendants have already passed checkTags.
        if (type <= 0)
            throw new CmException("The tag <" + node.getTagName() + "> is not allowed here");
        CmDataElement el = newElement(type);
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            Attr a = (Attr)attrs.item(i);
            // Attribute names are upper-cased before the lookup, so name and NAME are the same.
            // Names listed in AUIMLAttribs become attributes; every other one becomes a style
            // property under its upper-cased name.
            String name = a.getName().toUpperCase();
            if (CmDataTags.getIndex(CmDataTags.AUIMLAttribs, name) >= 0)
                el.setAttribute(name, a.getValue());
            else
                el.setStyleProperty(name, a.getValue());
        }
        // A meta element keeps the trimmed text of its whole content, including the text inside
        // any nested markup, and gets no child elements.
        if (el instanceof CmMetaElement)
        {
            ((CmMetaElement)el).setText(node.getTextContent().trim());
            return el;
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (!(n instanceof Element))
                continue;
            CmDataElement child = build((Element)n);
            // Meta children go into the element's meta list, which indexTree and writeElement
            // reach through getMetaElements. All other children are appended in document order,
            // since insertChild with -1 appends.
            if (child instanceof CmMetaElement)
                el.addMetaElement((CmMetaElement)child);
            else
                el.insertChild(-1, child);
        }
        return el;
    }

    /** A new detached element of the given tag index. */
    static CmDataElement newElement(int type)
    {
        // Maps a tag index to the model class that holds it. DATE and TIME share CmDateTimeElement
        // and BOOLEAN uses plain CmDataItemElement. Any tag not listed, such as DATA-DEFINITION,
        // throws IllegalArgumentException.
        switch (type)
        {
        case CmDataTags.TAG_CAPTION:
        case CmDataTags.TAG_HINT:
        case CmDataTags.TAG_HELP:
            return new CmMetaElement(type);
        case CmDataTags.TAG_WHEN_SELECTED:
            return new CmWhenElement(type);
        case CmDataTags.TAG_CHANGE_ITEM:
        case CmDataTags.TAG_REFRESH_ITEM:
        case CmDataTags.TAG_DISPLAY_ITEM:
            return new CmItemEventElement(type);
        case CmDataTags.TAG_DATA_GROUP:
            return new CmDataGroupElement(type);
        case CmDataTags.TAG_GROUP:
            return new CmGroupElement(type);
        case CmDataTags.TAG_CHOICE:
            return new CmChoiceElement(type);
        case CmDataTags.TAG_TABLE:
            return new CmTableElement(type);
        case CmDataTags.TAG_ROW_STRUCTURE:
            return new CmRowStructureElement(type);
        case CmDataTags.TAG_ROW:
            return new CmRowElement(type);
        case CmDataTags.TAG_TREE:
            return new CmTreeElement(type);
        case CmDataTags.TAG_NODE:
            return new CmNodeElement(type);
        case CmDataTags.TAG_ACTION_GROUP:
            return new CmActionGroupElement(type);
        case CmDataTags.TAG_ACTION:
            return new CmActionElement(type);
        case CmDataTags.TAG_STRING:
            return new CmStringElement(type);
        case CmDataTags.TAG_NUMBER:
            return new CmNumberElement(type);
        case CmDataTags.TAG_DATE:
        case CmDataTags.TAG_TIME:
            return new CmDateTimeElement(type);
        case CmDataTags.TAG_BOOLEAN:
            return new CmDataItemElement(type);
        case CmDataTags.TAG_IMAGE:
            return new CmImageElement(type);
        case CmDataTags.TAG_AUDIO:
            return new CmAudioElement(type);
        case CmDataTags.TAG_VALID_VALUE:
            return new CmValidValueElement(type);
        default:
            throw new IllegalArgumentException("No element for tag index " + type);
        }
    }

    // ------------------------------------------------------------ name index

    /**
     * The first name in the subtree that is already in the index, is given
     * twice in the subtree, or contains a '.'; null when all are fine.
     */
    private String checkNames(CmElement e, Set<String> seen)
    {
        // Meta elements are skipped because their names are never indexed.
        String n = e.getName();
        if (n != null && !(e instanceof CmMetaElement))
        {
            // seen catches a name given twice inside the subtree; a dot is refused because
            // getElement reads a dot as a qualifier separator.
            if (n.indexOf('.') >= 0 || !seen.add(n))
                return n;
            // A name already indexed for another element is a clash. An element found under its
            // own name passes, so a subtree that is already indexed can be checked again.
            CmElement other = m_names.get(n);
            if (other != null && other != e)
                return n;
        }
        // The walk is depth-first and stops at the first bad name, which is returned.
        CmElement[] children = e.getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            String bad = checkNames(children[i], seen);
            if (bad != null)
                return bad;
        }
        return null;
    }

    /** Puts the subtree into this definition and its names into the index. */
    private synchronized void indexTree(CmElement e)
    {
        // Meta elements are attached through their owner's meta list and get no index entry.
        e.m_definition = this;
        if (e instanceof CmDataElement)
        {
            CmMetaElement[] metas = ((CmDataElement)e).getMetaElements();
            for (int i = 0; i < metas.length; i++)
                metas[i].m_definition = this;
        }
        if (!(e instanceof CmMetaElement))
        {
            String n = e.getName();
            // An unnamed element gets a generated NAME before it is indexed, e.g. with no earlier
            // generated names an unnamed STRING becomes _STRING_1.
            if (n == null)
            {
                n = generateName(e);
                e.setAttribute("NAME", n);
            }
            // put replaces any entry under the same name, which is why load and insert run
            // checkNames before they call indexTree.
            m_names.put(n, e);
        }
        CmElement[] children = e.getChildElements();
        for (int i = 0; i < children.length; i++)
            indexTree(children[i]);
    }

    /** Takes the subtree out of the index and out of this definition. */
    private synchronized void unindexTree(CmElement e)
    {
        // An entry is removed only when it maps to this very element, so another element indexed
        // under the same name is kept.
        String n = e.getName();
        if (n != null && m_names.get(n) == e)
            m_names.remove(n);
        CmElement[] children = e.getChildElements();
        for (int i = 0; i < children.length; i++)
            unindexTree(children[i]);
        // m_definition is cleared only when it points here, so elements that already belong to
        // another definition are left alone.
        if (e.m_definition == this)
            e.m_definition = null;
        if (e instanceof CmDataElement)
        {
            CmMetaElement[] metas = ((CmDataElement)e).getMetaElements();
            for (int i = 0; i < metas.length; i++)
                metas[i].m_definition = null;
        }
    }

    private synchronized String generateName(CmElement e)
    {
        // Dashes become underscores, and one counter serves all tags: after _STRING_1, an unnamed
        // ACTION-GROUP gets _ACTION_GROUP_2. Numbers whose names are already indexed are skipped.
        String base = "_" + e.getTagName().replace('-', '_') + "_";
        String n;
        do
        {
            n = base + (++m_nameCounter);
        }
        while (m_names.containsKey(n));
        return n;
    }

    /** Called by CmElement.setName to re-key the index. */
    synchronized void renamed(CmElement e, String oldName, String newName)
    {
        if (e instanceof CmMetaElement)
            return;
        // Only an entry that maps to e is dropped before newName is pointed at e; a null newName
        // leaves e out of the index.
        if (oldName != null && m_names.get(oldName) == e)
            m_names.remove(oldName);
        if (newName != null)
            m_names.put(newName, e);
    }

    // ------------------------------------------------------------ access

    public String getResourceName()
    {
        return m_resourceName;
    }

    /** The NAME of the root DATA-GROUP. */
    public String getDataGroup()
    {
        // Read from the live root, so it follows a later rename.
        return m_root.getName();
    }

    /**
     * The Properties given to the constructor are returned as is, not copied.
     */
    public Properties getRendererProperties()
    {
        return m_options;
    }

    public DataElement getRootElement()
    {
        return m_root;
    }

    public DataElement getParentElement(DataElement child)
    {
        // Foreign DataElement implementations give null here instead of an exception.
        if (!(child instanceof CmElement))
            return null;
        return ((CmElement)child).getParentElement();
    }

    /** The logical children of parent. */
    public DataElement[] getChildElements(DataElement parent)
    {
        // Foreign elements give an empty array; otherwise a new array is filled, so changing it
        // does not change the tree.
        if (!(parent instanceof CmDataElement))
            return new DataElement[0];
        Vector v = ((CmDataElement)parent).getLogicalChildren();
        DataElement[] a = new DataElement[v.size()];
        v.copyInto(a);
        return a;
    }

    /**
     * The element of that NAME; also "qualifier.name", where the qualifier is
     * the name of an ancestor (such as the data group). null when none.
     */
    public DataElement getElement(String id)
    {
        if (id == null)
            return null;
        // A plain lookup comes first; only when it fails is the id split at its first dot.
        CmElement e = m_names.get(id);
        if (e != null)
            return e;
        int dot = id.indexOf('.');
        if (dot < 0)
            return null;
        // The part before the first dot is the qualifier and the rest is resolved recursively. So
        // "g.p.f" finds f only when p is an ancestor of f and g is also an ancestor of f.
        CmElement q = m_names.get(id.substring(0, dot));
        e = (CmElement)getElement(id.substring(dot + 1));
        if (q == null || e == null)
            return null;
        // The walk starts at e itself, so a qualifier equal to the name, as in "f.f", also
        // matches.
        for (CmElement a = e; a != null; a = a.getParentElement())
        {
            if (a == q)
                return e;
        }
        return null;
    }

    public String getTagName(DataElement de)
    {
        // Works for any DataElement implementation and gives null for null.
        return de == null ? null : de.getTagName();
    }

    /**
     * Accepts any model element, whichever definition holds it; the reading methods use this
     * check.
     */
    private static CmDataElement toElement(DataElement de) throws DataException
    {
        if (de instanceof CmDataElement)
            return (CmDataElement)de;
        throw new DataException(de == null ? "The element is null"
                                : "Not an element of a definition: " + de.getName());
    }

    /**
     * Also requires that the element belongs to this definition, so new elements never go into a
     * tree whose index is kept elsewhere.
     */
    private CmDataElement toOwnElement(DataElement de) throws DataException
    {
        CmDataElement e = toElement(de);
        if (e.getDataDefinition() != this)
            throw new DataException("The element " + e.getName() + " is not part of this definition");
        return e;
    }

    // ------------------------------------------------------------ creating and destroying

    /**
     * Inserts a new element of the given tag under parent: after sibling (first
     * when sibling is null) or before it (last when sibling is null).
     */
    private synchronized CmDataElement create(int type, DataElement parent, DataElement sibling, String id,
                                              boolean after)
        throws DataException
    {
        CmDataElement p = toOwnElement(parent);
        CmDataElement el = newElement(type);
        if (id != null)
            el.setAttribute("NAME", id);
        // Row cells are added before insert, so insert checks and indexes them along with the row,
        // and each cell gets a generated name.
        if (type == CmDataTags.TAG_ROW)
            fillRow(p, el);
        insert(p, el, sibling, after);
        return el;
    }

    private synchronized void insert(CmDataElement p, CmDataElement el, DataElement sibling, boolean after)
        throws DataException
    {
        int index;
        // With no sibling, after means first (index 0) and before means last (-1 appends).
        if (sibling == null)
            index = after ? 0 : -1;
        else
        {
            // A foreign sibling counts as not found, just like a sibling under another parent.
            int i = sibling instanceof CmElement ? p.indexOfChild((CmElement)sibling) : -1;
            if (i < 0)
                throw new DataException("The sibling " + sibling.getName() + " is not a child of " + p.getName());
            // E.g. with children [a, b, c] and sibling b, after gives index 2 and before gives
            // index 1.
            index = after ? i + 1 : i;
        }
        // Names are checked before the tree is touched, so a refused insert leaves both the tree
        // and the index unchanged.
        String bad = checkNames(el, new HashSet<String>());
        if (bad != null)
            throw new DataException("The name " + bad + " is already used or contains a '.'");
        p.insertChild(index, el);
        // indexTree runs after insertChild; it attaches the new subtree to this definition and
        // names its unnamed elements.
        indexTree(el);
    }

    /** One cell per column of the table's ROW-STRUCTURE, with the column's VALUE. */
    private static void fillRow(CmDataElement table, CmDataElement row)
    {
        // A parent that is not a table, or a table without a ROW-STRUCTURE, gives a row with no
        // cells.
        if (!(table instanceof CmTableElement))
            return;
        CmRowStructureElement rs = ((CmTableElement)table).getRowStructure();
        if (rs == null)
            return;
        CmElement[] columns = rs.getChildElements();
        for (int i = 0; i < columns.length; i++)
        {
            // Each cell takes its column's tag and, as its starting value, the column's VALUE.
            // E.g. columns STRING with VALUE="n/a" and NUMBER give a STRING cell with VALUE n/a
            // and a NUMBER cell without VALUE.
            int t = columns[i].getType();
            // WHEN-SELECTED and ACTION-GROUP children of the structure are not columns and get no
            // cell.
            if (t == CmDataTags.TAG_WHEN_SELECTED || t == CmDataTags.TAG_ACTION_GROUP)
                continue;
            CmDataElement cell = newElement(t);
            String v = columns[i].getAttribute("VALUE");
            if (v != null)
                cell.setAttribute("VALUE", v);
            row.insertChild(-1, cell);
        }
    }

    /** A copy of the subtree without its NAMEs (new ones are generated). */
    private static CmDataElement copyTree(CmElement src)
    {
        // newElement keeps the source's tag, so the copy has the same model class.
        CmDataElement c = newElement(src.getType());
        for (Enumeration en = src.getAttributeNames(); en.hasMoreElements();)
        {
            String n = (String)en.nextElement();
            // NAME is left out so that indexTree generates fresh names and the copy cannot clash
            // with its source.
            if (!n.equals("NAME"))
                c.setAttribute(n, src.getAttribute(n));
        }
        if (src instanceof CmDataElement)
        {
            CmDataElement s = (CmDataElement)src;
            for (Enumeration en = s.getStylePropertyNames(); en.hasMoreElements();)
            {
                String n = (String)en.nextElement();
                c.setStyleProperty(n, s.getStyleProperty(n));
            }
            CmMetaElement[] metas = s.getMetaElements();
            for (int i = 0; i < metas.length; i++)
            {
                CmMetaElement m = (CmMetaElement)copyTree(metas[i]);
                // Meta text is copied apart from the attributes, and a meta element keeps its NAME
                // because meta names are not indexed.
                m.setText(metas[i].getText());
                String n = metas[i].getName();
                if (n != null)
                    m.setAttribute("NAME", n);
                c.addMetaElement(m);
            }
        }
        CmElement[] children = src.getChildElements();
        for (int i = 0; i < children.length; i++)
            c.insertChild(-1, copyTree(children[i]));
        return c;
    }

    /**
     * All the create…After and create…Before pairs below go through create and differ only in the
     * tag index and the after flag; insert decides where a null sibling puts the element.
     */
    public DataElement createStringElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_STRING, parent, sibling, id, true);
    }

    public DataElement createStringElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_STRING, parent, sibling, id, false);
    }

    public DataElement createNumberElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_NUMBER, parent, sibling, id, true);
    }

    public DataElement createNumberElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_NUMBER, parent, sibling, id, false);
    }

    public DataElement createDateElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_DATE, parent, sibling, id, true);
    }

    public DataElement createDateElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_DATE, parent, sibling, id, false);
    }

    public DataElement createTimeElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_TIME, parent, sibling, id, true);
    }

    public DataElement createTimeElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_TIME, parent, sibling, id, false);
    }

    public DataElement createBooleanElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_BOOLEAN, parent, sibling, id, true);
    }

    public DataElement createBooleanElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_BOOLEAN, parent, sibling, id, false);
    }

    public DataElement createImageElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_IMAGE, parent, sibling, id, true);
    }

    public DataElement createImageElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_IMAGE, parent, sibling, id, false);
    }

    public DataElement createAudioElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_AUDIO, parent, sibling, id, true);
    }

    public DataElement createAudioElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_AUDIO, parent, sibling, id, false);
    }

    public DataElement createRowElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_ROW, parent, sibling, id, true);
    }

    public DataElement createRowElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_ROW, parent, sibling, id, false);
    }

    public DataElement createNodeElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_NODE, parent, sibling, id, true);
    }

    public DataElement createNodeElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_NODE, parent, sibling, id, false);
    }

    public DataElement createActionElementAfter(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_ACTION, parent, sibling, id, true);
    }

    public DataElement createActionElementBefore(DataElement parent, DataElement sibling, String id) throws DataException
    {
        return create(CmDataTags.TAG_ACTION, parent, sibling, id, false);
    }

    public DataElement createActionGroupElementAfter(DataElement parent, DataElement sibling, String id)
        throws DataException
    {
        return create(CmDataTags.TAG_ACTION_GROUP, parent, sibling, id, true);
    }

    public DataElement createActionGroupElementBefore(DataElement parent, DataElement sibling, String id)
        throws DataException
    {
        return create(CmDataTags.TAG_ACTION_GROUP, parent, sibling, id, false);
    }

    /** Adds an empty ROW-STRUCTURE as the first child of a table that has none. */
    public synchronized DataElement createRowStructureElement(DataElement parent) throws DataException
    {
        // Refused for anything but a table, and for a table that already has a ROW-STRUCTURE.
        // insert with no sibling and after=true puts the new structure at index 0.
        CmDataElement p = toOwnElement(parent);
        if (!(p instanceof CmTableElement))
            throw new DataException("A ROW-STRUCTURE can only be created in a TABLE, not in " + p.getName());
        if (((CmTableElement)p).getRowStructure() != null)
            throw new DataException("The table " + p.getName() + " already has a ROW-STRUCTURE");
        CmDataElement el = newElement(CmDataTags.TAG_ROW_STRUCTURE);
        insert(p, el, null, true);
        return el;
    }

    public DataElement createGroupElementAfter(DataElement parent, DataElement sibling, DataElement sibling_struct,
                                               String id)
        throws DataException
    {
        return createGroup(parent, sibling, sibling_struct, id, true);
    }

    public DataElement createGroupElementBefore(DataElement parent, DataElement sibling, DataElement sibling_struct,
                                                String id)
        throws DataException
    {
        return createGroup(parent, sibling, sibling_struct, id, false);
    }

    /** A new GROUP; with sibling_struct, a copy of that element's children. */
    private synchronized DataElement createGroup(DataElement parent, DataElement sibling, DataElement struct,
                                                 String id, boolean after)
        throws DataException
    {
        CmDataElement p = toOwnElement(parent);
        CmDataElement el = newElement(CmDataTags.TAG_GROUP);
        if (id != null)
            el.setAttribute("NAME", id);
        // The structure element may belong to any definition. Its children are deep-copied with
        // fresh names, so the source stays unchanged, e.g. passing an existing GROUP copies its
        // fields into the new one.
        if (struct != null)
        {
            CmElement[] children = toElement(struct).getChildElements();
            for (int i = 0; i < children.length; i++)
                el.insertChild(-1, copyTree(children[i]));
        }
        insert(p, el, sibling, after);
        return el;
    }

    public DataElement createValidValueBefore(DataElement parent, DataElement sibling, String id, String caption)
        throws DataException
    {
        return createValidValue(parent, sibling, id, caption, false);
    }

    public DataElement createValidValueAfter(DataElement parent, DataElement sibling, String id, String caption)
        throws DataException
    {
        return createValidValue(parent, sibling, id, caption, true);
    }

    /** A VALID-VALUE whose VALUE and caption are caption. */
    private synchronized DataElement createValidValue(DataElement parent, DataElement sibling, String id,
                                                      String caption, boolean after)
        throws DataException
    {
        CmDataElement p = toOwnElement(parent);
        // Only enumeration parents take VALID-VALUE children.
        if (!(p instanceof CmEnumerationElement))
            throw new DataException("parentNotEnumeration: " + p.getName());
        CmValidValueElement el = new CmValidValueElement();
        if (id != null)
            el.setAttribute("NAME", id);
        // The caption is used twice, as the stored value and as the caption text, so both hold the
        // same string.
        if (caption != null)
        {
            el.setValue(caption);
            el.setCaptionText(caption);
        }
        insert(p, el, sibling, after);
        return el;
    }

    /** The ROW-STRUCTURE of the table that holds row (or of row, when it is a table). */
    public DataElement getRowStructureElement(DataElement row) throws DataException
    {
        CmDataElement e = toElement(row);
        // A table is accepted for itself; any other element is looked up through its parent, so
        // only direct children of a table qualify.
        CmElement table = e instanceof CmTableElement ? e : e.getParentElement();
        if (!(table instanceof CmTableElement))
            throw new DataException("The element " + e.getName() + " is not a row of a table");
        return ((CmTableElement)table).getRowStructure();
    }

    /** Detaches the element and its subtree and drops their names. */
    public synchronized void destroyDataElement(DataElement de) throws DataException
    {
        CmDataElement e = toElement(de);
        // The root cannot be destroyed, since the definition would then have no root element.
        if (e == m_root)
            throw new DataException("The root element " + e.getName() + " cannot be destroyed");
        CmElement p = e.getParentElement();
        // A meta element is taken straight out of its owner's meta list and has its links cleared
        // by hand; it was never indexed, so there is nothing to unindex.
        if (e instanceof CmMetaElement)
        {
            if (p instanceof CmDataElement)
                ((CmDataElement)p).m_metas.remove(e);
            e.m_parent = null;
            e.m_definition = null;
            return;
        }
        if (p != null)
            p.removeChild(e);
        // The subtree is detached first and unindexed after, which frees its names for new
        // elements.
        unindexTree(e);
    }

    public WhenElement[] getWhenElements(DataElement de) throws DataException
    {
        // Only direct children are searched, not WHEN-SELECTED elements deeper in the subtree.
        CmElement[] children = toElement(de).getChildElements();
        Vector<WhenElement> v = new Vector<WhenElement>();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof CmWhenElement)
                v.add((CmWhenElement)children[i]);
        }
        return v.toArray(new WhenElement[v.size()]);
    }

    /** Appends a new WHEN-SELECTED to de. */
    public synchronized WhenElement createWhenElement(DataElement de) throws DataException
    {
        CmDataElement p = toOwnElement(de);
        CmWhenElement we = new CmWhenElement();
        // A null sibling with after=false appends, so the new WHEN-SELECTED becomes the last
        // child.
        insert(p, we, null, false);
        return we;
    }

    public synchronized void destroyWhenElement(WhenElement we)
    {
        // Other WhenElement implementations are ignored silently, while most methods here throw.
        if (!(we instanceof CmWhenElement))
            return;
        CmWhenElement w = (CmWhenElement)we;
        if (w.getParentElement() != null)
            w.getParentElement().removeChild(w);
        unindexTree(w);
    }

    // ------------------------------------------------------------ caption, hint, help

    private static final int TEXT = 0;
    /**
     * TEXT, IMAGE and AUDIO select the part of a meta element that setMeta and getMeta read or
     * write.
     */
    private static final int IMAGE = 1;
    private static final int AUDIO = 2;

    private static void setMeta(DataElement de, int type, String state, int what, String value) throws DataException
    {
        // getOrCreateMetaElement supplies the meta element for the tag and state, where a null
        // state means the plain one. Any part other than TEXT or IMAGE is handled as AUDIO.
        CmMetaElement m = toElement(de).getOrCreateMetaElement(type, state);
        if (what == TEXT)
            m.setText(value);
        else if (what == IMAGE)
            m.setImageSrc(value);
        else
            m.setAudioSrc(value);
    }

    private static String getMeta(DataElement de, int type, String state, int what) throws DataException
    {
        // Reading uses getMetaElement, so a missing caption, hint or help gives null.
        CmMetaElement m = toElement(de).getMetaElement(type, state);
        if (m == null)
            return null;
        if (what == TEXT)
            return m.getText();
        if (what == IMAGE)
            return m.getImageSrc();
        return m.getAudioSrc();
    }

    /**
     * Each pair below calls setMeta or getMeta with a fixed tag and part; the ForState forms pass
     * the state through, and the others pass null.
     */
    public void setCaptionText(DataElement content, String captionText) throws DataException
    {
        setMeta(content, CmDataTags.TAG_CAPTION, null, TEXT, captionText);
    }

    public void setCaptionTextForState(DataElement item, String state, String text) throws DataException
    {
        setMeta(item, CmDataTags.TAG_CAPTION, state, TEXT, text);
    }

    public String getCaptionText(DataElement content) throws DataException
    {
        return getMeta(content, CmDataTags.TAG_CAPTION, null, TEXT);
    }

    public String getCaptionTextForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_CAPTION, state, TEXT);
    }

    public void setCaptionImageSource(DataElement content, String captionImageSource) throws DataException
    {
        setMeta(content, CmDataTags.TAG_CAPTION, null, IMAGE, captionImageSource);
    }

    public void setCaptionImageSourceForState(DataElement item, String state, String src) throws DataException
    {
        setMeta(item, CmDataTags.TAG_CAPTION, state, IMAGE, src);
    }

    public String getCaptionImageSource(DataElement content) throws DataException
    {
        return getMeta(content, CmDataTags.TAG_CAPTION, null, IMAGE);
    }

    public String getCaptionImageSourceForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_CAPTION, state, IMAGE);
    }

    public void setCaptionAudioSource(DataElement content, String captionAudioSource) throws DataException
    {
        setMeta(content, CmDataTags.TAG_CAPTION, null, AUDIO, captionAudioSource);
    }

    public void setCaptionAudioSourceForState(DataElement item, String state, String src) throws DataException
    {
        setMeta(item, CmDataTags.TAG_CAPTION, state, AUDIO, src);
    }

    public String getCaptionAudioSource(DataElement content) throws DataException
    {
        return getMeta(content, CmDataTags.TAG_CAPTION, null, AUDIO);
    }

    public String getCaptionAudioSourceForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_CAPTION, state, AUDIO);
    }

    public void setHintText(DataElement item, String hintText) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HINT, null, TEXT, hintText);
    }

    public void setHintTextForState(DataElement item, String state, String hintText) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HINT, state, TEXT, hintText);
    }

    public String getHintText(DataElement item) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HINT, null, TEXT);
    }

    public String getHintTextForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HINT, state, TEXT);
    }

    public void setHintImageSource(DataElement content, String hintImageSrc) throws DataException
    {
        setMeta(content, CmDataTags.TAG_HINT, null, IMAGE, hintImageSrc);
    }

    public void setHintImageSourceForState(DataElement item, String state, String src) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HINT, state, IMAGE, src);
    }

    public String getHintImageSource(DataElement content) throws DataException
    {
        return getMeta(content, CmDataTags.TAG_HINT, null, IMAGE);
    }

    public String getHintImageSourceForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HINT, state, IMAGE);
    }

    public void setHintAudioSource(DataElement content, String hintAudioSource) throws DataException
    {
        setMeta(content, CmDataTags.TAG_HINT, null, AUDIO, hintAudioSource);
    }

    public void setHintAudioSourceForState(DataElement item, String state, String src) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HINT, state, AUDIO, src);
    }

    public String getHintAudioSource(DataElement content) throws DataException
    {
        return getMeta(content, CmDataTags.TAG_HINT, null, AUDIO);
    }

    public String getHintAudioSourceForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HINT, state, AUDIO);
    }

    public void setHelpText(DataElement item, String helpText) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HELP, null, TEXT, helpText);
    }

    public void setHelpTextForState(DataElement item, String state, String helpText) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HELP, state, TEXT, helpText);
    }

    public String getHelpText(DataElement item) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HELP, null, TEXT);
    }

    public String getHelpTextForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HELP, state, TEXT);
    }

    public void setHelpImageSource(DataElement item, String src) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HELP, null, IMAGE, src);
    }

    public void setHelpImageSourceForState(DataElement item, String state, String src) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HELP, state, IMAGE, src);
    }

    public String getHelpImageSource(DataElement item) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HELP, null, IMAGE);
    }

    public String getHelpImageSourceForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HELP, state, IMAGE);
    }

    public void setHelpAudioSource(DataElement item, String src) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HELP, null, AUDIO, src);
    }

    public void setHelpAudioSourceForState(DataElement item, String state, String src) throws DataException
    {
        setMeta(item, CmDataTags.TAG_HELP, state, AUDIO, src);
    }

    public String getHelpAudioSource(DataElement item) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HELP, null, AUDIO);
    }

    public String getHelpAudioSourceForState(DataElement item, String state) throws DataException
    {
        return getMeta(item, CmDataTags.TAG_HELP, state, AUDIO);
    }

    // ------------------------------------------------------------ values and attributes

    public void setValue(DataElement item, String value) throws DataException
    {
        // Only elements that hold a value are accepted; a null item is reported as "cantHaveValue:
        // null".
        if (!(item instanceof CmValueContainer))
            throw new DataException("cantHaveValue: " + (item == null ? null : item.getTagName()));
        ((CmValueContainer)item).setValue(value);
    }

    public String getValue(DataElement item) throws DataException
    {
        if (!(item instanceof CmValueContainer))
            throw new DataException("cantHaveValue: " + (item == null ? null : item.getTagName()));
        return ((CmValueContainer)item).getValue();
    }

    public void setAttribute(DataElement item, String attribName, String value) throws DataException
    {
        toElement(item).setAttribute(attribName, value);
    }

    /** The attribute, or the value it stands for when it is not set. */
    public String getAttribute(DataElement item, String attribName) throws DataException
    {
        String v = toElement(item).getAttribute(attribName);
        return v != null ? v : CmDataTags.getDefault(attribName);
    }

    /**
     * Selects or deselects item. Selecting it deselects its siblings when the
     * parent allows a single selection only.
     */
    public synchronized void setSelected(DataElement item, boolean b) throws DataException
    {
        // A null or foreign item fails the CmSelectable test and is reported by its name, or by
        // null.
        if (!(item instanceof CmSelectable))
            throw new DataException("The element " + (item == null ? null : item.getName()) + " cannot be selected");
        // In a single-selection parent every other selectable logical child is cleared before item
        // is set. E.g. with A selected and B not, selecting B first clears A, then sets B.
        // Deselecting never touches the siblings.
        if (b && isSingleSelection(((CmElement)item).getParentElement(), item))
        {
            // The parent is the one isSingleSelection has just approved: a list, an enumeration or
            // a group.
            Vector children = ((CmDataElement)((CmElement)item).getParentElement()).getLogicalChildren();
            for (int i = 0; i < children.size(); i++)
            {
                Object c = children.elementAt(i);
                if (c != item && c instanceof CmSelectable)
                    ((CmSelectable)c).setSelected(false);
            }
        }
        ((CmSelectable)item).setSelected(b);
    }

    private static boolean isSingleSelection(CmElement parent, DataElement item)
    {
        // Action groups are tested first because CmActionGroupElement extends CmListElement; in
        // any other order a menu would follow the list policy.
        if (parent instanceof CmActionGroupElement)
            return false;
        // A list policy of 0 counts as single selection; any other value allows several.
        if (parent instanceof CmListElement)
            return ((CmListElement)parent).getSelectionPolicy() == 0;
        if (parent instanceof CmEnumerationElement)
        {
            // An enumeration is single-selection unless SELECTION-POLICY reads MULTIPLE, ignoring
            // case and surrounding spaces; an unset policy counts as single.
            String p = parent.getAttribute("SELECTION-POLICY");
            return p == null || !p.trim().equalsIgnoreCase("MULTIPLE");
        }
        if (parent instanceof CmGroupElement && item instanceof CmGroupElement)
        {
            // A group counts only when it is selected inside a group whose STYLE is SERIAL or
            // SELECTABLE.
            String s = ((CmGroupElement)parent).getStyleProperty("STYLE");
            return s != null && (s.trim().equalsIgnoreCase("SERIAL") || s.trim().equalsIgnoreCase("SELECTABLE"));
        }
        return false;
    }

    public boolean isSelected(DataElement item) throws DataException
    {
        if (!(item instanceof CmSelectable))
            throw new DataException("The element " + (item == null ? null : item.getName()) + " cannot be selected");
        return ((CmSelectable)item).isSelected();
    }

    public void setValid(DataElement item, boolean b) throws DataException
    {
        // Stored as the strings TRUE and FALSE; isValid reads an unset VALID as true.
        toElement(item).setAttribute("VALID", b ? "TRUE" : "FALSE");
    }

    public boolean isValid(DataElement item) throws DataException
    {
        return toElement(item).getBooleanAttribute("VALID", true);
    }

    public String getStyleProperty(DataElement item, String attribName)
    {
        // Foreign elements give null here, whereas setStyleProperty throws for them.
        if (!(item instanceof CmDataElement))
            return null;
        return ((CmDataElement)item).getStyleProperty(attribName);
    }

    public void setStyleProperty(DataElement item, String propName, String propVal) throws DataException
    {
        toElement(item).setStyleProperty(propName, propVal);
    }

    public Enumeration getStylePropertyNames(DataElement item)
    {
        // Foreign elements give an empty enumeration, so callers can loop without checking the
        // type.
        if (!(item instanceof CmDataElement))
            return Collections.emptyEnumeration();
        return ((CmDataElement)item).getStylePropertyNames();
    }

    // ------------------------------------------------------------ selection

    private static Vector<DataElement> selectables(DataElement parent, boolean selectedOnly) throws DataException
    {
        // Only logical children that implement CmSelectable count, in their logical order. The
        // Vector is built anew on each call, so the enumerations returned from it do not follow
        // later changes.
        Vector children = toElement(parent).getLogicalChildren();
        Vector<DataElement> v = new Vector<DataElement>();
        for (int i = 0; i < children.size(); i++)
        {
            Object c = children.elementAt(i);
            if (c instanceof CmSelectable && (!selectedOnly || ((CmSelectable)c).isSelected()))
                v.add((DataElement)c);
        }
        return v;
    }

    public Enumeration selectedElements(DataElement parent) throws DataException
    {
        // Each of these methods builds its own list, so a count and a later enumeration can differ
        // when the selection changes in between.
        return selectables(parent, true).elements();
    }

    public int getSelectedElementCount(DataElement parent) throws DataException
    {
        return selectables(parent, true).size();
    }

    public Enumeration selectableElements(DataElement parent) throws DataException
    {
        return selectables(parent, false).elements();
    }

    public int getSelectableElementCount(DataElement parent) throws DataException
    {
        return selectables(parent, false).size();
    }

    public DataElement getSelectableElementAt(DataElement parent, int index) throws DataException
    {
        Vector<DataElement> v = selectables(parent, false);
        // The index counts selectable children only, e.g. with logical children X, Y and Z, of
        // which only X and Z are selectable, index 1 is Z.
        if (index < 0 || index >= v.size())
            throw new DataException("No selectable element at " + index + " in " + parent.getName());
        return v.elementAt(index);
    }

    // ------------------------------------------------------------ writing

    /**
     * Writes the definition as a document of the form it is read from. Other
     * data groups of the source document are written back as they were read.
     */
    public synchronized void writeXML(Writer writer) throws IOException
    {
        // The output always has a DATA-DEFINITION wrapper, even when the source was a lone
        // DATA-GROUP, and it declares UTF-8 whatever the writer's encoding is.
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        writer.write("<DATA-DEFINITION>\n");
        if (m_domRoot != null)
        {
            // The children of the source DATA-DEFINITION are written in their order, with the live
            // tree in place of the group it was built from. Other elements are copied from the
            // DOM, and nodes that are not elements are not written.
            for (Node n = m_domRoot.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (n == m_domDataGroup)
                    writeElement(writer, m_root, " ");
                else if (n instanceof Element)
                    writeNode(writer, (Element)n, " ");
            }
        }
        else
            writeElement(writer, m_root, " ");
        writer.write("</DATA-DEFINITION>\n");
        // Flushed but not closed, because the caller owns the writer; serialize closes its own.
        writer.flush();
    }

    /** Writes the definition back to the file it was read from. */
    public void serialize() throws IOException
    {
        if (m_file == null)
            throw new IOException("The definition " + m_resourceName + " was not read from a file");
        // The file is overwritten in UTF-8, matching the declaration that writeXML writes.
        Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_file), StandardCharsets.UTF_8));
        try
        {
            writeXML(w);
        }
        finally
        {
            w.close();
        }
    }

    private static void writeElement(Writer w, CmElement e, String indent) throws IOException
    {
        w.write(indent);
        w.write('<');
        w.write(e.getTagName());
        // Attributes are written before style properties, both as plain XML attributes; on
        // reading, build tells them apart again through AUIMLAttribs.
        for (Enumeration en = e.getAttributeNames(); en.hasMoreElements();)
        {
            String n = (String)en.nextElement();
            writeAttribute(w, n, e.getAttribute(n));
        }
        // Starts empty, so an element that is not a CmDataElement writes no meta elements.
        CmMetaElement[] metas = new CmMetaElement[0];
        if (e instanceof CmDataElement)
        {
            CmDataElement d = (CmDataElement)e;
            for (Enumeration en = d.getStylePropertyNames(); en.hasMoreElements();)
            {
                String n = (String)en.nextElement();
                writeAttribute(w, n, d.getStyleProperty(n));
            }
            metas = d.getMetaElements();
        }
        // A meta element is written as its escaped text and is never self-closing, e.g.
        // <CAPTION>Name &amp; Age</CAPTION>.
        if (e instanceof CmMetaElement)
        {
            String text = ((CmMetaElement)e).getText();
            w.write('>');
            w.write(escape(text == null ? "" : text, false));
            w.write("</" + e.getTagName() + ">\n");
            return;
        }
        CmElement[] children = e.getChildElements();
        if (metas.length == 0 && children.length == 0)
        {
            w.write("/>\n");
            return;
        }
        w.write(">\n");
        // Meta elements come before child elements, and each is indented one space deeper than its
        // parent.
        for (int i = 0; i < metas.length; i++)
            writeElement(w, metas[i], indent + " ");
        for (int i = 0; i < children.length; i++)
            writeElement(w, children[i], indent + " ");
        w.write(indent + "</" + e.getTagName() + ">\n");
    }

    private static void writeNode(Writer w, Element e, String indent) throws IOException
    {
        // DOM attributes are written with their names as read, not upper-cased, since these groups
        // never went through build.
        w.write(indent + "<" + e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            Attr a = (Attr)attrs.item(i);
            writeAttribute(w, a.getName(), a.getValue());
        }
        NodeList nodes = e.getChildNodes();
        boolean hasElements = false;
        StringBuilder text = new StringBuilder();
        // The text is written only when there are no element children; when there are, only the
        // element children are written, one space deeper.
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            if (n instanceof Element)
                hasElements = true;
            else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(n.getNodeValue());
        }
        if (!hasElements)
        {
            // Text that is only whitespace gives a self-closing tag.
            String t = text.toString().trim();
            if (t.length() == 0)
                w.write("/>\n");
            else
                w.write(">" + escape(t, false) + "</" + e.getTagName() + ">\n");
            return;
        }
        w.write(">\n");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i) instanceof Element)
                writeNode(w, (Element)nodes.item(i), indent + " ");
        }
        w.write(indent + "</" + e.getTagName() + ">\n");
    }

    private static void writeAttribute(Writer w, String name, String value) throws IOException
    {
        // A null value writes nothing, so an unset attribute or property leaves no trace in the
        // output.
        if (value == null)
            return;
        w.write(' ');
        w.write(name);
        w.write("=\"");
        w.write(escape(value, true));
        w.write('"');
    }

    private static String escape(String s, boolean attribute)
    {
        // Inside attributes the double quote is escaped because it delimits the value. Newline and
        // tab become character references because attribute normalization would turn them into
        // spaces on reading. A carriage return is escaped everywhere because parsers turn it into
        // a newline. E.g. the attribute value a"b followed by a newline becomes a&quot;b&#10;.
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append(attribute ? "&quot;" : "\""); break;
            case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
            case '\r': sb.append("&#13;"); break;
            case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
