package com.solribex.arlim.smartbrain.rules;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.AlertData.BgRadarData;
import com.solribex.arlim.smartbrain.BluetoothManager.BgRadarPool;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the unit's radar and wireless levels become alerts (BgRadarPool): precedence, "off", and the
 * caution / approach / live-voice phases. Needs the real application (the pool reads the settings).
 */
@RunWith(RobolectricTestRunner.class)
public class RadarPoolRulesTest {
	private final BgRadarPool pool = new BgRadarPool();

	/** type, alert type, phase, level of the next alert the pool hands out */
	private String pop() {
		BgRadarData d = new BgRadarData();
		pool.pop(d);
		return d.getRadarType() + "/" + d.getAlertType() + "/" + d.getSubType() + "/" + d.getLevel();
	}

	@Test
	public void levelsBecomeAlertsByPrecedenceAndPhase() {
		String rd = BgRadarPool.RADAR_STATE_RD + "/0/0/", wl = BgRadarPool.RADAR_STATE_WL + "/";
		pool.push(4, 0, 0);
		assertEquals(rd + 4, pop());
		// wireless comes first, and level 1 from it means off even while the radar is at 4
		pool.push(4, 1, 2);
		assertEquals(rd + 1, pop());

		// live voice off (no model 2 yet): type 2 is a caution type, loud above level 3
		pool.push(0, 2, 2);
		pool.push(0, 5, 4);
		assertEquals(wl + "2/0/2", pop());
		assertEquals(wl + "4/3/5", pop());
		// back to type 2, now close: it was below 4 before, so it is an approach
		pool.push(0, 5, 2);
		assertEquals(wl + "2/4/5", pop());
		// the same type at another level is no new alert
		pool.push(0, 6, 2);
		assertEquals(rd + 1, pop());

		// live voice on (model 2, setting 1): a voice type starts, and ends when it goes off
		BgSystemConfigData.getSingleton().setLastConnectedModel(2);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("CFG_FN_LIVE_VOICE_SEL", "1").commit();
		pool.push(0, 3, 1);
		pool.push(0, 1, 1);
		assertEquals(wl + "1/1/3", pop());
		assertEquals(wl + "1/2/3", pop());
	}
}
