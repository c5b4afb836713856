/*
 * Builds the game's start state, then opens a fixed-size AWT window whose listeners only queue
 * input through postKey and postTouch. The main thread then loops, handing each frame's elapsed
 * seconds and a back-buffer Graphics2D to Application.step. It ends once closing the window has
 * run exit.
 */
package dormerix.system;

import dormerix.core.Board;
import dormerix.core.Log;
import dormerix.core.TextBundle;
import dormerix.core.TextRenderer;
import dormerix.screens.LanguageScreen;
import dormerix.ui.ScreenManager;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;

/**
 * The start: a 480 x 800 window running the frame step about sixty times a second.
 */
public final class GameMidlet extends Application {

   /**
    * Whether a MIDI sequencer is there to play music.
    */
   public boolean hasSound = false;

   /**
    * All the start needs but the window: texts of language 0, the font, the sound, and the
    * language screen.
    */
   public static GameMidlet init() {
      GameMidlet midlet = new GameMidlet();
      // The instance is set first so that screens reaching Application.instance, such as the exit
      // dialog, find this object.
      instance = midlet;
      // Texts load for language 0 first, and the language screen opens before any language is
      // chosen.
      Board.texts = TextBundle.load("/gameTexts.EEE", 0);
      Board.font = new TextRenderer(new Font(Font.SANS_SERIF, Font.BOLD, 22));
      Sequencer sequencer = null;
      try {
         // If getSequencer throws, the sequencer stays null and the AudioConfig built from it
         // plays nothing.
         sequencer = MidiSystem.getSequencer();
         midlet.hasSound = true;
      } catch (MidiUnavailableException e) {
         Log.write(8, "No MIDI sequencer, the game runs silent");
      }
      Board.sound = new AudioConfig(sequencer);
      ScreenManager.setScreen(new LanguageScreen());
      return midlet;
   }

   public static void main(String[] args) throws InterruptedException {
      final GameMidlet midlet = init();

      Frame frame = new Frame("Snake");
      Canvas canvas = new Canvas();
      canvas.setPreferredSize(new Dimension(Board.screenWidth, Board.screenHeight));
      frame.add(canvas);
      frame.setResizable(false);
      frame.pack();
      frame.setLocationRelativeTo(null);
      frame.setVisible(true);
      // Closing the window only clears running through exit. The loop below sees this on its next
      // pass and then disposes the frame.
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            midlet.exit();
         }
      });
      canvas.addKeyListener(new KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent e) {
            postKey(e.getKeyCode(), 0);
         }

         public void keyReleased(java.awt.event.KeyEvent e) {
            postKey(e.getKeyCode(), 1);
         }
      });
      // Press, release and drag become touch types 1, 0 and 2. Plain moves with no button held are
      // not posted.
      MouseAdapter mouse = new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            postTouch(1, e.getX(), e.getY());
         }

         public void mouseReleased(MouseEvent e) {
            postTouch(0, e.getX(), e.getY());
         }

         public void mouseDragged(MouseEvent e) {
            postTouch(2, e.getX(), e.getY());
         }
      };
      canvas.addMouseListener(mouse);
      canvas.addMouseMotionListener(mouse);
      canvas.requestFocus();
      canvas.createBufferStrategy(2);
      BufferStrategy buffers = canvas.getBufferStrategy();

      long last = System.nanoTime();
      while (midlet.running) {
         long now = System.nanoTime();
         Graphics2D g = (Graphics2D) buffers.getDrawGraphics();
         // Elapsed time runs from the previous frame's start, so the 16 ms sleep is counted in the
         // next step.
         step((now - last) / 1e9f, g);
         g.dispose();
         buffers.show();
         Toolkit.getDefaultToolkit().sync();
         last = now;
         Thread.sleep(16);
      }
      frame.dispose();
      System.exit(0);
   }
}
