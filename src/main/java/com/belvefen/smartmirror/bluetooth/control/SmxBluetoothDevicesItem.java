/*
 * Holds the four views of one device row, so the adapter finds them once when the row is inflated
 * and keeps this object as the row's tag, letting recycled rows skip the id lookups.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.widget.ImageView;
import android.widget.TextView;

public class SmxBluetoothDevicesItem {
	private TextView mDeviceName;
	private TextView mDeviceAddress;
	private TextView mDevicePairStatus;
	private ImageView mDeviceSettingView;
	
	public TextView getmDeviceName() {
		return mDeviceName;
	}

	public void setmDeviceName(TextView name) {
		this.mDeviceName = name;
	}

	public TextView getmDeviceAddress() {
		return mDeviceAddress;
	}

	public void setmDeviceAddress(TextView macAddress) {
		this.mDeviceAddress = macAddress;
	}

	public TextView getmDevicePairStatus() {
		return mDevicePairStatus;
	}

	public void setmDevicePairStatus(TextView pairStatus) {
		this.mDevicePairStatus = pairStatus;
	}

	/**
	 * The adapter also sets this icon's own tag, first to this holder and, for bonded devices, to
	 * the device itself.
	 */
	public ImageView getDeviceSettingView() {
		return mDeviceSettingView;
	}

	public void setDeviceSettingView(ImageView deviceSettingView) {
		this.mDeviceSettingView = deviceSettingView;
	}

}
