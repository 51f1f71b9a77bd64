/*
 * Tests the control-center panel through the real ServiceControl, which Robolectric builds with a
 * start code in its intent. Tile setup is written as Gson JSON into the same preferences the
 * service reads. Each test then acts on the panel directly, through tile actions and slider
 * listeners, and checks the effect in the shadowed system services: torch mode, system brightness,
 * stream volumes and dispatched media keys.
 */
package app.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.test.app.service.ServiceControl;

import app.launcher.AppPrefs;
import app.model4.AppEntry;
import app.ui.MusicEvent;
import app.volume.panel.VolumeSlider;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The control-center panel as ServiceControl hosts it: started with the settings' codes, its tiles
 * from "arr_control", and tiles acting on the torch, brightness, volume and playback.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the service, creates it and delivers one start command with startId 1, the way the
     * system would first start it.
     */
    private ServiceControl start(int code) {
        Intent intent = new Intent(app, ServiceControl.class);
        intent.putExtra("data_id_notification", code);
        return Robolectric.buildService(ServiceControl.class, intent).create().startCommand(0, 1).get();
    }

    private void saveControls(AppEntry... entries) {
        // commit writes synchronously, so the service sees the tiles as soon as it starts.
        app.getSharedPreferences("sharedpreferences", 0).edit()
                .putString("arr_control", new Gson().toJson(new ArrayList<>(Arrays.asList(entries)))).commit();
    }

    @Test
    public void enablingAddsTheStripAndSavedTilesFollowCode14() {
        AppPrefs.setControlCenterEnabled(app, true);
        // Entry 1 is among the saved tiles, and the test expects the torch tile to exist; the set
        // saved later lacks it, and that tile goes null.
        saveControls(new AppEntry(1), new AppEntry(6));
        ServiceControl service = start(11);
        MusicEvent panel = service.controlCenter;
        assertTrue(panel.stripAttached);
        assertEquals(2, panel.controlTiles.size());
        assertNotNull(panel.flashlightTile);

        saveControls(new AppEntry(2), new AppEntry(3), new AppEntry(9));
        // The same service gets a new start command with code 14 and a new startId, and it
        // rebuilds the tiles from the newly saved list.
        service.onStartCommand(new Intent(app, ServiceControl.class).putExtra("data_id_notification", 14), 0, 2);
        assertEquals(3, panel.controlTiles.size());
        assertEquals(null, panel.flashlightTile);

        panel.show();
        assertTrue(panel.shown);
        assertNotNull(panel.getParent());

        AppPrefs.setControlCenterEnabled(app, false);
        // With the flag off, code 11 both detaches the strip and hides the shown panel.
        service.onStartCommand(new Intent(app, ServiceControl.class).putExtra("data_id_notification", 11), 0, 3);
        assertFalse(panel.stripAttached);
        assertFalse(panel.shown);
    }

    @Test
    public void theFlashlightTileSwitchesTheTorch() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Robolectric's camera manager starts with no cameras, so one is added to give the torch a
        // target.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        saveControls(new AppEntry(1));
        MusicEvent panel = start(11).controlCenter;

        panel.flashlightTile.performPressedAction();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        panel.flashlightTile.performPressedAction();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void slidersSetBrightnessAndTheStreamsOfTheVolumeDetail() throws Exception {
        MusicEvent panel = start(11).controlCenter;
        // Progress 50 becomes 127, half of the 0 to 255 system brightness range rounded down.
        panel.brightnessSlider.progressListener.onVolumeChange(panel.brightnessSlider, 50);
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // a long press on the volume tile opens the six stream sliders
        assertTrue(panel.volumeSlider.applyPanel(panel));
        assertTrue(panel.detailShown);
        // Each detail slider's id is 1000 plus its stream constant, which is how the ring slider
        // is found.
        VolumeSlider ring = panel.detailLayout.findViewById(1000 + AudioManager.STREAM_RING);
        // Full progress sets the ring stream to its maximum volume.
        ring.progressListener.onVolumeChange(ring, 100);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));

        panel.hideDetail();
        assertFalse(panel.detailShown);
        assertEquals(null, panel.detailLayout.getParent());
    }

    @Test
    public void theMusicTileSendsPlayToTheMediaKeys() {
        MusicEvent panel = start(11).controlCenter;
        // pressedView is set by hand to stand for a touch on the play button.
        panel.musicView.pressedView = panel.musicView.playButton;
        panel.musicView.performPressedAction();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    }
}
