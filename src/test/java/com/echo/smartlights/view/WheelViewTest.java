package com.echo.smartlights.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.echo.smartlights.Lights;
import com.echo.smartlights.adapter.ArrayWheelAdapter;
import com.echo.smartlights.ble.OnWheelChangedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private final List<String> changes = new ArrayList<String>();
	private WheelView wheel;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = ViewsTest.shown(new WheelView(activity, Robolectric.buildAttributeSet().build()), 300, 400);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[] {"Red", "Green", "Blue", "White"}));
		wheel.setVisibleItems(5);
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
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
		wheel.setCurrentItem(-1);
		assertEquals(0, wheel.getCurrentItem());
		assertTrue(changes.isEmpty());

		wheel.setCyclic(true);
		wheel.setCurrentItem(-1);
		assertEquals(3, wheel.getCurrentItem());
		wheel.setCurrentItem(4, true);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals("[0>3, 3>0]", changes.toString());
	}

	@Test
	public void dragMovesTheWheelUnlessScrollIsOff() {
		Lights.touch(wheel, MotionEvent.ACTION_DOWN, 150, 300);
		Lights.touch(wheel, MotionEvent.ACTION_MOVE, 150, 200);
		Lights.touch(wheel, MotionEvent.ACTION_UP, 150, 200);
		Lights.run(1000);
		int moved = wheel.getCurrentItem();
		assertTrue(moved > 0);
		assertTrue(changes.get(0).startsWith("0>"));
		assertTrue(changes.get(changes.size() - 1).endsWith(">" + moved));

		wheel.setScroll(false);
		Lights.touch(wheel, MotionEvent.ACTION_DOWN, 150, 300);
		Lights.touch(wheel, MotionEvent.ACTION_MOVE, 150, 200);
		Lights.touch(wheel, MotionEvent.ACTION_UP, 150, 200);
		Lights.run(1000);
		assertEquals(moved, wheel.getCurrentItem());
	}
}
