package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.core.TouchEvent;
import dormerix.level.Gameplay;
import dormerix.level.ScoreCounter;
import dormerix.ui.ScreenManager;

/**
 * The level in play: runs the engine each frame and draws the score, and in Time Attack the time
 * left. Left and right turn the snake; pointer input goes to the engine.
 */
public final class GameHud extends BaseScreen {

   public GameHud() {
      showLogo = false;
   }

   public void paintBackground() {
   }

   public void update(float deltaTime) {
      Board.getEngine().advance((long) (deltaTime * 1000));
   }

   public void paint() {
      Board.getEngine().paint();

      TextRenderer.drawString(Board.font.formatText("" + ScoreCounter.score), 12, 8, 20, 0);

      if (Gameplay.mode == 4) {
         int seconds = Math.max(0, (Gameplay.timeRemaining + 999) / 1000);
         String time = seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
         TextRenderer.drawString(Board.font.formatText(time), Board.screenWidth - 12, 8, 24, 0);
      }
   }

   public boolean onKey(int key, boolean hold) {
      if (hold && key == ScreenManager.LEFT_KEY) {
         Gameplay.snake.setTurn(-1);
         return true;
      }
      if (hold && key == ScreenManager.RIGHT_KEY) {
         Gameplay.snake.setTurn(1);
         return true;
      }
      return super.onKey(key, hold);
   }

   public boolean onAction(TouchEvent event) {
      Board.getEngine().handleTouch(event);
      return true;
   }
}
