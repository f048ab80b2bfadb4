package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollTouchListener
  implements View.OnTouchListener
{
  private final ScrollView scrollView;
  final DetailView detailView;

  ScrollTouchListener(DetailView paramLoadDetailView, ScrollView paramScrollView)
  {
    this.detailView = paramLoadDetailView;
    this.scrollView = paramScrollView;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    this.scrollView.onTouchEvent(paramMotionEvent);
    return false;
  }
}
