/*
 * Shows one unlocked photo at a time, with three hearts that alternate between a small and a large
 * image on each paint. The constructor counts nonzero bigPassed flags after SudokuGame.loadGame,
 * and loads the first photo only when the first flag is 1. handleKey cycles photoIndex through 1
 * to unlockedCount and reloads the photo. paint places the photo and hearts from per-photo tables.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PhotoScreen {
	private Image baseImage;

	private Image titleImage;

	private Image okImage;

	private Image photoImage;

	private Image heartBigImage;

	private Image heartSmallImage;

	private Image arrowImage;

	private int unlockedCount = 0;

	/**
	 * One-based. It selects the resource file and row photoIndex - 1 of the layout tables.
	 */
	private int photoIndex = 1;

	private boolean heartBright = true;

	public PhotoScreen() {
		loadImages();
		countUnlocked();
		// Checked after countUnlocked, which calls SudokuGame.loadGame.
		if (SudokuGame.bigPassed[0] == 1)
			loadPhoto();
	}

	public void releaseImages() {
		this.baseImage = null;
		this.titleImage = null;
		this.okImage = null;
		this.photoImage = null;
		this.heartBigImage = null;
		this.heartSmallImage = null;
		this.arrowImage = null;
	}

	private void countUnlocked() {
		if (SudokuGame.loadGame()) {
			for (int i = 0; i < 4; i++) {
				if (SudokuGame.bigPassed[i] != 0) {
					this.unlockedCount += 1;
					System.out.println("Photo = " + this.unlockedCount);
				}
			}
		}
	}

	private void loadImages() {
		try {
			this.baseImage = Image.createImage("/Base.png");
			this.titleImage = Image.createImage("/Title_Photo.png");
			this.okImage = Image.createImage("/OK.png");
			this.heartBigImage = Image.createImage("/Heart_b.png");
			this.heartSmallImage = Image.createImage("/Heart_s.png");
			this.arrowImage = Image.createImage("/Sel_Arrow.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadPhoto() {
		try {
			this.photoImage = Image.createImage("/mm" + this.photoIndex + "_0.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleKey(int keyCode) {
		// With zero or one unlocked photo there is nothing to switch to.
		if (this.unlockedCount == 0 || this.unlockedCount == 1)
			return;
		if (keyCode == 6) {
			this.photoIndex -= 1;
			if (this.photoIndex == 0)
				this.photoIndex = this.unlockedCount;
		} else if (keyCode == 7) {
			this.photoIndex += 1;
			if (this.photoIndex > this.unlockedCount) {
				this.photoIndex = 1;
			}
		}
		// Any other key code also reaches this reload, with the index unchanged.
		loadPhoto();
	}

	public void paint(Graphics g) {
		int i = this.photoIndex - 1;
		int[][] photoLayout = { { 50, 146, 51, 60, 4, 150, 19, 36, 42, 39 }, { 79, 126, 44, 75, 78, 166, 23, 69, 29, 39 },
				{ 63, 98, 21, 52, 54, 123, 18, 48, 39, 39 }, { 26, 82, 34, 158, 25, 154, 19, 67, 65, 39 } };

		// Each row holds three x, y pairs, one per heart.
		int[][] heartPositions = { { 112, 122, 153, 109, 116, 234 }, { 85, 179, 133, 166, 133, 166 },
				{ 65, 141, 65, 141, 150, 183 }, { 107, 145, 141, 150, 120, 216 } };

		// Columns 8 and 9 give the photo's top-left; for the first photo that is (42, 39).
		int photoX = photoLayout[i][8];
		int photoY = photoLayout[i][9];

		g.drawImage(this.baseImage, 0, 0, 0);

		g.drawImage(this.titleImage, 82, 7, 0);

		g.drawImage(this.okImage, 31, 296, 0);
		if (this.unlockedCount > 1)
			g.drawImage(this.arrowImage, 111, 296, 0);
		if (this.unlockedCount == 0) {
			return;
		}
		g.drawImage(this.photoImage, photoX, photoY, 0);
		if (this.heartBright) {
			g.drawImage(this.heartSmallImage, heartPositions[i][0], heartPositions[i][1], 0);
			g.drawImage(this.heartSmallImage, heartPositions[i][2], heartPositions[i][3], 0);
			g.drawImage(this.heartSmallImage, heartPositions[i][4], heartPositions[i][5], 0);
			this.heartBright = false;
		} else {
			// Big hearts are drawn 2 pixels up and left of the small-heart positions.
			g.drawImage(this.heartBigImage, heartPositions[i][0] - 2, heartPositions[i][1] - 2, 0);
			g.drawImage(this.heartBigImage, heartPositions[i][2] - 2, heartPositions[i][3] - 2, 0);
			g.drawImage(this.heartBigImage, heartPositions[i][4] - 2, heartPositions[i][5] - 2, 0);
			this.heartBright = true;
		}
	}
}
