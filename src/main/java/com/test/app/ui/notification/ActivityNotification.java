package com.test.app.ui.notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import c.e.e.i;

import app.activity.PermissionActivity;
import app.activity.placeholder.PlaceholderHolder;
import app.ui.notification.NotificationSettingsPage;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Notification settings screen. Back closes an open detail view before falling through to h.a().
 */
public class ActivityNotification extends PermissionActivity {

    @Override
    public void onBackPressed() {
        NotificationSettingsPage page = (NotificationSettingsPage) controlCenterView;
        boolean ok;
        // The detail view counts as open only while it is a child of previewContainer. In that
        // case back closes it and the activity stays.
        if (page.previewContainer.indexOfChild(page.detailView) == -1) {
            ok = false;
        } else {
            page.detailView.close();
            ok = true;
        }
        if (!ok) h.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mainLayout = new RelativeLayout(this);
        ScrollView mainScroll = new ScrollView(this);
        mainScroll.setFillViewport(true);
        mainScroll.setVerticalScrollBarEnabled(false);
        c.h.a.a_2.h(mainScroll);
        mainLayout.addView(mainScroll, -1, -1);
        controlCenterView = new NotificationSettingsPage(this);
        controlCenterView.setDialogPerResult(this);
        NotificationSettingsPage page = (NotificationSettingsPage) controlCenterView;
        page.notificationService = this;
        // previewContainer is the root layout, so views attached there sit above the scroll view
        // rather than inside it.
        page.previewContainer = mainLayout;
        mainScroll.addView(page, -1, -1);
        setContentView(mainLayout);

        Intent intent = getIntent();
        if (intent != null) {
            String dataPkg = intent.getStringExtra("data_pkg");
            // An empty or missing data_pkg adds no section. Otherwise the list is parsed, and a
            // section is created only when it has entries.
            if (dataPkg != null && !dataPkg.isEmpty()) {
                i gson = new i();
                Type type = new c.e.e.d0.a_2<ArrayList<PlaceholderHolder>>() {
                }.b;
                ArrayList<PlaceholderHolder> list = gson.b(dataPkg, type);
                if (list != null && list.size() > 0) {
                    int pageIndex = controlCenterView.createSection(4);
                    controlCenterView.addOtherApps(pageIndex, list);
                }
            }
        }
    }

}
