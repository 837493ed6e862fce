/*
 * Scripts the enemy waves of a stage on a worker thread. run picks a timeline by MyMidlet.mapIndex
 * and walks it, calling pauseFor between steps and starting a new wave object at each step. Once
 * started, each wave runs on its own, so the fields keep only the latest instance of each kind.
 * pauseFor ties the timeline to the game: it waits while game.paused is set and stops delaying
 * once gameState is 2 or state is 1. startThread launches the worker, and only while state is 2.
 */
package unnamed;

import com.MyMidlet;

public final class StageScheduler implements FrameTask {
	public GameScreen game = null;
	/**
	 * Each of these is overwritten at every spawn of its kind; dropping the old reference does not
	 * stop a thread already started, so earlier waves keep running alongside newer ones.
	 */
	public StaggeredDropThread dropWave = null;
	public SpriteAnimThread enemyWave = null;
	public SpriteSlider sliderWave = null;
	public ThreeSpriteDropTask gate = null;
	public DropSequence turretDrop = null;
	public IntroThread finale = null;
	public SpriteAnimator pressure = null;
	public DropSequenceFast fastTurretDrop = null;
	public CloudThread spawner = null;

	/**
	 * Thread that runs this scheduler's run, created by startThread.
	 */
	public Thread worker;

	/**
	 * 2 is the initial value and lets startThread launch a worker; 1 makes pauseFor return at
	 * once. No other value is tested here.
	 */
	public int state;

	public StageScheduler(GameScreen game) {
		this.game = game;
		this.state = 2;
	}

	public final void run() {
		// Maps 1 and 3 share the campaign timeline followed by the finale, and map 2 runs the
		// longer full sequence; any other value returns at once and spawns nothing.
		switch (MyMidlet.mapIndex) {
		case 1:
			runCampaignSequence();
			runFinale();
			return;
		case 2:
			runFullSequence();
			return;
		case 3:
			runCampaignSequence();
			runFinale();
			return;
		}
	}

