/*
 * Builds its own driver on an empty temporary records path, so each test starts at the language
 * screen and walks the startup screens by keys, clicks and frame steps. The tests check the
 * language chosen, the sound answer, how long the logo and splash stay up, and which texts the
 * main menu then uses.
 */
package dormerix.screens;

import static java.awt.event.KeyEvent.VK_A;
import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dormerix.core.Board;
import dormerix.level.GameDriver;
import dormerix.system.OptionsScreen;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartFlowTest {

   /**
    * A fresh temporary directory for each test, so no career or options from earlier runs are
    * loaded.
    */
   @TempDir
   Path records;

   @Test
   void startGoesFromLanguageThroughSoundLogoAndSplashToTheMainMenuInThatLanguage() {
      GameDriver game = new GameDriver(records);
      assertInstanceOf(LanguageScreen.class, game.current());

      // Down then Enter picks language 1 and leads to the sound question.
      game.key(VK_DOWN);
      game.key(VK_ENTER);
      assertInstanceOf(SoundToggleScreen.class, game.current());
      assertEquals(1, OptionsScreen.language);

      // Enter answers yes to sound.
      game.key(VK_ENTER);
      assertTrue(OptionsScreen.soundEnabled);
      // The release of the Enter that answered does not skip the logo; the next key does.
      assertInstanceOf(LogoScreen.class, game.current());
      // 60 frames are not enough for the logo to end by itself.
      game.step(60);
      assertInstanceOf(LogoScreen.class, game.current());
      game.key(VK_A);
      assertInstanceOf(SplashScreen.class, game.current());

      // The splash lasts more than 200 frames but ends within 300.
      game.step(200);
      assertInstanceOf(SplashScreen.class, game.current());
      game.step(100);
      assertInstanceOf(MainMenuScreen.class, game.current());
      assertEquals("Spielen", Board.texts.get(OptionsScreen.language, "TID_PLAY"));
      assertEquals("Abenteuer", Board.texts.get(OptionsScreen.language, "TID_GAMEMODE_ADVENTURE"));
   }

   @Test
   void theFirstLanguageGivesEnglishAndTheLogoEndsByItself() {
      GameDriver game = new GameDriver(records);
      // Enter picks language 0 and Escape answers no to sound.
      game.key(VK_ENTER);
      game.key(VK_ESCAPE);
      assertFalse(OptionsScreen.soundEnabled);
      // 9 * 60 + 10 = 550 frames let the logo end without a key.
      game.step(9 * 60 + 10);
      assertInstanceOf(SplashScreen.class, game.current());
      game.step(300);
      assertInstanceOf(MainMenuScreen.class, game.current());
      assertEquals("Play", Board.texts.get(OptionsScreen.language, "TID_PLAY"));
   }

   @Test
   void aClickPicksALanguageAndPlayLeadsToTheGameModesAndBack() {
      GameDriver game = new GameDriver(records);
      // The language list is 180 px tall, 35 px above the bottom: six rows of 30 px.
      game.click(240, 800 - 35 - 180 + 45);
      assertEquals(1, OptionsScreen.language);
      assertInstanceOf(SoundToggleScreen.class, game.current());
      // Enter answers the sound question, the next Enter skips the logo, and 300 frames pass the
      // splash.
      game.key(VK_ENTER);
      game.key(VK_ENTER);
      game.step(300);

      // Enter on the first main menu item, Play, opens the game modes, and Escape returns to the
      // main menu.
      game.key(VK_ENTER);
      assertInstanceOf(GameModeScreen.class, game.current());
      game.key(VK_ESCAPE);
      assertInstanceOf(MainMenuScreen.class, game.current());
   }
}
