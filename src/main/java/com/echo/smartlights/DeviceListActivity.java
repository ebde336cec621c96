/*
 * Lists the lights held in BleLightController.devices and lets the user rename a light, log in to
 * it with a password, or open the password screen for one light or for all. The DeviceAdapter is
 * given msgHandler, which handles codes 1 to 3 by opening a dialog or InfoActivity. The controller
 * reports through resultHandler and lightFoundHandler, registered in onCreate and cleared in
 * onDestroy. The waiting flag, progressDialog and currentAddr track a single pending request, and
 * the dialogs set them before sending.
 */
package com.echo.smartlights;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.echo.smartlights.adapter.DeviceAdapter;
import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.view.SlipButton;

public class DeviceListActivity extends Activity {
	private DeviceAdapter adapter;
	
	private SlipButton allSlipButton;
	private ListView listView;
	
	private Dialog renameDialog;
	private Dialog passwordDialog;
	
	private SharedPreferences prefs;
	
	private EditText renameEdit;
	private EditText passwordEdit;

	private TextView renameTitle;
	
	/**
	 * Set when a rename or login is sent and cleared by a reply. Replies 7, 8 and 19 only count
	 * while it is set and their address matches currentAddr.
	 */
	private boolean waiting = false;
	private ProgressDialog progressDialog = null;
	
	/**
	 * Address of the light the dialogs act on, set by msgHandler and read when a reply arrives;
	 * opening another dialog before the reply replaces it.
	 */
	private String currentAddr = "";
	
	/**
	 * Read by OnSetClicked and by reply 20 to decide whether the stored password is sent to a
	 * light.
	 */
	private boolean allowSetup = true;
	
	public void OnBackClicked(View v)
	{
		this.finish();
	}
	
	/**
	 * Opens InfoActivity for all lights at once, with an empty address and all set to true;
	 * request code 1 makes onActivityResult refresh the list on return.
	 */
	public void OnEnterClicked(View v)
    {
    	Intent intent = new Intent(DeviceListActivity.this, InfoActivity.class);
		intent.putExtra("addr", "");
		intent.putExtra("enable", true);
		intent.putExtra("all", true);
		DeviceListActivity.this.startActivityForResult(intent, 1);
    }
    
    public void OnResetClicked(View v)
    {
    	Intent intent = new Intent(DeviceListActivity.this, ResetActivity.class);
		DeviceListActivity.this.startActivity(intent);
    }
    
	/**
	 * Walks every known light. With allowSetup cleared, a light flagged switch_error has the flag
	 * reset and the controller moves on to the next device. With it set, each logged-in light
	 * whose sec is not 1 and whose passwd_enable is false is sent the stored password. Entries are
	 * maps read with casts, so each needs these keys with Boolean or Integer values or unboxing
	 * throws.
	 */
	public void OnSetClicked(View v)
	{
		if (BleLightController.devices.size() > 0) 
		{
			for (int n=0; n<BleLightController.devices.size(); n++) 
			{
				if (!allowSetup && (Boolean)BleLightController.devices.get(n).get("switch_error")) {
					BleLightController.devices.get(n).put("switch_error", false);
					BleLightController.connectNextDevice();
				}
				
				if ((Boolean)BleLightController.devices.get(n).get("login")
					&& (Integer)BleLightController.devices.get(n).get("sec") != 1)
				{
					if (allowSetup && !(Boolean)BleLightController.devices.get(n).get("passwd_enable")) {
						BleLightController.sendStoredPassword((String)BleLightController.devices.get(n).get("addr"));
					}
				}
			}
    	}
	}
	
	/**
	 * Codes 1 and 3 set currentAddr before showing the rename or password dialog; 2 opens
	 * InfoActivity for one light, passing its enable flag and all as false.
	 */
	private Handler msgHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
				case 1:		// rename
				{
					currentAddr = msg.getData().getString("addr");
					renameEdit.setText(msg.getData().getString("name"));
					renameTitle.setText(msg.getData().getString("title"));
					
					renameDialog.show();
					break;
				}
				
