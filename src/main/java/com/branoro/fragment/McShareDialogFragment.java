/*
 * Builds a bottom-anchored share sheet that lists share targets from the Type enum and reports the
 * picked one to an OnShareListener. newInstance filters the requested targets against the WeChat
 * and QQ app secrets in BuildConfig. onCreateDialog sets up the dialog window, binds the views and
 * hands the list to TypeAdapter, whose item clicks flow back through initViews to the listener
 * before the dialog dismisses itself. Type.getValues caches its default list in a static array
 * shared by every fragment and adapter that reads it.
 */
package com.branoro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branoro.bean.DiffBean;
import com.branoro.connect.BuildConfig;
import com.branoro.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc Mc分享的对话框
 */
public class McShareDialogFragment extends DialogFragment {
    private static final String TAG = McShareDialogFragment.class.getSimpleName();

    /**
     * Used as is only when the instance was not built through newInstance, including when the
     * framework recreates it with the no-argument constructor, since the filtered array is not
     * saved in the arguments.
     */
    private Type[] mTypes = Type.getValues();

    /**
     * Keeps the given types in order, duplicates included, dropping WeChat and Moments when the
     * WeChat secret is empty and QQ and QZone when the QQ secret is empty; Mission and Save always
     * pass. For example, with only the QQ secret set, (Mission, WeChat, Moments, QQ) becomes
     * (Mission, QQ).
     */
    public static McShareDialogFragment newInstance(Type... types) {
        McShareDialogFragment fragment = new McShareDialogFragment();
        List<Type> typeList = new ArrayList<>();
        for (Type type : types) {
            if (type == Type.WeChat || type == Type.Moments) {
                if (!TextUtils.isEmpty(BuildConfig.SHARE_WEIXIN_APPSECRET)) {
                    typeList.add(type);
                }
            } else if (type == Type.QQ || type == Type.QZone) {
                if (!TextUtils.isEmpty(BuildConfig.SHARE_QQ_APPSECRET)) {
                    typeList.add(type);
                }
            } else {
                typeList.add(type);
            }
        }

        fragment.mTypes = (typeList.toArray(new Type[0]));
        return fragment;
    }

    public static McShareDialogFragment newInstance() {
        // Asks for four types, so after filtering the sheet has at most four entries and initViews
        // lays them out as a grid.
        return newInstance(Type.Mission, Type.WeChat, Type.Moments, Type.QQ);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the normal show throws, the fallback below adds this same fragment under the same
        // tag.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // Fall back to a commit that tolerates an already saved state
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public final void show(FragmentManager manager) {
        show(manager, TAG);
    }

    @BindView(com.branoro.wrap.R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), com.branoro.connect.R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.branoro.connect.R.layout.fragment_bottom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // Anchors the window to the bottom edge and stretches it to full width so it sits like a
        // bottom sheet.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
        window.setWindowAnimations(com.branoro.connect.R.style.ActionSheetDialogAnimation);
        // Binding has to follow setContentView, since the recycler view and cancel button are
        // looked up in that layout, and initViews must follow binding because it uses both fields.
        ButterKnife.bind(this, dialog);
        initViews();
        return dialog;
    }

    private void initViews() {
        // Fewer than five types fit one row of a four-column grid; five or more, such as the five
        // entries getValues yields when both secrets are set, scroll in a single horizontal row.
        if (mTypes.length < 5)
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        else
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        TypeAdapter adapter = new TypeAdapter(mTypes);
        adapter.setOnItemClickListener(new TypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Type type) {
                // The listener is told first and the dialog is dismissed either way, so a missing
                // listener just closes the sheet.
                if (mOnShareListener != null) {
                    mOnShareListener.onShare(type);
                }
                dismiss();
            }

        });
        mRecyclerView.setAdapter(adapter);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    OnShareListener mOnShareListener;

    public void setOnShareListener(OnShareListener onShareListener) {
        mOnShareListener = onShareListener;
    }

    public interface OnShareListener {
        void onShare(Type type);
    }

    /**
     * Each constant pairs a drawable with a string resource for one share target. Mission's icon
     * comes from DiffBean's getShareAppIcon given a default drawable, resolved once when the enum
     * class is initialized.
     */
    public enum Type {
        Mission(DiffBean.getInstance().getShareAppIcon(com.branoro.connect.R.drawable.mc_ic_share_into_meixin), com.branoro.connect.R.string.mc_share_to_mc),
        WeChat(com.branoro.connect.R.drawable.mc_ic_share_into_wechat, com.branoro.connect.R.string.mc_share_to_wx),
        Moments(com.branoro.connect.R.drawable.mc_ic_share_into_wechat_circle,  com.branoro.connect.R.string.mc_share_to_moments),
        QQ(com.branoro.connect.R.drawable.mc_ic_share_into_qq, com.branoro.connect.R.string.mc_share_to_qq),
        QZone(com.branoro.connect.R.drawable.mc_ic_share_into_qzone,  com.branoro.connect.R.string.mc_share_to_qzone),
        Save(com.branoro.connect.R.drawable.mc_ic_store_into_telephone,  com.branoro.connect.R.string.save),
        ;
        int iconRes;
        int nameRes;

        Type(@DrawableRes int icon, @StringRes int name) {
            iconRes = icon;
            nameRes = name;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * Enum constants are single shared instances, so a change here is seen by every list,
         * adapter and dialog that shows this constant.
         */
        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getNameRes() {
            return nameRes;
        }

        public void setNameRes(int nameRes) {
            this.nameRes = nameRes;
        }

        private static Type[] shareList;

        /**
         * Builds the list on the first call and returns the same cached array afterwards: Mission
         * always, WeChat and Moments only with a WeChat secret, QQ and QZone only with a QQ
         * secret; Save is never included.
         */
        public static Type[] getValues() {
            if (shareList != null) {
                return shareList;
            } else {
                List<Type> shareList = new ArrayList<>();
                shareList.add(Mission);
                if (!TextUtils.isEmpty(BuildConfig.SHARE_WEIXIN_APPSECRET)) {
                    shareList.add(WeChat);
                    shareList.add(Moments);
                }
                if (!TextUtils.isEmpty(BuildConfig.SHARE_QQ_APPSECRET)) {
                    shareList.add(QQ);
                    shareList.add(QZone);
                }
                McShareDialogFragment.Type.shareList = (shareList.toArray(new Type[0]));
                return McShareDialogFragment.Type.shareList;
            }
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }

    public static class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

        private Type[] mTypes = Type.getValues();

        public TypeAdapter(Type[] types) {
            mTypes = types;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.branoro.connect.R.layout.view_adapter_share, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Each bind installs a new click listener capturing this position's type, replacing
            // the one from the holder's earlier use, so recycled rows report the type they
            // currently show.
            final Type type = mTypes[position];
            viewHolder.icon.setImageResource(type.getIconRes());
            viewHolder.name.setText(type.getNameRes());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onClick(type);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTypes.length;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(butterknife.R.id.icon)
            ImageView icon;
            @BindView(com.branoro.wrap.R.id.name)
            TextView name;

            /**
             * Binds icon and name from the inflated item layout once per holder, so
             * onBindViewHolder only sets their content.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        interface OnItemClickListener {
            void onClick(Type type);
        }
    }
}
