package com.echo.smartlights;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;

import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.view.SlipButton;
import com.echo.smartlights.view.WheelView;

/**
 * Single screen driving many light groups: each group pairs a program wheel with an effect wheel,
 * a select button and a SlipButton switch, and sends its choice over BLE only when that group's
 * canSendCmdN flag is set.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener{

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
    private WheelView categoryWheel;
    private WheelView effectListWheel;
    private WheelView effectWheel17;
    private WheelView effectWheel11;
    private WheelView effectWheel21;
    private WheelView effectWheel132;
    private WheelView programWheel15;
    private WheelView effectWheel15;
    private WheelView programWheel16;
    private WheelView effectWheel16;

    private SharedPreferences preferences;

    private Button selectButton2, selectButton3, selectButton4, selectButton7, selectButton8, selectButton11, selectButton12, spotlightsSelectButton, spotlightsCSelectButton, spotlightsHSelectButton;

    private boolean initialFlag = true;

    private int selectedIndex = 0;

    private Button secondButton;
    private Button firstButton;
    private SlipButton switch1Button, switch2Button, switch3Button, switch4Button, switch6Button, switch7Button, switch10Button, switch11Button, switch13Button, switch15Button;

    private GestureDetector gestureDetector;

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

    private boolean switch1On = false;
    private boolean switch2On = false;

    private boolean switch3On = false;

    private boolean switch4On = false;

    private boolean switch6On = false;

    private boolean switch7On = false;

    private boolean switch10On = false;

    private boolean switch11On = false;

    private boolean switch13On = false;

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

    /**
     * Distinct from each other and from 20, so each removeMessages clears only its own group's
     * pending message.
     */
    private int effectMsgWhat3 = 12;

    private int effectMsgWhat7 = 23;

    /**
     * The same two buffers are reused by every handler, and each handler fills them right before
     * sending.
     */
    private byte[] commandBytes = new byte[1];

    private byte[] indexBytes = new byte[2];

    private boolean canSendCmd1 = false;

    private boolean canSendCmd2 = false;

    private boolean canSendCmd3 = false;

    private boolean canSendCmd4 = false;

    private boolean canSendCmd5 = false;

    private boolean canSendCmd6 = false;

    private boolean canSendCmd7 = false;

    private boolean canSendCmd8 = false;

    private boolean canSendCmd9 = false;

    private boolean canSendCmd10 = false;

    private boolean canSendCmd11 = false;

    private boolean canSendCmd12 = false;

    private boolean canSendCmd14 = false;

    private boolean canSendCmd15 = false;

    private boolean canSendCmd16 = false;

    private boolean canSendCmd18 = false;

    private boolean canSendCmd20 = false;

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
}
