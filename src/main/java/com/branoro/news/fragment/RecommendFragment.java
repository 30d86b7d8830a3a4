/*
 * Shows a pull-to-refresh list of recommended news, with an image pager as the list header that
 * advances on its own. onCreateView binds the views and wires the refresh, click and scroll
 * listeners. It then fires the first news and banner requests and starts a timer that moves the
 * pager forward every three seconds. getRecommendResult pages through news using the shared
 * pageNo, replacing or appending adapter rows, while getPagesResult rebuilds the header pager
 * through refreshPageResult. Both requests run on an IO thread, deliver on the main thread and end
 * when the fragment reaches DESTROY. onDestroy goes through an AspectJ around hook that calls
 * destroyBody, which stops the pager and timer before the base teardown.
 */
package com.branoro.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.fragment.BaseFragment;
import com.branoro.news.R;
import com.branoro.news.activity.DetailActivity;
import com.branoro.news.adapter.RecommendAdapter;
import com.branoro.news.bean.NewsBean;
import com.branoro.news.rest.result.AdListResult;
import com.branoro.news.rest.result.NewsListResult;
import com.branoro.news.util.LanguageUtil;
import com.branoro.news.widget.MyViewPager;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class RecommendFragment extends BaseFragment {
    /**
     * Static join point description for onDestroy, built once at class load and paired with this
     * instance on each onDestroy call.
     */
    private static JoinPoint.StaticPart onDestroyStaticPart;
    public NBSTraceUnit _nbs_trace;

    CommonApplication application;
    @BindView(R.id.lv_recommend)
    PullToRefreshListView lv_recommend;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    @BindView(R.id.empty_layout)
    View empty_layout;

    @BindString(R.string.base_url)
    String base_url;
    @BindString(R.string.pages_fdId)
    String pages_fdId;

    MyViewPager mvp;

    int rowSize = 4;
    RecommendAdapter adapter;

    /**
     * Page number sent with the next news request: it starts at 1, is reset to 1 by pull-down and
     * is raised by pull-up.
     */
    int pageNo = 1;

    /**
     * The timer and task that advance the header pager; destroyBody cancels both and sets them to
     * null.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * Banner image URLs and titles, kept index-aligned: refreshPageResult adds exactly one entry
     * to each list per ad entity, so index i in both lists refers to the same entity.
     */
    List<String> imgUrls, imgDescs;

    static {
        // Runs before any instance exists, so onDestroy always finds the static part set.
        initStaticParts();
    }

    private static void initStaticParts() {
        // The factory records the source name and declaring class, and makeSJP describes onDestroy
        // as a void method-execution join point with no parameters.
        Factory factory = new Factory("RecommendFragment.java", RecommendFragment.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.branoro.news.fragment.RecommendFragment", "", "", "", "void"),
                293);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.branoro.news.fragment.RecommendFragment");
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_recommend, container, false);
        // Binding has to happen before any step below touches lv_recommend or empty_layout, since
        // they stay null until they are bound.
        ButterKnife.bind(this,view);

        // The banner lists are created before getPagesResult runs, because refreshPageResult
        // clears and fills them.
        imgUrls = new ArrayList<>();
        imgDescs = new ArrayList<>();
        application = (CommonApplication) mContext.getApplicationContext();
        adapter = new RecommendAdapter(mContext);
        lv_recommend.setAdapter(adapter);
        // BOTH enables pull-down, which reloads page 1, as well as pull-up, which fetches the next
        // page.
        lv_recommend.setMode(PullToRefreshBase.Mode.BOTH);
        lv_recommend.setPullToRefreshOverScrollEnabled(false);
        lv_recommend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With loadmore false, the page-1 result replaces the adapter rows instead of
                // being appended to them.
                pageNo = 1;
                getRecommendResult(false);
                // Pull-down also reloads the banner header; pull-up leaves it alone.
                getPagesResult();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the first pull-up asks for page 2. A failed
                // request rolls it back, so that page is asked for again next time.
                pageNo++;
                getRecommendResult(true);
            }
        });
        lv_recommend.setOnItemClickListener(new RecommendItemClickListener(this));

        lv_recommend.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle (touch scroll or fling) calls the application's
                // glidePause, and returning to idle calls glideResume.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    application.glidePause(view.getContext());
                } else {
                    application.glideResume(view.getContext());
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Initial load: page 1 of the news replaces the rows, and the banner is requested
        // alongside it.
        getRecommendResult(false);
        getPagesResult();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread, so it returns early once the activity is gone or
                // finishing, and otherwise posts the page change to the UI thread.
                if (mActivity==null||mActivity.isFinishing()){
                    return;
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advances only when a pager exists and has more than one child; each tick
                        // moves the current item index up by one.
                        if(mvp!=null&&mvp.getVp()!=null&&mvp.getChildCount()>1){
                            mvp.getVp().setCurrentItem(mvp.getVp().getCurrentItem()+1);
                        }
                    }
                });
            }
        };
        // The first tick comes after 3000 ms and later ticks follow every 3000 ms, until
        // destroyBody cancels the timer.
        timer.schedule(timerTask,3000,3000);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.branoro.news.fragment.RecommendFragment");
        return view;
    }

    /**
     * Requests news for page pageNo. A successful, non-empty result is appended when loadmore is
     * true and replaces the rows otherwise. The showLoading call here is paired with hideLoading
     * in doOnTerminate, which runs when the stream completes or fails.
     */
    private void getRecommendResult(final boolean loadmore) {
        showLoading();
        NewsBean.getInstance(mContext).getRestClient()
                .getNewsList(getString(R.string.new_base_url)+"mip-cms/rest/content/mxPortal","midea_china_2017-09-29", LanguageUtil.getLangType(),"Y",null,String.valueOf(pageNo),"10",null)
                .subscribeOn(Schedulers.io())
                .compose(this.<NewsListResult>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new Consumer<NewsListResult>() {
                               @Override
                               public void accept(NewsListResult newsListResult) throws Exception {

                                   // A null, failed or empty result leaves the adapter untouched.
                                   // For example, a pull-up that asks for page 3 and gets an empty
                                   // list keeps the existing rows, and pageNo stays at 3.
                                   if (newsListResult != null && newsListResult.isSuccess()&&newsListResult.getData()!=null&&newsListResult.getData().getList()!=null&&
                                           newsListResult.getData().getList().size()>0) {
                                       if(loadmore){
                                           adapter.addData(newsListResult.getData().getList());
                                       }else{
                                           adapter.setData(newsListResult.getData().getList());
                                       }
                                       adapter.notifyDataSetChanged();
                                   }
                                   // Runs for every delivered result, empty ones included, so the
                                   // refresh indicator is always completed.
                                   completeRefresh();
                               }
                           }, new Consumer<Throwable>() {
                    // Errors are swallowed, and hideLoading still runs via doOnTerminate. The
                    // pull-to-refresh indicator is still completed, a failed load-more page is
                    // asked for again next time, and the empty view updated.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (loadmore) {
                            pageNo--;
                        }
                        completeRefresh();
                    }
                });
    }

    /**
     * Completes the pull-to-refresh indicator. The empty layout shows only when the adapter holds
     * no rows at all, not merely when the last page was empty.
     */
    private void completeRefresh() {
        lv_recommend.onRefreshComplete();
        if(adapter.getDatas()==null||adapter.getDatas().size()==0){
            empty_layout.setVisibility(View.VISIBLE);
            // Each visibility change is reported to the analytics agent straight after it is made.
            VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
        }else{
            empty_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(empty_layout, View.GONE);
        }
    }

    /**
     * Fetches the ad list with the "AD" argument and rebuilds the header pager only for a
     * successful, non-empty result. Errors are ignored, which leaves any current banner in place.
     */
    private void getPagesResult() {
        NewsBean.getInstance(mContext).getRestClient()
                .getAdList(getString(R.string.new_base_url)+"mip-cms/rest/content/mxPortal","midea_china_2017-09-29", LanguageUtil.getLangType(),"N","AD","1","10",null)
                .subscribeOn(Schedulers.io())
                .compose(this.<AdListResult>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdListResult>() {
                               @Override
                               public void accept(AdListResult adListResult) throws Exception {
                                   if (adListResult != null && adListResult.isSuccess()) {
                                       AdListResult.AdData adData = adListResult.getData();
                                       if (adData != null && adData.getList() != null && adData.getList().size() > 0) {
                                           refreshPageResult(adData.getList());
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Rebuilds the banner from adEntities. A path containing "http" is used as it is, any other
     * path is prefixed with base_url, and a null path adds an empty URL. For example, "/img/a.jpg"
     * becomes base_url + "/img/a.jpg". The old header pager is removed before the new one is
     * added, so repeated reloads leave a single header.
     */
    void refreshPageResult(final List<AdListResult.AdData.AdEntity> adEntities) {
        imgUrls.clear();
        imgDescs.clear();
        for (int i = 0; i < adEntities.size(); i++) {

            if(adEntities.get(i).getPath()!=null){
                // Uses contains rather than startsWith, so a path with "http" anywhere in it
                // counts as absolute.
                if(adEntities.get(i).getPath().contains("http")){
                    imgUrls.add(adEntities.get(i).getPath());
                }else{
                    imgUrls.add(base_url+adEntities.get(i).getPath());
                }
            }else{
                imgUrls.add("");
            }
            imgDescs.add(adEntities.get(i).getFdTitle());
        }
        // Without an activity, the lists are still filled but no pager is built or attached.
        if (mActivity != null) {
            if(mvp!=null){
                lv_recommend.getRefreshableView().removeHeaderView(mvp);
            }
            mvp = new MyViewPager(mContext);
            // The click listener captures adEntities, so position indexes the same list the URLs
            // and titles were built from.
            mvp.setOnImageClickListener(imgUrls, imgDescs, new MyViewPager.ImageCycleViewListener() {
                @Override
                public void onImageClick(int position, View imageView) {
                    Intent intent = new Intent(mActivity, DetailActivity.class);
                    intent.putExtra("fdID", adEntities.get(position).getFdRelId());
                    intent.putExtra("imgurl",adEntities.get(position).getPath());
                    intent.putExtra("flag", "0");
                    intent.putExtra("commentId", adEntities.get(position).getFdRelNews());
                    intent.putExtra("langType",adEntities.get(position).getFdLangType());
                    startActivity(intent);
                }
            }, true);
            lv_recommend.getRefreshableView().addHeaderView(mvp);
        }
    }

    /**
     * The real destroy work, reached through DestroyClosure when the page-close hook proceeds. It
     * stops the pager, cancels the task and timer, drops the application reference and then runs
     * the base onDestroy. Each field is set to null after cleanup, so a repeated call skips work
     * that is already done.
     */
    static final void destroyBody(RecommendFragment fragment, JoinPoint joinPoint) {
        if (fragment.mvp != null) {
            fragment.mvp.destory();
            fragment.mvp = null;
        }
        if (fragment.timerTask != null) {
            fragment.timerTask.cancel();
            fragment.timerTask = null;
        }
        if (fragment.timer != null) {
            // Cancelling the timer discards any ticks still scheduled.
            fragment.timer.cancel();
            fragment.timer = null;
        }
        fragment.application = null;
        // The base onDestroy runs last and goes through superOnDestroy, because a static method
        // cannot call super.
        fragment.superOnDestroy();
    }

    @Override
    public void onDestroy() {
        try {
            // Builds the join point for this call from the static part, with this fragment as both
            // this and target.
            JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
            UiHook hook = UiHook.aspectOf();
            // The order must match DestroyClosure.run: the fragment first, then the join point.
            Object[] args = {this, joinPoint};
            // the page-close hook runs destroyBody through the closure
            hook.aroundJoinPageClosePoint(new DestroyClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before the base onCreate and the end of create is recorded after it, so
        // the measurement brackets the base work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Override
    public void onPause() {
        // The pause is reported to the session, together with the current visibility, before the
        // base onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume begin and end calls bracket the base onResume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.branoro.news.fragment.RecommendFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.branoro.news.fragment.RecommendFragment");

    }

    @Override
    public void onStart() {
        // The start begin and end calls bracket the base onStart in the same way.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.branoro.news.fragment.RecommendFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.branoro.news.fragment.RecommendFragment");
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is;
        // the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Gives the static destroyBody a way to reach the base onDestroy.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}
