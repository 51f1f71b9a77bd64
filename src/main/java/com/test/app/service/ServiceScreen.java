/*
 * Runs a foreground service that takes screenshots and screen recordings through a media
 * projection and shows each result as a floating thumbnail overlay. start() stores the projection
 * permission intent in a static field. onStartCommand then reads the mode and orientation extras.
 * Mode 3 stops an active recording; otherwise a new projection is built from a clone of that
 * intent and handed to the screenshot helper (mode 1) or the recorder (mode 2). Both helpers
 * report finished files to contentObserver, which sizes and shows the overlay card, and the
 * preview's onEnd listener opens the file in a viewer. onCreate must run first, because it builds
 * the overlay, its window params and both helpers.
 */
package com.test.app.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import app.util.AppUtils;
import app.util.AnimUtils;
import com.iphonelauncher.launcher.R;
import com.test.app.ActivityScreenshot;
import app.screencast.CaptureCallback;
import app.screencast.ProjectionStarter;
import app.screencast.RecordingCleaner;
import app.screencast.ScreenCapture;
import app.screencast.ScreenRecorder;
import app.screencast.ScreenshotPreviewView;
import com.test.app.ui.main.MainActivity;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

public class ServiceScreen extends Service {
    /**
     * Written by start(). Because it is static it outlives service instances, and each
     * getMediaProjection call receives a clone rather than this object.
     */
    public static Intent projectionIntent;
    /**
     * The last action taken from the "data_pkg" extra: 1 takes a screenshot, 2 starts recording
     * and 3 stops recording. It keeps its old value when a command carries no extra.
     */
    public int mode;

    public MediaProjectionManager projectionManager;
    public WindowManager windowManager;

    public WindowManager.LayoutParams overlayParams;
    /**
     * Set once the overlay has been handed to the window manager, so later captures refill the
     * existing overlay instead of adding it again.
     */
    public boolean overlayAdded;
    /**
     * Read from the "data_id_notification" extra. It picks which of widthPx and heightPx becomes
     * the overlay width, and whether the thumbnail is square.
     */
    public boolean isLandscape;

    public ScreenshotPreviewView resultOverlay;

    /**
     * Overlay dimensions computed in onCreate from the smallest screen side and the saved size
     * ratio.
     */
    public int widthPx;
    public int heightPx;

    public MediaProjection mediaProjection;

    public ScreenCapture screenshotHelper;
    public ScreenRecorder recorder;

    /**
     * Receives every finished screenshot or recording from both helpers. playIcon is true for
     * recordings, as the mode 3 stop path shows by passing true.
     */
    public final CaptureCallback contentObserver = new ScreenCaptureCallback() {
        @Override
        public void onCaptured(Uri uri, boolean playIcon) {
            // Landscape uses widthPx by heightPx and portrait swaps them, so the overlay window
            // follows the capture orientation.
            if (isLandscape) {
                overlayParams.width = widthPx;
                overlayParams.height = heightPx;
            } else {
                overlayParams.width = heightPx;
                overlayParams.height = widthPx;
            }
            if (!overlayAdded) {
                overlayAdded = true;
                resultOverlay.setVisibility(View.VISIBLE);
                // The flag is set before addView, so an IllegalStateException there is swallowed
                // and the add is never retried.
                try {
                    windowManager.addView(resultOverlay, overlayParams);
                } catch (IllegalStateException ignore) { }
            }
            ScreenshotPreviewView preview = resultOverlay;
            // Clearing the overlay first means each capture replaces the previous card rather than
            // stacking a second one.
            preview.removeAllViews();
            int width = preview.thumbnailSize;
            int height = preview.thumbnailHeight;
            // In portrait the thumbnail is forced square, width by width.
            if (!isLandscape) {
                height = width;
            }
            if (playIcon) {
                preview.playIcon.setVisibility(View.VISIBLE);
            } else {
                preview.playIcon.setVisibility(View.GONE);
            }
            // The left and bottom margins scale with the thumbnail width. For example, a 190 px
            // thumbnail gets 190 * 4 / 19 = 40 px.
            int margin = width * 4 / 19;
            RelativeLayout.LayoutParams params = AnimUtils.paramsWithRule(width, height, 15);
            params.setMargins(margin, 0, 0, margin);
            preview.addView(preview.card, params);
            // Kept on the preview so the end listener later opens this same file.
            preview.fileUri = uri;
            Glide.with(preview.thumbnailView).asDrawable().load(uri)
                    .apply((RequestOptions) AnimUtils.sizeOptions(width, height))
                    .placeholder(R.drawable.bg_place)
                    .into(preview.thumbnailView);
            // Alpha and translation are reset so a card left over from an earlier animation starts
            // from the same state. It then fades in over one second, and the hide animation is
            // posted to run four seconds later.
            preview.card.setAlpha(0.0f);
            preview.card.setTranslationX(0.0f);
            preview.card.animate().alpha(1.0f).setDuration(1000L).withEndAction(null).start();
            preview.handler.postDelayed(preview.hideAnimation, 4000L);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service is driven only through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Tapping the foreground notification opens MainActivity. FLAG_IMMUTABLE keeps the pending
        // intent's contents fixed.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id;
            // Channel setup runs under the same lock as the launcher utilities
            synchronized (LauncherUtils.class) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(getString(R.string.app_name),
                        "iControl", NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                } else {
                    stopSelf();
                }
                // The channel id and the builder id both come from app_name, so the notification
                // posts to the channel just created.
                id = getString(R.string.app_name);
            }
            notification = new Notification.Builder(this, id)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentIntent(contentIntent)
                    .build();
        } else {
            // Before Android O there are no notification channels, so this compat path sets only
            // the icon, title, text and content intent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_camera_while);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.screen_record));
            builder.setContentIntent(contentIntent);
            notification = builder.build();
        }
        // Promotes the service to the foreground with the notification built above, before any
        // onStartCommand call creates a projection.
        startForeground(12222, notification);

        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int minSize = LauncherUtils.getMinScreenSize(this);
        int[] sizes = AppPrefs.getSavedSizes(this);

