/*
 * Builds the rows of the OBD2 setup list, pairing each label from a string-array resource with the
 * current value of the matching setting in the shared config singleton. Each value is shown with
 * its unit string, or as "OFF". The constructor loads the labels and calls updateList, which
 * rebuilds two parallel lists and notifies the attached list view. getView then binds each row
 * position to the same index in both lists. The rows only reflect a changed setting after
 * updateList is called again.
 */
package com.solribex.arlim.smartbrain.setup.obd2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgObd2Setting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.util.ArrayList;

/**
 * The row count is the number of labels, and each row shows one label with one formatted value
 * taken from the same index.
 */
public class BgObd2SetupAdapter extends BaseAdapter {

	/**
	 * Kept so updateList can resolve the unit strings appended to each value.
	 */
	private Context context;

	/**
	 * Fetched once in the constructor and reused by getView for every newly inflated row.
	 */
	private LayoutInflater layoutInflater;

	/**
	 * Both lists are rebuilt together in updateList. They stay the same length only while the
	 * label array has no more than 26 entries, because the switch adds a value only for indices 0
	 * to 25.
	 */
	private ArrayList<String> typeList;
	private ArrayList<String> valueList;

	/**
	 * The order of this array fixes which setting each index means. The switch in updateList
	 * relies on that order, so reordering the resource changes which value is shown beside each
	 * label.
	 */
	private String[] types; 

	/**
	 * The labels must be loaded before updateList runs, since its loop is bounded by types.length.
	 */
	public BgObd2SetupAdapter(Context context) {
		
		this.context = context;
		
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		types = context.getResources().getStringArray(R.array.obd2_types_array);
		
		updateList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		// Reuse recycled rows through the ViewHolder
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row use the parent's layout
			// params while the adapter still returns the row itself.
			convertView = layoutInflater.inflate(R.layout.preference_list_setup, parent, false);

			holder = new ViewHolder();

			holder.txtViewType = (TextView)convertView.findViewById(R.id.list_type_title);
			holder.txtViewValue = (TextView)convertView.findViewById(R.id.list_item_value);
			// Storing the holder in the tag means the two findViewById lookups run only once per
			// inflated row, not on every rebind.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// The same position indexes both lists, so a label and its value always come from the same
		// pass of updateList.
		holder.txtViewType.setText(typeList.get(position));
		holder.txtViewValue.setText(valueList.get(position));

		return convertView;
	}

	@Override
	public int getCount() {
		// The count comes from typeList alone, so getView assumes valueList holds an entry for
		// every label.
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns only the label text, not the displayed value.
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it identifies a row only as long as the label order
		// stays the same.
		return position;
	}

