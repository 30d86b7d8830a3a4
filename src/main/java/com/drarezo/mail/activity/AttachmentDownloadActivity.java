/*
 * Screen for one attachment that was picked earlier through NewAttachmentController, offering to
 * open it when its content is already available or to download it otherwise. The activity
 * registers itself with ProgressFileOutputStream, so onProgress moves the progress bar and size
 * text and, at 100 percent, switches the button to the open label and posts an
 * AttachmentLoadCompleteEvent. A network change before completion puts the screen back to its
 * download state. onCreate and onDestroy hand closures to UiHook that call back into the static
 * onCreateBody and onDestroyBody, which reach the superclass through private helpers; the NBS
 * calls wrap several other lifecycle methods for tracing.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.log.MLog;
import com.drarezo.mail.R;
import com.drarezo.mail.controller.NewAttachmentController;
import com.drarezo.mail.event.AttachmentLoadCompleteEvent;
import com.drarezo.mail.event.MailNetworkChangeEvent;
import com.drarezo.mail.helper.AttachmentHelper;
import com.drarezo.mail.mailstore.AttachmentViewInfo;
import com.drarezo.mail.mailstore.ProgressFileOutputStream;
import com.drarezo.mail.mailstore.ProgressListener;
import com.drarezo.util.NetworkUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.DecimalFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附件下载界面
 */

