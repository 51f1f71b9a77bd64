/*
 * Builds a horizontal search row: a leading icon, single-line text cut at its start, and a
 * trailing arrow. The constructor only sets up the text view. setData adds all three children, so
 * the row shows nothing until it is called, and each further call appends another set of views.
 */
package app.launcher.contact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class SearchItemView extends LinearLayout {
    public final TextM text;

    public SearchItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);

        text = new TextM(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                getDisplayMetrics().widthPixels * 3.5f / 100);
        text.setSingleLine();
        // Truncating at START keeps the end of a long string visible.
        text.setEllipsize(TextUtils.TruncateAt.START);
    }

    public void setData(int resId) {
        int width = getResources().getDisplayMetrics().widthPixels;

        ImageView imageView = new ImageView(getContext());
        // The leading icon is a square 7% of the width wide, e.g. 75 px at 1080, with 30 px
        // margins from the 2.8% value.
        int size_10 = 7 * width / 100;
        int pw = (int) (2.8f * width / 100);
        imageView.setImageResource(resId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size_10, size_10);
        params.setMargins(pw, pw, pw, pw);
        addView(imageView, params);

        // Width 0 with weight 1 makes the text fill the space between the two icons.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        pw = (int) (4.5f * width / 100);
        imageView = new ImageView(getContext());
        imageView.setPadding(pw, 0, pw, 0);
        imageView.setImageResource(R.drawable.ic_next);
        // The arrow is 10.9% by 6% of the width, e.g. 117 by 64 px at 1080, with 4.5% horizontal
        // padding reusing pw.
        addView(imageView, new LayoutParams((int) (10.9f * width / 100), 6 * width / 100));
    }

    public void setTextSearch(String s) {
        text.setText(s);
    }
}
