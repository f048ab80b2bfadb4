/*
 * Holds a DBHelper built from the given context for collection and wrong-answer queries. As
 * written, both list getters return new empty lists, the insert and delete methods change nothing,
 * and haseID returns true for every id.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;

import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏或错题本数据库业务类
 *
 */
public class DBCollectionService {
	
	private Context mContext;
	private DBHelper mDBHelper;
	
	public DBCollectionService(Context context){
		mContext = context;
		// Building the helper does not open the database; SQLiteOpenHelper opens it on the first
		// getReadableDatabase or getWritableDatabase call.
		mDBHelper = new DBHelper(mContext);
		
	}
	
	/**
	 * 获取数据库中的收藏或错题的列表
	 * @return 收藏或错题的列表
	 */
	public List<QuestionEntity> getCollectionList(){
		List<QuestionEntity> resultList = new ArrayList<QuestionEntity>();
		
		return resultList;
	}
	
	public void insertCollectionData(QuestionEntity qe){
		
	}
	/**
	 * 获取数据库中已收藏的数据的ID列表
	 * @return 已收藏的数据的ID列表
	 */
	public List<Integer> getCollectionDataID(){
		List<Integer> resultList = new ArrayList<Integer>();
		
		return resultList;
	}
	
	public void deleteCollectionDataByID(String dataID){
		
	}
	
	public boolean haseID(String dataID){
		return true;
	}
	

}
