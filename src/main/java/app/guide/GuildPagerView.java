/*
 * A horizontal bottom bar for the guide that holds a back button, a stretching spacer and a next
 * button, and moves a page index between 0 and 4. Each move sets busy, calls updatePage to refresh
 * the GuideCard's titles and icon, and posts a task that clears busy 700 ms later, so taps during
 * a transition are ignored. On page 4, next ends the guide instead of advancing. If an ads
 * preference is set, the advance waits until an interstitial is dismissed or skipped.
 * setPageChangeResult must be called before any tap, because updatePage casts the listener to
 * GuideCard.
 */
package app.guide;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.AdCallback;
import app.ads.AdmInterstitialLoader;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class GuildPagerView extends LinearLayout {
    public GuildPageChangeListener pageListener;
    public Activity activity;
    public final Handler handler;
    /**
     * True from the start of a page change until resetBusyTask runs. While it is set, next and
     * back taps do not change the page.
     */
    public boolean busy;
    /**
     * Current guide page. Back stops at 0, and next finishes the guide instead of going past 4.
     */
    public int page = 0;
    public final View spacer;
    public final ImageView backButton;
    public final Runnable resetBusyTask = new Runnable() {
        @Override
        public void run() {
            busy = false;
        }
    };

    /**
     * Pushes the current page into the GuideCard in this order: its privacyEnabled field, then the
     * three title views, then an icon fade-out whose end action loads the page's image.
     */
    public static void updatePage(GuildPagerView v) {
        GuideCard cardPolicy = (GuideCard) v.pageListener;

        int pageIndex = v.page;
        // GuildImageLoadTask reads this value when the fade-out ends, so it must be set before the
        // animation below starts.
        cardPolicy.privacyEnabled = pageIndex;
        GuildTitleView guildTextView = cardPolicy.guildText;
        guildTextView.showPageTitle(pageIndex, 1);

        GuildTitleView welcomeTextView = cardPolicy.welcomeText;
        int titleResId = v.page > 0 ? R.string.app_name : com.iphonelauncher.launcher.R.string.welcome_to;
        welcomeTextView.showPageTitle(pageIndex, titleResId);

        GuildTitleView appNameTextView = cardPolicy.appNameText;
        if (v.page == 1) {
            appNameTextView.showPageTitle(v.page, com.iphonelauncher.launcher.R.string.lock_screen);
        } else if (v.page == 2) {
            appNameTextView.showPageTitle(v.page, com.iphonelauncher.launcher.R.string.notification_setting);
        } else if (v.page == 3) {
            appNameTextView.showPageTitle(v.page, com.iphonelauncher.launcher.R.string.control_center);
        } else if (v.page == 4) {
            appNameTextView.showPageTitle(v.page, com.iphonelauncher.launcher.R.string.set_as_default);
        } else {
            appNameTextView.showPageTitle(v.page, R.string.app_name);
        }

        // Fades the icon out while moving it down by a twentieth of its height, for example 10 px
        // for a 200 px icon. The height is divided as an int.
        cardPolicy.iconView.animate().alpha(0.0f).translationY(cardPolicy.iconView.getHeight() / 20).setDuration(300L).withEndAction(new GuildImageLoadTask(cardPolicy)).start();

        // Visibility changes only when it differs. Going from page 1 to 0 hides the back button
        // and spacer, going from 0 to 1 shows them, and moves between later pages leave them as
        // they are.
        if (v.page == 0) {
            if (v.spacer.getVisibility() == View.VISIBLE) {
                v.spacer.setVisibility(View.GONE);
                v.backButton.setVisibility(View.GONE);

            }
        } else if (v.spacer.getVisibility() == View.GONE) {
            v.spacer.setVisibility(View.VISIBLE);
            v.backButton.setVisibility(View.VISIBLE);
        }
        // The 700 ms delay is longer than the 300 ms fade-out plus the 80 ms delay and 300 ms
        // fade-in that the icon runs.
        v.handler.postDelayed(v.resetBusyTask, 700L);
    }

    public void setPageChangeResult(GuildPageChangeListener listener) {
        this.pageListener = listener;
    }

    public GuildPagerView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(HORIZONTAL);
        setLayoutTransition(new LayoutTransition());
        // Sizes are fractions of the screen width. On a 1080 px screen the padding is 43 px, the
        // back button is 129 px wide and the corner radius is 205.2 px.
        int screenWidth = (getResources()).getDisplayMetrics().widthPixels;
        int padding = screenWidth * 4 / 100;

        ImageView backButton = new ImageView(activity);
        Drawable backBackground = LauncherUtils.createRoundedDrawable(Color.parseColor("#868686"), ((float) screenWidth * 19.0f / 100.0f));
        backButton.setBackground(backBackground);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setImageResource(com.iphonelauncher.launcher.R.drawable.ic_back_guild);
        backButton.setVisibility(View.GONE);
        this.backButton = backButton;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GuildPagerView.this.page != 0 && !GuildPagerView.this.busy) {
                    GuildPagerView.this.busy = true;
                    GuildPagerView.this.page--;
                    GuildPagerView.updatePage(GuildPagerView.this);
                }
            }
        });
        addView(backButton, (screenWidth * 12 / 100), LayoutParams.MATCH_PARENT);

        spacer = new View(activity);
        spacer.setVisibility(View.GONE);
        // The spacer has weight 1 against the next button's weight 2. While the spacer is visible,
        // next takes two thirds of the width left after the back button. While it is gone, next
        // fills all of that width.
        addView(spacer, new LayoutParams(0, -1, 1.0f));

        TextM nextButton = new TextM(activity);
        Drawable nextBackground = LauncherUtils.createRoundedDrawable(Color.parseColor("#4E4E4E"), (float) screenWidth * 19.0f / 100.0f);
        nextButton.setBackground(nextBackground);

        nextButton.setTextColor(Color.WHITE);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) screenWidth * 4.9f / 100.0f);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setText(com.iphonelauncher.launcher.R.string.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ADS_PREFS flag decides whether next shows an interstitial first. It defaults
                // to false, so without the flag the page changes at once.
                SharedPreferences sharedPreferences = GuildPagerView.this.activity.getSharedPreferences("ADS_PREFS", 0);
                sharedPreferences.edit();
                if (sharedPreferences.getBoolean("interstitial_enable_next_button", false)) {
                    // Creates the shared loader the first time it is needed.
                    if (AdmInterstitialLoader.instance == null) {
                        AdmInterstitialLoader.instance = new AdmInterstitialLoader();
                    }
                    AdmInterstitialLoader.instance.loadOrShowInterstitial(GuildPagerView.this.activity, new AdCallback() {
                        @Override
                        public void onDismissed() {
                            int currentPage = page;
                            Log.d("LayoutButton", "onClick: page:::" + currentPage);
                            // On the last page, next ends the guide instead of advancing. This
                            // check comes before the busy test, so it runs even during a
                            // transition.
                            if (currentPage == 4) {
                                ((GuideCard) GuildPagerView.this.pageListener).finishGuide();
                                return;
                            } else if (!GuildPagerView.this.busy) {
                                GuildPagerView.this.busy = true;
                                GuildPagerView.this.page++;
                                GuildPagerView.updatePage(GuildPagerView.this);
                            }
                        }

                        // Runs the same step as onDismissed, so the guide advances whether or not
                        // the ad was shown.
                        @Override
                        public void onSkipped() {
                            int currentPage = page;
                            Log.d("LayoutButton", "onClick: page:::" + currentPage);
                            if (currentPage == 4) {
                                ((GuideCard) GuildPagerView.this.pageListener).finishGuide();
                                return;
                            } else if (!GuildPagerView.this.busy) {
                                GuildPagerView.this.busy = true;
                                GuildPagerView.this.page++;
                                GuildPagerView.updatePage(GuildPagerView.this);
                            }
                        }
                    });
                } else {
                    int currentPage = page;
                    Log.d("LayoutButton", "onClick: page:::" + currentPage);
                    if (currentPage == 4) {
                        ((GuideCard) GuildPagerView.this.pageListener).finishGuide();
                        return;
                    } else if (!GuildPagerView.this.busy) {
                        GuildPagerView.this.busy = true;
                        GuildPagerView.this.page++;
                        GuildPagerView.updatePage(GuildPagerView.this);
                    }
                }
            }
        });
        addView(nextButton, new LayoutParams(0, -1, 2.0f));
        handler = new Handler();
    }
}
