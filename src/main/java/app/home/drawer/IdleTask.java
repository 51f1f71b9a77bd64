/*
 * A runnable whose run does nothing; its constructor ignores the page.
 */
package app.home.drawer;

public class IdleTask implements Runnable {
    public IdleTask(SwipePage view) {
    }

    @Override
    public void run() {
        // does nothing
    }
}
