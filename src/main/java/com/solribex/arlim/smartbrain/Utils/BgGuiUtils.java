/*
 * Static helpers that size and position views inside a RelativeLayout, and that decode resource or
 * file images into bitmaps or drawables. Most helpers scale by the device UI scale value, which is
 * read from BgApplication on each call. The layout methods share one pattern: a size code becomes
 * LayoutParams width and height, and each margin is multiplied by the scale, truncated to int and
 * converted with getPixelFromDip. RelativeLayout rules are then added and the params are set on
 * the view. The image methods decode, resize with Bitmap.createScaledBitmap and mostly recycle the
 * decoded source afterwards; no state is kept between calls.
 */
package com.solribex.arlim.smartbrain.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.Application.BgApplication;

import java.io.File;

public class BgGuiUtils {
	
	/**
	 * Size codes for the sizeType parameters. Any value other than these two is used as a literal
	 * width and height in pixels.
	 */
	public final static int BG_WRAP_CONTENT = 1;
	/**
	 * Fills the parent's width while the height wraps content. Because 1 and 2 are taken by these
	 * codes, a square of 1 or 2 pixels cannot be requested through sizeType.
	 */
	public final static int BG_FILL_PARENT  = 2;
	
	/**
	 * Makes the view match its parent, with margins scaled by the device UI scale value.
	 */
	public static void setLayoutWithSelfMatchParent(
			View view, int align, 
			int left, int top, int right, int bottom)
	{
		// Only the margins are scaled, never the size. Example: left 10 at scale 1.5 gives 15
		// before getPixelFromDip, while at 1.25 it gives 12.5, which is truncated to 12.
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		// Both dimensions fill the parent.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Single-argument addRule sets the verb with anchor TRUE, so align must be a
		// parent-relative rule such as ALIGN_PARENT_TOP or CENTER_IN_PARENT.
		param.addRule(align);
		param.setMargins(left, top, right, bottom);
		// Replaces whatever layout params the view had, so earlier rules and margins are
		// discarded.
		view.setLayoutParams(param);
	}
	
