package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * This interface defines the interaction between a locally stored
 * Bluetooth profile and the internal implementation inside the API
 * 
 */
interface LocalBluetoothProfile {

	/**
	 * Returns true if the device is preferred for this profile
	 */
	public boolean isPreferred(BluetoothDevice device);

	/**
	 * Returns the preferred settings for this device
	 */
	public int getPreferred(BluetoothDevice device);

	/**
	 * Sets this device preferred
	 * 
	 * @param device
	 * @param preferred
	 *            if true, this device should be set preferred for this profile
	 *            if false, this device should be set not preferred for this
	 *            profile
	 */
	public void setPreferred(BluetoothDevice device, boolean preferred);

	/**
	 * Returns true if the Profile supports connect/disconnect
	 */
	public boolean isConnectable();

	/**
	 * Returns true if the Profile supports auto connect
	 */
	public boolean isAutoConnectable();

	/**
	 * Connect this Profile to the Bluetooth device
	 * 
	 * @param device
	 * @return true if successful, false if an error occurred
	 */
	public boolean connect(BluetoothDevice device);

	/**
	 * Disconnect this Profile to the Bluetooth device
	 * 
	 * @param device
	 * @return true if successful, false if an error occurred
	 */
	public boolean disconnect(BluetoothDevice device);

	/**
	 * Get the profile connection state of the bluetooth device
	 * 
	 * @param device
	 * @return the profile connection state. The value will be one of
	 *         BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_CONNECTING,
	 *         BluetoothProfile.STATE_DISCONNECTED, and
	 *         BluetoothProfile.STATE_DISCONNECTING.
	 */
	public int getConnectionStatus(BluetoothDevice device);

	/**
	 * Returns whether the local Bluetooth adapter is ready to initiate
	 * connections to remote profiles
	 * 
	 * @return true if the adapter is ready, false otherwise
	 */
	public boolean isProfileReady();

	/**
	 * Used to sort the profiles in an order suitable for display in the UI
	 * 
	 * @return number indicating preference in a list where lower numbered
	 *         profiles should be displayed first
	 */
	public int getOrdinal();
}
