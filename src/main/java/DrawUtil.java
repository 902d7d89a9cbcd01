/*
 * Text and numbers are drawn on a 176 by 208 screen using MIDP graphics. wrapText splits a string
 * into lines that fit a pixel width, and drawLines paints those lines inside a scrolled window.
 * drawNumber draws an integer by clipping single digit cells out of one image strip, and the fill
 * methods clear the screen to black or white.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawUtil {
	
	public static final String[] wrapText(String s, Font font, int width) {
		if (s == null) {
			return null;
		}
		
		// Widths below one glyph of this wide character are raised to that glyph's width.
		if (width < font.charWidth('\u6826')) {
			width = font.charWidth('\u6826');
		}
		
		int pos = 0;
		int lineWidth = 0;
		Vector v = new Vector();
		
		while (s.length() > pos) {
			// Get current character.
		    char chrAt = s.charAt(pos);
		    switch (chrAt) {
		    // If this current character is a tab. '\t'.
		     case '\t':
		    	 {
				    // The tab is replaced by eight spaces without advancing pos, so the next pass
				    // measures the first inserted space.
				    StringBuffer sb = new StringBuffer(s);
				    sb.deleteCharAt(pos);
				    String tabString = "        ";
				    sb.insert(pos, tabString);
				    s = sb.toString();
				}
		    	break;
		    // If this current character is an end of line. '\n'.
		     case '\n':
		    	 // The text before the newline becomes a line, and the newline itself is dropped
		    	 // from the rest.
		    	 v.addElement(s.substring(0, pos));
		    	 s = s.substring(pos + 1);
		    	 pos = lineWidth = 0;
		    	 break;
		     default:
		         // Breaks before a character that would overflow, which then starts the next line.
		         // For example, with width 20 and 6-pixel glyphs, three fit (18) and the fourth
		         // would make 24.
		         if (lineWidth + font.charWidth(chrAt) > width) {
		        	 v.addElement(s.substring(0, pos));
		        	 s = s.substring(pos);
		        	 pos = lineWidth = 0;
		         } else {
		             lineWidth += font.charWidth(chrAt);
		             pos++;
		         }
		         break;
		     }
		 }
		
		 // The remaining text is always added, so an empty string gives one empty line.
		 v.addElement(s);
		 String[] result = new String[v.size()];
		 v.copyInto(result);
		 return result;
	}
	
	public static final void drawLines(Graphics g, String[] lines, Font font, int x, int startY, 
		int lineHeight, int winheight, int scrollY, int color) {
		 
		g.setColor(color);
		g.setFont(font);
		
		for (int i = 0; i < lines.length; ++i) {
			// Only display the strings currently in the visible area (based on the y's current position).
			if (startY + i * lineHeight + scrollY < startY + winheight 
			 && startY + i * lineHeight + scrollY >= startY) {
				g.drawString(lines[i], x, startY + i * lineHeight + scrollY, 0);
			}
		}
	}
	
	public static final void drawNumber(Graphics g, Image numImg, int number, int x, int y, 
		int width, int height, int alignment, boolean direction) {
		
		//根据图片直接显示对应的数字
		// direction: true draws the digits right to left, false left to right.
		// alignment 1: the strip holds digits 1-9 followed by 0; otherwise 0-9.
		if (number == 0) {
			// The clip shows one cell, and the strip is shifted so the wanted digit lies under it.
			// Zero sits at offset 9 when alignment is 1.
			g.setClip(x, y, width, height);
			if (alignment == 1) {
				g.drawImage(numImg, x - 9 * width, y, 0);
			} else {
				g.drawImage(numImg, x, y, 0);
			}
			
			g.setClip(0, 0, 176, 208);
			return;
		}
		int length = 0;
		int n = 1;
		
		// Counts the digits: 407 gives length 3. Zero or negative input leaves length 0.
		while (number / n > 0) {
			n *= 10;
			length++;
		}
		
		int[] str = new int[length];
		int j = 1;
		int k = 0;
		
		while (true) {
			if (number / j <= 0) {
				break;
			}
			
			// Digits are stored least significant first, so 407 gives {7,0,4}.
			str[k] = number / j % 10;
			j *= 10;
			k++;
		}
		 
		// Right-to-left drawing starts at the units digit at x. The other branch starts at the top
		// digit and moves right.
		if (direction) {
			for (int i = 0; i < length; i++) {
				g.setClip(x, y, width, height);
				if (str[i] == 0) {
					if (alignment == 1) {
						g.drawImage(numImg, x - 9 * width, y, 0);
					} else {
						g.drawImage(numImg, x, y, 0);
					}
				} else {
					if (alignment == 1) {
						g.drawImage(numImg, x - (str[i] - 1) * width, y, 0);
					} else {
						g.drawImage(numImg, x - str[i] * width, y, 0);
					}
				}
				
				x -= width;
			}
		} else {
			for (int i = length - 1; i >= 0; i--) {
				g.setClip(x, y, width, height);
				if (str[i] == 0) {
					if (alignment == 1) {
						g.drawImage(numImg, x - 9 * width, y, 0);
					} else {
						g.drawImage(numImg, x, y, 0);
					}
				} else {
					if (alignment == 1) {
						g.drawImage(numImg, x - (str[i] - 1) * width, y, 0);
					} else {
						g.drawImage(numImg, x - str[i] * width, y, 0);
					}
				}
				
				x += width;
			}
		}
		
		// The clip is restored to the full screen.
		g.setClip(0, 0, 176, 208);
	}
	
	public static final void fillBlack(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
	}
	
	public static final void fillWhite(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 176, 208);
	}
}
