/*
 * Shows missileSprite centred on the player and steps its animation for up to two thirds of
 * screenHeight frames, each about 35 ms, holding the sprite's lock and keeping allowInput false
 * meanwhile. It stops early when gameState is 2, or when another thread sets allowInput back to
 * true, which hides the sprite; a normal finish hides it and restores input.
 */
package unnamed;

public final class CenteredEffectThread extends Thread {
    public GameScreen view;

    public CenteredEffectThread(GameScreen view) {
        this.view = view;
    }

    public final void run() {
        synchronized (view.missileSprite) {
            view.allowInput = false;
            // Centring example: player x 100 and width 20 with sprite width 40 gives px = 100 + 10
            // - 20 = 90.
            int px = view.player.getX() + view.player.getWidth() / 2 - view.missileSprite.getWidth() / 2;
            int py = view.player.getY() + view.player.getHeight() / 2 - view.missileSprite.getHeight() / 2;
            view.missileSprite.setPosition(px, py);
            view.missileSprite.setVisible(true);
            for (int i = 0; i < (2 * view.screenHeight) / 3; i++) {
                frameStart = System.currentTimeMillis();
                if (view.gameState == 2)
                    return;
                // allowInput was cleared above, so seeing it true means another thread ended the
                // effect.
                if (view.allowInput) {
                    view.missileSprite.setVisible(false);
                    return;
                }
                while (view.paused)
                    try {
                        sleep(60L);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                view.missileSprite.nextFrame();

                frameDuration = System.currentTimeMillis() - frameStart;
                // A 10 ms frame sleeps the remaining 25 ms; frames of 35 ms or more go on at once.
                if (frameDuration < 35L)
                    synchronized (this) {
                        try {
                            sleep(35L - frameDuration);
                        } catch (Exception e) {
                        }
                    }
            }
            view.missileSprite.setVisible(false);
            view.allowInput = true;
        }
    }

    public long frameStart;
    public long frameDuration;
}
