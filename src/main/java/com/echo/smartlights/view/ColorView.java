/*
 * Paints its whole area with a diagonal two-color gradient and lets callers read and change the
 * second color. The colors live in gradientColors, created in the constructor, so setColor and
 * getColor work before layout. Sizes and paints are set up on the first layout with a nonzero
 * width, and onDraw paints nothing before that. setColor stores the new end color and schedules a
 * redraw through postRefresh, which posts invalidate to refreshHandler.
 */
package com.echo.smartlights.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.echo.smartlights.R;

import java.util.LinkedList;

public class ColorView extends View {

	private static final String LOG_TAG= ColorView.class
			.getSimpleName();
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
	 * This view's own size. initLayout sets them.
	 */
	private int screenWidth = -1;
	private int screenHeight = -1;
	private static int ringPadding = 16;
	
	enum PaddlingAction {
		no, up, down,click
	}
	
	private int [] gradientColors;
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
	private int cellSize = 0;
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
			ColorView.this.invalidate();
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
	 * Steps currentAngle 5 degrees toward targetAngle every 100 ms while they differ, scheduling a
	 * redraw each step. For up, a higher target is first lowered by 180; for down, a lower target
	 * is raised by 180. Example: current 10 and target 0 step through 5 and 0.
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

	/**
	 * The first color is the fixed start at the top-left corner; the second is the end at the
	 * bottom-right and is the one setColor replaces. Until setColor runs, getColor returns
	 * rgb(255, 236, 139).
	 */
	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gradientColors=new int[2];
		gradientColors[0]=Color.rgb(191, 239, 255);
		gradientColors[1]=Color.rgb(255, 236, 139);
	}

	/**
	 * Runs once, from onLayout, and fixes the screenWidth and screenHeight that onDraw uses for
	 * the gradient. cellSize is one seventh of the height, so 350 px gives 50.
	 */
	private void initLayout() {
		isInitialized = true;
		screenWidth = getWidth();
		screenHeight = getHeight();
		Log.i(LOG_TAG, "screenWidth=" + screenWidth + "  screenHeight="+screenHeight);
		cellSize = screenHeight / 7;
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
		fillPaint=new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1);
		bitmapPaint=new Paint();
		buttonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__button);
		buttonPressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__button_press);
		buttonHalfWidth=buttonBitmap.getWidth()/2;
		buttonPoint = new PointF(24, 24);
	
		saturationBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__saturation);
		saturationPressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__saturation_press);
		saturationPoint =  new PointF(24, 24);
		saturationHalfHeight=saturationBitmap.getHeight()/2;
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
				ColorView.this.invalidate();
			}
		});
	}
	/**
	 * Returns the end color, which is the last value passed to setColor.
	 */
	public int getColor() {
		return gradientColors[1];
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
	@SuppressLint("DrawAllocation") 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);

		// A new shader is built on each draw so it picks up the current colors; the lint
		// annotation covers that allocation. The gradient runs from (0,0) to (screenWidth,
		// screenHeight), the rectangle's own corners, so every pixel falls between the two ends
		// and MIRROR tiling never shows. Example: in a 400x200 view, corner (400,0) projects to
		// 160000/200000, 80% of the way to the end color.
		if (isInitialized) {
			LinearGradient shader = new LinearGradient(0, 0,
			screenWidth , screenHeight ,
			gradientColors,
			null,
			Shader.TileMode.MIRROR);
			fillPaint.setShader(shader);
			canvas.drawRect(new Rect(0,0,screenWidth,screenHeight), fillPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Waiting for getWidth() > 0 defers setup until the view has a real size; later layouts,
		// even with a new size, keep the first sizes.
		if(!isInitialized && getWidth() > 0){
			initLayout();
		}
		Log.d("jdoe", "onLayout this.getWidth():"+getWidth());
	}


	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Only the end color changes, and the repaint is posted, so the view shows the new color after
	 * this method returns.
	 */
	public void setColor(int color) {
		gradientColors[1]=color;
		postRefresh();
	}
	
}
