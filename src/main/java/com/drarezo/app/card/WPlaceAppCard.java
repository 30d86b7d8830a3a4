/*
 * Shows the user's favourite apps as a four-column grid card, followed by a footer cell; the
 * footer and an empty-state view both open the app store. renderView builds the view once and
 * loads favourites from the module database off the main thread. After each load a 3-second timer
 * starts, and only the first timer that fires per card fetches task counts for modules with a task
 * count URL. Fetched counts are saved to the database, pushed into the grid cells and summed into
 * the main tab badge. EventBus events reload the list, update download state or refresh one
 * module's count, so the registration in renderView is paired with unregistering in onDestroy.
 */
package com.drarezo.app.card;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.activity.V5AppStoreActivity;
import com.drarezo.app.adapter.WorkplaceAppAdapter;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.ShortcutHelper;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.badge.Badge;
import com.branoro.adapter.FooterAdapter;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.fragment.McDialogFragment;
import com.branoro.connect.BuildConfig;
import com.branoro.events.RefreshModuleTaskCountEvent;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WPlaceAppCard extends WPlaceCardView {
    /**
     * Grid span count, also used to work out how many filler cells complete the last row.
     */
    private static final int COLUMN_NUM = 4;
    /**
     * These views are filled by ButterKnife.bind in renderView and stay null until the first
     * render.
     */
    @BindView(com.branoro.wrap.R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(com.branoro.wrap.R.id.empty_view)
    View empty_view;
    @BindView(com.branoro.wrap.R.id.empty_layout)
    View empty_layout;
    /**
     * Holds the favourite modules; the footer's item count and the empty-state toggle both depend
     * on its item count.
     */
    private WorkplaceAppAdapter mAppGridAdapter;
    /**
     * Joins the grid adapter and the footer adapter into the single adapter set on the recycler
     * view.
     */
    private MergeAdapter mAdapter;

    /**
     * Assigned in renderView; handleAppData and both task count paths use it, so they must not run
     * before the first render.
     */
    private ModuleDao moduleDao;

    public WPlaceAppCard(CardViewManager fragment, ModuleInfo module, CardViewRenderCallBack callBack) {
        super(fragment, module, callBack);
    }

    private FooterAdapter.FooterViewAdapter footerViewAdapter;

    @Override
    public void renderView() {
      // The layout is inflated and wired only once, but the render callback below runs on
      // every call; EventBus registration below happens only when not already registered.
      if (contentView==null) {
              contentView= LayoutInflater.from(getContext()).inflate(com.branoro.connect.R.layout.p_workplace_card_app, null);
                    ButterKnife.bind(this, contentView);
          moduleDao = ModuleDao.getInstance(getContext());

          mAppGridAdapter = new WorkplaceAppAdapter(getContext());
          mRecyclerView.setBackgroundResource(com.branoro.news.R.color.white);
          RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
          // Disabling change animations makes per-item change notifications, such as task count
          // updates, redraw the cell without a cross-fade.
          if (itemAnimator instanceof SimpleItemAnimator) {
              ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
          }
          GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMN_NUM);
          mRecyclerView.setLayoutManager(layoutManager);

          // Inflating with the recycler view as parent but not attaching gives the footer view
          // proper layout params without adding it yet.
          View view = LayoutInflater.from(getContext()).inflate(com.branoro.connect.R.layout.view_adapter_app_grid_add_v5, mRecyclerView, false);

          footerViewAdapter = new FooterAdapter.FooterViewAdapter(view) {
              @Override
              public int getItemCount() {
                  // With no apps the footer reports no items, so only the empty layout shows.
                  if (mAppGridAdapter.getItemCount() == 0) {
                      return 0;
                  }
                  return super.getItemCount();
              }
          };
          footerViewAdapter.setOnItemClickListener(new WPlaceAppCard$2(this));

          mAdapter = new MergeAdapter(mAppGridAdapter,footerViewAdapter);
          mRecyclerView.setAdapter(mAdapter);

          // Worked example: with 6 apps, (6 + 1) % 4 = 3, giving 1 filler cell; with 7 apps, (7 +
          // 1) % 4 = 0, giving none. The + 1 accounts for the footer cell itself.
          mAppGridAdapter.setOnDataChangeListener(count -> {
              // empty cells after the footer so that the last grid row is complete
              count = (count + 1) % COLUMN_NUM;
              footerViewAdapter.setFillCount(count == 0 ? 0 : COLUMN_NUM - count);

          });

          mAppGridAdapter.setOnItemLongClickListener((holder, item) -> {
              // When the shortcut feature is on, a long press pins a home screen shortcut for the
              // module; otherwise a dialog is shown whose positive button opens the app store.
              if (BuildConfig.F_SHORTCUT) {
                  ShortcutHelper.Companion.pinShortcutCompat(getContext(), item, holder.icon_iv);
              } else {
                  AlertDialog.Builder builder =
                          new AlertDialog.Builder(getContext())
                                  .setTitle(com.branoro.connect.R.string.p_app_warm_tips)
                                  .setMessage(com.branoro.connect.R.string.p_app_workplace_to_edit_tips)
                                  .setPositiveButton(com.branoro.connect.R.string.p_app_go, new WPlaceAppCard$3(this))
                                  .setNegativeButton(com.branoro.wrap.R.string.cancel, null);
                  McDialogFragment.newInstance(builder.create()).show(getContext().getSupportFragmentManager());
              }

          });

          mAppGridAdapter.setOnItemClick((View itemView, int position, ModuleInfo moudle) -> {
              ModuleUIHelper.handleModuleClick(getContext(), moudle);
          });

          // throttleFirst ignores taps within one second of the last accepted tap, so a double tap
          // opens the store once; errors are only logged.
          RxView.clicks(empty_view)
                  .throttleFirst(1, TimeUnit.SECONDS)
                  .subscribe(aLong -> clickAppStore(), MLog::e);

          // Only full data set changes reach onChanged; item or range notifications leave the
          // empty layout and footer as they are.
          mAppGridAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
              @Override
              public void onChanged() {
                  super.onChanged();
                  if (mAppGridAdapter.getItemCount() == 0) {
                      empty_layout.setVisibility(View.VISIBLE);
                  } else {
                      empty_layout.setVisibility(View.GONE);
                  }
                  // The footer is refreshed because its getItemCount depends on the grid's count.
                  footerViewAdapter.notifyDataSetChanged();
              }
          });

          handleAppData();


      }

        // The callback runs on every renderView call, including calls that reuse the already built
        // view.
        cardViewCallBack.onRenderSuccess(this);
      // The check is needed because EventBus throws if the same subscriber is registered twice.
      if (!EventBus.getDefault().isRegistered(this)) {
          EventBus.getDefault().register(this);
      }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Shared target of the footer click, the dialog's positive button and the empty-view tap.
     */
    @McAspect
    final void clickAppStore() {
        V5AppStoreActivity.start(getContext(), true);
    }

    private void handleAppData() {
        // The query runs on an io thread and the result is delivered on the main thread. The
        // lifecycle binding drops the result once the host ends, and errors are only logged.
        Flowable.fromCallable(() -> moduleDao.queryForFavorite())
                .subscribeOn(Schedulers.io())
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<ModuleInfo> info) -> {
                    refreshView(info);
                }, MLog::e);
    }

    /**
     * Limits the automatic task count fetch to once per card, even though refreshView runs on
     * every reload; later counts arrive only through RefreshModuleTaskCountEvent.
     */
    private boolean countFlag = true;

    private void refreshView(List<ModuleInfo> info) {
        mAppGridAdapter.setData(info);
        // Each reload starts a new 3-second timer, but only the first timer to fire clears
        // countFlag and fetches.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(manager.getContext().bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (countFlag) {
                            countFlag = false;
                            getTaskCount();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // Updates the state of matching modules in place. For state 3, the adapter's entry is also
        // replaced with the module carried by the event.
        for (ModuleInfo info : mAppGridAdapter.getData()) {
            if (info != null) {
                if (TextUtils.equals(event.getModuleId(), info.getIdentifier())) {
                    info.setState(event.getState());
                    if (event.getState() == 3) {
                        mAppGridAdapter.updateModule(event.getModuleInfo());
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshModuleTaskCountEvent event) {
        // Finds the module by identifier on an io thread, fetches its count, saves it, then
        // updates the cell and the badge on the main thread.
        Observable.just(event.getIdentifier())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, ModuleInfo>() {
                    @Override
                    public ModuleInfo apply(String identifier) throws Exception {
                        for (ModuleInfo info : mAppGridAdapter.getModules()) {
                            if (TextUtils.equals(info.getIdentifier(), identifier)) {
                                return info;
                            }
                        }
                        return null;
                    }
                })
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(event.getIdentifier(), moduleInfo.getTaskCount());
                        // The badge total sums every module in the adapter, so the other modules
                        // keep their last known counts.
                        int count = 0;
                        for (ModuleInfo info : mAppGridAdapter.getModules()) {
                            count += info.getTaskCount();
                        }
                        refreshBadge(count);
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });

    }

    private void getTaskCount() {
        // Without modules there is nothing to fetch, and the badge is left unchanged.
        if (mAppGridAdapter.getModules() == null) {
            return;
        }
        // flatMap sends the requests concurrently, so results can arrive in any order. toList
        // waits for all of them, so the badge is set once at the end. One failed request sends the
        // chain to the error consumer, and the badge is then not updated, although cells already
        // notified keep their counts. Modules without a URL are filtered out and do not add to
        // this sum.
        Observable.fromIterable(mAppGridAdapter.getModules())
                .subscribeOn(Schedulers.io())
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .toList()
                .subscribe(new Consumer<List<ModuleInfo>>() {
                    @Override
                    public void accept(List<ModuleInfo> modules) throws Exception {
                        int count = 0;
                        for (ModuleInfo info : modules) {
                            count += info.getTaskCount();
                        }
                        refreshBadge(count);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * Shared by both count paths: drops null modules and modules without a task count URL,
     * requests the URL with the access token appended, and emits the module with its count set. A
     * response rejected by the filter emits nothing for that module.
     */
    @NBSInstrumented
    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {

        @Override
        public ObservableSource<ModuleInfo> apply(Observable<ModuleInfo> upstream) {
            return upstream
                    .filter(new Predicate<ModuleInfo>() {
                        @Override
                        public boolean test(ModuleInfo module) throws Exception {
                            return module != null && !TextUtils.isEmpty(module.getTaskCountUrl());
                        }
                    })
                    .flatMap(new Function<ModuleInfo, ObservableSource<ModuleInfo>>() {
                        @Override
                        public ObservableSource<ModuleInfo> apply(final ModuleInfo m) throws Exception {
                            String separator;
                            // A URL without a query gets "?accessToken=…"; one that already has
                            // "?type=1" gets "&accessToken=…" instead.
                            if (m.getTaskCountUrl().contains("?")) {
                                separator = "&";
                            } else {
                                separator = "?";
                            }
                            final String url = getTaskCountUrl(m.getTaskCountUrl(), separator);

                            return MamSdk.restClient().getFromUrl(url)
                                    .filter(new Predicate<Result>() {
                                        @Override
                                        public boolean test(Result result) throws Exception {
                                            MLog.i("GetTaskCount:" + result);
                                            // A result passes when it reports success or its code
                                            // is 1 or 0; any other code drops that module silently
                                            // after logging.
                                            return result != null
                                                    && (result.isSuccess() || result.getCode() == 1 || result.getCode() == 0);
                                        }
                                    })
                                    .map(new Function<Result, ModuleInfo>() {
                                        @Override
                                        public ModuleInfo apply(Result result) throws Exception {
                                            // The whole result is parsed again as JSON; a missing
                                            // "data" object makes getJSONObject throw, and the
                                            // error ends the stream.
                                            JSONObject jo = new JSONObject(result.toString());
                                            JSONObject jsonObject = jo.getJSONObject("data");
                                            // "count" is preferred over "data"; optInt yields 0
                                            // when the chosen key is not numeric.
                                            m.setTaskCount(jsonObject.has("count") ? jsonObject.optInt("count") : jsonObject.optInt("data"));
                                            return m;
                                        }
                                    });
                        }

                    });
        }
    }

    @McAspect
    private String getTaskCountUrl(String taskCountUrl, String separator) {
        // The token is read each time a URL is built.
        return taskCountUrl + separator + "accessToken=" + MucSdk.accessToken();
    }

    private void refreshBadge(int count) {
        // If the tab has no badge, the computed count is dropped.
        Badge badge = MainTabHelper.getBadge(manager.getFragment());
        if (badge != null) {
            badge.setBadgeNumber(count);
        }
    }


}
