package com.belvefen.smartmirror.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A remote device with the profiles its UUIDs offer: pairs, unpairs, connects and disconnects
 * them through the profile proxies.
 */
public class CachedBluetoothDevice {
	private static final ParcelUuid[] HEADSET_UUIDS = {
			ParcelUuid.fromString("00001108-0000-1000-8000-00805f9b34fb"), // HSP
			ParcelUuid.fromString("0000111e-0000-1000-8000-00805f9b34fb") }; // HFP
	private static final ParcelUuid[] A2DP_UUIDS = {
			ParcelUuid.fromString("0000110b-0000-1000-8000-00805f9b34fb"), // audio sink
			ParcelUuid.fromString("0000110d-0000-1000-8000-00805f9b34fb") }; // advanced audio
	private static final ParcelUuid[] HID_UUIDS = {
			ParcelUuid.fromString("00001124-0000-1000-8000-00805f9b34fb"), // HID
			ParcelUuid.fromString("00001812-0000-1000-8000-00805f9b34fb") }; // HID over GATT

	private final LocalBluetoothAdapter mLocalAdapter;
	private final LocalBluetoothProfileManager mProfileManager;
	private final BluetoothDevice mDevice;
	private final List<LocalBluetoothProfile> mProfiles = new ArrayList<LocalBluetoothProfile>();
	// the UUIDs mProfiles was listed from
	private ParcelUuid[] mUuids;

	CachedBluetoothDevice(LocalBluetoothAdapter adapter,
			LocalBluetoothProfileManager profileManager, BluetoothDevice device) {
		mLocalAdapter = adapter;
		mProfileManager = profileManager;
		mDevice = device;
		onUuidChanged();
	}

	public BluetoothDevice getDevice() {
		return mDevice;
	}

	/**
	 * Returns the device name, or its address while the name is unknown
	 */
	public String getName() {
		String name = mDevice.getName();
		return name != null ? name : mDevice.getAddress();
	}

	/**
	 * Starts pairing (discovery is stopped first, it slows pairing down)
	 * 
	 * @return false if pairing could not start
	 */
	public boolean startPairing() {
		if (mLocalAdapter.isDiscovering()) {
			mLocalAdapter.cancelDiscovery();
		}
		return mDevice.createBond();
	}

	/**
	 * Removes the bond, or cancels the pairing in progress
	 * 
	 * @return true if the request was accepted
	 */
	public boolean unpair() {
		switch (mDevice.getBondState()) {
		case BluetoothDevice.BOND_BONDED:
			return mDevice.removeBond();
		case BluetoothDevice.BOND_BONDING:
			return mDevice.cancelBondProcess();
		default:
			return false;
		}
	}

	/**
	 * Connects the device's connectable profiles
	 * 
	 * @param preferredOnly
	 *            if true, only the profiles the device is preferred for
	 */
	public void connect(boolean preferredOnly) {
		for (LocalBluetoothProfile profile : getConnectableProfiles()) {
			if (!preferredOnly || profile.isPreferred(mDevice)) {
				connectProfile(profile);
			}
		}
	}

	public boolean connectProfile(LocalBluetoothProfile profile) {
		return profile.connect(mDevice);
	}

	/**
	 * Disconnects all the device's connectable profiles
	 */
	public void disconnect() {
		for (LocalBluetoothProfile profile : getConnectableProfiles()) {
			disconnect(profile);
		}
	}

	public boolean disconnect(LocalBluetoothProfile profile) {
		return profile.disconnect(mDevice);
	}

	/**
	 * Returns the connectable profiles the device's UUIDs offer
	 */
	public synchronized List<LocalBluetoothProfile> getConnectableProfiles() {
		if (!Arrays.equals(mUuids, mDevice.getUuids())) {
			onUuidChanged();
		}
		List<LocalBluetoothProfile> profiles = new ArrayList<LocalBluetoothProfile>();
		for (LocalBluetoothProfile profile : mProfiles) {
			if (profile.isConnectable()) {
				profiles.add(profile);
			}
		}
		return profiles;
	}

	/**
	 * Lists the profiles again from the device's current UUIDs
	 */
	synchronized void onUuidChanged() {
		mUuids = mDevice.getUuids();
		mProfiles.clear();
		if (mUuids == null) {
			return;
		}
		addProfile(mProfileManager.getHeadsetProfile(), HEADSET_UUIDS);
		addProfile(mProfileManager.getA2dpProfile(), A2DP_UUIDS);
		addProfile(mProfileManager.getHidProfile(), HID_UUIDS);
	}

	private void addProfile(LocalBluetoothProfile profile, ParcelUuid[] profileUuids) {
		if (profile == null) {
			return;
		}
		for (ParcelUuid uuid : mUuids) {
			if (Arrays.asList(profileUuids).contains(uuid)) {
				mProfiles.add(profile);
				return;
			}
		}
	}

	@Override
	public String toString() {
		return mDevice.toString();
	}
}
