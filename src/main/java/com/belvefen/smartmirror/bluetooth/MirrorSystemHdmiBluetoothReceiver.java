package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * Receives HDMI plug broadcasts and Bluetooth HFP, A2DP and HID profile state
 * broadcasts.
 * 
 * HDMI connection: starts the {@link MirrorModelBluetoothService} and
 * repeatedly broadcasts the HDMI state.
 * 
 * HFP, A2DP, HID connection: shows the profile state and stores it in
 * {@link MirrorSharePre}.
 */

public class MirrorSystemHdmiBluetoothReceiver extends BroadcastReceiver {
	private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";//HDMI intent.
	private static final String MOTO_MIRROR_MODE_STATE = "com.motorola.intent.action.mirrormodestate";
	private static final String EXTRA_MOTO_MIRROR_STATE ="mirror";

	private static final String ALCATEL_HDMI_PLUG="com.mediatek.hdmi.localservice.action.CABLE_STATE_CHANGED";
	

	private static final String TAG = "HdmiBluetoothReceiver";
	private static final String BLUETOOTH_PAIRING = "android.bluetooth.device.action.PAIRING_REQUEST";
	private static final String BLUETOOTH_PIN_CODE = "0000";
	
	private static final String HID_FOUR_STATE_CHANGED = "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";
	
	private static final String HID_TWO_STATE_CHANGED = "android.bluetooth.hid.action.HID_STATE_CHANGED";
	
	private static final String HID_EXTRA_STATE_IPAD="com.broadcom.bt.service.hid.extra.STATE";
	private static final String HID_STATE_SHANGED_IPAD =	"com.broadcom.bt.service.hid.action.STATE_CHANGED";
	
	private static final String HEADSET_TWO_STATE_CHANGED = "android.bluetooth.headset.action.STATE_CHANGED";
	private static final String HEADSET_FOUR_STATE_CHANGED = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";
	
	private static final String A2DP_TWO_STATE_CHANGED = "android.bluetooth.a2dp.action.SINK_STATE_CHANGED";
	private static final String A2DP_FOUR_STATE_CHANGED = "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED";
	
	private static final String HID_EXTRA_STATE = "android.bluetooth.hid.extra.HID_STATE";
	private static final String EXTRA_STATE_PROFILE = "android.bluetooth.profile.extra.STATE";
	private static final String A2DP_EXTRA_STATE = "android.bluetooth.a2dp.extra.SINK_STATE";
	private static final String HEADSET_EXTRA_STATE = "android.bluetooth.headset.extra.STATE";	
	private static final String EXTRA_PREVIOUS_STATE_PROFILE = "android.bluetooth.profile.extra.PREVIOUS_STATE";

	private static final String EXTRA_HDMI_STATE = "state";	
	private static Context mContext;
	/**
	 * -1 marks an absent state extra. 0 to 3 match the BluetoothProfile connection states.
	 */
	private static final int BT_DEFAULT_PROFILE_STATUS = -1;
	private static final int BT_UNCONNECT_PROFILE_STATUS = 0;
	private static final int BT_CONNECTING_PROFILE_STATUS = 1;
	private static final int BT_CONNECTED_PROFILE_STATUS = 2;
	private static final int BT_UNCONNECTING_PROFILE_STATUS = 3;
	private static final int BT_CONNECTED_FOUR_PROFILE_STATUS = 4;
	
	public static boolean bluetooth_hdmi_status = false;
	public static boolean bluetooth_hid_status = false;
	public static boolean bluetooth_a2dp_status = false;
	public static boolean bluetooth_headset_status = false;
	
	private static String address;

	
	public static boolean HID_CONNECT_STATE = true;
	private static boolean HID_CONNECT_STATUS = false;
	private static final String unknow = "<unknow>";
	private static boolean hdmiflag = false;
	
	public static boolean hidModule =false;
	public static boolean hfpModule = false;
	
	private String profile; 
	
