/*
 * Shows a loading bar while the level loads over several frames. Each paint call draws the bar and
 * increments frameCount, which update reads. At frame 5 the engine is reset and the map resource
 * is loaded; at frame 11 the level starts and the screen finishes. On portrait screens, paint also
 * lists tipLines centred vertically, and Confirm can start the level once frameCount passes 11.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.graphics.Graphics;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;

import java.util.Random;
import java.util.Vector;

public final class LoadingScreen extends BaseScreen {

    private int bgColor = 0xff000000;
    private int barHeight = 30;
    private int barColor = 0xFFF99E53;
    private int progressHeight = 22;
    private int frameCount = 0;
    private Vector tipLines = new Vector();
    private static Random random = new Random();

    public LoadingScreen() {

        showBackdrop = false;
        showLogo = false;

        Board.sound.stop();
        Board.state = 3;
    }

    public void layout() {
    }

    public void paintBackground() {
        super.paintBackground();
    }

    public void paint() {

        int lineHeight = Board.font.getHeight();

        int y = Board.screenHeight - Resources.headerImage.getHeight() / 2 - barHeight;
        Graphics.setColor(bgColor);
        Graphics.fillRect(0, y, Board.screenWidth, barHeight);

        Graphics.setColor(barColor);
        y += (barHeight - progressHeight) / 2;
        // The bar grows by a tenth of the screen width per painted frame; with width 240, frame 5
        // fills 120, and from frame 10 on the bar spans the full width.
        Graphics.fillRect(0, y, frameCount * Board.screenWidth / 10, progressHeight);

        TextRenderer.drawString(Board.texts.get(OptionsScreen.language, "TID_LOADING"), Board.screenWidth / 2, y + progressHeight, 33, 0);

        // Tips appear only in portrait, and screens narrower than 176 pixels move them up one
        // line.
        if (Board.screenWidth < Board.screenHeight) {

            int lines = tipLines.size();
            // Centres the block of tips; 4 lines of height 15 start 30 pixels above the middle.
            int lineY = Board.screenHeight / 2 - lines * lineHeight / 2;

            if (Board.screenWidth < 176) {
                lineY -= lineHeight;
            }

            for (int line = 0; line < lines; line++) {
                TextRenderer.drawString((String) tipLines.elementAt(line), Board.screenWidth / 2, lineY, 17, 0);
                lineY += lineHeight;
            }
        }

        frameCount++;
    }

    public void update(float deltaTime) {

        // the level is loaded on a later frame so the loading bar can be drawn first
        if (frameCount == 5) {

            String mapPath = "/map1.lrs";


            Board.getEngine().reset();
            Board.getEngine().loadResource(mapPath);
            Board.getEngine().loadResource(mapPath);
            Board.getEngine().loadResource(mapPath);
            Board.getEngine().loadResource(mapPath);


        } else if (frameCount == 11) {
            Board.getEngine().startLevel();
            finished = true;
            Board.state = 4;
        }

    }

    public boolean onConfirm() {

        // Confirm is ignored unless the screen is taller than it is wide.
        if (Board.screenWidth >= Board.screenHeight) {
            return false;
        }

        if (frameCount > 11) {
            Board.getEngine().startLevel();
            finished = true;
            Board.state = 4;
            return true;
        }
        return false;
    }
}
