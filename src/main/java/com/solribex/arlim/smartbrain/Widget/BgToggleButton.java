/*
 * An image view with two states, each shown by its own resource image loaded through the device UI
 * scale helper. The image that is current decides the state: every ACTION_DOWN flips it, and
 * setToggle sets it directly, and both then call the action listener. The factory sets both
 * images, starts on the first one and attaches the listener.
 */
package com.solribex.arlim.smartbrain.Widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.Interface.BgWidgetInterface;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgToggleButton extends ImageView implements BgWidgetInterface
{
    public static final int BTN_NOT_TOGGLED = 0;

    public static final int BTN_TOGGLED = 1;

    /**
     * Holds either mResourceID1 or mResourceID2. isToggled compares it against the second, so if
     * both ids are equal the button always reports toggled.
     */
    private int mCurrentResourceID;

    private int mResourceID1;

    private int mResourceID2;

    private BgActionListener onActionListener = null;

    protected BgToggleButton(int resId1, int resId2, int instanceID)
    {
        super(BgApplication.getInstance());

        setId(instanceID);
    }

    /**
     * The listener is called without a null check on every toggle, so it must be non-null whenever
     * the button can be touched or setToggle can be called.
     */
    public static BgToggleButton createToggleButton(int resId1, int resId2, BgActionListener listener,
            int instanceID)
    {
        BgToggleButton instance = new BgToggleButton(resId1, resId2, instanceID);
        instance.setBackgroundDrawable(null);
        instance.setToggleButtonImage(resId1, resId2);
        instance.setActionListener(listener);

        return instance;
    }

    public int getImageWidth()
    {
        return getDrawable().getIntrinsicWidth();
    }

    public int getImageHeight()
    {
        return getDrawable().getIntrinsicHeight();
    }

    /**
     * true shows the second image and false the first. The listener fires even when the state does
     * not change, for example setToggle(false) on an untoggled button.
     */
    public void setToggle(boolean bToggled)
    {
        if (bToggled)
        {
            this.setImageDrawable(null);

            Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mResourceID2);
            this.setImageDrawable(drawable);

            mCurrentResourceID = mResourceID2;
        }
        else
        {
            this.setImageDrawable(null);

            Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mResourceID1);
            this.setImageDrawable(drawable);

            mCurrentResourceID = mResourceID1;
        }

        onActionListener.OnBgActionListener();
    }

    public boolean isToggled()
    {
        if (mCurrentResourceID == mResourceID2)
        {
            return true;
        }

        return false;
    }

    public void setToggleButtonImage(int resId1, int resId2)
    {
        mResourceID1 = resId1;
        mResourceID2 = resId2;
        // Resetting the current id puts the button back in the untoggled state whenever its images
        // are changed.
        mCurrentResourceID = mResourceID1;

        this.setImageDrawable(null);

        Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mCurrentResourceID);
        this.setImageDrawable(drawable);
    }

    public void setActionListener(BgActionListener listener)
    {
        onActionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
        {
            // Only ACTION_DOWN toggles; UP, MOVE and CANCEL fall to the default branch with no
            // effect, so one press is one flip.
            setBackgroundDrawable(null);

            if (mCurrentResourceID == mResourceID1)
            {
                this.setImageDrawable(null);

                Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mResourceID2);
                this.setImageDrawable(drawable);

                mCurrentResourceID = mResourceID2;
            }
            else
            {
                this.setImageDrawable(null);

                Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(mResourceID1);
                this.setImageDrawable(drawable);

                mCurrentResourceID = mResourceID1;
            }

            onActionListener.OnBgActionListener();
        }
        break;

        default:
            break;
        }

        // Returning true on ACTION_DOWN keeps the rest of the gesture coming here, where it is
        // ignored.
        return true;
    }

    @Override
    public void deInit()
    {
        removeCallbacks(null);
        this.setImageDrawable(null);

        onActionListener = null;
    }
}
