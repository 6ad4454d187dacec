/*
 * Builds a full-size layout holding a single toggle button made from a normal and a touched image.
 * The listener it passes to the button does nothing, so a touch only swaps the button's image. The
 * constructor adds the button and then runs resizeContents with the current display orientation.
 */
package com.solribex.arlim.smartbrain.Widget;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;

public class BgDashBoard extends BgLayout
{
    private BgToggleButton m_toggleBtnBackground = null;
    private BgActionListener m_listenerToggleBackground = new BgActionListener()
    {
        @Override
        public void OnBgActionListener()
        {

        }
    };

    public BgDashBoard(int instanceId, int normalImg, int touchedImg)
    {
        super(instanceId);

        m_toggleBtnBackground = BgToggleButton.createToggleButton(normalImg, touchedImg
                                                    , m_listenerToggleBackground, 2);

        addView(m_toggleBtnBackground);

        resizeContents(BgApplication.getInstance().isDisplayPortrait());
    }

    @Override
    public void resizeContents(boolean isDispPort)
    {
        ;
    }

    @Override
    public void deInit()
    {
        if(m_toggleBtnBackground != null)
        {
            m_toggleBtnBackground.deInit();
            m_toggleBtnBackground = null;
        }

        m_listenerToggleBackground = null;

        // This runs last because the base deInit only detaches child views without deInit-ing
        // them, so the button has to be released above first.
        super.deInit();
    }

}
