/*
 * Builds a bottom sheet for editing one home-screen card. It has a header with an icon, a label
 * and a close button, then a preview card, a tab bar, a grid list and a bottom button, all sized
 * as fractions of the screen width. setTextToTab fills the tabs, and each tab choice in
 * onTabSelected swaps the grid between colour, font and avatar adapters. applyConfig stores the
 * card, sizes the preview and slides the sheet up. hide slides it down and, when that animation
 * ends, detaches the panel and restores the home layout's page state. The home, overlay and host
 * fields must be set before applyConfig or hide runs.
 */
package app.home.panel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AnimUtils;
import app.util.AppUtils;
import adapter.AvatarAdapter;
import adapter.ColorAdapter;
import adapter.FontAdapter;
import app.home.HomeLayout;
import app.home.PageMode;
import app.home.TouchGestureHandler;
import app.home.widget.BlurredWallpaperView;
import app.home.widget.TabBar;
import app.cache.LauncherCache;
import app.model2.LabeledPosition;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.card.AppIcon;
import app.launcher.card.CardItemView;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;
import com.test.app.custom.TextM;

/**
 * Acts as TabBar's selection listener once setTextToTab has registered it.
 */
public class WidgetEditPanel extends RelativeLayout implements TabBar.OnTabSelectedListener {
    /**
     * The white sheet that holds every child view. It, not the panel root, is moved when sliding
     * in, dragging and dismissing, so the root keeps its full size behind it.
     */
    public final RelativeLayout container;
    public final ImageView iconView;
    public final TextM label;
    public final LinearLayout addButton;
    public final CardView previewCard;
    public final ImageView previewImage;
    public final TabBar tabBar;
    public final RecyclerView list;
    /**
     * Faded in by applyConfig and out by hide, but only when home.getPageShow() is nonzero, so it
     * must be assigned before those calls in that case.
     */
    public BlurredWallpaperView overlay;
    public HomeLayout home;
    /**
     * Cast to HomeLayout.HomeLayoutCallback in hide and requestStorageAndOpen, so it must hold
     * that type.
     */
    public PanelListener host;
    /**
     * Card under edit, set by applyConfig. Its getApps().area() picks the preview shape and is
     * passed to the picker as the crop type.
     */
    public CardItemView config;
    /**
     * Starts at 0, and Android resource ids are never 0, so the first onTabSelected call always
     * sets up a list.
     */
    public int selectedTab;

    /**
     * Each adapter is created on the first visit to its tab and then kept for reuse.
     */
    public AvatarAdapter avatarAdapter;
    public ColorAdapter colorAdapter;
    public FontAdapter fontAdapter;

