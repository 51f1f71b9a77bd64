/*
 * Full-screen translucent overlay holding the icon choices for IconChangePage. A centered rounded
 * panel holds a three-column grid of icons from AppIconAdapter, with Cancel and Gallery buttons
 * sharing its bottom edge. Both buttons reach back through listener, which must be an
 * IconChangePage. Cancel only hides the overlay. Gallery also hides it, then asks the page's
 * resultListener, which must be a MainActivity, to start an image chooser with request code 3.
 */
package app.icon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.iconpicker.AppIconAdapter;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.ui.main.MainActivity;

public class IconPickerView extends RelativeLayout implements AppIconAdapter.IconSelectListener {
    public PickerListener listener;

    public IconPickerView(Context context) {
        super(context);
        // swallow clicks so they don't reach the views below
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setBackgroundColor(Color.parseColor("#40000000"));
        int screenW = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout layout = new RelativeLayout(context);
        String colorText = "#eeeeee";
        layout.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor(colorText), screenW / 10));
        // The panel is 77% of the width wide and 7/6 of the width tall: 831 x 1260 px with corner
        // radius 108 on a 1080 px screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(77 * screenW / 100, screenW * 7 / 6);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(layout, layoutParams);
        View midView = new View(context);
        // These ids only need to differ within the panel, so that the RelativeLayout rules can
        // find the views.
        int midId = 1;
        midView.setId(midId);
        // This 1x1 view marks the horizontal center. Cancel ends at its start and Gallery begins
        // at its end, so each MATCH_PARENT button fills one half.
        RelativeLayout.LayoutParams midParams = new RelativeLayout.LayoutParams(1, 1);
        midParams.addRule(CENTER_HORIZONTAL);
        layout.addView(midView, midParams);

        // 3% of the width, 32 px at 1080, placed above and below each button label.
        int padding = 3 * screenW / 100;

        TextView cancelButton = new TextB(context);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IconChangePage changePage = (IconChangePage) listener;
                changePage.hidePicker();
            }
        });
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextColor(getResources().getColor(R.color.tv_cancel));
        // Text size is in raw pixels, width / 28, for example 38 px at 1080.
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenW / 28));
        cancelButton.setGravity(Gravity.CENTER_HORIZONTAL);
        cancelButton.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(ALIGN_PARENT_BOTTOM);
        cancelParams.addRule(START_OF, midView.getId());
        layout.addView(cancelButton, cancelParams);

        TextView galleryButton = new TextB(context);
        int galleryId = 12;
        galleryButton.setId(galleryId);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IconChangePage changePage = (IconChangePage) listener;
                changePage.hidePicker();
                // Throws ClassCastException if the page's resultListener is not a MainActivity.
                MainActivity mainActivity = (MainActivity) changePage.resultListener;
                Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                intentGallery.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
                // The picked image comes back to MainActivity under request code 3.
                mainActivity.startActivityForResult(Intent.createChooser(intentGallery, mainActivity.getString(com.iphonelauncher.launcher.R.string.app_name)), 3);
            }
        });
        galleryButton.setText(R.string.gallery);
        galleryButton.setTextColor(getResources().getColor(R.color.tv_cancel));
        galleryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenW / 28));
        galleryButton.setGravity(Gravity.CENTER_HORIZONTAL);
        galleryButton.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        galleryParams.addRule(ALIGN_PARENT_BOTTOM);
        galleryParams.addRule(END_OF, midView.getId());
        layout.addView(galleryButton, galleryParams);

        int padding2 = screenW / 25;
        RecyclerView iconList = new RecyclerView(context, null);
        iconList.setPadding(padding2, padding2, padding2, padding2);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The grid fills the panel above the Gallery button, which shares its row with Cancel.
        listParams.addRule(ABOVE, galleryButton.getId());
        layout.addView(iconList, listParams);

        iconList.setAdapter(new AppIconAdapter(this));
        // Three columns; orientation 1 is vertical.
        iconList.setLayoutManager(new GridLayoutManager(getContext(), 3, 1, false));
    }

    public void setPickIconResult(PickerListener pickerListener) {
        listener = pickerListener;
    }

    public interface PickerListener {
    }

}
