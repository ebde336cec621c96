package com.echo.smartlights;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.echo.smartlights.adapter.ArrayWheelAdapter;
import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.view.MusicColorView;
import com.echo.smartlights.view.WheelView;

/**
 * Each pair of wheels works as program and detail. The first wheel's position decides which name
 * list the second wheel holds, and the matching mode field caches that choice. Every refresh
 * method also gives its button the select_change look.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener
{
    private static String[] steadyOnly = new String[] { "Steady" };

    private static String[] steadyMorphModes = new String[] { "Steady", "Morphing Effects" };

    private static String[] morphOnlyModes = new String[] { "Morphing Effects" };

    private static String[] singleEffectNames;

    private static String[] effectNamesFirstFour;

    private static String[] effectNamesFirstFive;

    private static String[] cascadeEffectNames;

    private static String[] effect11Names = new String[] { "Steady", "Glimmer", "Flashing", "Fading" };

    private static String[] sparkleModes = new String[] { "Starry Night", "Glimmer", "Sparkle" };

    private static String[] cascadeModes = new String[] { "Cascade off", "Glimmer", "Sparkle", "Starry Night", "Classic Cascade" };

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

    private ViewFlipper pageFlipper;

    private Button firstButton;

    private Button programButton;

    private Button effect3Button;

    private Button effect5Button;

    private Button channelButton;

    private Button colorButton;

    private Button effectDetailButton;

    private Button simpleSelectButton;

    private Button effect17Button;

    private Button blubSelectButton;

    private Button effect21Button;

    private Button groupButton;

    private Button program15Button;

    private Button program16Button;

    private Button secondButton;

    private GestureDetector gestureDetector;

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

    private SharedPreferences preferences;

    private MusicColorView musicColorView;

    private int currentPage2 = 1;

    private boolean altDimmerScale = false;

    private boolean firstOption = true;

    private boolean secondOption = true;

    private boolean thirdOption = true;

    private boolean fourthOption = true;

    private boolean cascadeEnabled = true;

    private boolean sixthOption = true;

    private boolean seventhOption = true;

    private boolean eighthOption = true;

    private boolean extraEnabled = true;

    /**
     * These flags gate only the sends in dimmerHandler. The matching preferences are written
     * whether or not they are set.
     */
    private boolean canSendCmd12 = false;

    private boolean canSendCmd15 = false;

    private boolean canSendCmd16 = false;

    private boolean canSendCmd18 = false;

    private boolean canSendCmd20 = false;

    /**
     * All modes start at 1, so a refresh that lands in the range for mode 1 installs no new list.
     */
    private int programMode = 1;

    private int effect3Mode = 1;

    private int effect5Mode = 1;

    private int channelLevel = 1;

    private int colorLevel = 1;

    private int effectLevel = 1;

    private int effect17Mode = 1;

    private int blubMode = 1;

    private int effect21Mode = 1;

    private int groupLevel = 1;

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
                // The displayed page picks both the preference key and the target. Pages 0 to 7
                // each have their own branch, and any other page stores and sends nothing.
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
                    BleLightController.setDimmer(1, (byte) val);
                }
                else
                {
                    if (pageFlipper.getDisplayedChild() == 1)
                    {
                        preferences.edit().putInt("dim2", val).commit();
                        val += 11;
                        BleLightController.setDimmer(4, (byte) val);
                    }
                    else
                    {
                        if (pageFlipper.getDisplayedChild() == 2)
                        {
                            preferences.edit().putInt("dim3", val).commit();
                            val += 11;
                            BleLightController.setDimmer(5, (byte) val);
                        }
                        else
                        {
                            if (pageFlipper.getDisplayedChild() == 3)
                            {
                                // The speed is saved even when canSendCmd18 is false, because only
                                // the send is gated. Speed goes out one higher than the slider, so
                                // 0 is sent as 1.
                                preferences.edit().putInt("speed1", val).commit();
                                if (canSendCmd18)
                                {
                                    val += 1;
                                    BleLightController.setSpeed(18, (byte) val);
                                }

                            }
                            else if (pageFlipper.getDisplayedChild() == 4)
                            {
                                preferences.edit().putInt("dim7", val).commit();
                                // One slider drives up to three targets. Each gets the same offset
                                // value, but only when its own flag is set.
                                if (canSendCmd12)
                                {
                                    BleLightController.setDimmer(12, (byte) (val + 11));
                                }
                                if (canSendCmd15)
                                {
                                    BleLightController.setDimmer(15, (byte) (val + 11));
                                }
                                if (canSendCmd16)
                                {
                                    BleLightController.setDimmer(16, (byte) (val + 11));
                                }
                            }
                            else if (pageFlipper.getDisplayedChild() == 5)
                            {
                                preferences.edit().putInt("dim4", val).commit();
                                val += 11;
                                BleLightController.setDimmer(17, (byte) val);
                            }
                            else if (pageFlipper.getDisplayedChild() == 6)
                            {
                                preferences.edit().putInt("dim5", val).commit();
                                val += 11;
                                BleLightController.setDimmer(18, (byte) val);
                            }
                            else if (pageFlipper.getDisplayedChild() == 7)
                            {
                                // On page 7, arg2 == 2 marks the delay slider, and any other arg2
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
                                        BleLightController.setDelay(20, (byte) val);
                                    }

                                }
                                else
                                {
                                    preferences.edit().putInt("speed3", val).commit();
                                    if (canSendCmd20)
                                    {
                                        val += 1;
                                        BleLightController.setSpeed(20, (byte) val);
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
                    BleLightController.setColor(1, Color.rgb(255, p1, p2));
                }
                else
                {
                    if (pageFlipper.getDisplayedChild() == 1)
                    {
                        BleLightController.setColor(4, Color.rgb(255, p1, p2));
                    }
                    else
                    {
                        if (pageFlipper.getDisplayedChild() == 2)
                        {
                            BleLightController.setColor(5, Color.rgb(255, p1, p2));
                        }
                        else
                        {
                            if (pageFlipper.getDisplayedChild() == 5)
                            {
                                BleLightController.setColor(17, Color.rgb(255, p1, p2));
                            }
                            else if (pageFlipper.getDisplayedChild() == 6)
                            {
                                BleLightController.setColor(18, Color.rgb(255, p1, p2));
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
        programButton.setBackgroundResource(R.drawable.select_change);
        programButton.setTextColor(Color.rgb(0, 129, 14));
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

        effect3Button.setText("Select");
        effect3Button.setBackgroundResource(R.drawable.select_change);
        effect3Button.setTextColor(Color.rgb(0, 129, 14));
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

        effect21Button.setBackgroundResource(R.drawable.select_change);
        effect21Button.setTextColor(Color.rgb(0, 129, 14));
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

        effect5Button.setBackgroundResource(R.drawable.select_change);
        effect5Button.setTextColor(Color.rgb(0, 129, 14));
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

        channelButton.setBackgroundResource(R.drawable.select_change);
        channelButton.setTextColor(Color.rgb(0, 129, 14));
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

        colorButton.setBackgroundResource(R.drawable.select_change);
        colorButton.setTextColor(Color.rgb(0, 129, 14));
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

        effectDetailButton.setBackgroundResource(R.drawable.select_change);
        effectDetailButton.setTextColor(Color.rgb(0, 129, 14));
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

        groupButton.setBackgroundResource(R.drawable.select_change);
        groupButton.setTextColor(Color.rgb(0, 129, 14));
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
                dimmerBar.setVisibility(4);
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
                dimmerBar.setVisibility(4);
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
                dimmerBar.setVisibility(4);
            }
            else
            {
                dimmerBar.setVisibility(0);
            }

        }
        else if ((p1 <= 30) && (program15Mode != 3))
        {
            // The dimmer bar is shown only when entering this mode. Staying within 26 to 30 leaves
            // its visibility unchanged.
            program15Mode = 3;
            dimmerBar.setVisibility(0);
            program15Adapter = new ArrayWheelAdapter<>(this, morphOnlyModes);
            effectWheel15.setViewAdapter(program15Adapter);
            effectWheel15.setVisibleItems(1);
        }

        program15Button.setBackgroundResource(R.drawable.select_change);
        program15Button.setTextColor(Color.rgb(0, 129, 14));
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
                fadeBar.setVisibility(4);
                morphBar.setVisibility(4);
                break;
            case 1:
                fadeBar.setVisibility(0);
                morphBar.setVisibility(4);
                break;
            case 2:
                fadeBar.setVisibility(4);
                morphBar.setVisibility(0);
                break;
        }
        program16Button.setBackgroundResource(R.drawable.select_change);
        program16Button.setTextColor(Color.rgb(0, 129, 14));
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

        effect17Button.setBackgroundResource(R.drawable.select_change);
        effect17Button.setTextColor(Color.rgb(0, 129, 14));
    }

    private void markSimpleSelectChanged()
    {
        simpleSelectButton.setBackgroundResource(R.drawable.select_change);
        simpleSelectButton.setTextColor(Color.rgb(0, 129, 14));
    }

}
