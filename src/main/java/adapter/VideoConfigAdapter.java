/*
 * Shows a radio list of named values for one video or audio setting and writes the tapped value
 * into the setup activity's config. Binding checks the row whose value equals selectedValue. A tap
 * goes from the listener, cast to VideoListDialog.ConfigListener, to its dialog, and then to that
 * dialog's listener, cast to ActivitySetupVideo.VideoSetupListener. The id of that listener's
 * clickedView picks which config field takes the value. The activity then refreshes its views and
 * the dialog is cancelled.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.NamedValue;
import app.ui.dialog.VideoListDialog;
import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.ui.controlcenter.ActivitySetupVideo;

import java.util.ArrayList;

public class VideoConfigAdapter extends RecyclerView.Adapter {
    public interface VideoConfigListener {

    }

    public class VideoConfigViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;

        public VideoConfigViewHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.rb);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final VideoConfigAdapter videoConfigAdapter = getOuter();
                    // The value is read at the current adapter position, so the tapped row decides
                    // the value, not the row that was checked at bind time.
                    int value = videoConfigAdapter.items.get(VideoConfigViewHolder.this.getAdapterPosition()).value;

                    VideoListDialog.ConfigListener configListener = (VideoListDialog.ConfigListener) videoConfigAdapter.listener;
                    ActivitySetupVideo.VideoSetupListener videoSetupListener = (ActivitySetupVideo.VideoSetupListener) configListener.dialog.listener;

                    // The id of the row that opened the dialog decides the field. For example,
                    // tapping a row with value 30 after opening from ll_frame sets frameRate to
                    // 30. Any other id sets nothing, but the views are still refreshed and the
                    // dialog is still closed.
                    switch (videoSetupListener.clickedView.getId()) {
                        case R.id.ll_bitrate:
                            videoSetupListener.activity.config.bitrateVideo = value;
                            break;
                        case R.id.ll_bitrate_audio:
                            videoSetupListener.activity.config.bitrateAudio = value;
                            break;
                        case R.id.ll_channels:
                            videoSetupListener.activity.config.channels = value;
                            break;
                        case R.id.ll_frame:
                            videoSetupListener.activity.config.frameRate = value;
                            break;
                        case R.id.ll_resolution:
                            videoSetupListener.activity.config.quality = value;
                            break;
                        case R.id.ll_sample_rate:
                            videoSetupListener.activity.config.sampleRate = value;
                            break;
                        default:
                            break;
                    }
                    // The activity's config views are refreshed before cancelling, so the new
                    // value shows once the dialog is gone.
                    videoSetupListener.activity.updateConfigViews();
                    configListener.dialog.cancel();
                }
            });
        }

        final VideoConfigAdapter getOuter() {
            return VideoConfigAdapter.this;
        }
    }

    /**
     * Fixed at construction. Bound rows compare against it, and a tap does not change it but
     * closes the dialog.
     */
    public final int selectedValue;
    public final ArrayList<NamedValue> items;
    public final VideoConfigListener listener;

    public VideoConfigAdapter(int selectedValue, ArrayList<NamedValue> items, VideoConfigListener listener) {
        this.selectedValue = selectedValue;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoConfigViewHolder videoConfigViewHolder = (VideoConfigViewHolder) holder;
        videoConfigViewHolder.radioButton.setText(this.items.get(position).name);
        // Every row whose value equals selectedValue is checked, so repeated values would show
        // more than one checked button.
        videoConfigViewHolder.radioButton.setChecked(this.items.get(position).value == this.selectedValue);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoConfigViewHolder(AnimUtils.inflate(parent, R.layout.item_video_config, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
