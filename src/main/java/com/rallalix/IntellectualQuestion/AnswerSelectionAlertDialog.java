/*
 * Compares the model's selected and right choices to fill a result dialog. The dialog shows a
 * title, the gained or lost score, the current score and a help label, and shows or hides the
 * next-question button. On creation it binds views, snapshots scores from the model and
 * scoreManager, and registers with ThemeManager. All text, colors and click listeners are set in
 * applyTheme, which also updates MainActivity's state bar for model types 2 and 1. Theme
 * registration lasts from onStart to onStop.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.util.AppLog;

/**
 * 这个用来管理答对答错出现的Dialog
 * 
 */
class AnswerSelectionAlertDialog extends Dialog implements ThemeListener {
    Activity                    activity;

    private TextView            hintView;

    private TextView            titleText;

    private TextView            nextQuestionButton;

    private TextView            contentText;

    private TextView contentText2;

    private ImageView           closeImage;

    /**
     * Clickable area holding helpText; its click goes to HelpListener, which shares the model and
     * closes the dialog.
     */
    private ImageView           freeAddImage;

    private View                parentLayout;

    private View                dividerView;

    private View                helpLayout;

    private TextView            helpText;

    /**
     * gainedScore, lostScore and currentScore are read once in onCreate; applyTheme only formats
     * these copies, even if the model changes while this instance is kept.
     */
    private int                 gainedScore = 0;

    private long                currentScore = 0;

    private int                 lostScore = 0;

    private TextView            scoreText;
    
    private TextView currentScoreText;

    final MainActivity          mainActivity;

    public AnswerSelectionAlertDialog(MainActivity mainActivity, Context context) {
        super(context, R.style.QuestionAlertDialog);
        this.mainActivity = mainActivity;
    }

