package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/**
 * The A2DP profile, over the framework's BluetoothA2dp proxy.
 */
public final class A2dpProfile implements LocalBluetoothProfile,
		BluetoothProfile.ServiceListener {
	private volatile BluetoothA2dp mService;

	A2dpProfile() {
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		mService = (BluetoothA2dp) proxy;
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
		BluetoothA2dp service = mService;
		if (service == null) {
			return BluetoothProfile.CONNECTION_POLICY_UNKNOWN;
		}
		return service.getConnectionPolicy(device);
	}

	@Override
	public void setPreferred(BluetoothDevice device, boolean preferred) {
		BluetoothA2dp service = mService;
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
		BluetoothA2dp service = mService;
		return service != null && service.connect(device);
	}

	@Override
	public boolean disconnect(BluetoothDevice device) {
		BluetoothA2dp service = mService;
		return service != null && service.disconnect(device);
	}

	@Override
	public int getConnectionStatus(BluetoothDevice device) {
		BluetoothA2dp service = mService;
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
		return 1;
	}

	@Override
	public String toString() {
		return "A2DP";
	}
}
