/*
 * A relative-layout base for the widget set, created on the application context with a view id and
 * no background. It either fills its parent or takes a given width and height. Subclasses override
 * resizeContents to react to orientation changes.
 */
package com.solribex.arlim.smartbrain.Widget;

import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Interface.BgWidgetInterface;

public class BgLayout extends RelativeLayout implements BgWidgetInterface
{
    public BgLayout(final int instanceID)
    {
        super(BgApplication.getInstance());

        setId(instanceID);
        RelativeLayout.LayoutParams lv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        setLayoutParams(lv);
        setBackgroundDrawable(null);
    }

    public BgLayout(int instanceID, int width, int height)
    {
        super(BgApplication.getInstance());

        setId(instanceID);
        RelativeLayout.LayoutParams lv = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(lv);
        setBackgroundDrawable(null);
    }

    public void resizeContents(boolean isDispPort)
    {
        ;
    }

    @Override
    public void deInit()
    {
        removeCallbacks(null);

        // Children are only detached here, not deInit-ed, so a subclass must release its own
        // widgets before calling this.
        removeAllViews();
    }
}
