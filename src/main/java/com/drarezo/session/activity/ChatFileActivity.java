/*
 * Shows the file carried by the chat message in the "message" extra and lets the user download it,
 * or open it once it is complete. onCreate finds the message's file element and transfer task id,
 * fills the header and wires the buttons. download() hands the message to FileManager and switches
 * to the progress layout. Three main-thread event handlers, matched on the shared taskId, then
 * move the screen between the progress, idle and retry states. The idle state re-reads
 * ImMessageFileHelper.isOk each time it is shown, so the same button can read as open or as
 * download.
 */
package com.drarezo.session.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.filepicker.utils.OpenFilesUtil;
import com.branoro.filepicker.utils.PickerUtil;
import com.drarezo.im.api.events.FileErrorEvent;
import com.drarezo.im.api.events.FileTransDoneEvent;
import com.drarezo.im.api.events.FileTransProcessEvent;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.utils.ImMessageFileHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The file of a chat message: its name, size and sender; downloads it from the file server with
 * progress, cancel and retry, and opens it once it is here. Extra "message".
 */
public class ChatFileActivity extends McBaseActivity {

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

    /**
     * Set once in onCreate. Every later handler can use it and element without null checks,
     * because onCreate finishes early when either is missing.
     */
    private IMMessage message;
    private IMElementFile element;
    /**
     * Derived from the message. Progress, done and error events are acted on only when their task
     * id equals this value.
     */
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_chat_file);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.p_session_chat_file);
        message = (IMMessage) getIntent().getSerializableExtra("message");
        element = message == null ? null : ImMessageFileHelper.elementFile(message);
        // A missing message, or one without a file element, closes the screen before any view is
        // filled.
        if (element == null) {
            finish();
            return;
        }
        taskId = ImMessageFileHelper.id(message);
        chat_file_image.setImageResource(PickerUtil.getFileIcon(PickerUtil.getExtensionName(element.fName)));
        chat_file_name.setText(element.fName);
        // The sender line falls back to the sender id when the sender name is empty.
        sender.setText(getString(R.string.p_session_chat_file_from, TextUtils.isEmpty(message.getFName()) ? message.getFId() : message.getFName()));
        btn_download.setOnClickListener(v -> {
            // Decided on each click rather than at setup. After a download completes, the same
            // button opens the file instead of downloading it again.
            if (ImMessageFileHelper.isOk(message)) {
                OpenFilesUtil.open(this, new File(ImMessageFileHelper.filePath(message)));
            } else {
                download();
            }
        });
        chat_file_retry.setOnClickListener(v -> download());
        chat_file_cancel.setOnClickListener(v -> {
            // Pauses the task with this taskId and returns to idle, where the button label is
            // worked out again from isOk.
            FileManager.get().pause(taskId);
            showIdle();
        });
        showIdle();
    }

    /**
     * Idle state hides progress and retry and shows only the action button. It is labelled open
     * when the file is complete, otherwise download followed by element.fSize formatted as a size.
     */
    private void showIdle() {
        chat_file_process_layout.setVisibility(View.GONE);
        chat_file_retry.setVisibility(View.GONE);
        btn_download.setVisibility(View.VISIBLE);
        btn_download.setText(ImMessageFileHelper.isOk(message) ? getString(R.string.p_session_chat_file_open)
                : getString(R.string.p_session_chat_file_download, PickerUtil.formatFileSize(element.fSize)));
    }

    /**
     * Resets the bar and the percent text to zero before starting, so a retry does not show the
     * percent of the last attempt. FileManager then reports back through the events below.
     */
    private void download() {
        chat_file_retry.setVisibility(View.GONE);
        btn_download.setVisibility(View.GONE);
        chat_file_process_layout.setVisibility(View.VISIBLE);
        chat_file_process.setProgress(0);
        chat_file_downloading.setText(getString(R.string.p_session_chat_file_downloading, 0));
        FileManager.get().downloadFile(message, taskId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransProcessEvent event) {
        if (TextUtils.equals(event.getTaskId(), taskId)) {
            // Scales the reported fraction to a whole percent by truncation: 0.456 becomes 45.
            int percent = (int) (event.getProcess() * 100);
            chat_file_process.setProgress(percent);
            chat_file_downloading.setText(getString(R.string.p_session_chat_file_downloading, percent));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransDoneEvent event) {
        if (TextUtils.equals(event.getTaskId(), taskId)) {
            // On completion the idle state is shown again, and it re-checks isOk to choose between
            // open and download.
            showIdle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileErrorEvent event) {
        // A failure hides both the progress layout and the main button, leaving only retry, which
        // runs download() again.
        if (TextUtils.equals(event.getTaskId(), taskId)) {
            chat_file_process_layout.setVisibility(View.GONE);
            btn_download.setVisibility(View.GONE);
            chat_file_retry.setVisibility(View.VISIBLE);
        }
    }
}
