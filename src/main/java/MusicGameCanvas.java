/*
 * Runs every screen of the game on one full-screen canvas as a two-level state machine.
 * screenState picks which key handler, paint routine and background loop are used, and subState
 * holds the pending step within that screen. Key handlers mostly just set subState, and sometimes
 * call repaint. The matching paint routine then carries out the step and usually drops subState
 * back to 0 or 111. A thread started by startLoop repaints at a fixed tick, and stopLoop raises
 * the stopped flag and waits so the old thread can exit before screenState changes and a new
 * thread starts. Screen objects are created when a screen opens and released and nulled when it
 * closes, with music reloaded around each change when the music flag is on.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class MusicGameCanvas extends Canvas
  implements Runnable
{
  /**
   * Pending step for the current screen: 0 for idle, 6 to 9 for directions, 10 to 12 for actions,
   * 101 to 109 for digits, and gameplay phases such as 111, 144, 222, 333, 444, 666, 777 and 888.
   * Key handlers and the loop thread write it, and paint reads it.
   */
  private int subState;
  /**
   * Exit flag for the loop thread. It starts true, so no loop runs until startLoop clears it.
   */
  private boolean stopped;
  /**
   * Selects the branch in keyPressed, paint and run, using the values 10 to 13 and 15 to 18.
   */
  private int screenState;
  /**
   * Held-direction flags for gameplay. They are set on press, cleared in
   * handleGameplayKeyReleased, and turned into subState by loopGameplay.
   */
  private boolean upPressed;
  private boolean downPressed;
  private boolean leftPressed;
  private boolean rightPressed;
  /**
   * Blocks level and gameplay keys while cleared. Picking a level clears it, and gameplay step 0
   * sets it again.
   */
  private boolean inputEnabled;
  /**
   * Counts gameplay paints of a cursor step, so the cursor moves only on every second one.
   */
  private int frameCounter = 0; 
  /**
   * Lazily created by getInstance, so the canvas and its title loop are built once.
   */
  private static Displayable instance;
  /**
   * Each screen object is non-null only while its screen is open. menuScreen is the exception: it
   * stays alive under the level list.
   */
  private GuideScreen guideScreen;
  private PhbScreen recordScreen;
  private LevelSelectMenu levelScreen;
  private TitleScreen titleScreen;
  private MenuScreen menuScreen;
  private SoundPlayer sound;
  private PhotoScreen photoScreen;
  private OptionScreen optionScreen;
  private SudokuCanvas gameplay;
  
  /**
   * Reached on any key once the final level's animation is done. The level list returns without
   * the main menu, which closeLevelScreen rebuilds.
   */
  private void quitToLevelSelect()
  {
    // The gameplay loop must stop before gameplay is nulled, because paintGameplay dereferences it
    // on every tick.
    stopLoop();
    gameplay.releaseAll();
    gameplay = null;
    stopMusic();
    loadMusic("Music_Menu", -1);
    startMusic();
    screenState = GameConstants.LEVEL_SCREEN;
    subState = GameConstants.IDLE_STATE;
    levelScreen = new LevelSelectMenu();
    startLoop();
  }

  private void closeGuideScreen()
  {
    stopLoop();
    guideScreen.releaseImages();
    guideScreen = null;
    screenState = GameConstants.OPEN_STATE;
    subState = GameConstants.INIT_STATE;
    startLoop();
  }

  private void closeRecordScreen()
  {
    stopLoop();
    recordScreen.releaseImages();
    recordScreen = null;
    screenState = GameConstants.OPEN_STATE;
    subState = GameConstants.INIT_STATE;
    startLoop();
  }

  private void closeLevelScreen()
  {
    stopLoop();
    levelScreen.release();
    levelScreen = null;
    screenState = GameConstants.OPEN_STATE;
    subState = GameConstants.INIT_STATE;
    // menuScreen is still set when the list was opened from the main menu. It is null when the
    // list was reached through a game, since startNewGame released it.
    if (menuScreen == null) {
      menuScreen = new MenuScreen();
    }
    startLoop();
  }

  private void closePhotoScreen()
  {
    stopLoop();
    photoScreen.releaseImages();
    photoScreen = null;
    screenState = GameConstants.OPEN_STATE;
    subState = GameConstants.INIT_STATE;
    startLoop();
  }

  private void closeOptionScreen()
  {
    stopLoop();
    optionScreen.releaseImages();
    optionScreen = null;
    // Reloads menu music because the option choice may have just switched the flag on or off.
    stopMusic();
    loadMusic("Music_Menu", -1);
    startMusic();
    screenState = GameConstants.OPEN_STATE;
    subState = GameConstants.INIT_STATE;
    startLoop();
  }

  private void quitToMenu()
  {
    stopLoop();
    gameplay.releaseAll();
    gameplay = null;
    stopMusic();
    loadMusic("Music_Menu", -1);
    startMusic();
    screenState = GameConstants.OPEN_STATE;
    subState = GameConstants.INIT_STATE;
    // A fresh menu is built because startNewGame released the previous one.
    menuScreen = new MenuScreen();
    startLoop();
  }

  /**
   * Only reached from the options screen opened mid-game. Play resumes at the drawing step, and
   * restarting the level music also applies a changed music setting.
   */
  private void resumeGame()
  {
    stopLoop();
    stopMusic();
    loadMusic("Music_Girl_" + gameplay.world, -1);
    startMusic();
    SudokuCanvas.optionsFromGame = false;
    screenState = GameConstants.GAMEPLAY_SCREEN;
    // 111 is the plain board-drawing step, so the next tick redraws the board as it was.
    subState = 111;
    optionScreen.releaseImages();
    optionScreen = null;
    startLoop();
  }
  
  private void handleMenuChoice()
  {
    // The in-game menu index is read and then reset, so the menu opens on item 0 next time.
    int choice = gameplay.menuIndex;
    gameplay.menuIndex = 0;
    switch (choice)
    {
      // Each branch restarts the loop, which gameplay step 10 stopped while the menu was shown.
      case 0:
        gameplay.menuShown = false;
        subState = 111;
        startLoop();
        break;
      case 1:
        gameplay.menuShown = false;
        // Step 333 starts the check sequence (333, 666, 888, 444, 777). needsRedraw makes
        // handleGameplayKey ignore keys while it runs.
        gameplay.needsRedraw = true;
        subState = 333;
        startLoop();
        break;
      case 2:
        gameplay.menuShown = false;
        // Step 0 makes the next paint generate a new puzzle.
        subState = GameConstants.IDLE_STATE;
        startLoop();
        break;
      case 3:
        gameplay.menuShown = false;
        // Makes the options screen return to the game rather than to the main menu.
        SudokuCanvas.optionsFromGame = true;
        openOptionScreen();
        break;
      case 4:
        quitToMenu();
        break;
    }
  }

  private void exitApp()
  {
    // Leaves the application through SudokuMIDlet.shutdown.
    SudokuMIDlet.shutdown();
  }

  static synchronized Displayable getInstance()
  {
    // synchronized, so concurrent first calls cannot build two canvases.
    if (instance == null) {
      instance = new MusicGameCanvas();
    }
    return instance;
  }

  /**
   * The guide and options screens get no loop and repaint only from their key handlers.
   * ACTIVATE_STATE shares the value 12 that the dispatch switches use for this screen.
   */
  private void openGuideScreen()
  {
    stopLoop();
    screenState = GameConstants.ACTIVATE_STATE;
    subState = GameConstants.IDLE_STATE;
    guideScreen = new GuideScreen();
    repaint();
  }

  private void openRecordScreen()
  {
    // stopLoop with no following startLoop leaves no loop running, so this screen redraws only
    // when a key handler calls repaint.
    stopLoop();
    screenState = GameConstants.RECORD_SCREEN;
    subState = GameConstants.IDLE_STATE;
    recordScreen = new PhbScreen();
    repaint();
  }

  private void openLevelScreen()
  {
    // menuScreen is not released here, so closing the list returns to the same menu object.
    stopLoop();
    screenState = GameConstants.LEVEL_SCREEN;
    subState = GameConstants.IDLE_STATE;
    levelScreen = new LevelSelectMenu();
    startLoop();
  }

  private void showTitle()
  {
    // No stopLoop is needed, because this runs from the constructor while stopped is already true.
    screenState = GameConstants.TITLE_SCREEN;
    subState = GameConstants.IDLE_STATE;
    titleScreen = new TitleScreen();
    startLoop();
  }

  private void closeTitleScreen()
  {
    stopLoop();
    titleScreen.releaseImages();
    titleScreen = null;
    // musicOn was just set by the title choice, so loadMusic and startMusic act only if the player
    // picked music on.
    loadMusic("Music_Menu", -1);
    startMusic();
    screenState = GameConstants.OPEN_STATE;
    subState = GameConstants.INIT_STATE;
    menuScreen = new MenuScreen();
    startLoop();
  }

  private void openPhotoScreen()
  {
    stopLoop();
    screenState = GameConstants.PHOTO_SCREEN;
    subState = GameConstants.IDLE_STATE;
    photoScreen = new PhotoScreen();
    startLoop();
  }

  private void openOptionScreen()
  {
    stopLoop();
    screenState = GameConstants.OPTION_SCREEN;
    subState = GameConstants.IDLE_STATE;
    optionScreen = new OptionScreen();
    repaint();
  }

  private void startNewGame()
  {
    stopLoop();
    screenState = GameConstants.GAMEPLAY_SCREEN;
    // Step 0 makes the first gameplay paint run the setup step, which sets inputEnabled again
    // after handleLevelKey cleared it.
    subState = GameConstants.IDLE_STATE;
    // The selected index must be read before levelScreen is released a few lines below.
    gameplay = new SudokuCanvas(levelScreen.selectedIndex);
    gameplay.generatePuzzle();
    if (menuScreen != null) {
      menuScreen.releaseImages();
      menuScreen = null;
    }
    levelScreen.release();
    levelScreen = null;
    stopMusic();
    // The music name is built from the world number, so world 2 gives "Music_Girl_2".
    loadMusic("Music_Girl_" + gameplay.world, -1);
    startMusic();
    startLoop();
  }

  private void paintGuideScreen(Graphics g) {
    // In each screen, step 0 just redraws. A direction step is passed to the screen once and then
    // falls back to 0, so one press moves one step, and an action step closes the screen.
    switch (subState)
    {
      case 0:
        guideScreen.paint(g);
        break;
      case 6:
      case 7:
        guideScreen.handleKey(subState);
        guideScreen.paint(g);
        subState = GameConstants.INIT_STATE;
        break;
      case 12:
        closeGuideScreen();
        break;
    }
  }

  private void loopGuide()
  {
    while (!stopped)
    {
      pause(200);
      repaint();
    }
  }

  private void handleGuideKey(int keyCode)
  {
    switch (keyCode)
    {
      // Soft keys, fire and 5 all close the guide. The repaint is needed because no loop runs
      // here.
      case GameConstants.RIGHT_SOFT_KEY:
      case GameConstants.LEFT_SOFT_KEY:
      case GameConstants.FIRE_KEY:
      case KEY_NUM5:
        subState = GameConstants.SELECT_STATE;
        repaint();
        break;
      case GameConstants.DOWN_KEY:
      case KEY_NUM8:
        subState = GameConstants.DOWN_STATE;
        repaint();
        break;
      case GameConstants.UP_KEY:
      case KEY_NUM2:
        subState = GameConstants.UP_STATE;
        repaint();
    }
  }

  private void paintRecordScreen(Graphics g) {
    switch (subState)
    {
      case 0:
        recordScreen.paint(g);
        break;
      case 6:
      case 7:
        // Up and down both call togglePage, so either key flips the page.
        recordScreen.togglePage();
        recordScreen.paint(g);
        subState = GameConstants.INIT_STATE;
        break;
      // The records screen uses 10 as its close step, while the guide and photo screens use 12.
      case 10:
        closeRecordScreen();
    }
  }

  private void handleRecordKey(int keyCode)
  {
    switch (keyCode)
    {
      case GameConstants.RIGHT_SOFT_KEY:
      case GameConstants.LEFT_SOFT_KEY:
      case GameConstants.FIRE_KEY:
      case KEY_NUM5:
        subState = GameConstants.OPEN_STATE;
        repaint();
        break;
      case GameConstants.DOWN_KEY:
      case KEY_NUM8:
        subState = GameConstants.DOWN_STATE;
        repaint();
        break;
      case GameConstants.UP_KEY:
      case KEY_NUM2:
        subState = GameConstants.UP_STATE;
        repaint();
    }
  }

  protected void keyPressed(int keyCode)
  {
    // A screenState with no case here, such as 14, drops the key.
    switch (screenState)
    {
      case 10:
        handleMenuKey(keyCode);
        break;
      case 11:
        handlePhotoKey(keyCode);
        break;
      case 12:
        handleGuideKey(keyCode);
        break;
      case 13:
        handleOptionKey(keyCode);
        break;
      case 16:
        handleGameplayKey(keyCode);
        break;
      case 17:
        handleLevelKey(keyCode);
        break;
      case 18:
        handleTitleKey(keyCode);
        break;
      case 15:
        handleRecordKey(keyCode);
    }
  }

  protected void keyReleased(int keyCode)
  {
    // Only gameplay tracks key releases, which it uses to clear the held-direction flags.
    switch (screenState)
    {
      case 16:
        handleGameplayKeyReleased(keyCode);
    }
  }
  
  private void paintLevelScreen(Graphics g)
  {
    switch (subState)
    {
      case 0:
        levelScreen.paint(g);
        break;
      case 6:
      case 7:
        levelScreen.handleKey(subState);
        levelScreen.paint(g);
        subState = GameConstants.INIT_STATE;
        break;
      // 10 starts a game with the highlighted level, and 11 goes back to the main menu.
      case 10:
        startNewGame();
        break;
      case 11:
        closeLevelScreen();
    }
  }

  private void loopLevel()
  {
    while (!stopped)
    {
      pause(100);
      repaint();
    }
  }

  private void handleLevelKey(int keyCode)
  {
    // The 100 ms loop picks up each change, so no repaint is called here.
    if (!inputEnabled) {
      return;
    }
    switch (keyCode)
    {
      case GameConstants.RIGHT_SOFT_KEY:
        subState = GameConstants.SKIP_STATE;
        break;
      case GameConstants.LEFT_SOFT_KEY:
      case GameConstants.FIRE_KEY:
      case KEY_NUM5:
        // Input is cleared so that further presses cannot change subState before startNewGame runs
        // on the next tick.
        inputEnabled = false;
        subState = GameConstants.OPEN_STATE;
        break;
      case GameConstants.DOWN_KEY:
      case KEY_NUM8:
        subState = GameConstants.DOWN_STATE;
        break;
      case GameConstants.UP_KEY:
      case KEY_NUM2:
        subState = GameConstants.UP_STATE;
        break;
      // Left and right map onto up and down, so all four directions move the selection.
      case GameConstants.LEFT_KEY:
      case KEY_NUM4:
        subState = GameConstants.UP_STATE;
        break;
      case GameConstants.RIGHT_KEY:
      case KEY_NUM6:
        subState = GameConstants.DOWN_STATE;
    }
  }

  private void loadMusic(String musicFile, int loopCount)
  {
    // When music is off, nothing is loaded.
    if (TitleScreen.musicOn) {
      sound.loadMidi(musicFile, loopCount);
    }
  }

  private void paintTitleScreen(Graphics g) {
    switch (subState)
    {
      case 0:
        titleScreen.paintLogo(g);
        subState = 111;
        break;
      case 111:
        pause(2000);
        subState = 444;
        break;
      case 444:
        titleScreen.paintTitleScreen(g);
        break;
      // The left-hand choice turns music on and the right-hand one turns it off. Either way
      // closeTitleScreen then opens the main menu.
      case 10:
        TitleScreen.musicOn = true;
        closeTitleScreen();
        break;
      case 11:
        TitleScreen.musicOn = false;
        closeTitleScreen();
    }
  }

  private void loopTitle()
  {
    while (!stopped)
    {
      pause(100);
      repaint();
    }
  }

  private void handleTitleKey(int keyCode)
  {
    // Keys are ignored while titleScreen.pendingDraw is set.
    if (titleScreen.pendingDraw) {
      return;
    }
    switch (keyCode)
    {
      case GameConstants.RIGHT_SOFT_KEY:
        subState = GameConstants.SKIP_STATE;
        break;
      case GameConstants.LEFT_SOFT_KEY:
      case GameConstants.FIRE_KEY:
      case KEY_NUM5:
        subState = GameConstants.OPEN_STATE;
    }
  }

  private void paintMenuScreen(Graphics g) {
    switch (subState)
    {
      case 0:
        menuScreen.paint(g);
        break;
      // The main menu moves only on left and right (8 and 9). Up and down are not handled by
      // handleMenuKey.
      case 8:
      case 9:
        menuScreen.handleKey(subState);
        menuScreen.paint(g);
        subState = GameConstants.INIT_STATE;
        break;
      case 12:
        // With subState left at 12, a later paint would fire again, but each target below changes
        // screenState or leaves the app.
        activateMenuItem(g);
    }
  }

  private void loopMenu()
  {
    while (!stopped)
    {
      pause(100);
      repaint();
    }
  }

  private void handleMenuKey(int keyCode)
  {
    switch (keyCode)
    {
      case GameConstants.LEFT_KEY:
      case KEY_NUM4:
        subState = GameConstants.LEFT_STATE;
        break;
      case GameConstants.RIGHT_KEY:
      case KEY_NUM6:
        subState = GameConstants.RIGHT_STATE;
        break;
      case GameConstants.LEFT_SOFT_KEY:
      case GameConstants.FIRE_KEY:
      case KEY_NUM5:
        subState = GameConstants.SELECT_STATE;
    }
  }

  protected void paint(Graphics g)
  {
    switch (screenState)
    {
      case 10:
        paintMenuScreen(g);
        break;
      case 11:
        paintPhotoScreen(g);
        break;
      case 12:
        paintGuideScreen(g);
        break;
      case 13:
        paintOptionScreen(g);
        break;
      case 16:
        paintGameplay(g);
        break;
      case 17:
        paintLevelScreen(g);
        break;
      case 18:
        paintTitleScreen(g);
        break;
      case 15:
        paintRecordScreen(g);
    }
  }

  private void paintPhotoScreen(Graphics g)
  {
    switch (subState)
    {
      case 0:
        photoScreen.paint(g);
        break;
      case 6:
      case 7:
        photoScreen.handleKey(subState);
        photoScreen.paint(g);
        subState = GameConstants.INIT_STATE;
        break;
      case 12:
        closePhotoScreen();
    }
  }

  private void loopPhoto()
  {
    while (!stopped)
    {
      pause(200);
      repaint();
    }
  }

  private void handlePhotoKey(int keyCode)
  {
    switch (keyCode)
    {
      case GameConstants.RIGHT_SOFT_KEY:
      case GameConstants.LEFT_SOFT_KEY:
      case GameConstants.FIRE_KEY:
      case KEY_NUM5:
        subState = GameConstants.SELECT_STATE;
        break;
      case GameConstants.DOWN_KEY:
      case KEY_NUM8:
        subState = GameConstants.DOWN_STATE;
        break;
      case GameConstants.UP_KEY:
      case KEY_NUM2:
        subState = GameConstants.UP_STATE;
    }
  }

  private void activateMenuItem(Graphics g)
  {
    // Items map in order to: levels, guide, photos, records, options and exit.
    switch (menuScreen.selectedItem)
    {
      case 0:
        openLevelScreen();
        break;
      case 1:
        openGuideScreen();
        break;
      case 2:
        openPhotoScreen();
        break;
      case 3:
        openRecordScreen();
        break;
      case 4:
        openOptionScreen();
        break;
      case 5:
        exitApp();
    }
  }

  private void startMusic()
  {
    if (TitleScreen.musicOn)
      sound.startMusic();
  }

  /**
   * The loop is chosen once when the thread starts, so screenState must be set before startLoop.
   * The records screen (15) has no loop.
   */
  public void run()
  {
    switch (screenState)
    {
      case 10:
        loopMenu();
        break;
      case 11:
        loopPhoto();
        break;
      case 12:
        loopGuide();
        break;
      case 13:
        loopOption();
        break;
      case 16:
        loopGameplay();
        break;
      case 17:
        loopLevel();
        break;
      case 18:
        loopTitle();
    }
  }

  /**
   * Music is stopped before the flag is cleared, because stopMusic does nothing while music is
   * off. optionsFromGame tells whether this screen was opened from the game or from the main menu.
   */
  private void paintOptionScreen(Graphics g) {
    switch (subState)
    {
      case 0:
        optionScreen.paint(g);
        break;
      // Setting the flag does not itself start music. resumeGame or closeOptionScreen reload and
      // start it because the flag is now true.
      case 10:
        TitleScreen.musicOn = true;
        if (SudokuCanvas.optionsFromGame)
          resumeGame();
        else
          closeOptionScreen();
        break;
      case 11:
        stopMusic();
        TitleScreen.musicOn = false;
        if (SudokuCanvas.optionsFromGame)
          resumeGame();
        else
          closeOptionScreen();
    }
  }

  private void loopOption()
  {
    while (!stopped)
    {
      pause(200);
      repaint();
    }
  }

  private void handleOptionKey(int keyCode)
  {
    switch (keyCode)
    {
      case GameConstants.RIGHT_SOFT_KEY:
        subState = GameConstants.SKIP_STATE;
        repaint();
        break;
      case GameConstants.LEFT_SOFT_KEY:
      case GameConstants.FIRE_KEY:
      case KEY_NUM5:
        subState = GameConstants.OPEN_STATE;
        repaint();
    }
  }

  private void pause(int ms)
  {
    try
    {
      // If the sleep is interrupted, the trace is printed and the wait ends early.
      Thread.sleep(ms);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void startLoop()
  {
    // The flag must be cleared before the thread starts, or its while test would exit at once.
    // Each call starts a new thread, so the previous one must already be stopped.
    stopped = false;
    new Thread(this).start();
  }

  private void stopMusic()
  {
    // musicPlayer is null until some music has been loaded, so this skips the stop call in that
    // case.
    if (TitleScreen.musicOn && sound.musicPlayer != null)
      sound.stopMusic();
  }

  private void stopLoop()
  {
    stopped = true;
    // 500 ms is longer than the longest loop tick of 200 ms, so a loop asleep when the flag is
    // raised wakes, makes its last repaint call and exits within the wait.
    pause(500);
  }

  public MusicGameCanvas()
  {
    // stopped starts true so that showTitle's startLoop runs the first thread. sound must exist
    // before any music call.
    stopped = true;
    upPressed = downPressed = leftPressed = rightPressed = false;
    inputEnabled = true;
    setFullScreenMode(true);
    sound = new SoundPlayer();
    showTitle();
  }

  private void paintGameplay(Graphics g)
  {
    switch (subState)
    {
      case 0:
        // Setup step: generate a board, switch to plain drawing at 111, and accept keys again.
        gameplay.generatePuzzle();
        subState = 111;
        inputEnabled = true;
        break;
      case 111:
        gameplay.drawGame(g);
        // When time runs out, needsRedraw blocks keys until step 144 has drawn the game-over
        // screen once and cleared it.
        if (gameplay.timeUp) {
          gameplay.needsRedraw = true;
          stopMusic();
          // Loop count 1 here, against -1 for level music.
          loadMusic("Music_GameOver", 1);
          startMusic();
          gameplay.loadOverlayImages();
          subState = 144;
        }
        break;
      case 144:
        gameplay.drawGameOver(g);
        gameplay.needsRedraw = false;
        break;
      case 222:
        gameplay.drawResultScreen(g);
        break;
      // The check sequence runs on 100 ms ticks. 333 draws the board and intro, 666 waits 1 s, 888
      // repeats until drawIntro returns true, 444 waits 1 s, and 777 checks for a win. That is at
      // least about 2 s before the verdict.
      case 333:
        gameplay.drawGame(g);
        gameplay.drawIntro(g);
        subState = 666;
        break;
      case 444:
        pause(1000);
        subState = 777;
        break;
      case 666:
        pause(1000);
        subState = 888;
        break;
      case 777:
        if (gameplay.checkWin())
        {
          // stagePassed marks a won level. On level 5, animationDone makes the next key leave for the
          // level list.
          gameplay.stagePassed = true;
          if (gameplay.level == 5) {
            gameplay.animationDone = true;
          }
          stopMusic();
          loadMusic("Music_Win", 1);
          startMusic();
          gameplay.loadLevelImages();
          subState = 222;
        }
        else
        {
          // A failed check unblocks keys and returns to plain drawing.
          gameplay.needsRedraw = false;
          subState = 111;
        }
        break;
      case 888:
        if (gameplay.drawIntro(g)) {
          subState = 444;
        }
        break;
      case 6:
      case 7:
      case 8:
      case 9:
        // With the menu shown, the loop is stopped and each key handler repaint moves the
        // selection once.
        if (gameplay.menuShown)
        {
          gameplay.moveMenuSelection(subState);
          gameplay.drawLeftMenu(g);
        }
        else
        {
          // A tapped key takes two paints. The first raises the counter to 1 and keeps the step,
          // and the second reaches 2, resets it, moves the cursor and returns to 111.
          frameCounter += 1;
          if (frameCounter == 2) {
            frameCounter = 0;
            gameplay.moveCursor(subState);
            gameplay.drawGame(g);
            subState = 111;
          }
        }
        break;
      case 10:
        // Stops the loop while the in-game menu is up. From here on, only the key handlers'
        // repaint calls drive painting until handleMenuChoice restarts it.
        stopLoop();
        gameplay.drawLeftMenu(g);
        break;
      case 11:
        // After a win or time-up, the right soft key leaves to the main menu. Otherwise it clears
        // the current cell.
        if (gameplay.stagePassed)
        {
          quitToMenu();
        }
        else if (gameplay.timeUp) {
          quitToMenu();
        }
        else {
          gameplay.clearCell(g);
          subState = 111;
        }
        break;
      case 12:
        if (gameplay.menuShown) {
          handleMenuChoice();
        }
        else if (gameplay.stagePassed)
        {
          // Next level: bump the level, reload the blanks for it, free the result images, restart
          // world music, and let step 0 build the new board.
          gameplay.level += 1;
          gameplay.stagePassed = false;
          gameplay.loadBlanksForLevel();
          gameplay.releaseLevelImages();
          stopMusic();
          loadMusic("Music_Girl_" + gameplay.world, -1);
          startMusic();
          subState = GameConstants.INIT_STATE;
        }
        else if (gameplay.timeUp) {
          // Retry after time-up: clear the flag, free the result images, and let step 0 build a
          // new board.
          gameplay.timeUp = false;
          gameplay.releaseResultImages();
          stopMusic();
          loadMusic("Music_Girl_" + gameplay.world, -1);
          startMusic();
          subState = GameConstants.INIT_STATE;
        }
        else {
          subState = 111;
        }
        break;
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:
      case 107:
      case 108:
      case 109:
        // setNumber receives the step code itself, 101 for key 1, not the plain digit.
        gameplay.setNumber(subState);
        subState = 111;
    }
  }

  private void loopGameplay()
  {
    while (!stopped)
    {
      pause(100);
      // Held direction keys repeat on every tick of the plain board (111), so a pending step
      // such as a digit, a soft key or a check is never replaced by a cursor move
      if (subState == 111) {
        if (upPressed) {
          subState = GameConstants.UP_STATE;
        }
        if (downPressed) {
          subState = GameConstants.DOWN_STATE;
        }
        if (leftPressed) {
          subState = GameConstants.LEFT_STATE;
        }
        // This is checked last, so with several keys held right wins over left, left over down,
        // and down over up.
        if (rightPressed) {
          subState = GameConstants.RIGHT_STATE;
        }
      }
      repaint();
    }
  }

  private void handleGameplayKey(int keyCode) {
    // The guards run in this order: input disabled, a pending redraw, and then the final-level
    // exit, which any key triggers.
    if (!inputEnabled) {
      return;
    }if (gameplay.needsRedraw) {
      return;
    }if (gameplay.animationDone)
    {
      quitToLevelSelect();
      return;
    }
    if (gameplay.stagePassed || gameplay.timeUp)
    {
      // On the win or time-up screen, only the soft keys and fire get through.
      if (keyCode != GameConstants.LEFT_SOFT_KEY && keyCode != GameConstants.RIGHT_SOFT_KEY && keyCode != GameConstants.FIRE_KEY) {
        return;
      }
    }
    switch (keyCode)
    {
      case GameConstants.RIGHT_SOFT_KEY:
        subState = GameConstants.SKIP_STATE;
        break;
      case GameConstants.LEFT_SOFT_KEY:
        subState = GameConstants.OPEN_STATE;
        // With the menu or a result screen showing, the left soft key selects (12) instead of
        // opening the menu. The repaint is needed because the loop may be stopped.
        if (gameplay.menuShown || gameplay.stagePassed || gameplay.timeUp) {
          subState = GameConstants.SELECT_STATE;
          repaint();
        }
        break;
      case GameConstants.FIRE_KEY:
        subState = GameConstants.SELECT_STATE;
        // The loop stops while the menu is shown, so fire needs its own repaint there. On the
        // board, the running loop paints step 12 on its next tick.
        if (gameplay.menuShown)
          repaint();
        break;
      case GameConstants.DOWN_KEY:
        if (gameplay.menuShown) {
          subState = GameConstants.DOWN_STATE;
          repaint();
        }
        else {
          // On the board, directions only mark the key as held, and loopGameplay turns that into a
          // cursor step on each tick.
          downPressed = true;
        }
        break;
      case GameConstants.UP_KEY:
        if (gameplay.menuShown) {
          subState = GameConstants.UP_STATE;
          repaint();
        }
        else {
          upPressed = true;
        }
        break;
      case GameConstants.RIGHT_KEY:
        rightPressed = true;
        break;
      case GameConstants.LEFT_KEY:
        leftPressed = true;
        break;
      // In gameplay, the number keys enter digits, even 2, 4, 6 and 8, which navigate on the other
      // screens.
      case KEY_NUM1:
        subState = GameConstants.DIGIT_1_STATE;
        break;
      case KEY_NUM2:
        subState = GameConstants.DIGIT_2_STATE;
        break;
      case KEY_NUM3:
        subState = GameConstants.DIGIT_3_STATE;
        break;
      case KEY_NUM4:
        subState = GameConstants.DIGIT_4_STATE;
        break;
      case KEY_NUM5:
        subState = GameConstants.DIGIT_5_STATE;
        break;
      case KEY_NUM6:
        subState = GameConstants.DIGIT_6_STATE;
        break;
      case KEY_NUM7:
        subState = GameConstants.DIGIT_7_STATE;
        break;
      case KEY_NUM8:
        subState = GameConstants.DIGIT_8_STATE;
        break;
      case KEY_NUM9:
        subState = GameConstants.DIGIT_9_STATE;
    }
  }

  private void handleGameplayKeyReleased(int keyCode)
  {
    switch (keyCode)
    {
      case GameConstants.UP_KEY:
        upPressed = false;
        break;
      case GameConstants.DOWN_KEY:
        downPressed = false;
        break;
      case GameConstants.LEFT_KEY:
        leftPressed = false;
        break;
      case GameConstants.RIGHT_KEY:
        rightPressed = false;
    }
  }
}
