/*
 * Tests the two control-center settings screens against the real activities under Robolectric.
 * ActivityCustom loads its tile lists on a worker thread, so each tile test polls the main looper
 * until the dialog's adapter appears before reading selectedApps or availableApps. The tile tests
 * then check that removing a tile updates memory, AppPrefs and the ServiceControl intent together,
 * and that hidden apps are not offered as tiles. ActivitySetupVideo is driven through its picker
 * dialog to check the saved RecordConfig. The layout and findList helpers give RecyclerViews real
 * bounds and locate them, so view holders exist to be clicked.
 */
package app.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iphonelauncher.launcher.R;
import com.test.app.service.ServiceControl;
import com.test.app.ui.controlcenter.ActivityCustom;
import com.test.app.ui.controlcenter.ActivitySetupVideo;

import adapter.VideoConfigAdapter;
import app.activity.controlcenter.ControlsDialog;
import app.launcher.AppPrefs;
import app.launcher.controls.adapter.AppGridAdapter;
import app.model2.RecordConfig;

import app.model3.AppComponent;
import java.util.ArrayList;
import launcher.control.model.ControlItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The two control-center settings screens opened from ActivityControlCenter: the custom tiles and
 * the screen-record setup.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomControlsTest {

    /**
     * The Robolectric application, used for AppPrefs and for reading which services were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the view an exact 1080 by 2400 pixel size so a RecyclerView binds its visible rows and
     * findViewHolderForAdapterPosition stops returning null.
     */
    private static void layout(ViewGroup view) {
        // 1 << 30 is MeasureSpec.EXACTLY, so each spec asks for exactly that many pixels rather
        // than at most that many.
        view.measure(1080 | (1 << 30), 2400 | (1 << 30));
        view.layout(0, 0, 1080, 2400);
    }

    @Test
    public void removingAnIncludedTileSavesTheListAndTellsTheService() throws Exception {
        ActivityCustom activity = Robolectric.buildActivity(ActivityCustom.class).setup().get();
        // The dialog is the first child of the activity's content frame; the casts fail if the
        // activity's root view changes.
        ControlsDialog dialog = (ControlsDialog) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // the lists are loaded on a worker thread, then shown through the dialog's handler
        for (int i = 0; i < 100 && dialog.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The starting list holds ten tiles, so the nine asserted below shows that exactly one was
        // removed.
        assertEquals(10, dialog.selectedApps.size());
        RecyclerView list = findList(dialog);
        layout(list);
        // Clears services started while the screen opened, so the next started service can only
        // come from the removal.
        shadowOf(app).clearStartedServices();

        // Takes the row at adapter position 1 and clicks its action icon, which the assertions
        // below show removes that tile.
        AppGridAdapter.ControlViewHolder row = (AppGridAdapter.ControlViewHolder) list.findViewHolderForAdapterPosition(1);
        row.control.actionIcon.performClick();

        assertEquals(9, dialog.selectedApps.size());
        // The removal is written to AppPrefs at once and not only to the dialog's list.
        assertEquals(9, AppPrefs.getControlItems(app).size());
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(ServiceControl.class.getName(), sent.getComponent().getClassName());
        // The service is told of the change by the integer extra data_id_notification, which must
        // be 14 here.
        assertEquals(14, sent.getIntExtra("data_id_notification", -1));
    }

    @Test
    public void hiddenAppsAreNotOfferedAsTiles() throws Exception {
        com.test.app.HomeActivityTest.install("org.example.shown", "Shown");
        com.test.app.HomeActivityTest.install("org.example.hidden", "Hidden");
        ArrayList<AppComponent> hidden = new ArrayList<>();
        hidden.add(new AppComponent("org.example.hidden", "org.example.hidden.Main"));
        // The hidden list holds the app's package and activity, and it must be saved before the
        // activity is built, which reads it during setup.
        AppPrefs.setHiddenApps(app, hidden);
        ActivityCustom activity = Robolectric.buildActivity(ActivityCustom.class).setup().get();
        ControlsDialog dialog = (ControlsDialog) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 100 && dialog.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<String> offered = new ArrayList<>();
        // Only package names are compared, so the check does not depend on labels or order.
        for (ControlItem item : dialog.availableApps) offered.add(item.packageName);
        assertTrue(offered.toString(), offered.contains("org.example.shown"));
        assertTrue(offered.toString(), !offered.contains("org.example.hidden"));
    }

    /**
     * Walks the tree depth-first in child order and returns the first RecyclerView found, or null
     * when the tree has none.
     */
    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPickedFrameRateIsSavedForTheRecorder() {
        ActivitySetupVideo activity = Robolectric.buildActivity(ActivitySetupVideo.class).setup().get();
        // Tapping the frame-rate row opens a dialog whose list is found through ShadowDialog.
        activity.findViewById(R.id.ll_frame).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv);
        layout(list);

        // 24, 30, 60 fps: the third row
        ((VideoConfigAdapter.VideoConfigViewHolder) list.findViewHolderForAdapterPosition(2)).radioButton.performClick();

        RecordConfig saved = AppPrefs.getRecordSettings(app);
        // A pick from the dialog sets both the frame rate and the advance flag in the stored
        // settings.
        assertEquals(60, saved.frameRate);
        assertTrue(saved.advance);
        // The row's label is updated to the picked value as well as the stored settings.
        assertEquals("60 fps", ((android.widget.TextView) activity.findViewById(R.id.tv_frame)).getText().toString());
    }
}
