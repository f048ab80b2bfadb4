package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class TagImageCallback implements ImageCallback
{
  final OfferAdapter detail;
  
  TagImageCallback(OfferAdapter paramAppAdapter)
  {
    this.detail = paramAppAdapter;
  }
  
  @Override
  public void onImageLoaded(Drawable drawable, String url, int tag) {
    ImageView imageView = (ImageView) detail.listView.findViewWithTag(Integer.valueOf(tag));
    if (imageView != null) {
      if (drawable != null) {
        imageView.setImageDrawable(drawable);
        detail.iconCache.put(url, drawable);
      } else {
        imageView.setImageDrawable(detail.defaultIcon);
      }
    }
  }

}
