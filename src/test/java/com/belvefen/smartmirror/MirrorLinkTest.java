package com.belvefen.smartmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.belvefen.smartmirror.activity.CarMirrorConnectionActivity;
import com.belvefen.smartmirror.bluetooth.MirrorBluetoothControl;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorCalibrationActivity;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

/** The connection screen and the mirror service's link to the module. */
public class MirrorLinkTest extends MirrorTestSupport {
	private static final String ADDRESS = "10:43:69:00:00:01";
	private Module module;

	@Before
	public void plugIn() {
		module = plugIn(ADDRESS);
	}

	private CarMirrorConnectionActivity connected() {
		CarMirrorConnectionActivity screen = Robolectric.buildActivity(CarMirrorConnectionActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.carmirror_disconnection_relativeLayout).getVisibility());
		screen.findViewById(R.id.connectInfoBtn).performClick();
		waitFor(() -> module.received().contains("NNAME\r\n"));
		assertEquals("NPP1\r\nNNAME\r\n", module.received());
		module.say("D");
		module.say("NNAMEFamily Car");
		waitFor(() -> "Family Car".equals(MirrorSharePre.getCarMoedlName()));
		idle(100);
		return screen;
	}

	@Test
	public void connectionScreenConnectsShowsTheCarAndDisconnects() {
		CarMirrorConnectionActivity screen = connected();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.carmirror_connected_relativeLayout).getVisibility());
		screen.findViewById(R.id.carmirror_connection_bottom_info).performClick();
		idle(10);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.carmirror_connection_info_relativeLayout).getVisibility());
		assertEquals("Family Car", ((TextView) screen.findViewById(R.id.carmirror_connection_info_av_syatem_name)).getText().toString());
		assertEquals("MAC: " + ADDRESS, ((TextView) screen.findViewById(R.id.carmirror_connection_info_av_syatem_name_bda)).getText().toString());
		screen.findViewById(R.id.carmirror_connection_bottom_back).performClick();
		idle(10);

		screen.findViewById(R.id.connectInfoBtn).performClick();
		idle(100);
		assertTrue(module.received().endsWith("NPP0\r\n"));
		assertFalse(MirrorSharePre.getConnectionSuccessful());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.carmirror_disconnection_relativeLayout).getVisibility());
	}

	@Test
	public void moduleLinesReachTheControlAndALostLinkClosesTheScreen() throws Exception {
		CarMirrorConnectionActivity screen = connected();
		assertTrue(MirrorSharePre.getModleBluetoothSppStatus());
		module.say("h");
		waitFor(() -> {
			Intent next = shadowOf(app()).getNextStartedActivity();
			return next != null && CarMirrorCalibrationActivity.class.getName().equals(next.getComponent().getClassName());
		});
		Field hidConnecting = MirrorBluetoothControl.class.getDeclaredField("hidConnectCurnnt");
		hidConnecting.setAccessible(true);
		MirrorBluetoothControl control = MirrorBluetoothControl.getMirrorBluetoothControl(null, null, null);
		module.say("n");
		waitFor(() -> {
			try {
				return hidConnecting.getBoolean(control);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		module.switchOff();
		waitFor(() -> !MirrorModelBluetoothService.sppProfileConneted);
		idle(200);
		assertFalse(MirrorSharePre.getConnectionSuccessful());
		assertFalse(MirrorSharePre.getModleBluetoothSppStatus());
		assertFalse(module.received().contains("NPP0"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aSecondConnectWhileConnectingIsIgnored() {
		BluetoothSocket socket = module.socket();
		shadowOf(socket).blockConnect();
		Handler service = MirrorBluetoothControl.getMirrorBluetoothControl(null, null, null).getHandlerService();
		service.obtainMessage(MirrorModelBluetoothService.MSG_CONNECT_DEVICE, module.device).sendToTarget();
		waitFor(() -> MirrorModelBluetoothService.SPP_CONNECTING_STATUS);
		service.obtainMessage(MirrorModelBluetoothService.MSG_CONNECT_DEVICE, module.device).sendToTarget();
		idle(100);
		shadowOf(socket).unblockConnect();
		waitFor(() -> module.received().contains("NNAME\r\n"));
		idle(100);
		assertEquals("NPP1\r\nNNAME\r\n", module.received());
	}

	@Test
	public void hdmiStateActsOnlyWhenItChangesAndLongerCodesComeFirst() {
		connected();
		module.say("NNAMENR5");
		waitFor(() -> "NR5".equals(MirrorSharePre.getCarMoedlName()));
		MirrorSharePre.saveScreenLandscape(true);
		while (shadowOf(app()).getNextStartedService() != null) {
		}
		app().sendBroadcast(new Intent(MirrorModelBluetoothService.HDMI_STATUS_SHANDED).putExtra("hdmi_state", true));
		idle(100);
		assertNull(shadowOf(app()).getNextStartedService());
		assertTrue(MirrorModelBluetoothService.sppProfileConneted);
		assertFalse(module.received().contains("NPP0"));
		app().sendBroadcast(new Intent(MirrorModelBluetoothService.HDMI_STATUS_SHANDED).putExtra("hdmi_state", false));
		idle(100);
		assertFalse(MirrorSharePre.getHdmiStatus());
		assertFalse(MirrorModelBluetoothService.sppProfileConneted);
		assertTrue(module.received().endsWith("NPP0\r\n"));
	}
}
