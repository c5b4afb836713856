/*
 * Starts the survival and time-attack modes and plays them with steering functions until they end
 * on the congratulations screen. A pixel count over the top right corner of the rendered screen
 * shows whether a time is drawn. Each test checks that only its own mode's top score in CareerData
 * changes.
 */
package dormerix.screens;

import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dormerix.level.CareerData;
import dormerix.level.GameDriver;
import dormerix.level.GameTest;
import dormerix.level.Gameplay;
import dormerix.level.LevelGrid;
import dormerix.level.Progress;
import dormerix.level.ScoreCounter;

import org.junit.jupiter.api.Test;

class ModesTest extends GameTest {

   /**
    * Near-white pixels of the time in the top right corner of the screen.
    */
   private int timeTextPixels() {
      // Scans a 100 by 40 box, x 380 to 479 and y 0 to 39, and counts pixels that are pure white
      // once alpha is masked off; 0 means no time is drawn.
      int count = 0;
      for (int x = 380; x < 480; x++) {
         for (int y = 0; y < 40; y++) {
            count += (game.screen.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
         }
      }
      return count;
   }

   @Test
   void survivalHasNoExitEndsOnACrashAndKeepsTheTopScore() {
      game.startMode(1);
      assertInstanceOf(GameHud.class, game.current());
      // Survival draws no time, so the box must be empty.
      assertEquals(0, timeTextPixels());
      // Plays until there are enough hits to open an exit, yet survival must still keep the exit
      // hidden.
      game.play(GameDriver::nearestPickup, () -> ScoreCounter.hits >= Progress.hitsToOpenExit, 60 * 60);
      assertTrue(ScoreCounter.hits >= Progress.hitsToOpenExit);
      assertFalse(LevelGrid.endVisible);
      // Null steering then runs the snake into a crash.
      game.play(() -> null, () -> false, 60 * 30);

      assertInstanceOf(CongratulationsScreen.class, game.current());
      assertEquals(ScoreCounter.score, CareerData.survivalTopScore);
      // A high top score that the second run must not replace, while the time-attack top stays 0
      // to show that the modes keep separate records.
      CareerData.survivalTopScore = 100000;
      game.key(VK_ENTER);
      game.step(15);
      assertInstanceOf(GameHud.class, game.current());
      game.play(() -> null, () -> false, 60 * 30);
      assertInstanceOf(CongratulationsScreen.class, game.current());
      assertEquals(100000, CareerData.survivalTopScore);
      assertEquals(0, CareerData.timeAttackTopScore);

      game.key(VK_ESCAPE);
      assertInstanceOf(GameModeScreen.class, game.current());
   }

   @Test
   void timeAttackRunsDownTheClockThenStopsTheSnake() {
      game.startMode(2);
      assertInstanceOf(GameHud.class, game.current());
      assertEquals(4, Gameplay.mode);
      // The time is in milliseconds, so less than one second has passed at the start.
      assertTrue(Gameplay.timeRemaining > Progress.totalSeconds * 1000 - 1000);
      assertTrue(timeTextPixels() > 0);

      // Round and round a rectangle inside the walls until the time is up.
      int[][] corners = {{3, 3}, {11, 3}, {11, 17}, {3, 17}};
      // A one-element array lets the lambda advance the index, because captured locals must be
      // effectively final.
      int[] next = {0};
      game.play(() -> {
         int[] corner = corners[next[0] % 4];
         // On reaching the current corner the target moves to the next one modulo 4, so the loop
         // only stops at the frame limit or when the game ends.
         if (corner[0] == GameDriver.headCol() && corner[1] == GameDriver.headRow()) {
            next[0]++;
         }
         return corners[next[0] % 4];
      }, () -> false, 60 * 120);

      assertInstanceOf(CongratulationsScreen.class, game.current());
      assertTrue(Gameplay.timeRemaining <= 0);
      // Once time runs out the snake's speed is 0 and only the time-attack top score is set.
      assertEquals(0f, Gameplay.snake.speed);
      assertEquals(ScoreCounter.score, CareerData.timeAttackTopScore);
      assertEquals(0, CareerData.survivalTopScore);
   }
}
