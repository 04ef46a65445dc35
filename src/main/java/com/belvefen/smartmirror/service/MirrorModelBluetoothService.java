/*
 * Runs the serial link to the car's mirror module alongside the Bluetooth control. Handler
 * messages ask the service to open or close the RFCOMM link, to send calibration and host-update
 * commands, or to handle app update checks. The socket connect and the line reader run on their
 * own threads and post their results back to mServiceHandler, so mSocket, mOutStream and
 * mReadThread are changed on the handler's thread. Module lines end in END_DATA, and moduleLine
 * turns them into messages for the control's or the calibration screen's handler. Public static
 * flags expose service and link state, and the service also reacts to HDMI broadcasts and offers
 * app updates found online.
 */
package com.belvefen.smartmirror.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.activity.CarMirrorConnectionActivity;
import com.belvefen.smartmirror.bluetooth.MirrorBluetoothControl;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorCalibrationActivity;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;
import com.belvefen.smartmirror.upgrade.ApkFile;
import com.belvefen.smartmirror.upgrade.Tool;
import com.belvefen.smartmirror.upgrade.view.UpdateAlertDialog;

/**
 * The mirror service: creates the Bluetooth control with its context and handler, and keeps the
 * serial (SPP) link to the car's mirror module. Socket connects and reads run on their own
 * threads; what they find is handled on the service handler.
 */
