/*
 * Text view that applies the same asset font in its constructor, so layouts that declare it need
 * no further code.
 */
package com.elrono.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the Neuropol font
 */
public class NeuropolTextView extends TextView {

	public NeuropolTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Neuropol.ttf"));
	}
}
