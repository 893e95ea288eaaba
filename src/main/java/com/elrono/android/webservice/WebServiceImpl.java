package com.elrono.android.webservice;

import com.android.volley.VolleyError;

/**
 * Callbacks of a web service call made through {@link RequestService}
 */
public interface WebServiceImpl {

	void onSuccess(String response);

	/**
	 * Gets every failure except a ServerError, which goes to serverError.
	 */
	void onFailure(VolleyError error);

	void notConnectedToInternet();

	void serverError();

	void onProgressCancelled();
}
