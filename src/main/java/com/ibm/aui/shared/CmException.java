/*
 * Carries a message and, through the second constructor, the exception that caused the failure.
 */
package com.ibm.aui.shared;

/**
 * Thrown when a definition document cannot be found, read or understood.
 */
public class CmException extends Exception
{
    public CmException(String message)
    {
        super(message);
    }

    public CmException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
