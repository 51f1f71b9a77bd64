package app.widget;

import static app.widget.WidgetPageTest.idle;
import static app.widget.WidgetPageTest.openWidgetPage;
import static app.widget.WidgetPageTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeLayout;
import app.home.PageMode;
import app.home.drawer.AppGridLayout;
import app.launcher.card.AppWidgetCardView;
import app.launcher.card.CardItemView;
import app.ui.dialog.RenameDialog;
import app.ui.item.IconTextRow;
import app.launcher.card.ContactCardView;
import app.home.cards.ContactsCard;
import app.country.picker.ContactsPickerView;
import app.widget.contacts.ContactsWidget;
import app.widget.themed.ContactWidget;
import app.widget.contacts.view.ContactListView;
import app.launcher.core.picker.appwidget.BindWidgetAction;
import app.widget.host.TouchWidgetHostView;
import app.widget.photo.PhotoWidget;
import app.widget.picker.WidgetPickerView;
import app.home.TouchGestureHandler;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The widget jobs that leave the home screen: a system widget bound and configured, the photo
 * widget's gallery crop, the contacts widget, and the rename from the widget menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetJobsTest {

    static HomeActivity activity(HomeLayout workspace) {
        return ((HomeActivityCallback) workspace.orgListener).activity;
    }

    /** Lays a list out on a tall area and taps its row at the given index. */
    static void tapRow(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // Preview, contact-slot and avatar rows take the tap on their inner view.
        View target = list.getChildAt(row);
        for (int id : new int[]{R.id.im_preview, R.id.v_contact, R.id.im_avatar}) {
            if (target.findViewById(id) != null) target = target.findViewById(id);
        }
        target.performClick();
        idle();
    }

    static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) return (RecyclerView) group.getChildAt(i);
        }
        return null;
    }

    /** The widget library opened by the app pages' Add while the first app page is shown. */
    static WidgetPickerView openLibraryOnPage1(HomeLayout workspace) {
        workspace.scrollToPage(1);
        idle();
        workspace.addButton.performClick();
        idle();
        return workspace.overlayView;
    }

    /** A system widget of the given app, with a setup screen. */
    static AppWidgetProviderInfo systemWidget(String pkg, String name) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, pkg + "." + name);
        info.configure = new ComponentName(pkg, pkg + "." + name + "Setup");
        info.providerInfo = new android.content.pm.ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        return info;
    }

    /** A finger on the home window at (x, y), held for the given time, then lifted. */
    static void press(HomeActivity home, float x, float y, long ms) {
        View window = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void addInAnAppPagesEditModeBindsAndConfiguresASystemWidgetThatStaysOnThePage() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        com.test.app.HomeActivityTest.install("org.example.clock", "Clock");
        AppWidgetProviderInfo notes = systemWidget("org.example.notes", "NoteWidget");
        shadowOf(manager).addInstalledProvider(notes);
        shadowOf(manager).addInstalledProvider(systemWidget("org.example.clock", "ClockWidget"));
        HomeLayout workspace = start();
        HomeActivity home = activity(workspace);
        assertEquals(1, workspace.pageIndex);
        // A long press on an empty spot of the app page enters edit mode, with Add at the top left.
        press(home, 500, 1200, 800);
        assertEquals(PageMode.RING, workspace.status);
        int[] add = new int[2];
        workspace.addButton.getLocationInWindow(add);
        assertTrue(add[0] < workspace.getWidth() / 2);
        press(home, add[0] + workspace.addButton.getWidth() / 2f, add[1] + workspace.addButton.getHeight() / 2f, 50);

        // The system widgets are listed by app, on a worker thread.
        WidgetPickerView library = workspace.overlayView;
        assertTrue(workspace.getRlAll().indexOfChild(library) != -1);
        for (int i = 0; i < 100 && library.adapter.visibleApps.size() < 3; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(3, library.adapter.visibleApps.size());
        int row = library.adapter.visibleApps.get(1).host.packageName.equals("org.example.notes") ? 1 : 2;
        tapRow(findList(library.panel), row);
        tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_preview), 0);
        assertTrue(workspace.appMenu instanceof BindWidgetAction);

        // Not allowed to bind: the system is asked (request 50), then the setup screen (51).
        shadowOf(manager).setAllowedToBindAppWidgets(false);
        workspace.appMenu.addWidgetButton.performClick();
        idle();
        ShadowActivity shadowHome = shadowOf(home);
        ShadowActivity.IntentForResult bind = shadowHome.getNextStartedActivityForResult();
        assertEquals(50, bind.requestCode);
        assertEquals("android.appwidget.action.APPWIDGET_BIND", bind.intent.getAction());
        int id = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(manager).bindAppWidgetId(id, notes.provider);
        shadowHome.receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        ShadowActivity.IntentForResult configure = shadowHome.getNextStartedActivityForResult();
        assertEquals(51, configure.requestCode);
        assertEquals(notes.configure, configure.intent.getComponent());
        shadowHome.receiveResult(configure.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Done saves the page; the next start shows the widget on it.
        workspace.doneButton.performClick();
        WidgetPageTest.saved("page_0", "itemWidgetSystem");
        AppGridLayout page = (AppGridLayout) start().pages.get(1);
        AppWidgetCardView card = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof AppWidgetCardView) card = (AppWidgetCardView) page.getChildAt(i);
        }
        assertTrue(card.widgetHostView instanceof TouchWidgetHostView);
        assertEquals(id, card.widgetHostView.getAppWidgetId());
        assertEquals(notes.provider, card.widgetHostView.getAppWidgetInfo().provider);
    }

    /** Taps the photo page's add button, picks the file in the gallery and lets UCrop crop it. */
    static void pickPhoto(HomeActivity home, PhotoWidget page, File picture) {
        ((ViewGroup) page.findViewById(11111)).getChildAt(0).performClick();
        ShadowActivity shadowHome = shadowOf(home);
        ShadowActivity.IntentForResult pick = shadowHome.getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowHome.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowHome.getNextStartedActivityForResult();
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get());
        shadowHome.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        idle();
    }

    @Test
    public void photoPicksAreCroppedPerSizeAndTheUnusedSizesCropsAreDeletedOnAdd() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeLayout workspace = start();
        HomeActivity home = activity(workspace);
        // Granted after the start: with storage access the start reads the wallpaper, which
        // Robolectric's SDK 35 wallpaper shadow cannot load.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoWidget page = (PhotoWidget) openWidgetPage(workspace, 131);
        // The add button's plus stands out from its white card.
        View addButton = page.findViewById(11111);
        Bitmap drawn = Bitmap.createBitmap(addButton.getWidth(), addButton.getHeight(), Bitmap.Config.ARGB_8888);
        addButton.draw(new android.graphics.Canvas(drawn));
        int card = drawn.getPixel(drawn.getWidth() / 2, 4);
        int plus = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertTrue(Integer.toHexString(card) + " " + Integer.toHexString(plus), androidx.core.graphics.ColorUtils.calculateContrast(plus, card) >= 3);

        // The small size crops square, at most 512 px.
        pickPhoto(home, page, picture);
        String small = page.selectedPaths.get(0);
        Bitmap smallCrop = BitmapFactory.decodeFile(small);
        assertEquals(512, smallCrop.getWidth());
        assertEquals(512, smallCrop.getHeight());

        // The wide size keeps its own picks, cropped 1107:512 within 900 px.
        // The swipe comes before the pick's scroll to the end, which runs half a second after it.
        ((TouchGestureHandler) shadowOf(page).getOnTouchListener()).swipeListener.onSwipeLeft();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, page.selectedPaths.size());
        pickPhoto(home, page, picture);
        String wide = page.selectedPaths.get(0);
        assertEquals(900, BitmapFactory.decodeFile(wide).getWidth());

        page.addWidgetButton.performClick();
        idle();
        assertEquals(Arrays.asList(wide), ((app.widget.themed.PhotoWidget) workspace.widgetPage.widgets.get(0).getApps()).photos);
        // The small size's crop is deleted on a worker thread.
        for (int i = 0; i < 100 && new File(small).exists(); i++) Thread.sleep(20);
        assertFalse(new File(small).exists());
        assertTrue(new File(wide).exists());
    }

    /** The device's contacts: one contact with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"+155501" + selectionArgs[0]});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name", "photo_uri"});
            contacts.addRow(new Object[]{"17", "Grace Hopper", null});
            contacts.addRow(new Object[]{"10", "Ada Lovelace", null});
            return contacts;
        }

        @Override
        public boolean onCreate() { return true; }
        @Override
        public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** Adds the contacts widget from the library, the device's contacts granted and loaded. */
    static ContactCardView addContactsWidget(HomeLayout workspace) throws Exception {
        // The start's storage request waits on Dexter's permission activity, which Robolectric
        // never runs; a fresh Dexter lets the next request through, as the answered one would.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // With the permission granted Dexter opens the contacts page at once; contacts load on a
        // worker thread.
        ContactsWidget page = (ContactsWidget) openWidgetPage(workspace, 136);
        ContactWidget state = (ContactWidget) page.pageState;
        for (int i = 0; i < 100 && state.contacts.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, state.contacts.size());
        page.addWidgetButton.performClick();
        idle();
        ContactCardView card = (ContactCardView) workspace.widgetPage.widgets.get(0);
        // The contacts page opens on its middle size, the 4x2 row of four contacts.
        assertEquals(8, card.getApps().area());
        return card;
    }

    @Test
    public void theContactsWidgetShowsDeviceContactsAndATapDialsTheContactsNumber() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        HomeLayout workspace = start();
        ContactCardView card = addContactsWidget(workspace);
        workspace.widgetPage.exitEditMode();

        // A tap on the first contact's avatar dials that contact's number.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        ((ContactListView) card.getBaseViewContact()).avatars[0].dispatchTouchEvent(down);
        card.icon.onTouchEvent(down);
        workspace.onClick();
        idle();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+155501" + ((ContactWidget) card.getApps()).contacts.get(0).contactId, dial.getDataString());
    }

    @Test
    public void theContactsEditorPutsThePickedContactInTheTappedSlot() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        HomeLayout workspace = start();
        ContactCardView card = addContactsWidget(workspace);
        ContactWidget state = (ContactWidget) card.getApps();
        // The slots start shuffled; the other contact is picked into slot 0.
        boolean adaFirst = state.contacts.get(0).contactName.equals("Ada Lovelace");

        // Still in edit mode: a tap opens the editor, a tap on slot 0 the contacts picker.
        card.icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        workspace.onClick();
        idle();
        ContactsCard editor = (ContactsCard) workspace.widgetOverlay.cardView;
        tapRow(editor.contactsList, 0);
        ContactsPickerView picker = workspace.popupView;
        for (int i = 0; i < 100 && picker.contactAdapter.filteredCities.size() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        // The picker lists the contacts by name.
        assertEquals("Ada Lovelace", picker.contactAdapter.filteredCities.get(0).contactName);
        tapRow(findList(picker.searchBox), adaFirst ? 1 : 0);
        String picked = adaFirst ? "Grace Hopper" : "Ada Lovelace";
        assertEquals(picked, editor.contactsAdapter.contacts.get(0).contactName);

        // Closing the editor saves the slots into the widget.
        workspace.widgetOverlay.performClick();
        idle();
        assertEquals(picked, state.contacts.get(0).contactName);
    }

    @Test
    public void renameFromAWidgetsMenuRelabelsTheWidget() throws Exception {
        HomeLayout workspace = start();
        // A widget added while an app page is shown lands on that page.
        WidgetPickerView library = openLibraryOnPage1(workspace);
        RecyclerView.ViewHolder header = library.adapter.createViewHolder(new FrameLayout(workspace.getContext()), 0);
        library.adapter.bindViewHolder(header, 0);
        header.itemView.findViewById(132).performClick();
        idle();
        workspace.appMenu.addWidgetButton.performClick();
        idle();
        AppGridLayout page = (AppGridLayout) workspace.pages.get(1);
        CardItemView card = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof CardItemView) card = (CardItemView) page.getChildAt(i);
        }

        // Long press on the widget, then the menu's Rename.
        card.icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        workspace.onLongPress2();
        IconTextRow rename = null;
        for (int i = 0; i < workspace.actionView.menuContainer.getChildCount(); i++) {
            View row = workspace.actionView.menuContainer.getChildAt(i);
            if (row instanceof IconTextRow && ((IconTextRow) row).item.row == R.string.rename) rename = (IconTextRow) row;
        }
        rename.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        dialog.input.setText("Power");
        dialog.findViewById(123).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Power", card.getApps().label);
        assertEquals("Power", card.label.getText().toString());

        // The next start restores the widget on its page.
        AppGridLayout restored = (AppGridLayout) start().pages.get(1);
        CardItemView again = null;
        for (int i = 0; i < restored.getChildCount(); i++) {
            if (restored.getChildAt(i) instanceof CardItemView) again = (CardItemView) restored.getChildAt(i);
        }
        assertEquals("Power", again.getApps().label);
    }
}
