/*
 * Runs as an accessibility service so it can keep windows above other apps. onServiceConnected
 * builds the overlay objects once: OverlayController with its panel, TorchController, MusicEvent
 * for the control centre, and NightShiftOverlay. Every later request comes through onStartCommand
 * into onCommand, which also builds those objects if they are missing. The integer in
 * "data_id_notification" picks the action. Notification data arrives as JSON strings and is
 * rebuilt into NotificationStack views, and the panel's notificationGroups list is kept in the
 * same order as the card views in notificationContainer. The screen receiver, PlaybackControl and
 * TorchStateListener all work on the same fields, which stay null until createOverlay runs.
 */
package com.test.app.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.launcher.AppPrefs;
import app.launcher.TorchController;
import app.launcher.folder.listener.FolderResultListener;
import app.launcher.folder.listener.LockScreenView;
import app.launcher.folder.listener.NotificationPanel;
import app.lock.MediaCallback;
import app.lock.view.NotificationCard;
import app.lock.view.NotificationStack;
import app.notification.model.AppNotifications;
import app.notification.model.NotificationItem;
import app.overlay.OverlayController;
import app.ui.MusicEvent;
import app.ui.panel.NightShiftOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The accessibility service that hosts the overlays drawn above other apps: the top strip with the
 * pull-down lock screen / notification centre (OverlayController). Settings screens and the
 * notification listener start it with a command code in "data_id_notification".
 */
public class ServiceControl extends AccessibilityService {
    public static final String TAG = ServiceControl.class.getSimpleName();

    public OverlayController overlayController;
    public TorchController torchController;
    public MusicEvent controlCenter;
    public NightShiftOverlay nightShiftOverlay;
    /**
     * Both listeners exist as soon as the service does, so createOverlay can hand them to the
     * controllers that call back into this service.
     */
    public final PlaybackControl playbackControl = new PlaybackControl();
    public final TorchStateListener torchStateListener = new TorchStateListener();

    // The lock screen comes down when the screen goes off, so it is the first thing seen on wake.
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen broadcasts can arrive before the service is bound and the overlays exist;
            // they are dropped until then.
            if (overlayController == null || intent == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                overlayController.panel.setScreenActive(false);
                if (AppPrefs.isLockscreenEnabled(context)) {
                    // refresh runs only while the screen is off and the lock screen is on;
                    // screen-on only marks the panel active.
                    overlayController.refresh();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                overlayController.panel.setScreenActive(true);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Accessibility overlay windows can be added once the system has bound the service.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        createOverlay();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra gives -1, which reaches the default case but still builds the
            // overlays.
            onCommand(intent.getIntExtra("data_id_notification", -1), intent);
        }
        // START_STICKY lets the system recreate the service after it is killed, and in that case
        // the intent is null.
        return START_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        // controlCenter and nightShiftOverlay are set in the same createOverlay call as
        // overlayController, so they are used here without their own null checks.
        if (overlayController != null) {
            overlayController.hide();
            // Goes through the attached flag, so a strip that was never added is not removed.
            setStripShown(false);
            controlCenter.setStripShown(false);
            // the tint's window goes with the service; only the schedule check is left to stop
            nightShiftOverlay.handler.removeCallbacks(nightShiftOverlay.refreshRunnable);
        }
        super.onDestroy();
    }

