/*
 * Runnable marker shared by the frame-paced drop tasks; it declares nothing more.
 */
package unnamed;

public interface FrameTask extends Runnable {

}
