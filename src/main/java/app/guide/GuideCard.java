/*
 * Builds the guide screen's bottom card and handles leaving the guide. The constructor adds a
 * white rounded card at the bottom of the given root. The card stacks a welcome line, the app
 * name, a tappable guide text and a page indicator, and every size is a share of the screen width.
 * The card registers itself as the guide text's click listener and as the pager's page-change
 * listener. finishGuide saves where the main layout sits, clears the guide flag in shared
 * preferences and switches to MainActivity.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.launcher.guild.GuildCallback;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.main.MainActivity;

public class GuideCard implements GuildPageChangeListener, View.OnClickListener {
    public final ImageView iconView;
    public final GuildTitleView welcomeText;
    public final GuildTitleView appNameText;
    public final GuildTitleView guildText;
    public final GuildCallback host;
    /**
     * Gate for the guide text's click. At its default 0, taps do nothing; any positive value makes
     * them open the privacy policy page.
     */
    public int privacyEnabled = 0;

    public GuideCard(RelativeLayout root, ImageView icon, GuildCallback callback, Activity activity) {
        iconView = icon;
        host = callback;
        // Every size below scales with this width. At 1080 px the card gets elevation 14.04,
        // corner radius 108 and margins of 64.
        int scrWidth = root.getResources().getDisplayMetrics().widthPixels;
        CardView cardView = new CardView(root.getContext(), null);
        cardView.setCardBackgroundColor(0xffffffff);
        cardView.setCardElevation(scrWidth * 1.3f / 100);
        float radius = scrWidth * 10.0f / 100;
        cardView.setRadius(radius);
        int margins = (int) (scrWidth * 6.0f / 100);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(margins, margins, margins, margins);
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(cardView, cardParams);
        LinearLayout cardLayout = new LinearLayout(root.getContext());
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(cardLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        welcomeText = new GuildTitleView(root.getContext());
        welcomeText.configure(false, scrWidth * 5.5f / 100, R.string.welcome_to, true);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With margins of 64, the side margins are 64 * 6 / 5 = 76 after integer division.
        int sideMargins = margins * 6 / 5;
        params1.setMargins(sideMargins, margins, sideMargins, 0);
        cardLayout.addView(welcomeText, params1);
        appNameText = new GuildTitleView(root.getContext());
        appNameText.configure(true, scrWidth * 6.8f / 100, com.iphonelauncher.launcher.R.string.app_name, true);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative top margin, -21 when margins are 64, pulls the app name up under the
        // welcome line.
        params2.setMargins(sideMargins, -margins / 3, sideMargins, margins);
        cardLayout.addView(appNameText, params2);
        guildText = new GuildTitleView(root.getContext());
        guildText.setOnClickListener(this);
        guildText.configure(false, scrWidth * 3.4f / 100, R.string.guild_content, false);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(sideMargins, 0, sideMargins, margins * 3 / 2);
        cardLayout.addView(guildText, params3);
        GuildPagerView pager = new GuildPagerView(activity);
        pager.setPageChangeResult(this);
        // The pager is 12% of the width tall, 129 px on a 1080 px screen.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrWidth * 12 / 100);
        params4.setMargins(sideMargins, 0, sideMargins, sideMargins);
        cardLayout.addView(pager, params4);
    }

    @Override
    public void onClick(View view) {
        if (privacyEnabled > 0) {
            LauncherUtils.openUrl(view.getContext(), "https://policy.example/privacy-policy.html");
        }
    }

    public void finishGuide() {
        // host must be an ActivityGuild, or this cast throws ClassCastException.
        ActivityGuild rootHost = (ActivityGuild) host;
        int[] rootPos = new int[2];
        rootHost.mainLayout.getLocationInWindow(rootPos);
        // remember the space left below the layout before leaving the guide
        if (rootPos[1] > 0) {
            // The saved array must hold at least three entries, because index 2 is overwritten
            // with the offset.
            int[] mainPos = AppPrefs.getSavedSizes(rootHost);
            mainPos[2] = rootPos[1];
            AppPrefs.setSavedSizes(rootHost, mainPos);
            // Space below is the saved height minus the layout height minus the top offset, for
            // example 2340 - 2200 - 60 = 80.
            int bottomPadding = mainPos[1] - rootHost.mainLayout.getHeight() - rootPos[1];
            rootHost.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("size_navi", bottomPadding).apply();
        }
        // The flag is cleared on every call, even when the sizes were skipped, before MainActivity
        // starts and this activity finishes.
        rootHost.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("guild_app_1", false).apply();
        rootHost.startActivity(new Intent(rootHost, MainActivity.class));
        rootHost.finish();
    }
}
