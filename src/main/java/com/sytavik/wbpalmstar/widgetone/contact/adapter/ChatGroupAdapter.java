/*
 * Binds each ChatGroupBean of a shared list to a recycled row that shows its name. Count and items
 * always read that list, so the caller changes the list and then calls notifyDataSetChanged.
 */
package com.sytavik.wbpalmstar.widgetone.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatGroupBean;

import java.util.List;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/**
 * Rows of the group list: each shows the group's name. The list is the caller's own, so its
 * changes show after notifyDataSetChanged.
 */
public class ChatGroupAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChatGroupBean> mData;

	public ChatGroupAdapter(Context context, List<ChatGroupBean> data) {
		this.mContext = context;
		this.mData = data;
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
		// The id is the row position, so it follows list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is given; parent supplies the layout params,
		// and the row is not attached to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					EUExUtil.getResLayoutID("plugin_gartalix_contact_group_item"), parent, false);
		}
		TextView name = (TextView) convertView.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_group_name"));
		// The name is set on every call, so a recycled row shows the current group.
		name.setText(mData.get(position).getGroupName());
		return convertView;
	}
}
