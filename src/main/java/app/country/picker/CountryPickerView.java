/*
 * A full-screen overlay with a bottom sheet that lists countries from a bundled asset and can be
 * searched by four name fields. Picking a row passes the CountryInfo to the card in sourceHost and
 * closes the sheet. The constructor builds the view tree in code, sized from the screen width. At
 * its end it starts CountryLoadTask on a new thread, and CountryLoadMessageHandler fills the
 * adapter when that task signals. Until then the list is empty. Callers must set parentLayout
 * before any dismissal and sourceHost before any row is tapped.
 */
package app.country.picker;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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

import app.country.model.CountryInfo;
import app.home.HomeLayout;
import app.home.cards.TextRowCard;
import app.home.widget.SwipeToHideHelper;
import app.launcher.LauncherUtils;
import app.ui.citylist.SelectedCityAdapter;

import app.util.AppUtils;
import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import java.util.ArrayList;

public class CountryPickerView extends RelativeLayout {
    public final RelativeLayout searchBox;
    public final EditText searchInput;
    /**
     * selectedCities holds every loaded country and cities holds the rows on screen. The search
     * watcher refills cities from selectedCities.
     */
    public final SelectedCityAdapter countryAdapter;
    public final ImageView clearButton;
    /**
     * Read by dismiss() and the swipe handler with no null check, so it must be assigned first.
     */
    public HomeLayout parentLayout;
    public TextRowCard sourceHost;

