/*
 * Supplies a grid of preset icons for the icon picker and starts applying the tapped one. The
 * constructor fills iconIds once with two runtime-drawn markers followed by drawable resource ids.
 * onBindViewHolder turns each id into a bitmap or resource image on an IconImageLayout, and the
 * holder's click handler maps the tapped position back to the same id. That id goes to an
 * IconRenderTask on a new thread, so the listener must be an IconPickerView whose own listener is
 * an IconChangePage.
 */
package app.launcher.iconpicker;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.cell.IconImageLayout;
import app.icon.IconChangePage;
import app.icon.IconPickerView;
import app.icon.IconRenderTask;
import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class AppIconAdapter extends RecyclerView.Adapter {

    /**
     * Typed only as a marker here; the click handler casts it to IconPickerView, so any other
     * implementation throws ClassCastException on tap.
     */
    public final IconSelectListener listener;
    /**
     * Binding and clicking both index this list by position, so the two stay in step only while it
     * is left unchanged after construction; markers 1 and 2 must not equal any resource id.
     */
    public final ArrayList<Integer> iconIds;

    public AppIconAdapter(IconSelectListener listener) {
        iconIds = new ArrayList<>();
        this.listener = listener;
        // Ids 1 and 2 are drawn at runtime instead of loaded from resources.
        iconIds.add(1);
        iconIds.add(2);
        iconIds.add(R.drawable.icon_app_launcher);
        iconIds.add(R.drawable.calculator_icon);
        iconIds.add(R.drawable.camera_icon);
        iconIds.add(R.drawable.chrome_icon);
        iconIds.add(R.drawable.compass_icon);
        iconIds.add(R.drawable.contact_icon);
        iconIds.add(R.drawable.drive_icon);
        iconIds.add(R.drawable.dropbox_icon);
        iconIds.add(R.drawable.facebook_icon);
        iconIds.add(R.drawable.flipboard_icon);
        iconIds.add(R.drawable.game_icon);
        iconIds.add(R.drawable.gmail_icon);
        iconIds.add(R.drawable.google_icon);
        iconIds.add(R.drawable.google_maps_icon);
        iconIds.add(R.drawable.google_photos_icon);
        iconIds.add(R.drawable.health_icon);
        iconIds.add(R.drawable.ic_ap_maps);
        iconIds.add(R.drawable.ic_book);
        iconIds.add(R.drawable.ic_deezer);
        iconIds.add(R.drawable.ic_discord);
        iconIds.add(R.drawable.ic_facetime);
        iconIds.add(R.drawable.ic_files);
        iconIds.add(R.drawable.ic_home);
        iconIds.add(R.drawable.ic_message);
        iconIds.add(R.drawable.ic_messenger);
        iconIds.add(R.drawable.ic_mifit);
        iconIds.add(R.drawable.ic_netflix);
        iconIds.add(R.drawable.ic_news);
        iconIds.add(R.drawable.ic_phone);
        iconIds.add(R.drawable.ic_pinterest);
        iconIds.add(R.drawable.ic_podcasts);
        iconIds.add(R.drawable.ic_radio);
        iconIds.add(R.drawable.ic_shazam);
        iconIds.add(R.drawable.ic_stocks);
        iconIds.add(R.drawable.ic_telegram);
        iconIds.add(R.drawable.ic_tik_tok);
        iconIds.add(R.drawable.ic_tips);
        iconIds.add(R.drawable.ic_tv);
        iconIds.add(R.drawable.ic_videos);
        iconIds.add(R.drawable.icon_android);
        iconIds.add(R.drawable.instagram_icon);
        iconIds.add(R.drawable.keep_icon);
        iconIds.add(R.drawable.line_icon);
        iconIds.add(R.drawable.music_icon);
        iconIds.add(R.drawable.notes_icon);
        iconIds.add(R.drawable.photos_icon);
        iconIds.add(R.drawable.safari_icon);
        iconIds.add(R.drawable.settings_icon);
        iconIds.add(R.drawable.snapchat_icon);
        iconIds.add(R.drawable.spotify_icon);
        iconIds.add(R.drawable.store_icon);
        iconIds.add(R.drawable.translate_icon);
        iconIds.add(R.drawable.twitter_icon);
        iconIds.add(R.drawable.uber_icon);
        iconIds.add(R.drawable.viber_icon);
        iconIds.add(R.drawable.voice_memos_icon);
        iconIds.add(R.drawable.whatsapp_icon);
        iconIds.add(R.drawable.youtube_icon);
    }

    @Override
    public int getItemCount() {
        return iconIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(new IconImageLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder vh = (IconViewHolder) holder;
        int it = iconIds.get(position);
        if (it == 1) {
            // The clock is sized to 15% of the screen width in whole pixels; on a 1080-pixel-wide
            // screen s is 162 and the second argument is 162 * 42 / 180 = 37.8.
            int s = vh.icon.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            Bitmap bm = WidgetRenderer.drawClockWithBackground(vh.icon.getContext(),
                    s, s * 42f / 180);
            vh.icon.setIm(bm);
        } else if (it == 2) {
            // Uses the same 15% width as the clock, so both runtime icons come out the same size.
            Bitmap bm = LauncherUtils.drawCalendarIcon(vh.icon.getContext(),
                    vh.icon.getResources().getDisplayMetrics().widthPixels * 15 / 100);
            vh.icon.setIm(bm);
        } else {
            // Every other entry is a drawable resource id passed straight to the view.
            vh.icon.setIm(it);
        }
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public IconImageLayout icon;

        public IconViewHolder(IconImageLayout icon) {
            super(icon);
            this.icon = icon;
            // Set once per holder; because holders are recycled, it reads the current adapter
            // position at click time instead of capturing an id.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IconViewHolder vh = IconViewHolder.this;
                    AppIconAdapter adapter = vh.getAdapter();
                    IconSelectListener listener = adapter.listener;
                    int id = adapter.iconIds.get(vh.getAdapterPosition());
                    IconChangePage page = (IconChangePage) ((IconPickerView) listener).listener;
                    // The picker closes and iconBusy is set before the thread starts, so the page
                    // is already marked busy while the render runs.
                    page.hidePicker();
                    page.iconBusy = true;
                    // Rendering runs off the UI thread; the toast below appears at once and does
                    // not wait for the task to finish.
                    new Thread(new IconRenderTask(page, id)).start();
                    Toast.makeText(page.getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Lets the anonymous click listener reach the outer adapter's listener and id list.
         */
        final AppIconAdapter getAdapter() {
            return AppIconAdapter.this;
        }

    }

    /**
     * Declares no methods; it only types the listener field.
     */
    public interface IconSelectListener {
    }
}
