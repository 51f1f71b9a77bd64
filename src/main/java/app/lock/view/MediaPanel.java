/*
 * Builds a lock-screen media card entirely in code: album art with a small badge, a text column
 * beside it, a seek slider with elapsed and remaining labels, previous/play/next buttons and a
 * volume row, all sized as percentages of the smaller screen dimension. Taps, seeks and
 * updateMedia all cast callback to PlaybackControl to fetch the playing MediaController, send
 * actions or seek, so callback must hold such an object before any of them happen. updateMedia
 * copies metadata and position into the views and shows or hides the card, and updateTime derives
 * both time labels from the seek slider. setTheme swaps light and dark colors and is first applied
 * at the end of the constructor.
 */
package app.lock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.home.widget.IosTextView;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.lock.MediaCallback;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;
import com.test.app.service.ServiceControl.PlaybackControl;

public class MediaPanel extends RelativeLayout {

    public int lastState = -10;

    public final ImageView albumArt;
    public final ImageView albumBadge;
    public final TextM titleText;
    public final IosTextView subtitleText;
    public final TextM artistText;
    public final ProgressSlider progressSlider;

    public final TextM elapsedText;
    public final TextM remainingText;
    public final ImageView playButton;
    public final ImageView nextButton;
    public final ImageView prevButton;
    public final ImageView volumeDownIcon;
    public final ImageView volumeUpIcon;
    public final ProgressSlider volumeSlider;
    public final AudioManager audioManager;
    public MediaCallback callback;

