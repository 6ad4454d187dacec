/*
 * Fuel-economy panel that draws four OBD2 readings: average mileage, accumulated mileage, fuel
 * consumption and fuel cost. Each reading is shown as a number over a gauge image with eleven
 * levels. resizeContents places the children for the current orientation and then calls
 * setGpsData. When the certification state is available, setGpsData reads the current OBD2 data
 * from the shared alert data, and printText and setImg fill the numbers and pick the gauge levels.
 * deInit releases every child and nulls its field, so no other method may be called after it.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.graphics.Color;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgTextView;

public class BgMileageInfoFrame extends BgLayout{

	/**
	 * Each gauge has eleven images, indexed 0 to 10 by setImg; every index computed there must
	 * stay inside that range.
	 */
	private static final int[] IMG_FUEL_AVG = { R.drawable.blitz_ave_mileage_0_360x140,
		       R.drawable.blitz_ave_mileage_1_360x140,
		       R.drawable.blitz_ave_mileage_2_360x140,
		       R.drawable.blitz_ave_mileage_3_360x140,
		       R.drawable.blitz_ave_mileage_4_360x140,
		       R.drawable.blitz_ave_mileage_5_360x140,
		       R.drawable.blitz_ave_mileage_6_360x140,
		       R.drawable.blitz_ave_mileage_7_360x140,
		       R.drawable.blitz_ave_mileage_8_360x140,
		       R.drawable.blitz_ave_mileage_9_360x140,
		       R.drawable.blitz_ave_mileage_10_360x140
	};
	
	private static final int[] IMG_FUEL_SUM = { R.drawable.blitz_accumulated_mileage_0_306x140,
		       R.drawable.blitz_accumulated_mileage_1_306x140,
		       R.drawable.blitz_accumulated_mileage_2_306x140,
		       R.drawable.blitz_accumulated_mileage_3_306x140,
		       R.drawable.blitz_accumulated_mileage_4_306x140,
		       R.drawable.blitz_accumulated_mileage_5_306x140,
		       R.drawable.blitz_accumulated_mileage_6_306x140,
		       R.drawable.blitz_accumulated_mileage_7_306x140,
		       R.drawable.blitz_accumulated_mileage_8_306x140,
		       R.drawable.blitz_accumulated_mileage_9_306x140,
		       R.drawable.blitz_accumulated_mileage_10_306x140
	};
	
	private static final int[] IMG_FUEL_USE = { R.drawable.blitz_fuel_consumption_0_306x140,
		       R.drawable.blitz_fuel_consumption_1_306x140,
		       R.drawable.blitz_fuel_consumption_2_306x140,
		       R.drawable.blitz_fuel_consumption_3_306x140,
		       R.drawable.blitz_fuel_consumption_4_306x140,
		       R.drawable.blitz_fuel_consumption_5_306x140,
		       R.drawable.blitz_fuel_consumption_6_306x140,
		       R.drawable.blitz_fuel_consumption_7_306x140,
		       R.drawable.blitz_fuel_consumption_8_306x140,
		       R.drawable.blitz_fuel_consumption_9_306x140,
		       R.drawable.blitz_fuel_consumption_10_306x140
	};
	
	private static final int[] IMG_FUEL_PRICE = { R.drawable.blitz_gas_cost_0_360x140,
		       R.drawable.blitz_gas_cost_1_360x140,
		       R.drawable.blitz_gas_cost_2_360x140,
		       R.drawable.blitz_gas_cost_3_360x140,
		       R.drawable.blitz_gas_cost_4_360x140,
		       R.drawable.blitz_gas_cost_5_360x140,
		       R.drawable.blitz_gas_cost_6_360x140,
		       R.drawable.blitz_gas_cost_7_360x140,
		       R.drawable.blitz_gas_cost_8_360x140,
		       R.drawable.blitz_gas_cost_9_360x140,
		       R.drawable.blitz_gas_cost_10_360x140
	};
	
	
	
	/**
	 * Updated through setData on every setGpsData call, whether or not the readings are refreshed;
	 * nothing else in this class reads it.
	 */
	private BgGpsData mLastGpsData = new BgGpsData();
	
	/**
	 * Children are created in field initialisers, which run before the constructor body adds them.
	 * The M_LIST ids are compile-time constants, so using them here, above their declaration, is
	 * legal and gives their values.
	 */
	private BgImageView imgBackground     = BgImageView.createImageView(R.drawable.blitz_v_eco_back_640x446, M_LIST_IMG_BACKGROUND);
	private BgImageView imgFuelAvg     = BgImageView.createImageView(R.drawable.blitz_ave_mileage_0_360x140, M_LIST_IMG_FUEL_AVG);
	private BgImageView imgFuelSum     = BgImageView.createImageView(R.drawable.blitz_accumulated_mileage_0_306x140, M_LIST_IMG_FUEL_SUM);
	private BgImageView imgFuelUse     = BgImageView.createImageView(R.drawable.blitz_fuel_consumption_0_306x140, M_LIST_IMG_FUEL_USE);
	private BgImageView imgFuelPrice     = BgImageView.createImageView(R.drawable.blitz_gas_cost_0_360x140, M_LIST_IMG_FUEL_PRICE);
	private BgTextView txtFuelAvg = BgTextView.createTextView("0.0", 30, M_LIST_TXT_FUEL_AVG);
	private BgTextView txtFuelSum    =  BgTextView.createTextView("0.0", 30, M_LIST_TXT_FUEL_SUM);
	private BgTextView txtFuelUse    =  BgTextView.createTextView("0.0", 30, M_LIST_TXT_FUEL_USE);
	private BgTextView txtFuelPrice    =  BgTextView.createTextView("0", 30, M_LIST_TXT_FUEL_PRICE);
	
	/**
	 * View ids that the layout rules anchor to, such as each text aligned to its own image's id;
	 * they must be distinct within this layout.
	 */
	private static final int M_LIST_IMG_BACKGROUND =20;
	private static final int M_LIST_IMG_FUEL_AVG =21;
	private static final int M_LIST_IMG_FUEL_SUM =22;
	private static final int M_LIST_IMG_FUEL_USE =23;
	private static final int M_LIST_IMG_FUEL_PRICE =24;
	private static final int M_LIST_TXT_FUEL_AVG =25;
	private static final int M_LIST_TXT_FUEL_SUM =26;
	private static final int M_LIST_TXT_FUEL_USE =27;
	private static final int M_LIST_TXT_FUEL_PRICE =28; 
	
	public BgMileageInfoFrame(int parentActivity, int id)
	{
		super(id);
	
		txtFuelAvg.setTextColor(Color.BLACK);
		txtFuelSum.setTextColor(Color.BLACK);
		txtFuelUse.setTextColor(Color.BLACK);
		txtFuelPrice.setTextColor(Color.BLACK);
		
		// Add order is draw order: the background comes first so that the gauges and texts are
		// drawn over it.
		addView(imgBackground);
	    addView(imgFuelAvg);
	    addView(imgFuelSum);
	    addView(imgFuelUse);
	    addView(imgFuelPrice);
		addView(txtFuelAvg);
		addView(txtFuelSum);
		addView(txtFuelUse);
		addView(txtFuelPrice);

		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}

	@Override
	public void resizeContents(boolean isDispPort)
	{
		// In portrait the background sits at the bottom. Average and consumption form a left
		// column, and accumulated mileage and cost are right-aligned against the background. Each
		// text is aligned top and right to its own gauge.
		if( isDispPort )
     	{
			imgBackground.setImage(R.drawable.blitz_v_eco_back_640x446);
			BgGuiUtils.setLayoutWithSelf(imgBackground, 1, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, 0, 0);
			
			BgGuiUtils.setLayoutWithTarget(imgFuelAvg, 1, RelativeLayout.ALIGN_TOP, imgBackground.getId(), 4, 66, 156, 0);
			BgGuiUtils.setLayoutWithTarget(imgFuelUse, 1, RelativeLayout.ALIGN_TOP, imgBackground.getId(), 4, 136, 156, 0);
			BgGuiUtils.setLayoutWithTargetEx(imgFuelSum, 1, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT, imgBackground.getId(), 156, 66, 4, 0);
			BgGuiUtils.setLayoutWithTargetEx(imgFuelPrice, 1, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT, imgBackground.getId(), 156, 136, 4, 0);
			
			BgGuiUtils.setLayoutWithTargetEx(txtFuelAvg, 1, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT, imgFuelAvg.getId(), 0, 44, 66, 0);
			BgGuiUtils.setLayoutWithTargetEx(txtFuelUse, 1, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT, imgFuelUse.getId(), 0, 44, 66, 0);
			BgGuiUtils.setLayoutWithTargetEx(txtFuelSum, 1, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT, imgFuelSum.getId(), 0, 44, 66, 0);
			BgGuiUtils.setLayoutWithTargetEx(txtFuelPrice, 1, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT, imgFuelPrice.getId(),  0, 44, 46, 0);
     	}
		else
		{
			imgBackground.setImage(R.drawable.blitz_h_eco_back_1_392x640);
			BgGuiUtils.setLayoutWithSelf(imgBackground, 1, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 0, -40, 0);

			// In landscape each gauge is set to two thirds of its reported size, in integer
			// arithmetic: a 360-by-140 reading gives 240 by 93 (280 / 3 truncates).
			imgFuelAvg.setImage(R.drawable.blitz_ave_mileage_0_360x140, (imgFuelAvg.getImageWidth() * 2) / 3, (imgFuelAvg.getImageHeight() * 2) / 3);
			// The offsets 10, 80, 150 and 220 step the four gauges by 70 down the right edge of
			// the background. The texts below use the same steps plus 26: 36, 106, 176 and 246.
			BgGuiUtils.setLayoutWithTarget(imgFuelAvg, imgFuelAvg.getImageWidth(), imgFuelAvg.getImageHeight(), RelativeLayout.ALIGN_RIGHT, imgBackground.getId(), 0, 10, 42, 0);
						
			imgFuelSum.setImage(R.drawable.blitz_accumulated_mileage_0_306x140, (imgFuelSum.getImageWidth() * 2) / 3, (imgFuelSum.getImageHeight() * 2) / 3);
			BgGuiUtils.setLayoutWithTarget(imgFuelSum, imgFuelSum.getImageWidth(), imgFuelSum.getImageHeight(), RelativeLayout.ALIGN_RIGHT, imgBackground.getId(), 0, 80, 42, 0);
			
			imgFuelUse.setImage(R.drawable.blitz_fuel_consumption_0_306x140, (imgFuelUse.getImageWidth() * 2) / 3, (imgFuelUse.getImageHeight() * 2) / 3);
			BgGuiUtils.setLayoutWithTarget(imgFuelUse, imgFuelUse.getImageWidth(), imgFuelUse.getImageHeight(), RelativeLayout.ALIGN_RIGHT, imgBackground.getId(), 0, 150, 42, 0);
			
			imgFuelPrice.setImage(R.drawable.blitz_gas_cost_0_360x140, (imgFuelPrice.getImageWidth() * 2) / 3, (imgFuelPrice.getImageHeight() * 2) / 3);
			BgGuiUtils.setLayoutWithTarget(imgFuelPrice, imgFuelPrice.getImageWidth(), imgFuelPrice.getImageHeight(), RelativeLayout.ALIGN_RIGHT, imgBackground.getId(), 0, 220, 42, 0);

			BgGuiUtils.setLayoutWithTarget(txtFuelAvg, 1, RelativeLayout.ALIGN_RIGHT, imgFuelAvg.getId(), 0, 36, 60, 0);
			BgGuiUtils.setLayoutWithTarget(txtFuelSum, 1, RelativeLayout.ALIGN_RIGHT, imgFuelSum.getId(), 0, 106, 60, 0);
			BgGuiUtils.setLayoutWithTarget(txtFuelUse, 1, RelativeLayout.ALIGN_RIGHT, imgFuelUse.getId(), 0, 176, 60, 0);
			BgGuiUtils.setLayoutWithTarget(txtFuelPrice, 1, RelativeLayout.ALIGN_RIGHT, imgFuelPrice.getId(), 0, 246, 60, 0);
		}

		
		// Refills the numbers and gauges after every relayout. This also runs during construction,
		// after the field initialisers have set mLastGpsData.
		setGpsData(BgGuiInterface.sharedInterface().getAlertData().getGpsData());
	}
	
	
	@Override
	public void deInit() {

		
		if (imgBackground != null) {
			imgBackground.deInit();
			imgBackground = null;
		}
		
		if (imgFuelAvg != null) {
			imgFuelAvg.deInit();
			imgFuelAvg = null;
		}
		
		if (imgFuelSum != null) {
			imgFuelSum.deInit();
			imgFuelSum = null;
		}
		
		if (imgFuelUse != null) {
			imgFuelUse.deInit();
			imgFuelUse = null;
		}
		
		if (imgFuelPrice != null) {
			imgFuelPrice.deInit();
			imgFuelPrice = null;
		}
		
		if (txtFuelAvg != null) {
			txtFuelAvg.deInit();
			txtFuelAvg = null;
		}
		
		if (txtFuelSum != null) {
			txtFuelSum.deInit();
			txtFuelSum = null;
		}
		
		if (txtFuelUse != null) {
			txtFuelUse.deInit();
			txtFuelUse = null;
		}
		
		if (txtFuelPrice != null) {
			txtFuelPrice.deInit();
			txtFuelPrice = null;
		}

		
		//풀리 뷰를 모두 제거하여 goc 상태로 전환. 
		this.removeCallbacks(null);
		this.removeAllViews();
		super.deInit();

	}


		
	
	
	public void setGpsData( BgGpsData gpsData )
	{   
		// Outside the available certification state the texts and gauges keep whatever they last
		// showed; only mLastGpsData is updated.
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE){
			BgAlertData alertData = BgGuiInterface.sharedInterface().getAlertData();
			// The displayed values come from the alert data's current OBD2 record, not from the
			// gpsData argument.
			BgOBD2Data obdData = alertData.getCurrentOBD2Data();
			
			printText(obdData);
			setImg(obdData);
		}

		mLastGpsData.setData( gpsData );
	}
	
	private void printText(BgOBD2Data obdData) {
		// Integer.MAX_VALUE marks an invalid value
		if(obdData.getAvgGasMileage() == Integer.MAX_VALUE){
			txtFuelAvg.setText("---");
		}
		else{
			// Float.toString gives the plain decimal form, for example 12.5 becomes "12.5". The
			// cost below is shown as an integer.
			txtFuelAvg.setText(Float.toString(obdData.getAvgGasMileage()));
		}
		
		if(obdData.getSumGasMileage() == Integer.MAX_VALUE){
			txtFuelSum.setText("---");
		}
		else{
			txtFuelSum.setText(Float.toString(obdData.getSumGasMileage()));
		}
		
		if(obdData.getConsumptionFuel() == Integer.MAX_VALUE){
			txtFuelUse.setText("---");
		}
		else{
			txtFuelUse.setText(Float.toString(obdData.getConsumptionFuel()));
		}
		
		if(obdData.getFuleCost() == Integer.MAX_VALUE){
			txtFuelPrice.setText("---");
		}
		else{
			txtFuelPrice.setText(Integer.toString(obdData.getFuleCost()));
		}
	}

	private void setImg(BgOBD2Data obdData) {
		float fuelAvg = obdData.getAvgGasMileage();
		float fuelSum = obdData.getSumGasMileage();
		float fuelUse = obdData.getConsumptionFuel();
		int fuelCost = obdData.getFuleCost();
		
		
		// Average mileage uses a rising scale. The sentinel and 0 both show level 0. Values
		// between 0 and 21 are halved and rounded: 7.2 gives 3.6 + 0.5 = 4.1, which is level 4;
		// 20.9 gives 10.95, which is level 10. Remaining values fall to level 10.
		if(fuelAvg == Integer.MAX_VALUE){
			imgFuelAvg.setImage( IMG_FUEL_AVG[0] );
		} else if(fuelAvg == 0){
			imgFuelAvg.setImage( IMG_FUEL_AVG[0] );
		} else if(fuelAvg > 0 && fuelAvg < 21){
			imgFuelAvg.setImage(IMG_FUEL_AVG[(int)((fuelAvg/2)+0.5)]);
		} else{
			imgFuelAvg.setImage(IMG_FUEL_AVG[10]);
		}
		
		// Accumulated mileage uses the same rising scale: 3 gives 1.5 + 0.5 = 2.0, which is level
		// 2.
		if(fuelSum == Integer.MAX_VALUE){
			imgFuelSum.setImage( IMG_FUEL_SUM[0] );
		} else if(fuelSum == 0){
			imgFuelSum.setImage( IMG_FUEL_SUM[0] );
		} else if(fuelSum > 0 && fuelSum < 21){
			imgFuelSum.setImage(IMG_FUEL_SUM[(int)((fuelSum/2)+0.5)]);
		} else{
			imgFuelSum.setImage(IMG_FUEL_SUM[10]);
		}
		
		if(fuelUse == Integer.MAX_VALUE){
			// Consumption uses a reversed scale. The sentinel shows level 10, and 0 up to below 61
			// maps to 10 minus round(x / 6): 15 gives 2.5 + 0.5 = 3, which is level 7; 60 gives
			// level 0. Larger values show level 0.
			imgFuelUse.setImage( IMG_FUEL_USE[10] );
		} else if(fuelUse >= 0 && fuelUse < 61){
			imgFuelUse.setImage(IMG_FUEL_USE[10-(int)((fuelUse/6) + 0.5)]);
		} else{
			imgFuelUse.setImage(IMG_FUEL_USE[0]);
		}
		
		if(fuelCost == Integer.MAX_VALUE){
			imgFuelPrice.setImage( IMG_FUEL_PRICE[10] );
		} else if(fuelCost >= 0 && fuelCost < 12001){
			// Cost is also reversed, but fuelCost / 1200 is integer division, so adding 0.5 and
			// casting yields the truncated quotient: 5999 gives 4, which is level 6; 12000 gives
			// 10, which is level 0.
			imgFuelPrice.setImage(IMG_FUEL_PRICE[10-(int)((fuelCost/1200) + 0.5)]);
		} else{
			imgFuelPrice.setImage(IMG_FUEL_PRICE[0]);
		}
	}
}
