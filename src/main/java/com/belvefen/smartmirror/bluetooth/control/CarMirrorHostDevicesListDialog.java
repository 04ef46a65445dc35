/*
 * Shows a full-screen dialog listing host devices, with a title, a progress bar, a cancel button
 * and a hidden panel holding two actions (unpair and connect). The owner hands over its click
 * listeners and list adapter through setItemClickListener before the dialog is created. onCreate
 * then inflates the layout, and loadControlHostDevices finds the views and wires those stored
 * objects in once. After that, deviceHostSetting swaps the list for the action panel, and
 * setCancelItemClick turns list taps on or off.
 */
package com.belvefen.smartmirror.bluetooth.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.smartmirror.R;
import com.belvefen.smartmirror.bluetooth.baseview.CarMirrorCheckButton;

public class CarMirrorHostDevicesListDialog extends AlertDialog {
   private static final String TAG = "CarMirrorHostDevices";
   private TextView mSearchingTextView;
   private LinearLayout mSettingLayout;
   private LinearLayout mSettingUnpairLayout;
   private LinearLayout mSettingConnectLayout;
   private ProgressBar mProgressBar;
   private ListView mCarMirrorDevicesList;
   private CarMirrorCheckButton mCancelToStartScan;
   private AdapterView.OnItemClickListener mOnItemClickListener;
   private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
   private View.OnClickListener mClickListener;
   private ListAdapter mCarMirrorListAdapter;
   /**
    * Title text, profile state and address are kept as values for callers; of the three, only
    * mTitleName reaches the screen, through setTitleName.
    */
   private String mTitleName;
   private String mProfileState;
   private String devcieAddress;
   private TextView mUnpairView;
   private TextView mDeviceConnectView;
   private RelativeLayout mCarMirrorHostBgLayout;
   
   /**
    * Stores the listeners and adapter for loadControlHostDevices to apply, so call it before the
    * dialog is first shown; a later call updates only these fields and leaves the views as they
    * were. The one click listener serves the cancel button and both action rows, so it has to tell
    * them apart by the clicked view.
    */
   public void setItemClickListener(View.OnClickListener click,AdapterView.OnItemClickListener onItem,AdapterView.OnItemLongClickListener onLongItem , 
         ListAdapter listadapter){
      mClickListener = click;
      mOnItemClickListener = onItem;
      mOnItemLongClickListener = onLongItem;
      mCarMirrorListAdapter = listadapter;
   }
   
   
   public CarMirrorHostDevicesListDialog(Context context, int theme) {
      super(context, theme);
   }
   