    @SuppressLint("WrongConstant")
    public MediaPanel(Context context) {
        super(context);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Every size below is a percentage of this value; at 1080 px, defMargin is (int) 46.44 =
        // 46 and btnSize is (int) 288.36 = 288.
        int screenSize = LauncherUtils.getMinScreenSize(context);
        int defMargin = (int) ((4.3f * screenSize) / 100);
        int btnSize = (int) ((26.7f * screenSize) / 100);

        albumArt = new ImageView(context);
        // Explicit ids let the RelativeLayout rules below anchor views to one another, and the
        // slider listener tells its two sources apart by id, so ids 990 to 996 must stay distinct.
        albumArt.setId(990);
        albumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams rlp = new LayoutParams(btnSize, btnSize);
        // The bottom margin is shortened by 1.5% of the screen, so at 1080 px it is 46 − 16 = 30,
        // bringing the seek slider closer to the art.
        rlp.setMargins(defMargin, defMargin, defMargin, defMargin - (int) ((1.5f * screenSize) / 100));
        addView(albumArt, rlp);

        albumBadge = new ImageView(context);
        rlp = new LayoutParams(defMargin, defMargin);
        // Pinned to the art's bottom-end corner and inset by screenSize/48 (22 px at 1080), so the
        // badge sits inside the artwork.
        rlp.addRule(ALIGN_BOTTOM, albumArt.getId());
        rlp.addRule(ALIGN_END, albumArt.getId());
        rlp.setMargins(0, 0, screenSize / 48, screenSize / 48);
        addView(albumBadge, rlp);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // END_OF plus ALIGN_TOP and ALIGN_BOTTOM make the column exactly as tall as the art, so
        // CENTER_VERTICAL centers the text lines against it.
        rlp.addRule(END_OF, albumArt.getId());
        rlp.addRule(ALIGN_TOP, albumArt.getId());
        rlp.addRule(ALIGN_BOTTOM, albumArt.getId());
        rlp.setMargins(0, 0, defMargin, 0);
        addView(ll, rlp);

        titleText = new TextM(context);
        titleText.setSingleLine();
        // Shows the app name until updateMedia writes a track title.
        titleText.setText(R.string.app_name);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.7f * screenSize) / 100f);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 0, screenSize / 150);
        ll.addView(titleText, llp);

        artistText = new TextM(context);
        artistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4.1f * screenSize) / 100f);
        artistText.setSingleLine();
        artistText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ll.addView(artistText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        subtitleText = new IosTextView(context);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4f * screenSize) / 100f);
        subtitleText.setSingleLine();
        subtitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ll.addView(subtitleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        progressSlider = new ProgressSlider(context);
        progressSlider.setId(991);
        rlp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ((6.5f * screenSize) / 100));
        rlp.setMargins(defMargin, 0, defMargin, 0);
        rlp.addRule(RelativeLayout.BELOW, albumArt.getId());
        addView(progressSlider, rlp);

        elapsedText = new TextM(context);
        elapsedText.setId(992);
        elapsedText.setSingleLine();
        elapsedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.7f * screenSize) / 100);
        rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, progressSlider.getId());
        rlp.addRule(ALIGN_START, progressSlider.getId());
        // A negative top margin of screenSize/150 (−7 px at 1080) pulls the label up toward the
        // slider.
        rlp.setMargins(0, -screenSize / 150, 0, 0);
        addView(elapsedText, rlp);

        remainingText = new TextM(context);
        remainingText.setSingleLine();
        remainingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.7f * screenSize) / 100);
        rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, progressSlider.getId());
        // Aligned to the slider's end edge while the elapsed label takes its start edge, so the
        // two labels bracket the bar.
        rlp.addRule(ALIGN_END, progressSlider.getId());
        rlp.setMargins(0, -screenSize / 150, 0, 0);
        addView(remainingText, rlp);

        playButton = new ImageView(context);
        playButton.setId(993);
        // All three buttons route to onClick, which tells them apart by id.
        playButton.setOnClickListener(this::onClick);
        playButton.setImageResource(com.iphonelauncher.launcher.R.drawable.ic_play);
        int mediaCtrlBtnSize = (int) ((9.2f * screenSize) / 100);
        rlp = new LayoutParams(mediaCtrlBtnSize, mediaCtrlBtnSize);
        rlp.addRule(RelativeLayout.BELOW, elapsedText.getId());
        rlp.setMargins(0, (3 * screenSize) / 100, 0, 0);
        rlp.addRule(CENTER_HORIZONTAL);
        addView(playButton, rlp);

        prevButton = new ImageView(context);
        prevButton.setId(994);
        prevButton.setOnClickListener(this::onClick);
        prevButton.setImageResource(com.iphonelauncher.launcher.R.drawable.ic_pre);
        rlp = new LayoutParams(mediaCtrlBtnSize, mediaCtrlBtnSize);
        rlp.addRule(ALIGN_TOP, playButton.getId());
        // START_OF and END_OF keep previous and next on either side of play, ALIGN_TOP keeps them
        // on its row, and the 16.2% margin (174 px at 1080) spaces both out by the same amount.
        rlp.addRule(START_OF, playButton.getId());
        int margin = (int) ((16.2f * screenSize) / 100);
        rlp.setMargins(0, 0, margin, 0);
        addView(prevButton, rlp);

        nextButton = new ImageView(context);
        nextButton.setId(995);
        nextButton.setOnClickListener(this::onClick);
        nextButton.setImageResource(com.iphonelauncher.launcher.R.drawable.ic_next_black);
        rlp = new LayoutParams(mediaCtrlBtnSize, mediaCtrlBtnSize);
        rlp.addRule(ALIGN_TOP, playButton.getId());
        rlp.addRule(END_OF, playButton.getId());
        rlp.setMargins(margin, 0, 0, 0);
        addView(nextButton, rlp);

        LinearLayout volumeLayout = new LinearLayout(context);
        volumeLayout.setOrientation(LinearLayout.HORIZONTAL);
        volumeLayout.setGravity(Gravity.CENTER_VERTICAL);
        rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.BELOW, playButton.getId());
        rlp.setMargins(defMargin, 0, defMargin, 0);
        addView(volumeLayout, rlp);

        // Icons are squares of 8.4% of the screen; at 1080 px that is 90, giving l = 22 and r =
        // 11, so each icon has extra padding on its outer side.
        int widgetSize = (int) (8.4F * screenSize / 100f);
        volumeDownIcon = new ImageView(context);
        volumeDownIcon.setImageResource(com.iphonelauncher.launcher.R.drawable.ic_volume_down);
        int l = widgetSize / 4;
        int r = widgetSize / 8;
        volumeDownIcon.setPadding(l, r, r, r);
        volumeLayout.addView(volumeDownIcon, widgetSize, widgetSize);

        volumeSlider = new ProgressSlider(context);
        volumeSlider.initVolume();
        volumeSlider.setId(996);
        // Zero width with weight 1 makes the volume slider fill all space left between the two
        // fixed-size icons.
        volumeLayout.addView(volumeSlider, new LinearLayout.LayoutParams(0, (int) (11.4f * screenSize / 100), 1));

        volumeUpIcon = new ImageView(context);
        volumeUpIcon.setImageResource(com.iphonelauncher.launcher.R.drawable.ic_volume_up);
        volumeUpIcon.setPadding(r, r, l, r);
        volumeLayout.addView(volumeUpIcon, widgetSize, widgetSize);

        // One listener serves both sliders, so each callback checks the source id: progress
        // changes act only for the volume slider, seek events only for the playback slider.
        ProgressSlider.OnSliderChangeListener listener = new ProgressSlider.OnSliderChangeListener() {
            @Override
            public void onProgressChanged(View view, long progress) {
                if (view.getId() == volumeSlider.getId()) {
                    // Applies the slider value directly as the music stream's volume index; flags
                    // 0 means the system volume UI is not shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volumeSlider.getProgress(), 0);
                }
            }

            @Override
            public void onSeekChanged(ProgressSlider view) {
                if (view.getId() == progressSlider.getId())
                    ((PlaybackControl) callback).seekTo(progressSlider.getProgress());
            }
        };
        progressSlider.setOnSeekBarChange(listener);
        volumeSlider.setOnSeekBarChange(listener);

        // Must come after every view field is assigned, since setTheme recolors all of them.
        setTheme(AppPrefs.isLauncherThemeEnabled(context));
    }


    public final void updateTime() {
        // Both labels are read from the slider, so progress and max must be updated first; with
        // max 200000 and progress 65000, elapsed formats 65000 and remaining formats 135000.
        elapsedText.setText(LauncherUtils.formatDuration(progressSlider.getProgress(), false));
        remainingText.setText(LauncherUtils.formatDuration(progressSlider.getMax() - progressSlider.getProgress(), true));
    }

    /**
     * Fed like the control centre's music tile: the first active media session, asked for each
     * time the lock screen comes down. With no session left the card hides.
     */
    public void updateMedia() {
        // A null controller hides the card and returns before any metadata is read.
        MediaController controller = ((PlaybackControl) callback).getPlayingController();
        if (controller == null) {
            setVisibility(GONE);
            return;
        }
        MediaMetadata metadata = controller.getMetadata();
        // With no metadata, title, artist and slider max keep their previous values and only the
        // position is refreshed.
        if (metadata != null) {
            titleText.setText(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
            artistText.setText(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
            progressSlider.setMax(metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
        }
        PlaybackState state = controller.getPlaybackState();
        // A missing playback state resets progress to 0 rather than keeping the old position.
        progressSlider.setProgress(state == null ? 0 : state.getPosition());
        // Refreshes the labels from the new progress and max before the card is made visible.
        updateTime();
        setVisibility(VISIBLE);
    }

    public void onClick(View v) {
        // previous / next by id, anything else toggles play
        String component = v.getId() == prevButton.getId() ? "data_pre" : (v.getId() == nextButton.getId() ?
                "data_nex" : "data_play");
        ((PlaybackControl) callback).sendMediaAction(component);
    }

    public void setTheme(boolean isLightEnable) {
        int screenSize = LauncherUtils.getMinScreenSize(getContext());
        // Light mode clears the color filters so the icon drawables show their own colors, while
        // dark mode tints them white; the secondary labels use translucent ARGB colors in both.
        if (isLightEnable) {
            // The corner radius is 18% of the screen, 194 px at 1080.
            setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#dcefefef"), (screenSize * 18) / 100));
            titleText.setTextColor(Color.parseColor("#65000000"));
            artistText.setTextColor(Color.BLACK);
            subtitleText.setTextColor(Color.BLACK);
            elapsedText.setTextColor(Color.parseColor("#55000000"));
            remainingText.setTextColor(Color.parseColor("#55000000"));

            playButton.clearColorFilter();
            prevButton.clearColorFilter();
            nextButton.clearColorFilter();
            volumeDownIcon.clearColorFilter();
            volumeUpIcon.clearColorFilter();
        } else {
            setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#ec222222"), (screenSize * 18) / 100));
            titleText.setTextColor(Color.parseColor("#65ffffff"));
            artistText.setTextColor(Color.WHITE);
            subtitleText.setTextColor(Color.WHITE);
            elapsedText.setTextColor(Color.parseColor("#55ffffff"));
            remainingText.setTextColor(Color.parseColor("#55ffffff"));

            playButton.setColorFilter(Color.WHITE);
            prevButton.setColorFilter(Color.WHITE);
            nextButton.setColorFilter(Color.WHITE);
            volumeDownIcon.setColorFilter(Color.WHITE);
            volumeUpIcon.setColorFilter(Color.WHITE);
        }
        // Both sliders get the same flag so their styling follows the card.
        progressSlider.setTheme(isLightEnable);
        volumeSlider.setTheme(isLightEnable);
    }
}
