/*
 * Shows the player's score and the stored best score for the current mode at the end of a run. The
 * constructor raises the CareerData best score before anything is painted, so the top score shown
 * already counts this run. Back sets Board.state, switches to GameModeScreen and restarts the
 * game, while confirm only switches to LoadingScreen.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.ui.ScreenManager;
import dormerix.level.CareerData;
import dormerix.level.Gameplay;
import dormerix.level.ScoreCounter;
import dormerix.system.Resources;
import dormerix.system.OptionsScreen;

public final class CongratulationsScreen extends BaseScreen
{
	
	/**
	 * Taken once in the constructor, so later changes to CareerData are not shown on this screen.
	 */
	private int topScore;
	
	public CongratulationsScreen ()
	{
		super();
		
		showBackdrop = true;
		showLogo = true;
		
		title = Board.texts.get (OptionsScreen.language, "TID_CONGRATULATIONS");
		
		setHeaderImages (Resources.headerImage, Resources.headerTile, Resources.leftKeyIcon, Resources.rightKeyIcon);
		
		// Set here and again in onBack.
		Board.state = 3;
		// Mode 1 (Survival) and mode 4 (Time Attack) each keep their best score in CareerData.
		// In any other mode topScore stays 0.
		if (Gameplay.mode == 1)
		{
			// The comparison is strict, so an equal score leaves the record as it is; with a best
			// of 500 and a score of 700, the best becomes 700 and topScore shows 700.
			if (CareerData.survivalTopScore < ScoreCounter.score) {
				CareerData.survivalTopScore = ScoreCounter.score;
			}
			
			topScore = CareerData.survivalTopScore;
		} else if (Gameplay.mode == 4)
		{
			if (CareerData.timeAttackTopScore < ScoreCounter.score) {
				CareerData.timeAttackTopScore = ScoreCounter.score;
			}
			
			topScore = CareerData.timeAttackTopScore;
		}
	}//end constructor
	
	public final void reset ()
	{
		scrollY = 0;
		scrollLimit = screenHeight;
	}//end method
	
	public final void update (float delta)
	{
		super.update (delta);
	}//end method
	
	public final void paint ()
	{
		// Four rows are stacked around the vertical centre: the score label one font height above
		// it, the score at it, the top-score label two heights below and its value three below,
		// which leaves one empty row between the pairs.
		int baseY = Board.screenHeight / 2;
		
		TextRenderer.drawString (Board.texts.get (OptionsScreen.language, "TID_YOURSCORE"), Board.screenWidth / 2, baseY - Board.font.getHeight (), 33, 0);
		
		// The int is turned into a string by concatenation and then passed through the font's
		// formatText before it is drawn.
		String str = "" + ScoreCounter.score;
		str = Board.font.formatText (str);
		TextRenderer.drawString (str, Board.screenWidth / 2, baseY, 33, 0);
		
		// For a non-negative width, screenWidth >> 1 gives the same x as screenWidth / 2 above.
		TextRenderer.drawString (Board.texts.get (OptionsScreen.language, "TID_TOPSCORE"), Board.screenWidth >> 1, baseY + 2 * Board.font.getHeight (), 33, 0);
		
		str = "" + topScore;
		str = Board.font.formatText (str);
		TextRenderer.drawString (str, Board.screenWidth >> 1, baseY + 3 * Board.font.getHeight (), 33, 0);
	}//end method
	
	public final boolean onBack ()
	{
		Board.state = 3;
		ScreenManager.setScreen (new GameModeScreen ());
		Board.restartGame ();
		return true;
	}//end method
	
	public final boolean onConfirm ()
	{
		ScreenManager.setScreen (new LoadingScreen ());
		
		return true;
	}//end method
	
}// end class
