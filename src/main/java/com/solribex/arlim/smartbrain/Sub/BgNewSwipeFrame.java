/*
 * Turns touches on an activity's swipe frame and on its left and right arrow images into scene
 * changes and display toggles. A press on the frame is sorted into one of four areas and fed to a
 * BgDebugMode key sequence, which can open the frame's context menu. A quick horizontal drag
 * switches scene left or right, and a near-still tap toggles the arrows and the default frame's
 * user-point button when certification is available. prevX and prevY carry the press position
 * between events, and every event is finally handed to a GestureDetector whose callbacks take no
 * action of their own.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Utils.BgActionController;
import com.solribex.arlim.smartbrain.Utils.BgDebugMode;

public class BgNewSwipeFrame implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private ImageView frame = null;
    private ImageView leftButton = null;
    private ImageView rightButton = null;

    /**
     * True while the arrow images are shown; drag swiping is skipped then, leaving the arrows to
     * change scene.
     */
    private boolean isShowingArrowButton = false;
    private boolean isReadyToSwipe = true;

    private BgDebugMode debugMode  = null;

    /**
     * Press position from ACTION_DOWN, where 0 in both means no gesture in progress; both are
     * zeroed after a swipe fires and on release, so one drag switches scene at most once.
     */
    private float prevX = 0;
    private float prevY = 0;

    private GestureDetector gestureDetector;

    /**
     * Area codes passed to debugMode.setKey; touchedArea becomes -1 when a press falls in a margin
     * or gap.
     */
    private static final int TOUCH_AREA_SPEED = 0;
    private static final int TOUCH_AREA_TIME = 1;
    private static final int TOUCH_AREA_TRIP_METER = 2;
    private static final int TOUCH_AREA_DRIVING_TIME = 3;

    private int touchedArea;

    public BgNewSwipeFrame(Context context) {
        // The context must be an Activity whose layout holds these three view ids, because the
        // casts and lookups depend on it.
        frame = (ImageView) ((Activity) context).findViewById(R.id.new_swipe_frame);
        frame.setOnTouchListener(this);

        leftButton = (ImageView) ((Activity) context).findViewById(R.id.left_button);
        leftButton.setOnTouchListener(this);
        rightButton = (ImageView) ((Activity) context).findViewById(R.id.right_button);
        rightButton.setOnTouchListener(this);

        touchedArea = TOUCH_AREA_SPEED;

        debugMode = new BgDebugMode();
        gestureDetector = new GestureDetector(this);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
    }

    public void remove() {
        if (frame != null) {
            frame.removeCallbacks(null);
            frame = null;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector report ACTION_DOWN as consumed, so onTouch returns
        // true and the view keeps receiving the MOVE and UP events of that gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
    public boolean onTouch(View view, MotionEvent event) {

        switch (view.getId()) {
            case R.id.new_swipe_frame:
                int width = frame.getWidth();
                int height = frame.getHeight();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchedArea = -1;
                    prevX = event.getX();
                    prevY = event.getY();

                    // Portrait splits the frame into a 2x2 grid with 10 px margins; e.g. on a
                    // 400x600 frame a press at (300, 400) lies within x 210..390 and y 310..590,
                    // giving driving time.
                    if (BgApplication.getInstance().isDisplayPortrait()) {
                        // PORTRAIT 모드에서의 사각영역 터치 비교
                        if (event.getX() < width / 2 - 10 && event.getX() > 10) {
                            if (event.getY() < height / 2 - 10 && event.getY() > 10) {
                                touchedArea = TOUCH_AREA_SPEED;
                            } else if (event.getY() < height - 10 && event.getY() > height / 2 + 10) {
                                touchedArea = TOUCH_AREA_TRIP_METER;
                            }
                        } else if (event.getX() < width - 10 && event.getX() > width / 2 + 10) {
                            if (event.getY() < height / 2 - 10 && event.getY() > 10) {
                                touchedArea = TOUCH_AREA_TIME;
                            } else if (event.getY() < height - 10 && event.getY() > height / 2 + 10) {
                                touchedArea = TOUCH_AREA_DRIVING_TIME;
                            }
                        }
                    } else {
                        // LANDSCAPE 모드에서의 사각영역 터치 비교
                        if (event.getX() < width - 10 && event.getX() > 10) {
                            // Landscape uses four stacked bands; with height 800 they are y
                            // 10..190 speed, 210..390 trip meter, 410..590 driving time and
                            // 610..790 time.
                            if (event.getY() < height / 4 - 10 && event.getY() > 10) {
                                touchedArea = TOUCH_AREA_SPEED;
                            } else if (event.getY() < height / 2 - 10 && event.getY() > height / 4 + 10) {
                                touchedArea = TOUCH_AREA_TRIP_METER;
                            } else if (event.getY() < height / 4 * 3 - 10 && event.getY() > height / 2 + 10) {
                                touchedArea = TOUCH_AREA_DRIVING_TIME;
                            } else if (event.getY() < height - 10 && event.getY() > height / 4 * 3 + 10) {
                                touchedArea = TOUCH_AREA_TIME;
                            }
                        }
                    }

                    // Only a press inside an area advances the debug sequence. When setKey reports
                    // true the frame's context menu opens, and because registration surrounds only
                    // openContextMenu, an ordinary long press does not open it.
                    if (touchedArea != -1) {
                        if (debugMode.setKey(touchedArea)) {
                            BgGuiManager guiManager = BgGuiManager.sharedManager();
                            // A missing manager or activity leaves the switch via break, and the
                            // event is still handed to the detector.
                            if (guiManager == null) break;
                            Activity activity = guiManager.getCurrentActivity();
                            if (activity == null) break;
                            activity.registerForContextMenu(frame);
                            activity.openContextMenu(frame);
                            activity.unregisterForContextMenu(frame);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!isShowingArrowButton && isReadyToSwipe && prevX != 0 && prevY != 0) {
                        // Swipe rule: within 500 ms of the press, more than 100 px of horizontal
                        // travel and under 200 px vertical; e.g. a press at x 300 moved to x 180
                        // gives 120 px leftwards, so the left scene opens.
                        if (event.getEventTime() - event.getDownTime() < 500) {
                            if (Math.abs(prevX - event.getX()) > 100 && Math.abs(prevY - event.getY()) < 200) {
                                if (prevX > event.getX()) {
                                    (new BgActionController()).goLeftScene().OnBgActionListener();
                                } else {
                                    (new BgActionController()).goRightScene().OnBgActionListener();
                                }
                                // After a swipe the key sequence receives TOUCH_AREA_TIME, then
                                // the zeroed position blocks further swipes and the tap check on
                                // release.
                                debugMode.setKey(TOUCH_AREA_TIME);
                                prevX = 0;
                                prevY = 0;
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (prevX != 0 && prevY != 0) {
                        // A tap moves under 20 px on both axes; it toggles the arrows and the
                        // user-point button together, and only in the BG_CERT_STATE_AVAILABLE
                        // state.
                        if (Math.abs(prevX - event.getX()) < 20 && Math.abs(prevY - event.getY()) < 20) {
                            if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
                                if (!isShowingArrowButton) {
                                    BgGuiManager.sharedManager().getDefaultFrame().showUserPointBtn(true);
                                    leftButton.setVisibility(View.VISIBLE);
                                    rightButton.setVisibility(View.VISIBLE);
                                    isShowingArrowButton = true;
                                } else {
                                    BgGuiManager.sharedManager().getDefaultFrame().showUserPointBtn(false);
                                    leftButton.setVisibility(View.INVISIBLE);
                                    rightButton.setVisibility(View.INVISIBLE);
                                    isShowingArrowButton = false;
                                }
                            }
                        }
                    }
                    // Reset on every release so the next gesture starts without a stale position.
                    prevX = 0;
                    prevY = 0;
                }
                break;

            case R.id.left_button:
                // Arrow images switch scene directly, skipping the swipe distance and time checks.
                if (isReadyToSwipe)
                    (new BgActionController()).goLeftScene().OnBgActionListener();
                break;
            case R.id.right_button:
                if (isReadyToSwipe)
                    (new BgActionController()).goRightScene().OnBgActionListener();
                break;
        }

        // Events from all three views reach the detector, and its result becomes this listener's
        // return value.
        return gestureDetector.onTouchEvent(event);
    }
}
