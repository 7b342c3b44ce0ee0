/*
 * Drives one rendering of a data definition. The constructors record the help root, panel name and
 * locale, wrap the definition, then call initCommon, build, startHelp and prepareWindow in that
 * order, because each step uses what the one before created. invoke() makes the renderer live,
 * replays queued tab events, adds closing listeners and shows the window on the event thread. Each
 * element holds an SrComponentDescriptor as its user object, which build fills in; lookups,
 * validation, storing and tab insertion walk the element tree and read it. Listener notices mostly
 * go out on threads of their own, and dispose closes everything once.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererChangeListener;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererDataListener;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererHelpListener;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmActionGroupElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmValueContainer;
import com.ibm.ui.util.UtTrace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.CellRendererPane;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Swing renderer. It wraps the data definition in an SrSwingDataDefinition, builds the
 * components of the element to show into a content panel (in a window of its own or in the
 * caller's container), and reports the user's actions, changes and help requests to the
 * registered renderer listeners.
 * <p>
 * The wizard and property sheet renderers extend this class: they set the fields, call
 * initCommon and build their own content.
 */
public class SrSwingRenderer implements Renderer
{
    /**
     * Resource finder for the renderer messages.
     */
    static SrSystemResourceFinder m_loader = new SrSystemResourceFinder("com.ibm.aui.swing.SrMRI");

    /**
     * The event queue that drops mouse presses refused by an input verifier is installed once.
     */
    private static boolean s_eventQueuePushed = false;

    /** Swing wrapper of the data definition. */
    protected SrSwingDataDefinition m_sdd = null;
    /** Top-level window; null when rendering into a caller's container. */
    protected Window m_window = null;
    /** Panel (SrGridBagLayout) the content is built into. */
    protected Container m_container = null;
    /** The element rendered: the one named m_panelName, otherwise the root element. */
    protected CmDataElement m_subtreeRootElement = null;
    /**
     * The name of the element to show. display() replaces it with the name of the element it
     * finds, and panel help looks it up first.
     */
    protected String m_panelName = null;
    /**
     * Locale for help documents; the element-group constructors use the JVM default instead.
     */
    protected Locale m_locale = null;
    /** Help root ("@HelpRoot"), prefix of help page names. */
    protected String m_baseName = null;
    /**
     * Set by the uri constructor only after the whole build has run, so it is still null during
     * initCommon and build.
     */
    protected String m_uri = null;
    /**
     * When true, startHelp creates no help viewer and PanelHelpListener returns at once.
     */
    protected boolean m_tivoliMode = false;
    /** True once a window-closing handler is installed. */
    protected boolean m_closingAdapterSet = false;
    /** False until invoke(); tab changes seen before are queued in m_invokeEvent. */
    protected boolean m_isActive = false;
    /**
     * Read and emptied under its own monitor in replayInvokeEvents. Entries that are not
     * ChangeEvents are dropped there.
     */
    protected Vector m_invokeEvent = new Vector();

    /**
     * Action listeners also decide closing: CloseAdapter disposes the renderer itself only while
     * this list is empty.
     */
    protected Vector m_rendererActionListeners = new Vector();
    protected Vector m_rendererChangeListeners = new Vector();
    protected Vector m_rendererDataListeners = new Vector();
    protected Vector m_rendererHelpListeners = new Vector();

    protected SrContextHelpHandler m_contextHelpHandler = null;
    protected ActionListener m_helpListener = null;
    protected ActionListener m_completeListener = null;
    protected ActionListener m_cancelListener = null;
    /**
     * Reports "OPEN" for open actions; m_actionListenerFW reports "ACTION" for every other entry
     * without a listener of its own.
     */
    protected ActionListener m_openListener = null;
    protected ActionListener m_actionListenerFW = null;
    /**
     * Created in initCommon, where setPluggableLookAndFeel is called before any component is
     * built.
     */
    protected SrComponentFactory m_componentFactory = null;

    /** Saved user-interface settings; nothing writes one, so it stays null. */
    protected RegistryNode m_registryNode = null;
    /** Help browser, created by startHelp() when a help root is set. */
    protected HelpViewer m_helpViewer = null;

    protected JMenuBar m_menuBar = null;
    protected JToolBar m_toolBar = null;
    /**
     * While false, callRendererChangeListeners reports no completed values. dispose0 switches it
     * off before closing the window.
     */
    protected boolean m_focusLostProcessing = true;
    /**
     * When true, dispose0 ends the JVM with System.exit(0) once the renderer is closed.
     */
    protected boolean m_exitOnClose = false;
    /**
     * Makes dispose0 run only once. invoke() resets it, so a renderer shown again can be disposed
     * again.
     */
    protected boolean m_disposed = false;

    /** Holds the menu bar (when embedded) and the tool bar above m_container. */
    JPanel m_northPanel = null;
    /** The panel that holds m_northPanel and m_container. */
    Container m_rootPanel = null;
    /** The caller's container the renderer was embedded into, or null. */
    Container m_callerContainer = null;
    /** True when m_window was created by this renderer. */
    boolean m_ownWindow = false;
    /**
     * Set by the first ShowRunnable, so later shows keep the window's size and place.
     * setModalRelativeTo copies the size across only when it is set.
     */
    boolean m_packed = false;
    /**
     * Keeps the title for the embedded case, where there is no Frame or Dialog to hold it.
     */
    String m_title = null;

    /**
     * Builds nothing: the subclasses set the fields and call initCommon themselves.
     */
    public SrSwingRenderer() throws RendererException
    {
    }

    /**
     * Renders the named element of a data definition.
     *
     * @param dd the data definition
     * @param panelName name of the element to show (the root when nothing matches)
     * @param locale client locale
     * @param container the caller's container, or null for a window of its own
     * @throws RendererException if the definition cannot be rendered
     */
    public SrSwingRenderer(CmDataDefinition dd, String panelName, Locale locale, RendererContainer container) throws RendererException
    {
        // The help root comes from the renderer property "@HelpRoot". Without renderer properties
        // m_baseName stays null, and startHelp creates no viewer.
        if (dd.getRendererProperties() != null)
            m_baseName = (String) dd.getRendererProperties().get("@HelpRoot");
        m_panelName = panelName;
        m_locale = locale;
        // Wrapped before initCommon, which looks up m_panelName through m_sdd; findElement answers
        // null while m_sdd is null.
        m_sdd = new SrSwingDataDefinition(dd, this);
        // Order matters: initCommon creates m_container and the listeners that build uses, and
        // build must set any default button before prepareWindow reads it from the root pane.
        initCommon(container);
        build();
        startHelp();
        prepareWindow();
    }

    /**
     * Renders the named element of a data definition read from uri.
     */
    public SrSwingRenderer(CmDataDefinition dd, String uri, String panelName, Locale locale, RendererContainer container) throws RendererException
    {
        this(dd, panelName, locale, container);
        // Assigned only after this(...) returns, so the build never sees the uri.
        m_uri = uri;
    }

    /**
     * Renders one component document into a window of its own that is not shown (visual builder).
     *
     * @param element the data group to render
     * @param container the caller's container, or null for a window of its own
     * @param props renderer options (for example "@BufferGroups")
     */
    public SrSwingRenderer(CmDataGroupElement element, RendererContainer container, Properties props) throws RendererException
    {
        // A null element is rejected here, before anything is created.
        CmDataDefinition dd = definitionOf(element, props);
        if (dd.getRendererProperties() != null)
            m_baseName = (String) dd.getRendererProperties().get("@HelpRoot");
        m_panelName = element.getName();
        // No locale is passed in this form, so help documents use the JVM default locale.
        m_locale = Locale.getDefault();
        m_sdd = new SrSwingDataDefinition(dd, this);
        initCommon(container);
        build();
        // Unlike the definition constructors, this one never calls startHelp. No help viewer
        // exists, and panel help then reaches only the help listeners.
        prepareWindow();
    }

