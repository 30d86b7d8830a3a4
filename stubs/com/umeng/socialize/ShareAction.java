// Stand-in for the Umeng share SDK (an outside service): share() hands the picture to the
// system's share sheet (ACTION_SEND), titled with the chosen platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        if (image != null && image.getFile() != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.getFile()));
        }
        activity.startActivity(Intent.createChooser(send, String.valueOf(platform)));
    }
}
