package app.launcher.controls.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.t.c.n;

import app.activity.controlcenter.ControlsDialog;

import java.util.Collections;

/**
 * Drag handling for the control list; only drags inside the included section change data.
 */
public class ReorderCallback extends n.d_2 {
    public final AppGridAdapter adapter;

    public ReorderCallback(AppGridAdapter appGridAdapter, RecyclerView recyclerView) {
        this.adapter = appGridAdapter;
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Saves only once, when the finger lifts after at least one move, not on every
                // step of the drag.
                if (motionEvent.getAction() != 1 || !adapter.moved) {
                    return false;
                }
                adapter.moved = false;
                ((ControlsDialog) adapter.listener).saveControls();
                return false;
            }
        });
    }

    @Override // b.t.c.n.d_2
    public int e(RecyclerView recyclerView, RecyclerView.b0 viewHolder) {
        // packed drag and swipe direction flags
        return 208947;
    }

    @Override // b.t.c.n.d_2
    public boolean h() {
        return true;
    }

    @Override // b.t.c.n.d_2
    public boolean g() {
        return false;
    }

    @Override // b.t.c.n.d_2
    public boolean j(RecyclerView recyclerView, RecyclerView.b0 viewHolder, RecyclerView.b0 target) {
        AppGridAdapter appGridAdapter = this.adapter;
        int fromPosition = viewHolder.f();
        int toPosition = target.f();
        appGridAdapter.moved = true;
        // A move touching a header or a more-apps row changes nothing, yet still returns true and
        // marks the drag as moved.
        if (fromPosition <= 0 || fromPosition >= appGridAdapter.includedApps.size() + 1 || toPosition <= 0 || toPosition >= appGridAdapter.includedApps.size() + 1) {
            return true;
        }
        int i = fromPosition - 1;
        // Shifts the item one slot at a time so the rows between keep their order; moving row 1 to
        // row 3 ends with the first item at index 2.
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
        appGridAdapter.a.c(fromPosition, toPosition);
        return true;
    }

    @Override // b.t.c.n.d_2
    public void k(RecyclerView.b0 viewHolder, int i) {
    }
}
