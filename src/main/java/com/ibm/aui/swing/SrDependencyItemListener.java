package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.aui.shared.CmWhenElement;
import com.ibm.ui.util.UtTrace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class to listen for itemStateChanged events on dependent components and toggle
 * dependent aui elements.
 */
class SrDependencyItemListener implements ItemListener, ListSelectionListener
{
	private Renderer m_renderer;
	private boolean m_showDebug = false;

	public SrDependencyItemListener( Renderer rend )
	{
		m_renderer = rend;
	}

	/**
	 * This method catches list selections.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		CmElement[] elements;
		CmDataElement     listElem;
		CmWhenElement     when;

		// Only JList sources are handled; list-selection events from any other source are ignored.
		if (! (e.getSource() instanceof JList))
		{
			return;
		}

		JList source = (JList) e.getSource();

		// The component name is the key into the data definition, so an unnamed list finds no
		// element and the event is dropped.
		listElem = source.getName() != null ? (CmDataElement) m_renderer.getDataDefinition().getElement(source.getName()) : null;

		// Adjusting events are skipped so the when conditions run once, after the selection
		// settles.
		if (listElem == null || e.getValueIsAdjusting() )
		{
			return;
		}
		Vector logicalChildren = listElem.getLogicalChildren ();
		// Row i of the list is taken to be elements[i], so the leading logical children must be
		// valid values in display order or the cast below fails.
		elements = new CmElement[ logicalChildren.size() ];
		logicalChildren.copyInto(elements);

		// In multi-selection modes every row from first to last index is re-evaluated, since any
		// of them may have changed.
		if (source.getSelectionMode() != ListSelectionModel.SINGLE_SELECTION)
		{
			for (int i = e.getFirstIndex(); i <= e.getLastIndex(); i++)
			{
				boolean selected = source.isSelectedIndex(i);
				SrUtility.processWhenConditions((CmValidValueElement) elements[i], selected, m_renderer);
			}
		}
		else
		{
			// In single selection only the two end rows change: moving from row 2 to row 5 reports
			// first=2 and last=5, so rows 3 and 4 are not touched.
			boolean selectedFirst = source.isSelectedIndex(e.getFirstIndex());
			SrUtility.processWhenConditions((CmValidValueElement) elements[e.getFirstIndex()], selectedFirst, m_renderer);
			boolean selectedLast = source.isSelectedIndex(e.getLastIndex());
			SrUtility.processWhenConditions((CmValidValueElement) elements[e.getLastIndex()], selectedLast, m_renderer);
		}

		// When children fire on whether the list has any selection at all, not on which row is
		// selected.
		boolean listSelected = source.getSelectedIndex() != -1;
		for (int i = 0; i < elements.length; i++)
		{
			if (elements[i] instanceof CmWhenElement)
			{
				when = (CmWhenElement) elements[i];
				if (listSelected == when.getCondition())
				{
					SrUtility.processChanges(when, m_renderer);
				}
			}
		}

		String rendValue = null;
		// The cast assumes the list model holds SrItemDescriptorSw items; with no selection
		// rendValue stays null.
		if ( (SrItemDescriptorSw) source.getSelectedValue() != null )
		{
			rendValue = ( (SrItemDescriptorSw) source.getSelectedValue() ).getTitle();

			// Modify display value to match user presentation format.
			if ( listElem.getTagName().equalsIgnoreCase( CmDataTags.AUIMLTags[CmDataTags.TAG_DATE] ) ||
				 listElem.getTagName().equalsIgnoreCase( CmDataTags.AUIMLTags[CmDataTags.TAG_TIME] ) )
			{
				// If formatting fails the raw title is kept as the rendered value.
				try
				{
					// Get new rendering value based on new data.
					rendValue = SrUtility.getAUIMLDateTimeFormatForElementValue( listElem, rendValue );
				}
				catch ( DataException ex )
				{
					// Nothing to do - no special pattern applied.
				}
			}
		}
		((SrSwingRenderer)m_renderer).callRendererChangeListeners((CmDataItemElement) listElem, rendValue, ((CmDataItemElement) listElem).getValue());
	}

	/**
	 * This method catches changes to radio button selections.
	 * <p>
	 * It receives state notifications twice per event.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Swing sends both a deselect and a select event when a radio group changes, so this runs
		// once for each button involved.
		if (e.getItemSelectable() instanceof JRadioButton || e.getItemSelectable() instanceof JCheckBox)
		{
			String compName;
			JToggleButton thisButton = (JToggleButton) e.getItemSelectable();
			boolean curSelected = e.getStateChange() == ItemEvent.SELECTED;
			if ( m_showDebug )
			{
				debug("IN RADIO BUTTON LISTENER, e.StateChange=" + e.getStateChange() );
				debug("IN RADIO BUTTON LISTENER, COMPONENT=" + thisButton.getName() + ",SELECTED=" + curSelected);
			}
			// An unnamed button updates no element but still triggers the repaint.
			if (thisButton.getName() != null)
			{
				compName = thisButton.getName();
				// if our name is AUIML.caption, this is a caption for a radio button
				if ( compName.endsWith( ".CAPTION" ) )
				{
					// get the radio button name
					compName = compName.substring( 0, compName.indexOf( ".CAPTION" ) );
				}
				// A caption named "opt.CAPTION" looks up the element "opt".
				CmSelectable rdElem = (CmSelectable) m_renderer.getDataDefinition().getElement(compName);
				if (rdElem != null)
				{
					debug("IN RADIO BUTTON LISTENER, processing component " + compName);
					// The prior value is read before setSelected so that the dirty flag and the
					// old value passed to listeners reflect the real change.
					boolean priorSelected = rdElem.isSelected();
					rdElem.setSelected(curSelected);
					// mark dirty only when the selection actually changed
					if ( priorSelected != curSelected )
					{
						SrUtility.setSelectableDirty( rdElem, true );
					}
					if ( thisButton.getName().endsWith( ".CAPTION" ) )
					{
						// Captions have no selected state of their own, so the element's new state
						// is pushed back through setSelectedState.
						SrUtility.setSelectedState((CmDataElement)rdElem, rdElem.isSelected());
					}
					if (rdElem instanceof CmDataItemElement)
					{
						SrUtility.processWhenConditions((CmDataItemElement) rdElem, curSelected, m_renderer);
					}
					// Only check boxes notify change listeners, passing "true" or "false" as the
					// new and old values.
					if (e.getItemSelectable() instanceof JCheckBox &&
						( rdElem instanceof CmDataItemElement ) )
					{
						// call the renderer listener since we are checkbox and have a data element to attach to
						((SrSwingRenderer)m_renderer).callRendererChangeListeners((CmDataItemElement) rdElem, String.valueOf(curSelected), String.valueOf(priorSelected));
					}

					// check our parent type and send a selection event if the parent is a choice element
					if ( (( CmDataElement ) rdElem).getParentElement() instanceof CmChoiceElement )
					{
						// we just send a selection event if the thisButton (source) is a checkbox OR if the source
						// is a radio button and it is now selected
						if ( ! (thisButton instanceof JRadioButton) || rdElem.isSelected() )
						{
							sendSelectionEvent( m_renderer, (CmChoiceElement) ( ( CmDataElement ) rdElem).getParentElement() );
						}
					}
				}
			}
			((SrSwingRenderer)m_renderer).getContainer().repaint();
		}
		else
		if (e.getItemSelectable() instanceof JComboBox)
		{
			String value;
			JComboBox cb = (JComboBox) e.getItemSelectable();
			Object o = e.getItem();
			// Items that are not SrChoiceDescriptor are ignored, and no repaint happens in that
			// case.
			if (!(o instanceof SrChoiceDescriptor) )
			{
				return;
			}
			// Changing the item sends DESELECTED for the old item and SELECTED for the new one;
			// each event updates only the valid value whose value equals that item's title.
			boolean selected = e.getStateChange() == ItemEvent.SELECTED;
			if ( m_showDebug )
			{
				debug("IN COMBOBOX LISTENER, COMPONENT=" + cb.getName() + ",SELECTED=" + e.getItem());
			}
			if (cb.getName() != null)
			{
				CmDataElement cbElem = (CmDataElement) m_renderer.getDataDefinition().getElement(cb.getName());
				if (cbElem != null)
				{
					Vector logicalChildren = cbElem.getLogicalChildren ();
					for ( int i = 0; i < logicalChildren.size(); i++ )
					{
						if ( logicalChildren.elementAt (i) instanceof CmValidValueElement )
						{
							CmValidValueElement validValue = ( CmValidValueElement)( logicalChildren.elementAt (i) );
							value = validValue.getValue();
							if ( value.equals( ( ( SrChoiceDescriptor ) e.getItem()).getTitle() ) )
							{
								debug( "Combobox handler: this is the selected item:  " + value );
								validValue.setSelected( selected );
								SrUtility.processWhenConditions(validValue, selected, m_renderer);
							}
							else
							{
								debug( "Combobox handler: this is NOT the selected item:  " + value );
							}
						}
						else if ( logicalChildren.elementAt (i) instanceof CmWhenElement )
						{
							CmWhenElement w = ( CmWhenElement) ( logicalChildren.elementAt (i) );
							// The false conditions run on the deselect event and the true ones on
							// the select event, so one change runs both.
							if (selected == w.getCondition())
							{
								SrUtility.processChanges(w, m_renderer);
							}
						}
					}
					// The rendered value comes from the box's current selection, not from the
					// event item.
					String rendValue = null;
					// Get current selected value
					Object selectedItem = cb.getSelectedItem();

					if ( selectedItem != null )
					{
						if ( selectedItem instanceof SrChoiceDescriptor )
						{
							rendValue = ( ( SrChoiceDescriptor ) selectedItem ).getTitle();
						}
						else if ( selectedItem instanceof String )
						{
							// Editable so we take input as is
							rendValue = ( String ) selectedItem;
						}
						else
						{
							// An unknown item type leaves rendValue null.
							UtTrace.logWarning( "SrDependencyItemListener:itemStateChanged -- Strange object type in combo box" );
						}

						// If combo box is editable, we need to fire a change to the editor
						if ( cb.isEditable() )
						{
							// The cast assumes the editor component is a JTextField.
							JTextField editor = (JTextField) cb.getEditor().getEditorComponent();
							editor.setText( rendValue );
						}
					}
					// Modify display value to match user presentation format.
					if ( cbElem.getTagName().equalsIgnoreCase( CmDataTags.AUIMLTags[CmDataTags.TAG_DATE] ) ||
						 cbElem.getTagName().equalsIgnoreCase( CmDataTags.AUIMLTags[CmDataTags.TAG_TIME] ) )
					{
						try
						{
							// Get new rendering value based on new data.
							rendValue = SrUtility.getAUIMLDateTimeFormatForElementValue( cbElem, rendValue );
						}
						catch ( DataException ex )
						{
							// Nothing to do - no special pattern applied.
						}
					}
					// Listeners are notified only on the select half of the pair, so each change
					// is reported once.
					if ( e.getStateChange() == ItemEvent.SELECTED )
					{
						((SrSwingRenderer)m_renderer).callRendererChangeListeners((CmDataItemElement) cbElem, rendValue, ((CmDataItemElement) cbElem).getValue());
					}
				}
			}
			((SrSwingRenderer)m_renderer).getContainer().repaint();
		}
	}

	/**
	 * The event is sent only when the choice element asks for selection notification.
	 */
	private void sendSelectionEvent( Renderer rend, CmChoiceElement choiceElem )
	{
		if ( choiceElem.isNotifySelection() )
		{
			((SrSwingRenderer)rend).callRendererSelectionListeners( choiceElem, choiceElem.getBinding() );
		}
	}

	/**
	 * Output is printed only when m_showDebug is set, so unguarded calls cost only the string
	 * building.
	 */
	private void debug(String msg)
	{
		if ( m_showDebug )
		{
			System.out.println("SrDependencyItemListener: " + msg);
		}
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}
}
