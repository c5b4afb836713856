package dormerix.ui;

/**
 * A question in a box. When it finishes with no next screen set, the owner comes back.
 */
public class Dialog extends ScreenManager {

   public ScreenManager owner;
   private final boolean paintPanel;
   private TextBox message;

   public Dialog(int x, int y, int width, int height, boolean transparent) {
      this(x, y, width, height, !transparent, 0, true, null);
   }

   /**
    * With paintBackground the box is filled behind the message. Every dialog waits for its
    * answer, so style and isModal change nothing.
    */
   public Dialog(int x, int y, int width, int height, boolean paintBackground, int style, boolean isModal, ScreenManager owner) {
      this.left = x;
      this.top = y;
      this.width = width;
      this.height = height;
      this.paintPanel = paintBackground;
      this.owner = owner;
   }

   /**
    * The box keeps the place it was made with.
    */
   public void layout() {
   }

   public void setMessage(String text) {
      message = new TextBox(paintPanel, left, top, width, height);
      message.setText(text);
   }

   public void paint() {
      if (message != null) {
         message.paint();
      }
   }
}
