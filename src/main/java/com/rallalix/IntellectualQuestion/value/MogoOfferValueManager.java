/*
 * Point backend that leaves the balance to MogoOfferHelper and mirrors it locally. init registers
 * this object as the helper's listener. Each updatePoint callback caches the reported balance,
 * forwards it to the ValueListener and saves it under sp_value_tag. On the first callback after
 * another backend was recorded under sp_value_system_type, it instead moves that backend's saved
 * local balance over, by adding or spending the difference, and records itself as owner.
 */
package com.rallalix.IntellectualQuestion.value;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.RalveRix.mogooffer.MogoOfferHelper;
import com.rallalix.IntellectualQuestion.R;

public class MogoOfferValueManager implements IntellValueManager, MogoOfferHelper.MogoOfferListener
{

    private static String POINTS_SYSTEM_NAME = "MOGO_OFFER";
    private Context context;
    private int currentValue;
    private ValueListener valueListener;

    public MogoOfferValueManager(Context context)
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


        // A positive p is added. Zero or a negative p is spent, capped at the cached balance: with
        // 30 cached, p = -50 spends 30 and leaves 0. Returns false in every case, whereas the
        // native and WAP backends return true.
        if (p > 0)
        {
            MogoOfferHelper.addPoints(context, p);
            currentValue += p;
            Log.i("mogo add point", ""+p);
        } else
        {
            int spendValue = Math.abs(p) > currentValue ? currentValue : Math.abs(p);

            MogoOfferHelper.spendPoints(context,spendValue);
            currentValue -= spendValue;
            Log.i("mogo spend point",""+Math.abs(p));
        }
        return false;
    }

    @Override
    public void refreshValue()
    {
        MogoOfferHelper.RefreshPoints(context);
    }

    @Override
    public void clearResource()
    {
        MogoOfferHelper.clear(context);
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
        MogoOfferHelper.initMogoOffer(context, this);
    }

    @Override
    public boolean isOfferEnabled()
    {
        return true;
    }

    @Override
    public void showOffer(Activity context)
    {
        // The offer opens only when the helper reports it is not already showing.
        if(!MogoOfferHelper.isOfferShowed())
        {
            MogoOfferHelper.showOffer(context);
            Log.i("Mogo show offer","Mogo show offer");
        }
    }

    /**
     * Reads the preferences file named by app_name, the same one NativeValueManager writes; this
     * is how a switch of backend is detected.
     */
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
    public void updatePoint(long l)
    {
        // Narrowing cast: a balance above Integer.MAX_VALUE wraps around.
        int p = (int) l;
        Log.i("out callback",""+p);
        currentValue = p;
        if (valueListener != null)
        {
            valueListener.onValueReturned(p);
            Log.i("in callback",""+p);
        }

        if (!getPointSystemName().equals(POINTS_SYSTEM_NAME))
        {
            Log.i("change point system",getPointSystemName() +"---->" + POINTS_SYSTEM_NAME);
            SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            // Example: the local file holds 120 and the server reports 20, so 100 is added and
            // currentValue ends at 120. With 5 local, 15 is spent. The listener has already been
            // told 20, and the saved balance is not rewritten in this branch.
            int difPoint = sp.getInt(sp_value_tag, 0) - p;
            addValue(difPoint);
            savePointSystemName();
        } else
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.app_name),
                    Context.MODE_PRIVATE).edit();
            editor.putInt(sp_value_tag, p);
            editor.commit();
        }
    }
}
