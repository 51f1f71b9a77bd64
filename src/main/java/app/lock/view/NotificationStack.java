/*
 * Turns one app's notification group into cards inside a vertical LinearLayout and keeps them in
 * cards in display order. A single notification gets one plain card; a larger group gets a
 * GroupNotificationCard for the first item, followed by hidden plain cards for the rest. Every
 * card shares this object's clearListener and uses the ToggleScrollView as touch handler. Clearing
 * broadcasts the group's notification keys through the host, which must be a ClearActionTarget.
 */
package app.lock.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.launcher.folder.listener.TouchCallback;
import app.notification.model.AppNotifications;
import app.notification.model.NotificationItem;
import app.home.widget.ToggleScrollView;
import app.overlay.OverlayController.ClearActionTarget;

import java.util.ArrayList;

public class NotificationStack {
    public final NotificationClearListener clearListener = new NotificationClearListener() {
        @Override
        public void onClear() {
            // The cast throws ClassCastException unless the host given to the constructor is a
            // ClearActionTarget; its context sends the broadcast.
            ClearActionTarget h = (ClearActionTarget) NotificationStack.this.host;
            ArrayList<NotificationItem> cm = NotificationStack.this.group.notifications;
            // Collects each notification's key in list order; a group of three yields a JSON array
            // of three strings.
            String[] cs = new String[cm.size()];
            for (int i = 0; i < cm.size(); ++i) cs[i] = cm.get(i).key;

            Intent intent = new Intent("com.iphonelauncher.launcher.action_notification");
            intent.putExtra("data_service", 30);
            // The keys travel as one Gson-encoded JSON string rather than as an array extra.
            intent.putExtra("data_pkg", new com.google.gson.Gson().toJson(cs));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(h.context).sendBroadcast(intent);
        }

        @Override
        public TouchCallback getHost() {
            return host;
        }

        @Override
        public ArrayList<NotificationCard> getCards() {
            // Returns the live list itself, so callers see later insertions and share any changes
            // they make.
            return cards;
        }
    };

    public final AppNotifications group;
    public final TouchCallback host;
    /**
     * Cards in the same top-to-bottom order as in container, the group card first.
     */
    public final ArrayList<NotificationCard> cards;
    public final LinearLayout container;
    public final ToggleScrollView eventSink;

    public NotificationStack(LinearLayout paramLinearLayout, AppNotifications paramAppNotifications, TouchCallback callback,
                             ToggleScrollView paramToggleScrollView) {
        this.host = callback;
        this.eventSink = paramToggleScrollView;
        this.container = paramLinearLayout;
        this.group = paramAppNotifications;
        this.cards = new ArrayList<>();
        // -1 makes addViews append after the container's current children.
        addViews(-1);
    }

    public NotificationStack(LinearLayout paramLinearLayout, AppNotifications paramAppNotifications, int index, TouchCallback callback,
                             ToggleScrollView paramToggleScrollView) {
        this.host = callback;
        this.eventSink = paramToggleScrollView;
        this.container = paramLinearLayout;
        this.group = paramAppNotifications;
        this.cards = new ArrayList<>();
        // A non-negative index inserts the cards starting at that child position.
        addViews(index);
    }

    public final void addViews(int index) {
        // A single notification skips the group card and gets one visible plain card; an empty
        // group falls through to the loops below, which then add nothing.
        if (this.group.notifications.size() == 1) {
            NotificationCard card = new NotificationCard(this.container.getContext());
            card.clearListener = this.clearListener;
            card.touchHandler = this.eventSink;
            card.bind(this.group.app, this.group.notifications.get(0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            // The bottom gap is a fortieth of the screen width; 1080 px gives 27 px under each
            // card.
            int minSize = this.container.getResources().getDisplayMetrics().widthPixels / 40;
            params.setMargins(0, 0, 0, minSize);
            if (index < 0) {
                this.container.addView(card, params);
            } else {
                // An index past the container's child count makes addView throw
                // IndexOutOfBoundsException, and the card goes to the top instead.
                try {
                    this.container.addView(card, index, params);
                } catch (IndexOutOfBoundsException e) {
                    this.container.addView(card, 0, params);
                }
            }
            this.cards.add(card);
            return;
        }
        if (index < 0) {
            for (int i = 0; i < this.group.notifications.size(); i++) {
                NotificationCard card;
                if (i == 0) {
                    // The first slot becomes the group card, bound to the whole notification list
                    // rather than to one item.
                    card = new GroupNotificationCard(this.container.getContext());
                    ((GroupNotificationCard) card).bindGroup(this.group.app, this.group.notifications);
                } else {
                    card = new NotificationCard(this.container.getContext());
                    // Later cards start hidden, leaving only the group card visible at first.
                    card.setVisibility(View.GONE);
                    card.bind(this.group.app, this.group.notifications.get(i));
                }
                card.clearListener = this.clearListener;
                card.touchHandler = this.eventSink;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                int minSize = this.container.getResources().getDisplayMetrics().widthPixels / 40;
                params.setMargins(0, 0, 0, minSize);
                this.container.addView(card, params);
                this.cards.add(card);
            }
        } else {
            // Inserting at a fixed index pushes earlier inserts down, so walking backwards leaves
            // the group card at index and its children after it in list order. Each card is put at
            // the front of the cards list, so it keeps the same order.
            for (int i = this.group.notifications.size() - 1; i >= 0; i--) {
                NotificationCard card;
                if (i == 0) {
                    card = new GroupNotificationCard(this.container.getContext());
                    ((GroupNotificationCard) card).bindGroup(this.group.app, this.group.notifications);
                } else {
                    card = new NotificationCard(this.container.getContext());
                    card.setVisibility(View.GONE);
                    card.bind(this.group.app, this.group.notifications.get(i));
                }
                card.clearListener = this.clearListener;
                card.touchHandler = this.eventSink;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                int minSize = this.container.getResources().getDisplayMetrics().widthPixels / 40;
                params.setMargins(0, 0, 0, minSize);
                try {
                    this.container.addView(card, index, params);
                } catch (IndexOutOfBoundsException e) {
                    // If index is out of range, every card of the group lands at 0; since they are
                    // still inserted last to first, the group card ends on top with its children
                    // after it in order.
                    this.container.addView(card, 0, params);
                }
                this.cards.add(0, card);
            }
        }
    }
}
