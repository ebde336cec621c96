/*
 * A TextView that always reports itself focused, so marquee scrolling, which TextView only runs
 * for focused text, keeps running without real focus.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView{

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**  
     * 跑马灯效果跟焦点无关，因此直接返回true  
     */  
    @Override  
    public boolean isFocused() {  
        return true;  
    }           
}
