/*
 * Screen for one OBD2 item, whose index is read from the shared OBD2 setting, where the OBD2 setup
 * list stored it before starting this activity. The index chooses the title, the list rows, and
 * the title and unit handed to the input dialog. Tapping row 0 opens the peak value reset dialog
 * and row 1 the value input dialog. Both dialogs are built once in onCreate and reused for every
 * tap.
 */
package com.solribex.arlim.smartbrain.setup.obd2;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgObd2Setting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

//----------------------------------------------------------------------------
public class BgObd2DetailsSetup extends Activity implements AdapterView.OnItemClickListener
{
	private int currentPage;
	private BgPeakValueResetDialog resetDlg;
	private BgObd2ValueInputTypeDialog inputDlg;
	//----------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.layout_obd2_setup);	
        
        // Read once here, so the page stays fixed for this activity's lifetime even if the shared
        // value changes later.
        currentPage = BgSystemConfigData.getSingleton().getObd2Setting().getCurrentObd2SetupPage();
        setTitle(BgObd2Setting.getTitle(currentPage));
        
		// Prevent screen sleep
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Row texts come from the array resource for this page; onItemClick acts only on positions
        // 0 and 1, and any further rows do nothing.
        ArrayAdapter<CharSequence> Adapter = ArrayAdapter.createFromResource(this, BgObd2Setting.getWarningType(currentPage), android.R.layout.simple_list_item_1);
    	ListView setuplist = (ListView) findViewById(R.id.id_setup_list);
    	setuplist.setAdapter(Adapter);
    	setuplist.setDividerHeight(1);
    	setuplist.setOnItemClickListener(this);
    	
    	resetDlg = new BgPeakValueResetDialog();
    	// Built before any tap, so repeated taps on row 1 show the same dialog instance and its
    	// state.
    	inputDlg = new BgObd2ValueInputTypeDialog(this, currentPage, BgObd2Setting.getTitle(currentPage), BgObd2Setting.getUnit(currentPage));
	}
	//----------------------------------------------------------------------------
	@Override
	protected void onPause() 
	{	
		BgApplication.getInstance().activityPaused();
		super.onPause();
	}
	//----------------------------------------------------------------------------
	@Override
	protected void onResume() 
	{
		BgApplication.getInstance().activityResumed(false);
		super.onResume();	
	}
	//----------------------------------------------------------------------------
	@Override
	public void onBackPressed() 
	{
		// Returns to the setup menu
		this.finish();
        // A slide-right animation replaces the default finish transition, the counterpart of the
        // slide-left used when BgObd2Setup opened this screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	//----------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (position == 0) resetDlg.showResetDlg(this, BgObd2Setting.getTitle(currentPage), currentPage); // Peak値リセット
		else if (position == 1) inputDlg.show();
	}
	//----------------------------------------------------------------------------
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// The null check covers a configuration change arriving before onCreate built the dialog;
		// otherwise the dialog's initialData runs again for the new configuration.
		if (inputDlg != null) inputDlg.initialData();
	}
}
//----------------------------------------------------------------------------
