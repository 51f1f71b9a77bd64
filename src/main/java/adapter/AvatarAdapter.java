/*
 * Shows a grid of avatar choices, read once in the constructor from an "Avatar" folder under the
 * app data directory. An empty string is put at index 0 of avatarPaths, and the adapter adds one
 * more leading row. So position 0 is the add tile, position 1 shows the empty entry as a bundled
 * phone image, and position n ≥ 2 loads avatarPaths[n - 1] through Glide. Clicks go to the
 * listener, which must be a WidgetEditPanel.AvatarHandler. The add tile asks the panel for storage
 * access and opens request 302. Other tiles pass their stored string to onQueryChanged.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.home.panel.WidgetEditPanel;
import app.launcher.LauncherUtils;

import com.bumptech.glide.Glide;
import com.iphonelauncher.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.util.AnimUtils;

public class AvatarAdapter extends RecyclerView.Adapter {
    /**
     * Index 0 always holds the empty-string entry. The avatar file paths follow in the order
     * File.listFiles returned them, which is not guaranteed to be sorted.
     */
    public final ArrayList<String> avatarPaths = new ArrayList<>();
    public final AvatarClickListener listener;

    public interface AvatarClickListener {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AvatarViewHolder(AnimUtils.inflate(viewGroup, R.layout.item_avatar, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
        if (position == 0) {
            avatarViewHolder.avatarImage.setImageResource(R.drawable.ic_add_avatar);
            return;
        }
        int index = position - 1;
        // Only the entry that was inserted empty reaches this branch. It gets the asset image
        // instead of a Glide load.
        if (avatarPaths.get(index).isEmpty()) {
            ImageView imageView = avatarViewHolder.avatarImage;
            imageView.setImageBitmap(LauncherUtils.loadAssetBitmap(imageView.getContext(), "image/im_phone.png"));
            return;
        }
        Glide.with(avatarViewHolder.avatarImage.getContext()).load(this.avatarPaths.get(index)).into(avatarViewHolder.avatarImage);
    }

    @Override
    public int getItemCount() {
        // One extra row for the add tile ahead of every entry in avatarPaths.
        return this.avatarPaths.size() + 1;
    }

    public AvatarAdapter(Context context, AvatarClickListener listener2) {
        this.listener = listener2;
        if (this.avatarPaths.size() > 0) {
            this.avatarPaths.clear();
        }
        File file = new File(LauncherUtils.getAppDataDir(context) + "/Avatar");
        // If the folder is missing it is created, and the list ends up holding only the empty
        // entry.
        if (!file.exists()) {
            file.mkdirs();
        } else {
            File[] listFiles = file.listFiles();
            // listFiles returns null if the directory cannot be read. That case is treated like an
            // empty folder.
            if (listFiles != null && listFiles.length > 0) {
                for (File file2 : listFiles) {
                    this.avatarPaths.add(file2.getPath());
                }
            }
        }
        // Inserted after the scan, so it lands at index 0 and moves every file entry up by one.
        this.avatarPaths.add(0, "");
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;

        public AvatarViewHolder(View view) {
            super(view);
            this.avatarImage = (ImageView) view.findViewById(R.id.im_avatar);
            int dimension = (int) view.getResources().getDimension(R.dimen.pa_rv);
            // Five cells per row, each shrunk by the margin on both sides. For example, a width of
            // 1080 and a dimension of 12 give 216 - 24 = 192 px. Adding the margins of 12 on each
            // side brings it back to 216 per cell.
            int size = (view.getResources().getDisplayMetrics().widthPixels / 5) - (dimension * 2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(dimension, dimension, dimension, dimension);
            ((CardView) view.findViewById(R.id.cv)).setLayoutParams(layoutParams);
            this.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same numbering as onBindViewHolder: position 0 is the add tile, and
                    // position p reads avatarPaths[p - 1].
                    int position = AvatarViewHolder.this.getAdapterPosition();
                    WidgetEditPanel widgetEditPanel;
                    if (position == 0) {
                        WidgetEditPanel.AvatarHandler dialog = (WidgetEditPanel.AvatarHandler) AvatarAdapter.this.listener;
                        Objects.requireNonNull(dialog);
                        widgetEditPanel = dialog.panel;
                    } else {
                        AvatarAdapter avatarAdapter = AvatarAdapter.this;
                        AvatarClickListener avatarClickListener = avatarAdapter.listener;
                        String str = avatarAdapter.avatarPaths.get(position - 1);
                        WidgetEditPanel.AvatarHandler dialog2 = (WidgetEditPanel.AvatarHandler) avatarClickListener;
                        Objects.requireNonNull(dialog2);
                        if (str != null) {
                            dialog2.panel.onQueryChanged(str);
                            return;
                        }
                        widgetEditPanel = dialog2.panel;
                    }
                    // Reached from the add tile. The panel gets request code 302 and the area from
                    // its config's apps.
                    widgetEditPanel.requestStorageAndOpen(302, widgetEditPanel.config.getApps().area());
                }
            });
        }
    }
}
