/*
 * Drives the app update from start to end under Robolectric: a local HTTP site serves the version
 * file and the package, and the http.proxyHost and http.proxyPort properties send the app's plain
 * HTTP requests to that site whatever host the URLs name. Each test publishes files, gives the
 * phone a network, starts MirrorModelBluetoothService and walks the chain of update dialogs by
 * their title and message strings. The setup resets Tool.netVersion and the teardown clears the
 * proxy properties, so no test sees state left by another.
 */
package com.belvefen.smartmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.belvefen.smartmirror.service.MirrorModelBluetoothService;
import com.belvefen.smartmirror.upgrade.ApkFile;
import com.belvefen.smartmirror.upgrade.Tool;
import com.belvefen.updatesite.UpdateSite;
import com.sun.net.httpserver.HttpServer;

/** The app update, from the stand-in update site through the app's proxy settings. */
public class AppUpdateTest extends MirrorTestSupport {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer site;
	/**
	 * The path the download is expected to write for version 9.9; tests check its length and
	 * whether it has been deleted.
	 */
	private final File apk = new File(Tool.fileRoot + Tool.appName + "9.9.apk");

	@Before
	public void phoneAndSite() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reset so that equalVersionBringsNoPrompt only sees "1.0" once this test's own check has
		// read it from the site.
		Tool.netVersion = "";
		new File(Tool.fileRoot).getParentFile().mkdirs();
		site = UpdateSite.start(folder.getRoot(), 0);
		// The proxy is pointed at whatever port the site reports it listens on.
		proxy(site.getAddress().getPort());
	}

	@After
	public void stopSite() {
		site.stop(0);
		// Cleared after every test so that later requests are not routed through a stopped site.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Puts a file on the site at the path the url names. */
	private void publish(String url, byte[] data) throws Exception {
		// Only the URL's path is used, because the proxy settings send every http request to the
		// local site whatever its host.
		File file = new File(folder.getRoot(), new java.net.URL(url).getPath());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** Waits for the update dialog with this title and message to show. */
	private static Dialog dialog(int title, int message) {
		// The message is matched by prefix because the download dialog adds its progress to it,
		// e.g. download_ing followed by "100%".
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog(), R.id.message).startsWith(
						RuntimeEnvironment.getApplication().getString(message)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(title), text(dialog, R.id.title));
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndAForeignApkRefused() throws Exception {
		// The trailing newline is part of the published version; equalVersionBringsNoPrompt shows
		// a "\r\n" ending read back as plain "1.0".
		publish(Tool.versionUrl, "9.9\n".getBytes("UTF-8"));
		// the app's own package as the build packs it: not signed with the app's key
		byte[] unsigned = Files.readAllBytes(new File("target/smartmirror.ap_").toPath());
		publish(Tool.downloadUrl, unsigned);
		// no network when the service starts, so no check until one comes up
		ServiceController<MirrorModelBluetoothService> service = Robolectric.buildService(MirrorModelBluetoothService.class).create();
		idle(300);
		assertNull(ShadowDialog.getLatestDialog());

		// Mobile data brings an upgrade_notice dialog before the upgrade offer; the Wi-Fi tests go
		// straight to the offer.
		network(app(), ConnectivityManager.TYPE_MOBILE);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		dialog(R.string.upgrade_notice, R.string.upgrade_notice_message).findViewById(R.id.ok).performClick();
		dialog(R.string.upgrade_title, R.string.upgrade_message).findViewById(R.id.ok).performClick();
		Dialog download = dialog(R.string.download_title, R.string.download_ing);
		dialog(R.string.download_title, R.string.download_success).findViewById(R.id.ok).performClick();
		// The progress dialog keeps its last text, which must read the full 100%.
		assertEquals(app().getString(R.string.download_ing) + "100%", text(download, R.id.message));
		assertEquals(unsigned.length, apk.length());

		// Cancelling the install prompt reports download_fail and deletes the downloaded file.
		dialog(R.string.upgrade_notice, R.string.install_message).findViewById(R.id.cancel).performClick();
		dialog(R.string.download_title, R.string.download_fail);
		assertFalse(apk.exists());
		idle(10); // message 111, sent as the install started
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void equalVersionBringsNoPrompt() throws Exception {
		publish(Tool.versionUrl, "1.0\r\n".getBytes("UTF-8"));
		network(app(), ConnectivityManager.TYPE_WIFI);
		Robolectric.buildService(MirrorModelBluetoothService.class).create();
		// Waits until the check has read the site's version, then idles so that a late dialog
		// would have time to show; none may.
		waitFor(() -> "1.0".equals(Tool.netVersion));
		idle(100);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void versionsCompareNumberByNumber() {
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9";
		// Versions compare number by number, so 10 beats 9 and "1.10" is newer than "1.9",
		// although as text "1.10" sorts first.
		assertTrue(Tool.checkAppVersion(app(), "1.10"));
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.10";
		assertFalse(Tool.checkAppVersion(app(), "1.9"));
	}

	@Test
	public void downloadErrorDeletesTheFileAndTellsSo() throws Exception {
		// Nothing is published at Tool.downloadUrl, so the download that follows OK fails.
		publish(Tool.versionUrl, "9.9".getBytes("UTF-8"));
		network(app(), ConnectivityManager.TYPE_WIFI);
		Robolectric.buildService(MirrorModelBluetoothService.class).create();
		dialog(R.string.upgrade_title, R.string.upgrade_message).findViewById(R.id.ok).performClick();
		dialog(R.string.download_title, R.string.download_fail);
		assertFalse(apk.exists());

		// the site can't be reached at all: the download fails the same way
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		// With the site stopped, the proxy port refuses connections, and a download started
		// directly from ApkFile must fail the same way.
		site.stop(0);
		new ApkFile(app(), "9.9", null).downloadapk();
		dialog(R.string.download_title, R.string.download_fail);
		assertFalse(apk.exists());
	}

	@Test
	public void cancellingADownloadAsksFirst() throws Exception {
		publish(Tool.versionUrl, "9.9".getBytes("UTF-8"));
		network(app(), ConnectivityManager.TYPE_WIFI);
		Robolectric.buildService(MirrorModelBluetoothService.class).create();
		Dialog offer = dialog(R.string.upgrade_title, R.string.upgrade_message);
		try (ServerSocket slowSite = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread slowDownload = new Thread(() -> {
				try (Socket answer = slowSite.accept()) {
					// Declares 100000 bytes but sends only 4096, so progress stops at 4096 /
					// 100000 = 4.096%, shown as "4%".
					answer.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes("US-ASCII"));
					answer.getOutputStream().write(new byte[4096]);
					// Android's disconnect aborts a read; the JVM's, playing it, waits for the read to
					// end: the link drops once the user has stopped the download
					while (!ApkFile.downApkCancel) {
						Thread.sleep(10);
					}
					// A linger time of 0 makes the close reset the connection instead of ending it
					// normally.
					answer.setSoLinger(true, 0);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			slowDownload.start();
			// Requests made from here on go to this socket instead of the update site.
			proxy(slowSite.getLocalPort());
			offer.findViewById(R.id.ok).performClick();
			Dialog download = ShadowDialog.getLatestDialog();
			waitFor(() -> text(download, R.id.message).endsWith("4%"));
			download.findViewById(R.id.cancel).performClick();
			// Answering cancel to the confirmation keeps the download running and its dialog open.
			dialog(R.string.download_title, R.string.stop_download_message).findViewById(R.id.cancel).performClick();
			assertTrue(download.isShowing());
			download.findViewById(R.id.cancel).performClick();
			Dialog ask = dialog(R.string.download_title, R.string.stop_download_message);
			ask.findViewById(R.id.ok).performClick();
			// Confirming stops the download, and the partial file is deleted.
			waitFor(() -> !apk.exists());
			slowDownload.join(5000);
			idle(100);
			// At the end the confirmation is still the latest dialog, and both it and the download
			// dialog are closed.
			assertTrue(ShadowDialog.getLatestDialog() == ask && !ask.isShowing() && !download.isShowing());
		}
	}
}
