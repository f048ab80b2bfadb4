/*
 * Dialog shown after a successful share. It tells the user the share worked and shows the current
 * intelligence value and the question's share reward, in a font loaded from the app's assets. It
 * cannot be cancelled, so it closes only through its ensure button, whose DismissClickListener
 * dismisses it. The free-add image gets FreeAddClickListener2.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ShareSuccessDialog extends Dialog {
    private TextView hintText;
    private TextView contentText;
    private Button ensureButton;
    private ImageView freeAddImage;
    final ShareManager owner;

    public ShareSuccessDialog(ShareManager owner, Context context) {
        super(context, R.style.QuestionAlertDialog);
        this.owner = owner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font is loaded from fonts/mini.ttf on each onCreate; if that asset is absent,
        // createFromAsset throws and the dialog fails to build.
        Typeface typeFace =Typeface.createFromAsset(owner.activity.getAssets(), "fonts/mini.ttf");  
        // setContentView must come before the findViewById calls, or those lookups return null.
        setContentView(R.layout.reward_alert_dialog_layout);
        hintText = (TextView) findViewById(R.id.hint_text);
        contentText = (TextView) findViewById(R.id.content_text);
        ensureButton = (Button) findViewById(R.id.ensure_button);
        freeAddImage = (ImageView) findViewById(R.id.free_add);
       
        hintText.setText("分享成功啦~");
        ((TextView) findViewById(R.id.content_text_value)).setText("" + MainApp
                .getInstance().userStatus.getIntelligence());
        ((TextView) findViewById(R.id.content_text_reward)).setText(""
                + owner.question.getCostType3());
        hintText.setTypeface(typeFace);
        contentText.setTypeface(typeFace);
        ensureButton.setTypeface(typeFace);
        ((TextView) findViewById(R.id.content_text_reward)).setTypeface(typeFace);
        ((TextView) findViewById(R.id.content_text_invalue)).setTypeface(typeFace); 
        ((TextView) findViewById(R.id.content_text_current)).setTypeface(typeFace); 
        ((TextView) findViewById(R.id.content_text_value)).setTypeface(typeFace);
        // Back presses and outside taps won't close it; only the ensure button's listener does.
        setCancelable(false);
        ensureButton.setOnClickListener(new DismissClickListener(this));
        freeAddImage.setOnClickListener(new FreeAddClickListener2(this));
    }
}
