import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EndingScreen {
    private Image baseImage;
    private Image titleOptionImage;
    private Image musicToggleImage;
    private Image openCloseImage;
    
    public EndingScreen() {
    	loadImages();
    }
    
    public void releaseImages() {
    	baseImage=null;
    	titleOptionImage=null;
    	musicToggleImage=null;
    	openCloseImage=null;
    }

    /**
     * Loading stops at the first image that fails; that field and the ones after it stay null.
     */
    private void loadImages() {
        try {
        	this.baseImage = Image.createImage("/Base.png");
        	this.titleOptionImage = Image.createImage("/Title_Option.png");
        	this.musicToggleImage = Image.createImage("/IsOpenMusic.png");
        	this.openCloseImage = Image.createImage("/OpenClose.png");
        } catch (Exception ioe) {
           ioe.printStackTrace();
        }
    }
    
    public void paint(Graphics g) {
		g.drawImage(this.baseImage, 0, 0, 0);
		g.drawImage(this.titleOptionImage, 58, 4, 0);
		g.drawImage(this.musicToggleImage, 29, 80, 0);
		// Both cells are 13x13. The second shows the strip at 121 through a clip at 134, so its
		// second 13-px frame appears. The clip stays set after paint.
		g.setClip(28, 201, 13, 13);
		g.drawImage(this.openCloseImage,  28, 201, 0);
		g.setClip(134, 201, 13, 13);
		g.drawImage(this.openCloseImage,  121, 201, 0);
    }
}
