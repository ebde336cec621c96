/*
 * A two-state switch drawn from three bitmaps. initBitmaps runs once on the first layout with a
 * nonzero width and makes the view its own touch listener. Touches update slidePosition and
 * isSliding. On release, the state is set by which half of the width the finger is over, and the
 * listener is called only if the state changed. onDraw chooses the on or off background from
 * slidePosition and draws a square thumb of side viewHeight. The thumb follows the finger while
 * sliding and snaps to an end otherwise.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.echo.smartlights.BooleanCallback;
import com.echo.smartlights.R;

/**
 * 滑动按钮控件
 **/
public class SlipButton extends View implements View.OnTouchListener{

	private Context context;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private Rect leftRect;
	private Rect rightRect;
	private int viewWidth;
	private int viewHeight;
	private boolean isChecked = false; // 自定义控件的初始状态，初始则选为关
	private boolean isSliding = false; // 是否滑动

	private int downX; // 手指按下时的x坐标
	/**
	 * Chooses the background in onDraw: below half the width means off. setChoose pushes it to 0
	 * or 1280.
	 */
	private int slidePosition=0; // 滑动到的位置的x坐标

	private boolean isEnabled=true; // 是否可用
	private boolean isClickable = true;
	/**
	 * Set only by setListener; onTouch checks it before calling the listener.
	 */
	private boolean hasListener = false; // 是否已经绑定监听器了

	private boolean isInitialized = false;

	// 状态发送变化时的监听器，当松手时监听器会回调一个boolean数据
	private BooleanCallback listener;

	public void setListener(BooleanCallback listener) {
		hasListener = true;
		this.listener = listener;
	}

	// 获取滑动按钮的状态，true为开状态
	public boolean getChoose() {
		return isChecked;
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 控件创建完成之后需要执行初始化操作
	 */
	private void initBitmaps()
	{
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slip_bg_on);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slip_bg_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slip_btn);
		// Square thumb slots of side viewHeight at each end; a 200x80 view gives x 0..80 on the
		// left and 120..200 on the right.
		leftRect = new Rect(0, 0, viewHeight, viewHeight);
		rightRect = new Rect(viewWidth - viewHeight, 0, viewWidth, viewHeight);


		// Registering only here means onTouch never runs before the sizes and bitmaps exist.
		setOnTouchListener(this);
		isInitialized = true;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Before initBitmaps the bitmaps are null, so nothing is drawn.
		if(!isInitialized)return;
		Matrix matrix = new Matrix();
		Paint bitmapPaint = new Paint();
		int x = 0;
		//isEnable是设置好的状态
		if (isEnabled) {  //滑动按钮背景，需要根据滑动的位置来选择不同的背景
			Bitmap bitmap = null;
			// With width 200, slidePosition 99 picks the off background and 100 picks on.
			if (slidePosition < viewWidth / 2) {  //如果位置小于滑动界限的一半
				bitmap = offBitmap;  //设置为关状态
				canvas.drawBitmap(bitmap, null, new Rect(0, 0, viewWidth, viewHeight), null);
			} else {
				bitmap = onBitmap; //大于一半则为开
				canvas.drawBitmap(bitmap, null, new Rect(0, 0, viewWidth, viewHeight), null);
			}
		} else {
			canvas.drawBitmap(offBitmap, null, new Rect(0, 0, viewWidth, viewHeight), null);
		}


		//上面完成背景效果，下面确定滑块滑动位置
		//新的位置 = 手指触点 - 滑块宽度的一半
		if (isSliding) {  //滑动的时候，如果滑动的位置大于可视区域，则使用边界置顶值
			if (slidePosition >= viewWidth) {
				x = viewWidth - viewHeight / 2;
			} else {
				// While sliding, the thumb is centered on the finger: a finger at 150 with height
				// 80 gives 110, which the clamp below keeps, since the limit is 200-80=120.
				x = slidePosition - viewHeight / 2;
			}
		} else { //如果isChecked为开的话，这使用右侧滑块区域的左边界位置
			if (isChecked) {
				x = rightRect.left;
			} else {
				x = leftRect.left;  //否则使用左侧滑块区域的左边界位置
			}
		}

		//当位置已经超出可视边界了的处理
		if (x < 0) {
			x = 0;
		} else if (x > viewWidth - viewHeight) {
			x = viewWidth - viewHeight;
		}
		// When not sliding, x is overwritten with an end chosen by isChecked, so the thumb snaps;
		// while sliding, the clamped finger position stays.
		if (isChecked) {    //根据开关状态确定最终的位置
			if(!isSliding)x = viewWidth - viewHeight;
			canvas.drawBitmap(thumbBitmap, null, new Rect(x, 0, x + viewHeight, viewHeight), null);
		} else {
			if(!isSliding)x = 0;
			canvas.drawBitmap(thumbBitmap, null, new Rect(x, 0, x + viewHeight, viewHeight), null);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(!isInitialized&&this.getWidth()>0)
		{
			initBitmaps();
		}
	}


	// 按钮有三个动作，此方法分别对按下，弹起，滑动进行影响
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A disabled switch ignores touches.
		if (!isEnabled) {
			// Returning false leaves the touch unconsumed.
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (event.getX() > viewWidth || event.getY() > viewHeight) {
					return false;
				}
				isSliding = false;
				Log.d("agui", "down");
				downX = (int) event.getX();
				// The down point becomes slidePosition, so the background at once shows the half
				// that was pressed.
				slidePosition = downX;
				break;
			case MotionEvent.ACTION_MOVE:
				isSliding = true;
				slidePosition = (int) event.getX();
				Log.d("agui", "move");
				break;
			case MotionEvent.ACTION_UP:
				isSliding = false;
				Log.d("agui","uppp");
				boolean lastChoose = isChecked;
				// Only the release point decides: with width 200, release at 100 turns it on and
				// at 99 turns it off, so a plain tap also toggles.
				if (event.getX() >= (viewWidth / 2)) {
					isChecked = true;
				} else {
					isChecked = false;
				}
				if (hasListener) {
					// The listener sees only real changes; a release on the same side reports
					// nothing.
					if (lastChoose != isChecked)
						listener.onResult(isChecked);
				}
				break;
			default:
				break;
		}
		//重新刷新图形
		invalidate();
		return true;
	}

	// 强制设置状态
	public void setChoose(boolean isChecked) {
		this.isChecked = isChecked;
		// 1280 picks the on background for any width up to 2560, since on needs slidePosition at
		// least width/2. This path does not call the listener.
		this.slidePosition = isChecked?1280:0;
		invalidate();
	}
	public void setIsEnable(boolean isEnable) {
		// While disabled, touches are ignored and the off background is drawn, but the thumb still
		// reflects isChecked.
		this.isEnabled = isEnable;
		invalidate();
	}
}
