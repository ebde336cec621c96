/*
 * Shared by the Robolectric tests. reset must run first in each test, because it prepares the
 * simulated host and keeps its adapter, which the factory methods hand to each new light. Tests
 * then find the controller's list entries with device and send single-pointer touches with touch.
 * They advance simulated time with run, which delivers any replies that the lights and the
 * controller post on the main looper.
 */
package com.echo.smartlights;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.sim.SimulatedHost;
import com.echo.smartlights.sim.SimulatedLight;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Test helper: the host made ready, the controller's static state cleared between tests (they
 * share one class loader), and simulated lights of three kinds.
 */
public class Lights {
	public static BluetoothAdapter adapter;

	public static void reset() {
		try {
			// The private singleton is set to null so the next createInstance builds a new one.
			Field instance = BleLightController.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			// getFields sees only public fields; every one named type, then digits, then Enabled
			// is switched back on, so a test that turned a type off does not leak into the next.
			for (Field field : BleLightController.class.getFields()) {
				if (field.getName().matches("type\\d+Enabled")) {
					field.setBoolean(null, true);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		BleLightController.devices.clear();
		BleLightController.blockedAddresses.clear();
		// Handlers are dropped so a screen from an earlier test receives no messages.
		BleLightController.setStatusHandler(null);
		BleLightController.setLightHandler(null);
		BleLightController.setLoginHandler(null);
		BleLightController.setErrorHandler(null);
		adapter = SimulatedHost.prepare(RuntimeEnvironment.getApplication());
	}

	/** A sec 2 light of type 1 (Strings). */
	public static SimulatedLight strings(String address) {
		return new SimulatedLight(adapter, "Applights Strings", address, SimulatedLight.SEC2, "Strings");
	}

	/** A sec 3 light of type 4 (Kaleidoscope). */
	public static SimulatedLight kaleidoscope(String address) {
		return new SimulatedLight(adapter, "Applights Kaleidoscope", address, SimulatedLight.SEC3, "Strings");
	}

	/** A sec 1 light of type 2 (Spot Lights). */
	public static SimulatedLight spotLights(String address) {
		return new SimulatedLight(adapter, "LightShow Spot Lights", address, SimulatedLight.SEC1, "Spot Lights");
	}

	/** The controller's entry for the light at addr, or null when it is not listed. */
	public static Map<String, Object> device(String addr) {
		for (Map<String, Object> d : BleLightController.devices) {
			// The entry's addr is compared with equals, so the address text must match exactly,
			// including case.
			if (d.get("addr").equals(addr)) {
				return d;
			}
		}
		return null;
	}

	public static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no modifier state.
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void run(long millis) {
		// Runs, in order, every main-looper message due within this span of simulated time,
		// delayed ones included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
