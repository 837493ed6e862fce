/*
 * Starts one of four shot patterns for the player, picked in dispatchPattern by
 * DirectionalSprite.mode. Each start method replaces game.player.timer with a new Timer and
 * schedules a spawner task and a mover task on it, both starting with no delay. The spawner builds
 * a group of rows around the player's horizontal centre, 20 pixels above its reference y, and
 * appends the group to game.player.volleys, or it empties volleys while DirectionalSprite.running
 * is false. The mover lowers each row's y by 15 per tick and removes a group once its checked rows
 * have a negative y. GameCanvas2.firepowerChoice picks the row layout, and in modes 3 and 4 it
 * also picks the movement.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives the player's shot patterns. Each pattern puts two tasks on a fresh Timer: one adds shot
 * groups to game.player.volleys, the other moves them and drops them. An element is an int[3] in
 * mode 1 and an int[n][3] (n = 2, 4 or 6) in modes 2 to 4. Each row holds x, y and a flag that
 * starts at 0 and is set to 1 by PlayerBullet on a hit. PlayerBullet casts elements by
 * DirectionalSprite.mode, so every element's shape must match the mode.
 */
public final class PatternSpawner {
    /**
     * Gives the tasks the player, with its volleys vector and timer, and playerBulletImage, whose
     * size is used to place rows.
     */
    public GameScreen game;
    /**
     * Walk cursor for the movers of modes 1, 2 and 4; it is a field so the anonymous tasks can
     * assign it. Every mover scheduled through this instance shares it, and each tick resets it to
     * 0.
     */
    public int index;

    /**
     * Only stores the screen; no timer starts until dispatchPattern is called.
     */
    public PatternSpawner(GameScreen game) { this.game = game; }

    /**
     * A mode outside 1 to 4 matches no case, so no timer is created and volleys is left as it is.
     */
    public final void dispatchPattern() {
        switch (DirectionalSprite.mode) {
            case 1 -> startSingleShot();
            case 2 -> startDoubleShot();
            case 3 -> startQuadShot();
            case 4 -> startSixShot();
        }
    }

    /**
     * A java.util.Timer runs all its tasks on one background thread, so the spawner and the mover
     * never run at the same time. The game thread still reads volleys concurrently, and Vector only
     * locks each single call.
     */
    private synchronized void startSingleShot() {
        this.game.player.timer = null;
        this.game.player.timer = new Timer();
        // adds a new shot periodically while running, clears all shots otherwise
        TimerTask task = new TimerTask() {
            public final void run() {
                if (DirectionalSprite.running) {
                    int[] item = new int[3];

                    // Centres the shot image on the player: with x 100, player width 30 and image
                    // width 6, x = 100 + 15 - 3 = 112.
                    item[0] = game.player.getX() + game.player.getWidth() / 2 - game.playerBulletImage.getWidth() / 2;
                    // Starts 20 pixels above the reference y; the mover then lifts it 15 pixels
                    // per tick.
                    item[1] = game.player.getRefPixelY() - 20;
                    item[2] = 0;

                    // Appended at the end, while the mover walks from index 0.
                    game.player.volleys.addElement(item);
                } else {
                    // While not running, every spawner tick empties volleys, so shots in flight
                    // vanish instead of finishing their climb.
                    game.player.volleys.removeAllElements();
                }
            }
        };
        // A new shot every 190 ms from the start; with the 50 ms mover that is about 3.8 ticks, so
        // shots are roughly 57 pixels apart.
        this.game.player.timer.schedule(task, 0L, 190L);

        // moves the shots upward and drops those that left the screen
        task = new TimerTask() {
            public final void run() {
                try {
                    index = 0;
                    // size() is read again on each pass, so removals inside the loop shorten the
                    // bound.
                    while (index < game.player.volleys.size()) {
                        int[] shot = (int[]) game.player.volleys.elementAt(index);
                        // A shot spawned at y 20 goes to 5 and then to -10, so it is removed on
                        // its second tick.
                        shot[1] -= 15;
                        // The next shot moves into index, so it is not skipped.
                        if (shot[1] < 0) {
                            game.player.volleys.removeElementAt(index--);
                        }
                        index ++;
                    }
                } catch (Exception e) {
                    System.out.println("子弹");
                }
            }
        };
        // A 50 ms period at 15 pixels per tick moves a shot about 300 pixels per second.
        this.game.player.timer.schedule(task, 0L, 50L);
    }

