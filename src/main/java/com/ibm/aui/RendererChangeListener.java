/*
 * RendererExample implements both methods and prints the element, binding and value of each event.
 */
package com.ibm.aui;

import java.util.EventListener;

/**
 * Told when a value is completed and when a selection changes.
 */
public interface RendererChangeListener extends EventListener
{
    void dataCompleted(RendererDataEvent event);

    void selectionChanged(RendererSelectionEvent event);
}
