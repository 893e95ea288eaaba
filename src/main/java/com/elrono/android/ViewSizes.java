package com.elrono.android;

/**
 * Holds offsets and original width and height, all starting at zero.
 */
class ViewSizes {
	/**
	 * init the view sizes
	 */
	public float dx = 0, dy = 0, orig_width = 0, orig_height = 0;
	public ScaleListener listener = null;
	
}
