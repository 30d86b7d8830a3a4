/*
 * Shows one favorited image full screen and offers a bottom action sheet to forward it, save it to
 * the gallery or delete the favorite. The companion start methods put a Favorite into the intent
 * and, from Lollipop on, animate the tapped view into the image view as a shared element named
 * TRANSITION_IMAGE. onCreate reads the Favorite back, builds the sheet's options from the user's
 * access rights and the favorite's id, then loads the image. Each action reads that same Favorite,
 * does its work through RxJava on an IO thread, returns to the main thread for UI, and is bound to
 * the activity lifecycle.
 */
package com.drarezo.favorites

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresPermission
import android.support.v4.app.Fragment
import android.support.v4.content.PermissionChecker
import android.support.v4.view.ViewCompat
import android.transition.Transition
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.zxing.Result
import com.drarezo.base.StatusBarUtil
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.session.widget.biv.BigImageViewer
import com.drarezo.session.widget.biv.loader.glide.GlideImageLoader
import com.drarezo.session.widget.biv.loader.glide.GlideImageViewFactory
import com.drarezo.session.widget.biv.view.BigImageView
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McActionSheet
import com.branoro.activity.McBaseActivity
import com.branoro.bean.UserAppAccess
import com.branoro.brcode.result.MideaScanCallback
import com.branoro.connect.R
import com.branoro.glide.GlideUtil
import com.branoro.glide.McUri
import com.branoro.utils.GalleryUtil
import com.branoro.widget.watermark.WaterContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@NBSInstrumented
class FavoritePhotoPreviewActivity : McBaseActivity() {

    /**
     * Created once in onCreate over the options list and reused by every sheet opened from the
     * more button; lateinit, so it must not be read before onCreate.
     */
    private lateinit var actionSheetAdapter: McActionSheet.ListAdapter<Option>
    /**
     * Assigned from EXTRA_FAVORITE in onCreate; loadImage and every sheet action read it, so none
     * of them may run before that assignment.
     */
    private lateinit var favorite: Favorite
    /**
     * The order of the adds in onCreate sets the sheet order: transfer, save, then delete.
     */
    private val options = mutableListOf<Option>()

    private var qrResult: Result? = null
    private var qrCodeOption: Option? = null

