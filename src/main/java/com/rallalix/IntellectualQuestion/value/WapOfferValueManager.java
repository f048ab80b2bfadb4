/*
 * Point backend driven by WapOfferHelper and keyed with the wap_offer_id string. addValue only
 * asks the helper to change points and leaves currentValue alone; the new balance arrives later
 * through updatePoints. That callback runs on the main thread, caches the value, notifies the
 * listener and saves it. On the first callback after another backend owned the points, it instead
 * migrates the saved local balance by the difference and records this backend as owner.
 */
package com.rallalix.IntellectualQuestion.value;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.RalveRix.wapoffer.WapOfferHelper;
import com.rallalix.IntellectualQuestion.R;

public class WapOfferValueManager implements IntellValueManager,WapOfferHelper.WapOfferListener
{
    private static String POINTS_SYSTEM_NAME = "WAPS_OFFER";
    private int currentValue;
    private Context context;
    private ValueListener valueListener;

    public WapOfferValueManager(Context context)
    {
        this.context = context;
    }

    @Override
    public int getValue()
    {
        return currentValue;
    }

    @Override
    public boolean addValue(int p)
    {
        if (p > 0)
        {
            WapOfferHelper.addPoints(context, p);
        } else
        {
            // Spends are capped at the cached balance: with 30 cached, p = -50 spends only 30, and
            // p = 0 spends 0. The method returns true whatever the helper does.
            int spendValue = currentValue > Math.abs(p) ? Math.abs(p) : currentValue;
            WapOfferHelper.spendPoints(context,spendValue);
        }
        return true;
    }

    @Override
    public void refreshValue()
    {
        WapOfferHelper.refreshPoints(context);
    }

    @Override
    public void clearResource()
    {
        WapOfferHelper.clear(context);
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
        WapOfferHelper.initWapOffer(context,this,context.getString(R.string.wap_offer_id));
    }

    @Override
    public boolean isOfferEnabled()
    {
        return true;
    }

    @Override
    public void showOffer(Activity context)
    {
        WapOfferHelper.showOffer(context);
    }

    private String getPointSystemName()
    {
        String systemName = context.getSharedPreferences(context.getResources().getString(R.string.app_name),
                Context.MODE_PRIVATE).getString(sp_value_system_type, "");
        return systemName;
    }

    private void savePointSystemName()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.app_name),
                Context.MODE_PRIVATE).edit();
        editor.putString(sp_value_system_type,POINTS_SYSTEM_NAME);
        editor.commit();
    }

    @Override
    public void updatePoints(final int p)
    {
        // Posting to the main looper runs the whole update, the listener call included, on the
        // main thread whatever thread called in.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                currentValue = p;
                if (valueListener != null)
                {
                    valueListener.onValueReturned(p);
                }

                if (!getPointSystemName().equals(POINTS_SYSTEM_NAME))
                {
                    Log.i("change point system",getPointSystemName() +"---->" + POINTS_SYSTEM_NAME);
                    SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                    int localValue = sp.getInt(sp_value_tag, 0);
                    // Example: 120 is saved locally and the server reports 20, so 100 is requested
                    // from the helper and currentValue is set to 120 at once. Later callbacks see
                    // this backend recorded as owner and take the save branch.
                    int difPoint = localValue - p;
                    addValue(difPoint);
                    currentValue = localValue;
                    savePointSystemName();
                } else
                {
                    SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.app_name),
                            Context.MODE_PRIVATE).edit();
                    editor.putInt(sp_value_tag, p);
                    editor.commit();
                }
            }
        });

    }
}
