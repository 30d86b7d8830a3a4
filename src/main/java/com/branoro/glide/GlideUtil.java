package com.branoro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.util.SizeUtils;
import com.branoro.connect.R;
import com.branoro.model.OrganizationUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's picture loading: people's and groups' heads (mc://user, mc://group), module icons,
 * pictures from addresses, paths and resources, and the placeholders they share.
 */
public final class GlideUtil {
    /** Bumped when a person's picture changed, so cached copies are not used again. */
    private static final Map<String, Long> HEADER_VERSIONS = new ConcurrentHashMap<>();

    private GlideUtil() {
    }

    /**
     * Returns 0 when the uid is null or its picture was never replaced; otherwise it returns the
     * time of the last updateHeaderCache call for that uid.
     */
    static long headerVersion(String uid) {
        Long version = uid == null ? null : HEADER_VERSIONS.get(uid);
        return version == null ? 0L : version;
    }

    /** Forgets the cached picture of a person (after a new one was uploaded). */
    public static void updateHeaderCache(Context context, String uid) {
        // Stores the current time, so each later headerVersion read for this uid gives a new
        // value. A null uid throws, because ConcurrentHashMap takes no null keys.
        HEADER_VERSIONS.put(uid, System.currentTimeMillis());
    }

    public static Drawable getImagePlaceholderDrawable(Context context) {
        return new ColorDrawable(Color.parseColor("#EEEEEE"));
    }

    public static Drawable getImageErrorDrawable(Context context) {
        return new ColorDrawable(Color.parseColor("#BDBDBD"));
    }

    /** Rounded corners for heads and small pictures. */
    public static Transformation<Bitmap> createProfileTransform(Context context) {
        // The crop runs first so the picture fills the view, then the corners of the cropped
        // result are rounded by 4dp converted to pixels for this screen.
        return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(context, 4)));
    }

    public static void createContactHead(ImageView imageView, String uid) {
        // The cast selects the appKey overload. With no app key the uri carries only the uid.
        createContactHead(imageView, uid, (String) null);
    }

    public static void createContactHead(ImageView imageView, String uid, String appKey) {
        loadHead(imageView, McUri.toUserUri(uid, appKey), null);
    }

    /** The sender's picture of a message. */
    public static void createContactHead(ImageView imageView, IMMessage message) {
        createContactHead(imageView, message.getFId(), message.getfApp());
    }

    public static void createContactHead(ImageView imageView, String uid, boolean thumb, @Nullable RequestListener<Drawable> listener) {
        // The thumb flag goes into the query as "1" or "0", so thumbnail and full pictures are
        // different models.
        loadHead(imageView, McUri.toUserUri(uid, null).appendQueryParameter(IMUriFetcher.PARAM_THUM, thumb ? "1" : "0"), listener);
    }

    private static void loadHead(ImageView imageView, android.net.Uri.Builder uri, @Nullable RequestListener<Drawable> listener) {
        Context context = imageView.getContext();
        // The default head shows while loading and also when loading fails. A null listener means
        // no callbacks.
        GlideApp.with(imageView)
                .load(uri.build())
                .placeholder(R.drawable.wrap_default_profile_icon)
                .error(R.drawable.wrap_default_profile_icon)
                .transform(createProfileTransform(context))
                .listener(listener)
                .into(imageView);
    }

    public static void loadGroupHead(ImageView imageView, TeamInfo teamInfo) {
        GlideApp.with(imageView)
                .load(McUri.toGroupUri(teamInfo))
                .placeholder(R.drawable.wrap_default_profile_icon)
                .error(R.drawable.wrap_default_profile_icon)
                .transform(createProfileTransform(imageView.getContext()))
                .into(imageView);
    }

    /** A person's picture by its address; the timestamp tells versions of the picture apart. */
    public static void loadHeadFromUrl(ImageView imageView, String url, long timestamp) {
        // An empty address becomes a null model, so Glide shows the error head without making a
        // request. The timestamp enters the cache key through the signature, so a new timestamp
        // misses pictures cached under an older one.
        GlideApp.with(imageView)
                .load(TextUtils.isEmpty(url) ? null : url)
                .signature(new ObjectKey(timestamp))
                .placeholder(R.drawable.wrap_default_profile_icon)
                .error(R.drawable.wrap_default_profile_icon)
                .transform(createProfileTransform(imageView.getContext()))
                .into(imageView);
    }

    public static void loadModuleIcon(ImageView imageView, String url) {
        // Module icons use the grey placeholder and error colours instead of the default head.
        GlideApp.with(imageView)
                .load(url)
                .placeholder(getImagePlaceholderDrawable(imageView.getContext()))
                .error(getImageErrorDrawable(imageView.getContext()))
                .transform(createProfileTransform(imageView.getContext()))
                .into(imageView);
    }

    public static void loadFromResId(ImageView imageView, @DrawableRes int resId) {
        // There is no placeholder and no transform: the resource is shown as it is.
        GlideApp.with(imageView).load(resId).into(imageView);
    }

    public static void loadFromPath(ImageView imageView, String path) {
        // A path gets the grey placeholder and error drawables but no cropping or rounding.
        GlideApp.with(imageView)
                .load(path)
                .placeholder(getImagePlaceholderDrawable(imageView.getContext()))
                .error(getImageErrorDrawable(imageView.getContext()))
                .into(imageView);
    }

    /** Loads a person's data (from this device's organisation) into the target. */
    public static void loadContactInfo(UserTarget<View> target, String orgVersion, String uid, String appKey) {
        // The result type is OrganizationUser, so the data is handed to the target rather than
        // drawn. The request is bound to the lifecycle of the target's view.
        GlideApp.with(target.getView())
                .as(OrganizationUser.class)
                .load(McUri.toGetUserUri(appKey, orgVersion, uid))
                .into(target);
    }

    public static void pause(Context context) {
        // Holds back the requests of this context's request manager until resume is called with a
        // context that maps to the same manager.
        GlideApp.with(context).pauseRequests();
    }

    public static void resume(Context context) {
        GlideApp.with(context).resumeRequests();
    }
}
