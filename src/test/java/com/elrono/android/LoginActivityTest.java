/*
 * Robolectric tests of the sign-in screen, the contact screen and RequestService, run against the
 * local HTTP service that ServiceTestCase starts. submit fills the form, can turn remember me off,
 * and presses the login view. waitForAnswer then runs the looper until the progress dialog closes,
 * and the test checks the next started intent or the latest alert. The RequestService tests go
 * through call, which records callbacks by name.
 */
package com.elrono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.elrono.android.model.CameraModel;
import com.elrono.android.views.CameraActivity;
import com.elrono.android.views.ContactActivity;
import com.elrono.android.views.LoginActivity;
import com.elrono.android.webservice.RequestService;
import com.elrono.android.webservice.VolleyHelper;
import com.elrono.android.webservice.WebServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivityTest extends ServiceTestCase {

	private static EditText field(LoginActivity activity, int id) {
		return activity.findViewById(id);
	}

	private static LoginActivity submit(String email, String password, boolean rememberMe) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		field(activity, R.id.activity_login_et_username).setText(email);
		field(activity, R.id.activity_login_et_password).setText(password);
		if (!rememberMe) {
			// On a new screen the first click on the box shows the unchecked image, as the
			// remember-me test asserts, so one click turns it off.
			activity.findViewById(R.id.activity_login_iv_checkbox).performClick();
		}
		activity.findViewById(R.id.activity_login_iv_login).performClick();
		return activity;
	}

	private static void assertFormCheck(String email, String password, int message) {
		ShadowDialog.reset();
		LoginActivity activity = submit(email, password, true);
		// One dialog means the check's alert was shown and no progress dialog for a request was
		// opened.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(activity.getString(message), dialogMessage());
	}

	@Test
	public void startsInTheApplicationWithTheSignInScreen() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		assertTrue(activity.getApplication() instanceof WagingtonApplication);
		// Only VolleyHelper's constructor assigns the static queue, so a non-null queue shows that
		// it ran before this check.
		assertNotNull(VolleyHelper.getRequestQueue());
		EditText email = field(activity, R.id.activity_login_et_username);
		// Robolectric records the asset path a typeface was loaded from as its family name, which
		// shows the custom font is on the email field.
		assertEquals("fonts/Neuropol.ttf", shadowOf(email.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void formChecksShowTheirDialogAndSendNothing() {
		assertFormCheck("", "secret", R.string.enter_email);
		// An address with an @ but nothing after it fails the email pattern, so the invalid-email
		// message shows instead of the empty-email one.
		assertFormCheck("demo@", "secret", R.string.enter_valid_email);
		assertFormCheck("demo@example.com", "", R.string.enter_password);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void signInOpensTheCamerasWhoseWindowCoversNow() throws Exception {
		LoginActivity activity = submit("demo@example.com", "secret", true);
		waitForAnswer();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
		List<CameraModel> cameras = (List<CameraModel>) intent.getSerializableExtra("data");
		assertEquals(List.of("Front gate", "Back yard"), cameras.stream().map(camera -> camera.cameraName).toList());
	}

	@Test
	public void signInAnswersWithoutCamerasShowADialog() throws Exception {
		LoginActivity activity = submit("demo@example.com", "wrong", true);
		waitForAnswer();
		// A response_code 0 answer shows the service's own response_message, not a string
		// resource.
		assertEquals("Wrong email or password.", dialogMessage());

		activity = submit("late@example.com", "secret", true);
		waitForAnswer();
		assertEquals(activity.getString(R.string.no_camera_access), dialogMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ClassParameter<String> text = ClassParameter.from(String.class, "<html>");
		// parseJSON is reached by reflection with the same HTML text for all three String
		// parameters; a body that is not JSON must end in the server-error dialog.
		ReflectionHelpers.callInstanceMethod(activity, "parseJSON", text, text, text);
		assertEquals(activity.getString(R.string.encounter_server_error), dialogMessage());
	}

	@Test
	public void rememberMeTogglesAndFillsTheNextSignIn() throws Exception {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		ImageView checkBox = activity.findViewById(R.id.activity_login_iv_checkbox);
		// A click on the box unchecks it and a click on the label checks it again, as the drawable
		// resource ids show.
		checkBox.performClick();
		assertEquals(R.drawable.unchecked_checkbox, shadowOf(checkBox.getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.activity_login_tv_remember_me).performClick();
		assertEquals(R.drawable.checked_checkbox, shadowOf(checkBox.getDrawable()).getCreatedFromResId());

		// A successful sign-in with remember me on stores the credentials, which a new sign-in
		// screen then shows in both fields.
		submit("demo@example.com", "secret", true);
		waitForAnswer();
		activity = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("demo@example.com", field(activity, R.id.activity_login_et_username).getText().toString());
		assertEquals("secret", field(activity, R.id.activity_login_et_password).getText().toString());

		submit("demo@example.com", "secret", false);
		waitForAnswer();
		activity = Robolectric.setupActivity(LoginActivity.class);
		// After a sign-in with remember me off, the next screen starts with an empty email field.
		assertEquals("", field(activity, R.id.activity_login_et_username).getText().toString());
	}

	@Test
	public void contactUsDialsMailsAndGoesBack() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.activity_login_tv_contact_us).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());

		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		contact.findViewById(R.id.activity_contact_tv_phone).performClick();
		intent = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:" + contact.getString(R.string.phone), intent.getDataString());
		contact.findViewById(R.id.activity_contact_tv_email).performClick();
		intent = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:" + contact.getString(R.string.mail), intent.getDataString());
		contact.findViewById(R.id.activity_contact_us_back).performClick();
		assertTrue(contact.isFinishing());
	}

	/**
	 * JUnit makes a new instance for each test, so calls starts empty and host is a new activity
	 * every time.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final Activity host = Robolectric.setupActivity(LoginActivity.class);

	/** Calls RequestService with a listener that records which callbacks it gets. */
	private void call(String url) {
		// The proxy answers every WebServiceImpl method by adding its name to calls, keeping the
		// order in which callbacks arrive.
		RequestService.callWebService(host, Request.Method.POST, url, Map.of(), null,
				(WebServiceImpl) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WebServiceImpl.class },
						(proxy, method, args) -> calls.add(method.getName())));
	}

	@Test
	public void noConnectionShowsItsDialogAndSendsNothing() {
		shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		call(host.getString(R.string.url));
		assertEquals(List.of("notConnectedToInternet"), calls);
		assertEquals(host.getString(R.string.please_connect_to_internet), dialogMessage());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void cancellingTheProgressDialogCancelsTheRequest() throws Exception {
		// a server that takes the connection and does not answer until it closes
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// The socket never accepts, but the system still completes the connection into its
		// backlog, so the request hangs without an answer.
		call("http://localhost:" + silent.getLocalPort() + "/login");
		ShadowDialog.getLatestDialog().cancel();
		// A ProgressDialog is an AlertDialog, so the latest alert is the progress dialog and
		// carries the wait text.
		assertEquals(host.getString(R.string.please_wait), dialogMessage());
		shadowOf(Looper.getMainLooper()).idle();
		silent.close();
		// Closing the socket ends the connection with an error; the sleep and second idle let that
		// error reach the main thread, where the cancelled request delivers nothing.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("onProgressCancelled"), calls);
	}

	@Test
	public void serverErrorAndNoServerEndInTheirDialogAndCallback() throws Exception {
		// the stand-in answers 404 for a page that it does not serve
		call(host.getString(R.string.url).replace("login", "missing"));
		waitForAnswer();
		assertEquals(host.getString(R.string.encounter_server_error), dialogMessage());
		// With the server stopped, the next call is refused, an error without an HTTP status,
		// which leads to the other dialog.
		service.stop(0);
		call(host.getString(R.string.url));
		waitForAnswer();
		assertEquals(host.getString(R.string.unable_to_connect_to_server), dialogMessage());
		// Both failures reached the listener in order: serverError for the 404, then onFailure for
		// the refused connection.
		assertEquals(List.of("serverError", "onFailure"), calls);
	}
}
