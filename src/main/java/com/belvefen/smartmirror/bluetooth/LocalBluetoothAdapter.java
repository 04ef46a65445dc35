package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;
import java.util.Set;

/**
 * Wraps the phone's BluetoothAdapter.
 */
public class LocalBluetoothAdapter {
	private final BluetoothAdapter mAdapter;

	LocalBluetoothAdapter(BluetoothAdapter adapter) {
		mAdapter = adapter;
	}

	/**
	 * Returns the device with this MAC address
	 */
	public BluetoothDevice getBluetoothDevice(String address) {
		return mAdapter.getRemoteDevice(address);
	}

	/**
	 * Starts device discovery
	 * 
	 * @param force
	 *            if true, a discovery already running is restarted
	 */
	public void startScanning(boolean force) {
		if (mAdapter.isDiscovering()) {
			if (!force) {
				return;
			}
			mAdapter.cancelDiscovery();
		}
		mAdapter.startDiscovery();
	}

	/**
	 * Stops device discovery if it is running
	 */
	public void stopScanning() {
		if (mAdapter.isDiscovering()) {
			mAdapter.cancelDiscovery();
		}
	}

	public int getState() {
		return mAdapter.getState();
	}

	public boolean enable() {
		return mAdapter.enable();
	}

	public boolean disable() {
		return mAdapter.disable();
	}

	public boolean isDiscovering() {
		return mAdapter.isDiscovering();
	}

	public boolean cancelDiscovery() {
		return mAdapter.cancelDiscovery();
	}

	/**
	 * Returns the bonded devices (empty, not null, while Bluetooth is off)
	 */
	public Set<BluetoothDevice> getBondedDevices() {
		Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
		if (devices == null) {
			return Collections.emptySet();
		}
		return devices;
	}
}
