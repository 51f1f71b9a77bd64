/*
 * Shows several notifications from one app as a single card: the first notification is bound
 * through the base card, and one or two bars of decreasing width beneath it stand for the rest.
 * Tapping a collapsed group reveals the header, hides the bars and makes every card the listener
 * returns visible, and resetPositions reverses that. The bars follow the base card's swipe: onDrag
 * moves them with the same resistance, open slides them to -clearWidth, and expandGroup returns
 * them to zero.
 */
package app.lock.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.home.widget.RoundRectView;
import app.launcher.LauncherUtils;
import app.launcher.AppPrefs;
import app.widget.AppItem;
import app.notification.model.NotificationItem;

import java.util.ArrayList;

public class GroupNotificationCard extends NotificationCard {
    public final AppNotificationHeader header;
    public final RoundRectView primaryBar;
    public final RoundRectView secondaryBar;
    /**
     * Set by bindGroup and read by resetPositions, which shows the second bar only when more than
     * two notifications are grouped.
     */
    public int itemCount;

    public GroupNotificationCard(Context context) {
        super(context);
        int minSize = LauncherUtils.getMinScreenSize(context);
        // Animates the header and bars as their visibility flips between the collapsed and
        // expanded states.
        LayoutTransition animation = new LayoutTransition();
        setLayoutTransition(animation);
        header = new AppNotificationHeader(context);
        header.setId(1900);
        // The header stays hidden while the group is collapsed; showClearPanel reveals it.
        header.setVisibility(GONE);
        header.setClearAppResult(new AppNotificationHeader.ClearAppListener() {
            @Override
            public void collapse() {
                resetPositions();
            }

            @Override
            public void clear() {
                clearListener.onClear();
            }
        });
        // The header is 13.8% of the shorter screen side tall (1080 px gives 149 px), and the base
        // card's swipe container is then placed below it.
        addView(header, -1, (int) (minSize * 13.8f / 100f));
        ((RelativeLayout.LayoutParams) swipeContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, header.getId());
        primaryBar = new RoundRectView(context);
        primaryBar.setId(1991);
        // Bar thickness: 2.1% of 1080 px is 22.68, truncated to 22 px.
        int barSpace = (int) (2.1f * minSize / 100f);
        // 88.2% of 1080 px gives a 952 px wide first bar. It sits below the swipe container, so
        // the id given to primaryBar above must exist before the second bar's rule refers to it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (minSize * 88.2f / 100F), barSpace);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, swipeContainer.getId());
        addView(primaryBar, layoutParams);
        secondaryBar = new RoundRectView(context);
        // At 82.2% (887 px for 1080) the second bar is narrower than the first, so the bars read
        // as a stack.
        layoutParams = new RelativeLayout.LayoutParams((int) (minSize * 82.2f / 100F), barSpace);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, primaryBar.getId());
        addView(secondaryBar, layoutParams);
        applyTheme(AppPrefs.isLauncherThemeEnabled(context));
    }

    // Also runs from the super constructor, before the header and bars exist
    @Override
    public void applyTheme(boolean light) {
        super.applyTheme(light);
        if (header != null) {
            header.clearAllButton.applyTheme(light);
            header.showLessButton.applyTheme(light);
        }
        if (primaryBar != null && secondaryBar != null) {
            if (light) {
                secondaryBar.setColor(Color.parseColor("#7cefefef"));
                primaryBar.setColor(Color.parseColor("#b7efefef"));
            } else {
                secondaryBar.setColor(Color.parseColor("#8c222222"));
                primaryBar.setColor(Color.parseColor("#b7222222"));
            }
        }
    }

    @Override
    public void close() {
        super.close();
        expandGroup();
    }

    @Override
    public void onDrag(float dis) {
        super.onDrag(dis);
        // Right swipes and an already open card leave the bars where they are, matching the base
        // onDrag.
        if (dis > 0 || open) {
            return;
        }
        float maxY = Math.abs(dis);
        // Same resistance as the swipe container: with clearWidth 274 and dis -400, the bars stop
        // at -274 + (-126)/3 = -316.
        if (maxY > clearWidth) {
            dis = -clearWidth + (clearWidth + dis) / 3;
        }
        if (primaryBar.getVisibility() == VISIBLE) primaryBar.setTranslationX(dis);
        if (secondaryBar.getVisibility() == VISIBLE) secondaryBar.setTranslationX(dis);
    }

    @Override
    public void open() {
        super.open();
        // Only a card whose item is marked cleared slides its bars with the container; otherwise
        // the bars snap back to zero.
        if (item.cleared) {
            if (primaryBar.getVisibility() == VISIBLE)
                primaryBar.animate().translationX(-clearWidth).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            if (secondaryBar.getVisibility() == VISIBLE)
                secondaryBar.animate().translationX(-clearWidth).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        } else {
            expandGroup();
        }
    }

    @Override
    public void clearNotification() {
        // A hidden first bar means the group is expanded, so only this notification is cleared
        // through the base broadcast.
        if (primaryBar.getVisibility() == GONE) {
            super.clearNotification();
        } else {
            resetPositions();
            if (open) {
                super.close();
                expandGroup();
            }
            // While collapsed, the group is collapsed again, any open swipe is closed and the bars
            // reset, and then the listener's onClear is called instead of this card's own
            // broadcast.
            clearListener.onClear();
        }
    }

    @Override
    public void showClearPanel() {
        // Once expanded, a tap behaves like a plain card and goes to the lock screen's clear
        // panel.
        if (header.getVisibility() == VISIBLE) {
            super.showClearPanel();
            return;
        }

        header.setVisibility(VISIBLE);
        primaryBar.setVisibility(GONE);
        secondaryBar.setVisibility(GONE);

        // Shows every card the listener holds, so the grouped notifications appear under the
        // header.
        for (NotificationCard child : clearListener.getCards()) {
            if (child.getVisibility() == GONE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    public void resetPositions() {
        // Closes any open swipe and hides every non-group card, undoing what showClearPanel
        // revealed.
        for (NotificationCard child : clearListener.getCards()) {
            if (child.open) {
                child.close();
            }

            if (!(child instanceof GroupNotificationCard)) {
                child.setVisibility(GONE);
            }
        }

        header.setVisibility(GONE);
        primaryBar.setVisibility(VISIBLE);
        // Two items show only the first bar; three or more show both.
        if (itemCount > 2) secondaryBar.setVisibility(VISIBLE);

        header.clearAllButton.collapse();
    }

    /**
     * Slides the visible bars back to zero translation. It changes no visibility, so it does not
     * expand the group.
     */
    public final void expandGroup() {
        if (primaryBar.getVisibility() == VISIBLE)
            primaryBar.animate().translationX(0).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        if (secondaryBar.getVisibility() == VISIBLE)
            secondaryBar.animate().translationX(0).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    public void bindGroup(AppItem app, ArrayList<NotificationItem> items) {
        // The list must hold at least one notification, since the first one is bound to this card.
        bind(app, items.get(0));
        itemCount = items.size();
        // A user's rename (title) wins over the app's own label, as on the home screen.
        header.setName(app.title == null || app.title.isEmpty() ? app.label : app.title);

        // Two notifications need only the first bar; any other count shows the second one too.
        if (items.size() == 2) {
            secondaryBar.setVisibility(GONE);
        } else {
            secondaryBar.setVisibility(VISIBLE);
        }
    }

}
