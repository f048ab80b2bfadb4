/*
 * Dialog shown after a share that displays the current intelligence value from the MainApp value
 * manager and the share reward from the given question entity. Views are looked up and filled in
 * onCreate, so refreshPoint, which rereads the value, works only once the dialog has been created.
 * An analytics event is sent each time onCreate runs.
 */
package com.rallalix.IntellectualQuestion.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

/**
 * @Description:分享成功后，显示当前智力值和分享奖励
 */
public class RewardAlertDialog extends AbstractDialog
implements RefreshPointView{
	private TextView hintText;
	private TextView contentText;
	private Button ensureButton;
	private Context context;
	private ImageView free_add;
	private QuestionEntity questionEntity;
	/**
	 * Uses the QuestionAlertDialog style, and keeps the entity so its share score can be read when
	 * the dialog is created.
	 */
	public RewardAlertDialog(Context context,QuestionEntity questionEntity) {
		super(context, R.style.QuestionAlertDialog);
		this.context = context;
		this.questionEntity = questionEntity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface.createFromAsset(context.getAssets(), "fonts/mini.ttf");
		
		this.setContentView(R.layout.reward_alert_dialog_layout);
		
		hintText = (TextView) this.findViewById(R.id.hint_text);
		
		contentText = (TextView) this.findViewById(R.id.content_text);
		
		ensureButton = (Button) this.findViewById(R.id.ensure_button);
		free_add = (ImageView) this.findViewById(R.id.free_add);
		// The free-add image is hidden here, so its click listener below fires only if something
		// else makes it visible.
		free_add.setVisibility(View.GONE);
		hintText.setText("分享成功啦~");
		TextView valueText = (TextView) this.findViewById(R.id.content_text_value);
		// Concatenating with an empty string turns the value into a String for setText.
		valueText.setText(MainApp.getInstance().getIntellValueManager().getValue()+"");
		TextView rewardText = (TextView) this.findViewById(R.id.content_text_reward);
		rewardText.setText(questionEntity.getShareScore()+"");
		MobclickAgent.onEvent(context, "shareSuccess");
		ensureButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				RewardAlertDialog.this.dismiss();
			}
		});
		// Touching outside the dialog also dismisses it, in addition to the ensure button.
		this.setCanceledOnTouchOutside(true);
		free_add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(context, "shareWall");
				
			}
		});
	}

	/**
	 *@Description: 实现RefreshPointView的方法 用以刷新变动值
	 */
	@Override
	public void refreshPoint() {
		TextView textV = (TextView) this.findViewById(R.id.content_text_value);
		textV.setText(MainApp.getInstance().getIntellValueManager().getValue()+"");
	}
}
