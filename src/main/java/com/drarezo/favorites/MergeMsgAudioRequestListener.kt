/*
 * Enables a merged-message row's audio player once Glide has fetched the voice file, and leaves
 * the row as it was when the fetch fails.
 */
package com.drarezo.favorites

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drarezo.session.widget.McAudioView
import com.branoro.connect.R
import java.io.File

/** The voice file of a merged message is here: its player may be used. */
internal class MergeMsgAudioRequestListener(private val holder: MergeMsgHolder) : RequestListener<File> {
    /**
     * Returning false lets Glide run its usual failure handling on the target.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // The !! throws if the row's layout has no audio_view.
        holder.itemView.findViewById<McAudioView>(R.id.audio_view)!!.isEnabled = true
        return false
    }
}
