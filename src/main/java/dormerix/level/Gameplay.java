/*
 * Runs one level's per-frame logic from static state: reset loads assets, rebuilds the grid, snake
 * and pickups and clears every power-up. update then advances time while running is true and
 * paused is false. Each update moves the camera toward the snake head, scales the elapsed time by
 * any slowdown, counts down time-attack and power-up timers, and steps the grid, snake and
 * pickups. After startEnding it waits 500 before opening a result screen. render clears the
 * background and drawLevel paints the level layers over it.
 */
package dormerix.level;

import dormerix.core.Board;
import dormerix.core.Log;
import dormerix.core.MathUtil;
import dormerix.graphics.Graphics;
import dormerix.screens.CongratulationsScreen;
import dormerix.screens.LevelResultScreen;
import dormerix.ui.ScreenManager;

public final class Gameplay {
   /**
    * Mode 4 counts timeRemaining down to an ending; at that ending mode 0 opens LevelResultScreen
    * and any other mode opens CongratulationsScreen.
    */
   public static int mode;
   /**
    * Each power-up keeps an active flag, a timer and a level; update counts the timer down by the
    * scaled step and clears all three once it reaches zero.
    */
   public static boolean magnetActive;
   public static int magnetTimer;
   public static int magnetLevel;
   public static boolean scoreMultiplierActive;
   public static int scoreMultiplierTimer;
   public static int scoreMultiplierLevel;
   public static boolean snailActive;
   public static int snailTimer;
   public static int snailLevel;
   public static boolean rocketActive;
   public static int rocketTimer;
   public static int rocketLevel;
   public static boolean impactShieldActive;
   public static int impactShieldTimer;
   public static int impactShieldLevel;
   public static int bonusCount;
   public static int level = 1;
   public static int galaxy = 1;
   /**
    * While slowdownTime is positive, update multiplies each step by this factor, so 0.5 halves the
    * game's elapsed time.
    */
   public static float speedFactor = 0.5F;
   public static int slowdownTime = 0;
   public static int timeRemaining;
   public static Snake snake;
   private static float offsetX = 0.0F;
   private static float offsetY = 0.0F;
   public static float scale = 1.0F;
   public static boolean paused = false;
   private static int lastDelta = 0;
   private static int totalTime = 0;
   private static int tickCount = 0;
   /**
    * The camera is the world position drawn at the screen origin: drawing subtracts it from world
    * coordinates.
    */
   public static float cameraX;
   public static float cameraY;
   public static boolean running = false;
   private static boolean endingStarted = false;
   private static int endingTimer = 0;
   private static int endingPhase = 0;

   /**
    * level cycles 1 to 15, and galaxy rises once every 15 calls.
    */
   public static void nextLevel() {
      // For example, level 15 of galaxy 1 is followed by level 1 of galaxy 2.
      if (level < 15) {
         level++;
      } else {
         galaxy++;
         level = 1;
      }
   }

   public static void computeScale() {
      float widthRatio = Board.screenWidth / 480.0F;
      float heightRatio = Board.screenHeight / 800.0F;
      if (widthRatio < heightRatio) {
         scale = widthRatio;
      } else {
         scale = heightRatio;
      }

      // The fitted value is replaced by a fixed scale.
      scale = 0.3F;
      // Centres a 480 by 800 area at the current scale; a 480 wide screen at 0.3 gives (480 - 144)
      // / 2 = 168.
      offsetX = (Board.screenWidth - scale * 480.0F) / 2.0F;
      offsetY = (Board.screenHeight - scale * 800.0F) / 2.0F;
   }

   public static void reset() {
      Log.write(16, "Load2 Start");
      MarkerRenderer.loadMarkerImages();
      LevelGrid.loadAssets();
      Pickup.loadIcons();
      totalTime = 0;
      paused = false;
      tickCount = 0;
      speedFactor = 0.5F;
      slowdownTime = 0;
      Board.stepLoading();
      ScoreCounter.reset();
      endingStarted = false;
      endingTimer = 0;
      endingPhase = 0;
      LevelGrid.loadLevel();
      snake = new Snake();
      snake.reset();
      Pickup.initLists();
      magnetActive = false;
      magnetTimer = 0;
      magnetLevel = 0;
      scoreMultiplierActive = false;
      scoreMultiplierTimer = 0;
      scoreMultiplierLevel = 0;
      snailActive = false;
      snailTimer = 0;
      snailLevel = 0;
      rocketActive = false;
      rocketTimer = 0;
      rocketLevel = 0;
      impactShieldActive = false;
      impactShieldTimer = 0;
      impactShieldLevel = 0;
      bonusCount = 0;
      Board.stepLoading();
      Board.endLoading();
   }

