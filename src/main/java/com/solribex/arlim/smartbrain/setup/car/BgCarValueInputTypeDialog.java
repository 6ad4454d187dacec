/*
 * Shows a numeric keypad dialog for entering one car setting: weight, displacement or loss
 * coefficient, chosen by itemType. Each key press edits the text in txtViewValue through onClick.
 * Confirm parses and range-checks that text in isValidValue, which also stores an accepted value
 * in the shared car setting. It then asks the Bluetooth manager to send it and posts a delayed
 * message to the caller's handler. Cancel or a rejected value leaves the stored setting untouched,
 * and initialData must bind the views and listeners before any key handler can run.
 */
package com.solribex.arlim.smartbrain.setup.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgCarSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

/* The custom Car setting dialog window class inherited from Dialog class.   */
//====================================================================================
public class BgCarValueInputTypeDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Working buffer for the typed value; every key edits this text and Confirm parses it.
	 */
	protected TextView txtViewValue;
	private TextView txtViewValueUnit;
	private Button btnNumber0;
	private Button btnNumber1;
	private Button btnNumber2;
	private Button btnNumber3;
	private Button btnNumber4;
	private Button btnNumber5;
	private Button btnNumber6;
	private Button btnNumber7;
	private Button btnNumber8;
	private Button btnNumber9;
	private Button btnDot;
	private Button btnMinus;
	private Button btnBackSpace;
	private Button btnCancel;
	private Button btnConfirm;
	/**
	 * Used for the range Toasts shown by isValidValue.
	 */
	private Context context;
	private Handler handler;
	private int itemType; // 0: Car Weight, 1:Car Displacemnt, 2: Loss Coefficient 
	/**
	 * String resource id for the dialog title, chosen in the constructor from itemType and applied
	 * in initialData.
	 */
	private int title;

	/**
	 * Only stores the item type and the handler that Confirm notifies; no view exists yet, because
	 * the layout is set in initialData.
	 */
	public BgCarValueInputTypeDialog(Activity context, int itemType, Handler handler) {
		super(context);
		this.context = context;
		this.itemType = itemType;
		if (itemType == BgCarSetting.CAR_WEIGHT) title = R.string.dlg_title_car_weight;
		else if (itemType == BgCarSetting.CAR_DISPLACEMENT) title = R.string.dlg_title_car_displacement;
		else if (itemType == BgCarSetting.CAR_LOSS_COEFFICIENT) title = R.string.dlg_title_car_loss;
		this.handler = handler;
	}
	//---------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds layout and listeners once the dialog is created; until then every view field is
		// null.
		initialData();
	}

	//---------------------------------------------------------------------------------
	public void onClick(View v) {
		// Routes each key by view id: digits go to applyNumToTextView, each other key to its own
		// helper, and unknown ids are ignored.
		switch(v.getId()) {
		case R.id.id_setting_num_1 :
			applyNumToTextView(1);
			break;
		case R.id.id_setting_num_2 :
			applyNumToTextView(2);
			break;
		case R.id.id_setting_num_3 :
			applyNumToTextView(3);
			break;
		case R.id.id_setting_num_0 :
			applyNumToTextView(0);
			break;
		case R.id.id_setting_dot :
			appendDotFunction();
			break;
		case R.id.id_setting_num_4 :
			applyNumToTextView(4);
			break;
		case R.id.id_setting_num_5 :
			applyNumToTextView(5);
			break;
		case R.id.id_setting_num_6 :
			applyNumToTextView(6);
			break;
		case R.id.id_setting_minus :
			appendMinusFunction();
			break;
		case R.id.id_setting_back_space :
			backSpaceFunction();
			break;
		case R.id.id_setting_num_7 :
			applyNumToTextView(7);
			break;
		case R.id.id_setting_num_8 :
			applyNumToTextView(8);
			break;
		case R.id.id_setting_num_9 :
			applyNumToTextView(9);
			break;
		case R.id.id_setting_cancel :
			cancelFunction();
			break;
		case R.id.id_setting_confirm :
			confirmFunction();
			break;
		default :
			break;
		}
	}
	//---------------------------------------------------------------------------------
	private void applyNumToTextView(int number) {
		// Caps the text at six characters, so at most five digits fit after a minus and any text
		// stays within int range for the later parse.
		StringBuffer currentValue = new StringBuffer(txtViewValue.getText().toString());
		if (currentValue.length() < 6) {
			// Empty text: the digit becomes the whole value.
			if (currentValue.length() == 0) {
				txtViewValue.setText(Integer.toString(number));
			}
			else if (currentValue.length() == 1) {
				// A lone minus keeps its sign, so "-" then 3 gives "-3".
				if (currentValue.toString().equals("-")) {
					txtViewValue.setText(currentValue.append(Integer.toString(number)));
				}
				else {
					// A single nonzero digit is extended, so "4" then 2 gives "42".
					if (Integer.parseInt(currentValue.toString()) != 0) {
						txtViewValue.setText(currentValue.append(Integer.toString(number)));
					}
					else {
						currentValue.delete(0, 0);
						// A single "0" is replaced instead of extended, so "0" then 5 gives "5"
						// and no leading zero forms.
						txtViewValue.setText(Integer.toString(number));
					}
				}
			}
			else {
				// With two or more characters the digit is appended, so "12" then 4 gives "124".
				txtViewValue.setText(currentValue.append(Integer.toString(number)));
			}
		}
	}
	//---------------------------------------------------------------------------------
	private void appendDotFunction() {
	}
	//---------------------------------------------------------------------------------
	private void appendMinusFunction() {
		String currentText = txtViewValue.getText().toString();
		// Only the loss coefficient, whose range goes below zero, accepts the sign, and it is
		// prepended at most once.
		if (itemType == BgCarSetting.CAR_LOSS_COEFFICIENT && currentText.startsWith("-") == false) txtViewValue.setText("-" + currentText);
	}
	//---------------------------------------------------------------------------------
	private void backSpaceFunction() {
		// Drops the last character; empty text is left alone, which keeps substring from getting
		// an end index of -1.
		if (txtViewValue.getText().toString().equals("") == false) txtViewValue.setText(txtViewValue.getText().toString().substring(0, txtViewValue.getText().toString().length() - 1));
	}
	//---------------------------------------------------------------------------------
	private void cancelFunction() {
		// Clears the text before dismissing, so nothing typed is stored or sent on Cancel.
		txtViewValue.setText("");
		dismiss();
	}
	//---------------------------------------------------------------------------------
	private boolean isValidValue(int type, String value) {
		// Returns false for any type other than the three items; a valid value is also written to
		// the shared car setting, so true means it is already stored.
		boolean isValid = false;

		if (type == BgCarSetting.CAR_WEIGHT) {
			// Parsing as int first lets a value too big for short, such as "99999" above 32767,
			// reach the Toast instead of making parseShort throw.
			int temp = Integer.parseInt(value);
			if (temp >= Short.MIN_VALUE && temp <= Short.MAX_VALUE) {
				short carWeight = Short.parseShort(value);
				// Accepted weight is 0 to 10000 inclusive; "20000" fits a short but fails here.
				if (carWeight >= 0 && carWeight <= 10000) {
					isValid = true;
					BgSystemConfigData.getSingleton().getCarSetting().setCarWeight(carWeight);
				}
				else Toast.makeText(context, "Input value must higher than " + 0 + ", lower than " + 10000, Toast.LENGTH_SHORT).show();
			}
			else Toast.makeText(context, "Input value must higher than " + 0 + ", lower than " + 10000, Toast.LENGTH_SHORT).show();
		}
		else if (type == BgCarSetting.CAR_DISPLACEMENT) {
			int temp = Integer.parseInt(value);
			if (temp >= Short.MIN_VALUE && temp <= Short.MAX_VALUE) {
				short carDisplacement = Short.parseShort(value);
				// Same 0 to 10000 inclusive range as weight.
				if (carDisplacement >= 0 && carDisplacement <= 10000) {
					isValid = true;
					BgSystemConfigData.getSingleton().getCarSetting().setDisplacement(carDisplacement);
				}
				else Toast.makeText(context, "Input value must higher than " + 0 + ", lower than " + 10000, Toast.LENGTH_SHORT).show();
			}
			else Toast.makeText(context, "Input value must higher than " + 0 + ", lower than " + 10000, Toast.LENGTH_SHORT).show();
		}
		else if (type == BgCarSetting.CAR_LOSS_COEFFICIENT) {
			int temp = Integer.parseInt(value);
			// Byte range check first: "200" exceeds 127, so it is rejected before parseByte would
			// throw.
			if (temp >= Byte.MIN_VALUE && temp <= Byte.MAX_VALUE) {
				byte loss = Byte.parseByte(value);
				// Accepted loss is -50 to 50 inclusive; "-51" parses as a byte but is rejected
				// here.
				if (loss >= -50 && loss <= 50) {
					isValid = true;
					BgSystemConfigData.getSingleton().getCarSetting().setLossCoefficient(loss);
				}
				else Toast.makeText(context, "Input value must higher than " + -50 + ", lower than " + 50, Toast.LENGTH_SHORT).show();
			}
			else Toast.makeText(context, "Input value must higher than " + -50 + ", lower than " + 50, Toast.LENGTH_SHORT).show();
		}
		
		return isValid;
	}
	//---------------------------------------------------------------------------------
	private void confirmFunction() {
		// Empty text is ignored as well, and a rejected value shows a Toast and keeps the dialog
		// open with its text for editing.
		String value = txtViewValue.getText().toString();
		// A lone minus sign is not a number yet
		if (value.equals("") == false && value.equals("-") == false) {
			if (isValidValue(itemType, value)) {
				// The send call takes no value; it runs only after isValidValue has put the new
				// value into the shared car setting.
				if (itemType == BgCarSetting.CAR_WEIGHT) BgApplication.getBluetoothManager().sendCarWeight();
				else if (itemType == BgCarSetting.CAR_DISPLACEMENT) BgApplication.getBluetoothManager().sendCarDisplacement();
				else if (itemType == BgCarSetting.CAR_LOSS_COEFFICIENT) BgApplication.getBluetoothManager().sendCarLossEffiecient();
			
				// Notifies the caller's handler half a second later with message 0.
				handler.sendEmptyMessageDelayed(0, 500);
				txtViewValue.setText("");
				dismiss();
			}
		}
	}
	//---------------------------------------------------------------------------------
	public void initialData() {
		setTitle(title);

		// Chooses the portrait or landscape layout; because every view is looked up again below,
		// rerunning this method rebinds the dialog and resets the typed value to empty.
		if (BgApplication.getInstance().isDisplayPortrait() == true) {
			setContentView(R.layout.layout_value_input_type_dialog_vertical);
		}
		else {
			setContentView(R.layout.layout_value_input_type_dialog_horizontal);
			// Set dialog layout params
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// In landscape the dialog is stretched to the full window width.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(params);	
		}

		txtViewValue = (TextView)findViewById(R.id.id_setting_value);
		// Starts empty, which applyNumToTextView and confirmFunction treat as no value.
		txtViewValue.setText("");
		txtViewValueUnit = (TextView)findViewById(R.id.id_setting_value_unit);
		txtViewValueUnit.setText("");
		
		btnNumber1 = (Button)findViewById(R.id.id_setting_num_1);
		btnNumber1.setOnClickListener(this);
		btnNumber2 = (Button)findViewById(R.id.id_setting_num_2);
		btnNumber2.setOnClickListener(this);
		btnNumber3 = (Button)findViewById(R.id.id_setting_num_3);
		btnNumber3.setOnClickListener(this);
		btnNumber4 = (Button)findViewById(R.id.id_setting_num_4);
		btnNumber4.setOnClickListener(this);
		btnNumber5 = (Button)findViewById(R.id.id_setting_num_5);
		btnNumber5.setOnClickListener(this);
		btnNumber6 = (Button)findViewById(R.id.id_setting_num_6);
		btnNumber6.setOnClickListener(this);
		btnNumber7 = (Button)findViewById(R.id.id_setting_num_7);
		btnNumber7.setOnClickListener(this);
		btnNumber8 = (Button)findViewById(R.id.id_setting_num_8);
		btnNumber8.setOnClickListener(this);
		btnNumber9 = (Button)findViewById(R.id.id_setting_num_9);
		btnNumber9.setOnClickListener(this);
		btnNumber0 = (Button)findViewById(R.id.id_setting_num_0);
		btnNumber0.setOnClickListener(this);
		btnDot = (Button)findViewById(R.id.id_setting_dot);
		btnDot.setOnClickListener(this);
		btnMinus = (Button)findViewById(R.id.id_setting_minus);
		btnMinus.setOnClickListener(this);
		btnBackSpace = (Button)findViewById(R.id.id_setting_back_space);
		btnBackSpace.setOnClickListener(this);
		btnCancel = (Button)findViewById(R.id.id_setting_cancel);
		btnCancel.setOnClickListener(this);
		btnConfirm = (Button)findViewById(R.id.id_setting_confirm);
		btnConfirm.setOnClickListener(this);

		// Back key and outside touches no longer close the dialog, so it ends only through Cancel
		// or a successful Confirm.
		setCancelable(false);
	}
}
