/*
 * Shows a swipeable walkthrough of up to seven full-screen step images in a ViewFlipper and closes
 * itself when the user swipes past either end. onCreate loads each step drawable and adds a page
 * for every one that loaded, counting the pages in count. Touches that reach the activity go to a
 * GestureDetector, and its onFling callback moves index one page back or forward and shows that
 * child.
 */
package com.echo.smartlights;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ViewFlipper;

import com.echo.smartlights.view.MyImageView;

public class SplashActivity extends Activity implements
		GestureDetector.OnGestureListener {

	private ViewFlipper flipper;
	private GestureDetector gestureDetector;

	/**
	 * Seven pages inflated from the same step layout; each one shows its step image as the
	 * background of its imgView child.
	 */
	private View stepView1;
	private View stepView2;
	private View stepView3;
	private View stepView4;
	private View stepView5;
	private View stepView6;
	private View stepView7;
	private MyImageView stepImage1;
	private MyImageView stepImage2;
	private MyImageView stepImage3;
	private MyImageView stepImage4;
	private MyImageView stepImage5;
	private MyImageView stepImage6;
	private MyImageView stepImage7;
	/**
	 * Step images; a null one means loading stopped before it, and its page is left out.
	 */
	private Drawable step1Drawable;
	private Drawable step2Drawable;
	private Drawable step3Drawable;
	private Drawable step4Drawable;
	private Drawable step5Drawable;
	private Drawable step6Drawable;
	private Drawable step7Drawable;
	private SharedPreferences settings;
	private int flingThreshold = 50;
	/**
	 * Position of the displayed child in flipper; onFling keeps it between 0 and count - 1.
	 */
	private int index = 0;
	/**
	 * Number of pages actually added to flipper, which can be fewer than seven when a drawable
	 * failed to load; onFling uses it to find the last page.
	 */
	private int count = 0;

	private Interpolator decel = new DecelerateInterpolator();
	private Interpolator accel = new AccelerateInterpolator();
	private ObjectAnimator ra = null;
	private ObjectAnimator rb = null;

	/**
	 * Closes the walkthrough at once, without the user having to reach either end.
	 */
	public void OnCloseClicked(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		flipper = (ViewFlipper) findViewById(R.id.view_flipper);
		settings = getSharedPreferences("cookie", Activity.MODE_PRIVATE);
		gestureDetector = new GestureDetector(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each page is inflated separately because a view can belong to only one parent, so one
		// inflated step view cannot be added to the flipper twice.
		stepView1 = View.inflate(this, R.layout.step, null);
		stepView2 = View.inflate(this, R.layout.step, null);
		stepView3 = View.inflate(this, R.layout.step, null);
		stepView4 = View.inflate(this, R.layout.step, null);
		stepView5 = View.inflate(this, R.layout.step, null);
		stepView6 = View.inflate(this, R.layout.step, null);
		stepView7 = View.inflate(this, R.layout.step, null);
		try {
			try {
				step1Drawable = getResources().getDrawable(R.drawable.step1);
				step2Drawable = getResources().getDrawable(R.drawable.step2);
				step3Drawable = getResources().getDrawable(R.drawable.step3);
				step4Drawable = getResources().getDrawable(R.drawable.step4);
				step5Drawable = getResources().getDrawable(R.drawable.step5);
				step6Drawable = getResources().getDrawable(R.drawable.step6);
				step7Drawable = getResources().getDrawable(R.drawable.step7);
			} catch (OutOfMemoryError error) {
				System.gc();
				System.runFinalization();
			} catch (Exception ex) {

			}
		} finally {
		}

		// Pages are added in step order, so a flipper child position matches index and only steps
		// that loaded take a slot.
		if (null != step1Drawable) {
			stepImage1 = (MyImageView) stepView1.findViewById(R.id.imgView);
			stepImage1.setBackgroundDrawable(step1Drawable);
			count++;
			flipper.addView(stepView1);
		}
		if (null != step2Drawable) {
			stepImage2 = (MyImageView) stepView2.findViewById(R.id.imgView);
			stepImage2.setBackgroundDrawable(step2Drawable);
			count++;
			flipper.addView(stepView2);
		}
		if (null != step3Drawable) {
			stepImage3 = (MyImageView) stepView3.findViewById(R.id.imgView);
			stepImage3.setBackgroundDrawable(step3Drawable);
			count++;
			flipper.addView(stepView3);
		}
		if (null != step4Drawable) {
			stepImage4 = (MyImageView) stepView4.findViewById(R.id.imgView);
			stepImage4.setBackgroundDrawable(step4Drawable);
			count++;
			flipper.addView(stepView4);
		}
		if (null != step5Drawable) {
			stepImage5 = (MyImageView) stepView5.findViewById(R.id.imgView);
			stepImage5.setBackgroundDrawable(step5Drawable);
			count++;
			flipper.addView(stepView5);
		}
		if (null != step6Drawable) {
			stepImage6 = (MyImageView) stepView6.findViewById(R.id.imgView);
			stepImage6.setBackgroundDrawable(step6Drawable);
			count++;
			flipper.addView(stepView6);
		}
		if (null != step7Drawable) {
			stepImage7 = (MyImageView) stepView7.findViewById(R.id.imgView);
			stepImage7.setBackgroundDrawable(step7Drawable);
			count++;
			flipper.addView(stepView7);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Forwards every touch that reaches the activity to gestureDetector, which calls back into
	 * onFling and the other listener methods below because it was built with this activity as its
	 * listener.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		return gestureDetector.onTouchEvent(me);
	}

	/**
	 * Returns true when the gesture was handled as a page turn or an exit, and false for short or
	 * incomplete gestures.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Without both points no travel can be measured, so the gesture is ignored.
		if (e1 == null || e2 == null)
			return false;
		// Only horizontal travel over flingThreshold pixels counts. For example, down at x 100 and
		// up at x 200 gives a difference of -100, which passes the limit of 50.
		if (Math.abs(e1.getX() - e2.getX()) > flingThreshold) {
			// A negative difference means the finger moved rightward, which goes back one page;
			// down at x 300 and up at x 100 gives 200 instead and takes the else branch to the
			// next page.
			if (e1.getX() - e2.getX() < 0) {
				if (index > 0) {
					index--;
					// The in and out animations are set before setDisplayedChild so that this
					// change uses the rightward slide.
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.right_out));
					flipper.setDisplayedChild(index);
				} else {
					// 第一页向前滑动，直接退出
					finish();
				}
			} else {
				// Moves forward while a later page exists; with count 7, index 6 is the last page.
				if (index < count - 1) {
					index++;
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.left_out));
					flipper.setDisplayedChild(index);
				} else {
					// 最后一页向后滑动，直接退出
					finish();
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The remaining listener callbacks do nothing, so only flings change the page.
	 */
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
}
