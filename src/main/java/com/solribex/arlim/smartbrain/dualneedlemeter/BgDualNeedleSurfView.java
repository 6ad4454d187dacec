/*
 * Draws a live dual-needle gauge screen on a SurfaceView from a background render thread, and
 * turns touches on it into gauge-type changes, scene switches and user point registration. The
 * inner thread loads bitmaps and per-orientation coordinates. On every loop pass it reads the
 * current OBD2 data, rotates each needle by an angle from its pin object and paints all layers in
 * a fixed back-to-front order. The view's touch handler hit-tests against the thread's layout, and
 * long presses open selection dialogs that call back into the thread to save and reload the chosen
 * gauge type. Surface callbacks drive the thread's life: creation starts it, a change reloads
 * layout and backgrounds and blocks swipes for two seconds, and destruction stops it and waits for
 * it.
 */
package com.solribex.arlim.smartbrain.dualneedlemeter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgActionController;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

/**
 * The view is its own GestureDetector listener so that long presses reach onLongPress; the other
 * listener callbacks only report the event as handled.
 */
public class BgDualNeedleSurfView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener{

	private SurfaceHolder holder;
	private ImageUpdateThread thread;
	private Context context;
	private GestureDetector mGestureDetector;
	/**
	 * Static, so every instance shares it; it is refreshed in surfaceCreated and surfaceChanged
	 * and read by the render thread and the hit tests to choose between the v_ and h_ layouts.
	 */
	private static boolean isDispPort; // 디바이스의 상태가 세로이면 true
	/**
	 * Resource tables indexed by indicatorType, with one entry per type 0..2; type 2 is the one
	 * drawn from tacho data, and the others are drawn from inmani.
	 */
	private static final int []INDICATOR_INFO_IMAGE = {R.drawable.blitz_b_boost_64x212, R.drawable.blitz_b_vacuum_64x212, R.drawable.blitz_b_rpm_64x212};
	private static final int []INDICATOR_NUM_1_IMAGE = {R.drawable.blitz_b_inmani_minus_0_5, R.drawable.blitz_b_inmani_minus_0_8, R.drawable.blitz_b_rpm_2};
	private static final int []INDICATOR_NUM_2_IMAGE = {R.drawable.blitz_b_inmani_0, R.drawable.blitz_b_inmani_minus_0_6, R.drawable.blitz_b_rpm_4};
	private static final int []INDICATOR_NUM_3_IMAGE = {R.drawable.blitz_b_inmani_0_5, R.drawable.blitz_b_inmani_minus_0_4, R.drawable.blitz_b_rpm_6};
	private static final int []INDICATOR_NUM_4_IMAGE = {R.drawable.blitz_b_inmani_1, R.drawable.blitz_b_inmani_minus_0_2, R.drawable.blitz_b_rpm_8};
	private static final int []INDICATOR_NUM_5_IMAGE = {R.drawable.blitz_b_inmani_1_5, R.drawable.blitz_b_inmani_0, R.drawable.blitz_b_rpm_10};
	/**
	 * Indexed by bigDashBoardType 0..2, with the same data split as the indicator: type 2 reads
	 * tacho and the rest read inmani.
	 */
	private static final int []BIG_DASHBOARD_PANEL_IMAGE = {R.drawable.blitz_ha_boost_532x532, R.drawable.blitz_ha_vacuum_532x532, R.drawable.blitz_ha_rpm_532x532};
	private static final int []BIG_DASHBOARD_TOP_IMAGE = {R.drawable.blitz_ha_boost_top, R.drawable.blitz_ha_vacuum_top, R.drawable.blitz_ha_tacho_top};
	/**
	 * Indexed by smallDashBoardType 0..3; types 0 and 1 share one panel and warning image, types 2
	 * and 3 share another, and only the top image differs within each pair.
	 */
	private static final int []SMALL_DASHBOARD_PANEL_IMAGE = {R.drawable.blitz_ha_temp_300x300, R.drawable.blitz_ha_temp_300x300, R.drawable.blitz_ha_templo_300x300, R.drawable.blitz_ha_templo_300x300};
	private static final int []SMALL_DASHBOARD_WARNING_IMAGE = {R.drawable.blitz_ha_temp_warn_300x300, R.drawable.blitz_ha_temp_warn_300x300, R.drawable.blitz_ha_templo_warn_300x300, R.drawable.blitz_ha_templo_warn_300x300};
	private static final int []SMALL_DASHBOARD_TOP_IMAGE = {R.drawable.blitz_ha_temp_water_top, R.drawable.blitz_ha_temp_oil_top, R.drawable.blitz_ha_temp_out_top, R.drawable.blitz_ha_temp_intak_top};
	
	/**
	 * Hit-test results of the last ACTION_DOWN, cleared and recomputed on every press and read
	 * later by onLongPress and ACTION_UP.
	 */
	private boolean isIndicatorArea = false;
	private boolean isBigDashBoardArea = false;
	private boolean isSmallDashBoardArea = false;
	private boolean isUserPointButtonArea = false;
	/**
	 * While true, the render thread draws the left/right and user point buttons, and touches go to
	 * those buttons instead of to swipes and dialogs.
	 */
	private boolean isShowingArrowButton = false;
	/**
	 * Gate for scene switching by swipe or arrow button. It is cleared as soon as a switch fires
	 * and for two seconds after a surface change, and set again by checkFirstDrawHandler or
	 * enableSwipe.
	 */
	private boolean isReadySwipe = true;
	/**
	 * Set before a selection dialog opens and cleared by its buttons, so the ACTION_UP that ends
	 * the long press cannot also bring up the arrow buttons.
	 */
	private boolean isShowingDialog = false;
	
	/**
	 * Position of the current press; 0 also serves as the marker that no swipe is pending, so a
	 * finished gesture or a swipe that already fired cannot fire again.
	 */
	private float pressStartX;
	private float pressStartY;
	
	private int h_touchAreaXMargin; // 가로모드에서 버튼 표시 터치영역의 X 시작좌표
	
