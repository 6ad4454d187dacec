/*
 * Shows the gas mileage settings as a list backed by BgGasMileageSetupAdapter, whose handler polls
 * the car for the values. Tapping one of the first three rows opens an input dialog for that row,
 * while rows 3 and 4 ask for confirmation before a display or full reset. Both paths hand over the
 * adapter's handler, and the reset path posts to it after 500 ms, which makes the adapter query
 * the car again.
 */
package com.solribex.arlim.smartbrain.setup.gasmileage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgCarSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

/* Gas Mileage setting class                                                    */
//====================================================================================
public class BgGasMileageSetup extends Activity implements AdapterView.OnItemClickListener {
	private BgGasMileageSetupAdapter adapter;
	private BgGasMileageValueInputTypeDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_gas_mileage_setup);
		setTitle(R.string.gas_mileage_setup_title);

		// Keeps the screen on and lets the volume keys adjust the music stream while this screen
		// is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		adapter = new BgGasMileageSetupAdapter(this);
		ListView lvSetup = (ListView)findViewById(R.id.id_setup_list);
		lvSetup.setAdapter(adapter);
		lvSetup.setOnItemClickListener(this);
	}

	@Override
	protected void onPause() {
		BgApplication.getInstance().activityPaused();
		super.onPause();
	}

	@Override
	protected void onResume() {
		BgApplication.getInstance().activityResumed(false);
		// Rebuilds the rows on every return to the screen.
		if (adapter != null) adapter.updateList();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Leaves with the same slide animation as finishActivity.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	//---------------------------------------------------------------------------------
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position doubles as the dialog's item type for rows 0 to 2; the dialog is kept
		// in a field for onConfigurationChanged.
		if (position == 0 || position == 1 || position == 2) {
			dialog = new BgGasMileageValueInputTypeDialog(this, position, adapter.getHandler());
			dialog.show();
		}
		else if (position == 3) {
			showResetDlg(BgGasMileageSetup.this, R.string.dlg_msg_gas_mileage_disp_clear, BgCarSetting.GAS_MILEAGE_DISP_CLEAR, adapter.getHandler());
		}
		else if (position == 4) {
			showResetDlg(BgGasMileageSetup.this, R.string.dlg_msg_gas_mileage_all_clear, BgCarSetting.GAS_MILEAGE_ALL_CLEAR, adapter.getHandler());
		}
	}

	//---------------------------------------------------------------------------------
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

    	// Reruns initialData on the last input dialog opened, if any, after a configuration
    	// change.
    	if (dialog != null) dialog.initialData();
    }
	//---------------------------------------------------------------------------------
	public void finishActivity() {
		// Called by the adapter when polling ends without all values.
		finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	//---------------------------------------------------------------------------------
	private void showResetDlg(Activity activity, int dlgMsg, final int resetType, final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(dlgMsg);
		builder.setCancelable(false);
		// The yes label is on the negative button and runs the reset; the no label on the positive
		// button only closes the dialog.
		builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Resets the shared car setting, sends the reset query matching resetType, then
				// posts message 0 after 500 ms to the handler, which both callers pass as the
				// adapter's polling handler.
				BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
				if (resetType == BgCarSetting.GAS_MILEAGE_DISP_CLEAR) BgApplication.getBluetoothManager().queryCarInfo(BgCarSetting.GAS_MILEAGE_DISP_RESET);
				else if (resetType == BgCarSetting.GAS_MILEAGE_ALL_CLEAR) BgApplication.getBluetoothManager().queryCarInfo(BgCarSetting.GAS_MILEAGE_ALL_RESET);
				handler.sendEmptyMessageDelayed(0, 500);
			}
		});
		builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
