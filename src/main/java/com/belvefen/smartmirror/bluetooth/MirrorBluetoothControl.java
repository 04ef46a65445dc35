package com.belvefen.smartmirror.bluetooth;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.belvefen.smartmirror.MirrorApplication;
import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.activity.CarMirrorConnectionActivity;
import com.belvefen.smartmirror.activity.CarMirrorMainActivity;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorCalibrationActivity;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorConnectionFailedDialog;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorDisconnectExitDialog;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorHostConnectiingAndDisconnecttingDialog;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorHostDevicesListDialog;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorInfoPromptDialog;
import com.belvefen.smartmirror.bluetooth.control.HostBluettothUpdateDialog;
import com.belvefen.smartmirror.bluetooth.control.SmxBluetoothDeviceListAdapter;
import com.belvefen.smartmirror.bluetooth.control.SmxBluetoothDevicesItem;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.service.MirrorOrientationLangscape;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MirrorBluetoothControl {
	public static final String TAG = "CarMirrorControl";
	public static final int ANDROID_SDK_VERSION = 17;
	public static final String SMX_BLUETOOTH_ADDRESS_START = "10:43:69:";
	private static final String BLUETOOTH_MAC = "MAC: ";

	// mirror service started by this control
	public static boolean carMirror_service = false;
	// connection bt hid profile status
	public static boolean connectedHid = false;

	// current obtain mirror screen data connect
	public static boolean carMirrorConnected = false;

	// connect timeout when bluetooth was already on
	private static final int TURN_BLUETOOTH_ON_TIME = 15000;

	// connect timeout when bluetooth was turned on by the app
	private static final int TURN_BLUETOOTH_OFF_TIME = 20000;

	// calibration restart count
	public static int reStartCalibr = 0;

	public static boolean connect_huwei_lge = false;

	public static boolean error = false;

	public static final String CONNECT_BT_DEVICE = "com.belvefen.smartmirror.CONNECTION_BT_DEVICE";

	public static final String CONNECT_BT_DEVICE_STATUS = "com.belvefen.smartmirror.CONNECTION_BT_DEVICE_STATUS";

	/**
	 * notification id
	 */
	private static final int NOTIFICATION_FLAG_ID = 0x78;

	/**
	 * notification id
	 */
	private static final int NOTIFICATION_FLAG_ID_SPP = 0x7a;

	/**
	 * bluetooth HID UUID
	 */
	private static final String MODLE_BLUETOOTH_DEVICE_HID_UUID = "00001124-0000-1000-8000-00805f9b34fb";

	/**
	 * bluetooth pair and connection UUID
	 */
	private static final String BLUETOOTH_DEVICE_UUID = "android.bluetooth.device.action.UUID";
	private static final String DEVICE_EXTRA_UUID = "android.bluetooth.device.extra.UUID";

	/**
	 * notification
	 */
	private Notification mNotification;

	/**
	 * HID connection status
	 */
	private static final String CONNECT_HFP_HID = "Connected HFP/HID";

	private static final String CONNECT_HFP = "Connected HFP";

	private static final String CONNECT_HID = "Connected HID";

	/**
	 * length of the text shown in red at the end of the connecting info
	 */
	private static final int TYPEFACE_COLOR = 22;

	/**
	 * pair transition values
	 */
	private static final String PAIR_PIN = "0000";
	private static final int MSG_BLUETOOTH_PAIR_FAILED = 0x126;
	private static final int MSG_BLUETOOTH_CONNECTING_FAILED = 0x127;
	private static final int MSG_BLUETOOTH_UNCONNECTION_PROFILE = 0x129;
	public static final int MSG_BLUETOOTH_TURN_STATE = 0;
	public static final int MSG_BLUETOOTH_FOUND_DEVICE = 1;
	private static final int MSG_PHONE_BLUETOOTH_SETTINGS_ACTIVITY_SCAN = 0x123;
	private static final int MSG_BLUETOOTH_PROFILE_CONNECT_STATUS = 0x12;
	public static final int MSG_BLUETOOTH_HID_PROFILE_CONNECTING = 0x88;
	public static final int MSG_BLUETOOTH_CONNECTED_PROFILE = 4;
	public static final int MSG_MIRROR_RESTART_CALIBRATION = 0x89;
	public static final int MSG_CARMIRROR_FINISH_MAIN_ACTIVITY = 0x03;
	public static final int MSG_BLUETOOTH_UNCONNECT_SPP = 0x06;
	public static final int MSG_CANSEL_DEVICE_DIALOG = 0x07;
	public static final int MSG_MIRROR_START_CALIBRATION = 0x08;
	public static final int MSG_MIRROR_BLUETOOTH_CONNECTING = 0x09;
	public static final int MSG_BLUETOOTH_PROFILE_DISCONNECT = 0x13;
	public static final int MSG_CARMIRROR_QUIT_APPLICATION = 0x121;
	public static final int MSG_PHONE_BLUETOOTH_SETTINGS_ACTIVITY = 0x122;
	public static final int MSG_MIRROR_BLUETOOTH_CONNECTING_CANCEL = 0x10;
	public static final int MSG_MIRROR_START_CONNECTING = 0x11;
	public static final int MSG_CARMIRROR_SERVICER_RESTART = 0x120;
	public static final int MSG_EXIT_MIRROR_APPLICATION = 0x05;
	public static final int MSG_BLUETOOTH_TURN_OFF = 0x16;
	public static final int MSG_BLUETOOTH_TURN_OFF_CONNECTTION = 0x17;
	public static final int MSG_STATUS_CONNECTION_HDMI = 0x15;
	public static final int MSG_BLUETOOTH_MIRROR_SPP_CONNECTED = 0x18;
	public static final int MSG_BLUETOOTH_UNPAIR_DEVICE = 0x124;
	public static final int MSG_BLUETOOTH_UNPAIR_DEVICE_CANCEL = 0x125;
	private static final int MSG_BLUETOOTH_HOST_UPDATEING = 0x131;
	public static final int MSG_SET_PHONE_STEAM_AUDIO = 0x132;
	private static final int MSG_HTC_PHONE_BLUETOOTH_CONNECT = 0x133;
	public static final int MSG_HOST_ACC_OFF = 0x134;
	public static final int MSG_HOST_BLUETOOTH_UPDATE = 0x128;
	private static final int MSG_BLUETOOTH_HOST_UNPAIR_DEVICE = 0x130;

	/**
	 * blue "connect failed / pair failed" "Error" display message
	 */
	private static final int MIRROR_CONNECTION_FAILED_ONE = 0;
	private static final int MIRROR_CONNECTION_FAILED_TWO = 1;
	private static final int MIRROR_CONNECTION_FAILED_THREE = 2;
	private static final int MIRROR_CONNECTION_FAILED_FOUR = 3;
	private static final int MIRROR_CONNECTION_FAILED_FIVE = 4;
	private static final int MIRROR_CONNECTION_FAILED_SIX = 5;
	private static final int MIRROR_CONNECTION_FAILED_SEVEN = 6;
	// pair failed
	private static final int MIRROR_PAIRING_FAILED_EIGHT = 7;
	private static final int MIRROR_PAIRING_FAILED_NIGTH = 8;
	private static final int MIRROR_PAIRING_FAILED_TEN = 9;
	
	/**
	 * phone manufacturer names
	 */
	public static final String MOTOROLA_PHONE_NAME = "motorola";
	public static final String LG_PHONE_NAME = "LGE";
	public static final String HUAWEI_PHONE_NAME = "HUAWEI";
	public static final String HTC_PHONE_NAME = "HTC";

	/**
	 * profile State
	 */
	private static final int DEVICE_PROFILE_STATUS_DISCONNECT = 0;
	private static final int DEVICE_PROFILE_STATUS_CONNECTING = 1;
	private static final int DEVICE_PROFILE_STATUS_CONNECTED = 2;
	/**
	 * mirror screen Singleton mode
	 */
	private static MirrorBluetoothControl mMirrorBluetoothControl = null;

	/**
	 * System classes and objects
	 */
	private Context mContext = null;
	private Context mMainMirror = null;
	private Handler mHandlerControl = null;
	private Handler mHandlerService = null;
	private Handler mHandlerActivity = null;
	private Handler mHandlerCalibration = null;
	private Handler mHandlerConnecttion = null;
	private Activity mMirrorActivity = null;
	private Activity mCalibrationActivity = null;
	private Activity mFaqActivity = null;
	private LocalBluetoothAdapter mBluetoothAdapter = null;
	private LocalBluetoothManager mBluetoothManager = null;
	private CachedBluetoothDeviceManager mDeviceManager = null;
	private LocalBluetoothProfileManager mProfileManager = null;
	private CachedBluetoothDevice mCachedBluetoothDevice;
	private boolean turnBlultoothOff = false;
	private boolean BtTurnState = false;
	private IntentFilter mFilter = null;

	private NotificationManager mSppManager, nfManaager;
	private Notification mNotificationSpp;

	/**
	 * connection state profile
	 */
	private int mHfpState = 0, mHidState = 0;

	/**
	 * Bluetooth broadcast
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					final int state = intent.getIntExtra(
							BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					final int previousState = intent
							.getIntExtra(
									BluetoothAdapter.EXTRA_PREVIOUS_STATE,
									BluetoothAdapter.ERROR);
					Log.v(TAG,"action state changed: " + previousState
							+ " ---> " + state);
					/*
					 * BluetoothAdapter.STATE_TURNING_OFF phone is turning off
					 * Bluetooth BluetoothAdapter.STATE_OFF phone is off
					 * Bluetooth BluetoothAdapter.STATE_TURNING_ON phone is
					 * turning on Bluetooth BluetoothAdapter.STATE_ON phone is
					 * on Bluetooth
					 */
					bluetoothState(state);
				} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					// Device scan found
					bluetoothFoundDevices(intent);
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
						.equals(action)) {
					if (mDevicesDialog != null) {
						if (hostDeviceState && hostDevice != null) {
							mDevicesDialog.setTitleName(hostDevice.getName());
						} else {
							// end scan
							mDevicesDialog.setTitleName(context
									.getString(R.string.searching_2way_control));
						}
						if (mDevicesDialog.getProgressBar().getVisibility() == View.VISIBLE) {
							mDevicesDialog.getProgressBar().setVisibility(View.GONE);
						}
					}
				} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
						.equals(action)) {
					bluetoothDevicesBonded(intent);
				} else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
						.equals(action)) {
					int state = intent.getIntExtra(
							BluetoothProfile.EXTRA_STATE,
							BluetoothAdapter.ERROR);
					int prevState = intent.getIntExtra(
							BluetoothProfile.EXTRA_PREVIOUS_STATE,
							BluetoothAdapter.ERROR);
					Log.v(TAG, "HFP Profile Connecting status :" + prevState
							+ " ---> " + state);
					bluetoothProfileStatus("HEADSET",
							state, intent);
				} else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED
						.equals(action)) {
					int state = intent.getIntExtra(
							BluetoothProfile.EXTRA_STATE,
							BluetoothAdapter.ERROR);
					int prevState = intent.getIntExtra(
							BluetoothProfile.EXTRA_PREVIOUS_STATE,
							BluetoothAdapter.ERROR);
					Log.v(TAG, "A2DP Profile Connecting status :" + prevState
							+ " ---> " + state);
					bluetoothProfileStatus("A2DP",
							state, intent);
				} else if ("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED"
						.equals(action)) {
					int state = intent.getIntExtra(
							BluetoothProfile.EXTRA_STATE,
							BluetoothAdapter.ERROR);
					int prevState = intent.getIntExtra(
							BluetoothProfile.EXTRA_PREVIOUS_STATE,
							BluetoothAdapter.ERROR);

					Log.v(TAG, "HID Profile Connecting status :" + prevState
							+ " ---> " + state);
					
					bluetoothProfileStatus("HID",
							state, intent);
				} else if (BluetoothDevice.ACTION_PAIRING_REQUEST
						.equals(action)) {
					// bluetooth pair device
					pairingRequest(intent);
				} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
					carCallAction(intent);
				} else if (BLUETOOTH_DEVICE_UUID.equals(action)) {
					bluetoothDeviceUuids(intent);
				} else if (BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED.equals(action)) {
					int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothAdapter.ERROR);
					int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR);
					Log.v(TAG,"A2DP Profile Playing status :" + prevState + " ---> " + state);
				} else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
					Log.v(TAG, "ACTION_ACL_CONNECTED:");
				} else if(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
					int state = intent.getIntExtra(
							BluetoothAdapter.EXTRA_CONNECTION_STATE,
							BluetoothAdapter.ERROR);
					int prevState = intent.getIntExtra(
							BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE,
							BluetoothAdapter.ERROR);
					Log.v(TAG, "ACTION_CONNECTION_STATE_CHANGED:" + prevState + " ---> " + state);
				}
			}
		}
	};

	// device "HFP" "A2DP" "HID" connection and disconnect data reception
	private String[] deviceStr = new String[2];

	/**
	 * around the set connection has been established to avoid duplication:
	 * HFP、 A2DP、 HID
	 */
	private int hfpConnecting = 0, a2dpConnecting = 0,
			hidConnecting = 0;
	private int hfpConnected = 0, a2dpConnected = 0,
			hidConnected = 0;
	// set after a pair or unpair started from the device list
	private boolean connectError = false;
	// device had no uuids when bonded
	private boolean uuidEmptyOnBond = false;

	/**
	 * transformation has played the device information
	 */
	private List<BluetoothDevice> mDevices;
	private List<String> mListBtAdderss;
	private BluetoothDevice mBluetoothBondedDevice, hostDevice;
	private SmxBluetoothDeviceListAdapter mDeviceListAdapter;

	/**
	 * car machine UI interface
	 */
	private CarMirrorHostDevicesListDialog mDevicesDialog;
	private CarMirrorHostConnectiingAndDisconnecttingDialog mDialog,
			mHostUpairDialog;
	CarMirrorInfoPromptDialog mDeviceNotHidProfile;
	private CarMirrorHostConnectiingAndDisconnecttingDialog mExitMirrorDialog;
	private HostBluettothUpdateDialog mUpdateDialog;
	private CarMirrorHostConnectiingAndDisconnecttingDialog mConnecttingDialog;
	private CarMirrorDisconnectExitDialog mQuitCarMirrorApplication;
	private CarMirrorConnectionFailedDialog connectErrorDialog;

	/**
	 * quit dialog wait button under selected
	 */
	private DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			Log.v(TAG, "click key back");
			return false;
		}
	};
	
	// red flash state of the update warning
	private boolean updating = false;
	
	/**
	 * processing bluetooth update dialog interface key board
	 */
	private DialogInterface.OnKeyListener mKeyListenerUpdate = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			Log.d(TAG, "DialogInterface: " + dialog.getClass());
			// back button is clicked
			if (mHandlerService != null && keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_UP) {
				Log.v(TAG, "cancel update");
				// cancel update
				if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
					mHandlerService.obtainMessage(MirrorModelBluetoothService.MSG_HOST_UPDATE_CANCEL_BACK).sendToTarget();
					getSystemHome();
				}
			}
			return false;
		}
	};

	private String connectFailedString = null;

	// connect failed timeout is pending
	private boolean connectFailed = false;

	// hid connection // 136 //
	private boolean hidConnectCurnnt = false;

	public Handler reStartCalibrationHandler = new Handler();

	/**
	 * A runnable start calibration screen //
	 */
	public Runnable mStartCalibrationRunnable = new Runnable() {
		@Override
		public void run() {
			reStartCalibr++;
			if (getMainMirror() != null) {
				getMainMirror().startActivity(
						new Intent(getMainMirror(),
								CarMirrorCalibrationActivity.class));
			} else {
				Intent mStartCalibration = new Intent();
				mStartCalibration.setClass(mContext,
						CarMirrorCalibrationActivity.class);
				mStartCalibration.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				mContext.startActivity(mStartCalibration);
			}
			if (reStartCalibr >= 3) {
				reStartCalibr = 0;
				// remove runnable
				reStartCalibrationHandler.removeCallbacks(mStartCalibrationRunnable);
			} else {
				reStartCalibrationHandler.postDelayed(mStartCalibrationRunnable, 500);
			}
		}
	};

	private String manufacturer = null;

	// use phone pair upair
	private boolean removeBonddevice = false;

	/**
	 * listener Dialog closed
	 */
	private DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (mBluetoothAdapter != null
					&& mBluetoothAdapter.isDiscovering()) {
				mBluetoothAdapter.cancelDiscovery();
				// close bluetooth device scan
				onClickHidConnecting = false;
				hostDeviceState = false;
				hostUnpair = false;
				if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
					mDevicesDialog.setCancelItemClick(true);
				}
			}
		}
	};
	/**
	 * handler invited listener
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/** update program */
			case R.id.host_bluetooth_update_notice_understand:
				// if bluetooth update dialog is not null and is dialog show
				if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
					// current dialog in BT hint view
					if (mUpdateDialog.getBtNoticeLayout().getVisibility() == View.VISIBLE) {
						// gone bluetooth update hint
						mUpdateDialog.getBtNoticeLayout().setVisibility(View.GONE);
						// judgement tips dialog exists
						if (mUpdateDialog.getBtTipsLayout().getVisibility() == View.GONE) {
							// open direct bluetooth update dialog fault
							// tolerant
							mUpdateDialog.getBtTipsLayout().setVisibility(View.VISIBLE);
							// update the tips
							mUpdateDialog.getUpdateTitleView().setText(R.string.host_bluetooth_update_tips);
							mUpdateDialog.getTipsViewOne().setText(R.string.host_bluetooth_update_tips_info_one);
							mUpdateDialog.getTipsViewTwo().setText(R.string.host_bluetooth_update_tips_info_two);
							// set the image button icon
							mUpdateDialog.getStartUpdate().setCarMirrorImageView(R.drawable.tick_ok, true);
							mUpdateDialog.getStartUpdate().setCarMirrorTextView(R.string.ok);
							mUpdateDialog.getStartUpdate().setOnClickListener(mListener);
						}
					}
					// start push update
					if (mMirrorBluetoothControl.getHandlerService() != null) {
						mMirrorBluetoothControl.getHandlerService().obtainMessage(MirrorModelBluetoothService.MSG_HOST_UPDATE, 0, 0).sendToTarget();
					}
				}
				break;
			/** btUpdate Cancel */
			case R.id.host_bluetooth_update_cancel:
				if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
					mUpdateDialog.dismiss();
					if (getHandlerService() != null) {
						getHandlerService().obtainMessage(MirrorModelBluetoothService.MSG_HOST_UPDATE_CANCEL).sendToTarget();
					}
				}
				break;
			/** the begin update */
			case R.id.host_bluetooth_update_ok:
				if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
					if (mUpdateDialog.getBtUpdateLayout().getVisibility() == View.VISIBLE) {
						// gone
						mUpdateDialog.getBtUpdateLayout().setVisibility(View.GONE);
						// judgement tips dialog exists
						if (mUpdateDialog.getBtNoticeLayout().getVisibility() == View.GONE) {
							// open direct bluetooth update dialog fault
							// tolerant
							mUpdateDialog.getBtNoticeLayout().setVisibility(View.VISIBLE);
							// update the notice
							mUpdateDialog.getUpdateTitleView().setText(R.string.host_bluetooth_update_notice);
							mUpdateDialog.getNoticeViewRed().setText(R.string.host_bluetooth_update_notice_info_red);
							mUpdateDialog.getNoticeViewOne().setText(R.string.host_bluetooth_update_notice_info_one);
							mUpdateDialog.getNoticeViewTwo().setText(R.string.host_bluetooth_update_notice_info_two);
							mUpdateDialog.getNoticeViewThree().setText(R.string.host_bluetooth_update_notice_info_three);
							mUpdateDialog.getNoticeViewFour().setText(R.string.host_bluetooth_update_notice_info_four);
							
							mUpdateDialog.getUnderStand().setText(R.string.bluetooth_update_understand);
							// bluetooth update setting dismiss listener
							mUpdateDialog.getUnderStand().setOnClickListener(mListener);
						}
					}
				}
				break;
			/** start update program */
			case R.id.host_bluetooth_update_tips_ok:
				// if bluetooth update dialog is not null and is dialog show
				if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
					// gone
					mUpdateDialog.dismiss();
					// start push update
					if (mMirrorBluetoothControl.getHandlerService() != null) {
						mMirrorBluetoothControl.getHandlerService().obtainMessage(MirrorModelBluetoothService.MSG_HOST_UPDATE, 1, 0).sendToTarget();
					}
				}
				break;
			case R.id.BT_Device_class_icon:
				hostDeviceStatus(v);
				break;
			/** upair host device and cancel devices */
			case R.id.host_device_unpair_cancel_linearLayout:
				hostDeviceUnpair();
				break;
			/** connect host device */
			case R.id.host_device_connect_linearLayout:
				Log.v(TAG, "connect");
				if (hostDevice != null) {
					connectToHost(hostDevice);
				}
				break;
			/** sweep any box hide */
			case R.id.carmirror_Host_devices_cancel:
				if (mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.stopScanning();
				}
				Log.v(TAG, "bluetooth scan");
				if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
					mDevicesDialog.dismiss();
					mDevicesDialog = null;
					mHandlerControl.removeMessages(MSG_BLUETOOTH_CONNECTING_FAILED);
					mHandlerControl.removeMessages(MSG_CANSEL_DEVICE_DIALOG);
				}
				break;
			/** Connection failed this is secondary */
			case R.id.carmirror_Host_devices_connection_failed_ok_two:
				if (MirrorSharePre.getBluetoothMacNumder() == 2) {
					// display connections successfully failed to show upair and cancel the two screen keys
					if (connectErrorDialog.getUnpairLayout().getVisibility() == View.GONE 
							&& connectErrorDialog.getConnectTitleView().getVisibility() == View.VISIBLE) {
						// close connection the failed heads
						connectErrorDialog.getConnectTitleView().setVisibility(View.GONE);
						if (connectErrorDialog.getConnectionTwoLayout().getVisibility() == View.VISIBLE) {
							connectErrorDialog.getConnectionTwoLayout().setVisibility(View.GONE);
							connectErrorDialog.getUnpairLayout().setVisibility(View.VISIBLE);
						}
						// display unpairable dialog
						connectErrorDialog.getMtitleUnpairView().setVisibility(View.VISIBLE);
						// open upair and cancel screen the button
						connectErrorDialog.getUnpairButton().setCarMirrorImageView(R.drawable.cross_cancel, true);
						connectErrorDialog.getUnpairButton().setCarMirrorTextView(R.string.cancel);
						//get current bonded devices name
						if (mBluetoothBondedDevice != null) {
							connectErrorDialog.getMtitleUnpairView().setText(
									mBluetoothBondedDevice.getName());
						} else if (mCachedBluetoothDevice != null) {
							connectErrorDialog.getMtitleUnpairView().setText(
									mCachedBluetoothDevice.getName());
						}
						// set Upair
						connectErrorDialog.getUnpairView().setText(
								R.string.device_unpair);
					}
				} else {
					if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
						connectErrorDialog.dismiss();
					}
				}
				break;
			/** connect failed upair dialog */
			case R.id.carmirror_Host_devices_connection_failed_ok_one:
				if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
					connectErrorDialog.dismiss();
				}
				break;
			/**host devices upair */
			case R.id.carmirror_Host_device_upair_button:
				if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
					connectErrorDialog.dismiss();
					Log.v(TAG,"bluetooth device:"
									+ mBluetoothBondedDevice
									+ "host device:"
									+ mCachedBluetoothDevice);
					String btaddress = MirrorSharePre.getBluetoothMac();
					Log.v(TAG, "devcie mac: " + btaddress);
					if (btaddress != null) {
						BluetoothDevice unpairDevice = mBluetoothAdapter.getBluetoothDevice(btaddress);
						// display upair dialog
						hostUpairDevice(unpairDevice);
						mHandlerControl.sendMessageDelayed(
								mHandlerControl.obtainMessage(MSG_BLUETOOTH_UNPAIR_DEVICE_CANCEL, unpairDevice),1000);
					}
				}
				break;
			/** host devices cancel*/
			case R.id.carmirror_Host_device_upair_cancel:
				if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
					connectErrorDialog.dismiss();
				}
				break;
			/** if pair failed ok*/
			case R.id.carmirror_Host_device_pair_failed_ok:
				if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
					connectErrorDialog.dismiss();
				}
				break;
			/** screen calibration button consisting of */
			case R.id.carmirror_check_button_ok:
				//if phone HID connected
				if (MirrorSharePre.getConnectionSuccessful()) {
					carMirrorConnected = true;
					// exit mirror dialog
					mHandlerControl.sendMessageDelayed(mHandlerControl.obtainMessage(
							MSG_EXIT_MIRROR_APPLICATION, false), 100);
					// if hdmi connection
					if (MirrorSharePre.getHdmiStatus()) {
						// disconnect hid profile
						mHandlerControl.obtainMessage(MSG_BLUETOOTH_PROFILE_DISCONNECT).sendToTarget();
					} else {
						// disconnect spp profile
						mHandlerService
								.obtainMessage(MSG_BLUETOOTH_CONNECTED_PROFILE,false).sendToTarget();
					}
					// phone bluetooth off
					if (BtTurnState) {
						// disconnect profiles bluetooth off
						mHandlerControl.sendEmptyMessageDelayed(
								MSG_BLUETOOTH_TURN_OFF, 500);
						// exit dialog
						mHandlerControl.sendMessageDelayed(mHandlerControl.obtainMessage(
								MSG_EXIT_MIRROR_APPLICATION, true), 9000);
					} else {
						// disconnect exit mirror dialog
						mHandlerControl.sendMessageDelayed(mHandlerControl.obtainMessage(
								MSG_EXIT_MIRROR_APPLICATION, true), 3500);
					}
					if (mQuitCarMirrorApplication != null
							&& mQuitCarMirrorApplication.isShowing()) {
						mQuitCarMirrorApplication.dismiss();
						mQuitCarMirrorApplication = null;
					}
				} else {
					// disconnect exit mirror dialog
					mHandlerControl.sendMessageDelayed(mHandlerControl.obtainMessage(
							MSG_EXIT_MIRROR_APPLICATION, false), 500);
					// BT is close off the phone, dismiss bluetooth off
					if (BtTurnState) {
						// disconnect profiles bluetooth off
						mHandlerControl.sendEmptyMessageDelayed(MSG_BLUETOOTH_TURN_OFF, 500);
					} else {
						// disconnect exit mirror dialog
						mHandlerControl.sendMessageDelayed(mHandlerControl.obtainMessage(
								MSG_EXIT_MIRROR_APPLICATION, true), 3500);
					}
				}
				break;
			/** Exit the Mirror cancel button */
			case R.id.carmirror_check_button_cancel:
				if (mQuitCarMirrorApplication != null
						&& mQuitCarMirrorApplication.isShowing()) {
					mQuitCarMirrorApplication.dismiss();
					mQuitCarMirrorApplication = null;
					if (mCalibrationActivity != null) {
						// Close calibration activity
						getCalibrationActivity().finish();
					}
					if (getMainMirror() != null) {
						// Close mirror activity
						((Activity) mMainMirror).finish();
					}
				}
				break;
			/** open device */
			case R.id.carmirror_check_button:
				Log.v(TAG,"cancel");
				connectFailed = false;
				if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
					// mirror did not connect successfully close the pop-up window
					connectErrorDialog.dismiss();
					connectErrorDialog = null;
					error = false;
					MirrorModelBluetoothService.sppProfileConneted = false;
				} else if (mDeviceNotHidProfile != null
						&& mDeviceNotHidProfile.isShowing()) {
					mDeviceNotHidProfile.dismiss();
					mDeviceNotHidProfile = null;
				}
				break;
			default:
				break;
			}
		}
	};

	// upair boolean status
	private boolean hostUnpair = false;

	// state device unpair or connect
	private boolean hostDeviceState = false;

	// return status
	private boolean connectState = false;

	// if click item HID bool connect to HID config
	private boolean onClickHidConnecting = false;

	/**
	 * BT the device to click the connected box click get address bluetooth object
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			if (mDevices.size() != 0) {
				BluetoothDevice device = mDevices.get(position);
				SmxBluetoothDevicesItem sDevicesItem = (SmxBluetoothDevicesItem) view.getTag();
				String profileState = mDeviceListAdapter.getProfileState();
				connectFailedString = device.getName();
				Log.v(TAG,"profile state: " + profileState
						+ " profile stata: "
								+ sDevicesItem.getmDevicePairStatus().getText());
				deviceStr[0] = device.getAddress();
				// cancel prompts equipment
				bluetoothConnectingProfile(device, false);
				// upair true
				unpair_state = false;
				// if the current profile status
				if (profileState != null) {
					if (profileState.equals(deviceStr[1])) {
						if (profileState.equals(mContext.getString(R.string.not_pair))) {
							Log.v(TAG, "<onclick>");
						} else {
							return;
						}
					}
				}
				if (device.getBondState() == BluetoothDevice.BOND_NONE) {
					connectError = true;
					Log.v(TAG,"ItemClick: " + device.getAddress()
														+ "CachedBluetoothDevice:"
														+ mCachedBluetoothDevice.getDevice());
					deviceStr[1] = mContext.getString(R.string.pairing);
					// pair device
					if (!mCachedBluetoothDevice.startPairing()) {
						mDevicesDialog.setCancelItemClick(false);
						mHandlerControl.obtainMessage(MSG_CANSEL_DEVICE_DIALOG).sendToTarget();

						Message message = mHandlerControl.obtainMessage(MSG_BLUETOOTH_PAIR_FAILED,
								device.getName());
						mHandlerControl.sendMessageDelayed(message, 500);
						Log.v(TAG, "failed pair");
						return;
					}
				} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					Log.v(TAG, "connect device: [" + device.getAddress() + "]");
					// HID file get
					LocalBluetoothProfileManager bluetoothProfileManager = mBluetoothManager
							.getProfileManager();
					if (bluetoothProfileManager != null) {
						// HID files exist
						HidProfile mHidProfile = mProfileManager.getHidProfile();
						if (mHidProfile != null) {
							// HID get profile connection priority condition
							int priority = mHidProfile.getPreferred(device);
							Log.v(TAG, "HID Profile Priority is numdler:[" + priority + "]");
							// HID connection priority
							if (priority == BluetoothProfile.CONNECTION_POLICY_FORBIDDEN) {
								// cut off display device connection dialog prompt
								if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
									// display device connection failed dialog
									mirrorBluetoothConnectFailed(device, false, 500);
								}
								return;
							}
						} else {
							Log.e(TAG,"HIDProfile is null");
						}
					}
					mDevicesDialog.setCancelItemClick(false);
					connectToHost(device);
				}
				connectState = true;
				if (!connectFailed) {
					// display failure connection failed dialog interface
					connectFailed = true;
					// 25 seconds
					mHandlerControl.sendEmptyMessageDelayed(MSG_BLUETOOTH_CONNECTING_FAILED, 25000);
				}
				// transmitted device profile connection status
				sendBluetoothProfilesStatus(1, 0, deviceStr);
				// discovery close device
				if (mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.stopScanning();
				}
			}
		}
	};

	// upair true
	private boolean unpair_state = false;

	/**
	 * BT the device in the list continued to press occurred. Used to cancel the pairing, and to display the current state of the device profile.
	 * cancellation of target is bonded Objects
	 */
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			Log.v(TAG, "onItemLongClick");
			// cropping click device
			BluetoothDevice device = mDevices.get(position);
			deviceStr[0] = device.getAddress();
			// cancel prompts device
			bluetoothConnectingProfile(device, false);
			// unpair the device
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				// set the current button visible
				mDevicesDialog.setCancelItemClick(false);
				Log.v(TAG, "unpair");
				connectError = true;
				unpair_state = mCachedBluetoothDevice.unpair();
				deviceStr[1] = mContext.getString(R.string.not_pair);
			} else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
				deviceStr[1] = mContext.getString(R.string.not_pair);
			}
			// status not connected is not connected the device is transmitted
			sendBluetoothProfilesStatus(1, 2, deviceStr);
			return true;
		}
	};

	/**
	 * initialize the mirror screen class instance
	 * 
	 * @param context
	 *            sets the current application Context
	 * @param service
	 *            the Service layer Handler pass mirror screen class
	 * @param handleractivity
	 *            the activity layer Handler pass mirror screen class
	 */
	private MirrorBluetoothControl(Context context, Handler service,
			Handler handleractivity) {
		if (context != null) {
			mContext = context;
		}
		if (service != null) {
			mHandlerService = service;
		}
		if (handleractivity != null) {
			mHandlerActivity = handleractivity;
		}
		initHanlder();
		setIntentFilter();
		initBluetoothDevice();
		// setting auto adjust screen brightness mode is set
		getScreenBrightnessMode(true);
		if (mContext != null) {
			MirrorSharePre.initSharePre(mContext);
		}

		initBluetoothState();

		Log.v(TAG, "Initialize instance");
	}

	/**
	 * turn the phone bluetooth on when it is off
	 */
	private void initBluetoothState() {
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				// if bluetooth turn off start bluetooth
				if (MirrorSharePre
						.getHdmiStatus()) {
					// set the phone open bluetooth
					if (mBluetoothAdapter.enable()) {
						turnBlultoothOff = true;
						BtTurnState = true;
						MirrorSharePre.savePhoneBluetoothStatus(true);
					}
					// display turn on bluetooth
					TurningBluetooth();
				}
			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				// app is abnormal closed the phone shut off to horizontal screen display
				if (MirrorSharePre
						.getScreenLandscape()) {
					// phone screen horizontal screen cancel
					changedOrientation(Orientation.LANDSCAPE);
				}
			}
		}
	}
	
	/**
	 * singleton instance initialize method
	 * 
	 * @param context
	 *            sets the Context
	 * @param handlerService
	 *            the Service layer Handler
	 * @param handleractivity
	 *            the activity layer Handler
	 */
	public synchronized static MirrorBluetoothControl getMirrorBluetoothControl(
			Context context, Handler handlerService, Handler handleractivity) {
		if (mMirrorBluetoothControl == null) {
			mMirrorBluetoothControl = new MirrorBluetoothControl(context,
					handlerService, handleractivity);
		} else {
			if (context != null) {
				mMirrorBluetoothControl.setContext(context);
			}
			if (handleractivity != null) {
				mMirrorBluetoothControl.setHandlerActivity(handleractivity);
			}
			if (handlerService != null) {
				mMirrorBluetoothControl.setHandlerService(handlerService);
			}
		}
		return mMirrorBluetoothControl;
	}

	/**
	 * initial device bonded (paired)
	 */
	private void initBluetoothDevice() {
		if (mContext != null) {
			mBluetoothManager = LocalBluetoothManager
					.getInstance(mContext);
			if (mBluetoothManager != null) {
				mBluetoothAdapter = mBluetoothManager
						.getBluetoothAdapter();
				mDeviceManager = mBluetoothManager
						.getCachedDeviceManager();
				mProfileManager = mBluetoothManager
						.getProfileManager();
			}
			mDevices = new ArrayList<BluetoothDevice>();
			mListBtAdderss = new ArrayList<String>();
			mDeviceListAdapter = new SmxBluetoothDeviceListAdapter(mContext,
					mDevices, R.layout.bluetooth_device_list_items, mListener);
		}
	}

	/**
	 * start bluetooth
	 */
	private void startBluetooth() {
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				Log.v(TAG, "start  on bluetooth");
				if (MirrorSharePre
						.getHdmiStatus()) {
					// display connection HDMI Dialog
					mHandlerControl.obtainMessage(
							MSG_BLUETOOTH_TURN_STATE).sendToTarget();
				}
				MirrorSharePre.savePhoneBluetoothStatus(false);
			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				Log.v(TAG, "start off bluetooth");
				// start the phone bluetooth
				if (mBluetoothAdapter.enable()) {
					BtTurnState = true;
					// running spinning circle dialog
					TurningBluetooth();
					MirrorSharePre.savePhoneBluetoothStatus(true);
				}
			}
		} else {
			Log.v(TAG, "mBluetoothAdapter is null");
		}
	}

	/**
	 * list bonded phone devices, because the phone
	 * along with the general bonded all peripherals to filter<br>
	 * to filter out similar mirror screen Bluetooth device<br>
	 * return true if the saved mirror device is bonded
	 */
	private boolean getBluetoothBondedDevices() {
		if (mBluetoothAdapter != null) {
			Set<BluetoothDevice> devices = mBluetoothAdapter
					.getBondedDevices();
			if (devices != null && devices.size() > 0) {
				Log.v(TAG, "devices numdler: " + devices.size());
				for (BluetoothDevice bluetoothDevice : devices) {
					if (bluetoothDevice.getAddress().startsWith(
							SMX_BLUETOOTH_ADDRESS_START)) {
						addDevice(bluetoothDevice);
						if (MirrorSharePre.getBluetothAddress() != null) {
							if (MirrorSharePre.getBluetothAddress().equals(
									bluetoothDevice.getAddress())) {
								mBluetoothBondedDevice = bluetoothDevice;
								return true;
							}
						} else {
							if (devices.size() == 1) {
								mBluetoothBondedDevice = bluetoothDevice;
								return false;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * intentFilter registered broadcast monitor
	 */
	private void setIntentFilter() {
		if (mContext != null) {
			mFilter = new IntentFilter();
			mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			mFilter.addAction(BluetoothDevice.ACTION_FOUND);
			mFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
			mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			mFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			mFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			mFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
			mFilter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
			mFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
			mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			mFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
			mFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			mFilter.addAction(BLUETOOTH_DEVICE_UUID);
			mContext.registerReceiver(mReceiver, mFilter);
		}
	}

	/**
	 * phone outgoing call state
	 * 
	 * @param intent
	 */
	private void carCallAction(Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String number = intent
				.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

		String off = intent.getStringExtra(TelephonyManager.EXTRA_STATE_OFFHOOK);
		String idle = intent
				.getStringExtra(TelephonyManager.EXTRA_STATE_IDLE);
		String rang = intent
				.getStringExtra(TelephonyManager.EXTRA_STATE_RINGING);
		Log.v(TAG, "out call: " + state + " number: " + number + " offhook: "
				+ off + " idle: " + idle + " ringring: " + rang);
	}

	/**
	 * received device UUIDs; connect the profiles if the device had none when bonded
	 * 
	 * @param intent
	 */
	private void bluetoothDeviceUuids(Intent intent) {
		BluetoothDevice device = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		Parcelable[] uuid = intent
				.getParcelableArrayExtra(DEVICE_EXTRA_UUID);
		Log.v(TAG, "blutooth device: " + device.getAddress());
		if (uuid != null) {
			Log.v(TAG, "<--device unid not is null-->");
			// use phone Settings menu open connection, not connection operation
			if (uuidEmptyOnBond && !MirrorSharePre.getPhoneManufacturer().equals(HTC_PHONE_NAME)) {
				if (!MirrorSharePre.getBtHidConnectState()) {
					Log.e(TAG, "UUID connection profile");
					// connection bluetooth profiles
					bluetoothProfilesConnect(device, uuid);
				}
			}
		}
	}

	/** 
	 * process bluetooth input automatic password listener
	 * 
	 * @param intent
	 */
	private void pairingRequest(Intent intent) {
		BluetoothDevice device = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
				BluetoothDevice.ERROR);
		Log.v(TAG, "bluetooth pair device: " + device.getAddress()
				+ " PAIRING_VARIANT:" + variant);
		// only the module the user chose in the device list gets the PIN and the confirmation
		if (device.getAddress().startsWith(SMX_BLUETOOTH_ADDRESS_START) && mCachedBluetoothDevice != null
				&& device.equals(mCachedBluetoothDevice.getDevice())) {
			if (!MirrorSharePre.getConnectionSuccessful()) {
				// input pass
				device.setPin(BluetoothDevice.convertPinToBytes(PAIR_PIN));
				Log.e(TAG, "trust:"
						+ " alis: " + device.getAlias());
				// HTC device does not auto-enter password
				if (MirrorSharePre.getPhoneManufacturer().equals(HTC_PHONE_NAME)) {
					Log.e(TAG, "HTC phone");
				// open other automatic enter screen password
				} else {
					Log.e(TAG, "other phone");
					if (isLgOrHuaweiPhone()) {
						device.fetchUuidsWithSdp();
					} 
					device.setPairingConfirmation(true);
				}
			}
		}
	}

	/**
	 * monitor BT profile states HFP A2DP HID and hand the changes to each profile specific condition
	 * 
	 * @param profile
	 *            bluetooth profile name
	 * @param state
	 *            connecting states
	 * @param intent
	 */
	private void bluetoothProfileStatus(String profile, int state, Intent intent) {
		BluetoothDevice device = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		// HID bluetooth status
		if (device != null) {
			deviceStr[0] = device.getAddress();
		}
		switch (state) {
			/** device connecting 1 */
		case BluetoothProfile.STATE_CONNECTING:
			deviceProfileConnecting(device, profile, state);
			break;
			/** device connected 2 */
		case BluetoothProfile.STATE_CONNECTED:
			deviceProfileConnected(device, profile, state);
			break;
		case BluetoothProfile.STATE_DISCONNECTING:
			break;
			/** device disconnect for 0 */
		case BluetoothProfile.STATE_DISCONNECTED:
			mHfpState = BluetoothProfile.STATE_DISCONNECTED;
			mHidState = BluetoothProfile.STATE_DISCONNECTED;
			if (profile.equals("HID")) {
				Log.w(TAG, "hid profile disconnect:[" + profile + "]");
				// click is connecting
				if (onClickHidConnecting) {
					// navigate quick g hid connection of the dialog is showing
					if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
						// receive broadcast device disconnection
						mHandlerControl.removeMessages(MSG_BLUETOOTH_CONNECTING_FAILED);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * profile connecting state while bluetooth was turned on by the app
	 * @param device  the bluetooth devices
	 * @param profile  bluetooth profile
	 * @param state  connecting
	 */
	private void deviceProfileConnecting(BluetoothDevice device, String profile, int state) {
		if (BtTurnState) {
			if (profile.equals("HEADSET")) {
				Log.v(TAG,"Bluetooth turn status: <" + BtTurnState
						+ "> HFP profile: <" + state + ">");
				hfpConnecting = state;
				bluetoothConnectSppProfile(device, profile, state, false);
			} else if (profile.equals("A2DP")) {
				Log.v(TAG,"Bluetooth turn status: <" + BtTurnState
						+ "> A2DP profile: <" + state + ">");
				a2dpConnecting = state;
				bluetoothConnectSppProfile(device, profile, state, false);
			} else if (profile.equals("HID")) {
				Log.v(TAG,"Bluetooth turn status: <" + BtTurnState
						+ "> hid profile: <" + state + ">");
				bluetoothConnectSppProfile(device, profile, state, false);
				hidConnecting = state;
			}
		}
	}

	/**
	 * LG/HUAWEI phones or phone SDK 17 and above
	 *
	 * @return true if spp is connected directly
	 */
	private boolean getotherToAndroidSdkVersion17() {
		if (isLgOrHuaweiPhone()) {
			return true;
		} else if (MirrorSharePre.getAndroidSdkNumder() >= ANDROID_SDK_VERSION) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * connect spp after HFP / A2DP profile connection<br>
	 *
	 * @param device
	 *            from the phone Bluetooth device adress
	 * @param profile
	 *            profile interface
	 * @param state
	 *            profile connected state
	 * @param connected
	 *            true for the connected state, false for the connecting state
	 */
	private void bluetoothConnectSppProfile(BluetoothDevice device,String profile, int state, boolean connected) {
		// was Bt phone connection profile
		if (connected) {
			if (state == BluetoothProfile.STATE_CONNECTED) {
				// display connection HFP profiles
				if (profile.equals("HEADSET")) {
					// connection spp
					if (a2dpConnected == BluetoothProfile.STATE_CONNECTED) {
						Log.d(TAG, "a2dp is profile connected");
					} else {
						Log.d(TAG," a2dp is not profile connected is hfp");
						if (getotherToAndroidSdkVersion17()) {
							Log.v(TAG,MirrorSharePre.getModleBluetoothSppStatus()
											+ " spp connecting: "
											+ MirrorModelBluetoothService.SPP_CONNECTING_STATUS);
							// A2DP not connected and not connected SPP to connect
							if (a2dpConnecting == BluetoothProfile.STATE_DISCONNECTED 
									&& MirrorSharePre.getHdmiStatus() 
									&& !MirrorSharePre.getModleBluetoothSppStatus() 
									&& !MirrorModelBluetoothService.SPP_CONNECTING_STATUS) {
								bluetoothModleConnectspp(device, 2000);
							}
						}
					}
				// display connection A2DP profile
				} else if (profile.equals("A2DP")) {
					if (hfpConnected == BluetoothProfile.STATE_CONNECTED) {
						Log.d(TAG, "hfp is profile connected");
						if (getotherToAndroidSdkVersion17()) {
							if (MirrorSharePre.getHdmiStatus() 
									&& !MirrorSharePre.getModleBluetoothSppStatus() 
									&& !MirrorModelBluetoothService.SPP_CONNECTING_STATUS) {
								bluetoothModleConnectspp(device, 2000);
							}
						}
					} else {
						Log.d(TAG, "hfp is not profile connected is a2dp");
					}
				}
			}
		}else {
			if (state == BluetoothProfile.STATE_CONNECTING) {
				// display connection profiles
				if (profile.equals("HEADSET")) {
					if (a2dpConnecting == BluetoothProfile.STATE_CONNECTING) {
						Log.d(TAG, "a2dp is profile connecting");
					} else {
						Log.d(TAG,"a2dp is not profile connecting is hfp");
						if (MirrorSharePre.getPhoneManufacturerState()) {
							mHandlerService.removeMessages(MSG_BLUETOOTH_FOUND_DEVICE,device);
						}
					}
					// phone A2DP bluetooth connection
				} else if (profile.equals("A2DP")) {
					// connection spp
					if (hfpConnecting == BluetoothProfile.STATE_CONNECTING) {
						Log.d(TAG, "hfp is  profile connecting");
					} else {
						Log.d(TAG, "hfp is not  profile connecting is a2dp");
					}
					// HID connecting spp connection phone connection calibration
				} else if (profile.equals("HID")) {
					Log.d(TAG, "hid is  profile connecting");
					if (getotherToAndroidSdkVersion17()) {
						// cancel the pending profile connection
						mHandlerControl.removeMessages(MSG_BLUETOOTH_TURN_OFF_CONNECTTION);
					}
				}
			}
		}
	}

	/**
	 * profile connected state, updates the shown profile status
	 *<br>
	 * @param device
	 * @param profile
	 * @param state
	 */
	private void deviceProfileConnected(BluetoothDevice device,String profile, int state) {
		if (profile.equals("HEADSET")) {
			Log.d(TAG, "HFP connected profile: " + state);
			mHfpState = state;
			hfpConnected = state;
			if (mHidState == BluetoothProfile.STATE_CONNECTED) {
				deviceStr[1] = CONNECT_HFP_HID;
			} else {
				deviceStr[1] = CONNECT_HFP;
			}
			bluetoothConnectSppProfile(device, profile, state,true);
		} else if (profile.equals("A2DP")) {
			a2dpConnected = state;
			Log.d(TAG, "A2DP connected profile: " + state);
			bluetoothConnectSppProfile(device, profile, state,true);
		} else if (profile.equals("HID")) {
			mHidState = state;
			hidConnected = state;
			connectedHid = true;
			Log.d(TAG, "hid connected profile: " + state);
			if (mHfpState == BluetoothProfile.STATE_CONNECTED) {
				deviceStr[1] = CONNECT_HFP_HID;
			} else {
				deviceStr[1] = CONNECT_HID;
			}
		}
		sendBluetoothProfilesStatus(1, 0, deviceStr);
	}

	/**
	 * Handler send bluetooth device profile connection status
	 */
	private void sendBluetoothProfilesStatus(int arg1, int arg2,
			String[] deviceStatus) {
		if (mDevicesDialog != null) {
			if (mDevicesDialog.isShowing()) {
				mHandlerControl.obtainMessage(
						MSG_BLUETOOTH_PROFILE_CONNECT_STATUS, arg1, arg2,
						deviceStatus).sendToTarget();
			}
		}
	}

	/**
	 * handle bond state changes of a device
	 *
	 * @param intent
	 */
	private void bluetoothDevicesBonded(Intent intent) {
		BluetoothDevice device = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
				BluetoothDevice.ERROR);
		int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
		int reson = intent.getIntExtra(BluetoothDevice.EXTRA_REASON,BluetoothDevice.ERROR);
		Log.v(TAG,"now bond state: ["+ state + "] old bond state: [" + previous +"]reson:["+reson+"]");
		deviceStr[0] = device.getAddress();
		switch (state) {
		case BluetoothDevice.ERROR:
			Log.d(TAG, "bluetooth device error:<" + device.getAddress() + ">");
			break;
		case BluetoothDevice.BOND_NONE:
			Log.v(TAG, "bluetooth device upair<" + device.getAddress() + ">");
			blutoothBondNone(device);
			hostDeviceState = false;
			if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
				mDevicesDialog.setCancelItemClick(true);
			}
			if (mHostUpairDialog != null && mHostUpairDialog.isShowing()) {
				mHandlerControl
						.obtainMessage(MSG_BLUETOOTH_HOST_UNPAIR_DEVICE, 0, 0,
								true).sendToTarget();
				mHandlerControl.sendMessageDelayed(mHandlerControl
						.obtainMessage(MSG_BLUETOOTH_HOST_UNPAIR_DEVICE, false),
						2500);
			}
			if (state == BluetoothDevice.BOND_NONE) {
				if (previous == BluetoothDevice.BOND_BONDING) {
					if (mDevicesDialog != null 
							&& mDevicesDialog.isShowing()) {
						mDevicesDialog.dismiss();
					}
				}
			}
			break;
		case BluetoothDevice.BOND_BONDED:
			bluetoothBonedConnect(device);
			break;
		default:
			break;
		}
	}

	/**
	 * bonded bluetooth connection
	 * 
	 * @param device
	 *            Bonded for connection Bluetooth Bt devices
	 */
	private void bluetoothBonedConnect(BluetoothDevice device) {
		Log.v(TAG, "app bluetooth conecting: " + connectState);
		// get UUID
		ParcelUuid[] uuid = device.getUuids();
		if (uuid == null) {
			uuidEmptyOnBond = true;
			Log.e(TAG, "<--conect use uuid-->");
		} else {
			Log.e(TAG, "<--bluetooth connect profile-->");
			// non-HTC phones connect the profiles here
			if (!MirrorSharePre.getPhoneManufacturer().equals(HTC_PHONE_NAME)) {
				mDeviceManager.onUuidChanged(device);
				if (connectState) {
					// connection bluetooth profiles
					bluetoothProfilesConnect(device, uuid);
				}
			}
		}
	}

	/**
	 * connect the device profiles if the device supports HID
	 * 
	 * @param device
	 *            bonded objects will need to connect
	 * @param uuid
	 */
	private void bluetoothProfilesConnect(BluetoothDevice device,
			Parcelable[] uuid) {
		// Judge HID on file
		if (getBluetoothDeviceHidUuid(uuid)) {
			// sets the device to connect to
			deviceStr[1] = mContext.getString(R.string.connecting);
			// transmitted device profile connection status
			sendBluetoothProfilesStatus(1, 0, deviceStr);
			// get cached bluetooth device
			mCachedBluetoothDevice = mDeviceManager.findDevice(device);
			if (mCachedBluetoothDevice == null) {
				mCachedBluetoothDevice = mDeviceManager.addDevice(mBluetoothAdapter,
						mProfileManager, device);
			}
			// HTC phone connection screen (bluetooth device)
			if (MirrorSharePre.getPhoneManufacturer().equals(HTC_PHONE_NAME)) {
				for (LocalBluetoothProfile profile : mCachedBluetoothDevice
						.getConnectableProfiles()) {
					Log.v(TAG, "connect profile:" + profile);
					if (profile.toString().equals("HEADSET")) {
						mHandlerControl
								.sendMessageDelayed(mHandlerControl.obtainMessage(
										MSG_HTC_PHONE_BLUETOOTH_CONNECT, 1, 0, profile),5000);
					} else if (profile.toString().equals("HID")) {
						mHandlerControl.sendMessageDelayed(mHandlerControl.obtainMessage(
										MSG_HTC_PHONE_BLUETOOTH_CONNECT, 2, 0,profile),9000);
					}
				}
			} else {
				// connect all profiles
				mCachedBluetoothDevice.connect(false);
			}
		} else {
			mHandlerControl.obtainMessage(MSG_CANSEL_DEVICE_DIALOG)
					.sendToTarget();
		}
	}

	/**
	 * format a string resource with the given argument
	 * 
	 * @param infoString
	 * @param newLiangth
	 */
	private String addLengthString(int infoString, String newLiangth) {
		Resources resource = mContext.getResources();
		return resource.getString(infoString, newLiangth);
	}

	/**
	 * display this is not HID equipment dialog
	 * 
	 * @param devcice
	 */
	private void deviceNotHidProfile(String devcice, String notHid) {
		mDeviceNotHidProfile = new CarMirrorInfoPromptDialog(mContext);
		mDeviceNotHidProfile.setCarMirrorTitleName(R.string.two_way_control);
		mDeviceNotHidProfile.setInfoNameString(notHid);
		mDeviceNotHidProfile.setCheckButtonVisibility(View.VISIBLE);
		mDeviceNotHidProfile.setCarMirrorClickListener(mListener);
		mDeviceNotHidProfile.setCanceledOnTouchOutside(false);
		mDeviceNotHidProfile.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDeviceNotHidProfile.show();
	}

	/**
	 * check whether the UUID list contains the HID UUID
	 * 
	 * @return
	 */
	private boolean getBluetoothDeviceHidUuid(Parcelable[] uuid) {
		for (Parcelable parcelableUuid : uuid) {
			if (parcelableUuid.toString().equals(
					MODLE_BLUETOOTH_DEVICE_HID_UUID)) {
				Log.v(TAG, "device hid uuid: " + parcelableUuid.toString());
				return true;
			}
		}
		return false;
	}

	/**
	 * bluetooth connected bonded none
	 */
	private void blutoothBondNone(BluetoothDevice device) {
		connectState = false;
		hostDeviceState = false;
		if (MirrorSharePre.getBluetothAddress() != null) {
			if (MirrorSharePre.getBluetothAddress().equals(
					device.getAddress())) {
				Log.v(TAG,"connected bluetooth bond none device: " + device.getAddress());
				deviceStr[0] = device.getAddress();
				deviceStr[1] = mContext.getString(R.string.not_pair);
				sendBluetoothProfilesStatus(1, 0, deviceStr);
				// delete the phone push is recorded address file
				MirrorSharePre.saveBluetothAddress(null);
				if (mMirrorBluetoothControl.getHandlerCalibration() != null) {
					mMirrorBluetoothControl
							.getHandlerCalibration()
							.obtainMessage(CarMirrorCalibrationActivity.MIRROR_CLOSE_CALIBRATION_FINISH)
							.sendToTarget();
				}
				// SPP maintain connections connection HID back to reconnect the profile
				if (MirrorModelBluetoothService.sppProfileConneted
						&& !MirrorSharePre
								.getBtHidConnectState()) {
					mHandlerService
							.obtainMessage(MirrorModelBluetoothService.MSG_DISCONNECT)
							.sendToTarget();
				}
			}
		} else {
			if (connectError) {
				connectError = false;
				Log.v(TAG, "connect Error");
				deviceStr[0] = device.getAddress();
				deviceStr[1] = mContext.getString(R.string.pair);
				sendBluetoothProfilesStatus(1, 0, deviceStr);
			}
		}
		if (unpair_state) {
			mDeviceListAdapter.setProfileState(null);
		}
		// upair worked better
		if (hostUnpair) {
			if (mDevicesDialog != null) {
				if (mDevicesDialog.isShowing()) {
					if (mDevicesDialog.getCarMirrorDevicesList()
							.getVisibility() == View.GONE) {
						// start scan interface
						mDevicesDialog.getCarMirrorDevicesList().setVisibility(
								View.VISIBLE);
						mDevicesDialog.getSettingLayout().setVisibility(
								View.GONE);
						mDevicesDialog.setTitleName(mContext
								.getString(R.string.Serching_device));
						mDevicesDialog.getProgressBar().setVisibility(
								View.VISIBLE);
						if (mBluetoothAdapter != null) {
							// scan the device
							mBluetoothAdapter.startScanning(true);
						}
					}
				}
			}
		}
	}

	/**
	 * receive broadcast into devices
	 */
	private void bluetoothFoundDevices(Intent intent) {
		BluetoothDevice device = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
				Short.MIN_VALUE);
		BluetoothClass btClass = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
		String result = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
		// from the SmartMirror Bluetooth device
		if (device.getAddress().startsWith(SMX_BLUETOOTH_ADDRESS_START)) {
			// add the device list
				CachedBluetoothDevice cachedBluetoothDevice = mDeviceManager.findDevice(device);
				if (cachedBluetoothDevice == null) {
					cachedBluetoothDevice = mDeviceManager.addDevice(mBluetoothAdapter,
							mProfileManager, device);
					Log.v(TAG, "cachedBluetoothDevice add device: "
									+ cachedBluetoothDevice);
				}
			addDevice(device);
			// adapter
			if (!mListBtAdderss.isEmpty()) {
				mDeviceListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * add device
	 */
	private void addDevice(BluetoothDevice device) {
		// is the device added
		if (!mListBtAdderss.isEmpty()) {
			boolean add = true;
			for (int index = 0; index < mListBtAdderss.size(); index++) {
				if (mListBtAdderss.get(index).equals(device.getAddress())) {
					add = false;
					break;
				}
			}
			if (add) {
				mListBtAdderss.add(device.getAddress());
				mDevices.add(device);
			}
		} else {
			mListBtAdderss.add(device.getAddress());
			mDevices.add(device);
		}
	}

	/**
	 * deal with bluetooth states
	 * 
	 * @param state
	 */
	private void bluetoothState(int state) {
		switch (state) {
		// turning off
		case BluetoothAdapter.STATE_TURNING_OFF:
			if (getHandlerService() != null) {
				if (MirrorSharePre.getHdmiStatus()) {
					if (MirrorSharePre
							.getConnectionSuccessful()) {
						mHandlerService.obtainMessage(
								MSG_MIRROR_START_CALIBRATION, false)
								.sendToTarget();
					}
				}
			}
			break;
		// Bluetooth off
		case BluetoothAdapter.STATE_OFF:
			// Turn bluetooth off operation
			turnBtOff();
			break;
		// open Bluetooth
		case BluetoothAdapter.STATE_TURNING_ON:
			BtTurnState = true;
			break;
		// Bluetooth ON
		case BluetoothAdapter.STATE_ON:
			// TURN on the dialog is cancel the dialog
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					Log.v(TAG, "dismiss dialog");
					mDialog.dismiss();
					// if bluetooth was turned on by the app
					if (turnBlultoothOff) {
						Log.d(TAG, "turn bluetooth");
						// car machine Bluetooth connected normally
						mHandlerControl.sendMessageDelayed(mHandlerControl
								.obtainMessage(MSG_STATUS_CONNECTION_HDMI), 100);
					} else {
						// judge open the phone to connect or connect
						if (MirrorSharePre.getHdmiStatus()) {
							mHandlerControl
									.sendMessageDelayed(mHandlerControl
											.obtainMessage(MSG_BLUETOOTH_TURN_STATE),100);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * display is turn off bluetooth turn off Dialog
	 */
	private void turnBtOff() {
		if (mHandlerControl != null) {
			if (getHandlerConnecttion() != null) {
				if (getMainMirror() != null) {
					((Activity) getMainMirror()).finish();
				}
				getHandlerConnecttion().obtainMessage(
						CarMirrorConnectionActivity.MSG_CARMIRROR_CONNECTTION_FINISH_ACTIVITY, true)
						.sendToTarget();
			}
			// if the current dialog
			if (mExitMirrorDialog == null) {
				// launch exit dialog
				mHandlerControl.sendMessageDelayed(mHandlerControl
						.obtainMessage(MSG_EXIT_MIRROR_APPLICATION, false), 500);
				// display close bluetooth turn off Dialog
				mHandlerControl.sendMessageDelayed(mHandlerControl
						.obtainMessage(MSG_EXIT_MIRROR_APPLICATION, true), 2500);
				// the display turn off Bluetooth dialog
			} else {
				if (mExitMirrorDialog != null && mExitMirrorDialog.isShowing()) {
					mHandlerControl.sendMessageDelayed(mHandlerControl
							.obtainMessage(MSG_EXIT_MIRROR_APPLICATION, true), 1500);
				}
			}
		}
	}

	/**
	 * display spinning circle
	 */
	private void TurningBluetooth() {
		// display waiting dialog
		mDialog = new CarMirrorHostConnectiingAndDisconnecttingDialog(mContext);
		mDialog.setTitleName(R.string.turn_bluetooth);
		mDialog.setInfoName(R.string.Start_bluetooth);
		mDialog.setInfoNameStr(null);
		mDialog.setProgressBarVisibility(View.VISIBLE);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.show();
	}

	/**
	 * open the car support connect bluetooth dialog
	 */
	private void bluetoothConnectDialog(String address) {
		// connecting
		mConnecttingDialog = new CarMirrorHostConnectiingAndDisconnecttingDialog(
				mContext);
		mConnecttingDialog.setCancelable(true);
		mConnecttingDialog.setTitleName(R.string.carmirror_connectting);
		// device address
		mConnecttingDialog.setInfoName(0);
		mConnecttingDialog.setSpannableStringBuilder(changeTextForegroundColor(address));
		// turning
		mConnecttingDialog.setProgressBarVisibility(View.VISIBLE);
		mConnecttingDialog.setCanceledOnTouchOutside(false);
		mConnecttingDialog.setOnKeyListener(mKeyListener);
		mConnecttingDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mConnecttingDialog.show();
		setBrightness(true, mConnecttingDialog);
	}

	/**
	 * address the color change
	 * 
	 * @param address
	 *            device name and address
	 * @return
	 */
	private SpannableStringBuilder changeTextForegroundColor(final String address) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				address);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
				address.length() - TYPEFACE_COLOR, address.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableStringBuilder;
	}

	/**
	 * save and switch off the automatic screen brightness mode, or restore it
	 * 
	 * @param state
	 */
	private void getScreenBrightnessMode(boolean state) {
		// save the phone screen brightness adjustment mode
		if (state) {
			try {
				if (mContext != null) {
					// get the current screen brightness adjustment states
					final int BrightnessMode = Settings.System.getInt(mContext
							.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE);
					Log.d(TAG, "Screen Brightness Mode:" + BrightnessMode);
					// recording screen adjustment mode
					MirrorSharePre.saveAutoScreenBrightness(BrightnessMode);
					// automatic adjust screen
					if (BrightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
						Uri uri = Settings.System
								.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
						Settings.System.putInt(mContext.getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS_MODE,
								Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						// notify adjust screen brightness
						mContext.getContentResolver().notifyChange(uri, null);
					}
				}
			} catch (Settings.SettingNotFoundException ex) {
				Log.e(TAG, "Screen Brightness Mode: " + ex.toString());
			}
		} else {
			// Exit the open phone auto screen brightness adjust
			final int brightness = MirrorSharePre.getAutoScreenBrightness();
			Log.d(TAG, "Screen Brightness Mode:" + brightness);
			if (brightness != -1) {
				Uri uri = Settings.System
						.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
				Settings.System.putInt(mContext.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, brightness);
				MirrorSharePre.saveAutoScreenBrightness(brightness);
				mContext.getContentResolver().notifyChange(uri, null);
			}
		}
	}

	/**
	 * dim the dialog window; save and lower the phone brightness, or restore the saved brightness
	 * 
	 * @param state
	 */
	private void setBrightness(boolean state, AlertDialog dialog) {
		// adjust the current app screen brightness
		final WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.screenBrightness = (float) 30 / 100;
		dialog.getWindow().setAttributes(lp);
		// save Exit current app adjust phone brightness values are the current brightness
		if (state) {
			try {
				// save the current brightness values of phone
				int currentBrightness = Settings.System.getInt(mContext.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);

				Log.v(TAG, "SCREEN_BRIGHTNESS: " + currentBrightness);

				if (currentBrightness != 5) {
					MirrorSharePre.savePhonebrightnessCurrent(currentBrightness);
					Uri uri = Settings.System
							.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
					Settings.System.putInt(mContext.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, 5);
					mContext.getContentResolver().notifyChange(uri, null);
				}
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// find local phone brightness
			int brightness = MirrorSharePre
					.getPhonebrightnessCurrent();
			Log.d(TAG, "Diese Helligkeit:" + brightness);
			// -1 is not default brightness
			if (brightness != 5) {
				if (brightness != -1) {
					Uri uri = Settings.System
							.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
					Settings.System.putInt(mContext.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, brightness);
					mContext.getContentResolver().notifyChange(uri, null);
					MirrorSharePre.savePhonebrightnessCurrent(brightness);
				}
			}
		}
	}

	/**
	 * save the music volume and set it to maximum, or restore the saved volume
	 */
	private void setStreamAudio(boolean state) {
		if (mContext != null) {
			AudioManager mAudioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			// get maximum music volume
			int maxVolume = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			Log.v(TAG, "Volume: " + maxVolume + " currentVolume: "
					+ currentVolume);
			if (state) {
				// save the current volume
				if (maxVolume != currentVolume) {
					MirrorSharePre.savePhoneVolumeCurrent(currentVolume);
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							maxVolume, 0);
				}
			} else {
				// read the local volume
				int volume = MirrorSharePre
						.getPhoneVolumeCurrent();
				// 0 means no saved volume
				if (volume != 0) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							volume, 0);
				}
			}
		}
	}

	/**
	 * create the control Handler
	 */
	private void initHanlder() {
		mHandlerControl = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handlerMessageAnalysis(msg);
			}
		};
	}

	/**
	 * dispatch the control Handler messages
	 * 
	 * @param msg
	 */
	private void handlerMessageAnalysis(Message msg) {
		int arg1 = msg.arg1;
		int arg2 = msg.arg2;
		Log.v(TAG, "what: " + msg.what + " num01: " + arg1 + " num02: " + arg2);
		switch (msg.what) {
		case MSG_BLUETOOTH_TURN_STATE:
			StartConnectHostBt(msg);
			break;
		case MSG_BLUETOOTH_FOUND_DEVICE:
			bluetoothPairToConnection(msg);
			break;
		case MSG_CARMIRROR_FINISH_MAIN_ACTIVITY:
			if (mHandlerActivity != null) {
				mHandlerActivity.sendEmptyMessageDelayed(CarMirrorMainActivity.MAG_CANCEL_MIRROR_ACTIVITY, 2500);
			}
			break;
		case MSG_BLUETOOTH_CONNECTED_PROFILE:
			bluetoothConnectProfiles(msg);
			break;
		case MSG_EXIT_MIRROR_APPLICATION:
			quitCarMirrorApps(msg);
			break;
		case MSG_BLUETOOTH_UNCONNECT_SPP:
			bluetoothUnconnectSpp(msg);
			break;
		case MSG_CANSEL_DEVICE_DIALOG:
			quickPlug();
			break;
		case MSG_MIRROR_START_CALIBRATION:
			mirrorStartCalibration();
			break;
		case MSG_MIRROR_BLUETOOTH_CONNECTING:
			miroorBluetoothConnect(msg);
			break;
		case MSG_MIRROR_BLUETOOTH_CONNECTING_CANCEL:
			coneectingCancelDialog(msg);
			break;
		case MSG_MIRROR_START_CONNECTING:
			Log.d(TAG, "phone Bluetooth status: " + turnBlultoothOff);
			if (!turnBlultoothOff) {
				startBluetooth();
			}
			break;
		case MSG_BLUETOOTH_PROFILE_CONNECT_STATUS:
			bluetothProfileStatachangle(msg, arg1);
			break;
		case MSG_BLUETOOTH_PROFILE_DISCONNECT:
			manualDisConnectProfile();
			break;
		case MSG_STATUS_CONNECTION_HDMI:
			hdmiConnectStatus();
			break;
		case MSG_BLUETOOTH_TURN_OFF:
			bluetoothTurnOff();
			break;
		case MSG_BLUETOOTH_TURN_OFF_CONNECTTION:
			bluetoothTurnOffConnecting();
			break;
		case MSG_BLUETOOTH_MIRROR_SPP_CONNECTED:
			mHandlerControl.removeMessages(MSG_BLUETOOTH_CONNECTING_FAILED);
			notficationSppState(msg);
			break;
		case MSG_BLUETOOTH_HID_PROFILE_CONNECTING:
			bluetoothConnectHidProfile(msg);
			break;
		case MSG_MIRROR_RESTART_CALIBRATION:
			mirrorRestartCalibration();
			break;
		case MSG_CARMIRROR_SERVICER_RESTART:
			carMirrorRestartServicre();
			break;
		case MSG_CARMIRROR_QUIT_APPLICATION:
			carMirrorQuitApplication(msg);
			break;
		case MSG_PHONE_BLUETOOTH_SETTINGS_ACTIVITY:
			phoneBtSettings();
			mHandlerControl.sendEmptyMessageDelayed(MSG_PHONE_BLUETOOTH_SETTINGS_ACTIVITY_SCAN, 200);
			break;
		case MSG_PHONE_BLUETOOTH_SETTINGS_ACTIVITY_SCAN:
			bluetoothStartScan();
			break;
		case MSG_BLUETOOTH_UNPAIR_DEVICE:
			bluetoothUnpairDevice(msg);
			break;
		case MSG_BLUETOOTH_UNPAIR_DEVICE_CANCEL:
			upairingDevice(msg);
			break;
		case MSG_BLUETOOTH_PAIR_FAILED:
			connectErrorDialogMethod(R.string.pair_failed, MIRROR_PAIRING_FAILED_EIGHT, false, null);
			break;
		case MSG_BLUETOOTH_CONNECTING_FAILED:
			mHandlerControl.obtainMessage(MSG_CANSEL_DEVICE_DIALOG).sendToTarget();
			if (connectFailedString != null) {
				Message message = mHandlerControl.obtainMessage(MSG_BLUETOOTH_PAIR_FAILED, connectFailedString);
				mHandlerControl.sendMessageDelayed(message, 500);
			}
			break;
		case MSG_HOST_BLUETOOTH_UPDATE:
			hostBtUpdate(msg);
			break;
		case MSG_BLUETOOTH_UNCONNECTION_PROFILE:
			carMirrorServiceUnconnectprofiles();
			break;
		case MSG_BLUETOOTH_HOST_UNPAIR_DEVICE:
			unpairDevice(msg);
			break;
		case MSG_BLUETOOTH_HOST_UPDATEING:
			updatingRedFlash();
			break;
		case MSG_SET_PHONE_STEAM_AUDIO:
			setStreamAudio(true);
			break;
		case MSG_HTC_PHONE_BLUETOOTH_CONNECT:
			LocalBluetoothProfile profile = (LocalBluetoothProfile) msg.obj;
			int profileNum = arg1;
			if (profileNum == 1) {
				// HFP profile
				mCachedBluetoothDevice.connectProfile(profile);
			} else if (profileNum == 2) {
				// HID profile
				mCachedBluetoothDevice.connectProfile(profile);
			}
			break;
		case MSG_HOST_ACC_OFF:
			if (mHandlerConnecttion != null) {
				Message msgCon = mHandlerConnecttion.obtainMessage(CarMirrorConnectionActivity.MSG_CARMIRROR_CONNECTTION_FINISH_ACTIVITY, true);
				mHandlerConnecttion.sendMessageDelayed(msgCon, 50);
			}
			if (mHandlerActivity != null) {
				mHandlerActivity.sendEmptyMessageDelayed(CarMirrorMainActivity.MAG_CANCEL_MIRROR_ACTIVITY, 100);
			}
			if (mFaqActivity != null) {
				mFaqActivity.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * close the showing dialogs
	 */
	private void quickPlug() {
		if (mConnecttingDialog != null && mConnecttingDialog.isShowing()) {
			if (!MirrorSharePre.getHdmiStatus()) {
				disConnectHidProfile();
			}
		} else if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
			mDevicesDialog.cancel();
		} else if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
			mUpdateDialog.cancel();
		}
		if (mFaqActivity != null) {
			mFaqActivity.finish();
		}
	}

	/**
	 * flash the red "do not update" warning in the update dialog
	 */
	private void updatingRedFlash() {
		if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
			if (updating) {
				mUpdateDialog.getUpdateNotView().setVisibility(View.INVISIBLE);
				updating = false;
			} else {
				mUpdateDialog.getUpdateNotView().setVisibility(View.VISIBLE);
				mUpdateDialog.getUpdateNotView().setText(R.string.host_update_not_car_av_system);
				mUpdateDialog.getUpdateNotView().setTextColor(Color.RED);
				mUpdateDialog.getUpdateNotView().setAlpha(255.0f);
				updating = true;
			}
			mHandlerControl.sendEmptyMessageDelayed(MSG_BLUETOOTH_HOST_UPDATEING, 800);
		}
	}

	/**
	 * remove the bond of the device in the message
	 */
	private void upairingDevice(Message msg) {
		BluetoothDevice device = (BluetoothDevice) msg.obj;
		Log.d(TAG, "bluetooth device:" + device);
		if (device != null) {
			device.removeBond();
		}
	}

	/**
	 * show the unpair result or close the unpair dialog
	 */
	private void unpairDevice(Message msg) {
		boolean state = (Boolean) msg.obj;
		int result = msg.arg1;
		Log.v(TAG, "state:" + state + "num: " + result);
		if (mHostUpairDialog != null && mHostUpairDialog.isShowing()) {
			if (state) {
				if (result == 0) {
					mHostUpairDialog.getInfoContenText().setText(R.string.Unpair_successfully);
				} else if (result == 1) {
					mHostUpairDialog.getInfoContenText().setText(R.string.Unpair_failed);
				}
			} else {
				mHostUpairDialog.dismiss();
			}
		}
	}

	/**
	 * host bluetooth update states
	 */
	private void hostBtUpdate(Message msg) {
		int updateState = msg.arg1;
		switch (updateState) {
		case 0:
			updateBtModle(true, true);
			break;
		case 2:
			updateBtModle(false, true);
			mHandlerControl.obtainMessage(MSG_BLUETOOTH_HOST_UPDATEING).sendToTarget();
			break;
		case 3:
			updateSuccessfulToFailed(R.string.host_bluetooth_update_successful,
					R.string.host_bluetooth_update_successful_one, R.string.host_bluetooth_update_successful_two);
			break;
		case 4:
			mHandlerControl.removeMessages(MSG_BLUETOOTH_HOST_UPDATEING);
			updateSuccessfulToFailed(R.string.host_bluetooth_update_failed,
					R.string.host_bluetooth_update_failed_one, R.string.host_bluetooth_update_failed_two);
			break;
		case 5:
			// update progress
			if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
				int update = msg.arg2;
				mUpdateDialog.getUpdateProgressBar().setMax(100);
				mUpdateDialog.getUpdateProgressBar().setProgress(update);
				mUpdateDialog.getUpdateProgressBarView()
						.setText(getPercent(update, mUpdateDialog.getUpdateProgressBar().getMax()));
			}
			break;
		case 6:
			if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
				mUpdateDialog.dismiss();
				mUpdateDialog = null;
			}
			break;
		case 7:
			updateBtModle(false, false);
			mHandlerControl.sendMessageDelayed(mHandlerControl.obtainMessage(MSG_HOST_BLUETOOTH_UPDATE, 6, 0), 3500);
			break;
		default:
			break;
		}
	}

	/**
	 * show the update result and close the dialog later
	 */
	private void updateSuccessfulToFailed(int title, int one, int two) {
		if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
			if (mUpdateDialog.getUpdateProgressBar().getVisibility() == View.VISIBLE) {
				mHandlerControl.removeMessages(MSG_BLUETOOTH_HOST_UPDATEING);
				mUpdateDialog.getUpdateNotView().setVisibility(View.GONE);
				mUpdateDialog.getUpdateProgressBar().setVisibility(View.GONE);
				mUpdateDialog.getUpdateProgressBarView().setVisibility(View.GONE);
			}
			if (mUpdateDialog.getUpdatingViewTwo().getVisibility() == View.GONE) {
				mUpdateDialog.getUpdatingViewTwo().setVisibility(View.VISIBLE);
			}
			mUpdateDialog.getUpdateTitleView().setText(title);
			mUpdateDialog.getUpdatingViewOne().setText(one);
			mUpdateDialog.getUpdatingViewOne().setTextSize(25.0f);
			mUpdateDialog.getUpdatingViewTwo().setText(two);
			mUpdateDialog.getUpdatingViewTwo().setTextSize(25.0f);
			mHandlerControl.sendMessageDelayed(mHandlerControl.obtainMessage(MSG_HOST_BLUETOOTH_UPDATE, 6, 0), 3500);
		}
	}

	/**
	 * percent text of the update progress
	 */
	private String getPercent(float cur, float count) {
		int percent = Math.round(cur / count * 100.0f);
		return percent + "%";
	}

	/**
	 * show the host bluetooth update dialog
	 */
	private void updateBtModle(boolean state, boolean error) {
		if (mContext != null && (mUpdateDialog == null || !mUpdateDialog.isShowing())) {
			mUpdateDialog = new HostBluettothUpdateDialog(mContext);
			mUpdateDialog.setClickListener(mListener);
			mUpdateDialog.setCanceledOnTouchOutside(false);
			mUpdateDialog.setUpGrading(state);
			mUpdateDialog.setUpGradeError(error);
			if (!error) {
				mUpdateDialog.setCancelable(true);
			}
			if (!state && error) {
				mUpdateDialog.setOnKeyListener(mKeyListenerUpdate);
				mUpdateDialog.setCancelable(true);
			}
			mUpdateDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			mUpdateDialog.show();
		}
	}

	/**
	 * go to the phone home screen
	 */
	private void getSystemHome() {
		if (mContext != null) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			mContext.startActivity(home);
		}
	}

	/**
	 * remove the bond of the device in the message
	 */
	private void bluetoothUnpairDevice(Message msg) {
		BluetoothDevice unpariDevice = (BluetoothDevice) msg.obj;
		if (unpariDevice != null) {
			Log.v(TAG, "bluetooth device unpair: [" + unpariDevice.getAddress() + "]");
			unpariDevice.removeBond();
		}
	}

	/**
	 * start scanning after opening the phone bluetooth settings
	 */
	private void bluetoothStartScan() {
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.startScanning(true);
		}
	}

	/**
	 * connect the HID profile once
	 */
	private void bluetoothConnectHidProfile(Message msg) {
		if (!isLgOrHuaweiPhone() && !hidConnectCurnnt) {
			Log.e(TAG, "<---connecting profiles---->");
			hidConnectCurnnt = true;
			BluetoothDevice deviceHid = (BluetoothDevice) msg.obj;
			bluetoothConnectingProfile(deviceHid, true);
		}
	}

	/**
	 * restart the mirror service
	 */
	private void carMirrorRestartServicre() {
		if (mContext != null && carMirror_service) {
			mContext.startService(new Intent(mContext, MirrorModelBluetoothService.class));
		}
	}

	/**
	 * connect the profiles after bluetooth was turned on
	 */
	private void bluetoothTurnOffConnecting() {
		if (mBluetoothBondedDevice != null) {
			Log.i(TAG, "modle Bluetooth device: <" + mBluetoothBondedDevice.getAddress() + ">");
			if (isLgOrHuaweiPhone()) {
				mCachedBluetoothDevice = mDeviceManager.findDevice(mBluetoothBondedDevice);
				if (mCachedBluetoothDevice == null) {
					mCachedBluetoothDevice = mDeviceManager.addDevice(mBluetoothAdapter, mProfileManager,
							mBluetoothBondedDevice);
				}
				for (LocalBluetoothProfile profile : mCachedBluetoothDevice.getConnectableProfiles()) {
					Log.v(TAG, "connecting profile: " + profile.toString());
					if (profile.toString().equals("HID")) {
						Log.d(TAG, "connecting hid profile");
						mCachedBluetoothDevice.connectProfile(profile);
					}
				}
				return;
			}
			if (bluetoothConnectingProfile(mBluetoothBondedDevice, true)) {
				Log.v(TAG, "bluetooth turn: " + BtTurnState);
			}
		}
	}

	/**
	 * turn the phone bluetooth off if the app turned it on
	 */
	private void bluetoothTurnOff() {
		if (BluetoothAdapter.STATE_ON == mBluetoothAdapter.getState()) {
			if (mBluetoothAdapter.isDiscovering()) {
				mBluetoothAdapter.stopScanning();
			}
			Log.e(TAG, "turn bluetooth state: " + BtTurnState);
			if (BtTurnState) {
				mBluetoothAdapter.disable();
			}
		}
	}

	/**
	 * HDMI connected, start connecting to the host
	 */
	private void hdmiConnectStatus() {
		if (MirrorSharePre.getHdmiStatus()) {
			if (MirrorSharePre.getScreenLandscape()) {
				changedOrientation(Orientation.LANDSCAPE);
			}
			mHandlerControl.obtainMessage(MSG_BLUETOOTH_TURN_STATE).sendToTarget();
			Log.v(TAG, "connection HDMI");
		}
	}

	/**
	 * whether the calibration activity is the top activity of a running task
	 */
	private boolean getStartCalibrationActivity() {
		if (mContext != null) {
			List<ActivityManager.RunningTaskInfo> tasksInfo = ((ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
			for (ActivityManager.RunningTaskInfo task : tasksInfo) {
				Log.v(TAG, "top Activity: " + task.topActivity.getShortClassName());
				if (task.topActivity.getShortClassName().equals(".bluetooth.control.CarMirrorCalibrationActivity")) {
					Log.v(TAG, task.topActivity.toString());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * start the calibration activity again
	 */
	private void mirrorRestartCalibration() {
		Intent calibrationIntent = new Intent();
		if (getStartCalibrationActivity()) {
			calibrationIntent.setClass(mContext, CarMirrorCalibrationActivity.class);
			calibrationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		} else {
			calibrationIntent.setClass(mContext, CarMirrorCalibrationActivity.class);
			calibrationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(calibrationIntent);
		if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
			mUpdateDialog.cancel();
		}
	}

	/**
	 * update the profile state shown in the device list
	 */
	private void bluetothProfileStatachangle(Message msg, int id) {
		if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
			String[] profile = (String[]) msg.obj;
			if (id == 1) {
				Log.v(TAG, "chang device:[" + profile[0] + "] profile status: [" + profile[1] + "]");
				mDeviceListAdapter.setDevcieAddress(profile[0]);
				mDeviceListAdapter.setProfileState(profile[1]);
				mDevicesDialog.setCancelItemClick(false);
			}
			mDeviceListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * show the connecting dialog and start the connect timeout
	 */
	private void miroorBluetoothConnect(Message msg) {
		BluetoothDevice device = (BluetoothDevice) msg.obj;
		Log.d(TAG, "get mirror data connect is :<" + mConnecttingDialog + ">");
		String deviceName = String.valueOf(device.getName()) + "\n" + BLUETOOTH_MAC
				+ device.getAddress();
		if (mConnecttingDialog == null || !mConnecttingDialog.isShowing()) {
			bluetoothConnectDialog(deviceName);
			if (BtTurnState) {
				Log.v(TAG, "turn bluetooth: " + BtTurnState + "start time:20000");
				mirrorBluetoothConnectFailed(device, false, TURN_BLUETOOTH_OFF_TIME);
			} else {
				Log.v(TAG, "turn bluetooth: " + BtTurnState + "start time:15000");
				mirrorBluetoothConnectFailed(device, false, TURN_BLUETOOTH_ON_TIME);
			}
		}
	}

	/**
	 * send the connecting cancel message after the given time
	 * 
	 * @param device
	 * @param state
	 *            true if the connection succeeded
	 * @param time
	 *            delay in milliseconds
	 */
	public void mirrorBluetoothConnectFailed(BluetoothDevice device, boolean state, int time) {
		Bundle data = new Bundle();
		if (device != null) {
			data.putString(CONNECT_BT_DEVICE, device.getAddress());
		}
		data.putBoolean(CONNECT_BT_DEVICE_STATUS, state);
		Message message = mHandlerControl.obtainMessage(MSG_MIRROR_BLUETOOTH_CONNECTING_CANCEL, data);
		mHandlerControl.sendMessageDelayed(message, time);
	}

	/**
	 * show or dismiss the spp notification
	 */
	private void notficationSppState(Message msg) {
		boolean spp_state = (Boolean) msg.obj;
		Log.d(TAG, "spp state connect: " + spp_state);
		if (spp_state) {
			if (mContext != null) {
				showNotificationSpp(mContext.getString(R.string.spp_connected));
			}
		} else {
			dismissNotificationSpp();
		}
	}

	private void carMirrorQuitApplication(Message msg) {
		Context context = (Context) msg.obj;
		carMirrorQuitApps(context);
	}

	private void mirrorStartCalibration() {
		Log.v(TAG, "start CalibrationNa620Activity");
		reStartCalibrationHandler.postDelayed(mStartCalibrationRunnable, 200);
	}

	/**
	 * disconnect the HID profile of the saved device
	 */
	private void carMirrorServiceUnconnectprofiles() {
		if (mCachedBluetoothDevice != null) {
			BluetoothDevice device = mCachedBluetoothDevice.getDevice();
			if (device.getAddress().equals(MirrorSharePre.getBluetothAddress())) {
				Log.v(TAG, "disconnect():" + device.getAddress());
				for (LocalBluetoothProfile profile : mCachedBluetoothDevice.getConnectableProfiles()) {
					Log.v(TAG, "bluetooth profile: " + profile);
					if (profile.toString().equals("HID")) {
						Log.v(TAG, "HID bluetooth profile: " + profile);
						mCachedBluetoothDevice.disconnect(profile);
						turnBlultoothOff = false;
					}
				}
			}
		}
	}

	/**
	 * HID profile connected, start the spp connection
	 */
	private void bluetoothConnectProfiles(Message msg) {
		connectedHid = true;
		BluetoothDevice device = (BluetoothDevice) msg.obj;
		if (device != null && mHandlerService != null) {
			mHandlerControl.obtainMessage(MSG_CANSEL_DEVICE_DIALOG).sendToTarget();
			if (!MirrorModelBluetoothService.sppProfileConneted) {
				Message message = mHandlerService.obtainMessage(MSG_BLUETOOTH_FOUND_DEVICE, device);
				mHandlerService.sendMessageDelayed(message, 1500);
				Log.v(TAG, "bluetooth HID profile address: " + device + " connectState: " + connectState);
				mHandlerControl.sendMessageDelayed(
						mHandlerControl.obtainMessage(MSG_MIRROR_BLUETOOTH_CONNECTING, device), 150);
			}
		}
	}

	/**
	 * HID profile disconnected, disconnect spp
	 */
	private void bluetoothUnconnectSpp(Message msg) {
		boolean hidDisconnect = (Boolean) msg.obj;
		dismissNotification();
		turnBlultoothOff = false;
		Log.v(TAG, "HID Profile status: " + hidDisconnect);
		if (mHandlerService != null && MirrorSharePre.getConnectionSuccessful()) {
			mHandlerService.obtainMessage(MirrorModelBluetoothService.MSG_DISCONNECT_HID, hidDisconnect).sendToTarget();
			mHandlerService.sendMessageDelayed(mHandlerService.obtainMessage(MirrorModelBluetoothService.MSG_DISCONNECT), 1000);
			if (connectState) {
				Log.v(TAG, "connect State: " + connectState);
				mirrorBluetoothConnectFailed(null, false, 0);
			}
		}
	}

	public Activity getmMirrorActivity() {
		return mMirrorActivity;
	}

	public void setmMirrorActivity(Activity mMirrorActivity) {
		this.mMirrorActivity = mMirrorActivity;
	}

	public float getSize(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				mContext.getResources().getDisplayMetrics());
	}

	/**
	 * get Handler of the Service class
	 */
	public Handler getHandlerService() {
		return mHandlerService;
	}

	public void setHandlerService(Handler handlerService) {
		this.mHandlerService = handlerService;
	}

	public Handler getHandlerActivity() {
		return mHandlerActivity;
	}

	public void setHandlerActivity(Handler handlerActivity) {
		this.mHandlerActivity = handlerActivity;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public Handler getHandlerControl() {
		return mHandlerControl;
	}

	public void setHandlerControl(Handler handlerControl) {
		this.mHandlerControl = handlerControl;
	}

	public Handler getHandlerCalibration() {
		return mHandlerCalibration;
	}

	public void setHandlerCalibration(Handler handlerCalibration) {
		this.mHandlerCalibration = handlerCalibration;
	}

	/**
	 * connection thread Handler
	 * @return
	 */
	public Handler getHandlerConnecttion() {
		return mHandlerConnecttion;
	}

	/**
	 * set connection thread Handler
	 * @param handlerConnecttion
	 */
	public void setHandlerConnecttion(Handler handlerConnecttion) {
		this.mHandlerConnecttion = handlerConnecttion;
	}

	public Activity getCalibrationActivity() {
		return mCalibrationActivity;
	}

	public void setCalibrationActivity(Activity calibrationActivity) {
		this.mCalibrationActivity = calibrationActivity;
	}

	public Context getMainMirror() {
		return mMainMirror;
	}

	public Activity getFaqActivity() {
		return mFaqActivity;
	}

	public void setFaqActivity(Activity faqActivity) {
		this.mFaqActivity = faqActivity;
	}

	public void setMainMirror(Context mainMirror) {
		this.mMainMirror = mainMirror;
	}

	/**
	 * unregister the receiver and release the singleton
	 */
	public void onDestroy() {
		if (mMirrorBluetoothControl != null) {
			Log.e(TAG, "<---exit smartmirror application--->");
			if (mContext != null && mFilter != null) {
				Log.d(TAG, "<---unregister Receiver--->"
						+ mReceiver.isInitialStickyBroadcast());
				mContext.unregisterReceiver(mReceiver);
			}
			mMirrorBluetoothControl = null;
			mContext = null;
		}
	}

	/**
	 * quit application judge state
	 * 
	 * @param msg
	 *            obj is true to exit the process
	 */
	private void quitCarMirrorApps(Message msg) {
		boolean state = (Boolean) msg.obj;
		Log.d(TAG,"carMirror Exit APPlication: <" + state
				+ "> mcontext: " + mContext);
		if (state) {
			if (mContext != null) {
				if (mExitMirrorDialog != null && mExitMirrorDialog.isShowing()) {
					mExitMirrorDialog.dismiss();
				}
				// delay screen Exit screen
				MirrorApplication
						.cancelScreen(mContext);
				// restore the screen rotation
				MirrorApplication
						.setRotation(
								0,
								mContext);
				carMirrorConnected = false;
				if (MirrorModelBluetoothService.mMirrorServiceState) {
					carMirror_service = false;
					mContext.stopService(new Intent(mContext,
							MirrorModelBluetoothService.class));
				}
			}
			dismissNotification();
			dismissNotificationSpp();
			MirrorSharePre.saveConnectionSuccessful(false);
			MirrorSharePre
					.saveBtHidConnectState(false);
			MirrorSharePre.saveBluetoothVersion(null);
			MirrorSharePre.saveHdmiStatus(false);
			MirrorSharePre
					.saveScreenLandscape(false);
			onDestroy();
			MirrorApplication.mCarMirrorDailogDrawable = null;
			MirrorApplication.mCarMirrorDrawable = null;
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			exitMirrorDialog();
			// disconnect to receive program tone
			setStreamAudio(false);
			// disconnect to receive program screen brightness
			getScreenBrightnessMode(false);
			pauseMusic();
			// Exit dialog dismiss
			if (mQuitCarMirrorApplication != null
					&& mQuitCarMirrorApplication.isShowing()) {
				mQuitCarMirrorApplication.cancel();
				mQuitCarMirrorApplication = null;
			}
			// exit the app when Bluetooth is to-off
			if (BtTurnState) {
				mHandlerControl.sendEmptyMessageDelayed(
						MSG_BLUETOOTH_TURN_OFF, 1500);
			}
		}
	}

	/**
	 * disconnect the HID profile of the saved or bonded device
	 */
	private void disConnectHidProfile() {
		if (mBluetoothAdapter != null) {
			if (MirrorSharePre.getBtHidConnectState()) {
				if (MirrorSharePre.getBluetothAddress() != null) {
					Log.e(TAG, "<--spp connect and disconnect hid profile-->");
					BluetoothDevice device = mBluetoothAdapter
							.getBluetoothDevice(MirrorSharePre
									.getBluetothAddress());
					//disconnect the device files
					bluetoothConnectingProfile(device, false);
				} else {
					if (mBluetoothBondedDevice != null) {
						Log.e(TAG, "<--disconnect hid profile-->");
						// disconnected host device files
						bluetoothConnectingProfile(mBluetoothBondedDevice, false);
					}
				}
			} else {
				if (mBluetoothBondedDevice != null) {
					Log.e(TAG, "<--disconnect hid profile-->");
					// disconnected host device files
					bluetoothConnectingProfile(mBluetoothBondedDevice, false);
				}
			}
		}
	}

	/**
	 * pause the phone music player<br>
	 * pause the music to send broadcast
	 */
	private void pauseMusic() {
		if (mContext != null) {
			Intent musicPause = new Intent("com.android.music.musicservicecommand.pause");
			mContext.sendBroadcast(musicPause);
		}
	}

	/**
	 * to connect the Bluetooth function will, no Bluetooth host by default connected open phone Bluetooth devices 
	 */
	private void StartConnectHostBt(Message msg) {
		if (getBluetoothBondedDevices()) {
			// connect Bluetooth connection
			connectState = false;
			// judgment is to connect the first phone
			if (!BtTurnState) {
				// trigger connection dialog is
				mHandlerControl.sendMessageDelayed(mHandlerControl
						.obtainMessage(MSG_MIRROR_BLUETOOTH_CONNECTING, mBluetoothBondedDevice),
						150);
				// non LG\HUAWEI state telephony
				if (!isLgOrHuaweiPhone()
						&& !MirrorSharePre.getPhoneManufacturer().equals(HTC_PHONE_NAME)) {
					if (MirrorSharePre.getAndroidSdkNumder() >= ANDROID_SDK_VERSION) {
						// direct connection spp profile
						mHandlerService.obtainMessage(MSG_BLUETOOTH_FOUND_DEVICE,
								mBluetoothBondedDevice).sendToTarget();
					} else {
						// connecting Bluetooth connection HFP/HID connection
						if (bluetoothConnectingProfile(mBluetoothBondedDevice, true)) {
							Log.v(TAG, "bluetooth turn: " + BtTurnState);
						}
					}
				} else {
					// connect spp for LG\HUAWEI\HTC phones
					Log.v(TAG, "<---bluetooth turn--->");
					bluetoothModleConnectspp(mBluetoothBondedDevice, 2000);
				}
				// continued connection
			} else {
				Log.v(TAG, "<---connecting...--->");
				// trigger connection dialog is
				mHandlerControl.sendMessageDelayed(mHandlerControl
						.obtainMessage(MSG_MIRROR_BLUETOOTH_CONNECTING, mBluetoothBondedDevice),
						50);
				// non LG/HUAWEI state telephony
				if (!isLgOrHuaweiPhone()
						&& MirrorSharePre.getAndroidSdkNumder() < ANDROID_SDK_VERSION) {
					Log.v(TAG, "<---Turn bluetooth connect--->");
					if (MirrorSharePre.getPhoneManufacturer().equals(HTC_PHONE_NAME)) {
						bluetoothModleConnectspp(mBluetoothBondedDevice, 5000);
					} else {
						// connect the profiles after turning bluetooth on
						mHandlerControl.sendMessageDelayed(
								mHandlerControl.obtainMessage(MSG_BLUETOOTH_TURN_OFF_CONNECTTION), 4500);
					}
				} else {
					if (MirrorSharePre.getPhoneManufacturerState()) {
						Log.d(TAG, "phone <"+ MirrorSharePre.getPhoneManufacturer() + ">");
						bluetoothModleConnectspp(mBluetoothBondedDevice, 8000);
					} else {
						Log.d(TAG, "phone sdk <"+ MirrorSharePre.getAndroidSdkNumder() + ">");
						bluetoothModleConnectspp(mBluetoothBondedDevice, 5000);
					}
				}
			}
			
		} else {
			// HTC phone does not allow program settings menu to connect
			if (MirrorSharePre.getPhoneManufacturer().equals(HTC_PHONE_NAME)) {
				mHandlerControl.obtainMessage(MSG_PHONE_BLUETOOTH_SETTINGS_ACTIVITY).sendToTarget();
			// show the device list
			} else {
				Log.v(TAG, "start bluetooth lists");
				mHandlerControl.obtainMessage(MSG_BLUETOOTH_FOUND_DEVICE, true).sendToTarget();
			}
		}
	}

	/**
	 * connect spp
	 */
	private void bluetoothModleConnectspp(BluetoothDevice device, int delayTime) {
		Log.v(TAG, "<----connection spp---->");
		// close bluetooth list device scan
		if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
			mHandlerControl.obtainMessage(MSG_CANSEL_DEVICE_DIALOG).sendToTarget();
		}
		// display connection process dialog
		if (mConnecttingDialog != null) {
			if (!mConnecttingDialog.isShowing()) {
				Message message = mHandlerControl.obtainMessage(MSG_MIRROR_BLUETOOTH_CONNECTING, device);
				mHandlerControl.sendMessageDelayed(message, 500);
			}
		} else {
			Message message = mHandlerControl.obtainMessage(MSG_MIRROR_BLUETOOTH_CONNECTING, device);
			mHandlerControl.sendMessageDelayed(message, 500);
		}
		// connect spp profile after the delay
		Message message = mHandlerService.obtainMessage( MSG_BLUETOOTH_FOUND_DEVICE, device);
		mHandlerService.sendMessageDelayed(message,delayTime);
	}

	/**
	 * whether the phone is made by LG or HUAWEI
	 */
	private boolean isLgOrHuaweiPhone() {
		boolean state;
		manufacturer = MirrorSharePre.getPhoneManufacturer();
		Log.v(TAG, "phone name: " + manufacturer);
		// car phone models for LG or Huawei car
		if (manufacturer.equals(LG_PHONE_NAME) || manufacturer.equals(HUAWEI_PHONE_NAME)) {
			// set LGE state
			MirrorSharePre.savePhoneManufacturerState(true);
			state = true;
		} else {
			state = false;
		}
		return state;
	}

	/**
	 * jump to phone the Bluetooth Settings interface<br>
	 * HTC phone cannot connect Bluetooth device<br>
	 */
	private void phoneBtSettings() {
		if (mContext != null) {
			Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			mContext.startActivity(intent);
		}
	}

	/**
	 * show the quit mirror application prompt
	 * 
	 * @param context
	 */
	private void carMirrorQuitApps(Context context) {
		mQuitCarMirrorApplication = new CarMirrorDisconnectExitDialog(context);
		if (!MirrorSharePre.getConnectionSuccessful()) {
			mQuitCarMirrorApplication
					.setTitleContent(R.string.app_name);
			mQuitCarMirrorApplication
					.setInfoContent(R.string.carmirror_exit);
		} else {
			mQuitCarMirrorApplication.setTitleContent(R.string.connection_2_way_control);
			mQuitCarMirrorApplication.setInfoContent(R.string.carmirror_successful_exit);
		}
		mQuitCarMirrorApplication.setClickListener(mListener);
		mQuitCarMirrorApplication.setCanceledOnTouchOutside(false);
		mQuitCarMirrorApplication.show();
	}

	/**
	 * removed the user active disconnect spp profile
	 */
	private void manualDisConnectProfile() {
		// stop spp profile service
		if (MirrorSharePre.getConnectionSuccessful()) {
			// spp profiles
			mHandlerService.obtainMessage(
					MSG_MIRROR_START_CALIBRATION, true).sendToTarget();
			// HDMI connection and disconnect HID
		} else {
			if (MirrorSharePre.getBluetothAddress() != null) {
				if (mBluetoothAdapter != null) {
					// connected bluetooth device
					bluetoothConnectingProfile(mBluetoothAdapter
							.getBluetoothDevice(MirrorSharePre
									.getBluetothAddress()), false);
					mCachedBluetoothDevice.disconnect();
				}
			}
		}
	}

	private void bluetoothPairToConnection(Message msg) {
		boolean stateButton = (Boolean) msg.obj;
		if (mDevices != null) {
			mDevices.clear();
		}
		if (mListBtAdderss != null) {
			mListBtAdderss.clear();
		}
		Log.v(TAG, "paring: " + stateButton + "phone Bluetooth adapter: " + mBluetoothAdapter);
		/** get phone Bluetooth adapter */
		if (mBluetoothAdapter != null) {
			// car bluetooth scan button is clicked the scan phone bluetooth devices
			if (stateButton) {
				// connected Bluetooth lists
				if (!mBluetoothAdapter.isDiscovering()) {
					Log.v(TAG, "start bluetooth lists 03");
					mBluetoothAdapter.startScanning(true);
				}
				// filter select
				bondedBluetoothDevices();

				//judgement device connection dailog exist
				if (mDevicesDialog != null ) {
					if (!mDevicesDialog.isShowing()) {
						// display paired device file
						bluetoothDevicesDialog();
					}
				} else {
					// display paired device file
					bluetoothDevicesDialog();
				}
			} else {
				// from the car machine settings screen to connect for configuration list can be displayed over the
				if (MirrorSharePre.getHdmiStatus()) {
					// judge phone manufacturer
					if (MirrorSharePre.getPhoneManufacturer().equals(HTC_PHONE_NAME)) {
						if (MirrorSharePre.getConnectionSuccessful()) {
							// HID profile connection return to phone Bluetooth
							mHandlerService.obtainMessage(MSG_MIRROR_START_CALIBRATION, true).sendToTarget();
							// The phone will be able to list the Bluetooth Settings menu into
							Message message = mHandlerControl.obtainMessage(MSG_PHONE_BLUETOOTH_SETTINGS_ACTIVITY);
							mHandlerControl.sendMessageDelayed(message, 1000);
						} else {
							Message message = mHandlerControl.obtainMessage( MSG_PHONE_BLUETOOTH_SETTINGS_ACTIVITY);
							mHandlerControl.sendMessageDelayed(message, 10);
						}
					} else {
						// hid connected to start phone Bluetooth list selected MOTO
						if (MirrorSharePre.getConnectionSuccessful()) {
							// spp profile connection return to phone list Bluetooth
							mHandlerService.obtainMessage( MSG_MIRROR_START_CALIBRATION, true).sendToTarget();
							Message message = mHandlerControl.obtainMessage(MSG_BLUETOOTH_FOUND_DEVICE, true);
							mHandlerControl.sendMessageDelayed(message, 1000);
							// disconnected HID with no connection state
						} else {
							bondedBluetoothDevices();
							if (!mBluetoothAdapter.isDiscovering()) {
								// discovery equipment lists
								mBluetoothAdapter.startScanning(true);
							}
							if (mDevicesDialog != null) {
								if (!mDevicesDialog.isShowing()) {
									// display paired device file
									bluetoothDevicesDialog();
								}
							} else {
								// display paired device file
								bluetoothDevicesDialog();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * correct to cancel the connection
	 */
	private void coneectingCancelDialog(Message msg) {
		Bundle connectBundle = (Bundle) msg.obj;
		String address = connectBundle
				.getString(CONNECT_BT_DEVICE);
		if (address != null) {
			mBluetoothAdapter.getBluetoothDevice(address);
		}
		boolean connectSucceeded = connectBundle
				.getBoolean(CONNECT_BT_DEVICE_STATUS);
		if (error) {
			connectedHid = false;
		}
		// get EMPTY uuid file files
		uuidEmptyOnBond = false;
		// HID status off
		Log.v(TAG, "connect state is: <" + connectState + ">HID the connect state is:<"
						+ connectedHid + ">connectState01:<"
						+ connectSucceeded + ">BT device:"
						+ address);
		// connection state is true
		if (connectSucceeded) {
			if (mConnecttingDialog != null && mConnecttingDialog.isShowing()) {
				// cancel dialog
				mConnecttingDialog.cancel();
				mConnecttingDialog = null;
				connectState = false;
				connectedHid = false;
				hidConnectCurnnt = false;
				carMirrorConnected = false;
				onClickHidConnecting = false;
				// number of connection failed open
				MirrorSharePre.saveBluetoothMacNumder(0);
				showNotification(mContext
						.getString(R.string.profile_connect_hid));
				mHandlerControl.removeMessages(MSG_MIRROR_BLUETOOTH_CONNECTING_CANCEL);
			}
			// calibration interface already launched
			if (MirrorSharePre
					.getCompleteCalibration()) {
				mHandlerControl.sendEmptyMessageDelayed(MSG_CARMIRROR_FINISH_MAIN_ACTIVITY, 1800);
			}
			if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
				connectErrorDialog.dismiss();
				connectErrorDialog = null;
			}
			// the spp service connected
			sendConnecttionHandler(CarMirrorConnectionActivity.MSG_CARMIRROR_CONNECTTION_STATUS_CHENGS, true, 0, 0,true);
		} else {
			Log.v(TAG, "connection failed numder:"
							+ MirrorSharePre.getBluetoothMacNumder());
			if (!connectedHid) {
				// close the connection dialog
				if (mConnecttingDialog != null && mConnecttingDialog.isShowing()) {
					mConnecttingDialog.cancel();
					mConnecttingDialog = null;
				} else {
					// close the list dialog
					if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
						mDevicesDialog.dismiss();
						mDevicesDialog = null;
					}
				}
				// display car cannot connect the device or connection error
				connectErrorDialogMethod(0, MirrorSharePre
						.getBluetoothMacNumder(), true, address);
			} else {
				// HID profile unconnected SPP connection failed
				if (mConnecttingDialog != null && mConnecttingDialog.isShowing()) {
					// close old connection dialog display connection failed
					mConnecttingDialog.cancel();
					mConnecttingDialog = null;
					/* connection failed dialog */
					connectErrorDialogMethod(0, MirrorSharePre
							.getBluetoothMacNumder(), true, address);
				}
			}
		}
	}

	/**
	 * send a message to the connection Handler
	 * @param what
	 * @param obj
	 * @param state
	 */
	private void sendConnecttionHandler(int what, Object obj, int arg1,
			int arg2, boolean state) {
		if (getHandlerConnecttion() != null) {
			if (state) {
				getHandlerConnecttion().obtainMessage(what, obj).sendToTarget();
			} else {
				getHandlerConnecttion().obtainMessage(what, arg1, arg2, obj)
						.sendToTarget();
			}
		}
	}

	/**
	 * car machine settings change phone screen
	 * 
	 * @param orientation
	 *            0 represents horizontal screen rotation
	 */
	private void changedOrientation(int orientation) {
		Intent orientationIntent = new Intent(mContext,
				MirrorOrientationLangscape.class);
		orientationIntent
				.putExtra(Orientation.ORIENTATION, orientation);
		mContext.startService(orientationIntent);
	}

	/**
	 * add the bonded mirror devices to the list
	 * 
	 * @return true if the phone has bonded devices
	 */
	private boolean bondedBluetoothDevices() {
		// bonded phone Bluetooth options are limited
		Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
		if (devices.size() > 0) {
			for (BluetoothDevice bluetoothDevice : devices) {
				if (bluetoothDevice.getAddress().startsWith(SMX_BLUETOOTH_ADDRESS_START)) {
					addDevice(bluetoothDevice);
				}
			}
			mDeviceListAdapter.notifyDataSetChanged();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * show the exiting dialog
	 */
	private void exitMirrorDialog() {
		if (mContext != null) {
			if (mExitMirrorDialog == null || !mExitMirrorDialog.isShowing()) {
				mExitMirrorDialog = new CarMirrorHostConnectiingAndDisconnecttingDialog(mContext);
				if (!MirrorSharePre.getConnectionSuccessful()) {
					mExitMirrorDialog.setTitleName(R.string.app_name);
					mExitMirrorDialog.setInfoNameStr(null);
					mExitMirrorDialog.setInfoName(R.string.carmirror_exiting);
				} else {
					// 2way exit screen
					mExitMirrorDialog.setTitleName(R.string.two_way_control);
					mExitMirrorDialog.setInfoNameStr(null);
					mExitMirrorDialog.setInfoName(R.string.exit_info_2way_control);
				}
				mExitMirrorDialog.setProgressBarVisibility(View.VISIBLE);
				mExitMirrorDialog.setCanceledOnTouchOutside(false);
				mExitMirrorDialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				mExitMirrorDialog.show();
				setBrightness(false, mExitMirrorDialog);
			}
		}
	}

	/**
	 * connect to device profiles<br>
	 * include HFP and HID
	 * 
	 * @param device
	 *            from phone Bluetooth device
	 * @param connect
	 *            true is connection false is disconnect the profile
	 * @return true if the profiles were connected
	 */
	private boolean bluetoothConnectingProfile(BluetoothDevice device,
			boolean connect) {
		// find the cached device, or add a new one
		mCachedBluetoothDevice = mDeviceManager.findDevice(device);
		if (mCachedBluetoothDevice == null) {
			mCachedBluetoothDevice = mDeviceManager.addDevice(mBluetoothAdapter,
					mProfileManager, device);
		}
		if (connect) {
			for (LocalBluetoothProfile profile : mCachedBluetoothDevice
					.getConnectableProfiles()) {
				Log.v(TAG, "connecting profile: "
								+ profile.toString());
				if (profile.toString().equals("HEADSET")) {
					// connect HFP if it is not connected yet
					if (!MirrorSharePre.getBtHfpState()) {
						Log.d(TAG, "connecting hfp profile");
						mCachedBluetoothDevice.connectProfile(profile);
					}
				} else if (profile.toString().equals("HID")) {
					Log.d(TAG, "connecting hid profile");
					mCachedBluetoothDevice.connectProfile(profile);
				}
			}
			return true;
		} else {
			for (LocalBluetoothProfile profile : mCachedBluetoothDevice
					.getConnectableProfiles()) {
				Log.v(TAG, "connecting profile: "
								+ profile.toString());
				if (profile.toString().equals("HID")) {
					Log.d(TAG, "connecting hid profile");
					mCachedBluetoothDevice.disconnect(profile);
				}
			}
			Log.v(TAG, "bluetooth connecting profile");
			return false;
		}
	}

	/**
	 * show the devices list dialog
	 */
	private void bluetoothDevicesDialog() {
		// creating dialog instances
		mDevicesDialog = new CarMirrorHostDevicesListDialog(mContext);
		// click the back button
		mDevicesDialog.setCancelable(true);
		// cannot Exit point dialog
		mDevicesDialog.setCanceledOnTouchOutside(false);
		// quit interface
		mDevicesDialog.setItemClickListener(mListener, mItemClickListener,
				mOnItemLongClickListener, mDeviceListAdapter);
		// device clicked profile state display comes not to be NULL
		mDeviceListAdapter.setDevcieAddress(null);
		mDeviceListAdapter.setProfileState(null);
		// stop scanning when the dialog is dismissed
		mDevicesDialog.setOnDismissListener(mDismissListener);
		mDevicesDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// align left
		mDevicesDialog.getWindow().setGravity(Gravity.LEFT);
		mDevicesDialog.show();
	}

	/**
	 * show the connection failed or pair failed dialog;
	 * the shown text depends on how often connecting the same device failed
	 */
	private void connectErrorDialogMethod(int point, int failedCount,
			boolean failedSate, String address) {
		// failure connection does not exist
		if (connectErrorDialog == null || !connectErrorDialog.isShowing()) {
			connectErrorDialog = new CarMirrorConnectionFailedDialog(mContext);
			// true for connect failed, false for pair failed
			if (failedSate) {
				// connect failed title
				connectErrorDialog.setConnectTitle(R.string.connecting_failed);
				// get current device to a dialog
				if (address != null) {
					// judge connect not Equipment transmission
					if (MirrorSharePre.getBluetoothMac() != null) {
						// connect the same equipment get bluetooth numder 
						if (MirrorSharePre.getBluetoothMac().equals(address)) {
							Log.v(TAG, "connect numdler：[" + address + "]");
							// another device, restart the count
						} else {
							Log.v(TAG, "Restart connect numdler：[" + address + "]");
							// get connection device addres
							MirrorSharePre.saveBluetoothMac(address);
							// set number value is 0
							MirrorSharePre.saveBluetoothMacNumder(0);
							failedCount = 0;
						}
					} else {
						Log.v(TAG, "save Bluetooth Mac：[" + address + "]");
						MirrorSharePre.saveBluetoothMac(address);
					}
				} else {
					if (mBluetoothBondedDevice != null) {
						// get the incoming device
						MirrorSharePre.saveBluetoothMac(mBluetoothBondedDevice.getAddress());
					} else {
						if (mCachedBluetoothDevice != null) {
							// connect the device car machine
							MirrorSharePre.saveBluetoothMac(mCachedBluetoothDevice.getDevice().getAddress());
						}
					}
				}
			} else {
				// the manifestation of pair failed
				connectErrorDialog.setConnectTitle(R.string.pairing_failed);
			}
			Log.v(TAG, "point: [" + failedCount + "]");
			switch (failedCount) {
			case MIRROR_CONNECTION_FAILED_ONE:
				connectErrorDialog.setConnectInfo(R.string.connect_failed_one);
				connectErrorDialog.setShowConnectInfo(true);
				MirrorSharePre.saveBluetoothMacNumder(1);
				break;
			case MIRROR_CONNECTION_FAILED_TWO:
				// sets the connection shows the failed second point
				connectErrorDialog.setShowConnectInfo(false);
				connectErrorDialog.setConnectOneInfo(R.string.connect_failed_two);
				connectErrorDialog.setConnectTwoInfo(R.string.connect_failed_one);
				MirrorSharePre.saveBluetoothMacNumder(2);
				break;
			case MIRROR_CONNECTION_FAILED_THREE:
				// sets the connection shows the failed third point
				connectErrorDialog.setShowConnectInfo(false);
				connectErrorDialog.setConnectOneInfo(R.string.connect_failed_two_one);
				connectErrorDialog.setConnectTwoInfo(R.string.connect_failed_one);
				MirrorSharePre.saveBluetoothMacNumder(3);
				break;
			case MIRROR_CONNECTION_FAILED_FOUR:
				// sets the connection shows the failed fourth point
				connectErrorDialog.setShowConnectInfo(false);
				connectErrorDialog.setConnectOneInfo(R.string.connect_failed_three_one);
				connectErrorDialog.setConnectTwoInfo(R.string.connect_failed_one);
				MirrorSharePre.saveBluetoothMacNumder(4);
				break;
			case MIRROR_CONNECTION_FAILED_FIVE:
				// set the pointwise shows the failed five
				connectErrorDialog.setShowConnectInfo(false);
				connectErrorDialog.setConnectOneInfo(R.string.connect_failed_four_two);
				connectErrorDialog.setConnectTwoInfo(R.string.connect_failed_one);
				break;
				/** Pair failed tips */
			case MIRROR_PAIRING_FAILED_EIGHT:
				// display pair failed dialog
				connectErrorDialog.setShowConnectInfo(false);
				connectErrorDialog.setPairFailed(true);
				connectErrorDialog.setPairFail(R.string.pair_again);
				break;
			case MIRROR_PAIRING_FAILED_NIGTH:
				connectErrorDialog.setShowConnectInfo(false);
				connectErrorDialog.setPairFailed(false);
				connectErrorDialog.setConnectOneInfo(R.string.pair_one_info);
				connectErrorDialog.setConnectTwoInfo(R.string.pair_two_info_again);
				break;
			case MIRROR_PAIRING_FAILED_TEN:
				connectErrorDialog.setShowConnectInfo(false);
				connectErrorDialog.setPairFailed(false);
				connectErrorDialog.setConnectOneInfo(R.string.pair_one_info_point);
				connectErrorDialog.setConnectTwoInfo(R.string.pair_two_info_again);
				break;
			default:
				break;
			}
			// dialog automatically dismiss off
			connectErrorDialog.setCanceledOnTouchOutside(true);
			connectErrorDialog.setCheckListener(mListener);
			connectErrorDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			connectErrorDialog.show();
		}
	}

	/**
	 * host devices unpair
	 */
	private void hostDeviceUnpair() {
		Log.v(TAG, "unpair");
		if (hostDevice != null) {
			if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
				mDevicesDialog.dismiss();
			}
			hostUpairDevice(hostDevice);
			// remove the bond after the unpair dialog is shown
			mHandlerControl.sendMessageDelayed(
					mHandlerControl.obtainMessage(MSG_BLUETOOTH_UNPAIR_DEVICE_CANCEL, hostDevice),
					1000);
		}
	}

	/**
	 * DIALOG pop up devices upair
	 */
	private void hostUpairDevice(BluetoothDevice device) {
		if (mContext != null) {
			mHostUpairDialog = new CarMirrorHostConnectiingAndDisconnecttingDialog(
					mContext);
			mHostUpairDialog.setTitleNameStr(device.getName());
			mHostUpairDialog.setInfoName(R.string.Unpair);
			mHostUpairDialog.setCanceledOnTouchOutside(false);
			mHostUpairDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			mHostUpairDialog.show();
		}
	}

	/**
	 * judge host devices upair state
	 * 
	 * @param view
	 */
	private void hostDeviceStatus(View view) {
		hostDevice = (BluetoothDevice) view.getTag();
		if (hostDevice != null) {
			Log.d(TAG, "onclick bt:" + hostDevice.getAddress());
			if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
				hostDeviceState = true;
				mBluetoothAdapter.stopScanning();
				mDevicesDialog.setTitleName(hostDevice.getName());
				mDevicesDialog.deviceHostSetting(R.string.device_unpair,
						R.string.device_connect);
			}
		}
	}

	/**
	 * connect to host device
	 * 
	 * @param device
	 *            connect objects
	 */
	private void connectToHost(BluetoothDevice device) {
		Parcelable[] uuids = device.getUuids();
		// get cached bluetooth device
		mCachedBluetoothDevice = mDeviceManager.findDevice(device);
		if (mCachedBluetoothDevice == null) {
			mCachedBluetoothDevice = mDeviceManager.addDevice(mBluetoothAdapter,
					mProfileManager, device);
		}
		// get bluetooth device profile (uuid)
		if (uuids != null) {
			// connection Settings menu check box
			onClickHidConnecting = true;
			// get the device HID profile file (included in profile)
			if (getBluetoothDeviceHidUuid(uuids)) {
				if (isLgOrHuaweiPhone() || MirrorSharePre.getAndroidSdkNumder() >= ANDROID_SDK_VERSION) {
					deviceStr[1] = mContext.getString(R.string.connecting);
					// connect profiles HFP
					for (LocalBluetoothProfile profile : mCachedBluetoothDevice
							.getConnectableProfiles()) {
						if (profile.toString().equals("HEADSET")) {
							// connect HFP if it is not connected and bluetooth was not turned on by the app
							if (!MirrorSharePre.getBtHfpState()
									&& !turnBlultoothOff) {
								Log.d(TAG, "connecting hfp profile");
								mCachedBluetoothDevice.connectProfile(profile);
							}
						}
					}
					bluetoothModleConnectspp(device, 1200);
				} else {
					// connect all profiles of the device
					if (mCachedBluetoothDevice != null) {
						Log.v(TAG, "<--phone bluetooth connecting-->");
						mCachedBluetoothDevice.connect(false);
						deviceStr[1] = mContext.getString(R.string.connecting);
					}
				}
				// is not connected to the device uuid
			} else {
				// connect failed (the current device does not support the connection capability)
				mirrorBluetoothConnectFailed(device, false, 0);
				mHandlerControl.obtainMessage(MSG_CANSEL_DEVICE_DIALOG).sendToTarget();
			}
		}
	}

	/**
	 * count connection attempts of the same device
	 */
	private void pairingToConnectingNumder(BluetoothDevice device) {
		int numder = MirrorSharePre.getBluetoothMacNumder();
		Log.i(TAG, "numder: " + numder);
		if (numder >= 1 && numder <= 6) {
			if (MirrorSharePre.getBluetoothMac().equals(device.getAddress())) {
				if (numder <= 5) {
					MirrorSharePre.saveBluetoothMacNumder(++numder);
				}
			} else {
				MirrorSharePre.saveBluetoothMac(device.getAddress());
				MirrorSharePre.saveBluetoothMacNumder(1);
			}
		} else {
			if (numder == 0) {
				MirrorSharePre.saveBluetoothMac(device.getAddress());
				MirrorSharePre.saveBluetoothMacNumder(1);
			}
		}
	}

	/**
	 * Bluetooth display HID connection notification<br>
	 * click the notification to return to the mirror interface
	 */
	private void showNotification(String msg) {
		nfManaager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification(R.drawable.touch_icon_22, msg,
				System.currentTimeMillis());
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.setLatestEventInfo(mContext.getApplicationContext(), mContext.getString(R.string.app_name), msg, goToMirror());
		nfManaager.notify(NOTIFICATION_FLAG_ID, mNotification);
	}

	/**
	 * Bluetooth display SPP connection notification<br>
	 * SPP connected successfully<br>
	 */
	private void showNotificationSpp(String msg) {
		mSppManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationSpp = new Notification(R.drawable.spp_icon_22, msg,
				System.currentTimeMillis());
		mNotificationSpp.flags = Notification.FLAG_ONGOING_EVENT;
		mNotificationSpp.setLatestEventInfo(mContext.getApplicationContext(),
				mContext.getString(R.string.app_name), msg, goToMirror());
		mSppManager.notify(NOTIFICATION_FLAG_ID_SPP, mNotificationSpp);
	}

	/**
	 * return mirror screen interface PendingIntent
	 * 
	 * @return
	 */
	private PendingIntent goToMirror() {
		return PendingIntent.getActivity(mContext,
				NOTIFICATION_FLAG_ID, getMirrorIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * return mirror screen interface intent
	 * 
	 * @return
	 */
	private Intent getMirrorIntent() {
		Intent mirrorIntent = new Intent(Intent.ACTION_MAIN);
		mirrorIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mirrorIntent.setClass(mContext, CarMirrorMainActivity.class);
		mirrorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return mirrorIntent;
	}
	
	/**
	 * start mirror service
	 * 
	 * @param context
	 */
	public static void startMirrorService(Context context) {
		Log.v(TAG, "start carmirror service: "
						+ MirrorModelBluetoothService.mMirrorServiceState);
		if (!MirrorModelBluetoothService.mMirrorServiceState) {
			context.startService(new Intent(context,
					MirrorModelBluetoothService.class));
		}
	}

	/**
	 * cancel notification
	 */
	private void dismissNotification() {
		if (nfManaager != null) {
			nfManaager.cancel(NOTIFICATION_FLAG_ID);
			// receive operation state 136
			hidConnectCurnnt = false;
		}
	}

	/**
	 * dismiss connected SPP notification
	 */
	private void dismissNotificationSpp() {
		if (mSppManager != null) {
			mSppManager.cancel(NOTIFICATION_FLAG_ID_SPP);
		}
	}

	private static class Orientation {
		public static final String ORIENTATION = "orientation";
		public static final int LANDSCAPE = 0;
		public static final int PORTRAIT = 1;
		public static final int SENSOR = 4;
	}
}
