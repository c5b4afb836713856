/*
 * These tests drive the game through GameDriver, which loads levels, steps frames and sends keys.
 * They then check static game state in Gameplay, Snake, LevelGrid, ScoreCounter and CareerData.
 * Private Pickup fields are read and written by reflection to fake eating a power-up.
 */
package dormerix.level;

import static java.awt.event.KeyEvent.VK_LEFT;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dormerix.core.math.Camera;
import dormerix.screens.GameHud;
import dormerix.screens.LevelResultScreen;
import dormerix.system.Application;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/**
 * The rules of play, on the first level and on the small test levels 9_1 to 9_5.
 */
class LevelRulesTest extends GameTest {

   /**
    * syncDirection writes the heading into Camera.x and Camera.y, so {0, 1} means moving down the
    * rows.
    */
   private int[] direction() {
      Gameplay.snake.syncDirection();
      return new int[] {(int) Camera.x, (int) Camera.y};
   }

   /**
    * Plays on until the head has entered the given row, or the cell, or the level is over.
    */
   private void untilRow(int row) {
      // A null target means no steering. The wait ends after 600 frames, which is ten seconds at
      // 1/60 s per frame, or as soon as play leaves the HUD.
      game.play(() -> null, () -> GameDriver.headRow() == row, 600);
   }

   private void untilCell(int col, int row) {
      game.play(() -> null, () -> GameDriver.headCol() == col && GameDriver.headRow() == row, 600);
   }

   @Test
   void turnsAreRelativeToTheHeadingAndAnOppositeTurnCancelsAPendingOne() {
      game.load(1, 1, 0);
      untilRow(3);
      // A left turn followed by a right turn before the next cell cancels out, so the heading
      // stays {0, 1}.
      Gameplay.snake.setTurn(-1);
      Gameplay.snake.setTurn(1);
      game.step(30);
      assertEquals(0, direction()[0]);
      assertEquals(1, direction()[1]);

      // A left turn from heading {0, 1} gives {1, 0}, and a second left turn gives {0, -1}, so
      // turns follow the current heading.
      game.key(VK_LEFT);
      game.step(30);
      assertEquals(1, direction()[0]);
      game.key(VK_LEFT);
      game.step(30);
      assertEquals(-1, direction()[1]);
   }

   @Test
   void aTurnIntoAWallIsDroppedAndNotTriedAgainAtTheNextCell() {
      game.load(9, 3, 0);
      untilRow(2);
      // On 9_3 a left turn at row 2 hits a wall, so the snake keeps heading down through row 4 and
      // then crashes.
      game.key(VK_LEFT);
      untilRow(4);
      assertEquals(1, direction()[1]);
      game.step(120);
      assertInstanceOf(LevelResultScreen.class, game.current());
   }

   @Test
   void runningIntoAWallOrIntoItselfEndsTheLevel() {
      game.load(9, 4, 0);
      game.step(120);
      assertTrue(Gameplay.snake.blocked);
      assertEquals(2, GameDriver.headRow());
      game.step(60);
      assertInstanceOf(LevelResultScreen.class, game.current());

      // A snake of nine turns left three times and runs straight into its own body.
      game.load(1, 1, 0);
      untilCell(7, 2);
      // Five more segments bring the snake to nine. From column 7 heading down, three left turns
      // lead right to column 9, up to row 10, then left into its own body at column 7, and the
      // head stops at column 8.
      Gameplay.snake.growth += 5;
      untilCell(7, 12);
      game.key(VK_LEFT);
      untilCell(9, 12);
      game.key(VK_LEFT);
      untilCell(9, 10);
      game.key(VK_LEFT);
      game.play(() -> null, () -> Gameplay.snake.blocked, 120);
      assertEquals(9, Gameplay.snake.positions.size());
      assertEquals(8, GameDriver.headCol());
      assertTrue(Gameplay.snake.occupies(7, 10));
      // The cell is no wall, so the body alone blocked the snake.
      assertFalse(LevelGrid.isWall(7, 10));
   }

