/*
 * Moves a sprite in 7-pixel steps in one of four directions, keeps it inside the default screen
 * size, and shows a frame that matches the direction. It also holds per-sprite bullet vectors, two
 * timers and flags, while running, mode and weaponType are shared by every instance. moveDirection
 * sets moved, and the next updateIdleFrame only clears it. A later updateIdleFrame with no move in
 * between picks an idle frame.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectionalSprite extends Sprite {
    
	/**
	 * running, mode and weaponType are static, so every instance shares them.
	 */
	public  static boolean running = true;
    /**
     * Frame size from the constructor; moveDirection uses it so the right and bottom edges stay
     * inside DEFAULT_SCREEN_WIDTH and DEFAULT_SCREEN_HEIGHT.
     */
    public int width, height;

    public Vector volleys  = new Vector();
    public Vector weaponBullets = new Vector();
    
    public Timer timer      = null;
    public Timer delayTimer = null;
    
    public static  int mode = 1;
    public boolean moved, weaponActive = false, hittable;
    public static  int weaponType;
  /**
    * Creates a new instance of DirectionalSprite from Image.
    *
    */
    public DirectionalSprite(Image im, int width, int height) {
    	super(im, width, height);
    	this.width=width;
    	this.height=height;
            hittable = true;
    }
   
    /**
     * Frames 0-1, 2-3 and 4-5 are mirrored pairs, and any other frame is painted as it is. Two
     * calls in a row restore the frame, so frame 4 paints as 5 and then as 4 again.
     */
    public final void flipFrameAndPaint(Graphics g) {
        // swap each frame with its mirrored partner
    	switch(getFrame()) {
            case 0: setFrame(1); break;
            case 1: setFrame(0); break;
            case 2: setFrame(3); break;
            case 3: setFrame(2); break;
            case 4: setFrame(5); break;
            case 5: setFrame(4); break;
    	}
    	paint(g);
    }

    /**
     * Codes are 0 up, 1 left, 2 down and 3 right, which set frames 3, 0, 2 and 4. Any other value
     * moves nothing but still sets moved. Example: moving up at y=3 gives y=-4, which is clamped
     * to 0.
     */
    public final void moveDirection(int direction) {
        // move up
        if(direction == 0) {
                move(0,-7);
                if(getY()<0) setPosition(getX(),0);
                setFrame(3);
        }
        // move down
        if(direction == 2) {
                move(0,7);
                if(getY()>GameScreen.DEFAULT_SCREEN_HEIGHT-height) setPosition(getX(),GameScreen.DEFAULT_SCREEN_HEIGHT-height);
                setFrame(2);
        }
        // move left
        if(direction == 1) {
                move(-7,0);
                if(getX()<0) setPosition(0,getY());
                setFrame(0);
        }
        // move right
        if(direction == 3) {
                move(7,0);
                if(getX()>GameScreen.DEFAULT_SCREEN_WIDTH-width) setPosition(GameScreen.DEFAULT_SCREEN_WIDTH-width,getY());
                setFrame(4);
        }
        moved = true;
    }
    
    /**
     * A frame left at 3 stays 3, and every other frame becomes 2, so only frames 2 and 3 act as
     * idle frames.
     */
    public final void updateIdleFrame() {
        if(!moved) {
            // idle movement frames
            if(getFrame() == 3)
                setFrame(3);
            else setFrame(2);
        }
        if(moved) moved = false;
    }
}
