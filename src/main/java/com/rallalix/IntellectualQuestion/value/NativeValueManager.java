/*
 * Point backend that keeps the balance only on the device, under sp_value_tag in the preferences
 * file named by app_name. init loads the saved balance and marks this backend as owner under
 * sp_value_system_type, which the offer backends later read to migrate points. Every addValue
 * clamps at zero, saves, notifies the listener and uploads the balance for ranking.
 */
package com.rallalix.IntellectualQuestion.value;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.utility.Utility;

public class NativeValueManager implements IntellValueManager {
	private static String POINTS_SYSTEM_NAME = "NATIVE_POINTS";
	Context context;
	int currentValue ;
	ValueListener valueListener;

	public NativeValueManager(Context context) {
		this.context = context;
	}

	@Override
	public int getValue() {
		return currentValue;
	}

	@Override
	public boolean addValue(int p) {
		// Example: a balance of 10 with p = -15 gives 0, not -5. Even p = 0 still saves, notifies
		// and uploads.
		currentValue = currentValue+p > 0 ? currentValue+p : 0;
		saveToFile();
		if (valueListener != null) {
			valueListener.onValueReturned(currentValue);
		}
		Utility.uploadRankData(getValue());
		return true;
	}
	
	@Override
	public void refreshValue()
	{
		// With no remote source, a refresh only re-saves and re-announces the cached value.
		saveToFile();
		if (valueListener != null) {
			valueListener.onValueReturned(currentValue);
		}
	}

	@Override
	public void clearResource()
	{
		saveToFile();
	}

	@Override
	public void setValueListener(ValueListener l)
	{
		this.valueListener = l;
	}

	@Override
	public void init(Context context)
	{
		this.context = context;
		SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
		// The balance defaults to 0 when nothing is saved yet.
		this.currentValue = sp.getInt(sp_value_tag, 0);
		savePointSystemName();
	}

	@Override
	public boolean isOfferEnabled()
	{
		return false;
	}

	@Override
	public void showOffer(Activity context)
	{

	}

	private void saveToFile()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getResources().getString(R.string.app_name),
                Context.MODE_PRIVATE).edit();
        editor.putInt(sp_value_tag, currentValue);
        editor.commit();
    }

	private void savePointSystemName()
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.app_name),
				Context.MODE_PRIVATE).edit();
		editor.putString(sp_value_system_type,POINTS_SYSTEM_NAME);
		editor.commit();
	}
}
