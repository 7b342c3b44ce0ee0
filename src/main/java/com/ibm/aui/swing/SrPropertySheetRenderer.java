/*
 * Shows a data group as a tabbed property sheet in Swing, with one tab for each logical child
 * group and a row of OK, Cancel and Help buttons beneath the tabs. Construction first runs the
 * shared renderer setup, then constructSheet builds every page and the button row, and finally a
 * selected page is picked and passed to displayPage. Tab changes go from TabbedPaneListener to
 * doStateChange, which stores the old page's values and fires the renderer listeners before the
 * new page is displayed. The buttons in m_mainButtonBox are the record of which standard buttons
 * are shown: determineButtonVisibility reads them back as flags, and populateButtonPanel rebuilds
 * the row from flags together with the named user buttons in m_userButtons.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.ui.util.UtTrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Uses fields inherited from SrMultiPanelRenderer, such as m_window, m_container, m_sdd,
 * m_isActive and m_tivoliMode; construct reads m_subtreeRootElement only after initCommon has run.
 */
public class SrPropertySheetRenderer extends SrMultiPanelRenderer implements Renderer {
    /**
     * Each button flag is its own bit, so flags can be ORed together; e.g. OK_BUTTON |
     * CANCEL_BUTTON is 3, which selects both buttons in addButtons, removeButtons, enableButtons
     * and disableButtons.
     */
    public static final int OK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 2;
    public static final int HELP_BUTTON = 4;
    public static final int APPLY_BUTTON = 8;
    /**
     * Root group of the sheet; each of its logical children becomes one tab page.
     */
    CmDataGroupElement m_dgSheet = null;
    /**
     * Created on first use in addPage and then reused for every page.
     */
    SrAuiGroupCreator m_groupCreator = null;
    JTabbedPane m_jtp;
    /**
     * Page shown before the current change (null: the first tab); doStateChange stores that
     * page's values before switching.
     */
    Component m_oldPage = null;
    /**
     * Maps a page name to its CmGroupElement; displayPage builds only pages whose name is missing
     * here, so two pages with the same name count as one.
     */
    Hashtable m_sheetPages = new Hashtable();
    /**
     * Wraps m_buttonHelp; determineButtonVisibility treats the presence of this panel in the row
     * as HELP_BUTTON.
     */
    JPanel m_buttonHelpPanel = null;
    JButton m_buttonHelp = null;
    JButton m_buttonCancel = null;
    JButton m_buttonFinish = null;
    Box m_buttonPanel = null;
    /**
     * Horizontal row inside m_buttonPanel; its current children decide which standard buttons
     * count as shown.
     */
    Box m_mainButtonBox = null;
    /**
     * JButtons added through addUserButton, each with a unique name; their order is the order they
     * appear in the row.
     */
    Vector m_userButtons = new Vector();
    /**
     * Size of the help panel (80 x 25), taken in constructSheet; user buttons get this height and
     * at least this width.
     */
    Dimension m_maxButtonSize = null;
    /**
     * Kept so the window closing handlers can call the same listener as the Cancel button.
     */
    SrCancelSheetListener m_cancelSheetListener = null;

    /**
     * Delegates to construct; unlike the uri constructors, it leaves m_uri unset.
     */
    public SrPropertySheetRenderer(CmDataDefinition cmDataDefinition, String panelName, Locale locale, RendererContainer container) throws RendererException {
        construct(cmDataDefinition, panelName, locale, container);
    }

