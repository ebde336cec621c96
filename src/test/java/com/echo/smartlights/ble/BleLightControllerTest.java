/*
 * Runs the BLE controller against three simulated lights, one of each security kind. setUp
 * switches them all on and gives them 6000 ms of simulated time to be found, connected and logged
 * in. Two recorder handlers collect what the controller posts: status codes alone, and
 * login-handler codes followed by the light's address when the message carries one. Tests then
 * send commands or change the lights, run the main looper, and check both the recorded codes and
 * what each light received.
 */
package com.echo.smartlights.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.echo.smartlights.Lights;
import com.echo.smartlights.sim.SimulatedLight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleLightControllerTest {
	private final List<Integer> status = new ArrayList<Integer>();
	private final List<String> results = new ArrayList<String>();
	private SimulatedLight strings;
	private SimulatedLight kaleidoscope;
	private SimulatedLight spot;

	/**
	 * Each message adds msg.what; with withAddr it adds a string such as "7 11:22:33:44:55:66", or
	 * just "4" when the data has no addr.
	 */
	private Handler recorder(final List<?> into, final boolean withAddr) {
		return new Handler(Looper.getMainLooper()) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				String addr = msg.getData().getString("addr");
				((List<Object>) into).add(withAddr ? msg.what + (addr == null ? "" : " " + addr) : (Object) msg.what);
			}
		};
	}

	@Before
	public void setUp() {
		Lights.reset();
		strings = Lights.strings("11:22:33:44:55:66");
		kaleidoscope = Lights.kaleidoscope("21:32:43:54:65:77");
		spot = Lights.spotLights("31:42:53:64:75:88");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The controller is built after the lights exist and before they switch on.
		BleLightController.createInstance(activity);
		BleLightController.setStatusHandler(recorder(status, false));
		BleLightController.setLoginHandler(recorder(results, true));
		strings.switchOn();
		kaleidoscope.switchOn();
		spot.switchOn();
		// 6000 ms is the time these tests allow for scanning, connecting and logging in to all
		// three lights.
		Lights.run(6000);
	}

	@Test
	public void findsConnectsAndLogsInEachLight() {
		assertEquals(3, BleLightController.devices.size());
		for (SimulatedLight light : new SimulatedLight[] {strings, kaleidoscope, spot}) {
			assertTrue(light.address, (Boolean) Lights.device(light.address).get("login"));
		}
		assertEquals(2, Lights.device(strings.address).get("sec"));
		assertEquals(3, Lights.device(kaleidoscope.address).get("sec"));
		assertEquals(1, Lights.device(spot.address).get("sec"));
		assertTrue(strings.received.contains("login"));
		// The sec 1 light is sent the login with 0000, unlike the sec 2 light's plain login.
		assertTrue(spot.received.contains("login 0000"));
		assertTrue(status.contains(1));
		assertTrue(results.contains("7 " + strings.address));
	}

	@Test
	public void aLightWithAnotherPasswordIsReportedWith8() {
		SimulatedLight locked = Lights.strings("41:52:63:74:85:98");
		locked.password = "123456";
		locked.switchOn();
		// 8000 ms, more than setUp allows, for this light switched on later.
		Lights.run(8000);
		assertTrue(results.contains("8 " + locked.address));
		assertTrue(locked.received.contains("login refused"));
		// A refused light never gets the plain login that the accepted lights receive.
		assertFalse(locked.received.contains("login"));
	}

	@Test
	public void renameReachesTheLightAndUnknownAddressGets4() {
		BleLightController.sendTextToDevice(kaleidoscope.address, "Porch");
		Lights.run(500);
		assertEquals("Porch", kaleidoscope.storedName);
		assertTrue(results.contains("3 " + kaleidoscope.address));

		// No light has this address, so the reply is code 4 with no address.
		BleLightController.sendTextToDevice("00:00:00:00:00:01", "Porch");
		Lights.run(500);
		assertTrue(results.contains("4"));
	}

	@Test
	public void passwordChangeReachesOneLightOrAll() {
		BleLightController.loginWithPassword(strings.address, "4321");
		Lights.run(500);
		assertEquals("4321", strings.password);
		// Only the named light changes; the others keep the password 000000.
		assertEquals("000000", kaleidoscope.password);
		assertTrue(results.contains("5 " + strings.address));

		// This call goes to every logged-in light, and each answers code 5 with its address.
		BleLightController.sendTextToLoggedIn("8888");
		Lights.run(500);
		assertEquals("8888", strings.password);
		assertEquals("8888", kaleidoscope.password);
		assertTrue(results.contains("5 " + kaleidoscope.address));
	}

	@Test
	public void perTypeCommandsReachOnlyLoggedInLightsOfThatType() {
		// Type 1 is the Strings light and type 4 the Kaleidoscope, so each command must reach only
		// the matching light.
		BleLightController.sendDataToType(1, new byte[] {96});
		BleLightController.turnMotorOn(4);
		BleLightController.sendColorToType(4, 0xff102030);
		Lights.run(500);
		assertTrue(strings.received.contains("on"));
		assertFalse(kaleidoscope.received.contains("on"));
		assertTrue(kaleidoscope.received.contains("motor on"));
		assertTrue(kaleidoscope.received.contains("colour #102030"));
		assertFalse(strings.received.contains("motor on"));
		assertFalse(spot.received.contains("colour #102030"));
	}

	@Test
	public void aLightThatDropsItsConnectionLeavesTheList() {
		// Cleared so the status 1 checked below must come from the drop.
		status.clear();
		strings.switchOff();
		Lights.run(500);
		assertEquals(null, Lights.device(strings.address));
		assertEquals(2, BleLightController.devices.size());
		assertTrue(results.contains("19 " + strings.address));
		assertTrue(status.contains(1));
	}

	@Test
	public void aLightKeptAfterItDropsTimesOutWhileOffAndLogsInAgainWhenOn() {
		SimulatedLight halloween = new SimulatedLight(Lights.adapter, "HalloweenSpotLights", "41:52:63:74:85:99",
				SimulatedLight.SEC3, "HalloweenSpotLights");
		halloween.switchOn();
		Lights.run(8000);
		halloween.received.clear();
		halloween.switchOff();
		// After 20000 ms switched off, the light is neither connected nor listed, and it has been
		// sent nothing.
		Lights.run(20000);
		assertFalse(halloween.isConnected());
		assertEquals(null, Lights.device(halloween.address));
		assertTrue(halloween.received.isEmpty());

		halloween.switchOn();
		// Switched on again, it is found and logged in as a new light.
		Lights.run(8000);
		assertTrue((Boolean) Lights.device(halloween.address).get("login"));
		assertTrue(halloween.received.contains("login"));
	}

	@Test
	public void afterShutdownNoScanFindsALight() {
		// After shutdown, even a light switched on for 12000 ms is neither listed nor connected.
		BleLightController.shutdown(null);
		SimulatedLight late = Lights.strings("41:52:63:74:85:98");
		late.switchOn();
		Lights.run(12000);
		assertTrue(BleLightController.devices.isEmpty());
		assertFalse(late.isConnected());
	}
}
