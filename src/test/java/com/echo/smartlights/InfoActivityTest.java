/*
 * Drives the password screen through Robolectric. open builds the screen for one light's address.
 * submit fills the three fields, clicks set and runs the main looper for 500 ms so the reply toast
 * is shown, then returns the latest toast. Each test starts from Lights.reset, so no light is
 * listed unless the test switches one on and gives the controller 6000 ms to find it and log in.
 */
package com.echo.smartlights;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.sim.SimulatedLight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
	private static final String ADDR = "11:22:33:44:55:66";

	@Before
	public void setUp() {
		Lights.reset();
	}

	/**
	 * Kept so a test can take the screen through pause, stop and destroy after open.
	 */
	private ActivityController<InfoActivity> controller;

	private InfoActivity open(boolean all) {
		// With all set, the address extra is empty and the screen is asked for every light rather
		// than one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
				.putExtra("addr", all ? "" : ADDR).putExtra("all", all);
		controller = Robolectric.buildActivity(InfoActivity.class, intent).setup();
		return controller.get();
	}

	private String submit(InfoActivity activity, String old, String fresh, String confirm) {
		((EditText) activity.findViewById(R.id.oldEdit)).setText(old);
		((EditText) activity.findViewById(R.id.newEdit)).setText(fresh);
		((EditText) activity.findViewById(R.id.new2Edit)).setText(confirm);
		activity.findViewById(R.id.set_btn).performClick();
		Lights.run(500);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachCheckStopsWithItsToast() {
		InfoActivity activity = open(false);
		// The checks run in this order and the first failing one gives the toast, so each case
		// breaks only one rule: 9 characters is over the 8 limit, and 111111 is not the accepted
		// original 000000.
		assertEquals("Please enter original password!", submit(activity, "", "1234", "1234"));
		assertEquals("Password must less than 8 bytes!", submit(activity, "123456789", "1234", "1234"));
		assertEquals("Original password error!", submit(activity, "111111", "1234", "1234"));
		assertEquals("Please enter new password!", submit(activity, "000000", "", ""));
		assertEquals("Please confirm password!", submit(activity, "000000", "1234", ""));
		assertEquals("Confirm password error!", submit(activity, "000000", "1234", "4321"));
	}

	@Test
	public void withNoLightListedGoodInputIsAnswered6() {
		InfoActivity activity = open(false);
		// Valid input with no light listed gets the failure toast.
		assertEquals(activity.getString(R.string.modifyfail), submit(activity, "000000", "1234", "1234"));

		// Once the screen is closed, a later reply no longer reaches it.
		controller.pause().stop().destroy();
		BleLightController.loginWithPassword(ADDR, "1234");
		Lights.run(100);
		// The count is still 1, the failure toast from this test, so the destroyed screen showed
		// nothing for the later reply.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void changesTheLightsPasswordEndToEnd() {
		SimulatedLight light = Lights.strings(ADDR);
		BleLightController.createInstance(RuntimeEnvironment.getApplication());
		light.switchOn();
		Lights.run(6000);

		InfoActivity activity = open(false);
		assertEquals(activity.getString(R.string.modifysuccess), submit(activity, "000000", "1234", "1234"));
		assertEquals("1234", light.password);
		// The new password is also stored in the cookie preferences, under the light's address
		// followed by _passwd.
		assertEquals("1234", activity.getSharedPreferences("cookie", 0).getString(ADDR + "_passwd", ""));
	}
}
