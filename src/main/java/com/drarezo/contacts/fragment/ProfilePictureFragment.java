/*
 * Shows a person's photo as a frameless full-screen dialog that a tap anywhere dismisses.
 * showByUser stores the uid and app key in fields before showing. They are not fragment arguments,
 * so onSaveInstanceState writes them out and onCreate reads them back when the dialog is
 * recreated, before onCreateView loads the photo with them.
 */
package com.drarezo.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarezo.muc.api.MucSdk;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;

/** A person's photo over the whole screen; a tap closes it. */
public class ProfilePictureFragment extends DialogFragment {
    private static final String TAG = "ProfilePicture";
    private String uid;
    private String appkey;

    public ProfilePictureFragment() {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /** Shows the photo of the person (oneself when unknown), opened from the avatar view. */
    public void showByUser(@NonNull ImageView anchor, @Nullable OrganizationUser user) {
        // A null user means the signed-in user, taken from MucSdk.
        uid = user != null ? user.getUid() : MucSdk.uid();
        appkey = user != null ? user.getAppkey() : MucSdk.appKey();
        // Nothing is shown when the dialog is already added, or when the view's context is not a
        // FragmentActivity (for example, a wrapped context), because the fragment manager comes
        // from it.
        if (!isAdded() && anchor.getContext() instanceof FragmentActivity) {
            show(((FragmentActivity) anchor.getContext()).getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation, when showByUser has already set the fields.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("uid");
            appkey = savedInstanceState.getString("appkey");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uid", uid);
        outState.putString("appkey", appkey);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_contacts_fragment_profile_picture, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        GlideUtil.createContactHead(photo, uid, appkey);
        view.setOnClickListener(v -> dismiss());
        return view;
    }
}
