/*
 * Provides three search shortcuts stacked in one rounded panel: maps, app store and web, separated
 * by thin dividers. The owner sets the public query field. Each click handler reads the query at
 * click time, URL-encodes it and starts a VIEW intent for the matching URI. Any failure, such as a
 * null query or no app to handle the intent, is caught and shown as a toast.
 */
package app.search.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.launcher.contact.SearchItemView;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;

import java.net.URLEncoder;

public class SearchLinksView extends LinearLayout {

    public final SearchItemView mapsLink;
    public final SearchItemView storeLink;
    public final SearchItemView webLink;

    // Query for search view
    public String query;

    public SearchLinksView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        // Load theme
        applyTheme(AppPrefs.isLauncherThemeEnabled(context));

        // Maps
        mapsLink = new SearchItemView(context);
        mapsLink.setOnClickListener(v -> {
            Context ctx = getContext();

            // Copied at click time, so the latest query the owner stored is used.
            String query = this.query;

            try {
                // Encoding turns "coffee shop" into "coffee+shop"; a null query makes encode
                // throw, and the catch below turns that into the error toast.
                query = URLEncoder.encode(query, "UTF-8");
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + query));
                // The intent is limited to this package, so if it is not installed startActivity
                // throws and the toast appears instead.
                mapsIntent.setPackage("com.google.android.apps.maps");
                ctx.startActivity(mapsIntent);
            } catch (Exception ex) {
                Toast.makeText(ctx, R.string.search_error, Toast.LENGTH_SHORT).show();
            }
        });
        addView(mapsLink, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Divider
        addDivider();

        // Store
        storeLink = new SearchItemView(context);
        storeLink.setOnClickListener(v -> {
            Context ctx = getContext();

            String query = this.query;
            try {
                query = URLEncoder.encode(query, "UTF-8");

                // The c=apps parameter keeps the store search to apps.
                String url = "market://search?q=" + query + "&c=apps";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ctx.startActivity(i);
            } catch (Exception ex) {
                Toast.makeText(ctx, R.string.search_error, Toast.LENGTH_SHORT).show();
            }
        });
        addView(storeLink, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Divider
        addDivider();

        // Web
        webLink = new SearchItemView(context);
        webLink.setOnClickListener(v -> {
            Context ctx = getContext();

            String query = this.query;

            try {
                query = URLEncoder.encode(query, "UTF-8");

                // Same encoded query, opened as a web search URL by whatever browser handles it.
                String url = "http://www.google.com/search?q=" + query;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ctx.startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(ctx, R.string.search_error, Toast.LENGTH_SHORT).show();
            }
        });
        addView(webLink, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        // Icons are set once all three items exist; each item gets its own drawable.
        mapsLink.setData(R.drawable.app_maps);
        storeLink.setData(R.drawable.app_store);
        webLink.setData(R.drawable.app_safari);
    }

    public final void addDivider() {
        // The divider is one pixel tall, inset from the start by 12.8% of the width, which is
        // 138px on a 1080px screen.
        View d = new View(getContext());
        d.setBackgroundColor(getResources().getColor(R.color.divider));

        // Add to layout
        RelativeLayout.LayoutParams lps = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lps.setMargins(
                (int) (getResources().getDisplayMetrics().widthPixels * 12.8f / 100f), 0, 0, 0);
        addView(d, lps);
    }

    public void applyTheme(boolean enabled) {
        if (enabled) {
            // Corner radius is 3/25 of the screen width, e.g. 129px at 1080px.
            setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search),
                    getResources().getDisplayMetrics().widthPixels * 3 / 25));
        } else
            setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search_dark),
                    getResources().getDisplayMetrics().widthPixels * 3 / 25));
    }
}
