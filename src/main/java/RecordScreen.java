/*
 * Draws a two-page table of stored level records. The constructor loads the images, cuts the digit
 * strip into ten glyphs, and counts the filled slots of SudokuGame.scores once. paint lays out up
 * to ten rows for the current page, and togglePage switches pages only when more than ten records
 * exist.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RecordScreen {

    private Image baseImage, okImage, nextArrowImage, digitSheet;
    private Image titleImage, colonImage, lvImage, dashImage;
    /**
     * Ten 9x11 glyphs cut from digitSheet; the array index is the digit each one shows.
     */
    private Image[] digitImages;
    /**
     * Counted once at construction and never updated; it decides whether a second page and its
     * arrow exist.
     */
    private int totalCount = 0;
    /**
     * Page 0 shows score rows 0 and 1, and page 1 shows rows 2 and 3.
     */
    private int pageIndex = 0;

    public RecordScreen() {
        digitImages = new Image[10];
        // Images must load before sliceDigits, which cuts from digitSheet, and digitImages must
        // already be allocated to hold the slices.
        loadImages();
        sliceDigits();
        countTotal();
    }
    public void releaseImages() {
        // paint draws these fields, so it must not run after this.
        baseImage = null;
        titleImage = null;
        okImage = null;
        digitSheet = null;
        colonImage = null;
        digitImages = null;
        nextArrowImage = null;
        lvImage = null;
        dashImage = null;
    }
    private void countTotal(){
        // Records are counted only when loadGame reports success; otherwise totalCount stays 0 and
        // paging stays off.
        if(SudokuGame.loadGame()){
            for(int i = 0; i < 4; i++){
                for(int j=0; j <5; j++){
                    // "A" marks an empty record slot
                    if(!SudokuGame.scores[i][j].equals("A")){
                        totalCount++;
                        System.out.println("PHB -> TOTAL NUM = " + totalCount);
                    }
                }
            }
        }      
    }
    private void loadImages() {
        try {
            baseImage = Image.createImage("/Base.png");
            titleImage = Image.createImage("/Title_PHB.png");
            okImage = Image.createImage("/OK.png");
            digitSheet = Image.createImage("/TimeNumber.png");
            colonImage = Image.createImage("/MaoHao.png");
            lvImage = Image.createImage("/Lv.png");
            dashImage = Image.createImage("/HengGang.png");
            nextArrowImage = Image.createImage("/Sel_Arrow.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void togglePage() {
    	// Ten records fit on one page, so with ten or fewer the page stays at 0.
    	if(totalCount <= 10){
            return;
        }
        if (pageIndex == 0) {
            pageIndex = 1;
        } else {
            pageIndex = 0;
        }
    }

    public void paint(Graphics g) {
        int counter = 0;
        int startY = 32;
        int gap = 16;
        int digitOne, digitTwo, digitThree, digitFour;
        g.drawImage(baseImage, 0, 0, 0);
        g.drawImage(titleImage, 65, 4, 0);
        g.drawImage(okImage, 22, 201, 0);
        // Each page covers two score rows, so pageIndex 1 gives i = 2 and 3.
        for(int i = 2*pageIndex; i< 2+2*pageIndex; i++){
             for(int j = 0; j < 5; j++){
                 if(!SudokuGame.scores[i][j].equals("A")){
                     // Characters 0, 1, 3 and 4 of the score are its digits; index 2 is skipped,
                     // and a colon image is drawn in its place.
                     digitOne = Integer.parseInt(SudokuGame.scores[i][j].substring(0,1));
                     digitTwo = Integer.parseInt(SudokuGame.scores[i][j].substring(1,2));
                     digitThree = Integer.parseInt(SudokuGame.scores[i][j].substring(3,4));
                     digitFour = Integer.parseInt(SudokuGame.scores[i][j].substring(4,5));
                     // Each filled slot takes the next 16-pixel row, so the tenth lands at y = 32
                     // + 9*16 = 176.
                     g.drawImage(lvImage, 15, startY+counter*gap, 0);
                     // Row i and slot j are shown one-based, so row 0, slot 2 reads 1-3.
                     g.drawImage(digitImages[i+1], 43, startY+counter*gap, 0);
                     g.drawImage(dashImage, 54, startY+1+counter*gap, 0);
                     g.drawImage(digitImages[j+1], 65, startY+counter*gap, 0);
                     g.drawImage(digitImages[digitOne], 105, startY+counter*gap, 0);
                     g.drawImage(digitImages[digitTwo], 117, startY+counter*gap, 0);
                     g.drawImage(colonImage, 127, startY+counter*gap, 0);
                     g.drawImage(digitImages[digitThree], 136, startY+counter*gap, 0);
                     g.drawImage(digitImages[digitFour], 148, startY+counter*gap, 0);
                     counter++;
                     System.out.println("PHB -> count = " + counter);
                }   
             }
        }
        if (totalCount > 10) {
            g.drawImage(nextArrowImage, 79, 200, 0);
        }
    }

    public void sliceDigits() {
        for (int i = 0; i < 10; i++) {
            // Glyph i starts 9*i pixels across the strip, so digit 7 is cut from x = 63.
            digitImages[i] = Image.createImage(digitSheet, 9 * i, 0, 9, 11,
                            0);
        }
    }
}
