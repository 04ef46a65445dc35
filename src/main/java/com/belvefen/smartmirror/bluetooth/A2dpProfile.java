/*
 * Plugs the framework's A2DP proxy into ProxyProfile. Each hook forwards straight to a
 * BluetoothA2dp proxy that ProxyProfile has already checked is present, so the handling of a
 * missing proxy lives there and not here.
 */
package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;

/**
 * The A2DP profile, over the framework's BluetoothA2dp proxy.
 */
public final class A2dpProfile extends ProxyProfile<BluetoothA2dp> {
	A2dpProfile() {
		// The name A2DP is what toString returns, and 1 is what getOrdinal returns.
		super("A2DP", 1);
	}

	@Override
	boolean connect(BluetoothA2dp service, BluetoothDevice device) {
		return service.connect(device);
	}

	@Override
	boolean disconnect(BluetoothA2dp service, BluetoothDevice device) {
		return service.disconnect(device);
	}

	@Override
	int getConnectionPolicy(BluetoothA2dp service, BluetoothDevice device) {
		return service.getConnectionPolicy(device);
	}

	@Override
	void setConnectionPolicy(BluetoothA2dp service, BluetoothDevice device, int policy) {
		service.setConnectionPolicy(device, policy);
	}
}