    /**
     * Renders one component document into a window of its own that is not shown (visual builder).
     */
    public SrSwingRenderer(CmDataGroupElement element, RendererContainer container) throws RendererException
    {
        this(element, container, null);
    }

    /**
     * The definition an element belongs to, with the options added to its renderer properties.
     */
    private static CmDataDefinition definitionOf(CmDataGroupElement element, Properties props) throws RendererException
    {
        if (element == null)
            throw new RendererException("null element");
        // props may be null; the two-argument constructor passes null.
        return new CmDataDefinition(element, props);
    }

    //------------------------------------------------------------------------------------------
    // construction

    /**
     * Sets the element to render, creates the helper objects and listeners, and the window and
     * content panel. Builds no content and shows nothing.
     */
    void initCommon(RendererContainer container) throws RendererException
    {
        // the element to render
        m_subtreeRootElement = findElement(m_panelName);
        // An unknown or null panel name falls back to the root. Example: a name that matches no
        // element, with or without a '.', renders the whole definition.
        if (m_subtreeRootElement == null)
            m_subtreeRootElement = (CmDataElement) m_sdd.getRootElement();

        // helpers and listeners
        m_componentFactory = new SrComponentFactory(this);
        m_componentFactory.setPluggableLookAndFeel();
        m_contextHelpHandler = new SrContextHelpHandler(this);
        // One shared listener per action type. listenerFor hands these out, and isOwnListener
        // recognises them by identity, so they must not be replaced after the menus are built.
        m_helpListener = new PanelHelpListener();
        m_completeListener = new SrCompleteListener(this);
        m_cancelListener = new SrCancelListener(this);
        m_openListener = new ElementActionListener("OPEN");
        m_actionListenerFW = new ElementActionListener("ACTION");

        // the tab order of this renderer's components follows their TABORDER (a window takes
        // the manager's policy when it is created)
        javax.swing.FocusManager.setCurrentManager(new SrDefaultFocusManager(this));

        // the window and the content panel
        Container target = null;
        // Only an SrSwingRendererContainer supplies a target. Any other RendererContainer, like
        // null, gets a new JFrame.
        if (container instanceof SrSwingRendererContainer)
            target = ((SrSwingRendererContainer) container).getContainer();

        m_container = new JPanel(new SrGridBagLayout(false));
        m_container.setName("$AUIMLTop");
        m_northPanel = new JPanel(new BorderLayout());
        // Three cases. A caller's JFrame or JDialog becomes m_window, with its content pane as
        // root. Any other caller container gets a new panel added into it and no window. No target
        // creates a JFrame of the renderer's own.
        if (target instanceof JFrame || target instanceof JDialog)
        {
            m_window = (Window) target;
            m_rootPanel = (target instanceof JFrame) ? ((JFrame) target).getContentPane() : ((JDialog) target).getContentPane();
            m_rootPanel.setLayout(new BorderLayout());
        }
        else if (target != null)
        {
            m_window = null;
            m_callerContainer = target;
            m_rootPanel = new JPanel(new BorderLayout());
        }
        else
        {
            JFrame frame = new JFrame();
            // DO_NOTHING_ON_CLOSE leaves closing to the window listeners that invoke() installs,
            // such as CloseAdapter.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            m_window = frame;
            // Only this branch sets m_ownWindow, which setModalRelativeTo requires before it moves
            // the content into a dialog.
            m_ownWindow = true;
            m_rootPanel = frame.getContentPane();
            m_rootPanel.setLayout(new BorderLayout());
        }
        // Menu bar and tool bar sit in m_northPanel above the content. createMenuBar puts the menu
        // bar there only when there is no JFrame or JDialog to take it.
        m_rootPanel.add(m_northPanel, BorderLayout.NORTH);
        m_rootPanel.add(m_container, BorderLayout.CENTER);
        if (m_callerContainer != null)
        {
            // Added now, but ShowRunnable makes it visible and validates the caller's container.
            m_callerContainer.add(m_rootPanel);
        }
        if (m_window != null)
        {
            // Every window of the renderer gets a SrSwingRenderer$1 component listener;
            // setModalRelativeTo adds a new one to the replacement dialog.
            m_window.addComponentListener(new SrSwingRenderer$1(this));
        }

        // The class lock and the static flag make the SrEventQueue be pushed once for all
        // renderers, even when renderers are created on several threads.
        synchronized (SrSwingRenderer.class)
        {
            if (!s_eventQueuePushed)
            {
                Toolkit.getDefaultToolkit().getSystemEventQueue().push(new SrEventQueue());
                s_eventQueuePushed = true;
            }
        }
    }

