/*
 * Drives whole games of the Sudoku MIDlet through Phone, which runs it in a headless emulator,
 * presses keys on its canvas and reads or writes the game's private fields by reflection. Every
 * test starts a fresh MIDlet through Phone, which also resets the static scores and chapter
 * passes. After each key the helpers wait on visible state: the redraw flag, the canvas subState
 * or the menu selection. A board cell holds 99 for a blank, a bare solution digit 0 to 8 for a
 * given, and (digit+1)*111 for a player's entry.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class GameTest {
    private SudokuGame game;

    /**
     * Returns the live array by reflection, so writing its cells changes the running game's board.
     */
    private int[][] board() throws Exception {
        return (int[][]) Phone.get(game, "board");
    }

    private int[][] solution() throws Exception {
        return (int[][]) Phone.get(game, "solution");
    }

    private int intField(String name) throws Exception {
        return ((Integer) Phone.get(game, name)).intValue();
    }

    private String clock() throws Exception {
        // Joins the four timer digit fields, so a fresh clock reads "00:00".
        return "" + intField("timerTensH") + intField("timerOnesH") + ":" + intField("timerTensM") + intField("timerOnesM");
    }

    /** Presses a digit key and waits until the cell's animation has ended. */
    private void digit(int d) throws Exception {
        // 48 is the key code of '0', so d presses the key of digit d.
        Phone.press(48 + d);
        waitIdle();
    }

    /** Waits for the step, and until its first frame lets keys in again. */
    private void waitForScreenOf(int step) throws Exception {
        Phone.waitForStep(step);
        Phone.waitFor("keys", new Phone.Check() { public boolean ok() { return !game.needsRedraw; }});
    }

    private void waitIdle() throws Exception {
        Phone.waitFor("the board", new Phone.Check() { public boolean ok() throws Exception {
            // Idle means no frame is pending and the canvas is back at step 111, the board step
            // that Phone.newGame also waits for.
            return !game.needsRedraw && ((Integer) Phone.get(Phone.canvas, "subState")).intValue() == 111;
        }});
    }

    private void moveRight(final int col) throws Exception {
        // Keeps RIGHT down until the cursor column equals col, so each call expects the cursor to
        // be one column away.
        Phone.hold(Phone.RIGHT, new Phone.Check() { public boolean ok() throws Exception {
            return intField("currentTileX") == col;
        }});
    }

    /** Moves the cursor along row 0 to its blank and returns the column. */
    private int toBlankInRow0() throws Exception {
        int col = 0;
        // Relies on row 0 holding a blank, which level 1 has, with one blank per row.
        while (board()[0][col] != 99)
            col++;
        // Assumes the cursor starts at column 0 and steps one column per hold; for a blank in
        // column 0 no key is pressed.
        for (int c = 1; c <= col; c++)
            moveRight(c);
        return col;
    }

    /** Fills every blank with its solution digit, as the player's entry. */
    private void solve() throws Exception {
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 9; c++)
                if (board()[r][c] == 99)
                    board()[r][c] = (solution()[r][c] + 1) * 111;
    }

    private void openMenu() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the menu", new Phone.Check() { public boolean ok() { return game.menuShown; }});
    }

    private void waitSelection(final int item) throws Exception {
        Phone.waitFor("menu item " + item, new Phone.Check() { public boolean ok() { return game.menuSelection == item; }});
    }

    private void menuItem(int item) throws Exception {
        openMenu();
        for (int i = 1; i <= item; i++) {
            Phone.press(Phone.DOWN);
            waitSelection(i);
        }
        // The menu opens at item 0, so item DOWN presses reach it; the tests use 0 resume, 1
        // check, 2 restart, 3 options, 4 quit.
        Phone.press(Phone.FIRE);
    }

    private void timeOut() throws Exception {
        Phone.set(game, "timerTensH", 9);
        Phone.set(game, "timerOnesH", 9);
        Phone.set(game, "timerTensM", 5);
        Phone.set(game, "timerOnesM", 9);
        // At 99:59 the game's own timer ends the round, which shows as step 144 with the game-over
        // track.
        waitForScreenOf(144);
        assertTrue(game.timedOut);
        assertEquals("Music_GameOver", Phone.track());
    }

    @Test
    public void newGameStartsChapterOneLevelOneWithAValidPuzzle() throws Exception {
        game = Phone.newGame();
        assertEquals("00:00", clock());
        assertEquals(1, game.chapter);
        assertEquals(1, game.level);
        int blanks = 0;
        for (int r = 0; r < 9; r++) {
            int rowBlanks = 0;
            for (int c = 0; c < 9; c++) {
                if (board()[r][c] == 99)
                    rowBlanks++;
                else
                    assertEquals(solution()[r][c], board()[r][c]);
            }
            // Level 1 has exactly one blank per row, nine in all, and blanksLeft must match that
            // count.
            assertEquals(1, rowBlanks);
            blanks += rowBlanks;
        }
        assertEquals(blanks, intField("blanksLeft"));
        for (int i = 0; i < 9; i++) {
            int row = 0, col = 0, box = 0;
            for (int j = 0; j < 9; j++) {
                // Each unit sets one bit per digit 0 to 8; nine distinct digits give 2^9-1 = 511,
                // and any repeat leaves a bit unset.
                row |= 1 << solution()[i][j];
                col |= 1 << solution()[j][i];
                box |= 1 << solution()[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3];
            }
            assertEquals(511, row);
            assertEquals(511, col);
            assertEquals(511, box);
        }
        assertEquals("Music_Girl_1", Phone.track());
    }

    @Test
    public void arrowsWrapDigitsFillBlanksAndRightSoftKeyErases() throws Exception {
        game = Phone.newGame();
        // From column 0, LEFT wraps to 8; UP from row 0 wraps to 8 and DOWN back to 0;
        // moveRight(0) then wraps column 8 to 0.
        Phone.hold(Phone.LEFT, new Phone.Check() { public boolean ok() throws Exception { return intField("currentTileX") == 8; }});
        Phone.hold(Phone.UP, new Phone.Check() { public boolean ok() throws Exception { return intField("currentTileY") == 8; }});
        Phone.hold(Phone.DOWN, new Phone.Check() { public boolean ok() throws Exception { return intField("currentTileY") == 0; }});
        moveRight(0);
        int col = toBlankInRow0();
        // Any other cell in row 0 is a given, since the row has one blank.
        int given = col == 0 ? 1 : 0;
        int blanks = intField("blanksLeft");
        digit(3);
        assertEquals(333, board()[0][col]);
        assertEquals(blanks - 1, intField("blanksLeft"));
        // A second digit replaces the entry without counting the blank again.
        digit(7);
        assertEquals(777, board()[0][col]);
        assertEquals(blanks - 1, intField("blanksLeft"));
        // The right soft key erases the entry back to 99 and restores the count.
        Phone.press(Phone.RIGHT_SOFT);
        waitIdle();
        assertEquals(99, board()[0][col]);
        assertEquals(blanks, intField("blanksLeft"));
        Phone.set(game, "currentTileX", given);
        int value = board()[0][given];
        // A digit on a given changes neither the cell nor the count.
        digit(5);
        assertEquals(value, board()[0][given]);
        assertEquals(blanks, intField("blanksLeft"));
    }

    @Test
    public void poundTakesNotesUntilTheFourthOrPoundAgain() throws Exception {
        game = Phone.newGame();
        int col = toBlankInRow0();
        int[] notes = ((int[][][]) Phone.get(game, "notes"))[0][col];
        // Pound enters note mode; the digit then adds 999 to the first note slot instead of
        // filling the cell.
        Phone.press(Phone.POUND);
        assertTrue(game.noteMode);
        digit(9);
        Phone.press(Phone.POUND);
        assertFalse(game.noteMode);
        assertEquals(999, notes[0]);
        Phone.press(Phone.POUND);
        // Four notes fill the cell's slots and end note mode without a second pound.
        for (int d = 1; d <= 4; d++) {
            assertTrue(game.noteMode);
            digit(d);
        }
        assertFalse(game.noteMode);
        assertArrayEquals(new int[] {111, 222, 333, 444}, notes);
        assertEquals(99, board()[0][col]);
        // A real entry clears all four notes to zero.
        digit(5);
        assertEquals(555, board()[0][col]);
        assertArrayEquals(new int[4], notes);
    }

    @Test
    public void inGameMenuResumesRestartsOpensOptionsAndQuits() throws Exception {
        game = Phone.newGame();
        // an arrow held down does not swallow the left soft key
        Phone.canvas.keyPressed(Phone.RIGHT);
        openMenu();
        Phone.canvas.keyReleased(Phone.RIGHT);
        // Selection wraps: UP from item 0 goes to 4 and DOWN from 4 back to 0; fire on item 0
        // resumes.
        Phone.press(Phone.UP);
        waitSelection(4);
        Phone.press(Phone.DOWN);
        waitSelection(0);
        Phone.press(Phone.FIRE);
        waitIdle();
        assertFalse(game.menuShown);

        int[][] board = board();
        // Changes the clock first so the restart has to reset it; restart also builds a new board
        // array.
        Phone.set(game, "timerOnesH", 5);
        menuItem(2);
        waitIdle();
        assertNotSame(board, board());
        assertEquals("00:00", clock());

        board = board();
        // Options opens screen 13; its left soft key returns to the running game on screen 16 with
        // the same game and board.
        menuItem(3);
        Phone.waitForScreen(13);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(16);
        waitIdle();
        assertSame(game, Phone.game());
        assertSame(board, board());
        assertEquals("Music_Girl_1", Phone.track());

        // Quit drops the game and returns to the main menu and its music.
        menuItem(4);
        Phone.waitForScreen(10);
        assertNull(Phone.game());
        assertEquals("Music_Menu", Phone.track());
    }

    @Test
    public void checkMarksAConflictThenAWinSavesTheTimeAndLeadsOn() throws Exception {
        game = Phone.newGame();
        solve();
        int[][] board = board();
        int r = 0, c = 0;
        // After solve, givens are 0 to 8 and entries are 111 or more, so this finds row 0's entry.
        while (board[r][c] < 111)
            c++;
        int right = board[r][c];
        // Puts in another digit's entry: 333 gives 444, and 999 wraps to 0+111 = 111.
        board[r][c] = right % 999 + 111;
        // Check marks the wrong cell with 44 in conflicts and does not pass the stage.
        menuItem(1);
        final int row = r, col = c;
        Phone.waitFor("the conflict", new Phone.Check() { public boolean ok() throws Exception {
            return ((int[][]) Phone.get(game, "conflicts"))[row][col] == 44;
        }});
        waitIdle();
        assertFalse(game.stagePassed);

        board[r][c] = right;
        menuItem(1);
        waitForScreenOf(222);
        assertTrue(game.stagePassed);
        assertEquals("Music_Win", Phone.track());
        // The win time goes into scores[0][0] for chapter 1 level 1 as mm:ss, and record 1 of the
        // GirlSudoku store starts with it followed by a comma.
        String time = SudokuGame.scores[0][0];
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        RecordStore store = RecordStore.openRecordStore("GirlSudoku", false);
        assertTrue(new String(store.getRecord(1)).startsWith(time + ","));
        store.closeRecordStore();

        // The left soft key on the win step moves on to level 2, whose blankCount is 2.
        Phone.press(Phone.LEFT_SOFT);
        waitIdle();
        assertEquals(2, game.level);
        assertEquals(2, intField("blankCount"));
        assertEquals("Music_Girl_1", Phone.track());

        solve();
        menuItem(1);
        waitForScreenOf(222);
        // The right soft key on the win step leaves for the main menu.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(10);
        assertEquals("Music_Menu", Phone.track());
    }

    @Test
    public void winningLevelFivePassesTheChapter() throws Exception {
        game = Phone.newGame();
        // Winning level 5 sets bigPassed[0] and starts the pass animation instead of going to
        // another level.
        game.level = 5;
        solve();
        menuItem(1);
        waitForScreenOf(222);
        assertTrue(game.passAnimating);
        assertEquals(1, SudokuGame.bigPassed[0]);
        Phone.press(Phone.FIRE);
        Phone.waitForScreen(17);
        // With chapter 1 passed, DOWN on the level select reaches index 1.
        Phone.press(Phone.DOWN);
        assertEquals(1, ((LevelSelectScreen) Phone.get(Phone.canvas, "levelScreen")).selectedIndex);
    }

    @Test
    public void timeOutShowsGameOverThenRetriesOrQuits() throws Exception {
        game = Phone.newGame();
        int[][] board = board();
        timeOut();
        // The left soft key retries: a new board, a reset clock and the in-game track.
        Phone.press(Phone.LEFT_SOFT);
        waitIdle();
        assertFalse(game.timedOut);
        assertNotSame(board, board());
        assertEquals("00:00", clock());
        assertEquals("Music_Girl_1", Phone.track());

        timeOut();
        // The right soft key quits to the main menu.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(10);
        assertEquals("Music_Menu", Phone.track());
    }

    @Test
    public void checkWinCountsBlanksAndRepeatsInRowsColumnsAndBoxes() throws Exception {
        // The MIDlet is started for its environment; this game is built directly, apart from the
        // canvas, so checkWin runs on the test thread.
        Phone.start();
        game = new SudokuGame(0);
        game.newGame();
        int[][] solution = solution();
        int[][] board = board();
        for (int r = 0; r < 9; r++)
            board[r] = (int[]) solution[r].clone();
        board[4][4] = 99;
        assertFalse(game.checkWin());
        board[4][4] = solution[4][4];
        // rows 0 and 1 swap their first cells, as entries of the player: repeats in those rows only
        board[0][0] = (solution[1][0] + 1) * 111;
        board[1][0] = (solution[0][0] + 1) * 111;
        assertFalse(game.checkWin());
        int[][] conflicts = (int[][]) Phone.get(game, "conflicts");
        // Both clashing cells are marked 44, while a neighbour in the row stays 0.
        assertEquals(44, conflicts[0][0]);
        assertEquals(44, conflicts[1][0]);
        assertEquals(0, conflicts[0][1]);
        // columns 0 and 1 swap their first cells: repeats in those columns only
        board[0][0] = solution[0][1];
        board[1][0] = solution[1][0];
        board[0][1] = solution[0][0];
        assertFalse(game.checkWin());
        // a Latin square has no repeat in a row or a column, only in the boxes
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 9; c++)
                board[r][c] = (r + c) % 9;
        // In box 0 the square repeats, such as 1 at (0,1) and (1,0); a failed check leaves the
        // placeholder score "A".
        assertFalse(game.checkWin());
        assertEquals("A", SudokuGame.scores[0][0]);
        for (int r = 0; r < 9; r++)
            board[r] = (int[]) solution[r].clone();
        assertTrue(game.checkWin());
        // A win records the current clock, here 00:00.
        assertEquals("00:00", SudokuGame.scores[0][0]);
    }

    @Test
    public void loadGameReadsBackTheSavedScoresAndPasses() throws Exception {
        Phone.start();
        // The fresh in-memory store is empty, so loading returns false.
        assertFalse(SudokuGame.loadGame());
        SudokuGame.scores[1][4] = "12:34";
        SudokuGame.bigPassed[1] = 1;
        SudokuGame.saveGame();
        // Overwrites the statics so that only loading can bring the saved values back; entries
        // never set come back as "A" and 0.
        SudokuGame.scores[1][4] = "A";
        SudokuGame.bigPassed[1] = 0;
        assertTrue(SudokuGame.loadGame());
        assertEquals("12:34", SudokuGame.scores[1][4]);
        assertEquals("A", SudokuGame.scores[1][3]);
        assertEquals(1, SudokuGame.bigPassed[1]);
        assertEquals(0, SudokuGame.bigPassed[2]);
    }
}
