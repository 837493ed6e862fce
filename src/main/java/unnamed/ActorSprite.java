package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ActorSprite extends Sprite implements Runnable {
   
    public GameScreen screen = null; // Reference to the game screen.
    public DirectionalSprite player = null; // Reference to the player sprite.
    public int[] data = null; // Path of a single shot fired at the player.
    public int type; // Selects the score and the effect when the sprite is destroyed.
    public long frameStart; // Time (in milliseconds) when frame processing starts.
    public long frameTime;// Duration for processing the current frame.
    public int[][][] debris = null; // Positions of the falling debris pieces.
    private boolean aimed;
    /**
     * reset() clears both active and alive, while deactivate() clears only alive, so a boss at its
     * limit stays active.
     */
    public boolean active;
    public int mode; // Shot pattern started by run().
    public int frameWidth, frameHeight;
    /**
     * These are fields rather than locals, so their values outlive each loop; every loop sets them
     * again at its start.
     */
    public int index, rowIndex; // Loop counters used by the collision checks.
    public int hits; //Counter for hits taken by the sprite.
    /**
     * Damage per contact is 5 from the player ship, 4 from a bomb, 3 from a missile, laser or
     * spiral shot, 2 from a super shot or a mode 3 shot, and 1 from a mode 1, 2 or 4 shot.
     */
    public int hitLimit; //Hits the sprite takes before it is destroyed.
    private int power;
    public boolean alive; 
    public int kind; // Selects which item dropItem() launches.
    /**
     * Rows 0 to 2 hold one shot each in the same layout as data. shots[3][0] is 1 while a spread
     * or volley is running.
     */
    public int[][] shots = null;
        
    public ActorSprite(Image image, int frameWidth, int frameHeight, int limit, GameScreen screen,  DirectionalSprite player) {
        super(image, frameWidth, frameHeight);
        this.screen = screen;
        this.player = player;
        this.hitLimit = limit;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.active = false;
        setVisible(this.active);
        this.hits = 0;
    }

    public void drawActor(Graphics g) {
        /*centre and half size of the sprite*/
        int sX = getX() + getWidth()/ 2;//we will try to match the player centre
        // For a 40-pixel-high sprite the centre is taken at getY() + 20 - 8 = getY() + 12.
        int sY = getY() + getHeight() / 2 - getHeight() / 5;//we will try to match the player centre (less a small correction)
        
        int sW = getWidth() / 2;//work from the centre
        int sH = getHeight() / 2;
        /*Collission interactions with the player sprite sprite */
        if (player.hittable && Math.abs(sX - player.getX() - player.getWidth() / 2) < sW &&
                Math.abs(sY - player.getY() - (player.getHeight()-10)/ 2) < sH) { // overlap in border of sprite and player, w slight correction
            if (active) {
                // While input is blocked the sprite is only drawn, and no damage from the ship,
                // missiles, bombs or shots is counted this frame.
                if (!screen.allowInput) { 
                    paint(g);
                    return;
                } 
                // Touching the ship costs 5 hits and reports a player hit on every frame the two
                // overlap, whether or not the sprite is destroyed. Both branches return before
                // paint().
                this.hits+= 5; // collision with the player ship.
                if (this.hits >= this.hitLimit) {
                    reset();
                    applyHit(sX, sY);
                    screen.killPlayer(player.getX() + player.getWidth() / 2, player.getY() + player.getHeight() / 2);
                    return; // Exit update loop.
                } else {
                    screen.killPlayer(player.getX() + player.getWidth() / 2, player.getY() + player.getHeight() / 2);
                    return; // Exit update loop.
                }
            }
        } //end border overlap with player sprite 
        
        try { 
            //Collision detection with regular missiles.
            if (GameCanvas2.supportChoice == 0) {
                for (index = 0; index < 14; index++) {
                    if (active && getY() > 0 && screen.missileSprites[index].isVisible() &&
                        this.collidesWith(screen.missileSprites[index], false)) {	   
                        this.hits+=3;// player missile hits sprite for 3 point damage.
                        screen.missileSprites[index].setVisible(false);
                        // The boss never goes through reset(). deactivate() only clears alive, so
                        // the boss stays active, keeps its hits, scores nothing and launches no
                        // item.
                        if (this != screen.bossSprite) {
                            if (this.hits >= this.hitLimit) {
                                reset();
                                applyHit(sX, sY);
                                // break ends the missile loop, so any other missile that overlaps
                                // stays visible until the next frame.
                                break; // Stop processing further collisions for missiles.
                            }
                        } else {
                            if (this.hits >= this.hitLimit) {
                                deactivate(); // Handle boss-specific deactivation.
                            }
                        }
                    }
                }
            }
            //Collision detection with laser projectile.
            if(GameCanvas2.supportChoice == 1 && active && getY() > 0 &&
                    screen.missileSprite.isVisible() && this.collidesWith(screen.missileSprite, false)){	
                // The laser is not hidden on contact, so it deals 3 hits on every frame it
                // overlaps.
                this.hits+=3;// player laser damages enemy sprite for 3 points.
                if (this != screen.bossSprite) {
                    if (this.hits >= this.hitLimit) {
                        reset();
                        applyHit(sX, sY);
                    }
                } else {
                    if (this.hits >= this.hitLimit) {
                        deactivate(); // Handle boss-specific deactivation.
                    }
                }
            }
            //Collision detection with spiral shot projectile.
            if(GameCanvas2.supportChoice == 2 && active && getY() > 0 &&
                    screen.missile3Sprite.isVisible() && this.collidesWith(screen.missile3Sprite, false)) {	   
                this.hits+=3;// player spiral shot hits sprite for 3 points.
                if (this != screen.bossSprite) {
                    if (this.hits >= this.hitLimit) {
                        reset();
                        applyHit(sX, sY);
                    }
                } else { 
                    if (this.hits >= this.hitLimit) {
                        deactivate(); // Handle boss-specific deactivation.
                    }
                }
            }
        } catch (Exception ex) {System.out.println("argument1"); ex.printStackTrace();}       
        try {
            //Detect collision between the player bombs and the enemy sprites: 4 points damage. 
            if (active && screen.effectPoints != null) { 
                // Each row holds x, y and a live flag. The loop reads 40 rows, so effectPoints
                // needs at least that many. A live bomb near the centre is used up by clearing its
                // flag.
                for (rowIndex = 0; rowIndex < 40; rowIndex++) {
                    if (active && screen.effectPoints[rowIndex][2] == 1 &&
                     Math.abs(sX - screen.effectPoints[rowIndex][0] - screen.auxImage.getWidth()/ 2) < sW &&
                      Math.abs(sY - screen.effectPoints[rowIndex][1] - screen.auxImage.getHeight()/ 2) < sH) {
                        this.hits+= 4;
                        screen.effectPoints[rowIndex][2] = 0;
                        screen.showExplosionAt(screen.effectPoints[rowIndex][0], screen.effectPoints[rowIndex][1]);
                        if (this != screen.bossSprite) {
                            if (this.hits >= this.hitLimit) {
                                reset();
                                applyHit(sX, sY); // Trigger hit effects.
                                break; // Stop processing once the sprite is destroyed.
                            }
                        } else { // Boss-specific logic.
                            if (this.hits >= this.hitLimit) {
                                deactivate(); // Handle boss-specific deactivation.
                            }
                        }
                    }
                }
            } 
           /* For mode 2,
            // Detect collisions with pellets, each dealing 1 point of damage. */
            if(active && getY() > 0 && DirectionalSprite.mode == 2) {
                // In mode 2 each element of player.volleys is an int[][] of two pellets, each
                // holding x, y and a flag. A hit sets that pellet's flag to 1 and removes the
                // whole array from player.weaponBullets.
                for (index = 0; index < player.volleys.size(); index++) {
                     int[][] array2d = (int[][]) player.volleys.elementAt(index);
                        for (int i = 0; i < 2; i++) {
                            if (Math.abs(sX - array2d[i][0] - screen.playerBulletImage.getWidth()/ 2) < sW &&
                              Math.abs(sY - array2d[i][1] - screen.playerBulletImage.getHeight()/ 2) < sH &&
                              active) {
                                screen.showExplosionAt(array2d[i][0], array2d[i][1]); 
                                player.weaponBullets.removeElement(array2d);
                                array2d[i][2] = 1;
                                this.hits++; // pellets each deal only a damage point. 
                                if (this != screen.bossSprite) {
                                    if (this.hits >= this.hitLimit) {
                                        reset();
                                        applyHit(sX, sY);
                                        return;
                                    }
                                } else {
                                    if (this.hits >= this.hitLimit) {
                                        deactivate(); // Handle boss-specific deactivation.
                                    }
                                }
                            }
                        }
                } // for loop on 2-pellet arrays stored in volleys
            } //mode 2          
            /* For mode 3,
                Detect collisions with spread shots, each dealing 2 points of damage. */
            if(active && getY() > 0 && DirectionalSprite.mode == 3) {
                for (index = 0; index < player.volleys.size(); index++) {
                     int[][] array2d = (int[][]) player.volleys.elementAt(index);
                        for (int i = 0; i < 4; i++) {
                            if (Math.abs(sX - array2d[i][0] - screen.playerBulletImage.getWidth()/ 2) < sW &&
                              Math.abs(sY - array2d[i][1] - screen.playerBulletImage.getHeight()/ 2) < sH &&
                              active) {
                                // A mode 3 contact costs 2 hits, and the limit is checked once,
                                // after both increments.
                                this.hits++;
                                screen.showExplosionAt(array2d[i][0], array2d[i][1]); 
                                player.weaponBullets.removeElement(array2d);
                                array2d[i][2] = 1;
                                //Increment hit points by 1 again
                                this.hits++;
                                if (this != screen.bossSprite) {
                                    if (this.hits >= this.hitLimit) {
                                        reset();
                                        applyHit(sX, sY);
                                        return;
                                    }
                                } else {
                                    if (this.hits >= this.hitLimit) {
                                        deactivate(); // Handle boss-specific deactivation.
                                    }
                                }
                            }
                        }
                } // for loop on 4-volley arrays stored in volleys
            } //mode 3          
            /* For mode 4,
               Detect collisions with laser shots, each dealing 1 point of damage. */
            if(active && getY() > 0 && DirectionalSprite.mode == 4) {
                for (index= 0; index < player.volleys.size(); index++) {
                 int[][] array2d = (int[][]) player.volleys.elementAt(index);
                    // In mode 4 each volleys element carries six shots in the same x, y, flag
                    // layout.
                    for (rowIndex = 0; rowIndex < 6; rowIndex++) {
                        if (Math.abs(sX - array2d[rowIndex][0] - screen.playerBulletImage.getWidth()/ 2) < sW &&
                          Math.abs(sY - array2d[rowIndex][1] - screen.playerBulletImage.getHeight()/ 2) < sH &&
                          active) {
                            screen.showExplosionAt(array2d[rowIndex][0], array2d[rowIndex][1]); 
                            player.weaponBullets.removeElement(array2d);
                            array2d[rowIndex][2] = 1;
                            this.hits++; // Deal 1 point of damage per pierce.
                             if (this != screen.bossSprite) {
                                 if (this.hits >= this.hitLimit) {
                                     reset();
                                     applyHit(sX, sY);
                                     return;
                                 }
                            } else {
                                if (this.hits >= this.hitLimit) {
                                    deactivate(); // Handle boss-specific deactivation.
                                }
                            }
                        }
                    }
                } // for loop on 6-shot arrays stored in volleys
            } // mode 4
            /*For mode 1,
               Check for collisions with player's projectiles */
            if(active && getY() > 0 && DirectionalSprite.mode == 1) {
                for (index = 0; index < player.volleys.size(); index++) {
                     // In mode 1 each volleys element is a single int[] of x, y and flag.
                     int[] array1d = (int[]) player.volleys.elementAt(index);
                        if (Math.abs(sX - array1d[0] - screen.playerBulletImage.getWidth()/ 2) < sW &&
                          Math.abs(sY - array1d[1] - screen.playerBulletImage.getHeight()/ 2) < sH &&
                          active) {
                            screen.showExplosionAt(array1d[0], array1d[1]); // Show explosion at bullet's position.
                            player.weaponBullets.removeElement(array1d);
                            array1d[2] = 1;
                            this.hits++; // Deal 1 point of damage. 
                            if (this != screen.bossSprite) {
                                    if (this.hits >= this.hitLimit) {
                                        reset();
                                        applyHit(sX, sY);
                                        return;
                                    }
                            } else {
                                if (this.hits >= this.hitLimit) {
                                    deactivate(); // Handle boss-specific deactivation.
                                }
                            }
                        }
                    } // for loop on 3-tuple (bullet) arrays stored in volleys
                } // end collision detection for mode 1 projectile
            /*Collision detection with player's super shot (2 points damage)*/
            if (active && getY() > 0 && player.weaponActive) {
                for (rowIndex = 0; rowIndex < screen.player.weaponBullets.size(); rowIndex++) {
                    Bullet bullet = (Bullet) screen.player.weaponBullets.elementAt(rowIndex);
                    if (active && bullet.removeFlag == 0 && Math.abs(sX - bullet.posX - screen.bulletSprite.getWidth()/ 2) < sW &&
                      Math.abs(sY - bullet.posY - screen.bulletSprite.getHeight()/ 2) < sH) {
                        bullet.removeFlag = 1; 
                        screen.showExplosionAt(bullet.posX, bullet.posY); //( ref pixel position)
                        player.weaponBullets.removeElement(bullet);
                        this.hits+= 2;
                        if (this != screen.bossSprite) {
                            if (this.hits >= this.hitLimit) {
                                    reset();
                                    // This path places the hit effect at the bullet's position,
                                    // while the others use the sprite's centre.
                                    applyHit(bullet.posX, bullet.posY);
                                    return;
                                    }
                                } else {
                                    if (this.hits >= this.hitLimit) {
                                        deactivate(); // Handle boss-specific deactivation.
                                    }
                                }
                            }
                        }
                    }// end collision detection stuff with player's super shot
                } catch (Exception ex) { ex.printStackTrace();}
                if (!isVisible()) return;// hidden sprites are not painted.
          paint(g); //standard sprite painting.
    }

    /**
     * Level 1 adds 50, level 2 adds 100 and level 3 adds 1000. Any other level adds nothing.
     */
    public final void addScore() {
        switch (type) 
        {
            case 1:
                screen.score+=50;
            break;
            case 2:
                screen.score+=100;
            break;
            case 3:
                screen.score+=1000;
            break;
        }
    }
    
    /**
     * Level 1 fires a shot from the given point with this.power, and level 2 shows a ground
     * explosion there. Other levels have no effect.
     */
    public final void applyHit(int bX, int bY) {
        switch (type) {
            case 1:
                screen.showShotExplosion(bX, bY, this.power);
            break;
            case 2:
                screen.showGroundExplosion(bX, bY);
            break;
        }
    }

    /**
     * The sprite is hidden and cleared before the item and the score, so activate(true, this)
     * receives a sprite that is already inactive. hits restart at 0 for reuse.
     */
    public final void reset() {
        setVisible(false);
        this.alive = false;
        this.hits = 0;//reset the hit points for the next sprite visit.
        this.active = false;
        this.dropItem();
        this.addScore();
    }

    public final void deactivate() {//for use in boss
        this.alive = false;
    }

    /**
     * Each launch starts a new Thread on the shared item object.
     */
    public final void dropItem() {
        // Launch an item depending on the current mode.
        if(kind == 1) { 
            // Launch item C if flagC is not set and no weapon pick-up is active.
            if (!screen.flagC & !screen.player.weaponActive) {
                screen.powerUpC.activate(true, this);
                Thread itemThread = new Thread(screen.powerUpC);
                itemThread.start();
            } else if (!screen.powerUpA.active) {
                // Otherwise launch item A if it is not already active.
                screen.powerUpA.activate(true, this);
                Thread itemThread = new Thread(screen.powerUpA);
                itemThread.start();
            }
        }
        if(kind == 2) {
            if (!screen.powerUpB.active) { // Only activate if not already active.
                screen.powerUpB.activate(true, this);
                Thread itemThread = new Thread(screen.powerUpB);
                itemThread.start();
            }
        }
        if(kind == 3) {
            /* Check if a weapon pick-up is active and power-up C is visible. 
               If so, no need to start a new power-up. */
            if(screen.player.weaponActive & screen.powerUpC.isVisible()) {
                return;
            } else {
                screen.powerUpC.activate(true, this);
                Thread itemThread = new Thread(screen.powerUpC);
                itemThread.start();
            }
	}
        if(kind == 4) {
            if (!screen.powerUpD.active) { // Only activate if not already active.
                screen.powerUpD.activate(true, this);
                Thread itemThread = new Thread(screen.powerUpD);
                itemThread.start();
            }
        }
    }
	
    /**
     * Blocks the calling thread until the shot leaves the area or gameState becomes 2. data holds
     * the current position in [0] and [1], the start in [2] and [3], the target in [4] and [5],
     * and in [6] a 1 while in flight and 0 after.
     */
    public final void flyRoute() {
        try {
            data = new int[7];//firing line array
            if (active) {
                int tX = player.getX();
                int tY = player.getY();
                if (!aimed) { //start the shot at the lower edge of the sprite.
                    // The shot starts centred on the sprite and 5 pixels above its bottom edge.
                    // With ref x 100, frameWidth 32 and an 8-pixel bullet this gives 100 + 16 - 4
                    // = 112.
                    data[0] = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
                    data[1] = getRefPixelY() + frameHeight - 5; // Update stable reference point.
                    data[2] = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
                    data[3] = getRefPixelY() + frameHeight - 5; // Update stable reference point. 
                } else {
                    data[0] = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
                    data[1] = getRefPixelY() + frameHeight/2 - screen.enemyBulletImage.getHeight()/2; // Update stable reference point.
                    data[2] = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
                    data[3] = getRefPixelY() + frameHeight/2 - screen.enemyBulletImage.getHeight()/2; // Update stable reference point.
                }	    
                // For a 96-pixel-wide playerImage this adds 96 / 3 / 2 = 16.
                data[4] = tX + screen.playerImage.getWidth() / 3/ 2;//set the target to the player position.
                data[5] = tY + screen.playerImage.getHeight()/ 2;
                data[6] = 1; //flag: 1 while the shot is in flight.
                int cX = 0;
                int cY = 0;
                // The step per frame is 7 pixels along the line from start to target, truncated by
                // integer division. An offset of (30, 40) with a root of 50 gives dX = 210 / 50 =
                // 4 and dY = 280 / 50 = 5. The step is fixed here, so the shot keeps its heading
                // if the player moves. A root of 0 makes the division throw ArithmeticException,
                // and the catch below then ends the method.
                int dX = (data[4] - data[2])*7 /
                 (ImageUtil.sqrt((data[4] - data[2]) * (data[4] - data[2]) + (data[5] - data[3]) * (data[5] - data[3])));
                int dY = (data[5] - data[3])*7 /
                 (ImageUtil.sqrt((data[4] - data[2]) * (data[4] - data[2]) + (data[5] - data[3]) * (data[5] - data[3])));
                if (aimed) {
                    // When aimed, the start point is pushed forward along the heading by half the
                    // height of enemyGroupA[0]. With an offset of (30, 40), a root of 50 and a
                    // height of 20, that is +6 in x and +8 in y.
                    data[0]+= (data[4] - data[2]) * (screen.enemyGroupA[0].getHeight() / 2)/
                    (ImageUtil.sqrt((data[4] - data[2]) * (data[4] - data[2]) + (data[5] - data[3]) * (data[5] - data[3])));
                    data[1]+= (data[5] - data[3]) * (screen.enemyGroupA[0].getHeight() / 2)/
                    (ImageUtil.sqrt((data[4] - data[2]) * (data[4] - data[2]) + (data[5] - data[3]) * (data[5] - data[3])));
                }
                // The shot flies until it leaves the 240 x 320 area, with the bounds exclusive,
                // whatever screen.screenWidth and screenHeight are.
                while (data[0] > 0 && data[0] < GameScreen.DEFAULT_SCREEN_WIDTH && 
                        data[1] > 0 && data[1] < GameScreen.DEFAULT_SCREEN_HEIGHT) { 
                    // frameStart is taken before the pause wait, so time spent paused counts
                    // toward the 40 ms frame and no extra wait follows a long pause.
                    frameStart = System.currentTimeMillis();
                    if (screen.gameState == 2)
                        return; // Exit the thread when the game state is 2.
                    while (screen.paused) {
                        try { Thread.sleep(60); } catch (Exception e) {}
                    }
                    data[0]+= dX;
                    data[1]+= dY;
                    frameTime = System.currentTimeMillis() - frameStart;
                    //Control bullet speed
                    if (frameTime < 40) {
                        // wait() needs this sprite's monitor, and a notify on this sprite ends the
                        // wait early. At 40 ms per step the shot moves at most 25 times a second.
                        synchronized (this) {
                            try { 
                                this.wait(40 - frameTime); 
                            } 
                            catch (Exception e) {}
                        }
                    }
                }// trajectory loop (route line for this particular enemy shot)
                data[6] = 0;//the shot has left the screen.
            }//active check 
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }// end route line for single shot

    /**
     * Blocks the caller. Three pieces start from the sprite's lower centre, about 50 ms apart, and
     * each live piece moves by (4, 12) per start step. After that every pass moves them by (stepX,
     * stepY) until each centre piece is below screenHeight. stepY must be positive or the final
     * loop never ends. If the sprite is inactive, every flag stays 0 and nothing moves.
     */
    public final void animateDebris(int stepX, int stepY) {
        //using a three dimensional array to keep positions of the three debris pieces;
        //[N][0] = x, y and active flag of the centre piece, [N][1] and [N][2] = left and right pieces.
        //If [N][0][2] = 0 then the particle has been removed.
        debris = new int[3][3][3]; // Initialize a 3D array to store debris segment positions.
        if (active) { // Only animate debris if the sprite is active.
            /* Set initial coordinates for the starting point of the debris animation,
               at the lower centre of the sprite. */
            int dX = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
            int dY = getRefPixelY() + frameHeight - 5;
             // Create and initialize three debris particles at the starting position.
            for (int i = 0; i < 3; i++) {
                frameStart = System.currentTimeMillis();
                // Exit the loop when the game state is 2.
                if (screen.gameState == 2) { 
                    return;
                }
                // Pause debris animation while the game is paused.
                while (screen.paused) {
                    try {
                        Thread.sleep(60); // Sleep to avoid busy-waiting.
                    } catch (Exception e) {}
                }
                debris[i][0] = new int[] { dX, dY, 1 }; 
                //This array item has three elements: the absolute x and y coordinates, and a flag which when set to 1, keeps the frame active.
                /* Initialize left part of debris at the central position */
                debris[i][1] = new int[] { dX, dY };
                /* Initialize right part of debris at the central position */
                debris[i][2] = new int[] { dX, dY }; 
                frameTime = System.currentTimeMillis() - frameStart;
                if (frameTime < 50) {
                    synchronized (this) {
                        try {
                             // Wait to maintain consistent animation timing.
                            Thread.sleep(50 - frameTime 
                             
                            ); 
                        } catch (Exception e) {}
                    }
                }
                
                // Animate debris by updating their positions based on velocity.
                for (int n = 0; n < 3; n++) {
                    if (debris[n][0][2] == 1) {
                        debris[n][0][1]+= 12;
                        //Update the left part's position by decreasing the x-coordinate 
                        // by 4 (for a leftward movement) and increasing the y-coordinate 
                        // by 12 (for a downward movement).
                        debris[n][1][0]-= 4;
                        debris[n][1][1]+= 12;
                        //Update the right part's position similarly:
                        debris[n][2][0]+= 4;
                        debris[n][2][1]+= 12;
                    }
                }
            } // end initialization loop, which also moves the debris downward.
            // compare counts the pieces moved in this pass. A piece dropped in the same pass is
            // still counted, so one more pass runs after the last piece goes.
            int compare = 1;
            while (compare > 0) {// runs until no debris piece is active
                compare = 0;
                frameStart = System.currentTimeMillis();
                if (screen.gameState == 2) {
                    return;
                }
                while (screen.paused) {
                    try { Thread.sleep(60); } catch (Exception e) {}
                }
                for (int n = 0; n < 3; n++) {
                //Check if the debris part is active (indicated by [n][0][2] == 1).
                //If active, update its position and increment the counter.
                    if (debris[n][0][2] == 1) 
                    {
                        debris[n][0][1]+= stepY;
                        //Update the left part's position by decreasing the x-coordinate 
                        // by stepX (for a leftward movement) and increasing the y-coordinate 
                        // by stepY (for a downward movement).
                        debris[n][1][0]-= stepX;
                        debris[n][1][1]+= stepY;
                        //Update the right part's position similarly:
                        debris[n][2][0]+= stepX;
                        debris[n][2][1]+= stepY;
                        compare++;
                    }//end dynamic part of debris consideration. (update dynamic position when debris still on screen)
                        //static check if needs removal: set int[n][0][2]== 0
                    for (int m = 0; m < 3; m++) {
                        // Only the centre piece's y is tested. The left and right pieces always
                        // get the same y steps, so they leave together with it.
                        if (debris[m][0][2] == 1 && debris[m][0][1] > screen.screenHeight) {
                            debris[m][0][2] = 0; // Debris: deactivate.
                        }
                    }
                    // The pacing sits inside the per-piece loop, so one pass waits up to 45 ms
                    // once for each of the three pieces, about 135 ms in all.
                    frameTime = System.currentTimeMillis() - frameStart;
                    if (frameTime < 45) {
                        synchronized (this) {
                            try { 
                                Thread.sleep(45 - frameTime); 
                            }
                            catch (Exception e) {}
                        }
                    }
                } // end debris loop setting coordinates for downward movement
            }// end while compare > 0
        } // end if active 
    }// end animateDebris

    /**
     * Waits while screen.supportMissilesFlying is true, then launches three shots, one per frame. Each shot
     * aims at where the player is at its own launch, and the whole pattern blocks the caller.
     */
    public final void animateSpread() {
        while (screen.supportMissilesFlying) {
            try {
                Thread.sleep(60); // Wait while the support missiles fly.
            } catch (Exception e) {}
        }
        shots = new int[4][7];
        shots[3][0] = 1; //flag for movement animation: this won't be reset till animation completes.
        for (int i = 0; i < 3; i++) {
            frameStart = System.currentTimeMillis();
            if (screen.gameState == 2) {
                return;
            }
            while (screen.paused) {
                try {
                    Thread.sleep(60); // Pause while the game is paused.
                } catch (Exception e) {}
            }
           
            if (active) { // Only process if the sprite is active.
                /* Define target position (player's current position). 
                   player's current coordinates for targeting. */
                int tX = player.getX();
                int tY = player.getY();
                /*Initialize shot properties for current shot (initial position, target, and active).
                  Set current position to the starting position of the source. */
                shots[i][0] = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
                shots[i][1] = getRefPixelY() + frameHeight - 5;
                /* Store the starting position for reference. */
                shots[i][2] = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
                shots[i][3] = getRefPixelY() + frameHeight - 5; 
                /*Define the target position based on player's current position. */
                shots[i][4] = tX + screen.playerImage.getWidth() / 3/ 2;
                shots[i][5] = tY + screen.playerImage.getHeight()/ 2;
                shots[i][6] = 1;//activate the current bullet
            }// end if active 
            int compare = 0;
            for (compare = 0; compare < 3; compare++) {
                if (shots[compare][6] == 1) {
                    // During launch, live shots move 20 pixels per frame along their own line. An
                    // offset of (60, 80) with a root of 100 moves them by (12, 16).
                    shots[compare][0]+= (shots[compare][4] - shots[compare][2])*20 /
                    (ImageUtil.sqrt((shots[compare][4] - shots[compare][2]) * (shots[compare][4] - shots[compare][2]) + (shots[compare][5] - shots[compare][3]) * (shots[compare][5] - shots[compare][3])));
                   shots[compare][1]+= (shots[compare][5] - shots[compare][3])*20 /
                    (ImageUtil.sqrt((shots[compare][4] - shots[compare][2]) * (shots[compare][4] - shots[compare][2]) + (shots[compare][5] - shots[compare][3]) * (shots[compare][5] - shots[compare][3])));
                }
            }
            for (compare = 0; compare < 3; compare++)
            if(shots[compare][6] == 1 && 
              ((shots[compare][0] < 0)|(shots[compare][0] > screen.screenWidth)|(shots[compare][1] > screen.screenHeight)|
               (shots[compare][1] < 0))) {
                shots[compare][6] = 0;
            }
            frameTime = System.currentTimeMillis() - frameStart;
            if (frameTime < 45) {
                synchronized (this) {
                    try { 
                        Thread.sleep(45 - frameTime ); 
                        } 
                        catch (Exception e) {}
                }
            }
        }//end initializing for loop
        int compare = 1;
        while (compare > 0) {
            compare = 0;
            frameStart = System.currentTimeMillis();
            if (screen.gameState == 2) {
                return;
            }
            while (screen.paused) {
                try {
                    Thread.sleep(60);
                } catch (Exception e) {}
            }
            for (int i = 0; i < 3; i++) {
                if (shots[i][6] == 1) {
                    // After launch every live shot moves 6 pixels per pass along the line fixed at
                    // its launch.
                    shots[i][0]+= (shots[i][4]-shots[i][2])*6/(ImageUtil.sqrt((shots[i][4]-shots[i][2])*(shots[i][4]-shots[i][2])+(shots[i][5]-shots[i][3])*(shots[i][5]-shots[i][3])));
                    shots[i][1]+= (shots[i][5]-shots[i][3])*6/
                    (ImageUtil.sqrt((shots[i][4]-shots[i][2])*(shots[i][4]-shots[i][2])+(shots[i][5]-shots[i][3])*(shots[i][5]-shots[i][3])));
                    compare++;
                }
            }   
            for(int i = 0; i < 3; i++) {
                if(shots[i][6] == 1 && 
                ((shots[i][0] < 0) | (shots[i][0] > screen.screenWidth) | (shots[i][1] > screen.screenHeight) |
                (shots[i][1] < 0))) {
                    shots[i][6] = 0;
                }
            }
            frameTime = System.currentTimeMillis() - frameStart;
            // Passes are paced to at least 60 ms each.
            if (frameTime < 60) {
                synchronized (this) {
                    try { 
                        Thread.sleep(60 - frameTime  ); 
                    } 
                    catch (Exception e) {}
                }
            }
        }
        shots[3][0] = 0;
    }//end animateSpread

    /**
     * This works like animateSpread, but the shots start at the sprite's vertical centre. The
     * launch loop has no frame wait, so all three start back to back.
     */
    public final void animateVolley() {
        while (screen.supportMissilesFlying) {
            try {
                Thread.sleep(60);
            } catch (Exception e) {}
        }
        shots = new int[4][7];
        shots[3][0] = 1;
        for (int i = 0; i < 3; i++) {
            frameStart = System.currentTimeMillis();
            if (screen.gameState == 2) {
                return;
            }
            while (screen.paused) {
                try {
                    Thread.sleep(60);
                } catch (Exception e) {}
            }
            
            if (active) {
                int tX = player.getX();
                int tY = player.getY();    			    			
                shots[i][0] = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
                shots[i][1] = getRefPixelY() + frameHeight/2;
                shots[i][2] = getRefPixelX() + frameWidth/2 - screen.enemyBulletImage.getWidth()/2;
                shots[i][3] = getRefPixelY() + frameHeight/2; 
                //i = 0 center shot; i=1 left shot; i=2 right shot
                if (i == 0)  
                shots[i][4] = tX + screen.playerImage.getWidth() / 3/ 2;
                // Shot 1 aims 40 pixels left of the player and shot 2 aims 40 pixels right. All
                // three share the player's y.
                if (i == 1) 
                shots[i][4] = (tX - 40) + screen.playerImage.getWidth() / 3/ 2;
                if (i == 2) 
                shots[i][4] = (tX + 40) + screen.playerImage.getWidth() / 3/ 2;
                shots[i][5] = tY + screen.playerImage.getHeight()/ 2;
                shots[i][6] = 1;
            }// if active end block
            int compare = 0;
            for (compare = 0; compare < 3; compare++) {
                if (shots[compare][6] == 1) {
                    shots[compare][0]+= (shots[compare][4] - shots[compare][2])*6/(ImageUtil.sqrt((shots[compare][4] - shots[compare][2])*(shots[compare][4] - shots[compare][2])+(shots[compare][5] - shots[compare][3])*(shots[compare][5] - shots[compare][3])));
                    shots[compare][1]+= (shots[compare][5] - shots[compare][3])*6/(ImageUtil.sqrt((shots[compare][4] - shots[compare][2])*(shots[compare][4] - shots[compare][2])+(shots[compare][5] - shots[compare][3])*(shots[compare][5] - shots[compare][3])));
                }
            }
            for (compare = 0; compare < 3; compare++)
            if (shots[compare][6] == 1 && ((shots[compare][0] < 0) |
                (shots[compare][0] > screen.screenWidth) | (shots[compare][1] > screen.screenHeight) |
                (shots[compare][1] < 0))) {
                shots[compare][6] = 0;
            }
        }
        int compare = 1;
        while (compare > 0) {
            compare = 0;
            frameStart = System.currentTimeMillis();
            if (screen.gameState == 2) {
                return;
            }
            while (screen.paused) {
                try {
                    Thread.sleep(60);
                } catch (Exception e) {}
            }
            for (int i = 0; i < 3; i++) {
                if (shots[i][6] == 1) {
                    shots[i][0]+= (shots[i][4] - shots[i][2])*6/(ImageUtil.sqrt((shots[i][4] - shots[i][2])*(shots[i][4] - shots[i][2])+(shots[i][5] - shots[i][3])*(shots[i][5] - shots[i][3])));
                    shots[i][1]+= (shots[i][5] - shots[i][3])*6/(ImageUtil.sqrt((shots[i][4] - shots[i][2])*(shots[i][4] - shots[i][2])+(shots[i][5] - shots[i][3])*(shots[i][5] - shots[i][3])));
                    compare++;
                }
            }   
            for(int i = 0; i < 3; i++) {
                if(shots[i][6] == 1 && ((shots[i][0] < 0) | (shots[i][0] > screen.screenWidth) |
                (shots[i][1] > screen.screenHeight) | (shots[i][1] < 0))) {
                    shots[i][6] = 0;// shot left the screen.
                }
            }
            frameTime = System.currentTimeMillis() - frameStart;
            if (frameTime < 60) {
                synchronized (this) {
                    try { Thread.sleep(60 - frameTime ); } catch (Exception e) {}
                }
            }
        }
        shots[3][0] = 0;
    }//end animateVolley

    /**
     * Each pattern blocks the thread running run(). Kind 5 fires its second shot only after the
     * first has left the area, and kinds not listed do nothing.
     */
    public void run() {
        switch (mode) 
        {
            case 1:
                // The debris runs to completion before the spread starts.
                animateDebris(1, 4);
                animateSpread();
            break;

            case 2:
                this.flyRoute();//single shot directed at the player 
            break;
            case 3:
                animateSpread();//3 shots directed at the player 
            break;
            case 5:
                flyRoute();// two single shots in a row.
                flyRoute();
            break;
            case 6:
                flyRoute();//single shot directed at the player
            break;
            case 7: //fires a volley of three bullets
                animateVolley();
        }
    }
}
