/*
 * Applies the results of offer-list requests to the activity's layout. what 1 delivers the full
 * list in obj and a page size in arg1, shows the list and pages it into the adapter using
 * activity.stage; with Logger2.enabled it also shows server details. what -1 turns a status code
 * or exception into a prompt with an optional retry link, and what 2 writes a count into
 * countText.
 */
package net.bradavo.show;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

class OfferListHandler extends Handler {

	final MainLoadCavasActivity activity;

	OfferListHandler(MainLoadCavasActivity offerListActivity) {
		activity = offerListActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		Logger2.verbose("offer", "what/" + msg.what);
		if (msg.what == 1) {
			activity.appList = (ArrayList<AdItem>) msg.obj;
			int start_items = msg.arg1;
			if (Logger2.enabled) {
				if (OfferController.currentType == 0) {
					String error = "";
					String item_url = "";
					ArrayList<String> server_byte_path = null;
					ArrayList<String> server_byte_exception_path = null;
					long beginTime = 0;
					Bundle bundle = msg.getData();
					if (bundle != null) {
						error = bundle.getString("Error");
						item_url = bundle.getString("ServerURL");
						beginTime = bundle.getLong("Time");
						server_byte_path = bundle
								.getStringArrayList("PassServerList");
						server_byte_exception_path = bundle
								.getStringArrayList("PassServerExceptionList");
					}
					// Missing lists become empty so the loop below can run; exception entries pair
					// with server entries by index and may be fewer.
					if (server_byte_path == null) {
						server_byte_path = new ArrayList<String>();
					}
					if (server_byte_exception_path == null) {
						server_byte_exception_path = new ArrayList<String>();
					}
					StringBuilder byteSBuilder = new StringBuilder();
					byteSBuilder.append("\n");
					for (int i = 0; i < server_byte_path.size(); i++) {
						byteSBuilder.append(server_byte_path.get(i));
						byteSBuilder.append("\n");
						if (i < server_byte_exception_path
								.size()) {
							byteSBuilder
									.append(server_byte_exception_path
											.get(i));
						}
						byteSBuilder.append("\n\n");
					}
					AlertDialog dialog = new AlertDialog.Builder(
							activity.activity).create();
					dialog.setTitle("Error Message:");
					error = new StringBuilder(String.valueOf(error)).append("\n\n").toString();
					dialog.setMessage(new StringBuilder(error)
							.append("当前服务器：").append(item_url)
							.append("\n所用时间：").append(beginTime)
							.append("ms\n\n途经服务器：")
							.append(byteSBuilder.toString()).toString());
					dialog.setButton("Cancel",
							new CancelClickListener(this));
					// The dialog is shown only while the activity is not finishing, since it needs
					// a live window.
					if (!activity.activity.isFinishing()) {
						dialog.show();
					}
				} else {
					Bundle bundle = msg.getData();
					String serverUrl = "";
					if (bundle != null) {
						serverUrl = bundle.getString("ServerURL");
					}
					Toast.makeText(activity.activity,
							"Server:\n" + serverUrl,
							Toast.LENGTH_SHORT).show();
				}
			}
			activity.layout.progressBar.setVisibility(View.GONE);
			activity.layout.listView.setVisibility(View.VISIBLE);
			activity.layout.statusText.setVisibility(View.GONE);
			OfferConfig config=new OfferConfig(activity.activity);
			// The adapter is filled only when the "us" setting is nonzero; with 0 the list view is
			// made visible without new items.
			if(config.getInt("us")==0){
				
			}
			else{
				List<AdItem> showList = null;
				// Pages by stage with page size arg1: with 25 offers and a size of 10, stage 1
				// shows 10, stage 2 shows 20, stage 3 shows all 25 and disables the footer, and
				// later calls only keep it disabled. stage grows only when the shown list changed.
				if (activity.appList.size() > activity.stage * start_items
						) { // 满足起始条件
					// subList returns a view backed by appList, so the adapter reads through to
					// the full list.
					showList = activity.appList.subList(0,
							activity.stage * start_items);
					activity.adapter.setItems(showList);
					activity.adapter.notifyDataSetChanged();
					activity.layout.moreFooter.showButtons();
					activity.stage++;
				} else { // 不满足起始条件
					showList = activity.appList;
					if (activity.appList.size() > (activity.stage - 1)
							* start_items) {
						activity.adapter.setItems(showList);
						activity.adapter.notifyDataSetChanged();
						activity.layout.moreFooter.showButtons();
						activity.layout.setFooterViewEnable(false);
						activity.stage++;
					} else {
						activity.layout.moreFooter.showButtons();
						activity.layout.setFooterViewEnable(false);
					}
				}
				activity.layout.moreFooter.resetBackground();
			}
		} else if (msg.what == -1) {
			int statusCode = msg.arg1;
			Exception e = (Exception) msg.obj;
			if (e != null) {
				String excString = e.toString();
				// Exception text naming a timeout overrides arg1 with 123, so timeouts get the
				// timeout prompt.
				if (excString.contains("timed out")
						|| excString.contains("Timeout")) {
					statusCode = 123;
				}
			}
			Logger2.errorMessage("statusCode", "/" + statusCode);
			boolean showRefresh = true;
			String prompt = "";
			String hint = "";
			// Only 123 and -1 offer the underlined retry hint; every other code shows a fixed
			// message, and a click on it does nothing.
			switch (statusCode) {
			case 123:
				prompt = "请求超时，请";
				hint = "重新加载";
				showRefresh = true;
				break;
			case -1:
				prompt = "请求失败，请检查您的设备，";
				hint = "重新加载";
				showRefresh = true;
				break;
			case 601:
				prompt = "请求失败，参数不完整，错误代码601";
				hint = "";
				showRefresh = false;
				break;
			case 602:
				prompt = "请求失败，请求验证失败，错误代码602";
				hint = "";
				showRefresh = false;
				break;
			case 603:
				prompt = "请求失败， HASH数据验证失败，错误代码603";
				hint = "";
				showRefresh = false;
				break;
			case 604:
				prompt = "请求失败，用户积分不足，错误代码604";
				hint = "";
				showRefresh = false;
				break;
			case 605:
				prompt = "请求失败，无效APP，错误代码605";
				hint = "";
				showRefresh = false;
				break;
			default:
				prompt = "请求失败，服务器异常";
				hint = "";
				showRefresh = false;
			}
			activity.layout.statusText.setVisibility(View.VISIBLE);
			// The prompt is grey and the hint underlined; the hint is empty for codes without
			// retry.
			activity.layout.statusText.setText(Html
					.fromHtml("<font color='#aaaaaa'>" + prompt
							+ "</font><u>" + hint + "</u>"));
			activity.layout.statusText
					.setOnClickListener(new RetryClickListener(this,showRefresh));
			activity.layout.progressBar.setVisibility(View.GONE);
			activity.layout.listView.setVisibility(View.GONE);
		} else if (msg.what == 2) {
			Log.e("devuser", "msg.what == 2");
			// obj must be a non-null Integer, since unboxing null would throw.
			Integer obj=(Integer) msg.obj;
			int offerCount=obj.intValue();
			activity.countText.setText(offerCount + " " + new OfferConfig(activity.activity).getString("sn"));
		}
	}
}