    public CountryPickerView(Context context) {
        super(context);
        // Only a tap that reaches this outer view, outside the sheet's children, closes the
        // picker.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryPickerView.this.dismiss();
            }
        });
        // Every size is a share of the screen width. For example, at 720 pixels paddingSm is
        // (int)32.4 = 32, the sheet's top margin is 18720/100 = 187, and its corner radius is 151.
        int width = getResources().getDisplayMetrics().widthPixels;
        int paddingSm = (int) ((width * 4.5f) / 100.0f);
        this.searchBox = new RelativeLayout(context);
        this.searchBox.setBackground(LauncherUtils.createTopRoundedDrawable(Color.parseColor("#1c1c1e"), (width * 21) / 100));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.setMargins(0, (width * 26) / 100, 0, 0);
        addView(this.searchBox, params);
        TextView titleView = new TextM(context);
        titleView.setId(343);
        titleView.setText(R.string.title_clock);
        titleView.setTextColor(-1);
        titleView.setTextSize(0, ((width * 3.2f) / 100.0f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.setMargins(0, width / 50, 0, width / 25);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.searchBox.addView(titleView, titleParams);
        TextView cancelButton = new TextM(context);
        // The search field and the list anchor to this id.
        cancelButton.setId(344);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryPickerView.this.dismiss();
            }
        });
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextSize(0, ((width * 4.0f) / 100.0f));
        cancelButton.setTextColor(Color.parseColor("#e6a651"));
        cancelButton.setPadding(paddingSm, paddingSm / 2, paddingSm, paddingSm / 2);
        RelativeLayout.LayoutParams cancelParams = AnimUtils.paramsWithRule(-2, -2, 21);
        // The cancel button sits under the title, at the parent's end.
        cancelParams.addRule(RelativeLayout.BELOW, titleView.getId());
        this.searchBox.addView(cancelButton, cancelParams);
        RelativeLayout searchLayout = new RelativeLayout(context);
        searchLayout.setFocusableInTouchMode(true);
        searchLayout.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#30ffffff"), (width * 13.5f) / 100.0f));
        RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // The search field's top and bottom match the cancel button's, and it ends before that
        // button.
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
        // The icon box is paddingSm * 2 wide and fills the field's height.
        searchLayout.addView(searchIcon, paddingSm * 2, -1);
        this.clearButton = new ImageView(context);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs onTextChanged, which hides this button and restores
                // every loaded country.
                CountryPickerView.this.searchInput.setText("");
            }
        });
        this.clearButton.setVisibility(View.GONE);
        this.clearButton.setImageResource(R.drawable.ic_del);
        this.clearButton.setColorFilter(Color.parseColor("#a0a0a7"));
        this.clearButton.setId(346);
        // INVISIBLE keeps the button's space reserved, so the input's width stays the same whether
        // or not the button shows.
        this.clearButton.setVisibility(View.INVISIBLE);
        this.clearButton.setPadding(paddingSm / 2, paddingSm / 2, paddingSm / 2, paddingSm / 2);
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(paddingSm * 2, -1);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        searchLayout.addView(this.clearButton, clearParams);
        this.searchInput = new EditText(context);
        // A transparent background lets the rounded translucent field show behind the text.
        this.searchInput.setBackgroundColor(0);
        this.searchInput.setTextColor(-1);
        this.searchInput.setTextSize(0, ((width * 3.8f) / 100.0f));
        this.searchInput.setGravity(Gravity.CENTER_VERTICAL);
        this.searchInput.setHintTextColor(Color.parseColor("#a0a0a7"));
        this.searchInput.setHint(R.string.search);
        RelativeLayout.LayoutParams searchInputParams = new RelativeLayout.LayoutParams(-1, -1);
        // The input fills the space between the search icon and the clear button.
        searchInputParams.addRule(RelativeLayout.END_OF, searchIcon.getId());
        searchInputParams.addRule(RelativeLayout.START_OF, this.clearButton.getId());
        searchLayout.addView(this.searchInput, searchInputParams);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            // Runs on every edit, including the clear button's setText(""). It updates the clear
            // button and reruns the filter.
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                if (s.toString().isEmpty()) {
                    CountryPickerView.this.clearButton.setVisibility(View.INVISIBLE);
                } else {
                    CountryPickerView.this.clearButton.setVisibility(View.VISIBLE);
                }
                String query = s.toString();
                SelectedCityAdapter adapter = CountryPickerView.this.countryAdapter;
                // Rebuilds cities from scratch. A country is kept if countryName, name, alpha3Code
                // or shortName contains the lowercased query, so "deu" finds a country whose
                // alpha3Code is "DEU" even when its names do not contain that text. All four
                // fields must be non-null for every loaded country, or this loop throws.
                adapter.cities.clear();
                String lowerCaseQuery = query.toLowerCase();
                for (CountryInfo selectedCity : adapter.selectedCities) {
                    if (selectedCity.countryName.toLowerCase().contains(lowerCaseQuery)
                    || selectedCity.name.toLowerCase().contains(lowerCaseQuery)
                    || selectedCity.alpha3Code.toLowerCase().contains(lowerCaseQuery)
                    || selectedCity.shortName.toLowerCase().contains(lowerCaseQuery)) {
                        adapter.cities.add(selectedCity);
                    }
                }
                // A full refresh, since any row may have appeared or vanished.
                adapter.notifyDataSetChanged();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        RecyclerView recyclerView = new RecyclerView(context, null);
        this.countryAdapter = new SelectedCityAdapter(new SelectedCityAdapter.SelectedCityListener() {
            @Override
            public void onCitySelected(CountryInfo city) {
                // The card that opened the picker takes the city.
                sourceHost.updateCity(city);
                // Closing comes after updateCity, so the card already holds the new value while
                // the sheet slides away.
                dismiss();
            }
        });
        recyclerView.setAdapter(this.countryAdapter);
        // The value 1 is LinearLayoutManager.VERTICAL, laid out top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(-1, -1);
        recyclerParams.addRule(RelativeLayout.BELOW, cancelButton.getId());
        recyclerParams.setMargins(0, paddingSm, 0, 0);
        this.searchBox.addView(recyclerView, recyclerParams);
        // Swiping the list down removes this view from getRlAll() directly, with no animation.
        new SwipeToHideHelper(recyclerView, this.searchBox, true, new SwipeToHideHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                CountryPickerView.this.parentLayout.getRlAll().removeView(CountryPickerView.this);
            }
        });
        // The same list instance goes to the task, which fills it on the worker thread, and to the
        // callback, which copies it into the adapter. The Handler binds to the looper of the
        // thread running this constructor, so the copy happens there.
        ArrayList countries = new ArrayList<>();
        Handler handler = new Handler(new CountryLoadMessageHandler(this, countries));
        new Thread(new CountryLoadTask(this, countries, handler)).start();
    }

    /**
     * Hides the keyboard first, then animates the sheet down by the parent's height over 350 ms
     * with scale reset to 1. The view is removed only after the animation. The indexOfChild guard
     * skips the removal when a swipe or an earlier call already detached it.
     */
    public void dismiss() {
        AppUtils.hideKeyboard(getContext(), this.searchInput);
        this.searchBox.animate().scaleX(1.0f).scaleY(1.0f).translationY((float) this.parentLayout.getHeight()).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (CountryPickerView.this.parentLayout.getRlAll().indexOfChild(CountryPickerView.this) != -1) {
                    CountryPickerView.this.parentLayout.getRlAll().removeView(CountryPickerView.this);
                }
            }
        }).start();
    }
}
