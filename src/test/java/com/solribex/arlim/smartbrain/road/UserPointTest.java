package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;

import java.io.File;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user point added with the button, alerting on the next approach, removed by holding the alert frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class UserPointTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	@Test
	public void addAlertRemove() {
		run = new RoadRun(0);
		run.drive(10, 0, 40);
		run.host.run(2000);
		run.quiet();
		run.takeSounds();
		// a tap on the screen shows the user point button
		View button = RoadRun.field(RoadRun.frame(), "m_imgBtnUserPoint");
		View swipe = RoadRun.field(RoadRun.frame(), "mSwipeFrame");
		RoadRun.tap(swipe);
		assertEquals(View.VISIBLE, button.getVisibility());
		RoadRun.tap(button);
		run.until(() -> run.unit.userPoints.size() == 1, 3000);
		assertTrue(new File(run.app.getFilesDir(), "UserPoint.bin").length() > 0);
		// the "point registered" announcement
		run.until(() -> run.sounds.size() >= 3, 3000);
		assertEquals("se_00n", run.takeSounds().get(0));

		// back south and towards the point again
		run.drive(-1500, 0, 40);
		run.host.run(2000);
		run.drive(-1000, 0, 40);
		run.until(() -> RoadRun.alerts().getAlertData().getAlertShowStateType() != BgAlertItem.ALERT_SHOW_STATE_HIDE, 3000);
		assertEquals(ALERT_TYPE.ALERT_OB_N.ordinal(), RoadRun.alerts().getAlertData().getAlertItem().getAlertType());
		assertEquals(4, RoadRun.alerts().getAlertData().getAlertItem().getSubType());
		run.until(() -> !run.sounds.isEmpty(), 3000);

		// held for 1.5 s, the alert frame offers the removal
		RoadRun.down(RoadRun.frame().getAlertFrame());
		run.host.run(1600);
		RoadRun.up(RoadRun.frame().getAlertFrame());
		run.yes();
		run.until(() -> run.unit.userPoints.isEmpty(), 3000);
		run.until(() -> RoadRun.alerts().getAlertData().getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_HIDE, 3000);
	}
}
