/*
 * Runs the pre-game menus on their own thread. run() repaints about every 45 ms while the canvas
 * is active and shown, and paint() draws whichever screen the static phase and subPhase select.
 * Key and pointer input goes through keyPressed and pointerPressed to the two soft-key handlers
 * and the game-action switch. These change phase, load the scrolling text for the next screen and
 * start short worker threads that move door, banner, scroll and weapon-row offsets; each thread
 * stops once phase leaves the value it watches. Questions are answered through handleByte, which
 * branches on the dialog's label set and then on phase. Once the five loadout steps are bought in
 * order and the registration or SMS check passes, startFadeOut clears alive, run() ends and
 * control returns to the midlet.
 */
package unnamed;

import com.MyMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Menu canvas for the title screen, the pilot and map screens, and the five-step loadout shop
 * before a level. phase picks the screen: 0 title and intro pages, 1 pilot, 2 map, 3 weapon list,
 * 4 to 8 the plane, firepower, missile, fuel and support menus. Several short-lived threads animate
 * fields that paint reads, and dialog results come back through handleByte.
 */
public final class GameCanvas2 extends Canvas implements Runnable, ByteHandler {
   /**
    * Every worker thread below loops only while phase holds the value it watches, so assigning a
    * new phase is also how those threads stop. Because it is static it keeps its value across
    * instances of this canvas. restartThread sets it to 0 and enterBattle sets it to 3.
    */
   public static int phase;
   /**
    * Used only within phase 0: 0 is the title menu, 1 the storyTexts page, 2 the controlHelp page
    * and 3 the infoText page. The scroll threads run while phase is 0 and subPhase is not 0, and
    * the sweep, doors and banner run only while it is 0.
    */
   public static int subPhase;
   /**
    * run() repaints only while this is true and the canvas is shown. hideNotify and startFadeOut
    * clear it, and the right soft key sets it again when leaving the pause state. It is volatile
    * because the event thread and the worker threads write it while run() polls it.
    */
   public volatile boolean active = true;
   /**
    * Loop condition of run(). Once it is false, run() leaves its loop and calls
    * midlet.menuListNewGame(). Only startFadeOut clears it.
    */
   public boolean alive = true;
   /**
    * Starts as a single space. When midlet.isFile is true, the constructor appends each line of
    * GameConfig.aboutUs, split on carriage returns and followed by two spaces, so menu entry 5
    * shows one continuous run of text.
    */
   public String infoText = " ";
   /**
    * frameStartTime and frameEndTime bracket one repaint in run(). Their difference decides how
    * long the thread sleeps to fill out the 45 ms frame.
    */
   private long frameEndTime;
   private long frameStartTime;
   private int screenWidth;
   private int screenHeight;
   public MyMidlet midlet;
   /**
    * arcX, arcY and arcSize give the square bounding box of the rotating sweep on the title
    * screen, and arcAngle is its start angle. The constructor derives the box from the screen
    * size; see the worked numbers there.
    */
   private int arcX;
   private int arcY;
   private int arcSize;
   /**
    * updateIntroTick lowers this by 3 each title frame and wraps it to 0 after it passes -360. It
    * also times the banner, which starts when the angle reads exactly -210.
    */
   private int arcAngle;
   public Image logoImage = null;
   public Image titleImage = null;
   public Image barImage = null;
   public Image panelImage = null;
   public Image cursorImage = null;
   public Image menuItemImage = null;
   public Image menuItemSelImage = null;
   public Image headerImage = null;
   public Image buttonImage = null;
   public Image dividerImageA = null;
   public Image dividerImageB = null;
   public Image dividerImageC = null;
   public Image portraitImage = null;
   public Image selectImage = null;
   /**
    * The two halves of one sheet, split in the constructor. Index 0 is drawn over the left button
    * and index 1 over the right one.
    */
   public Image[] selectStrips = null;
   public Image grassImageA = null;
   public Image grassImageB = null;
   public Image mapImage = null;
   public Image arrowUpImage = null;
   public Image arrowDownImage = null;
   public Image arrowLeftImage = null;
   public Image arrowRightImage = null;
   public Image smallIconImage = null;
   public Image weaponImage = null;
   public Image weaponSlotImage = null;
   public Image weaponMapImage = null;
   public Image knobImageA = null;
   public Image frameCornerImage = null;
   public Image frameEdgeImage = null;
   /**
    * Four sprites over the same four-frame sheet. paintPanel gives them frames 0 to 3, so each
    * sprite draws a different corner of a panel.
    */
   public Sprite cornerSpriteA = null;
   public Sprite cornerSpriteB = null;
   public Sprite cornerSpriteC = null;
   public Sprite cornerSpriteD = null;
   public Image[] menuButtons = null;
   public Image slideUpImage = null;
   public Image slideDownImage = null;
   public Image planeSelectImage = null;
   /**
    * The thread running run(). restartThread and enterBattle each replace it with a new thread and
    * start that thread.
    */
   public Thread gameThread = null;
   /**
    * On the title screen, this lets the banner threads grow the menu panel, and paintTitle draws
    * the menu only while both this and introDone are set. updateIntroTick sets it once arcAngle
    * reaches -210. The right soft key sets it directly so the banner regrows without waiting for
    * the sweep. resetScroll and restartThread clear it.
    */
   public boolean inTransition = false;
   /**
    * Set by the banner thread when the panel has fully opened. keyPressed ignores title-menu keys
    * until it is set, and updateIntroTick stops starting banner threads once it is.
    */
   public boolean introDone;
   /**
    * True once all five weapon rows have slid in, and false again after they have all slid out.
    * Up, down and fire on the weapon list act only while it is set. The left soft key on the map
    * acts only while it is clear.
    */
   public boolean slideInDone;
   /**
    * Set together with slideInDone at the end of a slide-in. It is cleared before each slide-out
    * or re-entry, so the list highlight, intro image and text panel stay hidden while rows move.
    */
   public boolean itemSlideDone;
   /**
    * Highlighted title-menu entry: 0 to 6, or 0 to 7 when the extra configured entry is shown.
    * handleMenuSelect acts on it.
    */
   public int menuIndex;
   /**
    * scrollX and scrollY are bouncing offsets of the grass column and the grass row. The two
    * scroll threads move each by 2 px every 20 ms.
    */
   public int scrollX;
   public int scrollY;
   /**
    * introProgress is the height of the clip window that reveals the menu. introOffsetA and
    * introOffsetB are the y offsets of the two panel halves. All three start from the image sizes
    * (see resetSizes), and startBannerGrow animates them until introProgress equals the bar
    * height.
    */
   public int introProgress;
   public int introOffsetA;
   public int introOffsetB;
   /**
    * Selects which of the eight bands of selectImage paintStage draws as the header. The handlers
    * set 0 on the pilot screen, 1 on the map, 2 on the weapon list and 3 + selectedIndex in the
    * item menus. enterBattle sets 3.
    */
   public int subMode;
   /**
    * Highlighted weapon-list row, 0 to 4, in the order plane, firepower, missile, fuel, support.
    * startWeaponSlideOut opens phase 4 + selectedIndex. Each completed choice advances it so the
    * cursor lands on the next category.
    */
   public int selectedIndex;
   public Image strengthImage = null;
   public Image introImage = null;
   public Image weaponSelImage = null;
   /**
    * Small plain system font. paint sets it on every frame and all text measurement uses it.
    */
   public Font font;
   /**
    * Horizontal offset of each of the five weapon rows. The slot image width means fully
    * off-screen to the right and 0 means in place. The slide threads move one row at a time in
    * index order.
    */
   public int[] weaponSlideOffsets = null;
   /**
    * Index into the eight-entry weapon-list text loaded by loadDialogForPhase, so 0 to 7.
    * loadBriefing uses it on a seven-entry list, so there it must stay 0 to 6.
    */
   public int textIndex;
   /**
    * slideUpY and slideDownY position the two door images. 0 and 0 means closed; minus and plus
    * the height of slideUpImage means open. The door threads move them 8 px per tick.
    */
   public int slideUpY;
   public int slideDownY;
   /**
    * Selects between the two map briefing texts. Left and right on the map keep it within 0 and 1.
    */
   public int mapTextIndex;
   /**
    * Each of the five item choices is 0 to 2, wrapped by the up and down keys. pilotIndex is also
    * 0 to 2 and picks the portrait frame, stats table and biography. Being static, these outlive
    * an instance; the constructor resets them only while initialized is false.
    */
   public static int planeChoice = 0;
   public static int missileChoice = 0;
   public static int supportChoice = 0;
   public static int fuelChoice = 0;
   public static int firepowerChoice = 0;
   public static int pilotIndex = 0;
   /**
    * The text list loaded most recently: pilot biographies, map texts, weapon-list texts or
    * loadBriefing's list. Code that indexes it with textIndex or mapTextIndex relies on the
    * matching list being loaded, which is why the loaders are called before phase changes.
    */
   public String[] briefingTexts = null;
   /**
    * Scrolling text drawn by most screens. It is replaced with a new object, never modified,
    * whenever the shown text changes.
    */
   public ScrollingText textPanel = null;
   /**
    * Set by the right soft key on the weapon list. When the slide-out finishes,
    * startWeaponSlideOut sees it, returns to the map and clears it.
    */
   public boolean pendingLevelStart;
   /**
    * Set when a slide-out should open the item menu for selectedIndex. startWeaponSlideOut clears
    * it when it switches phase. confirmPurchaseDialogs opens no dialog while it is set.
    */
   public boolean pendingAction;
   /**
    * On the title screen, true means the doors are drawn instead of the menu. On the weapon list,
    * false means the doors are drawn over the rows. startSlideTransition changes it when each door
    * opening ends.
    */
   public boolean slidingOut;
   private boolean initialized;
   /**
    * Text of the current dialog or notice. It is rebuilt before every showDialog call and passed
    * as a char array.
    */
   public String messageText;
   /**
    * Three planes, matching planeChoice 0 to 2, the three frames of planeSelectImage and the three
    * planeIntros.
    */
   public String[] planeNames = {"J-10", "Su-33", "F-22"};
   public String goldLabel = "\u6301\u6709\u91d1:";
   /**
    * The plane menu draws these in the same loop as planeNames, so the two arrays need at least
    * the same length.
    */
   public String[] statLabels = {"\u653b\u51fb:", "\u901f\u5ea6:", "\u9632\u5fa1:"};
   public String[] supportNames;
   /**
    * Four labels for the equipped slots. paintFirepowerMenu and the other item menus draw
    * equippedItems entry i beside label i.
    */
   public String[] statNames;
   /**
    * Money for purchases: 10000 at a new game, or loaded from record 2 when continuing. handleByte
    * subtracts the price of each confirmed item after checking that gold minus price is not
    * negative.
    */
   public static int gold = 10000;
   /**
    * Slot order as handleByte writes it: 0 firepower, 1 missile, 2 support, 3 fuel. They are drawn
    * beside the four statNames labels in the same order. The duplicate-purchase check compares
    * against the slot's current entry.
    */
   public static String[] equippedItems = {"\u65e0", "\u65e0", "\u65e0", "\u65e0"};
   public String[] firepowerNames;
   public String[] missileNames;
   public String[] fuelNames;
   /**
    * The three prices for the open item menu, set by updatePrices when a menu opens. It is null
    * until then. The item menus and the purchase dialogs index it by the current choice.
    */
   public int[] prices;
   /**
    * Loop counter kept as a field and reused by the item menus and paintPanel. Because paintPanel
    * overwrites it, paintPanel must not be called from inside a loop that counts with it.
    */
   public int loopIndex;
   /**
    * These flags gate the weapon list order: plane, firepower, missile, fuel, support. A category opens
    * only when every earlier flag is set and no later one is.
    */
   public static boolean firepowerBought = false;
   public static boolean missileBought = false;
   public static boolean supportBought = false;
   public static boolean fuelBought = false;
   public static boolean planeChosen = false;
   /**
    * The single dialog used for every question. showDialog shows it with this canvas as the result
    * handler, paint draws it over each screen, and keyPressed sends every key to it while it is
    * visible.
    */
   public MessageBox dialogBox;
   /**
    * 4 while the pay-by-SMS dialog flow is running. handleByte reacts to a send dialog only in
    * that state, and showNotify and hideNotify do nothing in it. Declining, or acknowledging a
    * failure notice on the weapon list, sets it back to 0.
    */
   private int smsState;
   private int storyIndex;
   /**
    * True while the SMS worker waits for midlet.smsFinished. While it is set, paint draws a
    * centred notice box over everything else.
    */
   private boolean sending;
   /**
    * startBlinkThread flips this every 300 ms, so paintEnemyHint flashes the enemy marker.
    */
   private boolean showEnemyHint;
   /**
    * Pixel buffer for the sending notice. It is sized to the box and reallocated on every paint
    * while sending is true.
    */
   private int[] overlayPixels;
   public String[] storyTexts;
   public String[] pilotInfoA;
   public String[] pilotInfoB;
   public String[] pilotInfoC;
   public Image enemyImage;
   /**
    * Lines of the controls page, drawn one per row by paintControls.
    */
   public String[] controlHelp;
   /**
    * One introduction per plane. It replaces the text panel whenever the plane menu's choice
    * changes or the plane menu is opened.
    */
   public String[] planeIntros;
   /**
    * Set once the final fade-out starts. From then on keyPressed and pointerPressed ignore all
    * input.
    */
   public boolean leavingMenu;
   /**
    * True while startSlideTransition opens the title doors. Input is ignored until it clears.
    */
   public boolean busy;
   public Image pauseImage;
   /**
    * Set by showNotify when the canvas comes back after being hidden. While it is set, paint draws
    * the pause image, the left soft key quits and the right soft key resumes.
    */
   public boolean pendingRestore;

