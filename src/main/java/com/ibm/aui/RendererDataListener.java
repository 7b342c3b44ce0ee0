/*
 * valueNeeded may throw DataException to refuse a request; RendererExample registers no such
 * listener.
 */
package com.ibm.aui;

import java.util.EventListener;

/**
 * Asked for data that the renderer needs and that the definition does not hold yet (for
 * example the children of a tree node that is opened).
 */
public interface RendererDataListener extends EventListener
{
    void valueNeeded(RendererDataEvent event) throws DataException;
}
