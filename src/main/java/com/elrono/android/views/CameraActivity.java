package com.elrono.android.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.elrono.android.R;
import com.elrono.android.adapter.CameraAdapter;
import com.elrono.android.model.CameraModel;
import com.elrono.android.util.MyTimeUtils;
import com.elrono.android.util.ParsorUtility;
import com.elrono.android.util.Utils;
import com.elrono.android.webservice.RequestService;
import com.elrono.android.webservice.WebServiceImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Activity displays the list of cameras the user can access
 * 
 */
public class CameraActivity extends Activity {

	// Arraylist for dispalying filtered json array
	private ArrayList<CameraModel> filteredArrayList;

	// set on pause so the camera list is reloaded on resume
	public boolean reload = false;
	
	// Array list
	private ArrayList<CameraModel> arrayList;

	private ListView listView;
	
	private CameraAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		
		/********************** Initilize views *********************************/
		listView = (ListView) findViewById(R.id.activity_camera_listView);
		
		/************** Get array list from previous activity using getIntent method **************/
		if (getIntent().getExtras() != null) {
			// LoginActivity puts this extra as an ArrayList of CameraModel that is already
			// converted and filtered. Without extras nothing is shown and no dialog appears.
			filteredArrayList = (ArrayList<CameraModel>) getIntent().getExtras().getSerializable("data");
			if (filteredArrayList != null && filteredArrayList.size() > 0) {
				
				/********** create adapter object and set array as a parameter ******************/
				adapter = new CameraAdapter(this, filteredArrayList);
				/*********** set adapter to listview ****************************************/
				listView.setAdapter(adapter);
			} else {
				Utils.displayDialog(this, getString(R.string.no_camera_access));
			}
		}
	}	
	@Override
	protected void onPause() {
		super.onPause();
		// The reload flag starts false, so the first onResume after onCreate keeps the list passed
		// in. Every later resume logs in again.
		reload = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (reload) {
			reload = false; 
			// These credentials are stored by LoginActivity on every successful login, whatever
			// the remember-me choice.
			login(Utils.getString(this, getString(R.string.key_username)), Utils.getString(this, getString(R.string.key_password)));
		}
	}
	
	/**
	 * Logs in again and reloads the camera list.
	 * 
	 * @param username
	 *            stored username
	 * @param password
	 *            stored password
	 */
	private void login(String username, String password) {

		Map<String, String> params = new HashMap<String, String>();
		params.put(getResources().getString(R.string.key_username), username);
		params.put(getResources().getString(R.string.key_password), password);

		// The failure callbacks do nothing, so a failed reload leaves the current list on screen.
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
						parseJSON(response);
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
	 */
	private void parseJSON(String response) {
		try {
			ParsorUtility jsonParsor = new ParsorUtility();
			JSONObject jsMain = new JSONObject(response);
			// getString throws if the key is missing; the catch below then shows the server error
			// dialog.
			String responseCode = jsMain.getString("response_code");
			if (!TextUtils.isEmpty(responseCode)) {
				// Codes other than "1" and "0" show nothing and keep the current list.
				if (responseCode.equalsIgnoreCase("1")) {
					JSONArray jsonCameraArray = jsMain.getJSONArray("cameras");

					Type typeOfDest = new TypeToken<ArrayList<CameraModel>>() {
					}.getType();

					/**
					 * Json Array string and Type as parameters for
					 * parseJSONObject to parse and return arraylist
					 */
					arrayList = (ArrayList<CameraModel>) jsonParsor.parseJSONObject(jsonCameraArray.toString(), typeOfDest);

					Log.e("array", "" + arrayList);

					// Times must be converted to local before checkDate below, which compares
					// these converted strings.
					for (int i = 0; i < arrayList.size(); i++) {
						arrayList.get(i).toTime = MyTimeUtils.getLocalTimeString(arrayList.get(i).toTime);
						arrayList.get(i).fromTime = MyTimeUtils.getLocalTimeString(arrayList.get(i).fromTime);
					}
					
					/******************** filter your list **********************************/
					filteredArrayList = new ArrayList<CameraModel>();
					// Only cameras whose time window passes checkDate are shown. The old filtered
					// list is replaced and the adapter rebuilt.
					for (int i = 0; i < arrayList.size(); i++) {
						/************ call checkdate function and check whether list is elgible or not **********/
						if (Utils.checkDate(arrayList.get(i).fromTime, arrayList.get(i).toTime)) {
							/*************** add it to your filtered list ******************/
							filteredArrayList.add(arrayList.get(i));
						}
					}
					
					
					/********** check list count *******************/
					if (filteredArrayList.size() > 0) {
						
						/********** create adapter object and set array as a parameter ******************/
						adapter = new CameraAdapter(this, filteredArrayList);
						/*********** set adapter to listview ****************************************/
						listView.setAdapter(adapter);
					} else {
						// When no camera is in its window, the user goes back to login after
						// closing the dialog. finish keeps Back from returning here.
						Intent intent = new Intent(this, LoginActivity.class);
						Utils.displayDialog(this, getString(R.string.no_camera_access)).setOnDismissListener(dialog -> {
							startActivity(intent);
							finish();
						});
					}
				} else if (responseCode.equalsIgnoreCase("0")) {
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
			Utils.displayDialog(this, getString(R.string.encounter_server_error));
		}
	}	
}
