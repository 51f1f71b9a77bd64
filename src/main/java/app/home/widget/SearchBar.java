/*
 * Builds a search field that stays collapsed, with its icon and input shifted right, until a tap
 * on a transparent overlay opens it. openSearch slides both into place, shows a cancel button and
 * asks for the keyboard once the animation ends; closeSearch reverses these steps. Text changes
 * toggle the clear button, and while the cancel button is visible they are also passed to the
 * SearchListener. That listener must be set through setSearchResult before the bar is opened or
 * typed in, because its calls are not null-checked.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class SearchBar extends RelativeLayout {

    public final EditText searchInput;
    public final TextM cancelButton;
    /**
     * How far the icon and input are shifted while the bar is closed: a fifth of the screen width
     * by integer division, e.g. 216 px on a 1080 px screen.
     */
    public final float hiddenOffset;
    public final RelativeLayout searchContainer;
    public final ImageView clearButton;
    public final View clickOverlay;
    public final ImageView searchIcon;
    public SearchListener listener;

    public interface SearchListener {

        void onQueryChanged(String query);

        void onSearchOpened();

        void onSearchClosed();
    }

    public SearchBar(Context context) {
        super(context);
        setFocusableInTouchMode(true);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        hiddenOffset = screenWidth / 5;

        // bar height as a share of the screen width
        int barHeight = (int) (12.4f * screenWidth / 100);
        // consistent margin in percent
        int edgeMargin = 7 * screenWidth / 100;

        // cancel button
        cancelButton = new TextM(context);
        cancelButton.setOnClickListener(v -> {
            closeSearch(true);
        });
        // This id anchors the search container to the start side of the cancel button, so the
        // container ends where the button begins.
        cancelButton.setId(1212);
        cancelButton.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.2f * screenWidth / 100);
        cancelButton.setVisibility(GONE);
        LayoutParams cancelParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                barHeight
        );
        cancelParams.setMargins(0, 0, edgeMargin, 0);
        cancelParams.addRule(ALIGN_PARENT_END);
        addView(cancelButton, cancelParams);

        // search container
        searchContainer = new RelativeLayout(context);
        // This call needs searchContainer to exist, so it comes right after the container is
        // created. It can be called again later to repaint the background.
        updateBackground();
        LayoutParams containerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                barHeight
        );
        containerParams.addRule(START_OF, cancelButton.getId());
        containerParams.setMargins(edgeMargin, 0, edgeMargin, 0);
        addView(searchContainer, containerParams);

        // click overlay
        clickOverlay = new View(context);
        // The overlay is added after the container, so it sits on top and catches the first tap on
        // the collapsed bar. openSearch hides it so that taps reach the input, and closeSearch
        // shows it again.
        clickOverlay.setOnClickListener(v -> {
            openSearch();
        });
        LayoutParams overlayParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                barHeight
        );
        overlayParams.setMargins(edgeMargin, 0, edgeMargin, 0);
        addView(clickOverlay, overlayParams);

        // icon padding
        int iconPadding = (int) (3.9f * screenWidth / 100);

        // clear button
        clearButton = new ImageView(context);
        clearButton.setOnClickListener(v -> {
            SearchBar.this.searchInput.setText("");
        });
        // Ids 555 and 556 let the input be placed between the search icon and the clear button.
        clearButton.setId(555);
        // INVISIBLE keeps the clear button's space, unlike GONE, so the input's width stays the
        // same when text appears.
        clearButton.setVisibility(INVISIBLE);
        clearButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        clearButton.setImageResource(R.drawable.ic_del);
        LayoutParams clearParams = new LayoutParams(
                barHeight,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        clearParams.addRule(ALIGN_PARENT_END);
        searchContainer.addView(clearButton, clearParams);

        // search icon
        searchIcon = new ImageView(context);
        searchIcon.setId(556);
        searchIcon.setImageResource(R.drawable.ic_search);
        searchIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        searchContainer.addView(searchIcon, barHeight, barHeight);

        // search input
        searchInput = new EditText(getContext());
        searchInput.setTextColor(Color.WHITE);
        searchInput.setHint(R.string.search_widgets);
        searchInput.setSingleLine();
        searchInput.setHintTextColor(Color.parseColor("#eaffffff"));
        searchInput.setBackgroundColor(Color.TRANSPARENT);
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.2f * screenWidth / 100);
        LayoutParams inputParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        inputParams.addRule(CENTER_VERTICAL);
        inputParams.addRule(END_OF, searchIcon.getId());
        inputParams.addRule(START_OF, clearButton.getId());
        searchContainer.addView(searchInput, inputParams);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(INVISIBLE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }

                // Only an open bar reports queries. openSearch and closeSearch both clear the text
                // while the cancel button is visible, so the listener gets an empty query each
                // time.
                if (cancelButton.getVisibility() == VISIBLE) {
                    listener.onQueryChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // start shifted right until the search opens
        searchInput.setTranslationX(hiddenOffset);
        searchIcon.setTranslationX(hiddenOffset);
    }

    public void updateBackground() {
        // The corner radius is 17% of screen width, e.g. 183 px on a 1080 px screen.
        int radius = (int) (17f * getResources().getDisplayMetrics().widthPixels / 100);
        if (AppPrefs.isLauncherThemeEnabled(getContext())) {
            searchContainer.setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_layout), radius));
        } else {
            searchContainer.setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_layout_dark), radius));
        }
    }

    public void openSearch() {
        clickOverlay.setVisibility(GONE);
        searchInput.animate()
                .translationX(0)
                .setDuration(250)
                .start();
        searchIcon.animate()
                .translationX(0)
                .setDuration(250)
                .start();
        cancelButton.setVisibility(VISIBLE);
        searchInput.setText("");
        listener.onSearchOpened();
        searchInput.requestFocus();
        searchInput.setSelected(true);

        // The 270 ms delay is just past the 250 ms slide, so the check sees the bar at rest. If
        // the bar's left edge is within the first quarter of screen width (under 270 px on a 1080
        // px screen), the keyboard is shown. Otherwise the search closes without calling
        // onSearchClosed. A Handler built with no arguments uses the calling thread's looper, so
        // this method must run on a looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] pos = new int[2];
                getLocationInWindow(pos);
                if (pos[0] < getResources().getDisplayMetrics().widthPixels / 4) {
                    AppUtils.showKeyboard(getContext(), searchInput);
                } else {
                    closeSearch(false);
                }
            }
        }, 270);
    }

    /**
     * showResult only decides whether onSearchClosed fires. A tap on cancel passes true, and the
     * failed position check in openSearch passes false.
     */
    public void closeSearch(boolean showResult) {
        clickOverlay.setVisibility(View.VISIBLE);
        searchInput.setText("");
        searchInput.animate()
                .translationX(hiddenOffset)
                .setDuration(250)
                .start();
        searchIcon.animate()
                .translationX(hiddenOffset)
                .setDuration(250)
                .start();
        cancelButton.setVisibility(GONE);
        searchInput.clearFocus();
        searchInput.setSelected(false);
        if (showResult) {
            listener.onSearchClosed();
        }

        // Hides the keyboard after the same 270 ms delay that openSearch uses, once the 250 ms
        // slide has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideKeyboard(getContext(), searchInput);
            }
        }, 270);
    }

    /**
     * Replaces the hint that the constructor sets.
     */
    public void setHindEdt(int stringId) {
        searchInput.setHint(stringId);
    }

    public void setSearchResult(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * The size is in pixels, like the default of 4.2% of screen width set in the constructor.
     */
    public void setTextSize(float size) {
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
