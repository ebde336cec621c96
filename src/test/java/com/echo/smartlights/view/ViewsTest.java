/*
 * Checks the view package's controls. shown puts a view in an activity at a fixed size and lays it
 * out, so touches have coordinates to land on. pixel draws the view into a bitmap to read one
 * colour, and the native graphics mode makes that drawing produce real pixels. Touches go through
 * Lights.touch and posted messages through Lights.run.
 */
package com.echo.smartlights.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.echo.smartlights.BooleanCallback;
import com.echo.smartlights.Lights;
import com.echo.smartlights.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The view package's controls with behaviour, made with the constructor that layouts use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

	static <T extends View> T shown(T view, int width, int height) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Measured exactly and laid out at the origin right away, so the size is set without
		// waiting for a layout pass.
		activity.setContentView(view, new FrameLayout.LayoutParams(width, height));
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		return view;
	}

	static int pixel(View view, int x, int y) {
		// ARGB_8888 keeps the full colour, so the pixel can be compared exactly with a resource
		// bitmap.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot.getPixel(x, y);
	}

	@Test
	public void slipButtonTogglesAndTellsItsCallback() {
		SlipButton button = shown(new SlipButton(Robolectric.buildActivity(Activity.class).get(),
				Robolectric.buildAttributeSet().build()), 120, 40);
		final List<Boolean> told = new ArrayList<Boolean>();
		button.setListener(new BooleanCallback() {
			public void onResult(boolean result) {
				told.add(result);
			}
		});
		Lights.touch(button, MotionEvent.ACTION_DOWN, 10, 20);
		// On a 120 px switch, a press at 10 and a lift at 100 turns it on.
		Lights.touch(button, MotionEvent.ACTION_UP, 100, 20);
		assertTrue(button.getChoose());
		Lights.touch(button, MotionEvent.ACTION_DOWN, 100, 20);
		// A move of only 10 px changes nothing and tells the callback nothing.
		Lights.touch(button, MotionEvent.ACTION_UP, 110, 20);
		Lights.touch(button, MotionEvent.ACTION_DOWN, 100, 20);
		Lights.touch(button, MotionEvent.ACTION_UP, 10, 20);
		assertFalse(button.getChoose());
		// Dragged past the middle, the thumb follows the finger before it lifts.
		Lights.touch(button, MotionEvent.ACTION_DOWN, 10, 20);
		// At 70 px the finger is past the middle at 60 px, so the thumb is drawn centred at that
		// middle point.
		Lights.touch(button, MotionEvent.ACTION_MOVE, 70, 20);
		Bitmap thumb = BitmapFactory.decodeResource(button.getResources(), R.drawable.slip_btn);
		assertEquals(thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2), pixel(button, 60, 20));
		Lights.touch(button, MotionEvent.ACTION_UP, 10, 20);
		// A disabled switch does not toggle.
		button.setIsEnable(false);
		Lights.touch(button, MotionEvent.ACTION_DOWN, 10, 20);
		Lights.touch(button, MotionEvent.ACTION_UP, 100, 20);
		assertFalse(button.getChoose());
		// Only the two real toggles were reported: on, then off.
		assertEquals(2, told.size());
		assertTrue(told.get(0));
		assertFalse(told.get(1));
	}

	@Test
	public void colourPickerSendsTheTouchedColour() {
		ColorPickerView picker = shown(new ColorPickerView(Robolectric.buildActivity(Activity.class).get(),
				Robolectric.buildAttributeSet().build()), 200, 200);
		final List<Message> sent = new ArrayList<Message>();
		picker.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles the message once handleMessage returns.
				sent.add(Message.obtain(msg));
			}
		});
		Lights.touch(picker, MotionEvent.ACTION_DOWN, 10, 10);
		Lights.touch(picker, MotionEvent.ACTION_MOVE, 100, 100);
		Lights.touch(picker, MotionEvent.ACTION_UP, 120, 120);
		Lights.run(100);
		// Three touches give two messages, codes 1 and 2, and the second carries the colour in
		// arg1.
		assertEquals(2, sent.size());
		assertEquals(1, sent.get(0).what);
		assertEquals(2, sent.get(1).what);
		assertEquals(0xFFE03030, sent.get(1).arg1);
	}

	@Test
	public void roundAngleImageHandsAHardwareCanvasALiveFrame() {
		RoundAngleImageView image = shown(new RoundAngleImageView(Robolectric.buildActivity(Activity.class).get(),
				Robolectric.buildAttributeSet().build()), 40, 40);
		// The canvas below claims hardware acceleration and records drawBitmap calls, so the
		// bitmap the view hands it can be checked after draw returns.
		final List<Bitmap> drawn = new ArrayList<Bitmap>();
		// A hardware canvas only records the frame, which is drawn later.
		image.draw(new Canvas() {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}
		});
		// The bitmap must still be usable after draw, since a hardware canvas draws it later.
		assertFalse(drawn.get(0).isRecycled());
	}
}
