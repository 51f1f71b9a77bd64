/*
 * Walks the app's start-up chain and the settings hub, MainActivity. The splash leads to the
 * policy screen or to the hub, the policy screen to the guide, and the guide to the hub. The hub's
 * rows open screens, dialogs and pickers, and send setting_change broadcasts that carry a change
 * code, a package and a value. The hub loads its app list on a worker thread, so hubWithMail polls
 * with real sleeps and main-looper idles until apps is set, then adds a Mail app for the pickers.
 * lastSettingChange polls the same way because some changes are sent after background work.
 */
package com.test.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import app.guide.GuildPagerView;
import app.launcher.AppPrefs;
import app.launcher.cell.AppActionItemView;
import app.launcher.cell.AppPhotoItemView;
import app.launcher.cell.AppRenameItemView;
import app.launcher.cell.HeaderCarousel;
import app.launcher.cell.SwitchRow;
import app.launcher.cell.TextActionRow;
import app.ui.dialog.AppChoiceDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.RateDialog;
import app.ui.dialog.RenameDialog;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.layout.ActivityChangeLayout;
import com.test.app.ui.lockscreen.ActivityLockScreen;
import com.test.app.ui.main.MainActivity;
import com.test.app.ui.premium.ActivityGoPremium;
import com.test.app.ui.splash.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/** The app's start (splash, policy, guide) and the settings hub's rows. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private static final String SETTING_CHANGE = "com.iphonelauncher.launcher.setting_change";

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        // This preferences file holds the apply_policy and guild_app_1 flags that the start flow
        // reads.
        return app.getSharedPreferences("sharedpreferences", 0);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running every delayed post that falls due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String started(Activity activity) {
        // Returns the class name of the next activity that activity started, and throws a
        // NullPointerException when none was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that returns the first view of the type in child order, with the
        // root itself checked first.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView findText(View root, String text) {
        // contentEquals compares characters with any CharSequence, so styled text matches its
        // plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The hub once its worker thread has handed over the app lists, with one app added to them. */
    private MainActivity hubWithMail() throws InterruptedException {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 300 rounds of 10 ms, about three seconds, for the worker thread to hand over
        // the list, and each idle runs the hand-over it posted to the main thread.
        for (int i = 0; i < 300 && hub.apps == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertNotNull(hub.apps);
        // The added app has a plain blue icon and the undefined category.
        hub.apps.add(new AppItem(app, "Mail", "org.example.mail", "org.example.mail.Main",
                new ColorDrawable(Color.BLUE), false, ApplicationInfo.CATEGORY_UNDEFINED));
        return hub;
    }

    private void openRow(MainActivity hub, int label) {
        // Each row is found by the string resource id it uses as its view id.
        hub.settingsView.findViewById(label).performClick();
        // A 50 ms idle lets any work the click posted run before the next check.
        idle(50);
    }

    private Intent lastSettingChange() throws InterruptedException {
        // Up to 300 rounds, each idling 10 ms of looper time and then sleeping 10 ms of real time,
        // so results from background threads can arrive.
        for (int i = 0; i < 300; i++) {
            idle(10);
            for (int j = shadowOf(app).getBroadcastIntents().size() - 1; j >= 0; j--) {
                Intent sent = shadowOf(app).getBroadcastIntents().get(j);
                if (SETTING_CHANGE.equals(sent.getAction())) return sent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no setting_change broadcast");
    }

    @Test
    public void aFirstStartGoesFromTheSplashToThePolicy() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idle(100);
        // A first start has no apply_policy flag, so after its delay the splash opens the policy
        // screen.
        assertEquals(ActivityPolicy.class.getName(), started(splash));
        // the fetched config is stored for the ad helpers; a click gap of 0 is kept as 1
        assertEquals(1, app.getSharedPreferences("ADS_PREFS", 0).getLong("interstitial_click_gap", -1));
    }

    @Test
    public void aLaterStartGoesStraightToTheHub() {
        // With the policy accepted and guild_app_1 false, the splash skips both the policy screen
        // and the guide.
        prefs().edit().putBoolean("apply_policy", true).putBoolean("guild_app_1", false).commit();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idle(100);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void thePolicyIsAcceptedOnlyWithTheBoxChecked() {
        ActivityPolicy policy = Robolectric.buildActivity(ActivityPolicy.class).setup().get();
        // tv_ok only reveals the policy view, and nothing is accepted yet.
        policy.findViewById(R.id.tv_ok).performClick();
        assertEquals(View.VISIBLE, policy.policyView.getVisibility());

        policy.policyView.acceptText.performClick();
        // Accepting with the box unchecked starts no activity.
        assertNull(shadowOf(policy).getNextStartedActivity());

        policy.policyView.checkBox.setChecked(true);
        policy.policyView.acceptText.performClick();
        assertTrue(prefs().getBoolean("apply_policy", false));
        assertEquals(ActivityGuild.class.getName(), started(policy));
    }

    @Test
    public void theGuideEndsInTheHubAfterItsFivePages() {
        ActivityGuild guide = Robolectric.buildActivity(ActivityGuild.class).setup().get();
        // The pager view's third child is used as its Next button.
        View next = find(guide.mainLayout, GuildPagerView.class).getChildAt(2);
        for (int page = 0; page < 5; page++) {
            next.performClick();
            // a page change blocks Next for 700 ms
            idle(800);
        }
        // Finishing the guide stores false under guild_app_1, the flag a later start checks.
        assertFalse(prefs().getBoolean("guild_app_1", true));
        assertEquals(MainActivity.class.getName(), started(guide));
    }

    @Test
    public void theHubHeaderFlipsOnlyWhileTheHubIsShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The header has a back image from the start, and pageIndex records which page is showing.
        HeaderCarousel header = controller.get().settingsView.header;
        assertNotNull(header.backImage.getDrawable());
        int shown = header.pageIndex;
        // After the pause, pageIndex must stay unchanged through the idle that follows.
        controller.pause();
        // longer than one 6.5 s flip cycle
        idle(7000);
        assertEquals(shown, header.pageIndex);
    }

    @Test
    public void theHubRowsOpenTheirScreens() throws Exception {
        MainActivity hub = hubWithMail();
        openRow(hub, R.string.lock_screen);
        assertEquals(ActivityLockScreen.class.getName(), started(hub));
        openRow(hub, R.string.layout);
        assertEquals(ActivityChangeLayout.class.getName(), started(hub));
        openRow(hub, R.string.make_default);
        // The make_default row opens the system's home-app settings instead of an app screen.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(hub).getNextStartedActivity().getAction());
    }

    @Test
    public void aGalleryPictureBecomesTheAppsIcon() throws Exception {
        // Storage permissions are granted first, so opening the gallery is not stopped by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity hub = hubWithMail();
        openRow(hub, R.string.change_icon);
        // Choosing Mail's photo item and then the picker's gallery option starts an activity for
        // result with request code 3.
        find(hub.iconPage, AppPhotoItemView.class).findViewById(123).performClick();
        hub.iconPage.pickerView.findViewById(12).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);

        // An 8×8 bitmap is encoded as PNG and registered under a media URI, so the hub can read it
        // when the result comes back.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // Code 2 carries Mail's package and the path of the icon file the hub saved, and that file
        // exists.
        Intent change = lastSettingChange();
        assertEquals(2, change.getIntExtra("data_id_notification", -1));
        assertEquals("org.example.mail", change.getStringExtra("data_pkg"));
        AppItem mail = hub.iconPage.selectedApp;
        assertEquals(mail.iconPath, change.getStringExtra("data_show_app"));
        assertTrue(new File(mail.iconPath).exists());
    }

    @Test
    public void anAppIsRenamedFromTheLabelPage() throws Exception {
        MainActivity hub = hubWithMail();
        openRow(hub, R.string.change_label);
        find(hub.appPicker, AppRenameItemView.class).findViewById(123).performClick();
        // The latest dialog is the rename dialog that the click just opened.
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        dialog.input.setText("Post");
        dialog.findViewById(123).performClick();
        // The 400 ms idle lets the rename dialog's posted work run.
        idle(400);

        Intent change = lastSettingChange();
        assertEquals(1, change.getIntExtra("data_id_notification", -1));
        assertEquals("Post", change.getStringExtra("data_show_app"));
    }

    @Test
    public void anAppGetsANewLibraryCategory() throws Exception {
        MainActivity hub = hubWithMail();
        openRow(hub, R.string.app_library);
        // The library row's cancelButton opens the category chooser for Mail.
        find(hub.appLibrary, TextActionRow.class).cancelButton.performClick();
        AppChoiceDialog dialog = (AppChoiceDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(ApplicationInfo.CATEGORY_SOCIAL)).setChecked(true);
        // The Done button is found by its text and confirms the social category.
        findText(dialog.layout, app.getString(R.string.done)).performClick();
        idle(400);

        Intent change = lastSettingChange();
        // Code 3 carries the chosen category as an int in data_show_app.
        assertEquals(3, change.getIntExtra("data_id_notification", -1));
        assertEquals(ApplicationInfo.CATEGORY_SOCIAL, change.getIntExtra("data_show_app", 0));
    }

    @Test
    public void hidingAnAppStoresItAndTellsTheHomeScreen() throws Exception {
        MainActivity hub = hubWithMail();
        openRow(hub, R.string.hidden_apps);
        // The action icon hides Mail at once: it becomes the first stored hidden app, and the
        // broadcast carries code 0 with false.
        find(hub.hiddenAppsDialog, AppActionItemView.class).actionIcon.performClick();

        assertEquals("org.example.mail", AppPrefs.getHiddenApps(app).get(0).packageName);
        Intent change = lastSettingChange();
        assertEquals(0, change.getIntExtra("data_id_notification", -1));
        assertFalse(change.getBooleanExtra("data_show_app", true));
    }

    @Test
    public void badgesWaitForNotificationAccess() throws Exception {
        MainActivity hub = hubWithMail();
        SwitchRow badges = hub.settingsView.findViewById(R.string.notification_badges);
        // Switching badges on first asks for notification-listener access instead of saving the
        // preference.
        badges.vs.performClick();
        idle(400);

        ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, asked.intent.getAction());
        // While access is being asked for, the badge preference is not written.
        assertFalse(prefs().contains("ena_notification_badges"));
        // access was not given, so the switch goes back off
        shadowOf(hub).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(badges.vs.checked);
    }

    @Test
    public void theHelpRowsOpenTheGuidePageAndTheRatePrompt() throws Exception {
        MainActivity hub = hubWithMail();
        openRow(hub, R.string.how_to_use);
        // how_to_use opens a view intent for the user-guide page.
        assertEquals("https://guide.example/user-guide.html", shadowOf(hub).getNextStartedActivity().getDataString());
        openRow(hub, R.string.rate_star);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
    }

    @Test
    public void thePremiumBannerScrollsItselfWhileShown() {
        ActivityGoPremium premium = Robolectric.buildActivity(ActivityGoPremium.class).setup().get();
        // 2600 ms of looper time advances the banner from page 0 to page 1.
        idle(2600);
        assertEquals(1, premium.premiumView.currentPage);
    }

    @Test
    public void backClosesTheOpenPageThenLeavesTheAppAfterAsking() throws Exception {
        MainActivity hub = hubWithMail();
        openRow(hub, R.string.hidden_apps);
        // The first back closes the hidden-apps page and leaves the root layout with one child.
        hub.onBackPressed();
        assertEquals(1, hub.rootLayout.getChildCount());

        // With no page open, back shows the exit confirmation, and its view with id 123 finishes
        // the hub.
        hub.onBackPressed();
        ConfirmDialog exit = (ConfirmDialog) ShadowDialog.getLatestDialog();
        exit.findViewById(123).performClick();
        assertTrue(hub.isFinishing());
    }
}
