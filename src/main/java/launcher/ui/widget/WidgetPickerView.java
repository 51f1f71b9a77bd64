/*
 * Bottom sheet for choosing a widget size. A rounded panel slides over a dimmed backdrop and shows
 * app info, three preview cards in a swipeable carousel, a title and description, page dots and an
 * add button. currentPage (0 to 2) is the shared state: swipes change it, and updatePage moves the
 * three PageAnimator cards, the dots and the texts to it and writes the matching span size into
 * pageState. The add button hands pageState to the host; dismiss cancels the card animations,
 * slides the panel away and removes this view from the host.
 */
package launcher.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.AnimUtils;
import app.ui.dialog.WatchAdsDialog;
import app.home.AdsActionHandler;
import app.home.HomeLayout;
import app.home.TouchGestureHandler;
import app.widget.PlacedWidget;
import launcher.ui.preview.ActionCallback;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.home.widget.IosTextView;
import app.home.widget.PageDotsView;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

public class WidgetPickerView extends RelativeLayout {

    /**
     * Widget being configured. updatePage overwrites its spanX and spanY and onAddWidgetClick
     * passes it to the home screen, so it must be set before either runs.
     */
    public PlacedWidget pageState;

    /**
     * Checked by PageResetTask before it jumps to the middle page.
     */
    public boolean ready;

    /**
     * Switches updatePage to the folder span table.
     */
    public boolean isFolderMode = false;
    /**
     * Supplies getRlAll, the parent this view removes itself from at the end of dismiss.
     */
    public HomeLayout host;

    /**
     * dismiss(false) restores this view to scale 1 and translationY 0, so it must be non-null
     * then.
     */
    public View contentView;

    /**
     * Must be a HomeLayout.WidgetPickerListener, because onAddWidgetClick casts it.
     */
    public ActionCallback actionListener;

    public PageAnimator leftCard, centerCard, rightCard;
    public final RelativeLayout panel;
    public final ImageView appIcon;
    public final LinearLayout addWidgetButton;
    public final TextM appNameView;
    public final TextB  pageTitleView;
    public final IosTextView pageDescView;
    public final View dimView;
    public final PageDotsView pageIndicator;
    /**
     * Title and description string ids: either one entry shared by every page, or one entry for
     * each page index 0 to 2.
     */
    public int[] titleResIds;
    public int[] subtitleResIds;
    /**
     * Selected carousel page, kept between 0 and 2 by the swipe handlers.
     */
    public int currentPage;