	/**
	 * Re-reads every value from the shared setting and replaces both lists with new ones, instead
	 * of clearing the old ones, before telling the list view to redraw.
	 */
	public void updateList() {

		// Read on every call, so the rows show the setting as it is at the moment updateList runs.
		BgObd2Setting obd2Setting = BgSystemConfigData.getSingleton().getObd2Setting();

		typeList = new ArrayList<String>();
		valueList = new ArrayList<String>();

		// The loop index is both the label position and the switch case, so index 0 pairs the
		// first label with getTacho and so on.
		for (int index = 0; index < types.length; index ++) {

			typeList.add(types[index]);

			// Integer.MAX_VALUE marks a value that is switched off
			switch (index) {

			case 0:
				if (obd2Setting.getTacho() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					// For example, a tacho value of 3000 becomes "3000", a space, then the rpm
					// unit string.
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getTacho()))).append(" ").append(context.getString(R.string.obd2_unit_rpm)).toString());
				}
				break;

			case 1:
				if (obd2Setting.getSpeed() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getSpeed()))).append(" ").append(context.getString(R.string.obd2_unit_kmh)).toString());
				}
				break;

			case 2:
				if (obd2Setting.getIgnit() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getIgnit()))).append(" ").append(context.getString(R.string.obd2_unit_deg)).toString());
				}
				break;

			case 3:
				if (obd2Setting.getThrot() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getThrot()))).append(" ").append(context.getString(R.string.obd2_unit_percent)).toString());
				}
				break;

			case 4:
				if (obd2Setting.getWater() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getWater()))).append(" ").append(context.getString(R.string.obd2_unit_centigrade)).toString());
				}
				break;

			case 5:
				if (obd2Setting.getOil() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getOil()))).append(" ").append(context.getString(R.string.obd2_unit_centigrade)).toString());
				}
				break;

			case 6:
				if (obd2Setting.getIntakeT() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getIntakeT()))).append(" ").append(context.getString(R.string.obd2_unit_centigrade)).toString());
				}
				break;

			case 7:
				if (obd2Setting.getOutsideT() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getOutsideT()))).append(" ").append(context.getString(R.string.obd2_unit_centigrade)).toString());
				}
				break;

			case 8:
				if (obd2Setting.getInmani() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					// The float-valued settings use Float.toString, so 1.5 shows as "1.5" and a
					// whole value like 2 shows as "2.0".
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getInmani()))).append(" ").append(context.getString(R.string.obd2_unit_pressure)).toString());
				}
				break;

			case 9:
				if (obd2Setting.getMaf() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getMaf()))).append(" ").append(context.getString(R.string.obd2_unit_gs)).toString());
				}
				break;

			case 10:
				if (obd2Setting.getInj() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getInj()))).append(" ").append(context.getString(R.string.obd2_unit_ms)).toString());
				}
				break;

			case 11:
				if (obd2Setting.getBtt() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getBtt()))).append(" ").append(context.getString(R.string.obd2_unit_v)).toString());
				}
				break;

			case 12:
				if (obd2Setting.getPower() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getPower()))).append(" ").append(context.getString(R.string.obd2_unit_ps)).toString());
				}
				break;

			case 13:
				if (obd2Setting.getTorque() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getTorque()))).append(" ").append(context.getString(R.string.obd2_unit_nm)).toString());
				}
				break;

			case 14:
				if (obd2Setting.getDistance() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getDistance()))).append(" ").append(context.getString(R.string.obd2_unit_km)).toString());
				}
				break;

			case 15:
				if (obd2Setting.getfAve() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getfAve()))).append(" ").append(context.getString(R.string.obd2_unit_kml)).toString());
				}
				break;

			case 16:
				if (obd2Setting.getfMileage() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getfMileage()))).append(" ").append(context.getString(R.string.obd2_unit_kml)).toString());
				}
				break;

			case 17:
				if (obd2Setting.getfConsum() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getfConsum()))).append(" ").append(context.getString(R.string.obd2_unit_l)).toString());
				}
				break;

			case 18:
				if (obd2Setting.getCost() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getCost()))).append(" ").append(context.getString(R.string.obd2_unit_yen)).toString());
				}
				break;

			case 19:
				if (obd2Setting.getBttCapa() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getBttCapa()))).append(" ").append(context.getString(R.string.obd2_unit_percent)).toString());
				}
				break;

			case 20:
				if (obd2Setting.getmTorque() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Float.toString(obd2Setting.getmTorque()))).append(" ").append(context.getString(R.string.obd2_unit_nm)).toString());
				}
				break;

			case 21:
				if (obd2Setting.getmTacho() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getmTacho()))).append(" ").append(context.getString(R.string.obd2_unit_rpm)).toString());
				}
				break;

			case 22:
				if (obd2Setting.getmPower() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getmPower()))).append(" ").append(context.getString(R.string.obd2_unit_ps)).toString());
				}
				break;

			case 23:
				if (obd2Setting.getBttVolt() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getBttVolt()))).append(" ").append(context.getString(R.string.obd2_unit_v)).toString());
				}
				break;

			case 24:
				if (obd2Setting.getePower() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.getePower()))).append(" ").append(context.getString(R.string.obd2_unit_ps)).toString());
				}
				break;

			case 25:
				if (obd2Setting.geteTorque() == Integer.MAX_VALUE) {
					valueList.add("OFF");
				} else {
					valueList.add((new StringBuilder(Integer.toString(obd2Setting.geteTorque()))).append(" ").append(context.getString(R.string.obd2_unit_nm)).toString());
				}
				break;

			// Labels beyond index 25 get no value entry.
			default:
				break;
			}
		}
		
		// Also runs during construction, before any view is attached, where it only has an effect
		// once observers are registered.
		notifyDataSetChanged();
	}

	/**
	 * Caches the two text views of a row so rebinding a recycled row needs no lookups.
	 */
	private static class ViewHolder {
		public TextView txtViewType;
		public TextView txtViewValue;
	}
}
