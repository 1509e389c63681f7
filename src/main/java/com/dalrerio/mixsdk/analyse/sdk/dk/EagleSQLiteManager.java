/*
 * Collects one EagleSQLiteOpenHelper per table, building each from a create statement and a table
 * name. Every helper targets the database file named in Const.SQLDatabase_name, at version 1. The
 * first getInstance call fixes the context, and all later calls return that same instance.
 */
package com.dalrerio.mixsdk.analyse.sdk.dk;

import android.content.ContentValues;
import android.content.Context;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>为插入、删除、修改、查询内容的对象，采用单例模式</p>
 * 
 *
 */
public class EagleSQLiteManager {

	private Context                   context          = null;
	/**
	 * Helpers are kept in the order createDatabase adds them; nothing removes them, and the same
	 * table can be added twice.
	 */
	private List<EagleSQLiteOpenHelper> SQLiteList       = null;
	private static EagleSQLiteManager mEagleSQLiteManager = null;
	
	private EagleSQLiteManager(Context context){
		this.context = context;
		SQLiteList = new ArrayList<EagleSQLiteOpenHelper>();
	}
	
	/**
	 * 单例模式
	 * @param context
	 * @return EagleSQLiteManager
	 */
	public static EagleSQLiteManager getInstance(Context context){
		
		if(mEagleSQLiteManager == null){
			mEagleSQLiteManager = new EagleSQLiteManager(context);
		}
		return mEagleSQLiteManager;
	}
	
	/**
	 * 创建一个数据用户的sqlite表
	 * @param table_sql  (创建表)
	 * @param table_name (表名)
	 */
	public void createDatabase(String table_sql, String table_name){
		
		// Building the helper does not open the database; SQLiteOpenHelper runs onCreate, and so
		// table_sql, only when the shared file is first created.
		EagleSQLiteOpenHelper mEagleSQLiteOpenHelper = new EagleSQLiteOpenHelper(context, Const.SQLDatabase_name, table_sql, table_name, null, 1);
		SQLiteList.add(mEagleSQLiteOpenHelper);
	}
	
	/**
	 * 向指定的表插入内容
	 * @param cv
	 */
	public void insert(ContentValues cv){
		
	}
	
	
}