    @SuppressLint("ResourceType")
    public WidgetPickerView(Context context) {
        super(context);

        //  Màn Mờ
        dimView = new View(context);
        // Semi-transparent backdrop that starts fully transparent; dismiss fades it back to 0.
        dimView.setBackgroundColor(Color.parseColor("#20000000"));
        dimView.setAlpha(0);
        addView(dimView, -1, -1);

        //  Lắng Nghe Cử Chỉ
        setOnTouchListener(new TouchGestureHandler(context, new TouchGestureHandler.SwipeListener() {

            @Override
            public void onSwipeUp() {
                settle();
            }

            @Override
            public void onHorizontalScroll(float distanceX) {
                // Cards follow the finger only while the carousel is shown, that is while the
                // center card is not GONE.
                if (centerCard.card.getVisibility() != View.GONE) {
                    leftCard.onScroll(distanceX);
                    centerCard.onScroll(distanceX);
                    rightCard.onScroll(distanceX);
                }
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onSwipeRight() {
                if (centerCard.card.getVisibility() != View.GONE) {
                    // At page 0 the page stays the same, but updatePage still runs so the cards
                    // snap back from any drag.
                    boolean canMove = currentPage > 0;
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    updatePage(canMove);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (centerCard.card.getVisibility() != View.GONE) {
                    // At page 2 the page stays the same, and updatePage snaps the cards back.
                    boolean canMove = currentPage < 2;
                    if (currentPage < 2) {
                        currentPage++;
                    }
                    updatePage( canMove);
                }
            }

            @Override
            public void settle() {
                // Called on swipe up. The panel springs back to its resting position and the cards
                // snap to the current page.
                AnimUtils.startWithDeceleration(1.3f, panel.animate().translationY(0)
                        .setDuration(300));
                if (centerCard.card.getVisibility() != GONE) {
                    updatePage( false);
                }
            }

            @Override
            public void onSwipeDown() {
                dismiss(false);
            }

            @Override
            public void onVerticalScroll(float distanceY) {
                // Only downward drags move the panel; negative distances are ignored, so it never
                // rises above its rest position.
                if (distanceY >= 0) {
                    panel.setTranslationY(distanceY);
                }
            }

            @Override
            public void onLongPress2() {
            }

            @Override
            public void onClick() {}

            @Override
            public void onHold() {

            }
        }));
        // Panel
        int screenW = getResources().getDisplayMetrics().widthPixels;
        // The panel starts 26% of the screen width below the top and fills the rest; its top
        // corners are rounded by 21% of the width.
        panel = new RelativeLayout(context);
        panel.setBackground(LauncherUtils.createTopRoundedDrawable(Color.parseColor("#ffffff"),
            screenW * 21 / 100));
        LayoutParams l9 = new LayoutParams(-1, -1);
        l9.setMargins(0, screenW * 26 / 100, 0, 0);
        addView(panel, l9);
        View view1 = new View(context);
        view1.setBackgroundResource(R.drawable.bg_view_close);
        LayoutParams l1 = new LayoutParams((int) (9.6f * screenW / 100), (int) (1.3f * screenW / 100));
        l1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l1.setMargins(0, (int) (2.4f * screenW / 100), 0, 0);
        panel.addView(view1, l1);

        int screenSidePadding = (int) (5.6f * screenW / 100);
        // The icon card is an 8%-of-width square: at 1080 px that is 86 px, with a corner radius
        // of 86 * 42 / 180 ≈ 20 px.
        int WidgetButtonWidth = (int) (screenW * 2 / 25);
        CardView cardView = new CardView(context, null);
        cardView.setCardElevation(1.5f * screenW / 100);
        cardView.setRadius(WidgetButtonWidth * 42f/180);
        cardView.setId(600);

        LayoutParams l8 = new LayoutParams(WidgetButtonWidth, WidgetButtonWidth);
        l8.setMargins(screenSidePadding, screenSidePadding, 3 * screenSidePadding / 4, 0);
        panel.addView(cardView, l8);
        appIcon = new ImageView(context);
        // The icon shares id 600 with its card. The icon sits inside the card, so panel rules such
        // as the title's BELOW 600 resolve to the card.
        appIcon.setId(600);
        appIcon.setImageResource(R.drawable.icon_app_launcher);
        cardView.addView(appIcon, -1, -1);

        appNameView = new TextM(context);
        appNameView.setTextColor(Color.BLACK);
        appNameView.setGravity(Gravity.CENTER_VERTICAL);
        appNameView.setText(com.iphonelauncher.launcher.R.string.app_name);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * screenW / 100);
        LayoutParams l2 = new LayoutParams(-2, -1);
        l2.addRule(RelativeLayout.END_OF, cardView.getId());
        l2.addRule(RelativeLayout.ALIGN_TOP, cardView.getId());
        l2.addRule(RelativeLayout.ALIGN_BOTTOM, cardView.getId());
        panel.addView(appNameView, l2);

        ImageView v1 = new ImageView(context);
        v1.setOnClickListener(view -> {
            dismiss(false);
        });
        v1.setBackgroundResource(R.drawable.bg_im_close);
        v1.setImageResource(R.drawable.ic_close_widget);
        int size = 3 * screenW / 50;
        // Close button, a square 6% of the screen width, pinned to the panel's top end corner; it
        // dismisses the sheet as a swipe down does.
        LayoutParams l3 = AnimUtils.paramsWithRule(size, size, RelativeLayout.ALIGN_PARENT_END);
        l3.setMargins(0, screenSidePadding, screenSidePadding, 0);
        panel.addView(v1, l3);


        addWidgetButton = new LinearLayout(context);
        addWidgetButton.setId(601);
        addWidgetButton.setOrientation(LinearLayout.HORIZONTAL);
        addWidgetButton.setOnClickListener(view -> {
            onAddWidgetClick();
        });
        addWidgetButton.setBackgroundResource(R.drawable.sel_add_widget_org);
        addWidgetButton.setGravity(Gravity.CENTER);
        LayoutParams l4 = new LayoutParams(-1, screenW * 13 / 100);
        // With a navigation bar shown, the bottom margin doubles.
        if (AppPrefs.isNavigationBarShown(context)) l4.setMargins(screenSidePadding, 0, screenSidePadding, screenSidePadding * 2);
        else l4.setMargins(screenSidePadding, 0, screenSidePadding, screenSidePadding);
        l4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.addView(addWidgetButton, l4);


        ImageView addIcon = new ImageView(context);
        addIcon.setImageResource(R.drawable.ic_add_widget);
        int iconDimen = (int) (4.4f * screenW / 100);
        addWidgetButton.addView(addIcon, iconDimen, iconDimen);

        TextView addWidgetText = new TextM(context);
        addWidgetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.0f * screenW / 100);
        addWidgetText.setTextColor(Color.WHITE);
        addWidgetText.setText(R.string.add_widget);
        int padding = (int) (1.6f * screenW / 100);
        addWidgetText.setPadding(padding, 0, padding, 0);
        addWidgetButton.addView(addWidgetText, -2, -2);

        pageIndicator = new PageDotsView(context);
        pageIndicator.setId(602);
        pageIndicator.selectedDot = R.drawable.dot_choose_widget;
        pageIndicator.defaultDot = R.drawable.dot_default_widget;

        pageIndicator.setupDots(0, 3);


        // The dots sit just above the add button, as tall as the close button, with a 6% gap below
        // them.
        LayoutParams l6 = new LayoutParams(-1, size);
        l6.addRule(RelativeLayout.ABOVE, addWidgetButton.getId());
        int sectionMargin = screenW * 6 / 100;
        l6.setMargins(0, 0, 0, sectionMargin);
        panel.addView(pageIndicator, l6);


        // Card shapes: the left card is a 42% square, the center 78% by 36%, and the right a 78%
        // square. createCard adds each card to panel, so the cards must be built after it. All
        // cards are centred and built at page 0, so the center and right cards start one and two
        // spacings to the right, and each card's spacing uses its own width.
        int flattenedWidth = 42 * screenW / 100;
        int flattenedHeight = screenW * 78 / 100;
        int squareSize = flattenedWidth;
        currentPage = 0;

        leftCard = new PageAnimator(createCard(context, flattenedWidth, squareSize), 0, 0, flattenedWidth);
        centerCard = new PageAnimator(createCard(context, flattenedHeight, screenW * 36 / 100), 1, 0, flattenedHeight);
        rightCard = new PageAnimator(createCard(context, flattenedHeight, flattenedHeight), 2, 0, flattenedHeight);

        pageTitleView = new TextB(context);
        pageTitleView.setId(603);
        pageTitleView.setTextColor(Color.BLACK);
        pageTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5.6f * screenW / 100);
        LayoutParams l10 = new LayoutParams(-2, -2);
        l10.addRule(RelativeLayout.BELOW, appIcon.getId());
        l10.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l10.setMargins(sectionMargin, sectionMargin, sectionMargin, 0);
        panel.addView(pageTitleView, l10);

