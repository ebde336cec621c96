/*
 * STAND-IN: starts the app under Robolectric, its host here, with three simulated lights, for the
 * README's start command. It launches the manifest's launcher activity, lets the lights be found
 * and logged in, prints what the shown page says and what each light received, and ends. Not part
 * of the app.
 */
package com.echo.smartlights.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.echo.smartlights.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws ClassNotFoundException {
		BluetoothAdapter adapter = SimulatedHost.prepare(RuntimeEnvironment.getApplication());
		SimulatedLight[] lights = {
				new SimulatedLight(adapter, "Applights Strings", "11:22:33:44:55:66", SimulatedLight.SEC2, "Strings"),
				new SimulatedLight(adapter, "Applights Kaleidoscope", "21:32:43:54:65:77", SimulatedLight.SEC3, "Strings"),
				new SimulatedLight(adapter, "Star SpinnerC", "31:42:53:64:75:88", SimulatedLight.SEC3, "Star SpinnerC")};
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		for (SimulatedLight light : lights) {
			light.switchOn();
		}
		// Eight seconds of simulated time pass at once, and the run stops there instead of staying
		// open as the app does on a phone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.view_flipper);
		System.out.println("== " + home.getClass().getSimpleName() + ", page " + flipper.getDisplayedChild() + " of " + flipper.getChildCount());
		print(flipper.getCurrentView(), "");
		for (SimulatedLight light : lights) {
			System.out.println("== " + light.name + " (" + light.address + ") received: " + light.received);
		}
	}

	/** Each text of the page that shows: names, counts and login badges. */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
			System.out.println(indent + id + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
