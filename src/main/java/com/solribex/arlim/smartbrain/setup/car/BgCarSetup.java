/*
 * Lists vehicle settings through BgCarSetupAdapter. Tapping a row opens a
 * BgCarValueInputTypeDialog with the row position and the adapter's handler. onResume rebuilds the
 * rows from the configuration each time the screen returns. finishActivity lets the adapter close
 * the screen with the same slide animation as the back key.
 */
package com.solribex.arlim.smartbrain.setup.car;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;

public class BgCarSetup extends Activity implements OnItemClickListener {
	private BgCarSetupAdapter adapter;
	/**
	 * Holds the most recently opened dialog so that a configuration change can call its
	 * initialData. It is replaced on each tap and not cleared here.
	 */
	private BgCarValueInputTypeDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_car_setup);
		setTitle(R.string.car_setup_title);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Creating the adapter also starts its polling for car information.
		adapter = new BgCarSetupAdapter(this);

		ListView lvSetup = (ListView) findViewById(R.id.id_setup_list);
		lvSetup.setAdapter(adapter);
		lvSetup.setOnItemClickListener(this);
	}

	protected void onPause() {
		BgApplication.getInstance().activityPaused();

		super.onPause();
	}

	protected void onResume() {
		BgApplication.getInstance().activityResumed(false);

		// adapter is only null if onCreate failed before assigning it.
		if (adapter != null) {
			adapter.updateList();
		}

		super.onResume();

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog gets the adapter's handler, so whatever it posts there triggers a query and a
		// list refresh.
		dialog = new BgCarValueInputTypeDialog(this, position, 
				adapter.getHandler());
		dialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// No layout is reloaded here. Only the open dialog, if any, reinitializes its data.
		if(dialog != null) {
			dialog.initialData();
		}
	}

	/**
	 * Called by the adapter when car data is still missing after its last retry.
	 */
	public void finishActivity() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
