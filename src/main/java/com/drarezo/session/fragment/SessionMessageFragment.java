/*
 * Extends the session list fragment with a header that holds a search entry and a network-warning
 * tip, and with a custom pull-to-refresh header. Tapping the tip opens a local warning page picked
 * by the app's language. Once the activity exists, a team listener bound to the fragment's
 * lifecycle opens a chat for each team that is created while the fragment is not stopped. The
 * header is built on the session adapter in the `adapter` field, which must already exist when
 * createHeaderAdapter runs.
 */
package com.drarezo.session.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.widget.SessionRefreshHeader;
import com.drarezo.util.LocaleHelper;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@Deprecated
public class SessionMessageFragment extends V5SessionFragment{

    @Override
    public HeaderAdapter createHeaderAdapter() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.p_session_top_search, null);
        // The search button uses an id from the news module's R class, not the connect module's R
        // class.
        view.findViewById(com.branoro.news.R.id.search).setOnClickListener(v -> V5SearchActivity.start(getContext()));
        View netTipsView = view.findViewById(R.id.net_tips);
        netTipsView.setOnClickListener(v-> MLog.d("Net tip view click"));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header adapter wraps the inflated view together with the existing session adapter.
        HeaderAdapter headerAdapter = new HeaderAdapter(view, adapter);

        // throttleFirst takes the first tap and drops any others in the next 100 ms, so taps at 0
        // ms and 60 ms open the page once.
        RxView.clicks(netTipsView)
                .throttleFirst(100L, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    Context context = netTipsView.getContext();
                    // Always replaced by one of the three branches below; the empty value is never
                    // used.
                    String errorURL = "";
                    String lang = LocaleHelper.getLanguage(context);
                    // The language code is compared, and the country of the context's locale
                    // separates the two Chinese pages. Any language that matches neither
                    // Chinese branch gets the English page.
                    if (TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), lang)
                            && !TextUtils.equals(Locale.TRADITIONAL_CHINESE.getCountry(),
                            context.getResources().getConfiguration().locale.getCountry())) {
                        errorURL = "file:///android_asset/doc/default/network_warning.htm";
                    } else if (TextUtils.equals(Locale.TRADITIONAL_CHINESE.getLanguage(), lang)) {
                        errorURL = "file:///android_asset/doc/zh-TW/network_warning.htm";
                    } else {
                        errorURL = "file:///android_asset/doc/en/network_warning.htm";
                    }

                    // The context is the view's context, so FLAG_ACTIVITY_NEW_TASK is set to allow
                    // the page to start from a context that is not an activity.
                    WebHelper.intent(context)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .url(errorURL)
                            .from(From.WEB)
                            .title(context.getString(R.string.p_session_network_warning))
                            .shareRange(-100)
                            .disableToolbarElevation()
                            .userAgent(UserAgentType.IMPush)
                            .start();
                });

        // Tells the session adapter that one header view is in front of its rows.
        adapter.setHeaderCount(1);
        return headerAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passing the fragment's lifecycle to the builder binds the team listener to that
        // lifecycle.
        MIMClient.listener(new TeamListener(){
            @Override
            public void created(TeamInfo teamInfo) {
                // Events that arrive while the fragment is stopped, or that carry no team, are
                // ignored.
                if (isStopState() || teamInfo == null) {return;}
                // The team id is passed as both uid and sid of the new chat.
                V5ChatActivity.intent(mActivity).uid(teamInfo.getTeam_id())
                        .name(teamInfo.getName())
                        .sid(teamInfo.getTeam_id())
                        .start();
            }
        }).lifecycle(this.getLifecycle()).register();

    }

    protected void handleSessionChangeEvent(IMSession session) {
        if (session == null){
            return;
        }
        if (TextUtils.equals(session.getSid(), "group_aid")){
        }
    }

    /**
     * Marks the given session as having an @-mention if any of the given sessions has one.
     * @param session session to mark
     * @param sessions sessions to check
     */
    @Deprecated
    private void addHasAtOnGroupSession(IMSession session, List<IMSession> sessions){
        // A null element or null session throws inside the try, so the exception is printed and
        // the session is left as it was.
        try {
            if (sessions == null) {
                return;
            }
            // Stops at the first session that has an @-mention, so the remaining sessions are not
            // read.
            for (IMSession object : sessions) {
                if (object.isHasAt()) {
                    session.setHasAt(true);
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        // A new header is built on each call, from the hosting activity.
        return SessionRefreshHeader.buildHeader(getActivity());
    }

    protected List<IMSession> getSessionListData() throws SQLException {
        return null;
    }
}