    // Shared initialization for all constructors: builds the sheet and shows the selected page.
    private void construct(CmDataDefinition cmDataDefinition, String panelName, Locale locale, RendererContainer container) throws RendererException {
        // @HelpRoot is read only when renderer properties exist; otherwise m_baseName keeps its
        // prior value.
        if (cmDataDefinition.getRendererProperties() != null)
            this.m_baseName = (String)cmDataDefinition.getRendererProperties().get("@HelpRoot");
        this.m_panelName = panelName;
        this.m_locale = locale;
        this.m_sdd = new SrSwingDataDefinition(cmDataDefinition, this);
        this.initCommon(container);

        // The subtree root must be a CmDataGroupElement, or this cast throws ClassCastException.
        this.m_dgSheet = (CmDataGroupElement)this.m_subtreeRootElement;
        this.constructSheet();
        this.startHelp();
        // If no page is marked selected, the first logical child is chosen and marked; with no
        // children, selected stays null.
        CmGroupElement selected = SrUtility.getSelectedGroup(this.m_dgSheet);
        if (selected == null) {
            Vector pages = this.m_dgSheet.getLogicalChildren();
            if (pages.size() > 0) {
                selected = (CmGroupElement)pages.elementAt(0);
                selected.setSelected(true);
            }
        }

        // For a page that constructSheet has already added, this only records its name in
        // m_panelName.
        this.displayPage(selected);
    }
    /**
     * Constructor that additionally sets Tivoli mode.
     * See the public constructor for the other parameters.
	 *
	 * @param tivoliMode If true, the help button is hidden
     */
    
    protected SrPropertySheetRenderer(CmDataDefinition cmDataDefinition, String uri, String panelName, Locale locale, RendererContainer container, boolean tivoliMode) throws RendererException {
		// Set before construct because constructSheet reads m_tivoliMode to hide the help panel.
		m_tivoliMode = tivoliMode;
		construct(cmDataDefinition, panelName, locale, container);
		m_uri = uri;
	}
    /**
     * Construct the renderer. 
     *
     * @param cmDataDefinition
     * Data definition element (result of Data Definition component).
     *
     * @param uri
     *    Base name stored as the renderer's URI.
     *
     * @param panelName The name of the first begin-with panel.
     *
     * @param locale Locale in which to fetch the translatable stings
     *
     * @param container The container into which to paint this renderer
     *
     */
    public SrPropertySheetRenderer(CmDataDefinition cmDataDefinition, String uri, 
                                   String panelName, Locale locale, RendererContainer container) throws RendererException {
        this(cmDataDefinition, panelName, locale, container);
        // Assigned after the delegated construction, so m_uri is not yet set while the sheet is
        // being built.
        m_uri = uri;
    }

    void build() {
        constructSheet();
    }

    /**
     * Fills m_container vertically: the tabbed pane goes in grid row 1 and the button area in row
     * 2. It also takes the window title and icon from the sheet's caption, builds one page per
     * child and installs the listeners.
     */
    void constructSheet() {
        new SrGroupLayoutManager(this.m_container, SrGroupLayoutManager.ORIENT_VERT, this);
        SrComponentDescriptor scdSheet = (SrComponentDescriptor)this.m_dgSheet.getUserObject();
        // A window that isn't a Dialog is cast to Frame; in either case HTML is stripped from the
        // caption before it becomes the title.
        if (this.m_window != null) {
            if (this.m_window instanceof Dialog)
                ((Dialog)this.m_window).setTitle(SrUtility.stripHTML(this.m_dgSheet.getCaptionText(), true));
            else
                ((Frame)this.m_window).setTitle(SrUtility.stripHTML(this.m_dgSheet.getCaptionText(), true));
        }
        ImageIcon icon = null;
        String imageStr = this.m_dgSheet.getCaptionImageSrc();
        if (imageStr != null) {
            try {
                icon = SrSystemResourceFinder.getImageResource(imageStr);
            } catch (MissingResourceException mre) {
                UtTrace.logError(mre.getMessage());
                icon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
            } // catch
        }

        // The icon is set only on a JFrame; any other window type keeps its default icon.
        if (icon != null) 
            if ( this.m_window instanceof JFrame )        
                ((JFrame)this.m_window).setIconImage(icon.getImage());


        SrAuiCreator.setCaptionComponent(this.m_dgSheet, this.m_window, SrComponentDescriptor.CONTROL_WINDOW);

        this.m_jtp = new JTabbedPane();
        this.m_jtp.setName(this.m_dgSheet.getName());
        // The listener is added before any tab exists, so the selection change that JTabbedPane
        // fires when the first tab is added reaches doStateChange as well; if m_isActive is false
        // at that time, the event is queued.
        this.m_jtp.addChangeListener(new TabbedPaneListener());
        // The sheet's descriptor is pointed at the tabbed pane and marked as CONTROL_TABBEDPANE
        // with LAYOUT_CONTROL12.
        scdSheet.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;
        scdSheet.m_component = this.m_jtp;
        scdSheet.m_componentType = SrComponentDescriptor.CONTROL_TABBEDPANE;

        // Weights of 1.0 in both directions together with BOTH fill give the tabs all the extra
        // space; the button row below has a weighty of 0.
        this.m_container.add(this.m_jtp, SrUtility.getSrGridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, SrGridBagConstraints.WEST, SrGridBagConstraints.BOTH, new Insets(7, 5, 7, 5), 0, 0));

