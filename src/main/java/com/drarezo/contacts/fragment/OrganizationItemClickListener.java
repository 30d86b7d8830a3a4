/*
 * Handles row events for OrganizationFragment: check changes add to or remove from the fragment's
 * selection environment, department taps drill down through spreadDept, and other nodes open a
 * contact card activity.
 */
package com.drarezo.contacts.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.drarezo.contacts.R;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.adapter.OrganizationAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.widget.McCheckBox;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;

class OrganizationItemClickListener implements OrganizationAdapter.OnItemClickListener {
    final OrganizationFragment fragment;

    OrganizationItemClickListener(OrganizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckChange(RecyclerView.ViewHolder holder, @NonNull SelectedItem item, boolean isChecked) {
        if(isChecked){
            fragment.env().addSelected(item);
        }else{
            fragment.env().removeSelected(item);
            // Unchecking any single row also unticks select-all, so the row no longer shows every
            // item as chosen.
            if(fragment.selectLayout!=null){
                ((McCheckBox)fragment.selectLayout.findViewById(R.id.checkbox)).setChecked(false);
            }
        }
    }

    @Override
    public void onClick(RecyclerView.ViewHolder holder, final OrganizationNode node,@Nullable SelectedItem selectedItem) {
        // A non-null selectedItem ends the pick at once with that item.
        if(selectedItem!=null){
            //多项模式，则只传递添加和移除事件，此处直接返回结果
            fragment.env().setResult(selectedItem);
        }else{
            if (node instanceof OrganizationDepart) {
                // The breadcrumb entry is added only in the success action, so a failed load
                // leaves the breadcrumb unchanged.
                fragment.spreadDept((OrganizationDepart) node, () -> {
                    fragment.hideTipsDialog();
                    fragment.mTitleAdapter.add((OrganizationDepart) node);
                    fragment.nodeTitle.smoothScrollToPosition(fragment.mTitleAdapter.getItemCount());
                });
            } else {//点击用户,显示用户卡片
                Intent intent = new Intent(fragment.mContext, V5VCardActivity.class);
                // The card gets the node's org id as "uid", and for users also "appkey" and
                // "deptId".
                intent.putExtra("uid", node.getOrgId());
                if(node instanceof OrganizationUser){
                    OrganizationUser organizationUser=(OrganizationUser)node;
                    intent.putExtra("appkey",organizationUser.getAppkey());
                    intent.putExtra("deptId",organizationUser.getDeptId());
                }
                fragment.startActivity(intent);
            }
        }
    }

}
