package com.nkahoang.kernelswitchobserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the outside kernel switch observer library, which no registry serves. It lists
 * the switches the kernel reports: the names of the folders under /sys/class/switch. The system
 * property "switch.class.dir" may point it at another folder.
 */
public class GenericHardwareObserver {
	public static final String SWITCH_CLASS_DIR = "switch.class.dir";

	public static List<String> getHardwareSwitches() {
		List<String> switches = new ArrayList<String>();
		File[] folders = new File(System.getProperty(SWITCH_CLASS_DIR, "/sys/class/switch")).listFiles();
		if (folders != null) {
			Arrays.sort(folders);
			for (File folder : folders) {
				if (folder.isDirectory()) {
					switches.add(folder.getName());
				}
			}
		}
		return switches;
	}
}
