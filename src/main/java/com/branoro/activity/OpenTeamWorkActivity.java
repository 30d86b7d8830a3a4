/*
 * Screen that creates a team for the group given by the sid extra. onCreate passes through
 * UiHook's page-open advice into onCreate_aroundBody0, which binds views, reads extras, wires the
 * button and loads the group's members. The loaded list sets the button from the current user's
 * role. A click runs openTeamWork on a pool thread; it turns the team and its members into JSON,
 * posts them synchronously, and finishes on success or shows the error.
 */
package com.branoro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.TeamBean;
import com.branoro.connect.R;
import com.branoro.database.dao.OrganizationUserDao;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.result.CreateTeamResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Response;

@Deprecated
@NBSInstrumented
public class OpenTeamWorkActivity extends McBaseActivity {
    /**
     * Descriptor for onCreate, set once during class initialisation.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    @BindView(R.id.ok_btn)
    Button okButton;
    public static final String SID_EXTRA = "sid";
    public static final String NAME_EXTRA = "name";
    public static final String FROM_EXTRA = "from";
    private String sid;
    private String name;
    private int from;
    /**
     * Set only when the loaded list holds the signed-in user's account, and null otherwise.
     */
    private Member currentMember;
    private Gson mGson = new Gson();

    /**
     * Replaced by the loaded list. openTeamWork reads it, so a click before loading finishes sends
     * no members.
     */
    private List<Member> members = new ArrayList<>();
    private TeamBean teamBean;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenTeamWorkActivity.java", OpenTeamWorkActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.activity.OpenTeamWorkActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 60);
    }

    /**
     * ButterKnife.bind must follow setContentView so okButton can be found. injectExtras must
     * precede getTeamMembers because the query uses sid.
     */
    static final void onCreate_aroundBody0(OpenTeamWorkActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_open_team_work);
        ButterKnife.bind(activity);
        activity.injectExtras();
        activity.okButton.setOnClickListener(new OpenTeamWorkActivity$1(activity));
        activity.setToolbarTitle(activity.getString(R.string.label_open_team_work));
        // teamBean supplies the REST client that openTeamWork posts through.
        activity.teamBean = TeamBean.getInstance(BuildConfigHelper.Companion.trackingApi());
        //取组成员
        activity.getTeamMembers();
    }

    // The page-open hook runs the real body in onCreate_aroundBody0
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook uiHook = UiHook.aspectOf();
            Object[] closureArgs = {this, savedInstanceState, joinPoint};
            // The hook receives the closure holding this, the bundle and the join point, and
            // reaches the real body through it.
            uiHook.aroundJoinPageOpenPoint(new OpenTeamWorkActivity$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Each extra is read only when its key is present. With no extras, sid and name stay null and
     * from stays 0.
     */
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(SID_EXTRA)) {
                sid = extras.getString(SID_EXTRA);
            }
            if (extras.containsKey(NAME_EXTRA)) {
                name = extras.getString(NAME_EXTRA);
            }
            if (extras.containsKey(FROM_EXTRA)) {
                from = extras.getInt(FROM_EXTRA);
            }
        }
    }

    private void getTeamMembers() {
        showLoading();
        // The member query runs on the io scheduler, and results are handled on the main thread.
        // bindToLifecycle comes from the base activity.
        Flowable.fromCallable(() -> GroupManager.get().getMembers(sid, DataFetchType.LOCAL_REMOTE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(members -> {
                    hideTipsDialog();
                    this.members = members;
                    // Every entry whose account equals the signed-in uid sets currentMember and
                    // refreshes the button, so with duplicates the last match wins. With no match,
                    // the button keeps its layout state.
                    for (Member m : this.members) {
                        if (m.getAccount().equals(MucSdk.uid())) {
                            currentMember = m;
                            updateOpenButton();
                        }
                    }
                }, throwable -> {
                    // On failure members keeps its earlier value, which at first is the empty
                    // list.
                    MLog.e(throwable);
                    hideTipsDialog();
                });
    }

    /**
     * Needs currentMember to be non-null; the only caller runs after a match. For example, role
     * "3" disables the button and shows the role label, while "1" or "2" enables it.
     */
    void updateOpenButton() {
        // Only roles "1" and "2" may open team work
        if (!TextUtils.equals(currentMember.getRole(), "1") && !TextUtils.equals(currentMember.getRole(), "2")) {
            okButton.setEnabled(false);
            okButton.setText(R.string.label_open_team_work_role);
        } else {
            okButton.setEnabled(true);
            okButton.setText(R.string.label_open_team_work);
        }
    }

    /**
     * Called from the click action on a pool thread, because the execute call below blocks.
     */
    final void openTeamWork() {

        try {
            List<TeamMember> teamMembers = new ArrayList<>();
            for (Member m : members) {
                if (m != null) {
                    TeamMember tm = new TeamMember();
                    tm.setUserId(m.getAccount());
                    OrganizationUser user = OrganizationUserDao.getInstance().searchUserByUid(m.getAccount(), m.getAccountApp());
                    // Members with no local directory record are left out. Five members with two
                    // unknown gives three entries.
                    if (user != null) {
                        tm.setUserName(user.getCn());
                        teamMembers.add(tm);
                    }
                }
            }

            TeamTaskmngInfo teamTaskmngInfo = new TeamTaskmngInfo();
            teamTaskmngInfo.setTeamName(name);
            teamTaskmngInfo.setCreateUserId(MucSdk.uid());
            teamTaskmngInfo.setCreateUserName(MucSdk.curUserInfo().getName());

            String teamTaskmngInfoStr = null;
            if (!(mGson instanceof Gson)) {
                teamTaskmngInfoStr = mGson.toJson(teamTaskmngInfo);
            } else {
                teamTaskmngInfoStr = NBSGsonInstrumentation.toJson(mGson, teamTaskmngInfo);
            }

            String teamUsersInfoStr = null;
            if (!(mGson instanceof Gson)) {
                teamUsersInfoStr = mGson.toJson(teamMembers);
            } else {
                teamUsersInfoStr = NBSGsonInstrumentation.toJson(mGson, teamMembers);
            }


            MLog.i(teamTaskmngInfoStr);
            MLog.i(teamUsersInfoStr);
            // Both JSON strings, the sid and the access token go in one synchronous call that
            // blocks until the reply arrives.
            Response<CreateTeamResult> response = teamBean.getRestClient().createTeam(teamTaskmngInfoStr, teamUsersInfoStr, sid, MucSdk.accessToken()).execute();
            // Success needs a 2xx status and a body whose isSuccess is true. Anything else becomes
            // an exception with the open_fail text, so it shares the catch path.
            if (response != null && response.isSuccessful()
                    && response.body() != null && response.body().isSuccess()) {
                hideTipsDialog();
                finish();
            } else {
                throw new IllegalArgumentException(getString(R.string.open_fail));
            }

        } catch (Exception e) {
            MLog.e(e);
            hideTipsDialog();
            ToastUtils.showShort(getContext(), e.getMessage());
        }
    }

    /**
     * Same non-returning rethrow as in the click listener, used by onCreate.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Team payload. isSystemIcon and isUseRandomIcon have no setters, so every request sends 1 for
     * both.
     */
    private static class TeamTaskmngInfo implements Serializable {
        private String teamName;
        private String createUserId;
        private String createUserName;

        private int isSystemIcon = 1;
        private int isUseRandomIcon = 1;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }
    }

    /**
     * One entry per member, with userId from the account and userName from the directory's cn
     * value.
     */
    private static class TeamMember implements Serializable {
        private String userId;
        private String userName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Lets the static onCreate body reach the superclass onCreate through the activity reference.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
