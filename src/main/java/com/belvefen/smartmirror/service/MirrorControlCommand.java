/*
 * Collects the fixed tokens of a text command set: single-character codes, a CR LF terminator, an
 * "OK" reply, host set and get commands, host state notifications, module profile and calibration
 * commands, and three numeric identifiers. Every member is package-private static final, so only
 * classes in this package can use them. The String and char values are compile-time constants, so
 * the compiler copies them into each class that reads them.
 */
package com.belvefen.smartmirror.service;

public class MirrorControlCommand {
	
	static final char SPP_CONNECTED_STATE = 'D';
	static final char CAR_CAN_CLICK = 'n';
	static final char BT_MODEL_START_MOUSE_CALIBRATION = 'h';
	
   
	/**
	 * Two characters, carriage return then line feed, so a command plus END_DATA is two characters
	 * longer than the command alone.
	 */
	static final String END_DATA = "\r\n";
	static final String COMMAND_OK = "OK";
	
	//************************************* Host *******************************************
	//************************************* Set     **************************************** 
	static final String BLUETOOTH_UNPAIR = "NUP";
	static final String GET_HOST_BLUETOOTH_BDA = "NBDA";
	static final String CAR_MIRROR_CALIBRATION_START = "NOS";
	static final String CAR_MIRROR_CALIBRATION_END = "NOE";
	static final String CAR_MIRROR_CALIBRATION_CRESTART = "NOC";
	static final String CAR_MIRROR_CALIBRATION_HIDE = "NOH";
	static final String CAR_MIRROR_CALIBRATION_RESTART = "NOR";
	//car bluetooth update: NUD<state>[<percent>]
	static final String HOST_BLUETOOTH_UPDATE = "NUD";
	/**
	 * Follows the NUD<state>[<percent>] form above, with state digit 6 and no percent part, so it
	 * also starts with HOST_BLUETOOTH_UPDATE.
	 */
	static final String HOST_BLUETOOTH_UPDATE_CANCEL = "NUD6";
	
	//************************************** Get    ****************************************
	static final String GET_CAR_COURRNT_MODEL = "HS";
	static final String GET_PHONE_MODULE_HV = "HV";
	static final String GET_CAR_MODEL_NAME = "NNAME";
	static final String GET_CAR_TYPE_NAME = "NTYPE";
	static final String GET_MODEL_BLUETOOTH_VERSION_NUMDLER = "NVBT";	
	static final String GET_MIRROR_VERSION_NUMDLER = "NVMIRROR";
	
		
	//************************************ host notify state ********************************
	static final String HDMI_UNCONNECT_STATE = "HDMI0";
	/**
	 * The digits do not follow the order of the states: 0 is unconnected, 1 is connected and 2 is
	 * connecting.
	 */
	static final String HDMI_COONECTING_STATE = "HDMI2";
	static final String HDMI_CONNECTED_STATE = "HDMI1";
	static final String SET_SPP_UNCONNECT = "NPP0";
	static final  String SET_SPP_CONNECTING = "NPP1";
	
	//****************************************Module*******************************************
	
	/*button*/
	//reconnect the bluetooth device
	static final String SET_MODULE_BLUETOOTH_RECONNECT= "HT";
	//disconnect all profile
	static final String SET_MODULE_ALL_PROFILE_DISCONNECT = "HB1";
	static final String SET_MODULE_PROFILE_DISCONNECT_HFP = "HB2";
	static final String SET_MODULE_PROFILE_DISCONNECT_HID = "HB3";
	static final String SET_MODULE_PROFILE_DISCONNECT_A2DP = "HB4";
	static final String SET_MODULE_PROFILE_DISCONNECT_HFP_A2DP = "HB5";
	static final String SET_MODULE_PROFILE_DISCONNECT_HFP_A2DP_HID = "HB6";
	/**
	 * The bare "HB" is a prefix of every HB code above, so a startsWith("HB") test matches all
	 * seven; telling them apart needs an equals test or checking the longer codes first.
	 */
	static final String SET_MODULE_PROFILE_DISCONNECT_SPP = "HB";
	
	static final String SET_MODULE_CONNECT_HFP_HC1 = "HC1";
	static final String SET_MODULE_CONNECT_HID_HC2 = "HC2";
	static final String SET_MODULE_CONNECT_A2DP_HC3 = "HC3";	
	/**
	 * Like "HB", the bare "HC" is a prefix of HC1, HC2 and HC3.
	 */
	static final String SET_MODULE_CONNECT_HIDTOHFP_PROFILE_HC = "HC";
	/*code*/	
	//set mirror calibration
	static final String SET_MODULE_NR = "NR";
	static final String SET_MODULE_HJ = "HJR";
	static final String SET_MODULE_HG = "HG";
	static final String SET_MODULE_HZ = "HZ";
	static final String SET_MODULE_HA = "HA";
	static final String SET_MODULE_HO ="HO";
	static final String SET_MODULE_HR = "HR";
	
	//set pointer speed
	static final String SET_MODULE_POINET_SPEED = "HD";
	
	
	static final short TF21K_MIRROR_MODULE = 15;
	static final byte NA620_MODULE_MIRROR_INTERFACE = 0x0b;
	/**
	 * 0xE7 is 231, above the byte maximum of 127, so the cast is required and the stored value is
	 * 231 - 256 = -25; 0x0b (11) fits without a cast.
	 */
	static final byte NA620_INTERFACE_MIRROR_INTERFACE = (byte) 0xe7;

}
