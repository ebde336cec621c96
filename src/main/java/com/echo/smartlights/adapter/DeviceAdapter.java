/*
 * Builds the device list's rows from a snapshot of BleLightController.devices, one map per light,
 * taken by refresh(). getView fills a row with the light's shown name and login text, sets its
 * switch from the stored state and wires its three buttons to send() a Message whose Bundle names
 * the light, so the work itself is done by the handler given to setHandler. Presses made before
 * setHandler is called send nothing.
 */
package com.echo.smartlights.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.echo.smartlights.BooleanCallback;
import com.echo.smartlights.R;
import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.view.SlipButton;

import java.util.ArrayList;
import java.util.Map;

/**
 * The rows of DeviceListActivity: one per light in BleLightController.devices. A row's buttons
 * send the handler 1 (rename), 2 (info) or 3 (password); its switch stores the light's on/off
 * under its address in the "cookie" preferences.
 */
public class DeviceAdapter extends BaseAdapter {
	private Context context;
	private SharedPreferences prefs;
	private Handler handler;
	/**
	 * Starts empty, so the list shows no rows until refresh() is first called.
	 */
	private ArrayList<Map<String, Object>> lights = new ArrayList<Map<String, Object>>();

	public DeviceAdapter(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("cookie", Activity.MODE_PRIVATE);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void refresh() {
		// A new list holding the same maps: lights added to or removed from devices don't change
		// the rows until the next refresh, while changes inside a map show on the next getView.
		lights = new ArrayList<Map<String, Object>>(BleLightController.devices);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lights.size();
	}

	@Override
	public Object getItem(int position) {
		return lights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still carries the previous light's texts and listeners, so every view
		// below is set again on each call.
		View row = convertView != null ? convertView : View.inflate(context, R.layout.device_item, null);
		Map<String, Object> light = lights.get(position);
		final String addr = (String) light.get("addr");
		String lightName = (String) light.get("lightname");
		// A missing or empty lightname falls back to name, so lightname "" with name "Lamp" shows
		// "Lamp"; title is always name and goes with message 1.
		final String name = (lightName == null || lightName.equals("")) ? (String) light.get("name") : lightName;
		final String title = (String) light.get("name");
		// Only a stored Boolean.TRUE counts; a missing key gives false.
		final boolean enable = Boolean.TRUE.equals(light.get("passwd_enable"));

		((TextView) row.findViewById(R.id.device_name)).setText(name);
		((TextView) row.findViewById(R.id.device_login)).setText(
				Boolean.TRUE.equals(light.get("login")) ? "Logged in" : "Not logged in");

		SlipButton switchButton = (SlipButton) row.findViewById(R.id.device_switch);
		// With no value yet stored for addr the switch shows on.
		switchButton.setChoose(prefs.getBoolean(addr, true));
		switchButton.setListener(new BooleanCallback() {
			public void onResult(boolean result) {
				// commit() writes synchronously, so the new state is in the preferences by the
				// time the callback returns.
				prefs.edit().putBoolean(addr, result).commit();
			}
		});

		row.findViewById(R.id.rename_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bl = new Bundle();
				bl.putString("addr", addr);
				bl.putString("name", name);
				bl.putString("title", title);
				send(1, bl);
			}
		});
		row.findViewById(R.id.info_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bl = new Bundle();
				bl.putString("addr", addr);
				bl.putBoolean("enable", enable);
				send(2, bl);
			}
		});
		row.findViewById(R.id.password_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bl = new Bundle();
				bl.putString("addr", addr);
				send(3, bl);
			}
		});
		return row;
	}

	private void send(int what, Bundle data) {
		// Without a handler a press is dropped.
		if (handler == null) {
			return;
		}
		Message msg = new Message();
		msg.what = what;
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
