/*
 * Converts between Celsius and Fahrenheit live as the user types. Each field has a TextWatcher
 * that, only while its field has focus, parses the text and writes the converted value into the
 * other field. The focus check stops an echo: writing into the other field fires that field's
 * watcher, which sees no focus and does nothing. Empty or unparsable input clears the opposite
 * field.
 */
package com.selnenia.aub;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

public class TemperatureConvertorActivity extends BaseActivity {
	
	private TextView cel;
	private TextView fah;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.temperature_converter);		
		
		cel = (TextView)findViewById(R.id.temperature_celsius);
		cel.addTextChangedListener(mCelWatcher);
		
		fah = (TextView)findViewById(R.id.temperature_fahrenheit);
		fah.addTextChangedListener(mFahWatcher);
		
		setupActionBar();	
	}
	
	private void setupActionBar() {
		getSupportActionBar().setTitle(
				getString(R.string.myaub_temperature_convertor));
		getSupportActionBar().setHomeButtonEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * This is a field initializer, so the watcher exists before onCreate attaches it. Its
	 * callbacks read cel and fah, which are assigned in onCreate before any text can change.
	 */
	private TextWatcher mCelWatcher = new TextWatcher() {                   
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
       
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
        }
       
        @Override
        public void afterTextChanged(Editable s) {  
    		if(cel.hasFocus()){
	    		if(!TextUtils.isEmpty(cel.getText().toString())){
	    			try{
	    				// For example, typing 100 gives 9*100/5 + 32 = 212.0 in the Fahrenheit
	    				// field; String.valueOf of a float always shows a decimal part.
	    				fah.setText(String.valueOf(convertCelciusToFahrenheit(Float.valueOf(cel.getText().toString()).floatValue())));
	    			}catch(NumberFormatException e){
	    				// Partial input such as "-" or "."
	    				fah.setText("");
	    			}
	    		}else{
	    			// Clearing this field empties the other one too.
	    			fah.setText("");
	    		}	
    		}
        }
       
    };

    private TextWatcher mFahWatcher = new TextWatcher() {                   
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
       
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
        }
       
        @Override
        public void afterTextChanged(Editable s) {
        	if(fah.hasFocus()){
	    		if(!TextUtils.isEmpty(fah.getText().toString())){
	    			try{
	    				// For example, 212 gives 5*(212-32)/9 = 100.0, and 98.6 gives about 37.0,
	    				// subject to float rounding.
	    				cel.setText(String.valueOf(convertFahrenheitToCelcius(Float.valueOf(fah.getText().toString()).floatValue())));
	    			}catch(NumberFormatException e){
	    				// Partial input such as "-" or "."
	    				cel.setText("");
	    			}
	    		}else{
	    			cel.setText("");
	    		}	
        	}
        }
       
    };   	
	
	private float convertFahrenheitToCelcius(float f) {
		// -40 maps to -40 in both directions, a quick check for either formula.
		return 5*(f-32)/9;
	}
	
	private float convertCelciusToFahrenheit(float c) {
		return (9*c)/5 + 32;
	}
}
