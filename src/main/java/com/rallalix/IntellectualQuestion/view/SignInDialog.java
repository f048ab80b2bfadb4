/*
 * Sign-in dialog that shows the sign-in entity's title and reward along with the current
 * intelligence value, and styles itself for day or night reading mode. onCreate finds the views
 * and fills the texts. It then registers the dialog with the MySecondSetting singleton and asks
 * that singleton to notify the current mode. refreshPoint rebuilds the content text from the same
 * entity and value.
 */
package com.rallalix.IntellectualQuestion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.SignInManager;
import com.rallalix.IntellectualQuestion.activity.MainActivity;

/**
 * @Description:签到对话框
 */
public class SignInDialog extends AbstractDialog
	implements MySecondSetting.SettingReadMode, RefreshPointView{
	private TextView hintText;
	private TextView contentText;
	private Button ensureButton;	//开始答题按钮
	private Button gotoshopping;	//商城购物
	private Context context;
	private SignInManager.SignInEntity entity;
	
	private ImageView closeImage;
	//白天，夜间主题所需变量
	private View parentView;
	private View d2;
	
	/**
	 * This uses every view field set in onCreate, so it must run only after onCreate; registration
	 * happens at the end of onCreate, once those fields are set. Each call also reattaches the two
	 * click listeners, replacing the earlier ones.
	 */
	@Override
	public void onReadModeChange(int readMode) {
		ensureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only a MainActivity context gets changeVisible(View.VISIBLE) before the dismiss;
				// any other context just dismisses.
				if(context instanceof MainActivity) {
					((MainActivity) context).changeVisible(View.VISIBLE);
				}
				SignInDialog.this.dismiss();
			}
		});
		
		closeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				SignInDialog.this.dismiss();
			}
		});
		
		// 0为白天模式，其余为夜间模式
		if(readMode == 0) {
			parentView.setBackgroundResource(R.drawable.entire_circle_corner_gray);
			d2.setBackgroundColor(Color.WHITE);
			closeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.close));
			hintText.setTextColor(Color.BLACK);
			contentText.setTextColor(Color.BLACK);
			ensureButton.setBackgroundColor(context.getResources().getColor(R.color.helplayout));
			ensureButton.setTextColor(Color.WHITE);
		} else {
			parentView.setBackgroundColor(context.getResources().getColor(R.color.dark));
			d2.setBackgroundColor(context.getResources().getColor(R.color.button));
			closeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.d_button_back));
			hintText.setTextColor(context.getResources().getColor(R.color.d_big_head));
			contentText.setTextColor(context.getResources().getColor(R.color.d_small_head));
			ensureButton.setBackgroundColor(context.getResources().getColor(R.color.dark_testfriend_button));
			ensureButton.setTextColor(context.getResources().getColor(R.color.d_small_head));
		}
	}
	
	public SignInDialog(Context context, SignInManager.SignInEntity entity) {
		super(context, R.style.QuestionAlertDialog);
		this.entity = entity;
		this.context = context;
	}

	/**
	 * Create dialog
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface.createFromAsset(context.getAssets(), "fonts/mini.ttf");
		this.setContentView(R.layout.dialog_answer_selection_alert_layout);
		hintText = (TextView) this.findViewById(R.id.hint_text);
		
		contentText = (TextView) this.findViewById(R.id.content_text);
		
		ensureButton = (Button) this.findViewById(R.id.ensure_button);
		// The ensure button is forced visible and the shopping button hidden, so the dialog shows
		// a single action button.
		ensureButton.setVisibility(View.VISIBLE);
		
		
		gotoshopping = (Button) this.findViewById(R.id.gotoshopping_button);
		gotoshopping.setVisibility(View.GONE);
		
		closeImage = (ImageView) this.findViewById(R.id.close_image);
		
		parentView = (View) this.findViewById(R.id.parent_layout);
		d2 = (View) this.findViewById(R.id.d2);;
		
		hintText.setText(entity.getTitle());
		// For example, a reward of 5 and a current value of 120 give two lines: "奖励智力值:5", then
		// "当前智力值:120".
		contentText.setText("奖励智力值:"+entity.getReward()+"\n当前智力值:"+
		MainApp.getInstance().getIntellValueManager().getValue());
		ensureButton.setText("开始答题");
		
		this.setCanceledOnTouchOutside(true);
		
		// Registration must come after all view fields are assigned, because the notify call that
		// follows may reach onReadModeChange, which uses them.
		MySecondSetting.getInstance().addReadViewSetting(this);
		MySecondSetting.getInstance()
			.notifyReadModeChange(MySecondSetting.getInstance().getReadMode());
	}

	/**
	 * 刷新智力值
	 */
	@Override
	public void refreshPoint(){
		contentText.setText("奖励智力值:"+entity.getReward()+"\n当前智力值:"+
				MainApp.getInstance().getIntellValueManager().getValue());
	}
}
