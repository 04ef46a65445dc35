package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;

/**
 * The HID host profile, over the framework's BluetoothHidHost proxy.
 */
public final class HidProfile implements LocalBluetoothProfile,
		BluetoothProfile.ServiceListener {
	private volatile BluetoothHidHost mService;

	HidProfile() {
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		mService = (BluetoothHidHost) proxy;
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
		BluetoothHidHost service = mService;
		if (service == null) {
			return BluetoothProfile.CONNECTION_POLICY_UNKNOWN;
		}
		return service.getConnectionPolicy(device);
	}

	@Override
	public void setPreferred(BluetoothDevice device, boolean preferred) {
		BluetoothHidHost service = mService;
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
		BluetoothHidHost service = mService;
		return service != null && service.connect(device);
	}

	@Override
	public boolean disconnect(BluetoothDevice device) {
		BluetoothHidHost service = mService;
		return service != null && service.disconnect(device);
	}

	@Override
	public int getConnectionStatus(BluetoothDevice device) {
		BluetoothHidHost service = mService;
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
		return 2;
	}

	@Override
	public String toString() {
		return "HID";
	}
}
