/*
 * Binds the offer list: each row shows an AdItem's title, its description with an optional score
 * bonus, an icon, progress and an action button whose background follows the item's status.
 * getView first corrects stale statuses against the installed packages and cached APKs, then draws
 * the matching state and wires the button and row to listener objects built from this adapter.
 * Rows and their children carry tags derived from position * 10000, which the Handlers use with
 * findViewWithTag to update a row later.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.model.AdItem;

public class OfferAdapter extends BaseAdapter {

	List<AdItem> items;
	Context context;
	ListView listView;
	BitmapDrawable defaultIcon; // 默认APP图标
	BitmapDrawable downloadNormal; // 下载按钮背景: 正常
	BitmapDrawable downloadClick; // 下载按钮背景: 点击
	BitmapDrawable pauseNormal; // 暂停按钮背景: 正常
	BitmapDrawable pauseClick; // 暂停按钮背景: 点击
	BitmapDrawable installNormal; // 安装按钮背景: 正常
	BitmapDrawable installClick; // 安装按钮背景: 点击
	BitmapDrawable runNormal; // 运行按钮背景: 正常
	BitmapDrawable runClick; // 运行按钮背景: 点击
	BitmapDrawable continueNormal; // 继续按钮背景: 正常
	BitmapDrawable continueClick; // 继续按钮背景: 点击
	ImageLoader imageCache = new ImageLoader();
	HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
	Handler iconHandler = new IconUpdateHandler(this);
	ItemClickCallback itemListener; // 下载点击事件处理器
	ItemActionCallback actionListener; // 详情点击事件处理器

	/**
	 * Tries iconCache first, then asks imageCache to load the URL with a TagImageCallback for
	 * later delivery; whatever is in hand now, or defaultIcon if nothing is, goes on the view.
	 * index is the icon's tag, position * 10000 + 3.
	 */
	private void loadIcon(AdItem item, String iconUrl, ImageView v, int index) {
		Drawable icon = iconCache.get(iconUrl);
		if (icon == null) {
			icon = imageCache.loadImage(index, iconUrl,
					new TagImageCallback(this));
		}
		if (v != null) {
			if (icon != null) {
				v.setImageDrawable(icon);
			} else {
				v.setImageDrawable(defaultIcon);
			}
		}
	}
	public ItemClickCallback getItemListener() {
		return itemListener;
	}
	public void setItems(List<AdItem> items) {
		this.items = items;
	}
	/**
	 * Removes from the current list, which after OfferListHandler paging may be a subList view of
	 * the activity's full list, in which case the backing list shrinks too.
	 */
	public void removeItem(AdItem item){
		this.items.remove(item);
	}
	public void setItemListener(ItemClickCallback itemListener) {
		this.itemListener = itemListener;
	}

	public void setActionListener(ItemActionCallback actionListener) {
		this.actionListener = actionListener;
	}

	public ItemActionCallback getActionListener() {
		return actionListener;
	}

	public OfferAdapter(Context context, List<AdItem> items, ListView listView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		defaultIcon = ImageLoader.loadDrawable("/net/bradavo/show/assets/default_icon.png");
		downloadNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/download_normal.png");
		downloadClick = ImageLoader.loadDrawable("/net/bradavo/show/assets/download_click.png");
		pauseNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/pause_normal.png");
		pauseClick = ImageLoader.loadDrawable("/net/bradavo/show/assets/pause_click.png");
		installNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/install_normal.png");
		installClick = ImageLoader.loadDrawable("/net/bradavo/show/assets/install_click.png");
		runNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/run_normal.png");
		runClick = ImageLoader.loadDrawable("/net/bradavo/show/assets/run_click.png");
		continueNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/continue_normal.png");
		continueClick = ImageLoader.loadDrawable("/net/bradavo/show/assets/continue_click.png");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ...................................初始化View..
		View currentView = convertView;
		if (convertView == null) {
			currentView = new ListItemView(context);
		}
		ListItemView itemView = (ListItemView) currentView;
		final AdItem item = items.get(position);
		itemView.titleView.setText(item.title);
		// Descriptions that are null or the literal text "null" are blanked on the item itself
		// before HTML parsing.
		if (item.description == null || "null".equalsIgnoreCase(item.description)) {
			item.description = "";
		}
		String unit=new OfferConfig(context).getString("sn");;
		float sc=new OfferConfig(context).getFloat("st");
		// A nonzero score appends a highlighted bonus, the score scaled by the "st" float and
		// truncated, followed by the "sn" text: with st 1.5 and score 7 it shows 10.
		if(item.score==0){
			itemView.subtitleView.setText(Html.fromHtml(item.description));
		}else{
			itemView.subtitleView.setText(Html.fromHtml(item.description
					+ "送<font color='#ff5500'>"+(int)(sc*item.score)+"</font>"+unit));
		}
		itemView.altSubtitleView.setText(item.desc);
		// Resetting to defaultIcon keeps a recycled row from showing the previous item's image
		// while loadIcon runs.
		itemView.icon.setImageDrawable(defaultIcon);
		// The row tag is position * 10000, the icon adds 3, and the bar and text add 1 and 2 as
		// strings: position 2 gives 20000, 20003, "20001" and "20002". Integer lookups by the
		// Handlers therefore match only the row or the icon.
		int iconId = position * 10000 + 3;
		itemView.icon.setTag(iconId);
		itemView.setTag(position * 10000);
		itemView.progressBar.setTag("" + (position * 10000 + 1));
		itemView.progressText.setTag("" + (position * 10000 + 2));
		// ...................................根据状态显示...........
		if (item.status == 4
				|| item.status == 5) {
			// Status is re-checked on each bind: an item marked 4 or 5 whose package is no longer
			// installed drops to 3, and the next check drops a 3 without a cached APK to 0, so a
			// removed app with no APK goes from 5 to 0 in one bind.
			if (!DeviceInfo.isPackageInstalled(context, item.packageName)) {
				item.status = 3;
			}
		}
		if (item.status == 3) {
			if (!DeviceInfo.hasCachedApk(context, item)) {
				item.status = 0;
			}
		}
		switch (item.status) {
		case 0:
			itemView.progressBar.setVisibility(View.GONE);
			itemView.progressText.setVisibility(View.GONE);
			itemView.textContainer.setVisibility(View.VISIBLE);
			itemView.actionButton.setBackgroundDrawable(downloadNormal);
			break;
		case 1:
			itemView.progressBar.setVisibility(View.VISIBLE);
			itemView.progressText.setVisibility(View.VISIBLE);
			itemView.textContainer.setVisibility(View.GONE);
			itemView.progressBar.setMax(item.totalBytes);
			itemView.progressBar.setProgress(item.doneBytes);
			itemView.progressText.setText((new StringBuilder(String
					.valueOf(item.percent))).append("% 已下载").toString());
			itemView.actionButton.setBackgroundDrawable(pauseNormal);
			break;
		case 2: // 暂停
			itemView.progressBar.setVisibility(View.VISIBLE);
			itemView.progressText.setVisibility(View.VISIBLE);
			itemView.textContainer.setVisibility(View.GONE);
			// Each bind of a paused row starts a new thread running ContinueRunnable for this row
			// tag and item.
			Thread thread = new Thread(new ContinueRunnable(this, position * 10000,item));
			thread.start();
			itemView.actionButton.setBackgroundDrawable(continueNormal);
			break;
		case 3:
			itemView.progressBar.setVisibility(View.GONE);
			itemView.progressText.setVisibility(View.GONE);
			itemView.textContainer.setVisibility(View.VISIBLE);
			itemView.actionButton.setBackgroundDrawable(installNormal);
			break;
		case 4:
		case 5:
			itemView.progressBar.setVisibility(View.GONE);
			itemView.progressText.setVisibility(View.GONE);
			itemView.textContainer.setVisibility(View.VISIBLE);
			itemView.actionButton.setBackgroundDrawable(runNormal);
			break;
		}
		// Listeners are recreated on every bind, so a recycled row never acts on the item it
		// showed before.
		itemView.actionButton.setOnTouchListener(new ButtonTouchListener(this,
				item, itemView));
		itemView.actionButton.setOnClickListener(new ItemClickListener(this,
				itemView, item, position));
		itemView.container.setOnClickListener(new ItemActionListener(this,
				item, itemView, position));
		System.out.println("自动匹配积分墙测试：imageurl:"+item.iconUrl+"downLoad:"+item.downloadUrl);
		Drawable image=itemView.icon.getDrawable();
		if(image==defaultIcon){
			loadIcon(item, item.iconUrl, itemView.icon, iconId);
		}
		return currentView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
