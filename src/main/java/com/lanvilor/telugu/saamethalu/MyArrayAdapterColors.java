package com.lanvilor.telugu.saamethalu;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the theme list: each colour's name on that colour (CustomThemeActivity.colorValues), in
 * black on light colours and in white on dark ones.
 */
public class MyArrayAdapterColors extends ArrayAdapter<String> {

	public MyArrayAdapterColors(Activity context, String[] colorNames) {
		super(context, android.R.layout.simple_list_item_1, colorNames);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		int color = CustomThemeActivity.colorValues[position];
		row.setBackgroundColor(color);
		int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
		row.setTextColor(brightness > 128 ? 0xff000000 : 0xffffffff);
		return row;
	}
}