	/**
	 * Pauses add up to 170 s, plus any time spent paused. This script has no catch, unlike the
	 * others, so an exception ends the worker and runFinale never runs.
	 */
	private void runCampaignSequence() {
		pauseFor(4000);
		// Each null assignment before a new instance has no effect beyond the replacement on the
		// next line.
		this.dropWave = null;
		this.dropWave = new StaggeredDropThread(this.game);
		this.dropWave.startThread();
		pauseFor(5000);
		this.spawner = null;
		this.spawner = new CloudThread(this.game, this.game.enemyGroupG, true);
		this.spawner.start();
		pauseFor(6000);
		this.dropWave = null;
		this.dropWave = new StaggeredDropThread(this.game);
		this.dropWave.startThread();
		pauseFor(4000);
		this.gate = null;
		this.gate = new ThreeSpriteDropTask(this.game);
		this.gate.startThread();
		pauseFor(6000);
		this.spawner = null;
		this.spawner = new CloudThread(this.game, this.game.enemyGroupG, true);
		this.spawner.start();
		pauseFor(3000);
		this.enemyWave = null;
		this.enemyWave = new SpriteAnimThread(this.game);
		this.enemyWave.start();
		pauseFor(15000);
		this.enemyWave = null;
		this.enemyWave = new SpriteAnimThread(this.game);
		this.enemyWave.start();
		pauseFor(5000);
		this.spawner = null;
		this.spawner = new CloudThread(this.game, this.game.enemyGroupG, false);
		this.spawner.start();
		pauseFor(13000);
		this.enemyWave = null;
		this.enemyWave = new SpriteAnimThread(this.game);
		this.enemyWave.start();
		pauseFor(4000);
		this.dropWave = null;
		this.dropWave = new StaggeredDropThread(this.game);
		this.dropWave.startThread();
		pauseFor(3000);
		this.sliderWave = null;
		this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, true);
		this.sliderWave.startThread();
		pauseFor(5000);
		this.gate = null;
		this.gate = new ThreeSpriteDropTask(this.game);
		this.gate.startThread();
		pauseFor(10000);
		this.enemyWave = null;
		this.enemyWave = new SpriteAnimThread(this.game);
		this.enemyWave.start();
		pauseFor(10000);
		this.enemyWave = null;
		this.enemyWave = new SpriteAnimThread(this.game);
		this.enemyWave.start();
		pauseFor(11000);
		this.sliderWave = null;
		this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, false);
		this.sliderWave.startThread();
		pauseFor(11000);
		this.gate = null;
		this.gate = new ThreeSpriteDropTask(this.game);
		this.gate.startThread();
		pauseFor(6000);
		this.pressure = null;
		this.pressure = new SpriteAnimator(this.game);
		this.pressure.start();
		pauseFor(6000);
		this.enemyWave = null;
		this.enemyWave = new SpriteAnimThread(this.game);
		this.enemyWave.start();
		pauseFor(3000);
		this.enemyWave = null;
		this.enemyWave = new SpriteAnimThread(this.game);
		this.enemyWave.start();
		pauseFor(6000);
		this.dropWave = null;
		this.dropWave = new StaggeredDropThread(this.game);
		this.dropWave.startThread();
		// A StaggeredDropThread and a SpriteAnimator start in the same step, with no pause between
		// them.
		this.pressure = null;
		this.pressure = new SpriteAnimator(this.game);
		this.pressure.start();
		pauseFor(11000);
		this.spawner = null;
		this.spawner = new CloudThread(this.game, this.game.enemyGroupG, false);
		this.spawner.start();
		this.sliderWave = null;
		this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, true);
		this.sliderWave.startThread();
		pauseFor(10000);
		this.pressure = null;
		this.pressure = new SpriteAnimator(this.game);
		this.pressure.start();
		pauseFor(3000);
		this.sliderWave = null;
		this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, false);
		this.sliderWave.startThread();
		pauseFor(4000);
		this.gate = null;
		this.gate = new ThreeSpriteDropTask(this.game);
		this.gate.startThread();
		pauseFor(6000);
		this.enemyWave = null;
		this.enemyWave = new SpriteAnimThread(this.game);
		this.enemyWave.start();
	}

	private void runFinale() {
		try {
			// The finale's pauses add 41 s, so on maps 1 and 3 the IntroThread starts about 211 s
			// after the worker begins, plus any time spent paused.
			pauseFor(10000);
			this.sliderWave = null;
			this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, true);
			this.sliderWave.startThread();
			pauseFor(6000);
			this.dropWave = null;
			this.dropWave = new StaggeredDropThread(this.game);
			this.dropWave.startThread();
			pauseFor(25000);
			this.finale = null;
			this.finale = new IntroThread(this.game);
			this.finale.start();
			// If any step throws, the catch prints the trace and the rest of the timeline,
			// including the IntroThread, never runs.
			return;
		} catch (Exception e) {
			System.out.println("AI异常");
			e.printStackTrace();
		}
	}

	/**
	 * Its pauses total 366 s before the IntroThread starts, plus any time spent paused, against
	 * 211 s for the campaign with finale.
	 */
	private void runFullSequence() {
		try {
			pauseFor(3000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(6000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(6000);
			this.pressure = null;
			this.pressure = new SpriteAnimator(this.game);
			this.pressure.start();
			pauseFor(3000);
			this.spawner = null;
			this.spawner = new CloudThread(this.game, this.game.enemyGroupG, false);
			this.spawner.start();
			pauseFor(4000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(6000);
			this.sliderWave = null;
			this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, true);
			this.sliderWave.startThread();
			pauseFor(10000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(10000);
			this.pressure = null;
			this.pressure = new SpriteAnimator(this.game);
			this.pressure.start();
			pauseFor(6000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(6000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(3000);
			this.sliderWave = null;
			this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, false);
			this.sliderWave.startThread();
			pauseFor(3000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(10000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(6000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(2000);
			this.sliderWave = null;
			this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, true);
			this.sliderWave.startThread();
			// At 50 s, the longest gap in any timeline with no new wave.
			pauseFor(50000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(10000);
			this.pressure = null;
			this.pressure = new SpriteAnimator(this.game);
			this.pressure.start();
			pauseFor(3000);
			this.dropWave = null;
			this.dropWave = new StaggeredDropThread(this.game);
			this.dropWave.startThread();
			pauseFor(10000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(10000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(6000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(3000);
			this.spawner = null;
			this.spawner = new CloudThread(this.game, this.game.enemyGroupG, true);
			this.spawner.start();
			pauseFor(13000);
			this.sliderWave = null;
			this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, false);
			this.sliderWave.startThread();
			pauseFor(10000);
			this.pressure = null;
			this.pressure = new SpriteAnimator(this.game);
			this.pressure.start();
			pauseFor(3000);
			this.dropWave = null;
			this.dropWave = new StaggeredDropThread(this.game);
			this.dropWave.startThread();
			pauseFor(2000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(3000);
			this.spawner = null;
			this.spawner = new CloudThread(this.game, this.game.enemyGroupG, false);
			this.spawner.start();
			pauseFor(6000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(10000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(13000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			// A ThreeSpriteDropTask starts in the same step as this SpriteAnimThread, with no
			// pause between.
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(10000);
			this.sliderWave = null;
			this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, true);
			this.sliderWave.startThread();
			pauseFor(6000);
			this.dropWave = null;
			this.dropWave = new StaggeredDropThread(this.game);
			this.dropWave.startThread();
			pauseFor(6000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(3000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(3000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(10000);
			this.sliderWave = null;
			this.sliderWave = new SpriteSlider(this.game, this.game.enemyGroupD, true);
			this.sliderWave.startThread();
			pauseFor(10000);
			this.dropWave = null;
			this.dropWave = new StaggeredDropThread(this.game);
			this.dropWave.startThread();
			pauseFor(3000);
			this.spawner = null;
			this.spawner = new CloudThread(this.game, this.game.enemyGroupG, true);
			this.spawner.start();
			pauseFor(6000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(6000);
			this.gate = null;
			this.gate = new ThreeSpriteDropTask(this.game);
			this.gate.startThread();
			pauseFor(10000);
			this.pressure = null;
			this.pressure = new SpriteAnimator(this.game);
			this.pressure.start();
			pauseFor(10000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(6000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			pauseFor(6000);
			this.enemyWave = null;
			this.enemyWave = new SpriteAnimThread(this.game);
			this.enemyWave.start();
			// A 35 s hold before the finale, the last step of this timeline.
			pauseFor(35000);
			this.finale = null;
			this.finale = new IntroThread(this.game);
			this.finale.start();
			return;
		} catch (Exception e) {
			System.out.println("AI异常");
			e.printStackTrace();
		}
	}

	/**
	 * Waits out a pause in 60 ms polls, then sleeps for the full millis. game.paused is checked
	 * only before the sleep, so a pause that begins during it does not extend it. Once gameState
	 * is 2 or state is 1 it returns at once, so the remaining steps of a timeline run back to back
	 * with no delay.
	 */
	public final void pauseFor(int millis) {
		if (this.game.gameState == 2) {
			return;
		}
		if (this.state == 1) {
			return;
		}
		while (this.game.paused) {
			try {
				Thread.sleep(60L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The sleep holds this scheduler's monitor, so any other thread synchronizing on it blocks
		// until the sleep ends. An interrupt ends the wait early after printing the trace.
		synchronized (this) {
			try {
				Thread.sleep(millis);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * state is not changed here, so each call made while it stays 2 starts another worker that
	 * runs the timeline from the beginning.
	 */
	public final void startThread() {
		try {
			if (this.state == 2) {
				this.worker = new Thread(this);
				this.worker.start();
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
