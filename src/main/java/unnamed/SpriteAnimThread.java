/*
 * Runs one scripted pass of two enemies, enemyGroupB[0] and [1], each with a flashSprites entry
 * that moves alongside it. Both start at random x positions above the screen. A 350-step timeline,
 * run under the enemyGroupB lock, drops them, turns them toward game.directionTo, starts each
 * enemy's own thread twice, then flies them up and off the top. start launches the pass on a new
 * thread only while state is 2. release, at the end of a pass, sets state to 1, so the same object
 * never launches again.
 */
package unnamed;

import java.util.Random;

public final class SpriteAnimThread implements FrameTask {
    public GameScreen game;
    public Thread thread;
    public long frameStart, frameTime;
    /**
     * 2 means it can still be started, and 1 means it has finished.
     */
    private int  state;
    public SpriteAnimThread(GameScreen game) {
        this.game     = game;
        this.state    = 2;
        this.random   = new Random();
    }
    public Random random;
    public final void run() {
        if (game.gameState==game.EXITGAME) return;
        System.out.println(Runtime.getRuntime().freeMemory());

        synchronized(game.enemyGroupB) {
            // The remainder is divided by 3 before abs, so the offset ranges from 0 to
            // (screenWidth-1)/3. Example: width 176 with a 20-pixel enemy gives a from 19 to 77
            // (left side) and b from 108 to 166 (right side).
            int a = game.screenWidth/6 - game.enemyGroupB[0].getWidth()/2 + Math.abs(random.nextInt()%game.screenWidth/3);
            int b = game.screenWidth - game.enemyGroupB[0].getWidth()/2 - Math.abs(random.nextInt()%game.screenWidth/3);
                game.flashSprites[0].setRefPixelPosition(game.flashSprites[0].getWidth()/2, game.flashSprites[0].getHeight()/2);

                // Each enemy sits 5 pixels right of and 13 pixels below its flash sprite. The
                // flash starts at -height-20, using enemy 0's height for both.
                game.enemyGroupB[0].setPosition(a+5, -game.enemyGroupB[0].getHeight()-20 +13);
                game.enemyGroupB[1].setPosition(b+5, -game.enemyGroupB[0].getHeight()-20 +13);
                game.flashSprites[0].setPosition(a, -game.enemyGroupB[0].getHeight()-20);
                game.flashSprites[1].setPosition(b, -game.enemyGroupB[0].getHeight()-20);
                for(int i = 0; i < 2; i++) {
                    game.enemyGroupB[i].setVisible(true);
                    game.enemyGroupB[i].active = true;
                    game.enemyGroupB[i].setFrame(4);
                    game.flashSprites[i].setVisible(true);
                }
                game.enemyGroupB[0].kind = 4;
                game.enemyGroupB[1].kind = 4;
        
                // Enemy 0 descends 4 pixels per step for 65 steps (260 px), and enemy 1 for 44
                // steps (176 px). Each turns toward directionTo while descending, and again during
                // steps 86-105 (enemy 0) and 65-84 (enemy 1).
                for(int t=0;t<350;t++){
                    frameStart = System.currentTimeMillis();
                    if(game.gameState == game.EXITGAME) return;
                    while(game.paused) try{ Thread.sleep(60); }catch(Exception e){e.printStackTrace();}
                    game.flashSprites[0].nextFrame();
                    game.flashSprites[1].nextFrame();

                    if(t<65) {
                        game.enemyGroupB[0].move(0,4);
                        game.flashSprites[0].move(0,4);
                        game.enemyGroupB[0].setFrame(game.directionTo(game.enemyGroupB[0]));                        
                    }
                    if(t<44) {
                        game.enemyGroupB[1].move(0,4);
                        game.flashSprites[1].move(0,4);
                        game.enemyGroupB[1].setFrame(game.directionTo(game.enemyGroupB[1]));
                    }
                    if(t<106 && t>85){
                        game.enemyGroupB[0].setFrame(game.directionTo(game.enemyGroupB[0]));
                    }
                    // Each enemy that is still active gets a new thread at steps 34 and 76. mode
                    // is set to 2 before start.
                    if(game.enemyGroupB[1].active && t == 86-10) {
                        game.enemyGroupB[1].mode = 2;
                        (new Thread(game.enemyGroupB[1])).start();
                    }
                    if(game.enemyGroupB[1].active && t == 34){
                        game.enemyGroupB[1].mode = 2;
                        (new Thread(game.enemyGroupB[1])).start();
                    }
                    if(t<85 && t>64){
                        game.enemyGroupB[1].setFrame(game.directionTo(game.enemyGroupB[1]));
                    }
                    if(game.enemyGroupB[0].active & t == 86-10) {
                        game.enemyGroupB[0].mode = 2;
                        (new Thread(game.enemyGroupB[0])).start();
                    }
                    if(game.enemyGroupB[0].active & t == 34){
                        game.enemyGroupB[0].mode = 2;
                        (new Thread(game.enemyGroupB[0])).start();
                    }
                    // Enemy 1 climbs up and left from step 107 and enemy 0 climbs up and right
                    // from step 129. At step 128, and at step 149 for enemy 0, the ranges leave a
                    // one-step pause.
                    if(t<128 && t>106) {
                        game.enemyGroupB[1].setFrame(7);
                        game.enemyGroupB[1].move(-2,-5);
                        game.flashSprites[1].move(-2,-5);
                    }
                    if(t<149 && t>128) {
                        game.enemyGroupB[0].setFrame(1);
                        game.enemyGroupB[0].move(2,-5);
                        game.flashSprites[0].move(2,-5);
                    }
                    // Past the pause, the enemy keeps climbing until its top reaches y at most 0.
                    // It is then hidden and made inactive along with its flash, again on each
                    // later step.
                    if(t>128) {
                        if(game.enemyGroupB[1].getY()>0) {
                            game.enemyGroupB[1].move(-2,-5);
                            game.flashSprites[1].move(-2,-5);
                        }
                        else {
                            game.enemyGroupB[1].setVisible(false);
                            game.enemyGroupB[1].active = false;
                            game.flashSprites[1].setVisible(false);
                        }
                    }
                    if(t>149) {
                        if(game.enemyGroupB[0].getY()>0) {
                            game.enemyGroupB[0].move(2,-5);
                            game.flashSprites[0].move(2,-5);
                        }
                        else {
                            game.enemyGroupB[0].setVisible(false);
                            game.enemyGroupB[0].active = false;
                            game.flashSprites[0].setVisible(false);
                        }
                    }
            
                    // Only frames under 30 ms sleep, and they sleep up to 60 ms in total. Example:
                    // a 10 ms frame sleeps 50 ms.
                    frameTime = System.currentTimeMillis()-frameStart;
                    if (frameTime<30)
                    synchronized(this) {
                      try{Thread.sleep(60-frameTime);}catch(Exception e){}
                    }
                }
                // Reached only after all 350 steps. An early return on EXITGAME skips it and
                // leaves state at 2.
                release();
        }
   }
   /**
    * Setting state to 1 makes start a no-op from then on.
    */
   private void release() {
        state     = 1;
        thread    = null;
        frameStart= 0;
        frameTime = 0;
        random    = null;
        System.gc();
        System.out.println(Runtime.getRuntime().freeMemory()/1024 + "KB");
    }
    public final void start() {
        if (state == 2) {
            thread = new Thread(this);
            thread.start();
        }
    }
}
