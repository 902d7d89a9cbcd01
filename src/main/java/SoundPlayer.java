/*
 * Wraps two MMAPI players loaded from JAR resources by name: musicPlayer for MIDI tracks and
 * effectPlayer for WAV effects. A track is loaded and prefetched, then started by startMusic;
 * stopMusic closes the music player and sets it to null, so the next track must be loaded again.
 * Exceptions are printed and not rethrown.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer
{
  public Player musicPlayer;
  public Player effectPlayer;

  long getMediaTime()
  {
    long time = 0L;
    try
    {
      time = musicPlayer.getMediaTime();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return time;
  }

 void loadMidi(String name,int loopCount)
  {
    try
    {
      // For example, Music_Menu becomes /Music_Menu.mid; a previous musicPlayer is not closed
      // here.
      musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/" + name + ".mid"),"audio/midi");
      musicPlayer.prefetch();
      // A count of -1 loops the track without end, and 1 plays it once.
      musicPlayer.setLoopCount(loopCount);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

 void loadWav(String name)
  {
    try
    {
      if(effectPlayer != null)
        effectPlayer.close();
      effectPlayer = Manager.createPlayer(getClass().getResourceAsStream("/" + name + ".wav"),"audio/x-wav");
      effectPlayer.prefetch();
      effectPlayer.setLoopCount(1);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

 void startMusic()
  {
    try
    {
      musicPlayer.start();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  void startEffect()
  {
    try
    {
      effectPlayer.start();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

 void restartMusic()
  {
    try
    {
      musicPlayer.setMediaTime(0L);
      musicPlayer.start();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

 /**
  * VolumeControl levels run from 0 to 100.
  */
 void setMusicVolume(int level)
  {
    ((VolumeControl)musicPlayer.getControl("VolumeControl")).setLevel(level);
  }

  void setEffectVolume(int level)
  {
    ((VolumeControl)effectPlayer.getControl("VolumeControl")).setLevel(level);
  }

 void stopMusic()
  {
    try
    {
      Thread.sleep(100L);
      musicPlayer.stop();
      musicPlayer.close();
      // Setting the field to null lets GameCanvas.stopMusic skip a stop when nothing is loaded.
      musicPlayer = null;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

 void stopEffect()
  {
    try
    {
      Thread.sleep(100L);
      // Stopping without closing keeps the effect player for another startEffect; loadWav closes
      // it when it is replaced.
      effectPlayer.stop();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
