package app.ui.citylist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.test.app.custom.TextM;

/**
 * A row containing a single text label followed by a divider line at the
 * bottom. Used as the row view of the list adapters in this package.
 */
public class CityTextView extends LinearLayout {
    public final TextM textView;

    public CityTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // All sizes scale with screen width: 1080 px gives a 48 px margin and text of about 40 px.
        int viewWidth = getResources().getDisplayMetrics().widthPixels;
        int textMargin = (int) ((viewWidth * 4.5f) / 100.0f);
        this.textView = new TextM(context);
        this.textView.setTextColor(-1);
        // Unit 0 is pixels, matching the pixel-based computation.
        this.textView.setTextSize(0, (viewWidth * 3.7f) / 100.0f);
        this.textView.setSingleLine();
        this.textView.setPadding(textMargin, textMargin, textMargin, textMargin);
        addView(this.textView, -1, -2);
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#3d3d41"));
        // Divider is 1 px high, inset on the start side by the text margin only.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
        layoutParams.setMargins(textMargin, 0, 0, 0);
        addView(divider, layoutParams);
    }

    public void setTextCity(String text) {
        this.textView.setText(text);
    }
}
