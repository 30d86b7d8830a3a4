/*
 * Lists the file messages of one session, with a row of tabs that filter them by extension. On
 * create it builds the tabs, then loads the session's server history of file messages. That result
 * replaces the files list, is reversed and is counted per tab. show() rebuilds the message list
 * from files and the tab adapter's current tab; it runs after loading and after every tab tap.
 */
package com.drarezo.session.roaming;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.filepicker.utils.PickerUtil;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.session.activity.ChatFileActivity;
import com.drarezo.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/** The files sent in a chat, from its history on the server, by kind. Extras "sid", "name", "uid". */
public class RoamingFileActivity extends McBaseActivity {

    /** A kind of file; the tab shows how many there are. */
    public static class Tab {
        public final String title;
        public final List<String> extensions;
        public int count;
        public boolean showCount = true;

        Tab(String title, String... extensions) {
            this.title = title;
            this.extensions = Arrays.asList(extensions);
        }

        boolean matches(String extension) {
            // A tab with no extensions matches anything, including the empty extension of a
            // message without a file name. Otherwise the match is exact and case-sensitive, which
            // is why extension() lowercases.
            return extensions.isEmpty() || extensions.contains(extension);
        }
    }

    private final List<IMMessage> files = new ArrayList<>();
    private RoamingFileTabAdapter tabAdapter;
    private RoamingMessageAdapter adapter;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_roaming_file);
        setToolbarTitle(R.string.p_session_roaming_files);
        // The first tab has no extensions, so it is the catch-all and its count equals the number
        // of files.
        List<Tab> tabs = Arrays.asList(
                new Tab(getString(R.string.p_session_roaming_tab_all)),
                new Tab(getString(R.string.p_session_roaming_tab_doc), "doc", "docx", "txt", "rtf", "wps"),
                new Tab(getString(R.string.p_session_roaming_tab_sheet), "xls", "xlsx", "csv"),
                new Tab(getString(R.string.p_session_roaming_tab_slide), "ppt", "pptx"),
                new Tab("PDF", "pdf"));
        tabAdapter = new RoamingFileTabAdapter(tabs);
        tabAdapter.setCurTab(tabs.get(0));
        // Picking a tab sets it as current, redraws the strip so the selection shows, and filters
        // the list again.
        tabAdapter.setOnItemClickListener((holder, tab, position) -> {
            tabAdapter.setCurTab(tab);
            tabAdapter.notifyDataSetChanged();
            show();
        });
        RecyclerView tabView = findViewById(R.id.roaming_tabs);
        tabView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabView.setAdapter(tabAdapter);
        ListView list = findViewById(R.id.list_view);
        empty = findViewById(R.id.empty_layout);
        adapter = new RoamingMessageAdapter(this);
        list.setAdapter(adapter);
        // The new intent copies this activity's intent, so the sid, name and uid extras reach
        // ChatFileActivity along with the tapped message.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getIntent())
                .setClass(this, ChatFileActivity.class).putExtra("message", adapter.getItem(position))));
        // Only file messages are requested. The result is observed on the main thread, and the
        // subscription is bound to the activity's lifecycle.
        Roaming.history(getIntent().getStringExtra("sid"), MessageType.SubType.MESSAGE_CHAT_FILE.getValue())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(messages -> {
                    files.clear();
                    files.addAll(messages);
                    // Reverses the order the history returns, so the last message returned is
                    // listed first.
                    Collections.reverse(files);
                    for (Tab tab : tabs) {
                        // Counts are reset before recounting, so a repeated delivery doesn't add
                        // to old totals. For extensions pdf, docx and txt this gives All 3,
                        // documents 2, slides 0 and PDF 1.
                        tab.count = 0;
                        for (IMMessage message : files) {
                            tab.count += tab.matches(extension(message)) ? 1 : 0;
                        }
                    }
                    tabAdapter.notifyDataSetChanged();
                    show();
                }, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }

    private static String extension(IMMessage message) {
        IMElementFile element = ImMessageFileHelper.elementFile(message);
        // A message with no file element or no file name yields "", which only the catch-all tab
        // matches. Other extensions are lowercased so upper-case names still match the lowercase
        // tab lists.
        return element == null || element.fName == null ? "" : PickerUtil.getExtensionName(element.fName).toLowerCase();
    }

    private void show() {
        // The list is rebuilt from the full files list each time, so switching tabs never loses
        // messages an earlier filter left out.
        adapter.clear();
        for (IMMessage message : files) {
            if (tabAdapter.getCurTab().matches(extension(message))) {
                adapter.add(message);
            }
        }
        // The empty layout shows whenever the current tab matches no file.
        empty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
