/*
 * Drives the adventure mode through the shared game driver from GameTest, using key presses, frame
 * steps and the play loop with a steering function, a stop condition and a frame limit. Each test
 * reads the current screen and the static state in CareerData, Gameplay, Snake and ScoreCounter.
 * Career level changes made for one check are set back before later steps rely on the menus. The
 * tests cover which galaxies and levels can be entered, how the snake and camera move, how a level
 * ends in success or failure, and the pause shown for a new power-up.
 */
package dormerix.screens;

import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dormerix.core.Board;
import dormerix.core.math.Camera;
import dormerix.level.CareerData;
import dormerix.level.GameDriver;
import dormerix.level.GameTest;
import dormerix.level.Gameplay;
import dormerix.level.Progress;
import dormerix.level.ScoreCounter;
import dormerix.level.Snake;

import org.junit.jupiter.api.Test;

class AdventureTest extends GameTest {

   @Test
   void onlyOpenGalaxiesAndLevelsCanBeEntered() {
      // Two Enters from the screen GameTest leaves current open the galaxy list with the first
      // galaxy selected.
      game.key(VK_ENTER);
      game.key(VK_ENTER);
      assertInstanceOf(GalaxyMenu.class, game.current());
      // Galaxy 2 is still closed at career level 1, so Enter leaves the galaxy menu current.
      game.key(VK_RIGHT);
      game.key(VK_ENTER);
      assertInstanceOf(GalaxyMenu.class, game.current());

      // Galaxy 2 starts at level 16: reaching level 15 does not open it.
      CareerData.setLevel(15);
      // Left then Right selects galaxy 2 again before Enter is tried with the raised level.
      game.key(VK_LEFT);
      game.key(VK_RIGHT);
      game.key(VK_ENTER);
      assertInstanceOf(GalaxyMenu.class, game.current());
      // Level 1 is put back so that the level menu below has only level 1 open.
      CareerData.setLevel(1);

      game.key(VK_LEFT);
      game.key(VK_ENTER);
      assertInstanceOf(LevelMenu.class, game.current());
      // Level 2 is locked at career level 1, so Enter stays on the level menu.
      game.key(VK_RIGHT);
      game.key(VK_ENTER);
      assertInstanceOf(LevelMenu.class, game.current());
      game.key(VK_LEFT);
      game.key(VK_ENTER);
      // An open level passes through the loading screen, and 15 frames later the HUD is running
      // level 1.
      assertInstanceOf(LoadingScreen.class, game.current());
      game.step(15);
      assertInstanceOf(GameHud.class, game.current());
      assertEquals(1, Gameplay.level);
   }

   @Test
   void theSnakeComesOutOfTheStartTurnsAndTheCameraFollowsIt() {
      game.startMode(0);
      // After 60 frames the snake is out of the start, and 30 more frames must raise headY.
      game.step(60);
      float startY = Snake.headY;
      game.step(30);
      assertTrue(Snake.headY > startY);

      // Camera.x is read between the two sync calls: after syncDirection alone it must be exactly
      // 1f, and the middle-third checks come only after syncPosition.
      game.key(VK_LEFT);
      game.step(30);
      Gameplay.snake.syncDirection();
      assertEquals(1f, Camera.x);
      Gameplay.snake.syncPosition();
      // The camera keeps the head in the middle third of the screen.
      assertTrue(Math.abs(Camera.x - Board.screenWidth / 2) < Board.screenWidth / 6);
      assertTrue(Math.abs(Camera.y - Board.screenHeight / 2) < Board.screenHeight / 6);
   }

   @Test
   void eatingEnoughOpensTheExitAndLeavingByItCompletesTheLevel() {
      game.startMode(0);
      // pickupsThenExit steers to the pickups and then to the exit, the stop condition is always
      // false, and 60 * 120 is the frame limit.
      game.play(GameDriver::pickupsThenExit, () -> false, 60 * 120);

      assertInstanceOf(LevelResultScreen.class, game.current());
      assertTrue(Snake.teleported);
      // A successful exit sets teleported, moves the career to level 2, and gives record 0 this
      // score and its first star.
      assertTrue(ScoreCounter.hits >= Progress.requiredHits);
      assertEquals(2, CareerData.getLevel());
      assertEquals(ScoreCounter.score, CareerData.records[0].bestScore);
      assertEquals(1, CareerData.records[0].stars[0]);

      game.key(VK_ESCAPE);
      assertInstanceOf(LevelMenu.class, game.current());
      // Level 2 is now open, so Right and Enter start it.
      game.key(VK_RIGHT);
      game.key(VK_ENTER);
      game.step(15);
      assertInstanceOf(GameHud.class, game.current());
      assertEquals(2, Gameplay.level);
   }

   @Test
   void aCollisionBeforeEnoughHitsFailsTheLevel() {
      game.startMode(0);
      // With null steering the snake is never sent to a pickup, and the test expects it to crash
      // before the required hits.
      game.play(() -> null, () -> false, 60 * 60);

      assertInstanceOf(LevelResultScreen.class, game.current());
      assertFalse(Snake.teleported);
      // A failed level leaves the career at level 1, and Enter on the result screen restarts that
      // same level.
      assertEquals(1, CareerData.getLevel());
      game.key(VK_ENTER);
      game.step(15);
      assertEquals(1, Gameplay.level);
   }

   @Test
   void aNewPowerUpShowsItsInfoAndTheGameWaitsForEnter() {
      game.startMode(0);
      // The stop condition ends the run as soon as the power-up screen is current.
      game.play(GameDriver::nearestPickup, () -> game.current() instanceof PowerUpScreen, 60 * 60);
      assertInstanceOf(PowerUpScreen.class, game.current());
      assertTrue(Gameplay.paused);
      float headY = Snake.headY;
      float headX = Snake.headX;
      // While the game is paused, 30 frames and an Escape must neither close the info screen nor
      // move the head.
      game.step(30);
      game.key(VK_ESCAPE);
      assertInstanceOf(PowerUpScreen.class, game.current());
      assertEquals(headX, Snake.headX);
      assertEquals(headY, Snake.headY);

      // Only Enter resumes the game: the HUD comes back, and 30 frames later the head has moved.
      game.key(VK_ENTER);
      assertInstanceOf(GameHud.class, game.current());
      game.step(30);
      assertFalse(Gameplay.paused);
      assertTrue(headX != Snake.headX || headY != Snake.headY);
   }
}
