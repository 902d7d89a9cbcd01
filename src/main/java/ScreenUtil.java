import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreenUtil {
    public static final String[] wrapText(String s,Font f,int length) {
        //returns the representation of text in the form of an array of strings.
        if(s == null)
            return null;
        // Raises the width to at least the width of that one character, so a line has room for a
        // glyph of that width.
        if (length < f.charWidth('\u6826')) {
            length = f.charWidth('\u6826');
        }
        int nextDest = 0;
        int lineLength = 0;
        char ch;
        Vector lines = new Vector();
        while(s.length() > nextDest) {
            ch = s.charAt(nextDest);
            //do we have to break the line here
            switch (ch) {
	            // The tab becomes eight spaces in place and nextDest is not advanced, so the next
	            // pass measures the first of those spaces.
	            case '\t':
	                //convert tab to 8 spaces
	            	StringBuffer buf1 = new StringBuffer(s);
	                buf1.deleteCharAt(nextDest);
	                buf1.insert(nextDest, "        ");
	                s = buf1.toString();
	                break;
	            // The newline itself is dropped and scanning restarts at index 0 of the rest of
	            // the text.
	            case '\n':
	                lines.addElement(s.substring(0, nextDest));
	                s = s.substring(nextDest + 1);
	                //reset values
	                lineLength = 0;
	                nextDest = 0;
	                break;
	            default:
	                // A character that does not fit starts the next line. With width 10 and 4-px
	                // glyphs, "abc" gives "ab" then "c".
	                if ((lineLength + f.charWidth(ch)) > length) {
	                    lines.addElement(s.substring(0, nextDest));
	                    s = s.substring(nextDest);
	                    //reset values
	                    lineLength = 0;
	                    nextDest = 0;
	                } else {
	                    lineLength += f.charWidth(ch);
	                    nextDest++;
	                }
            }
        }
        // The remainder is always added, so the result has at least one entry; empty text gives
        // {""}.
        lines.addElement(s);
        String[] result =new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
    public static final void drawLines(Graphics g,String[] textLines,Font f,int xAlign,int yAlign,int itemHeight,int viewHeight,int scroll,int textColor) {
        g.setColor(textColor);
        g.setFont(f);
        for(int i=0;i<textLines.length;i++) {
            // Only lines whose top lies in [yAlign, yAlign+viewHeight) are drawn. With itemHeight
            // 15 and scroll -30, line 2 is drawn at yAlign.
            if((i*itemHeight+yAlign+scroll)<(yAlign+viewHeight) && (i*itemHeight+yAlign+scroll)>=yAlign)
            	g.drawString(textLines[i], xAlign, yAlign+i*itemHeight+scroll, 0);
        }
    }

    public static final void drawNumberImages(Graphics g,Image img,int number,int x,int y,int digitWidth,int digitHeight,int style,boolean inverse) {
    	// "x" and "y" is the position on the screen, "digitWidth" and "digitHeight" is the size of one digit
    	// "style" 1 means the digit strip is ordered 1-9 then 0, otherwise 0-9
    	// "inverse" draws the digits from the lowest one leftwards, otherwise from the highest one rightwards
    	if(number==0) {
    		// The clip is one digit cell, and the strip is shifted left so only the wanted digit
    		// shows inside it.
    		g.setClip(x, y, digitWidth, digitHeight);
    		if(style==1) {
    			g.drawImage(img, x-digitWidth*9, y, 0);
    		} else {
    			g.drawImage(img, x, y, 0);
    		}
    		// Restores the clip to the full 176x220 screen.
    		g.setClip(0, 0, 176, 220);
    		return;
    	}
		// Counts the digits, e.g. 305 gives n=3. For a negative number n is 0, so nothing is
		// drawn.
		int i,n=0,j=1;
		while (number/j > 0) {
			j=j*10;n++;
		}
		
		int s[] = new int[n];
		j=1;i=0;
		while (number/j > 0) {
			// s[0] holds the lowest digit, so 305 gives {5,0,3}.
			s[i]=(number/j)%10;
			j=j*10;i++;
		}
		if(inverse) {
			for(i=0;i<n;i++) {
	    		g.setClip(x, y, digitWidth, digitHeight);
				if(s[i]==0) {
		    		if(style==1) {
		    			g.drawImage(img, x-digitWidth*9, y, 0);
		    		} else {
		    			g.drawImage(img, x, y, 0);
		    		}
				} else {
					if(style==1) {
						// With style 1, digit d sits at offset d-1, so digit 3 with digitWidth 8
						// draws the strip at x-16.
						g.drawImage(img, x-digitWidth*(s[i]-1), y, 0);
					} else {
						g.drawImage(img, x-digitWidth*s[i], y, 0);
					}
				}
				x=x-digitWidth;
			}
		} else {
			for(i=n-1;i>=0;i--) {
	    		g.setClip(x, y, digitWidth, digitHeight);
				if(s[i]==0) {
		    		if(style==1) {
		    			g.drawImage(img, x-digitWidth*9, y, 0);
		    		} else {
		    			g.drawImage(img, x, y, 0);
		    		}
				} else {
					if(style==1) {
						g.drawImage(img, x-digitWidth*(s[i]-1), y, 0);
					} else {
						g.drawImage(img, x-digitWidth*s[i], y, 0);
					}
				}
				x=x+digitWidth;
			}
		}
		g.setClip(0, 0, 176, 220);
    }
    
    public static final void fillBlack(Graphics g) {
    	g.setColor(0);
    	g.fillRect(0, 0, 176, 220);
    }
    
    public static final void fillWhite(Graphics g) {
    	g.setColor(0xFFFFFF);
    	g.fillRect(0, 0, 176, 220);
    }
}
