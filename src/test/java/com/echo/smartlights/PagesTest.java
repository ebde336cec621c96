/*
 * Exercises three screens: the FAQ's WebView and back key, the user guide's four flipping pages
 * with pinch zoom, and the seven step pages that close when swiped past either end. swipe hands a
 * fling straight to the screen's gesture listener, so the result does not depend on touch
 * dispatch. pinch builds one- or two-finger events and dispatches them to a page. scale reads the
 * guide screen's private base scales by reflection, and assertFitsThePage compares them with the
 * image matrix.
 */
package com.echo.smartlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** The FAQ, user guide and step pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/** A swipe of dx pixels: negative moves to the next page. */
	static boolean swipe(android.view.GestureDetector.OnGestureListener screen, float dx) {
		// The up event comes 100 ms after the down and the velocity is ten times the distance, so
		// a swipe of -400 px flings at -4000 px/s.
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
		// A link on the page is opened by the screen's own WebView, which builds the history.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.vendor.example/smartlights/faq/2"));
		// The client's false answer above means links open in this WebView itself. The test loads
		// one directly, and since the shadow keeps no history from loadUrl, both pages are pushed
		// so back has somewhere to go.
		web.loadUrl("https://www.vendor.example/smartlights/faq/2");
		shadowOf(web).pushEntryToHistory("https://www.vendor.example/smartlights/faq");
		shadowOf(web).pushEntryToHistory("https://www.vendor.example/smartlights/faq/2");
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// With history to go back to, back moves one page back instead of closing the screen.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void userGuideHasFourPagesAndWrapsAtBothEnds() {
		UserGuideActivity activity = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
		assertEquals(4, flipper.getChildCount());
		ImageView page = (ImageView) flipper.getChildAt(0);
		assertFitsThePage(activity, page);
		pinch(page, MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer index in the upper bits says the second finger, index 1, is the one going
		// down.
		pinch(page, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
		// The fingers were 100 px apart and are now 200 px apart, so the page zooms to about twice
		// its base scale.
		pinch(page, MotionEvent.ACTION_MOVE, 50, 250);
		assertTrue(page.getImageMatrix().mapRadius(1) > 1.5f * scale(activity, "baseScaleX"));
		pinch(page, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 250);
		pinch(page, MotionEvent.ACTION_UP, 50, 50);
		// A second pinch in by a tenth goes on from the first one's zoom: 1.8 times, not snapped back.
		pinch(page, MotionEvent.ACTION_DOWN, 100, 100);
		pinch(page, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
		// 90 px apart against the 100 px start is 0.9, taking the 2x zoom to 1.8x; a fresh pinch
		// from the base would give only 0.9x.
		pinch(page, MotionEvent.ACTION_MOVE, 105, 195);
		assertTrue(page.getImageMatrix().mapRadius(1) > 1.5f * scale(activity, "baseScaleX"));
		// 50 px against 100 px is 0.5, so 2x becomes 1x and the page fits again.
		pinch(page, MotionEvent.ACTION_MOVE, 125, 175);
		pinch(page, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 125, 175);
		pinch(page, MotionEvent.ACTION_UP, 125, 125);
		assertFitsThePage(activity, page);

		// From the first page a swipe right wraps to the last page, index 3, and a swipe left from
		// there wraps back to index 0.
		assertTrue(swipe(activity, 400));
		assertEquals(3, flipper.getDisplayedChild());
		assertTrue(swipe(activity, -400));
		assertEquals(0, flipper.getDisplayedChild());
		// A 100 px swipe is not taken as a page turn here, though the step pages below accept it.
		assertFalse(swipe(activity, -100));
	}

	/** A touch with two fingers at (x0, 300) and (x1, 300); one finger for ACTION_DOWN and ACTION_UP. */
	private static void pinch(View view, int action, float x0, float x1) {
		// ACTION_DOWN and ACTION_UP carry one pointer; the pointer down, move and pointer up
		// events carry both.
		int fingers = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = 300;
		}
		long t = SystemClock.uptimeMillis();
		// Pointer ids match their indexes; x and y precision are 1, and there is no meta or button
		// state.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static float scale(UserGuideActivity activity, String name) {
		try {
			Field field = UserGuideActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.getFloat(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The page's image is scaled by the page's base X and Y scales, so it fills its area. */
	private static void assertFitsThePage(UserGuideActivity activity, ImageView page) {
		float[] values = new float[9];
		page.getImageMatrix().getValues(values);
		// Checked to within 0.001 because the matrix holds floats.
		assertEquals(scale(activity, "baseScaleX"), values[Matrix.MSCALE_X], 0.001f);
		assertEquals(scale(activity, "baseScaleY"), values[Matrix.MSCALE_Y], 0.001f);
	}

	@Test
	public void stepPagesCloseOnSwipesPastEitherEnd() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
		assertEquals(7, flipper.getChildCount());
		for (int i = 1; i < 7; i++) {
			// Six swipes left go from page 0 to page 6, the last one.
			swipe(activity, -100);
		}
		assertEquals(6, flipper.getDisplayedChild());
		assertFalse(activity.isFinishing());
		// One more swipe past the last page closes the screen.
		swipe(activity, -100);
		assertTrue(activity.isFinishing());

		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A swipe right on the first page closes it too.
		swipe(second, 100);
		assertTrue(second.isFinishing());
	}
}
