package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.view.MyImageButton;

/**
 * Settings: the day/night read mode and the enlarged text mode, which the open screens follow at
 * once, and the way into the favourites and wrong-answer lists. A changed setting sets prefs
 * isFromBack "back", so the quiz screen rebinds its question when it comes back.
 */
public class MySetting extends Activity {
	private MyImageButton readModeButton;
	private MyImageButton enlargeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		findViewById(R.id.red_point).setVisibility(
				getIntent().getBooleanExtra("isRedPoint", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		readModeButton = (MyImageButton) findViewById(R.id.setting_read_mode);
		readModeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MySecondSetting setting = MySecondSetting.getInstance();
				setting.setReadMode(setting.getReadMode() == MySecondSetting.READ_MODE_DAY
						? MySecondSetting.READ_MODE_NIGHT : MySecondSetting.READ_MODE_DAY);
				setting.notifyReadModeChange(setting.getReadMode());
				settingChanged();
			}
		});
		enlargeButton = (MyImageButton) findViewById(R.id.setting_enlarge);
		enlargeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MySecondSetting setting = MySecondSetting.getInstance();
				setting.setEnlargeMode(setting.getEnlargeMode() == MySecondSetting.READ_MODE_Unenlarge
						? MySecondSetting.READ_MODE_Enlarge : MySecondSetting.READ_MODE_Unenlarge);
				setting.notifyAdapterChange();
				settingChanged();
			}
		});
		findViewById(R.id.setting_collection).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MySetting.this, MyCollection.class));
			}
		});
		findViewById(R.id.setting_error).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MySetting.this, MyErrorCollection.class));
			}
		});
		showModes();
	}

	private void settingChanged() {
		getSharedPreferences("isFromBack", MODE_PRIVATE).edit().putBoolean("back", true).commit();
		showModes();
	}

	private void showModes() {
		readModeButton.getTitle().setText(MySecondSetting.getInstance().getReadMode() == MySecondSetting.READ_MODE_DAY
				? "夜间模式：关" : "夜间模式：开");
		enlargeButton.getTitle().setText(MySecondSetting.getInstance().getEnlargeMode() == MySecondSetting.READ_MODE_Unenlarge
				? "大字模式：关" : "大字模式：开");
	}
}
