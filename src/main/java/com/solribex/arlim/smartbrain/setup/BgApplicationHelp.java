/*
 * Shows the help page bundled in the app's assets in a web view, keeps the screen on and lets the
 * volume keys act on the music stream. Resume and pause report to the shared BgApplication
 * instance, with false passed on resume. Back finishes the screen with a slide-to-the-right
 * transition.
 */
package com.solribex.arlim.smartbrain.setup;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;

/**
 * Help screen, row 9 of the setup menu. The page ships with the app in its assets.
 */
public class BgApplicationHelp extends Activity
{
	private static final String HELP_PAGE_URL = "file:///android_asset/help.html";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_application_help);
        
        setTitle(R.string.application_help_title);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        WebView webView = (WebView)findViewById(R.id.webview);
        webView.loadUrl(HELP_PAGE_URL);
    }
	
    @Override
    public void onResume() {
        BgApplication.getInstance().activityResumed(false);
        
        super.onResume();
    }
    
    @Override
    public void onPause() {
        BgApplication.getInstance().activityPaused();
        
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
		this.finish();
		// Called right after finish() so the closing uses the push-right animations instead of the
		// default transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