    override fun initStatusBar() {
        StatusBarUtil.transparentFullscreenStatusBar(this)
        StatusBarUtil.transparentNavigationBar(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared element transition listener.
            val transitionListener = object : Transition.TransitionListener {

                // When the enter transition ends and the inner view holds a GifDrawable,
                // setVisible(true, true) restarts the animation so the GIF plays from its first
                // frame once the image has settled.
                override fun onTransitionEnd(transition: Transition?) {
                    val ivCover = findViewById<BigImageView>(R.id.image_view)
                    if (ivCover.innerImageView is ImageView && (ivCover.innerImageView as ImageView).drawable is GifDrawable) {
                        val drawable = (findViewById<BigImageView>(R.id.image_view).innerImageView as ImageView).drawable as GifDrawable
                        drawable.setVisible(true, true)
                    }
                    // The listener removes itself so it runs only for this one enter transition.
                    window.sharedElementEnterTransition.removeListener(this)
                }

                override fun onTransitionResume(p0: Transition?) {}
                override fun onTransitionPause(p0: Transition?) {}
                override fun onTransitionCancel(p0: Transition?) {}
                override fun onTransitionStart(p0: Transition?) {}
            }
            window.sharedElementEnterTransition.addListener(transitionListener)
        }
        BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
        setContentView(R.layout.p_favorites_activity_photo_preview)
        // This name must equal the one passed to makeSceneTransitionAnimation in start and
        // startForResult, or no shared-element animation is matched.
        ViewCompat.setTransitionName(findViewById<BigImageView>(R.id.image_view), TRANSITION_IMAGE)
        // getParcelableExtra returns a platform type, so if the extra is missing, Kotlin's null
        // check on assigning to this non-null property throws here.
        favorite = intent.getParcelableExtra<Favorite>(EXTRA_FAVORITE)
        if (UserAppAccess.hasImageAccess()){
            options.add(Option(com.branoro.wrap.R.string.photo_view_action_more_transfer))
        }
        if (UserAppAccess.hasImageSaveAccess()) {
            options.add(Option(com.branoro.wrap.R.string.photo_view_action_more_save))
        }
        // Delete is offered only when the favorite has a non-empty id, because delete passes that
        // id to delFavorite.
        if (favorite.id.isNotEmpty()) {
            options.add(Option(R.string.p_favorites_delete))
        }
        actionSheetAdapter = McActionSheet.ListAdapter(options)
        // Options are matched by the string resource id they were built with, and the sheet is
        // dismissed before any action starts.
        actionSheetAdapter.setOnItemClickListener { sheet, _, option ->
            sheet.dismiss()
            when (option.id) {
                com.branoro.wrap.R.string.photo_view_action_more_save -> {
                    // If storage write permission is already granted, saving starts at once.
                    // Otherwise RxPermissions asks for it and emits true only when it is granted,
                    // so a denial does nothing and an error is only logged.
                    if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveToLocal()
                    } else {
                        RxPermissions(activity)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe({
                                    if (it) {
                                        saveToLocal()
                                    }
                                }, {
                                    MLog.e(it)
                                })
                    }
                }
                com.branoro.wrap.R.string.photo_view_action_more_transfer -> {
                    transfer()
                }
                R.string.photo_view_action_more_qr -> {
                    analyzeQrCode()
                }
                R.string.p_favorites_delete -> {
                    delete()
                }
            }
        }

        qrCodeOption = Option(R.string.photo_view_action_more_qr)


