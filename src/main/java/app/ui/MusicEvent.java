/*
 * Builds a full-screen overlay panel of tiles, sized from the smaller screen side, and a thin
 * strip window whose downward swipe opens the panel. Both windows go through WindowManager: show
 * and hide add and remove the panel with a slide-and-fade, and the shown flag keeps each from
 * running twice. Every touch passes through dispatchTouchEvent. It finds the tile under the finger
 * in tiles, or in detailTiles while a detail is open, then runs that tile's tap action or, after
 * the long-press timeout, its applyPanel. refreshStates copies brightness, volume and media
 * metadata into the views each time the panel opens or a detail closes.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.TorchController;
import app.lock.view.LiquidFillView;
import app.lock.view.SwipeTouchListener;
import app.model4.AppEntry;
import app.music.control.MusicControlView;
import app.music.item.StatusPanel;
import app.ui.panel.BaseMusicView;
import app.ui.panel.FlagResetTask;
import app.util.AppUtils;
import app.volume.panel.BrightnessIcon;
import app.volume.panel.ProgressListener;
import app.volume.panel.SpeakerIcon;
import app.volume.panel.VolumeSlider;
import launcher.control.model.ControlItem;

import com.iphonelauncher.launcher.R;
import com.test.app.service.ServiceControl;
import com.test.app.service.ServiceScreen;

import java.io.File;
import java.util.ArrayList;

/**
 * The control-center panel that ServiceControl shows over other apps: the Wi-Fi tile, the music
 * tile, the brightness and volume sliders and the tiles saved in "arr_control". A tap runs a
 * tile, a long press opens its detail (brightness, volume, big music) in detailLayout. The panel
 * comes down from a strip at the top end of the screen.
 */
public class MusicEvent extends RelativeLayout {

    /**
     * The music tile's request to show the big music view.
     */
    public interface ItemAction extends MusicControlView.ActionListener {
        void onAction();
    }

    /**
     * True while detailLayout is up; it switches hit testing to detailTiles and stops long presses
     * from being scheduled.
     */
    public boolean detailShown;
    public final RelativeLayout detailLayout;
    public boolean portrait;
    public final VolumeSlider brightnessSlider;
    public final VolumeSlider volumeSlider;
    /**
     * Settings.System.SCREEN_BRIGHTNESS_MODE, read when the panel opens.
     */
    public int brightnessOption;
    public final StatusPanel statusPanel;
    public final MusicControlView musicView;
    public final LinearLayout content;
    public final LinearLayout controlsLayout;
    /**
     * The tiles that taps and long presses go to, and those of the open detail.
     */
    public final ArrayList<BaseMusicView> tiles = new ArrayList<>();
    public final ArrayList<BaseMusicView> detailTiles = new ArrayList<>();
    public final ArrayList<BaseMusicView> controlTiles = new ArrayList<>();
    public BaseMusicView flashlightTile;
    public BaseMusicView recordTile;
    public TorchController torchController;
    public boolean recording;
    public final AudioManager audioManager;
    /**
     * unit is the side of a small tile, 19% of the smaller screen side, and gap is 4%; on a 1080
     * px side that gives unit 205 and gap 43 after integer division.
     */
    public final int unit;
    public final int gap;

    public final WindowManager windowManager;
    public final WindowManager.LayoutParams panelParams;
    public final WindowManager.LayoutParams stripParams;
    public final LiquidFillView stripView;
    /**
     * Tracks whether stripView is currently in WindowManager, so setStripShown adds and removes it
     * only once each.
     */
    public boolean stripAttached;
    /**
     * Set at the start of show and cleared at the start of hide, before the animation ends, so the
     * hide end action can tell whether a show came in meanwhile.
     */
    public boolean shown;

    public final Handler handler = new Handler();
    /**
     * Per-gesture state, all reset on each ACTION_DOWN in dispatchTouchEvent.
     */
    public BaseMusicView pressedTile;
    public boolean longPressed;
    /**
     * True once a long press made applyPanel return true; dispatchTouchEvent then swallows the
     * rest of the gesture until UP or CANCEL.
     */
    public boolean applied;
    public boolean moved;
    public float downX;
    public float downY;

