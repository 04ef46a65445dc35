/*
 * Keeps app settings and device state in one private SharedPreferences file named "smart_config"
 * through static save and get pairs, each bound to one key constant. initSharePre must run first,
 * because every other method dereferences the static field it sets and throws NullPointerException
 * while that field is null. Each save calls commit(), which writes to disk before returning and
 * blocks the calling thread meanwhile. Each get returns a fixed default when its key is absent,
 * and the whole process shares one instance.
 */
package com.belvefen.smartmirror.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

public class MirrorSharePre {
	
	/**
	 * This is the file name given to getSharedPreferences; changing it starts an empty store, and
	 * every getter then returns its default.
	 */
	private static final String SMART_SHARE_PREFER_NAME = "smart_config";
	/**
	 * The key strings are what is stored on disk, so changing a value loses the setting saved
	 * under the old key. Each key must be read with the type it was written with: getInt on a key
	 * stored by putBoolean throws ClassCastException.
	 */
	private static final String SMART_CLICKED_AXIS_Y = "click_y";
	private static final String SMART_CLICKED_AXIS_X = "click_x";
	private static final String SMART_RESOLUTION_HEIGHT = "resolution_height";
	private static final String SMART_RESOLUTION_WIDHT = "resolution_widht";
	private static final String BLUETOOTH_SAVE_ADDRESS = "address";
	private static final String PROOFREADING_COORDINATES_Y = "Proofreading_coordinates_y";
	private static final String PROOFREADING_COORDINATES_X = "Proofreading_coordinates_x";
	private static final String MIRROR_HDMI_CONNTION = "hdmi_conntion";
	private static final String BLUETOOTH_CONNET_STATUS = "bluetooth_connet_status";
	private static final String COMPLETE_CALIBRATION = "Complete_calibration";	
	private static final String SCREEN_BRIGHT_VALUE = "screen_bright_value";
	private static final String BLUETOOTH_HID_PROFILE_STATUS = "hid_state";
	private static final String MIRROR_CONNECTION_SUCCESSFUL = "Connection_successful";
	private static final String SAVE_CAT_MODEL_NAME = "model_name";
	private static final String SAVE_CAT_SYSTEM_NAME = "system_name";
	/**
	 * This boolean key "hfp_state" is separate from the String key "hfp_status" further down, so
	 * the two HFP values never overwrite each other; the A2DP pair is split the same way.
	 */
	private static final String BLUETOOTH_HFP_CONNECTING_STATE = "hfp_state";
	private static final String BLUETOOTH_A2DP_CONNECTING_STATE = "a2dp_state";
	private static final String SET_SCREEN_LANDSCAPE = "screen_landscape";
	private static final String ACCELEROMETER_ROTATION = "accelerometer_rotation";
	private static final String BLUETOOTH_VERSION_NUMDLER = "bt_version";
	private static final String PHONE_NUMBLER_VERSION_NAME = "phone_name";
	private static final String PHONE_NUMBLER_VERSION_NAME_STATE = "phone_name_state";
	private static final String ANDROID_SDK_VERSION = "sdk_numder";
	private static final String BLUETOOTH_HFP_CONNECTED_STATE = "hfp_status";
	private static final String BLUETOOTH_A2DP_CONNECTED_STATE = "a2dp_status";
	private static final String MIRROR_VERSION_NUMDLER = "mirror_version";
	private static final String MODLE_BLUETOOTH_SPP_PROFILE_STATUS = "spp_status";
	private static final String MIRROR_MODEL_CURRENT = "mirror_mode";
	private static final String ANDROID_PHONE_BLUETOOTH_STATUS = "bluetooth_status";
	private static final String PHONE_BRIGHTNESS_VALUE_CURRENT = "screen_brightness";
	private static final String PHONE_VOLUME_VALUE_CURRENT = "volume";
	private static final String MIRROR_SCREEN_BRIGHTNESS_MODE = "auto_screen_brightness";
	private static final String PHONE_BLURTOOTH_MAC = "bluetooth_mac";
	private static final String PHONE_BLURTOOTH_MAC_NUMDER = "bluetooth_mac_numder";
	private static final String HOST_BLUETOOTH_VERSION = "mac_version";
	private static final String UPDATE_FILE_COUNT = "update_file_count";
	/**
	 * Set only by initSharePre; calling that method again replaces this with the instance for the
	 * same file name.
	 */
	private static SharedPreferences sharedPreferences;
	
	public static void initSharePre(Context context){
		 // Any Context gives the same file for this name, and MODE_PRIVATE limits access to the
		 // calling app.
		 sharedPreferences = context.getSharedPreferences(SMART_SHARE_PREFER_NAME, Context.MODE_PRIVATE);
	}
	
