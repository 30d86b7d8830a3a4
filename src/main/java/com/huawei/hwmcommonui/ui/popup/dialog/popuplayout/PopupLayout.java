/*
 * Collects popup settings through chained setters and builds a fresh PopupDialog each time it
 * shows. buildPopupDialog copies the header and footer flags, size and message count into a
 * PopupDialogStyle, creates the dialog with the item list, dims the background and installs the
 * item callback. show(int) sets the window gravity before showing, because the dialog applies
 * gravity only when it is first created. hide, dismiss and setMessageNum act on the most recently
 * built dialog and do nothing before the first show.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.popuplayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.List;

public class PopupLayout {
    /**
     * These values are Gravity constants passed straight to setWindowGravity. A combined value
     * gets the dialog's default size and the bottom animation.
     */
    public static int POSITION_BOTTOM = Gravity.BOTTOM;

    public static int POSITION_LEFT = Gravity.LEFT;

    public static int POSITION_RIGHT = Gravity.RIGHT;

    public static int POSITION_CENTER = Gravity.CENTER;

    public static int POSITION_TOP = Gravity.TOP;

    private static final String TAG = PopupLayout.class.getSimpleName();

    private PopupDialogItemCallBack popupDialogItemCallBack;

    private Context mContext;

    private List<PopWindowItem> itemList;

    /**
     * One style object is reused and overwritten on every build, so every dialog built by this
     * layout holds the same instance.
     */
    private PopupDialogStyle mPopupDialogStyle = new PopupDialogStyle();

    private PopupDialog mPopupDialog;

    private boolean hasHeadLayout = true;

    private boolean hasBottomLayout = true;

    /**
     * WRAP_CONTENT is negative, so by default the dialog picks its size from its gravity. A
     * non-negative pixel value fixes the size instead.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Copied into the style at the next build.
     */
    private int messageNum = 0;

    public PopupLayout(Context context, List<PopWindowItem> itemList) {
        mContext = context;
        this.itemList = itemList;
    }

    public PopupLayout setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    public PopupLayout setItemList(List<PopWindowItem> itemList) {
        this.itemList = itemList;
        return this;
    }

    public PopupLayout setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
        return this;
    }

    public PopupLayout setHasBottomLayout(boolean hasBottomLayout) {
        this.hasBottomLayout = hasBottomLayout;
        return this;
    }

    public PopupLayout setPopupDialogItemCallBack(PopupDialogItemCallBack popupDialogItemCallBack) {
        this.popupDialogItemCallBack = popupDialogItemCallBack;
        return this;
    }

    private void buildPopupDialog() {
        // 构建PopupDialog
        mPopupDialogStyle.setHasHeadLayout(hasHeadLayout);
        mPopupDialogStyle.setHasRootLayout(hasBottomLayout);
        mPopupDialogStyle.setmWidth(mWidth);
        mPopupDialogStyle.setmHeight(mHeight);
        mPopupDialogStyle.setMessageNum(messageNum);
        // Each build creates a new dialog and replaces the reference to any earlier one without
        // dismissing it.
        mPopupDialog = new PopupDialog(mContext, itemList, mPopupDialogStyle);

        // 设置监听器
        initListener();

        // 设置背景暗度和背景
        Window window = mPopupDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the screen behind the dialog lightly; 0 would leave it undimmed and 1 fully dark.
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        window.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.popdialog_background));

        // 设置回调
        if (popupDialogItemCallBack != null) {
            // A null callback is not passed on, so clicks on this dialog's rows do nothing.
            mPopupDialog.setItemCallBack(popupDialogItemCallBack);
        }
    }

    // 监听器，监听mPopup销毁
    public interface DismissListener {
        void onDismiss();
    }

    // 监听器，外部如果想吧PopupView销毁的事情当做自己事情可以调用
    private DismissListener mDismissListener;

    private void initListener() {
        // mDismissListener is read when the dialog is dismissed, so a listener set after show
        // still runs. hide() does not trigger it.
        mPopupDialog.setOnDismissListener(dialog -> {
            if (mDismissListener != null) {
                mDismissListener.onDismiss();
            }
        });
    }

    public void show() {
        buildPopupDialog();
        // Displays the popup at the bottom edge through show(int).
        show(POSITION_BOTTOM);
    }

    public void show(int position) {
        // Building on every show makes setter changes made since the last show take effect.
        buildPopupDialog();
        if (mPopupDialog == null) {
            HCLog.e(TAG, "Dialog init error,it's null");
            return;
        }
        // Gravity must be set before show(), because the first show triggers onCreate and
        // configWindow.
        mPopupDialog.setWindowGravity(position);
        mPopupDialog.show();
    }

    public PopupLayout setmHeight(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    public PopupLayout setmWidth(int mWidth) {
        this.mWidth = mWidth;
        return this;
    }

    /**
     * 设置消息数
     *
     * @param num 消息数
     */
    public void setMessageNum(int num) {
        this.messageNum = num;
        // The live dialog is updated at once. Before any show, only the stored count changes.
        if (mPopupDialog != null) {
            mPopupDialog.setMessageNum(num);
        }
    }

    /**
     * 隐藏PopupLayout, 但不消耗mPopupLayout对象。
     * 一般用于隐藏PopupWindow时使用。
     */
    public void hide() {
        if (mPopupDialog != null) {
            // Dialog.hide keeps the dialog object and its rows, so this dialog can be shown again.
            mPopupDialog.hide();
        }
    }

    //Dialog消失
    public void dismiss() {
        if (mPopupDialog != null) {
            // Dismissing fires the DismissListener installed by initListener.
            mPopupDialog.dismiss();
        }
    }

    /**
     * 某些时候的某些情况下，我们外部可能需要根据mPopup对象是不是还存在，而去做对应的操作，
     * 做业务拓展的时候需要用到该接口
     *
     * @param listener 监听
     * @return PopupLayout
     */
    public PopupLayout setDismissListener(DismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    /**
     * 工具方法，dp转pix
     *
     * @param context PopupLayout上下文
     * @param dpValue PopupLayout宽高尺寸
     * @return px值
     */
    private static int dp2Px(Context context, int dpValue) {
        // Without a context the result is 0. The product is truncated toward zero: 10 dp at
        // density 2.75 gives 27.5, and so 27 px.
        if (context == null) {
            return 0;
        }

        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density);
    }
}
