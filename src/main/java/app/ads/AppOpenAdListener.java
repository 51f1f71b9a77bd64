package app.ads;

import c.e.b.a.a.l;

import com.test.app.ads.AppOpenManager;

public class AppOpenAdListener extends l {

    public final AppOpenManager owner;

    public AppOpenAdListener(AppOpenManager obj) {
        this.owner = obj;
    }

    @Override
    public void b(c.e.b.a.a.a_2 error) {
    }

    @Override
    public void c() {
        // Marks the app-open ad as on screen while its full-screen content is up.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void a() {
        // Clears the used ad and fetches the next one, so one ad stays ready after each dismissal.
        this.owner.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.owner.fetchAd();
    }
}
