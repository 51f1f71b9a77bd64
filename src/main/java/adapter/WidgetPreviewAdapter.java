/*
 * Shows preview images of app widget providers and passes the AppWidgetProviderInfo of a tapped
 * preview to a WidgetSelectListener. Each row loads its provider's preview drawable through Glide.
 * The tap reads the provider at the holder's current adapter position from the same list that sets
 * the item count.
 */
package adapter;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.core.picker.appwidget.WidgetPickerDialog;
import app.util.AnimUtils;
import app.widget.picker.WidgetPickerView;
import app.widget.picker.WidgetSelectCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class WidgetPreviewAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference: positions index straight into this list, so it must not change without
     * the adapter being notified.
     */
    public final ArrayList<AppWidgetProviderInfo> widgetInfos;

    public final WidgetSelectListener listener;

    public interface WidgetSelectListener {
        void onWidgetClicked(AppWidgetProviderInfo widget);
    }

    public class WidgetViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;

        public WidgetViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.im_preview);
            previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WidgetPreviewAdapter adapter = getOuter();
                    WidgetSelectListener selectListener = adapter.listener;
                    // The position is read at tap time, so the provider matches the row as it is
                    // currently bound.
                    int position = getAdapterPosition();
                    // The dialog's listener reports the widget to its callback and closes the dialog.
                    selectListener.onWidgetClicked(adapter.widgetInfos.get(position));
                }
            });
        }

        final WidgetPreviewAdapter getOuter() {
            return WidgetPreviewAdapter.this;
        }
    }

    public WidgetPreviewAdapter(ArrayList<AppWidgetProviderInfo> widgetInfos, WidgetSelectListener listener) {
        this.widgetInfos = widgetInfos;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WidgetViewHolder(AnimUtils.inflate(parent, R.layout.item_preview_widget, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WidgetViewHolder widgetViewHolder = (WidgetViewHolder) holder;
        // The context supplies both the display density for loadPreviewImage and the context that
        // call needs. The drawable is built on each bind before Glide receives it as the model.
        Context context = widgetViewHolder.previewImage.getContext();
        // The preview is loaded at the screen's density, and the load is given DiskCacheStrategy.ALL
        // as its cache strategy option.
        com.bumptech.glide.Glide.with(widgetViewHolder.previewImage).asDrawable().load(widgetInfos.get(position).loadPreviewImage(context, context.getResources().getDisplayMetrics().densityDpi)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(widgetViewHolder.previewImage);
    }

    @Override
    public int getItemCount() {
        // The count follows widgetInfos, so an empty list shows no previews.
        return widgetInfos.size();
    }
}