    @SuppressLint("ResourceType")
    public WidgetEditPanel(Context context) {
        super(context);

        setOnTouchListener(new TouchGestureHandler(context, new TouchGestureHandler.SwipeListener() {
            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeUp() {
                // An upward flick ends in the same spring-back as a released drag, cancelling any
                // partial pull-down.
                this.settle();
            }

            @Override
            public void onSwipeDown() {
                WidgetEditPanel.this.hide();
            }

            @Override
            public void onClick() {
                WidgetEditPanel.this.hide();
            }

            @Override
            public void onHold() {
            }

            @Override
            public void onLongPress2() {
            }

            // Only downward drags move the sheet. Negative offsets are ignored, so the sheet
            // cannot be pulled above its resting place.
            @Override
            public void onVerticalScroll(float f) {
                if (f >= 0) {
                    WidgetEditPanel.this.container.setTranslationY(f);
                }

            }

            @Override
            public void onHorizontalScroll(float f) {
            }

            @Override
            public void settle() {
                // Returns the sheet to translation 0 over 400 ms with a decelerating curve.
                AnimUtils.startWithDeceleration(1.3f, WidgetEditPanel.this.container.animate().translationY(0f).setDuration(400L));
            }
        }));

        // Every size below is a fraction of this width, so the layout scales with the screen. The
        // examples assume a 1080 px wide screen.
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;

        container = new RelativeLayout(context);
        // Top corners get a radius of 1080*21/100 = 226 px. The 1080/6 = 180 px top margin leaves
        // a strip above the sheet uncovered.
        container.setBackground(LauncherUtils.createTopRoundedDrawable(Color.WHITE, deviceWidth * 21 / 100));
        LayoutParams containerLayoutParams = new LayoutParams(-1, -1);
        containerLayoutParams.setMargins(0, deviceWidth / 6, 0, 0);

        addView(container, containerLayoutParams);

        // 1080*5.6/100 = 60.48, truncated to 60 px. This is used for the header, close button and
        // bottom button insets.
        int margin = (int) (deviceWidth * 5.6f / 100);

        // 1080*2/25 = 86 px square icon, whose corner radius 42*86/180 comes to about 20 px.
        int iconViewSize = deviceWidth * 2 / 25;

        CardView imageLayout = new CardView(context, null);
        imageLayout.setCardElevation(1.5f * deviceWidth / 100);
        imageLayout.setRadius(42f * iconViewSize / 180);
        // The fixed ids let the RelativeLayout rules below anchor the label, the preview area and,
        // through them, the list to these views.
        imageLayout.setId(600);

        LayoutParams layoutParams = new LayoutParams(iconViewSize, iconViewSize);
        layoutParams.setMargins(margin, margin, margin * 3 / 4, deviceWidth * 3 / 100);
        container.addView(imageLayout, layoutParams);

        iconView = new ImageView(context);
        iconView.setId(599);
        iconView.setImageResource(R.drawable.icon_app_launcher);
        imageLayout.addView(iconView, -1, -1);

        label = new TextM(context);
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setText(com.iphonelauncher.launcher.R.string.app_name);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * deviceWidth / 100);
        // Aligning to both the top and the bottom of the icon card gives the label the icon's
        // height, so CENTER_VERTICAL centres the text against the icon.
        LayoutParams label_params = new LayoutParams(-2, -1);
        label_params.addRule(RelativeLayout.END_OF, imageLayout.getId());
        label_params.addRule(RelativeLayout.ALIGN_TOP, imageLayout.getId());
        label_params.addRule(RelativeLayout.ALIGN_BOTTOM, imageLayout.getId());
        container.addView(label, label_params);

        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WidgetEditPanel.this.hide();
            }
        });

        imageView.setBackgroundResource(R.drawable.bg_im_close);
        imageView.setImageResource(R.drawable.ic_close_widget);
        // 1080*3/50 = 64 px square close button, inset 60 px from the top and side.
        int closeSize = deviceWidth * 3 / 50;
        LayoutParams closeParams = AnimUtils.paramsWithRule(closeSize, closeSize, 21);
        closeParams.setMargins(0, margin, margin, 0);
        container.addView(imageView, closeParams);

        addButton = new LinearLayout(context);
        addButton.setId(601);
        addButton.setOrientation(LinearLayout.HORIZONTAL);
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only calls onCloseRequested, which in this class just hides the panel.
                WidgetEditPanel.this.onCloseRequested();
            }
        });

        addButton.setBackgroundResource(R.drawable.sel_add_widget_org);
        addButton.setGravity(Gravity.CENTER);
        // 1080*13/100 = 140 px tall. With the navigation bar shown, its bottom margin doubles from
        // 60 to 120 px.
        LayoutParams layoutParams2 = new LayoutParams(-1, deviceWidth * 13 / 100);
        if (AppPrefs.isNavigationBarShown(context)) {
            layoutParams2.setMargins(margin, deviceWidth * 3 / 100, margin, margin * 2);
        } else {
            layoutParams2.setMargins(margin, deviceWidth * 3 / 100, margin, margin);
        }

        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(addButton, layoutParams2);

        ImageView imageView3 = new ImageView(context);
        imageView3.setImageResource(R.drawable.ic_edit);
        int editIconSize = (int) (deviceWidth * 4.4f / 100);
        addButton.addView(imageView3, editIconSize, editIconSize);

        TextM textView = new TextM(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.0f * deviceWidth / 100);
        textView.setTextColor(Color.WHITE);
        textView.setText(R.string.change_widget);
        int textPadding = (int) (deviceWidth * 1.6f / 100);
        textView.setPadding(textPadding, 0, textPadding, 0);
        addButton.addView(textView, -2, -2);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(602);
        // Preview area below the icon is half the width, 540 px tall. applyConfig later sizes and
        // centres the card inside it.
        LayoutParams layoutParams4 = new LayoutParams(-1, deviceWidth / 2);
        layoutParams4.addRule(RelativeLayout.BELOW, imageLayout.getId());
        container.addView(relativeLayout, layoutParams4);

        previewCard = new CardView(context, null);
        previewCard.setCardBackgroundColor(Color.WHITE);
        // 1080/21.6 = 50 px corner radius and 1080/17 ≈ 63.5 px elevation.
        previewCard.setRadius(deviceWidth / 21.6f);
        previewCard.setCardElevation(deviceWidth / 17f);
        relativeLayout.addView(previewCard, -2, -2);

        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewCard.addView(previewImage, -1, -1);

        int tabMargin = deviceWidth / 50;
        tabBar = new TabBar(context);
        tabBar.setId(603);
        // Bar height is 1080*11/100 = 118 px. A 270 px corner radius on that height makes the
        // background a pill.
        tabBar.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#eeeeee"), deviceWidth / 4));
        LayoutParams layoutParams5 = new LayoutParams(-1, deviceWidth * 11 / 100);
        layoutParams5.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        layoutParams5.setMargins(tabMargin, 0, tabMargin, tabMargin);
        container.addView(tabBar, layoutParams5);
        list = new RecyclerView(context, null);
        // BELOW the tab bar and ABOVE the add button, the list fills whatever height is left
        // between them.
        LayoutParams layoutParams6 = new LayoutParams(-1, -1);
        layoutParams6.addRule(RelativeLayout.BELOW, tabBar.getId());
        layoutParams6.addRule(RelativeLayout.ABOVE, addButton.getId());
        container.addView(list, layoutParams6);
    }

    /**
     * Builds one bold, centred text view per string resource id at 4% of the width (43 px at
     * 1080), registering the panel as TabBar's listener. Each view's click goes to TabBar itself.
     */
    public void setTextToTab(int[] textIds) {
        TabBar tabBar = this.tabBar;
        tabBar.tabValues = textIds;
        tabBar.listener = this;
        int deviceWidth = tabBar.getResources().getDisplayMetrics().widthPixels;
        int padding = deviceWidth / 100;
        tabBar.setPadding(padding, padding, padding, padding);
        tabBar.tabViews = new TextView[textIds.length];
        for (int index = 0; index < textIds.length; index++) {
            tabBar.tabViews[index] = new TextView(tabBar.getContext());
            tabBar.tabViews[index].setText(textIds[index]);
            tabBar.tabViews[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceWidth * 4 / 100);
            tabBar.tabViews[index].setTypeface(tabBar.tabViews[index].getTypeface(), Typeface.BOLD);
            tabBar.tabViews[index].setGravity(Gravity.CENTER);
            // Tab views get ids starting at 1
            tabBar.tabViews[index].setId(index + 1);
            tabBar.tabViews[index].setOnClickListener(tabBar);
            // Weight 1 on every tab spreads the spare row width evenly across them.
            tabBar.addView(tabBar.tabViews[index], new LinearLayout.LayoutParams(-2, -1, 1.0F));
        }
        // Runs only after every tab view has been added, so the first tab can be selected with all
        // views present.
        tabBar.selectTab(0);
    }

    /**
     * Bottom-button handler; it shares hide with the close icon, a tap and a swipe down.
     */
    public void onCloseRequested() {
        hide();
    }

    /**
     * Slides the sheet away and, once the animation ends, hands control back to the home layout.
     */
    public void hide() {

        if (home.getPageShow() != 0) {
            overlay.animate().alpha(0.0f).setDuration(400L).start();
        }

        // Resets the scale to 1 and moves the sheet down by home's full height so it ends off
        // screen. Detaching and state changes wait for withEndAction, so nothing is removed
        // mid-animation.
        container.animate().scaleX(1.0f).scaleY(1.0f).translationY(home.getHeight()).setDuration(400L)
                .setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new Runnable() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        // The panel is removed only while it is still a child of rlAll, so a
                        // repeated hide leaves the layout unchanged.
                        if (home.getRlAll().indexOfChild(WidgetEditPanel.this) != -1) {
                            home.getRlAll().removeView(WidgetEditPanel.this);
                        }

                        HomeLayout.HomeLayoutCallback mHomeHost = (HomeLayout.HomeLayoutCallback) host;
                        PageMode pageMode = PageMode.RING;

                        HomeLayout homeLayout = mHomeHost.homeLayout;
                        // On page 0 the widget page is refreshed and saved. Its selected item goes
                        // back into ring mode only if that page's status is RING.
                        if (homeLayout.pageIndex == 0) {
                            homeLayout.widgetPage.refresh();
                            homeLayout.widgetPage.saveWidgets();
                            if (mHomeHost.homeLayout.selectedItem != null) {
                                if (mHomeHost.homeLayout.widgetPage.getStatus() == pageMode) {
                                    mHomeHost.homeLayout.selectedItem.enterRingMode();
                                }
                            }
                        } else {
                            // On other pages in RING status, the done and add buttons reappear and
                            // the selected icon re-enters ring mode.
                            if (homeLayout.status == pageMode) {
                                AppUtils.animateShow(mHomeHost.homeLayout.doneButton, true);
                                AppUtils.animateShow(mHomeHost.homeLayout.addButton, true);
                                AppIcon appIcon = mHomeHost.homeLayout.selectedItem;
                                if (appIcon != null) {
                                    appIcon.enterRingMode();
                                }
                            }

                            HomeLayout homeLayout2 = mHomeHost.homeLayout;
                            // Pages are written to the cache only in DEFAULT status; in RING
                            // status nothing is saved here.
                            if (homeLayout2.status == PageMode.DEFAULT) {
                                LauncherCache.savePages(homeLayout2.getContext(), mHomeHost.homeLayout.pages, null);
                            }
                        }

                        // Cleared only after both branches above have finished using it.
                        mHomeHost.homeLayout.selectedItem = null;
                        if (WidgetEditPanel.this.home.getPageShow() != 0) {
                            overlay.setVisibility(View.GONE);
                        }
                    }
                }).start();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onTabSelected(int tab) {
        // Choosing the tab already selected does nothing.
        if (selectedTab != tab) {
            selectedTab = tab;
            // Only one ColorAdapter is kept. Whichever colour tab opens first decides the boolean
            // passed at construction, and later colour tabs reuse that instance and only swap the
            // contents of allItems.
            if (tab == R.string.bg_color) {
                if (colorAdapter == null) {
                    colorAdapter = new ColorAdapter(getContext(), false, new ColorAdapter.ColorSelectListener() {
                        @Override
                        public void onColorPicked(int position, LabeledPosition color) {
                            // A null colour is taken to mean the custom-image entry, which opens
                            // the image picker with request 301.
                            // Other picks go to onItemClicked, where each panel applies them.
                            if (color == null) {
                                requestStorageAndOpen(301, config.getApps().area());
                            } else {
                                onItemClicked(position, color);
                            }
                        }
                    });
                }

                if (list.getAdapter() != colorAdapter) {
                    list.setAdapter(colorAdapter);
                    // Five columns; orientation 1 is vertical.
                    list.setLayoutManager(new GridLayoutManager(getContext(), 5, 1, false));
                }

                // Background colours show the items list. Comparing sizes is the check for whether
                // allItems currently holds the other list.
                if (colorAdapter.allItems.size() != colorAdapter.items.size()) {
                    colorAdapter.allItems.clear();
                    colorAdapter.allItems.addAll(colorAdapter.items);
                    colorAdapter.notifyDataSetChanged();
                }
            } else if (tab == R.string.tv_color || tab == R.string.today || tab == R.string.other) {
                if (colorAdapter == null) {
                    colorAdapter = new ColorAdapter(getContext(), true, new ColorAdapter.ColorSelectListener() {
                        @Override
                        public void onColorPicked(int position, LabeledPosition color) {
                            if (color == null) {
                                requestStorageAndOpen(301, config.getApps().area());
                            } else {
                                onItemClicked(position, color);
                            }
                        }
                    });
                }

                if (list.getAdapter() != colorAdapter) {
                    list.setAdapter(colorAdapter);
                    list.setLayoutManager(new GridLayoutManager(getContext(), 5, 1, false));
                }

                // Text and other colour tabs show selectedItems instead, refilled by the same size
                // check.
                if (colorAdapter.allItems.size() != colorAdapter.selectedItems.size()) {
                    colorAdapter.allItems.clear();
                    colorAdapter.allItems.addAll(colorAdapter.selectedItems);
                    colorAdapter.notifyDataSetChanged();
                }
            } else if (tab == R.string.font || tab == R.string.font_2) {
                if (fontAdapter == null) {
                    fontAdapter = new FontAdapter(getContext(), "AG", new FontPicker(this));
                }

                // Unlike the colour path, the adapter and a three-column layout manager are set
                // again on every visit.
                list.setAdapter(fontAdapter);
                list.setLayoutManager(new GridLayoutManager(getContext(), 3, 1, false));
            } else if (tab == R.string.avatar) {
                if (avatarAdapter == null) {
                    avatarAdapter = new AvatarAdapter(getContext(), new AvatarHandler(this));
                }

                // Avatar grid uses five columns, like the colour tabs.
                list.setAdapter(avatarAdapter);
                list.setLayoutManager(new GridLayoutManager(getContext(), 5, 1, false));
            }
        }
    }

    /**
     * Opens the activity's image picker with requestId, first storing cropType on the activity so
     * it is in place before the picker opens.
     */
    public final void requestStorageAndOpen(final int requestId, final int cropType) {
        // From API 29 the picker opens without asking for WRITE_EXTERNAL_STORAGE; below that, the
        // Dexter request gates it.
        if (Build.VERSION.SDK_INT >= 29) {
            // Requires host to be a HomeLayoutCallback whose homeLayout.orgListener is a
            // HomeActivityCallback; otherwise the cast throws.
            HomeActivity homeActivity = ((HomeActivityCallback) ((HomeLayout.HomeLayoutCallback) host).homeLayout.orgListener).activity;
            homeActivity.cropType = cropType;
            HomeActivity.showImagePicker(homeActivity, requestId);
            return;
        }
        Dexter.withContext(getContext()).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                // A denied request shows a short toast (duration 0 is LENGTH_SHORT) and opens
                // nothing.
                Toast.makeText(getContext(), R.string.permission_denied, 0).show();
            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                HomeLayout.HomeLayoutCallback mHomeHost = (HomeLayout.HomeLayoutCallback) host;
                HomeActivity homeActivity = ((HomeActivityCallback) mHomeHost.homeLayout.orgListener).activity;
                homeActivity.cropType = cropType;
                HomeActivity.showImagePicker(homeActivity, requestId);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                // Goes straight on to the system prompt instead of showing a rationale first.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * A null query opens the picker with request 302; any other query does nothing in this class.
     */
    public void onQueryChanged(String query) {
        if (query == null)
            requestStorageAndOpen(302, config.getApps().area());
    }

    /**
     * Only a null colour is handled here, opening the picker with 301. Other values do nothing in
     * this class.
     */
    public void onItemClicked(int position, LabeledPosition color) {
        if (color == null)
            requestStorageAndOpen(301, config.getApps().area());
    }

    @SuppressLint("WrongConstant")
    public void applyConfig(CardItemView config) {
        // Stored first, because the colour listeners read config.getApps().area() when the picker
        // is opened.
        this.config = config;
        // Set preview card size
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        float width = deviceWidth;
        // At 1080 px: area 8 gives a 817 x 378 px card, area 16 a square 486 x 486 px card, and
        // any other value a square 378 x 378 px card.
        float cardHeight = 3.5f * width / 10;
        float cardWidth;
        if (config.getApps().area() == 8) {
            cardWidth = 7.57f * width / 10;
        } else {
            if (config.getApps().area() == 16) {
                cardHeight = 4.5f * width / 10;
            }
            cardWidth = cardHeight;
        }

        LayoutParams layoutParams = new LayoutParams((int) cardWidth, (int) cardHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewCard.setLayoutParams(layoutParams);
        // Starts the sheet a full home height below its place, then animates it up to 0 over 400
        // ms.
        container.setTranslationY(home.getHeight());
        AnimUtils.startWithDeceleration(1.3f, container.animate().translationY(0).setDuration(400L));

        if (home.getPageShow() != 0) {
            // 8 is View.GONE, the state hide leaves the overlay in, so it is made visible again
            // before fading in from alpha 0.
            if (overlay.getVisibility() == 8) {
                overlay.setVisibility(View.VISIBLE);
            }
            overlay.setAlpha(0.0f);
            overlay.animate().alpha(1.0f).setDuration(400L).start();
        }
    }

    /**
     * Listener of the font grid; FontAdapter casts to it.
     */
    public static class FontPicker implements FontAdapter.FontListener {
        public final WidgetEditPanel panel;

        public FontPicker(WidgetEditPanel panel) {
            this.panel = panel;
        }
    }

    /**
     * Listener of the avatar grid; AvatarAdapter reaches the panel through it to open the picker.
     */
    public static class AvatarHandler implements AvatarAdapter.AvatarClickListener {
        public final WidgetEditPanel panel;

        public AvatarHandler(WidgetEditPanel panel) {
            this.panel = panel;
        }
    }
}
