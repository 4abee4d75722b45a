/*
 * Samples the device position on one background loop and sends it on another, with a static list
 * as the hand-off between them. The reader wakes at an interval taken from the stored frequency.
 * It builds a GeoPosition from the shared geolocation helper and keeps only fixes that pass the
 * hdop test. It fills in the distance from the previous accepted fix, saves the fix to the buffer
 * under each send action name and appends it to the list. The sender wakes once a second, drains
 * that list from the front and sends each position under each action name, deleting its buffer
 * row. Every static entry point first builds any missing shared object, so none of them depends on
 * another being called first.
 */
package com.renvanix.processes;

import android.location.Location;
import android.util.Log;

import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.clientTCP.Frame;
import com.renvanix.db.Buffer;
import com.renvanix.db.BufferClass;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Geolokalizacja;
import com.renvanix.helpers.Helper;
import com.renvanix.threads.ProcessThreadTask;

import java.util.ArrayList;
import java.util.List;

public class GeolokalizacjaProcess
{
    /**
     * Shared by the reader and sender threads; every change to it, add or remove, is made while
     * holding its own monitor.
     */
    private static List<GeoPosition> geoPositionList;
    private static GeolokalizacjaRead  geolokalizacjaRead;
    private static GeolokalizacjaSend  geolokalizacjaSend;

    /**
     * Creates each missing piece only once, so repeated calls keep the same list, helper and
     * tasks, though both task initialize calls still run every time. Config.geolokalizacja must
     * exist before GeoPosition.create runs, because create locks on it.
     */
    public static void initialize()
    {
        if (geoPositionList == null)
            geoPositionList = new ArrayList<GeoPosition>();

        if (Config.geolokalizacja == null)
            Config.geolokalizacja = new Geolokalizacja(Config.appContext);

        if (geolokalizacjaRead == null)
            geolokalizacjaRead = new GeolokalizacjaRead();

        if (geolokalizacjaSend == null)
            geolokalizacjaSend = new GeolokalizacjaSend();

        geolokalizacjaRead.initialize();
        geolokalizacjaSend.initialize();
    }

    /**
     * Each task skips runTask while its own in-progress flag is set, so a second start does not
     * launch a second loop once the first has begun.
     */
    public static void start()
    {
        initialize();

        geolokalizacjaRead.startRead();
        geolokalizacjaSend.startSend();
    }

    /**
     * Only clears the in-progress flags; each loop exits when it next checks its flag, after
     * finishing its current sleep.
     */
    public static void stop()
    {
        initialize();

        geolokalizacjaRead.stopRead();
        geolokalizacjaSend.stopSend();
    }

    /**
     * Pausing touches only the reader: its thread keeps sleeping but skips sampling, while the
     * sender keeps draining whatever is already queued.
     */
    public static void pause()
    {
        initialize();

        geolokalizacjaRead.pauseRead();
    }

    /**
     * Raises the reader's running flag so its next wake-up samples again; this does not restart a
     * loop that has been stopped.
     */
    public static void resume()
    {
        initialize();

        geolokalizacjaRead.resumeRead();
    }

    /**
     * One position sample plus device readings, stored in the buffer and turned into a
     * semicolon-separated parameter string for each send action. Only distance and isArchive can
     * change after creation: the reader sets the first, the sender the second.
     */
    public static class GeoPosition extends BufferClass
    {
        public final int userId;
        public final double lat;
        public final double lon;
        public final double speed;
        public final double hdop;
        public final double alt;
        public final String date;
        /**
         * Starts at 0 from create and is then set by the reader from the previous accepted fix, so
         * the first accepted fix keeps 0.
         */
        public double distance          = 0;
        public final int satellites;
        public final int gsmSignal;
        public final int heading;
        public final int journey;
        public final int runtime;
        public final int battery;
        public final int power;
        public final int ad1;
        public final int ad2;
        public final int ad3;

        /**
         * Set by the sender when other positions are still waiting at send time; it adds a
         * trailing field to the SEND_GEO_POSITION string.
         */
        public boolean isArchive        = false;

