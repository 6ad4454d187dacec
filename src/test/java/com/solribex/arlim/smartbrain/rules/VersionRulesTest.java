/*
 * Checks, against the app's real settings, when a GPS DB version string from the server counts as
 * newer than the installed one. The first assertion runs before any version is set; after
 * setGpsDbVersion each candidate is compared with "20240101_1000_V06.1".
 */
package com.solribex.arlim.smartbrain.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solribex.arlim.smartbrain.SystemConfig.BgDataConfigSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When a GPS DB version from the server counts as newer (MyVersion, isNewGpsDbVersion). Real application: prefs. */
@RunWith(RobolectricTestRunner.class)
public class VersionRulesTest {
	@Test
	public void onlyAWellFormedStrictlyLaterVersionIsNew() {
		BgDataConfigSetting cfg = BgSystemConfigData.getSingleton().getDataConfigSetting();
		assertTrue("nothing installed yet", cfg.isNewGpsDbVersion("20240101_1000_V06.1"));

		cfg.setGpsDbVersion("20240101_1000_V06.1");
		assertFalse("same", cfg.isNewGpsDbVersion("20240101_1000_V06.1"));
		// The date is compared first, so an earlier day loses even with a larger V number and a
		// letter minor.
		assertFalse("earlier year wins over later fields", cfg.isNewGpsDbVersion("20231231_2359_V99.c"));
		assertTrue("a minute later", cfg.isNewGpsDbVersion("20240101_1001_V01.0"));
		assertTrue("a letter minor is after a digit", cfg.isNewGpsDbVersion("20240101_1000_V06.B"));
		assertTrue("a patch", cfg.isNewGpsDbVersion("20240101_1000_V06.101"));

		// All three are dated 2025, after the installed version, so each false comes from the
		// format check alone.
		assertFalse("bad separator", cfg.isNewGpsDbVersion("20250101-1000_V06.1"));
		assertFalse("month 13", cfg.isNewGpsDbVersion("20251301_1000_V06.1"));
		assertFalse("wrong length", cfg.isNewGpsDbVersion("20250101_1000_V6.1"));
	}
}
