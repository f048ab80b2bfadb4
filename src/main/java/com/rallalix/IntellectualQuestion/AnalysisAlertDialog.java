/*
 * Shows a prompt that cannot be cancelled and asks whether to spend score to view a question's
 * analysis. On creation it binds its views and registers with ThemeManager. It then takes the cost
 * that matches the model's type and the player's score from scoreManager, and writes both into its
 * text views. The analysis button hands off to AnalysisButtonListener2, which does the spending
 * and the launch. The free-add image opens FreePointsHelper and the close image dismisses. The
 * dialog is re-registered for theme changes in each onStart and removed in onStop.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.util.AppLog;

class AnalysisAlertDialog extends Dialog implements ThemeListener {
    private Button              analysisButton;

    private TextView            labelText;

    private TextView            currentLabelText;

    private ImageView           closeImage;

    private TextView            hintView;

    private TextView            hintText;

    private TextView            contentText;

    private ImageView           freeAddImage;

    private TextView            scoreText;

    private TextView            currentScoreText;

    private View                parentLayout;

    private View                dividerView;

    /**
     * Costs are stored as absolute values in onCreate, and only the one matching the model's type
     * is displayed.
     */
    private int                 defaultCost;

    private int                 oneCost;

    private int                 twoCost;

    /**
     * Score read once in onCreate; it is not refreshed while the dialog stays open.
     */
    private long                currentScore;

    /**
     * Supplies the model, the font asset and color resources; the click listeners read it through
     * this field to reach the model and the activity's views.
     */
    final MainActivity          mainActivity;

    public AnalysisAlertDialog(MainActivity mainActivity, Context context) {
        super(context, R.style.QuestionAlertDialog);
        this.mainActivity = mainActivity;
    }

    @Override
    public void applyTheme(int theme) {
        // Mode 0 gets the gray rounded background, a white divider and black text; every other
        // mode value falls to the dark palette. Only colors and drawables change here, never text,
        // so this can run any number of times.
        if (theme == 0) {
            parentLayout.setBackgroundResource(R.drawable.entire_circle_corner_gray);
            dividerView.setBackgroundColor(Color.WHITE);
            closeImage.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.close));
            hintText.setTextColor(Color.BLACK);
            contentText.setTextColor(Color.BLACK);
            currentLabelText.setTextColor(Color.BLACK);
            analysisButton.setBackgroundColor(mainActivity.getResources().getColor(
                    R.color.helplayout));
            labelText.setTextColor(Color.BLACK);
        } else {
            parentLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark));
            dividerView.setBackgroundColor(mainActivity.getResources().getColor(R.color.button));
            closeImage.setImageDrawable(mainActivity.getResources().getDrawable(
                    R.drawable.d_button_back));
            hintText.setTextColor(mainActivity.getResources().getColor(R.color.d_big_head));
            contentText.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
            currentLabelText
                    .setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
            analysisButton.setBackgroundColor(mainActivity.getResources().getColor(
                    R.color.dark_testfriend_button));
            labelText.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Typeface funFont = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/mini.ttf");
        setContentView(R.layout.analysis_alert_layout);

        hintView = (TextView) this.findViewById(R.id.hint);
        labelText = (TextView) this.findViewById(R.id.mcontent_text);
        contentText = (TextView) this.findViewById(R.id.content_text);
        currentLabelText = (TextView) this.findViewById(R.id.content_text2);
        freeAddImage = (ImageView) this.findViewById(R.id.free_add);
        scoreText = (TextView) this.findViewById(R.id.score);
        currentScoreText = (TextView) this.findViewById(R.id.current_score);
        hintText = (TextView) this.findViewById(R.id.hint_text);
        closeImage = (ImageView) this.findViewById(R.id.close_image);

        parentLayout = this.findViewById(R.id.parent_layout);
        dividerView = this.findViewById(R.id.d1);

        hintText = (TextView) this.findViewById(R.id.hint_text);
        contentText = (TextView) this.findViewById(R.id.content_text);

        hintView = (TextView) this.findViewById(R.id.hint);

        analysisButton = (Button) this.findViewById(R.id.analysis_button);
        closeImage = (ImageView) this.findViewById(R.id.close_image);

        // applyTheme dereferences every view field bound above, so the registration and theme
        // request must come after the lookups.
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().applyTheme(ThemeManager.getInstance().getThemeMode());

        // Math.abs drops any sign the model stores: a default cost of -5 is kept and shown as 5.
        defaultCost = Math.abs(mainActivity.model.getDefaultCost());
        twoCost = Math.abs(mainActivity.model.getTwoCost());
        oneCost = Math.abs(mainActivity.model.getOneCost());
        currentScore = MainApp.getInstance().scoreManager.getScore();

        hintText.setTypeface(funFont);
        contentText.setTypeface(funFont);
        analysisButton.setTypeface(funFont);
        hintView.setTypeface(funFont);
        labelText.setTypeface(funFont);
        currentLabelText.setTypeface(funFont);
        scoreText.setTypeface(funFont);
        currentScoreText.setTypeface(funFont);

        // With cancelable off, the back key does not close the dialog, so it leaves only through
        // its click handlers.
        setCancelable(false);

        ThemeManager.getInstance().applyTheme(ThemeManager.getInstance().getThemeMode());

        // Types 0 and 3 share the default cost, type 2 uses the second cost and type 1 the first;
        // for example type 2 with a model two-cost of -8 shows 8.
        if (mainActivity.model.getType() == 0 || mainActivity.model.getType() == 3) {
            contentText.setText("\"查看解析\"需要耗费");
            scoreText.setText("" + defaultCost);
            labelText.setText("智力值");
            currentLabelText.setText("当前智力值");
            Log.d("xxw", "1");
            currentScoreText.setText(currentScore + "");
            Log.d("xxw", "2");
        } else if (mainActivity.model.getType() == 2) {
            contentText.setText("\"查看解析\"需要耗费");
            scoreText.setText("" + twoCost);
            labelText.setText("智力值");
            currentLabelText.setText("当前智力值");
            currentScoreText.setText(currentScore + "");
        } else if (mainActivity.model.getType() == 1) {
            contentText.setText("\"查看解析\"需要耗费");
            scoreText.setText("" + oneCost);
            currentLabelText.setText("当前智力值");
            currentScoreText.setText(currentScore + "");
        } else {
            // Any other type only logs; the texts keep their layout values and the buttons below
            // are still wired.
            AppLog.error("MainActivity", "AnalysisAlertDialog出错");
        }

        setCancelable(false);

        // Each listener gets this dialog so it can dismiss it and reach mainActivity.
        analysisButton.setOnClickListener(new AnalysisButtonListener2(this));
        freeAddImage.setOnClickListener(new FreeAddListener(this));
        closeImage.setOnClickListener(new AnalysisCloseListener2(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers the dialog and reapplies the current mode, which picks up any mode change
        // made while onStop had it removed.
        ThemeManager.getInstance().removeListener(this);
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().applyTheme(ThemeManager.getInstance().getThemeMode());
    }

    @Override
    protected void onStop() {
        // Unregistered before super so the stopped dialog gets no theme callbacks; onStart adds it
        // back.
        ThemeManager.getInstance().removeListener(this);
        super.onStop();
    }
}
