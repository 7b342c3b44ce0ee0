package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmImageElement;
import com.ibm.aui.shared.CmMetaElement;
import com.ibm.ui.util.UtTrace;

import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Create audio element as a clickable button
 * 
 */
public class  SrAuiAudioCreator extends SrAuiCreator {
	/**
	 * constructor for class
	 * 
	 * @param rend
	 *            the instance of the renderer being constructed
	 */
	public SrAuiAudioCreator(SrSwingRenderer rend) {
		super(rend);
	}

	/**
	 * create method for Audio element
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

		SrJButton audioComponent = null;
		ImageIcon iconImage = null;
		// Used unless the presentation gives a type other than -1.
		componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_AUDIO;
		// get any style properties for the action
		int controlType = getPresentationElementType(dataElem);
		if (controlType != -1)
			componentDescriptor.m_componentType = controlType;

		String captionText = dataElem.getCaptionText();
		audioComponent = new SrJButton(captionText);
		audioComponent.setMnemonic(dataElem.getCaptionMnemonic());

		CmMetaElement metaCaption = dataElem.getCaptionElement();
		if (metaCaption != null) {
			if (metaCaption.getImageSrc() != null) {
				try {
					iconImage = SrSystemResourceFinder.getImageResource(metaCaption.getImageSrc());
				} catch (MissingResourceException e) {
					UtTrace.logError(e.getMessage());
					iconImage = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
				}
				if (iconImage != null) {
					audioComponent.setIcon(iconImage);

					// With an icon, the caption sits to the right of it, vertically centered.
					audioComponent.setHorizontalTextPosition(SwingConstants.RIGHT);
					audioComponent.setVerticalTextPosition(SwingConstants.CENTER);

				}

			}
		}

		// An element that is not a CmAudioElement fails here with ClassCastException.
		String audioFileName = ((CmAudioElement) dataElem).getSrc();
		//put audio listener on action listeners for button
		SrAudioActionListener audioActionListener  = new SrAudioActionListener(audioFileName);
		componentDescriptor.m_audioActionListener = audioActionListener;
		audioComponent.addActionListener(audioActionListener);

		audioComponent.setToolTipText(dataElem.getHintText());
		audioComponent.setName(dataElem.getName());
		if (((CmAudioElement) dataElem).getActionGroup() != null)
		{
			// The group is tested on the audio type but read through CmImageElement, so the
			// element must be castable to both.
			audioComponent.addMouseListener(new SrContextMenu(m_renderer, ((CmImageElement) dataElem).getActionGroup()));
		}
		
		componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CONTROL12; // NOTE: need to add a flag to
											// allow a null argument to
											// override this??

		componentDescriptor.m_component = audioComponent;
		//Once key invoked listener to the button - helpcontext key pressed
		audioComponent.addKeyListener(m_renderer.m_contextHelpHandler);

		// Assigning explicit location/size from presentationhints sr_location property
		String explicitLocation = dataElem.getStyleProperty("LOCATION");
		if (explicitLocation != null) {
			// An explicit location gets a fixed 110x25. The minimum below still comes from the
			// preferred size, not from this size.
			audioComponent.setSize(110, 25);
		}
		audioComponent.setMinimumSize(audioComponent.getPreferredSize());

		processPresentation(audioComponent, dataElem);
		manager.addComponent(componentDescriptor, dataElem, null, componentDescriptor.m_layout, SrGridBagConstraints.NONE);
			
		return audioComponent;

	}
	private static String getCopyright() {
		return "(C)Copyright Sample Software 2000, 2001";
	} 	
}
