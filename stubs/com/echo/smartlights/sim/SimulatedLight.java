/*
 * STAND-IN: a simulated Bluetooth LE light string, for runs and tests under Robolectric. No real
 * light can be had here, so this plays one on Robolectric's Bluetooth shadows, written from what
 * ble.BleLightController sends and reads: it advertises, accepts the connection, offers service
 * fff0, decodes each write and answers by notification from its own state. Not part of the app.
 */
package com.echo.smartlights.sim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SimulatedLight {
	/** The answer of characteristic fff6 that gives the controller's sec 1, 2 or 3. */
	public static final String SEC1 = "BTM1-0", SEC2 = "BTM2-4", SEC3 = "BTM2-5";
	private static final long ADVERTISE_MS = 1000;

	public final String name;
	public final String address;
	public String password = "000000";
	public boolean passwordEnabled = false;
	/** The name read from fff2: a fresh light holds its product's default name. */
	public String storedName;
	/** Every write received, decoded: "on", "off", "program 3", "dimmer 50", "motor on"... */
	public final List<String> received = new ArrayList<String>();

	private final String typeAnswer;
	private final byte[] mac = new byte[6];
	private final byte[] scanRecord = new byte[20];
	private final byte random;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final BluetoothDevice device;
	private final BluetoothGattService service;
	private final BluetoothGattCharacteristic nameCharacteristic;
	private final BluetoothGattCharacteristic notifyCharacteristic;
	private BluetoothAdapter adapter;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private boolean poweredOn = false;

	private final Runnable advertiseTask = new Runnable() {
		public void run() {
			advertise();
			main.postDelayed(this, ADVERTISE_MS);
		}
	};

	public SimulatedLight(BluetoothAdapter adapter, String name, String address, String typeAnswer, String storedName) {
		this.adapter = adapter;
		this.name = name;
		this.address = address;
		this.typeAnswer = typeAnswer;
		this.storedName = storedName;
		String[] parts = address.split(":");
		for (int i = 0; i < 6; i++) {
			mac[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		// Byte 8 is the checksum of the MAC that the controller checks; bytes 9 to 14 hold the
		// one the controller takes as this light's random byte.
		int sum = (short) ((short) ((mac[0] & 0xff) * (mac[2] & 0xff)) + (short) ((mac[3] & 0xff) * (mac[5] & 0xff))
				- (short) ((mac[1] & 0xff) * (mac[4] & 0xff)));
		scanRecord[8] = (byte) (1 - (short) (sum / 2));
		for (int i = 9; i < 15; i++) {
			scanRecord[i] = (byte) (mac[i - 9] * 7 + i);
		}
		random = scanRecord[9 + ((scanRecord[8] ^ scanRecord[9]) & 0xff) % 6];

		service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff1"),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		nameCharacteristic = new BluetoothGattCharacteristic(uuid("fff2"),
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		service.addCharacteristic(nameCharacteristic);
		BluetoothGattCharacteristic typeCharacteristic = new BluetoothGattCharacteristic(uuid("fff6"),
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		typeCharacteristic.setValue(typeAnswer.getBytes(StandardCharsets.US_ASCII));
		service.addCharacteristic(typeCharacteristic);
		notifyCharacteristic = new BluetoothGattCharacteristic(uuid("fff7"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(
				UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notifyCharacteristic);

		device = adapter.getRemoteDevice(address);
		ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
		shadowDevice.setName(name);
		shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			public void onNewGattConnection(BluetoothGatt newGatt) {
				accept(newGatt);
			}
		});
	}

	private static UUID uuid(String shortId) {
		return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
	}

	/** Starts advertising, once now and then every second while not connected. */
	public void switchOn() {
		poweredOn = true;
		main.removeCallbacks(advertiseTask);
		main.post(advertiseTask);
	}

	/** Stops advertising and drops the connection, as a light that loses its power. */
	public void switchOff() {
		poweredOn = false;
		main.removeCallbacks(advertiseTask);
		if (gatt != null) {
			ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
			gatt = null;
			// The disconnection is reported at once, whereas a device notices a light that has
			// vanished only after the link's supervision timeout.
			shadowGatt.notifyDisconnection(address);
		}
	}

	public boolean isConnected() {
		return gatt != null;
	}

	private void advertise() {
		if (!poweredOn || gatt != null) {
			return;
		}
		ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowAdapter.getLeScanCallbacks())) {
			// Each scan callback gets the same fixed signal strength of -50 and a copy of the
			// record, with no scan filter applied, unlike a real scan, whose signal strength
			// varies.
			callback.onLeScan(device, -50, scanRecord.clone());
		}
	}

	/** A light without power leaves the connection attempt unanswered. */
	private void accept(BluetoothGatt newGatt) {
		if (!poweredOn) {
			return;
		}
		gatt = newGatt;
		final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
		app = shadowGatt.getGattCallback();
		shadowGatt.setGattCallback(new Tap());
		shadowGatt.addDiscoverableService(service);
		shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
		nameCharacteristic.setValue(storedName.getBytes(StandardCharsets.UTF_8));
		main.post(new Runnable() {
			public void run() {
				shadowGatt.notifyConnection(address);
			}
		});
	}

	private boolean isSec1() {
		return typeAnswer.equals(SEC1);
	}

	/** The controller's XOR with the MAC (order by its last byte's parity), and in sec 3 with the random byte. */
	private byte[] xor(byte[] value) {
		byte[] out = value.clone();
		for (int i = 0; i < out.length; i++) {
			out[i] ^= (mac[5] & 0x01) == 0 ? mac[i % 6] : mac[5 - (i % 6)];
			if (typeAnswer.equals(SEC3)) {
				out[i] ^= random;
			}
		}
		return out;
	}

	/** Bytes from..to-1 XORed with key, as text. */
	private static String text(byte[] value, int from, int to, int key) {
		byte[] out = new byte[Math.max(0, to - from)];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) (value[from + i] ^ key);
		}
		return new String(out, StandardCharsets.UTF_8);
	}

	private void answer(int first, int second) {
		final byte[] plain = {(byte) first, (byte) second};
		// Answers arrive on the main looper here, while on a device the GATT callbacks come on a
		// binder thread unless a handler was given.
		main.post(new Runnable() {
			public void run() {
				if (gatt == null) {
					return;
				}
				notifyCharacteristic.setValue(isSec1() ? plain : xor(plain));
				app.onCharacteristicChanged(gatt, notifyCharacteristic);
			}
		});
	}

	private void receive(byte[] raw) {
		if (isSec1() && raw.length >= 2 && (raw[0] & 0xff) == 0xf1) {
			received.add("login " + text(raw, 2, raw.length, 0));
			answer(0xf1, 0x00);
			return;
		}
		byte[] v = xor(raw);
		int n = v.length;
		switch (v[0] & 0xff) {
			case 0x73: {
				String given = text(v, 1, n - 1, 0xa5);
				boolean ok = given.equals(password);
				received.add(ok ? "login" : "login refused");
				answer(0x37, ok ? 0xa5 : 0x5a);
				break;
			}
			case 0x64:
				storedName = text(v, 1, n - 1, 0x5a);
				nameCharacteristic.setValue(storedName.getBytes(StandardCharsets.UTF_8));
				received.add("rename " + storedName);
				answer(0x46, 0xa5);
				break;
			case 0x85:
				password = text(v, 1, n - 1, 0xa5);
				received.add("password " + password);
				answer(0x58, 0xa5);
				break;
			case 0x6c:
				answer(0xc6, passwordEnabled ? 0xaa : 0x55);
				break;
			case 0x7b: {
				boolean enable = (v[1] & 0xff) == 0xaa;
				boolean ok = text(v, 3, n, 0xa5).equals(password);
				if (ok) {
					passwordEnabled = enable;
				}
				received.add((enable ? "password on" : "password off") + (ok ? "" : " refused"));
				answer(0xb7, ok ? 0xa5 : 0x5a);
				break;
			}
			case 0x6a:
				received.add("init password");
				break;
			case 0x67: {
				int data = ((v[1] & 0x0f) << 4) | (v[2] & 0x0f);
				received.add(data == 0x60 ? "on" : data == 0xff ? "off" : "program " + data);
				break;
			}
			case 0x51:
				received.add("checks " + (v[1] & 0xff));
				break;
			case 0x43:
				received.add("mode " + (v[1] & 0xff) + " " + (v[2] & 0xff));
				break;
			case 0x9b:
				received.add(String.format("colour #%02X%02X%02X", v[1], v[2], v[3]));
				break;
			case 0x95:
				received.add(String.format("colours %d #%02X%02X%02X", v[1] & 0xff, v[2], v[3], v[4]));
				break;
			case 0x9e:
				received.add("dimmer " + (v[1] & 0xff));
				break;
			case 0x98:
				received.add("delay " + (v[1] & 0xff));
				break;
			case 0x9f:
				received.add("speed " + (v[1] & 0xff));
				break;
			case 0x93:
				received.add((v[1] & 0xff) == 0xaa ? "motor on" : "motor off");
				break;
			default:
				received.add(isSec1() ? "data " + (raw[0] & 0xff) : "unknown " + (v[0] & 0xff));
		}
	}

	/** Passes every event on to the app's callback, and takes each write the app makes. */
	private class Tap extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (g == gatt && newState == BluetoothProfile.STATE_DISCONNECTED) {
				gatt = null;
			}
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicRead(g, c, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			app.onDescriptorWrite(g, d, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			// The light never refuses a write: the status passed on is whatever the shadow
			// reports. The value is copied before the app's callback runs, so the app cannot
			// change it.
			byte[] value = c.getValue().clone();
			app.onCharacteristicWrite(g, c, status);
			if (g == gatt) {
				receive(value);
			}
		}
	}
}
