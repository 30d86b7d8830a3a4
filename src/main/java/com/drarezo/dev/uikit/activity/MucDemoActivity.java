/*
 * A developer screen that shows the sign-in state kept by MucSdk, with a button that runs its
 * automatic login. The login runs on the io scheduler and delivers its result on the main thread,
 * where showInfo can update the text view. Success, a failed result and an error each redraw the
 * state with one extra line.
 */
package com.drarezo.dev.uikit.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.drarezo.base.BaseActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.UserInfo;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Developer demo of the MUC sign-in SDK: shows the session it keeps and logs in again
 * automatically on request.
 */
public class MucDemoActivity extends BaseActivity<CommonApplication> {
    private TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muc_demo);
        infoView = findViewById(R.id.muc_demo_info);
        findViewById(R.id.muc_demo_auto_login).setOnClickListener(v -> MucSdk.getInstance().autoLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showInfo(result.isSuccess() ? "auto login: ok" : "auto login: " + result.getMsg()),
                        e -> showInfo("auto login: " + e.getMessage())));
        // First drawing, with no extra line.
        showInfo(null);
    }

    private void showInfo(String last) {
        // Read fresh on each call, so after a login the values shown are current.
        UserInfo user = MucSdk.curUserInfo();
        StringBuilder text = new StringBuilder()
                .append("can login: ").append(MucSdk.canLogin())
                .append("\nuid: ").append(MucSdk.uid())
                .append("\nempId: ").append(MucSdk.empId())
                .append("\nname: ").append(user != null ? user.getName() : null)
                .append("\naccess token: ").append(MucSdk.accessToken());
        // The extra line, such as "auto login: ok", sits below the state after a blank line.
        if (last != null) {
            text.append("\n\n").append(last);
        }
        infoView.setText(text);
    }
}