	public static void saveResolutionWidht(int value){
		// commit() finishes the disk write before returning; its boolean result is not passed on
		// to the caller.
		sharedPreferences.edit().putInt(SMART_RESOLUTION_WIDHT, value).commit();
	}
	
	public static int getResolutionWidht(){
		// Returns 0 until a width has been saved, so a caller cannot tell an unsaved width from a
		// stored 0.
		return sharedPreferences.getInt(SMART_RESOLUTION_WIDHT, 0);
	}
	
	public static void saveResolutionHeight(int value){
		sharedPreferences.edit().putInt(SMART_RESOLUTION_HEIGHT, value).commit();
	}
	
	public static int getResolutionHeight(){
		return sharedPreferences.getInt(SMART_RESOLUTION_HEIGHT, 0);
	}
	
	public static void saveEndClickX(int value){
		// Writes under "click_x", the same key getEndClickX reads.
		sharedPreferences.edit().putInt(SMART_CLICKED_AXIS_X, value).commit();
	}
	
	public static int getEndClickX(){
		return sharedPreferences.getInt(SMART_CLICKED_AXIS_X, 0);
	}
	
	public static void saveEndClickY(int value){
		sharedPreferences.edit().putInt(SMART_CLICKED_AXIS_Y, value).commit();
	}
	
	public static int getEndClickY(){
		return sharedPreferences.getInt(SMART_CLICKED_AXIS_Y, 0);
	}
	
	public static void saveHdmiStatus(boolean value){
		sharedPreferences.edit().putBoolean(MIRROR_HDMI_CONNTION, value).commit();
	}
	
	public static boolean getHdmiStatus(){
		// Returns false until the first save.
		return sharedPreferences.getBoolean(MIRROR_HDMI_CONNTION, false);
	}
	
	public static void saveProofreadingCoordinatesX(int value){
		// Uses a key separate from the click keys, so saving proofreading coordinates leaves the
		// saved click point unchanged.
		sharedPreferences.edit().putInt(PROOFREADING_COORDINATES_X, value).commit();
	}
	
	public static int getProofreadingCoordinatesX(){
		return sharedPreferences.getInt(PROOFREADING_COORDINATES_X, 0);
	}
	
	public static void saveProofreadingCoordinatesY(int value){
		sharedPreferences.edit().putInt(PROOFREADING_COORDINATES_Y, value).commit();
	}
	
	public static int getProofreadingCoordinatesY(){
		return sharedPreferences.getInt(PROOFREADING_COORDINATES_Y, 0);
	}
	
	public static void saveScreenBright(int value){
		sharedPreferences.edit().putInt(SCREEN_BRIGHT_VALUE, value).commit();
	}
	
	public static int getScreenBright(){
		// The default -2 differs from the -1 that the two brightness getters further down use; a
		// caller can treat -2 as "never saved" only if -2 is never stored.
		return sharedPreferences.getInt(SCREEN_BRIGHT_VALUE, -2);
	}
	
	public static void saveBluetothAddress(String value){
		// putString with null removes the key, so after saveBluetothAddress(null) the getter
		// returns its default null again.
		sharedPreferences.edit().putString(BLUETOOTH_SAVE_ADDRESS, value).commit();
	}
	
	public static String getBluetothAddress(){
		return sharedPreferences.getString(BLUETOOTH_SAVE_ADDRESS, null);
	}
	
	public static void saveBluetothStatus(boolean state){
		sharedPreferences.edit().putBoolean(BLUETOOTH_CONNET_STATUS, state).commit();
	}
	
	public static boolean getBluetothStatus(){
		return  sharedPreferences.getBoolean(BLUETOOTH_CONNET_STATUS, false);
	}
	
	public static void saveCompleteCalibration(boolean state){
		// Starts as false, so a fresh install reads calibration as not complete until true is
		// saved.
		sharedPreferences.edit().putBoolean(COMPLETE_CALIBRATION, state).commit();
	}
	
	public static boolean getCompleteCalibration(){
		return  sharedPreferences.getBoolean(COMPLETE_CALIBRATION, false);
	}
	
	public static void saveBtHidConnectState(boolean state){
		sharedPreferences.edit().putBoolean(BLUETOOTH_HID_PROFILE_STATUS, state).commit();
	}
	
	public static boolean getBtHidConnectState(){
		return  sharedPreferences.getBoolean(BLUETOOTH_HID_PROFILE_STATUS, false);
	}
	
