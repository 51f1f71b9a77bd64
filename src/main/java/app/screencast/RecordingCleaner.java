/*
 * Deletes the output of a ScreenRecorder. It uses the MediaStore entry when one was inserted and
 * otherwise the plain file path; when neither is set it does nothing.
 */
package app.screencast;

import java.io.File;

public class RecordingCleaner implements Runnable {

    public final ScreenRecorder recorder;

    public RecordingCleaner(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        if (recorder.contentUri != null) {
            recorder.context.getContentResolver().delete(recorder.contentUri, null, null);
        } else if (recorder.outputPath != null) {
            new File(recorder.outputPath).delete();
        }
    }

}
