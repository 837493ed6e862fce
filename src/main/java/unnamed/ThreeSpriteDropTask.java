/*
 * Moves the three enemies in view.enemyGroupE down from just above the top edge for 2 *
 * screenHeight + 30 frames of about 60 ms, holding the array's lock. An enemy is shown and
 * activated when its y is 2 px below its start, and starts its own thread in mode 1 if it is
 * active on its set frame. The loop waits while view.paused and quits on gameState 2 or state 1. A
 * normal finish calls release, which sets state to 1 so startThread does nothing afterward.
 */
package unnamed;

public final class ThreeSpriteDropTask implements FrameTask {

    public GameScreen view;

    public long frameStart = 0L;
    public long frameDuration = 0L;
    public Thread thread;
    public int state;

    public ThreeSpriteDropTask(GameScreen view) {
        this.view = view;
        state = 2;
    }

    public final void run() {
        // Logs free heap in KB on each run.
        System.out.println("111111111111" + Runtime.getRuntime().freeMemory() / 1024L + "(KB)");
        int speedY = 1;


        if (view.gameState == 2)
            return;
        synchronized (view.enemyGroupE) {
            // With screenWidth 176 and a 20 px enemy the x values are 34, 122 and 78; each starts
            // at y = -height, just off the top.
            view.enemyGroupE[0].setPosition(view.screenWidth / 4 - view.enemyGroupE[0].getWidth() / 2, -view.enemyGroupE[0].getHeight());
            view.enemyGroupE[1].setPosition((3 * view.screenWidth) / 4 - view.enemyGroupE[1].getWidth() / 2, -view.enemyGroupE[1].getHeight());
            view.enemyGroupE[2].setPosition((2 * view.screenWidth) / 4 - view.enemyGroupE[2].getWidth() / 2, -view.enemyGroupE[2].getHeight());

            view.enemyGroupE[0].kind = 1;
            view.enemyGroupE[1].kind = 2;
            view.enemyGroupE[2].kind = 1;
            Thread th;
            for (int t = 0; t < 2 * view.screenHeight + 30; t++) {
                frameStart = System.currentTimeMillis();

                if (state == 1) //该任务已被释放，不再执行
                {
                    return;
                }
                if (view.gameState == 2)
                    return;
                while (view.paused)
                    try {
                        Thread.sleep(60L);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                //到达各自的时间点时让对应怪物发动

                if (view.enemyGroupE[0].active && t == view.screenHeight *2/ 17) {
                    th = new Thread(view.enemyGroupE[0]);
                    view.enemyGroupE[0].mode = 1;
                    th.start();
                }
                if (view.enemyGroupE[1].active && t == (view.screenHeight *9 / 17)) {
                    th = new Thread(view.enemyGroupE[1]);
                    view.enemyGroupE[1].mode = 1;
                    th.start();
                }

                if (view.enemyGroupE[2].active && t == (view.screenHeight *15 / 17)) {
                    th = new Thread(view.enemyGroupE[2]);
                    view.enemyGroupE[2].mode = 1;
                    th.start();
                }

                //开始显示怪物组中的怪物

                if (view.enemyGroupE[0].getY() == -view.enemyGroupE[0].getHeight() + 2) {
                    view.enemyGroupE[0].setVisible(true);
                    view.enemyGroupE[0].active = true;
                }
                if (view.enemyGroupE[1].getY() == -view.enemyGroupE[1].getHeight() + 2) {
                    view.enemyGroupE[1].setVisible(true);
                    view.enemyGroupE[1].active = true;
                }
                if (view.enemyGroupE[2].getY() == -view.enemyGroupE[2].getHeight() + 2) {
                    view.enemyGroupE[2].setVisible(true);
                    view.enemyGroupE[2].active = true;
                }


                // Before 6h/15 only enemy 0 moves; strictly between 6h/15 and 13h/15 enemies 0 and
                // 1 move; after 13h/15 all three move. On the two boundary frames nothing moves;
                // with h 170 they are frames 68 and 147.
                if (t < (6 * view.screenHeight) / 15)
                    view.enemyGroupE[0].move(0, speedY);
                if (t > (6 * view.screenHeight) / 15 && t < (13 * view.screenHeight) / 15) {
                    view.enemyGroupE[0].move(0, speedY);
                    view.enemyGroupE[1].move(0, speedY);
                }
                if(t >(13 * view.screenHeight) / 15){
                    // Past view.getHeight() an enemy stops moving and is hidden and deactivated.
                    if(view.enemyGroupE[0].getY() < view.getHeight()) {
                        view.enemyGroupE[0].move(0, speedY);
                    }else{

                        view.enemyGroupE[0].active = false;
                        view.enemyGroupE[0].setVisible(false);
                    }

                    if(view.enemyGroupE[1].getY() < view.getHeight()) {
                        view.enemyGroupE[1].move(0, speedY);
                    }else{

                        view.enemyGroupE[1].active = false;
                        view.enemyGroupE[1].setVisible(false);
                    }
                    if(view.enemyGroupE[2].getY() < view.getHeight()) {
                        view.enemyGroupE[2].move(0, speedY);
                    }else{

                        view.enemyGroupE[2].active = false;
                        view.enemyGroupE[2].setVisible(false);
                    }
                }
                frameDuration = System.currentTimeMillis() - frameStart;
                // A 20 ms frame sleeps 40 ms, pacing frames near 60 ms.
                if (frameDuration < 80) {
                    synchronized (this) {
                        try {
                            Thread.sleep(60L - frameDuration);
                        } catch (Exception e) {
                        }
                    }
                }

            }

            // Early returns skip this, so after a gameState 2 exit state stays 2 and startThread
            // can run the task again.
            release();
        }
    }

    /**
     * Sets state to 1 and clears references; System.gc only requests a collection.
     */
    private void release() {
        state = 1;
        thread = null;
        view = null;
        frameDuration = 0L;
        frameStart = 0L;
        System.gc();
    }

    /**
     * Starts a new thread only while state is 2, that is, before release has run.
     */
    public final void startThread() {
        if (state == 2) {
            thread = new Thread(this);
            thread.start();
        }
    }
}
