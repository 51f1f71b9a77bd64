/*
 * Builds the header row above an expanded notification group: a title on the left and two
 * ClearAllButton pills on the right, a clear button at the end and a show-less button just before
 * it. The buttons take turns, because opening one collapses the other, so at most one is expanded
 * at a time. Confirmed actions go to the ClearAppListener stored by setClearAppResult, which has
 * to be set before either button is confirmed.
 */
package app.lock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.launcher.LauncherUtils;
import app.home.widget.ClearAllButton;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class AppNotificationHeader extends RelativeLayout {
    public final TextM nameView;
    public final ClearAllButton clearAllButton;
    public final ClearAllButton showLessButton;
    public ClearAppListener clearAppListener;

    @SuppressLint("ResourceType")
    public AppNotificationHeader(Context paramContext) {
        super(paramContext);
        // minSize is the screen width in pixels and drives every size here; at 1080 wide the title
        // text is 54 px, its margins 54 and 21 px, the button margins 29 px and the button height
        // 98 px.
        int minSize = getResources().getDisplayMetrics().widthPixels;
        this.nameView = new TextM(paramContext);
        this.nameView.setText(R.string.notification_center);
        this.nameView.setTextColor(Color.WHITE);
        this.nameView.setTextSize(0, minSize * 5.0F / 100.0F);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                   LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(minSize / 20, 0, minSize / 50, 0);
        nameParams.addRule(CENTER_VERTICAL);
        addView(this.nameView, nameParams);
        int margin = (int) (minSize * 2.7F / 100.0F);
        int _size = (int) (9.1F * minSize / 100.0F);
        this.clearAllButton = new ClearAllButton(paramContext);
        // A non-zero id is needed because the show-less button is placed with START_OF against
        // this button.
        this.clearAllButton.setId(1212);
        this.clearAllButton.setupClearAll();
        this.clearAllButton.setLayoutClearResult(new ClearAllButton.OnClearListener() {
            @Override
            public void onClearConfirmed(final View view) {
                // the listener is the group card's handler: collapse the group, then clear its notifications
                clearAppListener.collapse();
                clearAppListener.clear();
            }

            @Override
            public void onClearExpanded(final View view) {
                // Opening the clear button closes the show-less button, keeping at most one of
                // them expanded.
                AppNotificationHeader.this.showLessButton.collapse();
            }
        });
        LayoutParams clearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, _size);
        clearParams.addRule(CENTER_VERTICAL);
        clearParams.addRule(ALIGN_PARENT_END);
        clearParams.setMargins(margin, 0, margin, 0);
        addView(this.clearAllButton, clearParams);

        this.showLessButton = new ClearAllButton(paramContext);
        // Starts collapsed; setName expands it each time the header is given a group name.
        this.showLessButton.expanded = false;
        this.showLessButton.iconView.setImageResource(R.drawable.ic_show_all_notification);
        this.showLessButton.labelView.setText(R.string.show_less_notification);
        this.showLessButton.labelView.setPadding(0, 0, (int) (LauncherUtils.getMinScreenSize(this.showLessButton.getContext()) * 2.7F /
                                                         100.0F), 0);
        // The label fills the button's height (-1 is MATCH_PARENT) and sits right after the icon.
        LayoutParams showLessParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                       -1);
        showLessParams.addRule(END_OF, this.showLessButton.iconView.getId());
        this.showLessButton.addView(this.showLessButton.labelView, showLessParams);
        this.showLessButton.setLayoutClearResult(new ClearAllButton.OnClearListener() {
            @Override
            public void onClearConfirmed(final View view) {
                // Confirming show-less only folds the group back; unlike the clear button it
                // removes nothing.
                clearAppListener.collapse();
            }

            @Override
            public void onClearExpanded(final View view) {
                AppNotificationHeader.this.clearAllButton.collapse();
            }
        });
        LayoutParams showLessParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, _size);
        showLessParams1.addRule(CENTER_VERTICAL);
        showLessParams1.addRule(START_OF, this.clearAllButton.getId());
        // Only a start margin is set, since the clear button's own start margin already separates
        // the two.
        showLessParams1.setMargins(margin, 0, 0, 0);
        addView(this.showLessButton, showLessParams1);
    }

    /**
     * Reopens the show-less button on every call, so a header bound to a new group shows it
     * expanded whatever its earlier state.
     */
    public void setName(String paramString) {
        this.nameView.setText(paramString);
        this.showLessButton.expand();
    }

    public void setClearAppResult(ClearAppListener clearAppListener) {
        this.clearAppListener = clearAppListener;
    }

    public interface ClearAppListener {
        // fold the group back under its group card
        void collapse();

        // clear every notification of the group
        void clear();

    }
}
