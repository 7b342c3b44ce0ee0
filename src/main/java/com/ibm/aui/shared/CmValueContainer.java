package com.ibm.aui.shared;

/**
 * An element that holds a string value.
 */
public interface CmValueContainer
{
    String getValue();
    void setValue(String value);
}
