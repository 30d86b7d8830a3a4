/*
 * Exposes instant-messaging operations to a web page over binder and carries results back as JSON
 * strings made with Gson. The two team lookups block the caller. They differ in fetch type and in
 * what they return on a miss. Group creation and message sending run asynchronously on app thread
 * pools through RxJava. createGroup replies through an ITeamCreateCallback on the main thread.
 * sendMessage returns an error message, or null once the send has been started.
 */
package com.branoro.web.impl;

import android.annotation.SuppressLint;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.model.UserIdentifierInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.branoro.bean.MessageBuilder;
import com.branoro.utils.AppUtil;
import com.branoro.utils.GroupUtil;
import com.branoro.web.IIM;
import com.branoro.web.cb.ITeamCreateCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 返回给WebView的IM实现
 */

public class IIMImpl extends IIM.Stub{
    @Override
    public String getTeamInfoStr(String s) throws RemoteException {
        // DataFetchType.LOCAL reads the stored copy. A missing team or any lookup error gives an
        // empty string.
        TeamInfo teamInfo = null;
        try {
            teamInfo = GroupManager.get().getTeam(s, DataFetchType.LOCAL);
        } catch (Exception e) {
            MLog.e(e);
        }
        String result = "";
        if (teamInfo != null) {
            result = new Gson().toJson(teamInfo);
        }
        return result;
    }

    @SuppressLint("CheckResult")
    @Override
    public void createGroup(String[] memberArray, String teamName, final String taskMngId, final ITeamCreateCallback callback) {
        List<UserIdentifierInfo> memberList=new ArrayList<>();
        for(int i =0;i<memberArray.length;i++){
            memberList.add(UserIdentifierInfo.ConstantPool.obtain(memberArray[i], MIMClient.getAppKey()));
        }
        // create runs on the AppUtil.appPool() scheduler and the callback fires on the main
        // thread, so this binder call returns before the group exists.
        Observable.fromCallable(() -> {
            return GroupManager.get().create(memberArray,null,null, GroupUtil.randomHeadPic(),MucSdk.uid(),teamName);
        }).subscribeOn(AppUtil.appPool()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TeamInfo>() {
            @Override
            public void accept(TeamInfo teamInfo) throws Exception {
                // On success the callback receives the team as JSON; on any error it receives
                // null, which is how a caller tells the two apart.
                if(callback!=null){
                    callback.call(new Gson().toJson(teamInfo));
                }
                if(!TextUtils.isEmpty(taskMngId)){//备注taskmng_id
                    teamInfo.setTaskmng_id(taskMngId);
                }
            }
        }, throwable -> {
            if(callback!=null){
                callback.call(null);
            }
        });
    }

    @Override
    public String sendMessage(String jsonStr){
        try {
            // Expects JSON shaped like {to:{type,id,appKey},content:{type,body}}. Any parse or
            // lookup failure is caught and its message is returned, while null means the send was
            // started.
            JSONObject p = new JSONObject(jsonStr);

            JSONObject to = p.optJSONObject("to");

            String toType = to.optString("type");
            String toId = to.optString("id");

            JSONObject content = p.optJSONObject("content");
            String contentType = content.optString("type");
            // The content type defaults to text, the only case the switch below handles. Other
            // types fall through and nothing is sent.
            if(TextUtils.isEmpty(contentType)){
                contentType = "text";
            }

            if(null == toType){
                throw new RuntimeException("to.type can't be null");
            }

            String toAppkey = to.optString("appKey");
            // Without to.appKey, the message targets the sender's own app key.
            if(TextUtils.isEmpty(toAppkey)){
                toAppkey = MIMClient.getAppKey();
            }

            SidManager sidManager = MIMClient.getManager(SidManager.class);
            String sid = null;
            // For a uid target, the chat sid is derived from the current user and the peer, then
            // made unique across the sender's and target's app keys. For a team, the team id is
            // the sid itself. Any other type leaves sid null.
            switch (toType){
                case "uid":
                    sid = sidManager.getChatSid(MIMClient.getUsername(), toId);
                    sid = sidManager.createUniqueSid(sid, MIMClient.getAppKey(), toAppkey);
                    break;
                case "team":
                    sid = toId;
                    break;
            }

            switch (contentType){
                case "text":
                    // The send runs on the chat pool and its outcome is not reported back, so the
                    // null returned below only confirms that the send was started.
                    MessageBuilder.builder().sid(sid).uid(toId).subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                            .body(content.optString("body"))
                            .atIds(null)
                            .atAppkeys(null)
                            .toAppkey(toAppkey)
                            .buildObservable()
                            .subscribeOn(AppUtil.chatPool())
                            .subscribe();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
        return null;
    }

    @Override
    public String getTeamInfoRemote(String s) throws RemoteException {
        TeamInfo teamInfo = null;
        try {
            // Uses DataFetchType.LOCAL_REMOTE instead of LOCAL. Unlike getTeamInfoStr, a miss or
            // an error returns null rather than an empty string.
            teamInfo = GroupManager.get().getTeam(s, DataFetchType.LOCAL_REMOTE);
        } catch (Exception e) {
            MLog.e(e);
        }
        String result = null;
        if (teamInfo != null) {
            result = new Gson().toJson(teamInfo);
        }
        return result;
    }
}
