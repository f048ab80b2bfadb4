/*
 * Passes every touch on the detail screen's scroll view straight to that scroll view's
 * onTouchEvent.
 */
package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollTouchListener
  implements View.OnTouchListener
{
  private final ScrollView scrollView;
  final DetailView detailView;

  ScrollTouchListener(DetailView detailView, ScrollView scrollView)
  {
    this.detailView = detailView;
    this.scrollView = scrollView;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    this.scrollView.onTouchEvent(event);
    // Returning false lets normal dispatch continue, so the view's own touch handling runs as
    // well.
    return false;
  }
}
