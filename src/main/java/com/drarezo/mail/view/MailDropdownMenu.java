/*
 * Shows a MessageDropdownAdapter's rows in a full-width popup list, 400 dp tall, that dims the
 * host Activity while it is open. The public constructor builds a RecyclerView with divider lines,
 * sets it as the content and sizes the window, and show anchors the popup below a view. A touch on
 * empty list space closes the popup, as does a touch outside it. On dismissal the window alpha
 * goes back to 1.
 */
package com.drarezo.mail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.mail.R;
import com.drarezo.mail.adapter.MessageDropdownAdapter;
import com.drarezo.util.SizeUtils;

/**
 * 下拉菜单
 *
 */
@Deprecated
public class MailDropdownMenu extends PopupWindow {
    /**
     * This height is in dp and is converted to pixels for the context's screen with
     * SizeUtils.dp2px.
     */
    private static final int MENU_HEIGHT = 400;//dp

    public MailDropdownMenu(Context context, MessageDropdownAdapter adapter) {
        super(context);
        // Only this constructor builds the list; the private constructors pass straight through to
        // PopupWindow.
        View contentView = getContentView(context, adapter);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(SizeUtils.dp2px(context, MENU_HEIGHT));
    }

    private MailDropdownMenu(Context context) {
        super(context);
    }

    private MailDropdownMenu(View contentView) {
        super(contentView);
    }

    private MailDropdownMenu(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    private MailDropdownMenu(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private View getContentView(Context context, MessageDropdownAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.mc_recyclerview_divider));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setVerticalScrollBarEnabled(true); // 设置滚动条
        recyclerView.setAdapter(adapter);
        // A touch on empty list space, such as below the last row when the rows fill less than 400
        // dp, dismisses the popup and is consumed. A touch on a row returns false so the row
        // handles it.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View view = rv.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    return false;
                }else{
                    dismiss();
                    return true;
                }
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        return recyclerView;
    }

    public void show(View view) {
        // The popup is made focusable, given a background and made outside-touchable, so a touch
        // outside dismisses it and runs the listener below.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setBackgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied by show.
                setBackgroundAlpha(1f);
            }
        });
        showAsDropDown(view);
        VdsAgent.showAsDropDown(this,view);
    }

    private void setBackgroundAlpha(float f) {
        // Uses the context the RecyclerView was created with, which is the constructor's context,
        // so dimming happens only when that context is an Activity.
        Context context = getContentView().getContext();
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
}
