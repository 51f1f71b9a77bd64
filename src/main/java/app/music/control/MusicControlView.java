/*
 * Builds a music-control panel with a bottom row of three equal-width image buttons and a centered
 * title/artist block above it. Each button and the info block records itself in pressedView when
 * touched. performPressedAction later reads that view's id and either sends a command string
 * through commandSink or asks bigMusicHost to act. Both collaborators are injected through the two
 * setters and must be set before any touch is handled.
 */
package app.music.control;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.launcher.LauncherUtils;
import app.launcher.folder.listener.FolderResultListener;
import app.ui.MusicEvent;
import app.ui.MusicEvent.ItemAction;
import app.ui.panel.BaseMusicView;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;
import com.test.app.service.ServiceControl;

public class MusicControlView extends BaseMusicView {

    /**
     * Declares no methods; any listener stored as bigMusicHost is cast to MusicEvent.ItemAction
     * before use, so it must implement that interface too.
     */
    public interface ActionListener {
    }

    public final ImageView playButton;
    public final TextB titleView;
    public final TextM artistView;

    /**
     * Cast to ServiceControl.PlaybackControl when a button action runs, so the object passed to
     * setMusicControlResult must implement it.
     */
    public FolderResultListener commandSink;
    public ActionListener bigMusicHost;
    public int selectedIndex;
    /**
     * Written by every touch listener and cleared by onTouchReleased and performPressedAction, so
     * it holds at most one pending target.
     */
    public View pressedView;
    
    public MusicControlView(Context context) {
        super(context);

        // Sizes scale with the shorter screen side; for min = 1000 the row height h is 140 px and
        // the padding is 40 px.
        final int min = LauncherUtils.getMinScreenSize(context);
        final int h = min * 14 / 100;
        final int padding = min * 4 / 100;

        LinearLayout layoutControl = new LinearLayout(context);
        layoutControl.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        // The control row is pinned to the bottom edge, lifted by min / 25 (40 px when min =
        // 1000).
        lp.setMargins(0, 0, 0, min / 25);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(layoutControl, lp);
        var preIcon = new ImageView(context);
        // Ids 124 to 127 are the keys performPressedAction switches on; changing one here means
        // changing its case too.
        preIcon.setId(124);
        preIcon.setPadding(padding, padding, padding, padding);
        preIcon.setImageResource(R.drawable.ic_pre);
        preIcon.setColorFilter(Color.WHITE);
        // Returning false leaves the event unconsumed; the listener only records which view was
        // touched.
        preIcon.setOnTouchListener((v, event) -> {
            pressedView = v;
            return false;
        });
        layoutControl.addView(preIcon, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        playButton = new ImageView(context);
        playButton.setId(125);
        playButton.setPadding(padding, padding, padding, padding);
        playButton.setImageResource(R.drawable.ic_play);
        playButton.setColorFilter(Color.WHITE);
        playButton.setOnTouchListener((v, event) -> {
            pressedView = v;
            return false;
        });
        layoutControl.addView(playButton, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        var nextIcon = new ImageView(context);
        nextIcon.setId(126);
        nextIcon.setPadding(padding, padding, padding, padding);
        nextIcon.setImageResource(R.drawable.ic_next_black);
        nextIcon.setColorFilter(Color.WHITE);
        nextIcon.setOnTouchListener((v, event) -> {
            pressedView = v;
            return false;
        });
        layoutControl.addView(nextIcon, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        LinearLayout layoutInfo = new LinearLayout(context);
        layoutInfo.setId(127);
        layoutInfo.setOnTouchListener((v, event) -> {
            pressedView = v;
            return false;
        });
        layoutInfo.setOrientation(LinearLayout.VERTICAL);
        layoutInfo.setGravity(Gravity.CENTER);
        layoutInfo.setPadding(padding, 0, padding, 0);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The bottom margin of h keeps the info block clear of the control row's height.
        lp.setMargins(0, 0, 0, h);
        addView(layoutInfo, lp);
        titleView = new TextB(context);
        titleView.setText(R.string.unknown);
        // For min = 1000 this gives 37.8 px, slightly larger than the artist's 37.5 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * 3.78F / 100);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setSingleLine();
        // Marquee truncation works together with the single-line setting just above.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        layoutInfo.addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        artistView = new TextM(context);
        artistView.setText(R.string.unknown);
        artistView.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * 3.75F / 100);
        artistView.setTextColor(0xFFFFFFFF);
        artistView.setSingleLine();
        artistView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        layoutInfo.addView(artistView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears pressedView before calling the host, so a performPressedAction that follows does
     * nothing. Throws if bigMusicHost is null or does not implement ItemAction.
     */
    @Override
    public boolean onTouchReleased(MusicEvent e) {
        pressedView = null;
        ((ItemAction) bigMusicHost).onAction();
        return true;
    }

    public void setMusicControlResult(FolderResultListener folderResultListener) {
        this.commandSink = folderResultListener;
    }

    public void setShowViewBigMusic(ActionListener actionListener) {
        this.bigMusicHost = actionListener;
    }

    // Runs the action of the view that was last touched: previous, play, next or the info area.
    @Override
    public void performPressedAction() {
        // With no recorded view, the method only clears the field.
        if (this.pressedView != null) {
            switch (this.pressedView.getId()) {
                case 124:
                    ((ServiceControl.PlaybackControl) this.commandSink).sendCommand("data_pre");
                    break;
                case 125:
                    ((ServiceControl.PlaybackControl) this.commandSink).sendCommand("data_play");
                    break;
                case 126:
                    ((ServiceControl.PlaybackControl) this.commandSink).sendCommand("data_nex");
                    break;
                case 127:
                    ((ItemAction) this.bigMusicHost).onAction();
                    break;
                default:
                    break;
            }
        }
        // Clearing on every path means each touch triggers its action at most once.
        this.pressedView = null;
    }
}
