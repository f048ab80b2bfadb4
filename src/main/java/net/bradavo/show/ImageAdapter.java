/*
 * Feeds a Gallery with one ImageItemView per image URL, showing a default icon until each image is
 * available. Drawables are cached by URL; on a cache miss it asks ImageLoader, and when no
 * drawable comes back at once, AdapterImageCallback later fills the view found by its tag.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.HashMap;

public class ImageAdapter extends BaseAdapter {
    int selected = 0;
    ImageLoader imageLoader = new ImageLoader();
    HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
    Context context;
    String[] urls;
    Gallery gallery;
    Drawable defaultIcon;
    int imageWidth = 320;
    int imageHeight = 480;

    public ImageAdapter(Context context,String[] urls,Gallery gallery) {
        this.context = context;
        this.urls = urls;
        this.gallery = gallery;
        defaultIcon = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_default_icon.png");
    }

    private void loadImage(String url,ImageView imageView,int position) {
        Drawable drawable = drawableCache.get(url);
        if(drawable == null) {
            // The tag value is passed as the index, which AdapterImageCallback uses to find this
            // view again.
            drawable = imageLoader.loadImage(position,url,new AdapterImageCallback(this));
            if(drawable != null) {
                drawableCache.put(url, drawable);
            }
        }
        if(imageView != null) {
            if(drawable != null) {
              imageView.setImageDrawable(drawable);
            } else {
              imageView.setImageDrawable(defaultIcon);
            }
        }
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int arg) {
        // All items share id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent) {
        View v = convertView;
        if(convertView == null) {
            v = new ImageItemView(context);
        }
        ImageItemView view = (ImageItemView)v;
        // The tag is derived from the position: position 3 gives 30001.
        int tag = position * 10000 + 1;
        view.imageView.setTag(tag);
        // This reset comes first so a recycled view never shows the previous position's image
        // while the new one loads.
        view.imageView.setImageDrawable(defaultIcon);
        loadImage(urls[position],view.imageView,tag);
        return v;
    }
}
