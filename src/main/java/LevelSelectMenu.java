/*
 * Shows a 2x2 level-choice menu on a J2ME Graphics canvas, and lets keys move a selection only
 * across levels the saved game has unlocked. The constructor loads every image and counts unlocked
 * levels once, so later saves are not seen by an existing menu. handleKey moves selectedIndex, and
 * paint draws the grid with the chosen tile lit and a bobbing arrow above it. Callers read the
 * public selectedIndex to learn the choice.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelSelectMenu {
    private Image baseImage;
    private Image cancelImage;
    private Image okImage;
    private Image arrowImage;
    private Image titleImage;
    private Image option1Dark, option1Lit;
    private Image option2Dark, option2Lit;
    private Image option3Dark, option3Lit;
    private Image option4Dark, option4Lit;

    public int selectedIndex = 0;
    private int animFrame;
    /**
     * Number of nonzero entries among the first four save flags; stays 0 when no save loads.
     */
    private int passCount = 0;

    private int originX;
    private int originY;

    public LevelSelectMenu() {
        this.animFrame = 0;
        this.originX = 18;
        this.originY = 35;
        loadImages();
        countPasses();
    }

    public void release() {
        baseImage = null;
        titleImage = null;
        okImage = null;
        cancelImage = null;
        arrowImage = null;
        option1Lit = null; option2Lit = null; option3Lit = null; option4Lit = null;
        option1Dark = null; option2Dark = null; option3Dark = null; option4Dark = null;
    }

    private void countPasses() {
        // If no save loads, passCount stays 0, and handleKey then ignores every key.
        if (!SudokuCanvas.loadGame()) return;
        for (int i = 0; i < 4; i++) {
            if (SudokuCanvas.bigPassFlags[i] != 0) {
                passCount++;
                System.out.println("Pass = " + passCount);
            }
        }
    }

    private void loadImages() {
        // One try covers all loads, so the first failing image leaves itself and every later one
        // null.
        try {
            baseImage = Image.createImage("/Base.png");
            titleImage = Image.createImage("/Title_SelLevel.png");
            okImage = Image.createImage("/OK.png");
            cancelImage = Image.createImage("/Cancel.png");
            arrowImage = Image.createImage("/Sel_Arrow.png");
            option1Lit = Image.createImage("/mm1_sel_liang.png");
            option2Lit = Image.createImage("/mm2_sel_liang.png");
            option3Lit = Image.createImage("/mm3_sel_liang.png");
            option4Lit = Image.createImage("/mm4_sel_liang.png");
            option1Dark = Image.createImage("/mm1_sel_an.png");
            option2Dark = Image.createImage("/mm2_sel_an.png");
            option3Dark = Image.createImage("/mm3_sel_an.png");
            option4Dark = Image.createImage("/mm4_sel_an.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only the options up to passCount can be selected
    public void handleKey(int key) {
        // With nothing passed, the cursor stays on option 0.
        if (passCount == 0) return;
        if (key == 6) {
            selectedIndex--;
            if (selectedIndex == -1) {
                // Index 3 is the last tile, so four passes wrap there; otherwise the top reachable
                // index is passCount. For example, passCount 2 makes key 6 from 0 go to 2.
                if (passCount == 4) selectedIndex = 3;
                else selectedIndex = passCount;
            }
        } else if (key == 7) {
            // Passing the highest reachable index wraps to 0. For example, passCount 2 from index
            // 2 gives 3, which exceeds 2 and resets to 0.
            selectedIndex++;
            if (selectedIndex == 4) selectedIndex = 0;
            else if (selectedIndex > passCount) selectedIndex = 0;
        }
    }

    public void paint(Graphics g) {
        final int optionDx = 50;
        final int optionDy = 53;
        // Dark tiles are nudged 3 px right and down while the lit tile sits at its grid corner.
        // Tiles sit at (18,35), (68,35), (18,88) and (68,88).
        final int offset = 3;

        g.drawImage(baseImage, 0, 0, 0);
        g.drawImage(titleImage, 35, 4, 0);
        g.drawImage(okImage, 21, 143, 0);
        g.drawImage(cancelImage, 82, 143, 0);

        switch (selectedIndex) {
            case 0:
                g.drawImage(option1Lit, originX, originY, 0);
                g.drawImage(option2Dark, originX + optionDx + offset, originY + offset, 0);
                g.drawImage(option3Dark, originX + offset, originY + optionDy + offset, 0);
                g.drawImage(option4Dark, originX + optionDx + offset, originY + optionDy + offset, 0);
                break;
            case 1:
                g.drawImage(option2Lit, originX + optionDx, originY, 0);
                g.drawImage(option1Dark, originX + offset, originY + offset, 0);
                g.drawImage(option3Dark, originX + offset, originY + optionDy + offset, 0);
                g.drawImage(option4Dark, originX + optionDx + offset, originY + optionDy + offset, 0);
                break;
            case 2:
                g.drawImage(option3Lit, originX, originY + optionDy, 0);
                g.drawImage(option1Dark, originX + offset, originY + offset, 0);
                g.drawImage(option2Dark, originX + optionDx + offset, originY + offset, 0);
                g.drawImage(option4Dark, originX + optionDx + offset, originY + optionDy + offset, 0);
                break;
            case 3:
                g.drawImage(option4Lit, originX + optionDx, originY + optionDy, 0);
                g.drawImage(option1Dark, originX + offset, originY + offset, 0);
                g.drawImage(option2Dark, originX + optionDx + offset, originY + offset, 0);
                g.drawImage(option3Dark, originX + offset, originY + optionDy + offset, 0);
                break;
        }

        switch (selectedIndex) {
            case 0:
                // The arrow's y grows by 0, 2, 4 then 6 px as animFrame cycles, so it bobs once
                // every four paint calls.
                g.drawImage(arrowImage, 32, 24 + animFrame * 2, 0);
                break;
            case 1:
                g.drawImage(arrowImage, 32 + optionDx, 24 + animFrame * 2, 0);
                break;
            case 2:
                g.drawImage(arrowImage, 32, 24 + optionDy + animFrame * 2, 0);
                break;
            case 3:
                g.drawImage(arrowImage, 32 + optionDx, 24 + optionDy + animFrame * 2, 0);
                break;
        }

        // Each paint call advances the bob, so its speed follows the caller's repaint rate.
        animFrame++;
        if (animFrame == 4) animFrame = 0;
    }
}
