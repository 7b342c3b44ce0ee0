package com.ibm.aui;

/**
 * What a renderer factory knows of the user it renders for; the factory only keeps it.
 */
public interface UserContext
{
}
