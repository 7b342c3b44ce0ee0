/*
 * A plain holder for where a rendered component lies and how it looks; every field starts as null
 * and is filled through its setter.
 */
package com.ibm.aui.shared.vb;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * Where a rendered component lies in its pane: size, location, the insets of
 * a container and, optionally, a picture of it.
 */
public class ComponentData
{
    /**
     * The setters store the references they are given, so changing a Dimension, Point or Insets
     * afterwards also changes what this object reports.
     */
    private Dimension m_size;
    private Point m_location;
    private Insets m_insets;
    private ImageIcon m_image;

    public ComponentData()
    {
    }

    public Dimension getSize()
    {
        return m_size;
    }

    public void setSize(Dimension size)
    {
        m_size = size;
    }

    public Point getLocation()
    {
        return m_location;
    }

    public void setLocation(Point location)
    {
        m_location = location;
    }

    public Insets getInsets()
    {
        return m_insets;
    }

    public void setInsets(Insets insets)
    {
        m_insets = insets;
    }

    public ImageIcon getImage()
    {
        return m_image;
    }

    public void setImage(ImageIcon image)
    {
        m_image = image;
    }
}
