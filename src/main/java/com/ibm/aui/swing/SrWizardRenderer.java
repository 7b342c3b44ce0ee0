package com.ibm.aui.swing;

import com.ibm.aui.DataElement;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.ui.util.UtTrace;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class SrWizardRenderer extends SrMultiPanelRenderer implements Renderer
{

  CmDataGroupElement  m_dgWizard = null;

  SrAuiGroupCreator m_groupCreator = null;
  /**
   * Maps page name to page for every page that has been added as a card.
   */
  Hashtable         m_wizardPages  = new Hashtable();

  JPanel   m_buttonHelpPanel = null;

  JButton m_buttonHelp         = null;
  JButton m_buttonBack         = null;
  JButton m_buttonNext         = null;
  JButton m_buttonCancel       = null;
  JButton m_buttonFinish       = null;

  Box     m_buttonPanel        = null;
  Box     m_mainButtonBox      = null;

  /**
   * User buttons in the order they are displayed.
   */
  Vector  m_userButtons        = new Vector();

  /**
   * Set in constructWizardFrame and read by addUserButton to size user buttons.
   */
  Dimension m_maxButtonSize    = null;             //size of the largest button    
 
  /**
   * Constant to represent the "Back" button.
   *
   * @see java.awt.Component#setVisible(boolean)
   */
  public static final int BACK_BUTTON   = 1;

  /**
   * Constant to represent the "Next" button.
   * 
   * @see java.awt.Component#setVisible(boolean)
   */
  public static final int NEXT_BUTTON   = 2;

  /**
   * Constant to represent the "Finish" button.
   * 
   * @see java.awt.Component#setVisible(boolean)
   */
  public static final int FINISH_BUTTON = 4;

  /**
   * Constant to represent the "Cancel" button.
   * 
   * @see java.awt.Component#setVisible(boolean)
   */
  public static final int CANCEL_BUTTON = 8;

  /**
   * Constant to represent the "Help" button.
   * 
   * @see java.awt.Component#setVisible(boolean)
   */
  public static final int HELP_BUTTON   = 16;

  private static final int HELP_BUTTON_HORIZONTAL_POS   = 7;
  private static final int BACK_BUTTON_HORIZONTAL_POS   = 344;
  private static final int NEXT_BUTTON_HORIZONTAL_POS   = 426;
  private static final int FINISH_BUTTON_HORIZONTAL_POS = 426;
  private static final int CANCEL_BUTTON_HORIZONTAL_POS = 513;
  private static final int BUTTON_VERTICAL_POS          = 7;
  private static final int USER_BUTTON_GAP              = 5;

  boolean           m_showDebug    = false;
  SrCancelSheetListener    m_cancelSheetListener = null;
  CmGroupElement m_firstPage = null;

  public SrWizardRenderer(CmDataDefinition pDataDefinition, String pName, Locale pLocale, RendererContainer pContainer) throws RendererException
  {
    construct(pDataDefinition, pName, pLocale, pContainer);
  }

  /**
   * Called by the RendererManager to create a Renderer instance.
   *
   * @param p_dataDefinition the DataDefinition containing all the data needed by this Renderer
   * @param p_url The url from which the resource was obtained
   * @param p_name the name of the root element in p_dataDefinition to display
   * @param locale The locale to use for this instance
   * @param container A RendererContainer to notify when the renderer is done being displayed
   * @throws RendererException if the Renderer cannot be created
   *
   */
  protected SrWizardRenderer( CmDataDefinition p_dataDefinition, String p_url, String p_name, Locale locale,
                          RendererContainer container, boolean tivoliMode )
    throws RendererException
  {
    // Must be set before construct, so that constructWizardFrame sees it and hides the help panel.
    m_tivoliMode = tivoliMode;
    construct( p_dataDefinition, p_name, locale, container );
    m_uri = p_url;
  }

  /**
   * Shared by the constructors. constructWizardFrame must run before displayPage, because
   * displayPage takes its CardLayout from the panel built there.
   */
  private void construct(CmDataDefinition pDataDefinition, String pName, Locale pLocale, RendererContainer pContainer) throws RendererException
  {
    if(pDataDefinition.getRendererProperties() != null)
    {
      m_baseName       = (String) pDataDefinition.getRendererProperties().get("@HelpRoot");
    }

    m_panelName       = pName;
    m_locale          = pLocale;

    m_sdd             = new SrSwingDataDefinition(pDataDefinition, this);
    initCommon(pContainer);

    // The root element must be a CmDataGroupElement, or this cast throws ClassCastException. Its
    // logical children are treated as the pages.
    m_dgWizard     = (CmDataGroupElement)m_subtreeRootElement;

    constructWizardFrame();
    startHelp();

    CmGroupElement selectedGroupElement = SrUtility.getSelectedGroup(m_dgWizard);
    // When no page is marked selected, the first logical child is selected and shown, whatever its
    // shown or enabled state.
    if (selectedGroupElement == null)
    {
      // no group was selecteced... set the first page as default.
      Vector pages = m_dgWizard.getLogicalChildren();
      if (pages.size() > 0)
      {
        selectedGroupElement = (CmGroupElement)pages.elementAt(0);
        selectedGroupElement.setSelected(true);
      }
    }

    // m_firstPage is set only after this call; windowOpened reads it later to place the initial
    // focus.
    displayPage(selectedGroupElement);
    preloadPages();

    // save the first page for use when it is  'focused'
    m_firstPage       = selectedGroupElement;
  }



  /**
   * Called by the RendererManager to create a Renderer instance.
   *
   * @param p_dataDefinition the DataDefinition containing all the data needed by this Renderer
   * @param p_url The url from which the resource was obtained
   * @param p_name the name of the root element in p_dataDefinition to display
   * @param locale The locale to use for this instance
   * @param container A RendererContainer to notify when the renderer is done being displayed
   * @throws RendererException if the Renderer cannot be created
   *
   */
  public SrWizardRenderer( CmDataDefinition p_dataDefinition, String p_url, String p_name, Locale locale,
                          RendererContainer container ) throws RendererException
  {
    // Delegates to the four-argument constructor, which runs construct.
    this( p_dataDefinition, p_name, locale, container );
    m_uri = p_url;
  }

  /**
   * Builds the window contents through a layout manager on m_container. Row 0 holds a CardLayout
   * panel for the pages, and row 1 holds the button panel.
   */
  void constructWizardFrame()
  {
    SrGroupLayoutManager lm = new SrGroupLayoutManager(m_container, SrGroupLayoutManager.ORIENT_HORZ, this);
    SrComponentDescriptor compDesc = (SrComponentDescriptor)m_dgWizard.getUserObject();

    if( m_window != null )
    {
      if( m_window instanceof Dialog )
      {
        ((Dialog)m_window).setTitle(SrUtility.stripHTML(m_dgWizard.getCaptionText(),true));
      }
      else
      {
        ((Frame)m_window).setTitle(SrUtility.stripHTML(m_dgWizard.getCaptionText(),true));
      }
    }

    ImageIcon captionIcon = null;
    String captionIconName = m_dgWizard.getCaptionImageSrc();

    if( captionIconName != null )
    {
      try
      {
        captionIcon = SrSystemResourceFinder.getImageResource(captionIconName);
      }
      catch( MissingResourceException mre )
      {
        UtTrace.logError(mre.getMessage());
        captionIcon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
      }
    }

    if( captionIcon != null  &&   m_window instanceof JFrame )
    {
      ((JFrame)m_window).setIconImage(captionIcon.getImage());
    }

    JPanel panel = new JPanel();
    panel.setName( m_dgWizard.getName() );
    compDesc.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;
    compDesc.m_componentType = SrComponentDescriptor.CONTROL_DECKPANE;
    // addPage and displayPage reach the page deck through this descriptor's m_component, so it
    // must be the panel added below.
    compDesc.m_component = panel;

    // The .9 weights let the page panel take any extra space. The button panel in row 1 has zero
    // weight and keeps its preferred height.
    lm.getContainer().add(panel, SrUtility.getSrGridBagConstraints(0, 0, 1, 1, .9, .9, 
                                                                     GridBagConstraints.NORTHWEST,
                                                                     GridBagConstraints.BOTH,
                                                                     new Insets(0, 0, 0, 0), 0, 0));

    Box buttonPanel = Box.createVerticalBox();
    // The vertical spacing is 10 px above the separator, 7 px below it and 7 px under the buttons.
    buttonPanel.add(Box.createVerticalStrut(BUTTON_VERTICAL_POS + 3));
    JSeparator separator = new JSeparator(javax.swing.JSeparator.HORIZONTAL);
    buttonPanel.add(separator);
    buttonPanel.add(Box.createVerticalStrut(BUTTON_VERTICAL_POS));
    Box mainButtonBox = Box.createHorizontalBox();
    buttonPanel.add(mainButtonBox);
    buttonPanel.add(Box.createVerticalStrut(BUTTON_VERTICAL_POS));

    m_buttonPanel   = buttonPanel;
    m_mainButtonBox = mainButtonBox;

    m_buttonHelp    = new SrJButton(SrSystemResourceFinder.format("help"));
    m_buttonBack    = new SrJButton(SrSystemResourceFinder.format("back"));
    m_buttonNext    = new SrJButton(SrSystemResourceFinder.format("next"));
    m_buttonFinish  = new SrJButton(SrSystemResourceFinder.format("finish"));
    m_buttonCancel  = new SrJButton(SrSystemResourceFinder.format("cancel"));

    // Next is left out, so moving forward still runs input verification on the focused field.
    // Back, Help, Cancel and Finish can take focus without it.
    m_buttonBack.setVerifyInputWhenFocusTarget(false);
    m_buttonHelp.setVerifyInputWhenFocusTarget(false);
    m_buttonCancel.setVerifyInputWhenFocusTarget(false);
    m_buttonFinish.setVerifyInputWhenFocusTarget(false);

    m_buttonHelpPanel = SrUtility.createQuestionMarkHelpPanel( m_container, m_buttonHelp );

    m_buttonHelpPanel.setPreferredSize( new Dimension( 80, 25 ));
    m_buttonHelpPanel.setMaximumSize ( new Dimension( 80, 25 ));


    // All standard buttons share 80x25. The zero side margins set below leave room for longer
    // captions within that width.
    m_buttonBack.setPreferredSize(new Dimension(80, 25 ));
    m_buttonNext.setPreferredSize(new Dimension(80, 25 ));
    m_buttonFinish.setPreferredSize(new Dimension(80, 25 ));
    m_buttonCancel.setPreferredSize(new Dimension(80, 25 ));

    m_buttonHelpPanel.setSize(      new Dimension(80, 25 ));
    // The help panel's size is the reference for sizing user buttons, so setSize has to come
    // first.
    m_maxButtonSize = m_buttonHelpPanel.getSize();

    m_buttonBack.setSize(new Dimension(80, 25 ));
    m_buttonNext.setSize(new Dimension(80, 25 ));
    m_buttonFinish.setSize(new Dimension(80, 25 ));
    m_buttonCancel.setSize(new Dimension(80, 25 ));

    m_buttonHelp.setMargin( new Insets(2, 0, 2, 0));
    m_buttonBack.setMargin(new Insets(2, 0, 2, 0));
    m_buttonNext.setMargin(new Insets(2, 0, 2, 0));
    m_buttonFinish.setMargin(new Insets(2, 0, 2, 0));
    m_buttonCancel.setMargin(new Insets(2, 0, 2, 0));

    // This is the same sequence populateButtonPanel produces when all five flags are set.
    mainButtonBox.add(Box.createHorizontalStrut(HELP_BUTTON_HORIZONTAL_POS));
    mainButtonBox.add(m_buttonHelpPanel);
    mainButtonBox.add(Box.createHorizontalStrut(7));
    mainButtonBox.add(Box.createHorizontalGlue());
    mainButtonBox.add(m_buttonBack);
    mainButtonBox.add(m_buttonNext);
    mainButtonBox.add(m_buttonFinish);
    mainButtonBox.add(Box.createHorizontalStrut(7));
    mainButtonBox.add(m_buttonCancel);
    mainButtonBox.add(Box.createHorizontalStrut(7));

    m_buttonNext.addActionListener   (new SrNextListener(this, m_dgWizard));
    m_buttonBack.addActionListener   (new SrPreviousListener(this, m_dgWizard));
    m_buttonFinish.addActionListener (new SrCompleteSheetListener(this, m_dgWizard));
    m_cancelSheetListener =  new SrCancelSheetListener(this, m_dgWizard);
    m_buttonCancel.addActionListener(m_cancelSheetListener );
    m_buttonHelp.addActionListener   (m_helpListener);

    ((SrJButton)m_buttonCancel).setFocusChecking(false);
    ((SrJButton)m_buttonCancel).setRenderer(this);
    ((SrJButton)m_buttonHelp).setFocusChecking(false);
    ((SrJButton)m_buttonHelp).setRenderer(this);

    lm.getContainer().add(buttonPanel, SrUtility.getSrGridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                                                           GridBagConstraints.NORTHWEST,
                                                                           GridBagConstraints.BOTH,
                                                                           new Insets(0, 0, 0, 0), 0, 0));
    if (m_tivoliMode)
    {
      m_buttonHelpPanel.setVisible(false);
    }

    // displayPage casts this layout to CardLayout, and each page is added as a card named after
    // the page.
    panel.setLayout(new java.awt.CardLayout());

    // closing the window cancels the wizard; opening it focuses the first page
    if (m_window != null)
    {
      // Closing the window goes through the cancel listener with the command "CANCEL" instead of
      // closing directly.
      m_window.addWindowListener(new WindowAdapter()
                             {
                               public void windowClosing(WindowEvent e)
                               {
                                   m_cancelSheetListener.actionPerformed(new ActionEvent(m_window, ActionEvent.ACTION_PERFORMED, "CANCEL"));
                               }

                               public void windowOpened(WindowEvent e) 
                               {
                                 // only move the focus while the window itself still holds it
                                 Component focusComponent = e.getWindow().getFocusOwner();
                                 
                                 // Focus is moved only while the window itself is the focus owner,
                                 // that is, before any component has taken it.
                                 if (focusComponent instanceof JFrame ||
                                     focusComponent instanceof JDialog)   
                                 {
                                   // attempt to activate the first focusable component on the first page
                                   SrComponentDescriptor compDesc   = (SrComponentDescriptor)m_firstPage.getUserObject();
                                   // Searches the first page depth-first. If nothing there can
                                   // take focus, falls back to Next, then Finish, and leaves focus
                                   // alone when neither is visible.
                                   Component             component  = findFocusComponent(compDesc.m_component);

                                   if (component == null)
                                   {                                   
                                     // if the component is not focus traversable set it to the next
                                     if (m_buttonNext.isVisible())
                                     {
                                       m_buttonNext.requestFocus(); 
                                     }
                                     else if (m_buttonFinish.isVisible()) 
                                     {
                                       m_buttonFinish.requestFocus();
                                     }
                                   } 
                                   else
                                   {
                                     component.requestFocus();
                                   }
                                   
                                   focusComponent = e.getWindow().getFocusOwner();
                                   
                                 }
                               }
                             }
                             );
      // Records that a window-closing listener has been installed.
      m_closingAdapterSet = true;
    }
  }

  /**
   * Depth-first, with children checked before the container itself, so the first focus-traversable
   * descendant in component order wins. The container is returned only when none of its children
   * qualify. component must not be null.
   */
  final Component findFocusComponent(Component component)
  {
    if (component instanceof Container)
    {
      Component [] componentArray = ((Container)component).getComponents();
      Component  focusComponent = null;

      for (int i = 0; i <  componentArray.length; i++)
      {
        focusComponent = findFocusComponent(componentArray[i]);
        if (focusComponent != null)
        {
          return focusComponent;
        }
      }
    }
    // if component is not Container - or didnt find a focusable component in the hierarchy... try this one
    if (component.isFocusTraversable() == true)
    {
      return component;
    }
    else
    {
      return null;
    }
  }



  public void invoke()
  {
    // Fires ACTIVATED with the selected page's initial binding before super.invoke(), and only
    // when the page has such a binding.
    CmGroupElement selectedGroupElement = SrUtility.getSelectedGroup(m_dgWizard);

    if (selectedGroupElement!= null &&
        selectedGroupElement.getInitialBinding() != null )
    { 
      callRendererActionListeners  (selectedGroupElement, "ACTIVATED", selectedGroupElement.getInitialBinding(), null);
    }

    super.invoke();
  }



  /**
   * Always returns an empty string; the window title follows the displayed page.
   *
   * @return an empty string.
   */
  public String getTitle()
  {
    return "";
  }


  /**
   * Has no effect; the window title follows the displayed page.
   *
   * @param p_title ignored.
   */
  public void setTitle(String p_title)
  {
  }

  /**
   * Has no effect; the window title follows the displayed page.
   *
   * @param p_title ignored.
   * @param subtitle ignored.
   */
  public void setTitle(String p_title, String subtitle)
  {
  }

  /**
   * Has no effect for the wizard.
   *
   * @param refreshComponentID String, the name of the component to be refreshed
   */
  public void refreshComponent(String refreshComponentID)
  {
  }

  /**
   * Adds the given ActionListener to the "Back" button, if the button exists.
   *
   * @param backButtonListener an ActionListener
   */
  public void addBackListener(ActionListener backButtonListener)
  {
    if (m_buttonBack != null)
    {
      m_buttonBack.addActionListener(backButtonListener);
    }
  }

    /**
   * Add button(s) to the Wizard window.
   * 
   * @param buttons
   *            Can be a bitwise combination of one or more of the following
   *            constants: <code>BACK_BUTTON</code>, <code>NEXT_BUTTON</code>,
   *            <code>FINISH_BUTTON</code>, <code>CANCEL_BUTTON</code>,
   *            <code>HELP_BUTTON</code>
   */
  public void addButtons(int buttons)
  {
    // reset what is visible
    populateButtonPanel(determineButtonVisibility(buttons));
  }

  /**
   * Removes specified buttons from displaying on the wizard panel.
   * 
   * @param buttons
   *            Can be a bitwise combination of one or more of the following
   *            constants: <code>BACK_BUTTON</code>, <code>NEXT_BUTTON</code>,
   *            <code>FINISH_BUTTON</code>, <code>CANCEL_BUTTON</code>,
   *            <code>HELP_BUTTON</code>
   */
  public void removeButtons(int buttons)
  {
    // reset what is visible
    populateButtonPanel(determineButtonVisibility(0 ) & ~buttons);
  }

  /**
   * Enables the specified buttons.
   * 
   * @param buttons
   *            Can be a bitwise combination of one or more of the following
   *            constants: <code>BACK_BUTTON</code>, <code>NEXT_BUTTON</code>,
   *            <code>FINISH_BUTTON</code>, <code>CANCEL_BUTTON</code>,
   *            <code>HELP_BUTTON</code>
   */
  public void enableButtons(int buttons)
  {
    setButtonsEnablement(buttons, true);
  }

  /**
   * Disables the specified buttons.
   * 
   * @param buttons
   *            Can be a bitwise combination of one or more of the following
   *            constants: <code>BACK_BUTTON</code>, <code>NEXT_BUTTON</code>,
   *            <code>FINISH_BUTTON</code>, <code>CANCEL_BUTTON</code>,
   *            <code>HELP_BUTTON</code>
   */
  public void disableButtons(int buttons)
  {
    setButtonsEnablement(buttons, false);
  }

  /**
   * Add a user-defined button to the set of Wizard buttons.
   *
   * @param name     the name for the new component
   * @param caption  for the added button.
   * @param listener ActionListener for the button.
   * @param icon     for the added button - <code>null</code> for no icon.
   *
   * @throws IllegalArgumentException if <code>listener</code> is <code>null</code>,
   * <code>name</code> is <code>null</code> or <code>caption</code> is <code>null</code>,
   * or a button with the supplied <code>name</code> already exists.
   *
   * @see #removeUserButton
   *
   */
  public void addUserButton(String name, String caption, ActionListener listener, ImageIcon icon)
    throws IllegalArgumentException
  {
    if ( listener == null || name == null || caption == null) 
    {
      throw new IllegalArgumentException();
    }

    // Names must be unique among user buttons only; the standard buttons are not checked.
    if (findUserButtonIndex(name) != -1)
    {
      throw new IllegalArgumentException();
    }

    JButton newButton = null;

    if (icon != null)
    {
      newButton = new JButton(caption, icon);
    }
    else
    {
      newButton = new JButton(caption);
    }

    newButton.setName(name);
    newButton.addActionListener(listener);

    Dimension preferredSize = newButton.getPreferredSize();

    // User buttons take the standard height and at least the standard width. m_maxButtonSize is
    // 80x25 from constructWizardFrame. For example, a preferred size of 60x22 becomes 80x25, and
    // 120x22 becomes 120x25.
    preferredSize.height = m_maxButtonSize.height;

    if (m_maxButtonSize.width > preferredSize.width)
    {
      preferredSize.width = m_maxButtonSize.width;
    }
    newButton.setPreferredSize(preferredSize);
    newButton.setSize    (newButton.getPreferredSize());
    m_userButtons.addElement(newButton);

    // reset what is visible - always set the USER buttons
    populateButtonPanel(determineButtonVisibility(0 ));
  }

  /**
   * Remove the specified user-defined button.
   * <br>
   * Note: Use <code>removeButtons()</code> for the standard buttons.
   *
   * @param name  string with name that matches the name of the user button that should
   * be removed.
   *
   * @throws IllegalArgumentException if a matching button cannot be found.
   *
   * @see #addUserButton
   */
  public void removeUserButton(String name)
    throws IllegalArgumentException
  {
    // A null or unknown name throws. The remaining user buttons keep their order.
    int index = findUserButtonIndex(name);

    if (index > -1)
    {
      m_userButtons.removeElementAt(index);
      // reset what is visible
      populateButtonPanel(determineButtonVisibility(0 ));      
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Get the specified user-defined button. This method allows a user to set the
   * label of the button.
   *
   * @param name  string with name that matches the name of the user button that should
   * be returned.
   *
   * @return JButton a reference to the user created button 
   *
   * @throws IllegalArgumentException if a matching button cannot be found.
   *
   * @see #addUserButton
   */
  public JButton getUserButton(String name)
    throws IllegalArgumentException
  {
    int index = findUserButtonIndex(name);

    if (index > -1)
    {
      // Returns the button held in the box, so changes to it show in the wizard.
      return (JButton)m_userButtons.elementAt(index);
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Enables the specified user-defined button.
   *
   * @param name name of the user button that should be enabled.
   *
   * @throws IllegalArgumentException if a user button with the given
   * name cannot be found.
   */
  public void enableUserButton(String name)
    throws IllegalArgumentException
  {
    setUserButtonEnablement(name, true);
  }

  /**
   * Disables the specified user-defined button.
   *
   * @param name name of the user button that should be disabled.
   *
   * @throws IllegalArgumentException if a user button with the given
   * name cannot be found.
   */
  public void disableUserButton(String name)
    throws IllegalArgumentException
  {
    setUserButtonEnablement(name, false);
  }


  /**
   * Gets the Back button.  The returned JButton is
   * not clone of the button - it is the button in the Wizard.
   *
   */
  public JButton getBackButton()
  {
    return m_buttonBack;
  }


  /**
   * Gets the Next button.  The returned JButton is
   * not clone of the button - it is the button in the Wizard.
   */
  public JButton getNextButton()
  {
    return m_buttonNext;
  }

  /**
   * Gets the Cancel button.  The returned JButton is
   * not clone of the button - it is the button in the Wizard.
   */
  public JButton getCancelButton()
  {
    return m_buttonCancel;
  }

  /**
   * Gets the Finish button.  The returned JButton is
   * not clone of the button - it is the button in the Wizard.
   */
  public JButton getFinishButton()
  {
    return m_buttonFinish;
  }


  /**
   * Has no effect for the wizard.
   *
   * @param p_boolean boolean
   */
  public void setExitOnClose(boolean p_boolean)
  {
  }

  /**
   * Gets whether to exit when the wizard window is closed; always <code>true</code>.
   *
   * @return boolean
   */
  public boolean getExitOnClose()
  {
    return true;
  }

  /**
   * returns the renderer window of this renderer
   * @return the renderer window.
   */
  public Window getWindow()
  {
    return m_window;
  }

  /**
   * Gives the renderer a window adapter that closes the renderer by
   * invoking the cancel button if the user presses the close button
   * @param parent represents the owner (modal parent) of this renderer, if it has one.
   */
  public void setModalRelativeTo(SrSwingRenderer parent)
  {
    super.setModalRelativeTo(parent);
    
    if (m_window != null )
    {
      // Routes the close button through cancel, like the listener added in constructWizardFrame.
      m_window.addWindowListener(new WindowAdapter()
                               {
                                 public void windowClosing(WindowEvent e)
                                 {
                                   m_cancelSheetListener.actionPerformed(new ActionEvent(m_window, ActionEvent.ACTION_PERFORMED, "CANCEL"));
                                 }
                               }
                               );
    }
  }

  /**
   * Builds cards ahead of navigation for every shown and enabled page that has none yet, so the
   * window is packed to fit the largest page.
   */
  public void preloadPages()
  {
    Vector pages = m_dgWizard.getLogicalChildren();

    for (int i = 0; i < pages.size(); i++)
    {
      CmGroupElement page = (CmGroupElement)pages.elementAt(i);
      UtTrace.logDiagnostic("adding page to wizard: group " + 
             page.getName() + " selected [" + page.isSelected()+ "]");
      if (page.isShown()   &&
          page.isEnabled() &&
          !m_wizardPages.containsKey(page.getName()))
      {
        addPage(page);
      }
    }
  }

  /**
   * The card name and the m_wizardPages key are both the page name, and displayPage relies on that
   * match.
   */
  public void addPage(CmGroupElement pPage)
  {
    JPanel panel = (JPanel)((SrComponentDescriptor)m_dgWizard.getUserObject()).m_component;
    Component comp = null;

    if (m_groupCreator == null)
    {
      m_groupCreator = new SrAuiGroupCreator(this);
    }

    try
    {
      debug("Adding page to Deck " + pPage.getName());
      CmDataElement pageParent = (CmDataElement)pPage.getParentElement();
      String style = pageParent.getStyleProperty("WIZARD-STYLE");

      // A parent WIZARD-STYLE of "DETAILED" builds the page with its own layout manager. Any other
      // value, or no style, uses createWizardPageStyle2.
      if (style != null  &&
          style.equals("DETAILED"))
      {
        JPanel pagePanel = new JPanel();
        int pageOrient = SrAuiCreator.getOrient(pPage.getOrientation(), 
                                    !SrAuiCreator.isFixed(pPage, this) );

        SrGroupLayoutManager lm = new SrGroupLayoutManager(pagePanel, pageOrient, this);

        comp = m_groupCreator.createWizardPage(pPage, lm);
      }
      else
      {
        comp = m_groupCreator.createWizardPageStyle2(pPage);
      }
      panel.add(comp, pPage.getName());
    }
    catch(RendererException re)
    {
      // The exception is only logged and no card is added. The page is still recorded in
      // m_wizardPages below, so displayPage will not retry it, and CardLayout.show ignores the
      // unknown name.
      debug("PROBLEM.. catch it here... this is now a runtime exception");
      UtTrace.logDiagnostic("PROBLEM.. catch it here... this is now a runtime exception");
    }

    m_wizardPages.put(pPage.getName(), pPage);
  }

  
  /**
   * On first display, adds the page's card, then shows it and takes the window icon and title from
   * the page's caption.
   */
  public void displayPage(CmGroupElement pPage)
  {
    debug("Display page "+pPage.getName());
    // m_panelName follows the page currently shown.
    m_panelName = pPage.getName();

    SrComponentDescriptor compDesc = (SrComponentDescriptor)m_dgWizard.getUserObject();    
    CardLayout layout = (CardLayout)((JPanel)compDesc.m_component).getLayout();

    if (!m_wizardPages.containsKey(pPage.getName()))
    {
      debug("Adding page "+pPage.getName());
      addPage(pPage);
    }

    debug("Showing page "+pPage.getName());
    layout.show((JPanel)compDesc.m_component, pPage.getName());

    // After Next and Back the focus starts in the page's first field, as it does at open.
    Component focusComponent = getFirstComponentInTabOrder(pPage);
    if (focusComponent != null)
    {
      focusComponent.requestFocus();
    }

    ImageIcon captionIcon = null;
    String captionIconName = pPage.getCaptionImageSrc();

    if( captionIconName != null )
    {
      try
      {
        captionIcon = SrSystemResourceFinder.getImageResource(captionIconName);
      }
      catch( MissingResourceException mre )
      {
        UtTrace.logError(mre.getMessage());
        captionIcon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
      }
    }

    if( captionIcon != null  &&   m_window instanceof JFrame )
    {
      ((JFrame)m_window).setIconImage(captionIcon.getImage());
    }

    String title = SrUtility.stripHTML(pPage.getCaptionText(),true);
    if (m_window instanceof JDialog)
    {
      ((JDialog)m_window).setTitle(title);
    }
    else if (m_window instanceof JFrame)
    {
      ((JFrame)m_window).setTitle(title);
    }

    // First and last are judged among shown and enabled pages only. With pages A (hidden), B and
    // C, B is first and C is last.
    boolean isFirstPage = isFirstPage(pPage);
    boolean isLastPage  = isLastPage(pPage);

    // enable the buttons on the new page
    if( isLastPage )
    {
       // turn off the unused button(s)
      m_buttonNext.setVisible(false);
      // turn on the used button(s)
      m_buttonFinish.setVisible(true);
      // On the last page, Finish replaces Next.
      m_buttonFinish.setEnabled(true);
    }
    else
    {
      // turn off the unused button(s)
      m_buttonNext.setVisible(true); 
      m_buttonNext.setEnabled(true);
      m_buttonFinish.setVisible(false);
    }

    // A single-page wizard hides Back entirely. Otherwise Back is visible, but disabled on the
    // first page.
    if( isFirstPage && isLastPage )
    {
      // turn off the unused button(s)
      m_buttonBack.setVisible(false);
    }
    else
    {
      // turn on the used button(s)
      m_buttonBack.setVisible(true);
    }

    if( isFirstPage )
    {
      m_buttonBack.setEnabled(false);
    }
    else
    {
      m_buttonBack.setEnabled(true);
    }
  }

  /**
   * Displays the data for the named subtree on the Renderer. There must be a matching DataElement in
   * the data definition currently held by this Renderer.
   * &lt;p /&gt; 
   * This method assumes the pPanelName is a fully qualified name.
   * 
   * @param pPanelName the fully qualified name of the subtree to display (ie: GROUP.ELEM)
   * If the Renderer currently does not show this subtree then its data is retrieved from
   * the data source for that subtree and the Renderer is made visible.
   * @throws RendererException if no element matches the first part of the name
   */
  public void display(String pPanelName) throws RendererException
  {
    // The superclass runs first; the page switch below comes after it.
    super.display(pPanelName);

    String subPanel = null;
    DataElement elem   = null;
    // Only the part before the first dot names the page, so "GROUP.ELEM" gives "GROUP". A leading
    // dot (index 0) makes the whole string the name.
    int    dotIndex = pPanelName.indexOf(".");

    if (dotIndex > 0)
    {
      subPanel = pPanelName.substring(0, dotIndex   );
    }
    else
    {
      subPanel = pPanelName;                
    }

    elem = m_sdd.m_cdd.getElement(subPanel);

    if (elem != null) 
    {
      // Elements that exist but are not groups are silently ignored.
      if (elem instanceof CmGroupElement )
      {
        CmGroupElement groupElement =  (CmGroupElement)elem;
        displayPage(groupElement);
      }
    }
    else
    {
      Object [] objs = new Object[] {subPanel};
      // An unknown name throws, using the "panelNotFound" message.
      throw new RendererException(SrSystemResourceFinder.format("panelNotFound", objs));
    }
  }

  /**
   * Scans back to the last shown and enabled page and compares names, not identity. Returns false
   * when no page is both shown and enabled.
   */
  boolean isLastPage(CmGroupElement pPage)
  {
    boolean         returnValue = false;
    Vector    pages = m_dgWizard.getLogicalChildren();
    for (int i = pages.size() - 1; i >= 0;  i--)
    {
      CmGroupElement page = (CmGroupElement)pages.elementAt(i);
      UtTrace.logDiagnostic("getSelectedGroup: group " + 
             page.getName() + " selected [" + page.isSelected() + "]");
      if (page.isShown() &&
          page.isEnabled())
      {
        returnValue =  (page.getName().equals(pPage.getName()));
        break;
      }
    }

    return returnValue;
  }


  /**
   * Finds the first shown and enabled page and compares names, not identity. Returns false when no
   * page qualifies.
   */
  boolean isFirstPage(CmGroupElement pPage)
  {
    boolean         returnValue = false;
    Vector    pages = m_dgWizard.getLogicalChildren();
    for (int i = 0; i <  pages.size();  i++)
    {
      CmGroupElement page = (CmGroupElement)pages.elementAt(i);
      UtTrace.logDiagnostic("getSelectedGroup: group " + 
             page.getName() + " selected [" + page.isSelected() + "]");
      if (page.isShown() &&
          page.isEnabled())
      {
        returnValue = (page.getName().equals(pPage.getName()));
        break;
      }
    }

    return returnValue;
  }

  
// All of these methods are private helper methods

  /**
   * Helper method to set the buttons to enabled or disabled
   */
  private void setButtonsEnablement(int buttons, boolean enable)
  {
     // Each flag is tested on its own, so a mask such as BACK_BUTTON | NEXT_BUTTON (3) affects
     // both buttons. Bits other than the five constants are ignored.
     if ((buttons & BACK_BUTTON) == BACK_BUTTON)
     { 
       m_buttonBack.setEnabled(enable);
     }

     if ((buttons & NEXT_BUTTON) == NEXT_BUTTON)
     { 
       m_buttonNext.setEnabled(enable);
     }

     if ((buttons & FINISH_BUTTON) == FINISH_BUTTON) 
     {
       m_buttonFinish.setEnabled(enable);
     }

     if ((buttons & CANCEL_BUTTON) == CANCEL_BUTTON)
     {
       m_buttonCancel.setEnabled(enable);
     }

     if ((buttons & HELP_BUTTON) == HELP_BUTTON)
     {
       // The help panel's second child is enabled together with the button. getComponent(1) throws
       // ArrayIndexOutOfBoundsException if the panel holds fewer than two components.
       m_buttonHelp.setEnabled(enable);
       (m_buttonHelpPanel.getComponent(1)).setEnabled(enable);
     }
  }

  /**
   * Helper method to set the which buttons are on the pane
   */
  private void populateButtonPanel(int buttons)
  {
     // Rebuilding from scratch keeps a fixed order: Help, Back, Next, Finish, Cancel, then user
     // buttons. The order of add and remove calls does not matter.
     m_mainButtonBox.removeAll();

     if ((buttons & HELP_BUTTON) == HELP_BUTTON)
     {
       m_mainButtonBox.add(Box.createHorizontalStrut(HELP_BUTTON_HORIZONTAL_POS));
       m_mainButtonBox.add(m_buttonHelpPanel);
     }

     // The glue goes in only when a navigation button is present. It pushes Back, Next, Finish and
     // everything after them to the right edge. Without it, Cancel and the user buttons sit right
     // after Help.
     if (((buttons & BACK_BUTTON) == BACK_BUTTON) ||
         ((buttons & NEXT_BUTTON) == NEXT_BUTTON) ||
         ((buttons & FINISH_BUTTON) == FINISH_BUTTON) )
     {
       m_mainButtonBox.add(Box.createHorizontalStrut(7));
       m_mainButtonBox.add(Box.createHorizontalGlue());
     }

     if ((buttons & BACK_BUTTON) == BACK_BUTTON)
     {
       m_mainButtonBox.add(m_buttonBack);
     }

     if ((buttons & NEXT_BUTTON) == NEXT_BUTTON)
     {
       m_mainButtonBox.add(m_buttonNext);
     }

     if ((buttons & FINISH_BUTTON) == FINISH_BUTTON)
     {
       m_mainButtonBox.add(m_buttonFinish);
     }

     if ((buttons & CANCEL_BUTTON) == CANCEL_BUTTON)
     {
       m_mainButtonBox.add(Box.createHorizontalStrut(7));
       m_mainButtonBox.add(m_buttonCancel);
     }


     m_mainButtonBox.add(Box.createHorizontalStrut(7));


     // User buttons always come after Cancel, in the order they were added, followed by one more 7
     // px strut.
     if (m_userButtons.isEmpty()==false)
     {
       for (int i = 0; i < m_userButtons.size(); i++ )
       {
         JButton button = (JButton)m_userButtons.elementAt(i);
         m_mainButtonBox.add(button);
       }

       m_mainButtonBox.add(Box.createHorizontalStrut(7));
     }

     // The children may change after the window is showing, so the box has to be laid out again
     // and repainted.
     m_buttonPanel.validate();
     m_buttonPanel.repaint();
  }

  /**
   * Helper method to determine what buttons are visible on the interface.
   */
  private int determineButtonVisibility (int buttons)
  {
    // Rebuilds the button mask from the standard buttons the box holds now, then ORs in the given
    // bits. populateButtonPanel calls removeAll, so this scan is the only record of which standard
    // buttons are shown. Next or Finish hidden with setVisible still count, because hiding leaves
    // them in the box.
    JButton button = null;
    int requestedButtons = buttons;
    Component[] buttonArray =  m_mainButtonBox.getComponents();

    // Only direct children of the box are seen. m_buttonHelp sits inside m_buttonHelpPanel, so
    // help is found through the JPanel branch, and any other JPanel in the box also sets
    // HELP_BUTTON. User buttons match no branch and add no bit.
    for (int i = 0; i < buttonArray.length; i++)
    {
      if (buttonArray[i] instanceof JButton)
      {
        button = (JButton)buttonArray[i];

        if (button.equals(m_buttonBack  ))
        {
          requestedButtons |= BACK_BUTTON;
        }
        else if (button.equals(m_buttonNext  ))
        {
          requestedButtons |= NEXT_BUTTON;
        }
        else if (button.equals(m_buttonFinish))
        {
          requestedButtons |= FINISH_BUTTON;
        }
        else if (button.equals(m_buttonCancel))
        {
          requestedButtons |= CANCEL_BUTTON;
        }
        else if (button.equals(m_buttonHelp))
        {
          requestedButtons |= HELP_BUTTON;
        }
      }
      else if (buttonArray[i] instanceof JPanel)
      {
         // this should be the help panel....
         // with future items it will need to determine more specifically
          requestedButtons |= HELP_BUTTON;
      }
    }

    return requestedButtons;
  }

  /**
   * Helper method to find the location of a user button in m_userbottons with a 
   * particular name.
   * @param name - a string representing the name for which a button is sought
   * @return index to the location of the button
   */
  private int findUserButtonIndex(String name)
  {
    // Returns -1 for a null name or when there are no user buttons, otherwise the index of the
    // first match. getName cannot be null here, because addUserButton rejects null names.
    int index = -1;

    if (m_userButtons.isEmpty()!=true &&
        name != null)
    {
      for (int i = 0; i < m_userButtons.size(); i++)
      {
        if (((JButton)m_userButtons.elementAt(i)).getName().equals(name)) 
        {
          index = i;
          break;
        }
      }
    }

    return index;
  }

  /**
   * Sets the enablement on a user button.
   * @param name  name of the user button that should be enabled.
   * @param enable boolean represents the enablement 
   *
   * @throws IllegalArgumentException if a user button with the given
   * name cannot be found.
   */
  private void setUserButtonEnablement(String name, boolean enable)
    throws IllegalArgumentException
  {
     int index = findUserButtonIndex(name);

     if (index > -1)
     { 
       ((JButton)m_userButtons.elementAt(index)).setEnabled(enable);
     }
     else
     {
       throw new IllegalArgumentException();
     }
  }

  protected void debug(String str)
  {
    // Prints only when m_showDebug is true; it starts as false.
    if (m_showDebug)
    {
      System.out.println("SrWizardRenderer: " + str);
    }
  }


  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2000, 2001";
  }

}