        // Each tap builds and shows a new sheet, but all of them share the one adapter and options
        // list.
        findViewById<ImageView>(R.id.more_btn).setOnClickListener {
            McActionSheet.Builder()
                    .setAdapter(actionSheetAdapter)
                    .build().show(supportFragmentManager)
        }
        (findViewById<BigImageView>(R.id.image_view)).setOnClickListener {
            // Tapping the image behaves like the back key, which on Lollipop and later also plays
            // the shared-element return transition.
            onBackPressed()
        }
        findViewById<BigImageView>(R.id.image_view)
                .setFailureImage(GlideUtil.getImageErrorDrawable(context))
        findViewById<BigImageView>(R.id.image_view)
                .setImageViewFactory(GlideImageViewFactory())
        loadImage()


    }

    /**
     * IM messages are shown from the IM URI with the thum=1 and body query parameters added. Any
     * other serial value is turned into a URI through its toString.
     */
    private fun loadImage() {
        if (favorite.serial() is IMMessage) {
            val message = favorite.serial() as IMMessage
            // 缩略图
            val thumbUri = McUri.toImUri(message)
                    .appendQueryParameter("thum", "1")
                    .appendQueryParameter("body", message.body)
                    .build()
            findViewById<BigImageView>(R.id.image_view).showImage(thumbUri)
        } else {
            findViewById<BigImageView>(R.id.image_view).showImage(Uri.parse(favorite.serial().toString()))
        }
    }


    /**
     * Downloads the full image with a blocking Glide get on an IO thread. IM messages use the IM
     * URI without the thumbnail parameter. The file is then saved to the gallery on the main
     * thread with the watermark taken from the image view. Success shows tip type 2; any error in
     * either step is logged and shows type 3. Disposal follows the lifecycle.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveToLocal() {
        // The emitted item is only a trigger; the map steps read the favorite field directly.
        Observable.just(favorite)
                .subscribeOn(Schedulers.io())
                .map {
                    if (favorite.serial() is IMMessage) {
                        Glide.with(context)
                                .download(McUri.toImUri(favorite.serial() as IMMessage).build())
                                .submit()
                                .get()
                    } else {
                        Glide.with(context)
                                .download(favorite.serial())
                                .submit()
                                .get()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // This step runs after observeOn, so it reads the image view on the main
                    // thread.
                    GalleryUtil.saveImageToGallery(context, it.absolutePath, WaterContainer.getWaterDrawable(findViewById<BigImageView>(R.id.image_view)))
                }
                .compose(bindToLifecycle())
                .subscribe({
                    showTips(2, getString(R.string.p_session_save_to_gallery_success))
                }, {
                    MLog.e(it)
                    showTips(3, getString(R.string.p_session_save_to_gallery_failed))
                })
    }

    /**
     * If toMessage returns null, the safe calls skip the whole chain, so no loading dialog
     * appears. Otherwise the loading dialog is shown on the subscribing thread, because
     * subscribeOn is placed above doOnSubscribe. Success opens ChooseActivity with the single
     * message. Errors are logged, and only an ImageDownloadError shows a toast.
     */
    fun transfer() {
        favorite.toMessage(context)?.subscribeOn(Schedulers.io())?.doOnSubscribe {
            showLoading()
        }
                ?.compose(bindToLifecycle())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    hideTipsDialog()
                    ChooseActivity.intent(activity)
                            .actionType(0)
                            .supportCustomerTitle(true)
                            .messages(listOf(it))
                            .canChooseOwn(false)
                            .start()
                }, {
                    MLog.e(it)
                    hideTipsDialog()
                    if (it is ImageDownloadError) {
                        ToastUtils.showShort(context!!, getString(R.string.p_favorites_download_failed))
                    }
                })
    }

    /**
     * Hands the stored qrResult to MideaScanCallback's success path.
     */
    fun analyzeQrCode(){
        MideaScanCallback(this).onAnalyzeSuccess(null, qrResult)
    }

    /**
     * Deletes by the favorite's id on an IO thread with the loading dialog shown. On server
     * success the dialog is hidden and the activity finishes. context!! throws if there is no
     * context.
     */
    fun delete() {
        Favorites.getInstance(context!!).delFavorite(favorite.id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    showLoading()
                }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ServerObserver<Void>(context) {
                    override fun onServerSuccess(data: Void?) {
                        hideTipsDialog()
                        finish()
                    }

                })
    }

    override fun disableConvertActivityFromTranslucent(): Boolean {
        return true
    }

    override fun hasActionbar(): Boolean {
        return false
    }

    /**
     * Inner, so toString can resolve the label with the activity's getString. equals and hashCode
     * use only the resource id, so two options with the same id count as equal.
     */
    private inner class Option(internal var id: Int) {

        override fun toString(): String {
            return getString(id)
        }

        override fun equals(other: Any?): Boolean {
            return other is Option && other.id == id
        }

        override fun hashCode(): Int {
            return id
        }
    }


    companion object {

        const val EXTRA_FAVORITE = "favorite"
        const val TRANSITION_IMAGE = "image"

        /**
         * Starts from a fragment, so the result goes to that fragment. context.activity supplies
         * both the intent's context and the transition's window, and view becomes the shared
         * element.
         */
        fun startForResult(context: Fragment, view: View, favorite: Favorite, requestCode: Int) {
            val intent = Intent(context.activity, FavoritePhotoPreviewActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE, favorite)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(context.activity, android.util.Pair.create(view, TRANSITION_IMAGE)).toBundle())
            } else {
                context.startActivityForResult(intent, requestCode)
            }
        }

        /**
         * Same as startForResult but from an activity, with no result expected.
         */
        fun start(context: Activity, view: View, favorite: Favorite) {
            val intent = Intent(context, FavoritePhotoPreviewActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE, favorite)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context, android.util.Pair.create(view, TRANSITION_IMAGE)).toBundle())
            } else {
                context.startActivity(intent)
            }
        }
    }

}
