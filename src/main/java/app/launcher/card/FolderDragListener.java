package app.launcher.card;

import android.view.DragEvent;
import android.view.View;

import app.widget.Folder;

/**
 * Drop target on a folder icon's image; it ignores events while the cell is not visible, such as
 * the cell being dragged.
 */
public class FolderDragListener implements View.OnDragListener {
	public final FolderIcon folder;

	public FolderDragListener(FolderIcon folder) {
		this.folder = folder;
	}

	@Override
	public boolean onDrag(View view, DragEvent event) {
		if (folder.getVisibility() != View.VISIBLE) return true;
		// Returning true for every event keeps this view receiving the rest of the drag.
		switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_ENTERED: // Khi drag source đi vào vùng này
				folder.touchListener.onDragEnter(folder);
				// Only real folders auto-open on hover; a single app only gets onDragEnter.
				if (folder.apps instanceof Folder)
					folder.handler.postDelayed(folder.delayedOpenRunnable, 500);
				break;

			case DragEvent.ACTION_DRAG_EXITED: // Khi drag source rời khỏi vùng này
			case DragEvent.ACTION_DRAG_ENDED: // Khi kết thúc kéo
				folder.handler.removeCallbacks(folder.delayedOpenRunnable);
				if (folder.touchListener != null)
					folder.touchListener.onDragExit(folder);
				break;

			case DragEvent.ACTION_DROP: // Khi thả vào vùng này
				folder.handler.removeCallbacks(folder.delayedOpenRunnable);
				folder.touchListener.onDragEnd(folder);
				break;
		}

		return true;
	}
}
