/*
 * Runs a one-shot burst of 40 points that fly out in a ring from the centre of the player, moving
 * them on this thread until all leave the screen. The constructor allocates the shared
 * game.effectPoints array, and run fills it, animates it while holding the array's lock, and
 * finally sets it to null.
 */
package unnamed;

public final class ParticleThread extends Thread {
	public GameScreen game;

	public ParticleThread(GameScreen game) {
		this.game = game;
		// each point: x, y, active flag, x velocity, y velocity
		game.effectPoints = new int[40][5];
	}

	public final void run() {
		synchronized (this.game.effectPoints) {
			try {
				// Centres the burst on the player by offsetting by half the size difference
				// between player and auxImage; e.g. a 32-wide player and a 16-wide image start 8
				// px right of the player's x.
				int startX = this.game.player.getX() + (this.game.player.getWidth() - this.game.auxImage.getWidth()) / 2;
				int startY = this.game.player.getY() + (this.game.player.getHeight() - this.game.auxImage.getHeight()) / 2;

				for (int i = 0; i < 40; ++i) {
					this.game.effectPoints[i][0] = startX;
					this.game.effectPoints[i][1] = startY;
					this.game.effectPoints[i][2] = 1;
					this.game.effectPoints[i][3] = 0;
					int velocity = FixedMath.toFixed(0);
					// Angles i*9 step by 9 degrees, so the 40 points cover 0 to 351 degrees
					// evenly. spreadX already scales the cosine by 5, so this value is 25 times
					// the cosine before toInt turns it into a per-frame step.
					velocity += 5 * spreadX(i * 9);
					this.game.effectPoints[i][3] = FixedMath.toInt(velocity);
					this.game.effectPoints[i][4] = 0;
					velocity = FixedMath.toFixed(0);
					velocity += 5 * spreadY(i * 9);
					this.game.effectPoints[i][4] = FixedMath.toInt(velocity);
				}

				int active = 1;

				while (active > 0) {
					// game over: leave without clearing the points
					if (this.game.gameState == 2) {
						return;
					}

					long frameStart = System.currentTimeMillis();
					// active counts the points moved this frame before the off-screen test below,
					// so the loop runs one extra frame after the last point leaves.
					active = 0;

					for (int i = 0; i < 40; ++i) {
						if (this.game.effectPoints[i][2] == 1) {
							this.game.effectPoints[i][0] += this.game.effectPoints[i][3];
							this.game.effectPoints[i][1] += this.game.effectPoints[i][4];
							++active;
						}
					}

					for (int i = 0; i < 40; ++i) {
						// The left and top margins use the bullet image size, so a point is
						// dropped only once it is fully past those edges.
						if (this.game.effectPoints[i][2] == 1 && (this.game.effectPoints[i][0] < -this.game.playerBulletImage.getWidth() | this.game.effectPoints[i][0] > this.game.screenWidth | this.game.effectPoints[i][1] > this.game.screenHeight | this.game.effectPoints[i][1] < -this.game.playerBulletImage.getHeight())) {
							this.game.effectPoints[i][2] = 0;
						}
					}

					long elapsed;
					// Pads each frame to 60 ms; a frame that already took longer goes straight
					// into the next.
					if ((elapsed = System.currentTimeMillis() - frameStart) < 60L) {
						synchronized (this) {
							try {
								sleep(60L - elapsed);
							} catch (Exception e) {
							}
						}
					}
				}
			} catch (Exception e) {
				System.out.println("Argment");
			}
		}
		// Reached after a normal finish or a caught exception, but not after the game-over return.
		this.game.effectPoints = null;
	}

	/**
	 * Converts degrees to radians in the same arithmetic (degrees*pi/180) and returns 5 times the
	 * sine.
	 */
	private static int spreadY(int degrees) {
		int angle = FixedMath.divide(FixedMath.multiply(FixedMath.toFixed(degrees), FixedMath.pi), FixedMath.toFixed(180));
		return FixedMath.multiply(FixedMath.toFixed(5), FixedMath.sin(angle));
	}

	private static int spreadX(int degrees) {
		int angle = FixedMath.divide(FixedMath.multiply(FixedMath.toFixed(degrees), FixedMath.pi), FixedMath.toFixed(180));
		return FixedMath.multiply(FixedMath.toFixed(5), FixedMath.cos(angle));
	}
}
