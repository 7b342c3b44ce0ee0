/*
 * Holds one table column's settings in public fields, with only m_primaryColumn lacking an
 * explicit initial value. toString returns m_title, which is null until set.
 */
package com.ibm.aui.swing;

import java.io.Serializable;
import java.util.Vector;

public class SrColumnDescriptor implements Serializable
{
	public String m_title = null;
	public String m_name = null;
	public boolean m_primaryColumn;
	public boolean m_editable = false;
	public String m_alignment = null;
	public String m_headerAlignment = null;
	public int m_defaultWidth = 0;
	public String m_cellRenderer = null;
	public String m_cellEditor = null;
	public String m_dataClass = null;
	public String m_attribute = null;
	public Vector m_itemDescriptors = null;
	public boolean m_treeColumn = false;
	public String m_imageSrc = null;

	public String m_hintText = null;

	/**
	 * The fixed serial version keeps serialized column descriptors readable while the class stays
	 * compatible.
	 */
	static final long serialVersionUID = 4452845003816439269L;
  
	public SrColumnDescriptor()
	{
	}

	public String toString()
	{
		return m_title;
	}

	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
