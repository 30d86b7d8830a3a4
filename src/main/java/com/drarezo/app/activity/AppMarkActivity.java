/*
 * Lets the user rate an app with stars and a comment, and posts the rating to the app store.
 * startForResult passes the app's identifier in the intent, and commit checks both inputs before
 * sending them. A success ends the screen with RESULT_OK.
 */
package com.drarezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Rates an app (1 to 5 stars) with a comment; the app store keeps it, and the caller gets RESULT_OK. */
public class AppMarkActivity extends McBaseActivity {
    private static final String IDENTIFIER_EXTRA = "identifier";

    public static void startForResult(Activity activity, int requestCode, String identifier) {
        activity.startActivityForResult(new Intent(activity, AppMarkActivity.class).putExtra(IDENTIFIER_EXTRA, identifier), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mark);
        findViewById(R.id.commit).setOnClickListener(v -> commit());
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_app_mark_title;
    }

    final void commit() {
        // Rounding makes half stars whole: 0.5 counts as 1. An untouched bar stays at 0 and is
        // refused below.
        int score = Math.round(((RatingBar) findViewById(R.id.score_bar)).getRating());
        // The comment is trimmed, so one made only of spaces counts as empty.
        String content = ((EditText) findViewById(R.id.content)).getText().toString().trim();
        if (score < 1) {
            ToastUtils.showShort(this, R.string.p_app_mark_need_score);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, R.string.p_app_mark_need_content);
            return;
        }
        // The request runs on an IO thread, while showLoading runs at subscription on the calling
        // thread. The lifecycle binding drops the call when the screen ends. After either outcome,
        // the dialog is hidden on the main thread.
        MamSdk.restClient().addComment(getIntent().getStringExtra(IDENTIFIER_EXTRA), score, content)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideTipsDialog)
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // The server refused the comment, so its own message is shown and the
                        // screen stays open for another try.
                        ToastUtils.showShort(this, result.getMsg());
                    }
                }, e -> {
                    MLog.e(e);
                    ToastUtils.showShort(this, R.string.p_app_mark_failed);
                });
    }
}