				case 2:
				{
					Intent intent = new Intent(DeviceListActivity.this, InfoActivity.class);
					intent.putExtra("addr", msg.getData().getString("addr"));
					intent.putExtra("enable", msg.getData().getBoolean("enable"));
					intent.putExtra("all", false);
					DeviceListActivity.this.startActivityForResult(intent, 1);
					break;
				}
				
				case 3:		// enter password
				{
					currentAddr = msg.getData().getString("addr");
					passwordEdit.setText("");
					
					passwordDialog.show();
					break;
				}
			}
		}
	};
	
	/**
	 * Replies from the controller's login handler. Codes that have no case below, such as 5, still
	 * end a pending request through the check that follows.
	 */
	Handler resultHandler = new Handler() 
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			
			// every message except 7, 8 and 19 ends a pending request
			if (msg.what != 7 && msg.what != 8 && msg.what != 19)
			{
				if (waiting)
				{
					waiting = false;
					if (progressDialog != null)
					{
						progressDialog.dismiss();
					}
				}
			}
			
			switch (msg.what)
			{
			// A reply for the pending light clears waiting and the progress dialog without showing
			// anything; a reply for another address is ignored.
			case 7:
			case 19:
			{
				if (!msg.getData().getString("addr").equals(currentAddr) || !waiting)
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

			// Uses the same address and waiting check as above, then shows the password-error
			// toast.
			case 8:
			{
				if (!msg.getData().getString("addr").equals(currentAddr) || !waiting)
				{
					break;
				}
				
				waiting = false;
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				
    			Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT).show();
				break;
			}
				
			// The rename succeeded. The name typed in the dialog is saved under currentAddr plus
			// "_name", so address AA:BB gives key "AA:BB_name".
			case 3:
			{
    			renameDialog.hide();
    			Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.modifysuccess), Toast.LENGTH_SHORT).show();
    			prefs.edit().putString(currentAddr + "_name", renameEdit.getText().toString()).commit();
    			
				int n = -1;
				if (BleLightController.devices.size() > 0)
				{
					for (int k=0; k<BleLightController.devices.size(); k++)
					{
						if (((String)BleLightController.devices.get(k).get("addr")).equals(currentAddr))
						{
							n = k;
							break;
						}
					}
				}
				
				// If a device entry has that address, the new name is copied into its lightname
				// and the list is refreshed. With no match, only the preference changes.
				if (n >= 0)
				{
					BleLightController.devices.get(n).put("lightname", renameEdit.getText().toString());
					adapter.refresh();
				}
				
    			break;
			}
				
			// Both codes only show the modify-failed toast.
			case 4:
			case 22:
			{
    			Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.modifyfail), Toast.LENGTH_SHORT).show();
				break;
			}    		
				
			// Refreshes first, then finds the light at the message address; an unknown address
			// stops there. The stored password is sent only when passwd_enable differs from
			// allowSetup and allowSetup is set, which means passwd_enable is false.
			case 20:
			{
		    	String addr = msg.getData().getString("addr");
		    	int n = -1;
		    	adapter.refresh();
		    	if (BleLightController.devices.size() > 0)
		    	{
		    		for (int k=0; k<BleLightController.devices.size(); k++)
		    		{
		    			if (((String)BleLightController.devices.get(k).get("addr")).equals(addr))
		    			{
		    				n = k;
		    				break;
		    			}
		    		}
		    	}
				
		    	if (n < 0) 
		    	{
		    		break;
		    	}
		    	
		    	if (((Boolean)BleLightController.devices.get(n).get("passwd_enable")) != allowSetup) {
		    		if (allowSetup) {
		    			BleLightController.sendStoredPassword(addr);
		    		}
		    	}
        		
        		break;
			}
        		
        	// Refreshes the list only when the message address belongs to a known light.
        	case 21:
        	{
		    	int n = -1;
		    	if (BleLightController.devices.size() > 0)
		    	{
		    		for (int k=0; k<BleLightController.devices.size(); k++)
		    		{
		    			if (((String)BleLightController.devices.get(k).get("addr")).equals(msg.getData().getString("addr")))
		    			{
		    				n = k;
		    				break;
		    			}
		    		}
		    	}
		    	
		    	if (n >= 0)
		    	{
		    		adapter.refresh();
		    	}
        		break;
        	}
			}
		}
	};
	
	/**
	 * Code 1 rebuilds the list from the shared device list when the controller reports a light.
	 */
	Handler lightFoundHandler = new Handler() 
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
				case 1:
			    {
			    	Log.d("agui", "MsgLightFound");
			    	adapter.refresh();
			    	
			    	break;
			    }
			}
		}
	};
    
	/**
	 * Both ways into InfoActivity use request 1, so the list is refreshed on every return whatever
	 * the result code.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode)
        {
            case 1:
            {
          	    adapter.refresh();
                
                break;
            }
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        
    	// Same private "cookie" store that InfoActivity and SettingActivity read.
    	prefs = getSharedPreferences("cookie", Activity.MODE_PRIVATE);
        
        allSlipButton = (SlipButton)findViewById(R.id.allSlipBtn);
        listView = (ListView)findViewById(R.id.listview);
        
        adapter = new DeviceAdapter(this);
        listView.setAdapter(adapter);
        
        BleLightController.setLightHandler(lightFoundHandler);
        BleLightController.setLoginHandler(resultHandler);
        
        adapter.refresh();
        adapter.setHandler(msgHandler);
        
        // Layout for the password field: full width with 10-pixel side margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);
        
        View view = View.inflate(this, R.layout.rename, null);
        renameTitle = (TextView)view.findViewById(R.id.rename_title);
        renameEdit = (EditText)view.findViewById(R.id.rename_edit);
        
		// Pressing OK with an empty name only shows a toast. Names over 18 bytes in the default
		// charset are refused; on Android's UTF-8, six three-byte characters make 18 bytes and
		// pass, while seven make 21 and fail. Otherwise waiting is set, the name is sent to
		// currentAddr, and a cancelable progress dialog shows until a reply dismisses it.
		renameDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.entername))
				.setView(view)
				.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						String name = renameEdit.getText().toString();
						
						if (name.equals(""))
						{
							Toast.makeText(
								DeviceListActivity.this, getResources().getString(R.string.entername), 2000).show();
							return;
						}
						
						try
						{
							if (name.getBytes().length > 18) {
								Toast.makeText(DeviceListActivity.this, "name must less than 18 bytes", 2000).show();
							}
							else {
								waiting = true;
								BleLightController.sendTextToDevice(currentAddr, name);
								progressDialog = ProgressDialog.show(DeviceListActivity.this, "Sending", "Please wait...", true, true);
							}
						}
						catch (Exception e)
						{
							Toast.makeText(
								DeviceListActivity.this, getResources().getString(R.string.entername), 2000).show();
							e.printStackTrace();
						}
					}
				})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.cancel();
					}
				})
		.create();

        // The password field accepts at most 6 characters, typed on the phone keypad.
        passwordEdit = new EditText(this);
        passwordEdit.setLayoutParams(lp);
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        
		// Pressing OK logs in to currentAddr with the typed password. It has the same empty check,
		// waiting flag and progress dialog as renaming, with an 8-byte limit; reply 8 then shows
		// the password-error toast.
		passwordDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.enterpassword))
				.setView(passwordEdit)
				.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						String password = passwordEdit.getText().toString();
						
						if (password.equals(""))
						{
							Toast.makeText(
								DeviceListActivity.this, getResources().getString(R.string.enterpassword), 2000).show();
							return;
						}
						
						try
						{
							if (password.getBytes().length > 8) {
								Toast.makeText(DeviceListActivity.this, "password must less than 8 bytes", 2000).show();
							}
							else {
								waiting = true;
								BleLightController.loginWithPassword(currentAddr, password);
								progressDialog = ProgressDialog.show(DeviceListActivity.this, "Sending", "Please wait...", true, true);
							}
						}
						catch (Exception e)
						{
							Toast.makeText(
								DeviceListActivity.this, getResources().getString(R.string.enterpassword), 2000).show();
							e.printStackTrace();
						}
					}
				})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.cancel();
					}
				})
		.create();
    }

    @Override
    protected void onDestroy()
    {
        // The controller outlives this screen, so it keeps none of its handlers.
        BleLightController.setLightHandler(null);
        BleLightController.setLoginHandler(null);
        super.onDestroy();
    }
}