   public CarMirrorHostDevicesListDialog(Context context) {
      // Uses the app's full-screen dialog style as the theme.
      this( context, R.style.Dialog_Fullscreen);
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.carmirror_host_device_list);
      // Runs after setContentView because every lookup in loadControlHostDevices searches the
      // inflated layout.
      loadControlHostDevices();
      
   }
   
   private void loadControlHostDevices(){ 
      mCarMirrorHostBgLayout = (RelativeLayout)findViewById(R.id.carmirror_host_device_bg);
      mSearchingTextView = (TextView)findViewById(R.id.carmirror_Host_device_title_name);
      mProgressBar =(ProgressBar)findViewById(R.id.carmirror_Host_device_title_ProgressBar);
      mCarMirrorDevicesList = (ListView)findViewById(R.id.carmirror_Host_device_list_items);
      
      mCancelToStartScan = (CarMirrorCheckButton)findViewById(R.id.carmirror_Host_devices_cancel);
      mSettingLayout = (LinearLayout)findViewById(R.id.host_device_unpair_linearlayout);
      mSettingUnpairLayout = (LinearLayout)findViewById(R.id.host_device_unpair_cancel_linearLayout);
      mSettingConnectLayout = (LinearLayout)findViewById(R.id.host_device_connect_linearLayout);
      mUnpairView = (TextView)findViewById(R.id.host_device_unpair);
      mDeviceConnectView = (TextView)findViewById(R.id.host_device_connect);
      // The action panel starts hidden so the device list shows first; deviceHostSetting reads
      // this GONE state to know it has not switched yet.
      mSettingLayout.setVisibility(View.GONE);
      mSettingUnpairLayout.setOnClickListener(mClickListener);
      mSettingConnectLayout.setOnClickListener(mClickListener);
      
      mCancelToStartScan.setEnabled(true);
      mCancelToStartScan.setCarMirrorImageView(R.drawable.cross_cancel, true);
      mCancelToStartScan.setCarMirrorTextView(R.string.cancel);
      // Null-checked so a dialog shown without setItemClickListener still opens, with an empty
      // list and no item handlers.
      if(mCarMirrorListAdapter!=null){
         mCarMirrorDevicesList.setAdapter(mCarMirrorListAdapter);
         mCarMirrorDevicesList.setClipToPadding(true);
      }
      if(mClickListener!=null){
         mCancelToStartScan.setOnClickListener(mClickListener);         
      }
      if(mOnItemClickListener !=null){
         mCarMirrorDevicesList.setOnItemClickListener(mOnItemClickListener);
      }
      if(mOnItemLongClickListener !=null){
         mCarMirrorDevicesList.setOnItemLongClickListener(mOnItemLongClickListener);
      }
   }
   
   /**
    * Turns taps and long presses on the list on or off together. It uses the list view found in
    * onCreate, so call it only after the dialog has been shown.
    */
   public void setCancelItemClick(boolean enabled){
      mCarMirrorDevicesList.setLongClickable(enabled);
      mCarMirrorDevicesList.setEnabled(enabled);
   }
   
   /**
    * Switches from the list to the action panel and sets its two labels from string resource ids.
    * It acts only while the panel is still GONE: a second call with other ids finds it VISIBLE and
    * changes nothing. Before onCreate the panel field is null, so the call does nothing at all.
    * Nothing in this class switches back to the list.
    */
   public void deviceHostSetting(int unpairTextId,int connectTextId){
      if(mSettingLayout !=null){
         if(mSettingLayout.getVisibility()==View.GONE){
            mCarMirrorDevicesList.setVisibility(View.GONE);
            mSettingLayout.setVisibility(View.VISIBLE);
            mUnpairView.setText(unpairTextId);
            mDeviceConnectView.setText(connectTextId);
            
         }
      }
   }
   
   
   public String getmTitleName() {
      return mTitleName;
   }

   /**
    * Writes straight to the title view, so unlike the plain value setters below it must come after
    * onCreate.
    */
   public void setTitleName(String TitleName) {
      this.mTitleName = TitleName;
      mSearchingTextView.setText(mTitleName);
   }

   public String getmProfileState() {
      return mProfileState;
   }

   public void setProfileState(String mProfileState) {
      this.mProfileState = mProfileState;
   }

   public String getDevcieAddress() {
      return devcieAddress;
   }

   public void setDevcieAddress(String devcieAddress) {
      this.devcieAddress = devcieAddress;
   }
   
   
   public ProgressBar getProgressBar() {
      return mProgressBar;
   }

   /**
    * Replaces only the field; the bar in the layout stays on screen, and later getProgressBar
    * calls return the new object.
    */
   public void setProgressBar(ProgressBar mProgressBar) {
      this.mProgressBar = mProgressBar;
   }
   
   

   public ListView getCarMirrorDevicesList() {
      return mCarMirrorDevicesList;
   }

   /**
    * Replaces only the field; the list already in the layout keeps its adapter and listeners.
    */
   public void setCarMirrorDevicesList(ListView mCarMirrorDevicesList) {
      this.mCarMirrorDevicesList = mCarMirrorDevicesList;
   }

   public ListAdapter getCarMirrorListAdapter() {
      return mCarMirrorListAdapter;
   }

   /**
    * Stores the adapter only; after onCreate it is not given to the list, so it must be set before
    * the dialog is shown.
    */
   public void setCarMirrorListAdapter(ListAdapter mCarMirrorListAdapter) {
      this.mCarMirrorListAdapter = mCarMirrorListAdapter;
   }
   

   public LinearLayout getSettingLayout() {
      return mSettingLayout;
   }


   /**
    * Replaces only the field, which deviceHostSetting then checks and shows in place of the
    * layout's own panel.
    */
   public void setSettingLayout(LinearLayout mSettingLayout) {
      this.mSettingLayout = mSettingLayout;
   }

}