   public GameCanvas2(MyMidlet midlet) {
      this.supportNames = new String[]{"\u6b7b\u795e\u6765\u88ad", "\u80fd\u91cf\u5c4f\u969c", "\u5bc6\u96c6\u8f70\u70b8"};
      this.statNames = new String[]{"\u706b\u529b:", "\u5bfc\u5f39:", "\u652f\u63f4:", "\u822a\u6cb9:"};
      // firepowerNames, missileNames and fuelNames, like supportNames, have three entries each.
      // These match choices 0 to 2 and the three entries of prices.
      this.firepowerNames = new String[]{"AX-10", "WS-12", "DF-21"};
      this.missileNames = new String[]{"PL-8", "SD-10", "R-77"};
      this.fuelNames = new String[]{"\u5c0f\u8231", "\u4e2d\u8231", "\u5927\u8231"};
      this.prices = null;
      this.storyTexts = null;
      this.pilotInfoA = null;
      this.pilotInfoB = null;
      this.pilotInfoC = null;
      this.enemyImage = null;
      this.planeIntros = null;
      // Full-screen mode is set before getWidth and getHeight are read, so the cached screen size
      // covers the whole display.
      this.setFullScreenMode(true);
      System.out.println(Runtime.getRuntime().freeMemory());
      this.midlet = midlet;
      if(midlet.isFile) {
         // aboutUs is split on carriage returns and the pieces are joined with two spaces, so the
         // about page scrolls as one run of text.
         String[] lines = midlet.split(GameConfig.aboutUs, "\r");

         for(int i = 0; i < lines.length; ++i) {
            this.infoText = this.infoText + lines[i] + "  ";
         }
      }

      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      // The purchase flags are reset on every construction, so each new menu instance starts a
      // fresh loadout even when the saved choices are kept.
      firepowerBought = false;
      missileBought = false;
      supportBought = false;
      fuelBought = false;
      planeChosen = false;
      this.planeIntros = new String[]{"\u73b0\u5f79\u4e3b\u529b\u6218\u673a\uff0c\u8d77\u98de\u91cd\u91cf23\u5428\uff0c\u8f7d\u5f39\u91cf4\u5428\uff0c\u8054\u5408\u56fd\u673a\u5e93\u4e2d\u6700\u591a\u7684\u6218\u673a\uff0c\u662f\u98de\u884c\u5458\u4eec\u6700\u53ef\u4fe1\u8d56\u7684\u670b\u53cb  ", "\u6027\u80fd\u4f18\u5f02\uff0c\u5f3a\u8c03\u7a7a\u4e2d\u683c\u6597\u6027\u80fd\uff0c\u8d77\u98de\u91cd\u91cf35\u5428\uff0c\u8f7d\u5f39\u91cf6\u5428\uff0c\u5178\u578b\u91cd\u578b\u6218\u6597\u673a  ", "\u8054\u5408\u56fd\u6700\u5148\u8fdb\u7684\u6218\u673a\uff0c\u6709\u4f18\u5f02\u7684\u9690\u5f62\u80fd\u529b\uff0c\u80fd\u8d85\u97f3\u901f\u5de1\u822a\uff0c\u662f\u8fdb\u884c\u7cbe\u786e\u6253\u51fb\u7684\u738b\u724c  "};
      // A fresh array replaces the static one, which puts every slot back to its default entry
      // before any purchase.
      equippedItems = new String[]{"\u65e0", "\u65e0", "\u65e0", "\u65e0"};
      // The saved choices, gold, lives, bombs, the sweep geometry and the title-screen assets are
      // reset or loaded only while initialized is false.
      if(!this.initialized) {
         planeChoice = 0;
         missileChoice = 0;
         supportChoice = 0;
         fuelChoice = 0;
         firepowerChoice = 0;
         pilotIndex = 0;
         gold = 10000;
         GameScreen.lives = 5;
         GameScreen.bombs = 3;
         DirectionalSprite.mode = 1;
         this.logoImage = ImageUtil.loadImage("/res/shanpin/5.png");
         // arcSize is half the width plus half the height, so it is at least as large as the
         // shorter side and may reach past the screen edges. For 240 by 320: arcSize 280, arcX
         // (240 - 280) / 2 = -20, arcY (320 - 280) / 2 - 5 = 15.
         this.arcSize = this.screenWidth / 2 + this.screenHeight / 2;
         this.arcX = (this.screenWidth - this.arcSize) / 2;
         this.arcY = (this.screenHeight - this.arcSize) / 2 - 5;
         this.pilotInfoA = new String[]{"\u6b27\u9633\u864e", "27", "\u4e2d\u5c09"};
         this.pilotInfoB = new String[]{"\u5361\u7f57", "23", "\u7a7a\u519b\u5c11\u5c09"};
         this.pilotInfoC = new String[]{"\u7f57\u7433", "25", "\u5c11\u5c09"};
         this.controlHelp = new String[]{"\u64cd\u4f5c\u63a7\u5236\uff1a", "\u201c2\u201d\u952e\u6216\u5bfc\u822a\u952e\u201c\u4e0a\u201d \u5411\u4e0a", "\u201c4\u201d\u952e\u6216\u5bfc\u822a\u952e\u201c\u5de6\u201d \u5411\u5de6", "\u201c6\u201d\u952e\u6216\u5bfc\u822a\u952e\u201c\u53f3\u201d \u5411\u53f3", "\u201c8\u201d\u952e\u6216\u5bfc\u822a\u952e\u201c\u4e0b\u201d \u5411\u4e0b", "\u201c5\u201d\u952e\u6216\u5bfc\u822a\u952e\u201c\u4e2d\u201d \u547c\u53eb\u652f\u63f4"};
         this.enemyImage = ImageUtil.loadImage("/res/diji/diji_4.png");
         this.titleImage = ImageUtil.loadImage("/res/shanpin/b2.png");
         this.barImage = ImageUtil.loadImage("/res/shanpin/x1.png");
         this.cursorImage = ImageUtil.loadImage("/res/shanpin/cd.png");
         this.menuItemImage = ImageUtil.loadImage("/res/shanpin/menuzi.png");
         this.menuItemSelImage = ImageUtil.loadImage("/res/shanpin/menuzi1.png");
         // Both panel halves start at half the bar height, meeting in the middle. The banner
         // thread then moves them apart.
         this.introOffsetA = this.barImage.getHeight() / 2;
         this.introOffsetB = this.barImage.getHeight() / 2;
         this.dividerImageA = ImageUtil.loadImage("/res/shanpin/xian2.png");
         this.dividerImageB = ImageUtil.loadImage("/res/shanpin/xian3.png");
         this.dividerImageC = ImageUtil.loadImage("/res/shanpin/xian4.png");
      }

      this.panelImage = ImageUtil.loadImage("/res/shanpin/x2.png");
      // The reveal clip starts one panel high and grows by 4 px per banner tick.
      this.introProgress = this.panelImage.getHeight();
      this.headerImage = ImageUtil.loadImage("/res/shanpin/xuanzek.png");
      this.buttonImage = ImageUtil.loadImage("/res/shanpin/anniu.png");
      ImageUtil.loadImage("/res/shanpin/tishizi.png");
      this.grassImageA = ImageUtil.loadImage("/res/shanpin/caomiao1.png");
      this.grassImageB = ImageUtil.loadImage("/res/shanpin/caomiao2.png");
      this.portraitImage = ImageUtil.loadImage("/res/shanpin/touxiang.png");
      this.menuButtons = new Image[]{ImageUtil.loadImage("/res/caidan2/renwuanniu.png"), ImageUtil.loadImage("/res/caidan2/renwuanniu1.png")};
      this.selectImage = ImageUtil.loadImage("/res/shanpin/xuanze.png");
      // One sheet holds both strips side by side, and each half is cut out as its own image. For a
      // 100 px wide sheet the halves cover x 0 to 49 and 50 to 99.
      Image stripSheet = ImageUtil.loadImage("/res/shanpin/xuanzezi.png");
      this.selectStrips = new Image[2];
      this.selectStrips[0] = Image.createImage(stripSheet, 0, 0, stripSheet.getWidth() / 2, stripSheet.getHeight(), 0);
      this.selectStrips[1] = Image.createImage(stripSheet, stripSheet.getWidth() / 2, 0, stripSheet.getWidth() / 2, stripSheet.getHeight(), 0);
      this.mapImage = ImageUtil.loadImage("/res/caidan2/map.png");
      this.arrowUpImage = ImageUtil.loadImage("/res/caidan2/kshang.png");
      this.arrowDownImage = ImageUtil.loadImage("/res/caidan2/kxia.png");
      this.arrowRightImage = ImageUtil.loadImage("/res/caidan2/kyou.png");
      this.arrowLeftImage = ImageUtil.loadImage("/res/caidan2/kzuo.png");
      this.smallIconImage = ImageUtil.loadImage("/res/caidan2/xiaotx.png");
      this.weaponImage = ImageUtil.loadImage("/res/caidan2/wuqizi.png");
      this.weaponSlotImage = ImageUtil.loadImage("/res/caidan2/wuqik.png");
      this.weaponMapImage = ImageUtil.loadImage("/res/caidan2/wuqimap.png");
      // Every row starts one slot width to the right of its place, so the list stays off-screen
      // until startWeaponSlideIn runs.
      this.weaponSlideOffsets = new int[5];

      for(int i = 0; i < 5; ++i) {
         this.weaponSlideOffsets[i] = this.weaponSlotImage.getWidth();
      }

      // Each sprite frame is a quarter of the sheet width, which gives frames 0 to 3 for the four
      // corners.
      Image cornerSheet = ImageUtil.loadImage("/res/caidan2/sijiao.png");
      this.cornerSpriteA = new Sprite(cornerSheet, cornerSheet.getWidth() / 4, cornerSheet.getHeight());
      this.cornerSpriteB = new Sprite(cornerSheet, cornerSheet.getWidth() / 4, cornerSheet.getHeight());
      this.cornerSpriteC = new Sprite(cornerSheet, cornerSheet.getWidth() / 4, cornerSheet.getHeight());
      this.cornerSpriteD = new Sprite(cornerSheet, cornerSheet.getWidth() / 4, cornerSheet.getHeight());
      this.weaponSelImage = ImageUtil.loadImage("/res/caidan2/wuqizi1.png");
      // The left half of this sheet is the knob that paintPanel draws on panel borders. The right
      // half is the tile it repeats along the top and bottom edges.
      Image knobSheet = ImageUtil.loadImage("/res/caidan2/xiaok.png");
      this.knobImageA = Image.createImage(knobSheet, 0, 0, knobSheet.getWidth() / 2, knobSheet.getHeight(), 0);
      this.frameCornerImage = Image.createImage(knobSheet, knobSheet.getWidth() / 2, 0, knobSheet.getWidth() / 2, knobSheet.getHeight(), 0);
      System.gc();
      this.frameEdgeImage = ImageUtil.loadImage("/res/caidan2/shuk.png");
      this.slideUpImage = ImageUtil.loadImage("/res/caidan2/dakshang.png");
      this.slideDownImage = ImageUtil.loadImage("/res/caidan2/dakxia.png");
      this.planeSelectImage = ImageUtil.loadImage("/res/xuanze/feijixuanze.png");
      this.strengthImage = ImageUtil.loadImage("/res/xuanze/qiangdu.png");
      this.introImage = ImageUtil.loadImage("/res/xuanze/jieshaorenwu.png");
      // paint draws the dialog on every frame, so it must exist before the first repaint.
      this.dialogBox = new MessageBox();
      this.pauseImage = ImageUtil.loadImage("/res/xuanze/333.png");
      System.out.println(Runtime.getRuntime().freeMemory());
   }

   /**
    * Drops the references to the images, text tables, dialog box and thread, with garbage
    * collections in between so memory is reclaimed in stages. Afterwards paint and the input
    * handlers would dereference null fields, so this belongs after the canvas is no longer shown
    * or running.
    */
   public final void releaseResources() {
      this.logoImage = null;
      this.titleImage = null;
      this.barImage = null;
      this.panelImage = null;
      this.cursorImage = null;
      this.menuItemImage = null;
      this.menuItemSelImage = null;
      this.font = null;
      this.headerImage = null;
      this.buttonImage = null;
      this.dividerImageA = null;
      this.dividerImageB = null;
      this.dividerImageC = null;
      this.grassImageA = null;
      this.grassImageB = null;
      this.portraitImage = null;
      this.selectImage = null;
      this.selectStrips = null;
      System.gc();
      this.mapImage = null;
      this.arrowUpImage = null;
      this.arrowDownImage = null;
      this.arrowLeftImage = null;
      this.arrowRightImage = null;
      this.weaponImage = null;
      this.weaponSlotImage = null;
      this.weaponMapImage = null;
      this.weaponSlideOffsets = null;
      this.weaponSelImage = null;
      this.briefingTexts = null;
      this.textPanel = null;
      this.slideDownImage = null;
      this.slideUpImage = null;
      this.planeSelectImage = null;
      System.gc();
      this.strengthImage = null;
      this.planeNames = null;
      this.goldLabel = null;
      this.statLabels = null;
      this.missileNames = null;
      this.statNames = null;
      this.firepowerNames = null;
      this.supportNames = null;
      this.fuelNames = null;
      this.introImage = null;
      this.midlet = null;
      this.pilotInfoA = null;
      this.pilotInfoB = null;
      this.pilotInfoC = null;
      this.storyTexts = null;
      this.prices = null;
      this.dialogBox = null;
      this.enemyImage = null;
      this.controlHelp = null;
      this.gameThread = null;
      System.gc();
   }

   /**
    * Starts a fresh menu thread on the title screen. slidingOut true makes paintTitle draw the
    * doors, which startSlideTransition, started by run(), then opens. inTransition false keeps the
    * banner waiting for the sweep.
    */
   public final void restartThread() {
      this.gameThread = null;
      System.gc();
      this.gameThread = new Thread(this);
      phase = 0;
      this.inTransition = false;
      this.slidingOut = true;
      this.gameThread.start();
   }

   /**
    * Reopens this canvas directly on the weapon list. The new thread calls startSlideTransition,
    * whose second loop opens the doors while phase is 3 and slidingOut is false and then starts
    * the row slide-in. loadBriefing supplies the text.
    */
   public final void enterBattle() {
      // The midlet's game screen reference is dropped before the collection below, so its memory
      // can be reclaimed.
      if(this.midlet.gameScreen != null) {
         this.midlet.gameScreen = null;
      }

      this.gameThread = null;
      System.gc();
      this.subMode = 3;
      this.gameThread = new Thread(this);
      this.gameThread.start();
      phase = 3;
      this.slidingOut = false;
      this.inTransition = true;
      this.loadBriefing();
   }

   /**
    * Loads a seven-entry text list and shows entry textIndex, so textIndex must be 0 to 6 here.
    */
   private void loadBriefing() {
      this.briefingTexts = null;
      this.textPanel = null;
      this.briefingTexts = new String[]{"\u654c\u4eba\u5df2\u7ecf\u9003\u8dd1\uff0c\u4f60\u7684\u4efb\u52a1\u5931\u8d25\uff0c\u4f60\u5fc5\u987b\u7ee7\u7eed\u8ffd\u51fb\uff0c\u5e76\u4e14\u5f7b\u5e95\u7684\u6d88\u706d\u654c\u4eba\uff0c\u4f60\u5fc5\u987b\u66f4\u6362\u6240\u6709\u7684\u6b66\u5668\uff0c\u624d\u80fd\u8fdb\u884c\u6e38\u620f  ", "\u4f60\u5df2\u7ecf\u5bf9\u98de\u673a\u9009\u62e9\u5b8c\u6bd5,\u8bf7\u8fdb\u884c\u4e0b\u4e00\u4e2a\u9009\u62e9  ", "\u4f60\u5df2\u7ecf\u5bf9\u706b\u529b\u9009\u62e9\u5b8c\u6bd5,\u8bf7\u8fdb\u884c\u4e0b\u4e00\u4e2a\u9009\u62e9  ", "\u4f60\u5df2\u7ecf\u5bf9\u5bfc\u5f39\u9009\u62e9\u5b8c\u6bd5,\u8bf7\u8fdb\u884c\u4e0b\u4e00\u4e2a\u9009\u62e9  ", "\u4f60\u5df2\u7ecf\u5bf9\u822a\u6cb9\u9009\u62e9\u5b8c\u6bd5,\u8bf7\u8fdb\u884c\u4e0b\u4e00\u4e2a\u9009\u62e9  ", "\u4f60\u5df2\u7ecf\u5bf9\u4fdd\u9669\u9009\u62e9\u5b8c\u6bd5,\u8bf7\u8fdb\u884c\u4e0b\u4e00\u4e2a\u9009\u62e9  ", "\u8bf7\u5bf9\u4f60\u6240\u4e2d\u610f\u7684\u98de\u673a,\u706b\u529b\uff0c\u5bfc\u5f39\uff0c\u822a\u6cb9\uff0c\u4fdd\u9669\u8fdb\u884c\u9009\u62e9"};
      // Built with the same arguments as the weapon-list text in loadDialogForPhase, so it lands
      // in the same place.
      this.textPanel = new ScrollingText(this.briefingTexts[this.textIndex], this.font, this.frameEdgeImage.getWidth() + 5, 230, 160 + this.smallIconImage.getWidth() / 3, 50, 1);
   }

   public final void paint(Graphics g) {
      g.setFont(this.font);
      // Phases 1 to 8 paint paintStage as a shared background and then their own screen. Any other
      // phase draws nothing but the overlays below.
      switch(phase) {
      case 0:
         this.paintIntro(g);
         break;
      case 1:
         this.paintStage(g);
         this.paintPilot(g);
         break;
      case 2:
         this.paintStage(g);
         this.paintMap(g);
         break;
      case 3:
         this.paintStage(g);
         this.paintWeaponSelect(g);
         break;
      case 4:
         this.paintStage(g);
         this.paintPlaneMenu(g);
         break;
      case 5:
         this.paintStage(g);
         this.paintFirepowerMenu(g);
         break;
      case 6:
         this.paintStage(g);
         this.paintMissileMenu(g);
         break;
      case 7:
         this.paintStage(g);
         this.paintFuelMenu(g);
         break;
      case 8:
         this.paintStage(g);
         this.paintSupportMenu(g);
         break;
      default:
         break;
      }

      if(this.pendingRestore) {
         // The shift binds after the subtraction, so these compute (screenWidth - width) / 2 and
         // the same for the height. This centres the pause image whenever the image fits the
         // screen.
         g.drawImage(this.pauseImage, this.screenWidth - this.pauseImage.getWidth() >> 1, this.screenHeight - this.pauseImage.getHeight() >> 1, 0);
      }

      // The dialog is painted after the screen so it always sits on top, and the sending notice is
      // painted after that.
      this.dialogBox.paintBox(g);
      if(this.sending) {
         String label = "\u6b63\u5728\u53d1\u9001\uff0c\u8bf7\u7a0d\u5019...";
         // The notice box is the label width plus 10 wide and the font height plus 10 high,
         // centred on the screen. Every pixel gets the same ARGB value, and drawRGB blends it
         // because processAlpha is true.
         int boxWidth = this.font.stringWidth(label) + 10;
         int boxHeight = this.font.getHeight() + 10;
         int boxX = (this.screenWidth - boxWidth) / 2;
         int boxY = (this.screenHeight - this.font.getHeight() - 10) / 2;
         this.overlayPixels = new int[boxWidth * boxHeight];

         for(int i = 0; i < this.overlayPixels.length; ++i) {
            this.overlayPixels[i] = -867958784;
         }

         g.drawRGB(this.overlayPixels, 0, boxWidth, boxX, boxY, boxWidth, boxHeight, true);
         g.setColor(14483456);
         g.drawRect(boxX, boxY, boxWidth, boxHeight);
         g.setColor(16777215);
         g.drawString(label, (this.screenWidth - this.font.stringWidth(label)) / 2, (this.screenHeight - this.font.getHeight()) / 2, 20);
      }

   }

   private void paintIntro(Graphics g) {
      // subPhase 0 to 3 selects the title, story, control and about pages. Other values draw
      // nothing.
      switch(subPhase) {
      case 0:
         this.paintTitle(g);
         return;
      case 1:
         this.paintStory(g);
         return;
      case 2:
         this.paintControls(g);
         return;
      case 3:
         this.paintAbout(g);
         break;
      default:
         break;
      }
   }

   private void paintTitle(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);

      // Ninety one-degree wedges starting at arcAngle, each a little darker than the last. Over i
      // = 0 to 89, red and blue fall from 45 to 1 and green from 225 to 3, so the sweep fades
      // behind its brightest edge.
      for(int i = 0; i < 90; ++i) {
         g.setColor(45 - i / 2, 225 - 5 * i / 2, 45 - i / 2);
         g.fillArc(this.arcX, this.arcY, this.arcSize, this.arcSize, i + this.arcAngle, 1);
      }

