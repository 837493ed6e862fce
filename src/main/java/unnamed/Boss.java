/*
 * Drives a boss enemy's attack patterns in a MIDP game. run picks a script by MyMidlet.mapIndex and
 * plays its attacks one after another on the calling thread. Each attack moves particle rows in
 * shared public int arrays that other code can read. Every attack polls every 60 ms until
 * screen.supportMissilesFlying is false, sets a marker cell in its extra last row to 1, spawns particles
 * over several frames, moves them until all have left the screen, then clears the marker. Each
 * frame polls screen.paused, stops when screen.gameState is 2, and waits on this object's monitor
 * for the rest of a fixed frame time.
 */
package unnamed;

import com.MyMidlet;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Every attack array holds one row per particle plus one marker row. The array fields stay null
 * unless the constructor's stage branch allocates them. The three images are null until assigned
 * from outside, yet every attack reads their sizes, so they must be set before run.
 */
public final class Boss extends ActorSprite {
	/**
	 * Its width centres every spawn point and sets the left margin for paired sparks and for the
	 * fountain's drain-phase check.
	 */
	public Image ballImage = null;
	/**
	 * Its width and height set the off-screen margins for bursts, volleys and the fountain's
	 * spawn-phase check.
	 */
	public Image missileImage = null;
	/**
	 * Read only by launchSpiral, for its off-screen margins.
	 */
	public Image sparkImage = null;

	/**
	 * Paired-spark rows are {x, y}. Rows 0–8 are sparks and cell 0 of row 9 is the running marker.
	 * The flare arrays use the same layout.
	 */
	public int[][] shotsA = null;
	public int[][] shotsB = null;
	public int[][] shotsC = null;
	public int[][] shotsD = null;

	/**
	 * Same {x, y} layout as the spark arrays; stage 3 also launches these through
	 * launchPairedSparks.
	 */
	public int[][] shotsE = null;
	public int[][] shotsF = null;

	/**
	 * Rows are {x, y, active flag, horizontal step}. Rows 0–23 are particles and row 24 is the
	 * marker.
	 */
	public int[][] rowShots = null;
	/**
	 * Same layout as the fountain, with particles in rows 0–31 and the marker in row 32.
	 */
	public int[][] sideShots = null;

	/**
	 * Rows are {x, y, active flag, per-frame dx, per-frame dy}. Rows 0–59 are particles and row 60
	 * is the marker. Stage 2 fills ringShotsB alongside it through launchBurstPair.
	 */
	public int[][] ringShots = null;
	public int[][] ringShotsB = null;

	/**
	 * nextInt() >>> 1 makes the value non-negative before the modulo. Fountain drifts therefore
	 * fall in 0–9 and spiral steps in 0–7.
	 */
	public Random random = new Random();

	public int swingMode;

	/**
	 * Two rows of {x, y, active flag}, filled by placeTwinLaunchers. They are placed but not moved
	 * here.
	 */
	public int[][] sideBlocks = null;
	/**
	 * Indexed [launch step][missile][x, y, active, dx, dy]. Steps 0–6 hold six missiles each, and
	 * [7][0][0] is the marker.
	 */
	public int[][][] gridCells = null;
	/**
	 * Rows are {x, y, start x, start y, target x, target y, active flag}. Rows 0–2 are the left
	 * missiles, rows 3–5 the right ones, and [7][0] is the marker.
	 */
	public int[][] homingMissiles = null;
	/**
	 * Indexed [launch step][missile][x, y, active, dx, dy], with nine steps of three missiles and
	 * [9][0][0] as the marker. rightWaves has the same layout.
	 */
	public int[][][] leftWaves = null;
	public int[][][] rightWaves = null;

	/**
	 * Kept from the constructor and read only for launchHomingMissiles' spawn offsets, separately
	 * from the sprite's getWidth and getHeight.
	 */
	public int viewWidth;
	public int viewHeight;

	/**
	 * Allocates only the arrays the current MyMidlet.mapIndex script uses, each with one extra marker
	 * row; the rest stay null. run synchronizes on these arrays, so MyMidlet.mapIndex must hold the
	 * same value at run time as at construction. Otherwise a null lock throws
	 * NullPointerException. For example, stage 1 gets arcs, sparks, flares, both wave arrays and
	 * the fountain, but no spiral or homing arrays.
	 */
	public Boss(Image image, int viewWidth, int viewHeight, int hitLimit,
			GameScreen screen, DirectionalSprite player) {
		super(image, viewWidth, viewHeight, hitLimit, screen, player);

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// The attacks read screen's flags and dimensions on every frame.
		this.screen = screen;
		// alive gates every attack in run and every spawn step inside the attacks. Clearing it
		// stops new particles from being placed, but particles already in flight keep moving until
		// they leave.
		active = false;
		alive = true;
		swingMode = 1;


			// Stage 3 needs sparks, flares, rockets, the fountain, the spiral, fan and homing
			// arrays and the twin launchers, but no arcs or waves.
			if(MyMidlet.mapIndex==3){
			shotsA = new int[10][2];
			shotsB = new int[10][2];
			shotsC = new int[10][2];
			shotsD = new int[10][2];

			shotsE = new int[10][2];
			shotsF = new int[10][2];

			rowShots = new int[25][4];
			sideShots = new int[33][4];
			sideBlocks = new int[2][3];
			gridCells = new int[8][6][5];
			homingMissiles = new int[8][7];
			}	
		// Stage 1 uses a single arc array plus sparks, flares, both wave arrays and the fountain.
		if(MyMidlet.mapIndex==1){
		ringShots = new int[61][5];
			shotsA = new int[10][2];
			shotsB = new int[10][2];
			shotsC = new int[10][2];
			shotsD = new int[10][2];
			leftWaves = new int[10][3][5];
			rightWaves = new int[10][3][5];
			rowShots = new int[25][4];
	
		}
		
		// Stage 2 needs two arc arrays for launchBurstPair and both wave arrays for
		// launchMirroredVolley, but no sparks or flares.
		if(MyMidlet.mapIndex==2){sideShots = new int[33][4];
		ringShots = new int[61][5];ringShotsB = new int[61][5];
		rowShots = new int[25][4];
		leftWaves = new int[10][3][5];
		rightWaves = new int[10][3][5];
		}
		
	}

	/**
	 * Plays one full pass of the stage's script and then returns. Each launch call blocks this
	 * thread until its particles are gone, so attacks never overlap. The lock on each named array
	 * is held for the whole attack, which blocks any other code synchronizing on that array until
	 * the attack ends. alive is checked before each attack, not during it. Stage values other than
	 * 1–3 do nothing.
	 */
	public final void run() {
		switch (MyMidlet.mapIndex) {
		case 1:      
			if (alive) {
				synchronized (ringShots) {
					// A turn of −12 degrees per particle sweeps 60 particles through 0 to −708
					// degrees, two turns the opposite way from the later +12 burst.
					launchBurst(ringShots, -12);
				}
			}

			if (alive) {
				synchronized (shotsC) {
					launchPairedSparks(shotsC, shotsD);


				}

			}

			if (alive) {

				synchronized (leftWaves) {
					// Left side: angles start at 210 and grow 16 degrees per launch step, reaching
					// 338 on the ninth step.
					launchSideVolley(leftWaves, 16, 210, true);
				}

	
				synchronized (rowShots) {
					// A 100 ms frame with speed 10 gives fountain particles steps close to 10
					// pixels long.
					launchFountain(rowShots, 100, 10);
				}
				
						
				synchronized (rightWaves) {  
					// The right side mirrors the left by starting at −30 and turning −16 degrees
					// per step, down to −158.
					launchSideVolley(rightWaves, -16, -30, false);
				}

				synchronized (ringShots) {
					launchBurst(ringShots, 12);
				}
			}     

			// The stage-1 script ends with a second paired-spark attack, this time using the spark
			// arrays instead of the flares.
			if (alive) {    
				synchronized (shotsA) {
					launchPairedSparks(shotsA, shotsB);
				}
			}
			break; 
			
		case 2:			
			if (alive) synchronized(leftWaves) {
				// Both wave arrays are filled in one call, with begin 210 and 16 degrees per step
				// on the left.
				launchMirroredVolley(leftWaves, rightWaves, 16, 210);
			}
			
			// Stage 2 runs six attacks in sequence: mirrored volley, spiral, burst pair, fountain,
			// reversed burst pair, fountain.
			if (alive) synchronized (sideShots) {
				launchSpiral(sideShots);
			}
			
			if (alive) synchronized (ringShots) {
				// Fires two simultaneous 12-degree sweeps from points 20 pixels apart, with the
				// second array turning the opposite way.
				launchBurstPair(ringShots, ringShotsB, 12);
			}
			
			if (alive) synchronized (rowShots) {
				launchFountain(rowShots, 100, 10);
			}
			
			if (alive) synchronized (ringShots) {
				// Repeats the pair with the turn reversed, so each array now sweeps in the other
				// direction.
				launchBurstPair(ringShots, ringShotsB, -12);
			}
			
			if (alive) synchronized (rowShots) {
				launchFountain(rowShots, 100, 10);
			}
			break;
		case 3:
			// Stage 3 starts with sparks, then a fan volley, then flares, spiral and rockets, all
			// through the shared launch methods.
			if(alive) synchronized(shotsA) 
			{launchPairedSparks(shotsA, shotsB);}
			
			// Stage 3 pauses one second between its first attacks; any exception during the sleep
			// is ignored.
			try
			{Thread.sleep(1000);}
			catch (Exception e){}
			
			if(alive) synchronized(gridCells) 
			{launchWaveVolley(gridCells, 8);}
			
			try
			{Thread.sleep(1000);}
			catch (Exception e){}
			
			if(alive) synchronized(shotsC) 
			{launchPairedSparks(shotsC, shotsD);}
			
			if(alive) synchronized(sideShots) 
			{launchSpiral(sideShots);}
			
			if(alive) synchronized(shotsE) 
			{launchPairedSparks(shotsE, shotsF);}
		
			// The final step holds the sideBlocks lock while it fires another fan volley, then
			// the homing missiles, and only afterwards places the twin launchers.
			if(alive) synchronized(sideBlocks) 
			{launchWaveVolley(gridCells, 8);
			launchHomingMissiles();
			placeTwinLaunchers();}
			break;
		}
	}

