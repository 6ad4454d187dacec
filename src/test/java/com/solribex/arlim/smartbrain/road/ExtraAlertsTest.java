package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * GPS alert extras on one drive north at 80 km/h: the second orbis warning after a speeding pass of a
 * city orbis (double orbis at 500 m), the warning after driving on past a checkpoint (TP dodge),
 * and the wrong-way warning on turning round in a reverse-drive area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class ExtraAlertsTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	/**
	 * Waits for an alert of the given type and subtype that sounds; returns its sounds. The subtype
	 * tells a second alert of one point from the first, whose last sounds may still come.
	 */
	private List<String> alert(ALERT_TYPE type, int subType) {
		BgAlertData data = RoadRun.alerts().getAlertData();
		run.takeSounds();
		run.until(() -> data.getAlertShowStateType() != BgAlertItem.ALERT_SHOW_STATE_HIDE && data.getAlertItem().getAlertItemType() == BgAlertItem.BG_ALERT_ITEM_TYPE_GPS
				&& data.getAlertItem().getAlertType() == type.ordinal() && data.getAlertItem().getSubType() == subType
				&& !run.sounds.isEmpty(), 5000);
		run.quiet();
		return run.takeSounds();
	}

	/** Drives on and waits until no sound plays. */
	private void clear(double north) {
		run.drive(north, 0, 80);
		run.host.run(1000);
		run.until(AppHost::silent, 10000);
	}

	@Test
	public void doubleOrbisTpDodgeReverseDrive() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("CFG_GPS_DOUBLE_ORBIS", "1").commit();
		// 3 m off: a point at exactly 35/135 degrees gets the item key 0, which the
		// double-orbis memory reads as "none"
		run = new RoadRun(150,
				RoadRun.point("C", "N", "2KOFF", "LH", "1", "", 3, 3, 180, 45, 0, 45, 60, "R"),
				RoadRun.point("C", "E", "", "TP", "", "S", 1500, 0, 180, 45, 0, 45, 0, ""),
				RoadRun.point("C", "", "", "RA", "H", "300", 3000, 0, 0, 0, 0, 0, 0, ""));
		BgAlertData data = RoadRun.alerts().getAlertData();

		// the orbis at 100 m, passed at 80 km/h (limit 60): the double-orbis warning follows
		run.drive(-100, 0, 80);
		run.until(() -> BgSoundManager.sharedManager().isRepeatSound(), 5000);
		run.drive(100, 0, 80);
		assertFalse(alert(ALERT_TYPE.ALERT_OB_DO, 0).isEmpty());
		clear(600);

		// the checkpoint (dodge option) within 200 m, then 550 m past it: the dodge warning (subtype 8)
		run.drive(1350, 0, 80);
		alert(ALERT_TYPE.ALERT_TP, 0);
		assertEquals(0, data.getAlertItem().getSubType());
		clear(1700);
		run.drive(2050, 0, 80);
		alert(ALERT_TYPE.ALERT_TP, 8);
		assertEquals(8, data.getAlertItem().getSubType());
		clear(2400);

		// into the reverse-drive area heading north: silent; turned round inside it: the warning
		run.drive(2800, 0, 80);
		run.host.run(3000);
		run.quiet();
		assertEquals(BgAlertItem.ALERT_SHOW_STATE_HIDE, data.getAlertShowStateType());
		run.drive(2850, 180, 80);
		assertFalse(alert(ALERT_TYPE.ALERT_RA, 0).isEmpty());
	}
}
