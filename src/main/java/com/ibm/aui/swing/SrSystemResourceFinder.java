package com.ibm.aui.swing;

import com.ibm.ui.util.UtResourceLoader;
import com.ibm.ui.util.UtTrace;

import java.awt.MediaTracker;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;

/**
 * Static helpers that find message text, HTML documents, images and audio files through the class
 * loader of this class. All state is static, so every caller shares one message loader and one
 * image cache.
 */
public class SrSystemResourceFinder
{
  private static UtResourceLoader m_loader = null;
  private static boolean        debugFlag = false;
  private static final Integer        NOTFOUND = new Integer ( -1 );

  private static String         m_lastBundleLocale = null;
  private static String         m_lastDocumentLocale = null;
  private static Hashtable      m_imageDictionary = new Hashtable();

  // The name of a file found in the ui framework location.
  private final static String   m_pdmlHeaderName = "com/ibm/ui/framework/pdmlHeader.xml";
  private static int m_headerLineCount;

  //------------------------------------------------------------------------------------------------------------------

  static
  {
    m_loader = new UtResourceLoader( "com.ibm.aui.swing.SrMRI" );
  }

  /**
   * Constructing an instance replaces the shared static message loader for every caller. The last
   * instance built wins, and the static block's default holds only until then.
   */
  public SrSystemResourceFinder( String mriToken )
  {
    m_loader = new UtResourceLoader( mriToken );
  }

  public static final String format( String key )
  {
    return format( key, null );
  }

  /**
   * Numbers and Dates are passed through unchanged so MessageFormat can apply number and date
   * subformats to them. Every other argument becomes its String.valueOf text, so a null argument
   * shows as "null".
   */
  public static final String format( String key, Object[] args )
  {
    if( args != null )
    {
      Object[] tmp = new Object[ args.length ];
      for( int i = 0; i < args.length; i++ )
      {
        if( args[i] instanceof Number )
        {
          tmp[i] = args[i];
        }
        else if( args[i] instanceof Date )
        {
          tmp[i] = args[i];
        }
        else
        {
          tmp[i] = String.valueOf( args[i] );
          if( tmp[i] == null )
          {
            tmp[i] = "null";
          }
        }
      }
      // The pattern is looked up first and then filled. With null args the looked-up text is
      // returned without MessageFormat, so quotes and braces in it are left as written.
      return MessageFormat.format( m_loader.format( key ), tmp );
    }
    else
    {
      return m_loader.format( key );
    }

  }

  //------------------------------------------------------------------------------------------------------------------
  /**
   * This method locates the HTML document for the current locale (or specified Locale)
   * through the class loader.
   */
  public static final URL getHTMLDocument( String pdmlFn )
    throws MissingResourceException
  {
    return getHTMLDocument( pdmlFn, null, getLoader() );
  }

  public static final URL getHTMLDocument( String pdmlFn, Locale locale )
    throws MissingResourceException
  {
    return getHTMLDocument( pdmlFn, locale, getLoader() );
  }

  /**
   * This method loads the image file through the class loader, caching the result.
   */
  public static final ImageIcon getImageResource( String gifFn )
    throws MissingResourceException
  {
    return getImageResource( gifFn, getLoader() );
  }


  public static final URL getAudioResource( String wavFn )
    throws MissingResourceException
  {
    return getAudioResource( wavFn, getLoader() );
  }

  //------------------------------------------------------------------------------------------------------------------
  private static ClassLoader getLoader()
  {
    debug( "SecurityManager=" + System.getSecurityManager() );
    Class clazz = null;
    try
    {
      clazz = Class.forName( "com.ibm.aui.swing.SrSystemResourceFinder" );
    }
    catch( ClassNotFoundException e )
    {
      UtTrace.logError( m_loader.format( "noClassObject" ) );
    }

    ClassLoader loader = null;
    if( clazz != null )
    {
      loader = clazz.getClassLoader();
      if( loader == null )
      {
        loader = new SrSystemClassLoader();
      }
    }
    else
    {
      loader = new SrSystemClassLoader();
    }
    debug( "getLoader returning " + loader );
    return loader;
  }

  //------------------------------------------------------------------------------------------------------------------
  /**
   * This method locates the audio file through the given class loader.
   */
  private static synchronized URL getAudioResource( String audioFileName, ClassLoader loader )
    throws MissingResourceException
  {
    return loader.getResource( audioFileName );
  }

