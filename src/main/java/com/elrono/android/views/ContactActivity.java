/*
 * Screen with a back arrow and tappable phone and email lines. One click handler tells the three
 * views apart by reference and either closes the screen with a slide animation or passes the phone
 * number or mail address from string resources to a dialer or mail app.
 */
package com.elrono.android.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elrono.android.R;
import com.elrono.android.widgets.NeuropolTextView;

/**
 * This Activity shows the contact phone and mail
 *
 */
public class ContactActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;

	private NeuropolTextView tvPhone, tvEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);

		ivBack = (ImageView) findViewById(R.id.activity_contact_us_back);
		tvPhone = (NeuropolTextView) findViewById(R.id.activity_contact_tv_phone);
		tvEmail = (NeuropolTextView) findViewById(R.id.activity_contact_tv_email);

		ivBack.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		tvEmail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			finish();
			// Set right after finish so that closing uses these slide animations instead of the
			// default transition.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		} else if (v == tvPhone) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.phone))));
		} else if (v == tvEmail) {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.mail))));
		}
	}
}
