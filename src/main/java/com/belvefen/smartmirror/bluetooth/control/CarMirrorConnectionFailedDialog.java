/*
 * Shows a full-screen connection failure dialog with three possible panels: mConnectionOneLayout,
 * mConnectionTwoLayout, or a pair-failed panel. Callers set string resource IDs, the
 * showConnectInfo and pairFailed flags and one click listener before showing it. onCreate, which
 * runs on the first show, reads them once to set the texts, choose the visible panel and wire the
 * buttons. showConnectInfo outranks pairFailed when both are true. Getters for the title, unpair
 * and connection views let callers change those views directly once the dialog has been created.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.baseview.CarMirrorCheckButton;

public class CarMirrorConnectionFailedDialog extends AlertDialog{
	
	private RelativeLayout mConnectionOneLayout;// 显示两个按钮的Relativelayout
	
	private RelativeLayout mConnectionTwoLayout;// 显示一个按钮的Relativelayout
	
	private CarMirrorCheckButton mCheckButtonOne;// mConnectionOneLayout中的确定按钮
	
	private CarMirrorCheckButton mCheckButtonTwo;// mConnectionTwoLayout中的确定按钮
	
	private CarMirrorCheckButton mUnpairButton;// 取消配对的按钮
	
	private TextView mConnectTitleView;// 连接失败或运行失败的view
	
	private TextView mConnectionInfoView;// 连接失败的图标信息
	
	private TextView mConnectionOneInfoView;// 两个按钮的连接失败的信息
	
	private TextView mConnectionTwoInfoView;// 一个按钮的连接失败的信息
	
	private TextView mUnpairView;// 连接失败是显示 取消配对
	
	private RelativeLayout mUnpairLayout;// 取消配对的layout
	
	private TextView mtitleUnpairView;// 取消配对的title
	
	private RelativeLayout mPairFailedLayout;// 配对失败或等待认证用户点击确认
	
	private TextView mPairFailedView;// 配对失败或等待认证显示的显示层
	
	private CarMirrorCheckButton mPairFailedButton;// 配对失败层的确认按钮
	
	private LinearLayout mUnpairLinearLayout;// 取消配对的线性布局
	
	/**
	 * Each int below is a string resource ID, with 0 meaning unset.
	 */
	private int connectTitle = 0;// 连接失败的title内容
	
	private int connectInfo = 0;// 连接失败的图标信息内容
	
	private int connectOneInfo = 0;// 两个按钮显示的连接失败信息内容
	
	private int connectTwoInfo = 0;// 一个按钮显示的连接失败的信息内容
	
	/**
	 * String resource ID for the pair-failed panel's text. It is applied only at the moment that
	 * panel is switched from GONE to visible.
	 */
	private int pairFail = 0;//配对失败的标识符
	
	private boolean showConnectInfo = false;// true为显示mConnectionOneLayout，false为显示mConnectionTwoLayout
	
	/**
	 * Checked only when showConnectInfo is false.
	 */
	private boolean pairFailed = false;// true为显示配对失败层
	
	private View.OnClickListener checkListener;
	
	
	
	/**
	 * Lets callers supply another theme; the public constructor passes R.style.Dialog_Fullscreen.
	 */
	protected CarMirrorConnectionFailedDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public CarMirrorConnectionFailedDialog(Context context) {
		this(context, R.style.Dialog_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmirror_host_device_connection_failed);
		mConnectionOneLayout = (RelativeLayout) findViewById(R.id.carmirror_connection_failed_one_relativeLayout);
		mConnectionTwoLayout = (RelativeLayout) findViewById(R.id.carmirror_connection_failed_two_relativeLayout);
		mConnectTitleView = (TextView) findViewById(R.id.carmirror_Host_device_title_name_connection_failed);
		mConnectionInfoView = (TextView) findViewById(R.id.carmirror_connectting_failed_info);
		mConnectionOneInfoView = (TextView) findViewById(R.id.carmirror_connection_failed_icon_one_info);
		mConnectionTwoInfoView = (TextView) findViewById(R.id.carmirror_connection_failed_icon_two_info);
		mCheckButtonOne = (CarMirrorCheckButton) findViewById(R.id.carmirror_Host_devices_connection_failed_ok_one);
		mCheckButtonTwo = (CarMirrorCheckButton) findViewById(R.id.carmirror_Host_devices_connection_failed_ok_two);
		
		mtitleUnpairView = (TextView) findViewById(R.id.carmirror_Host_device_title_name_connection_upair);
		mUnpairLayout = (RelativeLayout) findViewById(R.id.host_device_upair_relatvelayout);
		mPairFailedLayout = (RelativeLayout) findViewById(R.id.host_device_pair_failed_relatvelayout);
		mPairFailedView = (TextView) findViewById(R.id.carmirror_Host_device_pair_failed_name);
		mPairFailedButton = (CarMirrorCheckButton) findViewById(R.id.carmirror_Host_device_pair_failed_ok);
		mUnpairLinearLayout = (LinearLayout) findViewById(R.id.carmirror_Host_device_upair_button);
		mUnpairView = (TextView) findViewById(R.id.carmirror_Host_device_upair_name);
		mUnpairButton = (CarMirrorCheckButton) findViewById(R.id.carmirror_Host_device_upair_cancel);
		// All three confirm buttons get the same tick icon and OK label, whether or not their
		// panel ends up visible.
		mCheckButtonOne.setCarMirrorImageView(R.drawable.tick_ok , true);
		mCheckButtonOne.setCarMirrorTextView(R.string.ok);
		mCheckButtonTwo.setCarMirrorImageView(R.drawable.tick_ok, true);
		mCheckButtonTwo.setCarMirrorTextView(R.string.ok);
		mPairFailedButton.setCarMirrorImageView(R.drawable.tick_ok, true);
		mPairFailedButton.setCarMirrorTextView(R.string.ok);
		// Each of the four texts is set only for a nonzero resource ID, so 0 leaves the layout's
		// text in place.
		if(connectTitle != 0){
			mConnectTitleView.setText(connectTitle);
		}
		if(connectInfo != 0){
			mConnectionInfoView.setText(connectInfo);
		}
		if(connectOneInfo != 0){
			mConnectionOneInfoView.setText(connectOneInfo);
		}
		if(connectTwoInfo != 0){
			mConnectionTwoInfoView.setText(connectTwoInfo);
		}
		// If showConnectInfo is true, this shows mConnectionOneLayout and hides
		// mConnectionTwoLayout, whatever pairFailed holds. If it is false and pairFailed is true,
		// control goes to the pair-failed panel. If both are false, it shows mConnectionTwoLayout
		// and hides mConnectionOneLayout.
		if(showConnectInfo == true){
			
			mConnectionOneLayout.setVisibility(View.VISIBLE);
			
			mConnectionTwoLayout.setVisibility(View.GONE);
			
		}else {
			if(pairFailed == true){
				// The pair-failed panel is changed only when it is currently GONE, and its text is
				// set in that same step. A panel that is already visible keeps its existing text.
				if (mPairFailedLayout.getVisibility() == View.GONE) {
					mPairFailedLayout.setVisibility(View.VISIBLE);
					if (pairFail != 0) {
						mPairFailedView.setText(pairFail);
					}
				}
			}else {
				
				mConnectionTwoLayout.setVisibility(View.VISIBLE);
				
				mConnectionOneLayout.setVisibility(View.GONE);
			}
		}
		// One listener serves five views, including the unpair button and its row, so it must tell
		// them apart by the clicked View. With no listener, none of them gets a click handler
		// here.
		if(checkListener != null){
			mCheckButtonOne.setOnClickListener(checkListener);
			
			mCheckButtonTwo.setOnClickListener(checkListener);
			
			mUnpairButton.setOnClickListener(checkListener);
			
			mUnpairLinearLayout.setOnClickListener(checkListener);
			
			mPairFailedButton.setOnClickListener(checkListener);
		}
	}

	/**
	 * These setters only store values. Changing them after the first show has no effect on the
	 * views, since onCreate is the only reader.
	 */
	public int getConnectTitle() {
		return connectTitle;
	}

	public void setConnectTitle(int connectTitle) {
		this.connectTitle = connectTitle;
	}

	public int getConnectInfo() {
		return connectInfo;
	}

	public void setConnectInfo(int connectInfo) {
		this.connectInfo = connectInfo;
	}

	public int getConnectOneInfo() {
		return connectOneInfo;
	}

	public void setConnectOneInfo(int connectOneInfo) {
		this.connectOneInfo = connectOneInfo;
	}

	public int getConnectTwoInfo() {
		return connectTwoInfo;
	}

	public void setConnectTwoInfo(int connectTwoInfo) {
		this.connectTwoInfo = connectTwoInfo;
	}
	public int getPairFail() {
		return pairFail;
	}

	public void setPairFail(int pairFail) {
		this.pairFail = pairFail;
	}
	public boolean isShowConnectInfo() {
		return showConnectInfo;
	}

	public boolean isPairFailed() {
		return pairFailed;
	}
	public void setPairFailed(boolean pairFailed) {
		this.pairFailed = pairFailed;
	}

	public void setShowConnectInfo(boolean showConnectInfo) {
		this.showConnectInfo = showConnectInfo;
	}

	public View.OnClickListener getCheckListener() {
		return checkListener;
	}

	public void setCheckListener(View.OnClickListener checkListener) {
		this.checkListener = checkListener;
	}
	/**
	 * These getters return the views found in onCreate, or null before it runs. The setters
	 * replace only the stored reference, and onCreate overwrites it on the first show.
	 */
	public RelativeLayout getUnpairLayout() {
		return mUnpairLayout;
	}
	public void setUnpairLayout(RelativeLayout unpairLayout) {
		this.mUnpairLayout = unpairLayout;
	}
	public CarMirrorCheckButton getUnpairButton() {
		return mUnpairButton;
	}
	public void setUnpairButton(CarMirrorCheckButton unpairButton) {
		this.mUnpairButton = unpairButton;
	}
	public TextView getUnpairView() {
		return mUnpairView;
	}
	public void setUnpairView(TextView unpairView) {
		this.mUnpairView = unpairView;
	}
	public TextView getMtitleUnpairView() {
		return mtitleUnpairView;
	}
	public void setMtitleUnpairView(TextView mtitleUnpairView) {
		this.mtitleUnpairView = mtitleUnpairView;
	}
	public TextView getConnectTitleView() {
		return mConnectTitleView;
	}
	public void setConnectTitleView(TextView connectTitleView) {
		this.mConnectTitleView = connectTitleView;
	}
	public RelativeLayout getConnectionTwoLayout() {
		return mConnectionTwoLayout;
	}
	public void setConnectionTwoLayout(RelativeLayout connectionTwoLayout) {
		this.mConnectionTwoLayout = connectionTwoLayout;
	}
	
}
