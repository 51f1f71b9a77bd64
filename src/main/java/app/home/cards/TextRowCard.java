/*
 * Base for text cards: adds a grey headerText between the inherited header row and a footerText
 * caption. footerText is created here but not added to the layout; subclasses add it with their
 * own layout params, as CitiesCard and ClockCard do, placing it above their bottom content.
 * updateCity is an empty hook that city cards override to accept a chosen city.
 */
package app.home.cards;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import app.country.model.CountryInfo;

import com.test.app.custom.TextM;

public class TextRowCard extends WidgetCardView {
    public final TextM footerText;
    public final TextM headerText;

    public TextRowCard(Context context) {
        super(context);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int horizontalMargin = (int) (3.7f * screenWidth / 100);
        footerText = new TextM(context);
        footerText.setTextColor(Color.parseColor("#98989e"));
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * screenWidth / 100);
        // headerText is anchored ABOVE id 123, so subclasses must add footerText to root for that
        // rule to take effect.
        footerText.setId(123);

        headerText = new TextM(context);
        headerText.setGravity(Gravity.CENTER_VERTICAL);
        headerText.setId(122);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * screenWidth / 100);
        headerText.setTextColor(Color.parseColor("#8e8e8f"));
        // Height is MATCH_PARENT, so the text stretches over the whole gap between the two
        // anchors.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-2, -1);
        // 121 is the header row's id from WidgetCardView.
        headerParams.addRule(RelativeLayout.BELOW, 121);
        headerParams.addRule(RelativeLayout.ABOVE, footerText.getId());
        headerParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        root.addView(headerText, headerParams);
    }

    /**
     * Does nothing here; subclasses override it to apply a chosen city.
     */
    public void updateCity(CountryInfo countryInfo){

    }
}
