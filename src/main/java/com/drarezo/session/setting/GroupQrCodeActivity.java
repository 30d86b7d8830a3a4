/*
 * Draws a group's QR code from a vCard-style text built by content, shown under the group's name
 * and head. The code is rendered to a PNG in the cache directory, sized to two thirds of the
 * screen width, and then decoded into the image view. The head is loaded only when a TeamInfo
 * extra is present.
 */
package com.drarezo.session.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.QRCodeUtil;
import com.drarezo.im.api.model.TeamInfo;

import java.io.File;

/**
 * The group's QR code: a card whose X-IDENTIFY "group#groupchat#&lt;sid&gt;" the scanner turns into
 * the join screen. Extras "sid", "nameStr", "headInfo" and "teamInfo".
 */
public class GroupQrCodeActivity extends McBaseActivity {

    /** The text of the code of a group. */
    public static String content(String sid, String name) {
        // For sid "123" and name "Team", the lines are BEGIN:VCARD, VERSION:3.0, FN:Team,
        // X-IDENTIFY:group#groupchat#123, END:VCARD. A null name gives an empty FN.
        return "BEGIN:VCARD\nVERSION:3.0\nFN:" + (name == null ? "" : name) + "\nX-IDENTIFY:group#groupchat#" + sid + "\nEND:VCARD";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_group_qr_code);
        setToolbarTitle(R.string.p_session_group_qr_code);
        String sid = getIntent().getStringExtra("sid");
        String name = getIntent().getStringExtra("nameStr");
        TeamInfo teamInfo = (TeamInfo) getIntent().getSerializableExtra("teamInfo");
        ((TextView) findViewById(R.id.group_name)).setText(name);
        if (teamInfo != null) {
            GlideUtil.loadGroupHead((ImageView) findViewById(R.id.group_head), teamInfo);
        }
        // Two thirds of the screen width, square; for example 1080 px gives 720 px.
        int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        // One file per sid in the cache directory, written again on every open.
        File file = new File(getCacheDir(), "group_qr_" + sid + ".png");
        // The image is written to the file first and read back from it; when createQRImage returns
        // false, the code view stays empty.
        if (QRCodeUtil.createQRImage(content(sid, name), size, size, null, file.getAbsolutePath())) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ((ImageView) findViewById(R.id.group_qr_code)).setImageBitmap(bitmap);
        }
    }
}
