/*
 * Draws the startup logo and the title screen where the player turns music on or off. The logo
 * image loads at construction; the title images load in paintTitleScreen, which also clears
 * pendingDraw so that GameCanvas starts accepting title keys. musicOn is a static flag that
 * GameCanvas reads before every music call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleScreen
{
  public static boolean musicOn = true;
  public boolean pendingDraw;
  private Image logoImage;
  private Image baseImage;
  private Image titleImage;
  private Image musicToggleImage;
  private Image soundToggleImage;

 public TitleScreen()
  {
    pendingDraw = true;
    loadLogo();
  }

  public void releaseImages()
  {
    logoImage = null;
    baseImage = null;
    titleImage = null;
    musicToggleImage = null;
    soundToggleImage = null;
  }

 private void clearScreen(Graphics g)
  {
    g.setColor(0xffffff);
    // Fills the 176 by 220 screen white behind the logo.
    g.fillRect(0,0,176,220);
  }

 private void loadLogo()
  {
    try
    {
      logoImage = Image.createImage("/Logo.png");
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

 private void loadTitleImages()
  {
    try
    {
      baseImage = Image.createImage("/Base.png");
      titleImage = Image.createImage("/Title_Option.png");
      musicToggleImage = Image.createImage("/IsOpenMusic.png");
      soundToggleImage = Image.createImage("/OpenClose.png");
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void paintLogo(Graphics g)
  {
    clearScreen(g);
    g.drawImage(logoImage,45,67,0);
  }

 public void paintTitleScreen(Graphics g)
  {
    loadTitleImages();
    pendingDraw = false;
    g.drawImage(baseImage,0,0,0);
    g.drawImage(titleImage,58,4,0);
    g.drawImage(musicToggleImage,29,80,0);
    g.setClip(28,201,13,13);
    g.drawImage(soundToggleImage,28,201,0);
    // Both toggle spots use 13 by 13 clips. The second draws the image 13 px left of its clip, so
    // its columns 13 to 25 show at x 134, while the first spot shows columns 0 to 12.
    g.setClip(134,201,13,13);
    g.drawImage(soundToggleImage,121,201,0);
  }
}
