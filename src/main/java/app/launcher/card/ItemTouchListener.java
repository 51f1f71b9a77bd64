/*
 * Callbacks an icon's container implements; AppIcon, FolderIcon and FolderDragListener call
 * onIconClick, onItemClick, onFolderMoved, onFolderOpen, onDragEnter, onDragExit and onDragEnd.
 */
package app.launcher.card;

import app.widget.PlacedWidget;
import app.widget.SizedItem;

public interface ItemTouchListener {
	void onItemDropped(PlacedWidget item);

	void onFolderOpen(FolderIcon folderIcon);

	void onPageSelected(int page);

	void onFolderMoved(FolderIcon folderIcon);

	void onItemClick(AppIcon appIcon, SizedItem item);

	void onCancel();

	void onItemMoved(AppWidgetCardView widgetCardView);

	void onIconClick(AppIcon bookDetailCard);

	void onDragEnter(FolderIcon folderIcon);

	void onDragEnd(FolderIcon folderIcon);

	void onDragExit(FolderIcon folderIcon);
}
