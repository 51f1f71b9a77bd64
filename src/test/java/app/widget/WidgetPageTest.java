/*
 * Shared helpers and tests for the widget page at index 0. start() boots the home activity and
 * waits for its pages, openWidgetPage() goes through edit mode and the widget library to one
 * widget's page, and saved() polls preferences written on a worker thread. The tests add a card
 * and start again to check it is restored, and check that without pay the add waits on an ad
 * dialog. Everything runs on the main looper, stepped by idle(), with short sleeps where a worker
 * thread must finish.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeLayout;
import app.home.PageMode;
import app.home.drawer.AppGridLayout;
import app.home.drawer.WidgetDrawer;
import app.launcher.card.PreviewCardView;
import app.ui.dialog.WatchAdsDialog;
import app.widget.battery.BatteryWidget;
import app.widget.picker.WidgetPickerView;
import app.widget.themed.AvatarClockWidget;

import com.test.app.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The widget page (page 0) as a user drives it: edit mode, Add opens the widget library, a preview
 * card opens its widget page, and Add puts the widget on page 0, behind the pay check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetPageTest {

    /**
     * Runs only the main-looper tasks already due, without moving its clock; delayed tasks need
     * idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the home screen as Android does (MAIN/HOME) with one app installed and waits until its
     *  app pages are laid out. */
    static HomeLayout start() throws Exception {
        // Each start installs the notes app again, so the app pages always hold at least one app.
        com.test.app.HomeActivityTest.install("org.example.notes", "Notes");

        // setup() takes the activity through create, start, resume and visible.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Polls up to 200 rounds of 20 ms, about four seconds, until there are more than two pages
        // and page 1 is an AppGridLayout. On timeout the workspace is returned anyway, and
        // callers' asserts fail.
        for (int i = 0; i < 200 && !(home.workspace.pages.size() > 2 && home.workspace.pages.get(1) instanceof AppGridLayout); i++) {
            Thread.sleep(20);
            idle();
        }
        return home.workspace;
    }

    /** The home screen's saved value under the key, once it holds the text (written on a worker thread). */
    static String saved(String key, String text) throws InterruptedException {
        // Starting from "" makes the loop read at least once for any non-empty text.
        String saved = "";
        for (int i = 0; i < 100 && !saved.contains(text); i++) {
            Thread.sleep(20);
            idle();
            // Reads the "Prefe" file each round. The last value is returned even if the text never
            // appeared, so callers assert on it.
            saved = RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", 0).getString(key, "");
        }
        return saved;
    }

    /** Edit mode on page 0, Add, then the library's preview card with the given id (132 = battery). */
    static launcher.ui.widget.WidgetPickerView openWidgetPage(HomeLayout workspace, int cardId) {
        workspace.scrollToPage(0);
        idle();
        WidgetDrawer drawer = workspace.widgetPage;
        drawer.enterEditMode();
        drawer.addButton.performClick();
        idle();
        WidgetPickerView library = workspace.overlayView;
        // Checks that the library is attached under getRlAll() before its cards are used.
        assertTrue(workspace.getRlAll().indexOfChild(library) != -1);
        // The library's first row is the preview panel; a tap on a card opens that widget's page.
        ViewGroup parent = new FrameLayout(workspace.getContext());
        // The header holder is created and bound off screen, under a throwaway FrameLayout, so its
        // card can be clicked without laying out the library list.
        RecyclerView.ViewHolder header = library.adapter.createViewHolder(parent, library.adapter.getItemViewType(0));
        library.adapter.bindViewHolder(header, 0);
        header.itemView.findViewById(cardId).performClick();
        idle();
        // The widget page opened by the card click is read from appMenu.
        return workspace.appMenu;
    }

    @Test
    public void addingTheBatteryWidgetPutsACardOnTheWidgetPageAndSavesIt() throws Exception {
        HomeLayout workspace = start();
        launcher.ui.widget.WidgetPickerView page = openWidgetPage(workspace, 132);
        assertTrue(page instanceof BatteryWidget);
        assertTrue(workspace.getRlAll().indexOfChild(page) != -1);

        page.addWidgetButton.performClick();
        idle();
        WidgetDrawer drawer = workspace.widgetPage;
        assertEquals(1, drawer.widgets.size());
        assertTrue(drawer.widgets.get(0) instanceof PreviewCardView);
        // The card is in the page's view tree, laid out where it shows (and so can be touched).
        assertTrue(drawer.widgets.get(0).getGlobalVisibleRect(new Rect()));
        assertTrue(drawer.widgets.get(0).getApps() instanceof AvatarClockWidget);
        // The list is written on a worker thread.
        String saved = saved("page_widget", "itemWidgetBattery");
        assertTrue(saved, saved.contains("itemWidgetBattery"));

        // Done leaves edit mode, back to PageMode.DEFAULT.
        drawer.doneButton.performClick();
        assertEquals(PageMode.DEFAULT, drawer.getStatus());

        // The next start restores the card from what was saved.
        HomeLayout restored = start();
        assertEquals(1, restored.widgetPage.widgets.size());
        assertTrue(restored.widgetPage.widgets.get(0).getApps() instanceof AvatarClockWidget);
    }

    @Test
    public void withoutPayTheAddAsksToWatchAnAdAndAddsNothingYet() throws Exception {
        // commit() writes synchronously, so pay is already false when start() reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences_rm", 0).edit().putBoolean("pay", false).commit();
        HomeLayout workspace = start();
        launcher.ui.widget.WidgetPickerView page = openWidgetPage(workspace, 132);
        page.addWidgetButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WatchAdsDialog);
        assertTrue(dialog.isShowing());
        // Nothing is placed on the widget page while the dialog waits.
        assertFalse(workspace.widgetPage.widgets.size() > 0);
        // The widget waits as the pending item until the ad is watched.
        assertTrue(workspace.currentItem instanceof AvatarClockWidget);
    }
}
