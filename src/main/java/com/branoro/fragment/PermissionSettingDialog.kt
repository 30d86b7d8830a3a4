/*
 * Explains to the user that a runtime permission is needed and offers to open this app's page in
 * the system settings. showDialog maps the permission string to a message resource, keeps it in
 * tipRes and shows the fragment. onCreateDialog then builds the alert from tipRes.
 * onSaveInstanceState stores tipRes so that a recreated dialog still shows the same message.
 */
package com.branoro.fragment

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.growingio.android.sdk.autoburry.VdsAgent
import com.branoro.connect.R

class PermissionSettingDialog : DialogFragment() {

    /**
     * The string resource id for the dialog message. It is set by showDialog and then read when
     * the dialog is built.
     */
    private var tipRes = 0

    fun showDialog(fragmentManager: FragmentManager, permission: String) {
        // Storage, camera and audio each get their own message, and both location permissions
        // share one. Any other permission leaves tipRes at 0.
        tipRes = when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                R.string.mc_request_external_storage
            }
            Manifest.permission.CAMERA -> {
                R.string.mc_request_camera_permission
            }
            Manifest.permission.RECORD_AUDIO -> {
                R.string.mc_request_audio_permission
            }
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                R.string.mc_request_location_permission
            }
            else -> 0
        }
        val tag = PermissionSettingDialog::class.java.simpleName
        show(fragmentManager, tag)
        VdsAgent.showDialogFragment(this, fragmentManager, tag)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tipRes", tipRes)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A recreated fragment starts with tipRes at 0, so the saved id must be read back before
        // the builder uses it.
        savedInstanceState?.let { tipRes = it.getInt("tipRes", tipRes) }
        return AlertDialog.Builder(context!!).setTitle(R.string.mc_request_permission_title)
            .setMessage(tipRes)
            .setPositiveButton(R.string.mc_request_permission_to_settings,
                PositiveClickListener()).
                setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * Opens this app's details page in the system settings.
     */
    private inner class PositiveClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package" scheme with this app's package name tells the application details
            // screen which app to open.
            val uri = Uri.fromParts("package", context!!.packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

}
