/*
 * Gives widget cards a full-size RelativeLayout overlay inside the card, where subclasses put
 * their own content. The overlay is created in the constructor but attached only in setApps, after
 * CardItemView.setApps has built cardView.
 */
package app.launcher.card;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import app.widget.SizedItem;

public class AdCardView extends CardItemView {
    public final RelativeLayout overlayLayout;


    public AdCardView(Context context) {
        super(context);
        overlayLayout = new RelativeLayout(context);
        int pPx = getResources().getDisplayMetrics().widthPixels * 3 / 100;
        TextView adText = new TextM(context);
        adText.setTextColor(Color.WHITE);
        adText.setBackgroundColor(Color.parseColor("#b0000000"));
        adText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * 3f / 100);
        adText.setGravity(Gravity.CENTER);
        adText.setPadding(pPx, pPx, pPx, pPx);
        adText.setText(R.string.content_dialog_ads);
    }

    @Override
    public void setApps(SizedItem apps) {
        super.setApps(apps);
        // cardView exists only once super.setApps returns, so the overlay can be attached only
        // here. It is sized to match the card.
        cardView.addView(overlayLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
