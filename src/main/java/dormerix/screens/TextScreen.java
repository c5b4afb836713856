/*
 * Shows a block of text centred vertically, with an optional image below it. The constructor
 * splits the text into lines and tries to load numFrames images named filePattern + index +
 * ".png". If any of them is missing, it keeps only frame 0. paint draws the lines one font height
 * apart and puts the first frame just under the last line.
 */
package dormerix.screens;

import java.util.Vector;
import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import dormerix.system.Resources;

public class TextScreen extends BaseScreen
{
	private Vector lines = new Vector ();
	
	private Image icon, frames[];
	
	private int frameIndex = 0;
	
	public TextScreen (String title, String text, int mode, String filePattern, int numFrames)
	{
		super();
		
		showBackdrop = false;
		showLogo = false;
		
		String filename;
		
		this.screenWidth = Board.screenWidth;
		this.screenHeight = Board.screenHeight;
		
		// The text is broken at "+" into lines fitted to the screen width.
		lines = TextRenderer.splitText (text, "+", screenWidth, 0);
		
		setHeaderImages (Resources.headerImage, Resources.headerTile, Resources.leftKeyIcon, Resources.rightKeyIcon);
		
		frames = new Image[numFrames];
		
		// An exception from any load is swallowed, and the slots after it stay null, which the
		// check below catches.
		try
		{
			for (int i = 0; i < numFrames; i++)
			{
				filename = new StringBuffer().append(filePattern).append(i).append(".png").toString();
				frames[i] = ImageCache.load (filename);
			}
		} catch (Exception localException)
		{
		}
		
		// This catches any null slot, whether it comes from a thrown load or from a load that
		// returned null.
		boolean isFullLoaded = true;
		for (int i = 0; i < numFrames; i++)
		{
			if (frames[i] == null)
			{
				isFullLoaded = false;
				break;
			}
		}
		
		// fall back to the first frame alone when any frame is missing
		if (!isFullLoaded)
		{
			frames = new Image[1];
			filename = new StringBuffer().append(filePattern).append(0).append(".png").toString();
			frames[0] = ImageCache.load (filename);
		}
	}//end constructor
	
	public final void onEnter ()
	{
	}//end method
	
	public final void paintBackground ()
	{
		// Draws nothing and only clears needsRedraw.
		needsRedraw = false;
	}//end method
	
	public void paint ()
	{
		if (frames != null)
			icon = frames[0];
		
		int y;
		
		int y2 = Board.font.getHeight ();
		// The text block and the icon are centred together: a height of 320, a font of 20, 5 lines
		// and a 60-pixel icon give (320 - 100 - 60) / 2 = 80.
		int baseY = (screenHeight - y2 * lines.size () - (icon != null ? icon.getHeight () : 0)) / 2;
		
		// After the loop, y holds the top of the last line, so the icon lands one font height
		// below it. With no lines, y stays 0 and the icon is drawn at y2.
		y = 0;
		for (int i = 0; i < lines.size (); i++)
		{
			y = 0;
			y += i * y2;
			y += baseY;
			String str = (String) lines.elementAt (i);
			TextRenderer.drawString (str, screenWidth >> 1, y, 17, 0);
		}
		
		if (icon != null)
		{
			Graphics.drawImage (icon, screenWidth >> 1, y + y2, 17);
		}
	}//end method
	
}// end class
