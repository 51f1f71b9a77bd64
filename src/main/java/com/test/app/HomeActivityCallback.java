/*
 * Implements Callback by only keeping the HomeActivity passed at construction.
 */
package com.test.app;

import app.home.Callback;

public class HomeActivityCallback implements Callback {
    public final HomeActivity activity;

    public HomeActivityCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
