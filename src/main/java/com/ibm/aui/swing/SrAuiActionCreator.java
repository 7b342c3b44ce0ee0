/*
 * Builds the Swing button for an action element and adds it to the group layout manager. The
 * button's action listener depends on the action type: complete, cancel, help, open, or a general
 * listener for any other type. It also gets the caption icon and sound, can become the window's
 * default button, and gets a standard size. For a cancel action, a window listener on the
 * renderer's frame or dialog makes closing the window act like pressing cancel. A help action is
 * wrapped in a question-mark help panel, and that panel, not the button, is recorded and laid out.
 */
package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmActionElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Create action buttons
 * 
 */
public class SrAuiActionCreator extends SrAuiCreator {

	protected static final String DEFAULT_CONTEXTBUTTON_LABEL = "?";

	/**
	 * Window listener that keeps the cancel action's element name and looks it up again when the
	 * window closes, so it acts on whatever element the renderer's data definition holds at that
	 * moment.
	 */
	static class CloseWindowAdapter extends WindowAdapter {
		String m_name;
		private final SrAuiActionCreator creator;

		public CloseWindowAdapter(SrAuiActionCreator creator, String name) {
			this.creator = creator;
			this.m_name = null;
			this.m_name = name;
		}

		public void windowClosing(WindowEvent evt) {
			// Focus-lost processing is switched off before any cancel handling, so that closing
			// the window does not trigger it.
			creator.m_renderer.setFocusLostProcessing(false);
			SrCancelListener cl = new SrCancelListener(creator.m_renderer);
			// Yields null when the data definition has no element of that name, which selects the
			// root-element branch below.
			CmDataElement cancelAction = (CmDataElement) creator.m_renderer.m_sdd.getElement(m_name);
			if (cancelAction != null) {
				// Assumes the element's user object is its SrComponentDescriptor; the descriptor's
				// component becomes the event source, so the cancel listener sees the same event
				// as a press of the cancel button, with command "CANCEL".
				SrComponentDescriptor descriptor = (SrComponentDescriptor) cancelAction.getUserObject();
				cl.actionPerformed(new ActionEvent(descriptor.m_component, ActionEvent.ACTION_PERFORMED, "CANCEL"));
			}
			else {
				// The cancel listeners get the root element, with its initial binding only when
				// the root is a group or data group; for any other root the binding is null.
				CmDataElement rootElement = (CmDataElement)creator.m_renderer.getDataDefinition().getRootElement();
				String bindID = null;
				if (rootElement instanceof CmGroupElement) {
					bindID = ((CmGroupElement)rootElement).getInitialBinding();
				}
				else if (rootElement instanceof CmDataGroupElement) {
					bindID = ((CmDataGroupElement)rootElement).getInitialBinding();
				}
				creator.m_renderer.callRendererCancelListeners(rootElement, bindID, null);
				// The renderer is disposed here only when no renderer action listeners are
				// registered.
				if (creator.m_renderer.m_rendererActionListeners.size() == 0)
		            creator.m_renderer.dispose();
			}

		}
	}

	/**
	 * constructor for class
	 * 
	 * @param rend
	 *            the instance of the renderer being constructed
	 */
	public SrAuiActionCreator(SrSwingRenderer rend) {
		super(rend);

	}

