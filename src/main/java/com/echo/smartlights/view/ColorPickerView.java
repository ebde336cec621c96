/*
 * Shows a color wheel bitmap and reports colors picked from it by touch. Setup waits for the first
 * layout with a nonzero width, which loads and sizes the bitmaps; until then onDraw paints
 * nothing. Touch handling reads the wheel bitmap's pixel under the finger and sends it as a
 * Message to the Handler given to setHandler: what 1 while dragging, what 2 on release. The last
 * touch point lives in touchX and touchY, and onDraw draws the pressed-button image there, with
 * redraws scheduled through postRefresh.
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

public class ColorPickerView extends View {

	private static final String LOG_TAG= ColorPickerView.class
			.getSimpleName();
	/**
	 * Static, so every instance shares these lists; getFirstBitmap and getFirstItem read the heads
	 * of the first two.
	 */
	private static LinkedList<Bitmap> cachedBitmaps = new LinkedList<Bitmap>();
	private static LinkedList<String> cachedNames = new LinkedList<String>();
	private static LinkedList<Integer> cachedIds = new LinkedList<Integer>();
	private Resources resources;
	private Paint circlePaint;
	private Rect fullRect;
	private Rect centerRect;
	private Rect topCenterRect;
	private Rect rightTopRect;
	private Rect rightBottomRect;
	private Rect bottomCenterRect;
	private Rect leftBottomRect;
	private Rect leftTopRect;
	private Paint fillPaint;
	private int [] gradientColors;
	private Bitmap fanBitmap;
	private Bitmap buttonBitmap;
	private Bitmap buttonPressedBitmap;
	private Bitmap saturationBitmap;
	private Bitmap saturationPressedBitmap;
	private Paint bitmapPaint;
	private PointF buttonPoint;
	private PointF saturationPoint;
	private float buttonHalfWidth;
	private float saturationHalfHeight;
	private float saturationQuarterWidth;
	private int sliderHalfWidth ;
	/**
	 * Static, so all instances share them and each initLayout call overwrites them with that
	 * view's size.
	 */
	private static int screenWidth = -1;
	private static int screenHeight = -1;
	private static int defaultRadius = 16;
	
	enum PaddlingAction {
		no, up, down,click
	}

	private final int pointerSize = 24;
	private boolean hasMoved = false;
	private boolean isPressed = false;
	private boolean isScrolling = false;
	private boolean isAnimating = false;
	private int lastDistance = Integer.MAX_VALUE;
	private float targetAngle = 0;
	private float currentAngle = 0;
	private Matrix drawMatrix = new Matrix();
	private Handler handler;
	private int selectedIndex = -1;
	private int lastIndex = -1;
	private int touchX = -1;
	private int touchY = -1;
	private boolean isInitialized = false;
	private boolean isEnabled = true;
	private int centerRadius = 0;
	public static int paintMode=1;
	private PaddlingAction paddlingAction = PaddlingAction.no;
	Context context;
	private Bitmap extraBitmap1 = null;
	private Bitmap extraBitmap2 = null;
	private Bitmap extraBitmap3 = null;
	private Bitmap extraBitmap4 = null;
	private Bitmap extraBitmap5 = null;
	private Bitmap extraBitmap6 = null;
	// default colors array
	int[] colors = new int[] { Color.BLUE, Color.GREEN, Color.CYAN, Color.RED,
			Color.MAGENTA, Color.DKGRAY };

	/**
	 * Reposts itself on animationHandler each time it runs, so a single post starts a redraw every
	 * 200 ms.
	 */
	Runnable invalidateRunnable = new Runnable() {
		public void run() {
			ColorPickerView.this.invalidate();
			animationHandler.postDelayed(invalidateRunnable,
					200);
		}
	};

	Runnable rotateRunnable = new Runnable() {

		@Override
		public void run() {
			animateRotation();
		}
	};

	/**
	 * Moves currentAngle toward targetAngle by 5 degrees per step while they differ, reposting
	 * itself every 100 ms and scheduling a redraw each step. For up, a target above the current
	 * angle is first lowered by 180, and for down a target below is raised by 180. Example:
	 * current 0 and target 20 step through 5, 10, 15 and 20, then stop.
	 */
	private void animateRotation() {
		if (paddlingAction == PaddlingAction.up && currentAngle < targetAngle)
			targetAngle -= 180;
		else if (paddlingAction == PaddlingAction.down
				&& currentAngle > targetAngle)
			targetAngle += 180;
		if (currentAngle < targetAngle) {
			currentAngle += 5;
			animationHandler.postDelayed(rotateRunnable,
					100);
			postRefresh();
		}
		if (currentAngle > targetAngle) {
			currentAngle -= 5;
			animationHandler.postDelayed(rotateRunnable,
					100);
			postRefresh();
		}

	}

	/**
	 * The default Handler constructor binds to the Looper of the thread that builds the view, so
	 * runnables posted here run on that thread.
	 */
	private Handler animationHandler = new Handler();
	private Handler refreshHandler = new Handler();

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Runs once, from onLayout. centerRadius is half the height, and the touch test's circle is
	 * centered at (centerRadius, centerRadius), which is the view's center only when the view is
	 * square; a 600x600 view gives centerRadius 300.
	 */
	private void initLayout() {
		isInitialized = true;
		screenWidth = getWidth();
		screenHeight = getHeight();
		Log.i(LOG_TAG, "screenWidth=" + screenWidth + "  screenHeight="+screenHeight);
		centerRadius = screenHeight / 2;
		fullRect = new Rect(0, 0, screenWidth, screenHeight);
		centerRect = new Rect(screenWidth / 3, screenHeight / 3, screenWidth * 2/ 3,screenHeight * 2 / 3);
		topCenterRect = new Rect(screenWidth / 3, 0, screenWidth * 2 / 3,screenHeight / 3);
		rightTopRect = new Rect(screenWidth * 2 / 3, screenHeight / 6,screenWidth, screenHeight / 2);
		rightBottomRect = new Rect(screenWidth * 2 / 3, screenHeight / 2, screenWidth, screenHeight * 5 / 6);
		bottomCenterRect = new Rect(screenWidth / 3, screenHeight * 2 / 3,screenWidth * 2 / 3, screenHeight);
		leftBottomRect = new Rect(0, screenHeight / 2, screenWidth / 3,screenHeight * 5 / 6);
		leftTopRect = new Rect(0, screenHeight / 6, screenWidth / 3,screenHeight / 2);
		resources = context.getResources();
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fanBitmap=BitmapFactory.decodeResource(resources, R.drawable.light_control_color);
		// scaleBitmap keeps the decoded bitmap as is when the view is at least as wide as it, and
		// otherwise stretches it to exactly the view's width and height. Touch bounds are checked
		// against this bitmap, not the view.
		fanBitmap = BitmapScaler.scaleBitmap(fanBitmap, screenWidth, screenHeight, false);
		
		Log.d("jdoe", "fanshapedBitmap width:"+fanBitmap.getWidth());
		Log.d("jdoe", "fanshapedBitmap height:"+fanBitmap.getHeight());
		fillPaint=new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1);
		gradientColors=new int[3];
		gradientColors[0]=Color.WHITE;
		gradientColors[2]=Color.BLACK;
		bitmapPaint=new Paint();
		buttonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__button);
		buttonPressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__button_press);
		buttonHalfWidth=buttonPressedBitmap.getWidth()/2;
		buttonPoint = new PointF(24, 24);
		// Starts the marker at (centerRadius, centerRadius) so it shows before any touch.
		touchX = touchY = centerRadius;
	
		saturationBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__saturation);
		saturationPressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__saturation_press);
		saturationPoint =  new PointF(24, 24);
		saturationHalfHeight=saturationPressedBitmap.getHeight()/2;
		saturationQuarterWidth=saturationBitmap.getWidth()/4;
		sliderHalfWidth = saturationBitmap.getWidth()/2;
	}
	
	/**
	 * Posts the invalidate to refreshHandler, so the redraw is requested after the current work on
	 * that thread ends.
	 */
	private void postRefresh() {
		this.refreshHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i(LOG_TAG, "refreshView");
				ColorPickerView.this.invalidate();
			}
		});
	}

	/**
	 * LinkedList.getFirst throws NoSuchElementException while the shared list is empty.
	 */
	public Bitmap getFirstBitmap() {
		return cachedBitmaps.getFirst();
	}

	public String getFirstItem() {
		return cachedNames.getFirst();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);

		if (isInitialized) {
			canvas.drawBitmap(fanBitmap, drawMatrix, null);
			
			// The marker is shifted up and left by half the button's width; a coordinate of 0 or
			// below hides it.
			if(touchX>0&&touchY>0){
			canvas.drawBitmap(buttonPressedBitmap, touchX - buttonHalfWidth, touchY - buttonHalfWidth, bitmapPaint);

			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Waiting for getWidth() > 0 defers setup until the view has a real size; later layouts,
		// even with a new size, keep the first bitmaps and rectangles.
		if(!isInitialized && getWidth() > 0){
			initLayout();
		}
		Log.d("jdoe", "onLayout this.getWidth():"+getWidth());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		switch(action){
		// Down always stores the touch point but asks for a redraw only inside the circle. With
		// centerRadius 300, (100,100) is about 283 from (300,300) and redraws; (50,50) is about
		// 354 away and does not.
		case MotionEvent.ACTION_DOWN:
			touchX = x;
			touchY = y;
			Log.d("jdoe", "down");
			
			if((float) Math.sqrt((touchX-centerRadius)*(touchX-centerRadius)+(touchY-centerRadius)*(touchY-centerRadius))<centerRadius){
				Log.d("jdoe", "refresh");
			
				postRefresh();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves at or past the top or left edge, or outside the wheel bitmap, are consumed
			// without changes; the bitmap check also keeps getPixel in range.
			if(x<=0||y<=0){
				return true;
			}
			if(x>=fanBitmap.getWidth()||y>=fanBitmap.getHeight()){
				return true;
			}
			// Sampling waits until the finger is more than 70 px from the stored point on either
			// axis, and the stored point moves only then, so small moves add up. From (100,100),
			// (150,160) does nothing while (100,171) samples.
			if(Math.abs(touchX-x)>70||Math.abs(touchY-y)>70){
				Log.d("jdoe", "move:"+x+","+y+" index:"+selectedIndex);
				int pixel=fanBitmap.getPixel(x, y);
				int red = Color.red(pixel);
				int green = Color.green(pixel);
				int blue = Color.blue(pixel);
				// A pixel whose red, green and blue are all 0 sends nothing; alpha is not checked,
				// so fully transparent black is skipped too. arg1 carries the packed ARGB color.
				if(red>0||green>0||blue>0){
					if(handler!=null){
						Message message = new Message();
						message.what = 1;
						message.arg1 = pixel;
						handler.sendMessage(message);
					}
					
				}
				touchX = x;
				touchY = y;
				
				if((float) Math.sqrt((touchX-centerRadius)*(touchX-centerRadius)+(touchY-centerRadius)*(touchY-centerRadius))<centerRadius){
					Log.d("jdoe", "refresh");
				
					postRefresh();
				}
				
			}
			break;
		// Release samples without the 70 px rule and does not move the marker; paddlingAction
		// becomes click whenever both coordinates are positive, even outside the bitmap.
		case MotionEvent.ACTION_UP:
			if(x<=0||y<=0){
				return true;
			}
			paddlingAction = PaddlingAction.click;
			if(x>=fanBitmap.getWidth()||y>=fanBitmap.getHeight()){
				return true;
			}
			int pixel=fanBitmap.getPixel(x, y);
			int red = Color.red(pixel);
			int green = Color.green(pixel);
			int blue = Color.blue(pixel);
			Log.d("jdoe", "up:"+x+","+y+" index:"+selectedIndex);
			if(red>0||green>0||blue>0){
				if(handler!=null){
					Message message = new Message();
					message.what = 2;
					message.arg1 = pixel;
					handler.sendMessage(message);
				}
				
			}
			break;
			}
		// Every event counts as handled, so this view keeps receiving the rest of the gesture.
		return true;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
