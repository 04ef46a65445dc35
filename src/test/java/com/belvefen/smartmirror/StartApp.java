package com.belvefen.smartmirror;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvefen.smartmirror.activity.CarMirrorMainActivity;
import com.belvefen.updatesite.UpdateSite;
import com.sun.net.httpserver.HttpServer;

/**
 * The start (not a test): Robolectric plays Android. It launches the main screen as the launcher
 * does, creates the services the app asked for, prints the screen's texts and saves a screenshot
 * to target/main-screen.png. Run: mvn test -Dtest=StartApp
 * The phone is offline, unless -Dupdate.site=FOLDER names a folder for the stand-in update site:
 * then it is on Wi-Fi with that site as its HTTP proxy, and answers the app update's dialogs with
 * Yes/OK as a user who wants the update would, printing each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		MirrorTestSupport.grantManifestPermissions(RuntimeEnvironment.getApplication());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String site = System.getProperty("update.site");
		if (site != null) {
			HttpServer server = UpdateSite.start(new File(site), 0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			System.out.println("update site: " + new File(site).getAbsolutePath() + " at " + server.getAddress());
		}
		MirrorTestSupport.network(RuntimeEnvironment.getApplication(), site != null ? ConnectivityManager.TYPE_WIFI : -1);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), CarMirrorMainActivity.class.getName());
		Activity main = Robolectric.buildActivity(CarMirrorMainActivity.class, launch).setup().get();
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
			System.out.println("service started: " + service.getSimpleName());
			Robolectric.buildService(service, started).create().startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View screen = main.getWindow().getDecorView();
		System.out.println("screen:" + texts(screen, new StringBuilder()));
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
		if (site != null) {
			answerUpdateDialogs();
		}
	}

	/** Prints each update dialog as it changes and taps its Yes or OK, until nothing changes for 5 s. */
	private static void answerUpdateDialogs() throws InterruptedException {
		String shown = null;
		for (long quiet = System.currentTimeMillis() + 5000; System.currentTimeMillis() < quiet;) {
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			if (main.isIdle()) {
				main.idleFor(java.time.Duration.ofMillis(10));
				Thread.sleep(10);
			} else {
				main.runOneTask(); // one message at a time, so each step of the download shows
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing()) {
				continue;
			}
			View view = dialog.getWindow().getDecorView();
			String texts = texts(view, new StringBuilder()).toString();
			if (!texts.equals(shown)) {
				System.out.println("dialog:" + texts);
				shown = texts;
				quiet = System.currentTimeMillis() + 5000;
			}
			for (int id : new int[] { R.id.ok, R.id.cancel }) {
				TextView button = view.findViewById(id);
				String label = button.getText().toString();
				if (button.getVisibility() == View.VISIBLE && (label.equals(dialog.getContext().getString(R.string.yes))
						|| label.equals(dialog.getContext().getString(R.string.ok)))) {
					System.out.println("tap: " + label);
					button.performClick();
					break;
				}
			}
		}
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
