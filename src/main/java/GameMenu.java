import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the game manual and game details
 */
public class GameMenu {
    private Image baseImage;
    private Image titleImage;
    private Image okImage;
    private Font font = Font.getDefaultFont();
    private String descriptionText="Description:\n" +
    		"Your intelligence will be challenged by four beautiful high-school girls during Sudoku gameplay. Enjoy the experience of playing SuDoKu with your one hand. By passing each stage, you will get surprising rewards as the girls take off their clothes. Try it! SuDoKu- Hot School Girls are waiting for you.\n\nInstructions:" +
    		"\nOut of a total of 81 blocks, some of them will initially be filled in with a number. You need to fill each empty block with a number from 1- 9, and make sure that all of the numbers in the same row, the same column, and the same area of 3x3 blocks are not duplicated. You will pass each the stage after filling up all of the blocks correctly. \nDirection keys: move the focusing block.\nKeys 1-9: fill in the blank blocks with a number.\nLeft soft key: opens the game menu.\nRight soft key: erases the number.\nKey \u201c#\u201d : is the marking function.\nThe \u201cCheck\u201d option in game menu lets you check to see if all of your numbers are correct. Use \u201cCheck\u201d after filling up all of the blocks to see if you have passed the stage.";
    private String[] descriptionLines;
    private int scrollOffset=0;
    private int lineHeight=0;
    private int textX;
    private int textY;
    private int textWidth=140;
    private int viewHeight=140;

    public GameMenu() {
    	// Centres the text column: (176-140)/2 = 18.
    	textX=(176-textWidth)/2;
    	textY=40;
        loadImages();
        lineHeight= font.getHeight() + 3;
        descriptionLines = ScreenUtil.wrapText(this.descriptionText, font,textWidth);
        // The source text is kept only in wrapped form after construction.
        descriptionText = null;
    }
    
    public void releaseImages() {
    	baseImage=null;
    	titleImage=null;
    	okImage=null;
    }
    
    private void loadImages() {
        try {
        	this.baseImage = Image.createImage("/Base.png");
        	this.titleImage = Image.createImage("/Title_Guide.png");
            this.okImage = Image.createImage("/OK.png");
        } catch (Exception ioe) {
           ioe.printStackTrace();
        }
    }
    // Scrolls the description text: key 6 up, key 7 down.
    public void handleKey(int key) {
        // scrollOffset stays at or below 0 and moves in steps of three lines. Going up stops at
        // exactly 0, because the steps are equal.
        if (key==6) {
            // up
            if (this.scrollOffset < 0) {
                this.scrollOffset += 3 * this.lineHeight;
            }
        } else if (key==7) {
            // down
            if (this.scrollOffset >= -this.lineHeight * this.descriptionLines.length+(this.viewHeight-this.lineHeight-textY)) {
                this.scrollOffset -= 3 * this.lineHeight;
            } else {
                //reached end
            }
        }
    }
    
    public void paint(Graphics g) {
		g.drawImage(this.baseImage, 0, 0, 0);
		g.drawImage(this.titleImage, 58, 4, 0);
		g.drawImage(this.okImage, 22, 201, 0);
        // Text colour 0 is black.
        ScreenUtil.drawLines(g, this.descriptionLines, font, textX, textY, this.lineHeight, viewHeight, this.scrollOffset, 0); 
    }
}
