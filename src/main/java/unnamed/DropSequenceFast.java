/*
 * Drops three pairs of sprites and shadows from above the top edge at 2 px per frame, each pair in
 * its own column, and starts each pair's mode-1 thread at its own frame count. The loop holds the
 * sprites array lock, waits while view.paused and quits when gameState is 2. A pair that loses
 * either member is hidden and replaced by a pit sprite from view's shared ring of ten, moving 1 px
 * per frame. At the end claimed pits are hidden and all pairs deactivated. Nothing here sets state
 * to 1, so every start call launches a new run.
 */
package unnamed;

// 三个精灵与影子一起降落，失效后改用坑位精灵继续下移(坑位精灵循环使用，共10个)
public final class DropSequenceFast implements FrameTask {
    public PlayerBullet shadows[];
    private int state;// 2 就绪，可启动；1 不再执行
    public PlayerBullet sprites[];
    public long frameStart;
    public long frameDuration;
    public GameScreen view;

    public DropSequenceFast(GameScreen view, PlayerBullet bullets[], PlayerBullet shadows[], boolean mirrored) {
        this.view = view;
        sprites = bullets;
        this.shadows = shadows;
        state = 2;
    }
    public Thread thread;

    public final void run() {
        if (state == 1) {
            return;
        }
        if(view.gameState == 2)
            return;
        System.out.println(Runtime.getRuntime().freeMemory());
        synchronized (sprites) {
            int sx = 0;
            int sy = 0;
            // Shadow columns start at screenHeight/5 and are spaced tileSize + 10 apart. Rows are
            // stacked above the top edge at steps of height + 10.
            for (int i = 0; i < 3; i++) {
                // With screenHeight 200, tileSize 20 and height 20, shadows start at x 40, 70, 100
                // and y -30, -60, -90; each main sprite sits 5 px higher.
                sx = view.screenHeight / 5+ i * (view.currentMap.tileSize + 10);
                sy = -(i + 1) * (sprites[i].getHeight() + 10);
                sprites[i].setPosition(sx - shadows[0].getWidth() / 2 + 5, sy - 5);
                sprites[i].setVisible(true);
                sprites[i].active = true;
                shadows[i].setPosition(sx, sy);
                shadows[i].setVisible(true);
                shadows[i].active = true;
            }
            int speedY = 2;
            {
                boolean pitTaken[] = null;
                int pit[] = null;
                pitTaken = new boolean[3];
                pit = new int[]{-1, -1, -1};
                // Runs screenHeight + 3 * (height + 10) frames; screenHeight 200 and height 20
                // give 290 frames, or 580 px of travel at 2 px per frame.
                for (int t = 0; t < view.screenHeight + (sprites[0].getHeight() + 10) * 3; t++) {
                    frameStart = System.currentTimeMillis();
                    if(view.gameState == 2)
                        return;
                    if (state == 1) //该任务已停止，不再执行
                    {
                        return;
                    }
                    while (view.paused) {
                        try {
                            Thread.sleep(60L);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                    }
                    for (int i = 0; i < 3; i++) {
                        // If either member was cleared elsewhere, both are marked inactive and
                        // hidden so the move step treats the pair as lost.
                        if (!shadows[i].active | !sprites[i].active) {
                            shadows[i].active = false;
                            sprites[i].active = false;
                            shadows[i].setVisible(false);
                            sprites[i].setVisible(false);
                        }
                        int dir = view.directionTo(shadows[i]);
                        sprites[i].setFrame(dir);
                    }
                    // With screenHeight 200 the pairs fire at frames 50, 60 and 70; a pair
                    // inactive on its exact frame never fires.
                    if (sprites[0].active && shadows[0].active && t == (5 * view.screenHeight) / 20) {
                        sprites[0].mode = 1;
                        new Thread(sprites[0]).start();
                    }
                    if (sprites[1].active && shadows[1].active && t == (6 * view.screenHeight) / 20) {
                        sprites[1].mode = 1;
                        new Thread(sprites[1]).start();
                    }
                    if (sprites[2].active && shadows[2].active && t == (7 * view.screenHeight) / 20) {
                        sprites[2].mode = 1;
                        new Thread(sprites[2]).start();
                    }
                    for (int i = 0; i < 3; i++) {
                        if (sprites[i].active && shadows[i].active) {
                            sprites[i].move(0, speedY);
                            shadows[i].move(0, speedY);
                        } else {
                            // A pit moves 1 px per frame, half the speed of a live pair.
                            if (pitTaken[i]) {
                                view.pitSprites[pit[i]].move(0, 1);
                            } else {
                                pitTaken[i] = true;
                                // pitIndex lives on view and wraps before use, keeping slots in 0
                                // to 9.
                                if (view.pitIndex == 10) {
                                    view.pitIndex = 0;
                                }
                                pit[i] = view.pitIndex;
                                view.pitIndex++;

                                view.pitSprites[pit[i]].setVisible(true);
                                view.pitSprites[pit[i]].setPosition(sprites[i].getX(), sprites[i].getY());
                            }
                        }
                    }
                    frameDuration = System.currentTimeMillis() - frameStart;
                    // A 10 ms frame sleeps 35 ms, pacing frames near 45 ms.
                    if (frameDuration < 35L) {
                        synchronized (this) {
                            try {
                                Thread.sleep(45L - frameDuration);
                            } catch (Exception e) {
                            }
                        }
                    }

                }
                for (int i = 0; i < 3; i++) {
                    if (pit[i] != -1) {
                        view.pitSprites[pit[i]].setVisible(false);
                    }
                }
                // Pairs are deactivated here but their visibility is left as it was.
                for (int i = 0; i < 3; i++) {
                    sprites[i].active = false;
                    shadows[i].active = false;
                }
            }

        }
    }

    /**
     * A new thread is made on every call, since state stays 2.
     */
    public final void start() {
        if (state == 2) {
            thread = new Thread(this);
            thread.start();
        }
    }
}
