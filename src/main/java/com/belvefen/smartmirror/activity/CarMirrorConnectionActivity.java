/*
 * Drives the mirror connection screen, which shows one of four panels: no HDMI cable,
 * disconnected, connected, or connection details. The starting panel is picked from the saved HDMI
 * and connection flags. Button taps and outside events all arrive as messages on a single Handler,
 * and connecttionHandler dispatches them. This Handler is also registered with
 * MirrorBluetoothControl, so code holding the public MSG_ codes can post here; connection-state
 * changes come in as MSG_CARMIRROR_CONNECTTION_STATUS_CHENGS. Actions are forwarded to the
 * Bluetooth control's own handler. A looping install animation runs while the screen is visible,
 * and a self-rescheduling message blinks the connect label while disconnected.
 */
package com.belvefen.smartmirror.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.MirrorApplication;
import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.MirrorBluetoothControl;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

public class CarMirrorConnectionActivity extends Activity implements View.OnClickListener{
	private static final String TAG="CarMirrorConnectionActivity";
	/**
	 * Every click and every outside status update passes through this Handler, so all panel
	 * changes run one at a time on the main thread.
	 */
	private Handler mCarMirrorConnecttion;
	private RelativeLayout mCarMirrorConnectionLayout,mConnectedRelativeLayout
	  ,mDisConnectRelativeLayout,mNotHdmiToConnectRelativeLayout
	  ,mOperationRelativeLayout,mConnectedInfoRelativeLayout;
	private TextView mCalibrate,mCarAvSystem,mConnectionText,mSearch,mNewDevice,
	 mTwoCarAvSystem,mNotHdmiText,mPhoneNameText,mHostNameText,mHostBdaNameText;
	private ImageView mInstallImageView,mTranImageView,mOpetationImageView;
	private ImageButton mCalibrateView,mSearchBtView,mConnectionView;
	private Button mBackView,mInfoView;
	private AnimationDrawable mAnimationDrawable;
	private MirrorBluetoothControl mBluetoothControl;
	/**
	 * Blink phase of the connect label; connectFlashing flips it on each tick.
	 */
	private boolean flashing=false;
	
	/**
	 * The public codes may be posted by other code through the registered Handler. The blink code
	 * is private because only this class starts and stops that loop.
	 */
	public static final int MSG_CARMIRROR_CONNECTION_INFO=0;
	public static final int MSG_CARMIRROR_CONNECTION_INFO_BACK=1;
	public static final int MSG_CARMIRROR_CONNECTION_CALIBRETION=2;
	public static final int MSG_CARMIRROR_CONNECTION_SEARCH=3;
	public static final int MSG_CARMIRROR_CONNECTTION_STATUS=4;
	public static final int MSG_CARMIRROR_BLUETOOTH_CONTROL=5;
	public static final int MSG_CARMIRROR_CONNECTTION_STATUS_CHENGS=6;
	public static final int MSG_CARMIRROR_CONNECTTION_FINISH_ACTIVITY=7;
	private static final int MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH=8;
	
