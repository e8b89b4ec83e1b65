/*
 * Feeds a list of strings to a list view. Each row is the given layout, inflated once and then
 * reused, with its text view set to the string at that position. The list is kept by reference, so
 * changes to it show once the adapter is notified.
 */
package com.sytavik.wbpalmstar.widgetone.contact.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/**
 * Adapter of WPopupWindow: one text a row, in the given row layout (its TextView
 * w_popup_item_text).
 */
public class WPupopAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData;
	private int mLayoutId;

	public WPupopAdapter(Context context, List<String> data, int layoutId) {
		this.mContext = context;
		this.mData = data;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With attachToRoot false the parent adds the row itself; the row layout must hold
			// w_popup_item_text.
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(EUExUtil.getResIdID("w_popup_item_text"));
		text.setText(mData.get(position));
		return convertView;
	}
}
