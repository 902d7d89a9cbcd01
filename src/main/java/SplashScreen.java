/*
 * Paints a logo screen and an options screen that shows a music setting. The constructor loads
 * only the logo. paintOptions reloads its four images on every call and sets firstFrame to false.
 * release drops all image references. If an image fails to load, the stack trace is printed and
 * that image stays null.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen {

	public SplashScreen() {
		loadLogo();
	}
	
	public void release() {
		logoImage = null;
		baseImage = null;
		titleImage = null;
		musicImage = null;
		openCloseImage = null;
	}
	
	private void fillBackground(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 176, 208);
	}
	
	private void loadLogo() { 
		try { 
			// Load images required for this class only.
			logoImage = Image.createImage("/Logo.png");
		} catch (Exception ex) { 
			ex.printStackTrace();
		} 
	}
	
	private void loadOptionImages() { 
		try { 
			// Load images required for this class only.
			baseImage = Image.createImage("/Base.png");
			titleImage = Image.createImage("/Title_Option.png");
			musicImage = Image.createImage("/IsOpenMusic.png");
			openCloseImage = Image.createImage("/OpenClose.png");
		} catch (Exception ex) { 
			ex.printStackTrace();
		} 
	}
	
	public void paintLogo(Graphics g) {
		fillBackground(g);
		g.drawImage(logoImage, 45, 61, 0);
	}
	
	public void paintOptions(Graphics g) {
		loadOptionImages();
		firstFrame = false;
		
		g.drawImage(baseImage, 0, 0, 0);
		g.drawImage(titleImage, 58, 7, 0);
		g.drawImage(musicImage, 29, 80, 0);
		
		// Each 13 by 13 clip shows one cell of the OpenClose strip. The second draw starts 13
		// pixels left of its clip, so it shows the strip's second cell. The clip is still set to
		// that cell when the method returns.
		g.setClip(28, 188, 13, 13);
		g.drawImage(openCloseImage, 28, 188, 0);
		g.setClip(134, 188, 13, 13);
		g.drawImage(openCloseImage, 121, 188, 0);
	}
	
	public boolean firstFrame = true;
	/**
	 * This field is static, so every SplashScreen instance shares the music setting.
	 */
	public static boolean musicOn = true;
	private Image logoImage;
	private Image baseImage;
	private Image musicImage;
	private Image openCloseImage;
	private Image titleImage;
}