	/**
	 * Sizes the view from a sizeType code and places it against its parent with one rule. Unlike
	 * the margins, a literal sizeType is not multiplied by the UI scale, so 48 gives a 48 by 48
	 * pixel view.
	 */
	public static void setLayoutWithSelf(
			View view, int sizeType, int align, 
			int left, int top, int right, int bottom)
	{
		int width  = 0;
		int height = 0;
		
		// BG_FILL_PARENT fills only the width and keeps the height at wrap content.
		if(sizeType == BG_WRAP_CONTENT) {
			width  = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else if(sizeType == BG_FILL_PARENT) {
			width  = RelativeLayout.LayoutParams.MATCH_PARENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else {
			// Passing the MATCH_PARENT (-1) or WRAP_CONTENT (-2) constants directly also lands
			// here and sets both dimensions to that constant.
			width  = sizeType;
			height = sizeType;
		}
		
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(align);
		param.setMargins(left, top, right, bottom);
		view.setLayoutParams(param);
	}
	
	/**
	 * Width and height go into LayoutParams exactly as given, as pixels or the MATCH_PARENT and
	 * WRAP_CONTENT constants; only the margins are scaled.
	 */
	public static void setLayoutWithSelf(
			View view, 
			int width, int height, int align, 
			int left, int top, int right, int bottom)
	{
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(align);
		param.setMargins(left, top, right, bottom);
		view.setLayoutParams(param);
	}
	
	/**
	 * Same as the sizeType form of setLayoutWithSelf, but adds two parent-relative rules, for
	 * example ALIGN_PARENT_BOTTOM with CENTER_HORIZONTAL.
	 */
	public static void setLayoutWithSelfEx(
			View view, int sizeType, int align1, int align2, 
			int left, int top, int right, int bottom)
	{
		int width  = 0;
		int height = 0;
		
		if(sizeType == BG_WRAP_CONTENT) {
			width  = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else if(sizeType == BG_FILL_PARENT) {
			width  = RelativeLayout.LayoutParams.MATCH_PARENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else {
			width  = sizeType;
			height = sizeType;
		}
		
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(align1);
		// Rules are stored per verb, so passing the same verb in both arguments simply sets it
		// again.
		param.addRule(align2);
		param.setMargins(left, top, right, bottom);
		view.setLayoutParams(param);
	}
	
	/**
	 * Anchors the view to a sibling. Target is that sibling's view id, and align must be a
	 * sibling-relative verb such as BELOW or RIGHT_OF.
	 */
	public static void setLayoutWithTarget(
			View view, int sizeType, int align, int target, 
			int left, int top, int right, int bottom)
	{
		int width  = 0;
		int height = 0;
		
		if(sizeType == BG_WRAP_CONTENT) {
			width  = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else if(sizeType == BG_FILL_PARENT) {
			width  = RelativeLayout.LayoutParams.MATCH_PARENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else {
			width  = sizeType;
			height = sizeType;
		}
		
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(align, target);
		param.setMargins(left, top, right, bottom);
		view.setLayoutParams(param);
	}
	
	/**
	 * Sibling-anchored variant that takes explicit width and height, which are passed on unscaled.
	 */
	public static void setLayoutWithTarget(
			View view, 
			int width, int height, int align, int target, 
			int left, int top, int right, int bottom)
	{
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(align, target);
		param.setMargins(left, top, right, bottom);
		view.setLayoutParams(param);
	}
	
	/**
	 * Applies two verbs against the same sibling, for example BELOW and ALIGN_LEFT of one target
	 * id.
	 */
	public static void setLayoutWithTargetEx(
			View view, int sizeType, int align1, int align2, int target, 
			int left, int top, int right, int bottom)
	{
		int width  = 0;
		int height = 0;
		
		if(sizeType == BG_WRAP_CONTENT) {
			width  = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else if(sizeType == BG_FILL_PARENT) {
			width  = RelativeLayout.LayoutParams.MATCH_PARENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else {
			width  = sizeType;
			height = sizeType;
		}
		
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(align1, target);
		param.addRule(align2, target);
		param.setMargins(left, top, right, bottom);
		view.setLayoutParams(param);
	}
	
	/**
	 * Each verb gets its own sibling, so the view can sit BELOW one view and RIGHT_OF another.
	 */
	public static void setLayoutWithTargetEx(
			View view, int sizeType, int align1, int target1, int align2, int target2, 
			int left, int top, int right, int bottom)
	{
		int width  = 0;
		int height = 0;
		
		if(sizeType == BG_WRAP_CONTENT) {
			width  = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else if(sizeType == BG_FILL_PARENT) {
			width  = RelativeLayout.LayoutParams.MATCH_PARENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else {
			width  = sizeType;
			height = sizeType;
		}
		
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(align1, target1);
		param.addRule(align2, target2);
		param.setMargins(left, top, right, bottom);
		view.setLayoutParams(param);
	}
	
	// Scales the resource image by the device UI scale value.
	public static Drawable getDrawableWithDeviceUIScaleFromResource(int resID)
	{
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		Drawable dw = null;
		
		// A resID of 0 skips all loading, and the method returns null.
		if(resID != 0) {
			// At scale 1.0 the resource is loaded through getDrawable unchanged. Only the scaled
			// path decodes to RGB_565, which has no alpha channel.
			if(deviceUIScale != 1.0f) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inSampleSize = 1;
				options.inPurgeable = true;
				
				Bitmap bmp = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), resID, options);
				
				// Example: a 200 by 100 bitmap at scale 0.75 becomes 150 by 75. Fractional sizes
				// are truncated toward zero.
				int w = (int) (bmp.getWidth() * deviceUIScale);
				int h = (int) (bmp.getHeight() * deviceUIScale);
				
				Bitmap resized = Bitmap.createScaledBitmap(bmp, w, h, true);
				
				dw = new BitmapDrawable(BgApplication.getInstance().getResources(), resized);
				
				// createScaledBitmap may return the source itself
				if(resized != bmp) {
					bmp.recycle();
				}
			}
			else {
				dw = BgApplication.getInstance().getResources().getDrawable(resID);
			}
		}
		
		return dw;
	}
	
	// Scales the image file by the device UI scale value.
	public static Drawable getDrawableWithDeviceUIScaleFromFile(String filePath)
	{
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		Drawable dw = null;
		
		// When the file does not exist, nothing is decoded and null is returned.
		File imgFile = new  File(filePath);
		
		if(imgFile.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			// Default options keep the ARGB_8888 config, unlike the RGB_565 used for resources.
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
			
			if(deviceUIScale != 1.0f) {
				int w = (int) (bmp.getWidth() * deviceUIScale);
				int h = (int) (bmp.getHeight() * deviceUIScale);
				
				Bitmap resized = Bitmap.createScaledBitmap(bmp, w, h, true);
				dw = new BitmapDrawable(resized);
			}
			else {
				// At scale 1.0 the bitmap still passes through createScaledBitmap at its own size,
				// so both branches wrap a bitmap in a BitmapDrawable.
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				
				Bitmap resized = Bitmap.createScaledBitmap(bmp, w, h, true);
				dw = new BitmapDrawable(resized);
			}
		}
		
		return dw;
	}
	
	/**
	 * Scales to exactly width by height pixels with filtering, ignoring the device UI scale and
	 * the aspect ratio. For example, a 100 by 50 source asked for 60 by 60 is stretched
	 * vertically. Returns null for resID 0.
	 */
	public static Drawable getScaledDrawableFromResource(int resID, int width, int height)
	{
		Drawable dw = null;
		
		if(resID != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			Bitmap bmp = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), resID, options);
			
			Bitmap resized = Bitmap.createScaledBitmap(bmp, width, height, true);
			
			dw = new BitmapDrawable(BgApplication.getInstance().getResources(), resized);
			
			if(resized != bmp) {
				bmp.recycle();
			}
		}
		
		return dw;
	}
	
	/**
	 * Returns a Bitmap, not a Drawable, resized to exactly width by height pixels, or null when
	 * the file does not exist.
	 */
	public static Bitmap getScaledDrawableFromFile(String filePath, int width, int height)
	{
		Bitmap bmp = null;
		
		File imgFile = new  File(filePath);
		
		if(imgFile.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			Bitmap origBmp = BitmapFactory.decodeFile(filePath, options);
			
			bmp = Bitmap.createScaledBitmap(origBmp, width, height, true);
			
			if(bmp != origBmp) {
				origBmp.recycle();
			}
		}
		
		return bmp;
	}
	
	
	/**
	 * Combines two verbs anchored to target with one parent-relative verb, for example BELOW and
	 * ALIGN_LEFT of the target plus ALIGN_PARENT_RIGHT.
	 */
	public static void setLayout(
			View view, int sizeType, int align1, int align2, int align3, int target, 
			int left, int top, int right, int bottom)
	{
		int width  = 0;
		int height = 0;
		
		if(sizeType == BG_WRAP_CONTENT) {
			width  = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else if(sizeType == BG_FILL_PARENT) {
			width  = RelativeLayout.LayoutParams.MATCH_PARENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else {
			width  = sizeType;
			height = sizeType;
		}
		
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		left   = BgApplication.getInstance().getPixelFromDip((int) (left   * deviceUIScale));
		top    = BgApplication.getInstance().getPixelFromDip((int) (top    * deviceUIScale));
		right  = BgApplication.getInstance().getPixelFromDip((int) (right  * deviceUIScale));
		bottom = BgApplication.getInstance().getPixelFromDip((int) (bottom * deviceUIScale));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(align1, target);
		param.addRule(align2, target);
		param.addRule(align3);
		param.setMargins(left, top, right, bottom);
		view.setLayoutParams(param);
	}
	
	
	/**
	 * Stretches the resource to the screen size for the current orientation, as reported by
	 * BgApplication. It ignores the aspect ratio and does no filtering, and returns null when
	 * resID is 0.
	 */
	public static Bitmap getBitmapFullScreenFromResource(int resID)
	{
		int bitmapWidth  = BgApplication.getInstance().getScreenWidth(BgApplication.getInstance().isDisplayPortrait());
		int bitmapHeight = BgApplication.getInstance().getScreenHeight(BgApplication.getInstance().isDisplayPortrait());
		
		Bitmap bmp = null;
		
		if(resID != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			options.inPurgeable = true;
			
			Bitmap origBmp = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), resID, options);
			
			bmp = Bitmap.createScaledBitmap(origBmp, bitmapWidth, bitmapHeight, false);
			
			if(bmp != origBmp) {
				origBmp.recycle();
			}
		}
		
		return bmp;
	}
	
	/**
	 * When the scale is 1.0, the resource is returned at its decoded size with no 100/140
	 * reduction. The reduction applies only when the scale differs from 1.0.
	 */
	public static Bitmap getBitmapWithDeviceUIScaleFromBigResource(int resID)
	{
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		Bitmap bmp = null;
		
		if(resID != 0) {
		
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			options.inPurgeable = true;
			
			if(deviceUIScale != 1.0f) {
				Bitmap origBmp = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), resID, options);
				
				// Reduces the big resource to 100/140 of its size before scaling
				int w = (int) (((int) Math.round(origBmp.getWidth() * 100 / 140) * deviceUIScale));
				// The expression width*100/140 is integer division, so the fraction is dropped
				// before Math.round sees it. A 700-pixel width gives 500, and 750 at scale 1.5; a
				// 701-pixel width also gives 500.
				int h = (int) (((int) Math.round(origBmp.getHeight() * 100 / 140) * deviceUIScale));
				
				// Filtering is off here, as in the full-screen and same-size helpers, so scaling
				// uses nearest-neighbour sampling.
				bmp = Bitmap.createScaledBitmap(origBmp, w, h, false);
				
				if(bmp != origBmp) {
					origBmp.recycle();
				}
			}
			else {
				bmp = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), resID, options);
			}
		}
		
		return bmp;
	}
	
	/**
	 * Scales the decoded resource by the device UI scale alone, for example 300 by 200 at 0.5
	 * gives 150 by 100. Returns null for resID 0.
	 */
	public static Bitmap getBitmapWithDeviceUIScaleFromSameResource(int resID)
	{
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		Bitmap bmp = null;
		
		if(resID != 0) {
		
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			options.inPurgeable = true;
			
			if(deviceUIScale != 1.0f) {
				Bitmap origBmp = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), resID, options);
				
				int w = (int) (origBmp.getWidth() * deviceUIScale);
				int h = (int) (origBmp.getHeight() * deviceUIScale);
				
				bmp = Bitmap.createScaledBitmap(origBmp, w, h, false);
				
				if(bmp != origBmp) {
					origBmp.recycle();
				}
			}
			else {
				bmp = BitmapFactory.decodeResource(BgApplication.getInstance().getResources(), resID, options);
			}
		}
		
		return bmp;
	}
	
	/**
	 * Converts a dip value to pixels after multiplying it by the UI scale. Unlike the margin code,
	 * it passes the float to getPixelFromDip without truncating, so 10.5 at scale 1.5 goes in as
	 * 15.75.
	 */
	public static int getDimension(float value) {
		float deviceUIScale = BgApplication.getInstance().getDeviceUIScaleValue();
		
		value = value * deviceUIScale;
		return BgApplication.getInstance().getPixelFromDip(value);
	}
}
