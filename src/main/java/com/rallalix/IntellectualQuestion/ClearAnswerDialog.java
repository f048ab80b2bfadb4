/*
 * Confirmation dialog for redoing a question on a DetailedQuestionView, showing the redo cost from
 * the owner's entity and the user's current intel value. Its confirm button runs
 * ClearAnswerConfirmListener, the close image dismisses it and the free_add image calls
 * goToShopping. As a ThemeListener it registers with ThemeManager in onCreate and onStart and
 * unregisters in onStop; applyTheme recolours views that are looked up in onCreate, so it must not
 * run before onCreate.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ClearAnswerDialog extends Dialog implements ThemeListener {
    private TextView clearValueText, intelValueText, hintText, contentText, valueText;
    private ImageView closeImage, freeAddImage;
    private View parentLayout;
    private View backgroundView;
    private Button ensureButton;
    /**
     * Question screen that supplies the entity, resources and assets, and whose methods the three
     * click listeners call.
     */
    final DetailedQuestionView owner;

    public ClearAnswerDialog(DetailedQuestionView detailedQuestionView, Context context) {
        super(context, R.style.QuestionAlertDialog);
        owner = detailedQuestionView;
    }

    @Override
    public void applyTheme(int themeId) {
        // Theme 0 uses fixed colours, white and black. Any other id uses the dark colour resources.
        if (themeId == 0) {
            this.parentLayout.setBackgroundResource(R.drawable.entire_circle_corner_gray);
            this.backgroundView.setBackgroundColor(Color.WHITE);
            this.closeImage.setImageDrawable(this.owner.getResources().getDrawable(R.drawable.close));
            this.hintText.setTextColor(Color.BLACK);
            this.contentText.setTextColor(Color.BLACK);
            this.intelValueText.setTextColor(Color.BLACK);
            this.valueText.setTextColor(Color.BLACK);
            this.ensureButton.setTextColor(Color.WHITE);
            this.ensureButton.setBackgroundColor(this.owner.getResources().getColor(R.color.helplayout));
            return;
        }
        this.parentLayout.setBackgroundColor(this.owner.getResources().getColor(R.color.dark));
        this.backgroundView.setBackgroundColor(this.owner.getResources().getColor(R.color.button));
        this.closeImage.setImageDrawable(this.owner.getResources().getDrawable(R.drawable.d_button_back));
        this.hintText.setTextColor(this.owner.getResources().getColor(R.color.d_big_head));
        this.contentText.setTextColor(this.owner.getResources().getColor(R.color.d_small_head));
        this.intelValueText.setTextColor(this.owner.getResources().getColor(R.color.d_small_head));
        this.valueText.setTextColor(this.owner.getResources().getColor(R.color.d_small_head));
        this.ensureButton.setTextColor(this.owner.getResources().getColor(R.color.d_small_head));
        this.ensureButton.setBackgroundColor(this.owner.getResources().getColor(R.color.dark_testfriend_button));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The asset font is loaded anew on each onCreate and applied to the texts after theming.
        Typeface tp = Typeface.createFromAsset(this.owner.getAssets(), "fonts/mini.ttf");
        this.setContentView(R.layout.clear_answer_selection_alert_layout);
        this.parentLayout = this.findViewById(R.id.parent_layout);
        this.backgroundView = this.findViewById(R.id.d1);
        this.valueText = this.findViewById(R.id.value_text);
        this.hintText = this.findViewById(R.id.hint_text);
        this.hintText.setText("提示");
        this.contentText = this.findViewById(R.id.content_text);
        this.contentText.setText("“重做”消耗");
        this.ensureButton = this.findViewById(R.id.ensure_button);
        this.closeImage = this.findViewById(R.id.close_image);
        this.freeAddImage = this.findViewById(R.id.free_add);
        this.clearValueText = this.findViewById(R.id.clearValue);
        this.intelValueText = this.findViewById(R.id.intel_value);
        // Cost and intel value are written only here, so they show the values from the time the
        // dialog was created.
        int value = owner.entity.getClearValue();
        this.clearValueText.setText(value + "");
        this.intelValueText.setText(MainApp.getInstance().userInfo.getIntelValue() + "");
        this.ensureButton.setText("确认重做");
        // Registers first, then hands the current theme id back to ThemeManager.setTheme.
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().setTheme(ThemeManager.getInstance().getTheme());
        this.hintText.setTypeface(tp);
        this.contentText.setTypeface(tp);
        this.ensureButton.setTypeface(tp);
        this.clearValueText.setTypeface(tp);
        this.intelValueText.setTypeface(tp);
        ((TextView) this.findViewById(R.id.value_text)).setTypeface(tp);
        // Back key and outside taps cannot close it, so it closes only through dismiss(), which
        // the close and confirm listeners call.
        this.setCancelable(false);
        this.freeAddImage.setOnClickListener(new ClearAnswerCancelListener(this));
        this.ensureButton.setOnClickListener(new ClearAnswerConfirmListener(this));
        this.closeImage.setOnClickListener(new ClearAnswerCloseListener(this));
    }

    /**
     * Removing before adding keeps the dialog from being registered twice when onCreate has just
     * added it; the theme is then applied directly rather than through setTheme.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ThemeManager.getInstance().removeListener(this);
        ThemeManager.getInstance().addListener(this);
        this.applyTheme(ThemeManager.getInstance().getTheme());
    }

    /**
     * Unregistering here stops ThemeManager from recolouring a dialog that is no longer shown.
     */
    @Override
    protected void onStop() {
        ThemeManager.getInstance().removeListener(this);
        super.onStop();
    }
}
