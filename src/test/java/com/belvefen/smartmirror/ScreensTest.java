/*
 * Opens each launcher-reachable screen under Robolectric, taps its buttons and checks which
 * activity is started next, which dialog shows and what it says. Saved preferences decide the
 * branches. A saved Bluetooth address or HDMI flag picks the connection screen over the guide. A
 * temporary folder of switch names, handed to GenericHardwareObserver through a system property,
 * decides whether the guide reports HDMI support. Dialog checks read ShadowDialog's latest dialog,
 * so each must come right after the step that opens the dialog.
 */
package com.belvefen.smartmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.smartmirror.activity.AboutCarmirrorActivity;
import com.belvefen.smartmirror.activity.BelvefenMirrorFAQActivity;
import com.belvefen.smartmirror.activity.CarMirrorConnectionActivity;
import com.belvefen.smartmirror.activity.CarMirrorInitalStartupActivity;
import com.belvefen.smartmirror.activity.CarMirrorMainActivity;
import com.belvefen.smartmirror.activity.CarMirrorManualActivity;
import com.belvefen.smartmirror.bluetooth.MirrorBluetoothControl;
import com.belvefen.smartmirror.bluetooth.baseview.SelectPageBar;
import com.belvefen.smartmirror.sharepre.MirrorSharePre;
import com.nkahoang.kernelswitchobserver.GenericHardwareObserver;

/** The screens a user opens from the launcher. */
public class ScreensTest extends MirrorTestSupport {
	/**
	 * Each subfolder made here stands for one kernel switch name, and JUnit deletes the folder
	 * after each test.
	 */
	@Rule
	public TemporaryFolder switches = new TemporaryFolder();

	/**
	 * Each call takes the next started activity off the shadow's queue. It gives null when nothing
	 * was started or the intent names no component, so two calls never see the same start.
	 */
	private Class<?> nextStarted(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? null : classOf(next);
	}

	/**
	 * A class that can't be loaded becomes an AssertionError, so the test fails without declaring
	 * a checked exception.
	 */
	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void mainScreenStartsTheServiceHooksTheControlAndOpensEachScreen() {
		// Preferences are initialised before the HDMI flag is saved, and that flag is then
		// expected to be cleared by the screen's setup.
		MirrorSharePre.initSharePre(app());
		MirrorSharePre.saveHdmiStatus(true);
		CarMirrorMainActivity main = Robolectric.buildActivity(CarMirrorMainActivity.class).setup().get();
		TextView version = main.findViewById(R.id.carMirror_version);
		// The version label is the resource prefix followed directly by "1.0", with no separator.
		assertEquals(main.getString(R.string.carMirror_ver) + "1.0", version.getText().toString());
		// no HDMI switch on this machine: the flag is saved off
		assertFalse(MirrorSharePre.getHdmiStatus());
		startRequestedService();
		idle(500);
		// With all-null arguments the call must return the instance already in use, which
		// assertSame expects to hold this main screen.
		MirrorBluetoothControl control = MirrorBluetoothControl.getMirrorBluetoothControl(null, null, null);
		assertSame(main, control.getMainMirror());
		assertNotNull(control.getHandlerActivity());

		main.findViewById(R.id.carmirror_main_help).performClick();
		assertEquals(BelvefenMirrorFAQActivity.class, nextStarted(main));
		main.findViewById(R.id.about_carmirror).performClick();
		assertEquals(AboutCarmirrorActivity.class, nextStarted(main));

		// onKeyDown returning true means the back key is consumed and the screen stays open while
		// the quit prompt is posted.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The prompt is shown through the looper, so time is advanced before the latest dialog is
		// read.
		idle(100);
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		assertEquals(main.getString(R.string.carmirror_exit),
				((TextView) quit.findViewById(R.id.carmirror_Disconnect_exit_info)).getText().toString());
	}

	/**
	 * Three presses of the same button trace the choice. With no address and no HDMI flag it opens
	 * the guide. With a saved address it opens the connection screen. With the address cleared but
	 * the HDMI flag set it still opens the connection screen.
	 */
	@Test
	public void gettingStartedOpensTheGuideOrTheConnectionScreen() {
		CarMirrorMainActivity main = Robolectric.buildActivity(CarMirrorMainActivity.class).setup().get();
		View start = main.findViewById(R.id.getting_stated_carmirror);
		start.performClick();
		assertEquals(CarMirrorInitalStartupActivity.class, nextStarted(main));
		MirrorSharePre.saveBluetothAddress("10:43:69:00:00:01");
		start.performClick();
		assertEquals(CarMirrorConnectionActivity.class, nextStarted(main));
		MirrorSharePre.saveBluetothAddress(null);
		MirrorSharePre.saveHdmiStatus(true);
		start.performClick();
		assertEquals(CarMirrorConnectionActivity.class, nextStarted(main));
	}

