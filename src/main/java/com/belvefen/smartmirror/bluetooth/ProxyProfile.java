/*
 * Adapts one framework profile proxy to LocalBluetoothProfile. Each subclass supplies the four
 * proxy calls, and this class holds the proxy from onServiceConnected until onServiceDisconnected.
 * Every device call reads mService once into a local, so a disconnect arriving mid-call cannot
 * null it between the check and the use. With no proxy, connect and disconnect return false, the
 * policy reads as unknown, the status reads as disconnected, and setPreferred does nothing.
 */
package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/**
 * A profile over one of the framework's profile proxies; the proxy arrives through the service
 * listener that LocalBluetoothProfileManager hands to getProfileProxy.
 */
abstract class ProxyProfile<P extends BluetoothProfile> implements LocalBluetoothProfile,
		BluetoothProfile.ServiceListener {
	private final String mName;
	private final int mOrdinal;
	/**
	 * Volatile so that a proxy set or cleared by a listener callback is seen by calls made on
	 * other threads.
	 */
	private volatile P mService;

	ProxyProfile(String name, int ordinal) {
		mName = name;
		mOrdinal = ordinal;
	}

	abstract boolean connect(P service, BluetoothDevice device);

	abstract boolean disconnect(P service, BluetoothDevice device);

	abstract int getConnectionPolicy(P service, BluetoothDevice device);

	abstract void setConnectionPolicy(P service, BluetoothDevice device, int policy);

	@SuppressWarnings("unchecked")
	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		mService = (P) proxy;
	}

	@Override
	public void onServiceDisconnected(int profile) {
		mService = null;
	}

	@Override
	public boolean isPreferred(BluetoothDevice device) {
		// Example: ALLOWED is above FORBIDDEN, so it counts as preferred. UNKNOWN, which is
		// returned when there is no proxy, is below FORBIDDEN, so it does not count.
		return getPreferred(device) > BluetoothProfile.CONNECTION_POLICY_FORBIDDEN;
	}

	@Override
	public int getPreferred(BluetoothDevice device) {
		P service = mService;
		if (service == null) {
			return BluetoothProfile.CONNECTION_POLICY_UNKNOWN;
		}
		return getConnectionPolicy(service, device);
	}

	@Override
	public void setPreferred(BluetoothDevice device, boolean preferred) {
		P service = mService;
		if (service != null) {
			setConnectionPolicy(service, device,
					preferred ? BluetoothProfile.CONNECTION_POLICY_ALLOWED
							: BluetoothProfile.CONNECTION_POLICY_FORBIDDEN);
		}
	}

	@Override
	public boolean isConnectable() {
		// True even before the proxy arrives, so CachedBluetoothDevice still lists the profile,
		// and its connect then returns false.
		return true;
	}

	@Override
	public boolean isAutoConnectable() {
		return true;
	}

	@Override
	public boolean connect(BluetoothDevice device) {
		P service = mService;
		return service != null && connect(service, device);
	}

	@Override
	public boolean disconnect(BluetoothDevice device) {
		P service = mService;
		return service != null && disconnect(service, device);
	}

	@Override
	public int getConnectionStatus(BluetoothDevice device) {
		P service = mService;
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
		return mOrdinal;
	}

	@Override
	public String toString() {
		return mName;
	}
}
