/*
 * Places 14 missile sprites below the bottom of the screen in a seven-column grid whose rows are
 * staggered, then scrolls them up together and hides them. The whole animation holds the
 * missileSprites lock, and supportMissilesFlying is true while it runs. The loop waits while the
 * game is paused and gives each frame about 30 ms.
 */
package unnamed;

public final class GridEntryThread extends Thread {
    public GameScreen game;
    public GridEntryThread(GameScreen game) {
        this.game = game;
    }
    public final void run() {
        long frameStart;
        synchronized(game.missileSprites) {
            try {
                game.supportMissilesFlying = true;
                // Example: a 176x208 screen gives seven 25-pixel columns (swidth) and 52-pixel row
                // steps (sheight).
                int swidth = game.screenWidth / 7;
                int sheight = game.screenHeight / 4;
                // Each x centres a missile in its column. Each y puts the missile's bottom edge
                // one to four sheights below the screen: entries 0-6 alternate between 1 and 2,
                // and entries 7-13 alternate between 3 and 4. All of them use entry 0's size.
                game.missileSprites[0].setPosition(swidth / 2 - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[1].setPosition(swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 2 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[2].setPosition(2 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[3].setPosition(3 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 2 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[4].setPosition(4 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[5].setPosition(5 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 2 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[6].setPosition(6 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[7].setPosition(0 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 3 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[8].setPosition(1 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 4 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[9].setPosition(2 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 3 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[10].setPosition(3 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 4 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[11].setPosition(4 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 3 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[12].setPosition(5 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 4 * sheight - (game.missileSprites[0].getHeight()));
                game.missileSprites[13].setPosition(6 * swidth + (swidth / 2) - (game.missileSprites[0].getWidth() / 2),
                        game.screenHeight + 3 * sheight - (game.missileSprites[0].getHeight()));
                for(int i = 0; i < 14; i++) {
                    game.missileSprites[i].setVisible(true);
                }
                // The loop runs screenHeight/4 steps of 8 pixels, a rise of twice the screen
                // height. For a screen height of 208 that is 52 steps and 416 pixels, so the
                // deepest row (bottom edge 208+4*52=416 below the top) ends with its top at
                // -height.
                for(int t=0;t<game.screenHeight/4;t++){
                    // Returning here skips the reset of supportMissilesFlying after the block.
                    if(game.gameState == game.EXITGAME) return;
                    while(game.paused) try{ Thread.sleep(60); }catch(Exception e){e.printStackTrace();} 
                    frameStart = System.currentTimeMillis();            
                    for(int i = 0; i < 14; i++){
                        // A missile stops moving and animating once it is fully above the top edge
                        // (y at most -height).
                        if(game.missileSprites[i].getY() > -game.missileSprites[i].getHeight()) {
                            game.missileSprites[i].move(0,-8);
                            game.missileSprites[i].nextFrame();
                        }
                    }
    
                    // Only frames faster than 30 ms are padded; slower frames go straight to the
                    // next step.
                    long elapsed = System.currentTimeMillis()-frameStart;
                    if (elapsed<30)
                    synchronized(this) {
                      try{sleep(30-elapsed);}catch(Exception e){}
                    }
                }
                for(int i = 0; i < 14; i++){
                    game.missileSprites[i].setVisible(false);
                }
            }
            catch(Exception e)
            {
                // Any exception in the setup or the animation is swallowed here with a fixed
                // console message, and the flag below is still cleared.
                System.out.println("Argment");
            }
        }
        // Cleared once the lock is released, on both normal and exception exits.
        game.supportMissilesFlying = false;
    }
}
