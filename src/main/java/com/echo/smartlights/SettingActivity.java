/*
 * A settings menu: each button opens another screen, and a checkbox keeps the "scroll" flag in the
 * private "cookie" preferences. The alternate entry starts SplashActivity with request code 100,
 * and when that returns, this screen closes itself as well.
 */
package com.echo.smartlights;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingActivity extends Activity 
{	
	private SharedPreferences prefs;
	
	/**
	 * Started for a result so that onActivityResult can close settings once the splash screen
	 * ends.
	 */
	public void OnAlternalClicked(View v)
	{
		Intent intent = new Intent(SettingActivity.this, SplashActivity.class);  
	    startActivityForResult(intent, 100);
	}
	
	public void OnBackClicked(View v)
	{
		this.finish();
	}
	
	public void OnColorClicked(View v)
	{
		startActivity(new Intent(SettingActivity.this, ColorActivity.class));
	}
	
	public void OnDeviceListClicked(View v)
	{
		startActivity(new Intent(SettingActivity.this, DeviceListActivity.class));
	}
	
	public void OnFaqClicked(View v)
	{
		startActivity(new Intent(SettingActivity.this, FaqActivity.class));
	}
	
	public void OnGuideClicked(View v)
	{
		startActivity(new Intent(SettingActivity.this, UserGuideActivity.class));
	}
	
	public void OnLegalClicked(View v)
	{
		startActivity(new Intent(SettingActivity.this, LegalActivity.class));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {          
       super.onActivityResult(requestCode, resultCode, data);  
       // Any return from request 100 finishes settings, whatever its result code; other request
       // codes are ignored.
       switch(requestCode)
       {
	       case 100:          
	           finish();  
	           break;
       }
    } 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        
        // Same store the other screens use for light names and passwords.
        prefs = getSharedPreferences("cookie", Activity.MODE_PRIVATE);
        
        CheckBox checkBox = (CheckBox)findViewById(R.id.checkbox);
        // "scroll" reads as false until first saved. Every toggle commits its new value at once.
        checkBox.setChecked(prefs.getBoolean("scroll", false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
            {
            	if (isChecked) {
            		prefs.edit().putBoolean("scroll", true).commit();
            	}
            	else {
            		prefs.edit().putBoolean("scroll", false).commit();
            	}
            }
        });
	}
}
