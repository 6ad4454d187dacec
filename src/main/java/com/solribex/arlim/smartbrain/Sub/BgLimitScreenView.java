/*
 * Caution-screen layout that holds one image and the shared default frame taken from the GUI
 * manager. Each resize moves that frame into this layout if another layout holds it, relays it for
 * this screen, then places the image by orientation. deInit dismisses the frame's dialogs and
 * frees the image.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgLimitScreenView extends BgLayout {

	private BgDefaultFrame mDefaultFrame = null;
	private BgImageView mImgLimitScreen = null;
	
	public BgLimitScreenView(int id) {
		super(id);
		
		mImgLimitScreen = BgImageView.createImageView(R.drawable.a_caution_top, 1);
		
		this.addView(mImgLimitScreen);

		// The constructor lays out at once, so a new view is ready before setContentView.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}

	public static BgLimitScreenView createLimitScreenView(int id)
	{
		BgLimitScreenView view;

		view = new BgLimitScreenView(id);
		
		return view;
	}
	
	@Override
	public void resizeContents(boolean isDisplayPortrait) {
		
		// The frame is fetched on every resize because it is shared and may have been moved into
		// another screen since the last call.
		mDefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();
		BgLayout parent = mDefaultFrame.getParentLayout();
		
		
		if( parent != null){
			//상위 view가  상태바 frame 이 기존과 같다면 아무것도 할 필요 없다.
			if( !parent.equals( this )){
				
				mDefaultFrame.setEnabled(false);
				// The frame must leave its old parent first: Android throws IllegalStateException
				// when a view that already has a parent is added elsewhere.
				parent.removeView( mDefaultFrame );
				mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_LIMITSCREEN, this);
				// Index 1 places the frame after the caution image at index 0, so the frame is
				// drawn over it.
				this.addView(mDefaultFrame, 1);
				mDefaultFrame.setEnabled(true); 
			}
		}
		else{
			mDefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_LIMITSCREEN, this);
			this.addView(mDefaultFrame);
		}
		
		mDefaultFrame.resizeContents(isDisplayPortrait);

		
	     if( isDisplayPortrait )
	     {
	    	 // Portrait centres the image horizontally. Landscape pins it to the left edge,
	    	 // centred vertically, at an offset the application derives from the image width.
	    	 BgGuiUtils.setLayoutWithSelf(mImgLimitScreen, 1, RelativeLayout.CENTER_HORIZONTAL, 0, 100, 0,0);
		 }
		 else
		 {
			 int offset = BgApplication.getInstance().getAdjustedFrameWidthOffset(mImgLimitScreen.getImageWidth(),isDisplayPortrait);
			 BgGuiUtils.setLayoutWithSelfEx(mImgLimitScreen, 1, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL, offset, 0, 0, 0);
		 }
	}
	

	
	@Override
	public void deInit() {
		
		if( mDefaultFrame != null)
		{
			// Only the frame's dialogs are dismissed. The shared frame is not de-initialised here;
			// removeAllViews below detaches it.
			mDefaultFrame.dismissAllDialog();
		}
		
		if( mImgLimitScreen != null)
		{
			mImgLimitScreen.deInit();
			mImgLimitScreen = null;
		}
		
		//풀리 뷰를 모두 제거하여 goc 상태로 전환. 
		this.removeCallbacks(null);
		this.removeAllViews();
		super.deInit();
	}
}
