/*
 * A pop-up bubble for a long-pressed home item: a square icon plus a vertical menu container, laid
 * out inside a RelativeLayout. The constructor sizes both from the screen width and wires the
 * click handlers. Every click path runs animateCollapse first, then acts on the HomeLayout reached
 * through the listener. A tap on the bubble background dismisses it through the host, while a tap
 * on the icon may launch the app. The listener must be set through setActionResult, and must be an
 * AppDialogHost, before any click or collapse, because each path casts it.
 */
package app.launcher.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.home.HomeLayout;
import app.home.HomeLayout.AppDialogHost;
import app.home.widget.BlurredWallpaperView;
import app.launcher.card.AppIcon;
import app.ui.item.IconTextRow;
import app.widget.AppItem;

public class ActionBubble extends RelativeLayout implements IconTextRow.RowListener {
    public final LinearLayout menuContainer;
    public final ImageView bubbleIcon;
    public boolean enabled = true;
    /**
     * Used only as a gate in animateCollapse: the badge fades out only when count is non-zero.
     */
    public int count;
    public BlurredWallpaperView badge;
    public ActionListener listener;
    /**
     * The icon animates back to this value on collapse; an unassigned float field is 0.
     */
    public float scale;
    public boolean defaultSize;
    /**
     * The icon the bubble was opened for; read by the icon click handler and by MenuActionTask.
     */
    public AppIcon item;

    @SuppressLint("WrongConstant")
    public ActionBubble(Context context) {
        super(context);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        bubbleIcon = new ImageView(context);
        // The pivot is widthPixels*17/200, half the cell size, so scaling happens about the icon's
        // centre; with a 1080 px width the cell is 183 px and the pivot is 91.8.
        bubbleIcon.setPivotX(widthPixels * 17f / 200);
        bubbleIcon.setPivotY(widthPixels * 17f / 200);
        // Integer math truncates: 1080*17/100 = 183.
        int cellSize = widthPixels * 17 / 100;
        addView(bubbleIcon, cellSize, cellSize);

        menuContainer = new LinearLayout(context);
        // The menu starts transparent at 20% scale; animateCollapse returns it to alpha 0 at 10%
        // scale.
        menuContainer.setAlpha(0f);
        menuContainer.setScaleX(0.2f);
        menuContainer.setScaleY(0.2f);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        // The menu is two thirds of the screen width, for example 720 px on a 1080 px screen, with
        // its height following its rows.
        addView(menuContainer, (int) (widthPixels * 66.7f / 100), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Taps that land on the bubble itself rather than a child dismiss it and tell the host to
        // collapse.
        this.setOnClickListener(v -> {
            collapse();
        });

        // Runs only after the collapse animation ends: it detaches the action view, clears the
        // selection and, off page 0, hides the blur and launches the app.
        bubbleIcon.setOnClickListener(view -> animateCollapse(new Runnable() {
            @Override
            public void run() {
                AppIcon appIcon = item;
                HomeLayout home = ((AppDialogHost) listener).getHome();
                // The indexOfChild check makes sure removeView is only called when the action view
                // is actually attached to rlAll.
                if (home.rlAll.indexOfChild(home.actionView) != -1) {
                    home.rlAll.removeView(home.actionView);
                }
                if (home.pageIndex == 0) {
                    home.selectedItem = null;
                } else {
                    home.viewBlur.setVisibility(View.GONE);
                    // Folders or other non-app items are not launched here; only the selection is
                    // cleared.
                    if (appIcon.getApps() instanceof AppItem) {
                        home.clickState = 1;
                        home.launchApp((AppItem) appIcon.getApps());
                    }
                    home.selectedItem = null;
                }
            }
        }));
    }

    public void collapse() {
        animateCollapse(new Runnable() {
            @Override
            public void run() {
                ((AppDialogHost) ActionBubble.this.listener).collapse();
            }
        });
    }

    /**
     * All parts animate for 300 ms. endRunnable is attached only to the icon animation, so it runs
     * once, after the icon has returned to scale.
     */
    public void animateCollapse(final Runnable endRunnable) {
        HomeLayout home = ((AppDialogHost) this.listener).getHome();
        // On page 0 the widget page is made visible again and faded back to full alpha.
        if (home.pageIndex == 0) {
            home.widgetPage.setVisibility(VISIBLE);
            home.widgetPage.animate().alpha(1).setDuration(300).start();
        }

        // A folder popup still attached to home is faded back in.
        if (home.indexOfChild(home.folderView) != -1) {
            home.folderView.animate().alpha(1.0f).setDuration(300).start();
        }
        if (badge != null && this.count != 0) {
            badge.animate().alpha(0).setDuration(300).start();
        }
        menuContainer.animate()
                .scaleX(0.1f)
                .scaleY(0.1f)
                .alpha(0f)
                .setInterpolator(null)
                .setDuration(300).start();
        bubbleIcon.animate()
                .scaleY(scale)
                .scaleX(scale)
                .setDuration(300)
                .setInterpolator(null)
                .withEndAction(endRunnable)
                .start();
    }

    /**
     * Stores the listener that every click and collapse path casts to AppDialogHost.
     */
    public void setActionResult(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; the casts elsewhere require implementers to also be an AppDialogHost.
     */
    public interface ActionListener {
    }

}
