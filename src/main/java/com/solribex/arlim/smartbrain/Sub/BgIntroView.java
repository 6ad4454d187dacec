/*
 * Plays a 30-frame opening animation over the app version text, then hands control back.
 * runAnimation posts the first message to a Handler that shows one frame per message every 120 ms,
 * advancing the shared index. After the last frame it resets the index, asks the parent activity
 * to remove this view, and signals the application's main task handler.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgTextView;

public class BgIntroView extends BgLayout {
    private static final int[] ANIMATION_IMAGE = {R.drawable.blitz_opening01,
            R.drawable.blitz_opening02,
            R.drawable.blitz_opening03,
            R.drawable.blitz_opening04,
            R.drawable.blitz_opening05,
            R.drawable.blitz_opening06,
            R.drawable.blitz_opening07,
            R.drawable.blitz_opening08,
            R.drawable.blitz_opening09,
            R.drawable.blitz_opening10,
            R.drawable.blitz_opening11,
            R.drawable.blitz_opening12,
            R.drawable.blitz_opening13,
            R.drawable.blitz_opening14,
            R.drawable.blitz_opening15,
            R.drawable.blitz_opening16,
            R.drawable.blitz_opening17,
            R.drawable.blitz_opening18,
            R.drawable.blitz_opening19,
            R.drawable.blitz_opening20,
            R.drawable.blitz_opening21,
            R.drawable.blitz_opening22,
            R.drawable.blitz_opening23,
            R.drawable.blitz_opening24,
            R.drawable.blitz_opening25,
            R.drawable.blitz_opening26,
            R.drawable.blitz_opening27,
            R.drawable.blitz_opening28,
            R.drawable.blitz_opening29,
            R.drawable.blitz_opening30
    };

    private BgTextView versionTxt;
    private BgImageView backgroundImg;

    /**
     * Owner that is notified through removeIntroView when the animation ends.
     */
    private BgIntroActivity parent;

    /**
     * Next frame to show; it runs from 0 to 30 and is reset to 0 when the sequence ends.
     */
    private int index = 0;

    public BgIntroView(int id, BgIntroActivity parent) {
        super(id);

        this.parent = parent;

        backgroundImg = BgImageView.createImageView(ANIMATION_IMAGE[0], 1);

        String version = null;

        try {
            // A failed package lookup leaves version null, and the check below turns that into an
            // empty label instead of "Ver. null".
            version = BgApplication.getInstance().getPackageManager().getPackageInfo(BgApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (version == null) {
            versionTxt = BgTextView.createTextView("", 15, 2);
        } else {
            versionTxt = BgTextView.createTextView("Ver. " + version, 15, 2);
        }

        addView(backgroundImg);
        addView(versionTxt);

        resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }

    public static BgIntroView createIntroView(int id, BgIntroActivity parent) {
        BgIntroView view = new BgIntroView(id, parent);

        return view;
    }

    public void runAnimation() {
        // Frame 0 shows at once and later frames follow at 120 ms steps, so the 30th frame appears
        // about 3480 ms in and the finishing branch runs 120 ms after that.
        animationHandler.sendEmptyMessage(0);
    }

    // Steps through the opening frames, then removes the intro and notifies the main task
    private Handler animationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each message shows the frame at index and schedules the next one; once index reaches
            // 30, no further frame message is scheduled.
            if (index < ANIMATION_IMAGE.length) {
                backgroundImg.setImage(ANIMATION_IMAGE[index]);
                index++;

                animationHandler.sendEmptyMessageDelayed(0, 120);
            } else {
                index = 0;
                // removeIntroView deinitializes this view and clears the activity's reference, so
                // a later onResume runs the GUI manager's transition instead of replaying the
                // intro.
                parent.removeIntroView();
                animationHandler.removeMessages(0);
                animationHandler.removeCallbacks(null);

                // Message 0 on the application's main task handler is the only signal sent when
                // the intro finishes.
                BgApplication.getInstance().m_mainTaskHandler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    public void resizeContents(boolean isDispPort) {
        // The layout ignores orientation: the background fills the parent, and the version text
        // keeps the same placement in both.
        BgGuiUtils.setLayoutWithSelfMatchParent(backgroundImg, 13, 0, 0, 0, 0);

        BgGuiUtils.setLayoutWithSelfEx(versionTxt, 1, 12, 13, 0, 0, 0, 150);
    }

    @Override
    public void deInit() {
        removeCallbacks(null);
        removeAllViews();

        super.deInit();
    }

}
