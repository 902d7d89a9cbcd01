/*
 * Runs one sudoku level for a small phone screen. It builds a puzzle, takes cursor and digit keys,
 * checks the board, draws the board, clock and animations, and keeps best times in a record store.
 * generatePuzzle fills solution through a candidate-elimination solver (resetSolver, solveStep,
 * findNextCell, placeValue), copies it into grid and then blanks cells to 99. The key handlers
 * change grid and set flags such as cellChanged and pendingClear, which drawGame and
 * drawClearAnimation use up frame by frame. checkWin rebuilds conflictMarks and, on a full and
 * valid board, writes the time into the static scores and saves them; loadGame reads them back
 * through loadScores.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Most state belongs to each instance, but scores, bigPassFlags, random and optionsFromGame are
 * static and so shared by every canvas, which lets saveGame and loadGame run without an instance.
 */
public class SudokuCanvas {


	/*
	 * --------------------------------
	 * -------- 最后的通关结果--记录游戏结果 ----------
	 */ 
	public static String[][] scores = {{"A", "A", "A", "A", "A"},
		{"A", "A", "A", "A", "A"},
		{"A", "A", "A", "A", "A"},
		{"A", "A", "A", "A","A"}  }; 							// 通关的时候更新分数
	
	/**
	 * Works with scores above, whose row is world-1 and column level-1, and whose "A" entries mean
	 * no time has been recorded yet. saveTimeScore sets a world's flag here to 1 when its level 5
	 * is won, and encodeScores writes these four flags after the 20 score strings.
	 */
	public static int [] bigPassFlags = {0,0,0,0};			// 是否挑战boss成功


	public static boolean optionsFromGame = false;
	/**
	 * setNumber and clearCell set this; drawGame clears it when the cell animation finishes, and
	 * drawResultScreen clears it as well.
	 */
	public boolean needsRedraw;								// 是否重新绘制 
	
	/**
	 * updateTimer sets this when the clock runs past 99:59.
	 */
	public boolean timeUp;									// 游戏计时结束标识
	/**
	 * While false, drawResultScreen draws the Continue and Back buttons; once true it runs the
	 * title slide and then the blinking big message instead.
	 */
	public boolean animationDone;							// 结果画面的动画标识
	
	public boolean menuShown;								// 显示左侧菜单
	
	/**
	 * setNumber and clearCell set this. While it is true, drawGame runs drawClearAnimation on the
	 * cursor cell every frame and drawCell hides that cell's blue digit, until the five-step
	 * animation ends.
	 */
	private boolean cellChanged;						// 格子改变了
	
    public boolean stagePassed;
	
	/**
	 * clearCell only sets this flag. The cell itself goes back to 99 at step 1 of
	 * drawClearAnimation, so the old digit stays in grid for one more frame.
	 */
	private boolean pendingClear;						// 格子数字清除标识
	
    /**
     * Both world and level count from 1. loadBlanksForLevel, saveTimeScore and drawResultScreen
     * subtract 1 to index their four-row, five-column tables, and drawGame shows both through
     * timeDigits.
     */
    public int world = 0 ; 
    public int level = 0 ; 						// 难度的层数
	/**
	 * generatePuzzle counts this, filling a blank lowers it, and clearCell raises it. drawGame
	 * shows it as two digits, so it has to stay within 0..99.
	 */
	private int remainingBlanks; 							// 剩余的空格数
 	/**
 	 * This is a number of picks per row, not a total: generatePuzzle blanks this many random
 	 * columns in each of the nine rows. loadBlanksForLevel replaces the starting value of 5 from
 	 * its table.
 	 */
 	private int blanksToRemove = 5; 							// 需要的空格数
 	
	// 游戏中的时钟
 	private boolean cursorBlink = true;								// 光标闪烁效果
 	/**
 	 * Shared by drawGameOver and drawBigMessage, which flip it on each call so their image shows
 	 * every other frame. cursorBlink above is flipped in the same way by drawCursor and by the
 	 * heart animation.
 	 */
 	private boolean messageBlink = true;						// 信息闪烁效果 
 	//游戏中的计时时钟
 	private int tickCounter;								// 计算出的1/10秒
 	/**
 	 * The clock is kept as four separate digits so drawTimer can index timeDigits directly.
 	 * tickCounter counts drawGame frames at ten per shown second, so the clock's speed follows the
 	 * frame rate.
 	 */
 	private int minutesTens;							// 分的高位 
 	private int minutesOnes;							// 分的低位
 	private int secondsTens; 							// 秒的高位
 	private int secondsOnes; 							// 秒的低位
 	
 	// 当前光标所在格子的位置
 	private int cursorRow ; 
 	/**
 	 * Both cursor values stay in 0..8; moveCursor wraps them at the edges.
 	 */
 	private int cursorCol ;
 	
 	/**
 	 * Cell codes: 0..8 is a given digit, drawn in black from that index; 99 is a blank; 111, 222 …
 	 * 999 are player entries for key codes 101..109, which getCellValue maps back to 0..8. Any
 	 * code above 10 therefore marks a player cell.
 	 */
 	private int[][] grid; 									// 9x9的格子
 	
 	// 格子中的数字的图像
 	private Image[] blackDigits = new Image[9];
 	private Image[] blueDigits = new Image[9];
 	private Image[] redDigits = new Image[9];
 	// 时间数字的图像
 	private Image[] timeDigits = new Image[10];
 	// 格子起始位置的坐标
 	private int cellOriginX = 12;
 	/**
 	 * Top-left corner of the first digit drawn by drawBoard. Digits step 11 px per cell, plus an
 	 * extra shift per block from updateBlockOffsets.
 	 */
 	private int cellOriginY = 4;

 	//nBlockToptX   [0,0,0 || 4,4,4 || 8,8,8 ]
 	private int blockRowShift;
 	//nBlockLeftX   
 	private int blockColShift;

 	// 游戏区的起始位置
 	private int boardX = 10 ;
 	/**
 	 * drawCursor and drawClearAnimation place cells from this origin at 11 px per cell plus
 	 * blockOffsetX/Y. For column 4 the cursor frame lands at x = 10 + 44 + 4 = 58.
 	 */
 	private int boardY = 2;
 	/**
 	 * updateHighlight sets these to 0, 4 or 8 from the cursor's block.
 	 */
 	private int blockOffsetX;
 	private int blockOffsetY;
 	// 消除格子的动画的序号
 	public int clearAnimStep;
 	
 	//光标移动的时候的震动效果
 	private int pulseAmount = 1;
 	/**
 	 * updateHighlight sets this to 0 or 10. drawClearAnimation moves gridSpinImage left by this
 	 * amount, so the four edge-centre blocks show a different 10-px column of that image.
 	 */
 	private int highlightShift;
 	
