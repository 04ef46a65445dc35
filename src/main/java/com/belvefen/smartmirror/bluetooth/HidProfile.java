/*
 * Plugs the framework's HID host proxy into ProxyProfile. Each hook forwards straight to a
 * BluetoothHidHost proxy that ProxyProfile has already checked is present, so the handling of a
 * missing proxy lives there and not here.
 */
package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothDevice;

/**
 * The HID host profile, over the framework's BluetoothHidHost proxy.
 */
public final class HidProfile extends ProxyProfile<BluetoothHidHost> {
	HidProfile() {
		// The name HID is what toString returns, and 2 is what getOrdinal returns.
		super("HID", 2);
	}

	@Override
	boolean connect(BluetoothHidHost service, BluetoothDevice device) {
		return service.connect(device);
	}

	@Override
	boolean disconnect(BluetoothHidHost service, BluetoothDevice device) {
		return service.disconnect(device);
	}

	@Override
	int getConnectionPolicy(BluetoothHidHost service, BluetoothDevice device) {
		return service.getConnectionPolicy(device);
	}

	@Override
	void setConnectionPolicy(BluetoothHidHost service, BluetoothDevice device, int policy) {
		service.setConnectionPolicy(device, policy);
	}
}
