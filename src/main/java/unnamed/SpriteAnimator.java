/*
 * Runs one flight of the five enemies in game.enemyGroupF on its own thread. run picks a random
 * side and lines the sprites up off screen in a diagonal queue. It then steps them: on each step
 * every sprite moves 4 pixels in the direction its frame gives, and frames change at set steps so
 * the group traces a loop. At set steps it also starts each sprite's own Runnable on a new thread.
 * The flight runs under the array's lock and ends by clearing every sprite's active flag; a
 * gameState of 2 ends it early, and paused stalls it.
 */
package unnamed;

import java.util.Random;

public final class SpriteAnimator extends Thread {

    /**
     * Keeps the screen whose state, sizes and sprite array the flight reads and changes.
     */
    public SpriteAnimator(GameScreen ref) {
        game = ref;
        r = new Random();
    }

    public final void run() {
        // A gameState of 2 stops the flight before it starts, and it is checked again on each
        // step.
        if (game.gameState == 2)
            return;
        // Holding the array's lock makes a second animator over the same group wait until this
        // flight ends. The lock is released after the active flags are cleared.
        synchronized (game.enemyGroupF) {
            // The remainder of nextInt is -1, 0 or 1, so abs gives 0 or 1.
            int randomInt = Math.abs(r.nextInt() % 2);
            // Enters from the top left
            if (randomInt == 0) {
                for (int i = 0; i < 5; i++) {
                    game.enemyGroupF[i].setVisible(true);
                    game.enemyGroupF[i].active = true;
                    game.enemyGroupF[i].setFrame(0);
                    // Sprite i sits i sprite widths plus 2i pixels left of the screen and i
                    // heights plus 3i pixels above it. For a 16-pixel sprite, sprite 0 starts at
                    // (0, 0) and sprite 2 at (-36, -38). Frame 0 sends them down and to the right.
                    game.enemyGroupF[i].setPosition(-game.enemyGroupF[0]
                            .getWidth()
                            * i - (2 * i), -game.enemyGroupF[0].getHeight() * i - (3 * i));
                }
            }
            // Enters from the top right
            if (randomInt == 1) {
                for (int i = 0; i < 5; i++) {
                    game.enemyGroupF[i].setVisible(true);
                    game.enemyGroupF[i].active = true;
                    game.enemyGroupF[i].setFrame(6);
                    // Mirrors the left entry past the right edge of the default screen width,
                    // starting on frame 6, which heads down and to the left. Mode 5 is set only on
                    // this side.
                    game.enemyGroupF[i].setPosition(GameScreen.DEFAULT_SCREEN_WIDTH +
                            game.enemyGroupF[0].getWidth() * i + (2 * i), -game.enemyGroupF[0].getHeight() * i - (3 * i));
                    game.enemyGroupF[i].mode = 5;
                }
            }
            // Runs for screenHeight plus five sprite heights steps, so the last queued sprite has
            // time to cross; for screenHeight 320 and 16-pixel sprites that is 400 steps.
            for (int i = 0; i < game.screenHeight + game.enemyGroupF[0].getHeight() * 5; i++) {
                frameStart = System.currentTimeMillis();
                // Returning here skips the loop after the flight, so the sprites keep their active
                // flags.
                if (game.gameState == 2)
                    return;
                // While paused, the step counter stands still, so the flight resumes at the same
                // point.
                while (game.paused) {
                    try {
                        sleep(60);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (randomInt == 0) {
                    for (int j = 0; j < 5; j++) {
                        moveSprite(game.enemyGroupF[j]);
                    }
                    // The sprites' own threads start one by one at fixed steps; for screenHeight
                    // 320 these are steps 32, 48, 64, 80 and 96.
                    if (i == game.screenHeight * 2 / 20) {
                        Thread t = new Thread(game.enemyGroupF[0]);
                        t.start();
                    }
                    if (i == game.screenHeight * 3 / 20) {
                        Thread t2 = new Thread(game.enemyGroupF[1]);
                        t2.start();
                    }
                    if (i == game.screenHeight * 4 / 20) {
                        Thread t3 = new Thread(game.enemyGroupF[2]);
                        t3.start();
                    }
                    if (i == game.screenHeight * 5 / 20) {
                        Thread t4 = new Thread(game.enemyGroupF[3]);
                        t4.start();
                    }
                    if (i == game.screenHeight * 6 / 20) {
                        Thread t5 = new Thread(game.enemyGroupF[4]);
                        t5.start();
                    }
                    // Turns each sprite through its frames, with sprite x lagging 6 steps behind
                    // sprite x-1 so they follow one path. For screenHeight 320, sprite 0 takes
                    // frame 1 at step 16, 2 at 24, 3 at 32, 4 at 40, 5 at 48, 6 at 56 and 7 at 64.
                    for (int x = 0; x < 5; x++) {
                        if (i == game.screenHeight * 2 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(1);
                        if (i == game.screenHeight * 3 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(2);
                        if (i == game.screenHeight * 4 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(3);
                        if (i == game.screenHeight * 5 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(4);
                        if (i == game.screenHeight * 6 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(5);
                        if (i == game.screenHeight * 7 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(6);
                        if (i == game.screenHeight * 8 / 40 +
                                x * 6) {
                            game.enemyGroupF[x].setFrame(7);
                        }
                    }
                }

                if (randomInt == 1) {
                    for (int j = 0; j < 5; j++) {
                        moveSprite(game.enemyGroupF[j]);
                    }
                    if (i == game.screenHeight * 2 / 20) {
                        Thread t = new Thread(game.enemyGroupF[0]);
                        t.start();
                    }
                    if (i == game.screenHeight * 3 / 20) {
                        Thread t2 = new Thread(game.enemyGroupF[1]);
                        t2.start();
                    }
                    if (i == game.screenHeight * 4 / 20) {
                        Thread t3 = new Thread(game.enemyGroupF[2]);
                        t3.start();
                    }
                    if (i == game.screenHeight * 5 / 20) {
                        Thread t4 = new Thread(game.enemyGroupF[3]);
                        t4.start();
                    }
                    if (i == game.screenHeight * 6 / 20) {
                        Thread t5 = new Thread(game.enemyGroupF[4]);
                        t5.start();
                    }
                    // Uses the same step numbers as the left entry but runs the frames from 5 down
                    // to 0 and then 7, so the loop turns the other way.
                    for (int x = 0; x < 5; x++) {
                        if (i == game.screenHeight * 2 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(5);
                        if (i == game.screenHeight * 3 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(4);
                        if (i == game.screenHeight * 4 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(3);
                        if (i == game.screenHeight * 5 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(2);
                        if (i == game.screenHeight * 6 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(1);
                        if (i == game.screenHeight * 7 / 40 +
                                x * 6)
                            game.enemyGroupF[x].setFrame(0);
                        if (i == game.screenHeight * 8 / 40 +
                                x * 6) {
                            game.enemyGroupF[x].setFrame(7);
                        }
                    }
                }
                // A step that finished in under 24 ms sleeps out the rest of 44 ms; a 10 ms step
                // sleeps 34 ms. A step of 24 ms or more gets no sleep.
                frameTime = System.currentTimeMillis() - frameStart;
                if (frameTime < 24) {
                    synchronized (this) {
                        try {
                            sleep(44 - frameTime);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Reached only when the flight ran all its steps; the lock is held until after these
            // flags are cleared.
            for (int j = 0; j < 5; j++) {
                game.enemyGroupF[j].active = false;
            }
        }
    }

    // Moves the sprite one step in the direction given by its frame.
    private static void moveSprite(ActorSprite sf) {
        // Frames 0 to 7 step through the eight compass directions, 4 pixels per axis: 0
        // down-right, 1 right, 2 up-right, 3 up, 4 up-left, 5 left, 6 down-left, 7 down. Any other
        // frame leaves the sprite where it is.
        switch (sf.getFrame()) {
            case 0:
                sf.move(4, 4);
                break;
            case 1:
                sf.move(4, 0);
                break;
            case 2:
                sf.move(4, -4);
                break;
            case 3:
                sf.move(0, -4);
                break;
            case 4:
                sf.move(-4, -4);
                break;
            case 5:
                sf.move(-4, 0);
                break;
            case 6:
                sf.move(-4, 4);
                break;
            case 7:
                sf.move(0, 4);
                break;
        }
    }

    public GameScreen game;

    /**
     * Picks the entry side for each run.
     */
    public Random r;

    /**
     * Start time of the current step in milliseconds, used with frameTime to pace the steps.
     */
    public long frameStart;

    public long frameTime;
}