    /**
     * Posted on ACTION_DOWN with the system long-press timeout; movement beyond touch slop, UP or
     * CANCEL removes it first.
     */
    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (pressedTile == null) {
                return;
            }
            applied = pressedTile.applyPanel(MusicEvent.this);
            if (applied) {
                // The detail takes over: the tile under the finger gets no more of this gesture.
                MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                // Calls the superclass directly because this class's override, with applied
                // already true, would swallow the cancel instead of passing it to the children.
                MusicEvent.super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
    };

    public MusicEvent(Context context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A square screen counts as portrait; the flag is later sent to ServiceScreen with the
        // recording and type 6 requests.
        portrait = getResources().getDisplayMetrics().heightPixels >= getResources().getDisplayMetrics().widthPixels;
        int min = LauncherUtils.getMinScreenSize(context);
        unit = min * 19 / 100;
        gap = min * 4 / 100;
        // A big tile is two units plus the gap between them, so two big tiles and a gap (2 × 453 +
        // 43 = 949 on a 1080 px side) match four small tiles with three gaps.
        int big = unit * 2 + gap;
        loadBackground();
        // Taps that land on no tile close the panel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LayoutParams contentParams = new LayoutParams(big * 2 + gap, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(CENTER_HORIZONTAL);
        // The tile column starts a sixth of the smaller screen side below the top.
        contentParams.setMargins(0, min / 6, 0, 0);
        addView(content, contentParams);

        LinearLayout row = new LinearLayout(context);
        content.addView(row, LayoutParams.MATCH_PARENT, big);
        statusPanel = new StatusPanel(context);
        row.addView(statusPanel, big, big);
        tiles.add(statusPanel);
        musicView = new MusicControlView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(big, big);
        params.setMargins(gap, 0, 0, 0);
        row.addView(musicView, params);
        tiles.add(musicView);
        musicView.setShowViewBigMusic(new ItemAction() {
            @Override
            public void onAction() {
                showBigMusic();
            }
        });

        row = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, big);
        params.setMargins(0, gap, 0, 0);
        content.addView(row, params);
        // Slider progress runs 0 to 100 and setBrightness scales it to the 0 to 255 system range.
        brightnessSlider = createSlider(new BrightnessIcon(context), new ProgressListener() {
            @Override
            public void onVolumeChange(View view, int progress) {
                setBrightness(getContext(), progress);
            }

            @Override
            public void onTouchStart() {
            }

            @Override
            public void onTouchEnd() {
            }

            @Override
            public void onLongClick(View view) {
            }
        });
        // Width of one unit and height of a big tile, so the slider is a tall single column.
        row.addView(brightnessSlider, unit, big);
        volumeSlider = createSlider(new SpeakerIcon(context), new ProgressListener() {
            @Override
            public void onVolumeChange(View view, int progress) {
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Integer scaling to the stream's steps, e.g. max 15 at progress 50 gives volume
                // 7.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max * progress / 100, 0);
            }

            @Override
            public void onTouchStart() {
            }

            @Override
            public void onTouchEnd() {
            }

            @Override
            public void onLongClick(View view) {
            }
        });
        params = new LinearLayout.LayoutParams(unit, big);
        params.setMargins(gap, 0, 0, 0);
        row.addView(volumeSlider, params);