    private synchronized void startDoubleShot() {
        this.game.player.timer = null;
        this.game.player.timer = new Timer();
        TimerTask task = new TimerTask() {
            public final void run() {
                if (DirectionalSprite.running) {
                    int[][] item = new int[2][3];
                    // firepowerChoice is read on each spawner tick, so a change applies to the
                    // next group without restarting the timer.
                    switch (GameCanvas2.firepowerChoice) {
                        case 0:
                            // Choice 0 ignores the image size: with centre 115 the rows land at
                            // 118 and 112, six pixels apart.
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2 + 3;
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2 - 3;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            break;
                        case 1:
                            // Choices 1 and 2 build the same layout: the left row is one image
                            // width left of centre and the right row half a width right of it, so
                            // centre 115 and width 6 give 109 and 118.
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth();
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2
                                    + game.playerBulletImage.getWidth() / 2;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            break;
                        case 2:
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth();
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2
                                    + game.playerBulletImage.getWidth() / 2;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            break;
                    }
                    // For any other firepowerChoice every coordinate stays 0.
                    game.player.volleys.addElement(item);
                } else {
                    game.player.volleys.removeAllElements();
                }
            }
        };
        // Same 190 ms spawn rate as mode 1.
        this.game.player.timer.schedule(task, 0L, 190L);

        task = new TimerTask() {
            public final void run() {
                try {
                    index = 0;
                    while (index < game.player.volleys.size()) {
                        // Both rows rise 15 per tick; every layout in this mode gives the two rows
                        // the same y.
                        for (int i = 0; i < 2; ++i) {
                            int[][] shot = (int[][]) game.player.volleys.elementAt(index);
                            shot[i][1] -= 15;
                            // The group is removed only when both rows have y below 0.
                            if (shot[0][1] < 0 && shot[1][1] < 0) {
                                game.player.volleys.removeElementAt(index);
                            }
                        }
                        index ++;
                    }
                } catch (Exception e) {
                    System.out.println("子弹");
                }
            }
        };
        // 49 ms period, so this mover runs slightly faster than the one in mode 1.
        this.game.player.timer.schedule(task, 0L, 49L);
    }

