/*
 * Builds the notification center's top row: a title on the left and one clear-all button at the
 * end. When a clear is confirmed, a local broadcast carrying a service code is sent on the context
 * of the registered listener's callback, then the button folds back. Without a listener only the
 * fold happens.
 */
package app.lock.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.launcher.LauncherUtils;
import app.launcher.folder.listener.TouchCallback;
import app.home.widget.ClearAllButton;
import app.overlay.OverlayController.ClearActionTarget;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class NotificationCenterHeader extends RelativeLayout {
    public final ClearAllButton clearButton;
    public ClearAllListener clearAllListener;

    public NotificationCenterHeader(Context paramContext) {
        super(paramContext);
        // With a barSize of 1080 the title is 64.8 px, its margins 54 and 21 px, and the button 98
        // px tall with a 29 px end margin.
        int barSize = LauncherUtils.getMinScreenSize(paramContext);
        TextM textView = new TextM(paramContext);
        textView.setText(R.string.notification_center);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(0, barSize * 6.0F / 100.0F);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                    LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        labelParams.setMargins(barSize / 20, 0, barSize / 50, 0);
        addView(textView, labelParams);

        this.clearButton = new ClearAllButton(paramContext);
        this.clearButton.setupClearAll();
        this.clearButton.setLayoutClearResult(new ClearAllButton.OnClearListener() {
            @Override
            public void onClearConfirmed(final View view) {
                // Without a registered listener nothing is sent, but the button still collapses
                // below.
                if (clearAllListener != null) {
                    // the listener is the notification center's handler; its callback carries the context
                    ClearActionTarget listener = (ClearActionTarget) clearAllListener.getCallback();
                    Intent intent = new Intent("com.iphonelauncher.launcher.action_notification");
                    // Unlike the per-group clear in NotificationStack, which sends code 30 with a
                    // key list, this intent carries only the code.
                    intent.putExtra("data_service", 50);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(listener.context).sendBroadcast(intent);
                }
                NotificationCenterHeader.this.clearButton.collapse();
            }

            @Override
            public void onClearExpanded(final View view) {

            }
        });
        LayoutParams clearParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                    (int) (9.1F * barSize / 100.0F));
        clearParams.addRule(CENTER_VERTICAL);
        clearParams.addRule(ALIGN_PARENT_END);
        int margin = (int) (barSize * 2.7F / 100.0F);
        // Only an end margin is set, since the button is pinned to the parent's end.
        clearParams.setMargins(0, 0, margin, 0);
        addView(clearButton, clearParams);
    }

    /**
     * Must be called before a confirm for the broadcast to be sent.
     */
    public void setClearAllClick(ClearAllListener clearAllListener) {
        this.clearAllListener = clearAllListener;
    }

    /**
     * Given by the notification panel; the confirm handler casts its callback to ClearActionTarget,
     * so other callbacks fail there.
     */
    public interface ClearAllListener {
        // the notification panel's result listener
        TouchCallback getCallback();

    }
}
