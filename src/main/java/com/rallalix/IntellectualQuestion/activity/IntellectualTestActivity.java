/*
 * Runs an IQ quiz with questions parsed from the asset test.xml, showing one question at a time
 * with its answers in a list. Each tap counts as correct when the position matches
 * getCorrectCursor, and inProgress blocks further taps. After 500 ms a Timer thread moves to the
 * next question, with UI work posted to the main looper, or finishes the test after the last one.
 * The count of correct answers indexes testPoints and beyondPercents to give the score, which
 * IQTestManager saves and a result dialog shows. Two private dialogs handle quitting early and the
 * result; both open SelectActivity when this activity is the task root.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.adapter.IntellTestQuestionAnswerAdapter;
import com.rallalix.IntellectualQuestion.entity.IntellTestQuestion;
import com.rallalix.IntellectualQuestion.iqtest.IQTestManager;
import com.rallalix.IntellectualQuestion.parser.IntellTestQuestionXMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IntellectualTestActivity extends Activity implements AdapterView.OnItemClickListener{
	
	ListView answerList;
	IntellTestQuestionAnswerAdapter adapter;
	List<IntellTestQuestion> questions;
	TextView content;
	ImageView image;
	TextView test_number;
	Typeface typeface;
	View terminateBtn;
	/**
	 * Indexed by the number of correct answers; both arrays hold 34 entries, for 0 to 33 correct.
	 * For example, 10 correct gives testPoints[10] = 70 and beyondPercents[10] = 8.71.
	 */
	int [] testPoints = new int[]{0,20,30,40,50,60,65,65,67,68,70,72,74,75,80,83,85,88,89,93,100,108,111,114,115,120,122,125,127,128,135,140,145,150};
	/**
	 * Runs parallel to testPoints and gives the percentage shown as "beyond" in the result dialog.
	 */
	double [] beyondPercents = new double[]{0,1.9,2.5,2.7,2.8,2.9,4.35,4.35,5.8,7.25,8.71,10.72,12.73,14.74,16.78,24.92,33.06,41.2,49.34,49.34,65.64,77.51,89.39,90.66,91.93,93.2,94.47,95.74,97.01,98.28,99.57,99.71,99.85,99.99};
	int currentIndex = 0;
	int correctNum = 0;
	/**
	 * True from a tap until the next question has been drawn on the main thread; taps in between
	 * are ignored.
	 */
	boolean inProgress = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intell_test);
		initQuestions();
		initViews();
		changeToQuestionByIndex(0);
	}

	private void initViews()
	{
		content = (TextView)findViewById(R.id.content_text);
		
		answerList = (ListView)findViewById(R.id.testanwsers);
		answerList.setOnItemClickListener(this);
		// Starts with an empty question until changeToQuestionByIndex supplies the first real one.
		adapter = new IntellTestQuestionAnswerAdapter(new IntellTestQuestion(),this);
		answerList.setAdapter(adapter);
		image = (ImageView)findViewById(R.id.content_image);
		test_number = (TextView)findViewById(R.id.test_number);
		typeface = Typeface.createFromAsset(getAssets(),"fonts/mini.ttf");
		TextView title_image = (TextView)findViewById(R.id.title_text);
		
		terminateBtn = findViewById(R.id.terminate_button);
		terminateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TerminateTestDialog dialog = new TerminateTestDialog(IntellectualTestActivity.this);
				dialog.show();
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void initQuestions()
	{
		InputStream inputStream = null;
		try{
			// If opening fails, the exception is only printed and inputStream stays null when it
			// is passed to the parser.
			inputStream = getAssets().open("test.xml");
		}catch (IOException ex)
		{
			ex.printStackTrace();
		}
		questions = IntellTestQuestionXMLParser.parse(inputStream);
	}

	
	private void changeToQuestionByIndex(final int index)
	{
		// Does nothing for a null list or an index past the end. Because it is called from the
		// Timer thread, the view updates are posted to the main looper, and inProgress is cleared
		// only after they are applied.
		if(questions!= null && questions.size() > index) {
			Handler handler = new Handler(getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					content.setText(questions.get(index).getContent());
					adapter.setQuestionEntity(questions.get(index));
					adapter.notifyDataSetChanged();
					test_number.setText(String.valueOf(index+1));
					inProgress = false;
				}
			});
		}
	}
	
	private void finishTest()
	{
		// testPoints[correctNum] is both saved and shown. The dialog is skipped if the activity is
		// already finishing, since it needs a live window.
		IQTestManager.saveLastIQ(this,testPoints[correctNum]);
		FinishTestDialog dialog = new FinishTestDialog(this,testPoints[correctNum],beyondPercents[correctNum]);
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(inProgress)
			return;
		// getCorrectCursor is compared with the zero-based list position of the tapped answer.
		if(questions.get(currentIndex).getCorrectCursor() == position)
		{
			correctNum++;
		}
		// A new Timer is created for each tap, and its task cancels it after the single run so its
		// thread ends.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				timer.cancel();
				// With 20 questions, taps on indexes 0 to 18 advance to the next one, and a tap on
				// index 19 finishes the test.
				if(currentIndex < questions.size()-1){
					changeToQuestionByIndex(++currentIndex);
				}else {
					Handler handler = new Handler(getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							finishTest();
						}
					});

				}
			}
		};
		timer.schedule(task, 500);
		answerList.setItemsCanFocus(false);
		inProgress = true;
	}


	//终止测试dialog
	private class TerminateTestDialog extends Dialog {

		Button ensureBtn,cancelBtn;
		TextView title,info;

		public TerminateTestDialog(Context context) {
			super(context, R.style.QuestionAlertDialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.intell_test_dialog);
			title = (TextView) findViewById(R.id.title);
			info = (TextView) findViewById(R.id.content_text);
			ensureBtn = (Button) findViewById(R.id.ensure_button);
			cancelBtn = (Button) findViewById(R.id.cancel_button);
			ensureBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);

			info.setText("当前还有未答完的题目，确定要结束测试吗？");
			ensureBtn.setText("确定");
			cancelBtn.setText("取消");
			title.setText("结束测试");
			ensureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When nothing lies beneath this activity in the task, SelectActivity is
					// started so finishing does not leave the app.
					if (isTaskRoot()) {

						Intent i = new Intent();
						i.setClass(IntellectualTestActivity.this, SelectActivity.class);
						startActivity(i);
					}
					dismiss();
					finish();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

	}
	
    //测试结果dialog
	private class FinishTestDialog extends Dialog {

		Button ensureBtn,cancelBtn;
		TextView title,info;
		private int points;
		private double percent;

		public FinishTestDialog(Context context,int points ,double percent) {
			super(context, R.style.QuestionAlertDialog);
			this.points = points;
			this.percent = percent;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.intell_test_dialog);

			initViews();
		}
		private void initViews() {
			title = (TextView) findViewById(R.id.title);
			info = (TextView) findViewById(R.id.content_text);
			ensureBtn = (Button) findViewById(R.id.ensure_button);
			cancelBtn = (Button) findViewById(R.id.cancel_button);
			ensureBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);

			// points and percent come from the constructor, that is, from the testPoints and
			// beyondPercents entries for the final correct count.
			info.setText("您的智商是" + points + "\n超越了地球上"+ percent +"%的人类!");
			ensureBtn.setText("炫耀");
			cancelBtn.setText("取消");
			title.setText("测试结果");
			ensureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}

			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isTaskRoot()) {

						Intent i = new Intent();
						i.setClass(IntellectualTestActivity.this, SelectActivity.class);
						startActivity(i);
					}
					dismiss();
					finish();
				}
			});
		}

		
	}

}
