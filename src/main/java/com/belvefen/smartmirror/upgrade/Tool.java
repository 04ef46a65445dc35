/*
 * Holds the update constants and helpers. These are the server URLs, the message codes that ApkNet
 * sends and ApkFile's handler switches on, and the APK storage path. It also decides whether a
 * server version is newer than the installed one and classifies the active network.
 */
package com.belvefen.smartmirror.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.math.BigInteger;

public class Tool {
	public final static String versionUrl="http://www.app-updates.example/sites/default/files/Download/android/version.ini";
	public final static int GET_VERSION=301; 
	public final static int CURNET_3GOr2G=302;
	public final static int DOWNLOAD_DATA_PROGRESS=1;
	public final static int DOWNLOAD_DATA_ERROR=2;
	public final static int DOWNLOAD_DATA_SUCESS=3;
	public final static int NONET=0;
	public final static int WIFI=1;
	public final static int CMWAP=2;
	
	/**
	 * Resolved once, when the class loads.
	 */
	public final static String fileRoot=Environment.getExternalStorageDirectory()+"/CarMirror/";
	public final static String appName="CarMirror";
	public final static String downloadUrl="http://www.app-updates.example/sites/default/files/Download/android/"+appName+".apk";
	public static String netVersion="";
	
	/**
	 * True only when netVersion is strictly newer. Equal versions, or versions that differ only by
	 * trailing ".0" parts, give false.
	 */
	public static boolean checkAppVersion(Context context,String netVersion){
		boolean  isUpdate = false;
		String currentVersion = getAppVersion(context);
		if(compareVersion(netVersion, currentVersion) > 0){
			isUpdate =  true;
		}
		return isUpdate;
	}
	
	// compares dotted versions part by part, numbers as numbers: 1.10 is newer than 1.9
	private static int compareVersion(String version, String other){
		String[] parts = version.split("\\."), otherParts = other.split("\\.");
		for(int i = 0; i < Math.max(parts.length, otherParts.length); i++){
			// A missing part counts as "0", so "2" equals "2.0". If either part is not all digits,
			// the two are compared as text, so "b" is after "a".
			String part = i < parts.length ? parts[i] : "0", otherPart = i < otherParts.length ? otherParts[i] : "0";
			int order = part.matches("\\d+") && otherPart.matches("\\d+")
					? new BigInteger(part).compareTo(new BigInteger(otherPart)) : part.compareTo(otherPart);
			if(order != 0){
				return order;
			}
		}
		return 0;
	}
	
	/**
	 * Gives "" when the package lookup fails.
	 */
	private static String getAppVersion(Context context){
		String nowVersion = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			nowVersion = info.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return nowVersion;
	}
	/**
	 * Without an active network this returns NONET. Any type whose name is not "wifi", in any
	 * letter case, is reported as CMWAP.
	 */
	public static   int getNetTyle(Context context){
		int netTyle=Tool.NONET;
		ConnectivityManager conn_mgr=(ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo=conn_mgr.getActiveNetworkInfo();
		if(networkinfo!=null){
			String typename=networkinfo.getTypeName();
			Log.i("<--->", "typename = "+typename+"\r\n");
			if(!typename.equalsIgnoreCase("wifi")){
				netTyle=Tool.CMWAP;
			}else{
				netTyle=Tool.WIFI;
			}
		}else{
			Log.i("<--->", "info = null\r\n");
		}
		return netTyle;
	}
	
}
