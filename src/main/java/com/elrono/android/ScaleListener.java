package com.elrono.android;

import android.view.ScaleGestureDetector;

/**
 * Listener for scale gestures, kept in {@link ViewSizes}
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
}
