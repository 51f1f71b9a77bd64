/*
 * Records the screen to a video. start sizes the video from saved sizes and the orientation, picks
 * an output location, configures a MediaRecorder from saved record settings, and feeds it through
 * a virtual display that mirrors the screen onto the recorder's surface. On API 29 and up the
 * output is a MediaStore entry under Movies/RecordScreen. Below that, or when that entry's
 * descriptor can't be used, chooseOutputFile builds a timestamped path under DCIM/RecordScreen.
 * outputPath and contentUri tell RecordingCleaner what to delete, and isRecording is set only once
 * recording has begun.
 */
package app.screencast;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.AudioSource;
import android.media.MediaRecorder.OutputFormat;
import android.media.MediaRecorder.VideoEncoder;
import android.media.MediaRecorder.VideoSource;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import app.util.AppUtils;
import app.launcher.AppPrefs;
import app.model2.RecordConfig;
import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;

import java.io.File;
import java.io.FileDescriptor;

public class ScreenRecorder {

    public final Context context;
    public final CaptureCallback listener;
    public boolean isRecording;
    public MediaRecorder mediaRecorder;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public int width;
    public int height;

    public String outputPath;
    public Uri contentUri;


    public ScreenRecorder(Context context, CaptureCallback listener) {
        this.context = context;
        this.listener = listener;
    }




    public void start(MediaProjection mediaProjection, boolean landscape) {
        AppUtils.warmUp(context);
        this.mediaProjection = mediaProjection;
        int[] sizes = AppPrefs.getSavedSizes(context);
        if (landscape) {
            width = sizes[0];
            height = sizes[1];
        } else {
            width = sizes[1];
            height = sizes[0];
        }
        mediaRecorder = new MediaRecorder();
        // Both locations are cleared first, so a previous recording's output never carries over
        // into this one or into RecordingCleaner.
        if (contentUri != null) {
            contentUri = null;
        }
        if (outputPath != null) {
            outputPath = null;
        }

        RecordConfig rs;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String name = AnimUtils.newBuilder("video_").append(System.currentTimeMillis()).toString();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + File.separator + "RecordScreen");
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            contentUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            chooseOutputFile();
        }

        int videoBitRate, videoFrameRate;
        rs = AppPrefs.getRecordSettings(context);
        // Basic mode takes bitrate and frame rate from a CamcorderProfile for the saved quality
        // and writes 3GP with AMR-NB audio. Advanced mode uses the saved values directly and
        // writes MPEG-4 with AAC audio.
        if (!rs.advance) {
            CamcorderProfile camcorderProfile;
            try {
                camcorderProfile = CamcorderProfile.get(rs.quality);
            } catch (RuntimeException e) {
                camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            }
            if (rs.enableAudio) {
                // MediaRecorder needs its sources set before the output format and its encoders
                // after it, so this order must be kept in both branches.
                mediaRecorder.setAudioSource(AudioSource.MIC);
            }
            mediaRecorder.setVideoSource(VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(OutputFormat.THREE_GPP);
            mediaRecorder.setVideoEncoder(VideoEncoder.H264);
            if (rs.enableAudio) {
                mediaRecorder.setAudioEncoder(AudioEncoder.AMR_NB);
            }
            videoBitRate = camcorderProfile.videoBitRate;
            videoFrameRate = camcorderProfile.videoFrameRate;

            mediaRecorder.setVideoEncodingBitRate(videoBitRate);
            mediaRecorder.setVideoFrameRate(videoFrameRate);

        } else {
            if (rs.enableAudio) {
                mediaRecorder.setAudioSource(AudioSource.MIC);
                mediaRecorder.setAudioChannels(rs.channels);
            }
            mediaRecorder.setVideoSource(VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(VideoEncoder.H264);
            mediaRecorder.setVideoEncodingBitRate(rs.bitrateVideo);
            mediaRecorder.setVideoFrameRate(rs.frameRate);


            if (rs.enableAudio) {
                mediaRecorder.setAudioEncoder(AudioEncoder.AAC);
                mediaRecorder.setAudioEncodingBitRate(rs.bitrateAudio);
                mediaRecorder.setAudioSamplingRate(rs.sampleRate);
            }
        }
        // Uses the same width and height as the virtual display created below.
        mediaRecorder.setVideoSize(width, height);

        boolean outputSet = false;

        // The MediaStore entry is opened read-write and its descriptor given to the recorder. If
        // opening throws, chooseOutputFile sets outputPath and outputSet stays false, so the check
        // below writes to that path.
        if (contentUri != null) {
            try {
                ParcelFileDescriptor parcelFileDescriptor = this.context.getContentResolver().openFileDescriptor(contentUri, "rw");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                if (fileDescriptor != null) {
                    mediaRecorder.setOutputFile(fileDescriptor);
                    outputSet = true;
                } else {
                    // No descriptor from MediaStore: fall back to a file in DCIM
                    chooseOutputFile();
                    mediaRecorder.setOutputFile(outputPath);
                    outputSet = true;
                }
            } catch (Exception e) {
                chooseOutputFile();
            }
        }
        if (!outputSet) {
            mediaRecorder.setOutputFile(outputPath);
        }

        try {
            // A failed prepare shows a toast and stops here; the following steps are skipped.
            mediaRecorder.prepare();
        } catch (Exception e) {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            mediaRecorder.release();
            return;
        }


        // The display is created only after prepare succeeds, because the recorder's surface is
        // usable only after prepare. Auto-mirror copies the default display, and the null callback
        // and handler mean no display events are delivered.
        virtualDisplay = mediaProjection.createVirtualDisplay(
                ScreenRecorder.class.getSimpleName(),
                width, height, context.getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null
        );


        mediaRecorder.start();
        // isRecording becomes true only here, after start returns; a failed prepare leaves it
        // unchanged.
        isRecording = true;
    }

    /**
     * Sets outputPath to DCIM/RecordScreen/video_<millis>.mp4, creating the folder with a
     * single-level mkdir if it is missing. When external storage isn't mounted or mkdir fails, it
     * shows a toast and leaves outputPath as it was.
     */
    public final void chooseOutputFile() {

        StringBuilder dcimPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        String textBD = AnimUtils.appendAll(dcimPath, File.separator, "RecordScreen");


        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, R.string.error_sd, Toast.LENGTH_SHORT).show();
        } else {
            File videoDir = new File(textBD);
            boolean success = true;
            if (!videoDir.exists()) {
                success = videoDir.mkdir();
            }
            if (success) {
                String prefix = "video_";
                String videoName = prefix + System.currentTimeMillis();
                outputPath = textBD + File.separator + videoName + ".mp4";
            } else {
                Toast.makeText(context, R.string.error_record, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
