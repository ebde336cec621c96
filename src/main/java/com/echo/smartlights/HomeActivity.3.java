package com.echo.smartlights;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.view.SlipButton;

/**
 * Home screen listing the devices of 20 types. For each type it shows how many are known, logged
 * in and stored on, or logged in and stored off. It also recolours each type's label and icon and
 * drives the group switches. All of this is rebuilt from BleLightController.devices when
 * messageHandler receives message 1.
 */
public class HomeActivity
extends Activity
implements GestureDetector.OnGestureListener {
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
    private ViewFlipper pageFlipper;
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
    private Button firstButton;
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
    /**
     * Group switches, each following one or more device types as mapped at the end of the refresh.
     * There is no switch5 or switch8.
     */
    private SlipButton switch1Button;
    private SlipButton switch2Button;
    private SlipButton switch3Button;
    private SlipButton switch4Button;
    private SlipButton switch6Button;
    private SlipButton switch7Button;
    private SlipButton switch9Button;
    private SlipButton switch10Button;
    private SlipButton switch11Button;
    private SlipButton switch12Button;
    private SlipButton switch13Button;
    private SlipButton switch14Button;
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
    private Button secondButton;
    private GestureDetector gestureDetector;
    /**
     * Holds each device's on/off state under its "addr", defaulting to on, and each group switch's
     * state under "switch1" to "switch15".
     */
    private SharedPreferences preferences;
    private int currentPage = 1;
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
                        HomeActivity.this.connectedBadge8.setTextColor(-1);
                    }
                    if (anyOff10) {
                        HomeActivity.this.connectedBadge10.setTextColor(Color.RED);
                    } else {
                        HomeActivity.this.connectedBadge10.setTextColor(-1);
                    }
                    if (anyOff13) {
                        HomeActivity.this.connectedBadge13.setTextColor(Color.RED);
                    } else {
                        HomeActivity.this.connectedBadge13.setTextColor(-1);
                    }
                    if (anyOff14) {
                        HomeActivity.this.connectedBadge14.setTextColor(Color.RED);
                    } else {
                        HomeActivity.this.connectedBadge14.setTextColor(-1);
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
                // otherwise. typeActive1 holds the current colour so setTextColor runs only on a
                // change. It starts false, so a label is first recoloured when it turns green.
                if (on1 > 0) {
                    if (!HomeActivity.this.typeActive1) {
                        HomeActivity.this.typeActive1 = true;
                        HomeActivity.this.typeLabel1.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive1) {
                    HomeActivity.this.typeActive1 = false;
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
                    if (!HomeActivity.this.typeActive6) {
                        HomeActivity.this.typeActive6 = true;
                        HomeActivity.this.typeLabel6.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive6) {
                    HomeActivity.this.typeActive6 = false;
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
                    if (!HomeActivity.this.typeActive7) {
                        HomeActivity.this.typeActive7 = true;
                        HomeActivity.this.typeLabel7.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive7) {
                    HomeActivity.this.typeActive7 = false;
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
                    if (!HomeActivity.this.typeActive8) {
                        HomeActivity.this.typeActive8 = true;
                        HomeActivity.this.typeLabel8.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive8) {
                    HomeActivity.this.typeActive8 = false;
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
                    if (!HomeActivity.this.typeActive2) {
                        HomeActivity.this.typeActive2 = true;
                        HomeActivity.this.typeLabel2.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive2) {
                    HomeActivity.this.typeActive2 = false;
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
                    if (!HomeActivity.this.typeActive3) {
                        HomeActivity.this.typeActive3 = true;
                        HomeActivity.this.typeLabel3.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive3) {
                    HomeActivity.this.typeActive3 = false;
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
                    if (!HomeActivity.this.typeActive4) {
                        HomeActivity.this.typeActive4 = true;
                        HomeActivity.this.typeLabel4.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive4) {
                    HomeActivity.this.typeActive4 = false;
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
                    if (!HomeActivity.this.typeActive9) {
                        HomeActivity.this.typeActive9 = true;
                        HomeActivity.this.typeLabel9.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive9) {
                    HomeActivity.this.typeActive9 = false;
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
                    if (!HomeActivity.this.typeActive11) {
                        HomeActivity.this.typeActive11 = true;
                        HomeActivity.this.typeLabel11.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive11) {
                    HomeActivity.this.typeActive11 = false;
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
                    if (!HomeActivity.this.typeActive15) {
                        HomeActivity.this.typeActive15 = true;
                        HomeActivity.this.typeLabel15.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive15) {
                    HomeActivity.this.typeActive15 = false;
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
                    if (!HomeActivity.this.typeActive16) {
                        HomeActivity.this.typeActive16 = true;
                        HomeActivity.this.typeLabel16.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive16) {
                    HomeActivity.this.typeActive16 = false;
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
                    if (!HomeActivity.this.typeActive18) {
                        HomeActivity.this.typeActive18 = true;
                        HomeActivity.this.typeLabel18.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive18) {
                    HomeActivity.this.typeActive18 = false;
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
                    if (!HomeActivity.this.typeActive20) {
                        HomeActivity.this.typeActive20 = true;
                        HomeActivity.this.typeLabel20.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive20) {
                    HomeActivity.this.typeActive20 = false;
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
                    if (!HomeActivity.this.typeActive5) {
                        HomeActivity.this.typeActive5 = true;
                        HomeActivity.this.typeLabel5.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive5) {
                    HomeActivity.this.typeActive5 = false;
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
                    if (!HomeActivity.this.typeActive10) {
                        HomeActivity.this.typeActive10 = true;
                        HomeActivity.this.typeLabel10.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive10) {
                    HomeActivity.this.typeActive10 = false;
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
                    if (!HomeActivity.this.typeActive12) {
                        HomeActivity.this.typeActive12 = true;
                        HomeActivity.this.typeLabel12.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive12) {
                    HomeActivity.this.typeActive12 = false;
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
                    if (!HomeActivity.this.typeActive14) {
                        HomeActivity.this.typeActive14 = true;
                        HomeActivity.this.typeLabel14.setTextColor(Color.rgb(0, 129, 14));
                    }
                } else if (HomeActivity.this.typeActive14) {
                    HomeActivity.this.typeActive14 = false;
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
                if (HomeActivity.this.typeActive1 || HomeActivity.this.typeActive2 || HomeActivity.this.typeActive3
                        || HomeActivity.this.typeActive6 || HomeActivity.this.typeActive7) {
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
                if (HomeActivity.this.typeActive4) {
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
                if (HomeActivity.this.typeActive5) {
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
                if (HomeActivity.this.typeActive10) {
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
                if (HomeActivity.this.typeActive14) {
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
                if (HomeActivity.this.typeActive8) {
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
                if (HomeActivity.this.typeActive11 || HomeActivity.this.typeActive9) {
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
                if (HomeActivity.this.typeActive15 || HomeActivity.this.typeActive16 || HomeActivity.this.typeActive12) {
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
                if (HomeActivity.this.typeActive18) {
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
                if (HomeActivity.this.typeActive20) {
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

}
