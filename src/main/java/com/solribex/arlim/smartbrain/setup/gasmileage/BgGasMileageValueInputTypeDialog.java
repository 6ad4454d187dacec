/*
 * Numeric keypad dialog that edits one car setting (distance revision, gas mileage revision or
 * gasoline price, chosen by the item type passed in) through a text view that every key handler
 * reads and rewrites. onCreate calls initialData, which picks a portrait or landscape layout,
 * clears the text and wires every key to onClick. onClick then routes each key to a digit, dot,
 * minus, backspace, cancel or confirm helper. On confirm, isValidValue parses and range-checks the
 * text and, if it passes, stores it into the shared car setting. The matching Bluetooth send
 * follows, then the caller's handler is notified and the dialog closes.
 */
package com.solribex.arlim.smartbrain.setup.gasmileage;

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

//----------------------------------------------------------------------------
public class BgGasMileageValueInputTypeDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	/**
	 * Expected to be DISTANCE_REVISION, GAS_MILEAGE_REVISION or GASOLINE_PRICE from BgCarSetting.
	 * It decides the title, whether the dot and minus keys do anything, how the text is parsed,
	 * and which value is stored and sent.
	 */
	private int itemType;
	/**
	 * String resource id for the dialog title; it stays 0 when the item type matches none of the
	 * three settings.
	 */
	private int title;
	/**
	 * The only store for the typed entry, so each key handler reads it back, edits it and writes
	 * it again.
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
	 * Supplied by the caller; it receives an empty message half a second after a confirmed value
	 * is sent.
	 */
	private Handler handler;
	//----------------------------------------------------------------------------
	public BgGasMileageValueInputTypeDialog(Activity context, int itemType, Handler handler) 
	{
		super(context);
		
		this.context = context;
		this.itemType = itemType;
		
		if (itemType == BgCarSetting.DISTANCE_REVISION) this.title = R.string.dlg_title_distance_revision;
		else if (itemType == BgCarSetting.GAS_MILEAGE_REVISION) this.title = R.string.dlg_title_gas_mileage_revision;
		else if (itemType == BgCarSetting.GASOLINE_PRICE) this.title = R.string.dlg_title_gasoline_price;
		this.handler = handler;
	}
	//----------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		initialData();
	}
	//----------------------------------------------------------------------------
	@Override
	public void onClick(View v) 
	{
		// Keys are matched by view id; clicks from any other view fall into the empty default and
		// are ignored.
		switch(v.getId())
		{
			case R.id.id_setting_num_1:
			{
				applyNumToTextView(1);
			}
			break;
			
			case R.id.id_setting_num_2:
			{
				applyNumToTextView(2);
			}
			break;
			
			case R.id.id_setting_num_3:
			{
				applyNumToTextView(3);
			}
			break;
			
			case R.id.id_setting_num_0:
			{
				applyNumToTextView(0);
			}
			break;
			
			case R.id.id_setting_dot:
			{
				appendDotFunction();
			}
			break;
			
			case R.id.id_setting_num_4:
			{
				applyNumToTextView(4);
			}
			break;
			
			case R.id.id_setting_num_5:
			{
				applyNumToTextView(5);
			}
			break;
			
			case R.id.id_setting_num_6:
			{
				applyNumToTextView(6);
			}
			break;
			
			case R.id.id_setting_minus:
			{
				appendMinusFunction();
			}
			break;
			
			case R.id.id_setting_back_space:
			{
				backSpaceFunction();
			}
			break;
			
			case R.id.id_setting_num_7:
			{					
				applyNumToTextView(7);
			}
			break;
			
			case R.id.id_setting_num_8:
			{					
				applyNumToTextView(8);
			}
			break;
			
			case R.id.id_setting_num_9:
			{					
				applyNumToTextView(9);
			}
			break;
			
			case R.id.id_setting_cancel:
			{
				cancelFunction();
			}
			break;

			case R.id.id_setting_confirm:
			{
				confirmFunction();
			}
			break;
			
			default:
			{
				
			}
			break;
		}
	}
	//----------------------------------------------------------------------------
	private void applyNumToTextView(int number)
	{
		// Digits are only added while the text is under six characters, counting any minus sign
		// and dot. For example, "-12.5" (5 chars) takes one more digit to become "-12.53", after
		// which further digits are dropped.
		StringBuffer currentValue = new StringBuffer(txtViewValue.getText().toString());
		//------------------------------------------------------------
		if (currentValue.length()<6)
		{
			// Empty text: the digit becomes the whole entry.
			if (currentValue.length() == 0)
			{
				txtViewValue.setText(Integer.toString(number));
			}
			else if (currentValue.length() == 1)
			{
				// A lone minus sign is kept and the digit appended, giving for example "-7".
				if (currentValue.toString().equals("-"))
				{
					txtViewValue.setText(currentValue.append(Integer.toString(number)));
				}
				else
				{
					// A single leading zero is replaced instead of appended to
					if (Integer.parseInt(currentValue.toString()) != 0) txtViewValue.setText(currentValue.append(Integer.toString(number)));
					else
					{
						currentValue.delete(0, 0);
						txtViewValue.setText(Integer.toString(number));
					}
				}
			}
			else
			{
				// With two or more characters the digit is always appended.
				txtViewValue.setText(currentValue.append(Integer.toString(number)));
			}
		}
	}
	//----------------------------------------------------------------------------
	private void appendDotFunction()
	{
		String currentText = txtViewValue.getText().toString();
		
		// A decimal point is only accepted for the two revision settings; gasoline price is later
		// parsed as an int, so it stays a whole number.
		if ((itemType == BgCarSetting.DISTANCE_REVISION) || (itemType == BgCarSetting.GAS_MILEAGE_REVISION))
		{
			// Some text is needed first, but a lone "-" counts, so "-." is possible; isValidValue
			// then finds it unparsable and rejects it.
			if (!(currentText.equals("")))
			{
				if (!currentText.contains(".")) {
					txtViewValue.setText(currentText + ".");
				}
			}
		}
	}
	//----------------------------------------------------------------------------
	private void appendMinusFunction()
	{
		String currentText = txtViewValue.getText().toString();
		
		// Only the gas mileage revision may be negative. The sign goes in front of whatever was
		// typed, and a second press is ignored; since backspace removes from the end, dropping the
		// sign means clearing the whole entry.
		if (itemType == BgCarSetting.GAS_MILEAGE_REVISION)
		{
			if (!currentText.startsWith("-")) 
			{
				txtViewValue.setText("-"+currentText);
			}
		}
	}
	//----------------------------------------------------------------------------
	private void backSpaceFunction()
	{
		// Removes the last character; empty text is left alone, so substring never gets a negative
		// end index.
		if (!(txtViewValue.getText().toString().equals("")))
		{
			 txtViewValue.setText(txtViewValue.getText().toString().substring(0, txtViewValue.getText().toString().length()-1));
		}
	}
	//----------------------------------------------------------------------------
	private void cancelFunction()
	{
		// Clears the entry and closes without storing or sending anything.
		txtViewValue.setText("");
		this.dismiss();
	}
	//----------------------------------------------------------------------------
	private boolean isValidValue (int type, String value)
	{
		// Returns true only when the text parses and lies in range for the type. As a side effect,
		// a passing value is written into the car setting of BgSystemConfigData, so the check
		// itself already changes stored settings.
		boolean isValid = true;
		
		try
		{
			if (type == BgCarSetting.DISTANCE_REVISION)
			{
				float distance = Float.parseFloat(value);
				
				// Inclusive range 0.0 to 999.9. For example, "1000" parses to 1000.0, shows the
				// toast and returns false, leaving the dialog open with the text intact.
				if ((distance < 0.0) || (distance > 999.9))
				{
					Toast.makeText(context, "Input value must higher than 0.0, lower than 999.9", Toast.LENGTH_SHORT).show();
					isValid = false;
				}
				else BgSystemConfigData.getSingleton().getCarSetting().setDistanceRevision(distance);
			}
			else if (type == BgCarSetting.GAS_MILEAGE_REVISION)
			{
				float gasM = Float.parseFloat(value);
				
				// Inclusive range -100.0 to 100.0; this is the only type where the minus key adds
				// a sign.
				if ((gasM < -100.0) || (gasM > 100.0))
				{
					Toast.makeText(context, "Input value must higher than -100.0, lower than 100.0", Toast.LENGTH_SHORT).show();
					isValid = false;
				}
				else BgSystemConfigData.getSingleton().getCarSetting().setGasMileageRevision(gasM);
			}
			else if (type == BgCarSetting.GASOLINE_PRICE)
			{
				// Parsed as an int, in line with the dot key doing nothing for this type; 0 to 255
				// inclusive, so "300" is rejected.
				int price = Integer.parseInt(value);
				
				if ((price < 0) || (price > 255))
				{
					Toast.makeText(context, "Input value must higher than 0, lower than 255", Toast.LENGTH_SHORT).show();
					isValid = false;
				}
				else BgSystemConfigData.getSingleton().getCarSetting().setGasolinePrice(price);
			}
			else isValid = false;
		}
		catch (NumberFormatException e)
		{
			// Incomplete input such as a lone "-"
			isValid = false;
		}
		
		return isValid;
	}
	//----------------------------------------------------------------------------
	private void confirmFunction()
	{
		String value = txtViewValue.getText().toString();
		
		// Empty text does nothing and the dialog stays open.
		if (!(value.equals(""))) 
		{
			// A failed check leaves the dialog open for correction: range failures have shown a
			// toast, while unparsable text fails without one.
			if (this.isValidValue(itemType, value))
			{
				// Send data
	    		if (itemType == BgCarSetting.DISTANCE_REVISION)
	    		{
	    			// The send methods take no value; the number was stored into the car setting
	    			// by isValidValue just before.
	    			BgApplication.getBluetoothManager().sendDistanceRevision();
	    		}
	    		else if (itemType == BgCarSetting.GAS_MILEAGE_REVISION)
	    		{
	    			BgApplication.getBluetoothManager().sendGasMileageRevision();
	    		}
	    		else if (itemType == BgCarSetting.GASOLINE_PRICE)
	    		{
	    			BgApplication.getBluetoothManager().sendGasolinePrice();
	    		}
	    		// Sends an empty message with what 0, 500 ms after the Bluetooth send was started.
	    		handler.sendEmptyMessageDelayed(0, 500);
	    		
				// Cleared before dismiss so that reopening the same dialog starts empty, since
				// initialData only runs when the dialog is first created.
				txtViewValue.setText("");
				dismiss();
			}
		}
	}
	//----------------------------------------------------------------------------
	public void initialData()
	{
		// Public and self-contained: calling it again sets the layout anew, finds every view again
		// and clears the entry. The final setCancelable(false) means the back key and outside
		// touches do not close the dialog; only Cancel and Confirm do.
		this.setTitle(title);
		
		if(BgApplication.getInstance().isDisplayPortrait()) // 垂直表示時
		{
			this.setContentView(R.layout.layout_value_input_type_dialog_vertical);
		}
		else
		{
			this.setContentView(R.layout.layout_value_input_type_dialog_horizontal);
			// In landscape the window is widened to match the parent's full width.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(params);
		}
		//=====================================
		txtViewValue = (TextView)findViewById(R.id.id_setting_value);
		txtViewValue.setText("");
		
		txtViewValueUnit = (TextView)findViewById(R.id.id_setting_value_unit);
		// The unit label is cleared and never filled in by this dialog.
		txtViewValueUnit.setText("");
		//--------------------------------------
		btnNumber1	= (Button)findViewById(R.id.id_setting_num_1);
		// Every key routes to this dialog's onClick, which dispatches by view id.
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
		btnCancel = (Button) findViewById(R.id.id_setting_cancel);
		btnCancel.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.id_setting_confirm);
		btnConfirm.setOnClickListener(this);
		//======================================
		
		this.setCancelable(false);
	}
}
//----------------------------------------------------------------------------
