/*
 * Shows the main menu. One of six items is visible through a clip window over a vertical strip
 * image, between two arrows that move outward a pixel per frame and snap back. handleKey changes
 * selectedItem, which paint uses to offset the strip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
	private Image arrowImage;

	private Image menuImage;

	private Image backgroundImage;

	private int arrowPhase;

	public int selectedItem;

	public MenuScreen() {
		this.arrowPhase = 1;
		this.selectedItem = 0;
		loadImages();
	}

	public void releaseImages() {
		this.backgroundImage = null;
		this.menuImage = null;
		this.arrowImage = null;
		// Requests reclaiming of the images just dereferenced.
		System.gc();
	}

	/**
	 * Both arrows come from one image. The left clip shows its first 11 columns. The right image
	 * is drawn 11 pixels left of its clip, so columns 11 to 21 show.
	 */
	private void drawArrows(Graphics g, int leftX, int rightX) {
		g.setClip(leftX, 282, 11, 15);
		g.drawImage(this.arrowImage, leftX, 282, 0);
		g.setClip(rightX, 282, 11, 15);
		g.drawImage(this.arrowImage, rightX - 11, 282, 0);
	}

	private void loadImages() {
		try {
			this.backgroundImage = Image.createImage("/Menu_BG.png");
			this.menuImage = Image.createImage("/Menu.png");
			this.arrowImage = Image.createImage("/Arrow.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleKey(int keyCode) {
		// Keys 8 and 9 step through items 0 to 5, wrapping at both ends.
		if (keyCode == 8) {
			this.selectedItem -= 1;
			if (this.selectedItem == -1)
				this.selectedItem = 5;
		} else if (keyCode == 9) {
			this.selectedItem += 1;
			if (this.selectedItem == 6)
				this.selectedItem = 0;
		}
	}

	public void paint(Graphics g) {
		g.drawImage(this.backgroundImage, 0, 0, 0);
		switch (this.arrowPhase) {
		case 1:
			drawArrows(g, 60, 167);
			this.arrowPhase = 2;
			break;
		case 2:
			drawArrows(g, 59, 168);
			this.arrowPhase = 3;
			break;
		case 3:
			drawArrows(g, 58, 169);
			this.arrowPhase = 1;
		}

		// Items are 19 pixels tall in the strip. For item 2 the strip is drawn at y 242, so its
		// rows 38 to 56 fall in the window.
		g.setClip(82, 280, 75, 19);
		g.drawImage(this.menuImage, 82, 280 - this.selectedItem * 19, 0);
	}
}
