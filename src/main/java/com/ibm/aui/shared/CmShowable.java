/*
 * Contract for elements whose visibility can be read and set.
 */
package com.ibm.aui.shared;

/**
 * An element that can be shown or hidden.
 */
public interface CmShowable
{
    boolean isShown();
    void setShown(boolean shown);
}
