/*
 * Touch handler for the full-screen picture that closes it on a still tap: the release must be
 * within 2 pixels of the press on each axis and come more than 100 ms after it.
 */
package com.rallalix.IntellectualQuestion;

import android.view.MotionEvent;
import android.view.View;

class TapToDismissListener implements View.OnTouchListener {
    final FullscreenPicview picView;

    TapToDismissListener(FullscreenPicview fullscreenPicview) {
        this.picView = fullscreenPicview;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                this.picView.downX = motionEvent.getX();
                this.picView.downY = motionEvent.getY();
                this.picView.downTime = System.currentTimeMillis();
                break;

            case 1:
                // downTime now holds the press duration; pressing at (100, 200) and releasing at
                // (101.5, 199) after 150 ms finishes the view.
                this.picView.downTime = System.currentTimeMillis() - this.picView.downTime;
                /*
                 Once tap is pressed, put one's finger APPROXIMATELY without moving anything, and
                 then release.
                 */
                if (this.picView.downX - motionEvent.getX() <= 2.0f && this.picView.downX - motionEvent.getX() >= -2.0f && this.picView.downY - motionEvent.getY() <= 2.0f && this.picView.downY - motionEvent.getY() >= -2.0f && this.picView.downTime > 100) {
                    this.picView.finish();
                }
                break;
        }
        // Returns false so the event is not consumed and still reaches the view's other handling.
        return false;
    }
}