        // Worked example: minSize 1000 with saved sizes [1080, 2340] gives padding 80 and widthPx
        // 80 + 190 = 270. heightPx is then 80 + 270 * 2340 / 1080 = 80 + 585 = 665, with integer
        // division truncating at each step.
        int padding = (minSize * 4) / 50;
        widthPx = padding + (minSize * 19) / 100;
        heightPx = padding + (widthPx * sizes[1]) / sizes[0];

        overlayParams = new WindowManager.LayoutParams();

        // From Android O an overlay must use TYPE_APPLICATION_OVERLAY, while older versions use
        // the system error type with translucent bars. Both paths set NOT_FOCUSABLE so the overlay
        // never takes key focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overlayParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }

        overlayParams.format = PixelFormat.TRANSLUCENT;
        // Anchors the overlay to the bottom-start corner, matching the card's left and bottom
        // margins.
        overlayParams.gravity = Gravity.BOTTOM | Gravity.START;

        resultOverlay = new ScreenshotPreviewView(this);
        resultOverlay.setShowEndResult(new ScreenEndCallback() {
            @Override
            public ServiceScreen getService() {
                return ServiceScreen.this;
            }

            @Override
            public void onEnd(Uri uri) {
                Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                // onCaptured shows the play icon only for recordings, so the icon's visibility
                // selects the video or the image MIME type.
                String type = resultOverlay.playIcon.getVisibility() == View.VISIBLE ? "video/*" : "image/*";
                fileIntent.setDataAndType(uri, type);
                fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Add permission
                fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(fileIntent);

                Intent contentViewIntent = new Intent(Intent.ACTION_VIEW);
                // A second view intent is sent with the scheme changed from file to content, so
                // there are two attempts to open the same file.
                String path = uri.toString().replace("file://", "content://");
                Uri dir = Uri.parse(path);
                contentViewIntent.setDataAndType(dir, type);
                contentViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Add permission
                contentViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(contentViewIntent);
            }
        });

        // Both helpers report to the same observer, so screenshots and recordings share one
        // overlay.
        screenshotHelper = new ScreenCapture(this, contentObserver);

