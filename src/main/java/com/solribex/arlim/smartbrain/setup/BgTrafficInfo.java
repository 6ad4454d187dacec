/*
 * Shows a fixed web page in an Android activity and registers that activity with the app's GUI
 * manager. onCreate loads the page into the layout's web view, keeps the screen on and points the
 * volume keys at the music stream. onResume and onPause report the activity's state to
 * BgApplication. onResume also makes this the GUI manager's current activity, unless the
 * application's end flag is set. getActivity, getID and getBgLayout return values, and the data
 * and redraw callbacks have empty bodies.
 */
package com.solribex.arlim.smartbrain.setup;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

/**
 * Traffic information screen (ID 15), opened by the traffic button. It shows the maker's traffic
 * page in a web view. It implements BgActivityInterface so BgGuiManager can hold it as the current
 * activity; most interface callbacks do nothing here.
 */
public class BgTrafficInfo extends Activity implements BgActivityInterface
{
	private static final String TRAFFIC_INFO_URL = "http://www.maker.example/traffic/";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_traffic_info);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // While this screen is in front, the hardware volume keys change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        WebView webView = (WebView)findViewById(R.id.webview);
        webView.loadUrl(TRAFFIC_INFO_URL);
    }

	@Override
    protected void onResume() {
        BgApplication.getInstance().activityResumed(true);
        
        // Once the end flag is set, the screen still reports its resume to BgApplication, but the
        // GUI manager keeps its current activity unchanged.
        if( !BgApplication.getInstance().getEndApplicationFlag() )
        {
            BgGuiManager.sharedManager().setCurrentActivity(this);
        }
        
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        BgApplication.getInstance().activityPaused();
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
		this.finish();
		// Called right after finish(), this replaces the default exit animation with a slide to
		// the right.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getID() {
		return BgGuiManager.ACTIVITY_TRAFFIC_INFO;
	}

	@Override
	public BgLayout getBgLayout() {
		// This screen has no BgLayout, so callers of getBgLayout must handle null.
		return null;
	}

	@Override
	public void updateScreenDB() {
	}

	@Override
	public void updateLoadedDB() {
	}

	@Override
	public void invalidateView() {
	}

	@Override
	public void setSensorData(BgSensorData bgSensorData) {
	}

	@Override
	public void setGpsData(BgGpsData gpsData) {
	}
}
