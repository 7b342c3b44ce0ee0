/*
 * Three createRenderer variants take a pair of readers, a resource name with a data group, or a
 * live DataDefinition. Each also takes a locale, an optional container and options. Containers
 * come from createRendererContainer and are handed back with destroyRendererContainer; the user
 * context travels through its setter and getter.
 */
package com.ibm.aui;

import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

/**
 * Creates renderers for data definitions, read from a resource, from a Reader, or given live.
 */
public interface RendererFactory
{
    void setUserContext(UserContext userContext);

    UserContext getUserContext();

    RendererContainer createRendererContainer();

    void destroyRendererContainer(RendererContainer container);

    Renderer createRenderer(Reader dataDefinitionReader, Reader nationalizationStrings, String resourceName, Locale clientLocale, RendererContainer container, Properties dataOptions) throws RendererException;

    /**
     * RendererExample calls this variant with a file path, an optional group name, a null
     * container and empty options.
     */
    Renderer createRenderer(String resourceName, String dataGroup, Locale clientLocale, RendererContainer container, Properties dataOptions) throws RendererException;

    Renderer createRenderer(DataDefinition dataDefinition, Locale clientLocale, RendererContainer container, Properties dataOptions) throws RendererException;
}
