/*
 * Spawns, animates, draws and applies the items the snake can pick up on the level grid. Items
 * live in two static lists, one for kind 0 score-and-growth items and one for kind 1 power-ups,
 * each with its own spawn countdown. loadIcons and initLists must run before update, renderAll,
 * isOccupied or findAt. On each frame, update ticks every item, drops those marked consumed and
 * rolls for new spawns, while activate applies an item's effect and marks it consumed. A magnet or
 * the subtype 10 power-up makes items fly to the snake head in tick, which then calls activate.
 */
package dormerix.level;

import dormerix.core.RandomSource;
import dormerix.ui.ScreenManager;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import dormerix.screens.PowerUpScreen;

import java.util.Vector;

public final class Pickup
{
    /**
     * Milliseconds left before a kind 1 item expires; kind 0 items never count it down.
     */
    private int lifetime;
    /**
     * Index into collectIcons for kind 0 or powerupIcons for kind 1, and selects the effect in
     * activate.
     */
    private int subtype;
    private int kind;
    /**
     * Growth added to the snake when a kind 0 item is activated.
     */
    private float amount;
    /**
     * Score added when a kind 0 item is activated.
     */
    private int value;
    /**
     * Grid tile used for spawn overlap checks and findAt; set to -1 once a magnet grabs the item,
     * which frees the tile.
     */
    private int gridX;
    private int gridY;
    /**
     * Pixel position used for drawing and magnet range checks; it moves toward the head while the
     * item is being attracted.
     */
    private float posX;
    private float posY;
    /**
     * Nonzero means already applied or expired; update removes such items, and activate uses it to
     * run only once.
     */
    private int consumed;
    /**
     * 0 while idle; once attraction starts it begins at 1 and grows by each frame's delta in
     * milliseconds.
     */
    private int attractTime;
    private static Image[] collectIcons;
    private static Image[] powerupIcons;
    /**
     * Milliseconds until the next kind 0 spawn attempt.
     */
    private static int collectSpawnTimer;
    /**
     * Milliseconds until the next kind 1 spawn attempt.
     */
    private static int powerupSpawnTimer;
    /**
     * Half the width of the first collect icon, e.g. 16 for a 32-pixel icon; valid only after
     * loadIcons.
     */
    public static float halfIconSize;
    private static Vector collectibles;
    private static Vector powerups;
    
    public Pickup() {
        super();
        this.attractTime = 0;
        this.consumed = 0;
        this.lifetime = 15000;
    }
    
    public static void loadIcons() {
        Pickup.collectIcons = new Image[4];
        for (int i = 0; i < Pickup.collectIcons.length; ++i) {
            Pickup.collectIcons[i] = ImageCache.load("/gameplay/collect_" + (i + 1) + ".png");
        }
        (Pickup.powerupIcons = new Image[11])[0] = ImageCache.load("/gameplay/powerup_magnet_ico.png");
        Pickup.powerupIcons[1] = ImageCache.load("/gameplay/powerup_score_multi_ico.png");
        Pickup.powerupIcons[2] = ImageCache.load("/gameplay/powerup_snail_ico.png");
        Pickup.powerupIcons[3] = ImageCache.load("/gameplay/powerup_extra_time_ico.png");
        Pickup.powerupIcons[4] = ImageCache.load("/gameplay/powerup_rocket_ico.png");
        Pickup.powerupIcons[5] = ImageCache.load("/gameplay/powerup_shrink_ico.png");
        Pickup.powerupIcons[6] = ImageCache.load("/gameplay/powerup_grow_ico.png");
        Pickup.powerupIcons[7] = ImageCache.load("/gameplay/powerup_impact_shield_ico.png");
        Pickup.powerupIcons[8] = ImageCache.load("/gameplay/powerup_magnet_ico.png");
        Pickup.powerupIcons[9] = ImageCache.load("/gameplay/powerup_mystery_box_ico.png");
        Pickup.powerupIcons[10] = ImageCache.load("/gameplay/powerup_bomb_ico.png");

        Pickup.halfIconSize = Pickup.collectIcons[0].getWidth() / 2.0f;
    }
    
    /**
     * Both lists start empty and both spawn timers start at 4000 ms, so nothing spawns during the
     * first four seconds.
     */
    public static void initLists() {
        Pickup.collectibles = new Vector();
        Pickup.powerups = new Vector();
        Pickup.collectSpawnTimer = 4000;
        Pickup.powerupSpawnTimer = 4000;
    }
    
