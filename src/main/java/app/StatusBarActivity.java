/*
 * A base activity that, on creation, gives the status bar, the navigation bar and the window
 * background the colour chosen by the launcher theme preference. It then sets the system UI flags
 * to match.
 */
package app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.AppPrefs;

import com.iphonelauncher.launcher.R;

public class StatusBarActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int sdkInt = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // setStatusBarColor and setNavigationBarColor only take effect with this flag set and
        // translucent status cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The theme preference chooses between the main and the dark background colour; all three
        // surfaces always get the same one. The light-bar flags (dark icons) below go only with
        // the light theme's bars.
        boolean light = AppPrefs.isLauncherThemeEnabled(this);
        if (light) {
            window.setStatusBarColor(getResources().getColor(R.color.color_bg_main));
            window.setNavigationBarColor(getResources().getColor(R.color.color_bg_main));
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.color_bg_main));
        } else {
            window.setStatusBarColor(getResources().getColor(R.color.color_bg_main_dark));
            window.setNavigationBarColor(getResources().getColor(R.color.color_bg_main_dark));
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.color_bg_main_dark));
        }
        // Starting from 0 means the dark theme clears both light-bar flags, because
        // setSystemUiVisibility replaces the whole flag set.
        int flags = 0;
        // Light status bar icons need API 23 and light navigation icons need API 26. For example,
        // the light theme on API 24 gets only the status bar flag.
        if (light && sdkInt >= Build.VERSION_CODES.M) {
            flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (light && sdkInt >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
