/*
 * Edits a battery widget's look on a separate AvatarClockWidget built from the card's own widget
 * in applyConfig, so applyConfig must run before any tap, query or close handler reads
 * batterySettings. Each grid tap or avatar choice updates that object and redraws the preview
 * through WidgetRenderer; onCloseRequested writes the edited fields back onto the card's widget
 * and asks the card to reload its preview.
 */
package app.home.panel;

import android.content.Context;

import app.launcher.WidgetRenderer;
import app.launcher.card.CardItemView;
import app.launcher.card.PreviewCardView;
import app.model2.LabeledPosition;
import app.widget.themed.AvatarClockWidget;

import com.iphonelauncher.launcher.R;

import java.io.File;
import java.util.Objects;

/**
 * Edit panel for the battery widget. Offers tabs for background colour,
 * text colour, font and avatar; a background can also be a custom image.
 */
public class BatteryPanel extends WidgetEditPanel {
    public AvatarClockWidget batterySettings;

    public BatteryPanel(Context context) {
        super(context);
        this.iconView.setImageResource(R.drawable.battery_icon);
        this.label.setText(R.string.battery);
        this.addButton.setBackgroundResource(R.drawable.sel_add_widget_green);
        setTextToTab(new int[]{R.string.bg_color, R.string.tv_color, R.string.font, R.string.avatar});
    }

    @Override
    public void applyConfig(CardItemView cardItemView) {
        super.applyConfig(cardItemView);
        // Later edits land on this new object and reach the card's widget only when
        // onCloseRequested writes them back.
        this.batterySettings = new AvatarClockWidget((AvatarClockWidget) cardItemView.getApps());
        refreshPreview();
        onTabSelected(R.string.bg_color);
    }

    public final void refreshPreview() {
        this.previewImage.setImageBitmap(WidgetRenderer.drawBatteryWidget(getContext(), this.batterySettings));
    }

    @Override
    public void onItemClicked(int position, LabeledPosition labeledPosition) {
        super.onItemClicked(position, labeledPosition);
        // A background tap first drops any custom image path, then either sets the three colour
        // indices or stores the tapped item's non-empty label as the new background path.
        if (this.selectedTab == R.string.bg_color) {
            final String oldBg = this.batterySettings.background;
            if (oldBg != null && !oldBg.isEmpty()) {
                this.batterySettings.background = "";
                // The old image file is checked and deleted on its own thread, while the path is
                // already cleared above so the preview stops using it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(oldBg);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }).start();
            }
            // An empty or null label marks a plain colour cell; its page, row and column become
            // color1 to color3, so a cell at page 2, row 0, column 5 sets 2, 0 and 5.
            if (labeledPosition.label == null || labeledPosition.label.isEmpty()) {
                this.batterySettings.color1 = labeledPosition.cell.page;
                this.batterySettings.color2 = labeledPosition.cell.row;
                this.batterySettings.color3 = labeledPosition.cell.column;
            } else {
                this.batterySettings.background = labeledPosition.label;
            }
        } else if (this.selectedTab == R.string.tv_color) {
            this.batterySettings.colorText = labeledPosition.cell.page;
        }
        refreshPreview();
    }

    @Override
    public void onQueryChanged(String query) {
        // A null query starts the storage request with code 302 and this card's area; a non-null
        // query becomes the new avatar and is redrawn.
        if (query == null) {
            requestStorageAndOpen(302, this.config.getApps().area());
        }
        if (query != null) {
            this.batterySettings.avatar = query;
            refreshPreview();
        }
    }

    @Override
    public void onCloseRequested() {
        hide();
        // Only background, avatar, the three colours, text colour and font are written back; other
        // fields of the card's widget keep their values.
        AvatarClockWidget avatarClockWidget = (AvatarClockWidget) this.config.getApps();
        AvatarClockWidget avatarClockWidget2 = this.batterySettings;
        Objects.requireNonNull(avatarClockWidget);
        avatarClockWidget.background = avatarClockWidget2.background;
        avatarClockWidget.avatar = avatarClockWidget2.avatar;
        avatarClockWidget.color1 = avatarClockWidget2.color1;
        avatarClockWidget.color2 = avatarClockWidget2.color2;
        avatarClockWidget.color3 = avatarClockWidget2.color3;
        avatarClockWidget.colorText = avatarClockWidget2.colorText;
        avatarClockWidget.font = avatarClockWidget2.font;
        ((PreviewCardView) this.config).loadPreview();
    }
}
