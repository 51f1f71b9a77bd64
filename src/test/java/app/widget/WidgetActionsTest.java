package app.widget;

import static app.widget.WidgetPageTest.idle;
import static app.widget.WidgetPageTest.openWidgetPage;
import static app.widget.WidgetPageTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ColorAdapter;

import app.country.picker.CountryPickerView;
import app.home.HomeLayout;
import app.home.cards.ClockCard;
import app.home.panel.BatteryPanel;
import app.launcher.LauncherUtils;
import app.launcher.card.CardItemView;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.WorldClockWidget;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A widget on page 0 once added: a tap acts on it, a tap in edit mode opens its editor, and the
 * menu's remove takes it off the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetActionsTest {

    /** Adds the widget whose library card has the given id and returns its card on page 0. */
    private static CardItemView add(HomeLayout workspace, int cardId) {
        openWidgetPage(workspace, cardId).addWidgetButton.performClick();
        idle();
        return workspace.widgetPage.widgets.get(workspace.widgetPage.widgets.size() - 1);
    }

    /** A tap as the home layout's gesture handler reports it: the card is touched, then tapped. */
    private static void tap(HomeLayout workspace, CardItemView card) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        card.icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        workspace.onClick();
        idle();
    }

    @Test
    public void tappingTheClockOpensAlarmsAndTheBatteryOpensBatteryUse() throws Exception {
        HomeLayout workspace = start();
        CardItemView clock = add(workspace, 134);
        assertTrue(clock.getApps() instanceof WorldClockWidget);
        CardItemView battery = add(workspace, 132);
        workspace.widgetPage.exitEditMode();

        tap(workspace, clock);
        Intent alarms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.SHOW_ALARMS", alarms.getAction());

        tap(workspace, battery);
        Intent batteryUse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, batteryUse.getAction());
    }

    @Test
    public void aTapInEditModeOpensTheWidgetsStylePanelWhereAPickedColourIsApplied() throws Exception {
        HomeLayout workspace = start();
        CardItemView battery = add(workspace, 132);
        // The page is still in edit mode after the add.
        tap(workspace, battery);
        BatteryPanel panel = (BatteryPanel) workspace.sheetView;
        assertTrue(workspace.getRlAll().indexOfChild(panel) != -1);

        // The background tab is open; its third tile is the first gradient, and Add keeps it.
        panel.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        panel.list.layout(0, 0, 1080, 1920);
        ((ColorAdapter.ColorViewHolder) panel.list.findViewHolderForAdapterPosition(2)).colorImage.performClick();
        // On the avatar tab (the fourth), the tile after the bundled image is a saved avatar.
        File avatar = new File(LauncherUtils.getAppDataDir(panel.getContext()) + "/Avatar/me.png");
        avatar.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(avatar);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        panel.tabBar.tabViews[3].performClick();
        WidgetJobsTest.tapRow(panel.list, 2);
        panel.addButton.performClick();
        assertEquals(0xFF6CC6F3, ((AvatarClockWidget) battery.getApps()).color1);
        assertEquals(avatar.getPath(), ((AvatarClockWidget) battery.getApps()).avatar);

        // The panel's close saves the page (on a worker thread); after Done and a restart the
        // card keeps the picked colour.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        WidgetPageTest.saved("page_widget", "\"color1\":" + 0xFF6CC6F3);
        workspace.widgetPage.doneButton.performClick();
        HomeLayout restored = start();
        assertEquals(0xFF6CC6F3, ((AvatarClockWidget) restored.widgetPage.widgets.get(0).getApps()).color1);
    }

    @Test
    public void removeFromTheMenuTakesTheCardOffThePage() throws Exception {
        HomeLayout workspace = start();
        CardItemView battery = add(workspace, 132);
        WidgetPageTest.saved("page_widget", "itemWidgetBattery");
        HomeLayout.confirmRemoveWidget(workspace, battery.getApps());
        ShadowDialog.getLatestDialog().findViewById(123).performClick();
        idle();
        assertEquals(0, workspace.widgetPage.widgets.size());
        // The empty page is saved once the card has gone, so the next start restores no card.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", 0).getString("page_widget", "?"));
        assertEquals(0, start().widgetPage.widgets.size());
    }
    @Test
    public void theClockEditorsCityPickerListsTheBundledCitiesAndSetsTheChosenOne() throws Exception {
        HomeLayout workspace = start();
        CardItemView clock = add(workspace, 134);
        tap(workspace, clock);
        ClockCard card = (ClockCard) workspace.widgetOverlay.cardView;
        card.addButton.performClick();
        CountryPickerView picker = workspace.dialogView;
        // assets/country.json is read on a worker thread and handed to the list on this one.
        for (int i = 0; i < 100 && picker.countryAdapter.cities.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Ha Noi", picker.countryAdapter.cities.get(0).shortName);
        assertEquals("Paris", picker.countryAdapter.cities.get(1).shortName);
        RecyclerView list = null;
        for (int i = 0; i < picker.searchBox.getChildCount(); i++) {
            if (picker.searchBox.getChildAt(i) instanceof RecyclerView) list = (RecyclerView) picker.searchBox.getChildAt(i);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        idle();
        assertEquals("Paris", ((WorldClockWidget) clock.getApps()).zone1.shortName);
    }
}
