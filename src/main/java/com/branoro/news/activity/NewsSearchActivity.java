/*
 * Searches news by keyword and shows the results in a pull-to-refresh list. onCreate wraps the
 * setup in onCreateAroundBody, which binds views, reads the search type from the Intent and
 * installs the Enter-key, pull-down, pull-up, delete and item listeners. Those listeners read the
 * trimmed search text into the text field and call getDate. getDate requests one page on a
 * background thread and passes the result to refreshUi on the main thread. pageNo is shared state:
 * getDate resets or advances it, and a failed load-more steps it back.
 */
package com.branoro.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.news.R;
import com.branoro.news.adapter.SearchAdapter;
import com.branoro.news.bean.NewsBean;
import com.branoro.news.rest.result.NewsListResult;
import com.branoro.news.util.LanguageUtil;
import com.branoro.news.widget.DrawableEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class NewsSearchActivity extends BaseActivity {
    /**
     * Set once in the static block and used for every onCreate join point.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.search_et)
    DrawableEditText search_et;
    @BindView(R.id.lv_search)
    PullToRefreshListView lv_search;

    SearchAdapter adapter;
    NewsBean newsBean;
    /**
     * Current page of results; only getDate changes it, and a new search starts again from 1.
     */
    int pageNo=1;
    int rowSize=5;
    /**
     * Trimmed search text last read from search_et; getDate sends it as the query.
     */
    String text;
    @BindView(R.id.delete_ib)
    ImageButton delete_ib;

    @BindView(R.id.empty_layout)
    View emptyLayout;
    @BindString(R.string.message1)
    String message1;

    @BindString(R.string.message2)
    String message2;

    /**
     * Query values chosen from type in onCreateAroundBody; both stay null for a type outside 0 to
     * 3.
     */
    private String searhType;
    private String fdIsNews;
    /**
     * Search type from the Intent extra "type", or -1 when the extra is absent; item clicks also
     * read it to set the detail flag.
     */
    int type;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsSearchActivity.java", NewsSearchActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.news.activity.NewsSearchActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 68);
    }

    /**
     * Runs the real setup, and the order matters. setContentView must come before ButterKnife.bind
     * so the views exist. bind must come before the listener calls below, which would otherwise
     * find null fields.
     */
    static final void onCreateAroundBody(final NewsSearchActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_search);
        ButterKnife.bind(activity);
        activity.setToolbarTitle(R.string.news_search);
        activity.adapter=new SearchAdapter(activity);
        activity.newsBean = NewsBean.getInstance(activity);
        // Example: type 1 sends searhType IC with fdIsNews N. Types 2 and 3 send the same values
        // and differ only in the detail flag. A type of -1 or any other value leaves both null.
        activity.type = activity.getIntent().getIntExtra("type", -1);
        switch (activity.type) {
            case 0:
                activity.searhType=null;
                activity.fdIsNews="Y";
                break;
            case 1:
                activity.searhType="IC";
                activity.fdIsNews="N";
                break;
            case 2:
                activity.searhType="EN";
                activity.fdIsNews="N";
                break;
            case 3:
                activity.searhType="EN";
                activity.fdIsNews="N";
                break;
        }
