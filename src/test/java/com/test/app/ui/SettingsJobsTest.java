/*
 * Covers two things the settings rows go through. One is the layout screen, whose icon slider and
 * theme option write AppPrefs and send setting_change broadcasts. The other is AdManager's
 * interstitial gate, which shows a loaded ad once every interstitial_click_gap taps unless the
 * caller forces it. The layout tests reach LayoutSettingsView as the first child of the scroll
 * view in the content frame. The ad test sets up the lifecycle library's provider and a running
 * activity before it uses AdManager.
 */
package com.test.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.launcher.AppPrefs;
import app.lock.view.ProgressSlider;
import app.ui.settings.LayoutSettingsView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.test.app.ads.AppOpenManager;
import com.test.app.service.ServiceControl;
import com.test.app.ui.layout.ActivityChangeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The layout screen and the interstitial click gap that the settings rows go through. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static final String SETTING_CHANGE = "com.iphonelauncher.launcher.setting_change";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scans the sent broadcasts from newest to oldest, so only the latest setting change is
     * returned.
     */
    private Intent lastSettingChange() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (SETTING_CHANGE.equals(sent.get(i).getAction())) return sent.get(i);
        }
        throw new AssertionError("no setting_change broadcast");
    }

    @Test
    public void aDraggedIconSizeAndTheDarkThemeReachTheHomeScreen() {
        ActivityChangeLayout activity = Robolectric.buildActivity(ActivityChangeLayout.class).setup().get();
        // Idling runs the posted layout work, so iconSeekBar has a width to place the touch by.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        LayoutSettingsView settings = (LayoutSettingsView) scroll.getChildAt(0);

        // a finger put down at three quarters of the icon slider, then lifted: size 14 + 1.5
        float x = settings.iconSeekBar.getWidth() * 3 / 4f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap at x, and a y of 5 stays inside
        // the bar.
        settings.iconSeekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        settings.iconSeekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        Intent size = lastSettingChange();
        // Code 4 carries the new icon size as a float in data_show_app, and the same value is
        // saved in AppPrefs.
        assertEquals(4, size.getIntExtra("data_id_notification", -1));
        assertEquals(15.5f, size.getFloatExtra("data_show_app", 0), 0.01f);
        assertEquals(15.5f, AppPrefs.getIconSize(app), 0.01f);

        // Choosing dark turns the launcher theme preference off, broadcasts code 5, starts
        // ServiceControl with code 18 and finishes the screen.
        settings.darkOption.performClick();
        assertEquals(5, lastSettingChange().getIntExtra("data_id_notification", -1));
        assertFalse(AppPrefs.isLauncherThemeEnabled(app));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ServiceControl.class.getName(), service.getComponent().getClassName());
        assertEquals(18, service.getIntExtra("data_id_notification", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLayoutSlidersShowOnTheLightCard() {
        ActivityChangeLayout activity = Robolectric.buildActivity(ActivityChangeLayout.class).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        LayoutSettingsView settings = (LayoutSettingsView) scroll.getChildAt(0);
        View card = (View) settings.iconSeekBar.getParent();
        // The card's background colour is read from its GradientDrawable, to compare with each
        // slider's fill and track.
        int cardColor = ((GradientDrawable) card.getBackground()).getColor().getDefaultColor();
        for (ProgressSlider slider : new ProgressSlider[]{settings.iconSeekBar, settings.labelSeekBar}) {
            assertNotEquals(cardColor, slider.fillColor);
            // the track is see-through, so its own colour must differ from the card's
            assertNotEquals(cardColor & 0xffffff, slider.trackColor & 0xffffff);
        }
    }

    /** An interstitial that has loaded, as the ad service would hand it over. */
    static class LoadedAd extends InterstitialAd {
        /**
         * Counts calls to show, so the test can see which taps reached the ad.
         */
        int shown;

        /**
         * The callback is thrown away, so this ad never reports being dismissed.
         */
        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    @Test
    public void aLoadedInterstitialShowsOnlyOnEveryClickGapthTap() {
        // the library's start-up provider, which Android creates with the app, then a foreground activity
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so a gap of 3 is already stored when the first tap is
        // handled.
        activity.getSharedPreferences("ADS_PREFS", 0).edit().putLong("interstitial_click_gap", 3).commit();
        AdManager ads = new AdManager();
        LoadedAd ad = new LoadedAd();
        // The ad is placed straight into the manager as already loaded, so no load request
        // happens.
        ads.ad = ad;
        // A one-element array lets the anonymous callback update a count that the test then reads.
        final int[] skipped = {0};
        AdCallback callback = new AdCallback() {
            @Override
            public void onSkipped() {
                skipped[0]++;
            }

            @Override
            public void onDismissed() {
            }
        };

        // Six taps through the gate, where every tap that does not show the ad calls onSkipped, so
        // shown and skipped add up to six.
        for (int tap = 0; tap < 6; tap++) ads.loadOrShowInterstitial(activity, false, callback);
        // taps 1 and 4 show the ad; the others go straight on to the feature
        assertEquals(2, ad.shown);
        assertEquals(4, skipped[0]);
        // a caller that asks for the ad to be visible skips the gap
        ads.loadOrShowInterstitial(activity, true, callback);
        // The forced call shows the ad even though the gap count is not due.
        assertEquals(3, ad.shown);
        // this ad never reports its close, so the flag it set is put back for the other tests
        AppOpenManager.isShowingInterstitial = false;
    }
}
