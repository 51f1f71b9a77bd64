/*
 * Builds a vertical column, scrolled by the lock screen, holding a date header, a hidden media
 * card, a hidden clear-all header, a container for notification stacks and a trailing spacer.
 * notificationGroups tracks the stacks, and dismissAll and updateClearAllVisibility both work from
 * it. The clear-all header fetches resultListener through a callback each time, so
 * setNotificationResult may be called after construction.
 */
package app.launcher.folder.listener;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.home.widget.ToggleScrollView;
import app.launcher.LauncherUtils;
import app.lock.view.GroupNotificationCard;
import app.lock.view.LockView;
import app.lock.view.MediaPanel;
import app.lock.view.NotificationCard;
import app.lock.view.NotificationCenterHeader;
import app.lock.view.NotificationStack;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationPanel extends LinearLayout {

    public final LockView dateHeader;
    public final MediaPanel flashCard;
    public final NotificationCenterHeader clearAllButton;
    public final LinearLayout notificationContainer;
    public final ArrayList<NotificationStack> notificationGroups;
    public TouchCallback resultListener;
    public ToggleScrollView scrollContainer;

    /**
     * Collapses the clear-all button, closes every open card and calls expandGroup on each group
     * card.
     */
    public void dismissAll() {
        clearAllButton.clearButton.collapse();

        Iterator<NotificationStack> it = notificationGroups.iterator();
        while (it.hasNext()) {
            for (NotificationCard card : it.next().cards) {
                if (card.open) card.close();

                if (card instanceof GroupNotificationCard) {
                    GroupNotificationCard groupCard = (GroupNotificationCard) card;
                    groupCard.expandGroup();
                }
            }
        }
    }

    public NotificationPanel(Context context) {
        super(context);
        notificationGroups = new ArrayList<>();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Animates children as they are added or removed.
        setLayoutTransition(new LayoutTransition());

        int size = LauncherUtils.getMinScreenSize(context);
        int padding = 3 * size / 100;
        setPadding(padding, 0, padding, 0);

        this.dateHeader = new LockView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // Margins scale with size. With size 1080, the header gets a 54 px bottom gap, the media
        // card is (int)(1080*75.3/100) = 813 px tall with 21 px margins, and the clear-all header
        // is 145 px tall.
        params.setMargins(0, 0, 0, size / 20);
        addView(this.dateHeader, -2, params);

        this.flashCard = new MediaPanel(context);
        this.flashCard.setVisibility(View.GONE);
        int cardHeight = (int) (size * 75.3f / 100);
        params = new LinearLayout.LayoutParams(-1, cardHeight);
        int cardMargin = size / 50;
        params.setMargins(0, cardMargin, 0, cardMargin);
        addView(this.flashCard, params);

        this.clearAllButton = new NotificationCenterHeader(context);
        this.clearAllButton.setVisibility(View.GONE);
        this.clearAllButton.setClearAllClick(new NotificationCenterHeader.ClearAllListener() {
            @Override
            public TouchCallback getCallback() {
                return resultListener;
            }
        });

        addView(this.clearAllButton, -1, (int) (size * 13.5f / 100));
        this.notificationContainer = new LinearLayout(context);
        this.notificationContainer.setOrientation(LinearLayout.VERTICAL);
        this.notificationContainer.setLayoutTransition(new LayoutTransition());

        addView(this.notificationContainer, -1, -2);

        // A trailing blank space of 2/5 of size lets the list scroll past its last card.
        View spacerView = new View(context);
        addView(spacerView, -1, size * 2 / 5);
    }

    public void setLockStatus(boolean locked) {
        this.dateHeader.setLockStatus(locked);
    }

    public void setNotificationResult(TouchCallback callback) {
        this.resultListener = callback;
    }

    public void hideFlashCard() {
        if (this.flashCard.getVisibility() == View.VISIBLE) {
            this.flashCard.setVisibility(View.GONE);
        }
    }

    /**
     * Shows clear-all only while at least one stack is tracked, so notificationGroups must be
     * updated before this is called.
     */
    public final void updateClearAllVisibility() {
        this.clearAllButton.setVisibility(this.notificationGroups.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
