/*
 * Checks the calibration screen and the car Bluetooth update dialog against a module that talks
 * over a socket. Each test makes the module send lines, lets the phone's read thread and main
 * looper handle them, then checks the views shown and the command lines the phone wrote back. The
 * setup connects through the connection screen, so every test starts with the connection saved as
 * successful.
 */
package com.belvefen.smartmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvefen.smartmirror.activity.CarMirrorConnectionActivity;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorCalibrationActivity;
import com.belvefen.smartmirror.bluetooth.control.HostBluettothUpdateDialog;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

/** The touch calibration and the car Bluetooth update dialog, driven by the module. */
public class CalibrationAndUpdateTest extends MirrorTestSupport {
	private static final String ADDRESS = "10:43:69:00:00:02";
	private Module module;
	private CarMirrorConnectionActivity screen;

	/** The connection screen connects the module, as in MirrorLinkTest. */
	@Before
	public void connect() {
		// The module's connect handshake: the phone sends NNAME and waits for the module's "D"
		// before it records the connection as successful.
		module = plugIn(ADDRESS);
		screen = Robolectric.buildActivity(CarMirrorConnectionActivity.class).setup().get();
		screen.findViewById(R.id.connectInfoBtn).performClick();
		idle(200);
		waitFor(() -> module.received().contains("NNAME\r\n"));
		module.say("D");
		waitFor(() -> MirrorSharePre.getConnectionSuccessful());
		idle(100);
	}

	/** The module says the lines; its read thread takes them all and the phone's handlers run. */
	private void say(String... lines) {
		for (String line : lines) {
			module.say(line);
		}
		// Waits until the socket holds no unread bytes, so every line sent has been taken off it.
		waitFor(() -> {
			try {
				return module.socket().getInputStream().available() == 0;
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		// Five rounds of a real sleep plus an idle of the looper give the messages posted by the
		// read thread time to arrive and run; a single idle could run before they are posted.
		for (int i = 0; i < 5; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle(20);
		}
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private void assertOnlyVisible(View[] points, int shown) {
		for (int i = 0; i < points.length; i++) {
			// Exactly one point must be VISIBLE; every other point must be INVISIBLE, not GONE.
			assertEquals("point " + i, i == shown ? View.VISIBLE : View.INVISIBLE, points[i].getVisibility());
		}
	}

	@Test
	public void calibrationWalksItsPointsAndShowsTheResult() {
		// The button only starts the activity through an intent, which the test then builds itself
		// so that it can drive the activity's lifecycle.
		screen.findViewById(R.id.calibrateBtn).performClick();
		idle(300);
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(CarMirrorCalibrationActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<CarMirrorCalibrationActivity> calibration = Robolectric
				.buildActivity(CarMirrorCalibrationActivity.class, started).setup();
		CarMirrorCalibrationActivity activity = calibration.get();
		View[] points = { activity.findViewById(R.id.CalibrationPointOne), activity.findViewById(R.id.CalibrationPointTwe),
				activity.findViewById(R.id.CalibrationPointThree), activity.findViewById(R.id.CalibrationPointFour),
				activity.findViewById(R.id.CalibrationPointFive) };
		// The phone answers NR0 with NOS and shows the RelativeLayoutPlase view.
		say("NR0");
		assertTrue(module.received().endsWith("NOS\r\n"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.RelativeLayoutPlase).getVisibility());
		for (int step = 1; step <= 5; step++) {
			// NR1 to NR5 show points one to five in turn, at array index step - 1.
			say("NR" + step);
			assertOnlyVisible(points, step - 1);
		}
		View touched = activity.findViewById(R.id.calibrationMirrorScreen);
		// A tap at (70, 90): down, then up 10 ms later; that position is what gets saved as the
		// end click.
		touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 70, 90, 0));
		touched.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 70, 90, 0));
		assertEquals(70, MirrorSharePre.getEndClickX());
		assertEquals(90, MirrorSharePre.getEndClickY());
		// NR91 after NR6 ends in the calibrate_failed dialog.
		say("NR6", "NR91");
		Dialog failed = ShadowDialog.getLatestDialog();
		assertTrue(failed.isShowing());
		assertEquals(app().getString(R.string.calibrate_failed), text(failed, R.id.carmirror_calibration_title_name));

		// the user leaves and comes back; the module starts over at point one
		calibration.pause().stop();
		idle(100);
		calibration.restart().start().resume();
		// After the restart the module sends NR8 and NR2; the screen shows the second point and
		// has closed the failure dialog.
		say("NR8", "NR2");
		assertOnlyVisible(points, 1);
		assertFalse(failed.isShowing());
		// This time NR92 ends the run and marks the calibration complete.
		say("NR3", "NR4", "NR5", "NR6", "NR92");
		assertTrue(MirrorSharePre.getCompleteCalibration());
		Dialog succeeded = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.calibrate_successful), text(succeeded, R.id.carmirror_calibration_title_name));
		succeeded.findViewById(R.id.carmirror_calibration_successful_button).performClick();
		idle(100);
		assertTrue(activity.isFinishing());
		calibration.pause().stop().destroy();
		idle(100);
		String sent = module.received();
		// From the first NOS on, the phone sent exactly these five commands in this order, across
		// the lifecycle steps and the closing.
		assertEquals("NOS\r\nNOH\r\nNOR\r\nNOC\r\nNOE\r\n", sent.substring(sent.indexOf("NOS")));
	}

	@Test
	public void updateIsOfferedRunsAndCanBeCancelled() {
		say("NUD0");
		Dialog offer = ShadowDialog.getLatestDialog();
		// NUD0 opens the offer on its first pane.
		assertTrue(offer instanceof HostBluettothUpdateDialog && offer.isShowing());
		assertEquals(View.VISIBLE, offer.findViewById(R.id.host_bluetooth_update_info_relativeLayout).getVisibility());
		offer.findViewById(R.id.host_bluetooth_update_ok).performClick();
		assertEquals(View.VISIBLE, offer.findViewById(R.id.host_bluetooth_update_notice_info_relativeLayout).getVisibility());
		offer.findViewById(R.id.host_bluetooth_update_notice_understand).performClick();
		assertEquals(View.VISIBLE, offer.findViewById(R.id.host_bluetooth_update_tips_info_relativeLayout).getVisibility());
		offer.findViewById(R.id.host_bluetooth_update_tips_ok).performClick();
		idle(100);
		assertFalse(offer.isShowing());
		// Walking the three panes closes the dialog; the phone echoes NUD0 and then sends NUD1.
		assertTrue(module.received().endsWith("NUD0\r\nNUD1\r\n"));

		say("NUD2", "NUD553");
		Dialog updating = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.host_updating_bluetooth), text(updating, R.id.host_bluetooth_update_title_name));
		// NUD553 shows as 53 on the bar and as "53%" in the text.
		assertEquals(53, ((ProgressBar) updating.findViewById(R.id.host_update_Bluetooth_ProgressBar)).getProgress());
		assertEquals("53%", text(updating, R.id.host_update_Bluetooth_Progress_textview));
		say("NUD3");
		assertEquals(app().getString(R.string.host_bluetooth_update_successful), text(updating, R.id.host_bluetooth_update_title_name));
		// The success dialog closes by itself within 3.6 s of looper time.
		idle(3600);
		assertFalse(updating.isShowing());

		say("NUD0");
		ShadowDialog.getLatestDialog().findViewById(R.id.host_bluetooth_update_cancel).performClick();
		idle(100);
		// Cancelling a second offer sends NUD6.
		assertTrue(module.received().endsWith("NUD6\r\n"));
	}
}
