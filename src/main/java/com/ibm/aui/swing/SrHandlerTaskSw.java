/*
 * Adds nothing to SrHandlerTask: the constructor passes the type straight through, so all state
 * and access live in the base.
 */
package com.ibm.aui.swing;

/**
 * The handler task of the Swing renderer. Its type is one of
 * 1 enable, 2 disable, 3 refresh, 4 show, 5 hide, 6 select, 7 deselect, 8 display, 9 no action
 * (see SrUtility.HandlerTaskToWhenItemEvents).
 */
public class SrHandlerTaskSw extends SrHandlerTask
{
    public SrHandlerTaskSw(int type)
    {
        super(type);
    }
}