	public BgDualNeedleSurfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// onTouchEvent feeds the detector every event, and the detector calls back into this
		// view's listener methods.
		mGestureDetector = new GestureDetector(context, this);
		SurfaceHolder holder = getHolder() ;
		holder.addCallback(this) ;
		this.holder = holder ;
		this.context = context;
		// Built here but not started; surfaceCreated starts it once the surface exists.
		thread = new BgDualNeedleSurfView.ImageUpdateThread(this.holder, context) ;
		// Has to be set before start; a daemon thread does not keep the process alive by itself.
		thread.setDaemon(true) ;
	}
	
	public void surfaceCreated(SurfaceHolder holder) 
	{
		try {
			// Orientation is read before the first frame so that the render loop starts with the
			// right layout.
			isDispPort = BgApplication.getInstance().isDisplayPortrait(); // 디바이스의 상태를 지정
			thread.startThread() ;
			// A Thread can be started only once. When the surface is created again after a
			// destroy, start throws IllegalThreadStateException, and the catch replaces the thread
			// through restartThread.
			thread.start() ;
		}catch(Exception e) {
			restartThread();
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) 
	{	
		isDispPort = BgApplication.getInstance().isDisplayPortrait(); // 디바이스의 상태를 지정
		isReadySwipe = false; // 스레드 초반 스와이프 방지 반환값
		// The render thread posts the same handler after its first frame; two seconds after this
		// change it sets isReadySwipe back to true.
		thread.checkFirstDrawHandler.sendEmptyMessageDelayed(0, 2000);

		if (thread != null) {
			// Dimensions are rebuilt before the images because makeIndicatorCoverImage sizes the
			// landscape cover with h_indicatorCoverXWidth. Indicator, dashboard and button bitmaps
			// stay as they were loaded.
			thread.initialVerticalDimen(); // 세로 치수값 초기화
			thread.initialHorizontalDimen(); // 가로 치수값 초기화
			thread.makeBackgroundImage(); // 배경 이미지 생성
			thread.makeIndicatorCoverImage(); // 인디케이터 예외처리 이미지 생성
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{	
		// Removing the pending message 0 breaks blinkHandler's self-reposting chain, so the toggle
		// stops along with the thread.
		if(thread.blinkHandler != null){
			thread.blinkHandler.removeMessages(0);
			thread.blinkHandler.removeCallbacks(null);			
		}
		// Drawing has to end before this callback returns, so the loop flag is cleared and the
		// thread gets up to three seconds to finish. The wait repeats only when it is interrupted;
		// after a normal timeout nothing waits any longer.
		stopThread() ;
		boolean isRun = true ;
		while(isRun) {
			try {
				thread.join(3000) ;
				isRun = false ;
			}catch(InterruptedException e) {
				e.printStackTrace() ;
			}
		}
	}
	
	/**
	 * 인디케이터 타입 선택 다이얼로그
	 * @param context
	 * @param current
	 */
	public void showSetIndicatorTypeSingleSelectDlg(Context context,final int current) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		// The dialog cannot be cancelled, so it closes only through a list choice or the negative
		// button, and both clear isShowingDialog.
		localBuilder.setCancelable(false);
		// Picking an item applies it at once. The item index becomes the indicator type and
		// indexes the three-entry INDICATOR tables, so the array resource can list no more than
		// three choices.
		localBuilder.setSingleChoiceItems(R.array.dual_needle_indicator_types_array, current, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int item)
			{
				thread.setIndicatorType(item); // 상단바 타입 설정
				isShowingDialog = false;
				dlg.dismiss();
			}
		});
		localBuilder.setNegativeButton(R.string.negative_button_text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int item)
			{
				isShowingDialog = false;
				dlg.dismiss();
			}
		});
		localBuilder.show();
	}
	
	/**
	 * 비글대쉬보드 타입 선택 다이얼로그
	 * @param context
	 * @param current
	 */
	public void showSetBigDashBoardTypeSingleSelectDlg(Context context, final int current) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setCancelable(false);
		// The chosen index indexes the three-entry BIG_DASHBOARD tables, in the same way as the
		// indicator dialog.
		localBuilder.setSingleChoiceItems(R.array.dual_needle_big_dashboard_types_array,current, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int item)
			{
				thread.setBigDashBoardType(item); // 비글대쉬보드 타입 설정
				isShowingDialog = false;
				dlg.dismiss();
			}
		});
		localBuilder.setNegativeButton(R.string.negative_button_text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int item)
			{
				isShowingDialog = false;
				dlg.dismiss();
			}
		});
		localBuilder.show();
	}
	
	/**
	 * 스몰대쉬보드 타입 선택 다이얼로그
	 * @param context
	 * @param current
	 */
	public void showSetSmallDashBoardTypeSingleSelectDlg(Context context, final int current) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setCancelable(false);
		// Here the index runs over the four-entry SMALL_DASHBOARD tables, so this array may hold
		// up to four choices.
		localBuilder.setSingleChoiceItems(R.array.dual_needle_small_dashboard_types_array, current, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int item)
			{
				thread.setSmallDashBoardType(item); // 스몰대쉬보드 타입 설정
				isShowingDialog = false;
				dlg.dismiss();
			}
		});
		localBuilder.setNegativeButton(R.string.negative_button_text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int item)
			{
				isShowingDialog = false;
				dlg.dismiss();
			}
		});
		localBuilder.show();
	}
	
	/**
	 * Only sets the loop flag. It does not start the Java thread, and a thread whose run has
	 * already returned stays finished.
	 */
	public void startThread() {
		if(thread != null){
			thread.startThread();
		}
	}
	
	/**
	 * The loop exits after the frame in progress; nothing here waits for it.
	 */
	public void stopThread() {
		if(thread != null){
			thread.stopThread() ;
		}
	}
	
	/**
	 * The old thread is told to stop but is not joined. In its constructor the new one re-reads
	 * the saved gauge types and reloads every bitmap before it starts drawing.
	 */
	public void restartThread() {
		if(thread != null){
			thread.stopThread() ;
		}
		thread = null;
		thread = new ImageUpdateThread(this.holder, context) ;
		thread.startThread();
		thread.start();
	}	
	
	/**
	 * Public gate on isReadySwipe for callers outside the view; it covers both swipes and
	 * arrow-button taps.
	 */
	public void disableSwipe() {
		isReadySwipe = false;
	}
	
	public void enableSwipe() {
		isReadySwipe = true;
	}
	
	/**
	 * Owns every bitmap, layout coordinate and needle object, and repaints the whole screen in a
	 * loop until isThreadRun is cleared or no canvas can be locked.
	 */
	private class ImageUpdateThread extends Thread
	{
		private SurfaceHolder holder ;
		/**
		 * Volatile because the UI thread writes it while the render loop reads it on every pass.
		 */
		private volatile boolean isThreadRun = true ;
		/**
		 * Flipped every second by blinkHandler; warning images are drawn only on passes where it
		 * is true.
		 */
		private boolean isWarningBlink = true;
		private Context context;
		
		/**
		 * Lets the render loop post checkFirstDrawHandler exactly once, after the first frame it
		 * actually draws.
		 */
		private boolean firstDraw = false;
		
		private Bitmap indicatorInfo;
		private Bitmap indicatorCover;
		private Bitmap indicatorNum1;
		private Bitmap indicatorNum2;
		private Bitmap indicatorNum3;
		private Bitmap indicatorNum4;
		private Bitmap indicatorNum5;
		private Bitmap indicatorPanel;
		private Bitmap v_indicatorCover2;
		private Bitmap h_indicatorCover2;
		private Bitmap bigDashBoardPanel;
		private Bitmap bigDashBoardWarning;
		private Bitmap bigDashBoardTop;
		private Bitmap smallDashBoardPanel;
		private Bitmap smallDashBoardTop;
		private Bitmap smallDashBoardWarning;
		private Bitmap v_background;
		private Bitmap h_background;
		private Bitmap leftButton;
		private Bitmap rightButton;
		private Bitmap userPointButton;
		
		/**
		 * Portrait layout, filled by initialVerticalDimen. Margin fields give where a bitmap's
		 * top-left corner is drawn, and Center fields give the pivot a needle turns around.
		 */
		private int v_indicatorInfoXMargin; 
		private int v_indicatorInfoYMargin;
		private int v_indicatorPanelXMargin;
		private int v_indicatorPanelYMargin;
		private int v_indicatorXMargin;
		private int v_indicatorYMargin;
		private int v_indicatorXCenter;
		private int v_indicatorYCenter;
		private int v_indicatorCover2YMargin;
		private int v_bigDashBoardPanelXMargin;
		private int v_bigDashBoardPanelYMargin;
		private int v_bigDashBoardPinXMargin;
		private int v_bigDashBoardPinYMargin;
		private int v_bigDashBoardPinXCenter;
		private int v_bigDashBoardPinYCenter;
		private int v_bigDashBoardTopXMargin;
		private int v_bigDashBoardTopYMargin;
		private int v_smallDashBoardPanelXMargin;
		private int v_smallDashBoardPanelYMargin;
		private int v_smallDashBoardPinXMargin;
		private int v_smallDashBoardPinYMargin;
		private int v_smallDashBoardPinXCenter;
		private int v_smallDashBoardPinYCenter;
		private int v_smallDashBoardTopXMargin;
		private int v_smallDashBoardTopYMargin;	
		private int v_indicatorNum1XMargin;
		private int v_indicatorNum1YMargin;
		private int v_indicatorNum2XMargin;
		private int v_indicatorNum2YMargin;
		private int v_indicatorNum3XMargin;
		private int v_indicatorNum3YMargin;
		private int v_indicatorNum4XMargin;
		private int v_indicatorNum4YMargin;
		private int v_indicatorNum5XMargin;
		private int v_indicatorNum5YMargin;
		private int v_leftButtonXMargin;
		private int v_leftButtonYMargin;
		private int v_rightButtonXMargin; 
		private int v_rightButtonYMargin; 
		private int v_userPointButtonXMargin;
		private int v_userPointButtonYMargin;
		
		/**
		 * Landscape counterparts, filled by initialHorizontalDimen and used whenever isDispPort is
		 * false.
		 */
		private int h_indicatorInfoXMargin; 
		private int h_indicatorInfoYMargin;
		private int h_indicatorPanelXMargin;
		private int h_indicatorPanelYMargin;
		private int h_indicatorPanelXCenter;
		private int h_indicatorPanelYCenter;
		private int h_indicatorXMargin;
		private int h_indicatorYMargin;
		private int h_indicatorXCenter;
		private int h_indicatorYCenter;		
		private int h_indicatorCoverXMargin;
		private int h_indicatorCoverXWidth;		
		private int h_bigDashBoardPanelXMargin;
		private int h_bigDashBoardPanelYMargin;
		private int h_bigDashBoardPinXMargin;
		private int h_bigDashBoardPinYMargin;
		private int h_bigDashBoardPinXCenter;
		private int h_bigDashBoardPinYCenter;
		private int h_bigDashBoardTopXMargin;
		private int h_bigDashBoardTopYMargin;
		private int h_smallDashBoardPanelXMargin;
		private int h_smallDashBoardPanelYMargin;
		private int h_smallDashBoardPinXMargin;
		private int h_smallDashBoardPinYMargin;
		private int h_smallDashBoardPinXCenter;
		private int h_smallDashBoardPinYCenter;
		private int h_smallDashBoardTopXMargin;
		private int h_smallDashBoardTopYMargin;	
		private int h_indicatorNum1XMargin;
		private int h_indicatorNum1YMargin;
		private int h_indicatorNum2XMargin;
		private int h_indicatorNum2YMargin;
		private int h_indicatorNum3XMargin;
		private int h_indicatorNum3YMargin;
		private int h_indicatorNum4XMargin;
		private int h_indicatorNum4YMargin;
		private int h_indicatorNum5XMargin;
		private int h_indicatorNum5YMargin;
		private int h_leftButtonXMargin;
		private int h_leftButtonYMargin;
		private int h_rightButtonXMargin; 
		private int h_rightButtonYMargin; 
		private int h_userPointButtonXMargin;
		private int h_userPointButtonYMargin;

		/**
		 * Each needle object turns a gauge type and a sensor value into a rotation angle and
		 * supplies the needle bitmap.
		 */
		private BgDualNeedleMeterIndicator indicator;
		private BgDualNeedleMeterBigDashBoardPin bigDashBoardPin;
		private BgDualNeedleMeterSmallDashBoardPin smallDashBoardPin;
		
		/**
		 * Current gauge selections, loaded from the saved screen settings and changed through the
		 * set...Type methods; each one indexes the matching resource tables.
		 */
		private byte indicatorType;
		private byte bigDashBoardType; 
		private byte smallDashBoardType; 
		
		public ImageUpdateThread(SurfaceHolder holder, Context context) 
		{
			this.holder = holder ;
			this.context = context ;
			
			// The saved types are read first because the image loaders below index the resource
			// tables with them.
			indicatorType = BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getDualNeedleIndicatorType();			
			bigDashBoardType = BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getDualNeedleBigDashBoardType();
			smallDashBoardType = BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getDualNeedleSmallDashBoardType();

			// Dimensions come before the images because makeIndicatorCoverImage scales the
			// landscape cover to h_indicatorCoverXWidth, which stays 0 until
			// initialHorizontalDimen has run.
			initialVerticalDimen(); // 세로 치수값 초기화
			initialHorizontalDimen(); // 가로 치수값 초기화
			makeBackgroundImage(); // 배경이미지 생성
			makeIndicatorImage(indicatorType); // 인디게이터 이미지 생성
			makeIndicatorCoverImage(); // 인디커이터 예외처리 이미지 생성
			makeBigDashBoardImage(bigDashBoardType); // 비글대쉬보드 이미지 생성
			makeSmallDashBoardImage(smallDashBoardType); //스몰대쉬보드 이미지 생성
			makeButtonImage(); // 버튼 이미지 생성
			makeUserPointButtonImage(); // 사용자포인트 장착대기상태 버튼 이미지 생성
			
			indicator = new BgDualNeedleMeterIndicator(context);
			bigDashBoardPin = new BgDualNeedleMeterBigDashBoardPin(context);
			smallDashBoardPin = new BgDualNeedleMeterSmallDashBoardPin(context);
			
			// Field initializers run before this constructor body, so blinkHandler already exists
			// here; this first message starts its one-second toggle chain.
			blinkHandler.sendEmptyMessage(0); 
		}
		
		public void run() {
			while(isThreadRun) {
				// lockCanvas returns null when the surface is not available. The else branch below
				// then ends run for good, so only a new thread can draw again.
				Canvas c = holder.lockCanvas() ;		
				try	{
					synchronized(holder)	{
						// The data is fetched once per frame, so every gauge and warning in the
						// frame shows the same reading.
						BgOBD2Data data = BgGuiInterface.sharedInterface().getAlertData().getCurrentOBD2Data();
						if ( c != null )  {
							// Call order is the z-order: later layers paint over earlier ones. So
							// the cover masks part of the indicator, each top image sits over its
							// needle, and the buttons come last.
							drawBackground(c); // 배경 그리기
							drawIndicatorInfo(c); // 상단바 그리기
							drawIndicator(c, data); // 상단바의 인디게이터 그리기
							drawIndicatorPanel(c); // 상단바 인디게이터의 판넬 그리기
							drawIndicatorCover(c); // 상단바 이디게이터 센서값 -일때 이디게이터 처리
							drawBigDashBoardPanel(c); // 비글대쉬보드 포인터의 판넬 그리기
							drawBigDashBoardWarning(c, data); // 비글대쉬보드 경고 상태 그리기
							drawBigDashBoardPin(c, data); // 비글대쉬보드 포인터 그리기
							drawBigDashBoardTop(c); // 비글대쉬보드 포인터의 탑 그리기
							drawSmallDashBoardPanel(c); // 스몰대쉬보드 포인터의 판넬 그리기
							drawSmallDashBoardWarning(c, data); // 스몰대쉬보드 경고 상태 그리기
							drawIndicatorNumber(c); // 상단바 인디게이터의 숫자 그리기
							drawSmallDashBoardPin(c, data); // 스몰대쉬보드 포인터 그리기
							// The buttons appear only while isShowingArrowButton is set, which a
							// tap in the touch zone controls.
							if(isShowingArrowButton){
								drawArrowButton(c); // 버튼 그리기
								drawUserPointButton(c); // 사용자 포인트 장착대기 상태 버튼
							}
							
							if(firstDraw == false){
								firstDraw = true;
								// Happens once: two seconds after the first drawn frame,
								// checkFirstDrawHandler re-enables swipes.
								checkFirstDrawHandler.sendEmptyMessageDelayed(0, 2000);								
							}							
						} else {
							return; // 캔버스를 얻지 못하면 스레드 종료
						}
					}
				} finally {
					// Posting in finally hands the canvas back even when a draw call throws.
					if ( c != null) {holder.unlockCanvasAndPost(c);}
				}
			}
		}
		
		// 스레드 재생
		public void startThread() { 
			isThreadRun = true ; 
		}
		
		// 스레드 정지
		public void stopThread() { 			 
			isThreadRun = false ; 
		}
		
		/**
		 * It is created while the thread object is constructed, so it runs on the constructing
		 * thread's looper. Any message it receives simply sets isReadySwipe back to true.
		 */
		private Handler checkFirstDrawHandler = new Handler() { 
	        @Override 
	        public void handleMessage(Message msg) { 
	            isReadySwipe = true;
	        } 
	    }; 
		
		// 1000ms 간격으로 경고 이미지 깜박거림
	    private Handler blinkHandler = new Handler() { 
	        @Override 
	        public void handleMessage(Message msg) { 
	            // Each message flips the flag and posts the next one a second later, so a warning
	            // shows for one second and hides for the next until surfaceDestroyed removes the
	            // pending message.
	            isWarningBlink = !isWarningBlink;
	            blinkHandler.sendEmptyMessageDelayed(0, 1000);	            
	        } 
	    }; 
	    
	    // 인디게이터이미지 영역 설정
	    public void setIndicatorArea(int x, int y){
	    	// The bounds are those of the indicator info bitmap, with strict comparisons, so a
	    	// press exactly on an edge pixel counts as outside; onLongPress reads the result.
	    	if(isDispPort){
		    	// 상단바의 이미지 영역 설정
		    	if(x > v_indicatorInfoXMargin
		    			&& y > v_indicatorInfoYMargin
		    			&& x < v_indicatorInfoXMargin + indicatorInfo.getWidth()
		    			&& y < v_indicatorInfoYMargin + indicatorInfo.getHeight()){
		    		isIndicatorArea = true;
		    	}else{
		    		isIndicatorArea = false;
		    	}	    		
	    	}else{
		    	// 상단바의 이미지 영역 설정
		    	if(x > h_indicatorInfoXMargin
		    			&& y > h_indicatorInfoYMargin
		    			&& x < h_indicatorInfoXMargin + indicatorInfo.getWidth()
		    			&& y < h_indicatorInfoYMargin + indicatorInfo.getHeight()){
		    		isIndicatorArea = true;
		    	}else{
		    		isIndicatorArea = false;
		    	}	    		
	    	}
	    }
	    
	    // 비글대쉬보드 이미지 영역 설정
	    public void setBigDashBoardArea(int x, int y){
	    	// This hit area uses the top image's position and size rather than the panel's.
	    	if(isDispPort){
		    	if(x > v_bigDashBoardTopXMargin
		    			&& y > v_bigDashBoardTopYMargin
		    			&& x < v_bigDashBoardTopXMargin + bigDashBoardTop.getWidth()
		    			&& y < v_bigDashBoardTopYMargin + bigDashBoardTop.getHeight()){
		    		isBigDashBoardArea = true;
		    	}else{
		    		isBigDashBoardArea = false;
		    	}	    		
	    	}else{
		    	if(x > h_bigDashBoardTopXMargin
		    			&& y > h_bigDashBoardTopYMargin
		    			&& x < h_bigDashBoardTopXMargin + bigDashBoardTop.getWidth()
		    			&& y < h_bigDashBoardTopYMargin + bigDashBoardTop.getHeight()){
		    		isBigDashBoardArea = true;
		    	}else{
		    		isBigDashBoardArea = false;
		    	}	    		
	    	}   
	    }
	    
	    // 스몰대쉬보드 이미지 영역 설정
	    public void setSmallDashBoardArea(int x, int y){
	    	// Unlike the big dashboard, the small dashboard uses the whole panel bitmap as its hit
	    	// area.
	    	if(isDispPort){
		    	if(x > v_smallDashBoardPanelXMargin
		    			&& y > v_smallDashBoardPanelYMargin
		    			&& x < v_smallDashBoardPanelXMargin + smallDashBoardPanel.getWidth()
		    			&& y < v_smallDashBoardPanelYMargin + smallDashBoardPanel.getHeight()){
		    		isSmallDashBoardArea = true;
		    	}else{
		    		isSmallDashBoardArea = false;
		    	}
	    	}else{
		    	if(x > h_smallDashBoardPanelXMargin
		    			&& y > h_smallDashBoardPanelYMargin
		    			&& x < h_smallDashBoardPanelXMargin + smallDashBoardPanel.getWidth()
		    			&& y < h_smallDashBoardPanelYMargin + smallDashBoardPanel.getHeight()){
		    		isSmallDashBoardArea = true;
		    	}else{
		    		isSmallDashBoardArea = false;
		    	}
	    	}
	    }
	    
	    // 사용자 포인트 버튼영역 설정
	    public void setUserPointButtonArea(int x, int y){
	    	// Read in ACTION_UP, where it registers a user point only while the buttons are
	    	// visible.
	    	if(isDispPort){
		    	if(x > v_userPointButtonXMargin
		    			&& y > v_userPointButtonYMargin
		    			&& x < v_userPointButtonXMargin + userPointButton.getWidth()
		    			&& y < v_userPointButtonYMargin + userPointButton.getHeight()){
		    		isUserPointButtonArea = true;
		    	}else{
		    		isUserPointButtonArea = false;
		    	}
	    	}else{
		    	if(x > h_userPointButtonXMargin
		    			&& y > h_userPointButtonYMargin
		    			&& x < h_userPointButtonXMargin + userPointButton.getWidth()
		    			&& y < h_userPointButtonYMargin + userPointButton.getHeight()){
		    		isUserPointButtonArea = true;
		    	}else{
		    		isUserPointButtonArea = false;
		    	}
	    	}
	    }
		
		// 좌우버튼 영역 설정
	    public void setLeftRightButtonArea(int x, int y){
	    	// isReadySwipe is cleared before the scene change, so further taps are ignored until
	    	// the flag is set again, which allows one switch per ready period.
	    	if(isReadySwipe){ //더블클릭(익셉션) 방지. 스와이프 레디 체크
		    	if(isDispPort){
		    		// 왼쪽 버튼 영역 설정
			    	if(x > v_leftButtonXMargin
			    			&& y > v_leftButtonYMargin
			    			&& x < v_leftButtonXMargin + leftButton.getWidth()
			    			&& y < v_leftButtonYMargin + leftButton.getHeight()){
			    		isReadySwipe = false;
				    	// A left-button tap and a right-to-left swipe both lead to goLeftScene.
				    	new BgActionController().goLeftScene().OnBgActionListener();
			    	}else if(x > v_rightButtonXMargin
			    			&& y > v_rightButtonYMargin
			    			&& x < v_rightButtonXMargin + rightButton.getWidth()
			    			&& y < v_rightButtonYMargin + rightButton.getHeight()){
			    		isReadySwipe = false;
			    		new BgActionController().goRightScene().OnBgActionListener();
			    	}				
			    	
		    	}else{
			    	if(x > h_leftButtonXMargin
			    			&& y > h_leftButtonYMargin
			    			&& x < h_leftButtonXMargin + leftButton.getWidth()
			    			&& y < h_leftButtonYMargin + leftButton.getHeight()){
			    		isReadySwipe = false;
			    		new BgActionController().goLeftScene().OnBgActionListener();
			    	}else if(x > h_rightButtonXMargin
			    			&& y > h_rightButtonYMargin
			    			&& x < h_rightButtonXMargin + rightButton.getWidth()
			    			&& y < h_rightButtonYMargin + rightButton.getHeight()){
			    		isReadySwipe = false;
			    		new BgActionController().goRightScene().OnBgActionListener();
			    	}				
		    	}	    	
	    	}	    	
	    }	    
		
		// 인디게이터 설정을 세팅 
		public void setIndicatorType(int type) { 
			// The dialog's int index is narrowed to a byte and saved, then the indicator bitmaps
			// are reloaded for it.
			indicatorType = (byte)type;
			BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().setDualNeedleIndicatorType((byte)type); // 적용된 세팅 저장
			makeIndicatorImage(type);
		}
		
		// 비글대쉬보드 설정을 세팅 
		public void setBigDashBoardType(int type) { 
			// Saves the new big dashboard type, then reloads its panel and top images.
			bigDashBoardType = (byte)type;
			BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().setDualNeedleBigDashBoardType((byte)type); // 적용된 세팅 저장
			makeBigDashBoardImage(type);
		}
		
		// 작은대쉬보드 설정을 세팅 
		public void setSmallDashBoardType(int type) { 
			// Saves the new small dashboard type, then reloads its panel, warning and top images.
			smallDashBoardType = (byte)type;
			BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().setDualNeedleSmallDashBoardType((byte)type); // 적용된 세팅 저장
			makeSmallDashBoardImage(type);
		}
		
		// 세로 치수값 초기화
		private void initialVerticalDimen(){
			// Design coordinates are converted through BgGuiUtils.getDimension; offsets written as
			// differences, such as 170 - 17 = 153, are applied before that conversion.
			v_indicatorInfoXMargin = BgGuiUtils.getDimension(200);
			v_indicatorInfoYMargin = BgGuiUtils.getDimension(10);
			v_indicatorPanelXMargin = BgGuiUtils.getDimension(-26);
			v_indicatorPanelYMargin = BgGuiUtils.getDimension(54);
			v_indicatorXMargin = BgGuiUtils.getDimension(-26);
			v_indicatorYMargin = BgGuiUtils.getDimension(55);
			// The indicator needle and the big dashboard pin share the same design pivot x, 153.
			v_indicatorXCenter =  BgGuiUtils.getDimension(170 -17);
			v_indicatorYCenter = BgGuiUtils.getDimension(285 - 50); 
			v_bigDashBoardPanelXMargin = BgGuiUtils.getDimension(26);
			v_bigDashBoardPanelYMargin = BgGuiUtils.getDimension(120);
			v_bigDashBoardPinXMargin = BgGuiUtils.getDimension(149);
			v_bigDashBoardPinYMargin = BgGuiUtils.getDimension(134);
			v_bigDashBoardPinXCenter = BgGuiUtils.getDimension(170 -17);
			v_bigDashBoardPinYCenter = BgGuiUtils.getDimension(272 - 25);
			v_bigDashBoardTopXMargin = BgGuiUtils.getDimension(110);
			v_bigDashBoardTopYMargin = BgGuiUtils.getDimension(204);
			v_smallDashBoardPanelXMargin = BgGuiUtils.getDimension(191 - 17);
			v_smallDashBoardPanelYMargin = BgGuiUtils.getDimension(320 - 50);
			v_smallDashBoardPinXMargin = BgGuiUtils.getDimension(258 - 17);
			v_smallDashBoardPinYMargin = BgGuiUtils.getDimension(331 - 50);
			v_smallDashBoardPinXCenter =  BgGuiUtils.getDimension(244);
			v_smallDashBoardPinYCenter = BgGuiUtils.getDimension(341);
			v_smallDashBoardTopXMargin = BgGuiUtils.getDimension(236 - 17);
			v_smallDashBoardTopYMargin = BgGuiUtils.getDimension(318);
			v_indicatorNum1XMargin = BgGuiUtils.getDimension(14);
			v_indicatorNum1YMargin = BgGuiUtils.getDimension(76);
			v_indicatorNum2XMargin = BgGuiUtils.getDimension(70);
			v_indicatorNum2YMargin = BgGuiUtils.getDimension(45);
			v_indicatorNum3XMargin = BgGuiUtils.getDimension(144);
			v_indicatorNum3YMargin = BgGuiUtils.getDimension(32);
			v_indicatorNum4XMargin = BgGuiUtils.getDimension(221);
			v_indicatorNum4YMargin = BgGuiUtils.getDimension(47);
			v_indicatorNum5XMargin =  BgGuiUtils.getDimension(281);
			v_indicatorNum5YMargin = BgGuiUtils.getDimension(100);			
			// Top edge of the portrait cover strip that drawIndicatorCover paints.
			v_indicatorCover2YMargin = BgGuiUtils.getDimension(190);	
			// Both buttons sit on the same row, 373, so only x tells their hit areas apart in
			// setLeftRightButtonArea.
			v_leftButtonXMargin = BgGuiUtils.getDimension(15);
			v_leftButtonYMargin = BgGuiUtils.getDimension(373);
			v_rightButtonXMargin = BgGuiUtils.getDimension(234);
			v_rightButtonYMargin = BgGuiUtils.getDimension(373);
			v_userPointButtonXMargin = BgGuiUtils.getDimension(239);
			v_userPointButtonYMargin = BgGuiUtils.getDimension(276);
		}
		
		// 가로 치수값 초기화
		private void initialHorizontalDimen(){
			h_indicatorInfoXMargin = BgGuiUtils.getDimension(7);
			h_indicatorInfoYMargin = BgGuiUtils.getDimension(7);
			h_indicatorPanelXMargin = BgGuiUtils.getDimension(110);
			h_indicatorPanelYMargin = BgGuiUtils.getDimension(-54);
			// The landscape indicator panel pivot equals the big dashboard pin pivot, 327 - 48 =
			// 279 and 192 - 54 = 138. The indicator needle pivots at 276, 135.
			h_indicatorPanelXCenter = BgGuiUtils.getDimension(327 -48);
			h_indicatorPanelYCenter = BgGuiUtils.getDimension(192 - 54);
			h_indicatorXMargin = BgGuiUtils.getDimension(103);
			h_indicatorYMargin = BgGuiUtils.getDimension(-49);
			h_indicatorXCenter = BgGuiUtils.getDimension(324 -48);
			h_indicatorYCenter = BgGuiUtils.getDimension(189 - 54);
			h_bigDashBoardPanelXMargin = BgGuiUtils.getDimension(150);
			h_bigDashBoardPanelYMargin = BgGuiUtils.getDimension(13);
			h_bigDashBoardPinXMargin = BgGuiUtils.getDimension(273);
			h_bigDashBoardPinYMargin = BgGuiUtils.getDimension(27);
			h_bigDashBoardPinXCenter = BgGuiUtils.getDimension(327 -48);
			h_bigDashBoardPinYCenter = BgGuiUtils.getDimension(192 - 54);
			h_bigDashBoardTopXMargin = BgGuiUtils.getDimension(235);
			h_bigDashBoardTopYMargin = BgGuiUtils.getDimension(99);
			h_smallDashBoardPanelXMargin = BgGuiUtils.getDimension(368 - 48);
			h_smallDashBoardPanelYMargin = BgGuiUtils.getDimension(208 - 54);
			h_smallDashBoardPinXMargin = BgGuiUtils.getDimension(438 - 48);
			h_smallDashBoardPinYMargin = BgGuiUtils.getDimension(218 - 54);
			h_smallDashBoardPinXCenter =  BgGuiUtils.getDimension(440 - 48);
			h_smallDashBoardPinYCenter = BgGuiUtils.getDimension(279 - 54);
			h_smallDashBoardTopXMargin = BgGuiUtils.getDimension(413 - 48);
			h_smallDashBoardTopYMargin = BgGuiUtils.getDimension(257 - 54);
			h_indicatorNum1XMargin = BgGuiUtils.getDimension(120);
			h_indicatorNum1YMargin = BgGuiUtils.getDimension(255);
			h_indicatorNum2XMargin = BgGuiUtils.getDimension(72);
			h_indicatorNum2YMargin = BgGuiUtils.getDimension(204);
			h_indicatorNum3XMargin = BgGuiUtils.getDimension(56);
			h_indicatorNum3YMargin = BgGuiUtils.getDimension(126);
			h_indicatorNum4XMargin = BgGuiUtils.getDimension(69);
			h_indicatorNum4YMargin = BgGuiUtils.getDimension(60);
			h_indicatorNum5XMargin = BgGuiUtils.getDimension(106);
			h_indicatorNum5YMargin = BgGuiUtils.getDimension(13);	
			// Width of the landscape cover strip, which makeIndicatorCoverImage also scales to;
			// the strip is drawn starting at x 409.
			h_indicatorCoverXWidth = BgGuiUtils.getDimension(136);
			h_indicatorCoverXMargin = BgGuiUtils.getDimension(409);	
			// An outer-class field set here; in landscape, onTouchEvent toggles the buttons for
			// releases whose press was to the right of this x.
			h_touchAreaXMargin = BgGuiUtils.getDimension(375);
			h_leftButtonXMargin = BgGuiUtils.getDimension(392);
			h_leftButtonYMargin = BgGuiUtils.getDimension(102);
			h_rightButtonXMargin = BgGuiUtils.getDimension(485);
			h_rightButtonYMargin = BgGuiUtils.getDimension(102);
			h_userPointButtonXMargin = BgGuiUtils.getDimension(323);
			h_userPointButtonYMargin = BgGuiUtils.getDimension(8);
		}
		
		// 배경 이미지 생성
		private void makeBackgroundImage(){
			// Both orientations are loaded, and drawBackground picks one by isDispPort.
			v_background = BgGuiUtils.getBitmapFullScreenFromResource(R.drawable.a02_back_bk_1);
			h_background = BgGuiUtils.getBitmapFullScreenFromResource(R.drawable.a02_back_bk_2);
		}
		
		// 인디게이터 이미지 생성
		private void makeIndicatorImage(int type)	{
			// type indexes the info and five number tables; the panel and cover art are the same
			// for every type.
			indicatorInfo = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(INDICATOR_INFO_IMAGE[type]);
			indicatorPanel = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_va_press_746x746);
			indicatorCover = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_va_press_max_746x746_back);
			indicatorNum1 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(INDICATOR_NUM_1_IMAGE[type]);
			indicatorNum2 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(INDICATOR_NUM_2_IMAGE[type]);
			indicatorNum3 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(INDICATOR_NUM_3_IMAGE[type]);
			indicatorNum4 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(INDICATOR_NUM_4_IMAGE[type]);
			indicatorNum5 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(INDICATOR_NUM_5_IMAGE[type]);
		}
		
		// 인디게이터 커버 이미지 생성(인디게이터 센서값이 0이하 일때 처리)
		private void makeIndicatorCoverImage(){
			BgApplication main = BgApplication.getInstance();
			// The cover strips are cut from the portrait background art and scaled without
			// filtering. Portrait gets full width by half height; landscape gets
			// h_indicatorCoverXWidth by full height. Sizes use the orientation at call time, which
			// is why surfaceChanged rebuilds them.
			v_indicatorCover2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02_back_bk_1);
			v_indicatorCover2 = Bitmap.createScaledBitmap(v_indicatorCover2, main.getScreenWidth(main.isDisplayPortrait()), main.getScreenHeight(main.isDisplayPortrait())/2, false);
			h_indicatorCover2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02_back_bk_1);
			h_indicatorCover2 = Bitmap.createScaledBitmap(h_indicatorCover2, h_indicatorCoverXWidth, main.getScreenHeight(main.isDisplayPortrait()), false);
		}
		
		// 비글대쉬보드 이미지 생성
		private void makeBigDashBoardImage(int type) {
			bigDashBoardPanel = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(BIG_DASHBOARD_PANEL_IMAGE[type]);
			// The warning overlay uses the same art for every big dashboard type and is drawn at
			// the panel position.
			bigDashBoardWarning = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_ha_boost_warn_532x532);
			bigDashBoardTop = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(BIG_DASHBOARD_TOP_IMAGE[type]);
    	}
		
		// 작은대쉬보드 이미지 생성
		private void makeSmallDashBoardImage(int type) {
			smallDashBoardPanel = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(SMALL_DASHBOARD_PANEL_IMAGE[type]);
			smallDashBoardWarning = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(SMALL_DASHBOARD_WARNING_IMAGE[type]);
			smallDashBoardTop = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(SMALL_DASHBOARD_TOP_IMAGE[type]);
    	}
		
		// 좌우 스위칭 버튼 이미지 생성
		private void makeButtonImage(){
			leftButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_change_left);
			rightButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_change_right);
		}
		
		// 사용자 포인트 장착대기상태 버튼 이미지 생성
		private void makeUserPointButtonImage(){
			userPointButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_user);
		}
		
		// 배경 이미지 그리기
		private void drawBackground(Canvas canvas)	{
			if(isDispPort){
				// Drawn at 0,0 with no paint, so it covers the frame before any other layer.
				canvas.drawBitmap(v_background, 0, 0, null);
			}else{
				canvas.drawBitmap(h_background, 0, 0, null);
			}
		}
		
		// 상단바 그리기
		private void drawIndicatorInfo(Canvas canvas) {
			if(isDispPort){
				canvas.drawBitmap(indicatorInfo, v_indicatorInfoXMargin, v_indicatorInfoYMargin, null);
			}else{
				canvas.drawBitmap(indicatorInfo, h_indicatorInfoXMargin, h_indicatorInfoYMargin, null);		
			}	
		}
			
		// 상단바 인디게이터 그리기
		private void drawIndicator(Canvas canvas,  BgOBD2Data obdData) {
			int angle;
			// Type 2 reads the tacho and any other type reads inmani. Integer.MAX_VALUE marks a
			// missing reading and is replaced by a rest value: 0 for tacho, -100 for inmani.
			if(indicatorType == 2){
				int rpm = obdData.getTacho(); // rpm 정보 요청
				if(rpm == Integer.MAX_VALUE){
					angle = indicator.getRotateAngle(indicatorType, 0);
				}else{
					angle = indicator.getRotateAngle(indicatorType, rpm);
				}
			}else{
				float inmani = obdData.getInmani(); // inmani 정보 요청
				if(inmani == Integer.MAX_VALUE){
					angle = indicator.getRotateAngle(indicatorType, -100);
				}else{
					// The needle takes inmani in hundredths, truncated toward zero: 1.25 becomes
					// 125 and -0.5 becomes -50.
					angle = indicator.getRotateAngle(indicatorType, (int)(inmani*100));
				}
			}
			
			if(isDispPort){
				// Turning by the angle about the pivot, drawing, then turning back by the same
				// amount leaves the canvas as it was for the layers that follow.
				canvas.rotate(angle, v_indicatorXCenter, v_indicatorYCenter);
				canvas.drawBitmap(indicator.getImage(), v_indicatorXMargin, v_indicatorYMargin, null);
				canvas.rotate(-angle, v_indicatorXCenter, v_indicatorYCenter);
			}
			else {
				// In landscape the indicator turns a further 270 degrees, matching the 270-degree
				// turn of its panel.
				canvas.rotate(angle + 270, h_indicatorXCenter, h_indicatorYCenter);
				canvas.drawBitmap(indicator.getImage(), h_indicatorXMargin, h_indicatorYMargin, null);
				canvas.rotate(-(angle + 270), h_indicatorXCenter, h_indicatorYCenter);
			}
		}
		
		// 상단바 인디게이터 판넬 그리기
		private void drawIndicatorPanel(Canvas canvas){
			if(isDispPort){
				canvas.drawBitmap(indicatorPanel, v_indicatorPanelXMargin, v_indicatorPanelYMargin, null);
			}else{
				// Only landscape turns the panel; in portrait it is drawn upright at its margin.
				canvas.rotate(270, h_indicatorPanelXCenter, h_indicatorPanelYCenter);
				canvas.drawBitmap(indicatorPanel, h_indicatorPanelXMargin, h_indicatorPanelYMargin, null);
				canvas.rotate(-270, h_indicatorPanelXCenter, h_indicatorPanelYCenter);
			}
		}
		
		// 상단바 인디게이터 이미지 예외처리(센서값 0이하일때)
		private void drawIndicatorCover(Canvas canvas){	
			if(isDispPort){
				// The cover is drawn at a fixed angle whatever the reading: 248 degrees in
				// portrait, 161 in landscape, shifted 3 units right of the needle's origin. The
				// background strip then paints over its fixed area.
				canvas.rotate(248, v_indicatorXCenter, v_indicatorYCenter);
				canvas.drawBitmap(indicatorCover, v_indicatorXMargin + 3, v_indicatorYMargin, null);
				canvas.rotate(-248, v_indicatorXCenter, v_indicatorYCenter);
				canvas.drawBitmap(v_indicatorCover2, 0, v_indicatorCover2YMargin, null);
			}
			else {
				canvas.rotate(161, h_indicatorXCenter, h_indicatorYCenter);
				canvas.drawBitmap(indicatorCover, h_indicatorXMargin + 3, h_indicatorYMargin, null);
				canvas.rotate(-161, h_indicatorXCenter, h_indicatorYCenter);
				canvas.drawBitmap(h_indicatorCover2, h_indicatorCoverXMargin, 0, null);
			}
		}
		
		// 비글대쉬보드 판넬 그리기
		private void drawBigDashBoardPanel(Canvas canvas)	{
			if(isDispPort){
				canvas.drawBitmap(bigDashBoardPanel, v_bigDashBoardPanelXMargin, v_bigDashBoardPanelYMargin, null);
			}else{
				canvas.drawBitmap(bigDashBoardPanel, h_bigDashBoardPanelXMargin, h_bigDashBoardPanelYMargin, null);
			}
		}

		// 비글대쉬보드 포인터 그리기
	    private void drawBigDashBoardPin(Canvas canvas, BgOBD2Data obdData) {
	    	int angle;
			// Same data choice and fallbacks as drawIndicator, but with no extra turn in
			// landscape.
			if(bigDashBoardType == 2){
				int rpm = obdData.getTacho(); // rpm 정보 요청
				if(rpm == Integer.MAX_VALUE){
					angle = bigDashBoardPin.getRotateAngle(bigDashBoardType, 0);
				}else{
					angle = bigDashBoardPin.getRotateAngle(bigDashBoardType, rpm);
				}
			}else{
				float inmani = obdData.getInmani(); // inmani 정보 요청
				if(inmani == Integer.MAX_VALUE){
					angle = bigDashBoardPin.getRotateAngle(bigDashBoardType, -100);
				}else{
					angle = bigDashBoardPin.getRotateAngle(bigDashBoardType, (int)(inmani*100));
				}
			}
			
	    	if(isDispPort){
				canvas.rotate(angle, v_bigDashBoardPinXCenter, v_bigDashBoardPinYCenter);
				canvas.drawBitmap(bigDashBoardPin.getImage(), v_bigDashBoardPinXMargin, v_bigDashBoardPinYMargin, null);
				canvas.rotate(-angle, v_bigDashBoardPinXCenter, v_bigDashBoardPinYCenter);
			}
			else {
				canvas.rotate(angle, h_bigDashBoardPinXCenter, h_bigDashBoardPinYCenter);
				canvas.drawBitmap(bigDashBoardPin.getImage(), h_bigDashBoardPinXMargin, h_bigDashBoardPinYMargin, null);
				canvas.rotate(-angle, h_bigDashBoardPinXCenter, h_bigDashBoardPinYCenter);
			}
		}
	    
		// 비글대쉬보드 Top 그리기
	    private void drawBigDashBoardTop(Canvas canvas){
	    	if(isDispPort){
				canvas.drawBitmap(bigDashBoardTop, v_bigDashBoardTopXMargin, v_bigDashBoardTopYMargin, null);
			}else{
				canvas.drawBitmap(bigDashBoardTop, h_bigDashBoardTopXMargin, h_bigDashBoardTopYMargin, null);
			}
		}
	    
		// 스몰대쉬보드 판넬 그리기
		private void drawSmallDashBoardPanel(Canvas canvas) {
			if(isDispPort){
				canvas.drawBitmap(smallDashBoardPanel, v_smallDashBoardPanelXMargin, v_smallDashBoardPanelYMargin, null);
			}
			else {
				canvas.drawBitmap(smallDashBoardPanel, h_smallDashBoardPanelXMargin, h_smallDashBoardPanelYMargin, null);
			}
		}
		
		// 상단바 인디게이터 숫자 그리기
	    private void drawIndicatorNumber(Canvas canvas) {
    	   // Each orientation places the five numbers at its own fixed spots; which art they show
    	   // depends only on indicatorType.
    	   if(isDispPort){
    		   canvas.drawBitmap(indicatorNum1, v_indicatorNum1XMargin, v_indicatorNum1YMargin, null);
    		   canvas.drawBitmap(indicatorNum2, v_indicatorNum2XMargin, v_indicatorNum2YMargin, null);
    		   canvas.drawBitmap(indicatorNum3, v_indicatorNum3XMargin, v_indicatorNum3YMargin, null);
    		   canvas.drawBitmap(indicatorNum4, v_indicatorNum4XMargin, v_indicatorNum4YMargin, null);
    		   canvas.drawBitmap(indicatorNum5, v_indicatorNum5XMargin, v_indicatorNum5YMargin, null);
    	   }
    	   else {
    		   canvas.drawBitmap(indicatorNum1, h_indicatorNum1XMargin, h_indicatorNum1YMargin, null);
    		   canvas.drawBitmap(indicatorNum2, h_indicatorNum2XMargin, h_indicatorNum2YMargin, null);
    		   canvas.drawBitmap(indicatorNum3, h_indicatorNum3XMargin, h_indicatorNum3YMargin, null);
    		   canvas.drawBitmap(indicatorNum4, h_indicatorNum4XMargin, h_indicatorNum4YMargin, null);
    		   canvas.drawBitmap(indicatorNum5, h_indicatorNum5XMargin, h_indicatorNum5YMargin, null);
    	   }
	   }
		
		// 스몰대쉬보드 포인터 그리기
		private void drawSmallDashBoardPin(Canvas canvas, BgOBD2Data obd) {
			// Starting at 0 leaves the needle unturned if the type is outside 0..3.
			int angle=0;		
			
			if(smallDashBoardType == 0) {
				int water = obd.getCoolant(); // water 정보 요청
				if(water == Integer.MAX_VALUE){
					// A missing reading (Integer.MAX_VALUE) falls back to 50 for coolant and oil,
					// and to -20 for outside and intake temperature.
					angle = smallDashBoardPin.getRotateAngle(smallDashBoardType, 50);
				}else{
					angle = smallDashBoardPin.getRotateAngle(smallDashBoardType, water);
				}
			}
			else if(smallDashBoardType == 1) { 
				int oil = obd.getOil(); // oil 정보 요청
				if(oil == Integer.MAX_VALUE){
					angle = smallDashBoardPin.getRotateAngle(smallDashBoardType, 50);
				}else{
					angle = smallDashBoardPin.getRotateAngle(smallDashBoardType, oil);
				}
			}
			else if(smallDashBoardType == 2) {
				int outT = obd.getOutTemp(); // 외기온도 정보요청
				if(outT == Integer.MAX_VALUE){
					angle = smallDashBoardPin.getRotateAngle(smallDashBoardType, -20);
				}else{
					angle = smallDashBoardPin.getRotateAngle(smallDashBoardType, outT);
				}
			}
			else if(smallDashBoardType == 3) {
				int inT = obd.getIntakeTemp(); // 흡기온도 정보요청
				if(inT == Integer.MAX_VALUE){
					angle = smallDashBoardPin.getRotateAngle(smallDashBoardType, -20);
				}else{
					angle = smallDashBoardPin.getRotateAngle(smallDashBoardType, inT);
				}
			}
			
			if(isDispPort){
				canvas.rotate(angle, v_smallDashBoardPinXCenter, v_smallDashBoardPinYCenter);					
				canvas.drawBitmap(smallDashBoardPin.getImage(), v_smallDashBoardPinXMargin, v_smallDashBoardPinYMargin, null);
				canvas.rotate(-angle, v_smallDashBoardPinXCenter, v_smallDashBoardPinYCenter);
				// The top cap is painted right after the needle so it covers the pivot; this
				// method, not drawSmallDashBoardPanel, draws that layer.
				canvas.drawBitmap(smallDashBoardTop,v_smallDashBoardTopXMargin, v_smallDashBoardTopYMargin, null);
			}
			else {
				canvas.rotate(angle, h_smallDashBoardPinXCenter, h_smallDashBoardPinYCenter);					
				canvas.drawBitmap(smallDashBoardPin.getImage(), h_smallDashBoardPinXMargin, h_smallDashBoardPinYMargin, null);
				canvas.rotate(-angle, h_smallDashBoardPinXCenter, h_smallDashBoardPinYCenter);
				canvas.drawBitmap(smallDashBoardTop,h_smallDashBoardTopXMargin, h_smallDashBoardTopYMargin, null);
			}
		}
		
		// 좌우 이동 버튼 그리기
		private void drawArrowButton(Canvas canvas){
			if(isDispPort){
				canvas.drawBitmap(leftButton, v_leftButtonXMargin, v_leftButtonYMargin, null);
				canvas.drawBitmap(rightButton, v_rightButtonXMargin, v_rightButtonYMargin, null);
			}else{
				canvas.drawBitmap(leftButton, h_leftButtonXMargin, h_leftButtonYMargin, null);
				canvas.drawBitmap(rightButton, h_rightButtonXMargin, h_rightButtonYMargin, null);
			}
		}
		
		// 비글대쉬보드 부스트 Warning 그리기(임계치 이상일때)
		private void drawBigDashBoardWarning(Canvas canvas, BgOBD2Data obdData) {
			// The threshold is read from the OBD2 settings on every frame and must be strictly
			// exceeded: with a tacho limit of 6000, 6001 warns and 6000 does not. A missing
			// reading never warns.
			boolean isWarningSituation = false;
			if(bigDashBoardType == 2) { // RPM
				int rpm = obdData.getTacho(); // rpm 정보 요청
				if(rpm != Integer.MAX_VALUE){
					if(rpm > BgSystemConfigData.getSingleton().getObd2Setting().getTacho()){
						isWarningSituation = true;
					}
				}
			}else{ // Boost
				float inmani = obdData.getInmani(); // inmani 정보 요청
				if(inmani != Integer.MAX_VALUE){
					if(inmani > BgSystemConfigData.getSingleton().getObd2Setting().getInmani()){
						isWarningSituation = true;
					}
				}
			}
			
			// 깜박임이 켜져 있을 때만 경고 이미지와 경고음 처리
			if(isWarningSituation && isWarningBlink){
				// Here both the image and the sound wait for a blink-on frame, while the small
				// dashboard plays its sound on any frame over its limit.
				if(isDispPort){
					canvas.drawBitmap(bigDashBoardWarning, v_bigDashBoardPanelXMargin, v_bigDashBoardPanelYMargin, null);
				}else{
					canvas.drawBitmap(bigDashBoardWarning, h_bigDashBoardPanelXMargin, h_bigDashBoardPanelYMargin, null);
				}
				// A new warning sound is requested only when isDirectSoundPlaying reports none
				// playing.
				if (!BgSoundManager.sharedManager().isDirectSoundPlaying()) {
					BgSoundManager.sharedManager().sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
		        }	
			}
		}
		
		// 스몰대쉬보드 물,기름,외기온,흡기온 Warning 그리기(임계치 이상일때)
		private void drawSmallDashBoardWarning(Canvas canvas, BgOBD2Data obdData) {		
			// All four readings are fetched, though only the one matching smallDashBoardType is
			// compared.
			int water = obdData.getCoolant();
			int oil = obdData.getOil();
			int outT = obdData.getOutTemp();
			int inT = obdData.getIntakeTemp();
				
			if(smallDashBoardType == 0) { // 카속냉각수온
				// The sound request sits outside the isWarningBlink check, so it can start on any
				// frame over the limit while the image still blinks.
				if(water != Integer.MAX_VALUE && water > BgSystemConfigData.getSingleton().getObd2Setting().getWater()) {
					if(isWarningBlink){
						if(isDispPort){
							canvas.drawBitmap(smallDashBoardWarning, v_smallDashBoardPanelXMargin, v_smallDashBoardPanelYMargin, null);							
						}else{
							canvas.drawBitmap(smallDashBoardWarning, h_smallDashBoardPanelXMargin, h_smallDashBoardPanelYMargin, null);
						}
					}
			        if (!BgSoundManager.sharedManager().isDirectSoundPlaying()) {
			        	BgSoundManager.sharedManager().sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
			        }	
				}
			}
			else if(smallDashBoardType == 1) { // 카속엔진오일온도
				if(oil != Integer.MAX_VALUE && oil > BgSystemConfigData.getSingleton().getObd2Setting().getOil()) {
					if(isWarningBlink){
						if(isDispPort){
							canvas.drawBitmap(smallDashBoardWarning, v_smallDashBoardPanelXMargin, v_smallDashBoardPanelYMargin, null);
						}else{
							canvas.drawBitmap(smallDashBoardWarning, h_smallDashBoardPanelXMargin, h_smallDashBoardPanelYMargin, null);
						}
					}
			        if (!BgSoundManager.sharedManager().isDirectSoundPlaying()) {
			        	BgSoundManager.sharedManager().sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
			        }	
				}
			}
			else if(smallDashBoardType == 2) { // 외기온
				if(outT != Integer.MAX_VALUE && outT > BgSystemConfigData.getSingleton().getObd2Setting().getOutsideT()) {
					if(isWarningBlink){
						if(isDispPort){
							canvas.drawBitmap(smallDashBoardWarning, v_smallDashBoardPanelXMargin, v_smallDashBoardPanelYMargin, null);
						}else{
							canvas.drawBitmap(smallDashBoardWarning, h_smallDashBoardPanelXMargin, h_smallDashBoardPanelYMargin, null);
						}						
					}
				    if (!BgSoundManager.sharedManager().isDirectSoundPlaying()) {
				    	BgSoundManager.sharedManager().sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
				    }	
				}
			}
			else if(smallDashBoardType == 3) { // 흡기온
				if(inT != Integer.MAX_VALUE && inT > BgSystemConfigData.getSingleton().getObd2Setting().getIntakeT()) {
					if(isWarningBlink){
						if(isDispPort){
							canvas.drawBitmap(smallDashBoardWarning, v_smallDashBoardPanelXMargin, v_smallDashBoardPanelYMargin, null);
						}else{
							canvas.drawBitmap(smallDashBoardWarning, h_smallDashBoardPanelXMargin, h_smallDashBoardPanelYMargin, null);	
						}						
					}
				    if (!BgSoundManager.sharedManager().isDirectSoundPlaying()) { 
				    	BgSoundManager.sharedManager().sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
				    }	
				}
			}
		}
		
		// 사용자포인트 등록상태 버튼 그리기
		private void drawUserPointButton(Canvas canvas){
			if(isDispPort){
				canvas.drawBitmap(userPointButton, v_userPointButtonXMargin, v_userPointButtonYMargin, null);
			}else{
				canvas.drawBitmap(userPointButton, h_userPointButtonXMargin, h_userPointButtonYMargin, null);
			}
		}
	}
	
    @Override
    public boolean onDown(MotionEvent e) {
    	// Returning true claims the press. The detector's result for ACTION_DOWN is then true, so
    	// this view keeps receiving the rest of the gesture.
    	return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    	
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
    		float distanceY) {
    	// Returning true only reports the event as handled; swipes and taps are handled in
    	// onTouchEvent instead.
    	return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    	// Opens at most one dialog, checked in the order indicator, big, small, using the area
    	// flags set by the press that began this long press. Nothing opens while the buttons are
    	// shown.
    	if(!isShowingArrowButton){// 버튼 안 나와있을 때
    		if(isIndicatorArea){
    			// The flag is set before the dialog shows, so the ACTION_UP that ends this press
    			// cannot show the buttons.
    			isShowingDialog = true;
    			showSetIndicatorTypeSingleSelectDlg(context, BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getDualNeedleIndicatorType());
    		}else if(isBigDashBoardArea){
    			isShowingDialog = true;
    			showSetBigDashBoardTypeSingleSelectDlg(context, BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getDualNeedleBigDashBoardType());
    		}else if(isSmallDashBoardArea){
    			isShowingDialog = true;
    			showSetSmallDashBoardTypeSingleSelectDlg(context, BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getDualNeedleSmallDashBoardType());
    		}
    	}
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    		float velocityY) {
    	return true;
    }

	public boolean onTouchEvent(MotionEvent event) {
	    switch( event.getAction() ){
	    case MotionEvent.ACTION_DOWN:
	    	// Flags from the previous press are cleared first, so a press outside every area
	    	// leaves all of them false.
	    	isIndicatorArea = false;
	    	isBigDashBoardArea = false;
	    	isSmallDashBoardArea = false;
	    	isUserPointButtonArea = false;
	    	pressStartX = event.getX();
	    	pressStartY = event.getY();
	    	thread.setIndicatorArea((int)pressStartX, (int)pressStartY);
	    	thread.setBigDashBoardArea((int)pressStartX, (int)pressStartY);
	    	thread.setSmallDashBoardArea((int)pressStartX, (int)pressStartY);
	    	thread.setUserPointButtonArea((int)pressStartX, (int)pressStartY);
	    	// The button hit test runs on the press, not the release, and only while the buttons
	    	// are visible.
	    	if(isShowingArrowButton){
	    		thread.setLeftRightButtonArea((int)pressStartX, (int)pressStartY);
	    	}
	    	break;
	    	
	    case MotionEvent.ACTION_MOVE:
	    	if(!isShowingArrowButton){ // 버튼 안나와 있을때
	    		if(isReadySwipe){
		    		// A value of 0 means no swipe is pending for this press, either because none
		    		// began or because one already fired.
		    		if(pressStartX != 0 && pressStartY != 0){
				    	// A swipe must come within 500 ms of the press, move more than 100 px
				    	// sideways and less than 200 px vertically. A press at 400,600 moved to
				    	// 280,630 after 300 ms gives 120 and 30, so it is a left swipe.
				    	if((event.getEventTime() - event.getDownTime()) < 500) {
					        if ((Math.abs(pressStartX - event.getX()) > 100) && (Math.abs(pressStartY - event.getY()) < 200 )) {
					        	if(pressStartX > event.getX()){ //LEFT
					            	isReadySwipe = false;
					        		new BgActionController().goLeftScene().OnBgActionListener();
					        	} else { //RIGHT  
					            	isReadySwipe = false;
									new BgActionController().goRightScene().OnBgActionListener();
					        	}
						    	// Resetting the start keeps later moves of the same gesture from
						    	// switching again.
						    	pressStartX = 0;
						    	pressStartY = 0;
					        }
				        } 
		    		}
	    		}
	    	}
	    	break;

	    case MotionEvent.ACTION_UP:		
			BgApplication main = BgApplication.getInstance();
	    	if(main.isDisplayPortrait()){
	    		// Portrait tap zone: inside the screen width, and for a 1280 px high screen, y
	    		// strictly between 1280*3/5+100 = 868 and 1280-200 = 1080 (integer division). The
	    		// finger must also end within 20 px of the press on both axes.
	    		if(pressStartX > 0 && pressStartX < main.getScreenWidth(main.isDisplayPortrait()) && pressStartY > main.getScreenHeight(main.isDisplayPortrait())*3/5 + 100 && pressStartY < main.getScreenHeight(main.isDisplayPortrait()) - 200){
			    	if((Math.abs(pressStartX - event.getX()) < 20) && (Math.abs(pressStartY - event.getY()) < 20 )){
			    		// The buttons can be toggled only in the available certification state.
			    		// Showing them also needs no open dialog, and hiding them needs
			    		// isReadySwipe.
			    		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE){ // 인증 되었을 때만
			    			if(!isShowingArrowButton){// 버튼이 안나와 있을 때
			    				if(!isShowingDialog){
				    				isShowingArrowButton = true;	
			    				}
			    			}else{
						    	if(isReadySwipe){
						    		isShowingArrowButton = false;
						    	}
			    			}
			    		}
			    	}
	    		}		    		
	    	}else{
	    		// The landscape zone is everything right of h_touchAreaXMargin, with no movement
	    		// check, so a drag that starts there also toggles the buttons.
	    		if(pressStartX > h_touchAreaXMargin && pressStartY > 0 && pressStartX < main.getScreenWidth(false) && pressStartY < main.getScreenHeight(false)){
			    	if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE){ // 인증 되었을 때만
			    		if(!isShowingArrowButton){// 버튼이 안나와 있을 때
			    			if(!isShowingDialog){
			    				isShowingArrowButton = true;	
			    			}
			    		}else{
					    	if(isReadySwipe){
					    		isShowingArrowButton = false;
					    	}
			    		}
			    	}
		    	}		    		
	    	}
	    	
    		// This reads isShowingArrowButton after the toggle above, so a release that just hid
    		// the buttons adds no user point.
    		if(isUserPointButtonArea && isShowingArrowButton){
			    BgGpsData gpsData = BgGuiInterface.sharedInterface().getAlertData().getGpsData();
			    // The point is added only where isPossibleAddUserPoint accepts the current GPS
			    // data.
			    if(BgGuiInterface.sharedInterface().isPossibleAddUserPoint(gpsData)){ // 등록가능한 위치인지 확인
			    	BgGuiInterface.sharedInterface().addUserPoint(gpsData); // 사용자 포인트 등록
			    }
    		}
	    	// Clearing the start ends any swipe candidate along with the gesture.
	    	pressStartX = 0;
	    	pressStartY = 0;
	        break;
	    default:
	       break;
	    }    
		// Every event also goes to the detector, which is what drives onLongPress; its result
		// becomes this view's return value.
		return mGestureDetector.onTouchEvent(event);
	}
}
