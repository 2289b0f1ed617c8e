/*
 * Lists the names in the filters string array as plain rows. A tapped row's position is what picks
 * the filter, so the array must keep FilterFactory's order.
 */
package com.ixsavo.photo.frame.formickey.filter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixsavo.photo.frame.formickey.R;

/**
 * The filter names, in FilterFactory's order.
 */
public class FilterAdapter extends ArrayAdapter<String> {

	public FilterAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, context.getResources()
				.getStringArray(R.array.filters));
	}
}
