/*
 * Exercises the system broadcasts the app listens for and the Bluetooth control it runs. HDMI or
 * mirror-mode broadcasts start MirrorModelBluetoothService, HID connection changes open or close
 * the link to the module, and the connection screen lists, pairs and connects devices. The tests
 * send broadcasts, advance the looper by fixed times and then check the dialogs shown, the lines
 * the module received and what MirrorSharePre holds. Bluetooth is switched on before each test.
 */
package com.belvefen.smartmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.ParcelUuid;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.smartmirror.activity.CarMirrorConnectionActivity;
import com.belvefen.smartmirror.activity.CarMirrorMainActivity;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

/** The system broadcasts and the Bluetooth control. */
public class ControlTest extends MirrorTestSupport {
	private static final String ADDRESS = "10:43:69:00:00:01";

	@Before
	public void bluetoothOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/**
	 * The state extra uses BluetoothProfile values: 2 is STATE_CONNECTED and 0 is
	 * STATE_DISCONNECTED.
	 */
	private void hid(BluetoothDevice device, int state) {
		app().sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra("android.bluetooth.profile.extra.STATE", state));
		idle(10);
	}

	@Test
	public void hdmiPlugStartsTheServiceSavesHdmiAndHidStateReachesTheControl() {
		Module module = new Module(ADDRESS);
		// A mirror value of 1 in this broadcast asks for the service to start.
		app().sendBroadcast(new Intent("com.motorola.intent.action.mirrormodestate").putExtra("mirror", 1));
		idle(10);
		startRequestedService();
		// The HDMI status is saved only after a delay: it is still false here and true after a
		// second of looper time.
		assertFalse(MirrorSharePre.getHdmiStatus());
		idle(1000);
		assertTrue(MirrorSharePre.getHdmiStatus());
		idle(100);
		// no saved device: the control lists the devices
		Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list.isShowing() && list.findViewById(R.id.carmirror_Host_device_list_items) != null);

		// HID connected (message 4): the control closes the list and opens the link
		hid(module.device, 2);
		// The control opens the link by sending NNAME; the module's "D" answer leads to the saved
		// address checked below.
		waitFor(() -> module.received().contains("NNAME\r\n"));
		assertFalse(list.isShowing());
		module.say("D");
		waitFor(() -> ADDRESS.equals(MirrorSharePre.getBluetothAddress()));

		// HID disconnected for the saved device (message 6): the control closes the link
		hid(module.device, 0);
		idle(100);
		// Closing the link sends NPP0 and clears the connection-successful flag.
		assertTrue(module.received().endsWith("NPP0\r\n"));
		assertFalse(MirrorSharePre.getConnectionSuccessful());
	}

	private static ListView search(Activity screen, BluetoothDevice... found) {
		// Found devices are fed in as ACTION_FOUND broadcasts after the search starts; the list is
		// then read from the latest dialog.
		screen.findViewById(R.id.btSearchBtn).performClick();
		idle(10);
		for (BluetoothDevice device : found) {
			screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		}
		idle(10);
		return ShadowDialog.getLatestDialog().findViewById(R.id.carmirror_Host_device_list_items);
	}

	/** Connects the first listed device from its settings icon, to a car that does not answer. */
	private static Dialog failedConnect(Activity screen) {
		ListView list = search(screen);
		list.getAdapter().getView(0, null, list).findViewById(R.id.BT_Device_class_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.host_device_connect_linearLayout).performClick();
		// After 0.6 s the connecting dialog still shows; by 15 s more the attempt has given up and
		// a failure dialog has replaced it.
		idle(600);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle(15000);
		Dialog failed = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.connecting_failed),
				((TextView) failed.findViewById(R.id.carmirror_Host_device_title_name_connection_failed)).getText().toString());
		return failed;
	}

	@Test
	public void deviceListPairsAndConnectsFailuresAreCountedAndBackThenOkExits() {
		CarMirrorMainActivity main = Robolectric.buildActivity(CarMirrorMainActivity.class).setup().get();
		MirrorSharePre.saveHdmiStatus(true);
		startRequestedService();
		idle(500);
		Module module = new Module(ADDRESS);
		// This is the HID UUID from CachedBluetoothDevice's HID_UUIDS, so the module's profile
		// list includes the HID profile.
		shadowOf(module.device).setUuids(new ParcelUuid[] { ParcelUuid.fromString("00001124-0000-1000-8000-00805f9b34fb") });
		Activity screen = Robolectric.buildActivity(CarMirrorConnectionActivity.class).setup().get();

		// no device saved; the paired module fails to connect twice: the second text shows
		Dialog failed = failedConnect(screen);
		// The first failure shows the "one" layout and the second shows the "two" layout, so
		// failures are counted across attempts.
		assertEquals(View.VISIBLE, failed.findViewById(R.id.carmirror_connection_failed_one_relativeLayout).getVisibility());
		failed.findViewById(R.id.carmirror_Host_devices_connection_failed_ok_one).performClick();
		failed = failedConnect(screen);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.carmirror_connection_failed_two_relativeLayout).getVisibility());
		assertEquals(screen.getString(R.string.connect_failed_two),
				((TextView) failed.findViewById(R.id.carmirror_connection_failed_icon_one_info)).getText().toString());
		failed.findViewById(R.id.carmirror_Host_devices_connection_failed_ok_two).performClick();
		// OK on the second failure offers to unpair; cancel keeps the pairing.
		assertEquals(View.VISIBLE, failed.findViewById(R.id.host_device_upair_relatvelayout).getVisibility());
		failed.findViewById(R.id.carmirror_Host_device_upair_cancel).performClick();

		// a new module is found beside another device: only the module is listed, a tap pairs it
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice found = adapter.getRemoteDevice("10:43:69:00:00:02");
		ListView list = search(screen, found, adapter.getRemoteDevice("00:11:22:33:44:55"));
		// Two entries, the paired module first and then the new module; the device at
		// 00:11:22:33:44:55 is not listed.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Arrays.asList(module.device, found), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
		// a module that nobody chose asks to pair: the app leaves it to the user
		pairingRequest(found);
		// When the app did not start the pairing, the request gets no PIN.
		assertEquals(null, shadowOf(found).getPin());
		shadowOf(found).setCreatedBond(true);
		// setCreatedBond lets createBond succeed, so the tap leaves the device bonded.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(BluetoothDevice.BOND_BONDED, found.getBondState());
		pairingRequest(found);
		// Once the app has started the pairing, a new request is answered with the PIN "0000".
		assertEquals("0000", new String(shadowOf(found).getPin()));

		// Back on the main screen, then OK: the exit runs
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle(10);
		ShadowDialog.getLatestDialog().findViewById(R.id.carmirror_check_button_ok).performClick();
		idle(600);
		assertEquals(main.getString(R.string.carmirror_exiting),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.carmirror_connectting_info)).getText().toString());
		// After the exiting message, the app kills its process, stops the service and clears the
		// saved HDMI status.
		idle(3000);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(MirrorModelBluetoothService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertFalse(MirrorSharePre.getHdmiStatus());
	}

	private void pairingRequest(BluetoothDevice device) {
		app().sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		idle(10);
	}

	@Test
	public void hdmiPluggedWithATrueStateStartsTheService() {
		// HDMI_PLUGGED with a true state asks for the service to start, just as the mirror-mode
		// broadcast does.
		app().sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		idle(10);
		startRequestedService();
	}

	@Test
	public void unpairingTheSavedDeviceForgetsIt() {
		Module module = new Module(ADDRESS);
		MirrorSharePre.saveBluetothAddress(ADDRESS);
		Robolectric.buildService(MirrorModelBluetoothService.class).create();
		// BOND_NONE for the saved device makes the service clear the saved address.
		app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, module.device)
				.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
		idle(10);
		assertEquals(null, MirrorSharePre.getBluetothAddress());
	}
}
