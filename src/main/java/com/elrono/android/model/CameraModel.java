/*
 * Holds one camera entry from the login response: Gson maps the snake_case JSON keys onto these
 * fields, and Serializable lets a list of them travel as an intent extra.
 */
package com.elrono.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CameraModel implements Serializable {

	@SerializedName("camera_name")
	public String cameraName;

	@SerializedName("camera_id")
	public String cameraId;

	@SerializedName("camera_url")
	public String cameraURL;
	
	@SerializedName("from_time")
	public String fromTime;
	
	@SerializedName("to_time")
	public String toTime;
}
