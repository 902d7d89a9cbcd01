/*
 * Loads the option images once in the constructor and draws them on each paint. The layout matches
 * LogoScreen.paintOptions, with each toggle shown through a 15 by 15 clip that selects a different
 * part of the same sheet.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionScreen {
	private Image baseImage;

	private Image titleImage;

	private Image musicToggleImage;

	private Image toggleImage;

	public OptionScreen() {
		loadImages();
	}

	public void releaseImages() {
		this.baseImage = null;
		this.titleImage = null;
		this.musicToggleImage = null;
		this.toggleImage = null;
	}

	private void loadImages() {
		try {
			this.baseImage = Image.createImage("/Base.png");
			this.titleImage = Image.createImage("/Title_Option.png");
			this.musicToggleImage = Image.createImage("/IsOpenMusic.png");
			this.toggleImage = Image.createImage("/OpenClose.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		g.drawImage(this.baseImage, 0, 0, 0);

		g.drawImage(this.titleImage, 81, 7, 0);

		g.drawImage(this.musicToggleImage, 39, 126, 0);
		g.setClip(40, 297, 15, 15);
		g.drawImage(this.toggleImage, 25, 297, 0);
		g.setClip(186, 297, 15, 15);
		g.drawImage(this.toggleImage, 186, 297, 0);
	}
}
