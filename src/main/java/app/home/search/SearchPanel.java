/*
 * Search overlay for the home screen that filters apps, contacts and web links as the user types.
 * The constructor prepares only a spacer with swipe gestures. buildViews must run next, after
 * listener is set, because it creates the input, mic button and result views and passes listener
 * to them, and every other method relies on those views. setData loads contacts and apps, and each
 * text change filters the suggestions, app rows, search links and contacts. show and close animate
 * the panel in and out, and close restores the home layout afterwards. blurredWallpaper must be
 * set before show or close is called.
 */
package app.home.search;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import app.util.AppUtils;
import app.util.ViewUtils;

import app.model2.NamedCategory;
import app.home.HomeLayout;
import app.home.TouchGestureHandler;
import app.launcher.widget.LauncherPageView;
import app.launcher.contact.AppItemView;
import app.search.view.AppListView;
import app.search.view.ContactsView;
import app.search.view.SearchLinksView;
import app.search.view.SiriSuggestionsView;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;
import app.widget.AppItem;
import app.home.widget.BlurredWallpaperView;
import app.home.widget.IconButtonView;

import com.iphonelauncher.launcher.R;
import com.test.app.HomeActivityCallback;
import com.test.app.custom.TextM;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/** Full-screen search overlay.
 *  Contains a text input + app / contact / web suggestion lists. */
public class SearchPanel extends RelativeLayout {

    public ImageView    micButton;
    public EditText     searchInput;
    public BlurredWallpaperView blurredWallpaper;
    public LinearLayout iconRow;
    public SiriSuggestionsView appResult;
    public ContactsView  contactResult;
    public AppListView   appsResult;
    public SearchLinksView phoneResult;
    /**
     * Drawable resource currently on micButton, kept so text changes call setImageResource only
     * when the icon actually switches.
     */
    public int micIcon;
    /**
     * Seventy percent of the screen width, 756 px at 1080; the spacer's minimum height is half of
     * it.
     */
    public final int width;
    /**
     * Blank view added last to the results column; its gestures let the user close or refocus the
     * panel from the empty space below the results.
     */
    public final View spacer;
    /**
     * Value passed to show; close fades blurredWallpaper only when it is non-zero.
     */
    public int state;
    /**
     * Must be set before buildViews, which hands its current value to the suggestion and app list
     * views.
     */
    public SearchCallback listener;

    /**
     * View that DelayedRemoveTask removes from this panel after a result card is dismissed.
     */
    public PhoneResultCard removeTarget;

    public SearchPanel(Context context) {
        super(context);
        width = context.getResources().getDisplayMetrics().widthPixels * 7 / 10;
        spacer = new View(context);
        spacer.setMinimumHeight(width / 2);
        // Swipe right, swipe left, click, settle and onLongPress2 all close the panel; onHold and
        // horizontal scrolling are ignored.
        spacer.setOnTouchListener(
                new TouchGestureHandler(
                        context,
                        new TouchGestureHandler.SwipeListener() {
                            @Override
                            public void onSwipeUp() {
                                // While the input is focusable, an upward swipe only drops focus
                                // and the keyboard; the panel closes only when the input is not
                                // focusable.
                                if (searchInput.isFocusable()) {
                                    searchInput.clearFocus();
                                    AppUtils.hideKeyboard(getContext(), searchInput);
                                } else {
                                    close();
                                }
                            }

                            @Override
                            public void onSwipeDown() {
                                searchInput.requestFocus();
                                AppUtils.showKeyboard(
                                        getContext(),
                                        searchInput
                                );
                                // Slides the panel back to its resting position, undoing any
                                // downward drag from onVerticalScroll.
                                animate().translationY(0.0F)
                                        .setDuration(400L)
                                        .setInterpolator(
                                                WidgetRenderer.createPathInterpolator(
                                                        0.0D,
                                                        0.205D,
                                                        0.245D,
                                                        0.98D
                                                )
                                        )
                                        .start();
                            }

                            @Override
                            public void onSwipeRight() {
                                close();
                            }

                            @Override
                            public void onSwipeLeft() {
                                close();
                            }

                            @Override
                            public void onHold() {
                            }

                            @Override
                            public void onClick() {
                                close();
                            }

                            @Override
                            public void settle() {
                                close();
                            }

                            @Override
                            public void onLongPress2() {
                                close();
                            }

                            @Override
                            public void onVerticalScroll(float offset) {
                                // Only downward drags move the panel, at a third of the finger
                                // distance: 300 px of drag gives a 100 px offset.
                                if (offset >= 0.0F) {
                                    setTranslationY(offset / 3.0F);
                                }

                            }

                            @Override
                            public void onHorizontalScroll(float offset) {
                            }
                        }
                )
        );
    }

