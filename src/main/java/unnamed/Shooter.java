/*
 * Runs the player's power-up fire patterns as java.util.Timer tasks kept in
 * game.player.delayTimer. run picks double, homing or spread fire from DirectionalSprite.weaponType;
 * each pattern installs a fresh Timer with a spawner task every 1000 ms that adds bullets to the
 * shared game.player.weaponBullets Vector while game.player.weaponActive is true, and a mover task every 45 ms
 * that advances and removes them. Homing fire first calls refreshTargets, which scans the game's
 * enemy groups to fill target and fallbackTarget, then steers each bullet per tick through
 * game.aimAt and steerBullet, which turns one of 16 directions at a time using setBulletVelocity.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class Shooter extends Thread {
    
    //|/ VARIABLES DECLARATION /|----------------------------------
    //*OBJECTS*
    public GameScreen game = null;
    /**
     * Nearest and second-choice homing targets; the homing spawner hands them to its two new
     * bullets and then nulls both.
     */
    public ActorSprite target, fallbackTarget;
    /**
     * Best distances seen in the current scan; collectTargets puts both back to 1000 after every
     * scan. No in-bounds distance on a 240 by 320 screen reaches 1000, since its diagonal is 400.
     */
    public int nearestDist = 1000, secondDist = 1000;
    /**
     * Loop counter shared by the mover tasks; tasks of one java.util.Timer run on its single
     * thread, one at a time.
     */
    public int index;
    //*BASIC FUNCTIONS*********************************************************
    //*INITIALIZATION*
    
    public Shooter(GameScreen g) {
        game = g;
    }
    
    /**
     * Dispatches on the weaponType value that PowerUp.startWeapon set before starting this thread;
     * values other than 1 to 3 start no pattern.
     */
    public final void run() {
        switch (DirectionalSprite.weaponType) {
            case 1: //|Homing shot
                startHoming();
                return;
            case 2: //|Double shot
                startDoubleShot();
                return;
            case 3: //|Spread shot
                startSpreadShot();
        }
    }
    
    //*SHOT*FUNCTIONS**********************************************************
    
    /*--------------------
     * startDoubleShot()
     *-----------------------------*/
    private void startDoubleShot() //============DOUBLE BULLET
    {
        // A new Timer replaces the one held in game.player.delayTimer, and both tasks below are
        // scheduled on it.
        game.player.delayTimer = null;
        game.player.delayTimer = new Timer();
        final TimerTask task = new TimerTask() {
            
            public final void run() {
                
                // Bullets are spawned only while player.weaponActive is true; otherwise the whole shared
                // weaponBullets is emptied, whichever pattern added the bullets.
                if (game.player.weaponActive) {
                    
                    Bullet bArray[] = new Bullet[2];
                    Bullet bullet = new Bullet();
                    if (game.spareValue == 0) {
                        // The left bullet starts 5 px left of the player's x and the right one 7
                        // px inside its right edge, both 10 px above the reference pixel.
                        bullet.posX = game.player.getX() - 5;
                    }
                    bullet.posY = game.player.getRefPixelY() - 10;
                    bullet.removeFlag = 0;
                    bullet.direction = 0;
                    bArray[0] = bullet;
                    Bullet bullet1 = new Bullet();
                    bullet1.posX = (game.player.getX() + game.player.getWidth()) - 7;
                    bullet1.posY = game.player.getRefPixelY() - 10;
                    bullet1.removeFlag = 0;
                    bullet1.direction = 0;
                    bArray[1] = bullet1;
                    
                    game.player.weaponBullets.addElement(bArray[0]);
                    game.player.weaponBullets.addElement(bArray[1]);
                    
                } else {
                    game.player.weaponBullets.removeAllElements();
                }
            }
        };
        
        // The spawner fires at once and then every 1000 ms, two bullets per second.
        game.player.delayTimer.schedule(task, 0L, 1000L);
        
        final TimerTask task1 = new TimerTask() {
            
            public final void run() {
                // Exceptions are swallowed so one failing pass cannot end the Timer's thread,
                // which would stop both tasks.
                try {
                    // Every 45 ms each bullet moves 10 px up, about 222 px per second, and is
                    // dropped once posY reaches 0 or less.
                    for (index = 0; index < game.player.weaponBullets.size(); index++) {
                        Bullet bullet = (Bullet) game.player.weaponBullets.elementAt(index);
                        bullet.posY -= 10;
                        if (bullet.posY <= 0) {
                            bullet.removeFlag = 1;
                            if (bullet.removeFlag == 1) {
                                game.player.weaponBullets.removeElementAt(index);
                            }
                            game.player.weaponBullets.removeElement(bullet);
                        }
                        
                    }
                    
                } catch (Exception e) {
                }
                
            }
            
        };
        
        game.player.delayTimer.schedule(task1, 0L, 45L);
    }
    
    /*------------
     * startHoming()
     *------------------------------------*/
    private void startHoming() //============AUTO HOMING
    {
        game.player.delayTimer = null;
        
        game.player.delayTimer = new Timer();
        
        final TimerTask generator = new TimerTask() {
            
            public final void run() {
                
                // Each spawn starts a fresh target search, and nothing is spawned when no target
                // is found.
                if (game.player.weaponActive) {
                    refreshTargets();
                    Bullet[] bArray = new Bullet[2];
                    bArray[0] = new Bullet();
                    // The first bullet homes on the nearest object; the second takes
                    // fallbackTarget, which refreshTargets makes equal to target when no second
                    // choice was found.
                    bArray[0].target = target;
                    if (bArray[0].target != null) {
                        
                        if (game.spareValue == 0) {
                            // With spareValue 0 the two bullets start at refX + width/4 and refX +
                            // 3*width/4; a width of 24 gives refX + 6 and refX + 18.
                            bArray[0].posX = game.player.getRefPixelX() + game.player.getWidth()/4;
                        }
                        bArray[0].posY = game.player.getRefPixelY() - 10;
                        bArray[0].removeFlag = 0;
                        bArray[0].direction = 0;

                        game.player.weaponBullets.addElement(bArray[0]);
                        
                        Bullet bullet1 = new Bullet();
                        if (game.spareValue == 0) {
                            bullet1.posX = (game.player.getRefPixelX() + game.player.getWidth()) - game.player.getWidth()/4;
                        }
                        bullet1.posY = game.player.getRefPixelY() - 10;
                        bullet1.removeFlag = 0;
                        bullet1.direction = 0;
                        bArray[1] = bullet1;
                        bArray[1].target = fallbackTarget;
                        game.player.weaponBullets.addElement(bArray[1]);
                        // Both choices are cleared so the next spawn's search starts from nothing.
                        target = null;
                        fallbackTarget = null;
                        System.gc();
                    }
                    
                } else {
                    game.player.weaponBullets.removeAllElements();
                    target = null;
                    fallbackTarget = null;
                }
            }
        };
        
        // Pairs are spawned at once and then every 1000 ms, while the mover below runs every 45
        // ms.
        game.player.delayTimer.schedule(generator, 0L, 1000L);
        
        final TimerTask playerFire = new TimerTask() {
            
            public final void run() {
                try {
                    for (index = 0; index < game.player.weaponBullets.size(); index++) {
                        
                        Bullet bullet = (Bullet) game.player.weaponBullets.elementAt(index);
                        
                        // A bullet without a target is removed and the pass ends early; the rest
                        // of the list waits for the next tick.
                        if (bullet.target == null) {
                            game.player.weaponBullets.removeElementAt(index);
                            return;
                        }
                        if (game.spareValue == 0) {
                            
                            // If the target has gone inactive the bullet keeps its last step; one
                            // never steered has zero velocity and is sent straight up at 10 px per
                            // tick.
                            if (!(bullet.target.active)) {
                                
                                
                                if (bullet.velX == 0 & bullet.velY == 0) {
                                    bullet.velY = -10;
                                    bullet.posX += bullet.velX;
                                    bullet.posY += bullet.velY;
                                } else {
                                    bullet.posX += bullet.velX;
                                    bullet.posY += bullet.velY;
                                }
                                
                            } else {
                                // game.aimAt gives the direction toward the target; a negative
                                // result leaves the bullet in place for this tick.
                                int direct = game.aimAt(bullet, bullet.target);
                                if (direct >= 0) {
                                    steerBullet(bullet, direct);
                                }
                            }
                        }
                        
                        else {
                            // When spareValue is not 0 homing is skipped and the bullet only rises 9
                            // px per tick.
                            bullet.posY -= 9;
                        }

                        // Bullets leaving the 240 by 320 area are marked and removed in the same
                        // pass.
                        if ((bullet.posX < 0) | (bullet.posX > GameScreen.DEFAULT_SCREEN_WIDTH) | (bullet.posY < 0) | (bullet.posY > GameScreen.DEFAULT_SCREEN_HEIGHT) ) {
                            bullet.removeFlag = 1;
                        }
                        if (bullet.removeFlag == 1) {
                            game.player.weaponBullets.removeElementAt(index);
                        }
                        
                    }
                    
                } catch (Exception e) {
                    System.out.println("player fire is Wrong");
                    e.printStackTrace();
                }
            }
        };
        
        game.player.delayTimer.schedule(playerFire, 0L, 45L);
        
    }
    
    /*--------------------
     * startSpreadShot()
     *-----------------------------*/
    private void startSpreadShot() //============SPREAD BULLET
    {
        game.player.delayTimer = null;
        game.player.delayTimer = new Timer();
        final TimerTask task = new TimerTask() {
            
            public final void run() {
                
                if (game.player.weaponActive) {
                    
                    // Four bullets: two at refX plus or minus 5 and 10 px above refY, two at refX
                    // plus or minus 15 and 5 px above refY, so the outer pair starts lower. The
                    // mover raises all four straight up at the same rate, so they keep this
                    // spacing.
                    Bullet[] bArray = new Bullet[4];
                    bArray[0] = new Bullet();
                    bArray[0].posX = game.player.getRefPixelX() + 5;
                    bArray[0].posY = game.player.getRefPixelY() - 10;
                    bArray[0].removeFlag = 0;
                    bArray[0].direction = 0;
                    bArray[1] = new Bullet();
                    bArray[1].posX = game.player.getRefPixelX() - 5;
                    bArray[1].posY = game.player.getRefPixelY() - 10;
                    bArray[1].removeFlag = 0;
                    bArray[1].direction = 0;
                    bArray[2] = new Bullet();
                    bArray[2].posX = game.player.getRefPixelX() - 15;
                    bArray[2].posY = (game.player.getRefPixelY() - 10) + 5;
                    bArray[2].removeFlag = 0;
                    bArray[2].direction = 0;
                    bArray[3] = new Bullet();
                    bArray[3].posX = game.player.getRefPixelX() + 15;
                    bArray[3].posY = game.player.getRefPixelY() - 5;
                    bArray[3].removeFlag = 0;
                    bArray[3].direction = 0;
                    game.player.weaponBullets.addElement(bArray[0]);
                    game.player.weaponBullets.addElement(bArray[1]);
                    game.player.weaponBullets.addElement(bArray[2]);
                    game.player.weaponBullets.addElement(bArray[3]);

                    
                } else {
                    game.player.weaponBullets.removeAllElements();
                }
            }
        };
        
        // Four bullets at once and then every 1000 ms.
        game.player.delayTimer.schedule(task, 0L, 1000L);
        
        final TimerTask task1 = new TimerTask() {
            
            public final void run() {
                try {
                    // Same straight mover as the double shot: 10 px up every 45 ms, removed at
                    // posY 0 or less, with exceptions swallowed so the Timer keeps running.
                    for (index = 0; index < game.player.weaponBullets.size(); index++) {
                        Bullet bullet = (Bullet) game.player.weaponBullets.elementAt(index);
                        bullet.posY -= 10;
                        if (bullet.posY <= 0) {
                            bullet.removeFlag = 1;
                            if (bullet.removeFlag == 1) {
                                game.player.weaponBullets.removeElementAt(index);
                            }
                            game.player.weaponBullets.removeElement(bullet);
                        }
                    }
                    
                } catch (Exception e) {
                }
            }
            
        };
        
        game.player.delayTimer.schedule(task1, 0L, 45L);
    }

    /*------------------
     * steerBullet()
     *---------------------------*/
    private void steerBullet(Bullet b, int n) //==== STEERING 16 DIRECTION 
    {
        // 16 directions, 0-15
        
        if (Math.abs(n - b.direction) > 0) {
            // Not yet facing n, so turn one step: clockwise when n lies in the eight steps after
            // direction, counting past 15 back to 0, else counter-clockwise. From 3 toward 6 it
            // moves with the clockwise step for 3 and becomes 4; from 5 toward 1 it moves with the
            // counter-clockwise step for 5 and becomes 4; from 15 toward 1 it becomes 0.
            if ((n - b.direction + 16) % 16 <= 8) {
                setBulletVelocity(b, false, b.direction, 4, 9, 7, 10); //TURN CLOCKWISE
                b.direction++;
                // Directions wrap, so 15 plus one becomes 0 and 0 minus one becomes 15.
                if (b.direction > 15) {
                    b.direction = 0;
                }
            } else {
                setBulletVelocity(b, true, b.direction, 4, 9, 7, 10); //TURN COUNTER-CLOCKWISE
                b.direction--;
                if (b.direction < 0) {
                    b.direction = 15;
                }
            }
        } else {
            
            // Facing the target: fly straight at its centre at about 10 px per tick instead of
            // turning.
            b.direction = n;

            
            // Centres of bullet and target; the bullet's size is taken from game.bulletSprite.
            int x = (b.posX + game.bulletSprite.getWidth() / 2),
                    y = (b.posY + game.bulletSprite.getHeight() / 2),
                    b_x = (b.target.getX() + b.target.getWidth() / 2),
                    b_y = (b.target.getY() + b.target.getHeight() / 2);
            
            int range;
            // Zero range means the centres coincide; returning here also avoids dividing by it
            // below.
            if ((range = ImageUtil.sqrt((x - b_x) * (x - b_x) + ((y - b_y) * (y - b_y)))) == 0){
                return;
            }
            
            // Each axis gets its share of a 10 px step: with distX 30, distY 40 and a range of 50
            // the bullet moves 6 and 8.
            int distX = Math.abs(x - b_x), distY = Math.abs(y - b_y),
                    stepX = 10 * distX / range, stepY = 10 * distY / range;
            
            // Screen y grows downward, so y > b_y means the target is above. Each case moves the
            // bullet and keeps the step as velX/velY, which the mover reuses once the target is
            // inactive.
            if ((x < b_x) && (y > b_y)) {// QUADRANT-1
                b.posX += stepX;
                b.posY -= stepY;
                b.velX = stepX;
                b.velY = -stepY;
                return;
            }
            if ((x < b_x) && (y < b_y)) {// QUADRANT-4
                b.posX += stepX;
                b.posY += stepY;
                b.velX = stepX;
                b.velY = stepY;
                return;
            }
            if ((x > b_x) && (y < b_y)) {// QUADRANT-3
                b.posX -= stepX;
                b.posY += stepY;
                b.velX = -stepX;
                b.velY = stepY;
                return;
            }
            if ((x > b_x) && (y > b_y)) {// QUADRANT-2
                b.posX -= stepX;
                b.posY -= stepY;
                b.velX = -stepX;
                b.velY = -stepY;
                return;
            }
            // Same x or same y: a full 10 px step along that axis.
            if ((x == b_x) && (y > b_y)) {// Y-AXIS T
                b.posY -= 10;
                b.velX = 0;
                b.velY = -10;
                return;
            }
            if ((x == b_x) && (y < b_y)) {// Y-AXIS T
                b.posY += 10;
                b.velX = 0;
                b.velY = 10;
                return;
            }
            if ((x < b_x) && (y == b_y)) {// X-AXIS +
                b.posX += 10;
                b.velX = 10;
                b.velY = 0;
                return;
            }
            if ((x > b_x) && (y == b_y)) {// X-AXIS -
                b.posX -= 10;
                b.velX = -10;
                b.velY = 0;
                return;
            }
        }
    }
    // Direction 0 points up, 4 right, 8 down, 12 left.
    private static void setBulletVelocity(Bullet b, boolean doubleStep, int direction, int speed50, int speed90, int speed45, int speedFull) {
        
        // Moves b one step and stores that step as its velocity; doubleStep true is the
        // counter-clockwise turn and false the clockwise one, as steerBullet calls it. steerBullet
        // always passes 4, 9, 7 and 10. Direction 0 gives (+4, -9) clockwise and (-4, -9)
        // counter-clockwise, a step mostly up. A direction outside 0 to 15 moves nothing and
        // leaves the velocity.
        switch (direction) {
            case 0:
                if (doubleStep) {
                    b.posX -= speed50;
                    b.posY -= speed90;
                    b.velX = -speed50;
                    b.velY = -speed90;
                } else {
                    b.posX += speed50;
                    b.posY -= speed90;
                    b.velX = speed50;
                    b.velY = -speed90;
                }
                break;
            
            // Odd directions alternate between a diagonal step of speed45 on both axes and a pure
            // axis step of speedFull; here the counter-clockwise turn goes straight up by 10.
            case 1:
                if (doubleStep) {
                    b.posX -= 0;
                    b.posY -= speedFull;
                    b.velX = 0;
                    b.velY = -speedFull;
                } else {
                    b.posX += speed45;
                    b.posY -= speed45;
                    b.velX = speed45;
                    b.velY = -speed45;
                }
                break;
            
            case 2:
                if (doubleStep) {
                    b.posX += speed50;
                    b.posY -= speed90;
                    b.velX = speed50;
                    b.velY = -speed90;
                } else {
                    b.posX += speed90;
                    b.posY -= speed50;
                    b.velX = speed90;
                    b.velY = -speed50;
                }
                break;
            
            case 3:
                if (doubleStep) {
                    b.posX += speed45;
                    b.posY -= speed45;
                    b.velX = speed45;
                    b.velY = -speed45;
                } else {
                    b.posX += speedFull;
                    b.posY -= 0;
                    b.velX = speedFull;
                    b.velY = 0;
                }
                break;
            
            // At 4 the two turns split around the rightward axis: (+9, -4) counter-clockwise and
            // (+9, +4) clockwise.
            case 4:
                if (doubleStep) {
                    b.posX += speed90;
                    b.posY -= speed50;
                    b.velX = speed90;
                    b.velY = -speed50;
                } else {
                    b.posX += speed90;
                    b.posY += speed50;
                    b.velX = speed90;
                    b.velY = speed50;
                }
                break;
            
            case 5:
                if (doubleStep) {
                    b.posX += speedFull;
                    b.posY -= 0;
                    b.velX = speedFull;
                    b.velY = 0;
                } else {
                    b.posX += speed45;
                    b.posY += speed45;
                    b.velX = speed45;
                    b.velY = speed45;
                }
                break;
            
            case 6:
                if (doubleStep) {
                    b.posX += speed90;
                    b.posY += speed50;
                    b.velX = speed90;
                    b.velY = speed50;
                } else {
                    b.posX += speed50;
                    b.posY += speed90;
                    b.velX = speed50;
                    b.velY = speed90;
                }
                break;
            
            case 7:
                if (doubleStep) {
                    b.posX += speed45;
                    b.posY += speed45;
                    b.velX = speed45;
                    b.velY = speed45;
                } else {
                    b.posX += 0;
                    b.posY += speedFull;
                    b.velX = 0;
                    b.velY = speedFull;
                }
                break;
            
            case 8:
                if (doubleStep) {
                    b.posX += speed50;
                    b.posY += speed90;
                    b.velX = speed50;
                    b.velY = speed90;
                } else {
                    b.posX -= speed50;
                    b.posY += speed90;
                    b.velX = -speed50;
                    b.velY = speed90;
                }
                break;
            
            case 9:
                if (doubleStep) {
                    b.posX += 0;
                    b.posY += speedFull;
                    b.velX = 0;
                    b.velY = speedFull;
                } else {
                    b.posX -= speed45;
                    b.posY += speed45;
                    b.velX = -speed45;
                    b.velY = speed45;
                }
                break;
            
            case 10:
                if (doubleStep) {
                    b.posX -= speed50;
                    b.posY += speed90;
                    b.velX = -speed50;
                    b.velY = speed90;
                } else {
                    b.posX -= speed90;
                    b.posY += speed50;
                    b.velX = -speed90;
                    b.velY = speed50;
                }
                break;
            
            case 11:
                if (doubleStep) {
                    b.posX -= speed45;
                    b.posY += speed45;
                    b.velX = -speed45;
                    b.velY = speed45;
                } else {
                    b.posX -= speedFull;
                    b.posY -= 0;
                    b.velX = -speedFull;
                    b.velY = 0;
                }
                break;
            
            case 12:
                if (doubleStep) {
                    b.posX -= speed90;
                    b.posY += speed50;
                    b.velX = -speed90;
                    b.velY = speed50;
                } else {
                    b.posX -= speed90;
                    b.posY -= speed50;
                    b.velX = -speed90;
                    b.velY = -speed50;
                }
                break;
            
            case 13:
                if (doubleStep) {
                    b.posX -= speedFull;
                    b.posY -= 0;
                    b.velX = -speedFull;
                    b.velY = 0;
                } else {
                    b.posX -= speed45;
                    b.posY -= speed45;
                    b.velX = -speed45;
                    b.velY = -speed45;
                }
                break;
            
            case 14:
                if (doubleStep) {
                    b.posX -= speed90;
                    b.posY -= speed50;
                    b.velX = -speed90;
                    b.velY = -speed50;
                } else {
                    b.posX -= speed50;
                    b.posY -= speed90;
                    b.velX = -speed50;
                    b.velY = -speed90;
                }
                break;
            
            // Clockwise from 15 goes straight up by speedFull, the same axis the turn toward 0
            // approaches.
            case 15:
                if (doubleStep) {
                    b.posX -= speed45;
                    b.posY -= speed45;
                    b.velX = -speed45;
                    b.velY = -speed45;
                } else {
                    b.posX += 0;
                    b.posY -= speedFull;
                    b.velX = 0;
                    b.velY = -speedFull;
                }
                break;
        }
        
    }
    
    /*--------
     * refreshTargets()
     *--------------------------------*/
    public final void refreshTargets() {
        // Fills target and fallbackTarget from the current enemies; if no second choice was found
        // the nearest doubles as fallback, so both homing bullets chase it.
        collectTargets();
        if (fallbackTarget == null) {
            fallbackTarget = target;
        }
    }
    /* Looking for targets. All game elements are stored into Actor
     *  array per type, the nearest target is searched from the
     *  player.
     *---------------------------------------------------------------*/
    private void findNearestTarget(ActorSprite obj) {
        int dist;
        // Distance runs from the player's top-left to the object's, not from centre to centre. A
        // closer object replaces target without moving the old one down; one strictly between the
        // two best distances becomes fallbackTarget, and a tie with nearestDist changes nothing.
        // Distances 80 then 50 leave target at the 50 object and no fallback set by this scan.
        if ((dist = ImageUtil.sqrt(((game.player.getX() - obj.getX()) * (game.player.getX() - obj.getX())) + (((game.player.getY() - obj.getY()) * (game.player.getY() - obj.getY()))))) < nearestDist) {
            nearestDist = dist;
            target = obj;
        } else if ((dist > nearestDist) && (dist < secondDist)) {
            secondDist = dist;
            fallbackTarget = obj;
        }
    }

    /*--------------------
     * collectTargets()
     *-----------------------------*/
    private void collectTargets() {
        // Each group is scanned up to a fixed count, and only active objects strictly inside the
        // 240 by 320 screen are considered; each group array must hold at least that many entries.
        for (int i = 0; i < 5; i++)
        {
            if (game.enemyGroupA[i].active && (game.enemyGroupA[i].getX() > 0) && ((game.enemyGroupA[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.enemyGroupA[i].getY() > 0) && ((game.enemyGroupA[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                findNearestTarget(game.enemyGroupA[i]);
            }
        }

        for (int i = 0; i < 2; i++)
        {
            if (game.enemyGroupB[i].active && (game.enemyGroupB[i].getX() > 0) && ((game.enemyGroupB[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.enemyGroupB[i].getY() > 0) && ((game.enemyGroupB[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                findNearestTarget(game.enemyGroupB[i]);
            }
        }
        for (int i = 0; i < 5; i++)
        {
            if (game.enemyGroupC[i].active && (game.enemyGroupC[i].getX() > 0) && ((game.enemyGroupC[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.enemyGroupC[i].getY() > 0) && ((game.enemyGroupC[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                findNearestTarget(game.enemyGroupC[i]);
            }
        }
        for (int i = 0; i < 5; i++)
        {
            if (game.enemyGroupD[i].active && (game.enemyGroupD[i].getX() > 0) && ((game.enemyGroupD[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.enemyGroupD[i].getY() > 0) && ((game.enemyGroupD[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                findNearestTarget(game.enemyGroupD[i]);
            }
        }

        for (int i = 0; i < 3; i++)
        {
            if (game.enemyGroupE[i].active && (game.enemyGroupE[i].getX() > 0) && ((game.enemyGroupE[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.enemyGroupE[i].getY() > 0) && ((game.enemyGroupE[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                findNearestTarget(game.enemyGroupE[i]);
            }
        }

        // bulletHeadA and bulletGroupA are checked for null first; the enemy groups are used
        // without a null check.
        if (game.bulletHeadA != null && game.bulletHeadA.active && (game.bulletHeadA.getX() > 0) && ((game.bulletHeadA.getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.bulletHeadA.getY() > 0) && ((game.bulletHeadA.getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
            findNearestTarget(game.bulletHeadA);
        }
        if (game.bulletGroupA != null) {
            for (int i = 0; i < 3; i++)
            {
                if (game.bulletGroupA[i].active && (game.bulletGroupA[i].getX() > 0) && ((game.bulletGroupA[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.bulletGroupA[i].getY() > 0) && ((game.bulletGroupA[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                    findNearestTarget(game.bulletGroupA[i]);
                }
            }
        }
        for (int i = 0; i < 5; i++)
        {
            if (game.enemyGroupF[i].active && (game.enemyGroupF[i].getX() > 0) && ((game.enemyGroupF[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.enemyGroupF[i].getY() > 0) && ((game.enemyGroupF[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                findNearestTarget(game.enemyGroupF[i]);
            }
        }
        for(int i = 0; i < 3; i++){
            if (game.enemyGroupG[i].active && (game.enemyGroupG[i].getX() > 0) && ((game.enemyGroupG[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.enemyGroupG[i].getY() > 0) && ((game.enemyGroupG[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                findNearestTarget(game.enemyGroupG[i]);
            }
        }
        for(int i = 0; i < 3; i++){
            if (game.enemyGroupH[i].active && (game.enemyGroupH[i].getX() > 0) && ((game.enemyGroupH[i].getX() < GameScreen.DEFAULT_SCREEN_WIDTH)) && (game.enemyGroupH[i].getY() > 0) && ((game.enemyGroupH[i].getY() < GameScreen.DEFAULT_SCREEN_HEIGHT))) {
                findNearestTarget(game.enemyGroupH[i]);
            }
        }
        // Distances reset for the next scan, while target and fallbackTarget keep this scan's
        // result.
        nearestDist = 1000;
        secondDist = 1000;
    }
    
}
