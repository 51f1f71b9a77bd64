/*
 * Lets the included section be reordered by long press, with swipe turned off. Each drag step
 * calls onMove, which reorders includedApps, notifies the adapter and marks it as moved. A touch
 * listener on the RecyclerView saves through the dialog when the finger lifts after such a move,
 * so a drag is saved once rather than at every step.
 */
package app.launcher.controls.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.activity.controlcenter.ControlsDialog;

import java.util.Collections;

public class ReorderCallback extends ItemTouchHelper.Callback {
    public final AppGridAdapter adapter;

    public ReorderCallback(AppGridAdapter appGridAdapter, RecyclerView recyclerView) {
        this.adapter = appGridAdapter;
        // The listener returns false in every case, so touches still reach the RecyclerView and
        // ItemTouchHelper.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP || !adapter.moved) {
                    return false;
                }
                adapter.moved = false;
                ((ControlsDialog) adapter.listener).saveControls();
                return false;
            }
        });
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // packed drag and swipe direction flags
        return 208947;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        AppGridAdapter appGridAdapter = this.adapter;
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Set before the range check, so a drag that only crossed a header or the more section
        // still saves on release.
        appGridAdapter.moved = true;
        // Only moves with both ends inside positions 1 to n reorder; any other move returns true
        // without changing the list or notifying.
        if (fromPosition <= 0 || fromPosition >= appGridAdapter.includedApps.size() + 1 || toPosition <= 0 || toPosition >= appGridAdapter.includedApps.size() + 1) {
            return true;
        }
        int i = fromPosition - 1;
        // Shifts the item with adjacent swaps, keeping the other items in order. From 1 to 3: i
        // starts at 0, then swaps (0,1) and (1,2), leaving the item at index 2, position 3. From 3
        // to 1: swaps (2,1) and then (1,0).
        if (fromPosition < toPosition) {
            while (i < toPosition - 1) {
                Collections.swap(appGridAdapter.includedApps, i, i + 1);
                i++;
            }
        } else {
            while (i > toPosition - 1) {
                Collections.swap(appGridAdapter.includedApps, i, i - 1);
                i--;
            }
        }
        appGridAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
