package com.ibm.aui.swing;

/**
 * <B>SrUserDataException</B> is used by the framework as a way to throw an
 * exception that can indicate ownership of the element
 * that can be converted into a visual indication that
 * the element failed validation
 */
public class SrUserDataException  extends IllegalArgumentException {

  /**
   * The name of the task element that failed
   */
  private String m_taskElementName;


  /**
   * Constructor exactly the same as the parent
   */
  public SrUserDataException() {
    // Being an IllegalArgumentException, this is unchecked and need not be declared by throwing
    // methods.
    super();
  }//SrUserDataException


  /**
   * Constructor exactly the same as the parent
   * @param s The string with the message
   */
  public SrUserDataException(String s) {
    super(s);
  }//SrUserDataException


  /**
   * @return the name of the task element that failed
   */
  public String getFailingElement() {
    // Null until setFailingElement is called; neither constructor sets it.
    return m_taskElementName;
  }//getFailingElement


  /**
   * Setup the element we have that has failed!
   * @param taskElementName The failing element
   */
  public void setFailingElement(String taskElementName) {
    m_taskElementName = taskElementName;
  }//setFailingElement

  private static String getCopyright() {
    return "(C)Copyright Example Corp. 2000, 2001";
  }

}//class SrUserDataException
