/*
 * Drops three pairs, a main sprite from sprites with its partner in shadows, from above the top
 * edge at 1 px per frame, setting each main sprite's frame from view.directionTo of its shadow. A
 * pair that loses either member is hidden and replaced by a pit sprite taken from view's ring of
 * ten. The loop holds the sprites array lock, waits while view.paused, and quits when gameState is
 * 2 or state is 1. At the end it hides the pits it claimed, deactivates every pair and calls
 * release.
 */
package unnamed;

// 三个精灵与影子一起降落，失效后改用坑位精灵继续下移(坑位精灵循环使用，共10个)
// 降落帧动画需要位移、切换帧
public final class DropSequence implements FrameTask {
    /**
     * Once run finishes, release sets state to 1, so both run and start return early and the task
     * never runs again.
     */
    public PlayerBullet shadows[] = null;
    public int state;// 2 就绪，可启动；1 已释放，不再执行
    public PlayerBullet sprites[] = null; //主精灵
    public long frameStart = 0L;
    public long frameDuration = 0L;
    public GameScreen view;
    public boolean mirrored;

    public DropSequence(GameScreen view, PlayerBullet bullets[], PlayerBullet shadows[], boolean mirrored) {
        this.view = view;
        sprites = bullets;
        this.shadows = shadows;
        this.mirrored = mirrored;
        state = 2;
    }
    public Thread thread;

    public final void run() {
        if (state == 1) {
            return;
        }
        if (view.gameState == 2)
            return;
        // Prints free heap memory to standard output on each run.
        System.out.println(Runtime.getRuntime().freeMemory());
        synchronized (sprites) {


            // When mirrored, the loop replaces this column with one per sprite at (i + 3) *
            // (tileSize + 10). For tileSize 20 that gives x = 90, 120 and 150.
            int sx = view.currentMap.tileSize * 6;
            if (mirrored) {
                sx = view.currentMap.tileSize;
            }
            // Unmirrored, every pair shares x = 6 * tileSize. Rows stack above the top edge, so
            // with a 20 px sprite the shadows start at y -30, -60 and -90 and each main sprite
            // sits 5 px higher.
            for (int i = 0; i < 3; i++) {
                if(mirrored)
                sx =  (i + 3)*(view.currentMap.tileSize + 10);
                int sy = (i + 1) * (sprites[i].getHeight() + 10);
                sprites[i].setPosition(sx - shadows[0].getWidth() / 2 + 5, -sy - 5);
                sprites[i].setVisible(true);
                sprites[i].active = true;
                shadows[i].setPosition(sx, -sy);
                shadows[i].setVisible(true);
                shadows[i].active = true;
            }
            // Equal speeds keep each shadow at a fixed offset from its sprite.
            int speedYshadow = 1;
            int speedYSprite = 1;
            {
                boolean pitTaken[] = null;
                int pit[] = null;
                pitTaken = new boolean[3];
                pit = new int[]{-1, -1, -1};
                // The frame count is screenHeight + 5 * (height + 10); with screenHeight 208 and
                // height 20 that is 358 frames, taking the top pair from y -90 to 268.
                for (int t = 0; t < view.screenHeight + (sprites[0].getHeight() + 10) * 5; t++) {
                    frameStart = System.currentTimeMillis();
                    if (state == 1) //该任务已被释放，不再执行
                    {
                        return;
                    }
                    if (view.gameState == 2)
                        return;
                    while (view.paused) {
                        try {
                            Thread.sleep(60L);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                    }

                    for (int i = 0; i < 3; i++) {
                        // The non-short-circuit | reads both flags; if either was cleared
                        // elsewhere, both members are marked inactive and hidden, and the move
                        // step below treats the pair as lost.
                        if (!shadows[i].active | !sprites[i].active) {
                            shadows[i].active = false;
                            sprites[i].active = false;
                            shadows[i].setVisible(false);
                            sprites[i].setVisible(false);
                        }
                        int dir = view.directionTo(shadows[i]);
                        sprites[i].setFrame(dir);
                    }
                   

                    // All three tests use sprites[2]'s y, so every live pair starts its mode-5
                    // thread on the same frame, as sprites[2] moving 1 px per frame reaches
                    // screenHeight/6 and later 2 * screenHeight/3.
                    if (sprites[0].active && shadows[0].active && (sprites[2].getY() == view.screenHeight / 6 || sprites[2].getY() == view.screenHeight * 2 / 3)) {
                        sprites[0].mode = 5;
                        // Each trigger runs the sprite on a new Thread.
                        new Thread(sprites[0]).start();
                    }
                    if (sprites[1].active && shadows[1].active && (sprites[2].getY() == view.screenHeight / 6 || sprites[2].getY() == view.screenHeight * 2 / 3)) {
                        sprites[1].mode = 5;
                        new Thread(sprites[1]).start();
                    }
                    if (sprites[2].active && shadows[2].active && (sprites[2].getY() == view.screenHeight / 6 || sprites[2].getY() == view.screenHeight * 2 / 3)) {
                        sprites[2].mode = 5;
                        new Thread(sprites[2]).start();
                    }

                    for (int i = 0; i < 3; i++) {
                        if (sprites[i].active && shadows[i].active) {
                            sprites[i].move(0, speedYSprite);
                            shadows[i].move(0, speedYshadow);

                        } else {
                            // pitTaken[i] means pair i already holds a pit slot. On the first lost
                            // frame it takes the next pitIndex, wrapping 10 to 0, and places the
                            // pit sprite where the pair stopped. After that the pit sprite moves
                            // down 1 px per frame.
                            if (pitTaken[i]) {
                                view.pitSprites[pit[i]].move(0, 1);
                            } else {
                                pitTaken[i] = true;
                                // pitIndex is kept on view and shared by every sequence; wrapping
                                // before use keeps slots in 0 to 9.
                                if (view.pitIndex == 10) {
                                    view.pitIndex = 0;
                                }
                                pit[i] = view.pitIndex;
                                view.pitIndex++;

                                view.pitSprites[pit[i]].setVisible(true);
                                // The pit appears where the main sprite stopped, not the shadow.
                                view.pitSprites[pit[i]].setPosition(sprites[i].getX(), sprites[i].getY());
                            }
                        }
                    }
                    frameDuration = System.currentTimeMillis() - frameStart;
                    // A 15 ms frame sleeps 30 ms, pacing the drop near 45 ms per frame.
                    if (frameDuration < 80) {
                        synchronized (this) {
                            try {
                                Thread.sleep(45L - frameDuration);
                            } catch (Exception e) {
                            }
                        }
                    }

                }
                // Only slots this run claimed are hidden; pairs that stayed live hold -1.
                for (int i = 0; i < 3; i++) {
                    if (pit[i] != -1) {
                        view.pitSprites[pit[i]].setVisible(false);
                    }
                }
                for (int i = 0; i < 3; i++) {
                    sprites[i].active = false;
                    shadows[i].active = false;
                }
                // release nulls the sprites field inside the block, but the lock was taken on the
                // array reference read at entry, so the monitor is unaffected.
                release();
            }

        }
    }

    /**
     * Drops all references and sets state to 1, so later run or start calls do nothing.
     */
    private void release() {
        state = 1;
        sprites = null;
        shadows = null;
        frameStart = 0L;
        frameDuration = 0L;
        thread = null;
        view = null;
        System.gc();
    }

    public final void start() {
        // After release state is 1, so a later call starts nothing.
        if (state == 2) {
            thread = new Thread(this);
            thread.start();
        }
    }
}
