package com.echo.smartlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The FAQ, user guide and step pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/** A swipe of dx pixels: negative moves to the next page. */
	static boolean swipe(android.view.GestureDetector.OnGestureListener screen, float dx) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500 + dx, 500, 0);
		return screen.onFling(down, up, dx * 10, 0);
	}

	@Test
	public void faqLoadsThePageAndBackGoesThroughItsHistory() {
		FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals("https://www.vendor.example/smartlights/faq", shadowOf(web).getLastLoadedUrl());
		web.loadUrl("https://www.vendor.example/smartlights/faq/2");
		shadowOf(web).pushEntryToHistory("https://www.vendor.example/smartlights/faq");
		shadowOf(web).pushEntryToHistory("https://www.vendor.example/smartlights/faq/2");
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void userGuideHasFourPagesAndWrapsAtBothEnds() {
		UserGuideActivity activity = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
		assertEquals(4, flipper.getChildCount());
		assertTrue(swipe(activity, 400));
		assertEquals(3, flipper.getDisplayedChild());
		assertTrue(swipe(activity, -400));
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(swipe(activity, -100));
	}

	@Test
	public void stepPagesCloseOnSwipesPastEitherEnd() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
		assertEquals(7, flipper.getChildCount());
		for (int i = 1; i < 7; i++) {
			swipe(activity, -100);
		}
		assertEquals(6, flipper.getDisplayedChild());
		assertFalse(activity.isFinishing());
		swipe(activity, -100);
		assertTrue(activity.isFinishing());

		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		swipe(second, 100);
		assertTrue(second.isFinishing());
	}
}
