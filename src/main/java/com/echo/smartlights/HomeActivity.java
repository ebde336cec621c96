package com.echo.smartlights;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.echo.smartlights.adapter.ArrayWheelAdapter;
import com.echo.smartlights.view.MusicColorView;
import com.echo.smartlights.view.SlipButton;
import com.echo.smartlights.view.WheelView;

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
}