public class MirrorModelBluetoothService extends Service {
	private static final String TAG = "MirrorModelBluetoothService";
	/**
	 * Action of the HDMI state broadcast that mHdmiReceiver listens for. The state travels in the
	 * boolean extra hdmi_state and is read as false when the extra is absent.
	 */
	public static final String HDMI_STATUS_SHANDED = "com.caradios.smartmirror.HDMI_STATUS_SHANDED";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static boolean mMirrorServiceState = false;
	/**
	 * True from the module's SPP_CONNECTED_STATE line until the link is closed or lost. Together
	 * with SPP_CONNECTING_STATUS, it makes connectDevice ignore new requests.
	 */
	public static boolean sppProfileConneted = false;
	/**
	 * True from the start of a connect until the module reports connected, or until the socket
	 * connect or the stream setup fails.
	 */
	public static boolean SPP_CONNECTING_STATUS = false;
	/**
	 * This class only clears it, when a calibration message carries arg1 3, the end command.
	 */
	public static boolean calibrationState = false;
	/** service handler messages */
	public static final int MSG_CONNECT_DEVICE = 1;
	public static final int MSG_DISCONNECT = 2;
	public static final int MSG_DISCONNECT_HID = 4;
	private static final int MSG_DISCONNECT_CALIBRATION = 8;
	public static final int MSG_CALIBRATION = 25;
	public static final int MSG_HOST_UPDATE = 34;
	public static final int MSG_HOST_UPDATE_CANCEL = 36;
	public static final int MSG_HOST_UPDATE_CANCEL_BACK = 37;
	public static final int MSG_APK_INSTALL = 111;
	/**
	 * Indexed by the calibration message's arg1. Slot 0 is a null placeholder, so 1 to 5 pick
	 * START, HIDE, END, RESTART and CRESTART, and serviceMessage rejects 0 and anything past 5.
	 */
	private static final String[] CALIBRATION_COMMANDS = { null,
			MirrorControlCommand.CAR_MIRROR_CALIBRATION_START,
			MirrorControlCommand.CAR_MIRROR_CALIBRATION_HIDE,
			MirrorControlCommand.CAR_MIRROR_CALIBRATION_END,
			MirrorControlCommand.CAR_MIRROR_CALIBRATION_RESTART,
			MirrorControlCommand.CAR_MIRROR_CALIBRATION_CRESTART };
	private Handler mServiceHandler;
	private MirrorBluetoothControl mBluetoothControl;
	private BluetoothDevice mDevice;
	private BluetoothSocket mSocket;
	private OutputStream mOutStream;
	private Thread mReadThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mMirrorServiceState = true;
		MirrorBluetoothControl.carMirror_service = true;
		// A Handler built with no argument binds to the looper of the thread running onCreate,
		// which for a service is the main thread, so serviceMessage and every Runnable posted here
		// run there.
		mServiceHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				serviceMessage(msg);
			}
		};
		mBluetoothControl = MirrorBluetoothControl.getMirrorBluetoothControl(this, mServiceHandler, null);
		registerReceiver(mHdmiReceiver, new IntentFilter(HDMI_STATUS_SHANDED));
		// This also registers the network receiver, which onDestroy unregisters along with the
		// HDMI one.
		startAppUpdateCheck();
	}

	private void serviceMessage(Message msg) {
		Log.v(TAG, "service message: " + msg.what + " arg1: " + msg.arg1);
		switch (msg.what) {
		case MSG_CONNECT_DEVICE:
			// msg.obj must be the BluetoothDevice to link to; connectDevice ignores a null.
			connectDevice((BluetoothDevice) msg.obj);
			break;
		case MSG_DISCONNECT:
		case MSG_DISCONNECT_HID:
		case MSG_DISCONNECT_CALIBRATION:
			disconnect();
			break;
		case MSG_CALIBRATION:
			// Example: arg1 3 sends CAR_MIRROR_CALIBRATION_END and also clears calibrationState,
			// while arg1 0 or 6 sends nothing.
			if (msg.arg1 > 0 && msg.arg1 < CALIBRATION_COMMANDS.length) {
				send(CALIBRATION_COMMANDS[msg.arg1]);
			}
			if (msg.arg1 == 3) {
				calibrationState = false;
			}
			break;
		case MSG_HOST_UPDATE:
			// arg1 is appended as decimal text; for example, arg1 2 sends HOST_BLUETOOTH_UPDATE
			// followed by "2".
			send(MirrorControlCommand.HOST_BLUETOOTH_UPDATE + msg.arg1);
			break;
		case MSG_HOST_UPDATE_CANCEL:
		case MSG_HOST_UPDATE_CANCEL_BACK:
			send(MirrorControlCommand.HOST_BLUETOOTH_UPDATE_CANCEL);
			break;
		case MSG_APK_INSTALL:
			// The module is told and the link is closed before the service stops itself.
			disconnect();
			stopSelf();
			break;
		case Tool.GET_VERSION:
		case Tool.CURNET_3GOr2G:
			appUpdateMessage(msg.what);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the link on its own thread, unless one is up or being opened. A failure is left to
	 * the control's connecting timeout.
	 */
	private void connectDevice(final BluetoothDevice device) {
		if (device == null || sppProfileConneted || SPP_CONNECTING_STATUS) {
			Log.v(TAG, "spp connect ignored: " + sppProfileConneted + " " + SPP_CONNECTING_STATUS);
			return;
		}
		// Set before the thread starts, so a second MSG_CONNECT_DEVICE that arrives while the
		// socket is still connecting is ignored.
		SPP_CONNECTING_STATUS = true;
		mDevice = device;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					// connect() blocks until the link is up or fails, which is why it runs off the
					// handler thread.
					socket.connect();
					// The open socket is handed to the handler thread, so linkOpened never races
					// serviceMessage over the link fields.
					mServiceHandler.post(new Runnable() {
						@Override
						public void run() {
							linkOpened(socket);
						}
					});
				} catch (IOException e) {
					Log.e(TAG, "spp connect failed: " + e);
					// Clearing the flag lets a later MSG_CONNECT_DEVICE try again;
					// sppProfileConneted was never set on this path.
					SPP_CONNECTING_STATUS = false;
				}
			}
		}).start();
	}

	private void linkOpened(BluetoothSocket socket) {
		try {
			// SPP_CONNECTING_STATUS stays true here. Only the module's SPP_CONNECTED_STATE line in
			// moduleLine clears it and sets sppProfileConneted.
			mSocket = socket;
			mOutStream = socket.getOutputStream();
			mReadThread = new ReadThread(socket.getInputStream());
			mReadThread.start();
			send(MirrorControlCommand.SET_SPP_CONNECTING);
			// The module answers with a line starting with the same GET_CAR_MODEL_NAME text, and
			// moduleLine saves the rest of that line as the name.
			send(MirrorControlCommand.GET_CAR_MODEL_NAME);
		} catch (IOException e) {
			Log.e(TAG, "spp streams: " + e);
			// A stream failure undoes the half-opened link, so a new connect can start.
			closeSocket();
			SPP_CONNECTING_STATUS = false;
		}
	}

	/**
	 * Reads the module's lines, each ending with END_DATA, and hands them to the service handler.
	 */
	private class ReadThread extends Thread {
		private final InputStream mInStream;

		ReadThread(InputStream in) {
			mInStream = in;
			// Daemon, so a reader blocked in read() does not keep the process alive on its own.
			setDaemon(true);
		}

		@Override
		public void run() {
			StringBuilder data = new StringBuilder();
			byte[] buffer = new byte[256];
			try {
				int bytes;
				// read() returns -1 at end of stream and throws once the socket is closed, and
				// either ends the loop. One chunk may hold part of a line or several lines.
				while ((bytes = mInStream.read(buffer)) > 0) {
					Log.v(TAG, "spp read: " + MirrorUtlis.toHexString(buffer, bytes));
					data.append(new String(buffer, 0, bytes, "US-ASCII"));
					int end;
					// Example: if data holds "AB", then END_DATA, then "C", the line "AB" is
					// posted and "C" waits for the rest of its line.
					while ((end = data.indexOf(MirrorControlCommand.END_DATA)) >= 0) {
						final String line = data.substring(0, end);
						data.delete(0, end + MirrorControlCommand.END_DATA.length());
						postLine(line);
					}
				}
			} catch (IOException e) {
				Log.v(TAG, "spp read ended: " + e);
			}
			// Posted however the read ended, whether by end of stream or by an exception.
			mServiceHandler.post(new Runnable() {
				@Override
				public void run() {
					// closeSocket clears mReadThread before closing the socket, so a reader it
					// stopped, or one replaced by a newer link, does not report a lost link. Only
					// the current reader's end counts.
					if (mReadThread == ReadThread.this) {
						linkLost();
					}
				}
			});
		}

		private void postLine(final String line) {
			mServiceHandler.post(new Runnable() {
				@Override
				public void run() {
					// Lines from a stale reader are dropped by the same check.
					if (mReadThread == ReadThread.this) {
						moduleLine(line);
					}
				}
			});
		}
	}

	/**
	 * One line from the module: a state char, or a code followed by its value. Longer codes are
	 * tested before their prefixes.
	 */
	private void moduleLine(String line) {
		Log.v(TAG, "module: " + line);
		Handler control = mBluetoothControl.getHandlerControl();
		// One-character lines are state codes, and a state char not listed here is ignored.
		if (line.length() == 1) {
			char state = line.charAt(0);
			if (state == MirrorControlCommand.SPP_CONNECTED_STATE) {
				// Only this state ends the connecting phase. Both flags flip, and the success and
				// the device address are saved before the control is told.
				sppProfileConneted = true;
				SPP_CONNECTING_STATUS = false;
				MirrorSharePre.saveModleBluetoothSppStatus(true);
				MirrorSharePre.saveConnectionSuccessful(true);
				MirrorSharePre.saveBluetothAddress(mDevice.getAddress());
				mBluetoothControl.mirrorBluetoothConnectFailed(mDevice, true, 0);
				control.obtainMessage(MirrorBluetoothControl.MSG_BLUETOOTH_MIRROR_SPP_CONNECTED, true).sendToTarget();
				control.obtainMessage(MirrorBluetoothControl.MSG_SET_PHONE_STEAM_AUDIO).sendToTarget();
			} else if (state == MirrorControlCommand.CAR_CAN_CLICK) {
				control.obtainMessage(MirrorBluetoothControl.MSG_BLUETOOTH_HID_PROFILE_CONNECTING, mDevice).sendToTarget();
			} else if (state == MirrorControlCommand.BT_MODEL_START_MOUSE_CALIBRATION) {
				control.obtainMessage(MirrorBluetoothControl.MSG_MIRROR_RESTART_CALIBRATION).sendToTarget();
			}
		} else if (line.equals(MirrorControlCommand.COMMAND_OK)) {
			Log.v(TAG, "module answered OK");
		} else if (line.startsWith(MirrorControlCommand.GET_CAR_MODEL_NAME)) {
			// Example: a line made of GET_CAR_MODEL_NAME followed by a name saves just the name.
			MirrorSharePre.saveCarMoedlName(line.substring(MirrorControlCommand.GET_CAR_MODEL_NAME.length()));
		} else if (line.startsWith(MirrorControlCommand.HOST_BLUETOOTH_UPDATE)) {
			// Example: the value "150" gives arg1 1 (the first digit) and arg2 50 (the rest). A
			// one-char value gives arg2 0, and a non-digit first char gives arg1 -1.
			String value = line.substring(MirrorControlCommand.HOST_BLUETOOTH_UPDATE.length());
			control.obtainMessage(MirrorBluetoothControl.MSG_HOST_BLUETOOTH_UPDATE, digit(value, 0),
					value.length() > 1 ? number(value.substring(1)) : 0).sendToTarget();
		} else if (line.startsWith(MirrorControlCommand.BLUETOOTH_UNPAIR)) {
			control.obtainMessage(MirrorBluetoothControl.MSG_BLUETOOTH_UNPAIR_DEVICE, mDevice).sendToTarget();
		} else if (line.startsWith(MirrorControlCommand.SET_MODULE_NR)) {
			// Everything after the NR prefix goes to calibrationStep, and a line matching none of
			// these prefixes is dropped.
			calibrationStep(line.substring(MirrorControlCommand.SET_MODULE_NR.length()));
		}
	}

	/**
	 * NR<step>, or NR9<result> at the end: 0 and 2 are a good calibration, 1 a bad one.
	 */
	private void calibrationStep(String value) {
		// Example: "92" gives step 9 and result 2, which is saved as complete, while "91" gives
		// result 1, which is not saved. "3" gives step 3 with result 0, and an empty value gives
		// step -1.
		int step = digit(value, 0);
		int result = step == 9 ? number(value.substring(1)) : 0;
		if (step == 9 && (result == 0 || result == 2)) {
			MirrorSharePre.saveCompleteCalibration(true);
		}
		Handler calibration = mBluetoothControl.getHandlerCalibration();
		// With no calibration handler the message is dropped, though a good final result has
		// already been saved above.
		if (calibration != null) {
			calibration.obtainMessage(CarMirrorCalibrationActivity.CALIBRATION_COORDINARES_CLICK, step, result).sendToTarget();
		}
	}

	private static int digit(String value, int index) {
		// Gives -1 when index is past the end or the char is not a decimal digit.
		return value.length() > index ? Character.digit(value.charAt(index), 10) : -1;
	}

	private static int number(String value) {
		try {
			// Surrounding spaces are trimmed; an empty or non-numeric value gives -1, for example
			// the "" left after a lone 9.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void send(String command) {
		// With no open link the command is logged and dropped, not queued.
		if (mOutStream == null) {
			Log.v(TAG, "no spp link for: " + command);
			return;
		}
		try {
			// END_DATA is the same terminator the reader splits incoming lines on. A write failure
			// is only logged and leaves the link fields as they are.
			mOutStream.write((command + MirrorControlCommand.END_DATA).getBytes("US-ASCII"));
			mOutStream.flush();
		} catch (IOException e) {
			Log.e(TAG, "spp write failed: " + e);
		}
	}

	private void closeSocket() {
		Thread reader = mReadThread;
		// mReadThread is cleared before the socket closes, so the reader whose read then fails
		// sees that it is stale and skips linkLost.
		mReadThread = null;
		if (reader != null) {
			// interrupt() alone does not unblock a socket stream read; closing the socket below is
			// what ends that read.
			reader.interrupt();
		}
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "spp close: " + e);
			}
		}
		mSocket = null;
		mOutStream = null;
	}

	private void clearLinkFlags() {
		// Resets both link flags and the saved link state but keeps the saved device address.
		sppProfileConneted = false;
		SPP_CONNECTING_STATUS = false;
		MirrorSharePre.saveModleBluetoothSppStatus(false);
		MirrorSharePre.saveConnectionSuccessful(false);
	}

	/**
	 * The phone closes the link on purpose: the module is told first.
	 */
	private void disconnect() {
		// Sent before closeSocket, which nulls mOutStream; in the other order, send would drop the
		// command.
		send(MirrorControlCommand.SET_SPP_UNCONNECT);
		closeSocket();
		clearLinkFlags();
		Handler control = mBluetoothControl.getHandlerControl();
		if (control != null) {
			// obj false tells the control the link is down.
			control.obtainMessage(MirrorBluetoothControl.MSG_BLUETOOTH_MIRROR_SPP_CONNECTED, false).sendToTarget();
		}
		Handler connection = mBluetoothControl.getHandlerConnecttion();
		if (connection != null) {
			connection.obtainMessage(CarMirrorConnectionActivity.MSG_CARMIRROR_CONNECTTION_STATUS_CHENGS, false).sendToTarget();
		}
	}

	/**
	 * The link went down without the phone closing it: the car was switched off.
	 */
	private void linkLost() {
		Log.v(TAG, "spp link lost");
		// Nothing is sent to the module here, because the read has already failed. On top of the
		// link-down message, the control also gets MSG_HOST_ACC_OFF.
		closeSocket();
		clearLinkFlags();
		Handler control = mBluetoothControl.getHandlerControl();
		control.obtainMessage(MirrorBluetoothControl.MSG_BLUETOOTH_MIRROR_SPP_CONNECTED, false).sendToTarget();
		control.obtainMessage(MirrorBluetoothControl.MSG_HOST_ACC_OFF).sendToTarget();
	}

	/**
	 * The HDMI state broadcast acts only when the state differs from the saved one.
	 */
	private BroadcastReceiver mHdmiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean hdmi = intent.getBooleanExtra("hdmi_state", false);
			Log.v(TAG, "hdmi state: " + hdmi + " saved: " + MirrorSharePre.getHdmiStatus());
			if (hdmi == MirrorSharePre.getHdmiStatus()) {
				return;
			}
			MirrorSharePre.saveHdmiStatus(hdmi);
			// Example: if the saved state is false and a true broadcast arrives, true is saved,
			// landscape is set and the control is told. A second true broadcast does nothing, and
			// a later false one closes the link through disconnect.
			if (hdmi) {
				MirrorSharePre.saveScreenLandscape(true);
				mBluetoothControl.getHandlerControl()
						.obtainMessage(MirrorBluetoothControl.MSG_STATUS_CONNECTION_HDMI).sendToTarget();
			} else {
				disconnect();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The socket is closed without sending SET_SPP_UNCONNECT to the module.
		closeSocket();
		unregisterReceiver(mHdmiReceiver);
		unregisterReceiver(mNetworkReceiver);
		mMirrorServiceState = false;
		// The control is asked to restart the service only while its carMirror_service flag, set
		// true in onCreate, is still true and the control has a handler.
		if (MirrorBluetoothControl.carMirror_service && mBluetoothControl.getHandlerControl() != null) {
			mBluetoothControl.getHandlerControl()
					.obtainMessage(MirrorBluetoothControl.MSG_CARMIRROR_SERVICER_RESTART).sendToTarget();
		}
	}

	// ------------------------------------------------------------------ app update

	/** Checks the update site now, and again whenever the network changes. */
	private void startAppUpdateCheck() {
		registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Checks once now; later checks come only from network changes.
		checkAppVersion();
	}

	/** Skips the sticky broadcast handed over at registration: startAppUpdateCheck checks then. */
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isInitialStickyBroadcast()) {
				checkAppVersion();
			}
		}
	};

	/**
	 * With a network, reads the site's version name off the main thread into Tool.netVersion and
	 * posts Tool.GET_VERSION.
	 */
	private void checkAppVersion() {
		// With no network there is no check, and none follows until a connectivity broadcast
		// arrives.
		if (Tool.getNetTyle(this) == Tool.NONET) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The whole body is read and trimmed of surrounding whitespace before it is
					// stored. Any I/O failure is only logged and posts nothing.
					InputStream in = new URL(Tool.versionUrl).openStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[256];
					int count;
					while ((count = in.read(buffer)) != -1) {
						body.write(buffer, 0, count);
					}
					in.close();
					Tool.netVersion = body.toString("UTF-8").trim();
					// Tool.netVersion is read back by appUpdateMessage on the handler thread.
					mServiceHandler.sendEmptyMessage(Tool.GET_VERSION);
				} catch (IOException e) {
					Log.e(TAG, "version check failed: " + e);
				}
			}
		}).start();
	}

	/**
	 * GET_VERSION: a newer version is offered, on a mobile network after the data notice
	 * (CURNET_3GOr2G) has asked first.
	 */
	private void appUpdateMessage(int what) {
		// Tool.checkAppVersion decides whether netVersion warrants an offer. On a CMWAP network
		// the data notice is posted first and its yes leads to the offer, so that path asks twice.
		if (what == Tool.GET_VERSION && Tool.checkAppVersion(this, Tool.netVersion)) {
			if (Tool.getNetTyle(this) == Tool.CMWAP) {
				mServiceHandler.sendEmptyMessage(Tool.CURNET_3GOr2G);
			} else {
				offerAppUpdate();
			}
		} else if (what == Tool.CURNET_3GOr2G) {
			askAppUpdate(R.string.upgrade_notice, R.string.upgrade_notice_message, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					offerAppUpdate();
				}
			});
		}
	}

	/** The offer's yes downloads the new version. */
	private void offerAppUpdate() {
		askAppUpdate(R.string.upgrade_title, R.string.upgrade_message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ApkFile is given the version just fetched and the service handler.
				new ApkFile(MirrorModelBluetoothService.this, Tool.netVersion, mServiceHandler).downloadapk();
			}
		});
	}

	private void askAppUpdate(int title, int message, final View.OnClickListener yes) {
		final UpdateAlertDialog dialog = new UpdateAlertDialog(this, UpdateAlertDialog.DIALOG_TEXT);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes dismisses the dialog first, then runs the caller's action.
				dialog.dismiss();
				yes.onClick(v);
			}
		});
		dialog.setNegativeButton(R.string.no, null);
		// A service has no activity window token, so the dialog gets the system alert window type
		// in order to be shown at all.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
}
