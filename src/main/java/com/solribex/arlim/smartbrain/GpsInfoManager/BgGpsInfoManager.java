/*
 * Tracks vehicle position, speed, trip distance and device tilt for the app through one shared
 * instance. Position comes either from the phone's GPS through mLocationListener or from the S02
 * unit through updateGpsData(gpsData, isSatelliteEnabled). Both paths end in
 * updateGpsData(gpsData), which merges OBD2 speed, keeps top speed and the trip counter, and
 * copies the result into mGpsData for getGpsData readers. Gravity, accelerometer and orientation
 * callbacks low-pass filter the readings, subtract offsets captured by setCalibration, and write
 * roll, pitch, compass and direction into mSensorData. The three LocationManager listeners act
 * only while mbListenGpsData is set, and log playback turns listening off until playback is
 * stopped.
 */
package com.solribex.arlim.smartbrain.GpsInfoManager;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Surface;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BluetoothManager.BgObdLogPlayer;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

/**
 * Created lazily by sharedManager; the constructor takes both system services from the application
 * instance, so that instance must exist before first use.
 */
public class BgGpsInfoManager {
    // singleton to use across the app
    private static BgGpsInfoManager __sharedGpsInfohManager = null;

    /**
     * Values for m_iGpsSourceType, which decides whether phone fixes or S02 frames reach
     * updateGpsData; GPS_SOURCE_MAX is the count of sources.
     */
    public static final int GPS_SOURCE_PHONE = 0;
    public static final int GPS_SOURCE_S02 = 1;
    public static final int GPS_SOURCE_MAX = 2;

    /**
     * Values for m_iGpsSourceDebugType: AUTO lets incoming data switch the source, while PHONE and
     * S02 pin it; MAX is the count of modes.
     */
    public static final int GPS_SOURCE_DEBUG_MODE_AUTO = 0;
    public static final int GPS_SOURCE_DEBUG_MODE_PHONE = 1;
    public static final int GPS_SOURCE_DEBUG_MODE_S02 = 2;
    public static final int GPS_SOURCE_DEBUG_MODE_MAX = 3;

    /**
     * Speed must be strictly above this value before heading is marked available; at 0, any
     * nonzero speed qualifies.
     */
    public static final int COURCE_AVAILABLE_SPEED_TH = 0;

    /**
     * Weight of the new sample in lowPassFilter; the previous filtered value gets the remaining
     * 0.3.
     */
    public static final float LOW_PASS_CONST = 0.7f;
    public static final double DETECT_FACTOR = 1.0;
    public static final double MOVE_FACTOR = 10.0;
    public static final double MOVE_LIMIT = 110.0;

    /**
     * Non-null only while a log is being saved or played; isLogSaving and isLogPlaying test
     * exactly this.
     */
    private BgGpsLogSaver mLogSaver;
    private BgGpsLogPlayer mLogPlayer;
    private BgObdLogPlayer obdLogPlayer;

    // --- managers ---
    private BgGpsData mGpsData;
    /**
     * Latest sensor state, written by the sensor callbacks and copied out by getSensorData.
     */
    private BgSensorData mSensorData;

    private LocationManager mLocationManager;
    private SensorManager mSensorManager;
    // ------------------

    private boolean mbListenGpsData;

    /**
     * Offsets subtracted from filtered readings; they stay 0 until setCalibration runs, so
     * readings start uncalibrated.
     */
    private double m_Calib_Accel_X;
    private double m_Calib_Accel_Y;
    private double m_Calib_Accel_Z;
    private double m_Calib_Gravity_X;
    private double m_Calib_Gravity_Y;
    private double m_Calib_Gravity_Z;

    /**
     * Results of the last successful CalcRollPitch, from whichever sensor ran it most recently;
     * the callbacks read them right after calling it.
     */
    private double m_Rad_Roll;
    private double m_Rad_Pitch;
    private int m_Ang_Roll;
    private int m_Ang_Pitch;

    private double m_Accel_L_R;
    private double m_Accel_F_R;

    /**
     * Previous filtered outputs that feed lowPassFilter, one set per sensor so gravity and
     * accelerometer histories never mix.
     */
    private float m_Prev_Accel_X;
    private float m_Prev_Accel_Y;
    private float m_Prev_Accel_Z;

    private float m_Prev_Gravity_X;
    private float m_Prev_Gravity_Y;
    private float m_Prev_Gravity_Z;

    private int m_iGpsSourceType;
    private int m_iGpsSourceDebugType;

    /**
     * Becomes true once a valid-mode frame arrives with speed above the threshold, and false again
     * on any mode 0, 3 or 6 frame.
     */
    private boolean m_isHeadingAvailable;
    // ---

