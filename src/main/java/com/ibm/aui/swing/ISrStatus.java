package com.ibm.aui.swing;

/**
 * Implemented by input components that can show the state of their value: in error after a
 * verifier refused it, and required while a mandatory field is still empty.
 */
public interface ISrStatus
{
    /**
     * Marks the component as holding a value that was refused (true) or clears the mark (false).
     */
    public void setError(boolean error);

    /**
     * Marks the component as a mandatory field that still needs a value (true) or clears the mark
     * (false).
     */
    public void setRequired(boolean required);
}
