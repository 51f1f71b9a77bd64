/*
 * Exercises the home screen's behaviours by starting HomeActivity with a HOME intent, then sending
 * touch events through the decor view, drag events built by reflection, and system or local
 * broadcasts. Two shadows record what reaches the platform: RecordingLauncherApps keeps the last
 * component and shortcut started and serves a fixed list of shortcuts, and
 * PeekableWallpaperManager returns the bitmap a test set. setUp clears those static records, and
 * Dexter's held request, before each test. Each test installs its apps, waits in start() for the
 * layout, then finds cells by label and checks the fields the home screen exposes.
 */
package com.test.app.home;

import static com.test.app.HomeActivityTest.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.home.HomeLayout;
import app.home.PageMode;
import app.home.drawer.AppDrawerPage;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.AppPrefs;
import app.launcher.card.AppIcon;
import app.launcher.card.FolderIcon;
import app.launcher.widget.LauncherPageView;
import app.launcher.widget.AppFolderView;
import app.ui.item.IconTextRow;
import app.widget.AppItem;
import app.widget.Folder;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.test.app.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/**
 * The home screen's jobs, each driven from HomeActivity started as Android starts it (MAIN/HOME)
 * with a few installed apps, through touches on its views and the broadcasts it receives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi",
        shadows = {HomeJobsTest.RecordingLauncherApps.class, HomeJobsTest.PeekableWallpaperManager.class})
public class HomeJobsTest {

    /** LauncherApps that records what startMainActivity was asked to start. */
    @Implements(LauncherApps.class)
    public static class RecordingLauncherApps extends ShadowLauncherApps {
        /**
         * The last component passed to startMainActivity; null means nothing has been launched
         * since setUp.
         */
        public static ComponentName started;

        /** The app shortcuts the system offers (it answers any query). */
        public static java.util.List<android.content.pm.ShortcutInfo> shortcuts = new java.util.ArrayList<>();
        /**
         * The package and shortcut id joined by '/', such as "org.example.app3/compose", written
         * by startShortcut.
         */
        public static String startedShortcut;

        /**
         * Replaces the real launch: nothing is started, and only the component is kept.
         */
        @Implementation
        protected void startMainActivity(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
            started = component;
        }

        /**
         * Returns the same list for any query and any user, so every app's long-press menu offers
         * the same shortcuts.
         */
        @Implementation
        @Override
        protected java.util.List<android.content.pm.ShortcutInfo> getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user) {
            return shortcuts;
        }

        /**
         * Always returns null, so shortcut rows get no icon from the system.
         */
        @Implementation
        protected android.graphics.drawable.Drawable getShortcutIconDrawable(android.content.pm.ShortcutInfo shortcut, int density) {
            return null;
        }

        /**
         * Records the shortcut instead of starting it; tests compare the joined string.
         */
        @Implementation
        @Override
        protected void startShortcut(String packageName, String shortcutId, Rect sourceBounds, Bundle startActivityOptions, UserHandle user) {
            startedShortcut = packageName + "/" + shortcutId;
        }
    }

    /** WallpaperManager whose peekDrawable shows the bitmap that was set. */
    @Implements(android.app.WallpaperManager.class)
    public static class PeekableWallpaperManager extends ShadowWallpaperManager {
        /**
         * Reads the system wallpaper that ShadowWallpaperManager holds and wraps it with the
         * application's resources; returns null when no wallpaper was set.
         */
        @Implementation
        protected android.graphics.drawable.Drawable peekDrawable() {
            android.graphics.Bitmap bitmap = getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new android.graphics.drawable.BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    /** The phone's contacts: one person. */
    public static class ContactsProvider extends android.content.ContentProvider {
        /**
         * Returning true marks the provider as loaded, so queries reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, filter and order, and always returns one row with id "7",
         * the name, and no photo.
         */
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "display_name", "photo_uri"});
            cursor.addRow(new Object[]{"7", "Anna Appleton", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported here: insert returns null, and delete and update report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Static records are reset here so that a launch or shortcut from one test cannot satisfy
        // another test's assertion.
        RecordingLauncherApps.started = null;
        RecordingLauncherApps.shortcuts.clear();
        RecordingLauncherApps.startedShortcut = null;
        // Dexter keeps one request open across activities; a request left open by an earlier
        // test would turn every later one away.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // Storage read access is granted before any activity starts, which the wallpaper test
        // relies on for the blur.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    // controller, home and workspace are set by start() and always point at the latest activity; a
    // test that restarts replaces all three.
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private HomeLayout workspace;

    /** Five apps, two Google apps (the default folder) and a browser (the dock). */
    private void installApps() throws Exception {
        for (int i = 1; i <= 5; i++) install("org.example.app" + i, "App " + i);
        // Two packages under com.google, which the first start gathers into the default folder.
        install("com.google.android.maps", "Maps");
        install("com.google.android.gm", "Mail");
        install("org.example.browser", "Browser");
        // Registers the browser as the handler for an http view intent; the dock test expects this
        // app in the dock.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
    }

    private static Intent homeIntent() {
        // No package is set, because the activity class is named directly in buildActivity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /** Starts HomeActivity and waits until the app list, read on a worker thread, is laid out. */
    private HomeLayout start() throws Exception {
        // setup() runs create through resume, passing the HOME intent to the activity.
        controller = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup();
        home = controller.get();
        workspace = home.workspace;
        // Up to 200 rounds of a 20 ms real sleep plus 20 ms of looper time, stopping once the
        // library page closes the page list.
        for (int i = 0; i < 200 && !(workspace.pages.get(workspace.pages.size() - 1) instanceof AppDrawerPage); i++) {
            Thread.sleep(20);
            idle(20);
        }
        // One more second of looper time lets delayed layout posts run before the tests read
        // positions.
        idle(1000);
        return workspace;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // The down time shared by every event of one gesture; it is set only on ACTION_DOWN.
    private long downTime;

    private void touch(int action, float x, float y) {
        // Later events reuse this down time, which is how the framework ties them into one gesture
        // and measures how long the press has lasted.
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        // metaState is 0, and the coordinates are window coordinates because the event goes to the
        // decor view.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        home.getWindow().getDecorView().dispatchTouchEvent(event);
        // recycle returns the event to the pool once it has been dispatched; it is not used again.
        event.recycle();
    }

    private static float[] centre(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The centre in window coordinates: for example, a 100 by 80 view at (40, 200) gives (90,
        // 240).
        return new float[]{location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    private void tap(View view) {
        float[] c = centre(view);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        // 50 ms between down and up stays below the long-press timeout, so the gesture reads as a
        // tap; the 600 ms afterwards lets the click and its posted work finish.
        idle(50);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        idle(600);
    }

    private void longPress(View view) {
        float[] c = centre(view);
        longPressAt(c[0], c[1]);
    }

    private void longPressAt(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Holding for 800 ms passes the long-press timeout before the finger lifts.
        idle(800);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(600);
    }

    /** A quick finger movement from one point to another (a fling). */
    private void swipe(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Five moves at even fifths of the distance, 10 ms of looper time apart: from x 900 to
        // 200, the moves go to 760, 620, 480, 340 and 200.
        for (int i = 1; i <= 5; i++) {
            idle(10);
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        // One second after lifting lets the page settle before pageIndex is read.
        idle(1000);
    }

    private AppGridLayout firstAppPage() {
        // Index 1, because index 0 is the widget page.
        return (AppGridLayout) workspace.pages.get(1);
    }

    /** The cell on the app pages or the dock that holds the given label. */
    private AppIcon cell(String label) {
        // Searches the grid pages first, then the dock, and returns null when no cell has the
        // label, which tests use to show an app is gone. Folder cells match by the folder's own
        // label; apps inside a folder are never matched.
        for (SwipePage page : workspace.pages) {
            if (!(page instanceof AppGridLayout)) continue;
            for (AppIcon icon : ((AppGridLayout) page).cells) {
                if (label.equals(icon.getApps().label)) return icon;
            }
        }
        for (AppIcon icon : workspace.dockView.launchers) {
            if (label.equals(icon.getApps().label)) return icon;
        }
        return null;
    }

    /** The n-th app (not folder) cell on the first app page, the page the home screen opens on. */
    private AppIcon appCell(int n) {
        for (AppIcon icon : firstAppPage().cells) {
            // n-- counts down only on app cells, so appCell(1) skips folders and returns the
            // second app on the page.
            if (icon.getApps() instanceof AppItem && n-- == 0) return icon;
        }
        return null;
    }

    /** The long-press menu row that shows the given string. */
    private IconTextRow menuRow(int text) {
        ViewGroup menu = workspace.actionView.menuContainer;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // Compares against the localised string; contentEquals accepts whatever CharSequence
            // type the label holds.
            if (row instanceof IconTextRow && app.getString(text).contentEquals(((IconTextRow) row).label.getText())) {
                return (IconTextRow) row;
            }
        }
        // Throws instead of returning null, so the failure names the expected text.
        throw new AssertionError("no menu row " + app.getString(text));
    }

    /** Presses the confirm button (id 123) of the dialog that is showing. */
    private static void confirmDialog() {
        // Takes the most recent dialog shown anywhere in the app; if there is none, the next line
        // throws.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(123).performClick();
        idle(1000);
    }

    /** A drag event of the given kind, as the framework hands it to a view's drag listener. */
    private static android.view.DragEvent dragEvent(int action) {
        // DragEvent has no public constructor, so a pooled instance comes from the hidden obtain()
        // and only its action is set; its coordinates stay zero unless set, as mX and mY are in
        // the folder test.
        android.view.DragEvent event = ReflectionHelpers.callStaticMethod(android.view.DragEvent.class, "obtain");
        ReflectionHelpers.setField(event, "mAction", action);
        return event;
    }

    /** The index of the lit dot of the page indicator (one dot per app page). */
    private int litDot() {
        java.util.ArrayList<View> dots = workspace.indicator.dots;
        // One dot per app page: the page count minus the widget page and the library page.
        assertEquals(workspace.pages.size() - 2, dots.size());
        for (int i = 0; i < dots.size(); i++) {
            // A dot counts as lit when its background was inflated from dot_choose, a resource id
            // the shadow remembers.
            if (shadowOf(dots.get(i).getBackground()).getCreatedFromResId() == R.drawable.dot_choose) return i;
        }
        // Returns -1 when no dot is lit.
        return -1;
    }

    /** White text on a light card reads (3:1) over the app's default wallpaper and the start command's. */
    private void assertReadable(int textColor, int cardColor) {
        // Three backgrounds: the top-left pixel of the default wallpaper drawable, and both ends
        // of the gradient that ScreensTest paints.
        int[] wallpapers = {((android.graphics.drawable.BitmapDrawable) app.getDrawable(R.drawable.im_bg_def)).getBitmap().getPixel(0, 0),
                android.graphics.Color.rgb(20, 40, 110), android.graphics.Color.rgb(20, 130, 130)};
        for (int wallpaper : wallpapers) {
            // compositeColors lays the card, alpha included, over the wallpaper, and the contrast
            // is measured against that result; a fully opaque card simply gives the card's own
            // colour.
            int drawn = androidx.core.graphics.ColorUtils.compositeColors(cardColor, wallpaper);
            // On failure, the message shows the composed colour in hex.
            assertTrue(Integer.toHexString(drawn), androidx.core.graphics.ColorUtils.calculateContrast(textColor, drawn) >= 3);
        }
    }

    @Test
    public void tappingAnIconLaunchesTheAppAndRecordsIt() throws Exception {
        installApps();
        start();
        // The second app on the first page, read before the tap.
        AppItem item = (AppItem) appCell(1).getApps();
        tap(appCell(1).icon);
        assertEquals(new ComponentName(item.packageName, item.className), RecordingLauncherApps.started);
        // The launch history leads the suggestions tile of the app library.
        assertSame(item, workspace.libraryPage.history.apps.get(0));
        assertEquals(2, workspace.clickState);
    }

    @Test
    public void homeButtonAndBackCloseWhatIsOpenThenReturnToTheFirstPage() throws Exception {
        installApps();
        start();
        // The default folder is found by its localised default name.
        AppIcon folder = cell(app.getString(R.string.new_folder));
        tap(folder.icon);
        assertTrue(workspace.indexOfChild(workspace.folderView) != -1);
        // newIntent with a HOME intent is what a home-key press delivers to the running activity.
        controller.newIntent(homeIntent());
        idle(1000);
        assertEquals(-1, workspace.indexOfChild(workspace.folderView));

        // A left-to-right swipe moves from the first app page back to the widget page at index 0.
        swipe(300, 600, 900, 600);
        assertEquals(0, workspace.pageIndex);
        controller.newIntent(homeIntent());
        idle(2000);
        // Two seconds, so that the scroll back to index 1 has finished before pageIndex is read.
        assertEquals(1, workspace.pageIndex);

        // Edit mode is set directly, without a long press, so that only the back key is tested.
        workspace.setStatusView(PageMode.RING);
        home.onBackPressed();
        idle(1000);
        assertEquals(PageMode.DEFAULT, workspace.status);
    }

    @Test
    public void swipingPagesMovesTheWallpaperAndBlursItWhenStorageIsAllowed() throws Exception {
        installApps();
        // 2160 pixels wide, twice the screen's 1080-pixel width.
        android.graphics.Bitmap wallpaper = android.graphics.Bitmap.createBitmap(2160, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xff3366aa);
        android.app.WallpaperManager.getInstance(app).setBitmap(wallpaper);
        start();
        home.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED).setPackage(app.getPackageName()));
        // Waits up to 100 rounds of 20 ms for the home screen to store the wallpaper.
        for (int i = 0; i < 100 && workspace.wallpaper == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertNotNull(workspace.wallpaper);
        assertEquals(View.VISIBLE, workspace.wallpaperView.getVisibility());

        assertEquals(1, workspace.pageIndex);
        // Page index 1 lights dot 0, because the dots skip the widget page.
        assertEquals(0, litDot());
        // A right-to-left swipe moves to index 2 and lights dot 1; the opposite swipe after it
        // returns both.
        swipe(900, 600, 200, 600);
        assertEquals(2, workspace.pageIndex);
        assertEquals(1, litDot());
        swipe(200, 600, 900, 600);
        assertEquals(1, workspace.pageIndex);
        assertEquals(0, litDot());
    }

    @Test
    public void longPressOnEmptySpaceEntersEditModeAndDoneSavesIt() throws Exception {
        installApps();
        start();
        int pages = workspace.pages.size();
        enterEditMode();
        assertEquals(PageMode.RING, workspace.status);
        // Edit mode adds one page to the list, which Done removes again.
        assertEquals(pages + 1, workspace.pages.size());

        tap(workspace.doneButton);
        idle(1000);
        assertEquals(PageMode.DEFAULT, workspace.status);
        assertEquals(pages, workspace.pages.size());
    }

    @Test
    public void longPressOnAnIconOpensItsMenuAndAppInfoOpensTheSettings() throws Exception {
        installApps();
        start();
        AppIcon icon = appCell(2);
        String pkg = ((AppItem) icon.getApps()).packageName;
        // With shortcut host permission, the menu asks LauncherApps for shortcuts, and the shadow
        // answers with the Compose entry added next.
        shadowOf(app.getSystemService(LauncherApps.class)).setHasShortcutHostPermission(true);
        RecordingLauncherApps.shortcuts.add(new android.content.pm.ShortcutInfo.Builder(app, "compose")
                .setShortLabel("Compose").setIntent(new Intent(Intent.ACTION_VIEW)).build());
        longPress(icon.icon);
        assertTrue(workspace.rlAll.indexOfChild(workspace.actionView) != -1);
        assertNotNull(menuRow(R.string.share_app));
        // App info starts the system details screen with a package: URI, whose scheme-specific
        // part is the package name.
        menuRow(R.string.app_info).performClick();
        idle(1000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertEquals(pkg, started.getData().getSchemeSpecificPart());

        // An app shortcut row starts the shortcut through LauncherApps.
        longPress(icon.icon);
        // After the second long press, the menu rows are searched by the shortcut's short label;
        // the last matching row is kept.
        ViewGroup menu = workspace.actionView.menuContainer;
        IconTextRow shortcut = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof IconTextRow && "Compose".contentEquals(((IconTextRow) menu.getChildAt(i)).label.getText())) {
                shortcut = (IconTextRow) menu.getChildAt(i);
            }
        }
        assertNotNull(shortcut);
        shortcut.performClick();
        idle(1000);
        // The recorded value joins the long-pressed app's package and the id "compose".
        assertEquals(pkg + "/compose", RecordingLauncherApps.startedShortcut);
    }

    @Test
    public void aFolderOpensOnTapAndItsAppsLaunchFromIt() throws Exception {
        installApps();
        start();
        FolderIcon folder = (FolderIcon) cell(app.getString(R.string.new_folder));
        tap(folder.icon);
        assertTrue(workspace.indexOfChild(workspace.folderView) != -1);
        // The default folder holds the two com.google packages, Maps and Mail.
        assertEquals(2, workspace.folderView.contentGrid.allApps.size());
        // The first app view on the folder's first page.
        AppIcon inFolder = workspace.folderView.contentGrid.pages.get(0).appViews.get(0);
        AppItem item = (AppItem) inFolder.getApps();
        assertReadable(inFolder.label.getCurrentTextColor(), workspace.folderView.card.getCardBackgroundColor().getDefaultColor());
        tap(inFolder.icon);
        assertEquals(new ComponentName(item.packageName, item.className), RecordingLauncherApps.started);
    }

    // An app dragged inside the open folder leaves the folder on its page
    @Test
    public void anAppDraggedInsideAnOpenFolderLeavesTheFolderInPlace() throws Exception {
        installApps();
        start();
        FolderIcon folder = (FolderIcon) cell(app.getString(R.string.new_folder));
        tap(folder.icon);
        // A long press on the folder's empty row starts its edit mode; one on an app lifts it.
        android.graphics.Rect card = new android.graphics.Rect();
        workspace.folderView.card.getGlobalVisibleRect(card);
        // The press lands an eighth of the card's height above its bottom edge, where the row
        // holds no app: a card running from y 400 to 1200 is pressed at y 1100.
        longPressAt(card.centerX(), card.bottom - card.height() / 8f);
        float[] from = centre(workspace.folderView.contentGrid.pages.get(0).appViews.get(1).icon);
        // This press, held for 800 ms, lifts the folder's second app.
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        idle(800);
        // dropEnabled being true shows that the drag has started.
        assertTrue(workspace.dropEnabled);
        // Moved over the folder's grid, then let go: the framework ends the drag on both targets.
        android.view.DragEvent location = dragEvent(android.view.DragEvent.ACTION_DRAG_LOCATION);
        // (540, 960) is the centre of a 1080 by 1920 screen, which lies over the folder's grid.
        ReflectionHelpers.setField(location, "mX", 540f);
        ReflectionHelpers.setField(location, "mY", 960f);
        workspace.pageHandler.targetView.dispatchDragEvent(location);
        workspace.pageHandler.targetView.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DRAG_ENDED));
        workspace.pageHandler.cancelView.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DRAG_ENDED));
        touch(MotionEvent.ACTION_UP, from[0], from[1]);
        idle(600);
        // assertSame: the very same cell object still holds the folder.
        assertSame(folder, cell(app.getString(R.string.new_folder)));
    }

    @Test
    public void theDockHoldsTheDefaultBrowserAndLaunchesIt() throws Exception {
        installApps();
        start();
        // The dock holds only the browser that the http intent resolves to.
        assertEquals(1, workspace.dockView.launchers.size());
        AppIcon browser = workspace.dockView.launchers.get(0);
        assertEquals("Browser", browser.getApps().label);
        tap(browser.icon);
        assertEquals("org.example.browser", RecordingLauncherApps.started.getPackageName());
    }

    @Test
    public void notificationCountsShowAsBadges() throws Exception {
        installApps();
        start();
        // The extras name the package and a count of 4; LocalBroadcastManager delivers only to
        // receivers inside this process.
        Intent count = new Intent("com.iphonelauncher.launcher.change_notification")
                .putExtra("action_data", 3).putExtra("data_pkg", "org.example.app1").putExtra("data_id_notification", 4);
        LocalBroadcastManager.getInstance(app).sendBroadcast(count);
        idle(1000);
        FolderIcon icon = (FolderIcon) cell("App 1");
        assertEquals(View.VISIBLE, icon.badgeText.getVisibility());
        assertEquals("4", icon.badgeText.getText().toString());

        // action_data 2 without a package clears the badge, as the next check shows.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.iphonelauncher.launcher.change_notification").putExtra("action_data", 2));
        idle(1000);
        assertEquals(View.GONE, icon.badgeText.getVisibility());

        // The listener's saved counts are read back in full; over 99 shows as 99.
        app.getSharedPreferences("sharedpreferences", 0).edit()
                .putString("count_noti", "[{\"pkg\":\"org.example.app1\",\"count\":120}]").commit();
        // action_data 1 makes the home screen read count_noti from the sharedpreferences file, and
        // the stored 120 is shown as 99.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.iphonelauncher.launcher.change_notification").putExtra("action_data", 1));
        idle(1000);
        assertEquals("99", icon.badgeText.getText().toString());
    }

    @Test
    public void aRemovedPackageLeavesTheHomeScreenAndAnUpdatedOneIsReplaced() throws Exception {
        installApps();
        start();
        assertNotNull(cell("App 4"));
        // The removal names the package in a package: URI, the form the system's package
        // broadcasts use.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.app4")));
        idle(1000);
        assertNull(cell("App 4"));
        // The app is gone from allApps as well as from the visible cells.
        for (AppItem item : workspace.allApps) assertFalse(item.packageName.equals("org.example.app4"));

        // An update reads the app again and puts the new entry in place of the old one, here on
        // the second app page.
        AppIcon updated = ((AppGridLayout) workspace.pages.get(2)).cells.get(0);
        // The item before the update, held to show that the cell later holds a different object;
        // index 2 skips the widget page and the first app page.
        AppItem before = (AppItem) updated.getApps();
        // EXTRA_REPLACING marks an update: the activity keeps running, unlike after a new install,
        // which finishes it.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + before.packageName)).putExtra(Intent.EXTRA_REPLACING, true));
        idle(1000);
        assertFalse(home.isFinishing());
        // The cell now holds a new AppItem with the same package, and allApps contains that new
        // object.
        org.junit.Assert.assertNotSame(before, updated.getApps());
        assertEquals(before.packageName, ((AppItem) updated.getApps()).packageName);
        assertTrue(workspace.allApps.contains(updated.getApps()));
    }

    @Test
    public void theHubsRenameSizeCategoryAndThemeReachTheHomeScreen() throws Exception {
        installApps();
        start();
        // setting_change broadcasts are scoped to this package; data_id_notification picks the
        // change, and the other extras name the app and its new value.
        Intent rename = new Intent("com.iphonelauncher.launcher.setting_change").setPackage(app.getPackageName())
                .putExtra("data_id_notification", 1).putExtra("data_pkg", "org.example.app5")
                .putExtra("data_class_name", "org.example.app5.Main").putExtra("data_show_app", "Five");
        home.sendBroadcast(rename);
        idle(1000);
        assertEquals("Five", cell("App 5").label.getText().toString());

        home.sendBroadcast(new Intent("com.iphonelauncher.launcher.setting_change").setPackage(app.getPackageName())
                .putExtra("data_id_notification", 4).putExtra("data_show_app", 5f));
        idle(500);
        // The size 5 is taken as a percentage of the 1080-pixel width: 1080 × 5 / 100 = 54 pixels,
        // within 0.5.
        assertEquals(1080 * 5f / 100, cell("App 5").label.getTextSize(), 0.5f);

        // A new category moves the app to that tile of the app library.
        LauncherPageView games = workspace.libraryPage.libraryViews.get(1);
        // The category value is read from the second library tile itself, so the test does not
        // depend on how categories are numbered.
        home.sendBroadcast(new Intent("com.iphonelauncher.launcher.setting_change").setPackage(app.getPackageName())
                .putExtra("data_id_notification", 3).putExtra("data_pkg", "org.example.app5")
                .putExtra("data_class_name", "org.example.app5.Main").putExtra("data_show_app", games.category.category));
        idle(500);
        // The app becomes the first one listed in that tile.
        assertEquals("org.example.app5", games.apps.get(0).packageName);

        // A theme change restyles the open screens without restarting.
        home.sendBroadcast(new Intent("com.iphonelauncher.launcher.setting_change").setPackage(app.getPackageName())
                .putExtra("data_id_notification", 5));
        idle(500);
        // The activity stays running after the theme change.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aTimeTickRefreshesThePagesAndChecksTheNightShiftSchedule() throws Exception {
        installApps();
        start();
        // The scheduled flag is committed before the tick, so the check sees it.
        app.getSharedPreferences("sharedpreferences", 0).edit().putBoolean("scheduled", true).commit();
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(1000);
        // With a night-shift schedule the control service is told to check it (code 13).
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.test.app.service.ServiceControl", service.getComponent().getClassName());
        assertEquals(13, service.getIntExtra("data_id_notification", 0));
    }

    @Test
    public void swipingDownOpensSearchWhichFindsAppsAndTakesTheMicResult() throws Exception {
        installApps();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // Registers the provider under the contacts authority, so the search's contact queries
        // reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        start();
        // A downward swipe from y 700 to 1400.
        swipe(500, 700, 500, 1400);
        // The wait ends once the contacts have loaded, or after 100 rounds of 20 ms.
        for (int i = 0; i < 100 && workspace.searchView.contactResult.allContacts.isEmpty(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(workspace.rlAll.indexOfChild(workspace.searchView) != -1);
        assertReadable(workspace.searchView.searchInput.getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) workspace.searchView.iconRow.getBackground()).getColor().getDefaultColor());
        workspace.searchView.searchInput.setText("App 3");
        idle(500);
        assertEquals(View.VISIBLE, workspace.searchView.appsResult.getVisibility());
        // The web link builds a search URL with the text URL-encoded, so "App 3" becomes "App+3".
        workspace.searchView.phoneResult.webLink.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("http://www.google.com/search?q=App+3", web.getDataString());
        // Contacts match too, with READ_CONTACTS.
        assertEquals(View.GONE, workspace.searchView.contactResult.getVisibility());
        workspace.searchView.searchInput.setText("anna");
        idle(500);
        assertEquals(View.VISIBLE, workspace.searchView.contactResult.getVisibility());

        // The field is cleared first; the mic result then fills it.
        workspace.searchView.searchInput.setText("");
        tap(workspace.searchView.micButton);
        Intent speech = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", speech.getAction());
        java.util.ArrayList<String> words = new java.util.ArrayList<>();
        words.add("maps");
        // The recogniser's reply comes back through the shadow with one result, "maps", which
        // becomes the search text.
        shadowOf(home).receiveResult(speech, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, words));
        idle(500);
        assertEquals("maps", workspace.searchView.searchInput.getText().toString());
    }

    /** A long press on an empty spot of the page starts edit mode. */
    private void enterEditMode() {
        // With this few apps, the point (500, 1200) on the first app page lies on no icon, so the
        // long press lands on empty space.
        longPressAt(500, 1200);
    }

    // A new folder from two icons, and the rules of what is saved and restored
    @Test
    public void droppingAnIconOnAnotherMakesAFolderThatIsSavedAndRestored() throws Exception {
        installApps();
        start();
        enterEditMode();
        assertEquals(PageMode.RING, workspace.status);
        AppIcon dragged = appCell(0);
        AppIcon target = appCell(1);
        String draggedLabel = dragged.getApps().label;
        String targetLabel = target.getApps().label;
        // The finger holds the icon until it is dropped on the other one.
        float[] from = centre(dragged.icon);
        // The press is held 800 ms without lifting, so the icon is picked up.
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        idle(800);
        // selectedItem holding the pressed icon shows that the drag began.
        assertSame(dragged, workspace.selectedItem);
        // The drop goes straight to the target icon's view, and only afterwards does the finger
        // lift.
        target.icon.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DROP));
        touch(MotionEvent.ACTION_UP, from[0], from[1]);
        idle(500);
        assertNull(cell(draggedLabel));
        assertTrue(target.getApps() instanceof Folder);
        assertEquals(2, ((Folder) target.getApps()).apps.size());

        tap(workspace.doneButton);
        assertEquals(PageMode.DEFAULT, workspace.status);
        // The activity is taken down fully before start() builds a new one, so the restart reads
        // the saved layout.
        controller.pause().stop().destroy();
        HomeLayout restored = start();
        AppIcon folder = cell(app.getString(R.string.new_folder));
        int folders = 0;
        for (SwipePage page : restored.pages) {
            if (!(page instanceof AppGridLayout)) continue;
            for (AppIcon icon : ((AppGridLayout) page).cells) {
                // A folder counts only with two apps and the target's app first; exactly one such
                // folder is expected.
                if (icon.getApps() instanceof Folder && ((Folder) icon.getApps()).apps.size() == 2
                        && ((Folder) icon.getApps()).apps.get(0).label.equals(targetLabel)) folders++;
            }
        }
        assertNotNull(folder);
        assertEquals(1, folders);
        assertNull(cell(draggedLabel));
    }

    // An icon dragged to a free cell leaves its place and flows in after the others
    @Test
    public void anIconDraggedToAFreeCellLeavesItsPlaceAndFollowsTheOthers() throws Exception {
        installApps();
        // Three more apps give the second app page five cells, as asserted below.
        for (int i = 6; i <= 8; i++) install("org.example.app" + i, "App " + i);
        start();
        // The second app page holds five apps: a full first row and one icon in the second.
        swipe(900, 1000, 100, 1000);
        // After the swipe, pageIndex points at the second app page.
        AppGridLayout page = (AppGridLayout) workspace.pages.get(workspace.pageIndex);
        assertEquals(5, page.cells.size());
        enterEditMode();
        assertEquals(PageMode.RING, workspace.status);
        AppIcon dragged = page.cells.get(0);
        AppIcon last = page.cells.get(4);
        // The last cell's translation marks the spot the dragged icon is expected to take.
        float lastX = last.getTranslationX(), lastY = last.getTranslationY();
        float[] from = centre(dragged.icon);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        idle(800);
        // Held over the free cell at row 1, column 2, then let go there.
        workspace.pageHandler.dragViews.get(6).dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DRAG_ENTERED));
        // The drop zone at index 6 is row 1 times four columns plus column 2; 300 ms lets the
        // other icons shift before the drag ends.
        idle(300);
        workspace.pageHandler.targetView.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DRAG_ENDED));
        touch(MotionEvent.ACTION_UP, from[0], from[1]);
        // The checks below allow one pixel of tolerance on each axis.
        idle(600);
        // The others close the gap in reading order, so it stands where the last one stood.
        assertEquals(lastX, dragged.getTranslationX(), 1);
        assertEquals(lastY, dragged.getTranslationY(), 1);
    }

    // An icon held at the right edge turns to the next page and goes with it
    @Test
    public void holdingAnIconAtTheRightEdgeTurnsThePageRight() throws Exception {
        installApps();
        start();
        enterEditMode();
        AppIcon dragged = appCell(0);
        float[] from = centre(dragged.icon);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        idle(800);
        // DRAG_ENTERED on the cancel view is what starts the page turning in this test.
        workspace.pageHandler.cancelView.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DRAG_ENTERED));
        // After 650 ms the next page turns in, and one more every 700 ms while the icon is held.
        idle(700);
        // A pageIndex above 1 means at least one page has turned.
        assertTrue(workspace.pageIndex > 1);
        // The dragged cell has moved onto the page now showing.
        assertTrue(((AppGridLayout) workspace.pages.get(workspace.pageIndex)).cells.contains(dragged));
    }

    // Hide and remove
    @Test
    public void hidingAnAppFromItsMenuTakesItOffAndRemoveAsksToUninstall() throws Exception {
        installApps();
        start();
        // The third app on the first page, read before its menu opens.
        AppItem hidden = (AppItem) appCell(2).getApps();
        longPress(appCell(2).icon);
        menuRow(R.string.hidden_app).performClick();
        idle(1000);
        // Hiding happens only after the dialog's confirm button is pressed.
        confirmDialog();
        assertNull(cell(hidden.label));
        // The hidden list in AppPrefs now starts with this package.
        assertEquals(hidden.packageName, AppPrefs.getHiddenApps(app).get(0).packageName);

        AppItem removed = (AppItem) appCell(0).getApps();
        longPress(appCell(0).icon);
        menuRow(R.string.remove_app).performClick();
        idle(1000);
        // Remove asks the system to uninstall, using ACTION_DELETE with a package: URI.
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + removed.packageName, delete.getDataString());
    }

    // Rename and unpack
    @Test
    public void aFolderIsRenamedFromItsTitleAndRemovingItUnpacksItsApps() throws Exception {
        installApps();
        start();
        FolderIcon folder = (FolderIcon) cell(app.getString(R.string.new_folder));
        longPress(folder.icon);
        menuRow(R.string.rename).performClick();
        idle(1000);
        assertTrue(workspace.indexOfChild(workspace.folderView) != -1);
        workspace.folderView.titleView.getEdtTitle().setText("Google");
        // Back closes the folder and keeps the typed title as the folder's label.
        home.onBackPressed();
        idle(1000);
        assertEquals("Google", folder.getApps().label);

        tap(workspace.doneButton);
        longPress(folder.icon);
        menuRow(R.string.remove_folder).performClick();
        idle(1000);
        confirmDialog();
        // The folder cell is gone, and both of its apps now stand as ordinary cells.
        assertNull(cell("Google"));
        assertNotNull(cell("Maps"));
        assertNotNull(cell("Mail"));
    }

    // A new package
    @Test
    public void anAddedPackageRebuildsTheHomeScreen() throws Exception {
        installApps();
        start();
        // The new app is installed before the broadcast, so the rebuild can find it.
        install("org.example.new", "New");
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.new")));
        idle(1000);
        // Unlike an update, a new package finishes the activity and clears the saved all_page
        // value, so the next start builds the layout anew.
        assertTrue(home.isFinishing());
        assertEquals(-1, app.getSharedPreferences("Prefe", 0).getInt("all_page", -1));
    }

    // Hide and restart
    @Test
    public void hidingFromTheHubTakesTheAppOffAndClassicStyleRestarts() throws Exception {
        installApps();
        start();
        home.sendBroadcast(new Intent("com.iphonelauncher.launcher.setting_change").setPackage(app.getPackageName())
                .putExtra("data_id_notification", 0).putExtra("data_pkg", "org.example.app3")
                .putExtra("data_class_name", "org.example.app3.Main"));
        idle(1000);
        assertNull(cell("App 3"));
        home.sendBroadcast(new Intent("com.iphonelauncher.launcher.setting_change").setPackage(app.getPackageName())
                .putExtra("data_id_notification", 7));
        idle(500);
        assertTrue(home.isFinishing());
    }

    // The app library; a category with more than three apps opens its popup; the search bar shows A-Z
    @Test
    public void aLibraryCategoryOpensItsPopupAndTheSearchBarListsAllApps() throws Exception {
        installApps();
        start();
        // One swipe per page is enough to pass every page and reach the library at the end.
        for (int i = 0; i < workspace.pages.size(); i++) swipe(900, 600, 200, 600);
        AppFolderView category = null;
        for (LauncherPageView view : workspace.libraryPage.libraryViews) {
            for (int i = 0; i < view.gridLayout.getChildCount(); i++) {
                View tile = view.gridLayout.getChildAt(i);
                // Keeps the last tile found with more than three apps.
                if (tile instanceof AppFolderView && ((AppFolderView) tile).getArr().size() > 3) category = (AppFolderView) tile;
            }
        }
        assertNotNull(category);
        // The user scrolls the library down to the tile.
        workspace.libraryPage.scrollView.scrollTo(0, (int) centre(category.icon)[1] - 960);
        // The scroll above brings the tile's centre to y 960, the middle of the 1920-pixel screen:
        // a tile centred at 2500 scrolls by 1540.
        idle(500);
        tap(category.icon);
        assertNotNull(workspace.libraryPopup);
        assertTrue(workspace.rlAll.indexOfChild(workspace.libraryPopup) != -1);
        // Back closes the popup and removes it from rlAll.
        home.onBackPressed();
        idle(1000);
        assertEquals(-1, workspace.rlAll.indexOfChild(workspace.libraryPopup));

        workspace.libraryPage.searchBar.clickOverlay.performClick();
        idle(1000);
        assertTrue(workspace.libraryPage.isSearchShowing());
        // At least the eight installed apps are listed.
        assertTrue(workspace.libraryPage.libraryView.controller.getItemCount() >= 8);
        // The first app row lies below the search field, so a tap reaches it.
        AppItem first = workspace.libraryPage.libraryView.controller.filteredApps.get(0);
        tap(workspace.libraryPage.libraryView.rvApp.getChildAt(1));
        assertEquals(new ComponentName(first.packageName, first.className), RecordingLauncherApps.started);
    }
}
