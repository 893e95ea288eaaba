/*
 * Robolectric tests of the camera list screen, each running against the local HTTP service that
 * ServiceTestCase starts. start builds the activity with the given camera names in its data extra,
 * and shownNames reads the row texts back through the adapter. reloadAs stores credentials, pauses
 * and resumes the activity, and waits until the request's progress dialog closes.
 */
package com.elrono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elrono.android.model.CameraModel;
import com.elrono.android.util.MyTimeUtils;
import com.elrono.android.util.Utils;
import com.elrono.android.views.CameraActivity;
import com.elrono.android.views.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CameraActivityTest extends ServiceTestCase {

	private static ActivityController<CameraActivity> start(String... names) {
		ArrayList<CameraModel> cameras = new ArrayList<CameraModel>();
		for (String name : names) {
			cameras.add(new CameraModel());
			cameras.get(cameras.size() - 1).cameraName = name;
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("data", cameras);
		// setup drives the activity through create, start, resume and visible, so the list is
		// filled when this returns.
		return Robolectric.buildActivity(CameraActivity.class, intent).setup();
	}

	private static List<String> shownNames(CameraActivity activity) {
		ListView listView = activity.findViewById(R.id.activity_camera_listView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a new row, so each text is read apart
			// from the rows on screen.
			TextView row = listView.getAdapter().getView(i, null, listView).findViewById(R.id.row_cameralist_textView);
			names.add(row.getText().toString());
		}
		return names;
	}

	/** Signs in again, after a pause, as the given user of the stand-in. */
	private static CameraActivity reloadAs(String email) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Utils.storeString(context, context.getString(R.string.key_username), email);
		Utils.storeString(context, context.getString(R.string.key_password), "secret");
		// The activity opens with a single camera; the assertions then see the list after the
		// reload, not this one.
		CameraActivity activity = start("Old camera").pause().resume().get();
		waitForAnswer();
		return activity;
	}

	@Test
	public void listsEachCameraByNameOrShowsNoCameraAccess() {
		assertEquals(List.of("Front gate", "Garage"), shownNames(start("Front gate", "Garage").get()));
		CameraActivity activity = start().get();
		// An empty camera list gives the no-access message as an alert dialog.
		assertEquals(activity.getString(R.string.no_camera_access), dialogMessage());
	}

	@Test
	public void reloadAfterPauseShowsTheFreshListOrGoesBackToSignIn() throws Exception {
		assertEquals(List.of("Front gate", "Back yard"), shownNames(reloadAs("demo@example.com")));

		CameraActivity activity = reloadAs("late@example.com");
		assertEquals(activity.getString(R.string.no_camera_access), dialogMessage());
		// This account yields no camera, so the no-access dialog shows while the activity stays
		// open; only pressing its OK button starts the sign-in screen and finishes this one.
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serviceTimesTurnIntoLocalTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			// Kolkata is UTC+5:30 with no daylight saving, so midnight UTC reads as 05:30 on the
			// same date.
			assertEquals("2024-01-01 05:30:00", MyTimeUtils.getLocalTimeString("2024-01-01 00:00:00"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
