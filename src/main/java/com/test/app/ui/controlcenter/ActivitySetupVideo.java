/*
 * Loads the saved RecordConfig in onCreate, connects the six setting rows to onClick and fills
 * each row's value text. A click stores the row in current and opens a VideoListDialog with that
 * row's choices from valuesFor and its present value from currentValue. The dialog's adapter
 * writes the pick into config and calls updateConfigViews, which sets the advance flag, saves and
 * redraws. titleOf, currentValue and valuesFor map a row id to its text view, its config field and
 * its choices, and each treats any id it does not know as the channels row.
 */
package com.test.app.ui.controlcenter;

import android.media.CamcorderProfile;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iphonelauncher.launcher.R;

import app.StatusBarActivity;
import app.activity.controlcenter.VideoSetupDialog;
import app.launcher.AppPrefs;
import app.model2.NamedValue;
import app.model2.RecordConfig;
import app.ui.dialog.VideoListDialog;

import java.util.ArrayList;

/**
 * Screen-record setup: each row opens a list of values; a picked value goes into config, which is
 * saved at once under "record" for ScreenRecorder.
 */
public class ActivitySetupVideo extends StatusBarActivity implements View.OnClickListener {

    /**
     * Loaded once in onCreate and changed in place by the list's adapter; every save writes the
     * whole object.
     */
    public RecordConfig config;
    /**
     * The row whose list is open; the last row picked decides the recorder's mode.
     */
    public VideoSetupListener current;

    /**
     * The list dialog's listener: VideoConfigAdapter reads which row opened it and this activity.
     */
    public class VideoSetupListener implements VideoListDialog.VideoDialogListener {
        /**
         * Lets the adapter reach this activity's config and updateConfigViews through the listener
         * it was given.
         */
        public final ActivitySetupVideo activity = ActivitySetupVideo.this;
        public final View clickedView;

        public VideoSetupListener(View clickedView) {
            this.clickedView = clickedView;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(new VideoSetupDialog(this));
        config = AppPrefs.getRecordSettings(this);
        findViewById(R.id.ll_resolution).setOnClickListener(this);
        findViewById(R.id.ll_bitrate).setOnClickListener(this);
        findViewById(R.id.ll_frame).setOnClickListener(this);
        findViewById(R.id.ll_bitrate_audio).setOnClickListener(this);
        findViewById(R.id.ll_sample_rate).setOnClickListener(this);
        findViewById(R.id.ll_channels).setOnClickListener(this);
        showValues();
    }

    @Override
    public void onClick(View view) {
        // Set before the dialog opens, so updateConfigViews later knows which row the pick came
        // from.
        current = new VideoSetupListener(view);
        int id = view.getId();
        ArrayList<NamedValue> items = valuesFor(id);
        // The row's first child is its label, which titles the list.
        String title = ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
        new VideoListDialog(this, currentValue(id), title, items, current).show();
    }

    /**
     * Called by the adapter after it changed one field: a resolution pick records with the simple
     * profile, any encoder value switches the recorder to the advanced values.
     */
    public void updateConfigViews() {
        // With no row picked yet (current null), the simple profile is used. For example, picking
        // 720p sets advance to false, and picking 30 fps afterwards sets it to true.
        config.advance = current != null && current.clickedView.getId() != R.id.ll_resolution;
        // Mode 0 is Context.MODE_PRIVATE.
        getSharedPreferences("sharedpreferences", 0).edit().putString("record", new Gson().toJson(config)).apply();
        showValues();
    }

    public final void showValues() {
        int[] ids = {R.id.ll_resolution, R.id.ll_bitrate, R.id.ll_frame, R.id.ll_bitrate_audio, R.id.ll_sample_rate, R.id.ll_channels};
        for (int id : ids) {
            // The raw number is the fallback when the saved value is not one of the listed
            // choices.
            String name = String.valueOf(currentValue(id));
            for (NamedValue value : valuesFor(id)) {
                // The match is an exact int comparison, and if several choices match, the last one
                // wins.
                if (value.value == currentValue(id)) {
                    name = value.name;
                }
            }
            ((TextView) findViewById(titleOf(id))).setText(name);
        }
    }

    public final int titleOf(int id) {
        if (id == R.id.ll_resolution) return R.id.tv_resolution;
        if (id == R.id.ll_bitrate) return R.id.tv_bitrate;
        if (id == R.id.ll_frame) return R.id.tv_frame;
        if (id == R.id.ll_bitrate_audio) return R.id.tv_bitrate_audio;
        if (id == R.id.ll_sample_rate) return R.id.tv_sample_rate;
        // Any id not listed above falls through to the channels text.
        return R.id.tv_channels;
    }

    public final int currentValue(int id) {
        if (id == R.id.ll_resolution) return config.quality;
        if (id == R.id.ll_bitrate) return config.bitrateVideo;
        if (id == R.id.ll_frame) return config.frameRate;
        if (id == R.id.ll_bitrate_audio) return config.bitrateAudio;
        if (id == R.id.ll_sample_rate) return config.sampleRate;
        return config.channels;
    }

    public final ArrayList<NamedValue> valuesFor(int id) {
        ArrayList<NamedValue> list = new ArrayList<>();
        if (id == R.id.ll_resolution) {
            list.add(new NamedValue("480p", CamcorderProfile.QUALITY_480P));
            list.add(new NamedValue("720p", CamcorderProfile.QUALITY_720P));
            list.add(new NamedValue("1080p", CamcorderProfile.QUALITY_1080P));
            list.add(new NamedValue("High", CamcorderProfile.QUALITY_HIGH));
        } else if (id == R.id.ll_bitrate) {
            for (int mbps : new int[]{1000000, 2500000, 5000000, 8000000, 12000000}) {
                // Integer division followed by a float step keeps one decimal: 2500000 / 100000 =
                // 25, and 25 / 10f = 2.5, giving "2.5 Mbps"; 1000000 gives "1.0 Mbps".
                list.add(new NamedValue(mbps / 100000 / 10f + " Mbps", mbps));
            }
        } else if (id == R.id.ll_frame) {
            for (int fps : new int[]{24, 30, 60}) {
                list.add(new NamedValue(fps + " fps", fps));
            }
        } else if (id == R.id.ll_bitrate_audio) {
            for (int bps : new int[]{64000, 128000, 160000, 192000, 320000}) {
                // For example, 128000 / 1000 gives "128 kbps".
                list.add(new NamedValue(bps / 1000 + " kbps", bps));
            }
        } else if (id == R.id.ll_sample_rate) {
            for (int hz : new int[]{8000, 16000, 22050, 44100, 48000}) {
                list.add(new NamedValue(hz + " Hz", hz));
            }
        } else {
            // The stored value is the channel count.
            list.add(new NamedValue("Mono", 1));
            list.add(new NamedValue("Stereo", 2));
        }
        return list;
    }
}
