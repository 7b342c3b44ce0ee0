/*
 * A class loader that passes every lookup to the system loader: loadClass ignores resolve and
 * calls findSystemClass, and both resource methods call the static ClassLoader system variants.
 */
package com.ibm.aui.swing;

class SrSystemClassLoader extends ClassLoader
{
	protected java.lang.Class loadClass(String classname, boolean resolve) throws java.lang.ClassNotFoundException 
	{
		return findSystemClass(classname);
	}

	public java.io.InputStream getResourceAsStream(String resourceName) 
	{
		return ClassLoader.getSystemResourceAsStream(resourceName);
	}

	public java.net.URL getResource(String resourceName)
	{
		return ClassLoader.getSystemResource(resourceName);
	}

	private static String getCopyright() 
	{
			return "(C)Copyright Sample Company 2000, 2001";
	}

}
