/*
 * Runs three independent checks on pieces built straight from their classes. The first is the
 * orientation overlay that the Bluetooth service starts when landscape was saved. The second is a
 * pair of dialogs filled from string resources. The third is the button's own label drawing. The
 * overlay check follows one service's start intent into the next service, and it reads the window
 * manager shadow's list of added views, so it relies on each overlay start adding its view last.
 */
package com.belvefen.smartmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvefen.smartmirror.bluetooth.baseview.CarMirrorButton;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorCalibrationExitDialog;
import com.belvefen.smartmirror.bluetooth.control.CarMirrorConnectingFailedDialog;
import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.service.MirrorOrientationLangscape;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;

/** The forced orientation overlay, and the dialogs and view no screen uses yet. */
public class OverlayAndDialogsTest extends MirrorTestSupport {
	/**
	 * The landscape flag is saved and the adapter switched on before the Bluetooth service is
	 * created, since its creation is expected to queue exactly one start of the overlay service.
	 */
	@Test
	public void savedLandscapeForcesTheOrientationOverlay() {
		MirrorSharePre.saveScreenLandscape(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Robolectric.buildService(MirrorModelBluetoothService.class).create();
		Intent overlay = shadowOf(app()).getNextStartedService();
		assertEquals(MirrorOrientationLangscape.class.getName(), overlay.getComponent().getClassName());
		// The queued intent itself is passed on, so whatever it carries reaches onStartCommand as
		// startId 1.
		ServiceController<MirrorOrientationLangscape> service = Robolectric
				.buildService(MirrorOrientationLangscape.class, overlay).create().startCommand(0, 1);
		WindowManager windows = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		// The shadow keeps views in the order they were added, so the last entry is the one this
		// start placed.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) views.get(views.size() - 1).getLayoutParams();
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so the overlay pins the screen to
		// landscape.
		assertEquals(0, params.screenOrientation);
		// The service stops itself once its view is placed, while the view stays in the window
		// manager.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// the screen is given back to the sensor: the overlay is replaced, not added to
		int overlays = views.size();
		MirrorApplication.cancelScreen(app());
		// cancelScreen queues another overlay start, run here as a second start with startId 2.
		Robolectric.buildService(MirrorOrientationLangscape.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 2);
		views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
		assertEquals(overlays, views.size());
		params = (WindowManager.LayoutParams) views.get(views.size() - 1).getLayoutParams();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, params.screenOrientation);
	}

	@Test
	public void dialogsOpenWithTheirLayouts() {
		CarMirrorConnectingFailedDialog failed = new CarMirrorConnectingFailedDialog(app());
		failed.setFailedTitleName(R.string.connecting_failed);
		failed.setFailedInfoName(R.string.connect_failed_one);
		failed.show();
		assertEquals(app().getString(R.string.connecting_failed),
				((TextView) failed.findViewById(R.id.carmirror_connectting_failed_title_name)).getText().toString());
		assertEquals(app().getString(R.string.connect_failed_one),
				((TextView) failed.findViewById(R.id.carmirror_connectting_info_failed)).getText().toString());

		// The anonymous listener can't assign a local variable, so the clicked view's id goes into
		// this holder.
		final AtomicInteger clicked = new AtomicInteger();
		CarMirrorCalibrationExitDialog exit = new CarMirrorCalibrationExitDialog(app());
		exit.setCalibrateInfo(R.string.calibration_exit_info);
		exit.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked.set(v.getId());
			}
		});
		exit.show();
		assertEquals(app().getString(R.string.calibration_exit_info),
				((TextView) exit.findViewById(R.id.carmirror_calibration_exit_info)).getText().toString());
		// performClick runs the listener synchronously, so the id is already stored when the next
		// line reads it.
		exit.findViewById(R.id.carmirror_calibration_exit_check_button_ok).performClick();
		assertEquals(R.id.carmirror_calibration_exit_check_button_ok, clicked.get());
	}

	/**
	 * NATIVE graphics mode makes Canvas write real pixels into the bitmap, which the white-pixel
	 * count below needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void carMirrorButtonDrawsItsLabel() {
		CarMirrorButton button = new CarMirrorButton(app());
		button.setBackgroundColor(Color.BLACK);
		// No parent measures the button, so layout gives it its 100 by 40 size by hand.
		button.layout(0, 0, 100, 40);
		button.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888))); // no label yet
		button.setShowText("OK");
		button.setShowTextX(50);
		// The label is anchored near the middle of the 100 by 40 button, at x 50 and y 30.
		button.setShowTextY(30);
		button.setShowTextColor(Color.WHITE);
		button.layout(0, 0, 100, 40);
		Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(bitmap));
		int white = 0;
		// The scan covers x 30 to 69 and y 15 to 34, a 40 by 20 box of 800 pixels around the
		// anchor at (50, 30).
		for (int x = 30; x < 70; x++) {
			for (int y = 15; y < 35; y++) {
				if (bitmap.getPixel(x, y) == Color.WHITE) {
					white++;
				}
			}
		}
		// The background is black, so any white pixel in the box can only come from the label.
		assertTrue(white > 0);
	}
}
