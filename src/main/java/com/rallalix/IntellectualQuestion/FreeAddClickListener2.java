/*
 * Click listener that ShareSuccessDialog attaches to its free-add image; onClick is empty, so taps
 * do nothing.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class FreeAddClickListener2 implements android.view.View.OnClickListener {
    final ShareSuccessDialog dialog;

    FreeAddClickListener2(ShareSuccessDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    }
}
