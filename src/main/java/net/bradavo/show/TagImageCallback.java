/*
 * Delivers an asynchronously loaded icon to whichever list row ImageView currently carries the
 * request's tag. Successful images are also cached in the adapter by URL.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class TagImageCallback implements ImageCallback
{
  final OfferAdapter adapter;
  
  TagImageCallback(OfferAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onImageLoaded(Drawable drawable, String url, int tag) {
    // The tag is boxed to an Integer, so it matches views whose tag was set as an Integer with the
    // same value.
    ImageView imageView = (ImageView) adapter.listView.findViewWithTag(Integer.valueOf(tag));
    // If no view carries the tag any more, the image is dropped without being cached, and a null
    // result is never cached.
    if (imageView != null) {
      if (drawable != null) {
        imageView.setImageDrawable(drawable);
        adapter.iconCache.put(url, drawable);
      } else {
        imageView.setImageDrawable(adapter.defaultIcon);
      }
    }
  }

}
