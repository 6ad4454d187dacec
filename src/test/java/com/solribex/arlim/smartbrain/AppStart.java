package com.solribex.arlim.smartbrain;

import android.app.Activity;

import com.solribex.arlim.smartbrain.Sub.BgIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as a tap on the launcher would, runs it through the intro and
 * saves a picture of the screen it reaches: mvn test -Dtest=AppStart (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost host = new AppHost().launch();
		for (int i = 0; i < 200 && host.top() instanceof BgIntroActivity; i++) {
			host.run(100);
		}
		host.run(2000);
		Activity screen = host.top();
		System.out.println("AppStart: reached " + screen.getClass().getName() + ", picture: "
				+ host.screenshot("target/start.png"));
	}
}
