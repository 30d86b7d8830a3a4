/*
 * Builds and shows a list-style popup inside an Android dialog. The constructor inflates a root
 * layout and fills its container with one row per PopWindowItem, with an optional header row at
 * the top and an optional footer row at the end. A click on a row dismisses the dialog and then
 * reports the item and its index to the callback set through setItemCallBack. Width, height and
 * gravity are only stored until onCreate, which runs at the first show. At that point they are
 * applied to the window together with an animation chosen by gravity, so they must be set before
 * the first show.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.popuplayout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.view.BadgeView;
import com.huawei.hwmcommonui.ui.view.PopupDialogContainerView;
import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.List;

public class PopupDialog extends Dialog {
    private static final String TAG = PopupDialog.class.getSimpleName();
    private int mGravity = Gravity.BOTTOM;
    /**
     * Both fields start as MATCH_PARENT, which is negative, so by the rule in getWidthParams and
     * getHeightParams it means "use the per-gravity default". init overwrites both from the style.
     */
    private int mWindowWidth = LinearLayout.LayoutParams.MATCH_PARENT;
    private int mWindowHeight = LinearLayout.LayoutParams.MATCH_PARENT;
    private BadgeView badgeView;

    private View topView;

    private View bottomView;

    private LinearLayout mPopupDialogContainer;

    private View mRootView;

    /**
     * dialog显示主体
     */
    private PopupDialogContainerView mPopupDialogContainerView;

    /**
     * Badge target of the last item whose message remind is on. An earlier such row's view is
     * overwritten, and the field stays null when no item has a remind.
     */
    private TextView moreChatMessageMenu;

    private Context mContext;

    private PopupDialogStyle mPopupDialogStyle; // dialog样式属性

    /**
     * Read when a row is clicked, not when the rows are built, so a callback set after
     * construction still receives clicks. While it is null, a click neither dismisses nor reports.
     */
    private PopupDialogItemCallBack popupDialogItemCallBack;

    /**
     * @param context 上下文
     * @param themeResId 主题
     * @param list 条目列表
     * @param popupDialogStyle 提示框属性
     */
    public PopupDialog(@NonNull Context context, int themeResId, List<PopWindowItem> list,
        PopupDialogStyle popupDialogStyle) {
        super(context, themeResId);
        init(context, list, popupDialogStyle);
    }

    public PopupDialog(@NonNull Context context, List<PopWindowItem> list, PopupDialogStyle popupDialogStyle) {
        super(context);
        init(context, list, popupDialogStyle);
    }

    protected PopupDialog(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener, List<PopWindowItem> list,
        PopupDialogStyle popupDialogStyle) {
        super(context, cancelable, cancelListener);
        init(context, list, popupDialogStyle);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param list item列表
     * @param popupDialogStyle PopupDialog属性
     */
    private void init(Context context, List<PopWindowItem> list, PopupDialogStyle popupDialogStyle) {
        mContext = context;
        mPopupDialogStyle = popupDialogStyle;
        LayoutInflater inflater = LayoutInflater.from(context);
        // 设置宽高
        setWindowWidth(popupDialogStyle.getmWidth());
        setWindowHeight(popupDialogStyle.getmHeight());

        // 设置布局和手势监听
        mRootView = inflater.inflate(R.layout.layout_dialog_default, null, false);
        mPopupDialogContainer = mRootView.findViewById(R.id.popupdialog_container);
        mPopupDialogContainerView = mRootView.findViewById(R.id.popupdialog_main_container);
        mPopupDialogContainer.setClickable(true);

        // 设置顶部布局、底部布局和子布局
        topView = inflater.inflate(R.layout.popupdialog_top, mPopupDialogContainer, false);
        bottomView = inflater.inflate(R.layout.popupdialog_bottom, mPopupDialogContainer, false);
        initChildList(inflater, list, context, popupDialogStyle);
        setContentView(mRootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Every touch event re-registers dismiss as the container view's slide listener before
        // normal dispatch. A slide reported by that view therefore closes the dialog.
        mPopupDialogContainerView.setmSetOnSlideListener(this::dismiss);

        return super.dispatchTouchEvent(event);
    }

    private void initChildList(LayoutInflater inflater, List<PopWindowItem> list, Context context,
        PopupDialogStyle popupDialogStyle) {
        // A null list produces a dialog holding only the optional header and footer.
        List<PopWindowItem> popwindowItemList = list == null ? new ArrayList<>() : list;
        for (int i = 0; i < popwindowItemList.size(); i++) {
            View popUpItemView = inflater.inflate(R.layout.popupdialog_item_default, mPopupDialogContainer, false);
            ImageView moreItemIcon = popUpItemView.findViewById(R.id.more_item_icon);
            TextView moreMenuContent = popUpItemView.findViewById(R.id.more_menu_content);
            ImageView moreItemJumIcon = popUpItemView.findViewById(R.id.more_item_can_jump);
            View line = popUpItemView.findViewById(R.id.divider_line_top);

            PopWindowItem popWindowItem = popwindowItemList.get(i);
            if (i == 0) { //第一条不显示分割线
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            if (popWindowItem.isHasMessageRemind()) {
                //通过findviewByID拿到textview
                moreChatMessageMenu = popUpItemView.findViewById(R.id.more_chat_message_number);

            }
            // Checked and unchecked labels are used only when both are non-empty. For example,
            // with a checked name set but an empty unchecked name, the row shows getItemName
            // whatever isChecked says.
            if (!TextUtils.isEmpty(popWindowItem.getItemCheckedName()) && !TextUtils.isEmpty(
                popWindowItem.getItemUnCheckedName())) {
                String checkName = popWindowItem.isChecked() ? popWindowItem.getItemCheckedName()
                    : popWindowItem.getItemUnCheckedName();
                moreMenuContent.setText(checkName);
            } else {
                moreMenuContent.setText(popWindowItem.getItemName());
            }
            // A non-zero checked icon makes the icon follow isChecked. With 0, the normal icon is
            // shown in both states.
            if (popWindowItem.getCheckItemImageRes() != 0) {
                moreItemIcon.setImageResource(
                    popWindowItem.isChecked() ? popWindowItem.getCheckItemImageRes() : popWindowItem.getItemImageRes());
            } else {
                moreItemIcon.setImageResource(popWindowItem.getItemImageRes());
            }
            // Rows that do not route to another page keep whatever the row layout gives the jump
            // icon.
            if (popwindowItemList.get(i).isGoRouteOtherPage()) {
                moreItemJumIcon.setImageResource(R.drawable.ic_forward);
            }

            //禁用控制
            popUpItemView.setClickable(true);
            // A disabled row does not react to taps, so its click listener does not run from a
            // touch.
            popUpItemView.setEnabled(popwindowItemList.get(i).isEnable());

            // Copied into an effectively final local so each lambda captures its own row's index;
            // the third item reports position 2. Adding the header later at index 0 does not
            // change these numbers.
            int position = i;
            popUpItemView.setOnClickListener(view -> {
                if (popupDialogItemCallBack != null) {
                    // The dialog is dismissed first, so it is already closing when the item
                    // handler runs.
                    dismiss();
                    popupDialogItemCallBack.onItemClicked(popWindowItem, position);
                }
            });
            mPopupDialogContainer.addView(popUpItemView);
        }
        if (mPopupDialogContainer != null) {
            // The header goes in at index 0, ahead of the rows already added. The footer is
            // appended after the last row.
            if (popupDialogStyle.isHasHeadLayout()) {
                mPopupDialogContainer.addView(topView, 0);
            }
            if (popupDialogStyle.isHasRootLayout()) {
                mPopupDialogContainer.addView(bottomView);
            }
        }
    }

    /**
     * 设置消息数
     *
     * @param num 消息数
     */
    void setMessageNum(int num) {
        // Created on the first call and reused afterwards, so later counts update the same badge.
        if (badgeView == null) {
            badgeView = new BadgeView(getContext());
        }
        // A count of zero or less hides the target text view. When no item asked for a message
        // remind, neither branch changes anything visible.
        if (num > 0) {
            if (moreChatMessageMenu != null) {
                moreChatMessageMenu.setVisibility(View.VISIBLE);
                badgeView.setTargetView(moreChatMessageMenu)
                    .setBadgeGravity(Gravity.CENTER)
                    .setBadgeCount(num);
            }
        } else {
            if (moreChatMessageMenu != null) {
                moreChatMessageMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置 Gravity 属性
     *
     */
    void setWindowGravity(int gravity) {
        // This and the two size setters only store values. They take effect through configWindow
        // in onCreate, so a change made after the first show is not applied to the window.
        mGravity = gravity;
    }

    /**
     * 设置 windowWidth
     *
     */
    void setWindowWidth(int width) {
        mWindowWidth = width;
    }

    /**
     * 设置 Height
     *
     */
    void setWindowHeight(int windowHeight) {
        mWindowHeight = windowHeight;
    }

    private void configWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            // 配置Window Gravity 和 WindowLayoutParams
            params.gravity = mGravity;
            configWindowLayoutParams(window, params);

            // 配置Window样式
            configWindowAnimations(window);
        }
    }

    private void configWindowLayoutParams(Window window, WindowManager.LayoutParams params) {
        params.gravity = mGravity;
        // Only exact gravity values match a case. A combined value such as BOTTOM|LEFT takes the
        // default branch.
        switch (mGravity) {
            case Gravity.CENTER: // 居中对齐的弹窗方式
                params.width = getWidthParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = getHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case Gravity.BOTTOM:
            case Gravity.TOP:
                // 设置居上或者居下对齐时的Width为屏幕大小
                params.width = getWidthParams(ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = getHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                // 左右对齐设置宽度为自适应，高度为MATCH_PARENT
                params.width = getWidthParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = getHeightParams(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            default:
                // 默认宽高自适应
                params.width = getWidthParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = getHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }
        window.setAttributes(params);
    }

    private int getWidthParams(int defaultWidth) {
        // Any non-negative value is an explicit pixel size. MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) are negative and fall back to the caller's default. For example, a stored
        // WRAP_CONTENT width at BOTTOM gives MATCH_PARENT, while a stored 600 gives 600.
        if (mWindowWidth >= 0) {
            return mWindowWidth;
        } else {
            return defaultWidth;
        }
    }

    private int getHeightParams(int defaultHeight) {
        if (mWindowHeight >= 0) {
            return mWindowHeight;
        } else {
            return defaultHeight;
        }
    }

    private void configWindowAnimations(Window window) {
        // A centered dialog gets no animation. An unlisted gravity gets the bottom animation but
        // keeps the wrap-content size from the default branch of configWindowLayoutParams.
        switch (mGravity) {
            case Gravity.CENTER:
                // 弹窗在屏幕中央的时候没有弹窗效果
                break;
            case Gravity.BOTTOM:
                window.setWindowAnimations(R.style.BottomDialogAnimation);
                break;
            case Gravity.LEFT:
                window.setWindowAnimations(R.style.LeftDialogAnimation);
                break;
            case Gravity.RIGHT:
                window.setWindowAnimations(R.style.RightDialogAnimation);
                break;
            case Gravity.TOP:
                window.setWindowAnimations(R.style.TopDialogAnimation);
                break;
            default:
                // 默认居下弹窗
                window.setWindowAnimations(R.style.BottomDialogAnimation);
                break;
        }
    }

    void setItemCallBack(PopupDialogItemCallBack popupDialogItemCallBack) {
        this.popupDialogItemCallBack = popupDialogItemCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialog runs onCreate once, on the first show, after super has set up the window.
        // Gravity, size and animation are applied only here.
        configWindow();
    }
}
