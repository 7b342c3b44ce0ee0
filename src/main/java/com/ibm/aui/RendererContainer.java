package com.ibm.aui;

/**
 * A caller's container that a renderer builds its panel into, in place of a window of its own.
 */
public interface RendererContainer
{
}
