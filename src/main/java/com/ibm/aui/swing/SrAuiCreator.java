/*
 * Turns presentation elements into Swing components by reading each element's tag and handing it
 * to one lazily built creator object per element kind, all sharing the renderer given to the
 * constructor. createComponent takes the element's descriptor from its user object, dispatches,
 * then applies display state and optional hiding, and returns the component held in that
 * descriptor. Helpers read style properties such as SIZE, LOCATION, CAPTION-POSITION and
 * CONTROL-TYPE and apply them to components or descriptors. createLabel builds captions (labels,
 * or radio buttons and check boxes inside a choice) and records them in the caption element's
 * descriptor. Static layout helpers read a group's logical children and their SrGridBagLayout
 * constraints to count columns and give matching siblings a shared preferred size per column.
 */
package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmAliasableDataElement;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmItemEventElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.spinner.Spinner;
import com.ibm.ui.util.UtTrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SrAuiCreator {
	/**
	 * When true, debug() prints its messages to standard output; false by default, so tracing
	 * stays silent.
	 */
	boolean	m_showDebug				= false;
	boolean	m_showVisualDebug		= false;

	static final int	PROMOTED_TITLE	= 1;

	/**
	 * Renderer passed to every per-kind creator built below, and consulted for its mode flag,
	 * context help handler and renderer properties.
	 */
	SrSwingRenderer	m_renderer;

	/**
	 * One creator per element kind; each stays null until createComponent first meets that kind,
	 * then is reused for later elements handled by this object.
	 */
	SrAuiActionCreator			m_actionCreator			= null;
	SrAuiBooleanCreator			m_booleanCreator		= null;
	SrAuiChoiceCreator			m_choiceCreator			= null;
	SrAuiDateTimeCreator		m_dateTimeCreator		= null;
	SrAuiDataGroupCreator		m_dataGroupCreator		= null;
	SrAuiGroupCreator			m_groupCreator			= null;
	SrAuiImageCreator			m_imageCreator			= null;
	SrAuiNumberCreator			m_numberCreator			= null;
	SrAuiStringCreator			m_stringCreator			= null;
	SrAuiTableCreator			m_tableCreator			= null;
	SrAuiTreeCreator			m_treeCreator			= null;
	SrAuiAudioCreator			m_audioCreator			= null;
	SrAuiEnumCreator			m_enumCreator			= null;
	SrAuiCustomCreator			m_customCreator			= null;

	static SrSystemResourceFinder m_loader			   = null;
	static {
		// Runs once when the class loads, so every instance shares the one finder built for the
		// named resource bundle.
		m_loader= new SrSystemResourceFinder("com.ibm.aui.swing.SrMRI");
	}

	public SrAuiCreator(SrSwingRenderer rnd){
		m_renderer = rnd;
	}

	// Create a component for the presentation element passed in
	public Component createComponent(CmDataElement pe, SrGroupLayoutManager layout) throws  RendererException{
		// The element must already carry an SrComponentDescriptor as its user object; without one
		// the debug call below fails with a null pointer even when debugging is off.
		SrComponentDescriptor desc = (SrComponentDescriptor) pe.getUserObject();

		debug("createComponents processing " + desc.m_element + " " + desc.m_name + " Tag: " + pe.getTagName() + " Name: " + pe.getName() );


		JComponent comp = null;
		// Elements that are not enumerations keep the value 2, which sends them on to the tag
		// checks; any other enumeration value takes precedence over the tag, so such an element
		// goes to the enum creator whatever its tag.
		int enumType = 2;
		if (pe instanceof CmEnumerationElement)
			enumType = ((CmEnumerationElement)pe).getEnumeration();

		if (enumType != 2){
			if (m_enumCreator == null)
				m_enumCreator = new SrAuiEnumCreator(m_renderer);
			comp = m_enumCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("ACTION")){
			if (m_actionCreator == null)
				m_actionCreator = new SrAuiActionCreator(m_renderer);
			comp = m_actionCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("ACTION-GROUP")){
			debug("Found the ACTION-GROUP tag!!");
		} else if(pe.getTagName().equalsIgnoreCase("BOOLEAN")){
			if (m_booleanCreator == null)
				m_booleanCreator = new SrAuiBooleanCreator(m_renderer);
			comp = m_booleanCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("CHOICE")){
			if (m_choiceCreator == null)
				m_choiceCreator = new SrAuiChoiceCreator(m_renderer);
			comp = m_choiceCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("DATE") || pe.getTagName().equalsIgnoreCase("TIME")){
			if (m_dateTimeCreator == null)
				m_dateTimeCreator = new SrAuiDateTimeCreator(m_renderer);
			comp = m_dateTimeCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("DATA-GROUP")){
			if (m_dataGroupCreator == null)
				m_dataGroupCreator = new SrAuiDataGroupCreator(m_renderer);
			comp = m_dataGroupCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("GROUP")){
			String nv;
			// A GROUP whose STYLE is exactly CUSTOM, compared case-sensitively unlike the tag
			// checks, goes to the custom creator; any other or absent STYLE uses the plain group
			// creator.
			if (((nv = pe.getStyleProperty("STYLE")) != null) && nv.equals("CUSTOM")) {
				if(m_customCreator == null)
					m_customCreator = new SrAuiCustomCreator(m_renderer);
				comp = m_customCreator.create(pe,desc,layout);
			}else{
				if (m_groupCreator == null)
					m_groupCreator = new SrAuiGroupCreator(m_renderer);
				comp = m_groupCreator.create(pe,desc,layout);
			}
		} else if(pe.getTagName().equalsIgnoreCase("IMAGE")){
			if (m_imageCreator == null)
				m_imageCreator = new SrAuiImageCreator(m_renderer);
			comp = m_imageCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("NUMBER")){
			if (m_numberCreator == null)
				m_numberCreator = new SrAuiNumberCreator(m_renderer);
			comp = m_numberCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("STRING")){
			if (m_stringCreator == null)
				m_stringCreator = new SrAuiStringCreator(m_renderer);
			comp = m_stringCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("TABLE")){
			if (m_tableCreator == null)
				m_tableCreator = new SrAuiTableCreator(m_renderer);
			comp = m_tableCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("TREE")){
			if (m_treeCreator == null)
				m_treeCreator = new SrAuiTreeCreator(m_renderer);
			comp = m_treeCreator.create(pe,desc,layout);
		} else if(pe.getTagName().equalsIgnoreCase("AUDIO")){
			if (m_audioCreator == null)
				m_audioCreator = new SrAuiAudioCreator(m_renderer);
			comp = m_audioCreator.create(pe,desc,layout);
		}


		// Display state is applied after the component is built, whichever branch ran.
		SrUtility.setDisplayState(pe);

		// Only when this renderer flag is set are console-contribution elements and HELP-type
		// actions hidden; their components are kept but made invisible.
		if (m_renderer.m_tivoliMode) {
			// Make console contribution data items and data groups invisible
			if ( pe.getStyleProperty("CONSOLE-CONTRIBUTION") != null && pe.getStyleProperty("CONSOLE-CONTRIBUTION").equals("TRUE") ) {
				comp.setVisible(false);
			}
			// Hide actions of action type HELP
			if ( pe instanceof CmActionElement && ((CmActionElement) pe).getActionType() == CmActionElement.HELP) {
				comp.setVisible(false);
			}
		}
		// Returns the component stored in the descriptor, not the local comp, so the caller gets
		// whatever the creator left in desc.m_component.
		return(desc.m_component);
	}


	/**
	 * Builds nothing in this class and always returns null.
	 */
	public JComponent create(CmDataElement pe, SrComponentDescriptor desc,SrGroupLayoutManager layout) throws  RendererException{
		return(null);
	}

	/**
	 * Thin wrapper over getStyleProperty; null when the element does not set the property.
	 */
	private	String getPropertyValue(CmDataElement dpe,String type){
		return(dpe.getStyleProperty(type));
	}

	/**
	 * Maps CAPTION-POSITION, in any case, to a descriptor layout for TOP, BOTTOM, LEADING or
	 * TRAILING; an absent or other value leaves desc.m_layout as it was.
	 */
	void processCaptionPosition(CmDataElement dpe,SrComponentDescriptor desc)throws RendererException{
		String nv;
		if ((nv = dpe.getStyleProperty("CAPTION-POSITION")) != null){
			if (nv.equalsIgnoreCase("TOP")){
				desc.m_layout = SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34;
			} else if (nv.equalsIgnoreCase("BOTTOM")){
				desc.m_layout = SrComponentDescriptor.LAYOUT_CAPTION34_CONTROL12_STD_INSET;
			} else if (nv.equalsIgnoreCase("LEADING")){
				desc.m_layout = SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2;
			} else if (nv.equalsIgnoreCase("TRAILING")){
				desc.m_layout = SrComponentDescriptor.LAYOUT_CONTROL1_CAPTION2;				}
		}
	}

	void processPresentation(JComponent comp, CmDataElement dpe)throws RendererException{
		String nv;

		// SIZE is read as width,height; the value -1,-1 is skipped so the component keeps its own
		// size.
		if ((nv = dpe.getStyleProperty("SIZE")) != null){
			if (!nv.equals("-1,-1")){
				Dimension sizeIn = SrUtility.parseDimension(nv);
				// The size never drops below the preferred size: SIZE 300,20 on a field preferring
				// 150x22 gives 300x22, which becomes both preferred and current size.
				Dimension dm = new Dimension(Math.max(sizeIn.width,comp.getPreferredSize().width),Math.max(sizeIn.height, comp.getPreferredSize().height));
				// When the width came from SIZE (300 in the example), text fields and areas get
				// zero columns so their column count no longer drives the preferred width; if the
				// preferred width was larger, columns are left alone.
				if (sizeIn.width == dm.width){
					if (comp instanceof JTextField)
						((JTextField) comp).setColumns(0);
					else if (comp instanceof JTextArea)
						((JTextArea) comp).setColumns(0);
				}
				comp.setPreferredSize(dm);
				comp.setSize(dm);
			}
		}

		// LOCATION is parsed as a point and applied as the component's position.
		if ( (nv = dpe.getStyleProperty("LOCATION")) != null){
			comp. setLocation(SrUtility.parsePoint(nv));
		}

		// WRAP and ORIENTATION are read only when CONTROL-TYPE is SPINNER, and comp is then cast
		// to Spinner, so the element's control type must match the component passed in.
		if (getPresentationElementType(dpe) == SrComponentDescriptor.CONTROL_SPINNER){
			nv = dpe.getStyleProperty("WRAP");
			if (nv != null){
				// Any WRAP value other than FALSE, in any case, turns wrapping on.
				if (nv.equalsIgnoreCase("FALSE"))
					((Spinner) comp).setWrap(false);
				else
					((Spinner) comp).setWrap(true);
			}
			nv = dpe.getStyleProperty("ORIENTATION");
			if (nv != null){
				// HORIZONTAL, in any case, sets orientation 1; any other value sets 0.
				if (nv.equalsIgnoreCase("HORIZONTAL"))
					((Spinner) comp).setOrientation(1);
				else
					((Spinner) comp).setOrientation(0);
			}
		}
	}

	/**
	 * Returns the SrComponentDescriptor control constant named by CONTROL-TYPE, or -1 when the
	 * property is absent or not recognised.
	 */
	int getPresentationElementType(CmDataElement pe){
		int rtn = -1;
		String name;
		if ( (name = getPropertyValue(pe,"CONTROL-TYPE")) != null){
			rtn = intTypeFromString(name);
		}
		return(rtn);
	}
	int intTypeFromString(String name){
		int rtn = -1;
		if (name == null)
			rtn = -1;
		else{
			// Names must match exactly in upper case; a null, lowercase or unlisted name yields
			// -1. For example SPINNER gives CONTROL_SPINNER while spinner gives -1.
			if (name.equals("BUTTON"))
				rtn = SrComponentDescriptor.CONTROL_BUTTON;
			else if (name.equals("CHECKBOX"))
				rtn = SrComponentDescriptor.CONTROL_CHECKBOX;
			else if (name.equals("COLUMN"))
				rtn = SrComponentDescriptor.CONTROL_COLUMN;
			else if (name.equals("COMBOBOX"))
				rtn = SrComponentDescriptor.CONTROL_COMBOBOX;
			else if (name.equals("CUSTOM"))
				rtn = SrComponentDescriptor.CONTROL_CUSTOM;
			else if (name.equals("IMAGE"))
				rtn = SrComponentDescriptor.CONTROL_IMAGE;
			else if (name.equals("GROUPBOX"))
				rtn = SrComponentDescriptor.CONTROL_GROUPBOX;
			else if (name.equals("LABEL"))
				rtn = SrComponentDescriptor.CONTROL_LABEL;
			else if (name.equals("LIST"))
				rtn = SrComponentDescriptor.CONTROL_LIST;
			else if (name.equals("MENU"))
				rtn = SrComponentDescriptor.CONTROL_MENU;
			else if (name.equals("PANEL"))
				rtn = SrComponentDescriptor.CONTROL_PANEL;
			else if (name.equals("PROGRESSBAR"))
				rtn = SrComponentDescriptor.CONTROL_PROGRESSBAR;
			else if (name.equals("RADIOBUTTON"))
				rtn = SrComponentDescriptor.CONTROL_RADIOBUTTON;
			else if (name.equals("SLIDER"))
				rtn = SrComponentDescriptor.CONTROL_SLIDER;
			else if (name.equals("SPINNER"))
				rtn = SrComponentDescriptor.CONTROL_SPINNER;
			else if (name.equals("TABLE"))
				rtn = SrComponentDescriptor.CONTROL_TABLE;
			else if (name.equals("TABLECELL"))
				rtn = SrComponentDescriptor.CONTROL_TABLECELL;
			else if (name.equals("TEXTAREA"))
				rtn = SrComponentDescriptor.CONTROL_TEXTAREA;
			else if (name.equals("TEXTFIELD"))
				rtn = SrComponentDescriptor.CONTROL_TEXTFIELD;
			else if (name.equals("TREE"))
				rtn = SrComponentDescriptor.CONTROL_TREE;
			else if (name.equals("TREENODE"))
				rtn = SrComponentDescriptor.CONTROL_TREENODE;
			else if (name.equals("CHOICEITEM"))
				rtn = SrComponentDescriptor.CONTROL_CHOICEITEM;
			else if (name.equals("MENUITEM"))
				rtn = SrComponentDescriptor.CONTROL_MENUITEM;
			else if (name.equals("MENUBAR"))
				rtn = SrComponentDescriptor.CONTROL_MENUBAR;
            else if (name.equals("SPLITPANE"))
                rtn = SrComponentDescriptor.CONTROL_SPLITPANE;
            else if (name.equals("TOOLBAR"))
                rtn = SrComponentDescriptor.CONTROL_TOOLBAR;
            else if (name.equals("POPUPMENU"))
                rtn = SrComponentDescriptor.CONTROL_POPUPMENU;
            else if (name.equals("TABBEDPANE"))
                rtn = SrComponentDescriptor.CONTROL_TABBEDPANE;
            else if (name.equals("BORDER"))
                rtn = SrComponentDescriptor.CONTROL_BORDER;
            else if (name.equals("DECKPANE"))
                rtn = SrComponentDescriptor.CONTROL_DECKPANE;
		}
		return(rtn);
	}


	/**
	Stores the component and its type in the descriptor of the caption element.
	@param pe - the presentation element whose caption element is used.
	@param comp - component to store for the caption.
	@param type - PE component type.  See SrComponentDescriptor for
	types.
	*/
	public static void setCaptionComponent(CmDataElement pe, Component comp, int type){
		// Does nothing when the element has no caption element; otherwise the descriptor is
		// created on first use, so later calls overwrite component and type in that same
		// descriptor.
		CmAliasableDataElement cpe = null;
		if ((cpe = pe.getCaptionElement()) != null){
			if (cpe.getUserObject() == null)
				cpe.setUserObject(new SrComponentDescriptor());
			((SrComponentDescriptor) cpe.getUserObject()).m_component = comp;
			((SrComponentDescriptor) cpe.getUserObject()).m_componentType= type;
		}
	}

	/**
	Creates a label based on the data item's caption text, audio, or image.
	Also, if the data item is part of a choice, creates a radio button or a
	check box.
	*/
	SrComponentDescriptor createLabel(CmDataElement pe)throws RendererException{
		// The parent element must exist; its tag decides whether the caption becomes a selection
		// button instead of a label.
		boolean fromChoice = pe.getParentElement().getTagName().equalsIgnoreCase("CHOICE");

		// Booleans outside a choice don't get a label
		if (!fromChoice && pe.getTagName().equalsIgnoreCase("BOOLEAN"))
			return null;

		JComponent rtn = null;
		SrComponentDescriptor cpe = null;
		int rtnType = SrComponentDescriptor.CONTROL_LABEL;
		String caption = pe.getCaptionText();

		// Inside a choice a missing caption becomes the empty string and is written back to the
		// element, so every choice item still gets a button.
		if (fromChoice && caption == null) {
			caption = "";
			pe.setCaptionText(caption);
		}

		String audioText = pe.getCaptionAudioSrc();
		String imageText = pe.getCaptionImageSrc();

		// Outside a choice a caption is built only when its text, audio or image source is
		// non-empty; otherwise null is returned.
		if ((caption != null && caption.length() > 0)
			 || (audioText != null && audioText.length() > 0)
			 || (imageText != null && imageText.length() > 0)
			 || fromChoice){
			JLabel l = null;
			if (fromChoice){
				// Selection policy 0 gives a radio button, any other value a check box.
				if (((CmChoiceElement) pe.getParentElement()).getSelectionPolicy() == 0){
					rtn = new JRadioButton(caption);
					rtn.setVerifyInputWhenFocusTarget(false);
					rtnType = SrComponentDescriptor.CONTROL_RADIOBUTTON;
				} else {
					rtn = new JCheckBox(caption);
					rtn.setVerifyInputWhenFocusTarget(false);
					rtnType = SrComponentDescriptor.CONTROL_CHECKBOX;
				}

				// Only the right margin is cleared; top, left and bottom margins are kept.
				Insets m = ((AbstractButton) rtn).getMargin();
				((AbstractButton) rtn).setMargin(new Insets(m.top,m.left,m.bottom,0));

			} else {
				rtn = l = new JLabel(caption);
				// The label is tied to the element's own component only if that component already
				// exists, so a label made before its control is not linked to it.
				SrComponentDescriptor scpe = (SrComponentDescriptor)pe.getUserObject();
				if (scpe != null && scpe.m_component != null) {
					l.setLabelFor(scpe.m_component);
				}
			}

			// Tooltip and help key handling are attached even without a caption element, though in
			// that case the built component is not recorded and null is returned.
			rtn.setToolTipText(pe.getHintText());
			rtn.addKeyListener(m_renderer.m_contextHelpHandler);

			// Only with a caption element is the component recorded: its descriptor, created if
			// absent, gets the component, its control type and a presentation name ending in
			// .CAPTION.
			if (pe.getCaptionElement() != null){
				cpe = (SrComponentDescriptor) pe.getCaptionElement().getUserObject();
				if (cpe == null){
					cpe = new SrComponentDescriptor();
					pe.getCaptionElement().setUserObject(cpe);
				}
				cpe.m_component = rtn;
				cpe.m_componentType = rtnType;
				cpe.m_presentationName = pe.getPresentationName()+".CAPTION";
				// The component name is the element name plus .CAPTION, or plus the caption
				// element's own name; an element City with caption Lbl gives City.Lbl.
				if (pe.getCaptionElement().getName() == null)
					rtn.setName(pe.getName()+".CAPTION");
				else
					rtn.setName(pe.getName()+"."+pe.getCaptionElement().getName());

				ImageIcon icon = null;
				// A blank image source is ignored; a missing resource is logged and replaced by
				// the broken-image icon so the caption still shows something.
				try{
					if (imageText != null && imageText.trim().length() > 0)
					    icon = SrSystemResourceFinder.getImageResource(imageText);
				} catch (MissingResourceException e) {
					debug("icon not found");
					UtTrace.logError(e.getMessage());
					icon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
				}
				if (icon != null) {
					// The cast follows how rtn was built: a button inside a choice, a JLabel
					// otherwise.
					if (fromChoice) {
						((AbstractButton) rtn).setIcon(icon);
					} else {
						((JLabel) rtn).setIcon(icon);
					}
				}

				// An audio source adds a play button wired to a listener kept in the descriptor;
				// button and caption go into a BorderLayout panel stored as the component
				// container, the button east of a choice button and west of a label.
				if (audioText != null && audioText.length() > 0){
					JButton playButton = new JButton("->");
					playButton.setMargin(new Insets(0,0,0,0));
					playButton.setVerifyInputWhenFocusTarget(false);
					playButton.setHorizontalTextPosition(AbstractButton.RIGHT);
					playButton.setVerticalTextPosition(AbstractButton.CENTER);
					SrAudioActionListener listener = new SrAudioActionListener(audioText);
					cpe.m_audioActionListener = listener;
					playButton.addActionListener(listener);
					JPanel wrap = new JPanel(new BorderLayout());
					if (fromChoice)
						wrap.add(playButton, BorderLayout.EAST);
					else
					wrap.add(playButton, BorderLayout.WEST);
					wrap.add(rtn, BorderLayout.CENTER);
					cpe.m_componentContainer = wrap;
				}

				// Mandatory items, and groups holding a mandatory item, get a bold caption
				if (pe instanceof CmDataItemElement) {
					if (((CmDataItemElement)pe).isMandatory())
						setBoldFont(rtn);
				} else if (pe instanceof CmGroupElement) {
					// Only direct children of the group are checked, and the first mandatory one
					// ends the search.
					Enumeration e = pe.elements();
					while (e.hasMoreElements()) {
						CmElement child = (CmElement) e.nextElement();
						if (child instanceof CmDataItemElement && ((CmDataItemElement)child).isMandatory()) {
							setBoldFont(rtn);
							break;
						}
					}
				}

				// Minimum size is pinned to the preferred size so layouts cannot squeeze the
				// caption; with a LOCATION the current size is set too, so a caption placed at a
				// fixed point has a size.
				rtn.setMinimumSize(rtn.getPreferredSize());
				if (pe.getCaptionElement().getStyleProperty("LOCATION") != null)
					rtn.setSize(rtn.getPreferredSize());
				// Caption SIZE and LOCATION are applied last, after icon and font changes, because
				// SIZE is merged with the preferred size computed up to this point.
				processPresentation(rtn,pe.getCaptionElement());
			}
		}
		// Null when the element is a Boolean outside a choice, has no caption content, or has no
		// caption element.
		return(cpe);
	}


	/**
	 * Keeps the current font's family and size, changing only the style to bold.
	 */
	public static void setBoldFont(JComponent comp) {
		Font f = comp.getFont();
		f = f.deriveFont(Font.BOLD);
		comp.setFont(f);
	}


	/** Returns true if a WHEN-SELECTED child holds a CHANGE-ITEM event
	    whose enable action is 1 or 0. */
	public static boolean containsWhenEvents(CmDataElement pe){
		// Each child of a WHEN-SELECTED element is cast to CmItemEventElement; the first
		// CHANGE-ITEM with a matching enable action ends the search.
		Enumeration e = pe.elements();
		while (e.hasMoreElements()){
			CmDataElement rpe = (CmDataElement) e.nextElement();
			if (rpe.getTagName() != null && rpe.getTagName().equalsIgnoreCase("WHEN-SELECTED")){
				Enumeration ce = rpe.elements();
				while (ce.hasMoreElements()){
					CmItemEventElement ite = (CmItemEventElement) ce.nextElement();
					if (ite.getTagName().equalsIgnoreCase("CHANGE-ITEM") && (ite.getEnableAction() == CmItemEventElement.DISABLE || ite.getEnableAction() == CmItemEventElement.ENABLE))
						return(true);
				}
			}
		}
		return(false);
	}

	/** Returns true if the first logical child, or its caption, has a
	    LOCATION property, i.e. the layout is treated as fixed. */
	public static boolean isFixed(CmDataElement pe, SrSwingRenderer renderer){
		// Only the first logical child is tested, and only if it has a descriptor; an empty group
		// or an undescribed first child counts as not fixed.
		boolean rtnFixed = false;
		Vector children = pe.getLogicalChildren();
		// The layout is taken as fixed if its first child is fixed.
		if ( (children.size()>0) &&  ( ((SrComponentDescriptor)((CmDataElement)children.elementAt(0)).getUserObject()) != null)){
			if (((CmDataElement)children.elementAt(0)).getStyleProperty("LOCATION") != null)
				rtnFixed = true;
			else{
				CmDataElement cpe = (((CmDataElement)children.elementAt(0)).getCaptionElement());
				if (cpe != null && cpe.getStyleProperty("LOCATION") != null)
					rtnFixed = true;
			}
		}
		return(rtnFixed);
	}

	/** Determine the orientation based on the type; -1 when not fixed. */
	public static int getOrient(int type, boolean fixed){
		int rtn = SrGroupLayoutManager.ORIENT_NONE;
		// For example type 1 when fixed gives ORIENT_HORZ, while any type when not fixed gives
		// ORIENT_NONE.
		if (!fixed)
			return(rtn);

		// Type 1 maps to ORIENT_HORZ, every other type to ORIENT_VERT.
		if (type == 1)
			rtn = SrGroupLayoutManager.ORIENT_HORZ;
		else
			rtn = SrGroupLayoutManager.ORIENT_VERT;
		return(rtn);
	}

	/////////////////////// GUI TOOL METHODS ///////////////////////
	/** Return true if the component in desc is one of types passed
	    in and there are no properties set on the component which
	    control the dimensioning. */
	private static boolean typeMatch(int[] types,SrComponentDescriptor desc, CmDataElement pe, int x, SrGridBagLayout gbl){
		// Checks reject in order: wrong column, an explicit SIZE, a string with optimum length or
		// size, and finally a type not in the list.
		boolean rtn = false;
		int tx = 0; // tx is the test x position.
		// Without a grid bag layout every component is treated as column 0, so only x of 0 can
		// match.
		if (gbl != null)
			tx = gbl.getConstraints(desc.m_component).gridx;
		if (tx!= x)
			return(false);
		if (pe.getStyleProperty("SIZE") != null)
			return(false);
		/** Strings define their size by their optimum length or size. */
		if (pe instanceof CmStringElement &&
			(((CmStringElement) pe).getOptimumLength() > 0 || ((CmStringElement) pe).getOptimumSize() > 0))
			return(false);

		for (int i=0;i<types.length;i++){
			if (desc.m_componentType == types[i]){
				rtn = true;
				break;
			}
		}
		return(rtn);
	}
	/** Count the number of columns the group has based on the
	    x positions in its SrGridBagLayout and return the number of columns there
	    are. Returns 1 if the container has no SrGridBagLayout. */
	public static int countGridBagColumns(CmDataElement container){
		// The container's descriptor must hold a Container; the result is the largest gridx plus
		// one, so children at gridx 0, 2 and 1 give 3.
		int rtn = 0;
		Vector vc = container.getLogicalChildren();
		Container comp = (Container)((SrComponentDescriptor)container.getUserObject()).m_component;

		if (comp.getLayout() instanceof SrGridBagLayout){
			SrGridBagLayout gbl = (SrGridBagLayout)comp.getLayout();

			for (int i=0;i<vc.size();i++){
				SrGridBagConstraints gbc = gbl.getConstraints(((SrComponentDescriptor)((CmDataElement)vc.elementAt(i)).getUserObject()).m_component);

				if (gbc.gridx > rtn) rtn = gbc.gridx;
			}
		}
		// The increment also makes a container without SrGridBagLayout, or with no children,
		// report one column.
		rtn++;
		return(rtn);
	}
	/** Uniforms the dimensions on the siblings of the group passed in based on
	    the component types passed in, per column. A component will only get
	    uniform size if no size or optimum size is set on the component.
	    */
	public static void uniformSiblingSize(CmDataElement container, int[] types, int maxWidth, int maxHeight, int columnCount){

		Vector vc = container.getLogicalChildren();
		Container comp = (Container)((SrComponentDescriptor)container.getUserObject()).m_component;
		SrGridBagLayout gbl = null;

		if (comp.getLayout() instanceof SrGridBagLayout)
			gbl = (SrGridBagLayout)comp.getLayout();

		// Two passes per column: the first finds the largest preferred width and height among
		// matching components, the second applies them.
		for (int i=0;i<columnCount;i++){// i is x position
			int maxY = 0;
			int maxX = 0;
			for (int j=0;j<vc.size();j++){
				CmDataElement cpe = (CmDataElement) vc.elementAt(j);
				SrComponentDescriptor desc = (SrComponentDescriptor) cpe.getUserObject();
				if (desc == null) continue; // Skip elements without a descriptor.

				if (typeMatch(types, desc, cpe, i, gbl)){
					Dimension p = ((JComponent)desc.m_component).getPreferredSize();
					// Only sizes strictly under the limits count: with maxWidth 200 and widths 80,
					// 120 and 250, maxX becomes 120.
					if (maxY < p.height && p.height < maxHeight)
						maxY = p.height;
					if (maxX < p.width && p.width < maxWidth)
						maxX = p.width;
				}
			}
			for (int j=0;j<vc.size();j++){
				CmDataElement cpe = (CmDataElement) vc.elementAt(j);
				SrComponentDescriptor desc = (SrComponentDescriptor) cpe.getUserObject();
				if (desc == null) continue; // Skip elements without a descriptor.

				if (typeMatch(types, desc, cpe, i, gbl)){
					// A side with no size under its limit keeps each component's own size.
					Dimension p = ((JComponent)desc.m_component).getPreferredSize();
					// Every matching component in the column takes the maxima, so the 250-wide one
					// in the example is set to 120 wide; the minimum size gets the same value.
					p = new Dimension(maxX > 0 ? maxX : p.width, maxY > 0 ? maxY : p.height);
					((JComponent)desc.m_component).setPreferredSize(p);
					((JComponent)desc.m_component).setMinimumSize(new Dimension(p));
				}
			}
		}
	 }

	public boolean isBuilderMode(){
		String value = null;
		// Builder mode means the renderer properties hold a non-null value under @BufferGroups;
		// absent properties mean false.
		if (m_renderer.m_sdd.getRendererProperties() != null)
			value = (String)m_renderer.m_sdd.getRendererProperties().get("@BufferGroups");
		if ( (value == null))
			return(false);
		return(true);
	}

	/** COMPRESS-HIDDEN=FALSE on the enclosing page (element type 14) turns
	    off hide compression. The value is true by default. */
	static boolean isHiddenCompressed(CmDataElement pe){
		boolean rtn = true;
		String nv;

		// The walk stops at the nearest TAG_DATA_GROUP element, pe itself included; with none found,
		// the result stays true.
		while (pe != null && pe.getType() != CmDataTags.TAG_DATA_GROUP)
			pe = (CmDataElement)pe.getParentElement();

		if (pe != null){
			// Only FALSE, in any case, turns compression off; any other value keeps the result
			// true.
			if ( ((nv = pe.getStyleProperty("COMPRESS-HIDDEN")) != null) && nv.equalsIgnoreCase("FALSE"))
				rtn = false;
		}
		return(rtn);
	}

	/**
	 * Each message is prefixed with the class name and printed only while m_showDebug is set.
	 */
	void debug(String dbg){
		if (m_showDebug)
			System.out.println("SrAuiCreator: "+dbg);
	}

	private static String getCopyright() {
	return "(C)Copyright Example Corp. 2000, 2001";
	}

}
