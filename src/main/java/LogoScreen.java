/*
 * Draws two screens. paintLogo places the logo on a white background, and paintOptions loads the
 * option images and draws the same layout as OptionScreen, clearing needsLoad.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoScreen {
	public boolean needsLoad = true;

	public static boolean isFirstRun = true;

	private Image logoImage;

	private Image baseImage;

	private Image titleImage;

	private Image musicToggleImage;

	private Image toggleImage;

	public LogoScreen() {
		loadLogo();
	}

	public void releaseImages() {
		this.logoImage = null;
		this.baseImage = null;
		this.titleImage = null;
		this.musicToggleImage = null;
		this.toggleImage = null;
	}

	private void fillWhite(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 240, 320);
	}

	private void loadLogo() {
		try {
			this.logoImage = Image.createImage("/Logo.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadOptionImages() {
		try {
			this.baseImage = Image.createImage("/Base.png");
			this.titleImage = Image.createImage("/Title_Option.png");
			this.musicToggleImage = Image.createImage("/IsOpenMusic.png");
			this.toggleImage = Image.createImage("/OpenClose.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paintLogo(Graphics g) {
		fillWhite(g);

		g.drawImage(this.logoImage, 77, 117, 0);
	}

	public void paintOptions(Graphics g) {
		loadOptionImages();
		// Cleared once options are painted, though the images are reloaded on every call.
		this.needsLoad = false;

		g.drawImage(this.baseImage, 0, 0, 0);

		g.drawImage(this.titleImage, 81, 7, 0);

		g.drawImage(this.musicToggleImage, 39, 126, 0);
		// Each 15 by 15 clip shows a different part of the toggle sheet. Drawn at x 25 inside a
		// clip at x 40, sheet columns 15 to 29 show; drawn at 186 inside a clip at 186, columns 0
		// to 14 show.
		g.setClip(40, 297, 15, 15);
		g.drawImage(this.toggleImage, 25, 297, 0);
		g.setClip(186, 297, 15, 15);
		g.drawImage(this.toggleImage, 186, 297, 0);
	}
}
