package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

/**
 * The Hands-free/headset profile, over the framework's BluetoothHeadset proxy.
 */
public final class HeadsetProfile implements LocalBluetoothProfile,
		BluetoothProfile.ServiceListener {
	private volatile BluetoothHeadset mService;

	HeadsetProfile() {
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		mService = (BluetoothHeadset) proxy;
	}

	@Override
	public void onServiceDisconnected(int profile) {
		mService = null;
	}

	@Override
	public boolean isPreferred(BluetoothDevice device) {
		return getPreferred(device) > BluetoothProfile.CONNECTION_POLICY_FORBIDDEN;
	}

	@Override
	public int getPreferred(BluetoothDevice device) {
		BluetoothHeadset service = mService;
		if (service == null) {
			return BluetoothProfile.CONNECTION_POLICY_UNKNOWN;
		}
		return service.getConnectionPolicy(device);
	}

	@Override
	public void setPreferred(BluetoothDevice device, boolean preferred) {
		BluetoothHeadset service = mService;
		if (service != null) {
			service.setConnectionPolicy(device,
					preferred ? BluetoothProfile.CONNECTION_POLICY_ALLOWED
							: BluetoothProfile.CONNECTION_POLICY_FORBIDDEN);
		}
	}

	@Override
	public boolean isConnectable() {
		return true;
	}

	@Override
	public boolean isAutoConnectable() {
		return true;
	}

	@Override
	public boolean connect(BluetoothDevice device) {
		BluetoothHeadset service = mService;
		return service != null && service.connect(device);
	}

	@Override
	public boolean disconnect(BluetoothDevice device) {
		BluetoothHeadset service = mService;
		return service != null && service.disconnect(device);
	}

	@Override
	public int getConnectionStatus(BluetoothDevice device) {
		BluetoothHeadset service = mService;
		if (service == null) {
			return BluetoothProfile.STATE_DISCONNECTED;
		}
		return service.getConnectionState(device);
	}

	@Override
	public boolean isProfileReady() {
		return mService != null;
	}

	@Override
	public int getOrdinal() {
		return 0;
	}

	@Override
	public String toString() {
		return "HEADSET";
	}
}
