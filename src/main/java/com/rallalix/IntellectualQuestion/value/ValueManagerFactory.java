/*
 * Picks one point backend per process by probing the classpath. It uses MogoOfferValueManager when
 * com.adsmogo.offers.MogoOffer loads, else WapOfferValueManager when com.zlh.IQ.AppConnect loads,
 * else NativeValueManager. The choice is initialised once and cached, so later calls ignore their
 * context.
 */
package com.rallalix.IntellectualQuestion.value;

import android.content.Context;
import android.util.Log;

public class ValueManagerFactory
{
	private static IntellValueManager valueManager;

	public static IntellValueManager getValueManager(Context context)
	{
		if (valueManager != null)
			return valueManager;
		try
		{
			Class.forName("com.adsmogo.offers.MogoOffer");
			valueManager = new MogoOfferValueManager(context);
			valueManager.init(context);
			Log.i("create MogoOfferValueManager","create MogoOfferValueManager");
            return valueManager;
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
            try
            {
                Class.forName("com.zlh.IQ.AppConnect");
                valueManager = new WapOfferValueManager(context);
                valueManager.init(context);
                return valueManager;
            } catch (ClassNotFoundException e2)
            {
                e2.printStackTrace();
                valueManager = new NativeValueManager(context);
                Log.i("create NativeValueManager","create NativeValueManager");
            }
		}
		// Only the native fallback reaches this init; the other branches initialise it and return
		// early.
		valueManager.init(context);
		return valueManager;
	}

}
