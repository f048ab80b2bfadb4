/*
 * Bundle of view references for one layout; every field stays null until a caller assigns it.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    View rootView = null;
    TextView titleText = null;
    TextView contentText = null;
    TextView valueText = null;
    ImageView freeAddImage = null;
    View rewardView = null;
    TextView currentText = null;
}
