/*
 * Shows the notification settings page in a scroll view inside a root RelativeLayout, with that
 * root as the page's previewContainer. An optional data_pkg extra carrying a JSON list of
 * PlaceholderHolder entries adds a section of other apps to the page.
 */
package com.test.app.ui.notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;

import app.activity.PermissionActivity;
import app.activity.placeholder.PlaceholderHolder;
import app.ui.notification.NotificationSettingsPage;
import app.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Notification settings screen. Back closes an open detail view before falling through to super.onBackPressed().
 */
public class ActivityNotification extends PermissionActivity {

    @Override
    public void onBackPressed() {
        NotificationSettingsPage page = (NotificationSettingsPage) controlCenterView;
        boolean ok;
        // The size selector counts as open only while it is a child of previewContainer. Closing
        // it uses up the back press.
        if (page.previewContainer.indexOfChild(page.sizeSelector) == -1) {
            ok = false;
        } else {
            page.sizeSelector.close();
            ok = true;
        }
        if (!ok) super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mainLayout = new RelativeLayout(this);
        ScrollView mainScroll = new ScrollView(this);
        mainScroll.setFillViewport(true);
        mainScroll.setVerticalScrollBarEnabled(false);
        ViewUtils.setupScrollView(mainScroll);
        mainLayout.addView(mainScroll, -1, -1);
        controlCenterView = new NotificationSettingsPage(this);
        controlCenterView.setDialogPerResult(this);
        NotificationSettingsPage page = (NotificationSettingsPage) controlCenterView;
        // The page gets this activity as notificationService and the root layout as
        // previewContainer before it is shown. onBackPressed reads previewContainer.
        page.notificationService = this;
        page.previewContainer = mainLayout;
        mainScroll.addView(page, -1, -1);
        setContentView(mainLayout);

        Intent intent = getIntent();
        if (intent != null) {
            String dataPkg = intent.getStringExtra("data_pkg");
            if (dataPkg != null && !dataPkg.isEmpty()) {
                Gson gson = new Gson();
                // The TypeToken keeps the ArrayList element type, so Gson builds PlaceholderHolder
                // objects.
                Type type = new com.google.gson.reflect.TypeToken<ArrayList<PlaceholderHolder>>() {
                }.getType();
                ArrayList<PlaceholderHolder> list = gson.fromJson(dataPkg, type);
                // Nothing is added when the extra is missing or empty or the list is null or
                // empty.
                if (list != null && list.size() > 0) {
                    LinearLayout pageIndex = controlCenterView.createSection(4);
                    controlCenterView.addOtherApps(pageIndex, list);
                }
            }
        }
    }

}
