/*
 * Shows one news or notice item inside a WebView page and lets the user read it, page through its
 * comments and post new ones. onCreate hands its real work to onCreateBody through a page-open
 * hook; that body reads the item id, type flag and comment module id from the intent or from a
 * JSON "extra", starts an SSO token request, configures the WebView and loads a bundled
 * detail.html. When the page finishes loading, getData fetches the item from one of two REST
 * endpoints. refreshUi then either renders the item at once (flag "1") or fetches comments first,
 * and showContent and showComment push JSON into the page by calling its JavaScript functions. The
 * page calls back through MyContent for more comments, profiles, images and attachments, while
 * token, count, pageNo, hasComment and detailData carry state between these asynchronous steps.
 */
package com.branoro.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.news.R;
import com.branoro.news.bean.NewsBean;
import com.branoro.news.rest.request.Dto;
import com.branoro.news.rest.request.GetCommentRequest;
import com.branoro.news.rest.request.SetCommentRequest;
import com.branoro.news.rest.result.DetailResult;
import com.branoro.news.rest.result.NewsAddCommentResult;
import com.branoro.news.rest.result.NewsCommentResult;
import com.branoro.news.rest.result.NewsDetailResult;
import com.branoro.news.rest.result.TokenResult;
import com.branoro.news.rest.result.TransFileResult;
import com.branoro.news.util.LanguageUtil;
import com.branoro.news.util.ShareTimeUtil;
import com.branoro.news.util.ZipUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the hooked onCreate and onDestroy, the lifecycle overrides at the end of the class only
 * report to NBS instrumentation around their super calls.
 */
@NBSInstrumented
public class DetailActivity extends BaseActivity {

    // join point descriptions used by the page open/close hook
    private static final JoinPoint.StaticPart ON_CREATE_PART;
    private static final JoinPoint.StaticPart ON_DESTROY_PART;

