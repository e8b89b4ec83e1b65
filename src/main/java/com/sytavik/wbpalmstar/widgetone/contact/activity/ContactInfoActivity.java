/*
 * Shows one contact's details and lets the viewer edit a remark, toggle the contact as frequent,
 * call, save, email or start a chat. The contact id comes from the intent and the first render
 * uses the local ContactDao copy; getContactInfo then asks the server, and every server reply
 * returns through the handler keyed by the request code, which updates the DAO and re-renders.
 * Remarks are posted when the user touches anywhere or leaves. The static mContext and the static
 * InitData fields (path, username, type, isChatBack) are shared with the static broadcast helpers,
 * so initView must run before any request or chat action.
 */
package com.sytavik.wbpalmstar.widgetone.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartalix.wbpalmastar.widgetone.contact.fragment.ContactMainFragment;
import com.gartalix.wbpalmastar.widgetone.contact.load.image.ImageLoader;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatUserBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.RankDepartmentBean;
import com.sytavik.wbpalmstar.widgetone.contact.dao.ContactDao;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;
import com.sytavik.wbpalmstar.widgetone.contact.parse.JsonParse;
import com.sytavik.wbpalmstar.widgetone.contact.tools.HttpAsyncTaskTools;
import com.sytavik.wbpalmstar.widgetone.contact.tools.SystemUtils;
import com.sytavik.wbpalmstar.widgetone.contact.tools.WLog;
import com.sytavik.wbpalmstar.widgetone.contact.uex.EUExAddressBook;
import com.sytavik.wbpalmstar.widgetone.contact.view.AddressBookPopup;
import com.sytavik.wbpalmstar.widgetone.contact.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/**
 * All clicks go to one onClick, which compares view ids that are resolved by name at runtime.
 */
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout plugin_contact_break, plugin_contact_info,
            plugin_gartalix_contact_info_tel_layout,
            plugin_gartalix_contact_info_email_layout,
            plugin_gartalix_contact_info_rtx_layout, plugin_contact_title_hor;
    private RelativeLayout plugin_contact_search_layout;
    private TextView plugin_contact_title, plugin_contact_info_name,
            plugin_contact_info_workNum, plugin_contact_info_address,
            plugin_contact_info_phone,
            plugin_contact_info_email, plugin_contact_info_rtx,
            plugin_contact_info_duty;

    private EditText plugin_contact_info_remark;
    private ImageView plugin_contact_info_linkman,plugin_contact_info_sex;
    private CircleImageView plugin_contact_header_image;
    private Button plugin_gartalix_contact_info_chat;

    private ContactDao contactDao;
    private ImageLoader mImageLoader;

    /**
     * These codes double as Message.what values for the handler's switch, so together with
     * RESULT_DATA they must stay distinct.
     */
    public static final int REQUEST_PHONE_SHOW = 0;
    public static final int  REQUEST_SET_REMARK = 1;//设置备注标记
    public static final int  REQUEST_SET_LINKMAN = 2;//设置常用联系人
    private final int RESULT_DATA = 200;

    /**
     * Id of the contact on screen; it is sent as linkmanId and compared with InitData.username to
     * hide the chat button for oneself.
     */
    private String mOrgId;   //企信号
    /**
     * Mirrors the linkman icon; only setLinkman writes it, and onClick reads it to choose add or
     * delete.
     */
    private boolean islinkman;//是否为常用联系人
    public OrganizeBean orgBean;

    /**
     * Last remark treated as saved; setRemarkData compares the field's text with it to skip
     * unchanged submissions.
     */
    private String initRemark = "";//初始备注信息 之前是没有备注就为空。

    private AddressBookPopup popup;


    AdapterView.OnItemClickListener OnListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        }
    };

    /**
     * Static so that isSendBroadCast and sendBroadCastRevice can broadcast and finish this screen;
     * it is valid only after initView has run.
     */
    private static Context mContext;

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity; each
     * HttpAsyncTaskTools request is given this handler and its request code.
     */
    Handler handler = new Handler() {// 主线程
        @Override
        public void handleMessage(Message msg) {

            String data = null;
            switch (msg.what) {
                case REQUEST_PHONE_SHOW:
                    // Only arg1 == 0 changes the text; any other value leaves the number as
                    // rendered.
                    if (msg.arg1 == 0) {
                        plugin_contact_info_phone.setText("该用户未公开手机号码");
                    }
                    break;
                case REQUEST_SET_LINKMAN:
                    data = (String) msg.obj;
                    // The linkman icon, the local frequent table and the main list change only
                    // after JsonParse.parseLinkman accepts the reply. The "state" flag in the
                    // message data picks add or remove.
                    if(JsonParse.parseLinkman(mContext,data)){
                        if(msg.getData().getBoolean("state")){
                            //设置常用联系人
                            setLinkman(true);
                            contactDao.addFrequentContacts(orgBean);
                        }else {
                            //取消常用联系人
                            setLinkman(false);
                            contactDao.deleteFrequentContacts(orgBean.getUserId());
                        }
                        ContactMainFragment.onRefresh();
                    }
                    break;
                case RESULT_DATA:
                    data = (String) msg.obj;
                    // The server reply replaces orgBean. The remark and the frequent-contact flag
                    // are written to the DAO before setTextData runs, because setTextData reads
                    // them from the DAO, not from the bean. A refused reply (a bean without id)
                    // only shows the server's msg.
                    OrganizeBean bean = JsonParse.getUserInfo(mContext, data);
                    if (bean.getUserId() == null) break;
                    orgBean = bean;
                    String userId = orgBean.getUserId();
                    contactDao.addUser(orgBean);
                    contactDao.addRemark(userId,orgBean.getRemark());
                    if (orgBean.isFrequentLinkman()) {
                        contactDao.addFrequentContacts(orgBean);
                    } else {
                        contactDao.deleteFrequentContacts(userId);
                    }
                    ContactMainFragment.onRefresh();
                    setTextData(orgBean);
                    break;
                case REQUEST_SET_REMARK:
                    data = (String) msg.obj;
                    // The local remark is stored, and the main list reloaded, only when
                    // JsonParse.parseRemark accepts the reply. It uses the "remark" value carried
                    // in the message data, not the field's current text.
                    if(JsonParse.parseRemark(mContext, data)){
                        contactDao.addRemark(orgBean.getUserId(), msg.getData().getString("remark"));
                        ContactMainFragment.onRefresh();
                    }
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    protected int getContentLayoutId() {
        // The layout, like every view id and drawable here, is looked up by resource name through
        // EUExUtil.
        return  EUExUtil.getResLayoutID("plugin_gartalix_contact_info");
    }

    @Override
    protected void initView() {
        // Assigned first because the handler and the static helpers use it.
        mContext = this;
        contactDao = new ContactDao(this);
        // LIFO order makes the most recently requested image load first.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        // With a "userId" extra the intent also overwrites the static InitData.path and username
        // used by every request here; otherwise only the id of the serialized "data" bean is used.
        // In both cases the bean shown comes from the DAO, and if that is null, initClick skips
        // the first render and waits for the server reply.
        if (getIntent().hasExtra("userId")) {
            InitData.path = getIntent().getStringExtra("path");
            InitData.username = getIntent().getStringExtra("username");
            mOrgId = getIntent().getStringExtra("userId");
            orgBean = contactDao.getUserInfo(mOrgId);
        } else {
            OrganizeBean org = (OrganizeBean) getIntent().getSerializableExtra("data");
            mOrgId = org.getUserId();
            orgBean = contactDao.getUserInfo(mOrgId);
        }

        plugin_contact_break = (LinearLayout) findViewById(EUExUtil.getResIdID("plugin_contact_break"));
        plugin_contact_title = (TextView) findViewById(EUExUtil.getResIdID("plugin_contact_title"));
        plugin_contact_info_name = (TextView) findViewById(EUExUtil.getResIdID("plugin_contact_info_name"));
        plugin_contact_info_workNum = (TextView) findViewById(EUExUtil.getResIdID("plugin_contact_info_workNum"));
        plugin_contact_info_address = (TextView) findViewById(EUExUtil.getResIdID("plugin_contact_info_address"));
        plugin_contact_info_phone = (TextView) findViewById(EUExUtil.getResIdID("plugin_contact_info_phone"));
        plugin_contact_info_email = (TextView) findViewById(EUExUtil.getResIdID("plugin_contact_info_email"));
        plugin_contact_info_rtx = (TextView) findViewById(EUExUtil.getResIdID("plugin_contact_info_rtx"));
        plugin_contact_info_linkman = (ImageView) findViewById(EUExUtil.getResIdID("plugin_contact_info_linkman"));
        plugin_contact_info_sex = (ImageView) findViewById(EUExUtil.getResIdID("plugin_contact_info_sex"));
        plugin_contact_info = (LinearLayout) findViewById(EUExUtil.getResIdID("plugin_contact_info"));

        plugin_contact_header_image = (CircleImageView) findViewById(EUExUtil.getResIdID("plugin_contact_header_image"));
        plugin_contact_info_duty = (TextView) findViewById(EUExUtil.getResIdID("plugin_contact_info_duty"));

        plugin_gartalix_contact_info_tel_layout = (LinearLayout) findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_info_tel_layout"));
        plugin_gartalix_contact_info_email_layout = (LinearLayout) findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_info_email_layout"));
        plugin_gartalix_contact_info_rtx_layout = (LinearLayout) findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_info_rtx_layout"));

        plugin_contact_info_remark = (EditText) findViewById(EUExUtil.getResIdID("plugin_contact_info_remark"));

        plugin_gartalix_contact_info_chat = (Button) findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_info_chat"));

        plugin_contact_search_layout = (RelativeLayout) findViewById(EUExUtil.getResIdID("plugin_contact_search_layout"));
        plugin_contact_title_hor = (LinearLayout) findViewById(EUExUtil.getResIdID("plugin_contact_title_hor"));
        // This screen uses neither the search bar nor the horizontal title row.
        plugin_contact_search_layout.setVisibility(View.GONE);
        plugin_contact_title_hor.setVisibility(View.GONE);

    }

    @Override
    protected void initClick() {
        plugin_contact_title.setText("联系人详情");
        plugin_contact_info_phone.setOnClickListener(this);
        plugin_contact_info_email.setOnClickListener(this);
        plugin_contact_break.setOnClickListener(this);
        plugin_contact_info_linkman.setOnClickListener(this);
        plugin_gartalix_contact_info_chat.setOnClickListener(this);

        plugin_contact_info_remark.addTextChangedListener(textWatcher);
        // The remark field starts unable to take focus in touch mode so it does not grab focus
        // when the screen opens; the first touch enables focus.
        plugin_contact_info_remark.setFocusableInTouchMode(false);
        plugin_contact_info_remark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving the selection to the end puts the caret after the existing remark.
                // Returning false lets the EditText handle the touch itself, so it still takes
                // focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //请求获取焦点
                    plugin_contact_info_remark.setFocusableInTouchMode(true);
                    plugin_contact_info_remark.setCursorVisible(true);
                    WLog.D(""+plugin_contact_info_remark.getText());
                    Spannable sp = plugin_contact_info_remark.getText();
                    Selection.setSelection(sp, sp.length());
                }
                return false;
            }
        });

        if (orgBean != null) {
            //用户信息填充
            setTextData(orgBean);
            // setTextData has already set the button's visibility; this exact comparison with the
            // untrimmed id can hide it again.
            if(InitData.username.trim().equals(mOrgId)){
                plugin_gartalix_contact_info_chat.setVisibility(View.GONE);
            }
        }
        // Runs even when a cached copy was shown; the RESULT_DATA reply re-renders with server
        // data.
        getContactInfo();
    }



    /**
     * Sets the alpha of the whole window: 1.0f is opaque and lower values make it more
     * transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //点击事件处理
    @Override
    public void onClick(View view) {
        // The call/save popup opens only for a public number (status 1). Otherwise tapping the
        // number does nothing, as does every row while no contact was loaded.
        if (view.getId() == EUExUtil.getResIdID("plugin_contact_info_phone")) {
            if(orgBean != null && orgBean.getNumberStatus() == 1){
                popup = new AddressBookPopup(this,orgBean,onNumberListener,onSaveListener);
                popup.showAtLocation(plugin_contact_info, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        else if (view.getId() == EUExUtil.getResIdID("plugin_contact_break")) {
            keyBack();
        } else if(view.getId() == EUExUtil.getResIdID("plugin_contact_info_linkman")){
            // Sends the opposite of the current state. The icon changes only in the handler after
            // the server accepts.
            if(islinkman){
                //有常用联系人
                setFrequentLinkman(false);
            }else {
                //无常用联系人
                setFrequentLinkman(true);
            }
        }else if(view.getId() == EUExUtil.getResIdID("plugin_contact_info_email")){
            if(orgBean != null){
                // Passes the full address, although the screen shows only its masked form.
                SystemUtils.sendEmail(mContext, orgBean.getZZ_EMAIL());
            }
        }else if(view.getId() == EUExUtil.getResIdID("plugin_gartalix_contact_info_chat")){
            List<ChatUserBean> list = new ArrayList<ChatUserBean>();
            ChatUserBean chat = new ChatUserBean();
            if(orgBean!=null){
                // Only an 8-character id starting with "0" loses that zero, e.g. "01234567"
                // becomes "1234567"; other ids pass unchanged.
                chat.setUsername((orgBean.getUserId().length() == 8)? ((orgBean.getUserId().startsWith("0"))?orgBean.getUserId().substring(1, orgBean.getUserId().length()):orgBean.getUserId()) : orgBean.getUserId());
                chat.setNickname(orgBean.getUserName());
                chat.setAvatarURLPath(orgBean.getPhotoURL());
                list.add(chat);
                Log.i("getUserName11", "orgBean.getUserName()===="+orgBean.getUserName());

                // true is sent as the broadcast's isSingleChat value, and the chat bean's JSON as
                // its data.
                isSendBroadCast(true, list, new Gson().toJson(chat));


            }

        }
    }

    //获取用户信息
    public void getContactInfo() {
        // userId is the viewer's own id and linkmanId the contact being shown.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", InitData.username);
        map.put("linkmanId", mOrgId);
        HttpAsyncTaskTools http = new HttpAsyncTaskTools(
                this, InitData.path + "/contact/getUserDetail", map,
                handler, RESULT_DATA, false);
        http.execute();
    }

    //设置文本信息内容
    public void setTextData(OrganizeBean org) {
        // initRemark follows the bean, but the remark field below is filled from the DAO.
        initRemark = org.getRemark();
        plugin_contact_info_name.setText(org.getUserName());
        if(TextUtils.isEmpty(org.getNumber())){
            plugin_gartalix_contact_info_tel_layout.setVisibility(View.GONE);
        }else {
            plugin_gartalix_contact_info_tel_layout.setVisibility(View.VISIBLE);
            if (org.getNumberStatus() == 1) {
                String number = org.getNumber();
                if(!TextUtils.isEmpty(number)){
                    // Keeps the first 3 and last 4 digits, e.g. "13812345678" gives "+86
                    // 138****5678". Blue marks the number as tappable, and black marks the hidden
                    // case.
                    plugin_contact_info_phone.setText("+86  " + number.substring(0, 3) + "****" + number.substring(number.length() - 4, number.length()));
                    plugin_contact_info_phone.setTextColor(Color.parseColor("#5381F7"));
                }

            } else {
                plugin_contact_info_phone.setText("该用户未公开手机号码");
                plugin_contact_info_phone.setTextColor(Color.parseColor("#000000"));
            }
        }
        String userId = org.getUserId();
        // Drops one leading zero, e.g. "0123456" shows as "123456".
        plugin_contact_info_workNum.setText((userId.startsWith("0"))?userId.substring(1, userId.length()):userId);
        String email = org.getZZ_EMAIL();
        if(!TextUtils.isEmpty(email)){
            plugin_gartalix_contact_info_email_layout.setVisibility(View.VISIBLE);
            plugin_contact_info_email.setText("***@" + email.split("@")[1]);
        }else {
            plugin_gartalix_contact_info_email_layout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(org.getZZ_RTX())){
            plugin_gartalix_contact_info_rtx_layout.setVisibility(View.VISIBLE);
            plugin_contact_info_rtx.setText(org.getZZ_RTX());
        }else {
            plugin_gartalix_contact_info_rtx_layout.setVisibility(View.GONE);
        }
        RankDepartmentBean ran = org.getRankDepartment();
        if(ran != null){
            // Levels run from 5 down to 1. The first non-empty level whose next entry is also
            // non-empty gives "next-current", e.g. JG4T="Team" and JG3T="Dept" give "Dept-Team". A
            // lone level is kept only if it is JG1T. If only JG4T is set, addr stays empty and the
            // company is shown. When ran is null, the address text is left unchanged.
            String[] address = {ran.getZZ_JG5T(),ran.getZZ_JG4T(),ran.getZZ_JG3T(),ran.getZZ_JG2T(),ran.getZZ_JG1T()};
            String addr = "";
            for (int i = 0; i < address.length;i++){
                if(!TextUtils.isEmpty(address[i])){
                    if(i+1 < address.length){
                        if(!TextUtils.isEmpty(address[i+1])){
                            addr = address[i+1] + "-" + address[i];
                            break;
                        }
                    }else {
                        addr = address[i];
                    }
                }
            }
            if(TextUtils.isEmpty(addr)){
                addr = org.getCompany();
            }
            plugin_contact_info_address.setText(addr);
        }

        plugin_contact_info_duty.setText(org.getSTLTX());
        // Read from the DAO, so a locally stored remark wins over the bean's.
        plugin_contact_info_remark.setText(contactDao.getRemark(org.getUserId()));

        // The icon and islinkman follow the DAO's frequent table, not the bean's flag.
        setLinkman(contactDao.isFrequentExist(org.getUserId()));
        //设置性别
        setSex(org.getSex());

        plugin_contact_header_image.setBorderWidth(2);
        plugin_contact_header_image.setBorderColor(Color.parseColor("#E3E3E3"));
        // Both branches set the default image first, so the default stays in place until the
        // loader replaces it.
        if(TextUtils.isEmpty(org.getPhotoURL())){
            plugin_contact_header_image.setImageResource(EUExUtil.getResDrawableID("plugin_gartalix_contact_image_default"));
        }else{
            plugin_contact_header_image.setImageResource(EUExUtil.getResDrawableID("plugin_gartalix_contact_image_default"));
            mImageLoader.loadImage(org.getPhotoURL(),plugin_contact_header_image,true);
        }
        String  name = "";
        // Ids are compared at 8 characters, so a 7-character username gets a "0" prefix: "1234567"
        // becomes "01234567".
        if(InitData.username.trim().length() == 7){
            name = "0" + InitData.username;
        }else{
            name = InitData.username;
        }
        if(org.getUserId().trim().equals(name)){
            plugin_gartalix_contact_info_chat.setVisibility(View.GONE);
        }else {
            plugin_gartalix_contact_info_chat.setVisibility(View.VISIBLE);
        }
    }

    //设置常用联系人
    public void setLinkman(boolean isCom){
        islinkman = isCom;
        if(isCom) {
            plugin_contact_info_linkman.setImageResource(EUExUtil.getResDrawableID("plugin_contact_open_linkman"));
        }else {
            plugin_contact_info_linkman.setImageResource(EUExUtil.getResDrawableID("plugin_contact_close_linkman"));
        }
    }


    public void setRemarkData(final String remark){

        initRemark = TextUtils.isEmpty(initRemark)?"":initRemark;
        // Null or empty initRemark counts as "". Only the saved side is trimmed, so "abc " against
        // a saved "abc" is still sent. initRemark is updated before the reply arrives, so repeated
        // touches do not resend the same text.
        if(orgBean == null || initRemark.trim().equals(remark)){
            return;
        }
        initRemark = remark;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", InitData.username);
        map.put("linkmanId", orgBean.getUserId());
        map.put("remark", remark);
        // 向服务器提交备注
        HttpAsyncTaskTools http = new HttpAsyncTaskTools(mContext,
                InitData.path + "/contact/addUserRemark", map, handler, REQUEST_SET_REMARK, false);
        http.execute();

    }

    //设置性别
    public void setSex(int sex){
        // Only 1 selects "plugin_gartalix_contact_sex_nan"; every other value, including 0,
        // selects the "_nv" drawable.
        if(sex == 1) {
            plugin_contact_info_sex.setImageResource(EUExUtil.getResDrawableID("plugin_gartalix_contact_sex_nan"));
        }else {
            plugin_contact_info_sex.setImageResource(EUExUtil.getResDrawableID("plugin_gartalix_contact_sex_nv"));
        }
    }

    //设置或删除常用联系人
    public void setFrequentLinkman(boolean islinkman){

        if(orgBean == null){
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", InitData.username);
        map.put("linkmanId", orgBean.getUserId());
        HttpAsyncTaskTools http = null;
        // Both endpoints reply under REQUEST_SET_LINKMAN, so setState records which one this is.
        // The handler reads a "state" boolean from the message data to pick add or remove.
        if(islinkman){
            http = new HttpAsyncTaskTools(mContext,
                    InitData.path + "/contact/addFrequentLinkman", map, handler, REQUEST_SET_LINKMAN, false);
            http.setState(true);
        }else {
            http = new HttpAsyncTaskTools(mContext,
                    InitData.path + "/contact/deleteFrequentLinkman", map, handler, REQUEST_SET_LINKMAN, false);
            http.setState(false);
        }
        if(http != null){
            http.execute();
        }

    }




    // 保存到手机
    View.OnClickListener onSaveListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Saves the full, unmasked number and email. This listener is reachable only from the
            // popup that onClick creates, so popup is set by then.
            SystemUtils.saveContactNative(mContext, orgBean.getUserName(), orgBean.getNumber(),orgBean.getZZ_EMAIL());
            popup.dismiss();
        }
    };

    //拨打电话
    View.OnClickListener onNumberListener = new View.OnClickListener() {
        public void onClick(View v) {
            // ACTION_CALL dials at once, without a confirmation screen, and needs the CALL_PHONE
            // permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orgBean.getNumber()));
            startActivity(intent);
            popup.dismiss();
        }
    };

    /**
     * Only adjusts focus and cursor; the remark is saved from dispatchTouchEvent and keyBack, not
     * here.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            plugin_contact_info_remark.setFocusable(true);

        }

        @Override
        public void afterTextChanged( Editable s) {
            plugin_contact_info_remark.setCursorVisible(true);

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back goes through keyBack so the remark is submitted before finishing. Returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyBack();
            result = true;

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public  void keyBack() {
        // The request is sent before finish(), and its reply is still handled by this activity's
        // handler.
        setRemarkData(plugin_contact_info_remark.getText().toString());
        if (InitData.type == 1) {
            ContactMainFragment.onRefresh();
        }

        // 软键盘关闭
        View view = ((Activity) mContext).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
		finish();
    }

    //发送广播
    public static void isSendBroadCast(boolean flag ,List<ChatUserBean> list, String content) {


        // Mode 0 only broadcasts, mode 1 only calls the plugin callback, mode 2 does both; each
        // closes the screens. Any other value does nothing.
        switch (InitData.isChatBack) {
            case 0:
                sendBroadCastRevice(flag,
                        content);
                break;
            case 1:
                EUExAddressBook.callBack.onChatDataBack(
                        InitData.isAddUser ? 1 : 0, new Gson().toJson(list));
                ((Activity) mContext).finish();
                MainActivity.finishActivity();
                break;
            case 2:
                EUExAddressBook.callBack.onChatDataBack(
                        InitData.isAddUser ? 1 : 0, new Gson().toJson(list));
                sendBroadCastRevice(flag,
                        content);
                break;
            default:

                break;
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Every ACTION_DOWN anywhere, including on the remark field, submits the current remark,
        // so edits are saved when the user taps elsewhere. The event is still dispatched normally
        // afterwards.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                    //获取Edittext内容
                    setRemarkData(plugin_contact_info_remark.getText().toString());
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    //发送广播发送对象内容
    public static void sendBroadCastRevice(boolean isSingle, String content) {
        // The broadcast carries isSingleChat, the JSON in "data", and "isAddressBook" only when
        // InitData.type is 1; otherwise that extra is absent. It then closes this screen and
        // MainActivity.
        Intent intent = new Intent();
        intent.setAction("com.contact.gartalix.create.chat");
        intent.putExtra("isSingleChat", isSingle);
        intent.putExtra("data", content);
        if(InitData.type == 1){
            intent.putExtra("isAddressBook", true);
        }
        mContext.sendBroadcast(intent);

        ((Activity) mContext).finish();
        MainActivity.finishActivity();
    }









}