        Vector jtpChildren = this.m_dgSheet.getLogicalChildren();
        for (int i = 0; i < jtpChildren.size(); i++) {
            // Every child is marked selected and gets its own JPanel using SrGridBagLayout, which
            // is set to compress hidden parts if SrAuiCreator says the child should.
            CmGroupElement cdgeChild = (CmGroupElement)jtpChildren.elementAt(i);
            SrComponentDescriptor scdChild = (SrComponentDescriptor)cdgeChild.getUserObject();
            cdgeChild.setSelected(true);
            JPanel jp = new JPanel();
            jp.setLayout(new SrGridBagLayout(SrAuiCreator.isHiddenCompressed(cdgeChild)));
            // The panel takes the group's name; doStateChange uses the selected panel's name to
            // look up the group through m_sdd.getElement.
            jp.setName(cdgeChild.getName());
            String strTip = cdgeChild.getHintText();
            // A single space is used as the default title, so a child without a caption still gets
            // a non-null tab title.
            String strTitle = " ";
            if (cdgeChild.getCaptionText() != null) {
                strTitle = cdgeChild.getCaptionText();
            }

            scdChild.m_promotedTitle = true;
            // m_component must be set before addPage, which casts it to JPanel and builds the
            // page's content into it.
            scdChild.m_component = jp;
            scdChild.m_componentType = SrComponentDescriptor.CONTROL_PANEL;
            this.addPage(cdgeChild);
            new SrComponentDescriptor();
            SrGroupLayoutManager.addBuffer(jp);
            // Tabs are added in logical child order, so tab indexes match the order of the sheet's
            // children.
            this.m_jtp.addTab(strTitle, null, jp, strTip);
            SrAuiCreator.setCaptionComponent(cdgeChild, this.m_jtp, SrComponentDescriptor.CONTROL_TABBEDPANE);
        }

        // Vertical box whose only child is the horizontal row that holds the buttons; both boxes
        // are kept for later rebuilds.
        Box buttonPanel = Box.createVerticalBox();
        Box buttonHelpCancelPanel = Box.createHorizontalBox();
        buttonPanel.add(buttonHelpCancelPanel);
        this.m_buttonPanel = buttonPanel;
        this.m_mainButtonBox = buttonHelpCancelPanel;

        // Help and Cancel have focus checking turned off and setVerifyInputWhenFocusTarget(false),
        // so moving focus to them does not run the input verifier of the field that has focus; OK
        // keeps the verification.
        this.m_buttonHelp = new SrJButton(SrSystemResourceFinder.format("help"));
		((SrJButton)this.m_buttonHelp).setFocusChecking(false);
		((SrJButton)this.m_buttonHelp).setRenderer(this);

        this.m_buttonHelp.addKeyListener(this.m_contextHelpHandler);
        this.m_buttonHelp.setName(this.m_dgSheet.getName());

        this.m_buttonFinish = new SrJButton(SrSystemResourceFinder.format("OK"));
        
        this.m_buttonFinish.addKeyListener(this.m_contextHelpHandler);
        this.m_buttonFinish.setName(this.m_dgSheet.getName());
        
        this.m_buttonCancel = new SrJButton(SrSystemResourceFinder.format("cancel"));
        