    private synchronized void startQuadShot() {
        this.game.player.timer = null;
        this.game.player.timer = new Timer();
        TimerTask task = new TimerTask() {
            public final void run() {
                if (DirectionalSprite.running) {
                    // Rows 0 and 1 form the inner pair and rows 2 and 3 the outer pair.
                    int[][] item = new int[4][3];
                    switch (GameCanvas2.firepowerChoice) {
                        case 0:
                            // Choice 0: the inner rows sit at centre plus and minus 2 and the
                            // outer rows at plus and minus 7, 3 pixels lower (larger y), so they
                            // trail the inner pair.
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2 + 2;
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2 - 2;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            item[2][0] = game.player.getX() + game.player.getWidth() / 2 + 7;
                            item[2][1] = game.player.getRefPixelY() - 20 + 3;
                            item[2][2] = 0;
                            item[3][0] = game.player.getX() + game.player.getWidth() / 2 - 7;
                            item[3][1] = game.player.getRefPixelY() - 20 + 3;
                            item[3][2] = 0;
                            break;
                        case 1:
                            // Choice 1: rows 0 and 1 as in mode 2; row 2 is 10 pixels right of row
                            // 0 and row 3 is 6 pixels left of it, both 3 pixels lower. Centre 115
                            // and width 6 give 109, 118, 119 and 103.
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth();
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2
                                    + game.playerBulletImage.getWidth() / 2;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            item[2][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() + 10;
                            item[2][1] = game.player.getRefPixelY() - 20 + 3;
                            item[2][2] = 0;
                            item[3][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() - 6;
                            item[3][1] = game.player.getRefPixelY() - 20 + 3;
                            item[3][2] = 0;
                            break;
                        case 2:
                            // Choice 2: all four rows start on one y; rows 2 and 3 sit 5 pixels
                            // either side of row 0, so centre 115 and width 6 give 109, 118, 114
                            // and 104.
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth();
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2
                                    + game.playerBulletImage.getWidth() / 2;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            item[2][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() + 5;
                            item[2][1] = game.player.getRefPixelY() - 20;
                            item[2][2] = 0;
                            item[3][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() - 5;
                            item[3][1] = game.player.getRefPixelY() - 20;
                            item[3][2] = 0;
                            break;
                    }
                    game.player.volleys.addElement(item);
                } else {
                    game.player.volleys.removeAllElements();
                }
            }
        };
        // Spawns every 250 ms, slower than modes 1 and 2.
        this.game.player.timer.schedule(task, 0L, 250L);

        task = new TimerTask() {
            public final void run() {
                try {
                    // Uses a local counter instead of the index field; size() is read again on
                    // each pass.
                    for (int i = 0; i < game.player.volleys.size(); ++i) {
                        int[][] shot = (int[][]) game.player.volleys.elementAt(i);
                        // The choice is read on every tick, so groups already in flight change
                        // their movement if the choice changes.
                        if (GameCanvas2.firepowerChoice == 1 || GameCanvas2.firepowerChoice == 0) {
                            for (int j = 0; j < 4; ++j) {
                                shot[j][1] -= 15;
                                // Only the outer rows 2 and 3 are tested; in choices 0 and 1 they
                                // start 3 pixels lower, so they are the last to cross the top.
                                if (shot[3][1] < 0 && shot[2][1] < 0) {
                                    game.player.volleys.removeElementAt(i);
                                }
                            }
                        }
                        // the outer pair spreads sideways while rising
                        if (GameCanvas2.firepowerChoice == 2) {
                            shot[0][1] -= 15;
                            shot[1][1] -= 15;
                            // Row 2 moves 8 pixels left and row 3 moves 8 right per tick; from 114
                            // and 104 (centre 115, width 6) they pass each other after one tick,
                            // at 106 and 112, and then part by 16 pixels per tick.
                            shot[2][0] -= 8;
                            shot[2][1] -= 15;
                            shot[3][0] += 8;
                            shot[3][1] -= 15;
                            // The four rows share one y in this choice, so the whole group goes
                            // once rows 2 and 3 are above the top.
                            if (shot[2][1] < 0 && shot[3][1] < 0) {
                                game.player.volleys.removeElementAt(i);
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("子弹");
                }
            }
        };
        // A 60 ms period against 250 ms spawning puts groups about 4 ticks, roughly 62 pixels,
        // apart.
        this.game.player.timer.schedule(task, 0L, 60L);
    }

    private synchronized void startSixShot() {
        this.game.player.timer = null;
        this.game.player.timer = new Timer();
        TimerTask task;
        task = new TimerTask() {
            public final void run() {
                if (DirectionalSprite.running) {
                    // Three pairs: rows 0 and 1 are inner, rows 2 and 3 middle, rows 4 and 5
                    // outer.
                    int[][] item = new int[6][3];
                    switch (GameCanvas2.firepowerChoice) {
                        case 0:
                            // Choice 0: pairs at centre plus and minus 3, 7 and 11, each pair 3
                            // pixels lower than the one inside it, so the outer rows trail the
                            // inner ones.
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2 + 3;
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2 - 3;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            item[2][0] = game.player.getX() + game.player.getWidth() / 2 + 7;
                            item[2][1] = game.player.getRefPixelY() - 20 + 3;
                            item[2][2] = 0;
                            item[3][0] = game.player.getX() + game.player.getWidth() / 2 - 7;
                            item[3][1] = game.player.getRefPixelY() - 20 + 3;
                            item[3][2] = 0;
                            item[4][0] = game.player.getX() + game.player.getWidth() / 2 + 11;
                            item[4][1] = game.player.getRefPixelY() - 20 + 6;
                            item[4][2] = 0;
                            item[5][0] = game.player.getX() + game.player.getWidth() / 2 - 11;
                            item[5][1] = game.player.getRefPixelY() - 20 + 6;
                            item[5][2] = 0;
                            break;
                        case 1:
                            // Choice 1: rows 0 and 1 as in mode 2; rows 2 and 4 step right from
                            // row 0 by 10 and 17, and rows 3 and 5 step left from row 1 by 10 and
                            // 17, each step 3 pixels lower. Centre 115 and width 6 give 109, 118,
                            // 119, 108, 126 and 101.
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth();
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2
                                    + game.playerBulletImage.getWidth() / 2;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            item[2][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() + 10;
                            item[2][1] = game.player.getRefPixelY() - 20 + 3;
                            item[2][2] = 0;
                            item[3][0] = game.player.getX() + game.player.getWidth() / 2
                                    + game.playerBulletImage.getWidth() / 2 - 10;
                            item[3][1] = game.player.getRefPixelY() - 20 + 3;
                            item[3][2] = 0;
                            item[4][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() + 17;
                            item[4][1] = game.player.getRefPixelY() - 20 + 6;
                            item[4][2] = 0;
                            item[5][0] = game.player.getX() + game.player.getWidth() / 2
                                    + game.playerBulletImage.getWidth() / 2 - 17;
                            item[5][1] = game.player.getRefPixelY() - 20 + 6;
                            item[5][2] = 0;
                            break;
                        case 2:
                            // Choice 2: every row on one y; centre 115 and width 6 give x values
                            // of 109, 118, 112, 109, 121 and 100.
                            item[0][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth();
                            item[0][1] = game.player.getRefPixelY() - 20;
                            item[0][2] = 0;
                            item[1][0] = game.player.getX() + game.player.getWidth() / 2
                                    + game.playerBulletImage.getWidth() / 2;
                            item[1][1] = game.player.getRefPixelY() - 20;
                            item[1][2] = 0;
                            item[2][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() + 3;
                            item[2][1] = game.player.getRefPixelY() - 20;
                            item[2][2] = 0;
                            item[3][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth();
                            item[3][1] = game.player.getRefPixelY() - 20;
                            item[3][2] = 0;
                            item[4][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() + 12;
                            item[4][1] = game.player.getRefPixelY() - 20;
                            item[4][2] = 0;
                            item[5][0] = game.player.getX() + game.player.getWidth() / 2
                                    - game.playerBulletImage.getWidth() - 9;
                            item[5][1] = game.player.getRefPixelY() - 20;
                            item[5][2] = 0;
                            break;
                    }
                    game.player.volleys.addElement(item);
                } else {
                    game.player.volleys.removeAllElements();
                }
            }
        };
        // Same 250 ms spawn rate as mode 3.
        this.game.player.timer.schedule(task, 0L, 250L);

        task = new TimerTask() {
            public final void run() {
                try {
                    index = 0;
                    while (index < game.player.volleys.size()) {
                        int[][] shot = (int[][]) game.player.volleys.elementAt(index);
                        // Choices 0 and 1 move every row straight up by 15.
                        if (GameCanvas2.firepowerChoice == 1 || GameCanvas2.firepowerChoice == 0) {
                            for (int i = 0; i < 6; ++i) {
                                shot[i][1] -= 15;
                                // Rows 4 and 5 share a y and start lowest, and rows 2 and 3 share
                                // the next y, so this test waits for the trailing rows to leave
                                // the screen.
                                if (shot[3][1] < 0 && shot[2][1] < 0 && shot[5][1] < 0) {
                                    game.player.volleys.removeElementAt(index);
                                }
                            }
                        }
                        if (GameCanvas2.firepowerChoice == 2) {
                            // Choice 2: rows 0 and 1 rise straight up, while rows 2 and 4 also
                            // move 8 pixels left and rows 3 and 5 move 8 right per tick.
                            shot[0][1] -= 15;
                            shot[1][1] -= 15;
                            shot[2][0] -= 8;
                            shot[2][1] -= 15;
                            shot[3][0] += 8;
                            shot[3][1] -= 15;
                            shot[4][0] -= 8;
                            shot[4][1] -= 15;
                            shot[5][0] += 8;
                            shot[5][1] -= 15;
                            // All rows share one y in this choice, so testing rows 3 and 5 covers
                            // the whole group.
                            if (shot[3][1] < 0 && shot[5][1] < 0) {
                                game.player.volleys.removeElementAt(index);
                            }
                        }
                        index ++;
                    }
                } catch (Exception e) {
                    System.out.println("子弹");
                }
            }
        };
        // 60 ms period, the same as the mode 3 mover.
        this.game.player.timer.schedule(task, 0L, 60L);
    }
}
