/*
 * A plain image view created through two factories: one loads a resource through the device UI
 * scale helper, the other takes a ready Drawable as it is. Both give the view WRAP_CONTENT
 * relative-layout parameters, so it takes the size of its image, and both drop the background.
 * setImage can later replace the image, either UI-scaled or scaled to a given width and height.
 */
package com.solribex.arlim.smartbrain.Widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Interface.BgWidgetInterface;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgImageView extends ImageView implements BgWidgetInterface
{
    protected BgImageView(final int instanceID)
    {
        super(BgApplication.getInstance());

        setId(instanceID);
    }

    public static BgImageView createImageView(final int imgResId, final int instanceID)
    {
        BgImageView instance = new BgImageView(instanceID);
        instance.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT));
        instance.setBackgroundDrawable(null);
        instance.setImage(imgResId);

        return instance;
    }

    public static BgImageView createImageView(final Drawable image, final int instanceID)
    {
        BgImageView instance = new BgImageView(instanceID);
        instance.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        instance.setBackgroundDrawable(null);

        instance.setImageDrawable(image);

        return instance;
    }

    public void setImage(final int imgResID)
    {
        this.setImageDrawable(null);

        Drawable drawable = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(imgResID);
        this.setImageDrawable(drawable);
    }

    public void setImage(final int imgResID, final int targetWidth, final int targetHeight)
    {
        this.setImageDrawable(null);

        // The helper scales to the requested target size here, instead of applying the device UI
        // scale used by the one-argument overload.
        Drawable drawable = BgGuiUtils.getScaledDrawableFromResource(imgResID, targetWidth, targetHeight);
        this.setImageDrawable(drawable);
    }

    public int getImageWidth()
    {
        // Returns the intrinsic size of the shown drawable. deInit clears the drawable, so call
        // this only while an image is set.
        return getDrawable().getIntrinsicWidth();
    }

    public int getImageHeight()
    {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public void deInit()
    {
        removeCallbacks(null);
        setImageDrawable(null);
    }
}
