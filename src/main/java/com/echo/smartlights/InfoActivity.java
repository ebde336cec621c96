/*
 * Changes the password of one light, or of every logged-in light when started with all set.
 * OnPasswdClicked validates the three fields, sends the new password through BleLightController,
 * sets waiting and shows a progress dialog. msgHandler is registered as the controller's error
 * handler in onCreate and cleared in onDestroy. It ends the wait, and on reply 5 it stores the new
 * password in the "cookie" preferences under the address plus "_passwd", which later old-password
 * checks compare against.
 */
package com.echo.smartlights;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.echo.smartlights.ble.BleLightController;

public class InfoActivity extends Activity {
	private SharedPreferences prefs;

	private Button setButton;

	private EditText oldPasswdEdit;
	private EditText newPasswdEdit;
	private EditText confirmPasswdEdit;

	private int index = -1;
	private String addr;
	/**
	 * Comes from the all extra. When set, the old password is not checked and the new one is sent
	 * with sendTextToLoggedIn instead of a login to addr.
	 */
	private boolean applyToAll = false;

	private boolean waiting = false;
	private ProgressDialog progressDialog = null;

	public void OnBackClicked(View v) {
		this.finish();
	}

	public void OnPasswdClicked(View v) {
		String password = oldPasswdEdit.getText().toString();
		if (password.equals("")) {
			Toast.makeText(InfoActivity.this, "Please enter original password!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Each field allows at most 8 characters: 8 passes and 9 is refused.
		if (password.length() > 8) {
			Toast.makeText(InfoActivity.this, "Password must less than 8 bytes!", Toast.LENGTH_SHORT).show();
			return;
		}

		// For a single light, the old password must match the saved one. A light with nothing
		// saved is checked against "000000".
		if (!applyToAll && !password.equals(prefs.getString(addr + "_passwd", "000000"))) {
			Toast.makeText(InfoActivity.this, "Original password error!", Toast.LENGTH_SHORT).show();
			return;
		}

		password = newPasswdEdit.getText().toString();
		if (password.equals("")) {
			Toast.makeText(InfoActivity.this, "Please enter new password!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (password.length() > 8) {
			Toast.makeText(InfoActivity.this, "Password must less than 8 bytes!", Toast.LENGTH_SHORT).show();
			return;
		}

		String confirmStr = confirmPasswdEdit.getText().toString();
		if (confirmStr.equals("")) {
			Toast.makeText(InfoActivity.this, "Please confirm password!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (confirmStr.length() > 8) {
			Toast.makeText(InfoActivity.this, "Password must less than 8 bytes!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Both new fields must match exactly; the confirm field is checked for empty and length
		// before this comparison.
		if (!confirmStr.equals(password)) {
			Toast.makeText(InfoActivity.this, "Confirm password error!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (applyToAll) {
			BleLightController.sendTextToLoggedIn(password);
		}
		else {
			BleLightController.loginWithPassword(addr, password);
		}
		
		waiting = true;
		progressDialog = ProgressDialog.show(InfoActivity.this, "Sending", "Please wait\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", true, true);
	}

	/**
	 * Codes 7, 8 and 19 end the wait only when their address is this screen's addr and a request
	 * is pending; 5 and 6 report the outcome of the change.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// every message except 7, 8 and 19 ends a pending request
			if (msg.what != 7 && msg.what != 8 && msg.what != 19) {
				if (waiting) {
					waiting = false;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}

			switch (msg.what) {
			case 7:
			case 8:
			case 19:
			{
				if (!msg.getData().getString("addr").equals(addr) || !waiting)
				{
					break;
				}
				
				waiting = false;
				
				if (progressDialog == null)
				{
					break;
				}
				
				progressDialog.dismiss();
				break;
			}

			// Saves the password as the new field reads when the reply arrives, keyed by the
			// reply's address, so address AA:BB gives key "AA:BB_passwd".
			case 5: {
				Toast.makeText(InfoActivity.this, getResources()
						.getString(R.string.modifysuccess), Toast.LENGTH_SHORT).show();
				prefs.edit()
						.putString(msg.getData().getString("addr") + "_passwd",
								newPasswdEdit.getText().toString()).commit();
				break;
			}

			case 6: {
				Toast.makeText(InfoActivity.this, getResources()
						.getString(R.string.modifyfail), Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);

		prefs = getSharedPreferences("cookie", Activity.MODE_PRIVATE);

		setButton = (Button) findViewById(R.id.set_btn);

		oldPasswdEdit = (EditText) findViewById(R.id.oldEdit);
		newPasswdEdit = (EditText) findViewById(R.id.newEdit);
		confirmPasswdEdit = (EditText) findViewById(R.id.new2Edit);

		// addr is empty when the screen is opened for all lights from DeviceListActivity's
		// OnEnterClicked.
		addr = getIntent().getStringExtra("addr");
		applyToAll = getIntent().getBooleanExtra("all", false);

		if (BleLightController.devices.size() > 0) {
			for (int n = 0; n < BleLightController.devices.size(); n++) {
				if (((String) BleLightController.devices.get(n).get("addr")).equals(addr)) {
					index = n;
					break;
				}
			}
		}

		BleLightController.setErrorHandler(msgHandler);
	}

	@Override
	protected void onDestroy() {
		// The controller outlives this screen, so it keeps no handler of it.
		BleLightController.setErrorHandler(null);
		super.onDestroy();
	}

	// 点击软件盘之外的区域 将自动隐藏软件盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any field's window token works here, since all three share the window; returning false
		// leaves the touch unconsumed.
		im.hideSoftInputFromWindow(confirmPasswdEdit.getWindowToken(), 0);
		return false;
	} // 软件盘问题处理的代码结束
}