	private static final String[][] USB_HDMI_EVENT_INFO = {
		{"DEVPATH=/devices/virtual/switch/hdmi", "/sys/class/switch/hdmi/state","/sys/class/switch/hdmi/name"},
		{"DEVPATH=/devices/virtual/switch/mtk_hdmi", "/sys/class/switch/mtk_hdmi/state","/sys/class/switch/mtk_hdmi/name"},
			
	};
	private MirrorBluetoothControl mBluetoothControl;
	private static final int mirrorHid = 1;
	private static final int mirrorHdmi = 2;
	private static final int mirrorHfp = 3;
	/**
	 * Selects what the runnable broadcasts. Only mirrorHdmi sends anything.
	 */
	private static int mirrorHandler = 0;
	public static int reSend=0;
	
	/*
	 * Runnable that re-sends the HDMI state broadcast every 2 seconds,
	 * stopping after 5 runs.
	 */
	public static Handler mReceiverHandler = new Handler();
	/**
	 * Each run sends the HDMI broadcast and reschedules itself in 2 s. On the fifth run the
	 * counter is reset and the pending run is removed, so one chain sends five broadcasts, for
	 * example at 1 s, 3 s, 5 s, 7 s and 9 s after hdmiStateTost posts it. reSend is static, so
	 * every chain posted shares the same count.
	 */
	public static Runnable mReceiverRunnable = new Runnable() {

		@Override
		public void run() {
			reSend++;
			switch (mirrorHandler) {
			
			case mirrorHdmi:
				// No address extra is added here because extraAddress is null. Only hdmi_state
				// carries hdmiflag.
				SendBroadcast(mContext,
						MirrorModelBluetoothService.HDMI_STATUS_SHANDED, null,
						null, "hdmi_state", hdmiflag);
				
				break;

			default:
				break;
			}
			// The repost comes before the stop check. removeCallbacks can cancel the run just
			// posted only if that run is already queued.
			mReceiverHandler.postDelayed(mReceiverRunnable, 2000);
			if (reSend == 5) {
				reSend = 0;
				mReceiverHandler.removeCallbacks(mReceiverRunnable);
			}
		
		}
	};



	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored. Every branch below reads its action and extras.
		if (null == intent)
			return;
		
		// Stored statically so the static runnable and the profile handlers can use it after
		// onReceive returns.
		mContext = context;
		MirrorSharePre.initSharePre(context);
		
