/*
 * Keeps a single file in the directory returned by ExternalOverFroyoUtils.getDiskCacheDir and lets
 * callers overwrite it with a string or read it back. The file is set up once, when the first
 * getInstance call builds the singleton, and later calls return that instance whatever name they
 * pass. write replaces the whole content, and read joins the lines back together without their
 * line breaks. Both throw when no file was set up.
 */
package com.dalrerio.mixsdk.analyse.sdk.dk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.utils.ExternalOverFroyoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>读写外部文件的JavaBean，适用2.2以上的版本</p>
 * <p>采用单例模式</p>
 * 
 *
 */
public class EagleExternalOverFroyo {

	private Context context = null;
	/**
	 * Holds the directory at first, then the target file; it stays null when createExternalFile
	 * returns early on an empty name.
	 */
	private File cacheFile = null;
	private static EagleExternalOverFroyo mEagleExternalOverFroyo = null;
	
	private EagleExternalOverFroyo(Context context, String _name){
		
		this.context = context;
		createExternalFile(_name);
	}
	
	/**
	 * 单例模式
	 * @param context
	 * @param _name
	 * @return EagleExternalOverFroyo
	 */
	public static EagleExternalOverFroyo getInstance(Context context, String _name){
		if(mEagleExternalOverFroyo == null){
			mEagleExternalOverFroyo = new EagleExternalOverFroyo(context, _name);
		}
		return mEagleExternalOverFroyo;
	}
	
	/**
	 * 创建外部文件
	 * @param _name
	 */
	public void createExternalFile(String _name){
		
		// An empty name leaves cacheFile null, so write and read later throw a RuntimeException.
		if(TextUtils.isEmpty(_name)){
			Log.i(Const.TAG, "the uniqueName not allow be null...");
			return;
		}
		cacheFile = ExternalOverFroyoUtils.getDiskCacheDir(context, "");
		if(!cacheFile.exists()){
			cacheFile.mkdirs();
		}
		String cacheFilePath = cacheFile.getAbsolutePath() + File.separator + _name;
		Log.d(Const.TAG, "cacheFilePath : " + cacheFilePath);
		cacheFile = new File(cacheFilePath);
		if (!cacheFile.exists()) {
			try {
				// A failure here is only printed; cacheFile still points at the path, so later
				// writes still try to open it.
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 写内容到外部文件中
	 * @param content
	 */
	public void write(String content){
		
		// The stream is opened without append, so each write truncates the file; content is
		// encoded with the platform default charset, the same one FileReader uses in read, and I/O
		// errors are printed, not thrown.
		if(cacheFile == null){
			throw new RuntimeException("write the external file is null...");
		}
		// 实例化FileOutputStream对象，写完或出错时都关闭
		try (FileOutputStream fileout = new FileOutputStream(cacheFile)) {  
            // 将字符串content保存到文件中  
            fileout.write(content.getBytes());  
            Log.d(Const.TAG, "write success ： " + content);
        } catch (Exception e) {  
            e.printStackTrace();  
        }
	}
	
	/**
	 * 读取外部文件的内容
	 * @return String
	 */
	public String read(){
		
		if(cacheFile == null){
			throw new RuntimeException("read the external file is null...");
		}
		try (BufferedReader br = new BufferedReader(new FileReader(cacheFile))) {
			String readline = "";
			StringBuffer sb = new StringBuffer();
			// Lines are appended with no separator, so a file holding "a" and "b" on two lines
			// reads back as "ab".
			while ((readline = br.readLine()) != null) {
				System.out.println("readline:" + readline);
				sb.append(readline);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing file, gives null, while an empty file gives "".
			return null;
		}
	}
}
