/*
 * An ImageView that adds nothing: one constructor serves code, the other inflation from a layout
 * with its attributes.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the step and guide pages: found in layout step, or made from code.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
