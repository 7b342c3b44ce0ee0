/*
 * Called with the element's name and the renderer in use; returns the component to show.
 */
package com.ibm.aui;

/**
 * Renders an element that the library has no component for (a custom element); the result is
 * the component that stands for it.
 */
public interface ElementRenderer
{
    Object render(String elementName, Renderer renderer);
}
