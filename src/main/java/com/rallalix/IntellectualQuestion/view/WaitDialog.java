package com.rallalix.IntellectualQuestion.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.rallalix.IntellectualQuestion.R;

/**
 * 等待进度对话框
 */
public class WaitDialog extends Dialog {

    /** 动态加载的动画控件 */
    private AnimationDrawable loadingAnimation;

    /**
     * The loading animation starts in onCreate, which Dialog runs on the first show. Touching
     * outside the dialog cancels it.
     */
    public WaitDialog(Context context) {
        super(context, R.style.WaitDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(getContext());
        setContentView(imageView);
        loadingAnimation = (AnimationDrawable) getContext().getResources()
                .getDrawable(R.drawable.loading);
        imageView.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
