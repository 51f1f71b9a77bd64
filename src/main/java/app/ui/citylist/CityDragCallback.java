/*
 * Lets a long press drag contact slots of a ContactAdapter into a new order, with swiping
 * disabled. onMove reorders the adapter's contacts list and sets its changed flag; the touch
 * listener installed in the constructor clears that flag on the next ACTION_UP and rebinds every
 * slot.
 */
package app.ui.citylist;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;

/**
 * Drag handler for contact slots. Moves mark the adapter as
 * {@link ContactAdapter#changed}; when the touch ends, the whole range is
 * refreshed.
 */
public class CityDragCallback extends ItemTouchHelper.Callback {
    public final ContactAdapter adapter;

    public CityDragCallback(ContactAdapter contactAdapter, RecyclerView recyclerView) {
        this.adapter = contactAdapter;
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent event) {
                // Reacts only to ACTION_UP; other events pass through untouched.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Rebinding all rows after a drag updates per-position state such as the divider
                // that ContactAdapter hides only on the last slot; returning false leaves the
                // event to the RecyclerView.
                ContactAdapter thisContactAdapter = contactAdapter;
                if (!thisContactAdapter.changed) {
                    return false;
                }
                thisContactAdapter.changed = false;
                int newSize = thisContactAdapter.contacts.size();
                thisContactAdapter.notifyItemRangeChanged(0, newSize);
                return false;
            }
        });
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag up/down, swipe start/end.
        return 208947;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        ContactAdapter contactAdapter = this.adapter;
        int adapterPosition = viewHolder.getAdapterPosition();
        int adapterPosition2 = viewHolder2.getAdapterPosition();
        contactAdapter.changed = true;
        // Moves the item one step at a time: going from 1 to 3 swaps 1 with 2, then 2 with 3, so
        // the items in between shift up by one.
        if (adapterPosition < adapterPosition2) {
            for (int i = adapterPosition; i < adapterPosition2; i++) {
                Collections.swap(contactAdapter.contacts, i, i + 1);
            }
        } else {
            for (int i2 = adapterPosition; i2 > adapterPosition2; i2--) {
                Collections.swap(contactAdapter.contacts, i2, i2 - 1);
            }
        }
        // Only the moved row is animated here; the full refresh waits for the touch to end.
        contactAdapter.notifyItemMoved(adapterPosition, adapterPosition2);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
