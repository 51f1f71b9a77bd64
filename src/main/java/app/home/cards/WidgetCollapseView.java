/*
 * Full-screen overlay that holds an expanded widget card over a dim layer; a tap anywhere on it
 * collapses the card. collapse saves the card's data, fades the dim layer, and animates the source
 * widget back to its stored translation and full size. At the same time it flips and shrinks
 * cardView onto startLocation and endSize. When that animation ends, the overlay and card are
 * detached and the widget page or the pages are saved, depending on the home screen's page and
 * mode. cardView, sourceWidget, homeScreen, pageView, callback, startLocation and endSize must all
 * be set before collapse runs.
 */
package app.home.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.cache.LauncherCache;
import app.home.HomeLayout;
import app.home.HomeLayout.CardClickListener;
import app.home.PageMode;
import app.home.widget.BlurredWallpaperView;
import app.launcher.card.CardItemView;

import app.util.AnimUtils;
import app.util.AppUtils;

public class WidgetCollapseView extends RelativeLayout {

    public final View dimView;
    /**
     * Screen position the card shrinks back to, as [x, y]; read only by collapse.
     */
    public final int[] startLocation = new int[2];
    /**
     * Width of the expanded card, 87.8% of the screen width (948 px at 1080). collapse measures
     * scale and offset on both axes against this value.
     */
    public final int cardWidth = (int) (87.8f * getResources().getDisplayMetrics().widthPixels / 100f);

    /**
     * Target size of the collapsed card, as [width, height].
     */
    public final int[] endSize = new int[2];

    public WidgetCardView cardView;
    public CardItemView sourceWidget;
    public HomeLayout homeScreen;
    public BlurredWallpaperView pageView;
    public CardActionListener callback;

    public WidgetCollapseView(Context context) {
        super(context);
        dimView = new View(context);
        dimView.setBackgroundColor(Color.parseColor("#60000000")); // Màu Overlay mờ nền
        dimView.setAlpha(0f);
        addView(dimView, -1, -1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
    }

    public void collapse() {
        // Saving first lets the card push its edits, such as colour or weather refresh, before the
        // views animate away.
        cardView.saveData();
        dimView.animate().alpha(0).setDuration(600).start();
        // pageView is faded only when the shown page is not 0, matching the check that hides it in
        // the end action.
        if (homeScreen.getPageShow() != 0) {
            pageView.animate().alpha(0).setDuration(600).start();
        }
        AnimUtils.startWithDeceleration(1.5F, sourceWidget.animate()
                .translationX(sourceWidget.getTranX()).translationY(sourceWidget.getTranY())
                .scaleX(1.0f).scaleY(1.0f).rotationY(0).alpha(1)
                .setDuration(600)
        );
        // The card scales about its centre, so half the size difference is subtracted to put the
        // shrunk card's corner at startLocation. Example: cardWidth 948, endSize 300,
        // startLocation x 100 gives translationX 100 - 324 = -224 and scaleX about 0.316.
        AnimUtils.startWithDeceleration(1.5F, cardView.animate()
                .translationX(startLocation[0] - (cardWidth - endSize[0]) / 2)
                .translationY(startLocation[1] - (cardWidth - endSize[1]) / 2)
                .rotationY(-180).scaleX((float) endSize[0] / cardWidth)
                .scaleY((float) endSize[1] / cardWidth).alpha(0)
                .setDuration(600)
                .withEndAction(new Runnable() {
                    public void run() {
                        // Detach only while still attached to the root layout
                        if (homeScreen.getRlAll().indexOfChild(WidgetCollapseView.this) != -1) {
                            homeScreen.getRlAll().removeView(WidgetCollapseView.this);
                        }

                        CardClickListener l = (CardClickListener) callback;
                        // On page 0 the widget page is saved, and ring mode is restored on the
                        // selected item only if that page is in RING. On other pages RING brings
                        // back the done and add buttons, and DEFAULT writes all pages to the
                        // cache.
                        if (l.home.pageIndex == 0) {
                            l.home.widgetPage.saveWidgets();
                            if (l.home.selectedItem != null && l.home.widgetPage.getStatus() == PageMode.RING) {
                                l.home.selectedItem.enterRingMode();
                            }
                        } else {
                            if (l.home.status == PageMode.RING) {
                                AppUtils.animateShow(l.home.doneButton, true);
                                AppUtils.animateShow(l.home.addButton, true);

                                if (l.home.selectedItem != null) {
                                    l.home.selectedItem.enterRingMode();
                                }
                            }
                            if (l.home.status == PageMode.DEFAULT) {
                                LauncherCache.savePages(l.home.getContext(), l.home.pages, null);
                            }
                        }
                        // Cleared only after the ring-mode calls above, which still need the
                        // selected item.
                        l.home.selectedItem = null;
                        if (homeScreen.getPageShow() != 0) {
                            pageView.setVisibility(View.GONE);
                        }

                        // The card is removed from this overlay only if it is still a child.
                        if (WidgetCollapseView.this.indexOfChild(cardView) != -1) {
                            WidgetCollapseView.this.removeView(cardView);
                        }
                    }
                })
        );
    }
}
