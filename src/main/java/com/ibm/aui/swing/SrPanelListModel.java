/*
 * Serves a Swing list from an array that is held by reference, not copied. setList first reports
 * the removal of every old entry and then reports the new entries as added.
 */
package com.ibm.aui.swing;

import javax.swing.AbstractListModel;

public class SrPanelListModel extends AbstractListModel
{

  private int m_size;
  private Object[] m_listData;
  
  public Object[] getList()
  {
    return m_listData;
  }
  
  public void setList(Object[] listData) 
  {
    // An empty array is installed first, so listeners see a size of zero while the removal event
    // is delivered.
    m_listData = new Object[0];    
    int oldSize = m_size;
    m_size = m_listData.length;
    if (oldSize > 0)
      fireIntervalRemoved(this, 0, oldSize-1);
        
    m_listData = listData;
    m_size = m_listData.length;
    if (m_size > 0)
      fireIntervalAdded(this, 0, m_size-1);
        
  }
  
  public String toString() 
  {
    return getClass().getName() + "[" + m_size + "]";
  }
  
  public int getSize() 
  { 
    return m_size; 
  }
  
 
  public Object getElementAt(int i) 
  { 
    return m_listData[i]; 
  }


	/**
	 * Returns the copyright string.
	 * @return the copyright string
	 */
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}
}
