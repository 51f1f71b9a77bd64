/*
 * Shows the layout settings page inside a vertically scrolling container. The activity is the
 * page's SettingsCallback, and both seek bars get a reference to the enclosing scroll view.
 */
package com.test.app.ui.layout;

import android.os.Bundle;

import app.StatusBarActivity;
import app.ui.settings.LayoutSettingsView;
import app.ui.settings.SettingsCallback;
import app.home.widget.ToggleScrollView;
import app.util.ViewUtils;

public class ActivityChangeLayout extends StatusBarActivity implements SettingsCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToggleScrollView mainScroll = new ToggleScrollView(this);
        mainScroll.setFillViewport(true);
        mainScroll.setVerticalScrollBarEnabled(false);
        ViewUtils.setupScrollView(mainScroll);

        LayoutSettingsView controlCenterView = new LayoutSettingsView(this);
        controlCenterView.callback = this;
        // Both seek bars hold the same ToggleScrollView that wraps them, so they must be given it
        // before the page is added.
        controlCenterView.labelSeekBar.setMyScrollView(mainScroll);
        controlCenterView.iconSeekBar.setMyScrollView(mainScroll);
        mainScroll.addView(controlCenterView, -1, -1);
        setContentView(mainScroll);
    }

}
