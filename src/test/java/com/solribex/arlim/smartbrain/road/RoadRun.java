package com.solribex.arlim.smartbrain.road;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager.BG_CERT_STATE_TYPE;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBWriter;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.stubs.device.BgRadarUnit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * One drive: the stand-in unit (model 2) paired, so the app is AVAILABLE and gets its speed from
 * the unit's OBD2 data; the position comes from the phone's GPS (Robolectric's LocationManager).
 * Every sound the app plays is recorded by its raw resource id.
 */
final class RoadRun {
	/** One metre of latitude in degrees. */
	static final double M = 1.0 / 111195.0;
	static final double LAT = 35.0, LON = 135.0;

	final Application app = RuntimeEnvironment.getApplication();
	final List<Integer> sounds = Collections.synchronizedList(new ArrayList<Integer>());
	final BgRadarUnit unit;
	final AppHost host;

	/** Builds MyDB.bin from the given source lines, starts the app and drives to (LAT - south m, LON). */
	RoadRun(double south, String... dbLines) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		recordSounds();
		// the speed meter screen shows the shared frame (alert frame, mute icon, buttons, swipe area)
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt(BgSystemConfigData.CFG_SYS_LAST_SCREEN_ID, BgGuiManager.ACTIVITY_SPEEDMETER).commit();
		unit = BgRadarUnit.pair(app, 2);
		host = new AppHost().launch();
		until(() -> unit.isConnected() && alerts().getCertState() == BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE
				&& screen() == BgGuiManager.ACTIVITY_SPEEDMETER, 20000);
		drive(-south, 0, 30);
		until(() -> Math.abs(alerts().getAlertData().getGpsData().getLat() - (LAT - south * M)) < 1e-6, 3000);
		writeDb(dbLines);
	}

	static BgAlertManager alerts() {
		return BgAlertManager.getSingleton();
	}

	/** The app's own way to a new DB: the source text, BgDBWriter, then a reload. */
	void writeDb(String... lines) {
		try {
			File csv = new File(app.getFilesDir(), "cb_data_02.dat");
			try (FileWriter out = new FileWriter(csv)) {
				for (String line : lines)
					out.write(line + "\r\n");
			}
			if (!BgDBWriter.WriteDB(csv.getPath(), BgDownloadManager.getFilePath("MyDB.bin"), null))
				throw new AssertionError("WriteDB failed");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		alerts().reloadDB();
	}

	/**
	 * A source line of the alert DB: road C/H, kind, option, type token, option 6 and 7, the point
	 * at LAT + north m / LON + east m, the camera and car headings with margins, speed limit, camera.
	 */
	static String point(String road, String kind, String opt3, String type, String opt6, String opt7,
			double north, double east, int cmHead, int cmMar, int carHead, int carMar, int limit, String camera) {
		double lat = LAT + north * M, lon = LON + east * M / Math.cos(Math.toRadians(LAT));
		return String.join(",", "1", road, kind, opt3, "", type, opt6, opt7, "", dms(lat), dms(lon),
				"" + cmHead, "" + cmMar, "" + carHead, "" + carMar, "", "", "" + limit, camera) + ",";
	}

	private static String dms(double deg) {
		int d = (int)deg;
		int m = (int)((deg - d) * 60);
		double s = (deg - d - m / 60.0) * 3600;
		return d + "," + m + "," + String.format(java.util.Locale.ROOT, "%.4f", s);
	}

	/** The car at north m from LAT (negative: south), heading, speed (from the unit's OBD2). */
	void drive(double north, int heading, int speed) {
		driveTo(LAT + north * M, LON, heading, speed);
	}

	void driveTo(double lat, double lon, int heading, int speed) {
		unit.obdValid = true;
		unit.obd[1] = speed;
		// the speed reaches the app with the unit's next GPS+OBD2 frame
		until(() -> alerts().getAlertData().getCurrentOBD2Data().isAvailable()
				&& alerts().getAlertData().getCurrentOBD2Data().getSpeed() == speed, 5000);
		// the app asks for fixes at most once a second
		host.run(1000);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setBearing(heading);
		fix.setSpeed(speed / 3.6f);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);
	}

	/** Drives in steps of 100 m (one tick each) from north m to north m. */
	void driveAlong(double from, double to, int speed) {
		double step = from < to ? 100 : -100;
		for (double at = from; step > 0 ? at <= to : at >= to; at += step) {
			drive(at, step > 0 ? 0 : 180, speed);
			host.run(1000);
			until(AppHost::silent, 10000);
		}
	}

	/** Runs the app until the condition holds (AppHost.until). */
	void until(BooleanSupplier condition, long millis) {
		host.until(condition, millis, 10, () -> "screen " + screen()
				+ ", cert " + alerts().getCertState() + ", at " + alerts().getAlertData().getGpsData().getLat() + "/"
				+ alerts().getAlertData().getGpsData().getLon() + " mode " + alerts().getAlertData().getGpsData().getGpsMode() + ", sounds " + names(sounds) + ", top " + host.top());
	}

	static int screen() {
		return BgGuiManager.sharedManager().getCurrentActivityInterface() == null ? -1
				: BgGuiManager.sharedManager().getCurrentActivityInterface().getID();
	}

	/** The recorded sounds since the last call, by resource name. */
	List<String> takeSounds() {
		synchronized (sounds) {
			List<String> out = names(sounds);
			sounds.clear();
			return out;
		}
	}

	static List<String> names(List<Integer> ids) {
		List<String> out = new ArrayList<>();
		synchronized (ids) {
			for (int id : ids)
				out.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
		}
		return out;
	}

	/** Each raw sound is known by its offset in the resource package; the player hands that over. */
	private void recordSounds() {
		final Map<DataSource, Integer> byOffset = new HashMap<>();
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		for (Field f : R.raw.class.getFields()) {
			try {
				int id = f.getInt(null);
				try (AssetFileDescriptor afd = app.getResources().openRawResourceFd(id)) {
					byOffset.put(DataSource.toDataSource("raw@" + afd.getStartOffset()), id);
				}
			} catch (Exception e) {
				// compressed (text) resources are no sounds
			}
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			Integer id = byOffset.get(source);
			if (id != null)
				sounds.add(id);
			return new ShadowMediaPlayer.MediaInfo(0, 0);
		});
	}

	/** A finger down on the middle of the view (or at x, y). */
	static void down(View v) {
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	static void up(View v) {
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	static void tap(View v) {
		down(v);
		up(v);
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Answers "yes" on the dialog on top (the app puts "yes" on the negative button). */
	void yes() {
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			throw new AssertionError("no dialog");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(100);
	}

	/** Waits (in real time as well) until no sound plays or a repeating one does. */
	void quiet() {
		until(() -> AppHost.silent() || BgSoundManager.sharedManager().isRepeatSound(), 10000);
	}

	static BgDefaultFrame frame() {
		return BgGuiManager.sharedManager().getDefaultFrame();
	}

	static View field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	void end() {
		unit.unpair();
		BgBluetoothManager manager = BgApplication.getBluetoothManager();
		if (manager != null)
			manager.stop();
	}
}
