/*
 * Creates a VolleyHelper with the application context when the app process starts.
 */
package com.elrono.android;

import android.app.Application;

import com.elrono.android.webservice.VolleyHelper;

public class WagingtonApplication extends Application {

	@Override
    public void onCreate() {
        super.onCreate();
        new VolleyHelper(this);
	}

}
