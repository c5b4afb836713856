package dormerix.ui;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.graphics.Graphics;

import java.util.Vector;

/**
 * Text wrapped into a box and drawn centred in it; a framed box fills its area first.
 */
public final class TextBox {

   private final boolean framed;
   private final int x;
   private final int y;
   private final int width;
   private final int height;
   private Vector<String> lines = new Vector<String>();

   public TextBox(boolean framed, int x, int y, int width, int height) {
      this.framed = framed;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   /**
    * A "+" in the text starts a new line.
    */
   public void setText(String text) {
      lines = TextRenderer.splitText(text, "+", width, 0);
   }

   /**
    * The height of the wrapped text.
    */
   public int getHeight() {
      return lines.size() * Board.font.getHeight();
   }

   public void paint() {
      if (framed) {
         Graphics.fillRectColored(0x00203048, x, y, width, height);
      }
      int lineY = y + (height - getHeight()) / 2;
      for (String line : lines) {
         TextRenderer.drawString(line, x + width / 2, lineY, 17, 0);
         lineY += Board.font.getHeight();
      }
   }
}
