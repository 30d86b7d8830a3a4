/*
 * Shows PDF documents from one of three sources passed in the launching intent: a JSON list of
 * title and URL pairs, a plain list of URLs, or a single local file path. Remote documents go
 * through downloadUrl, which picks a cache path off the main thread, downloads to it and hands the
 * finished file to display. display builds a fresh PDFView inside container on the main thread.
 * The page field is shared by loading, reload and navigation: for lists it selects the current
 * document, and for one document or a local file the buttons move through pages inside the PDF
 * instead. Download or render failures reveal a reload panel that retries the current source.
 */
package com.branoro.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.drarezo.filedownloader.MideaFileDownloadListener;
import com.drarezo.filedownloader.MideaFileDownloader;
import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.DifferentBean;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.util.MD5Util;
import com.branoro.connect.R;
import com.branoro.utils.TouchDelegateUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.reactivestreams.Subscription;

@Deprecated
public class PdfDisplayActivity extends McBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate; afterViews uses only the first source that is present,
     * in the order JSON list, URL list, then path.
     */
    public static final String PDF_FROM = "pdf_from";
    public static final String PDFS = "pdfs";
    public static final String PDFS_JSON = "pdfs_json";
    public static final String PDF_PATH = "path";
    public static final String PDF_TITLE = "title";
    public static final int QRC = 1024;
    String title;
    private PDFView pdfView;
    @BindView(R.id.bt_next)
    ImageButton bt_next;
    @BindView(R.id.bt_pre)
    ImageButton bt_pre;
    @BindView(R.id.relayout)
    RelativeLayout relayout;

    /**
     * One-based index of the current document within pdfEntitys or pdfs, so every list lookup uses
     * page - 1; it stays 1 when a single local file is shown.
     */
    private int page = 1;
    /**
     * Holds only the most recent download task, since each downloadUrl call replaces it; onDestroy
     * pauses that one.
     */
    private BaseDownloadTask mTask;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_pageno)
    TextView tv_pageno;
    @BindView(R.id.tv_reload)
    View tv_reload;
    @BindView(com.branoro.news.R.id.container)
    FrameLayout container;

    ArrayList<PdfEntity> pdfEntitys;
    String pdfsJson;
    ArrayList<String> pdfs;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation request is made before super.onCreate and the layout are set up, so the
        // activity starts already following the sensor.
        if(DifferentBean.getInstance().adjustScreenOrientation()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_display);
        ButterKnife.bind(this);
        // All four extras may be null; afterViews decides which one drives the screen.
        Intent intent = getIntent();
        if(intent!=null){
            pdfsJson = intent.getStringExtra(PDFS_JSON);
            pdfs = intent.getStringArrayListExtra(PDFS);
            path = intent.getStringExtra(PDF_PATH);
            title = intent.getStringExtra(PDF_TITLE);
        }
        afterViews();
    }

    void afterViews() {
        // The intent title, or a default string when it is empty, stays in place unless a JSON
        // entry supplies its own title.
        setToolbarTitle(TextUtils.isEmpty(title)?getString(R.string.other_file):title);
        if(!TextUtils.isEmpty(pdfsJson)){
            // The anonymous TypeToken subclass keeps the generic list type so Gson builds
            // PdfEntity objects rather than plain maps.
            pdfEntitys = new Gson().fromJson(pdfsJson,new TypeToken<ArrayList<PdfEntity>>() {
            }.getType());
            if(null!= pdfEntitys){
                // For lists the amount label counts documents, not PDF pages; with page starting
                // at 1 the first entry is loaded.
                tv_amount.setText(String.valueOf(pdfEntitys.size()));
                PdfEntity pdfEntity = pdfEntitys.get(page-1);
                if(pdfEntity!=null&&!TextUtils.isEmpty(pdfEntity.url)){
                    downloadUrl(pdfEntity.url);
                }
                refreshTitle();
            }
        }else if (null != pdfs) {
            tv_amount.setText(String.valueOf(pdfs.size()));
            downloadUrl(pdfs.get(page - 1));
        } else if (!TextUtils.isEmpty(path)) {
            display(new File(path));
        }else{
            ToastUtils.showShort(this,R.string.file_err_not_found);
            finish();
        }
        // Listeners are attached after the branch above, whichever source was chosen.
        tv_pageno.setText(String.valueOf(page));
        tv_reload.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        bt_pre.setOnClickListener(this);
        // Widens the touch area of both arrow buttons by 30 on each side so they are easier to
        // hit.
        TouchDelegateUtil.expandViewTouchDelegate(findViewById(R.id.bt_pre),30,30,30,30);
        TouchDelegateUtil.expandViewTouchDelegate(findViewById(R.id.bt_next),30,30,30,30);
    }

    /**
     * Called after page changes so the toolbar follows the current JSON entry; an entry without a
     * title keeps whatever title was shown before.
     */
    private void refreshTitle(){
        if(pdfEntitys!=null){
            PdfEntity pdfEntity = pdfEntitys.get(page-1);
            if(pdfEntity!=null&&!TextUtils.isEmpty(pdfEntity.title)){
                setToolbarTitle(pdfEntity.title);
            }
        }else{
            setToolbarTitle(TextUtils.isEmpty(title)?getString(R.string.other_file):title);
        }
    }

    /**
     * Gson fills these fields by name from each JSON object, so the JSON keys must be title and
     * url.
     */
    private class PdfEntity implements Serializable{
        String title;
        String url;
    }

    /**
     * Reload retries the active source: the JSON list, the plain URL list or the local file. It
     * uses the current page, so it retries the document that failed.
     */
    private void clickReload(){
        relayout.setVisibility(View.GONE);
        if (null != pdfEntitys) {
            PdfEntity pdfEntity = pdfEntitys.get(page - 1);
            if (pdfEntity != null && !TextUtils.isEmpty(pdfEntity.url)) {
                downloadUrl(pdfEntity.url);
            }
        } else if (null != pdfs) {
            downloadUrl(pdfs.get(page - 1));
        } else if (!TextUtils.isEmpty(path)) {
            display(new File(path));
        }
    }

    /**
     * Navigation depends on the source: lists move between documents through next, while a local
     * file moves one page forward inside the loaded PDF.
     */
    private void clickNext(){
        if (null != pdfEntitys) {
            next(pdfEntitys.size(), new UrlCallback() {
                @Override
                public String getUrl() {
                    refreshTitle();
                    return pdfEntitys.get(page - 1).url;
                }
            });
        } else if (null != pdfs) {
            next(pdfs.size(),new UrlCallback() {
                @Override
                public String getUrl() {
                    return pdfs.get(page - 1);
                }
            });
        } else if (null != pdfView) {
            // Wraps from the last page back to the first; for example with 5 pages and current
            // page 4, the target 5 exceeds 4 and becomes 0, labelled 1.
            int targetPage = pdfView.getCurrentPage() + 1;
            if(targetPage > (pdfView.getPageCount()-1)){
                targetPage = 0;
            }
            pdfView.jumpTo(targetPage);
            tv_pageno.setText(String.valueOf(targetPage+1));
        }
    }

    /**
     * Mirror of clickNext, moving back one document or one page.
     */
    private void clickPre(){
        if (null != pdfEntitys) {
            pre(pdfEntitys.size(), new UrlCallback() {
                @Override
                public String getUrl() {
                    refreshTitle();
                    return pdfEntitys.get(page - 1).url;
                }
            });
        } else if (null != pdfs) {
            pre(pdfs.size(),new UrlCallback() {
                @Override
                public String getUrl() {
                    return pdfs.get(page - 1);
                }
            });
        } else if (null != pdfView) {
            // Wraps from the first page to the last; with 5 pages and current page 0, the target
            // -1 becomes 4, labelled 5.
            int targetPage = pdfView.getCurrentPage() - 1;
            if(targetPage<0){
                targetPage = pdfView.getPageCount()-1;
            }
            pdfView.jumpTo(targetPage);
            tv_pageno.setText(String.valueOf(targetPage+1));
        }
    }

    /**
     * len is the number of documents. With exactly one, the button scrolls within that PDF
     * instead; otherwise page advances and the next document is downloaded.
     */
    private void next(int len,UrlCallback callback) {
        if (len == 1) {
            if(null!=pdfView){
                pdfView.jumpTo(pdfView.getCurrentPage() + 1);
            }
        }else if (page == len) {
            ToastUtils.showShort(PdfDisplayActivity.this,R.string.pdf_last_page);
        } else {
            page = page + 1;
            tv_pageno.setText(String.valueOf(page));
           // The callback runs only after page is incremented, so it reads the new entry and, for
           // JSON lists, updates the title first.
           if(callback!=null) downloadUrl(callback.getUrl());
        }
    }

    /**
     * Same rules as next in the other direction; at the first document only a toast is shown.
     */
    private void pre(int len,UrlCallback callback) {
        if (len == 1) {
            if(null!=pdfView){
                pdfView.jumpTo(pdfView.getCurrentPage() - 1);
            }
        }else if (page == 1) {
            ToastUtils.showShort(PdfDisplayActivity.this,R.string.pdf_first_page);
        } else {
            page = page - 1;
            tv_pageno.setText(String.valueOf(page));
            if(callback!=null) downloadUrl(callback.getUrl());
        }
    }

    /**
     * Runs on the main thread because it creates and adds views; bindToLifecycle drops the work if
     * the activity is already past its lifecycle.
     */
    private void display(File pdfFile) {
        Flowable.just(pdfFile).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).subscribe(new Consumer<File>() {
            @Override
            public void accept(final File file) throws Exception {
                container.setVisibility(View.VISIBLE);
                try {
                    // Any earlier PDFView is removed, so only one view is ever inside container.
                    container.removeAllViews();
                    // When the file is missing nothing is added and no reload panel is shown.
                    if (file.exists()) {
                        pdfView = new PDFView(PdfDisplayActivity.this.getContext(), null);
                        container.addView(pdfView);
                        PDFView.Configurator configurator = pdfView.fromFile(file);
                        // The page listener is attached only for a single-URL list, where the
                        // labels then track pages inside that PDF instead of document positions.
                        if(null!=pdfs&&pdfs.size()==1){
                            configurator.onPageChange(new OnPageChangeListener()
                            {
                                @Override
                                public void onPageChanged(int page, int pageCount)
                                {
                                    tv_pageno.setText(String.valueOf(page+1));
                                    tv_amount.setText(String.valueOf(pageCount));
                                }
                            });
                        }
                        configurator.onRender(new OnRenderListener() {
                            @Override
                            public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                                pdfView.fitToWidth();
                            }
                        }).onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                // Arrow buttons stay disabled from the start of loading until this
                                // callback, so they cannot start another download or jump during a
                                // load.
                                hideTipsDialog();
                                bt_next.setEnabled(true);
                                bt_pre.setEnabled(true);
                                // A single URL shows the PDF's own page count; a local path shows
                                // nbPages; lists keep their document count.
                                if(null!=pdfView&&null!=pdfs&&pdfs.size()==1){
                                    tv_pageno.setText(String.valueOf(pdfView.getCurrentPage()+1));
                                    tv_amount.setText(String.valueOf(pdfView.getPageCount()));
                                }else if(!TextUtils.isEmpty(path)){
                                    tv_amount.setText(String.valueOf(nbPages));
                                }
                            }
                        }).onError(new OnErrorListener()
                        {
                            @Override
                            public void onError(Throwable t)
                            {
                                // A downloaded cached copy is removed on a render error, so the next
                                // attempt downloads it again instead of reopening the same file.
                                // A local file passed by path is kept.
                                if (!TextUtils.isEmpty(pdfsJson) || null != pdfs) {
                                    file.delete();
                                }
                                showReload();
                            }
                        });
                        configurator.load();
                        bt_next.setEnabled(false);
                        bt_pre.setEnabled(false);
                    }
                } catch (Exception e) {
                    hideTipsDialog();
                    MLog.e(e);
                    showReload();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideTipsDialog();
                MLog.e(throwable);
            }
        });
    }

    private final String getFilename(String url) {
        String file = null;
        String filter = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|txt|html|zip|java|doc|pdf|xls";
        String VIDEO_REG = "[\\w]+[\\.]+(" + filter + ")";
        Pattern pattern = Pattern.compile(VIDEO_REG);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            file = matcher.group();
        } else {
            file = MD5Util.getMd5(url);
        }
        return file;
    }

    /**
     * Chooses the save path on an IO thread, then starts the download on the main thread;
     * completed opens the file through display and error shows the reload panel.
     */
    private void downloadUrl(final String fileUrl) {
        Flowable.just(fileUrl).map(new Function<String, File>() {
            @Override
            public File apply(String fileUrl) throws Exception {
                File saveFile;
                // URLs with these parameters are stored by their values; for example
                // &sys=a&fd=b&page=c&midea gives CACHE_PATH/a/b/c-pdfview.pdf. Without &midea the
                // file name is the MD5 of the URL.
                if (fileUrl.contains("&sys=")) {
                    String fileNi = "";
                    String fileNd = "";
                    String filename = "";
                    String key = "&sys=";
                    int i = fileUrl.indexOf(key);
                    int j = fileUrl.indexOf("&fd=");
                    int k = fileUrl.indexOf("&page=");
                    int h = fileUrl.indexOf("&midea");
                    // If &fd= or &page= is absent the index is -1, substring throws, and the error
                    // consumer below hides the dialog and logs it.
                    fileNi = fileUrl.substring(i + 5, j);
                    fileNd = fileUrl.substring(j + 4, k);
                    if (h >= 0) {
                        filename = fileUrl.substring(k + 6, h);
                    } else {
                        filename = MD5Util.getMd5(fileUrl);
                    }
                    String filepath = "/" + fileNi + "/" + fileNd;

                    File cacheDir = new File(URL.CACHE_PATH + "/");
                    File newFile = new File(URL.CACHE_PATH + filepath);
                    // Both the folder and the final file are checked after being built from URL
                    // values, so values containing .. cannot place the file outside the cache
                    // directory.
                    ensureInside(cacheDir, newFile);
                    saveFile = new File(newFile.getAbsolutePath(), filename + "-pdfview.pdf");
                    ensureInside(cacheDir, saveFile);
                    if (!newFile.exists()) {
                        newFile.mkdirs();
                    }

                } else {

                    // All other URLs share one downloads folder, named through getFilename.
                    File downDir = new File(URL.CACHE_PATH + "/downFiles/");
                    downDir.mkdirs();
                    String filename = getFilename(fileUrl);
                    saveFile = new File(downDir.getAbsolutePath(), filename);
                }
                return saveFile;
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                // The loading dialog appears when the chain is subscribed and is hidden by
                // display's callbacks, showReload or the error handlers.
                showLoading(false);
            }
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                mTask = MideaFileDownloader.getInstance().newTask(fileUrl, file.getAbsolutePath(), new MideaFileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // The file is opened from the path the task reports and only if it exists.
                        File mFile = new File(task.getTargetFilePath());
                        if (mFile.exists()) {
                            display(mFile);
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        ToastUtils.showShort(PdfDisplayActivity.this, R.string.pdf_connect_timeout);
                        showReload();
                    }
                }).setCallbackProgressIgnored();
                mTask.start();
            }
        }, throwable -> {
            hideTipsDialog();
            MLog.e(throwable);
        });
    }

    /**
     * Compares canonical paths, so .. parts and symbolic links are resolved before the check; a
     * target equal to base or beneath it passes, anything else throws IOException.
     */
    private static void ensureInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling such as /cache2 from passing as inside /cache by
        // plain prefix match.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Path outside cache directory: " + target.getPath());
        }
    }

    /**
     * An empty Flowable completes straight away; observing it on the main thread makes the view
     * changes happen there whichever thread calls showReload.
     */
    private void showReload(){
        Flowable.empty().compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                hideTipsDialog();
                relayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the container's space in the layout while the
                // reload panel is shown.
                container .setVisibility(View.INVISIBLE);
            }
        }).subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing stops the current download once the screen is gone.
        if(null!=mTask)mTask.pause();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reload:
                clickReload();
                break;
            case R.id.bt_next:
                clickNext();
                break;
            case R.id.bt_pre:
                clickPre();
                break;
        }
    }

    /**
     * Lets next and pre fetch the URL only after page has changed, so the lookup uses the new
     * position.
     */
    private interface UrlCallback{
        String getUrl();
    }
}
