/*
 * Shows a numeric keypad dialog for entering one OBD2 setting value. The constructor only stores
 * the type index, title and unit. onCreate calls initialData, which picks a portrait or landscape
 * layout, finds the display views and routes every button to onClick. Key presses edit the text in
 * txtViewValue under rules that depend on the type: at most six characters, and a dot or minus
 * only for some types. Confirm either clears the setting when the text is empty, or parses it,
 * checks it against the BgObd2Setting limits and stores it in the shared config singleton before
 * sending it through the Bluetooth manager. Cancel clears the text and closes without touching the
 * setting.
 */
package com.solribex.arlim.smartbrain.setup.obd2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgObd2Setting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

public class BgObd2ValueInputTypeDialog extends Dialog implements View.OnClickListener{
	
	private Context context;
	
	/**
	 * The same 0 to 25 numbering used by the setup list. It chooses which keys are allowed, how
	 * the text is parsed and scaled, and which setter receives the result.
	 */
	private int currentObd2Type;
	/**
	 * These are resource ids: title goes to setTitle, and valueUnit is resolved through
	 * context.getString in initialData.
	 */
	private int title;
	private int valueUnit;
	
	private Button btnNumber1;
	private Button btnNumber2;
	private Button btnNumber3;
	private Button btnNumber4;
	private Button btnNumber5;
	private Button btnNumber6;
	private Button btnNumber7;
	private Button btnNumber8;
	private Button btnNumber9;
	private Button btnNumber0;
	
	private Button btnDot;
	private Button btnMinus;
	
	private Button btnBackSpace;
	
	private Button btnCancel;
	private Button btnConfirm;
	
	/**
	 * Holds the value being typed, and all keypad methods read and rewrite it.
	 */
	protected TextView txtViewValue;
	private TextView txtViewValueUnit;
	
	/**
	 * Only stores its arguments, because the views exist only after setContentView runs in
	 * initialData.
	 */
	public BgObd2ValueInputTypeDialog(Activity context, int currentObd2Type, int title, int valueUnit) {
		super(context);
		
		this.context = context;
		
		this.currentObd2Type = currentObd2Type;
		this.title = title;
		this.valueUnit = valueUnit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initialData();
	}

	@Override
	public void onClick(View v) {
		
		// Every button shares this one listener, so the pressed key is identified by view id.
		switch (v.getId()) {
		
		case R.id.id_setting_num_1:
			applyNumToTextView(1);
			break;
		case R.id.id_setting_num_2:
			applyNumToTextView(2);
			break;
		case R.id.id_setting_num_3:
			applyNumToTextView(3);
			break;
		case R.id.id_setting_num_0:
			applyNumToTextView(0);
			break;
		case R.id.id_setting_dot:
			appendDotFunction();
			break;
		case R.id.id_setting_num_4:
			applyNumToTextView(4);
			break;
		case R.id.id_setting_num_5:
			applyNumToTextView(5);
			break;
		case R.id.id_setting_num_6:
			applyNumToTextView(6);
			break;
		case R.id.id_setting_minus:
			appendMinusFunction();
			break;
		case R.id.id_setting_back_space:
			backSpaceFunction();
			break;
		case R.id.id_setting_num_7:
			applyNumToTextView(7);
			break;
		case R.id.id_setting_num_8:
			applyNumToTextView(8);
			break;
		case R.id.id_setting_num_9:
			applyNumToTextView(9);
			break;
		case R.id.id_setting_cancel:
			cancelFunction();
			break;
		case R.id.id_setting_confirm:
			confirmFunction();
			break;
		default:
			break;
		}
	}

