/*
 * Holds process-wide state in static fields: the current user, battery readings, the visible
 * activity and a name/value cache mirrored from the Settings table. Initialize must run first with
 * the application context, because the settings load and DocumentsBean depend on appContext. It
 * loads the cache, makes sure every counted action has a frame-counter row, restores runtime and
 * starts listening for battery broadcasts. GetValue and SetValue read and write the cache, and
 * SetValue also persists each change. The date helpers share the "yyyy-MM-dd HH:mm:ss" text
 * format.
 */
package com.renvanix.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.util.Log;

import com.renvanix.chat.ReadMessages;
import com.renvanix.db.Action_frame_counters;
import com.renvanix.db.DataSource;
import com.renvanix.db.Settings;
import com.renvanix.db.Synchronization;
import com.renvanix.db.Users;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Config
{
	public static final String ip = "server.example";
	public static final String port = "7002";
	public static final String module = "1";

    public static final String[] geolocalizationSendActionNames = {"SEND_GEO_POSITION"};

    public static Users currentUser = null;
    public static String currentPass = null;
    public static ReadMessages readMessages = new ReadMessages();
    public  static Synchronization synchronization;
    public static Geolokalizacja geolokalizacja = null;
    public static Context appContext;
    public static Point dimensionScreen;
    /**
     * The battery fields keep these defaults until the first ACTION_BATTERY_CHANGED broadcast
     * reaches the receiver registered in Initialize.
     */
    public static int batteryLevel = -1;
    public static int batteryScale = -1;
    public static int batteryStatus = -1; //do AD2
    public static int batteryPlugged = 0;
    public static int batteryVoltage = 0;
    public static int runtime = 0;
    /**
     * Holds the System.nanoTime() value taken in Initialize, which is a monotonic reference point
     * rather than a wall-clock time.
     */
    public static long localRuntime=0;
    private static Activity visibleActivity=null;
    /**
     * Cache of settings by name; ReloadFromDatabase and GetValue lock on this map.
     */
    private static Map<String, String> configDict = new HashMap<>();
    public static void setVisibleActivity(Activity activity)
    {
        visibleActivity=activity;
    }
    public static Activity getVisibleActivity()
    {
        return visibleActivity;
    }
    public static String systemLanguage;
    public static String getSystemLanguage()
    {
        return  Locale.getDefault().getDisplayLanguage();
    }

    public static void setSystemLanguage(String systemLanguage) {
        Config.systemLanguage = systemLanguage;
    }

    public static void Initialize(Context applicationContext)
    {
        // appContext is assigned first because ReloadFromDatabase passes it to the Settings data
        // source.
        appContext = applicationContext;
        ReloadFromDatabase();
        InitializeFrameCounters();
        String runtimeString = GetValue("runtime");
        // On first start there is no stored runtime, so "0" is written to the settings and the
        // counter starts at 0. An unparsable stored value leaves runtime at its previous value.
        if(runtimeString == null)
        {
            SetValue("runtime", "0");
            runtime = 0;
        }
        else
            {
                try
                {
                    runtime = Integer.parseInt(runtimeString);
                }
                catch (Exception exc) {}
            }
        localRuntime = System.nanoTime();

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Each broadcast overwrites all five fields. Missing extras fall back to -1 for level,
        // scale and status, and to 0 for plugged and voltage.
        applicationContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            }
        }, ifilter);
    }

    public static int getAD1()
    {
        // Charge percentage from level and scale with truncating integer division, e.g. level 45
        // with scale 100 gives 45, and level 3 with scale 5 gives 60.
        return batteryLevel*100/batteryScale;
    }

    public static int getAD2()
    {
        return batteryStatus;
    }

    public  static  int getAD3()
    {
        return batteryPlugged;
    }


    public static int getBattery()
    {
        return batteryVoltage;
    }

    public static int getPower()
    {
        // Returns 0 whenever the last broadcast reported no power source.
        if(batteryPlugged == 0)
            return 0;
        return 406;
    }

    public static int getRuntime()
    {
        return runtime;
    }

    public static void ReloadFromDatabase()
    {
        // Clearing and reloading happen under the lock, so GetValue never sees a half-filled
        // cache. When two rows share a name, the later row wins.
        synchronized (configDict) {
            if (configDict != null && configDict.size() > 0)
                configDict.clear();
            DataSource<Settings> dataSource = new DataSource<>(appContext, Settings.class);
            List<Settings> settings = dataSource.getAll(true);
            for (Settings setting : settings) {
                try {
                    configDict.put(setting.name, setting.value);
                } catch (Exception ex) {
                    Log.d("EXC", ex.getMessage() + " dodawany element (klucz): " + setting.name + " (warto\u0153\u00e6): " + setting.value);
                }
            }
        }
    }

    public static void SetValue(String name, String value)
    {
        // A terminal_id setting is stored with itself as its terminal id. Every other setting
        // takes the cached terminal_id, which is null if none has been set yet.
        if (name.equalsIgnoreCase("terminal_id"))
            SetValue(name, value, value);
        else
            SetValue(name, value, GetValue("terminal_id"));
    }

    public static void SetValue(String name, String value, String terminalId)
    {
        // The cache is updated before the row is written, so a failure in set() still leaves the
        // new value in the cache.
        configDict.put(name, value);
        Settings setting = new Settings();
        setting.name = name;
        setting.value = value;
        setting.terminal_id = terminalId;
        setting.set();
    }

    public static String GetValue(String name)
    {
        synchronized (configDict) {
            String value = configDict.get(name);
            // Two names have built-in defaults when absent from the cache; any other missing name
            // returns null.
            if (value == null) {
                if (name.equals("db_names"))
                    value = "settings.settings";
                else if (name.equals("settings.settings_date"))
                    value = "2000-01-01 10:10:10";
                else
                    value = null;
            }
            return value;
        }
    }

    public static void clearSettings()
    {
        Settings settings = new Settings();
        settings.clearTable();
    }

    /**
     * Appends a fixed suffix to the text, hashes it with MD5 and returns the 16-byte digest as 32
     * lowercase hex characters. The empty string is returned only when MD5 is unavailable.
     */
    public static String GetPassword(String pass) {
        String key = pass + "<PASSWORD_SALT>";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes());
            byte[] datArray=md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < datArray.length; i++) {
                String hex = Integer.toHexString(0xFF & datArray[i]);
                // toHexString drops leading zeros, so a byte such as 0x0A gives "a", which is
                // padded to "0a" to keep two characters per byte.
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Only these action ids get frame counters; every other id yields -1 from the counter lookups.
     */
    private static String[] allowedActionsForFrames =new String[]{"6214",
            "6215",
            "7035",
            "7036"};

    public static boolean ActionIsCounteredInFrame(String actionId) {
        for(int i=0;i<allowedActionsForFrames.length;i++){
            if (actionId.equals(allowedActionsForFrames[i]))
                return true;
            }
        return false;
    }

    /**
     * Returns the stored counter and saves it incremented, e.g. stored 1 returns 1 and leaves 2.
     * Returns -1 without touching the database when the id is not listed or has no row.
     */
    public static int GetActionFrameCounter(String actionId)
    {
        int frameCounter = -1;
        if(ActionIsCounteredInFrame(actionId))
        {
            DataSource<Action_frame_counters> ds = new DataSource<>(Action_frame_counters.class);
            List<Action_frame_counters> afc = ds.query("action = ?", new String[]{actionId});
            if(afc.size() > 0)
            {
                Action_frame_counters action_frame = afc.get(0);
                frameCounter = action_frame.counter;
                action_frame.counter = frameCounter + 1;
                ds.update(action_frame);
            }
        }
        return frameCounter;
    }

    /**
     * Same lookup as GetActionFrameCounter but leaves the stored value unchanged, so it returns
     * the number the next incrementing call will hand out.
     */
    public static int GetActionFrameCounterWithoutIncrement(String actionId)
    {
        int frameCounter = -1;
        if(ActionIsCounteredInFrame(actionId))
        {
            DataSource<Action_frame_counters> ds = new DataSource<>(Action_frame_counters.class);
            List<Action_frame_counters> afc = ds.query("action = ?", new String[]{actionId});
            if(afc.size() > 0)
            {
                Action_frame_counters action_frame = afc.get(0);
                frameCounter = action_frame.counter;
            }
        }
        return frameCounter;
    }

    /**
     * Creates a row with counter 1 for each listed action that has none. Existing rows keep their
     * counts, so repeated calls from Initialize never reset them.
     */
    public static void InitializeFrameCounters()
    {
        DataSource<Action_frame_counters> ds = new DataSource<>(Action_frame_counters.class);
        for(int i=0;i<allowedActionsForFrames.length;i++){
            String actionId = allowedActionsForFrames[i];
            List<Action_frame_counters> afc = ds.query("action = ?", new String[]{actionId});
            if(afc.size() == 0)
            {
                Action_frame_counters action_frame = new Action_frame_counters();
                action_frame.action = actionId;
                action_frame.counter = 1;
                ds.insert(action_frame);
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text; any parse error, null input included, gives null.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateToReturn = null;
        try {
            dateToReturn = sdfDate.parse(date);
        } catch (Exception ex) {
        }
        return dateToReturn;
    }

    /**
     * The fraction after the dot is padded or cut to three digits and then raised by one
     * millisecond, capped at 999. For example ".5" gives 500 and then 501, ".9999" gives 999 and
     * stays 999, and text that does not split into exactly two parts uses 000 and becomes 001. A
     * non-numeric fraction makes parseInt throw, and that exception is not caught here.
     */
    public static Date parseDateWithMilis(String date) {
        String[] data = Helper.split(date, ".");
        String miliseconds;
        if (data.length == 2)
            miliseconds = (data[1] + "00").substring(0, 3);
        else
            miliseconds = "000";
        int miliInt = Integer.parseInt(miliseconds);
        miliInt++;
        if (miliInt > 999)
            miliInt = 999;

        // The raised value is appended without zero padding, e.g. 41 gives ".41", which the SSS
        // pattern reads as 41 milliseconds.
        String dateWithMili = data[0] + "." + miliInt;

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date dateToReturn = null;
        try {
            dateToReturn = sdfDate.parse(dateWithMili);
        } catch (Exception ex) {
            Log.d("EXC", ex.getMessage());
        }
        return dateToReturn;
    }

    public static Date GetCurrentTime() {
       return FakeDate.getDateFromServer();
    }

    /**
     * Falls back to the device clock when GetCurrentTime returns null.
     */
    public static String GetCurrentTimeString() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = GetCurrentTime();
        if (currentTime == null)
            currentTime = Calendar.getInstance().getTime();
        return sdfDate.format(currentTime);
    }

    public static String GetCurrentDateString() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        return sdfDate.format(GetCurrentTime());
    }


    public static void FindAndSetActiveOrder() {
    }

    /**
     * Compares the package of the foreground task's top activity with the visible activity's
     * package and returns true only when they differ. When no visible activity is set, or any
     * lookup throws, the result is false.
     */
    public static boolean isApplicationBroughtToBackground() {
        try {
            ActivityManager am = (ActivityManager) getVisibleActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks=am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(getVisibleActivity().getPackageName())) {
                    return true;
                }
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }


}
