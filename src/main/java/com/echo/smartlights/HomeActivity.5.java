package com.echo.smartlights;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.echo.smartlights.adapter.ArrayWheelAdapter;
import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.view.SlipButton;
import com.echo.smartlights.view.WheelView;

public class HomeActivity extends Activity implements GestureDetector.OnGestureListener {
    private ArrayWheelAdapter<String> effectAdapter2;

    private int effectCategory = 1; // 1, 2 or 3: which effect list the effect wheel shows
    private WheelView programWheel;
    private WheelView effectWheel;
    private WheelView effectWheel13;
    private WheelView effectWheel14;
    private WheelView groupWheel;
    private WheelView effectWheel142;
    private WheelView blubProgramWheel;
    private WheelView blubEffectWheel;
    private WheelView categoryWheel; // Category selection wheel
    private WheelView effectListWheel; // Effect list wheel
    private GestureDetector gestureDetector;
    private ViewFlipper pageFlipper;
    private SharedPreferences preferences;

    private Button button;
    private Button selectButton;
    private Button select9Button;
    private Button categorySelectButton;
    private Button blubSelectButton;
    private Button megaSelectButton;

    private SlipButton switch1Button;
    private SlipButton switch9Button;
    private SlipButton switch12Button;
    private SlipButton switch14Button;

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

    private static String[] singleEffectNames;
    private boolean flagI = true;
    private boolean flagQ = true;
    private boolean flagR = true;
    private int currentPage = 0;
    private int selectedIndex = 0;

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

    private boolean canSendCmd1 = false;
    private boolean canSendCmd2 = false;
    private boolean canSendCmd3 = false;
    private boolean canSendCmd6 = false;
    private boolean canSendCmd7 = false;
    private boolean select9Enabled = false;

    private boolean blubSelectEnabled = false;
    private boolean channelEnabled11 = false;

    private boolean switch1On = false;
    private boolean switch9On = false;
    private boolean switch12On = false;
    private boolean switch14On = false;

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

    private static String[] lightShowEffectNames = { // six effects
            "Steady", "Glimmer", "Sparkle", "Starry Night", "LightShow", "Shooting Star"
    };

    /**
     * Three-way toggle. Enabled and connected: clear the flag, gray the product and disconnect
     * type 1. Enabled but not yet connected: the click does nothing. Not enabled: enable the type,
     * ask the controller to connect the next device and post message 1. Every OnProductNClicked
     * follows this pattern with its own type number and image.
     */
    public void OnProduct1Clicked(View view) {
        if (BleLightController.type1Enabled) {
            if (product1Connected)
            {
                // The enable flag is cleared before disconnectType runs, so the controller already
                // sees the type as disabled during the disconnect.
                BleLightController.type1Enabled = false;
                product1Connected = false;
                product1Image.setImageResource(R.drawable.light1_n);
                // Gray 109,109,109 marks a product as disconnected.
                product1Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product2Connected)
            {
                BleLightController.type2Enabled = false;
                product2Connected = false;
                product2Image.setImageResource(R.drawable.light2_n);
                product2Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product3Connected)
            {
                BleLightController.type3Enabled = false;
                product3Connected = false;
                product3Image.setImageResource(R.drawable.light3_n);
                product3Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product4Connected)
            {
                BleLightController.type4Enabled = false;
                product4Connected = false;
                product4Image.setImageResource(R.drawable.light4_n);
                product4Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product10Connected)
            {
                BleLightController.type10Enabled = false;
                product10Connected = false;
                product10Image.setImageResource(R.drawable.light9_n);
                product10Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product11Connected)
            {
                BleLightController.type11Enabled = false;
                product11Connected = false;
                product11Image.setImageResource(R.drawable.light4_n);
                product11Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product12Connected)
            {
                BleLightController.type12Enabled = false;
                product12Connected = false;
                product12Image.setImageResource(R.drawable.light4_n);
                product12Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product13Connected)
            {
                BleLightController.type13Enabled = false;
                product13Connected = false;
                product13Image.setImageResource(R.drawable.light4_n);
                product13Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product14Connected)
            {
                BleLightController.type14Enabled = false;
                product14Connected = false;
                product14Image.setImageResource(R.drawable.light4_n);
                product14Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product15Connected)
            {
                BleLightController.type15Enabled = false;
                product15Connected = false;
                product15Image.setImageResource(R.drawable.light4_n);
                product15Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product16Connected)
            {
                BleLightController.type16Enabled = false;
                product16Connected = false;
                product16Image.setImageResource(R.drawable.light4_n);
                product16Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product17Connected)
            {
                BleLightController.type17Enabled = false;
                product17Connected = false;
                product17Image.setImageResource(R.drawable.light4_n);
                product17Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product18Connected)
            {
                BleLightController.type18Enabled = false;
                product18Connected = false;
                product18Image.setImageResource(R.drawable.light2_n);
                product18Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product19Connected)
            {
                BleLightController.type19Enabled = false;
                product19Connected = false;
                product19Image.setImageResource(R.drawable.light8_n);
                product19Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product20Connected)
            {
                BleLightController.type20Enabled = false;
                product20Connected = false;
                product20Image.setImageResource(R.drawable.light2_n);
                product20Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product5Connected)
            {
                BleLightController.type5Enabled = false;
                product5Connected = false;
                product5Image.setImageResource(R.drawable.light5_n);
                product5Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product6Connected)
            {
                BleLightController.type6Enabled = false;
                product6Connected = false;
                product6Image.setImageResource(R.drawable.light6_n);
                product6Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product7Connected)
            {
                BleLightController.type7Enabled = false;
                product7Connected = false;
                product7Image.setImageResource(R.drawable.light7_n);
                product7Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product8Connected)
            {
                BleLightController.type8Enabled = false;
                product8Connected = false;
                product8Image.setImageResource(R.drawable.light5_n);
                product8Label.setTextColor(Color.rgb(109, 109, 109));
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
            if (product9Connected)
            {
                BleLightController.type9Enabled = false;
                product9Connected = false;
                product9Image.setImageResource(R.drawable.light8_n);
                product9Label.setTextColor(Color.rgb(109, 109, 109));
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
        categorySelectButton.setBackgroundResource(R.drawable.select_change);
        categorySelectButton.setTextColor(Color.rgb(0, 129, 14));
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
        if (select9Enabled) {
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
        // Nothing is sent to type 19 or saved unless channelEnabled11 is set; the button is reset
        // either way.
        if (channelEnabled11) {
            Log.d("agui", "send index = " + selectedIndex);
            extendedCommandBytes[0] = 1;
            extendedCommandBytes[1] = (byte) (selectedIndex + 1);
            commandBytes[0] = (byte) (selectedIndex + 97);
            if (channelEnabled11) {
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
     * Same mapping as OnMegaSelectClicked, but sent to type 17 and gated by blubSelectEnabled.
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
        if (blubSelectEnabled) {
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
}