        recorder = new ScreenRecorder(this, contentObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, keeps the previous mode and orientation.
        if (intent != null) {
            mode = intent.getIntExtra("data_pkg", mode);
            isLandscape = intent.getBooleanExtra("data_id_notification", isLandscape);
        }

        // Mode 3 does nothing unless the recorder reports that it is recording.
        if (mode == 3) {
            ScreenRecorder screenRecorder = recorder;
            if (screenRecorder.isRecording) {
                AppUtils.onRecordStopped(screenRecorder.context);
                // The flag is cleared before stopping, so a repeated stop command skips this block
                // even if stop throws.
                screenRecorder.isRecording = false;
                MediaRecorder mediaRecorder = screenRecorder.mediaRecorder;
                if (mediaRecorder != null) {
                    // MediaRecorder.stop throws a RuntimeException when no valid data was
                    // recorded. In that case the user sees a toast and RecordingCleaner runs on
                    // its own thread; either way the recorder reference is dropped afterwards.
                    try {
                        mediaRecorder.stop();
                        screenRecorder.mediaRecorder.reset();
                    } catch (RuntimeException e) {
                        Toast.makeText(screenRecorder.context, R.string.error_record, 0).show();
                        new Thread(new RecordingCleaner(screenRecorder)).start();
                    }
                    screenRecorder.mediaRecorder = null;
                }
                // Teardown order is the recorder first, then the virtual display, then the
                // projection.
                VirtualDisplay virtualDisplay = screenRecorder.virtualDisplay;
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                MediaProjection recorderProjection = screenRecorder.mediaProjection;
                if (recorderProjection != null) {
                    recorderProjection.stop();
                    screenRecorder.mediaProjection = null;
                }
                // On API 29 and up, the content URI is reported when it is set, and the file path
                // otherwise. Older versions first scan the file path into the media store and then
                // report that path.
                if (Build.VERSION.SDK_INT >= 29) {
                    Uri outputUri = screenRecorder.contentUri;
                    if (outputUri != null) {
                        ((ScreenCaptureCallback) screenRecorder.listener).onCaptured(outputUri, true);
                    } else {
                        String outputPath = screenRecorder.outputPath;
                        if (outputPath != null) {
                            ((ScreenCaptureCallback) screenRecorder.listener).onCaptured(Uri.parse(outputPath), true);
                        }
                    }
                } else {
                    MediaScannerConnection.scanFile(screenRecorder.context,
                            new String[]{screenRecorder.outputPath}, null, null);
                    ((ScreenCaptureCallback) screenRecorder.listener).onCaptured(Uri.parse(screenRecorder.outputPath), true);
                }
            }
        } else {
            try {
                if (projectionIntent != null) {
                    // Any previous projection is stopped before a new one is created, so this
                    // service holds at most one.
                    if (mediaProjection != null) {
                        mediaProjection.stop();
                        mediaProjection = null;
                    }
                    mediaProjection = projectionManager.getMediaProjection(
                            Activity.RESULT_OK, (Intent) projectionIntent.clone());
                    // A screenshot is deferred by 700 ms on the capture helper's handler, while
                    // recording starts at once. Any other mode only replaces the projection.
                    if (mode == 1) {
                        ScreenCapture capture = screenshotHelper;
                        capture.landscape = isLandscape;
                        capture.mediaProjection = mediaProjection;
                        capture.handler.postDelayed(new ProjectionStarter(capture, mediaProjection), 700L);
                    } else if (mode == 2) {
                        recorder.start(mediaProjection, isLandscape);
                    }
                } else {
                    // Reached when no permission intent is stored, and also, through the catch
                    // below, when creating the projection throws. NEW_TASK is needed to start an
                    // activity from a service.
                    Intent intent1 = new Intent(this, ActivityScreenshot.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
            } catch (RuntimeException ignore) {
                Intent intent1 = new Intent(this, ActivityScreenshot.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The screenshot and recording helpers hand their finished file here.
     */
    public interface ScreenCaptureCallback extends CaptureCallback {
        void onCaptured(Uri uri, boolean playIcon);
    }

    /**
     * The preview's listener: opening the result, and the service to close the preview in.
     */
    public interface ScreenEndCallback extends ScreenshotPreviewView.ResultListener {
        ServiceScreen getService();

        void onEnd(Uri uri);
    }

    /**
     * Stores data even when it is null, which clears any earlier permission. With data it starts
     * this service without extras, so the last mode is kept; without data it sends ServiceControl
     * the value 15.
     */
    public static void start(Context context, Intent data) {
        projectionIntent = data;
        Intent intent0;
        if (data != null) {
            intent0 = new Intent(context, ServiceScreen.class);
        } else {
            intent0 = new Intent(context, ServiceControl.class);
            intent0.putExtra("data_id_notification", 15);
        }
        context.startService(intent0);
    }
}
