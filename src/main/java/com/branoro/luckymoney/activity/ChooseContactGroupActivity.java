/*
 * Lets the user pick exactly quantity members of the group whose id arrives in the "jid" extra,
 * and returns their uids. onCreate routes through the UiHook advice to onCreate_aroundBody0, which
 * reads the extras and calls afterViews. afterViews wires the member grid, a horizontal strip of
 * chosen avatars and a search box, then loads the members on an io thread. Taps, handled in
 * ChooseContactGroupActivity$1, toggle entries in the adapter's selection list; the strip shows
 * that list and refreshBtnSure checks it against quantity. allUsers keeps the full list, so a
 * search can filter it and an empty search can restore it.
 */
package com.branoro.luckymoney.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.StatusBarUtil;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.event.GetUserListEvent;
import com.branoro.commonui.model.UserInfo;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.adapter.ContactGroupAdapter;
import com.branoro.luckymoney.type.LMType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ChooseContactGroupActivity extends BaseActivity<CommonApplication> {
  /**
   * Static description of the onCreate execution, built once in ajc$preClinit and passed to every
   * JoinPoint made in onCreate.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  public NBSTraceUnit _nbs_trace;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("ChooseContactGroupActivity.java", ChooseContactGroupActivity.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("4", "onCreate", "com.branoro.luckymoney.activity.ChooseContactGroupActivity",
            "android.os.Bundle", "savedInstanceState", "", "void"), 92);
  }

  @Override
  public int getActionBarTitle() {
    return R.string.lm_contact_choose;
  }

  @BindView(R.id.ll_selecteds) RecyclerView ll_selecteds;
  @BindView(R.id.gv_members) PullToRefreshGridView gv_members;
  @BindView(R.id.search_tv) EditText search_tv;
  @BindView(R.id.btn_sure) Button btn_sure;
  @BindView(R.id.empty_layout) View empty_layout;
  @BindString(R.string.lm_tips_choose_ok) String lm_tips_choose_ok;
  @BindString(R.string.lm_tips_choose_limit) String lm_tips_choose_limit;

  public static final int FLAG_CONTACT = 1003;

  LMType type;
  String uid;
  /**
   * Exact number of members to pick. A missing extra gives 0, which enables the button at once
   * with nothing selected and blocks every add, because 0 selected already reaches the cap.
   */
  int quantity;
  String[] unSelect;
  /**
   * Owns the selection list that the click listener edits and SelectAdapter displays.
   */
  ContactGroupAdapter adapter;
  SelectAdapter selectAdapter;

  /**
   * application is set before afterViews because the scroll listener, handleData and SelectAdapter
   * all call it.
   */
  static final void onCreate_aroundBody0(ChooseContactGroupActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
    activity.super$onCreate(savedInstanceState);
    activity.setContentView(R.layout.activity_lm_choose_contacts_group);
    ButterKnife.bind(activity);
    StatusBarUtil.setColor(activity,activity.getResources().getColor(R.color.lm_redee),0);
    // A missing type extra leaves null, which is not Direct, so the click listener skips its
    // self-selection check.
    activity.type = (LMType)activity.getIntent().getSerializableExtra("type");
    activity.uid = activity.getIntent().getStringExtra("jid");
    activity.quantity = activity.getIntent().getIntExtra("quantity", 0);
    activity.unSelect = activity.getIntent().getStringArrayExtra("unSelect");
    activity.application = (CommonApplication)activity.getApplicationContext();
    activity.afterViews();
  }

  /**
   * The real body runs only when the UiHook advice runs the closure; the state array order must
   * match the casts in ChooseContactGroupActivity$AjcClosure1.run.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      NBSTraceEngine.startTracing(getClass().getName());
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
      UiHook hook = UiHook.aspectOf();
      Object[] state = {this, savedInstanceState, joinPoint};
      hook.aroundJoinPageOpenPoint(new ChooseContactGroupActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      NBSAppInstrumentation.activityCreateEndIns();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private CommonApplication application;

  void afterViews() {
    // Without a group id there is nothing to load, so the screen closes before any view is wired.
    if(TextUtils.isEmpty(uid)) {
      finish();
      return;
    }
    adapter = new ContactGroupAdapter(this);
    gv_members.setAdapter(adapter);
    gv_members.setPullToRefreshEnabled(false);
    // Created here because the search watcher's handleDelay clears it on each non-empty query.
    searchResult = new ArrayList<UserInfo>();

    gv_members.setOnItemClickListener(new ChooseContactGroupActivity$1(this));

    gv_members.setPullToRefreshOverScrollEnabled(false);
    gv_members.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

      @Override
      public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        handleData();
      }
    });
    gv_members.setOnScrollListener(new OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses during a fling and resumes on every other scroll state.
        switch (scrollState) {
          case OnScrollListener.SCROLL_STATE_FLING:// 滚动时禁用Glide
            application.glidePause(view.getContext());
            break;
          case OnScrollListener.SCROLL_STATE_IDLE:
          case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
          default:
            application.glideResume(view.getContext());
            break;
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
      }
    });

    LinearLayoutManager llm = new LinearLayoutManager(this);
    llm.setOrientation(LinearLayoutManager.HORIZONTAL);
    ll_selecteds.setLayoutManager(llm);
    // The strip starts on the same list object as the grid's selections, so both show one
    // selection.
    selectAdapter = new SelectAdapter(this, adapter.getSelects());
    ll_selecteds.setAdapter(selectAdapter);

    refreshBtnSure();
    handleData();
  }

  /**
   * The button is enabled only when exactly quantity users are chosen. For example, with quantity
   * 5 and 2 chosen it shows lm_tips_choose_ok formatted with 2 then 5 and is disabled; at 5 chosen
   * it reads send.
   */
  final void refreshBtnSure() {
    btn_sure = (Button) findViewById(R.id.btn_sure);
    if (quantity == adapter.getSelects().size()) {
      btn_sure.setText(R.string.send);
      btn_sure.setEnabled(true);
    } else {
      btn_sure.setText(String.format(lm_tips_choose_ok, adapter.getSelects().size(), quantity));
      btn_sure.setEnabled(false);
    }
  }

  private ArrayList<UserInfo> allUsers;
  /**
   * Loads the members on an io thread and delivers them on the main thread. An empty or null
   * result keeps the previous list, and an error only hides the loading indicator.
   */
  void handleData() {
    showLoading();
    Observable.fromCallable(new Callable<List<UserInfo>>() {
      @Override public List<UserInfo> call() throws Exception {
        return application.getMembersById(uid);
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<UserInfo>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(List<UserInfo> userInfos) {
            if (userInfos != null && userInfos.size() > 0) {
              // The cast requires getMembersById to return an ArrayList.
              allUsers = (ArrayList<UserInfo>) userInfos;
              refreshView(userInfos);
            }
            hideTipsDialog();
          }

          @Override public void onError(Throwable e) {
            hideTipsDialog();

          }

          @Override public void onComplete() {

          }
        });

    search_tv.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each edit trims the text and re-runs the filter against allUsers.
        keyWords = s.toString().trim();
        handleDelay();
      }
    });
  }

  private int count;
  private String keyWords;
  void handleDelay() {
    if (--count > 0) return;

    // An empty query restores the full list, or leaves the grid as it is when nothing has been
    // loaded.
    if (TextUtils.isEmpty(keyWords)) {
      if (allUsers != null && allUsers.size() > 0) {
        refreshView(allUsers);
      }
      return;
    }

    // Cleared first so matches from the previous query do not pile up.
    searchResult.clear();
    getMatchList();
    count = 0;
  }

  /**
   * Case-sensitive substring match on uid, or on cn when cn is set. For example, query "12" keeps
   * uid "a123" and drops "a1-2". With nothing loaded, the empty result shows the empty layout.
   */
  void getMatchList() {
    if (allUsers != null && allUsers.size() > 0) {
      Pattern.compile("[0-9]*");// 数字
      Pattern.compile("[a-zA-Z]");// 字母
      Pattern.compile("[\u4e00-\u9fa5]");

      for (int i = 0; i < allUsers.size(); i++) {
        if (allUsers.get(i).getUid().contains(keyWords) || (allUsers.get(i).getCn()!=null && allUsers.get(i).getCn().contains(keyWords))) {
          searchResult.add(allUsers.get(i));
        }
      }
    }
    refreshView(searchResult);
  }

  private ArrayList<UserInfo> searchResult;

  /**
   * A second way to fill the list: a posted GetUserListEvent replaces allUsers and the grid on the
   * main thread when it carries users, and it hides the dialog in every case.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(GetUserListEvent event) {
    hideTipsDialog();
    if (event.getUsers() != null && event.getUsers().size() > 0) {
      allUsers = (ArrayList<UserInfo>) event.getUsers();
      refreshView(event.getUsers());
    }
  }

  /**
   * Shows the base loading indicator only while the grid has no adapter or no items, so a reload
   * over a shown list does not cover it.
   */
  @Override public void showLoading(boolean cancel) {
    if (adapter == null || adapter.isEmpty()) {
      super.showLoading(cancel);
    }
  }

  /**
   * Replaces the grid data, ends any refresh animation, and shows the empty layout exactly when
   * the adapter has no items.
   */
  void refreshView(List<UserInfo> userInfos) {
    adapter.setData(userInfos);
    adapter.notifyDataSetChanged();
    gv_members.onRefreshComplete();
    if (adapter.getCount() <= 0) {
      empty_layout.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
    } else {
      empty_layout.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(empty_layout, View.GONE);
    }
  }

  /**
   * Returns the group id under "jid" and the chosen uids under "jids", in selection order.
   */
  @OnClick(R.id.btn_sure)
  public void sure() {
    List<UserInfo> userInfos = adapter.getSelects();
    String[] params = new String[userInfos.size()];
    for (int i = 0; i < userInfos.size(); i++) {
      params[i] = userInfos.get(i).getUid();
    }
    setResult(RESULT_OK, new Intent().putExtra("jid", uid).putExtra("jids", params));
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Each lifecycle override brackets its super call with NBS instrumentation calls.
   */
  @Override
  protected void onRestart() {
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

  /**
   * Same erased-cast rethrow as in the click listener: any Throwable escapes unchanged without a
   * throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Keeps a reference to the given list, not a copy, so it shows changes to that list once
   * notified; setItems swaps the list and redraws.
   */
  class SelectAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private LayoutInflater mInflater;
    private List<UserInfo> mDatas;

    public SelectAdapter(Context context, List<UserInfo> mDatas) {
      this.mInflater = LayoutInflater.from(context);
      this.mDatas = mDatas;
    }

    public void setItems(List<UserInfo> mDatas) {
      this.mDatas = mDatas;
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      return mDatas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      MyViewHolder holder;
      View view = mInflater.inflate(R.layout.view_lm_choosecontacts_item, null);
      holder = new MyViewHolder(view);
      holder.mImg = (ImageView) view.findViewById(R.id.lm_contacts_griditem_img);
      return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
      // Loads each chosen user's avatar by uid.
      application.loadHeadImage(holder.mImg, mDatas.get(position).getUid(), "");
    }
  }

  /**
   * mImg is filled in onCreateViewHolder, not here.
   */
  public static class MyViewHolder extends RecyclerView.ViewHolder {
    public MyViewHolder(View view) {
      super(view);
    }

    ImageView mImg;
  }

  /**
   * Lets the static onCreate_aroundBody0 reach BaseActivity's onCreate, which static code cannot
   * call through super.
   */
  private void super$onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
