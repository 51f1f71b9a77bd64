/*
 * Shows an upgrade offer: a close button, an uppercased upgrade heading with a PRO badge, a
 * horizontally paging banner list with page dots, a feature list, and a shimmering upgrade label
 * pinned to the bottom. The banner list snaps one item at a time, and the dots follow the first
 * fully visible item. Auto-scrolling is driven by autoScrollRunnable on scrollHandler, which moves
 * currentPage back and forth between 0 and 3 every 2.5 s; lifting a finger from the list starts
 * it, and any other touch while it runs stops it. Colours follow the launcher theme flag.
 */
package app.ui.pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import app.home.widget.PageDotsView;
import app.launcher.AppPrefs;
import app.pro.adapter.ProAdapter;
import app.pro.view.ProList;
import app.pro.view.ShimmerView;
import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.SpeedyLinearLayoutManager;
import com.test.app.custom.TextB;

public class ProUpgradeBanner extends RelativeLayout {

    public final RecyclerView bannerList;
    public final SpeedyLinearLayoutManager bannerLayoutManager;
    public final PageDotsView pageIndicator;
    /**
     * The bottom ShimmerView; the constructor declares a local upgradeLabel heading with the same
     * name, so this field is reached there only as this.upgradeLabel.
     */
    public final ShimmerView upgradeLabel;
    public final Handler scrollHandler = new Handler();
    /**
     * Set when the touch listener schedules auto-scrolling; it lets the next non-up touch cancel
     * the pending step just once.
     */
    public boolean autoScrolling;
    /**
     * currentPage is the auto-scroll target and scrollStep its direction, always +1 or -1.
     */
    public int currentPage = 0;
    public int scrollStep = 1;

    @SuppressLint("ResourceType")
    public ProUpgradeBanner(Context context) {
        super(context);

        // At a width of 1080 px the padding is 54, which makes the close button 162 x 144 px.
        final int width = getResources().getDisplayMetrics().widthPixels;
        final int padding = width / 20;


        final ImageView closeButton = new ImageView(context);
        // The fixed ids let the RelativeLayout rules below position views relative to each other.
        closeButton.setId(120);
        closeButton.setImageResource(R.drawable.ic_close_pro);
        closeButton.setPadding(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams closeButtonSize = new RelativeLayout.LayoutParams(padding * 3, padding * 8 / 3);
        closeButtonSize.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(closeButton, closeButtonSize);

        final TextView upgradeLabel = new TextB(context);
        upgradeLabel.setId(121);
        upgradeLabel.setText(getContext().getString(R.string.upgrade).toUpperCase());
        // The heading text is 5% of screen width, 54 px at 1080.
        upgradeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5f * width / 100);
        RelativeLayout.LayoutParams upgradeLabelSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        upgradeLabelSize.setMargins(padding, 0, padding / 3, padding / 2);
        upgradeLabelSize.addRule(RelativeLayout.BELOW, closeButton.getId());
        addView(upgradeLabel, upgradeLabelSize);

        TextView proBadge = new TextB(context);
        proBadge.setId(122);
        proBadge.setText(R.string.pro);
        proBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5f * width / 100);
        proBadge.setTextColor(Color.WHITE);
        proBadge.setBackgroundResource(R.drawable.bg_tv_pro);
        proBadge.setPadding(padding / 2, 0, padding / 2, 0);
        RelativeLayout.LayoutParams proBadgeSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge sits to the end of the heading and shares its bottom edge.
        proBadgeSize.addRule(RelativeLayout.END_OF, upgradeLabel.getId());
        proBadgeSize.addRule(RelativeLayout.ALIGN_BOTTOM, upgradeLabel.getId());
        addView(proBadge, proBadgeSize);


        // Create and configure RecyclerView
        bannerList = new RecyclerView(context, null);
        bannerList.setId(123);

        RelativeLayout.LayoutParams bannerListSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerListSize.addRule(RelativeLayout.BELOW, upgradeLabel.getId());
        bannerListSize.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(bannerList, bannerListSize);

        // Adapter for RecyclerView
        ProAdapter bannerAdapter = new ProAdapter();
        bannerList.setAdapter(bannerAdapter);

