/*
 * Shows one offer item received as the "Apps" extra, with icon, description and reward, and hands
 * its status back to the list screen. onCreate builds the view from the item and asks the offer
 * controller about it; the back key returns result 0 with the updated item under "App". onResume
 * rereads the stored action, rechecks whether the package is installed, and finishes with result
 * 2, which makes the list drop the item, once the offer is done.
 */
package net.bradavo.show;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.model.AdItem;

public class MainLoadCavasDetailActivity extends Activity {

	DetailView layout;
	Activity activity;
	Button closeButton;
	TextView countText;
	TextView subText;

	AdItem app;

	ImageLoader imageLoader = new ImageLoader();
	Drawable defaultIcon;
	OfferController taskManager;

	/**
	 * Keyed by icon URL; loadIcon only reads it, so a miss always goes to the image loader.
	 */
	HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
	boolean shouldFinish = false;

	Handler handler = new DetailHandler(this);

	private void loadIcon(String iconUrl, ImageView holder) {
		Drawable cachedIcon = iconCache.get(iconUrl);

		if (cachedIcon == null) {
			imageLoader.loadImage(-1, iconUrl, new ActivityImageCallback(this, holder));
		} else {
			if (cachedIcon != null) {
				holder.setImageDrawable(cachedIcon);
			}
		}
	}

	private void updateCountText() {
		ScoreManager scoreManager = new ScoreManager(activity);
		
		int amount = scoreManager.getScore();
		
		OfferConfig config = new OfferConfig(activity);
		String name = config.getString("sn");
		String src = amount + " " + name;

		Spannable sp = new SpannableString(src);
		sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(activity, 16)), 0, (amount + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(activity, 12)), (amount + "").length(), src.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		countText.setText(sp);
	}

	/**
	 * Result code 0 with the item under "App" is what the list's onActivityResult copies status
	 * and action from.
	 */
	public void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("App", app);
		setResult(0, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(savedInstanceState != null){
			String keyString = savedInstanceState.getString("ADMOGO_KEY");
			
			if((CavasSdk.appId == null || "".equals(CavasSdk.appId)) && (keyString != null && !"".equals(keyString))){
				CavasSdk.appId = keyString;
			}
			
		}
				
		activity = this;
		Intent intent = getIntent();

		if (intent!= null) {
			app = (AdItem) intent.getSerializableExtra("Apps");
		}

		// Without an item there is nothing to show, so the screen closes at once.
		if (app == null) {
			finish();
			return;
		}
		
		taskManager = new OfferController(activity, handler);
		taskManager.dispatchOffer(app.appId, app.networkId, app.type);

		defaultIcon = ImageLoader.loadDrawable("/net/bradavo/show/assets/default_icon.png");
		layout = new DetailView(activity);
		activity.setContentView(layout);

		 layout.refreshTitleBar();
		 closeButton = layout.backButton;
		 closeButton.setOnClickListener(new LoadClickListener(this));
		 countText = layout.countText;
		 subText = layout.titleText;

		layout.iconView.setImageDrawable(defaultIcon);
		layout.nameText.setText(app.title);

		// A missing description or the text "null" is shown as empty.
		if(app.description == null || "null".equalsIgnoreCase(app.description)){
			app.description = "";
		}
		
		OfferConfig config = new OfferConfig(activity);
		String credits = config.getString("sn");
		 // The reward shown is the "st" rate times the item score, truncated to int: rate 1.5 and
		 // score 15 show 22. A score of 0 shows the description only.
		 float earnRate = new OfferConfig(activity).getFloat("st");
		
		if(app.score == 0){
			layout.subText.setText(Html.fromHtml(app.description));
		}else{
		   layout.subText.setText(Html.fromHtml(app.description + "送"+ "<font color='#ff5500'>" + (int)(earnRate * app.score)+ "</font>" + credits));
		}
		
		// Only "ss" equal to 1 shows the description; 0 or any other value hides it while keeping
		// its space.
		int showPosition = config.getInt("ss");
		boolean isShow = true;
		if(showPosition == 0){
        	isShow = false;
		}else if(showPosition ==1){
        	 isShow = true;
		}else{
        	isShow = false;
		}
		
		if(isShow){
			layout.subText.setVisibility(View.VISIBLE);
		}else{
			layout.subText.setVisibility(View.INVISIBLE);
		}
		
		loadIcon(app.iconUrl, layout.iconView);

		// Item status maps to view states 0→0, 2→1, 3→2, 4 or 5→3; status 1 leaves the view as
		// built.
		if (app.status == 0) {
			layout.updateStatus(0, 0);
		} else if (app.status == 2) {
			layout.updateStatus(1, 0);
		} else if (app.status == 3) {
			layout.updateStatus(2, app.progress);
		} else if (app.status == 4 || app.status == 5) {
			layout.updateStatus(3, app.progress);
		}

		layout.statusText.setOnClickListener(new ActionClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back returns the item to the caller instead of a plain finish, so the list sees its new
		// status.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateCountText();

		AppRecordDao dao = new AppRecordDao(this);
		String packageName = app.packageName;
		app.action = dao.getCurrentAction(app.packageName);
		
		// An install that happened while away moves 3 to 4, or 5 when the action is 3, and closes
		// with result 2 for actionType up to 3; a status-5 package that is gone falls back to 3
		// with a cached APK, else 0.
		if (app.status == 3) {
			boolean installed = DeviceInfo.isPackageInstalled(activity, packageName);
			if (installed) {
				app.status = 4;
				app.action = dao.getCurrentAction(app.packageName);
				if(app.action == 3)
					app.status = 5;
				
				layout.updateStatus(3, app.progress);

				if (app.actionType <= 3) {
					setResult(2);
					finish();
				}
			}
		} else if (app.status == 5) {
			boolean exist = DeviceInfo.isPackageInstalled(activity, packageName);
			if (!exist) {
				boolean cached = DeviceInfo.hasCachedApk(activity, app);
				
				if (cached) {
					app.status = 3;
					layout.updateStatus(2, app.progress);
				} else {
					app.status = 0;
					layout.updateStatus(0, app.progress);
				}
			}
		}
		
		// After a launch the item moves from 4 to 5 and closes with result 2 under the same
		// actionType rules as the list; the flag is reset so this runs once.
		if (shouldFinish) {
			boolean installed = DeviceInfo.isPackageInstalled(activity, app.packageName);
			if (installed) {
				if (app.status == 4) {
					app.status = 5;

					if (app.actionType <= 3) {
						setResult(2);
						finish();
					}
				}else if(app.status == 5 && app.actionType == 4){
					setResult(2);
					finish();
				}
			}

			shouldFinish = false;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("ADMOGO_KEY", CavasSdk.appId);
		super.onSaveInstanceState(outState);
	}

	

}
