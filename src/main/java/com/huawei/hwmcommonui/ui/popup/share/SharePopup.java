/*
 * Full-screen popup that shows share options in a grid of four per row over a gray area; tapping
 * the gray area or the cancel view dismisses it. Callers turn share models into items with
 * addItems, which must happen before loadItems builds the rows, because the constructor already
 * ran loadItems once on the empty list. show anchors the window to the activity's content view and
 * sizes it so the navigation bar stays uncovered. A hidden child layout repeats that sizing
 * through updateLocation whenever the configuration changes while the popup is showing. An item
 * click calls an optional hook, runs the model's share action, then dismisses.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopup extends PopupWindow {
    /**
     * Items in display order; addItems fills it and loadItems reads it, laying items out four per
     * row.
     */
    private List<ShareItem> shareItems = new ArrayList<>();

    private Context mContext;

    private LinearLayout shareBottomLayout;

    /**
     * Optional and read at click time, so a hook set after addItems still applies.
     */
    private SharePopupItemClickHook sharePopupItemClickHook;

    /**
     * The context must be an Activity for show and updateLocation to work; with any other context
     * they only log an error.
     */
    SharePopup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void setSharePopupItemClickHook(SharePopupItemClickHook sharePopupItemClickHook) {
        this.sharePopupItemClickHook = sharePopupItemClickHook;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 创建弹框的主要内容
        View contentView = inflater.inflate(R.layout.comui_popupwindow_share, null);
        // Container that receives the item rows; loadItems resizes it and inserts rows into it.
        shareBottomLayout = contentView.findViewById(R.id.share_bottom_layout);
        // 监听配置变化的Layout
        ConfigurationChangedLayout configurationChangedListener = new ConfigurationChangedLayout(mContext);
        shareBottomLayout.addView(configurationChangedListener);
        // 设置取消按钮和灰色区域的关闭功能
        ((TextView) contentView.findViewById(R.id.share_cancel)).setOnClickListener(arg0 -> {
            VdsAgent.lambdaOnClick(arg0);
            dismiss();
        });
        ((LinearLayout) contentView.findViewById(R.id.share_gray_area)).setOnClickListener(arg0 -> {
            VdsAgent.lambdaOnClick(arg0);
            dismiss();
        });
        // 设置ShareMenu弹框的宽高，均与父布局一致
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow关键属性
        setClippingEnabled(false);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it; focusable lets it take key input.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // shareItems is still empty here, so no rows are built, and (size - 1) % 4 is -1, which
        // skips the filler because no row exists.
        loadItems();
    }

    /**
     * Builds one horizontal row per four items; rows share the container's height equally, and
     * items share their row's width equally.
     */
    void loadItems() {
        // Past one row, the container grows by 96 dp for each full group of four: 5 to 7 items
        // give 176 + 96 = 272 dp, and 8 items give 176 + 2*96 = 368 dp. With 4 or fewer items the
        // layout's own height is kept.
        if (shareItems.size() > 4) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareBottomLayout.getLayoutParams();
            params.height = (int) LayoutUtil.convertDpToPixel(mContext, 176 + (shareItems.size() / 4) * 96);
            shareBottomLayout.setLayoutParams(params);
        }
        LinearLayout sharePopLayout = null;
        for (int i = 0; i < shareItems.size(); i++) {
            // A new row starts at items 0, 4, 8 and so on; inserting it at index i/4 keeps the
            // rows ahead of the ConfigurationChangedLayout appended in init.
            if (i % 4 == 0) {
                sharePopLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.comui_popupwindow_share_layout, null);
                // Height 0 with weight 1 splits the container's height evenly between the rows.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
                params.weight = 1;
                shareBottomLayout.addView(sharePopLayout, i / 4, params);
            }
            final ShareItem shareItem = shareItems.get(i);
            View shareItemView = LayoutInflater.from(mContext).inflate(R.layout.comui_popupwindow_share_item, null);
            ImageView imageView = shareItemView.findViewById(R.id.share_item_image);
            TextView textView = shareItemView.findViewById(R.id.share_item_desc);
            imageView.setBackgroundResource(shareItem.getIconRes());
            // The listener is set on the icon only, so tapping the caption does nothing.
            imageView.setOnClickListener(shareItem.getListener());
            textView.setText(shareItem.getDesc());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            ViewGroup shareItemParent = (ViewGroup) shareItemView.getParent();
            if (shareItemParent != null) {
                shareItemParent.removeView(shareItemView);
            }
            if (sharePopLayout != null) {
                sharePopLayout.addView(shareItemView, layoutParams);
            }
        }
        // (size - 1) % 4 is the last item's column. Unless it is 3 (a full row), a blank view of
        // weight 3 minus that column pads the row so items keep the same width; for example, 6
        // items end at column 1 and get a filler of weight 2.
        if ((shareItems.size() - 1) % 4 != 3) {
            View blankView = new View(mContext);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params2.weight = 3 - (shareItems.size() - 1) % 4;
            if (sharePopLayout != null) {
                sharePopLayout.addView(blankView, params2);
            }
        }
    }

    /**
     * Logs and returns without showing when the context is not an Activity.
     */
    public void show() {
        View parent;
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            parent = activity.findViewById(android.R.id.content);
            View nagivationBar = activity.findViewById(android.R.id.navigationBarBackground);
            // getMetrics leaves out system decoration while getRealMetrics covers the whole
            // display. When they differ on an axis, the popup is set to the real size minus the
            // navigation bar on that axis; for example, a real height of 2340 with a 130 px bar
            // gives 2210.
            if (null != nagivationBar && nagivationBar.getVisibility() == View.VISIBLE) {
                DisplayMetrics dmVisible = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dmVisible);
                DisplayMetrics dmReal = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getRealMetrics(dmReal);
                if (dmVisible.heightPixels != dmReal.heightPixels) {
                    setHeight(dmReal.heightPixels - nagivationBar.getHeight());
                }
                if (dmVisible.widthPixels != dmReal.widthPixels) {
                    setWidth(dmReal.widthPixels - nagivationBar.getWidth());
                }
            }
        } else {
            HCLog.e("SharePopup", "show failed. context must instance of Activity");
            return;
        }

        // Top-left with zero offset, so together with match-parent size and clipping off the popup
        // covers the screen from the origin.
        showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, 0);
        VdsAgent.showAtLocation((PopupWindow) this, parent, Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    /**
     * Works out the size the same way show does but applies it with update, using the visible
     * metrics on any axis where visible and real agree. Nothing changes unless the navigation bar
     * is visible.
     */
    public void updateLocation() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            View nagivationBar = activity.findViewById(android.R.id.navigationBarBackground);
            if (null != nagivationBar && nagivationBar.getVisibility() == View.VISIBLE) {
                DisplayMetrics dmVisible = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dmVisible);
                DisplayMetrics dmReal = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getRealMetrics(dmReal);
                int heightPixel = dmVisible.heightPixels;
                if (dmVisible.heightPixels != dmReal.heightPixels) {
                    heightPixel = dmReal.heightPixels - nagivationBar.getHeight();
                }
                int widthPixel = dmVisible.widthPixels;
                if (dmVisible.widthPixels != dmReal.widthPixels) {
                    widthPixel = dmReal.widthPixels - nagivationBar.getWidth();
                }
                update(widthPixel, heightPixel);
            }
        } else {
            HCLog.e("SharePopup", "update failed. context must instance of Activity");
        }
    }

    /**
     * Only appends; the new items appear once loadItems runs. Each caption is resolved from its
     * string resource at this point, using the popup's context.
     */
    public void addItems(List<IShareModel> shareModelList) {
        for (final IShareModel shareModel : shareModelList) {
            shareItems.add(new ShareItem(shareModel.getPopupWinIconRes(),
                    mContext.getResources().getString(shareModel.getPopupWinItemNameRes()), v -> {
                VdsAgent.lambdaOnClick(v);
                // The hook sees the chosen model before its share action runs, and the popup is
                // dismissed only after that action.
                if (null != sharePopupItemClickHook) {
                    sharePopupItemClickHook.beforeItemClick(shareModel);
                }
                shareModel.handleShareAction(mContext);
                dismiss();
            }));
        }
    }

    private class ConfigurationChangedLayout extends LinearLayout {
        public ConfigurationChangedLayout(Context context) {
            super(context);
        }

        public ConfigurationChangedLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ConfigurationChangedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public ConfigurationChangedLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Resizes only while showing; the super call keeps the normal view handling of the change.
         */
        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            if (SharePopup.this.isShowing()) {
                SharePopup.this.updateLocation();
            }
            super.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Lets callers observe which share model was chosen just before its action runs.
     */
    public interface SharePopupItemClickHook {
        void beforeItemClick(IShareModel iShareModel);
    }
}
