/*
 * Runs the start-up screens as a state machine in screenState: optional logo frames (2), an
 * animated grid with a sound on/off prompt (4), then a title picture with a blinking hint and
 * sliding panels (3). run steps through these states in order and repaints in a loop, while helper
 * threads animate shared fields that paint only reads. In state 4 the opening gap chains into an
 * alpha fade and then a font growth that shows the yes/no labels. exitRequested ends each wait
 * loop: a key or tap sets it in state 4, and the finished panel slide sets it in state 3 before
 * opening the menu.
 */
package unnamed;

import com.MyMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas implements Runnable {
   private final MyMidlet midlet;
   /**
    * paint and the input handlers switch on this value, and the ripple and slide threads loop only
    * while it holds their state.
    */
   private int screenState = 0;
   private int width;
   private int height;
   /**
    * Ends run's wait loops and the ripple and blink threads; run clears it before each new phase.
    */
   private boolean exitRequested;
   private boolean showHint;
   private boolean blinkEnabled;
   /**
    * Band of width*20 pixels drawn over the prompt row, starting opaque black (0xFF000000); its
    * alpha is faded to reveal the text.
    */
   private int[] overlayPixels = null;
   public Image backgroundImage;
   public Image upperPanelImage;
   public Image lowerPanelImage;
   public Font font;
   public int upperPanelY;
   public int lowerPanelOffset;
   /**
    * Distances of the eight moving horizontal grid lines from the two horizon lines.
    */
   private int[] lineOffsets = null;
   /**
    * Half the height of the middle band where the grid shows in state 4; it grows to height/2.
    */
   private int gapHalfHeight;
   /**
    * Set by the frame thread once the last logo delay has passed; it releases run's first wait
    * loop.
    */
   private boolean loadingDone = false;
   private Image[] frames = null;
   private short[] frameDelays;
   private int frameIndex = 0;
   /**
    * Set at the end of the font growth; keyPressed accepts the yes/no keys only after this.
    */
   private boolean promptVisible = false;
   /**
    * Set by the first key or tap on the title screen so that later ones do not start another
    * slide; both input handlers ignore everything while it is set.
    */
   public boolean inputLocked;

   public SplashScreen(MyMidlet midlet) {
      this.setFullScreenMode(true);
      System.out.println(Runtime.getRuntime().freeMemory());
      this.midlet = midlet;
      this.exitRequested = false;
      this.blinkEnabled = true;
      this.backgroundImage = ImageUtil.loadImage("/res/shanpin/shanping.png");
      this.upperPanelImage = ImageUtil.loadImage("/res/caidan2/dakshang.png");
      this.lowerPanelImage = ImageUtil.loadImage("/res/caidan2/dakxia.png");
      this.width = this.getWidth();
      this.height = this.getHeight();
      // The upper panel starts just above the top edge and the lower panel the same distance below
      // its resting y of 160, so both slide in by 8 px steps.
      this.upperPanelY = -this.upperPanelImage.getHeight();
      this.lowerPanelOffset = this.upperPanelImage.getHeight();
      // Frames and delays are filled by the same index, so logoTimes needs at least as many
      // entries as logos; a config that names only one of the two shows no logos.
      if(GameConfig.logos != null && GameConfig.logoTimes != null) {
         this.frames = new Image[GameConfig.logos.length];
         this.frameDelays = new short[GameConfig.logoTimes.length];

         for(int index = 0; index < this.frames.length; ++index) {
            this.frames[index] = ImageUtil.loadImage(GameConfig.logos[index]);
            this.frameDelays[index] = GameConfig.logoTimes[index];
         }
      }

      this.lineOffsets = new int[8];
      this.overlayPixels = new int[this.width * 20];

      for(int index = 0; index < this.overlayPixels.length; ++index) {
         this.overlayPixels[index] = -16777216;
      }

      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   }

   public final void releaseResources() {
      this.backgroundImage = null;
      this.font = null;
      this.upperPanelImage = null;
      this.lowerPanelImage = null;
      this.lineOffsets = null;
      this.overlayPixels = null;
      this.frames = null;
      this.frameDelays = null;
      System.gc();
   }

   /**
    * Frame k stays on screen for frameDelays[k] ms before the index advances. After the last
    * delay, the index is set back to the last frame so paint keeps drawing it, and loadingDone
    * releases run.
    */
   private void startFrameAnimation() {
      (new Thread() {
         private final SplashScreen splash;

         {
            this.splash = SplashScreen.this;
         }

         public final synchronized void run() {
            this.splash.frameIndex = 0;

            while(this.splash.frameIndex < this.splash.frames.length) {
               try {
                  Thread.sleep(this.splash.frameDelays[this.splash.frameIndex]);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               if(this.splash.frameIndex == this.splash.frames.length) {
                  this.splash.frameIndex = this.splash.frames.length - 1;
               }

               this.splash.frameIndex++;
            }

            if(this.splash.frameIndex == this.splash.frames.length) {
               this.splash.frameIndex = this.splash.frames.length - 1;
            }

            this.splash.loadingDone = true;
         }
      }).start();
   }

   public final void run() {
      // Synchronized on the canvas, so only one pass through the sequence runs at a time. Each
      // wait loop calls repaint and serviceRepaints back to back, redrawing as fast as painting
      // allows until its flag changes.
      synchronized(this) {
         if(GameConfig.logos != null && GameConfig.logoTimes != null) {
            screenState = 2;
            this.startFrameAnimation();

            while(!this.loadingDone) {
               this.repaint(0, 0, this.width, this.height);
               this.serviceRepaints();
            }
         }

         // State 4 starts the ripple and the gap opening together; exitRequested is cleared so
         // that only a key or tap on this prompt ends the loop.
         screenState = 4;
         this.startRippleAnimation();
         this.startGapOpening();
         this.exitRequested = false;

         while(!this.exitRequested) {
            this.repaint(0, 0, this.width, this.height);
            this.serviceRepaints();
         }

         // Cleared again because the prompt set it; the blink thread runs until the panel slide
         // sets it.
         screenState = 3;
         this.exitRequested = false;
         (new Thread() {
            private final SplashScreen splash;

            {
               this.splash = SplashScreen.this;
            }

            public final void run() {
               while(!this.splash.exitRequested) {
                  // Toggles the hint every 400 ms. Once a key clears blinkEnabled, the loop keeps
                  // repainting without sleeping until exitRequested is set.
                  if(this.splash.blinkEnabled) {
                     this.splash.showHint = !this.splash.showHint;
                     this.splash.repaint(0, 0, this.splash.width, this.splash.height);

                     try {
                        Thread.sleep(400L);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

                  this.splash.repaint(0, 0, this.splash.width, this.splash.height);
               }

            }
         }).start();
      }
   }

   /**
    * Moves both panels 8 px toward 0 every 50 ms; a 160 px panel takes 20 steps, about a second. A
    * height not divisible by 8 overshoots and is snapped back to 0. Finishing sets exitRequested,
    * which stops the blink thread, and opens the menu from this thread.
    */
   private void startPanelSlide() {
      (new Thread() {
         private final SplashScreen splash;

         {
            this.splash = SplashScreen.this;
         }

         public final void run() {
            while(this.splash.screenState == 3) {
               if(this.splash.upperPanelY < 0) {
                  this.splash.upperPanelY += 8;
                  this.splash.lowerPanelOffset -= 8;

                  try {
                     Thread.sleep(50L);
                  } catch (Exception e) {
                     ;
                  }
               } else {
                  this.splash.upperPanelY = 0;
                  this.splash.lowerPanelOffset = 0;
                  this.splash.exitRequested = true;
                  this.splash.showMenu();
                  return;
               }
            }

         }
      }).start();
   }

   public final void paint(Graphics graphics) {
     // The font is taken from the field on every frame, so each size change in startFontSwap shows
     // on the next repaint.
     graphics.setFont(font);
      switch(screenState) {
      case 2:
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, this.width, this.height);
         // Logo frame centred on white; anchor 20 is TOP|LEFT.
         graphics.drawImage(this.frames[this.frameIndex], (this.width - this.frames[this.frameIndex].getWidth()) / 2, (this.height - this.frames[this.frameIndex].getHeight()) / 2, 20);
         break;
      case 3:
         graphics.drawImage(this.backgroundImage, 0, 0, 0);
         graphics.setColor(255, 255, 255);
         if(this.showHint) {
            // The hint is centred horizontally with a BASELINE|LEFT anchor (68), 50 px above the
            // bottom.
            graphics.drawString("Sample.example分享", (this.width - this.font.stringWidth("Sample.example分享")) / 2, this.height - 50, 68);
         }

         graphics.drawImage(this.upperPanelImage, 0, this.upperPanelY, 20);
         graphics.drawImage(this.lowerPanelImage, 0, 160 + this.lowerPanelOffset, 20);
         break;
      // The two black rectangles after the grid cover everything except a band 2*gapHalfHeight
      // tall around the middle, so the grid is revealed from the centre outward.
      case 4:
         graphics.setFont(this.font);
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, this.width, this.height);
         this.drawGrid(graphics);
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, this.width, this.height / 2 - this.gapHalfHeight);
         graphics.fillRect(0, this.height / 2 + this.gapHalfHeight, this.width, this.height);
         graphics.setColor(255, 255, 255);
         graphics.drawString("是否打开声音", (this.width - this.font.stringWidth("是否打开声音")) / 2, (this.height - this.font.getHeight()) / 2, 20);
         // Drawn with alpha over the prompt text, which it hides at full opacity until the fade
         // lets the text show through.
         graphics.drawRGB(this.overlayPixels, 0, this.width, 0, (this.height - 20) / 2, this.width, 20, true);
         if(this.promptVisible) {
            // Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, putting the yes and no labels in
            // the corners that pointerPressed maps to sound on and off.
            graphics.drawString("是", 5, this.height - 5, 36);
            graphics.drawString("否", this.width - 5, this.height - 5, 40);
         }
      }

   }

   private void drawGrid(Graphics graphics) {
      int lowerY = this.height / 2 + 20;
      int upperY = this.height / 2 - 20;
      int leftX = this.width / 2 - 8;
      int rightX = this.width / 2 + 8;
      int spacing = leftX / 8;
      graphics.setColor(6, 70, 180);

      int x;
      for(int index = 0; index < 8; ++index) {
         x = leftX - index * spacing;
         graphics.drawLine(x, upperY, x - (index + 1) * 30, 0);
      }

      for(int index = 0; index < 8; ++index) {
         x = rightX + index * spacing;
         graphics.drawLine(x, upperY, x + (index + 1) * 30, 0);
      }

      for(int index = 0; index < 8; ++index) {
         x = leftX - index * spacing;
         graphics.drawLine(x, lowerY, x - (index + 1) * 30, this.height);
      }

      for(int index = 0; index < 8; ++index) {
         x = rightX + index * spacing;
         graphics.drawLine(x, lowerY, x + (index + 1) * 30, this.height);
      }

      graphics.setColor(6, 70, 255);

      for(int index = 0; index < 8; ++index) {
         graphics.drawLine(0, lowerY + this.lineOffsets[index], this.width, lowerY + this.lineOffsets[index]);
      }

      for(int index = 0; index < 8; ++index) {
         graphics.drawLine(0, upperY - this.lineOffsets[index], this.width, upperY - this.lineOffsets[index]);
      }

      graphics.drawLine(0, lowerY, this.width, lowerY);
      graphics.drawLine(0, upperY, this.width, upperY);
   }

   /**
    * Each offset grows by 1 + offset/3 every 150 ms, so lines speed up as they move away from the
    * horizon, and restart at 0 once past height/2. Line k moves only after line k-1 passes 12 px:
    * from 0 the steps give 1, 2, 3, 5, 7, 10, 14, so the lines start seven ticks, about a second,
    * apart.
    */
   private void startRippleAnimation() {
      (new Thread() {
         private final SplashScreen splash;

         {
            this.splash = SplashScreen.this;
         }

         public final void run() {
            while(!this.splash.exitRequested && this.splash.screenState == 4) {
               for(int index = 0; index < 8; ++index) {
                  if(this.splash.lineOffsets[index] >= this.splash.height / 2) {
                     this.splash.lineOffsets[index] = 0;
                  }

                  if(index == 0) {
                     this.splash.lineOffsets[index] += 1 + this.splash.lineOffsets[index] / 3;
                  } else if(this.splash.lineOffsets[index - 1] > 12 || this.splash.lineOffsets[index] > 0) {
                     this.splash.lineOffsets[index] += 1 + this.splash.lineOffsets[index] / 3;
                  }
               }

               try {
                  Thread.sleep(150L);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

         }
      }).start();
   }

   /**
    * Widens the band by 1 px every 30 ms until it reaches half the height, then starts the fade;
    * with height 320 that is 160 steps, about 4.8 s.
    */
   private void startGapOpening() {
      (new Thread() {
         private final SplashScreen splash;

         {
            this.splash = SplashScreen.this;
         }

         public final void run() {
            while(this.splash.gapHalfHeight < this.splash.height / 2) {
               this.splash.gapHalfHeight++;

               try {
                  Thread.sleep(30L);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            System.gc();
            this.splash.startGlowFade();
         }
      }).start();
   }

   private void startGlowFade() {
      (new Thread() {
         private final SplashScreen splash;

         {
            this.splash = SplashScreen.this;
         }

         public final void run() {
            boolean changed;
            // From 255 this takes 15 changing passes of 50 ms each, ending at alpha 30, plus one
            // pass with no change that ends the loop.
            do {
               changed = false;

               // Lower the alpha of every overlay pixel by 15 until it reaches 30 or less
               for(int index = 0; index < this.splash.overlayPixels.length; ++index) {
                  int alpha;
                  if((alpha = (this.splash.overlayPixels[index] & -16777216) >>> 24) > 30) {
                     // Keeps the RGB bits and rewrites only the top byte.
                     this.splash.overlayPixels[index] = alpha - 15 << 24 | this.splash.overlayPixels[index] & 16777215;
                     changed = true;
                  }
               }

               try {
                  Thread.sleep(50L);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               this.splash.repaint();
            } while(changed);

            System.gc();
            this.splash.startFontSwap();
         }
      }).start();
   }

   /**
    * Switches the font from small to medium to large 90 ms apart, so the prompt appears to grow,
    * then shows the yes/no labels that keyPressed waits for.
    */
   private void startFontSwap() {
      (new Thread() {
         private final SplashScreen splash;

         {
            this.splash = SplashScreen.this;
         }

         public final void run() {
            try {
               Thread.sleep(90L);
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.splash.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

            try {
               Thread.sleep(90L);
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.splash.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            this.splash.promptVisible = true;
            System.gc();
         }
      }).start();
   }

   /**
    * In the prompt, key -6 turns music on and starts sound 0, and key -7 turns it off; both end
    * state 4. On the title screen, any key starts the panel slide once and locks further input.
    */
   public final void keyPressed(int keyCode) {
      if(!this.inputLocked) {
         if(this.promptVisible && screenState == 4) {
            if(keyCode == -6) {
               this.exitRequested = true;
               this.midlet.musicOn = true;
               this.midlet.soundPlayer.play(0);
               return;
            }

            if(keyCode == -7) {
               this.exitRequested = true;
               this.midlet.musicOn = false;
               return;
            }
         }

         if(screenState == 3) {
            this.inputLocked = true;
            this.blinkEnabled = false;
            this.startPanelSlide();
         }

      }
   }

   /**
    * Taps in the 40 px squares at the bottom-left and bottom-right match keys -6 and -7; unlike
    * keys, they are accepted in state 4 before the labels show.
    */
   public final void pointerPressed(int x, int y) {
      if(!this.inputLocked) {
         if(screenState == 4) {
            if(x > 0 && x < 40 && y > this.height - 40 && y < this.height) {
               this.exitRequested = true;
               this.midlet.musicOn = true;
               this.midlet.soundPlayer.play(0);
               return;
            }

            if(x > this.width - 40 && x < this.width && y > this.height - 40 && y < this.height) {
               this.exitRequested = true;
               this.midlet.musicOn = false;
               return;
            }
         }

         if(screenState == 3) {
            this.inputLocked = true;
            this.blinkEnabled = false;
            this.startPanelSlide();
         }

      }
   }

   /**
    * Runs on the panel slide thread; prints free memory after a collection, then hands control to
    * the midlet's menu.
    */
   private void showMenu() {
      System.gc();
      System.out.println(Runtime.getRuntime().freeMemory());
      this.midlet.menustat();
   }
}
