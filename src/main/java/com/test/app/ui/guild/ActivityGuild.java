/*
 * Shows a full-screen guide image on white, behind white system bars. The window is styled first,
 * then the layout is inflated and an ImageView is added inside rl_main with margins taken from the
 * screen width. Glide loads the bundled asset into that view, and GuideCard is built over the same
 * layout and view, with this activity as both context and GuildCallback.
 */
package com.test.app.ui.guild;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import app.launcher.guild.GuildCallback;
import app.guide.GuideCard;

import com.iphonelauncher.launcher.R;

public class ActivityGuild extends AppCompatActivity implements GuildCallback {

    public RelativeLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The bar colours set below only take effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on and
        // FLAG_TRANSLUCENT_STATUS off. The light-bar flags make the bar icons dark against the
        // white bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.WHITE);
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setNavigationBarColor(Color.WHITE);

        final int width = getResources().getDisplayMetrics().widthPixels;

        setContentView(R.layout.activity_guild);

        mainLayout = findViewById(R.id.rl_main);

        mainLayout.setBackgroundColor(Color.WHITE);

        final ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -1);
        // Each side gets 11.5% of the screen width, for example 1080 * 11.5 / 100 = 124.2,
        // truncated to 124 px. The same margin is used vertically, so the image area shrinks by
        // twice that in each direction.
        int spacing = (int) (width * 11.5f / 100);
        rlp.setMargins(spacing, spacing, spacing, spacing);

        mainLayout.addView(preview, rlp);

        com.bumptech.glide.Glide.with(this)
                .asDrawable().
                load("file:///android_asset/guild/im_guild_home.jpg").
                into(preview);

        // The new GuideCard is not kept in a field. Any further interaction comes back through
        // this activity's GuildCallback.
        new GuideCard(mainLayout, preview, this, this);
        AppUtils.prepareWindow(this);
    }

}
