package app.splash.ads;

import c.e.b.a.a.l;

import com.test.app.ui.splash.ActivitySplash;

/**
 * Both callbacks leave the splash screen, so the app moves on whether the first ad closes or
 * fails.
 */
public class SplashAdListenerA extends l {
    public final ActivitySplash.AdFlow.FirstAdRunner owner;

    public SplashAdListenerA(ActivitySplash.AdFlow.FirstAdRunner runner) {
        this.owner = runner;
    }

    @Override
    public void a() {
        ActivitySplash.navigateNext(this.owner.outer.activity);
    }

    @Override
    public void b(c.e.b.a.a.a_2 error) {
        ActivitySplash.navigateNext(this.owner.outer.activity);
    }
}
