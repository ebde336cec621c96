/*
 * Shows a color image and releases its bitmap when the screen is destroyed; the back button only
 * closes the screen.
 */
package com.echo.smartlights;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class ColorActivity extends Activity {
	private ImageView colorView;
	
	public void OnBackClicked(View v)
	{
		this.finish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color);
        
        colorView = (ImageView) findViewById(R.id.colorView);
        // The screen decodes its own copy of the image, which onDestroy may recycle; a drawable
        // from the resources is shared through their cache.
        colorView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.light_control_color));
	}
    
    @Override
	protected void onDestroy() {
    	// The bitmap is freed in this order: the view is pointed at resource 0 so it no longer
    	// draws it, and the drawable's callback is cleared so it holds no reference to the view.
    	// Only then is the bitmap recycled.
    	if (colorView != null) {
    		Drawable d = colorView.getDrawable();  
    		if (d instanceof BitmapDrawable) {  
    			BitmapDrawable bd = (BitmapDrawable) d;  
    			Bitmap b = bd.getBitmap();  
    			// Only a BitmapDrawable is recycled; any other drawable, or a view that was never
    			// created, is left alone.
    			Log.d("agui", "recycle color img");
    			colorView.setImageResource(0);
    			bd.setCallback(null);  
    			b.recycle(); 
    		} 
    	}
    	 
        // Both calls only ask the runtime to collect and finalize now; neither is guaranteed to
        // free anything before returning.
        System.gc(); 
        System.runFinalization();
        super.onDestroy();
	}
}
