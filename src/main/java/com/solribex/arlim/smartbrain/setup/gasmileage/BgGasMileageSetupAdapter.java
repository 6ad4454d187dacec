/*
 * Supplies the rows of the gas mileage list and polls the car for the three values they show. The
 * constructor resets the shared car setting and posts the first poll. Each handled message sends a
 * query, retries every 3 seconds while any value is still INVALID_VALUE, and rebuilds the rows
 * through updateList. After five polls without all values it stops and finishes the owning
 * activity, and the activity passes this handler to its dialogs and reset confirmation.
 */
package com.solribex.arlim.smartbrain.setup.gasmileage;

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

/* List adapter class for the gas mileage setup activity.                       */
//====================================================================================
public class BgGasMileageSetupAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private BgGasMileageSetup parent;
	private String[] types;
    private ArrayList<String> typeList;
    private ArrayList<String> valueList;
	/**
	 * Counts polls in the current round; set back to 0 when the round ends either way.
	 */
	private int retryCount = 0;
	// Polls the car info until all values arrive (-5000 means not received yet)
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message sends a fresh query, so the first poll queries at once and later ones
			// follow the 3 second delay.
			BgApplication.getBluetoothManager().queryCarInfo(BgCarSetting.QUERY_CAR_INFOMATION);
			retryCount++;
			if (BgSystemConfigData.getSingleton().getCarSetting().getDistanceRevision() == BgCarSetting.INVALID_VALUE
				|| BgSystemConfigData.getSingleton().getCarSetting().getGasMileageRevision() == BgCarSetting.INVALID_VALUE
				|| BgSystemConfigData.getSingleton().getCarSetting().getGasolinePrice() == BgCarSetting.INVALID_VALUE) {
				// Polls come at 0, 3, 6, 9 and 12 seconds; the fifth sees retryCount 5 and stops
				// retrying.
				if (retryCount < 5) handler.sendEmptyMessageDelayed(0, 3000);
				else {
					retryCount = 0;
					// Drops any queued poll message.
					handler.removeMessages(0);
					handler.removeCallbacks(null);
					if (BgSystemConfigData.getSingleton().getCarSetting().getDistanceRevision() == BgCarSetting.INVALID_VALUE
						|| BgSystemConfigData.getSingleton().getCarSetting().getGasMileageRevision() == BgCarSetting.INVALID_VALUE
						|| BgSystemConfigData.getSingleton().getCarSetting().getGasolinePrice() == BgCarSetting.INVALID_VALUE) {
						// Leaves the screen when values are still missing after five polls.
						parent.finishActivity();						
					}
				}
			}
			else {
				retryCount = 0;
				handler.removeMessages(0);
				handler.removeCallbacks(null);
			}
			// Runs on every poll, so rows switch from Wait... to numbers as values arrive.
			updateList();
		}
	};
	
	private static class ViewHolder {
		public TextView txtViewType;
		public TextView txtViewValue;
	}
	//---------------------------------------------------------------------------------
	public BgGasMileageSetupAdapter(BgGasMileageSetup parent) {
		super();
		this.parent = parent;
		layoutInflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		types = parent.getResources().getStringArray(R.array.gas_mileage_types_array);
		typeList = new ArrayList<String>();
		valueList = new ArrayList<String>();
		// Puts the shared car setting back to its initial values before the first poll.
		BgSystemConfigData.getSingleton().getCarSetting().setInitialValue();
		// The list stays empty until this message is handled, because updateList is what fills
		// typeList.
		handler.sendEmptyMessage(0);
	}
	//---------------------------------------------------------------------------------
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reuses a recycled row and its ViewHolder, inflating only when none is given.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.preference_list_setup, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtViewType = (TextView)convertView.findViewById(R.id.list_type_title);
			viewHolder.txtViewValue = (TextView)convertView.findViewById(R.id.list_item_value);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.txtViewType.setText(typeList.get(position));
		viewHolder.txtViewValue.setText(valueList.get(position));

		return convertView;
	}

	public int getCount() {
		// Zero until updateList first runs.
		return typeList.size();
	}

	public Object getItem(int position) {
		return typeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	//---------------------------------------------------------------------------------
	public void updateList() {
		// Rebuilds both lists together, so index i of typeList and valueList belongs to the same
		// row.
		typeList.clear();
		valueList.clear();
		for (int i = 0; i < types.length; i++) {
			typeList.add(types[i]);
			switch (i) {
			case 0 :
				float diatanceRevision = BgSystemConfigData.getSingleton().getCarSetting().getDistanceRevision();
				// A value still at INVALID_VALUE shows Wait... instead of a number.
				if (diatanceRevision == BgCarSetting.INVALID_VALUE) valueList.add("Wait...");
				else valueList.add(Float.toString(diatanceRevision));
				break;
			case 1 :
				float gasMileageRevision = BgSystemConfigData.getSingleton().getCarSetting().getGasMileageRevision();
				if (gasMileageRevision == BgCarSetting.INVALID_VALUE) valueList.add("Wait...");
				else valueList.add(Float.toString(gasMileageRevision));
				break;
			case 2 :
				int gasolinePrice = BgSystemConfigData.getSingleton().getCarSetting().getGasolinePrice();
				if (gasolinePrice == BgCarSetting.INVALID_VALUE) valueList.add("Wait...");
				else valueList.add(Integer.toString(gasolinePrice));
				break;
			default :
				// Rows after the third get empty value text.
				valueList.add("");
				break;
			}
		}

		// Makes the ListView redraw with the rebuilt lists.
		notifyDataSetChanged();
	}
	
	public Handler getHandler() {
		return handler;
	}
}
