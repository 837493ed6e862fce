package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 18 and 19: each map's boss, stage clear and the final screen, through three levels of one
 * suite. The stage script is run out by setting its state to 1, which makes pauseFor return at
 * once; the lives are raised so the plane survives the rush of waves.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BossTest {
	private static Suite s;
	private static Object game;

	@BeforeClass
	public static void start() throws Exception {
		s = Suite.startInLevel(0, 0, 0, 0, 0);
		game = s.current();
	}

	/** The first wave tells the script apart: the long one opens with the wing-flash wave. */
	private void assertScript(boolean longScript) throws Exception {
		Object script = s.get(game, "taskController");
		Suite.waitUntil("the first wave", 8000, () -> s.get(script, "dropWave") != null || s.get(script, "enemyWave") != null);
		assertEquals(longScript, s.get(script, "enemyWave") != null);
	}

	/** Runs the script out, waits for the boss's first attack, then lets the plane's shots finish it. */
	private void fightBoss(Callable<Boolean> attacking) throws Exception {
		s.set("GameScreen", "lives", 99);
		s.set(s.get(game, "taskController"), "state", 1);
		Object boss = s.get(game, "bossSprite");
		Suite.waitUntil("the boss", 30000, () -> (Boolean) s.call(boss, "isVisible") && s.flag(boss, "active"));
		Suite.waitUntil("the boss to attack", 20000, attacking);
		s.set(boss, "hits", s.num(boss, "hitLimit") - 1);
		Suite.waitUntil("the boss to die", 20000, () -> !s.flag(boss, "alive"));
		Suite.waitUntil("the blast", 5000, () -> s.flag(game, "explosionActive"));
	}

	private void clearStage(int nextMap, int level) throws Exception {
		int score = s.num(game, "score");
		Suite.waitUntil("the weapon shop", 60000, () -> "GameCanvas2".equals(s.screen()) && s.phase() == 3);
		assertEquals(nextMap, s.num("com.MyMidlet", "mapIndex"));
		assertEquals(level, s.num("GameScreen", "level"));
		assertEquals(nextMap, s.call("RecordStoreUtil", "read", 1, "GAME"));
		assertEquals(s.num("GameCanvas2", "gold"), s.call("RecordStoreUtil", "read", 2, "GAME"));
		assertTrue("two 5000 bonuses carry into the gold", s.num("GameCanvas2", "gold") >= score + 10000);
		assertEquals(level, s.call("RecordStoreUtil", "read", 3, "GAME"));
		Suite.waitUntil("the slots", 10000, () -> s.flag(s.current(), "slideInDone"));
		s.buyAll(0, 0, 0, 0, 0);
		game = s.startLevelPaid();
	}

	private int[][] array(String name) throws Exception {
		return (int[][]) s.get(s.get(game, "bossSprite"), name);
	}

	@Test
	public void a_mapOneRunsTheShortScriptAndItsBossFallsToTheStageClear() throws Exception {
		assertScript(false);
		fightBoss(() -> array("ringShots")[60][0] == 1 && array("ringShots")[0][2] == 1);
		clearStage(2, 2);
	}

	@Test
	public void b_mapTwoRunsTheLongScriptAndItsBossVolleys() throws Exception {
		assertScript(true);
		fightBoss(() -> ((int[][][]) s.get(s.get(game, "bossSprite"), "leftWaves"))[9][0][0] == 1);
		clearStage(3, 3);
	}

	@Test
	public void c_afterLevelSixTheFinalScreenLeadsToTheTitle() throws Exception {
		assertScript(false);
		s.set("GameScreen", "level", 6);
		fightBoss(() -> array("shotsA")[9][0] == 1);
		Suite.waitUntil("the final screen", 20000, () -> s.get(game, "loseBannerSprites") != null);
		assertNull("no win banner after level 6", s.get(game, "winBannerSprites"));
		Suite.waitUntil("the title", 15000, () -> "GameCanvas2".equals(s.screen()) && s.phase() == 0);
		assertNotNull(s.current());
		assertTrue(s.flag(s.current(), "slidingOut"));
	}
}
