import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen {
    private Image baseImage;
    private Image titleImage;
    private Image okImage;
    private Image photoImage;
    private Image heartBigImage;
    private Image heartSmallImage;
    private Image selectArrowImage;
    /**
     * photoIndex is 1-based and stays in 1..photoCount; paint uses photoIndex-1 as the row.
     */
    private int photoCount=0;
    private int photoIndex=1;
	private boolean heartToggle;

    
    public HelpScreen() {
    	heartToggle=true;
    	loadImages();
    	countPhotos();
    	// The first photo loads only when flag 0 equals 1. Otherwise photoImage stays null until a
    	// key loads one.
    	if(SudokuGame.bigPassed[0]==1) {
    		loadPhotoImage();
    	}
    }
    
    public void releaseImages() {
    	baseImage=null;
    	titleImage=null;
    	okImage=null;
    	photoImage=null;
    	heartBigImage=null;
    	heartSmallImage=null;
    	selectArrowImage=null;
    }
    
    private void countPhotos() {
    	// Counts the nonzero flags among the first four, and only when there is saved progress.
    	if(SudokuGame.loadGame()) {
    		for(int i=0;i<4;i++) {
        		if(SudokuGame.bigPassed[i]!=0) {
        			photoCount++;
    				System.out.println("Photo = "+photoCount);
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
            this.selectArrowImage = Image.createImage("/Sel_Arrow.png");
        } catch (Exception ioe) {
           ioe.printStackTrace();
        }
    }
    
    public void loadPhotoImage() {
        try {
        	this.photoImage = Image.createImage("/mm"+photoIndex+"_0.png");
        } catch (Exception ioe) {
           ioe.printStackTrace();
        }
    }
    

    public void handleKey(int k) {
    	// With 0 or 1 photos, keys are ignored and no image is reloaded.
    	if(photoCount==0 || photoCount==1) {
    		// do nothing
    	} else {
    		// key 6 shows the previous photo, key 7 the next one
    		if(k==6) {
    			photoIndex=photoIndex-1;
    			// Wraps around, so going back from 1 gives photoCount and going forward past
    			// photoCount gives 1.
    			if(photoIndex==0) {
    				photoIndex=photoCount;
    			}
    		} else if(k==7) {
    			photoIndex=photoIndex+1;
    			if(photoIndex>photoCount) {
    				photoIndex=1;
    			}
    		}
    		loadPhotoImage();
    	}
    }

    
    public void paint(Graphics g) {
    	int[][] photoLayouts={{35,99,36,39,3,100,15,27,39,26},
    				{54,85,30,50,54,122,15,47,27,26},
    				{43,68,15,36,36,87,12,33,35,26},
    				{24,109,19,56,18,105,15,45,47,26}};
    	int[][] heartPositions={{86,79,113,73,88,158},{63,122,97,115,97,115},
    				{51,93,51,93,108,121},{77,98,99,98,85,146}};
    	int photoX,photoY;
    	// Columns 8 and 9 of a layout row hold the photo's x and y.
    	photoX=photoLayouts[photoIndex-1][8];photoY=photoLayouts[photoIndex-1][9];
    	
        g.drawImage(this.baseImage, 0, 0, 0);
        g.drawImage(this.titleImage, 58, 4, 0);
        g.drawImage(this.okImage, 22, 201, 0);
        if(photoCount>1) {
        	g.drawImage(this.selectArrowImage, 79, 200, 0);
        }
        // Without photos only the frame is drawn.
        if(photoCount==0) return;
        g.drawImage(this.photoImage, photoX, photoY, 0);
        // Each paint swaps small and big hearts. The big ones sit 2 px up and left of the small
        // ones' spots.
        if(heartToggle) {
        	g.drawImage(this.heartSmallImage, heartPositions[photoIndex-1][0], heartPositions[photoIndex-1][1], 0);
        	g.drawImage(this.heartSmallImage, heartPositions[photoIndex-1][2], heartPositions[photoIndex-1][3], 0);
        	g.drawImage(this.heartSmallImage, heartPositions[photoIndex-1][4], heartPositions[photoIndex-1][5], 0);
        	heartToggle=false;
        } else {
        	g.drawImage(this.heartBigImage, heartPositions[photoIndex-1][0]-2, heartPositions[photoIndex-1][1]-2, 0);
        	g.drawImage(this.heartBigImage, heartPositions[photoIndex-1][2]-2, heartPositions[photoIndex-1][3]-2, 0);
        	g.drawImage(this.heartBigImage, heartPositions[photoIndex-1][4]-2, heartPositions[photoIndex-1][5]-2, 0);
        	heartToggle=true;
        }
    }
}
