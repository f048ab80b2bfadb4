package cn.domob.data;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The offer wall: a title bar with a close button over the offers the server lists (rt=1), one
 * row each with its name and the points it gives. Once the list shows, the listener hears of it
 * and the server gets an impression report (rt=4) of the ids shown.
 */
class AddWallView extends LinearLayout implements RecommendListener, View.OnClickListener {

	private final AdManagerImpl manager;
	private final LinearLayout list;
	private final TextView status;

	AddWallView(Context context, AdManagerImpl manager) {
		super(context);
		this.manager = manager;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xc8));
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = text(context, "免费获取" + manager.unitName, 20);
		title.setTextColor(Color.WHITE);
		bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(this);
		bar.addView(close);
		addView(bar);
		status = text(context, "加载中…", 16);
		addView(status);
		list = new LinearLayout(context);
		list.setOrientation(VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	private static TextView text(Context context, String s, int sp) {
		TextView t = new TextView(context);
		t.setText(s);
		t.setTextSize(sp);
		t.setTextColor(Color.DKGRAY);
		t.setPadding(16, 16, 16, 16);
		return t;
	}

	/** Asks the server for the offers. */
	void init() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("orid", "" + System.currentTimeMillis());
		new AdRequester(getContext()).requestRecommend(this, info);
	}

	public void onClick(View v) {
		manager.closeAddWall();
	}

	public void onRecommendLoaded(final RecommendResponse response) {
		post(new Runnable() {
			public void run() {
				StringBuilder ids = new StringBuilder();
				for (int i = 0; i < response.offers.length(); i++) {
					JSONObject offer = response.offers.optJSONObject(i);
					list.addView(text(getContext(), offer.optString("name") + "  +" + offer.optInt("points")
							+ manager.unitName, 18));
					ids.append(i == 0 ? "" : ",").append(offer.optString("id"));
				}
				if (response.offers.length() == 0) {
					status.setText("暂无任务");
				} else {
					status.setVisibility(GONE);
				}
				if (manager.getAddWallListener() != null) {
					manager.getAddWallListener().onAddWallSucess();
				}
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("orid", "" + System.currentTimeMillis());
				info.put("id", ids.toString());
				new AdRequester(getContext()).requestImpReport(null, info);
			}
		});
	}

	public void onError(final OErrorInfo error) {
		post(new Runnable() {
			public void run() {
				status.setText("加载失败");
				if (manager.getAddWallListener() != null) {
					manager.getAddWallListener().onAddWallFailed(error);
				}
			}
		});
	}
}