    public BgGpsInfoManager()
    {
        m_Calib_Accel_X = 0;
        m_Calib_Accel_Y = 0;
        m_Calib_Accel_Z = 0;
        m_Calib_Gravity_X = 0;
        m_Calib_Gravity_Y = 0;
        m_Calib_Gravity_Z = 0;

        m_Rad_Roll = 0;
        m_Rad_Pitch = 0;
        m_Ang_Roll = 0;
        m_Ang_Pitch = 0;

        m_Accel_L_R = 0;
        m_Accel_F_R = 0;

        m_Prev_Accel_X = 0;
        m_Prev_Accel_Y = 0;
        m_Prev_Accel_Z = 0;

        m_Prev_Gravity_X = 0;
        m_Prev_Gravity_Y = 0;
        m_Prev_Gravity_Z = 0;

        m_iGpsSourceType = GPS_SOURCE_PHONE;
        m_iGpsSourceDebugType = GPS_SOURCE_DEBUG_MODE_AUTO;
        m_isHeadingAvailable = false;

        mbListenGpsData = false;

        // --- managers ---
        mGpsData = new BgGpsData();
        mSensorData = new BgSensorData();
        mLocationManager = (LocationManager) BgApplication.getInstance().getSystemService(
                Context.LOCATION_SERVICE);
        mSensorManager = (SensorManager) BgApplication.getInstance().getSystemService(
                Context.SENSOR_SERVICE);
        // ---------------
    }

    /**
     * The check-then-create has no locking, so the first call should come from one thread.
     */
    public static BgGpsInfoManager sharedManager() {
        if (__sharedGpsInfohManager == null) {
            __sharedGpsInfohManager = new BgGpsInfoManager();
        }
        return __sharedGpsInfohManager;
    }

    /**
     * Only starts the sensors; GPS listening begins separately through setListenGpsData(true).
     */
    protected void init() {
        // initialize modules
        registerSensor();
    }

    /**
     * Stops GPS listening before unregistering the sensor listener, which drops all three sensor
     * registrations at once.
     */
    public void deInit() {
        // de-initialize module
        setListenGpsData(false);
        unregisterSensor();
    }