   @Test
   void anOpeningInTheBorderWrapsToTheOppositeEdge() {
      game.load(9, 1, 0);
      // The head leaves through the opening at the far edge and comes back in on row 0.
      untilRow(7);
      untilRow(0);
      assertEquals(0, GameDriver.headRow());
      assertTrue(Gameplay.slowdownTime > 0);
      game.step(600);
      assertInstanceOf(GameHud.class, game.current());
      assertFalse(Gameplay.snake.blocked);
   }

   @Test
   void aLevelFileWithSingleNewlinesReadsAsWithTwoCharacterBreaks() {
      game.load(9, 1, 0);
      char[][] tiles = LevelGrid.tiles;
      game.load(9, 5, 0);
      // 9_5 differs from 9_1 only in its line breaks, so the tile arrays must match element by
      // element.
      assertArrayEquals(tiles, LevelGrid.tiles);
   }

   @Test
   void aPortalMovesTheHeadToItsPairAndTheBodyFollows() {
      game.load(9, 2, 0);
      untilRow(8);
      assertEquals(8, GameDriver.headRow());
      game.step(30);
      assertTrue(Gameplay.snake.occupies(2, 7));
      assertFalse(Gameplay.snake.occupies(2, 4));
   }

   @Test
   void growthAddsSegmentsAndShrinkingStopsAtThree() {
      game.load(1, 1, 0);
      untilRow(6);
      int length = Gameplay.snake.positions.size();
      // Growth is used up one segment at a time. A large negative value shrinks the snake to three
      // segments and leaves growth at 0.
      Gameplay.snake.growth += 2;
      game.step(60);
      assertEquals(length + 2, Gameplay.snake.positions.size());

      Gameplay.snake.growth -= 20;
      game.step(120);
      assertEquals(3, Gameplay.snake.positions.size());
      assertEquals(0f, Gameplay.snake.growth);
   }

   /**
    * A power-up as the snake eats it: kind 1 with the given subtype (icon index).
    */
   private static void eatPowerUp(int subtype) throws ReflectiveOperationException {
      // Pickup's fields are not public, so kind and subtype are set by reflection before activate
      // applies the effect.
      Pickup pickup = new Pickup();
      for (String field : new String[] {"kind", "subtype"}) {
         Field value = Pickup.class.getDeclaredField(field);
         value.setAccessible(true);
         value.setInt(pickup, field.equals("kind") ? 1 : subtype);
      }
      pickup.activate();
   }

