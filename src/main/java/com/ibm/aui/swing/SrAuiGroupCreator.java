package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.ui.util.UtTrace;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * SrAuiGroupCreator - this class has the methods needed to create the Group objects that we support
 *
 */
public class SrAuiGroupCreator
    extends SrAuiDataGroupCreator
{
    //
    // constructor
    //
    public SrAuiGroupCreator(SrSwingRenderer renderer)
    {
        super(renderer);
    }

    /**
     * create a user interface component from the information described by the cmDataGroupElement
     * 
     * @param cmDataGroupElement describes the component to create
     * @param componentDescriptor place to save the created component info into
     */
    public JComponent create(com.ibm.aui.shared.CmDataElement cmDataGroupElement,
                             SrComponentDescriptor componentDescriptor,
                             SrGroupLayoutManager layoutManager)
        throws RendererException
    {
        // STYLE property is a hint for how the Group is to be Presented
        String style = cmDataGroupElement.getStyleProperty("STYLE"); // could be null
        JComponent result;

        debug("Style attribute is >" + style + "<");

        // This is set before dispatching, so the descriptor carries it whichever style branch
        // builds the component.
        componentDescriptor.m_element = SrComponentDescriptor.ELEMENT_GROUP; // Need more explicit characterization.


        // STYLE is matched without regard to case. A null STYLE or any value other than these
        // three falls through to createSingle.
        if ((style != null) && (style.equalsIgnoreCase("DUAL"))) {
            result = createDual(cmDataGroupElement, componentDescriptor, layoutManager);
        }
        else if ((style != null) && (style.equalsIgnoreCase("SELECTABLE"))) {
            result = createSelectable(cmDataGroupElement, componentDescriptor, layoutManager);
        }
        else if ((style != null) && (style.equalsIgnoreCase("SERIAL"))) {
            result = createSerial(cmDataGroupElement, componentDescriptor, layoutManager);
        }
        else {
            result = createSingle(cmDataGroupElement, componentDescriptor, layoutManager);
        }

        //Add a key listener to handle F1 only
        result.addKeyListener(m_renderer.m_contextHelpHandler);
        return result;
    }

    /**
     * Builds a deck with a CardLayout, one card per type-15 child. Other children are skipped.
     * With no such children, an empty deck is still registered with the parent layout.
     */
    protected JComponent createSerial(com.ibm.aui.shared.CmDataElement cmDataGroupElement,
                                      SrComponentDescriptor componentDescriptor,
                                      SrGroupLayoutManager layoutManager)
        throws RendererException
    {
        JPanel deck = new JPanel();
        deck.setName(cmDataGroupElement.getName());
        componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12; // Need more explicit characterization.
        componentDescriptor.m_component = deck;
        componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_PANEL;
        if ( cmDataGroupElement.getHintText() != null ) deck.setToolTipText( cmDataGroupElement.getHintText() );
        deck.setLayout(new CardLayout());

        // add each of the panes to the deck
        CmElement[] paneList = cmDataGroupElement.getChildElements(); // Pick up pane element list.
        // getChildElements must not return null, since its length is read straight away.
        for (int i = 0; i < paneList.length; i++) {

            // only group-typed children (TAG_GROUP) become panes
            if (paneList[i].isOfType(CmDataTags.TAG_GROUP)) {
                //
                // sub Group must intrinsically be a pane.
                //
                //
                // make a pane
                //
                // name the pane by the name from the DDD tag
                JPanel pane = new JPanel();
                pane.setName(paneList[i].getName());
                // The listener finds its element by this pane's name, so the setName call before
                // it must keep the element's own name.
                pane.addComponentListener(new DeckPaneListener(this, m_renderer));
                //
                // while making the pane, we have sub Groups.  Each of these gets a layout manager
                // for the pane.
                //
                SrGroupLayoutManager paneLayout =
                    new SrGroupLayoutManager(
                        pane,
                        getOrient(((CmGroupElement) paneList[i]).getOrientation(),
                                  !isFixed((CmDataElement) paneList[i], m_renderer)),
                        m_renderer);
                //
                // recursive call, let the Group create itself, then the Group will just add itself
                // to the main Group
                //
                createComponent((CmDataElement) paneList[i], paneLayout);
                //
                // Place the child element into the JPanel as a pane of the panel.
                //
                deck.add(pane, paneList[i].getName());
            }
        }
        //
        // See if the decked Group can be placed on the parent-layoutManager.
        //
        layoutManager.addComponent(
            componentDescriptor,
            cmDataGroupElement,
            null, // No label to be generated.
            componentDescriptor.m_layout,
            SrGridBagConstraints.BOTH);

        // Presentation is applied to the deck only after it has been registered with the parent
        // layout.
        processPresentation(deck, cmDataGroupElement);
        return deck;

    }

    /**
     * Fires the group's initial binding as an "ACTIVATED" action whenever a pane becomes visible.
     * That happens on every switch to that card, not only the first one.
     */
    static class DeckPaneListener extends ComponentAdapter {

        //
        // Workstation-renderer associated with the listener.
        //
        SrSwingRenderer m_renderer;
        public DeckPaneListener(SrAuiGroupCreator aThis, SrSwingRenderer renderer) {
            m_renderer = renderer;
        }

        //
        // On componentShown, check to see if the Group-handler needs a stimulation.
        //
        public void componentShown(ComponentEvent e) {
            String pane_id = ((JPanel) e.getSource()).getName();

            // The lookup uses the component name, so it only succeeds when the pane was named
            // after an element known to m_sdd.
            CmDataElement sdGroup =
                (CmDataElement) m_renderer.m_sdd.getElement(pane_id);

            // Returns silently when there is no such element, when it is not a group, or when the
            // group has no initial binding.
            if ((sdGroup == null)
                || (! (sdGroup instanceof CmGroupElement))
                || (((CmGroupElement) sdGroup).getInitialBinding() == null)) {
                //
                // Return if nothing to do, this is not a Group or a binding doesn't exist
                // on the Group.
                //
                return;
            }

            //
            // Now, call the "activation"
            //
            m_renderer.callRendererActionListeners(
                sdGroup,
                "ACTIVATED",
                ((CmGroupElement) sdGroup).getInitialBinding(),
                null);
        }

    }

    // create deck pane for wizard page.
    public Component createWizardPage(CmDataElement cmPageElement,
                                      SrGroupLayoutManager layoutManager)
        throws RendererException {

        // Build lots of graphics items to populate with data.

        // Dimension for panel background area
        Dimension dPageBack = new Dimension(600, 420);

        // Dimension for header in panel
        Dimension dHeader = new Dimension(479, 16);
        // Correct position for header is x=21, y=14

        // Dimension for the introductory text.
        Dimension dIntro = new Dimension(459, 48);
        // Correct position for intro is  x=41, y=30

        // Upper wizard area background rectangle
        Dimension dTopSpace = new Dimension(600, 72);
        // Every layout here is null, so positions are absolute. pTopSpace is 0,0, so its offsets
        // put the header at 21,14 and the intro at 41,30 inside the top band.
        Point pTopSpace = new Point(0, 0);

        // By xy-wh = 21, 84, 48, 48
        Dimension dIcon = new Dimension(48, 48);
        Point pIcon = new Point(21, 84);

        Dimension dNotebook = new Dimension(100, 72);
        Point pNotebook = new Point(500, 0);

        Dimension dSubpageRect = new Dimension(451, 315);
        Point pSubpage = new Point(77, 104);

        //
        // Get reasonable sized fonts for items.
        //
        Component aComponent = new JLabel(); // Used to create a set of fonts.


        // With no layout manager, each child must get an explicit size and location, or it keeps a
        // zero size and is not seen.
        JPanel wizardPane = new JPanel(); // Wizard pane to return.

        // Set name of wizard pane to name of page document.
        wizardPane.setName(cmPageElement.getName());

        // Stipulate no layout manager causes overt control of
        // the page composition.
        wizardPane.setLayout(null);

        // Set the background dimensions for things
        wizardPane.setPreferredSize(dPageBack);
        // The preferred size lets an enclosing layout allot 600x420. setSize gives the real
        // bounds, since nothing lays out this pane.
        wizardPane.setSize(dPageBack);

        // Create a panel that holds the top area
        // and give the area a size.

        JPanel topSpace = new JPanel();

        // The top band is 600x72 and white, spanning the full width of the page.
        topSpace.setLayout(null);
        topSpace.setPreferredSize(dTopSpace);
        topSpace.setSize(dTopSpace);
        topSpace.setBackground(Color.white);

        // This is the top panel.
        wizardPane.add(topSpace);

        // Create the label holding the caption text
        // and templated for xy-width-height 21, 14, 479, 16
        // with a bold font at default font-size.

        JLabel headText = new JLabel();
        headText.setText(cmPageElement.getCaptionText());
        headText.setPreferredSize(dHeader);
        headText.setSize(dHeader);
        // The header runs from x 21 to x 500 (21 + 479), which ends where the notebook icon begins
        // at x 500.
        headText.setLocation(pTopSpace.x + 21, pTopSpace.y + 14);

        headText.getFont();
        // The bold font is derived from the label's current font, keeping its name and size.
        Font headFont =
            new Font(
                headText.getFont().getName(),
                Font.BOLD,
                headText.getFont().getSize());
        headText.setFont(headFont);

        topSpace.add(headText);

        // Create filled area for introductory prose.
        // Area is xy-wh=41,30-459,48
        // Plain font.

        JTextArea introText = new JTextArea();
        String text = cmPageElement.getHintText();

        // A null hint leaves the intro area empty, but it is still sized and placed.
        if (text != null) {
            // Each <P> is turned into a line separator before the HTML is stripped, so paragraph
            // breaks survive as line breaks.
            introText.setText(
                SrUtility.stripHTML(
                    SrUtility.replace(text, "<P>", System.getProperty("line.separator")),
                    true));
        }

        introText.setPreferredSize(dIntro);
        introText.setSize(dIntro);
        introText.setLocation(pTopSpace.x + 41, pTopSpace.y + 30);
        introText.setEditable(false);
        introText.setLineWrap(true); // Give multi-line.
        introText.setWrapStyleWord(true);
        introText.setFont(aComponent.getFont());

        topSpace.add(introText); // Add text to the panel.

        //  Allocate the JLabel in which the image goes.
        ImageIcon imageLabelIcon = null;
        // With no image source there is no icon label at all. A source that cannot be found is
        // logged and shown as the broken image.
        if (cmPageElement.getCaptionImageSrc() != null) {
            try {
                imageLabelIcon = SrSystemResourceFinder.getImageResource(cmPageElement.getCaptionImageSrc());
            } catch (MissingResourceException mre) {
                UtTrace.logError(mre.getMessage());
                imageLabelIcon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
            }
        }

        if (imageLabelIcon != null) {
            JLabel imageLabel = new JLabel(imageLabelIcon);
            imageLabel.setPreferredSize(dIcon);
            imageLabel.setSize(dIcon);
            // The icon is placed in page coordinates at 21,84, just below the 72-pixel top band.
            imageLabel.setLocation(pIcon.x, pIcon.y);

            wizardPane.add(imageLabel); // Add icon to the panel.
        }

        //
        //  Treat image as a tag on the notebook.  Place its name at top of the
        // panel.
        //

        //  Allocate the JLabel in which the image goes.
        CmDataGroupElement tabElement = (CmDataGroupElement) cmPageElement.getParentElement(); // Owning tab to allow access to parent tab icon.

        ImageIcon notebookIcon = null;
        // The page's parent must be a CmDataGroupElement, since it is cast and then used without a
        // null check.
        if (tabElement.getCaptionImageSrc() != null) {
            try {
                notebookIcon = SrSystemResourceFinder.getImageResource(tabElement.getCaptionImageSrc());
            } catch (MissingResourceException mre) {
                UtTrace.logError(mre.getMessage());
                notebookIcon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
            }
        }

        if (notebookIcon != null) {
            JLabel notebookLabel = new JLabel(notebookIcon);
            notebookLabel.setPreferredSize(dIcon);
            notebookLabel.setSize(dNotebook);
            // The notebook icon sits at 500,0, and its 100-pixel width fills the band out to x
            // 600.
            notebookLabel.setLocation(pNotebook.x, pNotebook.y);

            topSpace.add(notebookLabel); // Add icon to the panel.
        }

        //  Handle the sub-page that contains page content.
        //
        // each of the subpage sub-components is bindable.

        SrComponentDescriptor wdeSubPage = null; // Descriptor to hold sub-page info. 

        // A page with no logical children gets only the header, intro and icons, with no content
        // area.
        if (0 < cmPageElement.getLogicalChildren().size()) {
            // There are 1 or more bindables on the page rectangle.


            CmGroupElement dceNewGroupParent = (CmGroupElement) cmPageElement;
            // The page's user object must already be an SrComponentDescriptor, since its fields
            // are assigned below.
            wdeSubPage = (SrComponentDescriptor) dceNewGroupParent.getUserObject();

            debug(
                "wdeSubPage: "
                    + dceNewGroupParent.getName()
                    + " selected ["
                    + dceNewGroupParent.isSelected()
                    + "]");

            // Set the panel binding rectanlge.

            JPanel subBind = new JPanel();

            subBind.setPreferredSize(dSubpageRect);
            subBind.setSize(dSubpageRect);
            // The content area spans 77..528 by 104..419, which fits inside the 600x420 page.
            subBind.setLocation(pSubpage.x, pSubpage.y);

            //
            // Must use the grid-bag layout manager for the sub-panel,
            // otherwise the default flow layout is used.
            //
            subBind.setLayout(
                new SrGridBagLayout(
                    SrAuiCreator.isHiddenCompressed(dceNewGroupParent)));

            // The group creator is built once, on first use, and reused for later pages.
            if (m_groupCreator == null) {
                m_groupCreator =
                    new SrAuiGroupCreator(m_renderer);
            }

            SrGroupLayoutManager layout =
                new SrGroupLayoutManager(
                    subBind,
                    getOrient(
                        dceNewGroupParent.getOrientation(),
                        !isFixed(dceNewGroupParent, m_renderer)),
                    m_renderer);

            wdeSubPage.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;

            // The same descriptor is handed to create. m_component is then replaced with the
            // returned component, and m_componentType is set again afterwards, which overrides
            // whatever the style branch stored.
            wdeSubPage.m_component =
                m_groupCreator.create(
                    dceNewGroupParent,
                    wdeSubPage,
                    layout);

            // Only a panel result loses its border, so the content area blends into the page.
            if (wdeSubPage.m_component instanceof JPanel) {
                ((JPanel) wdeSubPage.m_component).setBorder(
                    null);
            }
            wdeSubPage.m_componentType = SrComponentDescriptor.CONTROL_PANEL;

            // Add the sub-page group in the layout.
            // To the sub-page create a sub-layout manager.
            layout.addComponent(
                wdeSubPage,
                cmPageElement,
                null,
                wdeSubPage.m_layout,
                SrGridBagConstraints.BOTH);

            // Fill the subpanel with the created Group-stuff.
            SrGroupLayoutManager.addBuffer(subBind);
            SrGroupLayoutManager.addBuffer(subBind);
            SrGroupLayoutManager.addBuffer(subBind);
            // The content area goes on wizardPane, not topSpace, so its location is in page
            // coordinates.
            wizardPane.add(subBind);

        }

        return wizardPane;

    }


    // create deck pane for wizard page in style 2.
    public Component createWizardPageStyle2(CmDataElement cmPageElement)
        throws RendererException
    {

        // Unlike createWizardPage, the layout comes from nested Boxes with struts and glue rather
        // than fixed coordinates. The page grows with its content, and the scroll pane at the end
        // handles any overflow.
        Box wizardPane = Box.createHorizontalBox();

        // Seven-pixel struts separate the left edge, the icon column and the caption column.
        wizardPane.add(Box.createHorizontalStrut(7));
        wizardPane.setName(cmPageElement.getName());

        // add task flow icon to the wizard pane.
        Box iconBox = Box.createVerticalBox();
        iconBox.add(Box.createVerticalStrut(20));

        ImageIcon imageLabelIcon = null;

        if (cmPageElement.getCaptionImageSrc() != null) {
            try {
                imageLabelIcon = SrSystemResourceFinder.getImageResource(cmPageElement.getCaptionImageSrc());
            } catch (MissingResourceException mre) {
                UtTrace.logError(mre.getMessage());
                imageLabelIcon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
            }
        }

        if (imageLabelIcon != null) {
            JLabel imageLabel = new JLabel(imageLabelIcon);
            iconBox.add(imageLabel);
        }
        // The glue pushes the icon to the top, 20 pixels below the upper edge, whatever the column
        // height.
        iconBox.add(Box.createVerticalGlue());
        wizardPane.add(iconBox); // Add icon box to the panel.
        wizardPane.add(Box.createHorizontalStrut(7));

        //add caption text and hint text
        Box captionBox = Box.createVerticalBox();
        // captionBox is added now so it sits between the two struts. Its contents are filled in
        // afterwards.
        wizardPane.add(captionBox);

        wizardPane.add(Box.createHorizontalStrut(7));

        JLabel headText = new JLabel();
        headText.setText(cmPageElement.getCaptionText());
        headText.setHorizontalAlignment(JLabel.LEFT);
        headText.getFont();
        Font headFont =
            new Font(
                headText.getFont().getName(),
                Font.BOLD,
                headText.getFont().getSize());
        headText.setFont(headFont);

        Box headBox = Box.createHorizontalBox();
        headBox.add(headText);
        // The glue keeps the header at the left edge of the caption column.
        headBox.add(Box.createHorizontalGlue());

        captionBox.add(Box.createVerticalStrut(10));
        captionBox.add(headBox);
        captionBox.add(Box.createVerticalStrut(5));

        // Create filled area for introductory prose.
        String text = cmPageElement.getHintText();
        // Here the intro area is created only when there is a hint, unlike createWizardPage.
        if (text != null) {
            JTextArea introText = new JTextArea();
            // The intro text is page text, not an input: it takes no focus.
            introText.setFocusable(false);

            if (text != null) {
                introText.setText(
                    SrUtility.stripHTML( SrUtility.replace(text, "<P>", System.getProperty("line.separator")),true));
            }

            introText.setEditable(false);
            introText.setLineWrap(true); // Give multi-line.
            introText.setWrapStyleWord(true);
            // Matching the label's background makes the read-only text look like plain page text.
            introText.setBackground(headText.getBackground());
            Box introBox = Box.createHorizontalBox();
            introBox.add(introText);
            introBox.add(Box.createHorizontalGlue());

            captionBox.add(introBox);
            captionBox.add(Box.createVerticalStrut(5));
        }

        SrComponentDescriptor wdeSubPage = null; // Descriptor to hold sub-page info. 

        // This style has no notebook icon from the parent tab, so the page's parent is never read
        // here.
        if (0 < cmPageElement.getLogicalChildren().size()) {
            // There are 1 or more bindables on the page rectangle.
            JComponent subBind = null;


            CmGroupElement dceNewGroupParent = (CmGroupElement) cmPageElement;
            wdeSubPage = (SrComponentDescriptor) dceNewGroupParent.getUserObject();

            debug(
                "wdeSubPage: "
                    + dceNewGroupParent.getName()
                    + " selected ["
                    + dceNewGroupParent.isSelected()
                    + "]");

            // The content panel has no fixed size; the grid-bag layout and the Boxes size it.
            subBind = new JPanel();
            subBind.setLayout(
                new SrGridBagLayout(
                    SrAuiCreator.isHiddenCompressed(dceNewGroupParent)));

            if (m_groupCreator == null) {
                m_groupCreator =
                    new SrAuiGroupCreator(m_renderer);
            }

            SrGroupLayoutManager layout =
                new SrGroupLayoutManager(
                    subBind,
                    getOrient(
                        dceNewGroupParent.getOrientation(),
                        !isFixed(dceNewGroupParent, m_renderer)),
                    m_renderer);

            wdeSubPage.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;

            wdeSubPage.m_component =
                m_groupCreator.create(
                    dceNewGroupParent,
                    wdeSubPage,
                    layout);

            if (wdeSubPage.m_component instanceof JPanel) {
                ((JPanel) wdeSubPage.m_component).setBorder(null);
            }
            wdeSubPage.m_componentType = SrComponentDescriptor.CONTROL_PANEL;

            // Add the sub-page group in the layout.
            // To the sub-page create a sub-layout manager.
            layout.addComponent(
                wdeSubPage,
                cmPageElement,
                null,
                wdeSubPage.m_layout,
                SrGridBagConstraints.BOTH);

            captionBox.add(subBind);
        }

        // create scroll pane for wizard page.
        JComponent scroller = new JScrollPane(wizardPane);

        // The scroll pane has no border of its own, so the page edges show directly.
        scroller.setBorder(null);

        // The resulting page.
        return scroller;
    }
}
