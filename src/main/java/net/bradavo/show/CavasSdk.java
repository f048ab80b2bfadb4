/*
 * Exposes static and instance entry points that pass work to other classes: ScoreManager counts
 * and spends a show score, OfferConfig stores a channel, and an Intent opens MainLoadCavasActivity
 * with the app id. appId, userTag and enabled are static, so every instance and caller in the
 * process shares one value. The constructor fills appId from DeviceInfo when it is blank, so
 * construct an instance or call setAppId before startCavas. Each instance method repeats its
 * static twin but uses the context given to the constructor.
 */
package net.bradavo.show;

import android.content.Context;
import android.content.Intent;

import net.bradavo.show.core.DeviceInfo;

/**
 * Entry point for starting the Cavas activity and for recording shows and
 * channels.
 */
public class CavasSdk
{

	public static final int typeOne = 1;
	public static final int typeTwo = 2;
	public static final int typeThree = 3;
	public static final int typeFour = 4;
	public static final int typeFive = 5;
	public static final int typeSix = 6;

	/**
	 * Sent as the "key" extra by both startCavas variants.
	 */
	public static String appId = "";
	public static String userTag = "";
	public static int lastStatus = 0;
	public static boolean enabled = true;

	Context context;

	public CavasSdk(Context context)
	{
		this.context = context;

		// Only a null or whitespace-only appId is replaced, so a value already set through
		// setAppId is kept.
		if (appId == null || "".equals(appId.trim()))
			appId = DeviceInfo.getAdmogoKey(context);

	}

	public static int getShowCount(Context context)
	{
		ScoreManager sm = new ScoreManager(context);
		return sm.getScore();
	}

	public static void setAppId(String appId)
	{
		CavasSdk.appId = appId;
	}
	
	public static void setEnabled(boolean status){
		enabled = status;
	}

	/**
	 * Each call builds a new ScoreManager and returns its spendScore(cpm) result, so no score is
	 * cached in this class.
	 */
	public static boolean canShow(Context context, int cpm)
	{
		ScoreManager sm = new ScoreManager(context);
		return sm.spendScore(cpm);
	}

	public static void startCavas(Context context)
	{
		Intent offerIntent = new Intent(context, MainLoadCavasActivity.class);

		offerIntent.putExtra("key", appId);
		context.startActivity(offerIntent);
	}

	public static void recordShow(Context context, int cpm)
	{
		ScoreManager sm = new ScoreManager(context);
		sm.addScore(cpm);
	}

	public static void setUserTag(String tag)
	{
		userTag = tag;
	}

	public static void recordChannel(Context context, int channel)
	{

		OfferConfig config = new OfferConfig(context);
		// Stores "cs" only for channels 1 to 6 and only while isInited() is false; for example,
		// recordChannel(ctx, 7) stores nothing.
		if (channel >= 1 && channel <= 6 && !config.isInited())
			config.putInt("cs", channel);

	}

	/**
	 * Instance twin of the static method, using the constructor's context.
	 */
	public int getShowCount()
	{
		ScoreManager sm = new ScoreManager(context);
		return sm.getScore();
	}

	public boolean canShow(int cpm)
	{
		ScoreManager sm = new ScoreManager(context);
		return sm.spendScore(cpm);
	}

	public void startCavas()
	{
		Intent offerIntent = new Intent(context, MainLoadCavasActivity.class);

		offerIntent.putExtra("key", appId);
		context.startActivity(offerIntent);
	}

	public void recordShow(int cpm)
	{
		ScoreManager sm = new ScoreManager(context);
		sm.addScore(cpm);
	}

	public void recordChannel(int channel)
	{

		OfferConfig config = new OfferConfig(context);
		if (channel >= 1 && channel <= 6 && !config.isInited())
			config.putInt("cs", channel);

	}
}
