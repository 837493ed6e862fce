/*
 * Runs the play screen of a vertically scrolling shooter on a MIDP GameCanvas. One loop thread in
 * run() scrolls two stacked tile-map segments, polls keys, and paints enemies, bullets, effects
 * and the HUD, with each frame taking at least 45 ms. The enemy and boss bullet checks that call
 * killPlayer run inside that drawing pass. Short-lived threads drive explosions, the fuel drain,
 * death and respawn, curtains and banners, and they share state through public fields and the
 * static lives, bombs and level. The constructor loads images and maps, startGame starts the loop
 * and the opening curtain, and loadLevel fills the enemy pools. A lost last life goes through
 * checkGameOver to a paid revive dialog or showLoseScreen, and a finished level goes through
 * startWinScreen, movePlayerUp and the closing curtain to goToNextLevel.
 */
package unnamed;

import com.MyMidlet;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Runs as a Runnable for the frame loop and as a ByteHandler. showDialog passes it to
 * MessageBox.show, and handleByte acts on the chosen button for the revive, failure and pause
 * dialogs according to dialogState.
 */
public final class GameScreen extends GameCanvas implements Runnable,
		ByteHandler {

	/**
	 * Static, so it carries over to the next GameScreen. goToNextLevel raises and stores it,
	 * showLoseScreen swaps the banner image when it is 6, and paintFrame prints it in the opening
	 * banner.
	 */
	public static int level = 1;
	public static final int EXITGAME = 2;
	public int spareValue;
	/**
	 * While this is 1, run() keeps looping. The outro and lose threads set it to 2, which ends the
	 * loop and makes the fuel drain thread return at its next step.
	 */
	public int gameState;
	public Graphics graphics;
	public DirectionalSprite player = null;
	public TileMap mapSegment1 = null;
	public TileMap mapSegment2 = null;
	public TileMap mapSegment3 = null;
	public TileMap mapSegment4 = null;
	public TileMap mapSegment5 = null;
	public TileMap mapSegment6 = null;
	/**
	 * The two visible segments, stacked vertically. currentMap cycles through segments 1, 3 and 5,
	 * and nextMap through 2, 4 and 6. Each one jumps back above the screen once it has scrolled
	 * off the bottom.
	 */
	public TileMap currentMap = null;
	public TileMap nextMap = null;
	/**
	 * Enemy pools filled by the loadEnemies methods. A, C, D and F hold 5 actors, B holds 2, and
	 * E, G and H hold 3; drawEnemyGroups loops with those same counts.
	 */
	public ActorSprite[] enemyGroupA = null;
	public ActorSprite[] enemyGroupB = null;
	public ActorSprite[] enemyGroupC = null;
	public ActorSprite[] enemyGroupD = null;
	public ActorSprite[] enemyGroupE = null;
	public ActorSprite[] enemyGroupF = null;
	public ActorSprite[] enemyGroupG = null;
	public ActorSprite[] enemyGroupH = null;
	public Image playerImage = null;
	public Image playerBulletImage = null;
	public Image mapImage = null;
	public Image enemyGroupBImage = null;
	public Image explosionImage = null;
	public Image fuelBarImage = null;
	/**
	 * Six-slot ring of shot explosions, reused in turn by showShotExplosion.
	 */
	public Sprite[] explosionSprites = null;
	/**
	 * Turret pools from loadBulletGroups: bulletGroupA holds three 8-frame guns and bulletGroupB
	 * three matching bases. animateGroundExplosion shifts each pair together, and drawGroundLayer
	 * runs the guns' bullet checks.
	 */
	public PlayerBullet bulletHeadA = null;
	public PlayerBullet bulletHeadB = null;
	public PlayerBullet[] bulletGroupA = null;
	public PlayerBullet[] bulletGroupB = null;
	private boolean started = true;
	private boolean locked;
	/**
	 * Static and shared by every thread here. Within this class, lives drops in animatePlayerHit
	 * and is refilled to 5 only by a successful revive in onSmsResult. restartGame resets bombs to
	 * 3, and each FIRE bomb uses one.
	 */
	public static int lives = 5;
	public static int bombs = 3;
	/**
	 * Step counters for advanceMapA and advanceMapB; each cycles 1, 2, 3 to pick the next segment.
	 */
	public int mapStepA = 1;
	public int mapStepB = 1;
	public Sprite bulletSprite = null;
	/**
	 * Cloud y position, advanced 2 px a frame. The cloud is drawn at scrollOffset minus its
	 * height, so it enters from above the top edge.
	 */
	public int scrollOffset;
	public MyMidlet midlet = null;
	public boolean supportMissilesFlying = false;
	public int screenHeight;
	public int screenWidth;
	public StageScheduler taskController = null;
	public Thread gameThread = null;
	public PatternSpawner shotSpawner = null;
	public Image enemyBulletImage = null;
	public Image cloudImage = null;
	public Image lifeIconImage = null;
	public Image bombIconImage = null;
	/**
	 * Ring of 15 frame indices into the 4-frame explosion sheet. animateExplosionFrames moves
	 * explosionIndex on and steps that slot, and drawExplosion reads only the slot at
	 * explosionIndex.
	 */
	public int[] explosionFrames = new int[15];
	public int explosionIndex = 0;
	public int explosionX;
	public int explosionY;
	public int playerShotX;
	public int playerShotY;
	public boolean explosionVisible;
	public boolean flagC;
	public boolean playerHitVisible;
	public boolean groundExplosionVisible;
	/**
	 * Scratch holder for the tile data of the segment being built in initMaps.
	 */
	public int[][] mapData = null;
	public Sprite[] flashSprites = null;
	public Sprite[] pitSprites = null;
	public int pitIndex;
	/**
	 * Rows of {x, y, flag}. drawEffectPoints reads the first 40 rows and draws auxImage wherever
	 * the flag is 1.
	 */
	public int[][] effectPoints = null;
	public PowerUp powerUpA = null;
	public PowerUp powerUpB = null;
	public PowerUp powerUpC = null;
	public PowerUp powerUpD = null;
	/**
	 * True from restartGame until its 1000 ms task runs; blinkPlayer moves and blinks the player
	 * only while it is set.
	 */
	private boolean playerRecovering;
	public int shotIndex;
	/**
	 * Volatile because the game loop, the fuel drain thread and the key and dialog handlers read
	 * and write it from different threads.
	 */
	public volatile boolean paused = false;
	public int beamFrames = 0;
	public Boss bossSprite = null;
	public Image[] numberImages = null;
	public Sprite[] missileSprites = null;
	public Sprite groundExplosionSprite = null;
	/**
	 * Holds MENU_NORMAL or MENU_PAUSE; the soft keys and FIRE branch on it.
	 */
	private int menuState = 1;
	public Sprite missileSprite = null;
	public Sprite playerHitSprite = null;
	public Sprite missile3Sprite = null;
	public Sprite pitExplosionSprite = null;
	public Image auxImage = null;
	/**
	 * While false, each bullet handler still draws but skips hit testing, and FIRE with support
	 * choice 1 does nothing. restartGame's 1000 ms task sets it back to true.
	 */
	public boolean allowInput = true;
	public boolean explosionActive;
	public boolean introDone;
	public Random random = null;
	public Sprite[] winBannerSprites = null;
	public Sprite[] loseBannerSprites = null;
	/**
	 * 0 in play, 4 while the revive or send-failure dialog is up, and 6 while paused. In state 4,
	 * keyPressed ignores soft keys, and showNotify and hideNotify leave the pause state alone.
	 */
	private int dialogState = 0;
	public MessageBox dialogBox = null;
	public Font smallFont = null;
	public Font largeFont = null;
	public boolean introPlaying;
	public boolean outroPlaying;
	/**
	 * Set after a death and at win and lose. It is cleared when the intro curtain finishes opening
	 * and by restartGame.
	 */
	public boolean inputLocked;
	/**
	 * Starts from the stored GameCanvas2.gold. goToNextLevel adds 5000 and writes it back there
	 * and to the record store.
	 */
	public int score = GameCanvas2.gold;
	/**
	 * Curtain positions: slideY is the top curtain's y, and the bottom curtain is drawn at
	 * screenHeight / 2 + slideRemaining. The intro grows slideRemaining to the curtain height, and
	 * the outro shrinks it back to 0.
	 */
	public int slideRemaining;
	public int slideY;
	public Image curtainTopImage = null;
	public Image curtainBottomImage = null;
	/**
	 * Fuel bar drain in pixels: 0 is full, -barWidth is empty.
	 */
	public int fuelDrain = 0;
	/** The fuel drain thread now running; an older one ends at its next step. */
	private volatile Thread fuelDrainThread;
	public int fuelBarColor;
	public int fuelDrainDelay;
	/**
	 * Cloud x, drawn again from random each time the cloud wraps.
	 */
	public int xOffset;
	public Image cornerRightImage;
	public Image boxEdgeImage;
	public Image cornerLeftImage;
	public Sprite cornerSpriteA = null;
	public Sprite cornerSpriteB = null;
	public Sprite cornerSpriteC = null;
	public Sprite cornerSpriteD = null;
	public ScrollingText speechBubble = null;
	public String[] speechTexts = null;
	/**
	 * 1 puts the speech panel at the bottom with the pilot avatar, and 2 puts it at the top with
	 * the second avatar. buildSpeech and drawSpeech both read it.
	 */
	public int speechIndex;
	public Image avatarImage = null;
	public Image avatarImage2 = null;
	public Image pauseImage;
	public boolean speechVisible;
	/**
	 * Timestamps run() uses to pace each frame to 45 ms.
	 */
	public long frameStartTime;
	public long frameTime;
	/**
	 * Set once tickCount passes 40. This hides the level banner after 41 frames, about 1.8 s at 45
	 * ms a frame.
	 */
	public boolean levelBannerDone;
	public int tickCount;

	/**
	 * Builds everything needed before play: screen size, fonts, images, maps and the player. It
	 * starts no thread; startGame does that.
	 */
	public GameScreen(MyMidlet midlet) {
		super(false);
		System.out
				.println("111111111111"
						+ Runtime.getRuntime().freeMemory() / 1024L
						+ "(KB)");
		// Must be 1 before startGame, or run() exits at once.
		gameState = 1;
		fuelBarColor = 0xffff00;
		// fuelDrainDelay is milliseconds per pixel of fuel bar drain. A fuel choice outside 0..2
		// leaves it 0, so the bar drains without delay.
		switch (GameCanvas2.fuelChoice) {
		case 0:
			fuelDrainDelay = 1500;
			break;
		case 1:
			fuelDrainDelay = 1800;
			break;
		case 2:
			fuelDrainDelay = 2000;
			break;
		default:
			break;
		}
		// Full-screen mode is set before getWidth and getHeight, so the sizes read are the
		// full-screen ones.
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Makes keyPressed ignore keys until the intro thread has opened the curtains.
		introPlaying = true;
		graphics = getGraphics();
		this.midlet = midlet;
		dialogBox = new MessageBox();
		random = new Random();
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_LARGE);
		// loadImages must come first, because initMaps uses playerImage, mapImage and cloudImage,
		// as well as the random created above.
		loadImages();
		initMaps();
	}

	/**
	 * Drops references so System.gc can reclaim them before the next canvas is built. Both callers
	 * in this class run it only after gameState has become 2 and a pause has passed, so the game
	 * loop is no longer drawing from these fields.
	 */
	private void releaseResources() {
		enemyBulletImage = null;
		player = null;
		mapSegment1 = null;
		mapSegment2 = null;
		mapSegment3 = null;
		mapSegment4 = null;
		mapSegment5 = null;
		mapSegment6 = null;
		currentMap = null;
		nextMap = null;
		enemyGroupA = null;
		loseBannerSprites = null;
		random = null;
		auxImage = null;
		missileSprite = null;
		playerHitSprite = null;
		missile3Sprite = null;
		pitExplosionSprite = null;
		missileSprites = null;
		powerUpA = null;
		powerUpB = null;
		powerUpC = null;
		powerUpD = null;
		effectPoints = null;
		pitSprites = null;
		numberImages = null;
		flashSprites = null;
		mapData = null;
		explosionFrames = null;
		enemyBulletImage = null;
		cloudImage = null;
		bulletHeadA = null;
		bulletHeadB = null;
		bulletGroupA = null;
		bulletGroupB = null;
		explosionSprites = null;
		playerImage = null;
		playerBulletImage = null;
		mapImage = null;
		enemyGroupBImage = null;
		explosionImage = null;
		enemyGroupA = null;
		enemyGroupB = null;
		enemyGroupC = null;
		enemyGroupD = null;
		enemyGroupE = null;
		enemyGroupF = null;
		bossSprite = null;
		dialogBox = null;
		enemyGroupG = null;
		enemyGroupH = null;
		fuelBarImage = null;
		shotSpawner = null;
		groundExplosionSprite = null;
		powerUpA = null;
		powerUpB = null;
		speechTexts = null;
		cornerSpriteA = null;
		cornerSpriteB = null;
		cornerSpriteC = null;
		cornerSpriteD = null;
		boxEdgeImage = null;
		cornerRightImage = null;
		cornerLeftImage = null;
		speechBubble = null;
		speechTexts = null;
		avatarImage = null;
		avatarImage2 = null;
		speechTexts = null;
		System.gc();
	}

	/**
	 * Starts the frame loop and the intro curtain, each on its own thread. The enemy pools come
	 * from loadLevel.
	 */
	public final void startGame() {
		gameThread = null;
		gameThread = new Thread(this);
		gameThread.start();
		startIntroThread();
	}

	private void loadImages() {

		// planeChoice 0..2 selects the player sheet. Any other value leaves playerImage null, and
		// initMaps then fails when it reads its width.
		switch (GameCanvas2.planeChoice + 1) {

		case 1:
			playerImage = ImageUtil.loadImage("/res/player1.png");
			break;
		case 2:
			playerImage = ImageUtil.loadImage("/res/player2.png");
			break;
		case 3:
			playerImage = ImageUtil.loadImage("/res/player3.png");
			break;
		default:
			break;
		}
		// firepowerChoice 0..2 selects the shot image that the drawShots methods draw.
		switch (GameCanvas2.firepowerChoice) {

		case 0:
			playerBulletImage = ImageUtil.loadImage("/res/zidan/player21.png");
			break;
		case 1:
			playerBulletImage = ImageUtil.loadImage("/res/zidan/player22.png");
			break;
		case 2:
			playerBulletImage = ImageUtil.loadImage("/res/zidan/player23.png");
			break;
		default:
			break;
		}
		pauseImage = ImageUtil.loadImage("/res/xuanze/333.png");
		cloudImage = ImageUtil.loadImage("/res/2.png");
		// mapIndex 1..3 selects the tile sheet. The same index picks the map folder in initMaps
		// and the boss patterns in drawEnemyGroups.
		switch (MyMidlet.mapIndex) {
		case 1:
			mapImage = ImageUtil.loadImage("/res/map2/map_2.png");
			break;
		case 2:
			mapImage = ImageUtil.loadImage("/res/map3/map_3.png");
			break;
		case 3:
			mapImage = ImageUtil.loadImage("/res/map/map_1.png");
			break;
		default:
			break;
		}

		Image bulletImage = ImageUtil.loadImage("/res/zidan/mbullet1.png");
		// The sheet is cut into 16 frames, one for each direction index aimAt can return, and
		// drawPlayerBullets picks the frame from each bullet's direction.
		bulletSprite = new Sprite(bulletImage, bulletImage.getWidth() / 16,
				bulletImage.getHeight());
		enemyBulletImage = ImageUtil.loadImage("/res/zidan/bullet1.png");
		explosionImage = ImageUtil.loadImage("/res/baozha/baozha1.png");

		Image hitImage = ImageUtil.loadImage("/res/baozha/playerbz.png");
		playerHitSprite = new Sprite(hitImage, hitImage.getWidth() / 7,
				hitImage.getHeight());

		Image explImage = ImageUtil.loadImage("/res/baozha/baozha5.png");
		pitExplosionSprite = new Sprite(explImage, explImage.getWidth() / 7,
				explImage.getHeight());
		pitExplosionSprite.setVisible(false);
		fuelBarImage = ImageUtil.loadImage("/res/guanka/hangyoutiao.png");
		lifeIconImage = ImageUtil.loadImage("/res/guanka/Imy.png");
		bombIconImage = ImageUtil.loadImage("/res/guanka/Ibomb.png");
		curtainTopImage = ImageUtil.loadImage("/res/caidan2/dakshang.png");
		curtainBottomImage = ImageUtil.loadImage("/res/caidan2/dakxia.png");
		numberImages = new Image[10];
		Image numImage = ImageUtil.loadImage("/res/guanka/num.png");
		// Cuts num.png into 10 equal glyphs, with digit i starting at width / 10 * i. Example: a
		// 70 px strip gives 7 px glyphs, so digit 3 starts at x 21.
		for (int i = 0; i <= 9; i++) {
			numberImages[i] = Image.createImage(numImage, numImage.getWidth()
					/ 10 * i, 0, numImage.getWidth() / 10, numImage.getHeight(),
					Sprite.TRANS_NONE);
		}
		System.gc();
		auxImage = ImageUtil.loadImage("/res/zidan/player3.png");
	}

	private void initMaps() {

		// The player sheet has 6 frames. The start position uses the 240 by 320 default screen,
		// not the measured size.
		player = new DirectionalSprite(playerImage, playerImage.getWidth() / 6,
				playerImage.getHeight());
		player.setPosition((DEFAULT_SCREEN_WIDTH - player.getWidth()) / 2,
				DEFAULT_SCREEN_HEIGHT - player.getHeight() * 2);
		switch (MyMidlet.mapIndex) {
		case 1:
			mapData = ImageUtil.loadMap("/res/map2/1.map");
			// Each segment is 15 by 20 tiles of 16 px, which is 240 by 320, the default screen
			// size.
			mapSegment1 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map2/2.map");
			mapSegment2 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map2/3.map");
			mapSegment3 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map2/4.map");
			mapSegment4 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map2/5.map");
			mapSegment5 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map2/6.map");
			mapSegment6 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			break;
		case 2:
			mapData = ImageUtil.loadMap("/res/map3/1.map");
			mapSegment1 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map3/2.map");
			mapSegment2 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map3/3.map");
			mapSegment3 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map3/4.map");
			mapSegment4 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map3/5.map");
			mapSegment5 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map3/6.map");
			mapSegment6 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			break;
		case 3:
			mapData = ImageUtil.loadMap("/res/map/1.map");
			mapSegment1 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map/2.map");
			mapSegment2 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map/3.map");
			mapSegment3 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map/4.map");
			mapSegment4 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map/5.map");
			mapSegment5 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			mapData = null;
			mapData = ImageUtil.loadMap("/res/map/6.map");
			mapSegment6 = new TileMap(15, 20, mapImage, 16, 16, mapData);
			break;
		default:
			break;
		}

		// currentMap starts on screen and nextMap directly above it, so the two cover the scroll
		// with no gap.
		currentMap = mapSegment1;
		nextMap = mapSegment2;
		nextMap.setOffset(0, -mapSegment2.getHeight());
		// Math.abs is needed because nextInt can be negative; the remainder keeps the whole cloud
		// on screen. Example: a 240 px screen and a 60 px cloud give x from 0 to 179.
		xOffset = Math.abs(random.nextInt()
				% (screenWidth - cloudImage.getWidth()));

	}

	/**
	 * One scroll step per frame. Both segments move down 1 px and the cloud 2 px, segments that
	 * have left the screen are recycled, and map 1 stage events fire. The map, ground layer and
	 * cloud are drawn into the off-screen buffer before paintFrame draws the rest.
	 */
	private void advanceFrame() {
		try {
			currentMap.translate(0, 1);
			nextMap.translate(0, 1);

			scrollOffset += 2;
			// Once the cloud has passed the 320 px default height plus its own height, it restarts
			// above the top at a new x.
			if (scrollOffset >= DEFAULT_SCREEN_HEIGHT + cloudImage.getHeight()) {
				scrollOffset = 0;
				xOffset = Math.abs(random.nextInt()
						% (screenWidth - cloudImage.getWidth()));
			}
			advanceMapA();
			advanceMapB();

			// Map 1 events are keyed to exact segment offsets, and at 1 px a frame each one
			// matches on a single frame. Example: with 320 px segments, segment 3 triggers at
			// offsetY -80, 240 frames after it is placed above the screen.
			if (MyMidlet.mapIndex == 1) {
				if ((currentMap == mapSegment3)
						& (currentMap.offsetY == -currentMap.getHeight() * 1
								/ 4)) {

					(new Thread() {
						public final void run() {
							launchBulletTaskA();
						}
					}).start();
				}
				if ((currentMap == mapSegment5)
						& (currentMap.offsetY == -currentMap.getHeight() * 3
								/ 4)) {

					(new Thread() {
						public final void run() {
							launchBulletTaskA();
						}
					}).start();
				}
				if ((nextMap == mapSegment4)
						& (nextMap.offsetY == -nextMap.getHeight() / 4)) {

					(new Thread() {
						public final void run() {
							launchBulletTaskC();
						}
					}).start();
				}
				if (nextMap == mapSegment2
						&& nextMap.offsetY == -nextMap.getHeight() / 4) {

					(new Thread() {
						public final void run() {
							launchBulletTaskB();
						}
					}).start();
				}
			}

			// Drawn in this order so the ground layer covers the tiles and the cloud covers both.
			// Enemies and the player come later, in paintFrame.
			currentMap.draw(graphics, screenWidth, screenHeight);
			nextMap.draw(graphics, screenWidth, screenHeight);
			drawGroundLayer();
			graphics.drawImage(cloudImage, xOffset, scrollOffset
					- cloudImage.getHeight(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Waits through taskController.pauseFor(4000), then replaces and starts the fast turret drop.
	 * advanceFrame calls it on its own thread so the frame loop is not held up.
	 */
	public final void launchBulletTaskA() {

		taskController.pauseFor(4000);
		taskController.fastTurretDrop = new DropSequenceFast(this, this.bulletGroupA,
				this.bulletGroupB, false);
		taskController.fastTurretDrop.start();
	}

	/**
	 * Replaces taskController.turretDrop with a drop sequence started with true; launchBulletTaskC
	 * passes false.
	 */
	public final void launchBulletTaskB() {

		taskController.turretDrop = new DropSequence(this, this.bulletGroupA,
				this.bulletGroupB, true);
		taskController.turretDrop.start();
	}

	public final void launchBulletTaskC() {

		taskController.turretDrop = new DropSequence(this, this.bulletGroupA,
				this.bulletGroupB, false);
		taskController.turretDrop.start();
	}

	/**
	 * A segment that has scrolled fully off the bottom moves to -height, just above the other
	 * segment, which is then at 0. Example with 320 px segments: after 320 frames segment 1
	 * reaches 320, and segment 3 takes its place at -320. The order is 1, 3, 5, 1.
	 */
	private void advanceMapA() {
		if (currentMap.offsetY >= currentMap.getHeight()) {
			switch (mapStepA) {
			case 1:
				currentMap = null;
				currentMap = mapSegment3;
				mapStepA = 2;
				break;
			case 2:
				currentMap = null;
				currentMap = mapSegment5;
				mapStepA = 3;
				break;
			case 3:
				currentMap = null;
				currentMap = mapSegment1;
				mapStepA = 1;
				break;

			default:
				break;
			}
			// All segments are the same size, so mapSegment2's height serves for every one.
			currentMap.setOffset(0, -mapSegment2.getHeight());
		}

	}

	/**
	 * The same recycling for the other slot, cycling 2, 4, 6, 2.
	 */
	private void advanceMapB() {
		if (nextMap.offsetY >= nextMap.getHeight()) {
			switch (mapStepB) {
			case 1:
				nextMap = null;
				nextMap = mapSegment4;
				mapStepB = 2;
				break;
			case 2:
				nextMap = null;
				nextMap = mapSegment6;
				mapStepB = 3;
				break;
			case 3:
				nextMap = null;
				nextMap = mapSegment2;
				mapStepB = 1;
				break;

			default:
				break;
			}
			nextMap.setOffset(0, -mapSegment2.getHeight());
		}

	}

	/**
	 * The sheet has 4 frames side by side. The clip starts at the frame width times the frame held
	 * in the current ring slot.
	 */
	private void drawExplosion() {
		if (explosionVisible) {
			ImageUtil.drawClipped(graphics, explosionImage, explosionX,
					explosionY, explosionImage.getWidth() / 4
							* explosionFrames[explosionIndex], 0,
					explosionImage.getWidth() / 4, explosionImage.getHeight());
		}
	}

	/**
	 * Sprite.paint draws nothing for a hidden sprite, so idle slots add nothing to the frame.
	 */
	private void drawPlayerExplosions() {
		for (int i = 0; i < 6; i++) {
			explosionSprites[i].paint(graphics);
		}
	}

	private void drawGroundExplosion() {
		if (groundExplosionVisible) {
			groundExplosionSprite.paint(graphics);
		}
	}

	private void drawPlayerHit() {
		if (playerHitVisible) {
			playerHitSprite.paint(graphics);
		}
	}

	/**
	 * Centres one frame horizontally on the point and lifts it by a quarter of the image height.
	 * Example: a 160 by 40 sheet at (100, 100) gives 40 px frames drawn at (80, 90).
	 */
	public final void showExplosionAt(int explosionX, int explosionY) {
		explosionVisible = true;
		this.explosionX = explosionX - explosionImage.getWidth() / 4 / 2;
		this.explosionY = explosionY - explosionImage.getHeight() / 2 / 2;
		animateExplosionFrames();
	}

	/**
	 * Centres the ground explosion sprite on the point, then animateGroundExplosion plays it and
	 * shakes the map.
	 */
	public final void showGroundExplosion(int groundExplosionX,
			int groundExplosionY) {
		groundExplosionVisible = true;
		int groundExplosionX2 = groundExplosionX
				- groundExplosionSprite.getWidth() / 2;
		int groundExplosionY2 = groundExplosionY
				- groundExplosionSprite.getHeight() / 2;
		groundExplosionSprite.setVisible(true);
		groundExplosionSprite.setPosition(groundExplosionX2,
				groundExplosionY2);
		animateGroundExplosion();
	}

	/**
	 * The slot index advances before use, so the first shot uses slot 1 and the sixth wraps to
	 * slot 0. Only x is centred on the frame; y is used as given, and the third argument is not
	 * read.
	 */
	public final void showShotExplosion(int shotX, int shotY, int unused) {
		playerShotX = shotX - explosionSprites[0].getWidth() / 2;
		playerShotY = shotY;
		shotIndex++;
		if (shotIndex == 6) {
			shotIndex = 0;
		}
		explosionSprites[shotIndex].setVisible(true);
		explosionSprites[shotIndex].setPosition(playerShotX, playerShotY);
		animateShot(shotIndex);
	}

	/**
	 * Runs 12 steps of 70 ms. The maps' offsetX follows i * 10 % 11, giving 0, 10, 9, 8 and so on
	 * down to 0, so the map ends unshifted. On map 1, pits and visible turret pairs move -5 px on
	 * even steps and +5 px on odd ones, and the six of each cancel out. Frame i / 2 covers the
	 * ground explosion's 6 frames.
	 */
	private void animateGroundExplosion() {
		(new Thread() {
			public final void run() {
				for (int i = 0; i < 12; i++) {
					currentMap.offsetX = i * 10 % 11;
					nextMap.offsetX = i * 10 % 11;
					if (MyMidlet.mapIndex == 1) {
						if (i % 2 == 1) {
							for (int j = 0; j < 10; j++) {
								if (pitSprites[j].isVisible()) {
									pitSprites[j].setPosition(
											pitSprites[j].getX() + 5,
											pitSprites[j].getY());
								}
							}

							for (int j = 0; j < 3; j++) {
								if (bulletGroupA[j].isVisible()) {
									bulletGroupA[j].shift(5);
									bulletGroupB[j].shift(5);
								}
							}

						} else {
							for (int j = 0; j < 10; j++) {
								if (pitSprites[j].isVisible()) {
									pitSprites[j].setPosition(
											pitSprites[j].getX() - 5,
											pitSprites[j].getY());
								}
							}

							for (int j = 0; j < 3; j++) {
								if (bulletGroupA[j].isVisible()) {
									bulletGroupA[j].shift(-5);
									bulletGroupB[j].shift(-5);
								}
							}

						}
					}

					groundExplosionSprite.setFrame(i / 2);

					try {
						Thread.sleep(70L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				groundExplosionSprite.setFrame(0);
				groundExplosionSprite.setVisible(false);
				groundExplosionVisible = false;
			}
		}).start();
	}

	/**
	 * Steps through 5 frames at 100 ms, matching the 5-frame sheet from initExplosions, then hides
	 * the slot and resets it for reuse.
	 */
	private void animateShot(final int frameIndex) {
		(new Thread() {
			public final void run() {
				for (int i = 0; i < 5; i++) {
					explosionSprites[frameIndex].setFrame(i);
					try {
						Thread.sleep(100L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				explosionSprites[frameIndex].setVisible(false);
				explosionSprites[frameIndex].setFrame(0);
			}
		}).start();
	}

	/**
	 * Moves to the next ring slot and steps it through frames 0..3 at 20 ms each, then clears
	 * explosionVisible.
	 */
	private void animateExplosionFrames() {
		(new Thread() {
			public final void run() {
				explosionIndex++;
				if (explosionIndex == 15)
					explosionIndex = 0;
				for (int i = 0; i < 4; i++) {
					explosionFrames[explosionIndex] = i;
					try {
						Thread.sleep(20L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				explosionFrames[explosionIndex] = 0;
				explosionVisible = false;
			}
		}).start();
	}

	/**
	 * hittable goes false first, and the other hit handlers check it before each kill, so the
	 * player cannot be killed twice in one frame. Pending shots are cleared, and the hit animation
	 * is centred on the point.
	 */
	public final void killPlayer(int hitX, int hitY) {
		player.setVisible(false);
		player.hittable = false;
		int hitX2 = hitX - player.getWidth() / 2;
		int hitY2 = hitY - player.getHeight() / 2;

		player.volleys.removeAllElements();
		player.weaponBullets.removeAllElements();
		playerHitVisible = true;
		playerHitSprite.setPosition(hitX2, hitY2);
		animatePlayerHit();
	}

	/**
	 * Plays the 7 hit frames at 100 ms and takes a life. It then respawns the player, or, when
	 * checkGameOver reports no lives left, leaves the revive dialog to take over.
	 */
	private void animatePlayerHit() {
		(new Thread() {
			public final void run() {

				for (int i = 0; i < 7; i++) {
					playerHitSprite.setFrame(i);

					try {
						Thread.sleep(100L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				playerHitVisible = false;
				playerHitSprite.setFrame(0);
				lives--;
				// Stops the fuel drain thread, which checks inputLocked. restartGame clears
				// it again and starts a new drain.
				inputLocked = true;

				if (!checkGameOver()) {
					restartGame();
				}
			}
		}).start();
	}

	/**
	 * Respawn: the player blinks and drifts up, input returns after 1 s, and hits count again
	 * after 3 s. Bombs refill to 3, weapon mode returns to 1, and the fuel bar, full again, starts
	 * to drain. Also used after a successful revive.
	 */
	public final synchronized void restartGame() {
		player.setVisible(true);
		playerRecovering = true;
		bombs = 3;
		player.timer.cancel();
		if (player.delayTimer != null) {
			player.delayTimer.cancel();
		}
		player.weaponActive = false;
		player.volleys.removeAllElements();
		player.weaponBullets.removeAllElements();
		DirectionalSprite.mode = 1;
		DirectionalSprite.running = true;
		allowInput = false;
		// Both tasks share one Timer. The 3000 ms task is scheduled first but runs after the 1000
		// ms one, and then ends the Timer's thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public final void run() {
				player.hittable = true;
				timer.cancel();
			}
		}, 3000L);
		timer.schedule(new TimerTask() {
			public final void run() {
				playerRecovering = false;
				allowInput = true;
				player.setVisible(true);
			}
		}, 1000L);

		// The respawn point is centred on one frame width, since the sheet has 6 frames, with half
		// the sprite below the bottom edge. blinkPlayer then lifts it 3 px a frame; at most about
		// 22 frames in the 1 s recovery lift it some 66 px.
		player.setPosition(
				(screenWidth - playerImage.getWidth() / 6) / 2, screenHeight
						- playerImage.getHeight() / 2);
		shotSpawner.dispatchPattern();
		inputLocked = false;
		// Refills the bar and starts a new drain. The previous drain thread returns once it sees
		// that fuelDrainThread no longer points to it.
		fuelDrain = 0;
		startFuelDrain();
		dialogState = 0;
		menuState = 1;
	}

	/**
	 * Blocks input and hit tests, then plays the boss blast on its own thread.
	 */
	public final void showBossBlast(int x, int y, int count) {
		explosionActive = true;
		allowInput = false;

		startBossBlastThread(x, y, count);
	}

	private void startBossBlastThread(final int startX, final int startY,
			final int countValue) {
		(new Thread() {
			public final void run() {

				pitExplosionSprite.setVisible(true);
				// Plays countValue + 2 frames at 100 ms, cycling through the first 5 frames.
				// (random.nextInt() >>> 1) is never negative, so % 6 + 3 gives 3..8, and each
				// burst lands 30% to 80% into the boss's width and height. Example: a 100 px wide
				// boss gives x offsets of 30 to 80.
				for (int frame = 0; frame < countValue + 2; frame++) {
					pitExplosionSprite.setFrame(frame % 5);
					pitExplosionSprite.setPosition(startX
							+ bossSprite.getWidth()
							* ((random.nextInt() >>> 1) % 6 + 3) / 10
							- pitExplosionSprite.getWidth() / 2, startY
							+ bossSprite.getHeight()
							* ((random.nextInt() >>> 1) % 6 + 3) / 10
							- pitExplosionSprite.getWidth() / 2);
					try {
						Thread.sleep(100L);
					} catch (Exception _ex) {
					}
				}

				// Afterwards the boss is made inactive, the player's timer is cancelled and
				// volleys are cleared. The delay timer is also cancelled while a weapon is active.
				explosionActive = false;
				pitExplosionSprite.setVisible(false);
				bossSprite.active = false;

				player.timer.cancel();

				player.volleys.removeAllElements();
				if (player.weaponActive)
					player.delayTimer.cancel();
			}
		}).start();
	}

	/**
	 * One icon per life, left to right along the top edge; anchor 20 is TOP | LEFT.
	 */
	private void drawLives() {
		for (int i = 0; i < lives; i++) {
			graphics.drawImage(lifeIconImage, lifeIconImage.getWidth() * i, 0,
					20);
		}

	}

	// Drains the fuel bar over time; the player dies when it runs out.
	private void startFuelDrain() {
		(fuelDrainThread = new Thread() {
			// Checks inputLocked on entry and every step, so a death or level end stops this
			// thread. It is started from startLevel1, startLevel2 and, after a death, restartGame.
			public final void run() {

				if (inputLocked)
					return;
				// Drains one pixel per fuelDrainDelay ms. Example: a 100 px bar at 1500 ms empties in
				// 150 s and turns red after 75 s.
				while (fuelDrain > -fuelBarImage.getWidth()) {
					// A level that has ended stops the drain here without a death.
					if (gameState == 2)
						return;
					if (inputLocked || fuelDrainThread != this)
						return;

					// A pause freezes the drain, which checks again every 60 ms.
					while (paused) {
						try {
							sleep(60L);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					fuelDrain--;

					if (fuelDrain <= -fuelBarImage.getWidth() / 2) {
						fuelBarColor = 0xff0000;
					} else {
						fuelBarColor = 0xffff00;
					}
					try {
						Thread.sleep(fuelDrainDelay);
					} catch (Exception _ex) {
					}
				}
				// The win and lose screens set locked, so a bar that empties after either one
				// takes no life.
				if (locked)
					return;
				killPlayer(player.getX(), player.getY());
			}
		}).start();
	}

	/**
	 * Bomb icons sit in a second row, one bomb-icon height below the top.
	 */
	private void drawBombs() {

		for (int i = 0; i < bombs; i++) {
			graphics.drawImage(bombIconImage, bombIconImage.getWidth() * i,
					bombIconImage.getHeight(), 20);
		}

	}

	/**
	 * The fill is barWidth + fuelDrain wide. fuelDrain only goes from 0 down to -barWidth,
	 * so the bar shrinks from the right. Example: a 100 px bar at fuelDrain -30 gives a 70 px
	 * fill under the frame image.
	 */
	private void drawFuelBar() {
		graphics.setColor(fuelBarColor);
		graphics.fillRect(0, screenHeight - fuelBarImage.getHeight(),
				fuelBarImage.getWidth() + fuelDrain,
				fuelBarImage.getHeight());
		graphics.drawImage(fuelBarImage, 0, screenHeight
				- fuelBarImage.getHeight(), 20);
	}

	/**
	 * Splits the score into five digits by division and remainder, which covers scores 0..99999.
	 * The digits are placed 8 px apart, the last one 8 px from the right edge. Example: 12345
	 * gives 1, 2, 3, 4, 5.
	 */
	private void drawScore() {
		int num1 = score / 10000;
		graphics.drawImage(numberImages[num1], screenWidth - 35 - 5, 0, 20);
		int num2 = score % 10000 / 1000;
		graphics.drawImage(numberImages[num2], screenWidth - 28 - 4, 0, 20);
		int num3 = score % 1000 / 100;
		graphics.drawImage(numberImages[num3], screenWidth - 21 - 3, 0, 20);
		int num4 = score % 100 / 10;
		graphics.drawImage(numberImages[num4], screenWidth - 14 - 2, 0, 20);
		int num5 = score % 10;
		graphics.drawImage(numberImages[num5], screenWidth - 7 - 1, 0, 20);
	}

	/**
	 * The call order sets the layering: enemies and boss, player, missile, shots and explosions,
	 * banners, dialog, HUD, speech, curtains, and the text on top. The maps were drawn earlier in
	 * the same frame by advanceFrame.
	 */
	private void paintFrame(Graphics g) {

		drawEnemyGroups();

		player.flipFrameAndPaint(g);

		if ((missileSprite != null) && (missileSprite.isVisible())) {
			missileSprite.paint(g);
		}
		drawPlayerShots();
		drawExplosion();
		drawPlayerExplosions();
		drawGroundExplosion();
		drawPlayerHit();
		if (explosionActive) {
			pitExplosionSprite.paint(g);
		}
		if (loseBannerSprites != null) {
			loseBannerSprites[0].paint(g);
			loseBannerSprites[1].paint(g);
		}
		if (winBannerSprites != null) {
			winBannerSprites[0].paint(g);
			winBannerSprites[1].paint(g);
		}
		if (dialogState == 4) {
			dialogBox.paintBox(g);
		}

		drawLives();
		drawBombs();
		drawFuelBar();
		drawScore();
		if (speechVisible) {
			drawSpeech();
		}

		// Until the intro ends, and again from the win banner on, the two curtains are drawn at
		// slideY and at screenHeight / 2 + slideRemaining.
		if (!introDone) {
			g.drawImage(curtainTopImage, 0, slideY, 20);
			g.drawImage(curtainBottomImage, 0,
					screenHeight / 2 + slideRemaining, 20);
		}

		// Fixed label at the bottom-right corner, anchored TOP | RIGHT at the screen width.
		g.setColor(0xffff00);
		g.drawString("暂停", screenWidth, screenHeight
				- smallFont.getHeight(), Graphics.TOP
				| Graphics.RIGHT);
		if (!levelBannerDone) {
			g.setColor(16776960);
			g.setFont(largeFont);
			// The minus binds tighter than >>, so x is (screenWidth - text width) / 2, and y is
			// worked out the same way. 16776960 is 0xffff00, the same yellow as above.
			g.drawString("第" + Integer.toString(level) + "关",
					screenWidth
							- smallFont.stringWidth("第2关") >> 1,
					screenHeight
							- smallFont.getHeight() >> 1,
					0);
		}
		// Pushes the whole 240 by 320 buffer to the screen in one flush.
		flushGraphics(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
	}

	/**
	 * Map-1 set-up: enemy pools, turrets and pits, boss, power-ups, effects, support weapon, then
	 * the fuel drain. A failure is printed, and the remaining steps are skipped.
	 */
	private void startLevel1() {
		try {
			DirectionalSprite.running = true;
			shotSpawner = new PatternSpawner(GameScreen.this);
			shotSpawner.dispatchPattern();
			loadEnemiesA("/res/diji/enemy1.png", 4);

			loadEnemiesB("/res/diji/diji_2.png", 4);

			loadEnemiesC("/res/diji/diji_3.png", 4);

			loadEnemiesD("/res/diji/diji_4.png", 4);

			loadEnemiesF("/res/diji/35.png", 4);

			loadEnemiesG("/res/diji/diji_5.png", 4);

			loadEnemiesE("/res/diji/dafeiji1.png", 40);

			loadBulletGroups("/res/tank/pao1.png", "/res/tank/di1.png", 10);

			loadBoss("/res/diji/Boss.png", 2000);

			initPits();

			initPowerUps();

			initExplosions();

			initMissiles();

			startFuelDrain();

			loadCornerImages();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("111");
		}
	}

	/**
	 * Set-up for maps 2 and 3. It works like startLevel1 but has no turrets or pits, gives group E
	 * a health of 30 instead of 40, and resets the weapon mode to 1. A failure is printed and the
	 * rest is skipped.
	 */
	private void startLevel2() {
		try {
			shotSpawner = new PatternSpawner(GameScreen.this);
			DirectionalSprite.running = true;
			DirectionalSprite.mode = 1;
			shotSpawner.dispatchPattern();
			loadEnemiesA("/res/diji/enemy1.png", 4);

			loadEnemiesB("/res/diji/diji_2.png", 4);

			loadEnemiesC("/res/diji/diji_3.png", 4);

			loadEnemiesD("/res/diji/diji_4.png", 4);

			loadEnemiesF("/res/diji/35.png", 4);

			loadEnemiesG("/res/diji/diji_5.png", 4);

			loadEnemiesE("/res/diji/dafeiji1.png", 30);

			loadBoss("/res/diji/Boss.png", 2000);

			initPowerUps();

			initExplosions();

			initMissiles();

			startFuelDrain();

			loadCornerImages();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("111");
		}
	}

	/**
	 * Replaces the stage scheduler with a new one bound to this screen and starts its thread. The
	 * launchBulletTask methods use the scheduler set here.
	 */
	public final void startScheduler() {
		try {
			taskController = null;
			taskController = new StageScheduler(this);

			taskController.startThread();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("222");
		}
	}

	/**
	 * DirectionalSprite.mode sets how many shots each player volley holds (1, 2, 4 or 6), and so
	 * the shape of each player.volleys element.
	 */
	private void drawPlayerShots() {

		if (effectPoints != null) {
			drawEffectPoints();
		}
		// Modes map to drawers: 1 to drawShotsD, 2 to drawShotsA, 3 to drawShotsB and 4 to
		// drawShotsC. Other modes draw no volleys, while weapon bullets are drawn in every mode.
		if (DirectionalSprite.mode == 1) {

			drawShotsD();
		}
		if (DirectionalSprite.mode == 2) {

			drawShotsA();
		}
		if (DirectionalSprite.mode == 3) {

			drawShotsB();
		}
		if (DirectionalSprite.mode == 4) {

			drawShotsC();
		}

		drawPlayerBullets();

	}

	/**
	 * Draws what lies under the enemies: ten pit slots, the turret head pair, three turret bases
	 * and guns with their bullets, and the four power-ups, each of which is also given the player.
	 * One exception skips the rest of this layer for the frame.
	 */
	private void drawGroundLayer() {
		try {
			for (int i = 0; i < 10; i++) {
				if (pitSprites != null && pitSprites[i].isVisible()) {
					pitSprites[i].paint(graphics);
				}
			}
			if (bulletHeadA != null) {
				// Base before gun in each pair, so the gun is drawn over it.
				bulletHeadB.drawActor(graphics);
				bulletHeadA.drawActor(graphics);
			}
			for (int i = 0; i < 3; i++) {
				if (bulletGroupB != null) {
					bulletGroupB[i].drawActor(graphics);
				}
				if (bulletGroupA != null) {
					bulletGroupA[i].drawActor(graphics);
					if (bulletGroupA[i].data != null) {
						handleBulletShot(bulletGroupA[i]);
					}
					if (bulletGroupA[i].shots != null) {
						handleEnemyBurst(bulletGroupA[i]);
					}
				}

			}
			if (powerUpA != null) {
				powerUpA.draw(graphics, player);
			}
			if (powerUpB != null) {
				powerUpB.draw(graphics, player);
			}
			if (powerUpC != null) {
				powerUpC.draw(graphics, player);
			}
			if (powerUpD != null) {
				powerUpD.draw(graphics, player);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws each enemy pool and runs its bullet handler, then visible missiles and the boss. Which
	 * boss patterns are handled depends on mapIndex. An exception skips the remaining pools and
	 * patterns for this frame.
	 */
	private void drawEnemyGroups() {
		try {
			for (int i = 0; i < 5; i++) {
				if (enemyGroupA != null) {
					enemyGroupA[i].drawActor(graphics);
					if (enemyGroupA[i].data != null) {
						handleEnemyShot(enemyGroupA[i]);
					}
				}
			}
			for (int i = 0; i < 2; i++) {
				if (enemyGroupB != null) {
					enemyGroupB[i].drawActor(graphics);
					// Group B shows a flash sprite over each active member.
					if (enemyGroupB[i].active && flashSprites != null) {
						flashSprites[i].paint(graphics);
					}
					if (enemyGroupB[i].data != null) {
						handleEnemyShot(enemyGroupB[i]);
					}
				}
			}
			// Group C has no bullet handler here.
			for (int i = 0; i < 5; i++) {
				if (enemyGroupC != null) {
					enemyGroupC[i].drawActor(graphics);
				}
			}
			for (int i = 0; i < 5; i++) {
				if (enemyGroupD != null) {
					enemyGroupD[i].drawActor(graphics);
					if (enemyGroupD[i].data != null) {
						handleEnemyShot(enemyGroupD[i]);
					}
				}
			}
			for (int i = 0; i < 5; i++) {
				if (enemyGroupF != null) {
					enemyGroupF[i].drawActor(graphics);
					if (enemyGroupF[i].data != null) {
						handleEnemyShot(enemyGroupF[i]);
					}
				}
			}
			for (int i = 0; i < 3; i++) {
				if (enemyGroupE != null) {
					enemyGroupE[i].drawActor(graphics);
					if (enemyGroupE[i].debris != null) {
						handleEnemyGridShot(enemyGroupE[i]);
					}
					if (enemyGroupE[i].shots != null) {
						handleEnemyBurst(enemyGroupE[i]);
					}
				}

			}
			for (int i = 0; i < 3; i++) {
				if (enemyGroupG != null) {
					enemyGroupG[i].drawActor(graphics);
					if (enemyGroupG[i].data != null) {
						handleEnemyShot(enemyGroupG[i]);
					}
				}

			}
			for (int i = 0; i < 3; i++) {
				if (enemyGroupH != null) {
					enemyGroupH[i].drawActor(graphics);
					if (enemyGroupH[i].data != null) {
						handleEnemyShot(enemyGroupH[i]);
					}
				}

			}

			for (int i = 0; i < 14; i++) {
				if (missileSprites != null && missileSprites[i].isVisible()) {
					missileSprites[i].paint(graphics);
				}
			}
			if (missile3Sprite != null && missile3Sprite.isVisible()) {
				missile3Sprite.paint(graphics);
			}
			if (bossSprite != null) {
				bossSprite.drawActor(graphics);
			}

			// Map 3 uses patterns A, B, C, D, E, H and I. Map 2 uses E, the two-sided waves, the
			// double ring and D. Map 1 uses both wave grids, D, the spark ring, and A and B.
			if (MyMidlet.mapIndex == 3 && bossSprite != null) {
				handleBossA(bossSprite);
				handleBossB(bossSprite);
				handleBossC(bossSprite);
				handleBossD(bossSprite);
				handleBossE(bossSprite);
				handleBossH(bossSprite);
				handleBossI(bossSprite);
			}
			if (MyMidlet.mapIndex == 2 && bossSprite != null) {
				handleBossE(bossSprite);

				handleBossGridB(bossSprite, bossSprite.leftWaves,
						bossSprite.rightWaves);
				handleBossG(bossSprite);
				handleBossD(bossSprite);
			}

			if (MyMidlet.mapIndex == 1 && bossSprite != null) {
				handleBossGridA(bossSprite, bossSprite.leftWaves);
				handleBossGridA(bossSprite, bossSprite.rightWaves);

				handleBossD(bossSprite);

				handleBossF(bossSprite);

				handleBossA(bossSprite);
				handleBossB(bossSprite);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawEffectPoints() {
		try {
			for (int i = 0; i < 40; i++) {
				if (effectPoints[i][2] == 1) {
					graphics.drawImage(auxImage, effectPoints[i][0],
							effectPoints[i][1], 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * data[0] and data[1] hold the bullet's position, and data[6] == 1 marks it live. The hit test
	 * compares the player's centre, moved left by half a bullet and up 6 px, with the bullet's
	 * corner. Example: a 30 by 30 player at (100, 200) with an 8 px bullet gives (111, 209) and
	 * limits 16 and 6; a bullet at (120, 205) is 9 and 4 away, so it hits.
	 */
	private void handleEnemyShot(ActorSprite enemy) {
		if (enemyBulletImage != null) {
			if (enemy.data[6] == 1) {
				graphics.drawImage(enemyBulletImage, enemy.data[0],
						enemy.data[1], 0);
			}
			if (!allowInput) {
				return;
			}
			if (player.hittable && enemy.data[6] == 1) {
				if (!allowInput) {
					return;
				}
				int x = player.getX()
						+ player.getWidth() / 2
						- enemyBulletImage.getWidth() / 2;
				int y = player.getY() + player.getHeight() / 2 - 6;
				int offsetLimit = player.getWidth() / 2
						+ enemyBulletImage.getWidth() / 2 - 3;
				int offsetLimitY = player.getHeight() / 2 - 9;
				if (enemy.data[6] == 1 && player.hittable
						&& Math.abs(x - enemy.data[0]) < offsetLimit
						&& Math.abs(y - enemy.data[1]) < offsetLimitY) {
					// The bullet is spent before killPlayer, so it cannot hit again.
					enemy.data[6] = 0;

					killPlayer(x, y);
				}
			}
		}
	}

	/**
	 * Same as handleEnemyShot, for turret bullets, with a vertical limit 1 px smaller.
	 */
	private void handleBulletShot(PlayerBullet bullet) {
		if (enemyBulletImage != null) {
			if (bullet.data[6] == 1) {
				graphics.drawImage(enemyBulletImage, bullet.data[0],
						bullet.data[1], 0);
			}
			if (!allowInput) {
				return;
			}
			if (player.hittable && bullet.data[6] == 1) {
				if (!allowInput) {
					return;
				}
				int x = player.getX()
						+ player.getWidth() / 2
						- enemyBulletImage.getWidth() / 2;
				int y = player.getY() + player.getHeight() / 2 - 6;
				int offsetLimit = player.getWidth() / 2
						+ enemyBulletImage.getWidth() / 2 - 3;
				int offsetLimitY = player.getHeight() / 2 - 10;
				if (bullet.data[6] == 1 && player.hittable
						&& Math.abs(x - bullet.data[0]) < offsetLimit
						&& Math.abs(y - bullet.data[1]) < offsetLimitY) {
					bullet.data[6] = 0;
					killPlayer(x, y);
				}
			}
		}
	}

	/**
	 * shots rows 0..2 are three bullets ([0],[1] position, [6] live flag). shots[3][0] == 1
	 * marks the burst active. Hit checks stop at the first hit.
	 */
	private void handleEnemyBurst(ActorSprite enemy) {
		if (enemy.shots != null) {
			if (enemy.shots[3][0] == 1) {
				for (int i = 0; i < 3; i++) {
					if (enemy.shots[i][6] == 1) {
						graphics.drawImage(enemyBulletImage,
								enemy.shots[i][0], enemy.shots[i][1], 0);
					}
				}
			}
			if (!allowInput) {
				return;
			}
			// The horizontal limit here is 4 px tighter than for single shots.
			if (player.hittable && enemy.shots[3][0] == 1) {
				int x = player.getX()
						+ player.getWidth() / 2
						- enemyBulletImage.getWidth() / 2;
				int y = player.getY() + player.getHeight() / 2 - 6;
				int offsetLimit = player.getWidth() / 2
						+ enemyBulletImage.getWidth() / 2 - 7;
				int offsetLimitY = player.getHeight() / 2 - 9;
				if (!allowInput) {
					return;
				}
				for (int i = 0; i < 3; i++) {
					if (player.hittable && enemy.shots[i][6] == 1
							&& Math.abs(x - enemy.shots[i][0]) < offsetLimit
							&& Math.abs(y - enemy.shots[i][1]) < offsetLimitY) {
						enemy.shots[i][6] = 0;

						killPlayer(x, y);
						return;
					}
				}
			}
		}
	}

	/**
	 * shotsA and shotsB each hold 9 bullets, with row 9's first value as the pattern's active
	 * flag. The pair at an index is drawn when either bullet is inside the screen. Hit testing
	 * does not check the screen and stops at the first hit.
	 */
	private void handleBossA(Boss boss) {
		Image ballImage = boss.ballImage;
		if ((boss.shotsA[9][0] == 1) | (boss.shotsB[9][0] == 1)) {
			for (int i = 0; i < 9; i++) {
				if ((boss.shotsA[i][0] > 0
						&& boss.shotsA[i][0] < screenWidth
						&& boss.shotsA[i][1] > 0 && boss.shotsA[i][1] < screenHeight)
						| (boss.shotsB[i][0] > 0
								&& boss.shotsB[i][0] < screenWidth
								&& boss.shotsB[i][1] > 0 && boss.shotsB[i][1] < screenHeight)) {
					graphics.drawImage(ballImage, boss.shotsB[i][0],
							boss.shotsB[i][1], 0);
					graphics.drawImage(ballImage, boss.shotsA[i][0],
							boss.shotsA[i][1], 0);
				}
			}
		}
		if (player.hittable
				&& ((boss.shotsA[9][0] == 1) | (boss.shotsB[9][0] == 1))) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.ballImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.ballImage.getWidth() / 2 - 7;
			int offsetLimitY = player.getHeight() / 2 - 9;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 9; i++) {
				if (player.hittable
						&& ((Math.abs(_x - boss.shotsA[i][0]) < offsetLimit && Math
								.abs(_y - boss.shotsA[i][1]) < offsetLimitY) | (Math
								.abs(_x - boss.shotsB[i][0]) < offsetLimit && Math
								.abs(_y - boss.shotsB[i][1]) < offsetLimitY))) {

					killPlayer(_x, _y);
					return;
				}
			}
		}

	}

	/**
	 * Same as handleBossA, for shotsC and shotsD.
	 */
	private void handleBossB(Boss boss) {
		Image ballImage = boss.ballImage;
		if ((boss.shotsC[9][0] == 1) | (boss.shotsD[9][0] == 1)) {
			for (int i = 0; i < 9; i++) {
				if ((boss.shotsC[i][0] > 0
						&& boss.shotsC[i][0] < screenWidth
						&& boss.shotsC[i][1] > 0 && boss.shotsC[i][1] < screenHeight)
						| (boss.shotsD[i][0] > 0
								&& boss.shotsD[i][0] < screenWidth
								&& boss.shotsD[i][1] > 0 && boss.shotsD[i][1] < screenHeight)) {
					graphics.drawImage(ballImage, boss.shotsC[i][0],
							boss.shotsC[i][1], 0);
					graphics.drawImage(ballImage, boss.shotsD[i][0],
							boss.shotsD[i][1], 0);
				}
			}
		}
		if (!allowInput) {
			return;
		}
		if (player.hittable
				&& ((boss.shotsC[9][0] == 1) | (boss.shotsD[9][0] == 1))) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.ballImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.ballImage.getWidth() / 2 - 7;
			int offsetLimitY = player.getHeight() / 2 - 9;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 9; i++) {
				if (player.hittable
						&& ((Math.abs(_x - boss.shotsC[i][0]) < offsetLimit && Math
								.abs(_y - boss.shotsC[i][1]) < offsetLimitY) | (Math
								.abs(_x - boss.shotsD[i][0]) < offsetLimit && Math
								.abs(_y - boss.shotsD[i][1]) < offsetLimitY))) {

					killPlayer(_x, _y);
					return;
				}
			}
		}

	}

	/**
	 * Same as handleBossA, for shotsE and shotsF.
	 */
	private void handleBossC(Boss boss) {

		if ((boss.shotsE[9][0] == 1) | (boss.shotsF[9][0] == 1)) {
			for (int i = 0; i < 9; i++) {
				if ((boss.shotsE[i][0] > 0
						&& boss.shotsE[i][0] < screenWidth
						&& boss.shotsE[i][1] > 0 && boss.shotsE[i][1] < screenHeight)
						| (boss.shotsF[i][0] > 0
								&& boss.shotsF[i][0] < screenWidth
								&& boss.shotsF[i][1] > 0 && boss.shotsF[i][1] < screenHeight)) {
					graphics.drawImage(boss.ballImage, boss.shotsE[i][0],
							boss.shotsE[i][1], 0);
					graphics.drawImage(boss.ballImage, boss.shotsF[i][0],
							boss.shotsF[i][1], 0);
				}
			}
		}
		if (!allowInput) {
			return;
		}
		if (player.hittable
				&& ((boss.shotsE[9][0] == 1) | (boss.shotsF[9][0] == 1))) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.ballImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.ballImage.getWidth() / 2 - 7;
			int offsetLimitY = player.getHeight() / 2 - 9;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 9; i++) {
				if (player.hittable
						&& ((Math.abs(_x - boss.shotsE[i][0]) < offsetLimit && Math
								.abs(_y - boss.shotsE[i][1]) < offsetLimitY) | (Math
								.abs(_x - boss.shotsF[i][0]) < offsetLimit && Math
								.abs(_y - boss.shotsF[i][1]) < offsetLimitY))) {

					killPlayer(_x, _y);
					return;
				}
			}
		}

	}

	/**
	 * rowShots holds 24 bullets ([0],[1] position, [2] == 1 live), with row 24 as the active flag.
	 * Map 1 draws them with missileImage, other maps with sparkImage. The hit box is always
	 * sized from missileImage.
	 */
	private void handleBossD(Boss boss) {
		if (boss.rowShots[24][0] == 1) {
			for (int i = 0; i < 24; i++) {
				if (boss.rowShots[i][2] == 1) {
					if (MyMidlet.mapIndex == 1) {
						graphics.drawImage(boss.missileImage,
								boss.rowShots[i][0], boss.rowShots[i][1], 0);
					} else {
						graphics.drawImage(boss.sparkImage,
								boss.rowShots[i][0], boss.rowShots[i][1], 0);
					}
				}
			}
		}
		if (player.hittable && boss.rowShots[24][0] == 1) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.missileImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.missileImage.getWidth() / 2 - 7;
			int offsetLimitY = player.getHeight() / 2 - 12;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 24; i++) {
				if (player.hittable
						&& Math.abs(_x - boss.rowShots[i][0]) < offsetLimit
						&& Math.abs(_y - boss.rowShots[i][1]) < offsetLimitY) {
					killPlayer(_x, _y);
					return;
				}
			}
		}

	}

	/**
	 * sideShots holds 32 bullets, with row 32 as the active flag. Maps 1 and 2 draw missileImage,
	 * map 3 sparkImage.
	 */
	private void handleBossE(Boss boss) {
		if (boss == null)
			return;
		Image bulletImage;
		if (MyMidlet.mapIndex != 3) {
			bulletImage = boss.missileImage;
		} else {
			bulletImage = boss.sparkImage;
		}
		if (boss.sideShots[32][0] == 1) {
			for (int i = 0; i < 32; i++) {
				if (boss.sideShots[i][2] == 1) {
					graphics.drawImage(bulletImage, boss.sideShots[i][0],
							boss.sideShots[i][1], 0);
				}
			}
		}
		if (!allowInput) {
			return;
		}
		if (player.hittable && boss.sideShots[32][0] == 1) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.missileImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.missileImage.getWidth() / 2 - 7;
			int offsetLimitY = player.getHeight() / 2 - 12;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 32; i++) {
				if (Math.abs(_x - boss.sideShots[i][0]) < offsetLimit
						&& Math.abs(_y - boss.sideShots[i][1]) < offsetLimitY) {
					killPlayer(_x, _y);
					return;
				}
			}
		}

	}

	/**
	 * ringShots holds 60 bullets with row 60 as the active flag and is drawn with sparkImage. The
	 * hit box is sized from missileImage with a 3 px margin.
	 */
	private void handleBossF(Boss boss) {
		if (boss.ringShots[60][0] == 1) {
			for (int i = 0; i < 60; i++) {
				if (boss.ringShots[i][2] == 1) {
					graphics.drawImage(boss.sparkImage,
							boss.ringShots[i][0], boss.ringShots[i][1], 0);
				}
			}
		}
		if (!allowInput) {
			return;
		}
		if (player.hittable && boss.ringShots[60][0] == 1) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.missileImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.missileImage.getWidth() / 2 - 3;
			int offsetLimitY = player.getHeight() / 2 - 9;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 60; i++) {
				if (player.hittable
						&& Math.abs(_x - boss.ringShots[i][0]) < offsetLimit
						&& Math.abs(_y - boss.ringShots[i][1]) < offsetLimitY) {
					killPlayer(_x, _y);
					return;
				}
			}
		}

	}

	/**
	 * Two 60-bullet rings drawn with missileImage. Both are drawn and tested only while
	 * ringShots[60][0] is 1; ringShotsB's own flag is not read here.
	 */
	private void handleBossG(Boss boss) {
		if (boss.ringShots[60][0] == 1) {
			for (int i = 0; i < 60; i++) {
				if (boss.ringShots[i][2] == 1) {
					graphics.drawImage(boss.missileImage,
							boss.ringShots[i][0], boss.ringShots[i][1], 0);
				}
				if (boss.ringShotsB[i][2] == 1) {
					graphics.drawImage(boss.missileImage,
							boss.ringShotsB[i][0], boss.ringShotsB[i][1], 0);
				}
			}
		}
		if (!allowInput) {
			return;
		}
		if (player.hittable && boss.ringShots[60][0] == 1) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.missileImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.missileImage.getWidth() / 2 - 3;
			int offsetLimitY = player.getHeight() / 2 - 9;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 60; i++) {
				if (player.hittable
						&& Math.abs(_x - boss.ringShots[i][0]) < offsetLimit
						&& Math.abs(_y - boss.ringShots[i][1]) < offsetLimitY) {

					killPlayer(_x, _y);
					return;
				}
				if (player.hittable
						&& Math.abs(_x - boss.ringShotsB[i][0]) < offsetLimit
						&& Math.abs(_y - boss.ringShotsB[i][1]) < offsetLimitY) {

					killPlayer(_x, _y);
					return;
				}
			}
		}

	}

	/**
	 * Beam attack, active while alive and sideBlocks[0][2] == 1. Two columns of ballImage
	 * are tiled from the boss down past the screen bottom. A hit depends on x only: any overlap in
	 * x with either column kills, whatever the height. Both columns are then reset under the boss
	 * at 1/4 and 3/4 of its width. The beam switches off after 10 such frames.
	 */
	private void handleBossH(Boss boss) {
		if (boss.sideBlocks != null && boss.alive
				&& boss.sideBlocks[0][2] == 1) {
			while (boss.sideBlocks[0][1] <= screenHeight
					+ boss.ballImage.getHeight()) {
				graphics.drawImage(boss.ballImage,
						boss.sideBlocks[0][0],
						boss.sideBlocks[0][1], 20);
				graphics.drawImage(boss.ballImage,
						boss.sideBlocks[1][0],
						boss.sideBlocks[1][1], 20);
				boss.sideBlocks[0][1] += boss.ballImage
						.getHeight();
				boss.sideBlocks[1][1] += boss.ballImage
						.getHeight();
			}

			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.ballImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 2;
			int offsetLimit = player.getWidth() / 2
					+ boss.ballImage.getWidth() / 2;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 2; i++) {
				if (player.hittable
						&& Math.abs(_x - boss.sideBlocks[i][0]) < offsetLimit) {

					killPlayer(_x, _y);
					break;
				}
			}
			boss.sideBlocks[0][1] = boss.getY()
					+ boss.getHeight();
			boss.sideBlocks[1][1] = boss.getY()
					+ boss.getHeight();
			boss.sideBlocks[0][0] = boss.getX()
					+ boss.getWidth() / 4;
			boss.sideBlocks[1][0] = boss.getX() + boss.getWidth()
					* 3 / 4 - boss.ballImage.getWidth();
			beamFrames++;
			if (beamFrames == 10) {
				boss.sideBlocks[0][2] = 0;
				beamFrames = 0;
			}
		}
	}

	/**
	 * gridCells is 7 rows of 6 bullets, with gridCells[7][0][0] as the active flag.
	 */
	private void handleBossI(Boss boss) {
		if (boss.gridCells[7][0][0] == 1) {
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 6; j++) {
					if (boss.gridCells[i][j][2] == 1) {
						graphics.drawImage(boss.missileImage,
								boss.gridCells[i][j][0],
								boss.gridCells[i][j][1], 0);
					}
				}

			}
		}
		if (!allowInput) {
			return;
		}
		if (player.hittable && boss.gridCells[7][0][0] == 1) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.missileImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.missileImage.getWidth() / 2 - 2;
			int offsetLimitY = player.getHeight() / 2 - 9;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 6; j++) {
					if (player.hittable
							&& Math.abs(_x - boss.gridCells[i][j][0]) < offsetLimit
							&& Math.abs(_y - boss.gridCells[i][j][1]) < offsetLimitY) {
						killPlayer(_x, _y);
						return;
					}
				}
			}
		}

	}

	/**
	 * gridShots is 9 rows of 3 bullets, where [2] == 1 marks a live one, with gridShots[9][0][0]
	 * as the flag. Map 1 calls this once for each side's waves.
	 */
	private void handleBossGridA(Boss boss, int gridShots[][][]) {

		if (gridShots[9][0][0] == 1) {
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					if (gridShots[i][j][2] == 1) {
						graphics.drawImage(boss.missileImage,
								gridShots[i][j][0],
								gridShots[i][j][1], 0);
					}
				}

			}
		}
		if (!allowInput) {
			return;
		}
		if (player.hittable && gridShots[9][0][0] == 1) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.missileImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.missileImage.getWidth() / 2 - 7;
			int offsetLimitY = player.getHeight() / 2 - 9;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					if (player.hittable
							&& Math.abs(_x - gridShots[i][j][0]) < offsetLimit
							&& Math.abs(_y - gridShots[i][j][1]) < offsetLimitY) {
						killPlayer(_x, _y);
						return;
					}
				}
			}
		}

	}

	/**
	 * Works like handleBossGridA for both wave sets, with separate margins for each. If the left
	 * set kills, hittable is already false, so the right set cannot kill again.
	 */
	private void handleBossGridB(Boss boss, int[][][] leftWaves,
			int rightWaves[][][]) {

		if (leftWaves[9][0][0] == 1) {
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					if (leftWaves[i][j][2] == 1) {
						graphics.drawImage(boss.missileImage,
								leftWaves[i][j][0], leftWaves[i][j][1], 0);
					}
				}

			}
		}
		if (rightWaves[9][0][0] == 1) {
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					if (rightWaves[i][j][2] == 1) {
						graphics.drawImage(boss.missileImage,
								rightWaves[i][j][0], rightWaves[i][j][1], 0);
					}
				}

			}
		}
		if (!allowInput) {
			return;
		}
		if (player.hittable && leftWaves[9][0][0] == 1) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.missileImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.missileImage.getWidth() / 2 - 7;
			int offsetLimitY = player.getHeight() / 2 - 12;
			outer: for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					if (player.hittable
							&& Math.abs(_x - leftWaves[i][j][0]) < offsetLimit
							&& Math.abs(_y - leftWaves[i][j][1]) < offsetLimitY) {
						killPlayer(_x, _y);
						break outer;
					}
				}
			}
		}

		if (player.hittable && rightWaves[9][0][0] == 1) {
			int _x = player.getX()
					+ player.getWidth() / 2
					- boss.missileImage.getWidth() / 2;
			int _y = player.getY() + player.getHeight() / 2 - 6;
			int offsetLimit = player.getWidth() / 2
					+ boss.missileImage.getWidth() / 2 - 2;
			int offsetLimitY = player.getHeight() / 2 - 9;
			if (!allowInput) {
				return;
			}
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					if (player.hittable
							&& Math.abs(_x - rightWaves[i][j][0]) < offsetLimit
							&& Math.abs(_y - rightWaves[i][j][1]) < offsetLimitY) {
						killPlayer(_x, _y);
						return;
					}
				}
			}
		}

	}

	/**
	 * debris is 3 rows of 3 bullets. A row is drawn while its first bullet's [2] is 1. Hit
	 * testing runs only while row 0 is live.
	 */
	private void handleEnemyGridShot(ActorSprite enemy) {
		if (enemy.debris != null) {
			for (int i = 0; i < 3; i++) {
				if (enemy.debris[i][0][2] == 1) {
					for (int j = 0; j < 3; j++) {
						graphics.drawImage(enemyBulletImage,
								enemy.debris[i][j][0],
								enemy.debris[i][j][1], 0);
					}
				}
			}
			if (!allowInput) {
				return;
			}
			if (player.hittable && enemy.debris[0][0][2] == 1) {
				int x = player.getX()
						+ player.getWidth() / 2
						- enemyBulletImage.getWidth() / 2;
				int y = player.getY() + player.getHeight() / 2 - 6;
				int offsetLimit = player.getWidth() / 2
						+ enemyBulletImage.getWidth() / 2 - 7;
				int offsetLimitY = player.getHeight() / 2 - 12;
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						if (player.hittable
								&& Math.abs(x - enemy.debris[i][j][0]) < offsetLimit
								&& Math.abs(y - enemy.debris[i][j][1]) < offsetLimitY) {
							killPlayer(x, y);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Five hidden, inactive actors sharing one 5-frame sheet, each given the same health.
	 */
	private void loadEnemiesA(String file, int health) {
		enemyGroupA = null;
		Image enemyImage = ImageUtil.loadImage(file);
		enemyGroupA = new ActorSprite[5];
		for (int i = 0; i < 5; i++) {
			enemyGroupA[i] = new ActorSprite(enemyImage,
					enemyImage.getWidth() / 5, enemyImage.getHeight(), health,
					this, player);
			enemyGroupA[i].setVisible(false);
			enemyGroupA[i].active = false;
			enemyGroupA[i].type = 1;
		}
	}

	/**
	 * Two actors from a 9-frame sheet starting on frame 4, plus two 3-frame flash sprites whose
	 * sequence holds each frame for two ticks.
	 */
	private void loadEnemiesB(String file, int health) {
		enemyGroupB = null;
		enemyGroupBImage = null;

		enemyGroupB = new ActorSprite[2];
		enemyGroupBImage = ImageUtil.loadImage(file);
		for (int i = 0; i < 2; i++) {
			enemyGroupB[i] = new ActorSprite(enemyGroupBImage,
					enemyGroupBImage.getWidth() / 9,
					enemyGroupBImage.getHeight(), health, this, player);
			enemyGroupB[i].setFrame(4);
			enemyGroupB[i].setVisible(false);
			enemyGroupB[i].active = false;
			enemyGroupB[i].type = 1;
		}
		Image flashImage = ImageUtil.loadImage("/res/diji/jiyi.png");
		int[] sequence = {0, 0, 1, 1, 2, 2};
		flashSprites = new Sprite[2];

		for (int i = 0; i < 2; i++) {
			flashSprites[i] = new Sprite(flashImage,
					flashImage.getWidth() / 3, flashImage.getHeight());
			flashSprites[i].setFrameSequence(sequence);
		}
	}

	/**
	 * Five actors cycling frames 0..4; unlike group A, they are not hidden here.
	 */
	private void loadEnemiesC(String file, int health) {
		enemyGroupC = null;
		Image enemyImage = ImageUtil.loadImage(file);
		enemyGroupC = new ActorSprite[5];
		int sequence2[] = {0, 1, 2, 3, 4};
		for (int i = 0; i < 5; i++) {
			enemyGroupC[i] = new ActorSprite(enemyImage,
					enemyImage.getWidth() / 5, enemyImage.getHeight(), health,
					this, player);
			enemyGroupC[i].setFrameSequence(sequence2);

			enemyGroupC[i].active = false;
			enemyGroupC[i].type = 1;
		}
	}

	/**
	 * Five actors, each using the whole image as its one frame.
	 */
	private void loadEnemiesD(String file, int health) {
		enemyGroupD = null;
		Image enemyImage = ImageUtil.loadImage(file);

		enemyGroupD = new ActorSprite[5];
		for (int i = 0; i < 5; i++) {
			enemyGroupD[i] = new ActorSprite(enemyImage, enemyImage.getWidth(),
					enemyImage.getHeight(), health, this, player);

			enemyGroupD[i].active = false;
			enemyGroupD[i].type = 1;
		}
	}

	/**
	 * Three single-frame actors with type 2, where the other pools use 1.
	 */
	private void loadEnemiesE(String file, int health) {
		enemyGroupE = null;
		Image enemyImage = ImageUtil.loadImage(file);
		enemyGroupE = new ActorSprite[3];
		for (int i = 0; i < 3; i++) {
			enemyGroupE[i] = new ActorSprite(enemyImage, enemyImage.getWidth(),
					enemyImage.getHeight(), health, this, player);
			enemyGroupE[i].active = false;
			enemyGroupE[i].type = 2;
		}
	}

	/**
	 * Three 8-frame guns and three single-frame bases, all hidden, inactive and given the same
	 * health.
	 */
	private void loadBulletGroups(String file, String file2, int health) {

		bulletGroupA = null;
		bulletGroupB = null;
		Image image0 = ImageUtil.loadImage(file);
		bulletGroupA = new PlayerBullet[3];
		for (int j = 0; j < 3; j++) {
			bulletGroupA[j] = new PlayerBullet(image0,
					image0.getWidth() / 8, image0.getHeight(), health, this,
					player);
			bulletGroupA[j].setVisible(false);
			bulletGroupA[j].active = false;
			bulletGroupA[j].type = 1;
		}
		Image image1 = ImageUtil.loadImage(file2);
		bulletGroupB = new PlayerBullet[3];
		for (int k = 0; k < 3; k++) {
			bulletGroupB[k] = new PlayerBullet(image1,
					image1.getWidth(), image1.getHeight(), health, this,
					player);
			bulletGroupB[k].setVisible(false);
			bulletGroupB[k].active = false;
			bulletGroupB[k].type = 1;
		}
	}

	/**
	 * Five hidden actors from an 8-frame sheet.
	 */
	private void loadEnemiesF(String file, int health) {
		enemyGroupF = null;
		enemyGroupF = new ActorSprite[5];
		Image enemyImage = ImageUtil.loadImage(file);
		for (int i = 0; i < 5; i++) {
			enemyGroupF[i] = new ActorSprite(enemyImage,
					enemyImage.getWidth() / 8, enemyImage.getHeight(), health,
					this, player);
			enemyGroupF[i].setVisible(false);
			enemyGroupF[i].active = false;
			enemyGroupF[i].type = 1;
		}
	}

	/**
	 * G and H each get three hidden actors, all cut from the same 2-frame image.
	 */
	private void loadEnemiesG(String file, int health) {

		enemyGroupG = null;
		enemyGroupH = null;
		enemyGroupG = new ActorSprite[3];
		enemyGroupH = new ActorSprite[3];
		Image enemyImage = ImageUtil.loadImage(file);
		for (int i = 0; i < 3; i++) {
			enemyGroupG[i] = new ActorSprite(enemyImage,
					enemyImage.getWidth() / 2, enemyImage.getHeight(), health,
					this, player);
			enemyGroupG[i].setVisible(false);
			enemyGroupG[i].active = false;
			enemyGroupG[i].type = 1;
		}
		for (int i = 0; i < 3; i++) {
			enemyGroupH[i] = new ActorSprite(enemyImage,
					enemyImage.getWidth() / 2, enemyImage.getHeight(), health,
					this, player);
			enemyGroupH[i].setVisible(false);
			enemyGroupH[i].active = false;
			enemyGroupH[i].type = 1;
		}
	}

	/**
	 * Ten hidden single-frame pit sprites; pitIndex restarts at 0.
	 */
	private void initPits() {

		pitSprites = null;
		pitIndex = 0;
		pitSprites = new Sprite[10];
		Image pitImage = ImageUtil.loadImage("/res/pit.png");
		for (int n = 0; n < 10; n++) {
			pitSprites[n] = new Sprite(pitImage, pitImage.getWidth(),
					pitImage.getHeight());
			pitSprites[n].setVisible(false);
		}
	}

	/**
	 * Six 5-frame shot explosions and one 6-frame ground explosion, matching the frame counts
	 * their animations step through.
	 */
	private void initExplosions() {

		Image animImage = ImageUtil.loadImage("/res/baozha/baozha2.png");
		explosionSprites = new Sprite[6];
		for (int i = 0; i < 6; i++) {
			explosionSprites[i] = new Sprite(animImage,
					animImage.getWidth() / 5, animImage.getHeight());
			explosionSprites[i].setVisible(false);
		}
		Image groundExplImage = ImageUtil.loadImage("/res/baozha/baozha3.png");
		groundExplosionSprite = new Sprite(groundExplImage,
				groundExplImage.getWidth() / 6, groundExplImage.getHeight());
	}

	/**
	 * Only the sprite for the chosen support weapon is created; the others stay null, which the
	 * paint code checks for. Choice 0 gives 14 sprites that go 0, 1, 2, 1 and hold each frame for
	 * three ticks. Choice 1 gives one 4-frame sprite that handleKeys moves with the player, and
	 * choice 2 one 6-frame sprite.
	 */
	private void initMissiles() {
		if (GameCanvas2.supportChoice == 0) {

			missileSprites = null;
			missileSprites = new Sprite[14];
			int[] sequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
			Image image = ImageUtil.loadImage("/res/zidan/missile.png");
			for (int i = 0; i < 14; i++) {
				missileSprites[i] = new Sprite(image, image.getWidth() / 3,
						image.getHeight());

				missileSprites[i].setFrameSequence(sequence);
				missileSprites[i].setVisible(false);
			}
		}
		if (GameCanvas2.supportChoice == 1) {
			int[] sequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
			Image image = ImageUtil.loadImage("/res/zidan/missile2.png");
			missileSprite = new Sprite(image, image.getWidth() / 4,
					image.getHeight());

			missileSprite.setFrameSequence(sequence);
			missileSprite.setVisible(false);

		}
		if (GameCanvas2.supportChoice == 2) {
			Image image = ImageUtil.loadImage("/res/zidan/missile3.png");
			missile3Sprite = new Sprite(image, image.getWidth() / 6,
					image.getHeight());

			missile3Sprite.setVisible(false);

		}
	}

	/**
	 * Four power-ups, types 1 to 4, each placed using the screen size.
	 */
	private void initPowerUps() {
		Image energyImage = ImageUtil.loadImage("/res/diji/huoli.png");
		Image itemImage = ImageUtil.loadImage("/res/diji/daoju1.png");
		powerUpA = new PowerUp(energyImage, this);
		powerUpA.place(screenWidth, screenHeight);
		powerUpA.type = 1;
		powerUpB = new PowerUp(itemImage, this);
		powerUpB.place(screenWidth, screenHeight);
		powerUpB.type = 2;
		Image powerImage = ImageUtil.loadImage("/res/diji/power.png");
		powerUpC = new PowerUp(powerImage, this);
		powerUpC.place(screenWidth, screenHeight);
		powerUpC.type = 3;
		Image nineImage = ImageUtil.loadImage("/res/diji/9.png");
		powerUpD = new PowerUp(nineImage, this);
		powerUpD.place(screenWidth, screenHeight);
		powerUpD.type = 4;
	}

	/**
	 * One full-image frame with the given health. The boss also owns the three bullet images its
	 * patterns draw.
	 */
	private void loadBoss(String file, int health) {

		bossSprite = null;
		Image bossImage = ImageUtil.loadImage(file);
		bossSprite = new Boss(bossImage, bossImage.getWidth(),
				bossImage.getHeight(), health, this, player);
		bossSprite.missileImage = ImageUtil
				.loadImage("/res/zidan/bullet3.png");
		bossSprite.sparkImage = ImageUtil
				.loadImage("/res/zidan/bullet2.PNG");
		bossSprite.ballImage = ImageUtil.loadImage("/res/zidan/bullet1.png");
		bossSprite.setVisible(false);
		bossSprite.active = false;
		bossSprite.type = 3;

	}

	/**
	 * Mode 2: each volleys element is an int[2][] pair of shots, drawn while [2] is 0. volleys can
	 * be emptied from other threads during this loop, and the catch absorbs the resulting
	 * exception.
	 */
	private void drawShotsA() {
		try {
			for (int h = 0; h < player.volleys.size(); h++) {
				if (player.volleys.size() >= h) {
					int[][] drawBullet = (int[][]) player.volleys
							.elementAt(h);
					for (int i = 0; i < 2; i++) {
						if (drawBullet[i][2] == 0) {
							graphics.drawImage(playerBulletImage,
									drawBullet[i][0], drawBullet[i][1], 0);
						}
					}
				}
			}
		} catch (Exception _ex) {
			System.out.println("222");
		}
	}

	/**
	 * Mode 3: four shots per volleys element, each drawn while its [2] is 0.
	 */
	private void drawShotsB() {
		try {
			for (int h = 0; h < player.volleys.size(); h++) {
				if (player.volleys.size() >= h) {
					int[][] drawBullet = (int[][]) player.volleys
							.elementAt(h);
					for (int i = 0; i < 4; i++) {
						if (drawBullet[i][2] == 0) {
							graphics.drawImage(playerBulletImage,
									drawBullet[i][0], drawBullet[i][1], 0);
						}
					}
				}
			}
		} catch (Exception _ex) {
			System.out.println("222");
		}
	}

	/**
	 * Mode 4: six shots per volleys element, each drawn while its [2] is 0.
	 */
	private void drawShotsC() {
		try {
			for (int h = 0; h < player.volleys.size(); h++) {
				if (player.volleys.size() >= h) {
					int[][] drawBullet = (int[][]) player.volleys
							.elementAt(h);
					for (int i = 0; i < 6; i++) {
						if (drawBullet[i][2] == 0) {
							graphics.drawImage(playerBulletImage,
									drawBullet[i][0], drawBullet[i][1], 0);
						}
					}
				}
			}
		} catch (Exception _ex) {
			System.out.println("222");
		}
	}

	/**
	 * Mode 1: each volleys element is a single int[] shot, drawn while [2] is 0.
	 */
	private void drawShotsD() {
		try {
			for (int h = 0; h < player.volleys.size(); h++) {
				int[] drawBullet;
				if (player.volleys.size() >= h
						&& (drawBullet = (int[]) player.volleys.elementAt(h))[2] == 0) {
					graphics.drawImage(playerBulletImage,
							drawBullet[0], drawBullet[1], 0);
				}
			}
		} catch (Exception _ex) {
			System.out.println("222");
		}
	}

	/**
	 * Bullet objects in player.weaponBullets are drawn from the 16-frame mbullet1 sheet while state is
	 * 0. Locks this, as restartGame does when it clears the list.
	 */
	private void drawPlayerBullets() {
		synchronized (this) {
			try {
				for (int i = 0; i < player.weaponBullets.size(); i++) {
					Bullet b = (Bullet) player.weaponBullets.elementAt(i);
					if (b.removeFlag == 0) {
						bulletSprite.setFrame(b.direction);
						bulletSprite.setPosition(b.posX, b.posY);
						bulletSprite.paint(graphics);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Map 1 gets the full set-up, maps 2 and 3 share startLevel2, and any other value sets up
	 * nothing.
	 */
	public final void loadLevel(int map) {
		switch (map) {
		case 1:
			startLevel1();
			return;
		case 2:
			startLevel2();
			return;
		case 3:
			startLevel2();
			break;

		default:
			break;
		}
	}

	/**
	 * The idle frame is updated only while the player can be hit, so it is left alone during death
	 * and recovery.
	 */
	private void updatePlayer() {
		if (player.hittable) {
			player.updateIdleFrame();
		}
	}

	/**
	 * Each frame while recovering, the player rises 3 px and flips visibility, which shows on
	 * screen as blinking.
	 */
	private void blinkPlayer() {
		if (playerRecovering) {
			player.move(0, -3);
			if (player.isVisible()) {
				player.setVisible(false);
				return;
			}
			player.setVisible(true);
		}
	}

	/**
	 * The game loop. Each frame runs the banner timer, scrolling and map drawing, keys, and player
	 * updates, then draws the rest of the frame and flushes it. It ends when gameState leaves 1,
	 * and while paused nothing is updated or drawn.
	 */
	public final void run() {
		try {
			while (gameState == 1) {
				if (!paused) {
					frameStartTime = System.currentTimeMillis();
					if (started && !levelBannerDone) {
						tickCount++;
						if (tickCount > 40) {
							levelBannerDone = true;
						}
					}
					advanceFrame();
					handleKeys();
					updatePlayer();
					blinkPlayer();
					paintFrame(graphics);
					frameTime = System.currentTimeMillis() - frameStartTime;
					// Pads each frame to 45 ms, about 22 frames a second. Example: 30 ms of work
					// leaves a 15 ms sleep. The sleep holds this object's lock, so restartGame,
					// drawPlayerBullets and releaseTaskController wait during it.
					if (frameTime < 45L) {
						synchronized (this) {
							try {
								Thread.sleep(45L - frameTime);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first held direction counts each frame, in the order left, right, up, down, and
	 * moveDirection gets 1, 3, 0 or 2. With support choice 1, the visible missile follows by 7 px
	 * unless the player is at that edge of the 240 by 320 screen.
	 */
	private void handleKeys() {
		if (locked) {
			return;
		}
		int keyStates = getKeyStates();
		if ((keyStates & LEFT_PRESSED) != 0) {
			player.moveDirection(1);
			if (GameCanvas2.supportChoice == 1 && missileSprite.isVisible()
					&& player.getX() > 0) {
				missileSprite.move(-7, 0);
				return;
			}
		} else if ((keyStates & RIGHT_PRESSED) != 0) {
			player.moveDirection(3);
			if (GameCanvas2.supportChoice == 1 && missileSprite.isVisible()
					&& player.getX() < DEFAULT_SCREEN_WIDTH - player.getWidth()) {
				missileSprite.move(7, 0);
				return;
			}
		} else if ((keyStates & UP_PRESSED) != 0) {
			player.moveDirection(0);
			if (GameCanvas2.supportChoice == 1 && missileSprite.isVisible()
					&& player.getY() > 0) {
				missileSprite.move(0, -7);
				return;
			}
		} else if ((keyStates & DOWN_PRESSED) != 0) {
			player.moveDirection(2);
			if (GameCanvas2.supportChoice == 1 && missileSprite.isVisible()
					&& player.getY() < DEFAULT_SCREEN_HEIGHT
							- player.getHeight()) {
				missileSprite.move(0, 7);
			}
		}
	}

	/**
	 * Returns a direction index from 0 to 15 for a bullet aimed at target, counting clockwise from
	 * straight up, so 4 is right, 8 down and 12 left. It compares 1000 * |dy / dx| with fixed
	 * bands, and where bands overlap the first match wins. Example: bullet centre (100, 200) and
	 * target centre (150, 150) give y 50, x -50 and a ratio of 1000, so the result is 2. A null
	 * target or a purely horizontal offset returns -1.
	 */
	public final int aimAt(Bullet me, ActorSprite target) {
		if (target == null) {
			return -1;
		}
		int y = me.posY + bulletSprite.getHeight() / 2
				- (target.getY() + target.getHeight() / 2);
		int x = me.posX + bulletSprite.getWidth() / 2
				- (target.getX() + target.getWidth() / 2);
		if ((x == 0) && (y > 0)) {
			return 0;
		}
		if ((x == 0) && (y < 0)) {
			return 8;
		}
		if ((x == 0) && (y == 0)) {
			return 0;
		}
		int y_mul_1000_x = Math.abs(1000 * y / x);
		if ((y > 0) && (x > 0)) {
			if ((y_mul_1000_x >= 0) && (y_mul_1000_x < 194)) {
				return 12;
			}
			if ((y_mul_1000_x >= 194) && (y_mul_1000_x <= 674)) {
				return 13;
			}
			if ((y_mul_1000_x > 649) && (y_mul_1000_x <= 1540)) {
				return 14;
			}
			if ((y_mul_1000_x > 1483) && (y_mul_1000_x <= 5671)) {
				return 15;
			}
			if (y_mul_1000_x > 4705) {
				return 0;
			}
		}
		if ((y > 0) && (x < 0)) {
			if ((y_mul_1000_x >= 0) && (y_mul_1000_x < 194)) {
				return 4;
			}
			if ((y_mul_1000_x >= 194) && (y_mul_1000_x <= 674)) {
				return 3;
			}
			if ((y_mul_1000_x > 649) && (y_mul_1000_x <= 1540)) {
				return 2;
			}
			if ((y_mul_1000_x > 1483) && (y_mul_1000_x <= 5671)) {
				return 1;
			}
			if (y_mul_1000_x > 4705) {
				return 0;
			}
		}
		if ((y < 0) && (x > 0)) {
			if ((y_mul_1000_x >= 0) && (y_mul_1000_x < 194)) {
				return 12;
			}
			if ((y_mul_1000_x >= 194) && (y_mul_1000_x <= 674)) {
				return 11;
			}
			if ((y_mul_1000_x > 649) && (y_mul_1000_x <= 1540)) {
				return 10;
			}
			if ((y_mul_1000_x > 1483) && (y_mul_1000_x <= 5671)) {
				return 9;
			}
			if (y_mul_1000_x > 4705) {
				return 8;
			}
		}
		if ((y < 0) && (x < 0)) {
			if ((y_mul_1000_x >= 0) && (y_mul_1000_x < 194)) {
				return 4;
			}
			if ((y_mul_1000_x >= 194) && (y_mul_1000_x <= 674)) {
				return 5;
			}
			if ((y_mul_1000_x > 649) && (y_mul_1000_x <= 1540)) {
				return 6;
			}
			if ((y_mul_1000_x > 1483) && (y_mul_1000_x <= 5671)) {
				return 7;
			}
			if (y_mul_1000_x > 4705) {
				return 8;
			}
		}
		return -1;
	}

	/**
	 * Returns one of eight directions from enemy me to the player, clockwise from up: 0 up, 2
	 * right, 4 down, 6 left. It compares top-left corners, not centres. Example: a player 100 px
	 * right and 50 px below gives a ratio of 500, which is under 577, so the result is 2. A purely
	 * horizontal offset matches no band and keeps the enemy's current frame.
	 */
	public final int directionTo(ActorSprite me) {
		int y = player.getY() - me.getY();
		int x = player.getX() - me.getX();
		if ((x == 0) && (y > 0)) {
			return 4;
		}
		if ((x == 0) && (y < 0)) {
			return 0;
		}
		if ((x == 0) && (y == 0)) {
			return 0;
		}
		int y_mul_1000_x = Math.abs(1000 * y / x);
		if ((y > 0) && (x > 0)) {
			if ((y_mul_1000_x >= 0) && (y_mul_1000_x < 577)) {
				return 2;
			}
			if ((y_mul_1000_x >= 577) && (y_mul_1000_x <= 1732)) {
				return 3;
			}
			if (y_mul_1000_x > 1732) {
				return 4;
			}
		}
		if ((y > 0) && (x < 0)) {
			if ((y_mul_1000_x >= 0) && (y_mul_1000_x < 577)) {
				return 6;
			}
			if ((y_mul_1000_x >= 577) && (y_mul_1000_x <= 1732)) {
				return 5;
			}
			if (y_mul_1000_x > 1732) {
				return 4;
			}
		}
		if ((y < 0) && (x > 0)) {
			if ((y_mul_1000_x >= 0) && (y_mul_1000_x < 577)) {
				return 2;
			}
			if ((y_mul_1000_x >= 577) && (y_mul_1000_x <= 1732)) {
				return 1;
			}
			if (y_mul_1000_x > 1732) {
				return 0;
			}
		}
		if ((y < 0) && (x < 0)) {
			if ((y_mul_1000_x >= 0) && (y_mul_1000_x < 577)) {
				return 6;
			}
			if ((y_mul_1000_x >= 577) && (y_mul_1000_x <= 1732)) {
				return 7;
			}
			if (y_mul_1000_x > 1732) {
				return 0;
			}
		}
		return me.getFrame();
	}

	/**
	 * Keys are ignored while locked, during the intro and outro, and while speech is showing. Soft
	 * keys are handled before the started check. When a dialog box is visible it gets every other
	 * key and is repainted at once; otherwise only FIRE does anything.
	 */
	public final void keyPressed(int keyCode) {
		if (locked) {
			return;
		}

		if (introPlaying) {
			return;
		}
		if (outroPlaying) {
			return;
		}
		if (speechVisible) {
			return;
		}
		if (keyCode == KEY_SOFTKEY1) {
			if (dialogState == 4) {
				return;
			}
			handleLeftSoftKey();
		}
		if (keyCode == KEY_SOFTKEY2) {
			if (dialogState == 4) {
				return;
			}
			onRightKey();
		}
		if (!started) {
			return;
		}
		if (dialogBox.visible) {
			dialogBox.handleKey(keyCode, getGameAction(keyCode));
			dialogBox.paintBox(graphics);
			flushGraphics(0, 0, screenWidth, screenHeight);
			return;
		}
		switch (getGameAction(keyCode)) {

		case FIRE: {
			if (dialogState == 4) {
				return;
			}
			if (dialogState == 6) {
				return;
			}
			// In normal play, FIRE spends a bomb. Choices 0 and 2 start their effect thread and
			// wipe enemy bullets through clearHitStates, while choice 1 starts its effect only
			// while input is allowed.
			if ((menuState == MENU_NORMAL) && (bombs > 0)) {
				switch (GameCanvas2.supportChoice) {
				case 0:
					new GridEntryThread(GameScreen.this).start();
					clearHitStates();
					bombs--;
					break;
				case 1:
					if (!allowInput) {
						return;
					}
					(new CenteredEffectThread(GameScreen.this)).start();
					bombs--;
					break;
				case 2:

					new HintPopupThread(GameScreen.this).start();
					clearHitStates();
					bombs--;
					break;

				default:
					break;
				}
				dialogState = 0;
				menuState = MENU_NORMAL;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Turns off every live enemy bullet and boss pattern. Single shots and the burst and debris
	 * flags go to 0, and the boss's pattern flags are cleared only while the boss is visible.
	 * Apart from the turret pool, the pools must already be loaded, because only their elements'
	 * arrays are null-checked.
	 */
	private void clearHitStates() {
		for (int j = 0; j < 3; j++) {
			if (enemyGroupE[j].debris != null) {
				for (int i = 0; i < 3; i++) {
					enemyGroupE[j].debris[i][0][2] = 0;
				}
			}
			if (enemyGroupE[j].shots != null) {
				for (int i = 0; i < 3; i++) {
					enemyGroupE[j].shots[i][6] = 0;
				}
			}
		}
		for (int i = 0; i < 5; i++) {
			if (enemyGroupA[i].data != null) {
				enemyGroupA[i].data[6] = 0;
			}
			if (enemyGroupD[i].data != null) {
				enemyGroupD[i].data[6] = 0;
			}
		}
		for (int i = 0; i < 2; i++) {
			if (enemyGroupB[i].data != null) {
				enemyGroupB[i].data[6] = 0;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (enemyGroupF[i].data != null) {
				enemyGroupF[i].data[6] = 0;
			}
		}
		for (int i = 0; i < 3; i++) {
			if (enemyGroupG[i].data != null) {
				enemyGroupG[i].data[6] = 0;
			}
			if (enemyGroupH[i].data != null) {
				enemyGroupH[i].data[6] = 0;
			}

		}
		for (int i = 0; i < 3; i++) {

			if (bulletGroupA != null) {
				if (bulletGroupA[i].data != null) {
					bulletGroupA[i].data[6] = 0;
				}
				if (bulletGroupA[i].shots != null) {
					for (int j = 0; j < 3; j++) {
						bulletGroupA[i].shots[j][6] = 0;
					}
				}
			}
		}
		for (int i = 0; i < 3; i++) {
			if (enemyGroupG[i].data != null) {
				enemyGroupG[i].data[6] = 0;
			}
			if (enemyGroupH[i].data != null) {
				enemyGroupH[i].data[6] = 0;
			}

		}
		if ((bossSprite != null) && (bossSprite.isVisible())) {

			if (bossSprite.shotsA != null) {
				bossSprite.shotsA[9][0] = 0;
			}
			if (bossSprite.shotsB != null) {
				bossSprite.shotsB[9][0] = 0;
			}
			if (bossSprite.shotsC != null) {
				bossSprite.shotsC[9][0] = 0;
			}
			if (bossSprite.shotsD != null) {
				bossSprite.shotsD[9][0] = 0;
			}
			if (bossSprite.shotsE != null) {
				bossSprite.shotsE[9][0] = 0;
			}
			if (bossSprite.shotsF != null) {
				bossSprite.shotsF[9][0] = 0;
			}
			if (bossSprite.rowShots != null) {
				bossSprite.rowShots[24][0] = 0;
			}
			if (bossSprite.sideShots != null) {
				bossSprite.sideShots[32][0] = 0;
			}
			if (bossSprite.leftWaves != null) {
				bossSprite.leftWaves[9][0][0] = 0;
			}
			if (bossSprite.rightWaves != null) {
				bossSprite.rightWaves[9][0][0] = 0;
			}
			if (bossSprite.homingMissiles != null) {
				bossSprite.homingMissiles[7][0] = 0;
			}
			if (bossSprite.gridCells != null) {
				bossSprite.gridCells[7][0][0] = 0;
			}
			if (bossSprite.sideBlocks != null) {
				bossSprite.sideBlocks[0][2] = 0;
			}
			if (bossSprite.shotsC != null) {
				bossSprite.shotsC[9][0] = 0;
			}
			if (bossSprite.shotsD != null) {
				bossSprite.shotsD[9][0] = 0;
			}
			if (bossSprite.shotsA != null) {
				bossSprite.shotsA[9][0] = 0;
			}
			if (bossSprite.shotsB != null) {
				bossSprite.shotsB[9][0] = 0;
			}
			if (bossSprite.rowShots != null) {
				bossSprite.rowShots[24][0] = 0;
			}
			if (bossSprite.ringShots != null) {
				bossSprite.ringShots[60][0] = 0;
			}
			if (bossSprite.ringShotsB != null) {
				bossSprite.ringShotsB[60][0] = 0;
			}

		}

	}

	/**
	 * Returns false while lives are left. Otherwise it stops the player's volleys, timers and
	 * running flag at once and returns true. A thread then waits 100 ms, pauses, waits 60 ms more,
	 * sets dialogState to 4 and shows the revive offer with the configured price. locked is
	 * cleared so keyPressed reaches the dialog.
	 */
	public final boolean checkGameOver() {

		if (lives <= 0) {

			(new Thread() {
				public final void run() {
					locked = false;
					try {
						Thread.sleep(100L);
					} catch (Exception e) {
						e.printStackTrace();
					}
					paused = true;
					try {
						Thread.sleep(60L);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialogState = 4;
					String msg = "你只需发送1条短信便可原地复活继续游戏,并且赋予5条生命每条短信"
							+ GameConfig.price + "元，不含通信费";
					showDialog(msg.toCharArray(),
							MessageBox.sendReturnLabels, 0, 1, 0);
					dialogBox.paintBox(graphics);
					flushGraphics(0, 0, screenWidth, screenHeight);
				}
			}).start();
			player.volleys.removeAllElements();
			player.timer.cancel();
			DirectionalSprite.running = false;
			if (player.delayTimer != null) {
				player.delayTimer.cancel();
			}
			return true;
		}
		return false;
	}

	/**
	 * Only one box shows at a time. A box that is already visible first has its default action
	 * applied through handleByte, then is disposed.
	 */
	public final void showDialog(char[] text, char lables[][], int type,
			int defaultAction, int timeOut) {
		if (dialogBox.visible) {
			handleByte(dialogBox.defaultAction);
			dialogBox.dispose();
		}
		dialogBox.show(text, lables, (byte) type, (byte) defaultAction,
				(byte) timeOut, this, getWidth(), getHeight());
		repaint();
	}

	/**
	 * In state 4, the failure dialog's confirm goes to the lose screen. On the revive offer,
	 * action 1 sends the message, and a thread polls smsFinished every 50 ms before calling
	 * onSmsResult; any other action goes to the lose screen. In state 6 with confirm and cancel
	 * buttons, action 1 quits to the lose screen and any other action resumes play.
	 */
	public final void handleByte(byte action) {

		if (dialogState == 4) {
			if (dialogBox.buttons == MessageBox.confirmLabels) {
				showLoseScreen();
			}
			if (dialogBox.buttons == MessageBox.sendReturnLabels) {
				if (action == 1) {

					midlet.sendSms(midlet.message, midlet.address);
					(new Thread() {
						public final void run() {
							while (!midlet.smsFinished) {
								try {
									Thread.sleep(50L);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							onSmsResult();
						}
					}).start();
				} else {
					showLoseScreen();
				}
			}
		}
		if ((dialogState == 6)
				&& (dialogBox.buttons == MessageBox.confirmCancelLabels)) {
			if (action == 1) {
				showLoseScreen();
			} else {

				dialogState = 0;
				paused = false;
				menuState = MENU_NORMAL;
			}

		}
		repaint();
	}

	/**
	 * Clears smsFinished for the next send. On success, play resumes with 5 lives through
	 * restartGame; otherwise a failure dialog appears whose confirm leads to showLoseScreen.
	 */
	public final void onSmsResult() {
		midlet.smsFinished = false;
		if (midlet.smsSent) {
			dialogState = 0;
			paused = false;
			lives = 5;
			restartGame();
			return;
		}
		showDialog(
				"短信发送失败，请检查短信设置是否正确！".toCharArray(),
				MessageBox.confirmLabels, 0, 1, 0);
		dialogBox.paintBox(graphics);
		flushGraphics(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Ends the level on a win. It locks input and hit tests and splits the banner image into
	 * halves that slide in from both sides, 1 px per 30 ms. It then brings the curtains back and
	 * drops the scheduler. Example: on a 240 px screen with 80 px halves, the left half goes from
	 * -80 to 40, which takes 120 steps or about 3.6 s.
	 */
	public final void startWinScreen() {
		paused = false;
		inputLocked = true;
		Image winImage = ImageUtil.loadImage("/res/guoguan.png");
		Image winLeftImg = Image.createImage(winImage, 0, 0, winImage
				.getWidth() / 2, winImage.getHeight(), Sprite.TRANS_NONE);
		Image winRightImg = Image.createImage(winImage,
				winImage.getWidth() / 2, 0, winImage.getWidth() / 2, winImage
						.getHeight(), Sprite.TRANS_NONE);
		winBannerSprites = new Sprite[2];
		winBannerSprites[0] = new Sprite(winLeftImg);
		winBannerSprites[1] = new Sprite(winRightImg);
		int vert = screenHeight / 2 - winBannerSprites[0].getHeight() / 2;
		winBannerSprites[0].setPosition(-winBannerSprites[0].getWidth(), vert);
		winBannerSprites[1].setPosition(screenWidth, vert);
		winBannerSprites[0].setVisible(true);
		winBannerSprites[1].setVisible(true);
		DirectionalSprite.running = false;
		allowInput = false;
		outroPlaying = true;
		locked = true;
		(new Thread() {
			public final void run() {
				while (winBannerSprites[0].getX() < screenWidth / 2
						- winBannerSprites[0].getWidth()) {
					winBannerSprites[0].move(1, 0);
					winBannerSprites[1].move(-1, 0);
					try {
						Thread.sleep(30L);
					} catch (Exception _ex) {
					}
				}

				try {

					// The half moves 1 px at a time from the left, so it stops exactly on the
					// target and this check passes.
					if (winBannerSprites[0].getX() == screenWidth / 2
							- winBannerSprites[0].getWidth()) {
						// Setting introDone to false brings the curtains back into paintFrame.
						// After the intro they sit just off screen, ready for the outro to close
						// them.
						introDone = false;
						try {
							Thread.sleep(200L);
						} catch (Exception _ex) {
						}
						releaseTaskController();
					}
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Flies the player 320 px up, in 40 steps of 8 px over 1.6 s, then starts the closing curtain.
	 */
	public final void movePlayerUp() {

		(new Thread() {
			public final void run() {
				for (int j = 0; j < 40; j++) {
					player.move(0, -8);
					try {
						Thread.sleep(40L);
					} catch (Exception _ex) {
					}
				}

				startOutroThread();
			}
		}).start();

	}

	/**
	 * Opens the curtains 8 px every 50 ms: the top one rises as slideY falls, and the bottom one
	 * drops as slideRemaining grows. Once slideRemaining reaches the curtain height, both are
	 * clamped off screen, the intro flags flip and inputLocked is cleared. Example: a 160 px
	 * curtain opens in 20 steps, about 1 s.
	 */
	private void startIntroThread() {
		try {

			(new Thread() {
				public final void run() {
					while (introPlaying) {
						if (slideRemaining < curtainTopImage.getHeight()) {
							slideY -= 8;
							slideRemaining += 8;
						} else {
							slideY = -curtainTopImage.getHeight();
							slideRemaining = curtainTopImage.getHeight();
							try {
								Thread.sleep(100L);
							} catch (Exception _ex) {
							}
							introPlaying = false;
							introDone = true;
							inputLocked = false;
						}
						try {
							Thread.sleep(50L);
						} catch (Exception _ex) {
						}
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the curtains in reverse, 8 px per 50 ms. Once they are shut it hides the banner and
	 * sets gameState to 2, which ends the game loop and the fuel drain. It then waits 1 s, cancels
	 * and drops the player's timers, and after the loop calls goToNextLevel.
	 */
	private void startOutroThread() {
		try {

			(new Thread() {
				public final void run() {
					while (outroPlaying) {
						if (slideRemaining > 0) {

							slideY += 8;
							slideRemaining -= 8;
						} else {
							slideY = 0;
							slideRemaining = 0;
							winBannerSprites[0].setVisible(false);
							winBannerSprites[1].setVisible(false);

							gameState = 2;
							try {
								Thread.sleep(1000L);
							} catch (Exception _ex) {
							}
							if (player.timer != null) {
								player.timer.cancel();
								player.timer = null;
							}
							if (player.delayTimer != null) {
								player.delayTimer.cancel();
								player.delayTimer = null;
							}

							introDone = true;
							outroPlaying = false;
						}
						try {
							Thread.sleep(50L);
						} catch (Exception _ex) {
						}
					}
					goToNextLevel();
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves to the next level on a fresh GameCanvas2. It frees this screen, adds 5000 to score,
	 * restarts the music if it is on, cycles mapIndex 1, 2, 3, 1 and raises level. It then saves
	 * gold, map and level under records 2, 1 and 3. The canvas is built before mapIndex and level
	 * change, but enterBattle runs after.
	 */
	public final void goToNextLevel() {
		try {

			releaseResources();

			curtainTopImage = null;
			curtainBottomImage = null;
			winBannerSprites = null;
			taskController = null;
			System.gc();
			score += 5000;
			midlet.gameCanvas = new GameCanvas2(midlet);
			if (midlet.musicOn) {
				midlet.soundPlayer = MidiPlayer.getInstance();
				midlet.soundPlayer.play(0);
			}
			MyMidlet.mapIndex++;
			if (MyMidlet.mapIndex > 3) {
				MyMidlet.mapIndex = 1;
			}
			level++;
			GameCanvas2.gold = score;
			RecordStoreUtil
					.writeRecordInt(GAME_DATA_RECORD_ID, GameCanvas2.gold, "GAME");
			RecordStoreUtil.writeRecordInt(MAP_RECORD_ID, MyMidlet.mapIndex,
					"GAME");
			RecordStoreUtil.writeRecordInt(LEVEL_RECORD_ID, level, "GAME");
			midlet.gameCanvas.inTransition = true;
			midlet.gameCanvas.enterBattle();
			Display.getDisplay(midlet).setCurrent(midlet.gameCanvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the end banner: the halves slide in 2 px per 10 ms, the player's timers stop, and
	 * gameState 2 ends the loop. After 2.5 s it returns to the menu. At level 6 the win image is
	 * used in place of the failure image.
	 */
	public final void showLoseScreen() {
		paused = false;
		allowInput = false;
		Image screenImage;
		if (level != 6) {
			screenImage = ImageUtil.loadImage("/res/shibai.png");
		} else {
			screenImage = ImageUtil.loadImage("/res/guoguan.png");
		}
		Image loseLeftImg = Image.createImage(screenImage, 0, 0, screenImage
				.getWidth() / 2, screenImage.getHeight(), Sprite.TRANS_NONE);
		Image loseRightImg = Image.createImage(screenImage, screenImage.getWidth()
				/ 2, 0, screenImage.getWidth() / 2, screenImage.getHeight(),
				Sprite.TRANS_NONE);
		loseBannerSprites = new Sprite[2];
		loseBannerSprites[0] = new Sprite(loseLeftImg);
		loseBannerSprites[1] = new Sprite(loseRightImg);
		int vert = screenHeight / 2 - loseBannerSprites[0].getHeight() / 2;
		loseBannerSprites[0].setPosition(-loseBannerSprites[0].getWidth(),
				vert);
		loseBannerSprites[1].setPosition(screenWidth, vert);
		loseBannerSprites[0].setVisible(true);
		loseBannerSprites[1].setVisible(true);
		DirectionalSprite.running = false;
		locked = true;
		inputLocked = true;
		(new Thread() {

			public final void run() {
				while (loseBannerSprites[0].getX() < screenWidth / 2
						- loseBannerSprites[0].getWidth()) {
					loseBannerSprites[0].move(2, 0);
					loseBannerSprites[1].move(-2, 0);
					try {
						Thread.sleep(10L);
					} catch (Exception _ex) {
					}
				}

				try {

					player.timer.cancel();
					if (player.delayTimer != null) {
						player.delayTimer.cancel();
					}

					gameState = 2;
					try {
						Thread.sleep(2500L);
					} catch (Exception _ex) {
					}
					releaseTaskController();
					returnToMenu();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Drops the stage scheduler. It is synchronized on this, the lock the game loop holds while it
	 * sleeps.
	 */
	public final synchronized void releaseTaskController() {
		taskController = null;
		System.gc();
	}

	/**
	 * Frees this screen and shows a new GameCanvas2, restarting the music if it is on. Unlike
	 * goToNextLevel, it saves nothing and leaves level and mapIndex as they are.
	 */
	public final void returnToMenu() {

		releaseResources();

		curtainTopImage = null;
		curtainBottomImage = null;
		winBannerSprites = null;
		System.gc();
		if (midlet.musicOn) {
			midlet.soundPlayer = MidiPlayer.getInstance();
			midlet.soundPlayer.play(0);
		}
		midlet.gameCanvas = new GameCanvas2(midlet);
		midlet.gameCanvas.inTransition = true;
		Display.getDisplay(midlet).setCurrent(midlet.gameCanvas);
		midlet.gameCanvas.restartThread();
	}

	/**
	 * In the pause menu, the left soft key gives up the game through showLoseScreen; elsewhere it
	 * does nothing.
	 */
	private void handleLeftSoftKey() {
		switch (menuState) {
		case MENU_PAUSE:
			if (menuState == MENU_PAUSE) {
				menuState = MENU_NORMAL;
				showLoseScreen();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Freezes the game loop and fuel drain and enters pause state 6. A thread then waits 100 ms,
	 * longer than a 45 ms frame, draws the pause image centred directly into the buffer and forces
	 * a repaint.
	 */
	private void pauseGame() {

		paused = true;
		dialogState = 6;
		menuState = MENU_PAUSE;
		(new Thread() {
			public final void run() {
				try {
					Thread.sleep(100L);
				} catch (Exception _ex) {

				}
				graphics.drawImage(pauseImage, screenWidth
						- pauseImage.getWidth() >> 1, screenHeight
						- pauseImage.getHeight() >> 1, 0);

				repaint(0, 0, screenWidth, screenHeight);
				serviceRepaints();
			}
		}).start();

	}

	/**
	 * In play with lives left, the right soft key pauses; in the pause menu, it resumes.
	 */
	private void onRightKey() {
		switch (menuState) {
		case MENU_NORMAL:
			if (lives > 0) {
				pauseGame();
				return;
			}
			break;
		case MENU_PAUSE:
			dialogState = 0;
			menuState = MENU_NORMAL;
			paused = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the scrolling text for speechIndex 1 (y 255, bottom panel) or 2 (y 10, top panel),
	 * starting just right of one avatar frame inside the panel. It reads boxEdgeImage and
	 * avatarImage, so loadCornerImages must have run first; any other index leaves speechBubble
	 * null.
	 */
	public final void buildSpeech() {
		speechTexts = null;
		speechBubble = null;
		speechTexts = (new String[]{"呼叫总部，敌人已逃跑，请求追击命令  ",
				"拒绝命令，要求立刻返回总部来计划下一步行动  "});
		if (speechIndex == 1) {
			speechBubble = new ScrollingText(speechTexts[0], smallFont,
					boxEdgeImage.getWidth() + 5 + avatarImage.getWidth()
							/ 4 + 2, 255, screenWidth
							- boxEdgeImage.getWidth() * 3
							- avatarImage.getWidth() / 4 - 2, 40, 1);
		}
		if (speechIndex == 2) {
			speechBubble = new ScrollingText(speechTexts[1], smallFont,
					boxEdgeImage.getWidth() + 5 + avatarImage.getWidth()
							/ 4 + 2, 10, screenWidth
							- boxEdgeImage.getWidth() * 3
							- avatarImage.getWidth() / 4 - 2, 40, 1);
		}

	}

	/**
	 * The four corner sprites share one 4-frame sheet, and drawPanel picks a frame for each
	 * corner. The edge-piece sheet is split into left and right halves.
	 */
	private void loadCornerImages() {
		Image cornerImage = null;
		cornerImage = ImageUtil.loadImage("/res/caidan2/sijiao.png");

		cornerSpriteA = new Sprite(cornerImage, cornerImage.getWidth() / 4,
				cornerImage.getHeight());

		cornerSpriteB = new Sprite(cornerImage, cornerImage.getWidth() / 4,
				cornerImage.getHeight());

		cornerSpriteC = new Sprite(cornerImage, cornerImage.getWidth() / 4,
				cornerImage.getHeight());

		cornerSpriteD = new Sprite(cornerImage, cornerImage.getWidth() / 4,
				cornerImage.getHeight());
		Image shadowImage = null;
		shadowImage = ImageUtil.loadImage("/res/caidan2/xiaok.png");
		cornerLeftImage = Image.createImage(shadowImage, 0, 0,
				shadowImage.getWidth() / 2, shadowImage.getHeight(),
				Sprite.TRANS_NONE);
		cornerRightImage = Image.createImage(shadowImage,
				shadowImage.getWidth() / 2, 0, shadowImage.getWidth() / 2,
				shadowImage.getHeight(), Sprite.TRANS_NONE);
		boxEdgeImage = ImageUtil.loadImage("/res/caidan2/shuk.png");
		avatarImage = ImageUtil.loadImage("/res/caidan2/touxiang.png");
		avatarImage2 = ImageUtil.loadImage("/res/xuanze/touxiang.png");
	}

	/**
	 * Panel 1 sits at y 245 and shows the chosen pilot's frame from the 4-frame avatar sheet.
	 * Panel 2 sits at y 0 and shows the second avatar. The text is drawn over either panel.
	 */
	private void drawSpeech() {
		if (speechIndex == 1) {
			drawPanel(graphics, 0, 245, 220, 50);
			ImageUtil.drawClipped(graphics, avatarImage,
					boxEdgeImage.getWidth() + 5,
					255, avatarImage.getWidth() / 4 * GameCanvas2.pilotIndex, 0,
					avatarImage.getWidth() / 4, avatarImage.getHeight());
		}
		if (speechIndex == 2) {
			drawPanel(graphics, 0, 0, 220, 50);
			graphics.drawImage(avatarImage2, boxEdgeImage.getWidth()
					+ 5, 10, 20);
		}
		speechBubble.draw(graphics, 0x34ffff);
	}

	/**
	 * Draws a framed, see-through panel. A buffer filled with 0x4400efff, alpha 0x44 over cyan, is
	 * blended in by drawRGB, then the guide lines, tiled edges, four corners and four edge
	 * ornaments are drawn. Example: width 220, height 50 and 10 px corners need (220 + 20) * (50 +
	 * 10) = 14400 ints.
	 */
	private void drawPanel(Graphics g, int x, int y, int width, int height) {
		int size = (width + cornerSpriteA.getWidth() * 2)
				* (height + cornerSpriteA.getHeight());
		int[] alpha = new int[size];
		for (int i = 0; i < size; i++) {
			alpha[i] = 0x4400efff;
		}
		g.setColor(0x34, 0xff, 0xff);
		g.drawLine(x + cornerRightImage.getHeight(), y, x
				+ cornerRightImage.getHeight(), y + height
				+ boxEdgeImage.getHeight());
		g.drawLine(x + width + cornerSpriteA.getWidth()
				- cornerRightImage.getHeight() - 1, y, x + width
				+ cornerSpriteA.getWidth() - cornerRightImage.getHeight() - 1, y
				+ height + boxEdgeImage.getHeight());
		g.drawLine(x, y + cornerRightImage.getHeight(), x + width
				+ cornerRightImage.getWidth(), y + cornerRightImage.getHeight());
		g.drawLine(x, y + height + boxEdgeImage.getHeight()
				- cornerRightImage.getHeight() / 2 + 1, x + width
				+ cornerRightImage.getWidth(), y + height
				+ boxEdgeImage.getHeight() - cornerRightImage.getHeight() / 2
				+ 1);
		g.drawRGB(alpha, 0, width + cornerSpriteA.getWidth(), x, y, width
				+ cornerSpriteA.getWidth() * 2, height
				+ cornerSpriteA.getHeight(), true);
		int wi = (width + cornerSpriteA.getWidth()) / cornerRightImage.getWidth();
		int he = (height + cornerSpriteA.getHeight()) / boxEdgeImage.getHeight();
		for (int i = 0; i < he; i++) {
			g.drawImage(boxEdgeImage, x, y + boxEdgeImage.getHeight()
					* i, 20);
			g.drawImage(boxEdgeImage, x + width
					+ cornerSpriteA.getWidth() - boxEdgeImage.getWidth(), y
					+ boxEdgeImage.getHeight() * i, 20);
		}
		for (int i = 0; i < wi; i++) {
			g.drawImage(cornerRightImage, x
					+ cornerRightImage.getWidth() * i, y, 20);
			g.drawImage(cornerRightImage, x
					+ cornerRightImage.getWidth() * i, y + height
							+ cornerSpriteA.getHeight()
							- cornerRightImage.getHeight(), 20);
		}
		cornerSpriteA.setRefPixelPosition(x, y);
		cornerSpriteA.setFrame(0);
		cornerSpriteA.paint(g);
		cornerSpriteB.setRefPixelPosition(x + width, y);
		cornerSpriteB.setFrame(1);
		cornerSpriteB.paint(g);
		cornerSpriteC.setRefPixelPosition(x, y + height);
		cornerSpriteC.setFrame(2);
		cornerSpriteC.paint(g);
		cornerSpriteD.setRefPixelPosition(x + width, y + height);
		cornerSpriteD.setFrame(3);
		cornerSpriteD.paint(g);
		g.drawImage(cornerLeftImage, x
				+ (width + cornerSpriteA.getWidth() - cornerLeftImage.getWidth())
				/ 4, y, 20);
		g.drawImage(cornerLeftImage, x
				+ (width + cornerSpriteA.getWidth() - cornerLeftImage.getWidth())
				* 3 / 4, y, 20);
		g.drawImage(cornerLeftImage, x
				+ (width + cornerSpriteA.getWidth() - cornerLeftImage.getWidth())
				/ 4, y + height + boxEdgeImage.getHeight() - 1, 20);
		g.drawImage(cornerLeftImage, x
				+ (width + cornerSpriteA.getWidth() - cornerLeftImage.getWidth())
				* 3 / 4, y + height + boxEdgeImage.getHeight() - 1, 20);

	}

	/**
	 * When the screen returns to the foreground, a paused game re-enters the pause menu, except
	 * while the revive dialog is up.
	 */
	public final void showNotify() {

		if (dialogState == 4) {
			return;
		}
		if (paused) {

			pauseGame();
		}
	}

	/**
	 * Going to the background pauses the game unless the revive dialog is up.
	 */
	public final void hideNotify() {

		if (dialogState == 4) {
			return;
		}
		paused = true;
	}

	/**
	 * The values menuState takes.
	 */
	private static final int MENU_NORMAL = 1;
	private static final int MENU_PAUSE = 2;
	/**
	 * Key codes that keyPressed treats as the left and right soft keys.
	 */
	private static final int KEY_SOFTKEY1 = -6;
	private static final int KEY_SOFTKEY2 = -7;
	/**
	 * Default screen size, used for the player's start, the cloud wrap, the edge checks in
	 * handleKeys and the final flush.
	 */
	public static final int DEFAULT_SCREEN_WIDTH = 240;
	public static final int DEFAULT_SCREEN_HEIGHT = 320;
	/**
	 * Record ids under which goToNextLevel saves gold, map and level.
	 */
	private static final int GAME_DATA_RECORD_ID = 2;
	private static final int MAP_RECORD_ID = 1;
	private static final int LEVEL_RECORD_ID = 3;
}
