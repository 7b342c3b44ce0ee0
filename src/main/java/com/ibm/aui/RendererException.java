/*
 * Checked exception thrown by RendererFactory.createRenderer and Renderer.display;
 * RendererExample's main lets it propagate.
 */
package com.ibm.aui;

/**
 * Thrown when a renderer cannot be created or cannot build or show its user interface.
 */
public class RendererException extends Exception
{
    public RendererException(String message)
    {
        super(message);
    }

    /**
     * Takes the cause first, the reverse of Exception's own order.
     */
    public RendererException(Throwable cause, String message)
    {
        super(message, cause);
    }
}
