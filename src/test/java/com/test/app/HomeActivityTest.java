/*
 * Starts HomeActivity under Robolectric after filling both the shadow package manager and the
 * LauncherApps shadow with apps, then reads each app grid page back as one string so that layouts
 * can be compared. start() builds the activity and pumps the main looper until the last page has
 * become the library page, so each test must install its apps before calling it. layoutOf turns
 * the pages into those strings. The first test checks the layout built on a first start, then
 * starts a second activity in the same test and checks that it reads back the same layout from the
 * application's preferences.
 */
package com.test.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;

import app.home.HomeLayout;
import app.home.drawer.AppDrawerPage;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.home.drawer.WidgetDrawer;
import app.launcher.card.AppIcon;
import app.widget.AppItem;
import app.widget.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

/**
 * Starts the home screen as Android would (MAIN/HOME) with a few apps installed: the first start
 * builds the default layout and saves it, the next start restores the same layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeActivityTest {

    /**
     * The Robolectric application object, the same context the activity runs in; the first test
     * reads the saved preferences through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs one launchable activity and lists it in LauncherApps for this user (the tests of
     *  the home screen share it). */
    public static void install(String pkg, String label) throws Exception {
        // The package is registered twice: once with the shadow package manager for package
        // lookups, and once below with the LauncherApps shadow, each of which answers only its own
        // queries.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        // The activity name is the package plus ".Main", so "org.example.app5" yields
        // "org.example.app5.Main"; HomeJobsTest's setting broadcasts name that same class.
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = appInfo;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = appInfo;
        packageInfo.activities = new ActivityInfo[]{activity};
        shadowOf(app.getPackageManager()).installPackage(packageInfo);

        // The calling process's user; the activity is listed under this handle only, so queries
        // for any other user find nothing.
        UserHandle user = Process.myUserHandle();
        // LauncherActivityInfo has no public constructor, so it is built by reflection from the
        // hidden internal info class, which itself takes an incremental-states record;
        // Class.forName throws if the running SDK lacks either class.
        Class<?> states = Class.forName("android.content.pm.IncrementalStatesInfo");
        Class<?> internal = Class.forName("android.content.pm.LauncherActivityInfoInternal");
        // ReflectionHelpers picks the constructor by the declared parameter types (boolean, float,
        // long), so a changed framework signature fails here at runtime rather than at compile
        // time.
        Object statesInfo = ReflectionHelpers.callConstructor(states, ClassParameter.from(boolean.class, false),
                ClassParameter.from(float.class, 1f), ClassParameter.from(long.class, 0L));
        Object info = ReflectionHelpers.callConstructor(internal, ClassParameter.from(ActivityInfo.class, activity),
                ClassParameter.from(states, statesInfo), ClassParameter.from(UserHandle.class, user));
        // The public wrapper takes the application as its context together with the internal
        // record built just above.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(internal, info));
        // After this call, LauncherApps queries for this user return the activity alongside any
        // installed earlier in the same test.
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(user, launcherInfo);
    }

    /** Starts HomeActivity and waits until the app list, read on a worker thread, is laid out. */
    private HomeLayout start() throws Exception {
        // setup() runs create, start, resume and makes the activity visible, so the workspace
        // field already exists when the loop below reads it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // At most 200 rounds of 20 ms, about four seconds; if the library page never arrives, the
        // method returns anyway and the assertions fail instead of hanging.
        for (int i = 0; i < 200 && !(home.workspace.pages.get(home.workspace.pages.size() - 1) instanceof AppDrawerPage); i++) {
            // The real sleep gives the worker thread time to finish, and idle() then runs on the
            // main looper whatever the worker posted to it.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home.workspace;
    }

    /** The labels of each grid page's cells, a folder followed by its apps in brackets. */
    private static ArrayList<String> layoutOf(HomeLayout workspace) {
        ArrayList<String> pages = new ArrayList<>();
        for (SwipePage page : workspace.pages) {
            // Only AppGridLayout pages are kept, so the widget page and the library page add no
            // entry and the list's size equals the number of app pages.
            if (!(page instanceof AppGridLayout)) continue;
            StringBuilder cells = new StringBuilder();
            for (AppIcon cell : ((AppGridLayout) page).cells) {
                // Each cell adds its label and ';', and a folder also adds '[label]' for each of
                // its apps, so a folder F holding Maps reads "F[Maps];".
                cells.append(cell.getApps().label);
                if (cell.getApps() instanceof Folder) {
                    for (AppItem inFolder : ((Folder) cell.getApps()).apps) cells.append('[').append(inFolder.label).append(']');
                }
                cells.append(';');
            }
            pages.add(cells.toString());
        }
        return pages;
    }

    @Test
    public void firstStartBuildsAndSavesTheLayoutAndTheNextStartRestoresIt() throws Exception {
        for (int i = 1; i <= 5; i++) install("org.example.app" + i, "App " + i);
        // A package under com.google; the assertions below expect it inside the default folder
        // rather than as a cell of its own.
        install("com.google.android.maps", "Maps");

        // This first start finds no saved layout, so it builds the default one and saves it.
        HomeLayout built = start();
        // Widget page first, library page last, app pages between them.
        assertTrue(built.pages.get(0) instanceof WidgetDrawer);
        assertTrue(built.pages.get(built.pages.size() - 1) instanceof AppDrawerPage);
        ArrayList<String> layout = layoutOf(built);
        // Two app pages: the first holds three apps and the folder, so App 1 to App 5 run over
        // onto a second page.
        assertEquals(2, layout.size());
        // Three apps and the default folder, which gathers the Google apps, on the first app page;
        // the other two apps start a second page. Each app stands once.
        assertTrue(layout.get(0), layout.get(0).contains("[Maps];") && layout.get(0).split(";").length == 4);
        // split(';') drops the trailing empty part, so "A;B;" gives 2; in the same way the first
        // page's three apps and the folder give 4.
        assertEquals(layout.get(1), 2, layout.get(1).split(";").length);
        String all = layout.get(0) + layout.get(1);
        // indexOf equal to lastIndexOf means the label occurs at most once, and the next loop
        // shows it occurs at least once; the trailing ';' matches only top-level cells, because
        // apps inside a folder end in ']'.
        for (int i = 1; i <= 5; i++) assertEquals(all, all.indexOf("App " + i + ";"), all.lastIndexOf("App " + i + ";"));
        for (int i = 1; i <= 5; i++) assertTrue(all, all.contains("App " + i + ";"));
        // -1 is used as the default, so any stored value proves that the first start wrote
        // all_page to the Prefe preferences.
        assertNotEquals(-1, app.getSharedPreferences("Prefe", 0).getInt("all_page", -1));

        // A second activity in the same test reads what the first one saved, so its page strings
        // must match the first start's list exactly.
        HomeLayout restored = start();
        assertEquals(layout, layoutOf(restored));
    }

    @Test
    public void withOnlyGoogleAppsTheFolderStillGetsAnAppPage() throws Exception {
        install("com.google.android.maps", "Maps");
        // With a single app under com.google, the folder alone fills the only app page.
        ArrayList<String> layout = layoutOf(start());
        assertEquals(1, layout.size());
        assertTrue(layout.get(0), layout.get(0).contains("[Maps];"));
    }

    @Test
    public void everyAppOfAFullPageGetsACell() throws Exception {
        // Apps 1-3 open the first page, 4-20 the second, 21-40 fill a third (4 x 5 cells).
        for (int i = 1; i <= 40; i++) install("org.example.app" + i, "App " + i);
        // Joining the pages checks only that each app is present, not which page it is on; 40 apps
        // are enough to need three app pages.
        String all = String.join("", layoutOf(start()));
        for (int i = 1; i <= 40; i++) assertTrue("App " + i, all.contains("App " + i + ";"));
    }
}
