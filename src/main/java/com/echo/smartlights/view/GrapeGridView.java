/*
 * A GridView that consumes every ACTION_MOVE at dispatch, so neither the grid nor its children see
 * drags and the grid does not scroll by finger; other events dispatch normally.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GrapeGridView extends GridView {

	public GrapeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GrapeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 滑动时直接消费触摸事件，不再分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE){
			return true;
		}
		
		return super.dispatchTouchEvent(event);
	}
}
