package com.elrono.android.webservice;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Keeps the one Volley request queue of the app
 */
public class VolleyHelper {

	private static RequestQueue requestQueue;

	/**
	 * Each construction replaces the shared queue. Before the first one, getRequestQueue returns
	 * null.
	 */
	public VolleyHelper(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
