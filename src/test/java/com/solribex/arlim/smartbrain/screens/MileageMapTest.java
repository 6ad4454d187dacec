package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.mileagemap.BgMileageMapActivity;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mileage map draws the car and each alert pin where its latitude and longitude project,
 * shows the gas mileage from the unit (the position comes from the phone's GPS), turns heading up (saved) and goes back to the current position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class MileageMapTest {
	private static final double M = 1.0 / 111195.0; // one metre of latitude in degrees
	private static final float LAT = 35.6812f, LON = 139.7671f;

	@Test
	public void carAndPinsSitWhereTheyProjectHeadingUpAndBackToTheCar() {
		ScreenRun run = ScreenRun.connected(2);
		run.unit.obd[1] = 40; // km/h
		run.unit.obd[15] = 123; // average gas mileage 12.3 km/l
		run.unit.obdValid = true;
		View view = ScreenRun.field(run.show(BgMileageMapActivity.class, BgGuiManager.ACTIVITY_MILEAGE_MAP), "mGoogleMapView");
		View frame = ScreenRun.field(view, "mGoogleMapFrame");
		MapView map = ScreenRun.field(frame, "mMapView");
		run.live(() -> fix(LON, 0) && Math.abs(ScreenRun.gps().getLat() - LAT) < 1e-6 && ScreenRun.gps().getSpeed() == 40, 15000);
		double lat = ScreenRun.gps().getLat(), lon = ScreenRun.gps().getLon();
		double[] alerts = {lat + 300 * M, lon, lat, lon + 300 * M / Math.cos(Math.toRadians(lat))}; // 300 m north, 300 m east
		ScreenRun.writeDb(alerts);
		run.live(() -> ((List<?>) ScreenRun.field(ScreenRun.field(frame, "mMapOverlay"), "mAlertPointItems")).size() == 2, 5000);

		Point middle = new Point(frame.getWidth() / 2, frame.getHeight() / 2);
		assertEquals(middle, project(map, ScreenRun.gps().getLat(), ScreenRun.gps().getLon())); // the map follows the car
		Point north = project(map, alerts[0], alerts[1]), east = project(map, alerts[2], alerts[3]);
		assertTrue(north.y < middle.y - 20 && east.x > middle.x + 20);
		ScreenRun.assertDrawn(frame, middle, north, east);
		Object mileage = ScreenRun.field(BgGuiManager.sharedManager().getDefaultFrame(), "mileageInfoFrame");
		assertEquals("12.3", ((TextView) ScreenRun.field(mileage, "txtFuelAvg")).getText().toString()); // average gas mileage

		double on = LON + 0.001; // 90 m on, turned east
		run.live(() -> fix(on, 90) && ScreenRun.gps().getHeading() == 90, 5000);
		assertEquals(middle, project(map, ScreenRun.gps().getLat(), ScreenRun.gps().getLon()));
		run.touch(ScreenRun.field(view, "mToggleBtnMapHeadingUp"));
		assertTrue(BgSystemConfigData.getSingleton().isMapHeadingUpMode());
		north = project(map, alerts[0], alerts[1]);
		east = project(map, alerts[2], alerts[3]);
		// east is up now: the map turns a quarter left round the car, the east pin above it, the north pin left
		ScreenRun.assertDrawn(frame, middle, left(middle, north), left(middle, east));

		run.touch(view, 160, 200); // a touch on the map shows the button back to the car
		View back = ScreenRun.field(BgGuiManager.sharedManager().getDefaultFrame(), "mImgBtnCurrentLoca");
		assertEquals(View.VISIBLE, back.getVisibility());
		map.getController().setCenter(new GeoPoint((int) (alerts[0] * 1E6), (int) (alerts[1] * 1E6))); // the map moved away
		run.touch(back);
		assertEquals(middle, project(map, ScreenRun.gps().getLat(), ScreenRun.gps().getLon()));
	}

	/** The phone's GPS fix at LAT, lon with the given bearing (true: sent). */
	private static boolean fix(double lon, float bearing) {
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(LAT);
		at.setLongitude(lon);
		at.setBearing(bearing);
		at.setTime(System.currentTimeMillis());
		at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos()); // the app asks for a fix a second at most
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
		return true;
	}

	/** p turned a quarter left round the middle, as the heading-up map turns for heading east. */
	private static Point left(Point middle, Point p) {
		return new Point(middle.x + (p.y - middle.y), middle.y - (p.x - middle.x));
	}

	private static Point project(MapView map, double lat, double lon) {
		return map.getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), null);
	}
}
