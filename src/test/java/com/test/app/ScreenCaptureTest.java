/*
 * Runs the screen-capture flow under Robolectric: the screenshot activity's consent request and
 * where its result is sent, the control centre's screenshot action, the preview shown after a
 * saved shot or a stopped recording, and the camera screen's capture intent. The sizes stored
 * before each test become the capture dimensions that the portrait test checks. The static
 * ServiceScreen.projectionIntent is shared between tests: one test reads what consent stored
 * there, and another sets it by hand. Each step that posts work to the main looper is followed by
 * idling that looper before anything is asserted.
 */
package com.test.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.test.app.service.ServiceControl;
import com.test.app.service.ServiceScreen;

import app.launcher.AppPrefs;
import app.screencast.ScreenshotSaver;
import launcher.control.model.ControlItem;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Screen capture from the consent screen to the preview, and the camera screen. Robolectric has no
 * media projection, so the capture itself (ImageReader frames, MediaRecorder output) is not run:
 * the tests hand over at the points where a real projection would deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sizes() {
        // The portrait test expects the helper's width and height to equal the first two values;
        // the third value is not checked here.
        AppPrefs.setSavedSizes(app, new int[]{1080, 1920, 60});
    }

    private static ShadowActivity.IntentForResult askConsent(ActivityScreenshot activity) {
        // Advances the main looper by 150 ms so a consent request the activity starts after a
        // delay has been issued before the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void consentGoesToServiceScreenAndRefusalToServiceControl() {
        ActivityScreenshot activity = Robolectric.buildActivity(ActivityScreenshot.class).setup().get();
        ShadowActivity.IntentForResult request = askConsent(activity);
        // receiveResult below matches the result to this request, so it must reuse this request's
        // intent.
        assertEquals(100, request.requestCode);
        // Marking the consent data with a token lets the test confirm that this same intent is
        // what ServiceScreen.projectionIntent ends up holding.
        Intent consent = new Intent().putExtra("token", 7);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, consent);
        assertEquals(7, ServiceScreen.projectionIntent.getIntExtra("token", 0));
        assertEquals(ServiceScreen.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is already finishing; this pass covers
        // refusal.
        activity = Robolectric.buildActivity(ActivityScreenshot.class).setup().get();
        request = askConsent(activity);
        // Refusal arrives with no data, as a cancelled result would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(ServiceControl.class.getName(), sent.getComponent().getClassName());
        assertEquals(15, sent.getIntExtra("data_id_notification", -1));
    }

    @Test
    public void theControlCentresScreenshotOfAPortraitScreenKeepsItsShape() {
        // a consent token as the system hands it over: a binder under the projection extra
        Bundle token = new Bundle();
        token.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        // The static field is set before ServiceControl starts, so the service finds a token even
        // though no real projection exists.
        ServiceScreen.projectionIntent = new Intent().putExtras(token);
        ServiceControl control = Robolectric.buildService(ServiceControl.class).create().startCommand(0, 1).get();
        control.controlCenter.runControl(new ControlItem(6, app));
        // The service is built from the intent the control item started, so it receives the same
        // extras a real launch would.
        ServiceScreen service = Robolectric.buildService(ServiceScreen.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // One second of idling lets the capture setup posted by startCommand run before the sizes
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // 1080 by 1920 matches the stored sizes in order, so a portrait screen is not swapped to
        // landscape.
        assertEquals(1080, service.screenshotHelper.width);
        assertEquals(1920, service.screenshotHelper.height);
    }

    @Test
    public void aSavedScreenshotShowsInThePreview() {
        // Created without a start command, so no projection is involved.
        ServiceScreen service = Robolectric.buildService(ServiceScreen.class).create().get();
        Bitmap shot = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff336699);
        service.screenshotHelper.filename = "screen_1";
        // run is called directly on the test thread, and the idle that follows flushes the preview
        // update it posts.
        new ScreenshotSaver(service.screenshotHelper, shot).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.overlayAdded);
        assertNotNull(service.resultOverlay.fileUri);
        assertEquals(View.GONE, service.resultOverlay.playIcon.getVisibility());
    }

    @Test
    public void stoppingARecordingShowsItWithAPlayIcon() throws Exception {
        ServiceScreen service = Robolectric.buildService(ServiceScreen.class).create().get();
        File video = File.createTempFile("video_", ".mp4");
        // Marks a recording as in progress with a real file as its output, so the stop path has
        // something to show.
        service.recorder.isRecording = true;
        service.recorder.outputPath = video.getAbsolutePath();

        service.onStartCommand(new Intent(app, ServiceScreen.class).putExtra("data_pkg", 3), 0, 1);

        assertFalse(service.recorder.isRecording);
        // The preview URI is parsed from the plain file path.
        assertEquals(Uri.parse(video.getAbsolutePath()), service.resultOverlay.fileUri);
        assertEquals(View.VISIBLE, service.resultOverlay.playIcon.getVisibility());
    }

    @Test
    public void theCameraScreenShootsIntoTheAppsPictures() {
        // The storage permissions are granted before setup so the activity can go straight to the
        // capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCameraOpen activity = Robolectric.buildActivity(ActivityCameraOpen.class).setup().get();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
        // The photo file must already exist when the camera is launched.
        assertTrue(new File(activity.currentPhotoPath).exists());
    }
}
