/*
 * Checks the wheel view: selection changes are reported to a recorder listener, the wheel wraps
 * when cyclic and otherwise ignores out-of-range items. On the home screen's program wheel, slow
 * drags move by whole items and do nothing once scrolling is off. setUp builds a 300 by 400 px
 * wheel with four colour names and five visible rows; the home test builds its own screen.
 */
package com.echo.smartlights.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.echo.smartlights.HomeActivity;
import com.echo.smartlights.Lights;
import com.echo.smartlights.R;
import com.echo.smartlights.adapter.ArrayWheelAdapter;
import com.echo.smartlights.ble.OnWheelChangedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private final List<String> changes = new ArrayList<String>();
	/** Records each change as "old>new". */
	private final OnWheelChangedListener recorder = new OnWheelChangedListener() {
		public void onChanged(WheelView w, int oldValue, int newValue) {
			changes.add(oldValue + ">" + newValue);
		}
	};
	private WheelView wheel;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = ViewsTest.shown(new WheelView(activity, Robolectric.buildAttributeSet().build()), 300, 400);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[] {"Red", "Green", "Blue", "White"}));
		wheel.setVisibleItems(5);
		wheel.addChangingListener(recorder);
	}

	@Test
	public void setCurrentItemTellsTheListener() {
		wheel.setCurrentItem(2);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals(4, wheel.getItemCount());
		assertEquals("[0>2]", changes.toString());
	}

	@Test
	public void cyclicWheelWrapsAndOtherStopsAtTheEnds() {
		wheel.setCurrentItem(4);
		// Without cyclic, 4 and -1 lie outside the four items, so both are ignored and no change
		// is reported.
		wheel.setCurrentItem(-1);
		assertEquals(0, wheel.getCurrentItem());
		assertTrue(changes.isEmpty());

		wheel.setCyclic(true);
		// Once cyclic, -1 wraps to the last item, 3, and 4 wraps to 0.
		wheel.setCurrentItem(-1);
		assertEquals(3, wheel.getCurrentItem());
		wheel.setCurrentItem(4, true);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals("[0>3, 3>0]", changes.toString());
	}

	/** A slow drag of dy pixels in 5 px moves, held still before the finger lifts. */
	private static void drag(WheelView target, int dy) {
		Lights.touch(target, MotionEvent.ACTION_DOWN, 100, 100);
		// Each step is 5 px or whatever is left, so the drag lands exactly on dy: for -12 it moves
		// to -5, -10 and then -12.
		for (int moved = 0; moved != dy; moved += Integer.signum(dy) * Math.min(5, Math.abs(dy - moved))) {
			Lights.touch(target, MotionEvent.ACTION_MOVE, 100, 100 + moved);
			Lights.run(50);
		}
		Lights.touch(target, MotionEvent.ACTION_MOVE, 100, 100 + dy);
		// Held still for 300 ms so the lift carries no fling speed, then 1000 ms lets the wheel
		// settle.
		Lights.run(300);
		Lights.touch(target, MotionEvent.ACTION_UP, 100, 100 + dy);
		Lights.run(1000);
	}

	@Test
	public void homeProgramWheelFollowsTheFingerOneItemPerItemHeightWhenScrollIsOn() {
		Lights.reset();
		// Scrolling is turned on in the stored preferences before the home screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("cookie", 0).edit().putBoolean("scroll", true).commit();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.echo.smartlights");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		WheelView program = (WheelView) home.findViewById(R.id.wheelview_program);
		program.addChangingListener(recorder);

		// the home screen's compact wheel on this screen: 28 px items
		drag(program, -60);
		// 60 px over 28 px items is 2.14, so the wheel moves two items and reports them one step
		// at a time.
		assertEquals(2, program.getCurrentItem());
		drag(program, 30);
		assertEquals(1, program.getCurrentItem());
		drag(program, -10);
		// 10 px is under half of a 28 px item, so the wheel settles back on item 1 with no change.
		assertEquals(1, program.getCurrentItem());
		assertEquals("[0>1, 1>2, 2>1]", changes.toString());

		program.setScroll(false);
		drag(program, -60);
		// With scrolling off, the same drag leaves the item where it is.
		assertEquals(1, program.getCurrentItem());
	}
}
