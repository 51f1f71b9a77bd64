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

/**
 * Shows widget preview images; a tap closes the picker dialog and adds the chosen widget.
 */
public class WidgetPreviewAdapter extends RecyclerView.Adapter {
    public final ArrayList<AppWidgetProviderInfo> widgetInfos;

    public final WidgetSelectListener listener;

    public interface WidgetSelectListener {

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
                    int position = getAdapterPosition();
                    // The listener must be a WidgetPickerDialog.PickerSelectListener, and the
                    // dialog's picked listener must be a WidgetSelectCallback; any other type
                    // throws ClassCastException.
                    WidgetPickerDialog.PickerSelectListener pickerListener = (WidgetPickerDialog.PickerSelectListener) selectListener;
                    // The dialog is cancelled first, then its fields are still read to find the
                    // widget and its target.
                    pickerListener.dialog.cancel();
                    WidgetPickerDialog dialog = pickerListener.dialog;
                    WidgetPickerDialog.WidgetPickedListener pickedListener = dialog.pickedListener;
                    // The widget is read from the dialog's own widget group, not from widgetInfos,
                    // so the two lists must keep the same order.
                    AppWidgetProviderInfo info = dialog.widgetGroup.widgets.get(position);
                    WidgetSelectCallback selectCallback = (WidgetSelectCallback) pickedListener;
                    WidgetPickerView.addWidget(selectCallback.source.owner, selectCallback.target, info);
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
        Context context = widgetViewHolder.previewImage.getContext();
        // The preview is loaded at the screen's density, and the load is given DiskCacheStrategy.ALL
        // as its cache strategy option.
        com.bumptech.glide.Glide.with(widgetViewHolder.previewImage).asDrawable().load(widgetInfos.get(position).loadPreviewImage(context, context.getResources().getDisplayMetrics().densityDpi)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(widgetViewHolder.previewImage);
    }

    @Override
    public int getItemCount() {
        return widgetInfos.size();
    }
}
