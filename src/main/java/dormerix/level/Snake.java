/*
 * Moves and draws a snake that travels continuously in pixels while also tracking the grid cell
 * each segment occupies. reset seeds two index-aligned lists, positions (pixel point and unit
 * direction per segment) and cells (grid cell plus a corner code). update advances them by elapsed
 * time: it speeds up, grows or shrinks, turns at cell centres, wraps at edges, follows portals and
 * the exit, and handles collisions, with the shield turning a crash into a stun. render reads the
 * same lists to draw straight pieces, corners, head and tail from the static frames. loadFrames
 * must run before render and reset before update or render; the animation frame, portal
 * redirection and exit state are static and shared.
 */
package dormerix.level;

import dormerix.core.Board;
import dormerix.core.math.Camera;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import java.util.Vector;

public final class Snake
{
	/**
	 * Fills the static frame tables used by every snake. Body, corner and mirrored-corner rows are
	 * indexed by the rotation index from angleToIndex, then by animFrame from 0 to 2. When the
	 * second or third frame of a row loads as null, the row reuses its first frame, so the
	 * three-step animation still cycles. Head and tail frames get no such fallback.
	 */
	public static void loadFrames()
	{
		headFrames = new Image[4];
		headFrames[0] = ImageCache.load("/gameplay/snake_anim/snake_1_head_1_rot_0.png");
		headFrames[1] = ImageCache.load("/gameplay/snake_anim/snake_1_head_1_rot_1.png");
		headFrames[2] = ImageCache.load("/gameplay/snake_anim/snake_1_head_1_rot_2.png");
		headFrames[3] = ImageCache.load("/gameplay/snake_anim/snake_1_head_1_rot_3.png");

		tailFrames = new Image[4];
		tailFrames[0] = ImageCache.load("/gameplay/snake_anim/snake_1_tail_1_rot_0.png");
		tailFrames[1] = ImageCache.load("/gameplay/snake_anim/snake_1_tail_1_rot_1.png");
		tailFrames[2] = ImageCache.load("/gameplay/snake_anim/snake_1_tail_1_rot_2.png");
		tailFrames[3] = ImageCache.load("/gameplay/snake_anim/snake_1_tail_1_rot_3.png");

		bodyFrames = new Image[4][3];
		for (int i = 0; i < 4; i++)
		{
			bodyFrames[i] = new Image[3];
			bodyFrames[i][0] = ImageCache.load("/gameplay/snake_anim/snake_1_body_1_rot_" + i + ".png");
			bodyFrames[i][1] = ImageCache.load("/gameplay/snake_anim/snake_1_body_2_rot_" + i + ".png");
			if (bodyFrames[i][1] == null)
			{
				bodyFrames[i][1] = bodyFrames[i][0];
			}
			bodyFrames[i][2] = ImageCache.load("/gameplay/snake_anim/snake_1_body_3_rot_" + i + ".png");
			if (bodyFrames[i][2] == null)
			{
				bodyFrames[i][2] = bodyFrames[i][0];
			}
		}

		cornerFrames = new Image[4][3];
		for (int i = 0; i < 4; i++)
		{
			cornerFrames[i] = new Image[3];
			cornerFrames[i][0] = ImageCache.load("/gameplay/snake_anim/snake_1_corner_1_rot_" + i + ".png");
			cornerFrames[i][1] = ImageCache.load("/gameplay/snake_anim/snake_1_corner_2_rot_" + i + ".png");
			if (cornerFrames[i][1] == null)
			{
				cornerFrames[i][1] = cornerFrames[i][0];
			}
			cornerFrames[i][2] = ImageCache.load("/gameplay/snake_anim/snake_1_corner_3_rot_" + i + ".png");
			if (cornerFrames[i][2] == null)
			{
				cornerFrames[i][2] = cornerFrames[i][0];
			}
		}

		mirrorCornerFrames = new Image[4][3];
		for (int i = 0; i < 4; i++)
		{
			mirrorCornerFrames[i] = new Image[3];
			mirrorCornerFrames[i][0] = ImageCache.load("/gameplay/snake_anim/snake_1_corner_1_mirror_rot_" + i + ".png");
			mirrorCornerFrames[i][1] = ImageCache.load("/gameplay/snake_anim/snake_1_corner_2_mirror_rot_" + i + ".png");
			if (mirrorCornerFrames[i][1] == null)
			{
				mirrorCornerFrames[i][1] = mirrorCornerFrames[i][0];
			}
			mirrorCornerFrames[i][2] = ImageCache.load("/gameplay/snake_anim/snake_1_corner_3_mirror_rot_" + i + ".png");
			if (mirrorCornerFrames[i][2] == null)
			{
				mirrorCornerFrames[i][2] = mirrorCornerFrames[i][0];
			}
		}

		// imageSize is the width of the first body frame; render divides pixel distances by it to
		// get trim fractions, e.g. width 32 gives halfSize 16.
		imageSize = bodyFrames[0][0].getWidth();
		halfSize = imageSize / 2.0F;
	}

	/**
	 * Builds three segments at column 2*width and rows 2*height, 2*height-1 and 2*height-2, which
	 * is outside the grid, with the head on the largest row and every segment heading toward
	 * larger rows. Because redirecting starts true, the portal and exit branches in update are
	 * skipped on the first boundary crossing and the redirecting branch moves the head onto the
	 * start cell.
	 */
	public final void reset()
	{
		positions = new Vector();
		cells = new Vector();

		speed = Progress.initialSpeed;
		renderSpeed = speed;

		addSegment(LevelGrid.width << 1, LevelGrid.height << 1);
		addSegment(LevelGrid.width << 1, (LevelGrid.height << 1) - 1);
		addSegment(LevelGrid.width << 1, (LevelGrid.height << 1) - 2);

		growth = Progress.initialGrowth;

		animFrame = 0;
		redirecting = true;
		targetX = LevelGrid.startX;
		targetY = LevelGrid.startY;

		teleported = false;
	}

	/**
	 * Appends one cell and one matching position, so both lists stay index-aligned. The position
	 * sits on the cell centre, with top from tileToX and left from tileToY, and its direction is
	 * right = 0, bottom = 1.
	 */
	private void addSegment(int col, int row) {
		PickupSlot cell = new PickupSlot(this);
		cell.col = col;
		cell.row = row;
		cells.addElement(cell);

		Bounds b = new Bounds();
		b.top = LevelGrid.tileToX(col);
		b.left = LevelGrid.tileToY(row);
		b.right = 0.0F;
		b.bottom = 1.0F;
		positions.addElement(b);
	}

	/**
	 * While stunned with the shield the latest call wins. Otherwise a turn is queued only if none is
	 * pending, an opposite turn cancels it, and a repeat with the same sign is ignored.
	 */
	public final void setTurn(int dir)
	{
		// During a shield stun the stored value is replaced outright, so the last input before the
		// stun ends decides which side update tries first.
		if ((Gameplay.impactShieldActive) && (blocked))
		{
			turnDirection = dir;
			return;
		}

		// Only take a new turn when none is pending.
		if (turnDirection == 0) { turnDirection = dir; return; }
		// An opposite turn cancels the pending one.
		if ((turnDirection > 0 && dir < 0) || (turnDirection < 0 && dir > 0)) turnDirection = 0;
	}