    /**
     * Places one new item on a random free inner tile and sets its score, growth and the next
     * spawn delay; it adds nothing if no free tile turns up.
     */
    private static void spawn(final int kind, final int subtype) {
        final Pickup pickup = new Pickup();
        int attempts = 0;
        int gridX = 0;
        int gridY = 0;
        boolean done = false;
        // Pick a random free inner tile; give up after 40 tries
        while (!done) {
            // The offset of 1 and the width minus 2 keep the tile off the outer border ring: for
            // width 20, x is in 1..18.
            gridX = 1 + RandomSource.nextInt(LevelGrid.width - 2);
            gridY = 1 + RandomSource.nextInt(LevelGrid.height - 2);
            if (!LevelGrid.isWall(gridX, gridY) && !LevelGrid.isWalkable(gridX, gridY) && !Gameplay.snake.occupies(gridX, gridY) && !isOccupied(gridX, gridY)) {
                done = true;
            }
            ++attempts;
            // The count is checked after each try, so a tile found on the 41st try is also
            // dropped. The spawn timer is then left unchanged, and update retries about 100 ms
            // later.
            if (attempts > 40) {
                return;
            }
        }
        pickup.kind = kind;
        pickup.subtype = subtype;
        pickup.gridX = gridX;
        pickup.gridY = gridY;
        pickup.posX = LevelGrid.tileToX(gridX);
        pickup.posY = LevelGrid.tileToY(gridY);
        pickup.consumed = 0;
        // A kind 0 subtype outside 0..3 still joins the list, with value and amount left at 0.
        if (kind == 0) {
            if (subtype == 0) {
                pickup.value = Progress.scoreCollect1;
                pickup.amount = Progress.growthCollect1;
            }
            else if (subtype == 1) {
                pickup.value = Progress.scoreCollect2;
                pickup.amount = Progress.growthCollect2;
            }
            else if (subtype == 2) {
                pickup.value = Progress.scoreCollect3;
                pickup.amount = Progress.growthCollect3;
            }
            else if (subtype == 3) {
                pickup.value = Progress.scoreCollect4;
                pickup.amount = Progress.growthCollect4;
            }
            Pickup.collectibles.addElement(pickup);
            // The next kind 0 attempt comes 500 to 2500 ms later, in steps of 500.
            Pickup.collectSpawnTimer = 500 + RandomSource.nextInt(5) * 500;
        }
        else if (kind == 1) {
            Pickup.powerups.addElement(pickup);
            // The next kind 1 attempt comes 3000 to 12000 ms later, in steps of 1000.
            Pickup.powerupSpawnTimer = 3000 + RandomSource.nextInt(10) * 1000;
            // First appearance of a power-up type shows its info screen
            if (!CareerData.unlocked[subtype]) {
                CareerData.unlocked[subtype] = true;
                ScreenManager.setNext(new PowerUpScreen(subtype));
                ScreenManager.getNext().setPreviousScreen(ScreenManager.getCurrent());
                ScreenManager.setScreen(ScreenManager.getNext());
            }
        }
    }
    