	private void applyNumToTextView(int actualNum) {
		StringBuffer tempStrBuffer = new StringBuffer(txtViewValue.getText().toString());
		
		// The six-character limit counts the minus sign and the dot, so "-12.34" is already full
		// and further digits are ignored.
		if (tempStrBuffer.length() < 6) {
			// Append the digit, replacing a single leading zero
			if (tempStrBuffer.length() == 0) {
				txtViewValue.setText(Integer.toString(actualNum));
			} else if (tempStrBuffer.length() == 1) {
				// A lone minus keeps its sign, so "-" followed by 5 gives "-5".
				if (tempStrBuffer.toString().equals("-")) {
					txtViewValue.setText(tempStrBuffer.append(Integer.toString(actualNum)));
				} else {
					// A single non-zero digit is extended, so "4" then 2 gives "42", while "0"
					// then 7 gives "7".
					if (Integer.parseInt(tempStrBuffer.toString()) != 0) {
						txtViewValue.setText(tempStrBuffer.append(Integer.toString(actualNum)));
					} else {
						tempStrBuffer.delete(0, 0);
						txtViewValue.setText(Integer.toString(actualNum));
					}
				}
			} else {
				// With two or more characters the digit is appended as is, so "12" then 3 gives
				// "123".
				txtViewValue.setText((tempStrBuffer.append(Integer.toString(actualNum))));
			}
		}
	}
	
	private void appendDotFunction() {
		
		String tempStr = txtViewValue.getText().toString();
		
		// Only these type indices accept a dot; for any other type the key does nothing.
		if (currentObd2Type == 8 || currentObd2Type == 9 ||
				currentObd2Type == 10 || currentObd2Type == 11 ||
				currentObd2Type == 13 || currentObd2Type == 19 ||
				currentObd2Type == 20 || currentObd2Type == 25 ||
				currentObd2Type == 14 || currentObd2Type == 15 ||
				currentObd2Type == 16 || currentObd2Type == 17) {
			
			// No dot on an empty string.
			if (tempStr.equals("")) {
				return;
			}
			
			// Only contain one dot is allowable.
			if (!tempStr.contains(".")) {
				txtViewValue.setText(tempStr + ".");
			}
		}
	}
	
	private void appendMinusFunction() {
		
		String tempStr = txtViewValue.getText().toString();
		
		// Only these types accept a sign. The minus is always prepended, so it ends up first
		// whatever has been typed, and a second press does nothing.
		if (currentObd2Type == 2 || currentObd2Type == 5 ||
				currentObd2Type == 6 || currentObd2Type == 7 ||
				currentObd2Type == 8 || currentObd2Type == 20 ||
				currentObd2Type == 21) {
			
			if (!tempStr.startsWith("-")) {
				txtViewValue.setText("-" + tempStr);
			}
		}
	}
	
	private void backSpaceFunction() {
		if (!txtViewValue.getText().toString().equals("")) {
			// Drops the last character; on empty text nothing happens.
			txtViewValue.setText(txtViewValue.getText().toString().substring(0, txtViewValue.getText().toString().length() - 1));
		}
	}
	
	private void cancelFunction() {
		// The text is cleared before closing, and the stored setting is left unchanged.
		txtViewValue.setText("");
		dismiss();
	}
	
