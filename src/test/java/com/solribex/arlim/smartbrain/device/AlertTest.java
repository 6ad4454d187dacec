package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.CFG_WIRELESS_TYPE;
import com.solribex.arlim.smartbrain.setup.BgWirelessSetup;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Radar and wireless alerts from the unit; a wireless type switched off stays silent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class AlertTest {
	private DeviceRun run;

	@Before
	public void start() {
		// Every media source reports a 100 ms duration, so the sound manager's isPlaying can turn
		// true.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // sounds play
		// Each test starts with the unit already connected.
		run = new DeviceRun(2).connected();
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void radarAndWirelessAlerts() {
		BgAlertData alert = BgAlertManager.getSingleton().getAlertData();
		// The radar alert's level is read back through getLevel, so level 4 sent must show as
		// level 4.
		run.unit.radar(4);
		run.until(() -> alert.getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_SHOW && alert.getAlertItem().getAlertItemType() == BgAlertItem.BG_ALERT_ITEM_TYPE_RADAR
				&& alert.getAlertItem().getLevel() == 4 && BgSoundManager.sharedManager().isPlaying(), 5000);
		run.unit.radar(1);
		run.until(() -> alert.getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_HIDE, 5000);

		// police switched off on the wireless setup screen: the unit hears it, the app stays silent
		int police = CFG_WIRELESS_TYPE.CFG_WIRELESS_POLICE.ordinal();
		PreferenceActivity setup = run.open(BgWirelessSetup.class);
		((ListPreference)setup.findPreference(CFG_WIRELESS_TYPE.CFG_WIRELESS_POLICE.name())).setValue("0");
		run.until(() -> run.unit.wireless[police] == 0, 3000);
		setup.finish();
		// The app runs for 2000 ms after the screen closes, so the police alert arrives with the
		// setup screen gone.
		run.host.run(2000);
		run.unit.wireless(police, 3);
		// The app runs for a further 3000 ms before the hidden state is checked, so a late police
		// alert would still be seen.
		run.host.run(3000);
		assertEquals(BgAlertItem.ALERT_SHOW_STATE_HIDE, alert.getAlertShowStateType());

		int fire = CFG_WIRELESS_TYPE.CFG_WIRELESS_FIRE.ordinal();
		run.unit.wireless(fire, 3);
		// The alert type is compared with the CFG_WIRELESS_TYPE ordinal, the same index the unit's
		// wireless method takes.
		run.until(() -> alert.getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_SHOW && alert.getAlertItem().getAlertItemType() == BgAlertItem.BG_ALERT_ITEM_TYPE_WIRELESS
				&& alert.getAlertItem().getAlertType() == fire, 5000);
	}
}
