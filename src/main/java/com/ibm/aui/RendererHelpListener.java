/*
 * RendererExample implements it only to print the element and data group; it never consumes the
 * event.
 */
package com.ibm.aui;

import java.util.EventListener;

/**
 * Asked for help on an element; a listener that shows the help consumes the event.
 */
public interface RendererHelpListener extends EventListener
{
    void helpRequested(RendererHelpEvent event);
}