        controlsLayout = new LinearLayout(context);
        controlsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(controlsLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        detailLayout = new RelativeLayout(context);
        // Because detailLayout has its own click listener, a tap on its backdrop closes only the
        // detail and does not reach the panel's hide().
        detailLayout.setBackgroundColor(Color.parseColor("#99000000"));
        detailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDetail();
            }
        });

        // Both calls need controlsLayout, the sliders and musicView, so they run only after every
        // view above exists.
        loadControls();
        refreshStates();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        panelParams = new WindowManager.LayoutParams();
        // Android accepts this window type only from an accessibility service's context.
        panelParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        // Without FLAG_NOT_TOUCH_MODAL the full-screen panel takes every touch while shown; the
        // strip below adds that flag so touches outside its small area reach the windows beneath.
        panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        panelParams.format = PixelFormat.TRANSLUCENT;
        panelParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        panelParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        panelParams.gravity = Gravity.TOP | Gravity.START;

        // The notification strip sits at the top start; this one mirrors it at the top end.
        stripView = new LiquidFillView(context);
        // Only a downward swipe does anything; it opens the panel.
        stripView.setOnTouchListener(new SwipeTouchListener(context, new SwipeTouchListener.SwipeCallback() {
            @Override
            public void onSwipeDown() {
                show();
            }

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSettle() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDrag(float dragDelta) {
            }
        }));
        // Width and height are not set here; updateLayout fills them from the saved strip size.
        stripParams = new WindowManager.LayoutParams();
        stripParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        stripParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        stripParams.format = PixelFormat.TRANSLUCENT;
        stripParams.gravity = Gravity.TOP | Gravity.END;
        // The strip is not attached yet, so this only fills stripParams; setStripShown adds the
        // window later.
        updateLayout();
    }

    /**
     * The icon must be a StatusIconView or the cast fails. The slider adds itself to tiles, so
     * callers must not add it again, and its corner radius (5% of the smaller side) matches the
     * tile backgrounds.
     */
    public final VolumeSlider createSlider(View icon, ProgressListener listener) {
        VolumeSlider slider = new VolumeSlider(getContext());
        slider.setBaseViewStatusOut((app.volume.panel.StatusIconView) icon);
        LayoutParams p = new LayoutParams(unit, unit);
        p.addRule(ALIGN_PARENT_BOTTOM);
        slider.addView(icon, p);
        slider.setRa(LauncherUtils.getMinScreenSize(getContext()) * 5f / 100);
        slider.setOnProgressChange(listener);
        tiles.add(slider);
        return slider;
    }

    /**
     * Code 14: the tiles follow "arr_control", in rows of four.
     */
    public void loadControls() {
        // Only the previous control tiles leave tiles, so a reload keeps the status, music and
        // slider tiles and never duplicates controls.
        tiles.removeAll(controlTiles);
        controlTiles.clear();
        controlsLayout.removeAllViews();
        // createTile sets these again for the entries it builds, so a removed flashlight or record
        // entry leaves them null.
        flashlightTile = null;
        recordTile = null;
        ArrayList<AppEntry> entries = AppPrefs.getControlItems(getContext());
        // A null list leaves the panel with no control rows at all.
        if (entries == null) {
            return;
        }
        LinearLayout row = null;
        for (AppEntry entry : entries) {
            BaseMusicView tile = createTile(entry);
            if (tile == null) {
                continue;
            }
            // A new row starts before the first tile and after every fourth; six usable entries
            // give rows of 4 and 2, and skipped entries take no slot.
            if (row == null || row.getChildCount() == 4) {
                row = new LinearLayout(getContext());
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, unit);
                rowParams.setMargins(0, gap, 0, 0);
                controlsLayout.addView(row, rowParams);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(unit, unit);
            // Only the first tile in a row has no left margin, so a full row is 4 × unit + 3 ×
            // gap, the content width.
            params.setMargins(row.getChildCount() == 0 ? 0 : gap, 0, 0, 0);
            row.addView(tile, params);
            controlTiles.add(tile);
            tiles.add(tile);
        }
    }

    /**
     * A built-in control (no package) or an app; an app that is gone gives no tile.
     */
    public final BaseMusicView createTile(AppEntry entry) {
        final ControlItem item;
        // An app tile needs both names; otherwise entry.type picks a built-in control.
        if (entry.packageName != null && entry.className != null) {
            PackageManager pm = getContext().getPackageManager();
            try {
                ComponentName component = new ComponentName(entry.packageName, entry.className);
                Drawable icon = pm.getActivityIcon(component);
                item = new ControlItem(entry.packageName, entry.className, pm.getActivityInfo(component, 0).loadLabel(pm).toString(), icon);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        } else {
            item = new ControlItem(entry.type, getContext());
        }
        BaseMusicView tile = new BaseMusicView(getContext()) {
            @Override
            public void performPressedAction() {
                runControl(item);
            }
        };
        tile.setContentDescription(item.title);
        ImageView icon = new ImageView(getContext());
        // App icons get less padding than built-in ones, e.g. 34 px against 51 px when unit is
        // 205, and only built-in icons are tinted white.
        int padding = item.icon != null ? unit / 6 : unit / 4;
        icon.setPadding(padding, padding, padding, padding);
        if (item.icon != null) {
            icon.setImageDrawable(item.icon);
        } else {
            icon.setImageResource(item.iconRes);
            icon.setColorFilter(Color.WHITE);
        }
        tile.addView(icon, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Remembers the flashlight (type 1) and record (type 5) tiles so their highlight can
        // change later; if a type appears twice, the last tile wins.
        if (item.packageName == null && item.type == 1) {
            flashlightTile = tile;
        } else if (item.packageName == null && item.type == 5) {
            recordTile = tile;
        }
        return tile;
    }

    /**
     * What a tap on a control tile does, by ControlItem type; an app tile opens the app.
     */
    public void runControl(ControlItem item) {
        Context context = getContext();
        // App tiles always launch the app's main launcher activity and skip the type switch.
        if (item.packageName != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(item.packageName, item.className);
            startApp(intent);
            return;
        }
        switch (item.type) {
            case 1:
                // With no torchController the tile does nothing; its colour changes only through
                // setTorchState.
                if (torchController != null) {
                    if (torchController.torchOn) {
                        torchController.turnOff();
                    } else {
                        torchController.turnOn();
                    }
                }
                break;
            case 2:
                startApp(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
                break;
            case 3:
                startApp(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
                break;
            case 4:
                // The panel is hidden before the camera opens, like startApp does for the other
                // launches.
                hide();
                AppUtils.openCamera(context);
                break;
            case 5: {
                // The same tile starts (mode 2) and stops (mode 3) the recording.
                hide();
                Intent intent = new Intent(context, ServiceScreen.class);
                // recording lives only in this view, so it starts false for every new MusicEvent
                // and flips before the service is started.
                intent.putExtra("data_pkg", recording ? 3 : 2);
                // The same extra key carries the orientation here and an int code in the default
                // branch.
                intent.putExtra("data_id_notification", portrait);
                recording = !recording;
                setTileActive(recordTile, recording);
                context.startService(intent);
                break;
            }
            case 6: {
                hide();
                Intent intent = new Intent(context, ServiceScreen.class);
                intent.putExtra("data_pkg", 1);
                intent.putExtra("data_id_notification", portrait);
                context.startService(intent);
                break;
            }
            case 7:
                startApp(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                break;
            case 8:
                startApp(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
                break;
            case 9:
                startApp(new Intent(Settings.ACTION_SETTINGS));
                break;
            // Any type not handled above, including 0 and values over 9, toggles the launcher
            // theme.
            default: {
                // Theme: as the layout settings do, home screen first (code 5), then the service
                // (code 18).
                AppPrefs.setLauncherThemeEnabled(context, !AppPrefs.isLauncherThemeEnabled(context));
                Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
                intent.putExtra("data_id_notification", 5);
                context.sendBroadcast(intent);
                intent = new Intent(context, ServiceControl.class);
                intent.putExtra("data_id_notification", 18);
                context.startService(intent);
                break;
            }
        }
    }

    public final void startApp(Intent intent) {
        // The panel is hidden before launching; if no activity matches, it stays hidden and a
        // toast is shown instead.
        hide();
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.not_support, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An active tile turns white, like a switched-on control.
     */
    public final void setTileActive(BaseMusicView tile, boolean active) {
        if (tile == null) {
            return;
        }
        int min = LauncherUtils.getMinScreenSize(getContext());
        // Inactive tiles get a translucent dark rounded background with the same 5% radius used by
        // the sliders.
        tile.setBackground(LauncherUtils.createRoundedDrawable(active ? Color.WHITE : Color.parseColor("#59000000"), min * 5f / 100));
        View icon = tile.getChildAt(0);
        // createTile puts the icon as child 0; an active tile swaps its white tint for the accent
        // colour.
        if (icon instanceof ImageView) {
            ((ImageView) icon).setColorFilter(active ? Color.parseColor("#ff9500") : Color.WHITE);
        }
    }

    /**
     * From ServiceControl's torch listener.
     */
    public void setTorchState(boolean on) {
        setTileActive(flashlightTile, on);
    }

    public static void setBrightness(Context context, int progress) {
        try {
            // Scales 0 to 100 into 0 to 255, e.g. progress 50 writes 127.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress * 255 / 100);
        } catch (SecurityException ignored) {
            // without WRITE_SETTINGS the brightness stays
        }
    }

    /**
     * Brightness, volume, Wi-Fi and music as they are now.
     */
    public void refreshStates() {
        // The brightness mode defaults to manual when the setting is missing.
        brightnessOption = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // The reverse of setBrightness: 255 reads as 100, and the 128 fallback reads as 50.
        brightnessSlider.setProgress(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A stream maximum of 0 would divide by zero, so it shows 0.
        volumeSlider.setProgress(max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max);
        statusPanel.refresh();
        // Titles change only when the music tile's commandSink is a PlaybackControl; with no
        // controller or no metadata, both lines fall back to unknown.
        if (musicView.commandSink instanceof ServiceControl.PlaybackControl) {
            MediaController controller = ((ServiceControl.PlaybackControl) musicView.commandSink).getPlayingController();
            MediaMetadata metadata = controller == null ? null : controller.getMetadata();
            if (metadata != null) {
                musicView.titleView.setText(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
                musicView.artistView.setText(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
            } else {
                musicView.titleView.setText(R.string.unknown);
                musicView.artistView.setText(R.string.unknown);
            }
        }
    }

    /**
     * Code 16: the chosen wallpaper, or a dark tint by default.
     */
    public void loadBackground() {
        String wallpaper = AppPrefs.getWallpaperControl(getContext());
        Bitmap bitmap = null;
        // The stored sentinel or a missing file gives the dark tint; a file that fails to decode
        // gives a null bitmap and the tint too.
        if (!"wallpaper_default".equals(wallpaper) && new File(wallpaper).exists()) {
            bitmap = BitmapFactory.decodeFile(wallpaper);
        }
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            setBackgroundColor(Color.parseColor("#cc1c1c1e"));
        }
    }

    /**
     * Code 10: the strip takes the saved strip size and colour.
     */
    public void updateLayout() {
        // Index 0 is the width, 1 the height and 2 the colour.
        int[] size = AppPrefs.getNotificationSize(getContext());
        stripView.setColor(size[2]);
        stripParams.width = size[0];
        stripParams.height = size[1];
        // While detached, the new values are only stored for the next addView.
        if (stripAttached) {
            try {
                windowManager.updateViewLayout(stripView, stripParams);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Code 11: the strip is the way to pull the panel down, so the enable switch adds or removes it.
     */
    public void setStripShown(boolean show) {
        if (show && !stripAttached) {
            stripAttached = true;
            try {
                windowManager.addView(stripView, stripParams);
            } catch (Exception ignored) {
            }
        } else if (!show && stripAttached) {
            stripAttached = false;
            // Without the strip the panel could not be reopened by a swipe, so it is closed as
            // well.
            hide();
            try {
                windowManager.removeView(stripView);
            } catch (Exception ignored) {
            }
        }
    }

    public void show() {
        if (shown) {
            return;
        }
        // Set before addView so a second swipe during the animation returns early instead of
        // adding the panel twice.
        shown = true;
        // Values are read again on every open, since brightness, volume and playback may have
        // changed elsewhere.
        refreshStates();
        try {
            windowManager.addView(this, panelParams);
        } catch (Exception ignored) {
        }
        // Vibration on opening is opt-in and off when the preference is missing.
        if (getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("vibration_control", false)) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(20);
            }
        }
        // The panel starts transparent a quarter screen height up and slides down over 300 ms; a
        // hide animation still running will see shown true in its end action and keep the window.
        setAlpha(0);
        setTranslationY(-getResources().getDisplayMetrics().heightPixels / 4f);
        animate().alpha(1).translationY(0).setDuration(300).withEndAction(null).start();
    }

    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        // Closes any open detail first so the next opening starts on the main tiles.
        hideDetail();
        animate().alpha(0).translationY(-getResources().getDisplayMetrics().heightPixels / 4f).setDuration(250)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // A show that began during the 250 ms slide set shown again, so the window
                        // must stay.
                        if (!shown) {
                            try {
                                windowManager.removeView(MusicEvent.this);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }).start();
    }

    /**
     * detailLayout has been filled and added; it fades in over the tiles.
     */
    public void showDetail() {
        detailShown = true;
        detailLayout.setAlpha(0);
        detailLayout.animate().alpha(1).setDuration(250).start();
    }

    public void hideDetail() {
        if (!detailShown) {
            return;
        }
        detailShown = false;
        // Clears the detail's hit targets and views before detaching it, then refreshes so changes
        // made in the detail show on the main tiles.
        detailTiles.clear();
        detailLayout.removeAllViews();
        removeView(detailLayout);
        refreshStates();
    }

    /**
     * The music tile's long press or title: a large copy of it in the detail.
     */
    public void showBigMusic() {
        detailShown = true;
        detailLayout.removeAllViews();
        detailTiles.clear();
        // A view can have only one parent, so detailLayout is added only when it is not already
        // attached.
        if (detailLayout.getParent() == null) {
            addView(detailLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        MusicControlView big = new MusicControlView(getContext());
        // Sharing commandSink makes the big view send its commands to the same place as the small
        // music tile.
        big.setMusicControlResult(musicView.commandSink);
        // The big view's own music action closes the detail instead of opening another.
        big.setShowViewBigMusic(new ItemAction() {
            @Override
            public void onAction() {
                hideDetail();
            }
        });
        big.titleView.setText(musicView.titleView.getText());
        big.artistView.setText(musicView.artistView.getText());
        int min = LauncherUtils.getMinScreenSize(getContext());
        // The big view is 80% by 60% of the smaller screen side, centred.
        LayoutParams params = new LayoutParams(min * 80 / 100, min * 60 / 100);
        params.addRule(CENTER_IN_PARENT);
        detailLayout.addView(big, params);
        // While the detail is open, this big view is the only tile that dispatchTouchEvent can
        // hit.
        detailTiles.add(big);
        showDetail();
    }

    public final BaseMusicView findTile(ArrayList<BaseMusicView> list, float rawX, float rawY) {
        int[] location = new int[2];
        for (BaseMusicView tile : list) {
            // Hidden tiles are skipped, and the first match in list order wins.
            if (!tile.isShown()) {
                continue;
            }
            tile.getLocationOnScreen(location);
            // Screen coordinates are compared with the event's raw coordinates, so nesting depth
            // does not matter; the right and bottom edges are exclusive.
            if (rawX >= location[0] && rawX < location[0] + tile.getWidth() && rawY >= location[1] && rawY < location[1] + tile.getHeight()) {
                return tile;
            }
        }
        return null;
    }

    public final void release() {
        if (pressedTile != null) {
            // Undoes the 0.96 press scale set on ACTION_DOWN.
            pressedTile.animate().scaleX(1).scaleY(1).setDuration(100).start();
        }
        pressedTile = null;
    }

    /**
     * Watches every touch on its way to the tiles: a tap that did not move runs the tile, a long
     * press asks it for its detail. Sliders still get their own drags.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Removes a long-press callback that may still be pending from the previous gesture.
            handler.removeCallbacks(longPressRunnable);
            pressedTile = findTile(detailShown ? detailTiles : tiles, ev.getRawX(), ev.getRawY());
            longPressed = false;
            applied = false;
            moved = false;
            downX = ev.getRawX();
            downY = ev.getRawY();
            if (pressedTile != null) {
                pressedTile.animate().scaleX(0.96f).scaleY(0.96f).setDuration(100).start();
                // Inside a detail a press only scales the tile; no long press is scheduled.
                if (!detailShown) {
                    handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
            }
        } else if (applied) {
            // Children already got a synthetic cancel when the detail opened, so later events go
            // nowhere and the gesture ends here.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                applied = false;
                release();
            }
            return true;
        }
        // Children still see every event, so sliders follow drags and the panel's own click
        // listener still fires.
        boolean result = super.dispatchTouchEvent(ev);
        if (pressedTile == null) {
            return result;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (action == MotionEvent.ACTION_MOVE) {
            // Moving past the slop on either axis cancels the long press and stops the tap from
            // running on UP.
            if (Math.abs(ev.getRawX() - downX) > slop || Math.abs(ev.getRawY() - downY) > slop) {
                moved = true;
                handler.removeCallbacks(longPressRunnable);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(longPressRunnable);
            BaseMusicView tile = pressedTile;
            release();
            // A long press that opened no detail ends with onTouchReleased instead of the tap
            // action.
            if (longPressed) {
                tile.onTouchReleased(this);
            } else if (!moved && !tile.flag) {
                tile.flag = true;
                tile.performPressedAction();
                handler.postDelayed(new FlagResetTask(tile), 300);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture only undoes the press; no action runs.
            handler.removeCallbacks(longPressRunnable);
            release();
        }
        return result;
    }
}
