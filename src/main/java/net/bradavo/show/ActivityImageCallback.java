/*
 * Puts an asynchronously loaded image into one fixed ImageView on the detail screen, or the
 * activity's default icon when loading returned null.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ActivityImageCallback
  implements ImageCallback
{
  private final ImageView imageView;
  final MainLoadCavasDetailActivity activity;
  
  ActivityImageCallback(MainLoadCavasDetailActivity activity, ImageView imageView)
  {
    this.activity = activity;
    this.imageView = imageView;
  }
  
  @Override
  public void onImageLoaded(Drawable drawable, String url, int requestId) {
    if (this.imageView != null) {
      if (drawable != null)
        this.imageView.setImageDrawable(drawable);
      else
        this.imageView.setImageDrawable(activity.defaultIcon);
    }
  }
}