	/**
	 * create method for Actions
	 * 
	 * @param dataElem
	 *            is the current data description being implemented
	 * @param componentDescriptor
	 *            is the new SrComponentDescriptor
	 * @param manager
	 *            is the SrGroupLayoutManager that the new component is being
	 *            added to
	 */
	public JComponent create(CmDataElement dataElem, SrComponentDescriptor componentDescriptor, SrGroupLayoutManager manager) throws RendererException {

		SrJButton actionComponent = null;
		// get any style properties for the action
		int controlType = getPresentationElementType(dataElem);
		// A value of -1 means no presentation type was found, and the descriptor keeps the type it
		// already has.
		if (controlType != -1)
			componentDescriptor.m_componentType = controlType;

		// create component
		String captionText = dataElem.getCaptionText();

		actionComponent = new SrJButton(captionText);

		actionComponent.setMnemonic(dataElem.getCaptionMnemonic());
		// add action listeners according to action type: 0 complete, 1 cancel, 4 help, 2 list
		if (((CmActionElement) dataElem).getActionType() == CmActionElement.COMPLETE) {
			actionComponent.addActionListener(m_renderer.m_completeListener);
		} else if (((CmActionElement) dataElem).getActionType() == CmActionElement.CANCEL) {
			// Focus checking and input verification are turned off for cancel, so the button still
			// works when the focused field would fail Swing's input verifier.
			actionComponent.setFocusChecking(false);
			actionComponent.setRenderer(m_renderer);
			actionComponent.addActionListener(m_renderer.m_cancelListener);
			// closing the window acts like the cancel action
			if (m_renderer.getWindow() instanceof JFrame) {
				// Each cancel action element adds its own adapter; if the window is neither a
				// JFrame nor a JDialog, none is added and m_closingAdapterSet is left unchanged.
				CloseWindowAdapter wl = new CloseWindowAdapter(this, dataElem.getName());
				((JFrame) m_renderer.getWindow()).addWindowListener(wl);
				m_renderer.m_closingAdapterSet = true;
			}
			else if (m_renderer.getWindow() instanceof JDialog) {
				CloseWindowAdapter wl = new CloseWindowAdapter(this, dataElem.getName());
				((JDialog)m_renderer.getWindow()).addWindowListener(wl);
				m_renderer.m_closingAdapterSet = true;
			}
			actionComponent.setVerifyInputWhenFocusTarget(false);
		} else if (((CmActionElement) dataElem).getActionType() == CmActionElement.HELP) {
			// Help gets the same focus and verification treatment as cancel, so help can be opened
			// from a field holding invalid input.
			actionComponent.setFocusChecking(false);
			actionComponent.setRenderer(m_renderer);
			actionComponent.addActionListener(m_renderer.m_helpListener);
			actionComponent.setVerifyInputWhenFocusTarget(false);
		}
		else if (((CmActionElement) dataElem).getActionType() == CmActionElement.OPEN) {
			actionComponent.addActionListener(m_renderer.m_openListener);
		} else
			actionComponent.addActionListener(m_renderer.m_actionListenerFW);
		// caption

		ImageIcon iconImage = null;
		CmMetaElement metaCaption = dataElem.getCaptionElement();
		if (metaCaption != null) {
			metaCaption.getMetaTextElement();
			try {
				// A caption without an image source gives no icon; an image that cannot be found
				// is replaced by the broken-image icon instead of failing the build.
				String image = metaCaption.getImageSrc();
				if (image != null)
					iconImage = SrSystemResourceFinder.getImageResource(image);
			} catch (MissingResourceException e) {
				this.debug("icon not found");
				UtTrace.logError(e.getMessage());
				iconImage = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
			}
			String audioFileName = metaCaption.getAudioSrc();
			// to insert the audio listener as an action listener
			if (audioFileName != null) {
				// The audio listener is stored on the descriptor and added next to the type
				// listener, so each press both plays the sound and performs the action.
				SrAudioActionListener audioActionListener = new SrAudioActionListener(audioFileName);
				componentDescriptor.m_audioActionListener = audioActionListener;
				actionComponent.addActionListener(audioActionListener);
			}

		}
		actionComponent.setName(dataElem.getName());
		// make it the default button of the window
		if (((CmActionElement) dataElem).isDefaultAction())
			if (m_renderer.getWindow() instanceof JFrame)
				((JFrame) m_renderer.getWindow()).getRootPane().setDefaultButton(actionComponent);
			else if (m_renderer.getWindow() instanceof JDialog)
				((JDialog) m_renderer.getWindow()).getRootPane().setDefaultButton(actionComponent);

		// A zero margin keeps the caption from adding padding before the size is rounded up by
		// getStandardSize.
		actionComponent.setMargin(new Insets(0, 0, 0, 0));


		// These are the defaults: text centred below the icon. They stay in place when there is no
		// icon or no position style.
		actionComponent.setHorizontalTextPosition(SwingConstants.CENTER);
		actionComponent.setVerticalTextPosition(SwingConstants.BOTTOM);
		actionComponent.setHorizontalAlignment(SwingConstants.CENTER);
		actionComponent.setVerticalAlignment(SwingConstants.CENTER);

		if (iconImage != null) {
			actionComponent.setIcon(iconImage);
			// The style names where the icon sits, so the text goes on the opposite side: LEFT
			// gives text on the RIGHT, and RIGHT gives text on the LEFT. Unknown values keep the
			// default.
			String iconhpostition = dataElem.getStyleProperty("ICONHPOSITION");
			String iconvpostition = dataElem.getStyleProperty("ICONVPOSITION");

			if (iconhpostition != null) {
				if ((iconhpostition.equalsIgnoreCase("LEFT"))) {
					actionComponent.setHorizontalTextPosition(SwingConstants.RIGHT);
				} else if ((iconhpostition.equalsIgnoreCase("CENTER"))) {
					actionComponent.setHorizontalTextPosition(SwingConstants.CENTER);
				} else if ((iconhpostition.equalsIgnoreCase("RIGHT"))) {
					actionComponent.setHorizontalTextPosition(SwingConstants.LEFT);
				}
			} else
				iconhpostition = "CENTER";
			// With a centred icon (also when ICONHPOSITION is absent), TOP puts the text at the
			// BOTTOM and BOTTOM puts it at the TOP. With an icon at the side, the text takes the
			// same vertical position as the icon, e.g. LEFT with TOP gives text at the top right.
			if (iconvpostition != null) {

				if ((iconvpostition.equalsIgnoreCase("CENTER"))) {
					actionComponent.setVerticalTextPosition(SwingConstants.CENTER);
				} else {
					if (iconhpostition.equalsIgnoreCase("CENTER")) {
						if ((iconvpostition.equalsIgnoreCase("TOP"))) {
							actionComponent.setVerticalTextPosition(SwingConstants.BOTTOM);
						} else if ((iconvpostition.equalsIgnoreCase("BOTTOM")))
							actionComponent.setVerticalTextPosition(SwingConstants.TOP);
					} else {
						if ((iconvpostition.equalsIgnoreCase("TOP"))) {
							actionComponent.setVerticalTextPosition(SwingConstants.TOP);
						} else if ((iconvpostition.equalsIgnoreCase("BOTTOM")))
							actionComponent.setVerticalTextPosition(SwingConstants.BOTTOM);
					}
				}
			}
		}

		// add hint text
		if (dataElem.getHintText() != null)
			actionComponent.setToolTipText(dataElem.getHintText());

		JComponent finalComp = null;
		JPanel contextButtonPanel = null;
		// Only help actions get a panel; for them the panel replaces the button as the laid-out
		// component.
		if (((CmActionElement) dataElem).getActionType() == CmActionElement.HELP) {
			contextButtonPanel = SrUtility.createQuestionMarkHelpPanel(m_renderer.getWindow(), actionComponent);
		}
		componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12; // NOTE: need to add a flag to
											// allow a null argument to
											// override this??
		if (contextButtonPanel == null) {
			// The descriptor records the outermost component, which is the one sized, given
			// presentation and added to the layout.
			componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_BUTTON;
			componentDescriptor.m_component = actionComponent;
			finalComp = actionComponent;
		} else {
			componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_QUESTION_MARK_HELP;
			componentDescriptor.m_component = contextButtonPanel;
			finalComp = contextButtonPanel;
			// Once key invoked listener to the button - helpcontext key pressed
			actionComponent.addKeyListener(m_renderer.m_contextHelpHandler);
		}
		// Rounds the preferred size up to the standard button grid described at getStandardSize.
		finalComp.setPreferredSize(getStandardSize(finalComp.getPreferredSize()) );

		// Assigning explicit location/size from presentationhints sr_location
		// property
		String explicitLocation = dataElem.getStyleProperty("LOCATION");
		if (explicitLocation != null) {
			// With an explicit LOCATION the component also gets a concrete size equal to its
			// rounded preferred size.
			finalComp.setSize(finalComp.getPreferredSize());
		}
		finalComp.setMinimumSize(finalComp.getPreferredSize());
		// Once key invoked listener to the button - helpcontext key pressed
		finalComp.addKeyListener(m_renderer.m_contextHelpHandler);

		// Elements with when-events skip input verification on focus, like cancel and help.
		if (SrAuiCreator.containsWhenEvents(dataElem))
			finalComp.setVerifyInputWhenFocusTarget(false);

		processPresentation(finalComp, dataElem);
		// No separate caption component is passed, since the caption is drawn on the button
		// itself.
		manager.addComponent(componentDescriptor, dataElem, null, componentDescriptor.m_layout, SrGridBagConstraints.NONE);

		return finalComp;
	}
	/**
	 * @return Dimension
	 * @param pref the preferred size of the component
	 */
	static Dimension getStandardSize(Dimension pref) {
		//make sure it is at least as big as a standard button--80x25
		Dimension size = new Dimension(80,25);
		while (size.height < pref.height) size.height += 10;
		while (size.width < pref.width) size.width += 40;
		// Starts at 80x25 and adds 10 to the height and 40 to the width until each is at least the
		// preferred value. For example, a preferred 130x30 gives 160x35, and anything at or below
		// 80x25 stays 80x25.
		return size;
	}
	private static String getCopyright() {
		return "(C)Copyright Sample Software 2000, 2001";
	}
}
