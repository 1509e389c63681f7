/*
 * Wraps one private SharedPreferences file as a singleton. The first getInstance call opens the
 * file by name, and later calls return the same instance whatever arguments they pass. save stores
 * a string with commit, and read returns it. read tells an empty tag (null) apart from a key that
 * was never saved ("").
 */
package com.dalrerio.mixsdk.analyse.sdk.dk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;

/**
 * <p>保存以及读取sp文件的工具类，采用单例模式</p>
 * 
 *
 */
public class EagleSharedPreferences {
	
	private SharedPreferences sPreferences = null;
	private Context context = null;
	private static EagleSharedPreferences mEagleSharedPreferences = null;
	
	private EagleSharedPreferences(Context context, String sp_name){
		this.context = context;
		create(sp_name);
	}
	
	/**
	 * 单例模式
	 * @param context
	 * @param sp_name
	 * @return EagleSharedPreferences
	 */
	public static EagleSharedPreferences getInstance(Context context, String sp_name){
		if(mEagleSharedPreferences == null){
			mEagleSharedPreferences = new EagleSharedPreferences(context, sp_name);
		}
		return mEagleSharedPreferences;
	}
	
	/**
	 * 创建一个名字为name的sharedpreferences文件
	 * @param name
	 */
	public void create(String name){
		// MODE_PRIVATE keeps the file readable only by this app.
		sPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	/**
	 * 向sharedpreferences文件写入标签和值
	 * @param tag
	 * @param value
	 */
	public void save(String tag, String value){
		SharedPreferences.Editor mEditor = sPreferences.edit();
		mEditor.putString(tag, value);
		// commit finishes the write before returning; its boolean result is not checked.
		mEditor.commit();
	}
	
	/**
	 * 从sharedpreferences文件读取标签tag对应的值
	 * @param tag
	 * @return String
	 */
	public String read(String tag){
		if(TextUtils.isEmpty(tag)){
			Log.i(Const.TAG, "if you want to read sharedpreferences,must be tag is not empty...");
			return null;
		}
		// The "" default makes a key that was never saved indistinguishable from one saved as "".
		return sPreferences.getString(tag, "");
	}
	
	
}
