/*
 * Text field that applies a font loaded from the app's assets in its only constructor, the
 * two-argument one used when a layout XML is inflated.
 */
package com.elrono.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the Neuropol font
 */
public class NeuropolEditText extends EditText {

	public NeuropolEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Neuropol.ttf"));
	}
}
