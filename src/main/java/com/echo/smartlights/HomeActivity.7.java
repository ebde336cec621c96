package com.echo.smartlights;

import android.app.Activity;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.echo.smartlights.adapter.ArrayWheelAdapter;
import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.ble.OnWheelChangedListener;
import com.echo.smartlights.view.MusicColorView;
import com.echo.smartlights.view.SlipButton;
import com.echo.smartlights.view.WheelView;

import java.util.Calendar;

/**
 * The activity builds every light pane in code and sends switch, dimmer and wheel choices to the
 * devices through BleLightController. Most sends are debounced through handler messages.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener{

	/**
	 * Arrays declared without a value must be filled before setupViews runs, because adapters are
	 * built from them here. A wheel position is the index into its array, and that index is what
	 * gets stored.
	 */
	private static String[] singleEffectNames;
	private static String[] effectNamesFirstFour;
	private static String[] effectNamesFirstFive;
	private static String[] sevenEffectNames;
	private static String[] blubProgramNames;
	private static String[] secondProgramNames;
	private static String[] homeProgramNames;
	private static String[] spotlightProgramNames;
	/**
	 * These entries fill the mode wheel on pane5.
	 */
	private static String[] diyProgramNames = {"Stary Night", "Glimmer", "Sparkle", "Diy-1", "Diy-2", "Diy-3"};
	/**
	 * Position 0 (LightShow) is the one program on pane4 that gets the single-effect list. The
	 * saved program index is the array position.
	 */
	private static String[] fourthProgramNames = {"LightShow", "Red", "Green", "Blue", "Red/Red/Green", "Red/Red/Blue",
			"Blue/Blue/Green", "Red/Blue/Green", "White", "White/Red", "White/Blue", "White/Green", "Red/White/Blue",
			"White/Red/Green/Blue", "Red/White/Green"};
	/**
	 * Both pane7 and the mega pane use this list, so a change here shifts the stored indices of
	 * both.
	 */
	private static String[] eightProgramNames = {"LightShow", "Red", "Green", "Blue", "White", "Red/Green", "Red/Blue", "Green/Blue",
			"Red/White", "Green/White", "Blue/White", "Red/Green/Blue", "Red/Green/White", "Red/Blue/White",
			"Green/Blue/White", "Red/Green/Blue/White"};
	/**
	 * Position 0 (LightShow) selects the single-effect list on pane0.
	 */
	private static String[] twelveProgramNames = {"LightShow", "Green", "Orange", "Purple", "White", "Green/Orange", "Green/Purple",
			"Orange/Purple", "Green/White", "Orange/White", "Purple/White", "Green/Orange/Purple", "Green/Orange/White",
			"Green/Purple/White", "Orange/Purple/White", "Green/Orange/Purple/White"};
	/**
	 * Position 0 (LightShow) selects the single-effect list on pane6.
	 */
	private static String[] sevenProgramNames = {"LightShow", "Red", "Green", "Blue", "White", "Red & Green", "Red & Blue",
			"Green & Blue", "Red & White", "Green & White", "Blue & White", "Red, Green & Blue", "Red, Green & White",
			"Red, Blue & White", "Green, Blue & White", "Red, Green, Blue & White"};
	/**
	 * pane8's detail wheel restores from this list by position. Reordering it changes what a
	 * stored index means.
	 */
	private static String[] motionEffectNames = {"Steady", "Sparkle", "Glimmer", "Starry Night", "Turning", "X-Line", "LightShow"};
	/**
	 * This is the program list of pane16. Its effects come from fadeEffectNames independently of
	 * the color chosen.
	 */
	private static String[] spotlightColorNames = {"Polar White", "Soft White", "Antique White", "Incandescent White", "Gold", "Red",
			"Orange", "Golden Yellow", "Acid Yellow", "Chartreuse", "Green", "Mint", "Turquoise", "Blue", "Royal Blue",
			"Lavender", "Pink", "Fuchsia", "Purple"};
	/**
	 * Effect lists for pane15 program ranges: one Steady entry, Steady or Morphing, and Morphing
	 * only.
	 */
	private static String[] steadyOnly = {"Steady"};
	private static String[] steadyMorphModes = {"Steady", "Morphing Effects"};
	private static String[] morphOnlyModes = {"Morphing Effects"};
	/**
	 * Positions 0, 1 and 2 decide which pane16 speed bar is shown. The order must stay in step
	 * with the switch in setupViews.
	 */
	private static String[] fadeEffectNames = {"Steady", "Strobe", "Color Fading"};
	/**
	 * Five entries, 0 to 4. A stored effect above 4 is reset to 0 when this list is chosen.
	 */
	private static String[] program10EffectNames = {"Steady", "Glimmer", "Sparkle", "Starry Night", "Shooting Star"};
	/**
	 * Six entries, used for category programs from 24 on.
	 */
	private static String[] lightShowEffectNames = {"Steady", "Glimmer", "Sparkle", "Starry Night", "LightShow", "Shooting Star"};
	private static String[] twelveEffectNames = {"Steady", "Glimmer", "Flashing", "Fading"};
	/**
	 * Used for spotlight programs from 21 on. Its stored index is applied without the 0/3 swap.
	 */
	private static String[] sparkleModes = {"Starry Night", "Glimmer", "Sparkle"};
	/**
	 * Used by pane3 for programs from 1 on, restored without a swap.
	 */
	private static String[] cascadeEffectNames = {"Cascade off", "Glimmer", "Sparkle", "Starry Night", "Classic Cascade"};
	private WheelView modeWheel;
	private WheelView programWheel;
	private WheelView effectWheel;
	private WheelView effectWheel3;
	private TextView countText2;
	private TextView countText3;
	private TextView countText4;
	private TextView countText5;
	private TextView countText6;
	private TextView countText7;
	private TextView countText8;
	private TextView countText9;
	private TextView countText10;
	private TextView countText11;
	private TextView countText12;
	private TextView countText13;
	private TextView countText14;
	private TextView countText15;
	private TextView countText16;
	private TextView countText17;
	private TextView countText18;
	private TextView countText19;
	private TextView countText20;
	private TextView productText1;
	private TextView productText2;
	private TextView productText3;
	private TextView productText4;
	private TextView productText5;
	private TextView productText6;
	private TextView productText7;
	private WheelView effectWheel2;
	private WheelView thirdProgramWheel;
	private WheelView thirdEffectWheel;
	private WheelView fourthProgramWheel;
	private WheelView fourthEffectWheel;
	private WheelView sevenProgramWheel;
	private WheelView sevenEffectWheel;
	private WheelView effectWheel17;
	private WheelView effectWheel11;
	private WheelView channelWheel;
	private WheelView channelDetailWheel;
	private WheelView categoryWheel;
	private WheelView effectListWheel;
	private WheelView twelveProgramWheel;
	private WheelView twelveEffectWheel;
	private WheelView blubProgramWheel;
	private WheelView blubEffectWheel;
	private WheelView effectWheel21;
	private WheelView effectWheel132;
	private WheelView groupWheel;
	private WheelView effectWheel142;
	private WheelView programWheel15;
	private WheelView effectWheel15;
	private WheelView programWheel16;
	private WheelView effectWheel16;
	private TextView countText1;
	private ViewFlipper flipper1;
	private TextView loginText14;
	private TextView badgeText15;
	private TextView badgeText16;
	private TextView badgeText17;
	private TextView badgeText18;
	private TextView badgeText19;
	private TextView badgeText20;
	private TextView badgeText4;
	private TextView badgeText5;
	private TextView badgeText10;
	private TextView badgeText11;
	private TextView badgeText11b;
	private TextView badgeText6b;
	private TextView badgeText7b;
	private TextView badgeText12b;
	private TextView badgeText13b;
	private TextView badgeText14b;
	private TextView badgeText15b;
	private TextView badgeText16b;
	private TextView badgeText17b;
	private TextView badgeText18b;
	private TextView badgeText19b;
	private TextView badgeText20b;
	private TextView themeText1;
	private TextView themeText2;
	private TextView themeText3;
	private TextView productText8;
	private TextView productText9;
	private TextView productText10;
	private TextView productText11;
	private TextView productText12;

	/**
	 * The order of steps matters: panes are inflated, then views are looked up, then listeners are
	 * attached, then saved positions are restored. Wheel listeners are added after the first
	 * setCurrentItem on their wheel, so restoring does not queue a send.
	 */
	public void setupViews(){

		// The stored "scroll" flag defaults to false. It is applied only to programWheel and
		// effectWheel below.
		scrollEnabled = preferences.getBoolean("scroll", false);
		boolean scrollPolicy=scrollEnabled;

		View home = View.inflate(this, R.layout.home, null);
		View pane2 = View.inflate(this, R.layout.second, null);
		View pane3 = View.inflate(this, R.layout.third, null);
		View pane4 = View.inflate(this, R.layout.fouth, null);
		View pane5 = View.inflate(this, R.layout.fivth, null);
		View pane6 = View.inflate(this, R.layout.seven, null);
		View pane7 = View.inflate(this, R.layout.eight, null);
		View pane8 = View.inflate(this, R.layout.ten, null);
		View pane9 = View.inflate(this, R.layout.eleven, null);
		View pane0 = View.inflate(this, R.layout.twelve, null);
		View pane1 = View.inflate(this, R.layout.blub, null);

		View pane100 = View.inflate(this, R.layout.mega, null);

		View homec = View.inflate(this, R.layout.spotlights, null);
		View pane15 = View.inflate(this, R.layout.spotlightsc, null);
		View pane16 = View.inflate(this, R.layout.spotlightsh, null);


		// Clearing the flipper first lets setupViews run again without stacking duplicate pages.
		flipper1.removeAllViews();
		// The add order is the page order of the flipper. Only these nine panes are added here.
		// The others are still inflated so their views can be looked up.
		flipper1.addView(home);
		flipper1.addView(pane2);
		flipper1.addView(pane3);
		flipper1.addView(pane6);
		flipper1.addView(pane15);
		flipper1.addView(pane7);
		flipper1.addView(pane100);
		flipper1.addView(pane0);
		flipper1.addView(pane16);


        themeText1 = (TextView) home.findViewById(R.id.theme1);
        themeText2 = (TextView) pane2.findViewById(R.id.theme2);
        themeText3 = (TextView) pane3.findViewById(R.id.theme3);
        effectText1 = (TextView) home.findViewById(R.id.effect1);
        effectText2 = (TextView) pane2.findViewById(R.id.effect2);
        effectText3 = (TextView) pane3.findViewById(R.id.effect3);

		switch1Button = (SlipButton) home.findViewById(R.id.switch_btn);
		switch2Button = (SlipButton) pane2.findViewById(R.id.switch_btn2);
		switch3Button = (SlipButton) pane3.findViewById(R.id.switch_btn3);
		switch4Button = (SlipButton) pane4.findViewById(R.id.switch_btn4);
		switch6Button = (SlipButton) pane6.findViewById(R.id.switch_btn6);
		switch7Button = (SlipButton) pane7.findViewById(R.id.switch_btn7);

		switch9Button = (SlipButton) pane8.findViewById(R.id.switch_btn9);
		switch10Button = (SlipButton) pane9.findViewById(R.id.switch_btn10);
		switch11Button = (SlipButton) pane0.findViewById(R.id.switch_btn11);

		// Several layouts reuse ids such as switch_btn. Each lookup must go through its own pane,
		// because findViewById searches only that pane's tree.
		switch12Button = (SlipButton) pane1.findViewById(R.id.switch_btn);
		switch13Button = (SlipButton) pane15.findViewById(R.id.switch_btn);
		switch15Button = (SlipButton) pane16.findViewById(R.id.switch_btn);

		// The mega layout reuses the switch_btn7 id, so this lookup must go through pane100.
		switch14Button = (SlipButton) pane100.findViewById(R.id.switch_btn7);

		masterSwitchButton = (SlipButton) pane4.findViewById(R.id.switch_motor);

	    productImage1 = (ImageView) home.findViewById(R.id.product1_img);
	    productImage2 = (ImageView) home.findViewById(R.id.product2_img);
	    productImage3 = (ImageView) home.findViewById(R.id.product3_img);

	    productImage4 = (ImageView) pane2.findViewById(R.id.product4_img);
	    productImage5 = (ImageView) pane3.findViewById(R.id.product5_img);

	    productImage6 = (ImageView) home.findViewById(R.id.product6_img);
	    productImage7 = (ImageView) home.findViewById(R.id.product7_img);
	    productImage8 = (ImageView) pane4.findViewById(R.id.product8_img);

	    productImage9 = (ImageView) pane7.findViewById(R.id.product9_img);
	    productImage10 = (ImageView) pane6.findViewById(R.id.product10_img);
	    productImage11 = (ImageView) pane7.findViewById(R.id.product11_img);

	    productImage12 = (ImageView) pane0.findViewById(R.id.product12_img);
	    productImage13 = (ImageView) pane8.findViewById(R.id.product13_img);
	    productImage14 = (ImageView) pane9.findViewById(R.id.product14_img);

	    productImage15 = (ImageView) pane0.findViewById(R.id.product15_img);
	    productImage16 = (ImageView) pane0.findViewById(R.id.product16_img);

	    productImage17 = (ImageView) pane1.findViewById(R.id.product17_img);
	    productImage18 = (ImageView) pane15.findViewById(R.id.product18_img);
		// pane16 reuses the product18_img id of the spotlight layouts. The field assigned depends
		// only on which pane is searched.
		productImage20 = (ImageView) pane16.findViewById(R.id.product18_img);
		productImage19 = (ImageView) pane100.findViewById(R.id.product21_img);


	    animationView = (MusicColorView) home.findViewById(R.id.animationView);
	    // The animation view gets the activity handler so it can post to it.
	    animationView.setHandler(handler);

		countText1 = (TextView) home.findViewById(R.id.product_count1);
		countText2 = (TextView) home.findViewById(R.id.product_count2);
		countText3 = (TextView) home.findViewById(R.id.product_count3);

		countText4 = (TextView) pane2.findViewById(R.id.product_count4);
		countText5 = (TextView) pane3.findViewById(R.id.product_count5);

		countText6 = (TextView) home.findViewById(R.id.product_count6);
		countText7 = (TextView) home.findViewById(R.id.product_count7);
		countText8 = (TextView) pane4.findViewById(R.id.product_count8);

		countText9 = (TextView) pane7.findViewById(R.id.product_count9);
		countText10 = (TextView) pane6.findViewById(R.id.product_count10);
		countText11 = (TextView) pane7.findViewById(R.id.product_count11);

		countText12 = (TextView) pane0.findViewById(R.id.product_count12);
		countText13 = (TextView) pane8.findViewById(R.id.product_count13);
		countText14 = (TextView) pane9.findViewById(R.id.product_count14);

		countText15 = (TextView) pane0.findViewById(R.id.product_count15);
		countText16 = (TextView) pane0.findViewById(R.id.product_count16);
		countText17 = (TextView) pane1.findViewById(R.id.product_count17);
		countText18 = (TextView) pane15.findViewById(R.id.product_count18);
		// Same id as countText18, found in pane16 rather than pane15.
		countText20 = (TextView) pane16.findViewById(R.id.product_count18);

		countText19 = (TextView) pane100.findViewById(R.id.product_count21);


		badgeText1 = (TextView) home.findViewById(R.id.product_login1);
		badgeText2 = (TextView) home.findViewById(R.id.product_login2);
		badgeText3 = (TextView) home.findViewById(R.id.product_login3);

		badgeText8 = (TextView) pane2.findViewById(R.id.product_login4);
		badgeText9 = (TextView) pane3.findViewById(R.id.product_login5);

		badgeText6 = (TextView) home.findViewById(R.id.product_login6);
		badgeText7 = (TextView) home.findViewById(R.id.product_login7);
		loginText8 = (TextView) pane4.findViewById(R.id.product_login8);

		badgeText12 = (TextView) pane7.findViewById(R.id.product_login9);
		loginText10 = (TextView) pane6.findViewById(R.id.product_login10);
		badgeText13 = (TextView) pane7.findViewById(R.id.product_login11);

		badgeText14 = (TextView) pane0.findViewById(R.id.product_login12);
		loginText13 = (TextView) pane8.findViewById(R.id.product_login13);
		loginText14 = (TextView) pane9.findViewById(R.id.product_login14);

		badgeText15 = (TextView) pane0.findViewById(R.id.product_login15);
		badgeText16 = (TextView) pane0.findViewById(R.id.product_login16);
		badgeText17 = (TextView) pane1.findViewById(R.id.product_login17);
		badgeText18 = (TextView) pane15.findViewById(R.id.product_login18);
		badgeText20 = (TextView) pane16.findViewById(R.id.product_login18);

		badgeText19 = (TextView) pane100.findViewById(R.id.product_login21);


		badgeText4 = (TextView) home.findViewById(R.id.product_uncheck1);
		badgeText5 = (TextView) home.findViewById(R.id.product_uncheck2);
		badgeText10 = (TextView) home.findViewById(R.id.product_uncheck3);

		badgeText11 = (TextView) pane2.findViewById(R.id.product_uncheck4);
		badgeText11b = (TextView) pane3.findViewById(R.id.product_uncheck5);

		badgeText6b = (TextView) home.findViewById(R.id.product_uncheck6);

		badgeText7b = (TextView) home.findViewById(R.id.product_uncheck7);

		badgeText12b = (TextView) pane7.findViewById(R.id.product_uncheck9);

		badgeText13b = (TextView) pane7.findViewById(R.id.product_uncheck11);

		badgeText14b = (TextView) pane0.findViewById(R.id.product_uncheck12);

		badgeText15b = (TextView) pane0.findViewById(R.id.product_uncheck15);

		badgeText16b = (TextView) pane0.findViewById(R.id.product_uncheck16);

		badgeText17b = (TextView) pane1.findViewById(R.id.product_uncheck17);

		badgeText18b = (TextView) pane15.findViewById(R.id.product_uncheck18);
		badgeText20b = (TextView) pane16.findViewById(R.id.product_uncheck18);

		badgeText19b = (TextView) pane100.findViewById(R.id.product_uncheck21);


		productText1 = (TextView) home.findViewById(R.id.product_text1);
		productText2 = (TextView) home.findViewById(R.id.product_text2);
		productText3 = (TextView) home.findViewById(R.id.product_text3);

		productText4 = (TextView) pane2.findViewById(R.id.product_text4);
		productText5 = (TextView) pane3.findViewById(R.id.product_text5);

		productText6 = (TextView) home.findViewById(R.id.product_text6);
		productText7 = (TextView) home.findViewById(R.id.product_text7);
		productText8 = (TextView) pane4.findViewById(R.id.product_text8);

		productText9 = (TextView) pane7.findViewById(R.id.product_text9);
		productText10 = (TextView) pane6.findViewById(R.id.product_text10);
		productText11 = (TextView) pane7.findViewById(R.id.product_text11);

		productText12 = (TextView) pane0.findViewById(R.id.product_text12);
		productText13 = (TextView) pane8.findViewById(R.id.product_text13);
		productText14 = (TextView) pane9.findViewById(R.id.product_text14);

		productText15 = (TextView) pane0.findViewById(R.id.product_text15);
		productText16 = (TextView) pane0.findViewById(R.id.product_text16);
		productText17 = (TextView) pane1.findViewById(R.id.product_text17);

		productText18 = (TextView) pane15.findViewById(R.id.product_text18);
		productText20 = (TextView) pane16.findViewById(R.id.product_text18);

		productText19 = (TextView) pane100.findViewById(R.id.product_text21);


		modeWheel= (WheelView) pane5.findViewById(R.id.wheelview_mode);
		ArrayWheelAdapter<String> adapter1= new ArrayWheelAdapter<String>(this, diyProgramNames);
		modeWheel.setViewAdapter(adapter1);
		modeWheel.setCyclic(true);

		// The first change of a dimmer is sent at once, later ones are delayed
		dimmerSeekBar1 = (SeekBar) home.findViewById(R.id.tab_light_Seekbar);
		// Dimmers start at 89 when no value is saved under their key.
		dimmerSeekBar1.setProgress(preferences.getInt("dim", 89));
		dimmerSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				// dimFirstChange is one flag shared by all dimmer and speed bars. Only the first
				// change across all of them is sent at once. Message 188 is queued 300 ms later,
				// and removing any earlier 188 first leaves only one pending.
				if (dimFirstChange) {
					dimFirstChange = false;
					// A delayed value from an earlier drag is dropped first, so it cannot arrive
					// after this newer one.
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					// The message carries no arg2, so a dimmer value looks the same whichever of
					// the dimmer bars sent it.
					msg.arg1 = progress;

					dimmerHandler.sendMessage(msg);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 300);
				} else {
					// Each change replaces the pending message 1. A fast drag therefore sends only
					// the value held for 300 ms without further movement.
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 300);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});
		// Same debounce as the first dimmer. The saved position is read from "dim2".
		dimmerSeekBar2 = (SeekBar)pane2.findViewById(R.id.tab_light_Seekbar);
		dimmerSeekBar2.setProgress(preferences.getInt("dim2", 89));
		dimmerSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				if (dimFirstChange) {
					dimFirstChange = false;
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;

					dimmerHandler.sendMessage(msg);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 300);
				} else {
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 300);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

		// Same debounce as the first dimmer. The saved position is read from "dim3".
		dimmerSeekBar3= (SeekBar) pane3.findViewById(R.id.tab_light_Seekbar);
		dimmerSeekBar3.setProgress(preferences.getInt("dim3", 89));
		dimmerSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				if (dimFirstChange) {
					dimFirstChange = false;
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;

					dimmerHandler.sendMessage(msg);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 300);
				} else {
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 300);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

		// Same debounce as the first dimmer, on the blub pane. The saved position is read from
		// "dim4".
		dimmerSeekBar4 = (SeekBar)pane1.findViewById(R.id.tab_light_Seekbar);
		dimmerSeekBar4.setProgress(preferences.getInt("dim4", 89));
		dimmerSeekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				if (dimFirstChange) {
					dimFirstChange = false;
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;

					dimmerHandler.sendMessage(msg);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 300);
				} else {
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 300);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

		// Same debounce as the first dimmer, on pane7. The saved position is read from "dim6".
		dimmerSeekBar6= (SeekBar) pane7.findViewById(R.id.tab_light_Seekbar);
		dimmerSeekBar6.setProgress(preferences.getInt("dim6", 89));
		dimmerSeekBar6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				if (dimFirstChange) {
					dimFirstChange = false;
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;

					dimmerHandler.sendMessage(msg);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 300);
				} else {
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 300);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

		// Same debounce as the first dimmer, on pane0. The saved position is read from "dim7".
		dimmerSeekBar7 = (SeekBar)pane0.findViewById(R.id.tab_light_Seekbar);
		dimmerSeekBar7.setProgress(preferences.getInt("dim7", 89));
		dimmerSeekBar7.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				if (dimFirstChange) {
					dimFirstChange = false;
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;

					dimmerHandler.sendMessage(msg);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 300);
				} else {
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 300);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});


		programWheel= (WheelView) home.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter2= new ArrayWheelAdapter<String>(this, homeProgramNames);
		programWheel.setViewAdapter(adapter2);
		programWheel.setCyclic(true);

		effectWheel= (WheelView) home.findViewById(R.id.wheelview_effect);
		effectAdapter1= new ArrayWheelAdapter<String>(this, singleEffectNames);
		effectWheel.setViewAdapter(effectAdapter1);
		effectWheel.setCyclic(true);
		// A single-entry list shows one row. Multi-effect lists switch to three visible rows.
		effectWheel.setVisibleItems(1);
		// Only the home pane wheels follow the saved scroll flag.
		programWheel.setScroll(scrollPolicy);
		effectWheel.setScroll(scrollPolicy);

		// This switch drives types 1, 2, 3, 6 and 7 together and sends without fallback data. It
		// acts only if at least one of them may receive. The isChecked check skips repeated
		// callbacks for the state already held, so no command is resent.
		switch1Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd1||canSendCmd2||canSendCmd3||canSendCmd6||canSendCmd7){
					if (isChecked != switch1On) {
						switch1On = isChecked;
						if (!switch1On) {
							switch1On = false;
							// All sends share one try. An exception from one type skips every type
							// after it in this list.
							try {
								// Only element 0 of the shared commandData is set. The other
								// elements keep whatever the last command left there. -1 means off
								// and 96 means on throughout these switches.
								commandData[0] = -1;
								if(canSendCmd1){
									BleLightController.sendDataToType(1, commandData);
								}
								if(canSendCmd2){
									BleLightController.sendDataToType(2, commandData);
								}
								if(canSendCmd3){
									BleLightController.sendDataToType(3, commandData);
								}
								if(canSendCmd6){
									BleLightController.sendDataToType(6, commandData);
								}
								if(canSendCmd7){
									BleLightController.sendDataToType(7, commandData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch1On = true;
							try {
								commandData[0] = 96;
								if(canSendCmd1){
									BleLightController.sendDataToType(1, commandData);
								}
								if(canSendCmd2){
									BleLightController.sendDataToType(2, commandData);
								}
								if(canSendCmd3){
									BleLightController.sendDataToType(3, commandData);
								}
								if(canSendCmd6){
									BleLightController.sendDataToType(6, commandData);
								}
								if(canSendCmd7){
									BleLightController.sendDataToType(7, commandData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// commit writes synchronously. The flag is saved on every allowed callback,
					// even when the state did not change.
					preferences.edit().putBoolean("switch1", switch1On).commit();
				} else {
					// When no device type may receive, the switch is forced back off. The stored
					// flag and switch1On are left as they were.
					if (switch1Button.getChoose())
					{
						switch1Button.setChoose(false);
					}
				}

			}
		});

		// Type 4 is sent with fallback data. fallbackData[0] is 1, and fallbackData[1] is -1 for
		// off or 0 for on, always paired with commandData[0] -1 or 96. Both arrays are shared
		// fields, so they are set right before each send.
		switch2Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd4){
					if (isChecked != switch2On) {
						switch2On = isChecked;
						if (!switch2On) {
							switch2On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd4){
									BleLightController.sendDataToTypeWithFallback(4, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch2On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd4){
									BleLightController.sendDataToTypeWithFallback(4, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch2", switch2On).commit();
				} else {
					if (switch2Button.getChoose())
					{
						switch2Button.setChoose(false);
					}
				}

			}
		});

		// Same pattern as switch2, for type 17 on the blub pane. The state is saved as "switch12".
		switch12Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd17){
					if (isChecked != switch12On) {
						switch12On = isChecked;
						if (!switch12On) {
							switch12On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd17){
									BleLightController.sendDataToTypeWithFallback(17,commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch12On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd17){
									BleLightController.sendDataToTypeWithFallback(17, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch12", switch12On).commit();
				} else {
					if (switch12Button.getChoose())
					{
						switch12Button.setChoose(false);
					}
				}

			}
		});

		// Same pattern as switch2, for type 18 on pane15. The state is saved as "switch13".
		switch13Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd18){
					if (isChecked != switch13On) {
						switch13On = isChecked;
						if (!switch13On) {
							switch13On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd18){
									BleLightController.sendDataToTypeWithFallback(18, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch13On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd18){
									BleLightController.sendDataToTypeWithFallback(18, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch13", switch13On).commit();
				} else {
					if (switch13Button.getChoose())
					{
						switch13Button.setChoose(false);
					}
				}

			}
		});

		// Same pattern as switch2, for type 20 on pane16. The state is saved as "switch15".
		switch15Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd20){
					if (isChecked != switch15On) {
						switch15On = isChecked;
						if (!switch15On) {
							switch15On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd20){
									BleLightController.sendDataToTypeWithFallback(20, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch15On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd20){
									BleLightController.sendDataToTypeWithFallback(20, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch15", switch15On).commit();
				} else {
					if (switch15Button.getChoose())
					{
						switch15Button.setChoose(false);
					}
				}

			}
		});

		// Off sends the usual -1 command to type 13. On sends no power command here and calls
		// OnSelectClicked10(null) instead.
		switch9Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd13){
					if (isChecked != switch9On) {
						switch9On = isChecked;
						if (!switch9On) {
							switch9On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd13){
									BleLightController.sendDataToTypeWithFallback(13, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch9On = true;
							OnSelectClicked10(null);
						}
					}
					preferences.edit().putBoolean("switch9", switch9On).commit();
				} else {
					if (switch9Button.getChoose())
					{
						switch9Button.setChoose(false);
					}
				}

			}
		});

		// Off sends 0 in both commandData[0] and fallbackData[1] for type 14, not the -1 the other
		// switches use. On calls OnSelectClicked11(null) instead of sending directly.
		switch10Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd14){
					if (isChecked != switch10On) {
						switch10On = isChecked;
						if (!switch10On) {
							switch10On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 0;
								if(canSendCmd14){
									BleLightController.sendDataToTypeWithFallback(14, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch10On = true;
							OnSelectClicked11(null);
						}
					}
					preferences.edit().putBoolean("switch10", switch10On).commit();
				} else {
					if (switch10Button.getChoose())
					{
						switch10Button.setChoose(false);
					}
				}

			}
		});

		// Types 11 and 9 share this switch. It acts if either may receive, and each send is made
		// only for a type that may receive.
		switch7Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd11||canSendCmd9){
					if (isChecked != switch7On) {
						switch7On = isChecked;
						if (!switch7On) {
							switch7On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd11){
									BleLightController.sendDataToTypeWithFallback(11, commandData,fallbackData);
								}
								if(canSendCmd9){
									BleLightController.sendDataToTypeWithFallback(9, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch7On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd11){
									BleLightController.sendDataToTypeWithFallback(11, commandData,fallbackData);
								}
								if(canSendCmd9){
									BleLightController.sendDataToTypeWithFallback(9, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch7", switch7On).commit();
				} else {
					if (switch7Button.getChoose())
					{
						switch7Button.setChoose(false);
					}
				}
			}
		});

		// Same pattern as switch2, for type 19 on the mega pane. The state is saved as "switch14".
		switch14Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd19){
					if (isChecked != switch14On) {
						switch14On = isChecked;
						if (!switch14On) {
							switch14On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd19){
									BleLightController.sendDataToTypeWithFallback(19, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch14On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd19){
									BleLightController.sendDataToTypeWithFallback(19, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch14", switch14On).commit();
				} else {
					if (switch14Button.getChoose())
					{
						switch14Button.setChoose(false);
					}
				}
			}
		});

		// Types 15, 16 and 12 share this switch. A failure on an earlier type in the shared try
		// skips the later ones.
		switch11Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd15||canSendCmd16||canSendCmd12){
					if (isChecked != switch11On) {
						switch11On = isChecked;
						if (!switch11On) {
							switch11On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd15){
									BleLightController.sendDataToTypeWithFallback(15, commandData,fallbackData);
								}
								if(canSendCmd16){
									BleLightController.sendDataToTypeWithFallback(16, commandData,fallbackData);
								}
								if(canSendCmd12){
									BleLightController.sendDataToTypeWithFallback(12, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch11On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd15){
									BleLightController.sendDataToTypeWithFallback(15, commandData,fallbackData);
								}
								if(canSendCmd16){
									BleLightController.sendDataToTypeWithFallback(16, commandData,fallbackData);
								}
								if(canSendCmd12){
									BleLightController.sendDataToTypeWithFallback(12, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch11", switch11On).commit();
				} else {
					if (switch11Button.getChoose())
					{
						switch11Button.setChoose(false);
					}
				}

			}
		});


		// Same pattern as switch2, for type 5 on pane3. The state is saved as "switch3".
		switch3Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd5){
					if (isChecked != switch3On) {
						switch3On = isChecked;
						if (!switch3On) {
							switch3On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd5){
									BleLightController.sendDataToTypeWithFallback(5, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch3On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd5){
									BleLightController.sendDataToTypeWithFallback(5, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch3", switch3On).commit();
				} else {
					if (switch3Button.getChoose())
					{
						switch3Button.setChoose(false);
					}
				}

			}
		});


		// Same pattern as switch2, for type 10 on pane6. The state is saved as "switch6".
		switch6Button.setOnChangedListener(new BooleanCallback() {
			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd10){
					if (isChecked != switch6On) {
						switch6On = isChecked;

						if (!switch6On) {
							switch6On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd10){
									BleLightController.sendDataToTypeWithFallback(10, commandData,fallbackData);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch6On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd10){
									BleLightController.sendDataToTypeWithFallback(10, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch6", switch6On).commit();
				} else {
					if (switch6Button.getChoose())
					{
						switch6Button.setChoose(false);
					}
				}

			}
		});

		// Same pattern as switch2, for type 8 on pane4. The state is saved as "switch4".
		switch4Button.setOnChangedListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd8){
					if (isChecked != switch4On) {
						switch4On = isChecked;
						if (!switch4On) {
							switch4On = false;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = -1;
								commandData[0] = -1;
								if(canSendCmd8){
									BleLightController.sendDataToTypeWithFallback(8, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch4On = true;
							try {
								fallbackData[0] = 1;
								fallbackData[1] = 0;
								commandData[0] = 96;
								if(canSendCmd8){
									BleLightController.sendDataToTypeWithFallback(8, commandData,fallbackData);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					preferences.edit().putBoolean("switch4", switch4On).commit();
				} else {
					if (switch4Button.getChoose())
					{
						switch4Button.setChoose(false);
					}
				}
			}
		});


		// The motor switch sends nothing itself. It queues msgMotorSwitch 300 ms later with arg1 1
		// for on and 2 for off. It is gated by the same canSendCmd8 as switch4, and its state is
		// not written to preferences here.
		masterSwitchButton.setOnChangedListener(new BooleanCallback(){

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd8){
					if (isChecked != masterSwitchOn) {
						masterSwitchOn = isChecked;
						Message msg;
						if (!masterSwitchOn) {
							// Dropping the pending message first collapses quick toggles into the
							// last one.
							handler.removeMessages(msgMotorSwitch);
							msg = new Message();
							msg.what = msgMotorSwitch;
							msg.arg1 = 2;
						} else {
							handler.removeMessages(msgMotorSwitch);
							msg = new Message();
							msg.what = msgMotorSwitch;
							msg.arg1 = 1;
						}
						handler.sendMessageDelayed(msg, 300);

					}
				} else {
					if (masterSwitchButton.getChoose())
					{
						// The flag is cleared along with the switch, so the next allowed turn-on
						// counts as a change.
						masterSwitchOn = false;
						masterSwitchButton.setChoose(false);
					}
				}

			}

		});



		int index1 = preferences.getInt("program_index1", 0);
		int index2 = preferences.getInt("effect_index1", 0);
		int pageIdx = 0;
		// Stored program index ranges pick the effect list: 0-1 single effect, 2-23 four effects,
		// 24 and above five effects. Both stored indices default to 0 when nothing is saved.
		if (index1 <= 1) {
			// The adapter is rebuilt only when the list type differs from the recorded one. The
			// type field must therefore always match the adapter the wheel holds.
			if (effectListType1 != 1) {
				effectListType1 = 1;
				effectAdapter1 = new ArrayWheelAdapter<String>(this, singleEffectNames);
				effectWheel.setViewAdapter(effectAdapter1);
				effectWheel.setVisibleItems(1);
			}
			// Programs 0 and 1 map directly to pages 0 and 1. This is why the multi-effect page
			// formula adds 2.
			pageIdx = index1;
			animationView.setIndex(pageIdx);
		} else if (index1 < 24) {
			if (effectListType1 != 2) {
				effectListType1 = 2;
				effectAdapter1= new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
				effectWheel.setViewAdapter(effectAdapter1);
				effectWheel.setVisibleItems(3);
			}
			// For programs 2 to 23 each program owns four consecutive pages, offset by the two
			// single-effect pages. For example, program 5 with stored effect 1 gives (5-2)*4 + 1 +
			// 2 = 15. Program 23 with effect 3 gives 89, the last page of this range.
			pageIdx = (index1-2) * 4 + index2 + 2;
			// pageIdx must be computed from the stored effect index before the 0/3 swap below
			// changes index2. Otherwise effects 0 and 3 would land on each other's page.
			animationView.setIndex(pageIdx);
			// the stored effect index and the wheel position swap 0 and 3
			if (index2 == 0) {
				 index2 = 3;
			} else if (index2 == 3){
				 index2 = 0;
			}
		} else {
			if (effectListType1 != 3) {
				effectListType1 = 3;
				effectAdapter1= new ArrayWheelAdapter<String>(this, effectNamesFirstFive);
				effectWheel.setViewAdapter(effectAdapter1);
				effectWheel.setVisibleItems(3);
			}
			// From program 24 on, each program owns five pages, and the range starts at 90, right
			// after page 89 above. Program 24 with effect 0 gives 0 + 0 + 2 + 88 = 90. Program 25
			// with effect 2 gives 5 + 2 + 90 = 97.
			pageIdx = (index1-24) * 5 + index2 + 2 + 88;
			animationView.setIndex(pageIdx);
			if (index2 == 0) {
				 index2 = 3;
			} else if (index2 == 3){
				 index2 = 0;
			}
		}
		programWheel.setCurrentItem(index1);
		effectWheel.setCurrentItem(index2);

		// Swipes on each pane are fed to the shared gesture detector. Returning its result leaves
		// events it does not consume to the view.
		home.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

		pane2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

		pane3.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

		pane4.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

		// Text views on top of the pane would otherwise take the touch, so they forward to the
		// detector too.
		themeText1.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});
		effectText1.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

		themeText2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});
		effectText2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

		themeText3.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});
		effectText3.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

		selectButton1= (Button) home.findViewById(R.id.select_btn);
		selectButton2= (Button) pane2.findViewById(R.id.select_btn2);
		selectButton3= (Button) pane3.findViewById(R.id.select_btn3);
		selectButton4= (Button) pane4.findViewById(R.id.select_btn4);
		selectButton6= (Button) pane6.findViewById(R.id.select_btn6);
		selectButton7= (Button) pane7.findViewById(R.id.select_btn7);
		selectButton9= (Button) pane8.findViewById(R.id.select_btn9);
		selectButton10= (Button) pane9.findViewById(R.id.select_btn10);
		selectButton11= (Button) pane0.findViewById(R.id.select_btn11);

		blubSelectButton= (Button) pane1.findViewById(R.id.select_btn);
		// The spotlight select button lives on homec, which is inflated but not placed in the
		// flipper here.
		spotlightSelectButton= (Button) homec.findViewById(R.id.select_btn);

		megaSelectButton= (Button) pane100.findViewById(R.id.select_btn7);
		spotlightCSelectButton= (Button) pane15.findViewById(R.id.select_btn);
		spotlightHSelectButton= (Button) pane16.findViewById(R.id.select_btn);

		dimmerBar = (SeekBar) pane15.findViewById(R.id.tab_effect_Seekbar);
		fadeBar = (SeekBar) pane16.findViewById(R.id.tab_effect_Seekbar2);
		morphBar = (SeekBar) pane16.findViewById(R.id.tab_effect_Seekbar3);
		// Speed bars default to 9 when no value is saved under "speed1", "speed2" or "speed3".
		dimmerBar.setProgress(preferences.getInt("speed1", 9));
		// Unlike the dimmers, this bar delays even its first change, by 500 ms. Its messages use
		// what 1 like the dimmers, so any bar's removeMessages(1) also drops this bar's pending
		// value.
		dimmerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				if (dimFirstChange) {
					dimFirstChange = false;
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					// arg2 is left at 0 for this bar. fadeBar uses 2 and morphBar uses 3, so the
					// receiver can tell the three speed bars apart.
					msg.arg1 = progress;

					dimmerHandler.sendMessageDelayed(msg, 500);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 500);
				} else {
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 500);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

		fadeBar.setProgress(preferences.getInt("speed2", 9));

		fadeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				if (dimFirstChange) {
					dimFirstChange = false;
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					// arg2 2 marks a fadeBar value.
					msg.arg2 = 2;
					msg.arg1 = progress;

					dimmerHandler.sendMessageDelayed(msg, 500);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 500);
				} else {
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg2 = 2;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 500);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

		morphBar.setProgress(preferences.getInt("speed3", 9));

		morphBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				Log.d("agui", "dimmer:"+progress);
				if (dimFirstChange) {
					dimFirstChange = false;
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					// arg2 3 marks a morphBar value.
					msg.arg2 = 3;
					msg.arg1 = progress;

					dimmerHandler.sendMessageDelayed(msg, 500);

					handler.removeMessages(188);
					handler.sendEmptyMessageDelayed(188, 500);
				} else {
					dimmerHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					msg.arg2 = 3;
					msg.arg1 = progress;
					dimmerHandler.sendMessageDelayed(msg, 500);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

        // The animation view covers part of the home pane, so it forwards touches to the detector
        // as well.
        animationView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return mGestureDetector.onTouchEvent(arg1);
			}
		});

        // Every wheel change cancels the pending message and queues a new one 100 ms later. A spin
        // then yields one update for the final position.
        OnWheelChangedListener wheelListener;
        wheelListener=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgModeChanged);
				handler.sendEmptyMessageDelayed(msgModeChanged, 100);
			}
        };
        modeWheel.addChangingListener(wheelListener);

        OnWheelChangedListener wheelListener2;
        wheelListener2=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgProgram1Changed);
				handler.sendEmptyMessageDelayed(msgProgram1Changed, 100);
			}
        };
        programWheel.addChangingListener(wheelListener2);

        OnWheelChangedListener wheelListener3;
        wheelListener3=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgEffect1Changed);
				handler.sendEmptyMessageDelayed(msgEffect1Changed, 100);
			}
        };
        effectWheel.addChangingListener(wheelListener3);

        effectWheel3= (WheelView)pane2.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter4= new ArrayWheelAdapter<String>(this, secondProgramNames);
		effectWheel3.setViewAdapter(adapter4);
		effectWheel3.setCyclic(true);

		effectWheel2= (WheelView) pane2.findViewById(R.id.wheelview_effect);
		effectAdapter2= new ArrayWheelAdapter<String>(this, singleEffectNames);
		effectWheel2.setViewAdapter(effectAdapter2);
		effectWheel2.setCyclic(true);
		effectWheel2.setVisibleItems(1);


		int index5 = preferences.getInt("program_index2", 0);
		int index6 = preferences.getInt("effect_index2", 0);
		// Pane2 uses the single-effect list only for program 0. Every other program gets the
		// four-effect list with the same 0/3 swap.
		if (index5 < 1) {
			if (effectListType2 != 1) {
				effectListType2 = 1;
				effectAdapter2 = new ArrayWheelAdapter<String>(this, singleEffectNames);
				effectWheel2.setViewAdapter(effectAdapter2);
				effectWheel2.setVisibleItems(1);
			}
		} else {
			if (effectListType2 != 2) {
				effectListType2 = 2;
				effectAdapter2= new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
				effectWheel2.setViewAdapter(effectAdapter2);
				effectWheel2.setVisibleItems(3);
			}
			if (index6 == 0) {
				 index6 = 3;
			} else if (index6 == 3){
				 index6 = 0;
			}
		}
		effectWheel3.setCurrentItem(index5);
		effectWheel2.setCurrentItem(index6);

        OnWheelChangedListener wheelListener4;
        wheelListener4=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgProgram2Changed);
				handler.sendEmptyMessageDelayed(msgProgram2Changed, 100);
			}
        };
        effectWheel3.addChangingListener(wheelListener4);

        OnWheelChangedListener wheelListener5;
        wheelListener5=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgEffect2Changed);
				handler.sendEmptyMessageDelayed(msgEffect2Changed, 100);
			}
        };
		effectWheel2.addChangingListener(wheelListener5);

  blubProgramWheel= (WheelView)pane1.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter24= new ArrayWheelAdapter<String>(this, blubProgramNames);
		blubProgramWheel.setViewAdapter(adapter24);
		blubProgramWheel.setCyclic(true);

		blubEffectWheel= (WheelView) pane1.findViewById(R.id.wheelview_effect);
		effectAdapter12= new ArrayWheelAdapter<String>(this, singleEffectNames);
		blubEffectWheel.setViewAdapter(effectAdapter12);
		blubEffectWheel.setCyclic(true);
		blubEffectWheel.setVisibleItems(1);


		int index53 = preferences.getInt("program_index12", 0);
		int index63 = preferences.getInt("effect_index12", 0);
		// The blub pane follows the pane2 rule: program 0 uses the single list, and the rest use
		// four effects with the 0/3 swap.
		if (index53 < 1) {
			if (effectListType12 != 1) {
				effectListType12 = 1;
				effectAdapter12 = new ArrayWheelAdapter<String>(this, singleEffectNames);
				blubEffectWheel.setViewAdapter(effectAdapter12);
				blubEffectWheel.setVisibleItems(1);
			}
		} else {
			if (effectListType12 != 2) {
				effectListType12 = 2;
				effectAdapter12= new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
				blubEffectWheel.setViewAdapter(effectAdapter12);
				blubEffectWheel.setVisibleItems(3);
			}
			if (index63 == 0) {
				 index63 = 3;
			} else if (index63 == 3){
				 index63 = 0;
			}
		}
		blubProgramWheel.setCurrentItem(index53);
		blubEffectWheel.setCurrentItem(index63);

        OnWheelChangedListener wheelListener45;
        wheelListener45=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgProgram12Changed);
				handler.sendEmptyMessageDelayed(msgProgram12Changed, 100);
			}
        };
        blubProgramWheel.addChangingListener(wheelListener45);

        OnWheelChangedListener wheelListener55;
        wheelListener55=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgEffect12Changed);
				handler.sendEmptyMessageDelayed(msgEffect12Changed, 100);
			}
        };
		blubEffectWheel.addChangingListener(wheelListener55);


		effectWheel21= (WheelView)homec.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter5= new ArrayWheelAdapter<String>(this, spotlightProgramNames);
		effectWheel21.setViewAdapter(adapter5);
		effectWheel21.setCyclic(true);

		effectWheel132= (WheelView) homec.findViewById(R.id.wheelview_effect);
		// This wheel starts with the four-effect list, not the single one, so the initial visible
		// count is 3.
		effectAdapter13= new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
		effectWheel132.setViewAdapter(effectAdapter13);
		effectWheel132.setCyclic(true);
		effectWheel132.setVisibleItems(3);


		int index105 = preferences.getInt("program_index13", 0);
		int index106 = preferences.getInt("effect_index13", 0);
		// Spotlight programs below 21 use the four-effect list with the 0/3 swap. From 21 on, the
		// three sparkle modes are used, and the stored index is applied unswapped.
		if (index105 < 21) {
			if (effectListType13 != 1) {
				effectListType13 = 1;
				effectAdapter13 = new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
				effectWheel132.setViewAdapter(effectAdapter13);
				effectWheel132.setVisibleItems(3);
			}
			if (index106 == 0) {
				 index106 = 3;
			} else if (index106 == 3){
				 index106 = 0;
			}
		} else {
			if (effectListType13 != 2) {
				effectListType13 = 2;
				effectAdapter13= new ArrayWheelAdapter<String>(this, sparkleModes);
				effectWheel132.setViewAdapter(effectAdapter13);
				effectWheel132.setVisibleItems(3);
			}
		}
		effectWheel21.setCurrentItem(index105);
		effectWheel132.setCurrentItem(index106);

        OnWheelChangedListener wheelListener104;
        wheelListener104=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgProgram13Changed);
				handler.sendEmptyMessageDelayed(msgProgram13Changed, 100);
			}
        };
        effectWheel21.addChangingListener(wheelListener104);

        OnWheelChangedListener wheelListener105;
        wheelListener105=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgEffect13Changed);
				handler.sendEmptyMessageDelayed(msgEffect13Changed, 100);
			}
        };
		effectWheel132.addChangingListener(wheelListener105);


		channelWheel= (WheelView)pane8.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter31= new ArrayWheelAdapter<String>(this, shortColorCodes);
		channelWheel.setViewAdapter(adapter31);
		channelWheel.setCyclic(true);

		channelDetailWheel= (WheelView) pane8.findViewById(R.id.wheelview_effect);
		effectAdapter9= new ArrayWheelAdapter<String>(this, motionEffectNames);
		channelDetailWheel.setViewAdapter(effectAdapter9);
		channelDetailWheel.setCyclic(true);
		channelDetailWheel.setVisibleItems(3);

		// Pane8 restores both indices as stored, with no list change or swap. Its detail list has
		// seven entries, 0 to 6.
		int index7 = preferences.getInt("program_index9", 0);
	      int index8= preferences.getInt("effect_index9", 0);
	        channelWheel.setCurrentItem(index7);
	        channelDetailWheel.setCurrentItem(index8);

	        OnWheelChangedListener wheelListener40;
	        wheelListener40=new OnWheelChangedListener(){

				@Override
				public void onChanged(WheelView wheel, int arg1, int arg2) {
					handler.removeMessages(msgProgram9Changed);
					handler.sendEmptyMessageDelayed(msgProgram9Changed, 100);
				}
	        };
	        channelWheel.addChangingListener(wheelListener40);

	        OnWheelChangedListener wheelListener41;
	        wheelListener41=new OnWheelChangedListener(){

				@Override
				public void onChanged(WheelView wheel, int arg1, int arg2) {
					handler.removeMessages(msgEffect9Changed);
					handler.sendEmptyMessageDelayed(msgEffect9Changed, 100);
				}
	        };
			channelDetailWheel.addChangingListener(wheelListener41);

			categoryWheel= (WheelView)pane9.findViewById(R.id.wheelview_program);
			ArrayWheelAdapter<String> adapter331= new ArrayWheelAdapter<String>(this, multiColorNames);
			categoryWheel.setViewAdapter(adapter331);
			categoryWheel.setCyclic(true);

			effectListWheel= (WheelView) pane9.findViewById(R.id.wheelview_effect);
			effectAdapter10= new ArrayWheelAdapter<String>(this, singleEffectNames);
			effectListWheel.setViewAdapter(effectAdapter10);
			effectListWheel.setCyclic(true);
			effectListWheel.setVisibleItems(1);

			int index9 = preferences.getInt("program_index10", 0);
		      int index10= preferences.getInt("effect_index10", 0);
		      // Program categories: 0-1 single effect, 2-23 program10EffectNames, 24 and above
		      // lightShowEffectNames. The two multi lists swap 0 and 3 like the others.
		      if (index9 > 1) {
		    	  if (index9 < 24) {
		    		  if (effectListType10 != 2) {
		    			  effectListType10 = 2;
		    			  effectAdapter10 = new ArrayWheelAdapter<String>(this, program10EffectNames);
		    			  effectListWheel.setViewAdapter(effectAdapter10);
		    			  // The 2-23 list has only five entries (0 to 4), so a higher stored
		    			  // effect from the six-entry list is reset to 0.
		    			  if (index10 > 4) {
		    				  effectListWheel.setCurrentItem(0);
		    				  index10 = 0;
		    			  }
		    			  effectListWheel.setVisibleItems(3);
		    		  }
		    		  if (index10 == 0) {
		    			  index10 = 3;
		    		  } else if (index10 == 3) {
		    			  index10 = 0;
		    		  }
		    	  } else {
		    		  if (effectListType10 != 3) {
		    			  effectListType10 = 3;
		    			  effectAdapter10 = new ArrayWheelAdapter<String>(this, lightShowEffectNames);
		    			  effectListWheel.setViewAdapter(effectAdapter10);
		    			  effectListWheel.setVisibleItems(3);
		    		  }
		    		  if (index10 == 0) {
		    			  index10 = 3;
		    		  } else if (index10 == 3) {
		    			  index10 = 0;
		    		  }
		    	  }
		      } else {
		    	  if (effectListType10 != 1) {
		    		  effectListType10 = 1;
		    		  effectAdapter10 = new ArrayWheelAdapter<String>(this, singleEffectNames);
		    		  effectListWheel.setViewAdapter(effectAdapter10);
		    		  effectListWheel.setVisibleItems(1);
		    		  // Switching to the single list resets the effect to 0, since that list has
		    		  // one entry.
		    		  index10 = 0;
		    	  }
		      }
		      categoryWheel.setCurrentItem(index9);
		      effectListWheel.setCurrentItem(index10);

		        OnWheelChangedListener wheelListener400;
		        wheelListener400=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram10Changed);
						handler.sendEmptyMessageDelayed(msgProgram10Changed, 100);
					}
		        };
		        categoryWheel.addChangingListener(wheelListener400);

		        OnWheelChangedListener wheelListener411;
		        wheelListener411=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect10Changed);
						handler.sendEmptyMessageDelayed(msgEffect10Changed, 100);
					}
		        };
				effectListWheel.addChangingListener(wheelListener411);


				effectWheel17= (WheelView)pane7.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter35= new ArrayWheelAdapter<String>(this, eightProgramNames);
				effectWheel17.setViewAdapter(adapter35);
				effectWheel17.setCyclic(true);

				effectWheel11= (WheelView) pane7.findViewById(R.id.wheelview_effect);
				effectAdapter7= new ArrayWheelAdapter<String>(this, singleEffectNames);
				effectWheel11.setViewAdapter(effectAdapter7);
				effectWheel11.setCyclic(true);
				effectWheel11.setVisibleItems(1);


				int index13 = preferences.getInt("program_index7", 0);
				int index14 = preferences.getInt("effect_index7", 0);
				// Pane7 uses the single list only for program 0, which is LightShow in
				// eightProgramNames. Every other program uses four effects with the 0/3 swap.
				if (index13 < 1) {
					if (effectListType7 != 1) {
						effectListType7 = 1;
						effectAdapter7 = new ArrayWheelAdapter<String>(this, singleEffectNames);
						effectWheel11.setViewAdapter(effectAdapter7);
						effectWheel11.setVisibleItems(1);
					}
				} else {
					if (effectListType7 != 2) {
						effectListType7 = 2;
						effectAdapter7 = new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
						effectWheel11.setViewAdapter(effectAdapter7);
						effectWheel11.setVisibleItems(3);
					}
					if (index14 == 0) {
						 index14 = 3;
					} else if (index14 == 3){
						 index14 = 0;
					}
				}
				effectWheel17.setCurrentItem(index13);
				effectWheel11.setCurrentItem(index14);

		        OnWheelChangedListener wheelListener17;
		        wheelListener17=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram7Changed);
						handler.sendEmptyMessageDelayed(msgProgram7Changed, 100);
					}
		        };
		        effectWheel17.addChangingListener(wheelListener17);

		        OnWheelChangedListener wheelListener18;
		        wheelListener18=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect7Changed);
						handler.sendEmptyMessageDelayed(msgEffect7Changed, 100);
					}
		        };
				effectWheel11.addChangingListener(wheelListener18);


				groupWheel= (WheelView) pane100.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter36= new ArrayWheelAdapter<String>(this, eightProgramNames);
				groupWheel.setViewAdapter(adapter36);
				groupWheel.setCyclic(true);

				effectWheel142= (WheelView) pane100.findViewById(R.id.wheelview_effect);
				effectAdapter14= new ArrayWheelAdapter<String>(this, singleEffectNames);
				effectWheel142.setViewAdapter(effectAdapter14);
				effectWheel142.setCyclic(true);
				effectWheel142.setVisibleItems(1);

				int index133 = preferences.getInt("program_index14", 0);
				int index143 = preferences.getInt("effect_index14", 0);
				// The mega pane uses the same program list and rule as pane7, with its own stored
				// keys.
				if (index133 < 1) {
					if (effectListType14 != 1) {
						effectListType14 = 1;
						effectAdapter14 = new ArrayWheelAdapter<String>(this, singleEffectNames);
						effectWheel142.setViewAdapter(effectAdapter14);
						effectWheel142.setVisibleItems(1);
					}
				} else {
					if (effectListType14 != 2) {
						effectListType14 = 2;
						effectAdapter14 = new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
						effectWheel142.setViewAdapter(effectAdapter14);
						effectWheel142.setVisibleItems(3);
					}
					if (index143 == 0) {
						 index143 = 3;
					} else if (index143 == 3){
						 index143 = 0;
					}
				}
				groupWheel.setCurrentItem(index133);
				effectWheel142.setCurrentItem(index143);

		        OnWheelChangedListener wheelListener133;
		        wheelListener133=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram14Changed);
						handler.sendEmptyMessageDelayed(msgProgram14Changed, 100);
					}
		        };
		        groupWheel.addChangingListener(wheelListener133);

		        OnWheelChangedListener wheelListener143;
		        wheelListener143=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect14Changed);
						handler.sendEmptyMessageDelayed(msgEffect14Changed, 100);
					}
		        };
				effectWheel142.addChangingListener(wheelListener143);


				programWheel15= (WheelView)pane15.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter15= new ArrayWheelAdapter<String>(this, festiveColorNames);
				programWheel15.setViewAdapter(adapter15);
				programWheel15.setCyclic(true);

				int index15 = preferences.getInt("program_index15", 0);
				int index16 = preferences.getInt("effect_index15", 0);

				effectWheel15 = (WheelView) pane15.findViewById(R.id.wheelview_effect);
				effectAdapter15= new ArrayWheelAdapter<String>(this, steadyOnly);
				effectWheel15.setViewAdapter(effectAdapter15);
				effectWheel15.setCyclic(true);
				effectWheel15.setVisibleItems(1);

				// pane15 program ranges: 0-2 single effect, 3-23 Steady only, 24-25 Steady or
				// Morphing, 26-30 Morphing only. Above 30 no branch runs, so the Steady-only list
				// set above stays and dimmerBar visibility is not touched.
				if(index15<3){
					if (effectListType15 != 4) {
						effectListType15 = 4;
						dimmerBar.setVisibility(View.INVISIBLE);
						effectAdapter15 = new ArrayWheelAdapter<String>(this, singleEffectNames);
						effectWheel15.setViewAdapter(effectAdapter15);
						effectWheel15.setVisibleItems(1);
					}
				}else if(index15<24){
					if (effectListType15 != 1) {
						effectListType15 = 1;
						dimmerBar.setVisibility(View.INVISIBLE);
						effectAdapter15 = new ArrayWheelAdapter<String>(this, steadyOnly);
						effectWheel15.setViewAdapter(effectAdapter15);
						effectWheel15.setVisibleItems(1);
						// Steady only has one entry, so the stored effect is reset to 0 when the
						// list changes.
						index16 = 0;
					}
				}else if(index15<26){
					if (effectListType15 != 2) {
						effectListType15 = 2;
						effectAdapter15 = new ArrayWheelAdapter<String>(this, steadyMorphModes);
						effectWheel15.setViewAdapter(effectAdapter15);
						effectWheel15.setVisibleItems(3);
						// This reset happens only when the list type changes. A stored Morphing
						// choice (1) survives when the type was already 2.
						index16 = 0;
					}
					// The speed bar shows only for Morphing Effects (index 1).
					if (index16 == 0) {
						dimmerBar.setVisibility(View.INVISIBLE);
					} else {
						dimmerBar.setVisibility(View.VISIBLE);
					}
				}else if(index15<=30){
					if (effectListType15 != 3) {
						effectListType15 = 3;
						// Every program in this range morphs, so the bar is always shown.
						dimmerBar.setVisibility(View.VISIBLE);
						effectAdapter15 = new ArrayWheelAdapter<String>(this, morphOnlyModes);
						effectWheel15.setViewAdapter(effectAdapter15);
						effectWheel15.setVisibleItems(1);
						index16 = 0;
					}
				}
				programWheel15.setCurrentItem(index15);
				effectWheel15.setCurrentItem(index16);

				OnWheelChangedListener wheelListener10;
				wheelListener10=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram15Changed);
						handler.sendEmptyMessageDelayed(msgProgram15Changed, 100);
					}
				};
				programWheel15.addChangingListener(wheelListener10);

				OnWheelChangedListener wheelListener11;
				wheelListener11=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect15Changed);
						handler.sendEmptyMessageDelayed(msgEffect15Changed, 100);
					}
				};
				effectWheel15.addChangingListener(wheelListener11);

				programWheel16= (WheelView) pane16.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter16= new ArrayWheelAdapter<String>(this, spotlightColorNames);
				programWheel16.setViewAdapter(adapter16);
				programWheel16.setCyclic(true);

				int index17 = preferences.getInt("program_index16", 0);
				int index18 = preferences.getInt("effect_index16", 0);

				effectWheel16 = (WheelView) pane16.findViewById(R.id.wheelview_effect);
				effectAdapter16= new ArrayWheelAdapter<String>(this, fadeEffectNames);
				effectWheel16.setViewAdapter(effectAdapter16);
				effectWheel16.setCyclic(true);
				effectWheel16.setVisibleItems(3);
				// Effect positions follow fadeEffectNames: 0 Steady hides both bars, 1 Strobe
				// shows fadeBar, 2 Color Fading shows morphBar. Any other stored value leaves both
				// bars as they are.
				switch (index18) {
					case 0:
						fadeBar.setVisibility(View.INVISIBLE);
						morphBar.setVisibility(View.INVISIBLE);
						break;
					case 1:
						fadeBar.setVisibility(View.VISIBLE);
						morphBar.setVisibility(View.INVISIBLE);
						break;
					case 2:
						fadeBar.setVisibility(View.INVISIBLE);
						morphBar.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
				programWheel16.setCurrentItem(index17);
				effectWheel16.setCurrentItem(index18);

				OnWheelChangedListener wheelListener12;
				wheelListener12=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram16Changed);
						handler.sendEmptyMessageDelayed(msgProgram16Changed, 100);
					}
				};
				programWheel16.addChangingListener(wheelListener12);

				OnWheelChangedListener wheelListener13;
				wheelListener13=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect16Changed);
						handler.sendEmptyMessageDelayed(msgEffect16Changed, 100);
					}
				};
				effectWheel16.addChangingListener(wheelListener13);

				twelveProgramWheel= (WheelView)pane0.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter38= new ArrayWheelAdapter<String>(this, twelveProgramNames);
				twelveProgramWheel.setViewAdapter(adapter38);
				twelveProgramWheel.setCyclic(true);
				// The twelve-program wheels are always compact, not only on small screens.
				twelveProgramWheel.setSmall(true);

				twelveEffectWheel= (WheelView)pane0.findViewById(R.id.wheelview_effect);
				effectAdapter11= new ArrayWheelAdapter<String>(this, singleEffectNames);
				twelveEffectWheel.setViewAdapter(effectAdapter11);
				twelveEffectWheel.setCyclic(true);
				twelveEffectWheel.setSmall(true);
				twelveEffectWheel.setVisibleItems(1);

				int index11 = preferences.getInt("program_index11", 0);
		        int index12 = preferences.getInt("effect_index11", 0);
				// Program 0 (LightShow) gets the single list. The others get twelveEffectNames
				// with the same 0/3 swap.
				if (index11 < 1) {
					if (effectListType11 != 1) {
						effectListType11 = 1;
						effectAdapter11 = new ArrayWheelAdapter<String>(this, singleEffectNames);
						twelveEffectWheel.setViewAdapter(effectAdapter11);
						twelveEffectWheel.setVisibleItems(1);
					}
				} else {
					if (effectListType11 != 2) {
						effectListType11 = 2;
						effectAdapter11 = new ArrayWheelAdapter<String>(this, twelveEffectNames);
						twelveEffectWheel.setViewAdapter(effectAdapter11);
						twelveEffectWheel.setVisibleItems(3);
					}
					if (index12 == 0) {
						 index12 = 3;
					} else if (index12 == 3){
						 index12 = 0;
					}
				}
				twelveProgramWheel.setCurrentItem(index11);
				twelveEffectWheel.setCurrentItem(index12);

				OnWheelChangedListener wheelListener21;
				wheelListener21=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram11Changed);
						handler.sendEmptyMessageDelayed(msgProgram11Changed, 100);
					}
				};
				twelveProgramWheel.addChangingListener(wheelListener21);

				OnWheelChangedListener wheelListener22;
				wheelListener22=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect11Changed);
						handler.sendEmptyMessageDelayed(msgEffect11Changed, 100);
					}
				};
				twelveEffectWheel.addChangingListener(wheelListener22);

				fourthProgramWheel= (WheelView)pane4.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter40= new ArrayWheelAdapter<String>(this, fourthProgramNames);
				fourthProgramWheel.setViewAdapter(adapter40);
				fourthProgramWheel.setCyclic(true);

				fourthEffectWheel= (WheelView)pane4.findViewById(R.id.wheelview_effect);
				effectAdapter4= new ArrayWheelAdapter<String>(this, singleEffectNames);
				fourthEffectWheel.setViewAdapter(effectAdapter4);
				fourthEffectWheel.setCyclic(true);
				fourthEffectWheel.setVisibleItems(1);

				int index22 = preferences.getInt("program_index4", 0);
				int index23 = preferences.getInt("effect_index4", 0);
				// Program 0 (LightShow) gets the single list. The others get four effects with the
				// 0/3 swap.
				if (index22 < 1) {
					if (effectListType4 != 1) {
						effectListType4 = 1;
						effectAdapter4 = new ArrayWheelAdapter<String>(this, singleEffectNames);
						fourthEffectWheel.setViewAdapter(effectAdapter4);
						fourthEffectWheel.setVisibleItems(1);
					}
				} else {
					if (effectListType4 != 2) {
						effectListType4 = 2;
						effectAdapter4 = new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
						fourthEffectWheel.setViewAdapter(effectAdapter4);
						fourthEffectWheel.setVisibleItems(3);
					}
					if (index23 == 0) {
						 index23 = 3;
					} else if (index23 == 3){
						 index23 = 0;
					}
				}
				fourthProgramWheel.setCurrentItem(index22);
				fourthEffectWheel.setCurrentItem(index23);

				OnWheelChangedListener wheelListener23;
				wheelListener23=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram4Changed);
						handler.sendEmptyMessageDelayed(msgProgram4Changed, 100);
					}
				};
				fourthProgramWheel.addChangingListener(wheelListener23);

				OnWheelChangedListener wheelListener24;
				wheelListener24=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect4Changed);
						handler.sendEmptyMessageDelayed(msgEffect4Changed, 100);
					}
				};
				fourthEffectWheel.addChangingListener(wheelListener24);

				thirdProgramWheel= (WheelView)pane3.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter41= new ArrayWheelAdapter<String>(this, secondProgramNames);
				thirdProgramWheel.setViewAdapter(adapter41);
				thirdProgramWheel.setCyclic(true);

				thirdEffectWheel= (WheelView)pane3.findViewById(R.id.wheelview_effect);
				effectAdapter3= new ArrayWheelAdapter<String>(this, singleEffectNames);
				thirdEffectWheel.setViewAdapter(effectAdapter3);
				thirdEffectWheel.setCyclic(true);
				thirdEffectWheel.setVisibleItems(1);

				int index24 = preferences.getInt("program_index3", 0);
				int index25 = preferences.getInt("effect_index3", 0);
				// Programs from 1 on use cascadeEffectNames. The stored effect is applied
				// unswapped.
				if (index24 < 1) {
					if (effectListType3 != 1) {
						effectListType3 = 1;
						effectAdapter3 = new ArrayWheelAdapter<String>(this, singleEffectNames);
						thirdEffectWheel.setViewAdapter(effectAdapter3);
						thirdEffectWheel.setVisibleItems(1);
					}
				} else if (effectListType3 != 2) {
					effectListType3 = 2;
					effectAdapter3 = new ArrayWheelAdapter<String>(this, cascadeEffectNames);
					thirdEffectWheel.setViewAdapter(effectAdapter3);
					thirdEffectWheel.setVisibleItems(3);
				}
				thirdProgramWheel.setCurrentItem(index24);
				thirdEffectWheel.setCurrentItem(index25);

				OnWheelChangedListener wheelListener25;
				wheelListener25=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram3Changed);
						handler.sendEmptyMessageDelayed(msgProgram3Changed, 100);
					}
				};
				thirdProgramWheel.addChangingListener(wheelListener25);

				OnWheelChangedListener wheelListener26;
				wheelListener26=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect3Changed);
						handler.sendEmptyMessageDelayed(msgEffect3Changed, 100);
					}
				};
				thirdEffectWheel.addChangingListener(wheelListener26);

				sevenProgramWheel= (WheelView)pane6.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter42= new ArrayWheelAdapter<String>(this, sevenProgramNames);
				sevenProgramWheel.setViewAdapter(adapter42);
				sevenProgramWheel.setCyclic(true);

				sevenEffectWheel= (WheelView)pane6.findViewById(R.id.wheelview_effect);
				effectAdapter6= new ArrayWheelAdapter<String>(this, singleEffectNames);
				sevenEffectWheel.setViewAdapter(effectAdapter6);
				sevenEffectWheel.setCyclic(true);
				sevenEffectWheel.setVisibleItems(1);

				int index26 = preferences.getInt("program_index6", 0);
				int index27 = preferences.getInt("effect_index6", 0);
				// Programs from 1 on use sevenEffectNames. The stored effect is applied unswapped,
				// unlike the four-effect panes.
				if (index26 < 1) {
					if (effectListType6 != 1) {
						effectListType6 = 1;
						effectAdapter6 = new ArrayWheelAdapter<String>(this, singleEffectNames);
						sevenEffectWheel.setViewAdapter(effectAdapter6);
						sevenEffectWheel.setVisibleItems(1);
					}
				} else if (effectListType6 != 2) {
					effectListType6 = 2;
					effectAdapter6 = new ArrayWheelAdapter<String>(this, sevenEffectNames);
					sevenEffectWheel.setViewAdapter(effectAdapter6);
					sevenEffectWheel.setVisibleItems(3);
				}
				sevenProgramWheel.setCurrentItem(index26);
				sevenEffectWheel.setCurrentItem(index27);

				OnWheelChangedListener wheelListener27;
				wheelListener27=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgProgram6Changed);
						handler.sendEmptyMessageDelayed(msgProgram6Changed, 100);
					}
				};
				sevenProgramWheel.addChangingListener(wheelListener27);

				OnWheelChangedListener wheelListener28;
				wheelListener28=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgEffect6Changed);
						handler.sendEmptyMessageDelayed(msgEffect6Changed, 100);
					}
				};
				sevenEffectWheel.addChangingListener(wheelListener28);

				// The screen height in pixels decides the wheel size below.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				String screenSize = metrics.widthPixels + "X" + metrics.heightPixels;
				// small screens and devices with virtual keys use the compact wheels
				if (metrics.heightPixels < 1000 || getHasVirtualKey() - getNoHasVirtualKey() > 0) {
					programWheel.setSmall(true);
					effectWheel.setSmall(true);
					effectWheel3.setSmall(true);
					effectWheel2.setSmall(true);
					thirdProgramWheel.setSmall(true);
					thirdEffectWheel.setSmall(true);
					fourthProgramWheel.setSmall(true);
					fourthEffectWheel.setSmall(true);
					sevenProgramWheel.setSmall(true);
					sevenEffectWheel.setSmall(true);
					effectWheel17.setSmall(true);
					effectWheel11.setSmall(true);
					channelWheel.setSmall(true);
					channelDetailWheel.setSmall(true);
					categoryWheel.setSmall(true);
					effectListWheel.setSmall(true);
					twelveProgramWheel.setSmall(true);
					twelveEffectWheel.setSmall(true);
					blubProgramWheel.setSmall(true);
					blubEffectWheel.setSmall(true);
					effectWheel21.setSmall(true);
					effectWheel132.setSmall(true);
					groupWheel.setSmall(true);
					effectWheel142.setSmall(true);
					programWheel15.setSmall(true);
					effectWheel15.setSmall(true);
					programWheel16.setSmall(true);
					effectWheel16.setSmall(true);
				}
				// One program-1 update is queued after setup, as if the wheel had moved. A wheel
				// change within 100 ms removes it and queues its own.
				handler.sendEmptyMessageDelayed(msgProgram1Changed, 100);
				Log.d("agui", "getNoHasVirtualKey:" + getNoHasVirtualKey());
				Log.d("agui", "getHasVirtualKey:" + getHasVirtualKey());
				Calendar calendar = Calendar.getInstance();
				calendar.get(1);
				calendar.get(2);
				calendar.get(5);
				calendar.get(11);
				calendar.get(12);
				calendar.get(13);
				calendar.get(7);

	}
}
