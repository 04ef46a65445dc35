/*
 * Runs the app's self-update from the point where a newer version is known: downloadapk reuses a
 * finished APK on external storage or starts an ApkNet thread with a progress dialog. That thread
 * reports back through downloadHandler, whose progress, error and success cases drive a chain of
 * dialogs ending in installApk, which opens the system package installer. The shared state is
 * filePath, the current apkNet and dialog, and the static downApkCancel flag, which lets a
 * user-requested stop be told apart from a real download failure. Every dialog uses the
 * system-alert window type, so it can appear over other apps.
 */
package com.belvefen.smartmirror.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;
import com.belvefen.smartmirror.upgrade.view.UpdateAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ApkFile {

	private String downURL;
	private String filePath;
	private Context context;
	private TextView message;
	ApkNet apkNet;
	private UpdateAlertDialog downloadDialog=null;
	private Handler serviceHandler;
	public static  boolean downApkCancel=false;
	
	public ApkFile(Context context,String versionName,Handler serverHandler){
		
		this.context=context;
		// For versionName "2.1" this is fileRoot + "CarMirror2.1.apk", so each version gets its
		// own file name.
		this.filePath=Tool.fileRoot+Tool.appName+versionName+".apk";
		this.downURL =Tool.downloadUrl;
		this.serviceHandler=serverHandler;

	}
	
	/**
	 * Does nothing when the file is missing or storage is not mounted. An APK that fails the
	 * signature check is deleted and reported as a failed download instead of being installed.
	 */
	private void installApk() {
		if(checkFileExist(filePath)){
				if(!matchesInstalledSignature(filePath)){
					deleteApk(filePath);
					downFailDialog();
					return;
				}
				Intent intent=new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.VIEW");
				String type = "application/vnd.android.package-archive";
				intent.setDataAndType(Uri.parse("file://"+filePath), type);
				context.startActivity(intent);
		}
		
	}
	/**
	 * The archive must be readable, signed and carry this app's package name. Its signatures are
	 * then compared as sets with the installed app's, so order does not matter and duplicates
	 * collapse. Every lookup failure gives false.
	 */
	private boolean matchesInstalledSignature(String path){
		PackageManager manager=context.getPackageManager();
		PackageInfo archive=manager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if(archive==null||archive.signatures==null||archive.signatures.length==0
				||!context.getPackageName().equals(archive.packageName)){
			return false;
		}
		try {
			PackageInfo own=manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if(own.signatures==null){
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * With getSysPackages false, packages that report no versionName are skipped. The name match
	 * ignores case, and the loop stops at the first hit.
	 */
	public boolean checkPackageExist(boolean getSysPackages,String appName){
		boolean checkPackageExist=false;
		List<PackageInfo> pinfo=context.getPackageManager().getInstalledPackages(0);
		for(int i=0;i<pinfo.size();i++){
			PackageInfo pi=pinfo.get(i);
			if ((getSysPackages == false) && (pi.versionName == null)) {
				continue;
			}
			if(pi.packageName.equalsIgnoreCase(appName)){
				checkPackageExist=true;
				break;
			}
		}
		return checkPackageExist;
	}
	private boolean checkSDCardStatus(){
		boolean sdcardStatus=false;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			sdcardStatus=true;
		}
		return sdcardStatus;
		
	}
	/**
	 * Gives false whenever external storage is not mounted, even if the file is there.
	 */
	private boolean checkFileExist(String path){
		boolean fileExist=false;
		if(checkSDCardStatus()){
			File myFile=new File(path);
			if(myFile.exists()){
				fileExist=true;
			}
		}
		return fileExist;
	}
	public void downloadapk(){
   		
   		// An existing file of another length is treated as partial. ApkNet's constructor empties
   		// it before the new download starts.
   		if(checkFileExist(filePath)){
			File myFile=new File(filePath);
			// a file of the recorded download size is taken as already complete
			if(myFile.length()==MirrorSharePre.getUpdateFileCount()){
				downSuccessDialog();
			}else{
				// The flag is static and may still be true from an earlier cancelled download, so
				// it is reset before each start.
				downApkCancel=false;
			      apkNet=new ApkNet(context,filePath,downURL,downloadHandler);
		          downloadDialog = new UpdateAlertDialog(context,UpdateAlertDialog.DIALOG_PROGRESS);  
		          downloadDialog.setCancelable(false);
		     	  downloadDialog.setTitle(R.string.download_title);
		     	  downloadDialog.setMessage(context.getResources().getString(R.string.download_ing));
		     	  downloadDialog.setNegativeButton(context.getResources().getString(R.string.cancel),
		     				 new OnClickListener(){
		     			
		     			// The download keeps running while the user is asked to confirm the stop.
		     			public void onClick(View v) {
		     				
		     				 downloadDialog.dismiss();
		     				 isStopDownloadDialog();
		     				
		     			}
		          		});
		     	  downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		     	  downloadDialog.show();  
		     	  // Fetched before apkNet.start(), because downloadHandler writes progress into
		     	  // this view and would have nothing to write to otherwise.
		     	  message=(TextView) downloadDialog.findViewById(R.id.message);
		    	  apkNet.start();
			}
   			
		}else if(checkSDCardStatus()){
			// No file yet but storage is mounted: same download setup as the partial-file case.
			downApkCancel=false;
		    apkNet=new ApkNet(context,filePath,downURL,downloadHandler);
	        downloadDialog = new UpdateAlertDialog(context,UpdateAlertDialog.DIALOG_PROGRESS);  
	        downloadDialog.setCancelable(false);
	    	downloadDialog.setTitle(R.string.download_title);
	    	downloadDialog.setMessage(context.getResources().getString(R.string.download_ing));
	     	downloadDialog.setNegativeButton(context.getResources().getString(R.string.cancel),
	    				new OnClickListener(){
	    			
	    			public void onClick(View v) {
	    				
	    				downloadDialog.dismiss();
	    				isStopDownloadDialog();
	    			}
	    		});
	    	downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    	downloadDialog.show();  
	    	message=(TextView) downloadDialog.findViewById(R.id.message);
	    	apkNet.start();
		}else{
			Toast.makeText(context,"No SD Card.",Toast.LENGTH_LONG).show();
		}
   		
   	}
	 /**
	  * "Yes" sets downApkCancel before disconnecting. The broken read then ends in
	  * DOWNLOAD_DATA_ERROR, and the handler deletes the partial file without showing the failure
	  * dialog. "No" only re-shows the progress dialog.
	  */
	 private void isStopDownloadDialog(){
	    	final UpdateAlertDialog dialog = new UpdateAlertDialog(context,UpdateAlertDialog.DIALOG_TEXT);
	    	dialog.setTitle(R.string.download_title);
	    	dialog.setMessage(R.string.stop_download_message);
	    	dialog.setPositiveButton(R.string.yes,
		            new OnClickListener(){
		    			
		    			public void onClick(View v) {
		    				
		    				dialog.dismiss();
		    				downApkCancel=true;
		    				apkNet.disConnectDowload();
		    			}
		    		});
	    	dialog.setNegativeButton(R.string.no,
		    		   new OnClickListener(){
		   			
		   			public void onClick(View v) {
		   				dialog.dismiss();
		   				downloadDialog.show();
		   			}
		     		});
	    	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    	dialog.show();
	    }
	
    /**
     * Bound to the looper of the thread that builds this ApkFile, so ApkNet's messages from its
     * worker thread are handled there and can touch the dialogs.
     */
    private Handler downloadHandler=new Handler(){
    	public void handleMessage(Message msg){
    		switch(msg.what){
    		case Tool.DOWNLOAD_DATA_PROGRESS:
    			// arg1 is the whole percent from ApkNet. For 42 the text reads as the download_ing
    			// string followed by "42%".
    			message.setText(new StringBuilder(context.getResources()
						.getString(R.string.download_ing)).append(
				msg.arg1).append("%").toString());
    			break;
    		case Tool.DOWNLOAD_DATA_ERROR:
    			// Any error, including one caused by a user stop, discards the partial file so a
    			// later call starts clean.
    			downloadDialog.dismiss();
    			deleteApk(filePath);
    			if(!downApkCancel){
    				downFailDialog();
    			}
    			
    			break;
    		case Tool.DOWNLOAD_DATA_SUCESS:
    			downloadDialog.dismiss();
    			downSuccessDialog();
    			break;
    		}
    	}
    };
    private void downSuccessDialog(){
    	final UpdateAlertDialog dialog = new UpdateAlertDialog(context,UpdateAlertDialog.DIALOG_TEXT);
    	dialog.setTitle(R.string.download_title);
    	dialog.setMessage(R.string.download_success);
    	dialog.setPositiveButton(R.string.ok,
	            new OnClickListener(){
	    			
	    			public void onClick(View v) {
	    				// OK leads on to the install prompt. Cancel leaves the APK in place, so a
	    				// later downloadapk call can find it at the saved size and skip the
	    				// download.
	    				installDialog();
	    				dialog.dismiss();
	    			}
	    		});
    	dialog.setNegativeButton(R.string.cancel,
 	    		   new OnClickListener(){
 	   			
 	   			public void onClick(View v) {
 	   				dialog.dismiss();
 	   			}
 	     		});
    	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    	dialog.show();
    }
    private void installDialog(){
    	final UpdateAlertDialog dialog = new UpdateAlertDialog(context,UpdateAlertDialog.DIALOG_TEXT);
    	dialog.setTitle(R.string.upgrade_notice);
    	dialog.setMessage(R.string.install_message);
     	dialog.setNegativeButton(R.string.ok,
   				 new OnClickListener(){
   			
   			public void onClick(View v) {
   				// The service is told before the installer is launched.
   				serviceHandler.sendEmptyMessage(MirrorModelBluetoothService.MSG_APK_INSTALL);
   				installApk();
   				dialog.dismiss();
   			}
        		});
     	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    	dialog.show();
    }
    private void downFailDialog(){
    	final UpdateAlertDialog dialog = new UpdateAlertDialog(context,UpdateAlertDialog.DIALOG_TEXT);
    	dialog.setTitle(R.string.download_title);
    	dialog.setMessage(R.string.download_fail);
     	dialog.setNegativeButton(R.string.ok,
   				 new OnClickListener(){
   			
   			public void onClick(View v) {
   				
   				dialog.dismiss();
   			}
        		});
     	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    	dialog.show();
    	
    }
	/**
	 * Storage must be mounted, and a missing file is ignored.
	 */
	private void deleteApk(String filePath){
		if(checkSDCardStatus()){
			File myFile=new File(filePath);
			if(myFile.exists()){
				myFile.delete();
			}
		}
	}
}
