/*
 * Adapter that lists company names. setData replaces its contents with the names of the given
 * Company objects. getView inflates a two-line row and fills only its first text view with the
 * name at that position.
 */
package com.priravan.taxista.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priravan.taxista.models.Company;

import java.util.List;

public class CompaniesAdapter extends ArrayAdapter<String> {

	public CompaniesAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(android.R.layout.simple_list_item_2, parent,
                false);

		TextView companyNameView = (TextView) rowView
				.findViewById(android.R.id.text1);

		String company = getItem(position);
		companyNameView.setText(company);

		return rowView;
	}

	/**
	 * Only names are kept, in the iteration order of model; an empty list leaves the adapter
	 * empty.
	 */
	public void setData(List<Company> model) {
		// Clearing first makes each call a replacement, not an append.
		clear();
		for (Company company : model) {
			add(company.getName());
		}
		notifyDataSetChanged();
	}
}
