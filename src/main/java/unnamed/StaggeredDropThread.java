/*
 * Runs one scripted dive of five enemies, enemyGroupA[0] to [4], in evenly spaced columns. A
 * timeline of screenHeight+30 steps splits into stages of one fifteenth of screenHeight. Each
 * enemy descends during its stages, starts its own thread once, turns through frames 1 to 4, then
 * climbs off the top. startThread launches run on a new thread only while state is 2. release sets
 * state to 1 and drops the game reference, so the object runs at most once.
 */
package unnamed;

public final class StaggeredDropThread implements FrameTask {
    public GameScreen game;
    public Thread thread;
    public long frameStart, frameTime;
    /**
     * 2 means it can still be started, and 1 means it has finished; only startThread reads it.
     */
    public int state;
    public StaggeredDropThread(GameScreen game) {
        this.game     = game;
        this.state    = 2;
    }
    /**
     * Drops five enemies in turn from evenly spaced columns, launches each one's own thread, then
     * flies them back up, all while holding the enemyGroupA lock. Entries 0-4 must be ActorSprite.
     * A return on EXITGAME leaves state at 2 and skips both the frame reset and release.
     */
    public final void run() {
        if (game.gameState==game.EXITGAME) return;
        synchronized(game.enemyGroupA) {
            // Columns sit at k/6 of the width with k from 1 to 5, centred by each enemy's width.
            // All start 20 pixels above the top, using enemy 0's height. Example: width 176 with
            // 20-pixel enemies gives x = 19, 48, 78, 107, 136.
            game.enemyGroupA[0].setPosition(game.screenWidth/6 - game.enemyGroupA[0].getWidth()/2, -game.enemyGroupA[0].getHeight()-20);
            game.enemyGroupA[1].setPosition(game.screenWidth*2/6 - game.enemyGroupA[1].getWidth()/2, -game.enemyGroupA[0].getHeight()-20);
            game.enemyGroupA[2].setPosition(game.screenWidth*3/6 - game.enemyGroupA[2].getWidth()/2, -game.enemyGroupA[0].getHeight()-20);
            game.enemyGroupA[3].setPosition(game.screenWidth*4/6 - game.enemyGroupA[3].getWidth()/2, -game.enemyGroupA[0].getHeight()-20);
            game.enemyGroupA[4].setPosition(game.screenWidth*5/6 - game.enemyGroupA[4].getWidth()/2, -game.enemyGroupA[0].getHeight()-20);
    
            for(int i = 0; i < 5; i++) {
                game.enemyGroupA[i].setVisible(true);
                game.enemyGroupA[i].active = true;
            }
            // With screenHeight 208, the stage boundaries k*208/15 for k = 1 to 7 round down to
            // 13, 27, 41, 55, 69, 83, 97, and t runs from 0 to 237.
            for(int t=0;t<game.screenHeight+30;t++){
                frameStart = System.currentTimeMillis();
                if(game.gameState == game.EXITGAME) return;
                while(game.paused) try{ Thread.sleep(60); }catch(Exception e){e.printStackTrace();}
                // Enemy i gets one thread at t=(i+2)*screenHeight/15 (27, 41, 55, 69, 83 for
                // height 208), and only if it is still active then. The thread is built before
                // mode is set, but start comes after.
                if(game.enemyGroupA[0].active && t == game.screenHeight*2/15) {
                    Thread thread = new Thread(game.enemyGroupA[0]);
                    game.enemyGroupA[0].mode = 2;
                    thread.start();
                }
                if(game.enemyGroupA[1].active && t == game.screenHeight*3/15) {
                    Thread thread = new Thread(game.enemyGroupA[1]);
                    game.enemyGroupA[1].mode = 2;
                    thread.start();
                }
                if(game.enemyGroupA[2].active && t == game.screenHeight*4/15) {
                    Thread thread = new Thread(game.enemyGroupA[2]);
                    game.enemyGroupA[2].mode = 2;
                    thread.start();
                }
                if(game.enemyGroupA[3].active && t == game.screenHeight*5/15) {
                    Thread thread = new Thread(game.enemyGroupA[3]);
                    game.enemyGroupA[3].mode = 2;
                    thread.start();
                }
                if(game.enemyGroupA[4].active && t == game.screenHeight*6/15) {
                    Thread thread = new Thread(game.enemyGroupA[4]);
                    game.enemyGroupA[4].mode = 2;
                    thread.start();
                }
                // Enemy 0 is shown and activated again at t=1 and enemy i at t=i*screenHeight/15.
                // All five were already made visible and active above.
                if(t == 1) {
                    game.enemyGroupA[0].setVisible(true);
                    game.enemyGroupA[0].active = true;
                }
                if(t == game.screenHeight*1/15) {
                    game.enemyGroupA[1].setVisible(true);
                    game.enemyGroupA[1].active = true;
                }
                if(t == game.screenHeight*2/15) {
                    game.enemyGroupA[2].setVisible(true);
                    game.enemyGroupA[2].active = true;
                }
                if(t == game.screenHeight*3/15) {
                    game.enemyGroupA[3].setVisible(true);
                    game.enemyGroupA[3].active = true;
                }
                if(t == game.screenHeight*4/15) {
                    game.enemyGroupA[4].setVisible(true);
                    game.enemyGroupA[4].active = true;
                }
                // Enemy i moves down 4 pixels per step during stages i to i+2 (enemy 0 from t=0).
                // Each test is strict, so nobody moves on a step that equals a boundary. For
                // height 208, enemy 0 descends on t 0-12, 14-26 and 28-40: 39 steps, or 156
                // pixels.
                if(t<game.screenHeight*1/15) {
                    game.enemyGroupA[0].move(0,4);
                }
                if(t>game.screenHeight*1/15 && t<game.screenHeight*2/15) {
                    game.enemyGroupA[0].move(0,4);
                    game.enemyGroupA[1].move(0,4);
                }
                if(t>game.screenHeight*2/15 && t<game.screenHeight*3/15) {
                    // Frames 1 to 4 fall 10, 7, 4 and 1 steps before the enemy's descent ends (t =
                    // 31, 34, 37, 40 for enemy 0 at height 208). A frame whose step falls outside
                    // the window is never set.
                    if(t == game.screenHeight*3/15-10) {
                        game.enemyGroupA[0].setFrame(1);
                    }
                    if(t == game.screenHeight*3/15-7) {
                        game.enemyGroupA[0].setFrame(2);
                    }
                    if(t == game.screenHeight*3/15-4) {
                        game.enemyGroupA[0].setFrame(3);
                    }
                    if(t == game.screenHeight*3/15-1) {
                        game.enemyGroupA[0].setFrame(4);
                    }
                    game.enemyGroupA[0].move(0,4);
                    game.enemyGroupA[1].move(0,4);
                    game.enemyGroupA[2].move(0,4);
                }
                if(t>game.screenHeight*3/15 && t<game.screenHeight*4/15) {
                    if(t == game.screenHeight*4/15-10) {
                        game.enemyGroupA[1].setFrame(1);
                    }
                    if(t == game.screenHeight*4/15-7) {
                        game.enemyGroupA[1].setFrame(2);
                    }
                    if(t == game.screenHeight*4/15-4) {
                        game.enemyGroupA[1].setFrame(3);
                    }
                    if(t == game.screenHeight*4/15-1) {
                        game.enemyGroupA[1].setFrame(4);
                    }
                    game.enemyGroupA[1].move(0,4);
                    game.enemyGroupA[2].move(0,4);
                    game.enemyGroupA[3].move(0,4);
                }
                if(t>game.screenHeight*4/15 && t<game.screenHeight*5/15) {
                    if(t == game.screenHeight*5/15-10) {
                        game.enemyGroupA[2].setFrame(1);
                    }
                    if(t == game.screenHeight*5/15-7) {
                        game.enemyGroupA[2].setFrame(2);
                    }
                    if(t == game.screenHeight*5/15-4) {
                        game.enemyGroupA[2].setFrame(3);
                    }
                    if(t == game.screenHeight*5/15-1) {
                        game.enemyGroupA[2].setFrame(4);
                    }
                    game.enemyGroupA[2].move(0,4);
                    game.enemyGroupA[3].move(0,4);
                    game.enemyGroupA[4].move(0,4);
                }
                if(t>game.screenHeight*5/15 && t<game.screenHeight*6/15) {
                    if(t == game.screenHeight*6/15-10) {
                        game.enemyGroupA[3].setFrame(1);
                    }
                    if(t == game.screenHeight*6/15-7) {
                        game.enemyGroupA[3].setFrame(2);
                    }
                    if(t == game.screenHeight*6/15-4) {
                        game.enemyGroupA[3].setFrame(3);
                    }
                    if(t == game.screenHeight*6/15-1) {
                        game.enemyGroupA[3].setFrame(4);
                    }
                    game.enemyGroupA[3].move(0,4);
                    game.enemyGroupA[4].move(0,4);
                }
                if(t>game.screenHeight*6/15 && t<game.screenHeight*7/15) {
                    if(t == game.screenHeight*7/15-10) {
                        game.enemyGroupA[4].setFrame(1);
                    }
                    if(t == game.screenHeight*7/15-7) {
                        game.enemyGroupA[4].setFrame(2);
                    }
                    if(t == game.screenHeight*7/15-4) {
                        game.enemyGroupA[4].setFrame(3);
                    }
                    if(t == game.screenHeight*7/15-1) {
                        game.enemyGroupA[4].setFrame(4);
                    }
                    game.enemyGroupA[4].move(0,4);
                }
                // After its last descent stage, each enemy climbs 1 right and 4 up per step. Once
                // its top reaches y at most 0, it is made inactive and hidden on every later step.
                // Example with height 208 and a 20-pixel enemy: enemy 0 ends its descent at y=116,
                // starts climbing at t=42, and is hidden from t=71.
                if(t>game.screenHeight*3/15) {
                    if(game.enemyGroupA[0].getY()>0) {
                        game.enemyGroupA[0].move(1,-4);
                    }
                    else {
                        game.enemyGroupA[0].active = false;
                        game.enemyGroupA[0].setVisible(false);
                    }
                }
                if(t>game.screenHeight*4/15) {
                    if(game.enemyGroupA[1].getY()>0) {
                        game.enemyGroupA[1].move(1,-4);
                    }
                    else {
                        game.enemyGroupA[1].active = false;
                        game.enemyGroupA[1].setVisible(false);
                    }
                }
                if(t>game.screenHeight*5/15) {
                    if(game.enemyGroupA[2].getY()>0) {
                        game.enemyGroupA[2].move(1,-4);
                    }
                    else {
                        game.enemyGroupA[2].active = false;
                        game.enemyGroupA[2].setVisible(false);
                    }
                }
                if(t>game.screenHeight*6/15) {
                    if(game.enemyGroupA[3].getY()>0) {
                        game.enemyGroupA[3].move(1,-4);
                    }
                    else {
                        game.enemyGroupA[3].active = false;
                        game.enemyGroupA[3].setVisible(false);
                    }
                }
                if(t>game.screenHeight*7/15) {
                    if(game.enemyGroupA[4].getY()>0) {
                        game.enemyGroupA[4].move(1,-4);
                    }
                    else {
                        game.enemyGroupA[4].active = false;
                        game.enemyGroupA[4].setVisible(false);
                    }
                }
                // Only frames under 30 ms sleep, and they sleep up to 60 ms in total. Example: a
                // 12 ms frame sleeps 48 ms.
                frameTime = System.currentTimeMillis()-frameStart;
                if (frameTime<30)
                synchronized(this) {
                  try{Thread.sleep(60-frameTime);}catch(Exception e){}
                }
            }
        } // synchronized
        
        // Runs after the lock is released and only on a full run. An EXITGAME return keeps the
        // frames the enemies had.
        for(int i = 0; i < 5; i++) game.enemyGroupA[i].setFrame(0);
        release();
    }
    /**
     * With state at 1, startThread does nothing, so this object never runs again.
     */
    private void release() {
        state     = 1;
        thread    = null;
        game      = null;
        System.gc();
        System.out.println(Runtime.getRuntime().freeMemory()/1024 + "KB");
    }
    public final void startThread() {
        if (state == 2) {
            thread = new Thread(this);
            thread.start();
        }
    }
}
