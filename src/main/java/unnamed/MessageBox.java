/*
 * Shows a modal text box with optional buttons: show wraps the text into [start, length] ranges
 * and starts a polling thread, paintBox draws the box from that state each frame, and handleKey
 * scrolls, moves the selection or closes it. text, lineRanges, scrollOffset, selectedButton and
 * the box geometry are shared between these methods. Closing by key, or by the once-a-second
 * timeout check in run, clears visible and reports one byte to the listener: either the selected
 * button or defaultAction. While visible is false, paintBox and handleKey do nothing and the
 * polling thread ends.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageBox implements Runnable {
   /**
    * Each label set holds one char array per button and can be passed as the buttons argument of
    * show; the combined sets reuse the char arrays of the single sets.
    */
   public static final char[][] confirmLabels = new char[1][];
   public static final char[][] cancelLabels;
   public static final char[][] sendReturnLabels;
   public static final char[][] confirmCancelLabels;
   /**
    * Three buttons: the send and return labels followed by the cancel label.
    */
   public static final char[][] allLabels;
   public char[] text;
   public byte buttonCount;
   public char[][] buttons;
   /**
    * Byte reported on timeout or on game action -11, whatever button is selected.
    */
   public byte defaultAction;
   /**
    * Index into buttons; a negative value means no button is selected, so FIRE and key -6 do not
    * close the box until LEFT or RIGHT picks one.
    */
   public byte selectedButton;
   public ByteHandler listener;
   /**
    * Volatile because the polling thread started by show reads it while handleKey, checkAutoClose
    * and dispose clear it.
    */
   public volatile boolean visible = false;
   public int boxWidth;
   public int boxHeight;
   /**
    * One {start, length} pair per wrapped line, indexing into text; a length may include a
    * trailing newline or break character.
    */
   public int[][] lineRanges;
   public int visibleLines;
   public int scrollOffset;
   public int maxScroll;
   /**
    * Added to every drawn y so that a box shrunk by show sits vertically centred in the full area.
    */
   public int topMargin;
   /**
    * Absolute time in ms after which run closes the box with defaultAction; 0 disables the
    * timeout.
    */
   public long autoCloseTime;
   public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   public int lineHeight;
   public int borderColor;
   public int textColor;
   public int normalButtonColor;
   public int selectedButtonColor;
   public static final char[] wordBreakChars;

   public MessageBox() {
      this.lineHeight = this.font.getHeight();
      // Colours are packed 0xRRGGBB values for Graphics.setColor: 0xDD0000 for the border, white
      // for the text, 0xFF2200 for unselected labels and 0xAAAAAA for the selected label.
      this.borderColor = 14483456;
      this.textColor = 16777215;
      this.normalButtonColor = 16720384;
      this.selectedButtonColor = 11184810;
   }

   static {
      confirmLabels[0] = "确   定".toCharArray();
      cancelLabels = new char[1][];
      cancelLabels[0] = "取   消".toCharArray();
      sendReturnLabels = new char[2][];
      sendReturnLabels[0] = "发送  ".toCharArray();
      sendReturnLabels[1] = "返回  ".toCharArray();
      confirmCancelLabels = new char[2][];
      confirmCancelLabels[0] = confirmLabels[0];
      confirmCancelLabels[1] = cancelLabels[0];
      allLabels = new char[3][];
      allLabels[0] = sendReturnLabels[0];
      allLabels[1] = sendReturnLabels[1];
      allLabels[2] = cancelLabels[0];
      // Index 0 must stay a space, because findLineBreak reads it as the sentinel for the end of
      // the text.
      wordBreakChars = new char[]{' ', '?', ';', ',', '.', '!', ':', '-', '=', '(', ')', '[', ']'};
   }

   /**
    * The caller passes the full area size, and the box is inset 8 px on each side to match the 8
    * px origin used by paintBox. Each call starts a new polling thread.
    */
   public final void show(char[] text, char[][] buttons, byte autoCloseSeconds, byte selectedButton, byte defaultAction, ByteHandler listener, int width, int height) {
      this.text = text;
      this.buttons = buttons;
      if(buttons != null) {
         this.buttonCount = (byte)buttons.length;
      } else {
         this.buttonCount = 0;
      }

      this.defaultAction = defaultAction;
      this.listener = listener;
      this.selectedButton = selectedButton;
      this.boxWidth = width - 16;
      this.boxHeight = height - 16;
      this.visible = true;
      // A positive delay sets a deadline. With buttons and no delay, the box waits for a key. With
      // neither, the deadline is now, so the first check in run, about a second later, closes it.
      if(autoCloseSeconds > 0) {
         this.autoCloseTime = System.currentTimeMillis() + autoCloseSeconds * 1000;
      } else if(this.buttonCount > 0) {
         this.autoCloseTime = 0L;
      } else {
         this.autoCloseTime = System.currentTimeMillis();
      }

      // Rows left after 5 px padding above and below, minus one, and never fewer than one: with
      // boxHeight 200 and 16 px lines, 190/16 = 11, minus 1 gives 10.
      this.visibleLines = Math.max(1, (this.boxHeight - 10) / this.lineHeight - 1);
      // Text sits 10 px inside each side of the box, so the wrap width is boxWidth less 20.
      int maxWidth = this.boxWidth - 10 - 10;
      this.scrollOffset = 0;
      this.lineRanges = this.splitLines(text, maxWidth);
      this.topMargin = 0;
      this.maxScroll = this.lineRanges.length - this.visibleLines + 1;
      // Short text shrinks the box to fit and centres it: 3 lines of 16 px with buttons give
      // 3*16+16+9 = 73 px, and from 200 px the topMargin becomes (200-73)>>1 = 63.
      if(this.lineRanges.length < this.visibleLines) {
         int contentHeight = this.lineRanges.length * this.lineHeight;
         if(this.buttonCount > 0) {
            contentHeight += this.lineHeight;
         }

         contentHeight += 9;
         this.topMargin = this.boxHeight - contentHeight >> 1;
         this.boxHeight = contentHeight;
      }

      (new Thread(this)).start();
   }

   /**
    * Wraps in two passes over the same findLineBreak calls: the first only counts lines so the
    * array is sized exactly, and the second records them. Each call returns a position past its
    * start, so both loops end; empty text gives a zero-length array.
    */
   private int[][] splitLines(char[] text, int maxWidth) {
      int pos = 0;

      int count;
      for(count = 0; pos < text.length; ++count) {
         pos = findLineBreak(text, pos, text.length - pos, maxWidth, this.font);
      }

      int[][] lines = new int[count][2];
      int index = 0;

      int lineEnd;
      for(int start = 0; start < text.length; start = lineEnd) {
         lineEnd = findLineBreak(text, start, text.length - start, maxWidth, this.font);
         lines[index][0] = start;
         lines[index][1] = lineEnd - start;
         ++index;
      }

      return lines;
   }

   // Returns the index just past the line that begins at start and fits into maxWidth
   private static int findLineBreak(char[] text, int start, int length, int maxWidth, Font font) {
      int pos = start;
      int width = 0;
      int breakPos = -1;

      char c;
      // Width is added after pos has advanced, so when the loop stops on width, pos is one past
      // the character that filled the line.
      for(; pos <= start + length && width < maxWidth; width += font.charWidth(c)) {
         // Position start+length is read as a space, so the end of the text counts as a break
         // point without indexing past the array.
         if(pos == start + length) {
            c = wordBreakChars[0];
         } else {
            c = text[pos];
         }

         // A newline ends the line at once, whatever the width.
         if(c == '\n') {
            breakPos = pos;
            break;
         }

         // Each break character overwrites breakPos, so the line ends at the last break that still
         // fits.
         for(int index = wordBreakChars.length - 1; index >= 0; --index) {
            if(c == wordBreakChars[index]) {
               breakPos = pos;
               break;
            }
         }

         // The last real character sets breakPos to start+length, which the returns below pass
         // over to the pos-based cases.
         if(pos == start + length - 1) {
            breakPos = pos + 1;
         }

         ++pos;
      }

      // A space after the break is taken into this line so the next line does not start with it:
      // for "a, b", if the width fills at the comma, 3 is returned. The -2 bound keeps breakPos+1
      // inside the text.
      if(breakPos > start && breakPos < start + length - 2 && text[breakPos + 1] == ' ') {
         return breakPos + 2;
      } else if(breakPos > start && breakPos < start + length) {
         return breakPos + 1;
      } else if(pos > start + 1) {
         return pos - 1;
      } else if(pos == start) {
         return pos + 1;
      } else {
         return pos;
      }
   }

   public final void paintBox(Graphics graphics) {
      if(this.visible) {
         int y;
         int i;
         // Black fill in 8 px strips; the min trims the last strip at the box bottom.
         for(y = 8 + this.topMargin; y < 8 + this.topMargin + this.boxHeight; y += 8) {
            graphics.setColor(0);
            graphics.fillRect(8, y, this.boxWidth, Math.min(8, 8 + this.topMargin + this.boxHeight - y));
         }

         graphics.setColor(this.borderColor);
         graphics.drawRect(8, 8 + this.topMargin, this.boxWidth, this.boxHeight);
         graphics.setColor(this.textColor);
         graphics.setFont(this.font);
         // Lines start 5 px below the border and 10 px right of it at x 18; anchor 20 is TOP|LEFT.
         y = 13 + this.topMargin;
         int endLine = Math.min(this.scrollOffset + this.visibleLines, this.lineRanges.length);

         int length;
         for(i = this.scrollOffset; i < endLine; ++i) {
            int start = this.lineRanges[i][0];
            // A line holding only a newline is a blank row; otherwise a trailing newline is left
            // out of the drawn range.
            if((length = this.lineRanges[i][1]) == 1 && this.text[start] == '\n') {
               y += this.lineHeight;
            } else {
               if(this.text[start + length - 1] == '\n') {
                  --length;
               }

               graphics.drawChars(this.text, start, length, 18, y, 20);
               y += this.lineHeight;
            }
         }

         if(this.visibleLines < this.lineRanges.length) {
            // Thumb position uses 8.8 fixed point over all the lines. With 10 visible 16 px lines of
            // 20, step is (156<<8)/20 = 1996, giving an 11 px thumb.
            int step = (this.visibleLines * this.lineHeight - 4 << 8) / this.lineRanges.length;
            // The thumb is 5 px wide, 2 px in from the right border, and moves down from y 13 by
            // one step per scroll offset.
            int thumbX = 8 + this.boxWidth - 5 - 2;
            graphics.setColor(this.textColor);
            graphics.fillRect(thumbX, 13 + (this.scrollOffset * step >> 8), 5, 4 + (step >> 8));
         }

         if(this.buttonCount > 0) {
            // Labels sit one line height plus 5 px padding above the box bottom, in the extra line
            // show adds when it shrinks the box.
            int buttonY = 13 + this.boxHeight + this.topMargin - 5 - this.lineHeight - 5;
            // Labels are centred on points slotWidth apart and shifted 4 px left: with boxWidth
            // 224 and two buttons, slotWidth is 74 and the centres are at x 87 and 161.
            int slotWidth = this.boxWidth / (this.buttonCount + 1);
            int slotX = 13;

            for(i = 0; i < this.buttonCount; ++i) {
               char[] label = this.buttons[i];
               int labelX = (slotX += slotWidth) - (this.font.charsWidth(label, 0, label.length) >> 1) - 4;
               if(this.selectedButton != i) {
                  graphics.setColor(this.normalButtonColor);
                  graphics.drawChars(label, 0, label.length, labelX, buttonY, 20);
               } else {
                  graphics.setColor(this.selectedButtonColor);
                  graphics.drawChars(label, 0, label.length, labelX, buttonY, 20);
               }
            }
         }

      }
   }

   /**
    * With no buttons any key closes the box and reports selectedButton. Key -6 reports the
    * selected button and still falls into the switch. UP and DOWN scroll and wrap, LEFT and RIGHT
    * move the selection and wrap, and FIRE confirms.
    */
   public final void handleKey(int keyCode, int gameAction) {
      if(this.visible) {
         if(this.buttonCount < 1) {
            this.visible = false;
            if(this.listener != null) {
               this.listener.handleByte(this.selectedButton);
               return;
            }
         } else {
            if(keyCode == -6 && this.selectedButton >= 0) {
               this.visible = false;
               if(this.listener != null) {
                  this.listener.handleByte(this.selectedButton);
               }
            }

            switch(gameAction) {
            // Game action -11 closes the box and reports defaultAction rather than the selection.
            case -11:
               this.visible = false;
               if(this.listener != null) {
                  this.listener.handleByte(this.defaultAction);
               }
               break;
            case Canvas.UP:
               // UP moves only when there is something to scroll, and wraps from offset 0 to the
               // last offset, maxScroll-1.
               if(this.maxScroll > 0) {
                  --this.scrollOffset;
               }

               if(this.scrollOffset < 0) {
                  this.scrollOffset = this.maxScroll - 1;
                  return;
               }
               break;
            case Canvas.LEFT:
               // From a negative selection, LEFT wraps to the last button and RIGHT goes to 0.
               --this.selectedButton;
               if(this.selectedButton < 0) {
                  this.selectedButton = (byte)(this.buttonCount - 1);
                  return;
               }
               break;
            case Canvas.RIGHT:
               ++this.selectedButton;
               if(this.selectedButton >= this.buttonCount) {
                  this.selectedButton = 0;
                  return;
               }
               break;
            case Canvas.DOWN:
               ++this.scrollOffset;
               if(this.scrollOffset >= this.maxScroll) {
                  this.scrollOffset = 0;
                  return;
               }
               break;
            case Canvas.FIRE:
               if(this.selectedButton >= 0) {
                  this.visible = false;
                  if(this.listener != null) {
                     this.listener.handleByte(this.selectedButton);
                     return;
                  }
               }
            }

         }
      }
   }

   /**
    * Drops references so the text and label arrays can be collected; clearing visible ends run
    * after its current one-second sleep.
    */
   public final void dispose() {
      this.visible = false;
      this.text = null;
      this.buttons = null;
      this.listener = null;
      this.lineRanges = null;
      System.gc();
   }

   /**
    * The boolean result is true only when a listener was told, and run ignores it.
    */
   private boolean checkAutoClose() {
      if(this.visible && this.autoCloseTime > 0L && System.currentTimeMillis() > this.autoCloseTime) {
         this.visible = false;
         if(this.listener != null) {
            this.listener.handleByte(this.defaultAction);
            return true;
         }
      }

      return false;
   }

   /**
    * Polls once per second, so a timeout fires up to about a second after its deadline; interrupts
    * are ignored.
    */
   public final void run() {
      while(this.visible) {
         try {
            Thread.sleep(1000L);
            this.checkAutoClose();
         } catch (InterruptedException e) {
            ;
         }
      }

   }
}
