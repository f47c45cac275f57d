package com.lanvilor.telugu.saamethalu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the proverb list, one short quote each and parallel to MainPageActivity.quotes. A beacon
 * row is shown as a letter header; a favourite row carries a star.
 */
public class MyArrayAdapter extends ArrayAdapter<String> {

	public MyArrayAdapter(Activity context, String[] shortQuotes) {
		super(context, android.R.layout.simple_list_item_1, shortQuotes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		TeluguQuote quote = MainPageActivity.quotes.get(position);
		if (quote.isBeaconFlag()) {
			row.setBackgroundColor(0xff993149);
			row.setTextColor(0xffffffff);
			row.setTypeface(null, Typeface.BOLD);
		} else {
			row.setBackgroundColor(0xeeffffff);
			row.setTextColor(0xff212121);
			row.setTypeface(null, Typeface.NORMAL);
		}
		int star = MainPageActivity.favorites.contains(quote.getIndex()) ? android.R.drawable.btn_star_big_on : 0;
		row.setCompoundDrawablesWithIntrinsicBounds(star, 0, 0, 0);
		return row;
	}
}
