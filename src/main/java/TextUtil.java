/*
 * Static helpers for the screens. wrapText splits a string into lines no wider than a pixel width,
 * and drawLines draws those lines inside a vertical band with a scroll offset. drawNumber draws an
 * integer from a digit sheet by clipping one cell per digit. The fill methods paint the whole 240
 * by 320 area black or white.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextUtil {
	public static final String[] wrapText(String text, Font f, int maxWidth) {
		if (text == null) {
			return null;
		}

		// The width of this fixed character is the floor for maxWidth.
		if (maxWidth < f.charWidth('\u6826')) {
			maxWidth = f.charWidth('\u6826');
		}

		int lineCharCount = 0;

		int lineStartIndex = 0;

		Vector textLines = new Vector();

		// Greedy character wrap with no word breaks: lineStartIndex walks the current line while
		// lineCharCount sums widths. At 8 pixels per character and maxWidth 160, 20 characters fit
		// and the 21st starts the next line.
		while (text.length() > lineStartIndex) {
			char c = text.charAt(lineStartIndex);
			switch (c) {
			case '\t':
				// The tab becomes eight spaces in place, and the index is not advanced, so the
				// spaces are measured on the next passes.
				StringBuffer sb = new StringBuffer(text);
				sb.deleteCharAt(lineStartIndex);
				sb.insert(lineStartIndex, "        ");
				text = sb.toString();
				break;
			case '\n':
				textLines.addElement(text.substring(0, lineStartIndex));
				text = text.substring(lineStartIndex + 1);
				lineCharCount = 0;
				lineStartIndex = 0;
				break;
			default:
				if (lineCharCount + f.charWidth(c) > maxWidth) {
					textLines.addElement(text.substring(0, lineStartIndex));
					text = text.substring(lineStartIndex);
					lineCharCount = 0;
					lineStartIndex = 0;
				} else {
					lineCharCount += f.charWidth(c);
					lineStartIndex++;
				}
			}
		}

		// Whatever remains becomes the last line, so empty text gives one empty line.
		textLines.addElement(text);
		String[] result = new String[textLines.size()];
		textLines.copyInto(result);
		return result;
	}

	public static final void drawLines(Graphics g, String[] lines, Font f, int x, int y, int lineHeight, int viewHeight,
			int scrollY, int color) {
		g.setColor(color);
		g.setFont(f);

		// Only lines whose top lies in [y, y+viewHeight) are drawn. scrollY shifts all lines and is 0
		// or negative when scrolled.
		for (int i = 0; i < lines.length; i++)
			if (y + i * lineHeight + scrollY >= y + viewHeight || y + i * lineHeight + scrollY < y)
				continue;
			else
				g.drawString(lines[i], x, y + i * lineHeight + scrollY, 0);
	}

	/**
	 * With style 1 the sheet holds digits 1-9 then 0, so d sits at cell d-1 and 0 at cell 9.
	 * Otherwise digit d sits at cell d.
	 */
	public static final void drawNumber(Graphics g, Image image, int num, int startX, int startY, int width,
			int height, int style, boolean inverse) {
		// Zero needs its own case because the digit loops below find no digits in it. A negative
		// num also yields zero digits and draws nothing.
		if (num == 0) {
			g.setClip(startX, startY, width, height);
			if (style == 1)
				g.drawImage(image, startX - 9 * width, startY, 0);
			else {
				g.drawImage(image, startX, startY, 0);
			}
			g.setClip(0, 0, 240, 320);
			return;
		}

		int temp = 1;

		int count = 0;
		while (num / temp > 0) {
			temp *= 10;
			count++;
		}

		int[] number = new int[count];

		temp = 1;

		count = 0;
		// Digits are stored least significant first, so 305 gives {5, 0, 3}.
		while (num / temp > 0) {
			number[count] = num / temp % 10;

			temp *= 10;

			count++;
		}

		// With inverse, drawing starts at the ones digit and moves left, so startX is the
		// rightmost cell; otherwise digits go left to right from startX.
		if (inverse) {
			for (int i = 0; i < number.length; i++) {
				g.setClip(startX, startY, width, height);
				if (number[i] == 0) {
					if (style == 1)
						g.drawImage(image, startX - 9 * width, startY, 0);
					else {
						g.drawImage(image, startX, startY, 0);
					}
				} else if (style == 1) {
					g.drawImage(image, startX - (number[i] - 1) * width, startY, 0);
				} else {
					g.drawImage(image, startX - number[i] * width, startY, 0);
				}
				startX -= width;
			}
		} else {
			for (int i = number.length - 1; i >= 0; i--) {
				g.setClip(startX, startY, width, height);
				if (number[i] == 0) {
					if (style == 1)
						g.drawImage(image, startX - 9 * width, startY, 0);
					else {
						g.drawImage(image, startX, startY, 0);
					}
				} else if (style == 1) {
					g.drawImage(image, startX - (number[i] - 1) * width, startY, 0);
				} else {
					g.drawImage(image, startX - number[i] * width, startY, 0);
				}
				startX += width;
			}

		}

		// Restores a full-screen clip after the per-digit clips.
		g.setClip(0, 0, 240, 320);
	}

	public static final void fillBlack(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
	}

	public static final void fillWhite(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 240, 320);
	}
}
