/*
 * Fetches profiles for every member of a chat group and saves them locally. doInBackground first
 * makes sure the group's member list is filled, reloading the group from the Easemob server when
 * the list is empty. It then posts the member ids to /contact/getUsersByIds. onPostExecute stores
 * the reply through AnalyUserInfo and notifies the AsynctaskContains callback.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback.AsynctaskContains;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.AnalyUserInfo;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppPickUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;

/**
 * @ClassName: UserAsyncTaskUserData
 * @Description: 解析用户信息
 */
public class UserAsyncTaskUserData extends AsyncTask<String, String, String> {

    private EMGroup group;

    private String groupId;

    private Context mContext;

    AsynctaskContains task;

    String parm = "";

    public UserAsyncTaskUserData(EMGroup group, String groupId, String userName, Context mContext, AsynctaskContains task) {

        this.group = group;
        this.mContext = mContext;
        this.task = task;
        this.groupId = groupId;

    }

    @Override
    protected String doInBackground(String... params) {

        try {

            Log.i("uesrInfo1", "groupId===" + groupId);

            // This inner try keeps a failed server reload from ending the task. The exception is
            // printed and the request goes on with the group object as it was.
            try {
                if (group != null && !TextUtils.isEmpty(groupId)) {

                    // An empty member list triggers a reload of the whole group from the server.
                    // The reload runs here, on the background thread.
                    if (group.getMembers().size() == 0) {

                        group = EMGroupManager.getInstance().getGroupFromServer(groupId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The text returned by getParm is placed as-is after "userIds":, so it has to be valid
            // JSON array text for the body to parse on the server.
            String getParm = AppPickUtils.getParm(group.getMembers());
            parm = "{\"userIds\":" + getParm + "}";
            String uesrInfo = EasePostUtils.httpPostHarData(AppUtils.getURL(mContext) + "/contact/getUsersByIds", parm);
            Log.i("uesrInfo1", "uesrInfo===" + uesrInfo + "JSConst.userUrl===" + AppUtils.getURL(mContext)
                    + "====parm===" + parm);
            return uesrInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i("uesrInfo1", "result===" + result);
        // Unlike UserAsyncTask, this task skips both parsing and the callback when the result is
        // null or empty.
        if (!TextUtils.isEmpty(result)) {
            AnalyUserInfo.getJson(result, mContext);
            task.asytask();
        }
    }
}
