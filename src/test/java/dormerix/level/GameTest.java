package dormerix.level;

import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the game with an empty record folder and goes to the main menu.
 */
public abstract class GameTest {

   @TempDir
   protected Path records;

   protected GameDriver game;

   @BeforeEach
   void toMainMenu() {
      game = new GameDriver(records);
      game.toMainMenu(0);
   }
}
