/*
 * Downloads the APK on its own thread into filePath and reports to dataHandler with the Tool
 * message codes. It sends DOWNLOAD_DATA_PROGRESS after every chunk with the percent in arg1,
 * DOWNLOAD_DATA_SUCESS at end of stream, and DOWNLOAD_DATA_ERROR for any IOException, including no
 * network or a failed connect. The constructor empties the target file before the thread starts.
 * The server's content length is stored through MirrorSharePre so that a later run can recognise a
 * complete file. disConnectDowload is meant to be called from another thread to break off the
 * transfer.
 */
package com.belvefen.smartmirror.upgrade;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;

import com.belvefen.smartmirror.sharepre.MirrorSharePre;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkNet extends Thread {

	private int allDataCount;
	private float curDataCount;
	private Handler dataHandler;
	private RandomAccessFile randomAccessFile;
	private HttpURLConnection httpURLConnection ;
	private String downURL;
	private Context context;
	private String filePath;
	public ApkNet(Context context,String filePath,String downURL,Handler dataHandler){
		this.httpURLConnection=null;
		this.randomAccessFile=null;
		this.curDataCount=0;
		this.allDataCount=0;
		this.context=context;
		this.filePath=filePath;
		this.downURL=downURL;
		this.dataHandler=dataHandler;
		checkFileExist();
	}
	// starts every download from an empty target file
	private void checkFileExist(){
		File myFile=new File(filePath);
		if(!myFile.exists()){
		    File myPath=new File(Tool.fileRoot);
		    if(!myPath.exists()){
		    	// mkdir creates only the last path level, so the parent storage directory must
		    	// already exist.
		    	myPath.mkdir();
		    }
		    try {
				myFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			try {
				myFile.delete();
				myFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	public void run(){
		InputStream in=null;
		try {
			curDataCount=0;
			allDataCount=0;
			httpURLConnection=openUrl(context, downURL);
			int myResponseCode=connect(httpURLConnection);
			// -1 means either openUrl gave no connection or connect threw.
			if(myResponseCode!=-1){
				// HttpURLConnection returns -1 here when the server sends no length.
				allDataCount=httpURLConnection.getContentLength();
				MirrorSharePre.saveUpdateFileCount(allDataCount);
				// The file was emptied in the constructor, so writing starts at offset 0. "rwd"
				// pushes each write's content to storage before returning.
				randomAccessFile=new RandomAccessFile(filePath,"rwd");
				in=httpURLConnection.getInputStream();
				byte[] buf=new byte[2048];
				while(true){
					int count=in.read(buf);
					if(count==-1){
						Message message=Message.obtain();
						message.what=Tool.DOWNLOAD_DATA_SUCESS;
						dataHandler.sendMessage(message);
						break;
					}
					randomAccessFile.write(buf,0,count);
					curDataCount+=count;
				      Message message=Message.obtain();
		       			  message.what=Tool.DOWNLOAD_DATA_PROGRESS;
		       			  // For example, 1,048,576 of 4,194,304 bytes gives 25. The float division
		       			  // avoids integer truncation to 0 before the multiply.
		       			  message.arg1=getPercent(curDataCount,allDataCount);
		       			  dataHandler.sendMessage(message); 
				}
			}else{
				// Throwing sends the no-connection case through the same error message as a failed
				// read.
				throw new IOException("no connection to "+downURL);
			}
		} catch (IOException e1) {
			Message message=Message.obtain();
			message.what=Tool.DOWNLOAD_DATA_ERROR;
			message.arg1=0;
			dataHandler.sendMessage(message);
			e1.printStackTrace();
		}finally{
			try {
				if(in!=null){
					in.close();
				}
				if(randomAccessFile!=null){
					randomAccessFile.close();
				}
				httpURLConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }
	/**
	 * Returns null when there is no active network or opening fails. On mobile data it uses the
	 * system default HTTP proxy only when both host and port are set.
	 */
	private HttpURLConnection openUrl(Context context,String urlStr){
			HttpURLConnection httpConn=null;
	   		try {
	   			URL url=new URL(urlStr);
	   			ConnectivityManager conn_mgr=(ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkinfo=conn_mgr.getActiveNetworkInfo();
				if(networkinfo!=null){
					// on mobile data, go through the carrier's default proxy if one is set
					if(networkinfo.getType()==ConnectivityManager.TYPE_MOBILE){
						String host=Proxy.getDefaultHost();
						int port=Proxy.getDefaultPort();
						if(host!=null&&port!=-1){
							InetSocketAddress sa=new InetSocketAddress(host,port);
							java.net.Proxy proxy=new java.net.Proxy(java.net.Proxy.Type.HTTP,sa);
							httpConn=(HttpURLConnection) url.openConnection(proxy);
						}else{
							httpConn=(HttpURLConnection) url.openConnection();
						}
					}else{
						httpConn=(HttpURLConnection) url.openConnection();
					}
					httpConn.setDoInput(true);
				}else{
					httpConn=null;
				}	
			} catch(NullPointerException e){
				e.printStackTrace();
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return httpConn;
		}
	   private int connect(HttpURLConnection httpConn){
			int responseCode=-1;
			if(httpConn!=null){
				try {
					// Connection setup waits up to 10 seconds. The read loop in run gets no
					// timeout here.
					httpConn.setConnectTimeout(10000);
					httpConn.connect();
					responseCode=httpConn.getResponseCode();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return responseCode;
		}
	   /**
	    * Closing the connection from another thread makes the read blocked in run fail, which ends
	    * the loop through the error path.
	    */
	   public void disConnectDowload(){
		  if(httpURLConnection!=null){
			  httpURLConnection.disconnect(); 
		  }
	   }
	   private int getPercent(float cur,float count){
			return (int) ((cur/count)*100);
		}
}
