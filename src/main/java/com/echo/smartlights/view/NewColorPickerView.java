/*
 * Draws a color wheel and turns touches on it into color messages. On the first layout with a
 * nonzero width, initLayout loads the images: a background scaled to the view and a wheel scaled
 * to 9/10 of it, centered by fanOffset. onDraw then paints a disk of currentColor, the background,
 * the wheel and a thumb at the last accepted touch. onTouchEvent accepts points inside a circle
 * around (centerRadius, centerRadius) and reads the wheel pixel under the finger. It posts that
 * pixel to the Handler given to setHandler: what=1 while moving (throttled) and what=2 on release.
 * setBackgroundColor only changes the disk color, and redraws go through postHandler.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.echo.smartlights.R;
import com.echo.smartlights.util.BitmapScaler;

import java.util.LinkedList;

public class NewColorPickerView extends View {

	private static final String TAG = "NewColorPickerView";
	// 屏幕宽度
	private int screenWidth = -1;
	private int screenHeight = -1;
	private static int defaultPadding = 16;

	private Paint paint;
	private Rect screenRect, topRect, bottomRect, leftTopRect, leftBottomRect,
			rightTopRect, rightBottomRect, centerRect;
	private int[] gradientColors;
	// 扇形渲染器
	private Paint fanPaint;
	private Resources resources;

	// 扇形全图
	private Bitmap fanBitmap = null;
	private Bitmap backgroundBitmap = null;
	// 扇形图的白底副本
	private Bitmap gradualBitmap = null;
	// 扇形的矩阵变换
	private Matrix rotationMatrix = new Matrix();

	private Paint bitmapPaint;


	private int fanOffset = 0;

	private final int initialOffset = 24;
	private boolean isHuePressed = false, isSatPressed = false; // 按钮是否被按下
	private boolean isHueMoving = false, isSatMoving = false; // 按钮是否被移动
	private PointF huePoint;
	/**
	 * currentColor fills the disk drawn under the bitmaps and is what getColor returns; it starts
	 * white and changes only through setBackgroundColor.
	 */
	private int lastAngle = Integer.MAX_VALUE, currentColor = Color.WHITE;
	private float targetAngle = 0, currentAngle = 0;
	// 上次发送颜色时的触点
	private int lastTouchX = -1, lastTouchY = -1;
	// 饱和度
	private PointF satPoint;
	static enum PaddlingAction {
		no,
		up,
		down,
		click
	};
	private boolean isSized = false; // 是否拿到了控件大小
	private boolean isVisible = true; // 是否可见
	private int centerRadius = 0; // 扇形半径
	private PaddlingAction paddlingAction = PaddlingAction.no; // 点击时的操作

	int[] wheelColors = { 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF, 0xFFFF0000,
			0xFFFF00FF, 0xFF444444 };
	// 按钮与饱和度滑块的图片
	private Bitmap buttonBitmap, buttonPressedBitmap;
	private float buttonHalfWidth;
	private Bitmap saturationBitmap, saturationPressedBitmap;

	private float satHalfHeight, satQuarterWidth;
	/**
	 * Thumb center in view pixels; onDraw skips the thumb unless both thumb values are above 0,
	 * and initLayout starts them at centerRadius.
	 */
	private int thumbX = -1, thumbY = -1, hueX = -1, hueY = -1;
	public static int pickerMode = 1;
	/**
	 * Static, so these lists are shared by every instance; getFirstBitmap and getFirstItem read
	 * their heads, and LinkedList.getFirst throws NoSuchElementException when a list is empty.
	 */
	private static LinkedList<Bitmap> firstBitmaps = new LinkedList<Bitmap>();
	private static LinkedList<String> firstItems = new LinkedList<String>();
	private static LinkedList<Integer> firstIds = new LinkedList<Integer>();
	private Bitmap cachedBitmap1 = null;
	private Bitmap cachedBitmap2 = null;
	private Bitmap cachedBitmap3 = null;
	private Bitmap cachedBitmap4 = null;
	private Bitmap cachedBitmap5 = null;
	private Bitmap cachedBitmap6 = null;

	private Handler delayHandler;
	/**
	 * 每200毫秒刷新一次
	 */
	Runnable invalidateTask = new Runnable() {
		@Override
		public void run() {
			NewColorPickerView.this.invalidate();
			// Reposting itself on delayHandler makes this repeat every 200 ms until it is removed
			// from that handler.
			delayHandler.postDelayed(NewColorPickerView.this.invalidateTask, 200);
		}

	};
	// 参照paddlingAction
	Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollStep();
		}
	};

	/**
	 * 滑动惯性
	 */
	private void scrollStep() {
		// Each call moves currentAngle 5 degrees toward targetAngle and reschedules itself 100 ms
		// later until they are equal. up or down first shifts the target by 180 so the motion runs
		// that way: with up, current 0 and target 90, the target becomes -90 and it takes 18 steps
		// to count down.
		if (paddlingAction == PaddlingAction.up && currentAngle < targetAngle) {
			targetAngle = targetAngle - 180;
		} else if (paddlingAction == PaddlingAction.down
				&& currentAngle > targetAngle) {
			targetAngle = targetAngle + 180;
		}
		if (currentAngle < targetAngle) {
			currentAngle = currentAngle + 5;
			delayHandler.postDelayed(scrollTask, 100);

			invalidateLater();
		}
		if (currentAngle > targetAngle) {
			currentAngle = currentAngle - 5;
			delayHandler.postDelayed(scrollTask, 100);// 设置刷新速度
			invalidateLater();
		}

	}

	public NewColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Both handlers bind to the looper of the constructing thread; delayHandler runs the timed
		// tasks, postHandler runs invalidateLater.
		delayHandler = new Handler();
		postHandler = new Handler();
	}

	Context context;

	/**
	 * 初始化数据
	 */
	private void initLayout() {
		isSized = true;
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		Log.i(TAG, "screenWidth=" + screenWidth + "  screenHeight="
				+ screenHeight);
		// The radius is half the height, and touch tests use (centerRadius, centerRadius) as the
		// center; that point is the view center only when width equals height, e.g. 600x600 gives
		// 300.
		centerRadius = screenHeight / 2;
		screenRect = new Rect(0, 0, screenWidth, screenHeight); // 屏幕整体
		// 下面是各个扇形区域
		centerRect = new Rect(screenWidth / 3, screenHeight / 3, screenWidth * 2 / 3,
				screenHeight * 2 / 3);
		topRect = new Rect(screenWidth / 3, 0, screenWidth * 2 / 3, screenHeight / 3);
		bottomRect = new Rect(screenWidth / 3, screenHeight * 2 / 3, screenWidth * 2 / 3,
				screenHeight);
		leftTopRect = new Rect(0, screenHeight/ 2, screenWidth / 3, screenHeight * 5 / 6);
		leftBottomRect = new Rect(0, screenHeight / 6, screenWidth / 3, screenHeight / 2);
		rightTopRect = new Rect(screenWidth *2/3, screenHeight/6, screenWidth, screenHeight / 2);
		rightBottomRect = new Rect(screenWidth*2/3, screenHeight/2, screenWidth, screenHeight*5/6);


		resources = context.getResources();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);


		// 扇形图，缩放为控件大小的9/10
		fanBitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(
				resources, R.drawable.light_control_color), screenWidth*9/10,
				screenHeight*9/10, false);
		// 背景转盘
		backgroundBitmap = BitmapScaler.scaleBitmap(BitmapFactory
				.decodeResource(resources, R.drawable.picker_bg), screenWidth,
				screenHeight, false);
		Log.d("agui","fanshapedBitmap width:"+fanBitmap.getWidth());
		Log.d("agui","fanshapedBitmap height:"+fanBitmap.getHeight());

		// Margin that centers the wheel on both axes; a 600-wide view with a 540-wide scaled wheel
		// gives 30.
		this.fanOffset = (screenWidth-fanBitmap.getWidth() )/2;
		fanPaint = new Paint();
		fanPaint.setStyle(Paint.Style.FILL);
		fanPaint.setStrokeWidth(1f);
		gradientColors = new int[3];
		{
			gradientColors[0] = Color.WHITE;
			gradientColors[2] = Color.BLACK;
		}
		bitmapPaint = new Paint();

		buttonBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.reading__color_view__button);
		buttonPressedBitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.reading__color_view__button_press);
		// Integer division happens before the float store; this half width centers the thumb image
		// on both axes in onDraw.
		buttonHalfWidth = buttonPressedBitmap.getWidth() / 2;

		huePoint = new PointF(initialOffset, initialOffset);
		thumbX = thumbY = centerRadius;

		saturationBitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.reading__color_view__saturation);
		saturationPressedBitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.reading__color_view__saturation_press);
		satPoint = new PointF(initialOffset, initialOffset);
		satHalfHeight = saturationPressedBitmap.getHeight() / 2;
		satQuarterWidth = saturationBitmap.getWidth() / 4;
		saturationHalfWidth = saturationBitmap.getWidth() / 2;
	}

	private int saturationHalfWidth;

	private Handler postHandler;

	/**
	 * Defers invalidate to the postHandler queue, so callers such as scrollStep and onTouchEvent
	 * only queue a redraw.
	 */
	private void invalidateLater() {
		postHandler.post(new Runnable() {
			@Override
			public void run() {
				NewColorPickerView.this.invalidate();
			}
		});
	}

	/**
	 * Built once and then reused: a square RGB_565 copy, with side 9/10 of the width, filled white
	 * and then overlaid with the wheel, so transparent wheel pixels come out white.
	 */
	private Bitmap getGradual() {
		if (gradualBitmap == null) {
			Paint paint = new Paint();
			paint.setStrokeWidth(1f);
			Bitmap overlap = Bitmap.createBitmap(screenWidth*9/10, screenWidth*9/10,
					Bitmap.Config.RGB_565);
			overlap.eraseColor(Color.WHITE);
			Canvas canvas = new Canvas(overlap);
			canvas.drawBitmap(fanBitmap, null, new Rect(0, 0, screenWidth*9/10,
					screenWidth*9/10), bitmapPaint);
			gradualBitmap = overlap;
		}
		return gradualBitmap;
	}
	public int getColor()
	{
		return currentColor;
	}
	public Bitmap getFirstBitmap()
	{
		return firstBitmaps.getFirst();
	}
	public String getFirstItem()
	{
		return firstItems.getFirst();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 透明
		canvas.drawColor(0);
		// Before initLayout the bitmaps and paints are null, so nothing is drawn.
		if (!isSized)
			return;
		bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The disk is drawn first, so currentColor shows wherever the background and wheel drawn
		// over it are transparent.
		bitmapPaint.setColor(currentColor);
		canvas.drawCircle(screenWidth / 2, screenHeight / 2, screenWidth / 2,
				bitmapPaint);

		canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
		// 自定义的扇形图
		canvas.drawBitmap(fanBitmap, fanOffset,
				fanOffset, bitmapPaint);

		if (thumbX > 0 && thumbY > 0) {
			canvas.drawBitmap(buttonPressedBitmap, thumbX - buttonHalfWidth,
					thumbY - buttonHalfWidth, bitmapPaint);
		}

	}

	/**
	 * 	比较确认的一次控件大小
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs initLayout once, and only after a real width exists, because every size in it comes
		// from getWidth and getHeight.
		if (!isSized && this.getWidth() > 0)
			initLayout();
		Log.d("agui","onLayout this.getWidth():"+this.getWidth());
	}

	private Handler handler;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A square test that drops the fanOffset margin, then a distance test against
				// radius centerRadius - fanOffset. For 600x600 with offset 30, (300,40) is 260
				// from (300,300), under 270, and is accepted; (40,40) passes the square test but
				// is about 368 away and is rejected.
				if (x > this.fanOffset && y >  this.fanOffset && x < screenWidth -  this.fanOffset && y < screenHeight -  this.fanOffset) {
					if ((float) Math.sqrt((x - centerRadius) * (x - centerRadius) + (y - centerRadius) * (y - centerRadius)) < centerRadius -  this.fanOffset) {
						thumbX = x;
						thumbY = y;

						lastTouchX = x;
						lastTouchY = y;
						break;
					}
				}
				// Consuming even a rejected DOWN keeps later MOVE and UP events coming to this
				// view.
				return true;
			case MotionEvent.ACTION_UP:
			{
				if (x > this.fanOffset && y >  this.fanOffset && x < screenWidth -  this.fanOffset && y < screenHeight -  this.fanOffset) {
					if ((float) Math.sqrt((x - centerRadius) * (x - centerRadius) + (y - centerRadius) * (y - centerRadius)) < centerRadius -  this.fanOffset) {
						{
							// Subtracting fanOffset maps view coordinates to wheel bitmap
							// coordinates.
							int pixel = fanBitmap.getPixel(x - this.fanOffset, y - this.fanOffset);
							int redCurrentPixel = Color.red(pixel);
							int greenCurrentPixel = Color.green(pixel);
							int blueCurrentPixel = Color.blue(pixel);
							// Pixels whose red, green and blue are all zero, such as 0x00000000,
							// are never sent.
							if (redCurrentPixel > 0 || greenCurrentPixel > 0
									|| blueCurrentPixel > 0) {
								if (handler != null) {
									Message message = new Message();
									// what=2 marks the release, with the ARGB pixel in arg1; UP
									// returns without a redraw.
									message.what = 2;
									message.arg1 = pixel;
									handler.sendMessage(message);
								}
							}
						}
						return true;
					}
				}
			}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (x > this.fanOffset && y >  this.fanOffset && x < screenWidth -  this.fanOffset && y < screenHeight -  this.fanOffset) {
					if ((float) Math.sqrt((x - centerRadius) * (x - centerRadius) + (y - centerRadius) * (y - centerRadius)) < centerRadius -  this.fanOffset) {
						// Throttle: from (300,300) a move to (370,300) sends nothing, while one to
						// (371,300) sends a color and becomes the new reference point.
						if (Math.abs(lastTouchX - x) > 70
								|| Math.abs(lastTouchY - y) > 70) {
							int pixel = fanBitmap.getPixel(x -  this.fanOffset, y -  this.fanOffset);
							int redCurrentPixel = Color.red(pixel);
							int greenCurrentPixel = Color.green(pixel);
							int blueCurrentPixel = Color.blue(pixel);
							if (redCurrentPixel > 0 || greenCurrentPixel > 0
									|| blueCurrentPixel > 0) {
								if (handler != null) {
									Message message = new Message();
									message.what = 1;
									message.arg1 = pixel;
									handler.sendMessage(message);
								}
							}

							lastTouchX = x;
							lastTouchY = y;

							thumbX = x;
							thumbY = y;
						} else {
							// The thumb still follows the finger on every accepted move, even when
							// no color is sent.
							thumbX = x;
							thumbY = y;
						}
						break;
					}
				}
				// Moves outside the circle leave the thumb where it was and skip the redraw.
				return true;
			default:
				return true;
		}
		// Reached only through the break of an accepted DOWN or MOVE.
		invalidateLater();
		return true;

	}

	@Override
	public void setBackgroundColor(int color) {
		// Overrides the View method without touching the real background; it only recolors the
		// disk drawn in onDraw.
		this.currentColor = color;
		this.invalidateLater();
	}

	/**
	 * Until a handler is set, touches move the thumb but send no messages.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;

	}
}
