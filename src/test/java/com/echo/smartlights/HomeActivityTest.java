/*
 * Robolectric tests of the home screen's nine flipper pages against simulated lights. setUp resets
 * the simulation, adds two lights, builds HomeActivity from the package's launch intent and
 * switches the lights on. Most tests then wait for login with loggedIn() and clear what each light
 * received, so an assertion sees only commands from the step under test. Helpers show a page with
 * the right button and lay the window out, slide a SlipButton with a down and up touch at one end,
 * and fake a horizontal fling. Private fields the screen doesn't expose are read by reflection.
 */
package com.echo.smartlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.sim.SimulatedLight;
import com.echo.smartlights.view.MusicColorView;
import com.echo.smartlights.view.SlipButton;
import com.echo.smartlights.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The home screen, started as the launcher, with simulated lights of types 1 (page 0) and 4 (page 1). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private SimulatedLight strings;
	private SimulatedLight kaleidoscope;
	private HomeActivity home;
	private ViewFlipper flipper;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Lights.reset();
		strings = Lights.strings("11:22:33:44:55:66");
		kaleidoscope = Lights.kaleidoscope("21:32:43:54:65:77");
		// The package manager's launch intent starts the screen as the launcher would, with that
		// intent's action and category.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.echo.smartlights");
		home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		flipper = (ViewFlipper) home.findViewById(R.id.view_flipper);
		// The screen's switch states, slider values and scroll setting are checked in these
		// preferences.
		prefs = home.getSharedPreferences("cookie", 0);
		strings.switchOn();
		kaleidoscope.switchOn();
		// Only 100 ms: the first test expects the lights found but not yet logged in at this
		// point.
		Lights.run(100);
	}

	private View page(int index) {
		return flipper.getChildAt(index);
	}

	private TextView text(int page, int id) {
		return (TextView) page(page).findViewById(id);
	}

	private void loggedIn() {
		// As the first test shows, 6000 ms is enough for both lights to be logged in.
		Lights.run(6000);
		strings.received.clear();
		kaleidoscope.received.clear();
	}

	/** Shows a page with the right button, as a user would, and lays the screen out. */
	private void show(int index) {
		// Pages wrap from 8 back to 0, so the loop reaches any index from 0 to 8.
		while (flipper.getDisplayedChild() != index) {
			home.OnRightClicked(null);
		}
		View decor = home.getWindow().getDecorView();
		// An exact 1080 by 4000 frame lays out even a tall page, so its switches get the width
		// slide() touches.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 4000);
	}

	private void slide(SlipButton button, boolean on) {
		// Touches 1 px inside the right or left end; the button needs a width, so it must be laid
		// out first, as show() does.
		float x = on ? button.getWidth() - 1 : 1;
		Lights.touch(button, MotionEvent.ACTION_DOWN, x, 1);
		Lights.touch(button, MotionEvent.ACTION_UP, x, 1);
		// Gives the switch's command time to reach the lights.
		Lights.run(500);
	}

	private static boolean fling(HomeActivity screen, float dx) {
		long t = SystemClock.uptimeMillis();
		// A 100 ms gesture from (500, 500) moving dx pixels, with velocityX of dx * 10; the tests
		// find 200 enough to flip a page and 50 not.
		return screen.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500 + dx, 500, 0), dx * 10, 0);
	}

	@Test
	public void openingShowsCountsAndLoginBadgesAsLightsLogIn() {
		// a product with no light found shows its unlit image and grey label from the start
		ImageView icon2 = (ImageView) page(0).findViewById(R.id.product2_img);
		assertEquals(R.drawable.light2_n, shadowOf(icon2.getDrawable()).getCreatedFromResId());
		assertEquals(Color.rgb(109, 109, 109), text(0, R.id.product_text2).getCurrentTextColor());
		// Before login the type 1 count shows 1 and its login badge is hidden; after login the two
		// swap.
		assertEquals(View.VISIBLE, text(0, R.id.product_count1).getVisibility());
		assertEquals("1", text(0, R.id.product_count1).getText().toString());
		assertEquals(View.GONE, text(0, R.id.product_login1).getVisibility());

		Lights.run(6000);
		assertEquals(View.GONE, text(0, R.id.product_count1).getVisibility());
		assertEquals(View.VISIBLE, text(0, R.id.product_login1).getVisibility());
		assertEquals("1", text(0, R.id.product_login1).getText().toString());
		assertEquals("1", text(1, R.id.product_login4).getText().toString());
		assertEquals(View.GONE, text(0, R.id.product_login2).getVisibility());
	}

	@Test
	public void swipesAndButtonsMoveThroughNinePagesAndWrap() {
		assertEquals(9, flipper.getChildCount());
		// A positive dx goes back a page, wrapping from 0 to 8; a negative one goes forward.
		assertTrue(fling(home, 200));
		assertEquals(8, flipper.getDisplayedChild());
		assertTrue(fling(home, -200));
		assertEquals(0, flipper.getDisplayedChild());
		// Too short a fling is not handled and returns false.
		assertFalse(fling(home, 50));

		page(0).findViewById(R.id.left_btn).performClick();
		assertEquals(8, flipper.getDisplayedChild());
		// Nine right presses from page 8 are one full turn and end on 8 again.
		for (int i = 0; i < 9; i++) {
			home.OnRightClicked(null);
		}
		assertEquals(8, flipper.getDisplayedChild());
		home.OnRightClicked(null);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void productToggleDisconnectsItsTypeAndConnectsItAgain() {
		loggedIn();
		// The product image toggles its type: turning it off closes only that type's connection
		// and clears type1Enabled.
		page(0).findViewById(R.id.product1_img).performClick();
		Lights.run(500);
		assertFalse(BleLightController.type1Enabled);
		assertFalse(strings.isConnected());
		assertTrue(kaleidoscope.isConnected());

		page(0).findViewById(R.id.product1_img).performClick();
		// Turning it back on reconnects the light, which logs in again.
		Lights.run(6000);
		assertTrue(BleLightController.type1Enabled);
		assertTrue(strings.isConnected());
		assertTrue(strings.received.contains("login"));
	}

	@Test
	public void eachPagesSwitchSendsOnAndOffToItsTypesOnly() {
		loggedIn();
		show(0);
		SlipButton switch1 = (SlipButton) page(0).findViewById(R.id.switch_btn);
		assertTrue(switch1.getChoose());
		slide(switch1, false);
		assertTrue(strings.received.contains("off"));
		assertTrue(kaleidoscope.received.isEmpty());
		// Page 0's switch is stored as switch1 and page 1's as switch2.
		assertFalse(prefs.getBoolean("switch1", true));
		slide(switch1, true);
		assertEquals("on", strings.received.get(strings.received.size() - 1));

		show(1);
		slide((SlipButton) page(1).findViewById(R.id.switch_btn2), false);
		assertTrue(kaleidoscope.received.contains("off"));
		// Still only off and on: page 1's switch sent nothing to the type 1 light.
		assertEquals(2, strings.received.size());
		assertFalse(prefs.getBoolean("switch2", true));

		// A third light made with SEC3 and its own name; page 0's power button is expected to
		// reach it as well as strings.
		SimulatedLight techTree = new SimulatedLight(Lights.adapter, "Applights Tech Tree", "31:42:53:64:75:88",
				SimulatedLight.SEC3, "Tech Tree");
		techTree.switchOn();
		Lights.run(8000);
		strings.received.clear();
		techTree.received.clear();
		View power = page(0).findViewById(R.id.switch_all_btn);
		View onOff = page(0).findViewById(R.id.switch_click_btn);
		power.performClick();
		Lights.run(500);
		assertEquals("[off]", strings.received.toString());
		assertEquals("[off]", techTree.received.toString());
		// One click turns both head buttons' images off, so the two share one on/off state.
		assertEquals(R.drawable.f_head_lightoff, shadowOf(power.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.f_head_lightoff, shadowOf(onOff.getBackground()).getCreatedFromResId());
		power.performClick();
		Lights.run(500);
		assertEquals("[off, on]", strings.received.toString());
		assertEquals("[off, on]", techTree.received.toString());
		assertEquals(R.drawable.f_head_lighton, shadowOf(onOff.getBackground()).getCreatedFromResId());
	}

	@Test
	public void programAndEffectChosenAndConfirmedAreSentAndRestored() throws Exception {
		SimulatedLight snowflurry = new SimulatedLight(Lights.adapter, "Applights Snowflurry", "31:42:53:64:75:88",
				SimulatedLight.SEC3, "Snowflurry");
		snowflurry.switchOn();
		Lights.run(2000);
		loggedIn();
		WheelView program = (WheelView) page(0).findViewById(R.id.wheelview_program);
		// setCurrentItem notifies the wheel's changing listeners, so the screen reacts as it would
		// to a drag.
		program.setCurrentItem(5);
		Lights.run(500);
		WheelView effect = (WheelView) page(0).findViewById(R.id.wheelview_effect);
		effect.setCurrentItem(1);
		Lights.run(500);
		// The select button sends the chosen program and effect to page 0's type.
		page(0).findViewById(R.id.select_btn).performClick();
		Lights.run(100);
		// program 5 with effect 1: (5 - 2) * 4 + 1 + 2 = 15, sent as 15 + 97
		assertTrue(strings.received.contains("program 112"));
		assertTrue(kaleidoscope.received.isEmpty());

		// Rebuilding the pages makes new views, so the flipper is looked up again; the wheels come
		// back on the stored choices.
		home.setupViews();
		flipper = (ViewFlipper) home.findViewById(R.id.view_flipper);
		assertEquals(5, ((WheelView) page(0).findViewById(R.id.wheelview_program)).getCurrentItem());
		assertEquals(1, ((WheelView) page(0).findViewById(R.id.wheelview_effect)).getCurrentItem());

		((WheelView) page(2).findViewById(R.id.wheelview_program)).setCurrentItem(1);
		Lights.run(500);
		((WheelView) page(2).findViewById(R.id.wheelview_effect)).setCurrentItem(2);
		Lights.run(500);
		// Page 2's effect wheel at 2 shows Sparkle; select_btn3 is expected to send page 2's
		// choice to the SEC3 light made here, and the shown name must survive a rebuild.
		assertEquals("Sparkle", shown((WheelView) page(2).findViewById(R.id.wheelview_effect)));
		page(2).findViewById(R.id.select_btn3).performClick();
		Lights.run(100);
		assertTrue(snowflurry.received.toString(), snowflurry.received.contains("program 100"));
		home.setupViews();
		flipper = (ViewFlipper) home.findViewById(R.id.view_flipper);
		assertEquals("Sparkle", shown((WheelView) page(2).findViewById(R.id.wheelview_effect)));
	}

	/** The name a wheel shows as its current item. */
	private static String shown(WheelView wheel) throws Exception {
		// WheelView has no getter for its adapter, so the field is read by reflection; the current
		// item lies within the adapter here, so getItemText doesn't return null.
		Field field = WheelView.class.getDeclaredField("viewAdapter");
		field.setAccessible(true);
		return ((com.echo.smartlights.adapter.ArrayWheelAdapter<?>) field.get(wheel)).getItemText(wheel.getCurrentItem()).toString();
	}

	@Test
	public void slidersSendTheirScaledValuesToTheirPagesTypes() {
		loggedIn();
		((SeekBar) page(0).findViewById(R.id.tab_light_Seekbar)).setProgress(40);
		Lights.run(1000);
		// In all three cases here the expected number is the progress plus 11: 40 as 51, 20 as 31
		// and 55 as 66.
		assertTrue(strings.received.contains("dimmer 51"));
		assertTrue(kaleidoscope.received.isEmpty());

		show(1);
		((SeekBar) page(1).findViewById(R.id.tab_light_Seekbar)).setProgress(20);
		Lights.run(1000);
		assertTrue(kaleidoscope.received.contains("dimmer 31"));
		assertFalse(strings.received.contains("dimmer 31"));

		// Three more lights: page 5 is expected to reach the last two, and page 8's effect bars
		// the first.
		SimulatedLight halloween = new SimulatedLight(Lights.adapter, "HalloweenSpotLights", "31:42:53:64:75:88",
				SimulatedLight.SEC3, "HalloweenSpotLights");
		SimulatedLight superKaleidoscope = new SimulatedLight(Lights.adapter, "Super Kaleidoscope", "41:52:63:74:85:99",
				SimulatedLight.SEC3, "Super Kaleidoscope");
		SimulatedLight spinner = new SimulatedLight(Lights.adapter, "Star SpinnerC", "51:62:73:84:95:A6",
				SimulatedLight.SEC3, "Star SpinnerC");
		halloween.switchOn();
		superKaleidoscope.switchOn();
		spinner.switchOn();
		Lights.run(12000);
		show(5);
		((SeekBar) page(5).findViewById(R.id.tab_light_Seekbar)).setProgress(55);
		Lights.run(1000);
		assertTrue(superKaleidoscope.received.toString(), superKaleidoscope.received.contains("dimmer 66"));
		assertTrue(spinner.received.contains("dimmer 66"));
		assertFalse(halloween.received.contains("dimmer 66") || kaleidoscope.received.contains("dimmer 66"));
		// The raw progress, not the sent value, is stored under dim6.
		assertEquals(55, prefs.getInt("dim6", 0));
		show(8);
		((SeekBar) page(8).findViewById(R.id.tab_effect_Seekbar2)).setProgress(4);
		Lights.run(1000);
		((SeekBar) page(8).findViewById(R.id.tab_effect_Seekbar3)).setProgress(3);
		Lights.run(1000);
		// After the bars are set to 4 and 3 the light is expected to get delay 6 and speed 4.
		assertTrue(halloween.received.toString(), halloween.received.contains("delay 6"));
		assertTrue(halloween.received.contains("speed 4"));
		assertFalse(kaleidoscope.received.contains("speed 4"));
	}

	@Test
	public void motorSwitchSendsMotorOnAndOff() throws Exception {
		SimulatedLight lamps = new SimulatedLight(Lights.adapter, "Applights Kaleidoscope12lamps", "31:42:53:64:75:88",
				SimulatedLight.SEC3, "Kaleidoscope12lamps");
		lamps.switchOn();
		Lights.run(8000);
		lamps.received.clear();
		strings.received.clear();
		// The motor switch is a private field, read by reflection; its root view is laid out so
		// slide() has a width to touch.
		Field field = HomeActivity.class.getDeclaredField("masterSwitchButton");
		field.setAccessible(true);
		SlipButton motor = (SlipButton) field.get(home);
		View pane = motor.getRootView();
		pane.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		pane.layout(0, 0, 1080, 4000);
		Lights.run(100);

		slide(motor, true);
		assertTrue(lamps.received.toString(), lamps.received.contains("motor on"));
		slide(motor, false);
		assertEquals("motor off", lamps.received.get(lamps.received.size() - 1));
		// Motor commands go only to the light made in this test.
		assertTrue(strings.received.isEmpty());
	}

	@Test
	public void previewShowsTheChosenProgramsColours() throws Exception {
		WheelView program = (WheelView) page(0).findViewById(R.id.wheelview_program);
		// Program 10 is expected to light the preview's first and eighth LEDs red; program 32
		// lights the first red and the second green.
		program.setCurrentItem(10);
		Lights.run(500);
		MusicColorView preview = (MusicColorView) page(0).findViewById(R.id.animationView);
		// The page is shown and laid out before the preview's colours are read.
		show(0);
		Lights.run(100);
		assertEquals(Color.RED, led(preview, 1));
		assertEquals(Color.RED, led(preview, 8));

		program.setCurrentItem(32);
		Lights.run(500);
		assertEquals(Color.RED, led(preview, 1));
		assertEquals(Color.GREEN, led(preview, 2));

		// An animated effect runs the preview's loop; rebuilt pages drop this preview, and the loop
		// stops with it.
		((WheelView) page(0).findViewById(R.id.wheelview_effect)).setCurrentItem(1);
		Lights.run(500);
		// A pending message 1 on the preview's private animation handler shows that its loop is
		// running.
		Field field = MusicColorView.class.getDeclaredField("animationHandler");
		field.setAccessible(true);
		Handler animation = (Handler) field.get(preview);
		assertTrue(animation.hasMessages(1));
		home.setupViews();
		assertFalse(animation.hasMessages(1));
	}

	private static int led(MusicColorView view, int n) throws Exception {
		// Reads the private led<n>Color int field; n counts from 1.
		Field field = MusicColorView.class.getDeclaredField("led" + n + "Color");
		field.setAccessible(true);
		return field.getInt(view);
	}

	@Test
	public void settingsRebuildPagesOnScrollChangeAndWebAsksForTheVendorPage() {
		page(0).findViewById(R.id.setting_btn).performClick();
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

		View before = page(0);
		// An OK result with no settings change keeps the same page objects; once scroll is stored
		// as true, the same result rebuilds them.
		shadowOf(home).receiveResult(settings, Activity.RESULT_OK, new Intent());
		assertTrue(before == page(0));
		prefs.edit().putBoolean("scroll", true).commit();
		shadowOf(home).receiveResult(settings, Activity.RESULT_OK, new Intent());
		assertNotEquals(before, page(0));

		// The web button is expected to start an ACTION_VIEW intent for the vendor's page.
		page(0).findViewById(R.id.web_btn).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://vendor.example/smartlights", web.getDataString());
	}

	@Test
	public void backOpensTheExitDialogAndCancelKeepsTheApp() {
		// Back opens an exit dialog instead of closing; its negative button only dismisses the
		// dialog.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.sure_to_exist), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Lights.run(100);
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
	}
}
