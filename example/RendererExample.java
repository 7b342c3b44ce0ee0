/*
 * Command-line demonstration that builds a renderer for a definition file through the Swing
 * renderer factory and prints every event it raises to standard output. main creates the renderer
 * and registers this one object as its action, change and help listener. Only then does main call
 * invoke, so no event fires before the listeners are in place. actionPerformed answers COMPLETE by
 * walking the live definition with printValues, CANCEL by ending, and NEXT and PREVIOUS by moving
 * the selection among a wizard's pages with turnPage. The renderer kept in m_renderer is shared by
 * all handlers and released by end.
 */
import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererDataEvent;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererHelpListener;
import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.swing.SrSwingRendererFactory;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * Shows a definition and prints what the user does.
 * <p>
 * Usage: java RendererExample definition.xml [data-group]
 * <p>
 * Every action, change and help event is printed. On COMPLETE the values of the data items are
 * printed and the program ends; on CANCEL it ends. In a wizard, NEXT and PREVIOUS move to the
 * next or previous page.
 */
public class RendererExample implements RendererActionListener, RendererChangeListener, RendererHelpListener
{
    private Renderer m_renderer;

    public static void main(String[] args) throws RendererException
    {
        // Without a definition argument the program stops with exit status 2 before any renderer
        // is built.
        if (args.length < 1)
        {
            System.err.println("usage: java RendererExample definition.xml [data-group]");
            System.exit(2);
        }
        // The optional second argument names the DATA-GROUP; null leaves the choice of group to
        // the factory.
        String dataGroup = (args.length > 1) ? args[1] : null;
        RendererExample example = new RendererExample();
        example.m_renderer = new SrSwingRendererFactory().createRenderer(args[0], dataGroup, Locale.getDefault(), null, new Properties());
        example.m_renderer.addRendererActionListener(example);
        example.m_renderer.addRendererChangeListener(example);
        example.m_renderer.addRendererHelpListener(example);
        example.m_renderer.invoke();
    }

    public void actionPerformed(RendererActionEvent e)
    {
        System.out.println("action: " + e.getAction() + " element=" + name(e.getElement()) + " binding=" + e.getBinding()
                           + " item=" + name(e.getItem()));
        // Action names are compared as exact strings; any other action, such as OPEN or ACTIVATED,
        // is only printed.
        if ("COMPLETE".equals(e.getAction()))
        {
            DataDefinition dd = m_renderer.getDataDefinition();
            printValues(dd, dd.getRootElement(), "");
            end();
        }
        else if ("CANCEL".equals(e.getAction()))
        {
            end();
        }
        else if ("NEXT".equals(e.getAction()))
        {
            // The event's element is taken as the wizard and its item as the current page; a step
            // of +1 moves forward and -1 moves back.
            turnPage(e.getElement(), e.getItem(), 1);
        }
        else if ("PREVIOUS".equals(e.getAction()))
        {
            turnPage(e.getElement(), e.getItem(), -1);
        }
    }

    public void dataCompleted(RendererDataEvent e)
    {
        System.out.println("change: element=" + name(e.getElement()) + " binding=" + e.getBinding() + " value=" + e.getValue());
    }

    public void selectionChanged(RendererSelectionEvent e)
    {
        System.out.println("selection: element=" + name(e.getElement()) + " binding=" + e.getBinding());
    }

    public void helpRequested(RendererHelpEvent e)
    {
        System.out.println("help: element=" + name(e.getElement()) + " group=" + name(e.getDataGroup()));
    }

    /**
     * Selects the page before or after the current page of a wizard.
     */
    private void turnPage(DataElement wizard, DataElement current, int step)
    {
        // The pages are the wizard's logical children and the current page is found by identity; a
        // step that would leave the array, such as PREVIOUS on page 0, changes nothing.
        DataDefinition dd = m_renderer.getDataDefinition();
        DataElement[] pages = dd.getChildElements(wizard);
        for (int i = 0; i < pages.length; i++)
        {
            if (pages[i] == current && i + step >= 0 && i + step < pages.length)
            {
                try
                {
                    // The new page is selected before the current one is cleared, so when
                    // selecting throws a DataException the current page stays selected.
                    dd.setSelected(pages[i + step], true);
                    dd.setSelected(current, false);
                }
                catch (DataException ex)
                {
                    System.out.println("cannot turn the page: " + ex.getMessage());
                }
                return;
            }
        }
    }

    /**
     * Prints the value of every data item, and the selection of every choice, table and tree.
     */
    private static void printValues(DataDefinition dd, DataElement element, String indent)
    {
        String tag = element.getTagName();
        try
        {
            // Leaf data items print their single value; choices, tables and trees print the names
            // of their selected logical children joined by ", ", e.g. "colors selected: [red,
            // blue]".
            if (tag.equals("STRING") || tag.equals("NUMBER") || tag.equals("DATE") || tag.equals("TIME") || tag.equals("BOOLEAN"))
            {
                System.out.println(indent + element.getName() + " = " + dd.getValue(element));
                return;
            }
            if (tag.equals("CHOICE") || tag.equals("TABLE") || tag.equals("TREE"))
            {
                StringBuffer sb = new StringBuffer();
                for (Enumeration e = dd.selectedElements(element); e.hasMoreElements();)
                    sb.append(sb.length() == 0 ? "" : ", ").append(((DataElement) e.nextElement()).getName());
                System.out.println(indent + element.getName() + " selected: [" + sb + "]");
                return;
            }
        }
        catch (DataException ex)
        {
            // A DataException on one element is printed in place of its value and does not stop
            // the walk of its siblings.
            System.out.println(indent + element.getName() + ": " + ex.getMessage());
            return;
        }
        // Any other element, such as a group, is walked through its logical children.
        DataElement[] children = dd.getChildElements(element);
        for (int i = 0; i < children.length; i++)
            printValues(dd, children[i], indent);
    }

    private void end()
    {
        // The renderer is disposed before the process ends with status 0.
        m_renderer.dispose();
        System.exit(0);
    }

    private static String name(DataElement e)
    {
        // Events may carry a null element or item; this keeps the printed text from throwing.
        return (e == null) ? null : e.getName();
    }
}
