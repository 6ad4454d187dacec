/*
 * Supplies rows of vehicle setting names and values for BgCarSetup's list and polls the device for
 * those values. The constructor resets the car setting and posts message 0 at once. Each handler
 * pass sends a car-info query. While weight, displacement or loss coefficient is still at its
 * invalid marker, the handler repeats every 3 s, up to five passes, and then asks the activity to
 * finish if any value is still missing. Every pass ends with updateList, which rebuilds the two
 * parallel lists and shows "Wait..." for values not yet received.
 */
package com.solribex.arlim.smartbrain.setup.car;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgCarSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.util.ArrayList;

public class BgCarSetupAdapter extends BaseAdapter {
	private BgCarSetup parent;
	private LayoutInflater layoutInflater;
	/**
	 * Row titles from the car_types_array resource. Each index is matched against the BgCarSetting
	 * row constants in updateList.
	 */
	private String[] types;
	/**
	 * typeList and valueList are rebuilt together, and getView reads both at the same position.
	 */
	private ArrayList<String> typeList;
	private ArrayList<String> valueList;
	/**
	 * Counts handler passes since the last success or give-up. It is reset to 0 in both cases.
	 */
	private int retryCount = 0;

	private static class ViewHolder {
		public TextView txtViewType;
		public TextView txtViewValue;
	}

	public BgCarSetupAdapter(BgCarSetup parent) {
		this.parent = parent;
		layoutInflater = (LayoutInflater) parent
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		types = parent.getResources().getStringArray(R.array.car_types_array);
		typeList = new ArrayList<String>();
		valueList = new ArrayList<String>();
		BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
		
		// Field initializers run before the constructor body, so handler already exists here. The
		// first query runs on a later loop pass, after construction.
		handler.sendEmptyMessage(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Row views are recycled. A new row stores its ViewHolder as the tag so that later reuse
		// skips findViewById.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.preference_list_setup, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.txtViewType = (TextView) convertView
					.findViewById(R.id.list_type_title);
			viewHolder.txtViewValue = (TextView) convertView
					.findViewById(R.id.list_item_value);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtViewType.setText(typeList.get(position));
		viewHolder.txtViewValue.setText(valueList.get(position));

		return convertView;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateList() {
		typeList.clear();
		valueList.clear();
		// Both lists are cleared first, so calling this repeatedly never duplicates rows.
		for (int i = 0; i < types.length; i++) {
			typeList.add(types[i]);

			// Row i shows the value of the BgCarSetting constant equal to i. The resource array
			// order must follow those constants.
			switch (i) {
			case BgCarSetting.CAR_WEIGHT: // Vehicle Weight
				short carWeight = BgSystemConfigData.getSingleton()
						.getCarSetting().getCarWeight();
				if(carWeight == BgCarSetting.INVALID_VALUE) {
					valueList.add("Wait..."); // Not receive weight data
				}
				else {
					valueList.add(Short.toString(carWeight));
				}
				break;
			case BgCarSetting.CAR_DISPLACEMENT: // Engine Displacement
				short displacement = BgSystemConfigData.getSingleton()
						.getCarSetting().getDisplacement();
				if(displacement == BgCarSetting.INVALID_VALUE) {
					valueList.add("Wait..."); // Not receive displacement data
				}
				else {
					valueList.add(Short.toString(displacement));
				}
				break;
			case BgCarSetting.CAR_LOSS_COEFFICIENT: // 주행저항 손실 계수
				byte lossCoefficient = BgSystemConfigData.getSingleton()
						.getCarSetting().getLossCoefficient();
				if(lossCoefficient == BgCarSetting.LOSS_COEFFICIENT_INVALID_VALUE) {
					valueList.add("Wait..."); // Not receive loss coefficient data
				}
				else {
					valueList.add(Byte.toString(lossCoefficient));
				}
				break;
			}
		}

		notifyDataSetChanged();
	}

	// 차량 정보를 받을 때까지 최대 5회 재요청하고, 끝내 받지 못하면 화면을 닫는다.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			BgApplication.getBluetoothManager().queryCarInfo(BgCarSetting.QUERY_CAR_INFOMATION);
			// Example: if the values never arrive, passes run at about 0, 3, 6, 9 and 12 s. After
			// the fifth pass retryCount is 5, which is not below 5, so polling stops and the
			// screen is closed.
			retryCount++;
			if(BgSystemConfigData.getSingleton().getCarSetting().getCarWeight() != BgCarSetting.INVALID_VALUE
					&& BgSystemConfigData.getSingleton().getCarSetting().getDisplacement() != BgCarSetting.INVALID_VALUE
					&& BgSystemConfigData.getSingleton().getCarSetting().getLossCoefficient() != BgCarSetting.LOSS_COEFFICIENT_INVALID_VALUE) {
				// Once all three values are valid, the counter is reset and pending retries are
				// dropped.
				retryCount = 0;
				handler.removeMessages(0);
				handler.removeCallbacks(null);
			}
			else {
				if(retryCount < 5) {
					handler.sendEmptyMessageDelayed(0, 3000);
				}
				else {
					retryCount = 0;
					handler.removeMessages(0);
					handler.removeCallbacks(null);
					// Checked again because this pass's query may have filled the values before
					// the check above. Only values that are still missing close the screen.
					if(BgSystemConfigData.getSingleton().getCarSetting().getCarWeight() == BgCarSetting.INVALID_VALUE
							|| BgSystemConfigData.getSingleton().getCarSetting().getDisplacement() == BgCarSetting.INVALID_VALUE
							|| BgSystemConfigData.getSingleton().getCarSetting().getLossCoefficient() == BgCarSetting.LOSS_COEFFICIENT_INVALID_VALUE) {
						parent.finishActivity();
					}
				}
			}
			// Runs on every pass, including the final one, so rows change from "Wait..." to
			// numbers as soon as any pass sees them.
			updateList();
		}
	};
	
	/**
	 * handleMessage ignores msg.what. Any message posted through this handler triggers a
	 * query-and-refresh pass and counts toward the retry limit.
	 */
	public Handler getHandler() {
		return handler;
	}
}