   public static void update(int delta) {
      if (!running) {
         return;
      } else if (paused) {
         return;
      }

      // totalTime adds the raw delta, while the timers below use step, which slowdown may shrink.
      lastDelta = delta;
      totalTime += lastDelta;
      int step = delta;
      ++tickCount;
      if (snake.positions.size() > 0) {
         Bounds first = (Bounds)snake.positions.elementAt(0);
         PickupSlot slot;
         if ((slot = (PickupSlot)snake.cells.elementAt(0)).col >= 0 && slot.col < LevelGrid.width && slot.row >= 0 && slot.row < LevelGrid.height) {
            // Ease the camera toward the head once it leaves a dead zone of 7% of the screen.
            float focusX = first.top - Board.screenWidth / 2;
            float focusY = first.left - Board.screenHeight / 2;
            float marginX = Board.screenWidth * 0.07F;
            float marginY = Board.screenHeight * 0.07F;
            // The catch-up amount grows with the gap: a delta of 16 and a gap of 100 give 16 * 100
            // * 0.005 = 8.
            if (cameraX < focusX - marginX) {
               float dist = Math.abs(cameraX - (focusX - marginX));
               cameraX = MathUtil.approach(cameraX, focusX - marginX, step * dist * 0.005F);
            } else if (cameraX > focusX + marginX) {
               float dist = Math.abs(cameraX - (focusX + marginX));
               cameraX = MathUtil.approach(cameraX, focusX + marginX, step * dist * 0.005F);
            }

            if (cameraY < focusY - marginY) {
               float dist = Math.abs(cameraY - (focusY - marginY));
               cameraY = MathUtil.approach(cameraY, focusY - marginY, step * dist * 0.005F);
            } else if (cameraY > focusY + marginY) {
               float dist = Math.abs(cameraY - (focusY + marginY));
               cameraY = MathUtil.approach(cameraY, focusY + marginY, step * dist * 0.005F);
            }
         } else if (LevelGrid.startVisible) {
            cameraX = LevelGrid.tileToX(LevelGrid.startX) - Board.screenWidth / 2;
            cameraY = LevelGrid.tileToY(LevelGrid.startY) - Board.screenHeight / 2;
         }
      } else {
         cameraX = 0.0F;
         cameraY = 0.0F;
      }

      if (slowdownTime > 0) {
         // slowdownTime drops by the raw delta, and in its last 1000 the factor eases toward 1;
         // before that, a delta of 16 at factor 0.5 yields a step of 8.
         if ((slowdownTime -= step) < 1000) {
            speedFactor = MathUtil.approach(speedFactor, 1.0F, step / 1000.0F);
         }

         step = (int)(step * speedFactor);
      }

      // The time-attack clock runs on the scaled step; when it runs out the snake stops and is
      // blocked before the ending starts.
      if (mode == 4 && (timeRemaining -= step) <= 0) {
         snake.speed = 0.0F;
         snake.blocked = true;
         startEnding(false);
      }

      // Power-up timers also use the scaled step, so a slowdown makes them last longer in real
      // time.
      if (magnetActive && (magnetTimer -= step) <= 0) {
         magnetActive = false;
         magnetTimer = 0;
         magnetLevel = 0;
      }

      if (scoreMultiplierActive && (scoreMultiplierTimer -= step) <= 0) {
         scoreMultiplierActive = false;
         scoreMultiplierTimer = 0;
         scoreMultiplierLevel = 0;
      }

      if (snailActive && (snailTimer -= step) <= 0) {
         snailActive = false;
         snailTimer = 0;
         snailLevel = 0;
         // Snail and rocket restore the snake's speed from renderSpeed when they end.
         snake.speed = snake.renderSpeed;
      }

      if (rocketActive && (rocketTimer -= step) <= 0) {
         rocketActive = false;
         rocketTimer = 0;
         rocketLevel = 0;
         snake.speed = snake.renderSpeed;
      }

      if (impactShieldActive && (impactShieldTimer -= step) <= 0) {
         impactShieldActive = false;
         impactShieldTimer = 0;
         impactShieldLevel = 0;
      }

      LevelGrid.advanceTime(step);
      snake.update(step);
      Pickup.update(step);
      // 500 ms after startEnding, the current and next screens are cleared, then the result screen
      // opens.
      if (running && endingStarted && endingTimer > 0 && (endingTimer -= step) <= 0) {
         endingTimer = 0;
         // startEnding sets endingPhase to -1, so this branch opens the result screen once the 500
         // countdown ends.
         if (endingPhase < 0) {
            ScreenManager.setScreen(null);
            ScreenManager.setNext(null);
            if (mode == 0) {
               ScreenManager.setScreen(new LevelResultScreen());
            } else {
               ScreenManager.setScreen(new CongratulationsScreen());
            }
         }
      }
   }

   public static void render() {
      if (!running) {
         return;
      } else {
         Graphics.clear(LevelGrid.backgroundColor);
      }
   }

   /**
    * Layers are drawn back to front, so walls cover the border decor, the snake covers pickups and
    * the frame is painted last.
    */
   public static void drawLevel() {
      LevelGrid.drawBorderDecor();
      LevelGrid.drawWalls('1');
      LevelGrid.drawWalls('2');
      Pickup.renderAll();
      snake.render();
      LevelGrid.drawMarkers();
      LevelGrid.drawFrame();
   }

   /**
    * Only the first call after reset arms the ending, so repeated calls do not restart the 500
    * countdown.
    */
   public static void startEnding(boolean start) {
      if (!endingStarted) {
         endingStarted = true;
         endingTimer = 500;
         endingPhase = -1;
      }
   }
}
