package com.solribex.arlim.smartbrain.device;

import android.app.Activity;
import android.content.Intent;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.stubs.device.BgRadarUnit;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * One run of the device tests: the stand-in unit paired, the app started from the launcher and
 * run until the unit is connected. end() hangs the unit up and stops the app's Bluetooth manager,
 * whose threads would otherwise outlive the test and reach the next test's unit.
 */
final class DeviceRun {
	final BgRadarUnit unit;
	final AppHost host;

	DeviceRun(int model) {
		unit = BgRadarUnit.pair(RuntimeEnvironment.getApplication(), model);
		host = new AppHost().launch();
	}

	/** Runs until the unit is connected and the app has left the intro and the limit screen. */
	DeviceRun connected() {
		until(() -> unit.isConnected() && screen() != BgGuiManager.ACTIVITY_INTRO
				&& screen() != BgGuiManager.ACTIVITY_LIMITSCREEN, 20000);
		return this;
	}

	/** Runs the app until the condition holds (AppHost.until). */
	void until(BooleanSupplier condition, long millis) {
		host.until(condition, millis, 12, () -> "connected " + unit.isConnected()
				+ ", screen " + screen() + ", heard " + unit.heard + ", top " + host.top());
	}

	/** Opens a screen the way the setup menu does. */
	<T extends Activity> T open(Class<T> cls) {
		host.top().startActivity(new Intent(host.top(), cls));
		host.settle();
		return host.runUntil(cls, 2000);
	}

	/** A private member of the app's object, read as the screen holds it. */
	static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	static int screen() {
		return BgGuiManager.sharedManager().getCurrentActivityInterface() == null ? -1
				: BgGuiManager.sharedManager().getCurrentActivityInterface().getID();
	}

	void end() {
		unit.unpair();
		BgBluetoothManager manager = BgApplication.getBluetoothManager();
		if (manager != null)
			manager.stop();
	}
}