		String action = intent.getAction();
		Log.v(TAG, "action: " + action);
		if (action.equals(ACTION_HDMI_PLUGGED) || action.equals(MOTO_MIRROR_MODE_STATE)
				||action.equals(ALCATEL_HDMI_PLUG)) {
			hdmiState(context, intent);
		} else if (action.equals(HEADSET_TWO_STATE_CHANGED)|| action.equals(HEADSET_FOUR_STATE_CHANGED)) { // blueTooth　HFP　status
			profile=context.getString(R.string.profile_hfp);
			int headsetstate= btConnectionProfileState(context,intent,HEADSET_EXTRA_STATE,EXTRA_STATE_PROFILE,profile);
			btProfilestatus(headsetstate,profile,intent);
			
		}else if(action.equals(A2DP_TWO_STATE_CHANGED)||action.equals(A2DP_FOUR_STATE_CHANGED)){//blueTooth　A2DP
			profile=context.getString(R.string.profile_a2dp);
			int a2dpState= btConnectionProfileState(context,intent,A2DP_EXTRA_STATE,EXTRA_STATE_PROFILE,profile);
			btProfilestatus(a2dpState,profile,intent);
			
		//Hid 
		}else if(action.equals(HID_TWO_STATE_CHANGED) || action.equals(HID_FOUR_STATE_CHANGED) ||action.endsWith(HID_STATE_SHANGED_IPAD )){
			profile=context.getString(R.string.profile_hid);
			int hidState= btConnectionProfileState(context,intent,HID_EXTRA_STATE,EXTRA_STATE_PROFILE,profile);
			// Logs the previous -> new transition from the generic profile extras. Absent values
			// show as Integer.MIN_VALUE.
			profileNewAndOldStatus(intent, profile);
			// -1 means neither standard extra was present. The second try reads the Broadcom HID
			// extra in place of the generic profile extra.
			if(hidState==BT_DEFAULT_PROFILE_STATUS){
				hidState= btConnectionProfileState(context,intent,HID_EXTRA_STATE,HID_EXTRA_STATE_IPAD,profile);
			}
			btProfilestatus(hidState,profile,intent);

		}else if(action.equals(BLUETOOTH_PAIRING)){
			
			Log.v(TAG, "~~~~~PAIRING_REQUEST~~~~~");
		}else if(action.equals("android.bluetooth.device.action.UUID")){
			BluetoothDevice deviceUUid=(BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// getUuids can return null when no UUIDs are cached, hence the check.
			ParcelUuid[] uuids=deviceUUid.getUuids();
			if(uuids!=null){
				for(int i=0;i<uuids.length;i++){
					Log.v(TAG, "device uuid:"+uuids[i]);
				}
			}
		}else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
			BluetoothDevice device=(BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			int reson=intent.getIntExtra("android.bluetooth.device.extra.REASON", -1);
			// Integer.MIN_VALUE marks a missing bond state extra in the log.
			int newBond=intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
			int oldBond=intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);
		
			
			Log.e(TAG, "Bluetooth device: ["+device.getAddress()+"]"
					+"new  bond state:["+newBond+"]"
					+"old bond state["+oldBond+"]"+"reson: ["+reson+"]"
					);
		}

	}

	/**
	 * Sends a broadcast carrying an address extra and a state extra.
	 * 
	 * @param addressResult : address result
	 * @param context : context
	 * @param braodcastAction : braodCast action
	 * @param extraAddress: extra address
	 * @param address: address value
	 * @param extraState : ext
	 * @param state : ext state
	 */
	
	private void sendMirrorServiceReceive(boolean addressResult,Context context,String braodcastAction,String extraAddress ,String address,String extraState ,boolean state){
		Intent sent = new Intent(braodcastAction);
			sent.putExtra(extraAddress, address);
			sent.putExtra(extraState, state);
			context.sendBroadcast(sent);
	
	}

	/**
	 * Base on {@link BluetoothDevice} start bluetooth pair by the value {@link #BLUETOOTH_PIN_CODE}
	 * 
	 * @param intent 
	 */
	private void bluetoothPairing(Intent intent) {
		// The PIN and confirmation are applied only while no successful connection is saved.
		if (!MirrorSharePre.getConnectionSuccessful()) {
			BluetoothDevice device = (BluetoothDevice) intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			device.setPin(BluetoothDevice.convertPinToBytes(BLUETOOTH_PIN_CODE));
			device.setPairingConfirmation(true);
		}
	}


	/**
	 * When receive the action of bluetooth,according to different profile type
	 *  distinguished two words type and four words type version
	 * @param context context
	 * @param intent intent
	 * @param twoStateExtra two words extra
	 * @param fourStateExtra four words extra
	 * @param profile the type of profile 
	 * @return ; the type of which profile state 
	 */
	private int btConnectionProfileState(Context context,Intent intent,String twoStateExtra,String fourStateExtra ,String profile){
		int profile_state=BT_DEFAULT_PROFILE_STATUS;
		// A missing extra reads as -1, so the larger value comes from whichever extra is present.
		// For example, the legacy extra 2 with the profile extra absent gives 2. With both absent
		// the result is -1.
		if(intent.getIntExtra(twoStateExtra, BT_DEFAULT_PROFILE_STATUS)>intent.getIntExtra(fourStateExtra, BT_DEFAULT_PROFILE_STATUS)){
			profile_state=intent.getIntExtra(twoStateExtra, BT_DEFAULT_PROFILE_STATUS);
		}else{
			profile_state=intent.getIntExtra(fourStateExtra, BT_DEFAULT_PROFILE_STATUS);
		}
		Log.v(TAG, profile+" proflie state is ----> "+profile_state);
		return profile_state;
	
	}
	
	
	/**
	 * Gets state of profile connect and disconnect.distinguish the new and 
	 * old profile state value,use for Bluetooth exception disconnect and other anomalies of information. 
	 * 
	 * @param intent 
	 * @param profile the profile type .HID A2DP HFP
	 * 
	 * @return ： int array the profile value, new and old value for the current profile state value
	 */
	private int[] profileNewAndOldStatus(Intent intent ,String profile){
		int[] profileState={intent.getIntExtra(EXTRA_STATE_PROFILE,Integer.MIN_VALUE), intent.getIntExtra(EXTRA_PREVIOUS_STATE_PROFILE,Integer.MIN_VALUE)};
		Log.d(TAG,profile+" bluetooth profile status: " + profileState[1] + " ---> " + profileState[0]);
		return profileState;
	}
	/**
	 * Handles the profile state of a device whose address starts with 10:43:69:
	 * 
	 * @param profileStateValue profile state
	 * @param profile profile type
	 * @param intent current intent
	 */
	private void btProfilestatus(int profileStateValue,String profile,Intent intent){
		BluetoothDevice device= (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	
		// Devices whose address lacks this prefix are only logged by the caller, never handled. A
		// null device extra throws here.
		if(device.getAddress().startsWith(MirrorBluetoothControl.SMX_BLUETOOTH_ADDRESS_START)){
		Log.v(TAG, "bluetooth decive address is [ "+device.getAddress()+" ] profile state " +profileStateValue);
					// Values follow BluetoothProfile states: 0 runs the disconnect handling and 2
					// runs the connected handling. 1 only flags HID connecting for one
					// manufacturer, and 3 or -1 are ignored.
					switch (profileStateValue) {
					
					case BT_UNCONNECT_PROFILE_STATUS:
							bluetoothProfileDisconnected(device);
						break;
					case BT_CONNECTING_PROFILE_STATUS:// Huawei phones: profile is connecting
						if(MirrorSharePre.getPhoneManufacturer()!=null){
							if(MirrorSharePre.getPhoneManufacturer().equals(MirrorBluetoothControl.HUAWEI_PHONE_NAME))
						{Log.v(TAG, " HID CONNECTING");
							// While set, this blocks message 6 in bluetoothProfileDisconnected.
							// bluetoothProfileConnected clears it once HID connects.
							HID_CONNECT_STATUS=true;}
						}
							
						break;
					case BT_CONNECTED_PROFILE_STATUS://the profile connected
					bluetoothProfileConnected(device);
					break;
					default:
					
						break;
					}
		}
		
	
	}
	
	/**
	 * Bluetooth profile connected: shows a toast and stores the state
	 * 
	 * @param device bluetooth device
	 */
	private void bluetoothProfileConnected(BluetoothDevice device ){
		Log.i(TAG, "bluetooth profile ["+device.getAddress()+"]"+"bluetooth profile name "+profile);
		// Relies on the profile field and static mContext set in onReceive before btProfilestatus
		// is called. Both must be assigned first.
		if(profile.equals(mContext.getString(R.string.profile_hid))){
			HID_CONNECT_STATE=true;
			HID_CONNECT_STATUS = false;
			Log.v(TAG,
					"CarMirror save Bluetooth MAC:["
							+ MirrorSharePre.getBluetothAddress() + "]" +
							"HID_Profile:["+device.getAddress()+"]");
			Toast.makeText(mContext,
					mContext.getString(R.string.profile_connect_hid),
					Toast.LENGTH_SHORT).show();
			// Message 4 goes out only when the saved HDMI status is true and the mirror service is
			// running. It is delayed 500 ms.
			if(MirrorSharePre.getHdmiStatus()){
				mBluetoothControl = getMirrorBluetoothControl();
				if (mBluetoothControl != null) {
				// message 4: HID profile connected
				Message msg=mBluetoothControl.getHandlerControl().obtainMessage(MirrorBluetoothControl.MSG_BLUETOOTH_CONNECTED_PROFILE,device );
				mBluetoothControl.getHandlerControl().sendMessageDelayed(msg, 500);
				}
			}
			MirrorSharePre.saveBtHidConnectState(true);
		}else if(profile.equals(mContext.getString(R.string.profile_hfp))){
			Toast.makeText(mContext,mContext.getString(R.string.profile_connect_hfp), 
					Toast.LENGTH_SHORT).show();
			MirrorSharePre.saveBtHfpState(true);
			MirrorSharePre.saveBluetoothHfpStatus(device.getAddress());
		}else if(profile.equals(mContext.getString(R.string.profile_a2dp))){
			Toast.makeText(mContext,mContext.getString(R.string.profile_connect_a2dp), 
					Toast.LENGTH_SHORT).show();
			MirrorSharePre.saveBtA2dpState(true);
			MirrorSharePre.saveBluetoothA2dpStatus(device.getAddress());
		}
	}
	
	/**
	 * Bluetooth profile disconnect action.change view due to bluetooth profile state.
	 * 
	 * @param device bluetooth device
	 */
	private void bluetoothProfileDisconnected(BluetoothDevice device ){
		if(profile.equals(mContext.getString(R.string.profile_hid))){

			Toast.makeText(mContext,mContext.getString(R.string.profile_dis_hid), Toast.LENGTH_SHORT).show();
			MirrorSharePre.saveBtHidConnectState(false);
			
				if (MirrorSharePre.getHdmiStatus()
						&& HID_CONNECT_STATE) {
					Log.v(TAG, "bond device hid"+HID_CONNECT_STATUS);
					mBluetoothControl = getMirrorBluetoothControl();
					if (mBluetoothControl != null) {
						// Message 6 is sent only when the saved manufacturer state is false, no
						// HID connect is in progress, and the disconnected device matches the
						// saved address.
						if((!MirrorSharePre.getPhoneManufacturerState()) && (!HID_CONNECT_STATUS) &&(MirrorSharePre.getBluetothAddress() !=null) && MirrorSharePre.getBluetothAddress().equals(device.getAddress())){
						// message 6 for the saved device that lost its HID profile
						mBluetoothControl
								.getHandlerControl()
								.obtainMessage(
										MirrorBluetoothControl.MSG_BLUETOOTH_UNCONNECT_SPP,
										true).sendToTarget();
						}
					}
				}
				
			MirrorSharePre.saveBtHidConnectState(false);
		}else if(profile.equals(mContext.getString(R.string.profile_hfp))){
			Toast.makeText(mContext,mContext.getString(R.string.profile_dis_hfp), 
					Toast.LENGTH_SHORT).show();
			MirrorSharePre.saveBtHfpState(false);
		}else if(profile.equals(mContext.getString(R.string.profile_a2dp))){
			Toast.makeText(mContext,mContext.getString(R.string.profile_dis_a2dp), 
					Toast.LENGTH_SHORT).show();
			MirrorSharePre.saveBtA2dpState(false);
		}
	}


	/**
	 * Return current MirrorBluetoothControl, by the current service state {@link MirrorModelBluetoothService#mMirrorServiceState}
	 * 
	 * @return mirrobluetooth control instance, or null if the service is not running
	 */
	private MirrorBluetoothControl getMirrorBluetoothControl() {
		MirrorBluetoothControl mirror = null;
		// Returns null whenever the service flag is false, even if an instance was cached earlier.
		// Otherwise the cached instance is reused.
		if (MirrorModelBluetoothService.mMirrorServiceState) {
			if (mBluetoothControl == null) {
				mBluetoothControl = MirrorBluetoothControl
						.getMirrorBluetoothControl(null, null, null);
			}
			mirror = mBluetoothControl;
		}
		return mirror;
	}

	/**
	 * According to Hdmi state show the different view and update view display
	 * @param context context
	 * @param intent  mirrorHidintent extra parameter
	 */
	private void hdmiState(Context context, Intent intent) {
		int hdmi_state_intent = -1; 
		hdmi_state_intent =intent.getIntExtra(EXTRA_MOTO_MIRROR_STATE, hdmi_state_intent);//Moto
		boolean hdmi_connect_state=intent.getBooleanExtra(EXTRA_HDMI_STATE, false);//alcatel
		hdmi_state_intent = hdmi_connect_state ? 1 : hdmi_state_intent;
		int hdmiState=getSysmHdmi();
		// Takes the larger of the sysfs value and the extra, which defaults to -1 (1 when the
		// boolean extra is true). For example, sysfs 0 with extra 1 gives 1.
		hdmiState=(hdmiState > hdmi_state_intent) ? hdmiState : hdmi_state_intent;
		Log.v(TAG, "hdmi connect state is ---> " + hdmiState +"HDMI state: "+ hdmi_connect_state);
		hdmiStateTost(context, hdmiState);
	}

	/**
	 * Base on Hdmi connect state. and according to the state refresh view display
	 * 
	 * @param context context
	 * @param hdmiState int {@link #getSysmHdmi()}
	 */
	private void hdmiStateTost(Context context, int hdmiState) {
		// Only exactly 1 counts as connected. Any other value, including -1, takes the
		// disconnected branch.
		if (hdmiState == 1) {
			Toast.makeText(context,
					context.getString(R.string.hdmi_state_connected),
					Toast.LENGTH_LONG).show();
			
				// With false, this starts the service only when it is not running. It never stops
				// it.
				startMirrorService(context, false);
			hdmiflag = true;
		} else {
			Toast.makeText(context,
					context.getString(R.string.hdmi_state_unconnect),
					Toast.LENGTH_LONG).show();
			hdmiflag = false;
			// On unplug, the broadcast chain is scheduled only if the service is running and the
			// saved HDMI status is true. Otherwise no broadcast is sent.
			if (!MirrorModelBluetoothService.mMirrorServiceState
					|| !MirrorSharePre.getHdmiStatus()) {
				return;
			}
		}
		Log.v(TAG, "send hdmi atate");
		mirrorHandler = mirrorHdmi;
		// The first HDMI broadcast goes out after 1 s. Later ones follow at 2 s intervals from the
		// runnable.
		mReceiverHandler.postDelayed(mReceiverRunnable, 1000);
	}

	/**
	 * Start the mirror service. when received the hdmi plugged action,must be start the mirror service
	 * 
	 * @param context
	 *            current context
	 * @param stopOrStart
	 *            parameter to judge whether to launch service or close service
	 *            
	 * @return true if the service was not running yet, false otherwise
	 */
	private boolean startMirrorService(Context context, boolean stopOrStart) {
		boolean result = false;
		// With stopOrStart true and no service running, nothing is started, yet the method still
		// returns true.
		if (!MirrorModelBluetoothService.mMirrorServiceState) {
			Log.v(TAG, "start service");
			if (!stopOrStart) {
				MirrorBluetoothControl.startMirrorService(context);
			}
			result = true;
		} else {
			if(stopOrStart){
			context.stopService(new Intent(context, MirrorModelBluetoothService.class));
			}
			result = false;
		}
		return result;

	}
	
	/**
	 * When hdmi connected to system described in the /class/switch stand by function
	 * get current system hdmi state <code>FileReader()</code> get the hdmi state.
	 * 
	 * @return 1: is connect || 0: is unconnect
	 */
	public static final synchronized int getSysmHdmi() {

		int hdmi_connect_state = 0;
		char[] buff = new char[1024];
		String deviceState = null;
		String deviceName = null;

		// Both sysfs entries are tried in order. A later readable state file overwrites the result
		// of an earlier one, and 0 is returned when none can be read.
		for (int i = 0; i < USB_HDMI_EVENT_INFO.length; i++) {

			try {
				FileReader uEventFileReader = new FileReader(
						USB_HDMI_EVENT_INFO[i][1]);
				int len;
				// An empty file makes read return -1. The String constructor then throws, and the
				// generic catch leaves the previous state in place.
				len = uEventFileReader.read(buff, 0, 1024);
				uEventFileReader.close();
				deviceState = new String(buff, 0, len).trim();
				// Non-numeric content throws NumberFormatException, which is caught below, so
				// hdmi_connect_state keeps its earlier value.
				hdmi_connect_state = Integer.valueOf(deviceState);
				Log.v(TAG, "file: " + len + " name: " + hdmi_connect_state);
				// The state is already stored at this point. A missing name file only skips the
				// name log.
				FileReader nameFile = new FileReader(
						USB_HDMI_EVENT_INFO[i][2]);
				len = nameFile.read(buff, 0, 1024);
				nameFile.close();
				deviceName = new String(buff, 0, len).trim();
				Log.v(TAG, len + " deviceState: " + hdmi_connect_state
						+ " deviceName: " + deviceName);

			} catch (FileNotFoundException e) {
				Log.e(TAG, "FileNotFoundException: " + e.toString());
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.toString());
			}
		}
		return hdmi_connect_state;
	}
	
	/**
	 * Sends a broadcast with an optional address extra and a state extra.
	 * 
	 * @param context
	 * @param braodcastAction
	 * @param extraAddress
	 * @param address
	 * @param extraState
	 * @param state
	 */
	private static void SendBroadcast(Context context, String braodcastAction,
			String extraAddress, String address, String extraState,
			boolean state) {

		Intent intent = new Intent(braodcastAction);
		// The address extra is added only when its key is non-null, so callers may pass null for
		// both.
		if (extraAddress != null) {
			intent.putExtra(extraAddress, address);
		}
		intent.putExtra(extraState, state);
		context.sendBroadcast(intent);
	}



}
