/*
 * Shows a cancelable dialog for one widget provider group, with the group host's icon and label at
 * the top and a horizontal list of the group's widget previews below. Tapping a preview passes
 * that provider to the callback and then dismisses the dialog. The cancel label or the back key
 * cancel the dialog without calling the callback. The views are found and bound in onCreate, so
 * the group and callback must be supplied at construction.
 */
package app.launcher.core.picker.appwidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WidgetPreviewAdapter;
import app.ui.dialog.BaseDialog;
import launcher.ui.widget.WidgetProviderGroup;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import java.util.ArrayList;

public class WidgetPickerDialog extends BaseDialog {

    /**
     * Receives the provider the user tapped; it is called once per pick, just before the dialog
     * dismisses.
     */
    public interface WidgetPickerCallback {
        void onWidgetPicked(AppWidgetProviderInfo providerInfo);
    }

    public final WidgetProviderGroup item;
    public final WidgetPickerCallback callback;

    public WidgetPickerDialog(Context context, WidgetProviderGroup item, WidgetPickerCallback callback) {
        super(context);
        this.item = item;
        this.callback = callback;
        setCancelable(true);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_widget);
        ((LinearLayout)this.findViewById(R.id.ll)).setBackground(LauncherUtils.createScreenRoundedDrawable(this.getContext(), Color.parseColor("#eaffffff")));
        this.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WidgetPickerDialog.this.cancel();
            }
        });

        ImageView imageView = (ImageView)this.findViewById(R.id.im_icon);
        // The icon size is 12.5% of the screen width; for example, 1080 px gives 12.5 * 1080 / 100
        // = 135 px.
        LauncherUtils.bindIcon(imageView, this.item.host, (int)(12.5F * (float)this.getContext().getResources().getDisplayMetrics().widthPixels / 100.0F));
        TextM nameView = (TextM)this.findViewById(R.id.tv_name);
        nameView.setText(this.item.host.label);
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.rv_preview);
        ArrayList<AppWidgetProviderInfo> providerInfos = this.item.providers;
        WidgetPreviewAdapter.WidgetSelectListener selectListener = new WidgetPreviewAdapter.WidgetSelectListener() {
        	public void onWidgetClicked(AppWidgetProviderInfo widget) {
        		// The callback runs before dismiss, so it still sees the dialog showing.
        		WidgetPickerDialog.this.callback.onWidgetPicked(widget);
        		WidgetPickerDialog.this.dismiss();
        	}
        };
        recyclerView.setAdapter(new WidgetPreviewAdapter(providerInfos, selectListener));
        // Orientation 0 lays the previews out horizontally, and false keeps them in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
    }
}