    public void buildViews(int topOffset) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Sizes scale with the screen width: at 1080 px the margin is 21 px, the input row is 99
        // px high and the hint text is 37.8 px.
        int margin = screenWidth / 50;
        float widthFloat = (float) screenWidth;
        int inputHeight = (int) (9.2F * widthFloat / 100.0F);
        float hintSize = 3.5F * widthFloat / 100.0F;

        TextM cancelButton = new TextM(getContext());
        // Fixed ids 121 to 125 let RelativeLayout rules refer to these views.
        cancelButton.setId(121);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        cancelButton.setText(R.string.cancel);
        // -1 is opaque white as an ARGB int.
        cancelButton.setTextColor(-1);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in pixels.
        cancelButton.setTextSize(0, hintSize);
        cancelButton.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton.setPadding(margin, 0, margin, 0);

        LayoutParams cancelParams = new LayoutParams(-2, inputHeight);
        // The top margin includes topOffset, so the row starts topOffset pixels plus one margin
        // below the top.
        cancelParams.setMargins(0, topOffset + margin, 0, margin);
        // Cancel sits at the end of the top row.
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        this.addView(cancelButton, cancelParams);

        iconRow = new LinearLayout(getContext());
        iconRow.setOrientation(LinearLayout.HORIZONTAL);
        iconRow.setGravity(Gravity.CENTER);
        // Must come after iconRow is created, since updateBackground paints that row.
        this.updateBackground(AppPrefs.isLauncherThemeEnabled(getContext()));

        LayoutParams iconRowParams = new LayoutParams(-1, inputHeight);
        // The icon row stays level with Cancel and ends where it starts.
        iconRowParams.addRule(RelativeLayout.ALIGN_TOP, cancelButton.getId());
        iconRowParams.addRule(RelativeLayout.START_OF, cancelButton.getId());
        iconRowParams.setMargins(margin, 0, 0, 0);
        this.addView(iconRow, iconRowParams);

        // Padding of 3% on each side of a square button inputHeight wide: at 1080 px, 32 px per
        // side leaves 35 of the 99 px for the image.
        int iconSize = screenWidth * 3 / 100;

        IconButtonView searchIcon = new IconButtonView(getContext());
        searchIcon.setImageResource(R.drawable.ic_search);
        searchIcon.setPadding(iconSize, iconSize, iconSize, iconSize);
        iconRow.addView(searchIcon, inputHeight, inputHeight);

