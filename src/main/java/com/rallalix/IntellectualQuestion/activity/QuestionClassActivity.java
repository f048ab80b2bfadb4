/*
 * Serves as the home screen, showing a grid of question-category tiles, a rank button and a
 * settings button. A tile click turns the view id into a class id string, logs it to Umeng
 * analytics, and opens QuestionListActivity with that id after a 50 ms timer. Creation also
 * fetches the server startup config, saving some of its values to the "applistData" preferences
 * and logging its dialog events. Each resume runs a sign-in request that may pop a SignInDialog,
 * and checks Utility.isRedPointTime() to show or hide red-dot icons. The rank and settings
 * handlers clear that red-dot state.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalveRix.Ad.BannerAd;
import com.RalveRix.XiaoNiMei.StartupMgr;
import com.RalveRix.server.ReadServerConfig;
import com.RalveRix.server.ReadServerConfig.ReadServerListener;
import com.RalveRix.server.ReadServerConfig.ShowDialogListener;
import com.RalveRix.youmiVideo.YoumiVideoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.SignInManager;
import com.rallalix.IntellectualQuestion.SignInManager.SignInCallback;
import com.rallalix.IntellectualQuestion.SignInManager.SignInEntity;
import com.rallalix.IntellectualQuestion.ad.AppOnForeground;
import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.view.QuestionClassView;
import com.rallalix.IntellectualQuestion.view.SignInDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionClassActivity extends Activity implements
        OnClickListener {

    /**
     * True only while the red-dot icons are shown: onResume sets it when Utility.isRedPointTime()
     * reports true, and the rank and settings handlers reset it to false and pass false back to
     * Utility.
     */
    private boolean isRedPoint = false;
    private ImageView setting;
    private ImageView rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_class);
        initViews();
        initStartupConfig();
        UmengUpdateAgent.update(this);
    }

    private void initViews() {
       Typeface.createFromAsset(getAssets(),"fonts/mini.ttf");
        // Every category tile gets its bitmap and routes its click to this activity's onClick,
        // which maps the view id to a class id.
        QuestionClassView nopic = (QuestionClassView) findViewById(R.id.btn_i_am_detector);
        nopic.setBitmapResources(R.drawable.type_i_am_detector);
        nopic.setOnClickListener(this);

        QuestionClassView fixedqa = (QuestionClassView) findViewById(R.id.btn_best_math);
        fixedqa.setBitmapResources(R.drawable.type_best_math);
        fixedqa.setOnClickListener(this);

        QuestionClassView twister1 = (QuestionClassView) findViewById(R.id.btn_no_pic_say_what);
        twister1.setBitmapResources(R.drawable.type_no_pic_say_what);
        twister1.setOnClickListener(this);

        QuestionClassView twister2 = (QuestionClassView) findViewById(R.id.btn_twister);
        twister2.setBitmapResources(R.drawable.type_twister);
        twister2.setOnClickListener(this);

        QuestionClassView fun = (QuestionClassView) findViewById(R.id.btn_wanwan_no_think);
        fun.setBitmapResources(R.drawable.type_wanwan_no_think);
        fun.setOnClickListener(this);

        QuestionClassView allques = (QuestionClassView) findViewById(R.id.btn_all);
        allques.setBitmapResources(R.drawable.type_all);
        allques.setOnClickListener(this);
        
        //每日推荐
        QuestionClassView recommend = (QuestionClassView) findViewById(R.id.btn_daily_recommend);
        recommend.setBitmapResources(R.drawable.type_daily_recommend);
        recommend.setOnClickListener(this);
        
        rank = (ImageView) findViewById(R.id.btn_rank);
        // This listener reads setting, which is assigned only further down in initViews; that is
        // fine because clicks can arrive only after initViews has returned.
        rank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both icons switch back to their plain drawables, removing the red dots that
				// onResume may have applied.
				rank.setImageResource(R.drawable.rank_list);
				setting.setImageResource(R.drawable.mine_white);
				MobclickAgent.onEvent(QuestionClassActivity.this, "home_rank");
				Intent intent = new Intent(QuestionClassActivity.this, RankActivity.class);
				startActivity(intent);
				isRedPoint = false;//跳转到其他界面崔球记录红点何时消失
				Utility.isRedPointTime(isRedPoint);
			}
		});

        TextView title = (TextView) findViewById(R.id.title_text);
        
        //设置
        setting = (ImageView) findViewById(R.id.setting_image);
        setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setting.setImageResource(R.drawable.mine_white);
				rank.setImageResource(R.drawable.rank_list);
				Intent intent = new Intent(QuestionClassActivity.this, MySetting.class);
				// The current red-dot flag is passed before being cleared, so MySetting receives
				// true when the dot was showing at click time.
				intent.putExtra("isRedPoint", isRedPoint);
				startActivity(intent);
				MobclickAgent.onEvent(QuestionClassActivity.this, "onsetting");
				isRedPoint  = false;//跳转到其他界面崔球记录红点何时消失
				Utility.isRedPointTime(isRedPoint);
			}
		});
    }
    
    private void initStartupConfig() {
		// The config request is keyed by the English app name string plus the scope "all".
		ReadServerConfig config = new ReadServerConfig(QuestionClassActivity.this,getResources().getString(R.string.app_name_en),"all");
		config.init(new ReadServerListener() {
			
			@Override
			public void success(StartupMgr mgr, Map<String, String> startupMap) {
				//存储数据
				SharedPreferences sp = getSharedPreferences(
						"applistData", MODE_PRIVATE);
				Editor editor = sp.edit();
				// A key missing from startupMap gives null, and Android's editor treats a null
				// string as removing that preference entry.
				editor.putString("adNumber", startupMap.get("adNumber"));
				editor.putString("banner_hide", startupMap.get("banner_hide"));
				editor.putString("splashEnable", startupMap.get("splashEnable"));
				editor.putString("isAdHide", startupMap.get("isAdHide"));
				// commit writes to disk synchronously, so these values are stored before the
				// callback returns.
				editor.commit();
			}
		});
		config.setShowDialogListener(new ShowDialogListener() {
			
			@Override
			public void show(StartupMgr mgr) {
				Map<String, String> map = new HashMap<String, String>();
				// Reads the id of the alert the startup manager is about to show, so each dialog's
				// impressions can be counted separately in analytics.
				map.put("alertId", mgr.getStartupData().getAlert().getId());
				MobclickAgent.onEvent(QuestionClassActivity.this, "show_dialog", map);
			}
			
			@Override
			public void satisfied(String id) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("alertId", id);
				MobclickAgent.onEvent(QuestionClassActivity.this, "satisfied_show_dialog", map);
			}
			
			@Override
			public void alert(String id, boolean isPass) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("alertId", id);
				// Records the user's answer to the alert as "yes" or "no" alongside its id in the
				// show_dialog_click event.
				if (isPass) {
					map.put("dialog", "yes");
				}else{
					map.put("dialog", "no");
				}
				MobclickAgent.onEvent(QuestionClassActivity.this, "show_dialog_click", map);
			}
		});
    }
    @Override
    public void onClick(View v) {
        // Declared final so the TimerTask below can read it. If no case matches, it stays empty
        // and that empty id is still sent.
        final StringBuilder classId = new StringBuilder();
        switch (v.getId()) {
            case R.id.btn_all:{
                classId.append("all");
                break;
            }
            case R.id.btn_twister: {                
            	// The same tile maps to a different class id in the "puzzletfboys" build: with
            	// app_name_en equal to "puzzletfboys" this tile opens "tfboys_all", otherwise
            	// "twister".
            	if(getString(R.string.app_name_en).equals("puzzletfboys")){
            		classId.append("tfboys_all");
            	}else{
            		classId.append("twister");
            	}
                break;
            }
            case R.id.btn_i_am_detector:{
            	if(getString(R.string.app_name_en).equals("puzzletfboys")){
            		classId.append("tfboys_picture");
            	}else{
            		classId.append("i_am_detective");
            	}
                break;
            }
            case R.id.btn_no_pic_say_what:{
            	if(getString(R.string.app_name_en).equals("puzzletfboys")){
            		classId.append("tfboys_wy");
            	}else{
            		classId.append("no_pic_say_what");
            	}
            	break;
            }
            case R.id.btn_wanwan_no_think:{
            	if(getString(R.string.app_name_en).equals("puzzletfboys")){
            		classId.append("tfboys_wjk");
            	}else{
	                classId.append("fun");
            	}
                break;
            }
            case R.id.btn_best_math:{
            	if(getString(R.string.app_name_en).equals("puzzletfboys")){
            		classId.append("tfboys_yyqx");
            	}else{
            		classId.append("best_math");
            	}
                break;
            }
            // The daily recommend tile uses the same "recommend" id in every build, with no
            // app-name check.
            case R.id.btn_daily_recommend:{//每日推荐点击
            	classId.append("recommend");
                break;
            }
            case R.id.btn_rank:{
            	classId.append("rank");
            	break;
            }
        }

        // The task runs once, 50 ms later, on the Timer's own thread. Its first step cancels the
        // timer so the thread stops after that single run.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                Intent intent = new Intent();
                intent.setClass(QuestionClassActivity.this, QuestionListActivity.class);
                intent.putExtra("class", classId.toString());
                startActivity(intent);
            }
        };
        timer.schedule(task, 50);
        // Logged right away on the click thread, so the analytics event is recorded before the
        // delayed task opens the list screen.
        onEnterClassEvent(classId.toString());
    }
    
    //友盟用于统计哪一个界面单击进入比较多
    private void onEnterClassEvent(String classString){
    	// The class id is sent as the "class" attribute of the enter_class event, letting the
    	// counts split by category.
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("class", classString);
    	MobclickAgent.onEvent(this, "enter_class",map);
    }

    /**
     * Returns true only when a running process named exactly like this package has
     * IMPORTANCE_FOREGROUND. A null process list or no match gives false.
     */
    public boolean isAppOnForeground() {
        boolean flag = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return flag;
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the AppOnForeground.onResume call in onResume.
        AppOnForeground.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes WelcomeActivity.class along with this activity to the AppOnForeground helper,
        // paired with the onStop call.
        AppOnForeground.onResume(this, WelcomeActivity.class);
        MobclickAgent.onResume(this);
        // Runs on every resume, so each return to this screen builds a new SignInManager and asks
        // for sign-in again.
        signIn();
        // The icons are set to their red-dot drawables only here. If the check is false, the flag
        // and icons keep whatever state they already had.
        if (Utility.isRedPointTime()) {//是否小红点显示
			rank.setImageResource(R.drawable.rank_list_red_point);
			setting.setImageResource(R.drawable.mine_white_red_point);
			isRedPoint = true;
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tearing down the home screen also releases the global banner ads, the intell-value
        // manager's resources and the Youmi video resources.
        BannerAd.GlobalDestroy();
        MainApp.getInstance().getIntellValueManager().clearResource();
        YoumiVideoHelper.destroyResource(this);
    }
    
    private void signIn(){
    	final SignInManager manager = new SignInManager(this);
    	manager.signIn(new SignInCallback() {
			
			@Override
			public void onSignInFinished(final SignInEntity signInEntity) {
				//成功时做操作
				if (signInEntity != null && !isFinishing()) {
					final Timer timer = new Timer();//时间间隔弹框
		            TimerTask task = new TimerTask(){  
		                public void run() {        
		                    timer.cancel();
		                    // The timer thread cannot touch views, so the dialog is built on a
		                    // Handler bound to the main looper.
		                    Handler handler = new Handler(getMainLooper());  
		                    handler.post(new Runnable() {
		                        public void run() {  
		                        	// Checked again because the activity may have begun finishing
		                        	// during the 500 ms delay. A dialog on a finishing activity
		                        	// would have no live window to attach to.
		                        	if (!isFinishing()) {
		                        	SignInDialog signInDialog = new SignInDialog(QuestionClassActivity.this, signInEntity);
		                        	signInDialog.show();
		                        	}
		                        }  
		                    });  
		                }  
		            };   
		            // Delays the sign-in dialog by 500 ms after the callback.
		            timer.schedule(task, 500);//单位毫秒 
				}
			}
		});
    }
}
