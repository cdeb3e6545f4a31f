package com.dalriria.meet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalriria.meet.model.Customer;

import java.util.List;

/**
 * Shows each customer's name. It holds the very list that it is given, so items added to that
 * list show after notifyDataSetChanged.
 */
public class CustomersPopupListAdapter extends ArrayAdapter<Customer> {

    public CustomersPopupListAdapter(Activity context, List<Customer> customers) {
        super(context, android.R.layout.simple_list_item_1, customers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getCustomerName());
        return view;
    }
}
