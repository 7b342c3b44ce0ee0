package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Dimension;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Create boolean checkbox
 */
public class SrAuiBooleanCreator extends SrAuiCreator {

	/**
	 * constructor for class
	 * 
	 * @param rend
	 *            the instance of the renderer being constructed
	 */
	public SrAuiBooleanCreator(SrSwingRenderer rend) {
		super(rend);

	}

	/**
	 * create method for Boolean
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
		JCheckBox booleanComponent = null;
		// A checkbox has no separate container.
		componentDescriptor.m_componentContainer = null;

		componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_CHECKBOX;

		// get any style properties for the action
		int controlType = getPresentationElementType(dataElem);
		if (controlType != -1)
			componentDescriptor.m_componentType = controlType;

		booleanComponent = new JCheckBox();
		// The minimum is fixed at 90x20 whatever the caption length.
		booleanComponent.setMinimumSize(new Dimension(90, 20));

		// Registered before the default value is applied, so a TRUE default already reaches this
		// listener as an item event; the listener finds the element by the box's name.
		booleanComponent.setName(dataElem.getName());
		componentDescriptor.m_dependencyItemListener = new SrDependencyItemListener(m_renderer);
		booleanComponent.addItemListener(componentDescriptor.m_dependencyItemListener);
		//Once key invoked listener to the button - helpcontext key pressed
		booleanComponent.addKeyListener(m_renderer.m_contextHelpHandler);
		// add hint text
		booleanComponent.setToolTipText(dataElem.getHintText());

		// After this, the default is applied: only "TRUE", in any case, selects the box; null or
		// any other value leaves it clear.
		if (SrAuiCreator.containsWhenEvents(dataElem))
			booleanComponent.setVerifyInputWhenFocusTarget(false);

		// checking for default value;
		if (((CmDataItemElement) dataElem).getValue() != null && ((CmDataItemElement) dataElem).getValue().equalsIgnoreCase("TRUE"))
			booleanComponent.setSelected(true);
		else
			booleanComponent.setSelected(false);

		// caption text
		String captionText = dataElem.getCaptionText();
		booleanComponent.setText(captionText);
		booleanComponent.setMnemonic(dataElem.getCaptionMnemonic());

		if (((CmDataItemElement) dataElem).getActionGroup() != null)
		{
			booleanComponent.addMouseListener(new SrContextMenu(m_renderer, ((CmDataItemElement) dataElem).getActionGroup()));
		}
		// audio here
		ImageIcon iconImage = null;
		CmMetaElement metaCaption = dataElem.getCaptionElement();
		if (metaCaption != null) {
			metaCaption.getMetaTextElement();
			try {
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
				SrAudioActionListener audioActionListener = new SrAudioActionListener(audioFileName);
				componentDescriptor.m_audioActionListener = audioActionListener;
				// Caption audio plays through the action listener, so it fires on click.
				booleanComponent.addActionListener(audioActionListener);
			}

		}
		if (iconImage != null)
			booleanComponent.setIcon(iconImage);

		// Assigning explicit location/size from presentationhints sr_location property, once the
		// caption text and icon are set
		String explicitLocation = dataElem.getStyleProperty("LOCATION");
		if (explicitLocation != null) {
			booleanComponent.setSize(booleanComponent.getPreferredSize());
		}

		// Provisional; reset after the label check below.
		componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;
		componentDescriptor.m_component = booleanComponent;

		// read the current value
		try {
			// The value is not used here. A DataException is only logged, and creation continues.
			m_renderer.m_sdd.getValue(dataElem);
		}
		catch (DataException de) {UtTrace.logError(de.getMessage());}

		processPresentation(booleanComponent, dataElem);
		
		//omit captions for those present
		SrComponentDescriptor cap = createLabel(dataElem);
		// In a choice the caption button (radio or check box) is the item's box itself.
		if(cap == null) componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12;
		else {
			componentDescriptor.m_component = cap.m_component;
			componentDescriptor.m_componentContainer = cap.m_componentContainer;
			cap = null;
		}
		manager.addComponent(componentDescriptor, dataElem, cap, componentDescriptor.m_layout, SrGridBagConstraints.NONE);
		return booleanComponent;
	}
	private static String getCopyright() {
		return "(C)Copyright Sample Software 2000, 2001";
	}

}
