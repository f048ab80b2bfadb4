/*
 * Writes and reads rows of the app_trace table through the database handle that DatabaseManager
 * provides. insertTrace adds one row per call, loadTraces returns every row, and clearTraces
 * deletes them all. Each method fetches the database itself and prints and swallows exceptions, so
 * a failure shows only as a missing row or a shorter, possibly empty, list. The aid and uuid
 * values are read from CavasSdk.appId and OfferController.deviceId at insert time.
 */
package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.bradavo.show.core.DatabaseManager;
import net.bradavo.show.model.AdItem;
import net.bradavo.show.model.AppTrace;

public class TraceStore
{

	DatabaseManager dbHelper;

	Context context;

	public TraceStore(Context c)
	{
		context = c;
		
		dbHelper = new DatabaseManager(context);
		
	}
	
	public void clearTraces(){
		
		// Any exception from execSQL is swallowed, so callers cannot tell whether the table was
		// emptied.
		SQLiteDatabase db = dbHelper.getDatabase();
		
		StringBuilder ad = new StringBuilder();
		ad.setLength(0);
		ad.append("DELETE FROM app_trace");
		
		try
		{
			db.execSQL(ad.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * type is stored as given; item.type only decides the nwid value.
	 */
	public void insertTrace(AdItem item, int type)
	{

		SQLiteDatabase db = dbHelper.getDatabase();
		
		StringBuilder ad = new StringBuilder();
		ad.setLength(0);
		ad.append("INSERT INTO app_trace (aid, uuid, nwid, adid, adpk, type, date) VALUES (?, ?, ?, ?, ?, ?, ?)");

		// network id stored for the trace, derived from the ad kind
		int net = 0;

		// Only item.type 0 copies item.networkId; types 1, 2 and 3 map to fixed values, and any
		// other type stores 0. For example, item.type 1 stores nwid 3.
		switch (item.type)
		{
		case 0:
			net = item.networkId;
			break;
		case 2:
			net = 2;
			break;
		case 1:
			net = 3;
			break;
		case 3:
			net = 14;
			break;
		}

		// Local time to the second, in a zero-padded form whose text order matches time order.
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

		// Values are bound to the ? placeholders in the column order of the INSERT.
		Object[] args = new Object[]
			{ CavasSdk.appId, OfferController.deviceId, net, item.appId, item.packageName, type, date };

		try
		{
			db.execSQL(ad.toString(), args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * The query has no ORDER BY, so rows come back in whatever order SQLite returns. The result is
	 * an empty list, never null, when there are no rows or an error occurs.
	 */
	public ArrayList<AppTrace> loadTraces()
	{

		ArrayList<AppTrace> traces = new ArrayList<AppTrace>();

		SQLiteDatabase db = dbHelper.getDatabase();
		
		Cursor cursor = null;

		StringBuilder ad = new StringBuilder();
		ad.setLength(0);
		ad.append("SELECT aid, uuid, nwid, adid, adpk, type, date ").append("FROM app_trace ");

		try
		{
			cursor = db.rawQuery(ad.toString(), null);
			// moveToFirst is false for an empty result, so no AppTrace is built.
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					AppTrace t = new AppTrace();
					
					t.appId = cursor.getString(cursor.getColumnIndex("aid"));
					
					t.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
					t.networkId = cursor.getInt(cursor.getColumnIndex("nwid"));
					t.adId = cursor.getString(cursor.getColumnIndex("adid"));
					t.adPackage = cursor.getString(cursor.getColumnIndex("adpk"));
					t.type = cursor.getInt(cursor.getColumnIndex("type"));
					t.date = cursor.getString(cursor.getColumnIndex("date"));
					
					traces.add(t);
				
					
				} while (cursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		finally
		{
			// Closing in finally releases the cursor even when reading a column throws.
			if (cursor != null)
				cursor.close();
			
		}

		return traces;

	}

}
