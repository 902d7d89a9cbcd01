/*
 * A full-screen canvas that runs every screen of the game as one state machine: screenState picks
 * the screen and subState the step within it. Key handlers mostly just write a step code into
 * subState or set a held-key flag, and paint() does the work for that code, drawing and switching
 * screens. Repaints come either from a worker thread, whose run() picks a timed loop by
 * screenState, or from key handlers calling repaint() on screens that run no loop. Most screen
 * switches first call pauseBriefly to end the running loop, release the old screen's images, set
 * both states, then start a fresh thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable
{
  /**
   * Direction keys held on the game screen: set by handleGameKey, cleared by handleGameKeyRelease,
   * and turned into cursor steps 6 to 9 by runInputLoop.
   */
  private boolean upHeld = false;
  private boolean downHeld = false;
  private boolean leftHeld = false;
  private boolean rightHeld = false;
  /**
   * Cleared when a level is chosen and set again at game step 0; while it is false, handleLevelKey
   * and handleGameKey ignore keys.
   */
  private boolean inputEnabled = true;
  /**
   * Current step of the active screen; key handlers write codes such as 6 to 12 or 101 to 109, and
   * the paint methods act on them and move on to the next step.
   */
  private int subState;
  /**
   * Active screen: 10 menu, 11 photoScreen, 12 guide, 13 options, 15 records, 16 game, 17 level
   * select, 18 title; keyPressed, paint and run all switch on it.
   */
  private int screenState;
  /**
   * Loop condition shared by every run loop: startThread clears it and pauseBriefly sets it, so
   * the one flag stops whichever loop is running.
   */
  private boolean threadStopped = true;
  private int frameCounter = 0;
  /**
   * Single canvas, created lazily by getInstance.
   */
  private static Displayable instance;
  private SoundPlayer sound;
  /**
   * Screen objects. Most are created when their screen opens and set to null after releaseImages
   * when it closes; menuPanel stays alive under the sub-screens opened from the menu and is
   * dropped by startGame.
   */
  private TitleScreen titleScreen;
  private MenuScreen2 menuPanel;
  private LevelSelectScreen levelScreen;
  private GameMenu guideScreen;
  private RecordScreen recordScreen;
  private HelpScreen photoScreen;
  private EndingScreen optionScreen;
  private SudokuGame gameBoard;

 /**
  * The sound player must exist before any transition, since loadMusic, startMusic and stopMusic
  * all use it.
  */
 public GameCanvas()
  {
    setFullScreenMode(true);
    sound = new SoundPlayer();
    showTitle();
  }

 /**
  * Called when a key is pressed after the final level's pass animation; it leaves menuPanel null,
  * which is why startGame and closeLevel check it.
  */
 private void quitToLevelSelect()
  {
    // pauseBriefly ends the game's input loop before startThread launches the level-select loop;
    // without it both loops would keep repainting.
    pauseBriefly();
    gameBoard.releaseBoardArrays();
    gameBoard = null;
    stopMusic();
    loadMusic("Music_Menu",-1);
    startMusic();
    screenState = 17;
    subState = 0;
    levelScreen = new LevelSelectScreen();
    startThread();
  }

 /**
  * Returns to the menu, whose menuPanel was kept while the guide was open, and restarts the menu
  * loop.
  */
 private void closeGuide()
  {
    pauseBriefly();
    guideScreen.releaseImages();
    guideScreen = null;
    screenState = 10;
    subState = 0;
    startThread();
  }

 private void closeRecords()
  {
    pauseBriefly();
    recordScreen.releaseImages();
    recordScreen = null;
    screenState = 10;
    subState = 0;
    startThread();
  }

 private void closeLevel()
  {
    pauseBriefly();
    levelScreen.releaseImages();
    levelScreen = null;
    screenState = 10;
    subState = 0;
    // The level screen can also be reached from quitToLevelSelect, where menuPanel is null, so one
    // is built here before the menu loop paints it.
    if(menuPanel == null)
      menuPanel = new MenuScreen2();
    startThread();
  }

 private void closePhotos()
  {
    pauseBriefly();
    photoScreen.releaseImages();
    photoScreen = null;
    screenState = 10;
    subState = 0;
    startThread();
  }

 private void closeOptions()
  {
    pauseBriefly();
    optionScreen.releaseImages();
    optionScreen = null;
    // The options screen has just set musicOn. When it was turned on, stopMusic stops any running
    // track and the menu track starts. When it was turned off, paintOptions already stopped the
    // music and these three calls do nothing.
    stopMusic();
    loadMusic("Music_Menu",-1);
    startMusic();
    screenState = 10;
    subState = 0;
    startThread();
  }

 /**
  * Used by the in-game menu's quit choice and by soft right after a pass or a time-out; startGame
  * dropped the menu panel, so a new one is built.
  */
 private void quitToMenu()
  {
    pauseBriefly();
    gameBoard.releaseBoardArrays();
    gameBoard = null;
    stopMusic();
    loadMusic("Music_Menu",-1);
    startMusic();
    screenState = 10;
    subState = 0;
    menuPanel = new MenuScreen2();
    startThread();
  }

  /**
   * The SudokuGame is built before levelScreen is released because it reads levelScreen.selectedIndex.
   */
  private void startGame()
  {
    pauseBriefly();
    screenState = 16;
    subState = 0;
    gameBoard = new SudokuGame(levelScreen.selectedIndex);
    gameBoard.newGame();
    // menuPanel may already be null here, for example when the level screen was entered from
    // quitToLevelSelect.
    if(menuPanel != null)
    {
      menuPanel.releaseImages();
      menuPanel = null;
    }
    levelScreen.releaseImages();
    levelScreen = null;
    stopMusic();
    // The track follows the board's chapter: chapter 2, for example, loads the resource
    // /Music_Girl_2.mid, looped because the count is -1.
    loadMusic("Music_Girl_"+gameBoard.chapter,-1);
    startMusic();
    startThread();
  }

 private void closeTitle()
  {
    pauseBriefly();
    titleScreen.releaseImages();
    titleScreen = null;
    // Title step 10 or 11 has just set musicOn, so the menu music starts only if the player chose
    // it; no track was loaded earlier in this class, so there is no stopMusic.
    loadMusic("Music_Menu",-1);
    startMusic();
    screenState = 10;
    subState = 0;
    menuPanel = new MenuScreen2();
    startThread();
  }

 /**
  * Returns from the options screen into the running game at the steady board step (111), so the
  * stage is not reinitialised.
  */
 private void resumeGame()
  {
    pauseBriefly();
    stopMusic();
    loadMusic("Music_Girl_"+gameBoard.chapter,-1);
    startMusic();
    // Cleared so that a later visit to options from the main menu returns through closeOptions.
    SudokuGame.optionsFromGame = false;
    screenState = 16;
    subState = 111;
    optionScreen.releaseImages();
    optionScreen = null;
    startThread();
  }

 /**
  * No loop thread is started for the records screen; it repaints only when a key handler calls
  * repaint().
  */
 private void openRecords()
  {
    pauseBriefly();
    screenState = 15;
    subState = 0;
    recordScreen = new RecordScreen();
    repaint();
  }

 private void openLevel()
  {
    pauseBriefly();
    screenState = 17;
    subState = 0;
    levelScreen = new LevelSelectScreen();
    startThread();
  }

  /**
   * Reads and clears gameBoard.menuSelection so one choice is handled once. Unknown values only
   * clear it and change nothing else.
   */
  private void handleMenuChoice()
  {
    int action = gameBoard.menuSelection;
    gameBoard.menuSelection = 0;
    switch(action)
    {
      // Cases 0 to 2 start a thread because step 10 stopped the input loop when the menu opened.
      // Resume goes back to the plain board step.
      case 0:
        gameBoard.menuShown = false;
        subState = 111;
        startThread();
        break;
      // Check: step 333 starts the finish sequence; needsRedraw makes handleGameKey ignore keys
      // until step 777 clears it for an unsolved board.
      case 1:
        gameBoard.menuShown = false;
        gameBoard.needsRedraw = true;
        subState = 333;
        startThread();
        break;
      // Restart: step 0 runs newGame again.
      case 2:
        gameBoard.menuShown = false;
        subState = 0;
        startThread();
        break;
      // optionsFromGame makes paintOptions come back here through resumeGame instead of
      // closeOptions.
      case 3:
        gameBoard.menuShown = false;
        SudokuGame.optionsFromGame = true;
        openOptions();
        break;
      case 4:
        quitToMenu();
        break;
    }
  }

  private void exitMidlet()
  {
    SudokuMIDlet.shutdown();
  }

  /**
   * Synchronized so that two concurrent first calls cannot build two canvases.
   */
  static synchronized Displayable getInstance()
  {
    if(instance == null)
      instance = new GameCanvas();
    return instance;
  }

 /**
  * Like openRecords, this relies on key-driven repaint() rather than a loop thread.
  */
 private void openGuide()
  {
    pauseBriefly();
    screenState = 12;
    subState = 0;
    guideScreen = new GameMenu();
    repaint();
  }

 /**
  * Called only from the constructor, when no loop runs yet, so there is no pauseBriefly.
  */
 private void showTitle()
  {
    screenState = 18;
    subState = 0;
    titleScreen = new TitleScreen();
    startThread();
  }

 /**
  * With music off nothing is loaded, so sound.musicPlayer may stay null; startMusic and stopMusic
  * check musicOn as well. A loopCount of -1 loops the track without end.
  */
 private void loadMusic(String musicFile,int loopCount)
  {
    if(TitleScreen.musicOn)
      sound.loadMidi(musicFile,loopCount);
  }

 private void paintTitle(Graphics g)
  {
    // Steps: 0 draws the logo, 111 holds it for 2 s, and 444 draws the title on each repaint.
    // Codes 10 and 11, set by handleTitleKey, store the music choice and fall out of the switch
    // into closeTitle. Other codes do nothing.
    switch(subState)
    {
      default:
        return;
      case 0:
        titleScreen.paintLogo(g);
        subState = 111;
        return;
      case 111:
        sleepMs(2000);
        subState = 444;
        return;
      case 444:
        titleScreen.paintTitleScreen(g);
        return;
      case 10:
        TitleScreen.musicOn = true;
        break;
      case 11:
        TitleScreen.musicOn = false;
        break;
    }
    closeTitle();
  }

 private void openPhotos()
  {
    pauseBriefly();
    screenState = 11;
    subState = 0;
    photoScreen = new HelpScreen();
    startThread();
  }

 /**
  * Repaints every 100 ms so the title advances through its steps without any key.
  */
 private void runTitleLoop()
  {
    while(!threadStopped)
    {
      sleepMs(100);
      repaint();
    }
  }

 /**
  * Fire or 5 disables input so a second press cannot call startGame() twice before the screen
  * changes; paintGame step 0 re-enables it.
  */
 private void handleLevelKey(int keyId)
  {
    if(!inputEnabled)
      return;
    switch(keyId)
    {
      // 11 leaves to the menu through paintLevel; 6 and 7 are passed on to levelScreen.handleKey.
      case GameKeys.KEY_SOFT_RIGHT:
        subState = 11;
        break;
      case GameKeys.KEY_SOFT_LEFT:
      case GameKeys.KEY_FIRE:
      case KEY_NUM5:
        inputEnabled = false;
        subState = 10;
        break;
      case GameKeys.KEY_RIGHT:
      case GameKeys.KEY_DOWN:
      case KEY_NUM6:
      case KEY_NUM8:
        subState = 7;
        break;
      case GameKeys.KEY_LEFT:
      case GameKeys.KEY_UP:
      case KEY_NUM2:
      case KEY_NUM4:
        subState = 6;
        break;
    }
  }

 /**
  * Repaints once; further repaints come from handleOptionKey.
  */
 private void openOptions()
  {
    pauseBriefly();
    screenState = 13;
    subState = 0;
    optionScreen = new EndingScreen();
    repaint();
  }

 private void startMusic()
  {
    if(TitleScreen.musicOn)
      sound.startMusic();
  }

 /**
  * subState 10 turns music on and 11 turns it off; both then leave the options, back into the game
  * when optionsFromGame is set, otherwise to the menu.
  */
 private void paintOptions(Graphics g)
  {
    switch(subState)
    {
      default:
        return;
      case 0:
        optionScreen.paint(g);
        return;
      case 10:
        TitleScreen.musicOn = true;
        if(SudokuGame.optionsFromGame)
          resumeGame();
        else
          closeOptions();
        return;
      case 11:
        // The music is stopped before musicOn is cleared, since stopMusic acts only while musicOn
        // is true.
        stopMusic();
        TitleScreen.musicOn = false;
        if(SudokuGame.optionsFromGame)
          resumeGame();
        else
          closeOptions();
        return;
    }
  }

 private void paintGame(Graphics g)
  {
    switch(subState)
    {
      default:
        break;
      // Entered at the start of a stage, after a restart and after the next stage is set up; it
      // also re-enables the input that handleLevelKey disabled.
      case 0:
        {
          gameBoard.newGame();
          subState = 111;
          inputEnabled = true;
          break;
        }
      case 6:
      case 7:
      case 8:
      case 9:
        {
          // With the in-game menu open, 6 and 7 move its selection at once, without the
          // every-second-frame throttle; the input loop is stopped then, so only key-driven
          // repaints reach this step.
          if(gameBoard.menuShown)
          {
            gameBoard.moveMenu(subState);
            gameBoard.drawMenu(g);
            break;
          }
          // held direction keys only move every second frame
          frameCounter++;
          // With a key held, runInputLoop turns 111 into a direction step on one tick (count 1, no
          // move) and repaints again on the next tick (count 2, move, back to 111), so the cursor
          // moves about once every 200 ms.
          if(frameCounter == 2)
          {
            frameCounter = 0;
            gameBoard.moveCursor(subState);
            gameBoard.drawGame(g);
            subState = 111;
          }
          break;
        }
      // Opens the in-game menu. pauseBriefly stops the input loop, so the later menu steps are
      // driven by the repaint() calls in handleGameKey.
      case 10:
        pauseBriefly();
        gameBoard.drawMenu(g);
        break;
      case 11:
        {
          // Soft right after a pass or a time-out leaves for the menu; otherwise it clears the
          // current cell.
          if(gameBoard.stagePassed)
          {
            quitToMenu();
            break;
          }
          if(gameBoard.timedOut)
          {
            quitToMenu();
            break;
          }
          gameBoard.clearCell(g);
          subState = 111;
          break;
        }
      // Soft or fire key: runs a pending menu choice, or advances to the next stage after a win,
      // or restarts the stage after a loss. Both reset to step 0 so newGame runs again.
      case 12:
        {
          if(gameBoard.menuShown)
          {
            handleMenuChoice();
            break;
          }
          if(gameBoard.stagePassed)
          {
            gameBoard.level++;
            gameBoard.stagePassed = false;
            gameBoard.setBlankCount();
            gameBoard.releaseResultImages();
            stopMusic();
            loadMusic("Music_Girl_"+gameBoard.chapter,-1);
            startMusic();
            subState = 0;
            break;
          }
          if(gameBoard.timedOut)
          {
            gameBoard.timedOut = false;
            gameBoard.releaseGameOverImages();
            stopMusic();
            loadMusic("Music_Girl_"+gameBoard.chapter,-1);
            startMusic();
            subState = 0;
            break;
          }
          subState = 111;
          break;
        }
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:
      case 107:
      case 108:
      case 109:
        {
          // Keys 1 to 9 arrive as 101 to 109 and are passed on unchanged; noteMode, toggled by the
          // # key, chooses between a note and a placed digit.
          if(gameBoard.noteMode)
          {
            gameBoard.enterNote(subState);
          } else
          {
            gameBoard.enterDigit(subState);
          }
          subState = 111;
          break;
        }
      // A loss noticed while redrawing plays the game-over tune once and parks at step 144; needsRedraw
      // blocks keys until the over screen has been painted.
      case 111:
        gameBoard.drawGame(g);
        if(gameBoard.timedOut)
        {
          gameBoard.needsRedraw = true;
          stopMusic();
          loadMusic("Music_GameOver",1);
          startMusic();
          gameBoard.loadEndImages();
          subState = 144;
        }
        break;
      // Redrawn on each tick; clearing needsRedraw after drawing lets handleGameKey accept the
      // soft and fire keys again.
      case 144:
        gameBoard.drawGameOver(g);
        gameBoard.needsRedraw = false;
        break;
      // The pass screen stays up until a key sends step 11 or 12.
      case 222:
        {
          gameBoard.drawPassScreen(g);
          break;
        }
      // Finish sequence: 333 draws, 666 waits 1 s, 888 repeats drawWave until it returns true,
      // 444 waits 1 s, then 777 decides between win and continue.
      case 333:
        {
          gameBoard.drawGame(g);
          gameBoard.drawWave(g);
          subState = 666;
          break;
        }
      case 444:
        sleepMs(1000);
        subState = 777;
        break;
      case 666:
        sleepMs(1000);
        subState = 888;
        break;
      case 777:
        {
          // A solved board plays the win tune once. At level 5 passAnimating is also set, so
          // handleGameKey sends the next key to quitToLevelSelect instead of to step 12's next
          // stage.
          if(gameBoard.checkWin())
          {
            gameBoard.stagePassed = true;
            if(gameBoard.level == 5)
              gameBoard.passAnimating = true;
            stopMusic();
            loadMusic("Music_Win",1);
            startMusic();
            gameBoard.loadPassImages();
            subState = 222;
          } else
          {
            gameBoard.needsRedraw = false;
            subState = 111;
          }
          break;
        }
      case 888:
        // Stays at 888, redrawing on each tick, until drawWave reports true.
        if(gameBoard.drawWave(g))
        {
          subState = 444;
          break;
        }
        break;
    }
  }

 /**
  * The repaint loops differ only in period: 100 ms for the menu, title and level select, and 200
  * ms for the other screens.
  */
 private void runGuideLoop()
  {
    while(!threadStopped)
    {
      sleepMs(200);
      repaint();
    }
  }

 private void runPhotoLoop()
  {
    while(!threadStopped)
    {
      sleepMs(200);
      repaint();
    }
  }

 private void runOptionLoop()
  {
    while(!threadStopped)
    {
      sleepMs(200);
      repaint();
    }
  }

 /**
  * The guide screen runs no loop, so each key repaints at once. Up and down become 6 and 7, and
  * the confirm keys become 12, which closes the screen.
  */
 private void handleGuideKey(int keyId)
  {
    switch(keyId)
    {
      case GameKeys.KEY_SOFT_RIGHT:
      case GameKeys.KEY_SOFT_LEFT:
      case GameKeys.KEY_FIRE:
      case KEY_NUM5:
        subState = 12;
        repaint();
        break;
      case GameKeys.KEY_DOWN:
      case KEY_NUM8:
        subState = 7;
        repaint();
        break;
      case GameKeys.KEY_UP:
      case KEY_NUM2:
        subState = 6;
        repaint();
        break;
    }
  }

 /**
  * No repaint here: openPhotos starts runPhotoLoop, which picks these codes up within 200 ms.
  */
 private void handlePhotoKey(int keyId)
  {
    switch(keyId)
    {
      case GameKeys.KEY_SOFT_RIGHT:
      case GameKeys.KEY_SOFT_LEFT:
      case GameKeys.KEY_FIRE:
      case KEY_NUM5:
        subState = 12;
        break;
      case GameKeys.KEY_DOWN:
      case KEY_NUM8:
        subState = 7;
        break;
      case GameKeys.KEY_UP:
      case KEY_NUM2:
        subState = 6;
        break;
    }
  }

 /**
  * Soft right (11) turns the music off; soft left, fire and 5 (10) turn it on. Either choice then
  * leaves the options.
  */
 private void handleOptionKey(int keyId)
  {
    switch(keyId)
    {
      case GameKeys.KEY_SOFT_RIGHT:
        subState = 11;
        repaint();
        break;
      case GameKeys.KEY_SOFT_LEFT:
      case GameKeys.KEY_FIRE:
      case KEY_NUM5:
        subState = 10;
        repaint();
        break;
    }
  }

 /**
  * Like the guide, the records screen runs no loop, so each key repaints itself; 10 closes the
  * screen.
  */
 private void handleRecordKey(int keyId)
  {
    switch(keyId)
    {
      case GameKeys.KEY_SOFT_RIGHT:
      case GameKeys.KEY_SOFT_LEFT:
      case GameKeys.KEY_FIRE:
      case KEY_NUM5:
        subState = 10;
        repaint();
        break;
      case GameKeys.KEY_DOWN:
      case KEY_NUM8:
        subState = 7;
        repaint();
        break;
      case GameKeys.KEY_UP:
      case KEY_NUM2:
        subState = 6;
        repaint();
        break;
    }
  }

 private void paintLevel(Graphics g)
  {
    switch(subState)
    {
      default:
        return;
      case 0:
        levelScreen.paint(g);
        return;
      case 6:
      case 7:
        // Resetting to 0 after handling makes one key press move once, even though the loop keeps
        // repainting.
        levelScreen.handleKey(subState);
        levelScreen.paint(g);
        subState = 0;
        return;
      case 10:
        startGame();
        return;
      case 11:
        closeLevel();
        return;
    }
  }

 private void paintRecords(Graphics g)
  {
    switch(subState)
    {
      default:
        return;
      case 0:
        recordScreen.paint(g);
        return;
      case 6:
      case 7:
        // Up and down both call togglePage.
        recordScreen.togglePage();
        recordScreen.paint(g);
        subState = 0;
        return;
      case 10:
        closeRecords();
        return;
    }
  }

 private void handleMenuKey(int keyId)
  {
    // Only left, right, 4 and 6 move the slider, as steps 8 and 9 for moveSlider; up and down are
    // ignored.
    switch(keyId)
    {
      default:
        break;
      case GameKeys.KEY_SOFT_LEFT:
      case GameKeys.KEY_FIRE:
      case KEY_NUM5:
        subState = 12;
        break;
      case GameKeys.KEY_RIGHT:
      case KEY_NUM6:
        subState = 9;
        break;
      case GameKeys.KEY_LEFT:
      case KEY_NUM4:
        subState = 8;
        break;
    }
  }

 private void paintPhotos(Graphics g)
  {
    switch(subState)
    {
      default:
        return;
      case 0:
        photoScreen.paint(g);
        return;
      case 6:
      case 7:
        photoScreen.handleKey(subState);
        photoScreen.paint(g);
        subState = 0;
        return;
      case 12:
        closePhotos();
        return;
    }
  }

 private void paintMenu(Graphics g)
  {
    switch(subState)
    {
      default:
        return;
      case 0:
        menuPanel.paintMenu(g);
        return;
      case 8:
      case 9:
        menuPanel.moveSlider(subState);
        menuPanel.paintMenu(g);
        subState = 0;
        return;
      case 12:
        dispatchMenuItem(g);
        return;
    }
  }

 private void sleepMs(int ms)
  {
    try
    {
      // An interruption is printed, and the method returns early without rethrowing.
      Thread.sleep(ms);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

 private void runMenuLoop()
  {
    while(!threadStopped)
    {
      // Each 100 ms repaint also advances paintMenu's arrow animation by one frame.
      sleepMs(100);
      repaint();
    }
  }

 private void handleTitleKey(int keyId)
  {
    // pendingDraw stays true until paintTitleScreen first runs, so a key pressed during the logo
    // cannot set 10 or 11 and skip straight to closeTitle.
    if(titleScreen.pendingDraw)
      return;
    switch(keyId)
    {
      case GameKeys.KEY_SOFT_RIGHT:
        subState = 11;
        break;
      case GameKeys.KEY_SOFT_LEFT:
      case GameKeys.KEY_FIRE:
      case KEY_NUM5:
        subState = 10;
        break;
    }
  }

 private void startThread()
  {
    // The new thread's run() reads screenState when it starts, so callers set screenState before
    // calling this. The flag is cleared first so that the new loop does not exit at once.
    threadStopped = false;
    new Thread(this).start();
  }

  private void runLevelLoop()
  {
    while(!threadStopped)
    {
      sleepMs(100);
      repaint();
    }
  }

 private void dispatchMenuItem(Graphics g)
  {
    // moveSlider keeps sliderIndex within 0 to 5, so one case always matches: level select, guide,
    // photos, records, options, exit.
    switch(menuPanel.sliderIndex)
    {
      case 0:
        openLevel();
        break;
      case 1:
        openGuide();
        break;
      case 2:
        openPhotos();
        break;
      case 3:
        openRecords();
        break;
      case 4:
        openOptions();
        break;
      case 5:
        exitMidlet();
        break;
    }
  }

  private void stopMusic()
  {
    // SoundPlayer.stopMusic sets musicPlayer to null, so a second stop, or a stop when music was
    // off at load time, is skipped.
    if(TitleScreen.musicOn && sound.musicPlayer != null)
      sound.stopMusic();
  }

 protected void keyPressed(int keyCode)
  {
    // Screens without a case here ignore keys.
    switch(screenState)
    {
      case 10:
        handleMenuKey(keyCode);
        return;
      case 11:
        handlePhotoKey(keyCode);
        return;
      case 12:
        handleGuideKey(keyCode);
        return;
      case 13:
        handleOptionKey(keyCode);
        return;
      case 15:
        handleRecordKey(keyCode);
        return;
      case 16:
        handleGameKey(keyCode);
        return;
      case 17:
        handleLevelKey(keyCode);
        return;
      case 18:
        handleTitleKey(keyCode);
        return;
    }
  }

 private void pauseBriefly()
  {
    // Only raises the flag and waits. 500 ms is longer than any loop's 100 or 200 ms sleep, which
    // gives the running loop time to see the flag and leave before a caller starts the next
    // thread.
    threadStopped = true;
    sleepMs(500);
  }

 private void runInputLoop()
  {
    // held direction keys are repeated on every tick of the plain board (111), so a pending step
    // such as a digit, a soft key or a check is never replaced by a cursor move
    while(!threadStopped)
    {
      sleepMs(100);
      if(subState == 111)
      {
        // The checks run in order, so with several keys held the last one wins: up and right
        // together give 9.
        if(upHeld)
          subState = 6;
        if(downHeld)
          subState = 7;
        if(leftHeld)
          subState = 8;
        if(rightHeld)
          subState = 9;
      }
      repaint();
    }
  }

 protected void keyReleased(int keyCode)
  {
    // Only the game screen tracks releases, for its held-direction flags.
    switch(screenState)
    {
      case 16:
        handleGameKeyRelease(keyCode);
        break;
    }
  }

 protected void paint(Graphics g)
  {
    switch(screenState)
    {
      default:
        break;
      case 10:
        paintMenu(g);
        break;
      case 11:
        paintPhotos(g);
        break;
      case 12:
        paintGuide(g);
        break;
      case 13:
        paintOptions(g);
        break;
      case 15:
        paintRecords(g);
        break;
      case 16:
        paintGame(g);
        break;
      case 17:
        paintLevel(g);
        break;
      case 18:
        paintTitle(g);
        break;
    }
  }

 private void paintGuide(Graphics g)
  {
    switch(subState)
    {
      default:
        break;
      case 0:
        guideScreen.paint(g);
        break;
      case 6:
      case 7:
        guideScreen.handleKey(subState);
        guideScreen.paint(g);
        subState = 0;
        break;
      case 12:
        closeGuide();
        break;
    }
  }

 public void run()
  {
    // Screens with no case here, such as records (15), get a thread that ends at once.
    switch(screenState)
    {
      case 10:
        runMenuLoop();
        break;
      case 11:
        runPhotoLoop();
        break;
      case 12:
        runGuideLoop();
        break;
      case 13:
        runOptionLoop();
        break;
      case 16:
        runInputLoop();
        break;
      case 17:
        runLevelLoop();
        break;
      case 18:
        runTitleLoop();
        break;
    }
  }

 private void handleGameKey(int keyId)
  {
    // Order matters: disabled input and a pending redraw drop the key before any other check.
    if(!inputEnabled)
      return;
    if(gameBoard.needsRedraw)
      return;
    // Set on the final level's win; any key then leaves to level select.
    if(gameBoard.passAnimating)
    {
      quitToLevelSelect();
      return;
    }
    // after a stage ends only the soft keys and fire are accepted
    if((gameBoard.stagePassed || gameBoard.timedOut) && keyId != GameKeys.KEY_FIRE && keyId != GameKeys.KEY_SOFT_LEFT && keyId != GameKeys.KEY_SOFT_RIGHT)
      return;
    switch(keyId)
    {
      case GameKeys.KEY_SOFT_RIGHT:
        subState = 11;
        break;
      case GameKeys.KEY_SOFT_LEFT:
        subState = 10;
        // On the plain board soft left opens the menu (step 10). When the menu is open or the
        // stage is over it confirms as step 12 instead, and repaint() makes it act at once because
        // the input loop may be stopped.
        if(gameBoard.menuShown || gameBoard.stagePassed || gameBoard.timedOut)
        {
          subState = 12;
          repaint();
        }
        break;
      case GameKeys.KEY_FIRE:
        // The repaint is needed only with the menu open, since step 10 stopped the input loop;
        // otherwise the loop picks up step 12.
        subState = 12;
        if(gameBoard.menuShown)
          repaint();
        break;
      case GameKeys.KEY_RIGHT:
        rightHeld = true;
        break;
      case GameKeys.KEY_LEFT:
        leftHeld = true;
        break;
      case GameKeys.KEY_DOWN:
        if(gameBoard.menuShown)
        {
          subState = 7;
          repaint();
        } else
        {
          downHeld = true;
        }
        break;
      case GameKeys.KEY_UP:
        if(gameBoard.menuShown)
        {
          subState = 6;
          repaint();
        } else
        {
          upHeld = true;
        }
        break;
      case KEY_POUND:
        // # turns notes off. It turns them on, with the notes cleared, only when isBlank() is
        // true.
        if(gameBoard.noteMode)
        {
          gameBoard.noteMode = false;
        } else if(gameBoard.isBlank())
        {
          gameBoard.noteMode = true;
          gameBoard.clearNotes();
        }
        break;
      // On the board, 2, 4, 6 and 8 enter digits; only the arrow keys move the cursor.
      case KEY_NUM1:
        subState = 101;
        break;
      case KEY_NUM2:
        subState = 102;
        break;
      case KEY_NUM3:
        subState = 103;
        break;
      case KEY_NUM4:
        subState = 104;
        break;
      case KEY_NUM5:
        subState = 105;
        break;
      case KEY_NUM6:
        subState = 106;
        break;
      case KEY_NUM7:
        subState = 107;
        break;
      case KEY_NUM8:
        subState = 108;
        break;
      case KEY_NUM9:
        subState = 109;
        break;
    }
  }

 private void handleGameKeyRelease(int keyId)
  {
    switch(keyId)
    {
      case GameKeys.KEY_RIGHT:
        rightHeld = false;
        break;
      case GameKeys.KEY_LEFT:
        leftHeld = false;
        break;
      case GameKeys.KEY_DOWN:
        downHeld = false;
        break;
      case GameKeys.KEY_UP:
        upHeld = false;
        break;
    }
  }
}
