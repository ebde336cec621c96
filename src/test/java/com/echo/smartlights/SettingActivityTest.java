/*
 * Checks the settings screen. The checkbox value outlives the screen, five buttons each start
 * their own screen, and back closes it. The step pages are started for a result, and settings
 * closes when they return.
 */
package com.echo.smartlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void checkBoxStateIsStoredAndShownAgain() {
		ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
		CheckBox box = (CheckBox) first.get().findViewById(R.id.checkbox);
		assertFalse(box.isChecked());
		box.performClick();
		// The first screen is fully destroyed before a new one is built, so the second screen must
		// read the value back from storage.
		first.pause().stop().destroy();

		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void eachButtonOpensItsScreen() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		int[] buttons = {R.id.device_list_btn, R.id.color_btn, R.id.guide_btn, R.id.faq_btn, R.id.legal_btn};
		Class<?>[] screens = {DeviceListActivity.class, ColorActivity.class, UserGuideActivity.class,
				FaqActivity.class, LegalActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the started intents off in order, so each click is
			// matched with its own screen.
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}
		activity.findViewById(R.id.back_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stepPagesStartedForResultCloseSettingsWhenTheyEnd() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.alternal_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SplashActivity.class.getName(), started.intent.getComponent().getClassName());
		// The step pages are started with request code 100, and the result is matched against it.
		assertEquals(100, started.requestCode);
		// A cancelled result with an empty intent is enough to close settings.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
		assertTrue(activity.isFinishing());
	}
}
