package com.solribex.arlim.smartbrain;

import android.app.Activity;

import com.solribex.arlim.smartbrain.Sub.BgIntroActivity;
import com.solribex.arlim.smartbrain.stubs.device.BgRadarUnit;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;
import com.solribex.arlim.smartbrain.stubs.server.BgMakerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as a tap on the launcher would, runs it through the intro and
 * saves a picture of the screen it reaches: mvn test -Dtest=AppStart (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class AppStart {
	@Test
	public void start() throws Exception {
		// the radar unit stand-in (model 2) is paired and switched on
		BgRadarUnit unit = BgRadarUnit.pair(RuntimeEnvironment.getApplication(), 2);
		// the maker's web servers stand-in is up
		BgMakerServer server = BgMakerServer.start();
		AppHost host = new AppHost().launch();
		for (int i = 0; i < 200 && host.top() instanceof BgIntroActivity; i++) {
			host.run(100);
		}
		host.run(2000);
		// a little drive north, with one radar alert on the way
		for (int i = 0; i < 12; i++) {
			unit.drive(35.6812f + i * 0.0004f, 139.7671f, 40, 0);
			if (i == 4 || i == 8)
				unit.radar(i == 4 ? 4 : 1);
			host.run(500);
			Thread.sleep(150);
		}
		Activity screen = host.top();
		System.out.println("AppStart: reached " + screen.getClass().getName() + ", picture: "
				+ host.screenshot("target/start.png"));
		server.stop();
	}
}
