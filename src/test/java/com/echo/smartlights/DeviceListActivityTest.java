/*
 * Robolectric tests of the device list screen against simulated lights. setUp resets the
 * simulation, adds two lights and switches them on, and open() reaches the screen through the
 * settings screen's button with the intent that screen actually started. row() finds a light's row
 * by the address in its list item, laying the list out and waiting until the row appears, and
 * answer() fills in and confirms the latest dialog. The tests check row texts, renaming and its
 * input checks, the password dialog, the info, enter and set buttons, a row's switch, and the
 * reset and legal screens.
 */
package com.echo.smartlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.sim.SimulatedLight;
import com.echo.smartlights.view.SlipButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	private SimulatedLight strings;
	private SimulatedLight kaleidoscope;
	private DeviceListActivity activity;
	private ActivityController<DeviceListActivity> controller;

	@Before
	public void setUp() {
		Lights.reset();
		strings = Lights.strings("11:22:33:44:55:66");
		kaleidoscope = Lights.kaleidoscope("21:32:43:54:65:77");
		BleLightController.createInstance(RuntimeEnvironment.getApplication());
		strings.switchOn();
		kaleidoscope.switchOn();
		// As the tests expect, this is long enough for both lights to be listed and logged in once
		// the screen opens.
		Lights.run(6000);
	}

	/** Settings' device list button, as the app opens the screen. */
	private DeviceListActivity open() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.device_list_btn).performClick();
		// Using the intent that settings started keeps any extras it adds, as in the app.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		controller = Robolectric.buildActivity(DeviceListActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	/** The row of the light at addr, waiting up to five seconds for it to be listed. */
	private View row(String addr) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		for (int wait = 0; wait < 50; wait++) {
			// A ListView makes its child views only during layout, so the list is measured and
			// laid out again on every try.
			list.measure(0, 0);
			list.layout(0, 0, 1000, 2000);
			for (int i = 0; i < list.getChildCount(); i++) {
				// Rows are matched by the addr in their item map, so the tests don't rely on row
				// order.
				if (addr.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("addr"))) {
					return list.getChildAt(i);
				}
			}
			Lights.run(100);
		}
		throw new AssertionError(addr + " not listed");
	}

	private String text(String addr, int id) {
		return ((TextView) row(addr).findViewById(id)).getText().toString();
	}

	private void answer(String text) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.rename_edit);
		// The rename dialog's layout has rename_edit; otherwise the dialog's own view is expected
		// to be the EditText.
		if (edit == null) {
			edit = (EditText) shadowOf(dialog).getView();
		}
		edit.setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Lights.run(3000);
	}

	@Test
	public void listsEachLightByNameAndLoginStateAndRenames() {
		open();
		assertEquals("Applights Strings", text(strings.address, R.id.device_name));
		assertEquals("Logged in", text(strings.address, R.id.device_login));
		assertEquals("Applights Kaleidoscope", text(kaleidoscope.address, R.id.device_name));
		assertEquals("Logged in", text(kaleidoscope.address, R.id.device_login));

		row(strings.address).findViewById(R.id.rename_btn).performClick();
		Lights.run(100);
		answer("");
		assertEquals(activity.getString(R.string.entername), ShadowToast.getTextOfLatestToast());
		row(strings.address).findViewById(R.id.rename_btn).performClick();
		Lights.run(100);
		// The entry is 20 ASCII characters, above the 18-byte limit the toast states, so the light
		// keeps its stored name.
		answer("a name of nineteen b");
		assertEquals("name must less than 18 bytes", ShadowToast.getTextOfLatestToast());
		assertEquals("Strings", strings.storedName);

		row(strings.address).findViewById(R.id.rename_btn).performClick();
		Lights.run(100);
		answer("Porch");
		assertEquals("Porch", strings.storedName);
		// An accepted name is also kept in the cookie preferences under the address plus "_name",
		// and the row then shows it.
		assertEquals("Porch", activity.getSharedPreferences("cookie", 0).getString(strings.address + "_name", ""));
		assertEquals("Porch", text(strings.address, R.id.device_name));

		// Once the screen is closed, a later reply no longer reaches it.
		int toasts = ShadowToast.shownToastCount();
		controller.pause().stop().destroy();
		BleLightController.sendTextToDevice("00:00:00:00:00:01", "Porch");
		Lights.run(100);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void passwordDialogLogsInWithTheGivenPassword() {
		SimulatedLight locked = Lights.strings("41:52:63:74:85:98");
		locked.password = "123456";
		locked.switchOn();
		Lights.run(3000);
		open();
		assertEquals("Not logged in", text(locked.address, R.id.device_login));

		row(locked.address).findViewById(R.id.password_btn).performClick();
		Lights.run(100);
		answer("");
		assertEquals(activity.getString(R.string.enterpassword), ShadowToast.getTextOfLatestToast());

		row(locked.address).findViewById(R.id.password_btn).performClick();
		Lights.run(100);
		answer("999999");
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.passworderror)));

		row(locked.address).findViewById(R.id.password_btn).performClick();
		Lights.run(100);
		answer("123456");
		Lights.run(3000);
		// Success is read from the login flag in the light's device map.
		assertTrue((Boolean) Lights.device(locked.address).get("login"));
	}

	@Test
	public void infoEnterAndSetControls() {
		open();
		row(kaleidoscope.address).findViewById(R.id.info_btn).performClick();
		Lights.run(100);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(kaleidoscope.address, info.getStringExtra("addr"));
		// The default of true makes a missing "all" extra fail as well; a row's info button opens
		// info for that light only.
		assertFalse(info.getBooleanExtra("all", true));

		activity.findViewById(R.id.enter_btn).performClick();
		info = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		// enter_btn opens the same screen for all lights, again with a default that fails if the
		// extra is missing.
		assertTrue(info.getBooleanExtra("all", false));

		// With the first light's password marked off in its map, the set button is expected to
		// send "password on" to it and nothing to the second light, whose map is not changed.
		Lights.device(strings.address).put("passwd_enable", false);
		// Earlier traffic is cleared so only the set button's commands are counted.
		strings.received.clear();
		kaleidoscope.received.clear();
		activity.findViewById(R.id.set_btn).performClick();
		Lights.run(500);
		assertTrue(strings.received.contains("password on"));
		assertTrue(kaleidoscope.received.isEmpty());
	}

	@Test
	public void aRowSwitchStoresItsLightsOnOff() {
		open();
		SlipButton slip = (SlipButton) row(strings.address).findViewById(R.id.device_switch);
		// No state is stored for the light yet, so its switch starts on.
		assertTrue(slip.getChoose());
		Lights.touch(slip, MotionEvent.ACTION_DOWN, 1, 1);
		Lights.touch(slip, MotionEvent.ACTION_UP, 1, 1);
		// The switch writes false under the light's address as soon as the touch ends.
		assertFalse(activity.getSharedPreferences("cookie", 0).getBoolean(strings.address, true));

		SimulatedLight second = Lights.strings("51:62:73:84:95:A8");
		second.switchOn();
		Lights.run(6000);
		// A type 1 command is expected to reach the newly added light but not the one whose row
		// switch is off.
		BleLightController.sendDataToType(1, new byte[] {96});
		Lights.run(100);
		assertFalse(strings.received.contains("on"));
		assertTrue(second.received.contains("on"));
	}

	@Test
	public void resetAndLegalOpenAndBackClosesThem() {
		// reset_btn on the device list opens ResetActivity and legal_btn on the settings screen
		// opens LegalActivity; each closes on back.
		open().findViewById(R.id.reset_btn).performClick();
		Intent reset = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResetActivity.class.getName(), reset.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(ResetActivity.class, reset).setup().get();
		screen.findViewById(R.id.back_btn).performClick();
		assertTrue(screen.isFinishing());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.legal_btn).performClick();
		screen = Robolectric.buildActivity(LegalActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.back_btn).performClick();
		assertTrue(screen.isFinishing());
	}
}
