/*
 * Gives a sprite its per-frame collision pass and a small animation dispatcher. drawActor first
 * tests the support sprite or sprites picked by GameCanvas2.supportChoice, then the live points in
 * screen.effectPoints, then the player's shot groups in player.volleys, cast to the shape
 * DirectionalSprite.mode sets, and last the Bullet objects in player.weaponBullets. Each contact
 * disables or marks its source where the code does so and shows an explosion; a return taken on
 * reaching the limit skips the paint at the end. run picks a step from the inherited mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Collects hits from several sources each frame and adds a weight for each. When hits reaches
 * hitLimit it calls reset and applyHit.
 */
public final class PlayerBullet extends ActorSprite implements Runnable {

    /**
     * Starts inactive, so the checks in drawActor that test active are skipped until active
     * becomes true.
     */
    public PlayerBullet(Image image, int frameWidth, int frameHeight, int level, GameScreen screen, DirectionalSprite owner) {
        super(image, frameWidth, frameHeight, level, screen, owner);
        this.active = false;
    }

    public final void drawActor(Graphics graphics) {
        // Hit centre: the horizontal middle, and a point a fifth of the height above the vertical
        // middle; a 40 by 50 sprite at (10, 20) gives (30, 35).
        int centerX = this.getX() + this.getWidth() / 2;
        int centerY = this.getY() + this.getHeight() / 2 - this.getHeight() / 5;
        // Half extents form the hit box: a source counts when its centre is less than halfWidth
        // and halfHeight from the hit centre on each axis.
        int halfWidth = this.getWidth() / 2;
        int halfHeight = this.getHeight() / 2;
        int i;
        // Choice 0 tests 14 missileSprites; each hit adds 3 and hides that missile, so it counts
        // only once.
        if (GameCanvas2.supportChoice == 0) {
            for (i = 0; i < 14; ++i) {
                if (this.active && this.getY() > 0 && this.screen.missileSprites[i].isVisible()) {
                    if (this.collidesWith(this.screen.missileSprites[i], false)) {
                        this.hits += 3;
                        this.screen.missileSprites[i].setVisible(false);
                        if (this.hits >= this.hitLimit) {
                            this.reset();
                            this.applyHit(centerX, centerY);
                            // Stops testing more missiles once the limit is reached in this frame.
                            break;
                        }
                    }
                }
            }
        }

        // Choice 1 tests a single missileSprite that is not hidden on contact, so it adds 3 on
        // every frame it overlaps.
        if (GameCanvas2.supportChoice == 1) {
            if (this.active && this.getY() > 0 && this.screen.missileSprite.isVisible()) {
                if (this.collidesWith(this.screen.missileSprite, false)) {
                    this.hits += 3;
                    if (this.hits >= this.hitLimit) {
                        this.reset();
                        this.applyHit(centerX, centerY);
                    }
                }
            }
        }
            // Choice 2 follows the same rule with missile3Sprite.
            if (GameCanvas2.supportChoice == 2) {
                if (this.active && this.getY() > 0 && this.screen.missile3Sprite.isVisible()) {
                    if (this.collidesWith(this.screen.missile3Sprite, false)) {
                        this.hits += 3;
                        if (this.hits >= this.hitLimit) {
                            this.reset();
                            this.applyHit(centerX, centerY);
                        }
                    }
                }
            }

        try {
            // Rows of effectPoints hold x, y and a live flag; only rows flagged 1 count, adding 4
            // each, and clearing the flag keeps a point from counting twice. Half of auxImage's
            // size is subtracted so centres are compared.
            if (this.active && this.screen.effectPoints != null) {
                for (i = 0; i < 40; ++i) {
                    if (this.active && this.screen.effectPoints[i][2] == 1) {
                        if (Math.abs(centerX - this.screen.effectPoints[i][0]
                                - this.screen.auxImage.getWidth() / 2) < halfWidth
                                && Math.abs(centerY - this.screen.effectPoints[i][1]
                                - this.screen.auxImage.getHeight() / 2) < halfHeight) {
                            this.hits += 4;
                            this.screen.effectPoints[i][2] = 0;
                            this.screen.showExplosionAt(this.screen.effectPoints[i][0],
                                    this.screen.effectPoints[i][1]);
                            if (this.hits >= this.hitLimit) {
                                this.reset();
                                this.applyHit(centerX, centerY);
                                break;
                            }
                        }
                    }
                }
            }

            // Mode 3 groups are int[4][3]; each row whose centre falls in the box adds 1 and gets
            // flag 1, and reaching the limit returns from drawActor at once.
            if (this.active && this.getY() > 0 && DirectionalSprite.mode == 3) {
                int j;
                int[][] arr;
                for (i = 0; i < this.player.volleys.size(); ++i) {
                    arr = (int[][]) this.player.volleys.elementAt(i);
                    for (j = 0; j < 4; ++j) {
                        if (Math.abs(centerX - arr[j][0] - this.screen.playerBulletImage.getWidth() / 2) < halfWidth
                                && Math.abs(centerY - arr[j][1]
                                - this.screen.playerBulletImage.getHeight() / 2) < halfHeight && this.active) {
                            this.screen.showExplosionAt(arr[j][0], arr[j][1]);
                            this.player.weaponBullets.removeElement(arr);
                            arr[j][2] = 1;
                            ++this.hits;
                            if (this.hits >= this.hitLimit) {
                                this.reset();
                                this.applyHit(centerX, centerY);
                                return;
                            }
                        } else if (this.hits >= this.hitLimit) {
                            this.deactivate();
                        }
                    }
                }
            }

            // Mode 4 applies the same test to the six rows of each group.
            if (this.active && this.getY() > 0 && DirectionalSprite.mode == 4) {
                int[][] arr;
                int j;
                for (i = 0; i < this.player.volleys.size(); ++i) {
                    arr = (int[][]) this.player.volleys.elementAt(i);
                    for (j = 0; j < 6; ++j) {
                        if (Math.abs(centerX - arr[j][0] - this.screen.playerBulletImage.getWidth() / 2) < halfWidth
                                && Math.abs(centerY - arr[j][1]
                                - this.screen.playerBulletImage.getHeight() / 2) < halfHeight && this.active) {
                            this.screen.showExplosionAt(arr[j][0], arr[j][1]);
                            this.player.weaponBullets.removeElement(arr);
                            arr[j][2] = 1;
                            ++this.hits;
                            if (this.hits >= this.hitLimit) {
                                this.reset();
                                this.applyHit(centerX, centerY);
                                return;
                            }
                        } else if (this.hits >= this.hitLimit) {
                            this.deactivate();
                        }
                    }
                }
            }

            // Mode 2 has two rows per group, and unlike modes 3 and 4 a miss never calls
            // deactivate.
            if (this.active && this.getY() > 0 && DirectionalSprite.mode == 2) {
                int j;
                int[][] arr;
                for (i = 0; i < this.player.volleys.size(); ++i) {
                    arr = (int[][]) this.player.volleys.elementAt(i);
                    for (j = 0; j < 2; ++j) {
                        if (Math.abs(centerX - arr[j][0] - this.screen.playerBulletImage.getWidth() / 2) < halfWidth
                                && Math.abs(centerY - arr[j][1]
                                - this.screen.playerBulletImage.getHeight() / 2) < halfHeight && this.active) {
                            this.screen.showExplosionAt(arr[j][0], arr[j][1]);
                            this.player.weaponBullets.removeElement(arr);
                            arr[j][2] = 1;
                            ++this.hits;
                            if (this.hits >= this.hitLimit) {
                                this.reset();
                                this.applyHit(centerX, centerY);
                                return;
                            }
                        }
                    }
                }
            }
            // Mode 1 elements are flat int[3] shots, so they are cast to int[] rather than
            // int[][].
            if (this.active && this.getY() > 0 && DirectionalSprite.mode == 1) {
                for (i = 0; i < this.player.volleys.size(); ++i) {
                    int[] shot = (int[]) this.player.volleys.elementAt(i);
                    if (Math.abs(centerX - shot[0] - this.screen.playerBulletImage.getWidth() / 2) < halfWidth
                            && Math.abs(centerY - shot[1]
                            - this.screen.playerBulletImage.getHeight() / 2) < halfHeight && this.active) {
                        this.screen.showExplosionAt(shot[0], shot[1]);
                        this.player.weaponBullets.removeElement(shot);
                        shot[2] = 1;
                        ++this.hits;
                        if (this.hits >= this.hitLimit) {
                            this.reset();
                            this.applyHit(centerX, centerY);
                            return;
                        }
                    }
                }
            }

            // Bullet objects use removeFlag as their live mark: only 0 counts, and each hit adds
            // 2, sets it to 1 and takes the bullet out of weaponBullets.
            if (this.active && this.getY() > 0) {
                for (i = 0; i < this.screen.player.weaponBullets.size(); ++i) {
                    Bullet hitBullet = (Bullet) this.screen.player.weaponBullets.elementAt(i);
                    if (this.active && hitBullet.removeFlag == 0
                            && Math.abs(centerX - hitBullet.posX - this.screen.bulletSprite.getWidth() / 2) < halfWidth
                            && Math.abs(centerY - hitBullet.posY - this.screen.bulletSprite.getHeight() / 2) < halfHeight) {
                        hitBullet.removeFlag = 1;
                        this.hits += 2;
                        this.screen.showExplosionAt(hitBullet.posX, hitBullet.posY);
                        this.player.weaponBullets.removeElement(hitBullet);
                        if (this.hits >= this.hitLimit) {
                            this.reset();
                            // Unlike the other sources, applyHit gets the bullet's position rather
                            // than the hit centre.
                            this.applyHit(hitBullet.posX, hitBullet.posY);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hidden sprite still goes through the checks above and only skips painting.
        if (!this.isVisible()) { return; }
        this.paint(graphics);
    }

    /**
     * Moves only horizontally; a negative dx moves left.
     */
    public final void shift(int dx) { this.setPosition(this.getX() + dx, this.getY()); }

    public final void run() {
        switch (this.mode) {
            case 1: this.animateSpread(); return;
            // Mode 5 calls flyRoute twice per run, mode 1 calls animateSpread once, and every other mode
            // does nothing.
            case 5: this.flyRoute(); this.flyRoute(); break;
            default: break;
        }
    }

}