    /**
     * Besides colors, this rewrites every text and attaches new click listeners, so it needs the
     * views bound in onCreate and MainActivity's state-bar views to exist. Each call, whether from
     * the theme manager or onStart, redoes all of it and replaces the previous listeners.
     */
    @Override
    public void applyTheme(int theme) {
        // Equal choices take the success layout; the next branch covers the unequal case.
        if (mainActivity.model.getSelectedChoice() == mainActivity.model.getRightChoice()) {
            titleText.setText("恭喜，答对了！");
            contentText.setText("智力值");
            // The gained score gets an explicit plus sign: 5 shows as +5.
            scoreText.setText("+" + gainedScore);
            contentText2.setText("当前智力值");
            currentScoreText.setText("+"+currentScore);
            // The help label text depends on the result and ends with the model's help count, so a
            // count of 2 ends in +2.
            helpText.setText("炫耀+" + mainActivity.model.getHelpCount());

            // Only a right answer offers the next-question button; the wrong branch hides it with
            // GONE, which also frees its layout space.
            nextQuestionButton.setVisibility(View.VISIBLE);

            // Mode 0 is the light palette and any other mode the dark one; the wrong branch
            // repeats the same color scheme.
            if (theme == 0) {
                parentLayout.setBackgroundResource(R.drawable.entire_circle_corner_gray);
                dividerView.setBackgroundColor(Color.WHITE);
                nextQuestionButton.setBackgroundColor(Color.WHITE);
                closeImage.setImageDrawable(mainActivity.getResources().getDrawable(
                        R.drawable.close));
                helpLayout.setBackgroundColor(mainActivity.getResources().getColor(
                        R.color.helplayout));
                titleText.setTextColor(Color.BLACK);
                helpText.setTextColor(Color.WHITE);
                contentText.setTextColor(Color.BLACK);
                contentText2.setTextColor(Color.BLACK);
                nextQuestionButton.setTextColor(Color.BLACK);
              nextQuestionButton.setBackgroundColor(Color.WHITE);
            } else {
                parentLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark));
                dividerView.setBackgroundColor(mainActivity.getResources().getColor(R.color.button));
                closeImage.setImageDrawable(mainActivity.getResources().getDrawable(
                        R.drawable.d_button_back));
                helpLayout.setBackgroundColor(mainActivity.getResources().getColor(
                        R.color.dark_testfriend_button));
                helpText.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
                titleText.setTextColor(mainActivity.getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
                contentText2.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
                nextQuestionButton.setTextColor(mainActivity.getResources().getColor(
                        R.color.d_small_head));
                nextQuestionButton.setBackgroundColor(mainActivity.getResources().getColor(
                        R.color.button));
            }
        } else if (mainActivity.model.getSelectedChoice() != mainActivity.model.getRightChoice()) {
            titleText.setText("啊哦，答错了!");
            contentText.setText("智力值");
            // The lost score is printed with no added sign, so its sign comes from the model: -3
            // prints as -3, and 3 as 3.
            scoreText.setText(lostScore + "");
            contentText2.setText("当前智力值");
            currentScoreText.setText("+"+currentScore);
            helpText.setText("求助+" + mainActivity.model.getHelpCount());
            
            nextQuestionButton.setVisibility(View.GONE);

            if (theme == 0) {
                parentLayout.setBackgroundResource(R.drawable.entire_circle_corner_gray);
                dividerView.setBackgroundColor(Color.WHITE);
                nextQuestionButton.setBackgroundColor(Color.WHITE);
                closeImage.setImageDrawable(mainActivity.getResources().getDrawable(
                        R.drawable.close));
                helpLayout.setBackgroundColor(mainActivity.getResources().getColor(
                        R.color.helplayout));
                titleText.setTextColor(Color.BLACK);
                helpText.setTextColor(Color.WHITE);
                contentText.setTextColor(Color.BLACK);
                contentText2.setTextColor(Color.BLACK);
                nextQuestionButton.setTextColor(Color.BLACK);
                nextQuestionButton.setBackgroundColor(Color.WHITE);
            } else {
                parentLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark));
                dividerView.setBackgroundColor(mainActivity.getResources().getColor(R.color.button));
                closeImage.setImageDrawable(mainActivity.getResources().getDrawable(
                        R.drawable.d_button_back));
                helpLayout.setBackgroundColor(mainActivity.getResources().getColor(
                        R.color.dark_testfriend_button));
                helpText.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
                titleText.setTextColor(mainActivity.getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
                contentText2.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
                nextQuestionButton.setTextColor(mainActivity.getResources().getColor(
                        R.color.d_small_head));
                nextQuestionButton.setBackgroundColor(mainActivity.getResources().getColor(
                        R.color.button));
            }
        } else {
            AppLog.error("MainActivity", "Answer对话框#出错了");
        }

        // Type 2 puts MainActivity's state bar into the right-answer look (correct images, green
        // text) and type 1 into the wrong-answer look; other types leave the bar untouched.
        if (mainActivity.model.getType() == 2) {
            mainActivity.stateTopImage.setVisibility(View.VISIBLE);
            if (theme == 0) {
                mainActivity.stateButtonLayout.setBackgroundColor(mainActivity.getResources()
                        .getColor(R.color.incomment));
                mainActivity.redoTextLayout.setBackgroundResource(R.drawable.redo_image);
                mainActivity.stateTopImage.setImageResource(R.drawable.correct);
                mainActivity.stateTopText.setTextColor(mainActivity.getResources().getColor(
                        R.color.green_text));

            } else {
                mainActivity.stateButtonLayout.setBackgroundColor(mainActivity.getResources()
                        .getColor(R.color.dark_incomment));
                mainActivity.redoTextLayout.setBackgroundResource(R.drawable.redo_image_dark);
                mainActivity.stateTopImage.setImageResource(R.drawable.d_right);
                mainActivity.stateTopText.setTextColor(mainActivity.getResources().getColor(
                        R.color.dark_testfriend_button));
            }

            mainActivity.stateButtonText.setText("参与讨论");
            // Both typed branches switch the state button to the discussion text, show the redo
            // button, rebind the state button's listener and show the next-question image.
            mainActivity.showRedoButton();

            mainActivity.bindStateButtonListener();

            mainActivity.stateButtonImage.setImageResource(R.drawable.incomment);
            mainActivity.stateTopText.setText("答对了");

            mainActivity.nextQuestionImage.setVisibility(View.VISIBLE);
        } else if (mainActivity.model.getType() == 1) {
            mainActivity.stateTopImage.setVisibility(View.VISIBLE);
            if (theme == 0) {
                mainActivity.stateButtonLayout.setBackgroundColor(mainActivity.getResources()
                        .getColor(R.color.incomment));
                mainActivity.stateTopImage.setImageResource(R.drawable.wrong);
                mainActivity.redoTextLayout.setBackgroundResource(R.drawable.redo_image);
                mainActivity.stateTopText.setTextColor(mainActivity.getResources().getColor(
                        R.color.wrong));

            } else {
                mainActivity.stateButtonLayout.setBackgroundColor(mainActivity.getResources()
                        .getColor(R.color.dark_incomment));
                mainActivity.redoTextLayout.setBackgroundResource(R.drawable.redo_image_dark);
                mainActivity.stateTopImage.setImageResource(R.drawable.d_wrong);
                mainActivity.stateTopText.setTextColor(mainActivity.getResources().getColor(
                        R.color.dark_wrong));
            }

            mainActivity.stateButtonText.setText("参与讨论");
            mainActivity.showRedoButton();

            mainActivity.bindStateButtonListener();

            mainActivity.stateButtonImage.setImageResource(R.drawable.incomment);
            mainActivity.nextQuestionImage.setVisibility(View.VISIBLE);

            mainActivity.stateTopText.setText("答错了");
        }

        // Listeners are attached here rather than in onCreate, so the buttons do nothing until
        // applyTheme has run once; each call installs fresh instances.
        freeAddImage.setOnClickListener(new MallRedirectListener(this));

        helpLayout.setOnClickListener(new HelpListener(this));

        nextQuestionButton.setOnClickListener(new NextQuestionListener(this));
        closeImage.setOnClickListener(new AnswerCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Typeface funFont = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/mini.ttf");
        setContentView(R.layout.answer_selection_alert_layout);

        hintView = (TextView) this.findViewById(R.id.hint);
        // In this dialog the free-add image is wired to MallRedirectListener, not
        // FreePointsHelper.
        freeAddImage = (ImageView) this.findViewById(R.id.free_add);

        contentText = (TextView) this.findViewById(R.id.content_text);
        contentText2 = (TextView) this.findViewById(R.id.content_text2);
        scoreText = (TextView) this.findViewById(R.id.score);
        currentScoreText  = (TextView) this.findViewById(R.id.current_score);

        helpLayout = this.findViewById(R.id.help_layout);
        helpText = (TextView) this.findViewById(R.id.help_text);

        titleText = (TextView) this.findViewById(R.id.hint_text);

        nextQuestionButton = (TextView) this.findViewById(R.id.next_question);
        closeImage = (ImageView) this.findViewById(R.id.close_image);

        parentLayout = this.findViewById(R.id.parent_layout);

        dividerView = this.findViewById(R.id.d1);

        // Scores are captured before registration so the first applyTheme already has them.
        gainedScore = mainActivity.model.getGainedScore();
        lostScore = mainActivity.model.getLostScore();
        currentScore = MainApp.getInstance().scoreManager.getScore();
        hintView.setTypeface(funFont);
        contentText.setTypeface(funFont);
        helpText.setTypeface(funFont);
        titleText.setTypeface(funFont);
        contentText.setTypeface(funFont);
        contentText2.setTypeface(funFont);
        scoreText.setTypeface(funFont);
        currentScoreText.setTypeface(funFont);
        nextQuestionButton.setTypeface(funFont);

        // With cancelable off, the back key does not close the dialog; the close image, help and
        // next-question handlers do.
        setCancelable(false);

        // Registration comes last because applyTheme dereferences every field bound above.
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().applyTheme(ThemeManager.getInstance().getThemeMode());

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers and reapplies after onStop removed the listener; this also refreshes texts
        // and listeners from the stored snapshots.
        ThemeManager.getInstance().removeListener(this);
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().applyTheme(ThemeManager.getInstance().getThemeMode());
    }

    @Override
    protected void onStop() {
        // Removed before super so no theme callback reaches the dialog while it is stopped.
        ThemeManager.getInstance().removeListener(this);
        super.onStop();
    }
}