	/**
	 * The string array alternates question and answer, so row i shows pairs[2i] and pairs[2i + 1]
	 * and the row count is half the array length.
	 */
	@Test
	public void faqListsThePairsWithPicturesOnRowsOneAndThirteen() {
		Activity faq = Robolectric.buildActivity(BelvefenMirrorFAQActivity.class).setup().get();
		ListView list = faq.findViewById(R.id.faqList);
		String[] pairs = faq.getResources().getStringArray(R.array.allFaq);
		assertEquals(pairs.length / 2, list.getAdapter().getCount());
		// At least 14 rows are needed for row 13 to exist.
		assertTrue(list.getAdapter().getCount() >= 14);
		View row1 = list.getAdapter().getView(1, null, list);
		assertEquals(pairs[2], ((TextView) row1.findViewById(R.id.faqQuestionText)).getText().toString());
		assertEquals(pairs[3], ((TextView) row1.findViewById(R.id.faqAnswerText)).getText().toString());
		assertEquals(View.VISIBLE, row1.findViewById(R.id.answerImg1).getVisibility());
		// Row 2 is built by reusing row 1's view, so this also checks that a recycled row hides
		// the picture again.
		assertEquals(View.GONE, list.getAdapter().getView(2, row1, list).findViewById(R.id.answerImg1).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(13, null, list).findViewById(R.id.answerImg1).getVisibility());
		faq.findViewById(R.id.carmirror_FAQ_back).performClick();
		assertTrue(faq.isFinishing());
	}

	/**
	 * At xhdpi the density is 2, so text scaled twice would come out at twice the dimension's
	 * pixel size, far outside the 0.01 tolerance.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void aboutScreenGoesBack() {
		Activity about = Robolectric.buildActivity(AboutCarmirrorActivity.class).setup().get();
		assertNotNull(about.findViewById(R.id.carmirror_about_bg_relativeLayout).getBackground());
		// the label is as large as its dimension on a dense screen, not scaled once more
		assertEquals(about.getResources().getDimension(R.dimen.about_way_control),
				((TextView) about.findViewById(R.id.about_two_way_control)).getTextSize(), 0.01);
		about.findViewById(R.id.about_carmirror_back).performClick();
		assertTrue(about.isFinishing());
	}

	/**
	 * The property is read while the guide is set up, so it is cleared in finally right after
	 * setup. Later tests then fall back to the default switch folder even when setup throws.
	 */
	private Activity guideWithSwitches(String... names) throws Exception {
		for (String name : names) {
			switches.newFolder(name);
		}
		System.setProperty(GenericHardwareObserver.SWITCH_CLASS_DIR, switches.getRoot().getPath());
		try {
			return Robolectric.buildActivity(CarMirrorInitalStartupActivity.class).setup().get();
		} finally {
			System.clearProperty(GenericHardwareObserver.SWITCH_CLASS_DIR);
		}
	}

	private String promptText() {
		// The prompt must already be showing when its text is read, and only the newest dialog is
		// examined.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		return ((TextView) prompt.findViewById(R.id.carmirror_info_name)).getText().toString();
	}

	@Test
	public void guideWithoutAnHdmiSwitchSaysUnsupportedAndHidesTwoWayControl() throws Exception {
		// Neither h2w nor usb is hdmi, so the guide treats the phone as having no HDMI switch.
		Activity guide = guideWithSwitches("h2w", "usb");
		assertEquals(View.GONE, guide.findViewById(R.id.carmirror_check_now_two_way_control).getVisibility());
		// performClick returns false when no click listener is attached, so the hidden control
		// also ignores taps.
		assertFalse(guide.findViewById(R.id.insure_two_way_control).performClick());
		guide.findViewById(R.id.user_manual_phone_hdmi).performClick();
		assertEquals(guide.getString(R.string.hdmi_mhl_unsupport), promptText());
		// Tapping the check button must dismiss the prompt it belongs to.
		ShadowDialog.getLatestDialog().findViewById(R.id.carmirror_check_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		guide.findViewById(R.id.carmirror_initel_startup).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideWithAnHdmiSwitchSaysSupportedAndOffersTwoWayControl() throws Exception {
		// A folder named hdmi is enough for the guide to report HDMI as supported and offer
		// two-way control.
		Activity guide = guideWithSwitches("hdmi");
		assertEquals(View.VISIBLE, guide.findViewById(R.id.carmirror_check_now_two_way_control).getVisibility());
		guide.findViewById(R.id.user_manual_phone_hdmi).performClick();
		assertEquals(guide.getString(R.string.hdmi_mhl_support), promptText());
		ShadowDialog.getLatestDialog().findViewById(R.id.carmirror_check_button).performClick();
		// The first prompt is dismissed before the second tap, so the latest dialog afterwards is
		// the congratulations prompt.
		guide.findViewById(R.id.insure_two_way_control).performClick();
		assertEquals(guide.getString(R.string.carmirror_Congratulations), promptText());
		// the screen is rebuilt, as on rotation: the old screen's prompt goes with it
		Dialog prompt = ShadowDialog.getLatestDialog();
		guide.recreate();
		// Recreation runs through the looper, so time is advanced before the old prompt is
		// checked.
		idle(10);
		assertFalse(prompt.isShowing());
	}

	@Test
	public void manualShowsSixPagesAndItsBarFollowsThePage() throws Exception {
		Activity manual = Robolectric.buildActivity(CarMirrorManualActivity.class).setup().get();
		ViewPager pager = manual.findViewById(R.id.viewPager);
		SelectPageBar bar = manual.findViewById(R.id.page_bar);
		assertEquals(6, pager.getAdapter().getCount());
		// The bar is expected to track the pager's page change, with no call made on the bar
		// itself.
		pager.setCurrentItem(4);
		// currentPoint is private, so reflection reads the bar's current page index.
		Field current = SelectPageBar.class.getDeclaredField("currentPoint");
		current.setAccessible(true);
		assertEquals(4, current.getInt(bar));
		manual.findViewById(R.id.carmirror_manula_back).performClick();
		assertTrue(manual.isFinishing());
	}
}
