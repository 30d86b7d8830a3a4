/*
 * Base for mail screens: supplies a new McTipsDialogDelegate for tip dialogs and, after the base
 * toolbar setup, sets the navigation button's text to the back string when the screen has a back
 * button and that button exists.
 */
package com.drarezo.mail.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;

import com.drarezo.base.BaseActivity;
import com.drarezo.base.TipsDialogDelegate;
import com.drarezo.mail.R;
import com.drarezo.widget.dialog.McTipsDialogDelegate;

public class BaseMailActivity extends BaseActivity {
    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        return new McTipsDialogDelegate(this);
    }

    @Override
    protected void initActionbar(@NonNull Toolbar toolbar) {
        super.initActionbar(toolbar);
        if (hasBackButton()) {
            if (getNavigationButton()!=null){
                getNavigationButton().setText(R.string.button_back);
            }
        }
    }
}