@NBSInstrumented
public class AttachmentDownloadActivity extends BaseMailActivity implements ProgressListener {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.chat_file_image)
    ImageView chat_file_image;
    @BindView(R.id.chat_file_name)
    TextView chat_file_name;
    @BindView(R.id.sender)
    TextView sender;
    @BindView(R.id.chat_file_process_layout)
    RelativeLayout chat_file_process_layout;
    @BindView(R.id.chat_file_downloading)
    TextView chat_file_downloading;
    @BindView(R.id.chat_file_process)
    ProgressBar chat_file_process;
    @BindView(R.id.btn_download)
    Button btn_download;
    @BindView(R.id.chat_file_retry)
    View chat_file_retry;
    @BindView(R.id.chat_file_cancel)
    View chat_file_cancel;

    String fileName;
    AttachmentViewInfo attachmentViewInfo;
    /**
     * Localized labels, read once in onCreateBody; mc_chat_file_down_msg is a format string taking
     * the downloaded size and then the total size.
     */
    String mc_chat_file_open;
    String mc_chat_file_download;
    String mc_chat_file_down_msg;
    /**
     * Set to true when the user opens available content or progress reaches 100 percent; while it
     * is true, network change events leave the screen alone.
     */
    private boolean downloadComplete = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // The join point pairs the static onCreate description with this call's target and
            // bundle argument.
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            // The closure's state order (activity, bundle, join point) must match the casts in
            // OnCreateClosure.run.
            UiHook.aspectOf().aroundJoinPageOpenPoint(new AttachmentDownloadActivity$OnCreateClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            // rethrow lets checked throwables from the advice leave onCreate without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Static so the closure can run it with the activity passed in explicitly; the layout must be
     * set before ButterKnife.bind, since binding looks views up in the window.
     */
    static final void onCreateBody(AttachmentDownloadActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_attachment_download);
        activity.setToolbarTitle(R.string.mail_attachment);
        ButterKnife.bind(activity);
        activity.mc_chat_file_open = activity.getString(R.string.mc_chat_file_open);
        activity.mc_chat_file_download = activity.getString(R.string.mc_chat_file_download);
        activity.mc_chat_file_down_msg = activity.getString(R.string.mc_chat_file_down_msg);

        // getClickedItem must return an item here, as the next line dereferences it.
        activity.attachmentViewInfo = NewAttachmentController.getInstance(activity).getClickedItem();
        activity.fileName = activity.attachmentViewInfo.getFileName();
        activity.chat_file_image.setImageResource(AttachmentHelper.getFileIcon(AttachmentHelper.getExtensionName(activity.fileName)));
        activity.chat_file_name.setText(activity.fileName);
        activity.refreshFileStatus();
        // Initial progress text shows zero for both downloaded and total size until the first
        // progress report.
        activity.chat_file_downloading.setText(String.format(activity.mc_chat_file_down_msg, "0", "0"));
        // Registered before any download starts so progress reaches this screen; onDestroyBody
        // removes it again.
        ProgressFileOutputStream.addListener(activity);
        activity.btn_download.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Content already present: open it directly and mark the screen complete so network
            // events no longer reset it.
            if (activity.attachmentViewInfo.isContentAvailable) {
                activity.downloadComplete = true;
                NewAttachmentController.getInstance(activity).viewAttachment(activity, activity.attachmentViewInfo);
            } else {

                // With a connection, the button is swapped for the progress layout before
                // viewAttachment is called; without one only a short toast is shown and the UI
                // stays as it is.
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    activity.btn_download.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(activity.btn_download, View.GONE);
                    activity.chat_file_process_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(activity.chat_file_process_layout, View.VISIBLE);
                    NewAttachmentController.getInstance(activity).viewAttachment(activity, activity.attachmentViewInfo);
                } else {
                    Toast toast = Toast.makeText(activity, "\u65e0\u7f51\u7edc", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    private void refreshFileStatus() {
        // Shows the open label when content is available, otherwise the download tip filled with
        // the size from Formatter.formatFileSize.
        this.btn_download.setText(attachmentViewInfo.isContentAvailable
                ? mc_chat_file_open : getString(R.string.p_session_file_download_tips, Formatter.formatFileSize(this, attachmentViewInfo.getSize())));
    }

    @Override
    public void onProgress(long count) {
        // Float math gives the whole percentage, e.g. 512 of 2048 bytes is 51200 / 2048 = 25; with
        // a size of zero and a positive count the division gives infinity, which casts to
        // Integer.MAX_VALUE and takes the complete branch.
        int percent = (int) ((count * 100f) / attachmentViewInfo.getSize());
        MLog.d("attachment count:" + count + "--progress:" + percent);
        // Posting through the button runs the view updates on the UI thread whichever thread
        // reports progress.
        btn_download.post(() -> {
            // Negative percentages are ignored and change nothing on screen.
            if (percent < 0) {
                return;
            }
            // Below 100 only the bar and text move, e.g. 1536 of 3145728 bytes shows 1.50K and
            // 3.00M.
            if (percent < 100) {
                chat_file_process.setProgress(percent);
                chat_file_downloading.setText(String.format(mc_chat_file_down_msg, formatFileSize(count), formatFileSize(attachmentViewInfo.getSize())));
            } else {
                // At 100 or more, the screen flips back to the button with the open label, and the
                // completion event is posted for other subscribers.
                AttachmentDownloadActivity.this.downloadComplete = true;
                chat_file_process_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(chat_file_process_layout, View.GONE);
                btn_download.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(btn_download, View.VISIBLE);
                btn_download.setText(mc_chat_file_open);
                EventBus.getDefault().post(new AttachmentLoadCompleteEvent(attachmentViewInfo));
            }
        });
    }

    @Override
    public String getTag() {
        // The tag is the MIME disposition of the attachment's part.
        return attachmentViewInfo.part.getDisposition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MailNetworkChangeEvent event) {
        // Only an unfinished download is reset; the listener is removed during the reset and added
        // again at the end, so progress for a later attempt still reaches this screen.
        if (!downloadComplete) {
            ProgressFileOutputStream.removeListener(this);
            // Downloaded size is shown as 0 and the total through formatFileSize.
            chat_file_downloading.setText(String.format(mc_chat_file_down_msg, 0, formatFileSize(attachmentViewInfo.getSize())));
            chat_file_process.setProgress(0);
            chat_file_process_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(chat_file_process_layout, View.GONE);
            btn_download.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_download, View.VISIBLE);
            refreshFileStatus();
            ProgressFileOutputStream.addListener(this);
        }
    }

    /**
     * Scales by 1024 into B, K, M or G with two decimals; zero is returned as "0" because the
     * pattern "#.00" alone would format it as ".00", e.g. 512 gives "512.00B" and 1536 gives
     * "1.50K".
     */
    private static String formatFileSize(long count) {
        if (count == 0) return "0";
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String size;
        if (count < 1024) {
            size = decimalFormat.format((double) count) + "B";
        } else if (count < 1024 * 1024) {
            size = decimalFormat.format(count / 1024.0) + "K";
        } else if (count < 1024 * 1024 * 1024) {
            size = decimalFormat.format(count / (1024.0 * 1024.0)) + "M";
        } else {
            size = decimalFormat.format(count / (1024.0 * 1024.0 * 1024.0)) + "G";
        }
        return size;
    }

    @Override
    protected void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            // State order (activity, join point) must match the casts in OnDestroyClosure.run.
            UiHook.aspectOf().aroundJoinPageClosePoint(new AttachmentDownloadActivity$OnDestroyClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Calls the superclass first, then detaches from ProgressFileOutputStream so a destroyed
     * screen stops getting progress callbacks.
     */
    static final void onDestroyBody(AttachmentDownloadActivity activity, JoinPoint joinPoint) {
        activity.superOnDestroy();
        ProgressFileOutputStream.removeListener(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(...) to end the method.
        throw (T) thrown;
    }

    /**
     * Static bodies cannot use super, so these helpers forward to the superclass lifecycle
     * methods.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnDestroy() {
        super.onDestroy();
    }

    /**
     * Built once by the static initializer, so they exist before the first onCreate or onDestroy.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AttachmentDownloadActivity.java", AttachmentDownloadActivity.class);
        // Describes onCreate's declaring class, parameter type and name, and void return for the
        // join point.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.drarezo.mail.activity.AttachmentDownloadActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 73);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.drarezo.mail.activity.AttachmentDownloadActivity", "", "", "", "void"), 174);
    }

}