	/**
	 * Fires nine sparks from each of two points, 22 pixels either side of the boss's bottom centre
	 * and 20 pixels above it. Each spark then steps along its own fixed angle every 120 ms until
	 * every spark has left the area. A spark has no flag: it moves while x lies between −ballImage
	 * width and screenWidth and y between 0 and screenHeight, and freezes once outside. The
	 * parameters shadow the fields, so flare and rocket arrays run through the same code.
	 */
	private void launchPairedSparks(int[][] leftSparks, int rightSparks[][]) {
		// Starts at 1 so the loop body runs at least once; each frame then recounts how many
		// sparks moved.
		int movingParticles = 1;

		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		// The marker cells report the attack as running until the end of this method. A return on
		// game state 2 leaves them at 1.
		leftSparks[9][0] = 1;
		rightSparks[9][0] = 1;

		// Every spark on a side starts from the same spot, and each row is replaced by a new
		// two-element array instead of being written in place. Example: a boss at x 100 with width
		// 40 and a 10-pixel ball gives x 115, so left sparks start at 93 and right sparks at 137.
		for (int i = 0; i < 9; i++) {
			int x = getX() + getWidth() / 2 - ballImage.getWidth() / 2;
			int y = getY() + getHeight();
			leftSparks[i] = (new int[] { x - 11 * 2, y - 10 * 2 });

			rightSparks[i] = (new int[] { x + 11 * 2, y - 10 * 2 });
		}

		// The loop ends on the first frame in which no spark on either side was inside the bounds.
		while (movingParticles > 0) {
			// The start time is taken before the pause wait, so time spent paused counts against
			// this frame and no extra wait follows it.
			long iterationStartTime = System.currentTimeMillis();
			movingParticles = 0;

			/* Есди игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}


			/* 1 */
			if (leftSparks[0][0] > -ballImage.getWidth()
					&& leftSparks[0][0] < screen.screenWidth
					&& leftSparks[0][1] > 0
					&& leftSparks[0][1] < screen.screenHeight) {
				// Index 0 heads down and left at 60 degrees. Its x step is −3·5·cos 60, about
				// −7.5, and its y step is 3·5·sin 60, about +13.
				leftSparks[0][0] = horizontalStep(leftSparks[0][0], -3, 60);
				leftSparks[0][1] = verticalStep(leftSparks[0][1], 3, 60);
				movingParticles++;
			}
			if (rightSparks[0][0] > -ballImage.getWidth()
					&& rightSparks[0][0] < screen.screenWidth
					&& rightSparks[0][1] > 0
					&& rightSparks[0][1] < screen.screenHeight) {
				rightSparks[0][0] = horizontalStep(rightSparks[0][0], -3, 60);
				rightSparks[0][1] = verticalStep(rightSparks[0][1], 3, 60);
				movingParticles++;
			}

			/* 2 */
			if (leftSparks[1][0] > -ballImage.getWidth()
					&& leftSparks[1][0] < screen.screenWidth
					&& leftSparks[1][1] > 0
					&& leftSparks[1][1] < screen.screenHeight) {
				// Indices 1 to 4 flatten the angle to 45, 30, 15 and 0 degrees, so the fan reaches
				// further left and drops less. The small +1 and +2 terms keep the flatter sparks
				// sinking.
				leftSparks[1][0] = horizontalStep(leftSparks[1][0], -3, 45);
				leftSparks[1][1] = verticalStep(leftSparks[1][1], 3, 45);
				movingParticles++;
			}
			if (rightSparks[1][0] > -ballImage.getWidth()
					&& rightSparks[1][0] < screen.screenWidth
					&& rightSparks[1][1] > 0
					&& rightSparks[1][1] < screen.screenHeight) {
				rightSparks[1][0] = horizontalStep(rightSparks[1][0], -3, 45);
				rightSparks[1][1] = verticalStep(rightSparks[1][1], 3, 45);
				movingParticles++;
			}

			/* 3 */
			if (leftSparks[2][0] > -ballImage.getWidth()
					&& leftSparks[2][0] < screen.screenWidth
					&& leftSparks[2][1] > 0
					&& leftSparks[2][1] < screen.screenHeight) {
				leftSparks[2][0] = horizontalStep(leftSparks[2][0], -3, 30) + 1;
				leftSparks[2][1] = verticalStep(leftSparks[2][1], 3, 30) + 1;
				movingParticles++;
			}
			if (rightSparks[2][0] > -ballImage.getWidth()
					&& rightSparks[2][0] < screen.screenWidth
					&& rightSparks[2][1] > 0
					&& rightSparks[2][1] < screen.screenHeight) {
				rightSparks[2][0] = horizontalStep(rightSparks[2][0], -3, 30) + 1;
				rightSparks[2][1] = verticalStep(rightSparks[2][1], 3, 30) + 1;
				movingParticles++;
			}

			/* 4 */
			if (leftSparks[3][0] > -ballImage.getWidth()
					&& leftSparks[3][0] < screen.screenWidth
					&& leftSparks[3][1] > 0
					&& leftSparks[3][1] < screen.screenHeight) {
				leftSparks[3][0] = horizontalStep(leftSparks[3][0], -3, 15);
				leftSparks[3][1] = verticalStep(leftSparks[3][1], 3, 15) + 2;
				movingParticles++;
			}
			if (rightSparks[3][0] > -ballImage.getWidth()
					&& rightSparks[3][0] < screen.screenWidth
					&& rightSparks[3][1] > 0
					&& rightSparks[3][1] < screen.screenHeight) {
				rightSparks[3][0] = horizontalStep(rightSparks[3][0], -3, 15);
				rightSparks[3][1] = verticalStep(rightSparks[3][1], 3, 15) + 2;
				movingParticles++;
			}

			/* 5 */
			if (leftSparks[4][0] > -ballImage.getWidth()
					&& leftSparks[4][0] < screen.screenWidth
					&& leftSparks[4][1] > 0
					&& leftSparks[4][1] < screen.screenHeight) {
				leftSparks[4][0] = horizontalStep(leftSparks[4][0], -3, 0);
				leftSparks[4][1] = verticalStep(leftSparks[4][1], 3, 0) + 1;
				movingParticles++;
			}
			if (rightSparks[4][0] > -ballImage.getWidth()
					&& rightSparks[4][0] < screen.screenWidth
					&& rightSparks[4][1] > 0
					&& rightSparks[4][1] < screen.screenHeight) {
				rightSparks[4][0] = horizontalStep(rightSparks[4][0], -3, 0);
				rightSparks[4][1] = verticalStep(rightSparks[4][1], 3, 0) + 1;
				movingParticles++;
			}

			/* 6 */
			if (leftSparks[5][0] > -ballImage.getWidth()
					&& leftSparks[5][0] < screen.screenWidth
					&& leftSparks[5][1] > 0
					&& leftSparks[5][1] < screen.screenHeight) {
				// Indices 5 to 8 use a positive multiple, mirroring the fan to the right at 15,
				// 30, 45 and 60 degrees.
				leftSparks[5][0] = horizontalStep(leftSparks[5][0], 3, 15) + 1;
				leftSparks[5][1] = verticalStep(leftSparks[5][1], 3, 15) + 1;
				movingParticles++;
			}
			if (rightSparks[5][0] > -ballImage.getWidth()
					&& rightSparks[5][0] < screen.screenWidth
					&& rightSparks[5][1] > 0
					&& rightSparks[5][1] < screen.screenHeight) {
				rightSparks[5][0] = horizontalStep(rightSparks[5][0], 3, 15) + 1;
				rightSparks[5][1] = verticalStep(rightSparks[5][1], 3, 15) + 1;
				movingParticles++;
			}

			/* 7 */
			if (leftSparks[6][0] > -ballImage.getWidth()
					&& leftSparks[6][0] < screen.screenWidth
					&& leftSparks[6][1] > 0
					&& leftSparks[6][1] < screen.screenHeight) {
				leftSparks[6][0] = horizontalStep(leftSparks[6][0], 3, 30);
				leftSparks[6][1] = verticalStep(leftSparks[6][1], 3, 30) + 1;
				movingParticles++;
			}
			if (rightSparks[6][0] > -ballImage.getWidth()
					&& rightSparks[6][0] < screen.screenWidth
					&& rightSparks[6][1] > 0
					&& rightSparks[6][1] < screen.screenHeight) {
				rightSparks[6][0] = horizontalStep(rightSparks[6][0], 3, 30);
				rightSparks[6][1] = verticalStep(rightSparks[6][1], 3, 30) + 1;
				movingParticles++;
			}

			/* 8 */
			if (leftSparks[7][0] > -ballImage.getWidth()
					&& leftSparks[7][0] < screen.screenWidth
					&& leftSparks[7][1] > 0
					&& leftSparks[7][1] < screen.screenHeight) {
				leftSparks[7][0] = horizontalStep(leftSparks[7][0], 3, 45);
				leftSparks[7][1] = verticalStep(leftSparks[7][1], 3, 45);
				movingParticles++;
			}
			if (rightSparks[7][0] > -ballImage.getWidth()
					&& rightSparks[7][0] < screen.screenWidth
					&& rightSparks[7][1] > 0
					&& rightSparks[7][1] < screen.screenHeight) {
				rightSparks[7][0] = horizontalStep(rightSparks[7][0], 3, 45);
				rightSparks[7][1] = verticalStep(rightSparks[7][1], 3, 45);
				movingParticles++;
			}

			/* 9 */
			if (leftSparks[8][0] > -ballImage.getWidth()
					&& leftSparks[8][0] < screen.screenWidth
					&& leftSparks[8][1] > 0
					&& leftSparks[8][1] < screen.screenHeight) {
				leftSparks[8][0] = horizontalStep(leftSparks[8][0], 3, 60);
				leftSparks[8][1] = verticalStep(leftSparks[8][1], 3, 60);
				movingParticles++;
			}
			if (rightSparks[8][0] > -ballImage.getWidth()
					&& rightSparks[8][0] < screen.screenWidth
					&& rightSparks[8][1] > 0
					&& rightSparks[8][1] < screen.screenHeight) {
				rightSparks[8][0] = horizontalStep(rightSparks[8][0], 3, 60);
				rightSparks[8][1] = verticalStep(rightSparks[8][1], 3, 60);
				movingParticles++;
			}

			// Waits on this object's monitor for the rest of the 120 ms frame. A notify on this
			// object would end the wait early, and a frame that already took 120 ms or more gets
			// no wait at all.
			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 120) {
				synchronized (this) {
					try {
						this.wait(120 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} 

		// The markers are cleared only after every spark has left the bounds.
		leftSparks[9][0] = 0;
		rightSparks[9][0] = 0;
	}

	/**
	 * Spawns one of 24 particles per frame below the boss, then keeps moving all active ones until
	 * none remain. Rows 0–11 drift right and rows 12–23 drift left by a random 0–9 pixels. Each
	 * also falls by the integer root of speed² minus its drift squared, so every step is about
	 * speed pixels long. Example: speed 10 and drift 6 give a fall by the root of 64, which is 8.
	 * sleepTime is the frame length in milliseconds.
	 */
	private void launchFountain(int[][] particles, int sleepTime, int speed) {
		// Serves as both the spawn count and the index of the marker row, 24.
		int currentParticle = 24;
		int movingParticles = 1;

		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		particles[currentParticle][0] = 1;

		for (int i = 0; i < currentParticle; i++) {
			long iterationStartTime = System.currentTimeMillis();

			/* Есди игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}
			// When alive is false no new particle is placed, but the frame still runs, so the
			// spawn phase always lasts 24 frames.
			if (alive) {
				particles[i][0] = getX() + getWidth() / 2
						- ballImage.getWidth() / 2;
				particles[i][1] = getY() + getHeight() - 20;
				particles[i][2] = 1;
				// Drift runs from 0 to 9, so speed must be at least 9 to keep speed² − drift² from
				// going negative.
				particles[i][3] = (random.nextInt() >>> 1) % 10;
			}

			/* Первые 12 - вертикальный фонтан */
			int t;
			// Moves every active particle once per spawn frame, including particles spawned in
			// earlier frames.
			for (t = 0; t < 24; t++)
				if (particles[t][2] == 1) {
					if (t < 12) {
						particles[t][0] += particles[t][3];
						particles[t][1] += ImageUtil.sqrt((speed * speed)
								- particles[t][3] * particles[t][3]);
					} else {
						particles[t][0] -= particles[t][3];
						particles[t][1] += ImageUtil.sqrt((speed * speed)
								- particles[t][3] * particles[t][3]);
					}
				}

			/* Проверяем, не пора ли отключить часть частиц */
			for (t = 0; t < 24; t++)
			if (particles[t][2] == 1) {
				if (particles[t][0] < -missileImage.getWidth()
						| particles[t][0] > screen.screenWidth
						| particles[t][1] > screen.screenHeight)
					particles[t][2] = 0;
			}

			// Frame pacing uses the caller's sleepTime instead of a fixed period.
			long passedTime = System.currentTimeMillis() - iterationStartTime;

			if (passedTime < sleepTime) {
				synchronized (this) {
					try {
						this.wait(sleepTime - passedTime);
					} catch (Exception e) {
					}
				}
			}
		}

		// Particles moved this frame are counted before the bounds check. The loop therefore runs
		// one more empty frame after the last particle leaves.
		while (movingParticles > 0) {
			movingParticles = 0;
			long iterationStartTime = System.currentTimeMillis();

			/* Есди игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			/* Движение */
			for (int t = 0; t < 24; t++)
				if (particles[t][2] == 1) {
					if (t < 12) {
						particles[t][0] += particles[t][3];
						particles[t][1] += ImageUtil.sqrt((speed * speed)
								- particles[t][3] * particles[t][3]);
					} else {
						particles[t][0] -= particles[t][3];
						particles[t][1] += ImageUtil.sqrt((speed * speed)
								- particles[t][3] * particles[t][3]);
					}
					movingParticles++;
				}

			/* Проверяем, не пора ли отключить часть частиц */
			for (int t = 0; t < 24; t++)
				if (particles[t][2] == 1) {
					// Particles are dropped only at the left, right or bottom edge. Since they
					// always fall, the top edge needs no test.
					if (particles[t][0] < -ballImage.getWidth()
							| particles[t][0] > screen.screenWidth
							| particles[t][1] > screen.screenHeight)
						particles[t][2] = 0;
				}

			long passedTime = System.currentTimeMillis() - iterationStartTime;

			if (passedTime < sleepTime) {
				synchronized (this) {
					try {
						this.wait(sleepTime - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} /* while (movingParticles > 0) */

		// Clears the marker once every particle is inactive.
		particles[24][0] = 0;
	}

	/**
	 * Spawns 32 particles, one per 120 ms frame, from 20 pixels above the boss's bottom centre.
	 * They move in four groups of eight: down-right, up-right, up-left and down-left. Each gets a
	 * random horizontal step of 0–7 and a vertical step equal to the integer root of 49 minus that
	 * step squared, keeping the step length near 7. Example: a step of 7 gives a vertical move of
	 * 0, and a step of 0 gives a vertical move of 7.
	 */
	private void launchSpiral(int[][] particles) {
		// Also the index of the marker row, 32.
		int currentParticle = 32;
		int movingParticles = 1;

		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		particles[currentParticle][0] = 1;

		for (int i = 0; i < currentParticle; i++) {
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}
			// With alive false the frame still runs but places no particle.
			if (alive) {
				particles[i][0] = getX() + getWidth() / 2
						- ballImage.getWidth() / 2;
				particles[i][1] = getY() + getHeight() - 20;
				particles[i][2] = 1;
				// Values 0–7 keep 49 minus the square non-negative.
				particles[i][3] = (random.nextInt() >>> 1) % 8;
			}

			int t;
			// The row index alone decides the quadrant: rows 0–7, 8–15, 16–23 and 24–31 each use a
			// fixed pair of x and y signs.
			for (t = 0; t < 32; t++)
				if (particles[t][2] == 1) {
					if (t < 8) {
						particles[t][0] += particles[t][3];
						particles[t][1] += ImageUtil.sqrt(49 - particles[t][3]
								* particles[t][3]);
					}
					if (t < 16 && t >= 8) {
						particles[t][0] += particles[t][3];
						particles[t][1] -= ImageUtil.sqrt(49 - particles[t][3]
								* particles[t][3]);
					}
					if (t < 24 && t >= 16) {
						particles[t][0] -= particles[t][3];
						particles[t][1] -= ImageUtil.sqrt(49 - particles[t][3]
								* particles[t][3]);
					}
					if (t < 32 && t >= 24) {
						particles[t][0] -= particles[t][3];
						particles[t][1] += ImageUtil.sqrt(49 - particles[t][3]
								* particles[t][3]);
					}
				}
			
			for (t = 0; t < 32; t++)
			if (particles[t][2] == 1) {
				if (particles[t][0] < -sparkImage.getWidth()
						| particles[t][0] > screen.screenWidth
						| particles[t][1] < -sparkImage.getHeight()
						| particles[t][1] > screen.screenHeight)
					particles[t][2] = 0;
			}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 120) {
				synchronized (this) {
					try {
						this.wait(120 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} /* первые 32 */

		// As in the fountain, the count includes particles that the following check drops, so one
		// empty frame ends the loop.
		while (movingParticles > 0) {
			movingParticles = 0;
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			/* Движение */
			for (int t = 0; t < 32; t++)
				if (particles[t][2] == 1) {
					if (t < 8) {
						particles[t][0] += particles[t][3];
						particles[t][1] += ImageUtil.sqrt(49 - particles[t][3]
								* particles[t][3]);
					}
					if (t < 16 && t >= 8) {
						particles[t][0] += particles[t][3];
						particles[t][1] -= ImageUtil.sqrt(49 - particles[t][3]
								* particles[t][3]);
					}
					if (t < 24 && t >= 16) {
						particles[t][0] -= particles[t][3];
						particles[t][1] -= ImageUtil.sqrt(49 - particles[t][3]
								* particles[t][3]);
					}
					if (t < 32 && t >= 24) {
						particles[t][0] -= particles[t][3];
						particles[t][1] += ImageUtil.sqrt(49 - particles[t][3]
								* particles[t][3]);
					}
					movingParticles++;
				}

			/* Проверяем, не пора ли отключить часть частиц */
			for (int t = 0; t < 32; t++)
				if (particles[t][2] == 1) {
					// Unlike the fountain, the spiral also tests the top edge, since rows 8–23
					// move upward.
					if (particles[t][0] < -sparkImage.getWidth()
							| particles[t][0] > screen.screenWidth
							| particles[t][1] < -sparkImage.getHeight()
							| particles[t][1] > screen.screenHeight)
						particles[t][2] = 0;
				}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 120) {
				synchronized (this) {
					try {
						this.wait(120 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} /* while (movingParticles > 0) */

		// Clears the marker once every particle is inactive.
		particles[32][0] = 0;
	}

	/**
	 * Spawns 60 particles, one per 60 ms frame, from 50 pixels above the boss's bottom centre.
	 * Each gets a fixed velocity of length 10 at an angle of turnSpeed × index degrees. With
	 * turnSpeed 12 the angles run 0, 12, … 708, two full turns, so successive particles trace a
	 * rotating spray. Velocities never change, so each particle flies in a straight line until it
	 * crosses an edge.
	 */
	private void launchBurst(int[][] particles, int turnSpeed) {
		int currentParticle = 60;
		int movingParticles = 1;

		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		// Marks the burst as running; the drain loop's end clears it.
		particles[currentParticle][0] = 1;
		for (int i = 0; i < currentParticle; i++) {
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}
			if (alive) {
				particles[i][0] = getX() + getWidth() / 2
						- ballImage.getWidth() / 2;
				particles[i][1] = getY() + getHeight() - 50;
				particles[i][2] = 1;
				// Both velocity cells are zeroed first because the step helpers add their result
				// to the value passed in.
				particles[i][3] = 0;
				particles[i][4] = 0;

				// Cell 3 is added to x and equals 10·sin of the angle; cell 4 is added to y and
				// equals 10·cos. Example: index 5 with turnSpeed 12 gives 60 degrees, so dx is
				// about 8.7 and dy is 5.
				particles[i][3] = verticalStep(particles[i][3], 2, turnSpeed
						* i);
				particles[i][4] = horizontalStep(particles[i][4], 2, turnSpeed
						* i);
			}

			int t;
			// Moves every active particle by its stored velocity, once per spawn frame.
			for (t = 0; t < 60; t++) /* Движение */
				if (particles[t][2] == 1) {
					particles[t][0] += particles[t][3];
					particles[t][1] += particles[t][4];
				}

			/* Проверяем, не пора ли отключить часть частиц */
			for (t = 0; t < 60; t++)
			if (particles[t][2] == 1) {
				if (particles[t][0] < -missileImage.getWidth()
						| particles[t][0] > screen.screenWidth
						| particles[t][1] > screen.screenHeight
						| particles[t][1] < -missileImage.getHeight())
					particles[t][2] = 0;
			}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 60) {
				synchronized (this) {
					try {
						this.wait(60 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		}

		// The drain phase keeps the same 60 ms frame until no particle is active.
		while (movingParticles > 0) {
			movingParticles = 0;
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			/* Движение */
			for (int t = 0; t < 60; t++)
				if (particles[t][2] == 1) {
					particles[t][0] += particles[t][3];
					particles[t][1] += particles[t][4];
					movingParticles++;
				}

			/* Проверяем, не пора ли отключить часть частиц */
			for (int t = 0; t < 60; t++)
				if (particles[t][2] == 1) {
					if (particles[t][0] < -missileImage.getWidth()
							| particles[t][0] > screen.screenWidth
							| particles[t][1] > screen.screenHeight
							| particles[t][1] < -missileImage.getHeight())
						particles[t][2] = 0;
				}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 60) {
				synchronized (this) {
					try {
						this.wait(60 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} /* while (movingParticles > 0) */

		// Clears the marker once every particle is inactive.
		particles[60][0] = 0;
	}

	/**
	 * Runs two bursts at once, from points 10 pixels left and right of centre and 55 pixels above
	 * the boss's bottom. The right burst uses the negated angle. Since sin(−a) = −sin(a) and
	 * cos(−a) = cos(a), its horizontal velocity mirrors the left's while the vertical one matches.
	 * Example with turnSpeed 12 at index 5: left moves about (+8.7, +5) per frame, right about
	 * (−8.7, +5).
	 */
	private void launchBurstPair(int[][] leftFireworks, int[][] rightFireworks,
			int turnSpeed) {
		int currentParticle = 60;
		int movingParticles = 1;

		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		// Both arrays get their marker set together and cleared together at the end.
		leftFireworks[currentParticle][0] = 1;
		rightFireworks[currentParticle][0] = 1;

		for (int i = 0; i < currentParticle; i++) {
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			if (alive) {
				leftFireworks[i][0] = getX() + getWidth() / 2
						- ballImage.getWidth() / 2 - 10;
				leftFireworks[i][1] = getY() + getHeight() - 55;
				leftFireworks[i][2] = 1;
				leftFireworks[i][3] = 0;
				leftFireworks[i][3] = verticalStep(leftFireworks[i][3], 2,
						turnSpeed * i);
				leftFireworks[i][4] = 0;
				leftFireworks[i][4] = horizontalStep(leftFireworks[i][4], 2,
						turnSpeed * i);

				rightFireworks[i][0] = getX() + getWidth() / 2
						- ballImage.getWidth() / 2 + 10;
				rightFireworks[i][1] = getY() + getHeight() - 55;
				rightFireworks[i][2] = 1;
				rightFireworks[i][3] = 0;
				rightFireworks[i][3] = verticalStep(rightFireworks[i][3], 2,
						-turnSpeed * i);
				rightFireworks[i][4] = 0;
				rightFireworks[i][4] = horizontalStep(rightFireworks[i][4], 2,
						-turnSpeed * i);
			}

			int t;
			for (t = 0; t < 60; t++) {/* Движение */
				if (leftFireworks[t][2] == 1) {
					leftFireworks[t][0] += leftFireworks[t][3];
					leftFireworks[t][1] += leftFireworks[t][4];
				}
				if (rightFireworks[t][2] == 1) {
					rightFireworks[t][0] += rightFireworks[t][3];
					rightFireworks[t][1] += rightFireworks[t][4];
				}
			}

			/* Проверяем, не пора ли отключить часть частиц */
			for (t = 0; t < 60; t++) {
			if (leftFireworks[t][2] == 1) {
				if (leftFireworks[t][0] < -missileImage.getWidth()
						| leftFireworks[t][0] > screen.screenWidth
						| leftFireworks[t][1] > screen.screenHeight
						| leftFireworks[t][1] < -missileImage.getHeight())
					leftFireworks[t][2] = 0;
			}
			if (rightFireworks[t][2] == 1) {
				if (rightFireworks[t][0] < -missileImage.getWidth()
						| rightFireworks[t][0] > screen.screenWidth
						| rightFireworks[t][1] > screen.screenHeight
						| rightFireworks[t][1] < -missileImage.getHeight())
					rightFireworks[t][2] = 0;
			}
			}
			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 60) {
				synchronized (this) {
					try {
						this.wait(60 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		}/* for(int i = 0; i < currentParticle; i++) */

		// Both sides add to one count, so the drain ends only when both sprays are gone.
		while (movingParticles > 0) {
			movingParticles = 0;
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			/* Движение */
			for (int t = 0; t < 60; t++) {
				if (leftFireworks[t][2] == 1) {
					leftFireworks[t][0] += leftFireworks[t][3];
					leftFireworks[t][1] += leftFireworks[t][4];
					movingParticles++;
				}
				if (rightFireworks[t][2] == 1) {
					rightFireworks[t][0] += rightFireworks[t][3];
					rightFireworks[t][1] += rightFireworks[t][4];
					movingParticles++;
				}
			}

			/* Проверяем, не пора ли отключить часть частиц */
			for (int t = 0; t < 60; t++) {
				if (leftFireworks[t][2] == 1) {
					if (leftFireworks[t][0] < -missileImage.getWidth()
							| leftFireworks[t][0] > screen.screenWidth
							| leftFireworks[t][1] > screen.screenHeight
							| leftFireworks[t][1] < -missileImage.getHeight())
						leftFireworks[t][2] = 0;
				}
				if (rightFireworks[t][2] == 1) {
					if (rightFireworks[t][0] < -missileImage.getWidth()
							| rightFireworks[t][0] > screen.screenWidth
							| rightFireworks[t][1] > screen.screenHeight
							| rightFireworks[t][1] < -missileImage.getHeight())
						rightFireworks[t][2] = 0;
				}
			}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 60) {
				synchronized (this) {
					try {
						this.wait(60 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		}/* while (movingParticles > 0) */
		// Both markers are cleared only after the shared drain loop ends.
		leftFireworks[60][0] = 0;
		rightFireworks[60][0] = 0;
	}

	/**
	 * Waits for the support missiles to leave. Then, if alive, it places two launcher rows at the boss's
	 * bottom edge, one a quarter of the way across and one ending a ball width before three
	 * quarters, and flags both active. Nothing here moves or clears them, and there is no frame
	 * timing.
	 */
	private void placeTwinLaunchers() {
		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}

		if (alive) {
			sideBlocks[0][0] = getX() + getWidth() / 4;
			sideBlocks[0][1] = getY() + getHeight();
			sideBlocks[0][2] = 1;
			sideBlocks[1][0] = getX() + getWidth() * 3 / 4
					- ballImage.getWidth();
			sideBlocks[1][1] = getY() + getHeight();
			sideBlocks[1][2] = 1;
		}
	}

	/**
	 * Builds seven launch steps of six missiles each, 10 pixels above the boss's bottom centre,
	 * turning the base angle by rotationSpeed degrees per step. After each step, every active
	 * missile moves for three 90 ms frames before the next step. Missiles 0–2 use angles base−7,
	 * base and base+7 from 210, with an x step of 15·sin. Missiles 3–5 start from 206 with the
	 * sine term negated, so the two halves spread in opposite horizontal directions.
	 */
	private void launchWaveVolley(int[][][] launchers, int rotationSpeed) {
		// The marker sits in launch slot 7, just past the seven build steps.
		int currentLauncher = 7;

		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		launchers[currentLauncher][0][0] = 1;
		/* Построение пусковых установок */
		for (int i = 0; i < 7; i++) {
			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}


			// With alive false a step places nothing, but its three movement frames still run.
			if (alive) {
				for (int t = 0; t < 3; t++) {
					launchers[i][t][0] = getX() + getWidth() / 2
							- ballImage.getWidth() / 2;
					launchers[i][t][1] = getY() + getHeight() - 10;
					launchers[i][t][2] = 1;
					launchers[i][t][3] = 0;
					// Example with rotationSpeed 8 at step 2: missile 1 has angle 226, so its x
					// step is 15·sin 226, about −10.8.
					if (t == 0)
						launchers[i][t][3] = verticalStep(launchers[i][t][3],
								3, 210 + rotationSpeed * i - 7);
					if (t == 1)
						launchers[i][t][3] = verticalStep(launchers[i][t][3],
								3, 210 + rotationSpeed * i);
					if (t == 2)
						launchers[i][t][3] = verticalStep(launchers[i][t][3],
								3, 210 + rotationSpeed * i + 7);

					// The y step comes from gravityStep with the same angle, whose product goes
					// through FixedMath.abs.
					launchers[i][t][4] = 0;
					if (t == 0)
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 3,
								210 + rotationSpeed * i - 7);
					if (t == 1)
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 3,
								210 + rotationSpeed * i);
					if (t == 2)
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 3,
								210 + rotationSpeed * i + 7);
				}
				for (int t = 3; t < 6; t++) {
					launchers[i][t][0] = getX() + getWidth() / 2
							- ballImage.getWidth() / 2;
					launchers[i][t][1] = getY() + getHeight() - 10;
					launchers[i][t][2] = 1;
					launchers[i][t][3] = 0;
					// Multiple −3 flips the sine term, so these three move horizontally opposite
					// to missiles 0–2 at similar angles.
					if (t == 3)
						launchers[i][t][3] = verticalStep(launchers[i][t][3],
								-3, 206 + rotationSpeed * i - 7);
					if (t == 4)
						launchers[i][t][3] = verticalStep(launchers[i][t][3],
								-3, 206 + rotationSpeed * i);
					if (t == 5)
						launchers[i][t][3] = verticalStep(launchers[i][t][3],
								-3, 206 + rotationSpeed * i + 7);

					launchers[i][t][4] = 0;
					if (t == 3)
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 3,
								206 + rotationSpeed * i - 7);
					if (t == 4)
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 3,
								206 + rotationSpeed * i);
					if (t == 5)
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 3,
								206 + rotationSpeed * i + 7);
				}
			}

			// Three frames of flight per step give each group a head start before the next group
			// appears at the same spot.
			for (int m = 1; m < 4; m++) { // Для аимации вылета после
				// построения

				long iterationStartTime = System.currentTimeMillis();

				// Moves and bounds-checks every missile whose flag is 1, testing each one right
				// after its own move.
				for (int j = 0; j < 7; j++)
					for (int t = 0; t < 6; t++) {
						if (launchers[j][t][2] == 1) {
							launchers[j][t][0] += launchers[j][t][3];
							launchers[j][t][1] += launchers[j][t][4];
						}
						if (launchers[j][t][2] == 1) {
							if (launchers[j][t][0] < -missileImage.getWidth()
									| launchers[j][t][0] > screen.screenWidth
									| launchers[j][t][1] > screen.screenHeight
									| launchers[j][t][1] < -missileImage
											.getHeight())
								launchers[j][t][2] = 0;
						}
					}

				long passedTime = System.currentTimeMillis()
						- iterationStartTime;
				if (passedTime < 90) {
					synchronized (this) {
						try {
							this.wait(90 - passedTime);
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// After the build phase, active missiles keep moving every 90 ms until none is on screen.
		int movingMissiles = 1;
		while (movingMissiles > 0) {
			movingMissiles = 0;
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			/* Движение */
			for (int i = 0; i < 7; i++)
				for (int t = 0; t < 6; t++)
					if (launchers[i][t][2] == 1) {
						launchers[i][t][0] += launchers[i][t][3];
						launchers[i][t][1] += launchers[i][t][4];
						movingMissiles++;
					}

			/* Проверяем, не пора ли отключить часть частиц */
			for (int i = 0; i < 7; i++)
				for (int t = 0; t < 6; t++) {
					if (launchers[i][t][2] == 1) {
						if (launchers[i][t][0] < -missileImage.getWidth()
								| launchers[i][t][0] > screen.screenWidth
								| launchers[i][t][1] > screen.screenHeight
								| launchers[i][t][1] < -missileImage.getHeight())
							launchers[i][t][2] = 0;
					}
				}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 90) {
				synchronized (this) {
					try {
						this.wait(90 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} /* while (movingMissile > 0) */

		// Clears the marker once every missile is inactive.
		launchers[currentLauncher][0][0] = 0;
	}

	/**
	 * Reads the player's position once. Over three 90 ms frames it then places three left missiles
	 * at a quarter and three right missiles at three quarters of viewWidth, measured from
	 * getRefPixelX and getRefPixelY. Each missile moves by a fixed step of length about 14 along
	 * the line from the launcher centre (cells 2–3) toward its target (cells 4–5). It therefore
	 * flies parallel to that line instead of steering. The drain phase then moves them every 60 ms
	 * until all are off screen.
	 */
	private void launchHomingMissiles() {
		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		// systemFiringSpeed is the step length; groundFiringSpeed only lifts the spawn and start
		// points above the view's bottom.
		int startNewtonX, startNewtonY, systemFiringSpeed = 14, groundFiringSpeed = 5;
		// The player is sampled once here, so later player movement does not change the targets.
		int playerX = player.getX();
		int playerY = player.getY();
		homingMissiles[7][0] = 1;

		// Only three spawn frames run, each placing left missile i and its right partner i + 3.
		for (int i = 0; i < 3; i++) {
			long iterationStartTime = System.currentTimeMillis();

		/* Если игрок проиграл - уничтожаем цикл */
		if (screen.gameState == 2) {
			return;
		}
		/* ... копия для пауз */
		while (screen.paused) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}

			/* Индификаторы целей ракет */
			if (alive) {

				/* Левые */
				homingMissiles[i][0] = getRefPixelX() + viewWidth / 4
						- ballImage.getWidth() / 2;
				homingMissiles[i][1] = getRefPixelY() + viewHeight
						- groundFiringSpeed;
				// Инициализируем начальные координаты.

				homingMissiles[i][2] = getRefPixelX() + viewWidth / 2
						- ballImage.getWidth() / 2;
				homingMissiles[i][3] = getRefPixelY() + viewHeight
						- groundFiringSpeed;

				// Left missiles aim at the player's centre.
				homingMissiles[i][4] = playerX + player.getWidth() / 2;
				homingMissiles[i][5] = playerY + player.getHeight() / 2;

				homingMissiles[i][6] = 1;

				/* Правые */
				homingMissiles[i + 3][0] = getRefPixelX() + viewWidth * 3 / 4
						- ballImage.getWidth() / 2;
				homingMissiles[i + 3][1] = getRefPixelY() + viewHeight
						- groundFiringSpeed;
				// Инициализируем начальные координаты.

				homingMissiles[i + 3][2] = getRefPixelX() + viewWidth / 2
						- ballImage.getWidth() / 2;
				homingMissiles[i + 3][3] = getRefPixelY() + viewHeight
						- groundFiringSpeed;

				// Right missiles aim at the player's top-left corner, not its centre.
				homingMissiles[i + 3][4] = playerX;
				homingMissiles[i + 3][5] = playerY;

				homingMissiles[i + 3][6] = 1;
			}

			int t;
			for (t = 0; t < 3; t++) {
				/* Координаты движения */
				if (homingMissiles[t][6] == 1) {
					// Normalises the start-to-target vector to length 14 with integer division,
					// which truncates toward zero. Example: a difference of (30, 40) has root 50,
					// giving a step of (8, 11). If target and start coincide, the root is 0 and
					// the division throws ArithmeticException.
					startNewtonX = (homingMissiles[t][4] - homingMissiles[t][2])
							* systemFiringSpeed
							/ ImageUtil
									.sqrt((homingMissiles[t][4] - homingMissiles[t][2])
											* (homingMissiles[t][4] - homingMissiles[t][2])
											+ (homingMissiles[t][5] - homingMissiles[t][3])
											* (homingMissiles[t][5] - homingMissiles[t][3]));
					startNewtonY = (homingMissiles[t][5] - homingMissiles[t][3])
							* systemFiringSpeed
							/ ImageUtil
									.sqrt((homingMissiles[t][4] - homingMissiles[t][2])
											* (homingMissiles[t][4] - homingMissiles[t][2])
											+ (homingMissiles[t][5] - homingMissiles[t][3])
											* (homingMissiles[t][5] - homingMissiles[t][3]));
					// The step depends only on the start and target cells, so it is the same every
					// frame for a given missile.
					homingMissiles[t][0] += startNewtonX;
					homingMissiles[t][1] += startNewtonY;
				}

				if (homingMissiles[t + 3][6] == 1) {

					startNewtonX = (homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
							* systemFiringSpeed
							/ ImageUtil
									.sqrt((homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
											* (homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
											+ (homingMissiles[t + 3][5] - homingMissiles[t + 3][3])
											* (homingMissiles[t + 3][5] - homingMissiles[t + 3][3]));
					startNewtonY = (homingMissiles[t + 3][5] - homingMissiles[t + 3][3])
							* systemFiringSpeed
							/ ImageUtil
									.sqrt((homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
											* (homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
											+ (homingMissiles[t + 3][5] - homingMissiles[t + 3][3])
											* (homingMissiles[t + 3][5] - homingMissiles[t + 3][3]));
					homingMissiles[t + 3][0] += startNewtonX;
					homingMissiles[t + 3][1] += startNewtonY;
				}
			}

		/* Проверяем, не пора ли отключить часть частиц */
		if (homingMissiles[t][6] == 1) {
			if (homingMissiles[t][0] < 0 | homingMissiles[t][0] > screen.screenWidth
					| homingMissiles[t][1] > screen.screenHeight
					| homingMissiles[t][1] < 0)
				homingMissiles[t][6] = 0;
		}

			if (homingMissiles[t + 3][6] == 1) {
				if (homingMissiles[t + 3][0] < 0
						| homingMissiles[t + 3][0] > screen.screenWidth
						| homingMissiles[t + 3][1] > screen.screenHeight
						| homingMissiles[t + 3][1] < 0)
					homingMissiles[t + 3][6] = 0;
		}

			// Spawn frames last 90 ms.
			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 90) {
				synchronized (this) {
					try {
						this.wait(90 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} /* homing missiles */

		// Drain frames last 60 ms, shorter than the spawn frames.
		int movingMissiles = 1;
		while (movingMissiles > 0) {
			movingMissiles = 0;
			long iterationStartTime = System.currentTimeMillis();

		/* Если игрок проиграл - уничтожаем цикл */
		if (screen.gameState == 2) {
			return;
		}
		/* ... копия для пауз */
		while (screen.paused) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
			/* Движение ракет */
			for (int t = 0; t < 3; t++) {
				if (homingMissiles[t][6] == 1) {
					startNewtonX = (homingMissiles[t][4] - homingMissiles[t][2])
							* systemFiringSpeed
							/ ImageUtil
									.sqrt((homingMissiles[t][4] - homingMissiles[t][2])
											* (homingMissiles[t][4] - homingMissiles[t][2])
											+ (homingMissiles[t][5] - homingMissiles[t][3])
											* (homingMissiles[t][5] - homingMissiles[t][3]));
					startNewtonY = (homingMissiles[t][5] - homingMissiles[t][3])
							* systemFiringSpeed
							/ ImageUtil
									.sqrt((homingMissiles[t][4] - homingMissiles[t][2])
											* (homingMissiles[t][4] - homingMissiles[t][2])
											+ (homingMissiles[t][5] - homingMissiles[t][3])
											* (homingMissiles[t][5] - homingMissiles[t][3]));
					homingMissiles[t][0] += startNewtonX;
					homingMissiles[t][1] += startNewtonY;
					movingMissiles++;
				}
				/* Проверяем, не пора ли отключить часть частиц */
				if (homingMissiles[t][6] == 1) {
					// A missile is dropped as soon as either coordinate leaves the range 0 to the
					// screen size, with no sprite margin.
					if (homingMissiles[t][0] < 0
							| homingMissiles[t][0] > screen.screenWidth
							| homingMissiles[t][1] > screen.screenHeight
							| homingMissiles[t][1] < 0)
						homingMissiles[t][6] = 0;
				}

				if (homingMissiles[t + 3][6] == 1) {
					startNewtonX = (homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
							* systemFiringSpeed
							/ ImageUtil
									.sqrt((homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
											* (homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
											+ (homingMissiles[t + 3][5] - homingMissiles[t + 3][3])
											* (homingMissiles[t + 3][5] - homingMissiles[t + 3][3]));
					startNewtonY = (homingMissiles[t + 3][5] - homingMissiles[t + 3][3])
							* systemFiringSpeed
							/ ImageUtil
									.sqrt((homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
											* (homingMissiles[t + 3][4] - homingMissiles[t + 3][2])
											+ (homingMissiles[t + 3][5] - homingMissiles[t + 3][3])
											* (homingMissiles[t + 3][5] - homingMissiles[t + 3][3]));
					homingMissiles[t + 3][0] += startNewtonX;
					homingMissiles[t + 3][1] += startNewtonY;
					movingMissiles++;
				}

				/* Проверяем, не пора ли отключить часть частиц */
				if (homingMissiles[t + 3][6] == 1) {
					if (homingMissiles[t + 3][0] < 0
							| homingMissiles[t + 3][0] > screen.screenWidth
							| homingMissiles[t + 3][1] > screen.screenHeight
							| homingMissiles[t + 3][1] < 0)
						homingMissiles[t + 3][6] = 0;
				}

			}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 60) {
				synchronized (this) {
					try {
						this.wait(60 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		}/* While (movingMissiles > 0) */
		// Clears the marker once every missile is inactive.
		homingMissiles[7][0] = 0;
	}

	/**
	 * Builds nine launch steps of three missiles from one side of the boss, 17 pixels above its
	 * bottom. Angles are begin + rotationSpeed × step, spread by ±8 degrees. Each step's missiles
	 * fly for three 60 ms frames before the next step, then all move every 60 ms until off screen.
	 * left picks the spawn x: a quarter of the width plus 3, or three quarters minus 10, each less
	 * half a ball width. Example: left, begin 210, rotationSpeed 16, step 0: missile 1's x step is
	 * 10·sin 210, which is −5.
	 */
	private void launchSideVolley(int[][][] launchers, int rotationSpeed,
			int begin, boolean left) {

		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		// The marker sits in launch slot 9, just past the nine build steps.
		int currentLauncher = 9;
		launchers[currentLauncher][0][0] = 1;
		/* Построение пусковых установок */
		for (int i = 0; i < 9; i++) {

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			if (alive) {
				for (int t = 0; t < 3; t++) {
					if (left) {
						launchers[i][t][0] = getX() + getWidth() / 4
								- ballImage.getWidth() / 2 + 3;

					} else {
						launchers[i][t][0] = getX() + getWidth() * 3 / 4
								- ballImage.getWidth() / 2 - 10;

					}
					launchers[i][t][1] = getY() + getHeight() - 17;
					launchers[i][t][2] = 1;
					launchers[i][t][3] = 0;
					if (t == 0) {
						// The outer missiles get an extra −1 and +1 on both steps, widening the
						// spread slightly.
						launchers[i][t][3] = verticalStep(launchers[i][t][3], 2,
								begin + rotationSpeed * i - 8) - 1;
					}
					if (t == 1) {
						launchers[i][t][3] = verticalStep(launchers[i][t][3], 2,
								begin + rotationSpeed * i);
					}
					if (t == 2) {
						launchers[i][t][3] = verticalStep(launchers[i][t][3], 2,
								begin + rotationSpeed * i + 8) + 1;
					}

					// The y step comes from gravityStep with the same angle as the x step.
					launchers[i][t][4] = 0;
					if (t == 0) {
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 2,
								begin + rotationSpeed * i - 8) - 1;
					}
					if (t == 1) {
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 2,
								begin + rotationSpeed * i);
					}
					if (t == 2) {
						launchers[i][t][4] = gravityStep(launchers[i][t][4], 2,
								begin + rotationSpeed * i + 8) + 1;
					}

				}

			}

			// Three 60 ms frames of flight per step separate consecutive groups.
			for (int m = 1; m < 4; m++) { // Для аимации вылета после
				// построения

				long iterationStartTime = System.currentTimeMillis();

				for (int j = 0; j < 9; j++)
					for (int t = 0; t < 3; t++) {
						if (launchers[j][t][2] == 1) {
							launchers[j][t][0] += launchers[j][t][3];
							launchers[j][t][1] += launchers[j][t][4];
						}
						if (launchers[j][t][2] == 1) {
							if (launchers[j][t][0] < -missileImage.getWidth()
									| launchers[j][t][0] > screen.screenWidth
									| launchers[j][t][1] > screen.screenHeight
									| launchers[j][t][1] < -missileImage
											.getHeight())
								launchers[j][t][2] = 0;
						}
					}

				long passedTime = System.currentTimeMillis()
						- iterationStartTime;
				if (passedTime < 60) {
					synchronized (this) {
						try {
							this.wait(60 - passedTime);
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// Each missile is bounds-checked right after its move but still counted, so the loop ends
		// one empty frame after the last missile leaves.
		int movingMissiles = 1;
		while (movingMissiles > 0) {
			movingMissiles = 0;
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			/* Движение */
			for (int i = 0; i < 9; i++)
				for (int t = 0; t < 3; t++)
					if (launchers[i][t][2] == 1) {
						launchers[i][t][0] += launchers[i][t][3];
						launchers[i][t][1] += launchers[i][t][4];
						movingMissiles++;
						if (launchers[i][t][2] == 1) {
							if (launchers[i][t][0] < -missileImage.getWidth()
									| launchers[i][t][0] > screen.screenWidth
									| launchers[i][t][1] > screen.screenHeight
									| launchers[i][t][1] < -missileImage
											.getHeight())
								launchers[i][t][2] = 0;
						}
					}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 60) {
				synchronized (this) {
					try {
						this.wait(60 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} /* while (movingMissiles > 0) */
		// Clears the marker once every missile is inactive.
		launchers[currentLauncher][0][0] = 0;
	}

	/**
	 * Builds the same nine-step, three-missile volley as launchSideVolley on both sides at once,
	 * with multiple 3 and an 80 ms frame. The right side uses 180 − angle. Since sin(180−a) =
	 * sin(a) and cos(180−a) = −cos(a), its x step equals the left's while the cosine given to
	 * gravityStep is negated. The ±7 offsets are swapped to keep the spread ordered. Example:
	 * begin 210 at step 0 gives the left 210 degrees and the right −30.
	 */
	private void launchMirroredVolley(int[][][] leftLaunchers,
			int[][][] rightLaunchers, int rotationSpeed, int begin) {

		int currentLauncher = 9;
		/* Очередь звуковых эффектов */
		while (screen.supportMissilesFlying) {
			try {
				Thread.currentThread().sleep(60);
			} catch (Exception e) {
			}
		}
		// Both markers are set together and cleared together after the shared drain loop.
		leftLaunchers[currentLauncher][0][0] = 1;
		rightLaunchers[currentLauncher][0][0] = 1;

		/* Построение пусковых установок */
		for (int i = 0; i < 9; i++) {


			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			// Left launchers spawn at a quarter of the width plus 3 and right launchers at three
			// quarters minus 10, both 17 pixels above the bottom.
			if (alive) {
				for (int t = 0; t < 3; t++) {
					leftLaunchers[i][t][0] = getX() + getWidth() / 4
							- ballImage.getWidth() / 2 + 3;
					rightLaunchers[i][t][0] = getX() + getWidth() * 3 / 4
							- ballImage.getWidth() / 2 - 10;

					leftLaunchers[i][t][1] = getY() + getHeight() - 17;
					leftLaunchers[i][t][2] = 1;
					leftLaunchers[i][t][3] = 0;

					rightLaunchers[i][t][1] = getY() + getHeight() - 17;
					rightLaunchers[i][t][2] = 1;
					rightLaunchers[i][t][3] = 0;

					if (t == 0) {
						leftLaunchers[i][t][3] = verticalStep(
								leftLaunchers[i][t][3], 3, begin + rotationSpeed
										* i - 7);
						rightLaunchers[i][t][3] = verticalStep(
								rightLaunchers[i][t][3], 3, 180 - begin
										- rotationSpeed * i + 7);
					}
					if (t == 1) {
						leftLaunchers[i][t][3] = verticalStep(
								leftLaunchers[i][t][3], 3, begin + rotationSpeed
										* i);
						rightLaunchers[i][t][3] = verticalStep(
								rightLaunchers[i][t][3], 3, 180 - begin
										- rotationSpeed * i);
					}
					if (t == 2) {
						leftLaunchers[i][t][3] = verticalStep(
								leftLaunchers[i][t][3], 3, begin + rotationSpeed
										* i + 7);
						rightLaunchers[i][t][3] = verticalStep(
								rightLaunchers[i][t][3], 3, 180 - begin
										- rotationSpeed * i - 7);
					}

					leftLaunchers[i][t][4] = 0;
					rightLaunchers[i][t][4] = 0;

					if (t == 0) {
						leftLaunchers[i][t][4] = gravityStep(
								leftLaunchers[i][t][4], 3, begin + rotationSpeed
										* i - 7);
						rightLaunchers[i][t][4] = gravityStep(
								rightLaunchers[i][t][4], 3, 180 - begin
										- rotationSpeed * i + 7);
					}
					if (t == 1) {
						leftLaunchers[i][t][4] = gravityStep(
								leftLaunchers[i][t][4], 3, begin + rotationSpeed
										* i);
						rightLaunchers[i][t][4] = gravityStep(
								rightLaunchers[i][t][4], 3, 180 - begin
										- rotationSpeed * i);
					}
					if (t == 2) {
						leftLaunchers[i][t][4] = gravityStep(
								leftLaunchers[i][t][4], 3, begin + rotationSpeed
										* i + 7);
						rightLaunchers[i][t][4] = gravityStep(
								rightLaunchers[i][t][4], 3, 180 - begin
										- rotationSpeed * i - 7);
					}
				}
			}

			// Three 80 ms frames of flight after each step, moving both sides.
			for (int m = 1; m < 4; m++) {

				long iterationStartTime = System.currentTimeMillis();

				for (int j = 0; j < 9; j++)
					for (int t = 0; t < 3; t++) {
						if (leftLaunchers[j][t][2] == 1) {
							leftLaunchers[j][t][0] += leftLaunchers[j][t][3];
							leftLaunchers[j][t][1] += leftLaunchers[j][t][4];
						}
						if (rightLaunchers[j][t][2] == 1) {
							rightLaunchers[j][t][0] += rightLaunchers[j][t][3];
							rightLaunchers[j][t][1] += rightLaunchers[j][t][4];
						}
						if (leftLaunchers[j][t][2] == 1) {
							if (leftLaunchers[j][t][0] < -missileImage
									.getWidth()
									| leftLaunchers[j][t][0] > screen.screenWidth
									| leftLaunchers[j][t][1] > screen.screenHeight
									| leftLaunchers[j][t][1] < -missileImage
											.getHeight())
								leftLaunchers[j][t][2] = 0;
						}
						if (rightLaunchers[j][t][2] == 1) {
							if (rightLaunchers[j][t][0] < -missileImage
									.getWidth()
									| rightLaunchers[j][t][0] > screen.screenWidth
									| rightLaunchers[j][t][1] > screen.screenHeight
									| rightLaunchers[j][t][1] < -missileImage
											.getHeight())
								rightLaunchers[j][t][2] = 0;
						}
					}

				long passedTime = System.currentTimeMillis()
						- iterationStartTime;
				if (passedTime < 80) {
					synchronized (this) {
						try {
							this.wait(80 - passedTime);
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// Both sides add to one count, so the drain ends only when every missile on both sides is
		// gone.
		int movingMissiles = 1;
		while (movingMissiles > 0) {
			movingMissiles = 0;
			long iterationStartTime = System.currentTimeMillis();

			/* Если игрок проиграл - уничтожаем цикл */
			if (screen.gameState == 2) {
				return;
			}
			/* ... копия для пауз */
			while (screen.paused) {
				try {
					Thread.currentThread().sleep(60);
				} catch (Exception e) {
				}
			}

			/* Движение */
			for (int i = 0; i < 9; i++)
				for (int t = 0; t < 3; t++) {
					if (leftLaunchers[i][t][2] == 1) {
						leftLaunchers[i][t][0] += leftLaunchers[i][t][3];
						leftLaunchers[i][t][1] += leftLaunchers[i][t][4];
						movingMissiles++;
						if (leftLaunchers[i][t][2] == 1) {
							if (leftLaunchers[i][t][0] < -missileImage
									.getWidth()
									| leftLaunchers[i][t][0] > screen.screenWidth
									| leftLaunchers[i][t][1] > screen.screenHeight
									| leftLaunchers[i][t][1] < -missileImage
											.getHeight())
								leftLaunchers[i][t][2] = 0;
						}
					}
					if (rightLaunchers[i][t][2] == 1) {
						rightLaunchers[i][t][0] += rightLaunchers[i][t][3];
						rightLaunchers[i][t][1] += rightLaunchers[i][t][4];
						movingMissiles++;
						if (rightLaunchers[i][t][2] == 1) {
							if (rightLaunchers[i][t][0] < -missileImage
									.getWidth()
									| rightLaunchers[i][t][0] > screen.screenWidth
									| rightLaunchers[i][t][1] > screen.screenHeight
									| rightLaunchers[i][t][1] < -missileImage
											.getHeight())
								rightLaunchers[i][t][2] = 0;
						}
					}
				}

			long passedTime = System.currentTimeMillis() - iterationStartTime;
			if (passedTime < 80) {
				synchronized (this) {
					try {
						this.wait(80 - passedTime);
					} catch (Exception e) {
					}
				}
			}
		} /* while (movingMissiles > 0) */

		// Both markers are cleared only after the shared drain loop ends.
		leftLaunchers[currentLauncher][0][0] = 0;
		rightLaunchers[currentLauncher][0][0] = 0;
	}

	// movement functions: angle in degrees, step length 5 * multiple
	private static int horizontalStep(int initialValue, int multiple, int angle) {
		// Converts degrees to a fixed-point radian value as angle·pi/180 and returns initialValue
		// plus multiple·5·cos of that value, converted back to int. Example: horizontalStep(0, 2,
		// 60) adds 10·0.5, giving 5.
		int radians = FixedMath.divide(FixedMath.multiply(FixedMath.toFixed(angle),
				FixedMath.pi), FixedMath.toFixed(180));

		return FixedMath.toInt(FixedMath.toFixed(initialValue) + (multiple
				* FixedMath.multiply(FixedMath.toFixed(5), FixedMath.cos(radians))));
	}

	private static int verticalStep(int initialValue, int multiple, int angle) {
		// Same conversion, using sine. Example: verticalStep(0, 2, 90) gives 10, and
		// verticalStep(y, 3, 60) adds about 13.
		int radians = FixedMath.divide(FixedMath.multiply(FixedMath.toFixed(angle),
				FixedMath.pi), FixedMath.toFixed(180));

		return FixedMath.toInt(FixedMath.toFixed(initialValue) + (multiple
				* FixedMath.multiply(FixedMath.toFixed(5), FixedMath.sin(radians))));
	}

	private static int gravityStep(int initialValue, int multiple, int angle) {
		// Uses cosine like horizontalStep, but passes multiple·5·cos through FixedMath.abs
		// before adding it to initialValue. The volleys use it for their y step.
		int radians = FixedMath.divide(FixedMath.multiply(FixedMath.toFixed(angle),
				FixedMath.pi), FixedMath.toFixed(180));

		return FixedMath.toInt(FixedMath.toFixed(initialValue) + FixedMath.abs(multiple
				* FixedMath.multiply(FixedMath.toFixed(5), FixedMath.cos(radians))));
	}

}
