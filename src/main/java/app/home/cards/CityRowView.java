/*
 * One row of the city list: a single-line city and country label that fills the row, and a
 * fixed-width drag handle at the end. Both touch paths cast dragHandler to CityListView, so
 * setActionDrag must receive a CityListView before the row is touched. Touching the handle marks
 * this row as dragged in the list. Tapping the label marks it too, then asks the home card click
 * listener to choose a city for the CitiesCard that owns the list. setNameCity stores the shown
 * CountryInfo that getItemTimeShow later returns.
 */
package app.home.cards;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.country.model.CountryInfo;
import app.home.HomeLayout.CardClickListener;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class CityRowView extends LinearLayout {

    /**
     * Returned by getItemTimeShow, and read by CityListView in display order when a drag ends.
     */
    public CountryInfo timeShow;
    public OnRowDragListener dragHandler;

    public final TextM cityLabel;

    public CityRowView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int totalWidth = getResources().getDisplayMetrics().widthPixels;

        cityLabel = new TextM(context);
        cityLabel.setTextColor(Color.parseColor("#e6a651"));
        cityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4f * totalWidth / 100f);
        cityLabel.setGravity(Gravity.CENTER_VERTICAL);
        cityLabel.setSingleLine();
        // Long names are cut with an ellipsis at the end, so the handle keeps its full width.
        cityLabel.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams labelParams = new LayoutParams(0, -1, 1f);

        int labelMargin = (int) (4.4f * totalWidth / 100f);
        labelParams.setMargins(labelMargin, 0, 0, 0);

        addView(cityLabel, labelParams);

        View dragHandle = new View(context);
        dragHandle.setBackgroundResource(R.drawable.ic_menu);

        // The handle is as wide as the list's row height (12.4% of the screen width) and has a
        // right margin of 1% of the width.
        int handleWidth = (int) (12.4f * totalWidth / 100f);
        LayoutParams handleParams = new LayoutParams(handleWidth, -1);

        handleParams.setMargins(0, 0, totalWidth / 100, 0);
        addView(dragHandle, handleParams);

        dragHandle.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        ((CityListView) dragHandler).performHapticFeedback(0);
                        ((CityListView) dragHandler).draggedRow = CityRowView.this;
                        ((CityListView) dragHandler).dragging = true;
                        // Returning false lets the touch pass up to the parents, where
                        // CityListView.onTouchEvent returns true and so takes the rest of the
                        // gesture.
                        return false;
                    }
                });

        cityLabel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((CityListView) dragHandler).draggedRow = CityRowView.this;

                        // The chooser is reached through the list's resultListener, which must be
                        // a CitiesCard.CitiesListener. Its owner.listener must be a
                        // CardClickListener, and the owner card is passed to onChooseCity.
                        CardClickListener clickListener = (CardClickListener) ((CitiesCard.CitiesListener) ((CityListView) dragHandler).resultListener).owner.listener;
                        (clickListener).onChooseCity(((CitiesCard.CitiesListener) ((CityListView) dragHandler).resultListener).owner);
                    }
                });
    }

    public CountryInfo getItemTimeShow() {
        return timeShow;
    }

    public void setActionDrag(OnRowDragListener listener) {
        this.dragHandler = listener;
    }

    public void setNameCity(CountryInfo info) {
        // Stores a new CountryInfo built from info, not info itself.
        timeShow = new CountryInfo(info);

        cityLabel.setText(info.shortName + ", " + info.countryName);
    }

    public interface OnRowDragListener {
    }
}
