/*
 * Builds a bottom sheet that subclasses fill by adding views to container. showIn attaches it
 * full-size over a parent, fades the backdrop in and slides the container up, and close runs the
 * reverse and detaches it once the slide ends. Whether the panel has a parent is the only state
 * that decides if showing or closing does anything.
 */
package app.launcher.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.launcher.AppPrefs;

import java.util.ArrayList;

/**
 * Bottom sheet of the settings screens: a dimmed backdrop and a rounded container that slides up
 * from the bottom. A tap on the backdrop closes it, taps on the container stay in it.
 */
public abstract class BaseSettingsPanel extends RelativeLayout {
    /**
     * Holds the subclass's content; it is pinned to the bottom at full width and wraps its height.
     */
    public final RelativeLayout container;
    /**
     * Views that fade in as the sheet comes up.
     */
    public final ArrayList<View> registeredViews = new ArrayList<>();

    public BaseSettingsPanel(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#66000000"));
        // Any tap that reaches the panel itself, outside the container, closes the sheet.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        int screenW = getResources().getDisplayMetrics().widthPixels;
        container = new RelativeLayout(context);
        GradientDrawable background = new GradientDrawable();
        // Only the top two corners are rounded, with a radius of one twentieth of screen width,
        // e.g. 54 px on a 1080 px screen; the bottom corners sit on the screen edge.
        float r = screenW / 20f;
        background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        background.setColor(AppPrefs.isLauncherThemeEnabled(context) ? Color.WHITE : Color.parseColor("#2c2c2e"));
        container.setBackground(background);
        // Bottom padding of a tenth of screen width (108 px at 1080) keeps the content off the
        // lower edge.
        container.setPadding(0, 0, 0, screenW / 10);
        // Consumes taps so they do not reach the backdrop.
        container.setClickable(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(container, params);
    }

    public void registerView(View view) {
        registeredViews.add(view);
    }

    /**
     * Adds the sheet over parent and slides the container up; a sheet already shown stays.
     */
    public void showIn(ViewGroup parent) {
        if (getParent() != null) {
            return;
        }
        parent.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setAlpha(0);
        animate().alpha(1).setDuration(250).start();
        // Starts the container a full screen height down, so it slides up from below the visible
        // area.
        container.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        container.animate().translationY(0).setDuration(300).start();
        for (View view : registeredViews) {
            view.setAlpha(0);
            view.animate().alpha(1).setDuration(400).start();
        }
    }

    /**
     * Like showIn, without the dim, so what is behind (the strip preview) stays visible.
     */
    public void showPreview(ViewGroup parent) {
        setBackgroundColor(Color.TRANSPARENT);
        showIn(parent);
    }

    public void close() {
        // Does nothing when not attached. The panel stays attached for the whole 300 ms slide and
        // is removed only in the end action, so a showIn call during that time returns early.
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        animate().alpha(0).setDuration(250).start();
        container.animate().translationY(getResources().getDisplayMetrics().heightPixels).setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(BaseSettingsPanel.this);
                    }
                }).start();
    }
}
