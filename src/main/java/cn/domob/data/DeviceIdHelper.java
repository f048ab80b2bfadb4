package cn.domob.data;

import android.content.Context;

class DeviceIdHelper {

	static String getDeviceId(Context context) {
		return DeviceInfo.getDeviceIdValue(context);
	}
}
