package com.ibm.aui;

/**
 * A dependency of an element: what happens to other items when the element's selection state
 * matches a condition.
 */
public interface WhenElement extends DataElement
{
}
