/*
 * Base class for the Robolectric tests that starts the CameraService HTTP server before each test
 * and stops it after. Its helpers wait for a web call by watching its progress dialog and read the
 * latest alert dialog's message.
 */
package com.elrono.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.CameraService;

/** Runs the camera service stand-in on the port of R.string.url. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestCase {

	protected HttpServer service;

	@Before
	public void startService() throws Exception {
		service = CameraService.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url)).getPort());
	}

	@After
	public void stopService() {
		service.stop(0);
	}

	/** Runs the main looper until the request's progress dialog is gone. */
	protected static void waitForAnswer() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		// Volley answers on the main looper, which Robolectric runs only when idled, so the loop
		// sleeps and idles in turn; 500 rounds of 20 ms allow about ten seconds.
		for (int i = 0; progress.isShowing(); i++) {
			assertTrue("no answer", i < 500);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
