/*
 * Wraps one table of the SDK database: it keeps the create statement and table name and runs the
 * statement in onCreate. It offers insert, delete, query and update, where delete and update match
 * rows on the id column. Each call gets the database from getWritableDatabase or
 * getReadableDatabase, which SQLiteOpenHelper keeps open and returns again on later calls.
 * onUpgrade only logs.
 */
package com.dalrerio.mixsdk.analyse.sdk.dk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EagleSQLiteOpenHelper extends SQLiteOpenHelper {

	private String table_sql  = "";
	private String table_name = ""; //表名
	
	public EagleSQLiteOpenHelper(Context context, String name, String table_sql, String table_name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		
		this.table_sql  = table_sql;
		this.table_name = table_name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("EagleAnalyse", "create database...");
		// table_sql runs exactly as given, so it must be a complete CREATE statement for
		// table_name.
		db.execSQL(table_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing beyond logging happens here, so a higher version number leaves the existing
		// tables unchanged.
		Log.d("EagleAnalyse", "update database...");
	}
	
	/**
	 * 向指定的表插入内容
	 * @param cv
	 */
	public void insert(ContentValues cv){
		
		// Null or empty values throw before the database is opened.
		if(cv == null || cv.size() <= 0){
			throw new RuntimeException("the ContentValues is null or not content childs...");
		}
		SQLiteDatabase mSQLiteDatabase = this.getWritableDatabase();
		mSQLiteDatabase.insert(table_name, null, cv);
	}
	
	/**
	 * 删除指定表内指的内容
	 * @param id
	 */
	public void delete(String id){
		
		SQLiteDatabase mSQLiteDatabase = this.getWritableDatabase();
		String whereClause = "id=?";
		// The id is bound as the "?" argument; if no row matches, the table is left unchanged.
		String[] whereArgs = {id}; 
		mSQLiteDatabase.delete(table_name, whereClause, whereArgs);
	}
	
	/**
	 * 查询指定表内的内容
	 * @param columns       需要查询的列 (null 代表所有)
	 * @param selection     查询条件
	 * @param selectionArgs 查询条件对应的值
	 * @param groupBy       分组语句
	 * @param having        having条件
	 * @param orderBy       desc表示降序，asc表示升序排列
	 * @param limit	           限制显示查询信息的条数
	 * @return Cursor
	 */
	public Cursor query(String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit){
		
		SQLiteDatabase mSQLiteDatabase = this.getReadableDatabase();
		// A null columns argument returns all columns; the caller owns the Cursor and must close
		// it.
		return mSQLiteDatabase.query(table_name, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}
	
	/**
	 * 修改指定表内某个数据
	 * @param id (the id is unique )
	 * @param cv
	 */
	public void modify(String id, ContentValues cv){
		
		// Null or empty values throw before the database is opened.
		if(cv == null || cv.size() <= 0){
			throw new RuntimeException("the ContentValues is null or not content childs...");
		}
		SQLiteDatabase mSQLiteDatabase = this.getWritableDatabase();
		String whereClause = "id=?";
		String[] whereArgs = {id};
		// Updates every row whose id equals the argument; when none matches, nothing changes.
		mSQLiteDatabase.update(table_name, cv, whereClause, whereArgs);
	}
	
}