		((SrJButton)this.m_buttonCancel).setFocusChecking(false);
		((SrJButton)this.m_buttonCancel).setRenderer(this);
        this.m_buttonCancel.addKeyListener(this.m_contextHelpHandler);
        this.m_buttonCancel.setName(this.m_dgSheet.getName());
        this.m_buttonHelp.setVerifyInputWhenFocusTarget(false);
        this.m_buttonCancel.setVerifyInputWhenFocusTarget(false);
		
        // The help button sits inside a question-mark panel, and that panel, not the bare button,
        // is what goes into the row.
        this.m_buttonHelpPanel = SrUtility.createQuestionMarkHelpPanel(this.m_container, this.m_buttonHelp);
        this.m_buttonHelpPanel.setPreferredSize(new Dimension(80, 25));
        this.m_buttonHelpPanel.setMaximumSize(this.m_buttonHelpPanel.getPreferredSize());
        this.m_buttonFinish.setPreferredSize(new Dimension(80, 25));
        this.m_buttonCancel.setPreferredSize(new Dimension(80, 25));
        this.m_buttonHelp.setMinimumSize(new Dimension(80, 25));
        this.m_buttonFinish.setMinimumSize(new Dimension(80, 25));
        this.m_buttonCancel.setMinimumSize(new Dimension(80, 25));
        this.m_buttonHelpPanel.setSize(new Dimension(80, 25));
        // Read after setSize, so m_maxButtonSize is 80 x 25.
        this.m_maxButtonSize = this.m_buttonHelpPanel.getSize();
        this.m_buttonFinish.setSize(new Dimension(80, 25));
        this.m_buttonCancel.setSize(new Dimension(80, 25));
        this.m_buttonHelp.setMargin(new Insets(2, 0, 2, 0));
        this.m_buttonFinish.setMargin(new Insets(2, 0, 2, 0));
        this.m_buttonCancel.setMargin(new Insets(2, 0, 2, 0));

        // Starting row: glue, OK, strut, Cancel, strut, help panel, strut. This matches what
        // populateButtonPanel builds for OK_BUTTON | CANCEL_BUTTON | HELP_BUTTON with no user
        // buttons, and the glue pushes the buttons to the trailing end.
        buttonHelpCancelPanel.add(Box.createHorizontalGlue());
        buttonHelpCancelPanel.add(this.m_buttonFinish);
        buttonHelpCancelPanel.add(Box.createHorizontalStrut(7));
        buttonHelpCancelPanel.add(this.m_buttonCancel);
        buttonHelpCancelPanel.add(Box.createHorizontalStrut(7));
        buttonHelpCancelPanel.add(this.m_buttonHelpPanel);
        buttonHelpCancelPanel.add(Box.createHorizontalStrut(7));
		// OK completes the sheet, Cancel uses the kept m_cancelSheetListener, and Help uses the
		// inherited m_helpListener.
		this.m_buttonFinish.addActionListener(new SrCompleteSheetListener(this, this.m_dgSheet));
        this.m_cancelSheetListener = new SrCancelSheetListener(this, this.m_dgSheet);
        this.m_buttonCancel.addActionListener(this.m_cancelSheetListener);
        this.m_buttonHelp.addActionListener(this.m_helpListener);

	// The container uses a grid bag layout, which would stretch the buttons,
	// so they get their own panel placed on the after side.
	JPanel buttonContainerPanel = new JPanel();
	buttonContainerPanel.setLayout(new BorderLayout());
	// AFTER_LINE_ENDS is the trailing side, which is the right side in left-to-right orientation.
	buttonContainerPanel.add(buttonPanel, BorderLayout.AFTER_LINE_ENDS);

