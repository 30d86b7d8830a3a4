/*
 * Builds the panel in code: a page container on top and two text tabs below it. Each tab replaces
 * the container's child fragment with a new StickerPageFragment. The emoticon tab fills it from
 * EmojiconHandler.emoticons() and the sticker tab from StickerCore.builtIn(), and both pages get
 * the listener given to newInstance. The emoticon tab is shown when the view is created. The two
 * static helpers edit an EditText directly: one sends a delete key and one types an emoticon's
 * code at the cursor.
 */
package com.drarezo.sticker.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.connect.R;
import com.drarezo.sticker.core.StickerCore;
import com.drarezo.sticker.emojicon.EmojiconHandler;
import com.drarezo.sticker.emojicon.Emoticon;

/**
 * The sticker panel of the chat: a tab of emoticons (typed into the text) and a tab of
 * stickers (sent at once); taps go to the listener.
 */
public class StickerFragment extends Fragment {
    private StickerAdapter.OnItemClickListener listener;

    /**
     * The listener goes into a field here rather than into the fragment's arguments.
     */
    public static StickerFragment newInstance(StickerAdapter.OnItemClickListener listener) {
        StickerFragment fragment = new StickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout page = new LinearLayout(getContext());
        // This id lets showEmoticons and showStickers find the container when they replace its
        // child fragment.
        page.setId(R.id.sticker_page_container);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout tabs = new LinearLayout(getContext());
        TextView emoticons = tab(getString(R.string.sticker_tab_emoticon));
        TextView stickers = tab(getString(R.string.sticker_tab_sticker));
        tabs.addView(emoticons);
        tabs.addView(stickers);
        root.addView(tabs);
        // Each tap builds a fresh page fragment; no page fragment is reused between tabs.
        emoticons.setOnClickListener(v -> showEmoticons());
        stickers.setOnClickListener(v -> showStickers());
        return root;
    }

    private TextView tab(String text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        // setPadding takes raw pixels, so the tab spacing does not scale with screen density.
        tab.setPadding(24, 12, 24, 12);
        return tab;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs once the view exists, because the replace needs the container id to be in the
        // fragment's view.
        showEmoticons();
    }

    void showEmoticons() {
        // commitNowAllowingStateLoss applies the swap at once and does not throw if the fragment
        // state is already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.sticker_page_container,
                StickerPageFragment.newInstance(7, EmojiconHandler.emoticons(), listener)).commitNowAllowingStateLoss();
    }

    void showStickers() {
        getChildFragmentManager().beginTransaction().replace(R.id.sticker_page_container,
                StickerPageFragment.newInstance(4, StickerCore.builtIn(), listener)).commitNowAllowingStateLoss();
    }

    /** Deletes the character (or emoticon code) before the cursor. */
    public static void backspace(EditText editText) {
        // Builds a key-down event (action 0) for KEYCODE_DEL and dispatches it, so the edit text's
        // own key handling decides what gets deleted.
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }

    /** Types the emoticon's code at the cursor. */
    public static void input(EditText editText, Emoticon emoticon) {
        Editable text = editText.getText();
        // getSelectionStart and getSelectionEnd return -1 when there is no cursor, so clamping to
        // 0 makes the code insert at the start of the text.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A backward selection has start greater than end, for example 5 and 2, so min and max
        // turn it into the range 2..5, which is replaced by "[smile]". With a plain cursor, start
        // equals end and the code is simply inserted.
        text.replace(Math.min(start, end), Math.max(start, end), emoticon.value());
    }
}
