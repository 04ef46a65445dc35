package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one CachedBluetoothDevice per remote device.
 */
public class CachedBluetoothDeviceManager {
	private final List<CachedBluetoothDevice> mCachedDevices = new ArrayList<CachedBluetoothDevice>();

	CachedBluetoothDeviceManager() {
	}

	/**
	 * Returns the cached device for this device, or null if it is not cached
	 */
	public synchronized CachedBluetoothDevice findDevice(BluetoothDevice device) {
		for (CachedBluetoothDevice cachedDevice : mCachedDevices) {
			if (cachedDevice.getDevice().equals(device)) {
				return cachedDevice;
			}
		}
		return null;
	}

	/**
	 * Caches a device and returns it
	 */
	public synchronized CachedBluetoothDevice addDevice(
			LocalBluetoothAdapter adapter,
			LocalBluetoothProfileManager profileManager, BluetoothDevice device) {
		CachedBluetoothDevice cachedDevice = new CachedBluetoothDevice(adapter,
				profileManager, device);
		mCachedDevices.add(cachedDevice);
		return cachedDevice;
	}

	/**
	 * Lists the profiles of a cached device again from its current UUIDs
	 */
	public synchronized void onUuidChanged(BluetoothDevice device) {
		CachedBluetoothDevice cachedDevice = findDevice(device);
		if (cachedDevice != null) {
			cachedDevice.onUuidChanged();
		}
	}
}
