/*
 * Keeps the cache directories, a home directory holding image and XML subdirectories, in step with
 * the cache SharedPreferences from Manager.sp_cache. init creates missing directories and clears
 * the preferences when either subdirectory is new or empty; deleteCacheFile empties both
 * subdirectories, then clears the preferences.
 */
package com.m1905.mobilefree.common;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

public class CacheFileHelper {
	private static final String TAG = "CacheFileHelper:";
	
	static File homeFile = new File(Constant.M1905_HOME_PATH);
	static File cacheImgFile = new File(Constant.CACHE_IMG_PATH);
	static File cacheXmlFile = new File(Constant.CACHE_XML_PATH);
	
	/**
	 * Built once when the class loads, so Manager.sp_cache must be set before this class is first
	 * used.
	 */
	static SharedPreferences.Editor editor = Manager.sp_cache.edit();
	
	/**
	 * init check if the cache file path is exists
	 */
	public static void init(){
		if (!homeFile.exists()){
			// mkdir creates only the last path level; its result is just logged.
			boolean mkdirs = homeFile.mkdir();
			Log.v(TAG, "mkdirs home "+mkdirs);
		}
		if(cacheImgFile.exists()){
			if(cacheImgFile.list().length==0){
				Log.v(TAG, "cacheImgFile is null ");
				Log.v(TAG, "clear cache");
				editor.clear();
				editor.commit();
			}
		}else{
			boolean mkdirs = cacheImgFile.mkdir();
			Log.v(TAG, "mkdirs img "+mkdirs);
			SharedPreferences.Editor imgEditor = Manager.sp_cache.edit();
			Log.v(TAG, "clear cache");
			imgEditor.clear();
			imgEditor.commit();
		}
		if(cacheXmlFile.exists()){
			if(cacheXmlFile.list().length==0){
				Log.v(TAG, "cacheXmlFile is null ");
				SharedPreferences.Editor xmlEditor = Manager.sp_cache.edit();
				Log.v(TAG, "clear cache");
				xmlEditor.clear();
				xmlEditor.commit();
			}
		}else{
			boolean mkdirs = cacheXmlFile.mkdir();
			Log.d(TAG, "mkdirs xml "+mkdirs);
			SharedPreferences.Editor xmlEditor = Manager.sp_cache.edit();
			Log.v(TAG, "clear cache");
			xmlEditor.clear();
			xmlEditor.commit();
		}
	}
	/**
	 * delete cache file
	 */
	public static void deleteCacheFile(){
		if (homeFile.exists()){
			if(cacheImgFile.exists()){
				// Only direct entries are deleted; a non-empty subdirectory stays, since delete's
				// result is ignored.
				for (File f : cacheImgFile.listFiles()) {
					f.delete();
				}
				Log.v(TAG, "clear cacheImgFile is ok");
			}
			if(cacheXmlFile.exists()){
				for (File f : cacheXmlFile.listFiles()) {
					f.delete();
				}
				Log.v(TAG, "clear cacheXmlFile is ok");
			}
		}
		// The preferences are cleared even when the home directory is missing.
		Log.v(TAG, "clear cache");
		editor.clear();
		editor.commit();
	}
}