    static {
        // These descriptors are built once, when the class loads, so each onCreate or onDestroy
        // call only wraps them into a fresh JoinPoint with Factory.makeJP.
        Factory factory = new Factory("DetailActivity.java", DetailActivity.class);
        // Describes onCreate(Bundle savedInstanceState) returning void; onCreate pairs it with the
        // activity and the Bundle.
        ON_CREATE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.news.activity.DetailActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 142);
        // Describes the no-argument onDestroy returning void; onDestroy pairs it with the activity
        // alone.
        ON_DESTROY_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.branoro.news.activity.DetailActivity", "", "", "", "void"),
                213);
    }

    /**
     * 加载布局
     */
    @BindView(R.id.wv)
    WebView wv;
    /**
     * 加载整个列表id
     */
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * 评论总条数
     */
    @BindView(R.id.tv_comment_all)
    TextView tv_comment_all;
    /**
     * comment layout 控制隐藏
     */
    @BindView(R.id.ll_comment)
    View ll_comment;
    /**
     * click comment layout 控制隐藏
     */
    @BindView(R.id.view_detail_comment)
    RelativeLayout view_detail_comment;
    /**
     * 添加评论的输入框
     */
    @BindView(R.id.et_comment_detail)
    EditText et_comment_detail;
    /**
     * 数据为空的layout
     */
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    /**
     * Main content split on the literal sequence CR LF TAB by refreshUi; the share action scans it
     * for the first src= attribute, and it stays null until a detail result with content arrives.
     */
    String[] strs;

    /**
     * Supplies the REST clients used for the detail, comment, token and file requests; obtained in
     * onCreateBody.
     */
    NewsBean newsBean;
    /**
     * Item id sent to both detail endpoints and placed in the share URL and share extra; a JSON
     * extra's fdRelId replaces the intent value.
     */
    String fdID;
    /**
     * Item type: "1" selects the notice endpoint and hides the comment bar, and any other value
     * uses the content-details endpoint with comments; onCreateBody calls flag.equals, so it must
     * be non-null after intent parsing.
     */
    String flag;
    /**
     * Share image URL; starts as the intent value and is replaced by the first src= URL found in
     * strs when the user shares.
     */
    String imgurl;
    /**
     * Module id that comments are listed and saved under, also sent as fdRelNews in the share
     * extra.
     */
    String commentId;
    /**
     * Language for the details request; when empty, LanguageUtil.getLangType() is sent instead.
     */
    String langType;

    InputMethodManager manager;
    /**
     * Starts as an empty object so showContent and the share menu always have a target;
     * getMip4Detail replaces it with the server object and getMip3Detail fills it field by field.
     */
    NewsDetailResult.NewsDetailData detailData;
    CommonApplication application;
    /**
     * One-based comment page: reset to 1 for a fresh load, incremented when the page asks for
     * more.
     */
    int pageNo = 1;
    /**
     * Page size sent with each comment request; a page with fewer rows than this tells the page
     * there are no more comments.
     */
    int rowSize = 10;
    /**
     * Total shown in tv_comment_all; set from the server's row count and raised by one locally
     * after each successful post.
     */
    int count = 0;
    /**
     * Becomes true once a comment page returns rows; from then on a successful post is inserted at
     * the top of the page instead of reloading the list.
     */
    private boolean hasComment = false;
    /**
     * URL-encoded SSO token appended to comment URLs; it stays empty until getToken's response
     * arrives, so a comment request sent before then carries an empty value.
     */
    private String token = "";
    public NBSTraceUnit _nbs_trace;

    /**
     * Shows the input overlay and focuses the field first, so showSoftInput has a focused view to
     * open the keyboard for; each visibility change is mirrored to VdsAgent right after the real
     * call.
     */
    @OnClick(R.id.ll_write_comment)
    void writeComment() {
        view_detail_comment.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(view_detail_comment, View.VISIBLE);
        et_comment_detail.requestFocus();
        manager.showSoftInput(et_comment_detail, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard using the field's window token and then the overlay; the typed text is
     * kept for the next attempt.
     */
    @OnClick(R.id.tv_cancle)
    void cancleComment() {
        manager.hideSoftInputFromWindow(et_comment_detail.getWindowToken(), 0);
        view_detail_comment.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view_detail_comment, View.GONE);

    }

    /**
     * Input is trimmed first, so whitespace-only text such as "   " becomes empty, shows the
     * notext toast and sends nothing.
     */
    @OnClick(R.id.tv_send_comment)
    void sendComment() {
        String content = et_comment_detail.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast toast = Toast.makeText(DetailActivity.this, R.string.notext, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            sendComment(content);
        }
    }


    /**
     * Posts the text as a non-anonymous comment under commentId; the module name and style 0 match
     * what getCommentData queries, so the new comment shows up in later lists.
     */
    void sendComment(String content) {
        showLoading();
        SetCommentRequest addComment = new SetCommentRequest();
        addComment.setFdModuleId(commentId);
        String tokenKey = "";
        // Package names containing ".test" use the test token parameter name; the same rule is
        // repeated in getCommentData.
        if (getPackageName().contains(".test")) {
            tokenKey = "mideatest_sso_token=";
        } else {
            tokenKey = "midea_sso_token=";
        }

        addComment.setFdModuleName("mip-Announcement");
        addComment.setFdReply(content);
        addComment.setFdAnonymous(0);
        addComment.setFdStyle(0);
        // bindToLifecycle ties the request to the activity's lifecycle, and doOnTerminate hides
        // the loading dialog on both success and error.
        newsBean
                .getRestClient()
                .addComment(getString(R.string.new_comment_url) + "mip/sys/comment/sysComment/saveSysComment?" + tokenKey + token, addComment)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideTipsDialog();
                    }
                })
                .subscribe(new Consumer<NewsAddCommentResult>() {
                               @Override
                               public void accept(NewsAddCommentResult newsCommentAddResult) throws Exception {
                                   // With comments already rendered, disposeMessage adds the new
                                   // one to the top of the page; otherwise the list is reloaded
                                   // from page 1 so the first comment appears.
                                   if (hasComment == true) {
                                       disposeMessage(newsCommentAddResult);
                                   } else if (newsCommentAddResult != null && newsCommentAddResult.isSuccess()) {
                                       count++;
                                       tv_comment_all.setText(String.valueOf(count));
                                       manager.hideSoftInputFromWindow(et_comment_detail.getWindowToken(), 0);
                                       view_detail_comment.setVisibility(View.GONE);
                                       VdsAgent.onSetViewVisibility(view_detail_comment, View.GONE);
                                       getCommentData(false);
                                   } else {
                                       Toast toast = Toast.makeText(DetailActivity.this, R.string.comment_fail, Toast.LENGTH_SHORT);
                                       toast.show();
                                       VdsAgent.showToast(toast);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               // A network error shows nothing more; the dialog is already hidden
                               // by doOnTerminate.
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                               }
                           }
                );
    }

    /**
     * Builds the object addCommentsToTop expects (date, img, name, content, jid) from the current
     * user and the input text, then injects it and clears the field.
     */
    void disposeMessage(NewsAddCommentResult newsCommentAddResult) {
        if (newsCommentAddResult != null && newsCommentAddResult.isSuccess() == true) {
            count++;
            tv_comment_all.setText(String.valueOf(count));
            manager.hideSoftInputFromWindow(et_comment_detail.getWindowToken(), 0);
            view_detail_comment.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_detail_comment, View.GONE);
            JSONObject object = new JSONObject();
            try {
                // A fixed relative-time label, since the server has not returned a creation time
                // for this comment.
                object.put("date", "刚刚");
                // The current-time parameter gives each avatar URL a distinct value, and uid
                // selects the current user's photo.
                object.put("img", "https://avatar.example/muc-api/api/emp/getUserHeadPhoto?sourceId=SOURCE_ID_PLACEHOLDER" + "&uid=" + application.getLastUid() + "&timeStamp=" + System.currentTimeMillis());
                object.put("name", application.getLastName());
                object.put("content", et_comment_detail.getText().toString());
                object.put("jid", application.getLastUid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = NBSJSONObjectInstrumentation.toString(object).replace("\\/", "/");
            // The field is cleared only after its text was copied into the object's content above.
            et_comment_detail.setText("");
            String script = "javascript:addCommentsToTop(" + json + ")";
            wv.loadUrl(script);
            VdsAgent.loadUrl(wv, script);
            Toast toast = Toast.makeText(DetailActivity.this, getString(R.string.comment_success), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            Toast toast = Toast.makeText(DetailActivity.this, R.string.comment_fail, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }


    /**
     * Copies the bundled archive to storagePath and unpacks it into storagePath/detail on the io
     * scheduler, with the observer on the main thread; onNext calls loadWeb, which reads from the
     * directory getStoragePath returns.
     */
    public void initSDData(final String storagePath) {
        Observable.fromCallable(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                copyRawToSd(storagePath);
                // The target directory is created before unzipping so the extracted files have a
                // place to go.
                if (!new File(storagePath + "/detail").exists()) {
                    new File(storagePath + "/detail").mkdirs();
                }
                ZipUtils.unZipFile(storagePath + "/detail.zip", storagePath + "/detail");
                Thread.sleep(1000);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Void r) {
                        loadWeb();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Streams R.raw.detail into storagePath/detail.zip in 8 KB chunks; FileOutputStream truncates
     * any earlier copy, so each call rewrites the archive.
     */
    public void copyRawToSd(String storagePath) {
        InputStream is = getResources().openRawResource(R.raw.detail);
        try {
            String outputName = storagePath + "/detail.zip";
            File files = new File(outputName);
            if (!files.exists()) {
                files.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(outputName);
            byte[] buffer = new byte[8192];
            int count = 0;
            // read returns -1 at end of stream, which ends the loop; this local count shadows the
            // comment counter field.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
    }


    /**
     * Loads the unpacked page from storage and, as in onCreateBody, starts getData once the page
     * has finished loading.
     */
    void loadWeb() {
        String storagePath = getStoragePath();
        String url = "file://" + storagePath + "/detail/detail.html";
        wv.loadUrl(url);
        VdsAgent.loadUrl(wv, url);
        NBSWebLoadInstrument.setWebViewClient(wv, new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                getData();
                super.onPageFinished(view, url);
            }
        });

    }


    /**
     * Tracing starts first; the actual setup runs in onCreateBody, which the page-open hook
     * invokes through OnCreateClosure, and activityCreateEndIns runs after it returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            // the page open hook runs onCreateBody through the closure
            JoinPoint joinPoint = Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState);
            UiHook.aspectOf().aroundJoinPageOpenPoint(
                    new OnCreateClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    void onCreateBody(Bundle savedInstanceState, JoinPoint joinPoint) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        application = (CommonApplication) getApplicationContext();
        newsBean = NewsBean.getInstance(this);
        fdID = getIntent().getStringExtra("fdID");
        flag = getIntent().getStringExtra("flag");
        imgurl = getIntent().getStringExtra("imgurl");
        commentId = getIntent().getStringExtra("commentId");
        langType = getIntent().getStringExtra("langType");

        // An empty detail object exists before any request, so the share menu and showContent
        // never see null.
        detailData = new NewsDetailResult.NewsDetailData();
        // The token request runs in parallel with page loading; comment calls made before it
        // completes use the empty token.
        getToken();
        // A JSON extra overrides id, type and comment module; for
        // {"fdRelId":"a1","fdRelNews":"c9"} fdID becomes "a1", commentId "c9", and flag "" because
        // optString returns "" for a missing key, which selects the news branch.
        if (getIntent() != null && getIntent().hasExtra("extra")) {
            String extraInfo = getIntent().getStringExtra("extra");
            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(extraInfo);
                    fdID = jsonObject.optString("fdRelId");
                    flag = jsonObject.optString("mideaType");
                    commentId = jsonObject.optString("fdRelNews");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Notices have no comments: the comment bar is hidden and the notice title used.
        if (flag.equals("1")) {
            ll_comment.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_comment, View.GONE);
            setToolbarTitle(R.string.notice_detail);
        } else {
            setToolbarTitle(R.string.news_detail);
        }

        // JavaScript is enabled because the page is driven through javascript: URLs and MyContent;
        // from API 16 on, file pages may not read other file URLs or other origins.
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Clears the cache, disk files included, before the bundled page is loaded.
        wv.clearCache(true);
        WebChromeClient chromeClient = new WebChromeClient();
        wv.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(wv, chromeClient);
        // Exposes MyContent to the page as window.MyContent; only its @JavascriptInterface methods
        // are reachable from JavaScript.
        wv.addJavascriptInterface(new MyContent(), "MyContent");

        // Loads the page from app assets; the client set below calls getData from onPageFinished,
        // so data requests start only once the page's functions exist.
        wv.loadUrl("file:///android_asset/detail.html");
        VdsAgent.loadUrl(wv, "file:///android_asset/detail.html");


        NBSWebLoadInstrument.setWebViewClient(wv, new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                getData();
                super.onPageFinished(view, url);
            }
        });

    }

    /**
     * Mirrors onCreate: the page-close hook runs onDestroyBody through OnDestroyClosure.
     */
    @Override
    protected void onDestroy() {
        try {
            // the page close hook runs onDestroyBody through the closure
            JoinPoint joinPoint = Factory.makeJP(ON_DESTROY_PART, this, this);
            UiHook.aspectOf().aroundJoinPageClosePoint(
                    new OnDestroyClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The WebView's child views are removed and the WebView destroyed and detached from its parent
     * before super.onDestroy runs.
     */
    void onDestroyBody(JoinPoint joinPoint) {
        wv.removeAllViews();
        wv.destroy();
        ((ViewGroup) wv.getParent()).removeView(wv);
        super.onDestroy();
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at runtime, so the original throwable leaves
        // as is; the RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Shows the loading dialog and lets the chosen request path hide it; TextUtils.equals also
     * accepts a null flag, which selects the content-details endpoint.
     */
    void getData() {
        showLoading();
        if (TextUtils.equals("1", flag)) {
            getMip3Detail();
        } else {
            getMip4Detail();
        }
    }

    /**
     * Runs on the io scheduler with no observeOn, so token is written from a background thread;
     * result 0 means success, msg carries the token, and UTF-8 URL encoding lets it be appended to
     * a query string. Failures leave token empty.
     */
    private void getToken() {
        newsBean
                .getRestClient()
                .getToken("mas.token.getSsoToken", application.getAccessToken())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<TokenResult>() {
                    @Override
                    public void accept(TokenResult tokenResult) throws Exception {
                        if (tokenResult.getResult() == 0) {
                            token = URLEncoder.encode(tokenResult.getMsg(), "UTF-8");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Notice path: maps the first element of the list result onto detailData and renders it; it
     * has no doOnTerminate, so refreshUi or the error consumer must hide the dialog.
     */
    private void getMip3Detail() {
        newsBean
                .getRestClient()
                .getNewsDetailResult("mip.news.noticelist", fdID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DetailResult>>() {
                               @Override
                               public void accept(List<DetailResult> result) throws Exception {
                                   // Only result.get(0) is read; an empty list throws inside this
                                   // consumer, and RxJava routes that to the error consumer, which
                                   // hides the dialog.
                                   detailData.setFdTitle(result.get(0).getDocSubject());
                                   // Publish time text is parsed with pattern yyyy-MM-dd HH:mm in
                                   // the device time zone into epoch milliseconds; on a parse
                                   // failure the time stays unset and rendering continues.
                                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                   try {
                                       Date date = sdf.parse(result.get(0).getDocPublishTime());
                                       long millionSeconds = date.getTime();//毫秒
                                       detailData.setFdContentPublicTime(millionSeconds);
                                   } catch (ParseException e) {
                                       e.printStackTrace();
                                   }

                                   detailData.setFdContentMain(result.get(0).getDocContent());
                                   detailData.setAuthorName(result.get(0).getDocCreator());
                                   // Hits must be an integer string; anything else makes parseInt
                                   // throw, which also ends in the error consumer.
                                   detailData.setFdContentClicks(Integer.parseInt(result.get(0).getDocHits()));
                                   refreshUi(detailData);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   hideTipsDialog();
                               }
                           }
                );
    }

    /**
     * Content path: sends langType from the intent, or LanguageUtil.getLangType() when it is
     * empty, together with fdID.
     */
    private void getMip4Detail() {
        newsBean
                .getRestClient()
                .getNewsDetail(getString(R.string.new_base_url) + "mip-cms/rest/content/details", TextUtils.isEmpty(langType) ? LanguageUtil.getLangType() : langType, fdID)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideTipsDialog();
                    }
                })
                .subscribe(new Consumer<NewsDetailResult>() {
                               @Override
                               public void accept(NewsDetailResult newsDetailResult) throws Exception {
                                   // A null result and a failed result each show a toast; success
                                   // with null data shows nothing further.
                                   if (newsDetailResult != null) {
                                       if (newsDetailResult.isSuccess()) {
                                           if (newsDetailResult.getData() != null) {
                                               // detailData is replaced so showContent and the
                                               // share menu read the server object.
                                               detailData = newsDetailResult.getData();
                                               refreshUi(newsDetailResult.getData());
                                           }
                                       } else {
                                           Toast toast = Toast.makeText(DetailActivity.this, newsDetailResult.getMsg(), Toast.LENGTH_SHORT);
                                           toast.show();
                                           VdsAgent.showToast(toast);
                                       }
                                   } else {
                                       Toast toast = Toast.makeText(DetailActivity.this, "获取详情失败", Toast.LENGTH_SHORT);
                                       toast.show();
                                       VdsAgent.showToast(toast);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                               }
                           }
                );
    }

    /**
     * Splits the main content on the literal CR LF TAB sequence, so "a\r\n\tb" gives ["a","b"];
     * notices render at once without comments, while other items fetch the first comment page,
     * whose handler renders the content. Null data shows the empty layout instead.
     */
    void refreshUi(NewsDetailResult.NewsDetailData newsDetailData) {
        if (newsDetailData != null) {
            if (newsDetailData.getFdContentMain() != null) {
                strs = newsDetailData.getFdContentMain().split("\\r\\n\\t");
            }

            if ("1".equals(flag)) {
                hideTipsDialog();
                showContent(false);
                ll.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll, View.VISIBLE);
            } else {
                getCommentData(false);
            }
        } else {
            hideTipsDialog();
            empty_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(empty_layout, View.VISIBLE);
        }
    }


    /**
     * Prefers the app-specific external files directory when storage is mounted and that directory
     * is available, and falls back to the internal files directory otherwise.
     */
    public String getStoragePath() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalDir = getExternalFilesDir(null);
            if (externalDir != null) {
                path = externalDir.getAbsolutePath();
            } else {
                path = getFilesDir().getAbsolutePath();
            }
        } else {
            path = getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * The parameter shadows the flag field: false reloads from page 1, true fetches the next page,
     * so the first request for more comments moves pageNo from 1 to 2.
     */
    void getCommentData(final boolean flag) {
        showLoading();
        if (flag == false) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        String tokenKey = "";
        if (getPackageName().contains(".test")) {
            tokenKey = "mideatest_sso_token=";
        } else {
            tokenKey = "midea_sso_token=";
        }
        // The query uses the same module id, module name and style 0 that sendComment saves with;
        // page and pageSize travel as strings such as "2" and "10".
        Dto d = new Dto();
        d.setFdModuleId(commentId);
        d.setFdModuleName("mip-Announcement");
        d.setFdStyle(0);

        GetCommentRequest gcom = new GetCommentRequest();
        gcom.setDto(d);
        gcom.setPage(String.valueOf(pageNo));
        gcom.setPageSize(String.valueOf(rowSize));
        newsBean
                .getRestClient()
                .getComment(getString(R.string.new_comment_url) + "mip/sys/comment/sysComment/findByModuleId?" + tokenKey + token, gcom)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideTipsDialog();
                    }
                })
                .subscribe(new Consumer<NewsCommentResult>() {
                               @Override
                               public void accept(NewsCommentResult newsCommentResult) throws Exception {
                                   // Every outcome, including a network error, reaches
                                   // refreshCommentUi so the page's loading state is cleared and
                                   // the list is shown; a failed response also toasts its message.
                                   if (newsCommentResult != null) {
                                       if (newsCommentResult.isSuccess()) {
                                           refreshCommentUi(flag, newsCommentResult.getData());
                                       } else {
                                           refreshCommentUi(flag, null);
                                           Toast toast = Toast.makeText(DetailActivity.this, newsCommentResult.getMsg().toString(), Toast.LENGTH_SHORT);
                                           toast.show();
                                           VdsAgent.showToast(toast);
                                       }
                                   } else {
                                       refreshCommentUi(flag, null);
                                       Toast toast = Toast.makeText(DetailActivity.this, "获取评论失败", Toast.LENGTH_SHORT);
                                       toast.show();
                                       VdsAgent.showToast(toast);

                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   refreshCommentUi(flag, null);
                               }
                           }
                );
    }


    /**
     * isfrom is the paging flag: false means a first page, where showContent renders the item with
     * or without comments. A page with fewer rows than rowSize, say 7 of 10, switches the page's
     * "more" loading off and shows its end marker; a full page of 10 keeps paging open, and only
     * the next empty page shows the end marker.
     */
    void refreshCommentUi(boolean isfrom, NewsCommentResult.CommentData commentData) {
        List<NewsCommentResult.CommentData.Comment> mip4Comments = null;
        if (commentData != null) {
            mip4Comments = commentData.getList();
        }
        if (mip4Comments != null && mip4Comments.size() > 0) {
            hasComment = true;
            // count takes the server's total row count, not the size of this page: rowCount 23
            // with 10 rows on page 1 shows 23.
            count = commentData.getRowCount();
            if (isfrom == false) {
                showContent(true);
            }
            if (mip4Comments.size() < rowSize) {
                // The boolean literal joins the script text, giving
                // javascript:showMoreCommentsLoading(false).
                wv.loadUrl("javascript:showMoreCommentsLoading(" + false + ")");
                VdsAgent.loadUrl(wv, "javascript:showMoreCommentsLoading(" + false + ")");
                wv.loadUrl("javascript:showNotMore(" + true + ")");
                VdsAgent.loadUrl(wv, "javascript:showNotMore(" + true + ")");
            }
            showComment(mip4Comments);
        } else {
            wv.loadUrl("javascript:showMoreCommentsLoading(" + false + ")");
            VdsAgent.loadUrl(wv, "javascript:showMoreCommentsLoading(" + false + ")");
            wv.loadUrl("javascript:showNotMore(" + true + ")");
            VdsAgent.loadUrl(wv, "javascript:showNotMore(" + true + ")");
            if (isfrom == false) {
                showContent(false);
            }
        }
        tv_comment_all.setText(String.valueOf(count));
        ll.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(ll, View.VISIBLE);

    }

    /**
     * flag says whether comments exist and goes to showComments before initContent receives a
     * one-element array holding the item and its localized labels.
     */
    public void showContent(boolean flag) {
        try {
            String docSubject = detailData.getFdTitle();
            String docCreateTime = String.valueOf(detailData.getDocCreateTime());
            // A positive creation time is formatted as yyyy-MM-dd HH:mm; zero or a negative time
            // is sent as its number text, for example "0".
            if (detailData.getDocCreateTime() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                docCreateTime = sdf.format(new Date(detailData.getDocCreateTime()));
            }
            String docContent = detailData.getFdContentMain();
            // A null main content makes turnString throw; the outer catch only prints it, so
            // neither script runs.
            docContent = turnString(docContent);
            String docCreator = detailData.getAuthorName();
            String docHits = String.valueOf(detailData.getFdContentClicks());
            String fileList = "[]";
            List<NewsDetailResult.NewsDetailData.Attachment> attachment = detailData.getAttachmentDtos();
            if (attachment != null && attachment.size() > 0) {
                String[] arrayFile = new String[attachment.size()];
                for (int i = 0; i < attachment.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    NewsDetailResult.NewsDetailData.Attachment item = attachment.get(i);
                    jsonObject.put("size", item.getFdAttachmentSize());
                    String tmp = item.getFdAttachmentPath();
                    // The suffix keeps its dot and comes from the path's last ".", so path
                    // x/report.pdf with name Report and doc id d1 gives fileName "Report.pdf" and
                    // fileId "d1.pdf".
                    String suff = item.getFdAttachmentPath().substring(tmp.lastIndexOf(".", tmp.length()));
                    jsonObject.put("fileName", item.getFdAttachmentName() + suff);
                    jsonObject.put("fileId", item.getFdDocId() + suff);
                    arrayFile[i] = NBSJSONObjectInstrumentation.toString(jsonObject);
                }
                // Arrays.toString joins the object strings as "[{...}, {...}]", and fileList is
                // put into the object as that text, not as a JSON array.
                fileList = Arrays.toString(arrayFile);
            }
            JSONObject object = new JSONObject();
            JSONArray contentArray = new JSONArray();
            try {
                object.put("docSubject", docSubject);
                object.put("docCreateTime", docCreateTime);
                object.put("docContent", docContent);
                object.put("docCreator", docCreator);
                if (docHits == null || docHits.isEmpty()) {
                    docHits = "0";
                }
                object.put("docHits", docHits);
                object.put("fileList", fileList);
                // Labels come from string resources, so the page shows text in the app's language.
                String comment = getString(R.string.h5_label_new_comment);
                String attachmentLabel = getString(R.string.h5_label_attachment);
                String creatorLabel = getString(R.string.h5_label_creator);
                String noDetail = getString(R.string.h5_label_no_detail);
                String noMore = getString(R.string.h5_label_no_more_conment);
                String loading = getString(R.string.h5_label_loading);

                object.put("commentStr", comment);
                object.put("attachmentStr", attachmentLabel);
                object.put("creatorStr", creatorLabel);
                object.put("noDetailStr", noDetail);
                object.put("noMoreCommentStr", noMore);
                object.put("loadingStr", loading);
            } catch (Exception e) {
                e.printStackTrace();
            }
            contentArray.put(object);
            // showComments runs before initContent, so the page knows whether to show its comment
            // area when the content arrives.
            String showScript = "javascript:showComments(" + flag + ")";
            wv.loadUrl(showScript);
            VdsAgent.loadUrl(wv, showScript);
            String initScript = "javascript:initContent(" + NBSJSONArrayInstrumentation.toString(contentArray) + ")";
            wv.loadUrl(initScript);
            VdsAgent.loadUrl(wv, initScript);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts each comment into the shape addComments expects and sends the whole page in one
     * script call.
     */
    public void showComment(List<NewsCommentResult.CommentData.Comment> comments) {

        JSONArray commentArray = new JSONArray();

        for (int i = 0; i < comments.size(); i++) {
            JSONObject object = new JSONObject();
            String jid = comments.get(i).getFdUid();

            String img = "https://avatar.example/muc-api/api/emp/getUserHeadPhoto?sourceId=SOURCE_ID_PLACEHOLDER&uid=";
            // An empty uid falls back to a fixed avatar uid so the image URL is still complete.
            if (!TextUtils.isEmpty(comments.get(i).getFdUid())) {
                img += comments.get(i).getFdUid();
            } else {
                img += "mipjt1";
            }
            img += "&timeStamp=" + System.currentTimeMillis();
            String name = comments.get(i).getDocCreatorName();
            // Only the text after the last underscore is kept, so "a_b_c" becomes "c"; a value
            // without an underscore is used as is.
            String title = comments.get(i).getFdDepartmentId();
            if (title != null && title.contains("_")) {
                title = title.substring(title.lastIndexOf("_") + 1, title.length());
            }
            // Anonymous comments (fdAnonymous 1) get a fixed avatar uid, the anonymous name label
            // and an empty title.
            if (comments.get(i).getFdAnonymous() == 1) {
                img = "https://avatar.example/muc-api/api/emp/getUserHeadPhoto?sourceId=SOURCE_ID_PLACEHOLDER&uid=";
                img += "nidaye";
                name = getString(R.string.comment_anonymous);
                title = "";

            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long docCreateTime = 0;
            // Non-positive creation times are passed to ShareTimeUtil.prettyTime as 0.
            if (comments.get(i).getDocCreateTime() > 0) {
                docCreateTime = comments.get(i).getDocCreateTime();
            }

            String time = ShareTimeUtil.prettyTime(docCreateTime);
            String content = comments.get(i).getFdReply();

            try {
                object.put("img", img);
                // Empty values become "" because org.json's put with a null value removes the key,
                // and the page then would not find jid, title or date.
                if (TextUtils.isEmpty(jid)) {
                    jid = "";
                }
                object.put("jid", jid);
                object.put("name", name);
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                object.put("title", title);
                if (TextUtils.isEmpty(time)) {
                    time = "";
                }
                object.put("date", time);
                object.put("content", content);

                commentArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String script = "javascript:addComments(" + NBSJSONArrayInstrumentation.toString(commentArray) + ")";
        wv.loadUrl(script);
        VdsAgent.loadUrl(wv, script);

    }

    /**
     * Unescapes a fixed set of HTML entities, drops the curly-quote entities and strips CR, LF and
     * tab. &amp; is replaced after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" and not "<"; a null
     * input throws.
     */
    public String turnString(String string) {
        String s = string.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .replace("&nbsp;", " ")
                .replace("&quot;", "\"")
                .replace("&qpos;", "\'")
                .replace("\n", "")
                .replace("\t", "")
                .replace("\r", "")
                .replace("&rdquo;", "")
                .replace("&ldquo;", "");
        return s;
    }

    /**
     * Adds the share item that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu mMenu) {
        getMenuInflater().inflate(R.menu.news_share, mMenu);
        return super.onCreateOptionsMenu(mMenu);
    }

    /**
     * Share builds a title, a plain-text description, a type-specific page URL and an image URL,
     * then opens the share fragment; super's result is returned in every case.
     */
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        boolean result = false;
        if (item.getItemId() == R.id.action_share) {
            if (detailData != null) {
                String title = detailData.getFdTitle();
                // HTML is reduced to plain text; text longer than 25 characters is cut to its
                // first 20, so 30 characters give 20 and 24 stay whole, and trimming happens only
                // after the cut.
                String desc = Html.fromHtml(detailData.getFdContentMain()).toString();
                if (desc.length() > 25)
                    desc = desc.substring(0, 20);
                String url = "";
                // Notices and news use different page aliases in the shared URL, both keyed by
                // fdID.
                if ("1".equals(flag)) {
                    url = getString(R.string.base_url) + "/pre.do?alias=mip.news.noticedetails&fdId=" + fdID;
                } else {
                    url = getString(R.string.base_url) + "/pre.do?alias=mip.news.details&fdId=" + fdID;
                }
                desc = desc.trim();
                // Only the first segment containing src= is examined, and in it the first
                // space-separated token that holds two quotes; src="/img/a.png" gives base_url
                // plus /img/a.png, while a value containing http is used as is.
                for (String string : strs) {
                    if (string.contains("src=")) {
                        String[] attrs = string.split(" ");
                        for (String attr : attrs) {
                            if (attr.contains("src=") && attr.indexOf("\"") < attr.lastIndexOf("\"")) {
                                String imgURL = attr.substring(attr.indexOf("\"") + 1, attr.lastIndexOf("\""));
                                if (imgURL.contains("http")) {
                                    imgurl = imgURL;
                                } else {
                                    imgurl = getString(R.string.base_url) + imgURL;
                                }
                                break;
                            }

                        }
                        // Stops after the first segment with src= even if none of its tokens was
                        // quoted, leaving imgurl unchanged.
                        break;
                    }
                }

                try {
                    JSONObject object = new JSONObject();
                    // Uses the same keys (fdRelId, fdRelNews and the type key) that onCreateBody
                    // reads from an extra.
                    object.put("fdRelId", fdID);
                    object.put("fdRelNews", commentId);
                    object.put("option", "detail");
                    object.put("mideaType", flag);

                    startShareActivity(2, getPackageName(), NBSJSONObjectInstrumentation.toString(object), title, desc, imgurl, url, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(result));
        return result;
    }

    /**
     * Packs the share fields into a Bundle, creates the share fragment by class name through
     * reflection and calls its show(FragmentManager); any lookup or invocation failure only prints
     * a stack trace.
     */
    void startShareActivity(int openType, String widgetId, String extra, String title, String content, String imageURL, String url, int shareRange) {
        Bundle bundle = new Bundle();
        bundle.putInt("openType", openType);
        bundle.putString("widgetId", widgetId);
        bundle.putString("widgetExtra", extra);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("imageUrl", imageURL);
        bundle.putString("url", url);
        bundle.putInt("shareRange", shareRange);


        try {
            Class<?> cls = Class.forName("com.branoro.fragment.MCShareFragment");
            Fragment dlg = (Fragment) cls.getConstructor().newInstance();
            dlg.setArguments(bundle);
            Method mth = cls.getMethod("show", FragmentManager.class);
            mth.invoke(dlg, this.getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart, and the start-end marker after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * JavaScript calls these methods on a WebView thread, not on the main thread.
     */
    public class MyContent {
        @JavascriptInterface
        public void getUserMessage(String jid) {
            Intent intent = new Intent();
            intent.setClassName(application, "com.drarezo.contacts.activity.V5VCardActivity");
            intent.putExtra("uid", jid);
            startActivity(intent);
        }

        @JavascriptInterface
        public void getMoreComments() {
            getCommentData(true);
        }

        @JavascriptInterface
        public void readBigImg(int position, String[] urls) {
            Intent intent = new Intent();
            intent.setClassName(application, "com.branoro.activity.PicViewerActivity");
            intent.putExtra("urls", urls);
            intent.putExtra("url_pos", position);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openFile(String fileId, String fileName) {
            String fileType = fileName.toLowerCase();
            switch (fileType) {
                case "png":
                case "jpg":
                case "jpeg":
                    Intent intent = new Intent();
                    intent.setClassName(application, "com.branoro.activity.PicViewerActivity");
                    // Images and text are fetched directly from the download path built from
                    // news_file_trans_url and fileId.
                    intent.putExtra("urls", new String[]{getString(R.string.news_file_trans_url) + "/mas-api/restful/mip4download/APP_KEY_PLACEHOLDER/mip-bucket/" + fileId});
                    intent.putExtra("url_pos", 0);
                    startActivity(intent);
                    break;
                case "txt":
                    Intent intent2 = new Intent();
                    intent2.setClassName(application, "com.branoro.activity.TxtDisplayActivity");
                    intent2.putExtra("txt_url", getString(R.string.news_file_trans_url) + "/mas-api/restful/mip4download/APP_KEY_PLACEHOLDER/mip-bucket/" + fileId);
                    intent2.putExtra("txt_identifier", fileId);
                    intent2.putExtra("txt_title", "附件");
                    startActivity(intent2);
                    break;
                default:
                    showLoading();
                    // Other types are converted by the file service; result 1 means it returned
                    // pages, which open as a paged image viewer.
                    newsBean
                            .getFileRestClient()
                            .getFileTransUrl(application.getAccessToken(), fileName, fileId)
                            .subscribeOn(Schedulers.io())
                            .compose(DetailActivity.this.bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TransFileResult>() {
                                           @Override
                                           public void accept(TransFileResult transFileResult) throws Exception {
                                               hideTipsDialog();
                                               if (transFileResult != null) {
                                                   if (transFileResult.getResult() == 1) {
                                                       ArrayList<String> pdfPics = new ArrayList<>();
                                                       for (TransFileResult.Page page : transFileResult.getPages()) {
                                                           if (page != null && page.getUrl() != null) {
                                                               // Pages without a URL are skipped, so five pages
                                                               // with one missing URL give four images.
                                                               pdfPics.add(page.getUrl());
                                                           }
                                                       }
                                                       Intent intent = new Intent();
                                                       intent.setClassName(application, "com.drarezo.session.viewer.PdfPagerActivity");
                                                       intent.putExtra("urlArray", pdfPics);
                                                       startActivity(intent);
                                                   } else {
                                                       Toast toast = Toast.makeText(DetailActivity.this, "对不起，暂不支持此类型文件查看", Toast.LENGTH_SHORT);
                                                       toast.show();
                                                       VdsAgent.showToast(toast);
                                                   }
                                               } else {
                                                   Toast toast = Toast.makeText(DetailActivity.this, "附件转换失败", Toast.LENGTH_SHORT);
                                                   toast.show();
                                                   VdsAgent.showToast(toast);
                                               }
                                           }
                                       }, new Consumer<Throwable>() {
                                           // A network error only hides the dialog.
                                           @Override
                                           public void accept(Throwable throwable) throws Exception {
                                               hideTipsDialog();
                                           }
                                       }
                            );
                    break;
            }
        }
    }
}
