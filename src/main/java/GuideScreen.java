/*
 * Shows a scrollable help page. The constructor loads the base, title and OK images, wraps the
 * built-in guide text into lines that fit textWidth using the default font, and then drops the raw
 * string. handleKey moves scrollOffset three lines at a time. paint draws the images and passes
 * the lines and the offset to TextUtil.drawLines, which draws only within a viewHeight-tall band
 * starting at textY.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuideScreen {
	private Image baseImage;

	private Image titleImage;

	private Image okImage;

	private Font textFont = Font.getDefaultFont();

	private String guideText = "Description:\nYour intelligence will be challenged by four beautiful high-school girls during Sudoku gameplay. Enjoy the experience of playing SuDoKu with your one hand. By passing each stage, you will get surprising rewards as the girls take off their clothes. Try it! SuDoKu- Hot School Girls are waiting for you.\n\nInstructions:\nOut of a total of 81 blocks, some of them will initially be filled in with a number. You need to fill each empty block with a number from 1- 9, and make sure that all of the numbers in the same row, the same column, and the same area of 3x3 blocks are not duplicated. You will pass each the stage after filling up all of the blocks correctly. \nDirection keys: move the focusing block.\nKeys 1-9: fill in the blank blocks with a number.\nLeft soft key: opens the game menu.\nRight soft key: erases the number.\nKey \u201c#\u201d : is the marking function.\nThe \u201cCheck\u201d option in game menu lets you check to see if all of your numbers are correct. Use \u201cCheck\u201d after filling up all of the blocks to see if you have passed the stage.";

	private String[] wrappedLines;

	private int textX;

	private int textY;

	private int scrollOffset = 0;

	private int lineHeight = 0;

	/**
	 * Wrap width in pixels. With the 240-pixel width used in the constructor, the text block
	 * starts at x = (240 - 160) / 2 = 40.
	 */
	private int textWidth = 160;

	private int viewHeight = 200;

	public GuideScreen() {
		this.textX = (240 - this.textWidth) / 2;
		this.textY = 60;
		loadImages();
		// Three pixels of spacing are added under each font line. lineHeight must be set here
		// because handleKey uses it as the scroll step.
		this.lineHeight = this.textFont.getHeight() + 3;
		this.wrappedLines = TextUtil.wrapText(this.guideText, this.textFont, this.textWidth);

		// Only wrappedLines is needed after wrapping, so the source string is released.
		this.guideText = null;
	}

	public void releaseImages() {
		this.baseImage = null;
		this.titleImage = null;
		this.okImage = null;
	}

	private void loadImages() {
		try {
			this.baseImage = Image.createImage("/Base.png");
			this.titleImage = Image.createImage("/Title_Guide.png");
			this.okImage = Image.createImage("/OK.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleKey(int keyCode) {
		if (keyCode == 6) {
			// Key 6 scrolls back toward the top. The offset only moves from 0 in steps of 3 *
			// lineHeight, so it stops exactly at 0.
			if (this.scrollOffset < 0)
				this.scrollOffset += 3 * this.lineHeight;
		} else if (keyCode == 7) {
			// Scrolling down stops once the offset passes the last-line limit. With a font height
			// of 15 (lineHeight 18) and 40 lines, the limit is -720 + (200 - 18 - 60) = -598. The
			// offset then runs 0, -54, ... -594, -648, and further presses are ignored.
			if (this.scrollOffset < -this.lineHeight * this.wrappedLines.length
					+ (this.viewHeight - this.lineHeight - this.textY))
				return;
			this.scrollOffset -= 3 * this.lineHeight;
		}
	}

	public void paint(Graphics g) {
		g.drawImage(this.baseImage, 0, 0, 0);

		g.drawImage(this.titleImage, 82, 7, 0);

		g.drawImage(this.okImage, 31, 296, 0);

		TextUtil.drawLines(g, this.wrappedLines, this.textFont, this.textX, this.textY, this.lineHeight, this.viewHeight,
				this.scrollOffset, 0);
	}
}
