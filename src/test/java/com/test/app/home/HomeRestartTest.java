/*
 * Robolectric tests that restart the home activity and check what outlives a restart: apps hidden
 * or shown in the hub, a category and label colour set in settings screens, and where each app is
 * placed. Each test calls restartHome, which destroys the previous activity, starts a new one from
 * a HOME intent and replaces the controller and workspace fields. The application, its package
 * manager and its shared preferences stay the same across restarts, so state saved by one run is
 * read by the next. The hub helper opens a settings row, find walks view trees, and cells and cell
 * look up icons on the app pages.
 */
package com.test.app.home;

import static com.test.app.HomeActivityTest.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import app.home.HomeLayout;
import app.home.drawer.AppDrawerPage;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.AppPrefs;
import app.launcher.card.AppIcon;
import app.launcher.cell.AppActionItemView;
import app.launcher.cell.TextActionRow;
import app.launcher.widget.LauncherPageView;
import app.ui.dialog.AppChoiceDialog;
import app.ui.settings.LayoutSettingsView;

import com.flask.colorpicker.ColorPickerView;
import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.test.app.HomeActivity;
import com.test.app.ui.layout.ActivityChangeLayout;
import com.test.app.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * What the home screen keeps over a restart: hidden apps, categories and the label colour set in
 * the hub (with the hub opened from its own icon), and each app placed once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeRestartTest {

    /**
     * The one application for the whole test; only the activity is rebuilt, so its preferences and
     * installed packages carry state from one restart to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first restartHome, which uses that to know there is no activity to close.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * Taken from the current activity, so it must be read again after each restart.
     */
    private HomeLayout workspace;

    @Before
    public void setUp() throws Exception {
        // Dexter keeps one request open across activities; each home start asks again.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // Installs App 1 to App 4; tests look cells up by these labels.
        for (int i = 1; i <= 4; i++) install("org.example.app" + i, "App " + i);
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that fall due; idle(0) runs
     * only tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Closes the home screen if it runs, then starts it as Android does and waits for its pages. */
    private void restartHome() throws Exception {
        if (controller != null) {
            // The layout is saved on worker threads.
            Thread.sleep(300);
            // Lifecycle steps run in order so the old activity is fully torn down before the new
            // one starts.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        workspace = controller.get().workspace;
        // Polls at most 200 times. Each pass sleeps 20 ms of real time for worker threads and
        // idles 20 ms so their results posted to the main thread run. The loop stops once the last
        // page is the drawer, or after about 4 s of real time.
        for (int i = 0; i < 200 && !(workspace.pages.get(workspace.pages.size() - 1) instanceof AppDrawerPage); i++) {
            Thread.sleep(20);
            idle(20);
        }
        // One more second of looper time for work posted after the drawer appears.
        idle(1000);
    }

    /** The hub opened from its own icon, once its worker thread has read the apps. */
    private static MainActivity hub(int row) throws Exception {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 300 passes of 10 ms. idle(0) runs tasks the worker thread has posted; if apps is
        // still null after that, the test goes on anyway.
        for (int i = 0; i < 300 && hub.apps == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        // The row argument is a string resource id, used here as the row's view id; the click
        // opens that row's screen and the idle lets it show.
        hub.settingsView.findViewById(row).performClick();
        idle(500);
        return hub;
    }

    /** The view under root of the given type whose text, or whose label's text, is the given one. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root)) {
            // The text to match is the view's own text, or the label of an AppActionItemView, or
            // nothing.
            TextView label = root instanceof TextView ? (TextView) root : root instanceof AppActionItemView ? ((AppActionItemView) root).label : null;
            // Depth-first: root is checked before its children. A null text matches the first view
            // of the type, so find(x, TextActionRow.class, null) gives the first row.
            if (text == null || label != null && text.contentEquals(label.getText())) return (T) root;
        }
        // Children are searched in order, and the first match found is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many cells of the app pages hold the given label. */
    private int cells(String label) {
        // Only AppGridLayout pages count, so the dock, library and drawer are skipped. A result of
        // 2 would mean the app was placed twice.
        int count = 0;
        for (SwipePage page : workspace.pages) {
            if (!(page instanceof AppGridLayout)) continue;
            for (AppIcon icon : ((AppGridLayout) page).cells) {
                if (label.equals(icon.getApps().label)) count++;
            }
        }
        return count;
    }

    /**
     * Returns the first icon with the label in page order, or null.
     */
    private AppIcon cell(String label) {
        for (SwipePage page : workspace.pages) {
            if (!(page instanceof AppGridLayout)) continue;
            for (AppIcon icon : ((AppGridLayout) page).cells) {
                if (label.equals(icon.getApps().label)) return icon;
            }
        }
        return null;
    }

    @Test
    public void hiddenAppsStayHiddenOverRestartsAndShowingOneBringsBackOnlyIt() throws Exception {
        restartHome();
        MainActivity hub = hub(R.string.hidden_apps);
        find(hub.hiddenAppsDialog, AppActionItemView.class, "App 1").actionIcon.performClick();
        idle(500);
        find(hub.hiddenAppsDialog, AppActionItemView.class, "App 2").actionIcon.performClick();
        idle(500);
        // The sum is 0 only when neither app has a cell.
        assertEquals(0, cells("App 1") + cells("App 2"));

        restartHome();
        assertEquals(0, cells("App 1") + cells("App 2"));
        // The hub, opened again from its icon, lists both as hidden; one is shown again.
        hub = hub(R.string.hidden_apps);
        // Both apps hidden before the restart are still listed as hidden.
        assertEquals(2, hub.hiddenAppsDialog.selectedApps.size());
        find(hub.hiddenAppsDialog, AppActionItemView.class, "App 1").actionIcon.performClick();
        idle(500);
        // Only App 2 stays hidden.
        assertEquals(1, AppPrefs.getHiddenApps(app).size());
        // Showing an app clears the layout and restarts the home screen.
        assertTrue(controller.get().isFinishing());
        restartHome();
        // The shown app comes back once, and the other stays hidden.
        assertEquals(1, cells("App 1"));
        assertEquals(0, cells("App 2"));
    }

    @Test
    public void aCategoryAndALabelColourSetInTheHubStayAfterARestart() throws Exception {
        restartHome();
        // App 1, the first of the hub's App Library list, goes to Social.
        MainActivity hub = hub(R.string.app_library);
        // The first row of the App Library list; its cancel button opens the category choice,
        // which is the latest dialog.
        find(hub.appLibrary, TextActionRow.class, null).cancelButton.performClick();
        AppChoiceDialog choice = (AppChoiceDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) choice.findViewById(ApplicationInfo.CATEGORY_SOCIAL)).setChecked(true);
        // The Done button is found by its text from resources.
        find(choice.layout, TextView.class, app.getString(R.string.done)).performClick();
        idle(500);
        // The home screen saves the categories on a worker thread.
        for (int i = 0; i < 100 && !app.getSharedPreferences("Prefe", 0).contains("all_category"); i++) Thread.sleep(20);
        // A colour picked on the layout screen's wheel.
        ActivityChangeLayout layout = Robolectric.buildActivity(ActivityChangeLayout.class).setup().get();
        // Clicking the preview opens the colour picker dialog.
        find(layout.getWindow().getDecorView(), LayoutSettingsView.class, null).colorPreview.performClick();
        idle(500);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class, null);
        long now = SystemClock.uptimeMillis();
        // A touch at 90% of the width and mid height lands near the wheel's right edge, away from
        // its centre.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f, 0));
        // The positive button stores the picked colour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        int colour = AppPrefs.getLabelColor(app);
        // Shows the touch picked a colour other than white.
        assertNotEquals(Color.WHITE, colour);

        restartHome();
        LauncherPageView social = null;
        // The last tile with the Social category wins; if none matches, social stays null.
        for (LauncherPageView tile : workspace.libraryPage.libraryViews) {
            if (tile.category != null && tile.category.category == ApplicationInfo.CATEGORY_SOCIAL) social = tile;
        }
        assertEquals(1, social.apps.size());
        assertEquals("org.example.app1", social.apps.get(0).packageName);
        // App 2's cell uses the colour saved before the restart.
        assertEquals(colour, cell("App 2").label.getCurrentTextColor());
    }

    @Test
    public void eachAppIsPlacedOnceTheCameraInTheDockAndNewAppsOnOneNewPage() throws Exception {
        install("org.example.camera", "Camera");
        // Registering the camera as handler of the still-image intent is what lets the home screen
        // find a camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "org.example.camera.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), camera);
        restartHome();
        // The camera takes the first dock slot and has no cell on the app pages.
        assertEquals("Camera", workspace.dockView.launchers.get(0).getApps().label);
        assertEquals(0, cells("Camera"));

        // Two apps that the saved layout does not hold yet share one new page at the next start.
        install("org.example.new1", "New 1");
        install("org.example.new2", "New 2");
        // Page count before the two new apps are seen.
        int pages = workspace.pages.size();
        restartHome();
        assertEquals(1, cells("New 1"));
        assertEquals(1, cells("New 2"));
        // Both new apps together add exactly one page.
        assertEquals(pages + 1, workspace.pages.size());
        // The same parent view shows the two new cells share one page.
        assertSame(cell("New 1").getParent(), cell("New 2").getParent());
    }
}
