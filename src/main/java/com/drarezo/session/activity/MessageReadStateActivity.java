/*
 * Shows which recipients of one chat message have read it and which have not, as two grids of
 * contacts, each with a counted header. onCreate hands the real setup to onCreateBody through a
 * page-open hook. That body binds the views, reads the message id extra and calls afterViews,
 * which wires adapters and click listeners and starts loadMessageState. loadMessageState looks the
 * message up and splits its ids into read and unread lists on an io thread, then requests those
 * users from Organization. It delivers both lists to the main thread, where a grid with entries is
 * shown and an empty one is hidden; tapping an item opens that user's card through toVCard.
 */
package com.drarezo.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.UserIdentifierInfo;
import com.drarezo.session.adapter.MessageReadedAdapter;
import com.drarezo.util.SizeUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.widget.MideaGridView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class MessageReadStateActivity extends McBaseActivity {
    /**
     * Intent extra key for the message id; injectExtras reads the same "msgId" literal, so the two
     * must stay equal.
     */
    public static final String MSG_ID_EXTRA = "msgId";

    /**
     * Static join point describing onCreate, built once by preClinit from the static initializer
     * and passed into every join point onCreate creates.
     */
    private static JoinPoint.StaticPart methodJoinPoint = null;

    public NBSTraceUnit _nbs_trace;

    /**
     * One adapter per grid, both created in onCreateBody before afterViews attaches them.
     */
    private MessageReadedAdapter readAdapter;
    private MessageReadedAdapter unreadAdapter;


    @BindView(R.id.read_grid)
    MideaGridView readGrid;

    @BindView(R.id.unread_grid)
    MideaGridView unReadGrid;

    @BindView(R.id.readed_header)
    TextView readedHeader;
    @BindView(R.id.unread_header)
    TextView unReadHeader;

    /**
     * Id of the message whose read state is shown; stays null when the launching intent has no
     * "msgId" extra, and then afterViews stops before any loading.
     */
    private String msgId;

    /**
     * Format strings from resources, filled with a list size by showRead and showUnread.
     */
    private String readed;
    private String unread;

    /**
     * Set in afterViews and then used on the io thread inside the first map step of
     * loadMessageState.
     */
    private MessageManager messageManager;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("MessageReadStateActivity.java", MessageReadStateActivity.class);
        methodJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.drarezo.session.activity.MessageReadStateActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 64);
    }

    /**
     * Does the work of onCreate as a static method that takes the activity explicitly, so the
     * closure can call it; it uses superOnCreate because a static method cannot call
     * super.onCreate. Order matters: views must be bound and msgId injected before afterViews
     * reads both, and both adapters must exist before afterViews attaches them.
     */
    static final void onCreateBody(MessageReadStateActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);

        activity.setContentView(R.layout.activity_message_state);
        ButterKnife.bind(activity);
        activity.injectExtras();
        activity.readed = activity.getString(R.string.readed);
        activity.unread = activity.getString(R.string.unread);
        activity.readAdapter = new MessageReadedAdapter(activity);
        activity.unreadAdapter = new MessageReadedAdapter(activity);
        activity.afterViews();
    }

    // The page-open hook runs onCreateBody through the closure
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any throwable from tracing or the hook, checked ones included, is passed to rethrow and
        // escapes unchanged, so the method needs no throws clause.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(methodJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            // The hook receives a closure holding this activity, the saved state and the join
            // point; onCreateBody runs only when the hook proceeds through that closure.
            hook.aroundJoinPageOpenPoint(new MessageReadStateActivityOnCreateClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Both checks guard the read: a missing extras bundle or a missing key leaves msgId null.
        if (extras != null && extras.containsKey("msgId")) {
            msgId = extras.getString("msgId");
        }
    }


    private void afterViews() {
        setToolbarTitle(getString(R.string.messate_state));


        // With no message id there is nothing to query, so the screen keeps only its title and
        // both grids stay unset.
        if (msgId == null) {
            return;
        }

        messageManager = MessageManager.get();

        // One placeholder, 100 dp tall, is set as the empty view of both grids, so either grid
        // shows it when its adapter has no items.
        View emptyView = getLayoutInflater().inflate(com.branoro.news.R.layout.view_common_listview_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(getContext(), 100)));

        readGrid.setEmptyView(emptyView);
        unReadGrid.setEmptyView(emptyView);

        readGrid.setAdapter(readAdapter);
        unReadGrid.setAdapter(unreadAdapter);

        readGrid.setOnItemClickListener(new ReadGridClickListener(this));

        unReadGrid.setOnItemClickListener(new UnreadGridClickListener(this));

        loadMessageState();
    }

    /**
     * Opens the card screen for one user, taking the account and app key of the tapped item from
     * either click listener; FLAG_ACTIVITY_NEW_TASK is set on the intent before it starts.
     */
    void toVCard(String uid, String appKey) {
        Intent intent = new Intent(getContext(), V5VCardActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("appkey", appKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }


    /**
     * Pipeline: map runs on an io thread and builds [readList, unreadList], concatMap requests the
     * users for every id, and observeOn moves the result to the main thread for the view updates.
     */
    private void loadMessageState() {
        Observable.just(msgId).map(new Function<String, List<UserIdentifierInfo>[]>() {
            @Override
            public List<UserIdentifierInfo>[] apply(String s) throws Exception {
                List<UserIdentifierInfo> readList = new ArrayList<>();
                List<UserIdentifierInfo> unreadList = new ArrayList<>();

                // Recipients, readers and both app key lists are stored on the message as JSON
                // arrays and each is parsed into a List; a null result from parsing is skipped by
                // the null checks below.
                IMMessage message = messageManager.queryByMid(msgId);
                if (message != null) {
                    Gson gson = new Gson();
                    List<String> atuids = (List<String>) NBSGsonInstrumentation.fromJson(gson, message.getAtIds(), List.class);
                    List<String> readIds = (List<String>) NBSGsonInstrumentation.fromJson(gson, message.getReadIds(), List.class);
                    List<String> appKeys = (List<String>) NBSGsonInstrumentation.fromJson(gson, message.getAtAppkeys(), List.class);
                    List<String> readAppKeys = (List<String>) NBSGsonInstrumentation.fromJson(gson, message.getReadAppkeys(), List.class);

                    //已读未读列表分离
                    if (readIds != null) {
                        // Read ids and read app keys are paired by index, and the client's own app
                        // key fills in when the key list is absent or shorter. For example,
                        // readIds ["a","b"] with readAppKeys ["k1"] gives (a, k1) and (b, client
                        // key).
                        for (int i = 0, j = readIds.size(); i < j; i++) {
                            String appKey;
                            if (null != readAppKeys && readAppKeys.size() > i) {
                                appKey = readAppKeys.get(i);
                            } else {
                                appKey = MIMClient.getAppKey();
                            }
                            readList.add(UserIdentifierInfo.ConstantPool.obtain(readIds.get(i), appKey));
                        }
                    }

                    // readList is built first because each recipient is checked against it here;
                    // recipients get their app keys by the same index rule.
                    if (atuids != null) {
                        for (int i = 0, j = atuids.size(); i < j; i++) {
                            String appKey;
                            if (appKeys != null && appKeys.size() > i) {
                                appKey = appKeys.get(i);
                            } else {
                                appKey = MIMClient.getAppKey();
                            }
                            boolean isRead = false;
                            for (int k = 0, l = readList.size(); k < l; k++) {
                                // A recipient counts as read when its account matches a read entry
                                // and the app keys agree, and the keys are treated as agreeing if
                                // either one is empty. For example, recipient "a" with key k1
                                // stays unread against read entry ("a", k2), but counts as read
                                // against an "a" entry whose key is empty.
                                boolean isSameAppKey = true;
                                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(readList.get(k).getAppKey())) {
                                    isSameAppKey = TextUtils.equals(appKey, readList.get(k).getAppKey());
                                }

                                if (TextUtils.equals(atuids.get(i), readList.get(k).getAccount()) && isSameAppKey) {
                                    isRead = true;
                                    break;
                                }
                            }
                            //只添加未读的人
                            if (!isRead) {
                                // Only unmatched recipients are added, so a recipient that matched
                                // a read entry appears only in readList.
                                unreadList.add(UserIdentifierInfo.ConstantPool.obtain(atuids.get(i), appKey));
                            }

                        }
                    }
                }
                // Index 0 holds the readers and index 1 the unread recipients, and the subscriber
                // reads them in that order.
                return new List[]{readList, unreadList};
            }
        }).subscribeOn(Schedulers.io())
                .concatMap(new Function<List<UserIdentifierInfo>[], ObservableSource<List<UserIdentifierInfo>[]>>() {
                    @Override
                    public ObservableSource<List<UserIdentifierInfo>[]> apply(final List<UserIdentifierInfo>[] lists) throws Exception {
                        //根据id到organization获取用户信息
                        List<String> ids = new ArrayList<>();

                        // Gathers every account from both lists, readers first, into one id array
                        // for a single getUsers request.
                        for (List<UserIdentifierInfo> list : lists) {
                            for (UserIdentifierInfo info : list) {
                                ids.add(info.getAccount());
                            }
                        }

                        // The map returns the same lists for whatever users come back, and
                        // onErrorReturnItem emits them if the request fails, so the grids still
                        // fill when the lookup errors.
                        return Organization.getInstance(MessageReadStateActivity.this).getUsers(OrgRequestHeaderBuilder.min(), ids.toArray(new String[0])).map(new Function<List<OrganizationUser>, List<UserIdentifierInfo>[]>() {
                            @Override
                            public List<UserIdentifierInfo>[] apply(List<OrganizationUser> organizationUsers) throws Exception {

                                return lists;
                            }
                        }).onErrorReturnItem(lists);

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UserIdentifierInfo>[]>() {
            @Override
            public void accept(List<UserIdentifierInfo>[] lists) throws Exception {

                List<UserIdentifierInfo> readList = lists[0];
                List<UserIdentifierInfo> unreadList = lists[1];
                // Each section that has entries gets its count in the header and its items added
                // to its adapter; an empty section is hidden with GONE.
                if (unreadList.size() > 0) {
                    showUnread(unreadList);
                    notifyAdapter(unreadList, unreadAdapter);
                } else {
                    hideUnread(View.GONE);
                }

                if (readList.size() > 0) {
                    showRead(readList);
                    notifyAdapter(readList, readAdapter);
                } else {
                    hideRead(View.GONE);
                }

            }
        });


    }


    /**
     * Sets any visibility on the read header and grid, not only hiding them, since showRead calls
     * it with VISIBLE; each change is also reported to VdsAgent.
     */
    private void hideRead(int visibility) {
        readedHeader.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) readedHeader, visibility);
        readGrid.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) readGrid, visibility);
    }

    private void showRead(List<UserIdentifierInfo> readList) {
        hideRead(View.VISIBLE);
        // The header is the readed resource formatted with the number of readers.
        readedHeader.setText(String.format(readed, readList.size()));
    }

    /**
     * Works like hideRead, but for the unread header and grid.
     */
    private void hideUnread(int visibility) {
        unReadHeader.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) unReadHeader, visibility);
        unReadGrid.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) unReadGrid, visibility);
    }

    private void showUnread(List<UserIdentifierInfo> unreadList) {
        hideUnread(View.VISIBLE);
        unReadHeader.setText(String.format(unread, unreadList.size()));
    }

    /**
     * addData hands the items to the adapter, and notifyDataSetChanged makes the grid redraw them.
     */
    private void notifyAdapter(List<UserIdentifierInfo> data, MessageReadedAdapter adapter) {
        adapter.addData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super.onRestart so the measured span covers the framework
        // work; onResume and onStart follow the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without a throws clause; the
        // RuntimeException return type only exists so callers can write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Gives onCreateBody access to the superclass onCreate, which it must call before
     * setContentView.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