        pageDescView = new IosTextView(context);
        pageDescView.setGravity(Gravity.CENTER_HORIZONTAL);
        pageDescView.setTextColor(Color.parseColor("#b4b1ab"));
        pageDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.0f * screenW / 100);
        LayoutParams l11 = new LayoutParams(-2, -2);
        l11.addRule(RelativeLayout.BELOW, pageTitleView.getId());
        l11.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l11.setMargins(screenW / 9, (int) (screenW / 200), screenW / 9, 0);
        panel.addView(pageDescView, l11);


        // With the launcher theme turned off, the panel turns dark and the app name and title turn
        // white; the description keeps its grey.
        boolean isThemeEnabled = AppPrefs.isLauncherThemeEnabled(getContext());
        if (!isThemeEnabled) {
            panel.setBackground(LauncherUtils.createTopRoundedDrawable(Color.parseColor("#222222"),
                    screenW * 21 / 100));
            appNameView.setTextColor(Color.WHITE);
            pageTitleView.setTextColor(Color.WHITE);
            pageIndicator.selectedDot=R.drawable.dot_choose;
            pageIndicator.defaultDot=R.drawable.dot_default_widget;
        }
    }

    /**
     * Moves all three cards, the dots and the texts to currentPage, then writes that page's span
     * into pageState. Normal table: page 0 gives 2x2, page 1 gives 4x2, page 2 gives 4x4. Folder
     * table: pages 0 and 1 give 2x2, page 2 gives 4x2.
     */
    public void updatePage(boolean pageChanged) {
        leftCard.setPage(currentPage);
        centerCard.setPage(currentPage);
        rightCard.setPage(currentPage);
        pageIndicator.setPageShowFolder(currentPage);
        refreshText();
            if (isFolderMode) {
                if (currentPage < 2) {
                    pageState.spanX = 2;
                } else {
                    pageState.spanX = 4;
                }
                pageState.spanY = 2;
            } else if (currentPage == 0) {
                pageState.spanX = 2;
                pageState.spanY = 2;
            } else if (currentPage != 1) {
                pageState.spanX = 4;
                pageState.spanY = 4;
            } else {
                pageState.spanX = 4;
                pageState.spanY = 2;
            }
    }

    /**
     * Makes pageState the home screen's currentItem, then reads the pay flag from the
     * preferences_rm file, defaulting to true. When it is true the home layout is refreshed;
     * otherwise a WatchAdsDialog is shown with an AdsActionHandler for that layout.
     */
    public void onAddWidgetClick() {
        PlacedWidget widget = pageState;
        HomeLayout.WidgetPickerListener listener = (HomeLayout.WidgetPickerListener) actionListener;
        HomeLayout home = listener.home;
        home.currentItem = widget;
        if (home.getContext().getSharedPreferences("preferences_rm", 0).getBoolean("pay", true)) {
            listener.home.refreshLayout();
        } else {
            HomeLayout homeLayout = listener.home;
            new WatchAdsDialog(homeLayout.getContext(), 2, new AdsActionHandler(homeLayout)).show();
        }
    }

    /**
     * Index 0 gives the left card and 1 the center card; any other value, negatives included,
     * gives the right card.
     */
    public CardView getCardAt(int index) {
        if (index == 0) {
            return leftCard.card;
        }
        if (index == 1) {
            return centerCard.card;
        }
        return rightCard.card;
    }

    /**
     * With z true, contentView is left untouched. The panel slides down by its own height over 380
     * ms while the dim fades out. Only when the slide ends is the view removed from the host, and
     * the indexOfChild check skips the removal if the view is already gone.
     */
    public void dismiss(boolean z) {
        leftCard.animators.cancel();
        centerCard.animators.cancel();
        rightCard.animators.cancel();
        if (!z) {
            contentView.animate().scaleX(1).scaleY(1).translationY(0).setDuration(380).start();
        }
        dimView.animate().alpha(0).setDuration(380).start();
        panel.animate().translationY(this.panel.getHeight()).setDuration(380)
            .setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (host.getRlAll().indexOfChild(WidgetPickerView.this) != -1) {
                    host.getRlAll().removeView(WidgetPickerView.this);
                }
            }
        }).start();
    }

    /**
     * Builds a white card of the given size centred in panel, with elevation height / 5. Its pivot
     * is at the centre, so the tilt loop rocks it about its middle.
     */
    public final CardView createCard(Context context, int width, int height) {
        CardView cardView = new CardView(context, null);
        cardView.setCardBackgroundColor(-1);

        int screenW = getResources().getDisplayMetrics().widthPixels;
        cardView.setRadius(5.0f * screenW / 90f);
        cardView.setCardElevation(height / 5f);

        LayoutParams l7 = new LayoutParams(width, height);
        l7.addRule(RelativeLayout.CENTER_IN_PARENT);
        panel.addView(cardView, l7);
        cardView.setPivotX(width / 2f);
        cardView.setPivotY(height / 2f);
        return cardView;
    }

    /**
     * Replaces the app name and the add button's background resource.
     */
    public void setAppInfo(String appName, int buttonIcon) {
        appNameView.setText(appName);
        addWidgetButton.setBackgroundResource(buttonIcon);
    }
    /**
     * A null array leaves its text unchanged. An array of length 1 serves every page; any other
     * array is indexed by currentPage, so it needs at least three entries.
     */
    public final void refreshText() {
        if (titleResIds != null) {
            if (titleResIds.length == 1) {
                pageTitleView.setText(titleResIds[0]);
            } else {
                pageTitleView.setText(titleResIds[currentPage]);
            }
        }
        if (subtitleResIds == null) {
            return;
        }
        if (subtitleResIds.length == 1) {
            pageDescView.setText(subtitleResIds[0]);
        } else {
            pageDescView.setText(subtitleResIds[currentPage]);
        }
    }

    @SuppressLint("WrongConstant")
    public void setTitles(int[] titles, int[] subtitles) {
        titleResIds = titles;
        subtitleResIds = subtitles;
        pageTitleView.setVisibility(VISIBLE);
        pageDescView.setVisibility(VISIBLE);
        refreshText();
    }
}
