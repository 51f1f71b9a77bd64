/*
 * Runs two accessibility overlay windows. The first is touchView, a strip attached with
 * panelParams while notifications are enabled. The second is the LockScreenView panel, added with
 * overlayParams only while shown. Swipes on the strip reach touchCallback, which drags the panel,
 * opens it fully, or slides it up and removes its window. Backgrounds are decoded and blurred on
 * worker threads, then applied through a Handler. The attached and isShown flags make repeated
 * attach, show and hide calls no-ops.
 */
package app.overlay;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;
import app.lock.MediaCallback;
import app.launcher.folder.listener.LockScreenView;
import app.launcher.folder.listener.TouchCallback;
import app.notification.model.NotificationItem;
import app.lock.view.LiquidFillView;
import app.lock.view.SwipeTouchListener;

import app.util.AppUtils;

import com.iphonelauncher.launcher.R;

public class OverlayController {

    /**
     * Gesture handler for the strip. Panel positions run from -statusBarHeight (hidden above the
     * screen) to 0 (fully open).
     */
    public final SwipeTouchListener.SwipeCallback touchCallback = new SwipeTouchListener.SwipeCallback() {
        @Override
        public void onSettle() {
            // After the 400 ms slide up, the window is removed and anim_lock is broadcast
            // in-process; hideContent runs at once, not after the slide.
            panel.animate().translationY(-statusBarHeight).setDuration(400).withEndAction(new Runnable() {
                @Override
                public void run() {
                    hide();
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.iphonelauncher.launcher.anim_lock"));
                    hide();
                }
            }).start();
            panel.hideContent();
        }

        @Override
        public void onSwipeDown() {
            panel.refreshStatus();
            // Vibrates only if the vibration_notification key in the sharedpreferences file is
            // set.
            if (context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("vibration_notification", false))
                AppUtils.vibrate(context);
            panel.animate().translationY(0).setDuration(400).withEndAction(null).start();
            panel.showContent();
        }

        @Override
        public void onSwipeUp() {
            // A swipe up closes the panel exactly like a settle.
            onSettle();
        }

        @Override
        public void onDrag(float y) {
            show();
            // The window is shown first so the panel is attached while it moves. Only positive y
            // moves it; for example, statusBarHeight 2000 and y 500 place it at -1500.
            if (y > 0) {
                panel.setTranslationY(y - statusBarHeight);
                panel.updateSwipeProgress(y - statusBarHeight);
            }
        }

        @Override
        public void onCancel() {
            // A cancelled drag opens the panel fully rather than closing it.
            onSwipeDown();
        }
    };
    public final Context context;
    public final LockScreenView panel;
    public final WindowManager windowManager;
    public final LiquidFillView touchView;
    public final WindowManager.LayoutParams panelParams;
    public final WindowManager.LayoutParams overlayParams;
    /**
     * Taken from the second saved size, so it equals the overlay window's height and is the
     * distance the panel travels.
     */
    public final int statusBarHeight;
    public boolean attached;
    /**
     * True while the panel is added to the window manager. It is flipped before add or remove, so
     * a failing call still changes it.
     */
    public boolean isShown;
    /**
     * Written by a worker thread in loadBackground and read by the Handler callback.
     */
    public Bitmap blurBitmap;

