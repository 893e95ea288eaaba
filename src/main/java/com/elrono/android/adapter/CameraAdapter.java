/*
 * Adapts a list of CameraModel items for a ListView, one row per camera, showing only its
 * cameraName in the row layout's text view.
 */
package com.elrono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrono.android.R;
import com.elrono.android.model.CameraModel;

import java.util.ArrayList;

/**
 * Shows each camera's name in a row of the camera list
 */
public class CameraAdapter extends ArrayAdapter<CameraModel> {

	public CameraAdapter(Context context, ArrayList<CameraModel> list) {
		super(context, R.layout.row_cameralist, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null convertView means no recycled row was passed, so one is inflated; false
			// leaves attaching the row to the ListView itself.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_cameralist, parent, false);
		}
		((TextView) convertView.findViewById(R.id.row_cameralist_textView)).setText(getItem(position).cameraName);
		return convertView;
	}
}