  //------------------------------------------------------------------------------------------------------------------
  /**
   * This method locates the HTML document for the current locale (or specified Locale),
   * falling back to less specific locale suffixes.
   */
  private static synchronized URL getHTMLDocument( String pdmlFn, Locale l, ClassLoader loader )
    throws MissingResourceException
  {
    String packageLocation = null;
    String fullFilePath = pdmlFn;
    int offset = pdmlFn.indexOf( '/' );
    if ( offset >= 0 )
    {
    	String packageName = pdmlFn.substring( 0, offset );

        packageLocation = packageName.replace( '.', '/' );
    	fullFilePath = packageLocation + pdmlFn.substring( offset );
    }

    // A null locale means the JVM default locale at the time of the call.
    Locale loc = ( l != null ) ? l : Locale.getDefault();

    String locString = "_" + loc.toString();  // e.g. _en_US
    URL    url = null;

    while( true )
    {
      String fn = fullFilePath + locString + ".html";
      debug( "Searching for HTML document " + fn );

      url = loader.getResource( fn );

      // Drops one suffix per miss. For en_US the search is help_en_US.html, then help_en.html,
      // then help.html, and after that the exception is thrown.
      if ( url == null )
      {
        // idx 0 means only one "_xx" part is left, so the next try is the name with no suffix. idx
        // -1 means the suffix is already empty and every candidate has failed.
        int idx = locString.lastIndexOf( '_' );
        if ( idx == -1 )
        {
          // create arg array for MRI message
          String[] msgParms = new String[1];
          // The message names the caller's pdmlFn with the full locale, not the expanded path that
          // was searched.
          msgParms[0] = new String( pdmlFn + "_" + loc );

          throw new MissingResourceException( m_loader.format( "htmlNotFound", msgParms ),
                  pdmlFn + "_" + loc, "" );
        }
        else if ( idx == 0 )
        {
          locString = "";
        }
        else
        {
          locString  = locString.substring( 0, idx );
        }
      }
      else
      {
        break;
      }
    }

    return url;
  }

  //------------------------------------------------------------------------------------------------------------------
  private static synchronized ImageIcon getImageResource( String pathNameSource, ClassLoader loader )
    throws MissingResourceException
  {
    //
    // Try to find the cached image
    //
    ImageIcon icon = (ImageIcon)m_imageDictionary.get ( pathNameSource );

    if ( icon != null )
    {
      // icon was found in cache. Return it - we're done!
      return icon;
    }

    InputStream is = loader.getResourceAsStream( pathNameSource );

    // A missing resource throws, but read errors further on are logged and return null. Callers
    // must handle both outcomes.
    if ( is == null )
    {
      String[] aParms = {pathNameSource};
      throw new MissingResourceException( m_loader.format( "imageFileNotFound", aParms ),
              pathNameSource, "" );
    }

    try
    {
      is = new BufferedInputStream( is );
      // NOTE: available() is not guaranteed to succeed correctly:
      // According to the JavaDOC docs:
      // "Returns the number of bytes that can be read from this file input stream without blocking.
      // The value returned is count - pos, which is the size of the file minus the current position.
      // This is only correct if the underlying operating system is not actively being used by other
      // threads. If they are, or if the file is extended by another process, the result may be wrong.
      // A single read or skip of this many bytes will not block,
      // but may read or skip fewer bytes. "
      int size = 0;
      try
      {
        size = is.available();
      }
      catch( IOException e )
      {
        UtTrace.logError( e );
        return null;
      }

      byte[] data;

      // When available() reports 0 or 1, the stream is read byte by byte into a growing buffer
      // instead.
      if ( size > 1 )
      {
        try
        {
          data = new byte[size];
          is.read( data );
        }
        catch( IOException e )
        {
          UtTrace.logError( e );
          return null;
        }
      }
      else
      {
        int byteCount = 0;
        int b;
        data = new byte[65535];

        try
        {
          b = is.read();
        }
        catch( IOException e )
        {
          UtTrace.logError( e );
          return null;
        }

        while ( b != -1 )
        {
          //
          // Bytes still remain to be read.
          //

          // Check to see if there's room in the file buffer
          if ( byteCount >= data.length )
          {
            // no more room, copy contents to a bigger file buffer
            byte[] tmp = new byte[ data.length * 2 ];
            System.arraycopy( data, 0, tmp, 0, data.length );
            data = tmp;
          }

          // there's some room, continue...
          data[byteCount++] = (byte)b;

          // Read in the next byte.
          try
          {
            b = is.read();
          }
          catch( IOException e )
          {
            UtTrace.logError( e );
            return null;
          }
        }
      }

      // At this point:
      // --------------
      // "data" contains the raw bytes of the image
      // "is" is the open input stream --> closed below.

      ImageIcon ret = new ImageIcon( data );
      debug( "IMAGE LOAD STATUS=" + ret.getImageLoadStatus() );

      // The icon is cached before its load status is checked, so an image that failed to decode is
      // also cached. Later calls return it without logging imageError again.
      m_imageDictionary.put( pathNameSource, ret );

      if ( ret.getImageLoadStatus() == MediaTracker.ERRORED )
      {
        String[] msgParms = {pathNameSource};
        UtTrace.logError( m_loader.format( "imageError", msgParms ) );
      }

      return ret;
    }
    finally
    {
      // This also runs on the early null returns. Closing the buffered wrapper closes the
      // underlying resource stream too.
      if ( is != null )
      {
        try
        {
          is.close();
        }
        catch( IOException e )
        {
          // ignore errors on close - not important.
        }
      }
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  private static void debug( String msg ) 
  {
    // Output goes to standard out, and only while debugFlag is true.
    if ( debugFlag )
    {
      System.out.println ( "SrSystemResourceFinder: " + msg );
    }
  }
}