   private static int collectiblesOnBoard() {
      try {
         Field list = Pickup.class.getDeclaredField("collectibles");
         list.setAccessible(true);
         // collectibles is a static field, so get takes null.
         return ((java.util.Vector<?>) list.get(null)).size();
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   @Test
   void powerUpsChangeSpeedLengthAndTime() throws ReflectiveOperationException {
      game.load(1, 1, 4);
      untilRow(4);
      float speed = Gameplay.snake.speed;
      // Subtype 2 halves the speed, which then recovers. Subtype 4 multiplies it by 1.5 and holds.
      // Subtype 6 grows the snake, and two subtype 5 shrink it to three segments.
      eatPowerUp(2);
      assertEquals(speed / 2, Gameplay.snake.speed);
      game.step(120);
      assertTrue(Gameplay.snake.speed > speed / 2);

      speed = Gameplay.snake.speed;
      eatPowerUp(4);
      assertEquals(speed * 1.5f, Gameplay.snake.speed);
      game.step(60);
      assertEquals(speed * 1.5f, Gameplay.snake.speed);

      int length = Gameplay.snake.positions.size();
      eatPowerUp(6);
      assertTrue(Gameplay.snake.growth >= 1);
      eatPowerUp(5);
      eatPowerUp(5);
      assertTrue(Gameplay.snake.growth < -1);
      game.step(60);
      assertEquals(3, Gameplay.snake.positions.size());
      assertTrue(length > 3);

      int time = Gameplay.timeRemaining;
      eatPowerUp(3);
      // timeRemaining counts milliseconds, so an extra 10 seconds adds 10000.
      assertEquals(time + CareerData.getExtraTimeSeconds() * 1000, Gameplay.timeRemaining);
   }

   @Test
   void theShieldBreaksInnerWallsAndACrashOnlyStunsTheSnake() throws ReflectiveOperationException {
      game.load(9, 4, 0);
      untilRow(2);
      // Subtype 7 is the shield. The wall cell is cleared to '0', and the crash that follows
      // leaves the HUD in place.
      eatPowerUp(7);
      untilRow(5);
      assertEquals('0', LevelGrid.tiles[2][3]);
      game.step(30);
      assertTrue(Gameplay.snake.blocked);
      assertInstanceOf(GameHud.class, game.current());
      // With no free side to turn to, the shield ends, and the next crash ends the level.
      game.step(120);
      assertFalse(Gameplay.impactShieldActive);
      assertInstanceOf(LevelResultScreen.class, game.current());
   }

   @Test
   void theBombPullsEveryPickupOnTheBoardIntoTheSnake() throws ReflectiveOperationException {
      game.load(1, 1, 0);
      // Steers at cell (7, 10) for up to 20 seconds until the slowdown is over and at least two
      // pickups are on the board.
      game.play(() -> new int[] {7, 10}, () -> Gameplay.slowdownTime <= 0 && collectiblesOnBoard() >= 2, 60 * 20);
      int hits = ScoreCounter.hits;
      int pickups = collectiblesOnBoard();
      eatPowerUp(10);
      // A slow frame as the pull starts: the pickups still reach the snake.
      Application.step(1.2f, game.screen.createGraphics());
      game.play(() -> new int[] {7, 10}, () -> false, 60);
      // Every pickup counted before the bomb adds at least one hit.
      assertTrue(ScoreCounter.hits >= hits + pickups);
   }

   @Test
   void theResultGivesStarsByScoreKeepsTheBestAndOpensOnlyTheNextLevel() {
      Gameplay.galaxy = 1;
      Gameplay.level = 3;
      // The result is built from static state set here, with no play; teleported true counts as
      // the exit taken.
      Progress.selectLevel(3);
      LevelGrid.endX = 5;
      Snake.teleported = true;
      ScoreCounter.hits = Progress.requiredHits;

      // Completed below the first star: raised to it, one star, the next level opens.
      CareerData.setLevel(3);
      ScoreCounter.score = 5;
      new LevelResultScreen();
      assertEquals(Progress.starScore1, ScoreCounter.score);
      assertEquals(4, CareerData.getLevel());
      // records is indexed from 0, so records[2] is level 3, and stars[1] stays 0 with one star.
      assertEquals(Progress.starScore1, CareerData.records[2].bestScore);
      assertEquals(0, CareerData.records[2].stars[1]);

      // A replay with all stars, then a lower one: the best and the stars stay.
      ScoreCounter.score = Progress.starScore3;
      new LevelResultScreen();
      ScoreCounter.score = Progress.starScore2;
      new LevelResultScreen();
      assertEquals(Progress.starScore3, CareerData.records[2].bestScore);
      assertEquals(1, CareerData.records[2].stars[2]);
      assertEquals(4, CareerData.getLevel());

      // Too few hits, or an exit not taken, fails.
      ScoreCounter.hits = Progress.requiredHits - 1;
      new LevelResultScreen();
      ScoreCounter.hits = Progress.requiredHits;
      Snake.teleported = false;
      Gameplay.level = 4;
      new LevelResultScreen();
      assertEquals(4, CareerData.getLevel());
      // Both failures leave level 4 unopened past it, and its record stays 0.
      assertEquals(0, CareerData.records[3].bestScore);
   }
}
