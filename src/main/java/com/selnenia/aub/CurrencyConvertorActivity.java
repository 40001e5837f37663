/*
 * Converts between US dollars and Lebanese pounds live as the user types, at the rate kept in the
 * usd_to_lbp_rate resource. As in the temperature converter, each field converts into the other
 * only while it has focus, and empty or unparsable input clears the other field.
 */
package com.selnenia.aub;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;


public class CurrencyConvertorActivity extends BaseActivity {

	private TextView usd;
	private TextView lbp;
	private double rate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currency_converter);
		rate = Double.parseDouble(getString(R.string.usd_to_lbp_rate));
		usd = (TextView) findViewById(R.id.currency_usd);
		lbp = (TextView) findViewById(R.id.currency_lbp);
		usd.addTextChangedListener(new Converter(usd, lbp, rate));
		lbp.addTextChangedListener(new Converter(lbp, usd, 1 / rate));
		getSupportActionBar().setTitle(getString(R.string.myaub_currency_convertor));
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	/** Writes the amount of one field, times the factor, into the other. */
	private static class Converter implements TextWatcher {
		private final TextView from;
		private final TextView to;
		private final double factor;

		Converter(TextView from, TextView to, double factor) {
			this.from = from;
			this.to = to;
			this.factor = factor;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!from.hasFocus())
				return;
			String text = from.getText().toString();
			try {
				to.setText(TextUtils.isEmpty(text) ? "" : String.format("%.2f", Double.parseDouble(text) * factor));
			} catch (NumberFormatException e) {
				// Partial input such as "-" or "."
				to.setText("");
			}
		}
	}
}
