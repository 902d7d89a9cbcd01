/*
 * Presents four level choices in a two-by-two grid. The highlighted choice is drawn from its
 * bright image and the rest from dark images. The constructor loads all images and counts passed
 * levels through SudokuGame.loadGame and bigPassed. That count limits which indices handleKey lets
 * selectedIndex reach. paint reads selectedIndex to pick the bright tile and the position of a
 * bobbing arrow, and selectedIndex is public for callers to read.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelSelectScreen {
	private Image cancelImage;

	private Image okImage;

	private Image baseImage;

	private Image titleImage;

	private Image arrowImage;

	private Image girl1Bright;

	private Image girl2Bright;

	private Image girl3Bright;

	private Image girl4Bright;

	private Image girl1Dark;

	private Image girl2Dark;

	private Image girl3Dark;

	private Image girl4Dark;

	/**
	 * Cycles 0 to 3 on each paint, moving the arrow down 0, 2, 4 and 6 pixels.
	 */
	private int arrowFrame;

	public int selectedIndex = 0;

	/**
	 * Number of nonzero bigPassed flags, from 0 to 4. Only the count matters, not which flags are
	 * set.
	 */
	private int passedCount = 0;

	/**
	 * Top-left of the tile grid. Columns sit 115 pixels apart and rows 128 pixels apart.
	 */
	private int originX = 30;

	private int originY = 65;

	public LevelSelectScreen() {
		this.arrowFrame = 0;
		loadImages();
		countPasses();
	}

	public void releaseImages() {
		this.baseImage = null;
		this.titleImage = null;
		this.okImage = null;
		this.cancelImage = null;
		this.arrowImage = null;
		this.girl1Bright = null;
		this.girl2Bright = null;
		this.girl3Bright = null;
		this.girl4Bright = null;
		this.girl1Dark = null;
		this.girl2Dark = null;
		this.girl3Dark = null;
		this.girl4Dark = null;
	}

	/**
	 * Runs only if SudokuGame.loadGame() reports success; otherwise passedCount stays 0 and the
	 * selection is locked at index 0.
	 */
	private void countPasses() {
		if (SudokuGame.loadGame()) {
			for (int i = 0; i < 4; i++) {
				if (SudokuGame.bigPassed[i] != 0) {
					this.passedCount++;
					System.out.println("Pass = " + this.passedCount);
				}
			}
		}
	}

	private void loadImages() {
		try {
			this.baseImage = Image.createImage("/Base.png");
			this.titleImage = Image.createImage("/Title_SelLevel.png");
			this.okImage = Image.createImage("/OK.png");
			this.cancelImage = Image.createImage("/Cancel.png");
			this.arrowImage = Image.createImage("/Sel_Arrow.png");
			this.girl1Bright = Image.createImage("/mm1_sel_liang.png");
			this.girl2Bright = Image.createImage("/mm2_sel_liang.png");
			this.girl3Bright = Image.createImage("/mm3_sel_liang.png");
			this.girl4Bright = Image.createImage("/mm4_sel_liang.png");
			this.girl1Dark = Image.createImage("/mm1_sel_an.png");
			this.girl2Dark = Image.createImage("/mm2_sel_an.png");
			this.girl3Dark = Image.createImage("/mm3_sel_an.png");
			this.girl4Dark = Image.createImage("/mm4_sel_an.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleKey(int keyCode) {
		// With nothing passed, the selection stays at index 0.
		if (this.passedCount == 0) {
			return;
		}
		// Key 6 steps back and wraps from 0 to the highest reachable index. That is passedCount,
		// or 3 when all four are passed, since index 4 has no tile.
		if (keyCode == 6) {
			this.selectedIndex -= 1;
			if (this.selectedIndex == -1) {
				if (this.passedCount == 4) {
					this.selectedIndex = 3;
				} else {
					this.selectedIndex = this.passedCount;
				}

			}

		} else if (keyCode == 7) {
			// Key 7 steps forward and wraps to 0 past index 3 or past passedCount, so the
			// reachable range is 0 to min(passedCount, 3). With two passes the cycle is 0, 1, 2,
			// 0.
			this.selectedIndex += 1;
			if (this.selectedIndex == 4) {
				this.selectedIndex = 0;
			} else if (this.selectedIndex > this.passedCount) {
				this.selectedIndex = 0;
			}

		}

	}

	public void paint(Graphics g) {
		g.drawImage(this.baseImage, 0, 0, 0);

		g.drawImage(this.titleImage, 82, 7, 0);

		g.drawImage(this.okImage, 31, 296, 0);

		g.drawImage(this.cancelImage, 178, 296, 0);
		// The selected tile's bright image is drawn at its cell corner, and each dark image 6
		// pixels right and down from its cell corner.
		switch (this.selectedIndex) {
		case 0:
			g.drawImage(this.girl1Bright, this.originX, this.originY, 0);
			g.drawImage(this.girl2Dark, this.originX + 115 + 6, this.originY + 6, 0);
			g.drawImage(this.girl3Dark, this.originX + 6, this.originY + 128 + 6, 0);
			g.drawImage(this.girl4Dark, this.originX + 115 + 6, this.originY + 128 + 6, 0);

			break;
		case 1:
			g.drawImage(this.girl2Bright, this.originX + 115, this.originY, 0);
			g.drawImage(this.girl1Dark, this.originX + 6, this.originY + 6, 0);
			g.drawImage(this.girl3Dark, this.originX + 6, this.originY + 128 + 6, 0);
			g.drawImage(this.girl4Dark, this.originX + 115 + 6, this.originY + 128 + 6, 0);

			break;
		case 2:
			g.drawImage(this.girl3Bright, this.originX, this.originY + 128, 0);
			g.drawImage(this.girl1Dark, this.originX + 6, this.originY + 6, 0);
			g.drawImage(this.girl2Dark, this.originX + 115 + 6, this.originY + 6, 0);
			g.drawImage(this.girl4Dark, this.originX + 115 + 6, this.originY + 128 + 6, 0);

			break;
		case 3:
			g.drawImage(this.girl4Bright, this.originX + 115, this.originY + 128, 0);
			g.drawImage(this.girl1Dark, this.originX + 6, this.originY + 6, 0);
			g.drawImage(this.girl2Dark, this.originX + 115 + 6, this.originY + 6, 0);
			g.drawImage(this.girl3Dark, this.originX + 6, this.originY + 128 + 6, 0);
		}

		// The arrow uses x 60 for the left column and 175 for the right, and y 41 for the top row
		// and 169 for the bottom.
		switch (this.selectedIndex) {
		case 0:
			g.drawImage(this.arrowImage, 60, 41 + this.arrowFrame * 2, 0);
			break;
		case 1:
			g.drawImage(this.arrowImage, 175, 41 + this.arrowFrame * 2, 0);
			break;
		case 2:
			g.drawImage(this.arrowImage, 60, 169 + this.arrowFrame * 2, 0);
			break;
		case 3:
			g.drawImage(this.arrowImage, 175, 169 + this.arrowFrame * 2, 0);
		}

		this.arrowFrame += 1;
		if (this.arrowFrame == 4)
			this.arrowFrame = 0;
	}
}
