/*
 * Stand-in for the Windows look and feel, which only the JDKs for Windows hold. It is a plain
 * basic look and feel that says it is not supported here, so UIManager refuses it and
 * SrLookAndFeelManager logs the refusal.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsLookAndFeel extends BasicLookAndFeel
{
    public String getName() { return "Windows"; }

    public String getID() { return "Windows"; }

    public String getDescription() { return "Windows look and feel (not available on this platform)"; }

    public boolean isNativeLookAndFeel() { return false; }

    /**
     * Always false, unlike the JDK class, which is true on Windows.
     */
    public boolean isSupportedLookAndFeel() { return false; }
}
