package dormerix.level;

import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;

import dormerix.core.RandomSource;
import dormerix.core.math.Camera;
import dormerix.screens.GameHud;
import dormerix.screens.LoadingScreen;
import dormerix.screens.PowerUpScreen;
import dormerix.system.Application;
import dormerix.system.GameMidlet;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/**
 * Runs the game as GameMidlet.main does, without the window: keys and clicks go through
 * Application's queue and every frame is one Application.step onto an image.
 */
public class GameDriver {

   public static final float FRAME = 1 / 60f;
   public final BufferedImage screen = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
   public final GameMidlet midlet;

   public GameDriver(Path records) {
      System.setProperty("dormerix.records", records.toString());
      OptionsScreen.language = 0;
      midlet = GameMidlet.init();
      step(1);
   }

   public void step(int frames) {
      for (int i = 0; i < frames; i++) {
         Application.step(FRAME, screen.createGraphics());
      }
   }

   public void key(int awtKey) {
      Application.postKey(awtKey, 0);
      Application.postKey(awtKey, 1);
      step(2);
   }

   public void click(int x, int y) {
      Application.postTouch(1, x, y);
      Application.postTouch(0, x, y);
      step(2);
   }

   public ScreenManager current() {
      return ScreenManager.getCurrent();
   }

   /**
    * Language, sound question, logo and splash, up to the main menu.
    */
   public void toMainMenu(int language) {
      for (int i = 0; i < language; i++) {
         key(VK_DOWN);
      }
      key(VK_ENTER);
      key(VK_ENTER);
      key(VK_ENTER);
      step(300);
      RandomSource.setSeed(7);
   }

   /**
    * Play, the given game mode, and for Adventure galaxy 1 and its level 1, up to the first
    * frame of play.
    */
   public void startMode(int mode) {
      key(VK_ENTER);
      for (int i = 0; i < mode; i++) {
         key(VK_DOWN);
      }
      key(VK_ENTER);
      if (mode == 0) {
         key(VK_ENTER);
         key(VK_ENTER);
      }
      step(15);
   }

   /**
    * Loads a level the way the game mode screen does.
    */
   public void load(int world, int level, int mode) {
      Gameplay.galaxy = world;
      Gameplay.level = level;
      Gameplay.mode = mode;
      ScreenManager.setScreen(new LoadingScreen());
      step(15);
   }

   public static int headCol() {
      return ((PickupSlot) Gameplay.snake.cells.elementAt(0)).col;
   }

   public static int headRow() {
      return ((PickupSlot) Gameplay.snake.cells.elementAt(0)).row;
   }

   /**
    * Plays like a person: waits on nothing, confirms power-up screens, and steers toward the
    * cell the target gives each frame, until done says stop or the level is left.
    */
   public void play(java.util.function.Supplier<int[]> target, java.util.function.BooleanSupplier done, int maxFrames) {
      for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) {
         if (current() instanceof PowerUpScreen) {
            key(VK_ENTER);
         }
         if (!(current() instanceof GameHud)) {
            return;
         }
         int[] cell = target.get();
         if (cell != null) {
            steerTo(cell[0], cell[1]);
         }
         step(1);
      }
   }

   /**
    * The pickup nearest the head, else the middle of the level.
    */
   public static int[] nearestPickup() {
      int[] best = new int[] {LevelGrid.width / 2, LevelGrid.height / 2};
      float bestDistance = Float.MAX_VALUE;
      for (int x = 1; x < LevelGrid.width - 1; x++) {
         for (int y = 1; y < LevelGrid.height - 1; y++) {
            float distance = Math.abs(x * LevelGrid.tileSize - Snake.headX) + Math.abs(y * LevelGrid.tileSize - Snake.headY);
            if (Pickup.isOccupied(x, y) && distance < bestDistance) {
               best = new int[] {x, y};
               bestDistance = distance;
            }
         }
      }
      return best;
   }

   /**
    * Pickups until the exit shows, then the exit.
    */
   public static int[] pickupsThenExit() {
      return LevelGrid.endVisible ? new int[] {LevelGrid.endX, LevelGrid.endY} : nearestPickup();
   }

   private void steerTo(int x, int y) {
      int hx = headCol();
      int hy = headRow();
      Gameplay.snake.syncDirection();
      int dx = (int) Camera.x;
      int dy = (int) Camera.y;
      int turn = 0;
      if (dx != 0 && (x == hx || Integer.signum(x - hx) != dx)) {
         turn = y == hy ? 1 : Integer.signum(y - hy) * dx;
      } else if (dy != 0 && (y == hy || Integer.signum(y - hy) != dy)) {
         turn = x == hx ? 1 : -Integer.signum(x - hx) * dy;
      }
      if (turn != 0) {
         Application.postKey(turn < 0 ? VK_LEFT : VK_RIGHT, 0);
         Application.postKey(turn < 0 ? VK_LEFT : VK_RIGHT, 1);
      }
   }
}
