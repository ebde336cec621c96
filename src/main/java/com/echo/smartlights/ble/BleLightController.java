package com.echo.smartlights.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.echo.smartlights.R;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Although it extends Thread, the work runs through its Handlers, its receiver and the Bluetooth
 * callbacks, never through run. All shared state is static, so exactly one instance, built by
 * createInstance, serves the whole process, and every static method assumes that instance already
 * exists.
 */
public class BleLightController extends Thread  {
    /**
     * Device type codes stored under each entry's "type" key. onLeScan and onServicesDiscovered
     * assign them from the advertised name, and connectNextDevice, connectOtherDevice,
     * incrementReconnect and the per-type send methods compare against them. An entry whose name
     * matched nothing keeps type 0, which no switch in this class accepts, so it is never chosen
     * for a connection.
     */
    private static final int type1 = 1; //light show string
    private static final int type2 = 2; //light show spotlight
    private static final int type3 = 3; //light show pathway
    private static final int type4 = 4; //light show kaleidoscope
    private static final int type5 = 5; //light show snowflakes
    private static final int type6 = 6; //Tech Tree
    private static final int type7 = 7; //Decor
    private static final int type8 = 8; //kaleidoscope12lamps
    private static final int type9 = 9; //Super Kaleidoscope
    private static final int type10 = 10; //Snowflurry interface
    private static final int type11 = 11; //Star SpinnerC
    private static final int type12 = 12; //Super-fire
    private static final int type13 = 13; //Kaleidoscope string
    private static final int type14 = 14; //ShootingStarIcetube48
    private static final int type15 = 15; //Fire
    private static final int type16 = 16; //Star Spinner
    private static final int type17 = 17; //Bulb
    private static final int type18 = 18; //SuperSpotLights
    private static final int type19 = 19; //Mega
    private static final int type20 = 20; //HalloweenSpotLights

    private static byte protocolVersion = 1;
    private static byte mode;
    private static boolean ready;

