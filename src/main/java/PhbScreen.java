/*
 * Lists recorded times for four levels of five stages each, two levels per page. The constructor
 * loads images, cuts ten digit images from the number sheet and counts recorded scores via
 * SudokuGame.loadGame. paint reads SudokuGame.scores, skips entries equal to "A", and draws each
 * remaining entry as level, stage and time. togglePage flips pages only when more than ten entries
 * exist.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PhbScreen {
	private Image baseImage;

	private Image titleImage;

	private Image okImage;

	private Image timeNumberSheet;

	private Image colonImage;

	private Image[] digitImages;

	private Image levelImage;

	private Image dividerImage;

	private Image arrowImage;

	/**
	 * Count of entries not equal to "A", at most 4 * 5 = 20.
	 */
	private int totalCount = 0;

	private int pageIndex = 0;

	public PhbScreen() {
		this.digitImages = new Image[10];
		loadImages();
		// Must follow loadImages, because slicing reads timeNumberSheet.
		sliceDigits();
		countEntries();
	}

	public void releaseImages() {
		this.baseImage = null;
		this.titleImage = null;
		this.okImage = null;
		this.timeNumberSheet = null;
		this.colonImage = null;
		this.digitImages = null;
		this.arrowImage = null;
		this.levelImage = null;
		this.dividerImage = null;
	}

	private void countEntries() {
		if (SudokuGame.loadGame()) {
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 5; j++) {
					if (!SudokuGame.scores[i][j].equals("A")) {
						this.totalCount += 1;
						System.out.println("PHB -> TOTAL NUM = " + this.totalCount);
					}
				}
			}
		}
	}

	private void loadImages() {
		try {
			this.baseImage = Image.createImage("/Base.png");
			this.titleImage = Image.createImage("/Title_PHB.png");
			this.okImage = Image.createImage("/OK.png");
			this.timeNumberSheet = Image.createImage("/TimeNumber.png");
			this.colonImage = Image.createImage("/MaoHao.png");
			this.levelImage = Image.createImage("/Lv.png");
			this.dividerImage = Image.createImage("/HengGang.png");
			this.arrowImage = Image.createImage("/Sel_Arrow.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void togglePage() {
		if (this.totalCount <= 10) {
			return;
		}
		if (this.pageIndex == 0) {
			this.pageIndex = 1;
		} else {
			this.pageIndex = 0;
		}
	}

	public void paint(Graphics g) {
		int row = 0;

		int top = 52;
		int rowHeight = 22;
		g.drawImage(this.baseImage, 0, 0, 0);

		g.drawImage(this.titleImage, 91, 7, 0);

		g.drawImage(this.okImage, 31, 296, 0);
		// Page 0 covers levels 0 and 1, and page 1 covers levels 2 and 3. With five stages each, a
		// page holds at most ten rows, 22 pixels apart from y 52.
		for (int level = 2 * this.pageIndex; level < 2 + 2 * this.pageIndex; level++) {
			for (int stage = 0; stage < 5; stage++) {
				if (!SudokuGame.scores[level][stage].equals("A")) {
					// two minute digits, a separator, then two second digits
					int minuteTens = Integer.parseInt(SudokuGame.scores[level][stage].substring(0, 1));
					int minuteOnes = Integer.parseInt(SudokuGame.scores[level][stage].substring(1, 2));
					int secondTens = Integer.parseInt(SudokuGame.scores[level][stage].substring(3, 4));
					int secondOnes = Integer.parseInt(SudokuGame.scores[level][stage].substring(4, 5));

					g.drawImage(this.levelImage, 30, top + row * rowHeight, 0);

					// Labels are one-based: level 0 shows digit 1 and stage 4 shows digit 5.
					g.drawImage(this.digitImages[level + 1], 70, top + row * rowHeight, 0);

					g.drawImage(this.dividerImage, 88, top + 4 + row * rowHeight, 0);

					g.drawImage(this.digitImages[stage + 1], 102, top + row * rowHeight, 0);

					g.drawImage(this.digitImages[minuteTens], 155, top + row * rowHeight, 0);

					g.drawImage(this.digitImages[minuteOnes], 167, top + row * rowHeight, 0);

					g.drawImage(this.colonImage, 179, top + 2 + row * rowHeight, 0);

					g.drawImage(this.digitImages[secondTens], 186, top + row * rowHeight, 0);

					g.drawImage(this.digitImages[secondOnes], 198, top + row * rowHeight, 0);

					// row counts only drawn entries, so absent entries leave no gap.
					row++;

					System.out.println("PHB -> count = " + row);
				}
			}
		}
		if (this.totalCount > 10)
			g.drawImage(this.arrowImage, 111, 296, 0);
	}

	public void sliceDigits() {
		// Digit d is the 11 by 14 cell at x = d * 11 of the sheet, so digit 3 starts at x 33.
		for (int i = 0; i < 10; i++)
			this.digitImages[i] = Image.createImage(this.timeNumberSheet, i * 11, 0, 11, 14, 0);
	}
}
