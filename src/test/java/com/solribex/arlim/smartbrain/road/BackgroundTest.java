package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.PowerManager;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The alert manager stops while the app is behind another or the screen is locked, and starts
 * again when the app is back in front; the unit (model 2) hears "hide", then "restart" and the resync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class BackgroundTest {
	private static final int HIDE = 0x4F48, RESTART = 0x4F52, USER_POINTS = 0x4651, OBD = 0x4254, PEAK = 0x4250;
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	private void importance(int importance) {
		ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
				run.app.getApplicationInfo().processName, android.os.Process.myPid(), null);
		self.importance = importance;
		shadowOf((ActivityManager)run.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(self));
	}

	private void locked(boolean locked) {
		shadowOf((PowerManager)run.app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(!locked);
		KeyguardManager keyguard = (KeyguardManager)run.app.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setinRestrictedInputMode(locked);
		shadowOf(keyguard).setKeyguardLocked(locked);
	}

	private void radarAlert(int level) {
		BgAlertData alert = RoadRun.alerts().getAlertData();
		run.unit.radar(level);
		run.until(() -> alert.getAlertShowStateType() != BgAlertItem.ALERT_SHOW_STATE_HIDE && alert.getAlertItem().getAlertItemType() == BgAlertItem.BG_ALERT_ITEM_TYPE_RADAR
				&& alert.getAlertItem().getLevel() == level && BgSoundManager.sharedManager().isRepeatSound(), 5000);
	}

	/** The manager is stopped: the running alert ended, and a new radar level brings none. */
	private void stopped(int level) {
		BgAlertData alert = RoadRun.alerts().getAlertData();
		run.until(() -> alert.getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_HIDE && AppHost.silent(), 3000);
		run.unit.radar(level);
		// a few of the unit's frames reach the app (its Bluetooth thread runs in real time)
		for (int i = 0; i < 20; i++) {
			run.host.run(100);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertEquals(BgAlertItem.ALERT_SHOW_STATE_HIDE, alert.getAlertShowStateType());
		assertFalse(BgSoundManager.sharedManager().isPlaying());
	}

	/** In front again: restart and the resync reach the unit, and the radar alert is back. */
	private void resumed(int level) {
		int restarts = run.unit.heard(RESTART), requests = run.unit.heard(USER_POINTS);
		int obd = run.unit.heard(OBD), peak = run.unit.heard(PEAK);
		run.host.comeBack();
		// the user point request goes out a second after the unit's next GPS+OBD2 frame (real time)
		run.until(() -> run.unit.heard(RESTART) > restarts && run.unit.heard(USER_POINTS) > requests
				&& run.unit.heard(OBD) > obd && run.unit.heard(PEAK) > peak, 20000);
		radarAlert(level);
	}

	@Test
	public void stopsBehindOtherAppsAndWhenLockedAndRestarts() {
		run = new RoadRun(0);
		importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		radarAlert(4);

		// the Home key: another app in front
		int hides = run.unit.heard(HIDE);
		importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		run.host.leave();
		run.until(() -> run.unit.heard(HIDE) > hides, 3000);
		stopped(5);
		// the unit's GPS taking over meanwhile turns no phone GPS on
		run.unit.gpsState = 3;
		run.unit.drive((float)RoadRun.LAT, (float)RoadRun.LON, 0, 0);
		run.until(() -> BgGpsInfoManager.sharedManager().getGpsSource() == BgGpsInfoManager.GPS_SOURCE_S02, 5000);
		assertTrue(shadowOf((LocationManager)run.app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
		importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		resumed(5);

		// the screen goes off and locks; the app stays the foreground process
		int hides2 = run.unit.heard(HIDE);
		locked(true);
		run.host.leave();
		run.until(() -> run.unit.heard(HIDE) > hides2, 3000);
		stopped(6);
		locked(false);
		resumed(6);
	}
}