    public OverlayController(Context context, MediaCallback result) {
        this.context = context;
        int[] control = AppPrefs.getSavedSizes(this.context);

        statusBarHeight = control[1];

        panel = new LockScreenView(context);
        panel.getViewNotification().setNotificationResult(new ClearActionTarget(context, panel));
        // Back references let the panel and its media card call this controller and share the
        // outer scroll container with both sliders.
        panel.lockManager = this;
        panel.notificationPanel.scrollContainer = panel.scrollContainer;
        panel.notificationPanel.flashCard.callback = result;
        panel.notificationPanel.flashCard.progressSlider.setMyScrollView(panel.scrollContainer);
        panel.notificationPanel.flashCard.volumeSlider.setMyScrollView(panel.scrollContainer);

        panel.setTranslationY(statusBarHeight);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        touchView = new LiquidFillView(context);
        touchView.setOnTouchListener(new SwipeTouchListener(context, touchCallback));

        panelParams = new WindowManager.LayoutParams();
        overlayParams = new WindowManager.LayoutParams();
        // From API 22 both windows are accessibility overlays, which the window manager accepts
        // only from an accessibility service context. Not focusable and not touch-modal let
        // touches outside the windows pass through; the layout flags let them cover the status bar
        // area.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            panelParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            overlayParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        } else {
            panelParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        panelParams.format = PixelFormat.TRANSLUCENT;
        panelParams.gravity = Gravity.TOP | Gravity.START;
        overlayParams.gravity = Gravity.TOP | Gravity.START;
        overlayParams.format = PixelFormat.TRANSLUCENT;
        // The panel window takes the saved full size; the strip's size is set by updateLayout.
        overlayParams.width = control[0];
        overlayParams.height = control[1];

        // Runs before the strip is attached, so it only records the strip's size in panelParams.
        updateLayout();

        loadBackground();
        // The strip is attached only when notifications are enabled. Any failure from addView is
        // swallowed.
        if (AppPrefs.isNotificationEnabled(context)) {
            if (!attached) {
                attached = true;
                try {
                    windowManager.addView(touchView, panelParams);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void updateLayout() {
        int[] size = AppPrefs.getNotificationSize(context);
        // The fill colour, the third value of the saved notification size, is applied on every
        // call.
        touchView.setColor(size[2]);
        if (!attached) {
            panelParams.width = size[0];
            panelParams.height = size[1];
        } else {
            boolean needResetAnim = false;
            // Once attached, the window is relaid out only if width or height changed. A height
            // change, say 60 to 80, also restarts the fill animation; a width-only change does
            // not.
            if (panelParams.height != size[1])
                needResetAnim = true;
            if (panelParams.width != size[0] || needResetAnim) {
                panelParams.width = size[0];
                panelParams.height = size[1];
                try {
                    windowManager.updateViewLayout(touchView, panelParams);
                    if (needResetAnim) {
                        if (touchView.fillAnimator.isRunning()) {
                            touchView.fillAnimator.cancel();
                        }
                        touchView.fillAnimator.start();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void refresh() {
        panel.refreshStatus();
        // The saved password must not be null, since isEmpty is called on it. Lock protection is
        // turned on only when the password is non-empty.
        String pass = AppPrefs.getLockPassword(panel.getContext());
        panel.passCode = pass;
        panel.passEnabled = true;
        panel.setLockPass(!pass.isEmpty());
        // Opening from code skips the drag: the panel is placed at 0 with zero progress before its
        // window is added.
        if (!isShown) {
            panel.setTranslationY(0);
            panel.updateSwipeProgress(0);
            show();
        }
    }

    public final void show() {
        if (!isShown) {
            isShown = true;
            panel.setVisibility(View.VISIBLE);
            try {
                windowManager.addView(panel, overlayParams);
            } catch (Exception ignored) {
            }
        }
    }

    public final void hide() {
        if (isShown) {
            isShown = false;
            panel.setVisibility(View.GONE);
            try {
                windowManager.removeView(panel);
            } catch (Exception ignored) {
            }
        }
    }

    public void loadBackground() {
        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Created on the calling thread, which therefore needs a Looper, so the blur result is
            // applied there.
            final Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (blurBitmap == null)
                        return true;
                    panel.setBgBlur(blurBitmap);
                    return true;
                }
            });
            final String path = AppPrefs.getLockWallpaper(context);
            // The wallpaper_default setting uses the system wallpaper. The sharp image is set at
            // once, and the blur follows on a worker thread.
            if (path.equals("wallpaper_default")) {
                final Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
                panel.setBg(drawable);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If blurring fails, the bundled blurred default is used, so the
                            // message always carries something to apply.
                            blurBitmap = LauncherUtils.blurBitmap(LauncherUtils.drawableToBitmap(context, drawable), 0.2f, 30);
                        } catch (Exception e) {
                            blurBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_bg_def_blur);
                        }
                        handler.sendEmptyMessage(1);
                    }
                }).start();
                return;
            }
            // Any other value is treated as an image file path.
            panel.setBg(path);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        blurBitmap = LauncherUtils.blurBitmap(BitmapFactory.decodeFile(path), 0.2f, 30);
                    } catch (Exception e) {
                        blurBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_bg_def_blur);
                    }
                    handler.sendEmptyMessage(1);
                }
            }).start();
        } else {
            // Without storage permission, both backgrounds fall back to bundled images
            // synchronously.
            panel.setBg(R.drawable.im_bg_def);
            panel.setBgBlur(R.drawable.im_bg_def_blur);
        }
    }

    public void sendNotification(NotificationItem pkg) {
        // Closes the panel first, then asks the in-process receiver, via code 60, to act on the
        // notification identified by pkg.key.
        touchCallback.onSettle();
        Intent intent = new Intent("com.iphonelauncher.launcher.action_notification");
        intent.putExtra("data_service", 60);
        intent.putExtra("data_pkg", pkg.key);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The host the notification panel hands to its stacks and cards: their clear requests are sent
     * from its context, and a tapped card reaches the lock screen through it.
     */
    public static class ClearActionTarget implements TouchCallback {
        public final Context context;
        public final LockScreenView lockScreen;

        public ClearActionTarget(Context context, LockScreenView lockScreen) {
            this.context = context;
            this.lockScreen = lockScreen;
        }
    }
}
