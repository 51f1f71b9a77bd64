package app.launcher.folder.ui;

/** Runnable that does nothing when run. */
public class DockRefreshRunnable implements Runnable {

    // ---------------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------------

    public DockRefreshRunnable(DockPageView owner) {
    }

    // ---------------------------------------------------------------------------
    // Runnable
    // ---------------------------------------------------------------------------

    @Override
    public void run() {
    }
}
