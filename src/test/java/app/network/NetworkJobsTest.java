package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeLayout;
import app.home.cards.WeatherWidget;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.card.AnimatedCardView;
import app.launcher.card.CardItemView;
import app.wallpaper.adapter.WallpaperAdapter;
import app.widget.picker.LocationPermissionsListener;
import app.widget.themed.BlankWidget;
import app.widget.weather.view.WeatherView;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.MultiplePermissionsReport;
import com.test.app.HomeActivity;
import com.test.app.service.FileDownloadService;
import com.test.app.ui.wallpaper.ActivityWallpaper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;

/**
 * The jobs that read the web (11 wallpapers, 39 weather data, 40 weather-animation pack), each
 * started as the user starts it, against the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NetworkJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        server.start();
        System.setProperty("standin.url", server.getAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty("standin.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds, while worker threads and the server run. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the home screen as Android does, with one app installed for its pages to show. */
    private HomeActivity startHome() throws Exception {
        com.test.app.HomeActivityTest.install("org.example.app", "App");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The app list is read on a worker thread.
        waitFor(() -> home.workspace.pages.size() > 1);
        return home;
    }

    /** The web wallpapers join the list; a tapped one is saved, set, and listed as saved. */
    @Test
    public void wallpaperGalleryListsAndSetsAWebWallpaper() throws Exception {
        final ActivityWallpaper activity = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        final WallpaperAdapter adapter = activity.wallpaperPage.adapter;
        final RecyclerView list = (RecyclerView) ((ViewGroup) activity.wallpaperPage.getChildAt(1)).getChildAt(0);
        // The add tile, the default wallpaper, then the server's three.
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        assertEquals(5, adapter.getItemCount());
        assertEquals(server.getAddress() + "/wallpapers/1.png", adapter.items.get(2).link);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        final File saved = new File(LauncherUtils.getWallpaperDir(activity) + "/1.png");
        waitFor(() -> saved.getPath().equals(adapter.items.get(2).link));
        assertEquals(saved.getPath(), adapter.items.get(2).link);
        assertTrue(saved.length() > 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /** A web wallpaper tapped again, after back closed the loading dialog, is downloaded twice. */
    @Test
    public void aWebWallpaperTappedAgainWhileItDownloadsIsSetBothTimes() throws Exception {
        final ActivityWallpaper activity = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        final RecyclerView list = (RecyclerView) ((ViewGroup) activity.wallpaperPage.getChildAt(1)).getChildAt(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.loadingDialog.cancel();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        assertEquals(LauncherUtils.getWallpaperDir(activity) + "/1.png", activity.wallpaperPage.adapter.items.get(2).link);
    }

    /** The weather card of the widget picker stores the weather of the device's position. */
    @Test
    public void weatherCardStoresTheWeatherOfThePosition() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.03);
        fix.setLongitude(105.85);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        HomeActivity home = startHome();
        final HomeLayout workspace = home.workspace;

        workspace.widgetPage.addButton.performClick();
        // Tapping the weather preview asks Dexter for the location permissions; here they are
        // granted, which Dexter reports with an empty list of denials.
        Constructor<MultiplePermissionsReport> granted = MultiplePermissionsReport.class.getDeclaredConstructor();
        granted.setAccessible(true);
        new LocationPermissionsListener(workspace.overlayView, R.string.weather).onPermissionsChecked(granted.newInstance());
        waitFor(() -> workspace.appMenu instanceof app.widget.weather.WeatherWidget);

        // Longitude 105.85 is seven hours east of Greenwich.
        assertEquals("Etc/GMT-7", AppPrefs.getWeatherData(home).timeZone);
        assertTrue(workspace.appMenu instanceof app.widget.weather.WeatherWidget);
    }

    /** The weather card's download button fetches and unpacks the pack; switched on, the card plays it. */
    @Test
    public void weatherCardDownloadsAndUnpacksTheAnimationPack() throws Exception {
        final HomeActivity home = startHome();
        HomeLayout workspace = home.workspace;
        workspace.widgetPage.addApp(new BlankWidget(4, 2, "Weather"));
        CardItemView widget = workspace.widgetPage.widgets.get(workspace.widgetPage.widgets.size() - 1);
        workspace.showWidgetDetail(widget);

        ((WeatherWidget) workspace.widgetOverlay.cardView).switchIcon.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
        assertTrue(((FileDownloadService.REQUEST) download.getSerializableExtra("download_details")).url.endsWith("/s/anim_weather"));
        Robolectric.buildService(FileDownloadService.class, download).create().startCommand(0, 1);
        final File frame = new File(LauncherUtils.getAnimDir(home) + "/anim_weather/clear_0.png");
        waitFor(() -> frame.exists() && !home.loadingDialog.isShowing());

        assertTrue(frame.length() > 0);
        assertTrue(LauncherUtils.hasAnimFiles(home));
        assertFalse(home.loadingDialog.isShowing());
        assertEquals(100, home.downloadProgress);

        // With the pack in place the switch turns the animation on; closing the card shows it.
        workspace.scrollToPage(0);
        shadowOf(Looper.getMainLooper()).idle();
        workspace.showWidgetDetail(widget);
        ((WeatherWidget) workspace.widgetOverlay.cardView).switchIcon.performClick();
        workspace.widgetOverlay.collapse();
        WeatherView card = ((AnimatedCardView) widget).animatedView;
        assertEquals(6, card.animation.getNumberOfFrames());
        assertTrue(card.animation.isRunning());
        assertSame(card.animation, card.backgroundImage.getDrawable());
    }
}
