/*
 * Turns touches that a RecyclerView passes to its item touch listeners into item taps and long
 * presses. Every intercepted event is fed to a GestureDetector. A completed single tap makes
 * onInterceptTouchEvent find the child under the touch point, while a long press finds it inside
 * the detector's callback. Both hand the child view and its adapter position to the ClickListener.
 */
package com.cynodor.animalsoundsandroid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Reports taps and long presses on a RecyclerView's items, with the view and position. */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final ClickListener clickListener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes gestureDetector.onTouchEvent report the up
                // event of a single tap. The other callbacks keep the base class's false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null)
                    clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector.onTouchEvent(e)) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null)
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Always false, so the RecyclerView still gets every event and can scroll. This listener
        // only observes.
        return false;
    }
}
