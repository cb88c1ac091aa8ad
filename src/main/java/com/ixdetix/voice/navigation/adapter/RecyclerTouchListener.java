/*
 * Turns raw touches on a RecyclerView into item taps and long presses for a ClickListener. A
 * GestureDetector classifies the touches. onInterceptTouchEvent feeds it events and reports taps,
 * while the detector's onLongPress callback reports long presses.
 */
package com.ixdetix.voice.navigation.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//touch listener that dispatches item click and long-click events
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private ClickListener mClickListener;

    private GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener)
    {
        mClickListener = clickListener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes gestureDetector.onTouchEvent return true on the finger-up of a
            // single tap, and that triggers onClick below.
            public boolean onSingleTapUp(MotionEvent motionevent)
            {
                return true;
            }

            public void onLongPress(MotionEvent motionevent)
            {
                View view = recycleView.findChildViewUnder(motionevent.getX(), motionevent.getY());
                if(view != null && clickListener != null)
                    clickListener.onLongClick(view, recycleView.getChildAdapterPosition(view));
            }
        });
    }

    public boolean onInterceptTouchEvent(RecyclerView recycleView, MotionEvent motionevent)
    {
        View view = recycleView.findChildViewUnder(motionevent.getX(), motionevent.getY());
        // Because of the && short-circuit, the detector only sees events that land on a child.
        // Returning false never claims the gesture, so scrolling and the children's own touch
        // handling carry on.
        if(view != null && mClickListener != null && gestureDetector.onTouchEvent(motionevent))
            mClickListener.onClick(view, recycleView.getChildAdapterPosition(view));
        return false;
    }

    public void onTouchEvent(RecyclerView recyclerview, MotionEvent motionevent)
    {
    }

    public void onRequestDisallowInterceptTouchEvent(boolean flag)
    {
    }
}
