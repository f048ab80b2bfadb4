/*
 * Receives loaded images and puts each one into the gallery's image view whose tag equals the
 * index, caching it by URL in the adapter, or shows the default icon when loading gave nothing.
 */
package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class AdapterImageCallback implements ImageCallback {
    final ImageAdapter adapter;

    AdapterImageCallback(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable,String url,int index) {
         ImageView view = (ImageView)adapter.gallery.findViewWithTag(index);
         // A null view means no gallery child carries that tag any more, so the image is dropped.
         if(view != null) {
             if (imageDrawable != null) {
                 view.setImageDrawable(imageDrawable);
                 //缓存这个drawable
                 adapter.drawableCache.put(url,imageDrawable);
             } else {
                 view.setImageDrawable(adapter.defaultIcon);
             }
         }
    }
}
