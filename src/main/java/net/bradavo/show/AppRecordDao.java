/*
 * Stores and reads offer rows in the app_record_info SQLite table, looked up by package name,
 * through the handle from DatabaseManager. saveOffer inserts or overwrites a row,
 * updateCurrentAction and getCurrentAction touch only the curact column, and deleteOffer and
 * exists work on rows matching a package name. listOffers turns rows into AdItem objects, deletes
 * rows whose app is neither installed nor present as an APK file, and computes each item's status
 * with resolveStatus. resolveStatus and getStatus derive that status from the temp file, the
 * cached file, download progress and install state. Every database method catches its own
 * exceptions and returns a default instead of throwing.
 */
package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.bradavo.show.core.DatabaseManager;
import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

/**
 * 这个类负责与 app_record_info 表进行数据交互
 * 
 */
public class AppRecordDao {
	/**
	 * Used for the APK file checks, the installed-package lookups and each new DownloadDao.
	 */
	Context context;
	DatabaseManager dbHelper;
	
	
	public AppRecordDao(Context context) {
		
		this.context = context;
		// Each DAO builds its own DatabaseManager, and every query below goes through its
		// getDatabase().
		dbHelper = new DatabaseManager(context);
		
	}
	
	/**
	 * 获得当前最新的动作
	 * @param packagename
	 * @return 当前动作，没有记录时为0
	 */
	public int getCurrentAction(String packagename){
		SQLiteDatabase db = dbHelper.getDatabase();
		StringBuilder sql = new StringBuilder();
		sql.setLength(0);
		sql.append("SELECT curact FROM app_record_info ");
		sql.append("WHERE pk_name = ? ");
		Logger2.verbose("offer", sql.toString());
		Cursor cursor = null;
		// Stays 0 when no row matches or the query throws. With several rows for one package, only
		// the first row's curact is returned.
		int res = 0;
		try {
			cursor = db.rawQuery(sql.toString(), new String[]{packagename});
			if (cursor != null && cursor.moveToFirst()) {
				res = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return res;
	}
	
	/**
	 * 返回实体Offer目前的状态
	 * @param offer
	 * @param packageList
	 * @return
	 */
	public int resolveStatus(AdItem offer,String packageList){
		// Status starts at 0 and is overwritten in order: 2 while a temp APK exists and a download
		// is in progress, and 3 when only the finished APK exists and nothing is downloading. Then
		// 4 or 5 is set if the package appears in packageList, which replaces either file-based
		// value.
		int status = 0;

		boolean tmpExists = DeviceInfo.hasTmpApk(context, offer);
		boolean downloadedExists = DeviceInfo.hasCachedApk(context, offer);
		boolean downloading = new DownloadDao(context).loadProgress(offer);
		
		if (tmpExists){
			// 临时文件存在，但下载已被取消时删除临时文件
			if (downloading){
				status = 2;
			} else {
				// A temp file with no progress record is removed as a side effect, and the status
				// stays 0 unless the install check below changes it.
				DeviceInfo.deleteTempApk(context, offer);
			}
			
		} else {
			if (downloadedExists && (!downloading)){
				status = 3;
			}
		}
		
		// 判断是否已经是安装状态了
		boolean istall = DeviceInfo.containsToken(context,offer.packageName, packageList);
		if(istall){
			if(offer.action==3 ||offer.action==4 ){
				status = 4;
				// This uses the same package name and list as istall, so it is true whenever this
				// branch runs. Example: installed with action 4 ends at 5, and installed with
				// action 1 ends at 4.
				boolean iscomplet = DeviceInfo.containsToken(context,offer.packageName, packageList);
				if(iscomplet){
					status = 5;
				}
			}else{
				status = 4;
			}
		}		
		
		return status;
	}
	

	/**
	 * 返回本数据库中的所有Offer信息，并自动更新状态信息
	 * @param deleteStr 已处理过的包名，以"|"分隔
	 * @return
	 */
	public ArrayList<AdItem> listOffers(StringBuilder deleteStr) {
		Logger2.errorMessage("getlis", "/get");
		ArrayList<AdItem> res = new ArrayList<AdItem>();
		String sql = "SELECT app_id, app_name, pk_name, icon, url, des, score, " +
				"nwid, asize, action, actdes, hash, curact, server_id " +
				"FROM app_record_info ";
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				// The leading "|" lets the check below match a name at the very start. With
				// deleteStr empty it becomes "|", and after handling com.x it is "|com.x|", so a
				// later row for com.x matches "|com.x|" and is skipped.
				deleteStr.append("|");
				// Fetched once per call and reused both for every row's install test and for
				// resolveStatus.
				String packageList = DeviceInfo.getPackageList(context);
				do {
					String appPackageName = cursor.getString(cursor.getColumnIndex("pk_name"));
					//广告类型
					int action = cursor.getInt(cursor.getColumnIndex("action"));
					//广告动作
					int curaction = cursor.getInt(cursor.getColumnIndex("curact"));
					Logger2.verbose("offer", "1/" + appPackageName);
					if (deleteStr.toString().contains("|" + appPackageName + "|")){
						// 该包名已处理过
						continue;
					}
					// 检查应用是否已经安装在系统中
					boolean exists = DeviceInfo.containsToken(context, appPackageName,packageList);
					// A row is taken further only when action is nonzero and either the app is not
					// installed, or it is installed with action 4 and curact at least 3. Example:
					// installed, action 4, curact 2 is passed over with nothing changed.
					if (((!exists) || ((action==4) && (curaction>=3))) && (action!=0)){
					
						// Such a row is removed from the table and its package is not added to
						// deleteStr.
						if (!exists && !DeviceInfo.hasApkFile(context, appPackageName)){
							// 未安装且没有apk文件，删除该记录
							deleteOffer(appPackageName);
							continue;
						}
						
						// This is appended before the server_id test, so a row dropped for an
						// empty server_id still counts as handled, both for the caller and for
						// later rows with the same package.
						deleteStr.append(appPackageName).append("|");
						String serverId=cursor.getString(cursor.getColumnIndex("server_id"));
						// When OfferController.currentType is nonzero, rows with a null or empty
						// server_id are left out of the result.
						if(OfferController.currentType!=0 && (serverId==null || serverId.equals(""))){
							continue;
						}
						int iserverId ;
						iserverId=DeviceInfo.toInt(serverId);
						AdItem offer = new AdItem();
						offer.appId = cursor.getString(cursor.getColumnIndex("app_id"));
						offer.title = cursor.getString(cursor.getColumnIndex("app_name"));
						offer.packageName = appPackageName;
						offer.iconUrl = cursor.getString(cursor.getColumnIndex("icon"));
						offer.downloadUrl = cursor.getString(cursor.getColumnIndex("url"));
						offer.description = cursor.getString(cursor.getColumnIndex("des"));
						offer.score = cursor.getInt(cursor.getColumnIndex("score"));
						offer.networkId = cursor.getInt(cursor.getColumnIndex("nwid"));
						offer.apkSize = cursor.getInt(cursor.getColumnIndex("asize"));
						offer.actionType = action;
						offer.actionDesc = cursor.getString(cursor.getColumnIndex("actdes"));
						offer.hash = cursor.getString(cursor.getColumnIndex("hash"));
						// The curact column becomes offer.action and the action column becomes
						// offer.actionType. resolveStatus reads offer.action, so it has to be set
						// before the status is computed.
						offer.action = curaction;
						offer.serverId=iserverId;
						offer.type = OfferController.currentType;
						offer.status = resolveStatus(offer,packageList);
						Logger2.verbose("offer", "2/" + offer.status);

						res.add(offer);
					}
				} while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			// An exception ends the scan, and the offers gathered so far are returned while
			// deleteStr keeps whatever was appended.
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
		}

		return res;
	}
	
	/**
	 * 更新App的当前Action
	 * @param appPackageName
	 * @param currentAction
	 */
	public void updateCurrentAction(String appPackageName, int currentAction){
		SQLiteDatabase db = dbHelper.getDatabase();
		StringBuilder sql = new StringBuilder();
		sql.setLength(0);
		sql.append("UPDATE app_record_info SET ");
		sql.append("curact = ? ");
		sql.append("WHERE pk_name = ? ");
		Logger2.verbose("offer", sql.toString() + "//" + currentAction);
		Object[] args = new Object[]{
			currentAction,
			appPackageName
		};
		// Changes curact on every row with this package. When no row matches, nothing changes and
		// no error is raised.
		try {
			db.execSQL(sql.toString(), args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存实体Offer，如果该Offer对应的记录已经存在则强行更新真个实体Offer信息
	 * @param offer
	 */
	public void saveOffer(AdItem offer) {
		SQLiteDatabase db = dbHelper.getDatabase();
		StringBuilder sql = new StringBuilder();
		
		// 判断是否已经存在
		sql.append("SELECT count(_id) FROM app_record_info WHERE pk_name = ? ");
		Cursor cursor = null;
		// If the count query throws, this stays false and an insert is attempted.
		boolean exists = false;
		try {
			cursor = db.rawQuery(sql.toString(), new String[]{offer.packageName});
			if (cursor != null && cursor.moveToFirst()) {
				exists = cursor.getInt(0) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
		}
		
		if (!exists){
			sql.setLength(0);
			// Column names and args must line up one to one. The AdItem's ownerId, type and status
			// are not written.
			sql.append("INSERT INTO app_record_info (app_id, app_name, pk_name, icon, url, des, score, ");
			sql.append("nwid, asize, action, actdes, hash, curact, server_id) ");
			sql.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
			Logger2.verbose("offer", sql.toString());
			Object[] args = new Object[]{
				offer.appId,//adId
				offer.title,
				offer.packageName,
				offer.iconUrl,
				offer.downloadUrl,//url
				offer.description,//des
				offer.score,
				offer.networkId,
				offer.apkSize,
				offer.actionType,//actionType
				offer.actionDesc,
				offer.hash,//hash
				offer.action,
				offer.serverId,
			};
			try {
				db.execSQL(sql.toString(), args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			sql.setLength(0);
			sql.append("UPDATE app_record_info SET ");
			sql.append("app_id = ?, app_name = ?, icon = ?, url = ?, des = ?, score = ?,  ");
			sql.append("nwid = ?, asize = ?, action = ?, actdes = ?, hash = ?, curact = ?, server_id = ? ");
			sql.append("WHERE pk_name = ? ");
			
			Logger2.verbose("offer", sql.toString());
			// Same values as the insert except packageName, which moves to the end to bind the
			// WHERE clause.
			Object[] args = new Object[]{
				offer.appId,//adId
				offer.title,
				offer.iconUrl,
				offer.downloadUrl,//url
				offer.description,//des
				offer.score,
				offer.networkId,
				offer.apkSize,
				offer.actionType,//actionType
				offer.actionDesc,
				offer.hash,//hash
				offer.action,
				offer.serverId,
				offer.packageName,
			};
			try {
				db.execSQL(sql.toString(), args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 返回实体Offer目前的状态
	 * @param offer
	 * @return
	 */
	public int getStatus(AdItem offer){
		// This differs from resolveStatus in two ways. A cached APK gives 3 even while a download
		// is in progress, and installation is checked with DeviceInfo.isPackageInstalled instead
		// of a package-list string.
		int status = 0;

		boolean tmpExists = DeviceInfo.hasTmpApk(context, offer);
		boolean downloadedExists = DeviceInfo.hasCachedApk(context, offer);
		boolean downloading = new DownloadDao(context).loadProgress(offer);
		
		if (tmpExists){
			// 临时文件存在，但下载已被取消时删除临时文件
			if (downloading){
				status = 2;
			} else {
				DeviceInfo.deleteTempApk(context, offer);
			}
			
		} else {
			if (downloadedExists){
				status = 3;
			}
		}
		
		// 判断是否已经是安装状态了
		boolean istall = DeviceInfo.isPackageInstalled(context, offer.packageName);
		if(istall){
			if(offer.action==3 ||offer.action==4 ){
				// Installed with action 3 or 4 gives 5 and any other action gives 4, replacing any
				// file-based status.
				status = 5;
			}else{
				status = 4;
			}
			
			
		}		
		
		return status;
	}
	
	/**
	 * 删除指定包名应用的Offer记录
	 * @param appPackageName
	 */
	public void deleteOffer(String appPackageName) {
		SQLiteDatabase db = dbHelper.getDatabase();
		// Removes every row with this package name. No match is not an error.
		String sql = "DELETE FROM app_record_info WHERE pk_name = ? ";
		Object[] args = new Object[]{appPackageName};
		try {
			db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断指定包名的应用记录是否存在
	 * @param appPackageName
	 * @return
	 */
	public boolean exists(String appPackageName){
		StringBuilder builder = new StringBuilder();
		// count(app_id) skips rows whose app_id is NULL, so a package whose only row has a NULL
		// app_id reports false.
		builder.append("SELECT count(app_id) ");
		builder.append("FROM app_record_info ");
		builder.append("WHERE pk_name = ? ");
		
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(builder.toString(), new String[]{appPackageName});
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				if (count > 0){
					return true;
				}
			}
			
		} catch (Exception e) {
			// A query failure also reports false.
			e.printStackTrace();
		} finally {
			if (cursor != null)cursor.close();
		}
		return false;
		
	}
	
}
