package com.solribex.arlim.smartbrain.Widget;

import android.graphics.Paint;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Interface.BgWidgetInterface;

public class BgTextView extends TextView implements BgWidgetInterface
{
    protected BgTextView(final int instanceID)
    {
        super(BgApplication.getInstance());

        setId(instanceID);
    }

    public static BgTextView createTextView(final String szTitle, final int nFontSize, final int instanceID)
    {
        BgTextView instance = new BgTextView(instanceID);
        instance.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT));
        instance.setText(szTitle);
        instance.resizeFontSize(nFontSize);
        instance.setTextColor(android.graphics.Color.WHITE);
        instance.setBackgroundDrawable(null);

        return instance;
    }

    /**
     * Set font size, scaled by the device UI scale value.
     *
     * @param nFontSize font size before scaling
     */
    public void resizeFontSize(final int nFontSize)
    {
        // transform size to PIXEL
        int fontsize = BgApplication.getInstance().getPixelFromDip((int) (nFontSize * BgApplication.getInstance().getDeviceUIScaleValue()));

        // calculate the average of character size - reference of the number of pixels corresponding to 0
        Paint fontPaint = this.getPaint();
        float fontWidth = fontPaint.measureText("0");
        float fontTextSize = fontPaint.getTextSize();
        // Scales the size so that the width of "0" equals fontsize. For example, fontsize 30 px,
        // text size 40 and "0" 20 px wide give 30 * 40 / 20 = 60.
        float newFontSize = (float) fontsize * fontTextSize / fontWidth;

        fontPaint.setTextSize(newFontSize);

        // if the height of font is higher than the expectation, shrink the size so that it fits
        Paint.FontMetricsInt fm = fontPaint.getFontMetricsInt();
        // ascent is negative, so this is the full line height at the new size.
        final float textHeight = fm.descent - fm.ascent;
        if (textHeight > fontsize)
        {
            // Shrinks in proportion and truncates. A 70 px line height at size 60 with fontsize 30
            // gives (int)(30 / 70 * 60) = 25.
            newFontSize = (int) (fontsize / textHeight * newFontSize);

            fontPaint.setTextSize(newFontSize);
        }
    }

    @Override
    public void deInit()
    {
        removeCallbacks(null);
    }

}
