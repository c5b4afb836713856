/*
 * Judges the level just played, updates the career records, and shows the score, best score and
 * three stars. The constructor does all the bookkeeping once. On success it lifts the score to the
 * first star threshold, unlocks the next level, keeps the best score and sets the stars; on
 * failure it only sets the failure title. Confirm loads the next unlocked level, or the same level
 * again, through LoadingScreen. Back returns to LevelMenu, except after galaxy 3 level 15, where
 * both actions go to the main menu.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.level.CareerData;
import dormerix.level.Gameplay;
import dormerix.level.LevelGrid;
import dormerix.level.Progress;
import dormerix.level.ScoreCounter;
import dormerix.level.Snake;
import dormerix.graphics.Graphics;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;
import dormerix.ui.ScreenManager;

public final class LevelResultScreen extends BaseScreen
{

   /**
    * Set only on success, so it stays 0 after a failure.
    */
   private int  bestScore;
   private int  levelIndex;
   /**
    * Stars won in this run, which paint draws filled or empty; all three stay false on a failure.
    */
   private boolean starsEarned[] = new boolean[3];

   public LevelResultScreen()
   {
      showBackdrop = true;
      showLogo     = true;

      // 1-based level number over groups of 15. For example galaxy 2 and level 3 give
      // (2-1)*15+3 = 18, stored in records[17].
      levelIndex = (Gameplay.galaxy - 1) * 15 + (Gameplay.level);

      // A success needs at least requiredHits, and either endX -1 or a teleport.
      if (Progress.requiredHits <= ScoreCounter.hits && (LevelGrid.endX == -1 || Snake.teleported))
      {

         // Any success is raised to at least the first threshold, so it always earns the first
         // star; with a threshold of 500, a score of 320 becomes 500.
         if (Progress.starScore1 > ScoreCounter.score)
            ScoreCounter.score = (int) Progress.starScore1;
         title = Board.texts.get(OptionsScreen.language, "TID_LEVELCOMP");


         // Only finishing the furthest unlocked level unlocks another; with getLevel 18 and
         // levelIndex 18 it becomes 19, and replaying level 5 changes nothing.
         if (levelIndex >= CareerData.getLevel())
            CareerData.setLevel(levelIndex + 1);

         if (CareerData.records[ levelIndex-1 ].bestScore < ScoreCounter.score)
            CareerData.records[levelIndex-1 ].bestScore = ScoreCounter.score;

         bestScore = CareerData.records[levelIndex-1 ].bestScore;

         starsEarned[0] = false;
         starsEarned[1] = false;
         starsEarned[2] = false;

         // one star for each threshold the score reaches
         if (Progress.starScore1 <= ScoreCounter.score)
         {
            // Record stars are only ever set to 1 and never cleared, so a lower score later keeps
            // stars won before.
            CareerData.records[levelIndex-1 ].stars[0] = 1;
            starsEarned[0] = true;
         }

         if (Progress.starScore2 <= ScoreCounter.score)
         {
            CareerData.records[levelIndex-1 ].stars[1] = 1;
            starsEarned[1] = true;
         }

         if (Progress.starScore3 <= ScoreCounter.score)
         {
            CareerData.records[levelIndex-1 ].stars[2] = 1;
            starsEarned[2] = true;
         }

      }

      else
      {
         title = Board.texts.get(OptionsScreen.language, "TID_LEVELFAIL");
      }

      setHeaderImages(Resources.headerImage, Resources.headerTile, Resources.leftKeyIcon, Resources.rightKeyIcon);
      
      Board.state = 3;

   }

   public void reset()
   {
      scrollY = 0;
      scrollLimit = screenHeight;
   }

   public void update(float deltaTime)
   {
      super.update(deltaTime);
   }

   public void paint()
   {

      int centreY = Board.screenHeight / 2;

      TextRenderer.drawString(Board.texts.get(OptionsScreen.language, "TID_YOURSCORE"), Board.screenWidth / 2, centreY - Board.font.getHeight(), 33, 0);
      TextRenderer.drawString(Board.font.formatText("" + ScoreCounter.score), Board.screenWidth / 2, centreY, 33, 0);

      TextRenderer.drawString(Board.texts.get(OptionsScreen.language, "TID_TOPSCORE"), Board.screenWidth >> 1, centreY + 2 * Board.font.getHeight(), 33, 0);
      TextRenderer.drawString(Board.font.formatText("" + bestScore), Board.screenWidth >> 1, centreY + 3 * Board.font.getHeight(), 33, 0);

      int starWidth = Resources.starOn.getWidth();


      for (int i = 0; i < 3; i++)
      {

         // The stars sit side by side, the first one star-width left of centre; with width 240 and
         // a 20-pixel star they are at x 100, 120 and 140.
         Graphics.drawImage(starsEarned[i] ? Resources.starOn : Resources.starOff ,  ((Board.screenWidth / 2) - starWidth) + i * starWidth  , centreY + 4 * Board.font.getHeight() + Resources.starOn.getHeight() / 2, 3);

      }

   }

   public boolean onBack()
   {

      if (Gameplay.galaxy == 3 && Gameplay.level == 15)
      {
         Board.state = 3;
         ScreenManager.setScreen(new MainMenuScreen());
      }
      else
         ScreenManager.setScreen(new LevelMenu(  Gameplay.galaxy - 1));

      // Runs on both paths, after the next screen has been set.
      Board.leaveLevel();

      return true;
   }

   public boolean onConfirm()
   {

      if (Gameplay.galaxy == 3 && Gameplay.level == 15)
        return onBack();

      // nextLevel is called only when the following level is unlocked; otherwise the same level
      // is loaded again.
      if (levelIndex + 1 <= CareerData.getLevel())
         Gameplay.nextLevel();

      ScreenManager.setScreen(new LoadingScreen());

      return true;
   }

}
