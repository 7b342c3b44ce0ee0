/*
 * A RendererFactory creates instances of it. RendererExample uses one by adding its listeners,
 * calling invoke, reading getDataDefinition from its handlers and calling dispose before exit.
 * Each listener kind has its own add and remove pair. RendererDataListener is the only kind that
 * RendererExample does not register.
 */
package com.ibm.aui;

import java.awt.Window;

/**
 * A user interface rendered from a data definition. The caller adds its listeners, then calls
 * invoke() to show it; the live values are read and changed through getDataDefinition().
 */
public interface Renderer
{
    void invoke();

    void display(String name) throws RendererException;

    void dispose();

    DataDefinition getDataDefinition();

    void storeAllValues() throws DataException;

    void refreshValue(DataElement element) throws DataException;

    void refreshComponent(String id);

    Window getWindow();

    String getTitle();

    void setTitle(String title);

    void setTitle(String title, String subtitle);

    void setExitOnClose(boolean exitOnClose);

    boolean getExitOnClose();

    void addRendererActionListener(RendererActionListener listener);

    void removeRendererActionListener(RendererActionListener listener);

    void addRendererChangeListener(RendererChangeListener listener);

    void removeRendererChangeListener(RendererChangeListener listener);

    void addRendererDataListener(RendererDataListener listener);

    void removeRendererDataListener(RendererDataListener listener);

    void addRendererHelpListener(RendererHelpListener listener);

    void removeRendererHelpListener(RendererHelpListener listener);
}
