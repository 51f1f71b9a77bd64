/*
 * Builds a full-screen lock layer in code from stacked blurred and sharp wallpapers, a dim
 * overlay, a scrolling notification panel, a date header, camera and flash buttons, a passcode pad
 * and a status bar. Drags on the bottom swipe strip reach swipeCallback. Without an armed passcode
 * it slides the whole view up and hides it through lockManager; with one, it fades the controls
 * out and the passcode pad in. A correct code clears passEnabled, runs any action held in
 * pendingAction, then repeats the swipe-up, which now takes the plain unlock path. lockManager and
 * flashlightProvider must be assigned before swipes or flash presses, since the callbacks
 * dereference them.
 */
package app.launcher.folder.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.home.widget.BatteryIcon;
import app.home.widget.ToggleScrollView;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;
import app.launcher.TorchController;
import app.launcher.WidgetRenderer;
import app.lock.view.LockView;
import app.lock.view.NotificationCard;
import app.lock.view.NotificationStack;
import app.lock.view.OscillatingInterpolator;
import app.lock.view.PasscodeListener;
import app.lock.view.PasscodeView;
import app.lock.view.ResetRunnable;
import app.lock.view.ShakeInterpolator;
import app.lock.view.StatusBarView;
import app.lock.view.SwipeTouchListener;
import app.lock.view.SwipeUnlockView;
import app.model2.SelectionState;
import app.notification.model.NotificationItem;
import app.overlay.OverlayController;
import app.util.AppUtils;
import app.util.ViewUtils;
import app.widget.battery.model.BatteryState;

import com.iphonelauncher.launcher.R;

import java.util.Iterator;

public class LockScreenView extends RelativeLayout {

    /**
     * Compared with the pad's input. While it is empty, every swipe unlocks directly whatever
     * passEnabled says.
     */
    public String passCode = "";
    /**
     * Cleared by a correct code. Only together with a non-empty passCode does it select the
     * passcode path in the swipe handlers and in handleLockAction.
     */
    public boolean passEnabled;
    /**
     * Set only by setLockPass. It decides whether the wallpapers slide with the drag or stay put
     * while the dim overlay darkens.
     */
    public boolean passVisible;

    public final View dimOverlay;
    public final ImageView background;
    public final ImageView blurBackground;
    public final ToggleScrollView scrollContainer;
    public final SwipeUnlockView swipeHandler;
    public final NotificationPanel notificationPanel;
    public final LockView dateHeader;
    public final ImageView cameraButton;
    public final ImageView flashButton;
    public final PasscodeView passView;
    public final StatusBarView statusBar;
    public TorchController flashlightProvider;
    /**
     * 0 means nothing is waiting, 1 opens the camera and 2 forwards pendingLockAction to
     * lockManager once unlocking is allowed.
     */
    public int pendingAction;
    public final WifiManager wifiManager;
    public NotificationItem pendingLockAction;
    public OverlayController lockManager;

    /**
     * The swipe hint runs only when the screen is active and a passcode is enabled. Going inactive
     * restores the resting look: hidden pad, opaque controls, closed cards and the panel scrolled
     * to the top, so the next wake starts clean. Going active refreshes both date headers and each
     * card's time.
     */
    public void setScreenActive(boolean active) {
        swipeHandler.setScreen(active && passEnabled);
        if (!active) {
            if (passView.getVisibility() == VISIBLE) {
                passView.setAlpha(0);
                passView.setVisibility(GONE);
            }
            notificationPanel.setAlpha(1);
            dateHeader.setAlpha(1);
            flashButton.setAlpha(1f);
            cameraButton.setAlpha(1f);
            notificationPanel.dismissAll();
            scrollContainer.fullScroll(FOCUS_UP);
        } else {
            dateHeader.dateText.setText(LauncherUtils.formatFullDate(dateHeader.getContext(), System.currentTimeMillis()));
            LockView panelHeader = notificationPanel.dateHeader;
            panelHeader.dateText.setText(LauncherUtils.formatFullDate(panelHeader.getContext(), System.currentTimeMillis()));
            // Walks every stack in the panel and has each card recompute its displayed time
            // against now.
            Iterator<NotificationStack> it = notificationPanel.notificationGroups.iterator();
            while (it.hasNext()) {
                for (NotificationCard card : it.next().cards) {
                    card.updateTime();
                }
            }
        }
    }

