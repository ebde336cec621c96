package com.echo.smartlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.echo.smartlights.sim.SimulatedLight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private SimulatedLight strings;
	private SimulatedLight kaleidoscope;
	private HomeActivity home;

	@Before
	public void setUp() {
		Lights.reset();
		strings = Lights.strings("11:22:33:44:55:66");
		kaleidoscope = Lights.kaleidoscope("21:32:43:54:65:77");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		strings.switchOn();
		kaleidoscope.switchOn();
		Lights.run(6000);
	}

	@Test
	public void opens() {
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.view_flipper);
		assertEquals(9, flipper.getChildCount());
		System.out.println("DBG " + ((TextView) flipper.getChildAt(0).findViewById(R.id.product_login1)).getText());
	}
}
