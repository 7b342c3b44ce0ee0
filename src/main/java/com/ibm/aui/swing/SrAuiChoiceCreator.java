package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmSelectable;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Create radio buttons
 */
public class SrAuiChoiceCreator extends SrAuiCreator {

	/**
	 * constructor for class
	 * 
	 * @param rend
	 *            the instance of the renderer being constructed
	 */
	public SrAuiChoiceCreator(SrSwingRenderer rend) {
		super(rend);
	}

	/**
	 * create method for Choice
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

		componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_GROUPBOX;
		Vector choiceElements = dataElem.getLogicalChildren();
		String optimumSize = dataElem.getStyleProperty("OPTIMUM-SIZE");

		// a malformed optimum size is rejected here
		if (optimumSize != null) {
			if (!optimumSize.equals("-1")) {
				// The parsed value is discarded. Any value other than "-1" that is not an integer
				// throws NumberFormatException out of create, not RendererException.
				Integer.parseInt(optimumSize);
			}
		}
		ButtonGroup radioButtonGroup = null;
		componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_GROUPBOX;
		JPanel buttonPanel = new JPanel();
		componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;
		componentDescriptor.m_component = buttonPanel;
		// A fixed layout positions children absolutely. processPresentation is applied here and
		// again after the children are built.
		if (isFixed(dataElem, m_renderer)) {
			buttonPanel.setLayout(null);
			processPresentation(buttonPanel, dataElem);
		} else {
			buttonPanel.setLayout(new SrGridBagLayout(isHiddenCompressed(dataElem)));
		}
		buttonPanel.setMinimumSize(new Dimension(90, 40));

		// check for label.
		String bordercaptionText = null;
		int captionTest = 0;
		int bordercomplength = 0;

		bordercaptionText = dataElem.getCaptionText();

		// A blank or whitespace-only caption gets no border, and the caption becomes a separate
		// label when the panel is added.
		if (bordercaptionText != null && bordercaptionText.trim().length() > 0) {
			buttonPanel.setBorder(m_renderer.m_componentFactory.createTitledBorder(" " + bordercaptionText + " "));
			JComponent compText = new JLabel(bordercaptionText);
			// The width of "-----" is added as slack, so the panel stays wide enough for its
			// border title.
			JComponent comp = new JLabel("-----");
			int titleCompwidth = (int) (compText.getPreferredSize().getWidth());
			int minCompwidth = (int) (comp.getPreferredSize().getWidth());

			bordercomplength = titleCompwidth + minCompwidth;
			captionTest = 1;
			// The caption's descriptor is pointed at the panel.
			SrComponentDescriptor userObject = (SrComponentDescriptor) dataElem.getCaptionElement().getUserObject();
			if (userObject != null) {
				userObject.m_component = buttonPanel;
				userObject.m_componentType = SrComponentDescriptor.CONTROL_BORDER;
			}
		}

		if (dataElem instanceof CmGroupElement) {
			if (((CmGroupElement) dataElem).getActionGroup() != null)
			{
				componentDescriptor.m_component.addMouseListener(new SrContextMenu(m_renderer, ((CmGroupElement) dataElem).getActionGroup()));
			}
		}
		SrGroupLayoutManager buttonGroupManager = new SrGroupLayoutManager(buttonPanel, getOrient(0, !isFixed(dataElem, m_renderer)), manager.getMode(), m_renderer);

		radioButtonGroup = new ButtonGroup();
		if (choiceElements.size() != 0) {
			// iterate thru choice elements, remembering whether any is selected
			int selIndex = -1;

			for (int i = 0; i < choiceElements.size(); i++) {
				CmDataElement radioElem = (CmDataElement) choiceElements.elementAt(i);
				// The radio must be created first, because its descriptor is read back from its
				// caption element's user object.
				createComponent(radioElem, buttonGroupManager);
				debug("adding radio button: " + radioElem.getName());
				if (radioElem.getCaptionElement() != null) {
					// RADIO BUTTON CREATION
					SrComponentDescriptor descriptor = (SrComponentDescriptor) radioElem.getCaptionElement().getUserObject();
					if (descriptor != null) {
						((AbstractButton) descriptor.m_component).setMnemonic(radioElem.getCaptionMnemonic());
						// choice was selected
						if (((CmSelectable) radioElem).isSelected()) {
							((AbstractButton) descriptor.m_component).setSelected(true);							
							// If several children are selected, the last index wins.
							selIndex = i;}
						// single selection: the buttons share one group
						if (((CmChoiceElement) (radioElem.getParentElement())).getSelectionPolicy() == 0) 						
							radioButtonGroup.add((AbstractButton) descriptor.m_component);
						descriptor.m_dependencyItemListener = new SrDependencyItemListener(m_renderer);

						((AbstractButton) descriptor.m_component).addItemListener(descriptor.m_dependencyItemListener);

					}
				}
			}

			// if no item was selected, choose the first by default
			// only for single selection
			if (selIndex == -1 && ((CmChoiceElement) dataElem).getSelectionPolicy() == 0) {
				// The model is marked selected, and the button too when the first child has a
				// caption whose descriptor is set.
				CmDataElement radioElem = (CmDataElement) choiceElements.elementAt(0);
				((CmSelectable) radioElem).setSelected(true);
				SrComponentDescriptor descriptor = radioElem.getCaptionElement() == null ? null
						: (SrComponentDescriptor) radioElem.getCaptionElement().getUserObject();
				if (descriptor != null && descriptor.m_component instanceof JToggleButton)
					((JToggleButton) descriptor.m_component).setSelected(true);
			}
		} else
			buttonPanel.setPreferredSize(new Dimension(90, 40));

		buttonGroupManager.fillEmptyCells(dataElem, true);
		buttonPanel.setToolTipText(dataElem.getHintText());

		componentDescriptor.m_component = buttonPanel;
		componentDescriptor.m_componentContainer = buttonPanel;
		buttonPanel.setName(dataElem.getName());
		buttonPanel.addKeyListener(m_renderer.m_contextHelpHandler);

		processPresentation(buttonPanel, dataElem);
		// If the border title is wider than the panel, both minimum and preferred widen to it. For
		// example, a 70px title plus 25px dashes gives 95, so an 80px panel becomes 95 wide.
		if (bordercomplength > ((int) buttonPanel.getPreferredSize().getWidth())) {
			buttonPanel.setMinimumSize(new Dimension(bordercomplength, ((int) buttonPanel.getPreferredSize().getHeight())));
			buttonPanel.setPreferredSize(buttonPanel.getMinimumSize());
		} else
			buttonPanel.setMinimumSize(buttonPanel.getPreferredSize());
		if (dataElem.getStyleProperty("LOCATION") != null)
			buttonPanel.setSize(buttonPanel.getPreferredSize());
		// Runs only if the type changed from 106 during creation.
		if (componentDescriptor.m_componentType != SrComponentDescriptor.CONTROL_GROUPBOX)
			processCaptionPosition(dataElem, componentDescriptor);
		if (SrAuiDataGroupCreator.bufferNeeded(buttonGroupManager))
			SrGroupLayoutManager.addBuffer(buttonGroupManager.getContainer());
		// bordercaption added as part of button panel, so no caption here
		if (captionTest == 1)
			manager.addComponent(componentDescriptor, dataElem, null, componentDescriptor.m_layout, SrGridBagConstraints.NONE);
		else
			manager.addComponent(componentDescriptor, dataElem, createLabel(dataElem), componentDescriptor.m_layout, SrGridBagConstraints.NONE);
		return buttonPanel;

	}

	/**
	 * used to initialize the selections of a running choice that has had a
	 * redisplay done..
	 * 
	 * @param dataElem
	 *            is the current choice element to initialize the selection for
	 */
	static void initializeChoiceSelected(CmDataElement dataElem) {
		// Copies each child's model selection back into its component after a redisplay.
		Vector choiceElements = dataElem.getLogicalChildren();
		CmDataElement radioElem;
		for (int i = 0; i < choiceElements.size(); i++) {
			radioElem = (CmDataElement) choiceElements.elementAt(i);
			SrUtility.setSelectedState(radioElem, ((CmSelectable) radioElem).isSelected());
		}
	}
	void debug(String stmt) {
		// Prints only when m_showDebug is set.
		if (m_showDebug)
			System.out.println("SrAuiChoiceCreator: " + stmt);
	}
	private static String getCopyright() {
		return "(C)Copyright Sample Software 2000, 2001";
	}
}
