/*
 * Event whose source is a Swing component and which also carries one caller-supplied item,
 * returned unchanged by getItem.
 */
package com.ibm.aui.swing;

import java.awt.Component;
import java.util.EventObject;

public class SrDoubleClickEvent extends EventObject
{
  private Object m_item;

  public SrDoubleClickEvent (Component source, Object item)
  {
    super (source);
    m_item = item;
  }

  public Object getItem ()
  {
    return m_item;
  }

  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2000, 2001";
  }
}
