/*
 * Fills a RecyclerView with eight clock style previews, each a bitmap that WidgetRenderer draws
 * from the shared clock data, the style size and the row's position. When a view holder is
 * created, it sizes its image from the screen width. Its click handler writes the tapped position
 * into the ColorClockPanel's settings as the style number and asks the panel to redraw its
 * preview. The listener must be a ColorClockPanel.StyleSelect, because the click handler casts it
 * to that type.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.home.panel.ColorClockPanel;
import app.launcher.WidgetRenderer;
import app.util.AnimUtils;
import app.widget.themed.TimeShowWidget;

import com.iphonelauncher.launcher.R;

public class ClockStyleAdapter extends RecyclerView.Adapter {
    public final TimeShowWidget clockData;
    public final int styleSize;

    public interface ClockStyleListener {

    }

    public final ClockStyleListener listener;

    public class ClockStyleViewHolder extends RecyclerView.ViewHolder {
        public ImageView styleImage;

        public ClockStyleViewHolder(View view) {
            super(view);
            styleImage = view.findViewById(R.id.im_clock_style);
            int margin = (int) view.getResources().getDimension(R.dimen._5sdp);

            int width = ClockStyleAdapter.this.styleSize;
            int fullWidth = view.getResources().getDisplayMetrics().widthPixels;
            // With styleSize 2 the height comes from two columns split by four margins, scaled by
            // 512/1107 in integer steps left to right; any other styleSize gives a third of the
            // width left after six margins. For a 1080 px screen and a 10 px margin: (1080 - 40) /
            // 2 = 520, and 520 * 512 / 1107 = 240; the other branch gives (1080 - 60) / 3 = 340.
            int height = width == 2 ?
                    (fullWidth - 4 * margin) / 2 * 512 / 1107 : (fullWidth - 6 * margin) / 3;
            // -1 is MATCH_PARENT, so the width follows the row and only the height is fixed.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
            params.setMargins(margin, margin, margin, 0);
            styleImage.setLayoutParams(params);
            styleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClockStyleAdapter adapter = getOuter();
                    ClockStyleListener styleListener = adapter.listener;
                    int position = getAdapterPosition();
                    ColorClockPanel panel = ((ColorClockPanel.StyleSelect) styleListener).panel;
                    // The adapter position doubles as the style number, so this list can only set
                    // styles 0 to 7.
                    panel.colorClockSettings.style = position;
                    panel.refreshPreview();
                }
            });
        }

        final ClockStyleAdapter getOuter() {
            return ClockStyleAdapter.this;
        }
    }

    public ClockStyleAdapter(TimeShowWidget clockData, int styleSize, ClockStyleListener listener) {
        this.clockData = clockData;
        this.styleSize = styleSize;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClockStyleViewHolder clockStyleViewHolder = (ClockStyleViewHolder) holder;
        clockStyleViewHolder.styleImage.setImageBitmap(
                WidgetRenderer.drawStyledWidget(
                        clockStyleViewHolder.styleImage.getContext(), styleSize, position, clockData));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClockStyleViewHolder(AnimUtils.inflate(parent, R.layout.item_color_clock_style, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed count: one row per style number, each drawn from the position passed to
        // onBindViewHolder.
        return 8;
    }
}