//      回车键事件
        activity.search_et.setOnKeyListener(new View.OnKeyListener() {
            // Returning false leaves the key event to the view's normal handling. The adapter gets
            // the keywords and type even when the text is empty, but a request is sent only for
            // non-empty text.
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyCode==KeyEvent.KEYCODE_ENTER){
                    activity.text = activity.search_et.getText().toString().trim();
                    activity.adapter.setKeywords(activity.text);
                    activity.adapter.setType(String.valueOf(activity.type));
                    if (!TextUtils.isEmpty(activity.text)) {
                        activity.getDate(false);
                    }

                    activity.search_et.requestFocus();
                }
                return false;
            }
        });
        activity.delete_ib.setOnClickListener(new NewsSearchActivity$DeleteListener(activity));
        activity.lv_search.setAdapter(activity.adapter);
        // BOTH enables pull-down and pull-up: pull-down reloads page 1 and pull-up fetches the
        // next page.
        activity.lv_search.setMode(PullToRefreshBase.Mode.BOTH);
        activity.lv_search.setPullToRefreshOverScrollEnabled(false);
        activity.lv_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                activity.text = activity.search_et.getText().toString().trim();
                // With empty text the pull is ended at once and message1 is shown instead of
                // sending a request.
                if (TextUtils.isEmpty(activity.text)) {
                    activity.hideUi();
                    Toast toast = Toast.makeText(activity, activity.message1, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    activity.getDate(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                activity.text = activity.search_et.getText().toString().trim();
                if (TextUtils.isEmpty(activity.text)) {
                    activity.hideUi();
                    Toast toast = Toast.makeText(activity, activity.message1, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    activity.getDate(true);
                }
            }
        });
        activity.lv_search.setOnItemClickListener(new NewsSearchActivity$ItemClickListener(activity));
    }

    // The page-open hook runs onCreateAroundBody through the closure.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the hooked setup. activityCreateEndIns runs only if the hook
        // returns normally, and any throwable is rethrown unchanged.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new NewsSearchActivity$OnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Bound to cancel_bt by the view binding; it closes the screen.
     */
    @OnClick(R.id.cancel_bt)
    void clickCancel() {
        finish();
    }

    /**
     * A false ismore restarts at page 1 and replaces the list. A true ismore moves to the next
     * page and appends. pageNo is raised before the request and lowered again if a load-more
     * fails, so the same page is asked for next time.
     */
    void getDate(final boolean ismore) {
        showLoading();
        if (!ismore) {
            pageNo = 1;
        } else {
           pageNo++;
        }
        // The request URL is the new_base_url resource plus a fixed path. The page size is sent as
        // "10" and the query is the text field, so text must be set before this call.
        NewsBean.getInstance(this).getRestClient().getNewsList(getString(R.string.new_base_url)+ "mip-cms/rest/content/mxPortal", "midea_china_2017-09-29", LanguageUtil.getLangType(), fdIsNews, searhType,
                String.valueOf(pageNo), "10", text)
                .subscribeOn(Schedulers.io())
                .compose(this.<NewsListResult>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doOnTerminate runs on both completion and error, so the dialog is hidden
                        // whichever way the request ends.
                        hideTipsDialog();
                    }
                })
                .subscribe(new Consumer<NewsListResult>() {
                    @Override
                    public void accept(NewsListResult result) throws Exception {
                        hideTipsDialog();
                        // A null, unsuccessful or data-less result only ends the pull. A raised
                        // pageNo is not stepped back here, unlike on error.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            refreshUi(result.getData().getList(), ismore);
                        } else {
                            hideUi();
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Ends the pull indicator after a failed request and undoes the page step.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideUi();
                        if (ismore) {
                            pageNo--;
                        }
                    }
                });
    }

    /**
     * Example: a pull-up that returns 3 items appends them, while a fresh search that returns an
     * empty list leaves the adapter's earlier items in place. Visibility then follows the
     * adapter's total count, not this list, so the empty layout shows only when the adapter holds
     * nothing.
     */
    void refreshUi(List<NewsListResult.NewsData.NewsEntity> list, boolean ismore) {
        if (list != null && list.size() > 0) {
            if (ismore) {
                adapter.addData(list);
            } else {
                adapter.setData(list);
            }
            adapter.notifyDataSetChanged();
        }
        lv_search.onRefreshComplete();
        if (adapter.getDatas().size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            // Each visibility change is reported to VdsAgent right after it is made.
            VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
            lv_search.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_search, View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
            lv_search.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_search, View.GONE);
        }
    }

    /**
     * Only ends the refresh indicator; data and visibility are left unchanged.
     */
    void hideUi(){
        lv_search.onRefreshComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to NBSActionInstrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end reports bracket super.onRestart; onResume follows the same pattern.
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
        // Start is reported before super.onStart and its end after.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super.onStop, with no end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Same unchanged rethrow as in the listener classes.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateAroundBody reach BaseActivity.onCreate, since a super call can only
     * be made from an instance method of this class.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
