package com.echo.smartlights;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.echo.smartlights.ble.BleLightController;
import com.echo.smartlights.view.WheelView;

/**
 * This screen drives the lights over BLE through one Handler that sequences sends, repeats and
 * polling.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener {
	private ViewFlipper pageFlipper;
	private int currentPage2 = 1;
	private MediaPlayer clickSound;

	private Button firstButton;
	private Button secondButton;
	private SeekBar brightnessSeekBar;
	private CheckBox bitCheckBox1;
	private CheckBox bitCheckBox2;
	private CheckBox bitCheckBox3;
	private CheckBox bitCheckBox4;
	private CheckBox bitCheckBox5;
	private CheckBox bitCheckBox6;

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

	private SharedPreferences preferences;

	private GestureDetector gestureDetector;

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
	private int selectedIndex = 0;

	private Vibrator vibrator = null;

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
					updateProgramWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel2) {
					effectWheel2.setScrolling(false);
					updateProgramWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel3) {
					effectWheel3.setScrolling(false);
					updateZoneWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel) {
					effectWheel.setScrolling(false);
					updateZoneWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel5) {
					effectWheel5.setScrolling(false);
					updateModeWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel32) {
					effectWheel32.setScrolling(false);
					updateModeWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshChannelWheel) {
					channelWheel.setScrolling(false);
					updateChannelWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshChannelDetailWheel) {
					channelDetailWheel.setScrolling(false);
					updateChannelWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshProgramWheel6) {
					Log.d("agui", "MsgRefreshProgram6");
					programWheel6.setScrolling(false);
					updateColorWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshColorDetailWheel) {
					Log.d("agui", "MsgRefreshEffect6");
					colorDetailWheel.setScrolling(false);
					updateColorWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel4) {
					effectWheel4.setScrolling(false);
					updateEffectWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshGroupWheel) {
					groupWheel.setScrolling(false);
					updateGroupWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshProgramWheel15) {
					programWheel15.setScrolling(false);
					updatePresetWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel15) {
					effectWheel15.setScrolling(false);
					updatePresetWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshProgramWheel16) {
					programWheel16.setScrolling(false);
					updateToggleWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel16) {
					effectWheel16.setScrolling(false);
					updateToggleWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectDetailWheel) {
					effectDetailWheel.setScrolling(false);
					updateEffectWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel142) {
					effectWheel142.setScrolling(false);
					updateGroupWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel13) {
					effectWheel13.setScrolling(false);
					highlightExtraButton();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel14) {
					effectWheel14.setScrolling(false);
					highlightExtraButton();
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
					updateSpeedWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel11) {
					effectWheel11.setScrolling(false);
					updateSpeedWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshBlubProgramWheel) {
					blubProgramWheel.setScrolling(false);
					updateStyleWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshBlubEffectWheel) {
					blubEffectWheel.setScrolling(false);
					updateStyleWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel21) {
					effectWheel21.setScrolling(false);
					updatePatternWheels();
					return;
				}

				if (msg.what == HomeActivity.this.msgRefreshEffectWheel132) {
					effectWheel132.setScrolling(false);
					updatePatternWheels();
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
					} catch (Exception localException20) {
					}
					int i13;
					if (pageFlipper.getDisplayedChild() == 0) {
						// Math.random is below 1, so the index runs from 0 to 139. Adding 97 gives
						// 97 to 236. Casting to byte keeps the low 8 bits, so 236 becomes -20
						// (0xEC).
						i13 = (int) (140.0D * Math.random());
						sendBuffer[0] = (byte) (i13 + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(1, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 1) {
						i13 = (int) (49.0D * Math.random());
						sendBuffer[0] = (byte) (i13 + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(4, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 2) {
						i13 = (int) (49.0D * Math.random());
						sendBuffer[0] = (byte) (i13 + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(5, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 3) {
						i13 = (int) (61.0D * Math.random());
						sendBuffer[0] = (byte) (i13 + 97);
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
						if (channelEnabled11)
							BleLightController.sendDataToType(19, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 4) {
						i13 = (int) (61.0D * Math.random());
						sendBuffer[0] = (byte) (i13 + 97);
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
						i13 = (int) (49.0D * Math.random());
						sendBuffer[0] = (byte) (i13 + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(17, sendBuffer);
						return;
					}
					if (pageFlipper.getDisplayedChild() == 6) {
						i13 = (int) (114.0D * Math.random());
						sendBuffer[0] = (byte) (i13 + 97);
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
					int i5 = (int) (Math.random() * 16777215.0D);
					int i6 = (int) (111100.0D + Math.random() * 1.6666115E+007D);
					int i7 = (int) (12200.0D + Math.random() * 1.6765015E+007D);
					int i8 = (int) (1003050.0D + Math.random() * 1.5774165E+007D);
					int i9 = (int) (4100.0D + Math.random() * 1.6773115E+007D);
					int i10 = (int) (105200.0D + Math.random() * 1.6672015E+007D);
					BleLightController.sendColorsToType(1, (byte) colorSlot, i5, i6, i7, i8, i9, i10);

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

					int i1 = (int) (215.0D + Math.random() * 16777000.0D);
					int i2 = (int) (1215.0D + Math.random() * 16776000.0D);
					int i3 = (int) (2215.0D + Math.random() * 16775000.0D);
					int i4 = (int) (3215.0D + Math.random() * 16774000.0D);
					int i11 = (int) (4215.0D + Math.random() * 16773000.0D);
					int i12 = (int) (5215.0D + Math.random() * 16772000.0D);
					BleLightController.sendColorsToType(4, (byte) colorSlot, i1, i2, i3, i4, i11, i12);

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
					int i15 = preferences.getInt("effect_index1", 0);

					if (i15 == 4) {
						selectedIndex = 143;
						sendBuffer[0] = (byte) (selectedIndex + 97);
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(1, sendBuffer);
						return;
					}

					selectedIndex = i15 + 140;

					sendBuffer[0] = (byte) (selectedIndex + 97);

					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(1, sendBuffer);
					return;

				} else if (pageFlipper.getDisplayedChild() == 1) {

					// Unlike page 0, pages 1, 2 and 5 send the index without the 97 offset. Page 1
					// has no special case for 4, so index 4 sends 150.
					int i14 = preferences.getInt("effect_index2", 0);

					selectedIndex = (i14 + 146);
					sendBuffer[0] = (byte) selectedIndex;
					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(4, sendBuffer);
					return;

				} else if (pageFlipper.getDisplayedChild() == 2) {

					int i16 = preferences.getInt("effect_index3", 0);

					// Effect 4 maps to 149 here rather than 150. Page 5 below follows the same
					// rule.
					if (i16 == 4) {

						selectedIndex = 149;
						sendBuffer[0] = (byte) selectedIndex;
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(5, sendBuffer);
						return;
					}
					selectedIndex = (i16 + 146);
					sendBuffer[0] = (byte) selectedIndex;
					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(5, sendBuffer);
					return;
				} else if (pageFlipper.getDisplayedChild() == 5) {

					int i17 = preferences.getInt("effect_index12", 0);

					if (i17 == 4) {
						selectedIndex = 149;
						sendBuffer[0] = (byte) selectedIndex;
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(17, sendBuffer);
						return;
					}
					selectedIndex = (i17 + 146);
					sendBuffer[0] = (byte) selectedIndex;
					Log.d("agui", "set mode:" + selectedIndex);
					BleLightController.sendDataToType(17, sendBuffer);
					return;
				} else {
					// Pages 3 and 4 send nothing for 199.
					if (pageFlipper.getDisplayedChild() != 6)
						return;

					int i18 = preferences.getInt("program_index13", 0);
					int i19 = preferences.getInt("effect_index13", 0);
					Log.d("agui", "index_program:" + i18);
					Log.d("agui", "index_effect:" + i19);

					// The program index decides how effect 4 maps. Below 21 it sends 214,
					// otherwise it falls through to 211 plus 4, which is 215.
					if (i18 < 21) {
						if (i19 == 4) {
							selectedIndex = 214;
							sendBuffer[0] = (byte) selectedIndex;
							Log.d("agui", "set mode:" + selectedIndex);
							BleLightController.sendDataToType(18, sendBuffer);
							return;
						}

						selectedIndex = (211 + i19);
						sendBuffer[0] = (byte) selectedIndex;
						Log.d("agui", "set mode:" + selectedIndex);
						BleLightController.sendDataToType(18, sendBuffer);
						return;
					}

					selectedIndex = (211 + i19);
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

}