    /**
     * Linear scan of both lists for an item whose tile matches; attracted items carry tile -1 and
     * never match a real tile.
     */
    public static boolean isOccupied(final int gridX, final int gridY) {
        for (int size = Pickup.collectibles.size(), i = 0; i < size; ++i) {
            final Pickup pickup;
            if ((pickup = (Pickup) Pickup.collectibles.elementAt(i)).gridX == gridX && pickup.gridY == gridY) {
                return true;
            }
        }
        for (int size2 = Pickup.powerups.size(), j = 0; j < size2; ++j) {
            final Pickup pickup2;
            if ((pickup2 = (Pickup) Pickup.powerups.elementAt(j)).gridX == gridX && pickup2.gridY == gridY) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same scan as isOccupied but returns the first match, kind 0 items before kind 1, or null
     * when none.
     */
    public static Pickup findAt(final int gridX, final int gridY) {
        for (int size = Pickup.collectibles.size(), i = 0; i < size; ++i) {
            final Pickup pickup;
            if ((pickup = (Pickup) Pickup.collectibles.elementAt(i)).gridX == gridX && pickup.gridY == gridY) {
                return pickup;
            }
        }
        for (int size2 = Pickup.powerups.size(), j = 0; j < size2; ++j) {
            final Pickup pickup2;
            if ((pickup2 = (Pickup) Pickup.powerups.elementAt(j)).gridX == gridX && pickup2.gridY == gridY) {
                return pickup2;
            }
        }
        return null;
    }
    
    public static void update(final int delta) {
        // Runs backwards so that removeElementAt does not skip the next element; an item consumed
        // during its own tick is removed in the same frame.
        for (int i = Pickup.collectibles.size() - 1; i >= 0; --i) {
            final Pickup pickup;
            (pickup = (Pickup) Pickup.collectibles.elementAt(i)).tick(delta);
            if (pickup.consumed > 0) {
                Pickup.collectibles.removeElementAt(i);
            }
        }
        for (int j = Pickup.powerups.size() - 1; j >= 0; --j) {
            final Pickup pickup2;
            (pickup2 = (Pickup) Pickup.powerups.elementAt(j)).tick(delta);
            if (pickup2.consumed > 0) {
                Pickup.powerups.removeElementAt(j);
            }
        }
        // The countdown stops at the first value at or below zero, so it never runs far negative.
        if (Pickup.collectSpawnTimer > 0) {
            Pickup.collectSpawnTimer -= delta;
        }
        // One roll per attempt: the subtype is picked uniformly from 4, and the roll is 0.0..99.9
        // in steps of 0.1. With chanceCollect2 at 30, subtype 1 spawns with chance 0.25 times
        // 0.30, which is 7.5%.
        if (Pickup.collectSpawnTimer <= 0 && Pickup.collectibles.size() < Progress.maxCollectibles) {
            final int type = RandomSource.nextInt(4);
            final float roll = RandomSource.nextInt(1000) / 10.0f;
            if (type == 0 && roll < Progress.chanceCollect1) {
                spawn(0, 0);
            }
            else if (type == 1 && roll < Progress.chanceCollect2) {
                spawn(0, 1);
            }
            else if (type == 2 && roll < Progress.chanceCollect3) {
                spawn(0, 2);
            }
            else if (type == 3 && roll < Progress.chanceCollect4) {
                spawn(0, 3);
            }
            // Added after every attempt. After a spawn it extends the new delay, e.g. 1000 becomes
            // 1100; after a failed roll, e.g. -16 becomes 84, so the next try comes about 100 ms
            // later.
            Pickup.collectSpawnTimer += 100;
        }
        if (Pickup.powerupSpawnTimer > 0) {
            Pickup.powerupSpawnTimer -= delta;
        }
        // Kind 1 items only spawn while none is on the board.
        if (Pickup.powerupSpawnTimer <= 0 && Pickup.powerups.size() <= 0) {
            // Subtypes 8 and 9 have no branch here, so a roll of them spawns nothing; magnet,
            // multiplier, snail, rocket and shield are skipped while already active, and extra
            // time needs mode 4.
            final int type2 = RandomSource.nextInt(11);
            final float roll2 = RandomSource.nextInt(1000) / 10.0f;
            if (!Gameplay.magnetActive && type2 == 0 && roll2 < Progress.chanceMagnet) {
                spawn(1, 0);
            }
            else if (!Gameplay.scoreMultiplierActive && type2 == 1 && roll2 < Progress.chanceScoreMultiplier) {
                spawn(1, 1);
            }
            else if (!Gameplay.snailActive && type2 == 2 && roll2 < Progress.chanceSnail) {
                spawn(1, 2);
            }
            else if (Gameplay.mode == 4 && type2 == 3 && roll2 < Progress.chanceExtraTime) {
                spawn(1, 3);
            }
            else if (!Gameplay.rocketActive && type2 == 4 && roll2 < Progress.chanceRocket) {
                spawn(1, 4);
            }
            else if (type2 == 5 && roll2 < Progress.chanceShrink) {
                spawn(1, 5);
            }
            else if (type2 == 6 && roll2 < Progress.chanceGrow) {
                spawn(1, 6);
            }
            else if (!Gameplay.impactShieldActive && type2 == 7 && roll2 < Progress.chanceImpactShield) {
                spawn(1, 7);
            }
            else if (type2 == 10 && roll2 < Progress.chanceBomb) {
                spawn(1, 10);
            }
            Pickup.powerupSpawnTimer += 100;
        }
    }
    
    /**
     * Kind 0 items are drawn first, so kind 1 items appear on top; each list is drawn from last to
     * first.
     */
    public static void renderAll() {
        for (int i = Pickup.collectibles.size() - 1; i >= 0; --i) {
            ((Pickup)Pickup.collectibles.elementAt(i)).render();
        }
        for (int j = Pickup.powerups.size() - 1; j >= 0; --j) {
            ((Pickup)Pickup.powerups.elementAt(j)).render();
        }
    }
    
    /**
     * The consumed guard makes repeat calls do nothing, which matters because tick can call this
     * on several frames in a row.
     */
    public final void activate() {
        if (this.consumed != 0) {
            return;
        }
        this.consumed = 1;
        if (this.kind == 0) {
            Gameplay.snake.growth += this.amount;
            ScoreCounter.addScore(this.value);
            ScoreCounter.addHit(1);
            // The exit opens only in mode 0, once the hit count reaches the threshold, and only
            // when the level has an exit (endX not -1).
            if (ScoreCounter.hits >= Progress.hitsToOpenExit && Gameplay.mode == 0 && LevelGrid.endX != -1) {
                LevelGrid.endVisible = true;
            }
        }
        else if (this.kind == 1) {
            if (this.subtype == 0) {
                Gameplay.magnetActive = true;
                // The same duration goes into both the level and the countdown timer.
                Gameplay.magnetLevel = (Gameplay.magnetTimer = CareerData.getMagnetDuration());
            }
            else if (this.subtype == 1) {
                Gameplay.scoreMultiplierActive = true;
                Gameplay.scoreMultiplierLevel = (Gameplay.scoreMultiplierTimer = CareerData.getScoreMultiplierDuration());
            }
            else if (this.subtype == 2) {
                Gameplay.snailActive = true;
                Gameplay.snailLevel = (Gameplay.snailTimer = CareerData.getSnailDuration());
                // The snail halves the current speed, and the rocket multiplies it by 1.5.
                Gameplay.snake.speed *= 0.5f;
            }
            else if (this.subtype == 3) {
                Gameplay.timeRemaining += CareerData.getExtraTimeSeconds() * 1000;
            }
            else if (this.subtype == 4) {
                Gameplay.rocketActive = true;
                Gameplay.rocketLevel = (Gameplay.rocketTimer = CareerData.getRocketDuration());
                Gameplay.snake.speed *= 1.5f;
            }
            else if (this.subtype == 5) {
                final int size = Gameplay.snake.positions.size();
                // Shrink and grow scale with the current length: 20 positions at 25% change growth
                // by 5.
                Gameplay.snake.growth -= size * (CareerData.getShrinkPercent() / 100.0f);
            }
            else if (this.subtype == 6) {
                final int size2 = Gameplay.snake.positions.size();
                Gameplay.snake.growth += size2 * (CareerData.getGrowPercent() / 100.0f);
            }
            else if (this.subtype == 7) {
                Gameplay.impactShieldActive = true;
                Gameplay.impactShieldLevel = (Gameplay.impactShieldTimer = CareerData.getImpactShieldDuration());
            }
            else if (this.subtype == 9) {
                ++Gameplay.bonusCount;
            }
            else if (this.subtype == 10) {
                // Pull every pickup still on the board toward the head
                for (int size3 = Pickup.collectibles.size(), i = 0; i < size3; ++i) {
                    final Pickup pickup;
                    if ((pickup = (Pickup) Pickup.collectibles.elementAt(i)).consumed == 0) {
                        pickup.attractTime = 1;
                    }
                }
                for (int size4 = Pickup.powerups.size(), j = 0; j < size4; ++j) {
                    final Pickup pickup2;
                    if ((pickup2 = (Pickup) Pickup.powerups.elementAt(j)).consumed == 0) {
                        pickup2.attractTime = 1;
                    }
                }
            }
            // Any kind 1 activation restarts the power-up countdown at 3000 to 12000 ms.
            Pickup.powerupSpawnTimer = 3000 + RandomSource.nextInt(10) * 1000;
        }
    }
    
    private void tick(final int delta) {
        if (this.kind == 1) {
            this.lifetime -= delta;
            if (this.lifetime <= 0) {
                // An expired item is only marked consumed and never activated, so it gives no
                // effect.
                this.consumed = 1;
            }
        }
        if (Gameplay.magnetActive && this.attractTime == 0) {
            final float headX = Snake.headX;
            final float headY = Snake.headY;
            // The check uses a square, not a circle, with half-side range times tile size: range 3
            // with 20-pixel tiles reaches 60 pixels on each side.
            final float radius = CareerData.getMagnetRange() * LevelGrid.tileSize;
            if (this.posX >= headX - radius && this.posX <= headX + radius && this.posY >= headY - radius && this.posY <= headY + radius) {
                this.attractTime = 1;
                this.gridX = -1;
                this.gridY = -1;
            }
        }
        // Each frame the item moves by the fraction attractTime/1000 of its remaining gap, capped
        // at 1, so it starts slowly and speeds up. Once more than 800 ms have passed, activate
        // runs before that frame's move.
        if (this.attractTime > 0) {
            float progress;
            if ((progress = this.attractTime / 1000.0f) > 1.0f) {
                progress = 1.0f;
            }
            if (progress > 0.8f) {
                this.activate();
            }
            this.posX += (Snake.headX - this.posX) * progress;
            this.posY += (Snake.headY - this.posY) * progress;
            this.attractTime += delta;
        }
    }
    
    private void render() {
        // A kind other than 0 uses powerupIcons, and subtype must be a valid index into the chosen
        // array.
        if (this.kind == 0) {
            MarkerRenderer.drawIconIfVisible(Pickup.collectIcons[this.subtype], this.posX, this.posY);
        }
        else {
            MarkerRenderer.drawIconIfVisible(Pickup.powerupIcons[this.subtype], this.posX, this.posY);
        }
    }
}