    private static Context appContext;
    private static Timer timer;
    private static List<Object> pendingList;
    private static BleLightController instance;
    /**
     * Set to true by stateReceiver when the adapter starts turning off.
     */
    public static boolean resetPending = true;
    /**
     * Per-type switches read by connectNextDevice and connectOtherDevice: when a type's flag is
     * false, devices of that type are never chosen for a connection attempt, although their
     * entries stay in devices and keep updating from scans. incrementReconnect also returns early
     * for disabled types 1 to 14.
     */
    public static boolean type1Enabled = true;
    public static boolean type2Enabled = true;
    public static boolean type3Enabled = true;
    public static boolean type4Enabled = true;
    public static boolean type5Enabled = true;
    public static boolean type6Enabled = true;
    public static boolean type7Enabled = true;
    public static boolean type8Enabled = true;
    public static boolean type9Enabled = true;
    public static boolean type10Enabled = true;
    public static boolean type11Enabled = true;
    public static boolean type12Enabled = true;
    public static boolean type13Enabled = true;
    public static boolean type14Enabled = true;
    public static boolean type15Enabled = true;
    public static boolean type16Enabled = true;
    public static boolean type17Enabled = true;
    public static boolean type18Enabled = true;
    public static boolean type19Enabled = true;
    public static boolean type20Enabled = true;
    /**
     * Set by the constructor when the manufacturer string matches. connectDevice then passes
     * autoConnect=true to connectGatt, and the connect timeout grows from 8000 to 12000 ms.
     */
    public static boolean longTimeoutDevice = false;
    /**
     * Chooses which branch the 0xC6 and 0xB7 replies take in onCharacteristicChanged. It also
     * decides whether a 0x37 0xA5 login reply sets passwd_enable on the entry, and whether the
     * 0xB7 0x5A recovery sends the fixed string at all.
     */
    public static boolean passwordMode = true;
    /**
     * How long connectTimeoutHandler waits after connectGatt before it checks whether the entry
     * reached the connected state.
     */
    public static int connectTimeoutMs = 8000;
    /**
     * Stays null when the phone lacks BLE or an adapter. In that case the constructor never posts
     * the periodic task, which is the main reader of this field.
     */
    static BluetoothAdapter bluetoothAdapter;
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902). Message 7 writes
     * ENABLE_NOTIFICATION_VALUE to it on the fff7 characteristic, which turns on the notifications
     * that carry every reply onCharacteristicChanged handles.
     */
    private static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Name substrings matched with contains() against advertised names, where the index matters:
     * index i always maps to type i+1. onCharacteristicRead accepts only indices 0 to 3 as
     * security mode 1 devices.
     */
    private static String[] lightShowNames = {"LightShow Strings","LightShow Spot Lights","LightShow Pathway","LightShow Kaleidoscope","LightShow Snowflakes light","LightShow 5tubetree","LightShow Decor"};
    /**
     * Second name table, where index i always maps to type i+1. Matching uses substring
     * contains(), so a longer entry that embeds a shorter one must be tested first: index 10
     * contains index 15, and the else-if chains in onLeScan and onServicesDiscovered test 10
     * before 15. onCharacteristicRead accepts only indices 0 to 6 for security mode 2.
     */
    private static String[] appLightNames = {"Applights Strings","Applights Spot Lights","Applights Pathway","Applights Kaleidoscope","Applights Snowflurry","Applights Tech Tree","Applights Decor","Kaleidoscope12lamps","Super Kaleidoscope","Snowflurry interface","Star SpinnerC","Super-fire","Kaleidoscope string","ShootingStarIcetube48","Fire","Star Spinner","Bulb","SuperSpotLights","Mega","HalloweenSpotLights"};

    private static int[] timeBuffer = new int[1024];
    private static int[] valueBuffer = new int[1024];
    private static int[] sequenceBuffer = new int[1024];
    private static int bufferHead = 0;
    private static int bufferTail = 0;

    /**
     * Preferences file holding per-address keys. The bare address is a boolean (default true) that
     * excludes the device from the per-type senders when false. Alongside it are address_passwd,
     * address_sec (0 when unknown), address_name (empty when no custom name) and address_motor.
     */
    private static SharedPreferences prefs;
    static List<String> deviceNames = new ArrayList();

    public static String lightShowPrefix = "LightShow";
    /**
     * One HashMap per accepted device, built in onLeScan. It holds addr, gatt, four
     * characteristics, type, name and lightname, rssi, exist, keyarray (the six MAC bytes),
     * random, sec (0 until classified, then 1, 2 or 3) and the connecting/connect/notify/login
     * flags with their counters. Entries are removed while other steps are still pending, so most
     * code searches by addr rather than trusting a stored index.
     */
    public static List<Map<String, Object>> devices = new CopyOnWriteArrayList<Map<String, Object>>();
    /**
     * Addresses that onLeScan ignores from then on. Entries are added when the name check in
     * onServicesDiscovered or the type read in onCharacteristicRead rejects a device. No method in
     * this class removes them, so a blocked device stays ignored for the life of the process.
     */
    public static List<String> blockedAddresses = new CopyOnWriteArrayList<String>();
    private static int maxRetries = 12;
    private static boolean isRunning = true;

    private static byte tmpByte1[] = new byte[1];
    private static byte onOffPayload[] = {(byte) 0x01, (byte) 0x00};
    private static byte tmpByte2[] = new byte[1];
    private static byte onOffPayload2[] = {(byte) 0x01, (byte) 0x00};
    private static byte zeroCmd1[] = {(byte) 0x00};
    private static byte zeroCmd2[] = {(byte) 0x00};
    private static byte zeroCmd3[] = {(byte) 0x00};
    private static byte buffer8[] = new byte[8];
    private static byte buffer11[] = new byte[11];
    private static byte buffer6a[] = new byte[6];
    private static byte buffer6b[] = new byte[6];
    private static byte buffer6c[] = new byte[6];
    private static byte buffer5a[] = new byte[5];
    private static byte buffer5b[] = new byte[5];
    private static byte tempByte = (byte) 0x00;

    private static boolean simulateMode = true;
    private static boolean debugMode = false;
    private static boolean autoScan = true;
    private static boolean autoReconnect = true;
    private static boolean scanRunning = false;
    private static boolean loginBusy = false;
    private static boolean wrongFlag = false;
    private static boolean notifyBusy = false;
    private static boolean discovering = false;
    private static boolean writeBusy = false;
    private static boolean readBusy = false;
    private static boolean writePending = false;
    private static int maxDevices = 100;
    private static int maxRetryCount = 10;
    private static int retryLimit = 10;
    private static int maxLogins = 5;
    private static int maxConnections = 10;
    private static BluetoothDevice selectedDevice = null;
    public static boolean[] enabledTypes = new boolean[5];
    private static final int[] signalLevels = {0x0a, 0x14, 0x1e, 0x3c, 0x5a, 0x64, 0x64, 0x64};
    private static final int[] brightnessLevels = {0x0a, 0x0a, 0x14, 0x1e, 0x28, 0x32, 0x3c, 0x64, 0x50, 0x5a, 0x64};
    private static final byte[] colorCodes = {0x61, 0x62, 0x63, 0x68, 0x6d, 0x72, 0x73, 0x78, 0x7d, (byte) 0x82, (byte) 0x83, (byte) 0x88, (byte) 0x8d, (byte) 0x92, (byte) 0x93, (byte) 0x98, (byte) 0x9d, (byte) 0xa2, (byte) 0xa3, (byte) 0xa8, (byte) 0xad, (byte) 0xb2, (byte) 0xb3, (byte) 0xb8, (byte) 0xbd, (byte) 0xc3, (byte) 0xc9, (byte) 0xca, (byte) 0xd0, (byte) 0xd6, (byte) 0xdc, (byte) 0xe2, (byte) 0xe3, (byte) 0xe9};
    private static final byte[] effectCodes = {0x01, 0x02, 0x07, 0x0c, 0x11, 0x12, 0x17, 0x1c, 0x21, 0x22, 0x27, 0x2c, 0x31};

    /**
     * Posted on commandHandler. periodicScan reposts it at the end of every run, so after the
     * constructor's first post it repeats every five seconds until shutdown removes all of
     * commandHandler's callbacks.
     */
    static Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            BleLightController.periodicScan();
        }
    };

    private static String logTag = "agui";
    private static Handler mainHandler = new Handler();
    private static int lastConnectedIndex = -1;
    private static int connectFailCount = 0;

    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private float accelX = 0.0f;
    private float accelY = 0.0f;
    private float accelZ = 0.0f;
    private final byte codeTwo = 2;
    private final byte codeThree = 3;
    private final byte codeFour = 4;
    private final byte codeFive = 5;
    private final byte codeSix = 6;
    private final byte codeSeven = 7;
    private final byte codeEight = 8;
    private boolean sensorRegistered = false;
    private boolean sensorListening = false;
    private BufferedReader reader = null;
    private PrintStream logStream = null;
    private final int bleVersion = 1;

    /**
     * Must run on a thread with a Looper, because both Handlers are built with new Handler(),
     * which binds to the calling thread's Looper. The static handlers and prefs are assigned
     * before the first startLeScan, because onLeScan reads prefs and connectNextDevice posts to
     * commandHandler. A second construction would register the receiver again and replace both
     * static handlers, which is why createInstance guards it.
     */
    public BleLightController(Context context) {
        appContext = context;
        timer = new Timer();
        pendingList = new ArrayList();
        // The case-sensitive contains() test on Build.MANUFACTURER switches matching phones to
        // autoConnect connections with a 12-second timeout.
        if (android.os.Build.MANUFACTURER.contains("asus") || android.os.Build.MANUFACTURER.contains("huawei")) {
            longTimeoutDevice = true;
            connectTimeoutMs = 12000;
        }

        hexToBytes("02000001050106dc0d30000eef014106414D415A4F4E0E4133443547594A4B324A3841373708474130303030303210473039304c463130373236373250524706dc0d30000eef04303431350431393439");
        // Only ACTION_STATE_CHANGED and ACTION_DISCOVERY_FINISHED change anything in
        // stateReceiver. The device actions reach onReceive, which only logs the device name.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        intentFilter.setPriority(Integer.MAX_VALUE);
        appContext.registerReceiver(stateReceiver, intentFilter);
        // Receives the message connectDevice posts, whose what is the entry's index at posting
        // time and whose Bundle holds the address. Only the address is used for the lookup,
        // because removals may have shifted the entry to another index in the meantime.
        this.connectTimeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                String address = "";
                if (message.getData() != null) {
                    address = message.getData().getString("addr");
                    if (devices.size() > 0) {
                        int Index = -1;
                        boolean found = false;
                        for (int i = 0; i < devices.size(); i++) {
                            if (((String) devices.get(i).get("addr")).equals(address)) {
                                found = true;
                                Index = i;
                                break;
                            }
                        }
                        // If the entry still has not reached STATE_CONNECTED when the timeout
                        // fires, the attempt is abandoned. Its gatt is closed and the entry is
                        // removed outright, whereas message 12 keeps the entry. The next
                        // advertisement from the device creates a fresh entry.
                        if (found) {
                            boolean bConnect = (Boolean) devices.get(Index).get("connect");
                            if (!bConnect) {
                                Log.e("agui","connect timeout:"+Index);
                                BluetoothGatt gatt = (BluetoothGatt) devices.get(Index).get("gatt");
                                if (listHandler != null) listHandler.sendEmptyMessage(1);
                                if (statusHandler != null) statusHandler.sendEmptyMessage(1);
                                try {
                                    gatt.close();
                                } catch (Exception e) {
                                }
                                // The entry is removed before connectNextDevice runs because it
                                // still has connecting=true. Left in place, it would make
                                // connectNextDevice see a connection in progress and choose
                                // nothing.
                                devices.remove(Index);
                                connectNextDevice();
                            }
                        }

                    }
                }
            }
        };
        // Dispatcher for the connection steps. Callbacks and static methods post here with short
        // delays, and each case looks its entry up again by the Bundle's addr. The what codes are:
        // 2 reselect, 5 connect, 7 enable notifications, 8 log in, 9 start scan, 11 enable
        // adapter, 12 reset after timeout, 13 read type, 14 read name, 15 status frame.
        this.commandHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                boolean found = false;
                String address = "";
                int fdIndex = -1;
                // Messages sent with sendEmptyMessage carry no data, so getData() returns an empty
                // Bundle and address becomes null. Nothing then matches and found stays false,
                // which cases 2, 9 and 11 do not need anyway.
                if (message.getData() != null) {
                    address = message.getData().getString("addr");
                    if (devices.size() > 0) {
                        for (int i = 0; i < devices.size(); i++) {
                            if (((String) devices.get(i).get("addr")).equals(address)) {
                                found = true;
                                fdIndex = i;
                                break;
                            }
                        }
                    }
                }
                switch (message.what) {
                    case 2:
                        connectNextDevice();
                        break;
                    // Runs connectDevice on this handler's thread. connectNextDevice,
                    // connectOtherDevice and loginWithPassword set the entry's connecting flag
                    // before they post this message, which keeps a second selection from starting
                    // meanwhile.
                    case 5:
                        address = (String) message.getData().get("addr");
                        BleLightController.this.connectDevice(address);
                        break;
                    // Loops until onDescriptorWrite sets notify: each pass writes the CCCD and
                    // reposts itself 500 ms later. With notifycount starting at 0, the first two
                    // passes write, raising the count to 1 and then 2. The third pass that still
                    // finds notify false disconnects, and onConnectionStateChange cleans up after
                    // that.
                    case 7:
                        try {
                            if (found) {
                                if (devices.get(fdIndex).get("notify_characteristic") != null) {
                                    boolean notify = (Boolean) devices.get(fdIndex).get("notify");
                                    if (!notify) {
                                        BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("notify_characteristic");
                                        int notifyCount = ((Integer) devices.get(fdIndex).get("notifycount")).intValue();
                                        if (notifyCount >= 2) {
                                            if (gatt != null)
                                                gatt.disconnect();
                                        } else {
                                            notifyCount++;
                                            devices.get(fdIndex).put("notifycount", notifyCount);
                                            gatt.setCharacteristicNotification(gattCharacteristic, true);
                                            // Without the 0x2902 descriptor notifications cannot
                                            // be switched on, and every reply arrives as a
                                            // notification, so the link is dropped. The repost
                                            // below still goes out, as on every write pass.
                                            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(BleLightController.clientConfigUuid);
                                            if (descriptor != null) {
                                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                gatt.writeDescriptor(descriptor);
                                            } else {
                                                Log.e("agui", "MsgSetDataNotification descriptor null");
                                                gatt.disconnect();
                                            }
                                            Bundle bl1 = new Bundle();
                                            Message msg1 = new Message();
                                            msg1.what = 7;
                                            bl1.putString("addr", address);
                                            msg1.setData(bl1);
                                            commandHandler.sendMessageDelayed(msg1, 500);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("agui", "error:" + e.getMessage());
                        }
                        break;
                    // Login step, posted by onDescriptorWrite or onCharacteristicRead once notify
                    // is true. It reposts itself every 1500 ms until the 0x37 or 0xF1 reply in
                    // onCharacteristicChanged sets login. After three sends, with logincount at 1,
                    // 2 and 3, the fourth pass resets the entry and disconnects.
                    case 8:
                        try {
                            if (found) {
                                if (devices.get(fdIndex).get("notify_characteristic") != null) {
                                    boolean notify = (Boolean) devices.get(fdIndex).get("notify");
                                    if (notify) {
                                        if (devices.get(fdIndex).get("write_characteristic") != null) {
                                            boolean login = (Boolean) devices.get(fdIndex).get("login");
                                            if (!login) {
                                                BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                                                BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
                                                int login_count = ((Integer) devices.get(fdIndex).get("logincount")).intValue();
                                                if (login_count >= 3) {
                                                    // The flags are reset to their scan-time values
                                                    // before disconnecting, so the entry looks idle to
                                                    // connectNextDevice if onConnectionStateChange keeps
                                                    // it.
                                                    devices.get(fdIndex).put("logincount", Integer.valueOf(0));
                                                    devices.get(fdIndex).put("connecting", false);
                                                    devices.get(fdIndex).put("connect", false);
                                                    devices.get(fdIndex).put("login", false);
                                                    devices.get(fdIndex).put("notify", false);
                                                    devices.get(fdIndex).put("notifycount", Integer.valueOf(0));
                                                    gatt.disconnect();
                                                } else {
                                                    login_count++;
                                                    devices.get(fdIndex).put("logincount", login_count);
                                                    // Security mode 1 always uses a fixed password.
                                                    // Modes 2 and 3 use the password loginWithPassword
                                                    // saved for this address, or a fixed default when
                                                    // none is stored.
                                                    String passwd = (((Integer) devices.get(fdIndex).get("sec")).intValue() != 1 ? BleLightController.prefs.getString(((String) devices.get(fdIndex).get("addr")) + "_passwd", "000000") : "0000");
                                                    byte[] password = passwd.getBytes();
                                                    // An empty password, or one longer than eight bytes,
                                                    // is not sent, but logincount still rises and the
                                                    // repost still goes out. Such an entry uses up its
                                                    // three passes and is then disconnected.
                                                    if (password.length <= 8 && password.length > 0) {
                                                        byte[] value = new byte[password.length + 2];
                                                        // Frame for modes 2 and 3: opcode 0x73, the password
                                                        // bytes, then the length, and every byte after the
                                                        // opcode is XORed with 0xA5 before the per-device
                                                        // mask. A six-byte password gives the eight-byte
                                                        // frame 73 p0..p5 06, with bytes 1 to 7 flipped.
                                                        if (((Integer) devices.get(fdIndex).get("sec")).intValue() != 1) {
                                                            value[0] = 115;
                                                            value[password.length + 1] = (byte) password.length;

                                                            for (int i = 0; i < password.length; i++) {
                                                                value[1 + i] = password[i];
                                                            }

                                                            for (int i = 1; i < value.length; i++) {
                                                                // The compound ^= narrows back to a byte, so it
                                                                // flips exactly the bits of 0xA5: 0x31 becomes 0x94.
                                                                value[i] ^= 165;
                                                            }

                                                            BleLightController.this.obfuscatePayload(value, (ArrayList) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), ((Integer) devices.get(fdIndex).get("sec")).intValue());
                                                        } else {
                                                            value[0] = -15;
                                                            value[1] = (byte) password.length;

                                                            for (int i = 0; i < password.length; i++) {
                                                                value[2 + i] = password[i];
                                                            }
                                                        }
                                                        // setValue must come before writeCharacteristic,
                                                        // because the write sends whatever value the
                                                        // characteristic object holds when it is issued.
                                                        gattCharacteristic.setValue(value);
                                                        gatt.writeCharacteristic(gattCharacteristic);
                                                    }
                                                    Bundle bl1 = new Bundle();
                                                    Message msg1 = new Message();
                                                    msg1.what = 8;
                                                    bl1.putString("addr", address);
                                                    msg1.setData(bl1);
                                                    commandHandler.sendMessageDelayed(msg1, 1500);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // Posted by stateReceiver when the adapter turns on and by periodicScan half a
                    // second after it stops the scan, so scanning resumes after a short gap.
                    case 9:
                        bluetoothAdapter.startLeScan(scanCallback);
                        break;
                    case 11:
                        bluetoothAdapter.enable();
                        break;
                    // Connect timeout that keeps the entry instead of removing it: flags and
                    // counters return to their scan-time values and the gatt is closed.
                    // connectOtherDevice, which skips this index, then tries another device first.
                    case 12:
                        if (found) {
                            boolean bConnect = (Boolean) devices.get(fdIndex).get("connect");
                            if (!bConnect) {
                                Log.e("agui", "connect timeout:"+fdIndex);
                                BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                                devices.get(fdIndex).put("logincount", Integer.valueOf(0));
                                devices.get(fdIndex).put("connecting", false);
                                devices.get(fdIndex).put("connect", false);
                                devices.get(fdIndex).put("login", false);
                                devices.get(fdIndex).put("notify", false);
                                devices.get(fdIndex).put("notifycount", Integer.valueOf(0));
                                if (listHandler != null) listHandler.sendEmptyMessage(1);
                                if (statusHandler != null) statusHandler.sendEmptyMessage(1);
                                try {
                                    gatt.close();
                                } catch (Exception e) {
                                }
                                incrementReconnect(fdIndex);
                                connectOtherDevice(fdIndex);
                            }
                        }
                        break;
                    // Posted by onDescriptorWrite only when no security mode is stored for the
                    // address. The read result arrives in onCharacteristicRead, which sets sec and
                    // then posts message 8.
                    case 13:
                        try {
                            if (found) {
                                if (devices.get(fdIndex).get("type_characteristic") != null) {
                                    BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                                    BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("type_characteristic");
                                    gatt.readCharacteristic(gattCharacteristic);
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // Posted 100 ms after a mode 2 or 3 login is accepted. The fff2 read result
                    // goes to onCharacteristicRead, which stores the name and decides whether
                    // message 15 follows.
                    case 14:
                        try {
                            if (found) {
                                if (devices.get(fdIndex).get("name_characteristic") != null) {
                                    boolean login = (Boolean) devices.get(fdIndex).get("login");
                                    if (login) {
                                        BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("name_characteristic");
                                        gatt.readCharacteristic(gattCharacteristic);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // Sends the two-byte frame 6C 55 once logged in, as the last step of the chain
                    // message 14 started. Any reply comes back as a notification handled by
                    // onCharacteristicChanged.
                    case 15:
                        try {
                            if (found) {
                                if (devices.get(fdIndex).get("write_characteristic") != null) {
                                    boolean login = (Boolean) devices.get(fdIndex).get("login");
                                    if (login) {
                                        BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
                                        byte[] value = new byte[]{(byte) 0x6c, (byte) 0x55};
                                        BleLightController.this.obfuscatePayload(value, (ArrayList) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), ((Integer) devices.get(fdIndex).get("sec")).intValue());

                                        gattCharacteristic.setValue(value);
                                        gatt.writeCharacteristic(gattCharacteristic);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
                super.handleMessage(message);
            }
        };
        // Loaded before scanning can start, because onLeScan reads address_name for every new
        // device and connectDevice's later steps read address_passwd and address_sec.
        prefs = appContext.getSharedPreferences("cookie", context.MODE_PRIVATE);
        simulateMode = prefs.getBoolean("simulate", true);
        // Without BLE support or an adapter, the constructor only shows a toast. bluetoothAdapter
        // then stays null and the periodic task is never posted.
        if (!appContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            Toast.makeText(appContext, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(appContext, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            } else {
                int state = bluetoothAdapter.getState();
                // 12 is BluetoothAdapter.STATE_ON. When the adapter is off, stateReceiver starts
                // the scan later through message 9 once the adapter turns on.
                if (state == 12) {
                    bluetoothAdapter.startLeScan(scanCallback);
                }
                // The first post of the periodic task; from here on periodicScan keeps it running.
                commandHandler.postDelayed(periodicTask, 5000L);
            }
        }
    }

    /**
     * Maps an upper-case hex digit to 0 to 15. Any other character gives indexOf's -1, which as a
     * byte has all bits set and overwrites the other digit in hexToBytes' OR. Callers must
     * upper-case first, as hexToBytes does.
     */
    private static byte hexValue(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Starts at most one attempt, and none while any entry has connecting=true. An entry qualifies
     * when its type flag is enabled, it is not logged in, and it has neither passwd_error nor
     * switch_error. Among those, the highest rssi strictly above -100 wins. The winner is marked
     * connecting at once, so a second call before message 5 runs chooses nothing.
     */
    public static void connectNextDevice() {

        if (devices.size() > 0) {
            boolean anyConnecting = false;
            // count holds the best rssi so far. Starting at -100 means a device at -100 dBm or
            // weaker is never chosen. For rssi values -80, -60, -60 the winner is index 1, because
            // the strict > lets the earlier of two equal values win.
            int count = -100;
            int nowIndex = -1;
            for (int i = 0; i < devices.size(); i++) {
                // Stops at the first connecting entry. Any candidate found before it is then
                // dropped by the anyConnecting test below.
                boolean connecting = (Boolean) devices.get(i).get("connecting");
                if (connecting) {
                    anyConnecting = true;
                    break;
                }
                boolean compare = false;
                int type = ((Integer) devices.get(i).get("type")).intValue();
                // Every case applies the same test and differs only in which enable flag it reads.
                // Type 0 has no case, so an unresolved entry never qualifies.
                switch (type) {
                    case type1:
                        if (type1Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type2:
                        if (type2Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type3:
                        if (type3Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type4:
                        if (type4Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type5:
                        if (type5Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type6:
                        if (type6Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type7:
                        if (type7Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type8:
                        if (type8Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type9:
                        if (type9Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type10:
                        if (type10Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type11:
                        if (type11Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type12:
                        if (type12Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type13:
                        if (type13Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type14:
                        if (type14Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type15:
                        if (type15Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type16:
                        if (type16Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type17:
                        if (type17Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type18:
                        if (type18Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type19:
                        if (type19Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                    case type20:
                        if (type20Enabled) {
                            boolean login = (Boolean) devices.get(i).get("login");
                            boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                            boolean order_en = (Boolean) devices.get(i).get("switch_error");
                            if (!login && !wrong && !order_en) {
                                int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                if (rssi > count) {
                                    compare = true;
                                }
                            }
                        }
                        break;
                }
                if (compare) {
                    nowIndex = i;
                    count = ((Integer) devices.get(i).get("rssi")).intValue();
                }
            }
            // Posting message 5 makes connectDevice run on commandHandler's thread 200 ms later,
            // even when this method was called from a scan or GATT callback.
            if (!anyConnecting) {
                if (nowIndex >= 0) {
                    devices.get(nowIndex).put("connecting", true);

                    Bundle bl1 = new Bundle();
                    android.os.Message msg1 = new android.os.Message();
                    msg1.what = 5;
                    bl1.putCharSequence("addr", (String) devices.get(nowIndex).get("addr"));
                    msg1.setData(bl1);
                    commandHandler.sendMessageDelayed(msg1, 200);
                }
            }
        }
    }

    /**
     * Adds one to the entry's reconnect counter, but only for types 1 to 14 whose enable flag is
     * set; every other type, including 0, returns at default without counting. The index must
     * still name the intended entry, so every caller runs it before connectOtherDevice and before
     * any removal.
     */
    public static void incrementReconnect(int index) {
        int type = ((Integer) devices.get(index).get("type")).intValue();
        switch (type) {
            case type1:
                if (!type1Enabled) return;
                break;
            case type2:
                if (!type2Enabled) return;
                break;
            case type3:
                if (!type3Enabled) return;
                break;
            case type4:
                if (!type4Enabled) return;
                break;
            case type5:
                if (!type5Enabled) return;
                break;
            case type6:
                if (!type6Enabled) return;
                break;
            case type7:
                if (!type7Enabled) return;
                break;
            case type8:
                if (!type8Enabled) return;
                break;
            case type9:
                if (!type9Enabled) return;
                break;
            case type10:
                if (!type10Enabled) return;
                break;
            case type11:
                if (!type11Enabled) return;
                break;
            case type12:
                if (!type12Enabled) return;
                break;
            case type13:
                if (!type13Enabled) return;
                break;
            case type14:
                if (!type14Enabled) return;
                break;
            default:
                return;
        }
        int count = ((Integer) devices.get(index).get("reconnect")).intValue() + 1;
        devices.get(index).put("reconnect",Integer.valueOf(count));
    }

    /**
     * Pattern shared by the per-type senders. Each entry of the given type receives the command if
     * its bare-address preference (default true) is set, it has a gatt and a write characteristic,
     * and it is logged in. One try block wraps the whole loop, so an exception on one device skips
     * the devices after it. This method sends the frame 51 data.
     */
    public static void sendByteToType(int type, byte data) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        byte[] value = new byte[]{0x51, data};
                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) {Log.e("agui","error:"+ex.getMessage()); ex.printStackTrace();}
        }
    }
    /**
     * Same delivery rules as sendByteToType, with the three-byte frame 43 first second.
     */
    public static void sendTwoBytesToType(int type, byte first, byte second) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        byte[] value = new byte[]{0x43, first, second};
                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }
    /**
     * Opcode 0x95, the slot byte and six RGB triples make 2 + 18 = 20 bytes, the most a single
     * write carries under the default 23-byte ATT MTU. Alpha is dropped, because Color.red, green
     * and blue take only bits 16 to 23, 8 to 15 and 0 to 7.
     */
    public static void sendColorsToType(int type, byte slot, int c1, int c2, int c3, int c4, int c5, int c6) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        byte[] value = new byte[]{(byte) 0x95, slot, (byte) Color.red(c1), (byte) Color.green(c1), (byte) Color.blue(c1), (byte) Color.red(c2), (byte) Color.green(c2), (byte) Color.blue(c2), (byte) Color.red(c3), (byte) Color.green(c3), (byte) Color.blue(c3), (byte) Color.red(c4), (byte) Color.green(c4), (byte) Color.blue(c4), (byte) Color.red(c5), (byte) Color.green(c5), (byte) Color.blue(c5), (byte) Color.red(c6), (byte) Color.green(c6), (byte) Color.blue(c6)};

                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }
    /**
     * Four-byte frame 9B r g b. For c = 0xFF3366CC the frame before masking is 9B 33 66 CC.
     */
    public static void sendColorToType(int type, int c) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        byte[] value = new byte[]{(byte) 0x9b, (byte) Color.red(c), (byte) Color.green(c), (byte) Color.blue(c)};
                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }

    /**
     * Modes 2 and 3 (and an unclassified sec 0) get a fixed four-byte frame in which a one-byte
     * argument is split into nibbles, each ORed with 0xA0. For data = {0x3C} the frame before
     * masking is 67 A3 AC 00. Any other data length leaves bytes 1 to 3 at zero. Mode 1 devices
     * receive data exactly as given, with no mask.
     */
    public static void sendDataToType(int type,byte[] data) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        if (((Integer) devices.get(i).get("sec")).intValue() != 1) {
                            byte[] value = new byte[4];
                            value[0] = 0x67;
                            if(data.length == 1){
                                // data[0] is sign-extended before the shift, so the split keeps
                                // the high nibble only for 0x00 to 0x7F. For 0xC5, -59 >> 4 is -4,
                                // and -4 | 0xA0 still has every high bit set, so byte 1 becomes
                                // 0xFC while byte 2 becomes 0xA5.
                                value[1] = (byte) (data[0] >> 4 | 0xa0);
                                value[2] = (byte) (data[0] & 0x0f | 0xa0);
                            }
                            obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                            gattCharacteristic.setValue(value);
                        } else {
                            gattCharacteristic.setValue(data);
                        }
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }

    /**
     * Identical to sendDataToType except that mode 1 devices receive plainData instead of data, so
     * the caller supplies the raw frame for them separately.
     */
    public static void sendDataToTypeWithFallback(int type, byte[] data,byte[] plainData) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        if (((Integer) devices.get(i).get("sec")).intValue() != 1) {
                            byte[] value = new byte[4];
                            value[0] = 0x67;
                            if(data.length == 1){
                                value[1] = (byte) (data[0] >> 4 | 0xa0);
                                value[2] = (byte) (data[0] & 0x0f | 0xa0);
                            }
                            obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                            gattCharacteristic.setValue(value);
                        } else {
                            gattCharacteristic.setValue(plainData);
                        }
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }
    /**
     * Lazy singleton with no locking: call it once, from a thread with a Looper, before any other
     * static method, since those post to handlers the constructor creates. Later calls are
     * ignored, including after shutdown, which never clears instance.
     */
    public static void createInstance(Context context) {
        if (instance == null) instance = new BleLightController(context);
    }

    /**
     * Despite its name, this sets listHandler, which receives the bare what=1 refresh messages and
     * codes 23 to 26 from the 0x68 replies.
     */
    public static void setStatusHandler(Handler handler) {
        listHandler = handler;
    }

    /**
     * Sends the seven-byte 0x6A frame to a logged-in device. onCharacteristicChanged calls it
     * after a 0xB7 0xA5 reply when initpass shows that the fixed-string sendPassword was just
     * sent. An unknown or logged-out address is ignored without any message.
     */
    public static void sendInitPassword(String address) {
        if (devices.size() > 0) {
            int fdIndex = -1;
            boolean found = false;
            for (int i = 0; i < devices.size(); i++) {
                if (((String) devices.get(i).get("addr")).equals(address)) {
                    found = true;
                    fdIndex = i;
                    break;
                }
            }
            if (found) {
                boolean login = (Boolean) devices.get(fdIndex).get("login");
                if (login) {
                    BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                    BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
                    byte[] value = new byte[]{(byte) 0x6a,(byte) 0x2A, (byte) 0x26, (byte) 0x5E, (byte) 0x25, (byte) 0x24, (byte) 0x23};
                    obfuscatePayload(value, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));
                    gattCharacteristic.setValue(value);
                    gatt.writeCharacteristic(gattCharacteristic);
                }
            }
        }
    }

    /**
     * Accepts text of 1 to 18 bytes, giving a frame of at most 20 bytes: 0x64, the text, then the
     * length. Every byte after the opcode is XORed with 0x5A before the per-device mask. Text
     * outside that range is dropped silently, while an unknown or logged-out address sends what=4
     * to loginResultHandler.
     */
    public static void sendTextToDevice(String address, String text) {
        boolean found = false;
        int fdIndex = -1;
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (((String) devices.get(i).get("addr")).equals(address)) {
                    found = true;
                    fdIndex = i;
                    break;
                }
            }
        }
        if (!found) {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(4);
            }
            return;
        }
        boolean login = (Boolean) devices.get(fdIndex).get("login");
        if (login) {
            // getBytes() uses the platform charset, UTF-8 on Android, so each non-ASCII character
            // takes two or more of the 18 bytes.
            byte[] value = text.getBytes();
            if (value.length <= 18 && value.length > 0) {
                byte[] newbytes = new byte[value.length + 2];
                newbytes[0] = 0x64;
                // The length byte goes last. For "hi" the frame 64 68 69 02 becomes 64 32 33 58
                // after the 0x5A step, before the per-device mask.
                newbytes[value.length + 1] = (byte) value.length;

                for (int i = 0; i < value.length; i++) {
                    newbytes[i + 1] = value[i];
                }

                for (int i = 1; i < newbytes.length; i++) {
                    newbytes[i] ^= 90;
                }
                obfuscatePayload(newbytes, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));

                BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                byte[] logoncmd = {(byte) 0xf7, 0x00};
                BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
                gattCharacteristic.setValue(newbytes);
                gatt.writeCharacteristic(gattCharacteristic);
            }
        } else {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Sends 93 AA to every eligible device of the type and saves address_motor=true. For types 5
     * and 8 only, that preference decides whether onCharacteristicChanged sends this same frame
     * again after a 0xC6 reply.
     */
    public static void turnMotorOn(int type) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        byte[] value = new byte[]{(byte) 0x93, (byte) 0xaa};
                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                        // commit() writes synchronously, so each device's motor state is stored
                        // before the loop moves on.
                        prefs.edit().putBoolean((String) devices.get(i).get("addr") + "_motor", true).commit();
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }

    /**
     * The setting frame 9E setting, under the same delivery rules as the other per-type senders.
     */
    public static void sendSettingToType(int type, byte setting) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        byte[] value = new byte[]{(byte) 0x9e, setting};
                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }

    /**
     * Sends the saved address_passwd, or the default when none is saved, in the frame 7B AA length
     * password. The XOR with 0xA5 starts at index 2, so the two opcode bytes are changed only by
     * the per-device mask. There is no eight-byte limit here. An unknown or logged-out address
     * sends what=22 to both result handlers.
     */
    public static void sendStoredPassword(String address) {
        boolean found = false;
        int fdIndex = -1;
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (((String) devices.get(i).get("addr")).equals(address)) {
                    found = true;
                    fdIndex = i;
                    break;
                }
            }
        }
        if (!found) {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(22);
            }
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(22);
            }
            return;
        }
        boolean login = (Boolean) devices.get(fdIndex).get("login");
        if (login) {
            BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
            BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
            String passwd = (String)prefs.getString((String) devices.get(fdIndex).get("addr") + "_passwd", "000000");
            byte[] password = passwd.getBytes();
            byte[] value = new byte[password.length + 3];

            value[0] = 0x7b;
            value[1] = (byte) 0xaa;
            value[2] = (byte) password.length;

            for (int i = 0; i < password.length; i++) {
                value[i + 3] = password[i];
            }

            // For a six-byte password the frame has nine bytes, 7B AA 06 p0..p5. Bytes 2 to 8, the
            // length included, are XORed with 0xA5, so the length goes out as 0xA3 before the
            // per-device mask.
            for (int i = 2; i < value.length; i++) {
                value[i] ^= 165;
            }
            obfuscatePayload(value, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));
            gattCharacteristic.setValue(value);
            gatt.writeCharacteristic(gattCharacteristic);
        } else {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(22);
            }
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(22);
            }
        }
    }

    /**
     * Same frame as sendStoredPassword, but with the caller's password, which is not saved here.
     * onCharacteristicChanged uses it to send a fixed string after a 0xB7 0x5A reply, setting
     * initpass first.
     */
    public static void sendPassword(String address, String password) {
        boolean found = false;
        int fdIndex = -1;
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (((String) devices.get(i).get("addr")).equals(address)) {
                    found = true;
                    fdIndex = i;
                    break;
                }
            }
        }
        if (!found) {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(22);
            }
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(22);
            }
            return;
        }
        boolean login = (Boolean) devices.get(fdIndex).get("login");
        if (login) {
            BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
            BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
            byte[] b = password.getBytes();
            byte[] newbytes = new byte[b.length + 3];

            newbytes[0] = (byte) 0x7b;
            newbytes[1] = (byte) 0xaa;
            newbytes[2] = (byte) b.length;

            for (int i = 0; i < b.length; i++) {
                newbytes[i + 3] = b[i];
            }

            for (int i = 2; i < newbytes.length; i++) {
                newbytes[i] ^= 165;
            }
            obfuscatePayload(newbytes, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));
            gattCharacteristic.setValue(newbytes);
            gatt.writeCharacteristic(gattCharacteristic);
        } else {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(22);
            }
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(22);
            }
        }
    }

    // XOR the payload with the MAC bytes (order chosen by the last byte's parity), then with the random byte in mode 3
    private static void obfuscatePayload(byte[] payload, ArrayList<Byte> macBytes, Byte random, int authMode) {
        // Returns without changing anything when there is no payload or MAC list, or when the list
        // does not have exactly six bytes; callers then write the frame as built.
        if (payload == null || macBytes == null) {
            return;
        }

        if (macBytes.size() != 6) {
            return;
        }
        // Example with MAC 01:02:03:04:05:06: the last byte is even, so payload byte i is XORed
        // with mac[i % 6], and byte 7 uses mac[1] = 0x02. When the last byte is 0x07 the order
        // reverses, and byte 0 uses mac[5] = 0x07.
        int keyIndex = 0;
        if (((macBytes.get(5)) & 0x01) == 0) {
            while (keyIndex < payload.length) {
                payload[keyIndex] ^= macBytes.get(keyIndex % 6);
                keyIndex++;
            }
        } else {
            while (keyIndex < payload.length) {
                payload[keyIndex] ^= macBytes.get(5 - (keyIndex % 6));
                keyIndex++;
            }
        }
        // Mode 3 adds an XOR of every byte with the advertised random byte. XOR with the same keys
        // twice restores the input, so onCharacteristicChanged unmasks notifications with this
        // same routine. random must be non-null here, or unboxing throws; onLeScan always stores
        // one.
        if (authMode == 3) {
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= random.byteValue();
            }
        }
    }

    /**
     * Mirror of turnMotorOn: sends 93 55 and saves address_motor=false, so the 0xC6 branches no
     * longer send the motor-on frame for types 5 and 8.
     */
    public static void turnMotorOff(int type) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        byte[] value = new byte[2];
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        value[0] = (byte) 0x93;
                        value[1] = (byte) 0x55;
                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                        prefs.edit().putBoolean((String) devices.get(i).get("addr") + "_motor", false).commit();
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }

    /**
     * The speed frame 9F speed, under the standard delivery rules.
     */
    public static void sendSpeedToType(int type, byte speed) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        byte[] value = new byte[]{(byte) 0x9f, speed};
                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));

                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }

    /**
     * Despite its name, this sets statusHandler, the second receiver of the what=1 refresh
     * messages.
     */
    public static void setLightHandler(Handler handler) {
        statusHandler = handler;
    }

    /**
     * Does its work only when an adapter exists, and swallows every exception, so a failing step
     * ends it silently. A second call throws from unregisterReceiver after the scan is stopped and
     * the queue cleared, and stops there. instance is left set, so createInstance will not build a
     * new controller afterwards.
     */
    public static void shutdown(Context context) {
        try {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(scanCallback);
                // The periodic scan and whatever else was queued stop with the controller.
                commandHandler.removeCallbacksAndMessages(null);
                appContext.unregisterReceiver(stateReceiver);
                if (devices.size() > 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).get("gatt") != null) {
                            BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                            try {
                                gatt.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    devices.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void setLoginHandler(Handler handler) {
        loginResultHandler = handler;
    }

    /**
     * Same layout as sendStoredPassword, but with 0x55 as the second byte. onCharacteristicChanged
     * sends it after a 0xC6 0xAA reply when passwordMode is false.
     */
    public static void sendLoginPassword(String address) {
        boolean found = false;
        int fdIndex = -1;
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (((String) devices.get(i).get("addr")).equals(address)) {
                    found = true;
                    fdIndex = i;
                    break;
                }
            }
        }
        if (!found) {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(22);
            }
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(22);
            }
            return;
        }
        boolean login = (Boolean) devices.get(fdIndex).get("login");
        if (login) {
            BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
            BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
            String passwd = prefs.getString((String) devices.get(fdIndex).get("addr") + "_passwd", "000000");
            byte[] b = passwd.getBytes();
            byte[] newbytes = new byte[b.length + 3];

            newbytes[0] = (byte) 0x7b;
            newbytes[1] = (byte) 0x55;
            newbytes[2] = (byte) b.length;

            for (int i = 0; i < b.length; i++) {
                newbytes[i + 3] = b[i];
            }

            for (int i = 2; i < newbytes.length; i++) {
                newbytes[i] ^= 165;
            }
            obfuscatePayload(newbytes, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));
            gattCharacteristic.setValue(newbytes);
            gatt.writeCharacteristic(gattCharacteristic);
        } else {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(22);
            }
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(22);
            }
        }
    }

    /**
     * Has two paths. An entry that is already logged in receives the frame 85 password length,
     * XORed from index 1 with 0xA5, for passwords of 1 to 8 bytes. An entry that is not logged in
     * gets the password saved as address_passwd, is marked connecting, and has message 5 posted,
     * so case 8 sends the new password after connecting. An unknown address sends what=6 to both
     * result handlers.
     */
    public static void loginWithPassword(String address, String password) {
        boolean found = false;
        boolean login = false;
        int fdIndex = -1;
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (((String) devices.get(i).get("addr")).equals(address)) {
                    found = true;
                    fdIndex = i;
                    break;
                }
            }
        }
        if (!found) {
            if (loginResultHandler != null) {
                loginResultHandler.sendEmptyMessage(6);
            }
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(6);
            }
            return;
        }
        login = (Boolean) devices.get(fdIndex).get("login");
        if (login) {
            byte[] b = password.getBytes();
            if (b.length <= 8 && b.length > 0) {
                byte[] newbytes = new byte[b.length + 2];

                newbytes[0] = (byte) 0x85;
                newbytes[b.length + 1] = (byte) b.length;

                for (int i = 0; i < b.length; i++) {
                    newbytes[i + 1] = b[i];
                }

                for (int i = 1; i < newbytes.length; i++) {
                    newbytes[i] ^= 165;
                }
                obfuscatePayload(newbytes, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));

                BluetoothGatt gatt = (BluetoothGatt) devices.get(fdIndex).get("gatt");
                byte[] logoncmd = {(byte) 0xf7, 0x00};
                BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
                gattCharacteristic.setValue(newbytes);
                gatt.writeCharacteristic(gattCharacteristic);
            }
        } else {
            // This path calls connectDevice directly, bypassing connectNextDevice's eligibility
            // test, so it reconnects even an entry marked passwd_error. Marking it connecting
            // first stops competing selections during the 100 ms delay.
            devices.get(fdIndex).put("connecting", true);
            prefs.edit().putString(address + "_passwd", password).commit();
            Bundle bl1 = new Bundle();
            Message msg1 = new Message();
            msg1.what = 5;
            bl1.putCharSequence("addr", address);
            msg1.setData(bl1);
            commandHandler.sendMessageDelayed(msg1, 100);
        }
    }

    /**
     * The mode frame 98 data, under the standard delivery rules.
     */
    public static void sendModeToType(int type, byte data) {
        if (devices.size() > 0) {
            try {
                for (int i = 0; i < devices.size(); i++) {
                    if (prefs.getBoolean((String) devices.get(i).get("addr"), true) && devices.get(i).get("gatt") != null && devices.get(i).get("write_characteristic") != null && ((Boolean) devices.get(i).get("login")).booleanValue() && (((Integer) devices.get(i).get("type")).intValue()) == type) {
                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        byte[] value = new byte[]{(byte) 0x98, data};
                        obfuscatePayload(value, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));
                        gattCharacteristic.setValue(value);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            } catch (Exception ex) { Log.e("agui","error:"+ex.getMessage());ex.printStackTrace();}
        }
    }

    /**
     * errorHandler receives the same result codes, with the same address Bundle, as
     * loginResultHandler.
     */
    public static void setErrorHandler(Handler handler) {
        errorHandler = handler;
    }

    /**
     * Sends the 0x85 text frame, limited to 1 to 8 bytes, to every logged-in entry whatever its
     * type or enable preference. Unlike the per-type senders, it checks only login and has no try
     * block, so an exception from one device reaches the caller.
     */
    public static void sendTextToLoggedIn(String text) {
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                boolean login = (Boolean) devices.get(i).get("login");
                if (login) {
                    byte[] b = text.getBytes();
                    if (b.length <= 8 && b.length > 0) {
                        byte[] newbytes = new byte[b.length + 2];

                        newbytes[0] = (byte) 0x85;
                        newbytes[b.length + 1] = (byte) b.length;

                        for (int k = 0; k < b.length; k++) {
                            newbytes[k + 1] = b[k];
                        }

                        for (int k = 1; k < newbytes.length; k++) {
                            newbytes[k] ^= 165;
                        }
                        obfuscatePayload(newbytes, (ArrayList<Byte>) devices.get(i).get("keyarray"), (Byte) devices.get(i).get("random"), (int) devices.get(i).get("sec"));

                        BluetoothGatt gatt = (BluetoothGatt) devices.get(i).get("gatt");
                        byte[] logoncmd = {(byte) 0xf7, 0x00};
                        BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(i).get("write_characteristic");
                        gattCharacteristic.setValue(newbytes);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            }
        }
    }
    /**
     * Returns null for null or empty input. Otherwise it upper-cases the string and packs each
     * pair of digits into a byte, high digit first: "1a" gives {0x1A}, since (1 << 4) | 10 = 26. A
     * trailing odd digit is dropped because the length is s.length() / 2.
     */
    public static byte[] hexToBytes(String s) {
        if (s != null && !s.equals("")) {
            int i;
            s = s.toUpperCase();
            byte[] bytes = new byte[s.length() / 2];
            char[] chars = s.toCharArray();
            for (i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((hexValue(chars[i * 2]) << 4) | hexValue(chars[(i * 2) + 1]));
            }
            return bytes;
        } else return null;
    }
    /**
     * One callback object serves every connection, and each method finds its entry by the gatt's
     * device address. These methods do not run on commandHandler's thread, and follow-up steps are
     * posted there as delayed messages instead of being called directly.
     */
    private static final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Handles notifications on fff7, the devices' reply channel. For modes 2 and 3 (and an
        // unclassified sec 0), the frame is unmasked in place and dispatched on its first two
        // bytes. Mode 1 recognises only F1 00. Branches that return skip the trailing
        // connectNextDevice call, and unrecognised frames return without changing anything.
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final String address = gatt.getDevice().getAddress();
            boolean found = false;
            int fdIndex = -1;
            if (devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    if (((String) devices.get(i).get("addr")).equals(address)) {
                        found = true;
                        fdIndex = i;
                        break;
                    }
                }
            }
            if (!found) return;
            if (characteristic.getUuid().toString().contains("fff7")) {
                byte[] value = characteristic.getValue();
                StringBuilder stringBuilder = new StringBuilder(value.length);
                for (byte byteChar : value)
                    stringBuilder.append(String.format("%02X ", byteChar));
                // A reply needs an opcode and a status byte; shorter frames are ignored without
                // any state change.
                if (value.length < 2) return;

                // An entry whose sec is still 0 also takes this branch, and is unmasked with its
                // MAC alone.
                if (((Integer) devices.get(fdIndex).get("sec")).intValue() != 1) {
                    BleLightController.obfuscatePayload(value, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));
                    // Login accepted. The entry leaves the connecting state, but connectNextDevice
                    // is not called here. Message 14 continues with the name read, and the next
                    // device is chosen only later in that chain.
                    if (value[0] == 0x37 && value[1] == (byte) 0xa5) {
                        devices.get(fdIndex).put("login", true);
                        devices.get(fdIndex).put("connecting", false);
                        if (passwordMode) {
                            devices.get(fdIndex).put("passwd_enable", true);
                        }
                        if (listHandler != null)
                            listHandler.sendEmptyMessage(1);
                        if (statusHandler != null)
                            statusHandler.sendEmptyMessage(1);

                        if (loginResultHandler != null) {
                            Message msg = new Message();
                            msg.what = 7;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            loginResultHandler.sendMessage(msg);
                        }
                        // A separate Message is built for each handler because one Message object
                        // cannot be queued twice.
                        if (errorHandler != null) {
                            Message msg = new Message();
                            msg.what = 7;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            errorHandler.sendMessage(msg);
                        }
                        Bundle bl1 = new Bundle();
                        Message msg1 = new Message();
                        msg1.what = 14;
                        bl1.putString("addr", address);
                        // Message 14 starts the chain after login: read the name, then, for modes
                        // 2 and 3, send the 6C 55 frame.
                        msg1.setData(bl1);
                        commandHandler.sendMessageDelayed(msg1, 100);
                        return;
                    } else if (value[0] == 0x37 && value[1] == 0x5a) {
                        if (((Integer) devices.get(fdIndex).get("sec")).intValue() != 1) {
                            String passwd = prefs.getString((String) devices.get(fdIndex).get("addr") + "_passwd", "000000");
                            // logincount is not reset, so the retry with the default counts toward
                            // the same three-attempt limit as the first password.
                            if (!passwd.equals("000000")) {
                                devices.get(fdIndex).put("login", false);
                                devices.get(fdIndex).put("connecting", false);
                                prefs.edit().putString((String) devices.get(fdIndex).get("addr") + "_passwd", "000000").commit();
                                Bundle bl1 = new Bundle();
                                Message msg1 = new Message();
                                msg1.what = 8;
                                bl1.putString("addr", address);
                                msg1.setData(bl1);
                                commandHandler.sendMessageDelayed(msg1, 100);
                                return;
                            }
                        }
                        // connecting is cleared so the trailing connectNextDevice can start
                        // another device while this link stays up.
                        devices.get(fdIndex).put("login", false);
                        devices.get(fdIndex).put("passwd_error", true);
                        devices.get(fdIndex).put("connecting", false);
                        if (listHandler != null) listHandler.sendEmptyMessage(1);
                        if (statusHandler != null) statusHandler.sendEmptyMessage(1);

                        if (loginResultHandler != null) {
                            Message msg = new Message();
                            msg.what = 8;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            loginResultHandler.sendMessage(msg);
                        }
                        if (errorHandler != null) {
                            Message msg = new Message();
                            msg.what = 8;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            errorHandler.sendMessage(msg);
                        }
                    } else if (value[0] == (byte) 0xa6 && value[1] == (byte) 0xa5) {
                    } else if (value[0] == (byte) 0xa6 && value[1] == 0x5a) {
                    } else if (value[0] == (byte) 0x58 && value[1] == (byte) 0xa5) {
                        // The 0x58, 0x46 and 0x68 replies, like the 0xA6 ones above, change no
                        // entry state. They only forward a result code (5/6, 3/4 or 23 to 26) and
                        // then fall through to connectNextDevice.
                        if (loginResultHandler != null) {
                            Message msg = new Message();
                            msg.what = 5;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            loginResultHandler.sendMessage(msg);
                        }
                        if (errorHandler != null) {
                            Message msg = new Message();
                            msg.what = 5;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            errorHandler.sendMessage(msg);
                        }
                    } else if (value[0] == 0x58 && value[1] == 0x5a) {
                        if (loginResultHandler != null) {
                            Message msg = new Message();
                            msg.what = 6;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            loginResultHandler.sendMessage(msg);
                        }
                        if (errorHandler != null) {
                            Message msg = new Message();
                            msg.what = 6;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            errorHandler.sendMessage(msg);
                        }
                    } else if (value[0] == 0x46 && value[1] == (byte) 0xa5) {
                        if (loginResultHandler != null) {
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            loginResultHandler.sendMessage(msg);
                        }
                        if (errorHandler != null) {
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            errorHandler.sendMessage(msg);
                        }
                    } else if (value[0] == 0x68 && value[1] == (byte) 0xa5) {
                        // Type 8 devices get their own pair of codes: 25 and 26 instead of 23 and
                        // 24.
                        if (listHandler != null) {
                            int type = ((Integer) devices.get(fdIndex).get("type")).intValue();
                            if (type == type8) {
                                listHandler.sendEmptyMessage(25);
                            } else {
                                listHandler.sendEmptyMessage(23);
                            }
                        }
                    } else if (value[0] == 0x68 && value[1] == 0x5a) {
                        if (listHandler != null) {
                            int type = ((Integer) devices.get(fdIndex).get("type")).intValue();
                            if (type == type8) {
                                listHandler.sendEmptyMessage(26);
                            } else {
                                listHandler.sendEmptyMessage(24);
                            }
                        }
                    } else if (value[0] == 0x46 && value[1] == 0x5a) {
                        if (loginResultHandler != null) {
                            Message msg = new Message();
                            msg.what = 4;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            loginResultHandler.sendMessage(msg);
                        }
                        if (errorHandler != null) {
                            Message msg = new Message();
                            msg.what = 4;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            errorHandler.sendMessage(msg);
                        }
                    } else if (value[0] == (byte) 0xc6 && value[1] == (byte) 0xaa) {
                        // Password protection reported as on. With passwordMode off, the stored
                        // password is sent with the 7B 55 frame. With passwordMode on, types 5 and
                        // 8 resend the motor-on frame when address_motor is set, and every other
                        // case moves straight to the next device.
                        devices.get(fdIndex).put("passwd_enable", true);
                        if (!passwordMode) {
                            BleLightController.sendLoginPassword(address);
                        } else {
                            boolean loginMotor = false;
                            if (((Integer) devices.get(fdIndex).get("type")).intValue() == type5) {
                                // Only types 5 and 8 consult the motor preference, which defaults
                                // to true. Every other type leaves loginMotor false and goes to
                                // connectNextDevice.
                                loginMotor = prefs.getBoolean((String) devices.get(fdIndex).get("addr") + "_motor", true);
                            } else if (((Integer) devices.get(fdIndex).get("type")).intValue() == type8) {
                                loginMotor = prefs.getBoolean((String) devices.get(fdIndex).get("addr") + "_motor", true);
                            }
                            if (loginMotor) {
                                byte[] value1 = new byte[2];
                                BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
                                value1[0] = (byte) 0x93;
                                value1[1] = (byte) 0xaa;
                                obfuscatePayload(value1, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));

                                gattCharacteristic.setValue(value1);
                                gatt.writeCharacteristic(gattCharacteristic);
                            } else {
                                BleLightController.connectNextDevice();
                            }
                        }
                        if (statusHandler != null)
                            statusHandler.sendEmptyMessage(1);
                        return;
                    } else if (value[0] == (byte) 0xc6 && value[1] == 0x55) {
                        // Mirror of the 0xC6 0xAA branch with the passwordMode test inverted. With
                        // passwordMode on, the stored password is pushed with the 7B AA frame and
                        // connectNextDevice is not called here.
                        devices.get(fdIndex).put("passwd_enable", false);
                        if (passwordMode) {
                            BleLightController.sendStoredPassword(address);
                        } else {
                            boolean loginMotor = false;
                            if (((Integer) devices.get(fdIndex).get("type")).intValue() == type5) {
                                loginMotor = prefs.getBoolean((String) devices.get(fdIndex).get("addr") + "_motor", true);
                            } else if (((Integer) devices.get(fdIndex).get("type")).intValue() == type8) {
                                loginMotor = prefs.getBoolean((String) devices.get(fdIndex).get("addr") + "_motor", true);
                            }
                            if (loginMotor) {
                                byte[] value1 = new byte[2];
                                BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) devices.get(fdIndex).get("write_characteristic");
                                value1[0] = (byte) 0x93;
                                value1[1] = (byte) 0xaa;
                                obfuscatePayload(value1, (ArrayList<Byte>) devices.get(fdIndex).get("keyarray"), (Byte) devices.get(fdIndex).get("random"), (int) devices.get(fdIndex).get("sec"));

                                gattCharacteristic.setValue(value1);
                                gatt.writeCharacteristic(gattCharacteristic);
                            } else {
                                BleLightController.connectNextDevice();
                            }
                        }
                        if (statusHandler != null) statusHandler.sendEmptyMessage(1);
                        return;
                    } else if (value[0] == (byte) 0xb7 && value[1] == (byte) 0xa5) {
                        // The password frame was accepted, and passwd_enable now follows
                        // passwordMode. initpass is set only by the 0xB7 0x5A branch just before
                        // it sends the fixed string. When set, it is cleared and the 0x6A frame
                        // follows; otherwise the next device is chosen.
                        if (loginResultHandler != null) {
                            Message msg = new Message();
                            msg.what = 21;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            loginResultHandler.sendMessage(msg);
                        }
                        if (errorHandler != null) {
                            Message msg = new Message();
                            msg.what = 21;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            errorHandler.sendMessage(msg);
                        }
                        devices.get(fdIndex).put("passwd_enable", passwordMode);
                        boolean initpass = (Boolean) devices.get(fdIndex).get("initpass");
                        if(initpass){
                            devices.get(fdIndex).put("initpass", false);
                            BleLightController.sendInitPassword(address);
                        }else{
                            BleLightController.connectNextDevice();
                        }
                        if (statusHandler != null)
                            statusHandler.sendEmptyMessage(1);
                        return;
                    } else if (value[0] == (byte) 0xb7 && value[1] == 0x5a) {
                        if (((Integer) devices.get(fdIndex).get("sec")).intValue() != 1) {
                            String passwd = prefs.getString((String) devices.get(fdIndex).get("addr") + "_passwd", "000000");
                            if (!passwd.equals("000000")) {
                                prefs.edit().putString((String) devices.get(fdIndex).get("addr") + "_passwd", "000000").commit();
                                if (passwordMode) {
                                    BleLightController.sendStoredPassword(address);
                                }
                                return;
                            }
                            boolean initpass = (Boolean) devices.get(fdIndex).get("initpass");
                            if (!initpass) {
                                if (passwordMode) {
                                    // initpass records that the fixed string went out once, so a
                                    // second 0xB7 0x5A reaches switch_error instead of repeating
                                    // this step.
                                    devices.get(fdIndex).put("initpass", true);
                                    String s = "*&^%$#";
                                    BleLightController.sendPassword(address, s);
                                }
                                return;
                            }
                        }
                        devices.get(fdIndex).put("switch_error", true);
                        if (loginResultHandler != null) {
                            Message msg = new Message();
                            msg.what = 22;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            loginResultHandler.sendMessage(msg);
                        }
                        if (errorHandler != null) {
                            Message msg = new Message();
                            msg.what = 22;
                            Bundle bl = new Bundle();
                            bl.putString("addr", address);
                            msg.setData(bl);
                            errorHandler.sendMessage(msg);
                        }
                        // The resulting disconnect reaches onConnectionStateChange with
                        // switch_error true. The entry is then kept with reset flags rather than
                        // removed, and connectNextDevice keeps skipping it.
                        gatt.disconnect();
                        return;
                    } else {
                        return;
                    }
                } else {
                    // Mode 1 replies are not masked. F1 00 accepts the plain login sent by message
                    // 8. Mode 1 skips the name and status chain, so the fall-through picks the
                    // next device immediately.
                    if (value[0] == -15 && value[1] == 0) {
                        devices.get(fdIndex).put("login", true);
                        devices.get(fdIndex).put("connecting", false);
                        if (listHandler != null) listHandler.sendEmptyMessage(1);
                        if (statusHandler != null) statusHandler.sendEmptyMessage(1);

                    } else return;
                }
                // Reached after mode 1 logins, password errors and the forwarded-only replies, so
                // the queue of unconnected devices keeps moving.
                BleLightController.connectNextDevice();
            }
        }
        // Handles the two reads the chain issues. fff6, from message 13, decides the security
        // mode, and fff2, from message 14, delivers the device's stored name.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,int status) {
            final String address = gatt.getDevice().getAddress();
            boolean found = false;
            int fdIndex = -1;
            if (devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    if (((String) devices.get(i).get("addr")).equals(address)) {
                        found = true;
                        fdIndex = i;
                        break;
                    }
                }
            }
            if (!found) return;
            if (characteristic.getUuid().toString().contains("fff6")) {
                final byte[] value = characteristic.getValue();
                StringBuilder stringBuilder = new StringBuilder(value.length);
                for (byte byteChar : value)
                    stringBuilder.append(String.format("%02X ", byteChar));

                // Fewer than four bytes cannot be classified, so the address is blocked and the
                // link dropped. Message 8 is still posted, as in every branch below.
                if(value.length < 4){
                    BleLightController.blockedAddresses.add((String) devices.get(fdIndex).get("addr"));
                    gatt.disconnect();

                    Bundle bl = new Bundle();
                    Message msg = new Message();
                    msg.what = 8;
                    bl.putString("addr", address);
                    msg.setData(bl);
                    commandHandler.sendMessageDelayed(msg, 100);
                }else{
                    String str = new String(value);
                    // Each marker string sets a mode that is stored on the entry and as
                    // address_sec, so on the next connection onDescriptorWrite skips this read.
                    // The first marker is accepted only for names matching appLightNames 0 to 6
                    // and means mode 2. The second means mode 3 for any name. No marker means mode
                    // 1, accepted only for lightShowNames 0 to 3.
                    if (str.contains("BTM2-4")) {
                        if (gatt.getDevice().getName() != null && (gatt.getDevice().getName().contains(BleLightController.appLightNames[0]) || gatt.getDevice().getName().contains(BleLightController.appLightNames[1]) || gatt.getDevice().getName().contains(BleLightController.appLightNames[2]) || gatt.getDevice().getName().contains(BleLightController.appLightNames[3]) || gatt.getDevice().getName().contains(BleLightController.appLightNames[4]) || gatt.getDevice().getName().contains(BleLightController.appLightNames[5]) || gatt.getDevice().getName().contains(BleLightController.appLightNames[6]))) {
                            devices.get(fdIndex).put("sec", 2);
                            SharedPreferences.Editor edt = prefs.edit().putInt(address + "_sec", 2);
                            edt.commit();
                        } else {
                            BleLightController.blockedAddresses.add(address);
                            gatt.disconnect();
                        }
                        Bundle bl = new Bundle();
                        Message msg = new Message();
                        msg.what = 8;
                        bl.putString("addr", address);
                        msg.setData(bl);
                        commandHandler.sendMessageDelayed(msg, 100);
                    } else if (str.contains("BTM2-5")) {
                        devices.get(fdIndex).put("sec", 3);
                        SharedPreferences.Editor edt = prefs.edit().putInt(address + "_sec", 3);
                        edt.commit();
                        Bundle bl = new Bundle();
                        Message msg = new Message();
                        msg.what = 8;
                        bl.putString("addr", address);
                        msg.setData(bl);
                        commandHandler.sendMessageDelayed(msg, 100);
                    } else {
                        if (!(gatt.getDevice().getName() != null && (gatt.getDevice().getName().contains(BleLightController.lightShowNames[0]) ||
                                gatt.getDevice().getName().contains(BleLightController.lightShowNames[1]) ||
                                gatt.getDevice().getName().contains(BleLightController.lightShowNames[2]) ||
                                gatt.getDevice().getName().contains(BleLightController.lightShowNames[3]) ))) {
                            BleLightController.blockedAddresses.add((String) devices.get(fdIndex).get("addr"));
                            gatt.disconnect();
                        } else {
                            devices.get(fdIndex).put("sec", 1);
                            SharedPreferences.Editor edt = prefs.edit().putInt(address + "_sec", 1);
                            edt.commit();
                        }
                        Bundle bl = new Bundle();
                        Message msg = new Message();
                        msg.what = 8;
                        bl.putString("addr", address);
                        msg.setData(bl);
                        commandHandler.sendMessageDelayed(msg, 100);
                    }
                }
            } else if (characteristic.getUuid().toString().contains("fff2")) {
                final byte[] value = characteristic.getValue();
                StringBuilder stringBuilder = new StringBuilder(value.length);
                for (byte byteChar : value)
                    stringBuilder.append(String.format("%02X ", byteChar));
                String str = new String(value);
                int type = ((Integer) devices.get(fdIndex).get("type")).intValue();
                switch (type) {
                    case type1:
                        if (str.equals("Strings")) str = "";
                        break;
                    case type2:
                        if (str.equals("Spot Lights")) str = "";
                        break;
                    case type3:
                        if (str.equals("Strings")) str = "";
                        break;
                    case type4:
                        if (str.equals("Strings")) str = "";
                        break;
                    case type5:
                        if (str.equals("Snowflurry") || str.equals("Snowflakes light"))
                            str = "";
                        break;
                    case type6:
                        if (str.equals("Tech Tree") || str.equals("5tubetree")) str = "";
                        break;
                    case type7:
                        if (str.equals("Decor")) str = "";
                        break;
                    default:
                        break;
                }

                devices.get(fdIndex).put("lightname",str);

                SharedPreferences.Editor edt = prefs.edit().putString(address + "_name", str);
                edt.commit();

                if (statusHandler != null) statusHandler.sendEmptyMessage(1);

                // Mode 1 ends its chain here. Modes 2 and 3 continue with message 15's 6C 55
                // frame, and their next device is chosen from the reply handling in
                // onCharacteristicChanged.
                int sec = ((Integer) devices.get(fdIndex).get("sec")).intValue();
                if (sec == 1) {
                    BleLightController.connectNextDevice();
                } else {
                    Bundle bl = new Bundle();
                    Message msg = new Message();
                    msg.what = 15;
                    bl.putString("addr", address);
                    msg.setData(bl);
                    commandHandler.sendMessageDelayed(msg, 100);
                }
            }
        }
        // Only clears writePending and logs a failure. None of the steps waits for write
        // completion; they move on through fixed delays and retries in commandHandler.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String uuid = characteristic.getUuid().toString();
            writePending = false;
            if (status == BluetoothGatt.GATT_SUCCESS) {//写成功
                if (uuid.contains("fff2")) { //特征的uuid
                }
            } else {
                Log.e("agui", "onCharacteristicWrite:fail ");
                // 写失败
                if (uuid.contains("fff2")) {//特征的uuid
                }
            }
        }
        // fdIndex starts at 0, not -1, so every use of it depends on found being true.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            final String address = gatt.getDevice().getAddress();
            boolean found = false;

            int fdIndex = 0;
            if (devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    if (((String) devices.get(i).get("addr")).equals(address)) {
                        found = true;
                        fdIndex = i;
                        break;
                    }
                }
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (found) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // The timeout message's what is the index at connectDevice time, so
                        // removeMessages cancels it only if the entry has not moved since then.
                        connectTimeoutHandler.removeMessages(fdIndex);
                        devices.get(fdIndex).put("connect", true);

                        // The rest of the chain starts when onServicesDiscovered reports the
                        // result.
                        boolean result = gatt.discoverServices();
                    } else {
                        // A connected state with a non-success status counts as a failed attempt.
                        // The entry returns to its scan-time flags, the gatt is closed and another
                        // device is tried first.
                        Log.e(BleLightController.logTag, "Connect Fail:" + fdIndex);
                        devices.get(fdIndex).put("logincount", Integer.valueOf(0));
                        devices.get(fdIndex).put("connecting", false);
                        devices.get(fdIndex).put("connect", false);
                        devices.get(fdIndex).put("login", false);
                        devices.get(fdIndex).put("notify", false);
                        devices.get(fdIndex).put("notifycount", Integer.valueOf(0));
                        if (listHandler != null) listHandler.sendEmptyMessage(1);
                        if(statusHandler != null) statusHandler.sendEmptyMessage(1);
                        try {
                            gatt.close();
                        } catch (Exception e) {}
                        incrementReconnect(fdIndex);
                        connectOtherDevice(fdIndex);
                    }
                } else {
                    // A connection for an address that is no longer listed, for example one the
                    // timeout removed, simply moves on to the next candidate.
                    connectNextDevice();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectFailCount = 0;
                commandHandler.sendEmptyMessage(6);
                if (found) {
                    int type = ((Integer) devices.get(fdIndex).get("type")).intValue();
                    boolean remove = false;
                    switch (type) {
                        case type1:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type2:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type3:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type4:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type5:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type6:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type7:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type8:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type9:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type10:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type11:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type12:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type13:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type14:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type15:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type16:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type17:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type18:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                        case type19:
                            remove = !((Boolean) devices.get(fdIndex).get("switch_error")).booleanValue();
                            break;
                    }
                    if (loginResultHandler != null) {
                        Message msg = new Message();
                        msg.what = 19;
                        Bundle bl = new Bundle();
                        bl.putString("addr", address);
                        msg.setData(bl);
                        loginResultHandler.sendMessage(msg);
                    }
                    if (errorHandler != null) {
                        Message msg = new Message();
                        msg.what = 19;
                        Bundle bl = new Bundle();
                        bl.putString("addr", address);
                        msg.setData(bl);
                        errorHandler.sendMessage(msg);
                    }
                    // Removal happens before connectNextDevice, so the departed entry's flags
                    // cannot block the selection. The gatt below is closed in both branches.
                    if (remove) {
                        devices.remove(fdIndex);
                        connectNextDevice();
                    } else {
                        devices.get(fdIndex).put("logincount", Integer.valueOf(0));
                        devices.get(fdIndex).put("connecting", false);
                        devices.get(fdIndex).put("connect", false);
                        devices.get(fdIndex).put("login", false);
                        devices.get(fdIndex).put("notify", false);
                        devices.get(fdIndex).put("notifycount", Integer.valueOf(0));
                        incrementReconnect(fdIndex);
                        connectOtherDevice(fdIndex);
                    }
                    if (listHandler != null) listHandler.sendEmptyMessage(1);
                    if (statusHandler != null)  statusHandler.sendEmptyMessage(1);
                    try {
                        gatt.close();
                    } catch (Exception e) {}
                }
            }

        }
        // Completion of the CCCD write from message 7. Success sets notify, which ends message 7's
        // loop, and chooses the next step from address_sec. A failure only logs, and message 7
        // keeps retrying until its limit.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            final String uuid = descriptor.getUuid().toString();
            final String address = gatt.getDevice().getAddress();
            boolean found = false;
            int fdIndex = 0;
            if (devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    if (((String) devices.get(i).get("addr")).equals(address)) {
                        found = true;
                        fdIndex = i;
                        break;
                    }
                }
            }
            if (found) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    devices.get(fdIndex).put("notify", true);
                    Bundle bl1 = new Bundle();
                    Message msg1 = new Message();
                    // 0 means no mode stored yet, so message 13 reads the type characteristic
                    // first. A stored mode is copied onto the entry and login starts at once
                    // through message 8.
                    if (prefs.getInt(address + "_sec", 0) == 0) {
                        msg1.what = 13;
                    } else {
                        devices.get(fdIndex).put("sec", prefs.getInt(address + "_sec", 0));
                        msg1.what = 8;
                    }
                    bl1.putString("addr", address);
                    msg1.setData(bl1);
                    commandHandler.sendMessageDelayed(msg1, 100);
                } else {
                    Log.d("agui", "onDescriptorWrite:fail");
                }
            }

        }
        // Accepts the connected device only if its name contains an entry from either table;
        // otherwise the address is blocked and the link dropped. It records the fff1, fff6, fff2
        // and fff7 characteristics of the fff0 service and posts message 7 when fff7 exists. Any
        // failure resets the entry and tries another device.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            final String address = gatt.getDevice().getAddress();
            boolean found = false;
            int fdIndex = 0;
            if (devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    if (((String) devices.get(i).get("addr")).equals(address)) {
                        found = true;
                        fdIndex = i;
                        break;
                    }
                }
            }
            if (!found) {
                connectNextDevice();
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if ((gatt.getDevice().getName() != null && (gatt.getDevice().getName().contains(lightShowNames[0]) || gatt.getDevice().getName().contains(appLightNames[0]) || gatt.getDevice().getName().contains(appLightNames[7]) || gatt.getDevice().getName().contains(appLightNames[6]) || gatt.getDevice().getName().contains(appLightNames[1]) || gatt.getDevice().getName().contains(appLightNames[2]) || gatt.getDevice().getName().contains(appLightNames[3]) || gatt.getDevice().getName().contains(appLightNames[4]) || gatt.getDevice().getName().contains(appLightNames[5]) || gatt.getDevice().getName().contains(appLightNames[8]) || gatt.getDevice().getName().contains(appLightNames[9]) || gatt.getDevice().getName().contains(appLightNames[10]) || gatt.getDevice().getName().contains(appLightNames[11]) || gatt.getDevice().getName().contains(appLightNames[12]) || gatt.getDevice().getName().contains(appLightNames[13]) || gatt.getDevice().getName().contains(appLightNames[14]) || gatt.getDevice().getName().contains(appLightNames[15]) || gatt.getDevice().getName().contains(appLightNames[16]) || gatt.getDevice().getName().contains(appLightNames[17]) || gatt.getDevice().getName().contains(appLightNames[18]) || gatt.getDevice().getName().contains(appLightNames[19]) || (gatt.getDevice().getName().contains(lightShowNames[1]) || gatt.getDevice().getName().contains(lightShowNames[2]) || gatt.getDevice().getName().contains(lightShowNames[3]) || gatt.getDevice().getName().contains(lightShowNames[4]) || gatt.getDevice().getName().contains(lightShowNames[5]) || gatt.getDevice().getName().contains(lightShowNames[6]))))) {
                    // An empty name means onLeScan could not map the advertised name to a type.
                    // The connected device's name goes through the same ordered chain here.
                    if(((String) devices.get(fdIndex).get("name")).equals("")){
                        String pn =(String) gatt.getDevice().getName();
                        // Order matters because matching uses contains(). appLightNames[10]
                        // contains appLightNames[15] and is tested first, so such a name maps to
                        // type 11, not 16.
                        if(pn.contains(lightShowNames[0])){
                            devices.get(fdIndex).put("type",type1);
                            devices.get(fdIndex).put("name",lightShowNames[0]);
                            devices.get(fdIndex).put("lightname",lightShowNames[0]);
                        }else if(pn.contains(appLightNames[14])){
                            devices.get(fdIndex).put("type",type15);
                            devices.get(fdIndex).put("name",appLightNames[14]);
                            devices.get(fdIndex).put("lightname",appLightNames[14]);
                        }else if(pn.contains(appLightNames[7])){
                            devices.get(fdIndex).put("type",type8);
                            devices.get(fdIndex).put("name",appLightNames[7]);
                            devices.get(fdIndex).put("lightname",appLightNames[7]);
                        }else if(pn.contains(appLightNames[8])){
                            devices.get(fdIndex).put("type",type9);
                            devices.get(fdIndex).put("name",appLightNames[8]);
                            devices.get(fdIndex).put("lightname",appLightNames[8]);
                        }else if(pn.contains(appLightNames[9])){
                            devices.get(fdIndex).put("type",type10);
                            devices.get(fdIndex).put("name",appLightNames[9]);
                            devices.get(fdIndex).put("lightname",appLightNames[9]);
                        }else if(pn.contains(appLightNames[10])){
                            devices.get(fdIndex).put("type",type11);
                            devices.get(fdIndex).put("name",appLightNames[10]);
                            devices.get(fdIndex).put("lightname",appLightNames[10]);
                        }else if(pn.contains(appLightNames[11])){
                            devices.get(fdIndex).put("type",type12);
                            devices.get(fdIndex).put("name",appLightNames[11]);
                            devices.get(fdIndex).put("lightname",appLightNames[11]);
                        }else if(pn.contains(appLightNames[12])){
                            devices.get(fdIndex).put("type",type13);
                            devices.get(fdIndex).put("name",appLightNames[12]);
                            devices.get(fdIndex).put("lightname",appLightNames[12]);
                        }else if(pn.contains(appLightNames[13])){
                            devices.get(fdIndex).put("type",type14);
                            devices.get(fdIndex).put("name",appLightNames[13]);
                            devices.get(fdIndex).put("lightname",appLightNames[13]);
                        }else if(pn.contains(lightShowNames[5])){
                            devices.get(fdIndex).put("type",type6);
                            devices.get(fdIndex).put("name",lightShowNames[5]);
                            devices.get(fdIndex).put("lightname",lightShowNames[5]);
                        }else if(pn.contains(lightShowNames[6])){
                            devices.get(fdIndex).put("type",type7);
                            devices.get(fdIndex).put("name",lightShowNames[6]);
                            devices.get(fdIndex).put("lightname",lightShowNames[6]);
                        }else if(pn.contains(lightShowNames[1])){
                            devices.get(fdIndex).put("type",type2);
                            devices.get(fdIndex).put("name",lightShowNames[1]);
                            devices.get(fdIndex).put("lightname",lightShowNames[1]);
                        }else if(pn.contains(lightShowNames[2])){
                            devices.get(fdIndex).put("type",type3);
                            devices.get(fdIndex).put("name",lightShowNames[2]);
                            devices.get(fdIndex).put("lightname",lightShowNames[2]);
                        }else if(pn.contains(lightShowNames[3])){
                            devices.get(fdIndex).put("type",type4);
                            devices.get(fdIndex).put("name",lightShowNames[3]);
                            devices.get(fdIndex).put("lightname",lightShowNames[3]);
                        }else if(pn.contains(lightShowNames[4])){
                            devices.get(fdIndex).put("type",type5);
                            devices.get(fdIndex).put("name",lightShowNames[4]);
                            devices.get(fdIndex).put("lightname",lightShowNames[4]);
                        } else if (pn.contains(appLightNames[0])) {
                            devices.get(fdIndex).put("type",type1);
                            devices.get(fdIndex).put("name",appLightNames[0]);
                            devices.get(fdIndex).put("lightname",appLightNames[0]);
                        } else if (pn.contains(appLightNames[5])) {
                            devices.get(fdIndex).put("type",type6);
                            devices.get(fdIndex).put("name",appLightNames[5]);
                            devices.get(fdIndex).put("lightname",appLightNames[5]);
                        } else if (pn.contains(appLightNames[6])) {
                            devices.get(fdIndex).put("type",type7);
                            devices.get(fdIndex).put("name",appLightNames[6]);
                            devices.get(fdIndex).put("lightname",appLightNames[6]);
                        } else if (pn.contains(appLightNames[1])) {
                            devices.get(fdIndex).put("type",type2);
                            devices.get(fdIndex).put("name",appLightNames[1]);
                            devices.get(fdIndex).put("lightname",appLightNames[1]);
                        } else if (pn.contains(appLightNames[2])) {
                            devices.get(fdIndex).put("type",type3);
                            devices.get(fdIndex).put("name",appLightNames[2]);
                            devices.get(fdIndex).put("lightname",appLightNames[2]);
                        } else if (pn.contains(appLightNames[3])) {
                            devices.get(fdIndex).put("type",type4);
                            devices.get(fdIndex).put("name",appLightNames[3]);
                            devices.get(fdIndex).put("lightname",appLightNames[3]);
                        } else if (pn.contains(appLightNames[4])) {
                            devices.get(fdIndex).put("type",type5);
                            devices.get(fdIndex).put("name",appLightNames[4]);
                            devices.get(fdIndex).put("lightname",appLightNames[4]);

                        }  else if (pn.contains(appLightNames[15])) {
                            devices.get(fdIndex).put("type",type16);
                            devices.get(fdIndex).put("name",appLightNames[15]);
                            devices.get(fdIndex).put("lightname",appLightNames[15]);

                        } else if (pn.contains(appLightNames[16])) {
                            devices.get(fdIndex).put("type",type17);
                            devices.get(fdIndex).put("name",appLightNames[16]);
                            devices.get(fdIndex).put("lightname",appLightNames[16]);

                        } else if (pn.contains(appLightNames[17])) {
                            devices.get(fdIndex).put("type",type18);
                            devices.get(fdIndex).put("name",appLightNames[17]);
                            devices.get(fdIndex).put("lightname",appLightNames[17]);
                        } else if (pn.contains(appLightNames[18])) {
                            devices.get(fdIndex).put("type",type19);
                            devices.get(fdIndex).put("name",appLightNames[18]);
                            devices.get(fdIndex).put("lightname",appLightNames[18]);
                        } else if (pn.contains(appLightNames[19])) {
                            devices.get(fdIndex).put("type",type20);
                            devices.get(fdIndex).put("name",appLightNames[19]);
                            devices.get(fdIndex).put("lightname",appLightNames[19]);

                        }
                        // A custom name saved by an earlier fff2 read replaces the default display
                        // name.
                        if (prefs.getString(address + "_name", "").equals("") == false) {
                            devices.get(fdIndex).put("lightname",prefs.getString(address + "_name", ""));
                        }
                        if (listHandler != null) listHandler.sendEmptyMessage(1);
                        if (statusHandler != null) statusHandler.sendEmptyMessage(1);
                    }

                    // Only the first service's characteristic list is tested for emptiness. The
                    // search that follows walks every service for fff0.
                    final List<BluetoothGattService> services = gatt.getServices();
                    if (services != null && services.size() > 0) {
                        if (services.get(0).getCharacteristics() != null && services.get(0).getCharacteristics().size() > 0) {
                            for (BluetoothGattService service : services) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                if (service.getUuid().toString().contains("fff0")) {
                                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                        String uuid = characteristic.getUuid().toString();
                                        if (uuid.contains("fff1")) {
                                            devices.get(fdIndex).put("write_characteristic",characteristic);
                                        } else if (uuid.contains("fff6")) {
                                            devices.get(fdIndex).put("type_characteristic",characteristic);
                                        } else if (uuid.contains("fff2")) {
                                            devices.get(fdIndex).put("name_characteristic",characteristic);
                                        } else if (uuid.contains("fff7")) {
                                            // With the 200 ms delay, message 7 runs after this
                                            // loop has stored every characteristic, whatever order
                                            // the service lists them in.
                                            devices.get(fdIndex).put("notify_characteristic",characteristic);

                                            Bundle bl1 = new Bundle();
                                            Message msg1 = new Message();
                                            msg1.what = 7;
                                            bl1.putString("addr", address);
                                            msg1.setData(bl1);
                                            commandHandler.sendMessageDelayed(msg1, 200);
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty characteristic list is handled like a failed connect: the
                            // entry is reset, the gatt closed, and another device tried first.
                            devices.get(fdIndex).put("logincount", Integer.valueOf(0));
                            devices.get(fdIndex).put("connecting", false);
                            devices.get(fdIndex).put("connect", false);
                            devices.get(fdIndex).put("login", false);
                            devices.get(fdIndex).put("notify", false);
                            devices.get(fdIndex).put("notifycount", Integer.valueOf(0));
                            if (listHandler != null) listHandler.sendEmptyMessage(1);
                            if (statusHandler != null) statusHandler.sendEmptyMessage(1);
                            try {
                                gatt.close();
                            } catch (Exception e) {
                            }
                            incrementReconnect(fdIndex);
                            connectOtherDevice(fdIndex);
                        }
                    } else {
                        devices.get(fdIndex).put("logincount", Integer.valueOf(0));
                        devices.get(fdIndex).put("connecting", false);
                        devices.get(fdIndex).put("connect", false);
                        devices.get(fdIndex).put("login", false);
                        devices.get(fdIndex).put("notify", false);
                        devices.get(fdIndex).put("notifycount", Integer.valueOf(0));
                        if (listHandler != null) listHandler.sendEmptyMessage(1);
                        if (statusHandler != null)  statusHandler.sendEmptyMessage(1);
                        try {
                            gatt.close();
                        } catch (Exception e) {}
                        incrementReconnect(fdIndex);
                        connectOtherDevice(fdIndex);
                    }
                } else {
                    // A null name, or one outside both tables, blocks the address for the rest of
                    // the process. The disconnect is then handled in onConnectionStateChange.
                    blockedAddresses.add((String) devices.get(fdIndex).get("addr"));
                    gatt.disconnect();
                }
            } else {
                // Discovery itself failed, which gets the same reset-and-try-another handling as a
                // failed connect.
                devices.get(fdIndex).put("logincount", Integer.valueOf(0));
                devices.get(fdIndex).put("connecting", false);
                devices.get(fdIndex).put("connect", false);
                devices.get(fdIndex).put("login", false);
                devices.get(fdIndex).put("notify", false);
                devices.get(fdIndex).put("notifycount", Integer.valueOf(0));
                if (listHandler != null) listHandler.sendEmptyMessage(1);
                if (statusHandler != null) statusHandler.sendEmptyMessage(1);
                try {
                    gatt.close();
                } catch (Exception e) {
                }
                incrementReconnect(fdIndex);
                connectOtherDevice(fdIndex);
            }
        }
    };
    /**
     * Reacts to adapter power changes. STATE_ON posts message 9 to restart scanning.
     * STATE_TURNING_OFF stops the scan, closes every gatt and empties devices, so no entry
     * survives the adapter going down.
     */
    private static BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only the device actions carry EXTRA_DEVICE; for adapter actions deviceBt is null.
            BluetoothDevice deviceBt = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (deviceBt != null) {
                if (deviceBt.getName() != null) {

                    Log.d("agui", "deviceBt.getName():" + deviceBt.getName());

                }
            }

            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                discovering = false;
                Log.d("agui","ACTION_DISCOVERY_FINISHED");
            } else {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    Log.d("agui","ACTION_STATE_CHANGED:"+bluetoothAdapter.getState());
                    if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                        commandHandler.sendEmptyMessageDelayed(9, 200);
                    } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                          Log.d("agui","STATE_TURNING_OFF");
                        resetPending = true;
                        bluetoothAdapter.stopLeScan(scanCallback);
                        if (devices.size() > 0) {
                            // devices is a CopyOnWriteArrayList, so this loop walks a snapshot,
                            // and the clear() that follows cannot disturb it.
                            for (Map<String, Object> device : devices) {
                                if (device.get("gatt") != null) ((BluetoothGatt) device.get("gatt")).close();
                            }
                            devices.clear();
                            if (listHandler != null) listHandler.sendEmptyMessage(1);
                            if (statusHandler != null) statusHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        }
    };

    /**
     * Created by the constructor but held statically, so static methods and callbacks can post to
     * them. Any static method that posts before createInstance has run finds them null.
     */
    static private Handler connectTimeoutHandler;
    /**
     * The four UI handlers are optional; every send site checks for null, so results are simply
     * dropped when none is set.
     */
    private static Handler statusHandler;

    static private Handler commandHandler;
    private static Handler listHandler;
    private static Handler loginResultHandler;
    private static Handler errorHandler;

    private static BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        // Drops blocked addresses and null names. Any other name must contain an entry of either
        // table, or be exactly empty. A new address also needs a scan record whose byte 8 matches
        // the MAC checksum, and then gets a fresh entry and triggers connectNextDevice. A known
        // address only has its rssi, exist and random fields refreshed.
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            boolean found = false;
            if (blockedAddresses.contains(device.getAddress())) return;
            if (device.getName() == null) return;

            // The four nested tests form one large OR: the method returns only when the name
            // matches none of the tested entries. Together they cover every index of both tables
            // and the empty name.
            if (!(device.getName().equals("") ||device.getName().contains(lightShowNames[0])||device.getName().contains(appLightNames[0]) || device.getName().contains(appLightNames[13]))) {
                if (!(device.getName().contains(appLightNames[14])||device.getName().contains(appLightNames[1]) || device.getName().contains(appLightNames[2]) || device.getName().contains(appLightNames[6]) || device.getName().contains(appLightNames[12]) || device.getName().contains(appLightNames[15])|| device.getName().contains(appLightNames[7])|| device.getName().contains(appLightNames[8])|| device.getName().contains(appLightNames[9])|| device.getName().contains(appLightNames[10])|| device.getName().contains(appLightNames[16]) || (device.getName().contains(appLightNames[5]) || device.getName().contains(appLightNames[4]) || (device.getName().contains(appLightNames[3]))))) {
                    if (!(device.getName().contains(appLightNames[11])||device.getName().contains(appLightNames[17]) ||device.getName().contains(lightShowNames[1]) || (device.getName().contains(lightShowNames[2])))) {
                        if (!(device.getName().contains(lightShowNames[6]) || device.getName().contains(appLightNames[18]) || device.getName().contains(appLightNames[19]) || device.getName().contains(lightShowNames[5]))) {
                            if (!(device.getName().contains(lightShowNames[4]) || (device.getName().contains(lightShowNames[3])))) return;
                        }
                    }
                }
            }
            String address = device.getAddress();
            int fdIndex = -1;
            found = false;
            if (devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    if (((String) devices.get(i).get("addr")).equals(address)) {
                        found = true;
                        fdIndex = i;
                        break;
                    }
                }
            }
            if (!found) {
                byte[] macBytes = new byte[6];
                ArrayList<Byte> macArray = new ArrayList<Byte>();
                Boolean add =false;
                // The record must have more than 8 bytes to hold the checksum byte at index 8. A
                // shorter record leaves add false, so no entry is made, and a null record returns
                // at once.
                if (scanRecord != null) {
                    if(scanRecord.length > 8) {
                        add = true;

                        String[] addressParts = device.getAddress().split(":");
                        if (addressParts.length == 6) {
                            for (int k = 0; k < 6; k++) {
                                macBytes[k] = (byte) (Integer.valueOf(addressParts[k], 16) & 0xff);
                                macArray.add(macBytes[k]);
                            }
                        } else {
                            return;
                        }
                    }
                }else{
                    return;
                }
                if (add) {
                    // byte 8 of the advertisement must match a checksum derived from the MAC address
                    int checksum = (short) ((short) ((macBytes[0] & 0xff) * (macBytes[2] & 0xff)) + (short) ((macBytes[3] & 0xff) * (macBytes[5] & 0xff)) - (short) ((macBytes[1] & 0xff) * (macBytes[4] & 0xff)));
                    // For MAC 01:02:03:04:05:06: 1*3 + 4*6 - 2*5 = 17, 17 / 2 = 8, and 1 - 8 = -7,
                    // so byte 8 must be 0xF9. Each product is first cut to 16 bits. For
                    // FF:00:FF:00:00:00, 255*255 = 65025 becomes -511; -511 / 2 truncates to -255,
                    // and 1 + 255 = 256 casts to the byte 0x00.
                    checksum = (byte) (1 - (short) ((checksum) / 2));
                    // A mismatch drops the advertisement before any entry exists, so such devices
                    // never appear in devices.
                    if(checksum != (byte)scanRecord[8]) return;
                    HashMap<String, Object> map = new HashMap<String, Object>();

                    // Initial state, which every reset path restores: not connecting, connected,
                    // notifying or logged in, with counters at zero. sec is 0, meaning not yet
                    // classified, and exist is true, so the next periodicScan pass keeps the
                    // entry.
                    map.put("addr", address);
                    map.put("keyarray", macArray);
                    map.put("login", false);
                    map.put("notify", false);
                    map.put("logincount", Integer.valueOf(0));
                    map.put("notifycount", Integer.valueOf(0));
                    map.put("testing", false);
                    map.put("result", Integer.valueOf(0));
                    map.put("reconnect", Integer.valueOf(0));
                    map.put("connecting", false);
                    map.put("connect", false);
                    map.put("exist", true);
                    map.put("rssi", Integer.valueOf(rssi));
                    map.put("sec", Integer.valueOf(0));
                    map.put("initpass", false);
                    map.put("switch_error", false);
                    map.put("passwd_error", false);
                    map.put("passwd_enable", false);
                    map.put("key", (byte)scanRecord[8]);
                    // The random byte comes from indices 9 to 14, chosen by (byte8 XOR byte9) mod
                    // 6, and the length test above 14 keeps the index in range. Bytes 0x12 and
                    // 0x07 give 0x15 = 21, and 21 % 6 = 3, so index 12. Shorter records store 0.
                    if (scanRecord != null && scanRecord.length > 14) {
                        map.put("random", scanRecord[9 + ((scanRecord[8] ^ scanRecord[9]) & 0xff) % 6]);
                    } else {
                        map.put("random", Byte.valueOf((byte) 0));
                    }
                    // Same ordered mapping as onServicesDiscovered, applied to the advertised
                    // name. Only the empty name accepted above can reach the final else, which
                    // gives type 0 and an empty name for onServicesDiscovered to resolve after
                    // connecting.
                    String name = device.getName();
                    if(name.contains(lightShowNames[0])){
                        map.put("type",type1);
                        map.put("name",lightShowNames[0]);
                    }else if(name.contains(appLightNames[14])){
                        map.put("type",type15);
                        map.put("name",appLightNames[14]);
                    }else if(name.contains(appLightNames[7])){
                        map.put("type",type8);
                        map.put("name",appLightNames[7]);
                    }else if(name.contains(appLightNames[8])){
                        map.put("type",type9);
                        map.put("name",appLightNames[8]);
                    }else if(name.contains(appLightNames[9])){
                        map.put("type",type10);
                        map.put("name",appLightNames[9]);
                    }else if(name.contains(appLightNames[10])){
                        map.put("type",type11);
                        map.put("name",appLightNames[10]);
                    }else if(name.contains(appLightNames[11])){
                        map.put("type",type12);
                        map.put("name",appLightNames[11]);
                    }else if(name.contains(appLightNames[12])){
                        map.put("type",type13);
                        map.put("name",appLightNames[12]);
                    }else if(name.contains(appLightNames[13])){
                        map.put("type",type14);
                        map.put("name",appLightNames[13]);
                    }
                    else if(name.contains(lightShowNames[5])){
                        map.put("type",type6);
                        map.put("name",lightShowNames[5]);
                    }
                    else if(name.contains(lightShowNames[6])){
                        map.put("type",type7);
                        map.put("name",lightShowNames[6]);
                    }
                    else if(name.contains(lightShowNames[1])){
                        map.put("type",type2);
                        map.put("name",lightShowNames[1]);
                    }else if(name.contains(lightShowNames[2])){
                        map.put("type",type3);
                        map.put("name",lightShowNames[2]);
                    }
                    else if(name.contains(lightShowNames[3])){
                        map.put("type",type4);
                        map.put("name",lightShowNames[3]);
                    }else if(name.contains(lightShowNames[4])){
                        map.put("type",type5);
                        map.put("name",lightShowNames[4]);
                    }else if (name.contains(appLightNames[0])) {
                        map.put("type",type1);
                        map.put("name",appLightNames[0]);
                        map.put("btm2", true);
                    } else if (name.contains(appLightNames[5])) {
                        map.put("type",type6);
                        map.put("name",appLightNames[5]);
                        map.put("btm2", true);
                    } else if (name.contains(appLightNames[6])) {
                        map.put("type",type7);
                        map.put("name",appLightNames[6]);
                        map.put("btm2", true);
                    } else if (name.contains(appLightNames[1])) {
                        map.put("type",type2);
                        map.put("name",appLightNames[1]);
                    } else if (name.contains(appLightNames[2])) {
                        map.put("type",type3);
                        map.put("name",appLightNames[2]);
                    }
                    else if (name.contains(appLightNames[3])) {
                        map.put("type",type4);
                        map.put("name",appLightNames[3]);
                    }else  if (name.contains(appLightNames[4])) {
                        map.put("type",type5);
                        map.put("name",appLightNames[4]);
                    }else if (name.contains(appLightNames[15])) {
                        map.put("type",type16);
                        map.put("name",appLightNames[15]);
                    } else  if (name.contains(appLightNames[16])) {
                        map.put("type",type17);
                        map.put("name",appLightNames[16]);
                    }else  if (name.contains(appLightNames[17])) {
                        map.put("type",type18);
                        map.put("name",appLightNames[17]);
                    }
                    else  if (name.contains(appLightNames[18])) {
                        map.put("type",type19);
                        map.put("name",appLightNames[18]);
                    }
                    else  if (name.contains(appLightNames[19])) {
                        map.put("type",type20);
                        map.put("name",appLightNames[19]);
                    }
                    else {
                        map.put("type",0);
                        map.put("name","");
                    }
                    map.put("lightname","");
                    if(prefs.getString(address + "_name", "").equals("")==false) {
                        map.put("lightname",prefs.getString(address + "_name", ""));
                    }

                    // The map is fully filled in before devices.add makes it visible to other
                    // code.
                    devices.add(map);

                    if(listHandler!=null) listHandler.sendEmptyMessage(1);
                    if(statusHandler!=null) statusHandler.sendEmptyMessage(1);
                    // A new device may have the strongest signal, so selection runs again. It does
                    // nothing while another attempt has connecting set.
                    connectNextDevice();
                }
            } else {
                // Each advertisement refreshes rssi, which connectNextDevice ranks by, and sets
                // exist, which periodicScan uses to prune silent entries. The random byte is
                // refreshed only for records longer than 15 bytes, one more than creation
                // requires.
                devices.get(fdIndex).put("rssi", Integer.valueOf(rssi));
                devices.get(fdIndex).put("exist", true);
                if (scanRecord != null && scanRecord.length > 15) {
                    devices.get(fdIndex).put("random", scanRecord[9 + ((scanRecord[8] ^ scanRecord[9]) & 0xff) % 6]);
                }
            }
        }
    };

    /**
     * Starts a GATT connection for a listed address and arms its timeout. It returns false only
     * for an unknown address or a null remote device. An exception from connectGatt is logged, and
     * the method still returns true.
     */
    public static boolean connectDevice(String address) {
        boolean found = false;
        int fdIndex = 0;
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (((String) devices.get(i).get("addr")).equals(address)) {
                    found = true;
                    fdIndex = i;
                    break;
                }
            }
        }
        if (!found)
            return false;
        try {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Log.w(logTag, "Device not found.  Unable to connect.");
                return false;
            }
            // Set again here because loginWithPassword and message 5 can reach this method, and
            // the flag must hold while the connection is pending.
            devices.get(fdIndex).put("connecting", true);
            // A new connectGatt result replaces the stored gatt, so the old one is closed first
            // rather than dropped.
            if (devices.get(fdIndex).get("gatt") != null) {
                ((BluetoothGatt) devices.get(fdIndex).get("gatt")).close();
            }
            if (longTimeoutDevice) {
                // Phones flagged by the manufacturer check use autoConnect=true, which completes
                // the link whenever the device becomes available instead of making one direct
                // attempt.
                devices.get(fdIndex).put("gatt", device.connectGatt(appContext, true, gattCallback));
            } else {
                devices.get(fdIndex).put("gatt", device.connectGatt(appContext, false, gattCallback));
            }
            // Any earlier timeout posted under this index is cancelled before re-arming, so at
            // most one is pending per index. The Bundle's address is what the handler actually
            // matches on.
            connectTimeoutHandler.removeMessages(fdIndex);
            Bundle bl1 = new Bundle();
            Message msg1 = new Message();
            msg1.what = fdIndex;
            bl1.putString("addr", address);
            msg1.setData(bl1);
            connectTimeoutHandler.sendMessageDelayed(msg1, connectTimeoutMs);
            if (statusHandler != null) statusHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            Log.e("agui", "connent error:" + e.getMessage());
        }
        return true;
    }

    /**
     * Same selection as connectNextDevice, but it skips the entry at index, so the device that
     * just failed is not retried at once. When nothing qualifies and nothing is connecting, it
     * schedules message 2, a plain connectNextDevice two seconds later, which may pick the skipped
     * device again.
     */
    private static void connectOtherDevice(int index) {
        if (devices.size() > 0) {
            boolean anyConnecting = false;
            int count = -100;
            int nowIndex = -1;
            for (int i = 0; i < devices.size(); i++) {
                // The skipped entry is not checked for connecting; every caller has just reset
                // that flag to false.
                if (i != index) {
                    boolean connecting = (Boolean) devices.get(i).get("connecting");
                    if (connecting) {
                        anyConnecting = true;
                        break;
                    }
                    boolean compare = false;
                    int type = ((Integer) devices.get(i).get("type")).intValue();
                    switch (type) {
                        case type1:
                            if (type1Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type2:
                            if (type2Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type3:
                            if (type3Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type4:
                            if (type4Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type5:
                            if (type5Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type6:
                            if (type6Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type7:
                            if (type7Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type8:
                            if (type8Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type9:
                            if (type9Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type10:
                            if (type10Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type11:
                            if (type11Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type12:
                            if (type12Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type13:
                            if (type13Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type14:
                            if (type14Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type15:
                            if (type15Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type16:
                            if (type16Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type17:
                            if (type17Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type18:
                            if (type18Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type19:
                            if (type19Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                        case type20:
                            if (type20Enabled) {
                                boolean login = (Boolean) devices.get(i).get("login");
                                boolean wrong = (Boolean) devices.get(i).get("passwd_error");
                                boolean order_en = (Boolean) devices.get(i).get("switch_error");
                                if (!login && !wrong && !order_en) {
                                    int rssi = ((Integer) devices.get(i).get("rssi")).intValue();
                                    if (rssi > count) {
                                        compare = true;
                                    }
                                }
                            }
                            break;
                    }
                    if (compare) {
                        nowIndex = i;
                        count = ((Integer) devices.get(i).get("rssi")).intValue();
                    }
                }
            }
            // When another entry is already connecting, neither branch runs, and that attempt's
            // completion or timeout drives the next selection.
            if (!anyConnecting) {
                if (nowIndex >= 0) {
                    devices.get(nowIndex).put("connecting", true);

                    Bundle bl1 = new Bundle();
                    android.os.Message msg1 = new android.os.Message();
                    msg1.what = 5;
                    bl1.putCharSequence("addr", (String) devices.get(nowIndex).get("addr"));
                    msg1.setData(bl1);
                    commandHandler.sendMessageDelayed(msg1, 200);
                } else {
                    // no candidate now, try again in 2 seconds
                    commandHandler.removeMessages(2);
                    commandHandler.sendEmptyMessageDelayed(2, 2000);
                }
            }
        }
    }

    /**
     * Runs every five seconds on commandHandler. Walking backwards lets devices.remove(i) happen
     * inside the loop without skipping entries. An idle entry, neither connecting nor connected,
     * survives one pass by having exist cleared. The next pass removes it unless an advertisement
     * set exist again in between, so a silent device disappears within 5 to 10 s.
     */
    private static void periodicScan() {
        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            boolean connecting = false;
            if (devices.size() > 0) {
                for (int i = (devices.size() - 1); i >= 0; i--) {
                    boolean bConnecting = (Boolean) devices.get(i).get("connecting");
                    if(bConnecting){
                        connecting = true;
                    }else{
                        boolean con = (Boolean) devices.get(i).get("connect");
                        if(!con){
                            boolean exists = (Boolean) devices.get(i).get("exist");
                            if (exists) {
                                devices.get(i).put("exist", false);
                            } else {
                                devices.remove(i);
                                if (listHandler != null)
                                    listHandler.sendEmptyMessage(1);
                                if (statusHandler != null)
                                    statusHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                }
            }
            // The scan is restarted only when no connect is pending: it is stopped now and started
            // again by message 9 500 ms later.
            if(!connecting){
                bluetoothAdapter.stopLeScan(scanCallback);
                commandHandler.sendEmptyMessageDelayed(9, 500);
            }
        }
        // Reposted even while the adapter is off, so the cycle resumes by itself once the adapter
        // is back on.
        commandHandler.postDelayed(periodicTask, 5000);
    }

    /**
     * Adds nothing to Thread.run, which returns at once here because the constructor passes no
     * Runnable target.
     */
    @Override
    public void run() {
        super.run();
    }
}
