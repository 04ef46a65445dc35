/*
 * Shows a two-button confirm/cancel dialog whose title and message are string resource IDs given
 * before it is shown. onCreate inflates the layout and hands off to loadControl. loadControl finds
 * the views, sets texts for nonzero IDs, styles both buttons and attaches the single click
 * listener to both.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.baseview.CarMirrorCheckButton;

public class CarMirrorDisconnectExitDialog extends AlertDialog{
	private static final String TAG = "Exit";
	
	private TextView mtitleContent;
	
	private TextView mInfoContent;
	
	private CarMirrorCheckButton mExitCarMirror;
	
	private CarMirrorCheckButton mHideTOCancelCarMirror;
	
	private RelativeLayout mExitButtoRelativeLayout;
	
	private LinearLayout mLayout;
	
	private int titleContent;
	
	private int InfoContent;
	
	private View.OnClickListener mClickListener;
	
	/**
	 * Kept from the constructor so loadControl can pass it to both buttons before configuring
	 * them.
	 */
	private Context mContext;
	public CarMirrorDisconnectExitDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmirror_connectting_exiting_dialog);
		loadControl();
	}
	/**
	 * Must run after setContentView, because every lookup searches the inflated layout. It also
	 * forces the button row visible, whatever the layout sets.
	 */
	private void loadControl(){
		mLayout = (LinearLayout) findViewById(R.id.carmirror_disconnect_exit);
		mtitleContent = (TextView) findViewById(R.id.carmirror_disconnect_exit_title_name);
		mInfoContent = (TextView) findViewById(R.id.carmirror_Disconnect_exit_info);
		mExitButtoRelativeLayout = (RelativeLayout) findViewById(R.id.carmirror_disconnect_exit_relativeLayout);
		mExitButtoRelativeLayout.setVisibility(View.VISIBLE);
		mExitCarMirror = (CarMirrorCheckButton) findViewById(R.id.carmirror_check_button_ok);
		mHideTOCancelCarMirror = (CarMirrorCheckButton) findViewById(R.id.carmirror_check_button_cancel);
		mExitCarMirror.setContext(mContext);
		mHideTOCancelCarMirror.setContext(mContext);
		if(titleContent != 0){
			mtitleContent.setText(titleContent);
		}
		if(InfoContent != 0){
			mInfoContent.setText(InfoContent);
		}
		mExitCarMirror.setCarMirrorImageView(R.drawable.tick_ok, false);
		mExitCarMirror.setCarMirrorTextView(R.string.ok);
		mHideTOCancelCarMirror.setCarMirrorImageView(R.drawable.cross_cancel, false);
		mHideTOCancelCarMirror.setCarMirrorTextView(R.string.cancel);
		// Both buttons share one listener, which must compare the clicked View to tell confirm
		// from cancel. Without a listener, neither button gets a handler.
		if(mClickListener != null){
			mExitCarMirror.setOnClickListener(mClickListener);
			mHideTOCancelCarMirror.setOnClickListener(mClickListener);
		}
	}

	public int getTitleContent() {
		return titleContent;
	}
	public void setTitleContent(int titleContent) {
		this.titleContent = titleContent;
	}
	public int getInfoContent() {
		return InfoContent;
	}
	public void setInfoContent(int infoContent) {
		InfoContent = infoContent;
	}
	/**
	 * Logs the button row's width, as read when the dialog starts, under the Exit tag; it changes
	 * no state.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, mExitButtoRelativeLayout.getWidth()+"");
	}
	public View.OnClickListener getClickListener() {
		return mClickListener;
	}
	public void setClickListener(View.OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}
	
}
