/*
 * Mutable record of one player bullet: position, velocity, removal flag, direction, target.
 */
package unnamed;

// A player bullet; direction is one of 16 steering directions (0-15).
public final class Bullet {
    public int posX;
    public int posY;
    public int removeFlag, direction, velX,velY;
    public ActorSprite target = null;
}
