/*
 * Sends one request through the shared Volley queue and reports its outcome to a WebServiceImpl
 * listener. Without a connected network it shows a dialog, calls notConnectedToInternet and sends
 * nothing. Otherwise a cancellable progress dialog stays up until a response, an error or a
 * cancel, and each of these ends it and calls the matching listener method.
 */
package com.elrono.android.webservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;
import com.android.volley.toolbox.StringRequest;
import com.elrono.android.R;
import com.elrono.android.util.Utils;

import java.util.Map;

/**
 * Sends the requests of the app to the web service
 */
public class RequestService {

	/**
	 * Sends a request with params as its form fields and headers (null: none),
	 * showing a progress dialog while it runs.
	 */
	public static void callWebService(final Activity activity, int method, String url,
			final Map<String, String> params, final Map<String, String> headers, final WebServiceImpl listener) {

		NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			Utils.displayDialog(activity, activity.getString(R.string.please_connect_to_internet));
			listener.notConnectedToInternet();
			return;
		}

		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.please_wait));
		progressDialog.setCancelable(true);

		final StringRequest request = new StringRequest(method, url, response -> {
			progressDialog.dismiss();
			listener.onSuccess(response);
		}, error -> {
			progressDialog.dismiss();
			// Volley reports an HTTP error status as ServerError, as the 404 test shows; a refused
			// connection or a timeout takes the other branch.
			if (error instanceof ServerError) {
				Utils.displayDialog(activity, activity.getString(R.string.encounter_server_error));
				listener.serverError();
			} else {
				Utils.displayDialog(activity, activity.getString(R.string.unable_to_connect_to_server));
				listener.onFailure(error);
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley encodes these as form fields of the request body; a null or empty map
				// sends no body.
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// With null headers, Volley's default, an empty map, is used.
				return headers != null ? headers : super.getHeaders();
			}
		};

		progressDialog.setOnCancelListener(dialog -> {
			// Volley delivers neither the response nor the error for a cancelled request, so the
			// listener hears only onProgressCancelled.
			request.cancel();
			listener.onProgressCancelled();
		});
		progressDialog.show();
		VolleyHelper.getRequestQueue().add(request);
	}
}
