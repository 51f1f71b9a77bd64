/*
 * Walks the app through its real entry points under Robolectric with native graphics and writes a
 * PNG of each screen it reaches to target/screens/. Each following screen is started from the
 * intent the previous activity handed to the shadow, and start() resolves that intent to its
 * class, so the flow follows the app's own navigation. save() first alternates real sleeps with
 * main-looper time so that images decoded off the main thread get drawn. The home-key test reuses
 * HomeActivityTest.install and HomeJobsTest's wallpaper shadow, which returns the bitmap this test
 * sets.
 */
package com.test.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;

import app.guide.GuildPagerView;
import app.home.drawer.AppDrawerPage;
import app.home.drawer.AppGridLayout;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.test.app.home.HomeJobsTest;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app from its launcher entry as Android would, plays the user through the policy and
 * the guide to the settings hub, and saves every screen it reaches under target/screens/; then
 * opens the home screen as the home key would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = HomeJobsTest.PeekableWallpaperManager.class)
public class ScreensTest {

    /**
     * The Robolectric application, used to resolve intents, grant permissions and read registered
     * receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        // idleFor advances the main looper's clock and runs every task that falls due within that
        // span, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void save(Activity activity, String name) throws Exception {
        // pictures are decoded on the image library's worker threads, then set on the main thread
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle(50);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which is 1080 by 1920 pixels under the
        // w360dp-h640dp-xxhdpi qualifiers; an unlaid view has zero size, and createBitmap throws
        // on that.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // mkdirs is relative to the test run's working directory and returns false without error
        // when the folder already exists.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so an intent without a component throws
        // a NullPointerException here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed into buildActivity so the activity sees the same action and extras
        // the previous screen sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void fromTheLauncherIconToTheHub() throws Exception {
        // setPackage limits the query to this app's own launcher entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(main, 0);
        // The first match becomes the explicit target; an empty list throws
        // IndexOutOfBoundsException.
        main.setClassName(app, entries.get(0).activityInfo.name);

        Activity splash = start(main);
        save(splash, "1-splash");

        // The splash screen has already asked for the next screen; the shadow holds that intent,
        // and start() runs it.
        ActivityPolicy policy = (ActivityPolicy) start(shadowOf(splash).getNextStartedActivity());
        save(policy, "2-policy");
        policy.findViewById(R.id.tv_ok).performClick();
        save(policy, "3-policy-dialog");
        // The checkbox is set directly, then the accept text is clicked, which leads on to the
        // guide.
        policy.policyView.checkBox.setChecked(true);
        policy.policyView.acceptText.performClick();

        ActivityGuild guide = (ActivityGuild) start(shadowOf(policy).getNextStartedActivity());
        save(guide, "4-guide");
        // findPager searches the view tree depth first, because the pager sits somewhere below
        // mainLayout.
        ViewGroup pager = findPager(guide.mainLayout);
        // Five clicks on the pager's third child, each followed by 800 ms of looper time so posted
        // and delayed work can run; after the last click, the guide has started the hub.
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

    /** One launchable app, installed and listed by LauncherApps for this user. */
    private void install(String pkg, String label) throws Exception {
        // Delegates to the shared static helper so that both test classes register apps the same
        // way.
        HomeActivityTest.install(pkg, label);
    }

    @Test
    public void theHomeKeyOpensTheHomeScreen() throws Exception {
        // Four ordinary apps whose package names are their labels in lower case, such as
        // org.example.mail.
        for (String label : new String[]{"Mail", "Notes", "Music", "Camera"}) {
            install("org.example." + label.toLowerCase(), label);
        }
        // the first start gathers Google's apps in a folder
        install("com.google.android.apps.maps", "Maps");
        // the phone's wallpaper, the host's part: a dark blue to teal gradient
        Bitmap wallpaper = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The gradient runs from top to bottom over the full 640-pixel height; CLAMP keeps the end
        // colours beyond that range.
        paint.setShader(new LinearGradient(0, 0, 0, 640, Color.rgb(20, 40, 110), Color.rgb(20, 130, 130), Shader.TileMode.CLAMP));
        new Canvas(wallpaper).drawPaint(paint);
        // setBitmap reaches the wallpaper shadow, whose peekDrawable later returns this same
        // bitmap.
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        // the permission library keeps one request per process, and the hub's step may hold it
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // Resolving CATEGORY_HOME within this package finds the activity the home key would start.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(home, 0);
        home.setClassName(app, entries.get(0).activityInfo.name);

        // The cast holds because the only HOME entry in this package is HomeActivity.
        HomeActivity launcher = (HomeActivity) start(home);
        // the app list is read on a worker thread; the library page comes last once it is laid out
        for (int i = 0; i < 200 && !(launcher.workspace.pages.get(launcher.workspace.pages.size() - 1) instanceof AppDrawerPage); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // the wallpaper needs storage access, asked on the permission library's own screen: allowed
        Activity ask = start(shadowOf(app).getNextStartedActivity());
        // The permission screen's last request supplies both the permissions and the request code
        // to answer.
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // The permissions are granted in the shadow before the result is delivered, so any check
        // made after the callback finds them granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The callback is called directly with a granted result, the way the system reports a
        // user's approval.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        save(launcher, "home");
        // Index 1 is the first app page, because index 0 is the widget page.
        assertEquals(4, ((AppGridLayout) launcher.workspace.pages.get(1)).cells.size());
        // the shortcut broadcasts of other apps reach the receivers the home screen registered
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"))
                .contains(launcher.installShortcutReceiver));
    }

    /**
     * Depth-first search that returns the first GuildPagerView found, counting the root itself, or
     * null when the tree holds none.
     */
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
