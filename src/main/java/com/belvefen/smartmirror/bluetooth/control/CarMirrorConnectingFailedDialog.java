/*
 * Shows a connection-failure dialog whose title and message come from string resource IDs stored
 * before it is shown. onCreate inflates the layout and sets each text only when its ID is nonzero,
 * so 0 keeps the layout's default text. The IDs must be set before the first show, because
 * onCreate reads them only once.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belvefen.smartmirror.R;

public class CarMirrorConnectingFailedDialog extends AlertDialog{
	private int mFailedTitleName = 0;
	
	private int mFailedInfoName = 0;
	
	private String mFailedTitleNameStr = null;
	
	private TextView mFailedTitleTextView;
	
	private TextView mFailedInfoTextView;
	public CarMirrorConnectingFailedDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lookups search this inflated layout, so findViewById must come after setContentView
		// or the text views would be null.
		setContentView(R.layout.carmirror_connecting_failed_dialog);
		mFailedTitleTextView = (TextView) findViewById(R.id.carmirror_connectting_failed_title_name);
		mFailedInfoTextView = (TextView) findViewById(R.id.carmirror_connectting_info_failed);
		if(mFailedTitleName != 0){
			mFailedTitleTextView.setText(mFailedTitleName);
		}
		if(mFailedInfoName != 0){
			mFailedInfoTextView.setText(mFailedInfoName);
		}
	}
	public int getFailedTitleName() {
		return mFailedTitleName;
	}
	public void setFailedTitleName(int FailedTitleName) {
		this.mFailedTitleName = FailedTitleName;
	}
	public int getFailedInfoName() {
		return mFailedInfoName;
	}
	public void setFailedInfoName(int FailedInfoName) {
		this.mFailedInfoName = FailedInfoName;
	}
	public String getFailedTitleNameStr() {
		return mFailedTitleNameStr;
	}
	public void setFailedTitleNameStr(String FailedTitleNameStr) {
		this.mFailedTitleNameStr = FailedTitleNameStr;
	}

}
