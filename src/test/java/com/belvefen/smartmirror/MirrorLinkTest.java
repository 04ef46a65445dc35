package com.belvefen.smartmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import com.belvefen.smartmirror.activity.CarMirrorConnectionActivity;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

/** J6 and J8: the connection screen and the mirror service's link to the module. */
public class MirrorLinkTest extends MirrorTestSupport {
	private static final String ADDRESS = "10:43:69:00:00:01";
	private Module module;

	@Before
	public void plugIn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		module = new Module(ADDRESS);
		MirrorSharePre.saveHdmiStatus(true);
		MirrorSharePre.saveBluetothAddress(ADDRESS);
		Robolectric.buildService(MirrorModelBluetoothService.class).create();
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
}
