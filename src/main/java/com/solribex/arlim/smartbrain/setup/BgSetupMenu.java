/*
 * Shows the top-level setup menu as a list and opens the screen for the tapped row. Row titles
 * come from a string array resource, while destClass supplies the matching screens by index, so
 * the two must keep the same order and length. The shared system config is saved each time this
 * menu is paused.
 */
package com.solribex.arlim.smartbrain.setup;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.setup.additional.BgAdditionalSetup;
import com.solribex.arlim.smartbrain.setup.car.BgCarSetup;
import com.solribex.arlim.smartbrain.setup.gasmileage.BgGasMileageSetup;
import com.solribex.arlim.smartbrain.setup.obd2.BgObd2Setup;

public class BgSetupMenu extends Activity implements AdapterView.OnItemClickListener  {
    /**
     * Index i opens the screen for row i of R.array.setup_menu_array; a row beyond the last class
     * would throw ArrayIndexOutOfBoundsException in moveTo.
     */
    private static final Class<?>[] destClass =
    {
    	BgFunctionSetup.class
    	,BgGpsSetup.class
    	,BgWirelessSetup.class
    	, BgObd2Setup.class
    	, BgGasMileageSetup.class
    	, BgCarSetup.class
    	, BgAdditionalSetup.class
        ,BgManageData.class
        ,BgApplicationHelp.class
    };
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setContentView(R.layout.layout_setup_menu);
        
        setTitle(R.string.setup_menu_title);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
    	ArrayAdapter<CharSequence> Adapter;
        Adapter= ArrayAdapter.createFromResource(this, R.array.setup_menu_array,
                android.R.layout.simple_list_item_1);

        ListView setuplist=(ListView)findViewById(R.id.setup_menu_list);
        setuplist.setAdapter(Adapter);
        setuplist.setDividerHeight(1);
        setuplist.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		moveTo(position);		
	}


    @Override
    public void onResume() {
        BgApplication.getInstance().activityResumed(false);
        
        super.onResume();
    }
    
    @Override
    public void onPause() {
        BgApplication.getInstance().activityPaused();
        // Starting a sub-screen also pauses this menu, so the save runs both when a screen opens
        // and when the menu is left.
        BgSystemConfigData.getSingleton().saveConfigData(true);
        
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
    	finish();
    	// Leaving the menu slides down, while opening a sub-screen slides left.
    	overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    
	private void moveTo( int position )
	{
		// Example: position 0 opens BgFunctionSetup and position 8 opens BgApplicationHelp.
		Intent intent = new Intent(this, destClass[position]);

		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
