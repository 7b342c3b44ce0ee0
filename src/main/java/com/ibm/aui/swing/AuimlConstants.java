package com.ibm.aui.swing;

import java.net.URL;

/**
 * Constants shared by the Swing renderer classes.
 */
public interface AuimlConstants
{
    /**
     * The picture shown in place of an image that cannot be found or loaded. It is a resource
     * next to this class, so new ImageIcon(BROKEN_IMAGE) finds it through the class loader.
     */
    public static final URL BROKEN_IMAGE =
        AuimlConstants.class.getResource("/com/ibm/aui/swing/brokenImage.gif");
}
