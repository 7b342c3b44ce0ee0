/*
 * Stand-in for the outside spinner library com.ibm.spinner, which can't be had here: the
 * listener a spinner tells when one of its arrows stepped the value up or down.
 */
package com.ibm.spinner;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

public interface ValueChangedListener extends EventListener
{
    /** The value was stepped up; the event's source is the spinner. */
    void increased(ChangeEvent e);

    /** The value was stepped down; the event's source is the spinner. */
    void decreased(ChangeEvent e);
}
