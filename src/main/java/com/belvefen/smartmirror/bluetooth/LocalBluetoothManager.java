/*
 * Lazily builds one shared holder for the adapter wrapper, the device cache and the profile
 * manager, so every caller of getInstance works on the same cache and the same proxies. Creation
 * is synchronized, and building the profile manager starts opening the three profile proxies at
 * once.
 */
package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Holds the one adapter wrapper, device cache and profile manager of the app.
 */
public class LocalBluetoothManager {
	private static LocalBluetoothManager sInstance;

	private final LocalBluetoothAdapter mLocalAdapter;
	private final CachedBluetoothDeviceManager mCachedDeviceManager;
	private final LocalBluetoothProfileManager mProfileManager;

	private LocalBluetoothManager(Context context, BluetoothAdapter adapter) {
		mLocalAdapter = new LocalBluetoothAdapter(adapter);
		mCachedDeviceManager = new CachedBluetoothDeviceManager();
		mProfileManager = new LocalBluetoothProfileManager(context, adapter);
	}

	/**
	 * Returns the instance, or null if the phone has no Bluetooth adapter
	 */
	public static synchronized LocalBluetoothManager getInstance(Context context) {
		if (sInstance == null) {
			BluetoothManager bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager
					.getAdapter() : null;
			// A failed lookup leaves sInstance null, so a later call tries again rather than
			// caching the failure.
			if (adapter == null) {
				return null;
			}
			// The application context is preferred because the profile proxies are opened with it
			// and outlive any single caller.
			Context appContext = context.getApplicationContext();
			sInstance = new LocalBluetoothManager(
					appContext != null ? appContext : context, adapter);
		}
		return sInstance;
	}

	public LocalBluetoothAdapter getBluetoothAdapter() {
		return mLocalAdapter;
	}

	public CachedBluetoothDeviceManager getCachedDeviceManager() {
		return mCachedDeviceManager;
	}

	public LocalBluetoothProfileManager getProfileManager() {
		return mProfileManager;
	}
}
