/*
 * Shows the legal layout as its own screen; OnBackClicked has the View parameter a layout click
 * handler needs and closes the screen with finish().
 */
package com.echo.smartlights;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the legal page from R.layout.legal.
 */
public class LegalActivity extends Activity {
	
	public void OnBackClicked(View v)
	{
		this.finish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal);
	}
}
