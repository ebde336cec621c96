package com.echo.smartlights;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.view.WheelView;

/**
 * The main screen holds a nine-page ViewFlipper changed by horizontal swipes, program and effect
 * wheels, and two switches that send on or off bytes to Bluetooth LE lights by device type.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener {

    private BluetoothAdapter bluetoothAdapter;
    private boolean active = true;

    private boolean scrollEnabled = false;
    private WheelView programWheel;
    private WheelView effectWheel;
    /**
     * The name arrays are static, so they are shared by every instance and rebuilt on each
     * onCreate.
     */
    private static String[] currentThemeNames;
    private static String[] themeNamesFromFourth;
    private static String[] modeNames;
    private static String[] defaultModeNames;
    private static String[] singleEffectNames;
    private static String[] effectNamesFirstFour;
    private static String[] effectNamesFirstFive;
    private static String[] effectNamesWithSixth;
    private static String[] cascadeEffectNames;
    private static String[] activeEffectNames;
    private ViewFlipper pageFlipper;
    private Button switch1Button;
    private Button switch2Button;
    private SharedPreferences preferences;
    private GestureDetector gestureDetector;
    private MediaPlayer clickSound;
    private SensorManager sensorManager = null;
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
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage(getResources().getString(R.string.sure_to_exist));
        localBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dia, int which) {
                BleLightController.shutdown(HomeActivity.this);

                // Bluetooth is disabled on exit only if it was off when the activity was created,
                // so the user's earlier adapter state comes back.
                if (bluetoothWasOff)
                    bluetoothAdapter.disable();

                dia.dismiss();
                // The process ends only after the controller shutdown has run.
                System.exit(0);
            }
        });
        localBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                dia.dismiss();
            }
        });
        localBuilder.create().show();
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

    private Vibrator vibrator = null;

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

    /**
     * Minimum horizontal distance in pixels between the fling's start and end, compared with a
     * strict greater-than.
     */
    private int flingThreshold = 80;
    /**
     * Index of the shown ViewFlipper child, kept in 0..8 by onFling.
     */
    private int currentPage = 0;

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
        updateProgramWheels();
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
        updateProgramWheels();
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

    private boolean canSendCmd1 = false;
    private boolean canSendCmd2 = false;
    private boolean canSendCmd3 = false;
    private boolean canSendCmd4 = false;
    private boolean canSendCmd6 = false;
    private boolean canSendCmd7 = false;
    private boolean switch1On = false;
    private boolean switch2On = false;
    /**
     * These buffers are shared and rewritten before each send, so their contents are valid only
     * for the send right after they are filled.
     */
    private byte[] commandBytes = new byte[1];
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
        updateProgramWheels();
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
        updateProgramWheels();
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