	/**
	 * Scans every cell, including the tail cell that is about to be vacated, so that cell still
	 * counts as occupied for collision and turn checks.
	 */
	public final boolean occupies(int col, int row)
	{
		for (int i = 0; i < cells.size(); i++)
		{
			PickupSlot c = (PickupSlot)cells.elementAt(i);
			if ((c.col == col) && (c.row == row)) return true;
		}
		return false;
	}

	/**
	 * Returns the head's unit direction through Camera.x and Camera.y, not a return value. Callers
	 * must read them at once, because stepDirection overwrites the same fields; with no segments
	 * they are left unchanged.
	 */
	public final void syncDirection() {
		if (positions.size() > 0) {
			Bounds b = (Bounds)positions.elementAt(0);
			Camera.x = b.right;
			Camera.y = b.bottom;
		}
	}

	/**
	 * Writes the head position minus Gameplay.cameraX/cameraY into Camera.x/Camera.y; with no
	 * segments it does nothing.
	 */
	public final void syncPosition() {
		if (positions.size() > 0) {
			Bounds b = (Bounds)positions.elementAt(0);
			Camera.x = b.top - Gameplay.cameraX;
			Camera.y = b.left - Gameplay.cameraY;
		}
	}

	/*
	 * Turns the head at its current cell once the head is close enough
	 * to the cell's centre.
	 */
	private void tryTurn(float dt) {
		// A pending turn stays queued, not cleared, while the head sits on a border cell, a portal
		// cell or a cell that already holds a corner, or has not yet reached the turning window;
		// only a blocked target cell clears it.
		if (turnDirection == 0) return;
		if (positions.size() <= 0) return;
		// The head cell already holds a turn.
		if (((PickupSlot)cells.elementAt(0)).age != 0) return;

		// traveled is how far past the cell centre a turn may still fire: twice this frame's
		// travel, but at least half an offset. For example, dt 0.02 and speed 100 give 4, which is
		// raised to 8 when offset is 16.
		float traveled = dt * speed * 2.0F;
		if (traveled <= LevelGrid.offset / 2.0F)
			traveled = LevelGrid.offset / 2.0F;

		// While stunned with the shield, allow a full tile of travel.
		if (Gameplay.impactShieldActive && blocked) {
			traveled = LevelGrid.tileSize;
		}

		Bounds b = (Bounds)positions.elementAt(0);
		PickupSlot c = (PickupSlot)cells.elementAt(0);

		if (c.col <= 0 || c.col >= LevelGrid.width - 1) return;
		if (c.row <= 0 || c.row >= LevelGrid.height - 1) return;
		if (LevelGrid.getPortalType(c.col, c.row) >= 0) return;

		float grid_x = LevelGrid.tileToX(c.col);
		float grid_y = LevelGrid.tileToY(c.row);

		// Sign convention: moving right, +1 sends the head to row+1; moving left, to row-1; moving
		// down, to col-1; moving up, to col+1. The wall and occupancy test in each branch checks
		// exactly that cell.
		if (b.right != 0.0F) {
			// Moving right
			if (b.right > 0.0F) {
				// The head must be at or past the cell centre by no more than traveled. The
				// overshoot dist is moved onto the new axis, so path length is kept: 3 px past
				// centre with turn -1 ends 3 px toward smaller y on the centre column.
				if (grid_x <= b.top && grid_x + traveled >= b.top) {
					if (occupies(c.col, c.row + turnDirection) || LevelGrid.isWall(c.col, c.row + turnDirection)) {
						turnDirection = 0;
						return;
					}
					float dist = Math.abs(b.top - grid_x);
					b.left = b.left + dist * (float)turnDirection;
					b.top = grid_x;
					b.bottom = 1 * turnDirection;
					b.right = 0.0F;
					// age records the corner for render: its size is 1 when turning out of upward
					// travel, 2 from rightward, 3 from downward and 4 from leftward, and its sign
					// is the turn side. Moving right with turn -1 gives -2.
					c.age = turnDirection << 1;
					turnDirection = 0;
				}
			}
			// Moving left
			else if (b.right < 0.0F && grid_x >= b.top && grid_x - traveled <= b.top) {
				if (occupies(c.col, c.row - turnDirection) || LevelGrid.isWall(c.col, c.row - turnDirection)) {
					turnDirection = 0;
					return;
				}
				float dist = Math.abs(b.top - grid_x);
				b.left = b.left - dist * (float)turnDirection;
				b.top = grid_x;
				b.bottom = -1 * turnDirection;
				b.right = 0.0F;
				c.age = turnDirection << 2;
				turnDirection = 0;
			}
		} else {
			// Moving down
			if (b.bottom > 0.0F && grid_y <= b.left && grid_y + traveled >= b.left) {
				if (occupies(c.col - turnDirection, c.row) || LevelGrid.isWall(c.col - turnDirection, c.row)) {
					turnDirection = 0;
					return;
				}
				float dist = Math.abs(b.left - grid_y);
				b.left = grid_y;
				b.top = b.top - dist * (float)turnDirection;
				b.bottom = 0.0F;
				b.right = (float)(-1 * turnDirection);
				c.age = turnDirection * 3;
				turnDirection = 0;
			}
			// Moving up
			else if (b.bottom < 0.0F && grid_y >= b.left && grid_y - traveled <= b.left) {
				if (occupies(c.col + turnDirection, c.row) || LevelGrid.isWall(c.col + turnDirection, c.row)) {
					turnDirection = 0;
					return;
				}
				float dist = Math.abs(b.left - grid_y);
				b.left = grid_y;
				b.top = b.top + dist * (float)turnDirection;
				b.bottom = 0.0F;
				b.right = (float)(1 * turnDirection);
				c.age = turnDirection;
				turnDirection = 0;
			}
		}
	}

	/**
	 * Writes the unit step from `from` to `to` into Camera.x and Camera.y. It returns true only
	 * when the cells differ and lie at most one apart on each axis, so a wrap or portal jump
	 * returns false. Camera.x is already written when only the row gap fails. Example: from (3,5)
	 * to (4,5) gives (1,0).
	 */
	private static boolean stepDirection(PickupSlot from, PickupSlot to)
	{
		if ((from.col == to.col) && (from.row == to.row))
		{
			return false;
		}

		int dx = from.col - to.col;
		int dy = from.row - to.row;

		if ((dx < -1) || (dx > 1)) return false;
		if (to.col == from.col)
			Camera.x = 0.0F;
		else if (to.col > from.col) {
			Camera.x = 1.0F;
		} else {
			Camera.x = -1.0F;
		}
		if (dy < -1) return false;
		if (dy > 1) return false;
		if (to.row == from.row)
			Camera.y = 0.0F;
		else if (to.row > from.row) {
			Camera.y = 1.0F;
		} else {
			Camera.y = -1.0F;
		}

		return true;
	}

