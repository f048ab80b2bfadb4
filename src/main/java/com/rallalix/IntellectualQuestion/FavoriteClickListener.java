/*
 * Toggles the current question's collect state between 0 and 1, stores the change through
 * QuestionService, swaps the button image, and saves the question in the pager. Only collecting
 * records a time and reports a favorite event URL; uncollecting sends nothing.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.ReportType;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

import java.util.Date;

class FavoriteClickListener implements View.OnClickListener{
	final MainActivity activity;
	FavoriteClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// 向数据库中增加收藏首页作为收藏到数据库
		String url;
		if (activity.question.getCollectState() == 0) {
			activity.question.setCollectState(1);
			// The collect time is set only here, so uncollecting leaves the earlier time on the
			// question.
			activity.question.setCollectTime(new Date());

			Log.d("isCollected:", activity.question.getCollectState() + "");
			QuestionService service = new QuestionService(activity.getApplication());
			service.updateUserState(activity.question);
			activity.collectionButtonImage
					.setImageResource(R.drawable.had_collect);
			url = UrlBuilder.buildAnalysisUrl(activity, 
					activity.question.getId(), ReportType.favorite,MainApp.getInstance().scoreManager.getScore());	
			activity.runInBackground(url);
		} else {
			activity.question.setCollectState(0);
			QuestionService service = new QuestionService(activity.getApplication());
			service.updateUserState(activity.question);
			activity.collectionButtonImage.setImageResource(R.drawable.not_collect);
		}
		// Runs in both branches so the pager's copy matches the new collect state.
		MainApp.getInstance().questionPager.saveQuestion(activity.question);
	}
}