    /**
     * Builds the strip and the panel once, then asks the notification listener for the current
     * list (it answers with code 3).
     */
    public final void createOverlay() {
        // This guard lets both onServiceConnected and every onCommand call the method, while the
        // objects are built only once.
        if (overlayController != null) {
            return;
        }
        overlayController = new OverlayController(this, playbackControl);
        torchController = new TorchController(this, torchStateListener);
        overlayController.panel.setFlashlightProvider(torchController);
        // The control centre and its strip, and the night shift tint.
        controlCenter = new MusicEvent(this);
        controlCenter.torchController = torchController;
        controlCenter.musicView.setMusicControlResult(playbackControl);
        controlCenter.setStripShown(AppPrefs.isControlCenterEnabled(this));
        nightShiftOverlay = new NightShiftOverlay(this);
        nightShiftOverlay.refresh();
        // Reads overlayController.panel, so it must come after the OverlayController is built.
        updatePassCode();
        Intent intent = new Intent("com.iphonelauncher.launcher.action_notification");
        // Sent through LocalBroadcastManager, so only receivers inside this process get the
        // request.
        intent.putExtra("data_service", 3);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Codes 10, 11, 13, 14, 15 and 16 belong to the control centre; only the strip size (10) is
     * shared with the notification centre.
     */
    public void onCommand(int code, Intent intent) {
        // Building first means a command that arrives before onServiceConnected still finds every
        // controller non-null.
        createOverlay();
        switch (code) {
            case 3:
                setNotifications(intent.getStringExtra("data_service"));
                break;
            case 5:
            case 8:
                // Both codes reread the password and the lock switch from AppPrefs.
                updatePassCode();
                break;
            case 7:
                // preview: bring the lock screen down now
                updatePassCode();
                overlayController.refresh();
                break;
            case 9:
                setStripShown(AppPrefs.isNotificationEnabled(this));
                break;
            case 10:
                // Both overlays recompute their layout, because the strip size setting affects
                // both.
                overlayController.updateLayout();
                controlCenter.updateLayout();
                break;
            case 11:
                controlCenter.setStripShown(AppPrefs.isControlCenterEnabled(this));
                // switching the control centre off also clears night shift
                nightShiftOverlay.refresh();
                break;
            case 13:
                nightShiftOverlay.refresh();
                break;
            case 14:
                controlCenter.loadControls();
                break;
            case 15:
                // no consent: the record tile is not recording
                controlCenter.recording = false;
                // The flag and the tile's look are reset together so they cannot disagree.
                controlCenter.setTileActive(controlCenter.recordTile, false);
                break;
            case 16:
                controlCenter.loadBackground();
                break;
            case 12:
                // Here data_pkg names the app and data_service holds that app's JSON list only,
                // not the whole list.
                setPackageNotifications(intent.getStringExtra("data_pkg"), intent.getStringExtra("data_service"));
                break;
            case 17:
                overlayController.loadBackground();
                break;
            case 18:
                applyTheme(AppPrefs.isLauncherThemeEnabled(this));
                break;
            // Unknown codes, including -1, do nothing beyond createOverlay.
            default:
                break;
        }
    }

    public final void updatePassCode() {
        // Must run after createOverlay, since it reads overlayController.panel.
        LockScreenView panel = overlayController.panel;
        String pass = AppPrefs.getLockPassword(this);
        panel.passCode = pass;
        panel.passEnabled = AppPrefs.isLockscreenEnabled(this);
        // An empty password gives size 0 and turns the lock pass off; "1234" gives size 4 and
        // turns it on.
        panel.setPassSize(pass.length());
        panel.setLockPass(!pass.isEmpty());
    }

    /**
     * The strip is the only way to pull the panel down, so the notification-centre switch adds or
     * removes it.
     */
    public final void setStripShown(boolean shown) {
        OverlayController controller = overlayController;
        // Because of the attached flag, repeated calls with the same value do nothing; exceptions
        // from the WindowManager are swallowed.
        if (shown && !controller.attached) {
            controller.attached = true;
            try {
                controller.windowManager.addView(controller.touchView, controller.panelParams);
            } catch (Exception ignored) {
            }
        } else if (!shown && controller.attached) {
            controller.attached = false;
            try {
                controller.windowManager.removeView(controller.touchView);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Code 3: the whole list, newest app first, replaces what the panel shows.
     */
    public final void setNotifications(String json) {
        // A null or empty string leaves the panel as it is instead of clearing it.
        if (json == null || json.isEmpty()) {
            return;
        }
        ArrayList<AppNotifications> list = new Gson().fromJson(json, new TypeToken<ArrayList<AppNotifications>>() {
        }.getType());
        NotificationPanel panel = overlayController.panel.notificationPanel;
        // The views and the group list are cleared together, then rebuilt in the same loop, so
        // they keep the same order.
        panel.notificationContainer.removeAllViews();
        panel.notificationGroups.clear();
        for (AppNotifications group : list) {
            // Groups with no items are dropped, because the first item's pkg is what names the app
            // for loadApp.
            if (group.notifications.isEmpty()) {
                continue;
            }
            group.loadApp(this, group.notifications.get(0).pkg);
            panel.notificationGroups.add(new NotificationStack(panel.notificationContainer, group, panel.resultListener,
                    overlayController.panel.scrollContainer));
        }
        panel.updateClearAllVisibility();
    }

    /**
     * Code 12: one app's notifications replace its group; an empty list removes the group. The
     * group goes in front of every older group, so the panel stays newest first.
     */
    public final void setPackageNotifications(String pkg, String json) {
        // A null json leaves the panel unchanged, while an empty list "[]" removes the app's
        // group.
        if (pkg == null || json == null) {
            return;
        }
        ArrayList<NotificationItem> items = new Gson().fromJson(json, new TypeToken<ArrayList<NotificationItem>>() {
        }.getType());
        NotificationPanel panel = overlayController.panel.notificationPanel;
        LinearLayout container = panel.notificationContainer;
        // Every group of this package is removed, and its cards are taken out of the container, so
        // no copy is left behind.
        Iterator<NotificationStack> it = panel.notificationGroups.iterator();
        while (it.hasNext()) {
            NotificationStack stack = it.next();
            if (pkg.equals(stack.group.notifications.get(0).pkg)) {
                for (NotificationCard card : stack.cards) {
                    container.removeView(card);
                }
                it.remove();
            }
        }
        if (items != null && !items.isEmpty()) {
            AppNotifications group = new AppNotifications(items);
            group.loadApp(this, pkg);
            int position = 0;
            int index = 0;
            // Skips every group that is strictly newer and adds up their cards to get the child
            // index. For example, with groups at times 50, 30 and 10 holding 2, 1 and 3 cards, a
            // new group at time 20 stops at position 2 with index 3. A group with an equal time
            // goes in front of the existing one.
            while (position < panel.notificationGroups.size() && panel.notificationGroups.get(position).group.time > group.time) {
                index += panel.notificationGroups.get(position).cards.size();
                position++;
            }
            // position is the slot in the group list, while index is the view slot in the
            // container; they differ because each group adds several cards.
            panel.notificationGroups.add(position, new NotificationStack(container, group, index, panel.resultListener,
                    overlayController.panel.scrollContainer));
        }
        // Rechecked because this change may have added the first group or removed the last one.
        panel.updateClearAllVisibility();
    }

    public final void applyTheme(boolean light) {
        NotificationPanel panel = overlayController.panel.notificationPanel;
        // Every card of every stored group is re-themed, then the flash card.
        for (NotificationStack stack : panel.notificationGroups) {
            for (NotificationCard card : stack.cards) {
                card.applyTheme(light);
            }
        }
        panel.flashCard.setTheme(light);
    }

    /**
     * Passes the media card's and the music tile's buttons on to the app that is playing.
     */
    public class PlaybackControl implements MediaCallback, FolderResultListener {
        @Override
        public void seekTo(long position) {
            MediaController controller = getPlayingController();
            if (controller != null) {
                controller.getTransportControls().seekTo(position);
            }
        }

        @Override
        public void sendMediaAction(String action) {
            sendCommand(action);
        }

        @Override
        public void sendCommand(String action) {
            int keyCode;
            // Only "data_pre" and "data_nex" are recognised; any other action, including null,
            // becomes play/pause.
            if ("data_pre".equals(action)) {
                keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
            } else if ("data_nex".equals(action)) {
                keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
            } else {
                keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
            }
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // A down event and then an up event together make one key press for the playing app.
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }

        // The sessions are readable only through the notification listener's access.
        public final MediaController getPlayingController() {
            try {
                MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
                // Needs MyServiceNotification's component. Without notification access
                // getActiveSessions throws SecurityException, which gives null here, so seekTo
                // then does nothing.
                List<MediaController> controllers = manager.getActiveSessions(new ComponentName(ServiceControl.this, MyServiceNotification.class));
                // When several sessions are active, the first in the list is used.
                return controllers.isEmpty() ? null : controllers.get(0);
            } catch (SecurityException e) {
                return null;
            }
        }
    }

    /**
     * The torch is switched from the lock screen's flash button; its state is shown on that button.
     */
    public class TorchStateListener implements TorchController.TorchCallback {
        public void onChange(boolean on) {
            // Both the lock screen button and the control centre follow the torch state once the
            // overlays exist.
            if (overlayController != null) {
                overlayController.panel.setFlashlightIndicator(on);
                controlCenter.setTorchState(on);
            }
        }
    }
}
