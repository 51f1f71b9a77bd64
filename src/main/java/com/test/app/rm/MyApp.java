/*
 * Application class that holds a list of AppItemSnapshot copies for the whole process and creates
 * an AppOpenManager once at startup.
 */
package com.test.app.rm;

import androidx.multidex.MultiDexApplication;

import app.model2.AppItemSnapshot;

import app.widget.AppItem;

import com.test.app.ads.AppOpenManager;

import java.util.ArrayList;
import java.util.Iterator;

public class MyApp extends MultiDexApplication {
    public ArrayList<AppItemSnapshot> items;

    /**
     * Reuses the existing list, cleared first, so holders of this.items see the new contents; each
     * AppItem is wrapped in order.
     */
    public void setItems(ArrayList<AppItem> arrayList) {
        ArrayList<AppItemSnapshot> existing = this.items;
        if (existing == null) {
            this.items = new ArrayList<>();
        } else {
            existing.clear();
        }
        Iterator<AppItem> it = arrayList.iterator();
        while (it.hasNext()) {
            this.items.add(new AppItemSnapshot(it.next()));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }

}
