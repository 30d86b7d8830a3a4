/*
 * Binds each OrganizationUser into an item_me_position row, showing the department path and the
 * position name in one TextView.
 */
package com.drarezo.me.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branoro.connect.R
import com.branoro.model.OrganizationUser

const val layoutId = 2131493365

class MePositionAdapter(data : List<OrganizationUser>?) : BaseQuickAdapter<OrganizationUser,BaseViewHolder>(R.layout.item_me_position,data) {

    override fun convert(helper: BaseViewHolder?, user: OrganizationUser?) {
        val positionTv = helper?.itemView?.findViewById<TextView>(R.id.my_info_position)
        if(user!=null && positionTv!=null){
            // Null parts become empty strings, so a user with neither value shows just "_".
            positionTv.text = (user?.departmentPathName?:"")+"_"+ (user?.positionname?:"")
        }
    }
}
