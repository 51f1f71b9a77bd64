/*
 * Builds a world-clock card that shows a list of four cities at the bottom, with the footer
 * caption just above it and the inherited header text above that. When the city list reports a
 * change, CitiesListener writes the four zones into the bound WorldClockWidget and calls onReset
 * on the card item view. updateCity sets the city of the list's dragged row and then reports all
 * four rows again through the same listener. setViewWidget must run before the list reports any
 * change, because the listener reads owner.viewWidget.
 */
package app.home.cards;

import android.content.Context;
import android.widget.RelativeLayout;

import app.country.model.CountryInfo;
import app.launcher.card.CardItemView;
import app.widget.themed.WorldClockWidget;

import com.iphonelauncher.launcher.R;

public class CitiesCard extends TextRowCard{
    public final CityListView citiesList;
    public CitiesCard(Context context) {
        super(context);

        footerText.setText(R.string.cities);
        headerText.setText(R.string.content_setting_clock_1);

        // Every size is a percentage of the screen width; on a 1080 px screen the list is (int)
        // (49.5 * 1080 / 100) = 534 px tall.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        citiesList = new CityListView(context);
        // The footer is placed ABOVE this id, so the id must be set before the footer's rule is
        // built.
        citiesList.setId(666);
        // -1 is MATCH_PARENT, so the list spans the card width minus the side margins.
        RelativeLayout.LayoutParams citiesListParams = new RelativeLayout.LayoutParams(-1, (int) (49.5f * screenWidth / 100));
        int horizontalMargin = (int) (3.8f * screenWidth / 100);
        citiesListParams.setMargins(horizontalMargin, 0, horizontalMargin, (int) (4.4f * screenWidth / 100));
        citiesListParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(citiesList, citiesListParams);

        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-2, -2);
        footerParams.addRule(RelativeLayout.ABOVE, citiesList.getId());
        footerParams.setMargins((int) (8.2f * screenWidth / 100), 0, 0, (int) (2.2f * screenWidth / 100));
        root.addView(footerText, footerParams);

        // The listener keeps a reference to this card so it can reach viewWidget each time the
        // list reports a change.
        citiesList.setViewFourCitiesResult(new CitiesListener(this));
    }

    /**
     * Writes all four zones back to the owner's widget each time the list reports a change.
     */
    public static class CitiesListener implements CityListView.OnCitiesChangedListener {
        public final CitiesCard owner;

        public CitiesListener(CitiesCard owner) {
            this.owner = owner;
        }

        /**
         * Each zone is written into the same widget object, and onReset runs only after all four
         * have been set, so the widget redraws once with a full set.
         */
        @Override
        public void onCitiesChanged(CountryInfo zone1, CountryInfo zone2, CountryInfo zone3, CountryInfo zone4) {
            ((WorldClockWidget) owner.viewWidget.getApps()).zone1 = zone1;
            ((WorldClockWidget) owner.viewWidget.getApps()).zone2 = zone2;
            ((WorldClockWidget) owner.viewWidget.getApps()).zone3 = zone3;
            ((WorldClockWidget) owner.viewWidget.getApps()).zone4 = zone4;
            // Redraws the item view from the updated zones; it throws if setViewWidget was never
            // called, because viewWidget is still null.
            owner.viewWidget.onReset();
        }
    }

    /**
     * Invoked with the city the user picked; the pick replaces the city on citiesList.draggedRow,
     * and then the whole list is re-sent so all four widget zones are saved.
     */
    @Override
    public void updateCity(CountryInfo countryInfo) {
        citiesList.draggedRow.setNameCity(countryInfo);
        // Reads rows 0 to 3, so the list must hold at least four rows or get throws
        // IndexOutOfBoundsException.
        citiesList.resultListener.onCitiesChanged(citiesList.rows.get(0).getItemTimeShow(), citiesList.rows.get(1).getItemTimeShow(), citiesList.rows.get(2).getItemTimeShow(), citiesList.rows.get(3).getItemTimeShow());
    }

    @Override
    public void setViewWidget(CardItemView viewWidget) {
        super.setViewWidget(viewWidget);
        // Fills the header with the clock icon, the widget's label as the subtitle and the card
        // title.
        bindCard(R.drawable.clock_icon, viewWidget.getApps().label, R.string.title_clock_1);
        // The cast assumes the bound item holds a WorldClockWidget; the list is filled from that
        // widget's zones.
        citiesList.setCities((WorldClockWidget) viewWidget.getApps());
    }
}