        /**
         * Private, so instances come only from create; lon precedes lat here, the same order the
         * SEND_GEO_POSITION string uses.
         */
        private GeoPosition(int userId, double lon, double lat, double hdop, double speed, double distance, String date, double alt,
                            int satellites, int gsmSignal, int heading, int journey, int runtime, int battery, int power, int ad1, int ad2, int ad3)
        {
            this.userId = userId;
            this.lon = lon;
            this.lat = lat;
            this.hdop = hdop;
            this.speed = speed;
            this.distance = distance;
            this.date = date;
            this.alt = alt;
            this.satellites = satellites;
            this.gsmSignal = gsmSignal;
            this.heading = heading;
            this.journey = journey;
            this.runtime = runtime;
            this.battery = battery;
            this.power = power;
            this.ad1 = ad1;
            this.ad2 = ad2;
            this.ad3 = ad3;
        }

        /**
         * An unknown action name gives an empty string. For SEND_GEO_POSITION the eighteen fields
         * are joined with semicolons in constructor order, and an archived position gets one more
         * field, so it ends in ...;ad3;1. The EPRO form has six fields, with coordinates passed
         * through the helper's formatters and userId last.
         */
        @Override
        public String toParams(String actionName)
        {
            String params = "";
            if (actionName.equals("SEND_GEO_POSITION"))
            {
                params =
                        userId+";"+
                                lon+";"+
                                lat+";"+
                                hdop+";"+
                                speed+";"+
                                distance+";"+
                                date+";"+
                                alt+";"+
                                satellites;

                params += ";"+gsmSignal;
                params += ";"+heading;
                params += ";"+journey;
                params += ";"+runtime;
                params += ";"+battery;
                params += ";"+power;
                params += ";"+ad1;
                params += ";"+ad2;
                params += ";"+ad3;

                if (isArchive)
                    params += ";1";
            }
            else if (actionName.equals("SEND_GEO_POSITION_EPRO"))
            {
                // If formatting throws, params stays empty and that empty string is what is
                // returned.
                try
                {
                    params = Config.geolokalizacja.getFormattedLon(lon)+";"+
                            Config.geolokalizacja.getFormattedLat(lat)+";"+
                            hdop+";"+
                            speed+";"+
                            date+";"+
                            userId;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return params;
        }

        /**
         * Sets distance to the straight-line distance in metres from the given earlier fix to this
         * one, or to 0 when there is none; Location.distanceBetween puts the distance in
         * results[0] and bearings in the later slots.
         */
        public void updateDistanceFromGeoPosition(GeoPosition geoPosition)
        {
            if (geoPosition == null)
                distance = 0;
            else
            {
                float[] results = {0, 0, 0, 0};
                Location.distanceBetween(geoPosition.lat, geoPosition.lon, lat, lon, results);

                if (results != null && results.length > 0)
                    distance = results[0];
            }
        }

        /**
         * Returns null when reading lon, lat or the fix date throws; the remaining readings are
         * still taken in that case but discarded. userId is 0 when no user is set. All helper
         * reads happen while holding the helper's monitor.
         */
        public static GeoPosition create()
        {
            GeoPosition geoPosition = null;

            int userId = 0;
            if (Config.currentUser != null)
                userId = Config.currentUser.id;

            double lat = 0.0;
            double lon = 0.0;
            boolean isCorrect = true;
            // Clock time as a starting value; it is replaced by the fix's own date when the helper
            // read succeeds.
            String date = Config.GetCurrentTimeString();

            double hdop;
            double speed;
            double alt;
            int satellites;
            int gsmSignal;
            int heading;
            int journey;
            int runtime;
            int battery;
            int power;
            int ad1;
            int ad2;
            int ad3;

            // Config.geolokalizacja must be non-null here, since synchronizing on null throws
            // NullPointerException.
            synchronized (Config.geolokalizacja)
            {
                try
                {
                    lon = Config.geolokalizacja.getLongitude();
                    lat = Config.geolokalizacja.getLatitude();
                    date = Helper.getDateTimeString(Config.geolokalizacja.getDate());
                }
                catch (Exception e)
                {
                    isCorrect = false;
                    Log.d("EXC", "GeoPosition.create: Cannot get lon/lat from geolokalizacja! EXC: "+e.getMessage());
                }

                hdop = Config.geolokalizacja.getHDoP();
                speed = Config.geolokalizacja.getSpeed();
                alt = Config.geolokalizacja.getAltitude();

                satellites = Config.geolokalizacja.getSatellites();
                gsmSignal = Config.geolokalizacja.getGsmSignal();
                heading = Config.geolokalizacja.getHeading();
                journey = Config.geolokalizacja.getJourney();
                runtime = Config.getRuntime();
                battery = Config.getBattery();
                power = Config.getPower();
                ad1 = Config.getAD1();
                ad2 = Config.getAD2();
                ad3 = Config.getAD3();
            }

            if (isCorrect)
            {
                geoPosition = new GeoPosition(
                                userId,
                                lon,
                                lat,
                                hdop,
                                speed,
                                0.0,
                                date,
                                alt,
                                satellites,
                                gsmSignal,
                                heading,
                                journey,
                                runtime,
                                battery,
                                power,
                                ad1,
                                ad2,
                                ad3);
            }
            return geoPosition;
        }
    }

    /**
     * Sampling loop in which inProgress keeps the thread alive and isRunning decides whether each
     * wake-up samples, so a pause leaves the thread sleeping rather than ending it.
     */
    static class GeolokalizacjaRead extends ProcessThreadTask<Void,Void,Void,Void,Void,Void>
    {
        /**
         * Default period in milliseconds, 60 s, used when no frequency is stored or the stored
         * value fails to parse.
         */
        private final int Interval  = 60000;

        private boolean inProgress = false;
        private boolean isRunning = false;

        /**
         * Last accepted fix, from which the next distance is measured; it is null until the first
         * fix is accepted.
         */
        private GeoPosition lastPosition = null;

        public GeolokalizacjaRead()
        {
            super(null,null,null);
        }

        public void initialize()
        {

        }

        /**
         * The stored frequency is in seconds and is read again before every sleep: "15" gives
         * 15000 ms, while a value such as "abc" is logged and falls back to 60000.
         */
        private int getInterval()
        {
            String frequency = Config.GetValue("frequency");
            if (frequency != null)
            {
                try
                {
                    return Integer.parseInt(frequency)*1000;
                }
                catch (Exception e)
                {
                    Log.d("EXC", "GeolokalizacjaRead.getInterval: Cannot parse frequency. EXC: "+e.getMessage());
                }
            }
            return Interval;
        }

        /**
         * The in-progress flag is raised only once the task starts, in onPreExecute, not here.
         */
        public void startRead()
        {
            initialize();

            if (!inProgress)
            {
                runTask();
            }
        }

        public void stopRead()
        {
            inProgress = false;
        }

        public void pauseRead()
        {
            isRunning = false;
        }

        public void resumeRead()
        {
            initialize();

            isRunning = true;
        }

        /**
         * Raising both flags at task start means a fresh start also clears an earlier pause.
         */
        @Override
        protected void onPreExecute(Void param)
        {
            super.onPreExecute(param);

            inProgress = true;
            isRunning = true;
        }

        /**
         * Each pass samples unless paused, then sleeps. A failing sample is only logged, so one
         * bad reading does not end the loop, and an interrupted sleep is printed and the loop
         * continues.
         */
        @Override
        protected Void doInBackground(Void... objects)
        {
            while (inProgress)
            {
                if (isRunning)
                {
                    try
                    {
                        process();
                    }
                    catch (Exception e)
                    {
                        Log.d("GEO_READ", "Process exception: " + e.getMessage());
                    }
                }

                try
                {
                    Thread.sleep(getInterval());
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            return null;
        }

        private void process()
        {
            long now = System.nanoTime();
            // Adds the whole seconds since the last pass, so 61.7 s elapsed adds 61; the leftover
            // fraction is lost because localRuntime moves to now.
            Config.runtime = Config.runtime + (int)((now - Config.localRuntime) / 1000000000);
            Config.localRuntime = now;
            Config.SetValue("runtime", String.valueOf(Config.runtime));

            GeoPosition currPos = GeoPosition.create();

            if (currPos != null)
            {
                Log.d("GEO_READ", "FRAME: lat: "+currPos.lat+" lon: "+currPos.lon+" hdop: "+currPos.hdop+" speed: "+currPos.speed+" date: "+Config.GetCurrentTimeString());
                // Only fixes with 0 < hdop < validHDoP are queued. An hdop of 0 is rejected along
                // with poor fixes. lastPosition is updated only for accepted fixes, and the
                // distance is measured from it.
                if (currPos.hdop > 0 && currPos.hdop < Config.geolokalizacja.validHDoP)
                {
                    currPos.updateDistanceFromGeoPosition(lastPosition);
                    queuePosition(currPos);
                    lastPosition = currPos;
                }
            }
        }

        /**
         * The buffer saves and the list add happen under the list lock, so the sender cannot take
         * a position before its buffer rows have been written.
         */
        private void queuePosition(GeoPosition position)
        {
            synchronized (geoPositionList)
            {
                // The position is saved to the buffer under every action name, and added to the
                // list once: the sender sends it under every action name.
                for (int i = 0; i<Config.geolocalizationSendActionNames.length; i++)
                {
                    Buffer.save(Config.geolocalizationSendActionNames[i], position, Config.geolocalizationSendActionNames[i]);
                }
                geoPositionList.add(position);
            }
        }
    }

    /**
     * Send loop that polls the shared list once a second and forwards each queued position through
     * the shared TCP client.
     */
    static class GeolokalizacjaSend extends ProcessThreadTask<Void,Void,Void,Void,Void,Void>
    {
        private static boolean firstFrame = true;
        private ClientTCP clientTcp;
        private boolean inProgress = false;

        public GeolokalizacjaSend()
        {
            super(null,null,null);
        }

        /**
         * Fetches the TCP client once; later calls keep that same reference.
         */
        public void initialize()
        {
            if (clientTcp == null)
                clientTcp = ClientTCP.getInstance();
        }

        public void startSend()
        {
            initialize();

            if (!inProgress)
            {
                runTask();
            }
        }

        public void stopSend()
        {
            inProgress = false;
        }

        @Override
        protected void onPreExecute(Void param)
        {
            super.onPreExecute(param);

            inProgress = true;
        }

        /**
         * As in the reader, an exception in a pass is only logged, and a position already removed
         * from the list in that pass is not put back.
         */
        @Override
        protected Void doInBackground(Void... objects)
        {
            while (inProgress)
            {
                try
                {
                    process();
                }
                catch (Exception e)
                {
                    Log.d("GEO_SEND", "Process exception: " + e.getMessage());
                }

                try
                {
                    Thread.sleep(1000);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Drains the list oldest first until it is empty, so positions added while it runs are
         * sent in the same pass. Each position is sent once per action name, but only when it has
         * a frame from getFrame.
         */
        private void process()
        {
            while (geoPositionList.size() > 0)
            {
                GeoPosition currGeoPosition;

                synchronized (geoPositionList)
                {
                    currGeoPosition = geoPositionList.get(0);
                    geoPositionList.remove(0);

                    // more positions still waiting means this one is sent as archived
                    if (geoPositionList.size() > 0)
                        currGeoPosition.isArchive = true;
                }

                for (int i=0; i<Config.geolocalizationSendActionNames.length; i++)
                {
                    Frame frame = currGeoPosition.getFrame();
                    if (frame != null)
                        clientTcp.send(Config.geolocalizationSendActionNames[i], currGeoPosition.toParams(Config.geolocalizationSendActionNames[i]), false, currGeoPosition.getFrame().getFrameNr());

                    // Runs once per action name with the position's own row id, whether or not a
                    // frame was found.
                    Buffer.delete(currGeoPosition.getBufferRowId());
                }
            }
        }
    }
}