        // Row 2 with a weighty of 0, so the buttons keep their preferred height and only stretch
        // horizontally.
        this.m_container.add(buttonContainerPanel, SrUtility.getSrGridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, SrGridBagConstraints.WEST, SrGridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
	// Hidden but still in the row, so determineButtonVisibility keeps reporting HELP_BUTTON in
	// Tivoli mode.
	if (this.m_tivoliMode) m_buttonHelpPanel.setVisible(false);
        // A closing handler is added only when there is a window; m_closingAdapterSet is set only
        // in that case.
        if(this.m_window != null) {
            this.m_window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent wevent) {
                // Closing the window acts like pressing Cancel.
                SrPropertySheetRenderer.this.m_cancelSheetListener.actionPerformed(new ActionEvent(wevent.getSource(), ActionEvent.ACTION_PERFORMED, "CANCEL"));
            }
        });
        this.m_closingAdapterSet = true;
        }
    }

    public void addButtons(int whichButtons) {
        // Requested flags are merged with the buttons already shown; e.g. only OK_BUTTON shown and
        // HELP_BUTTON requested gives OK_BUTTON | HELP_BUTTON.
        int buttonsRequested = determineButtonVisibility(whichButtons);

        // Rebuilds the whole row; user buttons are kept no matter which flags are passed.
        populateButtonPanel(buttonsRequested);
    }

    public void removeButtons(int whichButtons) {
        // Currently shown flags minus the requested ones; e.g. with all three shown (7), removing
        // CANCEL_BUTTON (2) leaves 7 & ~2 = 5, which is OK and Help.
        int buttonsToKeep = determineButtonVisibility(0) & ~whichButtons;
        populateButtonPanel(buttonsToKeep);
    }

    public void enableButtons(int whichButtons) {
        // Only enablement changes; the buttons stay in the row whether they are enabled or
        // disabled.
        setButtonsEnablement(whichButtons, true);
    }

    public void disableButtons(int whichButtons) {
        setButtonsEnablement(whichButtons, false);
    }

    public void addUserButton(String componentName, String buttonLabel, ActionListener listener, ImageIcon icon) throws IllegalArgumentException {
        // A null listener, name or label, or a name already in use, throws
        // IllegalArgumentException with no message; a null icon is allowed.
        if ((listener == null) || (componentName == null) || (buttonLabel == null)) {
            throw new IllegalArgumentException();
        }
        // Check to see if the button already exists.
        if (findUserButtonIndex(componentName) != -1) {
            throw new IllegalArgumentException();
        }

        // Create and add button
        JButton newButton = null;
		if(icon != null)
		  newButton = new JButton(buttonLabel, icon);
		else
		  newButton = new JButton(buttonLabel);

        newButton.setName(componentName);
        newButton.addActionListener(listener);
        // Height is forced to 25 and width to at least 80; e.g. a preferred size of 60 x 22
        // becomes 80 x 25, and 120 x 22 becomes 120 x 25.
        Dimension preferred = newButton.getPreferredSize();
        preferred.height = m_maxButtonSize.height;
        if (m_maxButtonSize.width > preferred.width)
            preferred.width = m_maxButtonSize.width;
        newButton.setPreferredSize(preferred);
        newButton.setSize(newButton.getPreferredSize());
        // Appended to the end, so the new button is shown after earlier user buttons and before
        // Help.
        m_userButtons.addElement(newButton);
        // Determine visible components.
        int buttonsRequested = determineButtonVisibility(0);
        populateButtonPanel(buttonsRequested);
    }

    public void removeUserButton(String componentName) throws IllegalArgumentException {
        int ibutton= -1;

        ibutton = findUserButtonIndex(componentName);
        // An unknown or null name throws IllegalArgumentException and the row is left unchanged.
        if (ibutton > -1)
            m_userButtons.removeElementAt(ibutton);
        else
            throw new IllegalArgumentException();

        // Determine visible components.
        int buttonsRequested = determineButtonVisibility(0);
        populateButtonPanel(buttonsRequested);
    }

    public JButton getUserButton(String componentName) throws IllegalArgumentException {
        int ibutton= -1;

        ibutton = findUserButtonIndex(componentName);
        JButton jbuttonRet = null; 
        if (ibutton > -1)
            jbuttonRet = (JButton)m_userButtons.elementAt(ibutton);
        else
            throw new IllegalArgumentException();

        return jbuttonRet;
    }

    public void enableUserButton(String componentName) throws IllegalArgumentException {
        setUserButtonEnablement(componentName, true);
    }

    public void disableUserButton(String componentName) throws IllegalArgumentException {
        setUserButtonEnablement(componentName, false);
    }

    public JTabbedPane getTabbedPane() {
        return this.m_jtp;
    }

    public Window getWindow() {
        return this.m_window;
    }

    public void pressButton(int whichButton) {
        // Only a single OK, CANCEL or HELP flag matches; any other value, including a combination
        // such as 3, does nothing. doClick fires the button's listeners as if it had been clicked.
        if (whichButton == OK_BUTTON)
            this.m_buttonFinish.doClick();
        else if (whichButton == CANCEL_BUTTON)
            this.m_buttonCancel.doClick();
        else if (whichButton == HELP_BUTTON)
            this.m_buttonHelp.doClick();
    }

    public void setModalRelativeTo(SrSwingRenderer parentRenderer) {
        super.setModalRelativeTo(parentRenderer);
        // After the parent setup, another closing handler is added; it calls the cancel listener
        // with the window, not the event source, as the source.
        if(this.m_window != null)  {
            this.m_window.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent wevent) {
                    SrPropertySheetRenderer.this.m_cancelSheetListener.actionPerformed(new ActionEvent(SrPropertySheetRenderer.this.m_window, ActionEvent.ACTION_PERFORMED, "CANCEL"));
                }
            });
        }
    }

    public void addPage(CmGroupElement cgcePage) {
        SrComponentDescriptor scdPage = (SrComponentDescriptor)cgcePage.getUserObject();
        // The page's descriptor must already hold a JPanel, set by constructSheet; otherwise this
        // cast throws ClassCastException.
        JPanel jp = (JPanel)scdPage.m_component;
        // The layout direction comes from the page's orientation, with the second argument being
        // true only when SrAuiCreator does not consider the page fixed.
        SrGroupLayoutManager glm = new SrGroupLayoutManager(jp, SrAuiCreator.getOrient(cgcePage.getOrientation(), !SrAuiCreator.isFixed(cgcePage, this)), this);

        if (this.m_groupCreator == null)
            this.m_groupCreator = new SrAuiGroupCreator(this);
        try {
            Container pane = (Container)this.m_groupCreator.createComponent(cgcePage, glm);
            SrGroupLayoutManager.addBuffer(pane);
        }  catch (RendererException e) {
           UtTrace.logWarning("PROBLEM.. catch it here... this is now a runtime exception");
        }
        this.m_sheetPages.put(cgcePage.getName(), cgcePage);
    }

    public void displayPage(CmGroupElement selectedElement) {
        // m_panelName is updated on every call, even when the page is already built.
        this.m_panelName = selectedElement.getName();
        String strPageName = selectedElement.getName();
        if (!this.m_sheetPages.containsKey(strPageName)) {
            this.addPage(selectedElement);
        }
    }

    private class TabbedPaneListener implements ChangeListener {
        public void stateChanged(ChangeEvent ce) {
            SrPropertySheetRenderer.this.doStateChange(ce);
        }
    }
    private void doStateChange(ChangeEvent ce) {
        // While the renderer is inactive, change events are only queued in m_invokeEvent and
        // nothing is stored.
        if (!this.m_isActive) {
            this.m_invokeEvent.add(ce);
        }
        else {
            JTabbedPane jtp = this.m_jtp;
            Component selectedComponent = jtp.getSelectedComponent();
            // There is no selected component when the pane has no tabs.
            if (selectedComponent == null)
                return;
            String strSelectedComponent = selectedComponent.getName();
            // The old page is kept by itself, not by tab index: SrUtility.setDisplayState removes
            // and inserts the tabs of hidden and shown pages, which moves the selected index. An
            // old page whose tab was removed counts as the one now selected.
            if (jtp.indexOfComponent(this.m_oldPage) < 0)
                this.m_oldPage = (this.m_oldPage == null) ? jtp.getComponentAt(0) : selectedComponent;
            String strOldComponent = this.m_oldPage.getName();

			UtTrace.logDiagnostic("Tab change: selected component: " + strSelectedComponent + " Old component: " + strOldComponent);

            // Groups are found by panel name, which relies on constructSheet naming each panel
            // after its group.
            CmGroupElement cgcePageNew = (CmGroupElement)this.m_sdd.getElement(strSelectedComponent);
            CmGroupElement cgcePageOld = (CmGroupElement)this.m_sdd.getElement(strOldComponent);

            if (cgcePageNew == cgcePageOld)
                return;

            // The old page's values are stored first; on failure the tab already shows the new
            // page, but m_oldPage and the listeners are left unchanged.
            try {
                this.storeValue(cgcePageOld, false);
            }
            catch (DataException de) {
				UtTrace.logError("Failed to store value: " + de.getMessage());
                return;
            }

            // After a successful store, the new page is marked selected and the old page's
            // data-complete listeners run. Then m_oldPage moves on, selection listeners run only
            // when the page asks for notification, and ACTIVATED is sent only when the page has an
            // initial binding.
            cgcePageNew.setSelected(true);
            this.callRendererDataCompleteListeners(cgcePageOld, cgcePageOld.getInitialBinding(), null);
            // Updated before the selection and action listeners, so any tab change they cause sees
            // the new page as the old one.
            this.m_oldPage = selectedComponent;
            if (cgcePageNew.isNotifySelection())
                this.callRendererSelectionListeners(cgcePageNew, cgcePageNew.getInitialBinding());
            if (cgcePageNew.getInitialBinding() != null)
                this.callRendererActionListeners(cgcePageNew, "ACTIVATED", cgcePageNew.getInitialBinding(), null);
            UtTrace.logDiagnostic("Tab change: group is: " + cgcePageNew);
            // Runs last, so listeners called above still see the previous m_panelName.
            this.displayPage(cgcePageNew);
        } // if active
    } // state changes

    /**
     * Enables or disables the OK, Cancel and Help buttons selected by the given flags.
     */
    private void setButtonsEnablement(int whichButton, boolean shouldEnable) {
        // Each bit is checked on its own; e.g. 5 acts on OK and Help and leaves Cancel as it is.
        if ((whichButton & OK_BUTTON) == OK_BUTTON) {
            this.m_buttonFinish.setEnabled(shouldEnable);
        }
        if ((whichButton & CANCEL_BUTTON) == CANCEL_BUTTON) {
            this.m_buttonCancel.setEnabled(shouldEnable);
        }
        if ((whichButton & HELP_BUTTON) == HELP_BUTTON) {
            m_buttonHelp.setEnabled(shouldEnable);
            // The help panel's second child is switched together with the help button.
            m_buttonHelpPanel.getComponent(1).setEnabled(shouldEnable);
        }
    }

    /**
     * Enables or disables the user button with the given name.
     */
    private void setUserButtonEnablement(String componentName, boolean shouldEnable) throws IllegalArgumentException {
        JButton userButton = null;
        int ibutton= -1;

        ibutton = findUserButtonIndex(componentName);
        // An unknown or null name throws IllegalArgumentException.
        if (ibutton > -1)
            userButton = (JButton)m_userButtons.elementAt(ibutton);
        else
            throw new IllegalArgumentException();

        userButton.setEnabled(shouldEnable);
    }

    /**
     * Determine the index of the user button with the given name.
     *
     * @param    componentName
     *                    name of the user button to look for.
     *
     * @return   The index of the user button with this name.  Return
     * -1 if this user button name does not match one registered.
     */
    private int findUserButtonIndex(String componentName) {
        int ibutton= -1;
        JButton userButton= null;

        // An empty list or a null name gives -1 without searching.
        if ((m_userButtons.isEmpty()) || (componentName == null))
            return ibutton;

        // Search user buttons for componentName.
        for (int i=0;i < m_userButtons.size();i++) {
            userButton = (JButton)m_userButtons.elementAt(i);
            if (userButton.getName().equals(componentName)) {
                ibutton = i;
                break;
            }
        }

        return ibutton;
    }

    /**
     * Determine which components should be visible.
     *
     * @param    whichButtons
     *                    flags indicating which buttons should be 
     * switched on in addition to those currently shown.
     *
     * @return            flags indicating what should be visible on the page.
     */
    private int determineButtonVisibility(int whichButtons) {
        int visibilityFlags = 0;

        // Determine which button components appear in the main
        // button container and set the matching visibility flags.
        // The help panel counts as Help; glue and struts count as nothing.
        Component[] containerComponents = this.m_mainButtonBox.getComponents();
        JButton component = null;
        // Starts from the requested flags and ORs in the buttons found; e.g. a row holding OK and
        // the help panel, with CANCEL_BUTTON requested, gives 2 | 1 | 4 = 7. Only membership in
        // the row is checked, not whether a component is visible.
        visibilityFlags = whichButtons;
        for (int i = 0;i < containerComponents.length;i++) {
                if (containerComponents[i] instanceof JButton) {
                    component = (JButton)containerComponents[i];
                    if (component.equals(this.m_buttonFinish)) {
                        visibilityFlags |= SrPropertySheetRenderer.OK_BUTTON;
                    } else if (component.equals(this.m_buttonCancel)) {
                        visibilityFlags |= SrPropertySheetRenderer.CANCEL_BUTTON;
                    } else if (component.equals(this.m_buttonHelp)) {
                        visibilityFlags |= SrPropertySheetRenderer.HELP_BUTTON;
                    } // else if

                } else if (containerComponents[i].equals(this.m_buttonHelpPanel))
                    visibilityFlags |= SrPropertySheetRenderer.HELP_BUTTON;

        }
        return visibilityFlags;
    }

    /**
     * Repopulate the button panel in the following order:
     *
     * <p>[OK][Cancel][user buttons][Help]
     *
     * @param whichButtons
     *                    flags for OK, Cancel and Help that select the
     * button panel contents
     */
    private void populateButtonPanel(int whichButtons) {

        // Clear the button panel.
        this.m_mainButtonBox.removeAll();
        // The row is cleared and rebuilt from the start each time, and leading glue keeps the
        // buttons on the trailing side.
        this.m_mainButtonBox.add(Box.createHorizontalGlue());

	// Each item added is followed by a 7-pixel strut; e.g. flags of 5 with one user button give
	// glue, OK, strut, user button, strut, help panel, strut.
	if ((whichButtons & SrPropertySheetRenderer.OK_BUTTON) == SrPropertySheetRenderer.OK_BUTTON) {
	    this.m_mainButtonBox.add(this.m_buttonFinish);
	    this.m_mainButtonBox.add(Box.createHorizontalStrut(7));
	}
        if ((whichButtons & SrPropertySheetRenderer.CANCEL_BUTTON) == SrPropertySheetRenderer.CANCEL_BUTTON) {
            this.m_mainButtonBox.add(this.m_buttonCancel);
            this.m_mainButtonBox.add(Box.createHorizontalStrut(7));
        }
        // Add back user buttons.
        if (!m_userButtons.isEmpty()) {
            JButton userButton = null;
            for (int i=0;i < m_userButtons.size();i++) {
                userButton = (JButton)m_userButtons.elementAt(i);
				// Every user button is reset to the help panel's height and at least its width
				// each time the row is rebuilt, so a wider label keeps the width it needs.
				userButton.setPreferredSize(new Dimension(Math.max(userButton.getPreferredSize().width, m_maxButtonSize.width), m_maxButtonSize.height));
                this.m_mainButtonBox.add(userButton);
                this.m_mainButtonBox.add(Box.createHorizontalStrut(7));
            }
        }

		if ((whichButtons & SrPropertySheetRenderer.HELP_BUTTON) == SrPropertySheetRenderer.HELP_BUTTON) {
			this.m_mainButtonBox.add(this.m_buttonHelpPanel);
			this.m_mainButtonBox.add(Box.createHorizontalStrut(7));
		}
        // Needed after removeAll and add, because Swing does not lay out and repaint the changed
        // children by itself.
        this.m_container.validate();
        this.m_container.repaint();
    }

    private static String getCopyright() {
        return "(C)Copyright Sample Holdings 2000, 2001";
    }
}
