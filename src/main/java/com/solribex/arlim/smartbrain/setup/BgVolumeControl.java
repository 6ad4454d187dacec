/*
 * Lets the user set the alert volume with a 0 to 100 slider and hear a sample alert sound as it
 * moves. The slider starts at the sound manager's current alert volume, and each change is sent to
 * that manager as a message. Both steps are skipped when the shared sound manager is null.
 */
package com.solribex.arlim.smartbrain.setup;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundList;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;

public class BgVolumeControl extends Activity
{
	/**
	 * Raw sound resource queued as the audible sample while the volume is adjusted.
	 */
	private static final int SND_GPS_ALERT_START = R.raw.bz_01b;
	
    private SeekBar mSeekBarAlertVolume = null;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setContentView(R.layout.layout_volume_control);
        
        setTitle( R.string.volume_control_setup_title );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        mSeekBarAlertVolume = (SeekBar)findViewById( R.id.seekBarAlertVolume );
        mSeekBarAlertVolume.setMax( 100 );
        
        BgSoundManager sndManager = BgSoundManager.sharedManager();
        if( sndManager != null )
        {
        	// Set before the change listener is attached, so loading the current volume sends no
        	// message and plays no sound.
        	mSeekBarAlertVolume.setProgress( sndManager.getAlertVolume() );
        }
        
        mSeekBarAlertVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			// Runs for every progress change, whether it comes from the user or not, since
			// fromUser is not checked.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				BgSoundManager sndManager = BgSoundManager.sharedManager();
				if( sndManager != null )
				{
					sndManager.sendMsgSetAlertVolume( progress );
					
					// play a sample sound so the new volume can be heard
					if( !sndManager.isPlaying() )
					{
						// Only queued when nothing is playing, so a new sample is not sent while
						// one is still playing.
						BgSoundList soundList = new BgSoundList();
						soundList.pushSound( SND_GPS_ALERT_START );
						sndManager.sendMsgPlaySound( soundList );
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
		
		});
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
    	finish();
    	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
