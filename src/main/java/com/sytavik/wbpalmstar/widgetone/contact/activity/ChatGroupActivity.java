/*
 * Shows the user's group chats from ChatGroupDao and keeps that table in step with the server.
 * Each onResume renders the stored groups, then fetches server pages one after another. The
 * handler merges each page into the DAO and, on the first empty page, removes local groups the
 * server no longer lists. A receiver, registered in initView and unregistered in onDestroy, drops
 * deleted groups or closes this screen together with MainActivity.
 */
package com.sytavik.wbpalmstar.widgetone.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.sytavik.wbpalmstar.widgetone.contact.adapter.ChatGroupAdapter;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatGroupBean;
import com.sytavik.wbpalmstar.widgetone.contact.dao.ChatGroupDao;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;
import com.sytavik.wbpalmstar.widgetone.contact.parse.JsonParse;
import com.sytavik.wbpalmstar.widgetone.contact.tools.HttpAsyncTaskTools;
import com.sytavik.wbpalmstar.widgetone.contact.tools.ToastUtils;
import com.sytavik.wbpalmstar.widgetone.contact.tools.WLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

public class ChatGroupActivity extends BaseActivity {

	private LinearLayout plugin_contact_break;
	private ListView plugin_contact_group;
	private TextView plugin_gartalix_contact_group_prompt;

	private final int REQUEST_RESULT_DATA=200;
	private List<ChatGroupBean> mData=new ArrayList<ChatGroupBean>();
	private ChatGroupAdapter mAdapter;
	private ChatGroupDao groupDao;
	/**
	 * Next page to request. The handler advances it after each non-empty page and resets it to 1
	 * once an empty page ends the sync.
	 */
	private int curPage=1;
	/** The groups of the pages fetched so far; the stale local ones are dropped after the last page. */
	private List<ChatGroupBean> serverData=new ArrayList<ChatGroupBean>();

	@Override
	protected int getContentLayoutId() {
		return EUExUtil.getResLayoutID("plugin_gartalix_contact_group_layout");
	}


	@Override
	protected void initView() {
		plugin_contact_break=(LinearLayout) findViewById(EUExUtil.getResIdID("plugin_contact_break"));
		plugin_contact_group=(ListView) findViewById(EUExUtil.getResIdID("plugin_contact_group"));
		plugin_gartalix_contact_group_prompt=(TextView) findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_group_prompt"));
		groupDao=new ChatGroupDao(this);	
		mAdapter=new ChatGroupAdapter(this, mData);
		plugin_contact_group.setAdapter(mAdapter);

		onRegister();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// An empty local list makes the first request pass isLoad as true to HttpAsyncTaskTools.
		// Otherwise, and on every follow-up page, it is false.
		if (getNativeData()) {
			getData(REQUEST_RESULT_DATA, curPage, true);
		}else{
			getData(REQUEST_RESULT_DATA, curPage, false);
		}

	}

	@Override
	protected void initClick() {
		plugin_contact_break.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});


		plugin_contact_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.setAction("com.contact.gartalix.open."+"chat");
				intent.putExtra("groupId", mData.get(position).getGroupId());
				if(InitData.type==1){
					intent.putExtra("isAddressBook", true);
				}
				sendBroadcast(intent);

			}
		});
	}


	/**
	 * Replaces mData with the DAO's groups and shows the prompt instead of the list when there are
	 * none. It returns true in exactly that empty case.
	 */
	public boolean getNativeData() {
		boolean boo=false;
		List<ChatGroupBean> list=groupDao.getGroupChatList();
		mData.clear();
		mData.addAll(list);
		mAdapter.notifyDataSetChanged();
		if(list.size()==0){
			plugin_gartalix_contact_group_prompt.setVisibility(View.VISIBLE);
			plugin_contact_group.setVisibility(View.GONE);
			boo=true;
		}else{
			plugin_gartalix_contact_group_prompt.setVisibility(View.GONE);
			plugin_contact_group.setVisibility(View.VISIBLE);
		}

		return boo;
	}

	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_RESULT_DATA:
				String result=(String) msg.obj;
				List<ChatGroupBean> list=JsonParse.parseGroup(ChatGroupActivity.this,result);
				WLog.D("群组个数  "+list.size());
				serverData.addAll(list);
				List<ChatGroupBean> datas=groupDao.getGroupChatList();
				for (int k = 0, size = datas.size(); k < size; k++) {
					ChatGroupBean bean=datas.get(k);
					boolean isSame=false;
					for (int i = 0, dataSize = serverData.size(); i < dataSize; i++) {
						if(bean.getGroupId().trim().equals(serverData.get(i).getGroupId())){
							isSame=true;
						}
					}
					// Deletion runs only on the empty page that ends paging, when serverData holds
					// every fetched id. For example, with 250 server groups, pages 1 and 2 bring
					// 200 and 50, and page 3 is empty, so the check runs against all 250. The
					// local id is trimmed before comparison; the server id is not.
					if(!isSame&&list.size()==0){
						groupDao.delateGroup(bean.getGroupId());
					}
				}
				groupDao.addChatGroup(list);
				// A non-empty page chains the next request from inside the handler, so pages are
				// fetched strictly one at a time.
				if(list.size()!=0){
					curPage++;
					getData(REQUEST_RESULT_DATA, curPage, false);
				}else{
					curPage=1;
					serverData.clear();
				}
				// Re-reads the DAO after every page so the list reflects merges and deletions as
				// they happen.
				getNativeData();
				break;
			default:
				break;
			}
		}
	};

	public void getData(final int requestData,final int curPage,final boolean isLoad){
		Map<String,String> map=new HashMap<String, String>();
		map.put("userId", InitData.username);
		map.put("pageNumber", String.valueOf(curPage));
		// Each page asks for up to 200 groups. Paging stops only when a page parses to no groups.
		map.put("pageSize", "200");
		HttpAsyncTaskTools task=new HttpAsyncTaskTools(this, InitData.path+"/qx/getContact",map, handler, requestData,isLoad);
		NBSAsyncTaskInstrumentation.execute(task);
	}


	public void onRegister(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.contact.gartalix.add.user.deletegroup");
		registerReceiver(myBroadcastReceiver, filter);
	}


	/**
	 * Time of the last "不存在" toast, so that toast shows at most once per second.
	 */
	private long clickTime=0;
	public BroadcastReceiver myBroadcastReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean flag=intent.getBooleanExtra("flag", false);
			// A true flag closes this screen and MainActivity. Any other broadcast deletes the
			// named group from the DAO and from mData.
			if(flag){
				finish();
				MainActivity.finishActivity();
			}else{
				String groupId=intent.getStringExtra("groupId");
				groupDao.delateGroup(groupId);
				String groupName = "";
				if(mData!=null){
					for (int i = 0; i < mData.size(); i++) {

						String gId=mData.get(i).getGroupId();
						// Only the first matching item is removed, and its name is used in the
						// toast.
						if (groupId.trim().equals(gId)) {
							groupName = mData.get(i).getGroupName();
							mData.remove(i);
							break;
						}
					}

					mAdapter.notifyDataSetChanged();
					final long curTime = System.currentTimeMillis();
					if(curTime-clickTime>1000){
						clickTime=curTime;
						ToastUtils.onToast(context, groupName+" 不存在");
					}
				}
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initView, so the receiver does not outlive the activity.
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

}
