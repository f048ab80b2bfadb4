package com.nordenia;

import android.content.Context;

/** Helpers of the SDK, which ships its resources in the host app under ningmob_ names. */
public final class AppUtils {

	/** The id of the host app's resource of that type and name, 0 when it has none. */
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
