/*
 * Adds widgets to page 0 through their size pages and checks each card's area and position: two
 * 2x2 cards share a row, and a 4x2 card starts on the next row. Expected positions are derived
 * from the screen width; 360dp at xxhdpi gives 1080 px.
 */
package app.widget;

import static app.widget.WidgetPageTest.idle;
import static app.widget.WidgetPageTest.openWidgetPage;
import static app.widget.WidgetPageTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.home.HomeLayout;
import app.home.TouchGestureHandler;
import app.launcher.card.CardItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The size pages of a widget page (2x2, 4x2, 4x4) give the widget its span, and page 0 packs
 * small cards in pairs and wide ones on their own rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetSizeTest {

    /** Opens the widget page, swipes left the given number of times, and adds the widget. */
    private static void add(HomeLayout workspace, int cardId, int swipesLeft) {
        launcher.ui.widget.WidgetPickerView page = openWidgetPage(workspace, cardId);
        TouchGestureHandler pager = (TouchGestureHandler) shadowOf(page).getOnTouchListener();
        // Each left swipe moves one size page on, so 0 swipes keep the first size and 2 reach the
        // third.
        for (int i = 0; i < swipesLeft; i++) pager.swipeListener.onSwipeLeft();
        page.addWidgetButton.performClick();
        idle();
    }

    @Test
    public void smallCardsPairUpAndTheLargestSizeTakesItsOwnRow() throws Exception {
        HomeLayout workspace = start();
        add(workspace, 134, 0);
        add(workspace, 132, 0);
        add(workspace, 134, 2);
        ArrayList<CardItemView> cards = workspace.widgetPage.widgets;
        assertEquals(4, cards.get(0).getApps().area());
        assertEquals(4, cards.get(1).getApps().area());
        // The clock's third size is its widest, 4x2.
        assertEquals(8, cards.get(2).getApps().area());

        // At 1080 px the margin is 43.2 and a cell is 248.4, so the second card sits at 43.2 +
        // 496.8 = 540 px.
        float width = workspace.getResources().getDisplayMetrics().widthPixels;
        float margin = 4.0F * width / 100.0F;
        float cellWidth = 23.0F * width / 100.0F;
        assertEquals(margin, cards.get(0).getTranX(), 0.5f);
        assertEquals(margin + 2 * cellWidth, cards.get(1).getTranX(), 0.5f);
        assertEquals(cards.get(0).getTranY(), cards.get(1).getTranY(), 0.5f);
        // The third card starts at the margin again. Its top is expected two 24.4% rows plus a
        // 1.5% gap below the pair: 527.04 + 16.2 = 543.24 px, within 1.5 px.
        assertEquals(margin, cards.get(2).getTranX(), 0.5f);
        // The large card starts below the pair's row.
        assertEquals(cards.get(0).getTranY() + 2 * 24.4F * width / 100.0F + 1.5F * width / 100.0F, cards.get(2).getTranY(), 1.5f);
    }
}
