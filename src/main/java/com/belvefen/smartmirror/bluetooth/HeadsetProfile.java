/*
 * Plugs the framework's headset proxy into ProxyProfile. Each hook forwards straight to a
 * BluetoothHeadset proxy that ProxyProfile has already checked is present, so the handling of a
 * missing proxy lives there and not here.
 */
package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothDevice;

/**
 * The Hands-free/headset profile, over the framework's BluetoothHeadset proxy.
 */
public final class HeadsetProfile extends ProxyProfile<BluetoothHeadset> {
	HeadsetProfile() {
		// The name HEADSET is what toString returns, and 0 is what getOrdinal returns.
		super("HEADSET", 0);
	}

	@Override
	boolean connect(BluetoothHeadset service, BluetoothDevice device) {
		return service.connect(device);
	}

	@Override
	boolean disconnect(BluetoothHeadset service, BluetoothDevice device) {
		return service.disconnect(device);
	}

	@Override
	int getConnectionPolicy(BluetoothHeadset service, BluetoothDevice device) {
		return service.getConnectionPolicy(device);
	}

	@Override
	void setConnectionPolicy(BluetoothHeadset service, BluetoothDevice device, int policy) {
		service.setConnectionPolicy(device, policy);
	}
}
