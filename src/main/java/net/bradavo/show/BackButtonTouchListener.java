/*
 * Gives the detail view's back button a pressed look by swapping its background as touch events
 * arrive, without consuming them.
 */
package net.bradavo.show;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

class BackButtonTouchListener
  implements View.OnTouchListener
{
  private final BitmapDrawable pressedDrawable;
  private final BitmapDrawable normalDrawable;
  final DetailView detailView;

  BackButtonTouchListener(DetailView detailView, BitmapDrawable drawable1, BitmapDrawable drawable2)
  {
    this.detailView = detailView;
    this.pressedDrawable = drawable1;
    this.normalDrawable = drawable2;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // MotionEvent action 0 (down) shows the pressed image. Actions 1 (up) and 3 (cancel) restore
    // the normal one. Action 2 (move) changes nothing.
    switch (event.getAction()) {
    case 0:
      this.detailView.backButton.setBackgroundDrawable(this.pressedDrawable);
      break;
    case 1:
      this.detailView.backButton.setBackgroundDrawable(this.normalDrawable);
      break;
    case 3:
      this.detailView.backButton.setBackgroundDrawable(this.normalDrawable);
    case 2:
    }

    // Returning false leaves the event unconsumed, so the button's own click handling still runs.
    return false;
  }
}
