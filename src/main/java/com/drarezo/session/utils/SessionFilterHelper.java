/*
 * Shows a drop-down popup that filters the session list by one of four types: ALL, UNREAD, GROUP
 * or SERVICE_NO. showView inflates the layout and dims the session container and bottom navigation
 * with a mask foreground. It then wires a FilterListener to the four option views and, when the
 * popup closes, clears the mask and tells the Callback. A click on an option first reports to the
 * tracking agents in onClick. The real work then reaches onClickBody through
 * FilterListenerOnClickClosure and the UiHook aspect. onClickBody marks the chosen option, updates
 * the title, reports the type and dismisses the popup, which in turn fires onDismiss.
 */
package com.drarezo.session.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationViewEx;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.type.SessionFilterType;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SessionFilterHelper {

    /**
     * Receives the chosen filter type. onDismiss fires whenever the popup closes, including right
     * after a selection, because onClickBody dismisses the popup.
     */
    public interface Callback {
        // 筛选
        void onSelected(SessionFilterType type);

        void onDismiss();
    }

    /**
     * Does nothing when the activity is null or finishing. Otherwise it expects the activity's
     * window to contain views with the ids container_session, bottom_navigation and tv_msg_only.
     */
    public static void showView(FragmentActivity activity, View dropDown, Callback callback, SessionFilterType selectedType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Inflated with a null parent, so the popup's size comes from the PopupWindow constructor:
        // full width, with the height wrapping the content.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.p_session_filter_layout, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setFocusable(true); // 这个很重要
        contentView.setFocusableInTouchMode(true);
        View decorView = activity.getWindow().getDecorView();
        FrameLayout sessionFragmentContainer = decorView.findViewById(R.id.container_session);
        BottomNavigationViewEx bottomNavigation = decorView.findViewById(com.branoro.news.R.id.bottom_navigation);
        TextView titleTV = decorView.findViewById(R.id.tv_msg_only);
        // Both areas get the same mask drawable as foreground while the popup is open; the dismiss
        // listener below sets them back to null.
        sessionFragmentContainer.setForeground(ContextCompat.getDrawable(activity, R.color.p_session_fiter_mask));
        bottomNavigation.setForeground(ContextCompat.getDrawable(activity, R.color.p_session_fiter_mask));
        // The listener is not kept in a variable; it stays reachable because each of the four
        // option TextViews holds it as its click listener.
        new FilterListener(contentView, callback, popupWindow, titleTV, selectedType);
        popupWindow.setOnDismissListener(() -> {
            if (callback != null) {
                callback.onDismiss();
            }
            sessionFragmentContainer.setForeground(null);
            bottomNavigation.setForeground(null);
        });

        // A focusable, outside-touchable popup with a non-null background can be closed by
        // touching outside it or pressing Back, and either way the dismiss listener above runs.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.SessionCategoryPopupMenu);
        popupWindow.showAsDropDown(dropDown, 0, 0);
        // Passes the same popup, anchor and offsets to VdsAgent after the platform call.
        VdsAgent.showAsDropDown(popupWindow, dropDown, 0, 0);
    }


    /**
     * Pairs one option view with the filter type it selects and with the string resource the title
     * shows once that option is picked.
     */
    private static class FilterType {
        private TextView tv;
        private int titleId;
        private SessionFilterType type;

        public FilterType(TextView tv, SessionFilterType type, int titleId) {
            this.tv = tv;
            this.type = type;
            this.titleId = titleId;
        }
    }

    @NBSInstrumented
    static class FilterListener implements View.OnClickListener {
        /**
         * Built once in the static initializer and reused to create every click's JoinPoint.
         */
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        private Callback callback;
        private PopupWindow popupWindow;
        private TextView titleTV;

        /**
         * Kept in the fixed order ALL, UNREAD, GROUP, SERVICE_NO; setSelectedState relies on that
         * order when it picks an entry by index.
         */
        private List<FilterType> list;

        static {
            initJoinPoints();
        }

        // Describes the onClick execution join point handed to the UiHook aspect
        private static void initJoinPoints() {
            Factory factory = new Factory("SessionFilterHelper.java", FilterListener.class);
            // The signature describes onClick taking a View named v and returning void, declared
            // in FilterListener.
            onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                    "com.drarezo.session.utils.SessionFilterHelper$FilterListener", "android.view.View", "v", "",
                    "void"), 122);
        }

        /**
         * Looks up the four option views in the inflated content, registers this listener on each
         * one, and only then marks the initial selection.
         */
        public FilterListener(View v, Callback callback, PopupWindow popupWindow, TextView titleTV, SessionFilterType selected) {
            this.callback = callback;
            this.popupWindow = popupWindow;
            this.titleTV = titleTV;
            list = new ArrayList<>(4);
            list.add(new FilterType((TextView) v.findViewById(R.id.session_filter_all), SessionFilterType.ALL, R.string.mc_home_message));
            list.add(new FilterType((TextView) v.findViewById(R.id.session_filter_unread), SessionFilterType.UNREAD, R.string.session_filter_unread));
            list.add(new FilterType((TextView) v.findViewById(R.id.session_filter_group), SessionFilterType.GROUP, R.string.session_filter_group));
            list.add(new FilterType((TextView) v.findViewById(R.id.session_filter_service_no), SessionFilterType.SERVICE_NO, R.string.session_filter_service_no));
            for (FilterType filterType : list) {
                filterType.tv.setOnClickListener(this);
            }
            setSelectedState(selected);
        }


        /**
         * Marks only the initial option; no type (MessageFragment gives none) and any unlisted type
         * fall back to ALL.
         */
        private void setSelectedState(SessionFilterType selectedType) {
            // For UNREAD, for example, this selects list index 1, which is the
            // session_filter_unread view.
            switch (selectedType != null ? selectedType : SessionFilterType.ALL) {
                case ALL:
                    list.get(0).tv.setSelected(true);
                    break;
                case UNREAD:
                    list.get(1).tv.setSelected(true);
                    break;
                case GROUP:
                    list.get(2).tv.setSelected(true);
                    break;
                case SERVICE_NO:
                    list.get(3).tv.setSelected(true);
                    break;
                default:
                    list.get(0).tv.setSelected(true);
                    break;
            }
        }

        /**
         * Walks all four options so the clicked one is selected and the others are cleared, and
         * the title shows the matched option's string. If no option id matches, every option is
         * cleared, the title is left unchanged and the callback receives null. Dismissal comes
         * last, so onSelected runs before the popup's dismiss listener calls onDismiss.
         */
        static final void onClickBody(FilterListener listener, View view, JoinPoint joinPoint) {
            SessionFilterType filterType = null;
            for (FilterType type : listener.list) {
                if (view.getId() == type.tv.getId()) {
                    type.tv.setSelected(true);
                    filterType = type.type;
                    listener.titleTV.setText(type.titleId);
                } else {
                    type.tv.setSelected(false);
                }
            }
            if (listener.callback != null) {
                listener.callback.onSelected(filterType);
            }
            if (listener.popupWindow != null) {
                listener.popupWindow.dismiss();
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to VdsAgent and opens the NBS action trace. It then builds a
            // JoinPoint for this execution and gives UiHook's around-click advice a closure
            // holding this, the view and that JoinPoint, so the advice is what runs onClickBody.
            // onClickEventExit is reached only if no throwable escapes; a throwable is rethrown
            // unchanged.
            try {
                VdsAgent.onClick(this, v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                UiHook hook = UiHook.aspectOf();
                Object[] state = {this, v, joinPoint};
                // The click body runs through the UiHook aspect
                hook.aroundJoinClickPoint(new FilterListenerOnClickClosure(state)
                        .linkClosureAndJoinPoint(69648));
                NBSActionInstrumentation.onClickEventExit();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows a checked throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the original throwable propagates as it
            // is; the RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }
    }
}
