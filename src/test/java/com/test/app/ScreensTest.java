package com.test.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.guide.GuildPagerView;

import com.iphonelauncher.launcher.R;
import com.test.app.ui.ActivityPolicy;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app from its launcher entry as Android would, plays the user through the policy and
 * the guide to the settings hub, and saves every screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void save(Activity activity, String name) throws Exception {
        idle(500);
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void fromTheLauncherIconToTheHub() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, entries.get(0).activityInfo.name);

        Activity splash = start(main);
        save(splash, "1-splash");

        ActivityPolicy policy = (ActivityPolicy) start(shadowOf(splash).getNextStartedActivity());
        save(policy, "2-policy");
        policy.findViewById(R.id.tv_ok).performClick();
        save(policy, "3-policy-dialog");
        policy.policyView.checkBox.setChecked(true);
        policy.policyView.acceptText.performClick();

        ActivityGuild guide = (ActivityGuild) start(shadowOf(policy).getNextStartedActivity());
        save(guide, "4-guide");
        ViewGroup pager = findPager(guide.mainLayout);
        for (int page = 0; page < 5; page++) {
            pager.getChildAt(2).performClick();
            idle(800);
        }

        MainActivity hub = (MainActivity) start(shadowOf(guide).getNextStartedActivity());
        save(hub, "5-hub");
        hub.settingsView.findViewById(R.string.hidden_apps).performClick();
        save(hub, "6-hub-hidden-apps");
        assertEquals(2, hub.rootLayout.getChildCount());
    }

    private static GuildPagerView findPager(View root) {
        if (root instanceof GuildPagerView) return (GuildPagerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GuildPagerView found = findPager(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
