/*
 * Receives shortcut-install broadcasts; onReceive is empty, so each one is ignored.
 */
package com.test.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
