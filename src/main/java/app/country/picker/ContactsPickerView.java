/*
 * A full-screen overlay that shows a searchable contact list in a sheet with rounded top corners.
 * A tap outside the sheet, the cancel button or a downward swipe on the list closes it. The
 * constructor builds the whole view tree in code and sizes everything as a percentage of the
 * screen width. Each edit in the search field rebuilds the adapter's shown list from its full
 * list. The caller must set parentLayout before any dismissal, because both dismiss() and the
 * swipe handler remove this view from parentLayout.getRlAll().
 */
package app.country.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeLayout;
import app.home.cards.ContactsCard;
import app.home.widget.SwipeToHideHelper;
import app.launcher.LauncherUtils;
import app.model2.ContactInfo;
import app.ui.citylist.CityListAdapter;

import app.util.AppUtils;
import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class ContactsPickerView extends RelativeLayout {
    /**
     * Holds the full contact list in allCities and the rows on screen in filteredCities. The
     * search watcher rewrites filteredCities on every keystroke.
     */
    public final CityListAdapter contactAdapter;
    public final EditText searchInput;
    public final RelativeLayout searchBox;
    public final ImageView clearButton;
    /**
     * Must be set before dismiss() runs or a swipe completes, since both read it with no null
     * check.
     */
    public HomeLayout parentLayout;
    public ContactsCard sourceHost;

    @SuppressLint({"ResourceType"})
    public ContactsPickerView(Context context) {
        super(context);
        // Only taps that land on this outer view, rather than on a child of the sheet, reach this
        // listener and close the picker.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsPickerView.this.dismiss();
            }
        });
        // All sizes come from the screen width in pixels. For example, on a 1080-pixel-wide screen
        // paddingSm is (int)(1080*4.5/100) = 48, the sheet's top margin is 1080*26/100 = 280, and
        // its corner radius is 226.
        int width = getResources().getDisplayMetrics().widthPixels;
        int paddingSm = (int) ((width * 4.5f) / 100.0f);
        this.searchBox = new RelativeLayout(context);
        this.searchBox.setBackground(LauncherUtils.createTopRoundedDrawable(Color.parseColor("#1c1c1e"), (width * 21) / 100));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.setMargins(0, (width * 26) / 100, 0, 0);
        addView(this.searchBox, params);
        TextView titleView = new TextM(context);
        // A fixed id lets the cancel button be placed BELOW the title.
        titleView.setId(343);
        titleView.setText(R.string.contacts);
        titleView.setTextColor(-1);
        titleView.setTextSize(0, ((width * 3.2f) / 100.0f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.setMargins(0, width / 50, 0, width / 25);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.searchBox.addView(titleView, titleParams);
        TextView cancelButton = new TextM(context);
        // The search field and the list find this button through this id in their RelativeLayout
        // rules.
        cancelButton.setId(width);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsPickerView.this.dismiss();
            }
        });
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextSize(0, ((width * 4.0f) / 100.0f));
        cancelButton.setTextColor(Color.parseColor("#e6a651"));
        cancelButton.setPadding(paddingSm, paddingSm / 2, paddingSm, paddingSm / 2);
        RelativeLayout.LayoutParams cancelParams = AnimUtils.paramsWithRule(-2, -2, 21);
        cancelParams.addRule(RelativeLayout.BELOW, titleView.getId());
        this.searchBox.addView(cancelButton, cancelParams);
        RelativeLayout searchLayout = new RelativeLayout(context);
        searchLayout.setFocusableInTouchMode(true);
        searchLayout.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#30ffffff"), (width * 13.5f) / 100.0f));
        RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // The rounded search field takes its top and bottom from the cancel button and stops at
        // the button's start edge.
        searchLayoutParams.addRule(RelativeLayout.ALIGN_TOP, cancelButton.getId());
        searchLayoutParams.addRule(RelativeLayout.START_OF, cancelButton.getId());
        searchLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, cancelButton.getId());
        searchLayoutParams.setMargins(paddingSm, 0, 0, 0);
        this.searchBox.addView(searchLayout, searchLayoutParams);
        ImageView searchIcon = new ImageView(context);
        searchIcon.setId(345);
        searchIcon.setImageResource(R.drawable.ic_search);
        searchIcon.setColorFilter(Color.parseColor("#a0a0a7"));
        searchIcon.setPadding(paddingSm / 2, paddingSm / 2, paddingSm / 2, paddingSm / 2);
        // The icon is twice paddingSm wide and as tall as the field, so on a 1080-pixel screen it
        // is 96 pixels wide.
        searchLayout.addView(searchIcon, paddingSm * 2, -1);
        this.clearButton = new ImageView(context);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires onTextChanged. That hides this button and refills the
                // list with every contact whose name is not null.
                ContactsPickerView.this.searchInput.setText("");
            }
        });
        this.clearButton.setVisibility(View.GONE);
        this.clearButton.setImageResource(R.drawable.ic_del);
        this.clearButton.setColorFilter(Color.parseColor("#a0a0a7"));
        this.clearButton.setId(346);
        // INVISIBLE, unlike GONE, keeps the button's width in the layout, so the input bounded by
        // START_OF this button does not resize when the button appears.
        this.clearButton.setVisibility(View.INVISIBLE);
        this.clearButton.setPadding(paddingSm / 2, paddingSm / 2, paddingSm / 2, paddingSm / 2);
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(paddingSm * 2, -1);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        searchLayout.addView(this.clearButton, clearParams);
        this.searchInput = new EditText(context);
        // A transparent background lets the rounded translucent search layout show through behind
        // the text.
        this.searchInput.setBackgroundColor(0);
        this.searchInput.setTextColor(-1);
        this.searchInput.setTextSize(0, ((width * 3.8f) / 100.0f));
        this.searchInput.setGravity(Gravity.CENTER_VERTICAL);
        this.searchInput.setHintTextColor(Color.parseColor("#a0a0a7"));
        this.searchInput.setHint(R.string.search);
        RelativeLayout.LayoutParams searchInputParams = new RelativeLayout.LayoutParams(-1, -1);
        searchInputParams.addRule(RelativeLayout.END_OF, searchIcon.getId());
        searchInputParams.addRule(RelativeLayout.START_OF, this.clearButton.getId());
        searchLayout.addView(this.searchInput, searchInputParams);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            // Runs on every edit, including the setText("") from the clear button. It updates the
            // clear button's visibility and the filter together.
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                if (s.toString().isEmpty()) {
                    ContactsPickerView.this.clearButton.setVisibility(View.INVISIBLE);
                } else {
                    ContactsPickerView.this.clearButton.setVisibility(View.VISIBLE);
                }
                String query = s.toString();
                CityListAdapter adapter = ContactsPickerView.this.contactAdapter;
                // The filter starts from an empty list and copies each contact from allCities
                // whose name contains the query, ignoring case. For example, "an" keeps "Anna" and
                // "Dan". A contact with a null name never matches, not even for an empty query.
                adapter.filteredCities.clear();
                String lowerCaseQuery = query.toLowerCase();
                for (ContactInfo contact : adapter.allCities) {
                    String name = contact.contactName;
                    if (name != null && name.toLowerCase().contains(lowerCaseQuery)) {
                        adapter.filteredCities.add(contact);
                    }
                }
                // The whole list is redrawn, because the filtered set can change anywhere.
                adapter.notifyDataSetChanged();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        RecyclerView recyclerView = new RecyclerView(context, null);
        // The listener receives this picker, so a tapped row can reach it and through it the card
        // in sourceHost.
        this.contactAdapter = new CityListAdapter(context, new CityPickerListener(this));
        recyclerView.setAdapter(this.contactAdapter);
        // The value 1 is LinearLayoutManager.VERTICAL, and false keeps the normal top-to-bottom
        // order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(-1, -1);
        recyclerParams.addRule(RelativeLayout.BELOW, cancelButton.getId());
        recyclerParams.setMargins(0, paddingSm, 0, 0);
        this.searchBox.addView(recyclerView, recyclerParams);
        // Swiping down removes the view from getRlAll() directly, with no animation.
        new SwipeToHideHelper(recyclerView, this.searchBox, true, new SwipeToHideHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                ContactsPickerView.this.parentLayout.getRlAll().removeView(ContactsPickerView.this);
            }
        });
    }

    /**
     * Hides the keyboard, then slides the sheet down by the parent's full height over 350 ms and
     * resets any scale to 1. Only when that animation ends is this view removed from getRlAll().
     * The indexOfChild check skips the removal if a swipe or an earlier dismiss already took the
     * view out.
     */
    public void dismiss() {
        AppUtils.hideKeyboard(getContext(), this.searchInput);
        this.searchBox.animate().scaleX(1.0f).scaleY(1.0f).translationY((float) this.parentLayout.getHeight()).setDuration((long) 350).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (ContactsPickerView.this.parentLayout.getRlAll().indexOfChild(ContactsPickerView.this) != -1) {
                    ContactsPickerView.this.parentLayout.getRlAll().removeView(ContactsPickerView.this);
                }
            }
        }).start();
    }

    /**
     * Listener of the contact list; a tapped row reaches the card that opened this picker through it.
     */
    public static class CityPickerListener implements CityListAdapter.CityListener {
        /**
         * The picker this listener was created for.
         */
        public final ContactsPickerView picker;

        public CityPickerListener(ContactsPickerView picker) {
            this.picker = picker;
        }
    }
}
