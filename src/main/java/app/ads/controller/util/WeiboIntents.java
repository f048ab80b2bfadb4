package app.ads.controller.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** Opens pages of the Sina Weibo app by its sinaweibo:// links, and carries a location for them. */
public final class WeiboIntents {

	private final float longitude;
	private final float latitude;

	public WeiboIntents(float longitude, float latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getLongitude() {
		return String.valueOf(longitude);
	}

	public String getLatitude() {
		return String.valueOf(latitude);
	}

	/** The coordinates are passed on as the page gives them, not offset. */
	public String getOffset() {
		return "0";
	}

	public static void startActivity(Context context, String action, String uri) throws LaunchException {
		Intent intent = new Intent(action, Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			throw new LaunchException(new ActivityNotFoundException(uri));
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new LaunchException(e);
		}
	}

	/** Opens the url in the Weibo app's own browser. */
	public static void openBrowser(Context context, String url, String title, String extparam)
			throws LaunchException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("url", url);
		query.put("title", title);
		query.put("extparam", extparam);
		startActivity(context, Intent.ACTION_VIEW, "sinaweibo://browser" + buildQuery(query));
	}

	/** "?key=value&..." of the entries that have a value, URL-encoded; "" when none has. */
	public static String buildQuery(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				query.append(query.length() == 0 ? '?' : '&').append(Uri.encode(entry.getKey()))
						.append('=').append(Uri.encode(entry.getValue()));
			}
		}
		return query.toString();
	}
}