        searchInput = new EditText(getContext());
        searchInput.setSingleLine();
        searchInput.setTextColor(-1);
        searchInput.setGravity(Gravity.CENTER_VERTICAL);
        searchInput.setHint(R.string.search);
        searchInput.setHintTextColor(Color.parseColor("#aaffffff"));
        // A transparent background lets the row's rounded drawable show through.
        searchInput.setBackgroundColor(0);
        searchInput.setTextSize(0, widthFloat * 3.4F / 100.0F);
        // Zero width with weight 1 lets the input take all the space left between the search icon
        // and micButton.
        iconRow.addView(
                searchInput,
                new LinearLayout.LayoutParams(0, -1, 1.0F)
        );

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence charSequence, int i, int i2, int i3
            ) {
            }

            @Override
            public void onTextChanged(
                    CharSequence query, int start, int before, int count
            ) {
                // Every change rebuilds all four result areas from the whole current text, not
                // only from the changed range.
                String text = query.toString();

                // Suggestions row
                SiriSuggestionsView suggestions = SearchPanel.this.appResult;
                // The suggestions stay hidden when there are no apps or no displayed list to fill.
                if (suggestions.allApps.size() != 0) {
                    ArrayList<AppItem> displayed = suggestions.displayedApps;
                    if (displayed != null) {
                        displayed.clear();
                        for (AppItem app : suggestions.allApps) {
                            // NFD splits accented letters into a base letter plus combining marks,
                            // and removing \p{M} drops the marks, so the label Café becomes Cafe
                            // and the query cafe matches it; the query itself is not stripped.
                            String plainLabel = Normalizer.normalize(app.label, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                            String title = app.title;
                            String plainTitle;
                            if (title != null) {
                                plainTitle = Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                            } else {
                                plainTitle = null;
                            }
                            // An app is kept when the lowercased text occurs in its label, title,
                            // plain label or plain title; an empty query keeps every app, since
                            // every string contains the empty string.
                            if (!app.label.toLowerCase().contains(text.toLowerCase())) {
                                String appTitle = app.title;
                                if ((appTitle == null || !appTitle.toLowerCase().contains(text.toLowerCase()))
                                        && (plainLabel == null || !plainLabel.toLowerCase().contains(text.toLowerCase()))
                                        && (plainTitle == null || !plainTitle.toLowerCase().contains(text.toLowerCase()))) {
                                    continue;
                                }
                            }
                            suggestions.displayedApps.add(app);
                        }
                        if (suggestions.displayedApps.size() != 0) {
                            suggestions.setVisibility(View.VISIBLE);
                            suggestions.updateExpanded();
                            // Every slot is rewritten: matches fill the slots in order and
                            // leftover slots get null, so 2 matches across 4 slots leave slots 2
                            // and 3 empty.
                            for (int i = 0; i < suggestions.appViews.size(); i++) {
                                if (i < suggestions.displayedApps.size()) {
                                    suggestions.appViews.get(i).setApps(suggestions.displayedApps.get(i));
                                } else {
                                    suggestions.appViews.get(i).setApps(null);
                                }
                            }
                        } else {
                            suggestions.setVisibility(View.GONE);
                        }
                    } else {
                        suggestions.setVisibility(View.GONE);
                    }
                } else {
                    suggestions.setVisibility(View.GONE);
                }

                // App list (at most 10 rows)
                AppListView appsList = SearchPanel.this.appsResult;
                Objects.requireNonNull(appsList);
                filterApps: {
                    // The app list is filled only for non-empty text; an empty query or no match
                    // falls through to GONE below.
                    if (!text.isEmpty()) {
                        int shown = 0;
                        for (AppItem app : appsList.apps) {
                            String plainLabel = Normalizer.normalize(app.label, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                            String title = app.title;
                            String plainTitle;
                            if (title != null) {
                                plainTitle = Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                            } else {
                                plainTitle = null;
                            }
                            if (!app.label.toLowerCase().contains(text.toLowerCase())) {
                                String appTitle = app.title;
                                if ((appTitle == null || !appTitle.toLowerCase().contains(text.toLowerCase()))
                                        && (plainLabel == null || !plainLabel.toLowerCase().contains(text.toLowerCase()))
                                        && (plainTitle == null || !plainTitle.toLowerCase().contains(text.toLowerCase()))) {
                                    continue;
                                }
                            }
                            if (appsList.getVisibility() == View.GONE) {
                                appsList.setVisibility(View.VISIBLE);
                            }
                            // Matches go into the fixed row views by position, so appViews needs
                            // at least ten entries.
                            AppItemView itemView = appsList.appViews.get(shown);
                            int category = app.category;
                            // Looks up the app's category number in hiddenApps to get a display
                            // name, using an empty string when none matches.
                            Iterator<NamedCategory> categories = appsList.hiddenApps.iterator();
                            String categoryName;
                            while (true) {
                                if (!categories.hasNext()) {
                                    categoryName = "";
                                    break;
                                }
                                NamedCategory named = categories.next();
                                if (named.category == category) {
                                    categoryName = named.name;
                                    break;
                                }
                            }
                            // The last argument is true for the first three rows, or for every row
                            // when the list is expanded.
                            itemView.bind(app, categoryName, shown < 3 || appsList.expanded);
                            // The tenth match shows the more button and leaves the block, skipping
                            // the GONE below; later matches are not shown.
                            if (++shown == 10) {
                                appsList.showMoreButton.setVisibility(View.VISIBLE);
                                break filterApps;
                            }
                        }
                        if (shown != 0) {
                            // With one to three matches the more button is INVISIBLE but keeps its
                            // space, and four to nine matches show it; two matches, for example,
                            // hide it and clear rows 2 to 9.
                            if (shown < 4) {
                                appsList.showMoreButton.setVisibility(View.INVISIBLE);
                            } else {
                                appsList.showMoreButton.setVisibility(View.VISIBLE);
                            }
                            for (; shown < 10; shown++) {
                                appsList.appViews.get(shown).bind(null, null, false);
                            }
                            break filterApps;
                        }
                    }
                    appsList.setVisibility(View.GONE);
                }

                // The three search links get the raw text and are hidden when it is empty.
                SearchLinksView links = SearchPanel.this.phoneResult;
                links.query = text;
                if (text.isEmpty()) {
                    links.setVisibility(View.GONE);
                } else {
                    if (links.getVisibility() == View.GONE) {
                        links.setVisibility(View.VISIBLE);
                    }

                    links.storeLink.setTextSearch(text);
                    links.mapsLink.setTextSearch(text);
                    links.webLink.setTextSearch(text);
                }

                // Contacts are filtered on every change, including an empty query.
                SearchPanel.this.contactResult.filterContacts(text);
                // micButton shows the microphone for empty text and the delete icon otherwise; the
                // cached micIcon avoids resetting an image that is already shown.
                if (query.toString().isEmpty()) {
                    if (SearchPanel.this.micIcon == R.drawable.ic_microphone) {
                        return;
                    }

                    SearchPanel.this.micIcon = R.drawable.ic_microphone;
                    SearchPanel.this.micButton.setImageResource(R.drawable.ic_microphone);
                    return;
                }

                if (SearchPanel.this.micIcon == R.drawable.ic_del) {
                    return;
                }

                SearchPanel.this.micIcon = R.drawable.ic_del;
                SearchPanel.this.micButton.setImageResource(R.drawable.ic_del);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        micButton = new IconButtonView(getContext());
        micIcon = R.drawable.ic_microphone;
        micButton.setImageResource(R.drawable.ic_microphone);
        micButton.setPadding(iconSize, iconSize, iconSize, iconSize);
        iconRow.addView(micButton, inputHeight, inputHeight);
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there is text, the button clears it, which runs onTextChanged again and
                // turns the icon back to the microphone.
                if (!SearchPanel.this.searchInput.getText().toString().isEmpty()) {
                    SearchPanel.this.searchInput.setText("");
                } else {
                    // The activity is reached by casting listener to HomeLayout.AppClickHandler
                    // and its layout's orgListener to HomeActivityCallback, so both casts must
                    // hold.
                    ComponentActivity homeActivity =
                            ((HomeActivityCallback) ((HomeLayout.AppClickHandler) SearchPanel.this.listener)
                                    .homeLayout.orgListener).activity;

                    try {
                        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                        intent.putExtra("android.speech.extra.LANGUAGE", "free_form");
                        intent.putExtra("android.speech.extra.PROMPT", "speak up");
                        // Request code 1 identifies the speech result when it returns to the
                        // activity. If no activity can handle the intent, the start throws and a
                        // toast with duration 0, LENGTH_SHORT, is shown instead.
                        homeActivity.startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(homeActivity, R.string.not_support, 0).show();
                    }
                }

            }
        });

        ScrollView scrollView = new ScrollView(getContext());
        // Fill viewport makes the column at least as tall as the scroll view, so the spacer covers
        // the empty area below the results.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        LayoutParams scrollParams =
                new LayoutParams(-1, -1);
        scrollParams.addRule(RelativeLayout.BELOW, cancelButton.getId());
        this.addView(scrollView, scrollParams);

        me.everything.android.ui.overscroll.IOverScrollDecor scroller = ViewUtils.setupScrollView(scrollView);

        // Over-scroll state changes show or hide the keyboard
        me.everything.android.ui.overscroll.IOverScrollStateListener stateListener = new me.everything.android.ui.overscroll.IOverScrollStateListener() {
            @Override
            public void onOverScrollStateChange(me.everything.android.ui.overscroll.IOverScrollDecor decor, int from, int to) {
                // In the over-scroll library's numbering, 1 is a drag past the start side, 2 a
                // drag past the end side and 3 the bounce back. Releasing a pull past the top
                // opens the keyboard, and releasing a pull past the bottom closes it.
                if (from == 1 && to == 3) {
                    SearchPanel.this.searchInput.requestFocus();
                    AppUtils.showKeyboard(getContext(), searchInput);
                } else if (from == 2 && to == 3) {
                    SearchPanel.this.searchInput.clearFocus();
                    AppUtils.hideKeyboard(getContext(), searchInput);
                }
            }
        };
        scroller.setOverScrollStateListener(stateListener);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container, -1, -1);

        // The results column holds, in order, the suggestions, search links, app list, contacts
        // and finally the spacer.
        appResult = new SiriSuggestionsView(getContext());
        appResult.setId(122);
        appResult.setSearchResult(listener);
        container.addView(appResult, -1, -2);

        phoneResult = new SearchLinksView(getContext());
        phoneResult.setId(124);
        // The links start hidden and appear with the first non-empty text.
        phoneResult.setVisibility(GONE);
        LinearLayout.LayoutParams linksParams =
                new LinearLayout.LayoutParams(-1, -2);
        linksParams.setMargins(margin, screenWidth / 20, margin, 0);
        container.addView(phoneResult, linksParams);

        appsResult = new AppListView(getContext());
        appsResult.setId(123);
        appsResult.setSearchResult(listener);
        LinearLayout.LayoutParams appsParams =
                new LinearLayout.LayoutParams(-1, -2);
        appsParams.setMargins(0, margin, 0, 0);
        container.addView(appsResult, appsParams);

        contactResult = new ContactsView(getContext());
        contactResult.setId(125);
        // A ContactListener holds this panel; wrapped in a SearchPanelBridge, it lets
        // DelayedRemoveTask reach the panel.
        contactResult.setContactResult(new SearchPanel.ContactListener(this));
        LinearLayout.LayoutParams contactsParams =
                new LinearLayout.LayoutParams(-1, -2);
        contactsParams.setMargins(0, margin, 0, 0);
        container.addView(contactResult, contactsParams);

        container.addView(spacer, -1, -1);
    }

    /**
     * true selects bg_search and false selects bg_search_dark. The corner radius is 12% of the
     * screen width, 129 px at 1080, and iconRow must already exist.
     */
    public final void updateBackground(boolean lightTheme) {
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        LinearLayout targetRow = iconRow;
        Drawable background = LauncherUtils.createRoundedDrawable(
                getResources().getColor(
                        lightTheme ? R.color.bg_search : R.color.bg_search_dark
                ),
                screenWidth * 3 / 25
        );
        targetRow.setBackground(background);
    }

    /**
     * Fades the panel out over 300 ms and restores the home layout only when the fade ends; the
     * keyboard is hidden after 200 ms, separately from the fade.
     */
    public void close() {

        animate().alpha(0.0F)
                .setDuration(300L)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the text runs the filters with an empty query, so the panel is
                        // reset for the next opening.
                        searchInput.setText("");
                        HomeLayout.AppClickHandler handler =
                                (HomeLayout.AppClickHandler) listener;
                        // On page 0 the widget page is made visible and faded in over 400 ms; on
                        // other pages a visible blur view is hidden instead.
                        if (handler.homeLayout.pageIndex == 0) {
                            handler.homeLayout.widgetPage.setVisibility(View.VISIBLE);

                            handler.homeLayout.widgetPage
                                    .animate()
                                    .alpha(1.0F)
                                    .setDuration(400L)
                                    .start();
                        } else if (handler.homeLayout.viewBlur.getVisibility() == View.VISIBLE) {
                            handler.homeLayout.viewBlur.setVisibility(View.GONE);
                        }

                        // Detaches the search view from rlAll only if it is still a child of
                        // rlAll.
                        if (handler.homeLayout.rlAll.indexOfChild(handler.homeLayout.searchView) != -1) {
                            handler.homeLayout.rlAll.removeView(handler.homeLayout.searchView);
                        }

                        handler.homeLayout.selectedItem = null;
                    }
                })
                .start();
        // The wallpaper fades only when show received a non-zero state.
        if (state != 0) {
            blurredWallpaper.animate().alpha(0.0F).setDuration(300L).start();
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideKeyboard(getContext(), searchInput);
            }
        }, 200L);
    }

    public void show(int newState) {
        state = newState;
        // Fades in and slides to rest over 500 ms with the same curve as the swipe-down gesture;
        // unlike in close, the wallpaper always fades here.
        animate()
                .alpha(1.0F)
                .translationY(0.0F)
                .setDuration(500L)
                .setInterpolator(
                        WidgetRenderer.createPathInterpolator(0.0D, 0.205D, 0.245D, 0.98D)
                )
                .start();
        blurredWallpaper.animate().alpha(1.0F).setDuration(500L).start();
        searchInput.requestFocus();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(getContext(), searchInput);
            }
        }, 200L);
    }

    public void setData(ArrayList<LauncherPageView> list) {
        // Contacts are reloaded and the app list gets every page; if no page lacks a category, the
        // loop returns early and the suggestions keep their previous data.
        contactResult.loadContacts(true);
        appsResult.setData(list);
        Iterator<LauncherPageView> pageIterator = list.iterator();

        LauncherPageView page;
        do {
            // The suggestions come from the first page without a category
            if (!pageIterator.hasNext()) {
                return;
            }

            page = pageIterator.next();
        } while(page.getItemCategory() != null);

        appResult.setData(page.getArrApps());
    }

    public void setTextSearch(String query) {
        // setText triggers onTextChanged, so the results refresh for the new query; the cursor is
        // then placed at the end.
        searchInput.setText(query);
        searchInput.setSelection(searchInput.length());
    }

    public static class ContactListener
            implements ContactsView.ContactResultListener
    {

        /**
         * Panel this listener belongs to.
         */
        public final SearchPanel searchPanel;

        public ContactListener(SearchPanel searchPanel1) {
            searchPanel = searchPanel1;
        }

        /**
         * A contact with several numbers: the numbers are offered in a popup at the message button,
         * and a tapped row sends the message.
         */
        @Override
        public void setPhoneModel(java.util.List<app.model2.LabelCount> phones, ImageView anchor, int x, int y) {
            LinearLayout list = new LinearLayout(anchor.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            // Each number row is 60% by 13% of the screen width, 648 by 140 px at 1080, on a
            // background whose corner radius is 4% of the width.
            int width = anchor.getResources().getDisplayMetrics().widthPixels;
            list.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#2c2c2e"), width * 4f / 100));
            for (app.model2.LabelCount phone : phones) {
                app.launcher.contact.PhoneNumberView row = new app.launcher.contact.PhoneNumberView(anchor.getContext());
                row.setPhone(phone);
                list.addView(row, width * 60 / 100, width * 13 / 100);
            }
            // Shows a focusable popup sized to its content; with NO_GRAVITY, x and y are applied
            // as offsets from the window's top-left corner.
            new android.widget.PopupWindow(list, -2, -2, true).showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }
}
