/*
 * Robolectric tests of ColorActivity: its colorView shows a drawable and its back button finishes
 * it, and destroying one instance must not recycle the bitmap that another instance is still
 * showing.
 */
package com.echo.smartlights;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ColorActivityTest {
	@Test
	public void opensAndShowsItsImage() {
		ColorActivity activity = Robolectric.buildActivity(ColorActivity.class).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.colorView);
		assertNotNull(image.getDrawable());
		activity.findViewById(R.id.back_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closingOneColorScreenLeavesTheImageOfTheNextOneLive() {
		ActivityController<ColorActivity> first = Robolectric.buildActivity(ColorActivity.class).setup();
		// The second screen is set up before the first closes, so both are alive at once; its
		// drawable is expected to be a BitmapDrawable for the recycled check.
		ImageView image = (ImageView) Robolectric.buildActivity(ColorActivity.class).setup().get().findViewById(R.id.colorView);
		first.get().findViewById(R.id.back_btn).performClick();
		first.pause().stop().destroy();
		assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
	}
}