      g.drawImage(this.logoImage, (this.screenWidth - this.logoImage.getWidth()) / 2, (this.screenHeight - this.logoImage.getHeight()) / 2, 0);
      g.drawImage(this.titleImage, (this.screenWidth - this.titleImage.getWidth()) / 2, this.titleImage.getHeight() / 3, 0);
      // While slidingOut is true the doors are drawn instead of the menu. The menu appears only
      // after the sweep has set inTransition and the banner has set introDone.
      if(!this.slidingOut) {
         if(this.inTransition && this.introDone) {
            // The clip window starts at the top panel's current offset and is introProgress high,
            // so the rows are revealed as the panel halves move apart.
            g.setClip((this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.introOffsetA, this.panelImage.getWidth(), this.introProgress);
            g.setColor(0);
            g.fillRect((this.screenWidth - this.panelImage.getWidth()) / 2 + 2, this.titleImage.getHeight() * 2 / 3 + this.titleImage.getHeight() + 2 - 8, this.panelImage.getWidth() - 4, this.barImage.getHeight() - 4);
            if(!this.midlet.isFile) {
               // Seven rows, each one cursor height plus 4 px below the previous one, starting
               // half a cursor height below the base y. Row i's label is the band at offset height
               // / 7 × i of menuItemImage.
               for(int i = 0; i < 7; ++i) {
                  g.drawImage(this.cursorImage, (this.screenWidth - this.cursorImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * i + 4 * i, 0);
                  ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * i + 4 * i + 2, 0, this.menuItemImage.getHeight() / 7 * i, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
               }

               // The selected row is redrawn from the same band of menuItemSelImage at the same y.
               ImageUtil.drawClipped(g, this.menuItemSelImage, (this.screenWidth - this.menuItemSelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * this.menuIndex + 4 * this.menuIndex + 2, 0, this.menuItemSelImage.getHeight() / 7 * this.menuIndex, this.menuItemSelImage.getWidth(), this.menuItemSelImage.getHeight() / 7);
               // The panel halves are drawn over the rows at their animated offsets. The bars
               // follow, anchored left (20) on the left and right (24) at the mirrored x.
               g.drawImage(this.panelImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.introOffsetA, 0);
               g.drawImage(this.barImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight(), 20);
               g.drawImage(this.panelImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.introOffsetB, 0);
               g.drawImage(this.barImage, this.screenWidth - (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight(), 24);
            } else if(!GameConfig.addMenu.equals("") & !GameConfig.addMenuLink.equals("")) {
               // an extra eighth entry links to the configured address
               if(this.menuIndex < 6) {
                  // While the highlight is on one of the first six entries, the seven standard
                  // labels are shown in order.
                  for(int i = 0; i < 7; ++i) {
                     g.drawImage(this.cursorImage, (this.screenWidth - this.cursorImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * i + 4 * i, 0);
                     ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * i + 4 * i + 2, 0, this.menuItemImage.getHeight() / 7 * i, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
                  }
               }

               // From entry 6 on, the list scrolls by one: rows 0 to 5 show labels 1 to 6, and row
               // 6 shows the configured addMenu text. That text is drawn in one colour when entry
               // 7 is selected and in another otherwise.
               if(this.menuIndex >= 6) {
                  for(int i = 0; i < 7; ++i) {
                     g.drawImage(this.cursorImage, (this.screenWidth - this.cursorImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * i + 4 * i, 0);
                  }

                  ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * 0 + 0 + 2, 0, this.menuItemImage.getHeight() / 7 * 1, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
                  ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * 1 + 4 + 2, 0, this.menuItemImage.getHeight() / 7 * 2, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
                  ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * 2 + 8 + 2, 0, this.menuItemImage.getHeight() / 7 * 3, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
                  ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * 3 + 12 + 2, 0, this.menuItemImage.getHeight() / 7 * 4, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
                  ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * 4 + 16 + 2, 0, this.menuItemImage.getHeight() / 7 * 5, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
                  ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * 5 + 20 + 2, 0, this.menuItemImage.getHeight() / 7 * 6, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
                  if(this.menuIndex == 7) {
                     g.setColor(16777215);
                  } else {
                     g.setColor(10032402);
                  }

                  g.drawString(GameConfig.addMenu, (this.screenWidth - this.font.stringWidth(GameConfig.addMenu)) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * 6 + 24 + 2, 0);
               }

               if(this.menuIndex < 6) {
                  ImageUtil.drawClipped(g, this.menuItemSelImage, (this.screenWidth - this.menuItemSelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * this.menuIndex + 4 * this.menuIndex + 2, 0, this.menuItemSelImage.getHeight() / 7 * this.menuIndex, this.menuItemSelImage.getWidth(), this.menuItemSelImage.getHeight() / 7);
               }

               if(this.menuIndex == 6) {
                  // After the scroll, entry 6 sits in row 5, so the highlight uses row menuIndex -
                  // 1 but still band 6 of the sheet. Entry 7 has no band; its highlight is only
                  // the text colour.
                  ImageUtil.drawClipped(g, this.menuItemSelImage, (this.screenWidth - this.menuItemSelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * (this.menuIndex - 1) + 4 * (this.menuIndex - 1) + 2, 0, this.menuItemSelImage.getHeight() / 7 * this.menuIndex, this.menuItemSelImage.getWidth(), this.menuItemSelImage.getHeight() / 7);
               }

               g.drawImage(this.panelImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.introOffsetA, 0);
               g.drawImage(this.barImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight(), 20);
               g.drawImage(this.panelImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.introOffsetB, 0);
               g.drawImage(this.barImage, this.screenWidth - (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight(), 24);
            } else {
               // Without the extra entry, this is the same seven-row menu as the case without
               // midlet.isFile.
               for(int i = 0; i < 7; ++i) {
                  g.drawImage(this.cursorImage, (this.screenWidth - this.cursorImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * i + 4 * i, 0);
                  ImageUtil.drawClipped(g, this.menuItemImage, (this.screenWidth - this.menuItemImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * i + 4 * i + 2, 0, this.menuItemImage.getHeight() / 7 * i, this.menuItemImage.getWidth(), this.menuItemImage.getHeight() / 7);
               }

               ImageUtil.drawClipped(g, this.menuItemSelImage, (this.screenWidth - this.menuItemSelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.cursorImage.getHeight() / 2 + this.cursorImage.getHeight() * this.menuIndex + 4 * this.menuIndex + 2, 0, this.menuItemSelImage.getHeight() / 7 * this.menuIndex, this.menuItemSelImage.getWidth(), this.menuItemSelImage.getHeight() / 7);
               g.drawImage(this.panelImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.introOffsetA, 0);
               g.drawImage(this.barImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight(), 20);
               g.drawImage(this.panelImage, (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight() + this.introOffsetB, 0);
               g.drawImage(this.barImage, this.screenWidth - (this.screenWidth - this.panelImage.getWidth()) / 2, this.titleImage.getHeight() * 2 / 3 - 8 + this.titleImage.getHeight(), 24);
            }
         }
      } else {
         // The top door is drawn at slideUpY and the bottom one at mid-screen plus slideDownY, so
         // the two meet at the centre when both offsets are 0.
         g.drawImage(this.slideUpImage, 0, this.slideUpY, 20);
         g.drawImage(this.slideDownImage, 0, this.screenHeight / 2 + this.slideDownY, 20);
      }

      // Restores the full-screen clip that the menu reveal narrowed, so the dialog and overlays
      // painted afterwards are not cut off.
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
   }

   private void paintBackground(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(0, 102, 0);

      // A 12 px grid over the whole screen, then black bands as tall as the button image at the
      // top and bottom.
      for(int i = 0; i < this.screenHeight / 12; ++i) {
         g.drawLine(0, 12 * i, this.screenWidth, 12 * i);
      }

      for(int i = 0; i < this.screenWidth / 12; ++i) {
         g.drawLine(12 * i, 0, 12 * i, this.screenHeight);
      }

      g.setColor(0);
      g.fillRect(0, this.screenHeight - this.buttonImage.getHeight(), this.screenWidth, this.buttonImage.getHeight());
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.buttonImage.getHeight());

      // A column of grass tiles at x = grass width + scrollX, one every 12 px and stopping five
      // grid rows short of the bottom. After it comes a row of the second grass image across the
      // screen, lowered by scrollY.
      for(int i = 0; i < this.screenHeight / 12 - 5; ++i) {
         g.drawImage(this.grassImageA, this.grassImageA.getWidth() + this.scrollX, this.buttonImage.getHeight() + 12 * i, 20);
      }

      for(int i = 0; i < this.screenWidth / 12; ++i) {
         g.drawImage(this.grassImageB, 12 * i, this.grassImageA.getHeight() + this.buttonImage.getHeight() + this.scrollY, 20);
      }

      g.setColor(214, 223, 214);
      g.fillRect(0, this.buttonImage.getHeight() - 4, this.screenWidth, 4);
      g.fillRect(0, this.screenHeight - this.buttonImage.getHeight() - 5, this.screenWidth, 4);
      // Only the right button and its strip are drawn, matching these pages, where only the right
      // soft key acts.
      g.drawImage(this.buttonImage, this.screenWidth, this.screenHeight - this.buttonImage.getHeight(), 24);
      g.drawImage(this.selectStrips[1], this.screenWidth - (this.buttonImage.getWidth() - this.selectStrips[0].getWidth()) / 2, this.screenHeight - (this.buttonImage.getHeight() - this.selectStrips[0].getHeight() * 2 / 3), 24);
   }

   private void paintStory(Graphics g) {
      // The text panel drawn here was built by loadStory when menu entry 0 was chosen.
      this.paintBackground(g);
      this.textPanel.draw(g, 3473407);
   }

   private void paintControls(Graphics g) {
      this.paintBackground(g);
      g.setFont(this.font);
      g.setColor(3473407);

      // Each controlHelp line is drawn one font height plus 2 px below the previous one, starting
      // just under the top band.
      for(int i = 0; i < this.controlHelp.length; ++i) {
         g.drawString(this.controlHelp[i], this.frameEdgeImage.getWidth() + 5, this.buttonImage.getHeight() + 5 + (this.font.getHeight() + 2) * i, 20);
      }

   }

   private void paintAbout(Graphics g) {
      // The text panel drawn here was built from infoText by menu entry 5.
      this.paintBackground(g);
      this.textPanel.draw(g, 3473407);
   }

   /**
    * There is only one story entry, so storyIndex must stay 0. Menu entry 0 sets it.
    */
   private void loadStory() {
      this.storyTexts = new String[]{"\u672a\u6765\uff0c\u5730\u7403\u80fd\u6e90\u7531\u4e8e\u8fc7\u5ea6\u5f00\u53d1\uff0c\u8d44\u6e90\u67af\u7aed\uff0c\u5168\u7403\u9762\u4e34\u8d44\u6e90\u5371\u673a\u3002\u67d0\u56fd\u5bb6\u8054\u76df\u7a81\u7136\u53d1\u52a8\u5168\u9762\u6218\u4e89\uff0c\u5984\u56fe\u5360\u6709\u5730\u7403\u6240\u5269\u4e0d\u591a\u7684\u8d44\u6e90\uff0c\u5e76\u5974\u5f79\u4ed6\u56fd\u4eba\u6c11\u3002\u8054\u5408\u56fd\u9886\u5bfc\u5404\u56fd\u6b8b\u4f59\u62b5\u6297\u52bf\u529b\u8fdb\u884c\u987d\u5f3a\u4e0d\u61c8\u5730\u6597\u4e89\uff0c\u5bf9\u6297\u9738\u6743\u8054\u76df\u3002\u5176\u4e2d\uff0c\u8054\u5408\u56fd\u7a7a\u519b\u90e8\u961f\u4e2d\u6709\u8fd9\u6837\u4e00\u652f\u5c0f\u961f\uff0c\u4e13\u95e8\u8d1f\u8d23\u8fdb\u884c\u6218\u573a\u60c5\u62a5\u6536\u96c6\uff0c\u7279\u6b8a\u4efb\u52a1\u6267\u884c\u3002\u6545\u4e8b\u7531\u6b64\u5c55\u5f00\u3002    "};
      this.textPanel = new ScrollingText(this.storyTexts[this.storyIndex], this.font, this.frameEdgeImage.getWidth() + 5, this.buttonImage.getHeight() + 5, this.screenWidth - 20, 240, 1);
   }

   private void paintStage(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(0, 102, 0);

      for(int i = 0; i < this.screenHeight / 12; ++i) {
         g.drawLine(0, 12 * i, this.screenWidth, 12 * i);
      }

      for(int i = 0; i < this.screenWidth / 12; ++i) {
         g.drawLine(12 * i, 0, 12 * i, this.screenHeight);
      }

      // Phase 1 blacks out the strip behind the biography frame. Phase 2 draws the map under the
      // header and blacks out the area for the arrows and buttons. Phases 3 to 8 draw the weapon
      // map with a black bottom band.
      if(phase == 1) {
         g.setColor(0);
         g.fillRect(0, this.screenHeight - this.buttonImage.getHeight() - this.dividerImageB.getHeight(), this.screenWidth, this.dividerImageB.getHeight() * 2);
      }

      if(phase == 2) {
         g.drawImage(this.mapImage, 0, this.headerImage.getHeight(), 20);
         g.setColor(0);
         g.fillRect(0, this.screenHeight - this.buttonImage.getHeight() - this.arrowUpImage.getHeight() * 2, this.screenWidth, this.buttonImage.getHeight() + this.arrowUpImage.getHeight() * 2);
      }

      if(phase == 3 || phase == 4 || phase == 5 || phase == 6 || phase == 7 || phase == 8) {
         g.drawImage(this.weaponMapImage, 0, 0, 20);
         g.setColor(0);
         g.fillRect(0, this.screenHeight - this.buttonImage.getHeight(), this.screenWidth, this.buttonImage.getHeight());
      }

      g.drawImage(this.headerImage, (this.screenWidth - this.headerImage.getWidth()) / 2, 0, 20);
      g.drawImage(this.buttonImage, 0, this.screenHeight - this.buttonImage.getHeight(), 20);
      g.drawImage(this.buttonImage, this.screenWidth, this.screenHeight - this.buttonImage.getHeight(), 24);
      // The header is the band at subMode of eight equal bands of selectImage, so subMode must
      // stay within 0 to 7.
      ImageUtil.drawClipped(g, this.selectImage, (this.screenWidth - this.selectImage.getWidth()) / 2, this.panelImage.getHeight() * 2 + 2, 0, this.selectImage.getHeight() / 8 * this.subMode, this.selectImage.getWidth(), this.selectImage.getHeight() / 8);
      // Both strips sit over their buttons: the left one left-anchored, the right one
      // right-anchored at the mirrored x.
      g.drawImage(this.selectStrips[0], (this.buttonImage.getWidth() - this.selectStrips[0].getWidth()) / 2, this.screenHeight - (this.buttonImage.getHeight() - this.selectStrips[0].getHeight() * 2 / 3), 20);
      g.drawImage(this.selectStrips[1], this.screenWidth - (this.buttonImage.getWidth() - this.selectStrips[0].getWidth()) / 2, this.screenHeight - (this.buttonImage.getHeight() - this.selectStrips[0].getHeight() * 2 / 3), 24);
   }

   private void paintPilot(Graphics g) {
      // The divider images frame the biography panel, which loadPilotBio positions from the same
      // image sizes.
      g.drawImage(this.dividerImageA, this.dividerImageB.getWidth(), this.screenHeight - this.buttonImage.getHeight() - this.dividerImageB.getHeight(), 20);
      g.drawImage(this.dividerImageA, this.dividerImageB.getWidth(), this.screenHeight - this.buttonImage.getHeight() - this.dividerImageA.getHeight(), 20);
      g.drawImage(this.dividerImageC, 0, this.screenHeight - this.buttonImage.getHeight() - this.dividerImageB.getHeight(), 20);
      g.drawImage(this.dividerImageB, this.screenWidth, this.screenHeight - this.buttonImage.getHeight() - this.dividerImageB.getHeight(), 24);
      // The portrait sheet holds three frames side by side. pilotIndex picks the frame starting at
      // a third of the sheet width times pilotIndex.
      ImageUtil.drawClipped(g, this.portraitImage, this.screenWidth / 2 - this.portraitImage.getWidth() / 3, this.screenHeight / 2 - this.portraitImage.getHeight(), this.portraitImage.getWidth() / 3 * pilotIndex, 0, this.portraitImage.getWidth() / 3, this.portraitImage.getHeight());
      g.drawImage(this.menuButtons[0], this.screenWidth / 2 - this.portraitImage.getWidth() / 3 - this.menuButtons[0].getWidth(), this.screenHeight / 2 - (this.portraitImage.getHeight() + this.menuButtons[0].getHeight()) / 2, 20);
      g.drawImage(this.menuButtons[1], this.screenWidth / 2 + this.menuButtons[0].getWidth(), this.screenHeight / 2 - (this.portraitImage.getHeight() + this.menuButtons[0].getHeight()) / 2, 24);

      // The grass here uses fixed counts, 13 column tiles and 26 row tiles, offset by scrollX and
      // scrollY.
      for(int i = 0; i < 13; ++i) {
         g.drawImage(this.grassImageA, this.grassImageA.getWidth() + this.scrollX, this.headerImage.getHeight() + 2 + 12 * i, 20);
      }

      for(int i = 0; i < 26; ++i) {
         g.drawImage(this.grassImageB, 12 * i, this.headerImage.getHeight() + this.scrollY, 20);
      }

      this.textPanel.draw(g, 3473407);
      g.setColor(3473407);
      g.setFont(this.font);
      // Three labels, one font height plus 3 px apart, starting at a quarter of the screen height.
      // paintPilotStats draws the values beside them.
      g.drawString("\u59d3\u540d:", this.portraitImage.getWidth() / 3 * 3 / 2, this.screenHeight / 4, 20);
      g.drawString("\u5e74\u9f84:", this.portraitImage.getWidth() / 3 * 3 / 2, this.screenHeight / 4 + this.font.getHeight() + 3, 20);
      g.drawString("\u519b\u8854:", this.portraitImage.getWidth() / 3 * 3 / 2, this.screenHeight / 4 + (this.font.getHeight() + 3) * 2, 20);
      this.paintPilotStats(g);
   }

   private void paintPilotStats(Graphics g) {
      // pilotIndex selects one of three three-entry tables; any value outside 0 to 2 draws no
      // values. Values start one measured label width plus 3 px to the right of the labels, on the
      // same rows.
      if(pilotIndex == 0) {
         for(int i = 0; i < 3; ++i) {
            g.drawString(this.pilotInfoA[i], this.portraitImage.getWidth() / 3 * 3 / 2 + this.font.stringWidth("\u59d3\u540d") + 3, this.screenHeight / 4 + (this.font.getHeight() + 3) * i, 20);
         }
      }

      if(pilotIndex == 1) {
         for(int i = 0; i < 3; ++i) {
            g.drawString(this.pilotInfoB[i], this.portraitImage.getWidth() / 3 * 3 / 2 + this.font.stringWidth("\u59d3\u540d") + 3, this.screenHeight / 4 + (this.font.getHeight() + 3) * i, 20);
         }
      }

      if(pilotIndex == 2) {
         for(int i = 0; i < 3; ++i) {
            g.drawString(this.pilotInfoC[i], this.portraitImage.getWidth() / 3 * 3 / 2 + this.font.stringWidth("\u59d3\u540d") + 3, this.screenHeight / 4 + (this.font.getHeight() + 3) * i, 20);
         }
      }

   }

   private void paintMap(Graphics g) {
      // The arrow frames sit directly under the map. The pilot's small icon, frame pilotIndex of a
      // three-frame sheet, goes to the right of the left arrow and is centred vertically on it.
      g.drawImage(this.arrowUpImage, 0, this.headerImage.getHeight() + this.mapImage.getHeight(), 20);
      g.drawImage(this.arrowDownImage, 0, this.headerImage.getHeight() + this.mapImage.getHeight() + this.arrowLeftImage.getHeight() - this.arrowUpImage.getHeight(), 20);
      g.drawImage(this.arrowLeftImage, 0, this.headerImage.getHeight() + this.mapImage.getHeight(), 20);
      g.drawImage(this.arrowRightImage, this.screenWidth, this.headerImage.getHeight() + this.mapImage.getHeight(), 24);
      ImageUtil.drawClipped(g, this.smallIconImage, this.arrowLeftImage.getWidth(), this.headerImage.getHeight() + this.mapImage.getHeight() + (this.arrowLeftImage.getHeight() - this.smallIconImage.getHeight()) / 2, this.smallIconImage.getWidth() / 3 * pilotIndex, 0, this.smallIconImage.getWidth() / 3, this.smallIconImage.getHeight());
      // The map text is drawn in a different colour from the other screens.
      this.textPanel.draw(g, 65280);
      this.paintEnemyHint(g);
   }

   private void paintEnemyHint(Graphics g) {
      // Maps 1 to 3 each put the enemy marker at a different screen position, and any other map
      // index shows none. Because showEnemyHint toggles, the marker blinks.
      if(MyMidlet.mapIndex == 1 && this.showEnemyHint) {
         g.drawImage(this.enemyImage, this.screenWidth / 8, this.screenHeight / 3 + 20, 20);
      }

      if(MyMidlet.mapIndex == 2 && this.showEnemyHint) {
         g.drawImage(this.enemyImage, this.screenWidth / 3, this.screenHeight / 2 + 20, 20);
      }

      if(MyMidlet.mapIndex == 3 && this.showEnemyHint) {
         g.drawImage(this.enemyImage, this.screenWidth / 2 + 30, this.screenHeight / 2, 20);
      }

   }

   private void paintWeaponSelect(Graphics g) {
      // Slots are right-anchored at the screen edge plus each row's slide offset. Rows are one
      // slot height plus 5 px apart, starting at a sixth of the screen height. With an offset
      // equal to the slot width, a row is entirely off-screen.
      for(int i = 0; i < 5; ++i) {
         g.drawImage(this.weaponSlotImage, this.screenWidth + this.weaponSlideOffsets[i], this.screenHeight / 6 - 1 + (this.weaponSlotImage.getHeight() + 5) * i, 24);
      }

      for(int i = 0; i < 5; ++i) {
         // Row labels are bands 0 to 4 of five equal bands of weaponImage, centred over the slot
         // and moved by the same offset.
         ImageUtil.drawClipped(g, this.weaponImage, this.screenWidth - (this.weaponSlotImage.getWidth() + this.weaponImage.getWidth()) / 2 + this.weaponSlideOffsets[i], this.screenHeight / 6 + 1 + (this.weaponSlotImage.getHeight() + 5) * i + 5, 0, this.weaponImage.getHeight() / 5 * i, this.weaponImage.getWidth(), this.weaponImage.getHeight() / 5);
      }

      // The highlight, intro image and text appear only once the rows are all in and no slide is
      // pending. The highlight is the band of weaponSelImage at selectedIndex.
      if(this.slideInDone && this.itemSlideDone) {
         ImageUtil.drawClipped(g, this.weaponSelImage, this.screenWidth - (this.weaponSlotImage.getWidth() + this.weaponImage.getWidth()) / 2, this.screenHeight / 6 + 1 + (this.weaponSlotImage.getHeight() + 5) * this.selectedIndex + 5, 0, this.weaponSelImage.getHeight() / 5 * this.selectedIndex, this.weaponSelImage.getWidth(), this.weaponImage.getHeight() / 5);
         // Anchor 36 is bottom-left, so the bottom edge of the image sits at y 240.
         g.drawImage(this.introImage, 0, 240, 36);
         this.paintPanel(g, 0, 220, 220, 45);
         this.textPanel.draw(g, 3473407);
      }

      // The doors are drawn at whatever positions slideUpY and slideDownY hold while slidingOut is
      // false. They cover the rows only when those values are near 0, as when enterBattle opens
      // this screen and during the final fade-out.
      if(!this.slidingOut) {
         g.drawImage(this.slideUpImage, 0, this.slideUpY, 20);
         g.drawImage(this.slideDownImage, 0, this.screenHeight / 2 + this.slideDownY, 20);
      }

   }

   private void paintPlaneMenu(Graphics g) {
      // The highlight buffer holds (75 + corner width) × 45 ints, more than the 84 × 24 area drawn
      // from it with scan length 85 needs.
      int[] highlight = new int[(75 + this.cornerSpriteA.getWidth()) * 45];

      for(this.loopIndex = 0; this.loopIndex < (75 + this.cornerSpriteA.getWidth()) * 45; ++this.loopIndex) {
         highlight[this.loopIndex] = -13408615;
      }

      // The highlight for planeChoice sits at a quarter of the screen height plus 29 plus 24 px
      // per choice. On a 320 px screen that is y 109, 133 or 157.
      g.drawRGB(highlight, 0, 85, 142, this.screenHeight / 4 + 29 + 24 * planeChoice, 84, 24, true);
      // Five framed panels: stats and plane picture on the left, gold and plane list on the right,
      // plus a wide panel at y 225. Each call also resets loopIndex.
      this.paintPanel(g, 5, this.screenHeight / 6, 85, 52);
      this.paintPanel(g, 135, this.screenHeight / 6, 75, 28);
      this.paintPanel(g, 5, this.screenHeight / 3 + 26, 85, 75);
      this.paintPanel(g, 135, this.screenHeight / 4 + 25, 75, 90);
      this.paintPanel(g, 5, 225, 210, 35);
      // The plane picture is frame planeChoice of the three-frame planeSelectImage, centred in the
      // left panel.
      ImageUtil.drawClipped(g, this.planeSelectImage, 5 + (85 + this.cornerSpriteA.getWidth() - this.planeSelectImage.getWidth() / 3) / 2, this.screenHeight / 3 + 35, this.planeSelectImage.getWidth() / 3 * planeChoice, 0, this.planeSelectImage.getWidth() / 3, this.planeSelectImage.getHeight());
      g.setColor(52, 255, 255);

      for(int i = 0; i < this.planeNames.length; ++i) {
         if(i > 0) {
            g.drawLine(142, this.screenHeight / 4 + 28 + 24 * i, 225, this.screenHeight / 4 + 28 + 24 * i);
            g.drawLine(142, this.screenHeight / 4 + 30 + 25 * i, 225, this.screenHeight / 4 + 30 + 25 * i);
            g.drawLine(12, this.screenHeight / 6 + 5 + this.font.getHeight() * i, 104, this.screenHeight / 6 + 5 + this.font.getHeight() * i);
            g.drawLine(12, this.screenHeight / 6 + 7 + this.font.getHeight() * i, 104, this.screenHeight / 6 + 7 + this.font.getHeight() * i);
         }

         // One strength image per stat row, placed one measured label width plus 3 px to the right
         // of x 14.
         g.drawImage(this.strengthImage, 14 + this.font.stringWidth("\u5f3a\u5ea6:") + 3, this.screenHeight / 6 + 14 + this.font.getHeight() * i, 20);
      }

      g.drawLine(142, this.screenHeight / 3 + 13 + 63, 225, this.screenHeight / 3 + 13 + 63);
      g.setColor(52, 255, 255);
      g.drawString(Integer.toString(gold), 135 + (75 - this.font.stringWidth(Integer.toString(gold))) / 2, this.screenHeight / 6 + 5 + this.font.getHeight(), 20);

      for(int i = 0; i < this.planeNames.length; ++i) {
         g.drawString(this.planeNames[i], 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.planeNames[i])) / 2, this.screenHeight / 4 + 28 + 5 + 25 * i, 20);
         g.drawString(this.statLabels[i], 14, this.screenHeight / 6 + 7 + this.font.getHeight() * i, 20);
      }

      g.drawString(this.goldLabel, 135 + (75 - this.font.stringWidth(this.goldLabel)) / 2, this.screenHeight / 6 + 7, 20);
      this.textPanel.draw(g, 3473407);
   }

   private void paintFirepowerMenu(Graphics g) {
      int[] highlight = new int[(75 + this.cornerSpriteA.getWidth()) * 45];

      for(this.loopIndex = 0; this.loopIndex < (75 + this.cornerSpriteA.getWidth()) * 45; ++this.loopIndex) {
         highlight[this.loopIndex] = -13408615;
      }

      // Each of the three rows is (125 + corner height) / 3 px high. With a 10 px corner that is
      // 45, so the highlight for choice 2 starts 90 px below the list top, which is at a quarter
      // of the screen height plus 45.
      g.drawRGB(highlight, 0, 85, 142, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) / 3 * firepowerChoice, 84, (125 + this.cornerSpriteA.getHeight()) / 3, true);
      this.paintPanel(g, 5, this.screenHeight / 6, 85, 66);
      this.paintPanel(g, 135, this.screenHeight / 6, 75, 28);
      this.paintPanel(g, 5, this.screenHeight / 3 + 45, 85, 103);
      this.paintPanel(g, 135, this.screenHeight / 4 + 45, 75, 128);
      // The left side shows the chosen plane above the four equipped slots, so the loadout so far
      // stays visible in every item menu.
      ImageUtil.drawClipped(g, this.planeSelectImage, 5 + (85 + this.cornerSpriteA.getWidth() - this.planeSelectImage.getWidth() / 3) / 2, this.screenHeight / 6 + 5, this.planeSelectImage.getWidth() / 3 * planeChoice, 0, this.planeSelectImage.getWidth() / 3, this.planeSelectImage.getHeight());
      g.drawString(this.goldLabel, 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.goldLabel)) / 2, this.screenHeight / 6 + 7, 20);
      g.drawString(Integer.toString(gold), 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(Integer.toString(gold))) / 2, this.screenHeight / 6 + 5 + this.font.getHeight(), 20);

      // Each equipped slot is drawn beside its statNames label. Rows are one font height plus 7 px
      // apart, with a double line between rows.
      for(this.loopIndex = 0; this.loopIndex < 4; ++this.loopIndex) {
         g.drawString(this.statNames[this.loopIndex], 14, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 20);
         g.drawString(equippedItems[this.loopIndex], 14 + this.font.stringWidth(this.statNames[this.loopIndex]) + 6, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 20);
         if(this.loopIndex > 0) {
            g.drawLine(12, this.screenHeight / 3 + 45 + 10 + (this.font.getHeight() + 7) * this.loopIndex, 104, this.screenHeight / 3 + 45 + 10 + (this.font.getHeight() + 7) * this.loopIndex);
            g.drawLine(12, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 104, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex);
         }
      }

      // Two double lines split the right panel into three rows, one per choice.
      for(this.loopIndex = 1; this.loopIndex < 3; ++this.loopIndex) {
         g.drawLine(142, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 225, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3);
         g.drawLine(142, this.screenHeight / 4 + 47 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 225, this.screenHeight / 4 + 47 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3);
      }

      // The bound is missileNames.length, so firepowerNames and prices must each have at least that
      // many entries. prices must already be set by updatePrices, since it is null before.
      for(int i = 0; i < this.missileNames.length; ++i) {
         g.drawString(this.firepowerNames[i], 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.firepowerNames[i])) / 2, this.screenHeight / 4 + 47 + 4 + (125 + this.cornerSpriteA.getHeight()) * i / 3, 20);
         // The price line sits one font height plus 2 px below the item name, in the same row.
         g.drawString("\u4ef7\u683c" + Integer.toString(this.prices[i]), 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth("\u4ef7\u683c" + this.prices[i])) / 2, this.font.getHeight() + 2 + this.screenHeight / 4 + 47 + 4 + (125 + this.cornerSpriteA.getHeight()) * i / 3, 20);
      }

   }

   /**
    * Same layout as the firepower menu, with missileChoice driving the highlight. prices must be loaded
    * first.
    */
   private void paintMissileMenu(Graphics g) {
      int[] highlight = new int[(75 + this.cornerSpriteA.getWidth()) * 45];

      for(this.loopIndex = 0; this.loopIndex < (75 + this.cornerSpriteA.getWidth()) * 45; ++this.loopIndex) {
         highlight[this.loopIndex] = -13408615;
      }

      g.drawRGB(highlight, 0, 85, 142, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) / 3 * missileChoice, 84, (125 + this.cornerSpriteA.getHeight()) / 3, true);
      this.paintPanel(g, 5, this.screenHeight / 6, 85, 66);
      this.paintPanel(g, 135, this.screenHeight / 6, 75, 28);
      this.paintPanel(g, 5, this.screenHeight / 3 + 45, 85, 103);
      this.paintPanel(g, 135, this.screenHeight / 4 + 45, 75, 128);

      ImageUtil.drawClipped(g, this.planeSelectImage, 5 + (85 + this.cornerSpriteA.getWidth() - this.planeSelectImage.getWidth() / 3) / 2, this.screenHeight / 6 + 5, this.planeSelectImage.getWidth() / 3 * planeChoice, 0, this.planeSelectImage.getWidth() / 3, this.planeSelectImage.getHeight());
      g.drawString(this.goldLabel, 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.goldLabel)) / 2, this.screenHeight / 6 + 7, 20);
      g.drawString(Integer.toString(gold), 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(Integer.toString(gold))) / 2, this.screenHeight / 6 + 5 + this.font.getHeight(), 20);

      for(this.loopIndex = 0; this.loopIndex < 4; ++this.loopIndex) {
         g.drawString(this.statNames[this.loopIndex], 14, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 20);
         g.drawString(equippedItems[this.loopIndex], 14 + this.font.stringWidth(this.statNames[this.loopIndex]) + 6, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 20);
         if(this.loopIndex > 0) {
            g.drawLine(12, this.screenHeight / 3 + 45 + 10 + (this.font.getHeight() + 7) * this.loopIndex, 104, this.screenHeight / 3 + 45 + 10 + (this.font.getHeight() + 7) * this.loopIndex);
            g.drawLine(12, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 104, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex);
         }
      }

      for(this.loopIndex = 1; this.loopIndex < 3; ++this.loopIndex) {
         g.drawLine(142, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 225, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3);
         g.drawLine(142, this.screenHeight / 4 + 47 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 225, this.screenHeight / 4 + 47 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3);
      }

      // Names come from missileNames. The prices are the table that updatePrices set for
      // selectedIndex 2 when this menu opened.
      for(this.loopIndex = 0; this.loopIndex < this.missileNames.length; ++this.loopIndex) {
         g.drawString(this.missileNames[this.loopIndex], 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.missileNames[this.loopIndex])) / 2, this.screenHeight / 4 + 47 + 4 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 20);
         g.drawString("\u4ef7\u683c" + Integer.toString(this.prices[this.loopIndex]), 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth("\u4ef7\u683c" + this.prices[this.loopIndex])) / 2, this.font.getHeight() + 2 + this.screenHeight / 4 + 47 + 4 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 20);
      }

   }

   /**
    * Same layout as the firepower menu, with fuelChoice driving the highlight.
    */
   private void paintFuelMenu(Graphics g) {
      int[] highlight = new int[(75 + this.cornerSpriteA.getWidth()) * 45];

      for(this.loopIndex = 0; this.loopIndex < (75 + this.cornerSpriteA.getWidth()) * 45; ++this.loopIndex) {
         highlight[this.loopIndex] = -13408615;
      }

      g.drawRGB(highlight, 0, 85, 142, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) / 3 * fuelChoice, 84, (125 + this.cornerSpriteA.getHeight()) / 3, true);
      this.paintPanel(g, 5, this.screenHeight / 6, 85, 66);
      this.paintPanel(g, 135, this.screenHeight / 6, 75, 28);
      this.paintPanel(g, 5, this.screenHeight / 3 + 45, 85, 103);
      this.paintPanel(g, 135, this.screenHeight / 4 + 45, 75, 128);

      ImageUtil.drawClipped(g, this.planeSelectImage, 5 + (85 + this.cornerSpriteA.getWidth() - this.planeSelectImage.getWidth() / 3) / 2, this.screenHeight / 6 + 5, this.planeSelectImage.getWidth() / 3 * planeChoice, 0, this.planeSelectImage.getWidth() / 3, this.planeSelectImage.getHeight());
      g.drawString(this.goldLabel, 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.goldLabel)) / 2, this.screenHeight / 6 + 7, 20);
      g.drawString(Integer.toString(gold), 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(Integer.toString(gold))) / 2, this.screenHeight / 6 + 5 + this.font.getHeight(), 20);

      for(this.loopIndex = 0; this.loopIndex < 4; ++this.loopIndex) {
         g.drawString(this.statNames[this.loopIndex], 14, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 20);
         g.drawString(equippedItems[this.loopIndex], 14 + this.font.stringWidth(this.statNames[this.loopIndex]) + 6, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 20);
         if(this.loopIndex > 0) {
            g.drawLine(12, this.screenHeight / 3 + 45 + 10 + (this.font.getHeight() + 7) * this.loopIndex, 104, this.screenHeight / 3 + 45 + 10 + (this.font.getHeight() + 7) * this.loopIndex);
            g.drawLine(12, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 104, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex);
         }
      }

      for(this.loopIndex = 1; this.loopIndex < 3; ++this.loopIndex) {
         g.drawLine(142, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 225, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3);
         g.drawLine(142, this.screenHeight / 4 + 47 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 225, this.screenHeight / 4 + 47 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3);
      }

      // The loop bound is missileNames.length, so fuelNames and prices need at least as many
      // entries. All three arrays hold three here.
      for(this.loopIndex = 0; this.loopIndex < this.missileNames.length; ++this.loopIndex) {
         g.drawString(this.fuelNames[this.loopIndex], 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.fuelNames[this.loopIndex])) / 2, this.screenHeight / 4 + 47 + 4 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 20);
         g.drawString("\u4ef7\u683c" + Integer.toString(this.prices[this.loopIndex]), 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth("\u4ef7\u683c" + this.prices[this.loopIndex])) / 2, this.font.getHeight() + 2 + this.screenHeight / 4 + 47 + 4 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 20);
      }

   }

   /**
    * Same layout as the firepower menu, with supportChoice driving the highlight.
    */
   private void paintSupportMenu(Graphics g) {
      int[] highlight = new int[(75 + this.cornerSpriteA.getWidth()) * 45];

      for(this.loopIndex = 0; this.loopIndex < (75 + this.cornerSpriteA.getWidth()) * 45; ++this.loopIndex) {
         highlight[this.loopIndex] = -13408615;
      }

      g.drawRGB(highlight, 0, 85, 142, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) / 3 * supportChoice, 84, (125 + this.cornerSpriteA.getHeight()) / 3, true);
      this.paintPanel(g, 5, this.screenHeight / 6, 85, 66);
      this.paintPanel(g, 135, this.screenHeight / 6, 75, 28);
      this.paintPanel(g, 5, this.screenHeight / 3 + 45, 85, 103);
      this.paintPanel(g, 135, this.screenHeight / 4 + 45, 75, 128);

      ImageUtil.drawClipped(g, this.planeSelectImage, 5 + (85 + this.cornerSpriteA.getWidth() - this.planeSelectImage.getWidth() / 3) / 2, this.screenHeight / 6 + 5, this.planeSelectImage.getWidth() / 3 * planeChoice, 0, this.planeSelectImage.getWidth() / 3, this.planeSelectImage.getHeight());
      g.drawString(this.goldLabel, 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.goldLabel)) / 2, this.screenHeight / 6 + 7, 20);
      g.drawString(Integer.toString(gold), 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(Integer.toString(gold))) / 2, this.screenHeight / 6 + 5 + this.font.getHeight(), 20);

      for(this.loopIndex = 0; this.loopIndex < 4; ++this.loopIndex) {
         g.drawString(this.statNames[this.loopIndex], 14, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 20);
         g.drawString(equippedItems[this.loopIndex], 14 + this.font.stringWidth(this.statNames[this.loopIndex]) + 6, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 20);
         if(this.loopIndex > 0) {
            g.drawLine(12, this.screenHeight / 3 + 45 + 10 + (this.font.getHeight() + 7) * this.loopIndex, 104, this.screenHeight / 3 + 45 + 10 + (this.font.getHeight() + 7) * this.loopIndex);
            g.drawLine(12, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex, 104, this.screenHeight / 3 + 45 + 12 + (this.font.getHeight() + 7) * this.loopIndex);
         }
      }

      for(this.loopIndex = 1; this.loopIndex < 3; ++this.loopIndex) {
         g.drawLine(142, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 225, this.screenHeight / 4 + 45 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3);
         g.drawLine(142, this.screenHeight / 4 + 47 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 225, this.screenHeight / 4 + 47 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3);
      }

      // supportNames and prices are indexed by the same bound, so each needs at least as many
      // entries as missileNames.
      for(this.loopIndex = 0; this.loopIndex < this.missileNames.length; ++this.loopIndex) {
         g.drawString(this.supportNames[this.loopIndex], 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth(this.supportNames[this.loopIndex])) / 2, this.screenHeight / 4 + 47 + 4 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 20);
         g.drawString("\u4ef7\u683c" + Integer.toString(this.prices[this.loopIndex]), 135 + (75 + this.cornerSpriteA.getWidth() - this.font.stringWidth("\u4ef7\u683c" + this.prices[this.loopIndex])) / 2, this.font.getHeight() + 2 + this.screenHeight / 4 + 47 + 4 + (125 + this.cornerSpriteA.getHeight()) * this.loopIndex / 3, 20);
      }

   }

   /**
    * selectedIndex 1..4 are the firepower, missile, fuel and support menus (phase 4 + selectedIndex).
    * Index 0 is the plane menu, which shows no prices, so the array is left unchanged. Each table
    * has three prices for the three choices, and the first choice always costs 0.
    */
   public final void updatePrices() {
      if(this.selectedIndex == 1) {
         this.prices = new int[]{0, 1500, 2000};
      }

      if(this.selectedIndex == 2) {
         this.prices = new int[]{0, 2000, 2000};
      }

      if(this.selectedIndex == 3) {
         this.prices = new int[]{0, 1500, 2000};
      }

      if(this.selectedIndex == 4) {
         this.prices = new int[]{0, 1500, 2000};
      }

   }

   private void paintPanel(Graphics g, int x, int y, int width, int height) {
      // The fill buffer covers the panel plus one corner sprite in each direction. For an 85 × 52
      // panel with 10 px corners, that is 95 × 62 = 5890 ints, reallocated on every call.
      int pixelCount = (width + this.cornerSpriteA.getWidth()) * (height + this.cornerSpriteA.getHeight());
      int[] fill = new int[pixelCount];

      for(this.loopIndex = 0; this.loopIndex < pixelCount; ++this.loopIndex) {
         fill[this.loopIndex] = 1140912127;
      }

      // The inner frame lines are inset from each side by the height of the edge tile.
      g.setColor(52, 255, 255);
      g.drawLine(x + this.frameCornerImage.getHeight(), y, x + this.frameCornerImage.getHeight(), y + height + this.frameEdgeImage.getHeight());
      g.drawLine(x + width + this.cornerSpriteA.getWidth() - this.frameCornerImage.getHeight() - 1, y, x + width + this.cornerSpriteA.getWidth() - this.frameCornerImage.getHeight() - 1, y + height + this.frameEdgeImage.getHeight());
      g.drawLine(x, y + this.frameCornerImage.getHeight(), x + width + this.frameCornerImage.getWidth(), y + this.frameCornerImage.getHeight());
      g.drawLine(x, y + height + this.frameEdgeImage.getHeight() - this.frameCornerImage.getHeight() / 2 + 1, x + width + this.frameCornerImage.getWidth(), y + height + this.frameEdgeImage.getHeight() - this.frameCornerImage.getHeight() / 2 + 1);
      // The fill is drawn after the lines with processAlpha true, so it blends over them and the
      // screen behind according to the fill value's alpha byte.
      g.drawRGB(fill, 0, width + this.cornerSpriteA.getWidth(), x, y, width + this.cornerSpriteA.getWidth(), height + this.cornerSpriteA.getHeight(), true);
      // Only whole edge tiles are drawn, since columns and rows are truncated. A 95 px wide panel
      // with 16 px tiles gets 5 tiles and leaves 15 px untiled.
      int columns = (width + this.cornerSpriteA.getWidth()) / this.frameCornerImage.getWidth();
      int rows = (height + this.cornerSpriteA.getHeight()) / this.frameEdgeImage.getHeight();

      for(this.loopIndex = 0; this.loopIndex < rows; ++this.loopIndex) {
         g.drawImage(this.frameEdgeImage, x, y + this.frameEdgeImage.getHeight() * this.loopIndex, 20);
         g.drawImage(this.frameEdgeImage, x + width + this.cornerSpriteA.getWidth() - this.frameEdgeImage.getWidth(), y + this.frameEdgeImage.getHeight() * this.loopIndex, 20);
      }

      for(this.loopIndex = 0; this.loopIndex < columns; ++this.loopIndex) {
         g.drawImage(this.frameCornerImage, x + this.frameCornerImage.getWidth() * this.loopIndex, y, 20);
         g.drawImage(this.frameCornerImage, x + this.frameCornerImage.getWidth() * this.loopIndex, y + height + this.cornerSpriteA.getHeight() - this.frameCornerImage.getHeight(), 20);
      }

      // A sprite's reference pixel defaults to the top-left of its frame, so each corner sprite's
      // top-left lands on the given point. Frames 0 to 3 go to the top-left, top-right,
      // bottom-left and bottom-right points of the width × height box.
      this.cornerSpriteA.setRefPixelPosition(x, y);
      this.cornerSpriteA.setFrame(0);
      this.cornerSpriteA.paint(g);
      this.cornerSpriteB.setRefPixelPosition(x + width, y);
      this.cornerSpriteB.setFrame(1);
      this.cornerSpriteB.paint(g);
      this.cornerSpriteC.setRefPixelPosition(x, y + height);
      this.cornerSpriteC.setFrame(2);
      this.cornerSpriteC.paint(g);
      this.cornerSpriteD.setRefPixelPosition(x + width, y + height);
      this.cornerSpriteD.setFrame(3);
      this.cornerSpriteD.paint(g);
      // Four knobs, at a quarter and at three quarters of the free width, on both the top edge and
      // the bottom edge.
      g.drawImage(this.knobImageA, x + (width + this.cornerSpriteA.getWidth() - this.knobImageA.getWidth()) / 4, y, 20);
      g.drawImage(this.knobImageA, x + (width + this.cornerSpriteA.getWidth() - this.knobImageA.getWidth()) * 3 / 4, y, 20);
      g.drawImage(this.knobImageA, x + (width + this.cornerSpriteA.getWidth() - this.knobImageA.getWidth()) / 4, y + height + this.frameEdgeImage.getHeight() - 1, 20);
      g.drawImage(this.knobImageA, x + (width + this.cornerSpriteA.getWidth() - this.knobImageA.getWidth()) * 3 / 4, y + height + this.frameEdgeImage.getHeight() - 1, 20);
   }

   /**
    * Door animation started once by run(). It first opens the title doors at 8 px per 30 ms tick
    * with a 100 ms hold, while busy blocks input. Then, if phase is 3 and slidingOut is false, it
    * opens the doors over the weapon list at 40 ms ticks and starts the row slide-in. With a 160
    * px door the title opening takes 20 ticks, about 0.6 s plus the hold.
    */
   private void startSlideTransition() {
      (new Thread() {
         private final GameCanvas2 canvas;

         {
            this.canvas = GameCanvas2.this;
         }

         public final void run() {
            this.canvas.busy = true;

            // The loop stops early if phase or subPhase changes. busy is cleared only when the
            // doors reach their open positions.
            while(GameCanvas2.phase == 0 && GameCanvas2.subPhase == 0 & this.canvas.busy) {
               if(this.canvas.slideDownY < this.canvas.slideUpImage.getHeight()) {
                  this.canvas.slideUpY -= 8;
                  this.canvas.slideDownY += 8;
               } else {
                  this.canvas.slideUpY = -this.canvas.slideUpImage.getHeight();
                  this.canvas.slideDownY = this.canvas.slideUpImage.getHeight();

                  try {
                     Thread.sleep(100L);
                  } catch (Exception e) {
                  }

                  // slidingOut false hands the title screen over from the doors to the menu.
                  if(GameCanvas2.phase == 0) {
                     this.canvas.slidingOut = false;
                     this.canvas.busy = false;
                  }
               }

               try {
                  Thread.sleep(30L);
               } catch (Exception e) {
               }
            }

            System.gc();

            // On the path from restartThread, phase is 0 here and this loop is skipped.
            // enterBattle puts the canvas on phase 3 with slidingOut false, which makes it run.
            while(GameCanvas2.phase == 3 && !this.canvas.slidingOut) {
               if(this.canvas.slideDownY < this.canvas.slideUpImage.getHeight()) {
                  this.canvas.slideUpY -= 8;
                  this.canvas.slideDownY += 8;
               } else {
                  this.canvas.slideUpY = -this.canvas.slideUpImage.getHeight();
                  this.canvas.slideDownY = this.canvas.slideUpImage.getHeight();

                  try {
                     Thread.sleep(100L);
                  } catch (Exception e) {
                  }

                  if(GameCanvas2.phase == 3) {
                     this.canvas.slidingOut = true;
                     this.canvas.busy = false;
                  }
               }

               try {
                  Thread.sleep(40L);
               } catch (Exception e) {
               }
            }

            System.gc();
            // After the weapon-screen doors open, slidingOut is true and the rows start sliding
            // in. The slide-in thread itself runs only while phase is 3.
            if(this.canvas.slidingOut) {
               this.canvas.startWeaponSlideIn();
            }

         }
      }).start();
   }

   /**
    * While the plane, firepower and missile flags are all set, closes the doors 8 px every 30 ms.
    * However the loop ends, alive false then stops run(), which calls midlet.menuListNewGame(). If
    * any of the three flags is false, the doors do not animate.
    */
   private void startFadeOut() {
      (new Thread() {
         private final GameCanvas2 canvas;

         {
            this.canvas = GameCanvas2.this;
         }

         public final void run() {
            while(GameCanvas2.planeChosen && GameCanvas2.firepowerBought && GameCanvas2.missileBought) {
               // The doors close from their open positions toward 0, 8 px per 30 ms. A 160 px door
               // takes 20 ticks.
               if(this.canvas.slideDownY > 0) {
                  this.canvas.slideUpY += 8;
                  this.canvas.slideDownY -= 8;

                  try {
                     Thread.sleep(30L);
                  } catch (Exception e) {
                  }
                  continue;
               }

               this.canvas.slideUpY = 0;
               this.canvas.slideDownY = 0;
               break;
            }

            this.canvas.slidingOut = false;
            this.canvas.active = false;
            this.canvas.alive = false;
            System.gc();
         }
      }).start();
   }

   /**
    * Each call starts a thread that flips showEnemyHint every 300 ms until phase leaves 2. The map
    * handlers start one each time the map is entered.
    */
   private void startBlinkThread() {
      (new Thread() {
         private final GameCanvas2 canvas;

         {
            this.canvas = GameCanvas2.this;
         }

         public final void run() {
            while(GameCanvas2.phase == 2) {
               this.canvas.showEnemyHint = !this.canvas.showEnemyHint;

               try {
                  Thread.sleep(300L);
               } catch (Exception e) {
               }
            }

         }
      }).start();
   }

   /**
    * Moves row 0 in by 8 px every 10 ms, then row 1, and so on; a row starts moving only once the
    * previous one is clamped to 0. A 120 px slot takes 15 ticks per row, about 76 ticks in all. If
    * the width is not a multiple of 8, an offset dips below 0 by less than 8 px for one tick
    * before the clamp.
    */
   private void startWeaponSlideIn() {
      (new Thread() {
         private final GameCanvas2 canvas;

         {
            this.canvas = GameCanvas2.this;
         }

         public final void run() {
            while(GameCanvas2.phase == 3 && !this.canvas.slideInDone) {
               if(this.canvas.weaponSlideOffsets[0] > 0) {
                  this.canvas.weaponSlideOffsets[0] -= 8;
               } else {
                  this.canvas.weaponSlideOffsets[0] = 0;
                  if(this.canvas.weaponSlideOffsets[1] > 0) {
                     this.canvas.weaponSlideOffsets[1] -= 8;
                  } else {
                     this.canvas.weaponSlideOffsets[1] = 0;
                     if(this.canvas.weaponSlideOffsets[2] > 0) {
                        this.canvas.weaponSlideOffsets[2] -= 8;
                     } else {
                        this.canvas.weaponSlideOffsets[2] = 0;
                        if(this.canvas.weaponSlideOffsets[3] > 0) {
                           this.canvas.weaponSlideOffsets[3] -= 8;
                        } else {
                           this.canvas.weaponSlideOffsets[3] = 0;
                           if(this.canvas.weaponSlideOffsets[4] > 0) {
                              this.canvas.weaponSlideOffsets[4] -= 8;
                           } else {
                              this.canvas.weaponSlideOffsets[4] = 0;
                              // Both flags are set together, which lets the list take input and
                              // show its highlight and text.
                              this.canvas.slideInDone = true;
                              this.canvas.itemSlideDone = true;
                           }
                        }
                     }
                  }
               }

               try {
                  Thread.sleep(10L);
               } catch (Exception e) {
               }
            }

            System.gc();
         }
      }).start();
   }

   /**
    * Mirror of the slide-in: rows leave in index order, each growing by 8 px per 10 ms up to the
    * slot width. When the last row is out it clears slideInDone, which ends the loop, and then
    * carries out whichever pending move is set.
    */
   private void startWeaponSlideOut() {
      (new Thread() {
         private final GameCanvas2 canvas;

         {
            this.canvas = GameCanvas2.this;
         }

         public final void run() {
            while(GameCanvas2.phase == 3 && this.canvas.slideInDone) {
               if(this.canvas.weaponSlideOffsets[0] < this.canvas.weaponSlotImage.getWidth()) {
                  this.canvas.weaponSlideOffsets[0] += 8;
               } else {
                  this.canvas.weaponSlideOffsets[0] = this.canvas.weaponSlotImage.getWidth();
                  if(this.canvas.weaponSlideOffsets[1] < this.canvas.weaponSlotImage.getWidth()) {
                     this.canvas.weaponSlideOffsets[1] += 8;
                  } else {
                     this.canvas.weaponSlideOffsets[1] = this.canvas.weaponSlotImage.getWidth();
                     if(this.canvas.weaponSlideOffsets[2] < this.canvas.weaponSlotImage.getWidth()) {
                        this.canvas.weaponSlideOffsets[2] += 8;
                     } else {
                        this.canvas.weaponSlideOffsets[2] = this.canvas.weaponSlotImage.getWidth();
                        if(this.canvas.weaponSlideOffsets[3] < this.canvas.weaponSlotImage.getWidth()) {
                           this.canvas.weaponSlideOffsets[3] += 8;
                        } else {
                           this.canvas.weaponSlideOffsets[3] = this.canvas.weaponSlotImage.getWidth();
                           if(this.canvas.weaponSlideOffsets[4] < this.canvas.weaponSlotImage.getWidth()) {
                              this.canvas.weaponSlideOffsets[4] += 8;
                           } else {
                              this.canvas.weaponSlideOffsets[4] = this.canvas.weaponSlotImage.getWidth();
                              this.canvas.slideInDone = false;
                              // Back to the map after the right soft key: the map texts are
                              // reloaded, the list cursor is reset and the blink thread is
                              // restarted, because the old one ended when phase left 2.
                              if(this.canvas.pendingLevelStart) {
                                 // phase is still 3 here, so the two map texts are loaded.
                                 this.canvas.loadDialogForPhase();
                                 GameCanvas2.phase = 2;
                                 this.canvas.pendingLevelStart = false;
                                 this.canvas.selectedIndex = 0;
                                 this.canvas.subMode = 1;
                                 this.canvas.startBlinkThread();
                              }

                              if(this.canvas.pendingAction) {
                                 // Opens the item menu for the highlighted row: phase 4 to 8,
                                 // header band 3 to 7 and the matching price table.
                                 GameCanvas2.phase = 4 + this.canvas.selectedIndex;
                                 this.canvas.pendingAction = false;
                                 this.canvas.subMode = 3 + this.canvas.selectedIndex;
                                 this.canvas.updatePrices();
                              }
                           }
                        }
                     }
                  }
               }

               try {
                  Thread.sleep(10L);
               } catch (Exception e) {
               }
            }

            System.gc();
         }
      }).start();
   }

   /**
    * Bounces scrollX between 0 and the screen width minus two grass widths, 2 px per 20 ms, while
    * an intro page is open, and then while the pilot screen is open. With a 240 px screen and 20
    * px grass it covers 0 to 200 in 100 ticks, 2 s each way.
    */
   private void startHorizontalScroll() {
      (new Thread() {
         private final GameCanvas2 canvas;

         {
            this.canvas = GameCanvas2.this;
         }

         public final void run() {
            int step = 2;

            while(GameCanvas2.phase == 0 && GameCanvas2.subPhase != 0) {
               // The direction is checked before the step. With an odd bound the value passes it
               // by 1 before turning.
               if(this.canvas.scrollX >= this.canvas.screenWidth - this.canvas.grassImageA.getWidth() * 2) {
                  step = -2;
               }

               if(this.canvas.scrollX <= 0) {
                  step = 2;
               }

               this.canvas.scrollX += step;

               try {
                  Thread.sleep(20L);
               } catch (Exception e) {
               }
            }

            System.gc();

            // When the thread starts after phase is already 1, the first loop is skipped and only
            // this one runs. When phase is neither, the thread ends at once.
            while(GameCanvas2.phase == 1) {
               if(this.canvas.scrollX >= this.canvas.screenWidth - this.canvas.grassImageA.getWidth() * 2) {
                  step = -2;
               }

               if(this.canvas.scrollX <= 0) {
                  step = 2;
               }

               this.canvas.scrollX += step;

               try {
                  Thread.sleep(20L);
               } catch (Exception e) {
               }
            }

            System.gc();
         }
      }).start();
   }

   /**
    * The same bounce for scrollY, with a different limit per screen. On intro pages the limit is
    * the screen height minus three grass heights, two button heights and 10 px. On the pilot
    * screen it is a third of the height plus the header height minus one grass height.
    */
   private void startVerticalScroll() {
      (new Thread() {
         private final GameCanvas2 canvas;

         {
            this.canvas = GameCanvas2.this;
         }

         public final void run() {
            int step = 2;

            while(GameCanvas2.phase == 0 && GameCanvas2.subPhase != 0) {
               if(this.canvas.scrollY >= this.canvas.screenHeight - this.canvas.grassImageA.getHeight() * 3 - this.canvas.buttonImage.getHeight() * 2 - 10) {
                  step = -2;
               }

               if(this.canvas.scrollY <= 0) {
                  step = 2;
               }

               this.canvas.scrollY += step;

               try {
                  Thread.sleep(20L);
               } catch (Exception e) {
               }
            }

            while(GameCanvas2.phase == 1) {
               if(this.canvas.scrollY >= this.canvas.screenHeight / 3 + this.canvas.headerImage.getHeight() - this.canvas.grassImageA.getHeight()) {
                  step = -2;
               }

               if(this.canvas.scrollY <= 0) {
                  step = 2;
               }

               this.canvas.scrollY += step;

               try {
                  Thread.sleep(20L);
               } catch (Exception e) {
               }
            }

            System.gc();
         }
      }).start();
   }

   /**
    * Called once per frame on the title menu. Stepping by 3 from 0, arcAngle reaches -210 exactly
    * on the 70th tick, about 3.2 s at 45 ms frames, which sets inTransition. It passes -360 on the
    * 121st tick, at -363, and wraps to 0.
    */
   private void updateIntroTick() {
      this.arcAngle -= 3;
      if(this.arcAngle < -360) {
         this.arcAngle = 0;
      }

      if(!this.introDone) {
         // A new banner thread is started on every tick until introDone is set. Each of those
         // threads exits at once unless inTransition is set.
         this.startBannerGrow();
         if(this.arcAngle == -210) {
            this.inTransition = true;
         }
      }

   }

   /**
    * Grows the clip by 4 px and moves the panel halves apart by 2 px each per 20 ms until
    * introProgress reaches the bar height. It then snaps the top half to 0 and the bottom half to
    * bar height minus panel height, and sets introDone. For a 10 px panel and a 150 px bar this
    * takes 35 ticks, 0.7 s.
    */
   private void startBannerGrow() {
      (new Thread() {
         private final GameCanvas2 canvas;

         {
            this.canvas = GameCanvas2.this;
         }

         public final void run() {
            while(GameCanvas2.phase == 0 & this.canvas.inTransition & !this.canvas.introDone) {
               if(this.canvas.introProgress < this.canvas.barImage.getHeight()) {
                  this.canvas.introOffsetA -= 2;
                  this.canvas.introOffsetB += 2;
                  this.canvas.introProgress += 4;
               } else {
                  this.canvas.introOffsetA = 0;
                  this.canvas.introOffsetB = this.canvas.barImage.getHeight() - this.canvas.panelImage.getHeight();
                  this.canvas.introProgress = this.canvas.barImage.getHeight();
                  this.canvas.introDone = true;
               }

               try {
                  Thread.sleep(20L);
               } catch (Exception e) {
               }
            }

            System.gc();
         }
      }).start();
   }

   /**
    * Menu loop on gameThread. It starts the door animation, then repeatedly advances the title
    * sweep, repaints the whole canvas and sleeps out the rest of a 45 ms frame. A frame that took
    * 12 ms sleeps 33 ms; one that took 45 ms or more does not sleep. When alive turns false it
    * calls midlet.menuListNewGame(). Any exception ends the loop and is only printed.
    */
   public final void run() {
      this.startSlideTransition();

      try {
         while(this.alive) {
            if(this.active && this.isShown()) {
               this.frameStartTime = System.currentTimeMillis();
               if(phase == 0 && subPhase == 0) {
                  this.updateIntroTick();
               }

               this.repaint(0, 0, this.screenWidth, this.screenHeight);
               // serviceRepaints blocks until paint has run, so the measured frame time includes
               // drawing.
               this.serviceRepaints();
               this.frameEndTime = System.currentTimeMillis();
               if(this.frameEndTime - this.frameStartTime < 45L) {
                  synchronized(this) {
                     Thread.sleep(45L - (this.frameEndTime - this.frameStartTime));
                  }
               }
            }
         }

         this.midlet.menuListNewGame();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Three biographies indexed by pilotIndex, so pilotIndex must be 0 to 2. The panel is placed
    * inside the divider frame that paintPilot draws, using the same divider image sizes. Left and
    * right on the pilot screen reload it.
    */
   private void loadPilotBio() {
      this.briefingTexts = null;
      this.textPanel = null;
      this.briefingTexts = new String[]{"\u4ece\u5efa\u961f\u521d\u671f\u5c31\u6548\u529b\u7684\u5143\u8001\u7ea7\u4eba\u7269\u3002\u4e30\u5bcc\u7684\u7ecf\u9a8c\uff0c\u9ad8\u8d85\u7684\u9a7e\u9a76\u6280\u672f\u4ee5\u53ca\u8c28\u614e\u7684\u4e2a\u6027\u4f7f\u5f97\u4ed6\u6210\u4e3a\u5c0f\u961f\u4e2d\u552f\u4e00\u8fd8\u672a\u6218\u6b7b\u7684\u5143\u8001\u3002 ", "\u7a7a\u6218\u90e8\u961f\u7684\u83dc\u9e1f\u65b0\u5175\u3002\u867d\u7136\u7ecf\u9a8c\u4e0d\u8db3\uff0c\u4f46\u662f\u5bf9\u98de\u884c\u7684\u7075\u611f\u4f7f\u4ed6\u5728\u5929\u7a7a\u4e2d\u591a\u6b21\u8eb2\u8fc7\u5371\u673a\uff0c\u4f53\u73b0\u51fa\u826f\u597d\u7684\u5fc3\u7406\u7d20\u8d28\u3002\u7279\u88ab\u63d0\u5347\u4e3a\u7279\u79cd\u5c0f\u961f\u4e00\u5458  ", "\u961f\u4e2d\u552f\u4e00\u7684\u5973\u6027\u98de\u884c\u5458\uff0c\u6027\u683c\u5f00\u6717\uff0c\u7b11\u5bb9\u8ff7\u4eba\u3002\u9a7e\u9a76\u6280\u672f\u4e0d\u9519\uff0c\u4e0d\u8fc7\u6709\u4e9b\u5192\u5931\uff0c\u7ecf\u5e38\u88ab\u5361\u7f57\u4e2d\u5c09\u6beb\u4e0d\u7559\u60c5\u7684\u8d23\u9a82\u3002  "};
      this.textPanel = new ScrollingText(this.briefingTexts[pilotIndex], this.font, this.dividerImageB.getWidth() - this.dividerImageA.getHeight(), this.screenHeight - this.buttonImage.getHeight() - this.dividerImageB.getHeight() + this.dividerImageA.getHeight(), this.dividerImageA.getWidth() + this.dividerImageA.getHeight() * 2, this.dividerImageB.getHeight() - this.dividerImageB.getWidth(), 1);
   }

   /**
    * Two entries, so mapTextIndex must stay 0..1.
    */
   private void loadMissionBriefing() {
      this.briefingTexts = null;
      this.textPanel = null;
      this.briefingTexts = new String[]{"\u9886\u7a7a\u53d1\u73b0\u654c\u519b\u90e8\u961f\uff0c\u60c5\u51b5\u4e0d\u660e\uff0c\u8bf7\u6c42\u8fdb\u884c\u4fa6\u67e5\u4efb\u52a1\u3002\u5b8c\u6bd5\u3002   ", "\u51c6\u8bb8\u8fdb\u884c\u4efb\u52a1\u3002\u907f\u514d\u4e0e\u654c\u4eba\u7ea0\u7f20\u3002\u5b8c\u6bd5\u3002 "};
      // Built from the same arrow, icon, header and map sizes as the map text in
      // loadDialogForPhase, so both land in the same place.
      this.textPanel = new ScrollingText(this.briefingTexts[this.mapTextIndex], this.font, this.arrowLeftImage.getWidth() + this.smallIconImage.getWidth() / 3, this.headerImage.getHeight() + this.mapImage.getHeight() + this.arrowUpImage.getHeight() + 2, this.arrowUpImage.getWidth() - this.arrowLeftImage.getWidth() * 2 - this.smallIconImage.getWidth() / 3, this.arrowLeftImage.getHeight() - this.arrowUpImage.getHeight() * 2, 1);
   }

   /**
    * The text set follows the current phase. Phase 1 or 3 gives the two-entry list indexed by
    * mapTextIndex; phase 2 or 4 and up gives the eight-entry list indexed by textIndex (0..7). Phase
    * 0 leaves textPanel unchanged. Callers run this before changing phase, so the screen being
    * left decides the set: leaving the pilot screen loads the map texts, leaving the map loads the
    * weapon-list texts.
    */
   private void loadDialogForPhase() {
      if(phase == 1 | phase == 3) {
         this.briefingTexts = null;
         this.textPanel = null;
         this.briefingTexts = new String[]{"\u9886\u7a7a\u53d1\u73b0\u654c\u519b\u90e8\u961f\uff0c\u60c5\u51b5\u4e0d\u660e\uff0c\u8bf7\u6c42\u8fdb\u884c\u4fa6\u67e5\u4efb\u52a1\u3002\u5b8c\u6bd5\u3002  ", "\u51c6\u8bb8\u8fdb\u884c\u4efb\u52a1\u3002\u907f\u514d\u4e0e\u654c\u4eba\u7ea0\u7f20\u3002\u5b8c\u6bd5\u3002 "};
         // Placed using the arrow, icon, header and map image sizes, so it fits the text area
         // drawn below the map.
         this.textPanel = new ScrollingText(this.briefingTexts[this.mapTextIndex], this.font, this.arrowLeftImage.getWidth() + this.smallIconImage.getWidth() / 3, this.headerImage.getHeight() + this.mapImage.getHeight() + this.arrowUpImage.getHeight() + 2, this.arrowUpImage.getWidth() - this.arrowLeftImage.getWidth() * 2 - this.smallIconImage.getWidth() / 3, this.arrowLeftImage.getHeight() - this.arrowUpImage.getHeight() * 2, 1);
         return;
      }

      if(phase == 2 | phase >= 4) {
         this.briefingTexts = null;
         this.textPanel = null;
         this.briefingTexts = new String[]{"\u6211\u662f\u8fd9\u6b21\u884c\u52a8\u7684\u6307\u6325\u5b98\uff0c\u7ed9\u6211\u8bb0\u6e05\u695a\uff0c\u6211\u4e0d\u559c\u6b22\u81ea\u4f5c\u806a\u660e\u7684\u5bb6\u4f19\uff0c\u522b\u7ed9\u6211\u60f9\u9ebb\u70e6\uff01\u3002\u3002\u3002\u597d\u4e86\uff0c\u73b0\u5728\u4f60\u53ef\u4ee5\u8fdb\u884c\u6b66\u5668\u7684\u9009\u62e9\uff0c\u8bb0\u4f4f\u79fb\u52a8\u65b9\u5411\u952e\u9009\u62e9\u6b66\u5668\u7684\u7c7b\u522b\uff0c\u6309\u4e2d\u952e\u8fdb\u5165\u9009\u62e9\u754c\u9762,\u9996\u5148\u662f\u98de\u673a\u7684\u9009\u62e9\uff01 ", "\u98de\u673a\u5df2\u7ecf\u9009\u62e9\u5b8c\u6bd5,\u770b\u6765\u4f60\u5bf9\u98de\u673a\u633a\u6709\u7814\u7a76\u7684\uff0c\u597d\u4e86\uff0c\u5f00\u59cb\u8fdb\u884c\u706b\u529b\u7684\u9009\u62e9  ", "\u706b\u529b\u9009\u62e9\u5b8c\u6bd5,\u5c0f\u5b50\uff0c\u8fd9\u53ea\u662f\u4e00\u6b21\u5c0f\u884c\u52a8\uff0c\u4e0d\u662f\u4e16\u754c\u5927\u6218\u3002\u5f00\u59cb\u8fdb\u884c\u5bfc\u5f39\u7684\u9009\u62e9   ", "\u5bfc\u5f39\u9009\u62e9\u5b8c\u6bd5,\u4f60\u6bcf\u6b21\u4efb\u52a1\u7684\u79ef\u5206\u4f1a\u4f5c\u4e3a\u4e0b\u6b21\u4efb\u52a1\u6b66\u5668\u9009\u62e9\u7684\u8d39\u7528\uff0c\u7528\u5b8c\u5c31\u6ca1\u4e86\uff0c\u60a0\u7740\u70b9\u7528\uff0c\u5f00\u59cb\u8fdb\u884c\u822a\u6cb9\u7684\u9009\u62e9  ", "\u822a\u6cb9\u9009\u62e9\u5b8c\u6bd5,\u522b\u5c0f\u770b\u822a\u6cb9\u8231\uff0c\u5f88\u591a\u5192\u5931\u9b3c\u90fd\u662f\u56e0\u4e3a\u8fd9\u4e2a\u539f\u56e0\u6302\u4e86\uff0c\u5f00\u59cb\u8fdb\u884c\u4fdd\u9669\u7684\u9009\u62e9  ", "\u4fdd\u9669\u9009\u62e9\u5b8c\u6bd5\uff0c\u8fdb\u884c\u4e0b\u4e00\u4e2a\u9009\u62e9\uff0c ", "\u521a\u63a5\u5230\u7d27\u6025\u4efb\u52a1\uff0c\u4f60\u5fc5\u987b\u9a6c\u4e0a\u51fa\u53d1\uff0c\u8fd9\u6b21\u597d\u50cf\u53c8\u662f\u4f60\u7684\u6b7b\u5bf9\u5934\u5728A\u533a\u6311\u8845\uff0c\u5feb\u9009\u62e9\u4f60\u4e2d\u610f\u7684\u6b66\u5668\u88c5\u5907\uff01", "\u9009\u62e9\u5b8c\u6bd5,\u6309\u5de6\u8f6f\u952e\u8fdb\u5165\u6e38\u620f\uff0c\u51fa\u53d1\uff0c\u795d\u4f60\u597d\u8fd0  "};
         // textIndex must be 0 to 7 for this list.
         this.textPanel = new ScrollingText(this.briefingTexts[this.textIndex], this.font, this.frameEdgeImage.getWidth() + 5, 230, 160 + this.smallIconImage.getWidth() / 3, 50, 1);
      }
   }

   /**
    * Forward action of the left soft key, chosen by state in this order: quit while paused, pilot
    * screen to map, map to weapon list, or start the level from a complete loadout. Anything else
    * falls through to confirmPurchaseDialogs, which acts only in the item menus.
    */
   private void handleLeftSoftKey() {
      if(this.pendingRestore) {
         this.midlet.quit();
         return;
      }

      if(phase == 1 & !this.inTransition) {
         // When Runtime.totalMemory() reports exactly 8000000, the map is not opened and a confirm
         // dialog is shown instead.
         if(Runtime.getRuntime().totalMemory() == 8000000L) {
            this.messageText = null;
            this.messageText = "\u6570\u636e\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u652f\u6301\u6b63\u7248";
            this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
            return;
         }

         // The texts are loaded while phase is still 1, which selects the two map texts.
         this.loadDialogForPhase();
         this.subMode = 1;
         phase = 2;
         this.scrollX = 0;
         this.scrollY = 0;
         this.startBlinkThread();
         return;
      }

      // slideInDone false means the rows are not already on screen, so the list is opened and slid
      // in once.
      if(phase == 2 & !this.slideInDone) {
         this.loadDialogForPhase();
         this.subMode = 2;
         phase = 3;
         this.startWeaponSlideIn();
         return;
      }

      if(phase == 3) {
         // While any flag or slideInDone is set, the text panel is replaced with the instruction
         // message. slideInDone is true whenever the list is at rest, so any press on the visible
         // list shows it.
         if(planeChosen | firepowerBought | fuelBought | supportBought | missileBought | this.slideInDone) {
            this.messageText = null;
            this.textPanel = null;
            this.messageText = "\u4f60\u5fc5\u987b\u5bf9\u98de\u673a\uff0c\u706b\u529b\uff0c\u5bfc\u5f39\uff0c\u822a\u6cb9\uff0c\u4fdd\u9669\u8fdb\u884c\u4f9d\u6b21\u7684\u9009\u62e9\u4ee5\u540e\uff0c\u624d\u80fd\u8fdb\u5165\u6e38\u620f\uff0c\u8bf7\u6309\u4f9d\u6b21\u8fdb\u884c\u9009\u62e9  ";
            this.textPanel = new ScrollingText(this.messageText, this.font, this.frameEdgeImage.getWidth() + 5, 230, 160 + this.smallIconImage.getWidth() / 3, 50, 1);
         }

         // With all five flags set and the rows in, the level starts if the registration check
         // passes. Otherwise the pay-by-SMS dialog opens with smsState 4.
         if(planeChosen && firepowerBought && fuelBought && supportBought && missileBought && this.slideInDone) {
            if(this.midlet.isFile) {
               if(this.midlet.isRegistered(GameConfig.needCount)) {
                  this.leavingMenu = true;
                  this.slidingOut = false;
                  this.startFadeOut();
                  return;
               }

               // Record 9 holds the number of messages already sent, and the dialog asks for
               // GameConfig.needCount minus that. With needCount 3 and one already sent, it asks
               // for 2.
               int sentCount = this.midlet.readRecord(9);
               this.smsState = 4;
               this.showDialog(("\u8bf7\u652f\u6301\u6b63\u7248\u6e38\u620f,\u4f60\u53ea\u9700\u53d1\u9001" + (GameConfig.needCount - sentCount) + "\u6761\u77ed\u4fe1\u4fbf\u53ef\u6c38\u4e45\u4f7f\u7528\u672c\u6e38\u620f," + GameConfig.smsMessage).toCharArray(), MessageBox.sendReturnLabels, 0, 1, 0);
               return;
            }

            // Without midlet.isFile the check uses a fixed count of 3, the same target onSmsResult
            // counts toward.
            if(this.midlet.isRegistered(3)) {
               this.leavingMenu = true;
               this.slidingOut = false;
               this.startFadeOut();
               return;
            }

            this.smsState = 4;
            this.showDialog("\u8bf7\u652f\u6301\u6b63\u7248\u6e38\u620f,\u4f60\u53ea\u9700\u53d1\u9001\u6761\u77ed\u4fe1\u4fbf\u53ef\u6c38\u4e45\u4f7f\u7528\u672c\u6e38\u620f\u6bcf\u6761\u77ed\u4fe12\u5143\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\uff0c\u662f\u5426\u786e\u5b9a\u53d1\u9001".toCharArray(), MessageBox.sendReturnLabels, 0, 1, 0);
            return;
         }
      }

      this.confirmPurchaseDialogs();
   }

   /**
    * Asks to confirm the highlighted choice of the open item menu; the answer goes to handleByte's
    * confirm-or-cancel branch. The slide-out that opens the menu clears pendingAction, so no
    * dialog appears before the menu is in place. The shown price is prices[choice], so prices must
    * already hold this menu's table.
    */
   private void confirmPurchaseDialogs() {
      if(phase == 4 && !this.pendingAction) {
         this.messageText = null;
         this.messageText = "\u662f\u5426\u9009\u62e9" + this.planeNames[planeChoice] + "  \u8bf7\u8c28\u614e\u9009\u62e9\u4f60\u6240\u559c\u6b22\u7684\u98de\u673a\uff0c\u4e00\u4e2a\u5173\u5361\u53ea\u80fd\u9009\u62e9\u4e00\u6b21  ";
         this.showDialog(this.messageText.toCharArray(), MessageBox.confirmCancelLabels, 0, 1, 0);
      } else if(phase == 5 && !this.pendingAction) {
         this.messageText = null;
         this.messageText = "\u662f\u5426\u8d2d\u4e70" + this.firepowerNames[firepowerChoice] + "  \u9700\u8981\u82b1\u8d39\u91d1\u94b1" + this.prices[firepowerChoice] + "\u8bf7\u8c28\u614e\u9009\u62e9\u4f60\u6240\u559c\u6b22\u7684\u706b\u529b\uff0c\u4e00\u4e2a\u5173\u5361\u53ea\u80fd\u9009\u62e9\u4e00\u6b21  ";
         this.showDialog(this.messageText.toCharArray(), MessageBox.confirmCancelLabels, 0, 1, 0);
      } else if(phase == 6 && !this.pendingAction) {
         this.messageText = null;
         this.messageText = "  \u662f\u5426\u8d2d\u4e70" + this.missileNames[missileChoice] + "  \u9700\u8981\u82b1\u8d39\u91d1\u94b1" + this.prices[missileChoice] + "\u8bf7\u8c28\u614e\u9009\u62e9\u4f60\u6240\u559c\u6b22\u7684\u5bfc\u5f39\uff0c\u4e00\u4e2a\u5173\u5361\u53ea\u80fd\u9009\u62e9\u4e00\u6b21  ";
         this.showDialog(this.messageText.toCharArray(), MessageBox.confirmCancelLabels, 0, 1, 0);
      } else if(phase == 7 && !this.pendingAction) {
         this.messageText = null;
         this.messageText = "\u662f\u5426\u8d2d\u4e70" + this.fuelNames[fuelChoice] + "  \u9700\u8981\u82b1\u8d39\u91d1\u94b1" + this.prices[fuelChoice] + "\u8bf7\u8c28\u614e\u9009\u62e9\u4f60\u6240\u559c\u6b22\u7684\u822a\u6cb9\uff0c\u4e00\u4e2a\u5173\u5361\u53ea\u80fd\u9009\u62e9\u4e00\u6b21  ";
         this.showDialog(this.messageText.toCharArray(), MessageBox.confirmCancelLabels, 0, 1, 0);
      } else if(phase == 8 && !this.pendingAction) {
         this.messageText = null;
         this.messageText = "\u662f\u5426\u8d2d\u4e70" + this.supportNames[supportChoice] + "  \u9700\u8981\u82b1\u8d39\u91d1\u94b1" + this.prices[supportChoice] + "\u8bf7\u8c28\u614e\u9009\u62e9\u4f60\u6240\u559c\u6b22\u7684\u652f\u63f4\uff0c\u4e00\u4e2a\u5173\u5361\u53ea\u80fd\u9009\u62e9\u4e00\u6b21  ";
         this.showDialog(this.messageText.toCharArray(), MessageBox.confirmCancelLabels, 0, 1, 0);
      }

   }

   /**
    * Back action, chosen by state: resume from pause, intro page to title menu, pilot screen to
    * title, map to pilot screen, weapon list to map, or item menu to weapon list.
    */
   private void handleRightSoftKey() {
      if(this.pendingRestore) {
         this.pendingRestore = false;
         this.active = true;
         if(this.midlet.musicOn) {
            this.midlet.soundPlayer = null;
            // hideNotify drops the player reference, so a fresh instance is fetched before playing
            // again.
            this.midlet.soundPlayer = MidiPlayer.getInstance();
            this.midlet.soundPlayer.play(0);
         }

         return;
      }

      if(phase == 0 && subPhase != 0) {
         // inTransition true lets the banner threads regrow the menu at once, because resetScroll
         // cleared introDone when this page was opened.
         this.inTransition = true;
         subPhase = 0;
         return;
      }

      if(phase == 1) {
         // Going back to the title clears introDone and slidingOut, so paintTitle draws the menu
         // rather than the doors and the banner regrows.
         this.inTransition = true;
         subPhase = 0;
         phase = 0;
         this.slidingOut = false;
         this.introDone = false;
         return;
      }

      if(phase == 2) {
         phase = 1;
         this.subMode = 0;
         // The scroll threads ended when phase left 1, so they are restarted for the pilot screen.
         this.loadPilotBio();
         this.startHorizontalScroll();
         this.startVerticalScroll();
         return;
      }

      // Slides the slots out; startWeaponSlideOut then returns to the map because of
      // pendingLevelStart. That flag is read only after all five rows are out, which takes several
      // 10 ms ticks after this line.
      if(phase == 3 && this.slideInDone) {
         this.pendingAction = false;
         this.itemSlideDone = false;
         this.mapTextIndex = 0;
         this.startWeaponSlideOut();
         this.pendingLevelStart = true;
      }

      if(phase >= 4 && !this.pendingAction) {
         if(phase == 4 & !planeChosen) {
            planeChosen = false;
         }

         if(phase == 5 & !missileBought) {
            missileBought = false;
         }

         if(phase == 6 & !firepowerBought) {
            firepowerBought = false;
         }

         if(phase == 7 & !supportBought) {
            supportBought = false;
         }

         if(phase == 8 & !fuelBought) {
            fuelBought = false;
         }

         // Back from an item menu: the weapon-list text for textIndex is rebuilt from the
         // eight-entry list loaded for that screen, phase returns to 3 and the rows slide back in.
         this.textPanel = null;
         this.textPanel = new ScrollingText(this.briefingTexts[this.textIndex], this.font, this.frameEdgeImage.getWidth() + 5, 230, 160 + this.smallIconImage.getWidth() / 3, 50, 1);
         phase = 3;
         this.subMode = 2;
         this.itemSlideDone = false;
         this.pendingAction = true;
         this.startWeaponSlideIn();
      }
   }

   /**
    * Maps touches onto the soft keys. A press in the 40 × 40 px bottom-left corner acts as the
    * left soft key, and one in the bottom-right corner as the right. The bounds are exclusive, so
    * x 0 or y equal to the screen height does nothing. Presses are ignored while leaving, while
    * the title doors open and while a dialog is up.
    */
   public final void pointerPressed(int x, int y) {
      if(this.leavingMenu) {
         return;
      }

      if(this.busy) {
         return;
      }

      if(!this.dialogBox.visible) {
         if(x > 0 && x < 40 && y > this.screenHeight - 40 && y < this.screenHeight) {
            this.handleLeftSoftKey();
         }

         if(x > this.screenWidth - 40 && x < this.screenWidth && y > this.screenHeight - 40 && y < this.screenHeight) {
            this.handleRightSoftKey();
         }
      }
   }

   /**
    * Input order: nothing while leaving or while the title doors open; every key goes to the
    * dialog while it is visible; codes -6 and -7 go to the two soft-key handlers. Then the game
    * action acts on the current phase, and on the title menu it also moves or selects menuIndex.
    */
   public final void keyPressed(int keyCode) {
      if(this.leavingMenu) {
         return;
      }

      if(this.busy) {
         return;
      }

      if(this.dialogBox.visible) {
         this.dialogBox.handleKey(keyCode, this.getGameAction(keyCode));
         this.repaint();
         return;
      }

      if(keyCode == -6) {
         this.handleLeftSoftKey();
      }

      if(keyCode == -7) {
         this.handleRightSoftKey();
      }

      // The game action is read even after a soft-key code, so the phase switch below also runs
      // for those codes with whatever action the device maps them to.
      int gameAction = this.getGameAction(keyCode);
      switch(gameAction) {
      case UP:
         // On the weapon list the row cursor wraps over 0 to 4. In the item menus each choice
         // wraps over 0 to 2, and the plane menu also swaps in that plane's introduction.
         if(phase == 3 && this.slideInDone) {
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 4;
            }
         }

         if(phase == 4) {
            --planeChoice;
            if(planeChoice < 0) {
               planeChoice = 2;
            }

            this.textPanel = null;
            this.textPanel = new ScrollingText(this.planeIntros[planeChoice], this.font, this.frameEdgeImage.getWidth() + 10, 231, 160 + this.smallIconImage.getWidth() / 3 - 5, 50, 1);
         }

         if(phase == 5) {
            --firepowerChoice;
            if(firepowerChoice < 0) {
               firepowerChoice = 2;
            }
         }

         if(phase == 6) {
            --missileChoice;
            if(missileChoice < 0) {
               missileChoice = 2;
            }
         }

         if(phase == 7) {
            --fuelChoice;
            if(fuelChoice < 0) {
               fuelChoice = 2;
            }
         }

         if(phase == 8) {
            --supportChoice;
            if(supportChoice < 0) {
               supportChoice = 2;
            }
         }
         break;
      case LEFT:
         // On the pilot screen, left and right cycle pilotIndex over 0 to 2 and reload the
         // biography to match.
         if(phase == 1) {
            --pilotIndex;
            if(pilotIndex < 0) {
               pilotIndex = 2;
            }

            this.loadPilotBio();
            return;
         }

         // mapTextIndex never goes below 0.
         if(phase == 2) {
            if(this.mapTextIndex > 0) {
               --this.mapTextIndex;
               this.loadMissionBriefing();
            }

            return;
         }

         // Left and right on the weapon list show entry 0 of the loaded text list.
         if(phase == 3) {
            this.textPanel = null;
            this.textPanel = new ScrollingText(this.briefingTexts[0], this.font, this.frameEdgeImage.getWidth() + 5, 230, 160 + this.smallIconImage.getWidth() / 3, 40, 1);
            return;
         }
         break;
      case RIGHT:
         if(phase == 3) {
            this.textPanel = null;
            this.textPanel = new ScrollingText(this.briefingTexts[0], this.font, this.frameEdgeImage.getWidth() + 5, 230, 160 + this.smallIconImage.getWidth() / 3, 40, 1);
            return;
         }

         if(phase == 1) {
            ++pilotIndex;
            if(pilotIndex > 2) {
               pilotIndex = 0;
            }

            this.loadPilotBio();
            return;
         }

         if(phase == 2) {
            // On the map, briefingTexts is the two-entry list, so mapTextIndex stops at 1.
            if(this.mapTextIndex < this.briefingTexts.length - 1) {
               ++this.mapTextIndex;
               this.loadMissionBriefing();
            }

            return;
         }
         break;
      case DOWN:
         if(phase == 3 && this.slideInDone) {
            ++this.selectedIndex;
            if(this.selectedIndex > 4) {
               this.selectedIndex = 0;
            }
         }

         if(phase == 4) {
            ++planeChoice;
            if(planeChoice > 2) {
               planeChoice = 0;
            }

            this.textPanel = null;
            this.textPanel = new ScrollingText(this.planeIntros[planeChoice], this.font, this.frameEdgeImage.getWidth() + 10, 231, 160 + this.smallIconImage.getWidth() / 3 - 5, 50, 1);
         }

         if(phase == 5) {
            ++firepowerChoice;
            if(firepowerChoice > 2) {
               firepowerChoice = 0;
            }
         }

         if(phase == 6) {
            ++missileChoice;
            if(missileChoice > 2) {
               missileChoice = 0;
            }
         }

         if(phase == 7) {
            ++fuelChoice;
            if(fuelChoice > 2) {
               fuelChoice = 0;
            }
         }

         if(phase == 8) {
            ++supportChoice;
            if(supportChoice > 2) {
               supportChoice = 0;
            }
         }
         break;
      case FIRE:
         if(phase == 3 && this.slideInDone) {
            // each category may only be opened once the previous ones are chosen
            if(this.selectedIndex == 0 && (!planeChosen & !firepowerBought & !missileBought & !fuelBought & !supportBought)) {
               this.textPanel = null;
               this.textPanel = new ScrollingText(this.planeIntros[planeChoice], this.font, this.frameEdgeImage.getWidth() + 10, 231, 160 + this.smallIconImage.getWidth() / 3 - 5, 50, 1);
               this.itemSlideDone = false;
               this.pendingAction = true;
               this.startWeaponSlideOut();
               return;
            }

            if(this.selectedIndex == 1 && planeChosen & !firepowerBought & !missileBought & !fuelBought & !supportBought) {
               this.itemSlideDone = false;
               this.pendingAction = true;
               this.startWeaponSlideOut();
               return;
            }

            if(this.selectedIndex == 2 && planeChosen & firepowerBought & !missileBought & !fuelBought & !supportBought) {
               this.itemSlideDone = false;
               this.pendingAction = true;
               this.startWeaponSlideOut();
               return;
            }

            if(this.selectedIndex == 3 && planeChosen & firepowerBought & missileBought & !fuelBought & !supportBought) {
               this.itemSlideDone = false;
               this.pendingAction = true;
               this.startWeaponSlideOut();
               return;
            }

            if(this.selectedIndex == 4 && planeChosen & firepowerBought & missileBought & fuelBought & !supportBought) {
               this.itemSlideDone = false;
               this.pendingAction = true;
               this.startWeaponSlideOut();
               return;
            }

            // A category that is not open yet only refreshes the list text.
            this.textPanel = null;
            this.textPanel = new ScrollingText(this.briefingTexts[this.textIndex], this.font, this.frameEdgeImage.getWidth() + 10, 230, 160 + this.smallIconImage.getWidth() / 3, 50, 1);
         }

         // Reached in every phase, but confirmPurchaseDialogs acts only in phases 4 to 8, where
         // fire asks to confirm the highlighted choice.
         this.confirmPurchaseDialogs();
         break;
      default:
         break;
      }

      // Every menu entry that leaves the title menu runs resetScroll, which clears introDone, so
      // on other screens this returns before the title-menu switch.
      if(!this.introDone) {
         return;
      }

      if(subPhase == 0 && this.introDone) {
         switch(gameAction) {
         case UP:
            --this.menuIndex;
            // With midlet.isFile and neither GameConfig.addMenu nor addMenuLink equal to the empty
            // string, the menu wraps over 8 entries, 0 to 7. Otherwise it wraps over 7.
            if(this.midlet.isFile) {
               if(!GameConfig.addMenu.equals("") & !GameConfig.addMenuLink.equals("")) {
                  if(this.menuIndex < 0) {
                     this.menuIndex = 7;
                     return;
                  }
               } else if(this.menuIndex < 0) {
                  this.menuIndex = 6;
               }

               return;
            }

            if(this.menuIndex < 0) {
               this.menuIndex = 6;
               return;
            }
            break;
         case DOWN:
            ++this.menuIndex;
            if(this.midlet.isFile) {
               if(!GameConfig.addMenu.equals("") & !GameConfig.addMenuLink.equals("")) {
                  if(this.menuIndex > 7) {
                     this.menuIndex = 0;
                     return;
                  }
               } else if(this.menuIndex > 6) {
                  this.menuIndex = 0;
               }

               return;
            }

            if(this.menuIndex > 6) {
               this.menuIndex = 0;
               return;
            }
            break;
         case FIRE:
            this.handleMenuSelect();
            break;
         default:
            break;
         }
      }
   }

   /**
    * Puts the banner back to its closed state: both panel halves at half the bar height and the
    * clip one panel high, ready for startBannerGrow.
    */
   private void resetSizes() {
      this.introOffsetA = this.barImage.getHeight() / 2;
      this.introOffsetB = this.barImage.getHeight() / 2;
      this.introProgress = this.panelImage.getHeight();
   }

   /**
    * Zeroes the scroll, sweep and menu cursor, starts fresh scroll threads for the new page, and
    * clears introDone and inTransition so the title banner regrows on return. Those threads check
    * phase and subPhase at once, so callers set them before calling this.
    */
   private void resetScroll() {
      this.scrollX = 0;
      this.scrollY = 0;
      this.arcAngle = 0;
      this.menuIndex = 0;
      this.startHorizontalScroll();
      this.startVerticalScroll();
      this.introDone = false;
      this.inTransition = false;
   }

   /**
    * Acts on the title-menu entry: 0 opens the storyTexts page, 1 starts a new game, 2 continues
    * from saved data, 3 shows controlHelp, 4 toggles music, 5 shows infoText, 6 quits and 7 opens
    * the configured link.
    */
   private void handleMenuSelect() {
      switch(this.menuIndex) {
      case 0:
         subPhase = 1;
         this.storyIndex = 0;
         this.loadStory();
         this.resetSizes();
         this.resetScroll();
         return;
      case 1:
         // When record 1 of the GAME store reads 1, a new game starts at once with 10000 gold on
         // map 1. Otherwise a confirm-or-cancel dialog asks first, and handleByte writes 1 back to
         // the record on confirm.
         if(RecordStoreUtil.read(1, "GAME") == 1) {
            gold = 10000;
            phase = 1;
            this.subMode = 0;
            MyMidlet.mapIndex = 1;
            this.loadPilotBio();
            this.resetSizes();
            this.resetScroll();
            return;
         }

         this.messageText = null;
         this.messageText = "\u662f\u5426\u6e05\u7a7a\u8bb0\u5f55\u5b58\u50a8\u91cd\u65b0\u5f00\u59cb\u6e38\u620f";
         this.showDialog(this.messageText.toCharArray(), MessageBox.confirmCancelLabels, 0, 1, 0);
         return;
      case 2:
         // Continuing is refused while record 1 reads 1. Otherwise the map index and gold come
         // from records 1 and 2.
         if(RecordStoreUtil.read(1, "GAME") == 1) {
            this.messageText = null;
            this.messageText = "\u4f60\u9700\u8981\u901a\u8fc7\u4e00\u4e2a\u5173\u5361\u624d\u80fd\u8fdb\u884c\u6b64\u64cd\u4f5c";
            this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
            return;
         }

         MyMidlet.mapIndex = RecordStoreUtil.read(1, "GAME");
         gold = RecordStoreUtil.read(2, "GAME");
         phase = 1;
         this.subMode = 0;
         this.resetSizes();
         this.loadPilotBio();
         this.resetScroll();
         return;
      case 3:
         subPhase = 2;
         this.resetScroll();
         this.resetSizes();
         return;
      case 4:
         // Flips musicOn and then starts or stops the midlet's sound player to match.
         this.midlet.musicOn = !this.midlet.musicOn;
         if(this.midlet.musicOn) {
            this.midlet.soundPlayer.play(0);
            return;
         }

         this.midlet.soundPlayer.closeAll();
         return;
      case 5:
         subPhase = 3;
         this.resetScroll();
         this.resetSizes();
         this.textPanel = null;
         this.textPanel = new ScrollingText(this.infoText, this.font, 10, 40, this.screenWidth - 20, 200, 1);
         return;
      case 6:
         this.midlet.quit();
         return;
      case 7:
         try {
            // Asks the platform to open GameConfig.addMenuLink. A failure is printed and the menu
            // stays as it is.
            this.midlet.platformRequest(GameConfig.addMenuLink);
            return;
         } catch (Exception e) {
            e.printStackTrace();
            break;
         }
      default:
         break;
      }

   }

   /**
    * Shows one dialog at a time. If one is still visible, its default action goes to handleByte
    * before dispose, while dialogBox.buttons still names the old label set, so handleByte treats
    * it as the old dialog's answer. The new dialog is then shown with this canvas as its handler;
    * style, mode and align are narrowed to bytes.
    */
   private void showDialog(char[] text, char[][] buttons, int style, int mode, int align) {
      if(this.dialogBox.visible) {
         this.handleByte(this.dialogBox.defaultAction);
         this.dialogBox.dispose();
      }

      this.dialogBox.show(text, buttons, (byte)style, (byte)mode, (byte)align, this, this.getWidth(), this.getHeight());
      this.repaint();
   }

   /**
    * Result handler for every dialog. It branches first on which shared label array the dialog
    * used, compared by reference, and then on phase. A confirm-only dialog applies a finished
    * choice, a confirm-or-cancel dialog checks a question and opens the next dialog, a cancel-only
    * dialog does nothing, and a send-or-return dialog drives the SMS flow. In the question
    * branches, result 1 is the confirming answer.
    */
   public final void handleByte(byte result) {
      if(this.dialogBox.buttons == MessageBox.confirmLabels) {
         // On the weapon list, a confirm-only dialog is the SMS failure notice, which only ends
         // the SMS flow.
         if(phase == 3) {
            this.smsState = 0;
            return;
         }

         if(phase == 4) {
            // textIndex 1 is the text that follows the plane choice. loadDialogForPhase runs
            // before phase changes to 3, because phase 3 selects the two-entry map list, which is
            // too short for indexes 2 to 7.
            this.textIndex = 1;
            this.loadDialogForPhase();
            planeChosen = true;
            phase = 3;
            this.subMode = 2;
            this.itemSlideDone = false;
            this.pendingAction = true;
            // Moves the list cursor from the plane row to the firepower row.
            ++this.selectedIndex;
            this.startWeaponSlideIn();
         } else {
            if(phase == 5) {
               // When every flag is already set, the last text entry is chosen. Otherwise the
               // entry that follows this category is used.
               if(firepowerBought && missileBought && fuelBought && supportBought && planeChosen) {
                  this.textIndex = this.briefingTexts.length - 1;
               } else {
                  this.textIndex = 2;
               }

               this.loadDialogForPhase();
               // The price comes from the table loaded for this menu. With 10000 gold, choice 1 at
               // 1500 leaves 8500.
               gold -= this.prices[firepowerChoice];
               equippedItems[0] = this.firepowerNames[firepowerChoice];
               firepowerBought = true;
               phase = 3;
               this.subMode = 2;
               this.itemSlideDone = false;
               this.pendingAction = true;
               ++this.selectedIndex;
               this.startWeaponSlideIn();
               return;
            }

            if(phase == 6) {
               if(firepowerBought && missileBought && fuelBought && supportBought && planeChosen) {
                  this.textIndex = this.briefingTexts.length - 1;
               } else {
                  this.textIndex = 3;
               }

               this.loadDialogForPhase();
               gold -= this.prices[missileChoice];
               equippedItems[1] = this.missileNames[missileChoice];
               phase = 3;
               this.subMode = 2;
               this.itemSlideDone = false;
               this.pendingAction = true;
               ++this.selectedIndex;
               this.startWeaponSlideIn();
            } else if(phase == 7) {
               if(firepowerBought && missileBought && fuelBought && supportBought && planeChosen) {
                  this.textIndex = this.briefingTexts.length - 1;
               } else {
                  this.textIndex = 4;
               }

               this.loadDialogForPhase();
               gold -= this.prices[fuelChoice];
               equippedItems[3] = this.fuelNames[fuelChoice];
               phase = 3;
               this.subMode = 2;
               this.itemSlideDone = false;
               this.pendingAction = true;
               ++this.selectedIndex;
               this.startWeaponSlideIn();
            } else if(phase == 8) {
               if(firepowerBought && missileBought && fuelBought && supportBought && planeChosen) {
                  this.textIndex = this.briefingTexts.length - 1;
               } else {
                  this.textIndex = 5;
               }

               this.loadDialogForPhase();
               gold -= this.prices[supportChoice];
               equippedItems[2] = this.supportNames[supportChoice];
               phase = 3;
               this.subMode = 2;
               this.itemSlideDone = false;
               this.pendingAction = true;
               // Support is the last row, so the cursor is put on row 4 instead of advancing past
               // the end of the list.
               this.selectedIndex = 4;
               this.startWeaponSlideIn();
            } else if(result == 1) {
               return;
            }
         }
      }

      if(this.dialogBox.buttons == MessageBox.confirmCancelLabels) {
         // Phase 0 holds the new-game question. On confirm, record 1 is set back to 1 and a new
         // game starts on map 1 with 10000 gold.
         if(phase == 0) {
            if(result == 1) {
               RecordStoreUtil.writeRecordInt(1, 1, "GAME");
               gold = 10000;
               phase = 1;
               this.subMode = 0;
               MyMidlet.mapIndex = 1;
               this.loadPilotBio();
               this.resetSizes();
               this.resetScroll();
               return;
            }

            return;
         }

         // Plane question. On map 1, a second pick shows a cancel-only notice. When no plane is
         // chosen yet, a confirm-only success dialog follows, and the confirm-only branch above
         // applies it.
         if(phase == 4) {
            if(result != 1) {
               return;
            }

            if(MyMidlet.mapIndex == 1) {
               if(planeChosen) {
                  this.messageText = null;
                  this.messageText = "\u5728\u540c\u4e00\u5173\u5361\u53ea\u80fd\u9009\u62e9\u4e00\u6b21\u98de\u673a\uff0c\u5982\u679c\u9700\u8981\u8bf7\u5728\u4e0b\u5173\u9009\u62e9";
                  this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
                  return;
               }

               if(!planeChosen) {
                  this.messageText = null;
                  this.messageText = "\u9009\u62e9\u6210\u529f";
                  this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
                  return;
               }
            } else if(!planeChosen) {
               this.messageText = null;
               this.messageText = "\u9009\u62e9\u6210\u529f";
               this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
               return;
            }
         }

         if(phase == 5) {
            if(result == 1) {
               // Gold minus the price must not be negative; 1000 gold against a 1500 price gives
               // -500 and the not-enough notice. The bought flag is set once gold covers the
               // price. The equipped slot then decides between the same-item notice and the
               // success dialog, whose answer pays in the confirm-only branch.
               if(gold - this.prices[firepowerChoice] >= 0) {
                  firepowerBought = true;
                  if(equippedItems[0].equals(this.firepowerNames[firepowerChoice])) {
                     this.messageText = null;
                     this.messageText = "\u4e0d\u80fd\u8d2d\u4e70\u540c\u4e00\u79cd\u7269\u54c1";
                     this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
                     return;
                  }

                  this.messageText = null;
                  this.messageText = "\u8d2d\u4e70\u6210\u529f";
                  this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
                  return;
               }

               this.messageText = null;
               this.messageText = "\u91d1\u94b1\u4e0d\u591f,\u8d2d\u4e70\u5931\u8d25";
               this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
               return;
            }

            return;
         }

         // Missile, fuel and support follow the same check, each against its own equipped slot: 1,
         // 3 and 2.
         if(phase == 6) {
            if(result == 1) {
               if(gold - this.prices[missileChoice] >= 0) {
                  missileBought = true;
                  if(equippedItems[1].equals(this.missileNames[missileChoice])) {
                     this.messageText = null;
                     this.messageText = "\u4e0d\u80fd\u8d2d\u4e70\u540c\u4e00\u79cd\u7269\u54c1";
                     this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
                     return;
                  }

                  this.messageText = null;
                  this.messageText = "\u8d2d\u4e70\u6210\u529f";
                  this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
                  return;
               }

               this.messageText = null;
               this.messageText = "\u91d1\u94b1\u4e0d\u591f,\u8d2d\u4e70\u5931\u8d25";
               this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
               return;
            }

            return;
         }

         if(phase == 7) {
            if(result == 1) {
               if(gold - this.prices[fuelChoice] >= 0) {
                  fuelBought = true;
                  if(equippedItems[3].equals(this.fuelNames[fuelChoice])) {
                     this.messageText = null;
                     this.messageText = "\u4e0d\u80fd\u8d2d\u4e70\u540c\u4e00\u79cd\u7269\u54c1";
                     this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
                     return;
                  }

                  this.messageText = null;
                  this.messageText = "\u8d2d\u4e70\u6210\u529f";
                  this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
                  return;
               }

               this.messageText = null;
               this.messageText = "\u91d1\u94b1\u4e0d\u591f,\u8d2d\u4e70\u5931\u8d25";
               this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
               return;
            }

            return;
         }

         if(phase == 8) {
            if(result == 1) {
               if(gold - this.prices[supportChoice] >= 0) {
                  supportBought = true;
                  if(equippedItems[2].equals(this.supportNames[supportChoice])) {
                     this.messageText = null;
                     this.messageText = "\u4e0d\u80fd\u8d2d\u4e70\u540c\u4e00\u79cd\u7269\u54c1";
                     this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
                     return;
                  }

                  this.messageText = null;
                  this.messageText = "\u8d2d\u4e70\u6210\u529f";
                  this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
                  return;
               }

               this.messageText = null;
               this.messageText = "\u91d1\u94b1\u4e0d\u591f,\u8d2d\u4e70\u5931\u8d25";
               this.showDialog(this.messageText.toCharArray(), MessageBox.cancelLabels, 0, 1, 0);
               return;
            }

            return;
         }
      }

      // Cancel-only dialogs are notices with nothing to apply.
      if(this.dialogBox.buttons == MessageBox.cancelLabels) {
         return;
      }

      // Send-or-return answer during the SMS flow. Any result other than 1 ends the flow. Result 1
      // sends the midlet's message and starts a worker that polls midlet.smsFinished every 50 ms
      // with the sending notice shown, then calls onSmsResult on that worker thread.
      if(this.smsState == 4 && this.dialogBox.buttons == MessageBox.sendReturnLabels) {
         if(result != 1) {
            this.smsState = 0;
            return;
         }

         this.midlet.sendSms(this.midlet.message, this.midlet.address);
         (new Thread() {
            private final GameCanvas2 canvas;

            {
               this.canvas = GameCanvas2.this;
            }

            public final void run() {
               this.canvas.sending = true;

               while(!this.canvas.midlet.smsFinished) {
                  try {
                     Thread.sleep(50L);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               this.canvas.sending = false;
               this.canvas.onSmsResult();
            }
         }).start();
      }

      // The branches that fall through end here with a repaint, so the change shows without
      // waiting for the next frame.
      this.repaint();
   }

   /**
    * Counts a sent message and decides what follows. The count lives in record 9; the target is 3
    * without midlet.isFile and GameConfig.needCount with it. When the count reaches the target the
    * menu fades out into the game; otherwise a send dialog asks for the next message. A failed
    * send shows a confirm-only notice. smsFinished is cleared first, so the next wait blocks until
    * the next send completes.
    */
   public final void onSmsResult() {
      if(!this.midlet.isFile) {
         this.messageText = null;
         this.messageText = "\u6b63\u5728\u53d1\u9001\uff0c\u8bf7\u7a0d\u7b49";
         this.midlet.smsFinished = false;
         if(!this.midlet.smsSent) {
            this.messageText = null;
            this.messageText = "\u77ed\u4fe1\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u77ed\u4fe1\u8bbe\u7f6e\u662f\u5426\u6b63\u786e\uff01";
            this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
            return;
         }

         int sentCount = this.midlet.readRecord(9);
         ++sentCount;
         MyMidlet.saveRecord(9, sentCount);
         // With one earlier message, this send makes 2 and leaves 1, so the send dialog asks
         // again. At 3 the remainder is 0 and the level starts.
         int remaining = 3 - sentCount;
         if(remaining == 0) {
            this.leavingMenu = true;
            this.slidingOut = false;
            this.startFadeOut();
            return;
         }

         this.messageText = null;
         this.midlet.smsSent = false;
         this.messageText = "\u4f60\u5df2\u53d1\u9001" + sentCount + "\u6761\u77ed\u4fe1,\u8fd8\u5269" + remaining + "\u6761\u77ed\u4fe1\u672a\u53d1\u9001,\u70b9\u51fb\u201c\u53d1\u9001\u77ed\u4fe1\u201d\u53d1\u9001\u4e0b\u4e00\u6761\u77ed\u4fe1";
         this.showDialog(this.messageText.toCharArray(), MessageBox.sendReturnLabels, 0, 1, 0);
      } else {
         this.messageText = null;
         this.messageText = "\u6b63\u5728\u53d1\u9001\uff0c\u8bf7\u7a0d\u7b49";
         this.midlet.smsFinished = false;
         if(this.midlet.smsSent) {
            // Same counting, but against GameConfig.needCount, and here the success case is tested
            // first.
            int sentCount = this.midlet.readRecord(9);
            ++sentCount;
            MyMidlet.saveRecord(9, sentCount);
            int remaining = GameConfig.needCount - sentCount;
            if(remaining == 0) {
               this.leavingMenu = true;
               this.slidingOut = false;
               this.startFadeOut();
               return;
            }

            this.messageText = null;
            this.midlet.smsSent = false;
            this.messageText = "\u4f60\u5df2\u53d1\u9001" + sentCount + "\u6761\u77ed\u4fe1,\u8fd8\u5269" + remaining + "\u6761\u77ed\u4fe1\u672a\u53d1\u9001,\u70b9\u51fb\u201c\u53d1\u9001\u77ed\u4fe1\u201d\u53d1\u9001\u4e0b\u4e00\u6761\u77ed\u4fe1";
            this.showDialog(this.messageText.toCharArray(), MessageBox.sendReturnLabels, 0, 1, 0);
         } else {
            this.messageText = null;
            this.messageText = "\u77ed\u4fe1\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u77ed\u4fe1\u8bbe\u7f6e\u662f\u5426\u6b63\u786e\uff01";
            this.showDialog(this.messageText.toCharArray(), MessageBox.confirmLabels, 0, 1, 0);
         }
      }
   }

   /**
    * While the SMS flow runs, returning to the canvas changes nothing. Otherwise a canvas that was
    * deactivated while hidden comes back paused: pendingRestore makes paint draw the pause image,
    * and active stays false until the right soft key resumes.
    */
   public final void showNotify() {
      if(this.smsState == 4) {
         return;
      }

      if(!this.active) {
         this.pendingRestore = true;
      }
   }

   /**
    * Stops repainting when the canvas is hidden, except during the SMS flow, and drops the sound
    * player reference if music is on. handleRightSoftKey fetches a new player on resume.
    */
   public final void hideNotify() {
      if(this.smsState == 4) {
         return;
      }

      this.active = false;
      if(this.midlet.musicOn) {
         this.midlet.soundPlayer = null;
      }
   }
}