        // LayoutManager and snap behavior
        bannerLayoutManager = new SpeedyLinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
        bannerList.setLayoutManager(bannerLayoutManager);
        // PagerSnapHelper settles every scroll on a single item, which is what makes the list
        // behave as pages.
        new PagerSnapHelper().attachToRecyclerView(bannerList);

        // Configure page indicator
        pageIndicator = new PageDotsView(context);
        pageIndicator.setId(124);
        pageIndicator.setupDots(0, 4);
        LayoutParams pageIndicatorSize = new LayoutParams(LayoutParams.MATCH_PARENT, padding * 2);
        pageIndicatorSize.addRule(RelativeLayout.BELOW, bannerList.getId());
        addView(pageIndicator, pageIndicatorSize);

        // Update page indicator on scroll
        bannerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                SpeedyLinearLayoutManager layoutManager = bannerLayoutManager;
                int firstVisibleItemPosition = -1;
                // This returns -1 while no item is fully on screen, such as mid-swipe, so the dots
                // move only once a page has settled.
                firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition >= 0)
                    pageIndicator.setPageShowFolder(firstVisibleItemPosition);
            }
        });

        // Stop auto-scroll on touch
        bannerList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger schedules the next automatic step 2.5 s later and restarts
                // the shimmer; any other event during auto-scrolling removes the pending step.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Resume auto-scroll and start the upgrade label animation
                    scrollHandler.postDelayed(autoScrollRunnable, 2500);
                    autoScrolling = true;
                    ProUpgradeBanner.this.upgradeLabel.animator.start();
                } else if (autoScrolling) {
                    // Stop auto-scroll when user interacts
                    autoScrolling = false;
                    scrollHandler.removeCallbacks(autoScrollRunnable);
                }
                // Returning false lets the RecyclerView still handle the swipe itself.
                return false;
            }
        });

        this.upgradeLabel = new ShimmerView(context);
        this.upgradeLabel.setId(125);
        this.upgradeLabel.setText(R.string.upgrade);
        this.upgradeLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        this.upgradeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.5f * width / 100);
        this.upgradeLabel.setPadding(0, padding * 7 / 8, 0, padding * 7 / 8);
        // The shimmer label is anchored to the bottom, with bottom margin padding * 3 / 2 (81 px
        // at 1080).
        RelativeLayout.LayoutParams upgradeLabelParams = AnimUtils.paramsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        upgradeLabelParams.setMargins(padding, 0, padding, padding * 3 / 2);
        addView(this.upgradeLabel, upgradeLabelParams);

        final ProList featureList = new ProList(context);
        RelativeLayout.LayoutParams featureListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        featureListParams.addRule(RelativeLayout.BELOW, pageIndicator.getId());
        // The feature list fills whatever height remains between the page dots and the bottom
        // label.
        featureListParams.addRule(RelativeLayout.ABOVE, this.upgradeLabel.getId());
        addView(featureList, featureListParams);


        // Both labels and the background switch together; only the light branch swaps the dot
        // drawables.
        if (AppPrefs.isLauncherThemeEnabled(getContext())) {
            // Light colours: dark text on a white background
            upgradeLabel.setTextColor(Color.BLACK);
            setBackgroundColor(Color.WHITE);
            pageIndicator.selectedDot = R.drawable.dot_choose_widget;
            pageIndicator.defaultDot = R.drawable.dot_default_widget;
            this.upgradeLabel.setTextColor(Color.BLACK);
        } else {
            // Dark colours: white text on a black background
            closeButton.setColorFilter(Color.WHITE);
            upgradeLabel.setTextColor(Color.WHITE);
            setBackgroundColor(Color.BLACK);
            this.upgradeLabel.setTextColor(Color.WHITE);
        }
    }

    /**
     * currentPage moves 1, 2, 3 and then back 2, 1, 0, and forward again; the direction flips on
     * the step that lands on 3 or 0. It ignores manual swipes, so resuming continues from the last
     * automatic page. Each run reposts itself, so it repeats until removeCallbacks is called.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage += scrollStep;
            if (currentPage == 3) {
                scrollStep = -1;
            } else if (currentPage == 0) {
                scrollStep = 1;
            }
            bannerList.smoothScrollToPosition(currentPage);
            scrollHandler.postDelayed(this, 2500);
        }
    };


}
