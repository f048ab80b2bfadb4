/*
 * Dialog shown by ClearAnswerConfirmListener when a redo costs more intel than the user has. It
 * hides the confirm button, shows a go-to-shopping button that calls the owner's goToShopping, and
 * offers a close image that dismisses it. It registers with ThemeManager in onCreate and onStart
 * and unregisters in onStop; both onCreate and onStart hand the current theme back to
 * ThemeManager.setTheme, and applyTheme also attaches the click listeners.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class InsufficientIntelDialog extends Dialog implements ThemeListener {
    Activity activity;
    private ImageView closeImage;
    private View parentLayout;
    private View backgroundView;
    private TextView hintText, contentText;
    private Button ensureButton, gotoShoppingButton;
    /**
     * Question screen whose goToShopping the shopping button calls and whose resources the theme
     * uses.
     */
    final DetailedQuestionView owner;

    public InsufficientIntelDialog(DetailedQuestionView detailedQuestionView, Context context) {
        super(context, R.style.QuestionAlertDialog);
        owner = detailedQuestionView;
    }

    /**
     * Both click listeners are attached here rather than in onCreate, so the buttons respond only
     * after applyTheme has run at least once; each call replaces them with new listener objects.
     */
    @Override
    public void applyTheme(int themeId) {
        this.gotoShoppingButton.setOnClickListener(new GoToShoppingListener(this));
        this.closeImage.setOnClickListener(new InsufficientIntelCloseListener(this));
        // Theme 0 uses a grey rounded background and black text; any other id uses the dark colour
        // resources.
        if (themeId == 0) {
            this.parentLayout.setBackgroundResource(R.drawable.entire_circle_corner_gray);
            this.backgroundView.setBackgroundColor(Color.WHITE);
            this.closeImage.setImageDrawable(this.owner.getResources().getDrawable(R.drawable.close));
            this.hintText.setTextColor(Color.BLACK);
            this.contentText.setTextColor(Color.BLACK);
            return;
        }
        this.parentLayout.setBackgroundColor(this.owner.getResources().getColor(R.color.dark));
        this.backgroundView.setBackgroundColor(this.owner.getResources().getColor(R.color.button));
        this.closeImage.setImageDrawable(this.owner.getResources().getDrawable(R.drawable.d_button_back));
        this.hintText.setTextColor(this.owner.getResources().getColor(R.color.d_big_head));
        this.contentText.setTextColor(this.owner.getResources().getColor(R.color.d_small_head));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface typeface = Typeface.createFromAsset(this.owner.getAssets(), "fonts/mini.ttf");
        this.setContentView(R.layout.dialog_answer_selection_alert_layout);
        this.parentLayout = this.findViewById(R.id.parent_layout);
        this.backgroundView = this.findViewById(R.id.d2);
        this.hintText = this.findViewById(R.id.hint_text);
        this.hintText.setText("智力值不足啦~");
        this.contentText = this.findViewById(R.id.content_text);
        this.contentText.setText("可通过分享好友或每日签到\n获取更多智力值！");
        this.ensureButton = this.findViewById(R.id.ensure_button);
        // The layout holds both buttons; this dialog swaps the confirm button for the shopping
        // one.
        this.ensureButton.setVisibility(View.GONE);
        this.gotoShoppingButton = this.findViewById(R.id.gotoshopping_button);
        this.gotoShoppingButton.setVisibility(View.VISIBLE);
        this.closeImage = this.findViewById(R.id.close_image);
        this.hintText.setTypeface(typeface);
        this.contentText.setTypeface(typeface);
        this.ensureButton.setTypeface(typeface);
        // Not cancelable, so back key and outside taps leave it open until the close image
        // dismisses it.
        this.setCancelable(false);
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().setTheme(ThemeManager.getInstance().getTheme());
    }

    @Override
    protected void onStart() {
        super.onStart();
        ThemeManager.getInstance().removeListener(this);
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().setTheme(ThemeManager.getInstance().getTheme());
    }

    @Override
    protected void onStop() {
        ThemeManager.getInstance().removeListener(this);
        super.onStop();
    }
}