    /**
     * Only registers the location listener again; status and NMEA listeners are left as
     * setListenGpsData set them.
     */
    public void setGpsSource(int sourceType) {

        // Re-registering the same listener with LocationManager replaces its earlier request.
        // Updates are requested every 1000 ms or 1 m, on the main looper: the unit's GPS frames
        // call this from the Bluetooth thread, which has none. While not listening nothing is
        // registered, as setListenGpsData(false) would not remove it.
        if(mbListenGpsData == true) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, mLocationListener, Looper.getMainLooper());
        }

        m_iGpsSourceType = sourceType;
    }
    public int getGpsSource(){
        return m_iGpsSourceType;
    }

    /**
     * Always copies the stored data into the caller's object, even when it returns false; true
     * means the stored mode is neither 0 nor 3.
     */
    public boolean getGpsData(BgGpsData gpsData){
        boolean result;

        gpsData.setData(mGpsData);
        if( (mGpsData.getGpsMode() != 0) && (mGpsData.getGpsMode() != 3)){
           result = true;
        }else{
            result = false;
        }

        return result;
    }

    /**
     * Completes a raw frame into the stored state in a fixed order: fill in a missing position,
     * take speed from OBD2, decide heading availability, keep top speed, then add trip distance.
     * The frame object itself is modified, so callers should not expect it back unchanged.
     */
    public void updateGpsData(BgGpsData gpsData)
    {
        if(mGpsData != null){
            BgOBD2Data obd2Data;
            int tripMeter;
            int gpsMode;

            gpsMode = gpsData.getGpsMode();
            obd2Data = BgAlertManager.getSingleton().getAlertData().getCurrentOBD2Data();

            // A 0,0 position is taken as no fix: the previous position and heading are kept in its
            // place.
            if((gpsData.getLat() == 0) && (gpsData.getLon() == 0)){
                gpsData.setLat(mGpsData.getLat());
                gpsData.setLon(mGpsData.getLon());
                gpsData.setHeading(mGpsData.getHeading());
            }

            // Speed always comes from OBD2, never from the GPS frame; without OBD2 data it is 0,
            // so heading availability can never turn on.
            if(obd2Data.isAvailable()){
                gpsData.setSpeed(obd2Data.getSpeed());
            }else{
                gpsData.setSpeed(0);
            }

            // For modes 0, 3 and 6 the position is always replaced by the stored one, and heading
            // availability is reset.
            if((gpsMode == 0) || (gpsMode == 3) || (gpsMode == 6)){
                gpsData.setLat(mGpsData.getLat());
                gpsData.setLon(mGpsData.getLon());
                gpsData.setHeading(mGpsData.getHeading());

                m_isHeadingAvailable = false;
            }else if(m_isHeadingAvailable == false) {
                if (gpsData.getSpeed() > COURCE_AVAILABLE_SPEED_TH) {
                    m_isHeadingAvailable = true;
                }
            }

            // The RSSI field carries only two values here, driven by the heading flag rather than
            // by any signal reading.
            if(m_isHeadingAvailable){
                gpsData.setRssi(1);
            }else{
                gpsData.setRssi(10);
            }

            // Top speed only rises; for example, stored 80 and new 65 keeps 80, while new 90
            // raises it to 90.
            if(mGpsData.getTopSpeed() < gpsData.getSpeed()){
                gpsData.setTopSpeed(gpsData.getSpeed());
            }else{
                gpsData.setTopSpeed(mGpsData.getTopSpeed());
            }

            // A stopped vehicle keeps the last heading, so bearing noise at rest does not swing
            // it.
            if(gpsData.getSpeed() == 0){
                gpsData.setHeading(mGpsData.getHeading());
            }

            // The trip counter starts from the persisted value and is written back on every frame,
            // even when no distance is added.
            tripMeter = BgSystemConfigData.getSingleton().getLastTripMeter();
            if(BgAlertManager.getSingleton().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE)
            {
                // DistanceToPoint writes its result into distance[0], which both branches then
                // read.
                int distance[] = new int[2];
                int limitDistance = 1000;

                if(obd2Data.isAvailable()){
                    // km/h to meters per second
                    distance[0] = (int)((gpsData.getSpeed() * 1000.0 / 3600.0) + 0.5);
                }else {
                    BgDBUtils.DistanceToPoint(distance, gpsData.getLon(), gpsData.getLat(),
                            mGpsData.getLon(), mGpsData.getLat());
                }

                if(mGpsData.getGpsMode() != gpsData.getGpsMode()) {
                    // GPS mode changed: raise the threshold
                    limitDistance = 10000;
                }

                // Steps of zero, negative values and jumps at or above the limit are dropped, so a
                // position jump after losing the fix does not inflate the counter.
                if( (distance[0] > 0) && (distance[0] < limitDistance) ) {

                    tripMeter = tripMeter + distance[0];
                }

                // Once the counter reaches 999900 it wraps to 0.
                if(tripMeter >= 999900){
                    tripMeter = 0;
                }
            }

            gpsData.setTripMeter(tripMeter);
            BgSystemConfigData.getSingleton().setLastTripMeter(tripMeter);
        }

        // Runs even when the merge block above is skipped, so mGpsData is always overwritten with
        // the frame.
        mGpsData.setData(gpsData);
    }

    /**
     * Entry point for S02 frames. In auto mode a mode 6 frame switches the source to S02; frames
     * are merged only while S02 is the source and no GPS log is playing.
     */
    public void updateGpsData(BgGpsData gpsData, boolean isSatelliteEnabled){
        if(m_iGpsSourceDebugType == GPS_SOURCE_DEBUG_MODE_AUTO) {
            if (gpsData.getGpsMode() == 6) {
                if (m_iGpsSourceType != GPS_SOURCE_S02) {
                    setGpsSource(GPS_SOURCE_S02);
                }
            }
        }

        if(m_iGpsSourceType == GPS_SOURCE_S02){
            BgAlertManager.getSingleton().getAlertData().setSatelliteOn(isSatelliteEnabled);

            if(mLogPlayer == null){
                updateGpsData(gpsData);
            }
        }
    }

    /**
     * Re-runs the merge on the stored data itself, refreshing trip and heading fields, then renews
     * the GPS registration. It does nothing while not listening.
     */
    public void findCurrentLocation(boolean bClearGpsData)
    {
        if(mbListenGpsData == true) {
            updateGpsData(mGpsData);

            if (bClearGpsData == true) {
                // Here true re-registers the location, status and NMEA listeners together.
                requestGpsDataUpdate();
            } else {
                // This form omits the looper, so it uses the calling thread's Looper, and that
                // thread must have one.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, mLocationListener);
            }
        }
    }

    /**
     * Only a real change registers or removes listeners; the flag is set after the registration
     * call, so repeated calls with the same value do nothing.
     */
    public void setListenGpsData(boolean bListen)
    {
        if(mbListenGpsData != bListen){
            if(bListen){
                requestGpsDataUpdate();
            }else{
                removeGpsDataUpdate();
            }
            mbListenGpsData = bListen;
        }
    }

    /**
     * AUTO starts from the phone source and lets incoming data switch it later. Values outside the
     * three modes are stored, but the source is left unchanged and auto switching is turned off.
     */
    public void setGpsSourceDebugMode(int debugMode){
        m_iGpsSourceDebugType = debugMode;

        if(m_iGpsSourceDebugType == GPS_SOURCE_DEBUG_MODE_AUTO){
            setGpsSource(GPS_SOURCE_PHONE);
        }else if(m_iGpsSourceDebugType == GPS_SOURCE_DEBUG_MODE_PHONE){
            setGpsSource(GPS_SOURCE_PHONE);
        }else if(m_iGpsSourceDebugType == GPS_SOURCE_DEBUG_MODE_S02){
            setGpsSource(GPS_SOURCE_S02);
        }
    }

    /**
     * Removes first, so the listeners are never registered twice when this is called while already
     * registered.
     */
    private void requestGpsDataUpdate()
    {
        if(mLocationManager != null){
            removeGpsDataUpdate();
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, mLocationListener);
            mLocationManager.addGpsStatusListener(mGpsStatusListener);
            mLocationManager.addNmeaListener(mNmeaListener);
        }
    }

    /**
     * Removal runs in reverse order of registration.
     */
    private void removeGpsDataUpdate()
    {
        if(mLocationManager != null){
            mLocationManager.removeNmeaListener(mNmeaListener);
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Clears both the live counter and the persisted one; clearing only the live one would bring
     * the old total back on the next frame.
     */
    public void resetTripMeter()
    {
        mGpsData.setTripMeter(0);
        BgSystemConfigData.getSingleton().setLastTripMeter(0);
    }

    /**
     * Sets top speed to the current speed rather than to 0, and also updates the alert manager's
     * GPS data object, which display code reads.
     */
    public void resetTopSpeed()
    {
        BgGpsData data = BgAlertManager.getSingleton().getAlertData().getGpsData();

        mGpsData.setTopSpeed(mGpsData.getSpeed());
        data.setTopSpeed(mGpsData.getTopSpeed());
    }

    /**
     * Reports the flag set by updateGpsData.
     */
    public boolean isHeadingAvailable(){
        return m_isHeadingAvailable;
    }

    // manage listners for updating location information
    private final LocationListener mLocationListener = new LocationListener() {
        // Reused for every fix, so fields not set here (speed, mode history) keep values from
        // earlier fixes.
        BgGpsData gpsData = new BgGpsData();

        @Override
        public void onLocationChanged(Location location) {
            // gpsData belongs to this listener and is reused across callbacks. The auto check
            // below tests the current data, which holds the S02 mode while S02 is the source.
            if(mbListenGpsData == true){
                // In auto mode any stored mode other than 6 hands the source back to the phone, so
                // phone fixes win once S02 frames stop reporting mode 6.
                if(m_iGpsSourceDebugType == GPS_SOURCE_DEBUG_MODE_AUTO) {
                    if (mGpsData.getGpsMode() != 6) {
                        if (m_iGpsSourceType != GPS_SOURCE_PHONE) {
                            setGpsSource(GPS_SOURCE_PHONE);
                        }
                    }
                }

                if(m_iGpsSourceType == GPS_SOURCE_PHONE) {
                    BgGuiInterface.sharedInterface().getAlertData().setSatelliteOn(true);
                    // Every phone fix is marked mode 1, and its bearing is truncated to whole
                    // degrees, so 45.9 becomes 45.
                    if (location != null) {
                        gpsData.setLat(location.getLatitude());
                        gpsData.setLon(location.getLongitude());
                        gpsData.setHeading((int) location.getBearing());
                        gpsData.setGpsMode(1);
                        updateGpsData(gpsData);
                    }
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Only the stop event changes state: while the phone is the source, the stored mode drops to
     * 0, which makes getGpsData return false.
     */
    private final GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if(mbListenGpsData == true){
                switch (event) {
                    case GpsStatus.GPS_EVENT_STOPPED:
                        if(m_iGpsSourceType == GPS_SOURCE_PHONE) {
                            mGpsData.setGpsMode(0);     // GPS ON -> OFF
                        }
                        break;
                    case GpsStatus.GPS_EVENT_STARTED:   // GPS OFF -> ON
                        break;
                    case GpsStatus.GPS_EVENT_FIRST_FIX: // GPS First_FIX
                        break;
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS: // Satellite Status Changed
                        break;
                }
            }
        }
    };

    /**
     * Uses the status field of RMC sentences, where "A" means a valid fix, to drive the satellite
     * indicator for either source. A non-"A" status also zeroes the stored mode while the phone is
     * the source.
     */
    private final GpsStatus.NmeaListener mNmeaListener = new GpsStatus.NmeaListener() {
        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            if(mbListenGpsData == true){
                // Splitting on commas puts the sentence identifier at index 0 and the RMC status
                // at index 2.
                String[] nmeaToken = nmea.split(",");

                if(nmeaToken[0].equals("$GPRMC")){
                    if(nmeaToken[2].equals("A")){
                        BgAlertManager.getSingleton().getAlertData().setSatelliteOn(true);
                    }else{
                        BgAlertManager.getSingleton().getAlertData().setSatelliteOn(false);
                        if(m_iGpsSourceType == GPS_SOURCE_PHONE) {
                            mGpsData.setGpsMode(0);     // GPS ON -> OFF
                        }
                    }
                }
            }
        }
    };

    // Sensor to control acceleration & others in our application.
    public void registerSensor()
    {
        // The same listener is used for orientation, gravity and accelerometer at the fastest
        // rate, and onSensorChanged tells them apart by sensor type.
        if(mSensorManager != null){
            Sensor mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mSensorManager.registerListener(senserEventListener, mOrientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
            Sensor mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            mSensorManager.registerListener(senserEventListener, mGravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            Sensor mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(senserEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * One call removes the listener from all three sensors.
     */
    public void unregisterSensor()
    {
        if(mSensorManager != null){
            mSensorManager.unregisterListener(senserEventListener);
        }
    }

    /**
     * Copies the current sensor state into the caller's object and always reports success.
     */
    public boolean getSensorData(BgSensorData sensorData)
    {
        sensorData.setData(mSensorData);

        return true;
    }

    /**
     * Takes the current raw readings as the level position for the present screen rotation. It
     * stores offsets so that calibrated values read about 0 on the side axes and 10 on the axis
     * pointing up.
     */
    public void setCalibration()
    {
        double accel_x, accel_y, accel_z;
        double gravity_x, gravity_y, gravity_z;
        double now_accel_x, now_accel_y, now_accel_z;
        double now_gravity_x, now_gravity_y, now_gravity_z;
        int iScreenDisplayDir;
        // These are the raw values stored by the callbacks, not the filtered ones, so calling this
        // while the device is moving takes a noisy offset.
        now_accel_x = mSensorData.getAccX();
        now_accel_y = mSensorData.getAccY();
        now_accel_z = mSensorData.getAccZ();
        now_gravity_x = mSensorData.getGX();
        now_gravity_y = mSensorData.getGY();
        now_gravity_z = mSensorData.getGZ();
        iScreenDisplayDir = BgApplication.getInstance().getDisplayRotation();

        accel_x = accel_y = accel_z = 0;
        gravity_x = gravity_y = gravity_z = 0;
        switch (iScreenDisplayDir) {
            case Surface.ROTATION_0:
                // Example for ROTATION_0: a raw x of 0.3 gives an offset of 0.3, so x then reads
                // about 0. A raw y of 9.8 gives an offset of 9.8 - 10.0 = -0.2, so y then reads 10.
                accel_x = now_accel_x;
                accel_y = now_accel_y - 10.0;
                accel_z = now_accel_z;
                gravity_x = now_gravity_x;
                gravity_y = now_gravity_y - 10.0;
                gravity_z = now_gravity_z;
                break;
            case Surface.ROTATION_90:
                // For landscape rotations the up axis is x; for example, a raw x of 9.7 under
                // ROTATION_90 gives an offset of -0.3.
                accel_x = now_accel_x - 10.0;
                accel_y = now_accel_y;
                accel_z = now_accel_z;
                gravity_x = now_gravity_x - 10.0;
                gravity_y = now_gravity_y;
                gravity_z = now_gravity_z;
                break;
            case Surface.ROTATION_180:
                accel_x = now_accel_x;
                // Upside-down rotations flip the sign: under ROTATION_180 a raw y of -9.8 gives an
                // offset of 0.2.
                accel_y = now_accel_y + 10.0;
                accel_z = now_accel_z;
                gravity_x = now_gravity_x;
                gravity_y = now_gravity_y + 10.0;
                gravity_z = now_gravity_z;
                break;
            case Surface.ROTATION_270:
                accel_x = now_accel_x + 10.0;
                accel_y = now_accel_y;
                accel_z = now_accel_z;
                gravity_x = now_gravity_x + 10.0;
                gravity_y = now_gravity_y;
                gravity_z = now_gravity_z;
                break;
            default:
                // unknown rotation: keep the current calibration
                return;
        }

        m_Calib_Accel_X = accel_x;
        m_Calib_Accel_Y = accel_y;
        m_Calib_Accel_Z = accel_z;
        m_Calib_Gravity_X = gravity_x;
        m_Calib_Gravity_Y = gravity_y;
        m_Calib_Gravity_Z = gravity_z;

    }

    /**
     * Turns a calibrated three-axis vector into pitch, roll and sideways and forward magnitudes,
     * choosing the axes by screen rotation. It returns false and leaves the stored results
     * untouched for an unknown rotation.
     */
    private boolean CalcRollPitch(double x, double y, double z)
    {
        int iScreenDisplayDir;
        double rad_roll, rad_pitch;
        double accel_L_R, accel_F_R;
        boolean bFetch;
        int ang_roll, ang_pitch;

        rad_roll = rad_pitch = 0.0;
        ang_roll = ang_pitch = 0;
        accel_L_R = accel_F_R = 0;
        bFetch = false;
        iScreenDisplayDir = BgApplication.getInstance().getDisplayRotation();
        switch(iScreenDisplayDir) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                rad_pitch = Math.atan2(y, z);
                // The cast truncates toward zero before 90 is subtracted. Under ROTATION_0 a
                // vector with y=10 and z=0 gives atan2 = 90 degrees, so pitch is 0; one lying flat
                // with z=10 gives -90.
                ang_pitch = (int) (rad_pitch * 180.0 / Math.PI) - 90;

                // For x=5, y=8.66, z=0, roll is atan2(-5, 8.66), which is -30 degrees.
                rad_roll = Math.atan2(-x, Math.sqrt(y * y + z * z));
                ang_roll = (int) (rad_roll * 180.0 / Math.PI);
                // Dividing by 10 scales the axis to about 1 per g; for example, x=5 gives 0.5.
                // Taking the absolute value drops the direction.
                accel_L_R = Math.abs(x) / 10.0;
                accel_F_R = Math.abs(z) / 10.0;
                bFetch = true;
                break;
            case Surface.ROTATION_90:
                // ROTATION_90 and ROTATION_270 swap the roles of x and y and negate them for 270,
                // so the same device tilt gives the same angles in either landscape.
                rad_pitch = Math.atan2(x, z);
                ang_pitch = (int) (rad_pitch * 180.0 / Math.PI) - 90;

                rad_roll = Math.atan2(y, Math.sqrt(x * x + z * z));
                ang_roll = (int) (rad_roll * 180.0 / Math.PI);
                accel_L_R = Math.abs(y) / 10.0;
                accel_F_R = Math.abs(z) / 10.0;
                bFetch = true;
                break;
            case Surface.ROTATION_270:
                rad_pitch = Math.atan2(-x, z);
                ang_pitch = (int) (rad_pitch * 180.0 / Math.PI) - 90;

                rad_roll = Math.atan2(-y, Math.sqrt(x * x + z * z));
                ang_roll = (int) (rad_roll * 180.0 / Math.PI);
                accel_L_R = Math.abs(y) / 10.0;
                accel_F_R = Math.abs(z) / 10.0;
                bFetch = true;
                break;
        }

        // All six fields are written together only on success, so readers never see a mix of old
        // and new results.
        if(bFetch) {
            m_Rad_Roll = rad_roll;
            m_Rad_Pitch = rad_pitch;
            m_Ang_Roll = ang_roll;
            m_Ang_Pitch = ang_pitch;
            m_Accel_L_R = accel_L_R;
            m_Accel_F_R = accel_F_R;
        }

        return bFetch;
    }

    /**
     * For example, a previous value of 0 and a new value of 10 gives 7.0; another 10 then gives
     * 9.1.
     */
    private float lowPassFilter(float prevVal, float newVal)
    {
        return LOW_PASS_CONST*newVal + (1.0f-LOW_PASS_CONST)*prevVal;
    }

    private final SensorEventListener senserEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float fAccelX;
            float fAccelY;
            float fAccelZ;
            float fAccelTmpX;
            float fAccelTmpY;
            float fAccelTmpZ;
            double AccelX;
            double AccelY;
            double AccelZ;

            float fGravityX;
            float fGravityY;
            float fGravityZ;
            float fGravityTmpX;
            float fGravityTmpY;
            float fGravityTmpZ;
            double GravityX;
            double GravityY;
            double GravityZ;

            switch(event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    break;

                case Sensor.TYPE_ORIENTATION:
                    // Negates the azimuth and rounds it by adding 0.5 before the cast; for
                    // example, 10.2 becomes -10.
                    int azimuth = (int)-(event.values[0] + 0.5f);

                    calculateOrientation(azimuth);

                    break;

                case Sensor.TYPE_GRAVITY:
                    // The filtered values feed the calibrated outputs and angles, while the raw
                    // event values are stored as GX, GY and GZ for setCalibration to read.
                    fGravityX = lowPassFilter(m_Prev_Gravity_X, event.values[0]);
                    fGravityY = lowPassFilter(m_Prev_Gravity_Y, event.values[1]);
                    fGravityZ = lowPassFilter(m_Prev_Gravity_Z, event.values[2]);

                    m_Prev_Gravity_X = fGravityTmpX = fGravityX;
                    m_Prev_Gravity_Y = fGravityTmpY = fGravityY;
                    m_Prev_Gravity_Z = fGravityTmpZ = fGravityZ;

                    GravityX = fGravityTmpX - m_Calib_Gravity_X;
                    GravityY = fGravityTmpY - m_Calib_Gravity_Y;
                    GravityZ = fGravityTmpZ - m_Calib_Gravity_Z;

                    mSensorData.setGX(event.values[0]);
                    mSensorData.setGY(event.values[1]);
                    mSensorData.setGZ(event.values[2]);

                    mSensorData.setCalibGX(GravityX);
                    mSensorData.setCalibGY(GravityY);
                    mSensorData.setCalibGZ(GravityZ);

                    if(CalcRollPitch(GravityX, GravityY, GravityZ) == true){
                        mSensorData.setRadian_L_R(m_Rad_Roll);
                        mSensorData.setRadian_F_R(m_Rad_Pitch);

                        mSensorData.setAngle_L_R(m_Ang_Roll);
                        mSensorData.setAngle_F_R(m_Ang_Pitch);

                        mSensorData.setRoll(m_Ang_Roll);
                        mSensorData.setPitch(m_Ang_Pitch);

                        // The larger tilt magnitude picks the direction code, and ties go to the
                        // pitch branch; for example, roll 0 with pitch 0 gives code 1.
                        if (Math.abs(m_Ang_Roll) > Math.abs(m_Ang_Pitch)) {
                            // LEFT RIGHT VIEW
                            if (m_Ang_Roll > 0) {
                                mSensorData.setOrientedDirection(3);
                            } else {
                                mSensorData.setOrientedDirection(2);
                            }
                        } else {
                            if (m_Ang_Pitch > 0) {
                                mSensorData.setOrientedDirection(4);
                            } else {
                                mSensorData.setOrientedDirection(1);
                            }
                        }
                    }
                    break;

                case Sensor.TYPE_ACCELEROMETER :
                    // The same filter and calibration steps as for gravity, kept in separate
                    // state.
                    fAccelX = lowPassFilter(m_Prev_Accel_X, event.values[0]);
                    fAccelY = lowPassFilter(m_Prev_Accel_Y, event.values[1]);
                    fAccelZ = lowPassFilter(m_Prev_Accel_Z, event.values[2]);

                    fAccelTmpX = fAccelX;
                    fAccelTmpY = fAccelY;
                    fAccelTmpZ = fAccelZ;

                    m_Prev_Accel_X = fAccelX;
                    m_Prev_Accel_Y = fAccelY;
                    m_Prev_Accel_Z = fAccelZ;

                    AccelX = fAccelTmpX - m_Calib_Accel_X;
                    AccelY = fAccelTmpY - m_Calib_Accel_Y;
                    AccelZ = fAccelTmpZ - m_Calib_Accel_Z;

                    mSensorData.setAccX(event.values[0]);
                    mSensorData.setAccY(event.values[1]);
                    mSensorData.setAccZ(event.values[2]);

                    mSensorData.setCalibAccX(AccelX);
                    mSensorData.setCalibAccY(AccelY);
                    mSensorData.setCalibAccZ(AccelZ);

                    if(CalcRollPitch(AccelX, AccelY, AccelZ) == true) {

                        // Angles and the direction code come from the accelerometer only on API
                        // levels below 9; above that the gravity callback owns them.
                        if(Build.VERSION.SDK_INT < 9) {
                            mSensorData.setRadian_L_R(m_Rad_Roll);
                            mSensorData.setRadian_F_R(m_Rad_Pitch);

                            mSensorData.setAngle_L_R(m_Ang_Roll);
                            mSensorData.setAngle_F_R(m_Ang_Pitch);

                            mSensorData.setRoll(m_Ang_Roll);
                            mSensorData.setPitch(m_Ang_Pitch);

                            if (Math.abs(m_Ang_Roll) > Math.abs(m_Ang_Pitch)) {
                                // LEFT RIGHT VIEW
                                if (m_Ang_Roll > 0) {
                                    mSensorData.setOrientedDirection(3);
                                } else {
                                    mSensorData.setOrientedDirection(2);
                                }
                            } else {
                                if (m_Ang_Pitch > 0) {
                                    mSensorData.setOrientedDirection(4);
                                } else {
                                    mSensorData.setOrientedDirection(1);
                                }
                            }
                        }

                        // Movement is twice the accelerometer-derived angle just computed; for
                        // example, a roll of 12 gives 24.
                        mSensorData.setGSensorMovementX(m_Ang_Roll * 2);
                        mSensorData.setGSensorMovementY(m_Ang_Pitch * 2);

                        mSensorData.setAccel_L_R(m_Accel_L_R);
                        mSensorData.setAccel_F_R(m_Accel_F_R);
                    }

                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    // ----------------------------------------------------------------------------------------
    int mDataBuffer[] = new int[10];
    int mIndexCount=0;

    /**
     * Stores the new sample, advances the ring index with wrap from 9 to 0, then writes the
     * smoothed value to the compass.
     */
    private void calculateOrientation(int g_azimuth)
    {
        {
            int rValue;

            mDataBuffer[mIndexCount] = g_azimuth;	// 임시 AVR 값 셋팅

            if (mIndexCount == 9) {
                mIndexCount = 0;
            } else {
                mIndexCount++;
            }

            // The index has already advanced here, so a fallback in getMaxAverage reads the slot
            // written ten samples ago, which is the next to be overwritten.
            rValue = getMaxAverage(mDataBuffer, 10, 360);

            mSensorData.setCompass(rValue);
        }
    }

    // 편차값을 산출한다.....
    private int getMaxAverage(int[] dataBuffer, int iDataCount, int iRange)
    {
        int i, tValue;

        tValue = 0;
        for(i=0; i < iDataCount; i++){
            tValue = tValue + (dataBuffer[i] - iRange / 2);
        }
        int avrValue = tValue / iDataCount;

        tValue = 0;
        for(i = 0; i < iDataCount; i++){
            int tValue2 = dataBuffer[i] - iRange /2  - avrValue;
            tValue = tValue + (tValue2 * tValue2);
        }
        int avrValue2 = tValue / iDataCount;

        // spread too large: use the sample at the current index instead of the average
        if(avrValue2 > 5 * 5)	// 25
        {
            return dataBuffer[mIndexCount];
        }

        return (avrValue + iRange / 2);
    }
    // ----------------------------------------------------------------------------------------

    // Log solution functions
    public void startPlayLog(String logFileName)
    {
        if(isLogSaving() == true)
        {
            stopSaveLog();
        }

        setListenGpsData(false);

        // A second call while a log is playing is ignored, and the first file keeps playing.
        if(mLogPlayer == null) {
            BgGuiInterface.sharedInterface().getAlertData().setSatelliteOn(true);
            mLogPlayer = new BgGpsLogPlayer(logFileName);
            mLogPlayer.startLogPlay();
        }
    }

    /**
     * Resumes listening even if nothing was playing, then forces a full re-registration of the GPS
     * listeners.
     */
    public void stopPlayLog(){
        if(isLogPlaying() == true) {
            mLogPlayer.stopLogPlay();
            mLogPlayer = null;
        }

        setListenGpsData(true);
        findCurrentLocation(true);
    }

    public boolean isLogPlaying(){
        return mLogPlayer != null;
    }

    /**
     * Stops playback first so a replayed log is not saved; a second call while already saving does
     * nothing.
     */
    public void startSaveLog(){
        if(isLogPlaying() == true)
        {
            stopPlayLog();
        }

        if(mLogSaver == null) {
            mLogSaver = new BgGpsLogSaver();
            mLogSaver.startLogSave();
        }
    }

    public void stopSaveLog(){
        if(mLogSaver != null) {
            mLogSaver.stopSaveLog();
            mLogSaver = null;
        }
    }

    public boolean isLogSaving(){
        return mLogSaver != null;
    }

    // start OBD log play
    public void startObdLogPlay(Activity activity){
        // The player object is reused, and startLogPlay is called again on every call.
        if(obdLogPlayer == null) {
            obdLogPlayer = new BgObdLogPlayer();
        }
        obdLogPlayer.startLogPlay(activity);
    }

    public void stopObdLogPlay(){
        if(obdLogPlayer != null) {
            obdLogPlayer.stopLogPlay();
            obdLogPlayer = null;
        }
    }

    /**
     * Reports false when no OBD player exists; otherwise the player decides.
     */
    public boolean isObdLogPlaying(){
        if(obdLogPlayer!=null){
            return obdLogPlayer.isObdLogPlaying();
        }
        else{
            return false;
        }
    }

    /**
     * Unlike startPlayLog, this does not stop an active log save first.
     */
    public void startGpsLogPlay(Activity activity) {
        setListenGpsData(false);

        if(mLogPlayer == null) {
            BgGuiInterface.sharedInterface().getAlertData().setSatelliteOn(true);
            mLogPlayer = new BgGpsLogPlayer(activity);
            mLogPlayer.startGpsLogPlay();
        }
    }

    /**
     * Resumes phone listening and refreshes the location the same way stopPlayLog does.
     */
    public void stopGpsLogPlay(){
        if(mLogPlayer != null) {
            mLogPlayer.stopGpsLogPlay();
            mLogPlayer = null;
        }

        setListenGpsData(true);
        findCurrentLocation(true);
    }
}