	/**
	 * Despite the name, this also stores the value when it is in range. It shows a toast and
	 * returns false when it is not in range or not a number.
	 */
	private boolean isValidValue(int selectType, String strValue) {
		
		// Stays false for an out-of-range value, so the caller keeps the dialog open.
		boolean isValidValue = false;
		
		// Translate String to Int which is necessary for OBD data setting.
		int intObdValue = 0;
		
		try {
		switch (selectType) {
		
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			intObdValue = Integer.parseInt(strValue);
			break;
			
		case 12:
		case 13:
			intObdValue = Integer.parseInt(strValue);
			break;
			
		case 8:
			// Type 8 is compared in hundredths, so "1.25" becomes 125 for the range check.
			intObdValue = (int)(Float.parseFloat(strValue) * 100);
			break;
			
		case 9:
		case 10:
		case 11:
		case 20:
			// These types are compared in tenths, so "12.5" becomes 125.
			intObdValue = (int)(Float.parseFloat(strValue) * 10);
			break;
			
		case 14:
		case 15:
		case 16:
		case 17:
		case 19:
			// The fraction is cut off for the range check only, so "7.9" is checked as 7.
			intObdValue = (int)Float.parseFloat(strValue);
			break;
			
		case 18:
			intObdValue = Integer.parseInt(strValue);
			break;
			
		case 21:
			intObdValue = Integer.parseInt(strValue);
			break;
			
		case 22:
			intObdValue = Integer.parseInt(strValue);
			break;
			
		case 23:
			intObdValue = Integer.parseInt(strValue);
			break;
			
		case 24:
			intObdValue = Integer.parseInt(strValue);
			break;
			
		case 25:
			intObdValue = Integer.parseInt(strValue);
			break;

		default:
			
			break;
		}
		
		} catch (NumberFormatException e) {
			// A lone "-", or a dot typed for a type read with Integer.parseInt, lands here. The
			// toast appears and false leaves the dialog open.
			Toast.makeText(context, "Input value is not a valid number", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// The limits are in the same scaled units as intObdValue, so type 8 limits are in
		// hundredths.
		if (intObdValue < BgObd2Setting.getMinValue(selectType) || intObdValue > BgObd2Setting.getMaxValue(selectType)) {
			
			if (selectType == 8) {
				
				// Dividing by the same factor that scaled the input shows the limits in the units
				// the user typed.
				Toast.makeText(context, "Input value must higher than " + BgObd2Setting.getMinValue(selectType) / 100 +
						", lower than " + BgObd2Setting.getMaxValue(selectType) / 100, Toast.LENGTH_SHORT).show();

			} else if (selectType == 9 || selectType == 10 ||
					selectType == 11 || selectType == 20) {
				
				Toast.makeText(context, "Input value must higher than " + BgObd2Setting.getMinValue(selectType) / 10 +
						", lower than " + BgObd2Setting.getMaxValue(selectType) / 10, Toast.LENGTH_SHORT).show();
				
			} else {
				
				Toast.makeText(context, "Input value must higher than " + BgObd2Setting.getMinValue(selectType) +
						", lower than " + BgObd2Setting.getMaxValue(selectType), Toast.LENGTH_SHORT).show();
			}
			
		} else {
			
			// The value is written into the shared singleton that the setup list reads in
			// updateList.
			BgObd2Setting obd2Setting = BgSystemConfigData.getSingleton().getObd2Setting();
			
			switch (selectType) {
			
			case 0:
				obd2Setting.setTacho(intObdValue);
				break;
				
			case 1:
				obd2Setting.setSpeed(intObdValue);
				break;
				
			case 2:
				obd2Setting.setIgnit(intObdValue);
				break;
				
			case 3:
				obd2Setting.setThrot(intObdValue);
				break;
				
			case 4:
				obd2Setting.setWater(intObdValue);
				break;
				
			case 5:
				obd2Setting.setOil(intObdValue);
				break;
				
			case 6:
				obd2Setting.setIntakeT(intObdValue);
				break;
				
			case 7:
				obd2Setting.setOutsideT(intObdValue);
				break;
				
			case 8:
				// The float types store the freshly parsed value, not the scaled or truncated
				// intObdValue, which served only for the range check.
				obd2Setting.setInmani(Float.parseFloat(strValue));
				break;
				
			case 9:
				obd2Setting.setMaf(Float.parseFloat(strValue));
				break;
				
			case 10:
				obd2Setting.setInj(Float.parseFloat(strValue));
				break;
				
			case 11:
				obd2Setting.setBtt(Float.parseFloat(strValue));
				break;
				
			case 12:
				obd2Setting.setPower(intObdValue);
				break;
				
			case 13:
				obd2Setting.setTorque(intObdValue);
				break;
				
			case 14:
				obd2Setting.setDistance(Float.parseFloat(strValue));
				break;
				
			case 15:
				obd2Setting.setfAve(Float.parseFloat(strValue));
				break;
				
			case 16:
				obd2Setting.setfMileage(Float.parseFloat(strValue));
				break;
				
			case 17:
				obd2Setting.setfConsum(Float.parseFloat(strValue));
				break;
				
			case 18:
				obd2Setting.setCost(intObdValue);
				break;
				
			case 19:
				obd2Setting.setBttCapa(Float.parseFloat(strValue));
				break;
				
			case 20:
				obd2Setting.setmTorque(Float.parseFloat(strValue));
				break;
				
			case 21:
				obd2Setting.setmTacho(intObdValue);
				break;
				
			case 22:
				obd2Setting.setmPower(intObdValue);
				break;
				
			case 23:
				obd2Setting.setBttVolt(intObdValue);
				break;
				
			case 24:
				obd2Setting.setePower(intObdValue);
				break;
				
			case 25:
				obd2Setting.seteTorque(intObdValue);
				break;

			default:
				break;
			}
			
			isValidValue = true;
		}
		
		return isValidValue;
	}
	
	private void confirmFunction() {
		
		String tempStr = txtViewValue.getText().toString();
		
		// Empty text marks this type as unset through setInvalidValue, and nothing is sent over
		// Bluetooth in this branch.
		if (tempStr.equals("")) {
			BgSystemConfigData.getSingleton().getObd2Setting().setInvalidValue(currentObd2Type);
		} else {
			if (!isValidValue(currentObd2Type, tempStr)) {
				// Out of range or not a number: the dialog stays open with the text intact so it can be corrected.
				return;
			}
			
			// Send the updated setting over Bluetooth.
			BgApplication.getBluetoothManager().sendObdSetting(currentObd2Type + 2, currentObd2Type);
		}
		// Reached only after a clear or a successful store and send; clearing first leaves the
		// display empty.
		txtViewValue.setText("");
		dismiss();
	}
	
	public void initialData() {
		
		setTitle(title);
		
		// The layout depends on the application's orientation flag, and both layouts must contain
		// every id looked up below.
		if (BgApplication.getInstance().isDisplayPortrait()) {
			setContentView(R.layout.layout_value_input_type_dialog_vertical);
		} else {
			setContentView(R.layout.layout_value_input_type_dialog_horizontal);
			
			// In landscape the dialog window is widened to the full screen width.
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(layoutParams);
		}
		
		txtViewValue = (TextView) findViewById(R.id.id_setting_value);
		// Starts empty, so confirming without a key press takes the unset branch.
		txtViewValue.setText("");
		
		txtViewValueUnit = (TextView) findViewById(R.id.id_setting_value_unit);
		txtViewValueUnit.setText(context.getString(valueUnit));
		
		btnNumber1 = (Button) findViewById(R.id.id_setting_num_1);
		btnNumber1.setOnClickListener(this);
		
		btnNumber2 = (Button) findViewById(R.id.id_setting_num_2);
		btnNumber2.setOnClickListener(this);
		
		btnNumber3 = (Button) findViewById(R.id.id_setting_num_3);
		btnNumber3.setOnClickListener(this);
		
		btnNumber4 = (Button) findViewById(R.id.id_setting_num_4);
		btnNumber4.setOnClickListener(this);
		
		btnNumber5 = (Button) findViewById(R.id.id_setting_num_5);
		btnNumber5.setOnClickListener(this);
		
		btnNumber6 = (Button) findViewById(R.id.id_setting_num_6);
		btnNumber6.setOnClickListener(this);
		
		btnNumber7 = (Button) findViewById(R.id.id_setting_num_7);
		btnNumber7.setOnClickListener(this);
		
		btnNumber8 = (Button) findViewById(R.id.id_setting_num_8);
		btnNumber8.setOnClickListener(this);
		
		btnNumber9 = (Button) findViewById(R.id.id_setting_num_9);
		btnNumber9.setOnClickListener(this);
		
		btnNumber0 = (Button) findViewById(R.id.id_setting_num_0);
		btnNumber0.setOnClickListener(this);
		
		btnDot = (Button) findViewById(R.id.id_setting_dot);
		btnDot.setOnClickListener(this);
		
		btnMinus = (Button) findViewById(R.id.id_setting_minus);
		btnMinus.setOnClickListener(this);
		
		btnBackSpace = (Button) findViewById(R.id.id_setting_back_space);
		btnBackSpace.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(R.id.id_setting_cancel);
		btnCancel.setOnClickListener(this);
		
		btnConfirm = (Button) findViewById(R.id.id_setting_confirm);
		btnConfirm.setOnClickListener(this);
		
		// The back key and outside touches do not close the dialog, so only cancel or a successful
		// confirm dismisses it.
		setCancelable(false);
	}
}
