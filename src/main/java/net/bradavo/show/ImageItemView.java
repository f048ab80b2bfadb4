/*
 * Builds one gallery cell: a horizontal LinearLayout that holds a single ImageView.
 */
package net.bradavo.show;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.bradavo.show.core.DeviceInfo;

public class ImageItemView extends LinearLayout {
    ImageView imageView;
    Context context;

    public ImageItemView(Context context) {
        super(context);
        this.context = context;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view has 5 dp of padding on every side, and the image is scaled to fit a 240 by 360
        // dp box with its aspect ratio kept; the cell also gets 5 dp margins on the left and
        // right.
        imageView.setPadding(DeviceInfo.dpToPx(context,5),DeviceInfo.dpToPx(context,5),DeviceInfo.dpToPx(context,5),DeviceInfo.dpToPx(context,5));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(context,240),DeviceInfo.dpToPx(context,360));
        lp.leftMargin = DeviceInfo.dpToPx(context,5);
        lp.rightMargin = DeviceInfo.dpToPx(context,5);
        addView(imageView, lp);
    }
}
