/*
 * A FolderIcon variant that, for an AppItem, shows the item's label and a calendar bitmap drawn at
 * 15% of screen width, skipping FolderIcon's binding and badge; other items go to FolderIcon, and
 * the bitmap is redrawn when a drag starts.
 */
package app.launcher.card;

import android.content.Context;

import app.launcher.LauncherUtils;
import app.widget.AppItem;
import app.widget.SizedItem;

public class FolderSingleIcon extends FolderIcon {
	public FolderSingleIcon(final Context context) {
		super(context);
	}

	@Override
	public void onDragStateChanged(boolean isDragging) {
		if (isDragging) loadAppIcon();
	}

	@Override
	public void setApps(SizedItem apps) {
		if (apps instanceof AppItem) {
			this.apps = apps;
			label.setText(apps.label);
			loadAppIcon();
		} else super.setApps(apps);
	}

	public final void loadAppIcon() {
		icon.setImageBitmap(LauncherUtils.drawCalendarIcon(getContext(), (getResources().getDisplayMetrics().widthPixels*15/100)));

	}
}