    /**
     * Receives gestures from the SwipeTouchListener on swipeHandler. onDrag follows the finger,
     * onSwipeUp commits to unlocking or to the pad, and onSettle returns to the resting lock
     * screen.
     */
    public final SwipeTouchListener.SwipeCallback swipeCallback = new SwipeTouchListener.SwipeCallback() {
        @Override
        public void onSettle() {
            // With a passcode armed, the swipe hint is restarted. Setting state to 1 before
            // posting means repeated settles post the show runnable only once, and the hint
            // appears 1700 ms later.
            if (passEnabled) {
                SwipeUnlockView hint = swipeHandler;
                if (hint.state != 1) {
                    hint.state = 1;
                    hint.handler.postDelayed(hint.showRunnable, 1700);
                }
            }
            // immersive fullscreen system UI flags
            setSystemUiVisibility(3846);

            ViewPropertyAnimator anim;
            // Without a passcode, onDrag translated the view itself, so it slides back to 0. With
            // one, the controls fade back in and the pad fades out, becoming GONE only once the
            // fade ends.
            if (passCode.isEmpty() || !passEnabled) {
                anim = animate().translationY(0).setDuration(400);
            } else {
                flashButton.animate().alpha(1).setDuration(400).start();
                cameraButton.animate().alpha(1).setDuration(400).start();
                notificationPanel.animate().alpha(1).setDuration(400).start();
                dateHeader.animate().alpha(1).setDuration(400).start();
                anim = passView.animate().alpha(0).setDuration(400).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        passView.setVisibility(GONE);
                    }
                });
            }

            anim.start();
            // The wallpaper reversal runs in both branches.
            showContent();
        }

        @Override
        public void onCancel() {
            onSwipeUp();
        }

        @Override
        public void onSwipeDown() {
            onSettle();
        }

        @Override
        public void onSwipeUp() {
            ViewPropertyAnimator anim;

            // Plain unlock: the view slides up by its full height. Then the overlay is hidden, the
            // lock animation event is broadcast locally, and cards, scroll position and any
            // visible pad are reset, so the view is ready when shown again.
            if (passCode.isEmpty() || !passEnabled) {
                anim = animate().translationY(-getHeight()).setDuration(400).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        lockManager.hide();
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(lockManager.context).sendBroadcast(new Intent("com.iphonelauncher.launcher.anim_lock"));
                        notificationPanel.dismissAll();
                        scrollContainer.fullScroll(FOCUS_UP);
                        if (passView.getVisibility() == VISIBLE) {
                            passView.reset();
                            passView.setAlpha(0);
                            passView.setVisibility(GONE);
                            notificationPanel.setAlpha(1);
                            dateHeader.setAlpha(1);
                            flashButton.setAlpha(1f);
                            cameraButton.setAlpha(1f);
                        }
                    }
                });
            } else {
                // Passcode path: the view stays in place while the controls fade to 0 and the pad
                // fades to 1 over 300 ms. The pad is made VISIBLE by onDrag, which
                // handleLockAction calls with -1 before this.
                setSystemUiVisibility(3846);
                flashButton.animate().alpha(0).setDuration(300).start();
                cameraButton.animate().alpha(0).setDuration(300).start();
                notificationPanel.animate().alpha(0).setDuration(300).start();
                dateHeader.animate().alpha(0).setDuration(300).start();
                anim = passView.animate().alpha(1).setDuration(300);
            }

            anim.start();
            // hideContent runs on both paths.
            hideContent();
        }

        @Override
        public void onDrag(float offset) {
            swipeHandler.hide();

            // Only upward (negative) offsets act; downward drags change nothing here.
            if (offset < 0) {
                if (!passCode.isEmpty() && passEnabled) {
                    // Controls fade four times as fast as the drag. On a view 2000 px tall, offset
                    // -250 gives progress 0.5 and alpha 0.5; by -500 they are fully hidden and the
                    // pad is fully opaque.
                    float progress = Math.abs(offset) * 4 / getHeight();
                    float alpha = 1 - progress;
                    if (alpha < 0) {
                        alpha = 0;
                    } else if (alpha > 1) {
                        alpha = 1;
                    }
                    flashButton.setAlpha(alpha);
                    cameraButton.setAlpha(alpha);
                    notificationPanel.setAlpha(alpha);
                    dateHeader.setAlpha(alpha);
                    if (passView.getVisibility() == GONE) {
                        passView.setVisibility(VISIBLE);
                    }
                    passView.setAlpha(1 - alpha);
                } else {
                    // Without a passcode, the whole view follows the finger.
                    setTranslationY(offset);
                }
                // Also moves the wallpapers and fades the sharp one, depending on passVisible.
                updateSwipeProgress(offset);
            }
        }
    };

    /**
     * Also syncs the flash button's look with the torch's current state. It must be called before
     * the flash button can be long-pressed, because that handler reads flashlightProvider.
     */
    public void setFlashlightProvider(TorchController manager) {
        flashlightProvider = manager;
        setFlashlightIndicator(manager.torchOn);
    }

    public LockScreenView(Context context) {
        super(context);

        // Uses the application context for the Wi-Fi service; refreshStatus reads its enabled
        // state.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        setBackgroundColor(Color.BLACK);
        setPadding(0, 1, 0, 1);

        // Child order sets the drawing order: the blurred wallpaper at the bottom, the sharp
        // wallpaper over it, then the dim overlay. Fading the sharp one out therefore reveals the
        // blur.
        blurBackground = new ImageView(context);
        blurBackground.setImageResource(R.drawable.im_bg_def);
        blurBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(blurBackground, -1, -1);

        background = new ImageView(context);
        background.setImageResource(R.drawable.im_bg_def);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, -1, -1);

        dimOverlay = new View(context);
        dimOverlay.setBackgroundColor(Color.parseColor("#50000000"));
        dimOverlay.setAlpha(0.3f);
        addView(dimOverlay, -1, -1);

        // Consumes every touch that reaches this view, so nothing beneath the lock layer receives
        // it.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        scrollContainer = new ToggleScrollView(context);
        scrollContainer.setId(1233333);
        scrollContainer.setVerticalScrollBarEnabled(false);
        scrollContainer.setFillViewport(true);
        ViewUtils.setupScrollView(scrollContainer);

        notificationPanel = new NotificationPanel(context);
        scrollContainer.addView(notificationPanel, -1, -1);

        swipeHandler = new SwipeUnlockView(context);
        swipeHandler.setId(1222);
        swipeHandler.setOnTouchListener(new SwipeTouchListener(context, swipeCallback));

        // Sizes are percentages of the shorter screen side. With screenMin 1080, padding is
        // (int)(3.7*1080/100) = 39 px and topMargin is 8*1080/100 = 86 px.
        int screenMin = LauncherUtils.getMinScreenSize(getContext());
        int padding = (int) (3.7f * screenMin / 100);

        dateHeader = new LockView(context);
        // This top-level date header starts GONE; the panel carries its own.
        dateHeader.setVisibility(GONE);
        LayoutParams params = new LayoutParams(-1, -2);
        int topMargin = 8 * screenMin / 100;
        params.setMargins(0, topMargin, 0, 0);
        params.addRule(START_OF, scrollContainer.getId());
        addView(dateHeader, params);

        cameraButton = new ImageView(context);
        cameraButton.setBackgroundResource(R.drawable.sel_im_lock);
        cameraButton.setPadding(padding, padding, padding, padding);
        cameraButton.setImageResource(R.drawable.ic_camera_while);

        flashButton = new ImageView(context);
        int flashPadding = (int) (3.2f * screenMin / 100);
        flashButton.setBackgroundResource(R.drawable.sel_im_lock);
        flashButton.setPadding(flashPadding, flashPadding, flashPadding, flashPadding);
        flashButton.setImageResource(R.drawable.ic_flash);

        // The camera needs a long press. It goes through handleLockAction so that an armed
        // passcode is asked for first.
        cameraButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleLockAction(1);
                return true;
            }
        });

        // A long press toggles the torch based on the provider's own torchOn flag.
        flashButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TorchController provider = flashlightProvider;
                if (provider.torchOn) {
                    provider.turnOff();
                    return true;
                }
                provider.turnOn();
                return true;
            }
        });

        passView = new PasscodeView(context);
        // The pad is sized from the stored password's length at construction.
        setPassSize(AppPrefs.getLockPassword(context).length());
        passView.setVisibility(GONE);
        passView.setAlpha(0);
        passView.setViewPassResult(new PasscodeListener() {
            @Override
            public void onComplete(String code) {
                // On a match, the passcode is disabled and any held action runs before unlocking.
                // Since passEnabled is now false, onSwipeUp takes the slide-away path.
                if (code.equals(passCode)) {
                    passEnabled = false;
                    setLockPass(false);
                    int action = pendingAction;
                    if (action == 1) {
                        pendingAction = 0;
                        AppUtils.openCamera(getContext());
                    } else if (action == 2) {
                        pendingAction = 0;
                        lockManager.sendNotification(pendingLockAction);
                        pendingLockAction = null;
                    }
                    swipeCallback.onSwipeUp();
                    return;
                }
                // wrong code: vibrate and shake the input
                PasscodeView view = passView;
                AppUtils.vibrate(view.getContext());
                view.dotIndicator.animate().xBy(-50).setInterpolator(new OscillatingInterpolator(view)).setDuration(450).start();
                view.entryLayout.animate().xBy(-50).setInterpolator(new ShakeInterpolator(view)).setDuration(450)
                        .withEndAction(new ResetRunnable(view)).start();
            }

            @Override
            public void onCancel() {
                swipeCallback.onSettle();
                pendingAction = 0;
                if (pendingLockAction != null) {
                    pendingLockAction = null;
                }
            }
        });

        // Buttons are squares 13% of screenMin wide. The value named bottomMargin is used as the
        // side inset, and the bottom margin reuses the button size.
        int actionButtonSize = (int) (13f * screenMin / 100);
        int bottomMargin = (int) (12f * screenMin / 100);

        LayoutParams scrollParams = new LayoutParams(screenMin, -1);
        scrollParams.addRule(ALIGN_PARENT_END);
        addView(scrollContainer, scrollParams);

        // The swipe strip is 20% of screenMin tall at the bottom. It is added after the scroll
        // container, so it lies above it in that area.
        LayoutParams swipeParams = new LayoutParams(-1, 2 * screenMin / 10);
        swipeParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(swipeHandler, swipeParams);

        LayoutParams cameraParams = new LayoutParams(actionButtonSize, actionButtonSize);
        cameraParams.addRule(ALIGN_PARENT_BOTTOM);
        cameraParams.addRule(ALIGN_PARENT_END);
        cameraParams.setMargins(0, 0, bottomMargin, actionButtonSize);
        addView(cameraButton, cameraParams);

        LayoutParams flashParams = new LayoutParams(actionButtonSize, actionButtonSize);
        flashParams.addRule(ALIGN_PARENT_BOTTOM);
        flashParams.setMargins(bottomMargin, 0, 0, actionButtonSize);
        addView(flashButton, flashParams);

        // The pad and status bar are added last, so they draw above everything. The status bar's
        // height equals the date header's top margin.
        addView(passView, -1, -1);
        statusBar = new StatusBarView(context);
        addView(statusBar, -1, topMargin);
    }

    /**
     * Stores the action first so that a correct passcode can run it later. Without an armed
     * passcode it runs at once; with one, onDrag(-1) makes the pad visible. Either way onSwipeUp
     * follows, which unlocks or shows the pad.
     */
    public final void handleLockAction(int action) {
        pendingAction = action;
        if (passCode.isEmpty() || !passEnabled) {
            if (action == 1) {
                pendingAction = 0;
                AppUtils.openCamera(getContext());
            } else if (action == 2) {
                pendingAction = 0;
                lockManager.sendNotification(pendingLockAction);
                pendingLockAction = null;
            }
        } else {
            swipeCallback.onDrag(-1);
        }
        swipeCallback.onSwipeUp();
    }

    /**
     * Rebuilds the status bar from system services on each call: carrier text, two signal icons,
     * the Wi-Fi icon and the battery level and charging state. It then has the media card refresh.
     */
    public void refreshStatus() {
        StatusBarView bar = statusBar;
        boolean hasPermission = PermissionUtils.hasPhonePermission(getContext());
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        BatteryState battery = WidgetRenderer.getBatteryState(getContext());
        String networkOperatorName = ((TelephonyManager) bar.getContext().getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();
        if (networkOperatorName != null && !networkOperatorName.isEmpty()) {
            bar.carrierText.setText(networkOperatorName);
        } else {
            bar.carrierText.setText("");
        }
        SelectionState[] signals = PermissionUtils.getSignalStates(bar.getContext());
        // A level of -1 in the second slot hides the second signal icon; the first is always set.
        // Both index 0 and index 1 are read, so getSignalStates must return at least two entries.
        if (signals[1].level == -1) {
            bar.cellSignal2.setVisibility(GONE);
        } else {
            bar.cellSignal2.setVisibility(VISIBLE);
            bar.cellSignal2.setStatus(signals[1].level);
        }
        bar.cellSignal.setStatus(signals[0].level);
        // With Wi-Fi off and phone permission granted, the carrier text becomes the operator name
        // plus the network type name, or the type alone when there is no operator name. A null
        // type keeps the plain operator text.
        if (wifiEnabled) {
            bar.wifiIcon.setVisibility(VISIBLE);
        } else {
            bar.wifiIcon.setVisibility(GONE);
            if (hasPermission) {
                String networkType = PermissionUtils.getNetworkTypeName(signals[0].networkType);
                if (networkType != null) {
                    if (networkOperatorName != null && !networkOperatorName.isEmpty()) {
                        networkType = networkOperatorName + " " + networkType;
                    }
                    bar.carrierText.setText(networkType);
                }
            }
        }
        BatteryIcon batteryIcon = bar.batteryIcon;
        // The state's count supplies the level and its enabled flag supplies charging; invalidate
        // redraws the icon with them.
        int level = battery.count;
        boolean charging = battery.enabled;
        batteryIcon.level = level;
        batteryIcon.charging = charging;
        batteryIcon.invalidate();
        notificationPanel.flashCard.updateMedia();
    }

    public NotificationPanel getViewNotification() {
        return notificationPanel;
    }

    /**
     * Glide loads the URL asynchronously into the sharp wallpaper and falls back to the default
     * image on error.
     */
    public void setBg(String url) {
        com.bumptech.glide.Glide.with(getContext()).asDrawable().load(url).error(R.drawable.im_bg_def).into(background);
    }

    public void setBg(int resId) {
        background.setImageResource(resId);
    }

    public void setBg(Drawable drawable) {
        background.setImageDrawable(drawable);
    }

    public void setBgBlur(int resId) {
        blurBackground.setImageResource(resId);
    }

    public void setBgBlur(Bitmap bitmap) {
        blurBackground.setImageBitmap(bitmap);
    }

    /**
     * Swaps both the background selector and the icon so the button shows on or off.
     */
    public void setFlashlightIndicator(boolean enabled) {
        if (enabled) {
            flashButton.setBackgroundResource(R.drawable.sel_flash_on);
            flashButton.setImageResource(R.drawable.ic_flash_black);
        } else {
            flashButton.setBackgroundResource(R.drawable.sel_im_lock);
            flashButton.setImageResource(R.drawable.ic_flash);
        }
    }

    /**
     * Also snaps the wallpapers and overlay back to their resting values, undoing any
     * half-finished drag, before passing the lock state to both date headers.
     */
    public void setLockPass(boolean locked) {
        passVisible = locked;
        background.setAlpha(1.0f);
        background.setTranslationY(0);
        blurBackground.setTranslationY(0);
        dimOverlay.setAlpha(0.3f);
        notificationPanel.setLockStatus(locked);
        dateHeader.setLockStatus(locked);
    }

    public void setPassSize(int length) {
        passView.setPassSize(length);
    }

    /**
     * Reverses hideContent over 400 ms. The overlay returns to 0.3 only when passVisible, matching
     * the branch that darkened it.
     */
    public void showContent() {
        background.animate().translationY(0).alpha(1).setDuration(400).start();
        blurBackground.animate().translationY(0).setDuration(400).start();
        if (passVisible) dimOverlay.animate().alpha(0.3f).setDuration(400).start();
    }

    /**
     * With passVisible false, both wallpapers slide down by the view height while the view slides
     * up, and the sharp one fades. With passVisible true, the wallpapers stay, the sharp one fades
     * out and the overlay darkens fully.
     */
    public void hideContent() {
        ViewPropertyAnimator anim;
        if (!passVisible) {
            background.animate().translationY(getHeight()).alpha(0).setDuration(400).start();
            anim = blurBackground.animate().translationY(getHeight());
        } else {
            background.animate().alpha(0).setDuration(400).start();
            anim = dimOverlay.animate().alpha(1.0f);
        }
        anim.setDuration(400).start();
    }

    public void updateSwipeProgress(float offset) {
        float alpha;
        // Moving the wallpapers by -offset cancels the view's own movement, so they stay fixed on
        // screen while the view follows the finger.
        if (!passVisible) {
            dimOverlay.setAlpha(0.3f);
            setTranslationY(offset);
            background.setTranslationY(-offset);
            blurBackground.setTranslationY(-offset);
        }

        // The sharp wallpaper fades three times as fast as the drag: with height 2000 and offset
        // -400, alpha is 1 - 0.6 = 0.4.
        alpha = 1 - ((Math.abs(offset) * 3) / ((float) getHeight()));
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }
        background.setAlpha(alpha);

        // With passVisible, the overlay takes the inverse, never below its resting 0.3. An alpha
        // of 0.4 becomes 0.6, and any alpha above 0.7 leaves the overlay at 0.3.
        if (passVisible) {
            alpha = 1.0f - alpha;
            if (alpha > 1) {
                alpha = 1;
            } else if (alpha < 0.3f) {
                alpha = 0.3f;
            }
            dimOverlay.setAlpha(alpha);
        }
    }
}
