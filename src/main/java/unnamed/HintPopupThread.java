/*
 * Plays six frames of missile3Sprite above the player, about 120 ms each, holding the sprite's
 * lock throughout, then hides it.
 */
package unnamed;

public final class HintPopupThread extends Thread {
    public GameScreen view;

    public HintPopupThread(GameScreen view) {
        this.view = view;
    }

    public final void run() {
        synchronized (view.missile3Sprite) {
            int px = 0;
            int py = 0;
           
            // x stays 0 unless the offset position is positive; y puts the sprite's bottom edge 10
            // px above the player's top.
            if (view.player.getX() - view.missile3Sprite.getWidth() / 3 - 5 > 0) {
                px = (view.player.getX() - view.missile3Sprite.getWidth() / 3) - 5;
            }
            py = view.player.getY() - view.missile3Sprite.getHeight() - 10;
            view.missile3Sprite.setPosition(px, py);
            view.missile3Sprite.setVisible(true);
            for (int i = 0; i < 6; i++) {
                long t = System.currentTimeMillis();
                view.missile3Sprite.setFrame(i);

                // t now holds the elapsed time; under 150 ms the thread sleeps 120 ms minus it.
                if ((t = System.currentTimeMillis() - t) < 150L)
                    synchronized (this) {
                        try {
                            sleep(120L - t);
                        } catch (Exception e) {
                        }
                    }
            }

            view.missile3Sprite.setVisible(false);
        }

    }
}
