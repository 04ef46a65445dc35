/*
 * Binds the caller's list of BluetoothDevice objects, kept by reference, to rows inflated from a
 * given layout id. Each row shows the device name, or its address when the name is null, a "MAC: "
 * line, and a status text chosen from the bond state; bonded rows also get a clickable settings
 * icon whose tag is the device. A device whose address equals devcieAddress shows mProfileState
 * instead, and other bonded devices take their HFP and A2DP status from MirrorSharePre, which the
 * constructor initialises.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

import java.util.List;

public class SmxBluetoothDeviceListAdapter extends BaseAdapter {
	private static final String BLUETOOTH_BDA = "MAC: ";
	private static final String  TAG = "SmxBluetoothDeviceListAdapter";
	private Context mContext;
	private List<BluetoothDevice> mDevicesList;
	/**
	 * Scratch fields overwritten on every getView call; they hold the last bound device and row
	 * holder, not state for any particular row.
	 */
	private BluetoothDevice mDevices;
	private SmxBluetoothDevicesItem mDevicesItem;
	private LayoutInflater mLayoutInflater;
	private int mLayoutId;
	/**
	 * Set together with devcieAddress so that the one matching row shows this text in place of its
	 * computed status; changing either does not refresh the list by itself.
	 */
	private String mProfileState;
	private String devcieAddress;
	private View.OnClickListener mListener;
	
	public SmxBluetoothDeviceListAdapter (Context context, List<BluetoothDevice> devicesList, int layoutId, View.OnClickListener listener) {
		
		this.mContext = context;
		mDevicesList = devicesList;
		mLayoutInflater = LayoutInflater.from(context);
		mLayoutId = layoutId;
		mListener = listener;
		// getView reads MirrorSharePre for bonded rows, so it is initialised here before any row
		// can be bound.
		MirrorSharePre.initSharePre(context);
		
	}
	
	@Override
	public int getCount() {
		return mDevicesList.size();
	}
	@Override
	public Object getItem(int itemPosition) {
		
		return mDevicesList.get(itemPosition);
	}
	/**
	 * Uses the device object's hashCode as the row id, and falls back to the position when the
	 * list is empty.
	 */
	@Override
	public long getItemId(int positionItem) {
		Log.d(TAG, "map Device List size:<" + mDevicesList.size() + ">" + positionItem);
		if (mDevicesList.size() == 0) {
			return positionItem;
		} else {
			return mDevicesList.get(positionItem).hashCode();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// With an empty list the given convertView is returned without any binding.
		if (mDevicesList.size() != 0) {
			Log.v(TAG, "bluetooth device size: " +mDevicesList.size());
			mDevices = mDevicesList.get(position);
			// A new row stores its four views in a holder set as the row's tag, and the icon first
			// gets that holder as its tag; recycled rows read the holder back instead of searching
			// by id again.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(mLayoutId, null);
				mDevicesItem = new SmxBluetoothDevicesItem();
				mDevicesItem.setmDeviceName((TextView)convertView.findViewById(R.id.BT_Device_Name));
				mDevicesItem.setmDeviceAddress((TextView) convertView.findViewById(R.id.BT_Devcie_Address));
				mDevicesItem.setmDevicePairStatus((TextView) convertView.findViewById(R.id.BT_Device_Profile_Connect_Status));
				mDevicesItem.setDeviceSettingView((ImageView) convertView.findViewById(R.id.BT_Device_class_icon));
				mDevicesItem.getDeviceSettingView().setTag(mDevicesItem);
				convertView.setTag(mDevicesItem);
			} else {
				mDevicesItem = (SmxBluetoothDevicesItem) convertView.getTag();
			}
			
			// A device with no name shows its address twice, e.g. once as the name and once after
			// "MAC: ".
			if (null == mDevices.getName()) {
				mDevicesItem.getmDeviceName().setText(mDevices.getAddress());
			} else {
				mDevicesItem.getmDeviceName().setText(mDevices.getName());
			}
			mDevicesItem.getmDeviceAddress().setText(BLUETOOTH_BDA + mDevices.getAddress());
			
			if (mDevices.getBondState() == BluetoothDevice.BOND_NONE) {
				mDevicesItem.getDeviceSettingView().setClickable(false);
				mDevicesItem.getDeviceSettingView().setVisibility(View.GONE);
				if (mDevices.getAddress().equals(devcieAddress)) {
					mDevicesItem.getmDevicePairStatus().setText(this.mProfileState);
				} else {
					mDevicesItem.getmDevicePairStatus().setText(R.string.not_pair);
				}
				
			} else if (mDevices.getBondState() == BluetoothDevice.BOND_BONDED) {
				mDevicesItem.getDeviceSettingView().setVisibility(View.VISIBLE);
				mDevicesItem.getDeviceSettingView().setClickable(true);
				mDevicesItem.getDeviceSettingView().setOnClickListener(mListener);
				// The icon's tag becomes the device, so the shared listener can read which device
				// was tapped from the clicked view's tag.
				mDevicesItem.getDeviceSettingView().setTag(mDevices);
				mDevicesItem.getDeviceSettingView().setBackgroundResource(R.drawable.host_unpair_ssetting);
				
				if (mDevices.getAddress().equals(devcieAddress)) {
					mDevicesItem.getmDevicePairStatus().setText(this.mProfileState);
					
				} else if (MirrorSharePre.getBluetoothHfpStatus().equals(mDevices.getAddress()) && MirrorSharePre.getBtHfpState() == true) {

					if (MirrorSharePre.getBluetoothA2dpStatus().equals(mDevices.getAddress()) && MirrorSharePre.getBtA2dpState() == true) {
						mDevicesItem.getmDevicePairStatus().setText(R.string.profile_connect_hfp_a2dp);
					} else {
						mDevicesItem.getmDevicePairStatus().setText(R.string.profile_connect_hfp);
					}

				} else {//has not connect state
					mDevicesItem.getmDevicePairStatus().setText(R.string.not_connected);
				}
			} else if (mDevices.getBondState() == BluetoothDevice.BOND_BONDING) {
				// A bonding row has no settings icon; it shows mProfileState when its address
				// matches devcieAddress, else that it is pairing.
				mDevicesItem.getDeviceSettingView().setClickable(false);
				mDevicesItem.getDeviceSettingView().setVisibility(View.GONE);
				if (mDevices.getAddress().equals(devcieAddress)) {
					mDevicesItem.getmDevicePairStatus().setText(this.mProfileState);
				} else {
					mDevicesItem.getmDevicePairStatus().setText(R.string.pairing);
				}
			} 
		}
		
		return convertView;
	}
	
	public String getProfileState() {
		return mProfileState;
	}
	public void setProfileState(String profileState) {
		this.mProfileState = profileState;
	}

	public String getDevcieAddress() {
		return devcieAddress;
	}
	public void setDevcieAddress(String devcieAddress) {
		this.devcieAddress = devcieAddress;
	}

	public View.OnClickListener getListener() {
		return mListener;
	}

	public void setListener(View.OnClickListener listener) {
		this.mListener = listener;
	}

}
