/*
 * Walks the main menu by item index to check the help, options, reset and exit flows. The tests
 * also check that the career is written to the records path when the player exits or leaves a
 * level result. A fresh driver on that same path then reloads the career to show what was saved.
 */
package dormerix.screens;

import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dormerix.core.Board;
import dormerix.level.CareerData;
import dormerix.level.GameDriver;
import dormerix.level.GameTest;
import dormerix.system.AudioConfig;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import org.junit.jupiter.api.Test;

class MenusTest extends GameTest {

   /**
    * Presses Down item times and then Enter, so item counts steps from the current selection.
    */
   private void pick(int item) {
      for (int i = 0; i < item; i++) {
         game.key(VK_DOWN);
      }
      game.key(VK_ENTER);
   }

   @Test
   void helpShowsHowToPlayAndBackReturnsToTheMainMenu() {
      // Kept so the test can check that Escape returns the very same screen object, not a new main
      // menu.
      ScreenManager mainMenu = game.current();
      pick(1);
      assertInstanceOf(HelpMenu.class, game.current());
      assertTrue(Board.texts.get(OptionsScreen.language, "TID_HELP_TEXT").contains("arrow keys"));
      game.key(VK_ESCAPE);
      assertSame(mainMenu, game.current());
   }

   @Test
   void optionsTurnSoundOffAndOnSwitchLanguageAndResetTheGame() throws Exception {
      // getSequencer(false) gives a sequencer not tied to the default synthesizer, which the test
      // keeps to see whether the sound option starts and stops it.
      Sequencer sequencer = MidiSystem.getSequencer(false);
      Board.sound = new AudioConfig(sequencer);
      pick(2);
      assertInstanceOf(OptionsScreen.class, game.current());

      // Enter on the first option turns sound off and sets the volume to 0, and the next Enter
      // restores the default volume and starts the sequencer.
      game.key(VK_ENTER);
      assertFalse(OptionsScreen.soundEnabled);
      assertEquals(0, AudioConfig.volume);
      game.key(VK_ENTER);
      assertTrue(OptionsScreen.soundEnabled);
      assertEquals(AudioConfig.defaultVolume, AudioConfig.volume);
      assertTrue(sequencer.isRunning());
      // A third Enter turns sound off again, which must stop the running sequencer.
      game.key(VK_ENTER);
      assertFalse(sequencer.isRunning());

      // One Down reaches the language screen, where Down and Enter pick the second language and
      // return to the options, now in German.
      pick(1);
      assertInstanceOf(LanguageScreen.class, game.current());
      pick(1);
      assertInstanceOf(OptionsScreen.class, game.current());
      assertEquals("Optionen", Board.texts.get(OptionsScreen.language, "TID_OPTIONS"));

      // Level 5 makes the reset visible: Escape from the reset screen cancels and keeps it.
      CareerData.setLevel(5);
      pick(2);
      assertInstanceOf(ResetGameScreen.class, game.current());
      game.key(VK_ESCAPE);
      assertInstanceOf(OptionsScreen.class, game.current());
      assertEquals(5, CareerData.getLevel());
      // Enter reopens the reset screen and a second Enter confirms it, returning to the options
      // with level 1 and language 0.
      game.key(VK_ENTER);
      game.key(VK_ENTER);
      assertInstanceOf(OptionsScreen.class, game.current());
      assertEquals(1, CareerData.getLevel());
      assertEquals(0, OptionsScreen.language);
      // Loading after setting level 9 gives 1 again, so the reset was also written to the records
      // store.
      CareerData.setLevel(9);
      CareerData.loadCareer();
      assertEquals(1, CareerData.getLevel());

      game.key(VK_ESCAPE);
      assertInstanceOf(MainMenuScreen.class, game.current());
   }

   @Test
   void exitAsksFirstAndYesSavesTheCareerAndQuits() {
      pick(3);
      assertInstanceOf(ExitConfirmMenu.class, game.current());
      game.key(VK_ESCAPE);
      assertInstanceOf(MainMenuScreen.class, game.current());

      // Several career fields are set so the reload below can show that each one was saved on
      // exit.
      CareerData.setLevel(7);
      CareerData.records[2].bestScore = 55;
      CareerData.records[2].stars[1] = 1;
      CareerData.survivalTopScore = 300;
      CareerData.timeAttackTopScore = 200;
      pick(3);
      // Yes on the exit question clears the midlet's running flag.
      game.key(VK_ENTER);
      assertFalse(game.midlet.running);

      // A fresh driver on the same records path reloads the career from storage.
      new GameDriver(records).toMainMenu(0);
      assertInstanceOf(MainMenuScreen.class, ScreenManager.getCurrent());
      assertEquals(7, CareerData.getLevel());
      assertEquals(55, CareerData.records[2].bestScore);
      assertEquals(1, CareerData.records[2].stars[1]);
      assertEquals(300, CareerData.survivalTopScore);
      assertEquals(200, CareerData.timeAttackTopScore);
   }

   @Test
   void leavingALevelResultSavesTheCareer() {
      game.startMode(0);
      game.play(GameDriver::pickupsThenExit, () -> false, 60 * 120);
      assertEquals(2, CareerData.getLevel());
      // Escape from the result screen leads to the level menu, and the reload below shows that the
      // new level and star were already saved.
      game.key(VK_ESCAPE);
      assertInstanceOf(LevelMenu.class, game.current());

      new GameDriver(records).toMainMenu(0);
      assertEquals(2, CareerData.getLevel());
      assertEquals(1, CareerData.records[0].stars[0]);
   }
}
