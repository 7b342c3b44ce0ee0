/*
 * Contract for elements whose selection can be read and set.
 */
package com.ibm.aui.shared;

/**
 * An element that can be selected.
 */
public interface CmSelectable
{
    boolean isSelected();
    void setSelected(boolean selected);
}
