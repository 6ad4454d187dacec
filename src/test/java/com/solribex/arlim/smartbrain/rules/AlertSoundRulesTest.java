/*
 * Checks the static sound-list builders from BgAlertSoundData by draining each returned
 * BgSoundList into resource ids and comparing them with an exact expected sequence. It covers GPS
 * orbis alerts by distance level, road and limit, wireless alerts by phase and effect mode, radar
 * alarms by type and level, and user point registration and release. It runs under Robolectric
 * with a plain android Application, so the R ids in the expected lists resolve.
 */
package com.solribex.arlim.smartbrain.rules;

import static com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData.*;
import static org.junit.Assert.assertEquals;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundList;
import com.solribex.arlim.smartbrain.SystemConfig.CFG_WIRELESS_TYPE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sound lists made for an alert: what is said depends on type, level and the wireless phase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertSoundRulesTest {
	/**
	 * Calls popSound until it returns null and keeps the ids in the order they came out, so the
	 * comparison checks order as well as content.
	 */
	private static List<Integer> list(BgSoundList s) {
		List<Integer> out = new ArrayList<>();
		for (Integer r = s.popSound(); r != null; r = s.popSound())
			out.add(r);
		return out;
	}

	/**
	 * Only level, road and limit vary; the type is always ALERT_OB_N and the other arguments stay
	 * fixed at the values shown.
	 */
	private static List<Integer> orbis(int level, int road, int limit) {
		return list(makeGpsAlertSoundList(ALERT_TYPE.ALERT_OB_N.ordinal(), 0, road, limit, 4, 3, level, 1, 2, 0));
	}

	@Test
	public void orbisVoiceFollowsTheDistanceLevel() {
		// Level 1 on road 0 with limit 5 expects the 2 km word, SND_ROAD_TYPE[0] and then
		// SND_LIMIT_SPEED[5], so the limit argument indexes that table.
		assertEquals(Arrays.asList(SND_START_EFFECT_021_B, SND_LOCATION_ABOUT, SND_DISTANCE_2KM, SND_ROAD_TYPE[0],
				SND_ORBIS_TYPE[0], SND_KM_H, SND_LOCATION_ABOUT, SND_PASS_SPEED_TYPE_SHORT[3], SND_LIMIT_SPEED_IS,
				SND_LIMIT_SPEED[5]), orbis(1, 0, 5));
		// all-roads point, no known limit: no road word, the arrival time instead of the limit
		assertEquals(Arrays.asList(SND_START_EFFECT_021_B, SND_LOCATION_ABOUT, SND_DISTANCE_1KM, SND_ORBIS_TYPE[0],
				SND_KM_H, SND_LOCATION_ABOUT, SND_PASS_SPEED_TYPE_SHORT[3], SND_ARRIVAL_TIME_IS, SND_ARRIVAL_TIME[4]),
				orbis(2, 2, -1));
		// Level 4 keeps the km/h part but ends on the long pass-speed word instead of any limit or
		// arrival time.
		assertEquals(Arrays.asList(SND_START_EFFECT_021_B, SND_LOCATION_ABOUT, SND_DISTANCE_500M, SND_ROAD_TYPE[1],
				SND_CAMERA_POSITION[1], SND_ORBIS_TYPE[0], SND_KM_H, SND_LOCATION_ABOUT, SND_PASS_SPEED_TYPE_LONG[3]),
				orbis(4, 1, 5));
		// Level 5 stops after the orbis type, and level 6 gives only one foley sound,
		// SND_GPS_FOLEY_TYPE[2].
		assertEquals(Arrays.asList(SND_START_EFFECT_021_B, SND_LOCATION_ABOUT, SND_DISTANCE_500M, SND_ROAD_TYPE[1],
				SND_CAMERA_POSITION[1], SND_ORBIS_TYPE[0]), orbis(5, 1, 5));
		assertEquals(Arrays.asList(SND_GPS_FOLEY_TYPE[2]), orbis(6, 1, 5));
	}

	@Test
	public void wirelessPhaseChoosesEffectAndWords() {
		// The ordinals of CFG_WIRELESS_TYPE index SND_WIRELESS_TYPE, so p is the police word.
		int police = CFG_WIRELESS_TYPE.CFG_WIRELESS_POLICE.ordinal();
		int patrol = CFG_WIRELESS_TYPE.CFG_WIRELESS_PATROLAREA.ordinal();
		int fire = CFG_WIRELESS_TYPE.CFG_WIRELESS_FIRE.ordinal();
		int p = SND_WIRELESS_TYPE[police];
		// The second argument is the phase: 0 plays effect, type and receive; 1 plays the effect
		// alone; 2 plays the words without the effect.
		assertEquals(Arrays.asList(SND_START_EFFECT_001, p, SND_WIRELESS_RECEIVE), list(makeWirelessAlertSound(police, 0, 0, 0)));
		assertEquals(Arrays.asList(SND_START_EFFECT_001), list(makeWirelessAlertSound(police, 1, 0, 0)));
		assertEquals(Arrays.asList(p, SND_WIRELESS_RECEIVE), list(makeWirelessAlertSound(police, 2, 0, 0)));
		// Phase 4 adds the approach and caution words after the receive word, while phase 5
		// replaces them with the dodged word.
		assertEquals(Arrays.asList(SND_START_EFFECT_001, p, SND_WIRELESS_RECEIVE, SND_WIRELESS_APPROACH, SND_NEED_CAUTION),
				list(makeWirelessAlertSound(police, 4, 0, 0)));
		assertEquals(Arrays.asList(SND_START_EFFECT_001, p, SND_DODGED), list(makeWirelessAlertSound(police, 5, 0, 0)));
		assertEquals(Arrays.asList(SND_START_EFFECT_001, SND_LOCATION_NEARBY, SND_WIRELESS_TYPE[patrol], SND_PATROL_END),
				list(makeWirelessAlertSound(patrol, 0, 0, 0)));
		// types after the patrol area get the other effect; effect mode 1 leaves only the effect, as for a GPS alert
		assertEquals(Arrays.asList(SND_START_EFFECT_035_K), list(makeWirelessAlertSound(fire, 0, 0, 1)));
		// A GPS alert with the last argument set to 1 is likewise reduced to its start effect.
		assertEquals(Arrays.asList(SND_START_EFFECT_021_B),
				list(makeGpsAlertSoundList(ALERT_TYPE.ALERT_TP.ordinal(), 0, 0, -1, 0, 0, 1, 0, 0, 1)));
	}

	@Test
	public void radarSoundFollowsAlarmTypeAndLevel() {
		// For (4, 1) the foley comes from row 1 of SND_RADAR_FOLEY_TYPE, and for (6, 0) from row
		// 0.
		assertEquals(Arrays.asList(SND_RADAR_FOLEY_TYPE[1][2]), list(makeRadarAlertSound(4, 1)));
		assertEquals(Arrays.asList(SND_RADAR_FOLEY_TYPE[0][3]), list(makeRadarAlertSound(6, 0)));
		// Alarm type 3 gives a start and end pair whose end sound depends on the first argument:
		// level 3 uses the alarm end, level 6 the stealth end.
		assertEquals(Arrays.asList(SND_RADAR_ALARM_4_START, SND_RADAR_ALARM_4_END), list(makeRadarAlertSound(3, 3)));
		assertEquals(Arrays.asList(SND_RADAR_ALARM_4_START, SND_STEALTH_ALARM_4_END), list(makeRadarAlertSound(6, 3)));
	}

	@Test
	public void pointRegistrationSaysWhatHappened() {
		// A successful registration opens with effect 00N, while the failures in the next two
		// cases open with 008A.
		assertEquals(Arrays.asList(SND_START_EFFECT_00N, SND_RADAR_CANCEL_POINT, SND_POINT_REGISTRATION),
				list(makeAddVirtualPointSound(2, 0)));
		assertEquals(Arrays.asList(SND_START_EFFECT_008A, SND_USER_POINT, SND_CAN_NOT_REGISTRATION),
				list(makeAddVirtualPointSound(0, 1)));
		assertEquals(Arrays.asList(SND_START_EFFECT_008A, SND_MEMORY_FULL), list(makeAddVirtualPointSound(1, 3)));
		assertEquals(Arrays.asList(SND_START_EFFECT_00N, SND_GPS_CANCEL_POINT, SND_POINT_RELEASE),
				list(makeRemoveVirtualPointSound(1, true)));
		// Removal with false is expected to produce an empty list.
		assertEquals(Arrays.asList(), list(makeRemoveVirtualPointSound(0, false)));
	}
}
