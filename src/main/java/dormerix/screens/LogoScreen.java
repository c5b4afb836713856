/*
 * Shows a splash screen in which each frame fills the whole screen with the colour from frameIds
 * and draws its image centred. A frame advances on any touch, on a key event whose action is 1, or
 * once more than 9 units of update delta have built up. Going past the last frame sets finished,
 * releases the first image, clears the current screen and calls Board.startApp. With a single
 * image, the first advance ends the screen.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.KeyEvent;
import dormerix.core.TouchEvent;
import dormerix.ui.ScreenManager;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;

public final class LogoScreen extends ScreenManager
{
	
	private int frame;
	
	private float elapsed;
	
	private Image[] frames = new Image[1];
	private int[] frameIds = {-1, -1};
	
	public LogoScreen ()
	{
		super();
		
		frames[0] = ImageCache.load ("/menu/logo_baltoro.png");
		
		elapsed = 0;
		frame = 0;
	}//end constructor
	
	/**
	 * Left empty so nothing is drawn behind paint's full-screen fill.
	 */
	public final void paintBackground ()
	{
	}//end method
	
	public final void paint ()
	{
		Graphics.setColor (frameIds[frame]);
		Graphics.fillRect (0, 0, Board.screenWidth, Board.screenHeight);
		
		if (frames[frame] != null)
			Graphics.drawImage (frames[frame], Board.screenWidth / 2, Board.screenHeight / 2, 3);
	}//end method
	
	public final boolean onAction (TouchEvent e)
	{
		elapsed = 0;
		frame++;
		if (frame >= frames.length) {
			finished = true;
			
			if (frames[0] != null)
				ImageCache.releaseImage (frames[0]);
			
			ScreenManager.setScreen (null);
			Board.startApp ();
		}
		
		return true;
	}//end method
	
	public final boolean onKeyEvent (KeyEvent event)
	{
		if (event.action == 1)
		{
			elapsed = 0;
			frame++;
			if (frame >= frames.length) {
				finished = true;
				
				if (frames[0] != null)
					ImageCache.releaseImage (frames[0]);
								
				ScreenManager.setScreen (null);
				Board.startApp ();
			}
			
			return true;
		}
		
		return false;
	}//end method
	
	public final void update (float delta)
	{
		elapsed += delta;
		
		// elapsed goes back to 0 on every advance, whether from the timer, a touch or a key, so
		// each frame gets its own full wait.
		if (elapsed > 9) {
			elapsed = 0;
			frame++;
			if (frame >= frames.length) {
				finished = true;
				
				if (frames[0] != null)
					ImageCache.releaseImage (frames[0]);
								
				ScreenManager.setScreen (null);
				Board.startApp ();
			}
			
		}
	}//end method
	
}//end class
