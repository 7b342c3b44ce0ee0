/*
 * Stand-in for the outside trace utility com.ibm.ui.util.UtTrace, which can't be had here:
 * the four static log calls the library makes, written through java.util.logging.
 */
package com.ibm.ui.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UtTrace
{
    private static final Logger LOGGER = Logger.getLogger("com.ibm.aui");

    public static void logError(Object o) { log(Level.SEVERE, o); }

    public static void logWarning(Object o) { log(Level.WARNING, o); }

    public static void logInformation(Object o) { log(Level.INFO, o); }

    public static void logDiagnostic(Object o) { log(Level.FINE, o); }

    private static void log(Level level, Object o)
    {
        if (o instanceof Throwable)
            LOGGER.log(level, ((Throwable) o).toString(), (Throwable) o);
        else
            LOGGER.log(level, String.valueOf(o));
    }
}
