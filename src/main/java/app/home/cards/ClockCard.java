/*
 * Builds a single-city clock card whose rounded button shows the city as "shortName, countryName"
 * for the widget's first zone. A tap on the button passes this card to
 * HomeLayout.CardClickListener.onChooseCity. The chosen city comes back through updateCity, which
 * relabels the button, stores the city as zone1 of the WorldClockWidget and redraws the item view.
 * setViewWidget binds the header and shows the current zone1, so zone1 must be non-null by then.
 */
package app.home.cards;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import app.country.model.CountryInfo;
import app.home.HomeLayout;
import app.launcher.LauncherUtils;
import app.launcher.card.CardItemView;
import app.widget.themed.WorldClockWidget;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class ClockCard extends TextRowCard {
    public final TextM addButton;

    public ClockCard(Context context) {
        super(context);

        footerText.setText(R.string.city);
        headerText.setText(R.string.content_setting_clock);

        // All sizes scale with the screen width; at 1080 px the button text is 43.2 px and the
        // bottom margin is (int) (41.6 * 1080 / 100) = 449 px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        addButton = new TextM(context);
        // The footer is anchored ABOVE this id further down.
        addButton.setId(665);
        addButton.setTextColor(Color.parseColor("#e6a651"));
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4f * screenWidth / 100);
        addButton.setGravity(Gravity.CENTER_VERTICAL);
        addButton.setSingleLine();

        int buttonPadding = (int) (4.4f * screenWidth / 100);
        addButton.setPadding(buttonPadding, 0, buttonPadding, 0);

        // This value is both the corner radius and, cast to int, the button height, so the ends
        // are rounded through the full height (133 px at 1080 px width).
        float cornerRadius = 12.4f * screenWidth / 100;
        addButton.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#2c2c2e"), cornerRadius));

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-1, (int) cornerRadius);
        int buttonMargin = (int) (3.8f * screenWidth / 100);
        buttonParams.setMargins(buttonMargin, 0, buttonMargin, (int) (41.6f * screenWidth / 100));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(addButton, buttonParams);

        // The click handler casts listener to HomeLayout.CardClickListener; a null listener or one
        // of another type makes the tap throw.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeLayout.CardClickListener) ClockCard.this.listener).onChooseCity(ClockCard.this);
            }
        });

        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-2, -2);
        footerParams.addRule(RelativeLayout.ABOVE, addButton.getId());
        footerParams.setMargins((int) (8.2f * screenWidth / 100), 0, 0, (int) (2.2f * screenWidth / 100));
        root.addView(footerText, footerParams);
    }

    /**
     * Text only; the widget keeps the city separately in zone1.
     */
    private void setNameCity(String nameCity) {
        addButton.setText(nameCity);
    }

    @Override
    public void updateCity(CountryInfo countryInfo) {
        // Only shortName and countryName go into the button text; a null field prints as "null".
        setNameCity(countryInfo.shortName + ", " + countryInfo.countryName);
        ((WorldClockWidget) viewWidget.getApps()).zone1 = countryInfo;
        // Redraws the item view so the new city shows at once.
        viewWidget.onReset();
    }

    /**
     * Binds the header, then shows the widget's current zone1, which must not be null at this
     * point.
     */
    @Override
    public void setViewWidget(CardItemView viewWidget) {
        super.setViewWidget(viewWidget);
        bindCard(R.drawable.clock_icon, viewWidget.getApps().label, R.string.title_clock);
        setNameCity(((WorldClockWidget) viewWidget.getApps()).zone1.shortName + ", " + ((WorldClockWidget) viewWidget.getApps()).zone1.countryName);
    }
}
