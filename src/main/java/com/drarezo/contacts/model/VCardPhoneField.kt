/*
 * Shows one phone entry of a contact card and attaches action sheets to it. render fills the label
 * and number, and adds province and city when the number starts with the area prefix from extInfo.
 * It also wires the save button to the save sheet and, if clickable allows, the row to the call
 * sheet. The call sheet chooses dial, SMS, save or copy by row position, and its save entry
 * reopens the save sheet. The save sheet either adds a contact through an Rx chain bound to the
 * host activity's lifecycle or calls ContactBean.saveExist.
 */
package com.drarezo.contacts.model

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import com.drarezo.base.BaseActivity
import com.drarezo.base.annotation.McAspect
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McActionSheet
import com.branoro.bean.ContactBean
import com.branoro.bean.SystemBean
import com.branoro.connect.R
import com.branoro.model.OrganizationUser
import com.branoro.model.VCardExtInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * phone may be null: the value label then shows nothing, the row click does nothing and toString
 * returns an empty string.
 */
abstract class VCardPhoneField(val base: Boolean, val keyRes: Int, val phone: String?, val extInfo: VCardExtInfo?, val user: OrganizationUser) : VCardField {
    @SuppressLint("SetTextI18n")
    override fun render(view: View, position: Int) {
        view.findViewById<TextView>(R.id.key).text = view.context.getString(keyRes)
        view.findViewById<TextView>(com.branoro.wrap.R.id.value).text = phone


        // The prefix is null when extInfo or phoneArea is null, which skips the location suffix
        // entirely.
        val prefix = extInfo?.phoneArea?.run { this.number.toString() }
        prefix?.apply {
            if (phone?.startsWith(prefix) == true) {
                // The suffix is added only when province is non-null; city is not checked. For
                // example, with prefix "21", phone "21345678", province P and city C, the label
                // reads "21345678  P -  C".
                extInfo?.phoneArea?.province?.apply {
                    view.findViewById<TextView>(com.branoro.wrap.R.id.value).text = "$phone  ${extInfo.phoneArea?.province} -  ${extInfo.phoneArea?.city}"
                }
            }
        }
        view.findViewById<View>(R.id.btn_save)
                .setOnClickListener { v -> showSaveSheet(v, user, phone) }

        // Even when clickable, a null or empty phone leaves the row click without effect.
        if (clickable(view.context)) {
            view.setOnClickListener { v ->
                if(phone?.isNotEmpty() == true) {
                    showCallSheet(v, user)
                }
            }
        }
    }


    private fun showCallSheet(v: View, user: OrganizationUser) {
        val stringAdapter = McActionSheet.ListAdapter(arrayOf(
            v.context.getString(R.string.p_contacts_vcard_sheet_call) + phone,
            v.context.getString(R.string.p_contacts_vcard_sheet_send_sms),
            v.context.getString(R.string.p_contacts_vcard_sheet_save_phone),
            v.context.getString(R.string.p_contacts_vcard_sheet_copy)
        ))
        stringAdapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<String> {
            override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, option: String) {
                sheet.dismiss()
                // Positions follow the order of the labels array above, so reordering that array
                // changes which action each row runs.
                when(holder.adapterPosition) {
                    0 -> {
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        val call = Uri.parse("tel:$phone")
                        val intentCall = Intent(Intent.ACTION_DIAL, call)
                        intentCall.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        v.context.startActivity(intentCall)
                    }
                    1 -> {
                        try {
                            val intentSms = Intent(
                                    Intent.ACTION_SENDTO,
                                    Uri.parse("smsto:" + user.getMobile()))
                            intentSms.putExtra("sms_body", "")
                            v.context.startActivity(intentSms)
                        } catch (e: Exception) {
                            ToastUtils.showShort(v.context, R.string.no_support_sms)
                        }
                    }
                    2 -> {
                        showSaveSheet(v, user, phone)
                    }
                    3 -> {
                        SystemBean.getInstance().copy(v.context, phone)
                        ToastUtils.showShort(v.context, R.string.vcard_copy_success)
                    }
                }
            }
        })
        val actionSheet = McActionSheet.Builder()
                .setAdapter(stringAdapter)
                .build()
        // The cast throws if the view's context is not a FragmentActivity.
        actionSheet.show((v.context as FragmentActivity).supportFragmentManager)
    }

    @McAspect
    private fun showSaveSheet(v: View, user: OrganizationUser, phoneNumber: String?) {
        val adapter = McActionSheet.ListAdapter(arrayOf(
            v.context.getString(R.string.p_contacts_vcard_sheet_create_contact),
            v.context.getString(R.string.p_contacts_vcard_sheet_update_contact)
        ))
        adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<String> {
            override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, option: String) {
                sheet.dismiss()
                when(holder.adapterPosition) {
                    0 -> {

                        // Creating a contact needs a BaseActivity for bindToLifecycle, so this
                        // cast throws in any other host.
                        val activity = v.context as BaseActivity<*>

                        // addContacts runs on the io scheduler, and its result reaches
                        // ContactSaveConsumer on the main thread, unless the activity lifecycle
                        // ends first.
                        ContactBean.addContacts(v.context, user, phoneNumber)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .compose(activity.bindToLifecycle())
                                .subscribe(ContactSaveConsumer(activity))
                    }
                    1 -> {
                        ContactBean.saveExist(user, v.context)
                    }
                }
            }
        })
        val actionSheet = McActionSheet.Builder()
                .setAdapter(adapter)
                .build()
        actionSheet.show((v.context as FragmentActivity).supportFragmentManager)
    }


    override fun base(): Boolean {
        return base
    }

    override fun toString(): String {
        // Returns an empty string when phone is null.
        return phone ?: ""
    }

    override fun layoutId(): Int {
        // The layout must contain the key, value and btn_save views that render looks up.
        return R.layout.item_vcard_phone
    }


}
