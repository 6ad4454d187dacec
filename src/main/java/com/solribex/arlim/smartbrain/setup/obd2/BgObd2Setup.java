/*
 * Top-level OBD2 setup list. Tapping a row stores the row position as the current OBD2 setup page
 * in the shared config, then opens BgObd2DetailsSetup, which reads that page back, so the store
 * must come before the start. onResume refreshes the adapter so the rows reflect the current
 * settings on return. onPause saves the OBD2 settings, which also happens when a details screen
 * opens over this one.
 */
package com.solribex.arlim.smartbrain.setup.obd2;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

//----------------------------------------------------------------------------
public class BgObd2Setup extends Activity implements AdapterView.OnItemClickListener
{
	private BgObd2SetupAdapter adapter;
	//----------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.layout_obd2_setup);
        setTitle(R.string.obd2_setup_title);
        
		// スリープさせないようにする
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
    	adapter = new BgObd2SetupAdapter(this);
    	ListView lvSetup = (ListView) findViewById(R.id.id_setup_list);
    	lvSetup.setAdapter(adapter);
    	lvSetup.setOnItemClickListener(this);
    }
	//	----------------------------------------------------------------------------
	@Override
	protected void onPause() 
	{
		BgApplication.getInstance().activityPaused();
		// Runs on every pause, so settings are written both when leaving this list and when a
		// details screen covers it.
		BgSystemConfigData.getSingleton().saveObd2Setting();
		super.onPause();
	}
	//	----------------------------------------------------------------------------
	@Override
	protected void onResume() 
	{
		BgApplication.getInstance().activityResumed(false);
		// Refreshes the rows on each return to this screen, for example after a details screen has
		// finished.
		if (adapter != null) adapter.updateList();
		super.onResume();
	}
	//----------------------------------------------------------------------------
	@Override
	public void onBackPressed() 
	{
		this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	//----------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row position is used directly as the page index, so the adapter's row order must
		// match the page numbering that BgObd2Setting uses for titles, rows and units.
		BgSystemConfigData.getSingleton().getObd2Setting().setCurrentObd2SetupPage(position);
		
		moveTo(BgObd2DetailsSetup.class);
	}
	//----------------------------------------------------------------------------
	private void moveTo(Class<?> destClass)
	{
		Intent intent = new Intent(this, destClass);
        startActivity(intent);
        // Slide-left transition, the counterpart of the slide-right used when a details screen
        // finishes.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
//----------------------------------------------------------------------------
