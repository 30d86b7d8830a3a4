/*
 * Opens the chat screen of one service account and fills it from three independent loads started
 * in onCreate: the account's info for the title, the message list merged from the local store and
 * the server, and the menu. Sent texts are stored locally and shown at once, then sent. Replies
 * from the account are stored, then appended. Pushes for this account arriving on the bus are
 * appended too. The screen announces entering and leaving the session with a pair of
 * ServiceInSessionEvents.
 */
package com.branoro.serviceno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.drarezo.base.BaseActivity;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.util.LocaleHelper;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.serviceno.adapter.SNChatAdapter;
import com.branoro.serviceno.adapter.ServiceSubMenuAdapter;
import com.branoro.serviceno.bean.SNToastBean;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.dao.ServiceMenuDao;
import com.branoro.serviceno.event.ServiceInSessionEvent;
import com.branoro.serviceno.event.ServiceOpenContentEvent;
import com.branoro.serviceno.event.ServiceOpenIdentifierEvent;
import com.branoro.serviceno.event.ServiceRecPushEvent;
import com.branoro.serviceno.info.ServiceHistoryPage;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMenuInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.branoro.serviceno.rest.SNRestObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat with one service account (extra "sid"): its messages (the ones kept on the device
 * and the latest page of the server's, by time), the account's menu at the bottom and a text
 * field. A text, or a "click" menu entry's key, goes to the account, and its reply is kept and
 * shown; a "view" entry opens its page. Tapping an article opens it: a module by its identifier,
 * else its page.
 */
public class ServiceChatActivity extends BaseActivity<CommonApplication> {
    /**
     * Read from the int extra "sid", 0 when absent. It keys every request, store query and bus
     * filter below.
     */
    private int sid;
    /**
     * Null until loadService succeeds, so the detail screen may receive null.
     */
    private ServiceInfo serviceInfo;
    private SNChatAdapter adapter;
    private RecyclerView chatList;
    private LinearLayout menuLayout;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        sid = getIntent().getIntExtra("sid", 0);
        chatList = findViewById(R.id.recycle_view);
        menuLayout = findViewById(R.id.menu_layout);
        input = findViewById(R.id.input_et);
        Button send = findViewById(R.id.send_btn);
        adapter = new SNChatAdapter();
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(adapter);
        send.setOnClickListener(v -> sendText());
        // Posted with true here and with false in onDestroy, so listeners can tell while this
        // account's chat is open.
        EventBus.getDefault().post(new ServiceInSessionEvent(sid, true));
        // The three loads run concurrently and may finish in any order.
        loadService();
        loadMessages();
        loadMenu();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new ServiceInSessionEvent(sid, false));
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.detail, 0, R.string.sn_detail).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.detail) {
            startActivity(new Intent(this, ServiceDetailActivity.class).putExtra("sid", sid).putExtra("serviceNo", serviceInfo));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static String uid() {
        return CommonApplication.getApp().getLastUid();
    }

    private void loadService() {
        ServiceBean.getInstance().getSnRestClient().getServiceById(String.valueOf(sid))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SNRestObserver<Result<ServiceInfo>>() {
                    @Override
                    public void onSuccess(Result<ServiceInfo> result) {
                        serviceInfo = result.getData();
                        // Once the account arrives, the adapter gets it and redraws the rows
                        // already shown.
                        if (serviceInfo != null) {
                            setToolbarTitle(serviceInfo.getServiceTitle(LocaleHelper.getLocale(ServiceChatActivity.this).toString()));
                            adapter.setCurSubscribeInfo(serviceInfo);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }
                });
    }

    /** The messages kept here and the server's latest page, each once, oldest first. */
    private void loadMessages() {
        // Both sources run on the io scheduler in parallel, and zip waits for both. A server error
        // is replaced by an empty Result, so the stored messages still show. An error reading the
        // store reaches MLog, and then nothing is shown. Only one page of up to 20 server messages
        // is fetched.
        Observable.zip(
                Observable.fromCallable(() -> new ServiceDao(this).queryPushes(sid)).subscribeOn(Schedulers.io()),
                ServiceBean.getInstance().getSnRestClient().getHistory(String.valueOf(sid), 1, 20, null).subscribeOn(Schedulers.io())
                        .onErrorReturnItem(new Result<ServiceHistoryPage>()),
                (local, remote) -> {
                    // A copy, so the list returned by the store is not changed.
                    List<ServicePushInfo> all = new ArrayList<ServicePushInfo>(local);
                    if (remote.isSuccess() && remote.getData() != null && remote.getData().getList() != null) {
                        for (ServicePushInfo push : remote.getData().getList()) {
                            // When the server fills data, it replaces content, as in send.
                            if (!TextUtils.isEmpty(push.getData())) {
                                push.setContent(push.getData());
                            }
                            // Server messages already stored are skipped: stored id 7 with server
                            // ids 7 and 8 adds only 8.
                            if (!contains(all, push)) {
                                all.add(push);
                            }
                        }
                    }
                    // Ascending by push time, so the newest ends up last, where scrollToEnd lands.
                    Collections.sort(all, (a, b) -> a.getPushTime().compareTo(b.getPushTime()));
                    return all;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    adapter.refreshData(false, list);
                    scrollToEnd();
                }, MLog::e);
    }

    private static boolean contains(List<ServicePushInfo> list, ServicePushInfo push) {
        // Ids flagged invalid never count as duplicates, so such messages are always added.
        if (push.isInvalidPushId()) {
            return false;
        }
        for (ServicePushInfo item : list) {
            if (push.getPushId().equals(item.getPushId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The menu shown always comes from menuDao. A successful fetch is cached first and then read
     * back, and a failed fetch falls back to what was cached before. No cache gives an empty list.
     */
    private void loadMenu() {
        ServiceMenuDao menuDao = new ServiceMenuDao(this);
        ServiceBean.getInstance().getSnRestClient().getMenu(sid)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        menuDao.cache(sid, result.getData());
                    }
                    List<ServiceMenuInfo> menus = menuDao.get(sid);
                    return menus == null ? new ArrayList<ServiceMenuInfo>() : menus;
                })
                .onErrorReturn(e -> {
                    List<ServiceMenuInfo> menus = menuDao.get(sid);
                    return menus == null ? new ArrayList<ServiceMenuInfo>() : menus;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMenu, MLog::e);
    }

    private void showMenu(List<ServiceMenuInfo> menus) {
        menuLayout.removeAllViews();
        // An empty menu hides the bar; the buttons share its width equally by weight 1.
        menuLayout.setVisibility(menus.isEmpty() ? View.GONE : View.VISIBLE);
        for (ServiceMenuInfo menu : menus) {
            Button button = new Button(this);
            button.setText(menu.getName());
            button.setOnClickListener(v -> {
                // Entries with sub-entries open a popup list of them; the others act at once.
                if (menu.getSubMenus() != null && !menu.getSubMenus().isEmpty()) {
                    showSubMenu(v, menu.getSubMenus());
                } else {
                    onMenu(menu);
                }
            });
            menuLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void showSubMenu(View anchor, List<ServiceMenuInfo> subMenus) {
        ServiceSubMenuAdapter subAdapter = new ServiceSubMenuAdapter(this);
        subAdapter.setData(subMenus);
        ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(subAdapter);
        popup.setAnchorView(anchor);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            // position indexes the same list handed to the popup's adapter.
            onMenu(subMenus.get(position));
        });
        popup.show();
    }

    private void onMenu(ServiceMenuInfo menu) {
        // Only the type "view" opens a page. Any other type, null included, sends the entry's key
        // with no text.
        if ("view".equals(menu.getType())) {
            openPage(menu.getUrl());
        } else {
            send(null, menu.getKey());
        }
    }

    private void sendText() {
        // Whitespace-only input sends nothing. The field is cleared before the message is stored.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        input.setText("");
        // The text is stored as the user's own message on the io scheduler and shown, and only
        // then sent. If storing fails, the error is logged and the text is never sent, though the
        // field is already empty.
        Observable.fromCallable(() -> ServiceBean.getInstance().saveText(sid, true, text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(push -> {
                    adapter.addData(push);
                    scrollToEnd();
                    send(text, null);
                }, MLog::e);
    }

    /** Sends a text or a menu key to the account; its reply is kept and shown. */
    private void send(String text, String key) {
        // The reply is given this sid and stored on the io scheduler inside map, before the main
        // thread adds it to the list. A failure only shows a toast, so nothing is stored or added.
        ServiceBean.getInstance().getSnRestClient().send(uid(), sid, text, key)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        ServicePushInfo reply = result.getData();
                        if (!TextUtils.isEmpty(reply.getData())) {
                            reply.setContent(reply.getData());
                        }
                        reply.setSid(sid);
                        new ServiceDao(this).savePush(reply);
                    }
                    return result;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SNRestObserver<Result<ServicePushInfo>>() {
                    @Override
                    public void onSuccess(Result<ServicePushInfo> result) {
                        if (result.getData() != null) {
                            adapter.addData(result.getData());
                            scrollToEnd();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        SNToastBean.getInstance(ServiceChatActivity.this).showToast(e.getMessage());
                    }
                });
    }

    private void scrollToEnd() {
        // An empty list has no last position (it would be -1), so nothing scrolls.
        if (adapter.getItemCount() > 0) {
            chatList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void openPage(String url) {
        // A null or empty URL is ignored, which includes the fallback article page when it is
        // unset.
        if (!TextUtils.isEmpty(url)) {
            WebHelper.intent(this).url(url).from(From.WEB).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceRecPushEvent event) {
        // Pushes for other accounts are ignored.
        if (event.getSid() == sid) {
            adapter.addData(event.getPushInfo());
            scrollToEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceOpenContentEvent event) {
        ServiceMessageInfo article = event.getMessageInfo();
        // An article with an identifier is handed over the bus, with its extras, to whatever
        // handles that identifier. Otherwise its URL opens, or the SDK's article page when it has
        // none.
        if (!TextUtils.isEmpty(article.getIdentifier())) {
            EventBus.getDefault().post(new ServiceOpenIdentifierEvent(article.getIdentifier(), article.getExtras()));
        } else {
            openPage(TextUtils.isEmpty(article.getUrl()) ? SNSDK.getSnImgtextDetailUrl() : article.getUrl());
        }
    }
}
