/*
 * Toggles a question's favourite mark, using progress.attempts as the flag. Marking sets attempts
 * to 1, stamps createdAt, updates user state, pings a favourite report URL carrying the current
 * balance and switches the icon; unmarking resets attempts to 0, switches the icon back and
 * updates user state. Both paths then save the progress through the app's shared question service.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.ReportType;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

import java.util.Date;

class FavoriteClickListener2 implements View.OnClickListener {
    final DetailedQuestionView view;

    FavoriteClickListener2(DetailedQuestionView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.progress.getAttempts() == 0) {
            view.progress.setAttempts(1);
            view.progress.setCreatedAt(new Date());
            Log.d("isCollected:", view.progress.getAttempts() + "");
            QuestionService questionService1 = new QuestionService(view.getApplication());
            questionService1.updateUserState(view.progress);

            // Only marking sends a report; unmarking stays local.
            String Url = UrlBuilder.buildUrl(view, view.progress.getId(), ReportType.favorite, MainApp.getInstance().intelManager.getIntel());
            view.pingUrl(Url);
            view.favoriteImage.setImageResource(R.drawable.ufavorite);
        } else {
            view.favoriteImage.setImageResource(R.drawable.favorite);
            view.progress.setAttempts(0);
            QuestionService questionService2 = new QuestionService(view.getApplication());
            questionService2.updateUserState(view.progress);
        }
        MainApp.getInstance().questionService.saveQuestion(view.progress);
    }
}
