package dormerix.core;

import dormerix.app.GameModule;
import dormerix.graphics.ImageCache;
import dormerix.level.CareerData;
import dormerix.level.GameEngine;
import dormerix.level.Gameplay;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SoundToggleScreen;
import dormerix.screens.SplashScreen;
import dormerix.system.AudioConfig;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;
import dormerix.ui.ScreenManager;

/**
 * The game's shared state and the steps between its parts: start, language, loading and leaving
 * a level.
 */
public final class Board {

   public static int screenWidth = 480;
   public static int screenHeight = 800;

   public static TextRenderer font;
   public static TextBundle texts;
   public static AudioConfig sound = new AudioConfig(null);

   /**
    * 0 while starting, 3 in the menus, 4 while a level is played.
    */
   public static int state = 0;

   /**
    * Nothing in the game buys the full version, so every copy runs as a trial.
    */
   public static final boolean isTrial = true;

   public static boolean hideHeaders = false;

   /**
    * Whether a touch may steer the snake.
    */
   public static boolean enabled = true;

   /**
    * Taken off a stunned snake's stun timer on every update.
    */
   public static int stunDecay = 25;

   private static GameModule engine;
   private static int loadingStep = 0;

   /**
    * Loads the menu images once the splash screen is showing.
    */
   public static void loadResources() {
      Resources.background = ImageCache.load("/menu/background.png");
      Resources.groundTile = ImageCache.load("/menu/ground.png");
      Resources.logo = ImageCache.load("/menu/logo.png");
      Resources.headerImage = ImageCache.load("/menu/header.png");
      Resources.headerTile = ImageCache.load("/menu/header_tile.png");
      Resources.leftKeyIcon = ImageCache.load("/menu/key_confirm.png");
      Resources.rightKeyIcon = ImageCache.load("/menu/key_back.png");
      Resources.yesIcon = Resources.leftKeyIcon;
      Resources.noIcon = Resources.rightKeyIcon;
      Resources.starOn = ImageCache.load("/menu/star_on.png");
      Resources.starOff = ImageCache.load("/menu/star_off.png");
      // The left arrow is the right one drawn mirrored (MenuItem.setScale with a negative scale).
      Resources.arrowRight = ImageCache.load("/menu/arrow.png");
      Resources.arrowLeft = Resources.arrowRight;
      Resources.arrowRightPressed = ImageCache.load("/menu/arrow_pressed.png");
      Resources.arrowLeftPressed = Resources.arrowRightPressed;
   }

   /**
    * Starts the engine, which loads the saved career, and shows the splash screen.
    */
   public static void startApp() {
      engine = new GameEngine();
      engine.startEngine();
      ScreenManager.setScreen(new SplashScreen());
   }

   public static void onSplashFinished() {
      state = 3;
      ScreenManager.setScreen(new MainMenuScreen());
   }

   public static boolean isInMainMenu() {
      return state != 4;
   }

   /**
    * A language chosen on the language screen leaves it: at the start for the sound question,
    * from the options back to a new options screen. The screen's own first call comes from its
    * constructor, before it is shown, and changes no screen.
    */
   public static void applyLanguage() {
      ScreenManager screen = ScreenManager.getCurrent();
      if (!(screen instanceof LanguageScreen)) {
         return;
      }
      screen.finished = true;
      if (screen.getPreviousScreen() == null) {
         ScreenManager.setNext(new SoundToggleScreen(null, texts.get(OptionsScreen.language, "TID_ENABLESOUND"), 0, "/menu/sound_ico_", 0, 0));
      } else {
         ScreenManager.setNext(new OptionsScreen());
      }
   }

   public static GameModule getEngine() {
      return engine;
   }

   /**
    * A level starts: touch steering is allowed again.
    */
   public static void reset() {
      enabled = true;
   }

   /**
    * Touch steering works only while the level runs and is not paused.
    */
   public static void handleInput() {
      enabled = Gameplay.running && !Gameplay.paused;
   }

   public static void stepLoading() {
      loadingStep++;
      Log.write(16, "Level load step " + loadingStep);
   }

   public static void endLoading() {
      Log.write(16, "Level loaded in " + loadingStep + " steps");
      loadingStep = 0;
   }

   /**
    * The level is over and its result left: the career is saved and the menu music comes back.
    */
   public static void leaveLevel() {
      Gameplay.running = false;
      CareerData.saveCareer();
      if (OptionsScreen.soundEnabled) {
         sound.play("/mainmenu.mid");
      }
   }

   /**
    * Survival and Time Attack return to the game mode choice the same way a level is left.
    */
   public static void restartGame() {
      leaveLevel();
   }
}
