/*
 * Draws the main menu and tracks which of its six entries is picked. The menu image is a vertical
 * strip seen through a 75 by 19 window and shifted up 19 px per entry of sliderIndex. The two
 * arrows shift one pixel per paint through three frames, so the animation speed follows how often
 * the caller repaints.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen2
{
  private int arrowFrame;
  private Image backgroundImage;
  private Image menuImage;
  private Image arrowImage;
  public int sliderIndex;

 public MenuScreen2()
  {
    arrowFrame = 1;
    sliderIndex = 0;
    loadImages();
  }

  public void releaseImages()
  {
    backgroundImage = null;
    menuImage = null;
    arrowImage = null;
    System.gc();
  }

 private void drawArrows(Graphics g,int x1,int x2)
  {
    g.setClip(x1,190,11,15);
    g.drawImage(arrowImage,x1,190,0);
    g.setClip(x2,190,11,15);
    // The right arrow is drawn 11 px left of its clip, so that clip shows the image from column 11
    // on, while the left clip shows its first 11 columns.
    g.drawImage(arrowImage,x2 - 11,190,0);
  }

 private void loadImages()
  {
    try
    {
      backgroundImage = Image.createImage("/Menu_BG.png");
      menuImage = Image.createImage("/Menu.png");
      arrowImage = Image.createImage("/Arrow.png");
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

 public void moveSlider(int direction)
  {
    if(direction == 8)
    {
      sliderIndex--;
      // Wraps both ways: left from 0 gives 5, and right from 5 gives 0.
      if(sliderIndex == -1)
        sliderIndex = 5;
    } else
    if(direction == 9)
    {
      sliderIndex++;
      if(sliderIndex == 6)
        sliderIndex = 0;
    }
  }

 public void paintMenu(Graphics g)
  {
    g.drawImage(backgroundImage,0,0,0);
    switch(arrowFrame)
    {
      default:
        break;
      case 1:
        drawArrows(g,31,135);
        arrowFrame = 2;
        break;
      case 2:
        drawArrows(g,30,136);
        arrowFrame = 3;
        break;
      case 3:
        drawArrows(g,29,137);
        arrowFrame = 1;
        break;
    }
    g.setClip(50,188,75,19);
    // For example, index 2 draws the strip at y 150, so rows 38 to 56 of it fill the window that
    // starts at 188.
    g.drawImage(menuImage,50,188 - sliderIndex * 19,0);
  }
}
