/*
 * Plays an audio file in response to an action event. play looks up the URL on the calling thread
 * and logs a missing file; playClip then runs on a new daemon thread, opening and starting a Clip
 * that closes itself when it stops. The source is read once per press, so it can be changed
 * between presses, as SrAudioTableCellEditor does.
 */
package com.ibm.aui.swing;

import com.ibm.ui.util.UtTrace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.MissingResourceException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Plays an audio file when its button (or menu item) is pressed. The file is found through the
 * class loader (SrSystemResourceFinder.getAudioResource) and played on a thread of its own, so
 * the event thread never waits for it. A file that cannot be found or played, for instance where
 * there is no sound device, is logged and the press does nothing else.
 */
public class SrAudioActionListener implements ActionListener
{
    private String m_audioSrc;

    /**
     * @param audioSrc the class loader path of the audio file
     */
    public SrAudioActionListener(String audioSrc)
    {
        m_audioSrc = audioSrc;
    }

    public String getAudioSrc()
    {
        return m_audioSrc;
    }

    public void setAudioSrc(String audioSrc)
    {
        m_audioSrc = audioSrc;
    }

    public void actionPerformed(ActionEvent e)
    {
        play();
    }

    /**
     * Starts playing the audio file in the background.
     */
    void play()
    {
        // Copied into a final local so the thread plays the file that was current at the press,
        // even if setAudioSrc is called meanwhile; with no source, the press does nothing.
        final String src = m_audioSrc;
        if (src == null)
        {
            return;
        }

        URL url = null;
        try
        {
            url = SrSystemResourceFinder.getAudioResource(src);
        }
        catch (MissingResourceException e)
        {
            // A resource lookup that throws is treated the same as one that returns null, so both
            // paths reach the single log call below.
            url = null;
        }
        if (url == null)
        {
            UtTrace.logError(SrSystemResourceFinder.format("audioFileNotFound", new Object[] { src }));
            return;
        }

        final URL audioUrl = url;
        Thread player = new Thread("SrAudioActionListener")
        {
            public void run()
            {
                playClip(src, audioUrl);
            }
        };
        // As a daemon thread, the player does not keep the JVM alive after the last other thread
        // ends.
        player.setDaemon(true);
        player.start();
    }

    private static void playClip(String src, URL url)
    {
        AudioInputStream stream = null;
        Clip clip = null;
        try
        {
            stream = AudioSystem.getAudioInputStream(url);
            clip = AudioSystem.getClip();
            final Clip openClip = clip;
            // The listener is added before open and start, so the STOP event at the end of
            // playback cannot be missed and the clip line is always released.
            clip.addLineListener(new LineListener()
            {
                public void update(LineEvent event)
                {
                    // The clip is given back once it has played to its end (or was stopped).
                    if (event.getType() == LineEvent.Type.STOP)
                    {
                        openClip.close();
                    }
                }
            });
            // A Clip reads its audio data while it opens, so the stream can be closed in the
            // finally block once start returns.
            clip.open(stream);
            clip.start();
        }
        catch (Exception e)
        {
            // UnsupportedAudioFileException, IOException, LineUnavailableException, and
            // IllegalArgumentException or SecurityException where no line can be had.
            UtTrace.logError(SrSystemResourceFinder.format("audioError", new Object[] { src, e }));
            // The clip may already have been obtained before the failure, so it is closed here to
            // give its line back.
            if (clip != null)
            {
                clip.close();
            }
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (java.io.IOException e)
                {
                    // nothing more to do
                }
            }
        }
    }
}
