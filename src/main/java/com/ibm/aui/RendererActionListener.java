/*
 * RendererExample implements it and branches on the action name carried by each event.
 */
package com.ibm.aui;

import java.util.EventListener;

/**
 * Told of the actions of a rendered user interface: COMPLETE, CANCEL, OPEN, ACTION, NEXT,
 * PREVIOUS and ACTIVATED.
 */
public interface RendererActionListener extends EventListener
{
    void actionPerformed(RendererActionEvent event);
}
