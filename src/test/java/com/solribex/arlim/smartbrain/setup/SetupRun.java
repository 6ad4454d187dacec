package com.solribex.arlim.smartbrain.setup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager.BG_CERT_STATE_TYPE;
import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BluetoothManager.BgBluetoothManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.stubs.device.BgRadarUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * One run of the setup tests: a model 2 unit paired (the device stand-in), the app started from the
 * launcher until the unit is connected and a meter screen is up, then the setup screens opened from
 * the options menu. Sounds the app plays are kept as raw resource ids in {@link #played}.
 */
final class SetupRun {
	final BgRadarUnit unit;
	final AppHost host;
	final List<Integer> played = new ArrayList<>();

	SetupRun() {
		// a played sound is known by where its raw resource starts in the resource package
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			synchronized (played) {
				played.add(rawAt(source));
			}
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		unit = BgRadarUnit.pair(RuntimeEnvironment.getApplication(), 2);
		host = new AppHost().launch();
		until(() -> unit.isConnected()
				&& BgAlertManager.getSingleton().getCertState() == BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE
				&& screen() >= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER && screen() <= BgGuiManager.ACTIVITY_DATASCREEN && unit.settings != null, 20000);
	}

	/** Setup from the options menu of the screen in front; the setup menu comes up. */
	BgSetupMenu menu() {
		shadowOf(host.top()).clickMenuItem(BgMenuOptionUtils.ID_GO_SETUP_MENU);
		return host.runUntil(BgSetupMenu.class, 3000);
	}

	/** Taps a row of the setup menu; the screen of that row comes up. */
	<T extends Activity> T open(int row, Class<T> cls) {
		tapRow(menu().findViewById(R.id.setup_menu_list), row);
		return host.runUntil(cls, 3000);
	}

	/** Goes back from the screen in front. */
	void back() {
		host.top().onBackPressed();
		host.settle();
	}

	/** Changes a function setting on the function setup screen and comes back to the setup menu. */
	void function(String key, String value) {
		if (!choose(open(0, BgFunctionSetup.class), key, value))
			throw new AssertionError(key + " can't be chosen");
		back();
	}

	void tapRow(ListView list, int row) {
		shadowOf(list).performItemClick(row);
		host.run(100);
	}

	/** Chooses an entry of a list preference as the user does: its row, then the item in its dialog. */
	boolean choose(PreferenceActivity screen, String key, String value) {
		ListPreference pref = (ListPreference) screen.findPreference(key);
		Dialog before = ShadowDialog.getLatestDialog();
		tap(screen, key);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == before || !dialog.isShowing()) {
			return false;
		}
		shadowOf((AlertDialog) dialog).clickOnItem(pref.findIndexOfValue(value));
		host.run(300);
		return true;
	}

	/** Taps the row of a preference. */
	void tap(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == screen.findPreference(key)) {
				tapRow(list, i);
			}
		}
	}

	/** Clicks a button of the alert dialog in front. */
	void press(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		host.run(300);
	}

	/** Presses the keys of the value dialog in front, by view id; returns the dialog. */
	Dialog keys(int... ids) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : ids) {
			dialog.findViewById(id).performClick();
		}
		host.run(100);
		return dialog;
	}

	String entered() {
		return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_setting_value)).getText()
				.toString();
	}

	/** The value shown in a row of a setup list (type title and value rows). */
	static String value(ListView list, int row) {
		android.view.View view = list.getAdapter().getView(row, null, list);
		return ((android.widget.TextView) view.findViewById(R.id.list_item_value)).getText().toString();
	}

	int heard(int groupCmd) {
		return unit.heard(groupCmd);
	}

	List<Integer> played() {
		synchronized (played) {
			return new ArrayList<>(played);
		}
	}

	private static int rawAt(DataSource source) {
		for (java.lang.reflect.Field f : R.raw.class.getFields()) {
			try {
				int id = f.getInt(null);
				android.content.res.AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources()
						.openRawResourceFd(id);
				if (DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()).equals(source)) {
					return id;
				}
			} catch (Exception e) {
				// not a sound
			}
		}
		return 0;
	}

	/** Runs the app until the condition holds (AppHost.until). */
	void until(BooleanSupplier condition, long millis) {
		host.until(condition, millis, 12, () -> "heard " + unit.heard + ", top " + host.top());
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
		DataSource.reset();
	}
}
