/*
 * CmDataDefinition throws it for null, foreign or wrongly typed elements and refused values.
 */
package com.ibm.aui;

/**
 * Thrown when a data definition refuses an operation on an element or a value.
 */
public class DataException extends Exception
{
    public DataException(String message)
    {
        super(message);
    }
}
