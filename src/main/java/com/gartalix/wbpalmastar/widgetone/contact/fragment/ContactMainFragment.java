/*
 * Fills the main screen's list with ContactDao's frequent contacts, held in mData, which the
 * adapter shares by reference. Because of that sharing, load only has to refill the list and
 * notify the adapter. load runs when the view is created, on every resume, and on onRefresh.
 * onRefresh reaches the fragment through a static field that onCreateView sets. onDestroyView
 * clears that field only if it still points at this fragment.
 */
package com.gartalix.wbpalmastar.widgetone.contact.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavik.wbpalmstar.widgetone.contact.activity.ChatGroupActivity;
import com.sytavik.wbpalmstar.widgetone.contact.activity.ContactInfoActivity;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.dao.ContactDao;

import java.util.ArrayList;
import java.util.List;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/**
 * The main screen's content: an entry to the group list (ChatGroupActivity) and the frequent
 * contacts kept by ContactDao, each with its remark. A contact opens its detail
 * (ContactInfoActivity with the "data" extra).
 */
public class ContactMainFragment extends Fragment {
	/** The fragment on screen, for onRefresh. */
	private static ContactMainFragment mFragment;

	private ListView plugin_gartalix_contact_main_list;
	/**
	 * This is the same list instance the adapter holds. It is cleared and refilled but never
	 * replaced, otherwise the adapter would keep showing the old list.
	 */
	private final List<OrganizeBean> mData = new ArrayList<OrganizeBean>();
	private FrequentAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(EUExUtil.getResLayoutID("plugin_gartalix_contact_main_fragment"), container, false);
		plugin_gartalix_contact_main_list = (ListView) view.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_main_list"));
		// The adapter must exist before load runs, since load calls notifyDataSetChanged on it.
		mAdapter = new FrequentAdapter(getActivity(), mData);
		plugin_gartalix_contact_main_list.setAdapter(mAdapter);
		plugin_gartalix_contact_main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
				// position indexes mData directly because the list has no header rows. putExtra
				// accepts the bean only because OrganizeBean is Serializable or Parcelable.
				intent.putExtra("data", mData.get(position));
				startActivity(intent);
			}
		});
		view.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_main_group")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ChatGroupActivity.class));
			}
		});
		// Set before load, so onRefresh called from another screen reaches this fragment as soon
		// as its view exists.
		mFragment = this;
		load();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here picks up changes made on the detail screen when the user comes back; on
		// first show this repeats the load from onCreateView.
		load();
	}

	@Override
	public void onDestroyView() {
		// The field is cleared only while it still refers to this fragment, so a newer fragment
		// that already registered stays reachable.
		if (mFragment == this) {
			mFragment = null;
		}
		super.onDestroyView();
	}

	/**
	 * Reloads the frequent contacts and their remarks, e.g. after the detail screen changed them.
	 */
	public static void onRefresh() {
		// Does nothing while no fragment view exists.
		if (mFragment != null) {
			mFragment.load();
		}
	}

	private void load() {
		mData.clear();
		mData.addAll(new ContactDao(getActivity()).getFrequentContactsList());
		mAdapter.notifyDataSetChanged();
	}

	/** A frequent contact a row: name and remark (when there is one). */
	private static class FrequentAdapter extends BaseAdapter {
		private Context mContext;
		private List<OrganizeBean> mList;

		FrequentAdapter(Context context, List<OrganizeBean> list) {
			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row position, so it changes whenever the list order changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; every field is set below, so nothing from its
			// previous contact remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						EUExUtil.getResLayoutID("plugin_gartalix_contact_main_item"), parent, false);
			}
			OrganizeBean bean = mList.get(position);
			((TextView) convertView.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_item_name"))).setText(bean.getUserName());
			TextView remark = (TextView) convertView.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_item_remark"));
			remark.setText(bean.getRemark());
			// An empty or null remark is hidden with GONE so it takes no space. VISIBLE must be
			// set back explicitly, since a reused row may have been hidden.
			remark.setVisibility(TextUtils.isEmpty(bean.getRemark()) ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
