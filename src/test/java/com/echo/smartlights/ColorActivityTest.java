package com.echo.smartlights;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
