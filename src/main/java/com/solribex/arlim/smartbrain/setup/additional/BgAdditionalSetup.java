/*
 * Screen with a logging toggle, a trouble-count display with request and clear buttons, and a
 * demo-playback toggle. Log and trouble-count clicks go to a BgAdditionalSetupProcess. That object
 * sends Bluetooth commands and later posts message 0 or 1 to this activity's public handler. The
 * handler then reads the configuration singleton and refreshes the toggle or the count text. The
 * demo flag is kept in a static Bundle, so it outlives this instance and is restored on each
 * resume and rotation. findViews must run after every setContentView, before any view field is
 * used.
 */
package com.solribex.arlim.smartbrain.setup.additional;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgAdditionalSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

public class BgAdditionalSetup extends Activity implements View.OnClickListener {
	private BgAdditionalSetupProcess process;
	private ToggleButton btnLog;
	private TextView txtTroubleCnt;
	private Button btnRequestTroubleCnt;
	private Button btnClearTroubleCnt;
	private ToggleButton btnDemoPlay;
	private boolean demoPlayState;
	/**
	 * Static, so the "DemoPlayState" flag survives when the activity is finished and opened again
	 * within the same process.
	 */
	private static Bundle bundle = new Bundle();

	/**
	 * Public so that BgAdditionalSetupProcess can post its delayed refresh messages here. Each
	 * case takes its value from the configuration singleton, not from the message.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0 : // 로그 값 설정
				setLogState(BgSystemConfigData.getSingleton().getAdditionalSetting().isLogging());
				break;
			case 1 : // 트러블코드 값 설정
				setTroubleCnt(BgSystemConfigData.getSingleton().getAdditionalSetting().getTroubleCnt());
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(BgApplication.getInstance().isDisplayPortrait()) {
			setContentView(R.layout.layout_additional_setup);
		}
		else {
			setContentView(R.layout.layout_additional_setup_horizontal);
		}
		setTitle(R.string.additional_setup_title);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		findViews();

		// The process keeps this activity as its parent so that it can post to the handler above.
		process = new BgAdditionalSetupProcess(this);
		BgApplication.getBluetoothManager().sendAdditionalLogState(BgAdditionalSetting.LOG_STATE);
		// The log toggle is set from the configuration 300 ms after the log-state query on the
		// line above has been sent, not at once.
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/** Binds the controls of the layout just set, as onCreate and a rotation both need. */
	private void findViews() {
		btnLog = (ToggleButton) findViewById(R.id.id_log_toggle);
		btnLog.setOnClickListener(this);
		
		txtTroubleCnt = (TextView) findViewById(R.id.id_trouble_cnt);
		
		btnRequestTroubleCnt = (Button) findViewById(R.id.id_trouble_cnt_request);
		btnRequestTroubleCnt.setOnClickListener(this);
		
		btnClearTroubleCnt = (Button) findViewById(R.id.id_trouble_cnt_clear);
		btnClearTroubleCnt.setOnClickListener(this);
		
		btnDemoPlay = (ToggleButton) findViewById(R.id.id_demo_play_toggle);
		btnDemoPlay.setOnClickListener(this);
	}

	protected void onPause() {
		BgApplication.getInstance().activityPaused();
		
		super.onPause();
	}


	protected void onResume() {
		BgApplication.getInstance().activityResumed(false);

		// Restores the demo toggle from the static flag. It defaults to off when no playback has
		// been started yet.
		demoPlayState = bundle.getBoolean("DemoPlayState", false);
		btnDemoPlay.setChecked(demoPlayState);

		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is chosen again for the new orientation, so every view field must be rebound
		// before use.
		if(BgApplication.getInstance().isDisplayPortrait()) {
			setContentView(R.layout.layout_additional_setup);
		}
		else {
			setContentView(R.layout.layout_additional_setup_horizontal);
		}

		findViews();

		// The new layout's toggle starts in its default state, so the saved demo flag is applied
		// again.
		demoPlayState = bundle.getBoolean("DemoPlayState", false);
		btnDemoPlay.setChecked(demoPlayState);

		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.id_log_toggle :
			if(btnLog.isChecked()) { // 로그 값을 on 으로 적용한다.
				process.startLogProcess(BgAdditionalSetting.LOG_ON);
			} else { // 로그 값을 off 로 적용한다.
				process.startLogProcess(BgAdditionalSetting.LOG_OFF);
			}
			break;
		case R.id.id_trouble_cnt_request :
			process.requestTroubleCnt();
			break;
		case R.id.id_trouble_cnt_clear :
			process.clearTroubleCnt();
			break;
		case R.id.id_demo_play_toggle :
			// The action follows demoPlayState rather than btnDemoPlay.isChecked(), so the saved
			// flag decides whether playback starts or stops.
			if(demoPlayState) {
				demoPlayState = false;
				BgGuiInterface.sharedInterface().stopObdLogPlay();
				BgGuiInterface.sharedInterface().stopGpsLogPlay();
			}
			else {
				demoPlayState = true;
				// The last screen ID is set to the map activity before OBD and GPS playback start.
				BgSystemConfigData.getSingleton().setLastScreenID(BgGuiManager.ACTIVITY_GOOGLEMAP);
				BgGuiInterface.sharedInterface().startObdLogPlay(this);
				BgGuiInterface.sharedInterface().startGpsLogPlay(this);
			}

			// The new state is saved at once so that onResume and onConfigurationChanged show it.
			bundle.putBoolean("DemoPlayState", demoPlayState);
			break;
		}
	}

	public void setLogState(boolean isOn) {
		if(isOn) {
			btnLog.setChecked(true);
		}
		else {
			btnLog.setChecked(false);
		}
	}

	public void setTroubleCnt(byte cnt) {
		// A count of 127 is shown as "-". Any other value is printed in decimal, so 3 shows "3"
		// and -1 shows "-1".
		if(cnt == (byte) 127) {
			txtTroubleCnt.setText("-");
		}
		else {
			txtTroubleCnt.setText(Byte.toString(cnt));
		}
	}

}
