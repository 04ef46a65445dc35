package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Opens the HEADSET, A2DP and HID_HOST proxies and holds the profiles over them. A profile
 * whose proxy the phone cannot open is null.
 */
public class LocalBluetoothProfileManager {
	private final HeadsetProfile mHeadsetProfile;
	private final A2dpProfile mA2dpProfile;
	private final HidProfile mHidProfile;

	LocalBluetoothProfileManager(Context context, BluetoothAdapter adapter) {
		HeadsetProfile headset = new HeadsetProfile();
		mHeadsetProfile = adapter.getProfileProxy(context, headset,
				BluetoothProfile.HEADSET) ? headset : null;
		A2dpProfile a2dp = new A2dpProfile();
		mA2dpProfile = adapter.getProfileProxy(context, a2dp,
				BluetoothProfile.A2DP) ? a2dp : null;
		HidProfile hid = new HidProfile();
		mHidProfile = adapter.getProfileProxy(context, hid,
				BluetoothProfile.HID_HOST) ? hid : null;
	}

	HeadsetProfile getHeadsetProfile() {
		return mHeadsetProfile;
	}

	A2dpProfile getA2dpProfile() {
		return mA2dpProfile;
	}

	public HidProfile getHidProfile() {
		return mHidProfile;
	}
}
