/*
 * A RelativeLayout that makes itself square. It takes its width from the incoming spec, then
 * measures itself and its children with an exact spec of that width for both dimensions.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义正方形布局
 **/
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so an
		// unconstrained width yields a 0x0 layout.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);

		// 高度与宽度一致
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);

	}
}
