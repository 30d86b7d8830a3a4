/*
 * Shows a numeric on-screen keypad, with its own input field, over the host activity's content
 * frame and types pressed keys into that field. The constructor inflates the layout, binds the
 * keyboard definition and listeners, and looks up the content frame once. showKeyboard and
 * hideKeyboard then add and remove that same layout, and isShow stops them from adding it twice or
 * removing it when it is absent. Tapping the layout itself hides it. Key presses go through the
 * action listener, which inserts one character at the cursor.
 */
package com.huawei.hwmcommonui.ui.popup.dialpad;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mapp.hccommonui.R;

public class Dialpad {

    private KeyboardView mKeyboardView;

    private Keyboard mKeyboard;

    private Activity mActivity;

    private EditText mInput;

    private RelativeLayout mDialpadLayout;

    private ViewGroup mRootView;

    /**
     * True only between a showKeyboard that attached the layout and the next hideKeyboard; both
     * methods test it first, so repeated calls do nothing.
     */
    private boolean isShow = false;

    public Dialpad(Activity activity) {
        this.mActivity = activity;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // 加载键盘布局文件
        mKeyboard = new Keyboard(mActivity, R.xml.number_dialpad);
        View keyboardView = LayoutInflater.from(mActivity).inflate(R.layout.comui_dialpad, null);
        mKeyboardView = keyboardView.findViewById(R.id.dialpad_keyboard_view);
        mDialpadLayout = keyboardView.findViewById(R.id.dialpad_layout);
        mInput = keyboardView.findViewById(R.id.dialpad_edit_text);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setPreviewEnabled(false); // 设置按下的时候是否放大显示
        mKeyboardView.setOnKeyboardActionListener(onKeyboardActionListener);
        setCancelListener();
        // Fetched once here; show and hide both add to and remove from this content frame.
        mRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 设置监听器
     */
    private void setCancelListener() {
        mDialpadLayout.setOnClickListener(
                v -> {
                    VdsAgent.lambdaOnClick(v);
                    hideKeyboard();
                });
    }

    /**
     * 展示键盘
     */
    public void showKeyboard() {
        if (!isShow) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The layout is reused across shows; if it still has a parent, that parent is emptied
            // so addView does not reject a view that already has one.
            ViewGroup parent = (ViewGroup) mDialpadLayout.getParent();
            if (null != parent) {
                parent.removeAllViews();
            }
            mRootView.addView(mDialpadLayout, rl);
            isShow = true;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (null != mRootView && null != mDialpadLayout) {
            if (isShow) {
                isShow = false;
                mRootView.removeView(mDialpadLayout);
            }
        }
    }

    /**
     * OnKeyboardActionListener
     */
    KeyboardView.OnKeyboardActionListener onKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mInput.getText(); // 获取EditText的文本
            int selectionEnd = mInput.getSelectionStart(); // 获取光标所在位置
            String ch = null;
            // Codes 70 and 71 map to '*' and '#'; any other code is taken as a character value, so
            // 49 inserts '1' at the selection start.
            if (primaryCode == 70) {
                // 输入值为*
                ch = "*";
            } else if (primaryCode == 71) {
                // 输入值为#
                ch = "#";
            } else {
                ch = Character.toString((char) primaryCode);
            }
            editable.insert(selectionEnd, ch); //在指定位置插入内容
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

}
