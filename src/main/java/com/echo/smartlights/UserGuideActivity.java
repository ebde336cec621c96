/*
 * Shows four guide images in a ViewFlipper that the user pages through by flinging, with pinch
 * zoom and drag on the current page. All four image views use one Matrix. Its fit scale,
 * baseScaleX and baseScaleY, is recomputed from the flipper size when the window is attached, when
 * views are created and after each page turn, and each recomputation resets zoom on all pages.
 * Each image's touch listener updates that matrix for drag and pinch, then passes the same event
 * to gestureDetector. Its onFling turns the page and wraps around at both ends, but only while no
 * pinch is active and the page is not zoomed in.
 */
package com.echo.smartlights;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.echo.smartlights.view.MyImageView;

public class UserGuideActivity extends Activity implements
		GestureDetector.OnGestureListener {

	private ViewFlipper flipper;
	private GestureDetector gestureDetector;
	private SharedPreferences settings;
	private Bitmap guideBitmap1;
	private Bitmap guideBitmap2;
	private Bitmap guideBitmap3;
	private Bitmap guideBitmap4;
	private MyImageView imageView1;
	private MyImageView imageView2;
	private MyImageView imageView3;
	private MyImageView imageView4;
	/**
	 * Touch state kept by onTouchListener: 0 for no gesture, 1 for a one-finger drag, 2 for a
	 * pinch; onFling refuses to turn pages while it is 2.
	 */
	private int mode = 0;
	/**
	 * Transform shared by every image view; onTouchListener edits it, and the fitting code resets
	 * it to the base scale.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Copy of matrix taken when a gesture starts, so each move rebuilds the transform from this
	 * snapshot instead of stacking per-event changes.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * Point where the first finger went down; drag offsets are measured from it.
	 */
	private PointF startPoint = new PointF();
	/**
	 * Centre between the two fingers when the pinch began, used as the fixed point of scaling.
	 */
	private PointF midPoint = new PointF();
	/**
	 * Scale that stretches the first guide bitmap to fill the available width; X and Y are
	 * computed separately, so the aspect ratio is not kept, and this is also the lowest zoom
	 * allowed.
	 */
	private float baseScaleX;
	private float baseScaleY;
	/**
	 * Zoom currently in matrix; a value above the base marks the page as zoomed in, which enables
	 * dragging and blocks flings.
	 */
	private float currentScaleX;
	private float currentScaleY;
	/** Zoom level when the pinch started, which the pinch's scale multiplies. */
	private float savedScaleX;
	private float savedScaleY;
	/**
	 * Finger spacing at the start of a pinch; the pinch scale is the current spacing divided by
	 * it.
	 */
	private float oldDist;
	/**
	 * Minimum horizontal travel in pixels for a fling to turn the page.
	 */
	private int flingThreshold = 300;
	private int index = 0;
	/**
	 * Number of pages added; it reaches 4 only when all four bitmaps decoded and their views were
	 * built.
	 */
	private int count = 0;

	private Interpolator decel = new DecelerateInterpolator();
	private Interpolator accel = new AccelerateInterpolator();
	private ObjectAnimator ra = null;
	private ObjectAnimator rb = null;

	public void OnBackClicked(View view) {
		finish();
	}

	public void OnCloseClicked(View view) {
		finish();
	}

	/**
	 * Refits the matrix to the flipper's real size once layout has given it a width, replacing the
	 * display-size fit from onCreate; a flipper 1080 pixels wide and a bitmap 540 wide give
	 * baseScaleX 2.0, and guideBitmap1 sets the fit for every page.
	 */
	@Override
	public void onAttachedToWindow() {
		if (null != flipper && flipper.getWidth() > 0) {
			Log.d("agui", "onAttachedToWindow:" + flipper.getWidth());
			baseScaleX = (float) flipper.getWidth() / guideBitmap1.getWidth();
			baseScaleY = (float) flipper.getHeight() / guideBitmap1.getHeight();
			currentScaleX = baseScaleX;
			currentScaleY = baseScaleY;
			matrix.setScale(baseScaleX, baseScaleY);
			imageView1.setImageMatrix(matrix);
			imageView2.setImageMatrix(matrix);
			imageView3.setImageMatrix(matrix);
			imageView4.setImageMatrix(matrix);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		flipper = (ViewFlipper) findViewById(R.id.view_flipper);
		settings = getSharedPreferences("cookie", Activity.MODE_PRIVATE);
		gestureDetector = new GestureDetector(this);

		// The first fit uses the whole display size because the flipper has not been measured yet.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		try {
			try {
				guideBitmap1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.guide1);
				guideBitmap2 = BitmapFactory.decodeResource(getResources(),
						R.drawable.guide2);
				guideBitmap3 = BitmapFactory.decodeResource(getResources(),
						R.drawable.guide3);
				guideBitmap4 = BitmapFactory.decodeResource(getResources(),
						R.drawable.guide4);
				// BitmapFactory returns null for an image it cannot decode, so getWidth then
				// throws and the Exception branch closes the activity.
				baseScaleX = (float) dm.widthPixels / guideBitmap1.getWidth();
				baseScaleY = (float) dm.heightPixels / guideBitmap1.getHeight();
				currentScaleX = baseScaleX;
				currentScaleY = baseScaleY;
				matrix.setScale(baseScaleX, baseScaleY);

				// MATRIX scale type lets the shared matrix alone decide size and position, and
				// count rises with each page added so it tracks the flipper's child count.
				imageView1 = new MyImageView(this);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setImageBitmap(guideBitmap1);
				imageView1.setImageMatrix(matrix);
				count++;
				flipper.addView(imageView1);
				// The touch listener gives each page drag and pinch handling and, through it,
				// fling detection.
				imageView1.setOnTouchListener(onTouchListener);

				imageView2 = new MyImageView(this);
				imageView2.setScaleType(ImageView.ScaleType.MATRIX);
				imageView2.setImageBitmap(guideBitmap2);
				imageView2.setImageMatrix(matrix);
				count++;
				flipper.addView(imageView2);
				imageView2.setOnTouchListener(onTouchListener);

				imageView3 = new MyImageView(this);
				imageView3.setScaleType(ImageView.ScaleType.MATRIX);
				imageView3.setImageBitmap(guideBitmap3);
				imageView3.setImageMatrix(matrix);
				count++;
				flipper.addView(imageView3);
				imageView3.setOnTouchListener(onTouchListener);

				imageView4 = new MyImageView(this);
				imageView4.setScaleType(ImageView.ScaleType.MATRIX);
				imageView4.setImageBitmap(guideBitmap4);
				imageView4.setImageMatrix(matrix);
				count++;
				flipper.addView(imageView4);
				imageView4.setOnTouchListener(onTouchListener);

			} catch (OutOfMemoryError error) {
				System.gc();
				System.runFinalization();
				// Without its pages the guide cannot be shown, so it closes.
				finish();
			} catch (Exception ex) {
				finish();
			}
		} finally {
		}
	}

	/**
	 * Runs for views created during inflation; once the flipper has a width it applies the same
	 * refit as onAttachedToWindow, so whichever callback first sees a laid-out flipper fits the
	 * pages.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if (null != flipper && flipper.getWidth() > 0) {
			Log.d("agui", "onCreateView:" + flipper.getWidth());
			baseScaleX = (float) flipper.getWidth() / guideBitmap1.getWidth();
			baseScaleY = (float) flipper.getHeight() / guideBitmap1.getHeight();
			currentScaleX = baseScaleX;
			currentScaleY = baseScaleY;
			matrix.setScale(baseScaleX, baseScaleY);
			imageView1.setImageMatrix(matrix);
			imageView2.setImageMatrix(matrix);
			imageView3.setImageMatrix(matrix);
			imageView4.setImageMatrix(matrix);
		}
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Touches outside the image views reach the activity here and go straight to gestureDetector.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Turns the page with wrap-around, then refits every page to the base scale so the new page
	 * starts unzoomed.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("agui", "mode:" + mode);
		// No page turn happens during a pinch or while zoomed in, so a quick drag across an
		// enlarged image only pans it.
		if (e1 == null || e2 == null || mode == 2 || currentScaleX > baseScaleX
				|| currentScaleY > baseScaleY) {
			return false;
		}
		if (Math.abs(e1.getX() - e2.getX()) > flingThreshold) {
			if (e1.getX() - e2.getX() < 0) {
				// 第一页继续向前时回到最后一页
				if (index <= 0) {
					// Setting index to count lets the decrement below land on the last page; with
					// count 4 it becomes 3.
					index = count;
				}
				index--;
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.right_out));
				flipper.setDisplayedChild(index);
				Log.d("agui", "flip:" + flipper.getWidth());
				// Before layout the flipper has no width to fit to, so the page changes but the
				// current matrix is kept.
				if (flipper.getWidth() <= 0) {
					return true;
				}
				baseScaleX = (float) flipper.getWidth() / guideBitmap1.getWidth();
				baseScaleY = (float) flipper.getHeight()
						/ guideBitmap1.getHeight();
				currentScaleX = baseScaleX;
				currentScaleY = baseScaleY;
				matrix.setScale(baseScaleX, baseScaleY);
			} else {
				// From the last page a forward fling wraps to the first; with count 4, index 3
				// goes to 0.
				if (index < count - 1) {
					index++;
				} else {
					index = 0;
				}
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.left_out));
				flipper.setDisplayedChild(index);
				Log.d("agui", "flip:" + flipper.getWidth());
				if (flipper.getWidth() <= 0) {
					return true;
				}
				baseScaleX = (float) flipper.getWidth() / guideBitmap1.getWidth();
				baseScaleY = (float) flipper.getHeight()
						/ guideBitmap1.getHeight();
				matrix.setScale(baseScaleX, baseScaleY);
				currentScaleX = baseScaleX;
				currentScaleY = baseScaleY;
			}
			// The reset matrix goes to every page, not only the one shown, so every page shows the
			// base fit after a turn.
			imageView1.setImageMatrix(matrix);
			imageView2.setImageMatrix(matrix);
			imageView3.setImageMatrix(matrix);
			imageView4.setImageMatrix(matrix);

			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Per-image touch handler that updates matrix for drag and pinch, applies it to the touched
	 * view and returns true, which keeps the rest of the gesture coming to this view.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			// Masking drops the pointer index bits, so a second or later finger going down or up
			// matches the pointer cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				//单点按下
				savedMatrix.set(matrix);
				Log.d("agui", "ACTION_DOWN:matrix=" + matrix);
				startPoint.set(event.getX(), event.getY());
				mode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: //多点按下
				// A pinch starts only when the fingers are more than 10 pixels apart, which keeps
				// the later division by oldDist away from near-zero values; otherwise mode stays
				// as it was.
				oldDist = spacing(event);
				if (oldDist > 10f) {
					Log.d("agui", "ACTION_POINTER_DOWN:matrix=" + matrix);
					savedMatrix.set(matrix);
					savedScaleX = currentScaleX;
					savedScaleY = currentScaleY;
					midPoint(midPoint, event);
					mode = 2;
				}
				break;
			case MotionEvent.ACTION_UP: //单点抬起
			// Lifting any finger ends the gesture, so after a pinch the remaining finger does not
			// drag until all fingers are lifted and one is put down again.
			case MotionEvent.ACTION_POINTER_UP: //多点抬起
				Log.d("agui", "ACTION_UP");
				mode = 0;
				break;
			case MotionEvent.ACTION_MOVE: //拖动或者缩放
				if (mode == 1) { //单点拖动
					// Dragging applies only when zoomed above the fit; at base scale the image
					// stays put and horizontal swipes are left for paging.
					if (currentScaleX > baseScaleX
							|| currentScaleY > baseScaleY) {
						// Rebuilding from savedMatrix plus the total offset since the down event,
						// rather than adding each move's delta, keeps the drag exact however many
						// move events arrive.
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - startPoint.x,
								event.getY() - startPoint.y);
						Log.d("agui", "MOVE DRAG:matrix=" + matrix);
					}
				} else if (mode == 2) { //多点缩放
					float distance = spacing(event);
					// Moves with the fingers 10 pixels apart or closer are ignored.
					if (distance > 10f) {
						matrix.set(savedMatrix);
						// Fingers that start 200 apart and are now 300 apart give scale 1.5; with
						// savedScaleX 2.0 the zoom becomes 3.0.
						float scale = distance / oldDist;
						Log.d("agui", "MOVE:ZOOM matrix=" + matrix + " scale="
								+ scale);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						currentScaleX = savedScaleX * scale;
						currentScaleY = savedScaleY * scale;
						// Pinching in below the fit snaps back to the base scale and drops any
						// pan; scale 0.5 from a saved 2.0 gives 1.0, which is under a base of 2.0.
						if (currentScaleX < baseScaleX
								|| currentScaleY < baseScaleY) {
							currentScaleX = baseScaleX;
							currentScaleY = baseScaleY;
							matrix.setScale(baseScaleX, baseScaleY);
						}
					}
				}
				break;
			}
			// Only the touched view gets the matrix here; the other pages get it when a fling or
			// refit sets it on them.
			view.setImageMatrix(matrix);
			// Passing the event on lets gestureDetector see flings even though this listener
			// consumes the touch.
			gestureDetector.onTouchEvent(event);

			return true;
		}

		// Straight-line distance between the first two pointers, so the event needs at least two;
		// offsets of 30 and 40 give 50.
		private float spacing(MotionEvent event) {//两个手指之间的距离
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		// Writes the average of the first two pointers into point; fingers at (100, 200) and (300,
		// 400) give (200, 300).
		private void midPoint(PointF point, MotionEvent event) { //两个手指的中点
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}

	};
}
