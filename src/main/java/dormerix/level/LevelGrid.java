/*
 * Reads a level's character grid from a text resource, answers tile queries against it and draws
 * it, all through static state shared by every method. loadAssets must run first: it loads the
 * sprites and sets tileSize, which every pixel position depends on. loadLevel clears the grid size
 * and calls loadScenario. loadScenario rebuilds tiles, resets the start, end and portal markers,
 * and records them from the grid. The draw methods then read tiles, width, height and the markers,
 * placing each cell at its index times tileSize.
 */
package dormerix.level;

import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import dormerix.system.ResourceOpener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class LevelGrid {

    /**
     * Half the width of the first wall sprite; drawFrame and drawBorderDecor shift pieces by it to
     * sit half a tile off the cell grid.
     */
    public static float offset;
    /**
     * Pixel size of one cell, twice offset and so equal to the wall sprite width; with 2.0f an odd
     * width keeps its half pixel, e.g. 33 px gives offset 16.5 and tileSize 33.
     */
    public static float tileSize;
    /**
     * Packed pixel value of the top-left pixel of the background tile image.
     */
    public static int backgroundColor;

    /**
     * Start marker cell; loadScenario restores these defaults (3, 6) on each load and keeps them
     * when the grid holds no 's'.
     */
    public static boolean startVisible = true;
    public static int startX = 3;
    public static int startY = 6;
    /**
     * drawMarkers draws the end marker only while this is true and endX is not -1; loadScenario
     * resets it to false.
     */
    public static boolean endVisible = false;
    public static int endX = -1;
    public static int endY = -1;
    /**
     * Indexed [portal id][pair slot], with ids 0 to 2 for 'a', 'b' and 'c'; -1 marks an empty
     * slot.
     */
    public static int[][] portalX = new int[3][2];
    public static int[][] portalY = new int[3][2];

    /**
     * Indexed [x][y]: the first index is the character position within a line, the second the line
     * number; after loading, an edge '1' has become '2'.
     */
    static char[][] tiles = null;

    private static Image background = null;
    private static Image[] borders = null;
    private static Image[] corners = null;

    private static Image[][] wallSprites = null;
    private static Image[][] wallEndSprites = null;
    private static Image[] rockSprites = null;
    private static Image[] entranceSprites = null;
    private static Image startSprite = null;
    private static Image endSprite = null;
    private static Image arrowSprite = null;
    private static Image[] teleportSprites = null;

    /**
     * width is the character count of the first line and height the number of lines; both are 0
     * until loadScenario sets them.
     */
    static int width;
    static int height;

    /**
     * Milliseconds summed by advanceTime since loadAssets reset it.
     */
    private static int tickCount;

    private static float drawX;
    private static float drawY;
    /**
     * Scratch values drawWalls rewrites for each wall tile before reading them: linkedUp and
     * linkedDown test the x-1 and x+1 neighbours, linkedLeft and linkedRight test y-1 and y+1.
     */
    private static boolean linkedUp;
    private static boolean linkedDown;
    private static boolean linkedLeft;
    private static boolean linkedRight;

    /**
     * Must run before any drawing, and before tileToX or tileToY return anything but 0, since
     * tileSize is set here.
     */
    public static void loadAssets() {
        borders = new Image[4];
        borders[0] = ImageCache.load("/gameplay/border_0.png");
        borders[1] = ImageCache.load("/gameplay/border_1.png");
        borders[2] = ImageCache.load("/gameplay/border_2.png");
        borders[3] = ImageCache.load("/gameplay/border_3.png");

        corners = new Image[4];
        corners[0] = ImageCache.load("/gameplay/corner_0.png");
        corners[1] = ImageCache.load("/gameplay/corner_1.png");
        corners[2] = ImageCache.load("/gameplay/corner_2.png");
        corners[3] = ImageCache.load("/gameplay/corner_3.png");

        // worldId is fixed at 1, so each level loads the lvl_1 sprite sets whatever the galaxy.
        int worldId = 1;
        // The position in this array matches typeIndex in drawWalls: 0 for '1', 1 for any other
        // character.
        String[] wallTypes = new String[]{"wall", "rock"};
        int i;
        
        // Twelve base sprites per type with files numbered from 1, so wallSprites[1][10] is
        // lvl_1_rock_11.png.
        wallSprites = new Image[wallTypes.length][12];
        for (int t = 0; t < wallSprites.length; t++) {
            wallSprites[t] = new Image[wallSprites[t].length];
            for (i = 0; i < wallSprites[t].length; i++) {
                wallSprites[t][i] = ImageCache.load("/gameplay/lvl_" + worldId + "_" + wallTypes[t] + "_" + (i + 1) + ".png");
            }
        }

        // drawWalls uses end cap 0 for the x-1 side, 1 for x+1, 2 for y-1 and 3 for y+1.
        wallEndSprites = new Image[wallTypes.length][4];
        for (int t = 0; t < wallEndSprites.length; t++) {
            wallEndSprites[t] = new Image[wallEndSprites[t].length];
            for (i = 0; i < wallEndSprites[t].length; i++) {
                wallEndSprites[t][i] = ImageCache.load("/gameplay/lvl_" + worldId + "_" + wallTypes[t] + "_end_" + (i + 1) + ".png");
            }
        }

        // drawBorderDecor uses rotation 0 for the left column, 1 for the top row, 2 for the right
        // column and 3 for the bottom row, the same for entranceSprites.
        rockSprites = new Image[4];
        rockSprites[0] = ImageCache.load("/gameplay/lvl_" + worldId + "_rocks_rot_0.png");
        rockSprites[1] = ImageCache.load("/gameplay/lvl_" + worldId + "_rocks_rot_1.png");
        rockSprites[2] = ImageCache.load("/gameplay/lvl_" + worldId + "_rocks_rot_2.png");
        rockSprites[3] = ImageCache.load("/gameplay/lvl_" + worldId + "_rocks_rot_3.png");

        entranceSprites = new Image[4];
        entranceSprites[0] = ImageCache.load("/gameplay/lvl_" + worldId + "_entrance_rot_0.png");
        entranceSprites[1] = ImageCache.load("/gameplay/lvl_" + worldId + "_entrance_rot_1.png");
        entranceSprites[2] = ImageCache.load("/gameplay/lvl_" + worldId + "_entrance_rot_2.png");
        entranceSprites[3] = ImageCache.load("/gameplay/lvl_" + worldId + "_entrance_rot_3.png");

        // Indexed by portal id, the same index as portalX.
        teleportSprites = new Image[3];
        for (int j = 0; j < teleportSprites.length; j++) {
            teleportSprites[j] = ImageCache.load("/gameplay/teleport_" + (j + 1) + ".png");
        }

        startSprite = ImageCache.load("/gameplay/start.png");
        endSprite = ImageCache.load("/gameplay/end.png");
        arrowSprite = ImageCache.load("/gameplay/arrow_end.png");

        // Depends on wallSprites[0][0] having loaded; e.g. a 40 px wide sprite gives offset 20 and
        // tileSize 40.
        offset = wallSprites[0][0].getWidth() / 2.0f;
        tileSize = 2 * offset;

        background = ImageCache.load("/gameplay/lvl_" + worldId + "_bg_tile.png");
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int[] bgPixels = new int[bgWidth * bgHeight];
        // Copies the tile's pixels row by row with a scan width of bgWidth, so index 0 is the
        // top-left pixel.
        background.bitmap.getRGB(0, 0, bgWidth, bgHeight, bgPixels, 0, bgWidth);

        // the first pixel of the background tile gives the clear colour
        backgroundColor = bgPixels[0];

        tickCount = 0;
    }

    /**
     * No offset is added: col 5 with tileSize 32 gives 160.
     */
    public static float tileToX(int col) {
        return col * tileSize;
    }

    public static float tileToY(int row) {
        return row * tileSize;
    }

    /**
     * Adds the elapsed milliseconds to tickCount.
     */
    public static void advanceTime(int deltaMs) {
        tickCount += deltaMs;
    }

    /**
     * Expects width and height to be 0 on entry, since width is only taken while it is 0;
     * loadLevel does this reset. Each line is expected to hold at least width characters, because
     * every cell reads charAt(col) of its line.
     */
    private static void loadScenario(String resourcePath) {
        Vector linesVector = new Vector();
        // try-with-resources closes the stream; a null resource is allowed and its close is
        // skipped, and the else branch then returns before tiles or the markers are touched.
        try (InputStream input = ResourceOpener.open(resourcePath)) {
            if (input != null) {
                StringBuffer fileContents = new StringBuffer();
                int nextChar;
                // Each byte read becomes one char, so the file is taken as single-byte text.
                while ((nextChar = input.read()) != -1) {
                    fileContents.append((char) nextChar);
                }

                StringBuffer lineBuffer = new StringBuffer();
                int fileLength = fileContents.length();

                for (int i = 0; i < fileLength; i++) {
                    char currChar = fileContents.charAt(i);

                    // Either CR or LF ends a line; two LFs in a row produce an empty line.
                    if (currChar == '\r' || currChar == '\n') {
                        // Only the first line break sets width, so later lines never change it.
                        if (width == 0) {
                            width = lineBuffer.length();
                        }
                        linesVector.addElement(lineBuffer.toString());
                        // StringBuffer.delete clamps an end past the length, so this empties
                        // lineBuffer.
                        lineBuffer.delete(0, fileContents.length());
                        // skips the second character of a two-character line break
                        if (currChar == '\r' && i + 1 < fileLength && fileContents.charAt(i + 1) == '\n') {
                            i++;
                        }
                    } else {
                        lineBuffer.append(currChar);
                    }
                }

                // A last line without a trailing break is still kept, while a file ending in a
                // break adds no empty line.
                if (lineBuffer.length() > 0) {
                    linesVector.addElement(lineBuffer.toString());
                    lineBuffer.delete(0, fileContents.length());
                }

                height = linesVector.size();
            } else {
                return;
            }
        } catch (IOException e) {
            System.out.println("Error1 scenario reading");
            e.printStackTrace();
            return;
        }
        
        // A fresh array per load drops the previous level's cells.
        tiles = new char[width][height];

        // These resets must come before the scan. registerPortal fills slot 0 only while it is
        // negative, and a level with no 'e' keeps endX at -1 so drawMarkers skips the end
        // marker.
        startVisible = true;
        startX = 3;
        startY = 6;
        endVisible = false;
        endX = -1;
        endY = -1;
        for (int i = 0; i < 3; i++) {
            portalX[i][0] = -1;
            portalX[i][1] = -1;
            portalY[i][0] = -1;
            portalY[i][1] = -1;
        }

        String currentLine;
        for (int col = 0; col < width; ++col) {
            for (int row = 0; row < height; ++row) {
                currentLine = (String) linesVector.elementAt(row);
                tiles[col][row] = currentLine.charAt(col);

                // walls on the outer edge are marked as border walls
                if (tiles[col][row] == '1' && (col == 0 || col == width - 1 || row == 0 || row == height - 1)) {
                    // E.g. with width 8 and height 5, a '1' at x 0 or 7, or at y 0 or 4, becomes
                    // '2'.
                    tiles[col][row] = '2';
                }

                if (tiles[col][row] == 's') {
                    // startX, endX and portalX hold the first array index, which
                    // drawMarkers multiplies by tileSize as the x position.
                    startX = col;
                    startY = row;
                } else if (tiles[col][row] == 'e') {
                    // If there are several 'e' tiles, the one scanned last (largest x, then
                    // largest y) is kept.
                    endX = col;
                    endY = row;
                } else if (tiles[col][row] == 'a') {
                    // registerPortal fills slot 1 once slot 0 is set, so a third 'a' overwrites
                    // the second one's position.
                    registerPortal(0, col, row);
                } else if (tiles[col][row] == 'b') {
                    registerPortal(1, col, row);
                } else if (tiles[col][row] == 'c') {
                    registerPortal(2, col, row);
                }

            }
        }

        // a portal without its pair is turned back into an empty tile
        for (int i = 0; i < 3; i++) {
            // E.g. a single 'b' at (4, 2) leaves slot 0 = (4, 2) and slot 1 = -1, so that cell
            // becomes '0' and both slots are cleared. After this loop each id has both slots set
            // or both -1, which lets drawMarkers check slot 0 alone.
            if (portalX[i][0] < 0 || portalX[i][1] < 0) {
                if (portalX[i][0] >= 0) {
                    tiles[portalX[i][0]][portalY[i][0]] = '0';
                }
                if (portalX[i][1] >= 0) {
                    tiles[portalX[i][1]][portalY[i][1]] = '0';
                }
                portalX[i][0] = -1;
                portalX[i][1] = -1;
                portalY[i][0] = -1;
                portalY[i][1] = -1;
            }
        }
    }

    /**
     * The first argument is stored in portalX and the second in portalY; loadScenario passes x
     * then y.
     */
    private static void registerPortal(int id, int row, int col) {
        if (portalX[id][0] < 0) {
            portalX[id][0] = row;
            portalY[id][0] = col;
        } else {
            portalX[id][1] = row;
            portalY[id][1] = col;
        }
    }

    public static void loadLevel() {
        width = 0;
        height = 0;
        // E.g. galaxy 2, level 7 reads "/2_7.txt".
        loadScenario("/" + Gameplay.galaxy + "_" + Gameplay.level + ".txt");
        
        // Fifteen levels per galaxy: galaxy 2, level 7 gives id 22. This runs even when the
        // resource could not be read.
        int id = (Gameplay.galaxy - 1) * 15 + Gameplay.level;
        Progress.selectLevel(id);
        // timeRemaining is in milliseconds: totalSeconds 90 gives 90000.
        if (Gameplay.mode == 0x4) {
            Gameplay.timeRemaining = Progress.totalSeconds * 1000;
        }
    }

    /**
     * The first argument is the x index, checked against width.
     */
    public static boolean isWalkable(int row, int col) {
        if (row < 0 || row >= width || col < 0 || col >= height) {
            return false;
        }

        // Only these six characters are walkable; '0', walls, any other character and cells
        // outside the grid return false, so an unpaired portal turned into '0' is not walkable.
        if (tiles[row][col] == 's' || tiles[row][col] == 'e' || tiles[row][col] == 'a' || tiles[row][col] == 'b' || tiles[row][col] == 'c' || tiles[row][col] == '9') {
            return true;
        }

        return false;
    }

    /**
     * Returns -1 outside the grid and for any tile that is not a portal letter.
     */
    public static int getPortalType(int row, int col) {
        if (row < 0 || row >= width || col < 0 || col >= height) {
            return -1;
        }

        // Letters 'a', 'b' and 'c' map to portal ids 0 to 2, the same index used for portalX
        // and teleportSprites.
        if (tiles[row][col] == 'a') {
            return 0;
        } else if (tiles[row][col] == 'b') {
            return 1;
        } else if (tiles[row][col] == 'c') {
            return 2;
        }

        return -1;
    }

    /**
     * Counts inner '1' and edge '2' walls alike; outside the grid returns false.
     */
    public static boolean isWall(int row, int col) {
        if (row < 0 || row >= width || col < 0 || col >= height) {
            return false;
        }

        if (tiles[row][col] == '1' || tiles[row][col] == '2') {
            return true;
        }

        return false;
    }

    /**
     * The strict bounds leave out the outer ring, so only an inner '1' counts even if an edge cell
     * were still '1'.
     */
    public static boolean isInterior(int row, int col) {
        if (row <= 0 || row >= width - 1 || col <= 0 || col >= height - 1) {
            return false;
        }

        if (tiles[row][col] == '1') {
            return true;
        }

        return false;
    }

    /**
     * Each '0' on the outer ring gets a rock strip two tiles wide and an entrance sprite one tile
     * wide. The loop variable row here is the x index. A corner '0' is reached by both a row loop
     * and a column loop, so it gets two decorations.
     */
    public static void drawBorderDecor() {
        for (int row = 0; row < width; ++row) {
            if (tiles[row][0] == '0') {
                // The rock strip starts half a tile right of the cell, at y 0.
                MarkerRenderer.drawSizedRect(rockSprites[1], offset + row * tileSize, 0, 2 * tileSize, tileSize);

                MarkerRenderer.drawSizedRect(entranceSprites[1], row * tileSize, 0, tileSize, tileSize);
            }

            if (tiles[row][height - 1] == '0') {
                // The bottom rock sits one tile above the last row: height 10 and tileSize 32 put
                // it at y 256 and the entrance at 288.
                MarkerRenderer.drawSizedRect(rockSprites[3], offset + row * tileSize, (height - 1) * tileSize - tileSize, 2 * tileSize, tileSize);

                MarkerRenderer.drawSizedRect(entranceSprites[3], row * tileSize, (height - 1) * tileSize, tileSize, tileSize);
            }
        }

        for (int col = 0; col < height; ++col) {
            if (tiles[0][col] == '0') {
                // Column pieces are lowered by 0.2 * offset, e.g. 3.2 px when offset is 16.
                MarkerRenderer.drawSizedRect(rockSprites[0], offset, col * tileSize + 0.2f * offset, 2 * tileSize, tileSize);

                MarkerRenderer.drawSizedRect(entranceSprites[0], 0, col * tileSize + 0.2f * offset, tileSize, tileSize);
            }

            if (tiles[width - 1][col] == '0') {
                // The right column's rock starts half a tile left of the last column.
                MarkerRenderer.drawSizedRect(rockSprites[2], (width - 1) * tileSize - offset, col * tileSize + 0.2f * offset, 2 * tileSize, tileSize);

                MarkerRenderer.drawSizedRect(entranceSprites[2], (width - 1) * tileSize, col * tileSize + 0.2f * offset, tileSize, tileSize);
            }
        }
    }

    /**
     * With borderAlign and innerCol at -1 and tileSize = 2 * offset, topY and leftX both come out
     * at -offset.
     */
    public static void drawFrame() {
        int borderAlign = -1;

        float topY = borderAlign * tileSize + offset;
        float bottomY = height * tileSize - offset;

        int innerCol = -1;

        float leftX = innerCol * tileSize + offset;
        float rightX = width * tileSize - offset;

        // Example with offset 16, width 10 and height 8: corners sit at x -16 and 304 and at y -16
        // and 240.
        MarkerRenderer.drawScaledIfVisible(corners[1], leftX, topY, 0);
        MarkerRenderer.drawScaledIfVisible(corners[2], rightX, topY, 0);
        MarkerRenderer.drawScaledIfVisible(corners[0], leftX, bottomY, 0);
        MarkerRenderer.drawScaledIfVisible(corners[3], rightX, bottomY, 0);

        // width - 1 pieces fill the gap between the corners: in the example, x runs from 16 to
        // 272, one tile short of the corner at 304.
        float innerEndX = leftX + tileSize;
        for (int col = 0; col < width - 1; col++) {
            MarkerRenderer.drawScaledIfVisible(borders[2], innerEndX + col * tileSize, topY, 0);
            MarkerRenderer.drawScaledIfVisible(borders[0], innerEndX + col * tileSize, bottomY, 0);
        }

        // height - 1 side pieces in the example run from y 16 to 208, before the corner at 240.
        float innerEndY = topY + tileSize;
        for (int row = 0; row < height - 1; row++) {
            MarkerRenderer.drawScaledIfVisible(borders[1], leftX, innerEndY + row * tileSize, 0);
            MarkerRenderer.drawScaledIfVisible(borders[3], rightX, innerEndY + row * tileSize, 0);
        }
    }

    /**
     * Markers are placed at index times tileSize with no offset.
     */
    public static void drawMarkers() {
        for (int i = 0; i < portalX.length; i++) {
            // Checking slot 0 is enough, because loadScenario leaves each id either fully paired
            // or fully cleared.
            if (portalX[i][0] != -1) {
                MarkerRenderer.drawHalfSizeIfVisible(teleportSprites[i], portalX[i][0] * tileSize, portalY[i][0] * tileSize);
                MarkerRenderer.drawHalfSizeIfVisible(teleportSprites[i], portalX[i][1] * tileSize, portalY[i][1] * tileSize);
            }
        }

        // The defaults keep startX at 3, so this draws even for a level with no 's' unless
        // startVisible is cleared.
        if (startVisible && startX >= 0) {
            MarkerRenderer.drawHalfSizeIfVisible(startSprite, startX * tileSize, startY * tileSize);
        }

        if (endVisible && endX != -1) {
            MarkerRenderer.drawHalfSizeIfVisible(endSprite, endX * tileSize, endY * tileSize);
            // The arrow is drawn at the end cell raised by half the arrow sprite's height.
            MarkerRenderer.drawHalfSizeIfVisible(arrowSprite, endX * tileSize, endY * tileSize - arrowSprite.getHeight() / 2);
        }
    }

    /**
     * Draws each tile equal to wallType in three passes: the first and last lines for every x, the
     * first and last x for inner lines, then the interior. The corner cells are done only in the
     * first pass.
     */
    public static void drawWalls(char wallType) {
        // Any character other than '1' selects the second sprite set.
        int typeIndex = (wallType == '1' ? 0 : 1);

        // In a grid as loadScenario leaves it, no edge tile is '1', so with wallType '1' these
        // edge passes draw nothing and inner walls are never linked to the edge.
        for (int col = 0; col < width; col++) {
            if(tiles[col][0] == wallType){
                drawX = tileToX(col);
                drawY = tileToY(0);

                // Here linkedRight looks at y = 1, the line below the top edge.
                linkedUp = (col > 0) && tiles[col - 1][0] == wallType;
                linkedDown = col < width - 1 && tiles[col + 1][0] == wallType;
                linkedRight = 0 < height - 1 && tiles[col][1] == wallType;


                // The two top corners get fixed sprites 3 and 4 whatever their neighbours, plus a
                // cap below when y = 1 does not continue the wall.
                if (col == 0) {
                    MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][3], drawX, drawY, 0);
                    if (!linkedRight) {
                        MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][3], drawX, drawY + tileSize, 0);
                    }
                } else if (col == width - 1) {
                    MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][4], drawX, drawY, 0);
                    if (!linkedRight) {
                        MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][3], drawX, drawY + tileSize, 0);
                    }
                } else {
                    if (linkedRight) {
                        MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][7], drawX, drawY, 0);
                    } else if (!linkedRight) {
                        MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][0], drawX, drawY, 0);
                    }
                }

                // Caps go in the neighbouring cell on each unlinked x side; at x 0 linkedUp is
                // false, so the cap lands at x = -tileSize.
                if (!linkedUp) {
                	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][0], drawX - tileSize, drawY, 0);
                }

                if (!linkedDown) {
                	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][1], drawX + tileSize, drawY, 0);
                }
            }

            // Same scheme for the last line, with linkedLeft looking at height - 2, corner sprites
            // 2 and 5, and the cap drawn above.
            if (tiles[col][height - 1] == wallType) {
                drawX = tileToX(col);
                drawY = tileToY(height - 1);

                linkedUp = (col > 0) && tiles[col - 1][height - 1] == wallType;
                linkedDown = col < width - 1 && tiles[col + 1][height - 1] == wallType;
                linkedLeft = height - 1 > 0 && tiles[col][height - 2] == wallType;

                if (col == 0) {
                    MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][2], drawX, drawY, 0);
                    if (!linkedLeft) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][2], drawX, drawY - tileSize, 0);
                    }
                } else if (col == width - 1) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][5], drawX, drawY, 0);
                    if (!linkedLeft) {
                        MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][2], drawX, drawY - tileSize, 0);
                    }
                } else {
                    if (linkedLeft) {
                    	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][6], drawX, drawY, 0);
                    } else if (!linkedLeft) {
                    	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][0], drawX, drawY, 0);
                    }
                }

                if (!linkedUp) {
                	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][0], drawX - tileSize, drawY, 0);
                }

                if (!linkedDown) {
                	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][1], drawX + tileSize, drawY, 0);
                }
            }
        }

        // Starts at 1 and stops before height - 1 because the first pass already drew the corner
        // cells.
        for (int row = 1; row < height - 1; row++) {
            if (tiles[0][row] == wallType) {
                drawX = tileToX(0);
                drawY = tileToY(row);

                linkedLeft = (row > 0) && tiles[0][row - 1] == wallType;
                linkedDown = 0 < width - 1 && tiles[1][row] == wallType;
                linkedRight = row < height - 1 && tiles[0][row + 1] == wallType;

                // On the left column, sprite 9 is used when x = 1 continues the wall and sprite 1
                // otherwise; both branches add the same caps above and below.
                if (linkedDown) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][9], drawX, drawY, 0);

                    if (!linkedLeft) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][2], drawX, drawY - tileSize, 0);
                    }

                    if (!linkedRight) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][3], drawX, drawY + tileSize, 0);
                    }
                } else if (!linkedDown) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][1], drawX, drawY, 0);

                    if (!linkedLeft) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][2], drawX, drawY - tileSize, 0);
                    }

                    if (!linkedRight) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][3], drawX, drawY + tileSize, 0);
                    }
                }
            }

            // The right column mirrors this, using sprite 8 when x = width - 2 continues the wall.
            if (tiles[width - 1][row] == wallType) {
                drawX = tileToX(width - 1);
                drawY = tileToY(row);

                linkedLeft = (row > 0) && tiles[width - 1][row - 1] == wallType;
                linkedUp = width - 1 > 0 && tiles[width - 2][row] == wallType;
                linkedRight = row < height - 1 && tiles[width - 1][row + 1] == wallType;

                if (linkedUp) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][8], drawX, drawY, 0);

                    if (!linkedLeft) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][2], drawX, drawY - tileSize, 0);
                    }

                    if (!linkedRight) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][3], drawX, drawY + tileSize, 0);
                    }
                } else if (!linkedUp) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][1], drawX, drawY, 0);

                    if (!linkedLeft) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][2], drawX, drawY - tileSize, 0);
                    }

                    if (!linkedRight) {
                    	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][3], drawX, drawY + tileSize, 0);
                    }
                }
            }
        }

        // Only inner cells are visited here, so every neighbour index stays inside the grid.
        for (int col = 1; col < width - 1; col++) {
            for (int row = 1; row < height - 1; row++) {
                if (tiles[col][row] != wallType) {
                    continue;
                }

                // Each of the 16 combinations of the four flags has exactly one branch below, so
                // every interior wall tile gets one base sprite; e.g. neighbours at x-1 and y+1
                // only (linkedUp and linkedRight) select sprite 4.
                linkedUp = (col > 0) && tiles[col - 1][row] == wallType;
                linkedLeft = (row > 0) && tiles[col][row - 1] == wallType;
                linkedDown = col < width - 1 && tiles[col + 1][row] == wallType;
                linkedRight = row < height - 1 && tiles[col][row + 1] == wallType;

                drawX = tileToX(col);
                drawY = tileToY(row);

                // the sprite is chosen by which neighbours hold the same wall type
                if (linkedUp && linkedDown && linkedLeft && linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][10], drawX, drawY, 0);
                } else if (!linkedUp && linkedDown && linkedLeft && linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][9], drawX, drawY, 0);
                } else if (linkedUp && !linkedDown && linkedLeft && linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][8], drawX, drawY, 0);
                } else if (linkedUp && linkedDown && !linkedLeft && linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][7], drawX, drawY, 0);
                } else if (linkedUp && linkedDown && linkedLeft && !linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][6], drawX, drawY, 0);
                } else if (linkedUp && !linkedDown && linkedLeft && !linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][5], drawX, drawY, 0);
                } else if (linkedUp && !linkedDown && !linkedLeft && linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][4], drawX, drawY, 0);
                } else if (!linkedUp && linkedDown && !linkedLeft && linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][3], drawX, drawY, 0);
                } else if (!linkedUp && linkedDown && linkedLeft && !linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][2], drawX, drawY, 0);
                } else if (!linkedUp && !linkedDown && linkedLeft && linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][1], drawX, drawY, 0);
                } else if (linkedUp && linkedDown && !linkedLeft && !linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][0], drawX, drawY, 0);
                } else if (!linkedUp && !linkedDown && !linkedLeft && !linkedRight) {
                	// An isolated tile with no matching neighbour uses sprite 11 and no caps.
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][11], drawX, drawY, 0);
                } else if (!linkedUp && linkedDown && !linkedLeft && !linkedRight) {
                	// With a single neighbour, one cap is drawn on the opposite side: only x+1
                	// matching puts cap 0 at x-1.
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][0], drawX, drawY, 0);
                	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][0], drawX - tileSize, drawY, 0);
                } else if (linkedUp && !linkedDown && !linkedLeft && !linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][0], drawX, drawY, 0);
                	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][1], drawX + tileSize, drawY, 0);
                } else if (!linkedUp && !linkedDown && linkedLeft && !linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][1], drawX, drawY, 0);
                	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][3], drawX, drawY + tileSize, 0);
                } else if (!linkedUp && !linkedDown && !linkedLeft && linkedRight) {
                	MarkerRenderer.drawSizedIfVisible(wallSprites[typeIndex][1], drawX, drawY, 0);
                	MarkerRenderer.drawSizedIfVisible(wallEndSprites[typeIndex][2], drawX, drawY - tileSize, 0);
                }
            }
        }
    }
}
