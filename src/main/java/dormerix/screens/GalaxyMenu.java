package dormerix.screens;

import dormerix.core.Board;
import dormerix.ui.MenuItem;
import dormerix.ui.ScreenManager;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import dormerix.level.CareerData;
import dormerix.level.Gameplay;
import dormerix.system.Resources;
import dormerix.system.OptionsScreen;

/**
 * Picks one of three galaxies with the arrow buttons and opens its LevelMenu. A galaxy can be
 * entered only once the career level has reached its first level.
 */
public final class GalaxyMenu extends BaseScreen
{

	/**
	 * Static, but the constructor resets it from Gameplay.galaxy, so the menu reopens on the
	 * last confirmed galaxy.
	 */
	private static int _galaxyIndex = 0;
	
	private boolean _unlocked;
	
	private Image _galaxyImage;
	
	public GalaxyMenu ()
	{
		super();
		
		_unlocked = true;
		_galaxyImage = null;
		
		showBackdrop = true;
		showLogo = false;
		
		showBackdrop = false;
		showLogo = false;
		
		title = Board.texts.get (OptionsScreen.language, "TID_ADVENTURE");
		_unlocked = true;
		
		setHeaderImages (Resources.headerImage, Resources.headerTile, Resources.leftKeyIcon, Resources.rightKeyIcon);
		
		int x = Board.screenWidth - (int) (Resources.arrowRight.getWidth () * 1.3f);
		int y = Board.screenHeight / 2 - Resources.arrowRight.getHeight () / 2;
		MenuItem button = new MenuItem (x, y, Resources.arrowRight, Resources.arrowRightPressed, ScreenManager.RIGHT_KEY);
		button.setListener (this);
		button.setScale (0.8f);
		addButton (button);
				
		x = (int) (Resources.arrowRight.getWidth () * 0.3f);
		button = new MenuItem (x, y, Resources.arrowLeft, Resources.arrowLeftPressed, ScreenManager.LEFT_KEY);
		button.setListener (this);
		button.setScale (-0.8f);
		addButton (button);
		
		// Gameplay.galaxy is 1-based (see onConfirm), so subtract 1 to get the 0-based index.
		_galaxyIndex = Gameplay.galaxy - 1;
		updateGalaxy ();
	}//end constructor
	
	public final void reset ()
	{
		scrollY = 0;
		scrollLimit = screenHeight;
	}//end method
	
	private void updateGalaxy ()
	{
		// each galaxy holds 15 levels
		_unlocked = CareerData.getLevel () >= 15 * _galaxyIndex + 1;
		
		if (_unlocked)
		{
			// Image names are 1-based: index 0 loads galaxy_1.png. Locked galaxies use the "_g"
			// variant.
			_galaxyImage = ImageCache.load ("/menu/galaxy_" + (_galaxyIndex + 1) + ".png");
		} else
		{
			_galaxyImage = ImageCache.load ("/menu/galaxy_" + (_galaxyIndex + 1) + "_g.png");
		}
 
		// The confirm button follows the lock state, and onConfirm() checks _unlocked again as well.
		getButton (ScreenManager.CONFIRM_BUTTON).setEnabled (_unlocked);
	}//end method
	
	public final void update (float delta)
	{
		super.update (delta);
	}//end method
	
	public final void paint ()
	{
		Graphics.drawImage (_galaxyImage, Board.screenWidth / 2, Board.screenHeight / 2, 3);
	}//end method
	
	public final boolean onBack ()
	{
		ImageCache.releaseImage (_galaxyImage);
		ScreenManager.setScreen (new GameModeScreen ());
		return true;
	}//end method

	public final boolean onConfirm ()
	{
		if (_unlocked)
		{
			// Stored 1-based so a later GalaxyMenu constructor selects this same galaxy again.
			Gameplay.galaxy = _galaxyIndex + 1;
			ImageCache.releaseImage (_galaxyImage);
			ScreenManager.setScreen (new LevelMenu (_galaxyIndex));
		}
		
		return true;
	}//end method

	public final boolean nextGalaxy ()
	{
		_galaxyIndex++;
		
		// Wraps around within indices 0..2.
		if (_galaxyIndex >= 3) {
			_galaxyIndex = 0;
		}
		
		updateGalaxy ();
		
		return true;
	}//end method

	public final boolean previousGalaxy ()
	{
		_galaxyIndex--;
		
		if (_galaxyIndex < 0) {
			_galaxyIndex = 2;
		}
		
		updateGalaxy ();
		
		return true;
	}//end method
	
	/**
	 * LEFT_KEY and RIGHT_KEY are also the ids of the arrow buttons. Both act only on key
	 * release.
	 */
	public final boolean onKey (int keyCode, boolean isDown)
	{
		if (super.onKey (keyCode, isDown))
		{
			return true;
		}
		
		if (!isDown) {
			resetSelection ();
			if (keyCode == ScreenManager.LEFT_KEY) {
				previousGalaxy ();
				return true;
			}
			
			if (keyCode == ScreenManager.RIGHT_KEY) {
				nextGalaxy ();
				return true;
			}
		}
		
		return false;
	}//end method
	
}// end class
