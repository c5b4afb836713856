/*
 * Runs one level through the module lifecycle. startEngine seeds the random source. reset closes
 * any open data stream and rewinds the loader. loadResource is then called again and again, doing
 * one load step per call, and startLevel marks play as running and queues the HUD screen. After
 * that, advance and paint hand each frame to Gameplay, and handleTouch turns a touch of event type
 * 1 into at most one snake turn. The load step and the touchDown flag are the only state kept
 * between calls.
 */
package dormerix.level;

import dormerix.app.GameModule;
import dormerix.core.Board;
import dormerix.core.Log;
import dormerix.core.RandomSource;
import dormerix.core.TouchEvent;
import dormerix.core.math.Camera;
import dormerix.ui.ScreenManager;
import dormerix.screens.GameHud;
import dormerix.system.ResourceOpener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GameEngine extends GameModule
{
    /**
     * Opened on load step 0 and closed by reset; nothing in this class reads from it.
     */
    private DataInputStream dataInput;
    /**
     * Load progress from 0 to 4; reset sets it back to 0.
     */
    private int loadStep;
    /**
     * Set once a type 1 event has been handled and cleared by a type 0 event, so each touch turns
     * the snake at most once.
     */
    private boolean touchDown;
    
    public GameEngine() {
        super();
        this.dataInput = null;
        this.loadStep = 0;
        this.touchDown = false;
    }
    
    public final int startEngine() {
        GameSetup.init();
        RandomSource.init();
        // The int cast happens before the remainder, so the seed falls in -999..999 and can be
        // negative.
        RandomSource.setSeed((int)System.currentTimeMillis() % 1000);
        return 1;
    }
    
    /**
     * Must run before loadResource so the step counter starts again at 0; an IOException on close
     * is ignored and the stream is dropped anyway.
     */
    public final int reset() {
        try {
            if (this.dataInput != null) {
                this.dataInput.close();
            }
        }
        catch (IOException ex) {
        }
        this.dataInput = null;
        this.loadStep = 0;
        Snake.loadFrames();
        return 1;
    }
    
    /**
     * Each call performs one step and returns 1: step 0 opens the resource, step 2 computes the
     * scale and step 3 resets gameplay. Once the counter reaches 4, further calls do nothing but
     * return 1.
     */
    public final int loadResource(final String s) {
        try {
            if (this.loadStep == 0) {
                InputStream stream = ResourceOpener.open(s);
                // A missing resource still moves the counter to step 1 but returns 0, so a caller
                // that keeps calling runs the later steps without a stream.
                if (stream == null) {
                    this.loadStep = 1;
                    return 0;
                }
                this.dataInput = new DataInputStream(stream);
                this.loadStep = 1;
            }
            else if (this.loadStep == 1) {
                this.loadStep = 2;
            }
            else if (this.loadStep == 2) {
                Gameplay.computeScale();
                this.loadStep = 3;
            }
            else if (this.loadStep == 3) {
                Gameplay.reset();
                this.loadStep = 4;
            }
            return 1;
        }
        catch (Exception ex) {
            // A failing step leaves loadStep unchanged, so the next call retries that same step.
            Log.write(16, "Engine " + s + " loading error!!!");
            return 0;
        }
    }
    
    public final int startLevel() {
        Gameplay.running = true;
        ScreenManager.setNext(new GameHud());
        Board.reset();
        return 1;
    }
    
    /**
     * The long elapsed time is narrowed to int for Gameplay.update.
     */
    public final void advance(final long n) {
        Gameplay.update((int)n);
    }
    
    public final void paint() {
        // Gameplay.render runs before drawLevel, so whatever drawLevel paints lands on top.
        Gameplay.render();
        Gameplay.drawLevel();
    }
    
    public final void handleTouch(final TouchEvent event) {
        // Touches are ignored until startLevel has set Gameplay.running.
        if (!Gameplay.running) {
            return;
        }
        try {
            if (event.type == 1) {
                // Board sees every type 1 event, including ones that do not turn the snake.
                Board.handleInput();
                // A turn is only tried on the first type 1 event since the last type 0 event,
                // while Board is enabled and the selected car is 2.
                if (this.touchDown || !Board.enabled || CareerData.selectedCar != 2) {
                    return;
                }
                Gameplay.snake.syncPosition();
                // Camera.x/y hold the position after syncPosition and are overwritten with the
                // heading by syncDirection, so the position is copied into locals first.
                final float posX = Camera.x;
                final float posY = Camera.y;
                final float touchX = event.x;
                final float touchY = event.y;
                Gameplay.snake.syncDirection();
                // Turn depending on which side of the current heading was touched
                if (Camera.x == 0.0f) {
                    if (Camera.y == 1.0f) {
                        // Example: with heading (0,1) and the head at x 100, a touch at x 150
                        // gives setTurn(-1) and a touch at x 80 gives setTurn(1).
                        if (posX < touchX) {
                            Gameplay.snake.setTurn(-1);
                        }
                        else {
                            Gameplay.snake.setTurn(1);
                        }
                    }
                    else if (Camera.y == -1.0f) {
                        if (posX < touchX) {
                            Gameplay.snake.setTurn(1);
                        }
                        else {
                            Gameplay.snake.setTurn(-1);
                        }
                    }
                }
                else if (Camera.x == 1.0f) {
                    if (posY < touchY) {
                        Gameplay.snake.setTurn(1);
                    }
                    else {
                        Gameplay.snake.setTurn(-1);
                    }
                }
                else if (Camera.x == -1.0f) {
                    if (posY < touchY) {
                        Gameplay.snake.setTurn(-1);
                    }
                    else {
                        Gameplay.snake.setTurn(1);
                    }
                }
                // Set even when the heading matched no case, so no turn is tried again until a
                // type 0 event.
                this.touchDown = true;
            }
            else if (event.type == 0) {
                this.touchDown = false;
            }
            else {
                if (event.type == 2) {
                    Board.handleInput();
                }
            }
        }
        catch (Exception ex) {
            // Errors are logged at level 8 and swallowed, so the next event is handled normally.
            Log.write(8, "Warning: Exception when processing touch commands");
            ex.printStackTrace();
        }
    }
}
