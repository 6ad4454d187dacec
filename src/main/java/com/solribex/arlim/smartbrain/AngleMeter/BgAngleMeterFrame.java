/*
 * Builds an angle meter from stacked images in an inner layout and keeps it moving with sensor
 * readings. The constructor creates and stacks the images, then lays them out for the current
 * orientation through resizeContents, which can be called again when the orientation changes. Each
 * sensor sample passed to setSensorData animates the number frame image (rotation from roll,
 * vertical shift from pitch) and the centre line image (rotation from roll). Each animation starts
 * from the end values stored by the previous call. A long press on the frame image requests sensor
 * calibration, and deInit tears down every child.
 */
package com.solribex.arlim.smartbrain.AngleMeter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertData.BgSensorData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgAngleMeterFrame extends BgLayout {

    /**
     * Select which dimension getOffsetDrawable halves: TOP and BOTTOM halve the height, RIGHT and
     * LEFT the width, and any other value halves neither.
     */
    public static final int OFFSET_TYPE_TOP = 0;
    public static final int OFFSET_TYPE_RIGHT = 1;
    public static final int OFFSET_TYPE_BOTTOM = 2;
    public static final int OFFSET_TYPE_LEFT = 3;

    private BgLayout mAngleMeterLayout = null;

    private BgImageView mImgAngleBase = null;
    private BgImageView mImgCenterLine = null;
    private BgImageView mImgAngleFrame = null;
    private BgImageView mImgGradation = null;
    private BgImageView mImgOffsetTop = null;
    private BgImageView mImgOffsetLeft = null;
    private BgImageView mImgOffsetRight = null;

    /**
     * End values of the last frame animation, reused as the next animation's start values. m_fRoll
     * holds the negated roll after clamping to ±40. m_fPitch holds the doubled pitch before
     * clamping, so it is clamped to ±90 only when it is read back as a start value.
     */
    private float m_fRoll = 0.0f;
    private float m_fPitch = 0.0f;
    /**
     * End angle of the last centre line rotation, already negated and clamped to ±40.
     */
    private float m_fLineRoll = 0.0f;


    public BgAngleMeterFrame(int id) {
        super(id);

        mAngleMeterLayout = new BgLayout(1);

        mImgAngleBase = BgImageView.createImageView(R.drawable.a02_angle, 2);
        mImgCenterLine = BgImageView.createImageView(R.drawable.a02_angle_ball, 3);
        mImgAngleFrame = BgImageView.createImageView(R.drawable.a02_angle_number, 4);
        // Unlike the others, the gradation image comes ready-resized from the application, while
        // the three offset images are built here by getOffsetDrawable as solid black blocks.
        mImgGradation = BgImageView.createImageView(BgApplication.getInstance().getResizedCompassGrad(), 5);
        mImgOffsetTop = BgImageView.createImageView(getOffsetDrawable(R.drawable.a02_frame_gradation_1, OFFSET_TYPE_TOP), 6);
        mImgOffsetLeft = BgImageView.createImageView(getOffsetDrawable(R.drawable.a02_frame_gradation_2, OFFSET_TYPE_LEFT), 7);
        mImgOffsetRight = BgImageView.createImageView(getOffsetDrawable(R.drawable.a02_frame_gradation_2, OFFSET_TYPE_RIGHT), 8);

        // The order of adding sets the drawing order, with later children drawn over earlier ones.
        // The frame and offset blocks are at the bottom, the centre line sits above the base, and
        // the gradation is on top.
        mAngleMeterLayout.addView(mImgAngleFrame);
        mAngleMeterLayout.addView(mImgOffsetTop);
        mAngleMeterLayout.addView(mImgOffsetLeft);
        mAngleMeterLayout.addView(mImgOffsetRight);
        mAngleMeterLayout.addView(mImgAngleBase);
        mAngleMeterLayout.addView(mImgCenterLine);
        mAngleMeterLayout.addView(mImgGradation);

        addView(mAngleMeterLayout);

        // A long press on the number frame asks for sensor calibration; returning false reports
        // the long press as not consumed.
        mImgAngleFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BgGuiInterface.sharedInterface().sensorCalibration();
                return false;
            }
        });

        // Layout runs only after all children exist and are added, because the layout rules refer
        // to sibling images by id.
        resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }

    /**
     * Reapplies every child's position for the given orientation. Both branches centre the base,
     * centre line and frame on the base image; they differ only in where the inner layout, the
     * gradation and the three offset images sit.
     */
    @Override
    public void resizeContents(boolean isDispPort) {

        if (isDispPort) {
            // In portrait the whole meter is centred horizontally and shifted by an offset
            // supplied by the application, and the gradation is anchored to the bottom of the base
            // with 40 and -40 values.
            int nAdjustedFrameHeightOffset = BgApplication.getInstance().getAdjustedFrameHeightOffset(isDispPort);
            BgGuiUtils.setLayoutWithSelf(mAngleMeterLayout, 1, RelativeLayout.CENTER_HORIZONTAL, 0, nAdjustedFrameHeightOffset, 0, 0);
            BgGuiUtils.setLayoutWithSelfEx(mImgAngleBase, 1, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithTargetEx(mImgCenterLine, 1, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, mImgAngleBase.getId(), 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithTargetEx(mImgAngleFrame, 1, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, mImgAngleBase.getId(), 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithTarget(mImgGradation, 1, RelativeLayout.ALIGN_BOTTOM, mImgAngleBase.getId(), 0, 40, 0, -40);
            BgGuiUtils.setLayoutWithSelf(mImgOffsetTop, 1, RelativeLayout.ALIGN_PARENT_TOP, 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithSelf(mImgOffsetRight, 1, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithSelf(mImgOffsetLeft, 1, RelativeLayout.ALIGN_PARENT_LEFT, 0, 0, 0, 0);
        } else {
            // In landscape the meter is aligned to the left edge, with a horizontal offset derived
            // from the base image's width, less 60, and 20 as the next value. Here the gradation
            // anchors to the frame instead of the base.
            int nMarginHorizontal = BgApplication.getInstance().getAdjustedFrameWidthOffset(mImgAngleBase.getImageWidth(), isDispPort);
            BgGuiUtils.setLayoutWithSelf(mAngleMeterLayout, 1, RelativeLayout.ALIGN_PARENT_LEFT, nMarginHorizontal - 60, 20, 0, 0);
            BgGuiUtils.setLayoutWithSelfEx(mImgAngleBase, 1, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithTargetEx(mImgCenterLine, 1, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, mImgAngleBase.getId(), 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithTargetEx(mImgAngleFrame, 1, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, mImgAngleBase.getId(), 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithTarget(mImgGradation, 1, RelativeLayout.ALIGN_BOTTOM, mImgAngleFrame.getId(), 0, 0, 0, 0);
            BgGuiUtils.setLayoutWithSelf(mImgOffsetTop, 1, RelativeLayout.ALIGN_PARENT_TOP, 0, -30, 0, 30);
            BgGuiUtils.setLayoutWithTarget(mImgOffsetRight, 1, RelativeLayout.ALIGN_RIGHT, mImgOffsetTop.getId(), 68, 0, -68, 0);
            BgGuiUtils.setLayoutWithSelf(mImgOffsetLeft, 1, RelativeLayout.ALIGN_PARENT_LEFT, 0, 0, 60, 0);
        }
    }

    /**
     * Returns a solid black block sized from a resource image. Both dimensions are first scaled by
     * the device UI scale, then one of them is replaced by half of its unscaled size. Example: a
     * 200×100 image with scale 1.5 becomes 300×150, and OFFSET_TYPE_TOP turns that into 300×50.
     */
    private Drawable getOffsetDrawable(int nDrawableId, int nOffsetType) {
        Drawable imageDrawable = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap drawingCache = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), nDrawableId, options);
        int resizedWidth = (int) ((float) drawingCache.getWidth() * BgApplication.getInstance().getDeviceUIScaleValue());
        int resizedHeight = (int) ((float) drawingCache.getHeight() * BgApplication.getInstance().getDeviceUIScaleValue());

        switch (nOffsetType) {
            case OFFSET_TYPE_TOP:
            case OFFSET_TYPE_BOTTOM:
                resizedHeight = (int) ((float) drawingCache.getHeight() * 0.5);
                break;
            case OFFSET_TYPE_RIGHT:
            case OFFSET_TYPE_LEFT:
                resizedWidth = (int) ((float) drawingCache.getWidth() * 0.5);
                break;
            default:
                break;
        }

        Bitmap resizedDrawingCache = Bitmap.createScaledBitmap(drawingCache, resizedWidth, resizedHeight, true);
        // Filling with black discards the decoded pixels and keeps only the size. The source
        // bitmap is then recycled, since only the scaled one is wrapped in the drawable.
        resizedDrawingCache.eraseColor(Color.BLACK);
        drawingCache.recycle();

        imageDrawable = new BitmapDrawable(BgApplication.getInstance().getResources(), resizedDrawingCache);
        return imageDrawable;
    }

    /**
     * Does nothing while the default frame reports swipe as disabled. Otherwise each sample drives
     * both the frame and the centre line animations over the same one-second period.
     */
    public void setSensorData(BgSensorData sensorData) {
        if (BgGuiManager.sharedManager().getDefaultFrame().isSwipeEnabled()) {
            runAngleFrameAnimation((float) sensorData.getRoll(), (float) sensorData.getPitch());
            runAngleFrameAnimation((float) sensorData.getRoll());
        }
    }

    /**
     * Pitch is doubled and used as a vertical shift, and roll is negated and used as a rotation.
     * Start and end values are clamped to ±40 for roll and ±90 for the shift. Example: roll 50 and
     * pitch 60 give a rotation to -40 and a shift to 90 (120 clamped).
     */
    private void runAngleFrameAnimation(float fRoll, float fPitch) {
        fPitch = fPitch * 2;
        float fromRoll = m_fRoll;
        float toRoll = -fRoll;
        float fromPitch = m_fPitch;
        float toPitch = fPitch;

        if (fromRoll > 40.0f) fromRoll = 40.0f;
        else if (fromRoll < -40.0f) fromRoll = -40.0f;

        if (toRoll > 40.0f) toRoll = 40.0f;
        else if (toRoll < -40.0f) toRoll = -40.0f;

        if (fromPitch > 90.0f) fromPitch = 90.0f;
        else if (fromPitch < -90.0f) fromPitch = -90.0f;

        if (toPitch > 90.0f) toPitch = 90.0f;
        else if (toPitch < -90.0f) toPitch = -90.0f;

        final int nDuration = 1000;
        // The set applies one decelerating interpolator to both children. Fill-after keeps the
        // frame at its final shift and angle once the animation ends.
        final AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);

        final Animation anim = new TranslateAnimation(0, 0, fromPitch, toPitch);
        anim.setDuration(nDuration);
        anim.setFillAfter(true);
        animSet.addAnimation(anim);

        // The rotation pivots on the frame's current centre. Before the view is measured, its
        // width and height are 0, so the pivot falls at its top-left corner.
        final Animation sAnim = new RotateAnimation(fromRoll, toRoll, mImgAngleFrame.getWidth() / 2, mImgAngleFrame.getHeight() / 2);
        sAnim.setDuration(nDuration);
        sAnim.setFillAfter(true);
        animSet.addAnimation(sAnim);

        // Setting a new animation replaces the previous one on the view. Motion stays continuous
        // only because each animation starts from the stored end values, not from the view's live
        // position.
        mImgAngleFrame.setAnimation(animSet);
        m_fRoll = toRoll;
        m_fPitch = fPitch;
    }

    /**
     * Rotates only the centre line, by the negated roll clamped to ±40, about the line image's own
     * centre; there is no pitch shift.
     */
    private void runAngleFrameAnimation(float fRoll) {
        float fromLineRoll = m_fLineRoll;
        float toLineRoll = -fRoll;

        if (fromLineRoll > 40.0f) fromLineRoll = 40.0f;
        else if (fromLineRoll < -40.0f) fromLineRoll = -40.0f;

        if (toLineRoll > 40.0f) toLineRoll = 40.0f;
        else if (toLineRoll < -40.0f) toLineRoll = -40.0f;

        final int nDuration = 1000;
        final Animation sLineAnim = new RotateAnimation(fromLineRoll, toLineRoll, mImgCenterLine.getWidth() / 2, mImgCenterLine.getHeight() / 2);
        sLineAnim.setDuration(nDuration);
        sLineAnim.setFillAfter(true);

        mImgCenterLine.setAnimation(sLineAnim);
        m_fLineRoll = toLineRoll;
    }

    /**
     * Releases each child that is still set and nulls its field, so a second call skips it. The
     * inner layout is released first, and this view's own children are removed before the
     * superclass teardown.
     */
    @Override
    public void deInit() {
        if (mAngleMeterLayout != null) {
            mAngleMeterLayout.deInit();
            mAngleMeterLayout = null;
        }
        if (mImgAngleBase != null) {
            mImgAngleBase.clearAnimation();
            mImgAngleBase.deInit();
            mImgAngleBase = null;
        }
        if (mImgCenterLine != null) {
            mImgCenterLine.deInit();
            mImgCenterLine = null;
        }
        if (mImgAngleFrame != null) {
            mImgAngleFrame.deInit();
            mImgAngleFrame = null;
        }
        if (mImgGradation != null) {
            mImgGradation.deInit();
            mImgGradation = null;
        }
        if (mImgOffsetTop != null) {
            mImgOffsetTop.deInit();
            mImgOffsetTop = null;
        }
        if (mImgOffsetLeft != null) {
            mImgOffsetLeft.deInit();
            mImgOffsetLeft = null;
        }
        if (mImgOffsetRight != null) {
            mImgOffsetRight.deInit();
            mImgOffsetRight = null;
        }
        removeCallbacks(null);
        removeAllViews();
        super.deInit();
    }
}