	public static void saveConnectionSuccessful(boolean state){
		sharedPreferences.edit().putBoolean(MIRROR_CONNECTION_SUCCESSFUL, state).commit();
	}
	
	public static boolean getConnectionSuccessful(){
		return  sharedPreferences.getBoolean(MIRROR_CONNECTION_SUCCESSFUL, false);
	}
	
	public static void saveCarMoedlName(String state){
		// Saving null removes "model_name", and the getter then returns null, just as when nothing
		// has been saved.
		sharedPreferences.edit().putString(SAVE_CAT_MODEL_NAME, state).commit();
	}
	
	public static String getCarMoedlName(){
		return  sharedPreferences.getString(SAVE_CAT_MODEL_NAME, null);
	}
	
	public static void saveCarSystemName(String state){
		sharedPreferences.edit().putString(SAVE_CAT_SYSTEM_NAME, state).commit();
	}
	
	public static String getCarSystemName(){
		return  sharedPreferences.getString(SAVE_CAT_SYSTEM_NAME, null);
	}
	
	public static void saveBtHfpState(boolean state){
		sharedPreferences.edit().putBoolean(BLUETOOTH_HFP_CONNECTING_STATE, state).commit();
	}
	
	public static boolean getBtHfpState(){
		return  sharedPreferences.getBoolean(BLUETOOTH_HFP_CONNECTING_STATE, false);
	}
	
	public static void saveBtA2dpState(boolean state){
		sharedPreferences.edit().putBoolean(BLUETOOTH_A2DP_CONNECTING_STATE, state).commit();
	}
	
	public static boolean getBtA2dpState(){
		return  sharedPreferences.getBoolean(BLUETOOTH_A2DP_CONNECTING_STATE, false);
	}
	
	public static void saveMirrorModelState(boolean state){
		// Stored under "mirror_mode", the key getMirrorModelStateState reads.
		sharedPreferences.edit().putBoolean(MIRROR_MODEL_CURRENT, state).commit();
	}
	
	public static boolean getMirrorModelStateState(){
		return  sharedPreferences.getBoolean(MIRROR_MODEL_CURRENT, false);
	}
	
	public static void saveScreenLandscape(boolean state){
		// The default false means portrait-style behaviour is read until true is stored.
		sharedPreferences.edit().putBoolean(SET_SCREEN_LANDSCAPE, state).commit();
	}
	
	public static boolean getScreenLandscape(){
		return  sharedPreferences.getBoolean(SET_SCREEN_LANDSCAPE, false);
	}
	
	public static void saveAccelerometerRotationState(boolean state){
		sharedPreferences.edit().putBoolean(ACCELEROMETER_ROTATION, state).commit();
	}
	
	public static boolean getAccelerometerRotationState(){
		return  sharedPreferences.getBoolean(ACCELEROMETER_ROTATION, false);
	}
	
	public static void saveBluetoothVersion(String state){
		sharedPreferences.edit().putString(BLUETOOTH_VERSION_NUMDLER, state).commit();
	}
	
	public static String getBluetoothVersion(){
		// Returns the literal "<unkown>" when unset, and also after a null save, because a null
		// put removes the key.
		return sharedPreferences.getString(BLUETOOTH_VERSION_NUMDLER, "<unkown>");
	}
	
	public static void savePhoneManufacturer(String state){
		sharedPreferences.edit().putString(PHONE_NUMBLER_VERSION_NAME, state).commit();
	}
	
	public static String getPhoneManufacturer(){
		return  sharedPreferences.getString(PHONE_NUMBLER_VERSION_NAME, null);
	}
	
	public static void savePhoneManufacturerState(boolean state){
		// This is a boolean key separate from "phone_name", so saving the manufacturer string does
		// not set this flag.
		sharedPreferences.edit().putBoolean(PHONE_NUMBLER_VERSION_NAME_STATE, state).commit();
	}
	
	public static boolean getPhoneManufacturerState(){
		return  sharedPreferences.getBoolean(PHONE_NUMBLER_VERSION_NAME_STATE, false);
	}
	
	public static void saveAndroidSdkNumder(int state){
		// Returns 0 until saved; 0 is not a valid Android API level, so 0 marks an unsaved value.
		sharedPreferences.edit().putInt(ANDROID_SDK_VERSION, state).commit();
	}
	
	public static int getAndroidSdkNumder(){
		return  sharedPreferences.getInt(ANDROID_SDK_VERSION, 0);
	}
	
	public static void saveBluetoothHfpStatus(String state){
		sharedPreferences.edit().putString(BLUETOOTH_HFP_CONNECTED_STATE, state).commit();
	}
	
