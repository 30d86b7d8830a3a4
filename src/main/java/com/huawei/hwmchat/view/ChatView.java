/*
 * Lists what the chat presenter calls on the chat screen: the message list and its scroll
 * position, the input box and send button, and pop-ups, toasts and the keyboard.
 */
package com.huawei.hwmchat.view;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.view.widget.pulltorefresh.SoftDownListView;

import java.util.List;

/**
 * The chat list with its input, as the chat presenter drives it.
 */
public interface ChatView {
    SoftDownListView getListView();

    void setMessageData(List<ChatItemModel> dataList);

    /**
     * Takes an Object. ChatAdapter.updateMessageStatus, which has the same signature, redraws only
     * for a ChatItemModel that is in its list.
     */
    void updateMessageStatus(Object message);

    /**
     * In ChatAdapter's version of this check, a missing list or an empty list counts as being at
     * the bottom.
     */
    boolean isLocatedAtBottom();

    boolean isLocatedAtTop();

    void select(int pos, int top);

    void setNavigationBackgroundColor(int color);

    void showToast(String toastInfo, int type, int time);

    void showPopupWindow(View anchor, List<String> titleList, AdapterView.OnItemClickListener onItemClickListener);

    void hidePopupWindow();

    void setInputText(String inputMessage);

    String getEditViewInput();

    void setEditTextInput(String text);

    void setEditTextHint(String hintTxt);

    void setEditTextEnabled(boolean isEnabled);

    void setEditTextSelection(int selection);

    void requestEditTextFocus();

    void setSendBtnEnabled(boolean isEnable);

    void hideSoftBoard();
}
