/*
 * A centred yes/no dialog over the current screen. Confirming goes through
 * Application.instance.exit, which saves the career and stops the frame loop.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.system.Application;
import dormerix.system.Layout;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;
import dormerix.ui.ScreenManager;

/**
 * Asks whether to quit: yes saves the career and quits, no returns to the main menu.
 */
public final class ExitConfirmMenu extends OverlayScreen {

   public ExitConfirmMenu() {
      // The width leaves Layout.dialogX free on both sides of the screen, which keeps the box
      // centred.
      super(Layout.dialogX, Layout.dialogY, Board.screenWidth - 2 * Layout.dialogX, Layout.dialogHeight, false);

      setMessage(Board.texts.get(OptionsScreen.language, "TID_SURE_EXIT"));

      setHeaderImages(Resources.headerImage, Resources.headerTile, Resources.yesIcon, Resources.noIcon);
   }

   public boolean onConfirm() {
      Application.instance.exit();
      return true;
   }

   public boolean onBack() {
      // A new main menu is built here instead of going back to the previous screen.
      ScreenManager.setScreen(new MainMenuScreen());
      return true;
   }
}
