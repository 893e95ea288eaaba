/*
 * Checks an entered email and password locally, then posts them to the configured URL through
 * RequestService; a successful response goes to parseJSON. A response_code of "1" saves the
 * credentials and the remember-me flag, builds CameraModel objects from the cameras array,
 * converts their times to local strings and keeps those that Utils.checkDate accepts. A non-empty
 * result opens CameraActivity with the "data" extra, and this screen finishes. Code "0", an empty
 * code, an empty filtered list or any parse error shows a dialog instead.
 */
package com.elrono.android.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.elrono.android.R;
import com.elrono.android.model.CameraModel;
import com.elrono.android.util.MyTimeUtils;
import com.elrono.android.util.ParsorUtility;
import com.elrono.android.util.Utils;
import com.elrono.android.webservice.RequestService;
import com.elrono.android.webservice.WebServiceImpl;
import com.elrono.android.widgets.NeuropolEditText;
import com.elrono.android.widgets.NeuropolTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Activity lets the user log in
 * 
 * It opens the camera list after a successful login.
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	
	// all widgets's reference variables

	private ImageView ivLogin, ivCheckBox;

	private NeuropolEditText edtLogin, edtPassword;

	private NeuropolTextView tvRememberMe, tvContactUs;

	// Cameras parsed from the login response
	private ArrayList<CameraModel> arrayList;

	/**
	 * Starts as true on every launch and is not read back from preferences; onClick flips it, and
	 * parseJSON stores its current value after a successful login.
	 */
	private boolean isRememberMe = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		/********************** Initilize views *********************************/
		ivLogin = (ImageView) findViewById(R.id.activity_login_iv_login);
		ivCheckBox = (ImageView) findViewById(R.id.activity_login_iv_checkbox);
		edtLogin = (NeuropolEditText) findViewById(R.id.activity_login_et_username);
		edtPassword = (NeuropolEditText) findViewById(R.id.activity_login_et_password);
		tvRememberMe = (NeuropolTextView) findViewById(R.id.activity_login_tv_remember_me);
		tvContactUs = (NeuropolTextView) findViewById(R.id.activity_login_tv_contact_us);

		/********************** Set on clicklistener on views ********************/
		ivCheckBox.setOnClickListener(this);
		tvRememberMe.setOnClickListener(this);
		tvContactUs.setOnClickListener(this);
		ivLogin.setOnClickListener(this);

		// Credentials are saved after every successful login whatever the flag, so turning
		// remember-me off only stops this prefill, not the storing.
		if (Utils.getBoolean(this, getString(R.string.key_rememberme))) {
			edtLogin.setText(Utils.getString(this, getString(R.string.key_username)));
			edtPassword.setText(Utils.getString(this, getString(R.string.key_password)));
		}
	}

	@Override
	public void onClick(View v) {

		// The checkbox image and its label toggle the same flag.
		if (v == ivCheckBox || v == tvRememberMe) {
			/******************** checked unchecked on remember button ********************/
			if (isRememberMe) {
				// Image and flag change together, e.g. true becomes false with the unchecked image
				// shown, so the picture always matches what will be stored.
				ivCheckBox.setImageResource(R.drawable.unchecked_checkbox);
				isRememberMe = false;
			} else {
				isRememberMe = true;
				ivCheckBox.setImageResource(R.drawable.checked_checkbox);
			}
		} else if (v == tvContactUs) {
			/******************** Redirected to contactus page ********************/
			startActivity(new Intent(this, ContactActivity.class));
			// Called right after startActivity so the slide animation applies to this transition.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		} else if (v == ivLogin) {
			/******************** Execute only when login button is clicked ********************/
			
			/******************** login activity ********************/
			if (edtLogin.getText().toString().length() > 0) {

				// Checks run in order (non-empty email, valid email format, non-empty password),
				// and only the first failure is reported, e.g. an empty email with an empty
				// password shows only enter_email.
				if (Utils.isCorrectEmailId(edtLogin.getText().toString())) {

					if (edtPassword.getText().toString().length() > 0) {

						// The text is passed untrimmed, so surrounding spaces are sent and later
						// stored exactly as typed.
						login(edtLogin.getText().toString(), edtPassword.getText().toString());

					} else {
						Utils.displayDialog(this, getString(R.string.enter_password));
					}
				} else {
					Utils.displayDialog(this, getString(R.string.enter_valid_email));
				}

			} else {
				Utils.displayDialog(this, getString(R.string.enter_email));
			}
		}
	}
	/**
	 * Sends the login request to the server.
	 * 
	 * @param username
	 *            entered username
	 * @param password
	 *            entered password
	 */
	private void login(String username, String password) {

		// The parameter names come from the same string resources that serve as the preference
		// keys for the stored credentials.
		Map<String, String> params = new HashMap<String, String>();
		params.put(getResources().getString(R.string.key_username), username);
		params.put(getResources().getString(R.string.key_password), password);

		RequestService.callWebService(
				this,
				Request.Method.POST,
				getString(R.string.url),
				params,
				null,
				new WebServiceImpl() {

					@Override
					public void onSuccess(String response) {
						Log.e("response", response);
						// username and password are the values captured when login was called, so
						// parseJSON stores exactly what was sent, even if the fields were edited
						// while the request was running.
						parseJSON(response, username, password);
					}

					@Override
					public void onFailure(VolleyError error) {

					}

					@Override
					public void notConnectedToInternet() {

					}

					@Override
					public void serverError() {

					}

					@Override
					public void onProgressCancelled() {
						
					}
				});
	}

	/**
	 * This method will parse JSON and will create the camera models.
	 * 
	 * @param response
	 *            JSON string
	 * @param username
	 *            username used for the login
	 * @param password
	 *            password used for the login
	 */
	private void parseJSON(String response, String username, String password) {
		// Any exception below, including JSON errors, ends in the catch block and shows
		// encounter_server_error.
		try {
			ParsorUtility jsonParsor = new ParsorUtility();
			JSONObject jsMain = new JSONObject(response);
			// A missing response_code key makes getString throw, which ends in the catch block,
			// not the unable_to_connect_to_server branch.
			String responseCode = jsMain.getString("response_code");
			// A non-empty code other than "1" or "0" matches neither branch and shows nothing.
			if (!TextUtils.isEmpty(responseCode)) {
				// Credentials are stored before the cameras are parsed, so they stay saved even if
				// parsing later throws or no camera passes the filter.
				if (responseCode.equalsIgnoreCase("1")) {
					/*********************** Store username and password in caching *****************************/
					Utils.storeString(this, getString(R.string.key_username), username);
					Utils.storeString(this, getString(R.string.key_password), password);
					Utils.storeBoolean(this, getString(R.string.key_rememberme), isRememberMe);
					
					// Throws if cameras is missing or is not an array.
					JSONArray jsonCameraArray = jsMain.getJSONArray("cameras");

					// The anonymous TypeToken subclass keeps the generic type
					// ArrayList<CameraModel> at runtime, so the parser can build typed elements.
					Type typeOfDest = new TypeToken<ArrayList<CameraModel>>() {
					}.getType();

					/**
					 * Json Array string and Type as parameters for
					 * parseJSONObject to parse and return arraylist
					 */
					arrayList = (ArrayList<CameraModel>) jsonParsor.parseJSONObject(jsonCameraArray.toString(), typeOfDest);

					Log.e("array", "" + arrayList);

					// Times are converted before filtering because checkDate and CameraActivity
					// both receive the converted strings; if the parser returned null, size()
					// throws and the catch block handles it.
					for (int i = 0; i < arrayList.size(); i++) {
						arrayList.get(i).toTime = MyTimeUtils.getLocalTimeString(arrayList.get(i).toTime);
						arrayList.get(i).fromTime = MyTimeUtils.getLocalTimeString(arrayList.get(i).fromTime);
					}

					/******************** filter your list **********************************/
					ArrayList<CameraModel> filteredArrayList = new ArrayList<CameraModel>();
					// Order is kept; for example, three cameras with only the second passing
					// checkDate give a one-element list.
					for (int i = 0; i < arrayList.size(); i++) {
						/************ call checkdate function and check whether list is elgible or not **********/
						if (Utils.checkDate(arrayList.get(i).fromTime, arrayList.get(i).toTime)) {
							/*************** add it to your filtered list ******************/
							filteredArrayList.add(arrayList.get(i));
						}
					}

					/********** check list count *******************/
					if (filteredArrayList.size() > 0) {
						/********** create intent object and pass array as putextra *******************/
						Intent intent = new Intent(this, CameraActivity.class);
						// CameraActivity reads this list back with getSerializable("data").
						intent.putExtra("data", filteredArrayList);
						startActivity(intent);
						// Finishing removes the login screen, so going back from the camera list
						// does not return here.
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

					} else {
						// Shown when cameras were returned but none passed checkDate; the user
						// stays on this screen with the credentials already stored.
						Utils.displayDialog(this, getString(R.string.no_camera_access));
					}

				} else if (responseCode.equalsIgnoreCase("0")) {
					// A missing response_message key makes getString throw, which shows
					// encounter_server_error instead of the fallback below.
					String response_message = jsMain.getString("response_message");
					if (!TextUtils.isEmpty(response_message)) {
						Utils.displayDialog(this, response_message);
					} else {
						Utils.displayDialog(this, getString(R.string.unable_to_connect_to_server));
					}
				}
			} else {
				Utils.displayDialog(this, getString(R.string.unable_to_connect_to_server));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Shown for malformed JSON, missing keys or failed parsing alike, so these cases
			// cannot be told apart in the dialog.
			Utils.displayDialog(this, getString(R.string.encounter_server_error));
		}
	}
}
