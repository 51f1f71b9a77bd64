/*
 * Receives shortcut-uninstall broadcasts; onReceive is empty, so each one is ignored.
 */
package com.test.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UninstallShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
