/*
 * Drives a collectible pickup: a Sprite that a caller places at another sprite's centre with
 * activate, that drifts and bounces inside the bounds from place on its own thread through
 * run, and that draw draws and tests against the player each frame. The loop in run
 * stops once active goes false, either after eight bounces or on pickup in draw, so
 * both methods share that flag across threads. On pickup the type field picks the effect: a mode
 * step or score, a bomb, a weapon started through Shooter, or a full fuel bar.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PowerUp extends Sprite implements Runnable {

    public boolean active = false;
    //Variables for AI and object placing
    private Random random = null;
    /**
     * Set by the caller; values 1 to 4 each pick a branch in draw, and any other value
     * does nothing on pickup.
     */
    public int type; //====================================TYPE OF PowerUp
    private int frameWidth;
    private int frameHeight;
    /**
     * Right and bottom limits from place; run reverses motion once the sprite's top-left
     * passes them or goes below zero.
     */
    private int maxX;
    private int maxY;
    public GameScreen game;
    //|/ INITIALIZATION /|-----------------------------------------
    public PowerUp(Image bitmap, GameScreen gameref) {
        super(bitmap);

        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        game = gameref;
        defineReferencePixel(frameWidth / 2, frameHeight / 2);

        random = new Random();
    }

    /*-----------------
     * draw()
     *---------------------------------*/
    public final void draw(Graphics gc, DirectionalSprite player) {

        // Only an active pickup is drawn and tested; clearing active on contact makes the effect
        // apply once and also ends the run loop on its next pass.
        if (active == true) {

            paint(gc);
            // collidesWith with false compares bounding rectangles, not pixels, and a hidden
            // player never collects.
            if (player.isVisible() == true && collidesWith(player, false) == true) {
                active = false;

                switch (type) { //|kind= the type of PowerUp

                    case 1:
                        // Modes 1 to 3 each cancel the player's timer, empty its volleys, raise the
                        // mode by one and restart the shot spawner; from mode 4 on, further kind 1
                        // pickups take the score branch instead, and a mode of 0 or less matches
                        // no step.
                        if (DirectionalSprite.mode <= 3) {
                            if (DirectionalSprite.mode == 1) //|Level 1 status
                            {
                                player.timer.cancel();
                                player.volleys.removeAllElements();
                                DirectionalSprite.mode = 2;
                                game.shotSpawner.dispatchPattern();
                            } else if (DirectionalSprite.mode == 2) //|Level 2 status
                            {
                                player.timer.cancel();
                                player.volleys.removeAllElements();
                                DirectionalSprite.mode = 3;
                                game.shotSpawner.dispatchPattern();
                            } else if (DirectionalSprite.mode == 3) //|Level 3 status
                            {
                                player.timer.cancel();
                                player.volleys.removeAllElements();
                                DirectionalSprite.mode = 4;
                                game.shotSpawner.dispatchPattern();
                            }
                            break;
                        } else //|Highest level reached: +100 points and display the score
                        {

                            // At the highest mode this pickup adds 100 points and starts a
                            // ParticleThread on the game.
                            game.score += 100;
                            new ParticleThread(game).start();

                           
                            break;
                        }

                    case 2: //=====Bomb+50 point
                        // Adds 50 points and one bomb to the shared GameScreen.bombs count.
                        game.score += 50;
                        active = false;
                        GameScreen.bombs += 1;
                        break;

                    case 3: //=====Weapon===Doubler/Homing/Spread
                        // Clears game.flagC and sets player.weaponActive to true before starting the
                        // weapon; the Shooter spawner tasks only add bullets while player.weaponActive
                        // is true.
                        game.flagC = false;
                        player.weaponActive = true;

                        startWeapon();

                        
                        break;

                    case 4:
                        // Resets game.fuelDrain, then falls through to default, which only
                        // breaks.
                        game.fuelDrain = 0;

                    default:
                        break;

                }     //End of switch
            }

        }
    }

    /**
     * Turns GameCanvas2.missileChoice into the DirectionalSprite.weaponType value that Shooter.run
     * reads to pick its pattern (0 gives 2, 1 gives 1, 2 gives 3), so weaponType is set before the
     * thread starts; any other choice starts nothing.
     */
    private void startWeapon() {
        switch (GameCanvas2.missileChoice) {
            case 2: //|Spread shot-----------------------------------
                DirectionalSprite.weaponType = 3;
                // Shooter is itself a Thread, but here it serves as the Runnable of a new Thread.
                new Thread(new Shooter(game)).start();
                break;

            case 0: //|Double shot-----------------------------------
                DirectionalSprite.weaponType = 2;
                new Thread(new Shooter(game)).start();
                break;

            case 1: //|Homing shot------------------------------------
                DirectionalSprite.weaponType = 1;
                new Thread(new Shooter(game)).start();
                break;
        }
    }

    //*MAIN*CONTROL*FUNCTIONS*************************************************
    /*-------------------
     * place()
     *----------------------------------------------------------
     * Set the maximal region, where this Actor can move. */
    public final void place(int maxx, int maxy) {
        maxX = maxx;
        maxY = maxy;
    }

    /*-------------
     * activate()
     *----------------------------------------------------------*/
    public final void activate(boolean a, ActorSprite p) {
        active = a;
        // When activated, the top-left goes to p's centre: p at (100, 50) sized 20 by 10 puts it
        // at (110, 55). Deactivating leaves the position as is.
        if (a == true) {
            setPosition(p.getX() + p.getWidth() / 2, p.getY() + p.getHeight() / 2);
        }
    }

    /*-------
     * run()
     *----------------------------------------------------------*/
    public final void run() {
        int bounces = 0;
        // x is a random step of 1 to 3, since nextInt() % 3 lies in -2..2 and Math.abs maps it to
        // 0..2. y comes from 16 - x*x through ImageUtil.sqrt, so x = 1 passes 15 and x = 3 passes
        // 7.
        int x = Math.abs(random.nextInt() % 3) + 1;
        int y = ImageUtil.sqrt((16 - (x * x)));
        try {
            while (active) {
                long ms = System.currentTimeMillis();

                // Game state 2 ends the thread at once, leaving active unchanged.
                if (game.gameState == 2) {
                    return;
                }
                // While the game is paused the pickup holds still, polling every 60 ms.
                while (game.paused) {
                    try {
                        Thread.sleep(60);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                move(x, y);

                // Single | evaluates both checks; crossing a top or bottom limit flips y, a side
                // limit flips x, and each flip counts a bounce, so a corner counts two.
                if ((getY() > maxY) | (getY() < 0))//-----------------Bounce off the edges
                {
                    y = -y;
                    bounces++;
                }
                if ((getX() > maxX) | (getX() < 0)) {
                    x = -x;
                    bounces++;
                }
                // After the eighth bounce the pickup deactivates and the loop exits.
                if (bounces > 7) {
                    active = false;
                }
                // Waits out the rest of a 60 ms frame: a pass taking 15 ms waits 45 ms, and one
                // taking 60 ms or more does not wait.
                ms = System.currentTimeMillis() - ms;
                if (ms < 60) {
                    synchronized (this) {
                        try {
                            wait(60 - ms);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
