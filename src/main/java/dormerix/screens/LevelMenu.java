/*
 * Lets the player step through the 15 levels of one galaxy and see for each one a locked or
 * unlocked picture, a "galaxy - level" label and, for unlocked levels, three stars. The
 * constructor takes a 0-based galaxy index and starts at the first level. Each left or right step
 * wraps the level index within 0..14 and calls updateLevel, which works out the absolute level
 * number again and rebuilds the lock state, picture, confirm-button state and star flags from
 * CareerData. Confirm stores the level within its galaxy and opens LoadingScreen, and back returns
 * to GalaxyMenu. Both release the current picture before they leave.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.ui.MenuItem;
import dormerix.ui.ScreenManager;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import dormerix.level.CareerData;
import dormerix.level.Gameplay;
import dormerix.system.Resources;
import dormerix.system.OptionsScreen;

public final class LevelMenu extends BaseScreen {

    
    /**
     * Both indexes are static, but the constructor sets them each time, so every new menu opens on
     * level 0 of the galaxy it was given.
     */
    private static int _levelIndex = 0;
	private static int _galaxyIndex = 0;
	
	private boolean _unlocked;
	
	private Image _levelImage;
	
	/**
	 * One flag per star, copied from the CareerData record of the level shown.
	 */
	private boolean[] _starFlags;
	
	/**
	 * index is 0-based, as GalaxyMenu's onConfirm passes its _galaxyIndex.
	 */
	public LevelMenu(int index)
	{
		super();
		
		_unlocked = true;
		_levelImage = null;
		_starFlags = new boolean[3];
		
		showBackdrop = true;
		showLogo = false;
		
		showBackdrop = false;
		showLogo = false;
		
		title = Board.texts.get (OptionsScreen.language, "TID_HEADER_PLANET");
		_unlocked = true;
		
		setHeaderImages (Resources.headerImage, Resources.headerTile, Resources.leftKeyIcon, Resources.rightKeyIcon);
		
		// The right arrow sits 1.3 arrow widths in from the right edge and is centred vertically.
		// The left arrow below uses the same y and sits 0.3 widths in from the left edge.
		int x = Board.screenWidth - (int) (Resources.arrowRight.getWidth () * 1.3f);
		int y = Board.screenHeight / 2 - Resources.arrowRight.getHeight () / 2;
		// The button's id is RIGHT_KEY, the same code onKey checks to move forward.
		MenuItem button = new MenuItem (x, y, Resources.arrowRight, Resources.arrowRightPressed, ScreenManager.RIGHT_KEY);
		button.setListener (this);
		button.setScale (0.8f);
		addButton (button);
				
		x = (int) (Resources.arrowRight.getWidth () * 0.3f);
		button = new MenuItem (x, y, Resources.arrowLeft, Resources.arrowLeftPressed, ScreenManager.LEFT_KEY);
		button.setListener (this);
		button.setScale (-0.8f);
		addButton (button);
		
		_galaxyIndex = index;
		_levelIndex = 0;
		
		updateLevel ();
	}//end constructor
	
	private void updateLevel ()
	{
		// The absolute level is 1-based: galaxy index 1 and level index 4 give 1*15 + 5 = 20.
		int level = (_galaxyIndex * 15) + (_levelIndex + 1);
		
		// Career progress of 20 unlocks every level up to 20, so level 21 stays locked.
		_unlocked = CareerData.getLevel () >= level;
		
		if (!_unlocked)
		{
			_levelImage = ImageCache.load ("/menu/level_locked.png");
		} else
		{
			_levelImage = ImageCache.load ("/menu/level_unlocked.png");
		}
 
		// The confirm button is disabled while the level is locked, and onConfirm checks _unlocked
		// again.
		getButton (ScreenManager.CONFIRM_BUTTON).setEnabled (_unlocked);
		
		// records is indexed by level - 1, so record 0 is the first level of the first galaxy. A
		// star counts only when its value is exactly 1.
		if (CareerData.records[level - 1].stars[0] == 1)
		{
			_starFlags[0] = true;
		} else
		{
			_starFlags[0] = false;
		}
		
		if (CareerData.records[level - 1].stars[1] == 1)
		{
			_starFlags[1] = true;
		} else
		{
			_starFlags[1] = false;
		}
		
		if (CareerData.records[level - 1].stars[2] == 1)
		{
			_starFlags[2] = true;
		} else
		{
			_starFlags[2] = false;
		}
	}//end method
	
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
		Graphics.drawImage (_levelImage, Board.screenWidth / 2, Board.screenHeight / 2, 3);
		
		if (_unlocked) {
			// With star width w, the three stars are drawn at centre - w, centre and centre + w,
			// so the middle star sits at the screen centre.
			int x = Resources.starOn.getWidth ();
			int i = 0;
			for (; i < 3; i++) {
				Image img;
				if (_starFlags[i]) {
					img = Resources.starOn;
				} else
				{
					img = Resources.starOff;
				}
				
				Graphics.drawImage (img, Board.screenWidth / 2 - x + i * x , Board.screenHeight / 2, 3);
			}
		}
		
		// Galaxy index 1 and level index 4 give the label "2 - 5".
		String levelName = new StringBuffer().append(_galaxyIndex + 1).append(" - ").append(_levelIndex + 1).toString ();
		levelName = Board.font.formatText (levelName);
		// The label's y is half the picture's height above the centre, which is the picture's top
		// edge because the picture is drawn centred.
		TextRenderer.drawString (levelName, Board.screenWidth >> 1, Board.screenHeight / 2 - _levelImage.getHeight () / 2, 33, 0);
		
	}//end method
	
	public final boolean onBack ()
	{
		ImageCache.releaseImage (_levelImage);
		// GalaxyMenu reselects the galaxy from Gameplay.galaxy, not from this screen's index.
		ScreenManager.setScreen (new GalaxyMenu ());
		return true;
	}//end method

	public final boolean onConfirm ()
	{
		if (_unlocked)
		{
			// Only the in-galaxy level (1..15) is stored here. The galaxy is already in
			// Gameplay.galaxy.
			Gameplay.level = _levelIndex + 1;
			ImageCache.releaseImage (_levelImage);
			ScreenManager.setScreen (new LoadingScreen ());
		}
		
		return true;
	}//end method

	public final boolean nextLevel ()
	{
		_levelIndex++;
		
		// The index wraps forward from 14 to 0, and previousLevel wraps back from 0 to 14, so it
		// always stays a valid index into a 15-level galaxy.
		if (_levelIndex >= 15) {
			_levelIndex = 0;
		}
		
		updateLevel ();
		
		return true;
	}//end method

	public final boolean previousLevel ()
	{
		_levelIndex--;
		
		if (_levelIndex < 0) {
			_levelIndex = 14;
		}
		
		updateLevel ();
		
		return true;
	}//end method
	
	public final boolean onKey (int keyCode, boolean isDown)
	{
		// The base class gets the key first; only keys it does not consume reach the arrow
		// handling.
		if (super.onKey (keyCode, isDown))
		{
			return true;
		}
		
		// Arrows act only on release. resetSelection runs on every release, and a released key
		// other than the two arrows returns false.
		if (!isDown) {
			resetSelection ();
			if (keyCode == ScreenManager.LEFT_KEY) {
				previousLevel ();
				return true;
			}
			
			if (keyCode == ScreenManager.RIGHT_KEY) {
				nextLevel ();
				return true;
			}
		}
		
		return false;
	}//end method
	
}// end class
