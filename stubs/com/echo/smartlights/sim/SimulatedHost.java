/*
 * STAND-IN: the phone's part for running the app under Robolectric, its host here. Bluetooth LE
 * is present, the adapter is on, location permission is granted and the click sound (raw/yao, a
 * 30 ms click) can be played, on Robolectric's shadows. Not part of the app.
 */
package com.echo.smartlights.sim;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.echo.smartlights.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Every permission is granted here without asking, whereas on a device the user may refuse them at
 * runtime.
 */
public class SimulatedHost {

	/** Makes the host's Bluetooth LE ready for the app, and returns its adapter. */
	public static BluetoothAdapter prepare(Application app) {
		shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		shadowOf(adapter).setEnabled(true);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.yao),
				new ShadowMediaPlayer.MediaInfo(30, 0));
		return adapter;
	}
}
