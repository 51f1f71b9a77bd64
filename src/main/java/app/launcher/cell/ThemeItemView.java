/*
 * Builds a vertical column for one theme choice: a portrait preview image, a label and a selection
 * marker beneath it. bindTheme sets the label from a string resource and loads the preview
 * drawable through Glide, and setImChoose swaps the marker between its chosen and not-chosen
 * drawables.
 */
package app.launcher.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ThemeItemView extends LinearLayout {

    public final ImageView imageView;
    public final TextM tvLabel;
    public final ImageView imChoose;

    @SuppressLint("WrongConstant")
    public ThemeItemView(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Spacing unit of 1080 / 30 = 36 pixels on a 1080-pixel screen, used for the column
        // padding and the gaps between children.
        int mw = dm.widthPixels / 30;
        this.setPadding(0, mw, 0, mw);
        this.setOrientation(LinearLayout.VERTICAL);
        // The preview, label and marker are centred in the column.
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // icon
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.im_bg_def);
        int size = dm.widthPixels * 3 / 10;
        // Width 324 and height 324 * 1920 / 1080 = 576 on a 1080-pixel screen.
        addView(imageView, size, size * 1920 / 1080);

        // label
        tvLabel = new TextM(context);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 3.4f / 100);
        tvLabel.setTextColor(Color.parseColor("#ababab"));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, mw, 0, 0);
        addView(tvLabel, params);
        // choose theme
        imChoose = new ImageView(context);
        imChoose.setImageResource(R.drawable.ic_choose_theme);
        // The marker is a square one twentieth of the width, 54 pixels at 1080.
        params = new LayoutParams(dm.widthPixels /20, dm.widthPixels /20);
        params.setMargins(0, mw, 0, mw);
        addView(imChoose, params);
    }

    /**
     * path is a drawable resource id handed to Glide, not a file path.
     */
    public void bindTheme(int res, int path) {
        tvLabel.setText(res);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mw = dm.widthPixels * 3 / 10;
        // The override decodes at the same 324 by 576 size as the preview's layout, so the bitmap
        // matches its display size.
        Glide.with(imageView).load(path).apply(new RequestOptions().override(mw, mw * 1920 / 1080)).into(imageView);
    }

    public void setImChoose(boolean isChoose) {
        if (isChoose) {
            imChoose.setImageResource(R.drawable.ic_choose_theme);
        } else {
            imChoose.setImageResource(R.drawable.bg_not_choose_theme);
        }
    }

}
