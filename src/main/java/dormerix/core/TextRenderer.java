package dormerix.core;

import dormerix.graphics.Graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.Vector;

/**
 * The game font. Text is white with a dark shadow, so it reads on light and dark backdrops.
 */
public final class TextRenderer {

   /**
    * Room kept free on each side when text is wrapped to a width.
    */
   private static final int MARGIN = 16;

   private final Font font;
   private final FontRenderContext context = new FontRenderContext(null, true, true);
   private final LineMetrics metrics;

   public TextRenderer(Font font) {
      this.font = font;
      this.metrics = font.getLineMetrics("Ag", context);
   }

   public int getHeight() {
      return (int) Math.ceil(metrics.getAscent() + metrics.getDescent() + metrics.getLeading());
   }

   /**
    * The font draws any character, so text needs no conversion.
    */
   public String formatText(String text) {
      return text;
   }

   private int width(String text) {
      return (int) Math.ceil(font.getStringBounds(text, context).getWidth());
   }

   /**
    * Draws one line with the box of its width and the font height placed by the anchor.
    */
   public static void drawString(String text, int x, int y, int anchor, int fontIndex) {
      TextRenderer renderer = Board.font;
      Graphics2D g = Graphics.get();
      int left = Graphics.anchorX(x, renderer.width(text), anchor);
      int baseline = Graphics.anchorY(y, renderer.getHeight(), anchor) + (int) renderer.metrics.getAscent();
      g.setFont(renderer.font);
      g.setColor(Color.BLACK);
      g.drawString(text, left + 2, baseline + 2);
      g.setColor(Color.WHITE);
      g.drawString(text, left, baseline);
   }

   /**
    * Breaks text at each separator, then wraps every part into lines that fit the width.
    */
   public static Vector<String> splitText(String text, String separator, int width, int fontIndex) {
      Vector<String> lines = new Vector<String>();
      int start = 0;
      while (start <= text.length()) {
         int end = text.indexOf(separator, start);
         if (end < 0) {
            end = text.length();
         }
         String line = "";
         for (String word : text.substring(start, end).split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && Board.font.width(longer) > width - 2 * MARGIN) {
               lines.addElement(line);
               line = word;
            } else {
               line = longer;
            }
         }
         lines.addElement(line);
         start = end + separator.length();
      }
      return lines;
   }
}
