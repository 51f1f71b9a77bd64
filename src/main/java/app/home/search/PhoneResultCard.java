/*
 * Overlay that fills its parent and centres a dark, rounded card. A click on the overlay shrinks
 * and fades the card over 400 ms, and the end of that animation starts a DelayedRemoveTask that
 * removes the panel's removeTarget. setShowPhoneResult must supply a SearchPanelBridge before that
 * click, because the task casts the host to that type.
 */
package app.home.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

/** Card overlay for a phone result; tapping outside the card dismisses it. */
public class PhoneResultCard extends RelativeLayout {

    public final CardView card;
    public Host searchPanel;

    public PhoneResultCard(Context context) {
        super(context);
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Margin, corner radius and elevation all come from the screen width: 1080 px gives 1080 *
        // 63 / 1800 = 37 px.
        int margin = screenWidth * 63 / 1800;
        card = new CardView(context, null);
        card.setCardBackgroundColor(Color.parseColor("#474747"));
        float radius = (float)margin;
        card.setRadius(radius);
        card.setCardElevation(radius);
        // The card starts collapsed and transparent, so none of it shows until its scale and alpha
        // are raised.
        card.setScaleX(0.0F);
        card.setScaleY(0.0F);
        card.setAlpha(0.0F);
        // The width is 66.7% of the screen, 720 px at 1080; -2 is WRAP_CONTENT for the height.
        LayoutParams params = new LayoutParams((int)((float)screenWidth * 66.7F / 100.0F), -2);
        params.setMargins(margin, margin, margin, margin);
        params.addRule(CENTER_IN_PARENT);
        addView(card, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                card.animate().scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setDuration(400L).setInterpolator(new DecelerateInterpolator()).withEndAction(new DelayedRemoveTask(PhoneResultCard.this)).start();
            }
        });
    }

    public void setShowPhoneResult(Host host) {
        searchPanel = host;
    }

    /**
     * Empty marker type for the card's host.
     */
    public interface Host {
    }
}
