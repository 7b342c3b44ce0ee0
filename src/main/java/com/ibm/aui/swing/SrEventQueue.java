package com.ibm.aui.swing;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;

public class SrEventQueue extends EventQueue
{
	/**
	 * Dispatches an event. The manner in which the event is
	 * dispatched depends upon the type of the event and the
	 * type of the event's source object:
	 * 
	 * <table border=1 summary="Event types, source types, and dispatching methods">
	 * <tr>
	 *    <th>Event Type</th>
	 *    <th>Source Type</th>
	 *    <th>Dispatched To</th>
	 * </tr>
	 * <tr>
	 *    <td>ActiveEvent</td>
	 *    <td>Any</td>
	 *    <td>EventQueue.dispatchEvent(AWTEvent)</td>
	 * </tr>
	 * <tr>
	 *    <td>Other</td>
	 *    <td>Component</td>
	 *    <td>source.dispatchEvent(AWTEvent)</td>
	 * </tr>
	 * <tr>
	 *    <td>Other</td>
	 *    <td>MenuComponent</td>
	 *    <td>EventQueue.dispatchEvent(AWTEvent)</td>
	 * </tr>
	 * <tr>
	 *    <td>Other</td>
	 *    <td>Other</td>
	 *    <td>EventQueue.dispatchEvent(AWTEvent)</td>
	 * </tr>
	 * </table>
	 * <p>
	 * A mouse press on a window is dropped when the focused component's
	 * input verifier refuses to yield focus to the pressed component.
	 * 
	 * @param event
	 *        an instance of java.awt.AWTEvent, or a subclass of it
	 * @see java.awt.ActiveEvent
	 * @see java.awt.Component#dispatchEvent
	 * @see java.awt.MenuComponent#dispatchEvent
	 */
	protected void dispatchEvent( AWTEvent event )
	{
		Object entity = event.getSource();
		
		if ( event instanceof java.awt.ActiveEvent )
		{
			super.dispatchEvent( event );
		}
		else if ( entity instanceof Component )
		{
			// Only mouse presses on a top-level window are checked; every other event goes
			// straight to its source.
			if ( event instanceof MouseEvent && event.getID() == MouseEvent.MOUSE_PRESSED && entity instanceof Window )
			{
				Window window = (Window) entity;
				JComponent lastFocus = null;
				
				if ( window.getFocusOwner() instanceof JComponent )
				{
					lastFocus = (JComponent) window.getFocusOwner();
				}
				
				// Combo boxes are compared through their editor component on both sides, so a
				// press on the box that already has focus is not seen as a focus switch.
				if ( lastFocus instanceof JComboBox )
				{
					lastFocus = (JComponent) ((JComboBox) lastFocus).getEditor().getEditorComponent();
				}
				
				Component target = window.findComponentAt( ((MouseEvent) event).getX(), ((MouseEvent) event).getY() );
				
				if ( target instanceof JComponent )
				{
					// The arrow button's parent is the combo box, so a press on the arrow maps to
					// the box and then to its editor.
					if ( target instanceof javax.swing.plaf.basic.BasicArrowButton )
					{
						target = (JComponent) target.getParent();
					}
					
					if ( target instanceof JComboBox )
					{
						target = (JComponent) ((JComboBox) target).getEditor().getEditorComponent();
					}
					
					// No check is made for presses on the focused component itself, on panels, on
					// siblings sharing its parent, or on a target that already has focus.
					if ( lastFocus != null && target != null &&
					     target != lastFocus &&
					     ! (target instanceof JPanel) &&
					     target.getParent() != lastFocus.getParent() &&
					     ! target.hasFocus()
					   )
					{
						InputVerifier verifier = lastFocus == null ? null : lastFocus.getInputVerifier();
						boolean canSwitch = true;
						
						// The press is dropped only when the target asks for verification and the
						// focused component's verifier refuses to yield focus.
						if ( ((JComponent) target).getVerifyInputWhenFocusTarget() &&
						     verifier != null &&
						     ! verifier.shouldYieldFocus( lastFocus )
						   )
						{
							canSwitch = false;
						}
						
						if ( ! canSwitch )
						{
							// Returning here discards the press entirely, so the target never sees
							// it.
							return;
						}
					}
				}
			}
			
			((Component) entity).dispatchEvent( event );
		}
		else if ( entity instanceof MenuComponent )
		{
			super.dispatchEvent( event );
		}
		else
		{
			super.dispatchEvent( event );
		}
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}
}