	public static String getBluetoothHfpStatus(){
		// Like getBluetoothVersion, this falls back to "<unkown>" rather than null, so callers can
		// print the result without a null check.
		return sharedPreferences.getString(BLUETOOTH_HFP_CONNECTED_STATE, "<unkown>");
	}
	
	public static void saveBluetoothA2dpStatus(String state){
		sharedPreferences.edit().putString(BLUETOOTH_A2DP_CONNECTED_STATE, state).commit();
	}
	
	public static String getBluetoothA2dpStatus(){
		return sharedPreferences.getString(BLUETOOTH_A2DP_CONNECTED_STATE, "<unkown>");
	}
		
	public static void saveMirrorVersion(int version){
		// Stored as an int, so a version that is read as text has to be parsed before it is saved
		// here.
		sharedPreferences.edit().putInt(MIRROR_VERSION_NUMDLER, version).commit();
	}
	
	public static int getMirrorVersion(){
		return sharedPreferences.getInt(MIRROR_VERSION_NUMDLER, 0);
	}
	
	public static void savePhoneBluetoothStatus(boolean status){
		sharedPreferences.edit().putBoolean(ANDROID_PHONE_BLUETOOTH_STATUS, status).commit();
	}
	
	public static boolean getPhoneBluetoothStatus(){
		return sharedPreferences.getBoolean(ANDROID_PHONE_BLUETOOTH_STATUS, false);
	}
	
	public static void saveModleBluetoothSppStatus(boolean status){
		// Uses the key "spp_status", apart from the phone-side "bluetooth_status" flag above, so
		// the two states are kept independently.
		sharedPreferences.edit().putBoolean(MODLE_BLUETOOTH_SPP_PROFILE_STATUS, status).commit();
	}
	
	public static boolean getModleBluetoothSppStatus(){
		return sharedPreferences.getBoolean(MODLE_BLUETOOTH_SPP_PROFILE_STATUS, false);
	}
	
	public static void savePhoneVolumeCurrent(int value){
		sharedPreferences.edit().putInt(PHONE_VOLUME_VALUE_CURRENT, value).commit();
	}
	
	public static int getPhoneVolumeCurrent(){
		// Returns 0 when unset, a value a real volume can also take.
		return sharedPreferences.getInt(PHONE_VOLUME_VALUE_CURRENT, 0);
	}
	
	public static void savePhonebrightnessCurrent(int value){
		sharedPreferences.edit().putInt(PHONE_BRIGHTNESS_VALUE_CURRENT, value).commit();
	}
	
	public static int getPhonebrightnessCurrent(){
		// Returns -1 when unset, the same default as getAutoScreenBrightness below.
		return sharedPreferences.getInt(PHONE_BRIGHTNESS_VALUE_CURRENT, -1);
	}
	
	public static void saveAutoScreenBrightness(int state){
		// The mode is held as an int rather than a boolean, and -1 is left free to mean "not
		// saved".
		sharedPreferences.edit().putInt(MIRROR_SCREEN_BRIGHTNESS_MODE, state).commit();
	}
	
	public static int getAutoScreenBrightness(){
		return  sharedPreferences.getInt(MIRROR_SCREEN_BRIGHTNESS_MODE, -1);
	}
	
	public static void saveBluetoothMac(String state){
		sharedPreferences.edit().putString(PHONE_BLURTOOTH_MAC, state).commit();
	}
	
	public static String getBluetoothMac(){
		// Returns null until a MAC string has been saved, and again after a null save.
		return  sharedPreferences.getString(PHONE_BLURTOOTH_MAC, null);
	}
	
	public static void saveBluetoothMacNumder(int state){
		sharedPreferences.edit().putInt(PHONE_BLURTOOTH_MAC_NUMDER, state).commit();
	}
	
	public static int getBluetoothMacNumder(){
		return  sharedPreferences.getInt(PHONE_BLURTOOTH_MAC_NUMDER, 0);
	}
	
	public static void saveHostMacVersion(int state){
		// Stored under "mac_version", an int key separate from the "bt_version" String that
		// getBluetoothVersion reads.
		sharedPreferences.edit().putInt(HOST_BLUETOOTH_VERSION, state).commit();
	}
	
	public static int getHostMacVersion(){
		return  sharedPreferences.getInt(HOST_BLUETOOTH_VERSION, 0);
	}
	
	public static void saveUpdateFileCount(int state){
		sharedPreferences.edit().putInt(UPDATE_FILE_COUNT, state).commit();
	}
	
	public static int getUpdateFileCount(){
		// Returns 0 when no count has been saved.
		return  sharedPreferences.getInt(UPDATE_FILE_COUNT, 0);
	}
}
