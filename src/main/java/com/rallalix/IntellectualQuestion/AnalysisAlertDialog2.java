/*
 * Shows a modal prompt that offers a question's analysis in exchange for intelligence points.
 * onCreate inflates the layout, finds the views, registers with ThemeManager so applyTheme can
 * recolour them, reads the three signed costs from the question view's progress and fills the
 * texts with the cost that matches the wrong count. The confirm, free-add and close controls get
 * listeners that hold this dialog and reach the question view through questionView. onStart and
 * onStop add and remove the theme registration so it follows the dialog's visible life.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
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

class AnalysisAlertDialog2 extends Dialog implements ThemeListener {
    private Button analysisButton;
    private ImageView closeImage;
    Activity activity;
    /**
     * Balance snapshot taken once in onCreate; it is not refreshed while the dialog stays open, so
     * the shown figure can lag behind a balance changed elsewhere.
     */
    private long currentPoints;
    private TextView currentScore;
    private TextView hintLabel;
    private TextView score;
    private TextView mContentText;
    private TextView contentText;
    private TextView contentText2;
    private TextView hintText;
    private ImageView freeAddButton;
    private View backgroundLayout;
    private View parentLayout;
    /**
     * Absolute values of the progress costs, kept only for display; the confirm listener rereads
     * the raw costs when it charges.
     */
    private int costWhenZero;
    private int costWhenOne;
    private int costWhenTwo;
    /**
     * Package-visible so the click listeners can reach the question's progress and its activity
     * through the dialog; here it also supplies resources and assets.
     */
    final DetailedQuestionView questionView;

    /**
     * Only stores the question view; every view field stays null until onCreate runs.
     */
    public AnalysisAlertDialog2(DetailedQuestionView questionView2, Context context) {
        super(context, R.style.QuestionAlertDialog);
        questionView = questionView2;
    }

    /**
     * Theme 0 gets the light palette and returns early. Every other value falls through to the
     * dark palette. Every view field is written here, so this must only run after onCreate has looked them up.
     */
    public void applyTheme(int theme) {
        if (theme == 0) {
            parentLayout.setBackgroundResource(R.drawable.entire_circle_corner_gray);
            backgroundLayout.setBackgroundColor(Color.WHITE);
            closeImage.setImageDrawable(questionView.getResources().getDrawable(R.drawable.close));
            hintText.setTextColor(Color.BLACK);
            contentText.setTextColor(Color.BLACK);
            contentText2.setTextColor(Color.BLACK);
            analysisButton.setBackgroundColor(questionView.getResources().getColor(R.color.helplayout));
            mContentText.setTextColor(Color.BLACK);
            return;
        }
        parentLayout.setBackgroundColor(questionView.getResources().getColor(R.color.dark));
        backgroundLayout.setBackgroundColor(questionView.getResources().getColor(R.color.button));
        closeImage.setImageDrawable(questionView.getResources().getDrawable(R.drawable.d_button_back));
        hintText.setTextColor(questionView.getResources().getColor(R.color.d_big_head));
        contentText.setTextColor(questionView.getResources().getColor(R.color.d_small_head));
        contentText2.setTextColor(questionView.getResources().getColor(R.color.d_small_head));
        analysisButton.setBackgroundColor(questionView.getResources().getColor(R.color.dark_testfriend_button));
        mContentText.setTextColor(questionView.getResources().getColor(R.color.d_small_head));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface typeface = Typeface.createFromAsset(questionView.getAssets(), "fonts/mini.ttf");
        setContentView(R.layout.analysis_alert_layout);
        hintLabel = (TextView) findViewById(R.id.hint);
        mContentText = (TextView) findViewById(R.id.mcontent_text);
        contentText = (TextView) findViewById(R.id.content_text);
        contentText2 = (TextView) findViewById(R.id.content_text2);
        freeAddButton = (ImageView) findViewById(R.id.free_add);
        score = (TextView) findViewById(R.id.score);
        currentScore = (TextView) findViewById(R.id.current_score);
        hintText = (TextView) findViewById(R.id.hint_text);
        closeImage = (ImageView) findViewById(R.id.close_image);
        parentLayout = findViewById(R.id.parent_layout);
        backgroundLayout = findViewById(R.id.d1);
        hintText = (TextView) findViewById(R.id.hint_text);
        contentText = (TextView) findViewById(R.id.content_text);
        hintLabel = (TextView) findViewById(R.id.hint);
        analysisButton = (Button) findViewById(R.id.analysis_button);
        closeImage = (ImageView) findViewById(R.id.close_image);
        // Registration comes after the view lookups because applyTheme writes to every themed
        // field and needs them set.
        ThemeManager.getInstance().register(this);
        ThemeManager.getInstance().notifyTheme(ThemeManager.getInstance().getTheme());
        // Math.abs turns a stored negative cost into a positive figure, so a costType0 of -5
        // displays as 5.
        costWhenZero = Math.abs(questionView.progress.getCostType0());
        costWhenTwo = Math.abs(questionView.progress.getCostType2());
        costWhenOne = Math.abs(questionView.progress.getCostType1());
        currentPoints = MainApp.getInstance().intelManager.getIntel();
        hintText.setTypeface(typeface);
        contentText.setTypeface(typeface);
        analysisButton.setTypeface(typeface);
        hintLabel.setTypeface(typeface);
        mContentText.setTypeface(typeface);
        contentText2.setTypeface(typeface);
        score.setTypeface(typeface);
        currentScore.setTypeface(typeface);
        // Back press and outside touches do not close the dialog; it closes through its own
        // controls instead.
        setCancelable(false);
        ThemeManager.getInstance().notifyTheme(ThemeManager.getInstance().getTheme());
        // Wrong count picks the cost shown: 0 or 3 uses costType0, 2 uses costType2, 1 uses
        // costType1. AnalysisConfirmListener uses the same mapping to charge, so both must change
        // together. Any other count logs an error and leaves the layout's own texts in place.
        if (questionView.progress.getWrongCount() == 0 || questionView.progress.getWrongCount() == 3) {
            contentText.setText("\"查看解析\"需要耗费");
            score.setText(costWhenZero + "");
            mContentText.setText("智力值");
            contentText2.setText("当前智力值");
            Log.d("xxw", "1");
            currentScore.setText(currentPoints + "");
            Log.d("xxw", "2");
        } else if (questionView.progress.getWrongCount() == 2) {
            contentText.setText("\"查看解析\"需要耗费");
            score.setText(costWhenTwo + "");
            mContentText.setText("智力值");
            contentText2.setText("当前智力值");
            currentScore.setText(currentPoints + "");
        } else if (questionView.progress.getWrongCount() == 1) {
            contentText.setText("\"查看解析\"需要耗费");
            score.setText(costWhenOne + "");
            contentText2.setText("当前智力值");
            currentScore.setText(currentPoints + "");
        } else {
            AppLog.error(questionView.context, "AnalysisAlertDialog出错");
        }
        setCancelable(false);
        // Each listener receives this dialog, which lets it read questionView and call dismiss.
        analysisButton.setOnClickListener(new AnalysisConfirmListener(this));
        freeAddButton.setOnClickListener(new FreeAddClickListener3(this));
        closeImage.setOnClickListener(new DialogDismissListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing before registering again means a dialog started again, after onCreate already
        // registered it, does not depend on register ignoring a duplicate; the current theme is
        // then reapplied.
        ThemeManager.getInstance().removeListener(this);
        ThemeManager.getInstance().register(this);
        ThemeManager.getInstance().notifyTheme(ThemeManager.getInstance().getTheme());
    }

    @Override
    protected void onStop() {
        // Unregistering on stop pairs with onStart, so theme changes are not pushed to a dialog
        // that is no longer shown.
        ThemeManager.getInstance().removeListener(this);
        super.onStop();
    }
}
