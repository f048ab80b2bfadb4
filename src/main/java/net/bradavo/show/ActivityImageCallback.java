package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ActivityImageCallback
  implements ImageCallback
{
  private final ImageView imageView;
  final MainLoadCavasDetailActivity activity;
  
  ActivityImageCallback(MainLoadCavasDetailActivity paramLoadDetailActivity, ImageView paramImageView)
  {
    this.activity = paramLoadDetailActivity;
    this.imageView = paramImageView;
  }
  
  @Override
  public void onImageLoaded(Drawable drawable, String url, int paramInt) {
    if (this.imageView != null) {
      if (drawable != null)
        this.imageView.setImageDrawable(drawable);
      else
        this.imageView.setImageDrawable(activity.defaultIcon);
    }
  }
}