    /**
     * Fills m_container from m_subtreeRootElement: the menu bar and tool bar from the action
     * groups, then the components. Runs again after the content is cleared.
     */
    void build() throws RendererException
    {
        // With no element to render, not even a root, the content stays empty.
        if (m_subtreeRootElement == null)
            return;

        // menu bar and tool bar first (the data group creator names the tool bar)
        CmElement[] children = m_subtreeRootElement.getChildElements();
        // Only direct children that are action groups become bars. CONTROL-TYPE TOOLBAR, in any
        // case, makes the tool bar and anything else the menu bar; a later group of the same kind
        // replaces the earlier bar.
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof CmActionGroupElement)
            {
                CmActionGroupElement ag = (CmActionGroupElement) children[i];
                String type = ag.getStyleProperty("CONTROL-TYPE");
                if (type != null && type.equalsIgnoreCase("TOOLBAR"))
                    createToolbar(ag);
                else
                    createMenuBar(ag);
            }
        }

        // The root element is laid out vertically into m_container, which initCommon created.
        SrGroupLayoutManager lm = new SrGroupLayoutManager(m_container, SrGroupLayoutManager.ORIENT_VERT, SrGroupLayoutManager.MODE_STANDARD, this);
        new SrAuiCreator(this).createComponent(m_subtreeRootElement, lm);
        SrGroupLayoutManager.addBuffer(m_container);

        // the initial states of the WHEN-SELECTED conditions
        initializeWhenConditions(m_subtreeRootElement);

        // Validated once after all components are in, so the layout is worked out for the whole
        // tree at one time.
        m_container.validate();
    }

    private void initializeWhenConditions(CmDataElement element)
    {
        // Walks the whole tree depth first. Only CmSelectable elements get conditions, but the
        // walk still descends into elements that are not selectable.
        if (element instanceof CmSelectable)
            SrUtility.initializeWhenConditions((CmSelectable) element, this);
        CmElement[] children = element.getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof CmDataElement)
                initializeWhenConditions((CmDataElement) children[i]);
        }
    }

    /**
     * Sets up the help viewer when a help root is set.
     */
    void startHelp()
    {
        // The null check keeps a second call from replacing a viewer that may already show a page.
        if (!m_tivoliMode && m_baseName != null && m_helpViewer == null)
            m_helpViewer = new HelpViewer();
    }

    /**
     * Moves the focus to the default button, or to the first component, once the window opens.
     */
    private void prepareWindow()
    {
        // An embedded renderer has no window, so it gets no focus handling when it opens.
        if (m_window == null)
            return;
        JButton defaultButton = null;
        // Reads the default button that build may have set, so this must run after build.
        JRootPane rp = SwingUtilities.getRootPane(m_container);
        if (rp != null)
            defaultButton = rp.getDefaultButton();
        // Exactly one focus listener is added: for the default button when there is one, otherwise
        // a SrSwingRenderer$2 given the rendered element.
        if (defaultButton != null)
            m_window.addWindowListener(new DefaultButtonWindowAdapter(defaultButton));
        else
            m_window.addWindowListener(new SrSwingRenderer$2(this, m_subtreeRootElement));
    }

    //------------------------------------------------------------------------------------------
    // showing and closing

    /**
     * Makes the renderer live and shows it. Blocks for a modal window.
     */
    public void invoke()
    {
        // m_isActive lets display() show a hidden window from now on. Resetting m_disposed lets a
        // renderer that was closed and invoked again be disposed again.
        m_isActive = true;
        m_disposed = false;

        // Replayed before the window appears, so panes reflect tab changes made while the renderer
        // was being built.
        replayInvokeEvents();

        // The flag keeps repeated invoke calls from stacking closing listeners; setModalRelativeTo
        // carries both listeners over to the dialog.
        if (m_window != null && !m_closingAdapterSet)
        {
            m_window.addWindowListener(new SrSwingRenderer$8(this));
            m_window.addWindowListener(new CloseAdapter());
            m_closingAdapterSet = true;
        }

        // Runs on the calling thread, before the window is shown.
        m_sdd.refreshComplexTypes();

        Runnable show = new ShowRunnable();
        // invokeAndWait throws when called on the event thread, so the show runs directly there. A
        // modal dialog is also shown from the calling thread, whose setVisible then blocks until
        // the dialog closes.
        if (SwingUtilities.isEventDispatchThread() || (m_window instanceof Dialog && ((Dialog) m_window).isModal()))
            show.run();
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(show);
            }
            catch (Exception e)
            {
                // A failed or interrupted show is only logged, and invoke returns normally.
                UtTrace.logError(e.toString());
            }
        }
    }

    /**
     * Replays the tab changes seen before the renderer was active: the last event of every
     * tabbed pane goes to the pane's own listeners of this package.
     */
    private void replayInvokeEvents()
    {
        // Example: queued [A1, B1, A2] for panes A and B yields [B1, A2]. The backwards scan keeps
        // each source's newest event, and inserting at index 0 restores their original order.
        Vector events = new Vector();
        Vector sources = new Vector();
        synchronized (m_invokeEvent)
        {
            for (int i = m_invokeEvent.size() - 1; i >= 0; i--)
            {
                Object o = m_invokeEvent.elementAt(i);
                if (o instanceof ChangeEvent && !sources.contains(((ChangeEvent) o).getSource()))
                {
                    sources.addElement(((ChangeEvent) o).getSource());
                    events.insertElementAt(o, 0);
                }
            }
            // The queue is emptied under the same lock it is read with, and the listeners are
            // called only after the lock is released.
            m_invokeEvent.removeAllElements();
        }
        for (int i = 0; i < events.size(); i++)
        {
            ChangeEvent ce = (ChangeEvent) events.elementAt(i);
            // Only tabbed pane sources are replayed; events from other sources are dropped.
            if (!(ce.getSource() instanceof JTabbedPane))
                continue;
            ChangeListener[] listeners = ((JTabbedPane) ce.getSource()).getChangeListeners();
            for (int j = 0; j < listeners.length; j++)
            {
                // Listeners of classes outside this package are skipped; only this package's own
                // tab listeners get the replayed event.
                if (listeners[j].getClass().getName().startsWith("com.ibm.aui.swing."))
                    listeners[j].stateChanged(ce);
            }
        }
    }

    /**
     * Packs (once) and shows the window, or lays out the caller's container.
     */
    class ShowRunnable implements Runnable
    {
        public void run()
        {
            if (m_window != null)
            {
                // Packed only on the first show; later shows keep whatever size and position the
                // window has.
                if (!m_packed)
                {
                    m_window.pack();
                    // Centred on the owner; with no owner, setLocationRelativeTo(null) centres the
                    // window on the screen.
                    m_window.setLocationRelativeTo(m_window.getOwner());
                    m_packed = true;
                }
                m_window.setVisible(true);
            }
            else if (m_callerContainer != null)
            {
                // Embedded case: the panel was added in initCommon and only needs to be shown and
                // laid out.
                m_rootPanel.setVisible(true);
                m_callerContainer.validate();
                m_callerContainer.repaint();
            }
        }
    }

    /**
     * Displays the named subtree: fetches its data and brings its pane to the front.
     *
     * @param name the name of the element (GROUP or GROUP.ELEM)
     * @throws RendererException if no element has this name
     */
    public void display(String name) throws RendererException
    {
        CmDataElement element = findElement(name);
        if (element == null)
        {
            // The error names only the group part. Example: "Page1.Field" with no match reports
            // "Page1".
            String shortName = name;
            if (name != null && name.indexOf('.') > 0)
                shortName = name.substring(0, name.indexOf('.'));
            throw new RendererException(SrSystemResourceFinder.format("panelNotFound", new Object[] {shortName}));
        }
        // Panel help later looks up this name, so help follows the element last displayed.
        m_panelName = element.getName();

        // Data is fetched before the pane is brought forward. Off the event thread this call waits
        // for the data listeners.
        fetchData(element);

        // bring the pane of the element to the front
        CmElement parent = element.getParentElement();
        SrComponentDescriptor cd = (SrComponentDescriptor) element.getUserObject();
        // Only an element with a built component, whose parent's component is a tabbed pane or a
        // CardLayout container, is brought forward; any other element only gets its data.
        if (parent instanceof CmDataElement && cd != null && cd.m_component != null)
        {
            SrComponentDescriptor pcd = (SrComponentDescriptor) ((CmDataElement) parent).getUserObject();
            Component pc = (pcd == null) ? null : pcd.m_component;
            if (pc instanceof JTabbedPane)
            {
                JTabbedPane tp = (JTabbedPane) pc;
                for (int i = 0; i < tp.getTabCount(); i++)
                {
                    // Tabs are matched by their component's name against the element name. There
                    // is no break, so with duplicate names the last match is selected.
                    if (element.getName().equals(tp.getComponentAt(i).getName()))
                        tp.setSelectedIndex(i);
                }
            }
            else if (pc instanceof Container && ((Container) pc).getLayout() instanceof CardLayout)
            {
                ((CardLayout) ((Container) pc).getLayout()).show((Container) pc, element.getName());
            }
        }

        // A hidden window that is not modal is shown again once the renderer is active. A modal
        // dialog is left alone, since its setVisible would block this call.
        if (m_isActive && m_window != null && !m_window.isVisible()
            && !(m_window instanceof Dialog && ((Dialog) m_window).isModal()))
        {
            m_window.setVisible(true);
        }
    }

    /**
     * Asks the data listeners for the element's data; waits for them unless on the event thread.
     */
    private void fetchData(CmDataElement element)
    {
        // Without data listeners there is nothing to fetch, and no thread is started.
        if (m_rendererDataListeners.isEmpty())
            return;
        // A group is fetched with its initial binding, and any other element with its plain
        // binding.
        String binding = (element instanceof CmGroupElement) ? ((CmGroupElement) element).getInitialBinding() : element.getBinding();
        Thread t = callRendererDataListeners(element, binding, null);
        // On the event thread the call returns at once and skips the refresh, since joining there
        // would block event dispatch until the listeners finish.
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                t.join();
            }
            catch (InterruptedException e)
            {
                UtTrace.logError(e.toString());
            }
            m_sdd.refreshComplexTypes();
        }
    }

    /**
     * Closes the renderer: hides and disposes the window, or removes the panel from the caller's
     * container. Calling it again does nothing.
     */
    public void dispose()
    {
        // Off the event thread the work is queued, and dispose returns before the window is
        // closed.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new DisposeRunnable());
            return;
        }
        dispose0();
    }

    class DisposeRunnable implements Runnable
    {
        public void run()
        {
            dispose0();
        }
    }

    private void dispose0()
    {
        // Repeated calls, for example from several close listeners, return here.
        if (m_disposed)
            return;
        m_disposed = true;
        // Switched off before the window goes, so a closing renderer reports no completed values.
        setFocusLostProcessing(false);
        m_isActive = false;
        if (m_helpViewer != null)
            m_helpViewer.close();
        if (m_window != null)
        {
            m_window.setVisible(false);
            // A caller's JFrame or JDialog is disposed too, because m_window holds it.
            m_window.dispose();
        }
        else if (m_callerContainer != null)
        {
            m_callerContainer.remove(m_rootPanel);
            m_callerContainer.validate();
            m_callerContainer.repaint();
        }
        // System.exit ends the whole JVM, not just this renderer.
        if (m_exitOnClose)
            System.exit(0);
    }

    /**
     * Moves the content into a new modal dialog owned by the parent renderer's window; invoke()
     * then blocks until the dialog closes.
     *
     * @param parent the owner renderer, or null
     */
    public void setModalRelativeTo(SrSwingRenderer parent)
    {
        // Only a renderer that created its own window is converted. Embedded renderers and caller
        // windows are left unchanged.
        if (m_window == null || !m_ownWindow)
            return;
        Window owner = (parent == null) ? null : parent.getWindow();
        JDialog dialog;
        // The JDialog constructors take a Frame or Dialog owner. Anything else, including no
        // parent, makes a modal dialog without an owner.
        if (owner instanceof Frame)
            dialog = new JDialog((Frame) owner, true);
        else if (owner instanceof Dialog)
            dialog = new JDialog((Dialog) owner, true);
        else
            dialog = new JDialog((Frame) null, true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        JButton defaultButton = null;
        if (m_window instanceof JFrame)
        {
            JFrame frame = (JFrame) m_window;
            defaultButton = frame.getRootPane().getDefaultButton();
            Container content = frame.getContentPane();
            JMenuBar mb = frame.getJMenuBar();
            // The frame is given an empty content pane and no menu bar before both go to the
            // dialog, so each belongs to one root pane at a time.
            frame.setContentPane(new JPanel());
            frame.setJMenuBar(null);
            dialog.setContentPane(content);
            if (mb != null)
                dialog.setJMenuBar(mb);
            dialog.setTitle(frame.getTitle());
            if (frame.getIconImage() != null)
                dialog.setIconImage(frame.getIconImage());
        }
        else if (m_window instanceof JDialog)
        {
            JDialog old = (JDialog) m_window;
            defaultButton = old.getRootPane().getDefaultButton();
            Container content = old.getContentPane();
            JMenuBar mb = old.getJMenuBar();
            old.setContentPane(new JPanel());
            old.setJMenuBar(null);
            dialog.setContentPane(content);
            if (mb != null)
                dialog.setJMenuBar(mb);
            dialog.setTitle(old.getTitle());
        }
        if (defaultButton != null)
            dialog.getRootPane().setDefaultButton(defaultButton);
        // The size is copied only after a pack. Otherwise m_packed stays false, and ShowRunnable
        // packs the dialog at its first show.
        if (m_packed)
            dialog.setSize(m_window.getSize());

        // only the base's own window listeners move over
        WindowListener[] wl = m_window.getWindowListeners();
        // Only the listed listener types move. Any other window listener stays on the old window
        // and is not added to the dialog.
        for (int i = 0; i < wl.length; i++)
        {
            if (wl[i] instanceof SrSwingRenderer$2 || wl[i] instanceof SrSwingRenderer$8
                || wl[i] instanceof DefaultButtonWindowAdapter || wl[i] instanceof CloseAdapter
                || wl[i] instanceof SrAuiActionCreator.CloseWindowAdapter)
            {
                dialog.addWindowListener(wl[i]);
            }
        }
        // A new component listener is created for the dialog rather than moved from the old
        // window.
        dialog.addComponentListener(new SrSwingRenderer$1(this));

        // The old window is disposed only after everything it held has moved. m_window now names
        // the modal dialog, so invoke() shows it directly and blocks.
        m_window.dispose();
        m_window = dialog;
    }

    /**
     * Disposes the renderer on window close when nobody listens for the cancel.
     */
    class CloseAdapter extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            // Example: a renderer with no action listeners closes at the window's close box. After
            // addRendererActionListener, the close box alone no longer disposes it.
            if (m_rendererActionListeners.isEmpty())
                dispose();
        }
    }

    //------------------------------------------------------------------------------------------
    // accessors

    public Window getWindow()
    {
        return m_window;
    }

    public Container getContainer()
    {
        return m_container;
    }

    public DataDefinition getDataDefinition()
    {
        return m_sdd;
    }

    JMenuBar getMenuBar()
    {
        return m_menuBar;
    }

    JToolBar getToolBar()
    {
        return m_toolBar;
    }

    public String getTitle()
    {
        // A window's own title wins over m_title, so a title set on the window directly is
        // reported.
        if (m_window instanceof Frame)
            return ((Frame) m_window).getTitle();
        if (m_window instanceof Dialog)
            return ((Dialog) m_window).getTitle();
        return m_title;
    }

    public void setTitle(String title)
    {
        // Kept even when a window exists, so getTitle still has it if the renderer has no window.
        m_title = title;
        if (m_window instanceof Frame)
            ((Frame) m_window).setTitle(title);
        else if (m_window instanceof Dialog)
            ((Dialog) m_window).setTitle(title);
    }

    public void setTitle(String title, String subtitle)
    {
        // Joins with " - ". Example: ("Edit", "Disk") gives "Edit - Disk"; an empty or null part
        // leaves just the other one.
        if (subtitle == null || subtitle.length() == 0)
            setTitle(title);
        else if (title == null || title.length() == 0)
            setTitle(subtitle);
        else
            setTitle(title + " - " + subtitle);
    }

    public void setExitOnClose(boolean exitOnClose)
    {
        m_exitOnClose = exitOnClose;
    }

    public boolean getExitOnClose()
    {
        return m_exitOnClose;
    }

    /**
     * Fetches the named element's data again and shows it.
     */
    public void refreshComponent(String id)
    {
        CmDataElement element = findElement(id);
        // Unlike display(), an unknown name is ignored without an error.
        if (element == null)
            return;
        refreshElement(element);
    }

    /**
     * Fetches the element's data again and shows it.
     */
    public void refreshValue(DataElement element) throws DataException
    {
        // Elements of any other DataElement type are ignored.
        if (element instanceof CmDataElement)
            refreshElement((CmDataElement) element);
    }

    private void refreshElement(CmDataElement element)
    {
        // fetchData refreshes complex types only when it could wait for the listeners, but this
        // refresh runs either way. On the event thread the listeners may still be running, so the
        // repaint can show the old value.
        fetchData(element);
        m_sdd.refreshComplexTypes();
        SrComponentDescriptor cd = (SrComponentDescriptor) element.getUserObject();
        if (cd != null && cd.m_component != null)
            cd.m_component.repaint();
    }

    /**
     * The element with this name, or with the part before the first '.', or null.
     */
    CmDataElement findElement(String name)
    {
        if (name == null || m_sdd == null)
            return null;
        DataElement de = m_sdd.getElement(name);
        // Example: "Page1.Name" first looks up the full name and, failing that, "Page1". A name
        // starting with '.' gets no fallback.
        if (de == null && name.indexOf('.') > 0)
            de = m_sdd.getElement(name.substring(0, name.indexOf('.')));
        return (de instanceof CmDataElement) ? (CmDataElement) de : null;
    }

    //------------------------------------------------------------------------------------------
    // listener registries

    public void addRendererActionListener(RendererActionListener listener)
    {
        // Null and duplicate listeners are ignored, so a listener is called once however often it
        // is added.
        if (listener != null && !m_rendererActionListeners.contains(listener))
            m_rendererActionListeners.addElement(listener);
    }

    public void removeRendererActionListener(RendererActionListener listener)
    {
        m_rendererActionListeners.removeElement(listener);
    }

    public void addRendererChangeListener(RendererChangeListener listener)
    {
        // Recreated here if null, because the change dispatchers skip reporting while the vector
        // is null.
        Vector v = m_rendererChangeListeners;
        if (v == null)
        {
            v = new Vector();
            m_rendererChangeListeners = v;
        }
        if (listener != null && !v.contains(listener))
            v.addElement(listener);
    }

    public void removeRendererChangeListener(RendererChangeListener listener)
    {
        Vector v = m_rendererChangeListeners;
        if (v != null)
            v.removeElement(listener);
    }

    public void addRendererDataListener(RendererDataListener listener)
    {
        if (listener != null && !m_rendererDataListeners.contains(listener))
            m_rendererDataListeners.addElement(listener);
    }

    public void removeRendererDataListener(RendererDataListener listener)
    {
        m_rendererDataListeners.removeElement(listener);
    }

    public void addRendererHelpListener(RendererHelpListener listener)
    {
        if (listener != null && !m_rendererHelpListeners.contains(listener))
            m_rendererHelpListeners.addElement(listener);
    }

    public void removeRendererHelpListener(RendererHelpListener listener)
    {
        m_rendererHelpListeners.removeElement(listener);
    }

    //------------------------------------------------------------------------------------------
    // event dispatch

    /**
     * Tells the action listeners, on a thread of their own.
     */
    void callRendererActionListeners(CmDataElement element, String action, String binding, DataElement item)
    {
        // Runs on a new thread, so a slow listener never holds up the event thread, and its timing
        // against later events is not fixed.
        new SrSwingRenderer$1$CallRendererActionListeners(this, this, element, action, binding, item).start();
    }

    /**
     * Tells the action listeners, in order, on the caller's thread.
     */
    void callRendererActionListenersNonThreaded(CmDataElement element, String action, String binding, DataElement item)
    {
        // Copied to an array first, so a listener may add or remove listeners during the loop
        // without disturbing it.
        Object[] listeners = m_rendererActionListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((RendererActionListener) listeners[i]).actionPerformed(new RendererActionEvent(this, element, binding, action, item));
        }
    }

    /**
     * Tells the action listeners of a cancel (action "CANCEL"), on the caller's thread.
     */
    void callRendererCancelListeners(CmDataElement element, String binding, DataElement item)
    {
        // Runs on the caller's thread, so the cancel is handled before this call returns.
        callRendererActionListenersNonThreaded(element, "CANCEL", binding, item);
    }

    /**
     * Tells the change listeners that an item's value was completed, when the item asks for it
     * and the value changed.
     */
    void callRendererChangeListeners(CmDataItemElement element, String newValue, String oldValue)
    {
        if (m_rendererChangeListeners == null || element == null)
            return;
        // Reports only while focus-lost processing is on and the item asked for completion
        // notices.
        if (!m_focusLostProcessing || !element.isNotifyComplete())
            return;
        // Only two nulls count as equal. Example: old "5" and new "5" report nothing, while null
        // to "" reports.
        if (newValue == null ? oldValue == null : newValue.equals(oldValue))
            return;
        new SrSwingRenderer$1$CallRendererChangeListeners(this, this, element, newValue).start();
    }

    void callRendererDataCompleteListeners(DataElement element, String binding, String value)
    {
        if (m_rendererChangeListeners == null)
            return;
        new SrSwingRenderer$1$CallRendererDataCompleteListeners(this, this, element, binding, value).start();
    }

    void callRendererSelectionListeners(DataElement element, String binding)
    {
        if (m_rendererChangeListeners == null)
            return;
        new SrSwingRenderer$1$CallRendererSelectionListeners(this, this, element, binding).start();
    }

    /**
     * Asks the data listeners for a value; returns the started thread.
     */
    Thread callRendererDataListeners(DataElement element, String binding, String value)
    {
        // The thread is returned so that fetchData can join it when it is not on the event thread.
        Thread t = new SrSwingRenderer$1$CallRendererDataListeners(this, this, element, binding, value);
        t.start();
        return t;
    }

    /**
     * Reports an action element to the action listeners, with the action given at creation.
     */
    class ElementActionListener implements ActionListener
    {
        String m_action;

        ElementActionListener(String action)
        {
            m_action = action;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (!(e.getSource() instanceof Component))
                return;
            // The element is found by the source component's name, which processMenuItems and
            // addToolbarItems set to the element name.
            CmDataElement element = findElement(((Component) e.getSource()).getName());
            // An unnamed or unknown source reports nothing.
            if (element != null)
                callRendererActionListeners(element, m_action, element.getBinding(), null);
        }
    }

    //------------------------------------------------------------------------------------------
    // validation and storing

    boolean checkAllValues()
    {
        return checkValues(m_subtreeRootElement);
    }

    boolean checkAllValues(CmGroupElement group)
    {
        return checkValues(group);
    }

    /**
     * Runs the input verifiers of the shown components in the subtree; false at the first failure.
     */
    private boolean checkValues(CmDataElement element)
    {
        // Walks depth first and stops at the first failing verifier, so the components after it
        // are not checked.
        if (element == null)
            return true;
        SrComponentDescriptor cd = (SrComponentDescriptor) element.getUserObject();
        if (cd != null && cd.m_component instanceof JComponent)
        {
            JComponent c = (JComponent) cd.m_component;
            // For a scroll pane the component it shows is checked instead.
            if (c instanceof JScrollPane && ((JScrollPane) c).getViewport().getView() instanceof JComponent)
                c = (JComponent) ((JScrollPane) c).getViewport().getView();
            // a spinner's verifier sits on its text field
            if (c instanceof com.ibm.spinner.Spinner)
                c = (JComponent) c.getComponent(0);
            InputVerifier v = c.getInputVerifier();
            // Hidden or disabled components are skipped, so a value on a page that is not showing
            // never blocks the check.
            if (v != null && c.isShowing() && c.isEnabled())
            {
                if (!v.verify(c))
                    return false;
            }
        }
        CmElement[] children = element.getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof CmDataElement && !checkValues((CmDataElement) children[i]))
                return false;
        }
        return true;
    }

    public void storeAllValues() throws DataException
    {
        // Every value is read into the model before finishedWrite is called, once for the whole
        // subtree.
        storeSubtree(m_subtreeRootElement);
        m_sdd.finishedWrite();
    }

    void storeAllValues(CmGroupElement group) throws DataException
    {
        storeSubtree(group);
        m_sdd.finishedWrite();
    }

    /**
     * Stores the widget values of a page into the model.
     *
     * @param page the page
     * @param notify true to also tell the change listeners that the page is complete
     */
    void storeValue(CmGroupElement page, boolean notify) throws DataException
    {
        storeSubtree(page);
        m_sdd.finishedWrite();
        // The completion notice goes out on a new thread, only after finishedWrite.
        if (notify && page != null)
            callRendererDataCompleteListeners(page, page.getInitialBinding(), null);
    }

    private void storeSubtree(CmDataElement element) throws DataException
    {
        if (element == null)
            return;
        // m_sdd.getValue is called for each value container that has a built component; elements
        // never built are skipped.
        if (element instanceof CmValueContainer)
        {
            SrComponentDescriptor cd = (SrComponentDescriptor) element.getUserObject();
            if (cd != null && cd.m_component != null)
                m_sdd.getValue(element);
        }
        CmElement[] children = element.getChildElements();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof CmDataElement)
                storeSubtree((CmDataElement) children[i]);
        }
    }

    /**
     * Tells the change listeners of every list whose selection changed and that asks for it.
     */
    void notifySelectionChanged(DataElement root) throws DataException
    {
        if (!(root instanceof CmDataElement))
            return;
        CmDataElement element = (CmDataElement) root;
        if (element instanceof CmListElement)
        {
            SrComponentDescriptor cd = (SrComponentDescriptor) element.getUserObject();
            // m_dirty is cleared even when the list asks for no notice, so an old change is never
            // reported later.
            if (cd != null && cd.m_dirty)
            {
                if (((CmListElement) element).isNotifySelection())
                    callRendererSelectionListeners(element, element.getBinding());
                cd.m_dirty = false;
            }
        }
        // Children are visited whatever their type; the instanceof check at the top drops elements
        // that are not data elements.
        CmElement[] children = element.getChildElements();
        for (int i = 0; i < children.length; i++)
            notifySelectionChanged(children[i]);
    }

    //------------------------------------------------------------------------------------------
    // focus and keyboard

    void setFocusLostProcessing(boolean on)
    {
        m_focusLostProcessing = on;
    }

    boolean isFocusLostProcessing()
    {
        return m_focusLostProcessing;
    }

    /**
     * Clicks the window's default button, if it is enabled.
     */
    void executeDefaultAction()
    {
        JRootPane rp = SwingUtilities.getRootPane(m_container);
        // doClick fires the button's action listeners as a user click would. A missing or disabled
        // default button means nothing happens.
        if (rp != null && rp.getDefaultButton() != null && rp.getDefaultButton().isEnabled())
            rp.getDefaultButton().doClick();
    }

    /**
     * The first shown, enabled component under the element that can take the focus, or null.
     */
    Component getFirstComponentInTabOrder(CmDataElement element)
    {
        Component c = null;
        if (element != null)
        {
            SrComponentDescriptor cd = (SrComponentDescriptor) element.getUserObject();
            if (cd != null)
                c = cd.m_component;
        }
        // With no element, or no built component, the search starts at the whole content panel.
        if (c == null)
            c = m_container;
        return firstFocusable(c);
    }

    private Component firstFocusable(Component c)
    {
        // A hidden or disabled container cuts off its whole subtree.
        if (c == null || !c.isShowing() || !c.isEnabled())
            return null;
        if (isFocusTarget(c))
            return c;
        if (c instanceof Container)
        {
            Component[] children = ((Container) c).getComponents();
            // Children are searched in the order their container holds them, so the result is the
            // first match in that order.
            for (int i = 0; i < children.length; i++)
            {
                Component f = firstFocusable(children[i]);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    private static boolean isFocusTarget(Component c)
    {
        if (!c.isFocusable())
            return false;
        // Containers and decorations are passed over so the search goes on into their children;
        // for a JSpinner that reaches the field inside it. Anything that is not a JComponent is
        // refused.
        return !(c instanceof JPanel || c instanceof JLabel || c instanceof JScrollPane || c instanceof JViewport
                 || c instanceof JScrollBar || c instanceof JSeparator || c instanceof JLayeredPane
                 || c instanceof JRootPane || c instanceof Box || c instanceof JToolBar || c instanceof JMenuBar
                 || c instanceof CellRendererPane || c instanceof JTabbedPane || c instanceof javax.swing.JSplitPane
                 || c instanceof javax.swing.JSpinner || !(c instanceof JComponent));
    }

    /**
     * Remembers the default button and gives it the focus when the window opens.
     */
    static class DefaultButtonWindowAdapter extends WindowAdapter
    {
        JButton defaultButton;

        DefaultButtonWindowAdapter(JButton button)
        {
            defaultButton = button;
        }

        public void windowOpened(WindowEvent e)
        {
            // Deferred with invokeLater so the focus request runs after the window-opened event
            // has been handled.
            SwingUtilities.invokeLater(new SrSwingRenderer$9(this));
        }
    }

    //------------------------------------------------------------------------------------------
    // menus and tool bars

    /**
     * (Re)builds the menu bar from an action group and installs it.
     */
    void createMenuBar(CmActionGroupElement group) throws RendererException
    {
        JMenuBar menuBar = new JMenuBar();
        menuBar.setName(group.getName());
        SrComponentDescriptor cd = (SrComponentDescriptor) group.getUserObject();
        // The group's descriptor must already exist. processMenuItems finds the menu bar through
        // it, as the parent of the top-level entries.
        cd.m_component = menuBar;
        cd.m_componentType = SrComponentDescriptor.CONTROL_MENUBAR;

        // Selection policy 0 puts the top-level entries in one ButtonGroup, so they become radio
        // items and at most one is selected.
        ButtonGroup bg = (group.getSelectionPolicy() == 0) ? new ButtonGroup() : null;
        Vector items = group.getLogicalChildren();
        for (int i = 0; i < items.size(); i++)
        {
            CmDataElement item = (CmDataElement) items.elementAt(i);
            processMenuItems(item, listenerFor(item), bg);
        }

        // An earlier menu bar is taken out only if it sits in m_northPanel; on a JFrame or
        // JDialog, setJMenuBar replaces it.
        if (m_menuBar != null && m_menuBar.getParent() == m_northPanel)
            m_northPanel.remove(m_menuBar);
        m_menuBar = menuBar;
        if (m_window instanceof JFrame)
            ((JFrame) m_window).setJMenuBar(menuBar);
        else if (m_window instanceof JDialog)
            ((JDialog) m_window).setJMenuBar(menuBar);
        else
            m_northPanel.add(menuBar, BorderLayout.NORTH);
        m_northPanel.revalidate();
    }

    /**
     * (Re)builds the tool bar from an action group and puts it above the content.
     */
    void createToolbar(CmActionGroupElement group)
    {
        JToolBar toolBar = new JToolBar();
        toolBar.setName(group.getName());
        // Not floatable, so the bar stays in m_northPanel above the content.
        toolBar.setFloatable(false);
        SrComponentDescriptor cd = (SrComponentDescriptor) group.getUserObject();
        cd.m_component = toolBar;
        cd.m_componentType = SrComponentDescriptor.CONTROL_TOOLBAR;

        addToolbarItems(toolBar, group);

        // Only the previous tool bar is removed, so an embedded menu bar in the same panel stays.
        if (m_toolBar != null && m_toolBar.getParent() == m_northPanel)
            m_northPanel.remove(m_toolBar);
        m_toolBar = toolBar;
        m_northPanel.add(toolBar, BorderLayout.SOUTH);
        m_northPanel.revalidate();
    }

    private void addToolbarItems(JToolBar toolBar, CmActionGroupElement group)
    {
        int policy = group.getSelectionPolicy();
        ButtonGroup bg = (policy == 0) ? new ButtonGroup() : null;
        Vector items = group.getLogicalChildren();
        for (int i = 0; i < items.size(); i++)
        {
            CmDataElement item = (CmDataElement) items.elementAt(i);
            if (item instanceof CmActionGroupElement)
            {
                // A nested action group adds its entries inline, after a separator unless the bar
                // is still empty. Each nested group uses its own selection policy.
                if (toolBar.getComponentCount() > 0)
                    toolBar.addSeparator();
                addToolbarItems(toolBar, (CmActionGroupElement) item);
                continue;
            }
            if (!(item instanceof CmActionElement))
                continue;
            CmActionElement action = (CmActionElement) item;
            String text = item.getCaptionText();
            AbstractButton button;
            int type;
            // Policy 0 buttons join one ButtonGroup and are recorded as CONTROL_RADIOBUTTON, and
            // policy 2 buttons as CONTROL_CHECKBOX. Any other policy gives push buttons.
            if (policy == 0)
            {
                button = new SrSwingRenderer$4(this, text, action.isSelected());
                bg.add(button);
                type = SrComponentDescriptor.CONTROL_RADIOBUTTON;
            }
            else if (policy == 2)
            {
                button = new SrSwingRenderer$5(this, text, action.isSelected());
                type = SrComponentDescriptor.CONTROL_CHECKBOX;
            }
            else if (action.getActionType() == CmActionElement.CANCEL || action.getActionType() == CmActionElement.HELP)
            {
                SrSwingRenderer$7 b = new SrSwingRenderer$7(this, text);
                b.setFocusChecking(false);
                b.setRenderer(this);
                // With input verification off, clicking a cancel or help button does not run the
                // verifier of the field that has the focus.
                b.setVerifyInputWhenFocusTarget(false);
                button = b;
                type = SrComponentDescriptor.CONTROL_BUTTON;
            }
            else
            {
                button = new SrSwingRenderer$6(this, text);
                type = SrComponentDescriptor.CONTROL_BUTTON;
            }
            button.setName(item.getName());
            char mnemonic = item.getCaptionMnemonic();
            if (mnemonic != '\0')
                button.setMnemonic(mnemonic);
            ImageIcon icon = captionIcon(item);
            if (icon != null)
                button.setIcon(icon);
            String hint = item.getHintText();
            if (hint != null)
                button.setToolTipText(hint);
            button.addActionListener(listenerFor(item));
            button.setEnabled(action.isEnabled());
            button.setVisible(action.isShown());
            // As with the bar itself, each action's descriptor must already exist; it now points
            // at its button.
            SrComponentDescriptor cd = (SrComponentDescriptor) item.getUserObject();
            cd.m_component = button;
            cd.m_componentType = type;
            toolBar.add(button);
        }
    }

    /**
     * Creates the menu entry of an action or action group and adds it to the component of its
     * parent action group (a menu bar, menu or pop-up menu).
     *
     * @param item the action or nested action group
     * @param listener the listener of the entry
     * @param group the button group of the entry, or null
     */
    void processMenuItems(CmDataElement item, ActionListener listener, ButtonGroup group) throws RendererException
    {
        CmElement parent = item.getParentElement();
        Component parentComponent = null;
        // The parent's component is read through its descriptor, so the parent's entry must be
        // built first; the recursion below keeps that order.
        if (parent instanceof CmDataElement && ((CmDataElement) parent).getUserObject() != null)
            parentComponent = ((SrComponentDescriptor) ((CmDataElement) parent).getUserObject()).m_component;

        SrComponentDescriptor cd = (SrComponentDescriptor) item.getUserObject();
        // A missing descriptor is created here, unlike in createMenuBar and addToolbarItems.
        if (cd == null)
        {
            cd = new SrComponentDescriptor();
            item.setUserObject(cd);
        }
        JMenuItem entry;
        if (item instanceof CmActionGroupElement)
        {
            CmActionGroupElement sub = (CmActionGroupElement) item;
            JMenu menu = new JMenu(item.getCaptionText());
            entry = menu;
            cd.m_component = menu;
            cd.m_componentType = SrComponentDescriptor.CONTROL_MENU;
            ButtonGroup bg = (sub.getSelectionPolicy() == 0) ? new ButtonGroup() : null;
            Vector items = sub.getLogicalChildren();
            for (int i = 0; i < items.size(); i++)
            {
                CmDataElement child = (CmDataElement) items.elementAt(i);
                // A foreign listener is passed down unchanged. When the listener is null or one of
                // this renderer's shared ones, each child gets the listener for its own action
                // type.
                processMenuItems(child, isOwnListener(listener) ? listenerFor(child) : listener, bg);
            }
        }
        else
        {
            // The parent's policy counts only for a CmListElement parent; otherwise 3 is used,
            // which gives a plain JMenuItem unless a ButtonGroup is passed.
            int policy = (parent instanceof CmListElement) ? ((CmListElement) parent).getSelectionPolicy() : 3;
            boolean selected = (item instanceof CmActionElement) && ((CmActionElement) item).isSelected();
            // A ButtonGroup wins over policy 2, so grouped entries are always radio items.
            if (group != null)
            {
                entry = new JRadioButtonMenuItem(item.getCaptionText(), selected);
                group.add(entry);
            }
            else if (policy == 2)
                entry = new JCheckBoxMenuItem(item.getCaptionText(), selected);
            else
                entry = new JMenuItem(item.getCaptionText());
            cd.m_component = entry;
            cd.m_componentType = SrComponentDescriptor.CONTROL_MENUITEM;
            if (listener != null)
                entry.addActionListener(listener);
        }
        entry.setName(item.getName());
        char mnemonic = item.getCaptionMnemonic();
        if (mnemonic != '\0')
            entry.setMnemonic(mnemonic);
        ImageIcon icon = captionIcon(item);
        if (icon != null)
            entry.setIcon(icon);
        String hint = item.getHintText();
        if (hint != null)
            entry.setToolTipText(hint);
        if (item instanceof CmAliasableDataElement)
        {
            entry.setEnabled(((CmAliasableDataElement) item).isEnabled());
            entry.setVisible(((CmAliasableDataElement) item).isShown());
        }

        // An entry whose parent has no component is built but added nowhere.
        if (parentComponent instanceof JMenu)
            ((JMenu) parentComponent).add(entry);
        else if (parentComponent instanceof JPopupMenu)
            ((JPopupMenu) parentComponent).add(entry);
        else if (parentComponent instanceof Container)
            ((Container) parentComponent).add(entry);
    }

    private ImageIcon captionIcon(CmDataElement item)
    {
        String src = item.getCaptionImageSrc();
        if (src == null)
            return null;
        try
        {
            return SrSystemResourceFinder.getImageResource(src);
        }
        catch (MissingResourceException e)
        {
            UtTrace.logError(e.getMessage());
            // A missing image is logged and replaced by the broken-image icon, so the entry still
            // appears.
            return new ImageIcon(AuimlConstants.BROKEN_IMAGE);
        }
    }

    /**
     * The listener of a menu or tool bar entry, by action type.
     */
    private ActionListener listenerFor(CmDataElement item)
    {
        // Nested action groups and other non-action elements get the generic "ACTION" listener.
        if (!(item instanceof CmActionElement))
            return m_actionListenerFW;
        switch (((CmActionElement) item).getActionType())
        {
            case CmActionElement.COMPLETE:
                return m_completeListener;
            case CmActionElement.CANCEL:
                return m_cancelListener;
            case CmActionElement.OPEN:
                return m_openListener;
            case CmActionElement.HELP:
                return m_helpListener;
            default:
                return m_actionListenerFW;
        }
    }

    private boolean isOwnListener(ActionListener l)
    {
        return l == null || l == m_completeListener || l == m_cancelListener || l == m_openListener
            || l == m_helpListener || l == m_actionListenerFW;
    }

    //------------------------------------------------------------------------------------------
    // groups added to or removed from a tabbed pane

    void insertGroupElementAfter(CmDataElement parent, DataElement sibling, CmDataElement newGroup)
    {
        JTabbedPane tp = tabbedPaneOf(parent);
        // Groups whose parent is not shown as a tabbed pane are ignored.
        if (tp == null)
            return;
        int index = tabIndexOf(tp, sibling);
        // An unknown or null sibling appends the tab at the end. Example: a sibling at index 2
        // puts the new tab at index 3.
        insertTab(tp, index < 0 ? tp.getTabCount() : index + 1, newGroup);
    }

    void insertGroupElementBefore(CmDataElement parent, DataElement sibling, CmDataElement newGroup)
    {
        JTabbedPane tp = tabbedPaneOf(parent);
        if (tp == null)
            return;
        int index = tabIndexOf(tp, sibling);
        // An unknown or null sibling puts the new tab first.
        insertTab(tp, index < 0 ? 0 : index, newGroup);
    }

    void deleteGroupElement(CmDataElement parent, CmDataElement group)
    {
        JTabbedPane tp = tabbedPaneOf(parent);
        if (tp == null)
            return;
        int index = tabIndexOf(tp, group);
        // A group with no matching tab is left alone.
        if (index >= 0)
        {
            tp.removeTabAt(index);
            tp.validate();
            tp.repaint();
        }
    }

    private JTabbedPane tabbedPaneOf(CmDataElement parent)
    {
        SrComponentDescriptor cd = (parent == null) ? null : (SrComponentDescriptor) parent.getUserObject();
        if (cd != null && cd.m_component instanceof JTabbedPane)
            return (JTabbedPane) cd.m_component;
        return null;
    }

    private static int tabIndexOf(JTabbedPane tp, DataElement element)
    {
        if (element == null)
            return -1;
        for (int i = 0; i < tp.getTabCount(); i++)
        {
            // The first tab whose component name equals the element name wins.
            if (element.getName().equals(tp.getComponentAt(i).getName()))
                return i;
        }
        return -1;
    }

    private void insertTab(JTabbedPane tp, int index, CmDataElement newGroup)
    {
        try
        {
            new SrAuiDataGroupCreator(this).createPane(tp, index, newGroup);
        }
        catch (RendererException e)
        {
            // A failed pane build is only logged; the tabbed pane is still validated and
            // repainted.
            UtTrace.logError(e.getMessage());
        }
        tp.validate();
        tp.repaint();
    }

    //------------------------------------------------------------------------------------------
    // visual builder support

    /**
     * The column widths and row heights of the root content panel.
     */
    int[][] getGridDimensions()
    {
        Component c = null;
        if (m_subtreeRootElement != null && m_subtreeRootElement.getUserObject() != null)
            c = ((SrComponentDescriptor) m_subtreeRootElement.getUserObject()).m_component;
        // Falls back to m_container when the root's component is not a container with a
        // GridBagLayout.
        if (!(c instanceof Container) || !(((Container) c).getLayout() instanceof GridBagLayout))
            c = m_container;
        LayoutManager lm = ((Container) c).getLayout();
        if (!(lm instanceof GridBagLayout))
            return null;
        // Index [0] holds the column widths and [1] the row heights from the last layout.
        return ((GridBagLayout) lm).getLayoutDimensions();
    }

    /**
     * The start positions of the columns and rows of the named container, or null.
     */
    int[][] getGridDimensions(String containerName)
    {
        Component c = getDisplayComponent(containerName);
        if (!(c instanceof Container) || !(((Container) c).getLayout() instanceof GridBagLayout))
            return null;
        GridBagLayout gbl = (GridBagLayout) ((Container) c).getLayout();
        int[][] dims = gbl.getLayoutDimensions();
        Point origin = gbl.getLayoutOrigin();
        int[][] positions = new int[2][];
        positions[0] = new int[dims[0].length];
        positions[1] = new int[dims[1].length];
        // Starts are running sums from the layout origin. Example: origin x 5 and widths {10, 20}
        // give column starts {5, 15}.
        int x = origin.x;
        for (int i = 0; i < dims[0].length; i++)
        {
            positions[0][i] = x;
            x += dims[0][i];
        }
        int y = origin.y;
        for (int i = 0; i < dims[1].length; i++)
        {
            positions[1][i] = y;
            y += dims[1][i];
        }
        return positions;
    }

    /**
     * The displayed component with this name, or null.
     */
    Component getDisplayComponent(String name)
    {
        if (name == null)
            return null;
        Component found = null;
        // Searched in order: window, root panel, menu bar, tool bar; the first match wins.
        if (m_window != null)
            found = findComponent(m_window, name);
        if (found == null && m_rootPanel != null)
            found = findComponent(m_rootPanel, name);
        if (found == null && m_menuBar != null)
            found = findComponent(m_menuBar, name);
        if (found == null && m_toolBar != null)
            found = findComponent(m_toolBar, name);
        return found;
    }

    private static Component findComponent(Component c, String name)
    {
        if (name.equals(c.getName()))
            return c;
        // A JMenu keeps its items in its popup menu, not among its children, so they are reached
        // through getMenuComponents.
        if (c instanceof JMenu)
        {
            Component[] items = ((JMenu) c).getMenuComponents();
            for (int i = 0; i < items.length; i++)
            {
                Component f = findComponent(items[i], name);
                if (f != null)
                    return f;
            }
        }
        if (c instanceof Container)
        {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                Component f = findComponent(children[i], name);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    //------------------------------------------------------------------------------------------
    // help

    /**
     * Panel help: asks the help listeners, then shows the page in the help viewer.
     */
    class PanelHelpListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (m_tivoliMode)
                return;
            // The element is chosen in order: the current panel, then the source component's name,
            // then the rendered root.
            CmDataElement element = findElement(m_panelName);
            if (element == null && e.getSource() instanceof Component)
                element = findElement(((Component) e.getSource()).getName());
            if (element == null)
                element = m_subtreeRootElement;
            if (element == null)
                return;

            RendererHelpEvent event = new RendererHelpEvent(SrSwingRenderer.this, element.getOwningDataGroup(), element, SrCustomHelpEvent.PANEL_HELP_REQUESTED);
            Object[] listeners = m_rendererHelpListeners.toArray();
            // Listeners are asked in order until one consumes the event; a consumed event also
            // stops the help viewer.
            for (int i = 0; i < listeners.length && !event.isConsumed(); i++)
                ((RendererHelpListener) listeners[i]).helpRequested(event);
            if (event.isConsumed())
                return;

            if (m_helpViewer != null)
            {
                String key = element.getHelpText();
                if (key == null)
                    key = element.getPresentationName();
                // Example: help root "help" and help text "disk" give the page "help/disk";
                // without help text, the presentation name is used.
                String page = m_baseName + "/" + key;
                try
                {
                    m_helpViewer.showPage(page);
                }
                catch (MissingResourceException ex)
                {
                    UtTrace.logWarning(SrSystemResourceFinder.format("noHelpDocFound", new Object[] {page}));
                }
            }
            else if (listeners.length == 0)
            {
                UtTrace.logWarning(SrSystemResourceFinder.format("noHelpAvailable"));
            }
        }
    }

    /**
     * Shows help pages (HTML documents found by SrSystemResourceFinder) in a window.
     */
    class HelpViewer
    {
        JFrame m_frame = null;
        JEditorPane m_pane = null;

        /**
         * Shows a help page.
         *
         * @param page the help page name (help root + "/" + topic)
         * @throws MissingResourceException when there is no such page
         */
        void showPage(String page) throws MissingResourceException
        {
            // The document is looked up first, so a missing page throws before any window is
            // created.
            URL url = SrSystemResourceFinder.getHTMLDocument(page, m_locale);
            if (m_frame == null)
            {
                m_pane = new JEditorPane();
                m_pane.setEditable(false);
                m_frame = new JFrame();
                m_frame.getContentPane().add(new JScrollPane(m_pane), BorderLayout.CENTER);
                // The frame is built once and reused for later pages, keeping any size the user
                // gave it.
                m_frame.setSize(new Dimension(500, 400));
                m_frame.setLocationRelativeTo(m_window);
            }
            try
            {
                m_pane.setPage(url);
            }
            catch (java.io.IOException e)
            {
                // An unreadable page is turned into a MissingResourceException, the one type
                // PanelHelpListener catches.
                throw new MissingResourceException(e.getMessage(), page, "");
            }
            m_frame.setTitle(page);
            m_frame.setVisible(true);
            m_frame.toFront();
        }

        void close()
        {
            if (m_frame != null)
                m_frame.dispose();
            // Cleared so that a later showPage builds a fresh frame.
            m_frame = null;
        }
    }

    /**
     * Saved user-interface settings (split pane dividers, table column widths).
     */
    interface RegistryNode
    {
        int getIntValue(String key, int defaultValue);

        Object getObjectValue(String key, Object defaultValue);
    }
}
