package dormerix.screens;

import dormerix.core.Board;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

/**
 * How to play; back returns to the screen that opened it.
 */
public final class HelpMenu extends TextScreen {

   public HelpMenu() {
      super(null, Board.texts.get(OptionsScreen.language, "TID_HELP_TEXT"), 0, "/menu/help_ico_", 1);
      title = Board.texts.get(OptionsScreen.language, "TID_HELP");
   }

   public boolean onBack() {
      ScreenManager.setScreen(getPreviousScreen());
      return true;
   }
}
