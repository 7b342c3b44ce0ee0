/*
 * Model elements of CmDataDefinition implement it; most definition methods refuse other
 * implementations.
 */
package com.ibm.aui;

/**
 * One element of a data definition, known by its unique name and its tag.
 */
public interface DataElement
{
    String getName();

    String getTagName();
}
