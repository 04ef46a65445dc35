/*
 * Renders the first `bytes` entries of a byte array as space-separated text: toHex gives unpadded
 * hex, and toHexString gives printable ASCII as characters and other bytes as "0x" hex.
 */
package com.belvefen.smartmirror.service;

public class MirrorUtlis {
	
	public static String toHex(byte[] buffer, int bytes) {
		String outdata = "";
		for (int i = 0; i < bytes; i++){
			outdata += byteToHex(buffer[i]);
			outdata += " ";
		}
		return outdata;
	}
	private static String byteToHex(byte b) {
		// Masking with 0xFF turns a negative byte such as -1 into 255, which gives "ff" rather
		// than "ffffffff"; there is no padding, so 0x0A prints as "a".
		return Integer.toHexString(b & 0xFF);
	}
	private static String toPrintable(byte b) {
		b = (byte) (b & 0xff);
		return b >= 32 && b <= 126 ? Character.toString((char) b) : "0x"
				+ Integer.toHexString(b & 0xff);
	}
	public static String toHexString(byte[] b, int bytes) {
		String outdata = "";
		for (int i = 0; i < bytes; i++){
			outdata += toPrintable(b[i]);
			outdata += " ";
		}
		return outdata;
	}

}
