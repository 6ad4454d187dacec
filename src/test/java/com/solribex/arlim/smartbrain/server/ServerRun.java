package com.solribex.arlim.smartbrain.server;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager.BG_CERT_STATE_TYPE;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Widget.BgImageButton;
import com.solribex.arlim.smartbrain.stubs.device.BgRadarUnit;
import com.solribex.arlim.smartbrain.stubs.server.BgMakerServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * One run against the server stand-in: the stand-in up, the stand-in unit (model 2) paired, the
 * phone's GPS on at (LAT, LON), the app started from the launcher and run until it is AVAILABLE on
 * the first screen.
 */
final class ServerRun {
	/** One metre of latitude in degrees. */
	static final double M = 1.0 / 111195.0;
	static final double LAT = 35.6, LON = 139.7;
	static final String V1 = "20240101_1000_V06.1", V2 = "20250301_1000_V06.2";

	final Application app = RuntimeEnvironment.getApplication();
	final BgMakerServer server;
	final BgRadarUnit unit;
	AppHost host;

	ServerRun() throws IOException {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		server = BgMakerServer.start();
		unit = BgRadarUnit.pair(app, 2);
		drive(0, 0, 0);
	}

	ServerRun launch() {
		host = new AppHost().launch();
		until(() -> unit.isConnected() && BgAlertManager.getSingleton().getCertState() == BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE
				&& screen() == BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER, 20000);
		return this;
	}

	/** The car at north m from LAT (negative: south), heading, speed (from the unit's OBD2). */
	void drive(double north, int heading, int speed) {
		unit.obdValid = true;
		unit.obd[1] = speed;
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT + north * M);
		fix.setLongitude(LON);
		fix.setBearing(heading);
		fix.setSpeed(speed / 3.6f);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);
	}

	/** Runs the app until the condition holds (AppHost.until). */
	void until(BooleanSupplier condition, long millis) {
		host.until(condition, millis, 10, () -> "screen " + screen() + ", cert "
				+ BgAlertManager.getSingleton().getCertState() + ", dialog " + message() + ", requests "
				+ server.requests + ", top " + host.top());
	}

	static int screen() {
		return BgGuiManager.sharedManager().getCurrentActivityInterface() == null ? -1
				: BgGuiManager.sharedManager().getCurrentActivityInterface().getID();
	}

	/** The message of the dialog shown last, if it is still showing. */
	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	String text(int id) {
		return app.getString(id);
	}

	/** Waits for the dialog with the given message and presses its button ("yes" is the negative one). */
	void answer(int message, int button) {
		until(() -> text(message).equals(message()), 20000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		host.settle();
	}

	void yes(int message) {
		answer(message, DialogInterface.BUTTON_NEGATIVE);
	}

	/** A source line of the alert DB: an orbis (type LH) on a city road at north m from LAT, facing the car heading north. */
	static String orbis(double north) {
		return String.join(",", "1", "C", "N", "2KOFF", "", "LH", "1", "", "", dms(LAT + north * M), dms(LON),
				"180", "45", "0", "45", "", "", "60", "R") + ",";
	}

	private static String dms(double deg) {
		int d = (int)deg;
		int m = (int)((deg - d) * 60);
		double s = (deg - d - m / 60.0) * 3600;
		return d + "," + m + "," + String.format(Locale.ROOT, "%.4f", s);
	}

	/** The default frame's image button with the given id (other views share the ids). */
	static View button(View view, int id) {
		if (view instanceof BgImageButton && view.getId() == id)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				View found = button(((ViewGroup)view).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A zip of the given entries (name, content). */
	static byte[] zip(String... entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes("US-ASCII"));
				out.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	void end() {
		server.stop();
		unit.unpair();
		BgBluetoothManager manager = BgApplication.getBluetoothManager();
		if (manager != null)
			manager.stop();
	}
}