 	//第一次进入关卡的时候的动画效果
 	private int introFrame; // waveOffsets的迭代器
 	private int waveX = 5; // 初始位置为5
 	/**
 	 * One row per intro frame (15 rows) and one column per check box. drawIntro raises
 	 * checkSpinner by value*20 px inside each 20x20 clip, so each value picks which 20-px band of
 	 * the image shows, and the peak of 3 moves one box to the right each frame.
 	 */
 	private int [][] waveOffsets = {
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
 	
 	// 通关标题滑入时的横坐标
 	private int titleX = -76;
 	
 	private Image gridImage;								// 游戏中的9X9的格子
 	private Image gridSpinImage;							// 闪烁的格子
 	
 	private Image checkSpinner;							//CheckUnit_Zhuan 左侧升级动画
 	
 	private Image checkingMessage;						// 左侧升级Checking 

 	private Image leftMenuImage;							// 左侧菜单的背景框
 	
 	private Image menuFlag;								// 左侧菜单的选中符号
 	private Image menuBackground;						// 菜单的背景图案
 	private Image avatarImage;							// 女孩子头像
 	
 	
 	private Image colonImage;							// 游戏中的时间的冒号
 	private Image dashImage;								// 游戏中的level的横杠
 	private Image blackDigitSheet;						// 游戏中的黑色的数字整图
 	private Image blueDigitSheet;						// 游戏中的蓝色的数字整图
 	private Image redDigitSheet;	
	private Image timeDigitSheet;						// 游戏中的时间的整图
	
 	private Image frameA;								// 游戏中光标边框A
 	private Image frameB;								// 游戏中光标边框B
 	
 	
 	private Image portrait0;							// MM1_0: 第一个
 	private Image portrait1;							// MM1_1: 第二个
 	private Image portrait2;
 	private Image portrait3;
 	private Image portrait4;
 	private Image heartBig;
 	private Image heartSmall;
 	
 	
 	// 结果画面的图片列表
 	private Image baseImage;
 	private Image gameOverImage;
 	private Image bigMessage;							// BigMsg.png
 	
 	
 	// 关卡画面的图片列表
 	private Image backButton;
 	private Image continueButton;
 	private Image passTitle;							// TitlePass
 	
 	
 	//----------
 	private Image gridBackground;						// 九宫格把自己的数字清空
 	private Image checkBackground;
 	
 	/**
 	 * generatePuzzle returns early while this is set, but only after it has already cleared grid,
 	 * the marks and the clock.
 	 */
 	private boolean generating;								// 是否正在构造新题
 	
 	
 	// 左侧菜单的选中项
 	public int menuIndex = 0;
 	
 	
 	// 求解数独的时候用到的数组
 	private int[][] solution = new int[9][9];							// 存储计算出的结果
 	/**
 	 * For each cell this is an ordering of 0..8 whose first 9 - excludedCount entries are still
 	 * allowed. The eliminate methods swap a value that is ruled out to the end of that live prefix
 	 * instead of deleting it.
 	 */
 	private int[][][] candidates = new int[9][9][9]; 						// 可填入的数列表
 	/**
 	 * Number of values ruled out for a cell: 9 means none are left. placeValue sets this to 8 on
 	 * the cell it fills.
 	 */
 	private int[][] excludedCount = new int[9][9]; 						// 可填入数的个数
 	private int[] rowFilled = new int[9];  							// 横向已填入的数的个数
 	private int[] colFilled = new int[9]; 							// 列已填入的数的个数
 	private int[] blockFilled = new int[9];							// 块已填入数字的个数
 	private int nextRow; 
 	/**
 	 * nextRow and nextCol hold the last cell that solveStep chose; findNextCell compares against
 	 * them.
 	 */
 	private int nextCol;								// 填入数的位置
 	/**
 	 * An index into the cell's live candidate prefix, not the digit itself.
 	 */
 	private int chosenValue; 							// 选择的填入值
 	private int placedThisRound;   						// 当前已填入的数的个数
 	
 	/**
 	 * The cell for the next solveStep. resetSolver seeds it at random, and findNextCell leaves it
 	 * unchanged when no cell passes its candidate limit.
 	 */
 	private int[] nextCell = new int[2];								// 下一个填入格子的位置
 	/**
 	 * findNextCell resets this to 9 after each scan, so a cell is chosen only when it has 8 or
 	 * fewer candidates left.
 	 */
 	private int minCandidates = 9; 							// 最少的可填入数的个数
 	/**
 	 * generatePuzzle loops until this reaches 81. resetSolver sets it back to 0, so a restart
 	 * begins the count again.
 	 */
 	private int filledCount; 							// 已填入的数字的个数
 	private static Random random = new Random();			// 随机填数
 	/**
 	 * generatePuzzle rewrites this for every row, so after its loop it holds only the columns
 	 * picked for the last row.
 	 */
 	private int [] hiddenIndices;						// 被隐藏的数字的位置
 	private Random rng=new Random();
 	
 	
 	/**
 	 * 44 marks a player cell whose digit repeats in its row, column or block. checkWin rebuilds
 	 * this array, setNumber clears one cell of it, and drawRedDigit reads it.
 	 */
 	private int [][] conflictMarks;//冲突列表的标注
 	
 	

	/**
	 *构造函数，加载关卡所需的资源
	 */
	public SudokuCanvas(int param) {
		// param counts from 0 and world from 1. The order of these calls matters:
		// loadBlanksForLevel needs world and level, and loadBoardImages loads the sheets that the
		// two split methods cut up and then set to null.
		world = param + 1;
		level = 1;
		loadBlanksForLevel();
		loadBoardImages();
		splitDigitImages();
		splitTimeImages();
	}
	
	
	/**
	 * Draws passTitle at titleX, then moves it 10 px right. It reports done once titleX reaches
	 * 260, which from -76 takes 34 calls (-76 + 340 = 264), and it then pins titleX at 270, so
	 * every later call draws there and returns true at once.
	 */
	public boolean slideTitleIn(Graphics g) {
		int nStartY = 72;
		g.drawImage(passTitle, titleX, nStartY, Graphics.TOP
				| Graphics.LEFT);
		titleX += 10;
		if(titleX >= 260){
			titleX = 135 + 135 ;
			return true;
		}
		return false;
	}
	
	// 为光标和元数字确定坐标和
	private void updateHighlight() {
		// 看光标处于哪个块的起始TOP.Y
		if (cursorCol < 3) {
			// Each block boundary adds a 4-px gap, so the three bands of columns and rows get
			// offsets of 0, 4 and 8.
			blockOffsetX = 0;
		} else if (cursorCol < 6) {
			blockOffsetX = 4;
		} else {
			blockOffsetX = 8;
		}
		if (cursorRow < 3) {
			blockOffsetY = 0;
		} else if (cursorRow < 6) {
			blockOffsetY = 4;
		} else {
			blockOffsetY = 8;
		}
		
		// 光标位于上、左、右、下四个边块中时
		if (cursorCol >= 3 && cursorCol <= 5 && cursorRow >= 0 && cursorRow <= 2
				|| cursorCol >= 0 && cursorCol <= 2 && cursorRow >= 3 && cursorRow <= 5
				|| cursorCol >= 6 && cursorCol <= 8 && cursorRow >= 3 && cursorRow <= 5
				|| cursorCol >= 3 && cursorCol <= 5 && cursorRow >= 6 && cursorRow <= 8)
			highlightShift = 10;
		else {
			// The corner blocks and the centre block keep a shift of 0; only the four blocks that
			// share an edge with the centre use 10.
			highlightShift = 0;
		}
	}

	// 这个方法确定位置，给父方法赋值使用
	private void updateBlockOffsets(int row, int col) {
		// Uses the same block bands as updateHighlight, but for drawBoard's digits. The column
		// shifts are 0, 4 and 9, so a digit in column 7 lands at x = 12 + 77 + 9 = 98.
		if (row < 3) {
			blockRowShift = 0;
		} else if (row < 6) {
			blockRowShift = 4;
		} else {
			blockRowShift = 8;
		}
		if (col < 3) {
			blockColShift = 0;
		} else if (col < 6) {
			blockColShift = 4;
		} else {
			blockColShift = 9;
		}
	}

	// 求解
	private void solveStep() {
		// findNextCell may restart the whole solver. If it returns a cell that is already filled,
		// this step places nothing and generatePuzzle's loop simply calls again.
		findNextCell();
		placedThisRound = 0;
		nextRow = nextCell[0];
		nextCol = nextCell[1];
		// Picks a random index inside the live prefix: with 3 values left it is 0, 1 or 2, and
		// placeValue turns that index into the digit.
		if (solution[nextRow][nextCol] >= 9)
			chosenValue = randomBelow(9 - excludedCount[nextRow][nextCol]);
		else
			return;
		if (nextRow > 8 || nextCol > 8 || chosenValue > 8) {
			return;
		}
		placeValue(nextRow, nextCol, chosenValue);
		rowFilled[nextRow]++;
		colFilled[nextCol]++;
		placedThisRound++;
	}

	/**
	 * 第一次进入关卡时候的动画效果
	 */
	public boolean drawIntro(Graphics g) {
		// Checking Background
		for (int i = 0; i < 8; i++) {
			// 8 by 10 tiles of 16 px cover the whole 128x160 screen.
			for (int j = 0; j < 10; j++) {
				g.drawImage(menuBackground, i*16, j*16, Graphics.TOP|Graphics.LEFT);
			}
		}
		
		// [Checking]
		for (int i = 0; i < 7; i++) {
			// A band of 7 by 4 tiles of 20 px, from y 60 to 140, sits behind the check boxes.
			for (int j = 0; j < 4; j++) {
				g.drawImage(checkBackground, i*20, 60+j*20, Graphics.TOP|Graphics.LEFT);
			}
		}
		g.drawImage(checkingMessage, 16, 110, Graphics.TOP|Graphics.LEFT);
		
		
		// AnimCheckBox
		for (int i = 0; i < 6 ;i++ ){
			// Clip型的
			int nTopX = 75 - waveOffsets[introFrame][i] * 20;
			// The clip keeps each box inside its own 20x20 square at y 75, while checkSpinner is
			// drawn raised by offset*20 px; an offset of 2 shows the band that starts 40 px into
			// the image.
			g.setClip(waveX+i*20, 75 , 20, 20);
			g.drawImage(checkSpinner, waveX+i*20, nTopX, Graphics.TOP | Graphics.LEFT );
			
			// Box i shows redDigits[i] only from frame 5+i onward and only while the wave at that
			// box is 0 or 1, so the digits appear left to right behind the wave.
			if (introFrame > 4+i && (waveOffsets[introFrame][i] == 0 || waveOffsets[introFrame][i] == 1) ){
				g.drawImage(redDigits[i], waveX+6+i*20, 75+5, Graphics.TOP | Graphics.LEFT );
			}
		}
		// 动画迭代
		introFrame++;
		// Fifteen frames, one per row of waveOffsets. The counter rewinds so the intro can run
		// again.
		if (introFrame == 15){
			introFrame = 0;
			return true;
		} else
			return false;
	}
	
	
	// 冲突的修正标志
	
	public boolean checkWin() {
		// iCount1 counts every blank it meets and every equal pair in a row, column or block. The
		// board wins only if the count stays 0, so a board that still has any 99 can never win.
		int iCount1 = 0;
		int iCount2 = 0;
		// The marks are rebuilt from scratch on every check, so a clash the player has corrected
		// loses its red mark.
		conflictMarks = new int[9][9];
		// 横向遍历
		for (int iRow = 0; iRow < 9; iRow++) {
			for (int iColum = 0; iColum < 9; iColum++) {
				int iNum1 = getCellValue(iRow, iColum);
				// 起始格子中的数字
				if (iNum1 != 1000) {
					for (int iColum2 = iColum + 1; iColum2 < 9; iColum2++) {
						int iNum2 = getCellValue(iRow, iColum2);
						// 遍历格子中的数字
						if (iNum2 == 1000) {
							// A blank later in the row also adds to the count, so one blank can
							// add many times; only zero against nonzero matters.
							iCount1++;
						} else {
							// 与未遍历的理论值 判断冲突
							if (iNum1 == iNum2) {
								iCount1++;
								// Only player cells (codes above 10) are marked; given digits stay
								// black even when they clash.
								if (grid[iRow][iColum] > 10)
									conflictMarks[iRow][iColum] = 44;
								if (grid[iRow][iColum2] > 10)
									conflictMarks[iRow][iColum2] = 44;
							}
						}
					}
				} else {
					iCount1++;
				}
			}
		}

		// 纵向遍历^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
		for (int iRow = 0; iRow < 9; iRow++) {
			for (int iColum = 0; iColum < 9; iColum++) {
				// The same scan with the indices swapped: here iRow is the column and iColum is
				// the row.
				int iNum1 = getCellValue(iColum, iRow);
				// 起始格子中的数字
				if (iNum1 != 1000) {
					for (int iColum2 = iColum + 1; iColum2 < 9; iColum2++) {
						int iNum2 = getCellValue(iColum2, iRow);
						// 遍历格子中的数字
						if (iNum2 == 1000) {
							iCount1++;
						} else {
							// 与未遍历的理论值 判断冲突
							if (iNum1 == iNum2) {
								iCount1++;
								if (grid[iColum][iRow] > 10)
									conflictMarks[iColum][iRow] = 44;
								if (grid[iColum2][iRow] > 10)
									conflictMarks[iColum2][iRow] = 44;
							}
						}
					}
				} else {
					iCount1++;
				}
			}
		}

		// 9个小的方格内部遍历 +++++++++++++++++++++++++++++++++++++++++++++++++++
		for (int iRow = 0; iRow < 3; iRow++)
			for (int iColum = 0; iColum < 3; iColum++) {
				// Block (iRow, iColum) covers rows 3*iRow..3*iRow+2 and the matching three
				// columns; the running total passes through each call.
				iCount1 = countBlockConflicts(iCount1, iRow, iColum);
			}// 九宫格内部遍历
		System.out.println( "iCount = " + iCount1);

		// On a win the time is stored before saveGame runs, so the record written already includes
		// it.
		if (iCount1 == 0 && iCount2 == 0){
			saveTimeScore();   // 记录时间
			saveGame();		//保存游戏
			
			return true;
		} else
			return false;
	}
	
	
	/**
	 * 找出并标记冲突的位置
	 * @param iCount1	之前累计的计数
	 * @param iRow		二重循环中的外循环数字
	 * @param iColum	二重循环中的内循环数字
	 */
	private int countBlockConflicts(int iCount1, int iRow, int iColum ) {
		// Copies the nine cells of the block into flat arrays in row-major order; block (1, 2),
		// for example, covers rows 3..5 and columns 6..8. It then runs the same pairwise scan as
		// checkWin, and 1234 tags the slots that hold player cells so their grid positions can be
		// marked.
		int iCount2 = 0;
		// iRow=该二重循环中的跳数
		int iNum1, iNum2;
		int[] iTempRow = new int[9];		// 九宫格中的Row
		int[] iTempCol = new int[9];
		int[] iTempNum1 = new int[9];
		int[] iTempMark = new int[9];

		for (int iTemp1 = 0 + 3 * iRow; iTemp1 < 3 + 3 * iRow; iTemp1++) {
			for (int iTemp2 = 0 + 3 * iColum; iTemp2 < 3 + 3 * iColum; iTemp2++) {
				if (grid[iTemp1][iTemp2] > 10) {		// 用户填写的数字
					iTempMark[iCount2] = 1234;
					iTempRow[iCount2] = iTemp1;
					iTempCol[iCount2] = iTemp2;
				}
				iTempNum1[iCount2] = getCellValue(iTemp1, iTemp2);
				iCount2++;
			}// this 是小方块内的内循环
		}
		// 输入：9个小空格内部的iNum1
		for (int nTemp1 = 0; nTemp1 < 9; nTemp1++) {
			iNum1 = iTempNum1[nTemp1];
			// 起始格子中的数字
			if (iNum1 != 1000) {
				for (int iTemp1 = nTemp1 + 1; iTemp1 < 9; iTemp1++) {
					iNum2 = iTempNum1[iTemp1];
					// 遍历格子中的数字
					if (iNum2 == 1000) {
						iCount1++;
					} else {
						// 与未遍历的理论值 判断冲突
						if (iNum1 == iNum2) {
							iCount1++;
							if (iTempMark[nTemp1] == 1234)
								conflictMarks[iTempRow[nTemp1]][iTempCol[nTemp1]] = 44;
							if (iTempMark[iTemp1] == 1234)
								conflictMarks[iTempRow[iTemp1]][iTempCol[iTemp1]] = 44;
						}
					}
				}
			} else {
				iCount1++;
			}
		}// 这是小方块内的外循环
		// Returns the count passed in plus whatever this block added.
		return iCount1;
	}
	/**
	 * 在玩家按下数字键的时候设定新的数字
	 * @param iKeyCode	玩家按键生成的101-109的编码
	 */
	public void setNumber(int iKeyCode) {
		// 空格或玩家填写的格子才能填入数字
		if (grid[cursorRow][cursorCol] == 99
				|| grid[cursorRow][cursorCol] == 111
				|| grid[cursorRow][cursorCol] == 222
				|| grid[cursorRow][cursorCol] == 333
				|| grid[cursorRow][cursorCol] == 444
				|| grid[cursorRow][cursorCol] == 555
				|| grid[cursorRow][cursorCol] == 666
				|| grid[cursorRow][cursorCol] == 777
				|| grid[cursorRow][cursorCol] == 888
				|| grid[cursorRow][cursorCol] == 999) {
			// Only a blank that loses its 99 lowers the count; writing over a player digit leaves
			// the count unchanged.
			if (grid[cursorRow][cursorCol] == 99) {
				if (iKeyCode >= 101 && iKeyCode <= 109) {
					remainingBlanks--;
				}
			}
			// The flags are set even for a key code outside 101..109. In that case the switch
			// changes nothing, but the cell animation still runs.
			cellChanged = true;
			needsRedraw = true;
		
			// Key 100+n stores the digit n written three times; for example 104 stores 444, which
			// getCellValue reads back as 3.
			switch (iKeyCode) {
			case 101:
				grid[cursorRow][cursorCol] = 111;
				break;
			case 102:
				grid[cursorRow][cursorCol] = 222;
				break;
			case 103:
				grid[cursorRow][cursorCol] = 333;
				break;
			case 104:
				grid[cursorRow][cursorCol] = 444;
				break;
			case 105:
				grid[cursorRow][cursorCol] = 555;
				break;
			case 106:
				grid[cursorRow][cursorCol] = 666;
				break;
			case 107:
				grid[cursorRow][cursorCol] = 777;
				break;
			case 108:
				grid[cursorRow][cursorCol] = 888;
				break;
			case 109:
				grid[cursorRow][cursorCol] = 999;
				break;
			}
			// The red mark stays off until the next checkWin.
			conflictMarks[cursorRow][cursorCol] = 0;
		}// 填入数字

	}
	
	/*
	 *  第一关的分数，第二关的分数，通关
	 *  第一关的分数，第二关的分数，通关
	 *  第一关的分数，第二关的分数，通关
	 *  第一关的分数，第二关的分数，通关
	 * 
	 * -----------
	 */
	// 分数的编码
	private static String encodeScores() {
		// Writes the 20 score strings row by row, then the four flags, each followed by a comma,
		// and ends with END; a fresh table gives "A,A,…,A,0,0,0,0,END". loadScores reads the
		// fields back in this same order.
		StringBuffer sb = new StringBuffer();

		for(int i = 0; i<4; i++){
			for(int j =0; j<5; j++){
				sb.append(scores[i][j]);
				sb.append(',');
			}
		}
		// 编码BigPass的信息
		for(int i = 0; i<4; i++){
			sb.append(bigPassFlags[i]);
			sb.append(',');
		}
		
		sb.append("END");
		return sb.toString();
	}
	// 设定下一个方格的坐标
	private void findNextCell() {
		// Looks for the empty cell (solution 9) with the fewest live candidates, taking the first
		// one in row-major order when there is a tie. Because the test is strictly less than 9, a
		// cell that still has all nine values open is never chosen. An empty cell with no
		// candidates left is a dead end, and the whole solver restarts.
		for (int row = 0; row < 9; row++)
			for (int col = 0; col < 9; col++) {
				// 没有可填入数的空格，重新开始求解
				if (excludedCount[row][col] > 8 && solution[row][col] == 9) {
					resetSolver();
					return;
				}
				// 跳过已填入或没有可填入数的格子
				if (solution[row][col] != 9 || excludedCount[row][col] > 8)
					continue;
				if (9 - excludedCount[row][col] < minCandidates) {
					minCandidates = 9 - excludedCount[row][col];
					nextCell[0] = row;
					nextCell[1] = col;
				}
			}
		// If nothing new was chosen, nextCell still equals the cell just filled. Moving one row
		// down avoids retrying that cell, and solveStep skips the step if the new cell is filled
		// as well.
		if (nextCell[0] == nextRow && nextCell[1] == nextCol && nextRow < 8) {
			nextCell[0]++;
		}
		minCandidates = 9;
		return;
	}


	/**
	 * 构造新的题目
	 */
	public void generatePuzzle() {
		// The cursor, board, marks and clock are reset before the re-entry guard, so even a call
		// made while a puzzle is being built clears grid.
		cursorRow = 0; cursorCol = 0;
	
		grid = new int[9][9];
		conflictMarks = new int[9][9];
		remainingBlanks = 0;
		
		resetTimer();
		
		if (generating)
			return;
		generating = true;
		resetSolver();
		// Runs solver steps until all 81 cells hold a value. A dead end restarts from an empty
		// board inside findNextCell, so this loop has no fixed number of passes.
		while (filledCount < 81) { // 首先求解出一个可行解
			this.solveStep();
		}
		// Solver values 0..8 go straight in as given cells, which is grid's code for a given
		// digit.
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 9; col++)
				grid[row][col] = solution[row][col]; // 直接附加
		}
		hiddenIndices = new int[blanksToRemove];
		int tempIndex;
		// 随机的产生需要挖空的位置
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < blanksToRemove; col++) {
				tempIndex = (rng.nextInt() >>> 1) % 9;
				hiddenIndices[col] = tempIndex;
				grid[row][tempIndex] = 99;	
			}
		}
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 9; col++)
				if (grid[row][col] == 99)
					remainingBlanks++;
		}
		System.out.println("iRemainCount = " + remainingBlanks);
		generating = false;
	}
	
	/**
	 * tickCounter is left as it is, so the first shown second may take fewer than ten frames.
	 */
	private void resetTimer() {
		minutesTens = 0;
		minutesOnes = 0;
		secondsTens = 0;
		secondsOnes = 0;
	}
	
	/**
	 * 求解之前先初始化状态
	 */
	private void resetSolver() {
		// Each cell gets candidates 0..8 in order, the value 9 (empty) and no exclusions. The
		// start cell is random, so the order in which the board fills can differ from one run to
		// the next.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				for (int k = 0; k < 9; k++)
					candidates[i][j][k] = k;
				solution[i][j] = 9;
				excludedCount[i][j] = 0;
			}
			rowFilled[i] = 0;
			colFilled[i] = 0;
			blockFilled[i] = 0;
		}
		nextCell[0] = randomBelow(9);
		nextCell[1] = randomBelow(9);
		nextRow = 0;
		nextCol = 0;
		chosenValue = 0;
		placedThisRound = 0;
		minCandidates = 9;
		filledCount = 0;
	}

	/**
	 * nextInt() >>> 1 clears the sign bit, so the remainder falls in 0..limit-1; limit 3, for
	 * example, gives 0, 1 or 2. A limit below 1 returns 0 instead of dividing by zero.
	 */
	private int randomBelow(int limit) {
		if (limit < 1)
			return 0;
		return (random.nextInt() >>> 1) % limit;
	}
	
	/**
	 * Turns a cell code into a value that can be compared. Player codes 111..999 become 0..8, so
	 * they compare equal to the same given digit, and a blank becomes 1000, which checkWin treats
	 * as unfilled.
	 */
	private int getCellValue(int iRow, int iCol) {
		
		switch(grid[iRow][iCol]) {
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
		case 99:
			return 1000;
		default: 
			return grid[iRow][iCol];
			
		}
	}

	
	
	/**
	 * Turns the candidate index into the actual value, marks the cell as filled, and then rules
	 * that value out for the row, column and block. The block index is row/3*3 + col/3, so cell
	 * (4, 7) is in block 5.
	 */
	private void placeValue(int row, int col, int value) {
		solution[row][col] = candidates[row][col][value];
		filledCount++;
		excludedCount[row][col] = 8;
		eliminateInRow(row, solution[row][col]);
		eliminateInColumn(col, solution[row][col]);
		eliminateInBlock(row / 3 * 3 + col / 3, solution[row][col]);
	}

	/**
	 * For each cell in the row it searches only the live prefix. On a hit, the value swaps with
	 * the last live entry and the prefix shrinks by one: a prefix of [3,0,5] with value 0 becomes
	 * live [3,5] with 0 parked after it. A value that is already out lies past the prefix and is
	 * not found again, so nothing is counted twice.
	 */
	private void eliminateInRow(int row, int value) {
		for (int col = 0; col < 9; col++)
			for (int ind = 0; ind < 9 - excludedCount[row][col]; ind++)
				if (candidates[row][col][ind] == value) {
					candidates[row][col][ind] = candidates[row][col][8 - excludedCount[row][col]];
					candidates[row][col][8 - excludedCount[row][col]] = value;
					excludedCount[row][col]++;
					break;
				}
	}

	/**
	 * The same swap-to-end elimination as eliminateInRow, applied to the nine cells of one column.
	 */
	private void eliminateInColumn(int col, int value) {
		for (int row = 0; row < 9; row++)
			for (int ind = 0; ind < 9 - excludedCount[row][col]; ind++)
				if (candidates[row][col][ind] == value) {
					candidates[row][col][ind] = candidates[row][col][8 - excludedCount[row][col]];
					candidates[row][col][8 - excludedCount[row][col]] = value;
					excludedCount[row][col]++;
					break;
				}
	}

	/**
	 * Blocks are numbered 0..8 in row-major order, and ind walks through a block's cells; for
	 * block 5, ind 4 gives row 3+1 = 4 and column 6+1 = 7.
	 */
	private void eliminateInBlock(int block, int value) {
		int row = 0;
		int col = 0;
		for (int ind = 0; ind < 9; ind++) {
			row = (block / 3) * 3 + ind / 3;
			col = (block % 3) * 3 + ind % 3;
			for (int blockInd = 0; blockInd < 9 - excludedCount[row][col]; blockInd++)
				if (candidates[row][col][blockInd] == value) {
					candidates[row][col][blockInd] = candidates[row][col][8 - excludedCount[row][col]];
					candidates[row][col][8 - excludedCount[row][col]] = value;
					excludedCount[row][col]++;
					break;
				}
		}
	}

	
	
	/**
	 * 清除光标处玩家填写的数字
	 */
	public void clearCell(Graphics g) {
		// Only player cells can be cleared. The count rises right away, but the cell turns back to
		// 99 only when drawClearAnimation reaches step 1.
		if (grid[cursorRow][cursorCol] == 111 || grid[cursorRow][cursorCol] == 222 || grid[cursorRow][cursorCol] == 333
				|| grid[cursorRow][cursorCol] == 444 || grid[cursorRow][cursorCol] == 555 || grid[cursorRow][cursorCol] == 666
				|| grid[cursorRow][cursorCol] == 777 || grid[cursorRow][cursorCol] == 888 || grid[cursorRow][cursorCol] == 999
				
				) {
			remainingBlanks++;
			cellChanged = true;
			pendingClear = true;
			needsRedraw = true;
		}
	}

	/**
	 * 光标所在的格子是否为空格
	 */
	public boolean isBlank() {
		if (grid[cursorRow][cursorCol] == 99) {
			return true;
		} else {
			return false;
		}
	}

	// 加载与游戏相关的图片
	private void loadBoardImages() {
		// A failed load is only printed, and every field after it stays unset. The avatar file
		// name uses world, and the three digit sheets plus the time sheet must load before
		// splitDigitImages and splitTimeImages cut them up.
		try {
			// 游戏的整体界面
			gridImage = Image.createImage("/Grid_MuWen.png");
			
			
			gridSpinImage = Image.createImage("/Grid_MuWen_Zhuan.png");
				
			gridBackground = Image.createImage("/Grid_BG_Black.png");
			
			// 九宫格中的数字矩阵 每个数字7*9
			blackDigitSheet = Image.createImage("/Number_1_Black.png");
			blueDigitSheet = Image.createImage("/Number_1_Blue.png");
			redDigitSheet = Image.createImage("/Number_1_Red.png");
				
			
			// 时间数字 每个数字8*9
			timeDigitSheet = Image.createImage("/TimeNumber.png");
			// 时间冒号
			colonImage = Image.createImage("/MaoHao.png");
			// 时间横杠
			dashImage = Image.createImage("/HengGang.png");
		
			
			// 九宫格的光标
			frameA = Image.createImage("/Frame_1.png");
			
			frameB = Image.createImage("/Frame_2.png");
			
			// 头像
			avatarImage = Image.createImage("/mm"+world+"_Touxiang.png");
			
			// 左侧选项 LEFTMENU
			leftMenuImage = Image.createImage("/LeftMenu.png");
			
			// BarPic
			menuFlag = Image.createImage("/LeftMenu_Flag.png");
			
			// 背景
			menuBackground = Image.createImage("/LeftMenu_bg.png");
			
			// 升级的背景
			checkBackground = Image.createImage("/Check_bg.png");
			
			checkSpinner = Image.createImage("/Check_Zhuan.png");
				
			
			checkingMessage = Image.createImage("/Msg_Checking.png");
			
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the images drawGameOver uses; releaseResultImages clears the same fields.
	 */
	public void loadOverlayImages() {
		try {
			// 游戏结束
			gameOverImage = Image.createImage("/GameOver.png");
			
			baseImage = Image.createImage("/Base.png");
	
			// 取消、NEXT
			backButton = Image.createImage("/Back.png");
			continueButton = Image.createImage("/Continue.png");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 加载游戏中的图片
	 */
	public void loadLevelImages() {
		// drawResultScreen needs these images, and the portrait file names depend on world.
		try {
			portrait0 = Image.createImage("/mm"+world+"_0.png");  
			portrait1 = Image.createImage("/mm"+world+"_1.png");
			portrait2 = Image.createImage("/mm"+world+"_2.png");
			portrait3 = Image.createImage("/mm"+world+"_3.png");
			portrait4 = Image.createImage("/mm"+world+"_4.png");
			
			// 游戏中关卡信息
			baseImage = Image.createImage("/Base.png");
			
			passTitle = Image.createImage("/Title_Pass.png");
			
			//取消 续命
			backButton = Image.createImage("/Back.png");
			continueButton = Image.createImage("/Continue.png");
			
			//爱心
			heartBig  = Image.createImage("/Heart_b.png");
			heartSmall =  Image.createImage("/Heart_s.png");
			
			bigMessage = Image.createImage("/BigMsg.png");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	// 方向键移动光标
	public void moveCursor(int iKeyCode) {
		// Key codes 6, 7, 8 and 9 move up, down, left and right. Each move wraps at the edge, so
		// up from row 0 goes to row 8; any other code does nothing.
		switch (iKeyCode) {
		case 6:
			if (cursorRow == 0)
				cursorRow = 8;
			else
				cursorRow--;
			break;
		case 7:
			if (cursorRow == 8)
				cursorRow = 0;
			else
				cursorRow++;
			break;
		case 8:
			if (cursorCol == 0)
				cursorCol = 8;
			else
				cursorCol--;
			break;
		case 9:
			if (cursorCol == 8)
				cursorCol = 0;
			else
				cursorCol++;
			break;
		}
	}
	
	/**
	 * 键盘上下键控制选项的上下移动
	 * @param iKeyCode
	 */
	public void moveMenuSelection(int iKeyCode) {
		// Wraps through 0..4, matching the five flag positions that drawLeftMenu draws.
		if (iKeyCode == 6) {
			menuIndex--;
			if (menuIndex == -1)
				menuIndex = 4;
		} else if (iKeyCode == 7) {
			menuIndex++;
			if (menuIndex == 5)
				menuIndex = 0; // 0-4一共5项
		}
	}
	
	
	
	/**
	 * 关卡结果画面
	 */
	public void drawGameOver(Graphics g){
		
		// Base画面
		g.drawImage(baseImage, 0, 0, Graphics.TOP
				| Graphics.LEFT);
		// 下一步选项 
		g.drawImage(continueButton, 21, 143, Graphics.TOP
				| Graphics.LEFT);
		
		// 取消
		g.drawImage(backButton, 82, 143, Graphics.TOP
				| Graphics.LEFT);
		
   		// messageBlink flips on each call, so the game-over text shows every other frame while the
   		// base and the buttons are drawn every time.
   		if( messageBlink == true ){
   			// 取消下面的文字Message
   			g.drawImage(gameOverImage, 14, 61, Graphics.TOP
   					| Graphics.LEFT);
   			messageBlink = false ;
   		}
   		else {
   			messageBlink = true ;
   		}
	}
	
	/**
	 * 闪烁的大字信息的画面
	 */
	public void drawBigMessage(Graphics g){
		// Shares messageBlink with drawGameOver, so the two methods together drive one blink
		// phase.
		if( messageBlink == true ){
			// 菜单选项动画
			g.drawImage(bigMessage, 26, 143, Graphics.TOP
					| Graphics.LEFT);
			messageBlink = false ;
		}
		else {
			messageBlink = true ;
		}
	}
	
	
	// 把时间记录成string
	private void saveTimeScore(){
		// Builds mm:ss from the four clock digits, so 0,3,4,7 gives "03:47". Because the width is
		// fixed, string order matches time order, which lets compareTo pick the faster time.
		String time = ""+minutesTens+""+minutesOnes+":"+secondsTens+""+secondsOnes;
		// A slower time than the stored best is not kept.
		if (scores[world-1][level-1].equals("A") || time.compareTo(scores[world-1][level-1]) < 0) {
			scores[world-1][level-1] = time;
		}

		// Winning level 5 sets the boss flag for this world.
		if(level == 5){
			bigPassFlags[world -1] = 1 ; 
		}
	}
	
	
	/**
	 * 关卡结束后的动画显示所有的图形
	 */
	public  boolean drawResultScreen(Graphics g) {
		// Each world has its own layout rows. In dx, indices 8 and 9 hold the base position and
		// the pairs 0-1 to 6-7 hold portrait offsets; in dy, pairs hold heart positions. For world
		// 1 the base is (31, 27) and portrait1 goes to (52, 92).
		int posIndex = world - 1;
		int [][] dx = { {21, 65, 22, 25, 1, 64, 9, 17, 31, 27},   
			            {34, 56, 19, 32, 33, 78, 9, 30, 29, 27},   
			            {28, 45, 10, 23, 24, 56, 8, 22, 30, 27},
			            {14, 69, 12, 37, 11, 67, 8, 28, 38, 27} };  
		
		int [][] dy ={ {60, 63, 75, 58, 61, 109},
						{51, 86, 73, 82, 73, 82},
						{40, 70, 40, 70, 77, 88},
						{55, 71, 70, 74, 62, 101}  };	
		
		int baseX = dx[posIndex][8];
		int baseY = dx[posIndex][9];

		// Base画面
		g.drawImage(baseImage, 0, 0, Graphics.TOP
				| Graphics.LEFT);

		// 头衔
		g.drawImage(passTitle, 34, 4, Graphics.TOP
				| Graphics.LEFT);
		
		// Higher levels show fewer portraits: level 1 draws five, level 2 four, level 3 three,
		// level 4 two plus two hearts, and level 5 one plus three hearts. Any other level draws no
		// portraits.
		switch(level){
		case 1: 
			g.drawImage(portrait0, baseX, baseY, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait1, baseX+dx[posIndex][0], baseY+dx[posIndex][1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait2, baseX+dx[posIndex][2], baseY+dx[posIndex][3], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait3, baseX+dx[posIndex][4], baseY+dx[posIndex][5], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait4, baseX+dx[posIndex][6], baseY+dx[posIndex][7], Graphics.TOP
					| Graphics.LEFT);
		break;
		
		case 2: 
			//不存在portrait4
			g.drawImage(portrait0, baseX, baseY, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait1, baseX+dx[posIndex][0], baseY+dx[posIndex][1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait2, baseX+dx[posIndex][2], baseY+dx[posIndex][3], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait3, baseX+dx[posIndex][4], baseY+dx[posIndex][5], Graphics.TOP
					| Graphics.LEFT);
		break;
		
		case 3:
			g.drawImage(portrait0, baseX, baseY, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait1, baseX+dx[posIndex][0], baseY+dx[posIndex][1], Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait2, baseX+dx[posIndex][2], baseY+dx[posIndex][3], Graphics.TOP
					| Graphics.LEFT);
		break;
		
		case 4:
			// 两个闪烁的爱心
			g.drawImage(portrait0, baseX, baseY, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(portrait1, baseX+dx[posIndex][0], baseY+dx[posIndex][1], Graphics.TOP
					| Graphics.LEFT);
			
			// cursorBlink switches between small and big hearts on each call, and the big heart is
			// drawn 2 px up and to the left.
			if( cursorBlink == true ){
				g.drawImage(heartSmall, dy[posIndex][0], dy[posIndex][1], Graphics.TOP
						| Graphics.LEFT); 
				g.drawImage(heartSmall, dy[posIndex][2], dy[posIndex][3], Graphics.TOP
						| Graphics.LEFT);
				cursorBlink = false ;
			}
			else {
			g.drawImage(heartBig, dy[posIndex][0]-2, dy[posIndex][1]-2, Graphics.TOP
					| Graphics.LEFT); 
			g.drawImage(heartBig, dy[posIndex][2]-2, dy[posIndex][3]-2, Graphics.TOP
					| Graphics.LEFT);
			cursorBlink = true ;
			}
		break;
		
		case 5:
			// 全部闪烁的爱心
			g.drawImage(portrait0, baseX, baseY, Graphics.TOP
					| Graphics.LEFT);

			if( cursorBlink == true ){
				g.drawImage(heartSmall, dy[posIndex][0], dy[posIndex][1], Graphics.TOP
						| Graphics.LEFT); 
				g.drawImage(heartSmall, dy[posIndex][2], dy[posIndex][3], Graphics.TOP
						| Graphics.LEFT);
				g.drawImage(heartSmall, dy[posIndex][4], dy[posIndex][5], Graphics.TOP
						| Graphics.LEFT);
				cursorBlink = false ;
			}
			else {
				g.drawImage(heartBig, dy[posIndex][0]-2, dy[posIndex][1]-2, Graphics.TOP
						| Graphics.LEFT); 
				g.drawImage(heartBig, dy[posIndex][2]-2, dy[posIndex][3]-2, Graphics.TOP
						| Graphics.LEFT);
				g.drawImage(heartBig, dy[posIndex][4]-2, dy[posIndex][5]-2, Graphics.TOP
						| Graphics.LEFT);		
				cursorBlink = true ;
			}
		break;
		
		
		default:
		}	
		
		// 下一步选项
		if(animationDone == false){
			g.drawImage(continueButton, 21, 143, Graphics.TOP
					| Graphics.LEFT);
			// 取消
			g.drawImage(backButton, 82, 143, Graphics.TOP
					| Graphics.LEFT);
		}
		
		
		// 最后的大闪烁效果
		if( animationDone == true){
			// Returns true only after the title has slid out to x 260 and a frame of the big
			// message has been drawn.
			if( slideTitleIn(g) == true ){				
				drawBigMessage(g);
				needsRedraw = false;
				return true;
			}
		}
		else
			needsRedraw = false;
		return false;
	}
	
	
	/**
	 * 关卡中
	 */
	public void drawGame(Graphics g) {
		// 总体背景
		g.drawImage(gridImage, 0, 0, Graphics.TOP
				| Graphics.LEFT);
		
		// 剩余空格的数字
		g.drawImage(timeDigits[remainingBlanks / 10], 80, 116, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(timeDigits[remainingBlanks % 10], 88, 116, Graphics.TOP
				| Graphics.LEFT);

		// 关卡信息
		g.drawImage(timeDigits[world], 32, 129, Graphics.TOP
				| Graphics.LEFT);
		// World and level are shown with the time digit images, so both must stay within 0..9.
		g.drawImage(dashImage, 42, 129, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(timeDigits[level], 50, 129, Graphics.TOP
				| Graphics.LEFT);

		// 九宫格中的方框
		drawCursor(g);// 绘制方框
		
		//跑表
		updateTimer(g);
		// 左下角的头像
		g.drawImage(avatarImage, 104, 116, Graphics.TOP | Graphics.LEFT);
		
		// The animation is drawn over the cursor cell before drawBoard, so the digits drawn next
		// lie on top of it.
		if (cellChanged) {
			if (drawClearAnimation(g)) {
				cellChanged = false;
				needsRedraw = false;
			}
		}	//清空动画
		
		drawBoard(g);// 九宫格数字
	}

	/**
	 * 记录时间的跑表 time run from (0,0) to end
	 * 
	 */
	private void updateTimer(Graphics g) {
		//首先重写上次的时间状态
	
		drawTimer(g);
		
		// The display is drawn before the tick, so it shows the time as of the previous frame. Ten
		// frames make one second, and the digits carry at 10 second units, 6 tens of seconds and
		// 10 minute units, so the clock runs to 99:59, then sets timeUp and starts again from
		// 00:00.
		tickCounter++;
		if (tickCounter == 10) {
			tickCounter = 0;
			secondsOnes++;
			if (secondsOnes == 10) {
				secondsOnes = 0;
				secondsTens++;
				if (secondsTens == 6) {
					secondsTens = 0;
					minutesOnes++;
					if (minutesOnes == 10) {
						minutesOnes = 0;
						minutesTens++;
						if (minutesTens == 10) {	//若超出范围从头开始
							timeUp = true;
							resetTimer();
						}
					}		
				}				
			}
		}		
	}
	
	private void drawTimer(Graphics g){
		g.drawImage(timeDigits[minutesTens], 20, 116, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(timeDigits[minutesOnes], 29, 116, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(colonImage, 38, 116, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(timeDigits[secondsTens], 45, 116, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(timeDigits[secondsOnes], 54, 116, Graphics.TOP
				| Graphics.LEFT);
	}

	// 数字消除和填写的动画
	private boolean drawClearAnimation(Graphics g) {
		
		// 当前光标格子的位置
		updateHighlight();
		
		// 当前光标格子的位置
		int drawX = boardX + 1 + 11 * cursorCol + blockOffsetX;
		int drawY = boardY + 1 + 11 * cursorRow + blockOffsetY;
		// The clip keeps the 10x10 animation inside the cell, one pixel in from where drawCursor
		// puts the frame.
		g.setClip(drawX, drawY, 10, 10);
		// 绘制
		g.drawImage(gridBackground, drawX, drawY, Graphics.TOP
				| Graphics.LEFT);
		// 绘制转动的格子
		g.drawImage(gridSpinImage, drawX-highlightShift, drawY-pulseAmount*10, Graphics.TOP
				| Graphics.LEFT);
		
		// 重置剪切区域
		g.setClip(0, 0, 128, 160);
		
		// Steps 0..3 set pulseAmount to 2, 3, 2 and 1, and each value is used on the next call, so
		// the spin image is raised 10, 20, 30, 20 and then 10 px across the five calls. Step 4
		// resets the counter and reports done.
		switch (clearAnimStep) {
		case 0:
			pulseAmount = 2;
			break;
		case 1:
			// The pending clear takes effect here, one frame after clearCell, so the old digit is
			// still drawn on the first frame.
			if (pendingClear) {
				pendingClear = false;
				grid[cursorRow][cursorCol] = 99;
			}
			pulseAmount = 3;
			break;
		case 2:
			pulseAmount = 2;
			break;
		case 3:
			pulseAmount = 1;
			break;
		case 4:
			clearAnimStep = 0;
			return true;
		}
		clearAnimStep++;
		return false;	
		
	}
	
		
	/**
	 * Draws frameA at the cell corner and frameB one pixel in, on alternate calls. cursorBlink is
	 * shared with the result-screen hearts, so showing both screens in turn changes each other's
	 * phase.
	 */
	private void drawCursor(Graphics g) {
		updateHighlight();
		int drawX = boardX + 11 * cursorCol + blockOffsetX;
		int drawY = boardY + 11 * cursorRow + blockOffsetY;
		
		if(cursorBlink == true){
			g.drawImage(frameA, drawX, drawY, Graphics.TOP | Graphics.LEFT );
			cursorBlink = false;
		} else {
			g.drawImage(frameB, drawX+1, drawY+1, Graphics.TOP | Graphics.LEFT );
			cursorBlink = true;
		}
	}
	
	
	
	/**
	 * 初始化时读入各个关卡的空格数
	 * 
	 */
	public void loadBlanksForLevel() {
		// The row is world-1 and the column level-1, so world 3 level 2 gives 12 picks per row;
		// world must be 1..4 and level 1..5.
		int[][] blanksPerLevel = {
				{ 1, 2, 3, 4, 5 },
				{ 6, 7, 9, 9, 10 },
				{ 11, 12, 13, 14, 15 },
				{ 16, 17, 18, 19, 20 }
		};

		blanksToRemove = blanksPerLevel[world - 1][level - 1];
	}

	
	
	
	/**
	 * The flag row is at y 55 + 15*menuIndex, so items 0..4 sit at 55..115. The second flag is
	 * drawn at x 84 but clipped from x 93, so it shows columns 9..17 of menuFlag rather than its
	 * first 9.
	 */
	public void drawLeftMenu(Graphics g){
		
		// 确定选中符号的坐标 
		int bgY = 55+menuIndex*15;

		menuShown = true;
		
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 10; j++) {
				g.drawImage(menuBackground, i*16, j*16, Graphics.TOP|Graphics.LEFT);
			}
		}
		
		g.drawImage(leftMenuImage, 2, 27, Graphics.TOP
				| Graphics.LEFT);

		
		g.setClip(27, bgY , 9, 9);
		g.drawImage(menuFlag, 27, bgY, Graphics.TOP
				| Graphics.LEFT);
		
		g.setClip(93 , bgY + 4 , 9, 9);
		g.drawImage(menuFlag, 84, bgY+4, Graphics.TOP
				| Graphics.LEFT);
	}
	
	
	//绘制已填的数字
	private void drawBoard(Graphics g) {
		// Each cell is drawn in black or blue first and then covered in red if it is marked. drawX
		// and drawY only keep the position most recently worked out for each column and row.
		final int[] drawY = new int[9];
		final int[] drawX = new int[9];
		for (int y11 = 0; y11 < 9; y11++)
			for (int y22 = 0; y22 < 9; y22++) {
				updateBlockOffsets(y11, y22);
				// 绘制坐标等
				drawX[y22] = cellOriginX + 11 * y22 + blockColShift;
				drawY[y11] = cellOriginY + 11 * y11 + blockRowShift;
				// 绘制数字	
				drawCell(g, y11, y22, drawX[y22], drawY[y11]);
				// 绘制红色的冲突数字
				drawRedDigit(g, y11, y22, drawX[y22], drawY[y11]);
			}
	}
	
	//提示冲突
	private void drawRedDigit(Graphics g, int y, int x, int drawX, int drawY) {
		// The red image is drawn at the same spot as the blue digit and so covers it.
		if(conflictMarks[y][x] == 44){
			switch (grid[y][x]) {
				case 111:
					g.drawImage(redDigits[0], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 222:
					g.drawImage(redDigits[1], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 333:
					g.drawImage(redDigits[2], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 444:
					g.drawImage(redDigits[3], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 555:
					g.drawImage(redDigits[4], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 666:
					g.drawImage(redDigits[5], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 777:
					g.drawImage(redDigits[6], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 888:
					g.drawImage(redDigits[7], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 999:
					g.drawImage(redDigits[8], drawX, drawY, Graphics.TOP | Graphics.LEFT);
					break;
				case 99:		//the first one can't press
				default:		//0
					break;
			}
		}
	}
	
	// 绘制格子中的数字：蓝色为玩家填写，黑色为出题
	private void drawCell(Graphics g, int iRow, int iCol, int indexX, int indexY) {
		// A player digit is skipped on the cursor cell while its animation runs, except while a
		// clear is pending, so an old digit stays visible until step 1. A given code n draws
		// blackDigits[n].
		switch (grid[iRow][iCol]) {
			case 111:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[0], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 222:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[1], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 333:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[2], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 444:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[3], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 555:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[4], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 666:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[5], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 777:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[6], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 888:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[7], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 999:
				if (!cellChanged || pendingClear || iRow != cursorRow || iCol != cursorCol)
				g.drawImage(blueDigits[8], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
			case 99:		//the first one can't press
				break;
			default:		//0
				g.drawImage(blackDigits[grid[iRow][iCol]], indexX, indexY, Graphics.TOP | Graphics.LEFT);
				break;
		}
	}
	
	
	
	// 解析保存的分数和通关信息
	private static void loadScores(String input) {
		// Walks the comma list written by encodeScores: begin finds each comma and end marks where
		// the field starts, so "03:47,A,…" yields "03:47" and then "A". The trailing END is never
		// read. Input with fewer than 24 commas makes indexOf return -1 and substring throw, and a
		// flag that is not a number makes parseInt throw.
		int begin = 0;
		int end = 0;
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 5; col++) {
				begin = input.indexOf(",", begin);
				String s = input.substring(end, begin);
				scores[row][col] =  s ;// 设置分数
				System.out.println("arrScore[i][j] = " + scores[row][col]);
				begin = begin + 1;
				end = begin;
			}
		}
		
		for (int row = 0; row < 4; row++) {
				begin = input.indexOf(",", begin);
				String s = input.substring(end, begin);
				bigPassFlags[row] =  Integer.parseInt(s);
				System.out.println("arrBigPass[i] = " + bigPassFlags[row]);
				begin = begin + 1;
				end = begin;
		}
	}
	private static final String RECORDNAME = "GirlSudoku";	

	/**
	 * 保存|读入游戏结果
	 */
	public static void saveGame() {
		
		// Keeps a single record: the first save adds record 1, and later saves overwrite record 1.
		// On a failure the stack trace is printed and the store is closed if it had been opened.
		String gameData = encodeScores();
		System.out.println("SAVE -> gameData = " + gameData );
		
		RecordStore store  = null; //记录实例
		
		try {
			//如果当前记录不存在，自动创建记录
			store = RecordStore.openRecordStore(RECORDNAME, true);

			byte [] bData = gameData.getBytes();
		
			//如果字符串的编码数据为空(一条记录都没有)，向RMS中写入新字符串编码数据；
			//否则，把原来的字符串编码数据覆盖  
			if (store.getNumRecords() == 0) {
				store.addRecord(bData, 0, bData.length);
			} else {
				store.setRecord(1, bData, 0, bData.length);
			}
			bData = null;
			store.closeRecordStore();
		
			store = null;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns false when the store can't be opened, when it doesn't hold exactly one record, or
	 * when that record is empty; otherwise it parses the record into scores and bigPassFlags.
	 * Opening with false throws when no store exists yet, which leaves gameData empty.
	 */
	public static boolean loadGame() {
	
		String gameData = "";
		
		
		// 读取记录
		RecordStore store;
		try {
			store = RecordStore.openRecordStore(RECORDNAME, false);
			//判断数据记录数是否为1,这里只用RMS记录库中第一条记录
			if ( store.getNumRecords() == 1)  { 
				//获取第一条记录
				byte [] byt = store.getRecord(1);  
				
				//把字节数组转换成String对象即游戏内容数据
				gameData = new String(byt);   
			}
			//读取完毕即关闭该记录库
			store.closeRecordStore();
			store = null;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("LOAD -> gameData = " + gameData );

		if (gameData.equals("")) {
			return false;
		}
		
		loadScores(gameData);
		
		return true;
	}
	
	
	// 分块读取图形效果
	public void splitDigitImages() {
		// Cuts nine 7x9 digits laid side by side from each sheet (digit index 3 starts at x 21)
		// and then drops the sheet. Because the sheets are null afterwards, this can run only once
		// after loadBoardImages.
		for (int iNum = 0; iNum < 9; iNum++) {
			blackDigits[iNum] = Image.createImage(blackDigitSheet, iNum * 7, 0,	7, 9, 0);
		}
		blackDigitSheet = null;
		for (int iNum = 0; iNum < 9; iNum++) {
			blueDigits[iNum] = Image.createImage(blueDigitSheet, iNum * 7, 0,	7, 9, 0);
		}
		blueDigitSheet = null;
		for (int iNum = 0; iNum < 9; iNum++) {
			redDigits[iNum] = Image.createImage(redDigitSheet, iNum * 7, 0,	7, 9, 0);
		}
		redDigitSheet = null;
	}
	

	/**
	 * Cuts ten 8x9 clock digits side by side, so index 9 starts at x 72, and then drops the sheet.
	 */
	private void splitTimeImages() {
		for (int index = 0; index < 10; index++) {
			timeDigits[index] = Image.createImage(timeDigitSheet, index * 8, 0,	8, 9, 0);
		}
		timeDigitSheet = null;
	}
	
	
	// 各个图片对象置空
	public void releaseAll() {
		// Drops the board images and solver arrays so they can be reclaimed before System.gc is
		// requested. generatePuzzle and the drawing methods read these fields, so they must not be
		// called afterwards.
		hiddenIndices = null;
		grid = null;
		conflictMarks = null;
		rng = null;
		waveOffsets = null;
		
		candidates = null;
		excludedCount = null;
		solution = null;
		rowFilled = null;
		colFilled = null;
		blockFilled = null;
		nextCell = null;
		
		
		gridImage = null;
		gridSpinImage = null;
		gridBackground = null;
		blackDigits = null;
		blueDigits = null;
		redDigits = null;
		timeDigits = null;
		colonImage = null;
		dashImage = null;
		frameA = null;
		frameB = null;
		avatarImage = null;
		leftMenuImage = null;
		menuFlag = null;
		menuBackground = null;
		checkBackground = null;
		checkSpinner = null;
		checkingMessage = null;
		System.gc();
	}

	/**
	 * Clears the fields that loadOverlayImages set. baseImage and the two buttons are also set by
	 * loadLevelImages, so the result screen loses them too.
	 */
	public void releaseResultImages() {
		gameOverImage = null;
		baseImage = null;
		backButton = null;			
		continueButton = null;
		System.gc();
	}
	
	/**
	 * Clears everything loadLevelImages set, including baseImage and the two buttons that the
	 * game-over screen also draws.
	 */
	public void releaseLevelImages() {
		portrait0 = null;
		portrait1 = null;
		portrait2 = null;
		portrait3 = null;
		portrait4 = null;
		baseImage = null;
		passTitle = null;
		backButton = null;			
		continueButton = null;
		heartBig = null;				
		heartSmall =  null;
		bigMessage = null;
		System.gc();
	}
}
