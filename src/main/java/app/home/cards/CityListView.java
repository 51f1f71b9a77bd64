/*
 * Shows four CityRowView rows in a rounded box and lets the user reorder them by dragging. Every
 * row is added at the top and placed only by translationY, so the order of the rows list is the
 * order on screen. A row's drag handle sets dragging and draggedRow on this view. The touch events
 * that follow here move draggedRow to the slot under the finger and animate each row to its new
 * position. On release the four CountryInfo values, in the new order, go to resultListener.
 * setCities fills the rows from the four zones of a WorldClockWidget.
 */
package app.home.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.country.model.CountryInfo;
import app.launcher.LauncherUtils;
import app.widget.themed.WorldClockWidget;

import java.util.ArrayList;

public class CityListView extends RelativeLayout implements CityRowView.OnRowDragListener {

    public final int rowHeight;
    /**
     * Holds the rows in display order. Its indices decide both the translation of each row and
     * which zone it reports on release.
     */
    public final ArrayList<CityRowView> rows = new ArrayList<>();
    /**
     * Set by a row's drag handle and cleared on ACTION_UP or ACTION_CANCEL. While it is false,
     * touch events are consumed but ignored.
     */
    public boolean dragging;
    public CityRowView draggedRow;

    public CityListView(Context context) {
        super(context);

        int totalWidth = getResources().getDisplayMetrics().widthPixels;
        float cornerRadius = 12.4f * totalWidth / 100f;

        setBackground(
                LauncherUtils.createRoundedDrawable(
                        Color.parseColor("#2c2c2e"),
                        cornerRadius));

        // Row height equals the corner radius, 12.4% of the screen width (133 px at 1080 px).
        rowHeight = (int) cornerRadius;

        for (int i = 0; i < 4; i++) {
            CityRowView row = new CityRowView(context);
            row.setActionDrag(this);
            // The +1 leaves a one-pixel gap after each row. With rowHeight 133 the rows start at
            // 0, 134, 268 and 402.
            row.setTranslationY((rowHeight + 1) * i);
            rows.add(row);

            addView(row, -1, rowHeight);

            // Only three dividers are added, one between each pair of neighbouring rows.
            if (i < 3) {
                View divider = new View(getContext());
                divider.setTranslationY((i + 1) * rowHeight);
                divider.setBackgroundColor(Color.parseColor("#444447"));

                LayoutParams params = new LayoutParams(-1, 1);
                int margin = (int) (4.5f * getResources().getDisplayMetrics().widthPixels / 100f);
                params.setMargins(margin, 0, 0, 0);

                addView(divider, params);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            int action = event.getAction();
            int targetIndex;

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;

                // On release or cancel the new order is sent as four cities; this assumes
                // resultListener is a CitiesCard.CitiesListener and that all four rows exist.
                OnCitiesChangedListener listener = this.resultListener;
                CountryInfo first = this.rows.get(0).getItemTimeShow();
                CountryInfo second = this.rows.get(1).getItemTimeShow();
                CountryInfo third = this.rows.get(2).getItemTimeShow();
                CountryInfo fourth = this.rows.get(3).getItemTimeShow();

                ((CitiesCard.CitiesListener) listener).onCitiesChanged(first, second, third, fourth);

            } else if (action == MotionEvent.ACTION_MOVE) {
                float touchY = event.getY();
                int height = getHeight();
                int totalRows = rows.size();

                // The touch Y is divided by an integer slot height and then clamped to 0..3, so
                // touches above or below the view pick the first or last row. Example: height 536
                // gives slots of 134, and touchY 300 gives index 2.
                int calculatedIndex = (int) (touchY / (height / totalRows));

                if (calculatedIndex > totalRows - 1) {
                    calculatedIndex = totalRows - 1;
                }

                if (calculatedIndex < 0)
                    calculatedIndex = 0;

                targetIndex = calculatedIndex;

                CityRowView rowAtIndex = rows.get(targetIndex);

                // Reordering happens only when the finger is over a different row. Removing
                // draggedRow and reinserting it at targetIndex shifts the rows in between. With
                // [A, B, C, D], dragging A to index 2 gives [B, C, A, D], and every row is then
                // animated to (rowHeight + 1) * its new index.
                if (rowAtIndex != draggedRow) {
                    rows.remove(draggedRow);
                    rows.add(targetIndex, draggedRow);

                    for (int i = 0; i < rows.size(); i++) {
                        rows.get(i)
                                .animate()
                                .translationY((rowHeight + 1) * i)
                                .setDuration(300)
                                .setInterpolator(new DecelerateInterpolator(1.3f))
                                .start();
                    }
                }
            }
        }
        // Returning true for every event keeps this view as the target of the whole gesture that
        // started on a drag handle.
        return true;
    }

    /**
     * Zones are written to rows in their current list order, so after a reorder zone1 goes to
     * whichever row is now shown first.
     */
    public void setCities(WorldClockWidget data) {
        rows.get(0).setNameCity(data.zone1);
        rows.get(1).setNameCity(data.zone2);
        rows.get(2).setNameCity(data.zone3);
        rows.get(3).setNameCity(data.zone4);

        if (draggedRow != null) {
            draggedRow = null;
        }
    }

    public OnCitiesChangedListener resultListener;

    public void setViewFourCitiesResult(OnCitiesChangedListener listener) {
        this.resultListener = listener;
    }

    public interface OnCitiesChangedListener {
        void onCitiesChanged(CountryInfo zone1, CountryInfo zone2, CountryInfo zone3, CountryInfo zone4);
    }
}
