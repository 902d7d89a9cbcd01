/*
 * Runs one Sudoku session for a chapter and level on a MIDP device. It builds a full solution by
 * repeatedly fixing the free cell with the fewest remaining candidates, then hides cells row by
 * row. It handles digit, note and cursor input, checks for a win, and draws the grid, timer, menu,
 * check wave and result screens. Cell state lives in board as codes: 0–8 for given digits, 99 for
 * a blank, and 111 to 999 for player digits, which valueAt maps back to 0–8 or 1000. Each drawing
 * call advances its own counters and toggles by one animation step, while best times and chapter
 * flags are static and saved as one comma-separated record.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

//this class is use for new game
public class SudokuGame {

	//best time of every chapter and level, "A" while not played yet
	public static String [][] scores={{"A","A","A","A","A"},
								   {"A","A","A","A","A"},
								   {"A","A","A","A","A"},
							       {"A","A","A","A","A"}};
	//1 when the last level of a chapter is passed
	public static int [] bigPassed={0,0,0,0};
	//the shared random generator used while generating the solution
	private static Random sharedRandom = new Random();
	public static boolean optionsFromGame = false;

	//array to record whitch number in which location
	private int [][] board;
	//array to record whitch number when conflict
	private int [][] conflicts;
	//up to four notes for every cell
	private int [][][] notes;
	//heights of the spinning tiles in every frame of the checking animation
	private int [][] waveRuleTable = {
		{0,0,0,0,0,0,0,0,0},
		{1,0,0,0,0,0,0,0,0},
		{2,1,0,0,0,0,0,0,0},
		{3,2,1,0,0,0,0,0,0},
		{2,3,2,1,0,0,0,0,0},
		{1,2,3,2,1,0,0,0,0},
		{0,1,2,3,2,1,0,0,0},
		{0,0,1,2,3,2,1,0,0},
		{0,0,0,1,2,3,2,1,0},
		{0,0,0,0,1,2,3,2,1},
		{0,0,0,0,0,1,2,3,2},
		{0,0,0,0,0,0,1,2,3},
		{0,0,0,0,0,0,0,1,2},
		{0,0,0,0,0,0,0,0,1},
		{0,0,0,0,0,0,0,0,0},
		};
	//columns hidden in the current row while the puzzle is made
	private int [] hiddenCells;

	//the value of a cell is to be cleared when its animation reaches the middle
	private boolean clearPending = false;
	//cursor frame switch, also used for the hearts of the pass screen
	private boolean cursorPhase = true;
	//blink switch of the game over and big message images
	private boolean msgPhase = true;
	//true while the player enters notes
	public boolean noteMode = false;
	//blink switch of the note marker
	private boolean flagVisible = true;
	/**
	 * Set true by enterDigit and clearCell, and set false when the clear animation ends or the
	 * pass screen finishes a frame.
	 */
	public boolean needsRedraw = false;
	//true when the timer ran out
	public boolean timedOut = false;
	/**
	 * When true, drawPassScreen slides the title and hides the buttons; when false, it shows the
	 * buttons.
	 */
	public boolean passAnimating = false;
	/**
	 * Set true by drawMenu; nothing in this class sets it back.
	 */
	public boolean menuShown = false;
	//true while the clear animation of the current cell runs
	private boolean firstChanged = false;
	public boolean stagePassed = false;
	//true while the puzzle is being generated
	private boolean generating = false;

	//count of cells placed by the generator
	private int cellsFilled = 0;
	//current column of the cursor
	private int currentTileX = 0;
	//current row of the cursor
	private int currentTileY = 0;
	/**
	 * Holds 1..4 after the constructor, so every array lookup uses chapter - 1; the raw value also
	 * picks the per-chapter images and is drawn as a timer digit.
	 */
	public int chapter = 0;
	//current frame of the checking animation
	private int waveCounter = 0;
	//frame counter of the note marker blinking
	private int flagBlinkCounter = 0;
	//current note num location for input
	private int noteIndex = 0;
	//digits of the elapsed time
	private int timerTensH = 0;
	private int timerOnesH = 0;
	private int timerTensM = 0;
	private int timerOnesM = 0;
	// count of blank cells
	private int blanksLeft = 0;
	/**
	 * Holds 1..5 and is used as level - 1 in the score and blank tables; drawGame draws it
	 * directly as timerDigits[level].
	 */
	public int level = 0;
	// the count of cells hidden in every row
	private int blankCount = 5;
	//frame counter of the timer
	private int counter = 0;
	// x location of starting point for player grid
	private int gridX = 12;
	//x offset of the 3x3 box of the cursor
	private int colBoxOffset = 0;
	// x location of starting point for the numbers
	private int boardLeft = 16;
	//y offset of the 3x3 box of the current row
	private int rowGap = 0;
	// y location of starting point for player grid
	private int gridY = 4;
	//y offset of the 3x3 box of the cursor
	private int rowBoxOffset = 0;
	// y location of starting point for the numbers
	private int boardTop = 6;
	//x offset of the 3x3 box of the current column
	private int colGap = 0;
	//x offset inside the spin image, the boxes beside the middle one use the second tile
	private int cursorShift = 0;
	//frame of the spin image
	private int moveAmtY = 1;
	/**
	 * Step 0..4 of the cell spin in animateClear, which sets it back to 0 on the call that ends
	 * the animation.
	 */
	public int animState = 0;

	/**
	 * The digit image arrays are indexed 0..8, matching valueAt, and timerDigits is indexed 0..9;
	 * all are cut from sheets in loadNumberImages and loadTimerAndNoteImages.
	 */
	private Image[] notesImages = new Image[9];
	private Image[] blackImages = new Image[9];
	private Image[] blueImages = new Image[9];
	private Image[] redImages = new Image[9];
	private Image[] timerDigits = new Image[10];
	private Image backButton;
	private Image baseImage;
	private Image bigMessage;
	private Image checkSpinner;
	private Image checkBackground;
	private Image continueButton;
	private Image flagFrame;
	private Image flagNumberSheet;
	private Image cursorFrameA;
	private Image cursorFrameB;
	private Image gameOverImage;
	private Image gridBackground;
	private Image cellBackground;
	private Image gridSpinImage;
	private Image heartLarge;
	private Image heartSmall;
	private Image dashImage;
	private Image leftMenu;
	private Image menuFlag;
	private Image leftMenuBackground;
	private Image passImage0;
	private Image passImage1;
	private Image passImage2;
	private Image passImage3;
	private Image passImage4;
	private Image avatarImage;
	private Image colonImage;
	private Image checkingMessage;
	private Image blackFont;
	private Image blueFont;
	private Image redFont;
	private Image timeNumber;
	private Image titlePassImage;

	/**
	 * Menu row 0..4, kept in range by moveMenu and used by drawMenu to place the flags.
	 */
	public int menuSelection = 0;
	//the generated solution, 9 while a cell is still free
	private int[][] solution = new int[9][9];
	//candidate values of every cell, the excluded ones are kept at the end
	private int[][][] candidates = new int[9][9][9];
	/**
	 * Fewest remaining candidates found so far in one findMostConstrained scan; it is put back to
	 * 9 after each scan.
	 */
	private int minCellCount = 9;
	/**
	 * Row and column of the cell the next generator step fills.
	 */
	private int[] minCell = new int[2];
	/**
	 * Used only to choose hidden cells in newGame; the solution itself uses sharedRandom through
	 * randomBelow.
	 */
	private Random random = new Random();
	private int placedInStep = 0;
	private int chosenValue = 0;
	private int[] rowPlaced = new int[9];
	private int waveX = 0;
	/**
	 * Starts 76 pixels left of the screen edge so the pass title slides in from outside.
	 */
	private int slideX = -76;
	/**
	 * Together with pickCol, holds the cell filled in the previous step, which findMostConstrained
	 * compares against.
	 */
	private int pickRow = 0;
	//count of excluded candidates of every cell
	private int[][] candidateCount = new int[9][9];
	private int[] colPlaced = new int[9];
	private int pickCol = 0;
	private int[] boxPlaced = new int[9];

	/**
	 * The call order matters: setBlankCount needs chapter and level, and the two cutting methods
	 * read sheets that loadGridImages loads and then drop them. The board arrays stay null until
	 * newGame runs, so no drawing or input method may be called before it.
	 */
	public SudokuGame(int chapter) {
		this.chapter = chapter + 1;
		this.level = 1;
		setBlankCount();
		loadGridImages();
		loadNumberImages();
		loadTimerAndNoteImages();
	}

	//slides the pass title in, returns true when it reached the end
	public boolean slideTitle(Graphics g) {
		// The title is drawn before it moves, 10 pixels per call; from -76 it passes 260 on the
		// 34th call (-76 + 340 = 264) and is pinned at 270. Nothing here resets slideX, so every
		// later call returns true at once.
		g.drawImage(titlePassImage, slideX, 96, 0);
		slideX += 10;
		if (slideX >= 260) {
			slideX = 270;
			return true;
		}
		return false;
	}

	/**
	 * Adds the extra pixels of the thick box borders to the cursor position: columns 0–2, 3–5 and
	 * 6–8 get 0, 6 and 10, and rows get 0, 4 and 8.
	 */
	private void updateBoxOffsets() {
		if (currentTileX >= 3) {
			if (currentTileX >= 6) {
				colBoxOffset = 10;
			} else {
				colBoxOffset = 6;
			}
		} else {
			colBoxOffset = 0;
		}
		if (currentTileY >= 3) {
			if (currentTileY >= 6) {
				rowBoxOffset = 8;
			} else {
				rowBoxOffset = 4;
			}
		} else {
			rowBoxOffset = 0;
		}
		// The four boxes that touch the middle box along an edge use the second 14-pixel tile of
		// the spin image; the middle and corner boxes use the first.
		if (currentTileX >= 3 && currentTileX <= 5 && currentTileY >= 0 && currentTileY <= 2
				|| currentTileX >= 0 && currentTileX <= 2 && currentTileY >= 3 && currentTileY <= 5
				|| currentTileX >= 6 && currentTileX <= 8 && currentTileY >= 3 && currentTileY <= 5
				|| currentTileX >= 3 && currentTileX <= 5 && currentTileY >= 6 && currentTileY <= 8) {
			cursorShift = 14;
		} else {
			cursorShift = 0;
		}
	}

	/**
	 * Same border offsets as updateBoxOffsets but for the digits, where the middle column band
	 * gets 5 instead of 6.
	 */
	private void setGaps(int row, int col) {
		if (row >= 3) {
			if (row >= 6) {
				rowGap = 8;
			} else {
				rowGap = 4;
			}
		} else {
			rowGap = 0;
		}
		if (col >= 3) {
			if (col >= 6) {
				colGap = 10;
			} else {
				colGap = 5;
			}
		} else {
			colGap = 0;
		}
	}

	/**
	 * Each call picks a cell with findMostConstrained and fixes one of its remaining candidates. A
	 * step may place nothing, so newGame keeps calling until cellsFilled reaches 81.
	 */
	private void generateNextStep() {
		findMostConstrained();
		placedInStep = 0;
		pickRow = minCell[0];
		pickCol = minCell[1];
		// minCell can keep an already fixed cell when no free cell has fewer than 9 candidates;
		// such a step just returns.
		if(solution[pickRow][pickCol] < 9)
			return;
		// Picks an index into the remaining candidates, which sit in slots 0..8 - count; for
		// example, a count of 6 gives an index 0..2.
		chosenValue = randomBelow(9 - candidateCount[pickRow][pickCol]);
		if ((pickRow > 8) || (pickCol > 8) || (chosenValue > 8)) return;
		placeValue(pickRow, pickCol, chosenValue);
		rowPlaced[pickRow]++;
		colPlaced[pickCol]++;
		placedInStep++;
	}

	//draw the checking wave animation, returns true when it is finished
	public boolean	drawWave(Graphics g){
		// Tiles 11 × 14 squares of 16 pixels, 176 × 224, to cover the whole screen before the wave
		// is drawn.
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 14; j++) {
				g.drawImage(this.leftMenuBackground, i * 16, j * 16, 0);
			}
		}
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 4; j++) {
				g.drawImage(this.checkBackground, i * 20, 100 + j * 20, 0);
			}
		}
		g.drawImage(this.checkingMessage, 40, 150, 0);
		for (int i = 0; i < 9; i++) {
			// A height of h shifts the spinner strip up by 20·h pixels, so the 20 × 20 clip at y
			// 115 shows frame h of the strip.
			int y = 115 - 20 * waveRuleTable[waveCounter][i];
			g.setClip(waveX + i * 20, 115, 20, 20);
			g.drawImage(this.checkSpinner, waveX + i * 20, y, 0);
			// A red digit shows only after the wave has passed its column: column 0 first shows in
			// frame 5 at height 1, and column 8 in frame 13.
			if((waveCounter > 4 + i) && ((waveRuleTable[waveCounter][i] == 0) || waveRuleTable[waveCounter][i] == 1)){
				g.drawImage(redImages[i], waveX + 6 + i * 20, 119, 0);
			}
		}
		waveCounter++;
		// The table has 15 rows, so the wave takes 15 calls, and the counter is reset for the next
		// check.
		if(waveCounter == 15){
			waveCounter = 0;
			return  true;
		}
		return  false;
	}

	//returns true if player has solved the puzzle
	public boolean checkWin(){
		// Counts blanks and repeated digits over rows, columns and boxes; the puzzle is solved
		// only when the total stays 0, so the exact count beyond that does not matter.
		int iCount = 0;
		conflicts = new int[9][9];

		//Horizontal Direction
		for(int i=0;i<9;i++){
			for(int j=0;j<9;j++){
				if(valueAt(i,j) != 1000){
					// Each non-blank cell is compared with every later cell in its row; a later
					// blank or an equal digit adds to the count.
					for(int t=j+1;t<9;t++){
						if(valueAt(i,t) == 1000){
							iCount++;
						}
						else if(valueAt(i,j) == valueAt(i,t)){
							iCount++;
							// Values above 10 mark player entries, so only those are flagged red;
							// blanks never get here because they map to 1000.
							if(board[i][j]>10){
								conflicts[i][j]=44;
							}
							if(board[i][t]>10){
								conflicts[i][t]=44;
							}
						}
					}
				}else{
					iCount++;
				}
			}
		}

		//vertical direction
		for(int i=0;i<9;i++){
			for(int j=0;j<9;j++){
				if(valueAt(j,i) != 1000){
					for(int t=j+1;t<9;t++){
						if(valueAt(t,i) == 1000){
							iCount++;
						}
						else if(valueAt(j,i) == valueAt(t,i)){
							iCount++;
							if(board[j][i]>10){
								conflicts[j][i]=44;
							}
							if(board[t][i]>10){
								conflicts[t][i]=44;
							}
						}
					}
				}else{
					iCount++;
				}
			}
		}

		// Runs the same pairwise check inside each of the nine 3 × 3 boxes.
		for(int i1=0;i1<3;i1++){
			for (int j1=0;j1<3;j1++){
				iCount=countBoxConflicts(iCount, i1, j1);
			}
		}

		System.out.println("iCount = "+iCount);

		//checking isgame completed then get records of highscore
		if(iCount == 0 ){
			// The score is recorded before saving so that a new best time is part of the stored
			// record.
			recordScore();
			saveGame();
			return true;
		}
		return false;
	}

	//counts the blank and repeated cells of one 3x3 box
	private int countBoxConflicts(int iCount, int boxRow, int boxCol) {
		// Flattens the nine box cells into arrays, with 1234 marking player entries and their
		// coordinates kept, so that a repeat can be flagged at its board position.
		int iRegion=0;
		int[] iRowBlock = new int[9];
		int[] iColBlock = new int[9];
		int[] iIsEntered = new int[9];
		int[] subRegion = new int[9];
		for(int row=0 + 3 * boxRow;row<3 + 3 * boxRow;row++){
			for(int col=0 + 3 * boxCol;col<3 + 3 * boxCol;col++){
				//number entered by the player
				if(board[row][col] > 10){
					iIsEntered[iRegion] =1234;
					iRowBlock[iRegion] =row;
					iColBlock[iRegion] =col;
				}
				subRegion[iRegion] = valueAt(row, col);
				iRegion++;
			}
		}

		for(int t=0;t<9;t++){
			if(subRegion[t] != 1000){
				for(int t1=t+1;t1<9;t1++){
					if(subRegion[t1] == 1000){
						iCount++;
					}
					else if(subRegion[t] == subRegion[t1]){
						iCount++;
						if(iIsEntered[t]==1234){
							conflicts[iRowBlock[t]][iColBlock[t]]=44;
						}
						if(iIsEntered[t1]==1234){
							conflicts[iRowBlock[t1]][iColBlock[t1]]=44;
						}
					}
				}
			}else{
				iCount++;
			}
		}
		return iCount;
	}

	//starts clearing the current cell when it holds a number of the player
	public void clearCell(Graphics g) {
		// Only player digits can be cleared; blanks and given digits 0–8 are left alone.
		if(board[currentTileY][currentTileX]==111|| board[currentTileY][currentTileX]==222|| board[currentTileY][currentTileX]==333|| board[currentTileY][currentTileX]==444|| board[currentTileY][currentTileX]==555 || board[currentTileY][currentTileX]==666|| board[currentTileY][currentTileX]==777|| board[currentTileY][currentTileX]==888|| board[currentTileY][currentTileX]==999)	{
			// The value itself is set to 99 halfway through animateClear, which clearPending
			// triggers; the blank count goes back up at once.
			blanksLeft++;
			firstChanged = true;
			clearPending = true;
			needsRedraw = true;
		}
	}

	public void clearNotes() {
		//reset indicator
		noteIndex=0;
		//clear notes in current cell
		for(int i=0;i<4;i++)	{
			notes[currentTileY][currentTileX][i] = 0;
		}
	}

	public void releaseBoardArrays()  {
		// Drops the board, generator state and game images so memory can be reclaimed. After this
		// call, newGame, input handling and drawGame must not be used on this instance.
		hiddenCells 	= null;
		board 	= null;
		conflicts 		= null;
		random 		= null;
		waveRuleTable 	= null;
		candidates 		= null;
		candidateCount 	= null;
		solution 		= null;
		rowPlaced 		= null;
		colPlaced 		= null;
		boxPlaced 		= null;
		minCell 		= null;
		gridBackground 	= null;
		gridSpinImage 	= null;
		cellBackground 	= null;
		blackImages 	= null;
		blueImages 		= null;
		redImages 		= null;
		timerDigits 	= null;
		colonImage 		= null;
		dashImage 		= null;
		cursorFrameA 	= null;
		cursorFrameB 	= null;
		flagFrame 		= null;
		flagNumberSheet 	= null;
		avatarImage 	= null;
		leftMenu 		= null;
		menuFlag 		= null;
		leftMenuBackground 		= null;
		checkBackground 	= null;
		checkSpinner 	= null;
		checkingMessage 	= null;
		System.gc();
	}

	public void releaseGameOverImages() {
		// After this, drawGameOver needs loadEndImages again before it can draw.
		this.gameOverImage = null;
		this.baseImage = null;
		this.backButton = null;
		this.continueButton = null;
		System.gc();
	}

	public void releaseResultImages() {
		// Drops the pass-screen images; baseImage, backButton and continueButton are shared with
		// the game-over set, so both sets lose them.
		this.passImage0 = null;
		this.passImage1 = null;
		this.passImage2 = null;
		this.passImage3 = null;
		this.passImage4 = null;
		this.baseImage = null;
		this.titlePassImage = null;
		this.backButton = null;
		this.continueButton = null;
		this.heartLarge = null;
		this.heartSmall = null;
		this.bigMessage = null;
		System.gc();
	}

	// generates a new sudoku puzzle
	public void newGame()
	{
		// The board, notes and timer are reset before the guard, so a call made during generation
		// still clears them.
		currentTileX = 0;
		currentTileY = 0;
		board = new int[9][9];
		conflicts = new int[9][9];
		noteMode = false;
		notes = new int[9][9][4];
		blanksLeft  = 0;
		resetTimer();
		// The guard keeps the generator from running again while a grid is being built.
		if ( generating ) return; //in the process of generating a new grid
		generating = true;
		resetGenerator();
		// findMostConstrained restarts the whole grid whenever a free cell runs out of candidates,
		// so this loop ends only once a full valid grid exists.
		while(cellsFilled < 81)
			generateNextStep();
		for(int y = 0; y < 9; y++)
			for(int x = 0; x < 9; x++)
				board[y][x] = solution[y][x];
		hiddenCells = new int[blankCount];
		//hide random cells of every row, the same column may be picked twice
		for(int y = 0; y < 9; y++)
			for(int cellsToHide = 0; cellsToHide < blankCount; cellsToHide++){
				// Each row gets blankCount random column picks; repeats fall on the same cell. For
				// example, blankCount 3 leaves 1 to 3 blanks per row, and counts above 9 still
				// leave at most 9.
				hiddenCells[cellsToHide] = (random.nextInt() >>> 1) % 9;
				board[y][hiddenCells[cellsToHide]] = 99;
			}

		// The blanks are counted after hiding because repeated picks make the real number smaller
		// than 9 × blankCount.
		for(int row = 0; row < 9; row++)
			for(int col = 0; col < 9; col++){
				if(board[row][col] == 99)
					blanksLeft++;
			}

		System.out.println("iRemainCount = "+blanksLeft);

		generating = false;
	}

	public void enterNote(int keycode){
		// Key codes 101..109 store note codes 111..999 in the current slot, and any other code
		// leaves the slot unchanged.
		switch (keycode){
			case 101:
				notes[currentTileY][currentTileX][noteIndex]=111;
				break;
			case 102:
				notes[currentTileY][currentTileX][noteIndex]=222;
				break;
			case 103:
				notes[currentTileY][currentTileX][noteIndex]=333;
				break;
			case 104:
				notes[currentTileY][currentTileX][noteIndex]=444;
				break;
			case 105:
				notes[currentTileY][currentTileX][noteIndex]=555;
				break;
			case 106:
				notes[currentTileY][currentTileX][noteIndex]=666;
				break;
			case 107:
				notes[currentTileY][currentTileX][noteIndex]=777;
				break;
			case 108:
				notes[currentTileY][currentTileX][noteIndex]=888;
				break;
			case 109:
				notes[currentTileY][currentTileX][noteIndex]=999;
				break;
			default:
				break;
		}
		// The slot advances on every call, including unmatched codes; after the fourth note, note
		// mode ends and the next note starts at slot 0.
		noteIndex++;
		if(noteIndex==4){
			noteIndex=0;
			noteMode=false;
		}
	}

	//enter the number entered at the current cell
	public void enterDigit(int keyCode){
		// Only blanks and player digits can be edited, so given digits 0–8 ignore the key.
		if(board[currentTileY][currentTileX] == 99 || board[currentTileY][currentTileX] == 111 || board[currentTileY][currentTileX] == 222 || board[currentTileY][currentTileX] == 333 || board[currentTileY][currentTileX] == 444 || board[currentTileY][currentTileX] == 555 || board[currentTileY][currentTileX] == 666 || board[currentTileY][currentTileX] == 777 || board[currentTileY][currentTileX] == 888 || board[currentTileY][currentTileX] == 999){
			// The blank count drops only when a blank gets a valid digit; overwriting a player
			// digit leaves it unchanged.
			if(board[currentTileY][currentTileX] == 99 && keyCode >= 101 && keyCode <= 109){
				blanksLeft--;
			}

			firstChanged = true;
			needsRedraw = true;
			switch(keyCode){
				case 101:
					board[currentTileY][currentTileX] = 111;
					break;
				case 102:
					board[currentTileY][currentTileX] = 222;
					break;
				case 103:
					board[currentTileY][currentTileX] = 333;
					break;
				case 104:
					board[currentTileY][currentTileX] = 444;
					break;
				case 105:
					board[currentTileY][currentTileX] = 555;
					break;
				case 106:
					board[currentTileY][currentTileX] = 666;
					break;
				case 107:
					board[currentTileY][currentTileX] = 777;
					break;
				case 108:
					board[currentTileY][currentTileX] = 888;
					break;
				case 109:
					board[currentTileY][currentTileX] = 999;
					break;
				default:
					break;
			}

			// A new entry clears any red mark from the last check and wipes the cell's notes.
			conflicts[currentTileY][currentTileX] = 0;
			clearNotes();
		}
	}

	private static String serialize(){
	    // The output is 20 scores and then 4 chapter flags, each followed by a comma, for example
	    // "A,03:15,...,0,1,0,0,END".
	    StringBuffer buff = new StringBuffer();
	    for(int i=0;i<4;i++){
		    for(int j=0;j<5;j++){
			     buff.append(scores[i][j]);
			     buff.append(',');
		    }
	    }

	    for(int k=0 ;k<4;k++){
		     buff.append(bigPassed[k]);
		     buff.append(',');
	    }

	    // parseSave never reads this trailing marker; it only needs a comma after every value.
	    buff.append("END");
	    return buff.toString();
	}

	//picks the free cell with the fewest candidates, restarts when a free cell has none
	private void findMostConstrained() {
		// A cell whose candidate count is 9 has no candidate left; if it is still free, the grid
		// is a dead end and generation restarts from scratch.
		for (int i = 0; i < 9; ++i) {
			for (int k = 0; k < 9; ++k) {
				if (candidateCount[i][k] > 9 - 1 && solution[i][k] == 9) {
					resetGenerator();
					return;
				} else if (solution[i][k] == 9
						&& candidateCount[i][k] <= 9 - 1
						&& 9 - candidateCount[i][k] < minCellCount) {
					// The strict less-than keeps the first cell found with the smallest number of
					// remaining candidates.
					minCellCount = 9 - candidateCount[i][k];
					minCell[0] = i;
					minCell[1] = k;
				}
			}
		}
		// If the scan picked the same cell as the previous step, the row is moved down one, as
		// long as it is below 8.
		if (minCell[0] == pickRow && minCell[1] == pickCol && pickRow < 8)
			minCell[0]++;
		minCellCount = 9;
	}

	public void setBlankCount() {
        // Hidden picks per row, by chapter then level; for example, chapter 2 level 3 gives 9.
        final int blankCountArray[][] = new int[][] { { 1, 2, 3, 4, 5 },
                { 6, 7, 9, 9, 10 }, { 11, 12, 13, 14, 15 },
                { 16, 17, 18, 19, 20 } };
        blankCount = blankCountArray[chapter - 1][level - 1];
    }

	//digit 0-8 of a cell, 1000 for a blank one
	private int valueAt(int row, int col){
		// Maps stored codes back to digit indices, so given and player digits compare equal in
		// checkWin; blanks become 1000, a value no digit can match.
		switch(board[row][col]){
			case 99:
				return 1000;
			case 111:
				return 0;
			case 222:
				return 1;
			case 333:
				return 2;
			case 444:
				return 3;
			case 555:
				return 4;
			case 666:
				return 5;
			case 777:
				return 6;
			case 888:
				return 7;
			case 999:
				return 8;
			default:
				return board[row][col];
		}
	}

	private void resetGenerator() {
		// Every cell gets all nine candidates 0..8, none excluded, and 9 as the free marker.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				for (int v = 0; v < 9; v++) {
					candidates[i][j][v] = v;
				}
				solution[i][j] = 9;
				candidateCount[i][j] = 0;
			}
			rowPlaced[i] = 0;
			colPlaced[i] = 0;
			boxPlaced[i] = 0;
		}
		// The first pick is a random cell, since at the start no free cell has fewer than 9
		// candidates and the scan keeps minCell unchanged.
		minCell[0] = randomBelow(9);
		minCell[1] = randomBelow(9);
		pickRow = 0;
		pickCol = 0;
		chosenValue = 0;
		placedInStep = 0;
		minCellCount = 9;
		cellsFilled = 0;
	}

	private void resetTimer() {
		timerTensH = 0;
		timerOnesH = 0;
		timerTensM = 0;
		timerOnesM = 0;
	}

	public boolean isBlank() {
		return (board[currentTileY][currentTileX] == 99);
	}

	/**
	 * call the parseSave() method to load from the rms
	 * if there is game data on the phone
	 */
	public static boolean loadGame() {
		// Returns false when nothing was read, including when opening the store throws because it
		// does not exist yet; only then are the static scores left untouched.
		String gameData = "";
		try {
		    RecordStore recordStore = RecordStore.openRecordStore ("GirlSudoku", false);
		    // The data is read only when the store holds exactly one record, the one saveGame
		    // writes with id 1.
		    if(recordStore.getNumRecords() == 1) {
				gameData = new String (recordStore.getRecord(1));
			}
		    recordStore.closeRecordStore();
		    recordStore = null;
		}
		catch(Exception e) {
		   e.printStackTrace();
		}
		System.out.println("LOAD -> gameData = " + gameData);

		if(gameData.equals("")){
		    return false;
		}
		parseSave(gameData);
		return true;
	}

	private void loadGridImages() {
		try {
		    // If any image fails to load, the exception is printed and the images after it stay
		    // null.
		    gridBackground = Image.createImage("/Grid_MuWen.png");
		    gridSpinImage = Image.createImage("/Grid_MuWen_Zhuan.png");
		    cellBackground = Image.createImage("/Grid_BG_Black.png");
		    blackFont = Image.createImage("/Number_1_Black.png");
		    blueFont = Image.createImage("/Number_1_Blue.png");
		    redFont = Image.createImage("/Number_1_Red.png");
		    timeNumber = Image.createImage("/TimeNumber.png");
			colonImage = Image.createImage("/MaoHao.png");
			dashImage = Image.createImage("/HengGang.png");
			cursorFrameA = Image.createImage("/Frame_1.png");
			cursorFrameB = Image.createImage("/Frame_2.png");
			flagFrame = Image.createImage("/Flag_Frame.png");
			flagNumberSheet = Image.createImage("/Flag_Number.png");
			avatarImage = Image.createImage(
					"/mm" + chapter + "_Touxiang.png");
			leftMenu = Image.createImage("/LeftMenu.png");
			menuFlag = Image.createImage("/LeftMenu_Flag.png");
			leftMenuBackground = Image.createImage("/LeftMenu_bg.png");
			checkBackground = Image.createImage("/Check_bg.png");
			checkSpinner = Image.createImage("/Check_Zhuan.png");
			checkingMessage = Image.createImage("/Msg_Checking.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the game-over screen images; releaseGameOverImages drops them again.
	 */
	public void loadEndImages() {
		try {
			gameOverImage = Image.createImage("/GameOver.png");
			baseImage = Image.createImage("/Base.png");
			backButton = Image.createImage("/Back.png");
			continueButton = Image.createImage("/Continue.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadPassImages() {
			 try{
				  // The five pass images are chosen per chapter; drawPassScreen shows fewer of
				  // them at higher levels.
				  passImage0 = Image.createImage("/mm" + chapter  + "_0.png");
				  passImage1 = Image.createImage("/mm" + chapter  + "_1.png");
				  passImage2 = Image.createImage("/mm" + chapter  + "_2.png");
				  passImage3 = Image.createImage("/mm" + chapter  + "_3.png");
				  passImage4 = Image.createImage("/mm" + chapter  + "_4.png");

				 baseImage      = Image.createImage("/Base.png" );
				 titlePassImage = Image.createImage("/Title_Pass.png");
				 backButton = Image.createImage("/Back.png");
				 continueButton = Image.createImage("/Continue.png");
				 heartLarge = Image.createImage("/Heart_b.png");
				 heartSmall = Image.createImage("/Heart_s.png");
				 bigMessage = Image.createImage("/BigMsg.png");
			 }catch (Exception x){
				x.printStackTrace();
			 }
		}

	//move the cursor in the correct direction
	public void moveCursor(int keyCode){
		if(noteMode) {
			return;
		}
		// Keys 6 and 7 move up and down and keys 8 and 9 move left and right, wrapping around; for
		// example, up from row 0 gives (0 + 8) % 9 = 8.
		switch(keyCode){
			case 6:
				currentTileY = (currentTileY + 9 - 1) % 9;
				break;

			case 7:
				currentTileY = (currentTileY + 1) % 9;
				break;

			case 8:
				currentTileX = (currentTileX + 9 - 1) % 9;
				break;

			case 9:
				currentTileX = (currentTileX + 1) % 9;
				break;
		}
	}

	//move up and down the menu
	public void moveMenu(int keyCode){
		// The menu has five rows, 0..4, and moving past either end wraps to the other end.
		if(keyCode==6){
			//up
			menuSelection--;
			if(menuSelection==-1)menuSelection=4;
		}
		else if(keyCode==7){
			//down
			menuSelection++;
			if(menuSelection==5)menuSelection=0;
		}
	}

	public void drawGameOver(Graphics g) {
		g.drawImage(this.baseImage, 0, 0, 0);
		g.drawImage(this.continueButton, 22, 188, 0);
		g.drawImage(this.backButton, 129, 188, 0);
		// The message is drawn on every other call; msgPhase is shared with drawBigMessage, so
		// both blink on the same toggle.
		if(msgPhase){
			g.drawImage(this.gameOverImage, 16, 75, 0);
			msgPhase=false;
		}
		else{
			msgPhase=true;
		}
	}

	public void drawBigMessage(Graphics g)  {
		if (msgPhase) {
			g.drawImage(this.bigMessage, 31, 184, 0);
			msgPhase=false;
		}
		else{
			msgPhase=true;
		}
	}

	private void recordScore() {
		// Builds a fixed-width "HH:MM" string, so string order matches time order; for example,
		// "03:15" sorts before "12:00".
		String time = "" + timerTensH + "" + timerOnesH + ":" + timerTensM + "" + timerOnesM;
		// a slower time than the stored best is not kept
		if (scores[chapter - 1][level - 1].equals("A") || time.compareTo(scores[chapter - 1][level - 1]) < 0)
			scores[chapter - 1][level - 1] = time;
		// Passing level 5 marks the whole chapter as passed.
		if (level == 5)
			bigPassed[chapter - 1] = 1;
	}

	private int randomBelow(int bound) {
		if (bound < 1) {
			return 0;
		}
		// Shifting right by one clears the sign bit, so the remainder lies in 0..bound-1; a bound
		// below 1 gives 0.
		return (sharedRandom.nextInt() >>> 1) % bound;
	}

	//fixes a cell to one of its candidates and removes that value from its row, column and box
	private void placeValue(int row, int col, int index) {
		// index selects among the remaining candidates in slots 0..8 - count.
		solution[row][col] = candidates[row][col][index];
		cellsFilled++;
		// A count of 8 leaves at most one active slot, and the solution no longer holds 9, so the
		// scan never treats this cell as a dead end.
		candidateCount[row][col] = 8;
		removeFromRow(row, solution[row][col]);
		removeFromColumn(col, solution[row][col]);
		// Box numbers run row by row; for example, row 4, column 7 gives 4 / 3 * 3 + 7 / 3 = 3 + 2
		// = box 5.
		removeFromBox(row / 3 * 3 + col / 3, solution[row][col]);
	}

	//moves the value behind the remaining candidates of every cell of the row
	private void removeFromRow(int row, int value) {
		// Active candidates fill slots 0..8 - count. A match is swapped into the last active slot,
		// and the count grows to exclude it. For example, with count 2 and the value at slot 3,
		// slots 3 and 6 swap, and slots 0..5 stay active.
		for (int col = 0; col < 9; col++) {
			for (int k = 0; k < 9 - candidateCount[row][col]; k++) {
				if (candidates[row][col][k] == value) {
					candidates[row][col][k] = candidates[row][col][8 - candidateCount[row][col]];
					candidates[row][col][8 - candidateCount[row][col]] = value;
					candidateCount[row][col]++;
					break;
				}
			}
		}
	}

	private void removeFromColumn(int col, int value) {
		// Same swap-to-the-end exclusion as removeFromRow, applied down a column.
		for (int row = 0; row < 9; row++) {
			for (int k = 0; k < 9 - candidateCount[row][col]; k++) {
				if (candidates[row][col][k] == value) {
					candidates[row][col][k] = candidates[row][col][8 - candidateCount[row][col]];
					candidates[row][col][8 - candidateCount[row][col]] = value;
					candidateCount[row][col]++;
					break;
				}
			}
		}
	}

	private void removeFromBox(int box, int value) {
		for (int cell = 0; cell < 9; cell++) {
			// Maps a cell 0..8 in a box to board coordinates; for example, box 5, cell 4 gives row
			// 3 + 1 = 4 and column 6 + 1 = 7.
			int row = box / 3 * 3 + cell / 3;
			int col = box % 3 * 3 + cell % 3;
			for (int k = 0; k < 9 - candidateCount[row][col]; k++) {
				if (candidates[row][col][k] == value) {
					candidates[row][col][k] = candidates[row][col][8 - candidateCount[row][col]];
					candidates[row][col][8 - candidateCount[row][col]] = value;
					candidateCount[row][col]++;
					break;
				}
			}
		}
	}

	//save the game to disk
	public static void saveGame(){
		// Writes the static scores and flags, creating the store on first use.
		String s = serialize();
		System.out.println("SAVE -> gameData = " + s);

		RecordStore recordStore = null;
		try{
			recordStore = RecordStore.openRecordStore("GirlSudoku", true);
			byte[] msg = s.getBytes();

			// The first save adds record 1, and later saves overwrite it, so the store holds a
			// single record.
			if(recordStore.getNumRecords() == 0){
				recordStore.addRecord(msg,0,msg.length);
			}
			else{
				recordStore.setRecord(1,msg,0,msg.length);
			}
			recordStore.closeRecordStore();
			recordStore = null;
		}
		catch (Exception e){
			e.printStackTrace();
			try{
				if(recordStore != null)
					recordStore.closeRecordStore();
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	//draw the number in red when it is in conflict
	private void drawConflictDigit(Graphics g, int row, int col, int x, int y) {
		// Only cells that checkWin flagged are redrawn in red, and only player codes have a red
		// image here.
		if (conflicts[row][col] == 44) {
			switch (board[row][col]) {
				case 111:
					g.drawImage(redImages[0], x, y, 0);
					break;
				case 222:
					g.drawImage(redImages[1], x, y, 0);
					break;
				case 333:
					g.drawImage(redImages[2], x, y, 0);
					break;
				case 444:
					g.drawImage(redImages[3], x, y, 0);
					break;
				case 555:
					g.drawImage(redImages[4], x, y, 0);
					break;
				case 666:
					g.drawImage(redImages[5], x, y, 0);
					break;
				case 777:
					g.drawImage(redImages[6], x, y, 0);
					break;
				case 888:
					g.drawImage(redImages[7], x, y, 0);
					break;
				case 999:
					g.drawImage(redImages[8], x, y, 0);
					break;
				default:
					break;
			}
		}
	}

	//draw the notes of a cell in its four corners
	private void drawNotes(Graphics g, int row, int col, int x, int y) {
		// The x and y passed in are not used; each note position is recomputed from the row,
		// column and gaps.
		int cellSize = 15;
		for (int k = 0; k < 4; k++) {
			switch (k) {
				case 0:
					// Slots 0..3 are top-left, top-right, bottom-left and bottom-right, 7 pixels
					// apart inside a 15-pixel cell.
					x = boardLeft + cellSize * col + colGap - 1;
					y = boardTop + cellSize * row + rowGap + 0;
					break;
				case 1:
					x = boardLeft + cellSize * col + colGap + 6;
					y = boardTop + cellSize * row + rowGap + 0;
					break;
				case 2:
					x = boardLeft + cellSize * col + colGap - 1;
					y = boardTop + cellSize * row + rowGap + 7;
					break;
				case 3:
					x = boardLeft + cellSize * col + colGap + 6;
					y = boardTop + cellSize * row + rowGap + 7;
					break;
				default:
					break;
			}
			switch (notes[row][col][k]) {
				case 111:
					g.drawImage(notesImages[0], x, y, 0);
					break;
				case 222:
					g.drawImage(notesImages[1], x, y, 0);
					break;
				case 333:
					g.drawImage(notesImages[2], x, y, 0);
					break;
				case 444:
					g.drawImage(notesImages[3], x, y, 0);
					break;
				case 555:
					g.drawImage(notesImages[4], x, y, 0);
					break;
				case 666:
					g.drawImage(notesImages[5], x, y, 0);
					break;
				case 777:
					g.drawImage(notesImages[6], x, y, 0);
					break;
				case 888:
					g.drawImage(notesImages[7], x, y, 0);
					break;
				case 999:
					g.drawImage(notesImages[8], x, y, 0);
					break;
				default:
					break;
			}
		}
	}

	//numbers of the player are blue, given ones black
	private void drawCell(Graphics g, int row, int col, int x, int y) {
		switch (board[row][col]) {
			case 99:
				break;
			case 111:
				// While the spin of the current cell runs after an entry, its new digit is hidden.
				// During a clear, clearPending is true, so the old digit stays visible until the
				// halfway step blanks it.
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[0], x, y, 0);
				break;
			case 222:
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[1], x, y, 0);
				break;
			case 333:
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[2], x, y, 0);
				break;
			case 444:
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[3], x, y, 0);
				break;
			case 555:
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[4], x, y, 0);
				break;
			case 666:
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[5], x, y, 0);
				break;
			case 777:
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[6], x, y, 0);
				break;
			case 888:
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[7], x, y, 0);
				break;
			case 999:
				if (firstChanged && !clearPending && row == currentTileY && col == currentTileX) {
					break;
				}
				g.drawImage(blueImages[8], x, y, 0);
				break;
			default:
				// Given digits are stored as 0..8 and index the black images directly.
				g.drawImage(blackImages[board[row][col]], x, y, 0);
				break;
		}
	}

	//blinking marker of the note to be entered next
	private void drawCellMarker(Graphics g) {
		int cellSize = 15;
		int x = 0;
		int y = 0;
		// The note marker shows only on blank cells, in the slot that the next note will fill.
		if (board[currentTileY][currentTileX] == 99) {
			updateBoxOffsets();
			switch (noteIndex) {
				case 0:
					x = gridX + 1 + cellSize * currentTileX + colBoxOffset;
					y = gridY + 2 + cellSize * currentTileY + rowBoxOffset;
					break;
				case 1:
					x = gridX + 9 + cellSize * currentTileX + colBoxOffset;
					y = gridY + 2 + cellSize * currentTileY + rowBoxOffset;
					break;
				case 2:
					x = gridX + 2 + cellSize * currentTileX + colBoxOffset;
					y = gridY + 8 + cellSize * currentTileY + rowBoxOffset;
					break;
				case 3:
					x = gridX + 9 + cellSize * currentTileX + colBoxOffset;
					y = gridY + 8 + cellSize * currentTileY + rowBoxOffset;
					break;
				default:
					break;
			}
			// The marker is visible for 2 calls and hidden for the next 2.
			if (flagVisible) {
				g.drawImage(flagFrame, x, y, 0);
				flagBlinkCounter++;
				if (flagBlinkCounter == 2) {
					flagBlinkCounter = 0;
					flagVisible = false;
				}
			} else {
				flagBlinkCounter++;
				if (flagBlinkCounter == 2) {
					flagBlinkCounter = 0;
					flagVisible = true;
				}
			}
		}
	}

	private void drawCursor(Graphics g) {
		updateBoxOffsets();
		// For example, column 4 gives x = 12 + 60 + 6 = 78, where 6 is the border offset of the
		// middle column band.
		int x = gridX + 15 * currentTileX + colBoxOffset;
		int y = gridY + 15 * currentTileY + rowBoxOffset;
		if (cursorPhase) {
			g.drawImage(cursorFrameA, x, y, 0);
			cursorPhase = false;
		} else {
			// The second frame is drawn one pixel down and right, and the two frames alternate on
			// each call.
			g.drawImage(cursorFrameB, x + 1, y + 1, 0);
			cursorPhase = true;
		}
	}

	public void drawMenu(Graphics g)	{
		// Rows are 17 pixels apart, so selection 2 puts the flags at y 110.
		int y = 76 + menuSelection * 17;
		menuShown = true;

		//draw menu bg
		for(int i=0;i<11;i++){
			for(int j=0;j<14;j++){
				g.drawImage(this.leftMenuBackground, i* 16, j* 16, 0);
			}
		}
		//draw menu
		g.drawImage(this.leftMenu, 11, 43, 0);

		//draw  left flag
		g.setClip(50,y,9,9);
		g.drawImage(this.menuFlag, 50,y, 0);
		//right flag
		g.setClip(120,y+6,9,9);
		g.drawImage(this.menuFlag, 111,y+6, 0);
	}

	private void drawBoard(Graphics g) {
		int x, y;

		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 9; col++) {

				//calculate coordinates
				setGaps(row, col);
				// For example, column 7 gives 16 + 105 + 10 = 131.
				x = boardLeft + 15 * col + colGap;
				y = boardTop + 15 * row + rowGap;

				drawCell(g, row, col, x, y);

				//draw conflict numbers if there are any
				drawConflictDigit(g, row, col, x, y);

				//draw number for notes if there are any
				drawNotes(g, row, col, x, y);
			}
		}
	}

	//return true when screen has finished drawing after animation
	public boolean drawPassScreen(Graphics g) {
		// Each align row holds offset pairs for pass images 1 to 4, followed by the base point x1,
		// y1 in its last two entries, all per chapter.
		int i=chapter-1;
		final int align[][]={ {30,88, 32,36,  2,90,12,22,  49,31},
				{47,76, 26,43, 48,108,14,40, 34,31},
				{38,60, 14,30, 32,77,11,28,  47,31},
				{20,95, 16,49, 15,92,12,39,  56,31}
		};
		// Each row holds three heart positions per chapter; level 4 uses the first two and level 5
		// uses all three.
		final int heart_Coordinate[][]={ {86,79, 113,73, 88,148},
					        {63,112, 97,105, 97,105},
					        {61,93,  61,93, 115,116},
					        {82,98,  100,98, 88,136}
		};

		final int x1=align[i][8];
		final int y1=align[i][9];

		g.drawImage(this.baseImage, 0, 0, 0);
		g.drawImage(this.titlePassImage, 58, 7, 0);

		// Higher levels draw fewer layers: level 1 draws all five images, level 3 draws three, and
		// levels 4 and 5 add blinking hearts.
		switch(level){
			case 1:
				g.drawImage(this.passImage0, x1, y1, 0);
				g.drawImage(this.passImage1, x1+align[i][0],y1+align[i][1], 0);
				g.drawImage(this.passImage2, x1+align[i][2],y1+align[i][3], 0);
				g.drawImage(this.passImage3, x1+align[i][4],y1+align[i][5], 0);
				g.drawImage(this.passImage4, x1+align[i][6],y1+align[i][7], 0);
				break;
			case 2:
				g.drawImage(this.passImage0,  x1,                 y1,                   0);
				g.drawImage(this.passImage1,  x1+align[i][0],y1+align[i][1],0);
				g.drawImage(this.passImage2,  x1+align[i][2],y1+align[i][3],0);
				g.drawImage(this.passImage3,  x1+align[i][4],y1+align[i][5],0);
				break;
			case 3:
				g.drawImage(this.passImage0,  x1,               y1,                   0);
				g.drawImage(this.passImage1,  x1+align[i][0],  y1+align[i][1], 0);
				g.drawImage(this.passImage2,  x1+align[i][2], y1+align[i][3], 0);
				break;
			case 4:
				g.drawImage(this.passImage0, x1, y1, 0);
				g.drawImage(this.passImage1,x1+align[i][0],y1+align[i][1], 0);
				//draw heart animation
				if(cursorPhase){
					g.drawImage(this.heartSmall,  heart_Coordinate[i][0], heart_Coordinate[i][1], 0);
					g.drawImage(this.heartSmall,  heart_Coordinate[i][2], heart_Coordinate[i][3], 0);
					cursorPhase=false;
				}
				else{
					g.drawImage(this.heartLarge, heart_Coordinate[i][0]-2, heart_Coordinate[i][1]-2, 0);
					g.drawImage(this.heartLarge, heart_Coordinate[i][2]-2, heart_Coordinate[i][3]-2, 0);
					cursorPhase=true;
				}
				break;
			case 5:
				g.drawImage(this.passImage0, x1,y1, 0);

				if(cursorPhase){
					g.drawImage(this.heartSmall, heart_Coordinate[i][0], heart_Coordinate[i][1], 0);
					g.drawImage(this.heartSmall, heart_Coordinate[i][2], heart_Coordinate[i][3], 0);
					g.drawImage(this.heartSmall, heart_Coordinate[i][4], heart_Coordinate[i][5], 0);
					cursorPhase=false;
				}
				else{
					g.drawImage(this.heartLarge, heart_Coordinate[i][0]-2, heart_Coordinate[i][1]-2, 0);
					g.drawImage(this.heartLarge, heart_Coordinate[i][2]-2, heart_Coordinate[i][3]-2, 0);
					g.drawImage(this.heartLarge, heart_Coordinate[i][4]-2, heart_Coordinate[i][5]-2, 0);
					cursorPhase=true;
				}
				break;
			default:
				break;
		}

		if(!passAnimating){
			g.drawImage(this.continueButton, 22, 188, 0);
			g.drawImage(this.backButton    , 129,188, 0);
		}

		//Animation
		if(passAnimating){
			if(slideTitle(g)){
				drawBigMessage( g);
				needsRedraw=false;
				return true;
			}
		}else{
			needsRedraw=false;
		}
		return false;
	}

	//draw the game play screen
	public void drawGame(Graphics g) {
		// Each call is one frame: it draws the grid, the counters, the cursor, the timer, any cell
		// spin, the digits and the note marker.
		g.drawImage(this.gridBackground, 0, 0, 0);

		//blank count and stage
		g.drawImage(timerDigits[blanksLeft/ 10  ], 109, 158, 0);
		g.drawImage(timerDigits[blanksLeft% 10	], 119, 158, 0);
		g.drawImage(timerDigits[chapter		 	], 45,    174, 0);
		g.drawImage(dashImage	  , 56, 174, 0);
		g.drawImage(timerDigits[level 			], 68, 174, 0);

		//cursor
		if(!noteMode)
			drawCursor(g);

		// The timer advances per frame, not by the clock, so its speed depends on how often
		// drawGame is called.
		tickTimer(g);

		g.drawImage(this.avatarImage , 143, 157, 0);

		// The spin is drawn before the board, so digits land on top of the spinning tile.
		if (firstChanged && animateClear(g)){
			firstChanged=false;
			needsRedraw=false;
		}
		//board
		drawBoard(g);
		if(noteMode){
			drawCellMarker(g);
		}
	}

	/**
	 * Every 10 calls add one to the minutes field, carrying over at 10 and 6; for example, 09:59
	 * rolls over to 10:00.
	 */
	private void tickTimer(Graphics g) {
		drawTimer(g);

		counter++;
		if(counter==10){
			counter=0;
			timerOnesM++;
			if(timerOnesM==10){
				timerOnesM=0;
				timerTensM++;
				if(timerTensM==6){
					timerTensM=0;
					timerOnesH++;
					if(timerOnesH==10){
						timerOnesH=0;
						timerTensH++;
						// At 100 hours the timeout flag is set and the timer starts again from
						// 00:00.
						if(timerTensH==10){
							timedOut=true;
							resetTimer();
						}
					}
				}
			}
		}
	}

	private void drawTimer(Graphics g){
		g.drawImage(timerDigits[timerTensH 	], 31, 158, 0);
		g.drawImage(timerDigits[timerOnesH 	], 42, 158, 0);

		//draw colon
		g.drawImage(colonImage, 51, 158, 0);

		g.drawImage(timerDigits[timerTensM 	], 59, 158, 0);
		g.drawImage(timerDigits[timerOnesM 	], 69, 158, 0);
	}

	//spins the current cell, returns true when the animation is finished
	private boolean animateClear(Graphics g) {
		// Clips to the 14 × 14 inside of the current cell and shows one 14-pixel frame of the spin
		// image, with the column chosen by cursorShift.
		updateBoxOffsets();
		int x= gridX + 1 + 15 * currentTileX + colBoxOffset;
		int y= gridY + 1 + 15  * currentTileY +	rowBoxOffset;
		g.setClip(x, y, 14, 14);
		g.drawImage(cellBackground,x, y, 0);
		g.drawImage(this.gridSpinImage, x- cursorShift, y-14*moveAmtY, 0);
		g.setClip(0, 0, 176, 208);

		// Five calls draw frames 1, 2, 3, 2 and 1 in turn: each case sets the frame for the next
		// call, and case 4 ends the animation.
		switch (animState) {
		case 0:
			moveAmtY = 2;
			break;

		case 1:
			if (clearPending) {
				clearPending = false;
				// A pending clear takes effect here, halfway through, so drawCell stops drawing
				// the old digit from this frame on.
				board[currentTileY][currentTileX] = 99;
			}
			moveAmtY = 3;
			break;

		case 2:
			moveAmtY = 2;
			break;

		case 3:
			moveAmtY = 1;
			break;

		case 4:
			//reset
			animState = 0;
			return true;

		default:
			break;
		}
		animState++;
		return false;
	}

	/**
	 * Reads the saved data: the 20 scores and then the
	 * 4 chapter flags, every value followed by a comma.
	 */
	 private static void parseSave(String gameData){
	    // Each value is the text between the previous comma and the next one; for example,
	    // "A,03:15," gives "A" and then "03:15".
	    int index = 0;
	    int previous = 0;
	    for(int i = 0; i<4;i++){
		    for(int j=0;j<5;j++){
				index=gameData.indexOf(",",index);
				scores[i][j] = gameData.substring(previous,index);
				System.out.println("arrScore[i][j] = "+ scores[i][j]);
				index++;
				previous=index;
		    }
	    }
	    for(int k=0 ;k<4;k++){
			index=gameData.indexOf(",",index);
			// The flags must be plain integers, or parseInt throws and the load stops partway
			// through.
			bigPassed[k]= Integer.parseInt(gameData.substring(previous,index));
			System.out.println("arrBigPass[i] = "+ bigPassed[k]);
			index++;
			previous=index;
	    }
	}

    //create the number images objects
     public void loadNumberImages() {
	 // Cuts 10 × 12 glyphs for digits 0..8 from each font sheet, 10 pixels apart.
	 for (int i =0;i<9;i++){
		blackImages[i]=Image.createImage(blackFont, i*10, 0, 10, 12, 0);
	 }

	 for (int i =0;i<9;i++){
		blueImages[i]  =Image.createImage(blueFont, i*10, 0, 10, 12, 0);
	 }

	 for (int i =0;i<9;i++){
		redImages[i]=Image.createImage(redFont, i*10, 0, 10, 12, 0);
	 }

	   // The sheets are dropped after cutting, so this works only once, after loadGridImages.
	   blackFont=null;
	   blueFont=null;
	   redFont=null;
	}

    //cut the timer digits and the small note digits
	private void loadTimerAndNoteImages() {
	 // Timer digits are 8 × 9 glyphs and note digits are 5 × 5, both cut from their sheets, which
	 // are then dropped.
	 for (int i = 0; i < 10; i++) {
		timerDigits[i] = Image.createImage(timeNumber, i * 8, 0, 8, 9, 0);
	 }

	 for (int i=0;i<9;i++)
		notesImages[i]=Image.createImage(flagNumberSheet, i*5, 0, 5, 5, 0);

		timeNumber=null;
		flagNumberSheet=null;
	}
}
