/*
 * Shows the reset layout as its own screen; OnBackClicked, shaped as a layout click handler with
 * its View parameter, closes it with finish().
 */
package com.echo.smartlights;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the reset page from R.layout.reset.
 */
public class ResetActivity extends Activity {
	
	public void OnBackClicked(View v)
	{
		this.finish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset);
	}
}
