/*
 * The main menu, with four entries whose indices are held in fields, so the addItem order in the
 * constructor must match them. Play, Help and Options queue the next screen with setNext and mark
 * this screen finished. Help and Options also pass this menu to setPreviousScreen on the queued
 * screen. Exit switches straight to ExitConfirmMenu. The background repeats MenuScreen's layers
 * but ignores showLogo.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.graphics.Graphics;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;
import dormerix.ui.ScreenManager;

public final class MainMenuScreen extends MenuScreen {

   private int elapsedMillis = 0;
   private int playItem = 0;
   private int helpItem = 1;
   private int optionsItem = 2;
   private int exitItem = 3;

   public MainMenuScreen() {

      showLogo = true;

      addItem(Board.texts.get(OptionsScreen.language, "TID_PLAY"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_HELP"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_OPTIONS"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_EXIT"));

      this.elapsedMillis = 0;

      setHeaderImages(Resources.headerImage, Resources.headerTile, null, null);
   }

   public final void resetSelection() {
      super.resetSelection();
      // Set after the base reset so the cursor always returns to the first item.
      selectedIndex = 0;
   }

   /**
    * These are separate ifs, but because the item fields hold different values, at most one branch
    * runs.
    */
   public final void onItemSelected(int item) {
      if (item == playItem) {
         ScreenManager.setNext(new GameModeScreen());
         finished = true;
      }

      if (item == helpItem) {
         ScreenManager.setNext(new HelpMenu());
         ScreenManager.getNext().setPreviousScreen(this);
         finished = true;
      }

      if (item == optionsItem) {
         ScreenManager.setNext(new OptionsScreen());
         ScreenManager.getNext().setPreviousScreen(this);
         finished = true;
      }

      if (item == exitItem) {
         ScreenManager.setScreen(new ExitConfirmMenu());
      }
   }

   public final boolean onKey(int key, boolean hold) {
      if (hold) {
         return super.onKey(key, hold);
      }

      // Keys 1000 and above pick item key-1000 directly; lower codes go to the menu's navigation.
      if (key >= 1000) {

         onItemSelected(key - 1000);
         return true;
      }

      return super.onKey(key, hold);
   }

   public final boolean onConfirm() {
      onItemSelected(selectedIndex);
      return true;
   }

   public final void paintBackground() {

      needsRedraw = false;

      Graphics.fillRectColored(0x00B0D8E7, 0, 0, Board.screenWidth, Board.screenHeight);


      if (Resources.background != null && Resources.groundTile != null) {
         Graphics.drawImage(Resources.background, 0, 0, 20);

         for (int i = 0; i < Board.screenWidth; i += Resources.groundTile.getWidth()) {
            Graphics.drawImage(Resources.groundTile, i, Board.screenHeight, 36);
         }

      }

      int y = Board.screenHeight / 20;

      if (Resources.logo != null) {
         Graphics.drawImage(Resources.logo, (Board.screenWidth / 2), y, 17);
      }


   }

   public final void update(float deltaTime) {
      super.update(deltaTime);
      // deltaTime is converted to whole milliseconds; 0.0167 adds 16.
      this.elapsedMillis += (int) (deltaTime * 1000);
   }
}
