/*
 * Flies five sprites in a staggered climb and drop from a row two thirds down the screen, as a
 * one-shot task on its own thread. startThread launches run only while state is 2. run places all
 * five sprites at one edge. For twice screenHeight steps, each sprite in turn joins a diagonal
 * climb, flips and falls straight down until it leaves the bottom of the screen; its own Runnable
 * starts as it flips. The work happens under the sprite array's lock. It stops early if state
 * becomes 1 or gameState becomes 2. Otherwise it ends by clearing transforms and calling reset,
 * which sets state to 1 and drops the thread and game references.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class SpriteSlider implements FrameTask {

    /**
     * The task starts in state 2, the only state in which startThread will launch it.
     */
    public SpriteSlider(GameScreen ref, ActorSprite[] sFs, boolean right) {
        this.game = ref;
        sprites = sFs;
        fromRight = right;
        state = 2;
    }

    public final void run() {
        if (game.gameState == 2)
            return;
        // Vertical pixels per step; horizontal movement is one pixel per step.
        int speed = 2;
        // Holding the array's lock makes any other code that locks the same array wait until this
        // flight ends or returns early.
        synchronized (sprites) {
            // For screenHeight 320 the row is 213.
            int row = game.screenHeight * 2 / 3;
            int direction;
            int firstpos;
            // When fromRight is true, every sprite starts one sprite width left of the screen and
            // moves right one pixel per step. Otherwise each starts at x equal to screenWidth and
            // moves left.
            if (fromRight) {
                direction = 1;
                firstpos = sprites[0].getWidth();
            } else {
                direction = -1;
                firstpos = game.screenWidth;
            }

            for (int i = 0; i < 5; i++) {
                if (fromRight) {
                    sprites[i].setPosition(-firstpos, row);
                } else {
                    sprites[i].setPosition(firstpos, row);
                }
                sprites[i].setVisible(true);
                sprites[i].active = true;
            }
            for (int i = 0; i < game.screenHeight * 2; i++) {
                frameStart = System.currentTimeMillis();
                // Other code can set the public state to 1 to stop the flight. Returning here, or
                // on gameState 2, skips the transform clearing and the reset call at the end.
                if (state == 1)
                    return;
                if (game.gameState == 2)
                    return;

                while (game.paused) {
                    try {
                        Thread.sleep(60);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // As each sprite reaches its flip step, its own Runnable starts on a new thread
                // with mode 2, but only if the sprite is still active. For screenHeight 320 the
                // flip steps are 106, 128, 149, 170 and 192.
                if (sprites[0].active) {
                    if (i == game.screenHeight * 5 / 15) {
                        Thread thread = new Thread(sprites[0]);
                        sprites[0].mode = 2;
                        thread.start();
                    }
                }
                if (sprites[1].active) {
                    if (i == game.screenHeight * 6 / 15) {
                        Thread thread = new Thread(sprites[1]);
                        sprites[1].mode = 2;
                        thread.start();
                    }
                }
                if (sprites[2].active) {
                    if (i == game.screenHeight * 7 / 15) {
                        Thread thread = new Thread(sprites[2]);
                        sprites[2].mode = 2;
                        thread.start();
                    }
                }
                if (sprites[3].active) {
                    if (i == game.screenHeight * 8 / 15) {
                        Thread thread = new Thread(sprites[3]);
                        sprites[3].mode = 2;

                        thread.start();
                    }
                }
                if (sprites[4].active) {
                    if (i == game.screenHeight * 9 / 15) {
                        Thread thread = new Thread(sprites[4]);
                        sprites[4].mode = 2;
                        thread.start();
                    }
                }

                // Sprite k climbs from phase k through phase k+4, each phase being screenHeight/15
                // steps. On each step it moves direction pixels across and speed pixels up. The
                // bounds are strict, so no sprite moves on an exact phase boundary step. For
                // screenHeight 320, sprite 0 moves on 102 of steps 0 to 105 and rises 204 pixels,
                // from y 213 to y 9.
                if (i < game.screenHeight * 1 / 15) {
                    sprites[0].move(direction, -speed);
                }

                if (i > game.screenHeight * 1 / 15 && i < game.screenHeight * 2 / 15) {
                    sprites[0].move(direction, -speed);
                    sprites[1].move(direction, -speed);
                }

                if (i > game.screenHeight * 2 / 15 && i < game.screenHeight * 3 / 15) {
                    sprites[0].move(direction, -speed);
                    sprites[1].move(direction, -speed);
                    sprites[2].move(direction, -speed);
                }

                if (i > game.screenHeight * 3 / 15 && i < game.screenHeight * 4 / 15) {
                    sprites[0].move(direction, -speed);
                    sprites[1].move(direction, -speed);
                    sprites[2].move(direction, -speed);
                    sprites[3].move(direction, -speed);
                }

                if (i > game.screenHeight * 4 / 15 && i < game.screenHeight * 5 / 15) {
                    sprites[0].move(direction, -speed);
                    sprites[1].move(direction, -speed);
                    sprites[2].move(direction, -speed);
                    sprites[3].move(direction, -speed);
                    sprites[4].move(direction, -speed);
                }

                // At its flip step a sprite takes the mirrored and rotated transform. From the
                // next step it falls straight down speed pixels per step.
                if (i == game.screenHeight * 5 / 15) {
                    sprites[0].setTransform(Sprite.TRANS_MIRROR_ROT180);
                }

                if (i > game.screenHeight * 5 / 15 && i < game.screenHeight * 6 / 15) {
                    sprites[0].move(0, speed);
                    sprites[1].move(direction, -speed);
                    sprites[2].move(direction, -speed);
                    sprites[3].move(direction, -speed);
                    sprites[4].move(direction, -speed);
                }

                if (i == game.screenHeight * 6 / 15) {
                    sprites[1].setTransform(Sprite.TRANS_MIRROR_ROT180);
                }

                if (i > game.screenHeight * 6 / 15 && i < game.screenHeight * 7 / 15) {
                    sprites[0].move(0, speed);
                    sprites[1].move(0, speed);
                    sprites[2].move(direction, -speed);
                    sprites[3].move(direction, -speed);
                    sprites[4].move(direction, -speed);
                }

                if (i == game.screenHeight * 7 / 15) {
                    sprites[2].setTransform(Sprite.TRANS_MIRROR_ROT180);
                }

                if (i > game.screenHeight * 7 / 15 && i < game.screenHeight * 8 / 15) {
                    sprites[0].move(0, speed);
                    sprites[1].move(0, speed);
                    sprites[2].move(0, speed);
                    sprites[3].move(direction, -speed);
                    sprites[4].move(direction, -speed);
                }

                if (i == game.screenHeight * 8 / 15) {
                    sprites[3].setTransform(Sprite.TRANS_MIRROR_ROT180);
                }

                if (i > game.screenHeight * 8 / 15 && i < game.screenHeight * 9 / 15) {
                    sprites[0].move(0, speed);
                    sprites[1].move(0, speed);
                    sprites[2].move(0, speed);
                    sprites[3].move(0, speed);
                    sprites[4].move(direction, -speed);
                }

                if (i == game.screenHeight * 9 / 15) {
                    sprites[4].setTransform(Sprite.TRANS_MIRROR_ROT180);
                }

                if (i > game.screenHeight * 9 / 15
                        && i < game.screenHeight * 10 / 15) {
                    sprites[0].move(0, speed);
                    sprites[1].move(0, speed);
                    sprites[2].move(0, speed);
                    sprites[3].move(0, speed);
                    sprites[4].move(0, speed);
                }

                // Past step 10/15 of screenHeight, a sprite keeps falling until its y passes
                // screenHeight. It is then marked inactive and left where it is.
                if (i > game.screenHeight * 10 / 15) {
                    if (sprites[0].getY() > game.screenHeight) {
                        sprites[0].active = false;
                    } else {
                        sprites[0].move(0, speed);
                    }
                    if (sprites[1].getY() > game.screenHeight) {
                        sprites[1].active = false;
                    } else {
                        sprites[1].move(0, speed);
                    }
                    if (sprites[2].getY() > game.screenHeight) {
                        sprites[2].active = false;
                    } else {
                        sprites[2].move(0, speed);
                    }
                    if (sprites[3].getY() > game.screenHeight) {
                        sprites[3].active = false;
                    } else {
                        sprites[3].move(0, speed);
                    }
                    if (sprites[4].getY() > game.screenHeight) {
                        sprites[4].active = false;
                    } else {
                        sprites[4].move(0, speed);
                    }
                }
                // A step that finished in under 13 ms sleeps out the rest, so steps take at least
                // about 13 ms.
                frameTime = System.currentTimeMillis() - frameStart;
                if (frameTime < 13) {
                    synchronized (this) {
                        try {
                            Thread.sleep(13 - frameTime);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Clears the flip transforms so the sprites are drawn normally when reused.
            sprites[0].setTransform(Sprite.TRANS_NONE);
            sprites[1].setTransform(Sprite.TRANS_NONE);
            sprites[2].setTransform(Sprite.TRANS_NONE);
            sprites[3].setTransform(Sprite.TRANS_NONE);
            sprites[4].setTransform(Sprite.TRANS_NONE);
            reset();
        }
    }

    /**
     * Sets state to 1 so startThread will not launch this task again, and drops the references so
     * the screen and thread can be collected.
     */
    private void reset() {
        state = 1;
        thread = null;
        game = null;
        frameTime = 0l;
        frameStart = 0l;
        System.gc();
    }

    public final void startThread() {
        if (state == 2) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public GameScreen game;

    /**
     * Set by startThread and cleared by reset.
     */
    public Thread thread;

    public ActorSprite[] sprites;

    public boolean fromRight;

    /**
     * 2 means ready to launch; 1 means finished or asked to stop. run checks it on each step.
     */
    public int state;

    public long frameStart;

    public long frameTime;
}