	/**
	 * True for the four side neighbours and also for the same cell; false for diagonals and
	 * anything farther, so a wrap or portal jump reads as not adjacent.
	 */
	private static boolean isAdjacent(PickupSlot a, PickupSlot b)
	{
		int dx = a.col - b.col;
		int dz = a.row - b.row;
		return ((dx >= -1) && (dx <= 1) && (dz == 0)) || ((dz >= -1) && (dz <= 1) && (dx == 0));
	}

	/**
	 * Used only by stun recovery to find a free side: a wall or any own cell counts as blocked.
	 */
	private boolean isBlocked(int col, int row) {
		if (LevelGrid.isWall(col, row)) return true;
		if (occupies(col, row)) return true;
		return false;
	}

	public final void update(int elapsed) {
		// elapsed is in milliseconds; dt is in seconds.
		float dt = (float)elapsed / 1000.0F;

		// Accelerate the snake.
		if ((!blocked) && (!Snake.teleported) && (!Gameplay.rocketActive) && (Gameplay.mode != 2)) {
			// Below initialSpeed the snake gains acceleration*1000 per second; below maxSpeed it
			// gains a further acceleration per second, and both can apply in the same call. With
			// acceleration 0.5 and dt 0.02 that is +10 and +0.01. No speed-up happens while
			// blocked, after the exit, during the rocket or in mode 2.
			if (speed < Progress.initialSpeed) {
				speed += Progress.acceleration * dt * 1000.0F;
			}
			if (speed < Progress.maxSpeed) {
				speed += Progress.acceleration * dt;
			}
			renderSpeed = speed;
		}

		// Advance animation frame based on distance traveled.
		distanceAccum += dt * speed;
		// framePeriod reduces to LevelGrid.offset. Each offset of travel moves the shared
		// animFrame through 0, 1, 2, and the loop catches up when one update covers several
		// periods.
		float framePeriod = LevelGrid.offset * 2.0F / 2.0F;
		while (distanceAccum >= framePeriod) {
			distanceAccum -= framePeriod;
			animFrame++;
			if (animFrame >= 3) animFrame = 0;
		}

		// Grow tail: append new segment at current tail position.
		float dti = dt;
		Snake s = this;
		int n = s.positions.size();
		// A whole unit of growth is spent only when the last two cells have no corner, sit side by
		// side, move the same non-zero way, and no earlier copy is still settling. Otherwise the
		// unit waits for a later update.
		if ((s.growth >= 1.0F) && (!s.tailAdjusting) && (n > 1)) {
			Bounds tail = (Bounds)s.positions.elementAt(n - 1);
			Bounds prev = (Bounds)s.positions.elementAt(n - 2);
			PickupSlot tailCell = (PickupSlot)s.cells.elementAt(n - 1);
			PickupSlot prevCell = (PickupSlot)s.cells.elementAt(n - 2);
			if ((tailCell.age != 0) || (prevCell.age != 0) || (!isAdjacent(tailCell, prevCell)) || (tail.right != prev.right) || (tail.bottom != prev.bottom) || ((tail.right == 0.0F) && (tail.bottom == 0.0F))) {
				;
			} else {
				s.growth -= 1.0F;

				Snake os = s;
				PickupSlot cell = (PickupSlot)s.cells.elementAt(os.cells.size() - 1);
				Bounds pos = (Bounds)os.positions.elementAt(os.positions.size() - 1);

				// The new tail duplicates the current tail's cell, age and position exactly;
				// tailAdjusting then holds it still in the movement loop until it trails by a full
				// tile.
				PickupSlot newCell = new PickupSlot(os);
				newCell.col = cell.col;
				newCell.row = cell.row;
				newCell.age = cell.age;
				os.cells.addElement(newCell);

				Bounds newPos = new Bounds();
				newPos.top = pos.top;
				newPos.left = pos.left;
				newPos.right = pos.right;
				newPos.bottom = pos.bottom;
				os.positions.addElement(newPos);

				s.tailAdjusting = true;
			}
		}

		if ((n = s.positions.size()) > 0) {
			// The stun counts down by Board.stunDecay per call, whatever elapsed is; from 1500
			// with a decay of 100 it ends on the fifteenth call.
			if ((s.blocked) && (s.stunTimer > 0)) {
				s.stunTimer -= Board.stunDecay;
				if (s.stunTimer <= 0) {
					// The pending turn's target, (col - bottom*turn, row + right*turn), is the
					// same cell tryTurn tests for that direction.
					PickupSlot hc = (PickupSlot)s.cells.elementAt(0);
					Bounds hb = (Bounds)s.positions.elementAt(0);

					// Drop the pending turn if the cell it leads to is blocked.
					if ((s.turnDirection != 0) && (s.isBlocked((int)(hc.col - hb.bottom * (float)s.turnDirection), (int)(hc.row + hb.right * (float)s.turnDirection))))
					{
						s.turnDirection = 0;
					}

					// With no usable turn, t = -1 is tried before t = 1. If neither side is free,
					// the shield is switched off, so the next collision stops the snake through
					// startEnding instead of stunning it.
					if (s.turnDirection == 0) {
						// Each branch maps the free side to the turn sign tryTurn expects; for
						// example, moving down, a free col+1 needs turn -1.
						if (hb.right != 0.0F) {
							if (hb.right > 0.0F) {
								if (!s.isBlocked(hc.col, hc.row - 1)) s.turnDirection = -1;
								else if (!s.isBlocked(hc.col, hc.row + 1)) s.turnDirection = 1;
							} else if (!s.isBlocked(hc.col, hc.row + 1)) s.turnDirection = -1;
							else if (!s.isBlocked(hc.col, hc.row - 1)) s.turnDirection = 1;
						} else if (hb.bottom > 0.0F) {
							if (!s.isBlocked(hc.col + 1, hc.row)) s.turnDirection = -1;
							else if (!s.isBlocked(hc.col - 1, hc.row)) s.turnDirection = 1;
						} else if (!s.isBlocked(hc.col - 1, hc.row)) s.turnDirection = -1;
						else if (!s.isBlocked(hc.col + 1, hc.row)) s.turnDirection = 1;
					}
					if (s.turnDirection == 0) {
						Gameplay.impactShieldActive = false;
						Gameplay.impactShieldTimer = 0;
						Gameplay.impactShieldLevel = 0;
					} else {
						// tryTurn runs while blocked and the shield are still set, so its window
						// widens to a full tile and the head turns from where it stopped; blocked
						// is cleared only afterwards.
						s.tryTurn(dti);
					}
					s.stunTimer = 0;
					s.blocked = false;
				}
			}

			float segLen = LevelGrid.offset;
			// The travel is cut into steps of at most one offset, and each pass of the loop
			// inserts at most one head cell. For example, 40 px with offset 16 runs as 16, 16 and
			// 8.
			float remaining = dti * s.speed * Gameplay.scale;

			while (remaining > 0.0F) {
				float move = remaining;
				if (move > segLen) move = segLen;

				int segCount = s.positions.size();
				Bounds prevSeg = null;
				int gridCross = 0;

				// Shrink while growth is below -1 and the snake is long enough.
				int shouldShrink = ((s.growth < -1.0F) && (segCount > 3)) ? 1 : 0;
				// Growth below -1 on a snake of only three segments is discarded; shrinking needs
				// more than three, so the snake never drops below three.
				if ((shouldShrink == 0) && (s.growth < -1.0F)) {
					s.growth = 0.0F;
				}

				// While blocked no segment moves, but remaining is still used up, so travel does
				// not build up during a stun.
				if (!s.blocked) {

					// Advance each segment.
					for (int i = 0; i < segCount; i++) {
						Bounds seg = (Bounds)s.positions.elementAt(i);

						if ((s.tailAdjusting) && (i == segCount - 1) && (prevSeg != null)) {
							// New tail segment waits until it is a full tile behind the previous one.
							float extra = (float)Math.abs(prevSeg.left - seg.left);
							if (seg.right != 0.0F)
								extra = (float)Math.abs(prevSeg.top - seg.top);
							// The copied tail stays put until the gap to the segment ahead reaches
							// tileSize. A 10 px gap with tileSize 16 gives -6 and waits; at 0 or
							// more it snaps exactly one tile behind along its direction.
							float dist = extra - LevelGrid.tileSize;
							if (dist >= 0.0F) {
								// Snap to exact position adjacent to previous segment.
								seg.top = prevSeg.top - LevelGrid.tileSize * seg.right;
								seg.left = prevSeg.left - LevelGrid.tileSize * seg.bottom;
								s.tailAdjusting = false;
							}
						} else {
							// While shrinking the head stays still and segment 1 closes in on it;
							// that segment is removed once it crosses into the next cell.
							if ((i == 0) && (shouldShrink != 0)) {
								// Shrinking head is frozen.
							} else {
								seg.top += seg.right * move;
								seg.left += seg.bottom * move;
							}
						}

						if (i == 0) {
							// === Head movement ===

							// Check for turn opportunity at grid intersection.
							s.tryTurn(dti);

							if (seg.right != 0.0F) {
								// The head has entered the next cell once it is at least one
								// offset from its cell centre along its axis.
								float passed = (float)Math.abs(seg.top - LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(0)).col));
								if (Math.floor(passed / LevelGrid.offset) > 0.0D)
									gridCross = 1;
							} else {
								float passed = (float)Math.abs(seg.left - LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(0)).row));
								if (Math.floor(passed / LevelGrid.offset) > 0.0D) {
									gridCross = 1;
								}
							}

							if (gridCross != 0)
							{
								PickupSlot newHead = new PickupSlot(s);
								// The direction components are -1, 0 or 1, so the new head is the
								// side neighbour in the direction of travel.
								newHead.col = (((PickupSlot)s.cells.elementAt(0)).col + (int)seg.right);
								newHead.row = (((PickupSlot)s.cells.elementAt(0)).row + (int)seg.bottom);

								boolean boundsWrapped = false;

								// Wrapping is skipped after the exit, so the head can leave the
								// grid toward the far-away target.
								if (!teleported) {
									if (newHead.col < 0) {
										// Wrap: left edge -> right edge.
										newHead.col = (LevelGrid.width - 1);
										// overflow is how far the head has passed the boundary.
										// With offset 16 and the head 18 px left of column 0's
										// centre, overflow is 2 and the head is placed at
										// tileToX(width-1) + 16 - 2.
										float overflow = Math.abs(LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(0)).col) - seg.top) - LevelGrid.offset;
										seg.top = LevelGrid.tileToX(newHead.col) + LevelGrid.offset - overflow;
										boundsWrapped = true;
									} else if (newHead.col >= LevelGrid.width) {
										// Wrap: right edge -> left edge.
										newHead.col = 0;
										float overflow = Math.abs(LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(0)).col) - seg.top) - LevelGrid.offset;
										seg.top = LevelGrid.tileToX(newHead.col) - LevelGrid.offset + overflow;
										boundsWrapped = true;
									}
									if (newHead.row < 0) {
										// Wrap: top edge -> bottom edge.
										newHead.row = (LevelGrid.height - 1);
										float overflow = Math.abs(LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(0)).row) - seg.left) - LevelGrid.offset;
										seg.left = LevelGrid.tileToY(newHead.row) + LevelGrid.offset - overflow;
										boundsWrapped = true;
									} else if (newHead.row >= LevelGrid.height) {
										// Wrap: bottom edge -> top edge.
										newHead.row = 0;
										float overflow = Math.abs(LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(0)).row) - seg.left) - LevelGrid.offset;
										seg.left = LevelGrid.tileToY(newHead.row) - LevelGrid.offset + overflow;
										boundsWrapped = true;
									}
								}
								// Entering one end of a portal pair only arms redirecting and
								// records the other end. The jump happens at the next boundary
								// crossing, through the redirecting branch, after the head has
								// passed through the portal cell.
								int pt = LevelGrid.getPortalType(newHead.col, newHead.row);
								if ((pt >= 0) && (!redirecting)) {
									redirecting = true;
									if ((LevelGrid.portalX[pt][0] == newHead.col) && (LevelGrid.portalY[pt][0] == newHead.row)) {
										targetX = LevelGrid.portalX[pt][1];
										targetY = LevelGrid.portalY[pt][1];
									} else {
										targetX = LevelGrid.portalX[pt][0];
										targetY = LevelGrid.portalY[pt][0];
									}
								} else if ((LevelGrid.endVisible) && (!redirecting) && (newHead.col == LevelGrid.endX) && (newHead.row == LevelGrid.endY)) {
									// The exit target is ten times the grid size, far outside the
									// grid; the next crossing moves the head there at
									// teleportSpeed.
									redirecting = true;
									targetX = (LevelGrid.width * 10);
									targetY = (LevelGrid.height * 10);
									s.speed = Progress.teleportSpeed;
									Snake.teleported = true;
								}
								else if (redirecting) {
									// The head keeps its offset from the cell boundary along its
									// axis, is centred on the target on the other axis, and takes
									// the target as its new cell; redirecting is cleared.
									if (seg.right != 0.0F) {
										float diff = LevelGrid.tileToX(newHead.col) - seg.top;
										seg.top = LevelGrid.tileToX(targetX) - diff;
										seg.left = LevelGrid.tileToY(targetY);
									} else {
										float diff = LevelGrid.tileToY(newHead.row) - seg.left;
										seg.left = LevelGrid.tileToY(targetY) - diff;
										seg.top = LevelGrid.tileToX(targetX);
									}
									newHead.col = targetX;
									newHead.row = targetY;
									redirecting = false;
									boundsWrapped = true;
								}
								// Every wrap and every relocation starts a 2000 slowdown at factor
								// 0.5.
								if (boundsWrapped) {
									Gameplay.slowdownTime = 2000;
									Gameplay.speedFactor = 0.5F;
								}

								// Setting drawTail makes render draw a corner on the tail cell
								// again, until the tail next turns.
								s.drawTail = true;
								// An interior wall tile entered with the shield is cleared to '0'
								// before the collision test below, so it does not block.
								if ((Gameplay.impactShieldActive) && (Gameplay.impactShieldTimer > 0) && (LevelGrid.isWall(newHead.col, newHead.row)) && (LevelGrid.isInterior(newHead.col, newHead.row))) {
									LevelGrid.tiles[newHead.col][newHead.row] = '0';
									Gameplay.slowdownTime = 1000;
									Gameplay.speedFactor = 0.2F;
								}
								// A collision stuns for 1500 with the shield; otherwise the snake
								// stops and startEnding(false) runs. The blocked head cell is never
								// inserted.
								if ((LevelGrid.isWall(newHead.col, newHead.row)) || (s.occupies(newHead.col, newHead.row))) {
									// gridCross is reset so the body does not retarget, because
									// the blocked cell is not inserted.
									s.blocked = true;
									gridCross = 0;
									if ((Gameplay.impactShieldActive) && (Gameplay.impactShieldTimer > 0)) {
										s.stunTimer = 1500;
										Gameplay.slowdownTime = 2000;
										Gameplay.speedFactor = 0.0F;
									} else {
										s.speed = 0.0F;
										s.renderSpeed = s.speed;
										Gameplay.startEnding(false);
									}
								} else if (Pickup.isOccupied(newHead.col, newHead.row)) {
									// A pickup on the entered cell is activated before the cell is
									// inserted.
									Pickup.findAt(newHead.col, newHead.row).activate();
								}
								Snake os = s;
								// startVisible is cleared on the first crossing at which every
								// cell lies inside the grid; any cell outside breaks out of the
								// labelled block, so the start marker stays while the snake is
								// still entering.
								checkStart:
								if (LevelGrid.startVisible) {
									int sn = os.cells.size();
									for (int k = 0; k < sn; k++) {
										PickupSlot c = (PickupSlot)os.cells.elementAt(k);
										if ((c.col < 0) || (c.col >= LevelGrid.width) || (c.row < 0) || (c.row >= LevelGrid.height)) break checkStart;
									}
									LevelGrid.startVisible = false;
								}

								// After the exit, the ending starts only once every cell lies
								// outside the grid; one cell still inside keeps the snake moving.
								boolean allOut = false;
								if (Snake.teleported) {
									allOut = true;
									int sn = os.cells.size();
									for (int k = 0; k < sn; k++) {
										PickupSlot c = (PickupSlot)os.cells.elementAt(k);
										if ((c.col >= 0) && (c.col < LevelGrid.width) && (c.row >= 0) && (c.row < LevelGrid.height)) {
											allOut = false;
											break;
										}
									}
								}
								if (allOut) {
									Gameplay.startEnding(false);
									s.speed = 0.0F;
								}
								// Inserting at 0 leaves cells one longer than positions. The trim
								// at the end of the pass drops the last cell, so each cell index
								// now names the cell one step ahead of where it pointed before.
								if (!s.blocked) {
									s.cells.insertElementAt(newHead, 0);
								}
							}
						} else {
							// === Body segment movement ===

							if ((shouldShrink != 0) && (i == 1)) {
								// While shrinking, crossing is measured on segment 1 against
								// cells[1], because the frozen head never crosses.
								if (seg.right != 0.0F) {
									float passed = (float)Math.abs(seg.top - LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(1)).col));
									if (Math.floor(passed / LevelGrid.offset) > 0.0D)
										gridCross = 1;
								} else {
									float passed = (float)Math.abs(seg.left - LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(1)).row));
									if (Math.floor(passed / LevelGrid.offset) > 0.0D) {
										gridCross = 1;
									}
								}
							}

							// Cell this segment heads for; shifted by one while shrinking.
							int adjIndex = i;
							// While shrinking, segment i aims one index lower, because no head
							// cell was inserted to shift the indices.
							if ((gridCross != 0) && (shouldShrink != 0)) {
								adjIndex = i - 1;
							}
							// On a crossing, each body segment takes the direction from its old
							// cell (adjIndex+1) to its new one (adjIndex). When those cells are
							// not neighbours, as after a wrap or portal, the segment is moved to
							// the new cell's far side and keeps its overflow; when both are the
							// same cell nothing changes.
							if (gridCross != 0) {
								if (stepDirection((PickupSlot)s.cells.elementAt(adjIndex + 1), (PickupSlot)s.cells.elementAt(adjIndex)))
								{
									seg.right = Camera.x;
									seg.bottom = Camera.y;
								}
								else if (!isAdjacent((PickupSlot)s.cells.elementAt(adjIndex + 1), (PickupSlot)s.cells.elementAt(adjIndex)))
								{
									if (seg.right != 0.0F) {
										float overflow = Math.abs(LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(adjIndex + 1)).col) - seg.top) - LevelGrid.offset;
										if (seg.right > 0.0F)
											seg.top = (LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(adjIndex)).col) - LevelGrid.offset + overflow);
										else
											seg.top = (LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(adjIndex)).col) + LevelGrid.offset - overflow);
										seg.left = (LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(adjIndex)).row));
									} else {
										float overflow = Math.abs(LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(adjIndex + 1)).row) - seg.left) - LevelGrid.offset;
										if (seg.bottom > 0.0F)
											seg.left = (LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(adjIndex)).row) - LevelGrid.offset + overflow);
										else
											seg.left = (LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(adjIndex)).row) + LevelGrid.offset - overflow);
										seg.top = (LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(adjIndex)).col));
									}
								}
							}
							float dX = LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(adjIndex)).col);
							float dY = LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(adjIndex)).row);

							// Axis snap: align orthogonal coordinate to grid.
							if ((seg.top != dX) && (seg.left != dY)) {
								// If the segment is off the target on both axes, the off-axis
								// distance is moved onto its travel axis. Moving right with y off
								// by 3 gives x += 3 and y = dY, which keeps the distance
								// travelled.
								if (seg.right != 0.0F) {
									float overflow = Math.abs(seg.left - dY);
									seg.top += overflow * seg.right;
									seg.left = dY;
								} else {
									float overflow = Math.abs(seg.top - dX);
									seg.left += overflow * seg.bottom;
									seg.top = dX;
								}
							}

							// Turn corner: if segment passed its target, redirect to follow direction.
							boolean pastTarget = false;
							// overflow is how far the segment has gone past its target cell centre
							// along its direction.
							float overflow = 0.0F;

							if (seg.right != 0.0F) {
								dX = LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(adjIndex)).col);
								if ((seg.right > 0.0F) && (seg.top >= dX)) {
									pastTarget = true;
									overflow = (float)Math.abs(seg.top - dX);
								} else if ((seg.right < 0.0F) && (seg.top <= dX)) {
									pastTarget = true;
									overflow = (float)Math.abs(seg.top - dX);
								}
							} else {
								dY = LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(adjIndex)).row);
								if ((seg.bottom > 0.0F) && (seg.left >= dY)) {
									pastTarget = true;
									overflow = (float)Math.abs(seg.left - dY);
								} else if ((seg.bottom < 0.0F) && (seg.left <= dY)) {
									pastTarget = true;
									overflow = (float)Math.abs(seg.left - dY);
								}
							}

							// Past the target, the segment takes the next cell's direction. On a
							// perpendicular change it is placed at the centre plus the overflow
							// along the new axis: 2 px past centre moving right, with the next
							// cell in the row below, gives the centre x and y + 2. Turning the
							// last segment clears drawTail.
							if ((pastTarget) && (stepDirection((PickupSlot)s.cells.elementAt(adjIndex), (PickupSlot)s.cells.elementAt(adjIndex - 1)))) {
								if ((seg.right != 0.0F) && (Camera.x == 0.0F)) {
									seg.top = LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(adjIndex)).col);
									seg.left = LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(adjIndex)).row) + Camera.y * overflow;
								} else if ((seg.bottom != 0.0F) && (Camera.y == 0.0F)) {
									seg.left = LevelGrid.tileToY(((PickupSlot)s.cells.elementAt(adjIndex)).row);
									seg.top = LevelGrid.tileToX(((PickupSlot)s.cells.elementAt(adjIndex)).col) + Camera.x * overflow;
								}
								seg.right = Camera.x;
								seg.bottom = Camera.y;
								if (i == segCount - 1) {
									s.drawTail = false;
								}
							}
						}
						prevSeg = seg;
					}
				}

				// Shrink: drop one segment and the last cell.
				if ((shouldShrink != 0) && (gridCross != 0)) {
					// Removes the segment right behind the frozen head and the last cell, adding
					// one unit of growth for each removal. Growth -2.5 removes two segments, going
					// to -1.5 and then -0.5.
					s.positions.removeElementAt(1);
					s.cells.removeElementAt(s.cells.size() - 1);
					s.growth += 1.0F;
				}

				// Delete extra cells beyond segment count.
				if (s.positions.size() < s.cells.size()) {
					// Drops the extra cell left by a head insertion, so the two lists have equal
					// length again.
					s.cells.removeElementAt(s.cells.size() - 1);
				}

				remaining -= move;
			}
		}

		// headX and headY are static copies of the head's pixel position after this update.
		if (positions.size() > 0) {
			headX = ((Bounds)positions.elementAt(0)).top;
			headY = ((Bounds)positions.elementAt(0)).left;
		}
	}

	/**
	 * Maps an angle of 0, 90, 180 or 270 to a rotation row and draws the current animFrame. The
	 * trim and scale values are passed unchanged to MarkerRenderer.drawMarkerFrame; any other
	 * angle uses row 0.
	 */
	private void drawBody(float x, float y, float direction, float top, float left, float bottom, float right, float topScale, float bottomScale, float leftScale, float rightScale)
	{
		float angle = angleToIndex(direction);
		MarkerRenderer.drawMarkerFrame(bodyFrames[(int)angle][animFrame], x, y, top, left, bottom, right, topScale, bottomScale, leftScale, rightScale);
	}

	private void drawCorner(float x, float y, float direction) {
		float angle = angleToIndex(direction);
		MarkerRenderer.drawMarkerIfVisible(cornerFrames[(int)angle][animFrame], x, y);
	}

	private void drawMirrorCorner(float x, float y, float direction) {
		float angle = angleToIndex(direction);
		MarkerRenderer.drawMarkerIfVisible(mirrorCornerFrames[(int)angle][animFrame], x, y);
	}

	/**
	 * Walks the segments from head to tail and picks the piece from the cell's age: positive
	 * values draw corners, negative values mirrored corners, and otherwise a trimmed head piece, a
	 * trimmed tail piece or a full middle piece. Head and tail markers are drawn after the loop,
	 * on top.
	 */
	public final void render()
	{
		int n = positions.size();
		if (n <= 0) return;

		Bounds seg = null;
		Bounds last = null;
		PickupSlot curCell = null;
		PickupSlot lastCell = null;

		for (int i = 0; i < n; i++)
		{
			lastCell = curCell;
			last = seg;
			seg = (Bounds)positions.elementAt(i);
			curCell = (PickupSlot)cells.elementAt(i);

			Bounds next = null;
			if (i + 1 < positions.size()) {
				next = (Bounds)positions.elementAt(i + 1);
			}

			// Direction from right/bottom unit vectors.
			float dirX = seg.right;
			// Straight-piece angles: right is 0, down (positive y) is 90, left is 180, up is 270.
			float dirY = seg.bottom;
			float angle;
			if (dirX != 0.0F) {
				angle = (dirX > 0.0F) ? 0.0F : 180.0F;
			} else {
				angle = (dirY > 0.0F) ? 90.0F : 270.0F;
			}

			if (curCell.age > 0) {
				float sx = LevelGrid.tileToX(curCell.col);
				float sy = LevelGrid.tileToY(curCell.row);
				// bodyAngle maps age 1..4 to 0, 90, 180 and 270. The outgoing half below uses that
				// angle minus 90, wrapped into 0..359, so age 1 gives 270. The incoming half is
				// skipped at the head and the outgoing half at the tail.
				float bodyAngle = (curCell.age - 1) * 90.0F;

				// Incoming body part of a corner.
				if (last != null) {
					if (curCell.age == 1) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), bodyAngle, 0.7F, 0.0F, 0.0F, 0.0F, 0.7F, 1.0F, 0.0F, 1.0F);
					} else if (curCell.age == 2) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), bodyAngle, 0.0F, 0.0F, 0.7F, 0.0F, 0.0F, 1.0F, 0.7F, 1.0F);
					} else if (curCell.age == 3) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), bodyAngle, 0.0F, 0.7F, 0.0F, 0.0F, 0.0F, 0.3F, 0.0F, 1.0F);
					} else if (curCell.age == 4) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), bodyAngle, 0.0F, 0.0F, 0.0F, 0.7F, 0.0F, 1.0F, 0.0F, 0.3F);
					}
				}

				// Outgoing body segment (corner turn end).
				if (next != null) {
					float nextAngle = -90.0F + (curCell.age - 1) * 90.0F;
					if (nextAngle < 0.0F) {
						nextAngle += 360.0F;
					}
					if (nextAngle >= 360.0F) {
						nextAngle -= 360.0F;
					}

					if (curCell.age == 1) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), nextAngle, 0.0F, 0.0F, 0.7F, 0.0F, 0.0F, 1.0F, 0.7F, 1.0F);
					} else if (curCell.age == 2) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), nextAngle, 0.0F, 0.7F, 0.0F, 0.0F, 0.0F, 0.3F, 0.0F, 1.0F);
					} else if (curCell.age == 3) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), nextAngle, 0.0F, 0.0F, 0.0F, 0.7F, 0.0F, 1.0F, 0.0F, 0.3F);
					} else if (curCell.age == 4) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), nextAngle, 0.7F, 0.0F, 0.0F, 0.0F, 0.7F, 1.0F, 0.0F, 1.0F);
					}
				}

				// A corner on the tail cell is drawn only while drawTail is set.
				if ((i != n - 1) || (drawTail)) {
					drawCorner(sx, sy, bodyAngle);
				}

			} else if (curCell.age < 0) {
				// cornerAngle maps age -1..-4 to 0, 90, 180 and 270; the outgoing angle is again
				// 90 less, wrapped into 0..359.
				float cornerAngle = -1 * (curCell.age + 1) * 90.0F;

				// Incoming body part of a mirrored corner (negative age).
				if (last != null) {
					if (curCell.age == -1) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), cornerAngle, 0.0F, 0.7F, 0.0F, 0.0F, 0.0F, 0.3F, 0.0F, 1.0F);
					} else if (curCell.age == -2) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), cornerAngle, 0.0F, 0.0F, 0.0F, 0.7F, 0.0F, 1.0F, 0.0F, 0.3F);
					} else if (curCell.age == -3) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), cornerAngle, 0.7F, 0.0F, 0.0F, 0.0F, 0.7F, 1.0F, 0.0F, 1.0F);
					} else if (curCell.age == -4) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), cornerAngle, 0.0F, 0.0F, 0.7F, 0.0F, 0.0F, 1.0F, 0.7F, 1.0F);
					}
				}

				// Outgoing body segment.
				if (next != null) {
					float nextAngle = -90.0F + -1 * (curCell.age + 1) * 90.0F;
					if (nextAngle < 0.0F) {
						nextAngle += 360.0F;
					}
					if (nextAngle >= 360.0F) {
						nextAngle -= 360.0F;
					}

					if (curCell.age == -1) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), nextAngle, 0.0F, 0.0F, 0.7F, 0.0F, 0.0F, 1.0F, 0.7F, 1.0F);
					} else if (curCell.age == -2) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), nextAngle, 0.0F, 0.7F, 0.0F, 0.0F, 0.0F, 0.3F, 0.0F, 1.0F);
					} else if (curCell.age == -3) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), nextAngle, 0.0F, 0.0F, 0.0F, 0.7F, 0.0F, 1.0F, 0.0F, 0.3F);
					} else if (curCell.age == -4) {
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), nextAngle, 0.7F, 0.0F, 0.0F, 0.0F, 0.7F, 1.0F, 0.0F, 1.0F);
					}
				}

				if ((i != n - 1) || (drawTail)) {
					drawMirrorCorner(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), cornerAngle);
				}

			} else if ((i == 0) || ((i == 1) && (lastCell.age == 0) && (curCell.age == 0) && (isAdjacent(lastCell, curCell)))) {
				// Segment at the head: trimmed by how far the head has moved on.
				Bounds headPos = (Bounds)positions.elementAt(0);
				// fraction is 1 minus how far the head has passed the cell centre, divided by
				// imageSize: before the centre it is 1, beyond one image it is 0. A head 8 px past
				// the centre with imageSize 32 gives 0.75. This covers the head cell and a
				// straight segment 1 right behind it.
				if (headPos.right != 0.0F) {
					if (headPos.right > 0.0F) {
						float fraction = (headPos.top - LevelGrid.tileToX(curCell.col)) / imageSize;
						if (fraction < 0.0F) {
							fraction = 1.0F;
						} else if (fraction > 1.0F) {
							fraction = 0.0F;
						} else {
							fraction = 1.0F - fraction;
						}
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, 0.0F, fraction, 0.0F, 0.0F, 0.0F, 1.0F - fraction, 0.0F, 1.0F);
					} else {
						float fraction = (LevelGrid.tileToX(curCell.col) - headPos.top) / imageSize;
						if (fraction < 0.0F) {
							fraction = 1.0F;
						} else if (fraction > 1.0F) {
							fraction = 0.0F;
						} else {
							fraction = 1.0F - fraction;
						}
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, fraction, 0.0F, 0.0F, 0.0F, fraction, 1.0F, 0.0F, 1.0F);
					}
				} else if (headPos.bottom > 0.0F) {
					float fraction = (headPos.left - LevelGrid.tileToY(curCell.row)) / imageSize;
					if (fraction < 0.0F) {
						fraction = 1.0F;
					} else if (fraction > 1.0F) {
						fraction = 0.0F;
					} else {
						fraction = 1.0F - fraction;
					}
					drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, 0.0F, 0.0F, 0.0F, fraction, 0.0F, 1.0F, 0.0F, 1.0F - fraction);
				} else {
					float fraction = (LevelGrid.tileToY(curCell.row) - headPos.left) / imageSize;
					if (fraction < 0.0F) {
						fraction = 1.0F;
					} else if (fraction > 1.0F) {
						fraction = 0.0F;
					} else {
						fraction = 1.0F - fraction;
					}
					drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, 0.0F, 0.0F, fraction, 0.0F, 0.0F, 1.0F, fraction, 1.0F);
				}

			} else if ((i == n - 1) || ((i == n - 2) && (tailAdjusting))) {
				// Tail: trimmed by the tail's position.
				Bounds tailPos = (Bounds)positions.elementAt(n - 1);
				// fraction is 0.5 plus how far the tail has passed its cell centre over imageSize,
				// clamped to 0..1. 8 px past the centre with imageSize 32 gives 0.75, and 16 px
				// before it gives 0. The cell before the tail uses the same rule while a copied
				// tail is settling.
				if (tailPos.right != 0.0F) {
					if (tailPos.right > 0.0F) {
						float fraction = 0.5F + (tailPos.top - LevelGrid.tileToX(curCell.col)) / imageSize;
						if (fraction < 0.0F) fraction = 0.0F;
						else if (fraction > 1.0F) fraction = 1.0F;
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, fraction, 0.0F, 0.0F, 0.0F, fraction, 1.0F, 0.0F, 1.0F);
					} else {
						float fraction = 0.5F + (LevelGrid.tileToX(curCell.col) - tailPos.top) / imageSize;
						if (fraction < 0.0F) fraction = 0.0F;
						else if (fraction > 1.0F) fraction = 1.0F;
						drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, 0.0F, fraction, 0.0F, 0.0F, 0.0F, 1.0F - fraction, 0.0F, 1.0F);
					}
				} else if (tailPos.bottom > 0.0F) {
					float fraction = 0.5F + (tailPos.left - LevelGrid.tileToY(curCell.row)) / imageSize;
					if (fraction < 0.0F) fraction = 0.0F;
					else if (fraction > 1.0F) fraction = 1.0F;
					drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, 0.0F, 0.0F, fraction, 0.0F, 0.0F, 1.0F, fraction, 1.0F);
				} else {
					float fraction = 0.5F + (LevelGrid.tileToY(curCell.row) - tailPos.left) / imageSize;
					if (fraction < 0.0F) fraction = 0.0F;
					else if (fraction > 1.0F) fraction = 1.0F;
					drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, 0.0F, 0.0F, 0.0F, fraction, 0.0F, 1.0F, 0.0F, 1.0F - fraction);
				}

			} else {
				// Middle segment: plain body.
				drawBody(LevelGrid.tileToX(curCell.col), LevelGrid.tileToY(curCell.row), angle, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F);
			}
		}

		// Draw snake head marker (hidden when heading outside a portal).
		boolean drawHead = true;

		// On a portal or start cell, the head is hidden once it passes the centre while
		// redirecting, that is, going in. When not redirecting, after coming out, the result is
		// inverted, so the head stays hidden until it passes the centre.
		Bounds hb = (Bounds)positions.elementAt(0);
		PickupSlot hc = (PickupSlot)cells.elementAt(0);
		boolean headAtGate = (LevelGrid.getPortalType(hc.col, hc.row) >= 0) || (isStartCell(hc.col, hc.row));

		if (headAtGate) {
			float hx = LevelGrid.tileToX(hc.col);
			float hy = LevelGrid.tileToY(hc.row);
			if (hb.right != 0.0F) {
				if ((hb.right > 0.0F) && (hb.top > hx)) drawHead = false;
				else if ((hb.right < 0.0F) && (hb.top < hx)) drawHead = false;
			} else if ((hb.bottom > 0.0F) && (hb.left > hy)) drawHead = false;
			else if ((hb.bottom < 0.0F) && (hb.left < hy)) drawHead = false;
			drawHead = redirecting ? drawHead : (!drawHead);
		}
		if (drawHead) {
			float headAngle = directionIndex(hb.right, hb.bottom);
			float sx = hb.top;
			float sy = hb.left;
			MarkerRenderer.drawMarker(headFrames[(int)headAngle], sx, sy);
		}

		// Draw snake tail marker.
		boolean drawTailMarker = true;

		// Reads cells n-2, so it needs two cells: reset makes three, and shrinking stops at three.
		Bounds tb = (Bounds)positions.elementAt(n - 1);
		PickupSlot tc = (PickupSlot)cells.elementAt(n - 1);
		PickupSlot tn = (PickupSlot)cells.elementAt(n - 2);
		boolean tailAtGate = (LevelGrid.getPortalType(tc.col, tc.row) >= 0) || (isStartCell(tc.col, tc.row));
		boolean nextAtGate = (LevelGrid.getPortalType(tn.col, tn.row) >= 0) || (isStartCell(tn.col, tn.row));

		if (tailAtGate) {
			float tx = LevelGrid.tileToX(tc.col);
			float ty = LevelGrid.tileToY(tc.row);
			if (tb.right != 0.0F) {
				if ((tb.right > 0.0F) && (tb.top > tx)) drawTailMarker = false;
				else if ((tb.right < 0.0F) && (tb.top < tx)) drawTailMarker = false;
			} else if ((tb.bottom > 0.0F) && (tb.left > ty)) drawTailMarker = false;
			else if ((tb.bottom < 0.0F) && (tb.left < ty)) drawTailMarker = false;
			// The tail uses the same inversion, keyed on whether the cell ahead of it is also a
			// portal or start cell.
			drawTailMarker = nextAtGate ? drawTailMarker : (!drawTailMarker);
		}
		if (drawTailMarker) {
			float tailAngle = directionIndex(tb.right, tb.bottom);
			float sx = tb.top;
			float sy = tb.left;
			MarkerRenderer.drawMarker(tailFrames[(int)tailAngle], sx, sy);
		}
	}

	private static boolean isStartCell(int col, int row)
	{
		if ((LevelGrid.startVisible) && (col == LevelGrid.startX) && (row == LevelGrid.startY)) return true;
		return false;
	}

	/**
	 * Index into the head and tail frames: 0 right, 1 positive second argument, 2 left, 3
	 * otherwise, including a zero vector.
	 */
	private static int directionIndex(float right, float level)
	{
		if (right != 0.0F) {
			if (right > 0.0F) return 0;
			return 2;
		}
		if (level > 0.0F) return 1;
		return 3;
	}

	/**
	 * Only exact values of 90, 180 and 270 match; every other angle, including 0, maps to 0.
	 */
	private static int angleToIndex(float angle) {
		if (angle == 90.0F) return 1;
		if (angle == 180.0F) return 2;
		if (angle == 270.0F) return 3;
		return 0;
	}

	/**
	 * Static, so every snake instance shares one animation frame.
	 */
	private static int animFrame = 0;
	public float speed;
	/**
	 * Pending growth in segments: 1 or more adds a segment at the tail, and below -1 removes one
	 * per crossing of segment 1.
	 */
	public float growth = 0.0F;
	/**
	 * True while a copied tail waits to fall one tile behind; meanwhile it blocks further growth
	 * and makes render treat index n-2 as tail too.
	 */
	private boolean tailAdjusting = false;
	/**
	 * Set on collision; while true no segment moves, and without the shield it also means the run
	 * is ending.
	 */
	public boolean blocked = false;
	/**
	 * Shield stun countdown, set to 1500 on impact and lowered by Board.stunDecay per update.
	 */
	private int stunTimer = 0;
	private boolean drawTail = true;
	/**
	 * Static: true between entering a portal, the exit or the starting position and the next
	 * crossing, which moves the head to targetX/targetY.
	 */
	private static boolean redirecting = false;
	private static int targetX;
	private static int targetY;
	/**
	 * Static: set on reaching the exit. It turns off speed-up and wrapping and ends the run once
	 * every cell is outside the grid.
	 */
	public static boolean teleported = false;
	/**
	 * One Bounds per segment, head first: top and left hold the pixel x and y, right and bottom
	 * the unit direction.
	 */
	Vector positions;
	/**
	 * One cell per segment, head first, holding col, row and the corner code age. It matches
	 * positions in length after every movement step.
	 */
	Vector cells;
	/**
	 * Queued turn: 0 means none, and the sign picks the side as described in tryTurn.
	 */
	private int turnDirection = 0;
	public static float headX;
	public static float headY;
	public float renderSpeed;
	/**
	 * Distance travelled since the last animation step, kept below one offset.
	 */
	private float distanceAccum = 0.0F;
	private static Image[] headFrames = null;
	private static Image[] tailFrames = null;
	private static Image[][] bodyFrames = null;
	private static Image[][] cornerFrames = null;
	private static Image[][] mirrorCornerFrames = null;
	/**
	 * Width of a body frame, used as the length when computing trim fractions.
	 */
	private static float imageSize;
	public static float halfSize;
}
