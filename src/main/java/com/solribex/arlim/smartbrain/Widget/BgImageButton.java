/*
 * An image view that acts as a push button. It shows the touched image while pressed and goes back
 * to the base image on release or cancel, loading both through the device UI scale helper. The
 * factory sets both images and the optional touch listener, and a long-touch listener can be added
 * separately. deInit clears the image and both listeners.
 */
package com.solribex.arlim.smartbrain.Widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.Interface.BgWidgetInterface;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgImageButton extends ImageView implements BgWidgetInterface
{

    /**
     * Runs on ACTION_UP only, so a gesture that ends in ACTION_CANCEL restores the image without
     * firing it.
     */
    BgActionListener mListenerTouch = null;
    /**
     * Runs on ACTION_DOWN, at the moment of pressing and before any ACTION_UP.
     */
    BgActionListener mListenerLongTouch = null;

    /**
     * These resource ids are kept so that onTouchEvent can reload the right image on each state
     * change.
     */
    private int mBaseImage = 0;
    private int mTouchedImage = 0;

    protected BgImageButton(final int instanceID)
    {
        super(BgApplication.getInstance());

        setId(instanceID);
    }

    public static BgImageButton createImageButton(int normalImg, int touchedImg, BgActionListener actionListener, int id)
    {
        BgImageButton instance = new BgImageButton(id);
        instance.setBackgroundDrawable(null);
        instance.setButtonImage(normalImg, touchedImg);

        if (actionListener != null)
            instance.setTouchListener(actionListener);

        return instance;
    }

    public void setTouchListener(BgActionListener l)
    {
        mListenerTouch = l;
    }

    public void setLongTouchListener(BgActionListener l)
    {
        mListenerLongTouch = l;
    }

    public void setButtonImage(int normalImg, int touchedImg)
    {
        this.setImageDrawable(null);

        mBaseImage = normalImg;
        mTouchedImage = touchedImg;

        Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mBaseImage);
        this.setImageDrawable(drawable);
    }

    public int getImageWidth()
    {
        // Reads the intrinsic size of the current scaled drawable, so an image must be set; after
        // deInit there is none.
        return getDrawable().getIntrinsicWidth();
    }

    public int getImageHeight()
    {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mTouchedImage);
            this.setImageDrawable(drawable);

            if (mListenerLongTouch != null)
                mListenerLongTouch.OnBgActionListener();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mBaseImage);
            this.setImageDrawable(drawable);

            if (mListenerTouch != null)
                mListenerTouch.OnBgActionListener();
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mBaseImage);
            this.setImageDrawable(drawable);
        }

        // Returning true for every action, including ACTION_DOWN, keeps the later UP and CANCEL
        // events of the gesture coming to this view.
        return true;
    }

    @Override
    public void deInit()
    {
        setImageDrawable(null);
        removeCallbacks(null);
        mListenerTouch = null;
        mListenerLongTouch = null;
    }
}