	private int way;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmirror_connection_main);
		localcontrol();
	}

	/**
	 * Builds the Handler before any view setup, because the starting-state check below may already
	 * post a blink message to it.
	 */
	private void localcontrol() {
		MirrorSharePre.initSharePre(this);
		mCarMirrorConnecttion=new Handler(){
			public void handleMessage(Message msg) {
				connecttionHandler(msg);
			};
		};
		
		mCarMirrorConnectionLayout=(RelativeLayout)findViewById(R.id.carmirror_connection_bg_relativeLayout);
		mConnectedRelativeLayout=(RelativeLayout)findViewById(R.id.carmirror_connected_relativeLayout);
		mConnectedInfoRelativeLayout=(RelativeLayout)findViewById(R.id.carmirror_connection_info_relativeLayout);
		mDisConnectRelativeLayout=(RelativeLayout)findViewById(R.id.carmirror_disconnection_relativeLayout);
		mNotHdmiToConnectRelativeLayout=(RelativeLayout)findViewById(R.id.carmirror_unconnection_info_relativeLayout);
		mSearchBtView=(ImageButton)findViewById(R.id.btSearchBtn);
		mCalibrateView=(ImageButton)findViewById(R.id.calibrateBtn);
		mConnectionView=(ImageButton)findViewById(R.id.connectInfoBtn);
		mTranImageView=(ImageView)findViewById(R.id.carmirror_tran_bar_onbg);
		mCalibrate=(TextView)findViewById(R.id.carmirror_calibrate_name1);
		mCarAvSystem=(TextView)findViewById(R.id.carmirror_calibrate_name2);
		mInstallImageView=(ImageView)findViewById(R.id.carmirror_install_icon);
		mNotHdmiText=(TextView)findViewById(R.id.show_not_hdmi_ConnectInfo);
		mOperationRelativeLayout=(RelativeLayout)findViewById(R.id.carmirror_usage_tips_relativeLayout);
		mOpetationImageView=(ImageView)findViewById(R.id.carmirror_connection_usage_tips_icon);
		mConnectionText=(TextView)findViewById(R.id.carmirror_connection_connect);
		mTwoCarAvSystem=(TextView)findViewById(R.id.carmirror_connection_way_control);
		mSearch=(TextView)findViewById(R.id.carmirror_connection_seaching1);
		mNewDevice=(TextView)findViewById(R.id.carmirror_connection_new_device);

		mBackView=(Button)findViewById(R.id.carmirror_connection_bottom_back);
		mInfoView=(Button)findViewById(R.id.carmirror_connection_bottom_info);

		mPhoneNameText=(TextView)findViewById(R.id.carmirror_connection_info_phone_name);
		mHostNameText=(TextView)findViewById(R.id.carmirror_connection_info_av_syatem_name);
		mHostBdaNameText=(TextView)findViewById(R.id.carmirror_connection_info_av_syatem_name_bda);
		
		mCarMirrorConnectionLayout.setBackgroundDrawable(MirrorApplication.mCarMirrorDrawable);
		mBackView.setBackgroundResource(R.drawable.back_bt_bg);
		
		mSearchBtView.setOnClickListener(this);
		mCalibrateView.setOnClickListener(this);
		mConnectionView.setOnClickListener(this);
		// The frames are built before start(), since start needs the frames in place.
		setAnimationDrawable(mInstallImageView);
		mAnimationDrawable.start();

		mBackView.setOnClickListener(this);
		mInfoView.setOnClickListener(this);
		
		inspectionHdmiCnnectionStatus();
		// Registering last means outside messages can only arrive once every view field is set.
		mBluetoothControl=MirrorBluetoothControl.getMirrorBluetoothControl(null, null, null);
		mBluetoothControl.setHandlerConnecttion(mCarMirrorConnecttion);
	}

	/**
	 * Picks the starting panel. Without HDMI, everything is greyed out and disabled. With HDMI and
	 * a saved successful connection, the connected panel is shown; otherwise the disconnected
	 * panel is shown. Each branch runs only while its panel is still GONE, so calling this again
	 * with the panel already shown changes nothing.
	 */
	private void inspectionHdmiCnnectionStatus() {
		if (MirrorSharePre.getHdmiStatus()) {
			if (MirrorSharePre.getConnectionSuccessful()) {
				if (mConnectedRelativeLayout.getVisibility() == View.GONE) {
					mConnectedRelativeLayout.setVisibility(View.VISIBLE);
					mConnectedInfoRelativeLayout.setVisibility(View.GONE);
					mDisConnectRelativeLayout.setVisibility(View.GONE);
					mNotHdmiToConnectRelativeLayout.setVisibility(View.GONE);
					mConnectionText.setText(R.string.connection_disconnect);
					// Full opacity, so the label is not left hidden partway through a blink.
					mConnectionText.setAlpha(255);
					// Stops the blink loop, because the connected state shows a steady label.
					mCarMirrorConnecttion.removeMessages(MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH);
					mConnectionView.setImageResource(R.drawable.disconnect_icon);
					mConnectionView.setBackgroundResource(R.drawable.carmirror_connected_bg);
					mInfoView.setVisibility(View.VISIBLE);
					mInfoView.setBackgroundResource(R.drawable.info_bt_bg);
					mCalibrateView.setImageResource(R.drawable.calibration_icon);
					mCalibrateView.setBackgroundResource(R.drawable.carmirror_calibrate_not);
					mSearchBtView.setImageResource(R.drawable.new_search_icon);
					mSearchBtView.setBackgroundResource(R.drawable.carmirror_seaching_bg);
				}
			} else {
				if (mDisConnectRelativeLayout.getVisibility() == View.GONE) {
					mDisConnectRelativeLayout.setVisibility(View.VISIBLE);
					mConnectedInfoRelativeLayout.setVisibility(View.GONE);
					mConnectedRelativeLayout.setVisibility(View.GONE);
					mConnectionText.setText(R.string.connection_connect);
					// Starts the blink loop; connectFlashing reposts itself from here on.
					mCarMirrorConnecttion.obtainMessage(MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH).sendToTarget();
					mNotHdmiToConnectRelativeLayout.setVisibility(View.GONE);
					mCalibrateView.setImageResource(R.drawable.calibration_unsupport);
					mCalibrateView.setBackgroundResource(R.drawable.carmirror_calibrate_not);
					// Alpha 120 of 255 (about 47% opaque) gives the grey look used for unavailable
					// options.
					mCalibrate.setTextColor(Color.argb(120, 90, 90, 90));
					mCarAvSystem.setTextColor(Color.argb(120, 90, 90, 90));
					// Calibration needs a live connection, so only this button is disabled; search
					// and connect stay usable.
					mCalibrateView.setClickable(false);
					mTranImageView.setVisibility(View.VISIBLE);
					mTranImageView.setImageResource(R.drawable.tran_bar_onbg);
					mOperationRelativeLayout.setVisibility(View.VISIBLE);
					mOpetationImageView.setImageResource(R.drawable.operation_phone);
					mConnectionView.setImageResource(R.drawable.connect_icon);
					mConnectionView.setBackgroundResource(R.drawable.carmirror_connect_dg);
					mSearchBtView.setImageResource(R.drawable.new_search_icon);
					mSearchBtView.setBackgroundResource(R.drawable.carmirror_seaching_bg);
				}
			}
		} else {
			if (mNotHdmiToConnectRelativeLayout.getVisibility() == View.GONE) {
				mNotHdmiToConnectRelativeLayout.setVisibility(View.VISIBLE);
				mConnectedInfoRelativeLayout.setVisibility(View.GONE);
				mConnectedRelativeLayout.setVisibility(View.GONE);
				mDisConnectRelativeLayout.setVisibility(View.GONE);
				mOperationRelativeLayout.setVisibility(View.VISIBLE);
				mOpetationImageView.setImageResource(R.drawable.operation_phone);
				float textSize = getResources().getDimension(R.dimen.not_hdmi_cable);
				mNotHdmiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				mCalibrate.setTextColor(Color.argb(120, 90, 90, 90));
				mCarAvSystem.setTextColor(Color.argb(120, 90, 90, 90));
				mConnectionText.setTextColor(Color.argb(120, 90, 90, 90));
				mTwoCarAvSystem.setTextColor(Color.argb(120, 90, 90, 90));
				mSearch.setTextColor(Color.argb(120, 90, 90, 90));
				mNewDevice.setTextColor(Color.argb(120, 90, 90, 90));

				mCalibrateView
						.setImageResource(R.drawable.calibration_unsupport);
				mCalibrateView.setBackgroundResource(R.drawable.carmirror_calibrate_not);
				mSearchBtView.setImageResource(R.drawable.search_unsupport);
				mSearchBtView.setBackgroundResource(R.drawable.carmirror_search_unsupport);
				mConnectionView.setBackgroundResource(R.drawable.connect_unsupport_empty);
				mConnectionText.setText(R.string.connection_connect);
				mConnectionView.setImageResource(R.drawable.connect_try4);
				// With no cable, all four buttons stop taking taps, including info.
				setClickable(false);
				
			}
		}
	}
	
	/**
	 * Appends frames install_1 to install_3, looked up by name. The first two frames show for 500
	 * ms each and the third for 2000 ms, so one loop lasts 3000 ms and then repeats. Frames are
	 * appended to any existing instance, so the callers build a fresh one only when the field is
	 * null.
	 */
	private AnimationDrawable setAnimationDrawable(ImageView root) {

		if (mAnimationDrawable == null) {
			mAnimationDrawable = new AnimationDrawable();
		}
		for (int i = 1; i < 4; i++) {
			int id = getResources().getIdentifier("install_"+ i, "drawable",getPackageName());
			Log.v(TAG, "imageview: " + id);
			if (i < 3) {
				mAnimationDrawable.addFrame(getResources().getDrawable(id), 500);
			} else if (i == 3) {
				mAnimationDrawable.addFrame(getResources().getDrawable(id), 2000);
			}
		}
		mAnimationDrawable.setOneShot(false);
		root.setImageDrawable(mAnimationDrawable);
		return mAnimationDrawable;
	}
	
	/**
	 * Forwards a code to the Bluetooth control's handler. With state false, the message carries a
	 * Boolean false in obj; with true, obj is empty. Nothing is sent if no control is held.
	 */
	private void sendHandlerBtControl(int what,boolean state){
		Log.v(TAG, "carmirror BT control: "+mBluetoothControl);
		if (mBluetoothControl!=null) {
			if (state) {
				mBluetoothControl.getHandlerControl()
						.obtainMessage(what).sendToTarget();
			} else {
				mBluetoothControl.getHandlerControl()
						.obtainMessage(what, false).sendToTarget();
			}
		}
	}
	
	/**
	 * Central dispatcher for every message on this screen's Handler, whether it comes from a click
	 * or from outside.
	 */
	private void connecttionHandler(Message msg){
		Log.d(TAG, "msg what: "+msg.what);
		switch (msg.what) {
		case MSG_CARMIRROR_CONNECTION_INFO:
			connectioninfo();
			break;

		case MSG_CARMIRROR_CONNECTION_INFO_BACK:
			connectionInfoBack();
			break;
			
		case MSG_CARMIRROR_CONNECTION_CALIBRETION:
			// Calibration starts only with a live connection and a reachable control handler. The
			// static service flag is set first, so it is already true when the start message is
			// handled.
			if (mBluetoothControl.getHandlerControl() != null&&MirrorSharePre.getConnectionSuccessful()) {
				MirrorModelBluetoothService.calibrationState = true;
				// start calibration
				mBluetoothControl.getHandlerControl()
						.obtainMessage(MirrorBluetoothControl.MSG_MIRROR_START_CALIBRATION).sendToTarget();
			}
			break;
			
		// The connect button toggles: connected means disconnect, otherwise connect. Without HDMI,
		// the tap is ignored.
		case MSG_CARMIRROR_CONNECTTION_STATUS:
			if (MirrorSharePre.getHdmiStatus()) {
				if (MirrorSharePre.getConnectionSuccessful()) {
					// disconnect
					sendHandlerBtControl(MirrorBluetoothControl.MSG_BLUETOOTH_PROFILE_DISCONNECT, true);
				} else {
					// connect
					sendHandlerBtControl(MirrorBluetoothControl.MSG_MIRROR_START_CONNECTING, true);
				}
			}
			break;
			
		case MSG_CARMIRROR_CONNECTTION_STATUS_CHENGS:
			connectionStatus(msg);
			break;
			
		case MSG_CARMIRROR_CONNECTION_SEARCH:
			// Asks the control to look for devices, with obj false as the message argument.
			if (mBluetoothControl!=null&&mBluetoothControl.getHandlerControl() != null) {
				// search bonded devices
				mBluetoothControl.getHandlerControl()
						.obtainMessage(
								MirrorBluetoothControl.MSG_BLUETOOTH_FOUND_DEVICE,
								false).sendToTarget();
			}
			break;
			
		case MSG_CARMIRROR_BLUETOOTH_CONTROL:
			// Refreshes the cached control reference with the same lookup used in localcontrol.
			mBluetoothControl=MirrorBluetoothControl.getMirrorBluetoothControl(null, null, null);
			break;
			
		case MSG_CARMIRROR_CONNECTTION_FINISH_ACTIVITY:
			// obj must be a non-null Boolean; anything else makes the cast or the unboxing throw.
			boolean finish=(Boolean)msg.obj;
			if (finish) {
				finish();
			}
			break;
			
		case MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH:
			connectFlashing();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Each tick swaps the label between hidden and shown, then queues the next tick 500 ms later,
	 * so one full blink takes 1 s. The loop runs until MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH
	 * messages are removed.
	 */
	private void connectFlashing(){
		if (flashing) {
			mConnectionText.setAlpha(0);
			flashing=false;
		}else{
			mConnectionText.setAlpha(255);
			flashing=true;
		}
		mCarMirrorConnecttion.sendEmptyMessageDelayed(MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH, 500);
		
	}
	/**
	 * Applies a connection-state change carried as a Boolean in obj. True shows the connected
	 * panel with white text and all buttons enabled. False shows the disconnected panel, starts
	 * the blink and hides info. The GONE checks keep a repeated identical state from redoing the
	 * switch and starting a second blink loop.
	 */
	private void connectionStatus(Message msg){
		boolean state=(Boolean)msg.obj;
		if (state) {
			if (mConnectedRelativeLayout.getVisibility() == View.GONE) {
				mConnectedRelativeLayout.setVisibility(View.VISIBLE);
				mConnectedInfoRelativeLayout.setVisibility(View.GONE);
				mDisConnectRelativeLayout.setVisibility(View.GONE);
				mConnectionText
						.setText(R.string.connection_disconnect);
				mConnectionText.setAlpha(255);
				// Blinking stops once connected, and the alpha above pins the label fully visible.
				mCarMirrorConnecttion.removeMessages(MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH);
				mNotHdmiToConnectRelativeLayout.setVisibility(View.GONE);
				mOperationRelativeLayout.setVisibility(View.GONE);
				mInfoView.setVisibility(View.VISIBLE);
				mInfoView.setBackgroundResource(R.drawable.info_bt_bg);
				mTranImageView.setVisibility(View.GONE);
				mCalibrate.setTextColor(Color.WHITE);
				mCarAvSystem.setTextColor(Color.WHITE);
				mConnectionText.setTextColor(Color.WHITE);
				mTwoCarAvSystem.setTextColor(Color.WHITE);
				mSearch.setTextColor(Color.WHITE);
				mNewDevice.setTextColor(Color.WHITE);

				mCalibrateView.setImageResource(R.drawable.calibration_icon);
				mCalibrateView.setBackgroundResource(R.drawable.carmirror_connection_calibrate_bg);

				mSearchBtView.setImageResource(R.drawable.new_search_icon);
				mSearchBtView.setBackgroundResource(R.drawable.carmirror_seaching_bg);
				
				mConnectionView.setImageResource(R.drawable.disconnect_icon);
				mConnectionView.setBackgroundResource(R.drawable.carmirror_connected_bg);
				// Connected is the only state where all four buttons, including calibrate, take
				// taps.
				setClickable(true);
			}
		}else{
			if (mDisConnectRelativeLayout.getVisibility()==View.GONE) {
				mDisConnectRelativeLayout.setVisibility(View.VISIBLE);
				mConnectedRelativeLayout.setVisibility(View.GONE);
				mConnectedInfoRelativeLayout.setVisibility(View.GONE);
				mConnectionText.setText(R.string.connection_connect);
				mCarMirrorConnecttion.obtainMessage(MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH).sendToTarget();
				mOperationRelativeLayout.setVisibility(View.VISIBLE);
				mTranImageView.setVisibility(View.VISIBLE);
				mInfoView.setVisibility(View.GONE);
				mCalibrate.setTextColor(Color.argb(120, 90, 90, 90));
				mCarAvSystem.setTextColor(Color.argb(120, 90, 90, 90));
				mConnectionText.setTextColor(Color.WHITE);
				mTwoCarAvSystem.setTextColor(Color.WHITE);
				mSearch.setTextColor(Color.WHITE);
				mNewDevice.setTextColor(Color.WHITE);
				mTranImageView.setImageResource(R.drawable.tran_bar_onbg);
				mOpetationImageView.setImageResource(R.drawable.operation_phone);
				mCalibrateView.setImageResource(R.drawable.calibration_unsupport);
				mCalibrateView.setBackgroundResource(R.drawable.carmirror_calibrate_not);
				mSearchBtView.setImageResource(R.drawable.new_search_icon);
				mSearchBtView.setBackgroundResource(R.drawable.carmirror_seaching_bg);
				mNotHdmiToConnectRelativeLayout.setVisibility(View.GONE);
				mConnectionView.setImageResource(R.drawable.connect_icon);
				mConnectionView.setBackgroundResource(R.drawable.carmirror_connect_dg);
				// Order matters here: everything is enabled first, then calibrate alone is turned
				// off, because calibrating needs a connection.
				setClickable(true);
				mCalibrateView.setClickable(false);
			}
		}
	}
	
	/**
	 * Turns taps on or off for all four action buttons together.
	 */
	private void setClickable(boolean state){
		if (state) {
			mCalibrateView.setClickable(true);
			mConnectionView.setClickable(true);
			mSearchBtView.setClickable(true);
			mInfoView.setClickable(true);
		}else{
			mConnectionView.setClickable(false);
			mSearchBtView.setClickable(false);
			mCalibrateView.setClickable(false);
			mInfoView.setClickable(false);
		}
	}
	/**
	 * Runs only while connected. Fills the details panel from saved preferences and swaps it in
	 * place of the connected panel; if the details panel is already showing, nothing is refreshed.
	 */
	private void connectioninfo(){
		if(MirrorSharePre.getConnectionSuccessful()){
			String hostName=MirrorSharePre.getCarMoedlName();
			String phoneName=MirrorSharePre.getPhoneManufacturer();
			String hostBda=MirrorSharePre.getBluetothAddress();
			if (mConnectedInfoRelativeLayout.getVisibility()==View.GONE) {
				mConnectedInfoRelativeLayout.setVisibility(View.VISIBLE);
				mConnectedRelativeLayout.setVisibility(View.GONE);
				mPhoneNameText.setText(phoneName);
				mHostNameText.setText(hostName);
			    mHostBdaNameText.setText("MAC: "+hostBda);
				}
			}
	}
	/**
	 * The back button goes one level up: from the details panel it returns to the connected panel.
	 * From any other panel it closes the screen.
	 */
	private void connectionInfoBack() {
		if (mConnectedInfoRelativeLayout.getVisibility()==View.VISIBLE) {
			mConnectedRelativeLayout.setVisibility(View.VISIBLE);
			mConnectedInfoRelativeLayout.setVisibility(View.GONE);
			mDisConnectRelativeLayout.setVisibility(View.GONE);
			mNotHdmiToConnectRelativeLayout.setVisibility(View.GONE);
		}else if (mConnectedInfoRelativeLayout.getVisibility()==View.GONE) {
			finish();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The animation is dropped on stop and rebuilt in onRestart; that rebuild relies on the
		// field being null.
		if (mAnimationDrawable!=null) {
			mAnimationDrawable.stop();
			mAnimationDrawable=null;
		}

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// After onStop the field is null, so frames are rebuilt here rather than appended to an
		// old set.
		if (mAnimationDrawable==null) {
			setAnimationDrawable(mInstallImageView);
			mAnimationDrawable.start();
		}else{
			mAnimationDrawable.start();
		}
	}
	@Override
	public void onClick(View v) {
		// Clicks only post messages, so each action runs through connecttionHandler after messages
		// already queued.
		switch (v.getId()) {
		case R.id.calibrateBtn:
			mCarMirrorConnecttion.obtainMessage(MSG_CARMIRROR_CONNECTION_CALIBRETION).sendToTarget();//calibrate click	
			break;
		case R.id.connectInfoBtn:
			mCarMirrorConnecttion.obtainMessage(MSG_CARMIRROR_CONNECTTION_STATUS).sendToTarget();//connect btn click	
			break;
		case R.id.btSearchBtn:
			mCarMirrorConnecttion.obtainMessage(MSG_CARMIRROR_CONNECTION_SEARCH).sendToTarget();//search bt btn click	
			break;
		case R.id.carmirror_connection_bottom_back:
			mCarMirrorConnecttion.obtainMessage(MSG_CARMIRROR_CONNECTION_INFO_BACK).sendToTarget();	
			break;
		case R.id.carmirror_connection_bottom_info:
			mCarMirrorConnecttion.obtainMessage(MSG_CARMIRROR_CONNECTION_INFO).sendToTarget();	
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy()");
		if (mAnimationDrawable!=null) {
			mAnimationDrawable.stop();
			mAnimationDrawable=null;
		}
		
		// Removes any pending blink tick, so the self-rescheduling loop does not keep running
		// after destroy.
		mCarMirrorConnecttion.removeMessages(MSG_CARMIRROR_CONNECT_TEXTVIEW_FLASH);
		// the control stops posting to this screen's handler
		if (mBluetoothControl.getHandlerConnecttion() == mCarMirrorConnecttion) {
			mBluetoothControl.setHandlerConnecttion(null);
		}
	}
	
}
