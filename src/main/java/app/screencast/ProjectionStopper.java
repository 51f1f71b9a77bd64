/*
 * Stops the capture's media projection if one is set; stopping fires the registered stop callback,
 * which releases the display.
 */
package app.screencast;

public class ProjectionStopper implements Runnable {

    public final ScreenCapture capture;

    public ProjectionStopper(ScreenCapture capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        if (capture.mediaProjection != null) {
            capture.mediaProjection.stop();
        }
    }
}
