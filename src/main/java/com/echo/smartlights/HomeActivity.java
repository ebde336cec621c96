package com.echo.smartlights;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Also receives gesture callbacks through GestureDetector.OnGestureListener, and flingThreshold is
 * kept alongside these for fling handling.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener {

	// Name lists that are filled in at run time
	private static String[] dynamicNames1;
	private static String[] dynamicNames2;
	private static String[] dynamicNames3;
	private static String[] dynamicNames4;
	private static String[] dynamicNames5;
	private static String[] dynamicNames6;
	private static String[] dynamicNames7;
	private static String[] dynamicNames8;
	private static String[] dynamicNames9;
	private static String[] dynamicNames10;
	/**
	 * Unlike the dynamic lists, these arrays are filled when the class loads. Because they are
	 * static, a change to an element is seen by every instance for the life of the process.
	 */
	private static String[] diyProgramNames = {"Stary Night", "Glimmer", "Sparkle", "Diy-1", "Diy-2", "Diy-3"} ;
	/**
	 * Fifteen entries, one fewer than the RGBW lists, and White is at index 8 instead of 4.
	 */
	private static String[] comboColorNames =  {"LightShow", "Red", "Green", "Blue", "Red/Red/Green", "Red/Red/Blue", "Blue/Blue/Green", "Red/Blue/Green", "White", 
		"White/Red", "White/Blue", "White/Green", "Red/White/Blue", "White/Red/Green/Blue", "Red/White/Green"} ;
	/**
	 * Sixteen entries laid out as LightShow at 0, single colors at 1 to 4, pairs at 5 to 10,
	 * triples at 11 to 14 and all four colors at 15.
	 */
	private static String[] rgbwColorNames =  {"LightShow", "Red", "Green", "Blue", "White", "Red/Green", "Red/Blue", "Red/White", "Green/Blue", "Green/White",
		"Blue/White", "Red/Green/Blue", "Red/Green/White", "Red/Blue/White", "Green/Blue/White", "Red/Green/Blue/White"} ;
	/**
	 * Also sixteen entries, but indices 5 to 10 repeat a color within one entry, so this list does
	 * not share the single, pair, triple layout of rgbwColorNames.
	 */
	private static String[] rgbwComboColorNames = {"LightShow", "Red", "Green", "Blue", "White", "Red/Red/Green", "Red/Red/Blue", "Blue/Blue/Green",
		"Red/Red/Red/White", "Green/Green/Green/White", "Blue/Blue/Blue/White", "Red/Green/Blue", "Red/Red/Green/White", "Red/Red/Blue/White",
		"Blue/Blue/Green/White", "Red/Green/Blue/White"};
	/**
	 * Follows the layout of rgbwColorNames, with Green, Orange and Purple in the places of Red,
	 * Green and Blue.
	 */
	private static String[] gopwColorNames = {"LightShow", "Green", "Orange", "Purple", "White", "Green/Orange", "Green/Purple", "Green/White", "Orange/Purple",
		"Orange/White", "Purple/White", "Green/Orange/Purple", "Green/Orange/White", "Green/Purple/White", "Orange/Purple/White", "Green/Orange/Purple/White"} ;
	/**
	 * Holds the same sixteen names as rgbwColorNames, but the pairs without White come first here.
	 * An index therefore names different entries in the two lists: index 7 is Green/Blue here and
	 * Red/White there.
	 */
	private static String[] rgbwMixNames = {"LightShow", "Red", "Green", "Blue", "White", "Red/Green","Red/Blue", "Green/Blue", "Red/White", "Green/White",
		"Blue/White", "Red/Green/Blue", "Red/Green/White", "Red/Blue/White", "Green/Blue/White", "Red/Green/Blue/White"} ;	 
	/**
	 * Follows the layout of rgbwMixNames, with Green, Orange and Purple in the places of Red,
	 * Green and Blue, so index 7 is Orange/Purple here and Orange/White in gopwColorNames.
	 */
	private static String[] gopwMixNames = {"LightShow", "Green", "Orange", "Purple", "White", "Green/Orange", "Green/Purple", "Orange/Purple",
		"Green/White", "Orange/White", "Purple/White" ,"Green/Orange/Purple", "Green/Orange/White", "Green/Purple/White", "Orange/Purple/White", 
		"Green/Orange/Purple/White"} ;	 
	/**
	 * 34 short codes. Unlike most lists here, index 0 is a color and not LightShow.
	 */
	private static String[] shortColorCodes = {"Red", "Green", "Blue", "White", "RG", "RB", "GB", "RGB", "WG", "WR", "WB", "R/G", "R/B", "G/B", "W/R", "W/G",
		"W/B", "RR/GG", "RR/BB", "GG/BB", "WW/RR", "WW/GG", "WW/BB", "RRRR/GGGG", "RRRR/BBBB", "GGGG/BBBB", "WWWW/RRRR", "WWWW/GGGG", "WWWW/BBBB", "R/G/B", "RR/GG/BB",
		"R/G/B/W", "RR/GG/BB/WW", "WR/WG/WB"} ;	 
	private static String[] musicColorNames = {"Christmas LightShow", "Rainbow Wave", "Multi", "Pure White", "Warm White", "Polar White", "Soft White", 
		"Antique White","Incandescent White", "Gold", "Red", "Orange", "Golden Yellow", "Acid Yellow", "Chartreuse", "Green",
		"Mint", "Turquoise", "Blue", "Royal Blue", "Lavendar", "Pink", "Fuchsia", "Purple", "Valentine", "St. Patrick\u2019s Day", "Mardi Gras",
		"Easter", "Independence Day", "Halloween", "Thanksgiving", "Red/White","Red/Green","White/Blue"} ;
	/**
	 * Same order as rgbwMixNames, written with "&" and commas instead of slashes.
	 */
	private static String[] multiColorNames = {"LightShow", "Red", "Green", "Blue", "White", "Red & Green", "Red & Blue", "Green & Blue", "Red & White",
		"Green & White", "Blue & White", "Red, Green & Blue", "Red, Green & White", "Red, Blue & White", "Green, Blue & White", "Red, Green, Blue & White"};
	private static String[] motionEffectNames = {"Steady", "Sparkle", "Glimmer", "Starry Night", "Turning", "X-Line", "LightShow"} ;
	/**
	 * 30 entries. The first 24 follow musicColorNames, except that index 2 is Color Frenzy instead
	 * of Multi and Christmas Light Show and Lavender are spelled differently. From index 24 on the
	 * two lists hold different names.
	 */
	private static String[] festiveColorNames = {
		"Christmas Light Show", "Rainbow Wave", "Color Frenzy", "Pure White", "Warm White", "Polar White", "Soft White", 
		"Antique White", "Incandescent White", "Gold", "Red", "Orange", "Golden Yellow", "Acid Yellow", "Chartreuse", "Green",
		"Mint", "Turquoise", "Blue", "Royal Blue", "Lavender", "Pink", "Fuchsia", "Purple","Red/Green/White", "Warm White/Cool White/Warm White",
		"Aqua/Teal/Blue/Royal Blue/Purple", "White/Aque/Blue/Teal", "White/Red/Pink/Chartreuse", "Pink/Red/White/Purple"	 } ;
	/**
	 * Holds 19 names that equal festiveColorNames from index 5 to 23, in the same order, so
	 * solidColorNames[i] matches festiveColorNames[i + 5]. For example, index 0 (Polar White) is
	 * festiveColorNames[5] and index 18 (Purple) is festiveColorNames[23]. Inserting or removing a
	 * name in one list without the other breaks this offset.
	 */
	private static String[] solidColorNames =  { "Polar White", "Soft White", 
		"Antique White","Incandescent White", "Gold", "Red", "Orange", "Golden Yellow", "Acid Yellow", "Chartreuse", "Green",
		"Mint", "Turquoise", "Blue", "Royal Blue", "Lavender", "Pink", "Fuchsia", "Purple"  } ;
	private static String[] steadyOnly = {"Steady"} ;
	private static String[] steadyMorphModes =  {"Steady", "Morphing Effects"} ;	
	private static String[] morphOnlyModes =  {"Morphing Effects"} ;
	private static String[] fadeEffectNames =  {"Steady", "Strobe", "Color Fading"} ;
	private static String[] shootingStarEffectNames =  {"Steady", "Glimmer", "Sparkle", "Starry Night", "Shooting Star"} ;
	private static String[] lightShowEffectNames = {"Steady", "Glimmer", "Sparkle", "Starry Night", "LightShow", "Shooting Star"} ;
	private static String[] flashEffectNames = {"Steady", "Glimmer", "Flashing", "Fading"} ;
	/**
	 * Holds the same three names as starryModes in a different order: index 0 is Starry Night here
	 * and Glimmer there.
	 */
	private static String[] sparkleModes = {"Starry Night","Glimmer","Sparkle"} ;
	private static String[] starryModes = {"Glimmer","Sparkle","Starry Night"} ;
	/**
	 * Index 0 here is the off choice, whereas the effect lists above start with Steady.
	 */
	private static String[] cascadeModes = {"Cascade off", "Glimmer", "Sparkle", "Starry Night", "Classic Cascade"} ;

	private CheckBox bitCheckBox1;
	private CheckBox bitCheckBox2;
	private CheckBox bitCheckBox3;
	private CheckBox bitCheckBox4;
	private CheckBox bitCheckBox5;
	private CheckBox bitCheckBox6;

	private MediaPlayer clickSound;

	private WheelView wheelView1;
	private WheelView wheelView2;
	private WheelView wheelView3;
	private WheelView wheelView4;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	private TextView textView10;
	private TextView textView11;
	private TextView textView12;
	private TextView textView13;
	private TextView textView14;
	private TextView textView15;
	private TextView textView16;
	private TextView textView17;
	private TextView textView18;
	private TextView textView19;
	private TextView textView20;
	private TextView textView21;
	private TextView textView22;
	private TextView textView23;
	private TextView textView24;
	private TextView textView25;
	private TextView textView26;

	private WheelView wheelView5;
	private WheelView wheelView6;
	private WheelView wheelView7;
	private WheelView wheelView8;
	private WheelView wheelView9;
	private WheelView wheelView10;
	private WheelView wheelView11;
	private WheelView wheelView12;
	private WheelView wheelView13;
	private WheelView wheelView14;
	private WheelView wheelView15;
	private WheelView wheelView16;
	private WheelView wheelView17;
	private WheelView wheelView18;
	private WheelView wheelView19;
	private WheelView wheelView20;
	private WheelView wheelView21;
	private WheelView wheelView22;
	private WheelView wheelView23;
	private WheelView wheelView24;
	private WheelView wheelView25;
	private WheelView wheelView26;
	private WheelView wheelView27;
	private WheelView wheelView28;
	private WheelView wheelView29;

	private TextView textView27;

	private ViewFlipper pageFlipper;

	private TextView textView28;
	private TextView textView29;
	private TextView textView30;
	private TextView textView31;
	private TextView textView32;
	private TextView textView33;
	private TextView textView34;
	private TextView textView35;
	private TextView textView36;
	private TextView textView37;
	private TextView textView38;
	private TextView textView39;
	private TextView textView40;
	private TextView textView41;
	private TextView textView42;
	private TextView textView43;
	private TextView textView44;
	private TextView textView45;
	private TextView textView46;
	private TextView textView47;
	private TextView textView48;
	private TextView textView49;
	private TextView textView50;
	private TextView textView51;
	private TextView textView52;
	private TextView textView53;
	private TextView textView54;
	private TextView textView55;
	private TextView textView56;
	private TextView textView57;
	private TextView textView58;
	private TextView textView59;
	private TextView textView60;
	private TextView textView61;
	private TextView textView62;
	private TextView textView63;
	private TextView textView64;
	private TextView textView65;
	private TextView textView66;
	private TextView textView67;
	private TextView textView68;
	private TextView textView69;
	private TextView textView70;
	private TextView textView71;
	private TextView textView72;
	private TextView textView73;
	private TextView textView74;
	private TextView textView75;
	private TextView textView76;
	private TextView textView77;
	private TextView textView78;
	private TextView textView79;

	private Button button1;

	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private ImageView imageView6;
	private ImageView imageView7;
	private ImageView imageView8;
	private ImageView imageView9;
	private ImageView imageView10;
	private ImageView imageView11;

	private SlipButton switch1Button;
	private SlipButton switch2Button;
	private SlipButton switch3Button;
	private SlipButton switch4Button;
	private SlipButton switch5Button;
	private SlipButton switch6Button;
	private SlipButton switch7Button;
	private SlipButton switch8Button;
	private SlipButton switch9Button;
	private SlipButton switch10Button;
	private SlipButton switch11Button;
	private SlipButton switch12Button;
	private SlipButton switch13Button;
	private SlipButton switch14Button;

	private TextView textView80;
	private TextView textView81;
	private TextView textView82;

	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button10;
	private Button button11;
	private Button blubSelectButton;
	private Button button13;
	private Button button14;
	private Button button15;
	private Button button16;

	private ImageView imageView12;
	private ImageView imageView13;
	private ImageView imageView14;
	private ImageView imageView15;
	private ImageView imageView16;
	private ImageView imageView17;
	private ImageView imageView18;
	private ImageView imageView19;
	private ImageView imageView20;

	private Button button2;

	private GestureDetector gestureDetector;

	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;
	private SeekBar seekBar4;
	private SeekBar seekBar5;
	private SeekBar seekBar6;
	private SeekBar seekBar7;
	private SeekBar seekBar8;
	private SeekBar seekBar9;

	private int value1;
	private int value2;
	private int value3;
	private int value4;
	private int value5;
	private int value6;

	private ArrayWheelAdapter adapter1;
	private ArrayWheelAdapter adapter2;
	private ArrayWheelAdapter adapter3;
	private ArrayWheelAdapter adapter4;
	private ArrayWheelAdapter adapter5;

	private int storedValue;

	private ArrayWheelAdapter adapter6;
	private ArrayWheelAdapter adapter7;
	private ArrayWheelAdapter adapter8;
	private ArrayWheelAdapter adapter9;
	private ArrayWheelAdapter adapter10;
	private ArrayWheelAdapter adapter11;
	private ArrayWheelAdapter adapter12;
	private ArrayWheelAdapter adapter13;
	private ArrayWheelAdapter adapter14;

	private SharedPreferences preferences;

	private MusicColorView musicColorView;

	private BluetoothAdapter bluetoothAdapter;

	/**
	 * Starts at 1, while currentPage starts at 0.
	 */
	private int pageNumber = 1;

	private boolean inProgress = false;

	/**
	 * All 26 enabled flags start true.
	 */
	private boolean enabled1 = true;
	private boolean enabled2 = true;
	private boolean enabled3 = true;
	private boolean enabled4 = true;
	private boolean enabled5 = true;
	private boolean enabled6 = true;
	private boolean enabled7 = true;
	private boolean enabled8 = true;
	private boolean enabled9 = true;
	private boolean enabled10 = true;
	private boolean enabled11 = true;
	private boolean enabled12 = true;
	private boolean enabled13 = true;
	private boolean enabled14 = true;
	private boolean enabled15 = true;
	private boolean enabled16 = true;
	private boolean enabled17 = true;
	private boolean enabled18 = true;
	private boolean enabled19 = true;
	private boolean enabled20 = true;
	private boolean enabled21 = true;
	private boolean enabled22 = true;
	private boolean enabled23 = true;
	private boolean enabled24 = true;
	private boolean enabled25 = true;
	private boolean enabled26 = true;

	private int flingThreshold = 80;

	private int currentPage = 0;

	private int selectedIndex = 0;

	/**
	 * With a SeekBar's default maximum of 100, this value is the midpoint.
	 */
	private int defaultProgress = 50;

	private boolean active = false;

	private boolean ready = true;

	/**
	 * Stays null until assigned, so it must be checked before use; the same holds for vibrator and
	 * sensorManager.
	 */
	private ProgressDialog progressDialog = null;

	private Vibrator vibrator = null;

	private boolean firstStart = true;

	/**
	 * All 41 selected flags start false.
	 */
	private boolean selected1 = false;
	private boolean selected2 = false;
	private boolean selected3 = false;
	private boolean selected4 = false;
	private boolean selected5 = false;
	private boolean selected6 = false;
	private boolean selected7 = false;
	private boolean selected8 = false;
	private boolean selected9 = false;
	private boolean selected10 = false;
	private boolean selected11 = false;
	private boolean selected12 = false;
	private boolean selected13 = false;
	private boolean selected14 = false;
	private boolean selected15 = false;
	private boolean selected16 = false;
	private boolean selected17 = false;
	private boolean selected18 = false;
	private boolean selected19 = false;
	private boolean selected20 = false;
	private boolean selected21 = false;
	private boolean selected22 = false;
	private boolean selected23 = false;
	private boolean selected24 = false;
	private boolean selected25 = false;
	private boolean selected26 = false;
	private boolean selected27 = false;
	private boolean selected28 = false;
	private boolean selected29 = false;
	private boolean selected30 = false;
	private boolean selected31 = false;
	private boolean selected32 = false;
	private boolean selected33 = false;
	private boolean selected34 = false;
	private boolean selected35 = false;
	private boolean selected36 = false;
	private boolean selected37 = false;
	private boolean selected38 = false;
	private boolean selected39 = false;
	private boolean selected40 = false;
	private boolean selected41 = false;

	/**
	 * All 17 visible flags start true.
	 */
	private boolean visible1 = true;
	private boolean visible2 = true;
	private boolean visible3 = true;
	private boolean visible4 = true;
	private boolean visible5 = true;
	private boolean visible6 = true;
	private boolean visible7 = true;
	private boolean visible8 = true;
	private boolean visible9 = true;
	private boolean visible10 = true;
	private boolean visible11 = true;
	private boolean visible12 = true;
	private boolean visible13 = true;
	private boolean visible14 = true;
	private boolean visible15 = true;
	private boolean visible16 = true;
	private boolean visible17 = true;

	/**
	 * All 16 checked flags start false.
	 */
	private boolean checked1 = false;
	private boolean checked2 = false;
	private boolean checked3 = false;
	private boolean checked4 = false;
	private boolean checked5 = false;
	private boolean checked6 = false;
	private boolean checked7 = false;
	private boolean checked8 = false;
	private boolean checked9 = false;
	private boolean checked10 = false;
	private boolean checked11 = false;
	private boolean checked12 = false;
	private boolean checked13 = false;
	private boolean checked14 = false;
	private boolean checked15 = false;
	private boolean checked16 = false;

	// Mode identifiers
	private int modeId1 = 1;
	private int modeId2 = 2;
	private int modeId3 = 3;
	private int modeId4 = 4;
	private int modeId5 = 5;
	private int modeId6 = 6;
	private int modeId7 = 7;
	private int modeId8 = 8;
	private int modeId9 = 9;
	private int modeId10 = 10;
	private int modeId11 = 11;
	private int modeId13 = 13;
	private int modeId14 = 14;
	private int modeId17 = 17;
	private int modeId18 = 18;
	private int modeId19 = 19;
	/**
	 * Each mode id holds the number in its name, but the fields are not declared in numeric order;
	 * 30 comes before 25 here.
	 */
	private int modeId30 = 30;
	private int modeId25 = 25;
	private int modeId26 = 26;
	private int modeId27 = 27;
	private int modeId28 = 28;
	private int modeId31 = 31;
	private int modeId32 = 32;
	private int modeId33 = 33;
	private int modeId34 = 34;
	private int modeId35 = 35;
	private int modeId36 = 36;
	private int modeId37 = 37;
	private int modeId38 = 38;
	private int modeId39 = 39;
	private int modeId40 = 40;
	private int modeId41 = 41;
	private int modeId42 = 42;
	private int modeId43 = 43;
	private int modeId44 = 44;
	private int modeId45 = 45;
	private int modeId46 = 46;
	/**
	 * 16, 12, 15, 23, 21, 22 and 24 are declared last, and no field holds 20 or 29. The fields are
	 * not final, so each value matches its name only while nothing reassigns it.
	 */
	private int modeId16 = 16;
	private int modeId12 = 12;
	private int modeId15 = 15;
	private int modeId23 = 23;
	private int modeId21 = 21;
	private int modeId22 = 22;
	private int modeId24 = 24;

	/**
	 * These position and level counters start at 1, not 0.
	 */
	private int position1 = 1;
	private int position2 = 1;
	private int position3 = 1;
	private int channelLevel = 1;
	private int position4 = 1;
	private int colorLevel = 1;
	private int effectLevel = 1;
	private int position5 = 1;
	private int position6 = 1;
	private int effectCategory = 1;
	private int position7 = 1;
	private int position8 = 1;
	private int position9 = 1;
	private int groupLevel = 1;
	private int position10 = 1;
	private int position11 = 1;

	private boolean changed = false;

	/**
	 * Length is fixed at one, so index 0 is the only slot.
	 */
	private byte[] oneByteBuffer = new byte[1];

	/**
	 * Length is fixed at two, so only indices 0 and 1 exist.
	 */
	private byte[] twoByteBuffer = new byte[2];

	/**
	 * -1 is never a valid array index, so this value cannot match a real position until one is
	 * stored.
	 */
	private int lastIndex = -1;

	private SensorManager sensorManager = null;
	private int currentPage2 = 1;

	private Button firstButton;
	private Button secondButton;
	private SeekBar brightnessSeekBar;

	private WheelView programWheel;
	private WheelView effectWheel;
	private WheelView effectWheel3;
	private WheelView effectWheel2;
	private WheelView effectWheel5;
	private WheelView effectWheel32;
	private WheelView channelWheel;
	private WheelView channelDetailWheel;
	private WheelView programWheel6;
	private WheelView colorDetailWheel;
	private WheelView effectWheel4;
	private WheelView effectDetailWheel;
	private WheelView effectWheel13;
	private WheelView effectWheel14;
	private WheelView categoryWheel;
	private WheelView effectListWheel;
	private WheelView effectWheel17;
	private WheelView effectWheel11;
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
	private WheelView modeWheel;

	private int colorSlot;
	private boolean altDimmerScale = false;
	private int color1;
	private int color2;
	private int color3;
	private int color4;
	private int color5;
	private int color6;

	/**
	 * The flags start true, so the first polling pass sends all four color groups.
	 */
	private boolean mode0Changed1 = true;
	private boolean mode0Changed2 = true;
	private boolean mode0Changed3 = true;
	private boolean mode0Changed4 = true;
	private boolean cascadeEnabled = true;
	private boolean mode0Changed6 = true;
	private boolean mode1Changed1 = true;
	private boolean mode1Changed2 = true;
	private boolean extraEnabled = true;
	private boolean mode1Changed4 = true;
	private boolean mode3Changed3 = true;
	private boolean mode3Changed4 = true;
	private boolean mode3Changed5 = true;
	private boolean mode3Changed6 = true;
	private boolean mode1Changed5 = true;
	private boolean mode1Changed6 = true;
	private boolean mode2Changed1 = true;
	private boolean mode2Changed2 = true;
	private boolean mode2Changed3 = true;
	private boolean mode2Changed4 = true;
	private boolean mode2Changed5 = true;
	private boolean mode2Changed6 = true;
	private boolean mode3Changed1 = true;
	private boolean mode3Changed2 = true;
	private boolean checkPending = true;
	private boolean modePending = true;

	/**
	 * Each flag gates sends to the type with the matching number. All start false, so nothing is
	 * sent until they are set.
	 */
	private boolean canSendCmd1 = false;
	private boolean canSendCmd2 = false;
	private boolean canSendCmd3 = false;
	private boolean canSendCmd6 = false;
	private boolean canSendCmd7 = false;
	private boolean canSendCmd9 = false;
	private boolean canSendCmd11 = false;
	private boolean canSendCmd12 = false;
	private boolean canSendCmd15 = false;
	private boolean canSendCmd16 = false;
	private boolean channelEnabled11 = false;
	private boolean sendAllowed = true;

	/**
	 * These values are compared against msg.what. Changing one without its sender breaks the
	 * dispatch.
	 */
	private int msgRefreshProgramWheel = 1;
	private int msgRefreshEffectWheel2 = 7;
	private int msgRefreshEffectWheel3 = 8;
	private int msgRefreshEffectWheel = 9;
	private int msgRefreshEffectWheel5 = 10;
	private int msgRefreshEffectWheel32 = 11;
	private int msgRefreshChannelWheel = 13;
	private int msgRefreshChannelDetailWheel = 14;
	private int msgRefreshProgramWheel6 = 19;
	private int msgRefreshColorDetailWheel = 30;
	private int msgRefreshEffectWheel4 = 25;
	private int msgRefreshEffectDetailWheel = 26;
	private int msgRefreshEffectWheel13 = 31;
	private int msgRefreshEffectWheel14 = 32;
	private int msgRefreshCategoryWheel = 33;
	private int msgRefreshEffectListWheel = 34;
	private int msgRefreshEffectWheel17 = 35;
	private int msgRefreshEffectWheel11 = 36;
	private int msgRefreshBlubProgramWheel = 37;
	private int msgRefreshBlubEffectWheel = 38;
	private int msgRefreshEffectWheel21 = 39;
	private int msgRefreshEffectWheel132 = 40;
	private int msgRefreshGroupWheel = 41;
	private int msgRefreshEffectWheel142 = 42;
	private int msgRefreshProgramWheel15 = 43;
	private int msgRefreshEffectWheel15 = 44;
	private int msgRefreshProgramWheel16 = 45;
	private int msgRefreshEffectWheel16 = 46;
	private int msgRefreshModeWheel = 16;
	// Set by messages 23 and 24 of messageHandler.
	private int statusFlag = 0;
	// The motor switch's last state, as messages 25 and 26 and its listener see it.
	private boolean masterSwitchOn = false;
	// The first change of any dimmer or speed bar is sent at once.
	private boolean dimFirstChange = true;
	private int effectMsgWhat3 = 12;
	private int motorTriggerMsg8 = 15;
	private int effectMsgWhat7 = 23;
	private int motorRepeatMsg5 = 21;
	private int motorRepeatMsg8 = 22;
	private int motorRepeatMsg10 = 24;

	/**
	 * One shared byte buffer is overwritten before every single-byte send. All writes happen on
	 * the handler's thread.
	 */
	private byte[] sendBuffer = new byte[1];

	/**
	 * A Handler created without a Looper binds to the thread that builds this activity. All sends
	 * and UI reads below run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Any what other than 20 is dispatched by value. The message code fields must stay
			// distinct from one another and from the literal codes handled here.
			if (msg.what != 20) {

				// Stopping the mode wheel re-arms the checkbox and mode steps of the polling loop.
				if (msg.what == HomeActivity.this.msgRefreshModeWheel) {
					checkPending = true;
					modeWheel.setScrolling(false);
					modePending = true;
					return;
				}
				// Each wheel is marked as not scrolling before its group is refreshed.
				if (msg.what == HomeActivity.this.msgRefreshProgramWheel) {
					programWheel.setScrolling(false);
					refreshProgramWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel2) {
					effectWheel2.setScrolling(false);
					refreshEffect3Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel3) {
					effectWheel3.setScrolling(false);
					refreshEffect3Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel) {
					effectWheel.setScrolling(false);
					refreshProgramWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel5) {
					effectWheel5.setScrolling(false);
					refreshEffect5Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel32) {
					effectWheel32.setScrolling(false);
					refreshEffect5Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshChannelWheel) {
					channelWheel.setScrolling(false);
					refreshChannelWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshChannelDetailWheel) {
					channelDetailWheel.setScrolling(false);
					refreshChannelWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshProgramWheel6) {
					Log.d("agui", "MsgRefreshProgram6");
					programWheel6.setScrolling(false);
					refreshColorWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshColorDetailWheel) {
					Log.d("agui", "MsgRefreshEffect6");
					colorDetailWheel.setScrolling(false);
					refreshColorWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel4) {
					effectWheel4.setScrolling(false);
					refreshEffectDetailWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshGroupWheel) {
					groupWheel.setScrolling(false);
					refreshGroupWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshProgramWheel15) {
					programWheel15.setScrolling(false);
					refreshProgram15Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel15) {
					effectWheel15.setScrolling(false);
					refreshProgram15Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshProgramWheel16) {
					programWheel16.setScrolling(false);
					refreshProgram16Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel16) {
					effectWheel16.setScrolling(false);
					refreshProgram16Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectDetailWheel) {
					effectDetailWheel.setScrolling(false);
					refreshEffectDetailWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel142) {
					effectWheel142.setScrolling(false);
					refreshGroupWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel13) {
					effectWheel13.setScrolling(false);
					markSimpleSelectChanged();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel14) {
					effectWheel14.setScrolling(false);
					markSimpleSelectChanged();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshCategoryWheel) {
					categoryWheel.setScrolling(false);
					refreshEffectList();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectListWheel) {
					effectListWheel.setScrolling(false);
					refreshEffectList();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel17) {
					effectWheel17.setScrolling(false);
					refreshEffect17Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel11) {
					effectWheel11.setScrolling(false);
					refreshEffect17Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshBlubProgramWheel) {
					blubProgramWheel.setScrolling(false);
					refreshBlubWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshBlubEffectWheel) {
					blubEffectWheel.setScrolling(false);
					refreshBlubWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel21) {
					effectWheel21.setScrolling(false);
					refreshEffect21Wheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel132) {
					effectWheel132.setScrolling(false);
					refreshEffect21Wheels();
					return;
				}

				// on/off cycle handling, repeated once after 500 ms
				if (msg.what == HomeActivity.this.effectMsgWhat3) {

					// Cancelling the pending repeat first means a fast on/off toggle cannot be
					// followed by a stale repeat. Each command is sent twice, 500 ms apart. An
					// arg1 other than 1 or 2 only cancels the repeat.
					handler.removeMessages(motorRepeatMsg5);

					if (msg.arg1 == 1) {
						try {
							BleLightController.turnMotorOn(5);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Message message4 = new Message();
						message4.what = motorRepeatMsg5;
						message4.arg1 = 1;

						handler.sendMessageDelayed(message4, 500L);

					} else if (msg.arg1 == 2) {
						try {
							BleLightController.turnMotorOff(5);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						Message message5 = new Message();
						message5.what = motorRepeatMsg5;
						message5.arg1 = 2;

						handler.sendMessageDelayed(message5, 500L);
					}
					return;
				}
				if (msg.what == HomeActivity.this.motorTriggerMsg8) {
					handler.removeMessages(motorRepeatMsg8);

					if (msg.arg1 == 1) {
						try {
							BleLightController.turnMotorOn(8);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						Message message6 = new Message();
						message6.what = motorRepeatMsg8;
						message6.arg1 = 1;

						handler.sendMessageDelayed(message6, 500L);
					} else if (msg.arg1 == 2) {
						try {
							BleLightController.turnMotorOff(8);
						} catch (Exception e2) {
							e2.printStackTrace();
						}

						Message message7 = new Message();
						message7.what = motorRepeatMsg8;
						message7.arg1 = 2;

						handler.sendMessageDelayed(message7, 500L);
					}
					return;
				}
				if (msg.what == HomeActivity.this.effectMsgWhat7) {
					handler.removeMessages(motorRepeatMsg10);

					if (msg.arg1 == 1) {
						try {
							BleLightController.turnMotorOn(10);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						Message message8 = new Message();
						message8.what = motorRepeatMsg10;
						message8.arg1 = 1;

						handler.sendMessageDelayed(message8, 500L);
					} else if (msg.arg1 == 2) {
						try {
							BleLightController.turnMotorOff(10);
						} catch (Exception e2) {
							e2.printStackTrace();
						}

						Message message9 = new Message();
						message9.what = motorRepeatMsg10;
						message9.arg1 = 2;

						handler.sendMessageDelayed(message9, 500L);
					}
					return;
				}
				// Repeat messages send once and schedule nothing, so each command goes out exactly
				// twice.
				if (msg.what == HomeActivity.this.motorRepeatMsg5) {
					if (msg.arg1 == 1) {
						try {
							BleLightController.turnMotorOn(5);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else if (msg.arg1 == 2) {
						try {
							BleLightController.turnMotorOff(5);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					return;
				}
				if (msg.what == HomeActivity.this.motorRepeatMsg8) {
					if (msg.arg1 == 1) {
						try {
							BleLightController.turnMotorOn(8);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else if (msg.arg1 == 2) {
						try {
							BleLightController.turnMotorOff(8);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					return;
				}
				if (msg.what == HomeActivity.this.motorRepeatMsg10) {
					if (msg.arg1 == 1) {
						try {
							BleLightController.turnMotorOn(10);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else if (msg.arg1 == 2) {
						try {
							BleLightController.turnMotorOff(10);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					return;
				}

				// random mode for the current page, with vibration and sound feedback
				if (msg.what == 99) {

					// The vibrator must be set before 99 arrives. A failing click sound is ignored
					// so the send still happens.
					vibrator.vibrate(100);

					try {
						clickSound.start();
					} catch (Exception e) {
					}
					int randomMode;
					if (pageFlipper.getDisplayedChild() == 0) {
						// Math.random is below 1, so the index runs from 0 to 139. Adding 97 gives
						// 97 to 236. Casting to byte keeps the low 8 bits, so 236 becomes -20
						// (0xEC).
						randomMode = (int) (140.0D * Math.random());
						sendBuffer[0] = (byte) (randomMode + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(1, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 1) {
						randomMode = (int) (49.0D * Math.random());
						sendBuffer[0] = (byte) (randomMode + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(4, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 2) {
						randomMode = (int) (49.0D * Math.random());
						sendBuffer[0] = (byte) (randomMode + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(5, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 3) {
						randomMode = (int) (61.0D * Math.random());
						sendBuffer[0] = (byte) (randomMode + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						// Each enabled type gets the same byte. With none enabled, nothing is
						// sent.
						if (canSendCmd11) {
							BleLightController.sendDataToType(11, sendBuffer);
						}
						if (canSendCmd9) {
							BleLightController.sendDataToType(9, sendBuffer);
						}
						// This flag gates type 19.
						if (typeActive19)
							BleLightController.sendDataToType(19, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 4) {
						randomMode = (int) (61.0D * Math.random());
						sendBuffer[0] = (byte) (randomMode + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						if (canSendCmd15) {
							BleLightController.sendDataToType(15, sendBuffer);
						}
						if (canSendCmd16) {
							BleLightController.sendDataToType(16, sendBuffer);
						}
						if (canSendCmd12)
							BleLightController.sendDataToType(12, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 5) {
						randomMode = (int) (49.0D * Math.random());
						sendBuffer[0] = (byte) (randomMode + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(17, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 6) {
						randomMode = (int) (114.0D * Math.random());
						sendBuffer[0] = (byte) (randomMode + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(18, sendBuffer);
						return;
					}
					return;
				}
				if (msg.what == 100) {

					// Each bound plus its span equals 16777215, so every random color stays below
					// 0xFFFFFF. Each one has a different lower floor, for example 111100 +
					// 16666115.
					int randomColor1 = (int) (Math.random() * 16777215.0D);
					int randomColor2 = (int) (111100.0D + Math.random() * 1.6666115E+007D);
					int randomColor3 = (int) (12200.0D + Math.random() * 1.6765015E+007D);
					int randomColor4 = (int) (1003050.0D + Math.random() * 1.5774165E+007D);
					int randomColor5 = (int) (4100.0D + Math.random() * 1.6773115E+007D);
					int randomColor6 = (int) (105200.0D + Math.random() * 1.6672015E+007D);
					BleLightController.sendColorsToType(1, (byte) colorSlot, randomColor1, randomColor2, randomColor3, randomColor4, randomColor5, randomColor6);

					// Starting from 0, this sends slots 0, 1, 2 and 3, 150 ms apart, then stops. A
					// slot already at 4 or more still gets one send. Removing first keeps at most
					// one pending repeat.
					colorSlot += 1;
					if (colorSlot >= 4)
						return;
					handler.removeMessages(msg.what);
					handler.sendEmptyMessageDelayed(msg.what, 150L);
					return;
				}
				if (msg.what == 101) {

					int randomColor1 = (int) (215.0D + Math.random() * 16777000.0D);
					int randomColor2 = (int) (1215.0D + Math.random() * 16776000.0D);
					int randomColor3 = (int) (2215.0D + Math.random() * 16775000.0D);
					int randomColor4 = (int) (3215.0D + Math.random() * 16774000.0D);
					int randomColor5 = (int) (4215.0D + Math.random() * 16773000.0D);
					int randomColor6 = (int) (5215.0D + Math.random() * 16772000.0D);
					BleLightController.sendColorsToType(4, (byte) colorSlot, randomColor1, randomColor2, randomColor3, randomColor4, randomColor5, randomColor6);

					colorSlot += 1;
					if (colorSlot >= 4)
						return;

					handler.removeMessages(msg.what);
					handler.sendEmptyMessageDelayed(msg.what, 150L);
					return;
				}
				// send program
				if (msg.what == 201) {

					Log.d("agui", "send program = " + msg.arg1);
					// Only the low 8 bits of arg1 are sent.
					sendBuffer[0] = (byte) msg.arg1;

					// The program goes to every enabled type in turn.
					if (canSendCmd1)
						BleLightController.sendDataToType(1, sendBuffer);

					if (canSendCmd2)
						BleLightController.sendDataToType(2, sendBuffer);

					if (canSendCmd3)
						BleLightController.sendDataToType(3, sendBuffer);

					if (canSendCmd6)
						BleLightController.sendDataToType(6, sendBuffer);

					if (canSendCmd7)
						BleLightController.sendDataToType(7, sendBuffer);
					return;
				}
				// allow sending again
				else if (msg.what == 188) {
					sendAllowed = true;
					return;
				} else if (msg.what != 199) {
					return;

				} else if (pageFlipper.getDisplayedChild() == 0) {

					// Page 0 maps stored effect 4 to 143 instead of 144, and every other index to
					// 140 plus the index. The result is offset by 97 before the cast, so 143 goes
					// out as 240.
					int effectIndex = preferences.getInt("effect_index1", 0);

					if (effectIndex == 4) {
						selectedIndex = 143;
						sendBuffer[0] = (byte) (selectedIndex + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(1, sendBuffer);
						return;
					}

					selectedIndex = effectIndex + 140;

					sendBuffer[0] = (byte) (selectedIndex + 97);

					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(1, sendBuffer);
					return;

				} else if (pageFlipper.getDisplayedChild() == 1) {

					// Unlike page 0, pages 1, 2 and 5 send the index without the 97 offset. Page 1
					// has no special case for 4, so index 4 sends 150.
					int effectIndex = preferences.getInt("effect_index2", 0);

					selectedIndex = (effectIndex + 146);
					sendBuffer[0] = (byte) selectedIndex;
					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(4, sendBuffer);
					return;

				} else if (pageFlipper.getDisplayedChild() == 2) {

					int effectIndex = preferences.getInt("effect_index3", 0);

					// Effect 4 maps to 149 here rather than 150. Page 5 below follows the same
					// rule.
					if (effectIndex == 4) {

						selectedIndex = 149;
						sendBuffer[0] = (byte) selectedIndex;
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(5, sendBuffer);
						return;
					}
					selectedIndex = (effectIndex + 146);
					sendBuffer[0] = (byte) selectedIndex;
					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(5, sendBuffer);
					return;
				} else if (pageFlipper.getDisplayedChild() == 5) {

					int effectIndex = preferences.getInt("effect_index12", 0);

					if (effectIndex == 4) {
						selectedIndex = 149;
						sendBuffer[0] = (byte) selectedIndex;
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(17, sendBuffer);
						return;
					}
					selectedIndex = (effectIndex + 146);
					sendBuffer[0] = (byte) selectedIndex;
					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(17, sendBuffer);
					return;
				} else {
					// Pages 3 and 4 send nothing for 199.
					if (pageFlipper.getDisplayedChild() != 6)
						return;

					int programIndex = preferences.getInt("program_index13", 0);
					int effectIndex = preferences.getInt("effect_index13", 0);
					Log.d("agui", "index_program:" + programIndex);
					Log.d("agui", "index_effect:" + effectIndex);

					// The program index decides how effect 4 maps. Below 21 it sends 214,
					// otherwise it falls through to 211 plus 4, which is 215.
					if (programIndex < 21) {
						if (effectIndex == 4) {
							selectedIndex = 214;
							sendBuffer[0] = (byte) selectedIndex;
							Log.d("agui", "set mode:" + selectedIndex);
							BleLightController.sendDataToType(18, sendBuffer);
							return;
						}

						selectedIndex = (211 + effectIndex);
						sendBuffer[0] = (byte) selectedIndex;
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(18, sendBuffer);
						return;
					}

					selectedIndex = (211 + effectIndex);
					sendBuffer[0] = (byte) selectedIndex;
					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(18, sendBuffer);
					return;
				}

			} else {

				// Message 20 is a polling loop that sends one pending group per tick, in a fixed
				// order: checkboxes, then mode, then color groups 0 to 3. It stops when nothing is
				// pending.
				if (checkPending) {

					checkPending = false;

					if (canSendCmd1) {

						byte checkboxCombined = 0;
						// The bits are 1 to 32, so the sum is at most 63 and stays a positive
						// byte. Boxes 1 and 3 give 5. With none checked, nothing is sent.
						if (bitCheckBox1.isChecked())
							checkboxCombined = (byte) (checkboxCombined + (byte) 1);
						if (bitCheckBox2.isChecked())
							checkboxCombined = (byte) (checkboxCombined + 2);
						if (bitCheckBox3.isChecked())
							checkboxCombined = (byte) (checkboxCombined + 4);
						if (bitCheckBox4.isChecked())
							checkboxCombined = (byte) (checkboxCombined + 8);
						if (bitCheckBox5.isChecked())
							checkboxCombined = (byte) (checkboxCombined + 16);
						if (bitCheckBox6.isChecked())
							checkboxCombined = (byte) (checkboxCombined + 32);

						if (checkboxCombined > 0) {
							BleLightController.sendByteToType(1, checkboxCombined);
						}
					}

					// Whether or not anything was sent, the next step runs 500 ms later.
					handler.sendEmptyMessageDelayed(20, 500L);
					return;
				}

				int colorMessage = 0;

				// send the selected mode together with the seek bar value
				if (modePending) {

					modePending = false;

					// Mode items 0 to 2 send nothing. The loop returns after only 20 ms.
					if (modeWheel.getCurrentItem() < 3) {
						handler.sendEmptyMessageDelayed(20, 20L);
						return;
					}
					if (canSendCmd1) {
						// The seek bar is inverted, so progress 10 sends 40 and progress 50 sends
						// 0.
						int data2 = 50 - brightnessSeekBar.getProgress();
						BleLightController.sendTwoBytesToType(1, (byte) modeWheel.getCurrentItem(), (byte) data2);
					}

					handler.sendEmptyMessageDelayed(20, 500L);
					return;
				}
				else if ((mode0Changed1) || (mode0Changed2) || (mode0Changed3) || (mode0Changed4) || (cascadeEnabled) || (mode0Changed6)) {
					mode0Changed1 = false;
					mode0Changed2 = false;
					mode0Changed3 = false;
					mode0Changed4 = false;
					cascadeEnabled = false;
					mode0Changed6 = false;
					// When canSendCmd1 is false, the flags are still cleared and the loop keeps
					// ticking without sending.
					if (canSendCmd1)
						colorMessage = 0;
				}
				else if ((mode1Changed1) || (mode1Changed2) || (extraEnabled) || (mode1Changed4) || (mode1Changed5) || (mode1Changed6)) {
					mode1Changed1 = false;
					mode1Changed2 = false;
					extraEnabled = false;
					mode1Changed4 = false;
					mode1Changed5 = false;
					mode1Changed6 = false;
					if (canSendCmd1)
						colorMessage = 1;
				}
				else if ((mode2Changed1) || (mode2Changed2) || (mode2Changed3) || (mode2Changed4) || (mode2Changed5) || (mode2Changed6)) {
					mode2Changed1 = false;
					mode2Changed2 = false;
					mode2Changed3 = false;
					mode2Changed4 = false;
					mode2Changed5 = false;
					mode2Changed6 = false;
					if (canSendCmd1)
						colorMessage = 2;
				}
				else if ((mode3Changed1) || (mode3Changed2) || (mode3Changed3) || (mode3Changed4) || (mode3Changed5) || (mode3Changed6)) {
					// Group 3 ends the poll. It sends its colors and, 150 ms later, the stored
					// effect for the current page via 199. Without canSendCmd1 the poll ends with
					// neither.
					mode3Changed1 = false;
					mode3Changed2 = false;
					mode3Changed3 = false;
					mode3Changed4 = false;
					mode3Changed5 = false;
					mode3Changed6 = false;
					if (canSendCmd1) {
						BleLightController.sendColorsToType(1, (byte) 3, color1, color2, color3, color4, color5, color6);
						handler.removeMessages(199);
						handler.sendEmptyMessageDelayed(199, 150L);
					}
					return;
				}
				else {
					// nothing changed: stop polling
					return;
				}

				// Groups 0 to 2 reach here and continue polling 150 ms later.
				if (canSendCmd1) {
					BleLightController.sendColorsToType(1, (byte) colorMessage, color1, color2, color3, color4, color5, color6);
				}
				handler.sendEmptyMessageDelayed(20, 150L);
				return;

			}
		}

	};
    /**
     * countTextN shows the type N devices that are not logged in, or every known one while the
     * type is disabled.
     */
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
    /**
     * typeLabelN is green while type N has an active logged-in device, and grey otherwise.
     */
    private TextView typeLabel1;
    private TextView typeLabel2;
    private TextView typeLabel3;
    private TextView typeLabel4;
    private TextView typeLabel5;
    private TextView typeLabel6;
    private TextView typeLabel7;
    private TextView countText1;
    /**
     * connectedBadgeN shows logged-in type N devices stored as on. For types 8, 10, 13 and 14 it
     * instead shows all logged-in devices and turns red when any is stored as off.
     */
    private TextView connectedBadge14;
    private TextView connectedBadge15;
    private TextView connectedBadge16;
    private TextView connectedBadge17;
    private TextView connectedBadge18;
    private TextView connectedBadge19;
    private TextView connectedBadge20;
    /**
     * offBadgeN shows logged-in type N devices stored as off. Types 8, 10, 13 and 14 have no off
     * badge.
     */
    private TextView offBadge1;
    private TextView offBadge2;
    private TextView offBadge3;
    private TextView offBadge4;
    private TextView offBadge5;
    private TextView offBadge6;
    private TextView offBadge7;
    private TextView offBadge9;
    private TextView offBadge11;
    private TextView offBadge12;
    private TextView offBadge15;
    private TextView offBadge16;
    private TextView offBadge17;
    private TextView offBadge18;
    private TextView offBadge19;
    private TextView offBadge20;
    private TextView typeLabel8;
    private TextView typeLabel9;
    private TextView typeLabel10;
    private TextView typeLabel11;
    private TextView typeLabel12;
    private TextView typeLabel13;
    private TextView typeLabel14;
    private TextView typeLabel15;
    private TextView typeLabel16;
    private TextView typeLabel17;
    private TextView typeLabel18;
    private TextView typeLabel19;
    private TextView typeLabel20;
    private TextView connectedBadge1;
    private TextView connectedBadge2;
    private TextView connectedBadge3;
    private TextView connectedBadge4;
    private TextView connectedBadge5;
    private TextView connectedBadge6;
    private TextView connectedBadge7;
    private TextView connectedBadge8;
    private TextView connectedBadge9;
    private TextView connectedBadge10;
    private TextView connectedBadge11;
    private TextView connectedBadge12;
    private TextView connectedBadge13;
    /**
     * typeIconN shows its _s image while type N has any known device and _n otherwise. Several
     * types share one drawable pair.
     */
    private ImageView typeIcon10;
    private ImageView typeIcon11;
    private ImageView typeIcon12;
    private ImageView typeIcon13;
    private ImageView typeIcon14;
    private ImageView typeIcon15;
    private ImageView typeIcon16;
    private ImageView typeIcon17;
    private ImageView typeIcon18;
    private ImageView typeIcon19;
    private ImageView typeIcon20;
    private SlipButton switch15Button;
    /**
     * Driven by messages 25 and 26, with masterSwitchOn as its cached state.
     */
    private SlipButton masterSwitchButton;
    private ImageView typeIcon1;
    private ImageView typeIcon2;
    private ImageView typeIcon3;
    private ImageView typeIcon4;
    private ImageView typeIcon5;
    private ImageView typeIcon6;
    private ImageView typeIcon7;
    private ImageView typeIcon8;
    private ImageView typeIcon9;
    private boolean optionFlag1 = false;
    private boolean optionFlag2 = true;
    private boolean optionFlag3 = true;
    private boolean optionFlag4 = true;
    private boolean optionFlag5 = true;
    private boolean optionFlag6 = true;
    private boolean optionFlag7 = true;
    private boolean optionFlag8 = true;
    private boolean optionFlag9 = true;
    private boolean optionFlag10 = true;
    private boolean optionFlag11 = true;
    private boolean optionFlag12 = true;
    private boolean optionFlag13 = true;
    private boolean optionFlag14 = true;
    private boolean optionFlag15 = true;
    private boolean optionFlag16 = true;
    private boolean optionFlag17 = true;
    private boolean optionFlag18 = false;
    /**
     * iconLitN is true while typeIconN holds its _s image. It starts false, so the first refresh
     * sets _s on every enabled type with a known device and sets nothing for the rest.
     */
    private boolean iconLit1 = false;
    private boolean iconLit2 = false;
    private boolean iconLit3 = false;
    private boolean iconLit4 = false;
    private boolean iconLit5 = false;
    private boolean iconLit6 = false;
    private boolean iconLit7 = false;
    private boolean iconLit8 = false;
    private boolean iconLit9 = false;
    private boolean iconLit10 = false;
    private boolean iconLit11 = false;
    private boolean iconLit12 = false;
    private boolean iconLit13 = false;
    private boolean iconLit14 = false;
    private boolean iconLit15 = false;
    private boolean iconLit16 = false;
    private boolean iconLit17 = false;
    private boolean iconLit18 = false;
    private boolean iconLit19 = false;
    private boolean iconLit20 = false;
    /**
     * typeActiveN is true while typeLabelN is green. It also decides whether the group switch
     * covering type N shows its cached state or off.
     */
    private boolean typeActive1 = false;
    private boolean typeActive2 = false;
    private boolean typeActive3 = false;
    private boolean typeActive4 = false;
    private boolean typeActive5 = false;
    private boolean typeActive6 = false;
    private boolean typeActive7 = false;
    private boolean typeActive8 = false;
    private boolean typeActive9 = false;
    private boolean typeActive10 = false;
    private boolean typeActive11 = false;
    private boolean typeActive12 = false;
    private boolean typeActive13 = false;
    private boolean typeActive14 = false;
    private boolean typeActive15 = false;
    private boolean typeActive16 = false;
    private boolean typeActive17 = false;
    private boolean typeActive18 = false;
    private boolean typeActive19 = false;
    private boolean typeActive20 = false;
    /**
     * switchNFirstLoad stays true until the group is first seen active; the stored state is then
     * read into switchNOn.
     */
    private boolean switch1FirstLoad = true;
    private boolean switch2FirstLoad = true;
    private boolean switch3FirstLoad = true;
    private boolean switch4FirstLoad = true;
    private boolean switch6FirstLoad = true;
    private boolean switch7FirstLoad = true;
    private boolean switch9FirstLoad = true;
    private boolean switch10FirstLoad = true;
    private boolean switch11FirstLoad = true;
    private boolean switch12FirstLoad = true;
    private boolean switch13FirstLoad = true;
    private boolean switch14FirstLoad = true;
    private boolean switch15FirstLoad = true;
    /**
     * switchNOn is the cached group state read from the preferences. It is kept while the group is
     * inactive.
     */
    private boolean switch1On = false;
    private boolean switch2On = false;
    private boolean switch3On = false;
    private boolean switch4On = false;
    private boolean switch6On = false;
    private boolean switch7On = false;
    private boolean switch9On = false;
    private boolean switch10On = false;
    private boolean switch11On = false;
    private boolean switch12On = false;
    private boolean switch13On = false;
    private boolean switch14On = false;
    /**
     * Created without a Looper, so this Handler binds to the Looper of the thread that constructs
     * the activity, which for an Activity is the main thread. handleMessage therefore runs on that
     * thread and may touch the views directly.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 23 and 24 only set statusFlag to 1 and 0; no other branch of this handler
            // reads it.
            if (msg.what == 23) {
                HomeActivity.this.statusFlag = 1;
            } else if (msg.what == 24) {
                HomeActivity.this.statusFlag = 0;
            } else if (msg.what == 25) {
                // Messages 25 and 26 change the master switch only when the cached masterSwitchOn
                // differs. Repeats of the same message therefore do not call setChoose again.
                if (!HomeActivity.this.masterSwitchOn) {
                    HomeActivity.this.masterSwitchOn = true;
                    HomeActivity.this.masterSwitchButton.setChoose(true);
                }
            } else if (msg.what == 26) {
                if (HomeActivity.this.masterSwitchOn) {
                    HomeActivity.this.masterSwitchOn = false;
                    HomeActivity.this.masterSwitchButton.setChoose(false);
                }
            } else if (msg.what == 1) {
                // number of known devices per type
                int total1 = 0;
                int total2 = 0;
                int total3 = 0;
                int total4 = 0;
                int total5 = 0;
                int total6 = 0;
                int total7 = 0;
                int total8 = 0;
                int total9 = 0;
                int total10 = 0;
                int total11 = 0;
                int total12 = 0;
                int total13 = 0;
                int total14 = 0;
                int total15 = 0;
                int total16 = 0;
                int total17 = 0;
                int total18 = 0;
                int total19 = 0;
                int total20 = 0;
                // logged-in devices per type that are switched on in the preferences
                int on1 = 0;
                int on2 = 0;
                int on3 = 0;
                int on4 = 0;
                int on5 = 0;
                int on6 = 0;
                int on7 = 0;
                int on9 = 0;
                int on11 = 0;
                int on12 = 0;
                int on15 = 0;
                int on16 = 0;
                int on17 = 0;
                int on18 = 0;
                int on19 = 0;
                int on20 = 0;
                // logged-in devices per type that are switched off in the preferences
                int off1 = 0;
                int off2 = 0;
                int off3 = 0;
                int off4 = 0;
                int off5 = 0;
                int off6 = 0;
                int off7 = 0;
                int off9 = 0;
                int off11 = 0;
                int off12 = 0;
                int off15 = 0;
                int off16 = 0;
                int off17 = 0;
                int off18 = 0;
                int off19 = 0;
                int off20 = 0;
                // types shown with a single badge: logged-in count and whether any of them is off
                int loggedIn8 = 0;
                int loggedIn10 = 0;
                int loggedIn13 = 0;
                int loggedIn14 = 0;
                boolean anyOff8 = false;
                boolean anyOff10 = false;
                boolean anyOff13 = false;
                boolean anyOff14 = false;
                // The empty case is handled in the else branch at the end, which hides every count
                // and badge.
                if (BleLightController.devices.size() > 0) {
                    for (int index = 0; index < BleLightController.devices.size(); ++index) {
                        // Each device map must hold a non-null Integer under "type", because
                        // unboxing a null throws NullPointerException and aborts the whole
                        // refresh. A type outside 1 to 20 matches no case, so that device is
                        // counted nowhere, neither in a total nor in a logged-in count.
                        switch ((Integer) BleLightController.devices.get(index).get("type")) {
                            case 1: {
                                ++total1;
                                break;
                            }
                            case 2: {
                                ++total2;
                                break;
                            }
                            case 3: {
                                ++total3;
                                break;
                            }
                            case 4: {
                                ++total4;
                                break;
                            }
                            case 5: {
                                ++total5;
                                break;
                            }
                            case 6: {
                                ++total6;
                                break;
                            }
                            case 7: {
                                ++total7;
                                break;
                            }
                            case 8: {
                                ++total8;
                                break;
                            }
                            case 9: {
                                ++total9;
                                break;
                            }
                            case 10: {
                                ++total10;
                                break;
                            }
                            case 11: {
                                ++total11;
                                break;
                            }
                            case 12: {
                                ++total12;
                                break;
                            }
                            case 13: {
                                ++total13;
                                break;
                            }
                            case 14: {
                                ++total14;
                                break;
                            }
                            case 15: {
                                ++total15;
                                break;
                            }
                            case 16: {
                                ++total16;
                                break;
                            }
                            case 17: {
                                ++total17;
                                break;
                            }
                            case 18: {
                                ++total18;
                                break;
                            }
                            case 19: {
                                ++total19;
                                break;
                            }
                            // Last case, so reaching the end of the switch without a break has the
                            // same effect as a break.
                            case 20: {
                                ++total20;
                            }
                        }
                        // "login" must also be a non-null Boolean. The type is read again from the
                        // same entry, so every logged-in device counted here was already counted
                        // in its total above. That keeps on + off, or loggedIn for the
                        // single-badge types, at or below the total.
                        if ((Boolean) BleLightController.devices.get(index).get("login")) {
                            switch ((Integer) BleLightController.devices.get(index).get("type")) {
                                case 1: {
                                    // The preference keyed by the device's "addr" holds its stored
                                    // on/off state. A device with no stored value counts as on,
                                    // because the default is true.
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off1;
                                        break;
                                    }
                                    ++on1;
                                    break;
                                }
                                case 2: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off2;
                                        break;
                                    }
                                    ++on2;
                                    break;
                                }
                                case 3: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off3;
                                        break;
                                    }
                                    ++on3;
                                    break;
                                }
                                case 4: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off4;
                                        break;
                                    }
                                    ++on4;
                                    break;
                                }
                                case 5: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off5;
                                        break;
                                    }
                                    ++on5;
                                    break;
                                }
                                case 6: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off6;
                                        break;
                                    }
                                    ++on6;
                                    break;
                                }
                                case 7: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off7;
                                        break;
                                    }
                                    ++on7;
                                    break;
                                }
                                // Types 8, 10, 13 and 14 are not split into on and off. Every
                                // logged-in device counts in loggedIn8, and a single one stored as
                                // off is enough to set anyOff8.
                                case 8: {
                                    ++loggedIn8;
                                    if (HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) break;
                                    anyOff8 = true;
                                    break;
                                }
                                case 9: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off9;
                                        break;
                                    }
                                    ++on9;
                                    break;
                                }
                                // Same single-badge counting as type 8.
                                case 10: {
                                    ++loggedIn10;
                                    if (HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) break;
                                    anyOff10 = true;
                                    break;
                                }
                                case 11: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off11;
                                        break;
                                    }
                                    ++on11;
                                    break;
                                }
                                case 12: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off12;
                                        break;
                                    }
                                    ++on12;
                                    break;
                                }
                                // Same single-badge counting as type 8.
                                case 13: {
                                    ++loggedIn13;
                                    if (HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) break;
                                    anyOff13 = true;
                                    break;
                                }
                                // Same single-badge counting as type 8.
                                case 14: {
                                    ++loggedIn14;
                                    if (HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) break;
                                    anyOff14 = true;
                                    break;
                                }
                                case 15: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off15;
                                        break;
                                    }
                                    ++on15;
                                    break;
                                }
                                case 16: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off16;
                                        break;
                                    }
                                    ++on16;
                                    break;
                                }
                                case 17: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off17;
                                        break;
                                    }
                                    ++on17;
                                    break;
                                }
                                case 18: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off18;
                                        break;
                                    }
                                    ++on18;
                                    break;
                                }
                                case 19: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off19;
                                        break;
                                    }
                                    ++on19;
                                    break;
                                }
                                case 20: {
                                    if (!HomeActivity.this.preferences.getBoolean((String) BleLightController.devices.get(index).get("addr"), true)) {
                                        ++off20;
                                        break;
                                    }
                                    ++on20;
                                }
                            }
                        }
                    }
                    // The single-badge types show off devices by colour instead of a second badge.
                    // The badge is red if any logged-in device of the type is stored as off,
                    // otherwise -1, which is 0xFFFFFFFF, opaque white. Example: three logged-in
                    // type 8 devices with one stored off give a red "3". The colour is set even
                    // for a disabled type, whose badge is then hidden below.
                    if (anyOff8) {
                        HomeActivity.this.connectedBadge8.setTextColor(Color.RED);
                    } else {
                        HomeActivity.this.connectedBadge8.setTextColor(Color.WHITE);
                    }
                    if (anyOff10) {
                        HomeActivity.this.connectedBadge10.setTextColor(Color.RED);
                    } else {
                        HomeActivity.this.connectedBadge10.setTextColor(Color.WHITE);
                    }
                    if (anyOff13) {
                        HomeActivity.this.connectedBadge13.setTextColor(Color.RED);
                    } else {
                        HomeActivity.this.connectedBadge13.setTextColor(Color.WHITE);
                    }
                    if (anyOff14) {
                        HomeActivity.this.connectedBadge14.setTextColor(Color.RED);
                    } else {
                        HomeActivity.this.connectedBadge14.setTextColor(Color.WHITE);
                    }
                    // For an enabled type, connectedBadge counts logged-in devices stored as on,
                    // offBadge counts those stored as off, and countText counts known devices not
                    // logged in. Each of the three is hidden at zero. Example: 5 known, 2 on and 1
                    // off give "2", "1" and a count of "2".
                    if (BleLightController.type1Enabled) {
                        if (on1 > 0) {
                            HomeActivity.this.connectedBadge1.setText(String.valueOf(on1));
                            HomeActivity.this.connectedBadge1.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge1.setVisibility(View.GONE);
                        }
                        if (off1 > 0) {
                            HomeActivity.this.offBadge1.setText(String.valueOf(off1));
                            HomeActivity.this.offBadge1.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge1.setVisibility(View.GONE);
                        }
                        // loggedIn1 never exceeds total1, so the difference shown is never
                        // negative. Equal values mean every known device is logged in, and the
                        // count is hidden.
                        int loggedIn1 = on1 + off1;
                        if (total1 == loggedIn1) {
                            HomeActivity.this.countText1.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText1.setText(String.valueOf(total1 - loggedIn1));
                            HomeActivity.this.countText1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A disabled type shows no login badges, even if devices of the type are
                        // logged in. countText then shows every known device of the type, and is
                        // hidden at zero.
                        HomeActivity.this.connectedBadge1.setVisibility(View.GONE);
                        HomeActivity.this.offBadge1.setVisibility(View.GONE);
                        if (total1 > 0) {
                            HomeActivity.this.countText1.setText(String.valueOf(total1));
                            HomeActivity.this.countText1.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText1.setVisibility(View.GONE);
                        }
                    }
                    // The per-type blocks write disjoint views, so their order has no effect on
                    // the result.
                    if (BleLightController.type6Enabled) {
                        if (on6 > 0) {
                            HomeActivity.this.connectedBadge6.setText(String.valueOf(on6));
                            HomeActivity.this.connectedBadge6.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge6.setVisibility(View.GONE);
                        }
                        if (off6 > 0) {
                            HomeActivity.this.offBadge6.setText(String.valueOf(off6));
                            HomeActivity.this.offBadge6.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge6.setVisibility(View.GONE);
                        }
                        int loggedIn6 = on6 + off6;
                        if (total6 == loggedIn6) {
                            HomeActivity.this.countText6.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText6.setText(String.valueOf(total6 - loggedIn6));
                            HomeActivity.this.countText6.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge6.setVisibility(View.GONE);
                        HomeActivity.this.offBadge6.setVisibility(View.GONE);
                        if (total6 > 0) {
                            HomeActivity.this.countText6.setText(String.valueOf(total6));
                            HomeActivity.this.countText6.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText6.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type7Enabled) {
                        if (on7 > 0) {
                            HomeActivity.this.connectedBadge7.setText(String.valueOf(on7));
                            HomeActivity.this.connectedBadge7.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge7.setVisibility(View.GONE);
                        }
                        if (off7 > 0) {
                            HomeActivity.this.offBadge7.setText(String.valueOf(off7));
                            HomeActivity.this.offBadge7.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge7.setVisibility(View.GONE);
                        }
                        int loggedIn7 = on7 + off7;
                        if (total7 == loggedIn7) {
                            HomeActivity.this.countText7.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText7.setText(String.valueOf(total7 - loggedIn7));
                            HomeActivity.this.countText7.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge7.setVisibility(View.GONE);
                        HomeActivity.this.offBadge7.setVisibility(View.GONE);
                        if (total7 > 0) {
                            HomeActivity.this.countText7.setText(String.valueOf(total7));
                            HomeActivity.this.countText7.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText7.setVisibility(View.GONE);
                        }
                    }
                    // Single badge: connectedBadge8 shows all logged-in type 8 devices, on or off,
                    // in the colour chosen above. There is no offBadge8, so countText8 is total8
                    // minus every logged-in device. Example: 4 known, 3 logged in gives "3" and
                    // "1".
                    if (BleLightController.type8Enabled) {
                        if (loggedIn8 > 0) {
                            HomeActivity.this.connectedBadge8.setText(String.valueOf(loggedIn8));
                            HomeActivity.this.connectedBadge8.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge8.setVisibility(View.GONE);
                        }
                        if (total8 == loggedIn8) {
                            HomeActivity.this.countText8.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText8.setText(String.valueOf(total8 - loggedIn8));
                            HomeActivity.this.countText8.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Only the badge needs hiding here, since type 8 has no off badge.
                        HomeActivity.this.connectedBadge8.setVisibility(View.GONE);
                        if (total8 > 0) {
                            HomeActivity.this.countText8.setText(String.valueOf(total8));
                            HomeActivity.this.countText8.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText8.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type2Enabled) {
                        if (on2 > 0) {
                            HomeActivity.this.connectedBadge2.setText(String.valueOf(on2));
                            HomeActivity.this.connectedBadge2.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge2.setVisibility(View.GONE);
                        }
                        if (off2 > 0) {
                            HomeActivity.this.offBadge2.setText(String.valueOf(off2));
                            HomeActivity.this.offBadge2.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge2.setVisibility(View.GONE);
                        }
                        int loggedIn2 = on2 + off2;
                        if (total2 == loggedIn2) {
                            HomeActivity.this.countText2.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText2.setText(String.valueOf(total2 - loggedIn2));
                            HomeActivity.this.countText2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge2.setVisibility(View.GONE);
                        HomeActivity.this.offBadge2.setVisibility(View.GONE);
                        if (total2 > 0) {
                            HomeActivity.this.countText2.setText(String.valueOf(total2));
                            HomeActivity.this.countText2.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText2.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type3Enabled) {
                        if (on3 > 0) {
                            HomeActivity.this.connectedBadge3.setText(String.valueOf(on3));
                            HomeActivity.this.connectedBadge3.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge3.setVisibility(View.GONE);
                        }
                        if (off3 > 0) {
                            HomeActivity.this.offBadge3.setText(String.valueOf(off3));
                            HomeActivity.this.offBadge3.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge3.setVisibility(View.GONE);
                        }
                        int loggedIn3 = on3 + off3;
                        if (total3 == loggedIn3) {
                            HomeActivity.this.countText3.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText3.setText(String.valueOf(total3 - loggedIn3));
                            HomeActivity.this.countText3.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge3.setVisibility(View.GONE);
                        HomeActivity.this.offBadge3.setVisibility(View.GONE);
                        if (total3 > 0) {
                            HomeActivity.this.countText3.setText(String.valueOf(total3));
                            HomeActivity.this.countText3.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText3.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type4Enabled) {
                        if (on4 > 0) {
                            HomeActivity.this.connectedBadge4.setText(String.valueOf(on4));
                            HomeActivity.this.connectedBadge4.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge4.setVisibility(View.GONE);
                        }
                        if (off4 > 0) {
                            HomeActivity.this.offBadge4.setText(String.valueOf(off4));
                            HomeActivity.this.offBadge4.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge4.setVisibility(View.GONE);
                        }
                        int loggedIn4 = on4 + off4;
                        if (total4 == loggedIn4) {
                            HomeActivity.this.countText4.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText4.setText(String.valueOf(total4 - loggedIn4));
                            HomeActivity.this.countText4.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge4.setVisibility(View.GONE);
                        HomeActivity.this.offBadge4.setVisibility(View.GONE);
                        if (total4 > 0) {
                            HomeActivity.this.countText4.setText(String.valueOf(total4));
                            HomeActivity.this.countText4.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText4.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type9Enabled) {
                        if (on9 > 0) {
                            HomeActivity.this.connectedBadge9.setText(String.valueOf(on9));
                            HomeActivity.this.connectedBadge9.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge9.setVisibility(View.GONE);
                        }
                        if (off9 > 0) {
                            HomeActivity.this.offBadge9.setText(String.valueOf(off9));
                            HomeActivity.this.offBadge9.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge9.setVisibility(View.GONE);
                        }
                        int loggedIn9 = on9 + off9;
                        if (total9 == loggedIn9) {
                            HomeActivity.this.countText9.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText9.setText(String.valueOf(total9 - loggedIn9));
                            HomeActivity.this.countText9.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge9.setVisibility(View.GONE);
                        HomeActivity.this.offBadge9.setVisibility(View.GONE);
                        if (total9 > 0) {
                            HomeActivity.this.countText9.setText(String.valueOf(total9));
                            HomeActivity.this.countText9.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText9.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type5Enabled) {
                        if (on5 > 0) {
                            HomeActivity.this.connectedBadge5.setText(String.valueOf(on5));
                            HomeActivity.this.connectedBadge5.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge5.setVisibility(View.GONE);
                        }
                        if (off5 > 0) {
                            HomeActivity.this.offBadge5.setText(String.valueOf(off5));
                            HomeActivity.this.offBadge5.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge5.setVisibility(View.GONE);
                        }
                        int loggedIn5 = on5 + off5;
                        if (total5 == loggedIn5) {
                            HomeActivity.this.countText5.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText5.setText(String.valueOf(total5 - loggedIn5));
                            HomeActivity.this.countText5.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge5.setVisibility(View.GONE);
                        HomeActivity.this.offBadge5.setVisibility(View.GONE);
                        if (total5 > 0) {
                            HomeActivity.this.countText5.setText(String.valueOf(total5));
                            HomeActivity.this.countText5.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText5.setVisibility(View.GONE);
                        }
                    }
                    // Same single-badge scheme as type 8: every logged-in device is counted, and
                    // off ones are shown only by the red colour.
                    if (BleLightController.type10Enabled) {
                        if (loggedIn10 > 0) {
                            HomeActivity.this.connectedBadge10.setText(String.valueOf(loggedIn10));
                            HomeActivity.this.connectedBadge10.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge10.setVisibility(View.GONE);
                        }
                        if (total10 == loggedIn10) {
                            HomeActivity.this.countText10.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText10.setText(String.valueOf(total10 - loggedIn10));
                            HomeActivity.this.countText10.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge10.setVisibility(View.GONE);
                        if (total10 > 0) {
                            HomeActivity.this.countText10.setText(String.valueOf(total10));
                            HomeActivity.this.countText10.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText10.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type12Enabled) {
                        if (on12 > 0) {
                            HomeActivity.this.connectedBadge12.setText(String.valueOf(on12));
                            HomeActivity.this.connectedBadge12.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge12.setVisibility(View.GONE);
                        }
                        if (off12 > 0) {
                            HomeActivity.this.offBadge12.setText(String.valueOf(off12));
                            HomeActivity.this.offBadge12.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge12.setVisibility(View.GONE);
                        }
                        int loggedIn12 = on12 + off12;
                        if (total12 == loggedIn12) {
                            HomeActivity.this.countText12.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText12.setText(String.valueOf(total12 - loggedIn12));
                            HomeActivity.this.countText12.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge12.setVisibility(View.GONE);
                        HomeActivity.this.offBadge12.setVisibility(View.GONE);
                        if (total12 > 0) {
                            HomeActivity.this.countText12.setText(String.valueOf(total12));
                            HomeActivity.this.countText12.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText12.setVisibility(View.GONE);
                        }
                    }
                    // Same single-badge scheme as type 8.
                    if (BleLightController.type13Enabled) {
                        if (loggedIn13 > 0) {
                            HomeActivity.this.connectedBadge13.setText(String.valueOf(loggedIn13));
                            HomeActivity.this.connectedBadge13.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge13.setVisibility(View.GONE);
                        }
                        if (total13 == loggedIn13) {
                            HomeActivity.this.countText13.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText13.setText(String.valueOf(total13 - loggedIn13));
                            HomeActivity.this.countText13.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge13.setVisibility(View.GONE);
                        if (total13 > 0) {
                            HomeActivity.this.countText13.setText(String.valueOf(total13));
                            HomeActivity.this.countText13.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText13.setVisibility(View.GONE);
                        }
                    }
                    // Same single-badge scheme as type 8.
                    if (BleLightController.type14Enabled) {
                        if (loggedIn14 > 0) {
                            HomeActivity.this.connectedBadge14.setText(String.valueOf(loggedIn14));
                            HomeActivity.this.connectedBadge14.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge14.setVisibility(View.GONE);
                        }
                        if (total14 == loggedIn14) {
                            HomeActivity.this.countText14.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText14.setText(String.valueOf(total14 - loggedIn14));
                            HomeActivity.this.countText14.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge14.setVisibility(View.GONE);
                        if (total14 > 0) {
                            HomeActivity.this.countText14.setText(String.valueOf(total14));
                            HomeActivity.this.countText14.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText14.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type11Enabled) {
                        if (on11 > 0) {
                            HomeActivity.this.connectedBadge11.setText(String.valueOf(on11));
                            HomeActivity.this.connectedBadge11.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge11.setVisibility(View.GONE);
                        }
                        if (off11 > 0) {
                            HomeActivity.this.offBadge11.setText(String.valueOf(off11));
                            HomeActivity.this.offBadge11.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge11.setVisibility(View.GONE);
                        }
                        int loggedIn11 = on11 + off11;
                        if (total11 == loggedIn11) {
                            HomeActivity.this.countText11.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText11.setText(String.valueOf(total11 - loggedIn11));
                            HomeActivity.this.countText11.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge11.setVisibility(View.GONE);
                        HomeActivity.this.offBadge11.setVisibility(View.GONE);
                        if (total11 > 0) {
                            HomeActivity.this.countText11.setText(String.valueOf(total11));
                            HomeActivity.this.countText11.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText11.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type15Enabled) {
                        if (on15 > 0) {
                            HomeActivity.this.connectedBadge15.setText(String.valueOf(on15));
                            HomeActivity.this.connectedBadge15.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge15.setVisibility(View.GONE);
                        }
                        if (off15 > 0) {
                            HomeActivity.this.offBadge15.setText(String.valueOf(off15));
                            HomeActivity.this.offBadge15.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge15.setVisibility(View.GONE);
                        }
                        int loggedIn15 = on15 + off15;
                        if (total15 == loggedIn15) {
                            HomeActivity.this.countText15.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText15.setText(String.valueOf(total15 - loggedIn15));
                            HomeActivity.this.countText15.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge15.setVisibility(View.GONE);
                        HomeActivity.this.offBadge15.setVisibility(View.GONE);
                        if (total15 > 0) {
                            HomeActivity.this.countText15.setText(String.valueOf(total15));
                            HomeActivity.this.countText15.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText15.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type16Enabled) {
                        if (on16 > 0) {
                            HomeActivity.this.connectedBadge16.setText(String.valueOf(on16));
                            HomeActivity.this.connectedBadge16.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge16.setVisibility(View.GONE);
                        }
                        if (off16 > 0) {
                            HomeActivity.this.offBadge16.setText(String.valueOf(off16));
                            HomeActivity.this.offBadge16.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge16.setVisibility(View.GONE);
                        }
                        int loggedIn16 = on16 + off16;
                        if (total16 == loggedIn16) {
                            HomeActivity.this.countText16.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText16.setText(String.valueOf(total16 - loggedIn16));
                            HomeActivity.this.countText16.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge16.setVisibility(View.GONE);
                        HomeActivity.this.offBadge16.setVisibility(View.GONE);
                        if (total16 > 0) {
                            HomeActivity.this.countText16.setText(String.valueOf(total16));
                            HomeActivity.this.countText16.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText16.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type17Enabled) {
                        if (on17 > 0) {
                            HomeActivity.this.connectedBadge17.setText(String.valueOf(on17));
                            HomeActivity.this.connectedBadge17.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge17.setVisibility(View.GONE);
                        }
                        if (off17 > 0) {
                            HomeActivity.this.offBadge17.setText(String.valueOf(off17));
                            HomeActivity.this.offBadge17.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge17.setVisibility(View.GONE);
                        }
                        int loggedIn17 = on17 + off17;
                        if (total17 == loggedIn17) {
                            HomeActivity.this.countText17.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText17.setText(String.valueOf(total17 - loggedIn17));
                            HomeActivity.this.countText17.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge17.setVisibility(View.GONE);
                        HomeActivity.this.offBadge17.setVisibility(View.GONE);
                        if (total17 > 0) {
                            HomeActivity.this.countText17.setText(String.valueOf(total17));
                            HomeActivity.this.countText17.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText17.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type18Enabled) {
                        if (on18 > 0) {
                            HomeActivity.this.connectedBadge18.setText(String.valueOf(on18));
                            HomeActivity.this.connectedBadge18.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge18.setVisibility(View.GONE);
                        }
                        if (off18 > 0) {
                            HomeActivity.this.offBadge18.setText(String.valueOf(off18));
                            HomeActivity.this.offBadge18.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge18.setVisibility(View.GONE);
                        }
                        int loggedIn18 = on18 + off18;
                        if (total18 == loggedIn18) {
                            HomeActivity.this.countText18.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText18.setText(String.valueOf(total18 - loggedIn18));
                            HomeActivity.this.countText18.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge18.setVisibility(View.GONE);
                        HomeActivity.this.offBadge18.setVisibility(View.GONE);
                        if (total18 > 0) {
                            HomeActivity.this.countText18.setText(String.valueOf(total18));
                            HomeActivity.this.countText18.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText18.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type20Enabled) {
                        if (on20 > 0) {
                            HomeActivity.this.connectedBadge20.setText(String.valueOf(on20));
                            HomeActivity.this.connectedBadge20.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge20.setVisibility(View.GONE);
                        }
                        if (off20 > 0) {
                            HomeActivity.this.offBadge20.setText(String.valueOf(off20));
                            HomeActivity.this.offBadge20.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge20.setVisibility(View.GONE);
                        }
                        int loggedIn20 = on20 + off20;
                        if (total20 == loggedIn20) {
                            HomeActivity.this.countText20.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText20.setText(String.valueOf(total20 - loggedIn20));
                            HomeActivity.this.countText20.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge20.setVisibility(View.GONE);
                        HomeActivity.this.offBadge20.setVisibility(View.GONE);
                        if (total20 > 0) {
                            HomeActivity.this.countText20.setText(String.valueOf(total20));
                            HomeActivity.this.countText20.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText20.setVisibility(View.GONE);
                        }
                    }
                    if (BleLightController.type19Enabled) {
                        if (on19 > 0) {
                            HomeActivity.this.connectedBadge19.setText(String.valueOf(on19));
                            HomeActivity.this.connectedBadge19.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.connectedBadge19.setVisibility(View.GONE);
                        }
                        if (off19 > 0) {
                            HomeActivity.this.offBadge19.setText(String.valueOf(off19));
                            HomeActivity.this.offBadge19.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.offBadge19.setVisibility(View.GONE);
                        }
                        int loggedIn19 = on19 + off19;
                        if (total19 == loggedIn19) {
                            HomeActivity.this.countText19.setVisibility(View.GONE);
                        } else {
                            HomeActivity.this.countText19.setText(String.valueOf(total19 - loggedIn19));
                            HomeActivity.this.countText19.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HomeActivity.this.connectedBadge19.setVisibility(View.GONE);
                        HomeActivity.this.offBadge19.setVisibility(View.GONE);
                        if (total19 > 0) {
                            HomeActivity.this.countText19.setText(String.valueOf(total19));
                            HomeActivity.this.countText19.setVisibility(View.VISIBLE);
                        } else {
                            HomeActivity.this.countText19.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no devices, every count and badge is hidden whether or not its type is
                    // enabled; types 8, 10, 13 and 14 have no off badge to hide. The label, icon
                    // and switch updates below still run with every count at zero. So labels go
                    // grey, enabled types get their _n icon, and every group switch shows off.
                    HomeActivity.this.countText1.setVisibility(View.GONE);
                    HomeActivity.this.countText2.setVisibility(View.GONE);
                    HomeActivity.this.countText3.setVisibility(View.GONE);
                    HomeActivity.this.countText4.setVisibility(View.GONE);
                    HomeActivity.this.countText5.setVisibility(View.GONE);
                    HomeActivity.this.countText6.setVisibility(View.GONE);
                    HomeActivity.this.countText7.setVisibility(View.GONE);
                    HomeActivity.this.countText8.setVisibility(View.GONE);
                    HomeActivity.this.countText9.setVisibility(View.GONE);
                    HomeActivity.this.countText10.setVisibility(View.GONE);
                    HomeActivity.this.countText11.setVisibility(View.GONE);
                    HomeActivity.this.countText12.setVisibility(View.GONE);
                    HomeActivity.this.countText13.setVisibility(View.GONE);
                    HomeActivity.this.countText14.setVisibility(View.GONE);
                    HomeActivity.this.countText15.setVisibility(View.GONE);
                    HomeActivity.this.countText16.setVisibility(View.GONE);
                    HomeActivity.this.countText17.setVisibility(View.GONE);
                    HomeActivity.this.countText18.setVisibility(View.GONE);
                    HomeActivity.this.countText19.setVisibility(View.GONE);
                    HomeActivity.this.countText20.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge20.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge19.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge18.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge17.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge15.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge16.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge14.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge13.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge12.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge11.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge10.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge9.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge8.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge7.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge6.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge1.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge2.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge3.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge4.setVisibility(View.GONE);
                    HomeActivity.this.connectedBadge5.setVisibility(View.GONE);
                    HomeActivity.this.offBadge20.setVisibility(View.GONE);
                    HomeActivity.this.offBadge19.setVisibility(View.GONE);
                    HomeActivity.this.offBadge17.setVisibility(View.GONE);
                    HomeActivity.this.offBadge18.setVisibility(View.GONE);
                    HomeActivity.this.offBadge15.setVisibility(View.GONE);
                    HomeActivity.this.offBadge16.setVisibility(View.GONE);
                    HomeActivity.this.offBadge12.setVisibility(View.GONE);
                    HomeActivity.this.offBadge11.setVisibility(View.GONE);
                    HomeActivity.this.offBadge9.setVisibility(View.GONE);
                    HomeActivity.this.offBadge7.setVisibility(View.GONE);
                    HomeActivity.this.offBadge6.setVisibility(View.GONE);
                    HomeActivity.this.offBadge1.setVisibility(View.GONE);
                    HomeActivity.this.offBadge2.setVisibility(View.GONE);
                    HomeActivity.this.offBadge3.setVisibility(View.GONE);
                    HomeActivity.this.offBadge4.setVisibility(View.GONE);
                    HomeActivity.this.offBadge5.setVisibility(View.GONE);
                }
                // Labels are updated on every refresh, enabled type or not. The label is green
                // while at least one logged-in device of the type is stored as on, and grey
                // otherwise. canSendCmd1 holds the current colour so setTextColor runs only on a
                // change. It starts false, so a label is first recoloured when it turns green.
                if (on1 > 0) {
                    if (!HomeActivity.this.canSendCmd1) {
                        HomeActivity.this.canSendCmd1 = true;
                        HomeActivity.this.typeLabel1.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd1) {
                    HomeActivity.this.canSendCmd1 = false;
                    HomeActivity.this.typeLabel1.setTextColor(Color.rgb(109, 109, 109));
                }
                // The icon changes only while the type is enabled; a disabled type keeps whatever
                // image it last had. _s is shown while any device of the type is known, logged in
                // or not, and _n when none is. iconLit1 stops the same resource from being set
                // again on every refresh.
                if (BleLightController.type1Enabled) {
                    if (total1 > 0) {
                        if (!HomeActivity.this.iconLit1) {
                            HomeActivity.this.iconLit1 = true;
                            HomeActivity.this.typeIcon1.setImageResource(R.drawable.light1_s);
                        }
                    } else if (HomeActivity.this.iconLit1) {
                        HomeActivity.this.iconLit1 = false;
                        HomeActivity.this.typeIcon1.setImageResource(R.drawable.light1_n);
                    }
                }
                if (on6 > 0) {
                    if (!HomeActivity.this.canSendCmd6) {
                        HomeActivity.this.canSendCmd6 = true;
                        HomeActivity.this.typeLabel6.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd6) {
                    HomeActivity.this.canSendCmd6 = false;
                    HomeActivity.this.typeLabel6.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type6Enabled) {
                    if (total6 > 0) {
                        if (!HomeActivity.this.iconLit6) {
                            HomeActivity.this.iconLit6 = true;
                            HomeActivity.this.typeIcon6.setImageResource(R.drawable.light6_s);
                        }
                    } else if (HomeActivity.this.iconLit6) {
                        HomeActivity.this.iconLit6 = false;
                        HomeActivity.this.typeIcon6.setImageResource(R.drawable.light6_n);
                    }
                }
                if (on7 > 0) {
                    if (!HomeActivity.this.canSendCmd7) {
                        HomeActivity.this.canSendCmd7 = true;
                        HomeActivity.this.typeLabel7.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd7) {
                    HomeActivity.this.canSendCmd7 = false;
                    HomeActivity.this.typeLabel7.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type7Enabled) {
                    if (total7 > 0) {
                        if (!HomeActivity.this.iconLit7) {
                            HomeActivity.this.iconLit7 = true;
                            HomeActivity.this.typeIcon7.setImageResource(R.drawable.light7_s);
                        }
                    } else if (HomeActivity.this.iconLit7) {
                        HomeActivity.this.iconLit7 = false;
                        HomeActivity.this.typeIcon7.setImageResource(R.drawable.light7_n);
                    }
                }
                // Type 8 turns green on any logged-in device, including one stored as off, since
                // it has no on/off split. The same holds for types 10, 13 and 14.
                if (loggedIn8 > 0) {
                    if (!HomeActivity.this.canSendCmd8) {
                        HomeActivity.this.canSendCmd8 = true;
                        HomeActivity.this.typeLabel8.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd8) {
                    HomeActivity.this.canSendCmd8 = false;
                    HomeActivity.this.typeLabel8.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type8Enabled) {
                    if (total8 > 0) {
                        if (!HomeActivity.this.iconLit8) {
                            HomeActivity.this.iconLit8 = true;
                            // Type 8 reuses the light5 drawables that type 5 also uses.
                            HomeActivity.this.typeIcon8.setImageResource(R.drawable.light5_s);
                        }
                    } else if (HomeActivity.this.iconLit8) {
                        HomeActivity.this.iconLit8 = false;
                        HomeActivity.this.typeIcon8.setImageResource(R.drawable.light5_n);
                    }
                }
                if (on2 > 0) {
                    if (!HomeActivity.this.canSendCmd2) {
                        HomeActivity.this.canSendCmd2 = true;
                        HomeActivity.this.typeLabel2.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd2) {
                    HomeActivity.this.canSendCmd2 = false;
                    HomeActivity.this.typeLabel2.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type2Enabled) {
                    if (total2 > 0) {
                        if (!HomeActivity.this.iconLit2) {
                            HomeActivity.this.iconLit2 = true;
                            HomeActivity.this.typeIcon2.setImageResource(R.drawable.light2_s);
                        }
                    } else if (HomeActivity.this.iconLit2) {
                        HomeActivity.this.iconLit2 = false;
                        HomeActivity.this.typeIcon2.setImageResource(R.drawable.light2_n);
                    }
                }
                if (on3 > 0) {
                    if (!HomeActivity.this.canSendCmd3) {
                        HomeActivity.this.canSendCmd3 = true;
                        HomeActivity.this.typeLabel3.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd3) {
                    HomeActivity.this.canSendCmd3 = false;
                    HomeActivity.this.typeLabel3.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type3Enabled) {
                    if (total3 > 0) {
                        if (!HomeActivity.this.iconLit3) {
                            HomeActivity.this.iconLit3 = true;
                            HomeActivity.this.typeIcon3.setImageResource(R.drawable.light3_s);
                        }
                    } else if (HomeActivity.this.iconLit3) {
                        HomeActivity.this.iconLit3 = false;
                        HomeActivity.this.typeIcon3.setImageResource(R.drawable.light3_n);
                    }
                }
                if (on4 > 0) {
                    if (!HomeActivity.this.canSendCmd4) {
                        HomeActivity.this.canSendCmd4 = true;
                        HomeActivity.this.typeLabel4.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd4) {
                    HomeActivity.this.canSendCmd4 = false;
                    HomeActivity.this.typeLabel4.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type4Enabled) {
                    if (total4 > 0) {
                        if (!HomeActivity.this.iconLit4) {
                            HomeActivity.this.iconLit4 = true;
                            HomeActivity.this.typeIcon4.setImageResource(R.drawable.light4_s);
                        }
                    } else if (HomeActivity.this.iconLit4) {
                        HomeActivity.this.iconLit4 = false;
                        HomeActivity.this.typeIcon4.setImageResource(R.drawable.light4_n);
                    }
                }
                if (on9 > 0) {
                    if (!HomeActivity.this.canSendCmd9) {
                        HomeActivity.this.canSendCmd9 = true;
                        HomeActivity.this.typeLabel9.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd9) {
                    HomeActivity.this.canSendCmd9 = false;
                    HomeActivity.this.typeLabel9.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type9Enabled) {
                    if (total9 > 0) {
                        if (!HomeActivity.this.iconLit9) {
                            HomeActivity.this.iconLit9 = true;
                            // Type 9 uses the light8 drawables, which type 19 shares.
                            HomeActivity.this.typeIcon9.setImageResource(R.drawable.light8_s);
                        }
                    } else if (HomeActivity.this.iconLit9) {
                        HomeActivity.this.iconLit9 = false;
                        HomeActivity.this.typeIcon9.setImageResource(R.drawable.light8_n);
                    }
                }
                if (on11 > 0) {
                    if (!HomeActivity.this.canSendCmd11) {
                        HomeActivity.this.canSendCmd11 = true;
                        HomeActivity.this.typeLabel11.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd11) {
                    HomeActivity.this.canSendCmd11 = false;
                    HomeActivity.this.typeLabel11.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type11Enabled) {
                    if (total11 > 0) {
                        if (!HomeActivity.this.iconLit11) {
                            HomeActivity.this.iconLit11 = true;
                            // Types 11, 12, 13, 14, 15, 16 and 17 all reuse type 4's light4
                            // drawables.
                            HomeActivity.this.typeIcon11.setImageResource(R.drawable.light4_s);
                        }
                    } else if (HomeActivity.this.iconLit11) {
                        HomeActivity.this.iconLit11 = false;
                        HomeActivity.this.typeIcon11.setImageResource(R.drawable.light4_n);
                    }
                }
                if (on15 > 0) {
                    if (!HomeActivity.this.canSendCmd15) {
                        HomeActivity.this.canSendCmd15 = true;
                        HomeActivity.this.typeLabel15.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd15) {
                    HomeActivity.this.canSendCmd15 = false;
                    HomeActivity.this.typeLabel15.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type15Enabled) {
                    if (total15 > 0) {
                        if (!HomeActivity.this.iconLit15) {
                            HomeActivity.this.iconLit15 = true;
                            HomeActivity.this.typeIcon15.setImageResource(R.drawable.light4_s);
                        }
                    } else if (HomeActivity.this.iconLit15) {
                        HomeActivity.this.iconLit15 = false;
                        HomeActivity.this.typeIcon15.setImageResource(R.drawable.light4_n);
                    }
                }
                if (on16 > 0) {
                    if (!HomeActivity.this.canSendCmd16) {
                        HomeActivity.this.canSendCmd16 = true;
                        HomeActivity.this.typeLabel16.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd16) {
                    HomeActivity.this.canSendCmd16 = false;
                    HomeActivity.this.typeLabel16.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type16Enabled) {
                    if (total16 > 0) {
                        if (!HomeActivity.this.iconLit16) {
                            HomeActivity.this.iconLit16 = true;
                            HomeActivity.this.typeIcon16.setImageResource(R.drawable.light4_s);
                        }
                    } else if (HomeActivity.this.iconLit16) {
                        HomeActivity.this.iconLit16 = false;
                        HomeActivity.this.typeIcon16.setImageResource(R.drawable.light4_n);
                    }
                }
                if (on17 > 0) {
                    if (!HomeActivity.this.typeActive17) {
                        HomeActivity.this.typeActive17 = true;
                        HomeActivity.this.typeLabel17.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive17) {
                    HomeActivity.this.typeActive17 = false;
                    HomeActivity.this.typeLabel17.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type17Enabled) {
                    if (total17 > 0) {
                        if (!HomeActivity.this.iconLit17) {
                            HomeActivity.this.iconLit17 = true;
                            HomeActivity.this.typeIcon17.setImageResource(R.drawable.light4_s);
                        }
                    } else if (HomeActivity.this.iconLit17) {
                        HomeActivity.this.iconLit17 = false;
                        HomeActivity.this.typeIcon17.setImageResource(R.drawable.light4_n);
                    }
                }
                if (on18 > 0) {
                    if (!HomeActivity.this.canSendCmd18) {
                        HomeActivity.this.canSendCmd18 = true;
                        HomeActivity.this.typeLabel18.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd18) {
                    HomeActivity.this.canSendCmd18 = false;
                    HomeActivity.this.typeLabel18.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type18Enabled) {
                    if (total18 > 0) {
                        if (!HomeActivity.this.iconLit18) {
                            HomeActivity.this.iconLit18 = true;
                            // Types 18 and 20 reuse type 2's light2 drawables.
                            HomeActivity.this.typeIcon18.setImageResource(R.drawable.light2_s);
                        }
                    } else if (HomeActivity.this.iconLit18) {
                        HomeActivity.this.iconLit18 = false;
                        HomeActivity.this.typeIcon18.setImageResource(R.drawable.light2_n);
                    }
                }
                if (on20 > 0) {
                    if (!HomeActivity.this.canSendCmd20) {
                        HomeActivity.this.canSendCmd20 = true;
                        HomeActivity.this.typeLabel20.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd20) {
                    HomeActivity.this.canSendCmd20 = false;
                    HomeActivity.this.typeLabel20.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type20Enabled) {
                    if (total20 > 0) {
                        if (!HomeActivity.this.iconLit20) {
                            HomeActivity.this.iconLit20 = true;
                            HomeActivity.this.typeIcon20.setImageResource(R.drawable.light2_s);
                        }
                    } else if (HomeActivity.this.iconLit20) {
                        HomeActivity.this.iconLit20 = false;
                        HomeActivity.this.typeIcon20.setImageResource(R.drawable.light2_n);
                    }
                }
                if (on19 > 0) {
                    if (!HomeActivity.this.typeActive19) {
                        HomeActivity.this.typeActive19 = true;
                        HomeActivity.this.typeLabel19.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive19) {
                    HomeActivity.this.typeActive19 = false;
                    HomeActivity.this.typeLabel19.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type19Enabled) {
                    if (total19 > 0) {
                        if (!HomeActivity.this.iconLit19) {
                            HomeActivity.this.iconLit19 = true;
                            HomeActivity.this.typeIcon19.setImageResource(R.drawable.light8_s);
                        }
                    } else if (HomeActivity.this.iconLit19) {
                        HomeActivity.this.iconLit19 = false;
                        HomeActivity.this.typeIcon19.setImageResource(R.drawable.light8_n);
                    }
                }
                if (on5 > 0) {
                    if (!HomeActivity.this.canSendCmd5) {
                        HomeActivity.this.canSendCmd5 = true;
                        HomeActivity.this.typeLabel5.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd5) {
                    HomeActivity.this.canSendCmd5 = false;
                    HomeActivity.this.typeLabel5.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type5Enabled) {
                    if (total5 > 0) {
                        if (!HomeActivity.this.iconLit5) {
                            HomeActivity.this.iconLit5 = true;
                            HomeActivity.this.typeIcon5.setImageResource(R.drawable.light5_s);
                        }
                    } else if (HomeActivity.this.iconLit5) {
                        HomeActivity.this.iconLit5 = false;
                        HomeActivity.this.typeIcon5.setImageResource(R.drawable.light5_n);
                    }
                }
                // Green on any logged-in type 10 device, stored off or not, as for type 8.
                if (loggedIn10 > 0) {
                    if (!HomeActivity.this.canSendCmd10) {
                        HomeActivity.this.canSendCmd10 = true;
                        HomeActivity.this.typeLabel10.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd10) {
                    HomeActivity.this.canSendCmd10 = false;
                    HomeActivity.this.typeLabel10.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type10Enabled) {
                    if (total10 > 0) {
                        if (!HomeActivity.this.iconLit10) {
                            HomeActivity.this.iconLit10 = true;
                            // Type 10 uses the light9 drawables.
                            HomeActivity.this.typeIcon10.setImageResource(R.drawable.light9_s);
                        }
                    } else if (HomeActivity.this.iconLit10) {
                        HomeActivity.this.iconLit10 = false;
                        HomeActivity.this.typeIcon10.setImageResource(R.drawable.light9_n);
                    }
                }
                if (on12 > 0) {
                    if (!HomeActivity.this.canSendCmd12) {
                        HomeActivity.this.canSendCmd12 = true;
                        HomeActivity.this.typeLabel12.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd12) {
                    HomeActivity.this.canSendCmd12 = false;
                    HomeActivity.this.typeLabel12.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type12Enabled) {
                    if (total12 > 0) {
                        if (!HomeActivity.this.iconLit12) {
                            HomeActivity.this.iconLit12 = true;
                            HomeActivity.this.typeIcon12.setImageResource(R.drawable.light4_s);
                        }
                    } else if (HomeActivity.this.iconLit12) {
                        HomeActivity.this.iconLit12 = false;
                        HomeActivity.this.typeIcon12.setImageResource(R.drawable.light4_n);
                    }
                }
                // Green on any logged-in type 13 device, stored off or not, as for type 8.
                if (loggedIn13 > 0) {
                    if (!HomeActivity.this.typeActive13) {
                        HomeActivity.this.typeActive13 = true;
                        HomeActivity.this.typeLabel13.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive13) {
                    HomeActivity.this.typeActive13 = false;
                    HomeActivity.this.typeLabel13.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type13Enabled) {
                    if (total13 > 0) {
                        if (!HomeActivity.this.iconLit13) {
                            HomeActivity.this.iconLit13 = true;
                            HomeActivity.this.typeIcon13.setImageResource(R.drawable.light4_s);
                        }
                    } else if (HomeActivity.this.iconLit13) {
                        HomeActivity.this.iconLit13 = false;
                        HomeActivity.this.typeIcon13.setImageResource(R.drawable.light4_n);
                    }
                }
                // Green on any logged-in type 14 device, stored off or not, as for type 8.
                if (loggedIn14 > 0) {
                    if (!HomeActivity.this.canSendCmd14) {
                        HomeActivity.this.canSendCmd14 = true;
                        HomeActivity.this.typeLabel14.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.canSendCmd14) {
                    HomeActivity.this.canSendCmd14 = false;
                    HomeActivity.this.typeLabel14.setTextColor(Color.rgb(109, 109, 109));
                }
                if (BleLightController.type14Enabled) {
                    if (total14 > 0) {
                        if (!HomeActivity.this.iconLit14) {
                            HomeActivity.this.iconLit14 = true;
                            HomeActivity.this.typeIcon14.setImageResource(R.drawable.light4_s);
                        }
                    } else if (HomeActivity.this.iconLit14) {
                        HomeActivity.this.iconLit14 = false;
                        HomeActivity.this.typeIcon14.setImageResource(R.drawable.light4_n);
                    }
                }
                // group switches follow the active state of their types; the stored state is read once
                if (HomeActivity.this.canSendCmd1 || HomeActivity.this.canSendCmd2 || HomeActivity.this.canSendCmd3
                        || HomeActivity.this.canSendCmd6 || HomeActivity.this.canSendCmd7) {
                    // The first time the group is seen active, the stored "switch1" value is read,
                    // defaulting to true, and cached in switch1On. Later refreshes use only the
                    // cached value, so a change written to the preference by other code is not
                    // picked up here.
                    if (HomeActivity.this.switch1FirstLoad) {
                        HomeActivity.this.switch1FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch1", true)) {
                            HomeActivity.this.switch1On = true;
                            HomeActivity.this.switch1Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch1On = false;
                            HomeActivity.this.switch1Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch1On) {
                        HomeActivity.this.switch1Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch1Button.setChoose(false);
                    }
                } else {
                    // An inactive group shows off but leaves switch1On as it is. The cached state
                    // therefore returns once a type of the group turns green again.
                    HomeActivity.this.switch1Button.setChoose(false);
                }
                // switch2 follows type 4 alone, and its state is stored under "switch2".
                if (HomeActivity.this.canSendCmd4) {
                    if (HomeActivity.this.switch2FirstLoad) {
                        HomeActivity.this.switch2FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch2", true)) {
                            HomeActivity.this.switch2On = true;
                            HomeActivity.this.switch2Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch2On = false;
                            HomeActivity.this.switch2Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch2On) {
                        HomeActivity.this.switch2Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch2Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch2Button.setChoose(false);
                }
                // switch3 follows type 5 alone, and its state is stored under "switch3".
                if (HomeActivity.this.canSendCmd5) {
                    if (HomeActivity.this.switch3FirstLoad) {
                        HomeActivity.this.switch3FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch3", true)) {
                            HomeActivity.this.switch3On = true;
                            HomeActivity.this.switch3Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch3On = false;
                            HomeActivity.this.switch3Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch3On) {
                        HomeActivity.this.switch3Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch3Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch3Button.setChoose(false);
                }
                // switch6 follows type 10. Type 10 counts as active with any logged-in device, so
                // this switch shows its state even when all of them are stored as off.
                if (HomeActivity.this.canSendCmd10) {
                    if (HomeActivity.this.switch6FirstLoad) {
                        HomeActivity.this.switch6FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch6", true)) {
                            HomeActivity.this.switch6On = true;
                            HomeActivity.this.switch6Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch6On = false;
                            HomeActivity.this.switch6Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch6On) {
                        HomeActivity.this.switch6Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch6Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch6Button.setChoose(false);
                }
                // switch9 follows type 13, which is active with any logged-in device, stored off
                // or not.
                if (HomeActivity.this.typeActive13) {
                    if (HomeActivity.this.switch9FirstLoad) {
                        HomeActivity.this.switch9FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch9", true)) {
                            HomeActivity.this.switch9On = true;
                            HomeActivity.this.switch9Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch9On = false;
                            HomeActivity.this.switch9Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch9On) {
                        HomeActivity.this.switch9Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch9Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch9Button.setChoose(false);
                }
                // switch10 follows type 14, which is active with any logged-in device, stored off
                // or not.
                if (HomeActivity.this.canSendCmd14) {
                    if (HomeActivity.this.switch10FirstLoad) {
                        HomeActivity.this.switch10FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch10", true)) {
                            HomeActivity.this.switch10On = true;
                            HomeActivity.this.switch10Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch10On = false;
                            HomeActivity.this.switch10Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch10On) {
                        HomeActivity.this.switch10Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch10Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch10Button.setChoose(false);
                }
                // switch4 follows type 8, which is active with any logged-in device, stored off or
                // not.
                if (HomeActivity.this.canSendCmd8) {
                    if (HomeActivity.this.switch4FirstLoad) {
                        HomeActivity.this.switch4FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch4", true)) {
                            HomeActivity.this.switch4On = true;
                            HomeActivity.this.switch4Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch4On = false;
                            HomeActivity.this.switch4Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch4On) {
                        HomeActivity.this.switch4Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch4Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch4Button.setChoose(false);
                }
                // switch7 is shared by types 9 and 11; either one being active is enough.
                if (HomeActivity.this.canSendCmd11 || HomeActivity.this.canSendCmd9) {
                    if (HomeActivity.this.switch7FirstLoad) {
                        HomeActivity.this.switch7FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch7", true)) {
                            HomeActivity.this.switch7On = true;
                            HomeActivity.this.switch7Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch7On = false;
                            HomeActivity.this.switch7Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch7On) {
                        HomeActivity.this.switch7Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch7Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch7Button.setChoose(false);
                }
                // switch14 follows type 19 alone.
                if (HomeActivity.this.typeActive19) {
                    if (HomeActivity.this.switch14FirstLoad) {
                        HomeActivity.this.switch14FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch14", true)) {
                            HomeActivity.this.switch14On = true;
                            HomeActivity.this.switch14Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch14On = false;
                            HomeActivity.this.switch14Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch14On) {
                        HomeActivity.this.switch14Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch14Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch14Button.setChoose(false);
                }
                // switch11 is shared by types 12, 15 and 16; any one of them being active is
                // enough.
                if (HomeActivity.this.canSendCmd15 || HomeActivity.this.canSendCmd16 || HomeActivity.this.canSendCmd12) {
                    if (HomeActivity.this.switch11FirstLoad) {
                        HomeActivity.this.switch11FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch11", true)) {
                            HomeActivity.this.switch11On = true;
                            HomeActivity.this.switch11Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch11On = false;
                            HomeActivity.this.switch11Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch11On) {
                        HomeActivity.this.switch11Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch11Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch11Button.setChoose(false);
                }
                // switch12 follows type 17 alone.
                if (HomeActivity.this.typeActive17) {
                    if (HomeActivity.this.switch12FirstLoad) {
                        HomeActivity.this.switch12FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch12", true)) {
                            HomeActivity.this.switch12On = true;
                            HomeActivity.this.switch12Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch12On = false;
                            HomeActivity.this.switch12Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch12On) {
                        HomeActivity.this.switch12Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch12Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch12Button.setChoose(false);
                }
                // switch13 follows type 18 alone.
                if (HomeActivity.this.canSendCmd18) {
                    if (HomeActivity.this.switch13FirstLoad) {
                        HomeActivity.this.switch13FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch13", true)) {
                            HomeActivity.this.switch13On = true;
                            HomeActivity.this.switch13Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch13On = false;
                            HomeActivity.this.switch13Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch13On) {
                        HomeActivity.this.switch13Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch13Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch13Button.setChoose(false);
                }
                // switch15 follows type 20 alone.
                if (HomeActivity.this.canSendCmd20) {
                    if (HomeActivity.this.switch15FirstLoad) {
                        HomeActivity.this.switch15FirstLoad = false;
                        if (HomeActivity.this.preferences.getBoolean("switch15", true)) {
                            HomeActivity.this.switch15On = true;
                            HomeActivity.this.switch15Button.setChoose(true);
                        } else {
                            HomeActivity.this.switch15On = false;
                            HomeActivity.this.switch15Button.setChoose(false);
                        }
                    } else if (HomeActivity.this.switch15On) {
                        HomeActivity.this.switch15Button.setChoose(true);
                    } else {
                        HomeActivity.this.switch15Button.setChoose(false);
                    }
                } else {
                    HomeActivity.this.switch15Button.setChoose(false);
                }
            }
        }

    };

    private static String[] singleEffectNames;

    private static String[] effectNamesFirstFour;

    private static String[] effectNamesFirstFive;

    private static String[] cascadeEffectNames;

    private static String[] effect11Names = new String[] { "Steady", "Glimmer", "Flashing", "Fading" };

    private Button programButton;

    private Button effect3Button;

    private Button effect5Button;

    private Button channelButton;

    private Button colorButton;

    private Button effectDetailButton;

    private Button simpleSelectButton;

    private Button effect17Button;

    private Button effect21Button;

    private Button groupButton;

    private Button program15Button;

    private Button program16Button;

    private SeekBar dimmerBar;

    private SeekBar fadeBar;

    private SeekBar morphBar;

    private ArrayWheelAdapter programAdapter;

    private ArrayWheelAdapter effect3Adapter;

    private ArrayWheelAdapter effect5Adapter;

    private ArrayWheelAdapter channelAdapter;

    private ArrayWheelAdapter colorAdapter;

    private ArrayWheelAdapter effectAdapter;

    private ArrayWheelAdapter effect17Adapter;

    private ArrayWheelAdapter blubAdapter;

    private ArrayWheelAdapter effect21Adapter;

    private ArrayWheelAdapter groupAdapter;

    private ArrayWheelAdapter program15Adapter;

    private boolean firstOption = true;

    private boolean secondOption = true;

    private boolean thirdOption = true;

    private boolean fourthOption = true;

    private boolean sixthOption = true;

    private boolean seventhOption = true;

    private boolean eighthOption = true;

    private boolean canSendCmd18 = false;

    private boolean canSendCmd20 = false;

    /**
     * All modes start at 1, so a refresh that lands in the range for mode 1 installs no new list.
     */
    private int programMode = 1;

    private int effect3Mode = 1;

    private int effect5Mode = 1;

    private int effect17Mode = 1;

    private int blubMode = 1;

    private int effect21Mode = 1;

    private int program15Mode = 1;


    private Handler dimmerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only what == 1 is handled. Any other message stores and sends nothing.
            if (msg.what == 1)
            {
                int val = msg.arg1;
                Log.d("agui", "set dimmer:" + val);
                // The displayed page picks both the preference key and the target: pages 0, 1, 2, 4
                // (spotlights speed), 7 (twelve) and 8 (spotlights delay and speed) of the flipper,
                // and 5 and 6. Any other page stores and sends nothing.
                if (pageFlipper.getDisplayedChild() == 0)
                {
                    // The value is saved before any offset is added, so the stored value stays in
                    // slider units.
                    preferences.edit().putInt("dim", val).commit();
                    if (altDimmerScale)
                    {
                        // The alternative scale uses integer math that starts at 50: 0 gives 50, 9
                        // gives 55 and 90 gives 100. The multiply happens before the divide, so 4
                        // gives 50 + 20/9 = 52.
                        val = 50 + 5 * val / 9;
                    }
                    else
                    {
                        // The default scale shifts the slider value up by 11 before sending.
                        val += 11;
                    }
                    // The byte cast keeps the low eight bits. A result above 127 is sent with the
                    // same bits but reads as negative in Java.
                    BleLightController.sendSettingToType(1, (byte) val);
                }
                else
                {
                    if (pageFlipper.getDisplayedChild() == 1)
                    {
                        preferences.edit().putInt("dim2", val).commit();
                        val += 11;
                        BleLightController.sendSettingToType(4, (byte) val);
                    }
                    else
                    {
                        if (pageFlipper.getDisplayedChild() == 2)
                        {
                            preferences.edit().putInt("dim3", val).commit();
                            val += 11;
                            BleLightController.sendSettingToType(5, (byte) val);
                        }
                        else
                        {
                            if (pageFlipper.getDisplayedChild() == 4)
                            {
                                // The speed is saved even when canSendCmd18 is false, because only
                                // the send is gated. Speed goes out one higher than the slider, so
                                // 0 is sent as 1.
                                preferences.edit().putInt("speed1", val).commit();
                                if (canSendCmd18)
                                {
                                    val += 1;
                                    BleLightController.sendSpeedToType(18, (byte) val);
                                }

                            }
                            else if (pageFlipper.getDisplayedChild() == 7)
                            {
                                preferences.edit().putInt("dim7", val).commit();
                                // One slider drives up to three targets. Each gets the same offset
                                // value, but only when its own flag is set.
                                if (canSendCmd12)
                                {
                                    BleLightController.sendSettingToType(12, (byte) (val + 11));
                                }
                                if (canSendCmd15)
                                {
                                    BleLightController.sendSettingToType(15, (byte) (val + 11));
                                }
                                if (canSendCmd16)
                                {
                                    BleLightController.sendSettingToType(16, (byte) (val + 11));
                                }
                            }
                            else if (pageFlipper.getDisplayedChild() == 5)
                            {
                                preferences.edit().putInt("dim6", val).commit();
                                if (canSendCmd9)
                                {
                                    BleLightController.sendSettingToType(9, (byte) (val + 11));
                                }
                                if (canSendCmd11)
                                {
                                    BleLightController.sendSettingToType(11, (byte) (val + 11));
                                }
                            }
                            else if (pageFlipper.getDisplayedChild() == 6)
                            {
                                preferences.edit().putInt("dim5", val).commit();
                                val += 11;
                                BleLightController.sendSettingToType(18, (byte) val);
                            }
                            else if (pageFlipper.getDisplayedChild() == 8)
                            {
                                // On page 8, arg2 == 2 marks the delay slider, and any other arg2
                                // is treated as the speed slider. Both are stored under separate
                                // keys.
                                if (msg.arg2 == 2)
                                {
                                    preferences.edit().putInt("speed2", val).commit();
                                    if (canSendCmd20)
                                    {
                                        // Delay is inverted: slider 0 sends 10 and slider 10 sends
                                        // 0, so a higher slider means a shorter delay.
                                        val = 10 - val;
                                        BleLightController.sendModeToType(20, (byte) val);
                                    }

                                }
                                else
                                {
                                    preferences.edit().putInt("speed3", val).commit();
                                    if (canSendCmd20)
                                    {
                                        val += 1;
                                        BleLightController.sendSpeedToType(20, (byte) val);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private Handler colorHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                int val = msg.arg1;
                Log.d("agui", "set white:" + val);
                // Map the white slider value to a warm RGB tint.
                int p1 = (int) (255.0F - 1.87F * val);
                // Blue drops faster than green, and red stays at 255. At 40, green is 255 - 74.8
                // and blue is 255 - 100, which truncate to 180 and 155, so higher values look
                // warmer.
                int p2 = (int) (255.0F - 2.5F * val);
                Log.d("agui", "set rgb:255," + p1 + "," + p2);
                if (pageFlipper.getDisplayedChild() == 0)
                {
                    BleLightController.sendColorToType(1, Color.rgb(255, p1, p2));
                }
                else
                {
                    if (pageFlipper.getDisplayedChild() == 1)
                    {
                        BleLightController.sendColorToType(4, Color.rgb(255, p1, p2));
                    }
                    else
                    {
                        if (pageFlipper.getDisplayedChild() == 2)
                        {
                            BleLightController.sendColorToType(5, Color.rgb(255, p1, p2));
                        }
                        else
                        {
                            if (pageFlipper.getDisplayedChild() == 5)
                            {
                                BleLightController.sendColorToType(17, Color.rgb(255, p1, p2));
                            }
                            else if (pageFlipper.getDisplayedChild() == 6)
                            {
                                BleLightController.sendColorToType(18, Color.rgb(255, p1, p2));
                            }
                            else
                            {
                                // Pages 3, 4 and 7 have no color target. Returning here also skips
                                // the delayed message below.
                                return;
                            }
                        }
                    }
                }
                // Removing any pending 199 first means a burst of color changes leaves a single
                // message, delivered 150 ms after the last change.
                handler.removeMessages(199);
                handler.sendEmptyMessageDelayed(199, 150);
            }
        }
    };

    private void refreshProgramWheels()
    {
        int p1 = programWheel.getCurrentItem();
        int p2 = effectWheel.getCurrentItem();
        Log.d("agui", "index_program:" + p1);
        if (p1 <= 1)
        {
            // programMode records which list the effect wheel holds. The adapter is rebuilt only
            // when the program crosses a range boundary, so the effect position survives moves
            // within a range.
            if (programMode != 1)
            {
                programMode = 1;
                programAdapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                effectWheel.setViewAdapter(programAdapter);
                effectWheel.setVisibleItems(1);
            }
            // Programs 0 and 1 map straight to preview slots 0 and 1, and the effect wheel is not
            // consulted.
            musicColorView.setIndex(p1);
        }
        else if (p1 < 24)
        {
            if (programMode != 2)
            {
                programMode = 2;
                programAdapter = new ArrayWheelAdapter<>(this, effectNamesFirstFour);
                effectWheel.setViewAdapter(programAdapter);
                // The previous list may have had five entries. A position past 3 would not exist
                // in the four-entry list, so both the wheel and p2 fall back to 0.
                if (p2 > 3)
                {
                    effectWheel.setCurrentItem(0);
                    p2 = 0;
                }

                effectWheel.setVisibleItems(3);
            }

            // The wheel order differs from the preview's index order.
            if (p2 == 0)
            {
                p2 = 3;
            }
            else if (p2 == 3)
            {
                p2 = 0;
            }
            if (p1 == 18)
            {
                p1 = 19;
            }
            else if (p1 == 19)
            {
                p1 = 18;
            }
            // Wheel positions 0 and 3 are swapped, and programs 18 and 19 are swapped, before
            // indexing the preview. Each program in 2..23 owns four slots. Program 2 with wheel
            // item 0 gives 2 + 0*4 + 3 = 5, and program 23 with item 0 gives 2 + 84 + 3 = 89.
            musicColorView.setIndex(2 + (p1 - 2) * 4 + p2);
        }
        else
        {
            if (programMode != 3)
            {
                programMode = 3;
                programAdapter = new ArrayWheelAdapter<>(this, effectNamesFirstFive);
                effectWheel.setViewAdapter(programAdapter);
                effectWheel.setVisibleItems(3);
            }

            if (p2 == 0)
            {
                p2 = 3;
            }
            else if (p2 == 3)
            {
                p2 = 0;
            }
            // Programs from 24 own five slots each and start right after the last four-slot block.
            // Program 24 with wheel item 3, swapped to 0, gives 2 + 0 + 0 + 88 = 90.
            musicColorView.setIndex(2 + (p1 - 24) * 5 + p2 + 88);
        }
        selectButton.setBackgroundResource(R.drawable.select_change);
        selectButton.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshEffect3Wheels()
    {
        int p1 = effectWheel3.getCurrentItem();
        effectWheel2.getCurrentItem();
        // Position 0 gets the single-entry list with one visible row. Every other position shares
        // one four-entry list, so moving among them keeps the detail position.
        if (p1 < 1)
        {
            if (effect3Mode != 1)
            {
                effect3Mode = 1;
                effect3Adapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                effectWheel2.setViewAdapter(effect3Adapter);
                effectWheel2.setVisibleItems(1);
            }
        }
        else if (effect3Mode != 2)
        {
            effect3Mode = 2;
            effect3Adapter = new ArrayWheelAdapter<>(this, effectNamesFirstFour);
            effectWheel2.setViewAdapter(effect3Adapter);
            effectWheel2.setVisibleItems(3);
        }

        selectButton2.setText("Select");
        selectButton2.setBackgroundResource(R.drawable.select_change);
        selectButton2.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshBlubWheels()
    {
        int p1 = blubProgramWheel.getCurrentItem();
        blubEffectWheel.getCurrentItem();
        if (p1 < 1)
        {
            if (blubMode != 1)
            {
                blubMode = 1;
                blubAdapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                blubEffectWheel.setViewAdapter(blubAdapter);
                blubEffectWheel.setVisibleItems(1);
            }
        }
        else if (blubMode != 2)
        {
            blubMode = 2;
            blubAdapter = new ArrayWheelAdapter<>(this, effectNamesFirstFour);
            blubEffectWheel.setViewAdapter(blubAdapter);
            blubEffectWheel.setVisibleItems(3);
        }
        blubSelectButton.setText("Select");
        blubSelectButton.setBackgroundResource(R.drawable.select_change);
        blubSelectButton.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshEffect21Wheels()
    {
        int p1 = effectWheel21.getCurrentItem();
        int p2 = effectWheel132.getCurrentItem();
        // Programs 0 to 20 use the four-entry list, and from 21 on they use the three-entry
        // sparkle list. The number of visible rows is left as it is.
        if (p1 < 21)
        {
            if (effect21Mode != 1)
            {
                effect21Mode = 1;
                effect21Adapter = new ArrayWheelAdapter<>(this, effectNamesFirstFour);
                effectWheel132.setViewAdapter(effect21Adapter);
            }
        }
        else if (effect21Mode != 2)
        {
            effect21Mode = 2;
            effect21Adapter = new ArrayWheelAdapter<>(this, sparkleModes);
            effectWheel132.setViewAdapter(effect21Adapter);
            // A position past 2 would not exist in the three-entry list, so it is reset on the
            // switch.
            if (p2 > 2)
            {
                effectWheel132.setCurrentItem(0);
            }
        }

        spotlightsSelectButton.setBackgroundResource(R.drawable.select_change);
        spotlightsSelectButton.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshEffect5Wheels()
    {
        int p1 = effectWheel5.getCurrentItem();
        effectWheel32.getCurrentItem();
        if (p1 < 1)
        {
            if (effect5Mode != 1)
            {
                effect5Mode = 1;
                effect5Adapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                effectWheel32.setViewAdapter(effect5Adapter);
                effectWheel32.setVisibleItems(1);
            }

        }
        else if (effect5Mode != 2)
        {
            effect5Mode = 2;
            // Any position above 0 installs the five-entry cascade list, showing three rows.
            effect5Adapter = new ArrayWheelAdapter<>(this, cascadeModes);
            effectWheel32.setViewAdapter(effect5Adapter);
            effectWheel32.setVisibleItems(3);
        }

        selectButton3.setBackgroundResource(R.drawable.select_change);
        selectButton3.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshChannelWheels()
    {
        int p1 = channelWheel.getCurrentItem();
        channelDetailWheel.getCurrentItem();
        if (p1 < 1)
        {
            if (channelLevel != 1)
            {
                channelLevel = 1;
                channelAdapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                channelDetailWheel.setViewAdapter(channelAdapter);
                channelDetailWheel.setVisibleItems(1);
            }
        }
        else if (channelLevel != 2)
        {
            channelLevel = 2;
            channelAdapter = new ArrayWheelAdapter<>(this, effectNamesFirstFour);
            channelDetailWheel.setViewAdapter(channelAdapter);
            channelDetailWheel.setVisibleItems(3);
        }

        selectButton4.setBackgroundResource(R.drawable.select_change);
        selectButton4.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshColorWheels()
    {
        int p1 = programWheel6.getCurrentItem();
        colorDetailWheel.getCurrentItem();
        if (p1 < 1)
        {
            if (colorLevel != 1)
            {
                colorLevel = 1;
                colorAdapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                colorDetailWheel.setViewAdapter(colorAdapter);
                colorDetailWheel.setVisibleItems(1);
            }

        }
        else if (colorLevel != 2)
        {
            colorLevel = 2;
            colorAdapter = new ArrayWheelAdapter<>(this,  cascadeEffectNames);
            colorDetailWheel.setViewAdapter(colorAdapter);
            colorDetailWheel.setVisibleItems(3);
        }

        selectButton7.setBackgroundResource(R.drawable.select_change);
        selectButton7.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshEffectDetailWheels()
    {
        int p1 = effectWheel4.getCurrentItem();
        effectDetailWheel.getCurrentItem();
        if (p1 < 1)
        {
            if (effectLevel != 1)
            {
                effectLevel = 1;
                effectAdapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                effectDetailWheel.setViewAdapter(effectAdapter);
                effectDetailWheel.setVisibleItems(1);
            }

        }
        else if (effectLevel != 2)
        {
            effectLevel = 2;
            effectAdapter = new ArrayWheelAdapter<>(this, effectNamesFirstFour);
            effectDetailWheel.setViewAdapter(effectAdapter);
            effectDetailWheel.setVisibleItems(3);
        }

        selectButton8.setBackgroundResource(R.drawable.select_change);
        selectButton8.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshGroupWheels()
    {
        int p1 = groupWheel.getCurrentItem();
        effectWheel142.getCurrentItem();
        if (p1 < 1)
        {
            if (groupLevel != 1)
            {
                groupLevel = 1;
                groupAdapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                effectWheel142.setViewAdapter(groupAdapter);
                effectWheel142.setVisibleItems(1);
            }

        }
        else if (groupLevel != 2)
        {
            groupLevel = 2;
            groupAdapter = new ArrayWheelAdapter<>(this,  effectNamesFirstFour);
            effectWheel142.setViewAdapter(groupAdapter);
            effectWheel142.setVisibleItems(3);
        }

        megaSelectButton.setBackgroundResource(R.drawable.select_change);
        megaSelectButton.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshProgram15Wheels()
    {
        int p1 = programWheel15.getCurrentItem();
        int p2 = effectWheel15.getCurrentItem();
        if (p1 < 3)
        {
            // The modes here are 4 for programs 0 to 2, 1 for 3 to 23, 2 for 24 and 25, and 3 for
            // 26 to 30. A program above 30 changes nothing but the button. Visibility 4 is
            // View.INVISIBLE and 0 is View.VISIBLE.
            if (program15Mode != 4)
            {
                program15Mode = 4;
                dimmerBar.setVisibility(View.INVISIBLE);
                program15Adapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                effectWheel15.setViewAdapter(program15Adapter);
                effectWheel15.setVisibleItems(1);
            }

        }
        else if (p1 < 24)
        {
            if (program15Mode != 1)
            {
                program15Mode = 1;
                dimmerBar.setVisibility(View.INVISIBLE);
                program15Adapter = new ArrayWheelAdapter<>(this, steadyOnly);
                effectWheel15.setViewAdapter(program15Adapter);
                effectWheel15.setVisibleItems(1);
            }

        }
        else if (p1 < 26)
        {
            if (program15Mode != 2)
            {
                program15Mode = 2;
                program15Adapter = new ArrayWheelAdapter<>(this, steadyMorphModes);
                effectWheel15.setViewAdapter(program15Adapter);
                effectWheel15.setVisibleItems(3);
                // Right after the switch the wheel is treated as showing Steady. The dimmer stays
                // hidden until Morphing Effects is picked.
                p2 = 0;
            }

            if (p2 == 0)
            {
                dimmerBar.setVisibility(View.INVISIBLE);
            }
            else
            {
                dimmerBar.setVisibility(View.VISIBLE);
            }

        }
        else if ((p1 <= 30) && (program15Mode != 3))
        {
            // The dimmer bar is shown only when entering this mode. Staying within 26 to 30 leaves
            // its visibility unchanged.
            program15Mode = 3;
            dimmerBar.setVisibility(View.VISIBLE);
            program15Adapter = new ArrayWheelAdapter<>(this, morphOnlyModes);
            effectWheel15.setViewAdapter(program15Adapter);
            effectWheel15.setVisibleItems(1);
        }

        spotlightsCSelectButton.setBackgroundResource(R.drawable.select_change);
        spotlightsCSelectButton.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshProgram16Wheels()
    {
        programWheel16.getCurrentItem();
        // Item 0 hides both bars, 1 shows only the fade bar and 2 shows only the morph bar. Any
        // other position leaves both bars as they are.
        switch (effectWheel16.getCurrentItem())
        {
            default:
                break;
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
        }
        spotlightsHSelectButton.setBackgroundResource(R.drawable.select_change);
        spotlightsHSelectButton.setTextColor(Color.rgb(0, 129, 14));
    }

    private void refreshEffect17Wheels()
    {
        int p1 = effectWheel17.getCurrentItem();
        effectWheel11.getCurrentItem();
        if (p1 < 1)
        {
            if (effect17Mode != 1)
            {
                effect17Mode = 1;
                effect17Adapter = new ArrayWheelAdapter<>(this, singleEffectNames);
                effectWheel11.setViewAdapter(effect17Adapter);
                effectWheel11.setVisibleItems(1);
            }

        }
        else if (effect17Mode != 2)
        {
            effect17Mode = 2;
            effect17Adapter = new ArrayWheelAdapter<>(this, effect11Names);
            effectWheel11.setViewAdapter(effect17Adapter);
            effectWheel11.setVisibleItems(3);
        }

        selectButton12.setBackgroundResource(R.drawable.select_change);
        selectButton12.setTextColor(Color.rgb(0, 129, 14));
    }

    private void markSimpleSelectChanged()
    {
        select9Button.setBackgroundResource(R.drawable.select_change);
        select9Button.setTextColor(Color.rgb(0, 129, 14));
    }
    private ArrayWheelAdapter<String> effectAdapter2;

    private Button button;
    private Button selectButton;
    private Button select9Button;
    private Button categorySelectButton;
    private Button megaSelectButton;

    private TextView product1Label;
    private TextView product2Label;
    private TextView product3Label;
    private TextView product4Label;
    private TextView product5Label;
    private TextView product6Label;
    private TextView product7Label;
    private TextView product8Label;
    private TextView product9Label;
    private TextView product10Label;
    private TextView product11Label;
    private TextView product12Label;
    private TextView product13Label;
    private TextView product14Label;
    private TextView product15Label;
    private TextView product16Label;
    private TextView product17Label;
    private TextView product18Label;
    private TextView product19Label;
    private TextView product20Label;

    private ImageView product1Image;
    private ImageView product2Image;
    private ImageView product3Image;
    private ImageView product4Image;
    private ImageView product5Image;
    private ImageView product6Image;
    private ImageView product7Image;
    private ImageView product8Image;
    private ImageView product9Image;
    private ImageView product10Image;
    private ImageView product11Image;
    private ImageView product12Image;
    private ImageView product13Image;
    private ImageView product14Image;
    private ImageView product15Image;
    private ImageView product16Image;
    private ImageView product17Image;
    private ImageView product18Image;
    private ImageView product19Image;
    private ImageView product20Image;
    private boolean flagI = true;
    private boolean flagQ = true;
    private boolean flagR = true;

    private boolean product1Connected = false;
    private boolean product2Connected = false;
    private boolean product3Connected = false;
    private boolean product4Connected = false;
    private boolean product5Connected = false;
    private boolean product6Connected = false;
    private boolean product7Connected = false;
    private boolean product8Connected = false;
    private boolean product9Connected = false;
    private boolean product10Connected = false;
    private boolean product11Connected = false;
    private boolean product12Connected = false;
    private boolean product13Connected = false;
    private boolean product14Connected = false;
    private boolean product15Connected = false;
    private boolean product16Connected = false;
    private boolean product17Connected = false;
    private boolean product18Connected = false;
    private boolean product19Connected = false;
    private boolean product20Connected = false;
    private boolean select9Enabled = false;

    private boolean blubSelectEnabled = false;

    /**
     * Shared send buffers: every select handler overwrites them in place rather than allocating
     * new arrays per send.
     */
    private byte[] commandBytes = new byte[1];
    private byte[] extendedCommandBytes = new byte[2];

    // Effect program data
    private static String[] program10EffectNames = {  // five effects
            "Steady", "Glimmer", "Sparkle", "Starry Night", "Shooting Star"
    };

    /**
     * Three-way toggle. Enabled and connected: clear the flag, gray the product and disconnect
     * type 1. Enabled but not yet connected: the click does nothing. Not enabled: enable the type,
     * ask the controller to connect the next device and post message 1. Every OnProductNClicked
     * follows this pattern with its own type number and image.
     */
    public void OnProduct1Clicked(View view) {
        if (BleLightController.type1Enabled) {
            if (iconLit1)
            {
                // The enable flag is cleared before disconnectType runs, so the controller already
                // sees the type as disabled during the disconnect.
                BleLightController.type1Enabled = false;
                iconLit1 = false;
                typeIcon1.setImageResource(R.drawable.light1_n);
                // Gray 109,109,109 marks a product as disconnected.
                typeLabel1.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(1);
            }
        } else {
            BleLightController.type1Enabled = true;
            BleLightController.connectNextDevice();
            // Message 1 is posted right after the connect request, without waiting for the
            // connection to finish.
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct2Clicked(View view) {
        if (BleLightController.type2Enabled) {
            if (iconLit2)
            {
                BleLightController.type2Enabled = false;
                iconLit2 = false;
                typeIcon2.setImageResource(R.drawable.light2_n);
                typeLabel2.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(2);
            }
        } else {
            BleLightController.type2Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct3Clicked(View view) {
        if (BleLightController.type3Enabled) {
            if (iconLit3)
            {
                BleLightController.type3Enabled = false;
                iconLit3 = false;
                typeIcon3.setImageResource(R.drawable.light3_n);
                typeLabel3.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(3);
            }
        } else {
            BleLightController.type3Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct4Clicked(View view) {
        if (BleLightController.type4Enabled) {
            if (iconLit4)
            {
                BleLightController.type4Enabled = false;
                iconLit4 = false;
                typeIcon4.setImageResource(R.drawable.light4_n);
                typeLabel4.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(4);
            }
        } else {
            BleLightController.type4Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct10Clicked(View view) {
        if (BleLightController.type10Enabled) {
            if (iconLit10)
            {
                BleLightController.type10Enabled = false;
                iconLit10 = false;
                typeIcon10.setImageResource(R.drawable.light9_n);
                typeLabel10.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(10);
            }
        } else {
            BleLightController.type10Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct11Clicked(View view) {
        if (BleLightController.type11Enabled) {
            if (iconLit11)
            {
                BleLightController.type11Enabled = false;
                iconLit11 = false;
                typeIcon11.setImageResource(R.drawable.light4_n);
                typeLabel11.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(11);
            }
        } else {
            BleLightController.type11Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct12Clicked(View view) {
        if (BleLightController.type12Enabled) {
            if (iconLit12)
            {
                BleLightController.type12Enabled = false;
                iconLit12 = false;
                typeIcon12.setImageResource(R.drawable.light4_n);
                typeLabel12.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(12);
            }
        } else {
            BleLightController.type12Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct13Clicked(View view) {
        if (BleLightController.type13Enabled) {
            if (iconLit13)
            {
                BleLightController.type13Enabled = false;
                iconLit13 = false;
                typeIcon13.setImageResource(R.drawable.light4_n);
                typeLabel13.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(13);
            }
        } else {
            BleLightController.type13Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct14Clicked(View view) {
        if (BleLightController.type14Enabled) {
            if (iconLit14)
            {
                BleLightController.type14Enabled = false;
                iconLit14 = false;
                typeIcon14.setImageResource(R.drawable.light4_n);
                typeLabel14.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(14);
            }
        } else {
            BleLightController.type14Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct15Clicked(View view) {
        if (BleLightController.type15Enabled) {
            if (iconLit15)
            {
                BleLightController.type15Enabled = false;
                iconLit15 = false;
                typeIcon15.setImageResource(R.drawable.light4_n);
                typeLabel15.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(15);
            }
        } else {
            BleLightController.type15Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct16Clicked(View view) {
        if (BleLightController.type16Enabled) {
            if (iconLit16)
            {
                BleLightController.type16Enabled = false;
                iconLit16 = false;
                typeIcon16.setImageResource(R.drawable.light4_n);
                typeLabel16.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(16);
            }
        } else {
            BleLightController.type16Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct17Clicked(View view) {
        if (BleLightController.type17Enabled) {
            if (iconLit17)
            {
                BleLightController.type17Enabled = false;
                iconLit17 = false;
                typeIcon17.setImageResource(R.drawable.light4_n);
                typeLabel17.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(17);
            }
        } else {
            BleLightController.type17Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct18Clicked(View view) {
        if (BleLightController.type18Enabled) {
            if (iconLit18)
            {
                BleLightController.type18Enabled = false;
                iconLit18 = false;
                typeIcon18.setImageResource(R.drawable.light2_n);
                typeLabel18.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(18);
            }
        } else {
            BleLightController.type18Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct19Clicked(View view) {
        if (BleLightController.type19Enabled) {
            if (iconLit19)
            {
                BleLightController.type19Enabled = false;
                iconLit19 = false;
                typeIcon19.setImageResource(R.drawable.light8_n);
                typeLabel19.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(19);
            }
        } else {
            BleLightController.type19Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct20Clicked(View view) {
        if (BleLightController.type20Enabled) {
            if (iconLit20)
            {
                BleLightController.type20Enabled = false;
                iconLit20 = false;
                typeIcon20.setImageResource(R.drawable.light2_n);
                typeLabel20.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(20);
            }
        } else {
            BleLightController.type20Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct5Clicked(View view) {
        if (BleLightController.type5Enabled) {
            if (iconLit5)
            {
                BleLightController.type5Enabled = false;
                iconLit5 = false;
                typeIcon5.setImageResource(R.drawable.light5_n);
                typeLabel5.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(5);
            }
        } else {
            BleLightController.type5Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct6Clicked(View view) {
        if (BleLightController.type6Enabled) {
            if (iconLit6)
            {
                BleLightController.type6Enabled = false;
                iconLit6 = false;
                typeIcon6.setImageResource(R.drawable.light6_n);
                typeLabel6.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(6);
            }
        } else {
            BleLightController.type6Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct7Clicked(View view) {
        if (BleLightController.type7Enabled) {
            if (iconLit7)
            {
                BleLightController.type7Enabled = false;
                iconLit7 = false;
                typeIcon7.setImageResource(R.drawable.light7_n);
                typeLabel7.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(7);
            }
        } else {
            BleLightController.type7Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct8Clicked(View view) {
        if (BleLightController.type8Enabled) {
            if (iconLit8)
            {
                BleLightController.type8Enabled = false;
                iconLit8 = false;
                typeIcon8.setImageResource(R.drawable.light5_n);
                typeLabel8.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(8);
            }
        } else {
            BleLightController.type8Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    public void OnProduct9Clicked(View view) {
        if (BleLightController.type9Enabled) {
            if (iconLit9)
            {
                BleLightController.type9Enabled = false;
                iconLit9 = false;
                typeIcon9.setImageResource(R.drawable.light8_n);
                typeLabel9.setTextColor(Color.rgb(109, 109, 109));
                disconnectType(9);
            }
        } else {
            BleLightController.type9Enabled = true;
            BleLightController.connectNextDevice();
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Steps back one page, wrapping from page 0 to page 8; the bounds assume the flipper holds
     * nine pages.
     */
    public void OnLeftClicked(View view) {

        int f = currentPage - 1;
        if (f < 0) {
            f = 8;
        }
        currentPage = f;
        // Moving left uses the right_* animations and moving right uses left_*; swapping them
        // reverses the slide direction.
        pageFlipper.setInAnimation(AnimationUtils.loadAnimation(
                HomeActivity.this, R.anim.right_in));
        pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                HomeActivity.this, R.anim.right_out));
        pageFlipper.setDisplayedChild(currentPage);

    }

    /**
     * Steps forward one page, wrapping from page 8 to page 0.
     */
    public void OnRightClicked(View view) {

        int f = currentPage + 1;
        if (f > 8) {
            f = 0;
        }
        currentPage = f;
        pageFlipper.setInAnimation(AnimationUtils.loadAnimation(
                HomeActivity.this, R.anim.left_in));
        pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                HomeActivity.this, R.anim.left_out));
        pageFlipper.setDisplayedChild(currentPage);
    }

    // Reads the physical screen height through reflection on Display.getRealMetrics
    private int getRealScreenHeight() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Stays 0 when the lookup or call fails, so callers get 0 instead of an exception.
        int height = 0;
        try {
            // getRealMetrics is looked up by name, so a platform without it fails here inside the
            // try instead of when the class loads.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(defaultDisplay, metrics);
            height = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    // Refresh effect list
    private void refreshEffectList() {
        // Get current selection
        int catIndex = categoryWheel.getCurrentItem();
        // Picks one of three effect lists from the category index: 0–1 a single list shown one row
        // at a time, 2–23 five effects, 24 and up six effects. effectCategory records which list
        // is in place, so the adapter is rebuilt only on a change.
        int effIndex = effectListWheel.getCurrentItem();
        int categoryStep = 0; // 0/1/2

        if (catIndex <= 1) {
            categoryStep = 0; // Group 1: program index 0-1
        } else if (catIndex < 24) {
            categoryStep = 1; // Group 2: five effects (indices 2-23)
        } else {
            categoryStep = 2; // Group 3: six effects (indices from 24)
        }

        // Swap the adapter only when the category changes
        if (categoryStep == 0) {
            // effectCategory starts at 1, so a first call in group 1 keeps whatever adapter the
            // wheel already has.
            if (effectCategory != 1) {
                effectCategory = 1;
                effectAdapter2 = new ArrayWheelAdapter<>(this, singleEffectNames);
                effectListWheel.setViewAdapter(effectAdapter2);
                effectListWheel.setVisibleItems(1);
            }
        } else if (categoryStep == 1) {
            if (effectCategory != 2) {
                effectCategory = 2;
                effectAdapter2 = new ArrayWheelAdapter<>(this, program10EffectNames);
                // The five-effect list ends at index 4, so a larger current index is reset to 0 on
                // switching in; indexes 0–4 are kept.
                effectListWheel.setViewAdapter(effectAdapter2);
                // Only reset when current index is not within 0-4
                if (effIndex > 4) effectListWheel.setCurrentItem(0);
                effectListWheel.setVisibleItems(3);
            }
        } else {
            if (effectCategory != 3) {
                effectCategory = 3;
                effectAdapter2 = new ArrayWheelAdapter<>(this, lightShowEffectNames);
                effectListWheel.setViewAdapter(effectAdapter2);
                // The current index is kept here, since every position of the five-effect list
                // also exists in the six-effect list.
                effectListWheel.setVisibleItems(3);
            }
        }

        // The category button turns green on every call, even when the list did not change.
        selectButton11.setBackgroundResource(R.drawable.select_change);
        selectButton11.setTextColor(Color.rgb(0, 129, 14));
    }

    /**
     * Turns the program and effect wheels into one flat effect index and sends it as a single byte
     * to every enabled type among 1, 2, 3, 6 and 7. Programs 0 and 1 map straight to indexes 0 and
     * 1; later programs use the group formulas below.
     */
    public void OnSelectClicked(View view) {
        int pidx = programWheel.getCurrentItem();
        int widx = effectWheel.getCurrentItem();

        // Group 1 (program index 0-1): directly use program index
        // Group 2 (program index 2-23): index = (program-2)*4 + effect + 2
        // Group 3 (program index from 24): index = 88 + (program-24)*5 + effect + 2

        if (pidx <= 1) {
            // Group 1
            selectedIndex = pidx;
        } else if (pidx < 24) {
            // Group 2
            // Swap index 0 and index 3
            if (widx == 0) {
                // Wheel positions 0 and 3 trade places before the index is built; positions 1, 2
                // and 4 pass through unchanged.
                widx = 3;
            } else if (widx == 3) {
                widx = 0;
            }
            // Example: program 3, wheel effect 0 (swapped to 3) gives (3-2)*4 + 3 + 2 = 9.
            selectedIndex = (pidx - 2) * 4 + widx + 2;
        } else {
            // Group 3
            // Swap index 0 and index 3
            if (widx == 0) {
                widx = 3;
            } else if (widx == 3) {
                widx = 0;
            }
            // Example: program 25, wheel effect 2 gives (25-24)*5 + 2 + 2 + 88 = 97.
            selectedIndex = (pidx - 24) * 5 + widx + 2 + 88;
        }
        // Nothing is sent or saved unless at least one of these types may receive; the button
        // below still returns to its plain look either way.
        if ((canSendCmd1 || canSendCmd2 || canSendCmd3 || canSendCmd6 || canSendCmd7)) {
            // The index is offset by 97, so index 0 sends 97 and index 9 sends 106. From index 31
            // up the sum passes 127 and the Java byte goes negative, e.g. index 91 gives 188,
            // stored as -68; the same eight bits go out.
            commandBytes[0] = (byte) (selectedIndex + 97);
            if (canSendCmd1) {
                BleLightController.sendDataToType(1, commandBytes);
            }
            if (canSendCmd2) {
                BleLightController.sendDataToType(2, commandBytes);
            }
            if (canSendCmd3) {
                BleLightController.sendDataToType(3, commandBytes);
            }
            if (canSendCmd6) {
                BleLightController.sendDataToType(6, commandBytes);
            }
            if (canSendCmd7) {
                BleLightController.sendDataToType(7, commandBytes);
            }
            // Sending a program also turns the first switch on and saves it, so the switch matches
            // the lights.
            if(!switch1On){
                switch1On = true;
                switch1Button.setChoose(true);
                preferences.edit().putBoolean("switch1", true).commit();
            }
            preferences.edit().putInt("program_index1",pidx).commit();
            // widx has already been through the 0/3 swap here, so the saved effect index is the
            // swapped value, not the raw wheel position.
            preferences.edit().putInt("effect_index1",widx).commit();
        }
        selectButton.setBackgroundResource(R.drawable.select);
        selectButton.setTextColor(Color.GRAY);
    }

    /**
     * Builds the index for type 13 as a grid seven wide: row from effectWheel13, column from
     * effectWheel14. Example: 2 and 3 give 2*7 + 3 = 17.
     */
    public void OnSelectClicked10(View view) {
        int widx = effectWheel13.getCurrentItem();
        int widx14 = effectWheel14.getCurrentItem();
        selectedIndex = widx * 7 + widx14;
        if (typeActive13) {
            Log.d("agui", "send index = " + selectedIndex);
            // Both buffers carry the index plus 1, so 17 becomes 18; the two-byte form puts 1 in
            // front of it. Both forms go to sendDataToTypeWithFallback.
            extendedCommandBytes[0] = 1;
            extendedCommandBytes[1] = (byte) (selectedIndex + 1);
            // Unlike the other select handlers, the single byte here is index + 1, not index + 97.
            commandBytes[0] = (byte) (selectedIndex + 1);
            BleLightController.sendDataToTypeWithFallback(13, commandBytes, extendedCommandBytes);
            if(!switch9On){
                switch9On = true;
                switch9Button.setChoose(true);
                preferences.edit().putBoolean("switch9", true).commit();
            }
            // No swap happens in this handler, so the saved indexes are the raw wheel positions.
            preferences.edit().putInt("program_index9",widx).commit();
            preferences.edit().putInt("effect_index9",widx14).commit();
        }
        select9Button.setBackgroundResource(R.drawable.select);
        select9Button.setTextColor(Color.GRAY);
    }

    /**
     * Group 0 maps straight to index 0; every later group takes four effects. Example: group 2,
     * wheel effect 0 (swapped to 3) gives (2-1)*4 + 3 + 1 = 8, sent as byte 105 or as [1, 9].
     */
    public void OnMegaSelectClicked(View view) {
        int pidx = groupWheel.getCurrentItem();
        int widx = effectWheel142.getCurrentItem();
        if (pidx < 1) {
            selectedIndex = pidx;
        } else {
            // Swap index 0 and index 3
            if (widx == 0) {
                widx = 3;
            } else if (widx == 3) {
                widx = 0;
            }
            selectedIndex = (pidx - 1) * 4 + widx + 1;
        }
        // Nothing is sent to type 19 or saved unless typeActive19 is set; the button is reset
        // either way.
        if (typeActive19) {
            Log.d("agui", "send index = " + selectedIndex);
            extendedCommandBytes[0] = 1;
            extendedCommandBytes[1] = (byte) (selectedIndex + 1);
            commandBytes[0] = (byte) (selectedIndex + 97);
            if (typeActive19) {
                BleLightController.sendDataToTypeWithFallback(19, commandBytes, extendedCommandBytes);
            }
            if(!switch14On){
                switch14On = true;
                switch14Button.setChoose(true);
                preferences.edit().putBoolean("switch14", true).commit();
            }
            preferences.edit().putInt("program_index14",pidx).commit();
            // The saved effect index is the value after the 0/3 swap.
            preferences.edit().putInt("effect_index14",widx).commit();
        }
        megaSelectButton.setBackgroundResource(R.drawable.select);
        megaSelectButton.setTextColor(Color.GRAY);
    }

    /**
     * Same mapping as OnMegaSelectClicked, but sent to type 17 and gated by typeActive17.
     * Example: program 1, effect 1 gives 0*4 + 1 + 1 = 2, so byte 99 or [1, 3].
     */
    public void OnBlubSelectClicked(View view) {
        int pidx = blubProgramWheel.getCurrentItem();
        int widx = blubEffectWheel.getCurrentItem();
        if (pidx < 1) {
            selectedIndex = pidx;
        } else {
            // Swap index 0 and index 3
            if (widx == 0) {
                widx = 3;
            } else if (widx == 3) {
                widx = 0;
            }
            selectedIndex = (pidx - 1) * 4 + widx + 1;
        }
        if (typeActive17) {
            extendedCommandBytes[0] = 1;
            extendedCommandBytes[1] = (byte) (selectedIndex + 1);
            // From index 31 up, index + 97 passes 127 and the byte turns negative; the bits sent
            // are unchanged.
            commandBytes[0] = (byte) (selectedIndex + 97);
            BleLightController.sendDataToTypeWithFallback(17, commandBytes, extendedCommandBytes);
            if(!switch12On){
                switch12On = true;
                switch12Button.setChoose(true);
                preferences.edit().putBoolean("switch12", true).commit();
            }
            preferences.edit().putInt("program_index12",pidx).commit();
            // The saved effect index is the value after the 0/3 swap.
            preferences.edit().putInt("effect_index12",widx).commit();
        }
        blubSelectButton.setBackgroundResource(R.drawable.select);
        blubSelectButton.setTextColor(Color.GRAY);
    }

    private Button selectButton2;
    private Button selectButton3;
    private Button selectButton4;
    private Button selectButton7;
    private Button selectButton8;
    private Button selectButton11;
    private Button selectButton12;
    private Button spotlightsSelectButton;
    private Button spotlightsCSelectButton;
    private Button spotlightsHSelectButton;

    private boolean initialFlag = true;

    /**
     * Debounce: repeated clicks within 300 ms replace the pending message 20, so it fires once,
     * 300 ms after the last click.
     */
    public void OnSelectClicked5(View view) {
        handler.removeMessages(20);
        handler.sendEmptyMessageDelayed(20, 300L);
    }

    /**
     * Sends the effectWheel4/effectDetailWheel choice to types 11 and 9. Program 0 sends index 0
     * whatever the effect; program p ≥ 1 takes four slots starting at 4(p-1)+1.
     */
    public void OnSelectClicked8(View view) {
        int currentItem = this.effectWheel4.getCurrentItem();
        int currentItem2 = this.effectDetailWheel.getCurrentItem();
        if (currentItem < 1) {
            this.selectedIndex = currentItem;
        } else {
            // effect positions 0 and 3 are swapped in the device's numbering
            if (currentItem2 == 0) {
                currentItem2 = 3;
            } else if (currentItem2 == 3) {
                currentItem2 = 0;
            }
            // Example: program 2, effect 0 → swapped to 3 → (3+1)+(1*4) = 8.
            this.selectedIndex = (currentItem2 + 1) + ((currentItem - 1) * 4);
        }
        // The select button is restyled below even when nothing is sent.
        if (this.canSendCmd11 || this.canSendCmd9) {
            Log.d("SmartLights", "send index = " + this.selectedIndex);
            // Payload rule: index buffer is [1, selectedIndex+1], command byte is
            // selectedIndex+97, so index 0 sends 97 and index 8 sends 105.
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex + 1);
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            if (this.canSendCmd11) {
                BleLightController.sendDataToTypeWithFallback(11, this.commandBytes, this.indexBytes);
            }
            if (this.canSendCmd9) {
                BleLightController.sendDataToTypeWithFallback(9, this.commandBytes, this.indexBytes);
            }
            // Choosing an effect turns the group's switch on and persists it, but only if it was
            // off.
            if (!this.switch7On) {
                this.switch7On = true;
                this.switch7Button.setChoose(true);
                preferences.edit().putBoolean("switch7", true).commit();
            }
            // The stored effect index is the swapped value, not the raw wheel position, except for
            // program 0 where no swap is applied.
            preferences.edit().putInt("program_index7", currentItem).commit();
            preferences.edit().putInt("effect_index7", currentItem2).commit();
        }
        this.selectButton8.setBackgroundResource(R.drawable.select);
        this.selectButton8.setTextColor(Color.GRAY);
    }

    /**
     * Master switch; it does nothing unless type 1 may be sent. The same command byte goes to
     * every allowed type among 1, 2, 3, 6 and 7.
     */
    public void OnSwitchClicked(View view) {
        if (this.canSendCmd1) {
            if(switch1On) {
                switch1On = false;
                firstButton.setBackgroundResource(R.drawable.f_head_lightoff);
                secondButton.setBackgroundResource(R.drawable.f_head_lightoff);
                this.switch1Button.setChoose(switch1On);
                try {
                    // This aliases the shared commandBytes buffer, so the write below also changes
                    // what later handlers start from.
                    byte[] bytes = this.commandBytes;
                    // Off code.
                    bytes[0] = -1;
                    if(this.canSendCmd1) {
                        BleLightController.sendDataToType(1, bytes);
                    }
                    if(this.canSendCmd2) {
                        BleLightController.sendDataToType(2, bytes);
                    }
                    if(this.canSendCmd3) {
                        BleLightController.sendDataToType(3, bytes);
                    }
                    if(this.canSendCmd6) {
                        BleLightController.sendDataToType(6, bytes);
                    }
                    if(this.canSendCmd7) {
                        BleLightController.sendDataToType(7, bytes);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                switch1On = true;
                firstButton.setBackgroundResource(R.drawable.f_head_lighton);
                secondButton.setBackgroundResource(R.drawable.f_head_lighton);
                this.switch1Button.setChoose(switch1On);
                try {
                    byte[] bytes = this.commandBytes;
                    // On code, one below the 97 base used by the effect commands.
                    bytes[0] = 96;
                    if(this.canSendCmd1) {
                        BleLightController.sendDataToType(1, bytes);
                    }
                    if(this.canSendCmd2) {
                        BleLightController.sendDataToType(2, bytes);
                    }
                    if(this.canSendCmd3) {
                        BleLightController.sendDataToType(3, bytes);
                    }
                    if(this.canSendCmd6) {
                        BleLightController.sendDataToType(6, bytes);
                    }
                    if(this.canSendCmd7) {
                        BleLightController.sendDataToType(7, bytes);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Saved even when a send threw, because the exception is only printed.
            preferences.edit().putBoolean("switch1", switch1On).commit();
        }
    }

    /**
     * ACTION_VIEW with an http URI opens whatever browser handles it; startActivity throws
     * ActivityNotFoundException if none does.
     */
    public void OnWebClicked(View view) {
        Intent intent  = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri url = Uri.parse("http://vendor.example/smartlights");
        intent.setData(url);
        startActivity(intent);
    }

    private boolean switch15On = false;

    /**
     * Sends to type 14. Categories 0 and 1 send their own number. Categories 2..23 take five slots
     * each from 2 up. Categories from 24 take six slots each from 112 up, so 107..111 and 112 join
     * without a gap.
     */
    public void OnSelectClicked11(View view) {
        int currentItem = this.categoryWheel.getCurrentItem();
        int currentItem2 = this.effectListWheel.getCurrentItem();
        if (currentItem <= 1) {
            this.selectedIndex = currentItem;
        } else if (currentItem < 24) {
            if (currentItem2 == 0) {
                currentItem2 = 3;
            } else if (currentItem2 == 3) {
                currentItem2 = 0;
            }
            // Example: category 2, effect 1 → 1+2+0 = 3; category 23, effect 4 → 6+105 = 111.
            this.selectedIndex = (currentItem2 + 2) + ((currentItem - 2) * 5);
        } else {
            if (currentItem2 == 0) {
                currentItem2 = 3;
            } else if (currentItem2 == 3) {
                currentItem2 = 0;
            }
            // Example: category 24, effect 3 → swapped to 0 → 0+2+0+110 = 112.
            this.selectedIndex = (currentItem2 + 2) + ((currentItem - 24) * 6) + 110;
        }
        if (this.canSendCmd14) {
            Log.d("SmartLights", "send index = " + this.selectedIndex);
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex + 1);
            // Unlike the other groups, this command byte is selectedIndex+1, not +97.
            this.commandBytes[0] = (byte) (this.selectedIndex + 1);
            BleLightController.sendDataToTypeWithFallback(14, this.commandBytes, this.indexBytes);
            if (!this.switch10On) {
                this.switch10On = true;
                this.switch10Button.setChoose(true);
                preferences.edit().putBoolean("switch10", true).commit();
            }
            preferences.edit().putInt("program_index10", currentItem).commit();
            preferences.edit().putInt("effect_index10", currentItem2).commit();
        }
        this.selectButton11.setBackgroundResource(R.drawable.select);
        this.selectButton11.setTextColor(Color.GRAY);
    }

    /**
     * Same mapping as OnSelectClicked8, sent to every allowed type among 15, 16 and 12.
     */
    public void OnSelectClicked12(View view) {
        int currentItem = this.effectWheel17.getCurrentItem();
        int currentItem2 = this.effectWheel11.getCurrentItem();
        if (currentItem < 1) {
            this.selectedIndex = currentItem;
        } else {
            if (currentItem2 == 0) {
                currentItem2 = 3;
            } else if (currentItem2 == 3) {
                currentItem2 = 0;
            }
            this.selectedIndex = currentItem2 + 1 + ((currentItem - 1) * 4);
        }
        if (this.canSendCmd15 || this.canSendCmd16 || this.canSendCmd12) {
            Log.d("SmartLights", "send index = " + this.selectedIndex);
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex + 1);
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            if (this.canSendCmd15) {
                BleLightController.sendDataToTypeWithFallback(15, this.commandBytes, this.indexBytes);
            }
            if (this.canSendCmd16) {
                BleLightController.sendDataToTypeWithFallback(16, this.commandBytes, this.indexBytes);
            }
            if (this.canSendCmd12) {
                BleLightController.sendDataToTypeWithFallback(12, this.commandBytes, this.indexBytes);
            }
            if (!this.switch11On) {
                this.switch11On = true;
                this.switch11Button.setChoose(true);
                preferences.edit().putBoolean("switch11", true).commit();
            }
            preferences.edit().putInt("program_index11", currentItem).commit();
            preferences.edit().putInt("effect_index11", currentItem2).commit();
        }
        this.selectButton12.setBackgroundResource(R.drawable.select);
        this.selectButton12.setTextColor(Color.GRAY);
    }

    /**
     * Same mapping as OnSelectClicked8, sent to type 4.
     */
    public void OnSelectClicked2(View view) {
        int currentItem = this.effectWheel3.getCurrentItem();
        int currentItem2 = this.effectWheel2.getCurrentItem();
        if (currentItem < 1) {
            this.selectedIndex = currentItem;
        } else {
            if (currentItem2 == 0) {
                currentItem2 = 3;
            } else if (currentItem2 == 3) {
                currentItem2 = 0;
            }
            this.selectedIndex = (currentItem2 + 1) + ((currentItem - 1) * 4);
        }
        if (this.canSendCmd4) {
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex + 1);
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            BleLightController.sendDataToTypeWithFallback(4, this.commandBytes, this.indexBytes);
            if (!this.switch2On) {
                this.switch2On = true;
                this.switch2Button.setChoose(true);
                preferences.edit().putBoolean("switch2", true).commit();
            }
            preferences.edit().putInt("program_index2", currentItem).commit();
            preferences.edit().putInt("effect_index2", currentItem2).commit();
        }
        this.selectButton2.setBackgroundResource(R.drawable.select);
        this.selectButton2.setTextColor(Color.GRAY);
    }

    /**
     * Nothing, not even selectedIndex, is computed unless type 5 may be sent. Effects 0 and 4 both
     * land on slot 3 and differ only in the delayed message's arg1 (2 vs 1) and in effectState.
     */
    public void OnSelectClicked3(View view) {
        int currentItem = this.effectWheel5.getCurrentItem();
        int currentItem2 = this.effectWheel32.getCurrentItem();
        if (this.canSendCmd5) {
            if (currentItem < 1) {
                this.selectedIndex = currentItem;
                effectState = 1;
            } else {
                // Default slot 3 covers effects 0 and 4. Effect 3 maps to slot 0 and any other
                // effect to its own number.
                int i = 3;
                // effects 0 and 4 also schedule a delayed follow-up message
                if (currentItem2 == 0) {
                    // Dropping a pending message first keeps rapid clicks from queuing several
                    // follow-ups.
                    handler.removeMessages(effectMsgWhat3);
                    Message message = new Message();
                    message.what = effectMsgWhat3;
                    message.arg1 = 2;
                    handler.sendMessageDelayed(message, 500);
                    effectState = 0;
                } else if (currentItem2 == 3) {
                    effectState = 1;
                    i = 0;
                } else if (currentItem2 == 4) {
                    handler.removeMessages(effectMsgWhat3);
                    Message message = new Message();
                    message.what = effectMsgWhat3;
                    message.arg1 = 1;
                    handler.sendMessageDelayed(message, 500);
                    effectState = 1;
                } else {
                    effectState = 1;
                    i = currentItem2;
                }

                // Example: program 3, effect 4 → i = 3 → 8+3+1 = 12.
                this.selectedIndex = ((currentItem - 1) * 4) + i + 1;
            }
            Log.d("SmartLights", "send index = " + this.selectedIndex);
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex+1);
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            BleLightController.sendDataToTypeWithFallback(5, this.commandBytes, this.indexBytes);
            if (!this.switch3On) {
                this.switch3On = true;
                this.switch3Button.setChoose(true);
                preferences.edit().putBoolean("switch3", true).commit();
            }
            preferences.edit().putInt("program_index3", currentItem).commit();
            // Stores the raw wheel position, not the remapped slot, unlike most other groups.
            preferences.edit().putInt("effect_index3", effectWheel32.getCurrentItem()).commit();
        }
        this.selectButton3.setBackgroundResource(R.drawable.select);
        this.selectButton3.setTextColor(Color.GRAY);
    }

    /**
     * Same mapping as OnSelectClicked8, sent to type 8.
     */
    public void OnSelectClicked4(View view) {
        int currentItem = this.channelWheel.getCurrentItem();
        int currentItem2 = this.channelDetailWheel.getCurrentItem();
        if (currentItem < 1) {
            this.selectedIndex = currentItem;
        } else {
            if (currentItem2 == 0) {
                currentItem2 = 3;
            } else if (currentItem2 == 3) {
                currentItem2 = 0;
            }
            this.selectedIndex = (currentItem2 + 1) + ((currentItem - 1) * 4);
        }
        if (this.canSendCmd8) {
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex + 1);
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            BleLightController.sendDataToTypeWithFallback(8, this.commandBytes, this.indexBytes);
            if (!this.switch4On) {
                this.switch4On = true;
                this.switch4Button.setChoose(true);
                preferences.edit().putBoolean("switch4", true).commit();
            }
            preferences.edit().putInt("program_index4", currentItem).commit();
            preferences.edit().putInt("effect_index4", currentItem2).commit();
        }
        this.selectButton4.setBackgroundResource(R.drawable.select);
        this.selectButton4.setTextColor(Color.GRAY);
    }

    /**
     * Same slot logic as OnSelectClicked3, sent to type 10, using effectMsgWhat7 for the delayed
     * message.
     */
    public void OnSelectClicked7(View view) {
        int currentItem = this.programWheel6.getCurrentItem();
        // The +1 shifts every comparison below. Wheel item 0 becomes 1 and sends slot 1. Wheel
        // item 2 becomes 3 and sends slot 0. Wheel item 3 becomes 4 and schedules arg1 = 1.
        int currentItem2 = this.colorDetailWheel.getCurrentItem() + 1;
        if (this.canSendCmd10) {
            if (currentItem < 1) {
                this.selectedIndex = currentItem;
                effectState = 1;
            } else {
                int i = 3;
                if (currentItem2 == 0) {
                    handler.removeMessages(effectMsgWhat7);
                    Message message = new Message();
                    message.what = effectMsgWhat7;
                    message.arg1 = 2;
                    handler.sendMessageDelayed(message, 500);
                    effectState = 0;
                } else if (currentItem2 == 3) {
                    effectState = 1;
                    i = 0;
                } else if (currentItem2 == 4) {
                    handler.removeMessages(effectMsgWhat7);
                    Message message = new Message();
                    message.what = effectMsgWhat7;
                    message.arg1 = 1;
                    handler.sendMessageDelayed(message, 500);
                    effectState = 1;
                } else {
                    effectState = 1;
                    i = currentItem2;
                }
                this.selectedIndex = ((currentItem - 1) * 4) + i + 1;
            }
            Log.d("SmartLights", "send index = " + this.selectedIndex);
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex+1);
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            BleLightController.sendDataToTypeWithFallback(10, this.commandBytes, this.indexBytes);
            if (!this.switch6On) {
                this.switch6On = true;
                this.switch6Button.setChoose(true);
                preferences.edit().putBoolean("switch6", true).commit();
            }
            preferences.edit().putInt("program_index6", currentItem).commit();
            // Stores the raw wheel position without the +1.
            preferences.edit().putInt("effect_index6", colorDetailWheel.getCurrentItem()).commit();
        }
        this.selectButton7.setBackgroundResource(R.drawable.select);
        this.selectButton7.setTextColor(Color.GRAY);
    }

    /**
     * Request code 1 identifies this result in onActivityResult.
     */
    public void OnSettingClicked(View view) {
        startActivityForResult(new Intent(this, SettingActivity.class), 1);
    }

    /**
     * Programs below 24 send their own number. Programs 24 and 25 take two slots each (24..27).
     * From 26 on, each pair is shifted by one more, so index 28 is never produced.
     */
    public void OnSpotlightsCSelectClicked(View view) {
        int currentItem = this.programWheel15.getCurrentItem();
        int currentItem2 = this.effectWheel15.getCurrentItem();
        if (currentItem < 24) {
            this.selectedIndex = currentItem;
        } else if (currentItem < 26) {
            this.selectedIndex = 24 + ((currentItem - 24) * 2) + currentItem2;
        } else {
            // Example: program 26, effect 0 → 24+4+0+1 = 29.
            this.selectedIndex = 24 + ((currentItem - 24) * 2) + currentItem2 + 1;
        }
        if (this.canSendCmd18) {
            Log.d("SmartLights", "send index = " + this.selectedIndex);
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex + 1);
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            BleLightController.sendDataToTypeWithFallback(18, this.commandBytes, this.indexBytes);
            if (!this.switch13On) {
                this.switch13On = true;
                this.switch13Button.setChoose(true);
                preferences.edit().putBoolean("switch13", true).commit();
            }
            // Shares type 18 and switch13 with OnSpotlightsSelectClicked but stores under the 15
            // keys.
            preferences.edit().putInt("program_index15", currentItem).commit();
            preferences.edit().putInt("effect_index15", currentItem2).commit();
        }
        this.spotlightsCSelectButton.setBackgroundResource(R.drawable.select);
        this.spotlightsCSelectButton.setTextColor(Color.GRAY);
    }

    private byte[] indexBytes = new byte[2];

    private boolean canSendCmd4 = false;

    private boolean canSendCmd5 = false;

    private boolean canSendCmd8 = false;

    private boolean canSendCmd10 = false;

    private boolean canSendCmd14 = false;

    /**
     * -1 until an effect handler sets it to 0 or 1.
     */
    private int effectState = -1;

    /**
     * selectedIndex is overwritten even when type 20 may not be sent. Effects run in reverse
     * within each triple.
     */
    public void OnSpotlightsHSelectClicked(View view) {
        int currentItem = this.programWheel16.getCurrentItem();
        int currentItem2 = this.effectWheel16.getCurrentItem();
        // Example: program 0, effect 0 → 6+2 = 8; effect 2 → 6.
        this.selectedIndex = (currentItem + 2) * 3 + (2 - currentItem2);
        if (this.canSendCmd20) {
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex + 1);
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            BleLightController.sendDataToTypeWithFallback(20, this.commandBytes, this.indexBytes);
            if (!this.switch15On) {
                this.switch15On = true;
                this.switch15Button.setChoose(true);
                preferences.edit().putBoolean("switch15", true).commit();
            }
            preferences.edit().putInt("program_index16", currentItem).commit();
            preferences.edit().putInt("effect_index16", currentItem2).commit();
        }
        this.spotlightsHSelectButton.setBackgroundResource(R.drawable.select);
        this.spotlightsHSelectButton.setTextColor(Color.GRAY);
    }

    /**
     * Programs 0..20 take four slots each from 0, with no +1 offset, and the 0/3 swap applies.
     * From 21 on they take three slots each from 84 with no swap; 20*4+3 = 83 meets 84.
     */
    public void OnSpotlightsSelectClicked(View view) {
        int currentItem = this.effectWheel21.getCurrentItem();
        int currentItem2 = this.effectWheel132.getCurrentItem();
        if (currentItem < 21) {
            if (currentItem2 == 0) {
                currentItem2 = 3;
            } else if (currentItem2 == 3) {
                currentItem2 = 0;
            }
            this.selectedIndex = currentItem2 + (currentItem * 4);
        } else {
            // Example: program 21, effect 2 → 2+0+84 = 86.
            this.selectedIndex = currentItem2 + ((currentItem - 21) * 3) + 84;
        }
        if (this.canSendCmd18) {
            this.indexBytes[0] = 1;
            this.indexBytes[1] = (byte) (this.selectedIndex + 1);
            // The byte cast keeps only the low 8 bits: index 43 gives 140, sent as -116.
            this.commandBytes[0] = (byte) (this.selectedIndex + 97);
            BleLightController.sendDataToTypeWithFallback(18, this.commandBytes, this.indexBytes);
            if (!this.switch13On) {
                this.switch13On = true;
                this.switch13Button.setChoose(true);
                preferences.edit().putBoolean("switch13", true).commit();
            }
            preferences.edit().putInt("program_index13", currentItem).commit();
            preferences.edit().putInt("effect_index13", currentItem2).commit();
        }
        this.spotlightsSelectButton.setBackgroundResource(R.drawable.select);
        this.spotlightsSelectButton.setTextColor(Color.GRAY);
    }
	private static String[] sevenEffectNames;
	private static String[] blubProgramNames;
	private static String[] secondProgramNames;
	private static String[] homeProgramNames;
	private static String[] spotlightProgramNames;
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
	 * This is the program list of pane16. Its effects come from fadeEffectNames independently of
	 * the color chosen.
	 */
	private static String[] spotlightColorNames = {"Polar White", "Soft White", "Antique White", "Incandescent White", "Gold", "Red",
			"Orange", "Golden Yellow", "Acid Yellow", "Chartreuse", "Green", "Mint", "Turquoise", "Blue", "Royal Blue",
			"Lavender", "Pink", "Fuchsia", "Purple"};
	private static String[] twelveEffectNames = {"Steady", "Glimmer", "Flashing", "Fading"};
	private TextView productText1;
	private TextView productText2;
	private TextView productText3;
	private TextView productText4;
	private TextView productText5;
	private TextView productText6;
	private TextView productText7;
	private WheelView thirdProgramWheel;
	private WheelView thirdEffectWheel;
	private WheelView fourthProgramWheel;
	private WheelView fourthEffectWheel;
	private WheelView sevenProgramWheel;
	private WheelView sevenEffectWheel;
	private WheelView twelveProgramWheel;
	private WheelView twelveEffectWheel;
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
	private TextView effectText1;
	private TextView effectText2;
	private TextView effectText3;
	private SeekBar dimmerSeekBar1;
	private SeekBar dimmerSeekBar2;
	private SeekBar dimmerSeekBar3;
	private SeekBar dimmerSeekBar4;
	private SeekBar dimmerSeekBar6;
	private SeekBar dimmerSeekBar7;
	private ArrayWheelAdapter<String> effectAdapter9;
	private ArrayWheelAdapter<String> effectAdapter16;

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
		pageFlipper.removeAllViews();
		// The add order is the page order of the flipper. Only these nine panes are added here.
		// The others are still inflated so their views can be looked up.
		pageFlipper.addView(home);
		pageFlipper.addView(pane2);
		pageFlipper.addView(pane3);
		pageFlipper.addView(pane6);
		pageFlipper.addView(pane15);
		pageFlipper.addView(pane7);
		pageFlipper.addView(pane100);
		pageFlipper.addView(pane0);
		pageFlipper.addView(pane16);


        themeText1 = (TextView) home.findViewById(R.id.theme1);
        themeText2 = (TextView) pane2.findViewById(R.id.theme2);
        themeText3 = (TextView) pane3.findViewById(R.id.theme3);
        effectText1 = (TextView) home.findViewById(R.id.effect1);
        effectText2 = (TextView) pane2.findViewById(R.id.effect2);
        effectText3 = (TextView) pane3.findViewById(R.id.effect3);

		switch1Button = (SlipButton) home.findViewById(R.id.switch_btn);
		firstButton = (Button) home.findViewById(R.id.switch_all_btn);
		secondButton = (Button) home.findViewById(R.id.switch_click_btn);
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

	    typeIcon1 = (ImageView) home.findViewById(R.id.product1_img);
	    typeIcon2 = (ImageView) home.findViewById(R.id.product2_img);
	    typeIcon3 = (ImageView) home.findViewById(R.id.product3_img);

	    typeIcon4 = (ImageView) pane2.findViewById(R.id.product4_img);
	    typeIcon5 = (ImageView) pane3.findViewById(R.id.product5_img);

	    typeIcon6 = (ImageView) home.findViewById(R.id.product6_img);
	    typeIcon7 = (ImageView) home.findViewById(R.id.product7_img);
	    typeIcon8 = (ImageView) pane4.findViewById(R.id.product8_img);

	    typeIcon9 = (ImageView) pane7.findViewById(R.id.product9_img);
	    typeIcon10 = (ImageView) pane6.findViewById(R.id.product10_img);
	    typeIcon11 = (ImageView) pane7.findViewById(R.id.product11_img);

	    typeIcon12 = (ImageView) pane0.findViewById(R.id.product12_img);
	    typeIcon13 = (ImageView) pane8.findViewById(R.id.product13_img);
	    typeIcon14 = (ImageView) pane9.findViewById(R.id.product14_img);

	    typeIcon15 = (ImageView) pane0.findViewById(R.id.product15_img);
	    typeIcon16 = (ImageView) pane0.findViewById(R.id.product16_img);

	    typeIcon17 = (ImageView) pane1.findViewById(R.id.product17_img);
	    typeIcon18 = (ImageView) pane15.findViewById(R.id.product18_img);
		// pane16 reuses the product18_img id of the spotlight layouts. The field assigned depends
		// only on which pane is searched.
		typeIcon20 = (ImageView) pane16.findViewById(R.id.product18_img);
		typeIcon19 = (ImageView) pane100.findViewById(R.id.product21_img);


	    musicColorView = (MusicColorView) home.findViewById(R.id.animationView);
	    // The animation view gets the activity handler so it can post to it.
	    musicColorView.setHandler(handler);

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


		connectedBadge1 = (TextView) home.findViewById(R.id.product_login1);
		connectedBadge2 = (TextView) home.findViewById(R.id.product_login2);
		connectedBadge3 = (TextView) home.findViewById(R.id.product_login3);

		connectedBadge4 = (TextView) pane2.findViewById(R.id.product_login4);
		connectedBadge5 = (TextView) pane3.findViewById(R.id.product_login5);

		connectedBadge6 = (TextView) home.findViewById(R.id.product_login6);
		connectedBadge7 = (TextView) home.findViewById(R.id.product_login7);
		connectedBadge8 = (TextView) pane4.findViewById(R.id.product_login8);

		connectedBadge9 = (TextView) pane7.findViewById(R.id.product_login9);
		connectedBadge10 = (TextView) pane6.findViewById(R.id.product_login10);
		connectedBadge11 = (TextView) pane7.findViewById(R.id.product_login11);

		connectedBadge12 = (TextView) pane0.findViewById(R.id.product_login12);
		connectedBadge13 = (TextView) pane8.findViewById(R.id.product_login13);
		connectedBadge14 = (TextView) pane9.findViewById(R.id.product_login14);

		connectedBadge15 = (TextView) pane0.findViewById(R.id.product_login15);
		connectedBadge16 = (TextView) pane0.findViewById(R.id.product_login16);
		connectedBadge17 = (TextView) pane1.findViewById(R.id.product_login17);
		connectedBadge18 = (TextView) pane15.findViewById(R.id.product_login18);
		connectedBadge20 = (TextView) pane16.findViewById(R.id.product_login18);

		connectedBadge19 = (TextView) pane100.findViewById(R.id.product_login21);


		offBadge1 = (TextView) home.findViewById(R.id.product_uncheck1);
		offBadge2 = (TextView) home.findViewById(R.id.product_uncheck2);
		offBadge3 = (TextView) home.findViewById(R.id.product_uncheck3);

		offBadge4 = (TextView) pane2.findViewById(R.id.product_uncheck4);
		offBadge5 = (TextView) pane3.findViewById(R.id.product_uncheck5);

		offBadge6 = (TextView) home.findViewById(R.id.product_uncheck6);

		offBadge7 = (TextView) home.findViewById(R.id.product_uncheck7);

		offBadge9 = (TextView) pane7.findViewById(R.id.product_uncheck9);

		offBadge11 = (TextView) pane7.findViewById(R.id.product_uncheck11);

		offBadge12 = (TextView) pane0.findViewById(R.id.product_uncheck12);

		offBadge15 = (TextView) pane0.findViewById(R.id.product_uncheck15);

		offBadge16 = (TextView) pane0.findViewById(R.id.product_uncheck16);

		offBadge17 = (TextView) pane1.findViewById(R.id.product_uncheck17);

		offBadge18 = (TextView) pane15.findViewById(R.id.product_uncheck18);
		offBadge20 = (TextView) pane16.findViewById(R.id.product_uncheck18);

		offBadge19 = (TextView) pane100.findViewById(R.id.product_uncheck21);


		typeLabel1 = (TextView) home.findViewById(R.id.product_text1);
		typeLabel2 = (TextView) home.findViewById(R.id.product_text2);
		typeLabel3 = (TextView) home.findViewById(R.id.product_text3);

		typeLabel4 = (TextView) pane2.findViewById(R.id.product_text4);
		typeLabel5 = (TextView) pane3.findViewById(R.id.product_text5);

		typeLabel6 = (TextView) home.findViewById(R.id.product_text6);
		typeLabel7 = (TextView) home.findViewById(R.id.product_text7);
		typeLabel8 = (TextView) pane4.findViewById(R.id.product_text8);

		typeLabel9 = (TextView) pane7.findViewById(R.id.product_text9);
		typeLabel10 = (TextView) pane6.findViewById(R.id.product_text10);
		typeLabel11 = (TextView) pane7.findViewById(R.id.product_text11);

		typeLabel12 = (TextView) pane0.findViewById(R.id.product_text12);
		typeLabel13 = (TextView) pane8.findViewById(R.id.product_text13);
		typeLabel14 = (TextView) pane9.findViewById(R.id.product_text14);

		typeLabel15 = (TextView) pane0.findViewById(R.id.product_text15);
		typeLabel16 = (TextView) pane0.findViewById(R.id.product_text16);
		typeLabel17 = (TextView) pane1.findViewById(R.id.product_text17);

		typeLabel18 = (TextView) pane15.findViewById(R.id.product_text18);
		typeLabel20 = (TextView) pane16.findViewById(R.id.product_text18);

		typeLabel19 = (TextView) pane100.findViewById(R.id.product_text21);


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
		ArrayWheelAdapter<String> adapter2= new ArrayWheelAdapter<String>(this, currentThemeNames);
		programWheel.setViewAdapter(adapter2);
		programWheel.setCyclic(true);

		effectWheel= (WheelView) home.findViewById(R.id.wheelview_effect);
		programAdapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
		programMode = 1;
		effectWheel.setViewAdapter(programAdapter);
		effectWheel.setCyclic(true);
		// A single-entry list shows one row. Multi-effect lists switch to three visible rows.
		effectWheel.setVisibleItems(1);
		// Only the home pane wheels follow the saved scroll flag.
		programWheel.setScroll(scrollPolicy);
		effectWheel.setScroll(scrollPolicy);

		// This switch drives types 1, 2, 3, 6 and 7 together and sends without fallback data. It
		// acts only if at least one of them may receive. The isChecked check skips repeated
		// callbacks for the state already held, so no command is resent.
		switch1Button.setListener(new BooleanCallback() {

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
								// Only element 0 of the shared commandBytes is set. The other
								// elements keep whatever the last command left there. -1 means off
								// and 96 means on throughout these switches.
								commandBytes[0] = -1;
								if(canSendCmd1){
									BleLightController.sendDataToType(1, commandBytes);
								}
								if(canSendCmd2){
									BleLightController.sendDataToType(2, commandBytes);
								}
								if(canSendCmd3){
									BleLightController.sendDataToType(3, commandBytes);
								}
								if(canSendCmd6){
									BleLightController.sendDataToType(6, commandBytes);
								}
								if(canSendCmd7){
									BleLightController.sendDataToType(7, commandBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch1On = true;
							try {
								commandBytes[0] = 96;
								if(canSendCmd1){
									BleLightController.sendDataToType(1, commandBytes);
								}
								if(canSendCmd2){
									BleLightController.sendDataToType(2, commandBytes);
								}
								if(canSendCmd3){
									BleLightController.sendDataToType(3, commandBytes);
								}
								if(canSendCmd6){
									BleLightController.sendDataToType(6, commandBytes);
								}
								if(canSendCmd7){
									BleLightController.sendDataToType(7, commandBytes);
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

		// Type 4 is sent with fallback data. paramBytes[0] is 1, and paramBytes[1] is -1 for
		// off or 0 for on, always paired with commandBytes[0] -1 or 96. Both arrays are shared
		// fields, so they are set right before each send.
		switch2Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd4){
					if (isChecked != switch2On) {
						switch2On = isChecked;
						if (!switch2On) {
							switch2On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(canSendCmd4){
									BleLightController.sendDataToTypeWithFallback(4, commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch2On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(canSendCmd4){
									BleLightController.sendDataToTypeWithFallback(4, commandBytes,paramBytes);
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
		switch12Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(typeActive17){
					if (isChecked != switch12On) {
						switch12On = isChecked;
						if (!switch12On) {
							switch12On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(typeActive17){
									BleLightController.sendDataToTypeWithFallback(17,commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch12On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(typeActive17){
									BleLightController.sendDataToTypeWithFallback(17, commandBytes,paramBytes);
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
		switch13Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd18){
					if (isChecked != switch13On) {
						switch13On = isChecked;
						if (!switch13On) {
							switch13On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(canSendCmd18){
									BleLightController.sendDataToTypeWithFallback(18, commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch13On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(canSendCmd18){
									BleLightController.sendDataToTypeWithFallback(18, commandBytes,paramBytes);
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
		switch15Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd20){
					if (isChecked != switch15On) {
						switch15On = isChecked;
						if (!switch15On) {
							switch15On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(canSendCmd20){
									BleLightController.sendDataToTypeWithFallback(20, commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch15On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(canSendCmd20){
									BleLightController.sendDataToTypeWithFallback(20, commandBytes,paramBytes);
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
		switch9Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(typeActive13){
					if (isChecked != switch9On) {
						switch9On = isChecked;
						if (!switch9On) {
							switch9On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(typeActive13){
									BleLightController.sendDataToTypeWithFallback(13, commandBytes,paramBytes);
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

		// Off sends 0 in both commandBytes[0] and paramBytes[1] for type 14, not the -1 the other
		// switches use. On calls OnSelectClicked11(null) instead of sending directly.
		switch10Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd14){
					if (isChecked != switch10On) {
						switch10On = isChecked;
						if (!switch10On) {
							switch10On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 0;
								if(canSendCmd14){
									BleLightController.sendDataToTypeWithFallback(14, commandBytes,paramBytes);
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
		switch7Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd11||canSendCmd9){
					if (isChecked != switch7On) {
						switch7On = isChecked;
						if (!switch7On) {
							switch7On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(canSendCmd11){
									BleLightController.sendDataToTypeWithFallback(11, commandBytes,paramBytes);
								}
								if(canSendCmd9){
									BleLightController.sendDataToTypeWithFallback(9, commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch7On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(canSendCmd11){
									BleLightController.sendDataToTypeWithFallback(11, commandBytes,paramBytes);
								}
								if(canSendCmd9){
									BleLightController.sendDataToTypeWithFallback(9, commandBytes,paramBytes);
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
		switch14Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(typeActive19){
					if (isChecked != switch14On) {
						switch14On = isChecked;
						if (!switch14On) {
							switch14On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(typeActive19){
									BleLightController.sendDataToTypeWithFallback(19, commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch14On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(typeActive19){
									BleLightController.sendDataToTypeWithFallback(19, commandBytes,paramBytes);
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
		switch11Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd15||canSendCmd16||canSendCmd12){
					if (isChecked != switch11On) {
						switch11On = isChecked;
						if (!switch11On) {
							switch11On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(canSendCmd15){
									BleLightController.sendDataToTypeWithFallback(15, commandBytes,paramBytes);
								}
								if(canSendCmd16){
									BleLightController.sendDataToTypeWithFallback(16, commandBytes,paramBytes);
								}
								if(canSendCmd12){
									BleLightController.sendDataToTypeWithFallback(12, commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch11On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(canSendCmd15){
									BleLightController.sendDataToTypeWithFallback(15, commandBytes,paramBytes);
								}
								if(canSendCmd16){
									BleLightController.sendDataToTypeWithFallback(16, commandBytes,paramBytes);
								}
								if(canSendCmd12){
									BleLightController.sendDataToTypeWithFallback(12, commandBytes,paramBytes);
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
		switch3Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd5){
					if (isChecked != switch3On) {
						switch3On = isChecked;
						if (!switch3On) {
							switch3On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(canSendCmd5){
									BleLightController.sendDataToTypeWithFallback(5, commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch3On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(canSendCmd5){
									BleLightController.sendDataToTypeWithFallback(5, commandBytes,paramBytes);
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
		switch6Button.setListener(new BooleanCallback() {
			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd10){
					if (isChecked != switch6On) {
						switch6On = isChecked;

						if (!switch6On) {
							switch6On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(canSendCmd10){
									BleLightController.sendDataToTypeWithFallback(10, commandBytes,paramBytes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch6On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(canSendCmd10){
									BleLightController.sendDataToTypeWithFallback(10, commandBytes,paramBytes);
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
		switch4Button.setListener(new BooleanCallback() {

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd8){
					if (isChecked != switch4On) {
						switch4On = isChecked;
						if (!switch4On) {
							switch4On = false;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = -1;
								commandBytes[0] = -1;
								if(canSendCmd8){
									BleLightController.sendDataToTypeWithFallback(8, commandBytes,paramBytes);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							switch4On = true;
							try {
								paramBytes[0] = 1;
								paramBytes[1] = 0;
								commandBytes[0] = 96;
								if(canSendCmd8){
									BleLightController.sendDataToTypeWithFallback(8, commandBytes,paramBytes);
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


		// The motor switch sends nothing itself. It queues motorTriggerMsg8 300 ms later with arg1 1
		// for on and 2 for off. It is gated by the same canSendCmd8 as switch4, and its state is
		// not written to preferences here.
		masterSwitchButton.setListener(new BooleanCallback(){

			@Override
			public void onResult(boolean isChecked) {
				if(canSendCmd8){
					if (isChecked != masterSwitchOn) {
						masterSwitchOn = isChecked;
						Message msg;
						if (!masterSwitchOn) {
							// Dropping the pending message first collapses quick toggles into the
							// last one.
							handler.removeMessages(motorTriggerMsg8);
							msg = new Message();
							msg.what = motorTriggerMsg8;
							msg.arg1 = 2;
						} else {
							handler.removeMessages(motorTriggerMsg8);
							msg = new Message();
							msg.what = motorTriggerMsg8;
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
			if (programMode != 1) {
				programMode = 1;
				programAdapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
				effectWheel.setViewAdapter(programAdapter);
				effectWheel.setVisibleItems(1);
			}
			// Programs 0 and 1 map directly to pages 0 and 1. This is why the multi-effect page
			// formula adds 2.
			pageIdx = index1;
			musicColorView.setIndex(pageIdx);
		} else if (index1 < 24) {
			if (programMode != 2) {
				programMode = 2;
				programAdapter= new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
				effectWheel.setViewAdapter(programAdapter);
				effectWheel.setVisibleItems(3);
			}
			// For programs 2 to 23 each program owns four consecutive pages, offset by the two
			// single-effect pages. For example, program 5 with stored effect 1 gives (5-2)*4 + 1 +
			// 2 = 15. Program 23 with effect 3 gives 89, the last page of this range.
			pageIdx = (index1-2) * 4 + index2 + 2;
			// pageIdx must be computed from the stored effect index before the 0/3 swap below
			// changes index2. Otherwise effects 0 and 3 would land on each other's page.
			musicColorView.setIndex(pageIdx);
			// the stored effect index and the wheel position swap 0 and 3
			if (index2 == 0) {
				 index2 = 3;
			} else if (index2 == 3){
				 index2 = 0;
			}
		} else {
			if (programMode != 3) {
				programMode = 3;
				programAdapter= new ArrayWheelAdapter<String>(this, effectNamesFirstFive);
				effectWheel.setViewAdapter(programAdapter);
				effectWheel.setVisibleItems(3);
			}
			// From program 24 on, each program owns five pages, and the range starts at 90, right
			// after page 89 above. Program 24 with effect 0 gives 0 + 0 + 2 + 88 = 90. Program 25
			// with effect 2 gives 5 + 2 + 90 = 97.
			pageIdx = (index1-24) * 5 + index2 + 2 + 88;
			musicColorView.setIndex(pageIdx);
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
				return gestureDetector.onTouchEvent(arg1);
			}
		});

		pane2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});

		pane3.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});

		pane4.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});

		// Text views on top of the pane would otherwise take the touch, so they forward to the
		// detector too.
		themeText1.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});
		effectText1.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});

		themeText2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});
		effectText2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});

		themeText3.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});
		effectText3.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});

		selectButton= (Button) home.findViewById(R.id.select_btn);
		selectButton2= (Button) pane2.findViewById(R.id.select_btn2);
		selectButton3= (Button) pane3.findViewById(R.id.select_btn3);
		selectButton4= (Button) pane4.findViewById(R.id.select_btn4);
		selectButton7= (Button) pane6.findViewById(R.id.select_btn6);
		selectButton8= (Button) pane7.findViewById(R.id.select_btn7);
		select9Button= (Button) pane8.findViewById(R.id.select_btn9);
		selectButton11= (Button) pane9.findViewById(R.id.select_btn10);
		selectButton12= (Button) pane0.findViewById(R.id.select_btn11);

		blubSelectButton= (Button) pane1.findViewById(R.id.select_btn);
		// The spotlight select button lives on homec, which is inflated but not placed in the
		// flipper here.
		spotlightsSelectButton= (Button) homec.findViewById(R.id.select_btn);

		megaSelectButton= (Button) pane100.findViewById(R.id.select_btn7);
		spotlightsCSelectButton= (Button) pane15.findViewById(R.id.select_btn);
		spotlightsHSelectButton= (Button) pane16.findViewById(R.id.select_btn);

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
        musicColorView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});

        // Every wheel change cancels the pending message and queues a new one 100 ms later. A spin
        // then yields one update for the final position.
        OnWheelChangedListener wheelListener;
        wheelListener=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgRefreshModeWheel);
				handler.sendEmptyMessageDelayed(msgRefreshModeWheel, 100);
			}
        };
        modeWheel.addChangingListener(wheelListener);

        OnWheelChangedListener wheelListener2;
        wheelListener2=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgRefreshProgramWheel);
				handler.sendEmptyMessageDelayed(msgRefreshProgramWheel, 100);
			}
        };
        programWheel.addChangingListener(wheelListener2);

        OnWheelChangedListener wheelListener3;
        wheelListener3=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgRefreshEffectWheel);
				handler.sendEmptyMessageDelayed(msgRefreshEffectWheel, 100);
			}
        };
        effectWheel.addChangingListener(wheelListener3);

        effectWheel3= (WheelView)pane2.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter4= new ArrayWheelAdapter<String>(this, rgbwComboColorNames);
		effectWheel3.setViewAdapter(adapter4);
		effectWheel3.setCyclic(true);

		effectWheel2= (WheelView) pane2.findViewById(R.id.wheelview_effect);
		effect3Adapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
		effect3Mode = 1;
		effectWheel2.setViewAdapter(effect3Adapter);
		effectWheel2.setCyclic(true);
		effectWheel2.setVisibleItems(1);


		int index5 = preferences.getInt("program_index2", 0);
		int index6 = preferences.getInt("effect_index2", 0);
		// Pane2 uses the single-effect list only for program 0. Every other program gets the
		// four-effect list with the same 0/3 swap.
		if (index5 < 1) {
			if (effect3Mode != 1) {
				effect3Mode = 1;
				effect3Adapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
				effectWheel2.setViewAdapter(effect3Adapter);
				effectWheel2.setVisibleItems(1);
			}
		} else {
			if (effect3Mode != 2) {
				effect3Mode = 2;
				effect3Adapter= new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
				effectWheel2.setViewAdapter(effect3Adapter);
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
				handler.removeMessages(msgRefreshEffectWheel3);
				handler.sendEmptyMessageDelayed(msgRefreshEffectWheel3, 100);
			}
        };
        effectWheel3.addChangingListener(wheelListener4);

        OnWheelChangedListener wheelListener5;
        wheelListener5=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgRefreshEffectWheel2);
				handler.sendEmptyMessageDelayed(msgRefreshEffectWheel2, 100);
			}
        };
		effectWheel2.addChangingListener(wheelListener5);

  blubProgramWheel= (WheelView)pane1.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter24= new ArrayWheelAdapter<String>(this, comboColorNames);
		blubProgramWheel.setViewAdapter(adapter24);
		blubProgramWheel.setCyclic(true);

		blubEffectWheel= (WheelView) pane1.findViewById(R.id.wheelview_effect);
		blubAdapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
		blubMode = 1;
		blubEffectWheel.setViewAdapter(blubAdapter);
		blubEffectWheel.setCyclic(true);
		blubEffectWheel.setVisibleItems(1);


		int index53 = preferences.getInt("program_index12", 0);
		int index63 = preferences.getInt("effect_index12", 0);
		// The blub pane follows the pane2 rule: program 0 uses the single list, and the rest use
		// four effects with the 0/3 swap.
		if (index53 < 1) {
			if (blubMode != 1) {
				blubMode = 1;
				blubAdapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
				blubEffectWheel.setViewAdapter(blubAdapter);
				blubEffectWheel.setVisibleItems(1);
			}
		} else {
			if (blubMode != 2) {
				blubMode = 2;
				blubAdapter= new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
				blubEffectWheel.setViewAdapter(blubAdapter);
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
				handler.removeMessages(msgRefreshBlubProgramWheel);
				handler.sendEmptyMessageDelayed(msgRefreshBlubProgramWheel, 100);
			}
        };
        blubProgramWheel.addChangingListener(wheelListener45);

        OnWheelChangedListener wheelListener55;
        wheelListener55=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgRefreshBlubEffectWheel);
				handler.sendEmptyMessageDelayed(msgRefreshBlubEffectWheel, 100);
			}
        };
		blubEffectWheel.addChangingListener(wheelListener55);


		effectWheel21= (WheelView)homec.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter5= new ArrayWheelAdapter<String>(this, themeNamesFromFourth);
		effectWheel21.setViewAdapter(adapter5);
		effectWheel21.setCyclic(true);

		effectWheel132= (WheelView) homec.findViewById(R.id.wheelview_effect);
		// This wheel starts with the four-effect list, not the single one, so the initial visible
		// count is 3.
		effect21Adapter= new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
		effectWheel132.setViewAdapter(effect21Adapter);
		effectWheel132.setCyclic(true);
		effectWheel132.setVisibleItems(3);


		int index105 = preferences.getInt("program_index13", 0);
		int index106 = preferences.getInt("effect_index13", 0);
		// Spotlight programs below 21 use the four-effect list with the 0/3 swap. From 21 on, the
		// three sparkle modes are used, and the stored index is applied unswapped.
		if (index105 < 21) {
			if (effect21Mode != 1) {
				effect21Mode = 1;
				effect21Adapter = new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
				effectWheel132.setViewAdapter(effect21Adapter);
				effectWheel132.setVisibleItems(3);
			}
			if (index106 == 0) {
				 index106 = 3;
			} else if (index106 == 3){
				 index106 = 0;
			}
		} else {
			if (effect21Mode != 2) {
				effect21Mode = 2;
				effect21Adapter= new ArrayWheelAdapter<String>(this, sparkleModes);
				effectWheel132.setViewAdapter(effect21Adapter);
				effectWheel132.setVisibleItems(3);
			}
		}
		effectWheel21.setCurrentItem(index105);
		effectWheel132.setCurrentItem(index106);

        OnWheelChangedListener wheelListener104;
        wheelListener104=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgRefreshEffectWheel21);
				handler.sendEmptyMessageDelayed(msgRefreshEffectWheel21, 100);
			}
        };
        effectWheel21.addChangingListener(wheelListener104);

        OnWheelChangedListener wheelListener105;
        wheelListener105=new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int arg1, int arg2) {
				handler.removeMessages(msgRefreshEffectWheel132);
				handler.sendEmptyMessageDelayed(msgRefreshEffectWheel132, 100);
			}
        };
		effectWheel132.addChangingListener(wheelListener105);


		effectWheel13= (WheelView)pane8.findViewById(R.id.wheelview_program);
		ArrayWheelAdapter<String> adapter31= new ArrayWheelAdapter<String>(this, shortColorCodes);
		effectWheel13.setViewAdapter(adapter31);
		effectWheel13.setCyclic(true);

		effectWheel14= (WheelView) pane8.findViewById(R.id.wheelview_effect);
		effectAdapter9= new ArrayWheelAdapter<String>(this, motionEffectNames);
		effectWheel14.setViewAdapter(effectAdapter9);
		effectWheel14.setCyclic(true);
		effectWheel14.setVisibleItems(3);

		// Pane8 restores both indices as stored, with no list change or swap. Its detail list has
		// seven entries, 0 to 6.
		int index7 = preferences.getInt("program_index9", 0);
	      int index8= preferences.getInt("effect_index9", 0);
	        effectWheel13.setCurrentItem(index7);
	        effectWheel14.setCurrentItem(index8);

	        OnWheelChangedListener wheelListener40;
	        wheelListener40=new OnWheelChangedListener(){

				@Override
				public void onChanged(WheelView wheel, int arg1, int arg2) {
					handler.removeMessages(msgRefreshEffectWheel13);
					handler.sendEmptyMessageDelayed(msgRefreshEffectWheel13, 100);
				}
	        };
	        effectWheel13.addChangingListener(wheelListener40);

	        OnWheelChangedListener wheelListener41;
	        wheelListener41=new OnWheelChangedListener(){

				@Override
				public void onChanged(WheelView wheel, int arg1, int arg2) {
					handler.removeMessages(msgRefreshEffectWheel14);
					handler.sendEmptyMessageDelayed(msgRefreshEffectWheel14, 100);
				}
	        };
			effectWheel14.addChangingListener(wheelListener41);

			categoryWheel= (WheelView)pane9.findViewById(R.id.wheelview_program);
			ArrayWheelAdapter<String> adapter331= new ArrayWheelAdapter<String>(this, multiColorNames);
			categoryWheel.setViewAdapter(adapter331);
			categoryWheel.setCyclic(true);

			effectListWheel= (WheelView) pane9.findViewById(R.id.wheelview_effect);
			effectAdapter2= new ArrayWheelAdapter<String>(this, singleEffectNames);
			effectCategory = 1;
			effectListWheel.setViewAdapter(effectAdapter2);
			effectListWheel.setCyclic(true);
			effectListWheel.setVisibleItems(1);

			int index9 = preferences.getInt("program_index10", 0);
		      int index10= preferences.getInt("effect_index10", 0);
		      // Program categories: 0-1 single effect, 2-23 program10EffectNames, 24 and above
		      // lightShowEffectNames. The two multi lists swap 0 and 3 like the others.
		      if (index9 > 1) {
		    	  if (index9 < 24) {
		    		  if (effectCategory != 2) {
		    			  effectCategory = 2;
		    			  effectAdapter2 = new ArrayWheelAdapter<String>(this, program10EffectNames);
		    			  effectListWheel.setViewAdapter(effectAdapter2);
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
		    		  if (effectCategory != 3) {
		    			  effectCategory = 3;
		    			  effectAdapter2 = new ArrayWheelAdapter<String>(this, lightShowEffectNames);
		    			  effectListWheel.setViewAdapter(effectAdapter2);
		    			  effectListWheel.setVisibleItems(3);
		    		  }
		    		  if (index10 == 0) {
		    			  index10 = 3;
		    		  } else if (index10 == 3) {
		    			  index10 = 0;
		    		  }
		    	  }
		      } else {
		    	  if (effectCategory != 1) {
		    		  effectCategory = 1;
		    		  effectAdapter2 = new ArrayWheelAdapter<String>(this, singleEffectNames);
		    		  effectListWheel.setViewAdapter(effectAdapter2);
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
						handler.removeMessages(msgRefreshCategoryWheel);
						handler.sendEmptyMessageDelayed(msgRefreshCategoryWheel, 100);
					}
		        };
		        categoryWheel.addChangingListener(wheelListener400);

		        OnWheelChangedListener wheelListener411;
		        wheelListener411=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectListWheel);
						handler.sendEmptyMessageDelayed(msgRefreshEffectListWheel, 100);
					}
		        };
				effectListWheel.addChangingListener(wheelListener411);


				effectWheel4= (WheelView)pane7.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter35= new ArrayWheelAdapter<String>(this, eightProgramNames);
				effectWheel4.setViewAdapter(adapter35);
				effectWheel4.setCyclic(true);

				effectDetailWheel= (WheelView) pane7.findViewById(R.id.wheelview_effect);
				effectAdapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
				effectLevel = 1;
				effectDetailWheel.setViewAdapter(effectAdapter);
				effectDetailWheel.setCyclic(true);
				effectDetailWheel.setVisibleItems(1);


				int index13 = preferences.getInt("program_index7", 0);
				int index14 = preferences.getInt("effect_index7", 0);
				// Pane7 uses the single list only for program 0, which is LightShow in
				// eightProgramNames. Every other program uses four effects with the 0/3 swap.
				if (index13 < 1) {
					if (effectLevel != 1) {
						effectLevel = 1;
						effectAdapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
						effectDetailWheel.setViewAdapter(effectAdapter);
						effectDetailWheel.setVisibleItems(1);
					}
				} else {
					if (effectLevel != 2) {
						effectLevel = 2;
						effectAdapter = new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
						effectDetailWheel.setViewAdapter(effectAdapter);
						effectDetailWheel.setVisibleItems(3);
					}
					if (index14 == 0) {
						 index14 = 3;
					} else if (index14 == 3){
						 index14 = 0;
					}
				}
				effectWheel4.setCurrentItem(index13);
				effectDetailWheel.setCurrentItem(index14);

		        OnWheelChangedListener wheelListener17;
		        wheelListener17=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectWheel4);
						handler.sendEmptyMessageDelayed(msgRefreshEffectWheel4, 100);
					}
		        };
		        effectWheel4.addChangingListener(wheelListener17);

		        OnWheelChangedListener wheelListener18;
		        wheelListener18=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectDetailWheel);
						handler.sendEmptyMessageDelayed(msgRefreshEffectDetailWheel, 100);
					}
		        };
				effectDetailWheel.addChangingListener(wheelListener18);


				groupWheel= (WheelView) pane100.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter36= new ArrayWheelAdapter<String>(this, eightProgramNames);
				groupWheel.setViewAdapter(adapter36);
				groupWheel.setCyclic(true);

				effectWheel142= (WheelView) pane100.findViewById(R.id.wheelview_effect);
				groupAdapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
				groupLevel = 1;
				effectWheel142.setViewAdapter(groupAdapter);
				effectWheel142.setCyclic(true);
				effectWheel142.setVisibleItems(1);

				int index133 = preferences.getInt("program_index14", 0);
				int index143 = preferences.getInt("effect_index14", 0);
				// The mega pane uses the same program list and rule as pane7, with its own stored
				// keys.
				if (index133 < 1) {
					if (groupLevel != 1) {
						groupLevel = 1;
						groupAdapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
						effectWheel142.setViewAdapter(groupAdapter);
						effectWheel142.setVisibleItems(1);
					}
				} else {
					if (groupLevel != 2) {
						groupLevel = 2;
						groupAdapter = new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
						effectWheel142.setViewAdapter(groupAdapter);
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
						handler.removeMessages(msgRefreshGroupWheel);
						handler.sendEmptyMessageDelayed(msgRefreshGroupWheel, 100);
					}
		        };
		        groupWheel.addChangingListener(wheelListener133);

		        OnWheelChangedListener wheelListener143;
		        wheelListener143=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectWheel142);
						handler.sendEmptyMessageDelayed(msgRefreshEffectWheel142, 100);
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
				program15Adapter= new ArrayWheelAdapter<String>(this, steadyOnly);
				effectWheel15.setViewAdapter(program15Adapter);
				effectWheel15.setCyclic(true);
				effectWheel15.setVisibleItems(1);

				// pane15 program ranges: 0-2 single effect, 3-23 Steady only, 24-25 Steady or
				// Morphing, 26-30 Morphing only. Above 30 no branch runs, so the Steady-only list
				// set above stays and dimmerBar visibility is not touched.
				if(index15<3){
					if (program15Mode != 4) {
						program15Mode = 4;
						dimmerBar.setVisibility(View.INVISIBLE);
						program15Adapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
						effectWheel15.setViewAdapter(program15Adapter);
						effectWheel15.setVisibleItems(1);
					}
				}else if(index15<24){
					if (program15Mode != 1) {
						program15Mode = 1;
						dimmerBar.setVisibility(View.INVISIBLE);
						program15Adapter = new ArrayWheelAdapter<String>(this, steadyOnly);
						effectWheel15.setViewAdapter(program15Adapter);
						effectWheel15.setVisibleItems(1);
						// Steady only has one entry, so the stored effect is reset to 0 when the
						// list changes.
						index16 = 0;
					}
				}else if(index15<26){
					if (program15Mode != 2) {
						program15Mode = 2;
						program15Adapter = new ArrayWheelAdapter<String>(this, steadyMorphModes);
						effectWheel15.setViewAdapter(program15Adapter);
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
					if (program15Mode != 3) {
						program15Mode = 3;
						// Every program in this range morphs, so the bar is always shown.
						dimmerBar.setVisibility(View.VISIBLE);
						program15Adapter = new ArrayWheelAdapter<String>(this, morphOnlyModes);
						effectWheel15.setViewAdapter(program15Adapter);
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
						handler.removeMessages(msgRefreshProgramWheel15);
						handler.sendEmptyMessageDelayed(msgRefreshProgramWheel15, 100);
					}
				};
				programWheel15.addChangingListener(wheelListener10);

				OnWheelChangedListener wheelListener11;
				wheelListener11=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectWheel15);
						handler.sendEmptyMessageDelayed(msgRefreshEffectWheel15, 100);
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
						handler.removeMessages(msgRefreshProgramWheel16);
						handler.sendEmptyMessageDelayed(msgRefreshProgramWheel16, 100);
					}
				};
				programWheel16.addChangingListener(wheelListener12);

				OnWheelChangedListener wheelListener13;
				wheelListener13=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectWheel16);
						handler.sendEmptyMessageDelayed(msgRefreshEffectWheel16, 100);
					}
				};
				effectWheel16.addChangingListener(wheelListener13);

				effectWheel17= (WheelView)pane0.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter38= new ArrayWheelAdapter<String>(this, twelveProgramNames);
				effectWheel17.setViewAdapter(adapter38);
				effectWheel17.setCyclic(true);
				// The twelve-program wheels are always compact, not only on small screens.
				effectWheel17.setSmall(true);

				effectWheel11= (WheelView)pane0.findViewById(R.id.wheelview_effect);
				effect17Adapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
				effect17Mode = 1;
				effectWheel11.setViewAdapter(effect17Adapter);
				effectWheel11.setCyclic(true);
				effectWheel11.setSmall(true);
				effectWheel11.setVisibleItems(1);

				int index11 = preferences.getInt("program_index11", 0);
		        int index12 = preferences.getInt("effect_index11", 0);
				// Program 0 (LightShow) gets the single list. The others get twelveEffectNames
				// with the same 0/3 swap.
				if (index11 < 1) {
					if (effect17Mode != 1) {
						effect17Mode = 1;
						effect17Adapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
						effectWheel11.setViewAdapter(effect17Adapter);
						effectWheel11.setVisibleItems(1);
					}
				} else {
					if (effect17Mode != 2) {
						effect17Mode = 2;
						effect17Adapter = new ArrayWheelAdapter<String>(this, twelveEffectNames);
						effectWheel11.setViewAdapter(effect17Adapter);
						effectWheel11.setVisibleItems(3);
					}
					if (index12 == 0) {
						 index12 = 3;
					} else if (index12 == 3){
						 index12 = 0;
					}
				}
				effectWheel17.setCurrentItem(index11);
				effectWheel11.setCurrentItem(index12);

				OnWheelChangedListener wheelListener21;
				wheelListener21=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectWheel17);
						handler.sendEmptyMessageDelayed(msgRefreshEffectWheel17, 100);
					}
				};
				effectWheel17.addChangingListener(wheelListener21);

				OnWheelChangedListener wheelListener22;
				wheelListener22=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectWheel11);
						handler.sendEmptyMessageDelayed(msgRefreshEffectWheel11, 100);
					}
				};
				effectWheel11.addChangingListener(wheelListener22);

				channelWheel= (WheelView)pane4.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter40= new ArrayWheelAdapter<String>(this, fourthProgramNames);
				channelWheel.setViewAdapter(adapter40);
				channelWheel.setCyclic(true);

				channelDetailWheel= (WheelView)pane4.findViewById(R.id.wheelview_effect);
				channelAdapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
				channelLevel = 1;
				channelDetailWheel.setViewAdapter(channelAdapter);
				channelDetailWheel.setCyclic(true);
				channelDetailWheel.setVisibleItems(1);

				int index22 = preferences.getInt("program_index4", 0);
				int index23 = preferences.getInt("effect_index4", 0);
				// Program 0 (LightShow) gets the single list. The others get four effects with the
				// 0/3 swap.
				if (index22 < 1) {
					if (channelLevel != 1) {
						channelLevel = 1;
						channelAdapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
						channelDetailWheel.setViewAdapter(channelAdapter);
						channelDetailWheel.setVisibleItems(1);
					}
				} else {
					if (channelLevel != 2) {
						channelLevel = 2;
						channelAdapter = new ArrayWheelAdapter<String>(this, effectNamesFirstFour);
						channelDetailWheel.setViewAdapter(channelAdapter);
						channelDetailWheel.setVisibleItems(3);
					}
					if (index23 == 0) {
						 index23 = 3;
					} else if (index23 == 3){
						 index23 = 0;
					}
				}
				channelWheel.setCurrentItem(index22);
				channelDetailWheel.setCurrentItem(index23);

				OnWheelChangedListener wheelListener23;
				wheelListener23=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshChannelWheel);
						handler.sendEmptyMessageDelayed(msgRefreshChannelWheel, 100);
					}
				};
				channelWheel.addChangingListener(wheelListener23);

				OnWheelChangedListener wheelListener24;
				wheelListener24=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshChannelDetailWheel);
						handler.sendEmptyMessageDelayed(msgRefreshChannelDetailWheel, 100);
					}
				};
				channelDetailWheel.addChangingListener(wheelListener24);

				effectWheel5= (WheelView)pane3.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter41= new ArrayWheelAdapter<String>(this, rgbwComboColorNames);
				effectWheel5.setViewAdapter(adapter41);
				effectWheel5.setCyclic(true);

				effectWheel32= (WheelView)pane3.findViewById(R.id.wheelview_effect);
				effect5Adapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
				effect5Mode = 1;
				effectWheel32.setViewAdapter(effect5Adapter);
				effectWheel32.setCyclic(true);
				effectWheel32.setVisibleItems(1);

				int index24 = preferences.getInt("program_index3", 0);
				int index25 = preferences.getInt("effect_index3", 0);
				// Programs from 1 on use cascadeModes. The stored effect is applied
				// unswapped.
				if (index24 < 1) {
					if (effect5Mode != 1) {
						effect5Mode = 1;
						effect5Adapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
						effectWheel32.setViewAdapter(effect5Adapter);
						effectWheel32.setVisibleItems(1);
					}
				} else if (effect5Mode != 2) {
					effect5Mode = 2;
					effect5Adapter = new ArrayWheelAdapter<String>(this, cascadeModes);
					effectWheel32.setViewAdapter(effect5Adapter);
					effectWheel32.setVisibleItems(3);
				}
				effectWheel5.setCurrentItem(index24);
				effectWheel32.setCurrentItem(index25);

				OnWheelChangedListener wheelListener25;
				wheelListener25=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectWheel5);
						handler.sendEmptyMessageDelayed(msgRefreshEffectWheel5, 100);
					}
				};
				effectWheel5.addChangingListener(wheelListener25);

				OnWheelChangedListener wheelListener26;
				wheelListener26=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshEffectWheel32);
						handler.sendEmptyMessageDelayed(msgRefreshEffectWheel32, 100);
					}
				};
				effectWheel32.addChangingListener(wheelListener26);

				programWheel6= (WheelView)pane6.findViewById(R.id.wheelview_program);
				ArrayWheelAdapter<String> adapter42= new ArrayWheelAdapter<String>(this, sevenProgramNames);
				programWheel6.setViewAdapter(adapter42);
				programWheel6.setCyclic(true);

				colorDetailWheel= (WheelView)pane6.findViewById(R.id.wheelview_effect);
				colorAdapter= new ArrayWheelAdapter<String>(this, singleEffectNames);
				colorLevel = 1;
				colorDetailWheel.setViewAdapter(colorAdapter);
				colorDetailWheel.setCyclic(true);
				colorDetailWheel.setVisibleItems(1);

				int index26 = preferences.getInt("program_index6", 0);
				int index27 = preferences.getInt("effect_index6", 0);
				// Programs from 1 on use cascadeEffectNames. The stored effect is applied unswapped,
				// unlike the four-effect panes.
				if (index26 < 1) {
					if (colorLevel != 1) {
						colorLevel = 1;
						colorAdapter = new ArrayWheelAdapter<String>(this, singleEffectNames);
						colorDetailWheel.setViewAdapter(colorAdapter);
						colorDetailWheel.setVisibleItems(1);
					}
				} else if (colorLevel != 2) {
					colorLevel = 2;
					colorAdapter = new ArrayWheelAdapter<String>(this, cascadeEffectNames);
					colorDetailWheel.setViewAdapter(colorAdapter);
					colorDetailWheel.setVisibleItems(3);
				}
				programWheel6.setCurrentItem(index26);
				colorDetailWheel.setCurrentItem(index27);

				OnWheelChangedListener wheelListener27;
				wheelListener27=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshProgramWheel6);
						handler.sendEmptyMessageDelayed(msgRefreshProgramWheel6, 100);
					}
				};
				programWheel6.addChangingListener(wheelListener27);

				OnWheelChangedListener wheelListener28;
				wheelListener28=new OnWheelChangedListener(){

					@Override
					public void onChanged(WheelView wheel, int arg1, int arg2) {
						handler.removeMessages(msgRefreshColorDetailWheel);
						handler.sendEmptyMessageDelayed(msgRefreshColorDetailWheel, 100);
					}
				};
				colorDetailWheel.addChangingListener(wheelListener28);

				// The screen height in pixels decides the wheel size below.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				String screenSize = metrics.widthPixels + "X" + metrics.heightPixels;
				// small screens and devices with virtual keys use the compact wheels
				if (metrics.heightPixels < 1000 || getRealScreenHeight() - getScreenHeight() > 0) {
					programWheel.setSmall(true);
					effectWheel.setSmall(true);
					effectWheel3.setSmall(true);
					effectWheel2.setSmall(true);
					effectWheel5.setSmall(true);
					effectWheel32.setSmall(true);
					channelWheel.setSmall(true);
					channelDetailWheel.setSmall(true);
					programWheel6.setSmall(true);
					colorDetailWheel.setSmall(true);
					effectWheel4.setSmall(true);
					effectDetailWheel.setSmall(true);
					effectWheel13.setSmall(true);
					effectWheel14.setSmall(true);
					categoryWheel.setSmall(true);
					effectListWheel.setSmall(true);
					effectWheel17.setSmall(true);
					effectWheel11.setSmall(true);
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
				handler.sendEmptyMessageDelayed(msgRefreshProgramWheel, 100);
				Log.d("agui", "getScreenHeight:" + getScreenHeight());
				Log.d("agui", "getRealScreenHeight:" + getRealScreenHeight());
				Calendar calendar = Calendar.getInstance();
				calendar.get(1);
				calendar.get(2);
				calendar.get(5);
				calendar.get(11);
				calendar.get(12);
				calendar.get(13);
				calendar.get(7);

	}

    private boolean scrollEnabled = false;
    /**
     * The name arrays are static, so they are shared by every instance and rebuilt on each
     * onCreate.
     */
    private static String[] currentThemeNames;
    private static String[] themeNamesFromFourth;
    private static String[] modeNames;
    private static String[] defaultModeNames;
    private static String[] effectNamesWithSixth;
    private static String[] activeEffectNames;
    /**
     * Starts true and is cleared only when an adapter exists and is already enabled. The exit
     * dialog reads it to decide whether to turn Bluetooth off again.
     */
    private boolean bluetoothWasOff = true;
    private boolean optionOn = false;

    public void disconnectType(int type) {
        if (BleLightController.devices.size() > 0) {
            for (int i = 0; i < BleLightController.devices.size(); i++) {
                // Each device entry is a map holding a "type" and a "gatt". Every entry whose type
                // matches is disconnected, not just the first one.
                if ((Integer) BleLightController.devices.get(i).get("type") == type) {
                    BluetoothGatt gatt = (BluetoothGatt) BleLightController.devices.get(i).get("gatt");
                    if (gatt != null) {
                        // Exceptions from disconnect are swallowed so that one failing device does
                        // not stop the loop for the rest.
                        try {
                            gatt.disconnect();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Height in pixels of the default display.
     */
    public int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        return display.getHeight();
    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.sure_to_exist));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dia, int which) {
                BleLightController.shutdown(HomeActivity.this);

                // Bluetooth is disabled on exit only if it was off when the activity was created,
                // so the user's earlier adapter state comes back.
                if (bluetoothWasOff && bluetoothAdapter != null)
                    bluetoothAdapter.disable();

                dia.dismiss();
                // The process ends only after the controller shutdown has run.
                System.exit(0);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                dia.dismiss();
            }
        });
        builder.create().show();
    }

    private boolean busy = false;


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled. setupViews runs again only when the stored "scroll"
        // flag, which defaults to false, differs from scrollEnabled.
        if (requestCode == 1) {
            messageHandler.sendEmptyMessage(1);
            if (scrollEnabled != preferences.getBoolean("scroll", false)) {
                setupViews();

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Is Bluetooth supported on this device?
        if (bluetoothAdapter != null) {

            // Is Bluetooth turned on?
            if (bluetoothAdapter.isEnabled()) {
                bluetoothWasOff = false;
            } else {
                bluetoothWasOff = true;
            }
        }
        //location permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please enable location permissions in your phone\u2019s settings");
            builder.setNeutralButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The permission is checked again on tap because it can change while the
                    // dialog is open. Request code 133 is what a permission result callback would
                    // receive.
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 133);
                    }
                }
            });
            // findViewById is called on the dialog after show(), because its message view is only
            // built once the dialog is shown.
            AlertDialog dialog = builder.show();
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            // LinkMovementMethod makes any links in the message text tappable.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // These preferences hold the "scroll", "switch1" and "switch2" flags.
        preferences = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        pageFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        clickSound = MediaPlayer.create(this, R.raw.yao);
        clickSound.setLooping(false);
        clickSound.setVolume(1.0F, 1.0F);
        // This activity is its own gesture listener, and onTouchEvent forwards every touch to this
        // detector.
        gestureDetector = new GestureDetector(this);

        // 34 entries, theme01 to theme34.
        currentThemeNames = new String[]{
                getResources().getString(R.string.theme01),
                getResources().getString(R.string.theme02),
                getResources().getString(R.string.theme03),
                getResources().getString(R.string.theme04),
                getResources().getString(R.string.theme05),
                getResources().getString(R.string.theme06),
                getResources().getString(R.string.theme07),
                getResources().getString(R.string.theme08),
                getResources().getString(R.string.theme09),
                getResources().getString(R.string.theme10),
                getResources().getString(R.string.theme11),
                getResources().getString(R.string.theme12),
                getResources().getString(R.string.theme13),
                getResources().getString(R.string.theme14),
                getResources().getString(R.string.theme15),
                getResources().getString(R.string.theme16),
                getResources().getString(R.string.theme17),
                getResources().getString(R.string.theme18),
                getResources().getString(R.string.theme19),
                getResources().getString(R.string.theme20),
                getResources().getString(R.string.theme21),
                getResources().getString(R.string.theme22),
                getResources().getString(R.string.theme23),
                getResources().getString(R.string.theme24),
                getResources().getString(R.string.theme25),
                getResources().getString(R.string.theme26),
                getResources().getString(R.string.theme27),
                getResources().getString(R.string.theme28),
                getResources().getString(R.string.theme29),
                getResources().getString(R.string.theme30),
                getResources().getString(R.string.theme31),
                getResources().getString(R.string.theme32),
                getResources().getString(R.string.theme33),
                getResources().getString(R.string.theme34)

        };

        // 31 entries, theme04 to theme34, so index 0 here is index 3 of currentThemeNames.
        themeNamesFromFourth = new String[]{
                getResources().getString(R.string.theme04),
                getResources().getString(R.string.theme05),
                getResources().getString(R.string.theme06),
                getResources().getString(R.string.theme07),
                getResources().getString(R.string.theme08),
                getResources().getString(R.string.theme09),
                getResources().getString(R.string.theme10),
                getResources().getString(R.string.theme11),
                getResources().getString(R.string.theme12),
                getResources().getString(R.string.theme13),
                getResources().getString(R.string.theme14),
                getResources().getString(R.string.theme15),
                getResources().getString(R.string.theme16),
                getResources().getString(R.string.theme17),
                getResources().getString(R.string.theme18),
                getResources().getString(R.string.theme19),
                getResources().getString(R.string.theme20),
                getResources().getString(R.string.theme21),
                getResources().getString(R.string.theme22),
                getResources().getString(R.string.theme23),
                getResources().getString(R.string.theme24),
                getResources().getString(R.string.theme25),
                getResources().getString(R.string.theme26),
                getResources().getString(R.string.theme27),
                getResources().getString(R.string.theme28),
                getResources().getString(R.string.theme29),
                getResources().getString(R.string.theme30),
                getResources().getString(R.string.theme31),
                getResources().getString(R.string.theme32),
                getResources().getString(R.string.theme33),
                getResources().getString(R.string.theme34)
        };

        // 13 entries, theme_01 to theme_13.
        modeNames = new String[]{
                getResources().getString(R.string.theme_01),
                getResources().getString(R.string.theme_02),
                getResources().getString(R.string.theme_03),
                getResources().getString(R.string.theme_04),
                getResources().getString(R.string.theme_05),
                getResources().getString(R.string.theme_06),
                getResources().getString(R.string.theme_07),
                getResources().getString(R.string.theme_08),
                getResources().getString(R.string.theme_09),
                getResources().getString(R.string.theme_10),
                getResources().getString(R.string.theme_11),
                getResources().getString(R.string.theme_12),
                getResources().getString(R.string.theme_13)
        };

        // The same 13 entries as modeNames, but a separate array, so changing one does not touch
        // the other.
        defaultModeNames = new String[]{
                getResources().getString(R.string.theme_01),
                getResources().getString(R.string.theme_02),
                getResources().getString(R.string.theme_03),
                getResources().getString(R.string.theme_04),
                getResources().getString(R.string.theme_05),
                getResources().getString(R.string.theme_06),
                getResources().getString(R.string.theme_07),
                getResources().getString(R.string.theme_08),
                getResources().getString(R.string.theme_09),
                getResources().getString(R.string.theme_10),
                getResources().getString(R.string.theme_11),
                getResources().getString(R.string.theme_12),
                getResources().getString(R.string.theme_13)
        };

        // A single entry, theme_01.
        singleEffectNames = new String[]{
                getResources().getString(R.string.theme_01),
        };

        effectNamesFirstFour = new String[]{
                getResources().getString(R.string.effect1),
                getResources().getString(R.string.effect2),
                getResources().getString(R.string.effect3),
                getResources().getString(R.string.effect4)
        };

        effectNamesFirstFive = new String[]{
                getResources().getString(R.string.effect1),
                getResources().getString(R.string.effect2),
                getResources().getString(R.string.effect3),
                getResources().getString(R.string.effect4),
                getResources().getString(R.string.effect5)
        };

        // Five entries that skip effect5: effect1 to effect4, then effect6.
        effectNamesWithSixth = new String[]{
                getResources().getString(R.string.effect1),
                getResources().getString(R.string.effect2),
                getResources().getString(R.string.effect3),
                getResources().getString(R.string.effect4),
                getResources().getString(R.string.effect6)
        };

        // Four entries, effect2 to effect4 followed by effect7; effect1 is not included.
        cascadeEffectNames = new String[]{
                getResources().getString(R.string.effect2),
                getResources().getString(R.string.effect3),
                getResources().getString(R.string.effect4),
                getResources().getString(R.string.effect7)
        };

        // The effect list starts as the single-entry array before the first setupViews.
        activeEffectNames = singleEffectNames;
        setupViews();
        BleLightController.createInstance(this);
        // The status handler is registered only after the controller instance exists.
        BleLightController.setStatusHandler(messageHandler);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Steps down with wrap-around: with 4 items, index 3 goes to 0. The program wheels are
     * refreshed after every step.
     */
    public void onEffectDownClicked(View v) {
        int cnt = effectWheel.getItemCount();
        int con = effectWheel.getCurrentItem();
        if (con < cnt - 1) {
            effectWheel.setCurrentItem(con + 1, true);
        } else {
            effectWheel.setCurrentItem(0, true);
        }
        refreshProgramWheels();
    }


    /**
     * Steps up with wrap-around: with 4 items, index 0 goes to 3.
     */
    public void onEffectUpClicked(View v) {
        int cnt = effectWheel.getItemCount();
        int con = effectWheel.getCurrentItem();
        if (con > 0) {
            effectWheel.setCurrentItem(con - 1, true);
        } else {
            effectWheel.setCurrentItem(cnt - 1, true);
        }
        refreshProgramWheels();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Either MotionEvent can be null, so both are checked before their coordinates are read.
        if (e1 != null && e2 != null) {
            Log.d("swipe", "distance:" + Math.abs(e1.getX() - e2.getX()));
            // Only horizontal travel above 80 counts, and vertical movement and velocity are
            // ignored. A 100-pixel drag flips the page; an 80-pixel drag does not, because the
            // test is strict.
            if (Math.abs(e1.getX() - e2.getX()) > flingThreshold) {
                // A finger moving right (e2 to the right of e1) goes back a page, and a left swipe
                // goes forward. Pages run 0 to 8 and wrap both ways, so going back from 0 gives 8
                // and going forward from 8 gives 0.
                if (e1.getX() - e2.getX() < 0) {
                    if (currentPage > 0) {
                        currentPage--;
                    } else {
                        currentPage = 8;
                    }
                    pageFlipper.setInAnimation(AnimationUtils.loadAnimation(
                            this, R.anim.right_in));
                    pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                            this, R.anim.right_out));
                } else {
                    if (currentPage < 8) {
                        currentPage++;
                    } else {
                        currentPage = 0;
                    }
                    pageFlipper.setInAnimation(AnimationUtils.loadAnimation(
                            this, R.anim.left_in));
                    pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                            this, R.anim.left_out));
                }
                // True is returned only when a page was flipped, so other flings stay unhandled.
                pageFlipper.setDisplayedChild(currentPage);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never finishes the activity directly. It only opens the exit dialog, and super is
        // skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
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
    private byte[] paramBytes = new byte[2];

    public void onSwitchClick(View v) {

        // Switch 1 acts only if at least one of device types 1, 2, 3, 6 or 7 is enabled. Type 4
        // belongs to switch 2 and is left out here.
        if (canSendCmd1 || canSendCmd2 || canSendCmd3 || canSendCmd6
                || canSendCmd7) {

            // The state flips before sending: a switch that was on sends -1, one that was off
            // sends 96. Every enabled type gets the same byte.
            if (switch1On) {
                switch1On = false;
                try {
                    commandBytes[0] = -1;
                    if (canSendCmd1)
                        BleLightController.sendDataToType(1, commandBytes);
                    if (canSendCmd2)
                        BleLightController.sendDataToType(2, commandBytes);
                    if (canSendCmd3)
                        BleLightController.sendDataToType(3, commandBytes);

                    if (canSendCmd6)
                        BleLightController.sendDataToType(6, commandBytes);

                    if (canSendCmd7)
                        BleLightController.sendDataToType(7, commandBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                switch1On = true;
                try {

                    commandBytes[0] = 96;// switch on

                    if (canSendCmd1)
                        BleLightController.sendDataToType(1, commandBytes);
                    if (canSendCmd2)
                        BleLightController.sendDataToType(2, commandBytes);
                    if (canSendCmd3)
                        BleLightController.sendDataToType(3, commandBytes);

                    if (canSendCmd6)
                        BleLightController.sendDataToType(6, commandBytes);


                    if (canSendCmd7)
                        BleLightController.sendDataToType(7, commandBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The new state is committed even if a send threw, because the exception is caught
            // above. A stored value can therefore disagree with the device.
            preferences.edit().putBoolean("switch1", switch1On).commit();
        }

    }


    /**
     * Switch 2 drives only type 4 and uses the fallback send with a two-byte parameter: [1, -1]
     * when turning off and [1, 0] when turning on.
     */
    public void onSwitchClick2(View v) {

        if (canSendCmd4) {
            if (switch2On) {
                switch2On = false;
                try {
                    paramBytes[0] = 1;
                    paramBytes[1] = -1;
                    commandBytes[0] = -1;
                    if (canSendCmd4)
                        BleLightController.sendDataToTypeWithFallback(4, commandBytes, paramBytes);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                switch2On = true;
                try {
                    paramBytes[0] = 1;
                    paramBytes[1] = 0;
                    commandBytes[0] = 96;// switch on
                    if (canSendCmd4)
                        BleLightController.sendDataToTypeWithFallback(4, commandBytes, paramBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // This is persisted under its own key, "switch2", separate from switch 1.
            preferences.edit().putBoolean("switch2", switch2On).commit();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The same wrap-around as the effect wheel, applied to the program wheel.
     */
    public void onProgramDownClicked(View v) {
        int cnt = programWheel.getItemCount();
        int con = programWheel.getCurrentItem();
        if (con < cnt - 1) {
            programWheel.setCurrentItem(con + 1, true);
        } else {
            programWheel.setCurrentItem(0, true);
        }
        refreshProgramWheels();
    }


    /**
     * Stepping up from 0 lands on the last item, cnt - 1.
     */
    public void onProgramUpClicked(View v) {
        int cnt = programWheel.getItemCount();
        int con = programWheel.getCurrentItem();
        if (con > 0) {
            programWheel.setCurrentItem(con - 1, true);
        } else {
            programWheel.setCurrentItem(cnt - 1, true);
        }
        refreshProgramWheels();
    }

    @Override
    protected void onDestroy() {
        clickSound.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            // resetPending is cleared before the enable request is started, so each set flag asks
            // the user to turn Bluetooth on only once.
            if (BleLightController.resetPending) {
                BleLightController.resetPending = false;
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(enableBtIntent);
            }
        }
    }
}
